/*
 * ImageView that clips its drawing to a rectangle with rounded corners covering the whole view.
 */
package com.velnelio.library_common.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * describe：圆角图片, corner radius in px set with setRadius
 */

public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radius in px; 0 by default, which clips to a plain rectangle.
     */
    private int radius;

    public RoundImageView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Redraws so the new radius takes effect without waiting for another layout.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
