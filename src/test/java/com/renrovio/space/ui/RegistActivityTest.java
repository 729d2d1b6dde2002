/*
 * Drives registration from the login screen, or from a direct start of RegistActivity, with the
 * role chosen on ChooseIdentityActivity and its result passed back by hand. One test covers the
 * verification-code countdown and a full teacher sign-up, checked against the server's login API.
 * Another walks the form's validation toasts in the order the activity checks them. The last
 * checks that the jumpLogin extra sends a finished sign-up to LoginActivity and nothing after it.
 */
package com.renrovio.space.ui;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** Register through RegistActivity and ChooseIdentityActivity. */
public class RegistActivityTest extends AppTest {

    /** Picks the role on ChooseIdentityActivity and hands its result back, as the system does. */
    private static void choose(RegistActivity regist, int role) {
        // Clicking the identity row launches ChooseIdentityActivity, and that launch intent is
        // kept so the same request can be answered later.
        click(regist, R.id.select_sf_ll);
        Intent asked = nextStarted(regist);
        // Robolectric does not run the started activity itself, so the chooser is built here from
        // the captured intent.
        ChooseIdentityActivity choose = buildActivity(ChooseIdentityActivity.class, asked).setup().get();
        click(choose, role);
        // The chooser's own next started intent is taken and dropped here, before its result code
        // and data are read.
        nextStarted(choose);
        // Delivers the chooser's result code and data to RegistActivity together with the original
        // request intent, as the activity-result callback would receive them.
        shadowOf(regist).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    @Test
    public void teacherGetsCodeCountdownAndNewAccountGoesToBind() {
        LoginActivity login = startLogin();
        click(login, R.id.regist_tv);
        RegistActivity regist = follow(login, RegistActivity.class);
        choose(regist, R.id.teacher_rl);
        assertEquals("我是老师", text(regist, R.id.select_sf_tv));
        type(regist, R.id.mobile_et, "13977500001");
        click(regist, R.id.sendcode_tv);
        // Both 60 and 59 are accepted because a second may already have passed by the time the
        // label is read.
        waitFor("countdown", () -> text(regist, R.id.sendcode_tv).matches("(59|60)秒"));
        assertFalse(regist.findViewById(R.id.sendcode_tv).isEnabled());
        // Advancing the clock by 61 seconds, just past a 60-second countdown, must restore the
        // label and re-enable the button.
        idle(61000);
        assertEquals("获取验证码", text(regist, R.id.sendcode_tv));
        assertTrue(regist.findViewById(R.id.sendcode_tv).isEnabled());

        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        type(regist, R.id.password_et, "teach2024");
        click(regist, R.id.regist_tv);
        awaitFollow(regist, UserBindActivity.class);
        assertEquals("注册成功", toast());
        // Logging in through the API proves the account exists, with role "3" coming from the
        // teacher row chosen above.
        assertEquals("3", api("api.php/Index/login", "mobile", "13977500001", "password", "teach2024").getJSONObject("data").getString("role"));
    }

    @Test
    public void checksToastInOrderAndStudentsEnterTheirNumber() {
        RegistActivity regist = start(RegistActivity.class);
        // Each step below fixes only what the previous toast named, so the toasts show the check
        // order: agreement, role, mobile, mobile format, then student number, password and
        // password length.
        click(regist, R.id.regist_tv);
        assertEquals("请勾选并同意注册协议", toast());
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        click(regist, R.id.regist_tv);
        assertEquals("请选择您的身份", toast());
        choose(regist, R.id.parent_rl);
        assertEquals("我是家长", text(regist, R.id.select_sf_tv));
        click(regist, R.id.regist_tv);
        assertEquals("请输入手机号", toast());
        // This value fails the phone-number check while the parent role is chosen. The same value
        // passes once the student role turns the field into a student-number field.
        type(regist, R.id.mobile_et, "S97750002");
        click(regist, R.id.regist_tv);
        assertEquals("手机号不正确", toast());
        choose(regist, R.id.student_rl);
        assertEquals("请输入学号", ((TextView) regist.findViewById(R.id.mobile_et)).getHint().toString());
        // Choosing back_iv returns no new pick, so the earlier student choice stays in place.
        choose(regist, R.id.back_iv);
        assertEquals("我是学生", text(regist, R.id.select_sf_tv));
        type(regist, R.id.mobile_et, "");
        click(regist, R.id.regist_tv);
        assertEquals("请输入学号", toast());
        type(regist, R.id.mobile_et, "S97750002");
        click(regist, R.id.regist_tv);
        assertEquals("请输入密码", toast());
        type(regist, R.id.password_et, "12345");
        click(regist, R.id.regist_tv);
        // Five characters trigger the minimum-length toast; the seven-character password below
        // passes.
        assertEquals("请输入6位以上密码", toast());
        type(regist, R.id.password_et, "stu2024");
        click(regist, R.id.regist_tv);
        awaitFollow(regist, UserBindActivity.class);
    }

    @Test
    public void openedToGoBackToLoginOpensOnlyTheLoginScreen() {
        RegistActivity regist = start(RegistActivity.class, new Intent().putExtra("jumpLogin", true));
        choose(regist, R.id.parent_rl);
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        type(regist, R.id.mobile_et, "13977500003");
        type(regist, R.id.password_et, "parent2024");
        click(regist, R.id.regist_tv);
        // With jumpLogin set, a successful sign-up opens LoginActivity instead of
        // UserBindActivity, and the assertion below it checks that nothing else was started.
        awaitStarted(regist, LoginActivity.class);
        assertNull(nextStarted(regist));
    }
}
