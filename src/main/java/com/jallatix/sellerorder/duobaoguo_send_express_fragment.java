/*
 * Runs the seller's shipping screen for one order, where the goods can be split into up to ten
 * packages. Each package is a tab backed by its own DuoBaoGuoFragment page, which collects an
 * express number and a company. The tabs and the shared fragments list grow and shrink together,
 * and the pager adapter reads that same list. Pressing send validates every page, then asks the
 * check endpoint about the numbers. If the check passes, the seller confirms, or the check request
 * fails, submit validates again and posts to doshipping. On success it broadcasts a list refresh,
 * returns result 100 and closes the activity.
 */
package com.jallatix.sellerorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.address.Shdz;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.crowdfunding.model.address;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 卖家订单详情-发货
 */
public class duobaoguo_send_express_fragment extends MBaseFragment {

    /**
     * Inflated only once and then kept, so a later onCreateView returns the same tabs and pages
     * instead of building them again.
     */
    private View mainview;
    private MyViewPager myViewPager;
    /**
     * Order ID read from the arguments. It is sent with both requests and passed to every package
     * page.
     */
    private String orders;
    /**
     * Counter used to number each new tab. refreshTab resets it to the real tab count after every
     * add or delete, so a deletion never leaves gaps in later numbers.
     */
    private int tabCount;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout loadingview;
    private EditText ed_myself_mark;
    private String mark;
    /**
     * In modify mode, shipPackageList gives one entry per package already shipped. The tab at
     * modify_position is selected, and mark fills the remark box.
     */
    private boolean isModify;
    private int modify_position;
    private List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList;
    private ActivityResultLauncher<Intent> addressResult;
    /**
     * Default shop address picked by loadAddress, or null when no address matches.
     */
    private address addressBean;
    private TextView tuihuoInfoTv;
    private Button tuihuoEditBtn;

    public duobaoguo_send_express_fragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The fragment must be created with an arguments bundle. orderId, mark, isModify,
        // modify_position and shipPackageList are all read from it here.
        Bundle bundle = getArguments();
        //订号订单ID
        orders = bundle.getString("orderId");
        mark = bundle.getString("mark");
        isModify = bundle.getBoolean("isModify");
        modify_position = bundle.getInt("modify_position");
        // Unchecked cast of the serialized list. initTabLayout uses it only when isModify is true
        // and the list is not empty.
        shipPackageList = (List<DingDanXqBean.ShipBean.ShipPackageListBean>) bundle.getSerializable("shipPackageList");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Finding views and building the tabs happen only on the first call, so the package pages
        // are created once for the fragment's lifetime.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.fragment_order_fahuo, container, false);
            tabLayout = mainview.findViewById(R.id.tablayout);
            viewPager = mainview.findViewById(R.id.viewPager);
            loadingview = mainview.findViewById(R.id.loading_view);
            ed_myself_mark = mainview.findViewById(R.id.ed_myself_mark);
            initTabLayout();
            initListener();
        }

        // The kept view may still be attached to the previous container. Removing it first
        // prevents Android's "child already has a parent" error when it is added again.
        ViewGroup mParent = (ViewGroup) mainview.getParent();

        if (mParent != null) {
            mParent.removeView(mainview);
        }

        if (JallatixApplication.isShowLog) {
            Logger.getLogger(initXutils.class).d("加载优选购 onCreateView=%s", mainview);
        }
        return mainview;
    }

    private void initListener() {
        Button send_kuaidi = mainview.findViewById(R.id.send_kuaidi_btn);
        send_kuaidi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Send always goes through the express-number check first. submit is only reached
                // from that check's callback or its dialog.
                checkKuaidiError();

            }
        });
    }

    /**
     * Validates every page with the same rules as checkKuaidiError, then posts the remark plus the
     * no, name and code of each filled package to doshipping.
     */
    private void submit() {
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/doshipping.html";
        RequestParams params = new RequestParams(url);
        params.addParameter("uuid", User.uuid);
        params.addParameter("orderId", orders);
        params.addParameter("mark", ed_myself_mark.getText().toString().trim());


        // Blank pages are skipped by counting them in error. Only when every page is blank does
        // the loop stop with a toast. For example, with three pages where the first two are blank
        // and the third is filled, error reaches 2, not 3, so only the third page is sent.
        boolean check = true;
        int error = 0;
        for (int i = 0; i < fragments.size(); i++) {
            DuoBaoGuoFragment fragment = (DuoBaoGuoFragment) fragments.get(i);
            List<String> allSubmitData = fragment.getAllSubmitData();
            String no = allSubmitData.get(0);
            String name = allSubmitData.get(1);

            String code = allSubmitData.get(2);
            String remark = allSubmitData.get(3);
            if (TextUtils.isEmpty(no) && "-1".equals(code)) {
                error++;
                if (error == fragments.size()) {
                    DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
                    check = false;
                    break;
                }
            } else if (TextUtils.isEmpty(no) && "1".equals(remark) && TextUtils.isEmpty(name)) {
                error++;
                if (error == fragments.size()) {
                    DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
                    check = false;
                    break;
                }
            } else if (no.trim().length() < 5) {
                DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
                // Switches the pager to the page that failed, so the seller sees which package to
                // fix.
                viewPager.setCurrentItem(i);
                check = false;
                break;
            } else if ("-1".equals(code)) {
                DefaultToast.shortToast(x.app(), "请选择快递公司！");
                viewPager.setCurrentItem(i);
                check = false;
                break;
            } else if ("1".equals(remark) && name.trim().length() < 1) {
                DefaultToast.shortToast(x.app(), "请输入正确的快递公司名称！");
                viewPager.setCurrentItem(i);
                check = false;
                break;
            } else {
                // Each valid package adds its own set of values, in page order, so the request
                // carries one no, name and code per filled package.
                params.addParameter("no", no);
                params.addParameter("name", name);
                params.addParameter("code", code);
            }
        }
        if (!check) {
            return;
        }

        // The spinner is shown only after validation passes. Both callbacks hide it again.
        loadingview.setVisibility(View.VISIBLE);// 动画显示


        XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String data) {
                super.onSuccess(data);
                loadingview.setVisibility(View.GONE);

                // Any response containing this marker is taken as an
                // expired session and opens the login screen instead of parsing.
                if (data.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                } else {
                    DefaultResultBean beam = JSON.parseObject(data, DefaultResultBean.class);
                    // Code 0 means the shipment was accepted. Any other code only shows the
                    // server's message and leaves the screen open.
                    if (beam.getCode() == 0) {
                        DefaultToast.shortToastImage(getActivity(), beam.getMessage(), 1);
                        // 通知列表数据刷新
                        Intent intent = new Intent("goods_kuaiditong_modify");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        // The response can arrive after the fragment is detached. Without this
                        // check, setResult and finish would be called on a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        //添加标记, 如果成功则通知订单详情页做部分更新处理
                        Intent intent1 = new Intent(getActivity(), NewDingDanDetailActivity.class);
                        // Result code 100 with isSucc true tells the order detail screen to
                        // refresh only part of its data.
                        intent1.putExtra("isSucc", true);
                        getActivity().setResult(100, intent1);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        DefaultToast.shortToastImage(getActivity(), beam.getMessage(), 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
                // Separates a lost connection from a server failure, so each case gets its own
                // message.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(getActivity(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 0);
                } else {
                    DefaultToast.showSeverErrorToast(getActivity());
                }
            }
        });

    }

    /**
     * Runs the same page validation as submit, but sends only shipNo and companyCode per filled
     * package, without the remark, to check_express_no. Depending on the answer, it either submits
     * or lets the seller decide.
     */
    private void checkKuaidiError() {
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/ship/check_express_no.html";
        RequestParams params = new RequestParams(url);
        params.addParameter("uuid", User.uuid);
        params.addParameter("orderId", orders);

        boolean check = true;
        int error = 0;
        for (int i = 0; i < fragments.size(); i++) {
            DuoBaoGuoFragment fragment = (DuoBaoGuoFragment) fragments.get(i);
            List<String> allSubmitData = fragment.getAllSubmitData();
            String no = allSubmitData.get(0);
            String name = allSubmitData.get(1);

            String code = allSubmitData.get(2);
            String remark = allSubmitData.get(3);
            if (TextUtils.isEmpty(no) && "-1".equals(code)) {
                error++;
                if (error == fragments.size()) {
                    DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
                    check = false;
                    break;
                }
            } else if (TextUtils.isEmpty(no) && "1".equals(remark) && TextUtils.isEmpty(name)) {
                error++;
                if (error == fragments.size()) {
                    DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
                    check = false;
                    break;
                }
            } else if (no.trim().length() < 5) {
                DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
                viewPager.setCurrentItem(i);
                check = false;
                break;
            } else if ("-1".equals(code)) {
                DefaultToast.shortToast(x.app(), "请选择快递公司！");
                viewPager.setCurrentItem(i);
                check = false;
                break;
            } else if ("1".equals(remark) && name.trim().length() < 1) {
                DefaultToast.shortToast(x.app(), "请输入正确的快递公司名称！");
                viewPager.setCurrentItem(i);
                check = false;
                break;
            } else {
                params.addParameter("shipNo", no);
                params.addParameter("companyCode", code);
            }
        }
        if (!check) {
            return;
        }

        loadingview.setVisibility(View.VISIBLE);// 动画显示


        XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String data) {
                super.onSuccess(data);
                loadingview.setVisibility(View.GONE);

                // Same expired-session test as in submit.
                if (data.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                } else {
                    CheckKuaidiBean bean = JSON.parseObject(data, CheckKuaidiBean.class);
                    // A false data flag means the server questions at least one number. Its
                    // message is shown, and the seller either submits anyway or goes back to edit.
                    if (!bean.isData()) {


                        final Dialog ToDel = new Dialog(getActivity(), R.style.dialog);
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater.inflate(R.layout.alterdialog_layout,
                                null);
                        ToDel.setContentView(v);
                        // The dialog cannot be dismissed by back or by touching outside, so the
                        // seller must pick one of the two buttons.
                        ToDel.setCancelable(false);
                        ToDel.setCanceledOnTouchOutside(false);
                        Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
                        // The cancel slot is restyled and relabelled as the submit action, while
                        // the sure slot becomes "go back and edit", which only closes the dialog.
                        cancelButton.setBackgroundResource(R.drawable.shape_radius5_blue_solid);
                        Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
                        TextView tvTitle = (TextView) v.findViewById(R.id.alter_dialog_title);
                        TextView tvDetail = (TextView) v.findViewById(R.id.alter_dialog_content);
                        tvTitle.setText("提示");
                        tvDetail.setText(bean.getMessage());
                        cancelButton.setText("提交");
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToDel.dismiss();
                                submit();
                            }
                        });
                        sureButton.setText("返回修改");
                        sureButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToDel.dismiss();

                            }
                        });
                        ToDel.show();
                    } else {
                        // The numbers passed the check, so the order is submitted straight away.
                        // submit still runs its own validation again.
                        submit();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
                // A failed check request does not block shipping; submit validates again and posts
                // directly.
                submit();
            }
        });

    }

    /**
     * Package pages in tab order, so index i belongs to tab i. The adapter holds this same list
     * object, so every add or remove here is what the pager shows after notifyDataSetChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void initTabLayout() {

        // This listener only restyles the custom tab labels. Switching pages is done by the
        // listeners added below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                setCustomTab(tab.getCustomView(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                setCustomTab(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The adapter gets the shared fragments list, which is still empty here. Tabs added later
        // fill it.
        myViewPager = new MyViewPager(getChildFragmentManager(), fragments);
        myViewPager.notifyDataSetChanged();
        viewPager.setAdapter(myViewPager);
        // Up to ten packages are allowed, so a limit of 10 keeps every package page alive with its
        // entered values while it is off screen.
        viewPager.setOffscreenPageLimit(10);
        // These two listeners sync swipes and tab taps in both directions between the pager and
        // the tabs.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // In modify mode, one tab is built per shipped package and filled with that package's
        // data. Otherwise the screen starts with a single empty package.
        if (isModify && shipPackageList != null && shipPackageList.size() > 0) {
            ed_myself_mark.setText(mark);
            // Each add call appends exactly one page to fragments, so fragments.get(i) is always
            // the page just created for package i. The tab at modify_position is added with
            // selection.
            for (int i = 0; i < shipPackageList.size(); i++) {
                if (i == modify_position) {
                    addTabToPosition();
                } else {
                    addTab();
                }
                ((DuoBaoGuoFragment) fragments.get(i)).setModifyData(shipPackageList.get(i));
            }
        } else {
            addTab();
        }
    }

    /**
     * Appends a package tab and its page at the end without selecting it, then renumbers all
     * labels.
     */
    private void addTab() {
        tabCount++;
        String name = "包裹" + tabCount;
        TabLayout.Tab tab = tabLayout.newTab();
        // getCustomTab adds the page to fragments before the tab is added and the adapter is
        // notified, so tab count and page count stay equal. Only the first tab is styled selected,
        // because TabLayout automatically selects the first tab added.
        tab.setCustomView(getCustomTab(tab, name, tabCount == 1));
        tabLayout.addTab(tab);
        myViewPager.notifyDataSetChanged();
        refreshTab();
    }

    /**
     * Same as addTab, but also selects the new tab. The tab listeners then restyle it and move the
     * pager to it.
     */
    private void addTabToPosition() {
        tabCount++;
        String name = "包裹" + tabCount;
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(getCustomTab(tab, name, tabCount == 1));
        tabLayout.addTab(tab);
        tabLayout.selectTab(tab);
        myViewPager.notifyDataSetChanged();
        refreshTab();
    }

    /**
     * Creates the page for a new tab, appends it to fragments and inflates the tab's label view.
     * The delete and add listeners capture this tab and this page, so a delete removes exactly
     * this pair, wherever it sits after other deletions.
     */
    private View getCustomTab(TabLayout.Tab tab, String name, boolean selected) {

        DuoBaoGuoFragment duoBaoGuoFragment = new DuoBaoGuoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orders);

        duoBaoGuoFragment.setArguments(bundle);
        fragments.add(duoBaoGuoFragment);

        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tablayout_fahuo, null);
        ImageView iv_delete = inflate.findViewById(R.id.iv_delete);
        TextView tv_add = inflate.findViewById(R.id.tv_add);
        TextView tv = inflate.findViewById(R.id.textView);

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog ToDel = new Dialog(getActivity(), R.style.dialog);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v1 = inflater.inflate(R.layout.alterdialog_layout,
                        null);
                ToDel.setContentView(v1);
                // Touching outside closes the delete prompt without deleting anything.
                ToDel.setCanceledOnTouchOutside(true);// 点击外部可关闭
                final Button cancelButton = (Button) v1.findViewById(R.id.alterDialog_cancelButton);
                final Button sureButton = (Button) v1.findViewById(R.id.alterDialog_sureButton);
                TextView tvTitle = (TextView) v1.findViewById(R.id.alter_dialog_title);
                TextView tvDetail = (TextView) v1.findViewById(R.id.alter_dialog_content);
                tvTitle.setText("提示");
                tvDetail.setText("确定删除该包裹及相关信息吗？");
                cancelButton.setText("取消");
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ToDel.dismiss();
                    }
                });
                sureButton.setText("确定");
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToDel.dismiss();
                        // Removes the tab and renumbers the labels, then drops the matching page.
                        // The adapter's POSITION_NONE makes the pager re-place every remaining
                        // page.
                        tabLayout.removeTab(tab);
                        refreshTab();
                        fragments.remove(duoBaoGuoFragment);
                        myViewPager.notifyDataSetChanged();
                    }
                });
                ToDel.show();
            }
        });
        // The add label on any tab appends a new package at the end. refreshTab decides which tab
        // shows this label.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTab();
            }
        });
        tv.setText(name);
        // Uses the same two looks as setCustomTab, so a new tab matches the tabs that the
        // listeners restyle.
        if (selected) {
            tv.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            tv.setBackgroundResource(R.drawable.tab_text_selector);
        } else {
            tv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            tv.setBackgroundResource(0);
        }
        return inflate;
    }

    /**
     * Renumbers tabs by position and sets which controls they show. For example, with three tabs
     * the labels are 包裹1, 包裹2 and 包裹3, the first tab shows delete, and only the third shows add.
     * After deleting the middle tab, the labels become 包裹1 and 包裹2.
     */
    private void refreshTab() {
        tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            View customView = tabLayout.getTabAt(i).getCustomView();
            TextView textView = customView.findViewById(R.id.textView);
            ImageView iv_delete = customView.findViewById(R.id.iv_delete);
            TextView tv_add = customView.findViewById(R.id.tv_add);
            // A lone tab gets a label with no number, hides delete so the last package cannot be
            // removed, and shows add. With more than one tab, the first tab shows delete instead.
            if (i == 0) {
                if (tabCount > 1) {
                    textView.setText("包裹" + 1);
                    iv_delete.setVisibility(View.VISIBLE);
                    tv_add.setVisibility(View.GONE);
                } else {
                    textView.setText("包裹");
                    iv_delete.setVisibility(View.GONE);
                    tv_add.setVisibility(View.VISIBLE);
                }
            } else {
                textView.setText("包裹" + (i + 1));
                // Only the last tab shows add, and only while there are fewer than ten tabs. At
                // ten tabs no add label is shown, which caps the packages at ten.
                if (i == tabCount - 1 && tabCount < 10) {
                    tv_add.setVisibility(View.VISIBLE);
                } else {
                    tv_add.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies the selected look (orange text with selector background) or the plain look to a
     * tab's label, and returns the same view it was given.
     */
    private View setCustomTab(View sel, boolean focus) {
        TextView tv = (TextView) sel.findViewById(R.id.textView);
        if (focus) {
            tv.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            tv.setBackgroundResource(R.drawable.tab_text_selector);
        } else {
            tv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            tv.setBackgroundResource(0);
        }
        return sel;
    }


    /**
     * Pager adapter backed by the shared fragments list. Its count and items always reflect that
     * list's current contents.
     */
    class MyViewPager extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MyViewPager(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Pages are kept under their own fragment, not their position, so after a package is
         * deleted the following ones keep their own typed number and company.
         */
        @Override
        public long getItemId(int position) {
            return list.get(position).hashCode();
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged re-place all pages.
         * Together with getItemId, this keeps each page attached to its own fragment after a
         * delete.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Clears the chosen address, fetches the user's address list with the uuid, picks the default
     * shop address and shows it.
     */
    private void loadAddress() {
        addressBean = null;
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/json_index.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String data) {
                super.onSuccess(data);
                // The list is parsed only when "aid" is found past the response's first character.
                // Otherwise addressBean stays null.
                if (data.indexOf("aid") > 0) {
                    List<address> list = JSON.parseArray(data, address.class);
                    if (list != null && list.size() > 0) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            address bean = list.get(i);
                            // The first entry whose shop flag is "2" and default flag is "1" is
                            // used. Any later matches are ignored.
                            if ("2".equals(bean.getShopAddressFlag())
                                    && "1".equals(bean.getDefaultFlag())) {
                                addressBean = bean;
                                break;
                            }
                        }
                    }
                }
                // Runs even when nothing matched, so the label falls back to "暂无".
                setAddressUI();
            }

            // A failed request leaves the address label as it was, while addressBean has already
            // been cleared.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * In modify mode, both return-address rows are hidden. Otherwise it binds the address label
     * and edit button, registers the address-picker launcher, and loads the address.
     */
    private void initAddressLayout(View view) {
        if (isModify) {
            view.findViewById(R.id.fahuo_view_tuihuo_ll).setVisibility(View.GONE);
            view.findViewById(R.id.fahuo_view_tuihuo_info_ll).setVisibility(View.GONE);
        } else {
            tuihuoInfoTv = view.findViewById(R.id.fahuo_view_tuihuo_tv);
            tuihuoEditBtn = view.findViewById(R.id.fahuo_view_tuihuo_btn);
            tuihuoEditBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(getActivity(), Shdz.class);
                    intent.putExtra("where", "fahuo");
                    addressResult.launch(intent);
                }
            });
            // Whatever result the address screen returns, the address is fetched again, so edits
            // made there show up.
            addressResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    loadAddress();
                }
            });
            loadAddress();
        }
    }

    private void setAddressUI() {
        if (addressBean != null) {
            // Shows receiver name, mobile, the full region value and the street address, separated
            // by spaces.
            tuihuoInfoTv.setText(String.format("%s %s %s %s", addressBean.getReceiveName(), addressBean.getMobile(), addressBean.getAll(), addressBean.getAddress()));
        } else {
            tuihuoInfoTv.setText("暂无");
        }
    }

    /**
     * Prompt that sends the seller to the address screen. It needs addressResult to have already
     * been registered by initAddressLayout.
     */
    private void dialogSetAddress() {
        Dialog dialog = new Dialog(requireActivity(),R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_layout_set_address, null);
        // The dialog is four fifths of the screen width. On a 1080-pixel-wide screen, 1080*4/5
        // gives 864 pixels.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())*4/5,ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view,layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.dialog_fahuo_close_img).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_fahuo_shezhi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Shdz.class);
                intent.putExtra("where", "fahuo");
                // Opens the address screen for the shipping case. When that screen returns, the
                // launcher's callback reloads the address.
                addressResult.launch(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
