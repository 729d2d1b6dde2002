/*
 * Covers a teacher's path through a photo contest: a student first posts eleven works through the
 * API, then the teacher opens the contest from tab 1 and pages the works in BigRingActivity. One
 * work is liked and scored in BigRingDetailsActivity, and its photo is opened large in a dialog.
 * Back on the list, the test refreshes, then makes one load-more fail with the server away and
 * repeats it. Eleven works against a first page of ten means the second page holds exactly one
 * item, so item counts tell page 1 from page 2.
 */
package com.renrovio.space.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.ui.BigRingActivity;
import com.renrovio.space.ui.BigRingDetailsActivity;
import com.renrovio.space.ui.MainActivity;
import com.renrovio.space.widgth.ScoreDialog;
import com.renrovio.space.widgth.ShowBigPhotoDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A teacher opens a contest from the contest tab, pages its works, likes and scores one, sees the photo large. */
public class FourthFragmentTest extends AppTest {

    @Test
    public void contestWorksPageLikeScoreAndRefresh() {
        JSONObject student = register("2", "13722020001", "周小舟", "1", "11");
        // Titles are numbered 01 to 11 with two digits, and each image points at the test server,
        // so the large photo later has something to load.
        for (int i = 1; i <= 11; i++) {
            api("api.php/Works/releaseSon", "token", student.getString("token"), "parentId", "2",
                    "title", String.format("老街No.%02d", i), "img", server.url() + "static/w" + i + ".png");
        }
        login(register("3", "13722020002", "郑老师", "1", "11"));
        MainActivity main = start(MainActivity.class);
        RecyclerView contests = tab(main, 1).findViewById(R.id.recyclerview);
        waitFor("contests", () -> row(contests, "我的家乡摄影赛") != null);
        row(contests, "我的家乡摄影赛").performClick();

        BigRingActivity ring = follow(main, BigRingActivity.class);
        assertEquals("我的家乡摄影赛", text(ring, R.id.title_tv));
        RecyclerView works = ring.findViewById(R.id.recyclerview);
        View refresh = ring.findViewById(R.id.refreshlayout);
        // Page size is ten: the first load stops at ten of the eleven works.
        waitFor("page 1", () -> works.getAdapter().getItemCount() == 10);
        // Scrolling to the last row and idling lets the list settle at the bottom before the pull.
        works.scrollToPosition(9);
        idle(100);
        // A negative distance pulls up from the bottom to load more; a positive one, as further
        // down, pulls down to refresh.
        pull(refresh, -200);
        waitFor("page 2", () -> works.getAdapter().getItemCount() == 11);
        works.scrollToPosition(10);
        idle(100);
        row(works, "老街No.11").performClick();

        BigRingDetailsActivity details = follow(ring, BigRingDetailsActivity.class);
        waitFor("details", () -> "老街No.11".equals(text(details, R.id.worksname_tv)));
        assertEquals("作者：周小舟", text(details, R.id.author_tv));
        // Before any scoring the last posted work ranks eleventh of eleven.
        assertEquals("第11名", text(details, R.id.rank_tv));
        assertEquals("已获赞：0", text(details, R.id.haslike_tv));
        click(details, R.id.tolike_tv);
        // Liking goes through a confirmation dialog first, and only after confirming does the
        // count move from 0 to 1.
        confirm();
        waitFor("liked", () -> "已获赞：1".equals(text(details, R.id.haslike_tv)));
        assertEquals("点赞成功", toast());

        click(details, R.id.to_score_tv);
        waitFor("score dialog", () -> dialog() instanceof ScoreDialog && dialog().isShowing());
        Dialog scoring = dialog();
        scoring.findViewById(R.id.confirm_tv).performClick();
        // Confirming the score dialog with nothing chosen is refused with a toast and the dialog
        // stays up for the real choice.
        assertEquals("请选择评分项", toast());
        RecyclerView types = scoring.findViewById(R.id.recyclerview);
        // Picking the score type labelled 優秀 gives 95 points, which moves this work from eleventh
        // to first place.
        row(types, "优秀").performClick();
        scoring.findViewById(R.id.confirm_tv).performClick();
        waitFor("scored", () -> "评分：95分".equals(text(details, R.id.score_tv)));
        assertEquals("评分成功", toast());
        assertEquals("第1名", text(details, R.id.rank_tv));

        click(details, R.id.image);
        // Tapping the image opens a ShowBigPhotoDialog at once, while its drawable arrives later
        // from the server URL.
        assertTrue(dialog() instanceof ShowBigPhotoDialog && dialog().isShowing());
        ImageView big = dialog().findViewById(R.id.zoomimage);
        waitFor("big photo", () -> big.getDrawable() != null);

        works.scrollToPosition(0);
        idle(100);
        pull(refresh, 200);
        // After the refresh the list is back to one page of ten, and No.11 must be on it because
        // scoring ranked it first; No.01 is checked too, so the page is not just the scored work.
        waitFor("refreshed", () -> works.getAdapter().getItemCount() == 10 && row(works, "老街No.11") != null);
        assertNotNull(row(works, "老街No.01"));
        works.scrollToPosition(9);
        idle(100);
        // The first load-more runs with the server unavailable and fails; the second, with the
        // server back, must still add the single remaining work, so a failed page must not stop
        // later paging.
        withoutServer(() -> pull(refresh, -200));
        pull(refresh, -200);
        waitFor("page 2 after the failed one", () -> works.getAdapter().getItemCount() == 11);
    }
}
