/*
 * Drives the order-confirmation screen for a direct purchase: it shows the cart groups handed over
 * in the Intent, picks a delivery address, prices freight and coupons, and posts the order.
 * onCreate builds the views, renders the groups, loads addresses and, after a short delay, asks
 * the server for the best coupons. Choosing an address triggers getFreight, and a successful reply
 * enables the submit button. Each change of freight or coupon reruns setPrice, which keeps
 * realPrice in hundredths. Coupon picks flow through createCouponDialog into youhuiMap (shop
 * coupons per seller) or into pingtaiYouhui and platformCouponId (platform coupon), and
 * submitOrder reads that shared state to build its request.
 */
package com.jallatix.cart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.address.Shdz;
import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.coupon.CouponBean;
import com.jallatix.coupon.selectCoupon;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.crowdfunding.activitys.BaseActivity;
import com.jallatix.crowdfunding.model.address;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.third.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyRecycleView;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Uses the map field and toIntent inherited from BaseActivity; all pricing state lives in fields
 * shared by the network callbacks and the dialog handlers.
 */
public class SubmitOrderCouponRightNowActivity extends BaseActivity {

    private TextView title;
    private LinearLayout loadingView;

    private SectionedRecyclerViewAdapter sectionAdapter;

    private MyRecycleView myRecycleView;

    private EditText remarkEdit;
    private Button submmitBtn;
    private TextView priceAllTv;

    /**
     * Groups passed in as the groupList extra; index i matches section i in sectionAdapter and the
     * position captured by that section's click listener, and several methods change entries in
     * place.
     */
    private List<orderCommit.CartGroupListBean> groupListBeans;

    private String shopId;

    private LinearLayout sysCoupLayout;//平台优惠券布局
    private TextView sysCoupTv;

    private TextView feightTv;

    /**
     * Goods total in hundredths, read from the resultPrice extra and 0 if absent; setPrice starts
     * from it on every run.
     */
    private long resultPrice;

    /**
     * Platform coupon discount in hundredths, stored as an absolute value and reset to 0 when the
     * user declines the platform coupon.
     */
    private long pingtaiYouhui = 0;//平台优惠券块

    private ConstraintLayout addressLayout;
    private TextView noAddressBtn;//没有地址时候

    private TextView addressName, addressPhone, addressInfo, addressDetail;

    private List<address> addressList = new ArrayList<>();

    /**
     * Id of the address currently shown; null until setAddress runs, and submitOrder refuses to
     * post while it is null.
     */
    private String addressAid;
    /**
     * Address id whose freight was last fetched successfully; getFreight compares it to addressAid
     * to skip a repeat request.
     */
    private String tempAid;
    /**
     * Written only by getFreight's callbacks; submitOrder refuses to post while it is false.
     */
    private boolean freightOk;
    /**
     * Freight as the display string from AmountUtils.changeF2Y; setPrice converts it back for the
     * total and shows it with a ¥ prefix.
     */
    String freight = "0";

    /**
     * Payable total in hundredths, recomputed by setPrice; it is also sent as the amount when
     * asking for the best coupons.
     */
    private long realPrice;

    /**
     * Parsed best-coupon response; null until getShopCoupon gets a reply, and the platform coupon
     * row reads its usable list from here.
     */
    selectCoupon sysList;

    //平台优惠券
    String platformCouponId = "";

    /**
     * Chosen shop coupon per seller id, one entry per seller, so a later group with the same
     * seller overwrites an earlier one; setPrice sums these entries and submitOrder sends them as
     * couponSelect.
     */
    private Map<String, CouponBean> youhuiMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_submit_layout);

        // If the extra is missing this stays null and setGroupList renders no sections.
        groupListBeans = (List<orderCommit.CartGroupListBean>) getIntent().getSerializableExtra("groupList");

        resultPrice = getIntent().getLongExtra("resultPrice", 0);
        shopId = getIntent().getStringExtra("shopId");
        // setUI must run first, because setData and getAddress both touch views that setUI looks
        // up.
        setUI();
        setData();

        getAddress(false);

        // The 200 ms delay queues getShopCoupon behind the setPrice that setData posted, so the
        // amount it sends already includes resultPrice, with freight added only if that request
        // has already returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getShopCoupon();
            }
        }, 200);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty uuid means no logged-in user, so each resume without one sends the user to the
        // login screen.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
        }
    }


    /**
     * With ischange true only addressList is refreshed after an edit in the address screen and the
     * shown address stays; with false it also picks the address to display.
     */
    private void getAddress(final boolean ischange) {
        // Clears the shared map so parameters from an earlier request on it are not sent again.
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/json_index.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // The reply counts as an address list only when "aid" appears after its first
                // character; otherwise the add-address prompt replaces the address block.
                if (result.indexOf("aid") > 0) {
                    addressList = JSON.parseArray(result, address.class);

                    if (!ischange) {
                        if (addressList != null && addressList.size() > 0) {

                            int size = addressList.size();
                            boolean hasDeful = false;
                            // Shows the first address whose defaultFlag is "1"; if none has it,
                            // the first address in the list is shown.
                            for (int i = 0; i < size; i++) {
                                if ("1".equals(addressList.get(i).getDefaultFlag())) {
                                    hasDeful = true;
                                    setAddress(addressList.get(i));
                                    break;
                                }
                            }

                            if (!hasDeful) {
                                setAddress(addressList.get(0));
                            }

                        } else {
                            noAddressBtn.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    noAddressBtn.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    private void setAddress(address addr) {
        addressLayout.setVisibility(View.VISIBLE);
        addressName.setText(addr.getReceiveName());
        // A mobile shorter than 5 characters falls back to the phone field, so an empty mobile
        // shows the phone number instead.
        if (addr.getMobile().length() < 5) {
            addressPhone.setText(addr.getPhone());
        } else {
            addressPhone.setText(addr.getMobile());
        }
        addressInfo.setText(addr.getAll());
        addressDetail.setText(addr.getAddress());
        // addressAid must be set before getFreight, which sends it as oaid and compares it to
        // tempAid.
        addressAid = addr.getAid();
        getFreight();
        noAddressBtn.setVisibility(View.GONE);
    }

    private void setUI() {
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("订单确认");

        priceAllTv = (TextView) findViewById(R.id.sell_price_all);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        remarkEdit.setVisibility(View.VISIBLE);

        submmitBtn = (Button) findViewById(R.id.submit_btn);

        submmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitOrder();
            }
        });

        myRecycleView = (MyRecycleView) findViewById(R.id.shop_recyclerview);
        sectionAdapter = new SectionedRecyclerViewAdapter();

        Drawable dividerDrawable = ContextCompat.getDrawable(x.app(), R.drawable.line_divider_1dp);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(dividerDrawable);
        myRecycleView.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(x.app());
        myRecycleView.setLayoutManager(layoutManager);
        myRecycleView.setAdapter(sectionAdapter);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // The loading view stays until the address, freight or coupon callbacks hide it.
        loadingView.setVisibility(View.VISIBLE);


        addressLayout = (ConstraintLayout) findViewById(R.id.address_layout);
        noAddressBtn = (TextView) findViewById(R.id.textView17);
        // Both the add-address prompt and the address block open Shdz with request code 1000 and
        // the current list; the chosen address comes back through onActivityResult.
        noAddressBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), Shdz.class);
                intent.putExtra("iscart", true);
                intent.putExtra("address", (Serializable) addressList);
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        addressLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), Shdz.class);
                intent.putExtra("iscart", true);
                intent.putExtra("address", (Serializable) addressList);
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        addressName = (TextView) findViewById(R.id.address_name);
        addressPhone = (TextView) findViewById(R.id.address_phone);
        addressInfo = (TextView) findViewById(R.id.address_info);
        addressDetail = (TextView) findViewById(R.id.address_detail);


        sysCoupLayout = (LinearLayout) findViewById(R.id.coupon_sys_layout);
        // Opens the dialog in platform mode (position -1) with sysList's usable list;
        // getShopCoupon makes this layout visible only after it has parsed sysList.
        sysCoupLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createCouponDialog(-1, sysList.getData().getCanUseCouponList());
            }
        });

        sysCoupTv = (TextView) findViewById(R.id.coupon_sys_tv);


        feightTv = (TextView) findViewById(R.id.feight_tv);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1001 with a non-null address extra is handled; any other return keeps
        // the current address.
        if (requestCode == 1000 && resultCode == 1001 && null != data && null != data.getSerializableExtra("address")) {
            address address = (com.jallatix.crowdfunding.model.address) data.getSerializableExtra("address");
            if (address != null) {
                // With no addresses loaded, the returned one becomes the list so submitOrder can
                // find it for the mobile check; otherwise the list is reloaded only when the
                // address screen reports a change.
                if (addressList.size() == 0) {
                    addressList.add(address);
                } else {
                    if (data.getBooleanExtra("ischange", false)) {
                        getAddress(true);
                    }
                }
                // Shows the returned address and, through setAddress, prices freight for it.
                setAddress(address);
            }
        }
    }

    private void setData() {

        setGroupList();

        // setPrice is posted instead of called directly, so it runs on a later pass of the main
        // looper after the current callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setPrice();
            }
        });
    }

    /**
     * Builds one section per group and refills youhuiMap from each group's bestCouponId; every
     * caller after onCreate empties sectionAdapter first, so sections are not appended twice.
     */
    private void setGroupList() {
        if (groupListBeans != null) {
            int size = groupListBeans.size();
            for (int i = 0; i < size; i++) {
                final orderCommit.CartGroupListBean bean = groupListBeans.get(i);
                cartConfirmSection section;
                // Example: bestCouponId 12 with coupons 7 and 12 in couponBoList stores coupon 12
                // under the group's sellerId; if no id matches, that seller gets no entry.
                if (bean.isHaveCoupon()) {
                    section = new cartConfirmSection(bean.getShopName(), bean.getCartList(), bean.getCouponBoList(), bean.getBestCouponId());
                    int couponSize = bean.getCouponBoList().size();
                    for (int j = 0; j < couponSize; j++) {
                        if (bean.getCouponBoList().get(j).getId() == bean.getBestCouponId()) {
                            youhuiMap.put(bean.getSellerId(), bean.getCouponBoList().get(j));
                            break;
                        }
                    }

                } else {
                    // Groups without coupons get an empty coupon list and best id 0.
                    section = new cartConfirmSection(bean.getShopName(), bean.getCartList(), new ArrayList<CouponBean>(), 0);
                }

                // Captures the loop index so the dialog knows which group to update.
                final int position = i;

                section.setOnItemClickListener(new cartConfirmSection.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, List<CouponBean> couponlist) {

                        createCouponDialog(position, couponlist);

                    }
                });

                sectionAdapter.addSection(section);


            }
            sectionAdapter.notifyDataSetChanged();
        }
    }


    /**
     * A pposition of -1 selects the platform coupon path, and any other value is an index into
     * groupListBeans; both the decline button and a row tap update state and then dismiss the
     * dialog.
     */
    private void createCouponDialog(final int pposition, final List<CouponBean> list) {

        final Dialog setCouponDialog = new Dialog(this, R.style.dialog);
        View dialogview = getLayoutInflater().inflate(R.layout.alterdialog_coupon_layout, null);


        Button closebtn = (Button) dialogview.findViewById(R.id.alterdialog_coupon_layout_close);
        closebtn.setText("不使用优惠券");
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Declining the platform coupon clears its id and discount and reprices; declining
                // a shop coupon sets bestCouponId to 0, drops the seller's map entry and rebuilds
                // the sections, and setData then reprices.
                if (pposition < 0) {
                    platformCouponId = null;
                    sysCoupTv.setText("不使用优惠券");
                    pingtaiYouhui = 0;
                    setPrice();
                } else {
                    groupListBeans.get(pposition).setBestCouponId(0);
                    youhuiMap.remove(groupListBeans.get(pposition).getSellerId());

                    sectionAdapter.removeAllSections();
                    setData();
                }
                setCouponDialog.dismiss();
            }
        });

        ListView listview = (ListView) dialogview.findViewById(R.id.alterdialog_coupon_layout_list);
        CouponListAdapter couponListAdapter = new CouponListAdapter();
        couponListAdapter.setRealcouponList(list);
        listview.setAdapter(couponListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Platform mode reads the tapped coupon from sysList's usable list, which is the
                // same list passed in for position -1.
                if (pposition < 0) {//平台优惠券

                    platformCouponId = String.valueOf(sysList.getData().getCanUseCouponList().get(position).getId());
                    sysCoupTv.setText("省" + AmountUtils.changeF2Y(Long.valueOf(sysList.getData().getCanUseCouponList().get(position).getConditionLimit())) + "元,满" + AmountUtils.changeF2Y(Long.valueOf(sysList.getData().getCanUseCouponList().get(position).getCondition())) + "元可用");
                    pingtaiYouhui = Math.abs(sysList.getData().getCanUseCouponList().get(position).getConditionLimit());
                    setPrice();

                } else {
                    // Records the tapped coupon as the group's best and copies the matching entry
                    // from couponBoList into youhuiMap; the rebuild through setData rereads
                    // bestCouponId, so the map and the group agree.
                    groupListBeans.get(pposition).setBestCouponId(list.get(position).getId());
                    int size = groupListBeans.get(pposition).getCouponBoList().size();
                    for (int j = 0; j < size; j++) {
                        if (groupListBeans.get(pposition).getCouponBoList().get(j).getId() == list.get(position).getId()) {
                            youhuiMap.put(groupListBeans.get(pposition).getSellerId(), groupListBeans.get(pposition).getCouponBoList().get(j));
                            break;
                        }
                    }
                    sectionAdapter.removeAllSections();
                    setData();
                }
                setCouponDialog.dismiss();
            }
        });

        TextView alldesc = (TextView) dialogview.findViewById(R.id.alterdialog_coupon_layout_name);
        alldesc.setVisibility(View.GONE);

        setCouponDialog.setContentView(dialogview);
        setCouponDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams dialogParams = setCouponDialog.getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half the screen height, for example 3/6 of 1920 px gives 960 px.
        dialogParams.height = ScreenUtils.getScreenHeight(x.app()) * 3 / 6;
        setCouponDialog.getWindow().setAttributes(dialogParams);
        Window window = setCouponDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.map_switch_anim1);
        setCouponDialog.show();

    }


    /**
     * Backs the dialog's ListView; coupon amounts are held in hundredths and shown divided by 100.
     */
    private class CouponListAdapter extends BaseAdapter {

        private List<CouponBean> realcouponList = new ArrayList<>();

        /**
         * Stores the caller's list reference as it is, so the dialog shows that list directly.
         */
        public void setRealcouponList(List<CouponBean> realcouponList) {
            this.realcouponList = realcouponList;
        }

        @Override
        public int getCount() {
            return realcouponList.size();
        }

        @Override
        public Object getItem(int i) {
            return realcouponList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            CouponItemHolder holder;

            // On first use the row is inflated and its views are cached in a CouponItemHolder tag;
            // recycled rows reuse that holder.
            if (view == null) {

                view = getLayoutInflater().inflate(R.layout.coupon_item_confirm_layout, parent, false);
                holder = new CouponItemHolder();
                holder.coupon_item_layout_btn = (Button) view.findViewById(R.id.coupon_item_layout_btn);
                holder.coupon_item_layout_name = (TextView) view.findViewById(R.id.coupon_item_layout_name);
                holder.coupon_item_layout_price = (TextView) view.findViewById(R.id.coupon_item_layout_price);
                view.setTag(holder);
            } else {
                holder = (CouponItemHolder) view.getTag();
            }

            final CouponBean couponItemBean = realcouponList.get(position);
            if (couponItemBean != null) {
                // An id of -1 marks a "no coupon" row, shown with an empty amount.
                if (couponItemBean.getId() == -1) {
                    holder.coupon_item_layout_name.setText("不使用优惠券");
                    holder.coupon_item_layout_price.setText("");
                } else {
                    // Amounts of 100 or more use integer division, so a condition of 20000 shows
                    // 200; smaller ones show a decimal, so 50 shows 0.5.
                    if (couponItemBean.getCondition() >= 100) {
                        holder.coupon_item_layout_name.setText("满" + couponItemBean.getCondition() / 100 + "可用");
                    } else {
                        holder.coupon_item_layout_name.setText("满" + String.valueOf((double) couponItemBean.getCondition() / 100) + "可用");
                    }

                    if (couponItemBean.getConditionLimit() >= 100) {
                        holder.coupon_item_layout_price.setText(String.valueOf(couponItemBean.getConditionLimit() / 100));
                    } else {
                        holder.coupon_item_layout_price.setText(String.valueOf((double) couponItemBean.getConditionLimit() / 100));
                    }
                }
            } else {
                // A null entry leaves the recycled labels as they were and disables the row's
                // button.
                holder.coupon_item_layout_btn.setEnabled(false);
            }
            return view;
        }
    }

    private class CouponItemHolder {
        private Button coupon_item_layout_btn;
        private TextView coupon_item_layout_name;
        private TextView coupon_item_layout_price;
    }

    /**
     * Runs four checks in order, each showing a toast and returning on failure: network, an
     * address chosen, a valid mobile on that address, and freight fetched. It then posts the order
     * form and handles the reply.
     */
    private void submitOrder() {
        if (!MyIo.isConnect(SubmitOrderCouponRightNowActivity.this)) {
            DefaultToast.shortToast(x.app(), "请先检查网络");
            return;
        }

        if (addressAid == null) {
            DefaultToast.shortToast(x.app(), "请选择收货地址");
            return;
        }

        // Finds the chosen address in addressList by aid; if no entry matches, the mobile check is
        // skipped.
        if (addressAid != null) {
            int addressSize = addressList.size();
            for (int i = 0; i < addressSize; i++) {
                if (addressAid.equals(addressList.get(i).getAid())) {
                    if (!MyString.isMobile(addressList.get(i).getMobile())) {
                        DefaultToast.shortToastImage(x.app(), "您的当前地址填写的手机号码不正确", 0);
                        return;
                    }
                    break;
                }
            }
        }

        if (!freightOk) {
            DefaultToast.shortToast(x.app(), "获取运费失败,请检查地址");
            return;
        }

        // The loading view stays until the success or error callback hides it.
        loadingView.setVisibility(View.VISIBLE);

        String url;
        url = MyString.APP_SERVER_PATH + "login/neworder/orderSubmit.htm";
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(25 * 1000);
        params.addBodyParameter("uuid", User.uuid);
        params.addBodyParameter("enorderFlag", "2");
        params.addBodyParameter("oaid", addressAid);
        // The platform coupon id is sent only when it is numeric and above zero; otherwise the
        // parameter is left out.
        if (MyString.isNumeric(platformCouponId) && Integer.valueOf(platformCouponId) > 0) {
            params.addBodyParameter("platformCouponId", platformCouponId);
        }

        // The total is sent as the hundredths-based realPrice computed in setPrice.
        params.addBodyParameter("alltotalorder", String.valueOf(realPrice));

        if (groupListBeans != null && groupListBeans.size() > 0) {
            int size = groupListBeans.size();
            // Each cart item adds one value to every repeated key, so the server receives parallel
            // lists in which the nth pro_ids, pro_nums, totalmoney and so on belong to the same
            // item; the remark is repeated once per item.
            for (int i = 0; i < size; i++) {
                List<CartBean> cartList = groupListBeans.get(i).getCartList();
                int childSize = cartList.size();
                for (int j = 0; j < childSize; j++) {
                    params.addBodyParameter("pro_ids", String.valueOf(cartList.get(j).getItemid()));
                    params.addBodyParameter("pro_nums", String.valueOf(cartList.get(j).getItemnum()));
                    params.addBodyParameter("pro_name", cartList.get(j).getItemname());
                    params.addBodyParameter("remark", remarkEdit.getText().toString());

                    // The line total is quantity times item price, for example 3 × 1500 = 4500,
                    // passed through changeY2F.
                    params.addBodyParameter("totalmoney", AmountUtils.changeY2F(Long.valueOf(cartList.get(j).getItemnum() * cartList.get(j).getItemprice())));
                    params.addBodyParameter("productMode", cartList.get(j).getProductMode());
                    params.addBodyParameter("shopUserId", cartList.get(j).getSeller());
                    // Commas inside the property string become "#@", so "red,L" is sent as
                    // "red#@L".
                    params.addBodyParameter("productProperty", cartList.get(j).getProductProperty().replaceAll(",", "#@"));
                    params.addBodyParameter("marketCode", String.valueOf(cartList.get(j).getMarketCode()));
                    params.addBodyParameter("totalnum", "" + cartList.get(j).getItemnum());
                    params.addBodyParameter("itemlimitnum", "" + cartList.get(j).getItemnum());
                    params.addBodyParameter("priceType", cartList.get(j).getPriceType());

                    // When a seller has a chosen coupon with id above 0, each of that seller's
                    // items adds couponSelect as seller, "_coupon_" and id; seller 88 with coupon
                    // 12 gives "88_coupon_12".
                    if (youhuiMap.get(cartList.get(j).getSeller()) != null && youhuiMap.get(cartList.get(j).getSeller()).getId() > 0) {//优惠券
                        params.addBodyParameter("couponSelect", cartList.get(j).getSeller() + "_coupon_" + youhuiMap.get(cartList.get(j).getSeller()).getId());
                    }
                }
            }
        }

        XUtilsHttp.CustomPost(10000, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                loadingView.setVisibility(View.GONE);
                super.onSuccess(result);
                //成功
                if (result == null) {
                    DefaultToast.shortToastImage(x.app(), "获取订单失败，请稍后重试", 0);
                    return;
                }

                // A reply that mentions the sessionId parameter is read as a lost login and opens
                // the login screen.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");

                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isLogin", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // The reply is stripped of quotes, commas and spaces, and it counts as an
                    // order number only if what remains is numeric and longer than 5 characters; a
                    // quoted 1234567 succeeds, while "0" fails.
                    String tempResult = result.trim();//去空格
                    tempResult = tempResult.replace("\"", "");
                    tempResult = tempResult.replace(",", "");
                    tempResult = tempResult.replaceAll(" ", "");
                    String[] orderArr = tempResult.split(",");
                    if (orderArr.length == 1) {
                        if (!MyString.isNumeric(tempResult) || tempResult.length() <= 5) {
                            DefaultToast.shortToast(x.app(), "提交订单失败");
                        } else {
                            DefaultToast.shortToastImage(x.app(), "提交订单成功", 1);

                            // On success a local "refresh_cart" broadcast lets listeners reload
                            // the cart, then the buyer orders screen opens at index 0 and this
                            // screen finishes.
                            Intent intent = new Intent();
                            intent.setAction("refresh_cart");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                            Intent intent2 = new Intent(x.app(), NewBuyerOrderActivity.class);
                            intent2.putExtra("index",0);
                            startActivity(intent2);

                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        DefaultToast.shortToastImage(x.app(), "提交订单成功", 1);

                        Intent intent = new Intent();
                        intent.setAction("refresh_cart");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                        Intent intent2 = new Intent(x.app(), NewBuyerOrderActivity.class);
                        intent2.putExtra("index",0);
                        startActivity(intent2);

                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request hides the loading view and keeps this screen open so the user
                // can submit again.
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), "提交订单失败,请稍后重试", 0);
            }
        });

        if (JallatixApplication.isShowLog)
            Logger.getLogger(this.getClass()).d("orderConfirm params =%s", params.toString());
    }


    /**
     * Asks the server for freight to addressAid for the items of the first group only; its
     * callbacks set freightOk, tempAid and the submit button state, and a success reprices.
     */
    private void getFreight() {
        // Without a network it returns before any request and leaves freightOk as it was.
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToastImage(x.app(), "网络连接失败", 0);
            return;
        }

        // Freight is fetched once per address. Re-selecting the address that was last priced
        // returns here without a request while that freight still holds; after a failure, the
        // chosen address is asked again.
        if (freightOk && tempAid != null && tempAid.equals(addressAid)) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "login/neworder/freight.htm";
        RequestParams params = new RequestParams(url);
        // uuid and oaid go as query parameters, while the items go as body parameters with one
        // value per item for each key.
        params.addParameter("uuid", User.uuid);
        params.addParameter("oaid", addressAid);

        List<CartBean> cartList = groupListBeans.get(0).getCartList();
        int cartSize = cartList.size();
        for (int i = 0; i < cartSize; i++) {
            params.addBodyParameter("pro_ids", String.valueOf(cartList.get(i).getItemid()));
            params.addBodyParameter("pro_nums", String.valueOf(cartList.get(i).getItemnum()));
            params.addBodyParameter("totalnum", String.valueOf(cartList.get(i).getItemnum()));
        }

        if (JallatixApplication.isShowLog)
            Logger.getLogger(this.getClass()).d("立即购买获取运费中=%s", params.toString());

        XUtilsHttp.CustomPost(10000, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                loadingView.setVisibility(View.GONE);

                // Success needs "allfeight" after the first character of the reply; a value that
                // fails to parse still counts as success, with freight set to "0".
                if (result.indexOf("allfeight") > 0) {
                    //成功返回
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        freight = AmountUtils.changeF2Y(jsonObject.getString("allfeight"));
                    } catch (Exception e) {
                        freight = "0";
                    }
                    freightOk = true;
                    // Remembering the priced address lets the early return skip a repeat request
                    // for it.
                    tempAid = addressAid;

                    // Each failure path disables and greys the button, and only a later success
                    // here enables it again.
                    submmitBtn.setEnabled(true);
                    submmitBtn.setBackgroundColor(Color.parseColor("#fe6c0c"));

                    //需要重新计算总价格
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setPrice();
                        }
                    });

                } else {
                    submmitBtn.setEnabled(false);
                    submmitBtn.setBackgroundColor(Color.parseColor("#dddddd"));
                    freightOk = false;
                    DefaultToast.shortToastImage(x.app(), "获取运费失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                submmitBtn.setEnabled(false);
                submmitBtn.setBackgroundColor(Color.parseColor("#dddddd"));
                freightOk = false;
                DefaultToast.shortToast(x.app(), "获取运费失败");
                loadingView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Derives the payable total in hundredths: goods total plus freight, minus the platform
     * discount and the sum of conditionLimit over every shop coupon in youhuiMap, with a floor of
     * 0. For example, 12000 + 1000 freight − 300 platform − 500 shop gives 12200, and a 20000
     * discount would give −7000, which becomes 0.
     */
    private void setPrice() {

        // freight is kept as a display string, so it is converted back here before being added.
        realPrice = resultPrice + AmountUtils.changeY2FByLong(freight);

        long youhuiData = 0;
        for (Iterator<Map.Entry<String, CouponBean>> it = youhuiMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, CouponBean> item = it.next();
            youhuiData += item.getValue().getConditionLimit();
        }
        realPrice += -pingtaiYouhui;
        realPrice += -youhuiData;
        if (realPrice <= 0) {
            realPrice = 0;
        }

        feightTv.setText("¥" + freight);


        priceAllTv.setText("¥" + AmountUtils.changeF2Y(realPrice));

    }


    /**
     * Requests the best coupons for shopId at the current realPrice with applicationRange "3". A
     * code of 0 may set the platform coupon (label, id and discount) and may install the best shop
     * coupons on the first group, and either path reprices.
     */
    private void getShopCoupon() {
        String url = MyString.APP_SERVER_PATH + "login/getthebestcoupon.htm";

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("applicationRange", "3");
        map.put("shopId", shopId);
        map.put("amount", String.valueOf(realPrice));


        initXutils.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                sysList = JSON.parseObject(result, selectCoupon.class);

                if (sysList.getCode() == 0) {

                    if (sysList.getData().getCanUseCouponList().size() > 0) {

                        sysCoupLayout.setVisibility(View.VISIBLE);

                        // The server's best id preselects a platform coupon, and the loop finds it
                        // in the usable list to show its label and apply its discount; if no entry
                        // matches, the id is kept but no discount is applied.
                        platformCouponId = sysList.getData().getTheBest();

                        int mysize = sysList.getData().getCanUseCouponList().size();
                        for (int j = 0; j < mysize; j++) {
                            if (platformCouponId.equals(String.valueOf(sysList.getData().getCanUseCouponList().get(j).getId()))) {

                                sysCoupTv.setText("省" + AmountUtils.changeF2Y(Long.valueOf(sysList.getData().getCanUseCouponList().get(j).getConditionLimit())) + "元,满" + AmountUtils.changeF2Y(Long.valueOf(sysList
                                        .getData().getCanUseCouponList().get(j).getCondition())) + "元可用");
                                pingtaiYouhui = Math.abs(sysList.getData().getCanUseCouponList().get(j).getConditionLimit());
                                setPrice();

                            }
                        }
                    }

                    // A positive best shop coupon id gives the first group that coupon list and
                    // best id, then the sections are rebuilt so setGroupList adds the coupon to
                    // youhuiMap and setData reprices.
                    if (sysList.getData().getTheBestShopCoupon() > 0) {

                        groupListBeans.get(0).setHaveCoupon(true);
                        groupListBeans.get(0).setBestCouponId(sysList.getData().getTheBestShopCoupon());
                        groupListBeans.get(0).setCouponBoList(sysList.getData().getCouponListForShop());


                        sectionAdapter.removeAllSections();

                        setData();
                    }
                }
                // The loading view is hidden whether or not the code was 0.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
            }
        });
    }


}
