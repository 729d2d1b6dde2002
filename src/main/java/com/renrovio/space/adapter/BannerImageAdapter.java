/*
 * Supplies the pages of a banner carousel. The banner library calls onCreateHolder to build one
 * image view per page and onBindView to load each DataBean's img URL into that view through
 * GlideUtils.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.model.response.ThirdBannerResBean;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.GlideUtils;
import com.velnelio.library_common.widght.RoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Home banner pages: each shows the banner's image with rounded corners.
 */
public class BannerImageAdapter extends BannerAdapter<ThirdBannerResBean.DataBean, BannerImageAdapter.BannerViewHolder> {
    /**
     * Context handed to Glide on every bind; it is the constructor's context, not the parent
     * view's.
     */
    private Context mContext;

    public BannerImageAdapter(Context context, List<ThirdBannerResBean.DataBean> datas) {
        super(datas);
        this.mContext = context;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundImageView imageView = new RoundImageView(parent.getContext());
        // The 5 dp corner radius goes through CommUtil.dp2px, so the pixel value follows screen
        // density.
        imageView.setRadius(CommUtil.dp2px(5));
        //必须设置为match_parent，viewpager2强制要求
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page and crops the overflow instead of leaving empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ThirdBannerResBean.DataBean data, int position, int size) {
        // Each bind loads from data.getImg(), so a recycled holder gets the image for its new
        // position.
        GlideUtils.display(mContext, data.getImg(), holder.imageView);
    }
}
