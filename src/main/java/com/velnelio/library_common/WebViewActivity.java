package com.velnelio.library_common;

/**
 * describe：网页 (second entry, same extras as WebActivity)
 */

public class WebViewActivity extends WebActivity {
}
