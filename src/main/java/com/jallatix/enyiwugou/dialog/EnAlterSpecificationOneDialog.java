/*
 * Shows a bottom-sheet dialog listing a product's single-dimension specifications and their
 * prices. All of it is read from a serialized product model passed in the fragment arguments under
 * "pmodel". onCreate extracts the model, and onCreateView inflates the layout and records the
 * screen height. onViewCreated binds the views, makes both buttons dismiss the dialog, and then
 * calls initData, which fills the price tiers, the discount line, the spec title, the head price
 * and the SKU list. onStart sizes and anchors the window. Tapping a SKU picture in the inner
 * adapter opens an image viewer over every SKU that has a picture.
 */
package com.jallatix.enyiwugou.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.enyiwugou.Model.productImage;
import com.jallatix.enyiwugou.Model.productJson;
import com.jallatix.enyiwugou.Utils.EnglishImageDetailSpecShow;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.x;

/**
 * Most fields are written once by initData and then read by the adapter's click handler and
 * getResultPriceCntainsQi, so initData must run before any row is bound or tapped.
 */
public class EnAlterSpecificationOneDialog extends DialogFragment {
    private ImageView image_spec_one_calcel;
    private Button btn_spec_one_layout_car;
    private TextView tv_spec_one_head_price, tv_spec_one_top_psc, tv_spec_one_top_discount, tv_spec_one_top_freight;
    private TextView tv_spec_one_spectitle;
    private LinearLayout ll_spec_top_priceType_one, ll_spec_top_priceType_five;
    private TextView tv_property_layout_min_price, tv_property_layout_middle_price, tv_property_layout_big_price;
    private TextView tv_property_layout_min_count, tv_property_layout_middle_count, tv_property_layout_big_count;
    private RecyclerView recy_spec_one_list;
    private LinearLayout loadingCartView;
    public String DetailproductId;
    private String fullStock = "";
    private String fullDiscount = "";
    private long minusPrice = 0;
    private long allPriceT = 0;
    private long allNum = 0;
    List<productJson.detail.ProductPropertyDimensionOneList> productPropertyDimensionOneLists = new ArrayList<>();
    List<productJson.detail.ProductFullDiscountMssgList> productFullDiscountMssgLists = new ArrayList<>();
    List<productJson.detail.ProductPropertySkuBoListBean> productPropertySkuList = new ArrayList<>();
    ArrayList<String> listPicture = new ArrayList<>();
    private int height_screen;
    private String productmode;
    String priceType;
    String goodsTitle;
    String shopName;
    String shopId = "";
    private String userId = "";
    private View mainview;
    String saleNumber = "0";
    String metric = "";
    /**
     * Stays 1 unless a batch sales method with a numeric conversion value is present.
     */
    private int unitConversion = 1;
    private String enComplexMetric;
    private boolean isSaleMethodBatch;
    String marketCode;
    int priceNum;
    /**
     * Tier thresholds and tier prices taken from the product price list. They are raw amounts that
     * AmountUtils formats before display.
     */
    long startNumber0, startNumber1, startNumber2;
    long conferPrice0, conferPrice1, conferPrice2;//阶梯金额
    private String TempImg;
    /**
     * Read only by getResultPriceCntainsQi. While false, tiered prices get a suffix character
     * there.
     */
    boolean isJuFlag = false;
    /**
     * When above zero, it replaces every price handed to the image viewer.
     */
    long vipPriceLong = 0;
    int freightTemplateId;
    private productJson pmodel;
    SpecOneNumAdapter specOneNumAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must be created with arguments holding this model. initData dereferences it
        // and its detail without null checks.
        pmodel = (productJson) getArguments().getSerializable("pmodel");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingCartView = view.findViewById(R.id.loading_view);
        TextView lodningTextView = view.findViewById(R.id.tipTextView);
        lodningTextView.setText("数据提交中");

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

        recy_spec_one_list = view.findViewById(R.id.recy_spec_one_list);

        btn_spec_one_layout_car = view.findViewById(R.id.btn_spec_one_layout_car);

        // Both the close icon and the bottom button only dismiss the dialog.
        image_spec_one_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        btn_spec_one_layout_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // This runs last because initData writes into the views bound above.
        initData();
    }

    protected void initData() {
        // These three lists may come back null; each is null-checked before it is used further
        // down.
        productPropertySkuList = pmodel.getDetail().getProductPropertySkuList();
        productFullDiscountMssgLists = pmodel.getDetail().getProductFullDiscountMssgList();
        productPropertyDimensionOneLists = pmodel.getDetail().getProductPropertyDimensionOneList();

        DetailproductId = String.valueOf(pmodel.getDetail().getProductForApp().getId());
        priceType = pmodel.getDetail().getProductForApp().getPriceType();
        productmode = pmodel.getDetail().getProductForApp().getProductMode();

        saleNumber = pmodel.getDetail().getProductForApp().getSaleNumber();
        metric = pmodel.getDetail().getProductForApp().getMetric();//计量单位
        enComplexMetric = pmodel.getDetail().getProductForApp().getEnComplexMetric();//计量单位
        // If the price list is empty, priceNum keeps its default of 0, and the tier block below
        // then shows nothing.
        if (pmodel.getDetail().getSdiProductsPriceList().size() > 0) {
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
        }
        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            shopId = pmodel.getShopinfo().getShop().getShopId();
            shopName = pmodel.getShopinfo().getShop().getShopName();
        }

        goodsTitle = pmodel.getDetail().getProductForApp().getTitle();//商品标题

        // Batch mode needs both a sales method and a conversion value. A non-numeric conversion
        // falls back to 1, so later arithmetic never sees zero from an unparsable string.
        if (!TextUtils.isEmpty(pmodel.getSalesMethod()) && !TextUtils.isEmpty(pmodel.getUnitConversion())) {
            isSaleMethodBatch = true;
            if (MyString.isNumeric(pmodel.getUnitConversion())) {
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());//转化计量单位
            } else {
                unitConversion = 1;
            }
        } else {
            isSaleMethodBatch = false;
            unitConversion = 1;
        }
        //轮播图
        String placeHodlerImg = MyString.toSelecctImagPath(pmodel.getDetail().getProductForApp().getPicture3());
        listPicture.add(placeHodlerImg);
        for (productImage list : pmodel.getDetail().getSdiProductsPicList()
        ) {
            String pictureUrl = MyString.toSelecctImagPath(list.getPicture3());
            listPicture.add(pictureUrl);
        }

        recy_spec_one_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data; setNewData near the end of initData supplies the SKU
        // list.
        specOneNumAdapter = new SpecOneNumAdapter(R.layout.enyiwugo_alterdialog_sku_specivity_one_item, null);
        recy_spec_one_list.setAdapter(specOneNumAdapter);

        // Price type "1" shows the tier box and hides the head price. Any other value shows the
        // head price and hides the tiers.
        if ("1".equals(priceType)) {
            ll_spec_top_priceType_one.setVisibility(View.VISIBLE);
            ll_spec_top_priceType_five.setVisibility(View.GONE);
            tv_spec_one_head_price.setVisibility(View.GONE);

            if (priceNum > 0) {
                // With three tiers starting at 1, 10 and 50, the labels read "1-9", "10-49" and
                // "≥50", each followed by the plural metric.
                if (priceNum == 3) {//阶梯价
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();

                    startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                    conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();

                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                    String ladderMin = "";
                    // When a tier covers exactly one quantity, for example starts 1 and 2, the
                    // label collapses to "1" with the singular metric. A start above 1 uses the
                    // plural form.
                    if (startNumber0 == startNumber1 - 1) {
                        ladderMin = startNumber0 + (startNumber0 > 1 ? enComplexMetric : metric);
                    } else {
                        ladderMin = startNumber0 + "-" + (startNumber1 - 1) + enComplexMetric;
                    }

                    tv_property_layout_min_count.setText(ladderMin);

                    tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));

                    String ladderMiddle = "";
                    if (startNumber1 == startNumber2 - 1) {
                        ladderMiddle = startNumber1 + (startNumber1 > 1 ? enComplexMetric : metric);
                    } else {
                        ladderMiddle = startNumber1 + "-" + (startNumber2 - 1) + enComplexMetric;
                    }
                    tv_property_layout_middle_count.setText(ladderMiddle);

                    tv_property_layout_big_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                    // The last tier has no upper bound, so it is written as "≥" plus its start
                    // number.
                    tv_property_layout_big_count.setText("≥" + startNumber2 + (startNumber2 > 1 ? enComplexMetric : metric));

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

                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                    String ladderMin = "";
                    if (startNumber0 == startNumber1 - 1) {
                        ladderMin = startNumber0 + (startNumber0 > 1 ? enComplexMetric : metric);
                    } else {
                        ladderMin = startNumber0 + "-" + (startNumber1 - 1) + enComplexMetric;
                    }

                    tv_property_layout_min_count.setText(ladderMin);

                    tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                    tv_property_layout_middle_count.setText("≥" + startNumber1 + (startNumber1 > 1 ? enComplexMetric : metric));

                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                    tv_property_layout_big_count.setVisibility(View.GONE);
                    tv_property_layout_big_price.setVisibility(View.GONE);
                } else if (priceNum == 1) {
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                    tv_property_layout_min_count.setText("≥" + startNumber0 + (startNumber0 > 1 ? enComplexMetric : metric));
                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.GONE);
                    tv_property_layout_middle_price.setVisibility(View.GONE);
                    tv_property_layout_big_count.setVisibility(View.GONE);
                    tv_property_layout_big_price.setVisibility(View.GONE);
                } else {
                    startNumber0 = Long.valueOf(pmodel.getDetail().getProductForApp().getStartNumber());
                    conferPrice0 = pmodel.getDetail().getProductForApp().getSellPrice();

                    tv_property_layout_min_count.setText("≥" + startNumber0 + (startNumber0 > 1 ? enComplexMetric : metric));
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
        }

        //价格下方 满多少打折优惠
        if (productFullDiscountMssgLists != null) {
            for (int i = 0; i < productFullDiscountMssgLists.size(); i++) {
                fullStock = productFullDiscountMssgLists.get(i).getStock();
                fullDiscount = productFullDiscountMssgLists.get(i).getDiscount();
            }

            // Both values must be non-empty. Otherwise the line is hidden, which also covers an
            // empty list, since the fields keep their "" defaults.
            if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
                tv_spec_one_top_discount.setVisibility(View.VISIBLE);
                tv_spec_one_top_discount.setText(fullStock + metric + AmountUtils.newChangeF2Y(fullDiscount) + "折");
            } else {
                tv_spec_one_top_discount.setVisibility(View.GONE);
            }
        } else {
            tv_spec_one_top_discount.setVisibility(View.GONE);
        }
        //spec规格
        if (productPropertyDimensionOneLists != null) {
            // The default title is used only when the list is empty. Otherwise the last dimension
            // wins, taking its English name, or the other name when the English one is empty.
            String specification = "Specifications";
            for (int i = 0; i < productPropertyDimensionOneLists.size(); i++) {
                if (TextUtils.isEmpty(productPropertyDimensionOneLists.get(i).getSpecificationNameEn())) {
                    specification = productPropertyDimensionOneLists.get(i).getSpecificationName();
                } else {
                    specification = productPropertyDimensionOneLists.get(i).getSpecificationNameEn();
                }
            }
            tv_spec_one_spectitle.setText(specification);
        }

        String menberPrice = "";
        // In batch mode, the sales method is appended in parentheses to the minimum-order text.
        if (isSaleMethodBatch) {
            menberPrice = "(" + pmodel.getSalesMethod() + ")";
        }
        if (productPropertySkuList != null && !productPropertySkuList.isEmpty()) {//规格价格
            List<Long> skuPrice = new ArrayList<>();
            for (int i = 0; i < productPropertySkuList.size(); i++) {
                skuPrice.add(productPropertySkuList.get(i).getPrice());
            }
            // The Long values are compared with equals rather than ==, because == on boxed Longs
            // compares references and can fail for equal values outside the small cached range.
            if (Collections.min(skuPrice).equals(Collections.max(skuPrice))) {//所有规格价格相同的时候
                tv_spec_one_head_price.setText(setMoneyIconSize(AmountUtils.newChangeF2Y((Collections.min(skuPrice)))));
            } else {
                // Unequal prices show a range, for example prices 1200 and 1500 give "CN ¥ "
                // followed by the formatted min, "~", and the formatted max.
                tv_spec_one_head_price.setText(setMoneyIconSize(AmountUtils.newChangeF2Y(Collections.min(skuPrice)) + "~" + AmountUtils.newChangeF2Y(Collections.max(skuPrice))));
            }

            // The plural metric is used when the start number is above 1, matching the tier
            // labels.
            tv_spec_one_top_psc.setText("Min.order:" + pmodel.getDetail().getProductForApp().getStartNumber() + (pmodel.getDetail().getProductForApp().getStartNumber() > 1 ? enComplexMetric : metric) + menberPrice);
            recy_spec_one_list.setVisibility(View.VISIBLE);

            specOneNumAdapter.setNewData(productPropertySkuList);
        } else {
            recy_spec_one_list.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one row per SKU: an optional picture that opens the viewer, the property label, and a
     * price hidden under tiered pricing.
     */
    private class SpecOneNumAdapter extends BaseQuickAdapter<productJson.detail.ProductPropertySkuBoListBean, BaseViewHolder> {
        public SpecOneNumAdapter(int layoutResId, @Nullable List<productJson.detail.ProductPropertySkuBoListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, productJson.detail.ProductPropertySkuBoListBean item) {
            ImageView ivPic = helper.getView(R.id.iv_sku_spec_one_pic);
            // A picture string must be non-null and longer than four characters to count. Shorter
            // values hide the image view.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                ivPic.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(MyString.getGlideUrl(item.getPicture())).fitCenter()
                        .placeholder(R.drawable.default_pic_loading)
                        .into(ivPic);
                // The click handler builds parallel lists of picture, label and price over only
                // the SKUs whose picture is non-empty.
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> picList = new ArrayList<>();
                        ArrayList<String> propertyList = new ArrayList<>();
                        ArrayList<String> grpProductPriceList = new ArrayList<>();//goodsPrice
                        int flagRayReviews = 0;
                        int getNumber = 0;
                        String proDescribe = "";
                        // flagRayReviews counts only SKUs with pictures, so getNumber is the
                        // tapped SKU's position within picList, not its adapter position. For rows
                        // [no picture, A, B], tapping B gives 1.
                        for (int i = 0; i < specOneNumAdapter.getData().size(); i++) {
                            if (!TextUtils.isEmpty(specOneNumAdapter.getData().get(i).getPicture())) {

                                long productPrice = 0;
                                // Under tiered pricing, every SKU uses the first tier price;
                                // otherwise each SKU uses its own price.
                                if ("1".equals(priceType)) {
                                    productPrice = conferPrice0;
                                } else {
                                    productPrice = specOneNumAdapter.getData().get(i).getPrice();
                                }
                                if (vipPriceLong > 0) {
                                    productPrice = vipPriceLong;
                                }

                                String propertyValue = specOneNumAdapter.getData().get(i).getSpecificationNameOneEn() + "(" + specOneNumAdapter.getData().get(i).getSpecificationNameOne() + ")";//显示文字
                                // The tapped row is matched by equal property values, so
                                // getPropertyValues() of the bound item must not be null. If two
                                // rows share values, the later one sets the index.
                                if (item.getPropertyValues().equals(specOneNumAdapter.getData().get(i).getPropertyValues())) {
                                    String productPrice2 = getResultPriceCntainsQi(productPrice);
                                    proDescribe = String.format("%s", propertyValue);
                                    getNumber = flagRayReviews;
                                }
                                picList.add(specOneNumAdapter.getData().get(i).getPicture());
                                propertyList.add(propertyValue);
                                grpProductPriceList.add(getResultPriceCntainsQi(productPrice));

                                flagRayReviews++;
                            }
                        }
                        // The viewer receives the picture and label lists, the start index and
                        // product identifiers. The application context is used to build the
                        // Intent.
                        Intent intent = new Intent(x.app(), EnglishImageDetailSpecShow.class);
                        intent.putExtra("goodsImages", picList);
                        intent.putExtra("propertyList", propertyList);

                        intent.putExtra("isFromBanner", false);
                        intent.putExtra("number", getNumber);

                        intent.putExtra("goodsTitle", goodsTitle);
                        intent.putExtra("goodsId", DetailproductId);
                        intent.putExtra("goodsProperty", proDescribe);
                        startActivity(intent);
                        // Called right after startActivity so that the new screen slides in from
                        // the left.
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                ivPic.setVisibility(View.GONE);
            }

            // The label is the English name followed by the other name in parentheses, the same
            // text used in propertyList.
            helper.setText(R.id.tv_spec_one_sku_property, item.getSpecificationNameOneEn() + "(" + item.getSpecificationNameOne() + ")");


            TextView tvPrice = helper.getView(R.id.tv_sku_spec_one_price);
            // Under tiered pricing, per-row prices are hidden because the header tiers already
            // show them. The text is still set below.
            if (("1").equals(priceType)) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
            }
            TextView tvVipPrice = helper.getView(R.id.tv_spec_one_sku_vip_price);
            tvPrice.setText(setMoneyIconSize(AmountUtils.newChangeF2Y(item.getPrice())));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only once; later calls return the same cached view instance.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.enyiwugo_alterdialog_specification_one_layout, container, false);
        }
        // Recorded here because onStart, which runs after view creation, uses it to size the
        // window.
        height_screen = ScreenUtils.getScreenHeight(x.app());

        return mainview;
    }

    /**
     * Prefixes "CN ¥ " to an already formatted amount. No spans are applied, so the text renders
     * in one style.
     */
    private SpannableString setMoneyIconSize(String money) {
        String tip = "CN ¥ " + money;
        return new SpannableString(tip);
    }

    @Override
    public void onStart() {
        // Layout parameters are applied before super.onStart so the window shows with the final
        // size. getDialog() is expected to be non-null once the fragment is started as a dialog.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//使用全部屏幕宽度
        // Multiplying before dividing keeps precision in integer math. A height of 1999 gives
        // 1599, whereas dividing first would give 1596.
        params.height = height_screen * 4 / 5;//使用五分之四的屏幕高度
        getDialog().getWindow().setAttributes(params);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_pop_push);//动画效果
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Together with full width, this anchors the window to the bottom edge as a sheet.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        super.onStart();
    }

    /**
     * Formats a price for the image viewer. Zero or negative input yields an empty string. Under
     * tiered pricing with more than one tier, and while isJuFlag is false, 起 is appended. For
     * example, a price of 1000 with three tiers gives "¥", the formatted amount, then 起.
     */
    public String getResultPriceCntainsQi(long price) {
        if (price <= 0) {
            return "";
        } else {
            if (!isJuFlag && "1".equals(priceType) && pmodel.getDetail().getSdiProductsPriceList().size() > 1) {
                return String.format("¥%s起", AmountUtils.changeF2Y(price));
            } else {
                return String.format("¥%s", AmountUtils.changeF2Y(price));
            }

        }
    }
}
