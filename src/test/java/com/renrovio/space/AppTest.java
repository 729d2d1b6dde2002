package com.renrovio.space;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.model.UserInfoResBean;
import com.renrovio.space.facecamera.CameraPreManager;
import com.renrovio.space.model.user.UserInfoInstance;
import com.unity3d.player.UnityPlayerActivity;
import com.velnelio.library_common.basemvp.ActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;
import stubserver.FaceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the server stand-in, started once for all tests on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = AppServer.start(0);
        }
        System.setProperty("space.server", server.url());
    }

    protected static FaceServer faceServer;

    /** Starts the face server stand-in once on 127.0.0.1 and sets space.faceServer (before the face screens read it). */
    protected static void startFaceServer() throws InterruptedException {
        if (faceServer == null) {
            faceServer = FaceServer.start(0);
            System.setProperty("space.faceServer", faceServer.url());
        }
    }

    /** Stands in for the front camera: the preview surface gets its size, so the app opens the camera, which is returned. */
    protected static Camera frontCamera(Activity a) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        SurfaceView preview = a.findViewById(R.id.camearpreview);
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, preview.getWidth(), preview.getHeight());
        return ReflectionHelpers.getField(CameraPreManager.getInstance(), "camera");
    }

    @Before
    public void loggedOut() {
        UserInfoInstance.getInstance().reset();
        ActivityManager.getInstance().finishAllActivity();
        // each test has its own app folders, which FileProvider would otherwise keep from the first test
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Lets the server answers of this test arrive in this test, not in the next one. */
    @After
    public void settle() {
        for (int i = 0; i < 10; i++) {
            idle(50);
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), failing after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        intent.setClassName("com.renrovio.space", c.getName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next activity that a started, or null. */
    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts the activity that a has just asked for, checking its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity a, Class<T> expected) {
        Intent next = nextStarted(a);
        assertTrue("no activity started by " + a.getClass().getSimpleName(), next != null);
        assertTrue("started " + next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        idle(10);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm button of the latest two-button dialog. */
    protected static void confirm() {
        dialog().findViewById(R.id.btn_confirm_dialog).performClick();
    }

    /** Calls the server stand-in directly (form POST), for setting up accounts a test needs. */
    protected static JSONObject api(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers an account on the server stand-in; bound to the school and class (roles 2, 3) when classId is given. */
    protected static JSONObject register(String role, String mobile, String realName, String schoolId, String classId) {
        JSONObject u = api("api.php/Index/register", "mobile", mobile, "password", "pass1234", "role", role).getJSONObject("data");
        if (classId != null) {
            api("api.php/User/userBind", "token", u.getString("token"), "realName", realName, "schoolId", schoolId, "classId", classId, "semesterId", "1");
            u.put("realName", realName);
        }
        return u;
    }

    /** Makes the account the logged-in user, as a login answer does. */
    protected static void login(JSONObject user) {
        UserInfoInstance.getInstance().setUserInfo(user.toJavaObject(UserInfoResBean.DataBean.class));
    }

    /** Drags a finger dy pixels over the view (down: pull to refresh; up: load more). */
    protected static void pull(View v, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** The shown row of the list that has a text containing part, or null. */
    protected static View row(ViewGroup list, String part) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), part)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), part)) {
                return true;
            }
        }
        return false;
    }

    /** Starts LoginActivity as the splash does; the first-run guide it opens is taken off the started list. */
    protected static com.renrovio.space.ui.LoginActivity startLogin() {
        com.renrovio.space.ui.LoginActivity login = start(com.renrovio.space.ui.LoginActivity.class);
        nextStarted(login);
        return login;
    }

    /** The next activity that a starts (once the server has answered), checking its class. */
    protected static Intent awaitStarted(Activity a, Class<?> expected) {
        waitFor(expected.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = nextStarted(a);
        assertTrue("started " + next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return next;
    }

    protected static <T extends Activity> T awaitFollow(Activity a, Class<T> expected) {
        waitFor(expected.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
        return follow(a, expected);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void awaitToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Runs the action while the server can't be reached (a closed port here) and waits for the lost-connection toast. */
    protected static void withoutServer(Runnable action) {
        System.setProperty("space.server", "http://127.0.0.1:1/");
        try {
            action.run();
            awaitToast("连接失败，请检查您的网络连接");
        } finally {
            System.setProperty("space.server", server.url());
        }
    }

    /** Shows tab index (0-3) of the main screen and returns its fragment's view. */
    protected static View tab(com.renrovio.space.ui.MainActivity main, int index) {
        click(main, new int[]{R.id.tab0_tv, R.id.tab1_tv, R.id.tab2_tv, R.id.tab3_tv}[index]);
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.main_vp);
        return ((com.renrovio.space.adapter.MainFragmentAdapter) pager.getAdapter()).getCurFragment().getView();
    }

    /** Checks that a has opened Unity, logged in with the token. */
    protected static void assertUnity(Activity a, String token) {
        Intent unity = nextStarted(a);
        assertEquals(UnityPlayerActivity.class.getName(), unity.getComponent().getClassName());
        assertEquals(token, unity.getStringExtra("token"));
        assertTrue(unity.getBooleanExtra("loginSuccess", false));
    }

    /** Does the camera's part: writes the photo where the capture intent asks and hands back RESULT_OK. */
    protected static void takePhoto(Activity a, Intent capture, Bitmap photo) throws IOException {
        try (OutputStream o = a.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Runs r, which must end the process; System.exit is stopped and its "exit <status>" returned. */
    protected static String exitOf(Runnable r) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
        } catch (SecurityException exit) {
            return exit.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        throw new AssertionError("did not exit");
    }
}
