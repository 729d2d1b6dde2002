/*
 * Recycler adapter for diary entries. setDatas replaces the shown list, and each row shows two
 * time strings, the content and a created-at line. Tapping a row opens DiaryDetailActivity with
 * the whole entry passed as a Serializable extra under the key "info".
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.model.response.DiaryInfoResBean;
import com.renrovio.space.ui.DiaryDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DiaryAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    private List<DiaryInfoResBean.DiaryrItem> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public DiaryAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<DiaryInfoResBean.DiaryrItem> datas) {
        if (datas == null)
            return;

        // Keeps the caller's list reference instead of copying it, so later changes to that list
        // appear on the next bind; null input is ignored.
        this.list = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.activity_diary_item, parent, false);

        return new BaseViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        final DiaryInfoResBean.DiaryrItem info = list.get(position);

        String time1 = list.get(position).getTime1();
        String time2 = list.get(position).getTime2();
        String content = list.get(position).getContent();
        String addTime = list.get(position).getAddTime();
        holder.getView(R.id.diary_time2).setVisibility(View.GONE);
        holder.setText(R.id.show_day, time1);
        holder.setText(R.id.show_time, time2);
        // The leading full-width (U+3000) space serves as a first-line indent for the content.
        holder.setText(R.id.content, "　" + content);
        // The prefix means "created at:" and goes before the entry's add time.
        holder.setText(R.id.diary_time, "创建于：" + addTime);

        holder.itemView.setTag(info);
        holder.itemView.setOnClickListener(this);

    }

    /**
     * The item id is simply the adapter position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        DiaryInfoResBean.DiaryrItem info = (DiaryInfoResBean.DiaryrItem) view.getTag();
        Bundle bundle = new Bundle();
        // putSerializable requires DiaryrItem to be Serializable; the entry travels under the key
        // "info".
        bundle.putSerializable("info", info);

        Intent intent = new Intent(mContext, DiaryDetailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
