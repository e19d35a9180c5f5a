/*
 * Shows one shipping template read-only. It takes templateId and title from the intent and fetches
 * detailExpress.htm. The area fee list is then split: the entry whose destination is "0" becomes
 * the default fee shown in the fixed fields, and the others fill a RecyclerView of area-specific
 * fees. setData and the inner adapter both choose labels and value formats from unitType. For "1",
 * weight standards are divided by 1000 and shown with two decimals; otherwise standards are shown
 * as plain counts. The loading view stays up until a code-0 response has been shown.
 */
package com.jallatix.newmangment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.newmangment.bean.ShopTemplateDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class FeightMouldDetailActivity extends BaseActivty {

    private RecyclerView recyclerView;
    private LinearLayout loadView;
    private LinearLayout allLayout;
    String templateId;
    String titleF;
    /**
     * Set from the server response before the list data or fields are filled; "1" selects weight
     * labels, and any other value, including null, selects per-item labels.
     */
    String unitType;
    private Button selectAreaBtn;
    private LinearLayout selectAreaLayout;
    private AutoMarqueeText hintTv;
    /**
     * Area-specific fee entries, cleared and refilled each time more than one entry arrives.
     */
    private List<ShopTemplateDetailBean.DeliveryTemplate.DeliveryAreaFeeList> listBeanList = new ArrayList<>();
    private ShopTemplateListAdapter shopTemplateListAdapter;
    private TextView firstTypeTv;
    private TextView firstPriceTv;
    private TextView nextTypeTv;
    private TextView nextPriceTv;
    private TextView selectTypeTv;
    private TextView selectPriceTv;
    private TextView selectNextTypeTv;
    private TextView selectNextPriceTv;
    private TextView firstTypeEd;
    private TextView firstPriceEd;
    private TextView nextTypeEd;
    private TextView nextPriceEd;
/**
 * Default fee entry: the one with destination "0", or the single entry when only one exists. It
 * stays null for an empty list, which leaves the default value fields unset.
 */
private ShopTemplateDetailBean.DeliveryTemplate.DeliveryAreaFeeList feeBoListBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feight_mould_detail);
        TextView title=  (TextView) this.findViewById(R.id.layout_top_title);
        templateId=getIntent().getStringExtra("templateId");
        titleF=getIntent().getStringExtra("title");
        // Falls back to a fixed title when the intent has no title extra.
        title.setText(titleF==null?"模板详细":titleF);
        setUI();
        getData();
    }

    private void setUI() {
        selectAreaBtn = (Button)findViewById(R.id.feight_select_area);
        selectAreaLayout = (LinearLayout)findViewById(R.id.feight_select_area_layout);
        hintTv = (AutoMarqueeText)findViewById(R.id.feight_hint_type);
        loadView = (LinearLayout)findViewById(R.id.loading_view);
        // Visible until setData runs, which only happens on a code-0 response; on errors it stays
        // shown, along with a toast.
        loadView.setVisibility(View.VISIBLE);
        allLayout = (LinearLayout)findViewById(R.id.feight_layout_all);
        recyclerView = (RecyclerView)findViewById(R.id.recycle_view_feight);
        // This is the nested adapter declared below, which takes an item layout id.
        shopTemplateListAdapter = new ShopTemplateListAdapter(R.layout.adapter_feight_template_detail);
        recyclerView.setAdapter(shopTemplateListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        recyclerView.setNestedScrollingEnabled(false);
        firstTypeTv = (TextView)findViewById(R.id.feight_first_type);
        firstPriceTv = (TextView)findViewById(R.id.feight_first_price);
        nextTypeTv = (TextView)findViewById(R.id.feight_next_type);
        nextPriceTv = (TextView)findViewById(R.id.feight_next_price);
        selectTypeTv = (TextView)findViewById(R.id.feight_select_type);
        selectPriceTv = (TextView)findViewById(R.id.feight_select_price);
        selectNextTypeTv = (TextView)findViewById(R.id.feight_select_next_type);
        selectNextPriceTv = (TextView)findViewById(R.id.feight_select_next_price);
        firstTypeEd = (TextView)findViewById(R.id.feight_first_type_edit);
        firstPriceEd = (TextView)findViewById(R.id.feight_first_price_edit);
        nextTypeEd = (TextView)findViewById(R.id.feight_next_type_edit);
        nextPriceEd = (TextView)findViewById(R.id.feight_next_price_edit);
    }


    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("templateNameId", templateId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/detailExpress.htm", params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result!=null){
                            ShopTemplateDetailBean bean =
                                    JSON.parseObject(result, ShopTemplateDetailBean.class);
                            // Code 0 is success; any other code shows the server's message and
                            // leaves the loading view in place.
                            if (bean.getCode()==0){
                                unitType = bean.getDeliveryTemplate().getUnitType();
                                int size = bean.getDeliveryTemplate().getDeliveryAreaFeeList().size();
                                // With several entries, those with destination "0" become the
                                // default (the last one wins if there are several), and the rest
                                // go to the area list. Example: destinations "0", "A", "B" give
                                // one default and two listed areas, and the area button and layout
                                // become visible. With a single entry, it is used as the default
                                // whatever its destination, and the area views are left as they
                                // were.
                                if (size>1){
                                    listBeanList.clear();
                                    for (int i = 0; i <size; i++) {
                                        // Comparing against the literal also handles a null
                                        // destination, which is then treated as a specific area.
                                        if (!"0".equals( bean.getDeliveryTemplate().getDeliveryAreaFeeList().get(i).getDestination())){
                                            listBeanList.add(bean.getDeliveryTemplate().getDeliveryAreaFeeList().get(i));
                                        }else {
                                            feeBoListBean = bean.getDeliveryTemplate().getDeliveryAreaFeeList().get(i);
                                        }
                                    }
                                    selectAreaBtn.setVisibility(View.VISIBLE);
                                    selectAreaLayout.setVisibility(View.VISIBLE);
                                    // unitType is assigned before the data is handed over, so the
                                    // adapter already formats rows with the right unit.
                                    shopTemplateListAdapter.setNewData(listBeanList);
                                }else if (size>0){
                                    feeBoListBean = bean.getDeliveryTemplate().getDeliveryAreaFeeList().get(0);
                                }
                                setData();
                            }else {
                                DefaultToast.shortToast(x.app(),bean.getMessage());
                            }
                        }else {
                            DefaultToast.shortToast(x.app(),"加载数据出错，请稍后重试.");
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        DefaultToast.shortToast(x.app(),"加载数据出错，请稍后重试.");
                    }
                }
        );
    }

    /**
     * Shows the content and hides the loading view, then sets both the default and the area header
     * labels to weight or item wording.
     */
    private void setData() {
        allLayout.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        if ("1".equals(unitType)) {
            hintTv.setText("快递按重量计价，除指定地区外，其余地区采用默认运费！");
            firstTypeTv.setText("首重(kg)");
            firstPriceTv.setText("首费(元)");
            nextTypeTv.setText("续重(kg)");
            nextPriceTv.setText("续费(元)");
            selectTypeTv.setText("首重(kg)");
            selectPriceTv.setText("首费(元)");
            selectNextTypeTv.setText("续重(kg)");
            selectNextPriceTv.setText("续费(元)");

            if (feeBoListBean!=null){
                // Example: a start standard of 1500 becomes "1.50" under the kg label; the fees go
                // through AmountUtils.changeF2Y in both branches.
                firstTypeEd.setText(String.format("%.2f", ((Double.valueOf(feeBoListBean.getStartStandard())/1000))));
                firstPriceEd.setText(AmountUtils.changeF2Y(Long.valueOf(feeBoListBean.getStartFee())));
                nextTypeEd.setText(String.format("%.2f", ((Double.valueOf(feeBoListBean.getAddStandard())/1000))));
                nextPriceEd.setText(AmountUtils.changeF2Y(Long.valueOf(feeBoListBean.getAddFee())));
            }
        } else {
            hintTv.setText("快递按件计价，\"1件\",不是市场通称\"1箱\"的意思,是指所发布商品的最小单位，除指定地区外，其余地区采用“默认运费”！");
            firstTypeTv.setText("首件(件)");
            firstPriceTv.setText("首费(元)");
            nextTypeTv.setText("续件(件)");
            nextPriceTv.setText("续费(元)");
            selectTypeTv.setText("首件(件)");
            selectPriceTv.setText("首费(元)");
            selectNextTypeTv.setText("续件(件)");
            selectNextPriceTv.setText("续费(元)");
            if (feeBoListBean!=null){
                // In per-item mode the standards are shown as received, with no scaling.
                firstTypeEd.setText(""+feeBoListBean.getStartStandard());
                firstPriceEd.setText(AmountUtils.changeF2Y(Long.valueOf(feeBoListBean.getStartFee())));
                nextTypeEd.setText(""+feeBoListBean.getAddStandard());
                nextPriceEd.setText(AmountUtils.changeF2Y(Long.valueOf(feeBoListBean.getAddFee())));
            }
        }

    }

    /**
     * Binds one area fee entry per row. It reads the outer unitType at bind time, so rows bound
     * before a response arrives would use the per-item format.
     */
    public class ShopTemplateListAdapter extends BaseQuickAdapter<ShopTemplateDetailBean.DeliveryTemplate.DeliveryAreaFeeList, BaseViewHolder> {

        public ShopTemplateListAdapter(int item_mould_show) {
            super(item_mould_show);
        }

        @Override
        protected void convert(final BaseViewHolder helper, ShopTemplateDetailBean.DeliveryTemplate.DeliveryAreaFeeList item) {
            // The row shows the destination's display string, not the raw destination code used to
            // split the list.
            helper.setText(R.id.feight_select_city_tv, item.getDestinationStr());
            if ("1".equals(unitType)) {
                    // The same weight conversion as the default fields: divided by 1000 and shown
                    // with two decimals.
                    helper.setText(R.id.feight_first_type, String.format("%.2f", ((Double.valueOf(item.getStartStandard())/1000))));
                    helper.setText(R.id.feight_next_type, String.format("%.2f", ((Double.valueOf(item.getAddStandard())/1000))));
            } else {
                  helper.setText(R.id.feight_first_type, item.getStartStandard()+"");
                helper.setText(R.id.feight_next_type, item.getAddStandard()+"");
            }

            // Fees are formatted the same way whatever the unit type.
            helper.setText(R.id.feight_first_price, AmountUtils.changeF2Y(Long.valueOf(item.getStartFee())));
            helper.setText(R.id.feight_next_price, AmountUtils.changeF2Y(Long.valueOf(item.getAddFee())));
        }
    }


}
