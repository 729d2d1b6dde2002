/*
 * Shows the signed-in user's profile tab. After init binds the views, the fragment asks
 * MinePresenter for user info and psychology info whenever it becomes visible, resumes, or gets an
 * activity result. The presenter's loadInfoSuccess callback then fills the avatar, the name line
 * and a row of link tiles from UserInfoInstance. For role "2" the tile row and GIF are hidden and
 * a token-bearing page is shown in an embedded WebView instead. Every click goes through onClick,
 * and tiles carry their H5ListBean as the view tag so jupmWeb can route it. Users with status 2
 * are sent to MainActivity.toBeOfficalMem instead of the settings, ameng and most tile actions.
 */
package com.renrovio.space.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.PysInfoAdapter;
import com.renrovio.space.model.H5ListBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.MinePresenter;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.ui.FeedbackActivity;
import com.renrovio.space.ui.MainActivity;
import com.renrovio.space.ui.SettingActivity;
import com.renrovio.space.view.MineIView;
import com.renrovio.space.widgth.GifView;
import com.renrovio.space.widgth.MySplashView;
import com.renrovio.space.widgth.UniAppManager;
import com.velnelio.library_common.WebActivity;
import com.velnelio.library_common.WebViewActivity;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.basemvp.BaseMvpFragment;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.GlideUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.widght.CircleImageView;
import com.velnelio.library_common.widght.ImgTextView;
import com.tencent.qcloud.tim.demo.utils.Group;

import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineFragment extends BaseMvpFragment<MineIView, MinePresenter> implements MineIView, View.OnClickListener {

    /**
     * Log tag used by toUniApp when building the launch data throws.
     */
    private final String Tag = "MineFragment";

    CircleImageView headIv;
    private TextView nameTv;
    private TextView klyhTv;
    private TextView llbkTv;
    private TextView amengBtn;
    GifView gifView;
    private ImgTextView wdkcIt;
    private ImgTextView wdjyIt;
    private ImgTextView wdscIt;
    private ImgTextView wdamIt;
    private TextView wdkjTv;
    private MediaPlayer mediaPlayer;
    private TextView msg_view;
    private LinearLayout bottomListLl;
    private ImageView settingIv;
    private ImageView helpIv;
    private ImageView rankIv;
    private ExpandableListView psyInfoLayout;
    private WebView studentView;
    private WebView rankView;
    View psyInfoView;
    /**
     * Rebuilt by setPsyInfo: entry i here holds a student name, and entry i of iData holds that
     * student's child lines, so both lists must stay the same length and order.
     */
    private ArrayList<Group> gData = new ArrayList<>();
    private ArrayList<ArrayList <StringBuilder>> iData = new ArrayList<>();
    PysInfoAdapter mAdapter;

    /**
     * Reloads only when the fragment is both added and visible, so a hint set before attach does
     * nothing here; onResume covers that case once the fragment is running.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && isVisibleToUser) {
            load();
        } else if (!isAdded()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against pages a pager keeps resumed off screen, so only the visible tab triggers
        // network loads.
        if (getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts both presenter requests; the user-info path ends in loadInfoSuccess, which calls
     * setData.
     */
    private void load() {
        presenter.loadUserInfo();
        presenter.loadStuPsyInfo();
    }

    @Override
    public MinePresenter initPresenter() {
        return new MinePresenter();
    }

    @Override
    public void init(View view) {
        headIv = view.findViewById(R.id.head_iv);
        nameTv = view.findViewById(R.id.name_tv);
        gifView = view.findViewById(R.id.gif1);
        studentView = view.findViewById(R.id.student_space);
        bottomListLl = view.findViewById(R.id.bottom_list_layout);
        amengBtn = view.findViewById(R.id.ameng_btn);
        settingIv = view.findViewById(R.id.setting_iv);
        helpIv = view.findViewById(R.id.help_iv);
        settingIv.setOnClickListener(this);
        helpIv.setOnClickListener(this);
        amengBtn.setOnClickListener(this);
        // Header width is the full screen width and its height keeps a 772:501 ratio; for a 1080
        // px wide screen, 1080 * 501 / 772 = 700 px after integer division.
        RelativeLayout layout = view.findViewById(R.id.top_rl);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = CommUtil.getScreenWidth(activity);
        layoutParams.height = layoutParams.width * 501 / 772;
        layout.setLayoutParams(layoutParams);

        // Inflated with no parent, so the expandable list lives in a detached view that setPsyInfo
        // fills rather than in the fragment's own layout.
        psyInfoView = getLayoutInflater().inflate(R.layout.custommsg_dialog,null);
        psyInfoLayout = psyInfoView.findViewById(R.id.exlist_lol);

        // Role "2" gets the student WebView in place of the tile row and GIF; every other role
        // hides the WebView.
        if ("2".equals(UserInfoInstance.getInstance().getRole())){
            bottomListLl.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
            showStudentView();
        } else {
            studentView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the name line as grade followed by the first non-empty of real name, user name, then
     * mobile; e.g. grade "Class 3", empty real name, user name "amy" gives "Class 3amy".
     */
    private void setData() {
        GlideUtils.display(activity, UserInfoInstance.getInstance().getAvatar(), headIv);
        String name = UserInfoInstance.getInstance().getUserName();
        String realName = UserInfoInstance.getInstance().getRealName();
        String mobile = UserInfoInstance.getInstance().getMobile();
        String role = UserInfoInstance.getInstance().getRole();
        String classNmae = UserInfoInstance.getInstance().getGrade();
        // Only role "2" makes the ameng button visible; it is never hidden again here.
        if ("2".equals(role)) {
            amengBtn.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(realName)) {
            nameTv.setText(classNmae + realName);
        } else if (!TextUtils.isEmpty(name)) {
            nameTv.setText(classNmae + name);
        } else {
            nameTv.setText(classNmae + mobile);
        }
        setListInfo();
    }


    @Override
    public void showLoading() {
        show("");
    }

    @Override
    public void hideLoading() {
        dismiss();
    }

    /**
     * Presenter callback after user info loads; refreshes the header and tiles from the cached
     * user instance.
     */
    @Override
    public void loadInfoSuccess(){
        setData();
    }



    @Override
    public void error(Exception e) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.minefrgment_view;
    }

    /**
     * Any returning activity triggers a full reload, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_iv) {
            // Status 2 users are redirected to MainActivity's membership flow and never reach the
            // settings screen.
            if(UserInfoInstance.getInstance().getStatus() == 2){
                MainActivity  mainActivity = (MainActivity) ActivityManager.getInstance().currentActivity();
                mainActivity.toBeOfficalMem();
                return;
            }
            goTo(SettingActivity.class);
        } else if (v.getId() == R.id.help_iv) {
            // With no proposal URL the in-app feedback screen opens; otherwise the URL is shown in
            // WebViewActivity under the "url" key.
            if (TextUtils.isEmpty(UserInfoInstance.getInstance().getProposal())) {
                goTo(FeedbackActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", UserInfoInstance.getInstance().getProposal());
                goTo(WebViewActivity.class, bundle);
            }
        } else if (v.getId() == R.id.ameng_btn) {
            if(UserInfoInstance.getInstance().getStatus() == 2){
                MainActivity  mainActivity = (MainActivity) ActivityManager.getInstance().currentActivity();
                mainActivity.toBeOfficalMem();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("token", UserInfoInstance.getInstance().getToken());
            // Posts the token to updateAFromMain; the server message is shown only when the
            // response code is 200.
            SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).updateAFromMain(UserInfoInstance.getInstance().getToken()), BaseBean.class, new NetListeren<BaseBean>() {
                @Override
                public void onSuccess(BaseBean result) {
                    if (result.getCode() == 200) {
                        ToastUtil.showCustomToast(result.getMsg());
                    }
                }

            });
            // Runs the current activity's back action right after the request is subscribed.
            ActivityManager.getInstance().currentActivity().onBackPressed();
        } else {
            // Any other clicked view is a tile from addImgText or addTextView, whose tag is its
            // H5ListBean.
            jupmWeb((H5ListBean)v.getTag());
        }
    }

    /**
     * Opens the mini-program UniAppManager.testAppid with a custom splash and JSON extra data
     * holding token and role; if building the JSON throws, the message is logged and it opens
     * without extraData.
     */
    private void toUniApp(){
        UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();

        configuration.splashClass = MySplashView.class;
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", UserInfoInstance.getInstance().getToken());
            jo.put("role", UserInfoInstance.getInstance().getRole());
            configuration.extraData = jo;
        } catch (Exception e){
            Log.d(Tag,  e.getMessage());
        }
        UniAppManager.getInstance().openUniMP(getContext(), UniAppManager.testAppid, configuration);
    }

    /**
     * Clears the row before adding, so repeated loads don't stack duplicate tiles; one tile per
     * h5list2 entry, in list order.
     */
    private void setListInfo(){
        List<H5ListBean> h5list2 = UserInfoInstance.getInstance().getH5list2();
        List<H5ListBean> h5list3 = UserInfoInstance.getInstance().getH5list3();
        bottomListLl.removeAllViews();
        for(int i=0; i<h5list2.size(); i++){
            bottomListLl.addView(addImgText(i, h5list2.get(i)));
        }
    }

    /**
     * Rebuilds both lists from presenter.getPsyInfos and binds a new adapter; a null list returns
     * early, leaving the lists empty and the old adapter in place.
     */
    private void setPsyInfo(){
        gData = new ArrayList<>();
        iData = new ArrayList<>();


        if (presenter.getPsyInfos() == null){
            return;
        }
        for (int i=0;i<presenter.getPsyInfos().size();i++){
            Group group = new Group();
            ArrayList arr = new ArrayList();
            arr.add(presenter.getPsyInfos().get(i).showInfo());
            if(presenter.getPsyInfos().get(i).getUrl() != null) {
                arr.add(new StringBuilder("\n").append(presenter.getPsyInfos().get(i).getUrl() + "&token=" + UserInfoInstance.getInstance().getToken()));
            }
            iData.add(arr);
            group.setgName(presenter.getPsyInfos().get(i).getStu_name());
            gData.add(i,group);
        }

        psyInfoLayout.setAdapter(mAdapter = new PysInfoAdapter(gData,iData,getContext()));

        // Returning false leaves the list's default child-click handling in place.
        psyInfoLayout.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {

                return false;
            }
        });

    }

    /**
     * Builds a text chip with its H5ListBean as tag; every chip after the first gets a 20 dp left
     * margin to space it from the previous one.
     */
    private TextView addTextView(int index, H5ListBean h5){
        TextView tv = new TextView(activity);
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#3664A1"));
        tv.setText(h5.getTitle());
        tv.setTag(h5);
        tv.setOnClickListener(this);
        tv.setBackgroundResource(R.drawable.mine_tag_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index > 0) {
            layoutParams.leftMargin = CommUtil.dp2px(20);
        }
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * Builds a tile from the mine_imgtext layout with its H5ListBean as tag; weight 1 makes tiles
     * split the row's spare space equally.
     */
    private ImgTextView addImgText(int idex, H5ListBean h5){

        ImgTextView imgTextView = (ImgTextView) LayoutInflater.from(activity).inflate(R.layout.mine_imgtext, null);
        imgTextView.setText(h5.getTitle());
        imgTextView.setImage(h5.getImgUrl());
        imgTextView.setTag(h5);
        imgTextView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        imgTextView.setLayoutParams(layoutParams);

        return imgTextView;
    }



    /**
     * Id 100 launches the mini-program with platform source 1 and skips the status check. Other
     * entries go through the status 2 redirect, then by type: 1 opens WebViewActivity, 2 opens
     * feedback, and any other type opens WebActivity with URL, token and title.
     */
    private void jupmWeb(H5ListBean h5) {
        if (h5.getId() == 100){
            ActivityManager.getInstance().setPlatformSource(1);
            toUniApp();
            return;
        } else {
            if(UserInfoInstance.getInstance().getStatus() == 2){
                MainActivity  mainActivity = (MainActivity) ActivityManager.getInstance().currentActivity();
                mainActivity.toBeOfficalMem();
                return;
            }

            if(h5.getType() == 1) {
                String h5Url = h5.getUrl();
                ToastUtil.showCustomToast("正在努力开发中~敬请期待!");

                // An empty URL stops after the toast, so no screen opens.
                if (TextUtils.isEmpty(h5Url))
                    return;
                StringBuffer stringBuffer = new StringBuffer(h5Url).append("&app="+2);

                Bundle bundle = new Bundle();
                bundle.putString("title", h5.getTitle());
                bundle.putString("url",stringBuffer.toString() );
                bundle.putInt("appTitle" , h5.getAppTitle());
                goTo(WebViewActivity.class, bundle);
            } else if(h5.getType() == 2){
                goTo(FeedbackActivity.class);
            } else{
                Bundle bundle = new Bundle();
                bundle.putString("url",h5.getUrl());
                bundle.putString("token",UserInfoInstance.getInstance().getToken());
                bundle.putString("title",h5.getTitle());
                goTo(WebActivity.class, bundle);
            }
        }
    }

    public static void jumpUriToBrowser(Context context, String url) {
        if (url.startsWith("www.")) {
            url = "http://" + url;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            Toast.makeText(context, "网址错误", Toast.LENGTH_SHORT).show();
        } else {
            Intent inetnt = new Intent();
            inetnt.setAction(Intent.ACTION_VIEW);
            inetnt.setData(Uri.parse(url));
            context.startActivity(inetnt);
        }
    }



    /**
     * Sets up the student WebView: enables JavaScript and DOM storage, loads the user page with
     * the token, keeps navigation inside the view, and shares touch scrolling with the outer
     * scroll view.
     */
    private void showStudentView() {

        WebSettings webSettings = studentView.getSettings();


        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the version check; false
        // lets page media play without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            studentView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 布局
        webSettings.setLoadsImagesAutomatically(true); // 图片自动加载
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持js打开窗口
        webSettings.setJavaScriptEnabled(true); // 支持javascript
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pages loaded from file URLs may not read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);

        studentView.requestFocus();
        studentView.canGoForward();
        studentView.canGoBack();

        // The token goes in the query string of the hash route, so the page gets it without any
        // extra header.
        studentView.loadUrl("http://203.0.113.10:8890/#/pages/welcome/user/userinfo?token=" + UserInfoInstance.getInstance().getToken());
        // Every link is loaded in this same WebView, and returning true stops the system from
        // handing it to another app.
        studentView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Looks up the outer scroll view via getView, so the fragment's view must exist when this
        // runs.
        NestedScrollView nestedScrollView = getView().findViewById(R.id.mine_scrowview);
        // Returning false lets the WebView still receive and handle every touch event.
        studentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    //上滑离开webView时，恢复父scrollview处理滑动事件
                    nestedScrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                    //点击或下滑在webView内部滚动时，不让父scrollview处理滑动事件
                    nestedScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

    }


}
