/*
 * Recycler adapter for a list of contests. setDatas appends non-empty pages to the held list, and
 * each row shows the title, an image and a start-to-end time line. Tapping a row opens
 * BigRingActivity with that item's id and title.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.model.response.BigRingParentResBean;
import com.renrovio.space.ui.BigRingActivity;

import java.util.ArrayList;
import java.util.List;

public class FourthFragmentAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<BigRingParentResBean.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * One builder shared by all binds and cleared before each use; this works because rows are
     * bound one at a time on the main thread.
     */
    StringBuilder sb;

    public FourthFragmentAdapter(Context context) {
        this.mContext = context;
        sb = new StringBuilder();
    }

    public List<BigRingParentResBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<BigRingParentResBean.DataBean.ListBean> datas) {
        // Null or empty input is ignored, so an empty page neither clears rows nor triggers a
        // redraw.
        if(datas == null || datas.size() == 0)
            return;
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fourthfragment_itemview, parent,false);
        return new BaseViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        BigRingParentResBean.DataBean.ListBean bean = datas.get(position);

        holder.setText(R.id.name_tv, bean.getTitle());
        holder.imageDisplay(R.id.image, bean.getImg());
        // The builder must be emptied first, or the previous row's text would stay in front of
        // this one.
        sb.delete( 0, sb.length());
        // Produces "比赛时间：" + start + " 至 " + end, a "contest time: start to end" label.
        sb.append("比赛时间：").append(bean.getStartTime()).append(" 至 ").append(bean.getEndTime());
        holder.setText(R.id.time_tv, sb.toString());

        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public void onClick(View view) {
        // The tag holds the bean set during binding; untagged views are ignored.
        BigRingParentResBean.DataBean.ListBean tag = (BigRingParentResBean.DataBean.ListBean)view.getTag();
        if(tag != null){
            Intent intent = new Intent(mContext, BigRingActivity.class);
            intent.putExtra("id", tag.getId());
            intent.putExtra("title", tag.getTitle());

            mContext.startActivity(intent);
        }
    }
}
