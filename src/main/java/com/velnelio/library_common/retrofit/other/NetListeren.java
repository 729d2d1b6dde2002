package com.velnelio.library_common.retrofit.other;

import com.velnelio.library_common.utils.ToastUtil;

/**
 * describe：网络请求回调, all calls arrive on the main thread
 */

public abstract class NetListeren<T> {
    public abstract void onSuccess(T bean);

    public void onStart() {
    }

    public void onEnd() {
    }

    /**
     * Default handling: the user-facing text of the error as a toast.
     */
    public void onError(Exception e) {
        NetException ex = e instanceof NetException ? (NetException) e : new NetException(5000);
        ToastUtil.showCustomToast(ex.message());
    }
}
