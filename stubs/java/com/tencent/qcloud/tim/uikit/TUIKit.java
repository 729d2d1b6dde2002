// Stand-in for TUIKit: the chat UI kit's entry point; init keeps the context, login checks its arguments and answers at once.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    private static Context sAppContext;

    public static void init(Context context, int sdkAppID) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        if (sAppContext == null) {
            callback.onError("TUIKit", 6013, "sdk not initialized");
        } else if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(usersig)) {
            callback.onError("TUIKit", 6017, "invalid userID or userSig");
        } else {
            callback.onSuccess(null);
        }
    }

    public static void unInit() {
    }
}
