/*
 * The buyer grades and comments on each product of one order, and all evaluations are posted in a
 * single form request. The order arrives as a serialized bean under the "bean" extra. Three
 * parallel lists (marks, productIds, grades) are sized to the order's detail list and indexed by
 * adapter position, and the adapter callbacks overwrite entries as the user rates or types. Submit
 * sends the lists as repeated parameters plus uuid and orderId. On success it sends two local
 * broadcasts and finishes; a response mentioning the session parameter opens the login screen
 * instead.
 */
package com.jallatix.buyerorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.buyerorder.adapter.EvaluateAdapter;
import com.jallatix.buyerorder.model.DingDanBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EvaluateActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Button submitBtn;
    private EvaluateAdapter adapter;
    private DingDanBean.ResultlistBean bean;
    /**
     * The three lists must keep the length and order of bean.getDetails(), because submit reads
     * them with one shared index.
     */
    private List<String> marks = new ArrayList<>();  // 评价内容
    private List<String> productIds = new ArrayList<>(); // 商品id
    private List<String> grades = new ArrayList<>(); // 商品评级
    private String orderId;
    private LinearLayout loadingView;
    private InputMethodManager imm;

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void init(Bundle arg0) {

    }

    @Override
    protected void initView() {
        //获取输入法管理器，为了隐藏键盘用的
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        top_nav1_title = findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("订单评价");
        top_nav1_back = findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // The extra must hold a ResultlistBean, since its details are read immediately below to
        // size the lists.
        bean = (DingDanBean.ResultlistBean) getIntent().getSerializableExtra("bean");
        // Each product starts with an empty comment and grade "1", the same code a five-star
        // rating maps to. An item the user never rates is therefore sent with the top grade.
        for (int i = 0; i < bean.getDetails().size(); i++) {
            marks.add(i, "");
            productIds.add(i, bean.getDetails().get(i).getProductId());
            grades.add(i, "1");
        }

        orderId = bean.getOrderId();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submitBtn = (Button) findViewById(R.id.submit_comment);
        loadingView = findViewById(R.id.loading_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EvaluateAdapter(this);
        adapter.setDatas(bean.getDetails());
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new EvaluateAdapter.MyItemClickListener() {
            @Override
            public void onItemRateClick(RatingBar view, float num, int position) {
                // The float rating is truncated. For example, 4.5 becomes 4 and maps to "2", and
                // 1.5 becomes 1 and maps to "3". Only exactly 5 gives "1", and 0 or 1 give "3".
                int number = (int) num;
                if (number <= 1) {
                    grades.set(position, "3");
                } else if (number == 5) {
                    grades.set(position, "1");
                } else {
                    grades.set(position, "2");
                }
            }

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemTextClick(String text, int position) {
                // The latest text for a position replaces the earlier one; only the final value is
                // sent.
                marks.set(position, text);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                String url = MyString.APP_SERVER_PATH + "login/neworder/evduation.htm";
                RequestParams params = new RequestParams(url);
                params.addParameter("uuid", User.uuid);
                // Each product contributes one grades, one marks and one productIds value in the
                // same pass, so the i-th value of each key belongs to the same product.
                for (int i = 0; i < grades.size(); i++) {
                    params.addParameter("grades", grades.get(i));
                    params.addParameter("marks", marks.get(i));
                    params.addParameter("productIds", productIds.get(i));
                }
                params.setHeader("Content-Type", "application/x-www-form-urlencoded");
                params.addParameter("orderId", orderId);
                XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Logger.getLogger(getClass()).d("onError result=%s", ex);
                        // On failure the spinner is hidden and the screen stays open, so the user
                        // can submit again.
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.shortToast(EvaluateActivity.this, "评价失败");
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Logger.getLogger(getClass()).d("result=%s", result);
                        Logger.getLogger(getClass()).d("params=%s", params.toString());
                        loadingView.setVisibility(View.GONE);
                        // This text check runs before JSON parsing. Such a response opens login
                        // and returns without finishing, so the evaluation screen remains
                        // underneath.
                        if (result.indexOf("sessionId参数") >= 0) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only code "0" counts as success. The two local broadcasts let other
                            // screens refresh before this one closes. Any other code shows the
                            // failure toast and keeps the screen open.
                            if ("0".equals(jsonObject.getString("code"))) {
                                DefaultToast.shortToast(EvaluateActivity.this, "评价成功");
                                Intent evaluateIntent = new Intent();
                                evaluateIntent.setAction("yiwugo_pay_success");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(evaluateIntent);
                                Intent refreshIntent = new Intent();
                                refreshIntent.setAction("goods_kuaiditong_modify");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(refreshIntent);
                                finish();
                            } else {

                                DefaultToast.shortToast(EvaluateActivity.this, "评价失败");

                            }
                        } catch (JSONException e) {
                            // A response that isn't valid JSON only prints the stack trace: the
                            // spinner is already hidden, no toast appears, and the screen stays
                            // open.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // imm is null until initView assigns it, so this guard covers a resume before the view is
        // set up.
        if (imm != null) {
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imm != null) {
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
