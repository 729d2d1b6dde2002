/*
 * Static helpers that give the current date as unpadded strings and turn durations into readable
 * text, either with Chinese hour, minute and second units or as a zero-padded clock.
 */
package com.velnelio.library_common.utils;

import java.util.Calendar;

public class DateUtils {
    public static Calendar calendar = Calendar.getInstance();

    /**
     * 获取年月日 格式为yyyy-M-d
     */
    public static String getDate() {

        // Parts are not zero-padded, so month 3, day 5 ends in "-3-5".
        return getYear() + "-" + getMonth() + "-" + getDay();

    }

    /**
     * 获取年
     */
    public static String getYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + "";
    }

    /**
     * 获取月
     */
    public static String getMonth() {
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
        return (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    }

    /**
     * 获取日
     */
    public static String getDay() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "";
    }

    /**
     * 将秒转换为时间
     */
    public static String secondToTime(long length) {
        String time = "";
        // Larger units appear only when nonzero, but once hours appear, minutes and seconds always
        // follow. So 3725 gives 1小时2分5秒, 65 gives 1分5秒 and 0 gives 0秒.
        long h = length / 3600;
        long m = (length % 3600) / 60;
        long s = length % 60;
        if (h != 0) {
            time = h + "小时" + m + "分" + s + "秒";
        } else if (m != 0) {
            time = m + "分" + s + "秒";
        } else {
            time = s + "秒";
        }
        return time;
    }

    /**
     * 格式化时分秒
     */
    public static String getFormatHMS(long ms) {
        // Milliseconds are cut down to whole seconds. Hours do not wrap at 24 and can exceed two
        // digits, so 3725000 gives "01:02:05".
        long second = ms / 1000;
        // 秒
        int ss = (int) (second % 60);
        // 分
        int mi = (int) ((second % 3600) / 60);
        // 时
        int hh = (int) (second / 3600);
        return String.format("%02d:%02d:%02d", hh, mi, ss);

    }
}
