/*
 * Collects feedback text, rejects entries under ten characters after trimming, and sends the rest
 * through the presenter; the presenter answers through feedbackSuccess, which always closes the
 * screen.
 */
package com.renrovio.space.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.presenter.FeedbackPresenter;
import com.renrovio.space.view.FeedbackIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.utils.ToastUtil;

public class FeedbackActivity extends BaseMvpActivity<FeedbackIView, FeedbackPresenter> implements FeedbackIView {

    private EditText contentEt;
    private TextView commitTv;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.commit_tv) {
            commit();
        }
    }

    @Override
    public FeedbackPresenter initPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public void init() {
        contentEt = findViewById(R.id.content_tv);
        commitTv = findViewById(R.id.commit_tv);
        commitTv.setOnClickListener(this);
    }

    private void commit() {
        String content = contentEt.getText().toString().trim();
        // Length is measured after trimming, so nine characters padded with spaces are still
        // rejected.
        if (TextUtils.isEmpty(content) || content.length() < 10) {
            ToastUtil.showCustomToast("请至少输入10个字建议");
            return;
        }
        presenter.feedback(content);
    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public String getATitle() {
        return "我的建议";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void showLoading() {
        show("");
    }

    @Override
    public void hideLoading() {
        dismiss();
    }

    /**
     * true closes the screen silently; false shows the thank-you toast first. Both end in finish.
     */
    @Override
    public void feedbackSuccess(boolean flag) {
        if (flag) {
            finish();
            return;
        }
        ToastUtil.showCustomToast("建议提交成功，感谢您的支持！");
        finish();
    }
}
