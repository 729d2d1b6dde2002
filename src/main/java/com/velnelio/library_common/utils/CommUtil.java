package com.velnelio.library_common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.velnelio.library_common.BaseApplication;

/**
 * describe：通用工具
 */

public class CommUtil {
    /**
     * dp 转 px, with the screen density (dp2px(5) is 15 on a 3x screen)
     */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度 px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 版本名 from the manifest's versionName
     */
    public static String getVersionName() {
        BaseApplication app = BaseApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the installed version is older than version: the first part that differs decides, as
     * a number (more digits is larger); a version that the other one only extends is older.
     */
    public static boolean isOlderThan(String version) {
        String[] have = getVersionName().split("\\."), want = version.split("\\.");
        int i = 0;
        while (i < have.length && i < want.length && have[i].equals(want[i])) {
            i++;
        }
        return i < want.length && (i == have.length || (have[i].length() == want[i].length()
                ? have[i].compareTo(want[i]) < 0 : have[i].length() < want[i].length()));
    }
}
