/*
 * Saves and restores the user singleton as JSON in shared preferences, under the key
 * "key_userinfo" and the name "userinfo", using fastjson.
 */
package com.renrovio.space.model.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velnelio.library_common.utils.SharePreferensUtil;

/**
 * Description:用户信息序列化工具
 */
public class UserInfoSerializUtil {

    /**
     * 初始化用户数据
     */
    public static void initUserInstance() {
        // A missing or empty entry skips the restore, leaving UserInfoInstance untouched.
        String data = SharePreferensUtil.getString("key_userinfo", "userinfo");
        if (!TextUtils.isEmpty(data)) {
            try {
                SerializableUserInfo info = JSON.parseObject(data, SerializableUserInfo.class);
                UserInfoInstance.getInstance().iniInstanse(info);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 序列化用户数据
     */
    public static void serializUserInstance() {
        // When logged out the saved entry is deleted, so the next initUserInstance restores
        // nothing.
        if (UserInfoInstance.getInstance().hasLogin()) {
            SharePreferensUtil.putString("key_userinfo", JSON.toJSONString(UserInfoInstance.getInstance().getSerialzInfo()), "userinfo");
        } else {
            SharePreferensUtil.deleteString("key_userinfo", "userinfo");
        }
    }
}
