/*
 * Tests binding on UserBindActivity for each role. A parent gives a name and creates a temporary
 * student whose number fills the first slot. A student picks school, class and year from server
 * drop-downs and lands in the Unity player. A teacher binds without a year and can then reset back
 * to login. The form's toasts are checked in the order it validates, and reopening the screen
 * shows a saved binding locked.
 */
package com.renrovio.space.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.unity3d.player.UnityPlayerActivity;
import com.velnelio.library_common.basemvp.ActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bind the account on UserBindActivity; bound accounts route by role. */
public class UserBindActivityTest extends AppTest {

    /** As in a new process: the finished activities of earlier tests were destroyed (Robolectric keeps them). */
    @Before
    public void earlierActivitiesGone() {
        // Clears the activity list that ActivityManager keeps, read through reflection, so only
        // activities from this test are in it.
        ReflectionHelpers.<List<?>>getField(ActivityManager.getInstance(), "activities").clear();
    }

    /** Opens the drop-down under the anchor and taps the row with that name once the list is there. */
    private static void pick(UserBindActivity a, int anchor, String name) {
        click(a, anchor);
        // Polls because the rows come from the server; after the click the anchor must show the
        // chosen name.
        waitFor(name, () -> popupRow(a, name) != null);
        popupRow(a, name).performClick();
        idle(10);
        assertEquals(name, text(a, anchor));
    }

    private static View popupRow(UserBindActivity a, String name) {
        // Searches every root view the window manager holds, because the drop-down is shown in a
        // window of its own.
        for (View w : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            ViewGroup list = w.findViewById(R.id.recyclerview);
            if (list != null && row(list, name) != null) {
                return row(list, name);
            }
        }
        return null;
    }

    @Test
    public void parentCreatesTemporaryStudentBindsItAndSeesTheChildrenList() {
        JSONObject parent = register("1", "13977600001", null, null, null);
        login(parent);
        UserBindActivity bind = start(UserBindActivity.class);
        // Back is refused until binding is done: a toast is shown and the activity stays open.
        bind.onBackPressed();
        assertEquals("请完成绑定操作", toast());
        assertFalse(bind.isFinishing());
        click(bind, R.id.bind_tv);
        assertEquals("请填写姓名", toast());
        type(bind, R.id.realname_et, "郑丽");
        click(bind, R.id.bind_tv);
        assertEquals("请至少填写一个学号", toast());

        // The temporary-student dialog registers the typed number and password. The wait ends only
        // when that number appears in the first student-number field.
        click(bind, R.id.to_short_register_tv);
        Dialog temp = dialog();
        ((EditText) temp.findViewById(R.id.mobile_et)).setText("S97760001");
        ((EditText) temp.findViewById(R.id.password_et)).setText("kid2024");
        temp.findViewById(R.id.regist_tv).performClick();
        waitFor("student number", () -> text(bind, R.id.student_num1_et).equals("S97760001"));
        click(bind, R.id.bind_tv);
        awaitStarted(bind, MainActivity.class);
        assertEquals("绑定成功", toast());
        // The server's children list must show the new student as the parent's first child.
        JSONArray children = api("api.php/user/getChildrenList", "token", parent.getString("token")).getJSONArray("data");
        assertEquals("S97760001", children.getJSONObject(0).getString("number"));

        UserBindActivity again = start(UserBindActivity.class);
        waitFor("children", () -> text(again, R.id.student_num1_et).equals("S97760001"));
        // Reopening shows the bound number disabled and hides the temporary-register link.
        assertFalse(again.findViewById(R.id.student_num1_et).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.to_short_register_tv).getVisibility());
    }

    @Test
    public void studentPicksSchoolClassAndYearFromTheServerAndGoesToUnity() {
        login(register("2", "S97760002", null, null, null));
        UserBindActivity bind = start(UserBindActivity.class);
        click(bind, R.id.class_tv);
        assertEquals("请先选择学校", toast());
        type(bind, R.id.realname_et, "孙悦");
        click(bind, R.id.bind_tv);
        assertEquals("请选择学校", toast());
        pick(bind, R.id.school_tv, "实验中学");
        pick(bind, R.id.class_tv, "初一1班");
        // Changing the school clears the chosen class, so binding then asks for a class again.
        pick(bind, R.id.school_tv, "阳光小学");
        assertEquals("", text(bind, R.id.class_tv));
        click(bind, R.id.bind_tv);
        assertEquals("请选择班级", toast());
        pick(bind, R.id.class_tv, "三年级2班");
        click(bind, R.id.bind_tv);
        assertEquals("请选择学籍", toast());
        // Students must also pick a year before binding. The teacher test shows xueji_rl hidden,
        // and there the class is enough.
        pick(bind, R.id.xueji_tv, "2024级");
        click(bind, R.id.bind_tv);
        awaitStarted(bind, UnityPlayerActivity.class);
        // Binding sets isBind to 1 both locally and on the server, and stores the class name as
        // grade.
        assertEquals(1, UserInfoInstance.getInstance().getIsBind());
        JSONObject me = api("api.php/Index/login", "mobile", "S97760002", "password", "pass1234").getJSONObject("data");
        assertEquals(1, me.getIntValue("isBind"));
        assertEquals("三年级2班", me.getString("grade"));
    }

    @Test
    public void teacherBindsWithoutYearThenResetReturnsToLogin() {
        login(register("3", "13977600003", null, null, null));
        UserBindActivity bind = start(UserBindActivity.class);
        assertEquals(View.GONE, bind.findViewById(R.id.xueji_rl).getVisibility());
        type(bind, R.id.realname_et, "钱老师");
        pick(bind, R.id.school_tv, "阳光小学");
        pick(bind, R.id.class_tv, "三年级1班");
        click(bind, R.id.bind_tv);
        awaitStarted(bind, MainActivity.class);

        UserBindActivity again = start(UserBindActivity.class);
        // Reset finishes the screen and opens LoginActivity.
        click(again, R.id.reset_tv);
        assertTrue(again.isFinishing());
        follow(again, LoginActivity.class);
    }
}
