/*
 * Lists children supplied by the presenter and lets the user pick one. init builds the
 * RecyclerView, attaches a MyChildrenAdapter, registers this activity as its ChooseChildListeren
 * and asks the presenter for data; loadChilderSuccess hands the list to the adapter. A tap reaches
 * choose, which sends only the student id to the presenter's setChoose, and
 * setChooseChilderSuccess then reloads the whole list.
 */
package com.renrovio.space.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.MyChildrenAdapter;
import com.renrovio.space.callback.ChooseChildListeren;
import com.renrovio.space.model.response.MyChildRenResBean;
import com.renrovio.space.presenter.SetMyChildrenPresenter;
import com.renrovio.space.view.SetMyChildrenIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.other.VItemDecoration;

import java.util.List;

public class SetMyChildrenActivity extends BaseMvpActivity<SetMyChildrenIView, SetMyChildrenPresenter> implements
        SetMyChildrenIView, ChooseChildListeren {
    private RecyclerView recyclerView;
    private MyChildrenAdapter mAdapter;

    @Override
    public SetMyChildrenPresenter initPresenter() {
        return new SetMyChildrenPresenter();
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new VItemDecoration(2,false));
        mAdapter = new MyChildrenAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListeren(this);
        // load must come after mAdapter is created, because the presenter's reply arrives in
        // loadChilderSuccess, which calls setDatas on it.
        load();
    }

    private void load() {
        presenter.loadChilder();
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

    }

    @Override
    public String getATitle() {
        return "我的小孩";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_my_children;
    }

    @Override
    public void choose(MyChildRenResBean.DataBean bean) {
        presenter.setChoose(bean.getStudent_id());
    }

    @Override
    public void loadChilderSuccess(List<MyChildRenResBean.DataBean> datas) {
        mAdapter.setDatas(datas);
    }

    @Override
    public void setChooseChilderSuccess() {
        // Refetches the full list after a choice instead of patching one row, so the adapter shows
        // whatever the presenter returns next.
        load();
    }
}
