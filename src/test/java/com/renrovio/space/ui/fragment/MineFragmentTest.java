/*
 * Checks the mine tab for a teacher and for a student, using the profile the server returns rather
 * than the login data. The teacher's list items each open what their type calls for, and help goes
 * to the help page. A cancelled account shows the freeze message and is sent back to login when
 * the tab is entered again. A student gets the amengu button instead of the list.
 */
package com.renrovio.space.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.ui.FeedbackActivity;
import com.renrovio.space.ui.LoginActivity;
import com.renrovio.space.ui.MainActivity;
import com.velnelio.library_common.WebActivity;
import com.velnelio.library_common.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab shows the profile from the server, opens what each H5 item's type says and help; frozen accounts are logged out. */
public class MineFragmentTest extends AppTest {

    @Test
    public void profileItemsHelpAndFrozenAccount() {
        JSONObject teacher = register("3", "13751040001", "吴老师", "1", "11");
        // Removing realName from the local login data means the name awaited below can only come
        // from the server's profile.
        teacher.remove("realName");
        login(teacher);
        MainActivity main = start(MainActivity.class);
        View mine = tab(main, 3);
        TextView name = mine.findViewById(R.id.name_tv);
        waitFor("profile", () -> "吴老师".equals(name.getText().toString()));
        ViewGroup items = mine.findViewById(R.id.bottom_list_layout);
        // A teacher sees four items in the bottom list.
        assertEquals(4, items.getChildCount());

        row(items, "心理测评").performClick();
        // The psychological test item both shows the "in development" toast and starts a
        // WebViewActivity. Its URL carries from=app and app=2, and appTitle is 1.
        assertEquals("正在努力开发中~敬请期待!", toast());
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "h5/test?from=app&app=2", web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("appTitle", 0));
        row(items, "意见反馈").performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        row(items, "使用帮助").performClick();
        Intent help = nextStarted(main);
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(server.url() + "h5/help", help.getStringExtra("url"));
        // The help page receives the session token alongside its URL.
        assertEquals(teacher.getString("token"), help.getStringExtra("token"));
        mine.findViewById(R.id.help_iv).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Cancelling the account on the server freezes it; leaving the tab for tab 2 and coming
        // back to tab 3 makes the tab ask for the profile again.
        api("api.php/Index/cancellation", "token", teacher.getString("token"));
        tab(main, 2);
        tab(main, 3);
        waitFor("logged out", () -> ShadowToast.showedToast("该用户因被举报,账号正在冻结中,请联系工作人员"));
        // The frozen account ends with LoginActivity being started.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void studentHasTheAmengButtonWhichTellsTheServer() {
        login(register("2", "13751040002", "小吴", "1", "11"));
        MainActivity main = start(MainActivity.class);
        View mine = tab(main, 3);
        // Visibility of the ameng button is the student's sign that the profile has loaded.
        waitFor("profile", () -> mine.findViewById(R.id.ameng_btn).getVisibility() == View.VISIBLE);
        // The name line for a student is the class label the server returns followed by the name.
        assertEquals("三年级1班小吴", ((TextView) mine.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.bottom_list_layout).getVisibility());
        mine.findViewById(R.id.ameng_btn).performClick();
        // The button finishes the main activity right away, while the toast confirming the server
        // was told arrives afterwards.
        assertTrue(main.isFinishing());
        awaitToast("已通知阿萌");
    }
}
