/*
 * Exercises SettingActivity against the test server. It covers cache size and clearing, the
 * version check with its install intent and its up-to-date case, invite codes, profile name and
 * avatar, password change, logout, account deletion, switching a parent's current child, and
 * filing a report. Results are checked on screen and also through API calls or the server's stored
 * state, so each flow has to reach the backend.
 */
package com.renrovio.space.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.velnelio.library_common.widght.DoubleButtonDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: version, cache, invite code, my info, password, logout, deleting the account, my children and report. */
public class SettingActivityTest extends AppTest {

    /**
     * Opens the invite dialog, types the code into its EditText and presses the positive button.
     * The result toast is awaited by the caller because the check goes through the server.
     */
    private static void invite(SettingActivity s, String code) {
        click(s, R.id.invite_rl);
        AlertDialog d = (AlertDialog) dialog();
        ((EditText) shadowOf(d).getView()).setText(code);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void versionDownloadClearCacheAndInviteCode() throws Exception {
        // The invited_id values returned by register act as invite codes. The second account's
        // code is entered first and the third account's code second.
        String otherCode = register("3", "13751050002", "钱老师", "1", "11").getString("invited_id");
        String thirdCode = register("1", "13751050003", null, null, null).getString("invited_id");
        login(register("3", "13751050001", "孙老师", "1", "11"));
        // Writes a 2048-byte file into the cache directory so the shown size starts above 0.00 and
        // clearing has something to remove.
        try (FileOutputStream o = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.tmp"))) {
            o.write(new byte[2048]);
        }
        MainActivity main = start(MainActivity.class);
        // Settings is reached through tab index 3 of MainActivity.
        tab(main, 3).findViewById(R.id.setting_iv).performClick();
        SettingActivity s = follow(main, SettingActivity.class);
        assertFalse(text(s, R.id.clear_cache_tv).startsWith("0.00"));
        click(s, R.id.clear_cache_rl);
        confirm();
        assertEquals("0.00KB", text(s, R.id.clear_cache_tv));

        click(s, R.id.version_rl);
        waitFor("new version", () -> dialog() instanceof DoubleButtonDialog && dialog().isShowing());
        assertEquals("发现新版本", ((TextView) dialog().findViewById(R.id.update_title_dialog)).getText().toString());
        confirm();
        // Confirming the update must end in an ACTION_VIEW intent of the package-archive type,
        // read from the application-wide started-activity queue.
        waitFor("download", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The server's seed version entry is edited through reflection so the offered version can
        // be made older than the installed one.
        JSONObject offered = ReflectionHelpers.<JSONObject>getField(server, "seed").getJSONObject("version");
        // With 1.10 installed and 1.9 offered, the up-to-date toast is expected. As plain strings
        // "1.9" sorts above "1.10", so this case needs a comparison part by part.
        shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionName = "1.10";
        offered.put("adrVersion", "1.9");
        try {
            click(s, R.id.version_rl);
            awaitToast("当前已经是最新版本~");
        } finally {
            offered.put("adrVersion", "1.0.0");
        }

        waitFor("own code", () -> text(s, R.id.invite_tv).length() > 0);
        // The account's own code is refused, another account's code is accepted, and a further
        // code is refused as already filled.
        invite(s, text(s, R.id.invite_tv));
        awaitToast("邀请码无效,请输入正确的邀请码");
        invite(s, otherCode);
        awaitToast("邀请码填写成功");
        invite(s, thirdCode);
        awaitToast("您已填写过邀请码了~");
    }

    @Test
    public void myInfoPasswordLogoutAndDeletedAccountRefusedAtLogin() throws Exception {
        JSONObject teacher = register("3", "13751050011", "郑老师", "1", "11");
        login(teacher);
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.alert_usermsg_rl);
        UserInfoActivity info = follow(s, UserInfoActivity.class);
        assertEquals("郑老师", text(info, R.id.realname_et));
        // Camera permission is granted first so that picking the first item of the photo picker
        // leads to a capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.head_iv);
        Dialog picker = dialog();
        shadowOf((AlertDialog) picker).clickOnItem(0);
        // takePhoto answers the capture intent with an 800x600 bitmap. The wait ends once some
        // dialog other than the picker is current and no longer showing.
        takePhoto(info, nextStarted(info), Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        waitFor("avatar uploaded", () -> dialog() != picker && !dialog().isShowing());
        // A name of a single space is treated as empty.
        type(info, R.id.realname_et, " ");
        click(info, R.id.save_tv);
        assertEquals("请输入姓名", toast());
        type(info, R.id.realname_et, "郑明远");
        click(info, R.id.save_tv);
        awaitToast("修改成功");
        assertTrue(info.isFinishing());
        JSONObject saved = api("api.php/User/getUserInfo", "memberId", teacher.getString("memberId")).getJSONObject("data");
        assertEquals("郑明远", saved.getString("realName"));
        // The saved avatar must point at an upload under the server's files/ path.
        assertTrue(saved.getString("avatar").startsWith(server.url() + "files/"));

        click(s, R.id.alert_psw_rl);
        ModifyPswActivity psw = follow(s, ModifyPswActivity.class);
        // pass1234 is the password that other tests here use to log in freshly registered
        // accounts.
        type(psw, R.id.old_password_et, "pass1234");
        type(psw, R.id.password_et, "newpass88");
        type(psw, R.id.repassword_et, "newpass89");
        click(psw, R.id.confirm_tv);
        // The mismatch toast is read with toast() at once, without awaiting the server.
        assertEquals("密码和确认密码不一致", toast());
        type(psw, R.id.repassword_et, "newpass88");
        click(psw, R.id.confirm_tv);
        awaitToast("修改密码成功");
        assertEquals(200, api("api.php/Index/login", "mobile", "13751050011", "password", "newpass88").getIntValue("code"));

        click(s, R.id.logout_tv);
        confirm();
        // Logout must land on LoginActivity and clear the in-memory login; the login screen's own
        // next started intent is taken and dropped.
        nextStarted(follow(s, LoginActivity.class));
        assertFalse(UserInfoInstance.getInstance().hasLogin());

        login(teacher);
        s = start(SettingActivity.class);
        click(s, R.id.unregist_tv);
        confirm();
        LoginActivity login = awaitFollow(s, LoginActivity.class);
        nextStarted(login);
        LoginActivityTest.logIn(login, "13751050011", "newpass88");
        // After deletion, logging in with the changed password must be refused with the reported
        // or deregistered message.
        awaitToast("该用户因被举报/已注销,请联系工作人员");
    }

    @Test
    public void parentSwitchesTheCurrentChildAndReports() {
        register("2", "13751050021", "冯大宝", "1", "11");
        register("2", "13751050022", "冯二宝", "1", "12");
        JSONObject parent = register("1", "13751050023", null, null, null);
        // Both students are bound to one parent through a comma-separated stuNumber list; the test
        // then expects the first one listed to be the checked child.
        api("api.php/User/userBind", "token", parent.getString("token"), "realName", "冯妈妈", "stuNumber", "13751050021,13751050022");
        login(parent);
        SettingActivity s = start(SettingActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.bind_mychildren_rl).getVisibility());
        click(s, R.id.set_mychildren_rl);
        SetMyChildrenActivity kids = follow(s, SetMyChildrenActivity.class);
        RecyclerView rows = kids.findViewById(R.id.recyclerview);
        waitFor("children", () -> row(rows, "冯二宝") != null && checked(row(rows, "冯大宝")));
        assertFalse(checked(row(rows, "冯二宝")));
        row(rows, "冯二宝").performClick();
        waitFor("switched", () -> checked(row(rows, "冯二宝")) && !checked(row(rows, "冯大宝")));
        // The server's children list confirms the switch: its second entry now has is_now set to
        // "1".
        assertEquals("1", api("api.php/user/getChildrenList", "token", parent.getString("token")).getJSONArray("data").getJSONObject(1).getString("is_now"));

        click(s, R.id.report_rl);
        ReportActivity report = follow(s, ReportActivity.class);
        type(report, R.id.to_name_tv, "13751050099");
        click(report, R.id.commit_tv);
        // Even with a target typed in, an empty content field is refused at once.
        assertEquals("请输入举报内容", toast());
        type(report, R.id.content_tv, "在聊天里发广告");
        click(report, R.id.commit_tv);
        awaitToast("举报成功，我们会尽快处理");
        assertTrue(report.isFinishing());
        // The last stored report must carry the parent's memberId and the typed target.
        JSONObject kept = server.reports.get(server.reports.size() - 1);
        assertEquals(parent.getString("memberId"), kept.getString("memberId"));
        assertEquals("13751050099", kept.getString("to_name"));
    }

    /**
     * A row counts as checked when its check_iv drawable was created from the checked mipmap
     * resource.
     */
    private static boolean checked(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.check_iv)).getDrawable()).getCreatedFromResId() == R.mipmap.checkbox_checked;
    }
}
