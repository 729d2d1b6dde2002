/*
 * Loads the data behind the student works screen, each request using the cached token: the
 * teacher's schools, the classes of one school, and the works list filtered by a caller-built map.
 * Each request goes through SubscribeUtils with the bean class to parse into and a NetListeren
 * whose callbacks drive the view: showLoading at start, hideLoading at end, and the parsed data to
 * a matching success method. loadClass needs a school id, such as one taken from loadSchool's
 * result. The presenter keeps no state between calls.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.BigRingResBean;
import com.renrovio.space.model.response.ClassResBean;
import com.renrovio.space.model.response.SchoolResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.StudentWorksIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

import java.util.Map;

public class StudentWorksPresenter extends BaseMvpPresenter<StudentWorksIView> {
    //老师绑定的学校
    public void loadSchool() {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadSchool(UserInfoInstance.getInstance().getToken()), SchoolResBean.class, new NetListeren<SchoolResBean>() {
            @Override
            public void onSuccess(SchoolResBean bean) {
                // Every callback checks mView for null first, so a response that arrives with no
                // view attached is dropped instead of crashing.
                if (mView != null) {
                    mView.loadSchoolSuccess(bean.getData());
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

    //老师绑定的班级
    public void loadClass(String schoolId) {
        // schoolId is passed to the service as given; the presenter does no check for null or
        // empty.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadClass(UserInfoInstance.getInstance().getToken(), schoolId), ClassResBean.class, new NetListeren<ClassResBean>() {
            @Override
            public void onSuccess(ClassResBean bean) {
                if (mView != null) {
                    mView.loadClassSuccess(bean.getData());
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

    //学生作品列表
    public void loadData(Map<String, Object> map) {
        // The filter map goes to the service unchanged, so its keys must be the ones
        // loadStudentWorks expects.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadStudentWorks(UserInfoInstance.getInstance().getToken(), map), BigRingResBean.class, new NetListeren<BigRingResBean>() {
            @Override
            public void onSuccess(BigRingResBean bean) {
                if (mView != null) {
                    mView.loadStudentWorksSuccess(bean.getData());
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

            // Only this request overrides onError. super keeps NetListeren's default handling, and
            // then the view's error method receives the exception; the school and class loads do
            // not do this.
            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (mView != null) {
                    mView.error(e);
                }
            }
        });
    }
}
