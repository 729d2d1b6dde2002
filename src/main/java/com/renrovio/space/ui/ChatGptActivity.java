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

    private WebView userInfo2View;

    @Override
    public void init() {
        userInfo2View = findViewById(R.id.rankView);
        WebSettings webSettings = userInfo2View.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        userInfo2View.requestFocus();
        userInfo2View.canGoForward();
        userInfo2View.canGoBack();

        userInfo2View.setWebChromeClient(new WebChromeClient() {
        });
        //登录webView
        userInfo2View.loadUrl("http://products.example:8890/#/pages/main/index/index?token="+ UserInfoInstance.getInstance().getToken());
        userInfo2View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        // 监听来自 H5 的消息
        userInfo2View.addJavascriptInterface(new JsObject(), "AndroidInterface");

        userInfo2View.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && userInfo2View.canGoBack()) {
                        userInfo2View.goBack();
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
            handler.post(new Runnable() {
                @Override
                public void run() {
                    userInfo2View.stopLoading();
                    userInfo2View.removeAllViews();
                    userInfo2View.destroy();
                    ActivityManager.getInstance().currentActivity().finish();
                    MainActivity activity = (MainActivity) ActivityManager.getInstance().currentActivity();
                    activity.jumpToUnity();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
