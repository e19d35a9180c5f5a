/*
 * Shows a 圈子 screen: a title bar with back and publish buttons above six fixed tabs, each backed
 * by a QZFragment in a ViewPager. init prepares two 45-degree rotate animations and reads the
 * starting "index" extra. initView binds the views that initData and initListener later use.
 * initData fills list with six id/tagname maps and then builds the pager from them, so it must run
 * after initView. Publishing requires a logged-in user; otherwise the user is sent to
 * LoginActivity.
 */
package com.jallatix.stock.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.js.AndroidWebJsActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.viewpagerfragment.PublishingDyFragment;
import com.jallatix.stock.viewpagerfragment.QZFragment;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.TabLayoutLineWidthHelper;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * 圈子页面
 */
@Deprecated
public class QZHomeActivity extends WBaseActivity {
    private TabLayout mTablayout;
    private ViewPager viewPager;
    private ImageButton send_seek_imageBtn;
    private TextView title;
    private ImageButton back;
    private MyTabAdapter mAdapter;

    /**
     * Popup menu under the publish button and its inflated content, created fresh on each
     * initPopupWindow call.
     */
    private PopupWindow popupWindow;
    private View popupWindowView;
    /**
     * Rotates the publish button 45 degrees one way or back; each one swaps the button icon when
     * it ends.
     */
    Animation animation1;
    Animation animation2;


    /**
     * One-based tab position taken from the "index" intent extra; 0 when the extra is absent.
     */
    private int index;
    /**
     * One QZFragment per entry of list, in the same order, so position i in the pager matches list
     * entry i.
     */
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    /**
     * Tab descriptors, each a map with a string "id" (1 to 6) and a "tagname"; the id becomes the
     * fragment's typeid.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras, not the ones
        // that first launched the activity.
        setIntent(intent);
        index = getIntent().getIntExtra("index",0);
        // The extra is one-based, so index 3 selects pager position 2, the 关注 tab.
        viewPager.setCurrentItem(index - 1);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Pivots at 0.5 of the view's own width and height, so the button turns about its center
        // over 500 ms, and fillAfter holds the end angle until the listener clears it.
        animation1 = new RotateAnimation(0, 45,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(500);
        animation1.setFillAfter(true);

        animation2 = new RotateAnimation(0, -45,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(500);
        animation2.setFillAfter(true);

        // Clearing the animation first drops the held 45-degree angle, so the new icon is drawn
        // upright.
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后清除动画并切换按钮图标
                send_seek_imageBtn.clearAnimation();
                send_seek_imageBtn.setImageResource(R.drawable.qz_popxz);
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后清除动画并切换按钮图标
                send_seek_imageBtn.clearAnimation();
                send_seek_imageBtn.setImageResource(R.drawable.qz_pop);
            }
        });
        // Only records the starting tab here; onNewIntent is where index is applied to the pager.
        index = getIntent().getIntExtra("index",0);
    }

    @Override
    protected void initView() {
        send_seek_imageBtn = (ImageButton) findViewById(R.id.send_seek_imageBtn1);
        // The icon set here is later replaced by qz_popxz or qz_pop when either rotate animation
        // ends.
        send_seek_imageBtn.setImageResource(R.drawable.nav_add);
        send_seek_imageBtn.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        mTablayout = findViewById(R.id.tablayout);
    }

    /**
     * Entries are added at explicit indices 0 to 5 in order, so the list order is the tab order
     * shown by MyTabAdapter.
     */
    @Override
    protected void initData() {
        /**添加数据**/
        HashMap<String, Object> items = new HashMap<String, Object>();
        items.put("id", "1");
        items.put("tagname", "推荐");
        list.add(0, items);
        HashMap<String, Object> items1 = new HashMap<String, Object>();
        items1.put("id", "2");
        items1.put("tagname", "热门");
        list.add(1, items1);
        HashMap<String, Object> items2 = new HashMap<String, Object>();
        items2.put("id", "3");
        items2.put("tagname", "关注");
        list.add(2, items2);
        HashMap<String, Object> items3 = new HashMap<String, Object>();
        items3.put("id", "4");
        items3.put("tagname", "新品");
        list.add(3, items3);
        HashMap<String, Object> items4 = new HashMap<String, Object>();
        items4.put("id", "5");
        items4.put("tagname", "库存");
        list.add(4, items4);
        HashMap<String, Object> items5 = new HashMap<String, Object>();
        items5.put("id", "6");
        items5.put("tagname", "求购");
        list.add(5, items5);
        title.setText("圈子");
        // Needs list filled first, since it builds exactly one fragment per list entry.
        initViewpager();
    }

    @Override
    protected void initListener() {
        send_seek_imageBtn.setVisibility(View.VISIBLE);
        send_seek_imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uuid counts as logged in only if it is non-empty and at least 10 characters; a
                // 9-character uuid goes to login.
                if (!User.uuid.equals("") && User.uuid.length() >= 10) {
                    Intent intent = new Intent(x.app(), PublishingDynamicsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    // Passes isFromMain false to LoginActivity, which the main-screen login path
                    // does not use.
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // Closes with the right-slide transition, matching the left-slide used when screens open
        // from here.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    private void initViewpager() {
        /**添加Fragment**/
        for (int i = 0; i < list.size(); i++) {
            QZFragment listFragment = new QZFragment();
            Bundle args = new Bundle();
            // The "id" value is stored as a String, so it is converted with toString and
            // Integer.valueOf; a non-numeric id would throw NumberFormatException.
            String id = list.get(i).get("id").toString();
            args.putInt("typeid", Integer.valueOf(id));
            listFragment.setArguments(args);
            fragmentsList.add(listFragment);
        }
        // MODE_FIXED gives all six tabs equal width without horizontal scrolling.
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        // MyTabAdapter returns fragments from fragmentsList, so that list must be filled before
        // the adapter is attached.
        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        //将TabLayout和ViewPager关联起来。 
        mTablayout.setupWithViewPager(viewPager);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Subtracts 258 pixels from the screen width, converts the rest to dp, and divides by 16;
        // for a result of 274 dp the indicator is 17.125, truncated to 17.
        int useWidth = screenWidth - 258;
        float useDptWidth = DisplayUtils.px2dp(this, useWidth);
        float indidateWidth = useDptWidth/16;
        TabLayoutLineWidthHelper.setIndicatorWidth(mTablayout, (int)indidateWidth);
    }


    @Override
    public void onPause() {
        super.onPause();
        // immKeyboard comes from the base class; the null check skips hiding the keyboard when no
        // input manager was set.
        if(immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The right-slide transition is set before super runs so leaving by back matches the back
        // button.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * Builds the popup menu, shows it and wires its buttons; only the 动态 button is left visible.
     */
    private void initPopupWindow() {
        popupWindowView = LayoutInflater.from(x.app())
                .inflate(R.layout.pop, null);
        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        ColorDrawable dw = new ColorDrawable(
                0);
        // A background drawable is set so the popup can be dismissed by an outside touch; color 0
        // makes it fully transparent.
        popupWindow.setBackgroundDrawable(dw);

        Button newproduct_btn = (Button) popupWindowView
                .findViewById(R.id.newproduct_btn);
        newproduct_btn.setVisibility(View.GONE);// 新品
        Button save = (Button) popupWindowView.findViewById(R.id.save);
        save.setVisibility(View.GONE);// 库存
        Button caigou_btn = (Button) popupWindowView
                .findViewById(R.id.caigou_btn);
        caigou_btn.setVisibility(View.GONE);// 求购
        Button dontai_btn = (Button) popupWindowView.findViewById(R.id.dontai_btn);
        dontai_btn.setVisibility(View.VISIBLE);

        // Anchors at the top right of the window, pushed down by 51 dp plus the status bar height
        // so it sits below the title bar.
        popupWindow.showAtLocation(send_seek_imageBtn, Gravity.RIGHT | Gravity.TOP, 0, DensityUtil.dip2px(x.app(), 51) + com.jallatix.creditpayment.Utils.ScreenUtils.getStatusHeight(x.app()));
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow.dismiss();
                        send_seek_imageBtn.startAnimation(animation2);
                    }
                });
        //动态 新品 求购 库存
        newproduct_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                send_seek_imageBtn.startAnimation(animation2);
                // Non-members get an explanation dialog instead of the upload page.
                if (!User.isMemeber) {//判断是否为会员用户  true：会员用户 false：非会员用户
                    VipShowDialog("您现在是示例商城非会员商户，不允许发布商品。如有问题请与客服联系");
                } else {
                    Intent intent = new Intent(x.app(), AndroidWebJsActivity.class);
                    // The current time in milliseconds is appended as t, so each request URL is
                    // distinct.
                    intent.putExtra("targetid",
                            "http://app.market.example/uploadproduct/index2.htm?uuid=" + User.uuid + "&shopid=" + User.shopId + "&t=" + new Date().getTime());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                send_seek_imageBtn.startAnimation(animation2);
                Intent intent = new Intent(x.app(), StockReleaseActivity.class);
                // The "from" extra of 1 tells the release screen it was opened from this circle
                // page.
                intent.putExtra("from", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        caigou_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                send_seek_imageBtn.startAnimation(animation2);
                Intent intent = new Intent(x.app(), SeekToPurchaseReleaseActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        dontai_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                send_seek_imageBtn.startAnimation(animation2);
                // Uses the same uuid login check as the publish button in initListener.
                if (!User.uuid.equals("") && User.uuid.length() >= 10) {
                    Intent intent = new Intent(x.app(), PublishingDyFragment.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // Returning false leaves the touch unconsumed, so the popup's own handling still applies.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Shows a centered, cancelable alert whose title holds the given message and whose button only
     * closes it.
     */
    private void VipShowDialog(String string) {
        final View view = LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // Width is five sixths of the screen, multiplied before dividing: a 1080-pixel screen
        // gives 900.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView title = (TextView) view
                .findViewById(R.id.alter_dialog_title);
        title.setText(string);
        Button sureButton = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });

        mobileShowDialog.show();
    }

    /**
     * Pages directly over fragmentsList, with its count taken from the list size.
     */
    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

    /**
     * Serves tab titles from its own fixed array and fragments from fragmentsList by position.
     */
    private class MyTabAdapter extends FragmentPagerAdapter {

        /**
         * Must stay the same length and order as list, since getCount uses this array while
         * getItem indexes fragmentsList.
         */
        private String title[] = {"推荐", "热门", "关注", "新品", "库存", "求购"};

        public MyTabAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            // Gives 6 pages; if fragmentsList held fewer, getItem would throw
            // IndexOutOfBoundsException.
            return title.length;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that must contain every view id looked up in initView.
        return R.layout.activity_quanzi;
    }
}
