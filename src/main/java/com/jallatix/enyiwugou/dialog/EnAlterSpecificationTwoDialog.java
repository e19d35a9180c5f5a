/*
 * Shows a bottom-anchored dialog listing a product's two levels of specifications, built from the
 * productJson passed in the arguments. onCreate reads the model, and onCreateView inflates the
 * layout once. onViewCreated finds the views, wires three RecyclerView adapters and then calls
 * initData, which fills the price header, the discount line, the spec titles and the first-level
 * option list. Picking a first-level option in either head adapter calls setSkuAdapter, which
 * filters the SKUs to that option and hands them to SpecTwoSukAdapter. The adapters' bind and
 * click code reads shared fields such as dimensionTwoLists, selectId, skuBoListBeanList2 and the
 * tier prices.
 */
package com.jallatix.enyiwugou.dialog;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.enyiwugou.Model.productImage;
import com.jallatix.enyiwugou.Model.productJson;
import com.jallatix.enyiwugou.Utils.EnglishImageDetailSpecShow;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.dimensionTwoBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.x;

/**
 * Requires arguments holding a productJson under "pmodel" before it is shown; every value on
 * screen is derived from that model.
 */
public class EnAlterSpecificationTwoDialog extends DialogFragment {
    private View mainview;
    /**
     * Stays 0 when the model's tier list is empty, which leaves the tier rows untouched in
     * initData even when priceType is "1".
     */
    int priceNum;//阶梯价的个数
    /**
     * Tier sell prices are filled in initData from the tier list by index. When priceType is "1",
     * conferPrice0 is also the price used by both image-viewer click handlers.
     */
    long conferPrice0;
    long conferPrice1;
    long conferPrice2;
    /**
     * Starting quantities of each tier; each shown range ends one below the next tier's start.
     */
    long startNumber0;
    long startNumber1;
    long startNumber2;
    /**
     * Read once in onCreate. initData and getResultPriceCntainsQi dereference it without a null
     * check, so the argument must be present.
     */
    private productJson pmodel;// 传过来的数据
    private ImageView image_spec_two_calcel;//关闭按钮
    private TextView tv_property_layout_min_price;//最小批量价格
    private TextView tv_property_layout_min_count;//最小批量数量
    private TextView tv_property_layout_middle_price;//中间批量价格
    private TextView tv_property_layout_middle_count;//中间批量数量
    private TextView tv_property_layout_big_price;//最大批量价格
    private TextView tv_property_layout_big_count;//最大批量数量
    private LinearLayout ll_spec_top_priceType_one;//头部多阶梯
    private LinearLayout ll_spec_top_priceType_five;//头部一阶梯
    private TextView tv_spec_two_head_price;//单价
    private TextView tv_spec_two_top_psc;//头部多少件起批
    private TextView tv_spec_two_top_discount;//头部满减
    private TextView tv_spec_two_top_freight;//头部运费
    private TextView tv_spec_two_specone_title;//第一个规格名称
    private RecyclerView recy_spec_two_nopic_list;//第一个规格无图列表
    private LinearLayout ll_spec_two_first_layout;//第一个规格布局
    private RecyclerView recy_spec_two_first;//第一个规格
    private LinearLayout ll_spec_two_first_hint;//第一个规格标识
    private View view_recy_spec_first_hint;


    private TextView tv_spec_two_spectwo_title;//第二个规格名称
    private RecyclerView recy_spec_two_second_list;//第二个
    private Button btn_spec_two_layout_car;

    public String DetailproductId;
    String priceType;
    String goodsTitle;
    String marketCode;
    int freightTemplateId;

    private long allNum = 0;//商品的总数量
    private long allPriceT = 0;//商品总价
    private String fullStock = "";
    private String fullDiscount = "";
    /**
     * Read only by getResultPriceCntainsQi, where true suppresses the 起 suffix.
     */
    boolean isJuFlag = false;//是否是聚运通商品
    /**
     * When above zero it replaces the option price in both image-viewer click handlers.
     */
    long vipPriceLong = 0;//vip价
    private long minusPrice = 0;//满减数量
    private int height_screen;//屏幕高度

    /**
     * All SKUs from the model. skuBoListBeanList2 is the subset for the current first-level option
     * and is the list shown by specTwoSukAdapter.
     */
    List<productJson.detail.ProductPropertySkuBoListBean> skuBoListBeanList = new ArrayList<>();
    List<productJson.detail.ProductPropertySkuBoListBean> skuBoListBeanList2 = new ArrayList<>();
    List<productJson.detail.ProductPropertyDimensionOneList> productPropertyDimensionOneLists = new ArrayList<>();//规格1
    List<productJson.detail.ProductPropertyDimensionTwoList> productPropertyDimensionTwoLists = new ArrayList<>();//规格2
    /**
     * Options copied from the dimension-two entries that belong to firstSpecId, each with its own
     * check flag. Both head adapters' click listeners index into this field by adapter position,
     * so it must stay the same list the adapter shows.
     */
    List<dimensionTwoBean> dimensionTwoLists = new ArrayList<>();//规格2
    List<productJson.detail.ProductFullDiscountMssgList> productFullDiscountMssgLists = new ArrayList<>();//满减
    /**
     * Remains -1 unless initData finds one or two dimension-one entries. With more than two it is
     * not set, and only dimension-two entries whose dimensionOneId is -1 would match.
     */
    private long firstSpecId = -1;
    /**
     * Becomes 1 as soon as any matching option has a non-empty picture, so a single pictured
     * option switches the whole list to the grid.
     */
    private int firstSpecLayout = 0;//第一个规格的布局  0  没有图片的布局  1 有图片的布局
    LayoutInflater inflater;
    /**
     * Running sum of horizontal scroll dx on recy_spec_two_first, used to place the scroll hint
     * bar.
     */
    int postion_recycle = 0;
    /**
     * Measured lazily from the view at position 0. While it is 0, maxX is 0 and the hint bar does
     * not move.
     */
    int itemWidth = 0;
    /**
     * Id of the checked first-level option, or -1 when none is checked, in which case
     * setSkuAdapter chooses one itself.
     */
    private long selectId = -1;
    private int spanCount = 2;//每列显示两个
    private boolean isSaleMethodBatch;// 是否有批量销售方式
    String shopName;//店铺名称
    GridLayoutManager layoutManager;

    ArrayList<String> listPicture = new ArrayList<>();
    /**
     * Price of every SKU, collected in initData to find the header's minimum and maximum.
     */
    List<Long> priceList = new ArrayList<>();
    /**
     * One entry per SKU and shown option whose ids match. setSkuAdapter passes it to
     * MyString.getListFrequency to choose the default option.
     */
    List<Long> nameOneIdList = new ArrayList<>();

    private String userId = "";
    String saleNumber = "0";
    private String productmode;//支持的服务列表
    String metric = "";
    private String enComplexMetric;
    /**
     * Defaults to 1 and is parsed from the model only when both the sales method and a numeric
     * conversion are present.
     */
    private int unitConversion = 1;//单位换算
    String shopId = "";
    private LinearLayout loadingCartView;
    private String TempImg;
    private SpecTwoHeadAdapter specTwoHeadAdapter;
    private SpecTwoHeadNoPicAdapter specTwoHeadNoPicAdapter;
    SpecTwoSukAdapter specTwoSukAdapter;

    /**
     * getArguments() must be non-null and carry a Serializable productJson under "pmodel";
     * otherwise initData fails on its first model access.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pmodel = (productJson) getArguments().getSerializable("pmodel");
    }

    /**
     * All view lookups and adapter setup must finish before initData runs at the end, because
     * initData writes into these views and reconfigures layoutManager and the adapters.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        loadingCartView = view.findViewById(R.id.loading_view);
        ((TextView) view.findViewById(R.id.tipTextView)).setText("数据提交中");
        image_spec_two_calcel = view.findViewById(R.id.image_spec_two_calcel);
        ll_spec_top_priceType_one = view.findViewById(R.id.ll_spec_top_priceType_one);
        ll_spec_top_priceType_five = view.findViewById(R.id.ll_spec_top_priceType_five);
        tv_property_layout_min_price = view.findViewById(R.id.tv_property_layout_min_price);
        tv_property_layout_middle_price = view.findViewById(R.id.tv_property_layout_middle_price);
        tv_property_layout_big_price = view.findViewById(R.id.tv_property_layout_big_price);
        tv_property_layout_min_count = view.findViewById(R.id.tv_property_layout_min_count);
        tv_property_layout_middle_count = view.findViewById(R.id.tv_property_layout_middle_count);
        tv_property_layout_big_count = view.findViewById(R.id.tv_property_layout_big_count);

        tv_spec_two_head_price = view.findViewById(R.id.tv_spec_two_head_price);
        tv_spec_two_top_psc = view.findViewById(R.id.tv_spec_two_top_psc);
        tv_spec_two_top_discount = view.findViewById(R.id.tv_spec_two_top_discount);
        tv_spec_two_top_freight = view.findViewById(R.id.tv_spec_two_top_freight);
        tv_spec_two_specone_title = view.findViewById(R.id.tv_spec_two_specone_title);

        recy_spec_two_nopic_list = view.findViewById(R.id.recy_spec_two_nopic_list);
        ll_spec_two_first_layout = view.findViewById(R.id.ll_spec_two_first_layout);
        recy_spec_two_first = view.findViewById(R.id.recy_spec_two_first);
        ll_spec_two_first_hint = view.findViewById(R.id.ll_spec_two_first_hint);
        view_recy_spec_first_hint = view.findViewById(R.id.view_recy_spec_first_hint);

        tv_spec_two_spectwo_title = view.findViewById(R.id.tv_spec_two_spectwo_title);
        recy_spec_two_second_list = view.findViewById(R.id.recy_spec_two_second_list);
        btn_spec_two_layout_car = view.findViewById(R.id.btn_spec_two_layout_car);

        // The no-picture option list lays its chips out in wrapping rows through
        // FlexboxLayoutManager. It starts with no data until initData supplies dimensionTwoLists.
        specTwoHeadNoPicAdapter = new SpecTwoHeadNoPicAdapter(R.layout.enyiwugo_alterdialog_spec_two_head_firstspec_item, null);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);// 修改主轴方向
        recy_spec_two_nopic_list.setLayoutManager(flexboxLayoutManager);
        recy_spec_two_nopic_list.setAdapter(specTwoHeadNoPicAdapter);
        specTwoHeadNoPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a checked option only clears its flag, and selectId and the SKU list
                // keep their last values. Tapping an unchecked option makes it the only checked
                // one, stores its id and refilters the SKUs.
                if (dimensionTwoLists.get(position).isIscheck()) {
                    dimensionTwoLists.get(position).setIscheck(false);
                } else {
                    for (int i = 0; i < dimensionTwoLists.size(); i++) {
                        dimensionTwoLists.get(i).setIscheck(false);
                    }
                    dimensionTwoLists.get(position).setIscheck(true);
                    selectId = dimensionTwoLists.get(position).getId();
                    setSkuAdapter(selectId);
                }
                specTwoHeadNoPicAdapter.notifyDataSetChanged();
            }
        });

        specTwoHeadAdapter = new SpecTwoHeadAdapter(R.layout.enyiwugo_alterdialog_spec_two_head_secondspec_item, null);
        // Starts as a two-row horizontal grid. initData switches it to a three-column vertical
        // grid when there are six or fewer pictured options.
        layoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.HORIZONTAL, false);

        recy_spec_two_first.setLayoutManager(layoutManager);
        recy_spec_two_first.getItemAnimator().setChangeDuration(0); // 让item不闪动
        specTwoHeadAdapter.setHasStableIds(true); //保证itemid不变化，这样notifyDataSetChanged在刷新的时候就不会引起Item闪烁
        recy_spec_two_first.setAdapter(specTwoHeadAdapter);
        specTwoHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-choice toggle as the no-picture list, but it refreshes the picture
                // adapter.
                if (dimensionTwoLists.get(position).isIscheck()) {
                    dimensionTwoLists.get(position).setIscheck(false);
                } else {
                    for (int i = 0; i < dimensionTwoLists.size(); i++) {
                        dimensionTwoLists.get(i).setIscheck(false);
                    }

                    dimensionTwoLists.get(position).setIscheck(true);
                    selectId = dimensionTwoLists.get(position).getId();
                    setSkuAdapter(selectId);
                }
                specTwoHeadAdapter.notifyDataSetChanged();
            }
        });
        // Moves view_recy_spec_first_hint along with the horizontal scroll, so the hint follows
        // how far the option grid has scrolled.
        recy_spec_two_first.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager1 = (GridLayoutManager) recyclerView.getLayoutManager();
                if (null == layoutManager1) {
                    return;
                }
                // The width can only be read while position 0 is attached; once measured it is
                // reused for every later callback.
                if (itemWidth == 0) {
                    View view = layoutManager1.findViewByPosition(0);
                    if (null != view) {
                        itemWidth = view.getWidth();
                    }
                }
                // postion keeps the previous offset so the animator runs from the old place to the
                // new one. The sum grows on right scrolls and shrinks on left ones.
                int postion = postion_recycle;
                postion_recycle = postion + dx;
                int position = layoutManager1.findFirstVisibleItemPosition() / 2;
                // Items sit two per column, and four columns are subtracted from the total.
                // Example: 13 items give (14 / 2 - 4) = 3 columns, so with itemWidth 200 maxX is
                // 600. Eight or fewer items give 0 and the hint stays put.
                int maxX = ((layoutManager1.getItemCount() + 1) / 2 - 4) * itemWidth;
                // This return also covers an unmeasured itemWidth; postion_recycle has already
                // taken the new dx by then.
                if (maxX <= 0) {
                    return;
                }

                // dxLocation maps scroll pixels to hint pixels so that scrolling the full maxX
                // moves the hint 25dp. Example: if 25dp is 75px and maxX is 600, each scroll pixel
                // moves the hint 0.125px.
                float dxLocation = (DensityUtil.dip2px(x.app(), 25) * 1f / maxX);//在view里移动的距离
                ObjectAnimator translation = ObjectAnimator.ofFloat(view_recy_spec_first_hint, "translationX", postion * dxLocation, postion_recycle * dxLocation);//在水平方向移动
                // A zero duration makes the animator jump straight to the new translation on each
                // scroll callback.
                translation.setDuration(0);
                translation.start();

            }
        });

        // SKUs of the selected option are listed vertically, and their data arrives through
        // setSkuAdapter.
        recy_spec_two_second_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        specTwoSukAdapter = new SpecTwoSukAdapter(R.layout.enyiwugo_alterdialog_sku_specivity_one_item, null);
        recy_spec_two_second_list.setAdapter(specTwoSukAdapter);

        image_spec_two_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // Like the close icon, the cart button only dismisses the dialog in this class.
        btn_spec_two_layout_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });


        // initData runs last because it depends on every view, layout manager and adapter set up
        // above.
        initData();
    }

    /**
     * 根据一级规格id  设置二级规格的适配器
     */
    private void setSkuAdapter(long selectId) {
        // -1 means nothing is checked. The default option is whichever id
        // MyString.getListFrequency returns for nameOneIdList, and that option is also marked
        // checked in dimensionTwoLists.
        if (selectId == -1) {
            // With an empty nameOneIdList no filtering happens, so skuBoListBeanList2 is handed on
            // with what it already held; on the call from initData it was just cleared.
            if (null != nameOneIdList && nameOneIdList.size() > 0) {
                long firstNameId = MyString.getListFrequency(nameOneIdList);
                skuBoListBeanList2.clear();
                for (int i = 0; i < skuBoListBeanList.size(); i++) {
                    // Keeps only the SKUs whose first-spec id equals the chosen id, in the model's
                    // order.
                    if (firstNameId == skuBoListBeanList.get(i).getSpecificationNameOneId()) {
                        skuBoListBeanList2.add(skuBoListBeanList.get(i));
                    }
                }

                // Other options keep their flags. When initData calls with -1 none are checked
                // yet, so at most the matching option ends up checked.
                for (int i = 0; i < dimensionTwoLists.size(); i++) {
                    if (firstNameId == dimensionTwoLists.get(i).getId()) {
                        dimensionTwoLists.get(i).setIscheck(true);
                    }
                }
            }
            specTwoHeadAdapter.notifyDataSetChanged();
            specTwoSukAdapter.setNewData(skuBoListBeanList2);
        } else {
            // A given id filters the same way; the check flags are left to the click handler that
            // called this.
            skuBoListBeanList2.clear();
            for (int i = 0; i < skuBoListBeanList.size(); i++) {
                if (selectId == skuBoListBeanList.get(i).getSpecificationNameOneId()) {
                    skuBoListBeanList2.add(skuBoListBeanList.get(i));
                }
            }
            specTwoSukAdapter.setNewData(skuBoListBeanList2);
        }
        specTwoSukAdapter.notifyDataSetChanged();
    }

    /**
     * Copies model data into fields and views. It dereferences getDetail(), getProductForApp(),
     * getSdiProductsPriceList() and getSdiProductsPicList() without checks, while shop info,
     * discounts, dimensions and SKUs are null-checked.
     */
    protected void initData() {
        skuBoListBeanList = pmodel.getDetail().getProductPropertySkuList();

        productFullDiscountMssgLists = pmodel.getDetail().getProductFullDiscountMssgList();
        productPropertyDimensionOneLists = pmodel.getDetail().getProductPropertyDimensionOneList();
        productPropertyDimensionTwoLists = pmodel.getDetail().getProductPropertyDimensionTwoList();
        DetailproductId = String.valueOf(pmodel.getDetail().getProductForApp().getId());
        priceType = pmodel.getDetail().getProductForApp().getPriceType();//聚批通类型
        productmode = pmodel.getDetail().getProductForApp().getProductMode();//支持的服务列表
        saleNumber = pmodel.getDetail().getProductForApp().getSaleNumber();
        metric = pmodel.getDetail().getProductForApp().getMetric();
        enComplexMetric = pmodel.getDetail().getProductForApp().getEnComplexMetric();
        // priceNum is set only when tiers exist; otherwise it keeps its earlier value, 0 on a
        // fresh instance.
        if (pmodel.getDetail().getSdiProductsPriceList().size() > 0) {
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
        }

        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            shopId = pmodel.getShopinfo().getShop().getShopId();
            shopName = pmodel.getShopinfo().getShop().getShopName();
        }

        goodsTitle = pmodel.getDetail().getProductForApp().getTitle();
        // listPicture gets the main picture first, then each gallery picture, all passed through
        // MyString.toSelecctImagPath.
        String mainImg = MyString.toSelecctImagPath(pmodel.getDetail().getProductForApp().getPicture3());//商品主图
        listPicture.add(mainImg);
        for (productImage oj : pmodel.getDetail().getSdiProductsPicList()) {
            String img = MyString.toSelecctImagPath(oj.getPicture3());
            listPicture.add(img);
        }

        // Batch selling needs both the sales method and the conversion text; a non-numeric
        // conversion falls back to 1.
        if ((!TextUtils.isEmpty(pmodel.getSalesMethod()) && !TextUtils.isEmpty(pmodel.getUnitConversion()))) {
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

        // priceType "1" shows the tier table and hides the single head price. Any other value
        // shows the head price row, which the SKU block below fills with the price range.
        if ("1".equals(priceType)) {
            ll_spec_top_priceType_one.setVisibility(View.VISIBLE);
            ll_spec_top_priceType_five.setVisibility(View.GONE);
            tv_spec_two_head_price.setVisibility(View.GONE);
            // Three, two and one tiers fill that many columns and hide the rest. Any other
            // positive count, such as four, uses the product's own start number and sell price in
            // the first column.
            if (priceNum > 0) {
                if (priceNum == 3) {
                    //获取到起批量
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    // Tiers are read by index in model order, so the ranges only read correctly
                    // when the list rises by starting quantity.
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();
                    startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                    conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();

                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    // A tier one unit wide shows a single number, with the singular metric only
                    // when that number is 1; otherwise it shows a range ending one below the next
                    // tier. Example: starts 1, 10 and 50 give "1-9", "10-49" and "≥50"; starts 1
                    // and 2 give "1" plus metric.
                    if (startNumber0 == startNumber1 - 1) {
                        tv_property_layout_min_count.setText(startNumber0 + (startNumber0 > 1 ? enComplexMetric : metric));
                    } else {
                        tv_property_layout_min_count.setText(startNumber0 + "-" + (startNumber1 - 1) + enComplexMetric);
                    }

                    tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                    if (startNumber1 == startNumber2 - 1) {
                        tv_property_layout_middle_count.setText(startNumber1 + (startNumber1 > 1 ? enComplexMetric : metric));
                    } else {
                        tv_property_layout_middle_count.setText(startNumber1 + "-" + (startNumber2 - 1) + enComplexMetric);
                    }

                    tv_property_layout_big_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                    // The last tier has no upper bound and is marked with ≥.
                    tv_property_layout_big_count.setText("≥" + startNumber2 + (startNumber2 > 1 ? enComplexMetric : metric));

                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                    tv_property_layout_big_count.setVisibility(View.VISIBLE);
                    tv_property_layout_big_price.setVisibility(View.VISIBLE);
                } else if (priceNum == 2) {

                    //获取到起批量
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();

                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    if (startNumber0 == startNumber1 - 1) {
                        tv_property_layout_min_count.setText(startNumber0 + (startNumber0 > 1 ? enComplexMetric : metric));
                    } else {
                        tv_property_layout_min_count.setText(startNumber0 + "-" + (startNumber1 - 1) + enComplexMetric);
                    }

                    tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                    // With two tiers, the middle column is the open-ended one.
                    tv_property_layout_middle_count.setText("≥" + startNumber1 + (startNumber1 > 1 ? enComplexMetric : metric));

                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_price.setVisibility(View.VISIBLE);

                    tv_property_layout_big_count.setVisibility(View.GONE);
                    tv_property_layout_big_price.setVisibility(View.GONE);
                } else if (priceNum == 1) {//只有一个阶梯

                    //获取到起批量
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
                    //获取到起批量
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
            tv_spec_two_head_price.setVisibility(View.VISIBLE);
        }

        // Each pass overwrites the previous stock and discount, so only the last entry in the list
        // reaches the label.
        if (productFullDiscountMssgLists != null) {
            for (int i = 0; i < productFullDiscountMssgLists.size(); i++) {
                fullStock = productFullDiscountMssgLists.get(i).getStock();
                fullDiscount = productFullDiscountMssgLists.get(i).getDiscount();
            }
            // The label is hidden unless both values are non-empty. Its text joins the stock,
            // metric, the AmountUtils.newChangeF2Y form of the discount and 折.
            if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
                tv_spec_two_top_discount.setVisibility(View.VISIBLE);
                tv_spec_two_top_discount.setText(fullStock + metric + AmountUtils.newChangeF2Y(fullDiscount) + "折");
            } else {
                tv_spec_two_top_discount.setVisibility(View.GONE);
            }
        } else {
            tv_spec_two_top_discount.setVisibility(View.GONE);
        }

        // Both titles default to "Specifications". One dimension-one entry names only the first,
        // two entries name both, and more than two keep the defaults and leave firstSpecId as it
        // was.
        String specOne = "Specifications";
        String specTwo = "Specifications";
        if (productPropertyDimensionOneLists != null && productPropertyDimensionOneLists.size() > 0) {
            if (1 == productPropertyDimensionOneLists.size()) {
                specOne = productPropertyDimensionOneLists.get(0).getSpecificationNameEn();
                firstSpecId = productPropertyDimensionOneLists.get(0).getId();
            } else if (2 == productPropertyDimensionOneLists.size()) {
                firstSpecId = productPropertyDimensionOneLists.get(0).getId();
                specOne = productPropertyDimensionOneLists.get(0).getSpecificationNameEn();
                specTwo = productPropertyDimensionOneLists.get(1).getSpecificationNameEn();
            }
            tv_spec_two_specone_title.setText(specOne);
            tv_spec_two_spectwo_title.setText(specTwo);
        }

        // Check flags are read before dimensionTwoLists is rebuilt, so an earlier selection can
        // carry over; when the list is empty, selectId becomes -1.
        boolean isSelect = false;
        for (int i = 0; i < dimensionTwoLists.size(); i++) {
            if (dimensionTwoLists.get(i).isIscheck()) {
                selectId = dimensionTwoLists.get(i).getId();
                isSelect = true;
                break;
            }
        }
        if (!isSelect) {
            selectId = -1;
        }
        // Only dimension-two entries under firstSpecId are copied into fresh beans, and the entry
        // whose id equals selectId is marked checked.
        if (productPropertyDimensionTwoLists != null && productPropertyDimensionTwoLists.size() > 0) {
            dimensionTwoLists.clear();
            for (int i = 0; i < productPropertyDimensionTwoLists.size(); i++) {
                if (firstSpecId == productPropertyDimensionTwoLists.get(i).getDimensionOneId()) {
                    dimensionTwoBean dtw = new dimensionTwoBean();
                    dtw.setId(productPropertyDimensionTwoLists.get(i).getId());
                    dtw.setDimensionOneId(productPropertyDimensionTwoLists.get(i).getDimensionOneId());
                    dtw.setProductId(productPropertyDimensionTwoLists.get(i).getProductId());
                    dtw.setSpecificationNameEn(productPropertyDimensionTwoLists.get(i).getSpecificationNameEn());
                    dtw.setSpecificationName(productPropertyDimensionTwoLists.get(i).getSpecificationName());
                    dtw.setSort(productPropertyDimensionTwoLists.get(i).getSort());
                    dtw.setPicture(productPropertyDimensionTwoLists.get(i).getPicture());
                    if (selectId == productPropertyDimensionTwoLists.get(i).getId()) {
                        dtw.setIscheck(true);
                    }
                    dimensionTwoLists.add(dtw);
                    if (!TextUtils.isEmpty(productPropertyDimensionTwoLists.get(i).getPicture())) {
                        firstSpecLayout = 1;
                    }
                }
            }

            if (dimensionTwoLists.size() > 0) {
                if (firstSpecLayout == 1) {
                    recy_spec_two_nopic_list.setVisibility(View.GONE);
                    ll_spec_two_first_layout.setVisibility(View.VISIBLE);
                    // More than six pictured options use the two-row horizontal scroller with the
                    // hint bar, and the list is replaced by the result of MyString.changeList. Six
                    // or fewer use a three-column vertical grid without the hint.
                    if (6 < dimensionTwoLists.size()) {
                        ll_spec_two_first_hint.setVisibility(View.VISIBLE);
                        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                        layoutManager.setSpanCount(2);
                        List<dimensionTwoBean> listCusDimensionTwo = new ArrayList<>();
                        listCusDimensionTwo = MyString.changeList(dimensionTwoLists);
                        dimensionTwoLists.clear();
                        // The field now points at the new list, which is the one handed to the
                        // adapter below, so click positions index the same data the grid shows.
                        dimensionTwoLists = listCusDimensionTwo;
                    } else {
                        layoutManager.setSpanCount(3);
                        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        ll_spec_two_first_hint.setVisibility(View.GONE);
                    }
                    // setItemCount comes before setNewData so that convert sees this count when
                    // choosing the cell size.
                    specTwoHeadAdapter.setItemCount(dimensionTwoLists.size());
                    specTwoHeadAdapter.setNewData(dimensionTwoLists);
                } else if (firstSpecLayout == 0) {
                    // With no pictures at all, options appear as wrapping chips and the grid block
                    // is hidden.
                    recy_spec_two_nopic_list.setVisibility(View.VISIBLE);
                    ll_spec_two_first_layout.setVisibility(View.GONE);
                    specTwoHeadNoPicAdapter.setNewData(dimensionTwoLists);
                }
            }

        }

        String unit = "";
        if (isSaleMethodBatch) {
            unit = "(" + pmodel.getSalesMethod() + ")";
        }

        // With no SKUs, the head price, the Min.order line and the SKU list keep their layout
        // defaults, and setSkuAdapter is not called.
        if (null != skuBoListBeanList && !skuBoListBeanList.isEmpty()) {
            skuBoListBeanList2.clear();
            for (int i = 0; i < skuBoListBeanList.size(); i++) {
                // Only SKUs whose first-spec id matches a shown option feed nameOneIdList, once
                // per matching option, while every SKU's price goes into priceList, so priceList
                // is non-empty for min and max.
                for (int j = 0; j < dimensionTwoLists.size(); j++) {
                    if (dimensionTwoLists.get(j).getId() == skuBoListBeanList.get(i).getSpecificationNameOneId()) {
                        nameOneIdList.add(skuBoListBeanList.get(i).getSpecificationNameOneId());
                    }

                }
                priceList.add(skuBoListBeanList.get(i).getPrice());
            }
            // Equal minimum and maximum give one price; otherwise a range. Example: prices 1200,
            // 900 and 1500 give 900 and 1500 joined by ~. setMoneyIconSize adds the CN ¥ prefix in
            // both cases.
            if (Collections.min(priceList) == Collections.max(priceList)) {
                tv_spec_two_head_price.setText(setMoneyIconSize(AmountUtils.newChangeF2Y(Collections.min(priceList))));
            } else {
                tv_spec_two_head_price.setText(setMoneyIconSize(AmountUtils.newChangeF2Y(Collections.min(priceList)) + "~" + AmountUtils.newChangeF2Y(Collections.max(priceList))));
            }
            // A start number of 1 or less takes metric, and anything above takes enComplexMetric,
            // followed by the bracketed sales method when selling in batches.
            tv_spec_two_top_psc.setText("Min.order:" + pmodel.getDetail().getProductForApp().getStartNumber() + (pmodel.getDetail().getProductForApp().getStartNumber() > 1 ? enComplexMetric : metric) + unit);
            // selectId is -1 unless a check survived the rebuild, so the first opening lets
            // setSkuAdapter pick the default option.
            setSkuAdapter(selectId);
        }
    }

    /**
     * The root view is inflated once and reused if onCreateView runs again for this instance. The
     * screen height is refreshed on each call for onStart.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.enyiwugo_alterdialog_specification_two_layout, container, false);
        }
        height_screen = ScreenUtils.getScreenHeight(x.app());
        return mainview;
    }

    /**
     * Prefixes the amount with CN and ¥, each followed by a space, so "12.00" becomes "CN ¥
     * 12.00"; no spans are applied.
     */
    private SpannableString setMoneyIconSize(String money) {

        return new SpannableString("CN" + " " + "¥" + " " + money);
    }


    //设置Dialog的全局样式
    @Override
    public void onStart() {
        // The window is sized and placed before super.onStart(), which shows the dialog, so it
        // opens at its final size. Its height is four fifths of the height read in onCreateView;
        // for example, 2000px gives 1600px.
        WindowManager.LayoutParams mWindowParams = getDialog().getWindow().getAttributes();
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = (height_screen * 4) / 5;// 设置高度为屏幕的4/5
        getDialog().getWindow().setAttributes(mWindowParams);

        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_pop_push);// 底部到上面的动画 style 文件
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 键盘弹出时平移界面
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 放在底部居中
        super.onStart();
    }

    /**
     * 格式化价格，阶梯价时加"起"
     *
     * @param resultPrice 价格
     */
    public String getResultPriceCntainsQi(long resultPrice) {
        // Zero or negative prices give an empty string, so entries without a price come out blank.
        if (resultPrice <= 0) {
            return "";
        }
        String ruturnSalePrice;
        // The 起 suffix is added only when isJuFlag is false, priceType is "1" and more than one
        // tier exists; otherwise the amount follows ¥ alone.
        if (!isJuFlag && "1".equals(priceType) && pmodel.getDetail().getSdiProductsPriceList().size() > 1) {
            ruturnSalePrice = String.format("¥%s起", AmountUtils.changeF2Y(resultPrice));
        } else {
            ruturnSalePrice = String.format("¥%s", AmountUtils.changeF2Y(resultPrice));
        }
        return ruturnSalePrice;
    }

    /**
     * 第一个规格的适配器   --   有图片
     */
    private class SpecTwoHeadAdapter extends BaseQuickAdapter<dimensionTwoBean, BaseViewHolder> {
        /**
         * Binds the picture grid of first-level options. Cell size depends on the count set
         * through setItemCount, and each pictured cell can open the image viewer for all pictured
         * options. width is a third of the screen width and widthc the screen width divided by
         * 3.5.
         */
        int width = 0;
        double widthc = 0;
        int widthpic = 0;
        private int count;

        public SpecTwoHeadAdapter(int layoutResId, List<dimensionTwoBean> data) {
            super(layoutResId, data);
            width = ScreenUtils.getScreenWidth(x.app()) / 3;
            widthc = ScreenUtils.getScreenWidth(x.app()) / 3.5;
        }

        public void setItemCount(int count) {
            this.count = count;
        }

        /**
         * Reuses views across items, so every branch below sets both visibility and content to
         * undo an earlier bind.
         */
        @Override
        protected void convert(BaseViewHolder helper, dimensionTwoBean item) {
            RelativeLayout rel_spec_two_item_layout = helper.getView(R.id.rel_spec_two_item_layout);
            ImageView image_spec_two_item_showpic = helper.getView(R.id.image_spec_two_item_showpic);
            ImageView image_spec_two_item_pic = helper.getView(R.id.image_spec_two_item_pic);
            TextView tv_spec_two_item_title_c = helper.getView(R.id.tv_spec_two_item_title_c);
            TextView tv_spec_two_item_title = helper.getView(R.id.tv_spec_two_item_title);
            TextView tv_spec_two_item_speccount = helper.getView(R.id.tv_spec_two_item_speccount);

            // Fewer than six options use the wider cell. Example on a 1080px screen: width 360
            // gives a 300 by 340 cell; otherwise widthc 308.57 is cut to 308, giving 248 by 288.
            // widthpic equals the cell width and is the Glide target size.
            if (count < 6) {
                rel_spec_two_item_layout.setLayoutParams(new LinearLayout.LayoutParams(width - 60, width - 20));
                widthpic = width - 60;
            } else {
                rel_spec_two_item_layout.setLayoutParams(new LinearLayout.LayoutParams((int) widthc - 60, (int) widthc - 20));
                widthpic = (int) widthc - 60;
            }

            tv_spec_two_item_title.setText(item.getSpecificationNameEn() + "(" + item.getSpecificationName() + ")");
            // Checked options get the red border with a red title bar; unchecked ones get a
            // transparent border and grey text.
            if (item.isIscheck()) {
                rel_spec_two_item_layout.setBackgroundResource(R.drawable.button_border_red_c);
                tv_spec_two_item_title.setBackgroundColor(Color.parseColor("#e32525"));
                tv_spec_two_item_title.setTextColor(Color.parseColor("#ffffff"));
                tv_spec_two_item_title_c.setTextColor(Color.parseColor("#e32525"));
            } else {
                rel_spec_two_item_layout.setBackgroundResource(R.drawable.button_border_transparent_c);
                tv_spec_two_item_title.setBackgroundColor(Color.parseColor("#eeeeee"));
                tv_spec_two_item_title.setTextColor(Color.parseColor("#777777"));
                tv_spec_two_item_title_c.setTextColor(Color.parseColor("#333333"));
            }

            // A picture string longer than four characters counts as present; shorter or null
            // values fall back to a text-only cell.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                image_spec_two_item_pic.setVisibility(View.VISIBLE);
                tv_spec_two_item_title_c.setVisibility(View.GONE);
                tv_spec_two_item_title.setVisibility(View.VISIBLE);
                image_spec_two_item_showpic.setVisibility(View.VISIBLE);

                // The tag records which picture this view last requested, so rebinding the same
                // item skips a new Glide load. It is cleared before the request and set again
                // after it.
                if (!item.getPicture().equals(image_spec_two_item_pic.getTag())) {
                    image_spec_two_item_pic.setTag(null);
                    Glide.with(getActivity())
                            .load(MyString.getGlideUrl(item.getPicture()))
                            .override(widthpic, widthpic)
                            .centerCrop()
                            .placeholder(R.drawable.default_pic_loading)
                            .into(image_spec_two_item_pic);
                    image_spec_two_item_pic.setTag(item.getPicture());
                }

                // Builds the viewer's lists from the pictured options ordered by sort through a
                // TreeMap; options that share a sort value collapse to the last one put.
                image_spec_two_item_showpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> goodsImagesS = new ArrayList<>();
                        List<String> goodsImagesProperty = new ArrayList<>();
                        List<String> goodsImagesPrice = new ArrayList<>();

                        String price;
                        String pro = "";
                        int number = 0;
                        //按sort值排序
                        TreeMap<Integer, dimensionTwoBean> map = new TreeMap<>();
                        for (int i = 0; i < dimensionTwoLists.size(); i++) {
                            map.put(dimensionTwoLists.get(i).getSort(), dimensionTwoLists.get(i));
                        }
                        int j = 0;
                        for (Map.Entry<Integer, dimensionTwoBean> integerStringEntry : map.entrySet()) {
                            dimensionTwoBean pjModule = integerStringEntry.getValue();
                            if (TextUtils.isEmpty(pjModule.getPicture())) continue;
                            String title = "";
                            long price24 = 0;
                            // Without priceType "1" the price stays 0 unless vipPriceLong is set,
                            // and getResultPriceCntainsQi turns 0 into an empty string.
                            if ("1".equals(priceType)) {
                                price24 = conferPrice0;
                            }
                            if (vipPriceLong > 0) {
                                price24 = vipPriceLong;
                            }
                            title = pjModule.getSpecificationNameEn() + "(" + pjModule.getSpecificationName() + ")";
                            // Options are matched by English name. number is the tapped option's
                            // index among the pictured ones; if the first option in sort order has
                            // no picture and the tapped one is third, number is 1.
                            if (item.getSpecificationNameEn().equals(pjModule.getSpecificationNameEn())) {
                                price = getResultPriceCntainsQi(price24);
                                pro = String.format("%s", title);
                                number = j;
                            }
                            goodsImagesS.add(pjModule.getPicture());
                            goodsImagesProperty.add(title);
                            goodsImagesPrice.add(getResultPriceCntainsQi(price24));
                            j++;
                        }
                        // The Intent carries the image URLs, titles, start index, product title
                        // and id, and the tapped option's title.
                        Intent item = new Intent(x.app(), EnglishImageDetailSpecShow.class);
                        item.putExtra("goodsImages", (ArrayList<String>) goodsImagesS);
                        item.putExtra("propertyList", (ArrayList<String>) goodsImagesProperty);
                        item.putExtra("isFromBanner", false);
                        item.putExtra("number", number);
                        item.putExtra("goodsTitle", goodsTitle);
                        item.putExtra("goodsId", DetailproductId);
                        item.putExtra("goodsProperty", pro);
                        startActivity(item);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                tv_spec_two_item_title.setVisibility(View.GONE);
                image_spec_two_item_pic.setVisibility(View.GONE);
                tv_spec_two_item_title_c.setVisibility(View.VISIBLE);
                image_spec_two_item_showpic.setVisibility(View.GONE);
                tv_spec_two_item_title_c.setText(item.getSpecificationNameEn() + "(" + item.getSpecificationName() + ")");
            }

            // Counts from 1 to 1000 are shown as they are, larger ones as 1000+, and zero or less
            // hides the badge.
            if (0 < item.getSelectNum()) {
                tv_spec_two_item_speccount.setVisibility(View.VISIBLE);
                if (1000 >= item.getSelectNum()) {
                    tv_spec_two_item_speccount.setText("" + item.getSelectNum());
                } else {
                    tv_spec_two_item_speccount.setText("1000+");
                }
            } else {
                tv_spec_two_item_speccount.setVisibility(View.GONE);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * 第一个规格的适配器   --   无图片
     */
    private class SpecTwoHeadNoPicAdapter extends BaseQuickAdapter<dimensionTwoBean, BaseViewHolder> {
        /**
         * Text chip for each first-level option when none has a picture. Checked chips get an
         * orange border and text, others a grey border and dark text.
         */
        public SpecTwoHeadNoPicAdapter(int layoutResId, List<dimensionTwoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, dimensionTwoBean item) {
            TextView tv_spec_two_item_spectitle = helper.getView(R.id.tv_spec_two_item_spectitle);
            TextView tv_spec_two_item_speccount = helper.getView(R.id.tv_spec_two_item_speccount);
            tv_spec_two_item_spectitle.setText(item.getSpecificationNameEn() + "(" + item.getSpecificationName() + ")");
            if (item.isIscheck()) {
                tv_spec_two_item_spectitle.setBackgroundResource(R.drawable.button_border_orange_c);
                tv_spec_two_item_spectitle.setTextColor(Color.parseColor("#FF6600"));
            } else {
                tv_spec_two_item_spectitle.setBackgroundResource(R.drawable.button_border_gray_c);
                tv_spec_two_item_spectitle.setTextColor(Color.parseColor("#333333"));
            }

            // Same badge rule as the picture grid: 1 to 1000 shown as is, more as 1000+, zero or
            // less hidden.
            if (0 < item.getSelectNum()) {
                tv_spec_two_item_speccount.setVisibility(View.VISIBLE);
                if (1000 >= item.getSelectNum()) {
                    tv_spec_two_item_speccount.setText("" + item.getSelectNum());
                } else {
                    tv_spec_two_item_speccount.setText("1000+");
                }
            } else {
                tv_spec_two_item_speccount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 二级规格的适配器
     */
    private class SpecTwoSukAdapter extends BaseQuickAdapter<productJson.detail.ProductPropertySkuBoListBean, BaseViewHolder> {
        /**
         * Binds one row per SKU of the selected option: an optional picture, the second-spec name
         * and the price.
         */
        public SpecTwoSukAdapter(int layoutResId, List<productJson.detail.ProductPropertySkuBoListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, productJson.detail.ProductPropertySkuBoListBean item) {
            ImageView iv_sku_spec_one_pic = helper.getView(R.id.iv_sku_spec_one_pic);
            // Unlike the head grid, this starts a Glide load on every bind, with no tag check.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                iv_sku_spec_one_pic.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(MyString.getGlideUrl(item.getPicture()))
                        .fitCenter()
                        .placeholder(R.drawable.default_pic_loading)
                        .into(iv_sku_spec_one_pic);
                iv_sku_spec_one_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> goodsImagesS = new ArrayList<>();
                        List<String> goodsImagesProperty = new ArrayList<>();
                        List<String> goodsImagesPrice = new ArrayList<>();

                        String price;
                        String pro = "";
                        int number = 0;
                        int j = 0;
                        // Walks the adapter's current data, so the viewer shows only pictured SKUs
                        // of the selected option. The tapped SKU is found by equal property
                        // values, and a later equal entry would overwrite number.
                        for (int i = 0; i < specTwoSukAdapter.getData().size(); i++) {
                            if (!TextUtils.isEmpty(specTwoSukAdapter.getData().get(i).getPicture())) {
                                long price24 = 0;
                                // With tier pricing every SKU shows the first tier's price;
                                // otherwise each SKU shows its own price. vipPriceLong above 0
                                // overrides both.
                                if ("1".equals(priceType)) {
                                    price24 = conferPrice0;
                                } else {
                                    price24 = specTwoSukAdapter.getData().get(i).getPrice();
                                }
                                if (vipPriceLong > 0) {
                                    price24 = vipPriceLong;
                                }
                                // The title joins both English spec names with the property
                                // values; names A and B with values V give "A B(V)".
                                String title = specTwoSukAdapter.getData().get(i).getSpecificationNameOneEn() + " " + specTwoSukAdapter.getData().get(i).getSpecificationNameTwoEn() + "(" + specTwoSukAdapter.getData().get(i).getPropertyValues() + ")";
                                if (item.getPropertyValues().equals(specTwoSukAdapter.getData().get(i).getPropertyValues())) {
                                    price = getResultPriceCntainsQi(price24);
                                    pro = String.format("%s", title);
                                    number = j;
                                }
                                goodsImagesS.add(specTwoSukAdapter.getData().get(i).getPicture());
                                goodsImagesProperty.add(title);
                                goodsImagesPrice.add(getResultPriceCntainsQi(price24));
                                j++;
                            }
                        }
                        Intent item = new Intent(x.app(), EnglishImageDetailSpecShow.class);
                        item.putExtra("goodsImages", (ArrayList<String>) goodsImagesS);
                        item.putExtra("propertyList", (ArrayList<String>) goodsImagesProperty);
                        item.putExtra("isFromBanner", false);
                        item.putExtra("number", number);
                        item.putExtra("goodsTitle", goodsTitle);
                        item.putExtra("goodsId", DetailproductId);
                        item.putExtra("goodsProperty", pro);
                        startActivity(item);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                iv_sku_spec_one_pic.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_spec_one_sku_property, item.getSpecificationNameTwoEn() + "(" + item.getSpecificationNameTwo() + ")");
            TextView tv_sku_spec_one_price = helper.getView(R.id.tv_sku_spec_one_price);
            // With tier pricing the per-SKU price is hidden, leaving the header tier table as the
            // shown price; the text below is still set.
            if ("1".equals(priceType)) {
                tv_sku_spec_one_price.setVisibility(View.GONE);
            } else {
                tv_sku_spec_one_price.setVisibility(View.VISIBLE);
            }
            TextView tv_spec_one_sku_vip_price = helper.getView(R.id.tv_spec_one_sku_vip_price);
            tv_sku_spec_one_price.setText(setMoneyIconSize(AmountUtils.newChangeF2Y(item.getPrice())));
        }
    }


}
