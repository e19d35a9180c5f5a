/*
 * Collects a company's invoice details and a list of goods, shows their total, sends an SMS code,
 * and submits the invoice. Goods come back from AddGoodDetailActivity as a serialized list under
 * result code 100 and are appended to goodsList. Every addition or deletion recomputes the total.
 * kaipiao checks the required fields, builds a KaiPiaoBean JSON body from the form and goods, and
 * posts it with the SMS code. On success it opens KaiPiaoSuccessActivity and clears the form and
 * the list. getYZM sends a code to the mobile number passed in the fragment arguments and starts a
 * countdown on the send button.
 */
package com.jallatix.kaipiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public class CompanyKaiPiaoFragment extends Fragment implements View.OnClickListener {
    private EditText et_head_name, et_nashuinumber, et_address, et_phone, et_bank_name, et_bank_number, et_beizhu, et_verify_code;
    private TextView tv_perice, tv_kaipiao, tv_add_good_detail, tv_send_code, tv_mobile;
    private LinearLayout ll_more, ll_show, loading_view;
    /**
     * Whether the optional section ll_more is expanded; starts false and is flipped on each tap of
     * ll_show.
     */
    private boolean isMore;
    private RecyclerView recyclerView;
    /**
     * Created when the first batch of goods arrives while goodsList is empty.
     */
    private GoodAdapter goodAdapter;
    private ImageView iv_arrow;

    private List<FaPiaoDesBean.DataBean.ListBean> goodsList = new ArrayList<>();
    private NestedScrollView nestedscroll;
    /**
     * Rebuilt from zero on every refreshTotalPrice call, never updated incrementally.
     */
    private double totalPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_kaipiao, null);
        tv_perice = view.findViewById(R.id.tv_perice);
        tv_kaipiao = view.findViewById(R.id.tv_kaipiao);
        tv_kaipiao.setOnClickListener(this);
        tv_send_code = view.findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
        tv_add_good_detail = view.findViewById(R.id.tv_add_good_detail);
        tv_add_good_detail.setOnClickListener(this);

        et_head_name = view.findViewById(R.id.et_head_name);
        et_nashuinumber = view.findViewById(R.id.et_nashuinumber);
        et_address = view.findViewById(R.id.et_address);
        et_phone = view.findViewById(R.id.et_phone);
        et_bank_name = view.findViewById(R.id.et_bank_name);
        et_bank_number = view.findViewById(R.id.et_bank_number);
        et_verify_code = view.findViewById(R.id.et_verify_code);
        et_beizhu = view.findViewById(R.id.et_beizhu);
        tv_mobile = view.findViewById(R.id.tv_mobile);

        ll_more = view.findViewById(R.id.ll_more);
        ll_show = view.findViewById(R.id.ll_show);
        ll_show.setOnClickListener(this);
        loading_view = view.findViewById(R.id.loading_view);

        iv_arrow = view.findViewById(R.id.iv_arrow);
        nestedscroll = view.findViewById(R.id.nestedscroll);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The mobile shown here is what getYZM later sends for the SMS code; with no arguments the
        // field stays empty.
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
        if (resultCode == 100) {
            // Unchecked cast: the "data" extra must hold a list of ListBean. A missing or empty
            // list returns without changing anything.
            List<FaPiaoDesBean.DataBean.ListBean> addgoodsList = (List<FaPiaoDesBean.DataBean.ListBean>) data.getSerializableExtra("data");
            if (addgoodsList == null || addgoodsList.size() == 0) return;

            recyclerView.setVisibility(View.VISIBLE);
            // While the list is empty (first batch, or after a successful submission) a new
            // adapter is built; otherwise the batch is appended to the existing one.
            if (goodsList.size() == 0) {
                goodsList.clear();
                goodsList.addAll(addgoodsList);
                goodAdapter = new GoodAdapter(R.layout.item_fapiao_good_detail, goodsList);
                recyclerView.setAdapter(goodAdapter);

                goodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // tv_delete is the only child view registered by the adapter, so any child
                        // click here removes that row; the total is then recomputed.
                        goodAdapter.remove(position);
                        refreshTotalPrice();
                    }
                });
            } else {
                goodAdapter.addData(addgoodsList);
            }
            // Scrolls to the bottom so the newly added rows and the updated total are in view.
            nestedscroll.fullScroll(NestedScrollView.FOCUS_DOWN);
            refreshTotalPrice();
        }
    }

    /**
     * Sums price times num over all goods, with empty strings treated as 0. Example: rows (price
     * "12.5", num "2") and (price "3", num "") give 25.0 + 0 = 25.0, shown as "25.00".
     */
    private void refreshTotalPrice() {
        totalPrice = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            String price = goodsList.get(i).getPrice();
            String count = goodsList.get(i).getNum();
            if (TextUtils.isEmpty(price)) price = "0";
            if (TextUtils.isEmpty(count)) count = "0";
            double oneGoodTotalPrice = Double.valueOf(price) * Double.valueOf(count);
            totalPrice += oneGoodTotalPrice;
        }
        // The "0.00" pattern always shows two decimals, e.g. 7.1 becomes "7.10".
        String format = new DecimalFormat("0.00").format(totalPrice);
        tv_perice.setText(format);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_show:
                if (isMore) {
                    ll_more.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.tianjiachanpin_arrow_down);
                } else {
                    ll_more.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.tianjiachanpin_arrow_up);
                }
                isMore = !isMore;
                break;
            case R.id.tv_kaipiao:
                kaipiao();
                break;
            case R.id.tv_send_code:
                getYZM();
                break;
            case R.id.tv_add_good_detail:
                Intent intent = new Intent(getActivity(), AddGoodDetailActivity.class);
                // The request code is not checked; onActivityResult reacts only to result code
                // 100.
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * The required fields are checked in order: title, tax number, at least one good, SMS code.
     * The first failure shows a toast and stops before any request. The optional phone, bank and
     * address fields are set only when non-empty.
     */
    private void kaipiao() {
        if (TextUtils.isEmpty(et_head_name.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入发票抬头");
            return;
        }
        if (TextUtils.isEmpty(et_nashuinumber.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请填写纳税人识别号");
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

        loading_view.setVisibility(View.VISIBLE);

        String url_interface = MyString.APP_SERVER_PATH + "login/shopinvoice/getShopInvoice.htm";

        KaiPiaoBean kaiPiaoBean = new KaiPiaoBean();
        kaiPiaoBean.setBuyername(et_head_name.getText().toString().trim());
        if (!TextUtils.isEmpty(et_phone.getText().toString())) // 手机号 非必须
            kaiPiaoBean.setTelephone(et_phone.getText().toString().trim());
        if (!TextUtils.isEmpty(et_bank_name.getText().toString()))// 开户行帐号 非必须
            kaiPiaoBean.setAccount(et_bank_name.getText().toString().trim() + " " + et_bank_number.getText().toString().trim());
        if (!TextUtils.isEmpty(et_address.getText().toString()))// 地址 非必须
            kaiPiaoBean.setAddress(et_address.getText().toString().trim());

        kaiPiaoBean.setTaxnum(et_nashuinumber.getText().toString().trim());

        // Each good is copied field by field into a DetailBean, so the body carries the values
        // exactly as held in goodsList.
        List<KaiPiaoBean.DetailBean> detailBeans = new ArrayList<>();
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
            detailBeans.add(detailBean);
        }
        kaiPiaoBean.setDetail(detailBeans);

        // uuid and the SMS code travel as request parameters, while the invoice itself goes as a
        // JSON body.
        RequestParams params = new RequestParams(url_interface);
        params.addParameter("uuid", User.uuid);
        params.addParameter("validateCode", et_verify_code.getText().toString().trim());
        params.setBodyContent(JSON.toJSON(kaiPiaoBean).toString());

        XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // A response that cannot be parsed lands in the catch below, which shows a generic
                // failure toast and hides the loading view.
                try {
                    KaiPiaoResultBean kaiPiaoResultBean = JSON.parseObject(result, KaiPiaoResultBean.class);
                    int code = kaiPiaoResultBean.getCode();
                    String message = kaiPiaoResultBean.getMessage();

                    if (code == 0) {
                        Intent intent = new Intent(getActivity(), KaiPiaoSuccessActivity.class);
                        intent.putExtra("fpqqlsh", kaiPiaoResultBean.getData());
                        // The title is read here, before the field is cleared below; reversing the
                        // order would pass an empty title.
                        intent.putExtra("title", et_head_name.getText().toString());
                        startActivity(intent);

                        et_head_name.setText("");
                        et_nashuinumber.setText("");
                        et_address.setText("");
                        et_phone.setText("");
                        et_bank_name.setText("");
                        et_bank_number.setText("");
                        et_beizhu.setText("");
                        et_verify_code.setText("");

                        // Reattaching the adapter makes the list redraw from the now empty
                        // goodsList, and the total drops to "0.00".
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

    private void getYZM() {
        String url_interface = MyString.APP_SERVER_PATH + "login/account/getsmsvcode.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", tv_mobile.getText().toString().trim());
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url_interface, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Success is judged from the raw text: "true" must appear after the first
                // character, so a response that starts with "true" counts as a failure.
                if (result.indexOf("true") > 0) {
                    DefaultToast.shortToastImage(getActivity(), "发送成功,请注意查收", 1);
                    // Counts down 60000 ms in 1000 ms ticks on the send button, using the two
                    // drawables given for its states.
                    SendSmsTimerUtils sendsms_timer = new SendSmsTimerUtils(
                            tv_send_code,
                            60000,
                            1000,
                            R.drawable.shape_radius25_yellow,
                            R.drawable.shape_radius25_dark);
                    sendsms_timer.start();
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

    private class GoodAdapter extends BaseQuickAdapter<FaPiaoDesBean.DataBean.ListBean, BaseViewHolder> {

        public GoodAdapter(int layoutResId, List<FaPiaoDesBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FaPiaoDesBean.DataBean.ListBean item) {
            String name = item.getGoodsname();
            // Names longer than 8 characters are cut to their first 8 followed by "...", e.g. a
            // 10-character name shows 8 characters and "...".
            if (name.length() > 8) name = item.getGoodsname().substring(0, 8) + "...";

            // Same tax-rate formatting as the goods picker: left empty if the rate is null or not
            // numeric.
            String taxrate = "";
            try {
                if (item.getTaxrate().contains("%")) {
                    taxrate = item.getTaxrate();
                } else {
                    taxrate = CommonUtil.double2baifenhao(Double.valueOf(item.getTaxrate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String guige = item.getSpec();
            // The spec is shortened the same way as the name, to 8 characters plus "...".
            if (guige.length() > 8) guige = item.getSpec().substring(0, 8) + "...";

            helper.setText(R.id.tv_name, name)
                    .setText(R.id.tv_price, "¥" + item.getPrice())
                    .setText(R.id.tv_shuilv, "税率：" + taxrate)
                    .setText(R.id.tv_count, "数量：" + item.getNum())
                    .setText(R.id.tv_guige, "规格：" + guige);

            // Only the delete button is registered, and the fragment's listener treats any child
            // click as removal of that row.
            helper.addOnClickListener(R.id.tv_delete);

        }
    }
}
