/*
 * Callbacks that deliver a list of years and a list of diary items; the year list is typed as
 * ArrayList rather than List.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.DiaryInfoResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;

import java.util.ArrayList;
import java.util.List;

public interface DiaryView extends BaseMvpView {
    void loadSpinnerSuccess(ArrayList<Integer> yearList);
    void loadInfoSuccess(List<DiaryInfoResBean.DiaryrItem> data);

}
