/*
 * Hosts a web page in a WebView, logged in by appending the current user's token to the page URL,
 * and lets the page hand control back to the native app. The page calls sendMessage on the object
 * registered as AndroidInterface. That call tears down the WebView, finishes the current activity
 * and opens the Unity view on MainActivity. onDestroy can also open the Unity view, depending on
 * the platform source kept by ActivityManager.
 */
package com.renrovio.space.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.basemvp.BaseActivity;

public class ChatGptActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void init() {
        // The settings below turn on JavaScript and DOM storage, which both the page and the
        // AndroidInterface bridge need in order to run.
        webView = findViewById(R.id.rankView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus();
        webView.canGoForward();
        webView.canGoBack();

        webView.setWebChromeClient(new WebChromeClient() {
        });
        //登录webView
        webView.loadUrl("http://products.example:8890/#/pages/main/index/index?token="+ UserInfoInstance.getInstance().getToken());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });


        // 监听来自 H5 的消息
        webView.addJavascriptInterface(new JsObject(), "AndroidInterface");

        webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down and only while the page has history; otherwise
                // false lets the activity handle Back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    class JsObject {
        @JavascriptInterface //注意添加此注解，否则无法调用此方法
        public void sendMessage(final String event) {
            // 切换到主线程处理 H5 的消息
            Handler handler = new Handler(Looper.getMainLooper());
            // Methods marked @JavascriptInterface run on a WebView background thread, while
            // WebView calls such as stopLoading and destroy belong on the UI thread, hence the
            // post to the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.stopLoading();
                    webView.removeAllViews();
                    webView.destroy();
                    ActivityManager.getInstance().currentActivity().finish();
                    // The cast assumes the activity that is current after finish() is a
                    // MainActivity; any other type throws ClassCastException here.
                    MainActivity activity = (MainActivity) ActivityManager.getInstance().currentActivity();
                    activity.jumpToUnity();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Unity view is reopened here only when the platform source equals 2; the log line
        // below records the source on every destroy.
        if (ActivityManager.getInstance().getPlatformSource() == 2) {
            MainActivity activity = (MainActivity) ActivityManager.getInstance().currentActivity();
            activity.jumpToUnity();
        }
        Log.e("pure","被关闭了 打开它的是  " + ActivityManager.getInstance().getPlatformSource());
    }

    @Override
    public String getATitle() {
        return "习惯打卡";
    }

    @Override
    public int getLayoutId() {
        return R.layout.rank_view;
    }
}
