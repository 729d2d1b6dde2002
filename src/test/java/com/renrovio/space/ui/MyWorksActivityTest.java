/*
 * Posts eleven works for a student, opens their works list and checks paging: ten rows on the
 * first page, eleven after pulling up at the end, and back to ten when pulled down to refresh,
 * twice over. A long press asks to delete a named work, cancel keeps it, and confirm removes it
 * from the list and from the server.
 */
package com.renrovio.space.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A student's own works page by page; a long press deletes one after confirming. */
public class MyWorksActivityTest extends AppTest {

    @Test
    public void myWorksPageAndLongPressDeletes() {
        JSONObject me = register("2", "13722040001", "陈小溪", "1", "11");
        // Titles run from B to L because i starts at 1; L is the eleventh and last posted.
        for (int i = 1; i <= 11; i++) {
            api("api.php/Works/releaseSon", "token", me.getString("token"), "parentId", "1",
                    "title", "小溪的画" + (char) ('A' + i), "img", server.url() + "static/m" + i + ".png");
        }
        login(me);
        MyWorksActivity mine = start(MyWorksActivity.class, new Intent().putExtra("title", "我的作品"));
        assertEquals("我的作品", text(mine, R.id.title_tv));
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        View refresh = mine.findViewById(R.id.refreshlayout);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        idle(100);
        // A negative pull at the list's end loads the next page; a positive one at the top reloads
        // page one.
        pull(refresh, -200);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 11);
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(0);
            idle(100);
            pull(refresh, 200);
            waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 10);
            list.scrollToPosition(9);
            idle(100);
            pull(refresh, -200);
            waitFor("page 2 again", () -> list.getAdapter().getItemCount() == 11);
        }

        list.scrollToPosition(0);
        idle(100);
        row(list, "小溪的画L").performLongClick();
        assertEquals("确定删除小溪的画L？", ((TextView) dialog().findViewById(R.id.content_tv)).getText().toString());
        dialog().findViewById(R.id.btn_cancel_dialog).performClick();
        row(list, "小溪的画L").performLongClick();
        confirm();
        waitFor("deleted", () -> list.getAdapter().getItemCount() == 10 && row(list, "小溪的画L") == null);
        JSONObject left = api("api.php/works/userWorkList", "token", me.getString("token")).getJSONObject("data");
        // After the delete ten works remain, which is exactly one page.
        assertEquals(1, left.getIntValue("countPage"));
        assertEquals(10, left.getJSONArray("list").size());
        assertFalse(left.toJSONString().contains("小溪的画L"));
    }
}
