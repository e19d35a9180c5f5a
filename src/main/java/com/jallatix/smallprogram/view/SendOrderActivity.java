/*
 * Lets a seller mark an order as shipped. The order id comes from the launching intent, the user
 * picks a carrier in a spinner and types a tracking number, and the shipment is posted to the
 * server only after a confirmation dialog. The spinner position is the shared state that ties
 * codeList and expressNameList together, so the two lists must keep the same order and length. A
 * success reply broadcasts "small_order_fresh" and closes the screen. A reply that mentions the
 * session parameter opens the login screen instead.
 */
package com.jallatix.smallprogram.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_send_order)
public class SendOrderActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;


    @ViewInject(R.id.order_spinner)
    private Spinner spinner;

    @ViewInject(R.id.sureButton_kuaidi)
    private Button sureBtn;

    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    /**
     * Carrier codes sent to the server. Entry i pairs with entry i of expressNameList, so a new
     * carrier must be appended to both lists at the same position.
     */
    private List<String> codeList = new ArrayList();
    private List<String> expressNameList = new ArrayList();

    @ViewInject(R.id.seller_EditTextS2)
    private EditText otherEt;

    @ViewInject(R.id.seller_EditTextSl)
    private EditText codeEt;

    @ViewInject(R.id.order_rank)
    private EditText rankEt;

    /**
     * Spinner position that sendOrder uses to index both lists. It stays 0 until the listener
     * fires, which matches the first entry.
     */
    private int selectPosition;

    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sent unchanged as orderIds, so a launcher that leaves out the extra sends a null value.
        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    private void initView() {
        title.setText("发货");

        codeList.add("EMS");
        codeList.add("SF");
        codeList.add("YTO");
        codeList.add("STO");
        codeList.add("04");
        codeList.add("HTKY");
        codeList.add("ZTO");
        codeList.add("TTKDEX");
        codeList.add("ZJS");
        codeList.add("QFKD");
        codeList.add("GTO");
        codeList.add("UC");

        expressNameList.add("EMS");
        expressNameList.add("顺丰速运");
        expressNameList.add("圆通速递");
        expressNameList.add("申通快递");
        expressNameList.add("韵达");
        expressNameList.add("百世汇通");
        expressNameList.add("中通快递");
        expressNameList.add("天天快递");
        expressNameList.add("宅急送");
        expressNameList.add("全峰快递");
        expressNameList.add("国通快递");
        expressNameList.add("优速快递");

        // The adapter shows expressNameList, so a spinner position is also an index into codeList.
        // For example, picking the second entry sets selectPosition to 1, and "SF" is sent as
        // companyCode.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, expressNameList);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                selectPosition = position;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The button only opens the confirmation dialog; the request itself starts from
                // the dialog's confirm button.
                gotoBlack();
            }
        });
    }

    /**
     * Builds a cancelable dialog from alterdialog_layout. Confirm calls sendOrder and then
     * dismisses, while cancel or a touch outside only dismisses, so nothing is sent without
     * confirmation.
     */
    public void gotoBlack() {
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alterDial = layoutInflater.inflate(R.layout.alterdialog_layout, null);

        exitShowDialog.setContentView(alterDial);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView titleText = (TextView) alterDial.findViewById(R.id.alter_dialog_title);
        titleText.setText("提示");
        TextView contentText = (TextView) alterDial.findViewById(R.id.alter_dialog_content);
        contentText.setText("确认发货");
        Button sureButton = (Button) alterDial.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View alterDial) {
                sendOrder();
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) alterDial.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText("取消");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View alterDial) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }


    private void sendOrder() {
        // The tracking number is the only required input. When it is empty, a toast is shown and
        // the method returns before the loading view appears.
        if (codeEt.getText().toString().length() == 0) {
            DefaultToast.shortToast(x.app(), "请输入快递单号");
            return;
        }

        // Both callbacks hide the loading view again.
        loadingView.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "login/minipro/order/shipping.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("orderIds", orderId);
        map.put("appid", "2");
        map.put("companyCode", codeList.get(selectPosition));
        map.put("companyName", expressNameList.get(selectPosition));
        if (codeEt.getText().toString().length() > 0) {
            map.put("remark", rankEt.getText().toString());
        }
        map.put("shipNo", codeEt.getText().toString());

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    // A missing or expired session is detected from this text in the raw reply,
                    // and this check runs before any JSON parsing.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // A code of "0" means success. The broadcast lets receivers registered for
                        // "small_order_fresh" refresh, and then this screen finishes.
                        if ("0".equals(jsonObject.getString("code"))) {
                            Intent intent = new Intent();
                            intent.setAction("small_order_fresh");
                            sendBroadcast(intent);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            DefaultToast.shortToast(x.app(), "发货成功");
                        } else {
                            // On any other code the server's "message" field is shown. If that key
                            // is absent, getString throws and the catch block handles it.
                            DefaultToast.shortToast(x.app(), jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing "code" or "message" key ends here with a generic
                    // failure toast.
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Transport failure: the loading view is hidden and the shared server-error toast
                // is shown.
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

}
