/*
 * Shows a paged list of contests that FourthPresenter fetches, inside a SmartRefreshLayout around
 * a RecyclerView. Page 1 is requested when the tab becomes visible, on resume while it is visible,
 * and on pull-to-refresh. Pulling up asks for the page after the last one received. The presenter
 * answers through loadBigRingParentSuccess, which keeps the page number, clears the rows for page
 * 1 and then appends that page's list.
 */
package com.renrovio.space.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.FourthFragmentAdapter;
import com.renrovio.space.model.response.BigRingParentResBean;
import com.renrovio.space.presenter.FourthPresenter;
import com.renrovio.space.view.FourthIView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnelio.library_common.basemvp.BaseMvpFragment;

/**
 * Contest tab: the contests page by page; a row opens BigRingActivity (FourthFragmentAdapter).
 */
public class FourthFragment extends BaseMvpFragment<FourthIView, FourthPresenter> implements FourthIView {

    private SmartRefreshLayout refreshLayout;
    private FourthFragmentAdapter mAdapter;
    /**
     * Page number of the last successful response; it is 0 until one arrives, so a load-more
     * before that requests page 1.
     */
    private int pageIndex;

    @Override
    public FourthPresenter initPresenter() {
        return new FourthPresenter();
    }

    @Override
    public void init(View view) {
        refreshLayout = view.findViewById(R.id.refreshlayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new FourthFragmentAdapter(activity);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadData(pageIndex + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadData(1);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached; in that case nothing loads here and
        // onResume does the load once the hint is visible.
        if (isAdded() && isVisibleToUser) {
            presenter.loadData(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            presenter.loadData(1);
        }
    }

    @Override
    public void loadBigRingParentSuccess(BigRingParentResBean.DataBean data) {
        pageIndex = data.getPageIndex();
        // The adapter appends, so page 1 replaces the rows.
        if (pageIndex == 1) {
            mAdapter.getDatas().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Both indicators are finished because this one callback answers both refresh and
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Turns off further load-more once the last page arrives: page 3 with countPage 3 gives
        // true.
        refreshLayout.setNoMoreData(pageIndex >= data.getCountPage());
        mAdapter.setDatas(data.getList());
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void error(Exception e) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fourth;
    }
}
