/*
 * Shows a dialog-style screen whose click handler closes it and reports RESULT_OK only for the
 * send control. Its views are bound through an Unbinder that is kept for the life of the activity.
 */
package com.renrovio.space.ui;

import android.view.View;

import com.renrovio.space.R;
import com.velnelio.library_common.basemvp.BaseActivity;

import butterknife.Unbinder;

/**
 * Record dialog: cancel closes it, send closes it with RESULT_OK. Views are bound by the
 * checked-in RecordDialogActivity_ViewBinding.
 */
public class RecordDialogActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    public void init() {
        unbinder = new RecordDialogActivity_ViewBinding(this, getWindow().getDecorView());
    }

    public void onViewClicked(View view) {
        // Any view other than ll_send finishes without setting a result, so the caller receives
        // Android's default RESULT_CANCELED.
        if (view.getId() == R.id.ll_send) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before init has stored the unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_dialog;
    }

    @Override
    public String getATitle() {
        return null;
    }
}
