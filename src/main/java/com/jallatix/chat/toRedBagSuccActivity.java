/*
 * Shows one red packet's details for the tid passed in the launching intent. onCreate binds the
 * text views and starts a GET request with the tid and the user's uuid. A response that holds a
 * session marker opens LoginActivity; otherwise fastjson parses it, and setData shows it when its
 * code is 0 or a toast reports its message. The loading view stays visible until the request
 * succeeds or fails.
 */
package com.jallatix.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.model.RedBagBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class toRedBagSuccActivity extends BaseActivity {


    private TextView priceTv, jiaoyiliushuiTv, jiaoyileixingTv, remarkTv, timeTv;
    private String tid;
    private RedBagBean redBagBean;
    private LinearLayout loadingView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bag_succ_layout);
        tid = getIntent().getStringExtra("tid");
        TextView top_title = findViewById(R.id.layout_top_title);
        top_title.setText("红包详情");
        loadingView = findViewById(R.id.loading_view);
        priceTv = findViewById(R.id.textView202);
        jiaoyiliushuiTv = findViewById(R.id.textView204);
        jiaoyileixingTv = findViewById(R.id.textView205);
        remarkTv = findViewById(R.id.textView206);
        timeTv = findViewById(R.id.textView207);
        getData();
    }

    /**
     * Called only after a response has parsed with code 0, so redBagBean and its data are set.
     * Each field fills a labelled format string.
     */
    private void setData(){
        priceTv.setText(String.format("¥ %s",AmountUtils.changeF2Y(redBagBean.getData().getTradeAmount() ) ));
        jiaoyiliushuiTv.setText(String.format("交易流水号：%s",redBagBean.getData().getTid() ) );
        jiaoyileixingTv.setText(String.format("交易类型：%s",redBagBean.getData().getTradeCodeName() ) );
        remarkTv.setText(String.format("商家留言：%s",redBagBean.getData().getMemo() ) );

        // Shows only the date: the yyyyMMddHHmmss creation time is reduced to yyyy-MM-dd.
        timeTv.setText(String.format("发起时间：%s",  DateUtils.parseToStrDate(  redBagBean.getData().getCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd")  ) );
    }


    private void getData(){
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        // The uuid is read from the static User field when the request is built.
        map.put("tid", tid );
        map.put("uuid", User.uuid );
        XUtilsHttp.Get("https://cashier.shop.example/shopRedEnvelope/get",  map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                // A body containing this session text calls for a login: it is not parsed, and
                // LoginActivity opens over this screen, which stays open.
                if ( s.indexOf("sessionId参数") > -1 ){
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else {
                    redBagBean = JSON.parseObject(s,RedBagBean.class);
                    if ( redBagBean.getCode() == 0 )
                        setData();
                    else
                        DefaultToast.shortToastImage(x.app(), redBagBean.getMessage(), 0);
                }

                // Hidden on every success path, including the login redirect and the error toast.
                loadingView.setVisibility(View.GONE);
            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // A failure only hides the loading view after the base callback runs, so the text
                // views keep whatever the layout gave them.
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
