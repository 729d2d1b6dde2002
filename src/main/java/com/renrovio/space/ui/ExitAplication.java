/*
 * Keeps one process-wide list of activities given to addActivity, so that exit() can finish them
 * all in insertion order and then end the process.
 */
package com.renrovio.space.ui;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录所有被初始化了的Activity
 */

public class ExitAplication {

    private List activityList = new LinkedList();
    private static ExitAplication instance;

    private ExitAplication() {}

    // 1.单例
    public static ExitAplication getInstance() {
        if (null == instance) {
            instance = new ExitAplication();
        }
        return instance;
    }

    // 2.添加新的activity
    public void addActivity(Activity activity) {
        // Nothing removes entries, so every activity added, duplicates included, stays referenced
        // until exit().
        activityList.add(activity);
    }

    // 3.遍历List ，销毁Activity
    public void exit() {
        for (Iterator iterator = activityList.iterator(); iterator.hasNext(); ) {
            final Activity item = (Activity) iterator.next();
            item.finish();
        }
        // The process ends right after finish() has been requested for each activity.
        System.exit(0);
    }


}
