/*
 * Course tab that stacks three sections in one RecyclerView through a VirtualLayoutManager and
 * DelegateAdapter: a single-item banner, a three-column category grid, and a linear course list.
 * When the fragment is visible, on a hint change or on resume, the presenter loads banner,
 * categories and courses. Each success callback hands its data to the matching adapter.
 * Pull-to-refresh and load-more are both switched off in init, so the listener's paging runs only
 * if they are enabled again.
 */
package com.renrovio.space.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.renrovio.space.R;
import com.renrovio.space.adapter.ThirdBannerAdapter;
import com.renrovio.space.adapter.ThirdCourseAdapter;
import com.renrovio.space.adapter.ThirdGridAdapter;
import com.renrovio.space.model.response.ThirdBannerResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.ThirdPresenter;
import com.renrovio.space.view.ThirdIView;
import com.velnelio.library_common.basemvp.BaseMvpFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherQuestionResBean;

import java.util.List;

public class ThirdFragment extends BaseMvpFragment<ThirdIView, ThirdPresenter> implements ThirdIView, View.OnClickListener {



    ThirdBannerAdapter thirdBannerAdapter;
    ThirdGridAdapter thirdAdapter;
    ThirdCourseAdapter courseAdapter;
    SmartRefreshLayout refreshLayout;

    /**
     * Page counter that load-more increments; starts at 1.
     */
    private int pageIndex = 1;

    @Override
    public ThirdPresenter initPresenter() {
        return new ThirdPresenter();
    }

    @Override
    public void init(View view) {
        refreshLayout = view.findViewById(R.id.refreshlayout);

        // Both gestures start disabled, so neither listener method fires unless they are
        // re-enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before asking for it, e.g. from 1 to 2.
                pageIndex ++;
                loadCourse(pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        // VirtualLayoutManager lets each sub-adapter lay out its own section with its own helper.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // A dedicated pool that keeps up to 20 recycled views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);

        recyclerView.setAdapter(delegateAdapter);
        // Adapters are added in display order: banner, then grid, then course list.
        thirdBannerAdapter = new ThirdBannerAdapter(activity, new SingleLayoutHelper());
        delegateAdapter.addAdapter(thirdBannerAdapter);

        UserInfoInstance.getInstance().getH5list();
        // GridLayoutHelper(3) lays out the category section in three columns.
        thirdAdapter = new ThirdGridAdapter(activity, new GridLayoutHelper(3));

        delegateAdapter.addAdapter(thirdAdapter);


        courseAdapter = new ThirdCourseAdapter(activity, new LinearLayoutHelper());
        delegateAdapter.addAdapter(courseAdapter);

    }

    /**
     * Requests courses through the presenter; the result comes back in loadCourseSuccess.
     */
    private void loadCourse(int pageIndex){
        presenter.loadPsyCourse();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when attached and visible, so an off-screen page does not fetch.
        if (isAdded() && isVisibleToUser) {
            presenter.loadBanner();
            presenter.loadPsyCategory();
            loadCourse(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visible-tab load on resume, covering a hint that was set before attach.
        if (isAdded() && getUserVisibleHint()) {
            presenter.loadBanner();
            presenter.loadPsyCategory();
            loadCourse(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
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
        return R.layout.thirdfragment_view;
    }


    @Override
    public void onClick(View view) {
    }

    /**
     *  轮播加载成功
     * @param datas banner数据
     */
    @Override
    public void loadBannerSuccess(List<ThirdBannerResBean.DataBean> datas) {
        // Replaces the banner items with the loaded list.
        thirdBannerAdapter.setDatas(datas);
    }

    @Override
    public void loadCourseSuccess(TeacherQuestionResBean bean){
        courseAdapter.setPsyDatas(bean.getData());
        // Ends the load-more indicator so the next load-more can start.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void loadPsyCategorySuccess(TeacherQuestionResBean bean) {
        // Category results fill the three-column grid section.
        thirdAdapter.setPsyDatas(bean.getData());
    }
}
