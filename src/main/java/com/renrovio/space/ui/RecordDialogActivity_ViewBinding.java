/*
 * Wires RecordDialogActivity's two click targets, ll_cancel and ll_send, to its onViewClicked
 * handler through debouncing listeners, and removes them in unbind. The constructor needs the
 * inflated source view. unbind nulls the target first, so a second call throws
 * IllegalStateException before it can touch the already-cleared views.
 */
package com.renrovio.space.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovio.space.R;

public class RecordDialogActivity_ViewBinding implements Unbinder {
    private RecordDialogActivity target;

    private View view7f090245;
    private View view7f090247;

    public RecordDialogActivity_ViewBinding(final RecordDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the bound method in that failure.
        view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onViewClicked'");
        view7f090245 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_send, "method 'onViewClicked'");
        view7f090247 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RecordDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The views are kept in fields only so unbind can detach their listeners and drop the
        // references.
        view7f090245.setOnClickListener(null);
        view7f090245 = null;
        view7f090247.setOnClickListener(null);
        view7f090247 = null;
    }
}
