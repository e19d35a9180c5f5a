/*
 * Runs a form for issuing an invoice to an individual: the buyer name is typed in, goods lines
 * come back from AddGoodDetailActivity, and an SMS verification code is sent to the mobile number
 * passed in the fragment arguments. goodsList is shared state. The adapter is built over it, so
 * adapter edits change it, and both the running total and the submit request read it directly.
 * Submitting checks the inputs, posts the lines as a JSON body, and on success opens
 * KaiPiaoSuccessActivity and resets the form.
 */
package com.jallatix.kaipiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.kaipiao.bean.FaPiaoDesBean;
import com.jallatix.kaipiao.bean.KaiPiaoBean;
import com.jallatix.kaipiao.bean.KaiPiaoResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CommonUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SendSmsTimerUtils;
import com.jallatix.utils.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonKaiPiaoFragment extends Fragment implements View.OnClickListener {
    private EditText et_head_name;
    private TextView tv_mobile;
    private TextView tv_perice;
    private TextView tv_send_code;
    private EditText et_verify_code;
    private TextView tv_kaipiao;
    private TextView tv_add_good_detail;
    private RecyclerView recyclerView;
    /**
     * The single backing list for the goods lines. Because GoodAdapter wraps this same list,
     * remove and addData on the adapter change it too.
     */
    private List<FaPiaoDesBean.DataBean.ListBean> goodsList = new ArrayList<>();
    /**
     * Stays null until the first non-empty result arrives in onActivityResult, which is the only
     * place it is created.
     */
    private GoodAdapter goodAdapter;
    /**
     * Rebuilt from zero on every refreshTotalPrice call rather than adjusted per change.
     */
    private double totalPrice;
    private LinearLayout loading_view;
    private NestedScrollView nestedscroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_kaipiao, null);
        tv_perice = (TextView) view.findViewById(R.id.tv_perice);
        tv_kaipiao = (TextView) view.findViewById(R.id.tv_kaipiao);
        tv_kaipiao.setOnClickListener(this);
        tv_send_code = (TextView) view.findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
        tv_add_good_detail = (TextView) view.findViewById(R.id.tv_add_good_detail);
        tv_add_good_detail.setOnClickListener(this);
        et_head_name = (EditText) view.findViewById(R.id.et_head_name);
        et_verify_code = (EditText) view.findViewById(R.id.et_verify_code);
        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);

        nestedscroll = (NestedScrollView) view.findViewById(R.id.nestedscroll);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView, which
        // is scrolled to the bottom after lines are added.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The mobile number comes only from the "mobile" argument. It is shown read-only and later
        // read back from tv_mobile as the SMS target in getYZM.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String mobile = bundle.getString("mobile");
            tv_mobile.setText(mobile);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled. The request code is not checked, and the "data" extra
        // is expected to hold a serialized list of goods lines.
        if (resultCode == 100) {
            List<FaPiaoDesBean.DataBean.ListBean> list = (List<FaPiaoDesBean.DataBean.ListBean>) data.getSerializableExtra("data");
            if (list != null && list.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // The first non-empty result builds the adapter and its delete listener. Later
                // results go through addData, which appends to goodsList through the adapter.
                if (goodsList.size() == 0) {
                    goodsList.addAll(list);
                    goodAdapter = new GoodAdapter(R.layout.item_fapiao_good_detail, goodsList);
                    recyclerView.setAdapter(goodAdapter);
                    // convert registers only tv_delete as a child click, so any child click
                    // removes that row and then recomputes the total.
                    goodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            goodAdapter.remove(position);
                            refreshTotalPrice();
                        }
                    });

                } else {
                    goodAdapter.addData(list);
                }
                // Scrolls to the bottom so the newly added lines are visible.
                nestedscroll.fullScroll(NestedScrollView.FOCUS_DOWN);
                refreshTotalPrice();
            }
        }
    }

    /**
     * Sums price × num over goodsList, counting an empty price or quantity as 0. For example,
     * lines (12.5, 2) and (3, empty) give 25.0 + 0, shown as "25.00". A non-numeric string makes
     * Double.valueOf throw.
     */
    private void refreshTotalPrice() {
        totalPrice = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            String price = goodsList.get(i).getPrice();
            String num = goodsList.get(i).getNum();
            if (TextUtils.isEmpty(price)) {
                price = "0";
            }
            if (TextUtils.isEmpty(num)) {
                num = "0";
            }
            double mul = Double.valueOf(price) * Double.valueOf(num);
            totalPrice += mul;
        }
        // The "0.00" pattern always shows two decimals, so an empty list displays "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String format = df.format(totalPrice);
        tv_perice.setText(format);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                getYZM();
                break;
            case R.id.tv_kaipiao:
                kaipiao();
                break;
            case R.id.tv_add_good_detail:
                // The lines picked there return through onActivityResult with result code 100.
                startActivityForResult(new Intent(getActivity(), AddGoodDetailActivity.class), 0);
                break;
        }
    }

    /**
     * Checks the name, then that at least one goods line exists, then the code. The first check
     * that fails shows a toast and returns before the loading view appears or anything is sent.
     */
    private void kaipiao() {
        if (TextUtils.isEmpty(et_head_name.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入姓名");
            return;
        }
        if (goodsList.size() == 0) {
            DefaultToast.shortToast(x.app(), "请添加商品明细");
            return;
        }
        if (TextUtils.isEmpty(et_verify_code.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入验证码");
            return;
        }

        // Every path of the callback below hides this overlay again.
        loading_view.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "login/shopinvoice/getShopInvoice.htm";
        KaiPiaoBean kaiPiaoBean = new KaiPiaoBean();
        kaiPiaoBean.setBuyername(et_head_name.getText().toString().trim());
        // Copies each goods line field by field into the request bean, keeping the values as the
        // strings the lines hold.
        List<KaiPiaoBean.DetailBean> detail = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            KaiPiaoBean.DetailBean detailBean = new KaiPiaoBean.DetailBean();
            detailBean.setGoodsname(goodsList.get(i).getGoodsname());
            detailBean.setNum(goodsList.get(i).getNum());
            detailBean.setPrice(goodsList.get(i).getPrice());
            detailBean.setSpbm(goodsList.get(i).getSpbm());
            detailBean.setSpec(goodsList.get(i).getSpec());
            detailBean.setHsbz(goodsList.get(i).getHsbz());
            detailBean.setTaxrate(goodsList.get(i).getTaxrate());
            detailBean.setUnit(goodsList.get(i).getUnit());
            detail.add(detailBean);
        }
        kaiPiaoBean.setDetail(detail);
        RequestParams requestParams = new RequestParams(url);
        // uuid and validateCode go as request parameters, while the bean goes as JSON in the body.
        requestParams.addParameter("uuid", User.uuid);
        requestParams.addParameter("validateCode", et_verify_code.getText().toString().trim());
        requestParams.setBodyContent(JSON.toJSON(kaiPiaoBean).toString());
        XUtilsHttp.CustomPost(10000, requestParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                    try {
                        KaiPiaoResultBean bean = JSON.parseObject(result, KaiPiaoResultBean.class);
                        int code = bean.getCode();
                        String message = bean.getMessage();
                        // Code 0 means success. The response data is forwarded as the "fpqqlsh"
                        // extra, and the title is read from the name field before it is cleared
                        // below.
                        if (code == 0) {
                            Intent intent = new Intent(getActivity(), KaiPiaoSuccessActivity.class);
                            intent.putExtra("fpqqlsh", bean.getData());
                            intent.putExtra("title", et_head_name.getText().toString());
                            startActivity(intent);
                            et_head_name.setText("");
                            et_verify_code.setText("");
                            // Clearing goodsList also empties the adapter's data. Setting the
                            // adapter again makes the RecyclerView redraw the empty list, and
                            // refreshTotalPrice puts the total back to "0.00".
                            goodsList.clear();
                            recyclerView.setAdapter(goodAdapter);
                            refreshTotalPrice();
                        } else {
                            DefaultToast.shortToastImage(getActivity(), message, 0);
                        }
                        loading_view.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "开票失败", 0);
                        loading_view.setVisibility(View.GONE);
                    }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server to send a verification code to the displayed mobile number, using the
     * session uuid.
     */
    private void getYZM() {
        String url = MyString.APP_SERVER_PATH + "login/account/getsmsvcode.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", tv_mobile.getText().toString().trim());
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The send counts as successful only when "true" occurs at index 1 or later in the
                // raw response text. For example, {"success":true} passes.
                if (result.indexOf("true") > 0) {
                    DefaultToast.shortToastImage(getActivity(), "发送成功,请注意查收", 1);

                    // Built with tv_send_code, 60000 and 1000 ms and two backgrounds. It is
                    // created and started only after a successful send.
                    SendSmsTimerUtils time = new SendSmsTimerUtils(tv_send_code, 60000, 1000,
                            R.drawable.shape_radius25_yellow, R.drawable.shape_radius25_dark);
                    time.start();
                } else {
                    DefaultToast.shortToast(getActivity(), "发送失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Draws each goods line and registers tv_delete as its child click target, which the
     * fragment's listener uses to remove rows.
     */
    private class GoodAdapter extends BaseQuickAdapter<FaPiaoDesBean.DataBean.ListBean, BaseViewHolder> {

        public GoodAdapter(int layoutResId, List<FaPiaoDesBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FaPiaoDesBean.DataBean.ListBean item) {
            // Names longer than 8 characters are cut to 8 plus "...", so "ABCDEFGHIJ" shows as
            // "ABCDEFGH...".
            String goodName = item.getGoodsname();
            if (goodName.length() > 8) {
                goodName = goodName.substring(0, 8) + "...";
            }
            String shuilv = "";
            try {
                // A rate that already contains "%" is shown unchanged. Otherwise it is parsed as a
                // number and formatted by CommonUtil.double2baifenhao, and if anything throws, the
                // rate text stays empty.
                if (item.getTaxrate().contains("%")) {
                    shuilv = item.getTaxrate();
                } else {
                    shuilv = CommonUtil.double2baifenhao(Double.valueOf(item.getTaxrate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The spec is shortened with the same 8-character rule as the name.
            String guige = item.getSpec();
            if (guige.length() > 8) {
                guige = guige.substring(0, 8) + "...";
            }
            helper.setText(R.id.tv_name, goodName)
                    .setText(R.id.tv_price, "¥" + item.getPrice())
                    .setText(R.id.tv_shuilv, "税率：" + shuilv)
                    .setText(R.id.tv_count, "数量：" + item.getNum())
                    .setText(R.id.tv_guige, "规格：" + guige);
            helper.addOnClickListener(R.id.tv_delete);
        }
    }
}
