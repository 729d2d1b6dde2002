/*
 * Receives touches and each newly measured scan square from overlay views.
 */
package com.renrovio.space.facecamera;

import android.graphics.Rect;

public interface ScanSizeChanage {
    void touch();

    void scanSizeChange(Rect rect);
}
