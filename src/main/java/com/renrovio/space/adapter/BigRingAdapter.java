/*
 * Recycler adapter for a ranked list of items. setDatas appends each page of results to the held
 * list, and onBindViewHolder fills in title, intro, image, release time, like count and rank.
 * Tapping a row opens BigRingDetailsActivity with that item's id. The adapter is the click
 * listener for every row, and the row's bean rides in the view tag so onClick knows which item was
 * tapped.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.model.response.BigRingResBean;
import com.renrovio.space.ui.BigRingDetailsActivity;
import com.velnelio.library_common.utils.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class BigRingAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<BigRingResBean.DataBean.ListBean> datas = new ArrayList<>();

    public BigRingAdapter(Context context) {
        this.mContext = context;
    }

    public List<BigRingResBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    /**
     * Appends rather than replaces, so repeated calls add up; a null list is ignored and leaves
     * the existing rows in place.
     */
    public void setDatas(List<BigRingResBean.DataBean.ListBean> datas) {

        if(datas == null)
            return;

        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bigring_itemview, parent,false);
        // The like icon is set once per inflated view, not on each bind, because the compound
        // drawable stays on the TextView while the holder is recycled.
        setViewSize(view);
        return new BaseViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        BigRingResBean.DataBean.ListBean bean = datas.get(position);
        // Title and intro are joined with a newline so they show on two lines of the same
        // TextView.
        holder.setText(R.id.name_tv, bean.getTitle() + '\n' +bean.getIntro());
        holder.imageDisplay(R.id.image, bean.getImg());
        holder.setText(R.id.time_tv, bean.getReleaseTime());
        // Appending an empty string turns the like count into a String for setText.
        holder.setText(R.id.good_tv, bean.getLikeNum()+"");
        // The zan_tv view is hidden again on every bind, so recycled rows never show it.
        holder.getView(R.id.zan_tv).setVisibility(View.GONE);

        holder.setText(R.id.ranking_tv, String.valueOf(bean.getRank()));

        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    private void setViewSize(View view){
        TextView tv = view.findViewById(R.id.good_tv);

        Drawable drawable= mContext.getResources().getDrawable(R.mipmap.good);
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the bounds as given,
        // so they must be set first; here the icon is 14 by 13 dp.
        drawable.setBounds(0, 0, CommUtil.dp2px(14), CommUtil.dp2px(13));
        tv.setCompoundDrawables(drawable,null,null,null);
    }

    @Override
    public void onClick(View view) {
        // The tag is the bean set during binding; a view with no tag gives null and the tap is
        // ignored.
        BigRingResBean.DataBean.ListBean tag = (BigRingResBean.DataBean.ListBean)view.getTag();
        if(tag != null){

            Intent intent = new Intent(mContext, BigRingDetailsActivity.class);
            intent.putExtra("id", tag.getId());

            mContext.startActivity(intent);
        }
    }
}
