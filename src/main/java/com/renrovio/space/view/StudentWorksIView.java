/*
 * Three independent callbacks deliver school entries, class entries and a BigRingResBean.DataBean
 * of works; nothing in the interface ties them to an order.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.BigRingResBean;
import com.renrovio.space.model.response.ClassResBean;
import com.renrovio.space.model.response.SchoolResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;

import java.util.List;

public interface StudentWorksIView extends BaseMvpView {
    void loadSchoolSuccess(List<SchoolResBean.DataBean> data);
    void loadClassSuccess(List<ClassResBean.DataBean> data);
    void loadStudentWorksSuccess(BigRingResBean.DataBean data);

}
