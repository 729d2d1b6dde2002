/*
 * Shows one banner carousel row inside a vlayout DelegateAdapter list. setDatas stores the banner
 * list and refreshes. Each bind then builds the carousel from that list, sets a rectangle
 * indicator, a gallery effect and a scale transformer, and starts it. Tapping a slide goes through
 * the inner listener, which adds role and token query parameters from UserInfoInstance to the
 * slide's URL and opens that URL in WebViewActivity.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.renrovio.space.R;
import com.renrovio.space.model.response.ThirdBannerResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.velnelio.library_common.WebViewActivity;
import com.velnelio.library_common.utils.CommUtil;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleTransformer;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ThirdBannerAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;//表示一个Adapter里面的item应该如何对单个ViewType的item如何布局
    /**
     * Held by reference from setDatas. It stays null until then, and in that case the row binds
     * with nothing configured.
     */
    private List<ThirdBannerResBean.DataBean> datas;

    public ThirdBannerAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
    }

    public void setDatas(List<ThirdBannerResBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * 返回一个布局管理器LayoutHelper
     *
     * @return LayoutHelper
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.third_banner_itemview, parent, false),mContext);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Nothing is configured while datas is null, so the banner stays blank until setDatas runs
        // and its refresh triggers a rebind.
        if (datas != null) {
            Banner banner = holder.getView(R.id.middle_banner);
            banner.setAdapter(new BannerImageAdapter(mContext, datas));
            banner.setOnBannerListener(new MyOnBannerListeren());
            banner.setIndicator(new RectangleIndicator(mContext));
            banner.setIndicatorSelectedWidth((int) BannerUtils.dp2px(10));
            banner.setIndicatorNormalWidth((int) BannerUtils.dp2px(10));
            banner.setIndicatorHeight((int) BannerUtils.dp2px(10));
            banner.setIndicatorRadius((int) BannerUtils.dp2px(15));
            banner.setIndicatorMargins(new IndicatorConfig.Margins(CommUtil.dp2px(10)));
            banner.setIndicatorSpace(CommUtil.dp2px(10));
            // Side pages peek around the current page, and ScaleTransformer shrinks the pages that
            // are not centred.
            banner.setBannerGalleryEffect(4, 9, 0.9f);
            banner.addPageTransformer(new ScaleTransformer());
            banner.start();
        }
    }

    @Override
    public int getItemCount() {
        // There is always exactly one item, because the whole list lives inside a single Banner;
        // the row count does not depend on datas.
        return 1;
    }

    public class MyOnBannerListeren implements OnBannerListener<ThirdBannerResBean.DataBean> {
        @Override
        public void OnBannerClick(ThirdBannerResBean.DataBean data, int position) {
            String url = data.getUrl();
            // A slide without a URL does nothing when tapped.
            if (TextUtils.isEmpty(url)) {
                return;
            } else {
                Bundle bundle = new Bundle();
                StringBuffer buffer = new StringBuffer();
                // The separator is "&" when the URL already holds a query and "?" otherwise. For
                // example, a.html becomes a.html?role=R&token=T, while a.html?x=1 becomes
                // a.html?x=1&role=R&token=T.
                buffer.append(url)
                                .append(url.contains("?") ? "&" : "?").append("role=")
                                .append(UserInfoInstance.getInstance().getRole())
                                .append("&").append("token=")
                                .append(UserInfoInstance.getInstance().getToken());
                // The finished URL travels to WebViewActivity under the "url" key of the extras
                // bundle.
                bundle.putString("url", buffer.toString());
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }
}
