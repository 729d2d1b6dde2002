/*
 * Starts a teacher on the home tab and checks that every kind of row opens the right screen with
 * the right extras. The rows are the banner, the category grid and the course cards, all loaded
 * from the test server into one RecyclerView. Each tap is checked through the next intent the main
 * activity started.
 */
package com.renrovio.space.ui.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.ui.MainActivity;
import com.renrovio.space.ui.PsyInfoActivity;
import com.renrovio.space.ui.PsyInfoDetailActivity;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgResBean;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;
import com.velnelio.library_common.WebViewActivity;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab's banner, category grid and courses come from the server; each tap opens what its adapter says. */
public class ThirdFragmentTest extends AppTest {

    @Test
    public void bannerCategoriesAndCoursesOpenTheirPages() {
        JSONObject teacher = register("3", "13751020001", "陈老师", "1", "11");
        login(teacher);
        MainActivity main = start(MainActivity.class);
        RecyclerView feed = tab(main, 0).findViewById(R.id.recyclerview);
        // The category row and the course row load separately, so both must be present before
        // anything is tapped.
        waitFor("feed", () -> row(feed, "心理问题") != null && row(feed, "问候") != null);

        Banner<?, ?> banner = feed.findViewById(R.id.middle_banner);
        assertEquals(2, banner.getRealCount());
        // ViewPager2 holds its pages in an inner RecyclerView at child 0, which is how the current
        // banner page's view is reached to click it.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Which of the two banners is current is not fixed, so the URL matches either banner1 or
        // banner2. Either way it must carry role 3 and this teacher's token.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").matches(
                server.url() + "h5/banner[12]\\?role=3&token=" + teacher.getString("token")));

        row(feed, "心理问题").performClick();
        Intent tree = nextStarted(main);
        assertEquals(PsyInfoActivity.class.getName(), tree.getComponent().getClassName());
        // The psychological problems category opens the tree at the top level: type 2 with pId 0,
        // where -1 would mean the extra was missing.
        assertEquals(2, tree.getIntExtra("type", 0));
        assertEquals(0, tree.getIntExtra("pId", -1));
        row(feed, "快捷回复").performClick();
        // Quick replies open the same screen with type 1.
        assertEquals(1, nextStarted(main).getIntExtra("type", 0));

        row(feed, "问候").findViewById(R.id.study_course).performClick();
        Intent group = nextStarted(main);
        assertEquals(PsyInfoDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(1, group.getIntExtra("type", 0));
        // A quick-reply group card passes its replies as a serializable list of DataBean, and the
        // first one keeps the group name shown on the card.
        assertEquals("问候", ((List<CustomMsgResBean.DataBean>) group.getSerializableExtra("item")).get(0).getGroupname());
        // The last course card lies below the screen, so the list is scrolled to the end and idled
        // before the row can be found.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        idle(100);
        row(feed, "考前失眠").findViewById(R.id.study_course).performClick();
        Intent course = nextStarted(main);
        assertEquals(2, course.getIntExtra("type", 0));
        // A course card passes type 2 and the NewsItem it shows, here the one with id 403.
        assertEquals(403, ((NewsItem) course.getSerializableExtra("item")).getId());
    }
}
