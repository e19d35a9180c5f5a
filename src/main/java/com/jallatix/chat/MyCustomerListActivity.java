/*
 * Shows the user's customers on two swipeable pages, CustomShopFragment at index 0 and
 * CustomBuyerFragment at index 1, switched by swiping or by two toggle buttons. Views come from
 * the @ContentView and @ViewInject annotations and are used right after super.onCreate. Without a
 * login uuid the screen opens login and closes without building the pages. The button clicks and
 * the page-change listener apply the same checked and unchecked styling, so the buttons match the
 * page however it was reached.
 */
package com.jallatix.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.chat.fragment.CustomBuyerFragment;
import com.jallatix.chat.fragment.CustomShopFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_collection_list)
public class MyCustomerListActivity extends BaseActivity {

    @ViewInject(R.id.myViewPager)
    private ViewPager viewPager;

    /**
     * Registered in initView so that swiping also updates the toggle buttons.
     */
    private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
    /**
     * List order is the page index: index 0 holds the shop fragment, index 1 the buyer fragment.
     * FragAdapter reads pages from this list.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();

    private FragAdapter adapter;

    @ViewInject(R.id.goods_btn)
    private Button goods_btn;
    @ViewInject(R.id.shops_btn)
    private Button shops_btn;
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("我的客户");
        // When not logged in, login opens and this screen finishes, so initView never runs and the
        // pager has no adapter.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);// 是否是 首页跳转的登录
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            initView();
        }
    }

    private void initView() {
        CustomShopFragment inFragment = new CustomShopFragment();
        fragmentsList.add(inFragment);
        CustomBuyerFragment outFragment = new CustomBuyerFragment();
        fragmentsList.add(outFragment);
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        // Starts on page 0, which the layout's initial button styling is expected to match.
        viewPager.setCurrentItem(0);

        // goods_btn selects page 0, which holds CustomShopFragment. It marks itself checked, with
        // white text, and unchecks shops_btn.
        goods_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_btn.setBackgroundResource(R.drawable.switch_button_left_checked);
                goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
                shops_btn.setBackgroundResource(R.drawable.switch_button_right);
                shops_btn.setTextColor(Color.parseColor("#ff585858"));
                viewPager.setCurrentItem(0);
            }
        });
        // shops_btn selects page 1, which holds CustomBuyerFragment. It marks itself checked and
        // unchecks goods_btn.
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

    /**
     * Applies the same styling as the button clicks when a swipe changes the page. Only positions
     * 0 and 1 are handled, which matches the two pages.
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
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Serves pages straight from fragmentsList, so the page count is that list's size, two after
     * initView.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

    }

    /**
     * 手机上的回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the screen, so holding the key finishes once. The event
        // still goes on to the base handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
