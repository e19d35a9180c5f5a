/*
 * Lets a merchant set up drop-shipping for one product. It loads the product's current prices and
 * settings from the server, shows them, collects a new drop-ship price and the regions where the
 * item cannot be sold, then posts them back. onCreate wires the views and then requests the
 * product details and the province list; the details callback may also ask for a default freight
 * quote. The price type from the server decides both the layout and the payload: type "1" uses one
 * typed price, while types "3" and "5" use per-specification prices edited in a dialog fragment.
 * Freight quotes arrive on network callbacks and reach the freight label through a Handler, keyed
 * by message code.
 */
package com.jallatix.onepiecedelivery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.db.freightUtils;
import com.jallatix.newmangment.bean.ProvinceBean;
import com.jallatix.newmangment.bean.UploadResultBean;
import com.jallatix.newmangment.fragment.SelectSortDialogFragment;
import com.jallatix.onepiecedelivery.model.RequestSellPropertyBean;
import com.jallatix.onepiecedelivery.model.SettingDeliveryGoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The screen state lives in fields shared by the network callbacks, the click handler and the two
 * dialogs, so a value set in one place, such as priceType or noSelectAreaList, is read later by
 * the save path.
 */
public class SettingDeliveryGoods extends MBaseActivity implements View.OnClickListener{
    private TextView top_nav1_title;
    private ImageButton top_nav1_back;
    private LinearLayout loadingView;
    private RelativeLayout rel_set_delivery_layout;
    private ImageView image_set_de_g_pic;
    private TextView tv_set_de_g_name;
    private LinearLayout ll_set_de_g_jt_layout;
    private LinearLayout ll_set_de_g_jt_price1_layout;
    private TextView tv_set_de_g_jt_price1;
    private TextView tv_set_de_g_jt_startnum1;
    private LinearLayout ll_set_de_g_jt_price2_layout;
    private TextView tv_set_de_g_jt_price2;
    private TextView tv_set_de_g_jt_startnum2;
    private LinearLayout ll_set_de_g_jt_price3_layout;
    private TextView tv_set_de_g_jt_price3;
    private TextView tv_set_de_g_jt_startnum3;
    private LinearLayout ll_set_de_num_price_layout;
    private TextView tv_set_de_num_price;
    private TextView tv_set_de_num_startnum;
    private LinearLayout ll_set_de_g_feight_layout;
    private TextView tv_set_de_g_fawang;
    private TextView tv_set_de_g_select_city;
    private TextView tv_set_de_g_city_feight;
    private TextView tv_set_de_g_city_freightid;
    private RelativeLayout rel_delivery_drop_num_layout;
    private EditText edit_delivery_drop_num_price;
    private TextView tv_delivery_drop_num_metric;
    private RelativeLayout rel_delivery_drop_spec_layout;
    private TextView tv_delivery_drop_spec_price;
    private TextView tv_delivery_drop_spec_edit;
    private TextView tv_delivery_drop_start_num;
    private TextView tv_delivery_drop_notsell_city;
    private TextView tv_delivery_drop_notsell_edit;
    private TextView tv_delivery_drop_submit;

    /**
     * Receives freight results posted from the HTTP callbacks: code 10005 after the user picks a
     * city, and 10006 for the default quote requested while loading.
     */
    Handler handler;
    private String productId;
    /**
     * Stays "-1" until the product response arrives. Save validation and insertDeliveryProduct
     * branch on "1" versus "3"/"5"; any other value skips validation and sends neither sellPrice
     * nor sellPropertyJson.
     */
    private String priceType = "-1";
    /**
     * Taken from the top level of the product response; the sales-method branch in getData reads
     * its own local of the same name from the stock instruction JSON instead.
     */
    private String salesUnit = "";
    /**
     * Unit text appended after quantities and after the "元/" price label, e.g. a start number of
     * 10 with metric "件" shows as "10件起购".
     */
    private String metric = "";
    /**
     * Copied from the product on load; nothing else in this screen reads it.
     */
    int freedelivery;
    /**
     * Starts as an empty bean and is replaced by the parsed product response. The spec-price
     * dialog reads its sell property list, so that dialog only has data once getData has
     * succeeded.
     */
    private SettingDeliveryGoodsBean bean = new SettingDeliveryGoodsBean();
    /**
     * Built once on the first tap of the city label and then reused, so its adapter and listener
     * are created only once per screen.
     */
    Dialog DialogFreight;
    /**
     * Region groups from the province request; each inner list is one row in the non-sellable
     * picker. The checked flags on these elements are scratch state, rebuilt from noSelectAreaList
     * each time the picker opens.
     */
    private List<List<ProvinceBean.DataBean.ExpressStateMapListBean>> provinceBeanList = new ArrayList<>();
    /**
     * Holds the saved selection: seeded from the server's expressStateMapList, replaced only when
     * the picker's OK button is pressed, and joined into nonSellingRegions on save.
     */
    private List<String> noSelectAreaList = new ArrayList<>();// 不可售区域的id集合
    /**
     * Rebuilt from scratch on every OK press of the region picker, holding the checked names each
     * followed by "、".
     */
    private StringBuilder nonSellStr;
    /**
     * Comma-joined form of noSelectAreaList, built just before submit; for ids "11" and "12" it
     * becomes "11,12", and for no ids it is "".
     */
    private String nonSellingRegions = "";//不可售区域
    /**
     * Only specifications with a non-zero vipPrice are kept, each price passed through
     * AmountUtils.changeF2Y. It is sent as sellPropertyJson for types "3" and "5".
     */
    private List<RequestSellPropertyBean> requestSellPropertyObj = new ArrayList<>();//填写一件代发的价格信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must find loadingView and the other views before getData
        // touches them. getData and getProvinceData then run independently, with no ordering
        // between their responses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_delivery_goods);
        // May be null when the intent has no "pid" extra; getData sends it as is, and only the
        // default freight request checks it first.
        productId = getIntent().getStringExtra("pid");
        setHandler();
        initView();
        getData();
        getProvinceData();
    }

    void setHandler(){
        // A no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread from onCreate, so handleMessage can update views whatever thread posted the
        // message.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10005://选择运费城市后
                        // The raw response text from the city freight request; its "freight" field
                        // is shown after the "快递: ¥" prefix.
                        String yunfei  = (String) msg.obj;
                        JSONObject json;
                        try {
                            // An empty response hides the spinner that the city click showed and
                            // reports the failure, instead of trying to parse "" as JSON.
                            if (yunfei.equals("")){
                                loadingView.setVisibility(View.GONE);
                                DefaultToast.shortToast(SettingDeliveryGoods.this, "获取运费失败");
                                return;
                            }
                            json = new JSONObject((String) msg.obj);
                            tv_set_de_g_city_feight.setText("快递: ¥" + json.getString("freight"));
                            // Hidden only after the label is set, because the city click made the
                            // loading view visible before the request.
                            loadingView.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // The default quote does not touch the loading view, since getData already hid
                    // it before requesting this quote.
                    case 10006://设置运费模板运费
                        JSONObject json1;
                        try {
                            // Any parse or missing-field error is only printed; the freight label
                            // keeps its previous text.
                            json1 = new JSONObject((String) msg.obj);
                            tv_set_de_g_city_feight.setText("快递: ¥" + json1.getString("freight"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initView() {
        // Found first because the load request shows this spinner right after initView returns.
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("设置一件代发");
        top_nav1_back = (ImageButton)findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);

        rel_set_delivery_layout = (RelativeLayout) findViewById(R.id.rel_set_delivery_layout);
        image_set_de_g_pic = (ImageView) findViewById(R.id.image_set_de_g_pic);
        tv_set_de_g_name = (TextView) findViewById(R.id.tv_set_de_g_name);
        ll_set_de_g_jt_layout = (LinearLayout) findViewById(R.id.ll_set_de_g_jt_layout);
        ll_set_de_g_jt_price1_layout = (LinearLayout) findViewById(R.id.ll_set_de_g_jt_price1_layout);
        tv_set_de_g_jt_price1 = (TextView) findViewById(R.id.tv_set_de_g_jt_price1);
        tv_set_de_g_jt_startnum1 = (TextView) findViewById(R.id.tv_set_de_g_jt_startnum1);
        ll_set_de_g_jt_price2_layout = (LinearLayout) findViewById(R.id.ll_set_de_g_jt_price2_layout);
        tv_set_de_g_jt_price2 = (TextView) findViewById(R.id.tv_set_de_g_jt_price2);
        tv_set_de_g_jt_startnum2 = (TextView) findViewById(R.id.tv_set_de_g_jt_startnum2);
        ll_set_de_g_jt_price3_layout = (LinearLayout) findViewById(R.id.ll_set_de_g_jt_price3_layout);
        tv_set_de_g_jt_price3 = (TextView) findViewById(R.id.tv_set_de_g_jt_price3);
        tv_set_de_g_jt_startnum3 = (TextView) findViewById(R.id.tv_set_de_g_jt_startnum3);
        ll_set_de_num_price_layout = (LinearLayout) findViewById(R.id.ll_set_de_num_price_layout);
        tv_set_de_num_price = (TextView) findViewById(R.id.tv_set_de_num_price);
        tv_set_de_num_startnum = (TextView) findViewById(R.id.tv_set_de_num_startnum);
        ll_set_de_g_feight_layout = (LinearLayout) findViewById(R.id.ll_set_de_g_feight_layout);
        tv_set_de_g_fawang = (TextView) findViewById(R.id.tv_set_de_g_fawang);
        tv_set_de_g_select_city = (TextView) findViewById(R.id.tv_set_de_g_select_city);
        // Tapping the city name opens the bottom city grid, where picking a city fetches that
        // city's freight.
        tv_set_de_g_select_city.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createDialogFreight();
            }
        });
        tv_set_de_g_city_feight = (TextView) findViewById(R.id.tv_set_de_g_city_feight);
        tv_set_de_g_city_freightid = (TextView) findViewById(R.id.tv_set_de_g_city_freightid);
        rel_delivery_drop_num_layout = (RelativeLayout) findViewById(R.id.rel_delivery_drop_num_layout);
        edit_delivery_drop_num_price = (EditText) findViewById(R.id.edit_delivery_drop_num_price);
        tv_delivery_drop_num_metric = (TextView) findViewById(R.id.tv_delivery_drop_num_metric);
        rel_delivery_drop_spec_layout = (RelativeLayout) findViewById(R.id.rel_delivery_drop_spec_layout);
        tv_delivery_drop_spec_price = (TextView) findViewById(R.id.tv_delivery_drop_spec_price);
        tv_delivery_drop_spec_edit = (TextView) findViewById(R.id.tv_delivery_drop_spec_edit);
        // The spec edit, region edit, submit and back views all route into this activity's
        // onClick.
        tv_delivery_drop_spec_edit.setOnClickListener(this);
        tv_delivery_drop_start_num = (TextView) findViewById(R.id.tv_delivery_drop_start_num);
        tv_delivery_drop_notsell_city = (TextView) findViewById(R.id.tv_delivery_drop_notsell_city);
        tv_delivery_drop_notsell_edit = (TextView) findViewById(R.id.tv_delivery_drop_notsell_edit);
        tv_delivery_drop_notsell_edit.setOnClickListener(this);
        tv_delivery_drop_submit = (TextView) findViewById(R.id.tv_delivery_drop_submit);
        tv_delivery_drop_submit.setOnClickListener(this);

        //限制代发价格输入:两位小数,最长9位
        edit_delivery_drop_num_price.setFilters(new InputFilter[]{
                MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)
        });
    }

    /**
     * One handler for back, spec price editing, the non-sellable region picker and save, chosen by
     * view id.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_nav1_back:
                finish();
                break;
            case R.id.tv_delivery_drop_spec_edit://规格价格
                // The fragment gets the specs from the loaded bean and reports back the edited
                // list along with a summary string for the price label.
                SetDeliveryPriceDialogFragment dialogFragment = new SetDeliveryPriceDialogFragment();
                dialogFragment.setList(bean.getSellPropertyObj());
                dialogFragment.show(getSupportFragmentManager(), SelectSortDialogFragment.class.getSimpleName());
                // The listener is attached after show; the fragment calls it later, when the user
                // confirms.
                dialogFragment.setOnDialogVipPriceListener(new SetDeliveryPriceDialogFragment.OnDialogPriceListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDialogPriceClick(String priceStr, List<SettingDeliveryGoodsBean.SellPropertyObj> sellPropertyObjList) {
                        tv_delivery_drop_spec_price.setText(priceStr);
                        // An empty list leaves requestSellPropertyObj as it was; otherwise the
                        // list is rebuilt, so specs left at zero are dropped rather than kept from
                        // before.
                        if (sellPropertyObjList.size() > 0){
                            requestSellPropertyObj.clear();
                            for (int i=0; i<sellPropertyObjList.size(); i++){
                                // A zero vipPrice marks a spec with no drop-ship price, so it is
                                // left out of the request.
                                if (0 != sellPropertyObjList.get(i).getVipPrice()){
                                    RequestSellPropertyBean bean = new RequestSellPropertyBean();
                                    bean.setId(sellPropertyObjList.get(i).getId());
                                    bean.setSpecificationNameOne(sellPropertyObjList.get(i).getSpecificationNameOne());
                                    bean.setSpecificationNameTwo(sellPropertyObjList.get(i).getSpecificationNameTwo());
                                    bean.setVipPrice(AmountUtils.changeF2Y(sellPropertyObjList.get(i).getVipPrice()));
                                    bean.setPropertyValues(sellPropertyObjList.get(i).getPropertyValues());
                                    bean.setSpecificationNameOneId(sellPropertyObjList.get(i).getSpecificationNameOneId());
                                    bean.setSpecificationNameTwoId(sellPropertyObjList.get(i).getSpecificationNameTwoId());
                                    requestSellPropertyObj.add(bean);
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.tv_delivery_drop_notsell_edit://不可售地区
                showFreightFreeCityDialog();
                break;
            case R.id.tv_delivery_drop_submit://保存
                // Joins the saved ids with commas, e.g. ["3","7"] gives "3,7,", and then the
                // trailing comma is cut.
                if (noSelectAreaList.size() > 0){
                    StringBuilder str = new StringBuilder();
                    for (String s : noSelectAreaList) {
                        str.append(s).append(",");
                    }
                    String ids = str.toString();
                    // Always true when the list is non-empty, because every id is followed by a
                    // comma.
                    if (ids.endsWith(",")) {
                        nonSellingRegions = ids.substring(0, ids.length() - 1);
                    }
                }else {
                    nonSellingRegions = "";
                }

                // For type "1", the typed price must be present, parse as a number, be above 0 and
                // be at most 999999.99; each failure shows the same prompt and stops the save. For
                // example "0" is rejected and "12.50" passes. The input filters already limit it
                // to two decimals and nine characters.
                if ("1".equals(priceType)){
                    if (TextUtils.isEmpty(edit_delivery_drop_num_price.getText().toString().trim())) {
                        DefaultToast.shortToast(x.app(), "请填写代发包邮价格");
                        return;
                    }
                    try {
                        // Parsing can still fail on input such as "." that the filters let
                        // through, which the catch below treats as a missing price.
                        double price = Double.valueOf(edit_delivery_drop_num_price.getText().toString());
                        if (price <= 0) {
                            DefaultToast.shortToast(x.app(), "请填写代发包邮价格");
                            return;
                        }
                        if (price > 999999.99){
                            DefaultToast.shortToast(x.app(), "请填写代发包邮价格");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "请填写代发包邮价格");
                        return;
                    }

                }else if ("3".equals(priceType) || "5".equals(priceType)){
                    // Spec-priced products are only checked for a non-empty summary label, set
                    // either from the loaded shipping info or from the spec dialog.
                    if (TextUtils.isEmpty(tv_delivery_drop_spec_price.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "请编辑代发包邮价");
                        return;
                    }
                }

                // Reached after validation passes, or right away when priceType is none of the
                // handled values.
                insertDeliveryProduct();
                break;
        }
    }

    /**
     * Loads the product's drop-ship edit data, fills in the header, prices, start quantity and
     * non-sellable regions, and sets priceType, metric and the seeded lists used by save.
     */
    private void getData() {
        String url = MyString.APP_SERVER_PATH + "workapi/public/product_shipping/product_edit.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("id", productId);
        params.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // An empty body shows a server error toast but leaves the screen open, with its
                // initial empty state.
                if (result == null || result.equals("")) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    // Replaces the field, so later reads of bean, including by the spec dialog,
                    // see this response.
                    bean = JSON.parseObject(result,
                            SettingDeliveryGoodsBean.class);
                    // Any code other than 0 shows the server's message and closes the screen.
                    if (bean.getCode() == 0) {
                        SettingDeliveryGoodsBean.Product productObj = bean.getProduct();
                        salesUnit = bean.getSalesUnit();
                        metric = productObj.getMetric();

                        Glide.with(x.app()).load(MyString.getGlideUrl(productObj.getPicture())).centerCrop().error(R.drawable.default_pic_loading).into(image_set_de_g_pic);
                        tv_set_de_g_name.setText(productObj.getTitle());

                        // Decides which price block is shown here and what insertDeliveryProduct
                        // sends.
                        priceType = productObj.getPriceType();
                        freedelivery = productObj.getFreeDelivery();
                        // Template 1 and template 2 hide the city picker and show fixed freight
                        // text. Any other template asks for a quote for a fixed state id, which
                        // arrives as message 10006.
                        if (1 == productObj.getFreightTemplateId()) {//1:包邮
                            tv_set_de_g_fawang.setVisibility(View.GONE);
                            tv_set_de_g_select_city.setVisibility(View.GONE);
                            tv_set_de_g_city_feight.setText("免运费");
                        } else if (2 == productObj.getFreightTemplateId()) {//2:待议
                            tv_set_de_g_fawang.setVisibility(View.GONE);
                            tv_set_de_g_select_city.setVisibility(View.GONE);
                            tv_set_de_g_city_feight.setText("运费待议");
                        } else {
                            // Skips the quote when the id is missing, empty, or the literal text
                            // "null".
                            if (productId != null
                                    &&!productId.equals("null")
                                    && productId.length() > 0) {
                                setDefaultYunfei();
                            }
                        }
                        // The city label is set in every case, even when the branches above hid
                        // it.
                        tv_set_de_g_select_city.setText("浙江");
                        // Type "1" shows the tiered wholesale prices and the single editable
                        // drop-ship price, and hides the spec price row.
                        if ("1".equals(priceType)) {
                            ll_set_de_num_price_layout.setVisibility(View.GONE);
                            ll_set_de_g_jt_layout.setVisibility(View.VISIBLE);
                            rel_delivery_drop_num_layout.setVisibility(View.VISIBLE);
                            rel_delivery_drop_spec_layout.setVisibility(View.GONE);

                            // Up to three tiers fill the three slots in order, and unused slots
                            // stay INVISIBLE so the layout keeps its spacing. Only the first tier
                            // gets the "起购" suffix, e.g. tiers starting at 1, 10 and 100 "件" show
                            // "1件起购", "10件" and "100件".
                            List<SettingDeliveryGoodsBean.PriceList> priceList = bean.getPriceList();
                            if (priceList.size() > 0) {
                                if (3 == priceList.size()) {
                                    ll_set_de_g_jt_price1_layout.setVisibility(View.VISIBLE);
                                    ll_set_de_g_jt_price2_layout.setVisibility(View.VISIBLE);
                                    ll_set_de_g_jt_price3_layout.setVisibility(View.VISIBLE);

                                    tv_set_de_g_jt_startnum1.setText(priceList.get(0).getStartNumber()
                                            + metric + "起购");
                                    tv_set_de_g_jt_price1.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(priceList.get(0).getSellPrice())));
                                    tv_set_de_g_jt_startnum2.setText(priceList.get(1).getStartNumber()
                                            + metric);
                                    tv_set_de_g_jt_price2.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(priceList.get(1).getSellPrice())));
                                    tv_set_de_g_jt_startnum3.setText(priceList.get(2).getStartNumber()
                                            + metric);
                                    tv_set_de_g_jt_price3.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(priceList.get(2).getSellPrice())));
                                } else if (2 == priceList.size()) {
                                    ll_set_de_g_jt_price1_layout.setVisibility(View.VISIBLE);
                                    ll_set_de_g_jt_price2_layout.setVisibility(View.VISIBLE);
                                    ll_set_de_g_jt_price3_layout.setVisibility(View.INVISIBLE);

                                    tv_set_de_g_jt_startnum1.setText(priceList.get(0).getStartNumber()
                                            + metric + "起购");
                                    tv_set_de_g_jt_price1.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(priceList.get(0).getSellPrice())));
                                    tv_set_de_g_jt_startnum2.setText(priceList.get(1).getStartNumber()
                                            + metric);
                                    tv_set_de_g_jt_price2.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(priceList.get(1).getSellPrice())));

                                } else if (1 == priceList.size()) {
                                    ll_set_de_g_jt_price1_layout.setVisibility(View.VISIBLE);
                                    ll_set_de_g_jt_price2_layout.setVisibility(View.INVISIBLE);
                                    ll_set_de_g_jt_price3_layout.setVisibility(View.INVISIBLE);

                                    tv_set_de_g_jt_startnum1.setText(priceList.get(0).getStartNumber()
                                            + metric + "起购");
                                    tv_set_de_g_jt_price1.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(priceList.get(0).getSellPrice())));

                                } else {
                                    ll_set_de_g_jt_price1_layout.setVisibility(View.VISIBLE);
                                    ll_set_de_g_jt_price2_layout.setVisibility(View.INVISIBLE);
                                    ll_set_de_g_jt_price3_layout.setVisibility(View.INVISIBLE);

                                    tv_set_de_g_jt_startnum1.setText(priceList.get(0).getStartNumber()
                                            + metric + "起购");
                                    tv_set_de_g_jt_price1.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(priceList.get(0).getSellPrice())));
                                }
                            }
                            //设置一件代发包邮信息
                            if (bean.getOnePieceShipping() != null) {
                                SettingDeliveryGoodsBean.OnePieceShipping onePieceShippingObj = bean.getOnePieceShipping();
                                edit_delivery_drop_num_price.setText(AmountUtils.changeF2Y(onePieceShippingObj.getMinPrice()));
                                tv_delivery_drop_num_metric.setText("元/" + metric);
                            } else {
                                // Clears the spec price label, which stays hidden for type "1".
                                tv_delivery_drop_spec_price.setText("");
                            }

                        } else if ("3".equals(priceType) || "5".equals(priceType)) {
                            ll_set_de_num_price_layout.setVisibility(View.VISIBLE);
                            tv_set_de_num_startnum.setText(productObj.getBeginNumber()
                                    + productObj.getMetric() + "起购");
                            //设置一件代发信息
                            if (bean.getOnePieceShipping() != null) {
                                SettingDeliveryGoodsBean.OnePieceShipping onePieceShippingObj = bean.getOnePieceShipping();
                                // A positive maxPrice shows "min-max", e.g. "9.90-19.90";
                                // otherwise only the minimum is shown.
                                if (0 < onePieceShippingObj.getMaxPrice()) {
                                    tv_delivery_drop_spec_price.setText(
                                            AmountUtils.changeF2Y(onePieceShippingObj.getMinPrice())
                                                    + "-" + AmountUtils.changeF2Y(onePieceShippingObj.getMaxPrice()));
                                } else {
                                    tv_delivery_drop_spec_price.setText(
                                            AmountUtils.changeF2Y(onePieceShippingObj.getMinPrice()));
                                }

                            } else {
                                tv_delivery_drop_spec_price.setText("");
                            }
                            //设置规格传参
                            if(bean.getSellPropertyObj() != null && bean.getSellPropertyObj().size() > 0){
                                for (int i=0; i<bean.getSellPropertyObj().size(); i++){
                                    if (0 != bean.getSellPropertyObj().get(i).getVipPrice()){
                                        RequestSellPropertyBean bean1 = new RequestSellPropertyBean();
                                        bean1.setId(bean.getSellPropertyObj().get(i).getId());
                                        bean1.setSpecificationNameOne(bean.getSellPropertyObj().get(i).getSpecificationNameOne());
                                        bean1.setSpecificationNameTwo(bean.getSellPropertyObj().get(i).getSpecificationNameTwo());
                                        bean1.setVipPrice(AmountUtils.changeF2Y(bean.getSellPropertyObj().get(i).getVipPrice()));
                                        bean1.setPropertyValues(bean.getSellPropertyObj().get(i).getPropertyValues());
                                        bean1.setSpecificationNameOneId(bean.getSellPropertyObj().get(i).getSpecificationNameOneId());
                                        bean1.setSpecificationNameTwoId(bean.getSellPropertyObj().get(i).getSpecificationNameTwoId());
                                        requestSellPropertyObj.add(bean1);
                                    }
                                }
                                //计算规格价格区间
                                List<Long> prices = new ArrayList<>();
                                for (int i=0; i<bean.getSellPropertyObj().size(); i++){
                                    prices.add(bean.getSellPropertyObj().get(i).getPrice());
                                }
                                if (Collections.min(prices) == Collections.max(prices)){
                                    tv_set_de_num_price.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(Collections.min(prices))));
                                }else {
                                    tv_set_de_num_price.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(Collections.min(prices))
                                            +"-"+AmountUtils.changeF2Y(Collections.max(prices))));
                                }
                            }

                            ll_set_de_g_jt_layout.setVisibility(View.GONE);
                            rel_delivery_drop_num_layout.setVisibility(View.GONE);
                            rel_delivery_drop_spec_layout.setVisibility(View.VISIBLE);
                        }

                        // Sales method "2" reads a unit and a conversion from the product's stock
                        // instruction JSON, e.g. salesUnit "箱", unitConversion "12" and metric "件"
                        // give "按箱起购 (12件/箱)". Both "1" and any other method show the start number
                        // and metric.
                        if ("2".equals(bean.getSalesMethod())) {
                            String orderStockInstruction = bean.getProduct().getOrderStockInstruction();
                            try {
                                JSONObject jsonObject = new JSONObject(orderStockInstruction);
                                String salesUnit = jsonObject.optString("salesUnit");
                                String unitConversion = jsonObject.optString("unitConversion");
                                tv_delivery_drop_start_num.setText("按" + salesUnit + "起购 (" + unitConversion + metric + "/" + salesUnit + ")");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        } else if ("1".equals(bean.getSalesMethod())) {
                            tv_delivery_drop_start_num.setText(bean.getStartNum() + metric);
                        } else {
                            tv_delivery_drop_start_num.setText(bean.getStartNum() + metric);
                        }

                        // Seeds both the saved id list and its label from the server's
                        // non-sellable regions. The names are joined with "、", and substring drops
                        // the last separator.
                        if (bean.getExpressStateMapList() != null) {
                            List<SettingDeliveryGoodsBean.ExpressStateMapList> noSellList = bean.getExpressStateMapList();
                            StringBuilder noSellIds = new StringBuilder();
                            if (noSellList.size() > 0) {
                                noSelectAreaList.clear();
                                for (int i = 0; i < noSellList.size(); i++) {
                                    noSelectAreaList.add(noSellList.get(i).getSellingRegionsId());
                                    noSellIds.append(noSellList.get(i).getSellingRegionsName() + "、");
                                }
                                tv_delivery_drop_notsell_city.setText(noSellIds.substring(0, noSellIds.length()-1));
                            } else {
                                tv_delivery_drop_notsell_city.setText("");
                            }
                        } else {
                            tv_delivery_drop_notsell_city.setText("");
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                        finish();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
                finish();
            }
        });
    }


    /**
     * Shows a bottom sheet with a five-column grid of city names. Picking one sets the label,
     * shows the spinner and requests that city's freight, which comes back as message 10005.
     */
    public void createDialogFreight() {
        if (DialogFreight != null) {
            DialogFreight.show();
            return;
        }
        DialogFreight = new Dialog(this, R.style.Dialog_switch1);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.set_freight_show, null);
        DialogFreight.setContentView(view);
        DialogFreight.setCanceledOnTouchOutside(true);

        // Stretches the dialog to full width with wrapped height; together with the bottom gravity
        // below, this makes it a bottom sheet.
        WindowManager.LayoutParams params = DialogFreight.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DialogFreight.getWindow().setAttributes(params);
        // 设置显示位置
        Window window = DialogFreight.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.map_switch_anim1);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.set_city_show_gridview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        FeightAdapter adapter = new FeightAdapter(R.layout.adapter_feight_item);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                DialogFreight.dismiss();
                tv_set_de_g_select_city.setText("" + adapter.getData().get(position));
                loadingView.setVisibility(View.VISIBLE);
                String url = MyString.APP_SERVER_PATH + "product/getFreight.html";
                Map<String, Object> params = new HashMap<>();
                params.put("pid", productId);
                // The tapped position indexes freightUtils.cityCode, so that array must line up
                // one-to-one with freightUtils.city shown in the grid.
                params.put("stateid", freightUtils.cityCode[position]);
                // Only onSuccess is overridden here; the response goes to the Handler so the label
                // updates on the main thread.
                XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Message message = handler.obtainMessage();
                        message.what = 10005;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                });
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The grid shows freightUtils.city in array order, which is what ties each position to its
        // code.
        adapter.setNewData(Arrays.asList(freightUtils.city));

        DialogFreight.show();
    }

    /**
     * Requests the freight for a fixed state id and hands the result to the Handler as message
     * 10006.
     */
    private void setDefaultYunfei() {
        String url = MyString.APP_SERVER_PATH+"product/getFreight.html";
        Map<String, Object> params = new HashMap<>();
        params.put("pid", productId);
        params.put("stateid", 25);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Message message = handler.obtainMessage();
                message.what = 10006;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * Binds each city name string to the item's button12 text; clicks are handled by the listener
     * set in createDialogFreight.
     */
    public class FeightAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public FeightAdapter(int layoutResId) {
            super(layoutResId);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.button12, item);
        }
    }

    /**
     * 获取省份列表
     */
    private void getProvinceData() {
        // A null body is ignored, and a parse failure is only printed, so provinceBeanList keeps
        // its earlier value, which is empty at start. If the picker opens before this returns, it
        // shows no regions.
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/express/getstate.htm",
                params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                ProvinceBean provinceBean = JSON.parseObject(result, ProvinceBean.class);
                                // Replaces the list reference, so a picker opened afterwards binds
                                // to these objects and their checked flags.
                                provinceBeanList = provinceBean.getData().getExpressStateMapList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                });
    }

    /**
     * 选择不可售区域
     */
    private void showFreightFreeCityDialog() {
        // A new dialog is built on every open. Tapping outside does not close it, so it ends only
        // through Cancel or OK.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_bottom_no_free_city_select);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        LinearLayout llRoot = (LinearLayout) window.findViewById(R.id.ll_root);
        // The cast assumes the root's parent is a FrameLayout; the width is then forced to the
        // screen width.
        android.widget.FrameLayout.LayoutParams p = (android.widget.FrameLayout.LayoutParams) llRoot.getLayoutParams();
        p.width = ScreenUtils.getScreenWidth(this); // 设置对话框宽度
        llRoot.setLayoutParams(p);

        RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs before the adapter binds, so the boxes reflect the last saved selection and toggles
        // from a cancelled visit are discarded.
        resetAllSelected();
        recyclerView.setAdapter(new ProvinceAdapter(R.layout.item_mould_select, provinceBeanList));

        TextView btnCancel = (TextView) window.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        // Cancel leaves noSelectAreaList unchanged; the toggled flags on the shared beans are
        // reset the next time the picker opens.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK rebuilds the saved ids and the label from every checked region across all
                // groups, e.g. checked "A" and "B" give the ids of both and the label "A、B".
                noSelectAreaList.clear();
                nonSellStr = new StringBuilder();
                for (int i = 0; i < provinceBeanList.size(); i++) {
                    List<ProvinceBean.DataBean.ExpressStateMapListBean> list = provinceBeanList.get(i);
                    for (int ci = 0; ci < list.size(); ci++) {
                        if (list.get(ci).isChecked()) {
                            noSelectAreaList.add(list.get(ci).getId());
                            nonSellStr.append(list.get(ci).getName() + "、");
                        }
                    }
                }
                // Empty means nothing was checked; otherwise the last "、" is dropped from the
                // label.
                if (!TextUtils.isEmpty(nonSellStr)) {
                    tv_delivery_drop_notsell_city.setText(nonSellStr.substring(0, nonSellStr.length()-1));
                } else {
                    tv_delivery_drop_notsell_city.setText("");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 重置所有的选中状态
     */
    private void resetAllSelected() {
        // Marks each region checked exactly when its id is in noSelectAreaList, matching by String
        // equality.
        if (provinceBeanList != null) {
            for (int i = 0; i < provinceBeanList.size(); i++) {
                List<ProvinceBean.DataBean.ExpressStateMapListBean> dataBeanList = provinceBeanList.get(i);
                for (int dbi = 0; dbi < dataBeanList.size(); dbi++) {
                    if (noSelectAreaList.contains(dataBeanList.get(dbi).getId())) {
                        dataBeanList.get(dbi).setChecked(true);
                    } else {
                        dataBeanList.get(dbi).setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Each row is one region group, with its own five-column grid and a fresh inner adapter on
     * every bind. Toggling a cell flips the checked flag on the shared bean, which the OK handler
     * later reads.
     */
    private class ProvinceAdapter extends BaseQuickAdapter<List<ProvinceBean.DataBean.ExpressStateMapListBean>, BaseViewHolder> {

        public ProvinceAdapter(int layoutResId, List<List<ProvinceBean.DataBean.ExpressStateMapListBean>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final List<ProvinceBean.DataBean.ExpressStateMapListBean> item) {
            RecyclerView recyclerView = helper.getView(com.jallatix.base.R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(SettingDeliveryGoods.this, 5));
            final ProItemAdapter proItemAdapter = new ProItemAdapter(R.layout.item_mould_province, item);
            recyclerView.setAdapter(proItemAdapter);
            proItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProvinceBean.DataBean.ExpressStateMapListBean bean = item.get(position);
                    if (bean.isChecked()) {
                        bean.setChecked(false);
                    } else {
                        bean.setChecked(true);
                    }
                    // Refreshes only the tapped cell so its checkbox shows the new flag.
                    proItemAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Shows a region as a checkbox whose state mirrors the bean's checked flag. The text color
     * depends on the separate isSelected flag, which this screen does not change.
     */
    private class ProItemAdapter extends BaseQuickAdapter<ProvinceBean.DataBean.ExpressStateMapListBean, BaseViewHolder> {
        public ProItemAdapter(int layoutResId, List<ProvinceBean.DataBean.ExpressStateMapListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ProvinceBean.DataBean.ExpressStateMapListBean item) {
            helper.setText(R.id.cb_province, item.getName());
            helper.setChecked(R.id.cb_province, item.isChecked());
            helper.setTextColor(R.id.cb_province, item.isSelected() ? getResources().getColor(R.color.black_999) : getResources().getColor(R.color.mainfont));
        }

    }

    /**
     * 保存一件代发商品信息
     */
    private void insertDeliveryProduct(){
        // Posts the drop-ship settings: the product id, the price type, either the typed price or
        // the spec list as JSON, and the comma-joined non-sellable region ids.
        String url = MyString.APP_SERVER_PATH + "workapi/public/product_shipping/ajax_insert.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("id", productId);
        params.put("priceType", priceType);
        if ("1".equals(priceType)) {
            // Sent as the text typed, in the same unit the user sees, with no conversion.
            params.put("sellPrice", edit_delivery_drop_num_price.getText().toString());
        } else if ("3".equals(priceType) || "5".equals(priceType)) {
            params.put("sellPropertyJson", JSON.toJSONString(requestSellPropertyObj));
        }
        // Built in onClick just before this call, so it always matches the current
        // noSelectAreaList.
        params.put("nonSellingRegions", nonSellingRegions);
        params.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(this.getClass()).d("提交一件代发商品：%s", result);
                // A response containing "message" has its message shown. Only when its code is 0
                // (or absent) is the "delivery_goodsList" local broadcast sent and the screen
                // closed. Any other response just clears the loading view.
                if (result != null && result.contains("message")) {
                    UploadResultBean bean = JSON.parseObject(result, UploadResultBean.class);
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                    if (JSON.parseObject(result).getIntValue("code") == 0) {
                        Intent intent = new Intent();
                        intent.setAction("delivery_goodsList");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(SettingDeliveryGoods.this, "保存失败,请稍后重试!");
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
