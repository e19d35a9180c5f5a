/*
 * Lets a shop create or edit a shipping-fee template: a name, a pricing unit (unitType "1" by
 * weight, "0" by count), a dispatch place, and either custom fee rows for groups of regions or an
 * editable official price table. createMouldList backs the row adapter and is the state that every
 * dialog and save step reads and writes; its row 0 is the default row, and all other rows copy its
 * start and additional standards. In edit mode getData loads the saved template and parks the code
 * that fills the screen in pendingTemplateEcho. getDetailOfficialTemplate runs that code once the
 * official table for the dispatch place has arrived, so official prices can be merged with the
 * saved ones. Region dialogs work on detached copies of regionDataList and, on confirm, move
 * cities that are already used out of their old rows before adding or rewriting a row. saveMould
 * first copies row 0's editors into its bean, then validates, then posts either the custom rows or
 * the official table depending on selectType.
 */
package com.jallatix.newmangment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.BaseActivty;
import com.jallatix.address.AreaListBean;
import com.jallatix.address.PinyinComparator;
import com.jallatix.address.SortAreaAdapter;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.goodsstore.model.NonSaleRegionsBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.CreateMouldListBean;
import com.jallatix.newmangment.bean.DeliveryAreaFeeBean;
import com.jallatix.newmangment.bean.DetailOfficialTemplateBean;
import com.jallatix.newmangment.bean.ParentRegionItemBean;
import com.jallatix.newmangment.bean.ProvinceBean;
import com.jallatix.newmangment.bean.ShopTemplateDetailBean;
import com.jallatix.newmangment.util.DecimalDigitsInputFilter;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Screen state lives in instance fields that the HTTP callbacks, dialogs and adapter callbacks all
 * change on the main thread. The two adapters for province grids are built only from
 * provinceBeanList. The weight and fee strings in the beans use the units that saveMould sends:
 * grams for weight standards, raw counts for count standards, and the value returned by
 * AmountUtils.changeY2F for fees.
 */
public class EditMouldActivity extends BaseActivty {

    /**
     * Comes from the "templateId" intent extra. Empty means a new template (unit choice shown, one
     * blank default row); non-empty means edit mode: the detail is loaded, and saveMould sends it
     * as "id" so the server updates rather than creates.
     */
    private String templateId;
    private String titleF;
    /**
     * Pricing-unit radio group. It is visible only when creating, so in edit mode the unit always
     * comes from the server response.
     */
    private RadioGroup rgp;
    /**
     * Per-count pricing option. getNonSaleRegions shows or hides it depending on whether the shop
     * has per-piece authorisation.
     */
    private RadioButton rb_count;
    private EditText edt_name;
    private TextView tv_save;
    private LinearLayout ll_office_feight_mould_layout, ll_user_feight_mould_layout;
    private TextView selectTypeTv, selectPriceTv, selectNextTypeTv, selectNextPriceTv;
    private TextView tv_unit;
    private LinearLayout ll_mould_count_tishi, ll_mould_place_dispatch,ll_delivery_type_layout;
    private TextView tv_num_red_tishi, tv_mould_place_dispatch, tv_official_template_tishi;
    /**
     * Besides the request parameter, this decides how standards are stored: weight values are
     * kilograms times 1000 (grams) and count values stay raw. It also decides which input filters
     * and labels the rows get.
     */
    private String unitType = "1";//计价方式：1：按重量 0：按数量
    /**
     * Either a first-level area id alone, or "firstId,secondId", built when the area dialog is
     * dismissed or copied from the loaded template. saveMould refuses to save while it is empty,
     * and getDetailOfficialTemplate is keyed by it.
     */
    private String placeOfDelivery;//发货地
    private RecyclerView recycler_mould;
    private TextView tv_setPrice;
    /**
     * Holds the official price table: one header view plus one row view per destination. It is
     * emptied and rebuilt on each fetch or echo.
     */
    private LinearLayout tableContainer;
    private RadioGroup rg_delivery_type;


    //选择省份改参数
    private List<List<ProvinceBean.DataBean.ExpressStateMapListBean>> provinceBeanList = new ArrayList<>();
    /**
     * Fixed two-level tree of region groups and cities from initRegionData. On each city, checked
     * means "ticked in the dialog now open" and selected means "already used by some fee row". The
     * dialogs and row edits keep these flags in step with the idList of each row.
     */
    private List<ParentRegionItemBean> regionDataList = new ArrayList<>();
    /**
     * The exact list object handed to the adapter, so adapter.addData, remove and setNewData
     * change this list too. Index 0 is the default row, which is sent with destination "0". Every
     * other row carries parallel name and id lists that line up by index.
     */
    private List<CreateMouldListBean> createMouldList = new ArrayList<>();
    /**
     * Keyed by row index. Holds the name list a row had before a city was moved out of it. Only
     * the first snapshot per row is kept, and the map is cleared each time a region dialog is
     * confirmed.
     */
    private HashMap<Integer, List<String>> hashMap_name = new HashMap<>();
    /**
     * Id counterpart of hashMap_name, filled at the same moments with the same first-snapshot
     * rule.
     */
    private HashMap<Integer, List<String>> hashMap_id = new HashMap<>();
    private ShopTemplateListAdapter shopTemplateListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mould);
        // When the soft keyboard hides, clearing focus makes the focused row editor lose focus.
        // That fires the adapter's focus listeners, which store fees and spread the default
        // standards, so a value typed and left without pressing Done is not lost.
        TextEditTextView.setListener(this, new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                //获取当前界面可用view
                View v = getCurrentFocus();
                if (v != null) {
                    //让这个View清除焦点
                    v.clearFocus();
                }
            }
        });
        // Both extras may be absent; a missing title leaves the name box empty.
        templateId = getIntent().getStringExtra("templateId");
        titleF = getIntent().getStringExtra("title");
        TextView titleTv = findViewById(R.id.layout_top_title);
        rgp = findViewById(R.id.rgp);
        rb_count = findViewById(R.id.rb_count);
        edt_name = findViewById(R.id.edt_name);
        // The cursor is placed after the prefilled name so typing continues at the end.
        if (!TextUtils.isEmpty(titleF)) {
            edt_name.setText(titleF);
            edt_name.setSelection(titleF.length());
        }
        tv_save = findViewById(R.id.tv_save);
        tv_save.setText("保存修改");
        tv_unit = findViewById(R.id.tv_unit);
        tv_setPrice = findViewById(R.id.tv_setPrice);
        selectTypeTv = findViewById(R.id.feight_select_type);
        selectPriceTv = findViewById(R.id.feight_select_price);
        selectNextTypeTv = findViewById(R.id.feight_select_next_type);
        selectNextPriceTv = findViewById(R.id.feight_select_next_price);
        ll_mould_count_tishi = findViewById(R.id.ll_mould_count_tishi);
        ll_mould_place_dispatch = findViewById(R.id.ll_mould_place_dispatch);
        tv_mould_place_dispatch = findViewById(R.id.tv_mould_place_dispatch);
        ll_office_feight_mould_layout = findViewById(R.id.ll_office_feight_mould_layout);
        ll_user_feight_mould_layout = findViewById(R.id.ll_user_feight_mould_layout);
        ll_delivery_type_layout = findViewById(R.id.ll_delivery_type_layout);
        rg_delivery_type = findViewById(R.id.rg_delivery_type);
        tv_num_red_tishi = findViewById(R.id.tv_num_red_tishi);
        tv_official_template_tishi = findViewById(R.id.tv_official_template_tishi);

        recycler_mould = findViewById(R.id.recycle_view_feight);
        recycler_mould.setLayoutManager(new LinearLayoutManager(this));
        recycler_mould.setNestedScrollingEnabled(false);
        // The adapter receives createMouldList itself, not a copy. This is why the code mixes
        // direct list edits with adapter calls.
        shopTemplateListAdapter = new ShopTemplateListAdapter(R.layout.adapter_feight_template_detail, createMouldList);
        recycler_mould.setAdapter(shopTemplateListAdapter);

        tableContainer = findViewById(R.id.table_container);

        // New template: the unit choice is shown, and a blank default row is added so row 0 exists
        // before any region row can be appended.
        if (TextUtils.isEmpty(templateId)) {
            titleTv.setText("新建模板");
            rgp.setVisibility(View.VISIBLE);
            //增加默认运费模板
            CreateMouldListBean createMouldListBean = new CreateMouldListBean();
            shopTemplateListAdapter.addData(createMouldListBean);
        } else {
            // Edit mode hides the unit choice. Rows are not created here; the echo code creates
            // them once the detail response arrives.
            rgp.setVisibility(View.GONE);
            titleTv.setText("编辑模板");
            getData();
        }
        // Listeners are attached before the loads start, so responses that check radio buttons
        // already trigger the delivery-type listener.
        initListener();
        // Loads the shop's prohibited areas (used to disable cities in the dialogs) and whether
        // count pricing is allowed.
        getNonSaleRegions();
        // Builds the dispatch-place dialog and its list adapter. This must happen before getArea's
        // response calls setAlert, which uses mListView and sortAdapter.
        getPopSelectSearch();
        // Type 0 caches the returned first-level list in areaListSheng, so the first open of the
        // dispatch dialog can show it without another request.
        getArea(8, 0);
        // The region tree is rebuilt here with all flags cleared; the dialogs later mark cities
        // used by loaded rows through resetAllSelected.
        regionDataList = initRegionData();
    }

    /**
     * Fetches the saved template. The response sets unitType, placeOfDelivery and selectType right
     * away, then builds pendingTemplateEcho, which fills the rows or the official table. Failures
     * only show a toast and leave the screen with no rows in edit mode.
     */
    private void getData() {
        if (TextUtils.isEmpty(templateId)) {
            return;
        }
        // Sends uuid and templateNameId. A code of 0 in the parsed ShopTemplateDetailBean means
        // success; any other code shows the server message.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("templateNameId", templateId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/detailExpress.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A null body goes to the generic load-error toast below; parse errors are not
                // caught here.
                if (result != null) {
                    ShopTemplateDetailBean shopTemplateDetailBean = JSON.parseObject(result, ShopTemplateDetailBean.class);
                    if (shopTemplateDetailBean.getCode() == 0) {
                        // Replaces the default "1", so the echo and every later conversion use the
                        // saved unit.
                        unitType = shopTemplateDetailBean.getDeliveryTemplate().getUnitType();
                        // The official table is fetched only when a dispatch place is stored.
                        // Index 0 makes getDetailOfficialTemplate draw the table too, and its
                        // callback then runs the echo.
                        if (shopTemplateDetailBean.getDeliveryTemplate().getPlaceOfDeliveryStr() != null) {
                            tv_mould_place_dispatch.setText(shopTemplateDetailBean.getDeliveryTemplate().getPlaceOfDeliveryStr());
                            placeOfDelivery = shopTemplateDetailBean.getDeliveryTemplate().getPlaceOfDelivery();
                            getDetailOfficialTemplate(placeOfDelivery, 0);
                        }
                        // 1 means the template was saved with official prices, 0 means custom
                        // rows. The echo checks this value, and the radio listener may reset it
                        // later.
                        selectType = shopTemplateDetailBean.getDeliveryTemplate().getType();
                        // This runs once the official-template request started just above has
                        // finished, so officialDeliveryTemplateLists, which the weight branch
                        // reads, is filled first. If that list is still empty when this runs, a
                        // template saved as official is shown as a single empty custom default row
                        // instead.
                        pendingTemplateEcho = new Runnable() {
                            @Override
                            public void run() {
                                // The weight unit is the only one that can use official prices;
                                // the count branch further down only rebuilds custom rows.
                                if ("1".equals(unitType)) {
                                    tv_unit.setText("计价方式：按重量");
                                    // Official echo: the fetched official rows become the table.
                                    // The prices saved in the template are laid over them by
                                    // destination.
                                    if (selectType == 1) {//官方费用模板数据回显
                                        if (officialDeliveryTemplateLists.size() > 0) {
                                            // For each official row, the official prices are first
                                            // copied into the office* fields. These become the
                                            // caps used by the double-tap editor. The live range
                                            // fees are then overwritten with the saved ones. For
                                            // example, an official rangeOneFee of 1000 stays as
                                            // officeRangeOneFee 1000 while a saved 800 becomes
                                            // rangeOneFee, so the cell shows the saved price and
                                            // still cannot be raised above the official one.
                                            for (int j = 0; j < officialDeliveryTemplateLists.size(); j++) {
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeOne(officialDeliveryTemplateLists.get(j).getRangeOne());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeOneFee(officialDeliveryTemplateLists.get(j).getRangeOneFee());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeTwo(officialDeliveryTemplateLists.get(j).getRangeTwo());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeTwoFee(officialDeliveryTemplateLists.get(j).getRangeTwoFee());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeThree(officialDeliveryTemplateLists.get(j).getRangeThree());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeThreeFee(officialDeliveryTemplateLists.get(j).getRangeThreeFee());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeFour(officialDeliveryTemplateLists.get(j).getRangeFour());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeFourFee(officialDeliveryTemplateLists.get(j).getRangeFourFee());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeFive(officialDeliveryTemplateLists.get(j).getRangeFive());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeFiveFee(officialDeliveryTemplateLists.get(j).getRangeFiveFee());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeSixStart(officialDeliveryTemplateLists.get(j).getRangeSixStart());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeSixStartFee(officialDeliveryTemplateLists.get(j).getRangeSixStartFee());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeSixAdd(officialDeliveryTemplateLists.get(j).getRangeSixAdd());
                                                officialDeliveryTemplateLists.get(j).setOfficeRangeSixAddFee(officialDeliveryTemplateLists.get(j).getRangeSixAddFee());

                                                // Saved rows are matched to official rows by
                                                // destination. An official destination with no saved
                                                // counterpart keeps the official prices as its live
                                                // prices.
                                                int size = shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().size();
                                                if (size > 0) {
                                                    for (int i = 0; i < size; i++) {
                                                        if (officialDeliveryTemplateLists.get(j).getDestination() == shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getDestination()) {
                                                            officialDeliveryTemplateLists.get(j).setRangeOne((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeOne()));
                                                            officialDeliveryTemplateLists.get(j).setRangeOneFee((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeOneFee()));
                                                            officialDeliveryTemplateLists.get(j).setRangeTwo((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeTwo()));
                                                            officialDeliveryTemplateLists.get(j).setRangeTwoFee((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeTwoFee()));
                                                            officialDeliveryTemplateLists.get(j).setRangeThree((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeThree()));
                                                            officialDeliveryTemplateLists.get(j).setRangeThreeFee((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeThreeFee()));
                                                            officialDeliveryTemplateLists.get(j).setRangeFour((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeFour()));
                                                            officialDeliveryTemplateLists.get(j).setRangeFourFee((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeFourFee()));
                                                            officialDeliveryTemplateLists.get(j).setRangeFive((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeFive()));
                                                            officialDeliveryTemplateLists.get(j).setRangeFiveFee((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeFiveFee()));
                                                            officialDeliveryTemplateLists.get(j).setRangeSixStart((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeSixStart()));
                                                            officialDeliveryTemplateLists.get(j).setRangeSixStartFee((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeSixStartFee()));
                                                            officialDeliveryTemplateLists.get(j).setRangeSixAdd((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeSixAdd()));
                                                            officialDeliveryTemplateLists.get(j).setRangeSixAddFee((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getRangeSixAddFee()));

                                                            // The prohibited status also comes from the saved
                                                            // row; addDataRow greys out and disables rows whose
                                                            // status is "1".
                                                            officialDeliveryTemplateLists.get(j).setProhibitedStatus((shopTemplateDetailBean.getDeliveryTemplate().getOfficialDeliveryAreaFeeList().get(i).getProhibitedStatus()));
                                                        }
                                                    }
                                                }
                                            }

                                            // Shows the official layout and the delivery-type
                                            // chooser. Checking the official radio also fires the
                                            // delivery-type listener, which sets selectType to 1
                                            // and repeats these visibility changes.
                                            isShowDeliveryType = true;
                                            ll_office_feight_mould_layout.setVisibility(View.VISIBLE);
                                            ll_user_feight_mould_layout.setVisibility(View.GONE);
                                            ll_mould_count_tishi.setVisibility(View.GONE);
                                            ll_delivery_type_layout.setVisibility(View.VISIBLE);
                                            rg_delivery_type.check(R.id.rb_official_template);
                                            tv_official_template_tishi.setVisibility(View.VISIBLE);

                                            // The table is redrawn because
                                            // getDetailOfficialTemplate drew it with official
                                            // prices before the saved prices were merged in; the
                                            // header ranges come from the first row.
                                            tableContainer.removeAllViews();
                                            addHeaderRow(tableContainer, officialDeliveryTemplateLists.get(0));
                                            addDataRow(tableContainer, officialDeliveryTemplateLists);
                                        }else {
                                            ll_mould_count_tishi.setVisibility(View.VISIBLE);
                                            tv_official_template_tishi.setVisibility(View.GONE);
                                            // isShowDeliveryType is set by the last official-table
                                            // response; when that list is empty it was set false
                                            // there, so this block normally leaves the chooser
                                            // hidden.
                                            if (isShowDeliveryType) {
                                                ll_delivery_type_layout.setVisibility(View.VISIBLE);
                                                ll_office_feight_mould_layout.setVisibility(View.GONE);
                                                ll_user_feight_mould_layout.setVisibility(View.GONE);
                                                ll_mould_count_tishi.setVisibility(View.GONE);
                                            }
                                            // Falls back to custom pricing: the next save sends
                                            // deliveryAreaFeeJson with whatever the blank default
                                            // row is given.
                                            selectType = 0;
                                            createMouldList.clear();
                                            CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                                            shopTemplateListAdapter.addData(createMouldListBean);
                                            shopTemplateListAdapter.notifyDataSetChanged();
                                        }
                                    } else {//自定义模板数据回显
                                        // Checking the custom radio fires the delivery-type
                                        // listener. Because templateId is set, it only adds a
                                        // blank default row when createMouldList is still empty,
                                        // and the loop below clears that row again if the server
                                        // returned rows.
                                        rg_delivery_type.check(R.id.rb_user_definedl_template);
                                        selectTypeTv.setText("首重(kg)");
                                        selectPriceTv.setText("首费(元)");
                                        selectNextTypeTv.setText("续重(kg)");
                                        selectNextPriceTv.setText("续费(元)");
                                        // Server rows are rebuilt only when at least one exists;
                                        // otherwise the default row added by the radio listener
                                        // remains.
                                        int size = shopTemplateDetailBean.getDeliveryTemplate().getDeliveryAreaFeeList().size();
                                        if (size > 0) {
                                            createMouldList.clear();
                                            for (int i = 0; i < size; i++) {
                                                ShopTemplateDetailBean.DeliveryTemplate.DeliveryAreaFeeList deliveryAreaFeeList = shopTemplateDetailBean.getDeliveryTemplate().getDeliveryAreaFeeList().get(i);
                                                CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                                                String destinationStr = deliveryAreaFeeList.getDestinationStr();
                                                if (!TextUtils.isEmpty(destinationStr)) {
                                                    // Names and ids arrive as comma-separated strings
                                                    // and are split into parallel lists. They are copied
                                                    // into ArrayList because Arrays.asList returns a
                                                    // fixed-size list, and the later remove calls in
                                                    // handleProvinceNeedRemove and showChangeDialog
                                                    // would throw on it.
                                                    List<String> nameList = Arrays.asList(destinationStr.split(","));
                                                    createMouldListBean.setNameList(new ArrayList<>(nameList));//地区name集合
                                                } else {
                                                    createMouldListBean.setNameList(new ArrayList<>());
                                                }
                                                String destination = deliveryAreaFeeList.getDestination();
                                                if (!TextUtils.isEmpty(destination)) {
                                                    List<String> idList = Arrays.asList(destination.split(","));
                                                    createMouldListBean.setIdList(new ArrayList<>(idList));//地区id集合
                                                } else {
                                                    createMouldListBean.setIdList(new ArrayList<>());
                                                }
                                                // Numeric server values become strings in their
                                                // stored units: weight standards in grams (the
                                                // adapter shows 1500 as 1.5) and fees in the unit
                                                // that AmountUtils.changeF2Y turns back into the
                                                // displayed amount.
                                                createMouldListBean.setAddFee(deliveryAreaFeeList.getAddFee() + "");
                                                createMouldListBean.setAddStandard(deliveryAreaFeeList.getAddStandard() + "");
                                                createMouldListBean.setStartFee(deliveryAreaFeeList.getStartFee() + "");
                                                createMouldListBean.setStartStandard(deliveryAreaFeeList.getStartStandard() + "");
                                                // Row 0 must be the default row: the adapter hides
                                                // its edit and delete buttons, and saveMould sends
                                                // it with destination "0". Here the default row is
                                                // recognised by an empty destination or "0" and
                                                // moved to the front.
                                                if ("".equals(destination) || "0".equals(destination)) {
                                                    createMouldList.add(0, createMouldListBean);
                                                } else {
                                                    createMouldList.add(createMouldListBean);
                                                }

                                            }
                                            // Hands the same list back to the adapter, which
                                            // rebinds every row so row 0 shows the editable
                                            // standards.
                                            shopTemplateListAdapter.setNewData(createMouldList);
                                        }
                                    }
                                } else {
                                    // Count branch: only custom rows exist, so the custom layout
                                    // and count hints are shown directly, with labels for pieces.
                                    if ("0".equals(unitType)) {
                                        ll_user_feight_mould_layout.setVisibility(View.VISIBLE);
                                        ll_mould_count_tishi.setVisibility(View.VISIBLE);
                                        tv_num_red_tishi.setVisibility(View.VISIBLE);
                                        tv_unit.setText("计价方式：按数量");
                                        selectTypeTv.setText("首*个");
                                        selectPriceTv.setText("首费(元)");
                                        selectNextTypeTv.setText("续*个");
                                        selectNextPriceTv.setText("续费(元)");
                                        // Same row rebuild as the weight branch, except that
                                        // standards are piece counts stored as they arrive.
                                        int size = shopTemplateDetailBean.getDeliveryTemplate().getDeliveryAreaFeeList().size();
                                        if (size > 0) {
                                            createMouldList.clear();
                                            for (int i = 0; i < size; i++) {
                                                ShopTemplateDetailBean.DeliveryTemplate.DeliveryAreaFeeList deliveryAreaFeeList =
                                                        shopTemplateDetailBean.getDeliveryTemplate().getDeliveryAreaFeeList().get(i);
                                                CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                                                String destinationStr = deliveryAreaFeeList.getDestinationStr();
                                                if (!TextUtils.isEmpty(destinationStr)) {
                                                    List<String> nameList = Arrays.asList(destinationStr.split(","));
                                                    createMouldListBean.setNameList(new ArrayList<>(nameList));//地区name集合
                                                } else {
                                                    createMouldListBean.setNameList(new ArrayList<>());
                                                }
                                                String destination = deliveryAreaFeeList.getDestination();
                                                if (!TextUtils.isEmpty(destination)) {
                                                    List<String> idList = Arrays.asList(destination.split(","));
                                                    createMouldListBean.setIdList(new ArrayList<>(idList));//地区id集合
                                                } else {
                                                    createMouldListBean.setIdList(new ArrayList<>());
                                                }

                                                createMouldListBean.setAddFee(deliveryAreaFeeList.getAddFee() + "");
                                                createMouldListBean.setAddStandard(deliveryAreaFeeList.getAddStandard() + "");
                                                createMouldListBean.setStartFee(deliveryAreaFeeList.getStartFee() + "");
                                                createMouldListBean.setStartStandard(deliveryAreaFeeList.getStartStandard() + "");
                                                // Here only a destination of exactly "0" is moved to
                                                // the front. A row with an empty destination stays
                                                // in server order, so row 0 is the first server row
                                                // in that case.
                                                if ("0".equals(destination)) {
                                                    createMouldList.add(0, createMouldListBean);
                                                } else {
                                                    createMouldList.add(createMouldListBean);
                                                }
                                            }
                                            shopTemplateListAdapter.setNewData(createMouldList);
                                        }
                                    }
                                }
                            }
                        };
                        // With no dispatch place, no official request was started and nothing else
                        // would run the echo, so it runs now. Otherwise the official request's
                        // success or error callback runs it.
                        if (shopTemplateDetailBean.getDeliveryTemplate().getPlaceOfDeliveryStr() == null) {
                            runPendingTemplateEcho();
                        }


                    } else {
                        // Non-zero code: the screen keeps its current state, which in edit mode
                        // means no rows.
                        DefaultToast.shortToast(x.app(), shopTemplateDetailBean.getMessage());
                    }
                } else {
                    DefaultToast.shortToast(x.app(), "加载数据出错，请稍后重试.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "加载数据出错，请稍后重试.");
            }
        });
    }

    /**
     * 设置基本作用于所有地区使用
     */
    private void updateAllRegionStandardsFromDefault() {
        // Reads row 0's four editors and writes their values into row 0's bean in stored units. It
        // then copies the start and additional standards into every other row and refreshes the
        // list. It is called before each save and whenever a row 0 standard editor loses focus.
        if (createMouldList.size() <= 0) {
            return;
        }
        CreateMouldListBean createMouldListBean = createMouldList.get(0);
        if (createMouldListBean == null) {
            return;
        }
// ✅ 检查并获取 EditText 视图
        EditText etStart = (EditText) shopTemplateListAdapter.getViewByPosition(
                recycler_mould, 0, R.id.feight_first_type);
        EditText etAdd = (EditText) shopTemplateListAdapter.getViewByPosition(
                recycler_mould, 0, R.id.feight_next_type);
        EditText etStartPrice = (EditText) shopTemplateListAdapter.getViewByPosition(
                recycler_mould, 0, R.id.feight_first_price);
        EditText etAddPrice = (EditText) shopTemplateListAdapter.getViewByPosition(
                recycler_mould, 0, R.id.feight_next_price);
        // getViewByPosition gives null while row 0 is not bound on screen; in that case nothing is
        // copied.
        if (etStart == null || etAdd == null) {
            return;
        }
        // Both standards must be present. If either is empty the method stops without touching any
        // bean, and saveMould's own check then reports the missing value.
        String startStr = etStart.getText().toString().trim();
        String addStr = etAdd.getText().toString().trim();
        String newStartPrice = etStartPrice.getText().toString().trim();
        String newAddPrice = etAddPrice.getText().toString().trim();
        if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(addStr)) {
            return;
        }
        String startStandard;
        String addStandard;
        // Weight: kilograms become whole grams by rounding. For example "1.25" becomes 1250 and
        // "0.0004" becomes 0. A value that does not parse leaves both standards unchanged.
        if ("1".equals(unitType)) {
            try {
                double startVal = Double.parseDouble(startStr);
                double addVal = Double.parseDouble(addStr);
                startStandard = String.valueOf((int) (Math.round(startVal * 1000)));
                addStandard = String.valueOf((int) (Math.round(addVal * 1000)));
                createMouldListBean.setStartStandard(startStandard);
                createMouldListBean.setAddStandard(addStandard);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        } else {
            // Count: the typed piece counts are stored unchanged.
            startStandard = startStr;
            addStandard = addStr;
            createMouldListBean.setStartStandard(startStandard);
            createMouldListBean.setAddStandard(addStandard);
        }
        // Fees are converted only when typed, so an empty fee editor keeps the fee already stored
        // in the bean.
        if (!TextUtils.isEmpty(newStartPrice)) {
            String startPriceInFen = AmountUtils.changeY2F(newStartPrice);
            createMouldListBean.setStartFee(startPriceInFen);
        }

        if (!TextUtils.isEmpty(newAddPrice)) {
            String addPriceInFen = AmountUtils.changeY2F(newAddPrice);
            createMouldListBean.setAddFee(addPriceInFen);
        }
        // Starts at 1 because row 0 is the source. Other rows show these inherited values
        // read-only, and saveMould sends them for every non-default row.
        for (int i = 1; i < createMouldList.size(); i++) {
            CreateMouldListBean mouldListBean = createMouldList.get(i);
            if (mouldListBean != null) {
                mouldListBean.setStartStandard(createMouldListBean.getStartStandard());
                mouldListBean.setAddStandard(createMouldListBean.getAddStandard());
            }
        }
        // 通知适配器刷新界面
        recycler_mould.post(new Runnable() {
            @Override
            public void run() {
                // The refresh runs on a later pass of the main loop rather than inside the
                // focus-change callback or save call that invoked this method.
                shopTemplateListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 0 means custom rows, 1 means the official table. Only the delivery-type listener, the echo
     * and the dispatch-place dismissal set it, and saveMould uses it to choose which JSON to send.
     */
    private int selectType = 0;

    private void initListener() {
        // Changing the unit discards every row and all region flags, because standards stored in
        // grams or in pieces do not carry over to the other unit. One blank default row is left.
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb.isChecked()) {
                    createMouldList.clear();
                    //增加默认运费模板
                    CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                    shopTemplateListAdapter.addData(createMouldListBean);
                    shopTemplateListAdapter.notifyDataSetChanged();
                    if (regionDataList != null) {
                        for (ParentRegionItemBean region : regionDataList) {
                            region.setChecked(false);
                            if (region.getChildList() != null) {
                                for (ParentRegionItemBean city : region.getChildList()) {
                                    city.setSelected(false);
                                    city.setChecked(false);
                                }
                            }
                        }
                    }
                    // Weight: if the last official fetch found a table, the delivery-type chooser
                    // is shown and both fee layouts stay hidden until the shop picks one.
                    if (checkedId == R.id.rb_weight) {
                        selectTypeTv.setText("首重(kg)");
                        selectPriceTv.setText("首费(元)");
                        selectNextTypeTv.setText("续重(kg)");
                        selectNextPriceTv.setText("续费(元)");
                        unitType = "1";
                        tv_num_red_tishi.setVisibility(View.GONE);
                        ll_mould_count_tishi.setVisibility(View.VISIBLE);
                        if (isShowDeliveryType) {
                            ll_delivery_type_layout.setVisibility(View.VISIBLE);
                            ll_office_feight_mould_layout.setVisibility(View.GONE);
                            ll_user_feight_mould_layout.setVisibility(View.GONE);
                            ll_mould_count_tishi.setVisibility(View.GONE);
                        }
                    } else {
                        // Count: official prices are not offered. selectType is reset, the
                        // delivery choice is cleared and the chooser is hidden.
                        selectTypeTv.setText("首*个");
                        selectPriceTv.setText("首费(元)");
                        selectNextTypeTv.setText("续*个");
                        selectNextPriceTv.setText("续费(元)");
                        unitType = "0";
                        tv_num_red_tishi.setVisibility(View.VISIBLE);
                        ll_office_feight_mould_layout.setVisibility(View.GONE);
                        ll_user_feight_mould_layout.setVisibility(View.VISIBLE);
                        selectType = 0;
                        rg_delivery_type.clearCheck();
                        ll_mould_count_tishi.setVisibility(View.VISIBLE);
                        ll_delivery_type_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Save runs the full validate-and-post path in saveMould.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMould();
            }
        });
        // Opens the region dialog that appends a new fee row.
        tv_setPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvinceDialog();
            }
        });
        // Child clicks come from tv_edit and tv_delete, which convert registers and hides on row
        // 0, so these positions are region rows.
        shopTemplateListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_edit) {
                    showEditProvinceDialog(position);
                } else if (id == R.id.tv_delete) {
                    // Before deleting, the row's cities are marked unused so the next region
                    // dialog offers them again as free. remove also drops the row from
                    // createMouldList.
                    List<String> idList = createMouldList.get(position).getIdList();
                    for (int i = 0; i < regionDataList.size(); i++) {
                        ParentRegionItemBean province = regionDataList.get(i);
                        List<ParentRegionItemBean> cities = province.getChildList();
                        for (int j = 0; j < cities.size(); j++) {
                            ParentRegionItemBean city = cities.get(j);
                            if (idList.contains(city.getId())) {
                                city.setSelected(false);
                            }
                        }
                    }
                    // 删除对应区域的价格配置
                    shopTemplateListAdapter.remove(position);
                }
            }
        });


        // setAlert(null) falls back to the first-level list and clicks its label, which either
        // reuses the cached list or fetches it, before the dialog is shown.
        ll_mould_place_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlert(null);
                SelectShowDialog.show();
            }
        });
        rg_delivery_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                // clearCheck fires this listener with -1, for which findViewById returns null, so
                // the null check skips that call.
                if (rb != null && rb.isChecked()) {
                    if (checkedId == R.id.rb_official_template) {
                        ll_office_feight_mould_layout.setVisibility(View.VISIBLE);
                        ll_user_feight_mould_layout.setVisibility(View.GONE);
                        selectType = 1;
                        ll_mould_count_tishi.setVisibility(View.GONE);
                        tv_official_template_tishi.setVisibility(View.VISIBLE);
                    } else {
                        ll_office_feight_mould_layout.setVisibility(View.GONE);
                        ll_user_feight_mould_layout.setVisibility(View.VISIBLE);
                        selectType = 0;
                        ll_mould_count_tishi.setVisibility(View.VISIBLE);
                        tv_official_template_tishi.setVisibility(View.GONE);
                        // Blank rows are forced only for a new template or an empty list; in edit
                        // mode, switching back to custom keeps the loaded rows.
                        if (TextUtils.isEmpty(templateId) || createMouldList.size() <= 0) {
                            createMouldList.clear();
                            //增加默认运费模板
                            CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                            shopTemplateListAdapter.addData(createMouldListBean);
                            shopTemplateListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies row 0's editors into the beans first, so non-default rows send the current default
     * standards. It then checks the name and dispatch place and builds one DeliveryAreaFeeBean per
     * row. Finally it posts to addExpress.htm; on code 0 it sets result code 100 and finishes.
     */
    private void saveMould() {
        updateAllRegionStandardsFromDefault();
        // The name is checked untrimmed, so a name of only spaces passes.
        if (TextUtils.isEmpty(edt_name.getText().toString())) {
            DefaultToast.shortToast(this, "请填写模板名称");
            return;
        }
        if (TextUtils.isEmpty(placeOfDelivery)) {
            DefaultToast.shortToast(this, "请选择发货地");
            return;
        }
        List<DeliveryAreaFeeBean> deliveryAreaFeeList = new ArrayList<>();
        // Custom mode only: each row's editors are read by position, so every row has to be bound
        // to a view when save is pressed.
        if (selectType != 1) {
            for (int i = 0; i < createMouldList.size(); i++) {
                EditText etStart = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_first_type);
                EditText etAdd = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_next_type);
                EditText etStartFee = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_first_price);
                EditText etAddFee = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_next_price);
                // Only row 0's standards are validated: both must parse to a number above 0. In
                // count mode both must also pass MyString.isNumeric2, so "2" passes and "2.5" is
                // rejected with a whole-number message.
                if (i == 0) {
                    if (TextUtils.isEmpty(etStart.getText().toString().trim()) || TextUtils.isEmpty(etAdd.getText().toString().trim())) {
                        DefaultToast.shortToast(this, "请输入大于0的数");
                        return;
                    } else {
                        if (Double.valueOf(etStart.getText().toString().trim()) <= 0 || Double.valueOf(etAdd.getText().toString().trim()) <= 0) {
                            DefaultToast.shortToast(this, "请输入大于0的数");
                            return;
                        } else {
                            if ("0".equals(unitType)) {
                                if (!MyString.isNumeric2(etStart.getText().toString().trim())) {
                                    DefaultToast.shortToast(this, "首件件数必须为整数");
                                    return;
                                } else if (!MyString.isNumeric2(etAdd.getText().toString().trim())) {
                                    DefaultToast.shortToast(this, "续件件数必须为整数");
                                    return;
                                }
                            }
                        }
                    }
                }
                // Every row, default included, needs both fees typed; the first row missing one
                // stops the save with a toast.
                if (TextUtils.isEmpty(etStartFee.getText().toString().trim())) {
                    DefaultToast.shortToast(this, "请将运费相关内容先写完整");
                    return;
                } else if (TextUtils.isEmpty(etAddFee.getText().toString().trim())) {
                    DefaultToast.shortToast(this, "请将运费相关内容先写完整");
                    return;
                } else {
                    DeliveryAreaFeeBean deliveryAreaFeeBean = new DeliveryAreaFeeBean();
                    // The default row is sent with destination "0". Other rows join their ids with
                    // commas, so ["26","25"] becomes "26,25".
                    if (i == 0) {
                        deliveryAreaFeeBean.setDestination("0");
                    } else {
                        List<String> idList = createMouldList.get(i).getIdList();
                        StringBuilder idListStr = new StringBuilder();
                        for (int j = 0; j < idList.size(); j++) {
                            idListStr.append(idList.get(j) + ",");
                        }
                        // Drops the trailing comma when at least one id was appended ("26,"
                        // becomes "26"); a row with no ids sends an empty destination.
                        if (idListStr.length() > 1) {
                            idListStr.deleteCharAt(idListStr.length() - 1);
                            deliveryAreaFeeBean.setDestination(idListStr.toString());
                        } else {
                            deliveryAreaFeeBean.setDestination(idListStr.toString());
                        }
                    }

                    // Row 0's standards come straight from the editors. Weight is rounded to
                    // grams, so "0.5" becomes 500, and count text is sent unchanged.
                    if (i == 0) {
                        if ("0".equals(unitType)) {
                            deliveryAreaFeeBean.setStartStandard(etStart.getText().toString());//箱数
                            deliveryAreaFeeBean.setAddStandard(etAdd.getText().toString());//箱数
                        } else {
                            deliveryAreaFeeBean.setStartStandard(convertKGToG(etStart.getText().toString())+"");
                            deliveryAreaFeeBean.setAddStandard(convertKGToG(etAdd.getText().toString())+"");
                        }
                    }else {
                        // Other rows send the standards stored on row 0's bean, which
                        // updateAllRegionStandardsFromDefault filled at the start of this method.
                        CreateMouldListBean createMouldListBean = createMouldList.get(0);
                        if (createMouldListBean != null) {
                            deliveryAreaFeeBean.setStartStandard(createMouldListBean.getStartStandard());
                            deliveryAreaFeeBean.setAddStandard(createMouldListBean.getAddStandard());
                        }
                    }
                    // Empty fees fall back to "0" before conversion, so AmountUtils.changeY2F
                    // never receives an empty string here.
                    String cityMoudleStStr = etStartFee != null ? etStartFee.getText().toString().trim() : "";
                    String cityMoudleSaStr = etAddFee != null ? etAddFee.getText().toString().trim() : "";
                    //判断输入是否为空，空的话设置默认值
                    if (TextUtils.isEmpty(cityMoudleStStr)) {
                        cityMoudleStStr = "0";  // 固定为0
                    }
                    if (TextUtils.isEmpty(cityMoudleSaStr)) {
                        cityMoudleSaStr = "0";  // 固定为0
                    }
                    deliveryAreaFeeBean.setStartFee(AmountUtils.changeY2F(cityMoudleStStr));
                    deliveryAreaFeeBean.setAddFee(AmountUtils.changeY2F(cityMoudleSaStr));
                    deliveryAreaFeeList.add(deliveryAreaFeeBean);
                }


            }
        }
        // Shared parameters. placeOfDelivery is known to be non-empty at this point because of the
        // check above.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("templateName", edt_name.getText().toString());
        params.put("unitType", unitType);//计价方式 1：按重量 0：按数量
        if (!TextUtils.isEmpty(placeOfDelivery)) {
            params.put("placeOfDelivery", placeOfDelivery);
        }
        params.put("type", selectType + "");
        // Only edit mode sends "id"; without it the same endpoint receives a template with no id.
        if (!TextUtils.isEmpty(templateId)) {
            params.put("id", templateId);
        }
        // Official mode sends the whole official list, including each row's edited range fees and
        // office* caps; any custom rows are not sent.
        if (selectType == 1) {
            params.put("officialDeliveryAreaFeeJson", JSON.toJSONString(officialDeliveryTemplateLists));
        } else {
            params.put("deliveryAreaFeeJson", JSON.toJSONString(deliveryAreaFeeList));
        }
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/addExpress.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0: the caller gets result code 100 and the screen closes. Other codes
                    // show the server message and keep the screen. An empty body does nothing.
                    if (defaultResultBean.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), "保存成功");
                        Intent intent = new Intent();
                        EditMouldActivity.this.setResult(100, intent);
                        EditMouldActivity.this.finish();
                    } else {
                        DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "保存出错，请稍后重试.");
            }
        });
    }

    /**
     * Loads the list of province lists into provinceBeanList. Parse failures are printed and leave
     * the previous list in place, and request errors do nothing beyond the base callback.
     */
    private void getProvinceData() {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/express/getstate.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        ProvinceBean provinceBean = JSON.parseObject(result, ProvinceBean.class);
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

    //选择省份改
    private void showProvinceDialog() {
        // Dialog for adding a region row. The copies it edits are written back to regionDataList
        // only on OK, so Cancel leaves every flag as it was.
        Dialog dialog = new Dialog(this, R.style.dialog);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_mould_select);
        LinearLayout ll_root = window.findViewById(R.id.ll_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_root.getLayoutParams();
        // The dialog root is set to the screen width minus 30 dp.
        params.width = ScreenUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 30);
        ll_root.setLayoutParams(params);
        RecyclerView recyclerView = window.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Clears all ticks, then marks as selected every city that some row already uses, so the
        // dialog opens with nothing ticked and used cities flagged.
        setAllNotChecked();//处理一下checked
        resetAllSelected();
        // Detached copies with the same group and city order as regionDataList; the OK handler
        // relies on that order to pair original and copy by index. Cities found in prohibitedAreas
        // are marked disabled in the copy.
        List<ParentRegionItemBean> tempRegionData = new ArrayList<>();
        for (ParentRegionItemBean parent : regionDataList) {
            ParentRegionItemBean newParent = new ParentRegionItemBean(parent.getId(), parent.getName());
            List<ParentRegionItemBean> newChildren = new ArrayList<>();
            for (ParentRegionItemBean child : parent.getChildList()) {
                ParentRegionItemBean newChild = new ParentRegionItemBean(child.getId(), child.getName());
                newChild.setChecked(child.isChecked());
                newChild.setSelected(child.isSelected());
                // 添加禁售标记
                if (prohibitedAreas.containsKey(child.getId())) {
                    newChild.setDisabled(true);
                }
                newChildren.add(newChild);
            }
            newParent.setChildList(newChildren);
            tempRegionData.add(newParent);
        }

        RegionAdapter adapter = new RegionAdapter(this, tempRegionData);
        recyclerView.setAdapter(adapter);

        TextView cancelTv = window.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView submitTv = window.findViewById(R.id.btn_ok);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First pass on OK: each city ticked in the copy that already belongs to a row is
                // removed from that row, so one city never ends up in two rows.
                for (int i = 0; i < regionDataList.size(); i++) {
                    ParentRegionItemBean parent = regionDataList.get(i);
                    ParentRegionItemBean tempParent = tempRegionData.get(i);
                    List<ParentRegionItemBean> children = parent.getChildList();
                    List<ParentRegionItemBean> tempChildren = tempParent.getChildList();
                    for (int j = 0; j < children.size(); j++) {
                        ParentRegionItemBean city = children.get(j);
                        if (tempChildren.get(j).isChecked() && city.isSelected()) {
                            // 如果是被选中的城市，且已经被选过，需要从其他模板中删除.
                            handleProvinceNeedRemove(city, j, children);
                        }
                    }
                }
                // Second pass copies the dialog's flags back onto regionDataList, replacing
                // whatever handleProvinceNeedRemove set on those cities.
                for (int i = 0; i < regionDataList.size(); i++) {
                    ParentRegionItemBean parent = regionDataList.get(i);
                    ParentRegionItemBean tempParent = tempRegionData.get(i);
                    parent.setChecked(tempParent.isChecked());
                    List<ParentRegionItemBean> children = parent.getChildList();
                    List<ParentRegionItemBean> tempChildren = tempParent.getChildList();
                    for (int j = 0; j < children.size(); j++) {
                        children.get(j).setChecked(tempChildren.get(j).isChecked());
                        children.get(j).setSelected(tempChildren.get(j).isSelected());
                    }
                }
                // The old-list snapshots are cleared after the move has been applied.
                hashMap_name.clear();
                hashMap_id.clear();

                // Collects the ticked city ids and marks them selected. With nothing ticked, a
                // toast is shown and the dialog stays open.
                List<String> idList = getCheckedProvinceIds();
                if (idList == null || idList.size() == 0) {
                    DefaultToast.shortToast(EditMouldActivity.this, "请选择城市");
                    return;
                }
                dialog.dismiss();
                // 执行添加操作
                if (idList.size() > 0) {
                    // getCheckedProvinceNames walks the tree in the same order as the ids, so
                    // names and ids line up by index in the new row.
                    CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                    List<String> nameList = getCheckedProvinceNames();
                    createMouldListBean.setNameList(nameList);
                    createMouldListBean.setIdList(idList);
                    shopTemplateListAdapter.addData(createMouldListBean);
                    // Removes region rows left with no ids after the move, for example a row whose
                    // only city was moved into this new row.
                    clearEmptyData();
                }
            }
        });
        dialog.show();
    }


    /**
     * Confirmation for taking a province away from rows that already use it, used by
     * ProvinceAdapter's grid. On confirm, every row holding the id loses it; unlike
     * handleProvinceNeedRemove, the loop does not stop at the first match.
     */
    private void showChangeDialog(final String id, final int position, final ProItemAdapter proItemAdapter) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.alterdialog_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Button alterDialogCancelButton = (Button) view
                .findViewById(R.id.alterDialog_cancelButton);
        Button alterDialogSureButton = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        TextView alterDialogTitle = view.findViewById(R.id.alter_dialog_title);
        TextView alterDialogContent = view.findViewById(R.id.alter_dialog_content);
        alterDialogTitle.setText("提示");

        alterDialogContent.setText("确定在旧设置中移除，在此处重新设置吗？");
        alterDialogCancelButton.setText("取消");
        alterDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alterDialogSureButton.setText("确定");
        alterDialogSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                for (int i = 0; i < createMouldList.size(); i++) {
                    List<String> nameList = createMouldList.get(i).getNameList();
                    List<String> idList = createMouldList.get(i).getIdList();
                    if (idList != null) {
                        if (isContainsThisProvince(idList, id)) {
                            // The same index is removed from names and ids, which works because
                            // the two lists line up by position.
                            int index = getThisProvincePosition(idList, id);
                            List<String> oldNameList = new ArrayList<>();
                            oldNameList.addAll(nameList);
                            List<String> oldIdList = new ArrayList<>();
                            oldIdList.addAll(idList);
                            nameList.remove(index);
                            idList.remove(index);
                            createMouldList.get(i).setNameList(nameList);
                            createMouldList.get(i).setIdList(idList);

                            EditText etStart = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_first_type);
                            EditText etAdd = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_next_type);
                            EditText etStartFee = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_first_price);
                            EditText etAddFee = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_next_price);
                            // Stores the row's editor values. Weight is multiplied as a double and
                            // kept as text, so "1.5" becomes "1500.0"; fees are multiplied by 100
                            // the same way, so "12" becomes "1200.0". These editors must be bound
                            // and hold numbers, or parsing throws.
                            if ("1".equals(unitType)) {
                                double startStandard = Double.valueOf(etStart.getText().toString().trim()) * 1000;
                                createMouldList.get(i).setStartStandard(startStandard + "");
                                double addStandard = Double.valueOf(etAdd.getText().toString().trim()) * 1000;
                                createMouldList.get(i).setAddStandard(addStandard + "");
                            } else {
                                createMouldList.get(i).setStartStandard(etStart.getText().toString());
                                createMouldList.get(i).setAddStandard(etAdd.getText().toString());
                            }
                            double startFeeF = Double.valueOf(etStartFee.getText().toString().trim()) * 100;
                            createMouldList.get(i).setStartFee(startFeeF + "");
                            double addFeeF = Double.valueOf(etAddFee.getText().toString().trim()) * 100;
                            createMouldList.get(i).setAddFee(addFeeF + "");

                            // 更新适配器中该区域item的显示
                            shopTemplateListAdapter.notifyItemChanged(i);

                            // Ticks the province in the grid that asked for the move.
                            proItemAdapter.getData().get(position).setChecked(true);
                            proItemAdapter.notifyItemChanged(position);
                            // Keeps only the first pre-removal snapshot per row, so repeated moves
                            // still remember the row's original lists.
                            if (hashMap_name.get(i) == null) {
                                hashMap_name.put(i, oldNameList);
                            }
                            if (hashMap_id.get(i) == null) {
                                hashMap_id.put(i, oldIdList);
                            }
                        }

                    }
                }
            }
        });
        dialog.show();
    }

    //修改区域
    private void showEditProvinceDialog(final int index) {
        // Dialog for changing the cities of the row at index. It uses the same copy, move and
        // write-back steps as showProvinceDialog, but the row's own cities start ticked and are
        // not treated as used.
        Dialog dialog = new Dialog(this, R.style.dialog);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_mould_select);
        LinearLayout ll_root = window.findViewById(R.id.ll_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_root.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 30);
        ll_root.setLayoutParams(params);
        RecyclerView recyclerView = window.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must run before the copies are built, because the copies take their flags from
        // regionDataList.
        resetEditProvinceCheckedAndSelcted(index);

        // Copies are built in the same order as regionDataList so OK can pair them by index;
        // prohibited cities are disabled in the copy.
        List<ParentRegionItemBean> tempRegionData = new ArrayList<>();
        for (ParentRegionItemBean parent : regionDataList) {
            ParentRegionItemBean newParent = new ParentRegionItemBean(parent.getId(), parent.getName());
            List<ParentRegionItemBean> newChildren = new ArrayList<>();
            for (ParentRegionItemBean child : parent.getChildList()) {
                ParentRegionItemBean newChild = new ParentRegionItemBean(child.getId(), child.getName());
                newChild.setChecked(child.isChecked());
                newChild.setSelected(child.isSelected());
                // 添加禁售标记
                if (prohibitedAreas.containsKey(child.getId())) {
                    newChild.setDisabled(true);
                }
                newChildren.add(newChild);
            }
            newParent.setChildList(newChildren);
            tempRegionData.add(newParent);
        }
        RegionAdapter adapter = new RegionAdapter(this, tempRegionData);
        recyclerView.setAdapter(adapter);
        TextView cancelTv = window.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView submitTv = window.findViewById(R.id.btn_ok);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cities ticked here that another row still holds are removed from that row first.
                for (int i = 0; i < regionDataList.size(); i++) {
                    ParentRegionItemBean parent = regionDataList.get(i);
                    ParentRegionItemBean tempParent = tempRegionData.get(i);
                    List<ParentRegionItemBean> children = parent.getChildList();
                    List<ParentRegionItemBean> tempChildren = tempParent.getChildList();
                    for (int j = 0; j < children.size(); j++) {
                        ParentRegionItemBean city = children.get(j);
                        if (tempChildren.get(j).isChecked() && city.isSelected()) {
                            // 如果是被选中的城市，且已经被选过，需要从其他模板中删除.
                            handleProvinceNeedRemove(city, j, children);
                        }
                    }
                }
                for (int i = 0; i < regionDataList.size(); i++) {
                    ParentRegionItemBean parent = regionDataList.get(i);
                    ParentRegionItemBean tempParent = tempRegionData.get(i);
                    parent.setChecked(tempParent.isChecked());
                    List<ParentRegionItemBean> children = parent.getChildList();
                    List<ParentRegionItemBean> tempChildren = tempParent.getChildList();
                    for (int j = 0; j < children.size(); j++) {
                        children.get(j).setChecked(tempChildren.get(j).isChecked());
                        children.get(j).setSelected(tempChildren.get(j).isSelected());
                    }
                }
                // An empty selection keeps the dialog open with a toast, so a row is not left with
                // no cities through this path.
                List<String> idList = getCheckedProvinceIds();
                if (idList == null || idList.size() == 0) {
                    DefaultToast.shortToast(EditMouldActivity.this, "请选择城市");
                    return;
                }
                dialog.dismiss();

                // The snapshots are cleared after the dialog is dismissed; the cities have already
                // been moved.
                hashMap_name.clear();
                hashMap_id.clear();

                // The row's editors are read so that values typed but not yet stored are kept when
                // the row is rewritten.
                EditText etStart = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, index, R.id.feight_first_type);
                EditText etAdd = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, index, R.id.feight_next_type);
                EditText etStartFee = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, index, R.id.feight_first_price);
                EditText etAddFee = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, index, R.id.feight_next_price);
                String cityMoudleStStr = etStart.getText().toString().trim();
                String cityMoudleSaStr = etAdd.getText().toString().trim();
                String startFeeStr = etStartFee.getText().toString().trim();
                String addFeeStr = etAddFee.getText().toString().trim();
                // The row keeps its position and fees; only its name and id lists are replaced by
                // every city ticked in the dialog.
                CreateMouldListBean createMouldListBean = shopTemplateListAdapter.getData().get(index);
                List<String> nameList = getCheckedProvinceNames();
                createMouldListBean.setNameList(nameList);
                createMouldListBean.setIdList(idList);
                // Weight standards are rounded to grams, and counts are kept as typed; empty
                // editors leave the stored value.
                if ("1".equals(unitType)) {
                    if (!cityMoudleStStr.isEmpty()) {
                        createMouldListBean.setStartStandard(String.valueOf(convertKGToG(cityMoudleStStr)));
                    }
                    if (!cityMoudleSaStr.isEmpty()) {
                        createMouldListBean.setAddStandard(String.valueOf(convertKGToG(cityMoudleSaStr)));
                    }
                } else {
                    if (!cityMoudleStStr.isEmpty()) {
                        createMouldListBean.setStartStandard(cityMoudleStStr);
                    }
                    if (!cityMoudleSaStr.isEmpty()) {
                        createMouldListBean.setAddStandard(cityMoudleSaStr);
                    }
                }
                // Fees are converted only when typed, so empty editors keep the old fee.
                if (!startFeeStr.isEmpty()) {
                    createMouldListBean.setStartFee(AmountUtils.changeY2F(startFeeStr));
                }

                if (!addFeeStr.isEmpty()) {
                    createMouldListBean.setAddFee(AmountUtils.changeY2F(addFeeStr));
                }
                // Rebinds only this row so its region label shows the new names.
                shopTemplateListAdapter.notifyItemChanged(index);
            }
        });
        dialog.show();
    }

    /**
     * Prepares flags for editing row position. Its own cities are ticked and marked unused; all
     * other cities are unticked, and the selected flag they already had stays as it was. The
     * second pass then marks as selected every city held by another row.
     */
    private void resetEditProvinceCheckedAndSelcted(int position) {
        List<String> idList = createMouldList.get(position).getIdList();
        for (int i = 0; i < regionDataList.size(); i++) {
            ParentRegionItemBean province = regionDataList.get(i);
            List<ParentRegionItemBean> cities = province.getChildList();
            for (int j = 0; j < cities.size(); j++) {
                ParentRegionItemBean city = cities.get(j);
                if (idList.contains(city.getId())) {
                    city.setChecked(true);
                    city.setSelected(false);
                } else {
                    city.setChecked(false);
                    city.setChecked(false);
                }
            }
        }
        // Gathers the ids of every other row, including the default row's list.
        List<String> haveSelectIdList = new ArrayList<>();
        for (int i = 0; i < createMouldList.size(); i++) {
            if (i != position) {
                List<String> itemIdList = createMouldList.get(i).getIdList();
                haveSelectIdList.addAll(itemIdList);
            }
        }
        for (int i = 0; i < regionDataList.size(); i++) {
            ParentRegionItemBean province = regionDataList.get(i);
            List<ParentRegionItemBean> cities = province.getChildList();
            for (int j = 0; j < cities.size(); j++) {
                ParentRegionItemBean city = cities.get(j);
                if (haveSelectIdList.contains(city.getId())) {
                    city.setSelected(true);
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match of province against each id; province must not be null because
     * equals is called on it.
     */
    private boolean isContainsThisProvince(List<String> idList, String province) {
        for (int i = 0; i < idList.size(); i++) {
            if (province.equals(idList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first index holding province, or -1 when absent; callers check with
     * isContainsThisProvince first.
     */
    private int getThisProvincePosition(List<String> idList, String province) {
        for (int i = 0; i < idList.size(); i++) {
            if (province.equals(idList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks from the end so removing a row does not shift the rows still to be visited. For
     * example, with three rows and row 2 empty, row 2 goes first and row 1 is still checked at its
     * original index. Row 0 stays even with no ids.
     */
    private void clearEmptyData() {
        for (int i = createMouldList.size() - 1; i >= 0; i--) {//倒序删除
            if (i != 0) {
                if (createMouldList.get(i).getIdList() == null || createMouldList.get(i).getIdList().size() <= 0) {
                    shopTemplateListAdapter.remove(i);
                }
            }
        }
    }


    /**
     * 所有的地区checked=false
     */
    private void setAllNotChecked() {
        // Clears only the checked flags; the used (selected) flags are left for resetAllSelected
        // and the OK handlers to manage.
        if (regionDataList == null) return;
        for (int i = 0; i < regionDataList.size(); i++) {
            regionDataList.get(i).setChecked(false);
            List<ParentRegionItemBean> cityDataBeanList = regionDataList.get(i).getChildList();
            for (int j = 0; j < cityDataBeanList.size(); j++) {
                cityDataBeanList.get(j).setChecked(false);
            }
        }
    }

    /**
     * 获取没点确定但已经点了的名字集合用于保存
     *
     * @return
     */
    private List<String> getCheckedProvinceNames() {
        // Walks groups and cities in tree order, which is the same order getCheckedProvinceIds
        // uses, so the two results line up by index. Each ticked city is also marked selected as a
        // side effect.
        List<String> result = new ArrayList<>();
        if (regionDataList != null) {
            for (int i = 0; i < regionDataList.size(); i++) {
                List<ParentRegionItemBean> cityDataBeanList = regionDataList.get(i).getChildList();
                for (int j = 0; j < cityDataBeanList.size(); j++) {
                    if (cityDataBeanList.get(j).isChecked()) {
                        result.add(cityDataBeanList.get(j).getName());
                        cityDataBeanList.get(j).setSelected(true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取没点确定但已经点了的id集合用于保存
     *
     * @return
     */
    private List<String> getCheckedProvinceIds() {
        // Same walk as the names method, returning ids as strings and marking each ticked city
        // selected.
        List<String> result = new ArrayList<>();
        if (regionDataList != null) {
            for (int i = 0; i < regionDataList.size(); i++) {
                List<ParentRegionItemBean> cityDataBeanList = regionDataList.get(i).getChildList();
                for (int j = 0; j < cityDataBeanList.size(); j++) {
                    if (cityDataBeanList.get(j).isChecked()) {
                        result.add(String.valueOf(cityDataBeanList.get(j).getId()));
                        cityDataBeanList.get(j).setSelected(true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 重设选择后的checked & selected
     */
    private void resetAllSelected() {
        // Marks as selected every city whose id appears in any row's id list. It only sets flags
        // and never clears them.
        List<String> haveSelectIdList = new ArrayList<>();//codeList
        for (int i = 0; i < createMouldList.size(); i++) {
            List<String> itemIdList = createMouldList.get(i).getIdList();
            if (itemIdList != null) {
                haveSelectIdList.addAll(itemIdList);
            }
        }
        for (int i = 0; i < regionDataList.size(); i++) {
            List<ParentRegionItemBean> cityList = regionDataList.get(i).getChildList();
            for (int j = 0; j < cityList.size(); j++) {
                ParentRegionItemBean cityModel = cityList.get(j);
                if (haveSelectIdList.contains(cityModel.getId())) {
                    cityModel.setSelected(true);
                }
            }
        }
    }

    /**
     * 处理被选择省份的逻辑
     * 找到已包含该省份的模板，从中移除该省份
     */
    public void handleProvinceNeedRemove(ParentRegionItemBean city, int position, List<ParentRegionItemBean> cities) {
        // 从模板列表中移除对应位置的省份
        String selectCode = city.getId();
        // Finds the first row that holds the city's id, removes that id and the name at the same
        // index, and stores the row's current editor values. It then sets the city to ticked and
        // unused, and stops after that one row.
        for (int i = 0; i < createMouldList.size(); i++) {
            List<String> cityList = createMouldList.get(i).getNameList();
            List<String> codeList = createMouldList.get(i).getIdList();
            if (codeList != null && codeList.contains(selectCode)) {// 在之前的模板中已经选择了这个城市
                int index = codeList.indexOf(selectCode);
                List<String> oldCityList = new ArrayList<>(cityList);
                List<String> oldCodeList = new ArrayList<>(codeList);
                cityList.remove(index);
                codeList.remove(index);
                createMouldList.get(i).setNameList(cityList);
                createMouldList.get(i).setIdList(codeList);
                // The row's editors are read by position, so the row must be bound; empty weight
                // text becomes 0 grams through convertKGToG.
                EditText etStart = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_first_type);
                EditText etAdd = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_next_type);
                EditText etStartFee = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_first_price);
                EditText etAddFee = (EditText) shopTemplateListAdapter.getViewByPosition(recycler_mould, i, R.id.feight_next_price);
                String cityMoudleStStr = etStart.getText().toString().trim();
                String cityMoudleSaStr = etAdd.getText().toString().trim();
                String startFeeStr = etStartFee.getText().toString().trim();
                String addFeeStr = etAddFee.getText().toString().trim();
                if ("1".equals(unitType)) {
                    String startStandard = String.valueOf(convertKGToG(cityMoudleStStr));
                    String addStandard = String.valueOf(convertKGToG(cityMoudleSaStr));
                    createMouldList.get(i).setStartStandard(startStandard);
                    createMouldList.get(i).setAddStandard(addStandard);
                } else {
                    createMouldList.get(i).setStartStandard(cityMoudleStStr);
                    createMouldList.get(i).setAddStandard(cityMoudleSaStr);
                }
                // Fees are converted only when typed, so an empty editor keeps the fee already
                // stored.
                if (!startFeeStr.isEmpty()) {
                    String startFee = AmountUtils.changeY2F(startFeeStr);
                    createMouldList.get(i).setStartFee(startFee);
                }

                if (!addFeeStr.isEmpty()) {
                    String addFee = AmountUtils.changeY2F(addFeeStr);
                    createMouldList.get(i).setAddFee(addFee);
                }

                shopTemplateListAdapter.notifyItemChanged(i);
                city.setChecked(true);
                city.setSelected(false);
                // Only the first snapshot per row is kept, so the map records the row as it was
                // before any city was moved out of it.
                if (hashMap_name.get(i) == null) {
                    hashMap_name.put(i, oldCityList);
                }
                if (hashMap_id.get(i) == null) {
                    hashMap_id.put(i, oldCodeList);
                }
                break;
            }
        }
    }

    /**
     * Binds one fee row. Row 0 gets editable standards and no edit or delete buttons; the other
     * rows show row 0's standards read-only and their own fees. Focus and Done listeners write
     * fees back into the beans as the user types.
     */
    private class ShopTemplateListAdapter extends BaseQuickAdapter<CreateMouldListBean, BaseViewHolder> {

        public ShopTemplateListAdapter(int layoutResId, List<CreateMouldListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CreateMouldListBean item) {
            TextView tv_region = helper.getView(R.id.feight_select_city_tv);
            // Sets a 150 dp right margin on the region label.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_region.getLayoutParams();
            layoutParams.rightMargin = DisplayUtils.dp2px(mContext, 150);
            tv_region.setLayoutParams(layoutParams);

            // The position is taken at bind time, and the fee listeners below write to that index
            // in createMouldList.
            int position = helper.getAdapterPosition();
            boolean isDefaultTemplate = position == 0;

            if (isDefaultTemplate) {
                helper.setVisible(R.id.tv_edit, false)
                        .setVisible(R.id.tv_delete, false);
                tv_region.setText("默认运费");
            } else {
                helper.setVisible(R.id.tv_edit, true)
                        .setVisible(R.id.tv_delete, true);
                // Region rows join their names with commas, for example "上海,浙江"; a region row with
                // no names shows the default label.
                List<String> nameList = item.getNameList();
                if (nameList == null || nameList.size() == 0) {
                    tv_region.setText("默认运费");
                } else {
                    StringBuilder areaList = new StringBuilder();
                    for (String areaName : nameList) {
                        areaList.append(areaName);
                        areaList.append(",");
                    }
                    if (areaList.length() > 1) {
                        areaList.deleteCharAt(areaList.length() - 1);
                        tv_region.setText(areaList.toString());
                    } else {
                        tv_region.setText(areaList.toString());
                    }
                }
            }

            EditText etStart = (EditText) helper.getView(R.id.feight_first_type);
            EditText etAdd = (EditText) helper.getView(R.id.feight_next_type);
            EditText etStartFee = (EditText) helper.getView(R.id.feight_first_price);
            EditText etAddFee = (EditText) helper.getView(R.id.feight_next_price);
            final TextView tv_start = helper.getView(R.id.tv_first_type);
            final TextView tv_add = helper.getView(R.id.tv_next_type);

            // ✅ 统一设置焦点变化监听器
            // 只有默认运费(默认运费)需要添加失焦事件处理逻辑
            boolean finalIsDefaultTemplate = isDefaultTemplate;
            // Only row 0's standard editors trigger the copy to all rows when they lose focus;
            // other rows hide these editors.
            etStart.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus && finalIsDefaultTemplate) {
                    updateAllRegionStandardsFromDefault();
                }
            });

            etAdd.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus && finalIsDefaultTemplate) {
                    updateAllRegionStandardsFromDefault();
                }
            });

            // ✅ 首费/续费：每个区域独立，单独实时保存
            etStartFee.setOnFocusChangeListener((v, hasFocus) -> {
                // Every row saves its own fee when the field loses focus or Done is pressed, so
                // edits survive rebinding even before save.
                if (!hasFocus) {
                    savePriceToBean(position, true, etStartFee.getText().toString());
                }
            });
            etStartFee.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    savePriceToBean(position, true, etStartFee.getText().toString());
                    return true;
                }
                return false;
            });

            etAddFee.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    savePriceToBean(position, false, etAddFee.getText().toString());
                }
            });
            etAddFee.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    savePriceToBean(position, false, etAddFee.getText().toString());
                    return true;
                }
                return false;
            });

            // 默认运费显示输入框，其他地区显示只读的首重/续重文本
            etStart.setVisibility(isDefaultTemplate ? View.VISIBLE : View.GONE);
            // Only row 0 can edit standards; the other rows show the inherited values in plain
            // text views.
            etAdd.setVisibility(isDefaultTemplate ? View.VISIBLE : View.GONE);

            tv_start.setVisibility(isDefaultTemplate ? View.GONE : View.VISIBLE);
            tv_add.setVisibility(!isDefaultTemplate ? View.VISIBLE : View.GONE);

            // Filters are set again on every bind, so after a unit change the rows get the
            // settings for the new unit when they are next bound.
            if ("1".equals(unitType)) {
                etStart.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 3)});
                etAdd.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 3)});
            } else {
                etStart.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 0)});
                etAdd.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 0)});
            }
            etStartFee.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});
            etAddFee.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});

            // Row 0 shows its stored values; missing standards show "1" and missing fees show an
            // empty field.
            if (isDefaultTemplate) {
                // 默认运费：从 item 获取值
                String startStandard = item.getStartStandard();
                String addStandard = item.getAddStandard();
                String startFee = item.getStartFee();
                String addFee = item.getAddFee();

                // Grams are shown as kilograms with trailing zeros stripped: "1500" becomes
                // "1.500" and then "1.5", and "2000" becomes "2".
                if ("1".equals(unitType)) {
                    String displayStart = !TextUtils.isEmpty(startStandard) ?
                            String.format("%.3f", Double.parseDouble(startStandard) / 1000.0) : "1";
                    String displayAdd = !TextUtils.isEmpty(addStandard) ?
                            String.format("%.3f", Double.parseDouble(addStandard) / 1000.0) : "1";
                    etStart.setText(formatKgNoZero(displayStart));
                    etAdd.setText(formatKgNoZero(displayAdd));
                } else {
                    etStart.setText(!TextUtils.isEmpty(startStandard) ? startStandard : "1");
                    etAdd.setText(!TextUtils.isEmpty(addStandard) ? addStandard : "1");
                }

                // Stored fees are turned back into the typed unit with AmountUtils.changeF2Y.
                etStartFee.setText(TextUtils.isEmpty(startFee) ? "" : AmountUtils.changeF2Y(startFee));
                etAddFee.setText(TextUtils.isEmpty(addFee) ? "" : AmountUtils.changeF2Y(addFee));
            } else {
                // 其他地区：从默认运费（第一条）继承重量标准
                if ("1".equals(unitType)) {
                    // Region rows read row 0's grams, so "250" shows as "0.25". A value that
                    // cannot be parsed leaves "1".
                    String defaultStart = createMouldList.get(0).getStartStandard();
                    String defaultAdd = createMouldList.get(0).getAddStandard();

                    String displayStart = "1";
                    String displayAdd = "1";

                    try {
                        if (!TextUtils.isEmpty(defaultStart)) {
                            double g = Double.parseDouble(defaultStart) / 1000.0;
                            displayStart = formatKgNoZero(String.valueOf(g));
                        }
                        if (!TextUtils.isEmpty(defaultAdd)) {
                            double g = Double.parseDouble(defaultAdd) / 1000.0;
                            displayAdd = formatKgNoZero(String.valueOf(g));
                        }
                    } catch (Exception e) {
                        // 忽略错误
                    }

                    tv_start.setText(displayStart);
                    tv_add.setText(displayAdd);
                } else {
                    String defaultStart = createMouldList.get(0).getStartStandard();
                    String defaultAdd = createMouldList.get(0).getAddStandard();

                    tv_start.setText(!TextUtils.isEmpty(defaultStart) ? defaultStart : "1");
                    tv_add.setText(!TextUtils.isEmpty(defaultAdd) ? defaultAdd : "1");
                }

                // 其他地区：显示各自的运费
                etStartFee.setText(TextUtils.isEmpty(item.getStartFee()) ? "" : AmountUtils.changeF2Y(item.getStartFee()));
                // Each region row shows its own fees, which savePriceToBean and the dialogs keep
                // in its bean.
                etAddFee.setText(TextUtils.isEmpty(item.getAddFee()) ? "" : AmountUtils.changeF2Y(item.getAddFee()));
            }

            // Registering these child ids routes their clicks to the onItemChildClick listener set
            // in initListener.
            helper.addOnClickListener(R.id.tv_edit);
            helper.addOnClickListener(R.id.tv_delete);
        }
    }

    /**
     * Shows each inner list of provinces as a five-column grid with its own ProItemAdapter. A
     * click toggles a free province; a province already used by a row opens showChangeDialog
     * instead.
     */
    private class ProvinceAdapter extends BaseQuickAdapter<List<ProvinceBean.DataBean.ExpressStateMapListBean>, BaseViewHolder> {


        public ProvinceAdapter(int layoutResId, List<List<ProvinceBean.DataBean.ExpressStateMapListBean>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final List<ProvinceBean.DataBean.ExpressStateMapListBean> item) {
            RecyclerView recyclerView = helper.getView(com.jallatix.base.R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(EditMouldActivity.this, 5));
            final ProItemAdapter proItemAdapter = new ProItemAdapter(R.layout.item_mould_province, item);
            recyclerView.setAdapter(proItemAdapter);
            proItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                    ProvinceBean.DataBean.ExpressStateMapListBean provinceBean2 = item.get(position);
                    // A selected province is used by another row, so it is not toggled silently;
                    // the confirmation dialog moves it instead.
                    if (!provinceBean2.isSelected()) {//是否用过
                        provinceBean2.setChecked(!provinceBean2.isChecked());
                        proItemAdapter.notifyItemChanged(position);
                    } else {
                        showChangeDialog(provinceBean2.getId(), position, proItemAdapter);//显示选中地区对话框
                    }
                }
            });
        }
    }

    /**
     * A checkbox cell per province. Used provinces are drawn in grey so they stand out from free
     * ones.
     */
    private class ProItemAdapter extends BaseQuickAdapter<ProvinceBean.DataBean.ExpressStateMapListBean, BaseViewHolder> {

        public ProItemAdapter(int layoutResId, List<ProvinceBean.DataBean.ExpressStateMapListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProvinceBean.DataBean.ExpressStateMapListBean item) {
            helper.setText(R.id.cb_province, item.getName());
            helper.setChecked(R.id.cb_province, item.isChecked());
            helper.setTextColor(R.id.cb_province, item.isSelected() ?
                    getResources().getColor(R.color.black_999) : getResources().getColor(R.color.mainfont));
        }
    }

    /**
     * 实时保存价格到对应的数据模型
     *
     * @param position     当前item的索引
     * @param isFirstPrice true=首费，false=续费
     * @param priceYuan    用户输入的价格（元）
     */
    private void savePriceToBean(int position, boolean isFirstPrice, String priceYuan) {
        // Stores a typed fee on the row at position. Indexes outside the list are ignored, and an
        // empty string leaves the stored fee unchanged. Conversion errors are printed and
        // swallowed, so a bad value keeps the previous fee.
        if (position < 0 || position >= createMouldList.size()) {
            return;
        }
        CreateMouldListBean item = createMouldList.get(position);
        if (item == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(priceYuan)) {
                // The fee is stored as the text form of the long returned by
                // AmountUtils.changeY2FByLong, in the same unit that saveMould sends.
                long priceFen = AmountUtils.changeY2FByLong(priceYuan);
                if (isFirstPrice) {
                    item.setStartFee(String.valueOf(priceFen));
                } else {
                    item.setAddFee(String.valueOf(priceFen));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------选择地区----------------------

    private RecyclerView mListView;
    /**
     * List adapter for the dispatch-place dialog. setAlert feeds it either first-level or
     * second-level areas.
     */
    SortAreaAdapter sortAdapter;

    /**
     * Id of the first-level area picked in the dispatch dialog; it is also the parent id for the
     * second-level request.
     */
    private int selectShengId;

    /**
     * Id of the second-level area picked in the dispatch dialog.
     */
    private int selectShiId;

    private TextView selectShengTv, selectShiTv;

    private int currentType = 0;//0:selectShengTv    1:selectShiTv
    /**
     * Picked names. Both must be non-empty when the dialog is dismissed for the choice to take
     * effect, and both are cleared afterwards.
     */
    private String selectSheng = "";
    private String selectShi = "";

    /**
     * Cached first-level list. It is cleared on every dismissal, so each opening of the dialog
     * fetches or reuses it through the label click.
     */
    private List<AreaListBean> areaListSheng = new ArrayList<>();
    /**
     * Cached second-level list for the current first-level pick; it is cleared whenever a new
     * first-level area is chosen.
     */
    private List<AreaListBean> areaListShi = new ArrayList<>();

    /**
     * Built once in getPopSelectSearch and reused for every dispatch-place choice.
     */
    private Dialog SelectShowDialog;

    protected LayoutInflater inflate;

    private LinearLayout loadAreaView;

    /**
     * Builds the bottom dispatch-place dialog once. Picking a first-level area moves on to its
     * second-level list, and picking a second-level area dismisses the dialog. The dismiss
     * listener turns the two picks into placeOfDelivery and resets everything that depends on it.
     */
    private void getPopSelectSearch() {
        inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SelectShowDialog = new Dialog(this, R.style.Dialog_switch1);
        View popSearchWindow = inflate.inflate(R.layout.popo_select_area, null);
        // The content is screen width by two thirds of screen height, anchored to the bottom.
        LinearLayout.LayoutParams mWidth = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()),
                ScreenUtils.getScreenHeight(x.app()) * 2 / 3);
        WindowManager.LayoutParams wl = SelectShowDialog.getWindow().getAttributes();
        SelectShowDialog.getWindow().setAttributes(wl);
        SelectShowDialog.setContentView(popSearchWindow, mWidth);// 设置弹出框加载的布局
        SelectShowDialog.getWindow().setGravity(Gravity.BOTTOM);
        SelectShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Labels and caches are cleared on every dismissal, so the next opening starts
                // from the first-level list.
                selectShengTv.setText("");
                selectShiTv.setText("");
                areaListSheng.clear();
                areaListShi.clear();

                //处理数据和逻辑
                if (TextUtils.isEmpty(selectSheng) || TextUtils.isEmpty(selectShi)) {
                    // Closing without both picks discards any partial choice and leaves
                    // placeOfDelivery unchanged.
                    selectSheng = "";
                    selectShi = "";
                } else {
                    // The text "无" as the second-level pick means only the first-level id is used.
                    // Otherwise both ids are joined, for example 12 and 345 give "12,345".
                    if ("无".equals(selectShi)) {
                        placeOfDelivery = selectShengId + "";
                        tv_mould_place_dispatch.setText(selectSheng);
                    } else {
                        placeOfDelivery = selectShengId + "," + selectShiId;
                        tv_mould_place_dispatch.setText(selectSheng + " " + selectShi);
                    }


                    // A new dispatch place changes the official prices, so the delivery choice is
                    // reset and the official table is fetched and drawn again (index 0).
                    selectType = 0;
                    rg_delivery_type.clearCheck();
                    getDetailOfficialTemplate(placeOfDelivery, 0);
                    selectSheng = "";
                    selectShi = "";

                    // Rows and region flags are wiped and one blank default row is added, because
                    // fees set for the old dispatch place are not kept.
                    createMouldList.clear();
                    //增加默认运费模板
                    CreateMouldListBean createMouldListBean = new CreateMouldListBean();
                    shopTemplateListAdapter.addData(createMouldListBean);
                    shopTemplateListAdapter.notifyDataSetChanged();
                    if (regionDataList != null) {
                        for (ParentRegionItemBean region : regionDataList) {
                            region.setChecked(false);
                            if (region.getChildList() != null) {
                                for (ParentRegionItemBean city : region.getChildList()) {
                                    city.setSelected(false);
                                    city.setChecked(false);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Loading indicator that getArea and getDetailOfficialTemplate show and hide. It is null
        // until this method runs, which is why those methods check it.
        loadAreaView = popSearchWindow.findViewById(R.id.loading_view);

        selectShengTv = popSearchWindow.findViewById(R.id.sheng_tv);
        selectShiTv = popSearchWindow.findViewById(R.id.shi_tv);
        ImageView closeTv = popSearchWindow.findViewById(R.id.close_img);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectShowDialog.dismiss();
            }
        });

        mListView = popSearchWindow.findViewById(R.id.recycle_area);
        mListView.setLayoutManager(new LinearLayoutManager(x.app()));

        sortAdapter = new SortAreaAdapter(this);
        mListView.setAdapter(sortAdapter);

        selectShengTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 0;

                // The cached list is reused when present; otherwise getArea fetches it with the id
                // passed for the first level.
                if (areaListSheng.size() == 0) {
                    //获取数组
                    getArea(8, currentType);
                } else {
                    setAlert(areaListSheng);
                }
            }
        });

        selectShiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 1;

                // The second level is fetched with the picked first-level id as its parent, then
                // cached until the first-level choice changes.
                if (areaListShi.size() == 0) {
                    //获取数组
                    getArea(selectShengId, currentType);
                } else {
                    setAlert(areaListShi);
                }
            }
        });


        // Single choice: the clicked entry is marked and all others unmarked. Clicking an entry
        // that is already marked changes no pick but still moves on to the next step.
        sortAdapter.setOnItemClickListener(new SortAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<AreaListBean> alertList = sortAdapter.getmData();

                int size = alertList.size();

                for (int i = 0; i < size; i++) {
                    if (position == i) {
                        if (!alertList.get(i).isCheck()) {
                            alertList.get(i).setCheck(true);

                            if (currentType == 0) {
                                selectSheng = alertList.get(i).getChaname();
                                selectShengId = alertList.get(i).getAreaid();
                                selectShengTv.setText(selectSheng);

                                //刷新数据
                                selectShi = "";
                                // A new first-level pick invalidates the second-level name and
                                // cache, so the second-level list is fetched again for the new
                                // parent.
                                areaListShi.clear();
                            } else if (currentType == 1) {
                                selectShi = alertList.get(i).getChaname();
                                selectShiId = alertList.get(i).getAreaid();

                                selectShiTv.setText(selectShi);
                            }

                        }
                    } else {
                        alertList.get(i).setCheck(false);
                    }
                }

                // After a first-level pick, clicking the second-level label loads its list. After
                // a second-level pick, the dialog is dismissed, which runs the dismiss listener.
                if (currentType == 0) {
                    selectShiTv.performClick();
                } else if (currentType == 1) {
                    SelectShowDialog.dismiss();
                }
            }
        });

    }

    /**
     * Fetches the child areas of areaId and caches them as first level (type 0) or second level
     * (type 1). It then shows them through setAlert. Errors show a toast and hide the loading
     * view.
     */
    private void getArea(int areaId, final int type) {
        if (loadAreaView != null) {
            loadAreaView.setVisibility(View.VISIBLE);
        }

        // The request sends the parent id under "areaid".
        Map<String, Integer> params = new HashMap<>();
        params.put("areaid", areaId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "common/areaList.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // A null parse result becomes an empty list, so the caches and the adapter never
                // receive null from here.
                List<AreaListBean> lists = JSON.parseArray(result, AreaListBean.class);

                if (lists == null) {
                    lists = new ArrayList<>();
                }

                if (type == 0) {
                    areaListSheng.clear();
                    areaListSheng.addAll(lists);
                } else if (type == 1) {
                    areaListShi.clear();
                    areaListShi.addAll(lists);
                }

                // The list passed on is a separate list from the cache, so the sort in setAlert
                // does not reorder the cache.
                setAlert(lists);
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!", Toast.LENGTH_SHORT);
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setAlert(List<AreaListBean> list) {
        // With null, the first-level cache is shown, and its label is clicked so the first level
        // is loaded or shown again.
        if (list == null) {
            list = areaListSheng;//默认展示省
            selectShengTv.performClick();
        }
        mListView.setHasFixedSize(true);
        // 根据a-z进行排序源数据
        Collections.sort(list, new PinyinComparator());
        // The list is sorted with PinyinComparator in place before it is handed to the adapter.
        sortAdapter.setmData(list);

        sortAdapter.notifyDataSetChanged();
    }

    /**
     * True only after an official-table response with at least one row. It decides whether the
     * delivery-type chooser may appear in weight mode.
     */
    private boolean isShowDeliveryType = false;

    /**
     * Code that fills the screen from a loaded template. It is held here until the official table
     * has been fetched, or run at once when there is no dispatch place.
     */
    private Runnable pendingTemplateEcho;

    private void runPendingTemplateEcho() {
        Runnable echo = pendingTemplateEcho;
        // The field is cleared before running, so the echo runs at most once even though both the
        // success and error paths call this method.
        pendingTemplateEcho = null;
        if (echo != null) {
            echo.run();
        }
    }

    /**
     * Fetches the official price table for a dispatch place. Index 0 also draws it, while other
     * values only store the rows. It then sets layout visibility from the result and the unit, and
     * runs any pending echo.
     */
    private void getDetailOfficialTemplate(String placeOfDelivery, int onLongItemClckIndex) {
        if (loadAreaView != null) {
            loadAreaView.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("placeOfDelivery", placeOfDelivery);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/detailOfficialTemplate.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                DetailOfficialTemplateBean detailOfficialTemplateBean = JSON.parseObject(result, DetailOfficialTemplateBean.class);
                // Code 0 with rows replaces officialDeliveryTemplateLists in place, so views
                // tagged with older rows no longer belong to the list that will be saved.
                if (detailOfficialTemplateBean.getCode() == 0) {
                    if (detailOfficialTemplateBean.getOfficialDeliveryTemplateList().size() > 0) {
                        officialDeliveryTemplateLists.clear();
                        officialDeliveryTemplateLists.addAll(detailOfficialTemplateBean.getOfficialDeliveryTemplateList());
                        if (onLongItemClckIndex == 0) {
                            isShowDeliveryType = true;
                            tableContainer.removeAllViews();
                            addHeaderRow(tableContainer, officialDeliveryTemplateLists.get(0));
                            addDataRow(tableContainer, officialDeliveryTemplateLists);
                        }

                    } else {
                        // No rows or a non-zero code empties the list and the table and marks
                        // official prices as unavailable.
                        isShowDeliveryType = false;
                        officialDeliveryTemplateLists.clear();
                        tableContainer.removeAllViews();
                    }
                } else {
                    isShowDeliveryType = false;
                    officialDeliveryTemplateLists.clear();
                    tableContainer.removeAllViews();
                }

                // Weight mode with an official table shows only the chooser and lets the shop
                // decide; every other case goes straight to custom rows.
                if (isShowDeliveryType && "1".equals(unitType)) {//启用官方费用模板--当前计价模式为按重量计价。
                    ll_office_feight_mould_layout.setVisibility(View.GONE);
                    ll_user_feight_mould_layout.setVisibility(View.GONE);
                    ll_mould_count_tishi.setVisibility(View.GONE);
                    ll_delivery_type_layout.setVisibility(View.VISIBLE);
                } else {
                    ll_office_feight_mould_layout.setVisibility(View.GONE);
                    ll_user_feight_mould_layout.setVisibility(View.VISIBLE);
                    // Checking the custom radio fires its listener, which sets selectType to 0
                    // and, for a new template or empty list, adds a blank default row.
                    rg_delivery_type.check(R.id.rb_user_definedl_template);
                    ll_mould_count_tishi.setVisibility(View.VISIBLE);
                    ll_delivery_type_layout.setVisibility(View.GONE);
                }

                // The echo runs after the visibility choices above, so its own choices for a
                // loaded template take effect last.
                runPendingTemplateEcho();
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!", Toast.LENGTH_SHORT);
                // A failed request still runs the echo, so an edit screen fills its custom rows
                // without official prices.
                runPendingTemplateEcho();
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Official rows shared by the table cells (through view tags), the echo merge and saveMould.
     * Edits to a cell change these objects directly.
     */
    private List<DetailOfficialTemplateBean.OfficialDeliveryTemplateList> officialDeliveryTemplateLists = new ArrayList<>();


    /**
     * One header view labelling the price bands. Boundaries are stored in grams and shown in
     * kilograms: with rangeOne 1000 and rangeTwo 3000 the first two labels read "≤1KG" and
     * "1KG<…≤3KG".
     */
    private void addHeaderRow(LinearLayout table, DetailOfficialTemplateBean.OfficialDeliveryTemplateList officialDeliveryTemplate) {
        if (officialDeliveryTemplate == null) return;

        View headerView = getLayoutInflater().inflate(R.layout.item_office_fight_mould_table_header_layout, table, false);

        TextView tvRangeOne = headerView.findViewById(R.id.tv_head_range_one);
        TextView tvRangeTwo = headerView.findViewById(R.id.tv_head_range_two);
        TextView tvRangeThree = headerView.findViewById(R.id.tv_head_range_three);
        TextView tvRangeFour = headerView.findViewById(R.id.tv_head_range_four);
        TextView tvRangeFive = headerView.findViewById(R.id.tv_head_range_five);
        TextView tvRangeSix = headerView.findViewById(R.id.tv_head_range_six);

        TextView tvRangSixOneStart = headerView.findViewById(R.id.tv_head_range_six_start);
        TextView tvRangSixOneAdd = headerView.findViewById(R.id.tv_head_range_six_add);

        String resu = convertGToKG(String.valueOf(officialDeliveryTemplate.getRangeOne()));
        String resu2 = convertGToKG(String.valueOf(officialDeliveryTemplate.getRangeTwo()));
        String resu3 = convertGToKG(String.valueOf(officialDeliveryTemplate.getRangeThree()));
        String resu4 = convertGToKG(String.valueOf(officialDeliveryTemplate.getRangeFour()));
        String resu5 = convertGToKG(String.valueOf(officialDeliveryTemplate.getRangeFive()));
        String resu6 = convertGToKG(String.valueOf(officialDeliveryTemplate.getRangeSixStart()));
        String resu7 = convertGToKG(String.valueOf(officialDeliveryTemplate.getRangeSixAdd()));


        tvRangeOne.setText("包裹计费重量≤" + resu + "KG");

        tvRangeTwo.setText(resu + "KG<包裹计费重量≤" + resu2 + "KG");

        tvRangeThree.setText(resu2 + "KG<包裹计费重量≤" + resu3 + "KG");

        tvRangeFour.setText(resu3 + "KG<包裹计费重量≤" + resu4 + "KG");

        tvRangeFive.setText(resu4 + "KG<包裹计费重量≤" + resu5 + "KG");

        // The sixth band covers everything above rangeFive, priced by a first-weight fee plus an
        // additional-weight fee.
        tvRangeSix.setText(resu5 + "KG<包裹计费重量");



        tvRangSixOneStart.setText("首重" + resu6 + "KG");

        tvRangSixOneAdd.setText("续重" + resu7 + "KG");

        table.addView(headerView);
    }

    /**
     * One view per official row: the destination name and seven price cells. Each cell is tagged
     * with its row and armed for double-tap editing, capped by that row's office* value.
     */
    private void addDataRow(LinearLayout table, List<DetailOfficialTemplateBean.OfficialDeliveryTemplateList> officialDeliveryTemplateList) {
        if (officialDeliveryTemplateList == null || officialDeliveryTemplateList.isEmpty()) return;


        for (DetailOfficialTemplateBean.OfficialDeliveryTemplateList template : officialDeliveryTemplateList) {
            View rowView = getLayoutInflater().inflate(R.layout.item_office_fight_mould_table_content_layout, table, false);

            TextView tvCity = rowView.findViewById(R.id.tv_modle_city);
            TextView tvRangeOne = rowView.findViewById(R.id.tv_range_one);
            TextView tvRangeTwo = rowView.findViewById(R.id.tv_range_two);
            TextView tvRangeThree = rowView.findViewById(R.id.tv_range_three);
            TextView tvRangeFour = rowView.findViewById(R.id.tv_range_four);
            TextView tvRangeFive = rowView.findViewById(R.id.tv_range_five);
            TextView tvRangeSixOneStart = rowView.findViewById(R.id.tv_range_six_start);
            TextView tvRangeSixOneAdd = rowView.findViewById(R.id.tv_range_six_end);

            tvCity.setText(template.getDestinationStr());
            tvCity.setTag(template);

            // Stored fees are shown through AmountUtils.newChangeF2Y.
            tvRangeOne.setText(AmountUtils.newChangeF2Y(template.getRangeOneFee()));
            tvRangeOne.setTag(template);

            tvRangeTwo.setText(AmountUtils.newChangeF2Y(template.getRangeTwoFee()));
            tvRangeTwo.setTag(template);

            tvRangeThree.setText(AmountUtils.newChangeF2Y(template.getRangeThreeFee()));
            tvRangeThree.setTag(template);

            tvRangeFour.setText(AmountUtils.newChangeF2Y(template.getRangeFourFee()));
            tvRangeFour.setTag(template);

            tvRangeFive.setText(AmountUtils.newChangeF2Y(template.getRangeFiveFee()));
            tvRangeFive.setTag(template);

            tvRangeSixOneStart.setText(AmountUtils.newChangeF2Y(template.getRangeSixStartFee()));
            tvRangeSixOneStart.setTag(template);

            tvRangeSixOneAdd.setText(AmountUtils.newChangeF2Y(template.getRangeSixAddFee()));
            tvRangeSixOneAdd.setTag(template);

            // Prohibited rows are greyed out and disabled. A disabled view does not call its touch
            // listener, so these cells cannot be opened for editing.
            if ("1".equals(template.getProhibitedStatus())) {
                tvCity.setBackgroundResource(R.color.black_999);
                tvCity.setEnabled(false);
                tvRangeOne.setBackgroundResource(R.color.black_999);
                tvRangeOne.setEnabled(false);
                tvRangeTwo.setBackgroundResource(R.color.black_999);
                tvRangeTwo.setEnabled(false);
                tvRangeThree.setBackgroundResource(R.color.black_999);
                tvRangeThree.setEnabled(false);
                tvRangeFour.setBackgroundResource(R.color.black_999);
                tvRangeFour.setEnabled(false);
                tvRangeFive.setBackgroundResource(R.color.black_999);
                tvRangeFive.setEnabled(false);
                tvRangeSixOneStart.setBackgroundResource(R.color.black_999);
                tvRangeSixOneStart.setEnabled(false);
                tvRangeSixOneAdd.setBackgroundResource(R.color.black_999);
                tvRangeSixOneAdd.setEnabled(false);
            } else {
                tvCity.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tvCity.setEnabled(true);
                tvRangeOne.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tvRangeOne.setEnabled(true);
                tvRangeTwo.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tvRangeTwo.setEnabled(true);
                tvRangeThree.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tvRangeThree.setEnabled(true);
                tvRangeFour.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tvRangeFour.setEnabled(true);
                tvRangeFive.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tvRangeFive.setEnabled(true);
                tvRangeSixOneStart.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tvRangeSixOneStart.setEnabled(true);
                tvRangeSixOneAdd.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tvRangeSixOneAdd.setEnabled(true);
            }


            // All price cells share this parent. Each index is captured now, and the editor swaps
            // cells back at the same index, so the indexes stay valid.
            LinearLayout linearLayout = (LinearLayout) tvRangeOne.getParent();
            // 第一个TextView监听
            setupDoubleClickEditText(tvRangeOne, linearLayout, linearLayout.indexOfChild(tvRangeOne), template.getOfficeRangeOneFee());
            // 第二个TextView监听
            setupDoubleClickEditText(tvRangeTwo, linearLayout, linearLayout.indexOfChild(tvRangeTwo), template.getOfficeRangeTwoFee());
            // 第三个TextView监听
            setupDoubleClickEditText(tvRangeThree, linearLayout, linearLayout.indexOfChild(tvRangeThree), template.getOfficeRangeThreeFee());
            // 第四个TextView监听
            setupDoubleClickEditText(tvRangeFour, linearLayout, linearLayout.indexOfChild(tvRangeFour), template.getOfficeRangeFourFee());
            // 第五个TextView监听
            setupDoubleClickEditText(tvRangeFive, linearLayout, linearLayout.indexOfChild(tvRangeFive), template.getOfficeRangeFiveFee());
            //第6区间首重
            setupDoubleClickEditText(tvRangeSixOneStart, linearLayout, linearLayout.indexOfChild(tvRangeSixOneStart), template.getOfficeRangeSixStartFee());
            //第6区间续重
            setupDoubleClickEditText(tvRangeSixOneAdd, linearLayout, linearLayout.indexOfChild(tvRangeSixOneAdd), template.getOfficeRangeSixAddFee());

            table.addView(rowView);
        }
    }

    /**
     * One timestamp for every cell, so the 300 ms window is measured from the last press on any
     * cell of the table.
     */
    private long lastClickTime = 0;

    private void setupDoubleClickEditText(TextView currentTextView, ViewGroup parentLayout, int viewIndex, long officeMoudle) {
        currentTextView.setOnTouchListener((v, event) -> {
            // Two presses less than 300 ms apart count as a double tap and replace the cell with
            // an editor; the press time is stored either way.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 处理双击事件
                long currentTime = System.currentTimeMillis();
                long gapTimeInMills = currentTime - lastClickTime;
                if (gapTimeInMills < 300) {
                    replaceTextViewWithEditText(parentLayout, viewIndex, currentTextView.getText().toString(), officeMoudle, currentTextView);
                }
                lastClickTime = currentTime;
            }
            // Returning false lets the press continue to the view's normal handling.
            return false; // 确保事件继续分发
        });
    }

    /**
     * Swaps a price cell for an EditText with the same layout params and id at the same index. It
     * then opens the keyboard and, when focus leaves, validates the value and puts the original
     * cell back. Accepted values are written into the row object stored in the cell's tag.
     */
    private void replaceTextViewWithEditText(ViewGroup parent, int index, String initialValue, long officeMoudle, TextView originalTextView) {
        // 移除TextView
        parent.removeViewAt(index);

        // 创建EditText
        EditText editText = new EditText(this);
        editText.setBackground(null); // 去除背景
        editText.setGravity(Gravity.CENTER);
        editText.setText(initialValue);

        // 设置布局参数和其他属性
        ViewGroup.LayoutParams params = originalTextView.getLayoutParams();
        editText.setLayoutParams(params);
        // The editor takes the cell's id, so the cell and its editor use the same id while they
        // are swapped.
        editText.setId(originalTextView.getId());

        // 将EditText添加到原TextView的位置
        parent.addView(editText, index);
        // Filter for yuan input; the value is later turned into the stored unit with
        // AmountUtils.changeY2FByLong.
        editText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        // Registers a new keyboard listener: hiding the keyboard clears the editor's focus, which
        // runs the check below.
        TextEditTextView.setListener(this, new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                editText.clearFocus();
            }
        });
        // 添加动作监听器
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard and clears focus. A later setOnEditorActionListener call
                // replaces this listener, because a TextView keeps only one.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 处理完成操作
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    editText.clearFocus();
                    return true;  // 表示事件已被消费
                }
                return false;
            }
        });

        // 设置焦点变化监听器
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // EditText失去焦点，替换回TextView
                String priceStr = editText.getText().toString();
                // Empty input is rejected and the cell shows the value it had before editing.
                if (TextUtils.isEmpty(priceStr)) {
                    DefaultToast.shortToast(this, "价格不能为空或0");
                    parent.removeView(editText);
                    originalTextView.setText(initialValue);
                    parent.addView(originalTextView, index);
                } else {
                    // When an official cap is known, the input is compared with it in stored
                    // units. For example, a cap of 1000 rejects "12" (1200) and puts back the
                    // official price, while "8" (800) is accepted.
                    if (officeMoudle > 0) {
                        if (officeMoudle < AmountUtils.changeY2FByLong(priceStr)) {
                            DefaultToast.shortToast(this, "不能高于官方指导价");
                            parent.removeView(editText);
                            originalTextView.setText(AmountUtils.newChangeF2Y(officeMoudle));
                            parent.addView(originalTextView, index);
                        } else {
                            parent.removeView(editText);
                            originalTextView.setText(priceStr);
                            parent.addView(originalTextView, index);

                            //设置费用
                            DetailOfficialTemplateBean.OfficialDeliveryTemplateList officialDeliveryTemplateList = (DetailOfficialTemplateBean.OfficialDeliveryTemplateList) originalTextView.getTag();

                            // The cell's id selects which fee field of the tagged row receives the
                            // new value.
                            if (originalTextView.getId() == R.id.tv_range_one) {
                                officialDeliveryTemplateList.setRangeOneFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_two) {
                                officialDeliveryTemplateList.setRangeTwoFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_three) {
                                officialDeliveryTemplateList.setRangeThreeFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_four) {
                                officialDeliveryTemplateList.setRangeFourFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_five) {
                                officialDeliveryTemplateList.setRangeFiveFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_six_start) {
                                officialDeliveryTemplateList.setRangeSixStartFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_six_end) {
                                officialDeliveryTemplateList.setRangeSixAddFee(AmountUtils.changeY2FByLong(priceStr));
                            }
                        }
                    } else {
                        // With no positive cap, the value shown before editing is the ceiling, so
                        // a cell can be lowered but not raised.
                        if (AmountUtils.changeY2FByLong(priceStr) > AmountUtils.changeY2FByLong(initialValue)) {
                            DefaultToast.shortToast(this, "不能高于官方指导价");
                            parent.removeView(editText);
                            originalTextView.setText(initialValue);
                            parent.addView(originalTextView, index);
                        } else {
                            parent.removeView(editText);
                            originalTextView.setText(priceStr);
                            parent.addView(originalTextView, index);


                            //设置费用
                            DetailOfficialTemplateBean.OfficialDeliveryTemplateList officialDeliveryTemplateList = (DetailOfficialTemplateBean.OfficialDeliveryTemplateList) originalTextView.getTag();

                            if (originalTextView.getId() == R.id.tv_range_one) {
                                officialDeliveryTemplateList.setRangeOneFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_two) {
                                officialDeliveryTemplateList.setRangeTwoFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_three) {
                                officialDeliveryTemplateList.setRangeThreeFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_four) {
                                officialDeliveryTemplateList.setRangeFourFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_five) {
                                officialDeliveryTemplateList.setRangeFiveFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_six_start) {
                                officialDeliveryTemplateList.setRangeSixStartFee(AmountUtils.changeY2FByLong(priceStr));
                            } else if (originalTextView.getId() == R.id.tv_range_six_end) {
                                officialDeliveryTemplateList.setRangeSixAddFee(AmountUtils.changeY2FByLong(priceStr));
                            }
                        }
                    }
                }
            }
        });

        // Replaces the Done listener set above; Done now only clears focus, and the focus listener
        // then validates and swaps the cell back.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                editText.clearFocus();
                return true;
            }
            return false;
        });
    }


    /**
     * Converts grams text to kilograms text for labels: "1000" gives "1", "1500" gives "1.5", and
     * "1250" gives "1.3" because of the one-decimal format. Empty or unparsable input gives "0".
     */
    public String convertGToKG(String g) {
        if (TextUtils.isEmpty(g)) {
            return "0";
        }
        try {
            double rawValue = Double.parseDouble(g);
            double kg = rawValue / 1000.0;
            // 检查 kg 是否为整数
            long kgAsLong = (long) kg; // 截取整数部分
            // A whole number of kilograms is printed without a decimal point; any other value is
            // printed to one decimal.
            if (kg == kgAsLong) { // 注意：double与long比较时，会自动转型
                return String.format("%d", kgAsLong); // 格式化为整数（不带小数点）
            } else {
                return String.format("%.1f", kg); // 保留1位小数
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Converts kilogram text to whole grams by rounding: "0.5" gives 500 and "1.2345" gives 1235.
     * Empty or unparsable input gives 0, which saveMould's check on row 0 rejects.
     */
    public int convertKGToG(String kg) {
        if (TextUtils.isEmpty(kg)) {
            return 0;
        }
        try {
            double kgVal = Double.parseDouble(kg);
            long gLong = Math.round(kgVal * 1000);
            return (int) gLong;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将 kg 字符串格式化为不带末尾 .000 的字符串
     */
    public String formatKgNoZero(String kgStr) {
        if (TextUtils.isEmpty(kgStr)) return "1";
        try {
            double value = Double.parseDouble(kgStr);
            // Prints three decimals and then strips trailing zeros and any dangling point: "1.500"
            // becomes "1.5" and "2.000" becomes "2". Empty or unparsable input gives "1", the same
            // default the rows use.
            String result = String.format("%.3f", value);
            if (result.contains(".")) {
                result = result.replaceAll("0*$", "");
                result = result.replaceAll("\\.$", "");
            }
            return result;
        } catch (Exception e) {
            return "1";
        }
    }

    //选择地区省级数据
    private List<ParentRegionItemBean> initRegionData() {
        // Builds the fixed tree of 9 region groups with 34 cities in total. City ids are strings
        // compared with row id lists and with the keys of prohibitedAreas; group ids are only used
        // to build the dialog copies.
        List<ParentRegionItemBean> data = new ArrayList<>();

        // 江浙沪
        List<ParentRegionItemBean> jiangzhehuChildren = new ArrayList<>();
        jiangzhehuChildren.add(new ParentRegionItemBean("26", "上海"));
        jiangzhehuChildren.add(new ParentRegionItemBean("25", "浙江"));
        jiangzhehuChildren.add(new ParentRegionItemBean("31", "江苏"));
        data.add(new ParentRegionItemBean("1", "江浙沪", jiangzhehuChildren));

        // 华东
        List<ParentRegionItemBean> huadongChildren = new ArrayList<>();
        huadongChildren.add(new ParentRegionItemBean("13", "福建"));
        huadongChildren.add(new ParentRegionItemBean("23", "安徽"));
        huadongChildren.add(new ParentRegionItemBean("36", "山东"));
        data.add(new ParentRegionItemBean("2", "华东", huadongChildren));

        // 华南
        List<ParentRegionItemBean> huananChildren = new ArrayList<>();
        huananChildren.add(new ParentRegionItemBean("15", "广东"));
        huananChildren.add(new ParentRegionItemBean("16", "广西"));
        huananChildren.add(new ParentRegionItemBean("18", "海南"));
        data.add(new ParentRegionItemBean("3", "华南", huananChildren));

        // 华中
        List<ParentRegionItemBean> huazhongChildren = new ArrayList<>();
        huazhongChildren.add(new ParentRegionItemBean("32", "江西"));
        huazhongChildren.add(new ParentRegionItemBean("21", "河南"));
        huazhongChildren.add(new ParentRegionItemBean("24", "湖北"));
        huazhongChildren.add(new ParentRegionItemBean("29", "湖南"));
        data.add(new ParentRegionItemBean("4", "华中", huazhongChildren));

        // 华北
        List<ParentRegionItemBean> huabeiChildren = new ArrayList<>();
        huabeiChildren.add(new ParentRegionItemBean("1551", "北京"));
        huabeiChildren.add(new ParentRegionItemBean("27", "天津"));
        huabeiChildren.add(new ParentRegionItemBean("20", "河北"));
        huabeiChildren.add(new ParentRegionItemBean("37", "山西"));
        huabeiChildren.add(new ParentRegionItemBean("34", "内蒙古"));
        data.add(new ParentRegionItemBean("5", "华北", huabeiChildren));

        // 东北
        List<ParentRegionItemBean> dongbeiChildren = new ArrayList<>();
        dongbeiChildren.add(new ParentRegionItemBean("33", "辽宁"));
        dongbeiChildren.add(new ParentRegionItemBean("30", "吉林"));
        dongbeiChildren.add(new ParentRegionItemBean("22", "黑龙江"));
        data.add(new ParentRegionItemBean("6", "东北", dongbeiChildren));

        // 西北
        List<ParentRegionItemBean> xibeiChildren = new ArrayList<>();
        xibeiChildren.add(new ParentRegionItemBean("38", "陕西"));
        xibeiChildren.add(new ParentRegionItemBean("14", "甘肃"));
        xibeiChildren.add(new ParentRegionItemBean("42", "青海"));
        xibeiChildren.add(new ParentRegionItemBean("35", "宁夏"));
        xibeiChildren.add(new ParentRegionItemBean("41", "新疆"));
        data.add(new ParentRegionItemBean("7", "西北", xibeiChildren));

        // 西南
        List<ParentRegionItemBean> xinanChildren = new ArrayList<>();
        xinanChildren.add(new ParentRegionItemBean("28", "重庆"));
        xinanChildren.add(new ParentRegionItemBean("39", "四川"));
        xinanChildren.add(new ParentRegionItemBean("17", "贵州"));
        xinanChildren.add(new ParentRegionItemBean("40", "云南"));
        xinanChildren.add(new ParentRegionItemBean("4036", "西藏"));
        data.add(new ParentRegionItemBean("8", "西南", xinanChildren));


        // 港澳台
        List<ParentRegionItemBean> gangaotaiChildren = new ArrayList<>();
        gangaotaiChildren.add(new ParentRegionItemBean("1644", "台湾"));
        gangaotaiChildren.add(new ParentRegionItemBean("1642", "香港"));
        gangaotaiChildren.add(new ParentRegionItemBean("1643", "澳门"));
        data.add(new ParentRegionItemBean("9", "港澳台", gangaotaiChildren));

        // A fresh tree with every flag cleared; onCreate replaces regionDataList with it.
        return data;
    }


    /**
     * Loads the shop's prohibited areas and its count-pricing permission. Parse errors and request
     * failures leave both as they were.
     */
    private void getNonSaleRegions() {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/shopprohibitedareas/get.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        NonSaleRegionsBean bean = JSON.parseObject(result, NonSaleRegionsBean.class);
                        if (bean.getCode() == 0) {
                            if (bean.getShopProhibitedAreas() != null) {
                                // The map is cleared and then replaced by the server's map. Only
                                // its keys are read, when the dialogs disable cities in their
                                // copies.
                                prohibitedAreas.clear();
                                prohibitedAreas = bean.getShopProhibitedAreas();
                            }
                            // Shows the count-pricing option only for shops whose response marks
                            // per-piece authorisation.
                            if (bean.isPerPieceAuth()) {
                                rb_count.setVisibility(View.VISIBLE);
                            } else {
                                rb_count.setVisibility(View.GONE);
                            }
                        }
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

    // 禁售地区 (areaId 映射)
    private Map<String, String> prohibitedAreas = new HashMap<>();
}
