/*
 * Checks the teacher's student-works list. Its school and class pickers, filled from the server,
 * narrow the works shown, and its paged list keeps loading after a failed page and after a
 * refresh. Works are posted through the API first, and the adapter's data is read back as titles
 * to compare.
 */
package com.renrovio.space.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.adapter.MyWorksAdapter;
import com.renrovio.space.model.response.BigRingResBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A teacher filters the students' works by the school and class pickers from the server. */
public class StudentWorksActivityTest extends AppTest {

    @Test
    public void schoolAndClassPickersFilterTheList() {
        post(register("2", "13722050001", "孙一", "1", "12"), "一班的船");
        post(register("2", "13722050002", "孙二", "2", "21"), "初一的桥");
        post(register("2", "13722050003", "孙三", "1", "11"), "没绑的班");
        JSONObject teacher = register("3", "13722050004", "钱老师", "1", "12");
        // The teacher is re-bound to school 2, class 21 before logging in, and the unfiltered list
        // must then show two of the three posted works.
        api("api.php/User/userBind", "token", teacher.getString("token"), "realName", "钱老师", "schoolId", "2", "classId", "21");
        login(teacher);

        StudentWorksActivity works = start(StudentWorksActivity.class, new Intent().putExtra("title", "学生作品"));
        RecyclerView list = works.findViewById(R.id.recyclerview);
        waitFor("all works", () -> titles(list).size() == 2);
        click(works, R.id.class_ll);
        // The class picker refuses to open before a school is chosen.
        assertEquals("请先选择学校", toast());

        click(works, R.id.school_ll);
        // Waits until the school popup's list holds both schools before picking one.
        waitFor("schools", () -> popup() != null && popup().getAdapter().getItemCount() == 2);
        pick("实验中学");
        waitFor("school filter", () -> titles(list).equals(List.of("初一的桥")));
        assertEquals("实验中学", text(works, R.id.school_tv));
        // Choosing a school resets the class label to its placeholder text.
        assertEquals("班级", text(works, R.id.class_tv));

        click(works, R.id.school_ll);
        pick("阳光小学");
        waitFor("other school", () -> titles(list).equals(List.of("一班的船")));
        click(works, R.id.class_ll);
        // The chosen school offers a single class in this data.
        waitFor("classes", () -> popup().getAdapter().getItemCount() == 1);
        pick("三年级2班");
        waitFor("class filter", () -> "三年级2班".equals(text(works, R.id.class_tv)));
        assertEquals(List.of("一班的船"), titles(list));
    }

    @Test
    public void pagesLoadAgainAfterAFailedPageAndARefresh() {
        JSONObject student = register("2", "13722050011", "孙四", "1", "11");
        // Eleven works give a full first page of ten, and page 2 must bring 第1座桥, which is not on
        // page 1.
        for (int i = 1; i <= 11; i++) {
            post(student, "第" + i + "座桥");
        }
        login(register("3", "13722050012", "李老师", "1", "11"));
        StudentWorksActivity works = start(StudentWorksActivity.class, new Intent().putExtra("title", "学生作品"));
        RecyclerView list = works.findViewById(R.id.recyclerview);
        View refresh = works.findViewById(R.id.refreshlayout);
        waitFor("page 1", () -> titles(list).size() == 10);
        list.scrollToPosition(9);
        idle(100);
        // The first load-more pull runs with the server unreachable. The loop then checks twice
        // that page 2 still loads after that failure, and that a pull-down refresh brings back a
        // first page of ten.
        withoutServer(() -> pull(refresh, -200));
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(9);
            idle(100);
            // A negative offset pulls up to load the next page, and a positive one pulls down to
            // refresh.
            pull(refresh, -200);
            waitFor("page 2", () -> titles(list).contains("第1座桥"));
            list.scrollToPosition(0);
            idle(100);
            pull(refresh, 200);
            waitFor("page 1 again", () -> titles(list).size() == 10);
        }
    }

    private static void post(JSONObject student, String title) {
        api("api.php/Works/releaseSon", "token", student.getString("token"), "parentId", "1", "title", title,
                "img", server.url() + "static/s.png");
    }

    private static List<String> titles(RecyclerView list) {
        List<String> r = new ArrayList<>();
        // Reads the adapter's data rather than the laid-out rows, so items off screen are counted
        // too.
        for (BigRingResBean.DataBean.ListBean w : ((MyWorksAdapter) list.getAdapter()).getDatas()) {
            r.add(w.getTitle());
        }
        return r;
    }

    private static RecyclerView popup() {
        // Returns the list inside the most recent popup window, or null before any popup has been
        // shown.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView().findViewById(R.id.recyclerview);
    }

    private static void pick(String name) {
        // Idles so the popup list is laid out before the row is looked up, then idles briefly
        // after the click so the selection is handled.
        idle(100);
        row(popup(), name).performClick();
        idle(10);
    }
}
