/*
 * Shows one diary entry for writing, editing or deleting, and hands each action to
 * DiaryDetailsPresenter. Whether a DiaryrItem arrives as the "info" extra decides the mode.
 * Without it, upload creates a new entry and delete is hidden. With it, upload edits that entry by
 * id and delete removes it. When the presenter calls refreshData, the screen closes.
 */
package com.renrovio.space.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.renrovio.space.R;
import com.renrovio.space.model.response.DiaryInfoResBean;
import com.renrovio.space.presenter.DiaryDetailsPresenter;
import com.renrovio.space.view.DiaryDetailsIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;

public class DiaryDetailActivity  extends BaseMvpActivity<DiaryDetailsIView, DiaryDetailsPresenter> implements DiaryDetailsIView {


    private EditText contentTv;
    private FloatingActionButton clearView;
    private FloatingActionButton uploarView;
    private FloatingActionButton deleteView;
    private int detailsId;
    private String imageUrl;
    private ImageView imageView;
    RelativeLayout toolsRL;
    DiaryInfoResBean.DiaryrItem diaryinfo=new DiaryInfoResBean.DiaryrItem();
    private boolean isRecordDialogShow = false;

    @Override
    public DiaryDetailsPresenter initPresenter() {
        return new DiaryDetailsPresenter();
    }

    @Override
    public void init() {
        contentTv = findViewById(R.id.content_tv);


        clearView = findViewById(R.id.clear_tv);
        uploarView = findViewById(R.id.upload_tv);
        deleteView = findViewById(R.id.delete_tv);
        clearView.setOnClickListener(this);
        uploarView.setOnClickListener(this);
        deleteView.setOnClickListener(this);


        // This replaces the field's default item and may set it to null; every later null check on
        // diaryinfo means create mode.
        diaryinfo = (DiaryInfoResBean.DiaryrItem) getIntent().getSerializableExtra("info");
        if(diaryinfo==null){
            deleteView.setVisibility(View.GONE);
        }else {
            setData(diaryinfo);
        }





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
        switch (v.getId()) {
            case R.id.clear_tv: {
                // Setting null empties the text field; nothing is sent until upload is pressed.
                contentTv.setText(null);
            }
            break;
            case R.id.upload_tv: {
                if(diaryinfo==null){
                    // Only a new entry must be non-empty. An edit is sent even when the text has
                    // been cleared.
                    if(contentTv.getText().toString()==null||"".equals(contentTv.getText().toString())){
                        Toast.makeText(getApplicationContext(), "再写点什么吧！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    presenter.addDiary(contentTv.getText().toString());
                }else {
                    presenter.editDiary(diaryinfo.getId(),contentTv.getText().toString());
                }
            }
            break;
            case R.id.delete_tv: {
                if(diaryinfo==null){
                    // Delete is hidden in create mode, and this return also ignores a click on it
                    // there.
                    return;
                }
                presenter.deleteDiary(diaryinfo.getId());
            }
            break;
            default:

        }
    }

    private void setData(DiaryInfoResBean.DiaryrItem info) {
        contentTv.setText(info.getContent());

    }


    @Override
    public void refreshData() {
      // Closing through onBackPressed returns to the previous screen once the presenter reports a
      // change.
      onBackPressed();
    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public String getATitle() {
        return "日记详情";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_detail;
    }
}
