/*
 * Picks the screen to open after login or binding, based on the stored user's role and status, and
 * passes along a login flag and the token.
 */
package com.renrovio.space.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renrovio.space.model.user.UserInfoInstance;
import com.unity3d.player.UnityPlayerActivity;

public class UiUtils {

    public static void jumpByRole(Context context){
        String role = UserInfoInstance.getInstance().getRole();
        Intent intent = new Intent();
        // Roles "3" and "1" go to MainActivity; every other role, null included, goes to the Unity
        // player activity.
        if ("3".equals(role) || "1".equals(role)) {
            intent.setClass(context, MainActivity.class);
        }else {
            intent.setClass(context, UnityPlayerActivity.class);
        }
        // Status 2 overrides the role check and always sends the user to MainActivity.
        if (UserInfoInstance.getInstance().getStatus() == 2) {
            intent.setClass(context, MainActivity.class);
        }
        // The receiver gets loginSuccess=true and the current token as extras.
        Bundle bundle = new Bundle();
        bundle.putBoolean("loginSuccess", true);
        bundle.putString("token", UserInfoInstance.getInstance().getToken());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
