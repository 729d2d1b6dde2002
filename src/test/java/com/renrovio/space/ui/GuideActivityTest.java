/*
 * Checks that the guide opened from the login screen and the one opened from the identity chooser
 * each appear only the first time, while the help guide opens on every tap. pageThrough checks a
 * guide's page count, that back is refused with a prompt while no start button shows, then moves
 * through each page and closes the guide from the start button.
 */
package com.renrovio.space.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first-run guides, once per key through GuideUtils.guideStatus, always through showGuide. */
public class GuideActivityTest extends AppTest {

    @Test
    public void eachKeysGuideShowsOnceAndClosesFromItsLastPage() {
        LoginActivity login = start(LoginActivity.class);
        pageThrough(follow(login, GuideActivity.class), 4);
        // A second login screen that starts nothing shows that this guide's key is now spent.
        assertNull(nextStarted(start(LoginActivity.class)));

        ChooseIdentityActivity choose = start(ChooseIdentityActivity.class);
        click(choose, R.id.parent_rl);
        pageThrough(follow(choose, GuideActivity.class), 8);
        choose = start(ChooseIdentityActivity.class);
        click(choose, R.id.parent_rl);
        assertNull(nextStarted(choose));

        // The help guide opens twice in a row, so it is not held to once.
        for (int i = 0; i < 2; i++) {
            choose = start(ChooseIdentityActivity.class);
            click(choose, R.id.top_help);
            pageThrough(follow(choose, GuideActivity.class), 6);
        }
    }

    private static void pageThrough(GuideActivity guide, int pages) {
        ViewPager pager = guide.findViewById(R.id.vp_launch);
        assertEquals(pages, pager.getAdapter().getCount());
        assertNull(startButton(pager));
        // No start button is visible on the first page yet, so back must be refused and the guide
        // kept open.
        guide.onBackPressed();
        assertEquals("请耐心浏览至引导流程结束", toast());
        assertFalse(guide.isFinishing());
        for (int i = 1; i < pages; i++) {
            pager.setCurrentItem(i);
            idle(500);
        }
        startButton(pager).performClick();
        assertTrue(guide.isFinishing());
    }

    /** The start button of a shown page, or null. */
    private static View startButton(ViewGroup pager) {
        // Each laid-out page is expected to hold btn_start; the first visible one is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (b.getVisibility() == View.VISIBLE) {
                return b;
            }
        }
        return null;
    }
}
