/*
 * Covers the password reset screen twice over: a full reset for a registered account, after which
 * the login screen that opened it refuses the old password and accepts the new one, and a table of
 * bad inputs whose prompts must appear in a fixed order before the server refuses an unknown
 * number.
 */
package com.renrovio.space.ui;

import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password; the new one then logs in. */
public class ForgetPswActivityTest extends AppTest {

    @Test
    public void resetPasswordThenTheNewOneLogsIn() {
        register("3", "13977400001", null, null, null);
        LoginActivity login = startLogin();
        click(login, R.id.forget_psw_tv);
        ForgetPswActivity forget = follow(login, ForgetPswActivity.class);
        type(forget, R.id.mobile_et, "13977400001");
        type(forget, R.id.password_et, "renew2024");
        type(forget, R.id.repassword_et, "renew2024");
        click(forget, R.id.confirm_tv);
        awaitToast("重置密码成功");
        assertTrue(forget.isFinishing());

        // The old password, pass1234, must now fail, while the new one leads on to the bind
        // screen.
        LoginActivityTest.logIn(login, "13977400001", "pass1234");
        awaitToast("密码错误");
        LoginActivityTest.logIn(login, "13977400001", "renew2024");
        awaitFollow(login, UserBindActivity.class);
    }

    @Test
    public void checksToastInOrderAndUnknownAccountIsRefused() {
        ForgetPswActivity forget = start(ForgetPswActivity.class);
        // Each row holds mobile, password, confirmation and the expected prompt, and each row
        // breaks only the first check that is still unmet, so the order is proved; e.g. a
        // ten-digit number passes the empty check but fails the format check.
        String[][] steps = {
                {"", "", "", "请输入手机号"},
                {"1397740000", "", "", "手机号不正确"},
                {"13977400002", "", "", "请输入密码"},
                {"13977400002", "abc12", "", "请输入6位以上密码"},
                {"13977400002", "abc123", "", "请输入确认密码"},
                {"13977400002", "abc123", "abc124", "密码和确认密码不一致"}};
        for (String[] s : steps) {
            type(forget, R.id.mobile_et, s[0]);
            type(forget, R.id.password_et, s[1]);
            type(forget, R.id.repassword_et, s[2]);
            click(forget, R.id.confirm_tv);
            assertEquals(s[3], toast());
        }
        // The last row left every field valid but the confirmation, so matching it lets the
        // request reach the server, which has no account for this number.
        type(forget, R.id.repassword_et, "abc123");
        click(forget, R.id.confirm_tv);
        awaitToast("账号不存在");
        assertFalse(forget.isFinishing());
    }
}
