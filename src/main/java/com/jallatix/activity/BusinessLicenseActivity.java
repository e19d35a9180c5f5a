/*
 * Fetches the shop's special-license data when the screen opens, then builds a tabbed pager from
 * the result. The pager holds a business-license tab that gets the status from the launching
 * intent, an optional special-license tab shown when the server returns a license type, and a
 * fixed tab for other permits. Success, a non-success code, a parse failure and a network error
 * each hide the loading view and end in buildTabData, so the tabs appear in every case. Permission
 * results are also forwarded to any hosted fragment that extends BasePermissionFragment.
 */
package com.jallatix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.models.SpecialLicenseBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.BasePermissionFragment;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_vip_kehu_message)
public class BusinessLicenseActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Never assigned in this class, so it stays 0 and the pager always opens on the first tab.
     */
    private int index;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is absent, and
     * passed unchanged to the business-license fragment.
     */
    private String shopLicenseStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before getData runs, because buildTabData copies it into the fragment's
        // arguments.
        shopLicenseStatus = getIntent().getStringExtra("shopLicenseStatus");
        title.setText("营业执照等证照");
        getData();
    }

    /**
     * Fills titleList and fragmentList in parallel, and the adapter reads both at the same
     * position, so they must stay aligned. Clearing first keeps a repeated call from duplicating
     * tabs. For example, a null specStr gives two tabs, and a non-empty one gives three, with the
     * special tab at position 1.
     */
    private void buildTabData(String specStr, List<SpecialLicenseBean.Data.ShopLicenseExtraImgList> licenseList) {
        titleList.clear();
        fragmentList.clear();
        titleList.add("营业执照认证");
        Bundle bundle = new Bundle();
        bundle.putString("shopLicenseStatus", shopLicenseStatus);
        BusinessLicenseFragment businessFragment = new BusinessLicenseFragment();
        businessFragment.setArguments(bundle);
        fragmentList.add(businessFragment);

        // A null or empty license type skips the special tab and its list.
        if (!TextUtils.isEmpty(specStr)) {
            titleList.add(specStr);
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("specialList", (Serializable) licenseList);
            BusinessSpecialLicenseFragment specialFragment = new BusinessSpecialLicenseFragment();
            specialFragment.setArguments(bundle1);
            fragmentList.add(specialFragment);
        }

        titleList.add("其他经营许可");
        fragmentList.add(new BusinessOrtherFragment());


        // The adapter is set only after both lists are complete, so getCount reports the final tab
        // count.
        MyAdapter myfragmentAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myfragmentAdapter);
        viewPager.setCurrentItem(index);
        // Called after setAdapter so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity receives the callback, so each fragment of the permission base type is
        // handed the same arguments.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment f : list) {
            if (f instanceof BasePermissionFragment) {
                ((BasePermissionFragment) f).requestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    private void getData() {
        /*
         *获取专营专卖
         *
         * */
        Map<String, Object> params = new HashMap<>();
        // The request is keyed by the current user's uuid.
        params.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get("https://work.market.example/shoplicense/extraimg/list.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    SpecialLicenseBean specialLicenseBean = JSON.parseObject(result, SpecialLicenseBean.class);
                    // Only code 1 with non-null data counts as success, and anything else builds
                    // the default tabs.
                    if (1 == specialLicenseBean.getCode() && specialLicenseBean.getData() != null) {
                        buildTabData(specialLicenseBean.getData().getLicenseType(), specialLicenseBean.getData().getShopLicenseExtraImgList());
                    } else {
                        buildTabData(null, null);
                    }
                } catch (Exception e) {
                    // A malformed body also falls back to the default tabs.
                    e.printStackTrace();
                    buildTabData(null, null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request still shows the default tabs.
                loading_view.setVisibility(View.GONE);
                buildTabData(null, null);
            }
        });
    }

    /**
     * Reads the activity's lists directly, so they must not change while this adapter is attached.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    }
}
