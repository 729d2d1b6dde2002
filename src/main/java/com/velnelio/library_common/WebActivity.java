/*
 * Shows a web page under a title bar built in code: the title layout is inflated into a vertical
 * root, and the WebView takes the remaining space. Back first walks the page's history before
 * leaving, and the WebView is destroyed together with the activity.
 */
package com.velnelio.library_common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnelio.library_common.R;

/**
 * describe：网页
 * Extras: url, title. Without a title the page's own title is shown.
 */

public class WebActivity extends AppCompatActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.base_title_layout, root, true);
        webView = new WebView(this);
        // Height 0 with weight 1 makes the WebView fill whatever the title bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        final TextView titleTv = findViewById(R.id.title_tv);
        final String title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        findViewById(R.id.back_iv).setOnClickListener(v -> onBackPressed());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Checked for each title the page reports, so with an empty title extra the bar
                // follows page changes.
                if (TextUtils.isEmpty(title)) {
                    titleTv.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
