/*
 * Pager adapter for an intro guide. The constructor inflates one page per image resource up front
 * and adds one dot RadioButton per image to the given RadioGroup. Dots and pages stay in step both
 * ways: a swipe updates the dots through the page-change listener, and a dot tap moves the pager.
 * Only the last page shows the start button, which finishes the hosting Activity, so the Context
 * must be an Activity. Pages are built once and only added to and removed from the container when
 * the pager asks.
 */
package com.renrovio.space.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrovio.space.R;
import com.renrovio.space.widgth.GifView;
import com.renrovio.space.widgth.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
    List<View> mViewList = new ArrayList<>();
    Context mContext;
    int[] introImages;
    ViewPager viewPager;
    RadioGroup radioGroup;

    /**
     * The images array must not be empty, because switchPotStatus(0) needs dot 0 to exist. The
     * group must hold only RadioButtons, since switchPotStatus casts every child.
     */
    public GuideAdapter(ViewPager pager, RadioGroup group, Context context, int[] images) {
        viewPager = pager;
        introImages = images;
        mContext = context;
        radioGroup = group;

        // Safe to call before the pages exist, because the onPageChangeListener field initializer
        // runs before the constructor body.
        initViewPager();

        for (int i = 0; i < images.length; i++) {

            // Inflated with no parent, so the root's layout params from XML are dropped and the
            // pager's container decides the size.
            View convertView = LayoutInflater.from(context).inflate(R.layout.guide_item, null);
            ImageView imageView = convertView.findViewById(R.id.iv_launch);
            GifView view = convertView.findViewById(R.id.btn_start);
            imageView.setImageResource(images[i]);

            // Only the final page, index length minus 1, gets a visible start button with a finish
            // action.
            if (i == images.length - 1) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) mContext).finish();
                    }
                });
            }
            mViewList.add(convertView);
        }

        initPots();
        switchPotStatus(0);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view from the container but keeps it in mViewList, so it can be added back
        // when the page returns.
        container.removeView(mViewList.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // Returns the page view itself as the key, which isViewFromObject relies on through
        // reference equality.
        return mViewList.get(position);
    }

    private void initViewPager() {
        //监听事件
        viewPager.addOnPageChangeListener(onPageChangeListener);
        //设置翻转动画
        viewPager.setPageTransformer(true,
                new ZoomOutPageTransformer());
    }

    private void initPots() {
        //根据view的长度循环添加Pot, 这里可以封装成一个Pot 控件
        for (int i = 0; i < introImages.length; i++) {
            //圆点
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setButtonDrawable(R.mipmap.unselected_pot);
            // Gives each dot 10 px of padding on its left and right so the dots are spaced apart.
            radioButton.setPadding(10, 0, 10, 0);
            //RadioGroup 添加radioButton
            radioGroup.addView(radioButton);

            //Pot 点击事件监听, 点击跳转到相应的页面
            final int index = i;
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCurrentItem does not fire onPageSelected when the index is already the
                    // current page, so switchPotStatus is also called directly.
                    viewPager.setCurrentItem(index);
                    switchPotStatus(index);
                }
            });
        }
    }

    private void switchPotStatus(int position) {
        //当前页置为(选中)实心点
        int potCount = radioGroup.getChildCount();
        // All dots are reset to the hollow image first, so exactly one dot is solid after the
        // call.
        for (int i = 0; i < potCount; i++) {
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            button.setButtonDrawable(R.mipmap.unselected_pot);
        }
        //切换到实心点
        RadioButton targetPot = (RadioButton) radioGroup.getChildAt(position);
        targetPot.setButtonDrawable(R.mipmap.selected_pot);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchPotStatus(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
