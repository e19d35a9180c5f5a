/*
 * A goods-management screen with two tabs, each a VipGoodsManageFragment told by its "typeid"
 * argument which goods to list (1 or 2). MyTabAdapter takes the pages from fragmentsList and the
 * count and titles from title_list, so the two lists must stay index-aligned. The public count
 * methods rewrite a tab's title with a number and call notifyDataSetChanged, so the TabLayout
 * bound to the pager redraws its labels. The publish button opens VipUploadProActivity.
 */
package com.jallatix.vip.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.vip.fragment.VipGoodsManageFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class VipShopsGoodsMangmentActivity extends BaseActivity {

    // tablayout控制种类数目和顺序
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private ViewPager viewPager;
    private TabLayout mTablayout;
    private MyTabAdapter mAdapter;
    private List<String> title_list = new ArrayList<String>();
    private VipGoodsManageFragment vipGoodsFragment;

    private TextView title;
    private ImageButton back;
    private int shangjia_count;
    private int xiajia_count;
    private int comment_count;
    /**
     * Set by the comment-count methods: true whenever comment_count is 6 or more.
     */
    public boolean isSix;

    //发布商品
    private Button submitProBtn;

    @Override
    protected void initView() {
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title = (TextView) findViewById(R.id.top_nav1_title);
        submitProBtn = (Button) findViewById(R.id.top_nav1_zhongchou);
        submitProBtn.setVisibility(View.VISIBLE);
        submitProBtn.setText("发布商品");
        back = (ImageButton) findViewById(R.id.top_nav1_back);
    }

    /**
     * Shows a one-button message dialog sized to 5/6 of the screen width (e.g. 1080 px gives 900
     * px), closable by tapping outside or by its confirm button.
     */
    private void VipShowDialog(String msg) {
        View view = View.inflate(this, R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(this,
                R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow()
                .getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);

        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView alter_dialog_content = (TextView) view
                .findViewById(R.id.alter_dialog_content);
        alter_dialog_content.setText(msg);

        // 确定按钮
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    @Override
    protected void initData() {
        title.setText("商品列表");
        initViewpager();
    }

    @Override
    protected void initListener() {
        // finish() comes before overridePendingTransition so the slide-right animation applies to
        // this activity's exit.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        submitProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipShopsGoodsMangmentActivity.this, VipUploadProActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
    }

    /**
     * The titles are rebuilt first because the adapter's getCount reads title_list, and index 0 or
     * 1 of each list must refer to the same tab.
     */
    private void initViewpager() {
        title_list.clear();
        title_list.add("上架商品");
        title_list.add("下架商品");
        vipGoodsFragment = new VipGoodsManageFragment();
        Bundle vipbundle = new Bundle();
        vipbundle.putInt("typeid", 1);
        vipGoodsFragment.setArguments(vipbundle);
        fragmentsList.add(vipGoodsFragment);
        VipGoodsManageFragment xiajiaFragment = new VipGoodsManageFragment();
        Bundle vipbundle1 = new Bundle();
        vipbundle1.putInt("typeid", 2);
        xiajiaFragment.setArguments(vipbundle1);
        fragmentsList.add(xiajiaFragment);
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // With a limit of 1 and two pages, both tab fragments stay alive while switching.
        viewPager.setOffscreenPageLimit(1);
        mTablayout.setupWithViewPager(viewPager);
    }

    /**
     * Index 0 is the on-shelf tab; e.g. setShangjiaCount(12) turns its title into the base label
     * followed by "(12)".
     */
    public void setShangjiaCount(int shangjia) {
        shangjia_count = shangjia;
        title_list.set(0, "上架商品(" + shangjia_count + ")");
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Adjusts the on-shelf count relative to its last value rather than setting it afresh.
     */
    public void AddShangjiaCount() {
        shangjia_count++;
        title_list.set(0, "上架商品(" + shangjia_count + ")");
        mAdapter.notifyDataSetChanged();
    }

    public void DelShangjiaCount() {
        shangjia_count--;
        title_list.set(0, "上架商品(" + shangjia_count + ")");
        mAdapter.notifyDataSetChanged();
    }

    public void setXiajiaCount(int xiajia) {
        xiajia_count = xiajia;
        title_list.set(1, "下架商品(" + xiajia_count + ")");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as the on-shelf methods, but for the off-shelf tab at index 1.
     */
    public void addXiajiaCount() {
        xiajia_count++;
        title_list.set(1, "下架商品(" + xiajia_count + ")");
        mAdapter.notifyDataSetChanged();
    }

    public void delXiajiaCount() {
        xiajia_count--;
        title_list.set(1, "下架商品(" + xiajia_count + ")");
        mAdapter.notifyDataSetChanged();
    }
    /**
     * isSix is always recomputed (6 gives true, 5 gives false). The third title is written only
     * when a third tab exists, and initViewpager creates just two.
     */
    public void setCommentCounts(int count){
        comment_count=count;
        if(comment_count>=6){
            isSix=true;
        }else{
            isSix=false;
        }
        if (title_list.size() > 2) {
            title_list.set(2, "推荐商品(" + comment_count + "/6)");
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Decrements the count and recomputes isSix against 6 before writing the third title.
     */
    public void DelOneComment(){
        comment_count--;
        if(comment_count>=6){
            isSix=true;
        }else{
            isSix=false;
        }
        title_list.set(2, "推荐商品(" + comment_count + "/6)");
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Resets the on-shelf fragment to page 1 and reloads page 1 with type "1", matching that
     * fragment's "typeid" argument.
     */
    public void refreshShangjia(){
        vipGoodsFragment.cpage=1;
        vipGoodsFragment.getData(1,"1");
    }
    /**
     * 内部类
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
     * Tab count comes from title_list while pages come from fragmentsList, so a title without a
     * matching fragment would fail in getItem.
     */
    private class MyTabAdapter extends FragmentPagerAdapter {

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title_list.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return title_list.size();
        }

    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_shopsgoods_mangment_layout;
    }

    /**
     * Hides the soft keyboard when leaving the screen; immKeyboard is inherited and may be null,
     * hence the check.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }
}
