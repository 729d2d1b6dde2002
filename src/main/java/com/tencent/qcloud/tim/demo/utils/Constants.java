package com.tencent.qcloud.tim.demo.utils;

/**
 * Chat-wide values.
 */
public class Constants {
    /**
     * IM id of the partner of the open chat; set by ChatActivity.
     */
    public static String CUR_CHAT_ID = "";
}
