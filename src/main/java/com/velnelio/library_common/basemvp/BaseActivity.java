/*
 * Base for the app's screens. onCreate builds a vertical root that holds an optional common title
 * bar above the subclass layout, sets the title text, wires the back button, colors the status bar
 * and then calls init(). Subclasses supply the layout, the title and the setup. show and dismiss
 * manage one loading dialog that is created on first use and closed in onDestroy, and the goTo
 * helpers start other screens with optional extras.
 */
package com.velnelio.library_common.basemvp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.velnelio.library_common.R;

/**
 * describe：Activity 基类
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected TextView mTitle;
    private Dialog loadingDialog;

    public abstract int getLayoutId();

    public abstract String getATitle();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Passing root as the parent, without attaching, lets the layout's own parameters be
        // parsed; the view is added further down.
        View content = getLayoutInflater().inflate(getLayoutId(), root, false);
        // The common title bar goes above the content unless the layout has its own (back_iv or
        // title_tv). It stays hidden, but present for mTitle and right_iv, when there is neither a
        // title nor a "title" extra (the screens returning null show the extra in mTitle).
        if (content.findViewById(R.id.back_iv) == null && content.findViewById(R.id.title_tv) == null) {
            View bar = getLayoutInflater().inflate(R.layout.base_title_layout, root, false);
            if (getATitle() == null && !getIntent().hasExtra("title")) {
                bar.setVisibility(View.GONE);
            }
            root.addView(bar);
        }
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves, or
        // the whole screen when there is no bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // This finds title_tv in either the common bar or the subclass layout, and stays null if
        // neither has one; a null title leaves the text as the layout set it.
        mTitle = findViewById(R.id.title_tv);
        if (mTitle != null && getATitle() != null) {
            mTitle.setText(getATitle());
        }
        View back = findViewById(R.id.back_iv);
        if (back != null) {
            back.setOnClickListener(this);
        }
        // It is protected, so a screen can override it, and it runs before init().
        setStatusColor();
        init();
    }

    protected void setStatusColor() {
        ImmersionBar.with(this).statusBarColor(android.R.color.white)
                .statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog that is still showing before the window goes away.
        dismiss();
        super.onDestroy();
    }

    /**
     * 显示加载框
     */
    public void show(String msg) {
        // The dialog is built once with the first msg; later calls reuse it, so a different msg
        // passed afterwards is not shown.
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(this, msg);
        }
        // A dialog that is already showing is left alone, and none is shown over a screen that is
        // closing.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * It is static and package-private so BaseMvpFragment builds the same dialog. An empty or null
     * msg gives a spinner only. Only outside touches are turned off, so the back key can still
     * cancel it.
     */
    static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.common_loading_dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            layout.addView(tv);
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void goTo(Class<?> cls) {
        goTo(cls, null);
    }

    public void goTo(Class<?> cls, Bundle bundle) {
        startActivity(createIntent(cls, bundle));
    }

    public void goToForResult(Class<?> cls, int requestCode) {
        goToForResult(cls, null, requestCode);
    }

    public void goToForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(createIntent(cls, bundle), requestCode);
    }

    /**
     * A null bundle adds no extras.
     */
    private Intent createIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 退出动画
     */
    public void exitAnim() {
        // Call this right after finish() or startActivity so the transition applies to that
        // change.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
