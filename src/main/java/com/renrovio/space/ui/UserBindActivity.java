/*
 * Binds the logged-in account to student records, with a form that changes with the stored role
 * and status. Role "1" types up to three student numbers. Roles "2" and "3" pick a school, then a
 * class, and role "2" also picks a semester, from popups filled by presenter callbacks. Accounts
 * with status 2 also give a username and password. bind checks the fields for the role and sends
 * one parameter map. On success it moves on through UiUtils.jumpByRole. loadChilder pre-fills and
 * locks the number fields from existing children. The reset button wipes local storage and returns
 * to login.
 */
package com.renrovio.space.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.model.response.MyChildRenResBean;
import com.renrovio.space.model.response.UserBindDropListResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.UserBindPresenter;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.UserBindIView;
import com.renrovio.space.widgth.UserBindPopWindow;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.utils.log.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserBindActivity extends BaseMvpActivity<UserBindIView, UserBindPresenter> implements UserBindIView {

    private LinearLayout dropDownLl;
    private LinearLayout studentNumLl;
    private EditText realNameEt;
    private EditText studentNum1Et;
    private EditText studentNum2Et;
    private EditText studentNum3Et;
    private EditText studentNum4Et;
    private TextView schoolTv;
    private TextView classTv;
    private TextView xuejiTv;
    private TextView bindTv;
    private TextView resetTv;
    private RelativeLayout xuejiRl;
    /**
     * Read in setView and checked again in bind, so both use the same role value.
     */
    String role;
    /**
     * Each list is null until its presenter callback arrives.
     */
    List<UserBindDropListResBean.DataBean> schoolList;
    List<UserBindDropListResBean.DataBean> xuejiList;
    List<UserBindDropListResBean.DataBean> classList;
    private LinearLayout usernameL1;
    private LinearLayout passwordL1;
    private EditText usernameEt;
    private EditText passwordEt;
    private ImageView toShortTegisterTv;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_bind;
    }

    @Override
    public UserBindPresenter initPresenter() {
        return new UserBindPresenter();
    }

    @Override
    public void init() {
        dropDownLl = findViewById(R.id.drop_down_ll);
        studentNumLl = findViewById(R.id.student_number_ll);
        realNameEt = findViewById(R.id.realname_et);
        studentNum1Et = findViewById(R.id.student_num1_et);
        studentNum2Et = findViewById(R.id.student_num2_et);
        studentNum3Et = findViewById(R.id.student_num3_et);
        usernameEt = findViewById(R.id.mobile_et);
        passwordEt = findViewById(R.id.password_et);
        // Holds the number fields in the order loadChilder fills them, so index 0 receives the
        // first child's number.
        studInfoList = new LinkedList<>();
        studInfoList.add(studentNum1Et);
        studInfoList.add(studentNum2Et);
        studInfoList.add(studentNum3Et);
        schoolTv = findViewById(R.id.school_tv);
        classTv = findViewById(R.id.class_tv);
        xuejiRl = findViewById(R.id.xueji_rl);
        xuejiTv = findViewById(R.id.xueji_tv);
        bindTv = findViewById(R.id.bind_tv);
        resetTv = findViewById(R.id.reset_tv);
        usernameL1 = findViewById(R.id.username_layout);
        passwordL1 = findViewById(R.id.password_layout);
        toShortTegisterTv = findViewById(R.id.to_short_register_tv);
        schoolTv.setOnClickListener(this);
        classTv.setOnClickListener(this);
        xuejiTv.setOnClickListener(this);
        bindTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        toShortTegisterTv.setOnClickListener(this);
        // The credential rows are shown only for status 2, the only status for which bind sends
        // username and password.
        if (UserInfoInstance.getInstance().getStatus() != 2) {
            usernameL1.setVisibility(View.GONE);
            passwordL1.setVisibility(View.GONE);
        }
        setView();
        loadChilder();

    }

    /**
     * A role other than "1", "2" or "3" changes neither section's visibility and loads no lists.
     */
    private void setView() {
        role = UserInfoInstance.getInstance().getRole();
        if ("1".equals(role)) {
            dropDownLl.setVisibility(View.GONE);
            studentNumLl.setVisibility(View.VISIBLE);
            // A stored real name is shown and locked. bind then skips the empty-name check for
            // that user.
            if (!"".equals(UserInfoInstance.getInstance().getRealName())) {
                realNameEt.setText(UserInfoInstance.getInstance().getRealName());
                realNameEt.setFocusable(false);
                realNameEt.setEnabled(false);
            }
        } else if("2".equals(role) || "3".equals(role)){
            dropDownLl.setVisibility(View.VISIBLE);
            studentNumLl.setVisibility(View.GONE);
            // Role "3" loads schools but hides the semester row. Only role "2" requests semesters.
            presenter.loadSchoolList();
            if ("3".equals(role)){
                xuejiRl.setVisibility(View.GONE);
            }
            if ("2".equals(role)){
                presenter.loadXuejiList();
            }
        }
    }


    @Override
    public void showLoading() {
        show("");
    }

    @Override
    public void hideLoading() {
        dismiss();
    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.school_tv:
                showPop(1);
                break;
            case R.id.xueji_tv:
                showPop(3);
                break;
            case R.id.class_tv:
                // oldSchoolId is the school whose classes were last loaded. Example: classes for
                // school "5" are cached; tapping again with school "5" reuses them, while school
                // "7" triggers a new request.
                if (TextUtils.isEmpty(schoolId)) {
                    ToastUtil.showCustomToast(
                            "请先选择学校");
                }else {
                    if (!schoolId.equals(oldSchoolId)){
                        presenter.loadClassList(schoolId);
                    }else {
                        showPop(2);
                    }
                }
                break;
            case R.id.bind_tv:
                bind();
                break;
            case R.id.reset_tv:
                resetData();
                break;
            case R.id.to_short_register_tv:
                showTempStudentUI();
                break;
        }
    }

    private void bind() {
        String realName = realNameEt.getText().toString().trim();
        String num1 = studentNum1Et.getText().toString().trim();
        String username = usernameEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        // When a real name is already stored, the empty-field check is skipped and the field's
        // current text is sent.
        if (!"".equals(UserInfoInstance.getInstance().getRealName())) {
        }else if (TextUtils.isEmpty(realName)) {
            ToastUtil.showCustomToast(
                    "请填写姓名");
            return;
        }
        // Role "1" needs the first number. Roles "2" and "3" need a school and a class, and role
        // "2" also needs a semester. Other roles pass with only the name.
        if ("1".equals(role)){
            if (TextUtils.isEmpty(num1)) {
                ToastUtil.showCustomToast(
                        "请至少填写一个学号");
                return;
            }
        }else if ("2".equals(role) || "3".equals(role)){
            if (TextUtils.isEmpty(schoolId)) {
                ToastUtil.showCustomToast(
                        "请选择学校");
                return;
            }
            if (TextUtils.isEmpty(classId)) {
                ToastUtil.showCustomToast(
                        "请选择班级");
                return;
            }
            if ("2".equals(role) && TextUtils.isEmpty(semesterId)) {
                ToastUtil.showCustomToast(
                        "请选择学籍");
                return;
            }
        }
        Map<String, Object> param = new HashMap<>();
        param.put("realName", realName);
        if ("1".equals(role)) {
            // The first number is trimmed, but the second and third are added untrimmed when
            // non-empty. Example: "a", "", "c" gives "a,c".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(num1);
            if (!TextUtils.isEmpty(studentNum2Et.getText().toString())){
                stringBuffer.append(",");
                stringBuffer.append(studentNum2Et.getText().toString());
            }
            if (!TextUtils.isEmpty(studentNum3Et.getText().toString())){
                stringBuffer.append(",");
                stringBuffer.append(studentNum3Et.getText().toString());
            }
            param.put("stuNumber", stringBuffer.toString());
        }else if ("2".equals(role) || "3".equals(role)){
            param.put("schoolId",schoolId);
            param.put("classId",classId);
            if ("2".equals(role)){
                param.put("semesterId",semesterId);
            }
        }
        // Credentials are sent only for status 2, matching the rows shown in init.
        if (UserInfoInstance.getInstance().getStatus() == 2){
            param.put("username", username);
            param.put("password", password);
        }
        presenter.bindUser(param);
    }

    private String schoolId;
    private String classId;
    private String semesterId;

    /**
     * type 1 is the school list, 2 the class list and 3 the semester list. The selection listener
     * is set after the popup is shown and writes the chosen id and label into the matching field.
     */
    private void showPop(int type) {
        UserBindPopWindow popWindow = null;
        if (type == 1){
            popWindow = new UserBindPopWindow(this,schoolTv);
            popWindow.setData(schoolList);
            popWindow.showPopupWindow(schoolTv);
        }else if (type == 2){
            popWindow = new UserBindPopWindow(this,classTv);
            popWindow.setData(classList);
            popWindow.showPopupWindow(classTv);
        }else if (type == 3){
            popWindow = new UserBindPopWindow(this,xuejiTv);
            popWindow.setData(xuejiList);
            popWindow.showPopupWindow(xuejiTv);
        }
        popWindow.setSelectListeren(new UserBindPopWindow.SelectListeren() {
            @Override
            public void select(UserBindDropListResBean.DataBean dataBean) {
                if(type == 1){
                    schoolId = dataBean.getId();
                    schoolTv.setText(dataBean.getName());
                    // A school other than the one whose classes were loaded clears the class.
                    // Example: classes were loaded for "5" and the user picks "7", so classId
                    // becomes "" and bind refuses until a class is chosen again.
                    if (!schoolId.equals(oldSchoolId)) {
                        classId = "";
                        classTv.setText("");
                    }
                }else if(type == 2){
                    classId = dataBean.getId();
                    classTv.setText(dataBean.getName());
                }else if(type == 3){
                    semesterId = dataBean.getId();
                    xuejiTv.setText(dataBean.getName());
                }
            }
        });
    }

    @Override
    public void loadSchoolListSuccess(List<UserBindDropListResBean.DataBean> schoolList) {
        this.schoolList = schoolList;
    }

    @Override
    public void loadXuejiListSuccess(List<UserBindDropListResBean.DataBean> xuejiList) {
        this.xuejiList = xuejiList;
    }

    private String oldSchoolId;
    @Override
    public void loadClassListSuccess(List<UserBindDropListResBean.DataBean> classList) {
        // Assigned before showPop(2) because the popup reads classList. oldSchoolId is updated
        // afterwards to record which school this list belongs to.
        this.classList = classList;
        showPop(2);
        oldSchoolId = schoolId;
    }

    @Override
    public void bindUserSuccess() {
            ToastUtil.showCustomToast("绑定成功");
           // The next screen is started from the stored role and status before this screen closes.
           UiUtils.jumpByRole(this);
           finish();
    }


    @Override
    public String getATitle() {
        return "用户绑定";
    }

    @Override
    public void loadTemStu(String stuNumber) {
        studentNum1Et.setText(stuNumber);
    }

    @Override
    public void onBackPressed() {
        // Back is blocked when there is no earlier activity or when the earlier activity's class
        // name contains "Regist". In those cases binding is required before leaving.
        if (ActivityManager.getInstance().lastActivity() == null || ActivityManager.getInstance().lastActivity().getLocalClassName().contains("Regist")) {
            ToastUtil.showCustomToast("请完成绑定操作");
        }else {
            super.onBackPressed();
        }

    }

    List<EditText> studInfoList;
    /**
     * Requests the account's children with the stored token. With one to four results, the
     * short-register button is hidden, and up to three number fields are filled, greyed and
     * locked. Zero or more than four results change nothing.
     */
    public void loadChilder() {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).loadChilder(UserInfoInstance.getInstance().getToken()), MyChildRenResBean.class, new NetListeren<MyChildRenResBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MyChildRenResBean result) {
                if (result.getData().size() >= 1 && result.getData().size() <= 4) {
                    toShortTegisterTv.setVisibility(View.GONE);
                    for (int i = 0; i < result.getData().size() && i < studInfoList.size(); i++) {
                        studInfoList.get(i).setText(result.getData().get(i).getNumber());
                        studInfoList.get(i).setFocusable(false);
                        studInfoList.get(i).setEnabled(false);
                        studInfoList.get(i).setTextColor(Color.GRAY);
                    }
                }
            }


            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }

            @Override
            public void onEnd() {

            }
        });
    }

    /**
     * Deletes the app's files and preference files, finishes every activity except LoginActivity,
     * then opens LoginActivity.
     */
    void resetData() {
        cleanFiles();
        cleanSharedPreference();
        ActivityManager.getInstance().finishAllActivityExceptOne(LoginActivity.class);
        goTo(LoginActivity.class);
    }

    /**
     * 清除本应用SharedPreference
     *
     */
    public static void cleanSharedPreference() {
        // The preferences folder path is built from the current activity's package name.
        deleteFilesByDirectory(new File("/data/data/"
                + ActivityManager.getInstance().currentActivity().getApplicationContext().
                getPackageName()  + "/shared_prefs"));
    }

    /**
     * 按目录删除文件夹文件方法
     */
    private static void deleteFilesByDirectory(File directory) {
        // Only direct children are deleted. File.delete returns false for a folder that is not
        // empty, and each result is logged.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                boolean delete = item.delete();
                LogUtil.d(item.getName() +" 删除是否成功：" + delete);
            }
        }
    }

    public static void cleanFiles() {
        deleteFilesByDirectory(ActivityManager.getInstance().currentActivity().getApplicationContext().getFilesDir());
    }

    /**
     * The dialog is not dismissed here. addTempStudent passes it to the presenter along with the
     * entered fields.
     */
    private void showTempStudentUI() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View add_tem_stu_view = View.inflate(this, R.layout.activity_short_regist_student, null);
        TextView registTv = add_tem_stu_view.findViewById(R.id.regist_tv);
        builder.setMessage("请创建学生账号，并牢记该账号密码");
        builder.setView(add_tem_stu_view);
        AlertDialog dialog = builder.create();
        registTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTempStudent(add_tem_stu_view,dialog);
            }
        });
        dialog.show();
    }

    private void addTempStudent(View view, DialogInterface dialog) {
        EditText etMobile = view.findViewById(R.id.mobile_et);
        EditText etPassword = view.findViewById(R.id.password_et);
        Map<String, Object> param = new HashMap<>();
        // Role is fixed at 2. Mobile and password are put in as the EditText Editable values, not
        // Strings.
        param.put("role", 2);
        param.put("mobile", etMobile.getText());
        param.put("password", etPassword.getText());
        presenter.registTemStu(param,dialog);
    }
}
