/*
 * Shows a grid of images, each loaded by GlideUtils from its entry's image address into a square
 * ImageView, and reports a click to the registered CustomMsgChooseListeren through messageChoose.
 * setDatas appends the given entries to the held list and redraws every row, so two calls show
 * both batches. The adapter itself is the click listener of every image, and onClick reads the
 * clicked view's tag as the content string.
 */
package com.tencent.qcloud.tim.demo.helper.custommsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.GlideUtils;
import com.tencent.qcloud.tim.demo.R;

import java.util.ArrayList;
import java.util.List;

public class CustomImgAdapter extends RecyclerView.Adapter<CustomImgAdapter.MyHolder> implements View.OnClickListener {

    /**
     * Starts empty and only grows; getItemCount and onBindViewHolder read it by position.
     */
    private List<CustomImgResBean.DataBean> datas = new ArrayList<>();
    private Context mContext;
    CustomMsgChooseListeren listeren;

    public CustomImgAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list is ignored; anything else is added after the entries already held, not in their
     * place, and all rows are redrawn.
     */
    public void setDatas(List<CustomImgResBean.DataBean> list) {
        if (list == null) {
            return;
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.customimg_itemview, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        CustomImgResBean.DataBean dataBean = datas.get(i);
        GlideUtils.displayBitmap(dataBean.getImg(),myHolder.imageView);
        // The same listener, this adapter, is set on every row instead of a new one per binding.
        myHolder.imageView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String, so a tag of any other type throws ClassCastException here.
        String content = (String) v.getTag();
        if (listeren != null)
            listeren.messageChoose(content);
    }

    public void setListeren(CustomMsgChooseListeren listeren) {
        this.listeren = listeren;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item);
            // Square cells: four columns with five 5dp gaps across the screen width
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Example: on a 1080px-wide screen where dp2px(5) gives 15, (1080 - 75) / 4 = 251px by
            // integer division, used for both height and width.
            layoutParams.height = layoutParams.width = (CommUtil.getScreenWidth(mContext) - CommUtil.dp2px(5) * 5) / 4;
            imageView.setLayoutParams(layoutParams);
        }
    }
}
