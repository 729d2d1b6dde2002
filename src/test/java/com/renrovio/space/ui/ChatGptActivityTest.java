/*
 * Logs in a newly registered parent, opens ChatGptActivity over MainActivity and checks that the
 * page URL carries the token. A message over the JS bridge must make MainActivity start Unity with
 * that token, and with platform source 2, destroying the page must do the same.
 */
package com.renrovio.space.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.velnelio.library_common.basemvp.ActivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The habit page loads with the token; its JS bridge and its close from Unity return to Unity. */
public class ChatGptActivityTest extends AppTest {

    @Test
    public void bridgeAndCloseFromUnityReturnThroughMainActivity() {
        JSONObject parent = register("1", "13821000101", null, null, null);
        login(parent);
        String token = parent.getString("token");
        // MainActivity is started first because assertUnity reads the next activity started by
        // main, not by the page.
        MainActivity main = start(MainActivity.class);
        ChatGptActivity page = start(ChatGptActivity.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.rankView));
        assertEquals("http://products.example:8890/#/pages/main/index/index?token=" + token, web.getLastLoadedUrl());

        ((ChatGptActivity.JsObject) web.getJavascriptInterface("AndroidInterface")).sendMessage("done");
        idle(10);
        assertTrue(page.isFinishing());
        assertUnity(main, token);

        ActivityManager.getInstance().setPlatformSource(2);
        try {
            ActivityController<ChatGptActivity> again = Robolectric.buildActivity(ChatGptActivity.class,
                    new Intent(main, ChatGptActivity.class)).setup();
            again.pause().stop().destroy();
            assertUnity(main, token);
        } finally {
            // ActivityManager is a singleton that outlives the test, so the platform source is put
            // back to 0 even when an assertion fails.
            ActivityManager.getInstance().setPlatformSource(0);
        }
    }
}
