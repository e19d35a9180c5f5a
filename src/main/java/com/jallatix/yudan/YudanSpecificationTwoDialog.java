/*
 * Shows a bottom-sheet dialog where the user picks quantities for a product's two-dimension SKUs
 * and saves them into the local pre-order store kept by YudanDBUtils. onCreate reads a serialized
 * productModel and a product id from the arguments. onViewCreated wires the views, then calls
 * refreshBottom, initData and setPriceUI in that order, and onStart sizes the window. initData
 * builds the first-dimension value list, shows it as a picture grid or as a flex row of labels,
 * and fills the SKU list below with the SKUs of the selected value. The +/- buttons and the typed
 * quantities change the counts stored on the SKU beans, the per-value badges and the total count
 * and price, with tiered pricing when priceType is "1". The add button collects every SKU with a
 * positive count, writes or replaces the product's entry in the store, and dismisses the dialog.
 */
package com.jallatix.yudan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallatix.activity.ImageDetailInfoShow;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.dimensionTwoBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class YudanSpecificationTwoDialog extends DialogFragment {
    private int height_screen;
    private LinearLayout loadingCartView;
    private View mainview;
    private ImageView image_spec_two_calcel;
    private TextView tv_property_layout_min_count, tv_property_layout_middle_count, tv_property_layout_big_count;
    private TextView tv_property_layout_min_price, tv_property_layout_middle_price, tv_property_layout_big_price;
    private TextView tv_spec_two_head_price;
    private TextView tv_spec_two_top_psc, tv_spec_two_top_discount, tv_spec_two_top_freight;
    private TextView tv_spec_two_specone_title;
    private RecyclerView recy_spec_two_nopic_list;
    private LinearLayout ll_spec_two_first_layout;
    private RecyclerView recy_spec_two_first;
    private LinearLayout ll_spec_two_first_hint;
    private View view_recy_spec_first_hint;
    private TextView tv_spec_two_spectwo_title;
    private RecyclerView recy_spec_two_second_list;
    LayoutInflater inflater;
    private TextView tv_count, tv_price;
    /**
     * Full SKU list of the product. initData replaces it with the model's own list, so the item
     * counts set here are stored on the model's beans. Totals, badges and the submit loop all read
     * from this list.
     */
    List<productModel.DetailBean.ProductPropertySkuBoListBean> productPropertySkuBoListBeans = new ArrayList<>();
    /**
     * SKUs of the currently selected first-dimension value, shown by specTwoSukAdapter. Positions
     * reported by that adapter's child clicks index into this list, not into the full list.
     */
    List<productModel.DetailBean.ProductPropertySkuBoListBean> skuBoListBeanList = new ArrayList<>();
    List<productModel.DetailBean.ProductPropertyDimensionOneList> productPropertyDimensionOneLists = new ArrayList<>();
    List<productModel.DetailBean.ProductPropertyDimensionTwoList> productPropertyDimensionTwoLists = new ArrayList<>();
    /**
     * First-dimension values whose dimensionOneId equals firstSpecId, wrapped with a check flag
     * and a badge count. Both head adapters and both click handlers index into this one list.
     */
    List<dimensionTwoBean> dimensionTwoLists = new ArrayList<>();
    /**
     * Rebuilt on each add click from the SKUs whose count is above 0; submittoDb reads it.
     */
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> checkList = new ArrayList<>();
    /**
     * Id of the first dimension, taken from the first entry of the dimension-one list; -1 until
     * initData sets it.
     */
    private long firstSpecId = -1;
    private SpecTwoHeadNoPicAdapter specTwoHeadNoPicAdapter;
    /**
     * 1 when any listed first-dimension value has a picture, which selects the picture grid; 0
     * selects the flex row of labels.
     */
    private int firstSpecLayout = 0;
    private SpecTwoHeadAdapter specTwoHeadAdapter;
    GridLayoutManager layoutManager;
    /**
     * Running sum of horizontal scroll deltas on the picture grid, used to move the indicator bar.
     */
    int postion_recycle = 0;
    /**
     * Width of the first grid cell, measured lazily on the first scroll event once that cell has
     * been laid out.
     */
    int itemWidth = 0;
    SpecTwoSukAdapter specTwoSukAdapter;
    /**
     * Id of the selected first-dimension value, or -1 when none is selected.
     */
    private long selectId = -1;
    private int spanCount = 2;
    List<productModel.PropertyListBean> propertyList = new ArrayList<>();
    ArrayList<String> listPicture = new ArrayList<>();
    LinkedList<TextView> spec_view_List = new LinkedList<>();
    /**
     * Price of every SKU, collected in initData to show a single price or a min~max range in the
     * header.
     */
    List<Long> priceList = new ArrayList<>();
    /**
     * First-dimension id of each SKU that matches a listed value; used by setSkuAdapter when
     * nothing is selected.
     */
    List<Long> nameOneIdList = new ArrayList<>();
    /**
     * True only when the model has both an order stock instruction and a unit conversion; typed
     * quantities are then rounded down to a multiple of unitConversion.
     */
    private boolean isSaleMethodBatch;
    String saleNumber = "0";
    String marketCode;
    String metric = "";
    boolean isJuFlag = false;
    productModel.ProductJuNewBoBean productJuNewBoBean = new productModel.ProductJuNewBoBean();
    long vipPriceLong = 0;
    /**
     * Tier price chosen by setPriceTypeOneUI for the current total count; the add handler copies
     * it onto every SKU when priceType is "1".
     */
    private long UnitPrice;
    /**
     * Step used by the +/- buttons and the multiple required in batch mode; stays 1 unless the
     * model gives a numeric conversion.
     */
    private int unitConversion = 1;
    String shopId = "", shopName;
    private String sellType = "1";
    /**
     * Displayed total when priceType is not "1". The +/- handlers change it in steps, while
     * setPriceUI and the focus handler recompute it from every SKU count.
     */
    private long allPriceT = 0;
    private String TempImg;
    public String DetailproductId;

    private productModel pmodel;
    private LinearLayout ll_spec_top_priceType_one;
    private LinearLayout ll_spec_top_priceType_five;
    private List<productModel.SdiProductsPriceListBean> productsPriceList;
    /**
     * Tier start counts, where index 0 of the price list is the highest tier and index 2 the
     * lowest when there are three tiers.
     */
    long startNumber0, startNumber1, startNumber2;
    String priceType;
    /**
     * Sell prices of the tiers, indexed like the start numbers.
     */
    long conferPrice0, conferPrice1, conferPrice2;
    private String productmode;
    int freightTemplateId = 0;
    String pic = "";
    public String productId;
    /**
     * Count and price already stored for this product, shown by refreshBottom; both stay 0 when
     * the store returns nothing.
     */
    private long proCount = 0, proPrice = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a serializable productModel under "pmodel" and the product id string under
        // "productID"; a missing arguments bundle fails here.
        pmodel = (productModel) getArguments().getSerializable("pmodel");
        productId =  getArguments().getString("productID");
        // Kept so taps and list touches can hide the soft keyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        loadingCartView = (LinearLayout) view.findViewById(R.id.loading_view);
        image_spec_two_calcel = (ImageView) view.findViewById(R.id.image_spec_two_calcel);
        ll_spec_top_priceType_one = (LinearLayout) view.findViewById(R.id.ll_spec_top_priceType_one);
        ll_spec_top_priceType_five = (LinearLayout) view.findViewById(R.id.ll_spec_top_priceType_five);
        tv_property_layout_min_price = (TextView) view.findViewById(R.id.tv_property_layout_min_price);
        tv_property_layout_middle_price = (TextView) view.findViewById(R.id.tv_property_layout_middle_price);
        tv_property_layout_big_price = (TextView) view.findViewById(R.id.tv_property_layout_big_price);
        tv_property_layout_min_count = (TextView) view.findViewById(R.id.tv_property_layout_min_count);
        tv_property_layout_middle_count = (TextView) view.findViewById(R.id.tv_property_layout_middle_count);
        tv_property_layout_big_count = (TextView) view.findViewById(R.id.tv_property_layout_big_count);
        tv_spec_two_head_price = (TextView) view.findViewById(R.id.tv_spec_two_head_price);
        tv_spec_two_top_psc = (TextView) view.findViewById(R.id.tv_spec_two_top_psc);
        tv_spec_two_top_discount = (TextView) view.findViewById(R.id.tv_spec_two_top_discount);
        tv_spec_two_top_freight = (TextView) view.findViewById(R.id.tv_spec_two_top_freight);
        tv_spec_two_specone_title = (TextView) view.findViewById(R.id.tv_spec_two_specone_title);
        recy_spec_two_nopic_list = (RecyclerView) view.findViewById(R.id.recy_spec_two_nopic_list);
        ll_spec_two_first_layout = (LinearLayout) view.findViewById(R.id.ll_spec_two_first_layout);
        recy_spec_two_first = (RecyclerView) view.findViewById(R.id.recy_spec_two_first);
        ll_spec_two_first_hint = (LinearLayout) view.findViewById(R.id.ll_spec_two_first_hint);
        view_recy_spec_first_hint = view.findViewById(R.id.view_recy_spec_first_hint);


        tv_spec_two_spectwo_title = (TextView) view.findViewById(R.id.tv_spec_two_spectwo_title);
        recy_spec_two_second_list = (RecyclerView) view.findViewById(R.id.recy_spec_two_second_list);

        // mainview is the layout returned by onCreateView, so these are the same views as the
        // other lookups on view.
        tv_count = (TextView) mainview.findViewById(R.id.tv_count);
        tv_price = (TextView) mainview.findViewById(R.id.tv_price);

        TextView okText = (TextView) mainview.findViewById(R.id.tv_ok);
        okText.setText("添加");
        // Handles the add button: commits any edit in progress, collects the SKUs that have a
        // count, and saves them.
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires the quantity field's focus-loss listener, which writes the
                // typed number into the SKU bean; without it the last typed value would be missing
                // from checkList.
                View focused = mainview.findFocus();
                if (focused != null) {
                    focused.clearFocus();//提交输入
                }
                checkList.clear();
                for (int i = 0; i < productPropertySkuBoListBeans.size(); i++) {
                    // With tiered pricing every SKU is saved at the single tier price currently
                    // chosen for the total count, not at its own price.
                    if ("1".equals(priceType)) {
                        productPropertySkuBoListBeans.get(i).setPrice(UnitPrice);
                    }
                    if (productPropertySkuBoListBeans.get(i).getItemCount() > 0) {
                        checkList.add(productPropertySkuBoListBeans.get(i));
                    }
                }
                // Nothing is saved when every count is 0; only a toast is shown.
                if (checkList.size() == 0) {
                    DefaultToast.shortToast(getActivity(), "请添加商品！");
                    return;
                }

                    submittoDb();
                }

        });
        /**
         * 设置头部规格 一个的布局
         */
        specTwoHeadNoPicAdapter = new SpecTwoHeadNoPicAdapter(R.layout.alterdialog_spec_two_head_firstspec_item, null);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recy_spec_two_nopic_list.setLayoutManager(flexboxLayoutManager);
        recy_spec_two_nopic_list.setAdapter(specTwoHeadNoPicAdapter);
        // Label row for first-dimension values without pictures: a tap selects one value
        // exclusively and filters the SKU list to it.
        specTwoHeadNoPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // While the keyboard is open, the tap only hides it and is otherwise ignored, so
                // the user's edit can be committed before the list changes.
                if (imm != null && isImmShow) {
                    imm.hideSoftInputFromWindow(mainview.getWindowToken(), 0);

                    return;
                }
                // Tapping the selected value clears its check but leaves the SKU list and selectId
                // as they were.
                if (dimensionTwoLists.get(position).isIscheck()) {
                    dimensionTwoLists.get(position).setIscheck(false);
                } else {
                    for (int i = 0; i < dimensionTwoLists.size(); i++) {
                        dimensionTwoLists.get(i).setIscheck(false);
                    }
                    dimensionTwoLists.get(position).setIscheck(true);
                    // The new selection replaces skuBoListBeanList with the SKUs whose
                    // first-dimension id equals this value's id.
                    selectId = dimensionTwoLists.get(position).getId();
                    setSkuAdapter(selectId);
                }
                specTwoHeadNoPicAdapter.notifyDataSetChanged();
            }
        });
        specTwoHeadAdapter = new SpecTwoHeadAdapter(R.layout.alterdialog_spec_two_head_secondspec_item, null);
        // Starts as a two-row horizontal grid; initData switches it to a three-column vertical
        // grid when there are six values or fewer.
        layoutManager = new GridLayoutManager(getActivity(), spanCount, LinearLayoutManager.HORIZONTAL, false);
        recy_spec_two_first.setLayoutManager(layoutManager);
        recy_spec_two_first.setAdapter(specTwoHeadAdapter);
        // Picture grid variant with the same keyboard check and exclusive-selection logic as the
        // label row.
        specTwoHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                if (imm != null && isImmShow) {
                    imm.hideSoftInputFromWindow(mainview.getWindowToken(), 0);
                    return;
                }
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
        // Moves the indicator bar under the picture grid in proportion to how far the grid has
        // scrolled.
        recy_spec_two_first.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // A width of 0 means the first cell was not yet measured; the bar stays put until
                // a cell is available.
                if (itemWidth == 0) {
                    View view = layoutManager.findViewByPosition(0);
                    if (view != null) {
                        itemWidth = view.getWidth();
                    }
                }
                // 按滚动距离同步移动下方的指示条
                int tempX = postion_recycle;
                postion_recycle += dx;
                int columnCount = layoutManager.findFirstVisibleItemPosition() / 2;
                // Scroll range is the number of two-item columns beyond four, times the cell
                // width; for example 12 items with cells 200 px wide give (13 / 2 - 4) * 200 = 400
                // px.
                int maxScrollLength = (((layoutManager.getItemCount() + 1) / 2) - 4) * itemWidth;
                // Maps the scroll range onto a 25 dp bar track, so with 400 px of range each
                // scrolled pixel moves the bar 25dp/400 px.
                float ratio = DensityUtil.dip2px(x.app(), 25) * 1.0f / maxScrollLength;
                // A zero-length animation sets translationX at once, from the previous offset to
                // the new one.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view_recy_spec_first_hint, "translationX", tempX * ratio, postion_recycle * ratio);
                objectAnimator.setDuration(0);
                objectAnimator.start();
            }
        });

        recy_spec_two_second_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        specTwoSukAdapter = new SpecTwoSukAdapter(R.layout.alterdialog_sku_specivity_one_item, null);
        recy_spec_two_second_list.setAdapter(specTwoSukAdapter);
        // Handles the +/- buttons registered by SpecTwoSukAdapter.addOnClickListener; position
        // indexes skuBoListBeanList.
        recy_spec_two_second_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The quantity field of the tapped row is fetched from the adapter.
                EditText editText = (EditText) adapter.getViewByPosition(recy_spec_two_second_list, position,
                        R.id.edit_sku_spec_one_count);
                // Clearing focus first runs the field's focus-loss listener, so a typed value is
                // committed before the step is added to it.
                editText.clearFocus();
                switch (view.getId()) {
                    case R.id.btn_sku_spec_one_num_item_add:
                        // Adds one step of unitConversion to the shown count; the field text must
                        // parse as a number.
                        long num = Long.valueOf(editText.getText().toString()) + unitConversion;
                        // A step that would pass the SKU's stock is refused and only a toast is
                        // shown.
                        if (num > skuBoListBeanList.get(position).getStock()) {

                            editText.setText(editText.getText().toString());
                            DefaultToast.shortToast(getActivity(), "库存不足最小起购量，请联系商家");
                            return;
                        }
                        editText.setText("" + num);
                        // tv_count holds a plain number here because setPriceUI overwrote
                        // refreshBottom's text during setup.
                        long allCount = Long.valueOf(tv_count.getText().toString()) + unitConversion;
                        // Under the same VIP rule as getAllPrice, a numeric VIP price above 0
                        // replaces the base price for this step.
                        long perPrice = Long.valueOf(skuBoListBeanList.get(position).getPrice());
                        if ((("VIP会员".equals(User.buyervip) && "5".equals(productmode)) || ("9".equals(productmode)))
                                && (MyString.isNumeric(skuBoListBeanList.get(position).getVipPrice()))) {
                            //vip会员
                            long vipPrice = Long.valueOf(skuBoListBeanList.get(position).getVipPrice());

                            if (vipPrice > 0) {
                                perPrice = vipPrice;
                            }
                        }
                        // Keeps the running total in step with the count, for example
                        // unitConversion 6 at a price of 250 adds 1500.
                        allPriceT += unitConversion * perPrice;

                        tv_count.setText("" + allCount);
                        // The bean's count follows the field, so the totals, badges and submit
                        // step all see the new value.
                        if (MyString.isNumeric(editText.getText().toString())) {
                            skuBoListBeanList.get(position)
                                    .setItemCount(Long.parseLong(editText.getText().toString()));
                        }

                        // Tiered pricing recomputes the tier and total from all counts; otherwise
                        // the running allPriceT is shown.
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            setDisPrice();
                        }
                        // Turns off the change animation so the rebound row does not flash.
                        recy_spec_two_second_list.getItemAnimator().setChangeDuration(0);
                        specTwoSukAdapter.notifyItemChanged(position);
                        // Raises the badge of this SKU's first-dimension value by one step.
                        setSpecCount(unitConversion, skuBoListBeanList.get(position).getSpecificationNameOneId(), 1);

                        break;
                    case R.id.btn_sku_spec_one_num_item_del:
                        // Takes one step of unitConversion off the shown count.
                        long num2 = Long.valueOf(editText.getText().toString()) - unitConversion;
                        // A step that would go below zero resets the field and the SKU count to
                        // "0", and recomputes the totals and badges.
                        if (num2 < 0) {

                            editText.setText("0");
                            skuBoListBeanList.get(position).setItemCount(0);
                            setPriceUI();

                            return;
                        }
                        editText.setText("" + num2);
                        // Counterpart of the add step: lowers the shown total count and, below,
                        // the running price by one step.
                        long allCount2 = Long.valueOf(tv_count.getText().toString()) - unitConversion;
                        long perPrice2 = Long.valueOf(skuBoListBeanList.get(position).getPrice());
                        if ((("VIP会员".equals(User.buyervip) && "5".equals(productmode)) || ("9".equals(productmode)))
                                && (MyString.isNumeric(skuBoListBeanList.get(position).getVipPrice()))) {
                            //vip会员
                            long vipPrice2 = Long.valueOf(skuBoListBeanList.get(position).getVipPrice());

                            if (vipPrice2 > 0) {
                                perPrice2 = vipPrice2;
                            }
                        }
                        // Uses the same VIP rule as the add step, so adding and then removing one
                        // step returns allPriceT to its earlier value.
                        allPriceT -= unitConversion * perPrice2;
                        tv_count.setText("" + allCount2);
                        if (MyString.isNumeric(editText.getText().toString())) {
                            skuBoListBeanList.get(position)
                                    .setItemCount(Long.parseLong(editText.getText().toString()));
                        }

                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            setDisPrice();
                        }
                        recy_spec_two_second_list.getItemAnimator().setChangeDuration(0);
                        specTwoSukAdapter.notifyItemChanged(position);
                        // Lowers the badge of this SKU's first-dimension value by one step.
                        setSpecCount(unitConversion, skuBoListBeanList.get(position).getSpecificationNameOneId(), -1);
                        break;
                    default:
                        break;
                }

            }

        });
        image_spec_two_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without saving.
                getDialog().dismiss();
            }
        });
       // setPriceUI runs after refreshBottom and overwrites its count and price text with values
       // computed from the SKU counts that initData loaded.
       refreshBottom();
        initData();
        setPriceUI();
    }

    /**
     * Shows the count and price already stored for this product in the bottom bar.
     */
    private void refreshBottom() {
        List<Long> list= YudanDBUtils.getProCountAndPrice(productId);
        // A non-empty result is read as count at index 0 and price at index 1.
        if (list.size()>0) {
            proCount=list.get(0);
            proPrice=list.get(1);
        }
        tv_count.setText(proCount+"件商品,");
        tv_price.setText(AmountUtils.changeF2Y(proPrice));
    }

    /**
     * Returns the quantity already stored for the SKU whose property2 equals propertyValues in
     * this product's saved entry, or 0 when the product or that SKU is not found.
     */
    private long getCountFromDb(String propertyValues) {
        if (YudanDBUtils.isHaveThisProduct(productId)){
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = yudanAddedProBeans.get(i).getDetailParamBeans();
                    if (detailParamBeans!=null&&detailParamBeans.size()>0) {
                        for (int j = 0; j < detailParamBeans.size(); j++) {
                            String property2 = detailParamBeans.get(j).getProperty2();
                            // The first match wins, so a duplicate property2 in the stored details
                            // returns only the first quantity.
                            if (TextUtils.equals(propertyValues, property2)) {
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
     * Fills skuBoListBeanList with the SKUs of one first-dimension value and hands it to the SKU
     * adapter.
     */
    private void setSkuAdapter(long selectId) {
        if (selectId == -1) {
            if (nameOneIdList != null && nameOneIdList.size() > 0) {
                // With no selection, the id returned by MyString.getListFrequency for
                // nameOneIdList is used as the value to show.
                long listFrequency = MyString.getListFrequency(nameOneIdList);
                skuBoListBeanList.clear();
                for (int j = 0; j < productPropertySkuBoListBeans.size(); j++) {
                    if (listFrequency == productPropertySkuBoListBeans.get(j).getSpecificationNameOneId()) {
                        skuBoListBeanList.add(productPropertySkuBoListBeans.get(j));
                    }
                }
                // Marks that value as checked so the head list shows which value the SKUs belong
                // to.
                for (int i = 0; i < dimensionTwoLists.size(); i++) {
                    if (listFrequency == dimensionTwoLists.get(i).getId()) {
                        dimensionTwoLists.get(i).setIscheck(true);
                    }
                }
            }
            specTwoHeadAdapter.notifyDataSetChanged();
            specTwoSukAdapter.setNewData(skuBoListBeanList);
        } else {
            skuBoListBeanList.clear();
            for (int j = 0; j < productPropertySkuBoListBeans.size(); j++) {
                if (selectId == productPropertySkuBoListBeans.get(j).getSpecificationNameOneId()) {
                    skuBoListBeanList.add(productPropertySkuBoListBeans.get(j));
                }
            }
            specTwoSukAdapter.setNewData(skuBoListBeanList);
        }

        specTwoSukAdapter.notifyDataSetChanged();

    }

    /**
     * Changes the badge count of the first-dimension value with id sId: tag -1 subtracts count and
     * any other tag adds it, so a negative count with tag 1 also lowers the badge.
     */
    private void setSpecCount(long count, long sId, int tag) {
        for (int i = 0; i < dimensionTwoLists.size(); i++) {

            if (sId == dimensionTwoLists.get(i).getId()) {

                if (tag == -1) {
                    dimensionTwoLists.get(i).setSelectNum(dimensionTwoLists.get(i).getSelectNum() - count);
                } else
                    dimensionTwoLists.get(i).setSelectNum(dimensionTwoLists.get(i).getSelectNum() + count);
            }
        }
        // Only the adapter that is on screen for the current layout is refreshed.
        if (firstSpecLayout == 1) {
            specTwoHeadAdapter.notifyDataSetChanged();
        } else {
            specTwoHeadNoPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the product data into fields, sets up the price header and tier rows, builds the
     * first-dimension list, loads stored counts into the SKUs and shows the first SKU list.
     */
    protected void initData() {

        productPropertySkuBoListBeans = pmodel.getDetail().getProductPropertySkuBoList();
        productPropertyDimensionOneLists = pmodel.getDetail().getProductPropertyDimensionOneList();
        productPropertyDimensionTwoLists = pmodel.getDetail().getProductPropertyDimensionTwoList();
        productsPriceList = pmodel.getDetail().getSdiProductsPriceList();
        propertyList = pmodel.getPropertyList();
        DetailproductId = String.valueOf(pmodel.getDetail().getProductDetailVO().getId());
        priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
        productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();
        metric = pmodel.getDetail().getProductDetailVO().getMetric();
        // Number of price tiers; priceNum stays 0 when the list is empty and the tier rows are
        // then left unset.
        if (productsPriceList.size() > 0) {
            priceNum = productsPriceList.size();
            vipPriceLong = productsPriceList.get(0).getVipPrice();
        }
        // Shop fields are set only when shop info and shop are present; otherwise shopId keeps its
        // empty default.
        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            shopId = pmodel.getShopinfo().getShop().getShopId();
            shopName = pmodel.getShopinfo().getShop().getShopName();
            marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());

        }
        sellType = pmodel.getSellType();
        freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
        goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();
        isJuFlag = pmodel.isJuFlag();
        productJuNewBoBean = pmodel.getProductJuNewBo();

        // The product image goes first, followed by the gallery pictures; the first one is also
        // saved as the product image on submit.
        beixunLogo = MyString.toSelecctImagPath((pmodel.getDetail().getProductDetailVO().getPicture3()));
        listPicture.add(beixunLogo);
        for (productModel.DetailBean.SdiProductsPicListBean bean : pmodel.getDetail().getSdiProductsPicList()) {
            String pic = MyString.toSelecctImagPath(bean.getPicture3());
            listPicture.add(pic);
        }
        // Batch mode needs both values; a non-numeric conversion falls back to a step of 1.
        if (pmodel.getOrderStockInstruction() != null && pmodel.getUnitConversion() != null) {
            isSaleMethodBatch = true;
            if (MyString.isNumeric(pmodel.getUnitConversion())) {
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());
            } else
                unitConversion = 1;

        } else {
            isSaleMethodBatch = false;
            unitConversion = 1;
        }
        // Tiered pricing shows the tier rows and hides the header price; other price types do the
        // opposite.
        if ("1".equals(priceType)) {
            ll_spec_top_priceType_one.setVisibility(View.VISIBLE);
            ll_spec_top_priceType_five.setVisibility(View.GONE);
            tv_spec_two_head_price.setVisibility(View.GONE);

            if (priceNum > 0) {
                if (priceNum == 3) {
                    startNumber0 = productsPriceList.get(0).getStartNumber();
                    conferPrice0 = productsPriceList.get(0).getSellPrice();
                    startNumber1 = productsPriceList.get(1).getStartNumber();
                    conferPrice1 = productsPriceList.get(1).getSellPrice();
                    startNumber2 = productsPriceList.get(2).getStartNumber();
                    conferPrice2 = productsPriceList.get(2).getSellPrice();
                    // Three tiers fill the rows from lowest to highest, for example start numbers
                    // 100, 50 and 10 at indices 0, 1 and 2 give "10-49", "50-99" and "≥100".
                    tv_property_layout_min_count.setText(startNumber2 + "-" + (startNumber1 - 1));
                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                    tv_property_layout_middle_count.setText(startNumber1 + "-" + (startNumber0 - 1));
                    tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                    tv_property_layout_big_count.setText("≥" + startNumber0 + "");
                    tv_property_layout_big_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                    tv_property_layout_big_count.setVisibility(View.VISIBLE);
                    tv_property_layout_big_price.setVisibility(View.VISIBLE);
                } else if (priceNum == 2) {
                    startNumber0 = productsPriceList.get(0).getStartNumber();
                    conferPrice0 = productsPriceList.get(0).getSellPrice();
                    startNumber1 = productsPriceList.get(1).getStartNumber();
                    conferPrice1 = productsPriceList.get(1).getSellPrice();
                    // Two tiers: index 1 is the lower range up to one below index 0's start, and
                    // index 0 is open-ended.
                    tv_property_layout_min_count.setText(startNumber1 + "-" + (startNumber0 - 1));
                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                    tv_property_layout_middle_count.setText("≥" + startNumber0 + "");
                    tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                    tv_property_layout_big_count.setVisibility(View.GONE);
                    tv_property_layout_big_price.setVisibility(View.GONE);
                } else if (priceNum == 1) {
                    startNumber0 = productsPriceList.get(0).getStartNumber();
                    conferPrice0 = productsPriceList.get(0).getSellPrice();
                    // One tier shows a single open-ended row.
                    tv_property_layout_min_count.setText("≥" + startNumber0 + "");
                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.GONE);
                    tv_property_layout_middle_price.setVisibility(View.GONE);
                    tv_property_layout_big_count.setVisibility(View.GONE);
                    tv_property_layout_big_price.setVisibility(View.GONE);
                } else {
                    // More than three tiers fall back to the product's own start number and sell
                    // price as a single row.
                    startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                    conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                    tv_property_layout_min_count.setText("≥" + startNumber0 + "");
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
        tv_spec_two_top_discount.setVisibility(View.GONE);
        tv_spec_two_top_freight.setVisibility(View.GONE);
        // With one dimension only the first title is set; with two the second title comes from the
        // second entry. The default title stays for the SKU list in the one-dimension case.
        if (productPropertyDimensionOneLists != null && productPropertyDimensionOneLists.size() > 0) {
            String specOneTitle = "规格", specTwoTitle = "规格";
            if (1 == productPropertyDimensionOneLists.size()) {
                specOneTitle = productPropertyDimensionOneLists.get(0).getSpecificationName();
                firstSpecId = productPropertyDimensionOneLists.get(0).getId();
            } else if (2 == productPropertyDimensionOneLists.size()) {
                firstSpecId = productPropertyDimensionOneLists.get(0).getId();

                specOneTitle = productPropertyDimensionOneLists.get(0).getSpecificationName();
                specTwoTitle = productPropertyDimensionOneLists.get(1).getSpecificationName();
            }
            tv_spec_two_specone_title.setText(specOneTitle);
            tv_spec_two_spectwo_title.setText(specTwoTitle);
        }
        // The previous selection is looked for in dimensionTwoLists before the list is rebuilt; on
        // a fresh dialog the list is still empty, so selectId becomes -1.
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
        if (productPropertyDimensionTwoLists != null && productPropertyDimensionTwoLists.size() > 0) {
            dimensionTwoLists.clear();
            for (int i = 0; i < productPropertyDimensionTwoLists.size(); i++) {
                // Only values that belong to the first dimension are listed; values of the second
                // dimension appear as SKU rows instead.
                if (firstSpecId == productPropertyDimensionTwoLists.get(i).getDimensionOneId()) {
                    dimensionTwoBean bean = new dimensionTwoBean();
                    bean.setId(productPropertyDimensionTwoLists.get(i).getId());
                    bean.setDimensionOneId(productPropertyDimensionTwoLists.get(i).getDimensionOneId());
                    bean.setProductId(productPropertyDimensionTwoLists.get(i).getProductId());
                    bean.setSpecificationName(productPropertyDimensionTwoLists.get(i).getSpecificationName());
                    bean.setSort(productPropertyDimensionTwoLists.get(i).getSort());
                    bean.setPicture(productPropertyDimensionTwoLists.get(i).getPicture());
                    if (selectId == productPropertyDimensionTwoLists.get(i).getId()) {
                        bean.setIscheck(true);
                    }
                    dimensionTwoLists.add(bean);
                    // One value with a non-empty picture is enough to switch the whole list to the
                    // picture grid.
                    if (!TextUtils.isEmpty(productPropertyDimensionTwoLists.get(i).getPicture())) {
                        firstSpecLayout = 1;
                    }
                }
            }


            if (dimensionTwoLists.size() > 0) {
                if (firstSpecLayout == 1) {
                    recy_spec_two_nopic_list.setVisibility(View.GONE);
                    ll_spec_two_first_layout.setVisibility(View.VISIBLE);
                    // More than six pictures use a two-row horizontal grid with the scroll
                    // indicator, and the list is replaced by the one MyString.changeList returns.
                    if (6 < dimensionTwoLists.size()) {
                        ll_spec_two_first_hint.setVisibility(View.VISIBLE);
                        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        layoutManager.setSpanCount(2);
                        List<dimensionTwoBean> dataValueList = new ArrayList<>();
                        // dimensionTwoLists now refers to the returned list, which the picture
                        // adapter receives below and the click handlers index into.
                        dataValueList = MyString.changeList(dimensionTwoLists);
                        dimensionTwoLists.clear();
                        dimensionTwoLists = dataValueList;
                    } else {
                        // Six or fewer pictures use a three-column vertical grid and hide the
                        // indicator.
                        layoutManager.setSpanCount(3);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);

                        ll_spec_two_first_hint.setVisibility(View.GONE);
                    }
                    // The adapter sizes its cells from this count, so it must be set before the
                    // data is bound.
                    specTwoHeadAdapter.setItemCount(dimensionTwoLists.size());
                    specTwoHeadAdapter.setNewData(dimensionTwoLists);
                } else if (firstSpecLayout == 0) {
                    recy_spec_two_nopic_list.setVisibility(View.VISIBLE);
                    ll_spec_two_first_layout.setVisibility(View.GONE);
                    specTwoHeadNoPicAdapter.setNewData(dimensionTwoLists);
                }

            }
        }
        if (isSaleMethodBatch) {
            pmodel.getOrderStockInstruction();
        }
        // For each SKU, restores the stored quantity, records its first-dimension id when it
        // matches a listed value, and collects its price for the header.
        if (productPropertySkuBoListBeans != null) {
            skuBoListBeanList.clear();
            for (int i = 0; i < productPropertySkuBoListBeans.size(); i++) {
                // A stored quantity of 0 leaves the bean's own count untouched.
                long countFromDb = getCountFromDb(productPropertySkuBoListBeans.get(i).getPropertyValues());
                if (countFromDb!=0)
                productPropertySkuBoListBeans.get(i).setItemCount(countFromDb);
                for (int j = 0; j < dimensionTwoLists.size(); j++) {
                    if (dimensionTwoLists.get(j).getId() == productPropertySkuBoListBeans.get(i).getSpecificationNameOneId()) {
                        nameOneIdList.add(productPropertySkuBoListBeans.get(i).getSpecificationNameOneId());
                    }
                }
                priceList.add(productPropertySkuBoListBeans.get(i).getPrice());
            }


            // Equal min and max show one price, for example 1200 and 1200 give a single amount,
            // while 1200 and 1500 give a "min~max" range.
            if (Collections.min(priceList) == Collections.max(priceList)) {
                tv_spec_two_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Collections.min(priceList)));
            } else {
                tv_spec_two_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Collections.min(priceList)) + "~" +
                        AmountUtils.changeF2Y(Collections.max(priceList)));
            }


            tv_spec_two_top_psc.setText("");


            // Shows the SKU list for the selection found above, or for the value chosen from
            // nameOneIdList when there is none.
            setSkuAdapter(selectId);


        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept and reused, so the fields that hold views stay valid across
        // view recreation.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.yudan_specification_two_layout, container, false);
        }


        // Tracks whether the soft keyboard is shown, so the head list taps can hide it instead of
        // acting.
        TextEditTextView.setListener(getActivity(),new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isImmShow = true;
            }
            @Override
            public void keyBoardHide(int height) {
                isImmShow = false;
                // Moving focus to the root when the keyboard closes makes the quantity field lose
                // focus and commit its value.
                mainview.requestFocus();
            }
        });
        // Read here so it is ready when onStart sizes the window.
        height_screen = ScreenUtils.getScreenHeight(x.app());

        // Any touch on the background hides the keyboard; returning false lets the touch go on to
        // normal handling.
        mainview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
        return mainview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    int priceNum;
    String beixunLogo;
    String goodsTitle;
    private InputMethodManager imm;
    private boolean isImmShow = false;

    /**
     * Sum of the counts of all SKUs, not only the ones shown.
     */
    private long getAllCount() {
        long allCount = 0;
        for (int i = 0; i < productPropertySkuBoListBeans.size(); i++) {
            allCount += productPropertySkuBoListBeans.get(i).getItemCount();
        }
        return allCount;
    }

    /**
     * Total price over all SKUs, where each SKU count is multiplied by its price or, under the VIP
     * rule, by its numeric VIP price.
     */
    private long getAllPrice() {
        int nPrice = productPropertySkuBoListBeans.size();
        long allPrice = 0;
        for (int i = 0; i < nPrice; i++) {
            long price = productPropertySkuBoListBeans.get(i).getPrice();

            // The VIP rule holds for product mode "9", or for mode "5" when the user is marked
            // "VIP会员".
            if (("VIP会员".equals(User.buyervip) && "5".equals(productmode)) || ("9".equals(productmode))) {
                //vip会员
                if (MyString.isNumeric(productPropertySkuBoListBeans.get(i).getVipPrice())) {
                    long vipPrice = Long.valueOf(productPropertySkuBoListBeans.get(i).getVipPrice());
                    price = vipPrice;
                }
            }
            // For example counts 3 and 2 at prices 500 and 800 give 3 * 500 + 2 * 800 = 3100.
            allPrice += productPropertySkuBoListBeans.get(i).getItemCount() * price;
        }
        return allPrice;
    }

    /**
     * Recomputes everything from the SKU counts: total count, price display and each
     * first-dimension badge.
     */
    private void setPriceUI() {

        tv_count.setText("" + getAllCount());
        if ("1".equals(priceType)) {
            setPriceTypeOneUI();
        } else {
            allPriceT = getAllPrice();
            setDisPrice();
        }

        // Each badge becomes the sum of the counts of the SKUs under that value, so badges are
        // reset rather than adjusted in steps.
        for (int i = 0; i < dimensionTwoLists.size(); i++) {
            long num = 0;
            for (int j = 0; j < productPropertySkuBoListBeans.size(); j++) {
                if (dimensionTwoLists.get(i).getId() == productPropertySkuBoListBeans.get(j).getSpecificationNameOneId()) {
                    num += productPropertySkuBoListBeans.get(j).getItemCount();
                }
            }
            dimensionTwoLists.get(i).setSelectNum(num);
        }
        if (firstSpecLayout == 1) {
            specTwoHeadAdapter.notifyDataSetChanged();
        } else {
            specTwoHeadNoPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows allPriceT formatted by AmountUtils.changeF2Y after the currency symbol.
     */
    private void setDisPrice() {
        tv_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
    }

    /**
     * Picks the tier for the total count, highlights its row, shows count times tier price and
     * stores that price in UnitPrice.
     */
    private void setPriceTypeOneUI() {
        if (priceNum == 3) {
            // Below the lowest start no row is highlighted, yet the lowest tier price still
            // applies; for example count 5 with start 10 and price 300 shows 5 * 300.
            if (getAllCount() < startNumber2) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice2))));
                UnitPrice = conferPrice2;

            } else if (getAllCount() >= startNumber2 && getAllCount() < startNumber1) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice2))));
                UnitPrice = conferPrice2;

            } else if (getAllCount() >= startNumber1 && getAllCount() < startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                UnitPrice = conferPrice1;

            } else if (getAllCount() >= startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                UnitPrice = conferPrice0;

            }

        } else if (priceNum == 2) {
            if (getAllCount() < startNumber1) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                UnitPrice = conferPrice1;

            } else if (getAllCount() >= startNumber1 && getAllCount() < startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                UnitPrice = conferPrice1;

            } else if (getAllCount() >= startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                UnitPrice = conferPrice0;

            }

        } else {

            // One tier, or the product fallback price: the price is the same either way and only
            // the highlight depends on reaching startNumber0.
            if (getAllCount() < startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                UnitPrice = conferPrice0;

            } else if (getAllCount() >= startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                UnitPrice = conferPrice0;

            }

        }
    }

    /**
     * Prefixes the amount with the currency sign and draws the sign at 60% of the text size.
     */
    private SpannableString setMoneyIconSize(String price1) {
        SpannableString sp1 = new SpannableString("¥" + price1);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.6f);
        sp1.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp1;
    }

    /**
     * Writes checkList into the local pre-order store, replacing this product's details when it is
     * already stored, then closes the dialog.
     */
    private void submittoDb() {
        loadingCartView.setVisibility(View.VISIBLE);
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            // 已有该商品时覆盖其规格明细
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    YudanDB.YudanAddedProBean addedProBean = yudanAddedProBeans.get(i);
                    addedProBean.setProductId(productId);
                    // Tiered pricing is stored as type 5 and any other price type as type 2.
                    if ("1".equals(priceType)) {
                        addedProBean.setType(5);
                    } else {
                        addedProBean.setType(2);
                    }
                    addedProBean.setProductName(pmodel.getDetail().getProductDetailVO().getTitle());
                    addedProBean.setProductImg(beixunLogo);
                    addedProBean.setSaleMethodBatch(isSaleMethodBatch);
                    addedProBean.setUnitConversion(unitConversion);
                    addedProBean.setPriceListBeans(productsPriceList);
                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = addedProBean.getDetailParamBeans();
                    // The old detail list is cleared in place, so SKUs whose count dropped to 0
                    // are removed from the stored entry.
                    detailParamBeans.clear();
                    for (int j = 0; j < checkList.size(); j++) {
                        YudanDB.YudanAddedProBean.DetailParamBean paramBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                        paramBean.setQuantity(checkList.get(j).getItemCount());
                        // Under tiered pricing this price was set to UnitPrice by the add click.
                        paramBean.setUnitPrice(checkList.get(j).getPrice());
                        paramBean.setProperty(checkList.get(j).getPropertyValues());
                        // property2 holds the same property values that getCountFromDb matches on
                        // when the dialog is opened again.
                        paramBean.setProperty2(checkList.get(j).getPropertyValues());
                        paramBean.setSpecificationNameOne(checkList.get(j).getSpecificationNameOne());
                        paramBean.setSpecificationNameTwo(checkList.get(j).getSpecificationNameTwo());
                        paramBean.setSkuCode(checkList.get(j).getSkuCode());
                        paramBean.setProductPic(checkList.get(j).getPicture());
                        detailParamBeans.add(paramBean);
                    }
                    // Persists the store once for each stored entry that matches this product.
                    YudanDBUtils.updatepro();
                }
            }
        } else {
            // A new entry carries the same fields as an update, with a freshly built detail list.
            YudanDB.YudanAddedProBean addedProBean = new YudanDB.YudanAddedProBean();
            addedProBean.setProductId(productId);
            if ("1".equals(priceType)) {
                addedProBean.setType(5);
            } else {
                addedProBean.setType(2);
            }
            addedProBean.setProductName(pmodel.getDetail().getProductDetailVO().getTitle());
            addedProBean.setProductImg(beixunLogo);
            addedProBean.setSaleMethodBatch(isSaleMethodBatch);
            addedProBean.setUnitConversion(unitConversion);
            addedProBean.setPriceListBeans(productsPriceList);
            List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = new ArrayList<>();
            for (int i = 0; i < checkList.size(); i++) {
                YudanDB.YudanAddedProBean.DetailParamBean paramBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                paramBean.setQuantity(checkList.get(i).getItemCount());
                paramBean.setUnitPrice(checkList.get(i).getPrice());
                paramBean.setProperty(checkList.get(i).getPropertyValues());
                paramBean.setProperty2(checkList.get(i).getPropertyValues());
                paramBean.setSpecificationNameOne(checkList.get(i).getSpecificationNameOne());
                paramBean.setSpecificationNameTwo(checkList.get(i).getSpecificationNameTwo());
                paramBean.setSkuCode(checkList.get(i).getSkuCode());
                paramBean.setProductPic(checkList.get(i).getPicture());
                detailParamBeans.add(paramBean);
            }
            addedProBean.setDetailParamBeans(detailParamBeans);
            YudanDBUtils.addpro(addedProBean);
        }
        // The loading view is shown and hidden in the same call, around synchronous store writes.
        dismiss();
        DefaultToast.shortToast(x.app(), "成功添加到预单");
        loadingCartView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Full-width window at four fifths of the screen height, anchored to the bottom; for
        // example 2000 px gives 1600 px.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height_screen * 4 / 5;
        getDialog().getWindow().setAttributes(params);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_pop_push);
        // Pan mode keeps the focused quantity field visible when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        super.onStart();
    }


    /**
     * Picture grid for the first-dimension values; cell size depends on how many values there are.
     */
    private class SpecTwoHeadAdapter extends BaseQuickAdapter<dimensionTwoBean, BaseViewHolder> {
        int width = 0;
        double widthc = 0;
        int widthpic = 0;

        public SpecTwoHeadAdapter(int layoutResId, List<dimensionTwoBean> data) {
            super(layoutResId, data);

            // A third of the screen width for short lists, and a 3.5th so that part of a further
            // column shows when the list scrolls.
            int screenWidth = ScreenUtils.getScreenWidth(x.app());
            width = (screenWidth) / 3;
            widthc = (screenWidth) / 3.5;

        }


        private int count;

        /**
         * Must be set to the list size before binding, since convert picks the cell size from it.
         */
        public void setItemCount(int count) {
            this.count = count;
        }

        @Override
        protected void convert(BaseViewHolder helper, dimensionTwoBean item) {
            RelativeLayout rel_spec_two_item_layout = helper.getView(R.id.rel_spec_two_item_layout);
            ImageView image_spec_two_item_showpic = helper.getView(R.id.image_spec_two_item_showpic);
            ImageView image_spec_two_item_pic = helper.getView(R.id.image_spec_two_item_pic);
            TextView tv_spec_two_item_title_c = helper.getView(R.id.tv_spec_two_item_title_c);
            TextView tv_spec_two_item_title = helper.getView(R.id.tv_spec_two_item_title);
            TextView tv_spec_two_item_speccount = helper.getView(R.id.tv_spec_two_item_speccount);
            // Fewer than six values use the wider cells, for example screen 1080 gives a 300 by
            // 340 cell; otherwise 1080 / 3.5 gives a 248 by 288 cell.
            if (count < 6) {
                rel_spec_two_item_layout.setLayoutParams(new LinearLayout.LayoutParams(width - 60, width - 20));

              widthpic=width-60;

            } else {
                rel_spec_two_item_layout.setLayoutParams(new LinearLayout.LayoutParams((int) widthc - 60, (int) widthc - 20));
                widthpic=(int) widthc - 60;

            }

            tv_spec_two_item_title.setText(item.getSpecificationName());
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
            // A picture string longer than four characters counts as a picture; shorter ones show
            // the text-only cell.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                image_spec_two_item_pic.setVisibility(View.VISIBLE);
                tv_spec_two_item_title_c.setVisibility(View.GONE);
                tv_spec_two_item_title.setVisibility(View.VISIBLE);
                image_spec_two_item_showpic.setVisibility(View.VISIBLE);
                // The tag holds the last loaded picture, so rebinding a cell with the same picture
                // skips a new Glide load.
                if (!item.getPicture().equals(image_spec_two_item_pic.getTag())) {
                    image_spec_two_item_pic.setTag(null);
                    Glide.with(getActivity()).load(MyString.getGlideUrl(item.getPicture())).override(widthpic, widthpic).centerCrop().placeholder(R.drawable.default_pic_loading).into(image_spec_two_item_pic);
                    image_spec_two_item_pic.setTag(item.getPicture());
                }


                // Tapping the preview icon opens the image viewer with just this value's picture
                // and its name as the title.
                image_spec_two_item_showpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImageDetailInfoShow.class);
                        ArrayList<String> listPicture = new ArrayList<>();
                        listPicture.add(item.getPicture());
                        intent.putExtra("thisPicUrl", listPicture);
                        intent.putExtra("number", 0);
                        intent.putExtra("pictitle", tv_spec_two_item_title.getText().toString());
                      intent.putExtra("isSDCard", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                tv_spec_two_item_title.setVisibility(View.GONE);

                image_spec_two_item_pic.setVisibility(View.GONE);
                tv_spec_two_item_title_c.setVisibility(View.VISIBLE);
                image_spec_two_item_showpic.setVisibility(View.GONE);
                tv_spec_two_item_title_c.setText(item.getSpecificationName());
            }
            // Badge shows the value's selected count, capped at "1000+", and is hidden at 0 or
            // below.
            if (0 < item.getSelectNum()) {
                tv_spec_two_item_speccount.setVisibility(View.VISIBLE);
                if (1000 >= item.getSelectNum()) {
                    tv_spec_two_item_speccount.setText(item.getSelectNum() + "");
                } else {
                    tv_spec_two_item_speccount.setText("1000+");
                }
            } else {
                tv_spec_two_item_speccount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flex row of text labels for first-dimension values without pictures; a checked value gets
     * the highlighted border.
     */
    private class SpecTwoHeadNoPicAdapter extends BaseQuickAdapter<dimensionTwoBean, BaseViewHolder> {
        public SpecTwoHeadNoPicAdapter(int layoutResId, List<dimensionTwoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, dimensionTwoBean item) {
            TextView tv_spec_two_item_spectitle = helper.getView(R.id.tv_spec_two_item_spectitle);
            TextView tv_spec_two_item_speccount = helper.getView(R.id.tv_spec_two_item_speccount);
            tv_spec_two_item_spectitle.setText(item.getSpecificationName());
            if (item.isIscheck()) {
                tv_spec_two_item_spectitle.setBackgroundResource(R.drawable.button_border_orange_c);
                tv_spec_two_item_spectitle.setTextColor(Color.parseColor("#FF6600"));
            } else {
                tv_spec_two_item_spectitle.setBackgroundResource(R.drawable.button_border_gray_c);
                tv_spec_two_item_spectitle.setTextColor(Color.parseColor("#333333"));
            }
            if (0 < item.getSelectNum()) {
                tv_spec_two_item_speccount.setVisibility(View.VISIBLE);
                if (1000 >= item.getSelectNum()) {
                    tv_spec_two_item_speccount.setText(item.getSelectNum() + "");
                } else {
                    tv_spec_two_item_speccount.setText("1000+");
                }
            } else {
                tv_spec_two_item_speccount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * SKU  适配器
     */
    private class SpecTwoSukAdapter extends BaseQuickAdapter<productModel.DetailBean.ProductPropertySkuBoListBean, BaseViewHolder> {
        /**
         * SKU rows of the selected value, each with picture, second-dimension name, price, stock
         * and a quantity field with +/- buttons.
         */
        public SpecTwoSukAdapter(int layoutResId, List<productModel.DetailBean.ProductPropertySkuBoListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, productModel.DetailBean.ProductPropertySkuBoListBean item) {
            ImageView mPhoto = helper.getView(R.id.iv_sku_spec_one_pic);
            // The picture is shown only when its string is longer than four characters; a tap
            // opens it in the image viewer.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                mPhoto.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(MyString.getGlideUrl(item.getPicture())).fitCenter().placeholder(R.drawable.default_pic_loading).into(mPhoto);
                mPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImageDetailInfoShow.class);
                        ArrayList<String> listPicture = new ArrayList<>();
                        listPicture.add(item.getPicture());
                        intent.putExtra("thisPicUrl", listPicture);
                        intent.putExtra("number", 0);
                        intent.putExtra("pictitle", item.getPropertyValues());
                      intent.putExtra("isSDCard", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                mPhoto.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_spec_one_sku_property, item.getSpecificationNameTwo());
            LinearLayout ll_sepc_one_price = helper.getView(R.id.ll_sepc_one_price);
            // The per-SKU price row is hidden under tiered pricing, since the tier rows in the
            // header set the price.
            if ("1".equals(priceType)) {
                ll_sepc_one_price.setVisibility(View.GONE);
            } else {
                ll_sepc_one_price.setVisibility(View.VISIBLE);
            }
            TextView tv_sku_spec_one_price = helper.getView(R.id.tv_sku_spec_one_price);
            TextView tv_spec_one_sku_vip_price = helper.getView(R.id.tv_spec_one_sku_vip_price);
            tv_sku_spec_one_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(item.getPrice()));
            // Strike-through is cleared on every bind because recycled rows may still carry it
            // from another SKU.
            tv_sku_spec_one_price.getPaint().setFlags(tv_sku_spec_one_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_spec_one_sku_vip_price.setVisibility(View.GONE);
            // A numeric VIP price above 0 strikes through the base price and shows the VIP price,
            // labelled by product mode: "5" and "9" each get their own prefix, other modes only
            // the currency sign.
            if (MyString.isNumeric(item.getVipPrice())) {
                //vip会员
                long vipPrice = Long.valueOf(item.getVipPrice());

                if (vipPrice > 0) {
                    tv_sku_spec_one_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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
            helper.setText(R.id.tv_sku_spec_one_stock, "库存 " + item.getStock());
            // With no stock, the out-of-stock label is shown and the quantity controls are hidden.
            if (item.getStock() <= 0) {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, true);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, false);
            } else {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, false);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, true);
            }

            // Registers both buttons so the list's OnItemChildClickListener receives their clicks.
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_del);
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_add);


            EditText ed_text = (EditText) helper.getView(R.id.edit_sku_spec_one_count);
            // The field shows the count stored on the bean, so counts survive rebinding.
            ed_text.setText(item.getItemCount() + "");
            // On losing focus, checks the typed quantity, writes it to the bean and refreshes the
            // badge and totals; gaining focus marks the keyboard as shown.
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus can change after the dialog is detached, when getActivity would no
                    // longer be available.
                    if (!YudanSpecificationTwoDialog.this.isAdded()) {
                        return;
                    }
                    if (!hasFocus) {
                        // An empty field becomes 0 so that the parsing below succeeds.
                        if (ed_text.getText().toString().length() == 0) {
                            DefaultToast.shortToast(getActivity(), "输入不能为空");
                            ed_text.setText("0");
                        }
                        // Clamping to stock comes before rounding, so the rounded value never
                        // passes stock.
                        if (Long.valueOf(ed_text.getText().toString()) > item.getStock()) {
                            DefaultToast.shortToast(getActivity(), "不能超过最大数量" + item.getStock());
                            ed_text.setText("" + item.getStock());
                        }
                        if (isSaleMethodBatch) {
                            // Rounds down to a multiple of the step, for example 25 with a step of
                            // 12 gives 25 % 12 = 1 and becomes 24.
                            long num = Long.valueOf(ed_text.getText().toString()) % unitConversion;
                            if (num != 0) {
                                DefaultToast.shortToast(x.app(), "必须按" + unitConversion + "的倍数购买！");
                                ed_text.setText(
                                        "" + (Long.valueOf(ed_text.getText().toString()) - num));
                            }
                        }
                        if (MyString.isNumeric(ed_text.getText().toString())) {
                            // The badge changes by the difference from the old count, for example
                            // 5 to 2 passes -3 and lowers it by 3.
                            long c = Long.parseLong(ed_text.getText().toString()) - item.getItemCount();
                            setSpecCount(c,
                                    item.getSpecificationNameOneId(), 1);
                            item.setItemCount(Long.parseLong(ed_text.getText().toString()));
                        }
                        // Unlike the +/- steps, typed input recomputes the count and price from
                        // all SKUs.
                        tv_count.setText("" + getAllCount());
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            allPriceT = getAllPrice();
                            setDisPrice();
                        }

                    } else {
                        isImmShow = true;
                    }

                }

            });
        }

    }

}
