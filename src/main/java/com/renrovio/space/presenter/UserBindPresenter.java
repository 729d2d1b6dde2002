/*
 * Backs the user-binding screen with three kinds of request. Three dropdown loads send no token,
 * bindUser sends the bind request, and registTemStu creates a temporary student account from a
 * dialog. The dropdown loads share loadList, which takes the prepared observable plus an int that
 * picks the view callback. bindUser also writes the bound flag into the cached login info before
 * telling the view. Every request shows the view's loading indicator while it runs.
 */
package com.renrovio.space.presenter;

import android.content.DialogInterface;

import com.renrovio.space.model.UserInfoResBean;
import com.renrovio.space.model.response.UserBindDropListResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.UserBindIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class UserBindPresenter extends BaseMvpPresenter<UserBindIView> {

    public void loadSchoolList() {
        loadList(RetrofitManager.getInstance().getService(ApiService.class).loadSchoolList(), 1);
    }

    public void loadClassList(String schoolId) {
        // schoolId goes to the server as given; unlike bindUser, these list loads carry no token.
        loadList(RetrofitManager.getInstance().getService(ApiService.class).loadClassList(schoolId), 2);
    }

    public void loadXuejiList() {
        loadList(RetrofitManager.getInstance().getService(ApiService.class).loadXuejiList(), 3);
    }

    //type 1 学校, 2 班级, 3 学籍
    private void loadList(Observable<ResponseBody> observable, final int type) {
        // All three lists parse into UserBindDropListResBean, and type only chooses the callback.
        // Any value other than 1 or 2 falls through to loadXuejiListSuccess, so the three public
        // loaders must keep passing 1, 2 and 3 in their current pairing.
        SubscribeUtils.subscribe(observable, UserBindDropListResBean.class, new NetListeren<UserBindDropListResBean>() {
            @Override
            public void onSuccess(UserBindDropListResBean bean) {
                if (mView != null) {
                    if (type == 1) {
                        mView.loadSchoolListSuccess(bean.getData());
                    } else if (type == 2) {
                        mView.loadClassListSuccess(bean.getData());
                    } else {
                        mView.loadXuejiListSuccess(bean.getData());
                    }
                }
            }

            @Override
            public void onStart() {
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }

    public void bindUser(Map<String, Object> map) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .bindUser(UserInfoInstance.getInstance().getToken(), map), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // 绑定成功后保存到本地登录信息
                UserInfoResBean.DataBean info = UserInfoInstance.getInstance().getSerialzInfo().getUserInfo();
                // Only isBind changes; the rest of the cached user info is written back as it was,
                // so later reads of UserInfoInstance see the user as bound. This happens before
                // bindUserSuccess, so the view can already rely on the new flag.
                info.setIsBind(1);
                UserInfoInstance.getInstance().setUserInfo(info);
                if (mView != null) {
                    mView.bindUserSuccess();
                }
            }

            @Override
            public void onStart() {
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }

    //创建临时学生账号（不切换当前登录用户），成功后把学号填入第一个学号框
    public void registTemStu(final Map<String, Object> param, final DialogInterface dialog) {
        // param is handed to regist unchanged, and the same map is read again on success for its
        // mobile entry.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .regist(param), UserInfoResBean.class, new NetListeren<UserInfoResBean>() {
            @Override
            public void onSuccess(UserInfoResBean bean) {
                // The dialog is dismissed only on success, so it stays open after a failure. It is
                // closed even when no view is attached.
                dialog.dismiss();
                if (mView != null) {
                    // The number prefers the mobile returned by the server and falls back to the
                    // mobile that was sent. If the map has no mobile either, String.valueOf turns
                    // the null into the text null.
                    String number = bean.getData() != null && bean.getData().getMobile() != null
                            ? bean.getData().getMobile() : String.valueOf(param.get("mobile"));
                    mView.loadTemStu(number);
                }
            }

            @Override
            public void onStart() {
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }
}
