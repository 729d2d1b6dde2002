/*
 * Drives the feedback screen as a logged-in member: a padded short suggestion is refused and the
 * screen stays open, then a longer one is committed, the screen finishes, and the last entry the
 * test server recorded carries that member's id and the exact text.
 */
package com.renrovio.space.ui;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A suggestion under ten characters is refused; a longer one reaches the server and its tip shows. */
public class FeedbackActivityTest extends AppTest {

    @Test
    public void shortSuggestionRefusedLongOneReachesTheServer() {
        JSONObject parent = register("1", "13751060001", null, null, null);
        login(parent);
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Five characters padded with four spaces make nine in all, so the refusal is expected
        // whether or not the input is trimmed.
        type(feedback, R.id.content_tv, "  界面很好看  ");
        click(feedback, R.id.commit_tv);
        assertEquals("请至少输入10个字建议", toast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.content_tv, "希望增加夜间模式，晚上陪孩子看书更舒服");
        click(feedback, R.id.commit_tv);
        awaitToast("感谢您的建议，我们会尽快处理");
        assertTrue(feedback.isFinishing());
        JSONObject kept = server.feedback.get(server.feedback.size() - 1);
        assertEquals(parent.getString("memberId"), kept.getString("memberId"));
        assertEquals("希望增加夜间模式，晚上陪孩子看书更舒服", kept.getString("content"));
    }
}
