/*
 * RecyclerView counterpart of the ListView image adapter, with the same list shape. The list
 * starts as a single "add image" placeholder, and add swaps in one picked image followed by a new
 * placeholder. Binding shows either the image URL or the add icon, depending on whether the row is
 * last. A tap on the placeholder row calls PostWorkCallback.addImage when a callback is
 * registered.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.callback.PostWorkCallback;
import com.renrovio.space.model.PostImageBean;

import java.util.ArrayList;
import java.util.List;

public class PostWorkImageAdapter2 extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<PostImageBean> datas;
    PostWorkCallback postCallback;

    public PostWorkImageAdapter2(Context mContext) {
        this.mContext = mContext;
        datas = new ArrayList<>();
        datas.add(new PostImageBean(null, true));
    }

    public void setPostCallback(PostWorkCallback postCallback) {
        this.postCallback = postCallback;
    }

    public void add(PostImageBean postImageBean) {
        // After this call the list holds exactly two entries, so a second pick replaces the first
        // rather than adding to it.
        datas.clear();
        datas.add(postImageBean);
        datas.add(new PostImageBean(null, true));
        notifyDataSetChanged();
    }

    public void delect(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.imageview_view, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // the last entry is always the "add image" placeholder
        if (position < datas.size() - 1) {
            holder.imageDisplay(R.id.image, datas.get(position).getImgUrl());
        } else {
            holder.setImageResource(R.id.image, R.mipmap.ic_add);
        }
        // The bound position is stored under a keyed tag so onClick can find the bean; add and
        // delect both call notifyDataSetChanged, so every row is rebound with a current position
        // after a change.
        holder.itemView.setTag(R.id.statusbarutil_translucent_view, position);
        holder.itemView.setOnClickListener(this);
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(R.id.statusbarutil_translucent_view);
        PostImageBean bean = datas.get(position);
        if (bean.isAddImage() && postCallback != null) {
            postCallback.addImage();
        }
    }
}
