/*
 * Lists the user's own works in a RecyclerView, one bigring_itemview row per entry. Each bound row
 * stores its data bean as the item view tag, and onClick and onLongClick read that tag back
 * instead of tracking positions. A tap opens BigRingDetailsActivity with the entry id. A confirmed
 * long press passes the id to MyWorksActivity.delect when the adapter's context is that activity.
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
import com.renrovio.space.ui.MyWorksActivity;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.widght.ClickCallback;
import com.velnelio.library_common.widght.DoubleButtonDialog;

import java.util.ArrayList;
import java.util.List;

public class MyWorksAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext;
    /**
     * Starts empty and only grows through setDatas; getDatas returns this same list, so changes a
     * caller makes to it appear after the next notify.
     */
    private List<BigRingResBean.DataBean.ListBean> datas = new ArrayList<>();

    public MyWorksAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<BigRingResBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<BigRingResBean.DataBean.ListBean> datas) {
        if (datas == null) {
            return;
        }
        // Appends rather than replaces, so successive pages accumulate; a null argument leaves
        // both the list and the display untouched.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bigring_itemview, parent, false);
        // Runs once per created row rather than per bind, because the icon does not depend on the
        // item.
        setViewSize(view);
        return new BaseViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        BigRingResBean.DataBean.ListBean listBean = datas.get(position);
        holder.setText(R.id.name_tv, listBean.getTitle() + "\n" + listBean.getIntro());
        holder.imageDisplay(R.id.image, listBean.getImg());
        holder.setText(R.id.time_tv, listBean.getReleaseTime());
        holder.setText(R.id.good_tv, listBean.getLikeNum() + "");
        holder.getView(R.id.ranking_tv).setVisibility(View.GONE);
        // The tag carries the bean itself, so the click handlers need no position lookup and still
        // find the right item after rows move.
        holder.itemView.setTag(listBean);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    private void setViewSize(View view) {
        TextView goodTextView = view.findViewById(R.id.good_tv);
        Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.good);
        // setCompoundDrawables draws with the bounds already on the drawable, so the 14 by 13 dp
        // box must be set first or the icon would have no size.
        drawableLeft.setBounds(0, 0, CommUtil.dp2px(14), CommUtil.dp2px(13));
        goodTextView.setCompoundDrawables(drawableLeft, null, null, null);
    }

    @Override
    public void onClick(View v) {
        BigRingResBean.DataBean.ListBean listBean = (BigRingResBean.DataBean.ListBean) v.getTag();
        if (listBean != null) {
            Intent detailIntent = new Intent(mContext, BigRingDetailsActivity.class);
            detailIntent.putExtra("id", listBean.getId());
            mContext.startActivity(detailIntent);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        BigRingResBean.DataBean.ListBean listBean = (BigRingResBean.DataBean.ListBean) view.getTag();
        if (listBean != null) {
            new DoubleButtonDialog(mContext).setDatas("确定删除" + listBean.getTitle() + "？")
                    .setClickBack(new ClickCallback() {
                        @Override
                        public void clickBack(View v) {
                            // The deletion itself lives in the activity; in any other context the
                            // confirmation does nothing.
                            if (mContext instanceof MyWorksActivity) {
                                ((MyWorksActivity) mContext).delect(listBean.getId());
                            }
                        }
                    }).showDialog();
        }
        // Returning true consumes the long press, so the row's click listener does not also fire
        // and open the details page.
        return true;
    }
}
