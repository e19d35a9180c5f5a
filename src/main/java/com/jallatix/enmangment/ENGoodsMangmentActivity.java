/*
 * Runs a screen for managing English-language goods, split into tabs for on-shelf goods, off-shelf
 * goods and, only when the server reports goods awaiting review, a review tab. After the views are
 * wired, a count request runs, and both its success and error callbacks build the pager, so the
 * third tab depends on that response. Public setters and add/remove methods rewrite the tab titles
 * in title_list with counts and refresh the adapter, while setShowFabu sets the value that gates
 * the publish button. Searching and clearing both send a local "refresh_en_product" broadcast
 * carrying the keyword and a status code derived from the selected tab.
 */
package com.jallatix.enmangment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.balance.BaozhengJinRechargeActivity;
import com.jallatix.balance.models.BalanceBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.newmangment.bean.ProductCountBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.vip.dialog.UploadGoodDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ENGoodsMangmentActivity extends MBaseActivity {

    /**
     * Filled by initViewpager in the same order as title_list: position 0 holds the isonsell=1
     * page, 1 the isonsell=0 page, and 2 (only if present) the isonsell=2 page.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout mTablayout;
    private ImageButton back;
    private EditText goodsstore_search_input_box;//搜索框
    private Button back_tostock;
    private Button submitProBtn;
    private List<String> title_list = new ArrayList<>();
    private MyTabAdapter mAdapter;
    /**
     * shenhe_count is the only one read before the pager exists: its value when initViewpager runs
     * decides whether the review tab is created.
     */
    private int shangjia_count, xiajia_count, shenhe_count;
    /**
     * Stays 0 until setShowFabu is called, and while it is 0 the publish button only shows a toast
     * instead of opening UploadEnProActivity.
     */
    private int publishProductCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engoods_mangment);
        initView();
        // Must follow initView, because the request callbacks use viewPager and mTablayout, which
        // are assigned there.
        checkHaveShenheAndPoint();
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change clears the search box and resets the newly shown page's
                // buttons, so a keyword from one tab is not carried to another.
                resetFragmentButtonState(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mTablayout = findViewById(R.id.tablayout);

        back = findViewById(R.id.top_nav1_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ENGoodsMangmentActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        submitProBtn = findViewById(R.id.top_nav1_zhongchou);
        submitProBtn.setText("发布");
        submitProBtn.setVisibility(View.VISIBLE);
        submitProBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //检查是否有发布权限
                if(publishProductCount == 0){
                    DefaultToast.longToast(ENGoodsMangmentActivity.this,"您当前暂无自行发布英文商品的权限。如果您的商品信息与中文站差异较大，希望针对英文市场进行深度优化，可以联系您的专属客服开通英文商品自行发布权限。");
                }else{
                    Intent intent = new Intent(ENGoodsMangmentActivity.this,UploadEnProActivity.class);//发布英文商品
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        goodsstore_search_input_box = findViewById(R.id.goodsstore_search_input_box);
        back_tostock = findViewById(R.id.back_tostock);
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher below, which hides this button, and the
                // keyword read a few lines later is then empty, so the broadcast requests the
                // unfiltered list.
                goodsstore_search_input_box.setText("");
                int current = viewPager.getCurrentItem();
                // Maps tab position to status: 0 gives 1, 1 gives 0, and 2 is passed through
                // unchanged, e.g. current = 1 yields isonsell = 0 and current = 2 yields 2.
                int isonsell = current == 0 ? 1 : 0;
                Intent intent = new Intent();
                intent.putExtra("search_keyword", goodsstore_search_input_box.getText().toString());
                intent.putExtra("isonsell", current == 2 ? current : isonsell);
                intent.setAction("refresh_en_product");
                // Only receivers registered with LocalBroadcastManager for the
                // "refresh_en_product" action get this intent.
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });

        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, hence the null check before reading
                // the key code of an Enter press.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    int current = viewPager.getCurrentItem();
                    int isonsell = current == 0 ? 1 : 0;
                    Intent intent = new Intent();
                    intent.putExtra("search_keyword", goodsstore_search_input_box.getText().toString());
                    intent.putExtra("isonsell", current == 2 ? current : isonsell);
                    intent.setAction("refresh_en_product");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // Returning true consumes the search action; any other action returns false so
                    // the default editor handling still runs.
                    return true;
                }
                return false;
            }
        });

        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, which the framework calls before
            // afterTextChanged, so it is set by the time afterTextChanged reads it.
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text, and an empty box hides
                // it.
                if (temp.length() > 0) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
            }
        });
    }

    private void checkHaveShenheAndPoint() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Only the waiting-for-review total is used from this response.
        XUtilsHttp.Get("https://work.market.example/public/product_en/productEnCount.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //需审核
                ProductCountBean bean = JSON.parseObject(result, ProductCountBean.class);
                // A code other than 0 leaves shenhe_count unchanged, which is 0 on first load, so
                // no review tab is added.
                if (bean.getCode() == 0) {
                    shenhe_count = bean.getWaitTotal();
                }
                // The pager is built after the response and also in onError, so a failed request
                // still shows the two base tabs.
                initViewpager();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                initViewpager();
            }
        });
    }

    /**
     * Builds two or three tabs; title_list and fragmentsList are appended in matching order
     * because the adapter takes titles from one list and pages from the other by the same
     * position.
     */
    private void initViewpager() {
        title_list.clear();
        title_list.add("上架商品");
        title_list.add("下架商品");

        if (shenhe_count > 0) {
            title_list.add("需审核商品");
        }

        ENGoodsManageFragment Fragment1 = new ENGoodsManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isonsell", 1);
        Fragment1.setArguments(bundle);

        ENGoodsManageFragment Fragment2 = new ENGoodsManageFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("isonsell", 0);
        Fragment2.setArguments(bundle1);

        fragmentsList.add(Fragment1);
        fragmentsList.add(Fragment2);

        if (shenhe_count > 0) {
            ENGoodsManageFragment Fragment3 = new ENGoodsManageFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("isonsell", 2);
            Fragment3.setArguments(bundle2);
            fragmentsList.add(Fragment3);
        }

        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both neighbours of the current page alive, which for at most three
        // tabs means every page stays attached while swiping.
        viewPager.setOffscreenPageLimit(2);

        // Creates one tab per adapter page, labelled by getPageTitle, and links tab taps to page
        // changes.
        mTablayout.setupWithViewPager(viewPager);
    }

    public void setShowFabu(int showFabu) {
        publishProductCount = showFabu;
    }

    public void setShangjiaCount(int shangjiaCount) {
        shangjia_count = shangjiaCount;
        // mAdapter is created only in initViewpager, so calling this or the other count setters
        // before the pager is built throws a NullPointerException.
        title_list.set(0, "上架商品(" + shangjia_count + ")");
        mAdapter.notifyDataSetChanged();
    }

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

    public void setXiajiaCount(int xiajiaCount) {
        xiajia_count = xiajiaCount;
        title_list.set(1, "下架商品(" + xiajia_count + ")");
        mAdapter.notifyDataSetChanged();
    }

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

    public void setShenheCount(int shenheCount) {
        shenhe_count = shenheCount;
        // Index 2 exists only when the review tab was created; otherwise List.set throws
        // IndexOutOfBoundsException.
        title_list.set(2, "需审核商品(" + shenhe_count + ")");
        mAdapter.notifyDataSetChanged();
    }

    public void DelShenheCount() {
        // No lower bound is applied, so repeated calls can show a negative count in the title.
        shenhe_count--;
        title_list.set(2, "需审核商品(" + shenhe_count + ")");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 会员提示框
     *
     * @param msg
     */
    private void VipShowDialog(String msg) {
        // The dialog content width is five sixths of the screen width, e.g. 1080 px becomes 900
        // px, and its height wraps the content.
        View mobileDialog = LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // 获取对话框宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(ENGoodsMangmentActivity.this) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(
                layoutParams);
        // Content is set with the computed width params so the dialog takes that width instead of
        // the layout's own.
        mobileShowDialog.setContentView(mobileDialog, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        TextView content = mobileDialog.findViewById(R.id.alter_dialog_content);

        content.setText(msg);
        Button sureButton = mobileDialog
                .findViewById(R.id.alterDialog_sureButton);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Last deposit read by getDeposit; it is also passed to the deposit recharge screen.
     */
    private long deposit = 0;

    private void getDeposit() {
        //获取余额、保证金
        Map map = new HashMap();
        map.put("uuid", User.uuid);

        // Reads the account balance and deposit, then either opens the upload screen or offers
        // ways to qualify.
        initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A response containing this marker text is treated as not logged in and sends the
                // user to the login screen instead of parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                } else {
                    BalanceBean bean = JSON.parseObject(result, BalanceBean.class);
                    // A null bean or a missing account does nothing, with no message shown.
                    if (bean != null && bean.getAccount() != null) {
                        deposit = bean.getAccount().getDeposit();
                        // 200 matches the threshold in the dialog message, e.g. a deposit of 150
                        // shows the dialog and 200 opens the upload screen.
                        if (deposit >= 200) {
                            Intent intent = new Intent(ENGoodsMangmentActivity.this,UploadEnProActivity.class);//发布英文商品
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            UploadGoodDialog ugd = new UploadGoodDialog(ENGoodsMangmentActivity.this);
                            ugd.setTitle("温馨提示");
                            ugd.color = "b";
                            ugd.cal = 1;
                            ugd.setNegtive("充值保证金");
                            ugd.setPositive("升级为会员");
                            // onVipSaveClick opens membership recharge, and onVipCancleClick opens
                            // deposit recharge with the current deposit under request code 100.
                            ugd.setMessage("发布商品需升级为集市购会员或账户内保证金≥200元" ).setOnClickBottomListener(new UploadGoodDialog.OnClickBottomListener() {
                                @Override
                                public void onVipSaveClick() {
                                    Intent intent = new Intent(ENGoodsMangmentActivity.this,MemberRecharge.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                                }
                                @Override
                                public void onVipCancleClick() {
                                    Intent intent = new Intent(ENGoodsMangmentActivity.this, BaozhengJinRechargeActivity.class);
                                    intent.putExtra("deposit", deposit);
                                    startActivityForResult(intent, 100);
                                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                                }
                            }).show();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Its page count comes from title_list and its pages from fragmentsList, so both lists must
     * have the same length or getItem goes out of range.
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

    /**
     * Sizes pages by fragmentsList and supplies no page titles.
     */
    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentsList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

    }

    /**
     * 重置界面按钮状态
     *
     * @param position
     */
    private void resetFragmentButtonState(int position) {
        // FragmentPagerAdapter tags each attached page as "android:switcher:<pager id>:<item id>",
        // and the item id defaults to the position, so this finds the page at that position; it is
        // null if that page was never created, in which case nothing is reset.
        ENGoodsManageFragment fragment = (ENGoodsManageFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        if (fragment != null) {
            goodsstore_search_input_box.setText("");
            fragment.resetAllButtonToDefault();
        }
    }
}
