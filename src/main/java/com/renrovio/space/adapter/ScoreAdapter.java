/*
 * Shows score options as a single-choice list. Tapping a row records its position and redraws
 * every row, so only the selected row gets the highlighted background. getSelect returns the
 * chosen bean, or null until the first tap.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.model.response.ScoreListResBean;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<ScoreListResBean.DataBean> datas = new ArrayList<>();
    /**
     * -1 means nothing has been chosen yet; any other value is an index into datas.
     */
    private int selectPosition = -1;

    public ScoreAdapter(Context context) {
        this.mContext = context;
    }

    public ScoreListResBean.DataBean getSelect() {
        if (selectPosition == -1) {
            return null;
        }
        return datas.get(selectPosition);
    }

    public List<ScoreListResBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ScoreListResBean.DataBean> datas) {
        if (datas == null) {
            return;
        }
        // Appends, so a second call adds options while selectPosition keeps pointing at the same
        // index.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.score_itemview, parent, false);
        return new BaseViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setText(R.id.score_tv, datas.get(position).getName());
        if (position == selectPosition) {
            holder.getView(R.id.score_tv).setBackgroundResource(R.drawable.score_select_bg);
        } else {
            holder.getView(R.id.score_tv).setBackgroundResource(R.drawable.score_defaul_bg);
        }
        // The position as tag tells onClick which row was tapped without a lookup.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        // Tapping the selected row again does nothing; tapping another, say row 2 while row 0 is
        // selected, sets 2, and the full redraw clears row 0's highlight.
        if (position != selectPosition) {
            selectPosition = position;
            notifyDataSetChanged();
        }
    }

}
