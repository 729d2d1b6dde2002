package com.tencent.qcloud.tim.demo.utils;

/**
 * Child row of an expandable list.
 */
public class Item {
    private String sName;

    public Item() {
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
