/*
 * Loads one shipping-fee template by its id and shows it read-only: the destination city, the unit
 * (by weight or by count), and a table of per-area fees. onCreate reads the intent extras, builds
 * the views, then getData fetches the template; on success the unit headers are set and, 500 ms
 * later, createMouldList is rebuilt and handed to the adapter. The activity and the adapter share
 * createMouldList and unitType. The adapter reads both when it binds rows, so the list must hold
 * the default row at index 0 before binding. formatKgNoZero trims weight figures for display.
 */
package com.jallatix.newmangment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.newmangment.bean.CreateMouldListBean;
import com.jallatix.newmangment.bean.ShopTemplateDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Screen that shows one template; onCreate must run initView before getData, because the network
 * callback writes into the views that initView looks up.
 */
public class ShowMouldActivity extends BaseActivty{
    private TextView tv_name;
    private TextView tv_mould_place_dispatch;
    private TextView tv_unit;
    private TextView tv_back;
    /**
     * "1" means by weight and "0" means by count, as the response sets it; it starts as "1" until
     * the response arrives, and the adapter reads it while binding each row.
     */
    private String unitType = "1";
    private RecyclerView recycle_view_feight;
    private ShowShopTemplateListAdapter shopTemplateListAdapter;
    /**
     * The same list object is the adapter's data, so the adapter can read createMouldList.get(0)
     * as the default row when it binds any other row.
     */
    private List<CreateMouldListBean> createMouldList = new ArrayList<>();
    private TextView feight_select_type;
    private TextView feight_select_price;
    private TextView feight_select_next_type;
    private TextView feight_select_next_price;
    /**
     * Taken from the "templateId" extra; if it is empty, getData sends no request and the screen
     * keeps its layout defaults.
     */
    private String templateId;
    private String titleF;
    private TextView title;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_mould);
        templateId = getIntent().getStringExtra("templateId");
        titleF = getIntent().getStringExtra("title");
        initView();
        getData();
    }

    private void initView() {
         title = (TextView)findViewById(R.id.layout_top_title);
         title.setText("查看");
        tv_name = (TextView) findViewById( R.id.tv_name );
        // The "title" extra replaces the layout's text only when it is non-empty.
        if (!TextUtils.isEmpty(titleF)){
            tv_name.setText(titleF);
        }
        tv_mould_place_dispatch = (TextView) findViewById( R.id.tv_mould_place_dispatch );
        tv_unit = (TextView) findViewById( R.id.tv_unit );
        recycle_view_feight = (RecyclerView) findViewById( R.id.recycle_view_feight );
        tv_back = (TextView) findViewById( R.id.tv_back );
        tv_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the screen with a slide-right transition instead of the
                // default one.
                ShowMouldActivity.this.finish();
                ShowMouldActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } );
        feight_select_type = (TextView) findViewById( R.id.feight_select_type );
        feight_select_price = (TextView) findViewById( R.id.feight_select_price );
        feight_select_next_type = (TextView) findViewById( R.id.feight_select_next_type );
        feight_select_next_price = (TextView) findViewById( R.id.feight_select_next_price );
        recycle_view_feight.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list scrolls with its parent layout rather than on
        // its own.
        recycle_view_feight.setNestedScrollingEnabled(false);
        // The adapter is built on the createMouldList field itself, so the list that getData
        // clears and fills is the list the adapter draws.
        shopTemplateListAdapter = new ShowShopTemplateListAdapter(R.layout.item_show_feight_template_detail, createMouldList);
        recycle_view_feight.setAdapter(shopTemplateListAdapter);
    }
    /**
     * Requests the template details with the user's uuid and the template id; results and failures
     * are only shown in the UI, and nothing is returned.
     */
    private void getData() {
        if (TextUtils.isEmpty( templateId )) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("templateNameId", templateId);
        XUtilsHttp.Get( MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/detailExpress.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A null body gets the generic error toast; a parsed body with a nonzero code
                // shows the server's message instead.
                if (result != null) {
                    ShopTemplateDetailBean shopTemplateDetailBean = JSON.parseObject(result, ShopTemplateDetailBean.class);
                    if (shopTemplateDetailBean.getCode() == 0) {
                        unitType = shopTemplateDetailBean.getDeliveryTemplate().getUnitType();//1:按重量， 0:按数量
                        // The dispatch place is set only when the server sends one, so a null
                        // value leaves the layout text.
                        if (shopTemplateDetailBean.getDeliveryTemplate().getPlaceOfDeliveryStr()!=null){
                            tv_mould_place_dispatch.setText(shopTemplateDetailBean.getDeliveryTemplate().getPlaceOfDeliveryStr());
                        }
                        // The table is filled 500 ms later on the looper of the thread running
                        // onSuccess; unitType is set before the post, so rows bound afterwards see
                        // the right unit.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if ("1".equals( unitType )) {
                                    tv_unit.setText("按重量");
                                    feight_select_type.setText("首重(kg)");
                                    feight_select_price.setText("首费(元)");
                                    feight_select_next_type.setText("续重(kg)");
                                    feight_select_next_price.setText("续费(元)");
                                    // If the fee list is empty, createMouldList is not cleared and
                                    // setNewData is not called, so the rows already shown stay.
                                    int size = shopTemplateDetailBean.getDeliveryTemplate().getDeliveryAreaFeeList().size();
                                    if (size > 0) {
                                        createMouldList.clear();
                                        for (int i = 0; i < size; i++) {
                                            ShopTemplateDetailBean.DeliveryTemplate.DeliveryAreaFeeList deliveryAreaFeeList = shopTemplateDetailBean.getDeliveryTemplate().getDeliveryAreaFeeList().get( i );
                                            CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                                            // Comma-separated names become the row's name list; an
                                            // empty or null string gives an empty list, and the
                                            // adapter shows such rows as the default fee.
                                            String destinationNames = deliveryAreaFeeList.getDestinationStr();
                                            if (!TextUtils.isEmpty(destinationNames)) {
                                                List<String> asList = Arrays.asList(destinationNames.split(","));
                                                ArrayList<String> arrayList = new ArrayList<>(asList);
                                                createMouldListBean.setNameList(arrayList);
                                            } else {
                                                createMouldListBean.setNameList(new ArrayList<String>());
                                            }
                                            // Comma-separated destination ids become the id list
                                            // in the same way as the names, e.g. "11,12" gives
                                            // ["11","12"].
                                            String destinations = deliveryAreaFeeList.getDestination();
                                            if (!TextUtils.isEmpty(destinations)) {
                                                List<String> asList = Arrays.asList(destinations.split(","));
                                                ArrayList<String> arrayList = new ArrayList<>(asList);
                                                createMouldListBean.setIdList(arrayList);
                                            } else {
                                                createMouldListBean.setIdList(new ArrayList<String>());
                                            }
                                            // Fees and standards are stored as their string form;
                                            // a null value becomes the text "null" through the
                                            // string concatenation.
                                            createMouldListBean.setAddFee(deliveryAreaFeeList.getAddFee() + "");
                                            createMouldListBean.setAddStandard(deliveryAreaFeeList.getAddStandard() + "");
                                            createMouldListBean.setStartFee(deliveryAreaFeeList.getStartFee() + "");
                                            createMouldListBean.setStartStandard(deliveryAreaFeeList.getStartStandard() + "");
                                            // In the weight branch, only a destination of exactly
                                            // "" is moved to index 0, which the adapter treats as
                                            // the default row; a null destination is appended
                                            // after the others.
                                            if ("".equals(destinations)) {
                                                createMouldList.add(0, createMouldListBean);
                                            } else {
                                                createMouldList.add(createMouldListBean);
                                            }
                                        }
                                        // The adapter is given the list it already holds, which
                                        // refreshes all rows after the rebuild.
                                        shopTemplateListAdapter.setNewData(createMouldList);
                                    }
                                } else if ("0".equals(unitType)) {
                                    tv_unit.setText("按数量");
                                    feight_select_type.setText("首*个");
                                    feight_select_price.setText("首费(元)");
                                    feight_select_next_type.setText("续*个");
                                    feight_select_next_price.setText("续费(元)");
                                    int size = shopTemplateDetailBean.getDeliveryTemplate().getDeliveryAreaFeeList().size();
                                    if (size > 0) {
                                        createMouldList.clear();
                                        for (int i = 0; i < size; i++) {
                                            ShopTemplateDetailBean.DeliveryTemplate.DeliveryAreaFeeList deliveryAreaFeeList = shopTemplateDetailBean.getDeliveryTemplate().getDeliveryAreaFeeList().get( i );
                                            CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                                            String destinationNames = deliveryAreaFeeList.getDestinationStr() == null ? "" : deliveryAreaFeeList.getDestinationStr();
                                            if (!TextUtils.isEmpty(destinationNames)) {
                                                List<String> asList = Arrays.asList(destinationNames.split(","));
                                                ArrayList<String> arrayList = new ArrayList<>(asList);
                                                createMouldListBean.setNameList(arrayList);
                                            } else {
                                                createMouldListBean.setNameList(new ArrayList<String>());
                                            }
                                            String destinations = deliveryAreaFeeList.getDestination() == null ? "" : deliveryAreaFeeList.getDestination();
                                            if (!TextUtils.isEmpty(destinations)) {
                                                List<String> asList = Arrays.asList(destinations.split(","));
                                                ArrayList<String> arrayList = new ArrayList<>(asList);
                                                createMouldListBean.setIdList(arrayList);
                                            } else {
                                                createMouldListBean.setIdList(new ArrayList<String>());
                                            }
                                            createMouldListBean.setAddFee(deliveryAreaFeeList.getAddFee() + "");
                                            createMouldListBean.setAddStandard(deliveryAreaFeeList.getAddStandard() + "");
                                            createMouldListBean.setStartFee(deliveryAreaFeeList.getStartFee() + "");
                                            createMouldListBean.setStartStandard(deliveryAreaFeeList.getStartStandard() + "");
                                            // In the count branch, the row goes to index 0 only
                                            // when its destination is exactly "0"; other rows,
                                            // including empty ones, are appended in server order.
                                            if ("0".equals(destinations)) {
                                                createMouldList.add(0, createMouldListBean);
                                            } else {
                                                createMouldList.add(createMouldListBean);
                                            }
                                        }
                                        shopTemplateListAdapter.setNewData(createMouldList);
                                    }
                                }

                            }
                        }, 500);

                    } else {
                        DefaultToast.shortToast(x.app(), shopTemplateDetailBean.getMessage());
                    }

                } else {
                    DefaultToast.shortToast(x.app(), "加载数据出错，请稍后重试.");
                }
            }

            // Network or parse failures reported to the callback show the same generic toast after
            // the base handling.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "加载数据出错，请稍后重试.");
            }
        } );
    }

    /**
     * 去掉 kg 数值末尾无意义的 0（3位小数精度）。
     * 如 0.000→0，0.300→0.3，1.400→1.4，1.200→1.2，1.000→1。
     */
    public String formatKgNoZero(String kgStr) {
        // Empty input and input that does not parse both give "1", which is also what the rows
        // show when no standard is set.
        if (TextUtils.isEmpty( kgStr )) {
            return "1";
        }
        try {
            // The number is fixed to 3 decimals first, so the trimming below works on a known
            // form: "1.4" becomes "1.400", then "1.4"; "1" becomes "1.000", then "1.", then "1";
            // "0" ends as "0".
            String s = String.format( "%.3f", Double.parseDouble( kgStr ) );
            if (s.contains( "." )) {
                // 去末尾的0，再去末尾的点
                s = s.replaceAll( "0*$", "" ).replaceAll( "\\.$", "" );
            }
            return s;
        } catch (Exception e) {
            return "1";
        }
    }

    //设置运费模板的adapter
    private class ShowShopTemplateListAdapter extends BaseQuickAdapter<CreateMouldListBean, BaseViewHolder> {
        /**
         * Binds each fee row; the row at adapter position 0 is the default, and the other rows
         * show the default row's standards together with their own fees.
         */
        public ShowShopTemplateListAdapter(int layoutResId, List<CreateMouldListBean> data) {
            super(layoutResId, data);
        }
        /**
         * The row's label, its standard columns and its fee columns depend on whether it is at
         * position 0 and on the shared unitType.
         */
        @Override
        protected void convert(BaseViewHolder helper, final CreateMouldListBean item) {
            /*设置目的地城市名称*/
            TextView feight_select_city_tv = (TextView) helper.getView(R.id.feight_select_city_tv);
            // Position decides the default row, so the ordering done in getData (the default entry
            // put at index 0) is what makes the first row the default.
            boolean isDefault = helper.getAdapterPosition() == 0;
            if (isDefault) {
                feight_select_city_tv.setText("默认运费");
            } else {
                // The names are joined with commas and the last comma is dropped, e.g. ["A","B"]
                // gives "A,B"; a row with no names is labelled as the default fee.
                List<String> nameList = item.getNameList();
                if (nameList == null || nameList.size() == 0) {
                    feight_select_city_tv.setText("默认运费");
                } else {
                    StringBuilder cityName = new StringBuilder();
                    for (String name : nameList) {
                        cityName.append(name).append(",");
                    }
                    // The length check keeps a lone "," as it is, which comes from a list holding
                    // one empty name.
                    if (cityName.length() > 1) {
                        cityName.deleteCharAt(cityName.length() - 1);
                    }
                    feight_select_city_tv.setText(cityName.toString());
                }
            }
            /*设置目的地运费*/
            TextView feight_next_price = (TextView) helper.getView(R.id.feight_next_price);
            TextView feight_first_price = (TextView) helper.getView(R.id.feight_first_price);
            TextView tv_first_type = helper.getView(R.id.tv_first_type);
            TextView tv_next_type = helper.getView(R.id.tv_next_type);
            // The default row takes its standards and fees from its own item.
            if (isDefault) {
                String startStandard = item.getStartStandard();
                String addStandard = item.getAddStandard();
                String startFee = item.getStartFee();
                String addFee = item.getAddFee();
                // By weight, the stored standard is divided by 1000 for the kg columns: "1500"
                // gives 1.5, then "1.500", and formatKgNoZero makes it "1.5"; an empty standard
                // shows "1".
                if ("1".equals(unitType)) {
                    String firstShow = "1";
                    String nextShow = "1";
                    if (!TextUtils.isEmpty(startStandard)) {
                        double firstKg = Double.parseDouble(startStandard) / 1000.0;
                        firstShow = String.format("%.3f", firstKg);
                    }
                    if (!TextUtils.isEmpty(addStandard)) {
                        double nextKg = Double.parseDouble(addStandard) / 1000.0;
                        nextShow = String.format("%.3f", nextKg);
                    }
                    tv_first_type.setText(formatKgNoZero(firstShow));
                    tv_next_type.setText(formatKgNoZero(nextShow));
                } else {
                    // By count, the standards are shown as stored, and an empty value shows "1".
                    tv_first_type.setText(TextUtils.isEmpty(startStandard) ? "1" : startStandard);
                    tv_next_type.setText(TextUtils.isEmpty(addStandard) ? "1" : addStandard);
                }
                // An empty fee leaves the cell blank; otherwise the text comes from
                // AmountUtils.changeF2Y.
                feight_first_price.setText(TextUtils.isEmpty(startFee) ? "" : AmountUtils.changeF2Y(startFee));
                feight_next_price.setText(TextUtils.isEmpty(addFee) ? "" : AmountUtils.changeF2Y(addFee));
            } else {
                // 1:按重量
                if ("1".equals(unitType)) {
                    // Non-default rows show the standards of createMouldList.get(0), the default
                    // row, so every row shows the same first and next figures and only the fees
                    // differ.
                    String startStandard = createMouldList.get(0).getStartStandard();
                    String addStandard = createMouldList.get(0).getAddStandard();
                    String firstWeightKg = "1";
                    String nextWeightKg = "1";
                    // If the default row's standard does not parse, the exception is swallowed and
                    // the "1" defaults stay; e.g. "500" gives 0.5, then "0.5".
                    try {
                        if (!TextUtils.isEmpty(startStandard)) {
                            double firstKgDouble = Double.parseDouble(startStandard) / 1000.0;
                            firstWeightKg = formatKgNoZero(String.valueOf(firstKgDouble));
                        }
                        if (!TextUtils.isEmpty(addStandard)) {
                            double nextKgDouble = Double.parseDouble(addStandard) / 1000.0;
                            nextWeightKg = formatKgNoZero(String.valueOf(nextKgDouble));
                        }
                    } catch (Exception ignore) {}
                    tv_first_type.setText(firstWeightKg);
                    tv_next_type.setText(nextWeightKg);
                } else {
                    // 按数量
                    String startStandard = createMouldList.get(0).getStartStandard();
                    String addStandard = createMouldList.get(0).getAddStandard();
                    tv_first_type.setText(TextUtils.isEmpty(startStandard) ? "1" : startStandard);
                    tv_next_type.setText(TextUtils.isEmpty(addStandard) ? "1" : addStandard);
                }
                // The fees come from the row's own item and are shown the same way as in the
                // default row.
                feight_first_price.setText(TextUtils.isEmpty(item.getStartFee()) ? "" : AmountUtils.changeF2Y(item.getStartFee()));
                feight_next_price.setText(TextUtils.isEmpty(item.getAddFee()) ? "" : AmountUtils.changeF2Y(item.getAddFee()));
            }
            /*编辑和删除点击事件*/
            helper.addOnClickListener(R.id.tv_edit, R.id.tv_delete);
        }
    }
}
