/*
 * Shows the signed-in user's sender addresses and hands the chosen one back to the caller as an
 * activity result. getData posts the user's uuid, parses the reply into senderAddr and, if the
 * reply's code is not above zero, calls initView to fill the registered-address block and the
 * recycler list. senderAddr is the state shared by every click handler, the add action and the
 * delete flow. Deleting goes through a confirm dialog, then delAddress, and on success reloads the
 * list through getData after a short delay.
 */
package com.jallatix.express.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.adapter.SenderAddrListAdapter;
import com.jallatix.express.models.MarketType;
import com.jallatix.express.models.senderAddress;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Layout and view fields are bound by xUtils injection, so the annotated fields are usable after
 * super.onCreate returns.
 */
@ContentView(R.layout.activity_express_sender_list_addr_layout)
public class SenderAddrListActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.send_express_ji_layout)
    private LinearLayout ji_layout;
    @ViewInject(R.id.send_express_ji_address)
    private TextView ji_address;
    @ViewInject(R.id.send_express_ji_boothno)
    private TextView ji_boothno;
    @ViewInject(R.id.send_express_ji_name)
    private TextView ji_name;
    @ViewInject(R.id.send_express_ji_phone)
    private TextView ji_phone;
    @ViewInject(R.id.send_express_detail_ji_new_address)
    private TextView ji_new_address;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    /**
     * Last parsed reply; stays null until the first successful response, and each reload replaces
     * it.
     */
    private senderAddress senderAddr;
    SenderAddrListAdapter senderAdapter;
    /**
     * Static so it survives across instances; onResume reloads only while it is true and then
     * clears it, giving one reload per time it is set.
     */
    static boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("寄件人信息");
        // The loading view stays visible until getData's callback hides it on success or error.
        loading_view.setVisibility(View.VISIBLE);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isEdit) {
            getData();
            isEdit = false;
        }
    }

    private void getData() {
        // The shared request map is cleared first so keys from an earlier request are not sent
        // with this one.
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(DataAPI.senderAddressAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                // Replies of ten characters or fewer are treated as empty and ignored; the loading
                // view is already hidden by then.
                if (result == null || result.length() <= 10) return;
                senderAddr = JSON.parseObject(result, senderAddress.class);
                if (senderAddr == null) return;
                // A code above zero means the server refused the request; its message is shown in
                // a dialog whose button does nothing else, and the list is not built.
                if (senderAddr.getCode() > 0) {
                    new AlertDialog.Builder(SenderAddrListActivity.this).setMessage(senderAddr.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setCancelable(false).show();
                } else {
                    initView();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(SenderAddrListActivity.this,"网络错误");
            }
        });
    }

    private void initView() {

        // An empty registered name hides the whole registered-address block, but its click
        // listener is still attached below.
        if (senderAddr.getRegName().length() == 0) {
            ji_layout.setVisibility(View.GONE);
        } else {
            ji_layout.setVisibility(View.VISIBLE);
            ji_name.setText(senderAddr.getRegName());
            ji_phone.setText(senderAddr.getRegMobile());
            // Market ids are stored as strings and converted to look up a display name; for
            // regMarket "3" and regSubfloor "2" this gives the name of market 3, a tab, then "2楼".
            ji_address.setText(MarketType.getName(Integer.valueOf(senderAddr.getRegMarket())) + "\t" + senderAddr.getRegSubfloor() + "楼");
            ji_boothno.setText(senderAddr.getRegBoorhNo());
            // Builds the full address from the text just set on ji_address, so this line must
            // follow the one above; door, street and booth number are appended with their unit
            // suffixes.
            ji_new_address.setText(ji_address.getText().toString() + senderAddr.getRegDoor() + "门" + senderAddr.getRegMarketStreet() + "街" + senderAddr.getRegBoorhNo());
        }
        ji_layout.setOnClickListener(new View.OnClickListener() {   //设置寄件人信息
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SenderAddrListActivity.this, ExpressActivity.class);
                intent.putExtra("name", senderAddr.getRegName());
                intent.putExtra("phone", senderAddr.getRegMobile());
                // Result code 8888 carries only name and phone back for the registered address.
                SenderAddrListActivity.this.setResult(8888, intent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // Pull-to-refresh and load-more are both off, so the whole list from the single reply is
        // shown at once.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        senderAdapter = new SenderAddrListAdapter(senderAddr.getList(), x.app());
        // The adapter gets the composed registered address string read back from ji_new_address.
        senderAdapter.setAddress(ji_new_address.getText().toString());
        senderAdapter.setOnItemClickListener(new SenderAddrListAdapter.MyItemClickListener() {
            @Override
            public void onItemEditClick(View view, int postion) {   //点击编辑按钮
                Intent intent = new Intent(x.app(), EditShopAdrActivity.class);
                // Positions from the adapter are one higher than list indices, so position 1
                // selects element 0; the same offset is used in all three item callbacks.
                intent.putExtra("bean", (Serializable)senderAddr.getList().get(postion-1));
                toIntent(intent, false, true);
            }

            @Override
            public void onItemDelClick(View view, int postion) {    //点击删除图标
                ShowDialog(senderAddr.getList().get(postion-1).getId());
            }

            @Override
            public void onItemIntentClick(View view, int postion) { //点击地址区域
                Intent intent = new Intent(SenderAddrListActivity.this, ExpressActivity.class);
                senderAddress.ListBean senderBean = senderAddr.getList().get(postion-1);
                intent.putExtra("name", senderBean.getName());
                intent.putExtra("phone", senderBean.getMobile());
                // Only when userType is "0" are the market, floor, booth and market-name extras
                // added; other users get just name and phone.
                if (User.userType.equals("0")){
                    intent.putExtra("submarket",senderBean.getSubmarket());
                    intent.putExtra("floor",senderBean.getFloor());
                    intent.putExtra("boothno",senderBean.getBoothNo());
                    intent.putExtra("submarketName",senderBean.getSubmarketName());
                }
                SenderAddrListActivity.this.setResult(8888, intent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        xRecyclerView.setAdapter(senderAdapter);
    }

    /**
     * Opens the address editor for a new entry, prefilled with the registered market, floor and
     * booth when a reply has been loaded; before that senderAddr is null and no extras are added.
     */
    public void toAdd(View view) {
        Intent intent = new Intent(x.app(), EditShopAdrActivity.class);
        if (senderAddr != null) {
            intent.putExtra("submarket",senderAddr.getRegMarket());
            intent.putExtra("floor",senderAddr.getRegSubfloor());
            intent.putExtra("boothno",senderAddr.getRegBoorhNo());
        }
        toIntent(intent,false,true);
    }

    /**
     * 重写mHandler的创建
     */
    @Override
    public void setHandler() {
        // Message codes: 1 ends a refresh and enables load-more, 2 ends a load-more, 3 ends a
        // load-more, tells the user all data is loaded and disables load-more.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(SenderAddrListActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
    }

    /**
     * Builds a custom confirm dialog for deleting the address with the given id; back or an
     * outside touch dismisses it without deleting.
     */
    public void ShowDialog(final int id) {
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        TextView textView = (TextView) view.findViewById(R.id.alter_dialog_title);
        textView.setText("提示");

        TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
        content.setText("确认要删除这个地址");

        Button exitTuichu = (Button) view.findViewById(R.id.alterDialog_sureButton);
        exitTuichu.setText("确定");
        exitTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete request before dismissing; the request's result comes later in
                // delAddress's callback.
                delAddress(id);
                exitShowDialog.dismiss();
            }

        });

        Button buttoncancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        buttoncancel.setText("取消");
        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    private void delAddress(int id) {
        DefaultToast.longToast(SenderAddrListActivity.this,"正在删除...");
        // A new local map is used here, so the shared map used by getData is left alone.
        Map<String, Object> map = new HashMap<>();
        map.clear();
        map.put("id",id);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(DataAPI.delSenderAddressAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The reply is matched by substring in a fixed order: "success" first, then
                // "userError", then "idNull", and anything else counts as a failure.
                if (result.indexOf("success") > 0){
                    DefaultToast.shortToast(SenderAddrListActivity.this,"删除成功");
                    // After a successful delete the list is reloaded through mHandler after 100
                    // ms, and getData replaces senderAddr and rebuilds the adapter.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    },100);
                }else if (result.indexOf("userError") > 0){
                    DefaultToast.longToast(SenderAddrListActivity.this,"非本人创建");
                }else if (result.indexOf("idNull") > 0){
                    DefaultToast.longToast(SenderAddrListActivity.this,"地址不存在");
                }else {
                    DefaultToast.shortToast(SenderAddrListActivity.this,"删除失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network failures only show a toast; the list stays as it was.
                DefaultToast.shortToast(SenderAddrListActivity.this,"网络错误");
            }
        });
    }
}
