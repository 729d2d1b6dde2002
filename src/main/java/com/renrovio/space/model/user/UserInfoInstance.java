/*
 * Holds one process-wide copy of the current user's DataBean and exposes its fields, so a missing
 * user reads as empty instead of throwing. setUserInfo replaces the user, mirrors token and role
 * into KeyContacts, then saves. iniInstanse restores from a saved SerializableUserInfo and does
 * not save again.
 */
package com.renrovio.space.model.user;

import android.text.TextUtils;

import com.renrovio.space.model.H5ListBean;
import com.renrovio.space.model.UserInfoResBean;
import com.velnelio.library_common.comfig.KeyContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user. Every change is saved through UserInfoSerializUtil and copied into
 * KeyContacts.token/role, which the chat module reads.
 */
public class UserInfoInstance {
    private static final UserInfoInstance instance = new UserInfoInstance();
    /**
     * Shared empty bean used when no user is set, so getters return null strings, 0 ints and empty
     * lists. Changing it would change what every getter returns while logged out.
     */
    private static final UserInfoResBean.DataBean EMPTY = new UserInfoResBean.DataBean();
    private UserInfoResBean.DataBean info;

    private UserInfoInstance() {
    }

    public static UserInfoInstance getInstance() {
        return instance;
    }

    public void setUserInfo(UserInfoResBean.DataBean data) {
        info = data;
        // Token and role are copied after info is replaced, so they follow the new user. Passing
        // null clears both to null.
        KeyContacts.token = getToken();
        KeyContacts.role = getRole();
        // Saving comes last, after info and KeyContacts have been updated.
        UserInfoSerializUtil.serializUserInstance();
    }

    public void iniInstanse(SerializableUserInfo serializableUserInfo) {
        // A null argument or a null saved user leaves the instance logged out, with KeyContacts
        // token and role set to null.
        info = serializableUserInfo == null ? null : serializableUserInfo.getUserInfo();
        KeyContacts.token = getToken();
        KeyContacts.role = getRole();
    }

    public SerializableUserInfo getSerialzInfo() {
        return new SerializableUserInfo(info);
    }

    public void reset() {
        // Clears the user through setUserInfo, so KeyContacts is cleared and the logged-out state
        // is saved as well.
        setUserInfo(null);
    }

    public boolean hasLogin() {
        // A null or zero-length token counts as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    private UserInfoResBean.DataBean infoOrEmpty() {
        return info == null ? EMPTY : info;
    }

    private List<H5ListBean> list(List<H5ListBean> l) {
        // Returns a new list for null, so adding to the result does not change the stored bean.
        return l == null ? new ArrayList<>() : l;
    }

    public String getToken() { return infoOrEmpty().getToken(); }
    public String getRole() { return infoOrEmpty().getRole(); }
    public String getImId() { return infoOrEmpty().getImId(); }
    public int getStatus() { return infoOrEmpty().getStatus(); }
    public int getIsBind() { return infoOrEmpty().getIsBind(); }
    public String getRealName() { return infoOrEmpty().getRealName(); }
    public String getMobile() { return infoOrEmpty().getMobile(); }
    public String getUserName() { return infoOrEmpty().getUserName(); }
    public String getProposal() { return infoOrEmpty().getProposal(); }
    public String getMemberId() { return infoOrEmpty().getMemberId(); }
    public String getGrade() { return infoOrEmpty().getGrade(); }
    public String getAvatar() { return infoOrEmpty().getAvatar(); }
    public List<H5ListBean> getH5list() { return list(infoOrEmpty().getH5list()); }
    public List<H5ListBean> getH5list2() { return list(infoOrEmpty().getH5list2()); }
    public List<H5ListBean> getH5list3() { return list(infoOrEmpty().getH5list3()); }
}
