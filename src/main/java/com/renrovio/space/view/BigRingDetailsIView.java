/*
 * Callbacks, on top of BaseMvpView, that deliver a details bean and a score list and signal
 * finished score and like actions.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.BigRingDetailsResBean;
import com.renrovio.space.model.response.ScoreListResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;

import java.util.List;

public interface BigRingDetailsIView extends BaseMvpView {
   void toscoreSuccess();
   void tolikeSuccess();
   void loadBigRingDetailsSuccess(BigRingDetailsResBean.DataBean data);
   void loadScoreListSuccess(List<ScoreListResBean.DataBean> data);
}
