/*
 * Report screen that reads a target name and report text, rejects either when empty after
 * trimming, and passes both to ReportPresenter. reportSuccess shows the message it receives and
 * closes the screen.
 */
package com.renrovio.space.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.presenter.ReportPresenter;
import com.renrovio.space.view.ReportIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.utils.ToastUtil;

public class ReportActivity extends BaseMvpActivity<ReportIView, ReportPresenter> implements ReportIView {

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.commit_tv) {
      commit();
    }
  }

  @Override
  public ReportPresenter initPresenter() {
    return new ReportPresenter();
  }

  @Override
  public String getATitle() {
    return "举报";
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_report;
  }

  @Override
  public void init() {
    toNameEt = findViewById(R.id.to_name_tv);
    contentEt = findViewById(R.id.content_tv);
    commitTv = findViewById(R.id.commit_tv);
    commitTv.setOnClickListener(this);
  }

  @Override
  public void error(Exception e) {

  }

  private TextView commitTv;
  private EditText toNameEt, contentEt;

  /**
   * The target is checked before the content, and the first empty one shows its toast and stops.
   * presenter.report therefore only receives two non-empty trimmed strings.
   */
  private void commit() {
    String toName = toNameEt.getText().toString().trim();
    String content = contentEt.getText().toString().trim();

    if (TextUtils.isEmpty(toName)) {
      ToastUtil.showCustomToast("请输入举报对象");
      return;
    }
    if (TextUtils.isEmpty(content)) {
      ToastUtil.showCustomToast("请输入举报内容");
      return;
    }

    presenter.report(toName, content);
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
  public void reportSuccess(String msg) {
    ToastUtil.showCustomToast(msg);
    finish();
  }

  /**
   * Exposes the inherited presenter that commit calls report on.
   */
  public ReportPresenter getPresenter() {
    return presenter;
  }
}
