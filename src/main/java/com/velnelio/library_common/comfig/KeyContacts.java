package com.velnelio.library_common.comfig;

/**
 * describe：常量
 */

public class KeyContacts {
    // Copied here at login so modules that cannot see the app's user classes can read them.
    public static String token;
    // "1" parent, "2" student, "3" teacher
    public static String role;

    // 引导页: each value is a key GuideActivity knows (prefs flag and "guide" extra).
    public static final String GUIDE_START = "guide4start";
    public static final String GUIDE_STUDENT = "guide4student";
    public static final String GUIDE_PARENT = "guide4parent";
    public static final String GUIDE_TEACHER = "guide4teacher";
    public static final String GUIDE_UNITY_STUDENT = "guide4unitystudent";
    public static final String GUIDE_TIM_PARENT = "guide4orginparent";
    public static final String GUIDE_TIM_Teacher = "guide4orginteacher";
}
