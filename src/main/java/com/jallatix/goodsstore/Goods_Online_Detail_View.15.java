package com.jallatix.goodsstore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jallatix.banner.BannerListBean;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CustomImageSpan;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.User;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.xutils.x;

/**
 * Product detail screen. setUIData fills its views from pmodel and can be called again to refresh.
 */
public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {

    String title, goodsId;
    private String mobile, contact, telephone, shopAddress, shopName;
    LinearLayout goods_stail_jupianyi_layout, goods_detail_jupianyi_bottom;
    LinearLayout goods_detail_jupianyi_top,showPayStyle;
    TextView goods_detail_jupianyi_time, goods_detail_jupianyi_price, goods_detail_jupianyi_ori_price,
            goods_detail_jupianyi_max, goods_detail_jupianyi_qg,
            goods_detail_jupianyi_ori_price_x, goods_detail_jupianyi_max_x;
    private LinearLayout goods_detail_jupianyi_x;
    private TextView goods_detail_noprice;

    RecyclerView recy_pop_property;
    private ImageView shareImg, shopLogoImage, image_feight_info;
    private LinearLayout ll_goods_secrecy_layout, ll_comment, ll_feight_info, ll_max_layout, ll_min_c_layout, ll_modle_layout;

    /**
     * Tier start quantities and prices from getSdiProductsPriceList, where index 0 is the top
     * tier. smallprice holds the product sell price.
     */
    long startNumberAll, startNumber0, startNumber1, startNumber2, conferPrice0, conferPrice1, conferPrice2,
            smallprice;
    long vipPriceLong = 0;
    String goodsTitle, loginId, goodsDetailString;
    String saleNumber = "", priceType = "", shareContent = "", bbsId = "", shopUserId = "", shopId = "";
    private String productmode;
    private String list, minNumber;
    int priceNum, freightTemplateId, freedelivery;
    String frombbsid_url, fromnick, fromLogin;
    String marketCode;
    String jugoodsNum, jumaxNum, juprice, justartNum, justartTime, juendTime, metric = "";
    /**
     * 0 means no activity display, 1 means the activity has started, and 2 means it has not begun.
     */
    int isJuFlag;
    private TextView goods_detail_shopname, jianjie_goods_detail, goods_detail_shopaddress, goods_detail_price_range;
    private LinearLayout goods_detail_jianjie_ly, goods_detail_have_price, ll_property_layout, ll_product_packing_layout, ll_filing_number_layout;
    private TextView tv_property_show_all;
    private TextView tv_property_frist_text;//第一个属性
    private TextView shopyear_tv, gotnum_goods_detail, to_get_city_freight, to_get_city_freightid, tv_chengjiao,
            share_pro_btn, tv_filing_number, goods_name_detail, fuwubaozhangLayout, tv_place_delivery_not_line;
    TextView to_select_city, tv_fawang, tv_place_delivery;
    private TextView tv_product_packing_lwh, tv_product_packing_weight, tv_product_packing_quantity;//包装规格长宽高、重量、数量
    TextView pop_tv_product_packing_quantity;
    LinearLayout pop_ll_product_packing_layout;
    TextView pop_tv_product_packing_lwh, pop_tv_product_packing_weight;//包装规格长宽高、重量、数量
    View line_place_delivery_not_line,line_poo_frist;

    private LinearLayout ProductInformationLoadingView;
    String beixunLogo;
    private TextView buyButton, buynow;
    private LinearLayout good_layout_flag;
    private TextView goods_flag_tv;
    private LinearLayout goods_stail_jiage_layout;
    private LinearLayout jinShengLayout;
    private TextView jinShengQingCangTv;
    private productModel pmodel;
    String smallnum;
    private TextView tv_secrecy_start_text, tv_weilaidian, vipPrice;
    private TextView yiwujia_max, yiwujia_max_jiage, yiwujia_min, yiwujia_min_jiage, yiwujia_min_metric,
            yiwujia_modle, yiwujia_modle_jiage, yiwujia_tv_num_and_dis, yiwujia_tv_price_start_text;
    List<productModel.PropertyListBean> propertyList = new ArrayList<>();
    ArrayList<String> listPicture = new ArrayList<>();
    private boolean isShare = false;


    private List<BannerListBean> bannerListBeans = new ArrayList<>();

    private boolean isHaveVideo;

    /**
     * Reset to 1 on every bind unless batch mode supplies a numeric conversion.
     */
    private int unitConversion = 1;

    private boolean isSaleMethodBatch;
    private LinearLayout saleMethodLayout;
    private TextView saleMethodInfoTv;

    private RelativeLayout rel_spec_image_layout;

    private int speCount = 0;


    /**
     * Kept as a field because the export label image is appended to the same builder after the
     * title is set.
     */
    private SpannableStringBuilder newTitle;

    private List<String> areaList = new ArrayList<>();

    /**
     * Rebuilds the banner and price sections from pmodel on every call. When toView is true, the
     * shop info, comments, properties, packing, filing number and title are left as they were on
     * the previous bind.
     */
    private void setUIData(boolean toView) {
        bannerListBeans.clear();
        listPicture.clear();

        // carSkuBoList is filled with addAll in the "3" and "5" price branches. Clearing it here
        // stops a second call from doubling the SKU list.
        carSkuBoList.clear();

        beixunLogo = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture3());
        listPicture.add(beixunLogo);
        BannerListBean banlbean = new BannerListBean();
        banlbean.setType(2);
        banlbean.setSpec(false);
        banlbean.setPath(beixunLogo);
        bannerListBeans.add(banlbean);

        for (int i = 0; i < pmodel.getDetail().getSdiProductsPicList().size(); i++) {
            String imgbeixunLogo = MyString.toSelecctImagPath(pmodel.getDetail().getSdiProductsPicList().get(i)
                    .getPicture3());
            listPicture.add(imgbeixunLogo);
            BannerListBean banlbean1 = new BannerListBean();
            banlbean1.setType(2);
            banlbean1.setSpec(false);
            banlbean1.setPath(imgbeixunLogo);
            bannerListBeans.add(banlbean1);
        }

        if (pmodel.getDetail().getVideo()!=null&&pmodel.getDetail().getVideo().getVideoUrl()!=null){
            isHaveVideo =true;
            // Index 0 always exists because the main picture is added first. A video turns that
            // first banner entry into a video entry.
            bannerListBeans.get(0).setType(1);
            bannerListBeans.get(0).setVideoUrl(pmodel.getDetail().getVideo().getVideoUrl());
        }

        // Spec images go after the gallery images and are marked as spec. Only SKUs with a picture
        // are added, and each one increments speCount.
        if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size() || "3".equals(pmodel.getDetail().getProductDetailVO().getPriceType())) {
            if (pmodel.getDetail().getProductPropertySkuBoList().size() > 0) {
                for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPicture())) {
                        String imgbeixunLogo = MyString.toSelecctImagPath(pmodel.getDetail().getProductPropertySkuBoList()
                                .get(i).getPicture());
                        BannerListBean banlbean1 = new BannerListBean();
                        banlbean1.setType(2);
                        banlbean1.setSpec(true);
                        banlbean1.setPath(imgbeixunLogo);
                        bannerListBeans.add(banlbean1);
                        speCount++;
                    }
                }
            }
        }
        setBanner(bannerListBeans);

        if (!toView) {
            if (User.uuid != null && User.uuid.length() > 0) {// 已经登录
                if (isShare) {
                    // Long.valueOf throws if innertype is not numeric. This runs only for a
                    // logged-in user while isShare is true.
                    String innert = AmountUtils.changeF2Y(Long.valueOf(pmodel.getDetail().getProductDetailVO().getInnertype()));
                    share_pro_btn.setText(
                            Html.fromHtml("推广<br/><small>赚" + innert + "元</small>"));
                }
            }
            bbsId = pmodel.getBbsId();
            if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
                shopId = pmodel.getShopinfo().getShop().getShopId();
                contact = pmodel.getShopinfo().getShop().getContacter();
                shopAddress = pmodel.getShopinfo().getShop().getMarketInfo();
                mobile = pmodel.getShopinfo().getShop().getMobile();
                shopName = pmodel.getShopinfo().getShop().getShopName();
                marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());
                fromLogin = pmodel.getShopinfo().getShop().getUserId();
                telephone = pmodel.getShopinfo().getShop().getTelephone();
            }
            // Comments are skipped for exactly the goodsflag and secrecy values that hide buying
            // in the secrecy block at the end. A secrecy of "1" loads them.
            if("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())&&(TextUtils.isEmpty(pmodel
                    .getSecrecy())||"0".equals(pmodel.getSecrecy())||"2".equals(pmodel.getSecrecy()))){
                ll_comment.setVisibility(View.GONE);
            }else {
                getCommentData();
            }
            loginId = pmodel.getLoginId();
            // shopName is defaulted to "" so fromnick and the shop name view never receive null.
            if (shopName == null) {
                shopName = "";
            }
            fromnick = shopName;
            frombbsid_url = "http://bbs.example/uc_server/data/avatar/"
                    + StringsUtils.formatAuthorid(bbsId) + "_avatar_middle.jpg";

            propertyList = pmodel.getPropertyList();
            shopUserId = pmodel.getDetail().getUserId();
            goodsId = pmodel.getDetail().getId();
        }

        priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
        goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();
        shareContent = getTextObj();
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();
        goodsDetailString = pmodel.getDetail().getProductDetailVO().getDetaill();

        /*运费模板id*/
        freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
        /*是否免邮*/
        freedelivery = pmodel.getDetail().getProductDetailVO().getFreedelivery();

        final String Introduction = pmodel.getDetail().getProductDetailVO().getIntroduction();
        // The literal string "null" is treated the same as an empty introduction.
        if (!TextUtils.isEmpty(Introduction) && !"null".equals(Introduction)) {
            goods_detail_jianjie_ly.setVisibility(View.VISIBLE);
            jianjie_goods_detail.setText(pmodel.getDetail().getProductDetailVO().getIntroduction());
        }

        if (!toView) {
            List<productModel.DetailBean.ProductExtendListBean> productExtendList = pmodel.getDetail().getProductExtendList();
            /**
             * 处理属性显示
             */
            int propertyCount = 0;
            if (productExtendList!=null&&productExtendList.size() > 0) {
                propertyCount = productExtendList.size();
                ll_property_layout.setVisibility(View.VISIBLE);
                if (1 < propertyCount) {
                    tv_property_show_all.setVisibility(View.VISIBLE);
                    ll_property_layout.setEnabled(true);
                } else {
                    tv_property_show_all.setVisibility(View.GONE);
                    ll_property_layout.setEnabled(false);
                }
                ll_product_packing_layout.setVisibility(View.GONE);
                tv_property_frist_text.setVisibility(View.VISIBLE);
                // Only the first attribute is shown inline as "name: value". The full list goes to
                // the popup adapter.
                tv_property_frist_text.setText(pmodel.getDetail().getProductExtendList().get(0).getName() + ": " + pmodel.getDetail().getProductExtendList().get(0).getValue());
                PropertyAdapter propertyAdapter = new PropertyAdapter(R.layout.item_product_proterty, productExtendList);
                recy_pop_property.setAdapter(propertyAdapter);
            } else {
                ll_property_layout.setVisibility(View.GONE);
            }
            /**
             * 处理包装规格
             */
            if (pmodel.getDetail().getProductPackingBo() != null) {
                propertyCount++;
                // Packing data alone is enough to show the property row, even with no extend
                // attributes.
                if (ll_property_layout.getVisibility() == View.GONE) {
                    ll_property_layout.setVisibility(View.VISIBLE);
                }
                if (1 < propertyCount) {
                    tv_property_show_all.setVisibility(View.VISIBLE);
                    ll_property_layout.setEnabled(true);
                } else {
                    tv_property_show_all.setVisibility(View.GONE);
                    ll_property_layout.setEnabled(false);
                    // Packing details are shown inline only when packing is the sole entry (count
                    // 1). Otherwise they appear only in the popup.
                    ll_product_packing_layout.setVisibility(View.VISIBLE);
                    tv_property_frist_text.setVisibility(View.GONE);
                    tv_product_packing_lwh.setVisibility(View.GONE);
                    tv_product_packing_weight.setVisibility(View.GONE);
                    tv_product_packing_quantity.setVisibility(View.GONE);
                    // The size line appears when at least one of length, width or height is
                    // non-empty. All three values are joined with "x" as they come.
                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getLength()) || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getWidth()) || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getHeight())) {
                        tv_product_packing_lwh.setVisibility(View.VISIBLE);
                        tv_product_packing_lwh.setText("长宽高："
                                + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                                + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                                + pmodel.getDetail().getProductPackingBo().getHeight()
                                + "cm");
                        pop_tv_product_packing_lwh.setVisibility(View.VISIBLE);
                        pop_tv_product_packing_lwh.setText("长宽高："
                                + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                                + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                                + pmodel.getDetail().getProductPackingBo().getHeight()
                                + "cm");
                    }

                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getShippingWeight())) {
                        tv_product_packing_weight.setVisibility(View.VISIBLE);
                        tv_product_packing_weight.setText("装箱重量："
                                + pmodel.getDetail().getProductPackingBo().getShippingWeight()
                                + "KG");
                        pop_tv_product_packing_weight.setVisibility(View.VISIBLE);
                        pop_tv_product_packing_weight.setText("装箱重量："
                                + pmodel.getDetail().getProductPackingBo().getShippingWeight()
                                + "KG");
                    }
                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getPackingQuantity())) {
                        tv_product_packing_quantity.setVisibility(View.VISIBLE);
                        tv_product_packing_quantity.setText("装箱数量："
                                + pmodel.getDetail().getProductPackingBo().getPackingQuantity()
                                + pmodel.getDetail().getProductDetailVO().getMetric());
                        pop_tv_product_packing_quantity.setVisibility(View.VISIBLE);
                        pop_tv_product_packing_quantity.setText("装箱数量："
                                + pmodel.getDetail().getProductPackingBo().getPackingQuantity()
                                + pmodel.getDetail().getProductDetailVO().getMetric());
                    }
                }
                line_poo_frist.setVisibility(View.VISIBLE);
                pop_ll_product_packing_layout.setVisibility(View.VISIBLE);
                // The popup packing views are reset and filled again here whenever packing data
                // exists. This overwrites whatever the inline branch above set on them.
                pop_tv_product_packing_lwh.setVisibility(View.GONE);
                pop_tv_product_packing_weight.setVisibility(View.GONE);
                pop_tv_product_packing_quantity.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getLength()) || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getWidth()) || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getHeight())) {
                    pop_tv_product_packing_lwh.setVisibility(View.VISIBLE);
                    pop_tv_product_packing_lwh.setText("长宽高："
                            + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                            + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                            + pmodel.getDetail().getProductPackingBo().getHeight()
                            + "cm");
                }

                if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getShippingWeight())) {
                    pop_tv_product_packing_weight.setVisibility(View.VISIBLE);
                    pop_tv_product_packing_weight.setText("装箱重量："
                            + pmodel.getDetail().getProductPackingBo().getShippingWeight()
                            + "KG");
                }
                if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getPackingQuantity())) {
                    pop_tv_product_packing_quantity.setVisibility(View.VISIBLE);
                    pop_tv_product_packing_quantity.setText("装箱数量："
                            + pmodel.getDetail().getProductPackingBo().getPackingQuantity()
                            + pmodel.getDetail().getProductDetailVO().getMetric());
                }
            } else {
                ll_product_packing_layout.setVisibility(View.GONE);
            }

            /**
             * 处理备案编号
             */
            if (pmodel.getDetail().getCategoryDetail() != null) {
                if (!TextUtils.isEmpty(pmodel.getDetail().getCategoryDetail().getRecordNumber()) && !TextUtils.isEmpty(pmodel.getDetail().getCategoryDetail().getRecordNumberDescription())) {
                    ll_filing_number_layout.setVisibility(View.VISIBLE);
                    tv_filing_number.setText("本品已填写" + pmodel.getDetail().getCategoryDetail().getRecordNumberDescription() + pmodel.getDetail().getCategoryDetail().getRecordNumber());
                }else {
                    ll_filing_number_layout.setVisibility(View.GONE);
                }
            }else {
                ll_filing_number_layout.setVisibility(View.GONE);
            }

            String showIknow = pmodel.getDetail().getProductDetailVO().getProductMode();
            Boolean showGoodLabel = pmodel.getDetail().getProductDetailVO().isGoodLabel();
            String labelImg = pmodel.getDetail().getProductDetailVO().getProductLabel();
            // getProductMode must not be null here. Mode "1" clears both the notice flag and the
            // good label before the title is built.
            if (showIknow.equals("1")) {
                showIknow = "0";
                showGoodLabel = false;
            }
            newTitle = MyString.getNewTitle(this, goodsTitle, showIknow, showGoodLabel);
            goods_name_detail.setText(newTitle);

            if ("2".equals(labelImg) || "3".equals(labelImg)) {//医疗器械
                // The appended text is two spaces plus four characters. The span covers only the
                // last four, so the image replaces them and the spaces stay as a gap. For a title
                // of length 10 the result has length 16, and the image spans 12 to 16.
                newTitle.append("  专供出口");
                Bitmap bmp= BitmapFactory.decodeResource(getResources(),R.drawable.yiliaoqixie_wm_image);
                CustomImageSpan customImageSpan = new CustomImageSpan(this,
                        CustomImageSpan.imageScale(bmp, DensityUtil.dip2px(x.app(), 56),
                        DensityUtil.dip2px(x.app(), 18)));
                newTitle.setSpan(customImageSpan, newTitle.length()-4, newTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Set again so the view shows the appended text and image span.
                goods_name_detail.setText(newTitle);
            }
        }
        metric = pmodel.getDetail().getProductDetailVO().getMetric();

        // Any exception inside the activity block, such as Long.valueOf failing on a SKU price, is
        // caught below. The catch sets isJuFlag to 0 and jumaxNum to saleNumber, so the normal
        // price layout is shown. Views already changed before the throw keep their new values.
        try {
            if (pmodel.getProductJuNewBo() != null) {
                jugoodsNum = String.valueOf(pmodel.getProductJuNewBo().getGoodsNum());
                boolean juIsBegin = pmodel.isJuFlag();
                justartNum = String.valueOf(pmodel.getProductJuNewBo().getStartNum());
                // A non-numeric purchase limit falls back to the activity stock count.
                if (!MyString.isNumeric(pmodel.getProductJuNewBo().getPurchaseNum())) {
                    jumaxNum = jugoodsNum;
                } else {
                    jumaxNum = pmodel.getProductJuNewBo().getPurchaseNum();
                }
                justartTime = pmodel.getProductJuNewBo().getStartTime();
                juendTime = pmodel.getProductJuNewBo().getEndTime();
                juprice = pmodel.getProductJuNewBo().getPrice();
                String oriPrice = pmodel.getProductJuNewBo().getOriPrice();

                // isJuFlag is 1 when the activity has started, 2 when it has not begun yet, and 0
                // when there is no activity, juprice is not numeric, or parsing failed.
                if (juIsBegin) {
                    isJuFlag = 1;
                    // A zero delay still queues setTime on the view's message queue, so it runs
                    // after this method returns.
                    goods_detail_jupianyi_time.postDelayed(setTime, 0);
                    /**
                     * 设置库存
                     */
                        if (!MyString.isNumeric(jugoodsNum)){
                            goods_detail_jupianyi_max.setText("");//限量
                        }else {
                            goods_detail_jupianyi_max.setText("仅剩" + jugoodsNum + metric);//限量
                        }
                    // A started activity replaces the product start number with its own. This has
                    // to happen before smallnum and startNumberAll are read further down, or the
                    // minimum order would come from the product rather than the activity.
                    pmodel.getDetail().getProductDetailVO().setStartNumber(pmodel.getProductJuNewBo().getStartNum());
                } else { // 处理未开始的情况
                    isJuFlag = 2;
                    goods_detail_jupianyi_time.setText("活动于 "
                            + DateUtil.parseToStringDateTime(justartTime) + "开始"); // 开始时间String
                    goods_detail_jupianyi_top.setBackgroundColor(Color.parseColor("#31b69f"));
                    goods_detail_jupianyi_bottom.setBackgroundColor(Color
                            .parseColor("#eaf8f5"));
                    buyButton.setVisibility(View.VISIBLE);
                    buynow.setVisibility(View.GONE);
                    buyButton.setEnabled(false);
                    buyButton.setBackgroundColor(Color.parseColor("#9d9d9d"));
                    /**
                     * 设置库存
                     */
                    if (!MyString.isNumeric(jugoodsNum)){
                        goods_detail_jupianyi_max.setText("");//限量
                    }else {
                        goods_detail_jupianyi_max.setText("限量" + jugoodsNum + metric);//限量
                    }
                }
                /**
                 * 设置价格
                 */
                if ("3".equals(priceType) || "5".equals(priceType)) {
                    /**设置多规格价格*/
                    if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                        List<Long> listPrice = new ArrayList<>();
                        List<Long> listOriPrice = new ArrayList<>();
                        for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                            // Long.valueOf throws on a non-numeric SKU price. That is caught by
                            // the outer catch and turns the activity display off.
                            listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                            listOriPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getOriginPrice()));
                        }
                        // For price types "3" and "5", the activity price and original price are
                        // shown as SKU ranges. The single original-price and stock lines are
                        // hidden below.
                        goods_detail_jupianyi_price.setText(getQJPrice(listPrice));
                        goods_detail_jupianyi_ori_price_x.setText("原价:" + getQJPrice(listOriPrice));
                        goods_detail_jupianyi_ori_price_x.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    if (!MyString.isNumeric(jugoodsNum)){
                        goods_detail_jupianyi_max_x.setText("");//限量
                    }else {
                        goods_detail_jupianyi_max_x.setText("仅剩" + jugoodsNum + metric);//限量
                    }
                    goods_detail_jupianyi_qg.setText(justartNum + metric + "起购");
                    goods_detail_jupianyi_x.setVisibility(View.VISIBLE);
                    goods_detail_jupianyi_qg.setVisibility(View.VISIBLE);
                    goods_detail_jupianyi_ori_price.setVisibility(View.GONE);
                    goods_detail_jupianyi_max.setVisibility(View.GONE);
                } else {
                    goods_detail_jupianyi_ori_price.setVisibility(View.VISIBLE);
                    goods_detail_jupianyi_max.setVisibility(View.VISIBLE);

                    goods_detail_jupianyi_x.setVisibility(View.GONE);
                    goods_detail_jupianyi_qg.setVisibility(View.GONE);
                    goods_detail_jupianyi_price.setText("¥" + AmountUtils.changeF2Y(juprice));  // 当前要显示的唯一价格
                    goods_detail_jupianyi_ori_price.setText("¥" + AmountUtils.changeF2Y(oriPrice));// 对比的原价格
                    goods_detail_jupianyi_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置栏中间一条线
                }

                // A non-numeric activity price turns the activity layout off, even though its
                // views were filled above.
                if (!MyString.isNumeric(juprice)) {
                    isJuFlag = 0;
                }
            }
        } catch (Exception e) {
            isJuFlag = 0;
            jumaxNum = saleNumber;
        }

        smallprice = pmodel.getDetail().getProductDetailVO().getSellPrice();

        /**
         * 设置显示价格
         */
        smallnum = String.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
        if (!TextUtils.isEmpty(pmodel.getDealQuantitys())) {
            tv_chengjiao.setVisibility(View.VISIBLE);
            tv_chengjiao.setText("成交量:" + pmodel.getDealQuantitys() + metric);
        } else {
            tv_chengjiao.setVisibility(View.GONE);
        }
        /**商品ID 标识 */
        if (pmodel.getDetail().getProductDetailVO().getGoodsCode().length() > 0) {
            // getGoodsCode must not be null, because length() is called on it directly.
            good_layout_flag.setVisibility(View.VISIBLE);
            goods_flag_tv.setText(pmodel.getDetail().getProductDetailVO().getGoodsCode());
        } else {
            good_layout_flag.setVisibility(View.GONE);
        }

        startNumberAll = pmodel.getDetail().getProductDetailVO().getStartNumber();
        // A start number of 0 is shown as 1, so the "起购" text never reads "0".
        if (0 == startNumberAll) {
            startNumberAll = 1;
        }

        // getShopinfo().getShop() is dereferenced here without the null check used when the shop
        // fields were read.
        DisplayImageUtils.displayImage(this,
                shopLogoImage, pmodel.getShopinfo().getShop().getContacterPhotoS(),
                R.drawable.userinfo_faceimg_bg, true);

        goods_detail_shopname.setText(shopName);

        if (shopAddress == null || shopAddress.length() == 0) {
            goods_detail_shopaddress.setVisibility(View.GONE);
        } else {
            goods_detail_shopaddress.setVisibility(View.VISIBLE);
            goods_detail_shopaddress.setText(shopAddress);
        }
        if (!TextUtils.isEmpty(pmodel.getYears())) {
            shopyear_tv.setVisibility(View.VISIBLE);
            shopyear_tv.setText(pmodel.getYears() + "年");
        } else {
            shopyear_tv.setVisibility(View.GONE);
        }

        title = pmodel.getDetail().getProductDetailVO().getTitle();

        // priceType must not be null, because equals is called on it.
        if (priceType.equals("1") || priceType.equals("2")) { // 含阶梯价格的

            // 处理多价格显示问题
            yiwujia_tv_price_start_text.setVisibility(View.GONE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            ll_modle_layout.setVisibility(View.VISIBLE);
            ll_max_layout.setVisibility(View.VISIBLE);
            ll_min_c_layout.setGravity(Gravity.CENTER);

            // Tiers are displayed with index 0 as the top "≥" tier and the last index as the
            // minimum order. For starts 100, 50, 10 the rows read "10起购", "50-99" and "≥100".
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
            if (priceNum > 0) { // 层级存在
                if (priceNum == 3) {// 多阶梯价格
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();

                    startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                    conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();

                    // minNumber always holds the product-level start number (at least 1), not the
                    // tier start shown in the "起购" label. The two values can differ.
                    minNumber = String.valueOf(startNumberAll);
                    yiwujia_min.setText(startNumber2 + metric + "起购");

                    /*秘供模式*/
                    tv_secrecy_start_text.setText(startNumber2 + metric + "起购");

                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice2)));

                    // When the middle tier covers only one quantity, a single number is shown
                    // instead of a range. For starts 51 and 50 the row reads "50", not "50-50".
                    if (startNumber1 == (startNumber0 - 1)) {
                        yiwujia_modle.setText(startNumber1 + metric);
                    } else {
                        yiwujia_modle.setText(startNumber1 + "-" + (startNumber0 - 1)
                                + metric);
                    }
                    yiwujia_modle_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice1)));

                    yiwujia_max.setText("≥" + startNumber0 + metric);
                    yiwujia_max_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice0) ));

                    yiwujia_min.setVisibility(View.VISIBLE);
                    yiwujia_min_jiage.setVisibility(View.VISIBLE);
                    yiwujia_modle.setVisibility(View.VISIBLE);
                    yiwujia_modle_jiage.setVisibility(View.VISIBLE);
                    yiwujia_max.setVisibility(View.VISIBLE);
                    yiwujia_max_jiage.setVisibility(View.VISIBLE);
                } else if (priceNum == 2) {
                    // With two tiers, index 1 is the minimum order and index 0 is shown as "≥" in
                    // the middle row. The top row is hidden.
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();

                    minNumber = String.valueOf(startNumberAll);
                    yiwujia_min.setText(startNumber1 + metric + "起购");

                    /*秘供模式*/
                    tv_secrecy_start_text.setText(startNumber1 + metric + "起购");

                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice1)));

                    yiwujia_modle.setText("≥" + startNumber0 + metric);
                    yiwujia_modle_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice0)));

                    yiwujia_min.setVisibility(View.VISIBLE);
                    yiwujia_min_jiage.setVisibility(View.VISIBLE);
                    yiwujia_modle.setVisibility(View.VISIBLE);
                    yiwujia_modle_jiage.setVisibility(View.VISIBLE);
                    yiwujia_max.setVisibility(View.GONE);
                    yiwujia_max_jiage.setVisibility(View.GONE);
                } else if (priceNum == 1) {
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();


                    minNumber = String.valueOf(startNumberAll);
                    yiwujia_min.setText(startNumber0 + metric + "起购");
                    /*秘供模式*/
                    tv_secrecy_start_text.setText(startNumber0 + metric + "起购");

                    yiwujia_min_metric.setText("/" + metric);
                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice0)));
                    yiwujia_min.setVisibility(View.VISIBLE);
                    yiwujia_min_jiage.setVisibility(View.VISIBLE);

                    yiwujia_modle.setVisibility(View.GONE);
                    yiwujia_modle_jiage.setVisibility(View.GONE);

                    yiwujia_max.setVisibility(View.GONE);
                    yiwujia_max_jiage.setVisibility(View.GONE);

                } else {
                    // More than three tiers falls back to the product-level start number and sell
                    // price, shown as a single row.
                    startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                    conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                    minNumber = String.valueOf(startNumberAll);
                    yiwujia_min.setText(startNumber0 + metric + "起购");
                    /*秘供模式*/
                    tv_secrecy_start_text.setText(startNumber0 + metric + "起购");

                    yiwujia_min_metric.setText("/" + metric);
                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice0)));
                    yiwujia_min.setVisibility(View.VISIBLE);
                    yiwujia_min_jiage.setVisibility(View.VISIBLE);

                    yiwujia_modle.setVisibility(View.GONE);
                    yiwujia_modle_jiage.setVisibility(View.GONE);

                    yiwujia_max.setVisibility(View.GONE);
                    yiwujia_max_jiage.setVisibility(View.GONE);
                }

                /** 处理VIP价格 */
                if (pmodel.getDetail().getSdiProductsPriceList().size() > 0) {
                    // The VIP price is taken from the first tier only. Mode "5" shows it as a
                    // label. Mode "9" strikes through the original price and puts the VIP price in
                    // the main price slot. Any other mode hides the VIP layout.
                    if (pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice() > 0) {
                        vipPriceLong = pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice();
                        jinShengLayout.setVisibility(View.VISIBLE);
                        if ("5".equals(productmode)) {
                            vipPrice.setText("VIP价格:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(vipPriceLong));
                            vipPrice.setTextColor(Color.parseColor("#fd2e55"));
                        } else if ("9".equals(productmode)) {
                            if ("3".equals(priceType)){
                                conferPrice0 = smallprice;
                            }
                            vipPrice.setText("原价:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(conferPrice0));
                            vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置栏中间一条线
                            yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
                            yiwujia_min_jiage.setTextColor(Color.parseColor("#fd2e55"));
                            jinShengQingCangTv.setText("仅剩" + saleNumber + metric);
                        } else {
                            jinShengLayout.setVisibility(View.GONE);
                        }
                    } else {
                        jinShengLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else if (priceType.equals("3")) {
            // A "3" price shows the SKU price range, or the sell price when there is no SKU list.
            // The tier rows are hidden and the start quantity moves to
            // yiwujia_tv_price_start_text.
            startNumber0 = pmodel.getDetail().getProductDetailVO().getStartNumber();
            conferPrice0 = smallprice;

            minNumber = String.valueOf(startNumberAll);
            yiwujia_min.setText("");

            /**设置多规格价格*/
            if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                List<Long> listPrice = new ArrayList<>();
                for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                    listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                }
                yiwujia_min_jiage.setText(getQJPrice(listPrice));
            } else {
                yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(conferPrice0)));
            }

            yiwujia_tv_price_start_text.setText(startNumberAll + metric + "起购");

            /*秘供模式*/
            tv_secrecy_start_text.setText(startNumberAll + metric + "起购");

            yiwujia_min.setVisibility(View.GONE);
            yiwujia_min_jiage.setVisibility(View.VISIBLE);
            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);

            yiwujia_modle.setVisibility(View.GONE);
            yiwujia_modle_jiage.setVisibility(View.GONE);

            ll_modle_layout.setVisibility(View.GONE);
            ll_max_layout.setVisibility(View.GONE);
            ll_min_c_layout.setGravity(Gravity.CENTER);

            yiwujia_max.setVisibility(View.GONE);
            yiwujia_max_jiage.setVisibility(View.GONE);
            // The cast requires the parent of ll_min_c_layout to be a LinearLayout. The 10dp left
            // margin goes with the left alignment set just below.
            LinearLayout.LayoutParams ll_min_c_layout_params = (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
            ll_min_c_layout_params.setMargins(DensityUtils.dp2px(x.app(),10), 0, 0, 0);
            ll_min_c_layout.setLayoutParams(ll_min_c_layout_params);
            ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buynow.setVisibility(View.VISIBLE);
            buynow.setEnabled(true);

            // addAll needs a non-null SKU list, even though the price text above allows for a null
            // one.
            carSkuBoList.addAll(pmodel.getDetail().getProductPropertySkuBoList());
            // The VIP check uses only the first SKU, and its vipPrice must be numeric for the
            // layout to appear.
            if (carSkuBoList.size() > 0 && MyString.isNumeric(carSkuBoList.get(0).getVipPrice())) {
                vipPriceLong = Long.valueOf(carSkuBoList.get(0).getVipPrice());
                if (vipPriceLong > 0) {
                    jinShengLayout.setVisibility(View.VISIBLE);
                    if ("5".equals(productmode)) {
                        vipPrice.setText("VIP价格:" + getString(R.string.rmb)
                                + AmountUtils.changeF2Y(vipPriceLong));
                    } else if ("9".equals(productmode)) {
                        /**设置多规格原价价格*/
                        if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                            List<Long> listPrice = new ArrayList<>();
                            List<Long> listVipPrice = new ArrayList<>();
                            for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                                listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                                // Every SKU's vipPrice must parse as a long here. Only the first
                                // one was checked above, and this code is outside the try block.
                                listVipPrice.add(Long.parseLong(pmodel.getDetail().getProductPropertySkuBoList().get(i).getVipPrice()));
                            }
                            vipPrice.setText("原价:" + getQJPrice(listPrice));
                            yiwujia_min_jiage.setText(getQJPrice(listVipPrice));
                        } else {
                            vipPrice.setText("原价:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(conferPrice0));
                            yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
                        }
                        vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置栏中间一条线
                        yiwujia_min_jiage.setTextColor(Color.parseColor("#fd2e55"));
                        jinShengQingCangTv.setText("仅剩" + saleNumber + metric);
                    } else {
                        jinShengLayout.setVisibility(View.GONE);
                    }
                } else {
                    jinShengLayout.setVisibility(View.GONE);
                }
            }
        } else if (priceType.equals("5")) {
            // A "5" price follows the same layout as "3" but builds its own min~max range. It also
            // adds a stock/discount line.
            startNumber0 = pmodel.getDetail().getProductDetailVO().getStartNumber();
            conferPrice0 = smallprice;

            minNumber = String.valueOf(startNumberAll);
            yiwujia_min.setText("");

            /**设置多规格价格*/
            if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                List<Long> listPrice = new ArrayList<>();
                for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                    listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                }
                // Collections.min and Collections.max throw on an empty list, so this needs at
                // least one SKU. Equal minimum and maximum prices show a single price instead of a
                // "min~max" range.
                SpannableStringBuilder scSpecPrice = new SpannableStringBuilder();
                long minPrice = Collections.min(listPrice);
                long maxPrice = Collections.max(listPrice);
                if (minPrice == maxPrice) {
                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(minPrice)));
                } else {
                    scSpecPrice.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(minPrice)));
                    scSpecPrice.append("~");
                    scSpecPrice.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(maxPrice)));
                    yiwujia_min_jiage.setText(scSpecPrice);
                }
            }

            yiwujia_tv_price_start_text.setText(startNumberAll + metric + "起购");

            /*秘供模式*/
            tv_secrecy_start_text.setText(startNumberAll + metric + "起购");

            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
            yiwujia_min.setVisibility(View.GONE);
            yiwujia_min_jiage.setVisibility(View.VISIBLE);

            yiwujia_modle.setVisibility(View.GONE);
            yiwujia_modle_jiage.setVisibility(View.GONE);

            yiwujia_max.setVisibility(View.GONE);
            yiwujia_max_jiage.setVisibility(View.GONE);
            ll_modle_layout.setVisibility(View.GONE);
            ll_max_layout.setVisibility(View.GONE);
            LinearLayout.LayoutParams ll_min_c_layout_params = (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
            ll_min_c_layout_params.setMargins(DensityUtils.dp2px(x.app(),10), 0, 0, 0);
            ll_min_c_layout.setLayoutParams(ll_min_c_layout_params);
            ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buynow.setVisibility(View.VISIBLE);
            buynow.setEnabled(true);

            // Each pass overwrites stock and discount, so only the last entry in the list is
            // shown. If its stock or discount is empty, the line is hidden.
            if (pmodel.getDetail().getProductFullDiscountMssgList() != null) {
                String stock = "", discount = "";
                for (int i = 0; i < pmodel.getDetail().getProductFullDiscountMssgList().size(); i++) {
                    stock = pmodel.getDetail().getProductFullDiscountMssgList().get(i).getStock();
                    discount = pmodel.getDetail().getProductFullDiscountMssgList().get(i).getDiscount();
                }
                if (TextUtils.isEmpty(stock) || TextUtils.isEmpty(discount)) {
                    yiwujia_tv_num_and_dis.setVisibility(View.GONE);
                } else {
                    yiwujia_tv_num_and_dis.setVisibility(View.VISIBLE);
                    yiwujia_tv_num_and_dis.setText(stock + metric + AmountUtils.newChangeF2Y(discount) + "折");
                }
            } else {
                yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            }
            carSkuBoList.addAll(pmodel.getDetail().getProductPropertySkuBoList());
            if (carSkuBoList.size() > 0 && MyString.isNumeric(carSkuBoList.get(0).getVipPrice())) {
                vipPriceLong = Long.valueOf(carSkuBoList.get(0).getVipPrice());
                if (vipPriceLong > 0) {
                    jinShengLayout.setVisibility(View.VISIBLE);
                    if ("5".equals(productmode)) {
                        vipPrice.setText("VIP价格:" + getString(R.string.rmb)
                                + AmountUtils.changeF2Y(vipPriceLong));
                    } else if ("9".equals(productmode)) {
                        /**设置多规格原价价格*/
                        if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                            List<Long> listPrice = new ArrayList<>();
                            List<Long> listVipPrice = new ArrayList<>();
                            for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                                listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                                listVipPrice.add(Long.parseLong(pmodel.getDetail().getProductPropertySkuBoList().get(i).getVipPrice()));
                            }
                            vipPrice.setText("原价:" + getQJPrice(listPrice));
                            yiwujia_min_jiage.setText(getQJPrice(listVipPrice));
                        } else {
                            vipPrice.setText("原价:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(conferPrice0));
                            yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
                        }
                        vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置栏中间一条线
                        yiwujia_min_jiage.setTextColor(Color.parseColor("#fd2e55"));
                        jinShengQingCangTv.setText("仅剩" + saleNumber + metric);
                    } else {
                        jinShengLayout.setVisibility(View.GONE);
                    }
                } else {
                    jinShengLayout.setVisibility(View.GONE);
                }
            }
        } else { // 价格面议
            // Shows both ends of the range, or the one end that exists. With neither, it shows the
            // no-price view. Buying is disabled with a grey button.
            if (pmodel.getDetail().getDiscussPricerange() != null) {
                String startPrice = pmodel.getDetail().getDiscussPricerange()
                        .getStartPrice();
                String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                goods_detail_price_range.setVisibility(View.VISIBLE);
                goods_detail_noprice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:"
                            + AmountUtils.changeF2Y(startPrice)
                            + "-"
                            + AmountUtils.changeF2Y(endPrice)
                            + "/" + metric);
                } else if (TextUtils.isEmpty(startPrice)
                        && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:"
                            + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:"
                            + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                } else {
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }

            } else {
                goods_detail_price_range.setVisibility(View.GONE);
                goods_detail_noprice.setVisibility(View.VISIBLE);
            }
            showPayStyle.setVisibility(View.GONE);
            goods_stail_jiage_layout.setVisibility(View.GONE);
            yiwujia_tv_price_start_text.setVisibility(View.GONE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);

            ll_modle_layout.setVisibility(View.VISIBLE);
            ll_max_layout.setVisibility(View.VISIBLE);
            ll_min_c_layout.setGravity(Gravity.CENTER);


            buyButton.setVisibility(View.VISIBLE);
            buynow.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            buyButton.setBackgroundColor(Color.parseColor("#9d9d9d"));

            /*发货地*/
            if (!TextUtils.isEmpty(pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery())) {
                String address = pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery();
                // Commas are removed, not replaced, so "A,B" becomes "AB".
                if (address.indexOf(",") != -1) {
                    address = address.replace(",", "");
                }
                tv_place_delivery_not_line.setVisibility(View.VISIBLE);
                line_place_delivery_not_line.setVisibility(View.VISIBLE);
                tv_place_delivery_not_line.setText("发货地：" + address);
            } else {
                tv_place_delivery_not_line.setVisibility(View.GONE);
                line_place_delivery_not_line.setVisibility(View.GONE);
            }
        }

        // Uses the same condition as the spec banner images above, so the spec image area appears
        // exactly when spec pictures could have been added.
        if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size() || "3".equals(priceType)) {
            if (pmodel.getDetail().getProductPropertySkuBoList().size() > 0) {
                rel_spec_image_layout.setVisibility(View.VISIBLE);
                // 处理局部图片问题
                setSpecImageInfo(pmodel.getDetail().getProductPropertySkuBoList());
            } else {
                rel_spec_image_layout.setVisibility(View.GONE);
            }
        }

        ProductInformationLoadingView.setVisibility(View.GONE);
        // 服务保障显示处
        StringBuilder sbAssure = new StringBuilder();

        // A delivery promise of "0" adds the on-time line only when priceType is not "0". The
        // average-hours suffix is added only when productAvg is non-empty.
        if ("0".equals(pmodel.getDetail().getProductDetailVO().getDeliveryPromise())) {
            if (!"0".equals(pmodel.getDetail().getProductDetailVO().getPriceType())) {
                sbAssure.append("• 按约定时间发货" + (!TextUtils.isEmpty(pmodel.getProductAvg()) ? "(平均" + pmodel.getProductAvg() + "小时发货)" : ""));
            }
        } else {
            if (!TextUtils.isEmpty(MyString.getDeliveryPromiseString(pmodel.getDetail().getProductDetailVO().getDeliveryPromise()))) {
                sbAssure.append("• " + MyString.getDeliveryPromiseString(pmodel.getDetail().getProductDetailVO().getDeliveryPromise()) + (!TextUtils.isEmpty(pmodel.getProductAvg()) ? "(平均" + pmodel.getProductAvg() + "小时发货)" : ""));
            }
        }

        // Items after the first start with a full-width space. If the first item is missing, the
        // text begins with that space.
        if (pmodel!=null&&pmodel.getShopinfo()!=null&&pmodel.getShopinfo().getShop().getInvoiceFlag() == 1) {//1是支持开发票
            sbAssure.append("　• 支持开发票");
        }

        if (pmodel!=null&&pmodel.getQuickRefund() == 1) {
            sbAssure.append("　• 极速退款");
        }
        // getIsRefund must not be null. A refund shipping fee of "1" selects the variant that
        // includes return shipping.
        if (pmodel.getDetail().getProductDetailVO().getIsRefund().equals("1")) {
            if ("1".equals(pmodel.getDetail().getProductDetailVO().getRefundShippingFee())) {
                sbAssure.append("　• 7天无理由退货(退货包运费)");
            }else{
                sbAssure.append("　• 7天无理由退货");
            }
        }

        if (sbAssure.length() > 0) {
            fuwubaozhangLayout.setText(sbAssure.toString());
            fuwubaozhangLayout.setVisibility(View.VISIBLE);
        } else {
            fuwubaozhangLayout.setVisibility(View.GONE);
        }

        getProductShowInfo();

        //是否是采购模式
        if (pmodel.getOrderStockInstruction()!=null&&pmodel.getUnitConversion()!=null){
            // Batch mode needs both the stock instruction and the unit conversion. A non-numeric
            // conversion falls back to 1.
            saleMethodLayout.setVisibility(View.VISIBLE);
            saleMethodInfoTv.setText(pmodel.getOrderStockInstruction());
            isSaleMethodBatch = true;
            if (MyString.isNumeric(pmodel.getUnitConversion())){
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());
            }else {
                unitConversion =1;
            }

        }else {
            saleMethodLayout.setVisibility(View.GONE);
            isSaleMethodBatch =false;
            unitConversion = 1;
        }

        // This runs after all the price branches, so it decides the final visibility of the two
        // price layouts. With isJuFlag 0 it makes goods_stail_jiage_layout visible again, even
        // though the last price branch above set it GONE.
        if (isJuFlag != 0) {
            goods_stail_jupianyi_layout.setVisibility(View.VISIBLE);
            goods_stail_jiage_layout.setVisibility(View.GONE);
        } else {
            goods_stail_jupianyi_layout.setVisibility(View.GONE);
            goods_stail_jiage_layout.setVisibility(View.VISIBLE);
        }

        // These freight views are reset to visible on every call so that a previous bind's hiding
        // does not carry over. The branches below hide them again where needed.
        to_get_city_freightid.setVisibility(View.VISIBLE);
        tv_fawang.setVisibility(View.VISIBLE);
        to_select_city.setVisibility(View.VISIBLE);
        // This repeats the range and delivery-place display for price type "0" only. It runs after
        // the generic branch above and overrides it for that type.
        if ("0".equals(priceType)) {/*面议相关信息*/
            if (pmodel.getDetail().getDiscussPricerange() != null) {
                String startPrice = pmodel.getDetail().getDiscussPricerange().getStartPrice();
                String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                goods_detail_price_range.setVisibility(View.VISIBLE);
                goods_detail_noprice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "-" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                } else {
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }
            } else {
                goods_detail_price_range.setVisibility(View.GONE);
                goods_detail_noprice.setVisibility(View.VISIBLE);
            }
            /*发货地*/
            if (!TextUtils.isEmpty(pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery())) {
                String address = pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery();
                if (address.indexOf(",") != -1) {
                    address = address.replace(",", "");
                }
                tv_place_delivery_not_line.setVisibility(View.VISIBLE);
                line_place_delivery_not_line.setVisibility(View.VISIBLE);
                tv_place_delivery_not_line.setText("发货地：" + address);
            } else {
                tv_place_delivery_not_line.setVisibility(View.GONE);
                line_place_delivery_not_line.setVisibility(View.GONE);
            }
            goods_detail_have_price.setVisibility(View.GONE);
        } else {/*非面议相关信息*/
            /*发货地*/
            if (!TextUtils.isEmpty(pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery())) {
                tv_place_delivery.setVisibility(View.VISIBLE);
                String address = pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery();
                if (address.indexOf(",") != -1) {
                    address = address.replace(",", "");
                }
                tv_place_delivery.setText("发货地：" + address);
            } else {
                tv_place_delivery.setVisibility(View.GONE);
            }

            if (freightTemplateId == 1) {//1 表示产品为包邮
                tv_fawang.setVisibility(View.GONE);
                to_select_city.setVisibility(View.GONE);
                to_get_city_freight.setText("免运费");
                image_feight_info.setVisibility(View.GONE);
                ll_feight_info.setEnabled(false);
            } else if (freightTemplateId == 2) {// 2 表示运费待议
                tv_fawang.setVisibility(View.GONE);
                to_select_city.setVisibility(View.GONE);
                to_get_city_freight.setText("运费待议");
                image_feight_info.setVisibility(View.GONE);
                ll_feight_info.setEnabled(false);
            } else {  //运费模板
                image_feight_info.setVisibility(View.VISIBLE);
                ll_feight_info.setEnabled(true);
                // Default freight is fetched only when goodsId is set, which excludes null, "" and
                // the literal "null". goodsId is assigned only on a bind with toView false.
                if(goodsId!=null&&!goodsId.equals("null")&&goodsId.length()>0){
                    setDefaultYunfei();
                }
            }
            // The province text is set even when the freight branch above has hidden this view.
            to_select_city.setText("浙江");
        }


        // Hides the share image one second after binding.
        if (shareImg != null) {
            shareImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareImg.setVisibility(View.GONE);
                }
            }, 1000);
        }


            tv_weilaidian.setVisibility(View.GONE);
            // The shared row is hidden only when both the deal-volume and gotnum views are GONE.
            if (tv_chengjiao.getVisibility()==View.GONE&&gotnum_goods_detail.getVisibility()==View.GONE){
                findViewById(R.id.no_show_no_qigou_view).setVisibility(View.GONE);
                findViewById(R.id.no_show_no_qigou_layout).setVisibility(View.GONE);
            }

        areaList.clear();
        // Empty segments are dropped, so "a,,b" gives [a, b]. The list is rebuilt from scratch on
        // every bind.
        if (pmodel.getDetail().getPostalFreeZoneBo()!=null&&!TextUtils.isEmpty(pmodel.getDetail().getPostalFreeZoneBo().getNonFreeShippingAreas())){
            String[] areas = pmodel.getDetail().getPostalFreeZoneBo().getNonFreeShippingAreas().split(",");
            for (String areaName:areas){
                if (!areaName.isEmpty()){
                    areaList.add(areaName);
                }
            }
        }
        /**秘供显示处理逻辑 */
        if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())){
            // This block runs last, so it overrides every earlier visibility choice for the buy
            // buttons, price layout, filing row and property row. It applies only when goodsflag
            // is "0". An empty secrecy, "0" or "2" hides buying and shows the secrecy layout. "1"
            // shows the price layout. Any other value leaves the earlier state as it is.
            if (TextUtils.isEmpty(pmodel.getSecrecy())){
                buyButton.setVisibility(View.GONE);
                buynow.setVisibility(View.GONE);
                ll_goods_secrecy_layout.setVisibility(View.VISIBLE);
                // This hides the price layout even after the isJuFlag step above made it visible.
                goods_stail_jiage_layout.setVisibility(View.GONE);
                ll_filing_number_layout.setVisibility(View.GONE);
                ll_property_layout.setVisibility(View.GONE);
            } else if ("0".equals(pmodel.getSecrecy())){
                buyButton.setVisibility(View.GONE);
                buynow.setVisibility(View.GONE);
                ll_goods_secrecy_layout.setVisibility(View.VISIBLE);
                goods_stail_jiage_layout.setVisibility(View.GONE);
                ll_filing_number_layout.setVisibility(View.GONE);
                ll_property_layout.setVisibility(View.GONE);
            } else if ("1".equals(pmodel.getSecrecy())){
                ll_goods_secrecy_layout.setVisibility(View.GONE);
                goods_stail_jiage_layout.setVisibility(View.VISIBLE);
            } else if ("2".equals(pmodel.getSecrecy())){
                buyButton.setVisibility(View.GONE);
                buynow.setVisibility(View.GONE);
                ll_goods_secrecy_layout.setVisibility(View.VISIBLE);
                goods_stail_jiage_layout.setVisibility(View.GONE);
                ll_filing_number_layout.setVisibility(View.GONE);
                ll_property_layout.setVisibility(View.GONE);
            }
        }

    }

}
