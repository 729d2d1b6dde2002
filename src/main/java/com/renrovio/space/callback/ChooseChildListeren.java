/*
 * Callback reporting which child entry was chosen, as a MyChildRenResBean.DataBean.
 */
package com.renrovio.space.callback;

import com.renrovio.space.model.response.MyChildRenResBean;

public interface ChooseChildListeren {
    void  choose(MyChildRenResBean.DataBean data);
}
