/*
 * Drives ChatActivity against the test server as a parent and as a teacher. The parent's messages
 * pass a word filter, quick replies fill the input box, the parent sees only one emoticon, and a
 * long-pressed message is reported. The teacher walks four levels of questions in the question
 * panel, then likes a method, marks it, and adds an opinion. The panel is a stack of views, and
 * the top helper reads whichever level is showing.
 */
package com.tencent.qcloud.tim.demo.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.ui.GuideActivity;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomImgDialog;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgAdapter;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgResBean;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.unity3d.player.UnityPlayerActivity;
import com.velnelio.library_common.BaseApplication;
import com.velnelio.library_common.comfig.KeyContacts;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Chat with the word filter, quick replies, emoticons by role, reports and the teacher's question panel. */
public class ChatActivityTest extends AppTest {

    @Test
    public void parentSendsFilteredTextQuickReplyEmoticonAndReportsAMessage() {
        JSONObject teacher = register("3", "13821000301", null, null, null);
        JSONObject parent = register("1", "13821000302", null, null, null);
        login(parent);
        ChatActivity chat = openChat(teacher.getString("imId"));
        // Opening a chat as a parent first starts the guide screen for the parent role.
        assertEquals("guide4orginparent", nextStarted(chat).getStringExtra("guide"));
        assertEquals(View.GONE, chat.findViewById(R.id.chat_question).getVisibility());
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // The message list sits two levels down inside the chat layout; the test counts and reads
        // its children directly.
        ViewGroup messages = (ViewGroup) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);

        input(layout).setText("你这个笨蛋，作业写完了吗");
        // Child 1 of the input layout is the send button, and child 0 is the text box used by
        // input().
        layout.getInputLayout().getChildAt(1).performClick();
        waitFor("the filtered message", () -> messages.getChildCount() == 1);
        // The offending word is replaced by asterisks in the sent message, and a toast says so.
        assertEquals("你这个**，作业写完了吗", ((TextView) messages.getChildAt(0)).getText().toString());
        assertEquals("消息中含有不文明用语，已替换为*", toast());

        click(chat, R.id.chat_quick_reply);
        ExpandableListView replies = dialog().findViewById(R.id.exlist_lol);
        waitFor("the quick replies", () -> replies.getExpandableListAdapter().getGroupCount() == 3);
        replies.expandGroup(2);
        // Child 0 of group 2 is clicked at its flat list position, which only exists once the
        // group is expanded; choosing it puts the reply text into the input box.
        replies.performItemClick(null, replies.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        assertEquals("老师您好，想了解一下孩子最近的情况。", input(layout).getText().toString());

        click(chat, R.id.chat_emoticon);
        RecyclerView emoticons = dialog().findViewById(R.id.recyclerview);
        waitFor("the emoticons", () -> emoticons.getChildCount() > 0);
        // The parent's emoticon set holds a single item, and tapping it sends an image message
        // with that item's URL from the test server.
        assertEquals(1, emoticons.getAdapter().getItemCount());
        emoticons.getChildAt(0).findViewById(R.id.image_item).performClick();
        assertEquals("[图片] " + server.url() + "static/emo3.png", ((TextView) messages.getChildAt(1)).getText().toString());

        messages.getChildAt(0).performLongClick();
        // Reporting a long-pressed message asks for confirmation with a submit button. The report
        // sent to the server carries the reporter's member id, the partner's IM id and the
        // filtered text.
        confirm("提交");
        waitFor("the report", () -> !server.reports.isEmpty());
        JSONObject report = server.reports.get(server.reports.size() - 1);
        assertEquals(parent.getString("memberId"), report.getString("memberId"));
        assertEquals(teacher.getString("imId"), report.getString("to_name"));
        assertEquals("你这个**，作业写完了吗", report.getString("content"));
    }

    @Test
    public void teacherWalksQuestionsToMethodsAndLikesMarksAndAddsAnOpinion() {
        JSONObject parent = register("1", "13821000311", null, null, null);
        JSONObject teacher = register("3", "13821000312", null, null, null);
        login(teacher);
        String token = teacher.getString("token"), chatId = parent.getString("imId");
        ChatActivity chat = openChat(chatId);
        assertEquals("guide4orginteacher", nextStarted(chat).getStringExtra("guide"));

        click(chat, R.id.chat_question);
        // The panel is the parent of the base button, and each level the teacher opens is stacked
        // on top of it.
        ViewGroup panel = (ViewGroup) dialog().findViewById(R.id.pure_show_zhixingyuku_btn).getParent();
        panel.findViewById(R.id.to_teacher_psyquestion).performClick();
        for (String pick : new String[]{"学习心理", "注意力", "上课走神", "经常发呆"}) {
            // Each level loads its rows from the server, so the test waits until the newest top
            // view is a list containing the next pick.
            waitFor(pick, () -> top(panel) instanceof RecyclerView && row((ViewGroup) top(panel), pick) != null);
            row((ViewGroup) top(panel), pick).performClick();
        }
        waitFor("the methods", () -> top(panel).findViewById(R.id.menu4_text) != null);
        View detail = top(panel);
        assertEquals("经常发呆", ((TextView) detail.findViewById(R.id.menu4_text)).getText().toString());
        RecyclerView methods = detail.findViewById(R.id.showCommentView);
        waitFor("the method rows", () -> row(methods, "十分钟") != null);

        row(methods, "十分钟").performClick();
        confirm("是的");
        waitFor("the liked row", () -> row(methods, "已赞 · 已获赞：1") != null);
        // The solve, mark and add buttons are driven by a bare ACTION_DOWN through touch(), not by
        // performClick.
        touch(detail.findViewById(R.id.solve_btn));
        confirm("是");
        // Marks read as is_effect/status from the server: solving sets the first to 1, and marking
        // as typical then sets the second.
        waitFor("effective", () -> marks(token, chatId).equals("1/0"));
        touch(detail.findViewById(R.id.mark_btn));
        confirm("是");
        waitFor("typical", () -> marks(token, chatId).equals("1/1"));

        touch(detail.findViewById(R.id.add_btn));
        View add = top(panel);
        // The add-opinion page's hint starts with the path already walked, one level per line.
        assertTrue(((TextView) add.findViewById(R.id.opinion_hint)).getText().toString().startsWith("学习心理\n注意力"));
        ((EditText) add.findViewById(R.id.add_opinion_text)).setText("和孩子一起制定课堂小目标");
        add.findViewById(R.id.upload_new_opinion).performClick();
        confirm("确认");
        // Once the upload is confirmed, the added page is removed and the method detail is on top
        // again. The opinion then appears among the methods for question 401.
        waitFor("the opinion", () -> top(panel) == detail);
        JSONObject info = api("api.php/works/getTeacherPsyMethodInfo2", "token", token, "qid", "401").getJSONObject("data");
        assertTrue(info.getJSONArray("methods").toJSONString().contains("和孩子一起制定课堂小目标"));
    }

    @Test
    public void teacherPanelRecoversFromRefusedLoads() {
        JSONObject parent = register("1", "13821000321", null, null, null);
        JSONObject teacher = register("3", "13821000322", null, null, null);
        login(teacher);
        click(openChat(parent.getString("imId")), R.id.chat_question);
        Dialog dialog = dialog();
        ViewGroup panel = (ViewGroup) dialog.findViewById(R.id.pure_show_zhixingyuku_btn).getParent();
        View entry = panel.findViewById(R.id.to_teacher_psyquestion);

        KeyContacts.token = "expired"; // the session ran out: the first level is refused
        entry.performClick();
        awaitToast("加载失败~");
        // A refused first level leaves the entry button visible so it can be tapped again.
        assertEquals(View.VISIBLE, entry.getVisibility());

        KeyContacts.token = teacher.getString("token");
        entry.performClick();
        for (String pick : new String[]{"学习心理", "注意力", "上课走神", "经常发呆"}) {
            waitFor(pick, () -> top(panel) instanceof RecyclerView && row((ViewGroup) top(panel), pick) != null);
            // The token is switched before each tap, so only the last level, the methods, is
            // refused.
            KeyContacts.token = pick.equals("经常发呆") ? "expired" : teacher.getString("token");
            row((ViewGroup) top(panel), pick).performClick();
        }
        awaitToast("登录已失效,请重新登录"); // the methods are refused; back goes to level 3
        KeyContacts.token = teacher.getString("token");
        // After the methods are refused, back from the dialog leaves level 3 on top, and it must
        // still open level 4 again.
        dialog.onBackPressed();
        row((ViewGroup) top(panel), "上课走神").performClick();
        waitFor("level 4 again", () -> row((ViewGroup) top(panel), "坐不住") != null);
    }

    @Test
    public void emoticonsArrivingBeforeTheDialogShowsAreKeptAndReplyRowsShowTheirText() {
        login(register("1", "13821000331", null, null, null));
        ChatActivity chat = openChat("teacher_1");
        // The dialog is built but never shown; emoticons that arrive before showing must still
        // reach its grid.
        RecyclerView grid = new CustomImgDialog(chat).findViewById(R.id.recyclerview);
        waitFor("the emoticons", () -> grid.getAdapter().getItemCount() == 1);

        CustomMsgAdapter replies = new CustomMsgAdapter(chat);
        CustomMsgResBean.DataBean reply = new CustomMsgResBean.DataBean();
        reply.setContent("老师好");
        replies.setDatas(Collections.singletonList(reply));
        String[] chosen = new String[1];
        replies.setListeren(content -> chosen[0] = content);
        // The emoticon grid only serves as the parent view for the holder; the reply adapter is
        // bound by hand to check its row text and click listener.
        CustomMsgAdapter.MyHolder holder = replies.onCreateViewHolder(grid, 0);
        replies.onBindViewHolder(holder, 0);
        assertEquals("老师好", ((TextView) holder.itemView.findViewById(R.id.item_tv)).getText().toString());
        holder.itemView.performClick();
        assertEquals("老师好", chosen[0]);
    }

    @Test
    public void chatWithoutPartnerIsRefusedAndUnityGuideShowsOnce() {
        // Without a chat partner id the activity shows a toast and finishes itself.
        ChatActivity chat = start(ChatActivity.class);
        assertEquals("未获取到聊天对象", toast());
        assertTrue(chat.isFinishing());

        UnityPlayerActivity unity = start(UnityPlayerActivity.class);
        BaseApplication.getPublicInterface().showGuide4Unity(unity);
        Intent guide = nextStarted(unity);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("guide4unitystudent", guide.getStringExtra("guide"));
        // The Unity guide shows only the first time, so a second call starts nothing.
        BaseApplication.getPublicInterface().showGuide4Unity(unity);
        assertNull(nextStarted(unity));
    }

    /**
     * Returns the effective and typical marks for question 401 in this chat as "is_effect/status",
     * for example "1/0" after solving.
     */
    private static String marks(String token, String chatId) {
        JSONObject info = api("api.php/works/getTeacherPsyMethodInfo", "token", token, "pid", "401", "im_id", chatId).getJSONObject("data");
        return info.getIntValue("is_effect") + "/" + info.getIntValue("status");
    }

    private static ChatActivity openChat(String chatId) {
        return start(ChatActivity.class, new Intent().putExtra(ChatActivity.CHAT_ID, chatId));
    }

    private static EditText input(ChatLayout layout) {
        return (EditText) layout.getInputLayout().getChildAt(0);
    }

    /**
     * Returns the top view of the panel stack, or null when only the base button is left.
     */
    private static View top(ViewGroup panel) {
        View v = panel.getChildAt(panel.getChildCount() - 1);
        return v.getId() == R.id.pure_show_zhixingyuku_btn ? null : v;
    }

    /**
     * Checks the positive button's label before clicking it, so the test fails if some other
     * dialog is on top.
     */
    private static void confirm(String button) {
        AlertDialog d = (AlertDialog) dialog();
        assertNotNull(d);
        assertEquals(button, d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    /**
     * Sends only a down event at point (1, 1), then idles briefly for the reaction.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(10);
    }
}
