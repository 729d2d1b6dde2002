/*
 * Holds three static Baidu credential strings shared app-wide; nothing here assigns them, so they
 * start as null.
 */
package com.ZalneRix.AmengNew.Util;

public class ConfigInfo {
    public static String BAIDU_APP_ID;
    public static String BAIDU_APP_KEY;
    public static String BAIDU_SECRET_KEY;
}
