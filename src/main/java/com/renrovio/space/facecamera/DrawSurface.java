/*
 * Draws the same scan overlay as a plain View: a white mask around a centered square, corner
 * brackets sized through dp2px, a hint text, and a scan line that onDraw always paints. The
 * animation runs through a Handler on the thread that built the view. MyRunnable advances lineTop,
 * calls invalidate so onDraw repaints, and reposts itself every interval milliseconds. Attaching
 * or startScan restarts that chain, and detaching removes it. onMeasure computes the square,
 * resets the line and reports the rect to a listener of the nested ScanSizeChanage type.
 */
package com.renrovio.space.facecamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.log.LogUtil;

public class DrawSurface extends View {

    private static String TAG = DrawSurface.class.getName();

    /**
     * Converted through CommUtil.dp2px, unlike the fixed pixel sizes in CustomSurfaceView.
     */
    int borderWidth = CommUtil.dp2px(3);
    int borderSize = CommUtil.dp2px(30);
    String text = "请正对手机，确保光线充足";//提示文字

    RectF cropRectF;
    private float textWidth;
    Paint bgPaint, scanPaint, textPaint, layerPaint;
    int scanWidth;
    Rect rect;
    private int mWidth, mHeight;
    int lineSize = 2;
    int moveDistance = 7;
    long interval = 50;
    private Context mContext;

    public DrawSurface(Context context) {
        super(context);
        init(context);
    }

    public DrawSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        rect = new Rect();
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#ffffff"));
        scanPaint = new Paint();
        scanPaint.setColor(Color.parseColor("#8481FB"));
        layerPaint = new Paint();
        layerPaint.setColor(Color.parseColor("#408481FB"));
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(CommUtil.dp2px(18));
        textWidth = textPaint.measureText(text);
        // new Handler() binds to the Looper of the constructing thread, so MyRunnable and its
        // invalidate calls run there; building the view on a thread without a Looper throws.
        mHandler = new Handler();
        mRunnable = new MyRunnable();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Same geometry as CustomSurfaceView: a 1080x1920 view gives a 648-pixel square spanning
        // 216..864 by 528..1176.
        scanWidth = mWidth * 3 / 5;
        rect.left = mWidth / 2 - scanWidth / 2;
        rect.top = mHeight / 2 - scanWidth * 2 / 3;
        rect.right = rect.left + scanWidth;
        rect.bottom = rect.top + scanWidth;
        // Restarts the scan line at the top of the new square.
        lineTop = rect.top;
        if (null != scanSizeChanage) {
            scanSizeChanage.scanSizeChange(rect);
        }
        LogUtil.d("CameraPreManager" + " - onMeasure   mWidth * mHeight" + mWidth + " * " + mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != scanSizeChanage) {
            scanSizeChanage.touch();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);
        drawScanFrame(canvas);
        drawScanLine(canvas);
        // Baseline sits at half of rect.top, centered horizontally by the width measured in init.
        canvas.drawText(text, (mWidth - textWidth) / 2, rect.top / 2, textPaint);
    }

    private void drawBg(Canvas canvas) {
        canvas.drawRect(new Rect(0, 0, rect.left, mHeight), bgPaint);
        canvas.drawRect(new Rect(0, 0, mWidth, rect.top), bgPaint);
        canvas.drawRect(new Rect(rect.right, 0, mWidth, mHeight), bgPaint);
        canvas.drawRect(new Rect(0, rect.bottom, mWidth, mHeight), bgPaint);
    }

    private void drawScanFrame(Canvas canvas) {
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
        canvas.drawRect(rect.left, lineTop, rect.right, lineTop + lineSize, scanPaint);
        // Shades the square from below the line down to rect.bottom.
        canvas.drawRect(rect.left, lineTop + lineSize, rect.right, rect.bottom, layerPaint);
    }

    Handler mHandler;
    MyRunnable mRunnable;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation starts automatically on attach, and the chain keeps reposting itself until
        // detach. A chain that startScan began before is removed first, so only one runs.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mHandler) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void startScan() {
        // Restarts the sweep at the top of the square.
        lineTop = rect.top;
        if (null != mHandler) {
            // MyRunnable reposts itself, so the pending post is removed first to keep a single
            // chain running.
            mHandler.removeCallbacks(mRunnable);
        }
        mHandler.postDelayed(mRunnable, interval);
    }

    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Example: rect.top 528, bottom 1176, step 7 climbs to 1172, then wraps to 528 because
            // 1179 is not below 1176.
            if (lineTop + moveDistance < rect.bottom) {
                lineTop = lineTop + moveDistance;
            } else {
                lineTop = rect.top;
            }
            invalidate();
            // Self-reposting keeps the animation alive until removeCallbacks runs on detach,
            // attach or startScan.
            mHandler.postDelayed(mRunnable, interval);
        }
    }

    /**
     * Inside this class the name resolves to the nested DrawSurface.ScanSizeChanage, which shadows
     * the package-level interface, so a listener must implement the nested one.
     */
    ScanSizeChanage scanSizeChanage;

    public void setScanSizeChanage(ScanSizeChanage scanSizeChanage) {
        this.scanSizeChanage = scanSizeChanage;
    }

    /**
     * A distinct type from the package-level ScanSizeChanage even though its methods match.
     */
    public interface ScanSizeChanage {
        void touch();

        void scanSizeChange(Rect rect);
    }
}
