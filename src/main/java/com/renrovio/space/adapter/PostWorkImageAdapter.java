/*
 * Backs a ListView-style adapter of images to post, in which the final entry is always an "add
 * image" placeholder. The constructor seeds that placeholder, and add replaces everything with one
 * chosen image followed by a fresh placeholder. getView loads real entries through Glide and shows
 * the add icon for the last entry. Tapping the placeholder calls the registered
 * PostWorkCallback.addImage so the host can pick an image.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renrovio.space.R;
import com.renrovio.space.callback.PostWorkCallback;
import com.renrovio.space.model.PostImageBean;
import com.velnelio.library_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class PostWorkImageAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<PostImageBean> datas;
    PostWorkCallback postCallback;

    public PostWorkImageAdapter(Context mContext) {
        this.mContext = mContext;
        datas = new ArrayList<>();
        datas.add(new PostImageBean(null, true));
    }

    public void setPostCallback(PostWorkCallback postCallback) {
        this.postCallback = postCallback;
    }

    public void add(PostImageBean postImageBean) {
        // Clearing first keeps at most one picked image: after add the list is exactly [image,
        // placeholder].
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
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the ListView has no recycled row to reuse; the holder
        // stored as its tag avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.imageview_view, parent, false);
            holder.imageView = convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // the last entry is always the "add image" placeholder
        if (position < datas.size() - 1) {
            GlideUtils.display(mContext, datas.get(position).getImgUrl(), holder.imageView);
        } else {
            holder.imageView.setImageResource(R.mipmap.ic_add);
        }
        // The position goes under a keyed tag because the plain tag already holds the ViewHolder.
        convertView.setTag(R.id.statusbarutil_translucent_view, position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(R.id.statusbarutil_translucent_view);
        PostImageBean bean = datas.get(position);
        // Taps on real images are ignored; only the placeholder entry triggers a pick, and only
        // when a callback has been set.
        if (bean.isAddImage() && postCallback != null) {
            postCallback.addImage();
        }
    }

    public static class ViewHolder {
        ImageView imageView;
    }
}
