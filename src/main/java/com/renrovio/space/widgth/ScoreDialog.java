/*
 * Presents a list of score options in a dialog and passes the chosen option's score to a listener.
 * init builds the list, wires the confirm and close controls and sizes the window; setDatas fills
 * the adapter, which also tracks the current selection. Confirm reports that selection's score and
 * closes the dialog, but refuses to close while nothing is selected; close dismisses without
 * reporting.
 */
package com.renrovio.space.widgth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.ScoreAdapter;
import com.renrovio.space.model.response.ScoreListResBean;
import com.velnelio.library_common.other.VItemDecoration;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.widght.ClickCallback;

import java.util.List;

public class ScoreDialog extends Dialog implements View.OnClickListener {

    ClickCallback clickBack;
    ScoreAdapter mAdapter;

    public ScoreDialog(Context context) {
        super(context);
        init(context);
    }

    public ScoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected ScoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.score_dialog, null);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Passes an 8 dp size, converted to pixels, to the shared item decoration.
        recyclerView.addItemDecoration(new VItemDecoration(CommUtil.dp2px(8), false));
        mAdapter = new ScoreAdapter(context);
        recyclerView.setAdapter(mAdapter);

        TextView confrimTv = root.findViewById(R.id.confirm_tv);
        ImageView closeIv = root.findViewById(R.id.close_iv);
        confrimTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        setContentView(root);
        // The back key and outside taps do not dismiss it; only the confirm and close controls, or
        // a second showDialog call, do.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.common_transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is five sixths of the screen: on a 1080 px wide screen, 1080 * 5 / 6 = 900 px,
        // with integer division truncating any remainder.
        lp.width = CommUtil.getScreenWidth(context) * 5 / 6;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Toggles visibility: it shows a hidden dialog and dismisses a visible one.
     */
    public void showDialog() {
        if (!this.isShowing()) {
            this.show();
        } else {
            this.dismiss();
        }
    }

    /**
     * Hands the list to the adapter and redraws all rows; returns this for chaining.
     */
    public ScoreDialog setDatas(List<ScoreListResBean.DataBean> datas) {
        mAdapter.setDatas(datas);
        mAdapter.notifyDataSetChanged();
        return this;
    }

    public ScoreDialog setClickBack(ClickCallback clickBack) {
        this.clickBack = clickBack;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_tv){
            // getSelect gives null when no row is chosen, and the dialog then stays open with a
            // prompt toast.
            ScoreListResBean.DataBean select = mAdapter.getSelect();
            if (select == null){
                ToastUtil.showCustomToast("请选择评分项");
                return;
            }
            // With no listener set, confirm still dismisses but the score goes nowhere.
            if (listeren != null){
                listeren.score(select.getScore());
            }
            dismiss();
        }else if (v.getId() == R.id.close_iv){
            dismiss();
        }

    }

    /**
     * Receives the selected bean's integer score when confirm is pressed with a selection.
     */
    public interface ScoreListeren {
        void score(int score);
    }

    ScoreListeren listeren;

    public ScoreDialog setListeren(ScoreListeren listeren) {
        this.listeren = listeren;
        return this;
    }
}
