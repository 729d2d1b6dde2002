/*
 * Opens the agreement dialog that SplashActivity shows and the links on LoginActivity. Each must
 * open WebActivity with the expected title and loaded URL, read from the ShadowWebView of
 * WebActivity's private webView field.
 */
package com.renrovio.space.ui;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.velnelio.library_common.WebActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The agreement dialog's links and the login screen's links open WebActivity with their url and title. */
public class AgreementDialogTest extends AppTest {

    @Test
    public void linksOpenWebActivityWithTheirUrlAndTitle() {
        SplashActivity splash = start(SplashActivity.class);
        TextView content = dialog().findViewById(R.id.content_tv);
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans are expected. The loop assumes getSpans returns them in text
        // order: the user agreement first, then the privacy policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {{"用户协议", AgreementDialog.USER_AGREEMENT_URL}, {"隐私政策", AgreementDialog.PRIVACY_POLICY_URL}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            // Each span must cover exactly its title inside 《》, so a span set over the wrong
            // characters fails here.
            assertEquals("《" + pages[i][0] + "》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            WebActivity web = follow(splash, WebActivity.class);
            assertEquals(pages[i][0], text(web, R.id.title_tv));
            assertEquals(pages[i][1], loadedUrl(web));
        }

        LoginActivity login = startLogin();
        click(login, R.id.privacy_tv);
        // The login screen's links go to fixed URLs that differ only in their id parameter: 2 for
        // the privacy page and 12 for the user agreement.
        assertEquals("http://203.0.113.1:8888/index.php?m=Home&c=CustomView&a=Index&id=2", loadedUrl(follow(login, WebActivity.class)));
        click(login, R.id.user_agreement_tv);
        assertEquals("http://203.0.113.1:8888/index.php?m=Home&c=CustomView&a=Index&id=12", loadedUrl(follow(login, WebActivity.class)));
    }

    private static String loadedUrl(WebActivity web) {
        return shadowOf(ReflectionHelpers.<WebView>getField(web, "webView")).getLastLoadedUrl();
    }
}
