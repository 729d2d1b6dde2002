/*
 * Shows a ViewPager of full-screen guide images; the set is chosen by the "guide" string extra.
 * Each set is an int array of drawable ids, and every set ends with guide_default. The array goes
 * to GuideAdapter along with the pager and the radio group. Back presses only show a toast.
 */
package com.renrovio.space.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.renrovio.space.R;
import com.renrovio.space.adapter.GuideAdapter;

/**
 * 引导页
 */

public class GuideActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The extras must contain a "guide" string; loadGuideArray switches on it directly.
        Bundle bundle = getIntent().getExtras();
        int[] resources = loadGuideArray(bundle);

        ViewPager pager = findViewById(R.id.vp_launch);
        RadioGroup rgGroup = findViewById(R.id.rg_group);
        // GuideAdapter receives the pager and the radio group as well as the image ids.
        pager.setAdapter(new GuideAdapter(pager, rgGroup, this, resources));
        // Paging always starts at the first image of the chosen set.
        pager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity; it only shows the toast.
        Toast.makeText(this, "请耐心浏览至引导流程结束", Toast.LENGTH_SHORT).show();
    }

    //启动引导页
    private int[] guide4Start(){
        return new int[]{
                R.mipmap.guide_register_0,
                R.mipmap.guide_register_1,
                R.mipmap.guide_register_2,
                R.mipmap.guide_default
        };
    }

    //注册引导页 for 学生
    private int[] guide4Student(){
        return new int[]{
                R.mipmap.guide_register_stu_0,
                R.mipmap.guide_register_stu_1,
                R.mipmap.guide_register_stu_2,
                R.mipmap.guide_register_stu_3,
                R.mipmap.guide_register_stu_4,
                R.mipmap.guide_register_stu_5,
                R.mipmap.guide_register_stu_6,
                R.mipmap.guide_register_stu_7,
                R.mipmap.guide_default
        };
    }

    //注册引导页 for 家长
    private int[] guide4Parent(){
        return new int[]{
                R.mipmap.guide_register_par_0,
                R.mipmap.guide_register_par_1,
                R.mipmap.guide_register_par_2,
                R.mipmap.guide_register_par_3,
                R.mipmap.guide_register_par_4,
                R.mipmap.guide_register_par_5,
                R.mipmap.guide_register_par_6,
                R.mipmap.guide_default
        };
    }

    //注册引导页 for 教师
    private int[] guide4Teacher(){
        return new int[]{
                R.mipmap.guide_register_tea_0,
                R.mipmap.guide_register_tea_1,
                R.mipmap.guide_register_tea_2,
                R.mipmap.guide_register_tea_3,
                R.mipmap.guide_register_tea_4,
                R.mipmap.guide_default
        };
    }

    //用户功能介绍引导页 for 学生
    private int[] guide4OrginStudent(){
        return new int[]{
                R.mipmap.guide_student_talk,
                R.mipmap.guide_student_talk_list,
                R.mipmap.guide_student_xgdk,
                R.mipmap.guide_student_ameng,
                R.mipmap.guide_student_userinfo,
                R.mipmap.guide_default
        };
    }

    //用户功能介绍引导页 for 家长
    private int[] guide4OrginParent(){
        return new int[]{
                R.mipmap.guide_parent_welcome,
                R.mipmap.guide_parent_talk,
                R.mipmap.guide_parent_talk_list,
                R.mipmap.guide_parent_xgdk,
                R.mipmap.guide_parent_setting,
                R.mipmap.guide_advice,
                R.mipmap.guide_parent_gpt,
                R.mipmap.guide_parent_set_children,
                R.mipmap.guide_parent_bind_children,
                R.mipmap.guide_default
        };
    }

    //用户功能介绍引导页 for 老师
    private int[] guide4OrginTeacher(){
        return new int[]{
                R.mipmap.guide_teacher_welcome,
                R.mipmap.guide_teacher_talk,
                R.mipmap.guide_teacher_talk_list,
                R.mipmap.guide_teacher_xgdk,
                R.mipmap.guide_teacher_setting,
                R.mipmap.guide_advice,
                R.mipmap.guide_teacher_gpt,
                R.mipmap.guide_default
        };
    }

    //设置-儿童入学信息
    private int[] guide4SetChild(){
        // Returns the same six ids as guide4Teacher.
        return new int[]{
                R.mipmap.guide_register_tea_0,
                R.mipmap.guide_register_tea_1,
                R.mipmap.guide_register_tea_2,
                R.mipmap.guide_register_tea_3,
                R.mipmap.guide_register_tea_4,
                R.mipmap.guide_default
        };
    }

    //绑定学生账号
    private int[] guide4BindChild(){
        // Returns the same six ids as guide4Teacher and guide4SetChild.
        return new int[]{
                R.mipmap.guide_register_tea_0,
                R.mipmap.guide_register_tea_1,
                R.mipmap.guide_register_tea_2,
                R.mipmap.guide_register_tea_3,
                R.mipmap.guide_register_tea_4,
                R.mipmap.guide_default
        };
    }

    //Unity场景 使用引导
    private int[] guide4UnityStudent(){
        // The longest set: thirteen pages plus guide_default.
        return new int[]{
                R.mipmap.guide_unity_01,
                R.mipmap.guide_unity_02,
                R.mipmap.guide_unity_03,
                R.mipmap.guide_unity_04,
                R.mipmap.guide_unity_05,
                R.mipmap.guide_unity_06,
                R.mipmap.guide_unity_07,
                R.mipmap.guide_unity_08,
                R.mipmap.guide_unity_09,
                R.mipmap.guide_unity_10,
                R.mipmap.guide_unity_11,
                R.mipmap.guide_unity_12,
                R.mipmap.guide_unity_13,
                R.mipmap.guide_default
        };
    }

    /**
     * Maps the "guide" value to an id array by exact, case-sensitive match. An unknown value falls
     * through to null, which is passed to the adapter as is. A null value throws
     * NullPointerException at the switch, because switching on a String calls its hashCode.
     */
    private int[] loadGuideArray(Bundle bundle){
        switch (bundle.getString("guide")){
            case "guide4start":
                return guide4Start();
            case "guide4student":
                return guide4Student();
            case "guide4parent":
                return guide4Parent();
            case "guide4teacher":
                return guide4Teacher();
            case "guide4orginstudent":
                return guide4OrginStudent();
            case "guide4orginparent":
                return guide4OrginParent();
            case "guide4orginteacher":
                return guide4OrginTeacher();
            case "guide4unitystudent":
                return guide4UnityStudent();
            case "guide4setchild":
                return guide4SetChild();
            case "guide4bindchild":
                return guide4BindChild();
        }
        return null;
    }
}
