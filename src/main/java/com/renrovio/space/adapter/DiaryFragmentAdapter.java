/*
 * Adapter with no rows: getItemCount reports zero, so RecyclerView never creates or binds a holder
 * through it. Only the click handler has logic: it opens DiaryDetailActivity with the tapped diary
 * entry's id and title as extras.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.model.response.DiaryInfoResBean;
import com.renrovio.space.ui.DiaryDetailActivity;

public class DiaryFragmentAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener{
    Context mContext;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public DiaryFragmentAdapter (Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Expects the row's bean in the view tag; a view with no tag is ignored.
        DiaryInfoResBean.DiaryrItem tag = (DiaryInfoResBean.DiaryrItem)view.getTag();

        if(tag != null){
            Intent intent = new Intent(mContext, DiaryDetailActivity.class);

            intent.putExtra("id", tag.getId());
            intent.putExtra("title", tag.getTitle());

            mContext.startActivity(intent);
        }
    }
}
