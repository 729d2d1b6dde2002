/*
 * Base for MVP fragments. The presenter from initPresenter is attached in onCreate and detached in
 * onDestroy. The layout from getLayoutId is inflated in onCreateView, and init receives its root
 * once it exists. The host activity, kept at onAttach, backs the loading dialog (built the same
 * way as in BaseActivity) and the goTo intents.
 */
package com.velnelio.library_common.basemvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * describe：MVP Fragment
 */

public abstract class BaseMvpFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends Fragment {
    protected P presenter;
    protected Activity activity;
    private Dialog loadingDialog;

    public abstract P initPresenter();

    public abstract void init(View view);

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach and never cleared; show and goTo rely on it.
        activity = getActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per fragment instance, so the presenter survives views being
        // re-created on the back stack.
        presenter = initPresenter();
        presenter.attachView((V) this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here, not in onCreateView, so getView() already returns the root.
        init(view);
    }

    @Override
    public void onDestroy() {
        dismiss();
        // After this call the presenter's mView is null again.
        presenter.detachView();
        super.onDestroy();
    }

    public void show(String msg) {
        if (loadingDialog == null) {
            loadingDialog = BaseActivity.createLoadingDialog(activity, msg);
        }
        // A dialog that is already showing is left alone, and nothing is shown while the host is
        // finishing.
        if (!loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void goTo(Class<?> cls) {
        goTo(cls, null);
    }

    public void goTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
