/*
 * Shows a dialog pinned to the bottom of the screen where the buyer sets a count for each SKU of a
 * product along one specification dimension, then hands those counts to the host detail activity.
 * The SKU rows are the host's own productPropertySkuBoListBeans list. initData refills that list
 * from a one-piece-shipping DeliveryProductBean when one with SKUs is passed, and otherwise from
 * the productModel. The row steppers, the count field's focus handler and the totals all read and
 * write itemCount in that shared list. Totals follow ladder pricing when priceType is "1", and
 * per-SKU prices with an optional threshold discount otherwise. onCreateView sets the screen
 * height that onStart uses, and onViewCreated must run initData before setPriceUI.
 */
package com.jallatix.goodsstore;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * The dialog keeps the pricing state in its own fields: tiers, discount offer and running totals.
 * The SKU rows and the saved per-SKU counts belong to the host activity, so counts edited here
 * stay in the host's list after the dialog closes.
 */
public class AlterSpecificationOneDialog extends DialogFragment {

    /**
     * Screen height read in onCreateView. onStart sizes the window to four fifths of it, so 2000
     * px gives 1600.
     */
    private int height_screen;
    private View mainview;

    private ImageView image_spec_one_calcel;
    private TextView tv_spec_one_head_price, tv_spec_one_top_psc, tv_spec_one_top_discount, tv_spec_one_top_freight, tv_spec_one_spectitle;
    private LinearLayout ll_spec_top_priceType_one, ll_spec_top_priceType_five;
    private TextView tv_property_layout_min_price, tv_property_layout_middle_price, tv_property_layout_big_price;
    private TextView tv_property_layout_min_count, tv_property_layout_middle_count, tv_property_layout_big_count;
    private TextView tv_property_sale_method_info_tv;
    private RecyclerView recy_spec_one_list;

    private TextView tv_spec_one_layout_allnum, tv_spec_one_layout_allprice, tv_spec_one_layout_minus_price;
    private TextView tv_sku_property_metric;
    private Button btn_spec_one_layout_car;
    SpecOneNumAdapter specOneNumAdapter;
    /**
     * Ladder thresholds for priceType "1", read by index from getSdiProductsPriceList. Index 0
     * holds the highest start number and index 2 the lowest: start numbers 100, 50 and 10 give
     * rows for 10 and up, 50 to 99, and 100 or more.
     */
    long startNumber0, startNumber1, startNumber2;
    /**
     * Prices paired with startNumber0..2 by index. setPriceTypeOneUI prices the whole count at the
     * one price of the tier the count reaches.
     */
    long conferPrice0, conferPrice1, conferPrice2;

    private LinearLayout loadingCartView;

    /**
     * Host activity, cast in onCreate. Its productPropertySkuBoListBeans list holds the rows this
     * dialog edits. Its df_Count map keeps counts by SKU id for the one-piece-shipping case, and
     * its skuCart receives the final selection.
     */
    Goods_Online_Detail_View gdv;
    String goodsTitle, shopName, marketCode;
    /**
     * Quantity threshold and discount value of the full-discount offer. Both stay empty when
     * priceType is "1", when the product has no offer, or in the one-piece-shipping case. Every
     * total takes its discount branch only when both are non-empty.
     */
    private String fullStock = "", fullDiscount = "";
    /**
     * Saving from the discount on the last total computed: the pre-discount allPriceT minus the
     * discounted total.
     */
    private long minusPrice = 0;
    /**
     * Running pre-discount total. setPriceUI and the focus handler recompute it with getAllPrice.
     * The step buttons only shift it by one unit price times unitConversion.
     */
    private long allPriceT = 0;
    /**
     * Replaced in onCreate by the "dpmodel" argument, which is null when that key is absent. A
     * non-null value selects the one-piece-shipping path in initData.
     */
    private DeliveryProductBean dpmodel=new DeliveryProductBean();
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> checkList = new ArrayList<>();
    List<productModel.DetailBean.ProductPropertyDimensionOneList> productPropertyDimensionOneLists = new ArrayList<>();
    List<productModel.DetailBean.ProductFullDiscountMssgList> productFullDiscountMssgLists = new ArrayList<>();
    private int proType = 0;
    int freightTemplateId;
    /**
     * Main picture first, then the gallery pictures, appended in initData. The cart button passes
     * element 0 to the host.
     */
    ArrayList<String> listPicture = new ArrayList<String>();
    String shopId = "";
    private String userId = "";
    private String productmode, relateOrderId;
    String priceType;
    /**
     * Number of ladder tiers in getSdiProductsPriceList. The tier layout handles 1, 2 and 3. Any
     * larger count falls back to the product detail's own start number and sell price.
     */
    int priceNum;
    String metric = "", saleNumber = "0";
    public String DetailproductId;
    boolean isJuFlag = false;
    productModel.ProductJuNewBoBean productJuNewBoBean = new productModel.ProductJuNewBoBean();

    /**
     * Price from the first ladder entry, or 0 when that list is empty. Mode "9" ladder totals
     * multiply by it. When it is above 0 it replaces every price passed to the picture viewer.
     */
    long vipPriceLong = 0;

    private boolean isSaleMethodBatch;//是否有售卖方式限制
    private int unitConversion = 1;//购买数量须为其倍数
    private String sellType = "1";
    /**
     * True only when dpmodel was passed with a non-empty SKU list. It turns off the multi-tier
     * layout and the discount, and makes every count change also write to the host's df_Count by
     * SKU id.
     */
    private boolean isWeightetc = false;
    private String TempImg;

    private productModel pmodel;

    /**
     * The arguments bundle must be present, since getArguments() is dereferenced directly; proType
     * defaults to 0 and is later passed to skuCart. The host activity is cast here, so the dialog
     * must be shown from a Goods_Online_Detail_View.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proType = getArguments().getInt("proType", 0);
        relateOrderId = getArguments().getString("relateOrderId");
        pmodel = (productModel) getArguments().getSerializable("pmodel");
        dpmodel = (DeliveryProductBean) getArguments().getSerializable("dpmodel");

        gdv = (Goods_Online_Detail_View) getActivity();
    }

    /**
     * Binds every view, wires the close and cart buttons, then runs initData before setPriceUI.
     * setPriceUI reads the SKU list, priceType, productmode and the discount fields that initData
     * fills, so the reverse order would total whatever the host list held before.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingCartView = view.findViewById(R.id.loading_view);
        ((TextView) view.findViewById(R.id.tipTextView)).setText("数据提交中");

        image_spec_one_calcel = view.findViewById(R.id.image_spec_one_calcel);
        tv_spec_one_head_price = view.findViewById(R.id.tv_spec_one_head_price);
        tv_spec_one_top_psc = view.findViewById(R.id.tv_spec_one_top_psc);
        tv_spec_one_top_discount = view.findViewById(R.id.tv_spec_one_top_discount);
        tv_spec_one_top_freight = view.findViewById(R.id.tv_spec_one_top_freight);
        tv_spec_one_spectitle = view.findViewById(R.id.tv_spec_one_spectitle);

        ll_spec_top_priceType_one = view.findViewById(R.id.ll_spec_top_priceType_one);
        ll_spec_top_priceType_five = view.findViewById(R.id.ll_spec_top_priceType_five);
        tv_property_layout_min_price = view.findViewById(R.id.tv_property_layout_min_price);
        tv_property_layout_middle_price = view.findViewById(R.id.tv_property_layout_middle_price);
        tv_property_layout_big_price = view.findViewById(R.id.tv_property_layout_big_price);
        tv_property_layout_min_count = view.findViewById(R.id.tv_property_layout_min_count);
        tv_property_layout_middle_count = view.findViewById(R.id.tv_property_layout_middle_count);
        tv_property_layout_big_count = view.findViewById(R.id.tv_property_layout_big_count);
        tv_property_sale_method_info_tv = view.findViewById(R.id.tv_property_sale_method_info_tv);
        recy_spec_one_list = view.findViewById(R.id.recy_spec_one_list);

        tv_spec_one_layout_allnum = view.findViewById(R.id.tv_spec_one_layout_allnum);
        tv_sku_property_metric = view.findViewById(R.id.tv_sku_property_metric);
        tv_spec_one_layout_allprice = view.findViewById(R.id.tv_spec_one_layout_allprice);
        tv_spec_one_layout_minus_price = view.findViewById(R.id.tv_spec_one_layout_minus_price);
        btn_spec_one_layout_car = view.findViewById(R.id.btn_spec_one_layout_car);

        image_spec_one_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        btn_spec_one_layout_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counts the rows keep in the host's SKU list go to the host: to its cart
                // request, or for buy-now (proType 2) to its order confirmation.
                if (gdv.skuCart(proType, productmode, userId, getAllPrice(), listPicture.get(0))) {
                    // When skuCart returns false the dialog stays open, with the counts still in
                    // place for another try.
                    dismiss();
                }
            }
        });
        initData();
        setPriceUI();

    }

    /**
     * Fills the host's SKU list and this dialog's pricing state, lays out the price header and the
     * ladder or discount rows, then attaches the step-button listener. Both lists are cleared
     * first, so the rows come only from the source chosen here.
     */
    protected void initData() {
        gdv.productPropertySkuBoListBeans.clear();
        productPropertyDimensionOneLists.clear();
        if(dpmodel!=null){
            // The one-piece-shipping path runs only when its SKU list is non-null and non-empty.
            // With a non-null dpmodel and an empty list, nothing in this block runs, so
            // productmode, priceType and metric are not set here.
            if(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList()!=null&&dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size()>0){
                List<DeliveryProductBean.Data.OnePieceShippingDetail.OnePieceShippingSkuList> onePieceShippingSkuList=dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList();
                for (int i=0;i<onePieceShippingSkuList.size();i++){
                    // Each shipping SKU becomes a productModel SKU row, so the adapter and the
                    // totals treat both sources alike. The shipping SKU's VIP price becomes the
                    // row's base price.
                    productModel.DetailBean.ProductPropertySkuBoListBean productPropertySkuBoListBean=new productModel.DetailBean.ProductPropertySkuBoListBean();
                    productPropertySkuBoListBean.setId(onePieceShippingSkuList.get(i).getId());
                    productPropertySkuBoListBean.setProductId(onePieceShippingSkuList.get(i).getProductId());
                    productPropertySkuBoListBean.setPrice(onePieceShippingSkuList.get(i).getVipPrice());
                    productPropertySkuBoListBean.setStock(onePieceShippingSkuList.get(i).getStock());
                    productPropertySkuBoListBean.setBuyNum(onePieceShippingSkuList.get(i).getBuyNum());
                    productPropertySkuBoListBean.setPropertyNames(onePieceShippingSkuList.get(i).getPropertyNames());
                    productPropertySkuBoListBean.setPropertyValues(onePieceShippingSkuList.get(i).getPropertyValues());
                    productPropertySkuBoListBean.setPicture(onePieceShippingSkuList.get(i).getPicture());
                    productPropertySkuBoListBean.setSkuCode(onePieceShippingSkuList.get(i).getSkuCode());
                    productPropertySkuBoListBean.setSpecificationNameOne(onePieceShippingSkuList.get(i).getSpecificationNameOne());
                    productPropertySkuBoListBean.setSpecificationNameOneId(onePieceShippingSkuList.get(i).getSpecificationNameOneId());
                    productPropertySkuBoListBean.setSpecificationNameTwo(onePieceShippingSkuList.get(i).getSpecificationNameTwo());
                    productPropertySkuBoListBean.setSpecificationNameTwoId(onePieceShippingSkuList.get(i).getSpecificationNameTwoId());
                    // Restores a count saved earlier in df_Count under the same SKU id, so counts
                    // entered before reappear when the dialog is rebuilt. SKUs with no entry keep
                    // the new row's default count.
                    for (Map.Entry<Long, Long> entry : gdv.df_Count.entrySet()) {
                        if (onePieceShippingSkuList.get(i).getId() == entry.getKey().longValue()) {
                            productPropertySkuBoListBean.setItemCount(entry.getValue());
                        }
                    }
                    gdv.productPropertySkuBoListBeans.add(productPropertySkuBoListBean);
                }
                productmode =dpmodel.getData().getOnePieceShippingDetail().getProduct().getProductMode();
                freightTemplateId = dpmodel.getData().getOnePieceShippingDetail().getProduct().getFreightTemplateId();
                if(dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList()!=null&&dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList().size()>0){
                    List<DeliveryProductBean.Data.OnePieceShippingDetail.ProductPropertyDimensionOneList> productPropertyDimensionOneList=dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList();
                    for (int i=0;i<productPropertyDimensionOneList.size();i++){
                        productModel.DetailBean.ProductPropertyDimensionOneList productPropertyDimensionOneList1=new productModel.DetailBean.ProductPropertyDimensionOneList();
                        productPropertyDimensionOneList1.setId(productPropertyDimensionOneList.get(i).getId());
                        productPropertyDimensionOneList1.setProductId(productPropertyDimensionOneList.get(i).getProductId());
                        productPropertyDimensionOneList1.setSort(productPropertyDimensionOneList.get(i).getSort());
                        productPropertyDimensionOneList1.setSpecificationName(productPropertyDimensionOneList.get(i).getSpecificationName());
                        productPropertyDimensionOneLists.add(productPropertyDimensionOneList1);
                    }
                }
                priceType = dpmodel.getData().getOnePieceShippingDetail().getProduct().getPriceType();
                metric = dpmodel.getData().getOnePieceShippingDetail().getProduct().getMetric();
                // Set only after the SKU copy. Later code relies on it meaning dpmodel is
                // non-null, for example when reading getNonSellingRegions and getBeginNumber.
                isWeightetc = true;
            }
        }else{
            // Without dpmodel, the SKU rows, discount offers and dimensions come from pmodel.
            // productFullDiscountMssgLists is replaced by pmodel's list rather than filled.
            productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
            freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
            gdv.productPropertySkuBoListBeans.addAll(pmodel.getDetail().getProductPropertySkuBoList());
            productFullDiscountMssgLists = pmodel.getDetail().getProductFullDiscountMssgList();
            productPropertyDimensionOneLists.addAll(pmodel.getDetail().getProductPropertyDimensionOneList());
            priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
            metric = pmodel.getDetail().getProductDetailVO().getMetric();
        }
        // From here pmodel is read on both paths, so it must be passed even when dpmodel is.
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();
        DetailproductId = String.valueOf(pmodel.getDetail().getProductDetailVO().getId());
        userId = pmodel.getDetail().getUserId();
        // Only the list size and the first entry's VIP price are kept here. The tier values
        // themselves are read in the layout code below.
        if(pmodel.getDetail().getSdiProductsPriceList().size()>0){
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
            vipPriceLong = pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice();
        }
        if (null != pmodel.getShopinfo() && null != pmodel.getShopinfo().getShop()) {
            shopId = pmodel.getShopinfo().getShop().getShopId();
            shopName = pmodel.getShopinfo().getShop().getShopName();
            marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());
        }

        sellType = pmodel.getSellType();
        goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();
        isJuFlag = pmodel.isJuFlag();
        productJuNewBoBean = pmodel.getProductJuNewBo();
        // Batch selling applies only when both the instruction text and the conversion are
        // non-null. A non-numeric conversion falls back to 1, so counts then move by one.
        if (null != pmodel.getOrderStockInstruction() && null != pmodel.getUnitConversion()) {
            isSaleMethodBatch = true;
            if (MyString.isNumeric(pmodel.getUnitConversion())) {
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());
            } else {
                unitConversion = 1;
            }
        } else {
            isSaleMethodBatch = false;
            unitConversion = 1;
        }

        String s = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture3());
        listPicture.add(s);
        for (productModel.DetailBean.SdiProductsPicListBean bean : pmodel.getDetail().getSdiProductsPicList()) {
            String s1 = MyString.toSelecctImagPath(bean.getPicture3());
            listPicture.add(s1);
        }

        recy_spec_one_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data. setNewData below hands it the host's list once the
        // layout is ready.
        specOneNumAdapter = new SpecOneNumAdapter(R.layout.alterdialog_sku_specivity_one_item, null);
        recy_spec_one_list.setAdapter(specOneNumAdapter);

        // priceType "1" shows the ladder table and hides the per-SKU price header. Any other value
        // shows that header, plus the discount and free-freight labels when they apply.
        if ("1".equals(priceType)) {
            ll_spec_top_priceType_one.setVisibility(View.VISIBLE);
            ll_spec_top_priceType_five.setVisibility(View.GONE);
            tv_spec_one_head_price.setVisibility(View.GONE);
            // Mode "1" has a single tier. It uses the group-buy bean's start number and price when
            // isJuFlag is set and the bean exists, and the product's own values otherwise. The
            // bean's price string is parsed as a long.
            if ("1".equals(productmode)) {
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
            } else if ("9".equals(productmode)) {
                conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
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
            } else {
                // Other modes build up to three tiers from getSdiProductsPriceList. The
                // one-piece-shipping case and an empty list use a single tier instead.
                if (priceNum > 0 && !isWeightetc) {
                    if (priceNum == 3) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                        startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                        conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();
                        startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                        conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();
                        tv_property_layout_min_count.setText(startNumber2 + metric + "起购");
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                        // The middle row spans from the tier-1 threshold up to one below tier 0.
                        // With start numbers 100 and 50 it reads "50-99".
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
                        tv_property_layout_min_count.setText(startNumber1 + metric + "起购");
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
                        tv_property_layout_min_count.setText(startNumber0 + metric + "起购");
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.GONE);
                        tv_property_layout_middle_price.setVisibility(View.GONE);
                        tv_property_layout_big_count.setVisibility(View.GONE);
                        tv_property_layout_big_price.setVisibility(View.GONE);
                    } else {
                        startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                        conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                        tv_property_layout_min_count.setText(startNumber0 + metric + "起购");
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.GONE);
                        tv_property_layout_middle_price.setVisibility(View.GONE);
                        tv_property_layout_big_count.setVisibility(View.GONE);
                        tv_property_layout_big_price.setVisibility(View.GONE);
                    }
                } else {
                    // A single tier, taken from the shipping product's begin number and price when
                    // dpmodel is set, and from the product detail otherwise.
                    startNumber0 = dpmodel != null ? dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber() : Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                    conferPrice0 = dpmodel != null ? dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice() : pmodel.getDetail().getProductDetailVO().getSellPrice();
                    tv_property_layout_min_count.setText(startNumber0 + metric + "起购");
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
            ll_spec_top_priceType_one.setVisibility(View.GONE);
            ll_spec_top_priceType_five.setVisibility(View.VISIBLE);
            tv_spec_one_head_price.setVisibility(View.VISIBLE);
            if (productFullDiscountMssgLists != null) {
                // The one-piece-shipping case never shows the full discount.
                if(isWeightetc){
                    fullStock = "";
                    fullDiscount = "";
                }else{
                    // Each pass overwrites the previous one, so only the last offer in the list
                    // sets fullStock and fullDiscount.
                    for (int i = 0; i < productFullDiscountMssgLists.size(); i++) {
                        fullStock = productFullDiscountMssgLists.get(i).getStock();
                        fullDiscount = productFullDiscountMssgLists.get(i).getDiscount();
                    }
                }
                if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
                    tv_spec_one_top_discount.setVisibility(View.VISIBLE);
                    tv_spec_one_top_discount.setText(fullStock + metric + AmountUtils.newChangeF2Y(fullDiscount) + "折");
                } else {
                    tv_spec_one_top_discount.setVisibility(View.GONE);
                }
            } else {
                tv_spec_one_top_discount.setVisibility(View.GONE);
            }

            // Template id 1 shows the free-freight label. In the one-piece-shipping case, a
            // non-empty list of non-selling regions is appended to it.
            if (1 == (freightTemplateId)) {
                tv_spec_one_top_freight.setVisibility(View.VISIBLE);
                if(isWeightetc && !TextUtils.isEmpty(dpmodel.getData().getNonSellingRegions())){
                    tv_spec_one_top_freight.setText("免运费(限售区域："+dpmodel.getData().getNonSellingRegions()+")");
                }else{
                    tv_spec_one_top_freight.setText("免运费");
                }
            } else {
                tv_spec_one_top_freight.setVisibility(View.GONE);
            }
        }

        // The title becomes the last dimension's specification name, or keeps the default label
        // when the list is empty.
        if (productPropertyDimensionOneLists != null) {
            String spectitle = "规格";
            for (int i = 0; i < productPropertyDimensionOneLists.size(); i++) {
                spectitle = productPropertyDimensionOneLists.get(i).getSpecificationName();
            }
            tv_spec_one_spectitle.setText(spectitle);
        }

        String uniti = "";
        // uniti carries the sale-method instruction, after a full-width comma, onto the end of the
        // top start-quantity line.
        if (isSaleMethodBatch) {
            uniti = "，" + pmodel.getOrderStockInstruction();
            tv_property_sale_method_info_tv.setVisibility(View.VISIBLE);
            tv_property_sale_method_info_tv.setText("售卖方式：" + pmodel.getOrderStockInstruction());
        } else {
            tv_property_sale_method_info_tv.setVisibility(View.GONE);
        }

        tv_sku_property_metric.setText(metric);

        if (gdv.productPropertySkuBoListBeans != null) {
            List<Long> prices = new ArrayList<>();
            for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                prices.add(gdv.productPropertySkuBoListBeans.get(i).getPrice());
            }
            // The header shows one price when every SKU price matches, and a min~max range
            // otherwise. For example, prices 1200, 1500 and 1200 give a range from 1200 to 1500,
            // each formatted by changeF2Y.
            if (prices.isEmpty()) {
                tv_spec_one_head_price.setText("");
            } else if (Collections.min(prices).equals(Collections.max(prices))) {
                tv_spec_one_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Collections.min(prices)));
            } else {
                tv_spec_one_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Collections.min(prices)) + "~" + AmountUtils.changeF2Y(Collections.max(prices)));
            }

            // The start-quantity line uses the shipping product's begin number in the
            // one-piece-shipping case, and the detail's start number otherwise.
            if(isWeightetc){
                tv_spec_one_top_psc.setText(dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber() + metric + "起购" + uniti);
            }else{
                tv_spec_one_top_psc.setText(pmodel.getDetail().getProductDetailVO().getStartNumber() + metric + "起购" + uniti);
            }

            recy_spec_one_list.setVisibility(View.VISIBLE);
            // The click handlers index gdv.productPropertySkuBoListBeans by adapter position, so
            // the rows must appear in the same order as that list.
            specOneNumAdapter.setNewData(gdv.productPropertySkuBoListBeans);
        } else {
            recy_spec_one_list.setVisibility(View.GONE);
        }

        // Handles each row's minus and plus buttons, which the adapter registers with
        // addOnClickListener. Counts move in steps of unitConversion, and the totals are adjusted
        // in place rather than rebuilt.
        recy_spec_one_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                final EditText editText = (EditText) adapter.getViewByPosition(recy_spec_one_list, position, R.id.edit_sku_spec_one_count);
                // Clearing focus first lets the count field's focus-loss handler commit any typed
                // value before the step is read from the text.
                editText.clearFocus();
                long count = -1;
                switch (view.getId()) {
                    case R.id.btn_sku_spec_one_num_item_del:
                        count = Long.valueOf(editText.getText().toString());
                        count = count - unitConversion;
                        // Stepping below zero only resets the field to 0; itemCount, the total
                        // count and allPriceT stay as they were. For example, a field at 4 with
                        // unitConversion 6 gives -2 and shows 0.
                        if (count < 0) {
                            editText.setText("0");
                        } else {
                            editText.setText(count + "");

                            // The total count is read back from its TextView, so that view must
                            // always hold a plain number.
                            long allCount = Long.valueOf(tv_spec_one_layout_allnum.getText().toString());
                            allCount = allCount - unitConversion;
                            // Where the VIP price applies to this buyer and mode, the step price is
                            // the SKU's VIP price when it parses and is above zero; otherwise it is
                            // the base price. For example, unitConversion 6 at a price of 150
                            // removes 900.
                            long onePrice = Long.valueOf(gdv.productPropertySkuBoListBeans.get(position).getPrice());
                            if (usesVipPrice() && MyString.isNumeric(gdv.productPropertySkuBoListBeans.get(position).getVipPrice())) {
                                long vipPrice = Long.valueOf(gdv.productPropertySkuBoListBeans.get(position).getVipPrice());
                                if (vipPrice > 0) {
                                    onePrice = vipPrice;
                                }
                            }
                            allPriceT -= (onePrice * unitConversion);

                            tv_spec_one_layout_allnum.setText(allCount + "");

                            if (MyString.isNumeric(editText.getText().toString())) {
                                // df_Count is written only in the one-piece-shipping case, so that
                                // initData can restore the count when the dialog is rebuilt.
                                if (isWeightetc) {
                                    //保存值
                                    gdv.df_Count.put(gdv.productPropertySkuBoListBeans.get(position).getId(), Long.parseLong(editText.getText().toString()));
                                }
                                gdv.productPropertySkuBoListBeans.get(position).setItemCount(Long.parseLong(editText.getText().toString()));
                            }
                            // Ladder pricing rebuilds the whole total from the count. Other price
                            // types use the adjusted allPriceT together with the discount check.
                            if ("1".equals(priceType)) {
                                setPriceTypeOneUI();
                            } else {
                                if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
                                    if (allCount >= Long.parseLong(fullStock)) {
                                        //满减之后的总价
                                        long allPriceTotal = 0;
                                        for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                                            // fullDiscount is divided by 1000, so "850" gives a
                                            // factor of 0.85. Each SKU line is itemCount × price ×
                                            // factor, formatted to one decimal and then rounded to
                                            // a whole amount. For example, 2 pieces at 1000 give
                                            // 1700, and with allPriceT at 2000, minusPrice is 300.
                                            // These line totals use the same unit price as getAllPrice.
                                            Double zk = (Double.parseDouble(fullDiscount) / 1000);//折扣
                                            allPriceTotal = allPriceTotal + Math.round(Double.parseDouble(new DecimalFormat("0.0").format(gdv.productPropertySkuBoListBeans.get(i).getItemCount()
                                                    * getUnitPrice(gdv.productPropertySkuBoListBeans.get(i)) * zk)));
                                        }
                                        // After rounding, minusPrice can be zero or negative. The
                                        // label is then hidden, though its text is still updated.
                                        minusPrice = allPriceT - allPriceTotal;
                                        if (0 < minusPrice) {
                                            tv_spec_one_layout_minus_price.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                        }
                                        tv_spec_one_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                                        tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceTotal));
                                    } else {
                                        tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                        tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                                    }
                                } else {
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                                }
                            }
                            // A zero change duration makes notifyItemChanged rebind the row
                            // without the default cross-fade.
                            recy_spec_one_list.getItemAnimator().setChangeDuration(0);
                            specOneNumAdapter.notifyItemChanged(position);
                        }
                        break;
                    case R.id.btn_sku_spec_one_num_item_add:
                        count = Long.valueOf(editText.getText().toString());
                        count = count + unitConversion;
                        // A step that would go past the row's stock leaves the field as it was and
                        // shows a toast. count is then set to the current total, so the discount
                        // check below still compares a total.
                        if (count > (gdv.productPropertySkuBoListBeans.get(position).getStock())) {
                            editText.setText(editText.getText().toString());
                            count = Long.valueOf(tv_spec_one_layout_allnum.getText().toString());
                            DefaultToast.shortToast(getActivity(), "库存不足最小起购量，请联系商家");
                        } else {
                            // On success the field, the total count and allPriceT each move by one
                            // step. The VIP price is used on the same terms as for the minus
                            // button.
                            editText.setText(count + "");
                            count = Long.valueOf(tv_spec_one_layout_allnum.getText().toString());
                            count = count + unitConversion;
                            long onePrice = Long.valueOf(gdv.productPropertySkuBoListBeans.get(position).getPrice());
                            if (usesVipPrice() && MyString.isNumeric(gdv.productPropertySkuBoListBeans.get(position).getVipPrice())) {
                                long vipPrice = Long.valueOf(gdv.productPropertySkuBoListBeans.get(position).getVipPrice());
                                if (vipPrice > 0) {
                                    onePrice = vipPrice;
                                }
                            }
                            allPriceT += (onePrice * unitConversion);

                            tv_spec_one_layout_allnum.setText(count + "");
                        }

                        // Runs on both outcomes. After a refused step it stores the unchanged
                        // field value again.
                        if (MyString.isNumeric(editText.getText().toString())) {
                            if (isWeightetc) {
                                //保存值
                                gdv.df_Count.put(gdv.productPropertySkuBoListBeans.get(position).getId(), Long.parseLong(editText.getText().toString()));
                            }
                            gdv.productPropertySkuBoListBeans.get(position).setItemCount(Long.parseLong(editText.getText().toString()));
                        }
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
                                // count holds the new total here, or the unchanged total after a
                                // refused step, and is compared with the offer threshold.
                                if (count >= Long.parseLong(fullStock)) {
                                    //满减之后的总价
                                    long allPriceTotal = 0;
                                    for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                                        Double zk = (Double.parseDouble(fullDiscount) / 1000);//折扣
                                        allPriceTotal = allPriceTotal + Math.round(Double.parseDouble(new DecimalFormat("0.0").format(gdv.productPropertySkuBoListBeans.get(i).getItemCount()
                                                * getUnitPrice(gdv.productPropertySkuBoListBeans.get(i)) * zk)));
                                    }
                                    minusPrice = allPriceT - allPriceTotal;
                                    if (0 < minusPrice) {
                                        tv_spec_one_layout_minus_price.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    }
                                    tv_spec_one_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceTotal));
                                } else {
                                    tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                                }
                            } else {
                                tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                            }
                        }

                        recy_spec_one_list.getItemAnimator().setChangeDuration(0);
                        specOneNumAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the dialog's view is created more than
        // once.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.alterdialog_specification_one_layout, container, false);
        }
        // When the soft keyboard hides, focus moves to the root view. If the root takes focus, the
        // row's count field loses it and its focus handler commits the typed count.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // 隐藏键盘的时候获取焦点
                mainview.requestFocus();
            }
        });
        // Read here because onStart, which runs after onCreateView, sizes the window from it.
        height_screen = ScreenUtils.getScreenHeight(x.app());
        return mainview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Binds each SKU row: picture, property text, base and VIP prices, stock state and the count
     * field. Rows are bound from the item, so any change to itemCount needs notifyItemChanged
     * before the field shows it.
     */
    private class SpecOneNumAdapter extends BaseQuickAdapter<productModel.DetailBean.ProductPropertySkuBoListBean, BaseViewHolder> {

        public SpecOneNumAdapter(int layoutResId, List<productModel.DetailBean.ProductPropertySkuBoListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final productModel.DetailBean.ProductPropertySkuBoListBean item) {
            ImageView iv_sku_spec_one_pic = helper.getView(R.id.iv_sku_spec_one_pic);
            // A picture path longer than four characters counts as present. Null or shorter values
            // hide the image.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                iv_sku_spec_one_pic.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(MyString.getGlideUrl(item.getPicture())).fitCenter().placeholder(R.drawable.default_pic_loading).into(iv_sku_spec_one_pic);
                // Tapping the picture opens the host's image viewer over every row with a
                // non-empty picture, starting at the tapped row.
                iv_sku_spec_one_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> propertyValuesArray = new ArrayList<>();
                        ArrayList<String> propertyImageArray = new ArrayList<>();
                        ArrayList<String> propertyPriceArray = new ArrayList<>();
                        int totalRadio = specOneNumAdapter.getData().size();
                        int selectImagPosition = 0;
                        int imagePosition = 0;
                        long price = 0;
                        String selectPrice = "";
                        String propertyValue = "";
                        // imagePosition counts only rows with pictures, so the selected index is
                        // the row's place among them. For rows A (no picture), B and C, tapping C
                        // gives 1.
                        for (int b = 0; b < totalRadio; b++) {
                            if (!TextUtils.isEmpty(specOneNumAdapter.getData().get(b).getPicture())) {
                                // Ladder products show the tier-0 price for every picture, and
                                // other types show each SKU's own price. A positive vipPriceLong
                                // replaces either one.
                                if("1".equals(priceType)){
                                    price = conferPrice0;
                                }else{
                                    price = specOneNumAdapter.getData().get(b).getPrice();
                                }
                                if(vipPriceLong>0){
                                    price = vipPriceLong;
                                }
                                // The tapped row is matched by equal property values, so when two
                                // rows share values the later one wins.
                                if (item.getPropertyValues().equals(specOneNumAdapter.getData().get(b).getPropertyValues())) {
                                    selectImagPosition = imagePosition;
                                    selectPrice = gdv.getResultPriceCntainsQi(price);
                                    propertyValue = String.format("%s", specOneNumAdapter.getData().get(b).getPropertyValues());
                                }
                                propertyImageArray.add(specOneNumAdapter.getData().get(b).getPicture());
                                propertyValuesArray.add(specOneNumAdapter.getData().get(b).getPropertyValues());
                                propertyPriceArray.add(gdv.getResultPriceCntainsQi(price));
                                imagePosition++;
                            }
                        }
                        gdv.targetPropertyImageShow(selectImagPosition, propertyImageArray, propertyValuesArray, propertyValue, propertyPriceArray, selectPrice);
                    }
                });
            } else {
                iv_sku_spec_one_pic.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_spec_one_sku_property, item.getPropertyValues());

            LinearLayout ll_sepc_one_price = helper.getView(R.id.ll_sepc_one_price);
            // Per-row prices are hidden under ladder pricing, where the tier table gives the
            // price.
            if ("1".equals(priceType)) {
                ll_sepc_one_price.setVisibility(View.GONE);
            } else {
                ll_sepc_one_price.setVisibility(View.VISIBLE);
            }

            TextView tv_sku_spec_one_price = helper.getView(R.id.tv_sku_spec_one_price);
            TextView tv_spec_one_sku_vip_price = helper.getView(R.id.tv_spec_one_sku_vip_price);
            tv_sku_spec_one_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(item.getPrice()));
            // Clears any strikethrough left from an earlier binding of this recycled view before
            // deciding whether the VIP price applies.
            tv_sku_spec_one_price.getPaint().setFlags(tv_sku_spec_one_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_spec_one_sku_vip_price.setVisibility(View.GONE);
            // A numeric VIP price above zero strikes through the base price and shows the VIP
            // label. The label prefix depends on productmode: "5" for VIP and "9" for clearance.
            // Setting the paint flags here replaces every other flag.
            if (MyString.isNumeric(item.getVipPrice())) {
                long vipPrice = Long.valueOf(item.getVipPrice());
                if (vipPrice > 0) {
                    tv_sku_spec_one_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                    tv_spec_one_sku_vip_price.setVisibility(View.VISIBLE);
                    if ("5".equals(productmode)) {
                        tv_spec_one_sku_vip_price.setText("VIP:" + getString(R.string.rmb) + AmountUtils.changeF2Y(vipPrice));
                    } else if ("9".equals(productmode)) {
                        tv_spec_one_sku_vip_price.setText("清仓价:" + getString(R.string.rmb) + AmountUtils.changeF2Y(vipPrice));
                    } else {
                        tv_spec_one_sku_vip_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(vipPrice));
                    }
                }
            }

            // With no stock, the out-of-stock label shows and the count stepper is hidden.
            // BaseViewHolder.setGone shows the view when its flag is true.
            if (item.getStock() <= 0) {//缺货
                helper.setGone(R.id.tv_sku_spec_one_stock_null, true);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, false);
            } else {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, false);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, true);
            }

            // These ids are the ones the OnItemChildClickListener in initData switches on.
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_del);//绑定子控件点击事件
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_add);
            final EditText ed_text = helper.getView(R.id.edit_sku_spec_one_count);
            // The field always shows the item's stored count, so a value typed but not yet
            // committed is lost when the row is rebound.
            ed_text.setText(item.getItemCount() + "");

            // On focus loss the typed count is checked and committed. The totals are then rebuilt
            // from the whole list with getAllCount and getAllPrice, rather than shifted by a step.
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // isAdded skips focus changes that arrive once the dialog is detached, when
                    // getString would fail.
                    if (AlterSpecificationOneDialog.this.isAdded() && !hasFocus) {
                        // An empty field becomes 0, with a toast.
                        if (ed_text.getText().toString().length() == 0) {
                            DefaultToast.shortToast(getActivity(), "输入不能为空");
                            ed_text.setText("0");
                        }

                        // A count above stock is clamped to stock: 30 typed with stock 24 gives
                        // 24.
                        if (Long.valueOf(ed_text.getText().toString()) > (item.getStock())) {
                            DefaultToast.shortToast(getActivity(), "不能超过最大数量" + item.getStock());
                            ed_text.setText(item.getStock() + "");
                        }

                        // Batch selling rounds down to a multiple of unitConversion: 17 with
                        // unitConversion 6 leaves remainder 5 and becomes 12.
                        if (isSaleMethodBatch) {
                            long jyz = Long.valueOf(ed_text.getText().toString()) % unitConversion;
                            if (jyz != 0) {
                                DefaultToast.shortToast(x.app(), "必须按" + unitConversion + "的倍数购买！");
                                ed_text.setText((Long.valueOf(ed_text.getText().toString()) - jyz) + "");
                            }
                        }

                        // Only numeric text is stored into itemCount and, for one-piece shipping,
                        // into df_Count.
                        if (MyString.isNumeric(ed_text.getText().toString())) {
                            if (isWeightetc) {
                                gdv.df_Count.put(item.getId(), Long.parseLong(ed_text.getText().toString()));
                            }
                            item.setItemCount(Long.parseLong(ed_text.getText().toString()));
                        }
                        tv_spec_one_layout_allnum.setText(getAllCount() + "");
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            allPriceT = getAllPrice();
                            if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
                                if (getAllCount() >= Long.parseLong(fullStock)) {
                                    //满减之后的总价
                                    long allPriceTotal = 0;
                                    for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                                        Double zk = (Double.parseDouble(fullDiscount) / 1000);//折扣
                                        allPriceTotal = allPriceTotal + Math.round(Double.parseDouble(new DecimalFormat("0.0").format(gdv.productPropertySkuBoListBeans.get(i).getItemCount()
                                                * getUnitPrice(gdv.productPropertySkuBoListBeans.get(i)) * zk)));
                                    }
                                    minusPrice = allPriceT - allPriceTotal;
                                    if (0 < minusPrice) {
                                        tv_spec_one_layout_minus_price.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    }
                                    tv_spec_one_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceTotal));
                                } else {
                                    tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                                }
                            } else {
                                tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Sums itemCount over the host's SKU list, giving 0 for an empty list.
     */
    private long getAllCount() {
        long allCount = 0;
        for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
            allCount = allCount + gdv.productPropertySkuBoListBeans.get(i).getItemCount();
        }
        return allCount;
    }

    /**
     * Sums unit price times itemCount for each SKU, so 2 at 1000 plus 3 at 500 gives 3500. The
     * unit price is the VIP price when that is numeric and the usesVipPrice condition holds.
     * Unlike the step buttons, a numeric VIP price of 0 is used as is.
     */
    private long getAllPrice() {
        long allPrice = 0;
        int gwcsize = gdv.productPropertySkuBoListBeans.size();
        for (int i = 0; i < gwcsize; i++) {
            long price = gdv.productPropertySkuBoListBeans.get(i).getPrice();
            // && binds tighter than ||, so the VIP price applies to a VIP buyer in mode "5", or to
            // any buyer in mode "9".
            if ("VIP会员".equals(User.buyervip) && "5".equals(productmode) || "9".equals(productmode)) {
                if (MyString.isNumeric(gdv.productPropertySkuBoListBeans.get(i).getVipPrice())) {
                    price = Long.valueOf(gdv.productPropertySkuBoListBeans.get(i).getVipPrice());
                }
            }
            allPrice += (price * gdv.productPropertySkuBoListBeans.get(i).getItemCount());
        }
        return allPrice;
    }

    /**
     * Same condition as getAllPrice, shared by the step buttons and getUnitPrice.
     */
    private boolean usesVipPrice() {
        return "VIP会员".equals(User.buyervip) && "5".equals(productmode) || "9".equals(productmode);
    }

    /**
     * Unit price for the discounted line totals, chosen by the same rule as getAllPrice so that
     * minusPrice compares like with like.
     */
    private long getUnitPrice(productModel.DetailBean.ProductPropertySkuBoListBean bean) {
        if (usesVipPrice() && MyString.isNumeric(bean.getVipPrice())) {
            return Long.valueOf(bean.getVipPrice());
        }
        return bean.getPrice();
    }

    //合计价格
    private void setPriceUI() {
        // Rebuilds the count and total from the whole list. Ladder pricing goes to
        // setPriceTypeOneUI. Otherwise allPriceT is reset from getAllPrice, and the discounted
        // total replaces it once the count reaches fullStock.
        tv_spec_one_layout_allnum.setText(getAllCount() + "");
        if ("1".equals(priceType)) {
            //按阶梯价格合计
            setPriceTypeOneUI();
        } else {
            allPriceT = getAllPrice();
            if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
                // With fullStock "10", 12 pieces take the discount. With 9 pieces, the plain total
                // shows and the saving label is hidden.
                if (getAllCount() >= Long.parseLong(fullStock)) {
                    //满减之后的总价
                    long allPriceTotal = 0;
                    for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                        Double zk = (Double.parseDouble(fullDiscount) / 1000);//折扣
                        allPriceTotal = allPriceTotal + Math.round(Double.parseDouble(new DecimalFormat("0.0").format(gdv.productPropertySkuBoListBeans.get(i).getItemCount()
                                * getUnitPrice(gdv.productPropertySkuBoListBeans.get(i)) * zk)));
                    }
                    minusPrice = allPriceT - allPriceTotal;
                    if (0 < minusPrice) {
                        tv_spec_one_layout_minus_price.setVisibility(View.VISIBLE);
                    } else {
                        tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                    }
                    tv_spec_one_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceTotal));
                } else {
                    tv_spec_one_layout_minus_price.setVisibility(View.GONE);
                    tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
                }
            } else {
                tv_spec_one_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
            }
        }
    }

    //阶梯价格合计
    private void setPriceTypeOneUI() {
        // The whole count is priced at a single rate: mode "1" uses the single tier price, and
        // mode "9" the clearance price vipPriceLong.
        if ("1".equals(productmode)) {
            tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
        } else if ("9".equals(productmode)) {
            tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * vipPriceLong))));
        } else {
            // With several tiers, the reached tier's price turns orange, the others turn grey, and
            // the whole count is priced at that tier.
            if (priceNum > 0&&!isWeightetc) {
                if (priceNum == 3) {
                    // Below the lowest threshold no tier is highlighted, yet the total still uses
                    // the lowest tier's price. With thresholds 10, 50 and 100 and prices 1000, 900
                    // and 800, a count of 60 highlights the middle row and totals 60 × 900 =
                    // 54000.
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
                    // Two tiers map onto the min row (index 1) and the middle row (index 0).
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
                    // One tier, or more than three: only the min row changes colour, and the total
                    // uses conferPrice0.
                    if (getAllCount() < startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    } else if (getAllCount() >= startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_spec_one_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    }
                }
            } else {
                // With no tier list, or in the one-piece-shipping case, the single tier from
                // initData sets the colour and the total.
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
     * Puts the yen sign (U+00A5) in front of an amount string and draws that sign at 60% size.
     */
    private SpannableString setMoneyIconSize(String moneyIconStr) {
        SpannableString moneyIconSpanString = new SpannableString("\u00a5" + moneyIconStr);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.6f);
        // The span covers only index 0, the sign itself, so the digits keep full size.
        moneyIconSpanString.setSpan(relativeSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return moneyIconSpanString;
    }

    @Override
    public void onStart() {
        // Sizes the window before super.onStart shows it: full width, four fifths of the screen
        // height, anchored at the bottom centre.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = height_screen * 4 / 5;
        getDialog().getWindow().setAttributes(p);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_pop_push);
        // ADJUST_PAN shifts the window up for the keyboard instead of resizing the list.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        super.onStart();
    }

}
