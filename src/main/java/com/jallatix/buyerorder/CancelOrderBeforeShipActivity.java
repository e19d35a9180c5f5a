/*
 * Loads an order's details by id, then fills in the shop name, the product list and a refund
 * amount prefilled with the full order total. In edit mode it also restores the reason and refund
 * type from the order's first complaint. The buyer picks a refund type from a dialog, can open a
 * chat with the seller, and submits a refund request. The request is checked for an amount no
 * larger than the total and a non-empty reason before it is posted. dingDanXqBean is the shared
 * state: it is set only after the detail request succeeds, and both the chat and submit handlers
 * check it before use. A successful submit sends the local broadcast "tuikuansubmit" and closes
 * the screen.
 */
package com.jallatix.buyerorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.adapter.DingDanXqAdapter;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 买家申请退款页面
 */
public class CancelOrderBeforeShipActivity extends BaseActivity {

    private LinearLayout loadingView;
    private TextView chatBtn;
    private RecyclerView proRecy;
    private TextView selectTypeTv,selectTypeInfoTv,morePriceTv;
    private EditText priceEdt,resonEdt;
    private Button submitBtn;
    /**
     * Rebuilt each time the type dialog opens; the dialog's click handler looks up the chosen
     * label by its position in this array.
     */
    private String[] abName;
    private TextView shopNameTv;

    /**
     * Stays null until the detail request returns code 0, so every handler that reads it must cope
     * with null.
     */
    private DingDanXqBean dingDanXqBean;
    private String orderId;
    private boolean edit;//是否是提交过

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order_before_ship;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        // Defaults to false when the extra is absent. When true, setData prefills the reason and
        // type from the first complaint.
        edit = getIntent().getBooleanExtra("edit",false);
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("申请退款");
        chatBtn = (TextView)findViewById(R.id.textView6);
        loadingView = (LinearLayout)findViewById(R.id.loading_view);
        shopNameTv = (TextView)findViewById(R.id.textView5);
        proRecy = (RecyclerView)findViewById(R.id.recycleview_pro);
        // A RecyclerView shows nothing without a layout manager, so one is set before setData
        // attaches the adapter.
        proRecy.setLayoutManager(new LinearLayoutManager(x.app()));

        selectTypeTv = (TextView)findViewById(R.id.textView99);
        selectTypeInfoTv = (TextView)findViewById(R.id.textView100);
        morePriceTv = (TextView)findViewById(R.id.textView102);
        priceEdt = (EditText)findViewById(R.id.editText4);
        resonEdt = (EditText)findViewById(R.id.editText12);
        submitBtn = (Button)findViewById(R.id.button5);
    }

    @Override
    protected void initData() {

        // This detail request sends the order as "id", while the submit request sends it as
        // "orderId".
        String url = MyString.APP_SERVER_PATH+ "orderapi/wireless/order/detail.html";
        loadingView.setVisibility(View.VISIBLE);

        Map <String, Object> Maps = new HashMap <String,
                                          Object> ();
        Maps.put("id", orderId);
        Maps.put("uuid", User.uuid);


        XUtilsHttp.Get(url, Maps, new XutilsCallBack <String> () {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The text marks a missing session. The user is sent to login and this screen
                // closes before the body is parsed.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(),getResources().getString(R.string.qingxiandenglu));
                    Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                    loginIntent.putExtra("isFromMain", false);
                    startActivity(loginIntent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }

                // Bodies shorter than 10 characters count as a server error and close the screen.
                if (result == null || result.length() < 10) {
                    DefaultToast.showSeverErrorToast(x.app());
                    finish();
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                DefaultResultBean dt = JSON.parseObject(result,DefaultResultBean.class);
                // Only code 0 parses the nested data string into DingDanXqBean and fills the
                // views. A non-zero code shows the message and leaves the fields empty, and a null
                // parse result changes nothing beyond hiding the loader.
                if(dt != null && dt.getCode()==0){
                    dingDanXqBean = JSON.parseObject(dt.getData(),DingDanXqBean.class);
                    setData();
                }else {
                    if(dt != null){
                        DefaultToast.shortToast(x.app(),dt.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    private void setData() {
        shopNameTv.setText(dingDanXqBean.getShopInfo().getShopName());
        // The amount field and the "max refundable" label both show the total passed through
        // changeF2Y. The submit check converts the field back with changeY2FByLong to compare in
        // the total's own unit.
        priceEdt.setText(AmountUtils.changeF2Y(dingDanXqBean.getOrder().getTotalSellFee()));
        morePriceTv.setText("最多可退"+ AmountUtils.changeF2Y(dingDanXqBean.getOrder().getTotalSellFee())+"元");

        DingDanXqAdapter dingDanXqAdapter = new DingDanXqAdapter(x.app(),false);
        dingDanXqAdapter.setData(dingDanXqBean.getOrder().getDetails());
        proRecy.setAdapter(dingDanXqAdapter);

        // Only the first complaint is used. A complaintType of "2" restores the return-and-refund
        // label and its hint, and any other value restores refund-only with the hint cleared.
        if(edit){
            if(dingDanXqBean.getOrder().getComplains().size()>0){
                resonEdt.setText(dingDanXqBean.getOrder().getComplains().get(0).getRemark());
                if ("2".equals(dingDanXqBean.getOrder().getComplains().get(0).getComplaintType())){
                    selectTypeInfoTv.setText("卖家同意退款后，需要在规定时间内将货物退回给卖家");
                    selectTypeTv.setText("退货退款");
                }else{
                    selectTypeInfoTv.setText("");
                    selectTypeTv.setText("仅退款");
                }
            }
        }
    }

    @Override
    protected void initListener() {
        selectTypeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SelectPopup();
            }
        });
        //联系卖家
        chatBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Guards against a click before the detail request has succeeded.
                if(dingDanXqBean == null || dingDanXqBean.getOrder()==null){
                    DefaultToast.shortToast(x.app(),"数据异常");
                    return;
                }
                Intent intent = new Intent(x.app(),OtherChatListActivity.class);
                intent.putExtra("otherId", dingDanXqBean.getOrder().getSellerId());
                intent.putExtra("relatedName", dingDanXqBean.getOrder().getShopName());
                intent.putExtra("fromwhere","order");
                // The product extras are set only when the order has at least one detail line, and
                // productId carries the order id rather than a product id.
                if(dingDanXqBean.getOrder().getDetails().size() > 0){
                    intent.putExtra("productTitle", dingDanXqBean.getOrder().getDetails().get(0).getProductName());
                    intent.putExtra("productInfo", "¥"+AmountUtils.changeF2Y(dingDanXqBean.getOrder().getDetails().get(0).getSellUnitPrice()));
                    intent.putExtra("productImg", MyString.toSelecctImagPath(dingDanXqBean.getOrder().getDetails().get(0).getProductImage(),200));
                    intent.putExtra("productId", dingDanXqBean.getOrder().getOrderId());
                }
                intent.putExtra("orderStatus", dingDanXqBean.getOrder().getStatus());
                intent.putExtra("totalSellFee", dingDanXqBean.getOrder().getTotalSellFee());
                intent.putExtra("isBuyer", "0");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(dingDanXqBean == null || dingDanXqBean.getOrder()==null){
                    DefaultToast.shortToast(x.app(),"数据异常");
                    return;
                }
                // The test is strict greater-than, so the unedited prefill equals the total and
                // passes, while any larger typed amount is rejected. For example, with a total of
                // 1000 in the order's unit, a typed value that converts to 1001 is blocked.
                if(AmountUtils.changeY2FByLong(priceEdt.getText().toString()) > dingDanXqBean.getOrder().getTotalSellFee()){
                    DefaultToast.shortToast(x.app(),"退款金额不能大于订单金额");
                    return;
                }
                // The reason is trimmed first, so a value of only spaces such as "  " has length 0
                // and is rejected.
                if(resonEdt.getText().toString().trim().length()<1){
                    DefaultToast.shortToast(x.app(),"退款原因不能为空！");
                    return;
                }
                //提交数据
                subimtData();

            }
        });
        priceEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void subimtData() {
        String url = MyString.APP_SERVER_PATH + "login/order/cancel_order_after_ship.htm";
        loadingView.setVisibility(View.VISIBLE);

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("orderId",orderId);
        // The typed text is sent as is, not run through changeY2FByLong as it is in the check.
        maps.put("refundFee", priceEdt.getText().toString());
        maps.put("remark",resonEdt.getText().toString());
        maps.put("uuid", User.uuid);
        // The type is chosen by the label text. Only the exact return-and-refund label sends "2",
        // and any other text, including the layout's initial text, sends "3".
        if("退货退款".equals(selectTypeTv.getText().toString())){
            maps.put("type","2");//退款类型：2.退货退款 3.仅退款
        }else{
            maps.put("type","3");//退款类型：2.退货退款 3.仅退款
        }


        // Submission uses POST, while the detail load uses GET.
        XUtilsHttp.Post(url, maps, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(),getResources().getString(R.string.qingxiandenglu));
                    Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                    loginIntent.putExtra("isFromMain", false);
                    startActivity(loginIntent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }

                // This path has no short-body check; the body is parsed straight away.
                DefaultResultBean dt = JSON.parseObject(result,DefaultResultBean.class);
                if(dt.getCode() == 0){
                    DefaultToast.shortToastImage(x.app(),"申请成功！",1);
                    Intent tuiKuanIntent = new Intent();
                    // LocalBroadcastManager delivers the action only to receivers registered in
                    // this app's process.
                    tuiKuanIntent.setAction("tuikuansubmit");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(tuiKuanIntent);
                    finish();
                }else{
                    DefaultToast.shortToastImage(x.app(),dt.getMessage(),2);
                    // A rejected request also closes the screen, after showing the server message.
                    finish();
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    private void SelectPopup(){

        // Index 0 is refund-only and index 1 is return-and-refund, and the dialog's "which" value
        // indexes this array.
        abName = new String[] { "仅退款", "退货退款" };

        new AlertDialog.Builder(this).setTitle("退款类型")
                .setItems(abName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The hint about returning goods within the deadline appears only for the
                        // return option.
                        if("退货退款".equals(abName[which])){
                            selectTypeInfoTv.setText("卖家同意退款后，需要在规定时间内将货物退回给卖家");
                        }else{
                            selectTypeInfoTv.setText("");
                        }
                        // The label set here is the value subimtData reads to pick the type code.
                        selectTypeTv.setText(abName[which]);
                    }
                }).create().show();

    }
}
