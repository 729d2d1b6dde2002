/*
 * Banner adapter that shows one page per image URL. Each page is a RoundImageView with 5 dp
 * corners that fills the banner and is centre-cropped, and its image is loaded through GlideUtils
 * when the page is bound.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.GlideUtils;
import com.velnelio.library_common.widght.RoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class FaceBannerImageAdapter extends BannerAdapter<String,FaceBannerImageAdapter.BannerViewHolder> {
    private Context mContext;

    public FaceBannerImageAdapter(Context context, List<String> datas) {
        super(datas);
        this.mContext = context;
    }

    /**
     * Holds the page's image view directly, since the whole page is that image view.
     */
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
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setRadius(CommUtil.dp2px(5));

        // If the page is not match_parent in both directions, ViewPager2 throws an exception when
        // the page is attached.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        GlideUtils.display(mContext, data, holder.imageView);
    }
}
