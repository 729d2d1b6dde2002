/*
 * Draws a full-width scan line sweeping down its own transparent surface and shades the area below
 * it, with no mask or brackets. startThread makes the view visible, resets the line, and, once the
 * surface exists, starts a worker whose loop moves lineTop and repaints every interval
 * milliseconds. Until the surface exists it only registers the callback, and surfaceCreated calls
 * startThread again to start the worker. stopThread ends the loop and hides the view.
 */
package com.renrovio.space.facecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ScanSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    String text = "请正对手机，确保光线充足";
    private float textWidth;

    Paint scanPaint, layerPaint;
    private int mWidth, mHeight;
    int lineHeight = 2;
    int moveDistance = 4;
    long interval = 50;

    private Bitmap bitmap;

    private ScanSizeChanage scanSizeChanage;

    public ScanSurfaceView(Context context) {
        super(context);
        init();
    }

    public ScanSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setScanSizeChanage(ScanSizeChanage scanSizeChanage) {
        this.scanSizeChanage = scanSizeChanage;
    }

    /**
     * No callback is registered here, so nothing draws until startThread has been called once.
     */
    private void init() {
        scanPaint = new Paint();
        scanPaint.setColor(Color.parseColor("#8481FB"));
        layerPaint = new Paint();
        layerPaint.setColor(Color.parseColor("#408481FB"));
        // Layers above another SurfaceView's media layer, and the transparent clear lets it show
        // through outside the shaded part.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void draw() {
        // lockCanvas gives null while the surface is not ready, and that frame is skipped.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        // Wipes the previous frame, because a locked canvas may keep old contents.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRect(0, lineTop, mWidth, lineTop + lineHeight, scanPaint);
        // The shading runs from just below the line to the bottom edge of the view.
        canvas.drawRect(0, lineTop + lineHeight, mWidth, mHeight, layerPaint);
        getHolder().unlockCanvasAndPost(canvas);
    }

    private boolean surfaceCread = false;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCread = true;
        // Re-entering startThread with the flag now true is what actually starts the worker.
        startThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCread = false;
        // Ends the run loop once the surface is gone.
        drawing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    int lineTop;

    private Thread thread;

    public void startThread() {
        // A SurfaceView's surface exists only while the view is visible, so this lets the surface
        // be created.
        setVisibility(VISIBLE);
        drawing = true;
        lineTop = 0;
        if (surfaceCread) {
            // At most one worker runs, because a live thread is reused rather than joined by a
            // second one.
            if (thread == null || !thread.isAlive()) {
                thread = new Thread(this);
                thread.start();
            }
        } else {
            getHolder().addCallback(this);
        }
    }

    public void stopThread() {
        drawing = false;
        // GONE releases the surface and triggers surfaceDestroyed, so the next startThread goes
        // back through the callback path.
        setVisibility(GONE);
    }

    /**
     * volatile so the worker sees the false set by stopThread or surfaceDestroyed.
     */
    volatile boolean drawing = true;

    @Override
    public void run() {
        while (drawing) {
            // Example: with mHeight 1000 and step 4, the line climbs to 996, then wraps to 0,
            // giving 250 steps or 12.5 s per sweep.
            if (lineTop + moveDistance < mHeight) {
                lineTop = lineTop + moveDistance;
            } else {
                lineTop = 0;
            }
            draw();
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // An interrupt only logs, and the loop goes on while drawing stays true.
                e.printStackTrace();
            }
        }
    }
}
