package com.renrovio.space.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.model.UserInfoResBean;
import com.renrovio.space.model.user.UserInfoInstance;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpTmainExploreTest extends AppTest {

    public void tabsX() throws Exception {
        JSONObject u = api("api.php/Index/register", "role", "3", "mobile", "13911110001", "password", "abc123").getJSONObject("data");
        System.out.println("REG " + api("api.php/User/userBind", "token", u.getString("token"), "realName", "王老师", "schoolId", "1", "classId", "11"));
        u = api("api.php/User/getUserInfo", "memberId", u.getString("memberId")).getJSONObject("data");
        UserInfoInstance.getInstance().setUserInfo(u.toJavaObject(UserInfoResBean.DataBean.class));
        SplashActivity s = start(SplashActivity.class);
        dialog().findViewById(R.id.btn_confirm_dialog).performClick();
        MainActivity m = follow(s, MainActivity.class);
        int[] tabs = {R.id.tab0_tv, R.id.tab1_tv, R.id.tab2_tv, R.id.tab3_tv};
        for (int i = 0; i < 4; i++) {
            click(m, tabs[i]);
            for (int k = 0; k < 30; k++) { idle(100); Thread.sleep(50); }
            List<String> texts = new ArrayList<>();
            collect(m.getWindow().getDecorView(), texts);
            System.out.println("TAB " + i + " " + texts);
            save(m.getWindow().getDecorView(), new File("/tmp/tmain-tab" + i + ".png"));
        }
    }

    public void avatarAndMistakes() throws Exception {
        JSONObject t = register("1", "13911110002", null, null, null);
        login(t);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.head_iv);
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult cam = org.robolectric.Shadows.shadowOf(info).getNextStartedActivityForResult();
        android.net.Uri out = cam.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) { photo.compress(Bitmap.CompressFormat.PNG, 100, f); }
        org.robolectric.Shadows.shadowOf(info).receiveResult(cam.intent, android.app.Activity.RESULT_OK, null);
        for (int k = 0; k < 40; k++) { idle(100); Thread.sleep(50); }
        type(info, R.id.realname_et, "秦妈妈");
        click(info, R.id.save_tv);
        for (int k = 0; k < 20; k++) { idle(100); Thread.sleep(50); }
        System.out.println("AVATAR toast=" + toast() + " " + api("api.php/User/getUserInfo", "memberId", t.getString("memberId")));
        ModifyPswActivity psw = start(ModifyPswActivity.class);
        type(psw, R.id.old_password_et, "wrongpw1");
        type(psw, R.id.password_et, "newpass88");
        type(psw, R.id.repassword_et, "newpass88");
        click(psw, R.id.confirm_tv);
        for (int k = 0; k < 20; k++) { idle(100); Thread.sleep(50); }
        System.out.println("PSW toast=" + toast());
        MainActivity m = start(MainActivity.class);
        click(m, R.id.tab3_tv);
        for (int k = 0; k < 30; k++) { idle(100); Thread.sleep(50); }
        List<String> texts = new ArrayList<>();
        collect(m.getWindow().getDecorView(), texts);
        System.out.println("PARENT MINE " + texts);
        save(m.getWindow().getDecorView(), new File("/tmp/tmain-parent-mine.png"));
    }

    @Test
    public void studentTabs() throws Exception {
        JSONObject st = register("2", "13911110003", "秦小宝", "1", "11");
        api("api.php/Diary/addDiary", "token", st.getString("token"), "content", "今天和同学一起做了风筝，很开心");
        login(st);
        MainActivity m = start(MainActivity.class);
        for (int i = 0; i < 4; i++) {
            tab(m, i);
            for (int k = 0; k < 30; k++) { idle(100); Thread.sleep(50); }
            List<String> texts = new ArrayList<>();
            collect(m.getWindow().getDecorView(), texts);
            System.out.println("STAB " + i + " " + texts);
            save(m.getWindow().getDecorView(), new File("/tmp/tmain-stab" + i + ".png"));
        }
    }

    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static void save(View v, File file) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        v.draw(c);
        try (FileOutputStream o = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
