package com.velnelio.library_common;

/**
 * describe：网页 (second entry, same extras: url, title, appTitle)
 */

public class WebViewActivity extends WebActivity {
}
