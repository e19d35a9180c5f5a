/*
 * Lets the user request a refund on an order and posts it to the cancel-after-ship endpoint. After
 * BaseActivity sets the layout, initData fetches the order detail by the orderId extra and stores
 * it in dingDanXqBean. setData then fills the shop name, the product list and a refund amount
 * prefilled with the order total. The user picks a refund type from a two-item dialog, edits the
 * amount and reason, and submits. subimtData posts these fields and, on success, broadcasts the
 * local action tuikuansubmit before finishing. A session-expiry message in either response sends
 * the user to the login screen.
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
 * 弃用
 */
@Deprecated
public class CancelOrderAfterShipActivity extends BaseActivity {

    /**
     * Order id from the intent extra. It is sent as id to the detail request and as orderId to the
     * submit request.
     */
    private String orderId;
    private LinearLayout loadingView;
    private TextView shopNameTv,selectTypeInfoTv,selectTypeTv,morePriceTv,chatBtn;
    private RecyclerView proRecy;
    private Button submitBtn;
    private EditText priceEdt,resonEdt;

    /**
     * Null until the detail request succeeds with code 0. The chat and submit handlers check it
     * because listeners are attached before initData runs.
     */
    private DingDanXqBean dingDanXqBean;
    /**
     * When true, setData copies the remark and type of the order's first complaint into the form.
     */
    private boolean edit;
    @Override
    protected void init(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        // A missing edit extra defaults to false.
        edit = getIntent().getBooleanExtra("edit",false);
    }


    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.layout_top_title)).setText("申请退款");
        chatBtn = (TextView)findViewById(R.id.textView6);
        loadingView = (LinearLayout)findViewById(R.id.loading_view);
        shopNameTv = (TextView)findViewById(R.id.textView5);
        proRecy = (RecyclerView)findViewById(R.id.recycleview_pro);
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
        String url = MyString.APP_SERVER_PATH+"orderapi/wireless/order/detail.html";
        // The loading overlay is hidden only on the parsing branch of onSuccess. The other
        // branches finish the activity instead.
        loadingView.setVisibility(View.VISIBLE);
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("id",orderId);
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An expired session is detected by a message substring anywhere in the result.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (result != null && result.length() >= 10) {
                    loadingView.setVisibility(View.GONE);
                    DefaultResultBean bean = JSON.parseObject(result,DefaultResultBean.class);
                    if(bean != null && bean.getCode() == 0){
                        // The data payload is parsed a second time into the order detail model.
                        // setData then reads its shop info and order without further null checks.
                        dingDanXqBean = JSON.parseObject(bean.getData(),DingDanXqBean.class);
                        setData();
                    }else{
                        if(bean != null){
                            DefaultToast.shortToast(x.app(),bean.getMessage());
                        }
                    }
                } else {
                    DefaultToast.showSeverErrorToast(x.app());
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }

    private void setData() {
        // The order's total sell fee, converted by AmountUtils.changeF2Y, becomes both the
        // prefilled refund amount and the stated maximum. The submit check compares the edited
        // amount against this same total.
        shopNameTv.setText(dingDanXqBean.getShopInfo().getShopName());
        priceEdt.setText(AmountUtils.changeF2Y(dingDanXqBean.getOrder().getTotalSellFee()));
        morePriceTv.setText("最多可退"+AmountUtils.changeF2Y(dingDanXqBean.getOrder().getTotalSellFee())+"元");
        DingDanXqAdapter adapter = new DingDanXqAdapter(x.app(),false);
        adapter.setData(dingDanXqBean.getOrder().getDetails());
        proRecy.setAdapter(adapter);

        if(edit){
            // Only the first complaint is used. Complaint type "2" selects the same label as the
            // second popup entry, and any other value selects the first entry's label.
            if(dingDanXqBean.getOrder().getComplains().size() > 0){
                resonEdt.setText(dingDanXqBean.getOrder().getComplains().get(0).getRemark());
                if("2".equals(dingDanXqBean.getOrder().getComplains().get(0).getComplaintType())){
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
        chatBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Guards against taps made before the detail request has succeeded.
                if(dingDanXqBean == null || dingDanXqBean.getOrder() == null){
                    DefaultToast.shortToast(x.app(),"数据异常");
                    return;
                }
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", dingDanXqBean.getOrder().getSellerId());
                intent.putExtra("relatedName", dingDanXqBean.getOrder().getShopName());
                intent.putExtra("fromwhere", "order");
                // Product fields are added only when the order has at least one detail line. The
                // first line supplies the title, price and a 200-size image path, and the order id
                // is sent as productId.
                if(dingDanXqBean.getOrder().getDetails().size() > 0){
                    intent.putExtra("productTitle", dingDanXqBean.getOrder().getDetails().get(0).getProductName());
                    intent.putExtra("productInfo", "¥"+AmountUtils.changeF2Y(Long.valueOf(dingDanXqBean.getOrder().getDetails().get(0).getSellUnitPrice())));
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
                // Checks run in order: data loaded, amount not above the order total, reason not
                // blank after trimming. Any failure shows a toast and stops before submitting.
                if(dingDanXqBean == null || dingDanXqBean.getOrder() == null){
                    DefaultToast.shortToast(x.app(),"数据异常");
                    return;
                }
                // The typed amount is converted with changeY2FByLong before it is compared with
                // getTotalSellFee.
                if(AmountUtils.changeY2FByLong(priceEdt.getText().toString()) > dingDanXqBean.getOrder().getTotalSellFee()){
                    DefaultToast.shortToast(x.app(),"退款金额不能大于订单金额");
                    return;
                }
                if(resonEdt.getText().toString().trim().length() < 1){
                    DefaultToast.shortToast(x.app(),"退款原因不能为空！");
                    return;
                }
                subimtData();//提交
            }
        });

        priceEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void subimtData() {
        // Posts the form as typed: refundFee is the raw edit text, not the converted value used
        // during validation.
        String url = MyString.APP_SERVER_PATH + "login/order/cancel_order_after_ship.htm" ;
        loadingView.setVisibility(View.VISIBLE);
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("refundFee", priceEdt.getText().toString());
        map.put("remark", resonEdt.getText().toString());
        map.put("uuid", User.uuid);
        // The type parameter follows the label currently shown. The second popup label sends "2",
        // and any other text, including whatever the view started with, sends "3".
        if("退货退款".equals(selectTypeTv.getText().toString())){
            map.put("type", "2");
        }else{
            map.put("type", "3");
        }
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(result.indexOf("sessionId参数")>=0){
                    DefaultToast.shortToast(x.app(),getResources().getString(R.string.qingxiandenglu));
                    Intent i=new Intent(x.app(),LoginActivity.class);
                    i.putExtra("isFromMain",false);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else{
                    DefaultResultBean bean = JSON.parseObject(result,DefaultResultBean.class);
                    // Code 0 broadcasts tuikuansubmit through LocalBroadcastManager so in-process
                    // receivers can react, then finishes without an override animation. Any other
                    // code shows the message and closes with the push-right animation.
                    if(bean.getCode() == 0){
                        DefaultToast.shortToastImage(x.app(), "申请成功！", 1);
                        Intent intent = new Intent();
                        intent.setAction("tuikuansubmit");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        finish();
                    }else{
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 2);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * Kept as a field so the dialog's click handler can map the tapped index back to its label.
     */
    private String[] abName;

    /**
     * Rebuilds the two labels on each call. The chosen label is written into selectTypeTv, which
     * subimtData later reads to pick the type parameter. The second label also shows a note about
     * returning the goods.
     */
    private void SelectPopup() {
        abName = new String[] { "仅退款", "退货退款" };
        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setTitle("退款类型").
                setItems(abName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if("退货退款".equals(abName[which])){
                            selectTypeInfoTv.setText("卖家同意退款后，需要在规定时间内将货物退回给卖家");
                        }else{
                            selectTypeInfoTv.setText("");
                        }
                        selectTypeTv.setText(abName[which]);
                    }
                }).
                create();
        alertDialog.show();
    }

    @Override
    protected int getLayoutId() {
        // Non-zero, so BaseActivity sets this layout before initView looks up its views.
        return R.layout.activity_cancel_order_after_ship;
    }

}
