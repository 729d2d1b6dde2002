/*
 * Drives the profile screen. Each load method sends one request through SubscribeUtils, and its
 * NetListeren callbacks show the view's loading indicator in onStart and hide it in onEnd.
 * loadUserInfo refreshes the shared UserInfoInstance by member id. It then either tells the view
 * the load succeeded or, for a frozen account, shuts down TUIKit and opens the login screen. The
 * talk list and the student psychology list are never pushed to the view: the callbacks store them
 * in fields that the screen reads back through getTalkData and getPsyInfos, and a failed request
 * resets the matching field to null.
 */
package com.renrovio.space.presenter;

import android.content.Intent;

import com.renrovio.space.model.UserInfoResBean;
import com.renrovio.space.model.response.AmengTalkResBean;
import com.renrovio.space.model.response.StudentPsyInfoResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.ui.LoginActivity;
import com.renrovio.space.view.MineIView;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.List;

public class MinePresenter extends BaseMvpPresenter<MineIView> {

    /**
     * Cached psychology list: null until loadStuPsyInfo succeeds or setPsyInfos is called, and
     * reset to null when that request fails.
     */
    private List<StudentPsyInfoResBean.Data> psyInfos;

    /**
     * Cached talk list, written by both loadTalkInfo and loadExtraInfo; null until one of them
     * succeeds, and reset to null when either fails.
     */
    private List<AmengTalkResBean.DataBean> talkData;

    //加载用户信息
    public void loadUserInfo(){
        // The request is keyed by the member id already held in UserInfoInstance, not by the token
        // used elsewhere in this class.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).loginById(UserInfoInstance.getInstance().getMemberId()), UserInfoResBean.class, new NetListeren<UserInfoResBean>() {
            @Override
            public void onSuccess(UserInfoResBean resBean) {
                // A result that arrives after the view has detached is dropped whole, so the
                // shared profile is only refreshed while a view is attached.
                if (mView != null) {
                    // Stored first so that getStatus below reads the freshly fetched status rather
                    // than the previous one.
                    UserInfoInstance.getInstance().setUserInfo(resBean.getData());
                    // Any status other than 1 counts as usable and falls through to
                    // loadInfoSuccess.
                    if (UserInfoInstance.getInstance().getStatus() == 1) { // 账号冻结
                        ToastUtil.showCustomToast("该用户因被举报,账号正在冻结中,请联系工作人员");
                        // The IM session is shut down before the login screen opens. The early
                        // return below means loadInfoSuccess is never called for a frozen account.
                        TUIKit.unInit();
                        // The intent is launched from whichever activity ActivityManager reports
                        // as current, not from the view. No finish() is called here.
                        Intent intent = new Intent(ActivityManager.getInstance().currentActivity(), LoginActivity.class);
                        ActivityManager.getInstance().currentActivity().startActivity(intent);
                        return;
                    }
                    mView.loadInfoSuccess();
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

            @Override
            public void onError(Exception e) {
                // A failure gets only the base handling; the view receives no call of its own
                // here.
                super.onError(e);
            }
        });
    }

    //获取话术
    public void loadTalkInfo(){
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).getTalkInfo(), AmengTalkResBean.class, new NetListeren<AmengTalkResBean>() {
            @Override
            public void onSuccess(AmengTalkResBean resBean) {
                if(mView!=null){
                    // The list is cached instead of being handed to the view, and only while a
                    // view is attached; callers read it with getTalkData.
                    setTalkData(resBean.getData());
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

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Resetting to null means getTalkData does not keep returning a list from an
                // earlier successful call after this one fails.
                setTalkData(null);
            }
        });
    }

    //获取学生心理信息列表
    public void loadStuPsyInfo(){
        // Unlike loadUserInfo, this request is authenticated with the stored token rather than the
        // member id.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).getStuPsyInfo(UserInfoInstance.getInstance().getToken()), StudentPsyInfoResBean.class, new NetListeren<StudentPsyInfoResBean>() {
                    @Override
                    public void onSuccess(StudentPsyInfoResBean resBean) {
                        if (mView != null){
                            // Cached for getPsyInfos rather than passed to the view; nothing is
                            // stored when the view has detached.
                            setPsyInfos(resBean.getData());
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

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // Reset to null on failure, so an older list is not mistaken for the
                        // result of this request.
                        setPsyInfos(null);
                    }
                });
    }

    public List<StudentPsyInfoResBean.Data> getPsyInfos() {
        return psyInfos;
    }

    public void setPsyInfos(List<StudentPsyInfoResBean.Data> psyInfos) {
        this.psyInfos = psyInfos;
    }

    /**
     * Package-private, unlike setPsyInfos, so only classes in this package can replace the talk
     * list directly.
     */
    void setTalkData(List<AmengTalkResBean.DataBean> talkData) {
        this.talkData = talkData;
    }

    public List<AmengTalkResBean.DataBean> getTalkData() {
        return talkData;
    }
    /**
     * 获取话术
     */
    public void loadExtraInfo() {
        //获取话术
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).getTalkInfo(), AmengTalkResBean.class, new NetListeren<AmengTalkResBean>() {
            @Override
            public void onSuccess(AmengTalkResBean resBean) {
                if (mView != null) {
                    // Writes the same field as loadTalkInfo, so whichever of the two requests
                    // finishes last decides what getTalkData returns.
                    setTalkData(resBean.getData());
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

            @Override
            public void onError(Exception e) {
                super.onError(e);
                setTalkData(null);
            }
        });

    }
}
