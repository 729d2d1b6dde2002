/*
 * Lists text messages in rows and tells the registered CustomMsgChooseListeren which message text
 * was tapped. The adapter is the click listener of each bound row, so onClick passes the row's tag
 * string to messageChoose. setDatas appends rather than replaces.
 */
package com.tencent.qcloud.tim.demo.helper.custommsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.demo.R;

import java.util.ArrayList;
import java.util.List;

public class CustomMsgAdapter extends RecyclerView.Adapter<CustomMsgAdapter.MyHolder> implements View.OnClickListener {

    private List<CustomMsgResBean.DataBean> datas = new ArrayList<>();
    private Context mContext;
    CustomMsgChooseListeren listeren;

    public CustomMsgAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list is ignored; otherwise the entries are added after any already held and every row
     * is redrawn.
     */
    public void setDatas(List<CustomMsgResBean.DataBean> list) {
        if (list == null) {
            return;
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custommsg_itemview, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        CustomMsgResBean.DataBean dataBean = datas.get(i);
        myHolder.textView.setText(dataBean.getContent());
        // The item view is the click target. Its tag, the entry's content, is what onClick reports.
        myHolder.itemView.setTag(dataBean.getContent());
        myHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // A recycled row gets a new tag each time it is rebound, so this reports the content of
        // the entry currently shown in that row.
        String content = (String) v.getTag();
        // Taps made before a listener is set are dropped.
        if (listeren != null)
            listeren.messageChoose(content);
    }

    public void setListeren(CustomMsgChooseListeren listeren) {
        this.listeren = listeren;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_tv);
        }
    }
}
