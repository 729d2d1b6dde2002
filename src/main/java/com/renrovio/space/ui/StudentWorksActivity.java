/*
 * Shows a paged list of student works that can be narrowed by school and then by class. init sets
 * up the views, the adapter and a pull-to-refresh / load-more listener, then asks for page 1.
 * loadData puts the page number and any chosen school or class id into a map for the presenter.
 * The presenter answers through loadStudentWorksSuccess, loadSchoolSuccess, loadClassSuccess or
 * error. The school list is fetched on the first tap and then cached. Classes are fetched for the
 * chosen school on every tap. Picking a school clears the class and reloads page 1.
 */
package com.renrovio.space.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.MyWorksAdapter;
import com.renrovio.space.model.response.BigRingResBean;
import com.renrovio.space.model.response.ClassResBean;
import com.renrovio.space.model.response.SchoolResBean;
import com.renrovio.space.presenter.StudentWorksPresenter;
import com.renrovio.space.view.StudentWorksIView;
import com.renrovio.space.widgth.ClassPopWindow;
import com.renrovio.space.widgth.SchoolPopWindow;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentWorksActivity extends BaseMvpActivity<StudentWorksIView,StudentWorksPresenter> implements StudentWorksIView {


    private LinearLayout schoolLl;
    private TextView schoolTv;
    private LinearLayout classLl;
    private TextView classTv;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    MyWorksAdapter mAdapter;
    /**
     * Last page number reported by the server, written only in loadStudentWorksSuccess; it is
     * never the page that was requested.
     */
    int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_works;
    }

    @Override
    public StudentWorksPresenter initPresenter() {
        return new StudentWorksPresenter();
    }

    @Override
    public void init() {
        schoolLl = findViewById(R.id.school_ll);
        classLl = findViewById(R.id.class_ll);
        schoolTv = findViewById(R.id.school_tv);
        classTv = findViewById(R.id.class_tv);
        refreshLayout = findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyWorksAdapter(this);
        recyclerView.setAdapter(mAdapter);
        schoolLl.setOnClickListener(this);
        classLl.setOnClickListener(this);
        // Refresh always asks for page 1, which makes loadStudentWorksSuccess clear the adapter
        // before filling it.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page after the counter is asked for. loadStudentWorksSuccess then replaces
                // the counter with the page number the server reports, so the server's value wins.
                loadData(pageIndex + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(1);
            }
        });
        // The screen title comes from the launching intent's "title" extra.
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.school_ll:
                showSchoolPop();
                break;
            case R.id.class_ll:
                showClassPop();
                break;
        }
    }

    private void showSchoolPop() {
        // Null means schools were never fetched. loadSchoolSuccess stores whatever comes back and
        // calls this method again when the list is non-empty, so the popup opens after the fetch.
        // A stored empty list is not null, so a later tap opens an empty popup instead of fetching
        // again.
        if (schoolList == null) {
            presenter.loadSchool();
        }else {
                new SchoolPopWindow(this, schoolLl)
                        .setData(schoolList).setSelectListeren(new SchoolPopWindow.SelectListeren() {
                    @Override
                    public void select(SchoolResBean.DataBean dataBean) {
                        schoolTv.setText(dataBean.getName());
                        // The class belongs to the old school, so its label and id are cleared; a
                        // null classId leaves classId out of the next request.
                        classTv.setText("班级");
                        schoolId = dataBean.getSchool_id();
                        classId = null;
                        loadData(1);
                    }
                }).showPopupWindow(schoolLl);
        }

    }
    public List<SchoolResBean.DataBean> schoolList;
    private String schoolId;
    private void showClassPop() {
        // Classes are requested per school id, so a school must be chosen first. The result is not
        // cached, so each tap sends a new request.
        if (TextUtils.isEmpty(schoolId)) {
            ToastUtil.toastShortMessage("请先选择学校");
        }else {
            presenter.loadClass(schoolId);
        }
    }
    private String classId;


    /**
     * The parameter hides the pageIndex field, and the field is not changed here. Example: school
     * "12" with no class gives {pageIndex=1, schoolId="12"}.
     */
    private void loadData(int pageIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        if (!TextUtils.isEmpty(schoolId))
            map.put("schoolId", schoolId);
        if (!TextUtils.isEmpty(classId))
            map.put("classId", classId);
        presenter.loadData(map);
    }

    @Override
    public void loadStudentWorksSuccess(BigRingResBean.DataBean data) {
        pageIndex = data.getPageIndex();
        int countPage = data.getCountPage();
        List<BigRingResBean.DataBean.ListBean> list = data.getList();
        // Page 1 means a refresh or a new filter, so the items shown so far are dropped; later
        // pages keep them before setDatas is called.
        if (pageIndex ==1) {
            mAdapter.getDatas().clear();
        }
        // Both are finished because a response may answer either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Example: page 2 of 5 keeps load-more on. Page 5 of 5 turns it off. A countPage of 0 on
        // page 1 also turns it off.
        if (pageIndex < countPage) {
            refreshLayout.setNoMoreData(false);
        }else {
            refreshLayout.setNoMoreData(true);
        }
        mAdapter.setDatas(list);
    }

    @Override
    public void loadSchoolSuccess(List<SchoolResBean.DataBean> listBeans) {
        this.schoolList = listBeans;
        if (listBeans == null || listBeans.size() < 1) {
            ToastUtil.toastShortMessage("未获取到绑定的学校");
        }else {
            showSchoolPop();
        }

    }

    @Override
    public void loadClassSuccess(List<ClassResBean.DataBean> listBeans) {
        // A new popup is built for each class response. Choosing a class keeps the school and
        // reloads from page 1.
        new ClassPopWindow(this, classLl)
                .setData(listBeans).setSelectListeren(new ClassPopWindow.SelectListeren() {
                    @Override
                    public void select(ClassResBean.DataBean dataBean) {
                        classTv.setText(dataBean.getName());
                        classId = dataBean.getClass_id();
                        loadData(1);
                    }
                }).showPopupWindow(classLl);

    }

    @Override
    public void error(Exception e) {
        // This stops both spinners so the user can pull again. pageIndex is left as it was, so the
        // next load-more asks for the same page again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public String getATitle() {
        return "";
    }


}
