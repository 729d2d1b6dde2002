/*
 * Walks a teacher from the home tab through the psychology question tree and the quick-reply
 * groups. list finds a screen's RecyclerView and waits until a row with the given text appears, so
 * every click lands on loaded data, and methods reads question 401's methods from the server to
 * compare with the screen. The tree test likes, unlikes, adds and deletes a method, checking each
 * step on the server; another test opens and destroys the screens at once and expects no toast.
 */
package com.renrovio.space.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Quick-reply groups and the four-level question tree; a question's methods are liked, unliked, added to and deleted on the server. */
public class PsyInfoActivityTest extends AppTest {

    /**
     * The tree test treats the first method returned here as the row containing 十分钟.
     */
    private static JSONArray methods(String token) {
        return api("api.php/works/getTeacherPsyMethodInfo2", "token", token, "qid", "401").getJSONObject("data").getJSONArray("methods");
    }

    private static RecyclerView list(android.app.Activity a, String row) {
        return list(a.getWindow().getDecorView(), row);
    }

    private static RecyclerView list(View screen, String row) {
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        waitFor(row, () -> row(rv, row) != null);
        return rv;
    }

    @Test
    public void questionTreeLeadsToMethodsThatAreLikedAddedAndDeleted() {
        JSONObject teacher = register("3", "13751030001", "周老师", "1", "11");
        String token = teacher.getString("token");
        login(teacher);
        MainActivity main = start(MainActivity.class);
        row(list(tab(main, 0), "心理问题"), "心理问题").performClick();
        PsyInfoActivity level = follow(main, PsyInfoActivity.class);
        // Each level opens a new PsyInfoActivity titled with the row clicked, three levels below
        // the first.
        for (String title : new String[]{"学习心理", "注意力", "上课走神"}) {
            row(list(level, title), title).performClick();
            level = follow(level, PsyInfoActivity.class);
            assertEquals(title, text(level, R.id.title_tv));
        }
        // 坐不住 is waited for and 经常发呆 is required too, so both sit on the last level.
        assertTrue(row(list(level, "坐不住"), "经常发呆") != null);
        row(list(level, "经常发呆"), "经常发呆").performClick();

        PsyInfoDetailActivity detail = follow(level, PsyInfoDetailActivity.class);
        RecyclerView rows = list(detail, "十分钟");
        int count = methods(token).size();
        assertEquals(count, rows.getAdapter().getItemCount());
        assertEquals("经常发呆", text(detail, R.id.worksname_tv));
        row(rows, "十分钟").performClick();
        // Each tap asks for confirmation, and the like state on the server flips to true, then
        // back to false on the second tap.
        confirm();
        awaitToast("点赞成功");
        assertTrue(methods(token).getJSONObject(0).getBooleanValue("zan"));
        row(rows, "十分钟").performClick();
        confirm();
        awaitToast("取消点赞成功");
        assertFalse(methods(token).getJSONObject(0).getBooleanValue("zan"));

        // The add view opens inside the window with the question title as its hint.
        click(detail, R.id.add_opinion_tv);
        View opinion = detail.getWindow().getDecorView().findViewById(R.id.add_view);
        assertEquals("经常发呆", ((TextView) opinion.findViewById(R.id.opinion_hint)).getText().toString());
        ((TextView) opinion.findViewById(R.id.add_opinion_text)).setText("和孩子约定每节课举手发言一次");
        opinion.findViewById(R.id.upload_new_opinion).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("上传成功,请再次进入");
        // count was taken before adding, so the list and the server must each gain exactly one.
        waitFor("the new opinion", () -> rows.getAdapter().getItemCount() == count + 1);
        assertEquals(count + 1, methods(token).size());
        // Index count is the last row, so scrolling there brings the new method on screen for the
        // long press.
        rows.scrollToPosition(count);
        idle(100);
        // A long press with confirmation deletes it, returning both counts to what they were.
        row(rows, "举手发言").performLongClick();
        confirm();
        awaitToast("删除成功");
        assertEquals(count, methods(token).size());
        assertEquals(count, rows.getAdapter().getItemCount());
    }

    @Test
    public void listsAndMethodsLeftBeforeTheAnswerShowNoError() {
        login(register("3", "13751030003", "吴老师", "1", "11"));
        NewsItem question = new NewsItem();
        question.setId(401);
        // Each screen is destroyed right after setup, before its request can answer; a late answer
        // must not raise an error toast.
        Robolectric.buildActivity(PsyInfoActivity.class, new Intent().putExtra("type", 1)).setup().destroy();
        Robolectric.buildActivity(PsyInfoActivity.class, new Intent().putExtra("type", 2)).setup().destroy();
        Robolectric.buildActivity(PsyInfoDetailActivity.class, new Intent().putExtra("type", 2).putExtra("item", question)).setup().destroy();
        // settle lets the pending answers arrive after destruction before the check.
        settle();
        assertNull(toast());
    }

    @Test
    public void quickReplyGroupsShowTheirAnswers() {
        login(register("3", "13751030002", "郑老师", "1", "11"));
        MainActivity main = start(MainActivity.class);
        row(list(tab(main, 0), "快捷回复"), "快捷回复").performClick();
        PsyInfoActivity groups = follow(main, PsyInfoActivity.class);
        RecyclerView rv = list(groups, "沟通");
        // Three child views are expected, one per quick-reply group.
        assertEquals(3, rv.getChildCount());
        row(rv, "问候").performClick();
        PsyInfoDetailActivity detail = follow(groups, PsyInfoDetailActivity.class);
        assertEquals("问候", text(detail, R.id.worksname_tv));
        String answers = text(detail, R.id.author_tv);
        assertTrue(answers, answers.contains("1. 你好，最近学习生活还顺利吗？") && answers.contains("2. 有什么想聊的，随时可以告诉我。"));
        // The add-opinion button is hidden for quick replies, unlike question methods.
        assertEquals(View.GONE, detail.findViewById(R.id.add_opinion_tv).getVisibility());
    }
}
