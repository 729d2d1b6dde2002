/*
 * Drives SMS code login: the number is checked before a code is sent, the code the test server
 * prints is captured from standard output, a wrong code is refused, and the right one opens the
 * main screen and hands the result back so the login screen finishes. A second test takes the code
 * straight from the server's codes map for a cancelled account and expects the same refusal as
 * password login.
 */
package com.renrovio.space.ui;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with the SMS code that the server issued (read from the server's log). */
public class LoginYzmActivityTest extends AppTest {

    @Test
    public void serverCodeLogsInAndOpensMainWrongCodeRefused() {
        JSONObject parent = register("1", "13977300001", null, null, null);
        LoginActivity login = startLogin();
        click(login, R.id.code_login_tv);
        LoginYzmActivity yzm = follow(login, LoginYzmActivity.class);
        TextView send = yzm.findViewById(R.id.sendcode_tv);
        click(yzm, R.id.sendcode_tv);
        assertEquals("请输入手机号", toast());
        type(yzm, R.id.mobile_et, "1397730000");
        click(yzm, R.id.sendcode_tv);
        assertEquals("手机号不正确", toast());
        type(yzm, R.id.mobile_et, "13977300001");

        // Standard output is swapped only around the send so the server's print is caught; finally
        // restores it even if the countdown never starts.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            click(yzm, R.id.sendcode_tv);
            // Either 60 or 59 is accepted since the countdown may tick once before the check.
            waitFor("countdown", () -> send.getText().toString().matches("(59|60)秒"));
        } finally {
            System.setOut(out);
        }
        assertFalse(send.isEnabled());
        Matcher code = Pattern.compile("SMS code for 13977300001: (\\d+)").matcher(log.toString());
        assertTrue(code.find());

        click(yzm, R.id.login_tv);
        assertEquals("请输入验证码", toast());
        // Appending a digit gives a code that cannot match, so the server must refuse it.
        type(yzm, R.id.yzm_et, code.group(1) + "0");
        click(yzm, R.id.login_tv);
        awaitToast("验证码错误");
        assertNull(nextStarted(yzm));
        type(yzm, R.id.yzm_et, code.group(1));
        click(yzm, R.id.login_tv);
        awaitStarted(yzm, MainActivity.class);
        assertEquals("登录成功", toast());
        assertTrue(yzm.isFinishing());
        // The login screen is handed yzm's result as if it had returned, and must finish on it.
        shadowOf(login).receiveResult(yzm.getIntent(), shadowOf(yzm).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(parent.getString("token"), UserInfoInstance.getInstance().getToken());
    }

    @Test
    public void cancelledAccountIsTurnedAwayAsAtPasswordLogin() {
        JSONObject parent = register("1", "13977300002", null, null, null);
        api("api.php/Index/cancellation", "token", parent.getString("token"));
        api("api.php/Index/sendCode", "mobile", "13977300002");
        LoginYzmActivity yzm = start(LoginYzmActivity.class);
        type(yzm, R.id.mobile_et, "13977300002");
        // codes is read by reflection to get the code the sendCode call above issued, without
        // reading any log.
        type(yzm, R.id.yzm_et, ReflectionHelpers.<Map<String, String>>getField(server, "codes").get("13977300002"));
        click(yzm, R.id.login_tv);
        awaitToast("该用户因被举报/已注销,请联系工作人员");
        idle(100);
        assertNull(nextStarted(yzm));
        assertFalse(yzm.isFinishing());
    }
}
