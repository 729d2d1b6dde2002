/*
 * Lists school entries in a drop-down under an anchor view and hands the chosen one to a listener.
 * Construction inflates the popup, sizes it and attaches a RecyclerView with the inner adapter;
 * setData replaces the list that adapter reads, and showPopupWindow opens or closes it. Selecting
 * a row reports that row's bean and dismisses the popup.
 */
package com.renrovio.space.widgth;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.BaseViewHolder;
import com.renrovio.space.model.response.SchoolResBean;
import com.velnelio.library_common.widght.BasePopupWindow;

import java.util.List;

public class SchoolPopWindow extends BasePopupWindow {

    private Context context;
    private MyAdapter mAdapter;
    /**
     * Shared with the inner adapter, which treats null as an empty list; setData is the only place
     * that assigns it.
     */
    List<SchoolResBean.DataBean> list;

    public interface SelectListeren {
        void select(SchoolResBean.DataBean item);
    }

    SelectListeren selectListeren;

    /**
     * Returns this, so it can be chained with setData after construction.
     */
    public SchoolPopWindow setSelectListeren(SelectListeren selectListeren) {
        this.selectListeren = selectListeren;
        return this;
    }

    public SchoolPopWindow(Context context, View anchor) {
        init(context, anchor);
    }

    private void init(Context context, View anchor) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.bind_drop_list_popupwindow, null);
        setContentView(root);
        // Uses the anchor's measured width, which is 0 if the anchor has not been measured yet, so
        // build this after layout.
        setWidth(anchor.getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background, so only the inflated list layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        RecyclerView recyclerview = root.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new MyAdapter(context);
        recyclerview.setAdapter(mAdapter);
    }


    /**
     * Calling it while the popup is showing dismisses it, so one button can both open and close
     * it.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }


    public class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> implements
        View.OnClickListener {

        private Context mContext;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseViewHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.bind_drop_list_popupwindow_itemview, parent, false), context);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            SchoolResBean.DataBean item = list.get(position);
            holder.setText(R.id.item_tv, item.getName());
            // Every row shares this adapter as its click listener; the tag carries the bean that
            // onClick reads back.
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void onClick(View v) {
            SchoolResBean.DataBean item = (SchoolResBean.DataBean) v.getTag();
            if (selectListeren != null) {
                selectListeren.select(item);
            }
            // Dismissing after each pick, even with no listener, allows one choice per opening.
            dismiss();
        }
    }

    public SchoolPopWindow setData(List<SchoolResBean.DataBean> data) {
        this.list = data;
        // A full refresh of all rows for the new list.
        mAdapter.notifyDataSetChanged();
        return this;
    }

}
