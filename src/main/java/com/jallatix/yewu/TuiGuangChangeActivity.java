/*
 * Edits the product ids of one category-page promotion. onCreate reads the record id and a
 * comma-joined productIds string from the intent and spreads the ids over two input fields. submit
 * requires the first field, joins the two fields back with a comma and posts them with the id and
 * the uuid. On a success code it returns result code 100 and closes; on any other code it stays
 * open and shows the server message.
 */
package com.jallatix.yewu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class TuiGuangChangeActivity extends MBaseActivity implements View.OnClickListener {
    private ImageButton top_back;
    private TextView tv_title, tv_submit;
    private LinearLayout loading_view;
    private EditText et1, et2;
    private String id, productIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuiguang_change);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("分类页推广");
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);

        id=getIntent().getStringExtra("id");
        productIds=getIntent().getStringExtra("productIds");
        // Only the first two comma parts are used. "12,34" puts 12 in et1 and 34 in et2, and
        // "12,34,56" drops 56. "12," splits to a single element, so neither field is filled.
        if(productIds!=null&&productIds.contains(",")){
            String[] split = productIds.split(",");
            if(split!=null&&split.length>1){
                et1.setText(split[0]);
                et2.setText(split[1]);
            }
        }else{
            // With no comma the whole string goes into et1 and et2 stays empty.
            et1.setText(productIds);
        }
    }

    private void submit() {
        if(TextUtils.isEmpty(et1.getText().toString())){

            DefaultToast.shortToast(x.app(),"请填写商品ID，第一个必填。");
            return;
        }

        // If the second field is empty only the first id is sent, such as "12"; otherwise both are
        // sent as "12,34".
        String ids="";
        if(TextUtils.isEmpty(et2.getText().toString())){
            ids=et1.getText().toString();

        }else{
            ids=et1.getText().toString()+","+et2.getText().toString();
        }
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("productIds", ids);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post("https://work.market.example/keyword/producttypeKeywords/update.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    loading_view.setVisibility(View.GONE);

                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // The server message is shown for every parsed reply, on success and on
                    // failure alike.
                    DefaultToast.shortToast(x.app(),bean.getMsg());
                    if(bean.getCode()==1){
                        // Result code 100 with an empty intent tells the caller that the ids were
                        // updated before this screen closes.
                        setResult(100,new Intent());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // On a network failure the screen stays open with the entered ids, so the user can
                // submit again.
                DefaultToast.shortToast(x.app(),"提交失败，请检查商品ID或重试");
            }
        });

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.top_back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }
}
