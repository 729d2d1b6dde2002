/*
 * Builds a two-button confirmation dialog from an inflated layout, sized to five sixths of the
 * screen width with a transparent window background. Callers chain setDatas and setClickBack, then
 * call showDialog. The dialog itself listens to both buttons and decides in onClick whether to
 * forward the click.
 */
package com.velnelio.library_common.widght;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnelio.library_common.R;
import com.velnelio.library_common.utils.CommUtil;

/**
 * describe：确定/取消 弹窗
 * Only the confirm button calls the callback; both buttons close the dialog.
 */

public class DoubleButtonDialog extends Dialog implements View.OnClickListener {
    private TextView titleTv;
    private TextView contentTv;
    /**
     * Optional; when null, confirm only dismisses.
     */
    private ClickCallback clickBack;

    public DoubleButtonDialog(Context context) {
        this(context, R.style.common_loading_dialog);
    }

    public DoubleButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflated without a parent, so the root's own layout width and height are ignored; the
        // window attributes below size it instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.double_button_dialog, null);
        titleTv = rootView.findViewById(R.id.update_title_dialog);
        contentTv = rootView.findViewById(R.id.content_tv);
        rootView.findViewById(R.id.btn_confirm_dialog).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel_dialog).setOnClickListener(this);
        setContentView(rootView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer math multiplies before dividing: a 1080 px wide screen gives 1080*5/6 = 900 px.
        lp.width = CommUtil.getScreenWidth(context) * 5 / 6;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 内容, under the default title "提示"
     */
    public DoubleButtonDialog setDatas(String content) {
        return setDatas("提示", content);
    }

    public DoubleButtonDialog setDatas(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
        return this;
    }

    public DoubleButtonDialog setClickBack(ClickCallback clickBack) {
        this.clickBack = clickBack;
        return this;
    }

    /**
     * Shows the dialog when hidden and dismisses it when showing.
     */
    public void showDialog() {
        // Acts as a toggle, so calling it twice in a row closes the dialog again.
        if (!isShowing()) {
            show();
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other clicked id, including cancel, skips the callback; the callback runs before
        // dismiss.
        if (v.getId() == R.id.btn_confirm_dialog && clickBack != null) {
            clickBack.clickBack(v);
        }
        dismiss();
    }
}
