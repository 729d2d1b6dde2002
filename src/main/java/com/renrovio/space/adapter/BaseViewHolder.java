/*
 * Recycler view holder that caches child views by resource id in a SparseArray, so each
 * findViewById lookup runs once per holder. It also offers helpers that put text, a drawable
 * resource or a URL-loaded image on a child view.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnelio.library_common.utils.GlideUtils;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to child view; an id that findViewById cannot resolve is cached as null and
     * looked up again on the next call.
     */
    private SparseArray<View> views = new SparseArray<>();
    private Context mContext;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
    }

    /**
     * The cast is unchecked: the caller's target type must match the real view class, or a
     * ClassCastException is thrown at the assignment.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);

        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }


    public void setText(int id, String msg) {

        TextView textView = getView(id);
        if (textView == null) {
            textView = itemView.findViewById(id);
            views.put(id, textView);
        }
        textView.setText(msg);
    }

    public void setImageResource(int id, int redId) {
        ImageView imageView = getView(id);
        if (imageView == null) {
            imageView = itemView.findViewById(id);
            views.put(id, imageView);
        }

        imageView.setImageResource(redId);
    }

    public void imageDisplay(int id, String url) {
        ImageView imageView = getView(id);
        if (imageView == null) {
            imageView = itemView.findViewById(id);
            views.put(id, imageView);
        }

        // Image loading goes through GlideUtils with the context passed in at construction.
        GlideUtils.display(mContext, url, imageView);
    }


}
