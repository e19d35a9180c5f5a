/*
 * Invoice request screen with two tabbed fragments in a ViewPager, one for companies and one for
 * individuals and non-enterprise units. onCreate builds the pager, then the listeners, and then
 * requests the shop's invoice info; the response decides which panel is shown. When the response
 * carries shop invoice data, the invoicing panel and the records button appear, and the returned
 * mobile number is passed to both fragments as an argument. Otherwise the customer-manager panel
 * appears, and getMyKefu fills it with the manager's name, phone and photo. Either request whose
 * response contains the sessionId text opens LoginActivity instead.
 */
package com.jallatix.kaipiao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.kaipiao.bean.FaPiaoPermissionBean;
import com.jallatix.models.myCustomer;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/*
* 开发票界面
* */
public class KaiPiaoActivity extends MBaseActivity {


    private ImageButton top_back;
    private TextView tv_right;
    private TextView tv_title;
    private ViewPager viewPager;
    private TabLayout mTablayout;

    private CompanyKaiPiaoFragment companyKaiPiaoFragment;
    private PersonKaiPiaoFragment personKaiPiaoFragment;

    /**
     * Pages in tab order: index 0 is the company fragment and index 1 the person fragment. Both
     * adapter classes read their pages from here.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    //fragment索引
    private int currPage;
    private MyTabAdapter mAdapter;

    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv_head;
    private LinearLayout ll_kefu;
    private LinearLayout ll_kaipiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao);

        top_back = findViewById(R.id.top_back);
        tv_right = findViewById(R.id.tv_right);
        // The visibility of this records action is set only in initData's response handling.
        tv_right.setText("记录");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("开发票");
        viewPager = findViewById(R.id.viewPager);
        mTablayout = findViewById(R.id.tablayout);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);

        ll_kaipiao = findViewById(R.id.ll_kaipiao);
        // initViewpager must run before initData, because the response handler calls setArguments
        // on the fragments created there.
        initViewpager();
        initListener();
        initData();
    }

    //查询用户开票限制
    private void initData() {
        String url = MyString.APP_SERVER_PATH + "login/shopinvoice/getShopInvoiceInfo.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // A response containing this text opens LoginActivity and skips parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                FaPiaoPermissionBean faPiaoPermissionBean = JSON.parseObject(result, FaPiaoPermissionBean.class);
                // A non-zero code changes no visibility, so the panels keep whatever state the
                // layout gives them.
                if (faPiaoPermissionBean.getCode() == 0) {
                    if (faPiaoPermissionBean.getData() != null && faPiaoPermissionBean.getData().getShopInvioce() != null) {
                        ll_kefu.setVisibility(View.GONE);
                        ll_kaipiao.setVisibility(View.VISIBLE);
                        tv_right.setVisibility(View.VISIBLE);

                        // The same Bundle, holding only the mobile number, is set on both
                        // fragments.
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", faPiaoPermissionBean.getData().getShopInvioce().getMobile());
                        companyKaiPiaoFragment.setArguments(bundle);
                        personKaiPiaoFragment.setArguments(bundle);

                    } else {
                        ll_kefu.setVisibility(View.VISIBLE);
                        ll_kaipiao.setVisibility(View.GONE);
                        tv_right.setVisibility(View.GONE);
                        getMyKefu();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    //获取客户经理信息
    private void getMyKefu() {
        // With an empty uuid no request is sent, and the manager panel keeps its layout contents.
        if (User.uuid.length() == 0)
            return;
        String url = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The response is parsed only when its text contains "operator"; the operator
                // object then supplies the name, phone and photo.
                if (result.indexOf("operator") > -1) {
                    myCustomer myCustomer = JSON.parseObject(result, myCustomer.class);
                    if (myCustomer.getCode() == 0) {
                        myCustomer.DataBean data = myCustomer.getData();
                        tv_name.setText(data.getOperator().getRealName());
                        tv_phone.setText(data.getOperator().getContactTel());


                        // The photo URL comes from MyString.getGlideUrl with 300. The default face
                        // image is shown while loading and on error.
                        Glide.with(x.app()).load(MyString.getGlideUrl(data.getOperator().getWorkphoto(), 300)).placeholder(R.drawable.userinfo_faceimg_bg).error(R.drawable.userinfo_faceimg_bg).dontAnimate().into(iv_head);
                        // The dial listener is attached only after a manager has loaded.
                        // ACTION_DIAL opens the dialer with tv_phone's number filled in but does
                        // not place the call.
                        ll_kefu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tv_phone.getText().toString()));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    private void initListener() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转发票记录
                startActivity(new Intent(KaiPiaoActivity.this, FaPiaoListActivity.class));
            }
        });

        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KaiPiaoActivity.this.finish();
            }
        });
    }

    private void initViewpager() {
        companyKaiPiaoFragment = new CompanyKaiPiaoFragment();
        personKaiPiaoFragment = new PersonKaiPiaoFragment();
        fragmentsList.add(companyKaiPiaoFragment);
        fragmentsList.add(personKaiPiaoFragment);
        //初始化TabLayout的模式
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter is set on the pager before setupWithViewPager, which builds one tab per page
        // and takes each tab's text from getPageTitle.
        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(viewPager);
        //ViewPager的页面切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected tab index: 0 for company, 1 for person.
                currPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pager adapter whose page count follows the size of fragmentsList.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        /*
         * 获取每一个Fragment
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

    }

    private class MyTabAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles by position. getCount uses this array's length, so fragmentsList must hold at
         * least two pages, or getItem would index past its end.
         */
        private String[] title = {"企业", "个人及非企业单位"};

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //重写这个方法，将设置每个Tab的标题
            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return title.length;
        }
    }
}
