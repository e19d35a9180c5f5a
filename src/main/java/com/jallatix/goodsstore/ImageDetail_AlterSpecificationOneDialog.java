/*
 * Dialog docked at the bottom of the screen where the user sets a quantity for each SKU of a
 * product with one specification dimension, and sees the running count and total price. initData
 * builds the SKU rows, either from the DeliveryProductBean argument (copying its shipping SKUs and
 * restoring counts from the host's df_Count map) or from the productModel, then fills the price
 * header and wires the +/- buttons; setPriceUI then shows the starting totals. The SKU list is
 * owned by the host activity (gdv.productPropertySkuBoListBeans) and shared by the adapter, the
 * click handlers and the focus listener, which all write item counts into it. priceType chooses
 * the pricing: "1" shows quantity tiers and prices the summed count at the tier it reaches, while
 * any other value prices each SKU and may apply one full-discount rule. The confirm button returns
 * that same list to the activity's caller as the "skus" result and finishes the activity.
 */
package com.jallatix.goodsstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jallatix.activity.ImageDetailOnlySpecinfoShowActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Must be shown from ImageDetailOnlySpecinfoShowActivity with a "pmodel" argument. The lifecycle
 * order onCreate, onCreateView, onViewCreated, onStart matters: arguments, then the cached view
 * and screen height, then data and prices, then window sizing.
 */
public class ImageDetail_AlterSpecificationOneDialog extends DialogFragment {

    private LinearLayout loadingCartView;

    private ImageView image_spec_one_calcel;
    private TextView tv_spec_one_head_price, tv_spec_one_top_psc, tv_spec_one_top_freight, tv_spec_one_spectitle, tv_spec_one_top_discount;
    private TextView tv_property_layout_min_price, tv_property_layout_middle_price, tv_property_layout_big_price;
    private TextView tv_property_layout_min_count, tv_property_layout_middle_count, tv_property_layout_big_count;
    /**
     * Two header layouts: the tier block for priceType "1" and the single head-price block
     * otherwise. initData shows exactly one of them.
     */
    private LinearLayout ll_spec_top_priceType_one, ll_spec_top_priceType_five;
    private RecyclerView recy_spec_one_list;
    /**
     * The count label is also the running total that the +/- handlers parse and rewrite, so it
     * must always hold a plain number.
     */
    private TextView tv_spec_one_layout_allnum, tv_sku_property_metric, tv_spec_one_layout_allprice, tv_spec_one_layout_minus_price;
    private Button btn_spec_one_layout_car;

    /**
     * Screen height read in onCreateView. onStart sizes the dialog to four fifths of it.
     */
    private int height_screen;

    /**
     * Inflated once and kept, so a repeated onCreateView returns the same view tree instead of
     * inflating a new one.
     */
    private View mainview;

    SpecOneNumAdapter specOneNumAdapter;
    private productModel pmodel;
    /**
     * Tier data copied from the product's price list in initData. Index 0 is the "≥" tier with the
     * highest start number, and index 2 (or 1 with two tiers) is the smallest. On the Ju,
     * clearance, single-tier and dpmodel paths only startNumber0 and conferPrice0 are set.
     */
    long conferPrice0, conferPrice1, conferPrice2, startNumber0, startNumber1, startNumber2;
    public String DetailproductId;
    private String productmode;
    /**
     * priceNum is the size of SdiProductsPriceList and stays 0 when that list is empty. A
     * freightTemplateId equal to 1 shows the free-freight line.
     */
    int priceNum, freightTemplateId;
    /**
     * Full-discount rule: a count threshold, and a discount that the total code divides by 1000 to
     * get a multiplier. Both stay empty on the dpmodel path, and either one being empty turns the
     * discount off.
     */
    private String fullStock = "";
    private String fullDiscount = "";
    /**
     * allPriceT is the undiscounted total. setPriceUI and the focus listener recompute it from all
     * counts, while the +/- handlers change it by one step. minusPrice is allPriceT minus the
     * discounted total.
     */
    private long minusPrice = 0, allPriceT = 0;
    /**
     * onCreate replaces this instance with the "dpmodel" argument, which may be null; initData
     * chooses its data source on that null.
     */
    private DeliveryProductBean dpmodel = new DeliveryProductBean();
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> checkList = new ArrayList<>();

    /**
     * Dimension entries of the product; initData uses the name of the last one as the list
     * heading.
     */
    List<productModel.DetailBean.ProductPropertyDimensionOneList> productPropertyDimensionOneLists = new ArrayList<>();
    List<productModel.DetailBean.ProductFullDiscountMssgList> productFullDiscountMssgLists = new ArrayList<>();
    private int proType = 0;
    ArrayList<String> listPicture = new ArrayList<>();
    String shopId = "", marketCode;
    private String userId = "", relateOrderId;
    String saleNumber = "0", shopName;
    String metric = "", goodsTitle;
    /**
     * "1" selects tier pricing. Any other value, including null when dpmodel has an empty SKU
     * list, selects per-SKU pricing.
     */
    String priceType;
    boolean isJuFlag = false;
    productModel.ProductJuNewBoBean productJuNewBoBean = new productModel.ProductJuNewBoBean();
    /**
     * VIP price of the first entry in SdiProductsPriceList, 0 when that list is empty. Clearance
     * mode ("9") multiplies the count by it, and the picture viewer shows it for every SKU when it
     * is positive.
     */
    long vipPriceLong = 0L;
    /**
     * Host activity. It owns the shared SKU list, the df_Count map, the picture viewer and the
     * result sent on confirm.
     */
    ImageDetailOnlySpecinfoShowActivity gdv;
    private int unitConversion = 1;// 单位换算
    /**
     * True only when both the order-stock instruction and the unit conversion are present. Typed
     * counts are then rounded down to multiples of unitConversion.
     */
    private boolean isSaleMethodBatch;// 是否按批出售
    private String sellType = "1";
    private String TempImg;
    /**
     * True only when dpmodel had a non-empty SKU list. It switches the header, tier and freight
     * text to dpmodel data, and makes count changes also go into gdv.df_Count.
     */
    private boolean isWeightetc = false;

    /**
     * Reads the arguments before any view exists; getArguments must be non-null. The cast throws
     * ClassCastException if any other activity hosts this dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proType = getArguments().getInt("proType", 0);
        relateOrderId = getArguments().getString("relateOrderId");
        pmodel = (productModel) getArguments().getSerializable("pmodel");
        dpmodel = (DeliveryProductBean) getArguments().getSerializable("dpmodel");
        gdv = ((ImageDetailOnlySpecinfoShowActivity) getActivity());
    }


    /**
     * Runs after onCreateView, so every lookup below resolves against the cached mainview.
     * initData must run before setPriceUI, because setPriceUI reads the SKU list, priceType and
     * tier fields that initData fills.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingCartView = (LinearLayout) view.findViewById(R.id.loading_view);
        TextView textView = view.findViewById(R.id.tipTextView);
        textView.setText("数据提交中");
        image_spec_one_calcel = (ImageView) view.findViewById(R.id.image_spec_one_calcel);
        tv_spec_one_head_price = (TextView) view.findViewById(R.id.tv_spec_one_head_price);// 零售价
        tv_spec_one_top_psc = (TextView) view.findViewById(R.id.tv_spec_one_top_psc);//起购量
        tv_spec_one_top_discount = (TextView) view.findViewById(R.id.tv_spec_one_top_discount);//满减优惠
        tv_spec_one_top_freight = (TextView) view.findViewById(R.id.tv_spec_one_top_freight);//运费
        tv_spec_one_spectitle = (TextView) view.findViewById(R.id.tv_spec_one_spectitle);//规格头
        ll_spec_top_priceType_one = (LinearLayout) view.findViewById(R.id.ll_spec_top_priceType_one);
        ll_spec_top_priceType_five = (LinearLayout) view.findViewById(R.id.ll_spec_top_priceType_five);
        tv_property_layout_min_price = (TextView) view.findViewById(R.id.tv_property_layout_min_price);
        tv_property_layout_middle_price = (TextView) view.findViewById(R.id.tv_property_layout_middle_price);
        tv_property_layout_big_price = (TextView) view.findViewById(R.id.tv_property_layout_big_price);
        tv_property_layout_min_count = (TextView) view.findViewById(R.id.tv_property_layout_min_count);
        tv_property_layout_middle_count = (TextView) view.findViewById(R.id.tv_property_layout_middle_count);
        tv_property_layout_big_count = (TextView) view.findViewById(R.id.tv_property_layout_big_count);
        recy_spec_one_list = (RecyclerView) view.findViewById(R.id.recy_spec_one_list);
        tv_spec_one_layout_allnum = (TextView) view.findViewById(R.id.tv_spec_one_layout_allnum);//数量
        tv_sku_property_metric = (TextView) view.findViewById(R.id.tv_sku_property_metric);//计价单位
        tv_spec_one_layout_allprice = (TextView) view.findViewById(R.id.tv_spec_one_layout_allprice);//总价
        tv_spec_one_layout_minus_price = (TextView) view.findViewById(R.id.tv_spec_one_layout_minus_price);//优惠价
        btn_spec_one_layout_car = (Button) view.findViewById(R.id.btn_spec_one_layout_car);
        image_spec_one_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes only the dialog; no result is set and the activity stays open.
                getDialog().dismiss();
            }
        });
        // The image screen sends no cart request of its own: the counts the rows keep on its SKU
        // list go back to the product detail that opened it (bannerClickListen), whose cart
        // request sends them.
        btn_spec_one_layout_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared list goes out as a Serializable extra, so the caller gets the SKU
                // beans with the counts set in this dialog.
                gdv.setResult(Activity.RESULT_OK, new Intent().putExtra("skus", (Serializable) gdv.productPropertySkuBoListBeans));
                dismiss();
                gdv.finish();
            }
        });
        initData();
        setPriceUI();
    }

    protected void initData() {
        // Both lists are cleared first, so every initData call rebuilds the rows from the
        // arguments instead of appending to earlier ones.
        gdv.productPropertySkuBoListBeans.clear();
        productPropertyDimensionOneLists.clear();
        // A non-null dpmodel with an empty SKU list sets none of the fields in this block.
        // productmode, priceType and freightTemplateId keep their defaults, and isWeightetc stays
        // false.
        if (dpmodel != null) {
            if (dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList() != null && dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size() > 0) {
                List<DeliveryProductBean.Data.OnePieceShippingDetail.OnePieceShippingSkuList> productPropertySkuBoList = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList();
                for (int i = 0; i < productPropertySkuBoList.size(); i++) {
                    // Each shipping SKU is copied into the productModel bean type, so the adapter
                    // and the price code handle one type. The bean's price field receives the
                    // shipping SKU's VIP price.
                    productModel.DetailBean.ProductPropertySkuBoListBean temDPSB = new productModel.DetailBean.ProductPropertySkuBoListBean();
                    temDPSB.setId(productPropertySkuBoList.get(i).getId());
                    temDPSB.setProductId(productPropertySkuBoList.get(i).getProductId());
                    temDPSB.setPrice(productPropertySkuBoList.get(i).getVipPrice());
                    temDPSB.setStock(productPropertySkuBoList.get(i).getStock());
                    temDPSB.setBuyNum(productPropertySkuBoList.get(i).getBuyNum());
                    temDPSB.setPropertyNames(productPropertySkuBoList.get(i).getPropertyNames());
                    temDPSB.setPropertyValues(productPropertySkuBoList.get(i).getPropertyValues());
                    temDPSB.setPicture(productPropertySkuBoList.get(i).getPicture());
                    temDPSB.setSkuCode(productPropertySkuBoList.get(i).getSkuCode());
                    temDPSB.setSpecificationNameOne(productPropertySkuBoList.get(i).getSpecificationNameOne());
                    temDPSB.setSpecificationNameOneId(productPropertySkuBoList.get(i).getSpecificationNameOneId());
                    temDPSB.setSpecificationNameTwo(productPropertySkuBoList.get(i).getSpecificationNameTwo());
                    temDPSB.setSpecificationNameTwoId(productPropertySkuBoList.get(i).getSpecificationNameTwoId());
                    // Restores the count the activity kept for this SKU id in df_Count. A SKU with
                    // no entry keeps the new bean's default count.
                    for (Map.Entry<Long, Long> entry : gdv.df_Count.entrySet()) {
                        if (productPropertySkuBoList.get(i).getId() == entry.getKey()) {
                            temDPSB.setItemCount(entry.getValue());
                        }
                    }
                    gdv.productPropertySkuBoListBeans.add(temDPSB);
                }
                // On this path the product mode, freight template, price type and unit all come
                // from the shipping detail's product.
                productmode = dpmodel.getData().getOnePieceShippingDetail().getProduct().getProductMode();
                freightTemplateId = dpmodel.getData().getOnePieceShippingDetail().getProduct().getFreightTemplateId();
                if (dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList() != null && dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList().size() > 0) {
                    List<DeliveryProductBean.Data.OnePieceShippingDetail.ProductPropertyDimensionOneList> productPropertyDimensionOneList = dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList();
                    for (int i = 0; i < productPropertyDimensionOneList.size(); i++) {
                        productModel.DetailBean.ProductPropertyDimensionOneList temPPDO = new productModel.DetailBean.ProductPropertyDimensionOneList();
                        temPPDO.setId(productPropertyDimensionOneList.get(i).getId());
                        temPPDO.setProductId(productPropertyDimensionOneList.get(i).getProductId());
                        temPPDO.setSort(productPropertyDimensionOneList.get(i).getSort());
                        temPPDO.setSpecificationName(productPropertyDimensionOneList.get(i).getSpecificationName());
                        productPropertyDimensionOneLists.add(temPPDO);
                    }
                }
                priceType = dpmodel.getData().getOnePieceShippingDetail().getProduct().getPriceType();
                metric = dpmodel.getData().getOnePieceShippingDetail().getProduct().getMetric();
                // Set last, and only when the shipping SKU list was non-empty.
                isWeightetc = true;
            }
        } else {
            // Without dpmodel every product field comes from pmodel.
            productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
            freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
            // These are the productModel's own bean objects, so counts set in this dialog are
            // written onto them as well.
            gdv.productPropertySkuBoListBeans.addAll(pmodel.getDetail().getProductPropertySkuBoList());
            // The list reference itself is kept and may be null; the per-SKU branch checks it
            // before reading the discount.
            productFullDiscountMssgLists = pmodel.getDetail().getProductFullDiscountMssgList();
            productPropertyDimensionOneLists.addAll(pmodel.getDetail().getProductPropertyDimensionOneList());
            priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
            metric = pmodel.getDetail().getProductDetailVO().getMetric();
        }
        // These reads run on both paths, so pmodel must carry a detail and a product VO even when
        // dpmodel supplies the SKUs.
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();
        DetailproductId = String.valueOf(pmodel.getDetail().getProductDetailVO().getId());
        userId = pmodel.getDetail().getUserId();
        // The price list must be non-null. When it is empty, priceNum and vipPriceLong stay 0.
        if (pmodel.getDetail().getSdiProductsPriceList().size() > 0) {
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
            vipPriceLong = pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice();
        }
        // Shop fields are filled only when both the shop info and the shop are present.
        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            shopId = pmodel.getShopinfo().getShop().getShopId();
            shopName = pmodel.getShopinfo().getShop().getShopName();
            marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());
        }
        sellType = pmodel.getSellType();
        goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();
        isJuFlag = pmodel.isJuFlag();
        productJuNewBoBean = pmodel.getProductJuNewBo();
        // Batch selling needs both values. A non-numeric conversion falls back to 1, so steps and
        // rounding still work. Example: "6" makes each +/- step 6 and forces typed counts to
        // multiples of 6.
        if (pmodel.getOrderStockInstruction() == null || pmodel.getUnitConversion() == null) {
            isSaleMethodBatch = false;
            unitConversion = 1;
        } else {
            isSaleMethodBatch = true;
            if (MyString.isNumeric(pmodel.getUnitConversion())) {
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());
            } else {
                unitConversion = 1;
            }
        }
        // The picture list starts with the product's main image, followed by each gallery image,
        // each passed through MyString.toSelecctImagPath.
        String tempFirstImg = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture3());
        listPicture.add(tempFirstImg); // 图片集
        for (productModel.DetailBean.SdiProductsPicListBean data : pmodel.getDetail().getSdiProductsPicList()) {
            String temp = MyString.toSelecctImagPath(data.getPicture3());
            listPicture.add(temp);
        }
        recy_spec_one_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data. setNewData later hands it the shared SKU list itself,
        // so the adapter rows and the activity's list are the same objects.
        specOneNumAdapter = new SpecOneNumAdapter(R.layout.alterdialog_sku_specivity_one_item, null);
        recy_spec_one_list.setAdapter(specOneNumAdapter);

        //规格组合下的文字显示部分
        if ("1".equals(priceType)) {
            // Tier mode: the tier block replaces the head price, and the product mode decides how
            // many tier rows are visible.
            ll_spec_top_priceType_one.setVisibility(View.VISIBLE);
            ll_spec_top_priceType_five.setVisibility(View.GONE);
            tv_spec_one_head_price.setVisibility(View.GONE);
            if ("1".equals(productmode)) {
                // A Ju product takes its start number and price from the Ju bean, whose price
                // string must parse as a long. Otherwise the product VO supplies them.
                if (isJuFlag && productJuNewBoBean != null) {
                    startNumber0 = pmodel.getProductJuNewBo().getStartNum();
                    conferPrice0 = Long.parseLong(pmodel.getProductJuNewBo().getPrice());
                } else {
                    startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                    conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                }
                tv_property_layout_min_count.setText("≥" + startNumber0);
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.GONE);
                tv_property_layout_middle_price.setVisibility(View.GONE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            } else if ("9".equals(productmode)) {//清仓
                conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                // Clearance layout: the first row shows the sell price with an empty count, and
                // the middle row carries the start number next to the clearance price from
                // vipPriceLong.
                tv_property_layout_middle_count.setText("≥" + startNumber0);
                tv_property_layout_min_count.setText("");
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                tv_property_layout_middle_price.setText("清仓价" + setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            } else {//普通的
                // Tiers come from SdiProductsPriceList only when the list is non-empty and the
                // dialog is not on the dpmodel path.
                if (priceNum > 0 && !isWeightetc) {//阶梯价格
                    if (priceNum == 3) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                        startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                        conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();
                        startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                        conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();
                        // Each range ends one below the next tier's start. Example: start numbers
                        // 100, 50, 10 at indexes 0 to 2 give "10-49", "50-99" and "≥100".
                        tv_property_layout_min_count.setText(startNumber2 + "-" + (startNumber1 - 1));
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                        tv_property_layout_middle_count.setText(startNumber1 + "-" + (startNumber0 - 1));
                        tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                        tv_property_layout_big_count.setText("≥" + startNumber0);
                        tv_property_layout_big_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                        tv_property_layout_big_count.setVisibility(View.VISIBLE);
                        tv_property_layout_big_price.setVisibility(View.VISIBLE);
                    } else if (priceNum == 2) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                        startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                        conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();
                        // Example: start numbers 50 and 10 give "10-49" on the first row and "≥50"
                        // on the second.
                        tv_property_layout_min_count.setText(startNumber1 + "-" + (startNumber0 - 1));
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                        tv_property_layout_middle_count.setText("≥" + startNumber0);
                        tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                        tv_property_layout_big_count.setVisibility(View.GONE);
                        tv_property_layout_big_price.setVisibility(View.GONE);
                    } else if (priceNum == 1) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                        tv_property_layout_min_count.setText("≥" + startNumber0);
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.GONE);
                        tv_property_layout_middle_price.setVisibility(View.GONE);
                        tv_property_layout_big_count.setVisibility(View.GONE);
                        tv_property_layout_big_price.setVisibility(View.GONE);
                    } else {
                        // Reached when priceNum is above 3; the product's own start number and
                        // sell price then form one tier.
                        startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                        conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                        tv_property_layout_min_count.setText("≥" + startNumber0);
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.GONE);
                        tv_property_layout_middle_price.setVisibility(View.GONE);
                        tv_property_layout_big_count.setVisibility(View.GONE);
                        tv_property_layout_big_price.setVisibility(View.GONE);
                    }
                } else {
                    // This branch also runs for the dpmodel path, where the single tier comes from
                    // dpmodel's begin number and sell price; otherwise it comes from the product's.
                    if (isWeightetc) {
                        startNumber0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
                        conferPrice0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice();
                    } else {
                        startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                        conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                    }
                    tv_property_layout_min_count.setText("≥" + startNumber0);
                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.GONE);
                    tv_property_layout_middle_price.setVisibility(View.GONE);
                    tv_property_layout_big_count.setVisibility(View.GONE);
                    tv_property_layout_big_price.setVisibility(View.GONE);
                }
            }
        } else {
            // Per-SKU mode: the head price range shows, and the discount and freight lines depend
            // on the product.
            ll_spec_top_priceType_one.setVisibility(View.GONE);
            ll_spec_top_priceType_five.setVisibility(View.VISIBLE);
            tv_spec_one_head_price.setVisibility(View.VISIBLE);
            if (productFullDiscountMssgLists != null) {
                // On the dpmodel path the rule is cleared. Otherwise each pass overwrites both
                // values, so only the last entry of the discount list takes effect.
                if (isWeightetc) {
                    fullStock = "";
                    fullDiscount = "";
                } else {
                    for (int i = 0; i < productFullDiscountMssgLists.size(); i++) {
                        fullStock = productFullDiscountMssgLists.get(i).getStock();
                        fullDiscount = productFullDiscountMssgLists.get(i).getDiscount();
                    }
                }
                if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
                    tv_spec_one_top_discount.setVisibility(View.VISIBLE);
                    // Shown as the threshold, the unit, then the discount passed through
                    // AmountUtils.newChangeF2Y, followed by "折".
                    tv_spec_one_top_discount.setText(fullStock + metric + AmountUtils.newChangeF2Y(fullDiscount) + "折");
                } else {
                    tv_spec_one_top_discount.setVisibility(View.GONE);
                }
            } else {
                tv_spec_one_top_discount.setVisibility(View.GONE);
            }
            if (1 == freightTemplateId) {
                tv_spec_one_top_freight.setVisibility(View.VISIBLE);
                // The restricted-region note is added only on the dpmodel path, and only when that
                // text is non-empty.
                if (isWeightetc && !TextUtils.isEmpty(dpmodel.getData().getNonSellingRegions())) {
                    tv_spec_one_top_freight.setText("免运费(限售区域：" + dpmodel.getData().getNonSellingRegions() + ")");
                } else {
                    tv_spec_one_top_freight.setText("免运费");
                }
            } else {
                tv_spec_one_top_freight.setVisibility(View.GONE);
            }
        }
        // The heading is the name of the last dimension, or "规格" when there are none.
        if (productPropertyDimensionOneLists != null) {
            String temdimension = "规格";
            for (int i = 0; i < productPropertyDimensionOneLists.size(); i++) {
                temdimension = productPropertyDimensionOneLists.get(i).getSpecificationName();
            }
            tv_spec_one_spectitle.setText(temdimension);
        }
        String stockInstruction = "";
        if (isSaleMethodBatch) {//按批出售
            // Bracketed batch instruction, appended to the start-quantity line below.
            stockInstruction = "(" + pmodel.getOrderStockInstruction() + ")";
        }
        tv_sku_property_metric.setText(metric);
        if (gdv.productPropertySkuBoListBeans != null) {
            // Built from each SKU's price field, which on the dpmodel path holds the shipping VIP
            // price copied in above.
            List<Long> priceList = new ArrayList<>();
            for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                priceList.add(gdv.productPropertySkuBoListBeans.get(i).getPrice());
            }
            // An empty SKU list shows no price, because Collections.min throws on an empty
            // list. When min and max are equal, one price is shown instead of a range.
            if (priceList.isEmpty()) {
                tv_spec_one_head_price.setText("");
            } else if (Collections.min(priceList) == Collections.max(priceList)) {
                tv_spec_one_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Collections.min(priceList)));
            } else {
                tv_spec_one_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Collections.min(priceList)) + "~" + AmountUtils.changeF2Y(Collections.max(priceList)));
            }
            if (isWeightetc) {
                // Start quantity comes from the dpmodel begin number on that path, and from the
                // product start number otherwise. It is followed by the unit, "起购" and the batch
                // note.
                tv_spec_one_top_psc.setText(dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber() + metric + "起购" + stockInstruction);
            } else {
                tv_spec_one_top_psc.setText(pmodel.getDetail().getProductDetailVO().getStartNumber() + metric + "起购" + stockInstruction);
            }
            recy_spec_one_list.setVisibility(View.VISIBLE);
            specOneNumAdapter.setNewData(gdv.productPropertySkuBoListBeans);
        } else {
            recy_spec_one_list.setVisibility(View.GONE);
        }
        // Added once per initData call. BaseQuickAdapter delivers here the clicks on the two
        // stepper buttons that convert registers with addOnClickListener.
        recy_spec_one_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                final EditText editText = (EditText) adapter.getViewByPosition(recy_spec_one_list, position, R.id.edit_sku_spec_one_count);
                // If the count field had focus, clearing it runs the focus listener in convert.
                // That listener validates the typed text and stores it before this step reads the
                // field.
                editText.clearFocus();
                switch (view.getId()) {
                    case R.id.btn_sku_spec_one_num_item_add:
                        // Adds one unitConversion step. The step is refused when the new count
                        // would pass the SKU's stock. Example: text "12", unitConversion 6 and
                        // stock 15 give 18, so the field stays 12 and a toast shows.
                        long maxCount = Long.valueOf(editText.getText().toString()) + unitConversion;
                        long allCount = 0;
                        if (maxCount > gdv.productPropertySkuBoListBeans.get(position).getStock()) {
                            editText.setText(editText.getText().toString());
                            // A refused step keeps the total as it is, reading it back from the
                            // count label.
                            allCount = Long.valueOf(tv_spec_one_layout_allnum.getText().toString());
                            DefaultToast.shortToast(getActivity(), "库存不足最小起购量，请联系商家");
                        } else {
                            editText.setText("" + maxCount);
                            allCount = Long.valueOf(tv_spec_one_layout_allnum.getText().toString()) + unitConversion;
                            // Unit price for the step: the list price, replaced by the VIP price
                            // only when usesVipPrice holds and that price is numeric and positive.
                            long allUnitPrice = Long.valueOf(gdv.productPropertySkuBoListBeans.get(position).getPrice());
                            if (usesVipPrice() && MyString.isNumeric(gdv.productPropertySkuBoListBeans.get(position).getVipPrice())) {
                                long tempprice = Long.valueOf(gdv.productPropertySkuBoListBeans.get(position).getVipPrice());
                                if (tempprice > 0) {
                                    allUnitPrice = tempprice;
                                }
                            }
                            // allPriceT is a running total changed by one step per click rather
                            // than recomputed. It prefers a positive numeric VIP price over the
                            // list price where getAllPrice applies the VIP price.
                            allPriceT += unitConversion * allUnitPrice;
                            tv_spec_one_layout_allnum.setText("" + allCount);
                        }
                        // The bean gets the new count from the field. On the dpmodel path the
                        // count is also stored in df_Count under the SKU id, so a later initData
                        // can restore it.
                        if (MyString.isNumeric(editText.getText().toString())) {
                            if (isWeightetc) {
                                gdv.df_Count.put(gdv.productPropertySkuBoListBeans.get(position).getId(), Long.parseLong(editText.getText().toString()));
                            }
                            gdv.productPropertySkuBoListBeans.get(position).setItemCount(Long.parseLong(editText.getText().toString()));
                        }
                        // Tier mode re-prices from the summed counts. Per-SKU mode shows
                        // allPriceT, or the discounted total once the threshold is reached.
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            if (TextUtils.isEmpty(fullStock) || TextUtils.isEmpty(fullDiscount)) {
                                tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                            } else {
                                // The discounted total is recomputed over all SKUs. Each line is
                                // count times unit price times fullDiscount/1000, formatted to one
                                // decimal and rounded. Example: fullDiscount "900" and one SKU
                                // with 3 at 1250 give 3375; with allPriceT 3750 the saving is 375.
                                if (allCount >= Long.parseLong(fullStock)) {
                                    long avgPrice = 0;
                                    for (int jj = 0; jj < gdv.productPropertySkuBoListBeans.size(); jj++) {
                                        Double zhe = Double.parseDouble(fullDiscount) / 1000;//折扣
                                        avgPrice += Math.round(Double.parseDouble(new DecimalFormat("0.0").format(gdv.productPropertySkuBoListBeans.get(jj).getItemCount() * getUnitPrice(gdv.productPropertySkuBoListBeans.get(jj)) * zhe)));
                                    }
                                    // When the saving is zero or negative the label is hidden, but
                                    // its text is still updated.
                                    minusPrice = allPriceT - avgPrice;
                                    if (0 < minusPrice) {
                                        tv_spec_one_layout_minus_price.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    }
                                    tv_spec_one_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(avgPrice));
                                }else{
                                    tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                                }
                            }
                        }
                        // A change duration of 0 turns off the change animation, so rebinding the
                        // row through notifyItemChanged redraws its count without a fade.
                        recy_spec_one_list.getItemAnimator().setChangeDuration(0);
                        specOneNumAdapter.notifyItemChanged(position);
                        break;
                    case R.id.btn_sku_spec_one_num_item_del:
                        // Below zero the field is reset to "0" and the handler leaves the switch
                        // at once, so no count, total or price is updated. Example: text "3" with
                        // unitConversion 6 gives -3 and takes this path.
                        long lessCount = Long.valueOf(editText.getText().toString()) - unitConversion;
                        long allNumCount = 0;
                        if (lessCount < 0) {
                            editText.setText("0");
                            break;
                        } else {
                            editText.setText("" + lessCount);
                            // The running count and allPriceT go down by exactly one step,
                            // mirroring the add case.
                            allNumCount = Long.valueOf(tv_spec_one_layout_allnum.getText().toString()) - unitConversion;
                            long allUnitPrice = Long.valueOf(gdv.productPropertySkuBoListBeans.get(position).getPrice());
                            if (usesVipPrice() && MyString.isNumeric(gdv.productPropertySkuBoListBeans.get(position).getVipPrice())) {
                                long tempprice = Long.valueOf(gdv.productPropertySkuBoListBeans.get(position).getVipPrice());
                                if (tempprice > 0) {
                                    allUnitPrice = tempprice;
                                }
                            }
                            allPriceT -= unitConversion * allUnitPrice;
                            tv_spec_one_layout_allnum.setText("" + allNumCount);
                        }
                        if (MyString.isNumeric(editText.getText().toString())) {
                            if (isWeightetc) {
                                gdv.df_Count.put(gdv.productPropertySkuBoListBeans.get(position).getId(), Long.parseLong(editText.getText().toString()));
                            }
                            gdv.productPropertySkuBoListBeans.get(position).setItemCount(Long.parseLong(editText.getText().toString()));
                        }
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            if (TextUtils.isEmpty(fullStock) || TextUtils.isEmpty(fullDiscount)) {
                                tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                            } else {
                                if (allNumCount >= Long.parseLong(fullStock)) {
                                    long avgPrice = 0;
                                    for (int jj = 0; jj < gdv.productPropertySkuBoListBeans.size(); jj++) {
                                        Double zhe = Double.parseDouble(fullDiscount) / 1000;//折扣
                                        avgPrice += Math.round(Double.parseDouble(new DecimalFormat("0.0").format(gdv.productPropertySkuBoListBeans.get(jj).getItemCount() * getUnitPrice(gdv.productPropertySkuBoListBeans.get(jj)) * zhe)));
                                    }
                                    minusPrice = allPriceT - avgPrice;
                                    if (0 < minusPrice) {
                                        tv_spec_one_layout_minus_price.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    }
                                    tv_spec_one_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(avgPrice));
                                }else{
                                    tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                                }
                            }
                        }
                        recy_spec_one_list.getItemAnimator().setChangeDuration(0);
                        specOneNumAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only while mainview is null.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.alterdialog_specification_one_layout, container, false);
        }
        // When the soft keyboard hides, focus is requested for the root view. If that takes focus
        // from a count field, the field's listener in convert commits the typed value.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                mainview.requestFocus();
            }
        });
        // Read here so that onStart, which runs later, can size the window.
        height_screen = ScreenUtils.getScreenHeight(x.app());
        return mainview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 获得总的数量
     */
    private long getAllCount() {
        // Sums itemCount over the shared SKU list. Every price path calls it, so it reflects the
        // counts the handlers last wrote.
        long allCoumt = 0;
        for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
            allCoumt += gdv.productPropertySkuBoListBeans.get(i).getItemCount();
        }
        return allCoumt;
    }

    /**
     * 获得总的价格
     */
    private long getAllPrice() {
        // Uses the numeric VIP price, even 0, when the buyer and mode qualify as in usesVipPrice,
        // and the list price otherwise. Example: counts 2 and 1 at 500 and 800 give 1800.
        long allPrice = 0;
        for (int i = 0, count = gdv.productPropertySkuBoListBeans.size(); i < count; i++) {
            long tem = Long.valueOf(gdv.productPropertySkuBoListBeans.get(i).getPrice());
            if (("VIP会员".equals(User.buyervip) && "5".equals(productmode)) || "9".equals(productmode)) {
                if (MyString.isNumeric(gdv.productPropertySkuBoListBeans.get(i).getVipPrice())) {
                    tem = Long.valueOf(gdv.productPropertySkuBoListBeans.get(i).getVipPrice());
                }
            }
            allPrice += gdv.productPropertySkuBoListBeans.get(i).getItemCount() * tem;
        }
        return allPrice;
    }

    /**
     * True for a buyer whose User.buyervip is "VIP会员" on a mode "5" product, and for any buyer on
     * a clearance ("9") product. The static field is read on each call.
     */
    private boolean usesVipPrice() {
        return ("VIP会员".equals(User.buyervip) && "5".equals(productmode)) || "9".equals(productmode);
    }

    /**
     * Per-SKU price used in the discount sums. It makes the same choice as getAllPrice, so a
     * numeric VIP price of 0 is also used.
     */
    private long getUnitPrice(productModel.DetailBean.ProductPropertySkuBoListBean bean) {
        if (usesVipPrice() && MyString.isNumeric(bean.getVipPrice())) {
            return Long.valueOf(bean.getVipPrice());
        }
        return bean.getPrice();
    }

    /**
     * 设置价格UI
     */
    private void setPriceUI() {
        // The count label is set first, because the +/- handlers later parse it as the running
        // total.
        tv_spec_one_layout_allnum.setText("" + getAllCount());
        if ("1".equals(priceType)) {
            setPriceTypeOneUI();
        } else {
            // Resets allPriceT from the counts, which gives the baseline the +/- handlers adjust.
            // fullStock must parse as a long once both rule values are set.
            allPriceT = getAllPrice();
            if (TextUtils.isEmpty(fullStock) || TextUtils.isEmpty(fullDiscount)) {
                tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
            } else {
                if (getAllCount() >= Long.parseLong(fullStock)) {
                    long avgPrice = 0;
                    for (int jj = 0; jj < gdv.productPropertySkuBoListBeans.size(); jj++) {
                        Double zhe = Double.parseDouble(fullDiscount) / 1000;//折扣
                        avgPrice += Math.round(Double.parseDouble(new DecimalFormat("0.0").format(gdv.productPropertySkuBoListBeans.get(jj).getItemCount() * getUnitPrice(gdv.productPropertySkuBoListBeans.get(jj)) * zhe)));
                    }
                    minusPrice = allPriceT - avgPrice;
                    if (0 < minusPrice) {
                        tv_spec_one_layout_minus_price.setVisibility(View.VISIBLE);
                    } else {
                        tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                    }
                    tv_spec_one_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(avgPrice));
                }else{
                    tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                }
            }
        }
    }

    /**
     * priceType为"1"时按商品模式和阶梯价格显示总价
     */
    private void setPriceTypeOneUI() {
        // The total is the summed count of all SKUs times one price, so mixed SKUs share a tier.
        // Mode "1" uses conferPrice0, and mode "9" uses vipPriceLong.
        if ("1".equals(productmode)) {
            tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
        } else if ("9".equals(productmode)) {
            tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * vipPriceLong))));
        } else {
            if (priceNum > 0 && !isWeightetc) {
                if (priceNum == 3) {
                    // Example: start numbers 100, 50, 10 with prices 800, 900, 1000 at indexes 0
                    // to 2. A count of 60 highlights the middle price and gives 60 × 900 = 54000
                    // before changeF2Y. Below 10 nothing is highlighted, but the smallest tier's
                    // price still applies.
                    if (getAllCount() < startNumber2) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice2))));
                    } else if (getAllCount() >= startNumber2 && getAllCount() < startNumber1) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice2))));
                    } else if (getAllCount() >= startNumber1 && getAllCount() < startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                    } else if (getAllCount() >= startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_big_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    }
                } else if (priceNum == 2) {
                    // Two tiers: below the smaller start number nothing is highlighted, and
                    // conferPrice1 is still charged.
                    if (getAllCount() < startNumber1) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                    } else if (getAllCount() >= startNumber1 && getAllCount() < startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                    } else if (getAllCount() >= startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    }
                } else {
                    // One tier, or more than three: the price is the same on both sides, and only
                    // the highlight changes when the count reaches startNumber0.
                    if (getAllCount() < startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    } else if (getAllCount() >= startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    }
                }
            } else {
                // dpmodel path, or no price list: a single tier with the same highlight rule.
                if (getAllCount() < startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                    tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                } else if (getAllCount() >= startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                    tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                }
            }
        }
    }

    /**
     * 设置￥符号小一号的Textview
     */
    private SpannableString setMoneyIconSize(String price) {
        // The span covers only index 0, the ¥ sign, at 0.6 of the text size, so the price digits
        // keep their full size.
        SpannableString sp = new SpannableString("¥" + price);
        //小一号的字体
        RelativeSizeSpan rss = new RelativeSizeSpan(0.6f);
        sp.setSpan(rss, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public void onStart() {
        // Window size and placement are set before super.onStart, which shows the dialog. Example:
        // a 2000-pixel screen height gives a 1600-pixel dialog at full width.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height_screen * 4 / 5;
        getDialog().getWindow().setAttributes(params);

        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_pop_push);
        // ADJUST_PAN makes the window pan rather than resize when the keyboard opens over a count
        // field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        super.onStart();
    }

    /**
     * 多选加减商品数量适配器
     */
    private class SpecOneNumAdapter extends BaseQuickAdapter<productModel.DetailBean.ProductPropertySkuBoListBean, BaseViewHolder> {
        public SpecOneNumAdapter(int layoutResId, List<productModel.DetailBean.ProductPropertySkuBoListBean> data) {
            super(layoutResId, data);
        }

        /**
         * Called on each bind and again after notifyItemChanged. Because rows are reused, the
         * strike-through, the VIP label and the focus listener are reset or replaced on every
         * call.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final productModel.DetailBean.ProductPropertySkuBoListBean item) {
            ImageView imageView = helper.getView(R.id.iv_sku_spec_one_pic);
            // A picture string longer than four characters shows the thumbnail and makes it open
            // the viewer; otherwise the image is hidden.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(MyString.getGlideUrl(item.getPicture()))
                        .fitCenter()
                        .placeholder(R.drawable.default_pic_loading)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds parallel lists over SKUs with a non-empty picture. showPosition
                        // is the clicked SKU's index within those, so the viewer opens on it.
                        // Example: pictures on SKUs 0, 2 and 3 and a click on SKU 2 give
                        // showPosition 1.
                        ArrayList<String> imageUrl = new ArrayList<>();//带图片的集合
                        ArrayList<String> imageName = new ArrayList<>();//带图片规格名称的集合
                        ArrayList<String> imagePrice = new ArrayList<>();//带图片规格价格的集合
                        String resultPriceCntainsQi = "";
                        String qiSpeName = "";
                        int showPosition = 0;
                        int curr = 0;
                        int num = specOneNumAdapter.getData().size();
                        for (int i = 0; i < num; i++) {
                            if (!TextUtils.isEmpty(specOneNumAdapter.getData().get(i).getPicture())) {
                                long tempPriceNum = specOneNumAdapter.getData().get(i).getPrice();
                                // Tier mode shows conferPrice0 for every SKU, and a positive
                                // vipPriceLong overrides both that and the SKU price.
                                if ("1".equals(priceType)) {
                                    tempPriceNum = conferPrice0;
                                }
                                if (vipPriceLong > 0) {
                                    tempPriceNum = vipPriceLong;
                                }
                                // Matching is by propertyValues text; if two SKUs share it, the
                                // later one sets the position and title.
                                if (item.getPropertyValues().equals(specOneNumAdapter.getData().get(i).getPropertyValues())) {
                                    showPosition = curr;
                                    resultPriceCntainsQi = gdv.getResultPriceCntainsQi(tempPriceNum);
                                    qiSpeName = String.format("%s", specOneNumAdapter.getData().get(i).getPropertyValues());
                                }
                                imageUrl.add(specOneNumAdapter.getData().get(i).getPicture());
                                imageName.add(specOneNumAdapter.getData().get(i).getPropertyValues());
                                imagePrice.add(gdv.getResultPriceCntainsQi(tempPriceNum));
                                curr++;
                            }
                        }
                        gdv.targetPropertyImageShow(showPosition, imageUrl, imageName, qiSpeName, imagePrice, resultPriceCntainsQi);
                    }
                });
            } else {
                imageView.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_spec_one_sku_property, item.getPropertyValues());
            LinearLayout ll_sepc_one_price = helper.getView(R.id.ll_sepc_one_price);
            // In tier mode rows carry no price, since the total comes from the tier block.
            if ("1".equals(priceType)) {
                ll_sepc_one_price.setVisibility(View.GONE);
            } else {
                ll_sepc_one_price.setVisibility(View.VISIBLE);
            }
            TextView tv_sku_spec_one_price = helper.getView(R.id.tv_sku_spec_one_price);
            TextView tv_spec_one_sku_vip_price = helper.getView(R.id.tv_spec_one_sku_vip_price);
            tv_sku_spec_one_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(item.getPrice()));
            // The strike-through bit is cleared first, because a reused row may carry it from
            // another SKU.
            tv_sku_spec_one_price.getPaint().setFlags(tv_sku_spec_one_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_spec_one_sku_vip_price.setVisibility(View.GONE);
            // A positive numeric VIP price strikes through the list price and shows a second
            // label, prefixed by product mode: "VIP:" for "5", "清仓价:" for "9", none otherwise.
            if (MyString.isNumeric(item.getVipPrice())) {
                long VipPrice = Long.valueOf(item.getVipPrice());
                if (VipPrice > 0) {
                    tv_sku_spec_one_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_spec_one_sku_vip_price.setVisibility(View.VISIBLE);
                    if ("5".equals(productmode)) {
                        tv_spec_one_sku_vip_price.setText("VIP:" + getString(R.string.rmb) + AmountUtils.changeF2Y(VipPrice));
                    } else if ("9".equals(productmode)) {
                        tv_spec_one_sku_vip_price.setText("清仓价:" + getString(R.string.rmb) + AmountUtils.changeF2Y(VipPrice));
                    } else {
                        tv_spec_one_sku_vip_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(VipPrice));
                    }
                }
            }
            helper.setText(R.id.tv_sku_spec_one_stock, "库存 " + item.getStock());
            // BaseViewHolder.setGone takes a visible flag (true shows, false hides). Zero or
            // negative stock therefore shows the out-of-stock label and hides the stepper.
            if (item.getStock() <= 0) {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, true);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, false);
            } else {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, false);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, true);
            }
            // Registers both stepper buttons so their clicks reach the onItemChildClick listener
            // set up in initData.
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_del);
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_add);
            final EditText ed_text = helper.getView(R.id.edit_sku_spec_one_count);
            // The field shows the bean's count, so a rebind after a +/- step displays the stored
            // value.
            ed_text.setText("" + item.getItemCount());

            //控制库存
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (isAdded() && !b) {
                        if (ed_text.getText().toString().length() == 0) {
                            DefaultToast.shortToast(getActivity(), "输入不能为空");
                            ed_text.setText("0");
                        }
                        if (Long.valueOf(ed_text.getText().toString()) > item.getStock()) {
                            DefaultToast.shortToast(getActivity(), "不能超过最大数量" + item.getStock());
                            ed_text.setText("" + item.getStock());
                        }
                        if (isSaleMethodBatch) {
                            // Example: unitConversion 6 and a typed 20 leave remainder 2, so the
                            // field becomes 18. Rounding runs after the stock clamp, so the result
                            // never exceeds stock.
                            long r = Long.valueOf(ed_text.getText().toString()) % unitConversion;
                            if (r != 0) {
                                DefaultToast.shortToast(x.app(), "必须按" + unitConversion + "的倍数购买！");
                                ed_text.setText("" + (Long.valueOf(ed_text.getText().toString()) - r));
                            }
                        }
                        if (MyString.isNumeric(ed_text.getText().toString())) {
                            item.setItemCount(Long.parseLong(ed_text.getText().toString()));
                        }
                        // Unlike the +/- handlers, this path recomputes the count label and
                        // allPriceT from all beans.
                        tv_spec_one_layout_allnum.setText("" + getAllCount());
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            allPriceT = getAllPrice();
                            if (TextUtils.isEmpty(fullStock) || TextUtils.isEmpty(fullDiscount)) {
                                tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                            } else {
                                if (getAllCount() >= Long.parseLong(fullStock)) {
                                    long avgPrice = 0;
                                    for (int jj = 0; jj < gdv.productPropertySkuBoListBeans.size(); jj++) {
                                        Double zhe = Double.parseDouble(fullDiscount) / 1000;//折扣
                                        avgPrice += Math.round(Double.parseDouble(new DecimalFormat("0.0").format(gdv.productPropertySkuBoListBeans.get(jj).getItemCount() * getUnitPrice(gdv.productPropertySkuBoListBeans.get(jj)) * zhe)));
                                    }
                                    minusPrice = allPriceT - avgPrice;
                                    if (0 < minusPrice) {
                                        tv_spec_one_layout_minus_price.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    }
                                    tv_spec_one_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(avgPrice));
                                }else{
                                    tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

}
