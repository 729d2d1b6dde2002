/*
 * Draws a translucent scanning overlay on its own surface. The overlay has a white mask around a
 * centered square window, corner brackets, a hint text above the square, and an optional moving
 * scan line. onMeasure fixes the square in rect and reports it to the listener, and every frame is
 * painted from that shared rect. surfaceCreated sets the surface flag and paints a static frame.
 * startThread then launches a worker whose run loop moves lineTop and repaints every interval
 * milliseconds until drawing turns false. stopThread and surfaceDestroyed both end that loop.
 */
package com.renrovio.space.facecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 自定义扫描框视图
 */
public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * borderWidth is the thickness and borderSize the arm length, in pixels, of each corner
     * bracket drawn just outside rect.
     */
    int borderWidth = 10, borderSize = 100;
    String text = "请正对手机，确保光线充足";//提示文字

    RectF cropRectF;
    private float textWidth;
    Paint bgPaint, scanPaint, textPaint, layerPaint;
    int scanWidth;
    /**
     * rect is the scan square; until the first onMeasure it is all zeros, so anything drawn
     * earlier uses an empty square.
     */
    Rect rect;
    private int mWidth, mHeight;
    int lineSize = 2;
    /**
     * Each run tick moves the line down by moveDistance pixels, then sleeps interval milliseconds.
     */
    int moveDistance = 7;
    long interval = 50;

    private Bitmap bitmap;

    private ScanSizeChanage scanSizeChanage;

    public CustomSurfaceView(Context context) {
        super(context);
        init();
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setScanSizeChanage(ScanSizeChanage scanSizeChanage) {
        this.scanSizeChanage = scanSizeChanage;
    }

    private void init() {
        rect = new Rect();
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#ffffff"));
        scanPaint = new Paint();
        scanPaint.setColor(Color.parseColor("#8481FB"));
        layerPaint = new Paint();
        layerPaint.setColor(Color.parseColor("#408481FB"));
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(45);
        textWidth = textPaint.measureText(text);
        // Registering here lets surfaceCreated paint the first static frame without any outside
        // call.
        getHolder().addCallback(this);
        // The surface is layered above another SurfaceView's media layer, and the TRANSLUCENT
        // format lets the cleared, unmasked square show what lies beneath.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a 1080x1920 view gives scanWidth 648 and rect 216..864 by 528..1176, so the
        // square's center sits at 852, above the view's middle.
        scanWidth = mWidth * 3 / 5;
        rect.left = mWidth / 2 - scanWidth / 2;
        rect.top = mHeight / 2 - scanWidth * 2 / 3;
        rect.right = rect.left + scanWidth;
        rect.bottom = rect.top + scanWidth;

        // Puts the scan line back at the top of the newly computed square.
        lineTop = rect.top;
        if (scanSizeChanage != null) {
            // The listener gets the live rect field, which later measures overwrite in place.
            scanSizeChanage.scanSizeChange(rect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scanSizeChanage != null) {
            scanSizeChanage.touch();
        }
        // The touch is reported first, and super's result is returned so event consumption is
        // unchanged.
        return super.onTouchEvent(event);
    }

    private void onceDraw() {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        // A locked canvas may still hold the previous frame, so it is wiped to transparent before
        // each repaint.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawBg(canvas);
        drawScanFrame(canvas);
        // The text is centered horizontally with its baseline halfway between the view top and
        // rect.top, for example at 264 when rect.top is 528.
        canvas.drawText(text, (mWidth - textWidth) / 2, rect.top / 2, textPaint);
        getHolder().unlockCanvasAndPost(canvas);
    }

    private void draw(boolean drawLine) {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawBg(canvas);
        drawScanFrame(canvas);
        if(drawLine)
            drawScanLine(canvas);
        canvas.drawText(text, (mWidth - textWidth) / 2, rect.top / 2, textPaint);
        getHolder().unlockCanvasAndPost(canvas);
    }

    /**
     * Written by the surface callbacks; startThread reads it to choose between starting a worker
     * and waiting for the callback.
     */
    private boolean surfaceCread = false;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCread = true;
        onceDraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCread = false;
        // Ends the run loop once the surface is gone; any draw that still runs gets a null canvas
        // and returns early.
        drawing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void drawBg(Canvas canvas) {
        // The four bands overlap at the corners and together cover everything outside rect,
        // leaving the square itself transparent.
        canvas.drawRect(new Rect(0, 0, rect.left, mHeight), bgPaint);
        canvas.drawRect(new Rect(0, 0, mWidth, rect.top), bgPaint);
        canvas.drawRect(new Rect(rect.right, 0, mWidth, mHeight), bgPaint);
        canvas.drawRect(new Rect(0, rect.bottom, mWidth, mHeight), bgPaint);
    }

    private void drawScanFrame(Canvas canvas) {
        // The eight rects form four L-shaped brackets, a vertical arm and a horizontal arm at each
        // corner, in the order top-left, top-right, bottom-left, bottom-right.
        canvas.drawRect(new Rect(rect.left - borderWidth, rect.top - borderWidth, rect.left, rect.top - borderWidth + borderSize), scanPaint);
        canvas.drawRect(new Rect(rect.left - borderWidth, rect.top - borderWidth, rect.left - borderWidth + borderSize, rect.top), scanPaint);
        canvas.drawRect(new Rect(rect.right + borderWidth - borderSize, rect.top - borderWidth, rect.right + borderWidth, rect.top), scanPaint);
        canvas.drawRect(new Rect(rect.right, rect.top - borderWidth, rect.right + borderWidth, rect.top - borderWidth + borderSize), scanPaint);
        canvas.drawRect(new Rect(rect.left - borderWidth, rect.bottom + borderWidth - borderSize, rect.left, rect.bottom + borderWidth), scanPaint);
        canvas.drawRect(new Rect(rect.left - borderWidth, rect.bottom, rect.left - borderWidth + borderSize, rect.bottom + borderWidth), scanPaint);
        canvas.drawRect(new Rect(rect.right + borderWidth - borderSize, rect.bottom, rect.right + borderWidth, rect.bottom + borderWidth), scanPaint);
        canvas.drawRect(new Rect(rect.right, rect.bottom + borderWidth - borderSize, rect.right + borderWidth, rect.bottom + borderWidth), scanPaint);
    }

    int lineTop;

    private void drawScanLine(Canvas canvas) {
        // The line is drawn first, then layerPaint shades the square from just below the line down
        // to rect.bottom.
        canvas.drawRect(rect.left, lineTop, rect.right, lineTop + lineSize, scanPaint);
        canvas.drawRect(rect.left, lineTop + lineSize, rect.right, rect.bottom, layerPaint);
    }

    private Thread thread;

    /**
     * With an existing surface, it starts a thread unless one still runs. Without one it only
     * registers the callback, and surfaceCreated then draws one static frame.
     */
    public void startThread() {
        drawing = true;
        lineTop = rect.top;
        if (surfaceCread) {
            // A new worker starts only when none is alive, so repeated calls never run two loops
            // at once.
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
        // Paints one last frame from the calling thread with the mask, brackets and text but no
        // scan line.
        draw(false);
    }

    /**
     * volatile so the worker sees the false written by stopThread or surfaceDestroyed from another
     * thread.
     */
    volatile boolean drawing = true;

    @Override
    public void run() {
        while (drawing) {
            // Example: with rect 528..1176 and step 7 the line climbs to 1172, then 1179 fails the
            // test and it wraps to 528, giving 92 steps or about 4.6 s per sweep.
            if (lineTop + moveDistance < rect.bottom) {
                lineTop = lineTop + moveDistance;
            } else {
                lineTop = rect.top;
            }
            draw(true);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // An interrupt only logs; the loop keeps going while drawing stays true.
                e.printStackTrace();
            }
        }
    }
}
