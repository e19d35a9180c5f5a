/*
 * Shows the user's return addresses and lets the user add, edit, pick one or set one as default,
 * depending on the "where" extra. onCreate reads that extra, then setUi binds the views and
 * adapter and calls loadData. loadData fetches every address for User.uuid from json_index.htm and
 * keeps only those flagged 2. Taps and switch toggles call setDefaultOaid, which posts to
 * json_default.htm and then either reloads the list or returns result 100 and closes. Child
 * screens opened with request code 1 trigger a reload when they return 100, and any result code
 * 1006 closes this screen.
 */
package com.jallatix.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.crowdfunding.model.address;
import com.jallatix.refund.RefundAfterShipAddressActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class Shdz extends Activity {


    /**
     * Holds the filtered address list; every click handler looks up its row by position in this
     * adapter's data.
     */
    AddressAdapter addressAdapter;
    LinearLayout loading_view;
    RecyclerView recyclerview;
    Handler handler;
    /**
     * Mode taken from the intent. "seller_ship" passes the tapped address to the refund screen,
     * "fahuo" makes it the default and returns, and any other value, including null, opens the
     * editor.
     */
    String where;
    private ImageButton shdzBackButton;
    TextView titleTextView;
    Button shdz_tip;
    /**
     * Set to true when a child screen returns 100 for request 1.
     */
    private boolean ischange;//判断是否要修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shdz);
        where = getIntent().getStringExtra("where");
        setUi();
        setHandler();

    }

    /**
     * Main-thread handler for message what 1: an obj whose string is "true" reloads the list, and
     * any other value shows a deletion-failure toast.
     */
    void setHandler() {
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    if (msg.obj.toString().equals("true")) {
                        loadData();
                    } else {
                        DefaultToast.shortToast(x.app(), "地址删除失败，请重试");
                    }
                }

            }
        };
    }

    /**
     * Binds views, sets the title and button label from the intent, installs the click handlers,
     * then starts the first loadData. loading_view must be bound before that call because loadData
     * shows it right away.
     */
    void setUi() {
        titleTextView = (TextView) findViewById(R.id.top_nav1_title);
        String title = getIntent().getStringExtra("title");
        // Without a "title" extra the screen falls back to the return-address title.
        if (title!=null){
            titleTextView.setText(title);
        }else {
            titleTextView.setText("退货地址");
        }
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        shdz_tip = (Button) findViewById(R.id.shdz_tip);
        if ("seller_ship".equals(where)) {
            shdz_tip.setText("添加退货地址");
        }
        shdz_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shdz.this, AddressAddActivity.class);
                if ("seller_ship".equals(where)) {
                    intent.putExtra("where", where);
                }
                // Request code 1 pairs with onActivityResult, which reloads only when this screen
                // comes back with result 100.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //返回
        shdzBackButton = (ImageButton) findViewById(R.id.top_nav1_back);
        shdzBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // Starts with no data; loadData later replaces the list through setNewData.
        addressAdapter = new AddressAdapter(R.layout.shdz_item, null);
        recyclerview.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The branch is chosen by where, so the same list serves three different flows.
                if ("seller_ship".equals(where)) {
                    Intent intent = new Intent(Shdz.this, RefundAfterShipAddressActivity.class);
                    // The address model is sent as a Serializable extra, so this cast succeeds
                    // only if the address class implements Serializable.
                    intent.putExtra("address", (Serializable) addressAdapter.getData().get(position));
                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                    // onActivityResult closes this screen on result code 1006, so finishing the
                    // refund flow also leaves the list.
                    startActivityForResult(intent, 1006);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if ("fahuo".equals(where)) {
                    // In fahuo mode a tap makes this address the default, and setDefaultOaid then
                    // returns result 100 and closes the screen.
                    setDefaultOaid(addressAdapter.getData().get(position).getAid());
                } else {
                    // An aid of "0" marks the self-pickup entry; it is rejected with a toast and
                    // no editor opens.
                    if ("0".equals(addressAdapter.getData().get(position).getAid())){
                        DefaultToast.shortToast(x.app(),"自提地址不允许编辑！");
                        return;
                    }
                    Intent intent = new Intent(Shdz.this, AddressEditActivity.class);
                    intent.putExtra("aid", addressAdapter.getData().get(position).getAid());
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // convert registers only the edit button as a child view, so this switch handles just that
        // id, with the same aid "0" guard as a plain row tap.
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.shdz_edit_button:
                        if ("0".equals(addressAdapter.getData().get(position).getAid())){
                            DefaultToast.shortToast(x.app(), "自提地址不允许编辑！");
                            return;
                        }
                        Intent intent = new Intent(Shdz.this, AddressEditActivity.class);
                        intent.putExtra("aid", addressAdapter.getData().get(position).getAid());
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }
            }
        });
        loadData();
    }


    /**
     * Shows the spinner, requests the user's addresses, and replaces the adapter data with the
     * return addresses only.
     */
    void loadData() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/json_index.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                List<address> data = new ArrayList<>();
                // Parsing is skipped when the body has no "aid" at all. For example, an empty
                // array "[]" gives -1 and leaves the list empty. A JSON array body starts with
                // '[', so a real match never sits at index 0.
                if (result.indexOf("aid") > 0) {
                    List<address> addresses = JSON.parseArray(result, address.class);
                    if (addresses != null && addresses.size() > 0) {
                        for (address address : addresses) {
                            //1普通地址，2退货地址
                            if ("2".equals(address.getShopAddressFlag())) {
                                data.add(address);
                            }
                        }
                    }
                }

                // setNewData replaces the whole list, so rows from an earlier load disappear; the
                // toast fires when nothing survives the filter.
                addressAdapter.setNewData(data);
                if (addressAdapter.getData().size() == 0) {
                    DefaultToast.shortToast(x.app(), "暂无退货地址");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!", 0);
                // A failed fetch closes the screen instead of leaving an empty list behind.
                finish();
            }
        });


    }


    private class AddressAdapter extends BaseQuickAdapter<address, BaseViewHolder> {

        public AddressAdapter(int layoutResId, List<address> data) {
            super(layoutResId, data);
        }

        /**
         * Fills one recycled row. Every view's visibility and listener is set on each call, so
         * nothing carries over from the address the row showed before.
         */
        @Override
        protected void convert(BaseViewHolder helper, final address item) {

            LinearLayout ll_address_bg_layout = helper.getView(R.id.ll_address_bg_layout);
            TextView shdzItemShr = helper.getView(R.id.shdzItemShr);
            TextView shdzItemSj = helper.getView(R.id.shdzItemSj);
            TextView shdzItemDq = helper.getView(R.id.shdzItemDq);
            TextView shdzItemJd = helper.getView(R.id.shdzItemJd);
            TextView default_address = helper.getView(R.id.default_address);
            final SwitchCompat defaultAddressBtn = helper.getView(R.id.default_address_btn);
            // Unchecking happens while the previous item's listener may still be attached; that
            // listener acts only on true, so the reset sends no request.
            defaultAddressBtn.setChecked(false);
            TextView shdz_edit_button = helper.getView(R.id.shdz_edit_button);
            shdzItemShr.setText(item.getReceiveName());
            // A non-empty phone is treated as a prefix. For example, phone "1" and mobile
            // "5550100" display as "+15550100".
            if (TextUtils.isEmpty(item.getPhone())) {
                shdzItemSj.setText(item.getMobile());
            } else {
                shdzItemSj.setText(String.format("+%s%s", item.getPhone(), item.getMobile()));
            }
            // State, city and district are joined with no separator.
            shdzItemDq.setText(String.format("%s%s%s", item.getState(), item.getCity(), item.getDistrict()));
            shdzItemJd.setText(item.getAddress());
            defaultAddressBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only switching on sends a request; the switch is hidden for the default row,
                    // so it cannot be switched off there.
                    if (isChecked) {
                        setDefaultOaid(item.getAid());
                    }
                }
            });
            // Self-pickup rows hide the edit button, label and switch. Otherwise a default row
            // ("1") shows the label without the switch, and any other row shows the switch without
            // the label.
            if ("0".equals(item.getAid())){
                shdz_edit_button.setVisibility(View.GONE);
                default_address.setVisibility(View.GONE);
                defaultAddressBtn.setVisibility(View.GONE);
            }else {
                shdz_edit_button.setVisibility(View.VISIBLE);
                if ("1".equals(item.getDefaultFlag())) {
                    default_address.setVisibility(View.VISIBLE);
                    defaultAddressBtn.setVisibility(View.GONE);
                } else {
                    default_address.setVisibility(View.GONE);
                    defaultAddressBtn.setVisibility(View.VISIBLE);
                }
            }
            // Registers the edit button so taps on it reach onItemChildClick rather than the row
            // click.
            helper.addOnClickListener(R.id.shdz_edit_button);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 1 with result 100; a child closed with any other code leaves
        // the list unchanged.
        if (requestCode == 1&&resultCode==100){
            ischange = true;
            loadData();
        }

        // Checked for any request code, so a child that returns 1006 closes this screen as well.
        if (resultCode == 1006) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * Sends oaid as the new default for User.uuid, keeping the spinner up until the reply arrives.
     */
    private void setDefaultOaid(String oaid) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("oaid", oaid);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/json_default.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // Success is the exact body "true"; any other body only shows the failure toast.
                if ("true".equals(result)) {
                    // In fahuo mode the caller gets result 100 and this screen closes instead of
                    // reloading.
                    if ("fahuo".equals(where)) {
                        Intent intent = new Intent(x.app(), Shdz.class);
                        setResult(100, intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        // The list is reloaded so the default label moves to the newly chosen row.
                        loadData();
                        DefaultToast.shortToastImage(x.app(), "设置默认地址成功!", 1);
                    }

                } else DefaultToast.shortToastImage(x.app(), "设置默认地址失败!", 0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // In fahuo mode a network error also returns result 100 and closes; other modes
                // show the failure toast.
                if ("fahuo".equals(where)) {
                    Intent intent = new Intent(x.app(), Shdz.class);
                    setResult(100, intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else DefaultToast.shortToastImage(x.app(), "设置默认地址失败!", 0);
                loading_view.setVisibility(View.GONE);
            }
        });
    }
}
