package com.jallatix.newmangment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.newmangment.bean.FullDiscountBean;
import com.jallatix.newmangment.bean.MetricBean;
import com.jallatix.newmangment.bean.OrderStockBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.ProductDetailEditBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.RequestGoodAttributesBean;
import com.jallatix.newmangment.bean.SaleMethodBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.newmangment.bean.ShopAboutMedicalBean;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.newmangment.bean.ShopTemplateListBean;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.List;

public class UploadProNewActivity extends AliUploadVideoBaseActivity {

    /**
     * Static, so every instance of this activity shares it and it outlives each one.
     */
    private static List<MetricBean.ProductMetricList> productMetricList = new ArrayList<>();
    private CheckBox check_select_type;
    private TextView tv_check_select_type;
    private String definetype;
    private EditText huohaoEdit, titleEdit, briefEdit, editRecordNumber;
    private EditText editUploadStartNum, editUploadSprcFirstNum, editUploadSprcFirstDiscount;
    private TextView selectSortProTv;
    private TextView selectEditProTv;
    private TextView selectVideoTv;
    private TextView selectMetricTv;
    ShopProductUserSortVIdeoBean shopProductUserSortVIdeoBean;
    private OrderStockBean orderStockBean = new OrderStockBean();
    private PriceBean priceBean = new PriceBean();

    private String freedelivery;
    private String freight = "", freightTemplateId = "-1", freightTemplateIdradio = "0";
    private String deliveryPromise = "2";
    private String selltype = "1";
    private String draftId = "";
    private TextView selectPriceTv;
    private TextView selectSupplyTv;
    private TextView selectSendTimeTv;
    private LinearLayout dinghuoshuomingLayout;
    private LinearLayout fahuoshixiaoLayout;
    private TextView selectSaleMethodTv;
    private TextView selectOrderGoodsInfoProTv;
    private List<String> ImgList = new ArrayList<>();
    /**
     * Upper limit on pictures, the main picture included.
     */
    private int ImgListCount = 10;
    private TextView tv_good_pic_count;
    private Switch upload_switch_online;
    private String videoId;
    private boolean ischeck = false;
    private String dimensionHavePicture = "false";
    private String categoryLabel = "0";
    private String productPriceJson;
    private String importInspection;
    private TextView tv_spec_record_number;
    private LinearLayout ll_spec_record_number;
    private Switch upload_switch_goodsflag_goods;
    private Switch upload_switch_recommend_goods;
    private Switch upload_switch_return_good_in_feight;
    private List<ShopAboutMedicalBean.MainSpecialCategoryDataList> mainSpecialCategoryDataLists;
    private boolean isCosmeticHintShow;
    private TextView tv_spec_hint;
    private String specialCategoryKey;
    private String recordNumberDescription;
    private String registrationNumber;
    private String notRegistrationNumber;
    private boolean isCategory;
    private String length = "", width = "", height = "";
    private String shippingWeight = "";
    private String packingQuantity = "";
    private TextView tv_zhuangxiang, tv_upload_start_m, tv_upload_sprc_first_unit;
    private TextView tv_metric_other;
    private EditText edit_spec_record_number;

    private TextView selectSettingWeightTv;
    private TextView delete_video_tv;

    private String nonFreeShippingAreas = "";
    private List<String> nonFreeAreasList = new ArrayList<>();
    private String weightetc = "";

    private ItemDragAdapter itemDragAdapter;

    private String proDetail;

    private int isRecommend;
    private int isGoodsFlag;
    private int freightType;
    private List<ShopTemplateListBean.Common> expressList;
    private SaleMethodBean saleMethodBean;
    private LinearLayout llSelectGoodType;
    private TextView tvSelectGoodType, tvSelectCategoryType;
    private LinearLayout llRecordNumber;
    private TextView selectOnlineTv;
    private TextView selectPlaceDispatchTv;
    private String placeOfDelivery = "";
    private TextView selectFeightTv;

    private List<RequestGoodAttributesBean> goodAttributesBeanList = new ArrayList<>();

    /**
     * Fills the whole form from an existing product. shopProductUserSortVIdeoBean must already be
     * loaded whenever the product has a define type or video id. expressList must be loaded when
     * the template id is not 0, 1 or 2. mainSpecialCategoryDataLists must be loaded when
     * isCategory is set and the product has category detail. Each is iterated without a null
     * check.
     */
    private void updateUploadData(ProductDetailEditBean pmodel) {
        if (pmodel.getProduct().getProductDetail() != null) {
            proDetail = pmodel.getProduct().getProductDetail().getDetail();
        }
        // When the product has no detail, proDetail keeps its earlier value.
        if (proDetail != null && proDetail.trim().length() > 0) {
            selectEditProTv.setText("已编辑");
        } else {
            selectEditProTv.setText("");
        }

        definetype = pmodel.getProduct().getProduct().getDefineType();
        StringBuilder ids = new StringBuilder();
        if (definetype != null && definetype.length() > 0) {
            // Every sort whose id appears in the comma list is marked checked. Sorts not listed
            // keep whatever check state they already had.
            for (ShopProductUserSortVIdeoBean.DataBean.ProductUserSortBean productUserSort : shopProductUserSortVIdeoBean.getData().getProductUserSort()) {
                String dids[] = definetype.split(",");
                for (String did : dids) {
                    if (did.equals(productUserSort.getTypeId())) {
                        ids.append(productUserSort.getTypeName() + ",");
                        productUserSort.setCheck(true);
                    }
                }
            }
            if (!TextUtils.isEmpty(ids.toString())) {
                if (ids.toString().contains(",")) {
                    // ids always ends with a comma, and split drops the trailing empty piece, so
                    // "A,B," counts 2. A type id listed twice in definetype is counted twice.
                    String[] split = ids.toString().split(",");
                    selectSortProTv.setText("已选择" + split.length + "个分类");
                } else {
                    selectSortProTv.setText("已选择1个分类");
                }
            } else {
                selectSortProTv.setText("请选择");
            }
        } else {
            selectSortProTv.setText("请选择");
        }
        videoId = pmodel.getProduct().getProduct().getVideoId() != null ? pmodel.getProduct().getProduct().getVideoId() : null;
        // If the id is not in the video list, the label and the delete button are left as they
        // were.
        if (videoId != null) {
            for (ShopProductUserSortVIdeoBean.DataBean.VideoListBean video : shopProductUserSortVIdeoBean.getData().getVideoList()) {
                if (videoId.equals(video.getId())) {
                    selectVideoTv.setText(video.getTitle());
                    delete_video_tv.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            selectVideoTv.setText("请选择");
            delete_video_tv.setVisibility(View.INVISIBLE);
        }
        // Cleared first so a reload does not stack pictures. The main picture goes first, then
        // picture1 to picture9 in order, and blank ones are skipped, so the list holds at most ten
        // before the tile.
        ImgList.clear();
        ProductDetailEditBean.ProductBean.ProductPicBean picBean = pmodel.getProduct().getProductPic();
        if (!TextUtils.isEmpty(pmodel.getProduct().getProduct().getPicture())) {
            ImgList.add(pmodel.getProduct().getProduct().getPicture());
        }
        if (picBean != null) {
            if (!TextUtils.isEmpty(picBean.getPicture1())) {
                ImgList.add(picBean.getPicture1());
            }
            if (!TextUtils.isEmpty(picBean.getPicture2())) {
                ImgList.add(picBean.getPicture2());
            }
            if (!TextUtils.isEmpty(picBean.getPicture3())) {
                ImgList.add(picBean.getPicture3());
            }
            if (!TextUtils.isEmpty(picBean.getPicture4())) {
                ImgList.add(picBean.getPicture4());
            }
            if (!TextUtils.isEmpty(picBean.getPicture5())) {
                ImgList.add(picBean.getPicture5());
            }
            if (!TextUtils.isEmpty(picBean.getPicture6())) {
                ImgList.add(picBean.getPicture6());
            }
            if (!TextUtils.isEmpty(picBean.getPicture7())) {
                ImgList.add(picBean.getPicture7());
            }
            if (!TextUtils.isEmpty(picBean.getPicture8())) {
                ImgList.add(picBean.getPicture8());
            }
            if (!TextUtils.isEmpty(picBean.getPicture9())) {
                ImgList.add(picBean.getPicture9());
            }
        }
        // "add" is the placeholder tile for adding a picture. It is appended only while there is
        // room, and the counter leaves it out. Three pictures give a list of 4 shown as "3/10";
        // ten pictures give no tile and "10/10".
        if (ImgList.size() < ImgListCount) {
            ImgList.add("add");
        }
        if (ImgList.contains("add")) {
            tv_good_pic_count.setText((ImgList.size() - 1) + "/" + ImgListCount);
        } else {
            tv_good_pic_count.setText((ImgList.size()) + "/" + ImgListCount);
        }
        itemDragAdapter.setNewData(ImgList);
        //单位
        String metric = pmodel.getProduct().getProduct().getMetric();
        List<MetricBean.ProductMetricList> allUom = getProductMetricList();
        List<String> commonUoms = MetricGroupAdapter.splitCommomUom(getProductCommomUom());
        boolean otherFlag = true;
        if (allUom != null) {
            // The loop variable shadows the static productMetricList field.
            for (MetricBean.ProductMetricList productMetricList : allUom) {
                if (productMetricList.getCnMetric() != null && productMetricList.getCnMetric().equals(metric)) {
                    otherFlag = false;
                    break;
                }
            }
        }
        if (otherFlag && commonUoms.contains(metric)) {
            otherFlag = false;
        }
        if (otherFlag && (allUom == null || allUom.isEmpty()) && commonUoms.isEmpty()) {
            otherFlag = false;
        }
        if (otherFlag) {
            tv_metric_other.setText("其它");
        } else {
            tv_metric_other.setText(pmodel.getProduct().getProduct().getMetric());
        }
        selectMetricTv.setText(pmodel.getProduct().getProduct().getMetric());
        tv_upload_start_m.setText(pmodel.getProduct().getProduct().getMetric());
        tv_upload_sprc_first_unit.setText(pmodel.getProduct().getProduct().getMetric());
        selectSaleMethodTv.setText("按" + pmodel.getProduct().getProduct().getMetric() + "售卖");
        // selltype is reset to "1" on every load, so the layout always takes the spot-stock (现货)
        // branch. The other branches keep the 0/1/2 to layout mapping used for those values.
        selltype = "1";
        if ("0".equals(selltype)) {
            fahuoshixiaoLayout.setVisibility(View.GONE);
            dinghuoshuomingLayout.setVisibility(View.VISIBLE);
            selectSupplyTv.setText("订货");
        } else if ("1".equals(selltype)) {
            fahuoshixiaoLayout.setVisibility(View.VISIBLE);
            dinghuoshuomingLayout.setVisibility(View.GONE);
            selectSupplyTv.setText("现货");
        } else if ("2".equals(selltype)) {
            fahuoshixiaoLayout.setVisibility(View.VISIBLE);
            dinghuoshuomingLayout.setVisibility(View.VISIBLE);
            selectSupplyTv.setText("现货且支持订货");
        }
        // Only codes 0, 1, 2, 3 and 7 are known. Anything else, null included, is cleared to ""
        // and shown as unselected.
        deliveryPromise = pmodel.getProduct().getProduct().getDeliveryPromise();
        if ("0".equals(deliveryPromise)) {
            selectSendTimeTv.setText("按约定时间发货");
        } else if ("1".equals(deliveryPromise)) {
            selectSendTimeTv.setText("24小时内发货");
        } else if ("2".equals(deliveryPromise)) {
            selectSendTimeTv.setText("48小时内发货");
        } else if ("3".equals(deliveryPromise)) {
            selectSendTimeTv.setText("72小时内发货");
        } else if ("7".equals(deliveryPromise)) {
            selectSendTimeTv.setText("7天内发货");
        } else {
            deliveryPromise = "";
            selectSendTimeTv.setText("请选择发货时效");
        }

        String orderStockInstruction = pmodel.getProduct().getProduct().getOrderStockInstruction();
        // Parsed only when the order-stock key is present. Otherwise orderStockBean keeps its
        // earlier value. The metric copied below comes from selectMetricTv, so this must stay
        // after the unit label is set.
        if (orderStockInstruction != null && orderStockInstruction.contains("orderStockMinQuantity")) {
            orderStockBean = JSON.parseObject(orderStockInstruction, OrderStockBean.class);

            orderStockBean.setMetric(selectMetricTv.getText().toString());
            if (orderStockBean.getOrderStockMinQuantity() != null && orderStockBean.getOrderStockMinQuantity().length() != 0) {
                selectOrderGoodsInfoProTv.setText(orderStockBean.toString());
            } else {
                selectOrderGoodsInfoProTv.setText("请完善");
            }
        }
        String flag = pmodel.getProduct().getProduct().getProductLabel();
        //专供出口
        if ("2".equals(flag)) {
            tv_check_select_type.setText("专供出口");
            ischeck = true;
        } else {
            ischeck = false;
        }
        check_select_type.setChecked(ischeck);
        String price1 = pmodel.getProduct().getProduct().getPriceType();
        priceBean.setPrice1(price1);
        priceBean.setMetric(selectMetricTv.getText().toString());
        //运费设置方式 1:按商品 2:按规格
        freightType = pmodel.getProduct().getFreightType();
        // Freight type 1 means set per product and 2 means set per spec. A product freight of 0
        // counts as not set, so a weight unit gets the default "1000". For price types "1" and "5"
        // the freight block below overwrites freight again, so this default only lasts when the
        // price type ends up "0".
        if (freightType == 1) {//商品
            if (0 == pmodel.getProduct().getProduct().getFreight()) {//默认重量
                if (MyString.isWeightUnit(selectMetricTv.getText().toString())) {
                    freight = "1000";
                    selectSettingWeightTv.setText("已按商品设置");
                } else {
                    freight = "";
                    selectSettingWeightTv.setText("未设置");
                }
            } else {
                selectSettingWeightTv.setText("已按商品设置");
            }
        } else if (freightType == 2) {// 2:按规格
            // One spec with a non-zero skuFreight is enough to count as set per spec. With none,
            // the same defaults as per product apply.
            boolean skuFreight = false;
            //先查一遍是否设置过运费 有一个设置了运费就说明设置了  也就是已按规格设置 否则还是按商品
            if (!TextUtils.isEmpty(pmodel.getProduct().getSellPropertyJson())) {
                List<SellPropertyBean> sellPropertyBeanList = JSON.parseArray(pmodel.getProduct().getSellPropertyJson(), SellPropertyBean.class);
                if (sellPropertyBeanList.size() > 0) {
                    for (int i = 0; i < sellPropertyBeanList.size(); i++) {
                        if (sellPropertyBeanList.get(i).getSkuFreight() != 0) {
                            skuFreight = true;
                            break;
                        }
                    }
                }

            }
            if (skuFreight) {
                selectSettingWeightTv.setText("已按规格设置");
            } else {
                if (MyString.isWeightUnit(selectMetricTv.getText().toString())) {
                    freight = "1000";
                    selectSettingWeightTv.setText("已按商品设置");
                } else {
                    freight = "";
                    selectSettingWeightTv.setText("未设置");
                }
            }
        } else {
            if (MyString.isWeightUnit(selectMetricTv.getText().toString())) {
                freight = "1000";
                selectSettingWeightTv.setText("已按商品设置");
            } else {
                freight = "";
                selectSettingWeightTv.setText("未设置");
            }
        }
        // For a negotiable price the label shows whichever of start and end is present, or
        // "start-end" when both are.
        if ("0".equals(priceBean.getPrice1())) {
            if (!TextUtils.isEmpty(pmodel.getProduct().getStartPrice())
                    && TextUtils.isEmpty(pmodel.getProduct().getEndPrice())) {
                selectPriceTv.setText("可洽谈 " + pmodel.getProduct().getStartPrice());
            } else if (TextUtils.isEmpty(pmodel.getProduct().getStartPrice())
                    && !TextUtils.isEmpty(pmodel.getProduct().getEndPrice())) {
                selectPriceTv.setText("可洽谈 " + pmodel.getProduct().getEndPrice());
            } else if (!TextUtils.isEmpty(pmodel.getProduct().getStartPrice())
                    && !TextUtils.isEmpty(pmodel.getProduct().getEndPrice())) {
                selectPriceTv.setText("可洽谈 " + pmodel.getProduct().getStartPrice() + "-"
                        + pmodel.getProduct().getEndPrice());
            } else {
                selectPriceTv.setText("可洽谈");
            }
            priceBean.setStartPrice(pmodel.getProduct().getStartPrice());
            priceBean.setEndPrice(pmodel.getProduct().getEndPrice());
        } else if ("1".equals(priceBean.getPrice1())) {
            selectPriceTv.setText("按数量报价");
            priceBean.setSalenum(pmodel.getProduct().getProduct().getSaleNumber());
            priceBean.setSkuCode(pmodel.getProduct().getProduct().getSkuCode());
            List<ProductDetailEditBean.ProductBean.PriceListBean> priceList = pmodel.getProduct().getPriceList();
            if (priceList != null) {
                for (ProductDetailEditBean.ProductBean.PriceListBean priceListBean : priceList) {
                    // Sort orders 1 to 3 fill the three quantity tiers, and any other sort order
                    // is ignored. Each price passes through AmountUtils.changeF2Y before it is
                    // stored.
                    if (priceListBean.getSortOrder() == 1) {
                        priceBean.setPrice00(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice03(AmountUtils.changeF2Y(priceListBean.getSellPrice()));
                    } else if (priceListBean.getSortOrder() == 2) {
                        priceBean.setPrice10(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice13(AmountUtils.changeF2Y(priceListBean.getSellPrice()));
                    } else if (priceListBean.getSortOrder() == 3) {
                        priceBean.setPrice20(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice23(AmountUtils.changeF2Y(priceListBean.getSellPrice()));
                    }
                }
            }
            // The spec and dimension lists are taken from the product only while draftId is empty.
            if (TextUtils.isEmpty(draftId)) {
                if (!TextUtils.isEmpty(pmodel.getProduct().getSellPropertyJson())) {
                    List<SellPropertyBean> sellPropertyBeanList = JSON.parseArray(pmodel.getProduct().getSellPropertyJson(), SellPropertyBean.class);
                    if (sellPropertyBeanList.size() > 0) {
                        for (int i = 0; i < sellPropertyBeanList.size(); i++) {
                            // Every loaded spec is marked in use.
                            sellPropertyBeanList.get(i).setStartUse(true);
                        }
                    }
                    priceBean.setSellPropertyBeanList(sellPropertyBeanList);
                }

                if (!TextUtils.isEmpty(pmodel.getProduct().getPropertyDimensionJson())) {
                    List<PropertyDimensionBean> propertyDimensionBeanList = JSON.parseArray(pmodel.getProduct().getPropertyDimensionJson(), PropertyDimensionBean.class);
                    priceBean.setPropertyDimensionBeanList(propertyDimensionBeanList);
                }
            }
        } else if ("5".equals(priceBean.getPrice1())) {
            selectPriceTv.setText("按规格报价");
            dimensionHavePicture = pmodel.getProduct().getDimensionHavePicture();
            priceBean.setSmallnum(String.valueOf(pmodel.getProduct().getProduct().getBeginNumber()));
            if (!TextUtils.isEmpty(pmodel.getProduct().getSellPropertyJson())) {
                List<SellPropertyBean> sellPropertyBeanList = JSON.parseArray(pmodel.getProduct().getSellPropertyJson(), SellPropertyBean.class);
                if (sellPropertyBeanList.size() > 0) {
                    for (int i = 0; i < sellPropertyBeanList.size(); i++) {
                        sellPropertyBeanList.get(i).setStartUse(true);
                    }
                }
                priceBean.setSellPropertyBeanList(sellPropertyBeanList);
            }
            if (!TextUtils.isEmpty(pmodel.getProduct().getPropertyDimensionJson())) {
                List<PropertyDimensionBean> propertyDimensionBeanList = JSON.parseArray(pmodel.getProduct().getPropertyDimensionJson(), PropertyDimensionBean.class);
                priceBean.setPropertyDimensionBeanList(propertyDimensionBeanList);
            }
            if (!TextUtils.isEmpty(pmodel.getProduct().getFullDiscountJson())) {
                List<FullDiscountBean> fullDiscountBean = JSON.parseArray(pmodel.getProduct().getFullDiscountJson(), FullDiscountBean.class);
                priceBean.setFullDiscountBeanList(fullDiscountBean);
            }
            editUploadStartNum.setText(pmodel.getProduct().getProduct().getBeginNumber());
        } else {
            selectPriceTv.setText("");
            priceBean.setPrice1("0");
        }
        //运费模板
        if (!priceBean.getPrice1().equals("0")) {
            freedelivery = pmodel.getProduct().getProduct().getFreeDelivery();
            nonFreeShippingAreas = pmodel.getProduct().getNonFreeShippingAreas();
            if (!TextUtils.isEmpty(nonFreeShippingAreas)) {
                String[] split = nonFreeShippingAreas.split(",");
                for (int i = 0; i < split.length; i++) {
                    nonFreeAreasList.add(split[i]);
                }
            }
            if (0 == pmodel.getProduct().getProduct().getFreight()) {
                freight = "0";
            } else {
                freight = String.valueOf(pmodel.getProduct().getProduct().getFreight());
            }
            freightTemplateId = String.valueOf(pmodel.getProduct().getProduct().getFreightTemplateId());
            // Template ids 0, 1 and 2 are fixed choices. Id 0 leaves the label untouched. Any
            // other id is looked up in expressList, and the label stays blank when no template has
            // that id.
            if ("0".equals(freightTemplateId)) {
                freightTemplateIdradio = "0";
            } else if ("1".equals(freightTemplateId)) {
                freightTemplateIdradio = "1";
                selectFeightTv.setText("免运费");
            } else if ("2".equals(freightTemplateId)) {
                freightTemplateIdradio = "2";
                selectFeightTv.setText("运费待议");
            } else {

                freightTemplateIdradio = "3";
                selectFeightTv.setText("");
                for (ShopTemplateListBean.Common e : expressList) {
                    if (freightTemplateId.equals(e.getId())) {
                        selectFeightTv.setText(e.getTemplateName());
                        break;
                    }
                }

            }

        }

        huohaoEdit.setText(pmodel.getProduct().getProduct().getGoodsCode());
        titleEdit.setText(pmodel.getProduct().getProduct().getTitle());
        briefEdit.setText(pmodel.getProduct().getProduct().getIntroduction());
        if (isCategory) {
            llSelectGoodType.setVisibility(View.GONE);
            if (pmodel.getProduct().getCategoryDetail() != null) {
                //美业备案信息加载
                String Category = pmodel.getProduct().getCategoryDetail().getCategory();
                for (ShopAboutMedicalBean.MainSpecialCategoryDataList mainSpecialCategoryDataList : mainSpecialCategoryDataLists) {
                    // If no category matches, specialCategoryKey and the record-number fields keep
                    // their earlier values, and the check below uses those.
                    if (mainSpecialCategoryDataList.getSpecialCategoryKey().equals(Category)) {
                        specialCategoryKey = mainSpecialCategoryDataList.getSpecialCategoryKey();
                        tvSelectCategoryType.setText(mainSpecialCategoryDataList.getSpecialCategoryName());
                        recordNumberDescription = mainSpecialCategoryDataList.getRecordNumberDescription();
                        registrationNumber = mainSpecialCategoryDataList.getRegistrationNumber();
                        notRegistrationNumber = mainSpecialCategoryDataList.getNotRegistrationNumber();
                        break;
                    }
                }
                //有备案说明时显示备案号输入
                if (!TextUtils.isEmpty(recordNumberDescription)) {
                    ll_spec_record_number.setVisibility(View.VISIBLE);
                    tv_spec_record_number.setText(recordNumberDescription);
                    isCosmeticHintShow = true;
                    tv_spec_hint.setVisibility(View.VISIBLE);
                    edit_spec_record_number.setText(TextUtils.isEmpty(pmodel.getProduct().getCategoryDetail().getRecordNumber()) ? "" : pmodel.getProduct().getCategoryDetail().getRecordNumber());
                } else {
                    ll_spec_record_number.setVisibility(View.GONE);
                    isCosmeticHintShow = false;
                    tv_spec_hint.setVisibility(View.GONE);
                }
                // Categories with notRegistrationNumber "2" or "4" start with online selling off.
                if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) { //这两类不在线售卖
                    upload_switch_online.setChecked(false);
                } else {
                    upload_switch_online.setChecked(true);
                }

            }
        } else {
            // The goods type row appears only when the product is flagged "1". categoryLabel "1"
            // means cosmetics and shows the filing number field.
            if ("1".equals(pmodel.getIsProductCategory())) {
                llSelectGoodType.setVisibility(View.VISIBLE);
                if ("1".equals(pmodel.getProduct().getCategoryLabel())) {
                    tvSelectGoodType.setText("化妆品");
                    llRecordNumber.setVisibility(View.VISIBLE);
                    this.categoryLabel = "1";
                    editRecordNumber.setText(pmodel.getProduct().getFilingNumber());
                } else {
                    tvSelectGoodType.setText("普通商品");
                    llRecordNumber.setVisibility(View.GONE);
                    this.categoryLabel = "0";
                }
            } else {
                llSelectGoodType.setVisibility(View.GONE);
            }
        }
        length = pmodel.getProduct().getLength();
        width = pmodel.getProduct().getWidth();
        height = pmodel.getProduct().getHeight();
        shippingWeight = pmodel.getProduct().getShippingWeight();
        packingQuantity = pmodel.getProduct().getPackingQuantity();
        // Packing counts as filled when any one of the five values is non-empty.
        if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(height) && TextUtils.isEmpty(shippingWeight) && TextUtils.isEmpty(packingQuantity)) {
            tv_zhuangxiang.setText("未填写");
        } else {
            tv_zhuangxiang.setText("已填写");
        }
        // Only the first full-discount tier is shown in the two edits.
        if (priceBean.getFullDiscountBeanList().size() > 0) {
            editUploadSprcFirstNum.setText(priceBean.getFullDiscountBeanList().get(0).getStock());
            editUploadSprcFirstDiscount.setText(priceBean.getFullDiscountBeanList().get(0).getDiscount());

        }
        weightetc = pmodel.getProduct().getProduct().getWeightetc();
        setDinghuoXianHuo();
        // A null flag or any value other than "0" means online ordering is supported.
        if (pmodel.getProduct().getProduct().getOnlineOrderFlag() != null) {
            if ("0".equals(pmodel.getProduct().getProduct().getOnlineOrderFlag())) {
                selectOnlineTv.setText("不支持");
            } else {
                selectOnlineTv.setText("支持");
            }
        } else {
            selectOnlineTv.setText("支持");
        }
        // The online switch follows the label, so this replaces the value set from
        // notRegistrationNumber in the category branch above.
        if ("支持".equals(selectOnlineTv.getText().toString())) {
            upload_switch_online.setChecked(true);
        } else {
            upload_switch_online.setChecked(false);
        }
        setNotOnlineShow();
        // orderStockInstruction holds either order-stock JSON or sale-method JSON, told apart only
        // by whether the key name appears as a substring. The "按<unit>售卖" label set earlier is
        // replaced only for sales method "2".
        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null && pmodel.getProduct().getProduct().getOrderStockInstruction() != null
                && pmodel.getProduct().getProduct().getOrderStockInstruction().contains("salesMethod")) {
            saleMethodBean = JSON.parseObject(pmodel.getProduct().getProduct().getOrderStockInstruction(), SaleMethodBean.class);
            if ("2".equals(saleMethodBean.getSalesMethod())) {
                selectSaleMethodTv.setText("批量售卖");
            }
        }

        if (pmodel.getProduct() != null && !TextUtils.isEmpty(pmodel.getProduct().getProductExtendListJson())) {
            goodAttributesBeanList = JSON.parseArray(pmodel.getProduct().getProductExtendListJson(), RequestGoodAttributesBean.class);

        }

        // importInspection is read only together with a non-empty productPriceJson. Otherwise both
        // keep their earlier values.
        if (pmodel.getProduct() != null && !TextUtils.isEmpty(pmodel.getProduct().getProductPriceJson())) {
            this.productPriceJson = pmodel.getProduct().getProductPriceJson();
            this.importInspection = pmodel.getProduct().getImportInspection();
        }

        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null) {
            // Only a flag of exactly 1 counts as recommended.
            if (1 == pmodel.getProduct().getProduct().getRecommFlag()) {
                upload_switch_recommend_goods.setChecked(true);
                isRecommend = 1;
            } else {
                upload_switch_recommend_goods.setChecked(false);
                isRecommend = 0;
            }
            // goodsFlag 0 turns the switch on. isGoodsFlag keeps the raw meaning, and any non-zero
            // flag is stored as 1.
            if (pmodel.getProduct().getProduct().getGoodsFlag() == 0) {
                upload_switch_goodsflag_goods.setChecked(true);
                isGoodsFlag = 0;
            } else {
                upload_switch_goodsflag_goods.setChecked(false);
                isGoodsFlag = 1;
            }

        }

        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null) {
            if (1 == pmodel.getProduct().getProduct().getRefundShippingFee()) {
                upload_switch_return_good_in_feight.setChecked(true);

            } else {
                upload_switch_return_good_in_feight.setChecked(false);

            }
        }
        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null) {
            if (TextUtils.isEmpty(pmodel.getProduct().getProduct().getPlaceOfDelivery())) {
                selectPlaceDispatchTv.setText("请选择");
            } else {
                placeOfDelivery = pmodel.getProduct().getProduct().getPlaceOfDelivery();
                String replaceStr = pmodel.getProduct().getProduct().getPlaceOfDelivery();
                // Commas are shown as spaces, while placeOfDelivery keeps them. An empty place
                // leaves placeOfDelivery unchanged.
                if (replaceStr.indexOf(",") != -1) {
                    replaceStr = replaceStr.replace(",", " ");
                }
                selectPlaceDispatchTv.setText(replaceStr);
            }
        }
        checkNeedPragram();

    }

}
