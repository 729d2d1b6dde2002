package com.velnelio.library_common.basemvp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * describe：Activity 管理
 * Every activity of the process is tracked through the lifecycle callbacks that BaseApplication
 * registers, in the order they were last resumed; destroyed ones are removed.
 */

public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager instance = new ActivityManager();
    private final LinkedList<Activity> activities = new LinkedList<>();
    // Records who opened the next screen: 1 the app, 2 Unity.
    private int platformSource;

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * 当前Activity; finishing ones are skipped, so right after finish() this is the one beneath.
     */
    public Activity currentActivity() {
        int index = currentIndex();
        return index < 0 ? null : activities.get(index);
    }

    /**
     * The activity under the current one (it may be finishing), or null.
     */
    public Activity lastActivity() {
        int index = currentIndex();
        return index < 1 ? null : activities.get(index - 1);
    }

    private int currentIndex() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return i;
            }
        }
        return -1;
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void finishAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    // Nothing reads the status.
    public void setAppStatus(int status) {
    }

    public void setPlatformSource(int platformSource) {
        this.platformSource = platformSource;
    }

    public int getPlatformSource() {
        return platformSource;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
