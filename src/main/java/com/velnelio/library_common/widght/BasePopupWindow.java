package com.velnelio.library_common.widght;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * describe：PopupWindow 基类; subclasses set their own content and size
 */

public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow() {
        super();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
