/*
 * Checkout screen for cart items. It reads the chosen items, their goods total in hundredths and a
 * cart id string from the launching intent, then loads the user's saved addresses into a list.
 * Tapping an address stores its aid and requests the freight for that address, which updates the
 * grand total and enables the submit button. getAddress fills addressList, the item click sets
 * addressAid and calls getFreight, and getFreight sets freight, freightOk and tempAid. submitOrder
 * relies on all of these and posts nothing until an address is chosen, its mobile number passes
 * MyString.isMobile and freightOk is true.
 */
package com.jallatix.cart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.address.AddressAddActivity;
import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.crowdfunding.activitys.BaseActivity;
import com.jallatix.crowdfunding.adapter.AddressListAdapter;
import com.jallatix.crowdfunding.model.address;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhongchou_submit_layout)
public class SubmitOrderActivity extends BaseActivity {

    @ViewInject(R.id.sell_price)
    private TextView sell_price;
    @ViewInject(R.id.sell_price_feight)
    private TextView sell_price_feight;
    @ViewInject(R.id.sell_price_all)
    private TextView sell_price_all;
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.layout_top_compalin)
    private Button add;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    /**
     * Created in setUI and filled by getAddress's success callback.
     */
    AddressListAdapter addressAdapter;
    /**
     * Aid of the tapped address. It stays null until the user picks one, and submitOrder checks
     * for that null.
     */
    String addressAid;
    /**
     * Items from the "ioList" extra. Each one adds a group of body parameters to the submit
     * request.
     */
    List<CartBean> ioList;
    /**
     * Goods total in hundredths, from the "ResultPrice" extra with a default of 0. It is divided
     * by 100 for display, so 12345 shows as "¥ 123.45".
     */
    long ResultPrice;
    /**
     * Passed unchanged to the freight request.
     */
    String cartidstr;
    @ViewInject(R.id.no_address)
    private TextView no_address;
    @ViewInject(R.id.submit_btn)
    private Button submit_btn;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;
    @ViewInject(R.id.bottom_price)
    private LinearLayout bottom_price;


    /**
     * Last freight string from the server, added to ResultPrice / 100 for the grand total. It is
     * "0" when the reply cannot be parsed.
     */
    String freight = "0";// 运费
    /**
     * Set true only by a freight reply that contains allfeight. submitOrder refuses to post while
     * it is false.
     */
    boolean freightOk = false;// 运费
    /**
     * Aid whose freight was last fetched successfully. Together with freightOk it lets getFreight
     * skip a repeat request.
     */
    String tempAid;
    /**
     * Null until the first address reply that contains "aid".
     */
    List<address> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be an ArrayList of CartBean. If it is absent, ioList is null and
        // submitOrder sends no item parameters.
        ioList = (ArrayList<CartBean>) getIntent().getSerializableExtra(
                "ioList");
        ResultPrice = getIntent().getLongExtra("ResultPrice", 0);
        cartidstr = getIntent().getStringExtra("cartidstr");
        // setUI must run first, because getAddress's callback uses addressAdapter and loading_view
        // as set up there.
        setUI();
        getAddress();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen. Whenever the login id is
        // empty, it sends the user to login.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
        }
    }

    private void getAddress() {
        // The map is shared through the base class, so it is cleared to drop keys left over from
        // an earlier request.
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(MyString.APP_SERVER_PATH
                        + "login/address/json_index.htm", map,
                new XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result);
                        loading_view.setVisibility(View.GONE);
                        // Address records are assumed only when "aid" occurs past index 0. A JSON
                        // array such as [{"aid":... matches at index 3. No match shows the
                        // empty-address hint.
                        if (result.indexOf("aid") > 0) {
                            addressList = JSON.parseArray(result,
                                    address.class);

                            // When the parsed list is empty, the adapter keeps whatever it showed
                            // before and only the hint changes.
                            if (addressList != null && addressList.size() > 0) {
                                addressAdapter.setData(addressList);
                                addressAdapter.notifyDataSetChanged();
                                no_address.setVisibility(View.GONE);
                            } else {
                                no_address.setVisibility(View.VISIBLE);
                            }
                        } else {
                            no_address.setVisibility(View.VISIBLE);
                        }

                    }
                });

    }


    private void setUI() {
        // Only getAddress's success callback hides this loading view.
        loading_view.setVisibility(View.VISIBLE);
        tipTextView.setText("获取收货地址");
        title.setText("提交订单");
        add.setText("添加地址");
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubmitOrderActivity.this, AddressAddActivity.class);
                // Request code 1 is matched in onActivityResult, which reloads the addresses.
                SubmitOrderActivity.this.startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // Pull refresh is off, so the list changes only through getAddress.
        xRecyclerView.setPullRefreshEnabled(false);
        addressAdapter = new AddressListAdapter(this);
        xRecyclerView.setAdapter(addressAdapter);

        addressAdapter
                .setOnItemClickListener(new AddressListAdapter.MyItemClickListener() {


                    @Override
                    public void onItemClick(View view, int postion) {
                        // The click position is one greater than the index into addressList. For
                        // example, position 1 selects addressList.get(0).
                        postion--;
                        // Exactly one entry is marked selected and getFreight runs once for it. A
                        // position outside the list clears every selection and leaves addressAid
                        // unchanged.
                        for (int i = 0; i < addressList.size(); i++) {
                            if (postion == i) {
                                addressAid = addressList.get(i).getAid();
                                addressList.get(i).setIsSelect(true);
                                getFreight();
                            } else {
                                addressList.get(i).setIsSelect(false);
                            }
                        }
                        addressAdapter.setData(addressList);
                        addressAdapter.notifyDataSetChanged();
                    }

                });
        // Both labels start at the goods total. sell_price_all is replaced once freight arrives.
        sell_price.setText(String.format("¥ %.2f",
                Double.valueOf(ResultPrice) / 100));
        sell_price_all.setText(String.format("¥ %.2f",
                Double.valueOf(ResultPrice) / 100));

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });
    }


    private void getFreight() {
        // When offline, no request is sent and freightOk keeps its previous value.
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToastImage(x.app(), "网络连接失败", 0);
        } else {
            // Skips the request when the same address already has freight. Tapping the selected
            // address again therefore costs nothing.
            if (freightOk && tempAid != null && tempAid.equals(addressAid)) {//去掉重复请求
                return;
            }
            loading_view.setVisibility(View.VISIBLE);
            tipTextView.setText("获取运费中");
            String url = MyString.APP_SERVER_PATH
                    + "login/shoppingcart/changeFeight.htm";
            RequestParams params = new RequestParams(url);
            params.addParameter("uuid", User.uuid);
            // The address aid is sent under the key "stateid".
            params.addParameter("stateid", addressAid);
            params.addParameter("enflag", "0");
            params.addParameter("cartidstr", cartidstr);
            if (JallatixApplication.isShowLog) {
                Logger.getLogger(getClass()).d("获取运费中=%s",
                        params.toString());
            }

            XUtilsHttp.CustomPost(10000, params,
                    new com.jallatix.utils.XutilsCallBack<String>() {

                        @Override
                        public void onSuccess(final String result) {
                            super.onSuccess(result);
                            loading_view.setVisibility(View.GONE);
                            if (result.indexOf("allfeight") > 0) {

                                // A missing or unreadable allfeight falls back to "0" but still
                                // counts as success.
                                try {
                                    JSONObject feight = new JSONObject(result);
                                    freight = feight.getString("allfeight");
                                } catch (Exception e) {
                                    freight = "0";

                                }
                                freightOk = true;
                                tempAid = addressAid;

                                // Example: a ResultPrice of 12345 with a freight of "8.5" gives
                                // 123.45 + 8.5, shown as "¥ 131.95".
                                String allPrice = String.format("¥ %.2f",
                                        ResultPrice / 100F
                                                + Double.valueOf(freight));
                                // The freight string is shown as received after the currency
                                // symbol, without two-decimal formatting.
                                sell_price_feight.setText(MyString.getRMBSymbol()
                                        + freight);
                                sell_price_all.setText(allPrice);
                                submit_btn.setEnabled(true);
                                submit_btn.setBackgroundColor(Color
                                        .parseColor("#fe6c0c"));

                            } else {
                                // Clearing freightOk means the next tap on the same address
                                // requests freight again, even though tempAid still matches.
                                submit_btn.setEnabled(false);
                                submit_btn.setBackgroundColor(Color
                                        .parseColor("#dddddd"));
                                freightOk = false;
                                DefaultToast.shortToast(
                                        SubmitOrderActivity.this, "获取运费失败");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            submit_btn.setEnabled(false);
                            submit_btn.setBackgroundColor(Color
                                    .parseColor("#dddddd"));
                            freightOk = false;
                            DefaultToast.shortToast(SubmitOrderActivity.this,
                                    "获取运费失败");
                            loading_view.setVisibility(View.GONE);
                        }

                    });
        }
    }

    /**
     * 提交订单操作
     */
    private void submitOrder() {
        // The checks run in order: network, chosen address, valid mobile number, then freight. The
        // first one that fails shows a toast and stops.
        if (!MyIo.isConnect(this)) {
            DefaultToast.shortToast(this, "请先检查网络");
        } else if (addressAid == null) {
            DefaultToast.shortToast(this, "请选择收货地址");
        } else {
            if ( addressAid != null) {
                // addressList is non-null here, because addressAid is only ever taken from one of
                // its entries.
                int size = addressList.size();
                for (int i = 0; i < size; i++) {
                    if (addressAid.equals(addressList.get(i).getAid())) {
                        // Only the entry matching addressAid is validated. An invalid mobile
                        // number stops submission before the request is built.
                        if (!MyString.isMobile(addressList.get(i).getMobile())) {
                            DefaultToast.shortToastImage(this,
                                    "您的当前地址填写的手机号码不正确", 0);
                            return;
                        } else {
                            break;
                        }
                    }
                }
            }
            if (!freightOk) {
                DefaultToast.shortToast(this, "获取运费失败,请检查地址");// 运费
                return;
            }
            loading_view.setVisibility(View.VISIBLE);
            tipTextView.setText("正在提交请求");
            String url = MyString.APP_SERVER_PATH
                    + "login/shoppingcart/orderSubmit.htm";
            RequestParams params = new RequestParams(url);
            // Connection timeout of 25000 ms for this request only.
            params.setConnectTimeout(25000);
            params.addBodyParameter("uuid", User.uuid);
            params.addBodyParameter("enorderFlag", "4");
            params.addBodyParameter("oaid", addressAid);
            // The same keys are added once per item and in the same order, so the values for one
            // item line up by position across keys. Reordering or skipping a key for one item
            // would misalign them.
            if (ioList != null && ioList.size() > 0) {
                for (int i = 0; i < ioList.size(); i++) {
                    params.addBodyParameter("pro_ids", String.valueOf(ioList.get(i).getItemid()));
                    params.addBodyParameter("pro_nums", String.valueOf(ioList.get(i).getItemnum()));
                    params.addBodyParameter("pro_name", ioList.get(i).getItemname());
                    params.addBodyParameter("remark", ioList.get(i).getRemark());
                    params.addBodyParameter("totalmoney", String.valueOf(ioList.get(i).getSalemoney()));
                    params.addBodyParameter("singlePrice", String.valueOf(ioList.get(i).getItemprice()));
                    params.addBodyParameter("productMode", ioList.get(i).getProductMode());
                    params.addBodyParameter("shopUserId", ioList.get(i).getSeller());
                    params.addBodyParameter("cartId", String.valueOf(ioList.get(i).getCartId()));
                    params.addBodyParameter("productProperty", ioList.get(i).getProductProperty());
                    params.addBodyParameter("marketCode", String.valueOf(ioList.get(i).getMarketCode()));
                    params.addBodyParameter("totalnum", ioList.get(i).getTotalitemnum());
                    params.addBodyParameter("shopfeight", String.valueOf(ioList.get(i).getFeight()));
                    // Status is fixed at "1" for every item.
                    params.addBodyParameter("status", "1");
                    params.addBodyParameter("itemlimitnum", ioList.get(i).getItemlimitnum());
                    params.addBodyParameter("priceType", ioList.get(i).getPriceType());
                }
            }
            XUtilsHttp.CustomPost(10000, params,
                    new com.jallatix.utils.XutilsCallBack<String>() {

                        @Override
                        public void onSuccess(String result) {
                            loading_view.setVisibility(View.GONE);
                            super.onSuccess(result);
                            // A reply containing this text is treated as a lost session. It opens
                            // login without finishing this screen, so the user returns to the
                            // filled-in order.
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToast(x.app(), "请先登录");
                                Intent intent = new Intent(x.app(),
                                        LoginActivity.class);
                                intent.putExtra("isLogin", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else if (result.indexOf("true") > 0) {
                                DefaultToast.shortToast(SubmitOrderActivity.this, "提交订单成功");
                                Intent intent = new Intent();
                                // The local "refresh_cart" broadcast lets listening screens reload
                                // the cart. It is sent before this screen finishes.
                                intent.setAction("refresh_cart");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                                Intent sintent = new Intent(SubmitOrderActivity.this,
                                        NewBuyerOrderActivity.class);
                                sintent.putExtra("index", 0);
                                startActivity(sintent);
                                finish();
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                try {
                                    // Any other reply is read as JSON for its "info" message.
                                    // Non-JSON text or a missing "info" key shows the generic
                                    // failure toast.
                                    JSONObject status = new JSONObject(result);
                                    DefaultToast.longToast(SubmitOrderActivity.this,
                                            status.getString("info"));
                                } catch (Exception e) {
                                    DefaultToast.shortToast(SubmitOrderActivity.this,
                                            "提交订单失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.showSeverErrorToast(x.app());
                        }
                    });
            // The parameters are logged after the request has already been queued.
            if (JallatixApplication.isShowLog) {

                Logger.getLogger(getClass()).d("orderConfirm params =%s",
                        params.toString());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Addresses reload only when the add-address screen, opened with request code 1, returns
        // result code 100.
        if (requestCode == 1 && resultCode == 100) {
            getAddress();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
