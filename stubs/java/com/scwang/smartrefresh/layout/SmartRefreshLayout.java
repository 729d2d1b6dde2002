// Stand-in for SmartRefreshLayout 1.x: holds its scrolling child; a downward drag at the top refreshes,
// an upward drag when the child cannot scroll further loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true, enableLoadMore;
    private boolean refreshing, loading, noMoreData;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Loading more on reaching the end without a pull is not offered; the callers only switch it off. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /** Only marks whether more can load, as in the library; finishRefresh and finishLoadMore end a running pull. */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            return false;
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pulled(e.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulled(e.getY() - downY);
        }
        return true;
    }

    private boolean pulled(float dy) {
        View child = getChildAt(0);
        if (dy > touchSlop && enableRefresh && !refreshing && (child == null || !child.canScrollVertically(-1))) {
            refreshing = true;
            if (listener != null) listener.onRefresh(this);
            return true;
        }
        if (dy < -touchSlop && enableLoadMore && !loading && !noMoreData && (child == null || !child.canScrollVertically(1))) {
            loading = true;
            if (listener != null) listener.onLoadMore(this);
            return true;
        }
        return false;
    }
}
