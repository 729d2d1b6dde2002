/*
 * Empty contract that adds nothing to BaseMvpView, so implementers need only its methods.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface HomeIView extends BaseMvpView {

}
