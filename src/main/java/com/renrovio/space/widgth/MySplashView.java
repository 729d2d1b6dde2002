/*
 * Supplies the native splash view for IDCUniMPAppSplashView: getSplashView inflates a progress
 * layout and keeps it, and onCloseSplash later removes that same view from the container passed
 * in.
 */
package com.renrovio.space.widgth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovio.space.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class MySplashView implements IDCUniMPAppSplashView {
    /**
     * 获取启动页视图，参数为启动页参数,将获取的原生view返回
     * 返回的view需要已开始时候显示出来
     *
     * @param context 程序上下文
     * @param splashParam    开屏页参数
     * @param splashParamExtra    开屏页参数
     * @param customConfig    自定义配置参数
     * @return 程序启动效果视图
     */
    View splashView;
    @Override
    public View getSplashView(Context context, String splashParam, String splashParamExtra, String customConfig) {
        //设置启动页样式和参数

        splashView = LayoutInflater.from(context).
                inflate(R.layout.progressbar, null);
        // Kept in the field because onCloseSplash must remove this exact instance; a later call
        // replaces it.
        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup group) {
        if (group != null) {
            group.removeView(splashView);
        }
    }

}
