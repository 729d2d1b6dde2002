/*
 * Shows a points-ranking web page in a WebView, with the user's token added to the page URL as a
 * query parameter. init turns on JavaScript, DOM storage and geolocation. It stops file URLs from
 * reaching other content, sends every link back into the same WebView, and maps the back key to
 * the web history.
 */
package com.renrovio.space.ui;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.velnelio.library_common.basemvp.BaseActivity;

public class RankViewActivity extends BaseActivity {

    private WebView rankView;

    @Override
    public void init() {
        rankView = findViewById(R.id.rankView);
        // 获取WebSettings对象
        WebSettings webSettings = rankView.getSettings();
        // On API 17 and above, media may start playing without a user tap.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            rankView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadsImagesAutomatically(true);//显示图片
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        // Wide viewport together with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);    //根据cache-control决定是否从网络上取数据。
        // Pages loaded from file URLs may not read other file or web content.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setDomStorageEnabled(true);
        // 使界面（webView控件）获取焦点
        rankView.requestFocus();
        rankView.canGoForward();
        rankView.canGoBack();
        rankView.loadUrl("http://products.example:8890/#/" +
                "pages/welcome/index/index?token="+ UserInfoInstance.getInstance().getToken());
        // 当加载的网页需要重定向的时候就是需要通过shouldOverrideUrlLoading()来实现
        rankView.setWebViewClient(new WebViewClient(){
            // Loading every URL in this view and returning true keeps navigation inside this
            // screen instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用当前WebView处理跳转
                view.loadUrl(url);
                //消费掉该Event
                return true;
            }
        });
        rankView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键时的操作
                        // Back steps through the web history while there is any; at the first page
                        // onKey returns false, and the activity handles back as usual.
                        if(rankView.canGoBack()) {
                            rankView.goBack();   //后退
                            return true;    //已处理
                        }
                    }
                }

                return false;
            }
        });
    }

    @Override
    public String getATitle() {
        return "积分榜";
    }

    @Override
    public int getLayoutId() {
        return R.layout.rank_view;
    }

}
