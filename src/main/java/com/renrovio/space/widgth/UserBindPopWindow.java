/*
 * A drop-down popup that lists UserBindDropListResBean.DataBean items by name under an anchor view
 * and reports the item the user taps. The constructor inflates the layout, makes the window as
 * wide as the anchor, and attaches the inner adapter to a RecyclerView. setData swaps the list
 * that the adapter reads and refreshes it. showPopupWindow toggles the window open or closed.
 * Tapping a row passes that row's bean, stored as its tag, to the SelectListeren and dismisses the
 * window.
 */
package com.renrovio.space.widgth;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.BaseViewHolder;
import com.renrovio.space.model.response.UserBindDropListResBean;
import com.velnelio.library_common.widght.BasePopupWindow;

import java.util.List;

public class UserBindPopWindow extends BasePopupWindow {
    private Context context;
    private MyAdapter mAdapter;

    List<UserBindDropListResBean.DataBean> list;

    SelectListeren selectListeren;

    public void setSelectListeren(SelectListeren selectListeren) {
        this.selectListeren = selectListeren;
    }

    /**
     * The anchor must already be measured, because its measured width sets the window width and is
     * 0 before layout.
     */
    public UserBindPopWindow(Context context, View view) {
        init(context, view);
    }

    public void init(Context context, View view) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.bind_drop_list_popupwindow, null);

        setContentView(contentView);

        //获取锚点View的宽度
        int width = view.getMeasuredWidth();
        //设置弹出窗体的宽
        this.setWidth(width);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可聚焦
        setFocusable(true);

        //设置外部可点击
        setOutsideTouchable(true);

        //设置点击其他控件，收起PopWindow
        //必须设置背景，否则点击外部不会收起
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MyAdapter(context);
        recyclerView.setAdapter(mAdapter);

    }


    /**
     * Acts as a toggle: a second call with the popup open closes it instead of showing it again.
     */
    public void showPopupWindow(View clickView) {
        if (!isShowing()) {
            showAsDropDown(clickView);
        } else {
            dismiss();
        }

    }

    public void setData(List<UserBindDropListResBean.DataBean> list) {
        // The adapter reads this field directly, so later changes to the same list show up only
        // after another notify.
        this.list = list;
        mAdapter.notifyDataSetChanged();
    }


    public class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Rows are bound with the outer window's context field, not the adapter's own.
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bind_drop_list_popupwindow_itemview, parent, false), context);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            UserBindDropListResBean.DataBean dataBean = list.get(position);

            holder.setText(R.id.item_tv, dataBean.getName());
            // The bean rides on the row as its tag, so one shared click listener can tell which
            // item was tapped.
            holder.itemView.setTag(dataBean);

            holder.itemView.setOnClickListener(this);

        }

        @Override
        public int getItemCount() {
            // A null list, before setData is called, shows zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public void onClick(View v) {

            UserBindDropListResBean.DataBean dataBean = (UserBindDropListResBean.DataBean) v.getTag();

            if (selectListeren != null) {
                selectListeren.select(dataBean);
            }

            // The window closes on every tap, whether or not a listener is set.
            dismiss();
        }
    }

    public interface SelectListeren {
        void select(UserBindDropListResBean.DataBean item);
    }

}
