/*
 * Single-method callback that receives the clicked view.
 */
package com.velnelio.library_common.widght;

import android.view.View;

/**
 * describe：点击回调
 */

public interface ClickCallback {
    void clickBack(View view);
}
