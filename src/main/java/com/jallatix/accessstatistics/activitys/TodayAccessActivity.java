/*
 * Shows today's real-time access statistics for the logged-in user as two pages in a ViewPager,
 * with two buttons acting as a left/right switch above it. onCreate sends the user to login when
 * User.uuid is empty; otherwise it wires the buttons and fetches the analysis once. A response
 * with code 0 builds a per-item access detail fragment and a visitor area fragment, both given the
 * same total count. Only after that is the adapter attached, so the pager has no pages until data
 * arrives. Button clicks and page swipes apply the same styling, so the highlighted button matches
 * the visible page, and any failure toasts and closes the activity.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallatix.accessstatistics.model.TodayDetailBean;
import com.jallatix.chat.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_access_today)
public class TodayAccessActivity extends BaseActivity {

    @ViewInject(R.id.shops_btn)
    private Button shops_btn;
    @ViewInject(R.id.goods_btn)
    private Button goods_btn;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.myViewPager)
    private ViewPager viewPager;//页卡内容

    @ViewInject(R.id.recycler_view_empty)
    private TextView emptyTv;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadView;

    /**
     * Created up front but registered on the pager only after a successful load.
     */
    private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();//页卡切换监听

    private FragAdapter adapter;

    /**
     * Filled in getData with the detail fragment at index 0 and the area fragment at index 1; the
     * buttons and the page listener assume exactly this order.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("今日实时统计");
        // An empty uuid means no login; the activity finishes after starting login, so returning
        // from login does not land back here.
        if (User.uuid.length() == 0) {//用户未登录
            //跳转到登录界面
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);

            intent.putExtra("isFromMain", false);

            startActivity(intent);
            finish();
            super.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            //已登录
            initView();
            getData();
        }
    }

    /**
     * Requests the first page (cpage 1, pageSize 10) of the general analysis; the loading view
     * stays visible until a callback hides it.
     */
    private void getData() {
        loadView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/locate/getgeneralanalysis.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", "1");
        params.put("pageSize", "10");

        initXutils.Get(url, params, new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body mentioning the sessionId parameter is treated as an expired login: the
                // user is sent to login and the method returns before any JSON parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                // A null bean is handled below like a failed code: a toast, then the activity
                // closes.
                TodayDetailBean bean = JSON.parseObject(result, TodayDetailBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        //获取成功
                        //商品访问量
                        DetailFragment detailFragment = new DetailFragment();
                        // The cast only changes the static type; if the runtime list is not
                        // Serializable it throws ClassCastException inside this callback.
                        detailFragment.setArgument("data", (Serializable) bean.getData().getEntryDetails());
                        detailFragment.setArgument("count", bean.getData().getTotalNum());
                        fragmentsList.add(detailFragment);
                        //访客地域详情
                        DetailAreaFragment areaFragment = new DetailAreaFragment();
                        areaFragment.setArgument("data", bean.getData().getTopKMap());
                        areaFragment.setArgument("count", bean.getData().getTotalNum());
                        fragmentsList.add(areaFragment);
                        // The adapter reads fragmentsList directly, so it must be created after
                        // both fragments are added; getCount is then 2.
                        adapter = new FragAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(adapter);
                        viewPager.addOnPageChangeListener(myOnPageChangeListener);
                        viewPager.setCurrentItem(0);

                    } else {
                        //获取失败
                        DefaultToast.shortToastImage(x.app(), "获取数据失败," +
                                "请稍后重试", 0);
                        finish();
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "获取数据失败," +
                            "请稍后重试", 0);
                    finish();
                }

                // Also runs after finish() in the failure branches, so the loading view is hidden
                // on every path past the session check.
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Same handling as a failed result: toast, hide the loading view and close.
                DefaultToast.shortToastImage(x.app(), "获取数据失败,请稍后重试", 0);
                loadView.setVisibility(View.GONE);
                finish();
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {

        //商品按钮
        goods_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Mirrors case 0 of MyOnPageChangeListener; changing one style means changing both
                // places.
                goods_btn.setBackgroundResource(R.drawable.switch_button_left_checked);
                goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
                shops_btn.setBackgroundResource(R.drawable.switch_button_right);
                shops_btn.setTextColor(Color.parseColor("#ff585858"));

                viewPager.setCurrentItem(0);
            }
        });

        //地域按钮
        shops_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_btn.setBackgroundResource(R.drawable.switch_button_left);
                goods_btn.setTextColor(Color.parseColor("#ff585858"));
                shops_btn.setBackgroundResource(R.drawable.switch_button_right_checked);
                shops_btn.setTextColor(Color.parseColor("#FFFFFF"));

                viewPager.setCurrentItem(1);
            }
        });
    }

    //监听返回键，finish当前activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 finishes the activity once per press rather than on
        // every repeat while the key is held. The right-slide animation is applied, and the event
        // still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            finish();
            super.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restyles the buttons when the user swipes. Position 0 highlights the left goods button and
     * position 1 highlights the right shops button; other positions leave the styles unchanged.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {


            switch (position) {
                case 0:
                    goods_btn.setBackgroundResource(R.drawable.switch_button_left_checked);
                    goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
                    shops_btn.setBackgroundResource(R.drawable.switch_button_right);
                    shops_btn.setTextColor(Color.parseColor("#ff585858"));
                    break;
                case 1:
                    goods_btn.setBackgroundResource(R.drawable.switch_button_left);
                    goods_btn.setTextColor(Color.parseColor("#ff585858"));
                    shops_btn.setBackgroundResource(R.drawable.switch_button_right_checked);
                    shops_btn.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    /**
     * Serves fragments by position straight from fragmentsList, so the pages depend on that list's
     * contents and order.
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
}
