/*
 * Loads the methods recorded for one psychology record and shows them as a list. loadData calls
 * the IM service's getTeacherPsyMethodInfo2 with the stored token and the record id. It pulls the
 * methods entry out of the response's data map and converts it to NewsItem objects with fastjson
 * before passing the list to the view. An empty list still reaches the view, after a prompt toast.
 */
package com.renrovio.space.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.view.PsyInfoDetailIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherPsyMethonResBean;
import com.tencent.qcloud.tim.uikit.service.IMApiService;

import java.util.List;

public class PsyInfoDetailsPresenter extends BaseMvpPresenter<PsyInfoDetailIView> {

    public void loadData(int recordId) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).getTeacherPsyMethodInfo2(UserInfoInstance.getInstance().getToken(),recordId), TeacherPsyMethonResBean.class, new NetListeren<TeacherPsyMethonResBean>() {
            @Override
            public void onSuccess(TeacherPsyMethonResBean resBean) {
                // The methods entry is cast to a fastjson JSONArray, written back to a JSON string
                // and parsed again as NewsItem, which turns untyped JSON objects into typed items.
                // The entry has to be a JSONArray, or the cast throws ClassCastException here.
                List<NewsItem> newsItems = JSONObject.parseArray(((JSONArray) resBean.getData().get("methods")).toJSONString(), NewsItem.class);
                // size() is never negative, so this is the empty case. The toast runs even when no
                // view is attached.
                if (newsItems.size() <= 0){
                    ToastUtil.showCustomToast("期待您的填写");
                }
                // The view is still called with the list when it is empty.
                if (mView != null) {
                    mView.loadPsyinfoDetailsSuccess(newsItems);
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
            }
        });
    }
}
