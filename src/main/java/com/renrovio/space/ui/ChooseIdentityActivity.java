/*
 * Lets the user pick one of three identities during registration and returns the choice to the
 * caller as an activity result. Tapping a row records the matching guide status, marks that row
 * and finishes through back(). back() sends selectType with result code RegistActivity.SUCCESS.
 * The system back button and the back_iv case take the same path, so the caller gets a result even
 * when nothing was chosen, in which case it is 0. A dialog builder can also check a typed student
 * account against the server before returning.
 */
package com.renrovio.space.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.service.GuideUtils;
import com.velnelio.library_common.basemvp.BaseActivity;
import com.velnelio.library_common.comfig.KeyContacts;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;

import java.lang.reflect.Field;

public class ChooseIdentityActivity extends BaseActivity {
    private TextView helpTv;
    /**
     * 0 means nothing chosen. setSelect stores 1 for parent, 2 for student and 3 for teacher, and
     * back() returns whatever value is held here.
     */
    private int selectType=0;
    private RelativeLayout studentRl;
    private TextView studentTv;
    private ImageView studentCb;
    private RelativeLayout parentRl;
    private TextView parentTv;
    private ImageView parentCb;
    private RelativeLayout teacherRl;
    private TextView teacherTv;
    private ImageView teacherCb;

    @Override
    public void init() {
        helpTv=findViewById(R.id.top_help);
        studentRl=findViewById(R.id.student_rl);
        studentTv=findViewById(R.id.student_tv);
        studentCb=findViewById(R.id.student_cb);
        parentRl=findViewById(R.id.parent_rl);
        parentTv=findViewById(R.id.parent_tv);
        parentCb=findViewById(R.id.parent_cb);
        teacherRl=findViewById(R.id.teacher_rl);
        teacherTv=findViewById(R.id.teacher_tv);
        teacherCb=findViewById(R.id.teacher_cb);

        studentRl.setOnClickListener(this);
        parentRl.setOnClickListener(this);
        teacherRl.setOnClickListener(this);
        helpTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.back_iv:
                back();
                break;
            case R.id.parent_rl:
                // Each row records its guide status even when it is already selected; setSelect
                // then ignores the repeated choice.
                GuideUtils.guideStatus(ChooseIdentityActivity.this, KeyContacts.GUIDE_PARENT);
                setSelect(1);
                break;
            case R.id.student_rl:
                GuideUtils.guideStatus(ChooseIdentityActivity.this, KeyContacts.GUIDE_STUDENT);
                setSelect(2);
                break;
            case R.id.teacher_rl:
                GuideUtils.guideStatus(ChooseIdentityActivity.this, KeyContacts.GUIDE_TEACHER);
                setSelect(3);
                break;
            case R.id.top_help:
                // The help link always shows the teacher guide, whatever row is selected.
                GuideUtils.showGuide(ChooseIdentityActivity.this,KeyContacts.GUIDE_TEACHER);
                break;
        }
    }

    private void setSelect(int type){
        // Repeating the current choice returns early, so tapping the selected row again neither
        // redraws nor closes the screen.
        if (selectType==type) {
            return;
        }
        selectType=type;
        // Each branch gives the chosen label one color and the other two labels a second color,
        // shows the select icon only on the chosen row, then returns the result. A type outside 1
        // to 3 is stored but changes nothing on screen.
        if (type==1) {
            parentTv.setTextColor(Color.parseColor("#2F4A92"));
            studentTv.setTextColor(Color.parseColor("#999999"));
            teacherTv.setTextColor(Color.parseColor("#999999"));
            parentCb.setImageResource(R.mipmap.ic_select);
            studentCb.setImageBitmap(null);
            teacherCb.setImageBitmap(null);
            back();
        }
        else if (type==2) {
            parentTv.setTextColor(Color.parseColor("#999999"));
            studentTv.setTextColor(Color.parseColor("#2F4A92"));
            teacherTv.setTextColor(Color.parseColor("#999999"));
            parentCb.setImageBitmap(null);
            studentCb.setImageResource(R.mipmap.ic_select);
            teacherCb.setImageBitmap(null);
            back();
        }
        else if (type==3) {
            parentTv.setTextColor(Color.parseColor("#999999"));
            studentTv.setTextColor(Color.parseColor("#999999"));
            teacherTv.setTextColor(Color.parseColor("#2F4A92"));
            parentCb.setImageBitmap(null);
            studentCb.setImageBitmap(null);
            teacherCb.setImageResource(R.mipmap.ic_select);
            back();
        }

    }

    private void showAlterDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(ChooseIdentityActivity.this);
        builder.setTitle("请家长确保已在本app中\n创建至少一名学生账号");
        final EditText customEditTextView = new EditText(this);
        customEditTextView.setHint("请输入学生账号");
        customEditTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        builder.setView(customEditTextView);

        builder.setCancelable(true);
        //确定按钮
        builder.setPositiveButton("校验", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The field is looked up on the dialog's superclass. If it is missing or
                    // inaccessible, the exception is only printed and the dialog closes as usual
                    // after the tap.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField(
                            "mShowing");
                    field.setAccessible(true);
                    // 将mShowing设为false，使点击按钮后对话框不自动关闭
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The typed text is sent as it is, including an empty string. On success the
                // dialog is dismissed and the screen returns its current selectType. On error only
                // a toast is shown and the dialog stays open for another try.
                SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).checkStudentId(customEditTextView.getText().toString()),BaseBean.class, new NetListeren<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        ToastUtil.showCustomToast("校验成功,可进行家长端注册");
                        dialog.dismiss();
                        back();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showCustomToast("系统不存在该学生账号,请重新校验或创建学生账号");
                    }
                });
            }
        });
        // This button and a cancel by back key or outside touch (enabled below) both go through
        // setSelect(2) and return student. If student is already selected, setSelect returns early
        // and nothing closes.
        builder.setNegativeButton("前往注册学生账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSelect(2);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setSelect(2);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }



    @Override
    public void onBackPressed() {
        // The system back button also returns a result through back(), rather than a plain cancel.
        back();
    }

    private void back(){
        // setResult has to run before finish() for the caller to receive selectType; exitAnim then
        // plays the leaving transition.
        Intent intent=new Intent();
        intent.putExtra("selectType",selectType);
        setResult(RegistActivity.SUCCESS,intent);
        finish();
        exitAnim();
    }

    @Override
    public String getATitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_identity;
    }
}
