/*
 * Builds the main screen from four bottom TextViews and a ViewPager and keeps them in step: a tap
 * moves the pager, and every page change recolors the row. tabs holds the views in pager order, so
 * index i of the array must be page i of MainFragmentAdapter. Two public actions are also offered:
 * a prompt that sends visitors to UserBindActivity, and a jump into the Unity player that carries
 * the token. The loading and error callbacks are empty, so MainPresenter results show no indicator
 * here.
 */
package com.renrovio.space.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.renrovio.space.R;
import com.renrovio.space.adapter.MainFragmentAdapter;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.MainPresenter;
import com.renrovio.space.view.MainIView;
import com.unity3d.player.UnityPlayerActivity;
import com.velnelio.library_common.basemvp.BaseMvpActivity;

/**
 * Main screen: MainFragmentAdapter's four tabs in a ViewPager, switched by the bottom row.
 */
public class MainActivity extends BaseMvpActivity<MainIView, MainPresenter> implements MainIView {

    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void init() {
        viewPager = findViewById(R.id.main_vp);
        // The order of this array is the tab order: tab i moves the pager to page i through
        // onClick and is highlighted by selectTab(i).
        tabs = new TextView[]{findViewById(R.id.tab0_tv), findViewById(R.id.tab1_tv), findViewById(R.id.tab2_tv), findViewById(R.id.tab3_tv)};
        // Tab 0 is the diary for students, the home feed for everyone else (see MainFragmentAdapter).
        tabs[0].setText("2".equals(UserInfoInstance.getInstance().getRole()) ? "日记" : "首页");
        for (TextView tab : tabs) {
            // The activity itself is the listener, and onClick works out which tab was tapped by
            // comparing against the array.
            tab.setOnClickListener(this);
        }
        viewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // ViewPager does not report the first page through onPageSelected, so tab 0 is colored
        // here by hand.
        selectTab(0);
    }

    /**
     * Colors the tab at position with the accent color and all others grey. A position outside 0
     * to 3 leaves every tab grey.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == position ? "#2F4A92" : "#999999"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                // Moving the pager without animation still triggers onPageSelected, which recolors
                // the row, so no selectTab call is needed here. Tapping the tab that is already
                // current changes nothing.
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    /**
     * Visitors (status 2) are offered the bind screen, where they also set a user name and password.
     */
    public void toBeOfficalMem() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("游客无法使用该功能，是否绑定成为正式会员？")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming opens the bind screen, while the negative button only closes
                        // the dialog.
                        goTo(UserBindActivity.class);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the Unity player with the same extras as UiUtils.jumpByRole.
     */
    public void jumpToUnity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("loginSuccess", true);
        bundle.putString("token", UserInfoInstance.getInstance().getToken());
        goTo(UnityPlayerActivity.class, bundle);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void error(Exception e) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public String getATitle() {
        return null;
    }
}
