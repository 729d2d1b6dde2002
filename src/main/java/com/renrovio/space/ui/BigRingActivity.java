/*
 * Shows a paged list for the parent id passed in the intent, with pull-to-refresh and load-more.
 * init sets up the list and the refresh listener, reads the id and title extras, and asks the
 * presenter for page 1. The presenter answers through loadBigRingSonSuccess or error. The page
 * index the server reports is stored and used as the base for the next load-more. Users with role
 * "2" also get a header button that opens PostWorkActivity for the same parent id.
 */
package com.renrovio.space.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.BigRingAdapter;
import com.renrovio.space.model.response.BigRingResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.BigRingPresenter;
import com.renrovio.space.view.BigRingIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class BigRingActivity extends BaseMvpActivity<BigRingIView, BigRingPresenter>
    implements BigRingIView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    BigRingAdapter mAdapter;
    /**
     * pageIndex holds the last page the server returned, not the one last requested. parentId is 0
     * when the intent has no id extra.
     */
    int pageIndex,parentId;

    @Override
    public BigRingPresenter initPresenter() {
        return new BigRingPresenter();
    }

    @Override
    public void init() {
        if("2".equals(UserInfoInstance.getInstance().getRole())){
            ImageView iv= findViewById(R.id.right_iv);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.conversation_more);
            iv.setOnClickListener(this);
        }

        refreshLayout = findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BigRingAdapter(this);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the stored server page: if page 2 was the last one loaded, this asks for
                // page 3.
                loadData(pageIndex + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(1);
            }
        });
        parentId=getIntent().getIntExtra("id",0);
        mTitle.setText(getIntent().getStringExtra("title"));
        loadData(1);
    }

    @Override
    public void showLoading() {
        show("");
    }

    @Override
    public void hideLoading() {
        dismiss();
    }

    @Override
    public void error(Exception e) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle = new Bundle();
        if (view.getId() == R.id.right_iv) {
            bundle.putInt("parentId",parentId);
            goTo(PostWorkActivity.class,bundle);
        }
    }

    private void loadData(int pageIndex) {
        presenter.loadData(pageIndex,parentId);
    }

    @Override
    public void loadBigRingSonSuccess(BigRingResBean.DataBean bean) {
        // The server's page number decides what happens next. Page 1 clears the existing rows and
        // ends the pull-to-refresh; every page ends a running load-more.
        pageIndex =bean.getPageIndex();
        int pageCount = bean.getCountPage();

        List<BigRingResBean.DataBean.ListBean> list = bean.getList();
        if(pageIndex ==1){
            mAdapter.getDatas().clear();
            refreshLayout.finishRefresh();
        }
        refreshLayout.finishLoadMore();
        // Example: with pageIndex 3 and countPage 3, no more data is flagged and load-more stops
        // offering pages until a refresh returns a page below the count.
        if(pageIndex < pageCount){
            refreshLayout.setNoMoreData(false);
        }else {
            refreshLayout.setNoMoreData(true);
        }

        // Runs after the clear, so page 1 replaces the rows. For later pages, whether rows are
        // added or replaced depends on BigRingAdapter.setDatas.
        mAdapter.setDatas(list);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_big_ring;
    }

    @Override
    public String getATitle() {
        return null;
    }
}
