/*
 * Five callbacks: three deliver lists of the same UserBindDropListResBean.DataBean type, told
 * apart only by method, one passes a stuNumber string and one signals a finished bind.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.UserBindDropListResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;

import java.util.List;

public interface UserBindIView extends BaseMvpView {
    void loadSchoolListSuccess(List<UserBindDropListResBean.DataBean> data);
    void loadTemStu(String stuNumber);
    void loadClassListSuccess(List<UserBindDropListResBean.DataBean> data);
    void loadXuejiListSuccess(List<UserBindDropListResBean.DataBean> data);
    void bindUserSuccess();

}
