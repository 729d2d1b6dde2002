/*
 * Shows a non-cancelable dialog holding the agreement text, with two clickable ranges inside it
 * and two buttons. The constructor inflates the layout, sizes the window and fills the text
 * through setDatas(), so the dialog is ready as soon as it is built. Tapping a highlighted range
 * opens WebActivity with a title and page address chosen by the span's type. Tapping either button
 * passes the clicked view to the optional ClickCallback and then dismisses, so the caller tells
 * the buttons apart by view id.
 */
package com.renrovio.space.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renrovio.space.R;
import com.velnelio.library_common.WebActivity;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.widght.ClickCallback;

/**
 * 描述：用户协议与隐私政策弹窗
 */

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private TextView contentTv;
    private Button confirmBtn;
    private Button cancelBtn;
    /**
     * This callback is optional: onClick checks it for null, so a dialog without one simply closes
     * on either button.
     */
    ClickCallback clickBack;
    /**
     * USER_AGREEMENT_URL is opened by the span of type 1 and PRIVACY_POLICY_URL by type 2.
     */
    public static final String USER_AGREEMENT_URL = "http://203.0.113.10:8888/index.php?m=Home&c=CustomView&a=Index&id=12";
    public static final String PRIVACY_POLICY_URL = "http://203.0.113.10:8888/index.php?m=Home&c=CustomView&a=Index&id=2";
    public AgreementDialog(Context context) {
        this(context, R.style.common_loading_dialog);
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.agreement_dialog, null);
        title = rootView.findViewById(R.id.update_title_dialog);
        contentTv= rootView.findViewById(R.id.content_tv);
        confirmBtn = rootView.findViewById(R.id.btn_confirm_dialog);
        cancelBtn = rootView.findViewById(R.id.btn_cancel_dialog);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        setContentView(rootView);
        // With cancelable set to false, the back key and outside touches do not close the dialog;
        // only the two buttons do.
        setCancelable(false);
        Window mDialogWindow = getWindow();
        mDialogWindow.setBackgroundDrawableResource(R.color.common_transparent);
        WindowManager.LayoutParams layoutParams = mDialogWindow.getAttributes();
        // Example: on a screen 1080 pixels wide the width is 1080 * 5 / 6 = 900 pixels.
        // Multiplying before dividing keeps integer division from losing more precision.
        layoutParams.width = CommUtil.getScreenWidth(context) * 5 / 6;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialogWindow.setAttributes(layoutParams);
        setDatas();
    }

    /**
     * Works as a toggle: a call made while the dialog is visible closes it instead of showing it
     * again.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }else {
            dismiss();
        }
    }

    public AgreementDialog setDatas(String title1) {
        title.setText(title1);
        return this;
    }
    public AgreementDialog setDatas() {

        SpannableStringBuilder ssb = new SpannableStringBuilder(getContext().getString(R.string.agreement_content));
        // The span ranges are fixed character offsets into agreement_content, and each end offset
        // is exclusive, so the links cover characters 138 to 143 and 145 to 150. The string must
        // be at least 151 characters long, or setSpan throws. Editing the text moves the links
        // onto other words.
        ssb.setSpan(new TextViewSpan(1), 138,144, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextViewSpan(2), 145,151, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTv.setText(ssb);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        title.setText(R.string.agreement_title);
        contentTv.setVisibility(View.VISIBLE);
        return this;
    }

    public AgreementDialog setClickBack(ClickCallback clickBack) {
        this.clickBack = clickBack;
        return this;
    }

    private class TextViewSpan extends ClickableSpan {

        int type;

        public TextViewSpan(int type){
            this.type=type;
        }
        @Override
        public void updateDrawState(TextPaint paint) {
            // Drawing in this color with no underline replaces the default link styling for both
            // spans.
            paint.setColor(getContext().getResources().getColor(R.color.pickerview_timebtn_nor));
            paint.setUnderlineText(false);      //去掉下划线
        }
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            if (type == 1) {
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", USER_AGREEMENT_URL);
            } else if (type == 2) {
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url",PRIVACY_POLICY_URL);
            } else {
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", PRIVACY_POLICY_URL);
            }
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickBack != null)
            clickBack.clickBack(v);
        dismiss();
    }
}
