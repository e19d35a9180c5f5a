/*
 * Lets the user review the draft products held by YudanDBUtils, enter freight and either a
 * discount or a markup, see the final price, and submit the pre-order. getData rebuilds the list
 * from the local store and maps each product and its spec rows into display beans for
 * YudanProAdapter. It also reads the item count and goods total. setFinalPrice recomputes the
 * shown price whenever an input or the radio choice changes. submitYudan validates the inputs and
 * posts the JSON from getSubmitJson together with the user's uuid. On success it opens
 * YudanSuccActivity and posts EventBus strings, and a posted "yudan_change" from anywhere makes
 * this screen reload.
 */
package com.jallatix.yudan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;
import com.jallatix.yudan.bean.YudanManageListBean;
import com.jallatix.yudan.bean.YudanSubmitBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class YudanSureActivity extends MBaseActivity implements View.OnClickListener {

    private TextView top_nav1_title;
    private Button top_nav1_search;
    private RecyclerView recycler_pro;
    private YudanProAdapter proAdapter;
    private TextView tv_price_pro;
    private EditText et_yunfei;
    private EditText et_rb_price;
    private RadioGroup rgp;
    private TextView tv_price1;
    private TextView tv_price2;
    private TextView tv_ok;
    private LinearLayout loading_view;
    /**
     * Snapshot of the local store, refilled by each getData and read again by getSubmitJson, so
     * submission sends what was last loaded rather than re-reading the store.
     */
    private List<YudanDB.YudanAddedProBean> allProducts = new ArrayList<>();
    /**
     * Item count from getAllCountAndPrice index 0, passed on to the success screen.
     */
    private long totalCount;
    /**
     * Goods total as a yuan string, "0" until loaded; setFinalPrice and submitYudan parse it with
     * Double.valueOf, so it must stay numeric text.
     */
    private String total_yuan = "0";


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new Intent, then the products are
        // reloaded.
        setIntent(intent);
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yudan_sure);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        top_nav1_title = (TextView) findViewById(R.id.layout_top_title);
        top_nav1_title.setText("确认预单");
        top_nav1_search = (Button) findViewById(R.id.layout_top_compalin);
        top_nav1_search.setText("修改");
        top_nav1_search.setVisibility(View.VISIBLE);
        top_nav1_search.setOnClickListener(this);
        tv_price_pro = (TextView) findViewById(R.id.tv_price_pro);
        et_yunfei = (EditText) findViewById(R.id.et_yunfei);
        et_rb_price = (EditText) findViewById(R.id.et_rb_price);
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
        tv_price2 = (TextView) findViewById(R.id.tv_price2);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        rgp = (RadioGroup) findViewById(R.id.rgp);
        // The sign of the adjustment depends on which button is checked, so a change updates the
        // hint and recomputes the price.
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_youhui){
                    et_rb_price.setHint("请填写优惠金额");
                }else if(checkedId==R.id.rb_zhangjia){
                    et_rb_price.setHint("请填写加价金额");
                }
                setFinalPrice();
            }
        });
        recycler_pro = (RecyclerView) findViewById(R.id.recycler_pro);
        recycler_pro.setLayoutManager(new LinearLayoutManager(this));
        // Data is loaded before registering; the registration is paired with the unregister in
        // onDestroy so EventBus drops its reference to this screen.
        getData();
        //订阅
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every String posted on EventBus, on the main thread; only "yudan_change" triggers a
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshYudan(String msg) {
        if(TextUtils.equals("yudan_change",msg)){
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
    }

    private void getData(){
        allProducts.clear();
        List<YudanDB.YudanAddedProBean> allProducts_add = YudanDBUtils.getAllProducts();
        if(allProducts_add!=null){
            allProducts.addAll(allProducts_add);
        }
        // An empty store closes the screen, so everything below can assume at least one product.
        if(allProducts.size()==0){
            finish();
            return;
        }
        // Builds display beans from the stored products; each spec row's totalPrice is quantity
        // times unitPrice in unitPrice's own unit, e.g. 3 × 250 = 750.
        List<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean> preOrderDetailBos;
        preOrderDetailBos = new ArrayList<>();
        for(int i=0;i<allProducts.size();i++){
            YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean proBean;
            proBean = new YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean();
            proBean.setProductName(allProducts.get(i).getProductName());
            proBean.setProductImage(allProducts.get(i).getProductImg());
            List<YudanDB.YudanAddedProBean.DetailParamBean> tempdetailParamBeans = allProducts.get(i).getDetailParamBeans();
            List<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean.PreOrderDetailDatasBean> detailParams = new ArrayList<>();
            for(int j=0;j<tempdetailParamBeans.size();j++){
                YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean.PreOrderDetailDatasBean detailParam = new YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean.PreOrderDetailDatasBean();
                detailParam.setQuantity(tempdetailParamBeans.get(j).getQuantity());
                detailParam.setProductPropertyPic(tempdetailParamBeans.get(j).getProductPic());
                detailParam.setProductProperty(tempdetailParamBeans.get(j).getProperty());
                detailParam.setUnitPrice(tempdetailParamBeans.get(j).getUnitPrice());
                detailParam.setTotalPrice(detailParam.getQuantity()*detailParam.getUnitPrice());
                detailParams.add(detailParam);
            }
            proBean.setPreOrderDetailDatas(detailParams);
            preOrderDetailBos.add(proBean);
        }
        // A fresh adapter is created on each reload rather than updating the old one.
        proAdapter = new YudanProAdapter(R.layout.item_yudan_sure_pro,preOrderDetailBos);
        recycler_pro.setAdapter(proAdapter);
        // Index 0 holds the item count and index 1 the goods total, which changeF2Y turns into the
        // string kept in total_yuan; an empty list leaves the previous values in place.
        List<Long> countAndPrice = YudanDBUtils.getAllCountAndPrice();
        if(countAndPrice.size()>0){
            total_yuan = AmountUtils.changeF2Y(countAndPrice.get(1));
            tv_price_pro.setText(total_yuan);
            totalCount = countAndPrice.get(0);
        }
        // One watcher serves both inputs, and only afterTextChanged acts, so every edit recomputes
        // the total.
        TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setFinalPrice();
            }
        };
        et_yunfei.addTextChangedListener(priceWatcher);
        et_rb_price.addTextChangedListener(priceWatcher);
        // Runs once after loading so the total is shown before any input.
        setFinalPrice();
    }

    /**
     * Empty or unparsable inputs count as 0. The result is goods total plus freight, minus the
     * adjustment when the discount button is checked and plus it otherwise, including when nothing
     * is checked. For example, total "100.00", freight 8 and adjustment 5 give 103.00 as a
     * discount and 113.00 as a markup. tv_price1 later supplies the sell total for submission.
     */
    private void setFinalPrice(){
        double ret_price;
        double price_ft = 0;
        double price_rb = 0;
        try {
            if(!TextUtils.isEmpty(et_yunfei.getText().toString())){
                price_ft = Double.valueOf(et_yunfei.getText().toString());
            }
        } catch (NumberFormatException e) {
            price_ft = 0;
        }
        try {
            if(!TextUtils.isEmpty(et_rb_price.getText().toString())){
                price_rb = Double.valueOf(et_rb_price.getText().toString());
            }
        } catch (NumberFormatException e) {
            price_rb = 0;
        }
        ret_price = Double.valueOf(total_yuan)+price_ft;
        if(rgp.getCheckedRadioButtonId()==R.id.rb_youhui){
            ret_price = ret_price - price_rb;
        }else{
            ret_price = ret_price + price_rb;
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
        String price = decimalFormat.format(ret_price);//返回的是String类型
        tv_price1.setText(price);
        tv_price2.setText(price);
    }

    /**
     * Non-numeric text, as judged by MyString.isNumeric2, counts as 0. The adjustment is sent
     * signed, negative for a discount and positive for a markup, so a discount of 5 becomes "-5.0"
     * before changeY2F.
     */
    private String getSubmitJson(){
        YudanSubmitBean submitBean = new YudanSubmitBean();
        double price_yhrb = 0;
        if(MyString.isNumeric2(et_rb_price.getText().toString())){
            price_yhrb = Double.valueOf(et_rb_price.getText().toString());
        }else{
            price_yhrb = 0;
        }
        //设置优惠价格
        if(rgp.getCheckedRadioButtonId()==R.id.rb_youhui){
            price_yhrb = -price_yhrb;
        }
        submitBean.setDiscount(Long.valueOf(AmountUtils.changeY2F(price_yhrb+"")));
        double price_ft = 0;
        if(MyString.isNumeric2(et_yunfei.getText().toString())){
            price_ft = Double.valueOf(et_yunfei.getText().toString());
        }else{
            price_ft = 0;
        }
        submitBean.setFreight(Long.valueOf(AmountUtils.changeY2F(price_ft+"")));
        // The goods total and the displayed final price are both converted with changeY2F; the
        // sell fee comes from tv_price1's text, which getData has already filled through
        // setFinalPrice.
        submitBean.setTotalConferFee(Long.valueOf(AmountUtils.changeY2F(total_yuan)));
        submitBean.setTotalSellFee(Long.valueOf(AmountUtils.changeY2F(tv_price1.getText().toString())));
        List<YudanSubmitBean.PreOrderDetailsBean> preOrderDetails = new ArrayList<>();
        for(int i=0;i<allProducts.size();i++){
            YudanSubmitBean.PreOrderDetailsBean detailsBean = new YudanSubmitBean.PreOrderDetailsBean();
            detailsBean.setProductId(Long.valueOf(allProducts.get(i).getProductId()));
            List<YudanSubmitBean.PreOrderDetailsBean.DetailParamBean> detailParam = new ArrayList<>();
            List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = allProducts.get(i).getDetailParamBeans();
            for(int j=0;j<detailParamBeans.size();j++){
                YudanSubmitBean.PreOrderDetailsBean.DetailParamBean detail = new YudanSubmitBean.PreOrderDetailsBean.DetailParamBean();
                detail.setProperty(detailParamBeans.get(j).getProperty());
                // Empty spec names and SKU codes are replaced with "", so each key is present in
                // the JSON rather than null.
                if(TextUtils.isEmpty(detailParamBeans.get(j).getSpecificationNameOne())){
                    detail.setSpecificationNameOne("");
                }else{
                    detail.setSpecificationNameOne(detailParamBeans.get(j).getSpecificationNameOne());
                }
                if(TextUtils.isEmpty(detailParamBeans.get(j).getSpecificationNameTwo())){
                    detail.setSpecificationNameTwo("");
                }else{
                    detail.setSpecificationNameTwo(detailParamBeans.get(j).getSpecificationNameTwo());
                }
                if(TextUtils.isEmpty(detailParamBeans.get(j).getSkuCode())){
                    detail.setSkuCode("");
                }else{
                    detail.setSkuCode(detailParamBeans.get(j).getSkuCode());
                }
                // A spec row without its own picture falls back to the product image.
                if(TextUtils.isEmpty(detailParamBeans.get(j).getProductPic())){
                    detail.setProductPic(allProducts.get(i).getProductImg());
                }else{
                    detail.setProductPic(detailParamBeans.get(j).getProductPic());
                }

                detail.setQuantity(detailParamBeans.get(j).getQuantity());
                detail.setUnitPrice(detailParamBeans.get(j).getUnitPrice());
                detailParam.add(detail);
            }
            detailsBean.setDetailParam(detailParam);
            preOrderDetails.add(detailsBean);
        }
        submitBean.setPreOrderDetails(preOrderDetails);
        // fastjson turns the bean into a JSON tree, and toString gives the string sent as the
        // "str" parameter.
        return JSON.toJSON(submitBean).toString();
    }

    private void submitYudan(){
        if(allProducts.size()==0){
            DefaultToast.shortToast(x.app(),"你还没有添加商品，赶快去添加吧。");
            return;
        }
        if(!TextUtils.isEmpty(et_yunfei.getText().toString())){
            // Freight is compared after changeY2F conversion against 999999.
            if(Long.valueOf(AmountUtils.changeY2F(et_yunfei.getText().toString()))>999999){
                DefaultToast.shortToast(x.app(),"运费不能超过999999");
                return;
            }
        }
        // These limits apply only in discount mode: an adjustment above half the goods total is
        // rejected, e.g. with total 100 a discount of 60 fails and 50 passes.
        if(MyString.isNumeric2(et_rb_price.getText().toString())){
            if(rgp.getCheckedRadioButtonId()==R.id.rb_youhui){
                double price_yhrb = Double.valueOf(et_rb_price.getText().toString());
                if(price_yhrb>Double.valueOf(total_yuan)*0.5){
                    DefaultToast.shortToast(x.app(),"优惠金额不能高于商品原价的50%。");
                    return;
                }else if(price_yhrb==Double.valueOf(total_yuan)){
                    DefaultToast.shortToast(x.app(),"总价不能为0");
                    return;
                }
            }
        }
        // The loading view is hidden again in both the success and error callbacks.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/preorder/generate.html";
        params.put("uuid", User.uuid);
        params.put("str",getSubmitJson());
        XUtilsHttp.Post(url,params,new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    String msg = object.optString("message");
                    // Code 0 means success; createTime and preOrderId from data, plus the count
                    // and displayed price, go to the success screen.
                    if(code==0){
                        JSONObject dataJson = object.optJSONObject("data");
                        long time = dataJson.optLong("createTime");
                        long yudanId = dataJson.optLong("preOrderId");
                        Intent it = new Intent(x.app(), YudanSuccActivity.class);
                        it.putExtra("count",totalCount);
                        it.putExtra("price",tv_price1.getText().toString());
                        it.putExtra("time",time);
                        it.putExtra("yudanId",yudanId);
                        startActivity(it);
                        // Both strings go out before finishing so that other subscribers can
                        // refresh or close.
                        EventBus.getDefault().post("yudan_change");
                        EventBus.getDefault().post("finish_yudan_added");
                        finish();
                    }else{
                        DefaultToast.shortToast(x.app(),msg);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the loading view is already hidden and
                    // no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network errors only hide the loading view; the inputs stay so the user can
                // retry.
                loading_view.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_top_compalin) {
            // Opens product editing; this screen reloads when a "yudan_change" string is posted or
            // a new Intent arrives.
            Intent it = new Intent(this,YudanAddedActivity.class);
            startActivity(it);
        } else if (id == R.id.tv_ok) {
            submitYudan();
        }
    }
}
