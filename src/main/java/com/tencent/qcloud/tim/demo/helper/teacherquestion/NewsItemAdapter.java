/*
 * Builds each row in code: a vertical LinearLayout with a 15sp text line over a 12sp like line, so
 * no layout resource is needed. Binding picks the row kind from whether the title is empty. Clicks
 * are forwarded to the listener that is registered at click time.
 */
package com.tencent.qcloud.tim.demo.helper.teacherquestion;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelio.library_common.utils.CommUtil;

import java.util.List;

/**
 * Rows of question-tree items (their title) or of methods (items without a title: the content and
 * the like state with its count).
 */
public class NewsItemAdapter extends RecyclerView.Adapter<NewsItemAdapter.Holder> {
    /**
     * Held by reference, not copied, so callers change this list and notify the adapter; null
     * counts as empty.
     */
    private List<NewsItem> datas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public NewsItemAdapter(List<NewsItem> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(CommUtil.dp2px(16), CommUtil.dp2px(10), CommUtil.dp2px(16), CommUtil.dp2px(10));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NewsItem item = datas.get(position);
        // Both branches set the typeface and the like line's visibility, because a recycled row
        // may have shown the other kind.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.text.setText(item.getTitle());
            holder.text.setTypeface(Typeface.DEFAULT_BOLD);
            holder.zan.setVisibility(View.GONE);
        } else {
            holder.text.setText(item.getContent());
            holder.text.setTypeface(Typeface.DEFAULT);
            holder.zan.setVisibility(View.VISIBLE);
            holder.zan.setText((item.isZan() ? "已赞" : "点赞") + " · 已获赞：" + item.getDizan());
        }
        // The position is read at click time rather than captured at bind time, so it follows
        // later moves. It can be RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView text;
        TextView zan;

        /**
         * The children are added text first, so the like line sits beneath it.
         */
        Holder(LinearLayout row) {
            super(row);
            text = new TextView(row.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            zan = new TextView(row.getContext());
            zan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.addView(text);
            row.addView(zan);
        }
    }
}
