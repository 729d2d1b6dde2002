/*
 * Shows comments on a psychology information entry, each row giving the comment text, its image
 * and a like count. It sends like, unlike and delete requests to the IM API service. Rows tag the
 * item view with their NewsItem. A tap confirms and then calls tolike or tounlike depending on the
 * item's isZan flag, and a long press confirms and calls deletePsy. Each request carries the
 * UserInfoInstance token and the item id, and only a successful response changes the local item or
 * list before every row is redrawn.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.widght.ClickCallback;
import com.velnelio.library_common.widght.DoubleButtonDialog;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;
import com.tencent.qcloud.tim.uikit.service.IMApiService;

import java.util.ArrayList;
import java.util.List;

public class PsyInfoDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    Context mContext;
    /**
     * setComments replaces this list wholesale instead of appending. The adapter then shares the
     * caller's list, so a removal in deletePsy also shows in that list.
     */
    private List<NewsItem> comments = new ArrayList<>();

    public PsyInfoDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setComments(List<NewsItem> comments) {
        if (this.comments == null) {
            return;
        }
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        NewsItem dataBean = (NewsItem) v.getTag();
        String text = "确定为该用户点赞吗?";
        // The same isZan value picks both the prompt and, after confirmation, the request: an item
        // already liked gets the unlike prompt and tounlike.
        if (dataBean.isZan()) {
            text = "确定取消给该用户的点赞吗";
        }
        new DoubleButtonDialog(mContext).setDatas("是的", text)
                .setClickBack(new ClickCallback() {
                    @Override
                    public void clickBack(View v) {
                        if (dataBean.isZan())
                            tounlike(dataBean);
                        else
                            tolike(dataBean);
                    }
                }).showDialog();
    }


    private void tounlike(NewsItem item) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class)
                        .psyNoDizan(UserInfoInstance.getInstance().getToken(), item.getId()),
                BaseBean.class,
                new NetListeren<BaseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean result) {
                        ToastUtil.showCustomToast("取消点赞成功");
                        // Updates the item in place to match the server: a count of 5 becomes 4
                        // and the flag clears, and the rebind shows the new count in time_tv.
                        item.setDizan(item.getDizan() - 1);
                        item.setZan(false);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        // On error the item stays unchanged and the listener's default handling
                        // runs.
                        super.onError(e);
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }

    private void tolike(NewsItem item) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class)
                .psyDizan(UserInfoInstance.getInstance().getToken(), item.getId()), BaseBean.class,
                new NetListeren<BaseBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean result) {
                        ToastUtil.showCustomToast("点赞成功");
                        // Mirror of the unlike path: a count of 5 becomes 6 and the flag is set,
                        // so the next tap offers unlike.
                        item.setDizan(item.getDizan() + 1);
                        item.setZan(true);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bigring_itemview, parent, false);
        setViewSize(view);
        return new BaseViewHolder(view, mContext);
    }

    /**
     * Bounds must be set before setCompoundDrawables, or the drawable is drawn with no size.
     */
    private void setViewSize(View view) {
        TextView goodTextView = view.findViewById(R.id.good_tv);
        Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.good);
        drawableLeft.setBounds(0, 0, CommUtil.dp2px(14), CommUtil.dp2px(13));
        goodTextView.setCompoundDrawables(drawableLeft, null, null, null);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        NewsItem dataBean = comments.get(position);
        // The shared row layout is reused for comment data: name_tv carries the comment text and
        // time_tv the like count, with the like and ranking views hidden.
        holder.setText(R.id.name_tv, dataBean.getContent());
        holder.getView(R.id.good_tv).setVisibility(View.GONE);
        holder.getView(R.id.ranking_tv).setVisibility(View.GONE);
        holder.setText(R.id.time_tv, "已获赞：" + dataBean.getDizan());

        holder.imageDisplay(R.id.image, dataBean.getImgUrl());
        holder.itemView.setTag(dataBean);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public boolean onLongClick(View v) {
        Log.d("pure", "onItemLongClick: " + v.toString() + "\n");
        NewsItem dataBean = (NewsItem) v.getTag();
        new DoubleButtonDialog(mContext).setDatas("是的", "是否删除该评论")
                .setClickBack(new ClickCallback() {
                    @Override
                    public void clickBack(View v) {
                        deletePsy(dataBean);
                    }
                }).showDialog();
        // Consuming the long press keeps the tap handler from also opening the like dialog.
        return true;
    }


    private void deletePsy(NewsItem item) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class)
                        .deletePsy(UserInfoInstance.getInstance().getToken(), item.getId()),
                BaseBean.class,
                new NetListeren<BaseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean result) {
                        ToastUtil.showCustomToast("删除成功");
                        // Removes by object through equals rather than by position, so rows
                        // shifting while the request ran do not change which entry is removed.
                        comments.remove(item);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }
}
