/*
 * Drives password login through a shared logIn helper that the reset test also calls. The first
 * test follows one parent account through three routes: unbound goes to the bind screen with its
 * token, member id and role saved, bound goes to the main screen with the token, and a student
 * number logs into Unity. The second walks the input prompts in order, a wrong password and a
 * cancelled account, then exits through the back dialog.
 */
package com.renrovio.space.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.model.user.UserInfoSerializUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a password on LoginActivity. */
public class LoginActivityTest extends AppTest {

    /**
     * Package-private so ForgetPswActivityTest can reuse it with the login screen it opened.
     */
    static void logIn(LoginActivity login, String account, String password) {
        type(login, R.id.mobile_et, account);
        type(login, R.id.password_et, password);
        click(login, R.id.login_tv);
    }

    @Test
    public void registeredAccountIsStoredAsSentAndRoutedByBindAndRole() {
        JSONObject parent = register("1", "13977200001", null, null, null);
        // This student carries the number the parent later binds to, and that number logs straight
        // into Unity.
        register("2", "S97720001", "周小明", "1", "11");
        LoginActivity login = startLogin();
        logIn(login, "13977200001", "pass1234");
        awaitFollow(login, UserBindActivity.class);
        assertTrue(login.isFinishing());
        // Clearing the in-memory user and reloading it from storage checks what login wrote, not
        // only what it holds.
        UserInfoInstance.getInstance().iniInstanse(null);
        UserInfoSerializUtil.initUserInstance();
        UserInfoInstance me = UserInfoInstance.getInstance();
        assertEquals(parent.getString("token"), me.getToken());
        assertEquals(parent.getString("memberId"), me.getMemberId());
        assertEquals("1", me.getRole());
        assertEquals(0, me.getIsBind());

        // Binding through the API turns the same account into a bound one for the second login.
        api("api.php/User/userBind", "token", parent.getString("token"), "realName", "周大伟", "stuNumber", "S97720001");
        login = startLogin();
        logIn(login, "13977200001", "pass1234");
        Intent main = awaitStarted(login, MainActivity.class);
        assertEquals("登录成功", toast());
        assertTrue(main.getBooleanExtra("loginSuccess", false));
        assertEquals(parent.getString("token"), main.getStringExtra("token"));

        login = startLogin();
        logIn(login, "S97720001", "pass1234");
        awaitStarted(login, UnityPlayerActivity.class);
    }

    @Test
    public void mistakesWrongPasswordAndFrozenAccountAreRefusedBackAsksToExit() {
        JSONObject teacher = register("3", "13977200002", null, null, null);
        LoginActivity login = startLogin();
        click(login, R.id.login_tv);
        assertEquals("请输入手机号或学号", toast());
        type(login, R.id.mobile_et, "13977200002");
        click(login, R.id.login_tv);
        assertEquals("请输入密码", toast());
        // Five characters inside spaces must fail the six-character rule, padded or not.
        logIn(login, "13977200002", " 12345 ");
        assertEquals("请输入6位以上密码", toast());
        logIn(login, "13977200002", "pass4321");
        awaitToast("密码错误");
        api("api.php/Index/cancellation", "token", teacher.getString("token"));
        logIn(login, "13977200002", "pass1234");
        awaitToast("该用户因被举报/已注销,请联系工作人员");
        // The pause lets any late navigation happen before checking that nothing was started.
        idle(500);
        assertNull(nextStarted(login));

        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals("确定要退出吗", shadowOf(ask).getMessage());
        assertFalse(login.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(login.isFinishing());
    }
}
