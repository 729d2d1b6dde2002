/*
 * A chat-side dialog that either hands a preset message into the chat input or walks the user
 * through four server-loaded menu levels to a detail page about a chosen psychology question.
 * Choosing an item at a level triggers the load of the next level; add_menu and getMenuInfo push a
 * RecyclerView layer into the dialog root and record the chosen item in psyDetailInfo. Back
 * presses pop layers in the reverse order. Those two methods and onBackPressed share views,
 * menuInfos, curMenuInfo and curMenu as one stack, and they must stay in step. show_last_view
 * fetches the final detail, which offers like toggles, effect and typical-case marks, and an
 * opinion upload page.
 */
package com.tencent.qcloud.tim.demo.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnelio.library_common.comfig.KeyContacts;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgChooseListeren;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgDialog;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.CustomViewMgr;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItemAdapter;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherPsyMethonResBean;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherQuestionResBean;
import com.tencent.qcloud.tim.demo.utils.Constants;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.service.IMApiService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CustomVIew extends Dialog {
    /**
     * Position of the item last clicked in the top list; the next level is requested with the id
     * of curMenuInfo at this position.
     */
    private int curIndex;
    /**
     * Level number at or above which a back press leaves menuInfos untouched, because the detail
     * and opinion layers never add a list to it.
     */
    private final int final_menu = 4;
    /**
     * List of the layer currently on top; replaced on each successful load and restored from
     * menuInfos when a list layer is popped.
     */
    private List<NewsItem> curMenuInfo;
    /**
     * One entry per loaded list level, pushed in getMenuInfo and popped in onBackPressed, so its
     * last entry is the list behind the top list layer.
     */
    private List<List<NewsItem>> menuInfos;
    /**
     * Stack of layers added to the dialog root, oldest first; its size tells onBackPressed whether
     * to pop a layer, return to the entry buttons or close the dialog.
     */
    private List<View> views;
    private Button toMenu1;
    private Button toMenu2;
    private View curView;
    private Context curContext;
    private ChatLayout curLayout;
    private InputLayout curInputLayout;
    /**
     * Chosen item per level, keyed 1 to 4; show_last_view and the opinion page read all four keys,
     * so they run only after a choice at every level.
     */
    private HashMap<Integer,NewsItem> psyDetailInfo;
    /**
     * Depth counter set when a level's item is chosen (1 to 4), 5 on the detail page and 6 on the
     * opinion page; onBackPressed decrements it to decide whether a list entry is dropped from
     * menuInfos.
     */
    private int curMenu;
    /**
     * Supplies new list layers, the inflater and RecyclerView refreshes used when layers are
     * stacked.
     */
    private CustomViewMgr customViewMgr;

    /**
     * Continuation passed between the menu steps; in add_menu, onSuccess fires when the user picks
     * an item, not when the data arrives.
     */
    public interface Callback{
        void onSuccess();
        void onFail();
    }



    /**
     * Keeps the chat and input layouts so a chosen message can be written into the chat input,
     * sets every stack and map up empty, and builds the views at once.
     */
    public CustomVIew(Context context, ChatLayout mChatLayout, InputLayout mInputLayout) {
        super(context);
        curContext=context;
        curLayout=mChatLayout;
        curInputLayout=mInputLayout;
        curMenuInfo=new LinkedList<>();
        curIndex=0;
        curMenu=0;
        views=new LinkedList<>();
        menuInfos=new LinkedList<>();
        psyDetailInfo=new HashMap<>();
        customViewMgr=new CustomViewMgr(context);
        init();
    }

    /**
     * Builds the root view, wires the two entry buttons, then sizes the window; the window
     * attributes are applied after setContentView so the content is already set.
     */
    private void init(){
        // The decor view is given only so the inflated root gets layout params; it is not
        // attached, and setContentView attaches it later.
        curView= LayoutInflater.from(curContext).inflate(R.layout.pure_diy_view,(ViewGroup) getWindow().getDecorView(),false);
        LinearLayout pure_show_zhixingyuku_btn=curView.findViewById(R.id.pure_show_zhixingyuku_btn);
        toMenu1=pure_show_zhixingyuku_btn.findViewById(R.id.to_teacher_zhixingyuku);
        toMenu2=pure_show_zhixingyuku_btn.findViewById(R.id.to_teacher_psyquestion);
        toMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate message picker; the picked text replaces the chat input's text
                // and that picker closes, while this dialog stays open.
                CustomMsgDialog cmd=new CustomMsgDialog(curContext,curInputLayout);
                cmd.setListeren(new CustomMsgChooseListeren()
                {
                    @Override
                    public void messageChoose(String content) {
                        curLayout.getInputLayout().setTextInput(content);
                        cmd.dismiss();
                    }
                });
                cmd.showDialog();
            }
        });
        // Hides both entry buttons and blocks cancel while the menu chain runs; getMenuInfo's
        // onEnd brings them back if no first layer could be opened.
        toMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMenu1.setVisibility(View.GONE);
                toMenu2.setVisibility(View.GONE);
                setCancelable(false);
                //第一次出现 通过 后台数据请求  进行获取心理问题类型
                add_menu(1, 0, new Callback() {
                    @Override
                    public void onSuccess() {
                        curMenu=1;
                        // curMenuInfo is still the list the item was clicked in, so this id is
                        // that item's id and becomes the parent id of the next request.
                        add_menu(2, curMenuInfo.get(curIndex).getId(), new Callback() {
                            @Override
                            public void onSuccess() {
                                curMenu=2;
                                add_menu(3, curMenuInfo.get(curIndex).getId(), new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        curMenu=3;
                                        add_menu(4, curMenuInfo.get(curIndex).getId(), new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                curMenu=4;
                                                // Runs only after an item is picked at the fourth
                                                // level, so psyDetailInfo holds keys 1 to 4 when the
                                                // detail request reads them.
                                                show_last_view();
                                            }

                                            @Override
                                            public void onFail() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });


        // Cancelable again here, so the dialog can be dismissed while only the entry buttons show.
        setContentView(curView);
        setCancelable(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottomdialogAnim);
        window.setBackgroundDrawableResource(R.color.common_transparent);
        // Full screen width with content height, centered by the gravity set above.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);


    }


    //通过网络请求获得 表单项 内容
    private void getMenuInfo(int id_parent,int submitId,Callback callback){
        // Asks the server for the list under a level and parent id (level 1 with parent 0 on the
        // first call); success makes the result the new top list and pushes it onto menuInfos
        // before calling back, so add_menu builds its adapter from this list.
        SubscribeUtils.subscribe(
                RetrofitManager.getInstance().getService(IMApiService.class).loadTeacherQuestionList(KeyContacts.token,id_parent, submitId),
                TeacherQuestionResBean.class,
                new NetListeren<TeacherQuestionResBean>() {
                    @Override
                    public void onSuccess(TeacherQuestionResBean teacherQuestionResBean) {
                        // On an empty list the callback is never invoked, so the dialog stays on
                        // the current layer (onEnd brings back the entry buttons on the first
                        // level) with just the toast.
                        if(teacherQuestionResBean.getData().size()<=0){
                            ToastUtil.showCustomToast("加载出现异常,请重启");
                            return;
                        }
                        curMenuInfo=teacherQuestionResBean.getData();
                        menuInfos.add(curMenuInfo);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFail();
                    }

                    @Override
                    public void onEnd() {
                        // A first level that failed or came back empty opened no layer, so the
                        // entry buttons and cancelability come back.
                        if(views.size()==0){
                            toMenu1.setVisibility(View.VISIBLE);
                            toMenu2.setVisibility(View.VISIBLE);
                            setCancelable(true);
                        }
                    }
                }
        );
    }
    //对菜单层数进行设置
    private void add_menu(int menu,int menuID,Callback callback){
        // Loads the level and, once it arrives, stacks a list layer for it; the caller's callback
        // is held by the item click listener and runs each time an item is picked, so picking
        // again after a back press reloads the next level.
        getMenuInfo(menu,menuID, new Callback() {
            @Override
            public void onSuccess() {
                View topLayer=null;
                //取当前最上层的图层（第一层时为空）
                if(views.size()!=0){
                    // The previous top layer is handed to getNewView so the new list can be laid
                    // over it; on the first level it is null.
                    topLayer=views.get(views.size() - 1);
                }
                //将现在的menu_1 菜单 显示 覆盖在页面上 menu_1 指标题名
                RecyclerView menu1=(RecyclerView) customViewMgr.getNewView(topLayer,R.layout.activity_menu1,R.id.menuRecycleView);
                //set 标题 与 标题内容
                NewsItemAdapter adapter=new NewsItemAdapter(curMenuInfo);
                // The adapter gets the list as it is now, while the click reads the curMenuInfo
                // field, which matches as long as this layer is the top one.
                adapter.setOnItemClickListener(new NewsItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        curIndex=position;
                        System.out.println(curMenuInfo.get(position));
                        // Records the choice for this level; picking again after going back
                        // overwrites the same key, so the detail page always shows the latest
                        // path.
                        psyDetailInfo.put(menu,curMenuInfo.get(position));
                        callback.onSuccess();
                    }
                });
                // The layer is pushed onto views only after it is placed in the root, so views'
                // order matches the order of layers in the root.
                customViewMgr.refreshRecycleView(menu1,adapter,(ViewGroup) curView);
                views.add(menu1);
            }
            @Override
            public void onFail() {
                ToastUtil.showCustomToast("加载失败~");
            }
        });
    }
    @Override
    public void onBackPressed() {
        // With no layers the default back behavior closes the dialog; otherwise the top layer is
        // popped.
        if(views.size()>0){
            if(views.size()!=1){
                // The layer beneath is shown again before the top one is removed from both the
                // root and the stack.
                views.get(views.size()-2).setVisibility(View.VISIBLE);
                ((ViewGroup) curView).removeView(views.get(views.size()-1));
                views.remove(views.get(views.size()-1));
                // Example: with the level-2 list on top curMenu is 1, drops to 0, and the level-2
                // list is removed from menuInfos so curMenuInfo becomes the level-1 list again;
                // from the detail page 5 drops to 4 and menuInfos is left alone.
                curMenu--;
                if(curMenu<final_menu){
                    menuInfos.remove(menuInfos.size()-1);
                    curMenuInfo=menuInfos.get(menuInfos.size()-1);
                }
            }else{
                // With one layer left, the first list is hidden and the entry buttons and cancel
                // come back instead of closing the dialog.
                views.get(0).setVisibility(View.GONE);
                views.remove(views.get(views.size()-1));
                toMenu1.setVisibility(View.VISIBLE);
                toMenu2.setVisibility(View.VISIBLE);
                setCancelable(true);
            }

        }else{
            super.onBackPressed();
        }
    }

    /**
     * Fetches the method detail for the fourth-level choice in the current chat and builds the
     * final page as a new top layer.
     */
    private void show_last_view() {
        SubscribeUtils.subscribe(
                RetrofitManager.getInstance().getService(IMApiService.class).getTeacherPsyMethodInfo(KeyContacts.token,psyDetailInfo.get(4).getId(), Constants.CUR_CHAT_ID),
                TeacherPsyMethonResBean.class,
                new NetListeren<TeacherPsyMethonResBean>() {
                    @Override
                    public void onSuccess(TeacherPsyMethonResBean teacherPsyMethonResBean) {
                        // The response data is a map: "methods" becomes the list of items shown,
                        // "isZan" the like records, and status and is_effect are parsed as
                        // integers.
                        List<NewsItem> comment=JSONObject.parseArray(((JSONArray) teacherPsyMethonResBean.getData().get("methods")).toJSONString(),NewsItem.class);
                        List<HashMap> zanList=JSONObject.parseArray(((JSONArray) teacherPsyMethonResBean.getData().get("isZan")).toJSONString(),HashMap.class);
                        // Kept in an array so the touch listeners below can change the flags;
                        // index 0 is status, index 1 is is_effect, and each update request resends
                        // the flag it does not change.
                        int[] tem_info=new int[]{Integer.parseInt(teacherPsyMethonResBean.getData().get("status").toString()),Integer.parseInt(teacherPsyMethonResBean.getData().get("is_effect").toString())};
                        // An empty list only shows a toast; the page is still built.
                        if(comment.size()<=0){
                            ToastUtil.showCustomToast("期待您的填写");
                        }
                        if(zanList.size()!=0){
                            for (int i = 0; i < comment.size(); i++) {
                                for (int j = 0; j < zanList.size(); j++) {
                                    // An item is marked liked when any record's "zid" equals its
                                    // id as a string, for example id 17 against "17"; a record
                                    // whose zid is not that string does not match.
                                    if(zanList.get(j).get("zid").equals(""+comment.get(i).getId())){
                                        comment.get(i).setZan(true);
                                    }
                                }
                            }
                        }
                        // The page text is the content of the fourth-level item, not of the
                        // response.
                        String content=psyDetailInfo.get(4).getContent();
                        // The level-4 list is hidden, not removed, so a back press can show it
                        // again.
                        views.get(views.size()-1).setVisibility(View.GONE);
                        // The page is a sub-view of the inflated layout, so it is detached from
                        // its inflated parent before being added to the root.
                        LinearLayout show_new_view=customViewMgr.getInflater().inflate(R.layout.activity_menu1, (ViewGroup) getWindow().getDecorView(), false).findViewById(R.id.showNewView);
                        ((ViewGroup) show_new_view.getParent()).removeView(show_new_view);
                        TextView menu1=show_new_view.findViewById(R.id.menu1_text);
                        // Headings show the chosen title of each of the four levels in order.
                        menu1.setText(psyDetailInfo.get(1).getTitle());
                        TextView menu2=show_new_view.findViewById(R.id.menu2_text);
                        menu2.setText(psyDetailInfo.get(2).getTitle());
                        TextView menu3=show_new_view.findViewById(R.id.menu3_text);
                        menu3.setText(psyDetailInfo.get(3).getTitle());
                        TextView menu4=show_new_view.findViewById(R.id.menu4_text);
                        menu4.setText(psyDetailInfo.get(4).getTitle());
                        TextView new_view_text=show_new_view.findViewById(R.id.new_view_text);
                        new_view_text.setText(content);
                        RecyclerView comment_list=show_new_view.findViewById(R.id.showCommentView);
                        NewsItemAdapter commentAdapter=new NewsItemAdapter(comment);
                        comment_list.setAdapter(commentAdapter);
                        // A click asks to confirm and then toggles the like state of the clicked
                        // item.
                        commentAdapter.setOnItemClickListener(new NewsItemAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int postion, View view) {
                                if(comment.get(postion).isZan()){
                                    AlertDialog.Builder builder=new AlertDialog.Builder(curContext);
                                    builder.setMessage("是否取消点赞");
                                    builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            int id=comment.get(postion).getId();
                                            // On success the item's like flag and count change
                                            // locally, here 1 less, and the adapter is set again
                                            // so the list is drawn from the changed items.
                                            SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).psyNoDizan(KeyContacts.token,id), BaseBean.class, new NetListeren<BaseBean>() {
                                                @Override
                                                public void onSuccess(BaseBean baseBean) {
                                                    ToastUtil.showCustomToast("取消成功");
                                                    dialog.dismiss();
                                                    comment.get(postion).setZan(false);
                                                    comment.get(postion).setDizan(comment.get(postion).getDizan()-1);
                                                    comment_list.setAdapter(commentAdapter);
                                                }
                                            });
                                        }
                                    });
                                    builder.show();
                                }else{
                                    AlertDialog.Builder builder=new AlertDialog.Builder(curContext);
                                    builder.setMessage("是否进行点赞");
                                    builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            int id=comment.get(postion).getId();
                                            // Same flow for liking: the count goes up by 1 and the
                                            // flag becomes true after the server accepts it.
                                            SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).psyDizan(KeyContacts.token,id), BaseBean.class, new NetListeren<BaseBean>() {
                                                @Override
                                                public void onSuccess(BaseBean baseBean) {
                                                    ToastUtil.showCustomToast("点赞成功");
                                                    dialog.dismiss();
                                                    comment.get(postion).setZan(true);
                                                    comment.get(postion).setDizan(comment.get(postion).getDizan()+1);
                                                    comment_list.setAdapter(commentAdapter);
                                                }
                                            });
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        });
                        //init solve_btn and mark_btn
                        LinearLayout solve_btn=show_new_view.findViewById(R.id.solve_btn);
                        // Toggles is_effect: 0 asks to confirm effective and sends 1, 1 asks to
                        // cancel and sends 0; the local flag changes only after the request
                        // succeeds.
                        solve_btn.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if(tem_info[1]==0){
                                    AlertDialog.Builder builder=new AlertDialog.Builder(curContext);
                                    builder.setMessage("该问题的解决思路以及方法是否有效?");
                                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Sends the method id, the current status unchanged,
                                            // the new effect value and the current chat id.
                                            SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).updatePosTeacherPsyMethodInfo(KeyContacts.token,psyDetailInfo.get(4).getId(),tem_info[0],1,Constants.CUR_CHAT_ID), BaseBean.class, new NetListeren<BaseBean>() {
                                                @Override
                                                public void onSuccess(BaseBean baseBean) {
                                                    tem_info[1]=1;
                                                    ToastUtil.showCustomToast("感谢您的反馈");
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }else if(tem_info[1]==1){
                                    AlertDialog.Builder builder=new AlertDialog.Builder(curContext);
                                    builder.setMessage("是否取消有效?");
                                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).updatePosTeacherPsyMethodInfo(KeyContacts.token,psyDetailInfo.get(4).getId(),tem_info[0],0,Constants.CUR_CHAT_ID), BaseBean.class, new NetListeren<BaseBean>() {
                                                @Override
                                                public void onSuccess(BaseBean baseBean) {
                                                    tem_info[1]=0;
                                                    ToastUtil.showCustomToast("感谢您的反馈");
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                                // Returning false leaves the touch event unconsumed.
                                return false;
                            }
                        });
                        LinearLayout mark_btn=show_new_view.findViewById(R.id.mark_btn);
                        // Toggles status the same way, keeping the current is_effect in each
                        // request.
                        mark_btn.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if(tem_info[0]==0){
                                    AlertDialog.Builder builder=new AlertDialog.Builder(curContext);
                                    builder.setMessage("是否标记该学生为此问题典型?");
                                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Sends status 1 with the current effect value;
                                            // tem_info[0] becomes 1 only on success.
                                            SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).updatePosTeacherPsyMethodInfo(KeyContacts.token,psyDetailInfo.get(4).getId(),1,tem_info[1],Constants.CUR_CHAT_ID), BaseBean.class, new NetListeren<BaseBean>() {
                                                @Override
                                                public void onSuccess(BaseBean baseBean) {
                                                    tem_info[0]=1;
                                                    ToastUtil.showCustomToast("感谢您的反馈");
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }else if(tem_info[0]==1){
                                    AlertDialog.Builder builder=new AlertDialog.Builder(curContext);
                                    builder.setMessage("是否取消标记该学生为此问题典型?");
                                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Sends status 0 to clear the mark; the local flag
                                            // follows on success.
                                            SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).updatePosTeacherPsyMethodInfo(KeyContacts.token,psyDetailInfo.get(4).getId(),0,tem_info[1],Constants.CUR_CHAT_ID), BaseBean.class, new NetListeren<BaseBean>() {
                                                @Override
                                                public void onSuccess(BaseBean baseBean) {
                                                    tem_info[0]=0;
                                                    ToastUtil.showCustomToast("感谢您的反馈");
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                                return false;
                            }
                        });

                        LinearLayout add_btn=show_new_view.findViewById(R.id.add_btn);
                        // The root is captured so the opinion page can be added to it from the
                        // listener.
                        ViewGroup tem=((ViewGroup) curView);
                        add_btn.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Level 6 means a back press drops to 5 and stays above
                                // final_menu, so menuInfos is not touched.
                                curMenu=6;
                                // Hides the detail page, which is the top layer at this point.
                                views.get(views.size()-1).setVisibility(View.GONE);
                                // Detached from its inflated parent for the same reason as the
                                // detail page, before it is added to the root.
                                LinearLayout add_view=customViewMgr.getInflater().inflate(R.layout.add_opinion, tem, false).findViewById(R.id.add_view);
                                ((ViewGroup) add_view.getParent()).removeView(add_view);
                                Button back_add_view=add_view.findViewById(R.id.back_add_view);
                                TextView opinion_hint=add_view.findViewById(R.id.opinion_hint);
                                EditText editText=add_view.findViewById(R.id.add_opinion_text);

                                // The hint lists the four chosen titles, one per line, from level
                                // 1 to 4.
                                opinion_hint.setText(psyDetailInfo.get(1).getTitle()+"\n"+psyDetailInfo.get(2).getTitle()+"\n"+psyDetailInfo.get(3).getTitle()+"\n"+psyDetailInfo.get(4).getTitle());
                                back_add_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Going back pops this page the same way as the system
                                        // back button, showing the detail page again.
                                        onBackPressed();
                                    }
                                });
                                Button upload_new_opinion=add_view.findViewById(R.id.upload_new_opinion);
                                upload_new_opinion.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder builder=new AlertDialog.Builder(curContext);
                                        builder.setTitle("是否上传");
                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Uploads the typed text as a new opinion on the
                                                // fourth-level item.
                                                SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).uploadTeacherOpinion(KeyContacts.token,psyDetailInfo.get(4).getId(),editText.getText().toString()), BaseBean.class, new NetListeren<BaseBean>() {
                                                    @Override
                                                    public void onSuccess(BaseBean baseBean) {
                                                        ToastUtil.showCustomToast("上传成功,请返回上一级再次进入");
                                                        dialog.dismiss();
                                                        // On success the opinion page is popped; the detail
                                                        // page shown again still holds the list from before
                                                        // the upload.
                                                        onBackPressed();
                                                    }
                                                });
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                });
                                // Added to the root and pushed onto views together so
                                // onBackPressed can pop it.
                                tem.addView(add_view);
                                views.add(add_view);
                                return false;
                            }
                        });

                        // The detail page becomes the top layer. Back from here counts down from 5
                        // and shows the level-4 list again. Until it is pushed, curMenu stays 4, so
                        // back from the level-4 list still drops that list.
                        curMenu=5;
                        // Root and stack gain the detail page in the same step, keeping views in
                        // the root's order.
                        tem.addView(show_new_view);
                        views.add(show_new_view);
                    }
                }
        );

    }
}
