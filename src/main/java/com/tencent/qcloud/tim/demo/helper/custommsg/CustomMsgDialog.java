/*
 * Centered dialog that requests grouped text messages from the IM API when built and shows them in
 * an ExpandableListView. Each returned sub-list becomes one group, whose children are that
 * sub-list's entries for the current role. gData holds the group headers and iData the child lists
 * at matching indexes. Both are handed to MyBaseExpandableListAdapter, and the network callback
 * appends to those same lists, so a notifyDataSetChanged call is enough for the adapter to see
 * them. Tapping a child writes its text into the InputLayout given to the constructor and closes
 * the dialog.
 */
package com.tencent.qcloud.tim.demo.helper.custommsg;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelio.library_common.comfig.KeyContacts;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.utils.Group;
import com.tencent.qcloud.tim.demo.utils.Item;
import com.tencent.qcloud.tim.demo.utils.MyBaseExpandableListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.service.IMApiService;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomMsgDialog extends Dialog {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    InputLayout inputLayout;
    private LinearLayout expand;
    private ExpandableListView exlistlol;
    /**
     * Group headers; index i here pairs with index i of iData.
     */
    private ArrayList<Group> gData = null;
    /**
     * One child list per group, in the same order as gData.
     */
    private ArrayList<ArrayList<Item>> iData = null;
    /**
     * Holds the children of the group being built in the callback; a new list is made for each
     * group and then kept inside iData.
     */
    private ArrayList<Item> lData = null;
    MyBaseExpandableListAdapter mAdapter;


    public CustomMsgDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomMsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * The only constructor that sets inputLayout, which the child click handler writes into.
     */
    public CustomMsgDialog(Context context, InputLayout inputLayout) {
        super(context);
        this.inputLayout = inputLayout;
        init(context);
    }

    private void init(Context context) {
        // Created before the request starts and before the adapter is built, because the callback
        // and the adapter both work on these same list objects.
        gData = new ArrayList<Group>();
        iData = new ArrayList<ArrayList<Item>>();
        loadCustomMsg();
        View view = LayoutInflater.from(context).inflate(R.layout.custommsg_dialog, null);
        progressBar = view.findViewById(R.id.progressbar);

        expand = view.findViewById(R.id.expandLayout);
        exlistlol = view.findViewById(R.id.exlist_lol);

        mAdapter = new MyBaseExpandableListAdapter(gData, iData, context);
        exlistlol.setAdapter(mAdapter);
        exlistlol.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Put the chosen message into the chat input and close
                inputLayout.setTextInput(iData.get(groupPosition).get(childPosition).getsName());
                dismiss();
                return true;
            }

        });
        setContentView(view);
        setCancelable(true);
        Window window = getWindow();
        // Window: full width, content height, centered, transparent background.
        window.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        window.setWindowAnimations(R.style.bottomdialogAnim);
        window.setBackgroundDrawableResource(R.color.common_transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    public void showDialog() {
        if (!isShowing()) {
            show();
        } else {
            dismiss();
        }
    }

    /**
     * Hides the progress bar and has the adapter redraw from the shared gData and iData, which the
     * callback has already filled; returns the dialog for chaining.
     */
    public CustomMsgDialog setDatas(List<CustomMsgResBean.DataBean> list) {
        progressBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        return this;
    }

    public CustomMsgDialog setListeren(CustomMsgChooseListeren listeren) {
        return this;
    }

    /**
     * Each call appends more groups to gData and iData, and nothing clears them first.
     */
    public void loadCustomMsg() {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).loadCustomMsg(KeyContacts.token), CustomMsgResBean.class, new NetListeren<CustomMsgResBean>() {
            @Override
            public void onSuccess(CustomMsgResBean resBean) {
                List<List<CustomMsgResBean.DataBean>> data = resBean.getData();
                // One group per sub-list; children are the entries for the current role
                for (List<CustomMsgResBean.DataBean> dataBeanList : data) {
                    // The group name comes from the first entry of each sub-list, so a sub-list
                    // must hold at least one entry or get(0) throws.
                    String groupname = dataBeanList.get(0).getGroupname();
                    gData.add(new Group(groupname));
                    lData=new ArrayList<Item>();
                    // A group is added even when none of its entries match the role, which leaves
                    // it with an empty child list. Example: with role "a", a sub-list whose roles
                    // are a, b, a yields one group with two children.
                    for (CustomMsgResBean.DataBean dataBean : dataBeanList) {
                        if (dataBean.getRole().equals(KeyContacts.role)) {
                            Item item = new Item();
                            item.setsName(dataBean.getContent());
                            lData.add(item);
                        }
                    }
                    iData.add(lData);
                }
                // Checked after the loop. With an empty response no group was added, so the dialog
                // only shows a toast and closes, and the progress bar is left as it was.
                if (data.size()<1){
                    ToastUtil.toastLongMessage("敬请期待~");
                    dismiss();
                    return;
                }
                // The adapter is told of the filled lists even while the dialog is hidden, so it
                // shows them once the dialog is shown.
                setDatas(null);
            }
        });
    }
}
