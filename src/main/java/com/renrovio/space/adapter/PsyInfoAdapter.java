/*
 * Lists psychology information entries in one of two modes, chosen by which backing list has data.
 * datas2 holds NewsItem menu entries, and datas holds groups of CustomMsgResBean.DataBean, each
 * shown through its first element. getItemCount, onBindViewHolder and onClick all apply the same
 * test, so exactly one list must be non-empty; if both or neither hold items, the count is zero.
 * Taps on NewsItem rows go one level deeper in a menu depth kept in shared preferences, while taps
 * on groups open PsyInfoDetailActivity directly.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.ui.PsyInfoActivity;
import com.renrovio.space.ui.PsyInfoDetailActivity;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.SharePreferensUtil;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgResBean;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PsyInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Menu entries, filled through set2Datas, which appends.
     */
    private List<NewsItem> datas2 = new ArrayList<>();
    /**
     * Each inner list is one group; its first element supplies the row title and image, so no
     * group may be empty.
     */
    private List<List<CustomMsgResBean.DataBean>> datas = new ArrayList<>();

    public PsyInfoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<NewsItem> getDatas2() {
        return datas2;
    }

    public List<List<CustomMsgResBean.DataBean>> getDatas1() {
        return datas;
    }


    public void set2Datas(List<NewsItem> datas2) {
        if (datas2 == null) {
            return;
        }
        this.datas2.addAll(datas2);
        notifyDataSetChanged();
    }

    public void set1Datas(List<List<CustomMsgResBean.DataBean>> datas) {
        if (datas == null) {
            return;
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bigring_itemview, parent, false);
        setViewSize(view);
        return new BaseViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // zan_tv is hidden in both modes; each mode branch then hides the time, like and ranking
        // views, leaving only the title and image.
        holder.getView(R.id.zan_tv).setVisibility(View.GONE);
        // Same mode test as getItemCount: with 3 NewsItems and no groups the count is 3, and this
        // branch binds datas2.get(position).
        if (datas.size() == 0 && datas2.size() > 0) {
            NewsItem dataBean = datas2.get(position);
            holder.setText(R.id.name_tv, dataBean.getTitle());
            holder.getView(R.id.time_tv).setVisibility(View.GONE);
            holder.getView(R.id.good_tv).setVisibility(View.GONE);
            holder.getView(R.id.ranking_tv).setVisibility(View.GONE);
            holder.imageDisplay(R.id.image, dataBean.getImgUrl());
            holder.itemView.setTag(dataBean);
        } else if (datas.size() > 0 && datas2.size() == 0) {
            List<CustomMsgResBean.DataBean> dataBeans = datas.get(position);
            holder.setText(R.id.name_tv, dataBeans.get(0).getGroupname());
            holder.getView(R.id.time_tv).setVisibility(View.GONE);
            holder.getView(R.id.good_tv).setVisibility(View.GONE);
            holder.getView(R.id.ranking_tv).setVisibility(View.GONE);
            holder.imageDisplay(R.id.image, dataBeans.get(0).getImgUrl());
            // The whole group is tagged so the click handler can forward all of it to the detail
            // page.
            holder.itemView.setTag(dataBeans);
        }
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        if (datas.size() == 0 && datas2.size() > 0) {
            return datas2 == null ? 0 : datas2.size();
        } else if (datas.size() > 0 && datas2.size() == 0) {
            return datas == null ? 0 : datas.size();
        }
        return 0;
    }


    private void setViewSize(View view) {
        TextView goodTextView = view.findViewById(R.id.good_tv);
        Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.good);
        drawableLeft.setBounds(0, 0, CommUtil.dp2px(14), CommUtil.dp2px(13));
        goodTextView.setCompoundDrawables(drawableLeft, null, null, null);
    }

    @Override
    public void onClick(View v) {
        if (datas.size() == 0 && datas2.size() > 0) {
            NewsItem item = (NewsItem) v.getTag();
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getTitle());
                // menu depth: below 4 opens another menu level, otherwise the detail page
                int menuId = SharePreferensUtil.getInt("menuId", 1, "psyinfo");
                // The stored depth defaults to 1 and is bumped on every tap. Starting at 1, three
                // taps open PsyInfoActivity at depths 1, 2 and 3 with the item id as pId, and the
                // fourth tap, at depth 4, opens the detail page with the whole item.
                if (menuId < 4) {
                    bundle.putInt("pId", item.getId());
                    bundle.putInt("type", 2);
                    SharePreferensUtil.putInt("menuId", menuId + 1, "psyinfo");
                    Intent detailIntent = new Intent(mContext, PsyInfoActivity.class);
                    detailIntent.putExtras(bundle);
                    mContext.startActivity(detailIntent);
                } else {
                    bundle.putSerializable("item", item);
                    bundle.putInt("type", 2);
                    SharePreferensUtil.putInt("menuId", menuId + 1, "psyinfo");
                    Intent detailIntent = new Intent(mContext, PsyInfoDetailActivity.class);
                    detailIntent.putExtras(bundle);
                    mContext.startActivity(detailIntent);
                }


            }
        } else if (datas.size() > 0 && datas2.size() == 0) {
            List<CustomMsgResBean.DataBean> item = (List<CustomMsgResBean.DataBean>) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", (Serializable) item);
            // Group rows send type 1 with the whole group under item; both NewsItem paths send
            // type 2.
            bundle.putInt("type", 1);
            Intent detailIntent = new Intent(mContext, PsyInfoDetailActivity.class);
            detailIntent.putExtras(bundle);
            mContext.startActivity(detailIntent);
        }

    }
}
