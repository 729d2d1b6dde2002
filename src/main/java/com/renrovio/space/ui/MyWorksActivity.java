/*
 * Lists the user's works in a paged, pull-to-refresh list backed by MyWorksPresenter. init sets up
 * the list and the refresh layout, then requests page 1. Refresh asks for page 1 again, and
 * load-more asks for the page after the last one that loaded. Each successful page returns through
 * loadMyWorksSuccess, which records the page number, resets the list on page 1 and updates the
 * no-more-data flag. Deleting a work through delect ends with a reload of page 1.
 */
package com.renrovio.space.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.MyWorksAdapter;
import com.renrovio.space.model.response.BigRingResBean;
import com.renrovio.space.presenter.MyWorksPresenter;
import com.renrovio.space.view.MyWorksIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MyWorksActivity extends BaseMvpActivity<MyWorksIView, MyWorksPresenter> implements MyWorksIView {

    private SmartRefreshLayout refreshLayout;
    MyWorksAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Last page number reported by a successful load; it only changes on success, so a failed
     * load-more asks for the same next page again.
     */
    int pageIndex;


    @Override
    public MyWorksPresenter initPresenter() {
        return new MyWorksPresenter();
    }

    @Override
    public void init() {
        refreshLayout =  findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyWorksAdapter(this);
        recyclerView.setAdapter(mAdapter);


        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(pageIndex + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(1);
            }
        });
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        loadData(1);

    }

    @Override
    public String getATitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_works;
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
        // Both animations are stopped because the failed request may have been either a refresh or
        // a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    private void loadData(int pageIndex){
        presenter.loadData(pageIndex);
    }

    @Override
    public void loadMyWorksSuccess(BigRingResBean.DataBean bean) {
        pageIndex =  bean.getPageIndex();
        int pageTotal = bean.getCountPage();
        List<BigRingResBean.DataBean.ListBean> list = bean.getList();
        // Page 1 means a fresh start, so the old rows are cleared before setDatas receives the new
        // page.
        if(pageIndex == 1){
            mAdapter.getDatas().clear();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // For example, page 2 of 3 keeps load-more available, while page 3 of 3, or page 1 with a
        // count of 0, marks the end of the data.
        if(pageIndex < pageTotal){
            refreshLayout.setNoMoreData(false);
        }else{
            refreshLayout.setNoMoreData(true);
        }
        mAdapter.setDatas(list);

    }

    @Override
    public void delectSuccess() {
        loadData(1);
    }

    public void delect(int id){
        presenter.delect(id);
    }
}
