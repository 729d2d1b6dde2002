/*
 * Uploads a picture file as a multipart form part and updates the user's profile fields, showing a
 * loading indicator on the view for each. The upload returns the stored file's URL to the view,
 * which can then put it in the map passed to updateUserInfo. A new avatar therefore reaches the
 * profile only if the upload finishes before updateUserInfo is called.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.UploadImageResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.UserInfoIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoPresenter extends BaseMvpPresenter<UserInfoIView> {

    //上传头像，字段名 upfile
    public void uploadImage(String picPath) {
        // For a path such as /sdcard/a.jpg, the part is named upfile and carries the file name
        // a.jpg. OkHttp reads the file when the request body is written, not at this point.
        File file = new File(picPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("upfile", file.getName(), requestBody);
        // Only the built parts are passed to uploadImage, and no token goes with the upload.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).uploadImage(builder.build().parts()), UploadImageResBean.class, new NetListeren<UploadImageResBean>() {
            @Override
            public void onSuccess(UploadImageResBean resBean) {
                if (mView != null) {
                    // getData() is read without a null check, so the response must carry data for
                    // the URL to reach the view.
                    mView.uploadFaceImageSuccess(resBean.getData().getFileUrl());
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

    //更新用户信息
    public void updateUserInfo(Map<String, Object> map) {
        // The map is forwarded unchanged; which fields it holds is up to the caller.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .updateUserInfo(UserInfoInstance.getInstance().getToken(), map), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (mView != null) {
                    mView.updateUserInfoSuccess();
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
