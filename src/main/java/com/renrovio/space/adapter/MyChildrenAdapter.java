/*
 * Recycler adapter for picking one of a user's children. setDatas replaces the list, and each row
 * shows name, avatar, student number and a checkbox icon that is checked when the child's is_now
 * flag is "1". A row tap hands the bound bean to the registered ChooseChildListeren. The adapter
 * never changes the selection itself, so the check only moves when new data arrives through
 * setDatas.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.callback.ChooseChildListeren;
import com.renrovio.space.model.response.MyChildRenResBean;

import java.util.ArrayList;
import java.util.List;

public class MyChildrenAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener{

    ChooseChildListeren listeren;
    private Context mContext;
    private List<MyChildRenResBean.DataBean> datas = new ArrayList<>();

    public MyChildrenAdapter(Context context) {
        this.mContext = context;
    }

    public void setListeren(ChooseChildListeren listeren) {
        this.listeren = listeren;
    }

    public List<MyChildRenResBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MyChildRenResBean.DataBean> datas) {

        if(datas == null)
            return;

        // Clear followed by addAll replaces the contents of the same list object, so a list
        // obtained earlier from getDatas stays current; null input keeps the current rows.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mychildren_itemview, parent, false);
        return new BaseViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        MyChildRenResBean.DataBean bean = datas.get(position);

        holder.setText(R.id.name_tv, bean.getUsername());
        holder.imageDisplay(R.id.image, bean.getAvatar());
        // "学号：" means "student number:" and is prefixed to the number.
        holder.setText(R.id.studentnum_tv, "学号："+bean.getNumber());

        ImageView imageView = holder.getView(R.id.check_iv);

        // Both branches set the icon, so a recycled holder never keeps the previous row's check
        // state.
        if("1".equals(bean.getIs_now()))
            imageView.setImageResource(R.mipmap.checkbox_checked);
        else
            imageView.setImageResource(R.drawable.checkbox_defaul);


        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public void onClick(View view) {
        MyChildRenResBean.DataBean bean = (MyChildRenResBean.DataBean)view.getTag();

        // Taps on untagged views, or before setListeren has been called, do nothing.
        if(bean != null && listeren != null){
            listeren.choose(bean);
        }
    }
}
