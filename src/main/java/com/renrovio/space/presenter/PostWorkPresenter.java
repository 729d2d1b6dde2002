/*
 * Publishes a work in two steps. uploadImage sends one local image as a multipart form and passes
 * the returned file URL to the view. commitWorks submits the caller's field map with the stored
 * token. Nothing in this class links the two calls, so any URL the second step needs has to be put
 * into the map by the caller. Each request shows the loading indicator while it runs.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.UploadImageResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.PostWorkIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostWorkPresenter extends BaseMvpPresenter<PostWorkIView> {

    public void uploadImage(String  picPath ){
        // The path is not checked here. A missing or unreadable file only surfaces when the body
        // is read while the request is sent.
        File file = new File(picPath);
        // The part's content type is the fixed string multipart/form-data rather than one derived
        // from the file.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        // FORM gives the whole body the multipart/form-data type that form uploads use.
        multipartBodyBuilder.setType(MultipartBody.FORM);
        //添加表单参数
        multipartBodyBuilder.addFormDataPart("upfile", file.getName(), requestBody);
        // Only the parts are kept from the built body, because the service method takes them as a
        // list. The upload therefore carries exactly one part: the file under field upfile, with
        // the file's own name as filename.
        List<MultipartBody.Part> parts = multipartBodyBuilder.build().parts();
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).uploadImage(parts), UploadImageResBean.class, new NetListeren<UploadImageResBean>() {
            @Override
            public void onSuccess(UploadImageResBean resBean) {
                if (mView != null) {
                    // Only the file URL from the response data reaches the view.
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

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
    }

    public void commitWorks(Map<String,Object> mMap){
        // The map is passed as given to ApiService.commitWorks, and the token is read from
        // UserInfoInstance at call time.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).commitWorks(UserInfoInstance.getInstance().getToken(), mMap), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (mView != null) {
                    mView.commitWorksSuccess();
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
                // A failure gets only the base handling; the view is not called apart from the
                // loading callbacks.
                super.onError(e);
            }
        });
    }
}
