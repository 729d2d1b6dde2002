/*
 * Checks that RankViewActivity, opened after a teacher account is registered and logged in, shows
 * its title and loads the ranking web page with that account's token added as the query parameter.
 */
package com.renrovio.space.ui;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The points ranking page loads with the user's token. */
public class RankViewActivityTest extends AppTest {

    @Test
    public void rankingPageLoadsWithToken() {
        JSONObject teacher = register("3", "13821000111", null, null, null);
        login(teacher);
        RankViewActivity rank = start(RankViewActivity.class);
        assertEquals("积分榜", text(rank, R.id.title_tv));
        // The expected URL is built from the token that register returned, so the assertion fails
        // if the page loads with an empty or different token.
        assertEquals("http://products.example:8890/#/pages/welcome/index/index?token=" + teacher.getString("token"),
                shadowOf((WebView) rank.findViewById(R.id.rankView)).getLastLoadedUrl());
    }
}
