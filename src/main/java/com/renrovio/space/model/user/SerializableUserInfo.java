package com.renrovio.space.model.user;

import com.renrovio.space.model.UserInfoResBean;

import java.io.Serializable;

/**
 * Saved form of the logged-in user, written and read as JSON by UserInfoSerializUtil.
 */
public class SerializableUserInfo implements Serializable {
    private UserInfoResBean.DataBean userInfo;

    public SerializableUserInfo() {
    }

    public SerializableUserInfo(UserInfoResBean.DataBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoResBean.DataBean getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfoResBean.DataBean userInfo) { this.userInfo = userInfo; }
}
