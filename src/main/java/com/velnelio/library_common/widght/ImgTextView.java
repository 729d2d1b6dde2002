/*
 * Vertical layout built in code: a 40 dp centre-cropped image above a 13 sp caption, both
 * horizontally centred. setText and setImage fill the two children after construction.
 */
package com.velnelio.library_common.widght;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.GlideUtils;

/**
 * describe：上图下文
 */

public class ImgTextView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;

    public ImgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CommUtil.dp2px(40) is used for both sides, so the image slot stays square whatever
        // picture loads into it.
        addView(imageView, new LayoutParams(CommUtil.dp2px(40), CommUtil.dp2px(40)));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = CommUtil.dp2px(5);
        addView(textView, lp);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setImage(String imageUrl) {
        // Delegates loading to GlideUtils with the view's own context.
        GlideUtils.display(getContext(), imageUrl, imageView);
    }
}
