/*
 * Exercises the face kiosk under Robolectric, with startFaceServer run once for the class and
 * camera permission granted before each test. Frames are built by frame and fed through the shadow
 * camera's preview callback, and ShadowFaceDetector replaces the native detector, reporting a face
 * by brightness spread. The tests cover the banner, version dialog and double-back exit, the
 * offline dialog, greeting and then logging a registered face into Unity, and a frame left queued
 * while the kiosk stops.
 */
package com.renrovio.space.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renrovio.space.AppTest;
import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.unity3d.player.UnityPlayerActivity;
import com.velnelio.library_common.utils.ThreadPoolManager;
import com.velnelio.library_common.widght.DoubleButtonDialog;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face kiosk opened by intent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FaceLoginActivityTest.ShadowYuvImage.class, HomeFaceActivityTest.ShadowFaceDetector.class})
public class HomeFaceActivityTest extends AppTest {

    @BeforeClass
    public static void faces() throws InterruptedException {
        startFaceServer();
    }

    @Before
    public void cameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    @Test
    public void kioskShowsBannerAndCameraOffersTheNewVersionAndExitsOnSecondBack() {
        HomeFaceActivity home = start(HomeFaceActivity.class);
        assertEquals(2, ((Banner<?, ?>) home.findViewById(R.id.banner)).getRealCount());
        assertTrue(shadowOf(frontCamera(home)).isPreviewing());
        waitFor("the face server", home.webSocketClient::isOpen);

        // The dialog is polled rather than read at once because the version answer arrives after
        // the activity starts; the type check keeps any other dialog shown meanwhile from
        // matching.
        waitFor("the version check", () -> dialog() instanceof DoubleButtonDialog && dialog().isShowing());
        assertEquals("发现新版本", ((TextView) dialog().findViewById(R.id.update_title_dialog)).getText().toString());

        // The first back only shows a prompt; exitOf wraps the second, which finishes the
        // activity.
        home.onBackPressed();
        assertEquals("再按一次退出", toast());
        exitOf(home::onBackPressed);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutNetworkTheKioskSaysSoAndCloses() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeFaceActivity home = start(HomeFaceActivity.class);
        AlertDialog noNetwork = (AlertDialog) dialog();
        assertEquals("无网络连接，请打开网络再使用！", ((TextView) noNetwork.findViewById(android.R.id.message)).getText().toString());
        Camera camera = frontCamera(home);
        shadowOf(camera).invokePreviewCallback(frame(camera, 0, 0, 1, 1)); // a face, and no socket to send it on
        // Waiting for sendingSocket to clear shows the kiosk let the frame go instead of staying
        // busy.
        waitFor("the frame to be dropped", () -> !home.sendingSocket);
        noNetwork.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(home.isFinishing());
    }

    @Test
    public void memberIsGreetedAndAfterLoginButtonLoggedIntoUnityAndPlainFrameDoesNothing() throws Exception {
        // A face is first registered for a logged-in member through settings, so the kiosk has
        // someone to recognise.
        JSONObject member = register("1", "13900000811", null, null, null);
        login(member);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.faceregist_rl);
        FaceLoginActivity face = follow(setting, FaceLoginActivity.class);
        Camera own = frontCamera(face);
        waitFor("the face server", face.webSocketClient::isOpen);
        click(face, R.id.takephoto_tv);
        shadowOf(own).invokePreviewCallback(frame(own, .45, .2, .9, .8)); // the part of the frame that the scan window sends
        awaitToast("人脸注册成功");
        // Clearing the saved user and the toasts makes the kiosk start logged out, so the later
        // login can be told apart from this one.
        UserInfoInstance.getInstance().reset();
        ShadowToast.reset();

        HomeFaceActivity home = start(HomeFaceActivity.class);
        Camera camera = frontCamera(home);
        waitFor("the face server", home.webSocketClient::isOpen);
        // A plain grey frame has no brightness spread, so the detector finds no face and nothing
        // is sent.
        shadowOf(camera).invokePreviewCallback(frame(camera));
        waitFor("the plain frame", () -> !home.sendingSocket);
        Thread.sleep(2100); // the kiosk takes one frame in 2 s
        shadowOf(camera).invokePreviewCallback(frame(camera, 0, 0, 1, 1));
        // The greeting is matched in the websocket log by a response carrying this member's id as
        // faceId.
        waitFor("the greeting", () -> !home.sendingSocket && ShadowLog.getLogsForTag("websocket").stream()
                .anyMatch(l -> l.msg.startsWith("response =") && l.msg.contains("\"faceId\":\"" + member.getString("memberId") + "\"")));
        assertEquals("你好，13900000811，欢迎回来！", toast());
        assertFalse(UserInfoInstance.getInstance().hasLogin());
        assertTrue(ShadowLog.getLogsForTag("websocket").stream().noneMatch(l -> l.msg.replace("\\/", "/").contains("/9j/"))); // no JPEG in the log

        // With the login button pressed, the next recognised face is expected to open Unity with
        // the member's token instead of only greeting.
        click(home, R.id.login_btn);
        Thread.sleep(2100);
        shadowOf(camera).invokePreviewCallback(frame(camera, 0, 0, 1, 1));
        Intent unity = awaitStarted(home, UnityPlayerActivity.class);
        assertEquals(member.getString("token"), unity.getStringExtra("token"));
        assertEquals("登录成功", toast());
    }

    @Test
    public void frameQueuedWhileTheKioskStopsLeavesLaterFramesFree() {
        ActivityController<HomeFaceActivity> controller = Robolectric.buildActivity(HomeFaceActivity.class).setup();
        HomeFaceActivity home = controller.get();
        Camera camera = frontCamera(home);
        CountDownLatch busy = new CountDownLatch(1);
        // Each task blocks on the latch, so the frame's work cannot start until the kiosk has
        // stopped; i runs from 0 to the processor count inclusive, e.g. nine tasks on eight
        // processors.
        for (int i = 0; i <= Runtime.getRuntime().availableProcessors(); i++) { // every worker of the pool
            ThreadPoolManager.getInstance().execute(() -> {
                try { busy.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
            });
        }
        shadowOf(camera).invokePreviewCallback(frame(camera, 0, 0, 1, 1));
        // Stopping before the latch opens means the queued frame runs against a stopped kiosk.
        controller.pause().stop();
        busy.countDown();
        controller.restart().resume();
        // The flag clearing shows the frame taken during the stop leaves later frames free to be
        // sent after resume.
        waitFor("the queued frame to be dropped", () -> !home.sendingSocket);
    }

    /** An NV21 frame: plain grey, or a face (light, its middle half dark) filling the box l, t, r, b (fractions of the frame). */
    private static byte[] frame(Camera camera, double... box) {
        // The size follows NV21: a luma plane of width*height bytes and chroma half that size,
        // e.g. 640x480 gives 460800 bytes.
        Camera.Size s = camera.getParameters().getPreviewSize();
        byte[] f = new byte[s.width * s.height * 3 / 2];
        // Filling with 128 gives grey luma and neutral chroma, which is the whole plain frame when
        // no box is passed; only the luma plane is drawn below.
        Arrays.fill(f, (byte) 128);
        for (int y = 0; box.length > 0 && y < s.height; y++) {
            for (int x = 0; x < s.width; x++) {
                // u and v place the pixel inside the box on a 0 to 1 scale; e.g. box 0,0,1,1 on a
                // 640-wide frame gives u = 0.5 at x = 320, inside the dark middle half.
                double u = ((double) x / s.width - box[0]) / (box[2] - box[0]), v = ((double) y / s.height - box[1]) / (box[3] - box[1]);
                // Dark 30 in the middle and light 220 around it gives a spread of 190, well over
                // the detector's 64.
                f[y * s.width + x] = (byte) (u > .25 && u < .75 && v > .25 && v < .75 ? 30 : 220);
            }
        }
        return f;
    }

    /** Robolectric has no face detector (native): one face where the picture's brightness spreads over more than a quarter of the range, none in a plain one. */
    @Implements(FaceDetector.class)
    public static class ShadowFaceDetector {
        @Implementation
        protected int fft_detect(Bitmap bitmap) {
            int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int min = 255, max = 0;
            for (int p : px) {
                int l = ((p >> 16 & 0xff) + (p >> 8 & 0xff) + (p & 0xff)) / 3;
                min = Math.min(min, l);
                max = Math.max(max, l);
            }
            // A spread above 64 of 255 counts as one face; a uniform frame gives 0 and so no face.
            return max - min > 64 ? 1 : 0;
        }
    }
}
