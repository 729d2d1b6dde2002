package com.velnelio.library_common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * describe：图片加载
 */

public class GlideUtils {
    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads url as a bitmap into imageView and keeps url as the view's tag, where click handlers
     * read it back.
     */
    public static void displayBitmap(String url, ImageView imageView) {
        imageView.setTag(url);
        Glide.with(imageView.getContext()).asBitmap().load(url).into(imageView);
    }
}
