/*
 * Follows a student from a contest screen to the post screen: posting without an image or a theme
 * is refused, a camera photo is taken through the image grid and uploaded, and the post then
 * succeeds. The test checks on the server that the stored image is a JPEG 1000 pixels wide, then
 * pages through the contest list until the new work's row appears.
 */
package com.renrovio.space.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A student posts a camera photo to a contest; the work then shows in the contest's list. */
public class PostWorkActivityTest extends AppTest {

    @Test
    public void cameraPhotoIsCompressedUploadedAndPosted() throws Exception {
        JSONObject student = register("2", "13722030001", "吴小北", "1", "11");
        login(student);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BigRingActivity ring = start(BigRingActivity.class, new Intent().putExtra("id", 1).putExtra("title", "春日绘画大赛"));
        click(ring, R.id.right_iv);
        PostWorkActivity post = follow(ring, PostWorkActivity.class);
        assertEquals("吴小北", text(post, R.id.name_tv));

        click(post, R.id.post_tv);
        assertEquals("请上传作品", toast());
        RecyclerView images = post.findViewById(R.id.gridview);
        // Clicking the first grid cell, then the first item of the dialog it opens, is expected to
        // launch the camera, as the intent checks below show.
        images.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1001, camera.requestCode);
        // A 2000 by 1500 photo is wider than the expected 1000, so the upload must scale it down.
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(80, 160, 220));
        takePhoto(post, camera.intent, photo);
        // The grid growing to two items marks the upload as done.
        waitFor("upload", () -> images.getAdapter().getItemCount() == 2);

        click(post, R.id.post_tv);
        assertEquals("请填写主题", toast());
        type(post, R.id.theme_et, "桃花开了");
        click(post, R.id.post_tv);
        waitFor("posted", post::isFinishing);
        assertEquals("发布成功", toast());
        String img = api("api.php/works/userWorkList", "token", student.getString("token"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("img");
        BitmapFactory.Options sent = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough for the type and width.
        sent.inJustDecodeBounds = true;
        try (InputStream in = new URL(img).openStream()) {
            BitmapFactory.decodeStream(in, null, sent);
        }
        assertEquals("image/jpeg", sent.outMimeType);
        assertEquals(1000, sent.outWidth);

        RecyclerView works = ring.findViewById(R.id.recyclerview);
        View refresh = ring.findViewById(R.id.refreshlayout);
        // The list is refreshed, then paged forward until the new title shows; while a dialog is
        // showing the check just waits.
        pull(refresh, 200);
        waitFor("listed", () -> {
            if (dialog().isShowing()) {
                return false;
            }
            works.scrollToPosition(works.getAdapter().getItemCount() - 1);
            idle(50);
            if (row(works, "桃花开了") != null) {
                return true;
            }
            // Not yet seen: load the next page and try again on the next poll.
            pull(refresh, -200);
            return false;
        });
    }
}
