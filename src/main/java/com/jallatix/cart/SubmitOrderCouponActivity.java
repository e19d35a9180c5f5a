/*
 * Shows an order-confirmation screen for cart items grouped by shop, where the buyer picks a
 * delivery address, a coupon for each shop and one platform coupon, and then posts the order.
 * onCreate reads the groups, the discounted goods total and the cart id string from the Intent,
 * builds one section per group, and loads the addresses and the best platform coupon. Choosing an
 * address fetches freight; a freight success enables submit and reruns setPrice. setPrice adds the
 * freight, subtracts the chosen shop coupons and asks the server for the best platform coupon for
 * that amount. Both kinds of coupon are picked in one bottom sheet, and submitOrder posts nothing
 * until an address is set and freight has loaded.
 */
package com.jallatix.cart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提交订单-带优惠券
 */
public class SubmitOrderCouponActivity extends BaseActivity {

    private LinearLayout loadingView;
    private MyRecycleView myRecycleView;//购物车列表
    private SectionedRecyclerViewAdapter sectionAdapter;
    private Button submmitBtn;
    private TextView priceAllTv;
    private TextView title;

    //地址相关
    private ConstraintLayout addressLayout;
    private TextView addressName, addressPhone, addressInfo, addressDetail, noAddressBtn;
    /**
     * Replaced wholesale by each getAddress reply that contains "aid". The same list is handed to
     * the address screen, and submitOrder looks up the chosen aid here to check its mobile number.
     */
    private List<address> addressList = new ArrayList<address>();
    /**
     * Set only by setAddress and null until an address is chosen, which submitOrder treats as no
     * address. It is also the stateid sent for freight.
     */
    private String addressAid;
    /**
     * Set true only by a freight reply containing "allfeight", and false by any other reply or
     * error; submitOrder refuses to post while it is false.
     */
    private boolean freightOk;//运费是否请求成功
    private String tempAid;//记录已成功获取运费的地址aid

    //优惠券相关
    private LinearLayout sysCoupLayout;
    private TextView sysCoupTv, feightTv;
    /**
     * Recomputed by setPrice as resultPrice plus freight minus the chosen shop coupons, never
     * below 0. It never includes the platform coupon, which is subtracted only in the displayed
     * total and is requested using this value as the amount.
     */
    private long realPrice;//真实应当支付的金额
    /**
     * Read from the Intent extra "resultPrice" and 0 if the extra is absent; it is the base that
     * setPrice adds freight to.
     */
    private long resultPrice;//购物车传过来的商品优惠后总金额
    /**
     * The groups from the Intent. The coupon sheet edits their bestCouponId values, and
     * setGroupList reads them back when the sections are rebuilt.
     */
    private List<orderCommit.CartGroupListBean> groupListBeans;
    /**
     * Text taken as-is from the freight reply's "allfeight" and shown with a ¥ prefix; setPrice
     * converts it with AmountUtils.changeY2FByLong. It stays "0" until a reply sets it.
     */
    String freight = "0";//运费
    private String cartidstr;//商品购物车id str

    /**
     * The last parsed reply of getSysCoupon, null until the first reply arrives. The
     * platform-coupon sheet reads its list of usable coupons.
     */
    selectCoupon sysList;//系统优惠券
    /**
     * Every getSysCoupon success resets this to the server's best coupon, so a manual pick is
     * replaced whenever setPrice runs again.
     */
    String platformCouponId = "";//系统优惠券记录

    /**
     * setPrice subtracts each entry's conditionLimit, and submitOrder sends each entry's id as
     * couponSelect. setGroupList adds entries but never clears the map, so an entry leaves only
     * through the sheet's 不使用优惠券 button or by being overwritten.
     */
    private Map<String, CouponBean> youhuiMap = new HashMap<String, CouponBean>();//店铺已选优惠券, key为sellerId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_layout);
        // A missing extra leaves groupListBeans null, and setGroupList and submitOrder both skip a
        // null list.
        groupListBeans = (ArrayList<orderCommit.CartGroupListBean>) getIntent().getSerializableExtra("groupList");
        resultPrice = getIntent().getLongExtra("resultPrice", 0);
        cartidstr = getIntent().getStringExtra("cartidstr");
        setUI();
        // setData posts setPrice instead of calling it, so realPrice is still 0 when getSysCoupon
        // runs two lines below. That first request asks with amount 0, and setPrice later sends a
        // second request with the real amount.
        setData();
        getAddress(false);
        getSysCoupon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty uuid is taken as logged out, so the login screen is opened with isFromMain set
        // to false.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
        }
    }

    //获取地址列表
    private void getAddress(final boolean ischange) {
        map.clear();
        map.put("uuid", User.uuid);
        // With ischange true this only refreshes addressList and leaves the displayed address
        // alone; with false it also picks an address to show.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/json_index.htm", map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A reply counts as a list only when "aid" appears after its first character. Any
                // other reply, even during a refresh, shows the add-address button and hides the
                // address card.
                if (result.indexOf("aid") > 0) {
                    addressList = JSON.parseArray(result, address.class);
                    if (!ischange) {//仅仅是变更列表则不获取默认
                        if (addressList != null && addressList.size() > 0) {
                            int size = addressList.size();
                            boolean ishasDefault = false;
                            for (int i = 0; i < size; i++) {
                                // The first address whose defaultFlag is "1" wins and later
                                // defaults are ignored; if none is marked, the first address in
                                // the list is used.
                                if ("1".equals(addressList.get(i).getDefaultFlag())) {//有默认的
                                    setAddress(addressList.get(i));
                                    ishasDefault = true;
                                    break;
                                }
                            }
                            if (!ishasDefault) {//没有默认的就设置地址列表里的第一个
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

    //设置地址
    private void setAddress(address ads) {
        addressLayout.setVisibility(View.VISIBLE);
        addressName.setText(ads.getReceiveName());
        // A mobile shorter than 5 characters is treated as absent, and the phone field is shown
        // instead.
        if (ads.getMobile().length() < 5) {
            addressPhone.setText(ads.getPhone());
        } else {
            addressPhone.setText(ads.getMobile());
        }
        addressInfo.setText(ads.getAll());
        addressDetail.setText(ads.getAddress());
        addressAid = ads.getAid();
        // Every address change goes through here, so getFreight is always reached; it sends
        // nothing if freight already loaded for this same aid.
        getFreight();
        noAddressBtn.setVisibility(View.GONE);
    }

    private void setUI() {
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("订单确认");
        priceAllTv = (TextView) findViewById(R.id.sell_price_all);

        submmitBtn = (Button) findViewById(R.id.submit_btn);
        submmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitOrder();
            }
        });

        myRecycleView = (MyRecycleView) findViewById(R.id.shop_recyclerview);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        Drawable mDivider = ContextCompat.getDrawable(x.app(), R.drawable.line_divider_1dp);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mDivider);

        myRecycleView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(x.app());
        myRecycleView.setLayoutManager(layoutManager);
        myRecycleView.setAdapter(sectionAdapter);

        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // The loading view starts visible and is hidden when a reply from getAddress, getFreight
        // or getSysCoupon arrives.
        loadingView.setVisibility(View.VISIBLE);

        addressLayout = (ConstraintLayout) findViewById(R.id.address_layout);
        noAddressBtn = (TextView) findViewById(R.id.textView17);
        // The add button and the address card both open the address screen with request code 1000
        // and the current list; onActivityResult picks up the address that comes back.
        noAddressBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent addressintent = new Intent(x.app(), Shdz.class);
                addressintent.putExtra("iscart", true);
                addressintent.putExtra("address", (Serializable) addressList);
                startActivityForResult(addressintent, 1000);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        addressLayout.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                Intent addressintent = new Intent(x.app(), Shdz.class);
                addressintent.putExtra("iscart", true);
                addressintent.putExtra("address", (Serializable) addressList);
                startActivityForResult(addressintent, 1000);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        addressName = (TextView) findViewById(R.id.address_name);
        addressPhone = (TextView) findViewById(R.id.address_phone);
        addressInfo = (TextView) findViewById(R.id.address_info);
        addressDetail = (TextView) findViewById(R.id.address_detail);

        sysCoupLayout = (LinearLayout) findViewById(R.id.coupon_sys_layout);
        sysCoupLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A pposition of -1 marks the platform coupon in createCouponDialog. sysList comes
                // from getSysCoupon, whose successful reply with a usable list is also what shows
                // this row.
                createCouponDialog(-1, sysList.getData().getCanUseCouponList());
            }
        });
        sysCoupTv = (TextView) findViewById(R.id.coupon_sys_tv);

        feightTv = (TextView) findViewById(R.id.feight_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 with an "address" extra is acted on; any other result keeps the
        // current address.
        if (requestCode == 1000 && resultCode == 1001 && data != null) {
            if (data.getSerializableExtra("address") != null) {
                address mAddress = (address) data.getSerializableExtra("address");
                if (mAddress != null) {
                    // With an empty list, the returned address is kept locally so that submitOrder
                    // can find it for the mobile check. Otherwise the list is refetched only when
                    // the address screen reports ischange, and getAddress(true) keeps the chosen
                    // address instead of reverting to the default.
                    if (addressList.size() == 0) {
                        addressList.add(mAddress);
                    } else {//先拿所有的，然后在判断当前的
                        boolean ischange = data.getBooleanExtra("ischange", false);
                        if (ischange) {
                            getAddress(true);
                        }
                    }
                    // This runs in both branches, so picking the same address again still reaches
                    // getFreight, which then sends nothing.
                    setAddress(mAddress);
                }
            }
        }
    }

    /**
     * Rebuilds the sections from groupListBeans and recomputes the prices. setGroupList only
     * appends sections, so callers that rebuild call removeAllSections first.
     */
    private void setData() {
        setGroupList();
        // Posting defers setPrice until after the current message, so it runs after the sections
        // exist; when called from onCreate, it runs after onCreate returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setPrice();
            }
        });
    }

    private void setGroupList() {
        if (groupListBeans != null) {
            int count = groupListBeans.size();
            for (int i = 0; i < count; i++) {
                final orderCommit.CartGroupListBean data = groupListBeans.get(i);
                cartConfirmSection section;
                // For a group with coupons, the coupon whose id equals bestCouponId is stored for
                // that seller. If none matches, the map keeps whatever entry it already had for
                // that seller.
                if (data.isHaveCoupon()) {//有优惠券
                    section = new cartConfirmSection(data.getShopName(), data.getCartList(), data.getCouponBoList(), data.getBestCouponId());
                    int size = data.getCouponBoList().size();
                    for (int j = 0; j < size; j++) {
                        if (data.getCouponBoList().get(j).getId() == data.getBestCouponId()) {
                            youhuiMap.put(data.getSellerId(), data.getCouponBoList().get(j));
                            break;
                        }
                    }
                } else {
                    section = new cartConfirmSection(data.getShopName(), data.getCartList(), new ArrayList<CouponBean>(), 0);
                }
                // Copied into a final local so that each section's listener opens the sheet for
                // its own group index.
                final int position = i;
                section.setOnItemClickListener(new cartConfirmSection.MyItemClickListener() {

                    @Override
                    public void onItemClick(View view, List<CouponBean> datas) {
                        createCouponDialog(position, datas);
                    }
                });
                sectionAdapter.addSection(section);
            }
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * pposition is a group index for a shop coupon, or negative for the platform coupon. A click
     * is resolved by its position in couponlist, which is the same list the adapter shows.
     */
    private void createCouponDialog(final int pposition,
                                    final List<CouponBean> couponlist) {
        final Dialog setCouponDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.alterdialog_coupon_layout,
                null);
        Button closeLayout = (Button) layout
                .findViewById(R.id.alterdialog_coupon_layout_close);
        closeLayout.setText("不使用优惠券");
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // realPrice never includes the platform coupon, so dropping it shows realPrice
                // unchanged; with platformCouponId null, no platform coupon is sent.
                if (pposition < 0) {//平台券
                    platformCouponId = null;
                    sysCoupTv.setText("不使用优惠券");
                    priceAllTv.setText("¥" + AmountUtils.changeF2Y(realPrice));
                } else {
                    // Both steps are needed: if bestCouponId kept its value, setGroupList would
                    // put the seller's coupon back into youhuiMap during the rebuild. setData then
                    // reruns setPrice, which also refetches the platform coupon.
                    groupListBeans.get(pposition).setBestCouponId(0);
                    youhuiMap.remove(groupListBeans.get(pposition).getSellerId());
                    sectionAdapter.removeAllSections();
                    setData();
                }
                setCouponDialog.dismiss();
            }
        });

        final ListView couponListView = (ListView) layout
                .findViewById(R.id.alterdialog_coupon_layout_list);
        CouponListAdapter listadapter = new CouponListAdapter();
        listadapter.setRealcouponList(couponlist);
        couponListView.setAdapter(listadapter);


        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored coupon is the group's own object from getCouponBoList with the same
                // id, not the clicked entry. If no id matches, bestCouponId changes but the map
                // keeps its old entry.
                if (pposition >= 0) {//店铺券
                    groupListBeans.get(pposition).setBestCouponId(couponlist.get(position).getId());
                    int size = groupListBeans.get(pposition).getCouponBoList().size();
                    for (int j = 0; j < size; j++) {
                        if (groupListBeans.get(pposition).getCouponBoList().get(j).getId() == couponlist.get(position).getId()) {
                            youhuiMap.put(groupListBeans.get(pposition).getSellerId(), groupListBeans.get(pposition).getCouponBoList().get(j));
                            break;
                        }
                    }

                    sectionAdapter.removeAllSections();
                    setData();

                } else {//平台券
                    // The pick is read from sysList's list rather than couponlist; the two are the
                    // same list when the sheet is opened from sysCoupLayout. For example,
                    // realPrice 7000 with conditionLimit 1000 shows changeF2Y(6000).
                    platformCouponId = String.valueOf(sysList.getData().getCanUseCouponList().get(position).getId());
                    sysCoupTv.setText("省" + AmountUtils.changeF2Y(sysList.getData().getCanUseCouponList().get(position).getConditionLimit()) + "元," + "满" + AmountUtils.changeF2Y(sysList.getData().getCanUseCouponList().get(position).getCondition()) + "元可用");
                    priceAllTv.setText("¥" + AmountUtils.changeF2Y(realPrice - sysList.getData().getCanUseCouponList().get(position).getConditionLimit()));
                }
                setCouponDialog.dismiss();

            }
        });


        TextView closeTv = (TextView) layout
                .findViewById(R.id.alterdialog_coupon_layout_name);
        closeTv.setVisibility(View.GONE);
        setCouponDialog.setContentView(layout);
        setCouponDialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams parentLayoutParams = setCouponDialog.getWindow().getAttributes();
        parentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half the screen height by integer arithmetic; for example, 1920 * 3 / 6 = 960.
        parentLayoutParams.height = ScreenUtils.getScreenHeight(x.app()) * 3 / 6;
        setCouponDialog.getWindow().setAttributes(parentLayoutParams);

        Window window = setCouponDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.map_switch_anim1);
        setCouponDialog.show();
    }

    /**
     * Backs the coupon sheet. getItemId returns the position, and rows reuse their views through a
     * CouponItemHolder stored as the view tag.
     */
    private class CouponListAdapter extends BaseAdapter {
        private List<CouponBean> realcouponList = new ArrayList<CouponBean>();

        public void setRealcouponList(List<CouponBean> realcouponList) {
            // Keeps the caller's list itself, so positions clicked in the sheet refer to the same
            // entries as couponlist in createCouponDialog.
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
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            CouponItemHolder couponHolder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.coupon_item_confirm_layout,
                        viewGroup, false);

                couponHolder = new CouponItemHolder();
                couponHolder.coupon_item_layout_btn = (Button) convertView.findViewById(R.id.coupon_item_layout_btn);
                couponHolder.coupon_item_layout_name = (TextView) convertView
                        .findViewById(R.id.coupon_item_layout_name);
                couponHolder.coupon_item_layout_price = (TextView) convertView
                        .findViewById(R.id.coupon_item_layout_price);
                convertView.setTag(couponHolder);
            } else {

                couponHolder = (CouponItemHolder) convertView.getTag();

            }
            CouponBean bean = realcouponList.get(position);
            if (bean != null) {
                // An id of -1 is drawn as a "no coupon" row with an empty price.
                if (bean.getId() == -1) {//不使用优惠券
                    couponHolder.coupon_item_layout_name.setText("不使用优惠券");
                    couponHolder.coupon_item_layout_price.setText("");
                } else {
                    // Values of 100 or more are shown by integer division, so 1550 shows as 15 and
                    // the fraction is dropped. Smaller values use double division, so 50 shows as
                    // 0.5.
                    if (bean.getCondition() >= 100) {
                        couponHolder.coupon_item_layout_name.setText("满"
                                + bean.getCondition() / 100 + "可用");
                    } else {
                        couponHolder.coupon_item_layout_name.setText("满"
                                + String.valueOf(Double.valueOf(bean.getCondition()).doubleValue() / 100)
                                + "可用");
                    }

                    if (bean.getConditionLimit() >= 100) {
                        couponHolder.coupon_item_layout_price.setText(""
                                + bean.getConditionLimit() / 100);
                    } else {
                        couponHolder.coupon_item_layout_price.setText(""
                                + String.valueOf(Double.valueOf(bean.getConditionLimit()).doubleValue() / 100));
                    }
                }

            } else {
                // A null entry only disables the row's button; its texts keep whatever the
                // recycled view already held.
                couponHolder.coupon_item_layout_btn.setEnabled(false);
            }
            return convertView;
        }
    }

    private class CouponItemHolder {
        private Button coupon_item_layout_btn;
        private TextView coupon_item_layout_name, coupon_item_layout_price;
    }

    //提交订单
    private void submitOrder() {
        // The checks run in order: network, address chosen, mobile of the chosen address, freight
        // loaded. The first one that fails shows a toast, and nothing is posted.
        if (!MyIo.isConnect(this)) {
            DefaultToast.shortToast(x.app(), "请先检查网络");
            return;
        }
        if (addressAid == null) {
            DefaultToast.shortToast(x.app(), "请选择收货地址");
            return;
        }
        if (addressAid != null) {
            // The mobile check applies only when the chosen aid is found in addressList; an
            // address missing from the list skips it.
            int size = addressList.size();
            for (int i = 0; i < size; i++) {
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

        loadingView.setVisibility(View.VISIBLE);
        String orderUrl = MyString.APP_SERVER_PATH + "login/shoppingcart/orderSubmit.htm";
        RequestParams orderParams = new RequestParams(orderUrl);
        orderParams.setConnectTimeout(25 * 1000);
        orderParams.addBodyParameter("uuid", User.uuid);
        orderParams.addBodyParameter("enorderFlag", "4");
        orderParams.addBodyParameter("oaid", addressAid);

        // The platform coupon is sent only when its id is numeric and above 0; any other value
        // sends none.
        if (MyString.isNumeric(platformCouponId) && Integer.valueOf(platformCouponId) > 0)
            orderParams.addBodyParameter("platformCouponId", platformCouponId);
        // Each cart item adds one value to every repeated key, so index k of pro_ids, pro_nums and
        // the other keys describes the same item. Items are added group by group, in list order.
        if (groupListBeans != null && groupListBeans.size() > 0) {
            int size = groupListBeans.size();
            for (int i = 0; i < size; i++) {
                List<CartBean> carts = groupListBeans.get(i).getCartList();
                int cartSize = carts.size();
                for (int j = 0; j < cartSize; j++) {
                    orderParams.addBodyParameter("pro_ids", String.valueOf(carts.get(j).getItemid()));
                    orderParams.addBodyParameter("pro_nums", String.valueOf(carts.get(j).getItemnum()));
                    orderParams.addBodyParameter("pro_name", carts.get(j).getItemname());
                    orderParams.addBodyParameter("remark", carts.get(j).getRemark());
                    orderParams.addBodyParameter("totalmoney", String.valueOf(carts.get(j).getSalemoney()));
                    orderParams.addBodyParameter("singlePrice", String.valueOf(carts.get(j).getItemprice()));
                    orderParams.addBodyParameter("productMode", carts.get(j).getProductMode());
                    orderParams.addBodyParameter("shopUserId", carts.get(j).getSeller());
                    orderParams.addBodyParameter("cartId", String.valueOf(carts.get(j).getCartId()));
                    orderParams.addBodyParameter("productProperty", carts.get(j).getProductProperty());
                    orderParams.addBodyParameter("marketCode", String.valueOf(carts.get(j).getMarketCode()));
                    orderParams.addBodyParameter("totalnum", carts.get(j).getTotalitemnum());
                    orderParams.addBodyParameter("shopfeight", String.valueOf(carts.get(j).getFeight()));
                    orderParams.addBodyParameter("status", "1");
                    orderParams.addBodyParameter("itemlimitnum", carts.get(j).getItemlimitnum());
                    orderParams.addBodyParameter("priceType", carts.get(j).getPriceType());

                    // Added once per item whose seller holds a coupon with an id above 0. For
                    // example, seller "s1" with coupon 7 and two items sends "s1_coupon_7" twice.
                    if (youhuiMap.get(carts.get(j).getSeller()) != null && youhuiMap.get(carts.get(j).getSeller()).getId() > 0) {
                        orderParams.addBodyParameter("couponSelect", carts.get(j).getSeller() + "_coupon_" + youhuiMap.get(carts.get(j).getSeller()).getId());
                    }
                }
            }

        }
        XUtilsHttp.CustomPost(10000, orderParams, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                super.onSuccess(result);
                // The login marker is checked before "true", so a reply with both is treated as
                // not logged in. The "true" check ignores a match at index 0.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                    loginIntent.putExtra("isLogin", false);
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else if (result.indexOf("true") > 0) {
                    // On success, a local broadcast with action refresh_cart is sent, the order
                    // list opens at index 0 and this screen finishes.
                    DefaultToast.shortToastImage(x.app(), "提交订单成功", 1);
                    Intent cartIntent = new Intent();
                    cartIntent.setAction("refresh_cart");
                    LocalBroadcastManager.getInstance(x.app())
                            .sendBroadcast(cartIntent);
                    Intent orderlistintent = new Intent(x.app(), NewBuyerOrderActivity.class);
                    orderlistintent.putExtra("index", 0);
                    startActivity(orderlistintent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Any other reply is read as JSON for an "info" message; a body that is not
                    // JSON or lacks info falls back to a generic failure toast.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        DefaultToast.shortToastImage(x.app(), jsonObject.getString("info"), 0);
                    } catch (Exception e) {
                        DefaultToast.shortToast(x.app(), "提交订单失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), "提交订单失败,请稍后重试", 0);
            }
        });

        // This logs after the request has been handed to XUtilsHttp, and it shows the same
        // orderParams that were sent.
        if (JallatixApplication.isShowLog) {
            Logger.getLogger(SubmitOrderCouponActivity.this.getClass()).d("orderConfirm params =%s", orderParams.toString());
        }
    }

    //获取运费
    private void getFreight() {
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToastImage(x.app(), "网络连接失败", 0);
            return;
        }
        // tempAid holds the address whose freight last loaded successfully, so choosing the same
        // address again sends no request while that freight still holds. After a failure, for any
        // address, the chosen address is asked again.
        if (freightOk && tempAid != null && tempAid.equals(addressAid)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "login/shoppingcart/changeFeight.htm";
        RequestParams params = new RequestParams(url);
        params.addParameter("uuid", User.uuid);
        // The chosen aid is sent as stateid, together with the cart id string from the Intent.
        params.addParameter("stateid", addressAid);
        params.addParameter("enflag", "0");
        params.addParameter("cartidstr", cartidstr);
        if (JallatixApplication.isShowLog) {
            Logger.getLogger(this.getClass()).d("获取运费中=%s", params.toString());
        }

        XUtilsHttp.CustomPost(10000, params, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);

                // Success needs "allfeight" after the first character. A body that has the key but
                // is not valid JSON still counts as success, with freight "0".
                if (result.indexOf("allfeight") > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        freight = jsonObject.getString("allfeight");
                    } catch (Exception e) {
                        freight = "0";
                    }
                    freightOk = true;
                    // Recording this aid lets getFreight skip a repeat request for the same
                    // address.
                    tempAid = addressAid;
                    submmitBtn.setEnabled(true);
                    submmitBtn.setBackgroundColor(Color.parseColor("#fe6c0c"));
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setPrice();
                        }
                    });
                } else {
                    // Any other reply disables submit and clears freightOk, so submitOrder refuses
                    // to post until a later freight request succeeds; freight keeps its previous
                    // value.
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

    //设置价格
    private void setPrice() {
        // Example: resultPrice 10000, converted freight 500, and shop coupons with limits 1500 and
        // 2000 give 10000 + 500 − 3500 = 7000. A result of 0 or less becomes 0.
        realPrice = resultPrice + AmountUtils.changeY2FByLong(freight);
        long sum = 0;
        Set<Map.Entry<String, CouponBean>> entries = youhuiMap.entrySet();
        for (Map.Entry<String, CouponBean> entry : entries) {
            sum += entry.getValue().getConditionLimit();
        }
        realPrice = realPrice - sum;
        if (realPrice <= 0)
            realPrice = 0;
        feightTv.setText("¥" + freight);
        // getSysCoupon is asynchronous, so the total set below shows no platform coupon until the
        // reply overwrites it with the discounted amount.
        getSysCoupon();
        priceAllTv.setText("¥" + AmountUtils.changeF2Y(realPrice));
    }

    //获取系统优惠券
    private void getSysCoupon() {
        // Asks for the best platform coupon for realPrice as it stands when the call is made, with
        // applicationRange "3".
        String url = MyString.APP_SERVER_PATH + "login/getthebestcoupon.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("applicationRange", "3");
        params.put("amount", String.valueOf(realPrice));
        initXutils.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                sysList = JSON.parseObject(result, selectCoupon.class);
                // The row is shown only for code 0 with a non-empty usable list, and the server's
                // theBest becomes the selection, replacing any manual pick.
                if (sysList.getCode() == 0 && sysList.getData().getCanUseCouponList().size() > 0) {
                    sysCoupLayout.setVisibility(View.VISIBLE);
                    platformCouponId = sysList.getData().getTheBest();
                    int size = sysList.getData().getCanUseCouponList().size();
                    for (int i = 0; i < size; i++) {
                        if (platformCouponId.equals(String.valueOf(sysList.getData().getCanUseCouponList().get(i).getId()))) {
                            sysCoupTv.setText("省" + AmountUtils.changeF2Y(sysList.getData().getCanUseCouponList().get(i).getConditionLimit()) + "元," + "满" + AmountUtils.changeF2Y(sysList.getData().getCanUseCouponList().get(i).getCondition()) + "元可用");
                            // The coupon's saving is subtracted for display only and floored at 0.
                            // If theBest matches no listed id, the text and the total stay as they
                            // were.
                            if (realPrice - sysList.getData().getCanUseCouponList().get(i).getConditionLimit() <= 0) {
                                priceAllTv.setText("¥" + AmountUtils.changeF2Y(0L));
                            } else {
                                priceAllTv.setText("¥" + AmountUtils.changeF2Y(realPrice - sysList.getData().getCanUseCouponList().get(i).getConditionLimit()));
                            }
                        }
                    }
                } else {
                    // No usable platform coupon for the new amount: the earlier one is dropped,
                    // as the sheet's 不使用优惠券 does, and the row is hidden again.
                    platformCouponId = null;
                    sysCoupTv.setText("不使用优惠券");
                    sysCoupLayout.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error only hides the loading view; the previous platform selection and texts
                // are kept.
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
            }
        });

    }
}
