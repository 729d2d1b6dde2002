/*
 * Shows one of two read-only lists, chosen by the intent's "type" extra. Type 1 asks the presenter
 * for load1Data. Type 2 calls load2Data with a menu id read from shared preferences and the
 * intent's "pId". Results arrive in loadQuickInfoData or loadPsyInfoData, each filling its own
 * list in the adapter. Refresh and load-more are turned off, so the list loads once, in init.
 */
package com.renrovio.space.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.PsyInfoAdapter;
import com.renrovio.space.presenter.PsyInfoPresenter;
import com.renrovio.space.view.PsyInfoView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.utils.SharePreferensUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgResBean;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherQuestionResBean;

public class PsyInfoActivity extends BaseMvpActivity<PsyInfoView, PsyInfoPresenter> implements PsyInfoView {

    private SmartRefreshLayout refreshLayout;
    PsyInfoAdapter mAdapter;
    private RecyclerView recyclerView;
    int type;
    int menuId;
    int pid;
    String title;

    @Override
    public void init() {
        type = getIntent().getIntExtra("type",0);
        if(type == 2){
            // Reads "menuId" from the "psyinfo" preferences with a default of 1; finish writes
            // back one less than this value.
            menuId = SharePreferensUtil.getInt("menuId",1,"psyinfo");
            pid = getIntent().getIntExtra("pId",0);
        }

        title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        refreshLayout =  findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PsyInfoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        loadData();

    }

    @Override
    public String getATitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_psyinfo_list;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public PsyInfoPresenter initPresenter() {
        return new PsyInfoPresenter();
    }

    private void loadData(){
        // Any type other than 1 or 2 sends no request and leaves the list empty.
        if(type == 2){
            presenter.load2Data(menuId,pid);
        }else if(type == 1){
            presenter.load1Data();
        }
    }



    @Override
    public void loadPsyInfoData(TeacherQuestionResBean resBean) {
        // The old rows are cleared before set2Datas receives the new data.
        mAdapter.getDatas2().clear();
        mAdapter.set2Datas(resBean.getData());
    }

    @Override
    public void loadQuickInfoData(CustomMsgResBean resBean) {
        mAdapter.getDatas1().clear();
        mAdapter.set1Datas(resBean.getData());
    }


    @Override
    public void finish() {
        // Only type 2 touches the stored menu id. For example, a stored 3 becomes 2 when this
        // screen closes, and with nothing stored the default 1 becomes 0.
        if(type == 2){
            SharePreferensUtil.putInt("menuId",menuId -1,"psyinfo");
        }
        super.finish();
    }
}
