/*
 * Holds only a group's display name, which MyBaseExpandableListAdapter shows as the bold header
 * row.
 */
package com.tencent.qcloud.tim.demo.utils;

/**
 * Group row of an expandable list.
 */
public class Group {
    private String gName;

    public Group() {
    }

    public Group(String gName) {
        this.gName = gName;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }
}
