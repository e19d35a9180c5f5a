/*
 * Shows a return address handed in through the intent and, when the submit button is clicked,
 * sends the order id and that address's id to the server in one GET request. The activity relies
 * on the base class to call its hooks: init reads the "orderId" and "address" extras, initView
 * binds the views, initData fills them from the address, and initListener wires the button to
 * submitData. initData writes to the views that initView assigns, so initView must run first. The
 * server reply decides the outcome. A login prompt opens the login screen, a body that is too
 * short or a network error closes the screen, code 0 returns result 1006 and closes it, and any
 * other code shows the server message and leaves the screen open.
 */
package com.jallatix.buyerorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.crowdfunding.model.address;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 显示并提交买家选择的退货地址
 */
public class CancelOrderAfterShipAddressActivity extends BaseActivity {

    private LinearLayout loadingView;
    private TextView cityTv,addressTv,nameTv,mobileTv;
    private Button submitBtn;

    /**
     * Comes from the intent's "address" extra and is read by both initData and submitData without
     * a null check, so the caller must always supply it.
     */
    private address addressBean;
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order_after_select_address;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        // The extra is cast to address, so the caller must put an instance of that class under the
        // key "address".
        addressBean = (address)getIntent().getSerializableExtra("address");
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("退货地址");
        loadingView = (LinearLayout)findViewById(R.id.loading_view);
        cityTv = (TextView)findViewById(R.id.textView110);
        addressTv = (TextView)findViewById(R.id.textView111);
        nameTv = (TextView)findViewById(R.id.textView113);
        mobileTv = (TextView)findViewById(R.id.textView115);
        submitBtn= (Button)findViewById(R.id.button9);
    }

    @Override
    protected void initData() {
        // getAll fills the region line, and the street address, receiver and phone follow in the
        // views bound by initView.
        cityTv.setText(addressBean.getAll());
        addressTv.setText(addressBean.getAddress());
        nameTv.setText(addressBean.getReceiveName());
        //没有手机号时显示固定电话
        if(addressBean.getMobile().length()==0){
            // Only an empty mobile string falls back to the fixed phone, because getMobile() is
            // dereferenced before the test.
            mobileTv.setText(addressBean.getPhone());
        }else {
            mobileTv.setText(addressBean.getMobile());
        }
    }
    private void submitData() {
        String url = MyString.APP_SERVER_PATH + "login/order/refund_order_after_ship.htm";
        // The loading view is hidden again only on the path that parses a reply; the error paths
        // close the activity instead.
        loadingView.setVisibility(View.VISIBLE);

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("orderId",orderId);
        maps.put("addressId",addressBean.getAid());
        maps.put("uuid", User.uuid);
        // remark is always sent empty, and status is the fixed literal "9".
        maps.put("remark", "");
        maps.put("status", "9");


        XUtilsHttp.Get(url, maps, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The server signals a missing session by putting this text in the body. The user
                // is sent to login with isFromMain set to false, and this screen closes with a
                // left-slide animation.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(),"请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                // A body shorter than 10 characters is treated as a server error. For example, an
                // empty body of length 0 shows the error toast and closes the screen.
                if (result == null || result.length() < 10) {
                    DefaultToast.showSeverErrorToast(x.app());
                    finish();
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // On code 0 the caller gets result code 1006 with an empty intent. On any other
                // code the server message is shown and the screen stays open with the loader
                // hidden, so the user can submit again.
                if (defaultResultBean.getCode()==0){
                    DefaultToast.shortToastImage(x.app(),"操作成功！",1);
                    setResult(1006,new Intent());
                    finish();
                }else {
                    DefaultToast.shortToastImage(x.app(),defaultResultBean.getMessage(),2);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request closes the screen instead of allowing a retry.
                DefaultToast.showSeverErrorToast(x.app());
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void initListener() {
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });
    }


}
