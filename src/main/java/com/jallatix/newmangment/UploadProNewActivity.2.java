package com.jallatix.newmangment;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.db.Waterdb;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.newmangment.bean.MetricBean;
import com.jallatix.newmangment.bean.MetricSectionBean;
import com.jallatix.newmangment.bean.RequestGoodAttributesBean;
import com.jallatix.newmangment.bean.SaleMethodBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.newmangment.bean.ShopAboutMedicalBean;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.newmangment.bean.ShopTemplateListBean;
import com.jallatix.newmangment.bean.WeightSpecBean;
import com.jallatix.newmangment.fragment.EditProDetailFragment;
import com.jallatix.newmangment.fragment.SelectCategoryTypeDialogFragment;
import com.jallatix.newmangment.fragment.SelectDinghuoFragment;
import com.jallatix.newmangment.fragment.SelectFreightDialogFragment;
import com.jallatix.newmangment.fragment.SelectGoodAttributesDialogFragment;
import com.jallatix.newmangment.fragment.SelectGoodTypeDialogFragment;
import com.jallatix.newmangment.fragment.SelectPlaceDispatchDialogFragment;
import com.jallatix.newmangment.fragment.SelectPriceDialogFragment;
import com.jallatix.newmangment.fragment.SelectSaleMethodDialogFragment;
import com.jallatix.newmangment.fragment.SelectSendTimeDialogFragment;
import com.jallatix.newmangment.fragment.SelectSortDialogFragment;
import com.jallatix.newmangment.fragment.SelectSpecificationDialogFragment;
import com.jallatix.newmangment.fragment.SelectSupplyDialogFragment;
import com.jallatix.newmangment.fragment.SetWaterFragment2;
import com.jallatix.newmangment.fragment.SettingWeightDialogFragment;
import com.jallatix.newmangment.fragment.ZhuangXiangDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.xutils.x;

//上传商品
public class UploadProNewActivity extends AliUploadVideoBaseActivity {

    // 视频选择框
    private TextView selectVideoTv;
    // 删除视频按钮
    private TextView delete_video_tv;
    private TextView selectFeightTv;  //选择运费
    private TextView selectSortProTv;  //选择分类
    private TextView tv_metric_other;  //显示其他单位
    private TextView selectMetricTv;  //显示计价单位
    private TextView selectPriceTv;  //显示报价
    private TextView selectSupplyTv;   //选择供货方式
    private TextView selectEditProTv;  //编辑商品详情
    private TextView selectOrderGoodsInfoProTv;  //产品订货信息
    private TextView selectSendTimeTv;  //选择承诺发货时间
    private TextView selectSaleMethodTv;   //选择销售方式
    private TextView selectOnlineTv;  //显示上架是否支持线上订货
    private TextView selectSettingWeightTv;//设置重量
    private TextView selectPlaceDispatchTv;//设置发货地
    private TextView tv_zhuangxiang;//装箱信息
    private TextView tv_upload_start_m;//起批量价格显示
    private TextView tv_upload_sprc_first_unit;//首批折扣价格显示
    private NestedScrollView scroll_page; // 页面滚动
    // 上传视频的id
    private String videoId;
    ShopProductUserSortVIdeoBean shopProductUserSortVIdeoBean;

    private Button uploadSubmitBtn;//提交按钮
    private LinearLayout freightLayout;//运费显示
    private LinearLayout fahuoshixiaoLayout;//发货时效显示
    private LinearLayout selectOnlineLayout;//支持线上订货显示
    private LinearLayout uploadPriceLayout;//报价显示
    private LinearLayout uploadSpecInfoLayout;//多规格价格、库存、总量显示
    private LinearLayout uploadDiscountLayout;//起批价格显示
    private LinearLayout uploadStartNumLayout;//起批数量显示
    private LinearLayout selectSaleMethodLayout;//销售方式显示
    private LinearLayout dinghuoshuomingLayout;//订货说明显示
    private LinearLayout uploadSettingWeightLayout;//设置重量显示
    private LinearLayout uploadZhuangxiangInfoLayout;//装箱信息显示

    private ImageView picRequestImg;//图片必填
    private View titleRequestImg;//标题必填
    private ImageView priceRequestImg;//报价必填
    private ImageView timeRequestImg;//承诺发货时间
    private ImageView infoRequestImg;//订货信息必填
    private ImageView feightRequestImg;//装箱信息选填
    private ImageView startNumRequestImg;//起批量必填
    private ImageView saleMethodWarnImage;// 销售方式警告
    private TextView tv_good_pic_count;

    //视频隐私
    private Switch accessSwitch;
    //控件获取
    private Button btn_save_drafts;
    private TextView pop_sale_tv_title;
    private Button btn_putaway_save;
    private ImageView pop_sale_image_close;
    private LinearLayout pop_sale_bottom_layout;
    private RecyclerView recy_sale_method_list;
    CreatePopuWindow popWindowMethod;

    private TextView tv_open_water;
    private TextView tv_set_water;
    private LinearLayout ll_good_type_layout;
    private LinearLayout productLabelClick;
    private CheckBox check_select_type;
    private TextView tv_check_select_type;
    private LinearLayout ll_upgrade;

    private Waterdb waterdb;
    private boolean isOpenWater;
    /**
     * This list is static, so loaded metrics are shared by every instance of this activity and
     * survive it being recreated. The click handler below only fetches when the list is null or
     * empty.
     */
    private static List<MetricBean.ProductMetricList> productMetricList = new ArrayList<>();
    private MetricGroupAdapter metricGroupAdapter;

    private EditText huohaoEdit; // 输入货号
    //商品类型
    private EditText editRecordNumber; // 商品备案号
    private LinearLayout llSelectGoodType;
    private TextView tvSelectGoodType; // 选择商品类型
    private TextView tvProAttributes;//商品属性

    private LinearLayout ll_drafts; // 草稿箱
    private LinearLayout loadView; // 加载中
    private String notRegistrationNumber; // 化妆品不含备案号
    private String registrationNumber;
    private String importInspection; //特殊进口商品
    //化妆品新增或者相关逻辑
    private LinearLayout llRecordNumber; //备案号
    // 上传备案文件
    private ImageView uploadRecordNumberImg;

    private LinearLayout ll_spec_record_number;
    private LinearLayout ll_three_c_record_number;
    private LinearLayout ll_medical_device_filing_number;
    private EditText edit_spec_record_number;
    private EditText edit_three_c_record_number;
    private EditText edit_medical_device_filing_number;
    private TextView tv_spec_record_number;
    private TextView tv_spec_hint;
    private TextView tv_three_c_record_hint;
    private TextView tv_medical_device_hint;
    private LinearLayout llSelectCategoryType; //选择品类
    private TextView tvSelectCategoryType;//选择品类

    private EditText briefEdit;
    private EditText titleEdit;
    private TextView titleCountTv;
    private EditText editUploadSprcFirstDiscount;
    private EditText editUploadSprcFirstNum;
    private EditText editUploadStartNum;
    private LinearLayout llSpecDiscountPriceLayout;
    private TextView tvSpecDiscountPrice;
    private TextView tvSpecInfoNum;
    private TextView tvSpecInfoPrice;
    private TextView tvSpecInfoStock;
    private TextView tv_pro_feight_bt;
    private TextView tv_pro_price_bt;
    private TextView tv_pro_time_request_bt;
    private TextView tv_rule;

    private LinearLayout ll_goodsflag_goods_layout;
    private LinearLayout ll_recommend_goods_layout;
    private LinearLayout ll_return_good_in_feight_layout;
    private ImageView image_goodsflag_goods_tishi;
    private ImageView image_online_tishi;
    private ImageView image_recommend_goods_tishi;
    private ImageView image_return_good_in_feight_tishi;
    private Switch upload_switch_goodsflag_goods;
    private Switch upload_switch_online;
    private Switch upload_switch_recommend_goods;
    private Switch upload_switch_return_good_in_feight;

    private String definetype;
    private String fTid;
    private String pId;
    private String proDetail;
    private String productPriceJson;
    private SaleMethodBean saleMethodBean;
    /**
     * freight starts empty, meaning no per-product weight has been set. Type 1 fills it and type 2
     * clears it.
     */
    private String freight = "";


    /**
     * This binds every view and wires its listener. It reads pId, draftId and sellFlag, so those
     * must be set before it runs.
     */
    private void initView() {
        picRequestImg = (ImageView) findViewById(R.id.upload_pro_pic_request_img);
        titleRequestImg = findViewById(R.id.upload_pro_title_request_img);
        priceRequestImg = (ImageView) findViewById(R.id.upload_pro_price_request_img);
        timeRequestImg = (ImageView) findViewById(R.id.upload_pro_time_request_img);
        infoRequestImg = (ImageView) findViewById(R.id.upload_pro_info_request_img);
        feightRequestImg = (ImageView) findViewById(R.id.upload_pro_feight_request_img);
        tv_good_pic_count = (TextView) findViewById(R.id.tv_good_pic_count);
        // All required-field markers start hidden.
        picRequestImg.setVisibility(View.GONE);
        titleRequestImg.setVisibility(View.GONE);
        priceRequestImg.setVisibility(View.GONE);
        timeRequestImg.setVisibility(View.GONE);
        infoRequestImg.setVisibility(View.GONE);
        feightRequestImg.setVisibility(View.GONE);

        tv_upload_start_m = (TextView) findViewById(R.id.tv_upload_start_m);
        tv_upload_sprc_first_unit = (TextView) findViewById(R.id.tv_upload_sprc_first_unit);

        startNumRequestImg = (ImageView) findViewById(R.id.upload_start_num_request_img);
        startNumRequestImg.setVisibility(View.GONE);

        ll_drafts = (LinearLayout) findViewById(R.id.ll_drafts);
        ll_drafts.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(UploadProNewActivity.this, UploadProDraftsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        btn_save_drafts = (Button) findViewById(R.id.btn_save_drafts);
        btn_save_drafts.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The drafts button passes true and the two publish buttons pass false. All three
                // share UploadProductBtn.
                UploadProductBtn(btn_save_drafts, true);
            }
        });
        btn_putaway_save = (Button) findViewById(R.id.btn_putaway_save);
        btn_putaway_save.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UploadProductBtn(btn_putaway_save, false);
            }
        });
        uploadSubmitBtn = (Button) findViewById(R.id.upload_submit_btn);
        uploadSubmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UploadProductBtn(uploadSubmitBtn, false);
            }
        });
        loadView = (LinearLayout) findViewById(R.id.loading_view);
        accessSwitch = (Switch) findViewById(R.id.upload_switch_agreement);
        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The video privacy choice is only recorded here and is read when the product is
                // submitted.
                accessSwitchStatus = isChecked;
            }
        });

        ll_return_good_in_feight_layout = (LinearLayout) findViewById(R.id.ll_return_good_in_feight_layout);
        image_return_good_in_feight_tishi = (ImageView) findViewById(R.id.image_return_good_in_feight_tishi);
        upload_switch_return_good_in_feight = (Switch) findViewById(R.id.upload_switch_return_good_in_feight);

        image_return_good_in_feight_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "7天无理由退货时，补贴退货首重运费给买家");
            }
        });

        upload_switch_return_good_in_feight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isInFeight is stored as 1 for on and 0 for off.
                if (isChecked) {
                    isInFeight = 1;
                } else {
                    isInFeight = 0;
                }
            }
        });


        ll_recommend_goods_layout = (LinearLayout) findViewById(R.id.ll_recommend_goods_layout);
        image_recommend_goods_tishi = (ImageView) findViewById(R.id.image_recommend_goods_tishi);
        upload_switch_recommend_goods = (Switch) findViewById(R.id.upload_switch_recommend_goods);

        image_recommend_goods_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "推荐商品可获得额外流量支持，交易成功后平台将按商品金额的2%收取技术服务费");
            }
        });

        // The recommend and confidential switches exclude each other. isGoodsFlag uses inverted
        // values: 0 means the confidential flag is on, 1 means it is off.
        upload_switch_recommend_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (isGoodsFlag == 0) {
                        // setChecked(false) fires this listener again with isChecked false, which
                        // sets isRecommend to 0 before the return below runs.
                        upload_switch_recommend_goods.setChecked(false);
                        DefaultToast.shortToast(x.app(), "该商品已设置保密商品，请取消后再设置推荐商品");
                        return;
                    }
                    isRecommend = 1;
                } else {
                    isRecommend = 0;
                }
            }
        });


        ll_goodsflag_goods_layout = (LinearLayout) findViewById(R.id.ll_goodsflag_goods_layout);
        image_goodsflag_goods_tishi = (ImageView) findViewById(R.id.image_goodsflag_goods_tishi);
        upload_switch_goodsflag_goods = (Switch) findViewById(R.id.upload_switch_goodsflag_goods);

        image_goodsflag_goods_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "保密商品不展示图片及价格，买家需申请查看权限");
            }
        });


        // This mirrors the recommend switch. Turning confidential on is refused while isRecommend
        // is 1, and turning it off writes 1, not 0, into isGoodsFlag.
        upload_switch_goodsflag_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (isRecommend == 1) {
                        // This re-enters the listener with false, so isGoodsFlag becomes 1 (not
                        // confidential).
                        upload_switch_goodsflag_goods.setChecked(false);
                        DefaultToast.shortToast(x.app(), "该商品已设置推荐商品，请取消后再设置保密商品");
                        return;
                    }
                    isGoodsFlag = 0;
                } else {
                    isGoodsFlag = 1;
                }
            }
        });



        /*** 根据场景判定上/下架发布商品按钮展示.(仅保存按钮居中) ***/
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(this, 40));
        layoutParams.weight = 1;
        TextView tv_title = (TextView) findViewById(R.id.layout_top_title);
        // Button layout depends on the entry point. A pId of "0" together with a draftId is a
        // pending draft and shows the drafts entry. A sellFlag of "0" shows both buttons with
        // "仅保存". Any other existing product shows a single publish button, which the -25dp margins
        // stretch to center it. A null or empty pId is a new product and also shows drafts.
        if (pId != null && pId.length() != 0) {
            // 商品待发布草稿箱入口
            if ("0".equals(pId) && !TextUtils.isEmpty(draftId)) {
                ll_drafts.setVisibility(View.VISIBLE);
                btn_save_drafts.setVisibility(View.VISIBLE);
                layoutParams.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 20), 0);
            } else {
                ll_drafts.setVisibility(View.GONE);
                btn_save_drafts.setVisibility(View.GONE);
                if ("0".equals(sellFlag)) {
                    layoutParams.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 20), 0);
                    btn_putaway_save.setVisibility(View.VISIBLE);
                    uploadSubmitBtn.setText("仅保存");
                } else {
                    btn_putaway_save.setVisibility(View.GONE);
                    uploadSubmitBtn.setText("发布商品");
                    layoutParams.setMargins(DensityUtils.dp2px(this, -25), 0, DensityUtils.dp2px(this, -25), 0);
                }
            }
            tv_title.setText("发布商品");
        } else {
            layoutParams.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 20), 0);
            ll_drafts.setVisibility(View.VISIBLE);
            btn_save_drafts.setVisibility(View.VISIBLE);
            tv_title.setText("发布商品");
        }

        uploadSubmitBtn.setLayoutParams(layoutParams);
        tv_open_water = (TextView) findViewById(R.id.tv_open_water);
        // The saved per-user flag restores the watermark state on each open. It defaults to false.
        isOpenWater = (boolean) SPUtils.get(x.app(), User.userId + "isOpenWater", false);
        refreshWaterButton();

        getWaterSetting();
        //开启水印
        tv_open_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning watermarking on is refused until a watermark config has been loaded into
                // waterdb.
                if (waterdb == null) {
                    DefaultToast.shortToast(x.app(), "请先点击右上角设置水印按钮设置相关水印内容后再开启加水印功能");
                    return;
                }
                isOpenWater = !isOpenWater;
                // The flag is stored per user because the key is prefixed with User.userId.
                SPUtils.put(x.app(), User.userId + "isOpenWater", isOpenWater);
                refreshWaterButton();
            }
        });

        tv_set_water = (TextView) findViewById(R.id.tv_set_water);
        //设置点击水印
        tv_set_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWaterFragment.show(getSupportFragmentManager(), SetWaterFragment2.class.getSimpleName());
                setWaterFragment.setToSave(false);
                setWaterFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        // Water settings are only reloaded when the setup dialog reports
                        // "success".
                        if (TextUtils.equals("success", result)) {
                            getWaterSetting();
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });

            }
        });

        ll_good_type_layout = (LinearLayout) findViewById(R.id.ll_good_type_layout);
        productLabelClick = (LinearLayout) findViewById(R.id.ll_good_type_layout_click);
        check_select_type = (CheckBox) findViewById(R.id.check_select_type);
        tv_check_select_type = (TextView) findViewById(R.id.tv_check_select_type);
        ll_upgrade = (LinearLayout) findViewById(R.id.ll_upgrade);
        scroll_page = (NestedScrollView) findViewById(R.id.scroll_page);
        // Both the label row and the outer row flip the same ischeck flag, and the checkbox only
        // mirrors it.
        productLabelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischeck) {
                    ischeck = false;
                } else {
                    ischeck = true;
                }
                check_select_type.setChecked(ischeck);
            }
        });
        ll_good_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischeck) {
                    ischeck = false;
                } else {
                    ischeck = true;
                }
                check_select_type.setChecked(ischeck);
            }
        });

        tvProAttributes = (TextView) findViewById(R.id.tv_pro_attributes);

        tvProAttributes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGoodAttributesDialogFragment selectSupplyDialogFragment = new SelectGoodAttributesDialogFragment();
                selectSupplyDialogFragment.setGoodAttributesBean(goodAttributesBeanList);
                selectSupplyDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());

                selectSupplyDialogFragment.setOnDialogAttributesListener(new SelectGoodAttributesDialogFragment.OnDialogAttributesListener() {
                    @Override
                    public void onDialogAttributesClick(String result, List<RequestGoodAttributesBean> goodAttributesBean) {
                        // The shared list is refilled in place rather than replaced, so holders of
                        // goodAttributesBeanList see the new selection.
                        goodAttributesBeanList.clear();
                        goodAttributesBeanList.addAll(goodAttributesBean);
                    }
                });
            }
        });
        selectMetricTv = (TextView) findViewById(R.id.select_metric_tv);
        tv_metric_other = (TextView) findViewById(R.id.tv_metric_other);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                Logger.getLogger(getClass()).d("source=%s,start = %d,end = %d,dest = %s", charSequence, start, end, spanned);
                String regexStr = "[a-zA-Z|\\u4E00-\\u9FA5]+";
                if (Pattern.compile(regexStr).matcher(charSequence.toString()).matches()) {
                    return null;
                }
                return "";
            }
        };

        freightLayout = (LinearLayout) findViewById(R.id.upload_freight_layout);
        fahuoshixiaoLayout = (LinearLayout) findViewById(R.id.upload_fahuoshixiao_layout);
        selectOnlineLayout = (LinearLayout) findViewById(R.id.select_online_layout);
        uploadPriceLayout = (LinearLayout) findViewById(R.id.upload_price_layout);
        selectPriceTv = (TextView) findViewById(R.id.select_price_tv);
        tv_pro_price_bt = (TextView) findViewById(R.id.tv_pro_price_bt);
        tv_pro_feight_bt = (TextView) findViewById(R.id.tv_pro_feight_bt);
        tv_pro_time_request_bt = (TextView) findViewById(R.id.tv_pro_time_request_bt);
        uploadSpecInfoLayout = (LinearLayout) findViewById(R.id.upload_spec_info_layout);
        tvSpecInfoPrice = (TextView) findViewById(R.id.tv_spec_info_price);
        tvSpecInfoStock = (TextView) findViewById(R.id.tv_spec_info_stock);
        tvSpecInfoNum = (TextView) findViewById(R.id.tv_spec_info_num);
        uploadDiscountLayout = (LinearLayout) findViewById(R.id.upload_discount_layout);
        llSpecDiscountPriceLayout = (LinearLayout) findViewById(R.id.ll_spec_discount_price_layout);
        tvSpecDiscountPrice = (TextView) findViewById(R.id.tv_spec_discount_price);
        editUploadSprcFirstNum = (EditText) findViewById(R.id.edit_upload_sprc_first_num);
        editUploadSprcFirstDiscount = (EditText) findViewById(R.id.edit_upload_sprc_first_discount);
        uploadStartNumLayout = (LinearLayout) findViewById(R.id.upload_start_num_layout);
        editUploadStartNum = (EditText) findViewById(R.id.edit_upload_start_num);
        // Both filters have to pass. The decimal filter runs first, and the total length is capped
        // at 4 characters, so "9.99" fits but "10.55" does not.
        InputFilter[] allFilters = {
                MyString.NumberDecimal(2),
                // 总长度不超过4
                new InputFilter.LengthFilter(4)
        };
        editUploadSprcFirstDiscount.setFilters(allFilters);
        selectSaleMethodLayout = (LinearLayout) findViewById(R.id.select_sale_method_layout);
        dinghuoshuomingLayout = (LinearLayout) findViewById(R.id.upload_dinghuoshuoming_layout);
        titleEdit = (EditText) findViewById(R.id.upload_edit_pro_title);
        uploadSettingWeightLayout = (LinearLayout) findViewById(R.id.upload_setting_weight_layout);
        uploadZhuangxiangInfoLayout = (LinearLayout) findViewById(R.id.upload_zhuangxiang_info_layout);
        popWindowMethod = new CreatePopuWindow(this, R.layout.alert_sale_bottom_method_dialog, R.id.pop_sale_bottom_layout, R.style.AnimBottom, true);
        View popWindowMethodView = popWindowMethod.getView();
        pop_sale_bottom_layout = (LinearLayout) popWindowMethodView.findViewById(R.id.pop_sale_bottom_layout);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) pop_sale_bottom_layout.getLayoutParams();
        // The popup body is fixed at 350dp high, whatever the number of metric groups.
        layoutParams1.height = DensityUtil.dip2px(UploadProNewActivity.this, 350);
        pop_sale_bottom_layout.setLayoutParams(layoutParams1);
        pop_sale_tv_title = (TextView) popWindowMethodView.findViewById(R.id.pop_sale_tv_title);
        pop_sale_tv_title.setText("请选择计价单位");
        recy_sale_method_list = (RecyclerView) popWindowMethodView.findViewById(R.id.recy_sale_method_list);
        // The grid has 5 columns. Group headers take all 5 spans so each group starts on its own
        // row, and units take one cell each.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        // 分组标题占满一行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<MetricSectionBean> data = metricGroupAdapter.getData();
                // Positions past the data, such as adapter footers, fall back to a single span.
                if (position < data.size()) {
                    if (data.get(position).isHeader) {
                        return 5;
                    }
                }
                return 1;
            }
        });
        recy_sale_method_list.setLayoutManager(layoutManager);
        metricGroupAdapter = new MetricGroupAdapter(R.layout.item_metric_group_unit_layout, R.layout.item_metric_group_title_layout, new ArrayList<MetricSectionBean>());
        metricGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MetricSectionBean> data = metricGroupAdapter.getData();
                // Taps on headers, out-of-range positions or units with no bean are ignored. Only
                // a real unit selects the metric and closes the popup.
                if (position >= 0 && position < data.size()) {
                    MetricSectionBean metricSectionBean = data.get(position);
                    if (!metricSectionBean.isHeader) {
                        MetricBean.ProductMetricList productMetricList = metricSectionBean.t;
                        if (productMetricList != null) {
                            selectMetric(productMetricList.getCnMetric());
                            // 关闭弹出框
                            popWindowMethod.dismiss();
                        }
                    }
                }
            }
        });
        recy_sale_method_list.setAdapter(metricGroupAdapter);

        pop_sale_image_close = (ImageView) popWindowMethodView.findViewById(R.id.pop_sale_image_close);
        pop_sale_image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowMethod.dismiss();
            }
        });
        // The first-batch price is recomputed only when focus leaves the quantity or discount
        // field, not on every keystroke.
        editUploadSprcFirstNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setDiPrice();
                }
            }
        });

        editUploadSprcFirstDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setDiPrice();
                }
            }
        });

        briefEdit = (EditText) findViewById(R.id.upload_edit_pro_brief);
        titleCountTv = (TextView) findViewById(R.id.upload_edit_pro_count);
        // 标题长度上限60
        titleEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Title length is measured with getTextLength rather than String.length,
                        // and the cap is 60. The filter measures dest as a whole, so any selection
                        // being replaced still counts toward the limit. If dest already measures
                        // 60 or more, new input is dropped. Otherwise the incoming text is cut
                        // down to whatever room is left.
                        if (UploadProNewActivity.getTextLength(dest.toString()) + UploadProNewActivity.getTextLength(source.toString()) > 60) {
                            if (UploadProNewActivity.getTextLength(dest.toString()) >= 60) {
                                return "";
                            }
                            // Worked example: dest measures 55 and a paste measures 10, so num =
                            // 60 - 55 = 5. Only the part of the paste that fits those 5 units is
                            // kept.
                            int num = 60 - UploadProNewActivity.getTextLength(dest.toString());
                            return UploadProNewActivity.getTextResultByLength(source.toString(), num);
                        }
                        // Returning null keeps the source unchanged. This happens whenever the
                        // combined length stays within 60.
                        return null;
                    }
                }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int titleLength = UploadProNewActivity.getTextLength(editable.toString());
                if (titleLength > 0) {
                    // A visibility of 0 is View.VISIBLE, so the marker is hidden once the title
                    // has any text.
                    if (titleRequestImg.getVisibility() == 0) {
                        titleRequestImg.setVisibility(View.GONE);
                    }
                    // Below 6 a minimum warning shows, at 60 or more the limit message shows, and
                    // in between the counter is hidden. An empty title hides it as well.
                    if (titleLength < 6) {
                        titleCountTv.setVisibility(View.VISIBLE);
                        titleCountTv.setText("标题不能小于6个字");
                    }
                    if (titleLength >= 60) {
                        titleCountTv.setVisibility(View.VISIBLE);
                        titleCountTv.setText("已达到字数上限");
                    }

                    if (titleLength >= 6 && titleLength < 60) {
                        titleCountTv.setVisibility(View.GONE);
                    }

                } else if (titleCountTv.getVisibility() == View.VISIBLE) {
                    titleCountTv.setVisibility(View.GONE);
                }
            }
        });

        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The hint is cleared while the field is focused and put back when focus
                    // leaves.
                    titleEdit.setHint("");
                } else {
                    titleEdit.setHint("建议在名称中包含商品名称和商品特性关键词");
                }
            }
        });

        // Hiding the soft keyboard clears focus from these fields. That fires their focus
        // listeners, so leaving either first-batch field recomputes the discount price through
        // setDiPrice.
        TextEditTextView.setListener(this, new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                huohaoEdit.clearFocus();
                titleEdit.clearFocus();
                editUploadStartNum.clearFocus();
                editUploadSprcFirstNum.clearFocus();
                editUploadSprcFirstDiscount.clearFocus();
            }
        });

        llSelectGoodType = (LinearLayout) findViewById(R.id.ll_select_good_type);
        tvSelectGoodType = (TextView) findViewById(R.id.tv_select_good_type);
        tvSelectGoodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGoodTypeDialogFragment selectGoodTypeDialogFragment = new SelectGoodTypeDialogFragment();
                selectGoodTypeDialogFragment.setSelectString(tvSelectGoodType.getText().toString());
                selectGoodTypeDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectGoodTypeDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        tvSelectGoodType.setText(result);
                        // Choosing cosmetics shows the record-number row and sets categoryLabel
                        // "1". Any other type hides the row and sets "0".
                        if ("化妆品".equals(tvSelectGoodType.getText().toString())) {
                            llRecordNumber.setVisibility(View.VISIBLE);
                            categoryLabel = "1";
                        } else {
                            llRecordNumber.setVisibility(View.GONE);
                            categoryLabel = "0";
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });
        llRecordNumber = (LinearLayout) findViewById(R.id.ll_record_number);
        uploadRecordNumberImg = (ImageView) findViewById(R.id.upload_record_number_img);
        editRecordNumber = (EditText) findViewById(R.id.edit_record_number);

        ll_spec_record_number = (LinearLayout) findViewById(R.id.ll_spec_record_number);
        ll_three_c_record_number = (LinearLayout) findViewById(R.id.ll_three_c_record_number);
        ll_medical_device_filing_number = (LinearLayout) findViewById(R.id.ll_medical_device_filing_number);
        edit_spec_record_number = (EditText) findViewById(R.id.edit_spec_record_number);
        edit_three_c_record_number = (EditText) findViewById(R.id.edit_three_c_record_number);
        edit_medical_device_filing_number = (EditText) findViewById(R.id.edit_medical_device_filing_number);
        tv_spec_record_number = (TextView) findViewById(R.id.tv_spec_record_number);
        tv_spec_hint = (TextView) findViewById(R.id.tv_spec_hint);
        tv_three_c_record_hint = (TextView) findViewById(R.id.tv_three_c_record_hint);
        tv_medical_device_hint = (TextView) findViewById(R.id.tv_medical_device_hint);

        // The hint only toggles while the description flag is set and the field is empty. It hides
        // on focus and returns when focus leaves. For notRegistrationNumber "2" or "4", each such
        // focus change also turns online ordering off.
        edit_spec_record_number.setOnFocusChangeListener((v, hasFocus) -> {
            if (isCosmeticHintShow && edit_spec_record_number.getText().length() == 0) {
                tv_spec_hint.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edit_spec_record_number.setBackgroundResource(hasFocus ? R.color.ywg_f5f5f5 : com.jdpaysdk.author.R.color.transparent);
                if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) {
                    upload_switch_online.setChecked(false);
                }
            }
        });


        edit_spec_record_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isCosmeticHintShow) {
                    // This keeps the hint and background in step with the text. Empty shows the
                    // hint on a transparent background, and any text hides it.
                    tv_spec_hint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                    edit_spec_record_number.setBackgroundResource(s.length() == 0 ? com.jdpaysdk.author.R.color.transparent : R.color.ywg_f5f5f5);
                }
            }
        });

        // This registers a second keyboard listener so the record-number field also loses focus,
        // and with it updates its hint, when the keyboard hides.
        TextEditTextView.setListener(this, new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (edit_spec_record_number.hasFocus()) {
                    edit_spec_record_number.clearFocus();
                }
            }
        });

        edit_three_c_record_number.setOnFocusChangeListener((v, hasFocus) -> {
            if (isThreeCHintShow && edit_three_c_record_number.getText().length() == 0) {
                tv_three_c_record_hint.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edit_three_c_record_number.setBackgroundResource(hasFocus ? R.color.ywg_f5f5f5 : com.jdpaysdk.author.R.color.transparent);
            }
        });

        edit_three_c_record_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isThreeCHintShow) {
                    tv_three_c_record_hint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                    edit_three_c_record_number.setBackgroundResource(s.length() == 0 ? com.jdpaysdk.author.R.color.transparent : R.color.ywg_f5f5f5);
                }
            }
        });

        edit_medical_device_filing_number.setOnFocusChangeListener((v, hasFocus) -> {
            if (isMedicalDeviceHintShow && edit_medical_device_filing_number.getText().length() == 0) {
                tv_medical_device_hint.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edit_medical_device_filing_number.setBackgroundResource(hasFocus ? R.color.ywg_f5f5f5 : com.jdpaysdk.author.R.color.transparent);
            }
        });

        edit_medical_device_filing_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isMedicalDeviceHintShow) {
                    tv_medical_device_hint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                    edit_medical_device_filing_number.setBackgroundResource(s.length() == 0 ? com.jdpaysdk.author.R.color.transparent : R.color.ywg_f5f5f5);
                }
            }
        });


        llSelectCategoryType = (LinearLayout) findViewById(R.id.ll_select_category_type);
        tvSelectCategoryType = (TextView) findViewById(R.id.tv_select_category_type);
        tvSelectCategoryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCategoryTypeDialogFragment selectCategoryTypeDialogFragment = new SelectCategoryTypeDialogFragment();
                selectCategoryTypeDialogFragment.setSelectKey(specialCategoryKey);
                selectCategoryTypeDialogFragment.setCategoryList(mainSpecialCategoryDataLists);
                selectCategoryTypeDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectCategoryTypeDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                        // The chosen key is matched against the loaded category list. If nothing
                        // matches, the previous key, name and record-number fields are kept. An
                        // empty result clears all five.
                        if (!TextUtils.isEmpty(result)) {
                            // 备案号说明
                            for (ShopAboutMedicalBean.MainSpecialCategoryDataList specialCategoryDataList : mainSpecialCategoryDataLists) {
                                if (specialCategoryDataList.getSpecialCategoryKey().equals(result)) {
                                    specialCategoryKey = specialCategoryDataList.getSpecialCategoryKey();
                                    tvSelectCategoryType.setText(specialCategoryDataList.getSpecialCategoryName());
                                    recordNumberDescription = specialCategoryDataList.getRecordNumberDescription();
                                    registrationNumber = specialCategoryDataList.getRegistrationNumber();
                                    notRegistrationNumber = specialCategoryDataList.getNotRegistrationNumber();
                                    break;
                                }
                            }
                        } else {
                            tvSelectCategoryType.setText("");
                            specialCategoryKey = "";
                            recordNumberDescription = "";
                            registrationNumber = "";
                            notRegistrationNumber = "";
                        }

                        // The record-number row and its hint only show when the chosen category
                        // has a description. isCosmeticHintShow gates the hint logic in the focus
                        // and text listeners below.
                        if (!TextUtils.isEmpty(recordNumberDescription)) {
                            ll_spec_record_number.setVisibility(View.VISIBLE);
                            tv_spec_record_number.setText(recordNumberDescription);
                            isCosmeticHintShow = true;
                            tv_spec_hint.setVisibility(View.VISIBLE);
                        } else {
                            ll_spec_record_number.setVisibility(View.GONE);
                            isCosmeticHintShow = false;
                            tv_spec_hint.setVisibility(View.GONE);
                        }

                        // Setting the online switch here runs its listener. Turning it on can
                        // still be reverted by checkOnlineOrderEnable. The values "2" and "4" of
                        // notRegistrationNumber always force it off.
                        if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) {
                            upload_switch_online.setChecked(false);
                        } else {
                            upload_switch_online.setChecked(true);
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });

        huohaoEdit = (EditText) findViewById(R.id.upload_edit_pro_huohao);

        selectMetricTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MetricBean.ProductMetricList> productMetricList = UploadProNewActivity.getProductMetricList();
                // Metrics load lazily on the first tap. On an empty or failed load a message is
                // shown and the popup stays closed.
                if (productMetricList == null || productMetricList.isEmpty()) {
                    getMetric(new MetricLoadCallback() {
                        @Override
                        public void onSuccess() {
                            showMetricPopup();
                        }

                        @Override
                        public void onEmpty(String message) {
                            DefaultToast.shortToast(x.app(), TextUtils.isEmpty(message) ? "暂无计价单位数据" : message);
                        }
                    });
                } else {
                    showMetricPopup();
                }
            }
        });
        //点击删除视频
        delete_video_tv = (TextView) findViewById(R.id.delete_video_tv);
        delete_video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting a video only clears the id and resets the label. The delete button
                // hides but keeps its space.
                videoId = "";
                selectVideoTv.setText("请选择");
                delete_video_tv.setVisibility(View.INVISIBLE);
            }
        });
        selectVideoTv = (TextView) findViewById(R.id.select_video_tv);
        selectVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video selection needs the sort/video bean loaded with code 0. Until then a tap
                // only starts getData(false, 1), and the user has to tap again once it arrives.
                if (shopProductUserSortVIdeoBean == null || shopProductUserSortVIdeoBean.getCode() != 0) {
                    DefaultToast.shortToast(x.app(), "获取视频信息中...");
                    getData(false, 1);
                    return;
                }
                toSelectPhoto();
            }
        });
        selectFeightTv = (TextView) findViewById(R.id.select_feight_pro_tv);
        selectFeightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null expressList means templates are not loaded yet. The tap starts the fetch
                // and returns, so the dialog opens on a later tap.
                if (expressList == null) {
                    DefaultToast.shortToast(x.app(), "获取运费配置信息中...");
                    getExpressList(fTid);
                    return;
                }
                SelectFreightDialogFragment selectFeightDialogFragment = new SelectFreightDialogFragment();
                selectFeightDialogFragment.setSelectString(selectFeightTv.getText().toString());
                // Radio values "1" and "2" hand the dialog template id "-1" instead of the stored
                // freightTemplateId.
                if ("1".equals(freightTemplateIdradio) || "2".equals(freightTemplateIdradio)) {
                    selectFeightDialogFragment.setFreightTemplateId("-1");
                } else {
                    selectFeightDialogFragment.setFreightTemplateId(freightTemplateId);
                }
                selectFeightDialogFragment.setFreightTemplateIdradio(freightTemplateIdradio);
                selectFeightDialogFragment.setMetricStr(selectMetricTv.getText().toString());
                selectFeightDialogFragment.setList(expressList);
                selectFeightDialogFragment.setNonFreeAreasList(nonFreeAreasList);
                selectFeightDialogFragment.show(getSupportFragmentManager(), SelectFreightDialogFragment.class.getSimpleName());
                selectFeightDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        selectFeightTv.setText(result);
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });
        tv_zhuangxiang = (TextView) findViewById(R.id.tv_zhuangxiang);
        tv_zhuangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuangXiangDialogFragment zhuangXiangDialogFragment = new ZhuangXiangDialogFragment();
                zhuangXiangDialogFragment.setMetric(selectMetricTv.getText().toString());
                zhuangXiangDialogFragment.setData(length, width, height, shippingWeight, packingQuantity);
                zhuangXiangDialogFragment.show(getSupportFragmentManager(), ZhuangXiangDialogFragment.class.getSimpleName());
                zhuangXiangDialogFragment.setOnClickSubmmitListener(new ZhuangXiangDialogFragment.OnClickSubmmitListener() {
                    @Override
                    public void onSubmitClick(String lengthStr, String widthStr, String heightStr, String weightStr, String pStr) {
                        // The values are kept as strings and passed back in on the next open, so
                        // the dialog reopens with them.
                        length = lengthStr;
                        width = widthStr;
                        height = heightStr;
                        shippingWeight = weightStr;
                        packingQuantity = pStr;
                        // The box info counts as filled when any one of the five values is
                        // non-empty.
                        if (TextUtils.isEmpty(length) &&
                                TextUtils.isEmpty(width) &&
                                TextUtils.isEmpty(height) &&
                                TextUtils.isEmpty(shippingWeight) &&
                                TextUtils.isEmpty(packingQuantity)) {
                            tv_zhuangxiang.setText("未填写");
                        } else {
                            tv_zhuangxiang.setText("已填写");
                        }
                    }
                });
            }
        });


        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://help.shop.example/doc/pubProDoc.html");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        selectSettingWeightTv = (TextView) findViewById(R.id.select_setting_weight_tv);
        selectSettingWeightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unitType comes from the freight template whose name equals the shown freight
                // text. The loop does not break, so if names repeat, the last match wins. With no
                // match it stays empty.
                int size = expressList.size();
                String unitType = "";
                if (size > 0) {
                    for (ShopTemplateListBean.Common common : expressList) {
                        if (selectFeightTv.getText().toString().equals(common.getTemplateName())) {
                            unitType = common.getUnitType();
                        }
                    }
                }
                SettingWeightDialogFragment settingWeightDialogFragment = new SettingWeightDialogFragment();
                settingWeightDialogFragment.show(getSupportFragmentManager(), SettingWeightDialogFragment.class.getSimpleName());
                settingWeightDialogFragment.setSelectString(selectPriceTv.getText().toString());
                settingWeightDialogFragment.setFreight(freight);
                settingWeightDialogFragment.setUnitType(unitType);
                settingWeightDialogFragment.setFreightType(freightType);
                // The dialog gets the live SKU list from priceBean, so the weights written back
                // below land on the same objects.
                settingWeightDialogFragment.setPropertyList(priceBean.getSellPropertyBeanList());
                settingWeightDialogFragment.setMetricStr(selectMetricTv.getText().toString());
                settingWeightDialogFragment.setOnClickSubmmitListener(new SettingWeightDialogFragment.OnClickSubmmitListener() {
                    @Override
                    public void onSubmitClick(int fType, String weight, List<WeightSpecBean> weightSpecBeans) {
                        freightType = fType;
                        // Type 1 is one weight for the whole product. Per-SKU freight is reset to
                        // 0 only when the dialog returned a non-empty spec list. An empty weight
                        // or "0" counts as not set.
                        if (1 == fType) {
                            freight = weight;
                            if (weightSpecBeans.size() > 0) {
                                for (int i = 0; i < priceBean.getSellPropertyBeanList().size(); i++) {
                                    ((SellPropertyBean) priceBean.getSellPropertyBeanList().get(i)).setSkuFreight(0L);
                                }
                            }
                            if (TextUtils.isEmpty(weight) || "0".equals(weight)) {
                                selectSettingWeightTv.setText("未设置");
                            } else {
                                selectSettingWeightTv.setText("已按商品设置");
                            }
                        } else if (2 == fType) {
                            freight = "";
                            boolean isSpecNoSetWeight = true;
                            if (weightSpecBeans.size() > 0) {
                                for (int i = 0; i < weightSpecBeans.size(); i++) {
                                    for (int j = 0; j < priceBean.getSellPropertyBeanList().size(); j++) {
                                        if (weightSpecBeans.get(i).getSpecificationNameOne().equals(((SellPropertyBean) priceBean.getSellPropertyBeanList().get(j)).getSpecificationNameOne())) {
                                            ((SellPropertyBean) priceBean.getSellPropertyBeanList().get(j)).setSkuFreight(weightSpecBeans.get(i).getWeight());
                                            if (weightSpecBeans.get(i).getWeight() != 0L) {
                                                isSpecNoSetWeight = false;
                                            }
                                        }
                                    }
                                }
                            }
                            if (isSpecNoSetWeight) {
                                selectSettingWeightTv.setText("未设置");
                            } else {
                                selectSettingWeightTv.setText("已按规格设置");
                            }
                        } else {
                            selectSettingWeightTv.setText("未设置");
                        }
                    }
                });

            }
        });
        selectPlaceDispatchTv = (TextView) findViewById(R.id.select_place_dispatch_tv);
        selectPlaceDispatchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPlaceDispatchDialogFragment selectPlaceDispatchDialogFragment = new SelectPlaceDispatchDialogFragment();
                selectPlaceDispatchDialogFragment.show(getSupportFragmentManager(), SelectPlaceDispatchDialogFragment.class.getSimpleName());
                selectPlaceDispatchDialogFragment.setPlaceOfDelivery(placeOfDelivery);
                selectPlaceDispatchDialogFragment.setProductCommomAddressList(productCommomAddress);
                selectPlaceDispatchDialogFragment.setOnClickSubmmitListener(new SelectPlaceDispatchDialogFragment.OnClickSubmmitListener() {
                    @Override
                    public void onSubmitClick(String place) {
                        // The raw comma-separated place is stored for submission. Only the
                        // displayed text swaps commas for spaces, for example "A,B" is shown as "A
                        // B". Empty is shown as "请选择".
                        placeOfDelivery = place;
                        if (!TextUtils.isEmpty(place)) {
                            if (place.indexOf(",") != -1) {
                                place = place.replace(",", " ");
                            }
                        } else {
                            place = "请选择";
                        }
                        selectPlaceDispatchTv.setText(place);
                    }
                });

            }
        });

        selectSortProTv = (TextView) findViewById(R.id.select_sort_pro_tv);
        selectSortProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same loaded bean as video selection. Without it, a tap only
                // refetches.
                if (shopProductUserSortVIdeoBean == null || shopProductUserSortVIdeoBean.getCode() != 0) {
                    DefaultToast.shortToast(x.app(), "获取分类配置信息中...");
                    getData(false, 1);
                    return;
                }

                SelectSortDialogFragment selectSortDialogFragment = new SelectSortDialogFragment();
                selectSortDialogFragment.setSelectString(definetype);
                selectSortDialogFragment.setList(shopProductUserSortVIdeoBean.getData().getProductUserSort());
                selectSortDialogFragment.show(getSupportFragmentManager(), SelectSortDialogFragment.class.getSimpleName());
                selectSortDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                    }

                    @Override
                    public void onDialogClick(String result, String id) {
                        // definetype holds the chosen category ids joined by commas, and the label
                        // counts them. Example: "3,7,9" gives "已选择3个分类", a single id gives 1, and
                        // empty shows "请选择".
                        definetype = id;
                        if (!TextUtils.isEmpty(definetype)) {
                            if (definetype.contains(",")) {
                                String[] split = definetype.split(",");
                                selectSortProTv.setText("已选择" + split.length + "个分类");
                            } else {
                                selectSortProTv.setText("已选择1个分类");
                            }
                        } else {
                            selectSortProTv.setText("请选择");
                        }

                    }
                });
            }
        });
        selectSupplyTv = (TextView) findViewById(R.id.select_supply_tv);
        selectSupplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSupplyDialogFragment selectSupplyDialogFragment = new SelectSupplyDialogFragment();
                selectSupplyDialogFragment.setSelectString(selectSupplyTv.getText().toString());
                selectSupplyDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectSupplyDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        selectSupplyTv.setText(result);
                        // Changing the supply method re-runs setDinghuoXianHuo, so the fields that
                        // depend on it follow the new choice.
                        setDinghuoXianHuo();
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });
        selectOnlineTv = (TextView) findViewById(R.id.select_online_tv);
        image_online_tishi = (ImageView) findViewById(R.id.image_online_tishi);
        image_online_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "请根据产品实际情况选择是否支持在线订购，一般买家更信任支持网上订购的商家");
            }
        });
        upload_switch_online = (Switch) findViewById(R.id.upload_switch_online);
        upload_switch_online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning online ordering on has to pass checkOnlineOrderEnable. If it fails, the
                // switch is flipped back, and that runs the off branch through the listener again.
                if (isChecked) {
                    if (!checkOnlineOrderEnable()) {
                        upload_switch_online.setChecked(false);
                        return;
                    }
                    selectOnlineTv.setText("支持");
                    // price1 "0" is paired with the "可洽谈" text. Enabling online ordering clears
                    // that pair, so a real price has to be entered.
                    if ("0".equals(priceBean.getPrice1())) {
                        selectPriceTv.setText("");
                        priceBean.setPrice1("");
                    }
                } else {
                    selectOnlineTv.setText("不支持");
                    // The negotiable pair is only filled in when the off switch finds both the
                    // shown price and price1 empty. An existing price is never overwritten.
                    if (TextUtils.isEmpty(selectPriceTv.getText().toString()) &&
                            TextUtils.isEmpty(priceBean.getPrice1())) {
                        selectPriceTv.setText("可洽谈");
                        priceBean.setPrice1("0");
                    }
                }
                // This runs on both branches so the layout always follows the final switch state.
                setNotOnlineShow();
            }
        });
        // The warning image is null-checked, so this works with layouts that do not have it.
        saleMethodWarnImage = (ImageView) findViewById(R.id.show_warning_img);
        if (null != saleMethodWarnImage) {
            saleMethodWarnImage.setVisibility(View.INVISIBLE);
        }
        selectSaleMethodTv = (TextView) findViewById(R.id.select_sale_method_tv);
        selectSaleMethodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSaleMethodDialogFragment selectSaleMethodDialogFragment = new SelectSaleMethodDialogFragment();
                selectSaleMethodDialogFragment.setSelectString(selectSaleMethodTv.getText().toString());
                selectSaleMethodDialogFragment.setSaleMethodBean(saleMethodBean);
                selectSaleMethodDialogFragment.setProductSalesUnitMetricLists(UploadProNewActivity.getProductSalesUnitMetricList());
                // When price1 is "5" the start quantity comes from the start-number field.
                // Otherwise it comes from priceBean.getPrice00().
                selectSaleMethodDialogFragment.setStartNum("5".equals(priceBean.getPrice1()) ? editUploadStartNum.getText().toString().trim() : priceBean.getPrice00());
                selectSaleMethodDialogFragment.setMetricStr(selectMetricTv.getText().toString());
                selectSaleMethodDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectSaleMethodDialogFragment.setOnDialogSaleListener(new SelectSaleMethodDialogFragment.OnDialogSaleListener() {
                    @Override
                    public void onDialogSaleClick(String result, SaleMethodBean saleMethodBean1) {
                        selectSaleMethodTv.setText(result);
                        saleMethodBean = saleMethodBean1;//销售方式bean
                    }
                });
            }
        });
        selectEditProTv = (TextView) findViewById(R.id.select_edit_pro_tv);
        selectEditProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadProNewActivity.this, EditProDetailFragment.class);
                intent.putExtra("detail", proDetail);
                intent.putExtra("newProductId", newProductId);
                intent.putExtra("uType", "normal");
                // Request code 666 identifies this detail editor's result when it comes back to
                // this activity.
                startActivityForResult(intent, 666);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        selectSendTimeTv = (TextView) findViewById(R.id.select_send_time_tv);
        selectSendTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSendTimeDialogFragment selectSendTimeDialogFragment = new SelectSendTimeDialogFragment();
                selectSendTimeDialogFragment.setSelectString(selectSendTimeTv.getText().toString());
                selectSendTimeDialogFragment.show(getSupportFragmentManager(), SelectSendTimeDialogFragment.class.getSimpleName());
                selectSendTimeDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                    }

                    @Override
                    public void onDialogClick(String result, String id) {
                        selectSendTimeTv.setText(result);
                        // The label shows the dialog text, while deliveryPromise keeps the id that
                        // goes with it.
                        deliveryPromise = id;
                        // Changing the delivery time re-runs checkNeedPragram, just as a price
                        // change does.
                        checkNeedPragram();
                    }
                });
            }
        });
        selectOrderGoodsInfoProTv = (TextView) findViewById(R.id.select_dinghuo_tv);
        selectOrderGoodsInfoProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current unit is copied into the bean before each open so the dialog shows
                // the latest metric.
                orderStockBean.setMetric(selectMetricTv.getText().toString());
                SelectDinghuoFragment selectDinghuoFragment = new SelectDinghuoFragment();
                selectDinghuoFragment.setOrderStockBean(orderStockBean);
                selectDinghuoFragment.show(getSupportFragmentManager(), SelectDinghuoFragment.class.getSimpleName());
                selectDinghuoFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        // An empty minimum order quantity keeps the "请完善" prompt, whatever text
                        // the dialog returned.
                        if (orderStockBean.getOrderStockMinQuantity() == null || orderStockBean.getOrderStockMinQuantity().length() == 0) {
                            selectOrderGoodsInfoProTv.setText("请完善");
                        } else {
                            selectOrderGoodsInfoProTv.setText(result);
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });
        uploadPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price text is captured before the dialog opens. After the dialog returns,
                // the weight settings are cleared only if the text changed and the other unit is
                // not a weight unit.
                final String fString = selectPriceTv.getText().toString();
                // This applies the same rule to the price bean.
                priceBean.setMetric(selectMetricTv.getText().toString());
                SelectSpecificationDialogFragment selectPriceDialogFragment = new SelectSpecificationDialogFragment();
                selectPriceDialogFragment.setDimensionHavePicture(dimensionHavePicture);
                selectPriceDialogFragment.setProductPriceJson(productPriceJson);
                selectPriceDialogFragment.setOnline(selectOnlineTv.getText().toString());
                selectPriceDialogFragment.setImportInspection(importInspection);
                selectPriceDialogFragment.setProductId(pId);
                selectPriceDialogFragment.setNewProductId(newProductId);
                selectPriceDialogFragment.setSelectString(selectPriceTv.getText().toString());
                selectPriceDialogFragment.show(getSupportFragmentManager(), SelectPriceDialogFragment.class.getSimpleName());
                selectPriceDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                    }

                    @Override
                    public void onDialogClick(String result, String dHavePicture) {
                        // The second callback argument carries the dimension-picture flag, not an
                        // id. It is stored for the next time the dialog opens.
                        selectPriceTv.setText(result);
                        dimensionHavePicture = dHavePicture;
                        setNotOnlineShow();
                        checkNeedPragram();
                        if (!fString.equals(result)) {
                            if (!MyString.isWeightUnit(tv_metric_other.getText().toString())) {
                                // 报价已改且单位不含重量属性时，清除重量设置
                                clearWeightSetting();
                            }
                        }
                    }
                });
            }
        });
        // This only skips when pId is an empty, non-null string. A null pId or any non-empty pId,
        // "0" included, runs setDinghuoXianHuo.
        if (pId == null || pId.length() > 0) {
            setDinghuoXianHuo();
        }
    }
}
