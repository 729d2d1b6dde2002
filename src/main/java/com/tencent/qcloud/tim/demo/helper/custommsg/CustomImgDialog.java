/*
 * Bottom-anchored dialog that requests the image message list from the IM API as soon as it is
 * built, keeps the entries whose role equals KeyContacts.role, and fills a four-column
 * CustomImgAdapter grid with them. Until a result arrives, the layout's progress bar is shown, and
 * setDatas hides it and shows the grid. Callers hand a CustomMsgChooseListeren to the adapter
 * through setListeren and toggle the dialog with showDialog.
 */
package com.tencent.qcloud.tim.demo.helper.custommsg;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelio.library_common.comfig.KeyContacts;
import com.velnelio.library_common.other.GridSpacingItemDecoration;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.CommUtil;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.uikit.service.IMApiService;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomImgDialog extends Dialog {
    CustomImgAdapter mAdapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    public CustomImgDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomImgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Starts the request first, then inflates and wires the view. The window is made full width
     * and content height at the bottom of the screen, with a transparent background so only the
     * layout draws.
     */
    private void init(Context context) {
        loadCustomImg();
        View view = LayoutInflater.from(context).inflate(R.layout.custommsg_dialog, null);
        progressBar = view.findViewById(R.id.progressbar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The column count of 4 matches the adapter's square-cell size, which also divides the
        // screen width by four with 5dp gaps.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, CommUtil.dp2px(5), true, false));
        recyclerView.setAdapter(mAdapter = new CustomImgAdapter(context));
        setContentView(view);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomdialogAnim);
        window.setBackgroundDrawableResource(R.color.common_transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    /**
     * Works as a toggle: a call while the dialog is showing dismisses it.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        } else {
            dismiss();
        }
    }

    /**
     * Hides the progress bar, shows the grid and passes the entries on to the adapter; returns the
     * dialog so calls can be chained.
     */
    public CustomImgDialog setDatas(List<CustomImgResBean.DataBean> list) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        mAdapter.setDatas(list);
        mAdapter.notifyDataSetChanged();
        return this;
    }
    /**
     * The adapter calls this listener when an image is clicked; returns the dialog for chaining.
     */
    public CustomImgDialog setListeren(CustomMsgChooseListeren listeren) {
        mAdapter.setListeren(listeren);
        return this;
    }
    private void loadCustomImg() {
        // The request carries KeyContacts.token as it stands when the dialog is built.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).loadCustomImg(KeyContacts.token), CustomImgResBean.class, new NetListeren<CustomImgResBean>() {
            @Override
            public void onSuccess(CustomImgResBean resBean) {
                List<CustomImgResBean.DataBean> data = resBean.getData();
                List<CustomImgResBean.DataBean> list = new ArrayList<>();
                // Keep only the entries meant for the current user's role
                for (CustomImgResBean.DataBean dataBean : data) {
                    // equals is called on the entry's role, so an entry with a null role throws,
                    // while a null KeyContacts.role just matches nothing.
                    if (dataBean.getRole().equals(KeyContacts.role)) {
                        list.add(dataBean);
                    }
                }
                // When no entry matches, only a toast appears: the progress bar stays visible and
                // the grid stays hidden.
                if (list.size() < 1) {
                    ToastUtil.toastLongMessage("没有获取到自定义消息");
                    return;
                }
                // A result that arrives before the dialog is shown is kept for when it shows.
                setDatas(list);
            }
        });
    }
}
