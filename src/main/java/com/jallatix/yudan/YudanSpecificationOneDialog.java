/*
 * A bottom-sheet dialog for one product whose SKUs differ along a single specification. The user
 * sets a quantity per SKU, and the dialog writes the chosen SKUs into the YudanDB order store. The
 * caller must hand over the product and its SKU list through sendData before the view is built.
 * onViewCreated then wires the views, reads the stored totals, restores saved quantities and draws
 * the price. The +/- buttons and the typed quantity fields change each SKU's itemCount, which
 * drives the count and price shown at the bottom. Pricing is either each SKU's own price or, when
 * priceType is "1", a tier price taken from productsPriceList for the total count. Tapping 添加
 * gathers the SKUs with a count above zero, and submittoDb updates or adds the product's entry
 * before closing.
 */
package com.jallatix.yudan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jallatix.activity.ImageDetailInfoShow;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.x;

/**
 * Everything shown depends on fields filled by sendData, so a dialog shown without that call
 * closes in onViewCreated.
 */
public class YudanSpecificationOneDialog extends DialogFragment {
    private View mainview;
    private LinearLayout ll_spec_top_priceType_one, ll_spec_top_priceType_five;
    private TextView tv_spec_one_head_price, tv_spec_one_top_psc, tv_spec_one_top_discount, tv_spec_one_top_freight, tv_spec_one_spectitle,
            tv_property_layout_min_count, tv_property_layout_min_price, tv_property_layout_middle_count,
            tv_property_layout_middle_price, tv_property_layout_big_count, tv_property_layout_big_price;
    private RecyclerView recy_spec_one_list;
    /**
     * Rebuilt on every tap of the 添加 button from the SKUs whose itemCount is above zero, then read
     * by submittoDb.
     */
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> checkList = new ArrayList<>();//选中的商品
    /**
     * Replaced by the list passed to sendData; each item's itemCount is the quantity that
     * getAllCount, getAllPrice and the stored detail rows use.
     */
    List<productModel.DetailBean.ProductPropertySkuBoListBean> productPropertySkuBoListBeans = new ArrayList<productModel.DetailBean.ProductPropertySkuBoListBean>();
    List<productModel.DetailBean.ProductPropertyDimensionOneList> productPropertyDimensionOneLists = new ArrayList<productModel.DetailBean.ProductPropertyDimensionOneList>();
    SpecOneNumAdapter specOneNumAdapter;
    private TextView tv_count, tv_price;
    private ImageView image_spec_one_calcel;
    private LinearLayout loading_view;
    public String productId, proImg, productName,DetailproductId;
    private String startNumber;
    String saleString, priceType;
    /**
     * Running total for non-tiered pricing. The +/- buttons adjust it by one step at a time, and
     * setPriceUI and the focus listener recompute it in full through getAllPrice.
     */
    private long allPriceT = 0;
    private long sellPrice = 0;
    String metric = "";
    /**
     * Used as the amount each +/- tap adds or removes, and as the required multiple when
     * isSaleMethodBatch is set.
     */
    private int unitConversion = 1;//单位转化率
    long vipPriceLong = 0;
    private long proCount = 0, proPrice = 0;
    private boolean isSaleMethodBatch;//是否批量购买
    /**
     * Tier thresholds and prices copied from productsPriceList. The labels and setPriceTypeOneUI
     * treat entry 0 as the highest threshold and entry 2 as the lowest; fields for absent tiers
     * keep their previous values.
     */
    long startNumber0, startNumber1, startNumber2, conferPrice0, conferPrice1, conferPrice2;
    /**
     * Tier price picked by the last setPriceTypeOneUI call; the 添加 handler writes it into every
     * SKU's price when pricing is tiered.
     */
    private long UnitPrice;//单价
    private List<productModel.SdiProductsPriceListBean> productsPriceList;
    /**
     * Number of tiers in productsPriceList; it stays 0 when that list is empty, and then initData
     * fills no tier rows.
     */
    int priceNum;
    private int height_screen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and reused if the fragment creates its view again.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.yudan_specification_one_layout, container, false);
        }
        // When the keyboard hides, focus is requested on the root view; if that succeeds, a
        // quantity field being edited loses focus and its listener commits the typed value.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //打开键盘
            }

            @Override
            public void keyBoardHide(int height) {
                //隐藏键盘
                mainview.requestFocus();
            }
        });
        // Read here so that onStart, which runs later, can size the window to part of the screen.
        height_screen = ScreenUtils.getScreenHeight(x.app());
        return mainview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-created by the system (e.g. after a rotation) without sendData, it has no product to
        // show and closes.
        if (productsPriceList == null) {
            dismiss();
            return;
        }
        //initView

        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        image_spec_one_calcel = (ImageView) view.findViewById(R.id.image_spec_one_calcel);
        tv_spec_one_head_price = (TextView) view.findViewById(R.id.tv_spec_one_head_price);
        tv_spec_one_top_psc = (TextView) view.findViewById(R.id.tv_spec_one_top_psc);
        tv_spec_one_top_discount = (TextView) view.findViewById(R.id.tv_spec_one_top_discount);
        tv_spec_one_top_freight = (TextView) view.findViewById(R.id.tv_spec_one_top_freight);
        tv_spec_one_spectitle = (TextView) view.findViewById(R.id.tv_spec_one_spectitle);
        ll_spec_top_priceType_one = (LinearLayout) view.findViewById(R.id.ll_spec_top_priceType_one);
        ll_spec_top_priceType_five = (LinearLayout) view.findViewById(R.id.ll_spec_top_priceType_five);
        tv_property_layout_min_price  = (TextView) view.findViewById(R.id.tv_property_layout_min_price);
        tv_property_layout_middle_price  = (TextView) view.findViewById(R.id.tv_property_layout_middle_price);
        tv_property_layout_big_price  = (TextView) view.findViewById(R.id.tv_property_layout_big_price);
        tv_property_layout_min_count  = (TextView) view.findViewById(R.id.tv_property_layout_min_count);
        tv_property_layout_middle_count  = (TextView) view.findViewById(R.id.tv_property_layout_middle_count);
        tv_property_layout_big_count = (TextView) view.findViewById(R.id.tv_property_layout_big_count);
        recy_spec_one_list = (RecyclerView) view.findViewById(R.id.recy_spec_one_list);
        tv_count = mainview.findViewById(R.id.tv_count);
        tv_price = mainview.findViewById(R.id.tv_price);
        TextView tv_ok = mainview.findViewById(R.id.tv_ok);
        tv_ok.setText("添加");
        //setListen
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes a quantity field that is still being edited run its focus
                // listener, so a typed value reaches the SKU's itemCount before the list is
                // scanned.
                View focused = mainview.findFocus();
                if (focused != null) {
                    focused.clearFocus();//提交输入
                }
                checkList.clear();
                for (int i = 0; i < productPropertySkuBoListBeans.size(); i++) {
                    // In tiered mode every SKU is priced at the tier picked for the whole count,
                    // so that price is what submittoDb stores as each row's unit price.
                    if("1".equals(priceType)){
                        productPropertySkuBoListBeans.get(i).setPrice(UnitPrice);//单价
                    }
                    if (productPropertySkuBoListBeans.get(i).getItemCount() > 0) {
                        checkList.add(productPropertySkuBoListBeans.get(i));
                    }
                }
                // Nothing is saved while no SKU has a count above zero.
                if (checkList.size()==0) {
                    DefaultToast.shortToast(getActivity(), "请添加商品！");
                    return;
                }
                submittoDb();//存入数据库
            }
        });
        image_spec_one_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // refreshBottom writes the stored totals, including a text suffix, into tv_count;
        // setPriceUI runs after initData and replaces that with the bare count that the +/-
        // handlers parse as a number.
        refreshBottom();
        initData();
        setPriceUI();
    }

    //获得 总数量   总金额
    private void refreshBottom() {
        // The utility is expected to return either an empty list or at least two values: the count
        // at index 0 and the price at index 1. An empty list leaves the previous values, which
        // start at zero.
        List<Long> proCountandPrice = YudanDBUtils.getProCountAndPrice(productId);
        if (proCountandPrice.size() > 0) {
            proCount = proCountandPrice.get(0);
            proPrice = proCountandPrice.get(1);
        }
        tv_count.setText(proCount + "件商品,");
        tv_price.setText(AmountUtils.changeF2Y(proPrice));
    }

    /**
     * Returns the stored quantity of the first detail row for this product whose property2 equals
     * the given specification name, or 0 when the product or row is absent. submittoDb stores
     * specificationNameOne as property2, so a SKU finds the quantity it was saved with.
     */
    private long getCountFromDb(String SpecCount) {
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = yudanAddedProBeans.get(i).getDetailParamBeans();
                    if (detailParamBeans != null && detailParamBeans.size() > 0) {
                        for (int j = 0; j < detailParamBeans.size(); j++) {
                            if (TextUtils.equals(SpecCount, detailParamBeans.get(j).getProperty2())) {
                                return detailParamBeans.get(j).getQuantity();
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The lists are kept by reference, so the itemCount and price changes made by the dialog land
     * on the caller's SKU objects.
     */
    public void sendData(String productId, String priceType,String productName, String proImg, String saleString, String startNumber,
                         long sellPrice, String metric, boolean isSaleMethodBatch, int unitConversion,List<productModel.SdiProductsPriceListBean> productsPriceList,List<productModel.DetailBean.ProductPropertySkuBoListBean> productPropertySkuBoListBeans) {
        this.productId = productId;
        this.priceType = priceType;
        this.productName = productName;
        this.proImg = proImg;
        this.saleString = saleString;
        this.startNumber = startNumber;
        this.sellPrice = sellPrice;
        this.metric = metric;
        this.isSaleMethodBatch = isSaleMethodBatch;
        this.unitConversion = unitConversion;
        this.productsPriceList = productsPriceList;
        this.productPropertySkuBoListBeans = productPropertySkuBoListBeans;
    }

    /**
     * Restores saved quantities into the SKU list and fills the tier rows, specification title,
     * header price and SKU list. It also installs the +/- click handler, which keeps the bottom
     * totals in step with each SKU's count.
     */
    protected void initData() {
        if(productsPriceList.size()>0) {
            priceNum = productsPriceList.size();
            // vipPriceLong comes from the first tier entry only.
            vipPriceLong = productsPriceList.get(0).getVipPrice();
        }
        recy_spec_one_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty and receives its items through setNewData further down.
        specOneNumAdapter = new SpecOneNumAdapter(R.layout.alterdialog_sku_specivity_one_item, null);
        recy_spec_one_list.setAdapter(specOneNumAdapter);
        //价格梯度
        if("1".equals(priceType)) {
            ll_spec_top_priceType_one.setVisibility(View.VISIBLE);
            ll_spec_top_priceType_five.setVisibility(View.GONE);
            tv_spec_one_head_price.setVisibility(View.GONE);
            if(priceNum>0){
                if(priceNum == 3 ){
                    startNumber0 = productsPriceList.get(0).getStartNumber();
                    conferPrice0 = productsPriceList.get(0).getSellPrice();
                    startNumber1 = productsPriceList.get(1).getStartNumber();
                    conferPrice1 = productsPriceList.get(1).getSellPrice();
                    startNumber2 = productsPriceList.get(2).getStartNumber();
                    conferPrice2 = productsPriceList.get(2).getSellPrice();

                    // Each row spans from its own threshold to one below the next higher one. For
                    // example, thresholds 100, 50 and 10 give the rows "10-49", "50-99" and
                    // "≥100", priced at entries 2, 1 and 0.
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
                }else if(priceNum == 2){
                    startNumber0 = productsPriceList.get(0).getStartNumber();
                    conferPrice0 = productsPriceList.get(0).getSellPrice();
                    startNumber1 = productsPriceList.get(1).getStartNumber();
                    conferPrice1 = productsPriceList.get(1).getSellPrice();

                    // With two tiers the same pattern shifts down one row. For example, thresholds
                    // 50 and 10 give "10-49" and "≥50", and the third row is hidden.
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
                }else if (priceNum == 1){
                    startNumber0 = productsPriceList.get(0).getStartNumber();
                    conferPrice0 = productsPriceList.get(0).getSellPrice();

                    tv_property_layout_min_count.setText("≥" + startNumber0);
                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.GONE);
                    tv_property_layout_middle_price.setVisibility(View.GONE);
                    tv_property_layout_big_count.setVisibility(View.GONE);
                    tv_property_layout_big_price.setVisibility(View.GONE);
                }else{
                    startNumber0 = Long.valueOf(startNumber);
                    conferPrice0 = sellPrice;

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
        }else {
            ll_spec_top_priceType_one.setVisibility(View.GONE);
            ll_spec_top_priceType_five.setVisibility(View.VISIBLE);
            tv_spec_one_head_price.setVisibility(View.VISIBLE);
            //折扣
            tv_spec_one_top_discount.setVisibility(View.GONE);
            //运费
            tv_spec_one_top_freight.setVisibility(View.GONE);
        }

        //规格
        if (productPropertyDimensionOneLists != null) {
            // t ends as the specification name of the last entry; an empty list leaves the default
            // "规格".
            String t = "规格";
            for (int i = 0; i < productPropertyDimensionOneLists.size(); i++) {
                t = productPropertyDimensionOneLists.get(i).getSpecificationName();
            }
            tv_spec_one_spectitle.setText(t);
        }

        //sku
        if (productPropertySkuBoListBeans != null) {
            List<Long> listPri = new ArrayList<>();
            for (int i = 0; i < productPropertySkuBoListBeans.size(); i++) {
                // Only a non-zero stored quantity is copied, so a SKU whose entry is missing keeps
                // the count it already has.
                long countFromDb = getCountFromDb(productPropertySkuBoListBeans.get(i).getSpecificationNameOne());
                if (countFromDb != 0) {
                    productPropertySkuBoListBeans.get(i).setItemCount(countFromDb);
                }
                listPri.add(productPropertySkuBoListBeans.get(i).getPrice());
            }

            // The SKU list must be non-empty here, because Collections.min and max throw on an
            // empty collection. Equal prices show one amount; otherwise the header shows a range,
            // for example 150 and 200 give "min~max".
            if (Collections.min(listPri) == Collections.max(listPri)) {
                tv_spec_one_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Collections.min(listPri)));
            } else {
                tv_spec_one_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Collections.min(listPri)) + "~" + AmountUtils.changeF2Y(Collections.max(listPri)));
            }
            tv_spec_one_top_psc.setText("");
            recy_spec_one_list.setVisibility(View.VISIBLE);
            specOneNumAdapter.setNewData(productPropertySkuBoListBeans);//添加数据源
        } else {
            recy_spec_one_list.setVisibility(View.GONE);
        }

        //Adapter 点击监听事件
        recy_spec_one_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                final EditText mEditView = (EditText) adapter.getViewByPosition(recy_spec_one_list, position, R.id.edit_sku_spec_one_count);
                // Clearing focus first runs the field's focus listener, which turns an empty field
                // into "0". Long.valueOf below therefore reads a committed number.
                mEditView.clearFocus();//清空焦点
                switch (view.getId()) {
                    case R.id.btn_sku_spec_one_num_item_add:
                        long s = 0;
                        s = Long.valueOf(mEditView.getText().toString()) + unitConversion;
                        // A step that would pass the SKU's stock leaves the field as it was; for
                        // example, stock 10 with 6 in the field and a step of 6 refuses the tap.
                        if (s > productPropertySkuBoListBeans.get(position).getStock()) {
                            mEditView.setText(mEditView.getText().toString());
                            long c = Long.valueOf(tv_count.getText().toString());
                            DefaultToast.shortToast(getActivity(), "库存不足最小起购量，请联系商家");
                        } else {
                            mEditView.setText("" + s);//item数量改变
                            long c = 0;
                            // tv_count must hold a bare number here, which setPriceUI and the
                            // focus listener ensure.
                            c = Long.valueOf(tv_count.getText().toString()) + unitConversion;
                            // The SKU's own price, as stored with the row and summed by getAllPrice.
                            long add_price = Long.valueOf(productPropertySkuBoListBeans.get(position).getPrice());
                            // The total moves by one full step. For example, a step of 6 at a
                            // price of 200 adds 1200.
                            allPriceT = allPriceT + unitConversion * add_price;//总价
                            tv_count.setText("" + c);//选择总数变化
                        }
                        // The SKU's itemCount follows the field, so getAllCount sees the new
                        // quantity when tiered pricing is recomputed.
                        if (MyString.isNumeric(mEditView.getText().toString())) {
                            productPropertySkuBoListBeans.get(position).setItemCount(Long.parseLong(mEditView.getText().toString()));
                        }

                        // Tiered mode reprices from the whole count; other modes show the running
                        // total kept above.
                        if("1".equals(priceType)){
                            setPriceTypeOneUI();//计算阶梯价格
                        }else {
                            tv_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));//价格
                        }
                        // A change duration of zero rebinds the row without the change animation.
                        recy_spec_one_list.getItemAnimator().setChangeDuration(0);
                        specOneNumAdapter.notifyItemChanged(position);//更新单个数据变化
                        break;
                    case R.id.btn_sku_spec_one_num_item_del:
                        long q = 0;
                        // For example, 4 in the field with a step of 6 gives -2 and takes the
                        // reset branch below.
                        q = Long.valueOf(mEditView.getText().toString()) - unitConversion;
                        // Going below zero resets the field and the SKU count to 0 and recomputes
                        // the count and total.
                        if (q < 0) {
                            mEditView.setText("0");
                            productPropertySkuBoListBeans.get(position).setItemCount(0);
                            setPriceUI();
                            break;
                        } else {
                            mEditView.setText("" + q);//item数量改变
                            long c = 0;
                            // Both the count and the running total drop by exactly one step,
                            // matching the add branch.
                            c = Long.valueOf(tv_count.getText().toString()) - unitConversion;
                            long add_price = Long.valueOf(productPropertySkuBoListBeans.get(position).getPrice());
                            allPriceT = allPriceT - unitConversion * add_price;//总价
                            tv_count.setText("" + c);//选择总数变化
                        }
                        if (MyString.isNumeric(mEditView.getText().toString())) {
                            productPropertySkuBoListBeans.get(position).setItemCount(Long.parseLong(mEditView.getText().toString()));
                        }
                        if("1".equals(priceType)){
                            setPriceTypeOneUI();//计算阶梯价格
                        }else {
                            tv_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));//价格
                        }
                        recy_spec_one_list.getItemAnimator().setChangeDuration(0);
                        specOneNumAdapter.notifyItemChanged(position);//更新单个数据变化
                        break;
                }
            }
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sum of itemCount over all SKUs. It is the count that the bottom label and the tier choice
     * use.
     */
    private long getAllCount() {
        long count = 0;
        for (int i = 0; i < productPropertySkuBoListBeans.size(); i++) {
            count = count + productPropertySkuBoListBeans.get(i).getItemCount();
        }
        return count;
    }

    /**
     * Uses each SKU's own price, as the +/- buttons and the stored unit price do.
     */
    private long getAllPrice() {
        // For example, 3 of a SKU at 200 plus 2 at 150 gives 900.
        long pr = 0;
        int size = productPropertySkuBoListBeans.size();
        for (int i = 0; i < size; i++) {
            long add_price = productPropertySkuBoListBeans.get(i).getPrice();
            pr = pr + add_price * productPropertySkuBoListBeans.get(i).getItemCount();//总价
        }
        return pr;
    }

    //UI价格 个数的修改
    @SuppressLint("ResourceType")
    private void setPriceUI() {
        // Recomputes both totals from the SKU counts instead of from the running values, so it
        // also resyncs allPriceT after a reset.
        tv_count.setText("" + getAllCount());//选择总数变化
        if("1".equals(priceType)){
            setPriceTypeOneUI();//阶梯价格
        }else{
            allPriceT = getAllPrice();//价格
            tv_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));//价格
        }
    }

    /**
     * Picks the tier whose range holds the total count, colours that row's price, and shows count
     * times tier price. For example, thresholds 100, 50 and 10 at prices 800, 900 and 1000 with a
     * count of 60 highlight the middle row, show 60 × 900 = 54000 and set UnitPrice to 900.
     */
    private void setPriceTypeOneUI() {
        if(priceNum == 3){//有三个阶梯价格
            // Below the lowest threshold no row is coloured, but the lowest tier's price still
            // prices the count.
            if(getAllCount() <  startNumber2) {//阶梯价2
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice2))));
                UnitPrice = conferPrice2;
            }else if(getAllCount() >= startNumber2 && getAllCount() < startNumber1){//阶梯价2
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice2))));
                UnitPrice = conferPrice2;
            }else if(getAllCount() >= startNumber1 && getAllCount() < startNumber0){//阶梯价1
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice1))));
                UnitPrice = conferPrice1;
            }else if(getAllCount() >= startNumber0){//阶梯价0
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice0))));
                UnitPrice = conferPrice0;
            }
        }else if (priceNum == 2){//有两个阶梯价格
            // With two tiers a count under the lower threshold is likewise priced at the lower
            // tier with no row coloured.
            if(getAllCount() <  startNumber1) {//阶梯价1
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice1))));
                UnitPrice = conferPrice1;
            }else if(getAllCount() >= startNumber1 && getAllCount() < startNumber0){//阶梯价1
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice1))));
                UnitPrice = conferPrice1;
            }else if(getAllCount() >= startNumber0){//阶梯价0
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice0))));
                UnitPrice = conferPrice0;
            }
        }else{
            // Covers one tier, more than three, and none; with no tiers the thresholds and price
            // are still zero, so the total shows 0.
            if(getAllCount() <  startNumber0) {//阶梯价0
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice0))));
                UnitPrice = conferPrice0;
            }else if(getAllCount() >= startNumber0){//阶梯价0
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount()*conferPrice0))));
                UnitPrice = conferPrice0;
            }
        }
    }

    private  SpannableString setMoneyIconSize(String str){
        // Prefixes the amount with a currency sign and draws that first character at 60% of the
        // text size.
        SpannableString ss = new SpannableString("¥"+str);
        RelativeSizeSpan ssSpan = new RelativeSizeSpan(0.6f); //货币符号的相对大小
        ss.setSpan(ssSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return  ss;
    }

    /**
     * SpecOneNumAdapter
     */
    private class SpecOneNumAdapter extends BaseQuickAdapter<productModel.DetailBean.ProductPropertySkuBoListBean, BaseViewHolder> {
        /**
         * Binds one SKU per row: picture, property text, price, stock, the +/- buttons and the
         * editable quantity field, whose focus listener commits typed values.
         */
        public SpecOneNumAdapter(int layoutResId, List<productModel.DetailBean.ProductPropertySkuBoListBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, final productModel.DetailBean.ProductPropertySkuBoListBean item) {
            //pic
            ImageView iv_sku_spec_one_pic = helper.getView(R.id.iv_sku_spec_one_pic);
            // A picture string of four characters or fewer counts as no picture, and the image is
            // hidden.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                iv_sku_spec_one_pic.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(MyString.getGlideUrl(item.getPicture())).fitCenter()//this is :ScaleType.FIT_CENTER
                        .placeholder(R.drawable.default_pic_loading).into(iv_sku_spec_one_pic);
                iv_sku_spec_one_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the image viewer on a one-item list starting at index 0, titled
                        // with the SKU's property values.
                        Intent intent = new Intent(getActivity(), ImageDetailInfoShow.class);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(item.getPicture());
                        intent.putExtra("thisPicUrl", list);
                        intent.putExtra("number", 0);
                        intent.putExtra("pictitle", item.getPropertyValues());
                        intent.putExtra("isSDCard", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                iv_sku_spec_one_pic.setVisibility(View.GONE);
            }

            //属性
            helper.setText(R.id.tv_spec_one_sku_property, item.getPropertyValues());
          //是否显示价格---阶梯价格不显示
            LinearLayout linearVip = helper.getView(R.id.ll_sepc_one_price);
            // Tiered pricing hides the per-SKU price, since one tier price applies to all SKUs.
            if ("1".equals(priceType)) {
                linearVip.setVisibility(View.GONE);
            } else {
                linearVip.setVisibility(View.VISIBLE);
            }

            TextView tvPrice = helper.getView(R.id.tv_sku_spec_one_price);
            TextView tvVipPrice = helper.getView(R.id.tv_spec_one_sku_vip_price);

            tvPrice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(item.getPrice()));
            helper.setText(R.id.tv_sku_spec_one_stock, "库存 " + item.getStock());

            // The out-of-stock label and the quantity controls are toggled in opposite ways
            // depending on whether stock is above zero.
            if (item.getStock() <= 0) {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, true);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, false);
            } else {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, false);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, true);
            }
            // These register the buttons as child views, so their clicks reach the
            // OnItemChildClickListener added in initData.
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_del);
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_add);

            final EditText ed_text = helper.getView(R.id.edit_sku_spec_one_count);
            // The field shows the SKU's current itemCount, including one restored from the store.
            ed_text.setText("" + item.getItemCount());//第一次进入赋值
            // Setting the listener on every bind replaces the previous one, so a recycled row
            // always commits to the SKU it is bound to now.
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus can be lost while the dialog is being torn down; the check skips the
                    // toasts and lookups that need an attached fragment.
                    if (!isAdded()) return;
                    if (!hasFocus) {
                        if (ed_text.getText().toString().length() == 0) {
                            DefaultToast.shortToast(getActivity(), "输入不能为空");
                            ed_text.setText("0");
                        }
                        // The value is capped at the SKU's stock before any batch rounding, so
                        // rounding down keeps it within stock.
                        if (Long.valueOf(ed_text.getText().toString()) > item.getStock()) {
                            DefaultToast.shortToast(getActivity(), "不能超过最大数量" + item.getStock());
                            ed_text.setText("" + item.getStock());
                        }
                        if (isSaleMethodBatch) {//批量购买
                            // The value is rounded down to a multiple of the step. For example, 17
                            // with a step of 6 becomes 17 - 5 = 12.
                            if ((Long.valueOf(ed_text.getText().toString()) % unitConversion) != 0) {
                                DefaultToast.shortToast(x.app(), "必须按" + unitConversion + "的倍数购买！");
                                ed_text.setText("" + (Long.valueOf(ed_text.getText().toString()) - Long.valueOf(ed_text.getText().toString()) % unitConversion));
                            }
                        }
                        if(MyString.isNumeric(ed_text.getText().toString())){
                            item.setItemCount(Long.parseLong(ed_text.getText().toString()));
                        }
                        // Both totals are rebuilt from every SKU, which also writes tv_count back
                        // as a bare number.
                        tv_count.setText(""+getAllCount());//选择总数变化
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        }else{
                            allPriceT = getAllPrice();//价格
                            tv_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));//价格
                        }
                    }
                }
            });
        }
    }

    //存入数据库
    private void submittoDb() {
        // Overwrites the product's stored entry with the current product data and the checked
        // SKUs, or adds a new entry, then closes the dialog.
        loading_view.setVisibility(View.VISIBLE);
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                // Every matching entry is rewritten, and its detail rows are replaced rather than
                // merged, so SKUs left out of checkList disappear from the store.
                if (TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {//是已存在商品
                    YudanDB.YudanAddedProBean yudanAddedProBean = yudanAddedProBeans.get(i);
                    yudanAddedProBean.setProductId(productId);
                    // Tiered products are stored as type 5 and others as type 2; the same mapping
                    // is used for new entries below.
                    if("1".equals(priceType)){
                        yudanAddedProBean.setType(5);
                    }else{
                        yudanAddedProBean.setType(2);
                    }
                    yudanAddedProBean.setProductName(productName);
                    yudanAddedProBean.setProductImg(proImg);
                    yudanAddedProBean.setSaleMethodBatch(isSaleMethodBatch);
                    yudanAddedProBean.setUnitConversion(unitConversion);
                    yudanAddedProBean.setPriceListBeans(productsPriceList);//阶梯价格信息
                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = yudanAddedProBean.getDetailParamBeans();
                    detailParamBeans.clear();
                    for (int j = 0; j < checkList.size(); j++) {//选中的sku信息
                        YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                        detailParamBean.setQuantity(checkList.get(j).getItemCount());
                        // In tiered mode this is the tier price that the 添加 handler has just
                        // copied into each checked SKU.
                        detailParamBean.setUnitPrice(checkList.get(j).getPrice());
                        detailParamBean.setProperty(checkList.get(j).getSpecificationNameOne());
                        // property2 holds specificationNameOne because getCountFromDb matches on
                        // it when the dialog is opened again.
                        detailParamBean.setProperty2(checkList.get(j).getSpecificationNameOne());
                        detailParamBean.setSpecificationNameOne(checkList.get(j).getSpecificationNameOne());
                        detailParamBean.setSpecificationNameTwo(checkList.get(j).getSpecificationNameTwo());
                        detailParamBean.setSkuCode(checkList.get(j).getSkuCode());
                        detailParamBean.setProductPic(checkList.get(j).getPicture());
                        detailParamBeans.add(detailParamBean);
                    }
                    // Called inside the loop after each matching entry has been rewritten.
                    YudanDBUtils.updatepro();
                }
            }
        } else {//新商品
            YudanDB.YudanAddedProBean yudanAddedProBean = new YudanDB.YudanAddedProBean();
            yudanAddedProBean.setProductId(productId);
            if("1".equals(priceType)){
                yudanAddedProBean.setType(5);
            }else{
                yudanAddedProBean.setType(2);
            }
            yudanAddedProBean.setProductName(productName);
            yudanAddedProBean.setProductImg(proImg);
            yudanAddedProBean.setSaleMethodBatch(isSaleMethodBatch);
            yudanAddedProBean.setUnitConversion(unitConversion);
            yudanAddedProBean.setPriceListBeans(productsPriceList);//阶梯价格信息
            List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = new ArrayList<>();
            for (int i = 0; i < checkList.size(); i++) {
                YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                detailParamBean.setQuantity(checkList.get(i).getItemCount());
                detailParamBean.setUnitPrice(checkList.get(i).getPrice());
                detailParamBean.setProperty(checkList.get(i).getSpecificationNameOne());
                detailParamBean.setProperty2(checkList.get(i).getSpecificationNameOne());
                detailParamBean.setSpecificationNameOne(checkList.get(i).getSpecificationNameOne());
                detailParamBean.setSpecificationNameTwo(checkList.get(i).getSpecificationNameTwo());
                detailParamBean.setSkuCode(checkList.get(i).getSkuCode());
                detailParamBean.setProductPic(checkList.get(i).getPicture());
                detailParamBeans.add(detailParamBean);
            }
            // A new entry gets its own detail list here, whereas an existing entry's list is
            // cleared and refilled in place.
            yudanAddedProBean.setDetailParamBeans(detailParamBeans);
            YudanDBUtils.addpro(yudanAddedProBean);
        }
        // The toast uses the application context, which stays usable after the dialog is
        // dismissed.
        dismiss();//关闭相应弹窗
        DefaultToast.shortToast(x.app(), "成功添加到预单");
        loading_view.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // The window spans the full width and four fifths of the screen height, opened from the
        // bottom edge. For example, a height of 1920 gives 1536.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height_screen*4/5;
        getDialog().getWindow().setAttributes(params);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_pop_push);
        // With adjust-pan, the open keyboard shifts the window so the focused quantity field stays
        // visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//保证在底部
        super.onStart();
    }

}
