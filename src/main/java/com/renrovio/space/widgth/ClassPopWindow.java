/*
 * Shows a drop-down list of class entries under an anchor view and reports the tapped entry. The
 * constructor builds the popup and its RecyclerView once; setData then swaps the list the inner
 * adapter reads, and showPopupWindow opens or closes it. A tap on a row passes that row's bean to
 * the registered listener, if any, and closes the popup, so one instance can serve repeated
 * choices.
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
import com.renrovio.space.model.response.ClassResBean;
import com.velnelio.library_common.widght.BasePopupWindow;

import java.util.List;

public class ClassPopWindow extends BasePopupWindow {

    private Context context;
    private MyAdapter mAdapter;
    /**
     * Read directly by the inner adapter; it stays null until setData, and a null list shows as
     * zero rows.
     */
    List<ClassResBean.DataBean> list;

    public interface SelectListeren {
        void select(ClassResBean.DataBean item);
    }

    /**
     * Optional; when it is null, taps still close the popup but report nothing.
     */
    SelectListeren selectListeren;

    public ClassPopWindow setSelectListeren(SelectListeren selectListeren) {
        this.selectListeren = selectListeren;
        return this;
    }

    public ClassPopWindow(Context context, View anchor) {
        init(context, anchor);
    }

    private void init(Context context, View anchor) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.bind_drop_list_popupwindow, null);
        setContentView(root);
        // Takes the anchor's measured width, so the anchor should already be measured; before
        // measurement this is 0.
        setWidth(anchor.getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        RecyclerView recyclerview = root.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new MyAdapter(context);
        recyclerview.setAdapter(mAdapter);
    }


    /**
     * Toggles: a second call while the popup is showing closes it instead of opening it again.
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
            ClassResBean.DataBean item = list.get(position);
            holder.setText(R.id.item_tv, item.getName());
            // The bean is stored as the row's tag so the one shared click handler can recover it
            // without a position lookup.
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void onClick(View v) {
            // Reads back the bean bound in onBindViewHolder; the listener runs before the popup is
            // dismissed.
            ClassResBean.DataBean item = (ClassResBean.DataBean) v.getTag();
            if (selectListeren != null) {
                selectListeren.select(item);
            }
            dismiss();
        }
    }

    public ClassPopWindow setData(List<ClassResBean.DataBean> data) {
        this.list = data;
        // Rebinds every row, since the whole list reference may have changed; returns this for
        // chaining.
        mAdapter.notifyDataSetChanged();
        return this;
    }

}
