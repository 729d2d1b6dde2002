/*
 * Delivers a list of NewsItem from the chat helper package and signals a finished like.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;

import java.util.List;

public interface PsyInfoDetailIView extends BaseMvpView {
    void loadPsyinfoDetailsSuccess(List<NewsItem> data);
    void tolikeSuccess();
}
