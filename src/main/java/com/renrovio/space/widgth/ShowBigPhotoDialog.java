/*
 * Opens an image from a URL in a full-screen dialog whose view can be zoomed. The constructor
 * loads the image through the shared Glide helper into the zoom view and sizes a transparent
 * window; showDialog then toggles visibility.
 */
package com.renrovio.space.widgth;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renrovio.space.R;
import com.velnelio.library_common.utils.GlideUtils;

public class ShowBigPhotoDialog extends Dialog {


    public ShowBigPhotoDialog(Context context, int themeResId, String imageUrl) {
        super(context, themeResId);
        init(context, imageUrl);
    }

    public void init(Context context, String imageUrl) {
        View v = LayoutInflater.from(context).inflate(R.layout.show_bigphoto_dialog, null);
        ZoomImageView zoomImageView = v.findViewById(R.id.zoomimage);
        // Glide loads asynchronously, so the image may appear only after the window is already on
        // screen.
        GlideUtils.display(context, imageUrl, zoomImageView);
        setContentView(v);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // Transparent window background, so only the layout's own content is drawn.
        dialogWindow.setBackgroundDrawableResource(R.color.common_transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT in both directions, so the window fills the screen and the image has the
        // full area to zoom in.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * A call while the dialog is showing closes it instead.
     */
    public void showDialog() {
        if (!this.isShowing()) {
            this.show();
        } else {
            this.dismiss();
        }
    }
}
