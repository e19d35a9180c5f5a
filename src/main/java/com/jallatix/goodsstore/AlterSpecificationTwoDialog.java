/*
 * Lets a buyer set quantities across a two-level product specification: first-level options, drawn
 * as either a picture grid or wrapping text chips, and the SKU rows under the chosen option, each
 * with plus and minus buttons and an editable count. onCreate reads the arguments, onCreateView
 * inflates and caches the root view, and onViewCreated wires the three adapters before calling
 * initData and then setPriceUI; onStart sizes the window. initData fills lists owned by the host
 * activity (the SKU list, and dimensionTwoLists or df_dimensionTwoLists with df_Count when a
 * delivery bean with SKUs is given), so item counts and the checked option outlive a single
 * opening of the dialog. Button taps and edited counts update each SKU's itemCount, the per-option
 * badge totals and the running price, which is shown either by setPriceTypeOneUI for tiered price
 * type "1" or by setDisPrice for the rest. The cart button passes the computed total to the host's
 * skuCart.
 */
package com.jallatix.goodsstore;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.Button;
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
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.dimensionTwoBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.x;

public class AlterSpecificationTwoDialog extends DialogFragment {

    /**
     * Inflated once in onCreateView and returned again on later calls; its window token is used to
     * hide the soft keyboard.
     */
    private View mainview;
    /**
     * Screen height captured in onCreateView; onStart makes the dialog four fifths of it tall.
     */
    private int height_screen;

    /**
     * initData reads this model on both data paths, so it must be in the arguments even when
     * dpmodel is supplied.
     */
    private productModel pmodel;//从详情传来的对象
    /**
     * Overwritten in onCreate by the "dpmodel" argument, which may be null; only a non-null bean
     * whose SKU list is non-empty switches the dialog into the isWeightetc path.
     */
    private DeliveryProductBean dpmodel = new DeliveryProductBean();
    /**
     * Read from the arguments with a default of 0 and forwarded unchanged to the host's skuCart.
     */
    private int proType = 0;
    /**
     * Compared against "1", "5" and "9" to choose which price applies and which header rows are
     * shown.
     */
    private String productmode;//商品销售方式
    /**
     * SKU rows of the currently selected first-level option, rebuilt by setSkuAdapter; the
     * positions reported by the row click handler index into this list.
     */
    List<productModel.DetailBean.ProductPropertySkuBoListBean> skuBoListBeanList = new ArrayList<>();
    List<productModel.DetailBean.ProductPropertyDimensionOneList> productPropertyDimensionOneLists = new ArrayList<>();//一级规格
    List<productModel.DetailBean.ProductPropertyDimensionTwoList> productPropertyDimensionTwoLists = new ArrayList<>();//二级规格
    /**
     * Filled only on the pmodel path, where it holds the model's own list; initData keeps the
     * stock and discount of its last entry.
     */
    List<productModel.DetailBean.ProductFullDiscountMssgList> productFullDiscountMssgLists = new ArrayList<>();//商品满减折扣信息
    /**
     * Running total of the selected quantities times their effective prices, in the unit
     * AmountUtils.changeF2Y formats; the buttons adjust it step by step, while setup and edited
     * counts recompute it with getAllPrice.
     */
    private long allPriceT = 0;
    private String fullStock = "";//满减折扣信息，满减数量
    private String fullDiscount = "";//满减折扣信息，满减价格
    /**
     * allPriceT minus the discounted total, set by setDisPrice and shown only when positive.
     */
    private long minusPrice = 0;//已减金额
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> checkList = new ArrayList<>();

    /**
     * "1" selects the tiered layout and setPriceTypeOneUI; any other value selects the per-SKU
     * price header and setDisPrice.
     */
    String priceType;//用于判断标价处的阶梯价
    /**
     * Id of the checked first-level option in the normal path, or -1 when none is checked, which
     * makes setSkuAdapter fall back to a computed option.
     */
    private long selectId = -1;
    /**
     * Same role as selectId, used only when isWeightetc is true.
     */
    private long df_selectId = -1;
    /**
     * Id of the first dimension-one entry; only dimension-two entries whose dimensionOneId equals
     * it are shown as first-level options.
     */
    private long firstSpecId = -1;
    //一级规格，二级规格
    private RecyclerView recy_spec_two_first, recy_spec_two_nopic_list;
    private SpecTwoHeadAdapter specTwoHeadAdapter;
    private SpecTwoHeadNoPicAdapter specTwoHeadNoPicAdapter;
    /**
     * Row count of the horizontal picture grid, used to convert a first visible position into a
     * column in the scroll listener.
     */
    private int spanCount = 2;

    private View view_recy_spec_first_hint;
    private int firstSpecLayout = 0;//第一规格布局。0：没图；1：有图
    /**
     * Width in pixels of one picture item, measured lazily from position 0 on the first scroll
     * event that finds it laid out.
     */
    int itemWidth = 0;
    /**
     * Horizontal scroll offset in pixels, accumulated from the dx of each scroll event and used to
     * place the indicator bar.
     */
    int postion_recycle = 0;
    private InputMethodManager imm;

    private RecyclerView recy_spec_two_second_list;//第二规格
    /**
     * The text of tv_spec_two_layout_allnum is also state: the plus and minus handlers parse it to
     * compute the next total count.
     */
    private TextView tv_spec_two_layout_allnum, tv_sku_spec_two_metric;//所有已选数量
    private TextView tv_spec_two_layout_allprice;//所有已选的合计金额
    private Button btn_spec_two_layout_car;
    private TextView tv_spec_two_layout_minus_price;//满减标记

    String shopId = "";//店铺id
    String saleNumber = "0";
    String metric = "";//商品计量单位

    boolean isJuFlag = false;//是否是聚采商品
    productModel.ProductJuNewBoBean productJuNewBoBean = new productModel.ProductJuNewBoBean();
    SpecTwoSukAdapter specTwoSukAdapter;
    private LinearLayout loadingCartView, ll_spec_two_first_layout, ll_spec_two_first_hint;
    GridLayoutManager layoutManager;
    List<productModel.PropertyListBean> propertyList = new ArrayList<>();
    ArrayList<String> listPicture = new ArrayList<>();
    /**
     * Index 0 holds the first price-list entry, shown as the top tier with "≥"; with three tiers
     * index 2 holds the lowest threshold.
     */
    long startNumber0, startNumber1, startNumber2;//起订量
    long conferPrice0, conferPrice1, conferPrice2;//批发价
    /**
     * VIP price of the first price-list entry, or 0 when that list is empty; it is the clearance
     * price for mode "9" and overrides preview prices when positive.
     */
    long vipPriceLong = 0;//VIP价
    LinkedList<TextView> spec_view_List = new LinkedList<>();
    /**
     * Host activity; it owns the SKU list, the option lists and df_Count that this dialog reads
     * and writes.
     */
    Goods_Online_Detail_View gdv;

    private ImageView image_spec_two_calcel;
    private TextView tv_spec_two_top_psc, tv_spec_two_top_discount, tv_spec_two_top_freight;
    private TextView tv_spec_two_head_price;//标题处的价格
    private TextView tv_spec_two_specone_title, tv_spec_two_spectwo_title;
    String goodsTitle, shopName;
    /**
     * Price of each loaded SKU, used only for the min and max shown in the header.
     */
    List<Long> priceList = new ArrayList<>();
    /**
     * specificationNameOneId of SKUs that match a shown first-level option, added once per match;
     * setSkuAdapter derives its fallback option from it.
     */
    List<Long> nameOneIdList = new ArrayList<>();
    /**
     * Number of price-list entries, which picks the one-, two- or three-tier layout.
     */
    int priceNum;//阶梯价数量
    /**
     * Step of the plus and minus buttons and the multiple that typed counts are trimmed to in
     * batch mode; stays 1 unless pmodel gives a numeric unit conversion.
     */
    private int unitConversion = 1;//最小计数单位
    /**
     * True when pmodel has both an order stock instruction and a unit conversion; it enables the
     * sale-method label and the multiple rule on typed counts.
     */
    private boolean isSaleMethodBatch;//销售方式是否是批发
    private LinearLayout ll_spec_top_priceType_one, ll_spec_top_priceType_five;
    private TextView tv_property_layout_min_price, tv_property_layout_middle_price, tv_property_layout_big_price;//规格弹出框阶梯价格
    private TextView tv_property_layout_min_count, tv_property_layout_middle_count, tv_property_layout_big_count;//规格弹出框阶梯数量描述
    private TextView tv_property_sale_method_info_tv;//说明性标签

    public String DetailproductId;
    String marketCode;
    private String userId = "";

    private String relateOrderId;
    int freightTemplateId;
    /**
     * True while the soft keyboard is up; while it is, a tap on a first-level option only hides
     * the keyboard.
     */
    private boolean isImmShow = false;
    private String sellType = "1";
    /**
     * Set only in initData when dpmodel carries SKUs; it switches the option list used to
     * df_dimensionTwoLists and makes counts also go into the host's df_Count.
     */
    private boolean isWeightetc = false;
    LayoutInflater inflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the caller must always set arguments before
        // showing the dialog.
        proType = getArguments().getInt("proType", 0);
        relateOrderId = getArguments().getString("relateOrderId");
        pmodel = (productModel) getArguments().getSerializable("pmodel");
        dpmodel = (DeliveryProductBean) getArguments().getSerializable("dpmodel");//自运规格数据
        // The host must be a Goods_Online_Detail_View or this cast throws ClassCastException; its
        // lists are the state shared with the dialog.
        gdv = (Goods_Online_Detail_View) getActivity();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Item views of the adapters below are bound with this inflater's context through
        // getActivity().
        inflater = LayoutInflater.from(getActivity());
        loadingCartView = (LinearLayout) view.findViewById(R.id.loading_view);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        tipTextView.setText("数据提交中");
        image_spec_two_calcel = (ImageView) view.findViewById(R.id.image_spec_two_calcel);//规格弹出框标题关闭按钮
        ll_spec_top_priceType_one = (LinearLayout) view.findViewById(R.id.ll_spec_top_priceType_one);//阶梯价格和数量
        ll_spec_top_priceType_five = (LinearLayout) view.findViewById(R.id.ll_spec_top_priceType_five);//SKU价
        tv_property_layout_min_price = (TextView) view.findViewById(R.id.tv_property_layout_min_price);
        tv_property_layout_middle_price = (TextView) view.findViewById(R.id.tv_property_layout_middle_price);
        tv_property_layout_big_price = (TextView) view.findViewById(R.id.tv_property_layout_big_price);
        tv_property_layout_min_count = (TextView) view.findViewById(R.id.tv_property_layout_min_count);
        tv_property_layout_middle_count = (TextView) view.findViewById(R.id.tv_property_layout_middle_count);
        tv_property_layout_big_count = (TextView) view.findViewById(R.id.tv_property_layout_big_count);
        tv_property_sale_method_info_tv = (TextView) view.findViewById(R.id.tv_property_sale_method_info_tv);

        tv_spec_two_head_price = (TextView) view.findViewById(R.id.tv_spec_two_head_price);
        tv_spec_two_top_psc = (TextView) view.findViewById(R.id.tv_spec_two_top_psc);
        tv_spec_two_top_discount = (TextView) view.findViewById(R.id.tv_spec_two_top_discount);
        tv_spec_two_top_freight = (TextView) view.findViewById(R.id.tv_spec_two_top_freight);
        tv_spec_two_specone_title = (TextView) view.findViewById(R.id.tv_spec_two_specone_title);//第一规格标题


        recy_spec_two_nopic_list = (RecyclerView) view.findViewById(R.id.recy_spec_two_nopic_list);//无图模式
        ll_spec_two_first_layout = (LinearLayout) view.findViewById(R.id.ll_spec_two_first_layout);//有图模式布局
        recy_spec_two_first = (RecyclerView) view.findViewById(R.id.recy_spec_two_first);
        ll_spec_two_first_hint = (LinearLayout) view.findViewById(R.id.ll_spec_two_first_hint);
        view_recy_spec_first_hint = view.findViewById(R.id.view_recy_spec_first_hint);
        tv_spec_two_spectwo_title = (TextView) view.findViewById(R.id.tv_spec_two_spectwo_title);//第二规格标题
        recy_spec_two_second_list = (RecyclerView) view.findViewById(R.id.recy_spec_two_second_list);//规格二list

        tv_spec_two_layout_allnum = (TextView) view.findViewById(R.id.tv_spec_two_layout_allnum);//所有已选数量

        tv_sku_spec_two_metric = (TextView) view.findViewById(R.id.tv_sku_spec_two_metric);
        tv_spec_two_layout_allprice = (TextView) view.findViewById(R.id.tv_spec_two_layout_allprice);
        tv_spec_two_layout_minus_price = (TextView) view.findViewById(R.id.tv_spec_two_layout_minus_price);
        btn_spec_two_layout_car = (Button) view.findViewById(R.id.btn_spec_two_layout_car);


        /*第一规格列表*/
        specTwoHeadNoPicAdapter = new SpecTwoHeadNoPicAdapter(R.layout.alterdialog_spec_two_head_firstspec_item, null);
        // A row-direction flexbox lets the text-only option chips wrap onto as many lines as
        // needed; the adapter starts empty and initData gives it data.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recy_spec_two_nopic_list.setLayoutManager(flexboxLayoutManager);
        recy_spec_two_nopic_list.setAdapter(specTwoHeadNoPicAdapter);
        specTwoHeadNoPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // With the keyboard open the tap is consumed just to hide it, and the selection
                // does not change.
                if (imm != null && isImmShow) {
                    imm.hideSoftInputFromWindow(mainview.getWindowToken(), 0);
                    return;
                }
                // Position i indexes the host list directly, which works because initData hands
                // that same list to the adapter. Tapping a checked option only clears its check
                // and setSkuAdapter isn't called; tapping another option unchecks all, checks it,
                // stores its id and rebuilds the SKU rows for it.
                if (isWeightetc) {
                    if (gdv.df_dimensionTwoLists.get(i).isIscheck()) {
                        gdv.df_dimensionTwoLists.get(i).setIscheck(false);
                    } else {
                        for (int j = 0; j < gdv.df_dimensionTwoLists.size(); j++) {
                            gdv.df_dimensionTwoLists.get(j).setIscheck(false);
                        }
                        gdv.df_dimensionTwoLists.get(i).setIscheck(true);
                        df_selectId = gdv.df_dimensionTwoLists.get(i).getId();
                        setSkuAdapter(df_selectId);
                    }
                } else {
                    if (gdv.dimensionTwoLists.get(i).isIscheck()) {
                        gdv.dimensionTwoLists.get(i).setIscheck(false);
                    } else {
                        for (int j = 0; j < gdv.dimensionTwoLists.size(); j++) {
                            gdv.dimensionTwoLists.get(j).setIscheck(false);
                        }
                        gdv.dimensionTwoLists.get(i).setIscheck(true);
                        selectId = gdv.dimensionTwoLists.get(i).getId();
                        setSkuAdapter(selectId);
                    }
                }
                // Redraws the chips so the new checked state and the badges show.
                specTwoHeadNoPicAdapter.notifyDataSetChanged();
            }
        });
        /*有图模式第一规格列表*/
        specTwoHeadAdapter = new SpecTwoHeadAdapter(R.layout.alterdialog_spec_two_head_secondspec_item, null);
        // Starts as a horizontal grid of spanCount rows; initData switches it to three vertical
        // columns when there are six options or fewer.
        layoutManager = new GridLayoutManager(getActivity(), spanCount, LinearLayoutManager.HORIZONTAL, false);
        recy_spec_two_first.setLayoutManager(layoutManager);
        recy_spec_two_first.setAdapter(specTwoHeadAdapter);
        // Same selection logic as the text chips; only the adapter that is refreshed differs.
        specTwoHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (imm != null && isImmShow) {
                    imm.hideSoftInputFromWindow(mainview.getWindowToken(), 0);
                    return;
                }
                if (isWeightetc) {
                    if (gdv.df_dimensionTwoLists.get(i).isIscheck()) {
                        gdv.df_dimensionTwoLists.get(i).setIscheck(false);
                    } else {
                        for (int j = 0; j < gdv.df_dimensionTwoLists.size(); j++) {
                            gdv.df_dimensionTwoLists.get(j).setIscheck(false);
                        }
                        gdv.df_dimensionTwoLists.get(i).setIscheck(true);
                        df_selectId = gdv.df_dimensionTwoLists.get(i).getId();
                        setSkuAdapter(df_selectId);
                    }
                } else {
                    if (gdv.dimensionTwoLists.get(i).isIscheck()) {
                        gdv.dimensionTwoLists.get(i).setIscheck(false);
                    } else {
                        for (int j = 0; j < gdv.dimensionTwoLists.size(); j++) {
                            gdv.dimensionTwoLists.get(j).setIscheck(false);
                        }
                        gdv.dimensionTwoLists.get(i).setIscheck(true);
                        selectId = gdv.dimensionTwoLists.get(i).getId();
                        setSkuAdapter(selectId);

                    }
                }
                specTwoHeadAdapter.notifyDataSetChanged();
            }
        });

        // Moves the indicator bar under the picture grid in step with the grid's horizontal
        // scroll.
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
                // If position 0 is not laid out yet, itemWidth stays 0 and the measurement is
                // tried again on the next scroll.
                if (itemWidth == 0) {
                    View view = layoutManager.findViewByPosition(0);
                    if (view != null) {
                        itemWidth = view.getWidth();
                    }
                }
                // The old and new offsets are the start and end values of the indicator's move.
                int lastPostion = postion_recycle;
                postion_recycle += dx;
                int progress = (layoutManager.findFirstVisibleItemPosition() / spanCount);
                // 指示条可滑动的总距离
                int spacing = ((layoutManager.getItemCount() + 1) / 2 - 4) * itemWidth;
                // Scroll range is the column count, (items + 1) / 2, minus four visible columns,
                // times itemWidth; the bar travels 25 dp across it. Example: 12 items give 6
                // columns, so with itemWidth 200 the range is 2 * 200 = 400 px and the ratio is
                // the pixel size of 25 dp divided by 400.
                float bootom_line_ratio = (float) DensityUtil.dip2px(x.app(), 25) * 1.0f / spacing;
                // A zero-duration animation simply sets translationX to the new offset times the
                // ratio.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view_recy_spec_first_hint, "translationX", lastPostion * bootom_line_ratio, postion_recycle * bootom_line_ratio);
                animator.setDuration(0);
                animator.start();
            }
        });
        /*第二规格列表*/
        recy_spec_two_second_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // SKU rows of the selected option, one per line; setSkuAdapter supplies their data.
        specTwoSukAdapter = new SpecTwoSukAdapter(R.layout.alterdialog_sku_specivity_one_item, null);
        recy_spec_two_second_list.setAdapter(specTwoSukAdapter);
        // The adapter's child-click listener fires only for views registered with
        // addOnClickListener in convert, here the plus and minus buttons.
        recy_spec_two_second_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                EditText ed_text = (EditText) adapter.getViewByPosition(recy_spec_two_second_list, position, R.id.edit_sku_spec_one_count);
                // Clearing focus first lets the field's focus-change handler commit any typed
                // count, so the button works from the committed text.
                ed_text.clearFocus();
                switch (view.getId()) {

                    case R.id.btn_sku_spec_one_num_item_add:
                        // Each plus adds unitConversion, not 1, so in batch mode counts move in
                        // whole multiples.
                        long count = Long.valueOf(ed_text.getText().toString()) + unitConversion;
                        // 库存
                        long stock = skuBoListBeanList.get(position).getStock();
                        // A step that would exceed stock leaves the field as it was, shows a toast
                        // and updates nothing else. Example: stock 10, count 8, step 6 gives 14,
                        // which is refused.
                        if (count > stock) {
                            ed_text.setText(ed_text.getText().toString());
                            DefaultToast.shortToast(getActivity(), "库存不足最小起购量，请联系商家");
                            return;
                        } else {
                            ed_text.setText("" + count);
                        }
                        //当前所有数量
                        long allCount = Long.valueOf(tv_spec_two_layout_allnum.getText().toString()) + unitConversion;
                        // The new total count is the displayed total plus the step; the base price
                        // is then replaced by the VIP price when the conditions below hold.
                        long price = Long.valueOf(skuBoListBeanList.get(position).getPrice());
                        // The VIP price applies for a VIP member buying a mode "5" product, or for
                        // any buyer of a mode "9" product, and only when it is numeric and above
                        // zero.
                        if (("VIP会员".equals(User.buyervip) && "5".equals(productmode) || "9".equals(productmode))
                                && MyString.isNumeric(skuBoListBeanList.get(position).getVipPrice())
                                && Long.valueOf(skuBoListBeanList.get(position).getVipPrice()) > 0) {
                            price = Long.valueOf(skuBoListBeanList.get(position).getVipPrice());
                        }

                        // Example: unitConversion 6 and an effective price of 250 add 1500 to
                        // allPriceT. The VIP price is used here on the same terms as in
                        // getAllPrice, when it is above zero.
                        allPriceT += unitConversion * price;

                        // Writing the label last makes it the base for the next button tap.
                        tv_spec_two_layout_allnum.setText("" + allCount);
                        // The count is stored on the SKU bean; in the delivery path it also goes
                        // into the host's df_Count keyed by SKU id, which initData reads to
                        // restore counts.
                        if (MyString.isNumeric(ed_text.getText().toString())) {
                            if (isWeightetc) {
                                gdv.df_Count.put(skuBoListBeanList.get(position).getId(), Long.parseLong(ed_text.getText().toString()));//添加数量
                            }
                            skuBoListBeanList.get(position).setItemCount(Long.parseLong(ed_text.getText().toString()));//添加数量
                        }
                        // Tiered pricing recomputes from getAllCount, while other price types show
                        // the incrementally kept allPriceT through setDisPrice.
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            setDisPrice();
                        }
                        // A zero change duration rebinds the row without the cross-fade change
                        // animation.
                        recy_spec_two_second_list.getItemAnimator().setChangeDuration(0);
                        specTwoSukAdapter.notifyItemChanged(position);
                        // Adds the step to the badge of the option whose id equals this SKU's
                        // specificationNameOneId.
                        setSpecCount(unitConversion, skuBoListBeanList.get(position).getSpecificationNameOneId(), 1);
                        break;
                    case R.id.btn_sku_spec_one_num_item_del:
                        // Each minus subtracts unitConversion.
                        long count1 = Long.valueOf(ed_text.getText().toString()) - unitConversion;
                        long allCount1;
                        if (count1 < 0) {
                            ed_text.setText("0");
                        } else {
                            ed_text.setText("" + count1);
                            //当前所有数量

                            allCount1 = Long.valueOf(tv_spec_two_layout_allnum.getText().toString()) - unitConversion;
                            // Mirrors the plus path: the step times the effective price leaves
                            // allPriceT and the step leaves the displayed total, under the same
                            // VIP-price conditions.
                            long price1 = Long.valueOf(skuBoListBeanList.get(position).getPrice());
                            if (("VIP会员".equals(User.buyervip) && "5".equals(productmode) || "9".equals(productmode))
                                    && MyString.isNumeric(skuBoListBeanList.get(position).getVipPrice())
                                    && Long.valueOf(skuBoListBeanList.get(position).getVipPrice()) > 0) {
                                price1 = Long.valueOf(skuBoListBeanList.get(position).getVipPrice());
                            }
                            allPriceT -= unitConversion * price1;

                            tv_spec_two_layout_allnum.setText("" + allCount1);
                            if (MyString.isNumeric(ed_text.getText().toString())) {
                                if (isWeightetc) {
                                    gdv.df_Count.put(skuBoListBeanList.get(position).getId(), Long.parseLong(ed_text.getText().toString()));//添加数量
                                }
                                skuBoListBeanList.get(position).setItemCount(Long.parseLong(ed_text.getText().toString()));//添加数量
                            }
                            if ("1".equals(priceType)) {
                                setPriceTypeOneUI();
                            } else {
                                setDisPrice();
                            }
                            recy_spec_two_second_list.getItemAnimator().setChangeDuration(0);
                            specTwoSukAdapter.notifyItemChanged(position);
                            // A countFlag of -1 makes setSpecCount subtract the step from the
                            // option's badge.
                            setSpecCount(unitConversion, skuBoListBeanList.get(position).getSpecificationNameOneId(), -1);
                        }
                        break;
                }
            }
        });
        image_spec_two_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without sending anything to the host; the counts already stored on the
                // shared SKU beans stay there.
                getDialog().dismiss();
            }
        });

        btn_spec_two_layout_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counts the rows keep in the host's SKU list go to the host: to its cart
                // request, or for buy-now (proType 2) to its order confirmation.
                if (gdv.skuCart(proType, productmode, userId, getAllPrice(), listPicture.get(0))) {
                    // The dialog closes only when skuCart returns true; otherwise it stays open
                    // with the counts as entered.
                    dismiss();
                }
            }
        });

        // initData must run first: setPriceUI reads priceType, the shared lists and the tier
        // prices that it fills.
        initData();
        setPriceUI();

    }

    /**
     * 选规格组装列表
     *
     * @param selectId
     */
    private void setSkuAdapter(long selectId) {
        // With no option checked, the rows are taken for the id MyString.getListFrequency returns
        // for nameOneIdList, and that option is checked in the shared list; if nameOneIdList is
        // empty, skuBoListBeanList is left as it was.
        if (selectId == -1) {
            if (nameOneIdList != null && nameOneIdList.size() > 0) {
                long mode = MyString.getListFrequency(nameOneIdList);
                skuBoListBeanList.clear();
                // Keeps the SKUs from the shared list whose specificationNameOneId equals the
                // chosen id.
                for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                    if (mode == gdv.productPropertySkuBoListBeans.get(i).getSpecificationNameOneId()) {
                        skuBoListBeanList.add(gdv.productPropertySkuBoListBeans.get(i));
                    }
                }
                if (isWeightetc) {
                    for (int j = 0; j < gdv.df_dimensionTwoLists.size(); j++) {
                        if (mode == gdv.df_dimensionTwoLists.get(j).getId()) {
                            gdv.df_dimensionTwoLists.get(j).setIscheck(true);
                        }
                    }
                } else {
                    for (int j = 0; j < gdv.dimensionTwoLists.size(); j++) {
                        if (mode == gdv.dimensionTwoLists.get(j).getId()) {
                            gdv.dimensionTwoLists.get(j).setIscheck(true);
                        }
                    }
                }
            }
            // Refreshes the picture grid so the option checked above is drawn as checked.
            specTwoHeadAdapter.notifyDataSetChanged();
            specTwoSukAdapter.setNewData(skuBoListBeanList);
        } else {
            // With an explicit id, the rows are rebuilt from the shared list without changing any
            // option's checked state.
            skuBoListBeanList.clear();
            for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                if (selectId == gdv.productPropertySkuBoListBeans.get(i).getSpecificationNameOneId()) {
                    skuBoListBeanList.add(gdv.productPropertySkuBoListBeans.get(i));
                }
            }
            specTwoSukAdapter.setNewData(skuBoListBeanList);
        }
        specTwoSukAdapter.notifyDataSetChanged();
    }

    /**
     * 设置规格已选数量，countFlag为-1时减少，否则增加
     */
    private void setSpecCount(long count, long specificationId, int countFlag) {
        // Adds count to or subtracts it from the badge of the option whose id matches. count may
        // be negative when the focus handler passes the difference between new and old counts with
        // flag 1. Example: a field edited from 12 to 6 passes -6 and the badge drops by 6.
        if (isWeightetc) {
            for (int i = 0; i < gdv.df_dimensionTwoLists.size(); i++) {
                if (specificationId == gdv.df_dimensionTwoLists.get(i).getId()) {
                    if (countFlag == -1) {
                        gdv.df_dimensionTwoLists.get(i).setSelectNum(gdv.df_dimensionTwoLists.get(i).getSelectNum() - count);
                    } else {
                        gdv.df_dimensionTwoLists.get(i).setSelectNum(gdv.df_dimensionTwoLists.get(i).getSelectNum() + count);
                    }
                }
            }
        } else {
            for (int i = 0; i < gdv.dimensionTwoLists.size(); i++) {
                if (specificationId == gdv.dimensionTwoLists.get(i).getId()) {
                    if (countFlag == -1) {
                        gdv.dimensionTwoLists.get(i).setSelectNum(gdv.dimensionTwoLists.get(i).getSelectNum() - count);
                    } else {
                        gdv.dimensionTwoLists.get(i).setSelectNum(gdv.dimensionTwoLists.get(i).getSelectNum() + count);
                    }
                }
            }
        }
        // 通知适配器SkuProperty已修改
        if (firstSpecLayout == 1) {
            // Only the adapter of the layout in use is refreshed.
            specTwoHeadAdapter.notifyDataSetChanged();
        } else {
            specTwoHeadNoPicAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Loads one of two data sources into the shared lists and fields, then configures the price
     * rows, discount and freight labels, specification titles, the first-level option list and the
     * SKU rows. The delivery bean is used when it is non-null and has SKUs; when it is null,
     * pmodel supplies everything. A delivery bean with no SKUs loads no SKUs, option lists,
     * productmode or priceType from either source.
     */
    protected void initData() {
        // The host keeps this list across openings, so it is emptied before reloading.
        gdv.productPropertySkuBoListBeans.clear();
        productPropertyDimensionOneLists.clear();
        productPropertyDimensionTwoLists.clear();
        if (dpmodel != null) {
            if (dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList() != null && dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size() > 0) {
                List<DeliveryProductBean.Data.OnePieceShippingDetail.OnePieceShippingSkuList> listbean = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList();
                for (int i = 0; i < listbean.size(); i++) {
                    // Each delivery SKU is copied into a productModel SKU bean so the rest of the
                    // dialog handles one type.
                    productModel.DetailBean.ProductPropertySkuBoListBean skuBoListBean = new productModel.DetailBean.ProductPropertySkuBoListBean();
                    skuBoListBean.setId(listbean.get(i).getId());
                    skuBoListBean.setProductId(listbean.get(i).getProductId());
                    // In this path the SKU's price field holds the delivery VIP price, so every
                    // later total in this mode uses that value as the SKU price.
                    skuBoListBean.setPrice(listbean.get(i).getVipPrice());//vip价
                    skuBoListBean.setStock(listbean.get(i).getStock());
                    skuBoListBean.setBuyNum(listbean.get(i).getBuyNum());
                    skuBoListBean.setPropertyNames(listbean.get(i).getPropertyNames());
                    skuBoListBean.setPropertyValues(listbean.get(i).getPropertyValues());
                    skuBoListBean.setPicture(listbean.get(i).getPicture());
                    skuBoListBean.setSkuCode(listbean.get(i).getSkuCode());
                    skuBoListBean.setSpecificationNameOne(listbean.get(i).getSpecificationNameOne());
                    skuBoListBean.setSpecificationNameOneId(listbean.get(i).getSpecificationNameOneId());
                    skuBoListBean.setSpecificationNameTwo(listbean.get(i).getSpecificationNameTwo());
                    skuBoListBean.setSpecificationNameTwoId(listbean.get(i).getSpecificationNameTwoId());
                    // Restores a count saved earlier in df_Count for this SKU id by scanning all
                    // entries of the map.
                    for (Map.Entry<Long, Long> entry : gdv.df_Count.entrySet()) {
                        if (listbean.get(i).getId() == entry.getKey()) {
                            skuBoListBean.setItemCount(entry.getValue());
                        }
                    }
                    gdv.productPropertySkuBoListBeans.add(skuBoListBean);
                }
                // Dimension-one entries decide firstSpecId and the titles further down.
                if (dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList() != null && dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList().size() > 0) {
                    List<DeliveryProductBean.Data.OnePieceShippingDetail.ProductPropertyDimensionOneList> bean = dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionOneList();
                    for (int i = 0; i < bean.size(); i++) {
                        productModel.DetailBean.ProductPropertyDimensionOneList list = new productModel.DetailBean.ProductPropertyDimensionOneList();
                        list.setId(bean.get(i).getId());
                        list.setProductId(bean.get(i).getProductId());
                        list.setSort(bean.get(i).getSort());
                        list.setSpecificationName(bean.get(i).getSpecificationName());
                        productPropertyDimensionOneLists.add(list);
                    }
                }
                // Dimension-two entries become the first-level options shown in the grid or chips.
                if (dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionTwoList() != null && dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionTwoList().size() > 0) {
                    List<DeliveryProductBean.Data.OnePieceShippingDetail.ProductPropertyDimensionTwoList> bean = dpmodel.getData().getOnePieceShippingDetail().getProductPropertyDimensionTwoList();
                    for (int i = 0; i < bean.size(); i++) {
                        productModel.DetailBean.ProductPropertyDimensionTwoList list = new productModel.DetailBean.ProductPropertyDimensionTwoList();
                        list.setId(bean.get(i).getId());
                        list.setProductId(bean.get(i).getProductId());
                        list.setSort(bean.get(i).getSort());
                        list.setSpecificationName(bean.get(i).getSpecificationName());
                        list.setDimensionOneId(bean.get(i).getDimensionOneId());
                        list.setPicture(bean.get(i).getPicture());
                        productPropertyDimensionTwoLists.add(list);
                    }
                }
                // From here on the shared df_ lists and df_Count are used instead of
                // dimensionTwoLists.
                isWeightetc = true;
                productmode = dpmodel.getData().getOnePieceShippingDetail().getProduct().getProductMode();
                freightTemplateId = dpmodel.getData().getOnePieceShippingDetail().getProduct().getFreightTemplateId();
                priceType = dpmodel.getData().getOnePieceShippingDetail().getProduct().getPriceType();
                metric = dpmodel.getData().getOnePieceShippingDetail().getProduct().getMetric();
            }

        } else {
            // pmodel path: its SKU objects are added to the shared list, so counts set on them are
            // read back by getAllCount and getAllPrice.
            productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
            freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
            gdv.productPropertySkuBoListBeans.addAll(pmodel.getDetail().getProductPropertySkuBoList());//sku对象
            productFullDiscountMssgLists = pmodel.getDetail().getProductFullDiscountMssgList();//满减折扣信息
            productPropertyDimensionOneLists.addAll(pmodel.getDetail().getProductPropertyDimensionOneList());
            productPropertyDimensionTwoLists.addAll(pmodel.getDetail().getProductPropertyDimensionTwoList());
            priceType = pmodel.getDetail().getProductDetailVO().getPriceType();

            metric = pmodel.getDetail().getProductDetailVO().getMetric();
        }
        // These values are read from pmodel whichever path loaded the SKUs.
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();
        propertyList = pmodel.getPropertyList();
        DetailproductId = String.valueOf(pmodel.getDetail().getProductDetailVO().getId());
        userId = pmodel.getDetail().getUserId();
        // With an empty price list priceNum and vipPriceLong keep their earlier values, 0 on a
        // first load.
        if (pmodel.getDetail().getSdiProductsPriceList().size() > 0) {
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();//阶梯价格数量
            vipPriceLong = pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice();//VIP价
        }
        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            shopId = pmodel.getShopinfo().getShop().getShopId();
            shopName = pmodel.getShopinfo().getShop().getShopName();
            marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());
        }
        sellType = pmodel.getSellType();
        //商品标题
        goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();
        //是否是聚采商品
        isJuFlag = pmodel.isJuFlag();
        productJuNewBoBean = pmodel.getProductJuNewBo();
        //默认使用主图
        String mainUrl = pmodel.getDetail().getProductDetailVO().getPicture3();
        // Index 0 of listPicture is the main picture, which the cart button passes to skuCart;
        // gallery pictures follow it in list order.
        mainUrl = MyString.toSelecctImagPath(mainUrl);
        listPicture.add(mainUrl);
        for (productModel.DetailBean.SdiProductsPicListBean item : pmodel.getDetail().getSdiProductsPicList()) {
            String url = item.getPicture3();
            url = MyString.toSelecctImagPath(url);
            listPicture.add(url);
        }
        //销售方式相关设置
        if (pmodel.getOrderStockInstruction() != null && pmodel.getUnitConversion() != null) {
            // Batch mode needs both the instruction and the unit conversion; a non-numeric
            // conversion falls back to 1. Example: "6" gives steps of 6, and a typed 14 is trimmed
            // to 12.
            isSaleMethodBatch = true;
            if (MyString.isNumeric(pmodel.getUnitConversion())) {
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());
            } else {
                unitConversion = 1;
            }
        } else {
            unitConversion = 1;
            isSaleMethodBatch = false;
        }

        //设置标价处的阶梯价格或SKU
        if ("1".equals(priceType)) {
            // Price type "1" shows the tier rows instead of the per-SKU price header; productmode
            // then picks single-price, clearance or tiered rows.
            ll_spec_top_priceType_one.setVisibility(View.VISIBLE);
            ll_spec_top_priceType_five.setVisibility(View.GONE);
            tv_spec_two_head_price.setVisibility(View.GONE);
            // Mode "1" shows one tier; when isJuFlag is set and productJuNewBoBean is non-null,
            // its start number and price replace the product's own.
            if ("1".equals(productmode)) {
                if (isJuFlag && productJuNewBoBean != null) {
                    startNumber0 = pmodel.getProductJuNewBo().getStartNum();//起订量
                    conferPrice0 = Long.parseLong(pmodel.getProductJuNewBo().getPrice());//批发价
                } else {
                    startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());//起订量
                    conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();//批发价
                }
                tv_property_layout_min_count.setText("≥" + startNumber0);//起订量
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));//批发价
                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.GONE);
                tv_property_layout_middle_price.setVisibility(View.GONE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            } else if ("9".equals(productmode)) {//清仓
                // Clearance shows the sell price row plus a clearance row priced with
                // vipPriceLong.
                conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();//批发价
                startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());//起订量
                tv_property_layout_middle_count.setText("≥" + startNumber0);//起订量
                tv_property_layout_min_count.setText("");//起订量
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));//批发价
                tv_property_layout_middle_price.setText("清仓价" + setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));//清仓价

                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            } else {
                // Tiers from the price list are used only outside the delivery path.
                if (priceNum > 0 && !isWeightetc) {//阶梯价数量
                    // Entry 0 has the highest threshold. Example: start numbers 100, 50 and 10 in
                    // list order give the rows "10" plus metric plus "起购", "50-99" and "≥100".
                    if (priceNum == 3) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();//起订量
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();//批发价
                        startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();//起订量
                        conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();//批发价
                        startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();//起订量
                        conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();//批发价

                        tv_property_layout_min_count.setText(startNumber2 + metric + "起购");//起订量
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));//批发价
                        tv_property_layout_middle_count.setText(startNumber1 + "-" + (startNumber0 - 1));//起订量
                        tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));//批发价
                        tv_property_layout_big_count.setText("≥" + startNumber0);//起订量
                        tv_property_layout_big_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));//批发价
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                        tv_property_layout_big_count.setVisibility(View.VISIBLE);
                        tv_property_layout_big_price.setVisibility(View.VISIBLE);
                    } else if (priceNum == 2) {
                        // Example: start numbers 50 and 10 in list order give "10" plus metric
                        // plus "起购" and "≥50".
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();//起订量
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();//批发价
                        startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();//起订量
                        conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();//批发价
                        tv_property_layout_min_count.setText(startNumber1 + metric + "起购");//起订量
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));//批发价
                        tv_property_layout_middle_count.setText("≥" + startNumber0);//起订量
                        tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));//批发价
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                        tv_property_layout_big_count.setVisibility(View.GONE);
                        tv_property_layout_big_price.setVisibility(View.GONE);
                    } else if (priceNum == 1) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();//起订量
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();//批发价
                        tv_property_layout_min_count.setText(startNumber0 + metric + "起购");//起订量
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));//批发价
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.GONE);
                        tv_property_layout_middle_price.setVisibility(View.GONE);
                        tv_property_layout_big_count.setVisibility(View.GONE);
                        tv_property_layout_big_price.setVisibility(View.GONE);
                    } else {
                        // More than three entries fall back to the product's own start number and
                        // sell price as one tier.
                        startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                        conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();

                        tv_property_layout_min_count.setText(startNumber0 + metric + "起购");//起订量
                        tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));//批发价
                        tv_property_layout_min_count.setVisibility(View.VISIBLE);
                        tv_property_layout_min_price.setVisibility(View.VISIBLE);
                        tv_property_layout_middle_count.setVisibility(View.GONE);
                        tv_property_layout_middle_price.setVisibility(View.GONE);
                        tv_property_layout_big_count.setVisibility(View.GONE);
                        tv_property_layout_big_price.setVisibility(View.GONE);
                    }
                } else {
                    if (isWeightetc) {
                        // Without tiers, the single tier comes from the delivery product's begin
                        // number and sell price, or from the product detail.
                        startNumber0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
                        conferPrice0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice();
                    } else {
                        startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                        conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                    }
                    tv_property_layout_min_count.setText(startNumber0 + metric + "起购");//起订量
                    tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));//批发价
                    tv_property_layout_min_count.setVisibility(View.VISIBLE);
                    tv_property_layout_min_price.setVisibility(View.VISIBLE);
                    tv_property_layout_middle_count.setVisibility(View.GONE);
                    tv_property_layout_middle_price.setVisibility(View.GONE);
                    tv_property_layout_big_count.setVisibility(View.GONE);
                    tv_property_layout_big_price.setVisibility(View.GONE);
                }
            }
        } else {
            // Other price types hide the tier rows and show the SKU price range in the header
            // instead.
            ll_spec_top_priceType_one.setVisibility(View.GONE);
            ll_spec_top_priceType_five.setVisibility(View.VISIBLE);
            tv_spec_two_head_price.setVisibility(View.VISIBLE);//标题阶梯价格
        }

        if (productFullDiscountMssgLists != null) {
            // The delivery path clears both values, which keeps the discount label hidden and
            // makes setDisPrice show the plain total.
            if (isWeightetc) {
                fullStock = "";//满减折扣信息，满减数量
                fullDiscount = "";//满减折扣信息，满减价格
            } else {
                for (int i = 0; i < productFullDiscountMssgLists.size(); i++) {
                    // Each pass overwrites the previous values, so the last entry wins.
                    fullStock = productFullDiscountMssgLists.get(i).getStock();
                    fullDiscount = productFullDiscountMssgLists.get(i).getDiscount();
                }
            }

            // The label is shown only when both the stock threshold and the discount are
            // non-empty.
            if (TextUtils.isEmpty(fullStock) || TextUtils.isEmpty(fullDiscount)) {//满减信息数值为空
                tv_spec_two_top_discount.setVisibility(View.GONE);
            } else {
                tv_spec_two_top_discount.setVisibility(View.VISIBLE);
                tv_spec_two_top_discount.setText(fullStock + metric + AmountUtils.newChangeF2Y(fullDiscount) + "折");
            }
        } else {
            tv_spec_two_top_discount.setVisibility(View.GONE);
        }

        // Freight template 1 shows the free-shipping label; in the delivery path a non-empty
        // non-selling-regions text is appended to it.
        if (1 == freightTemplateId) {
            tv_spec_two_top_freight.setVisibility(View.VISIBLE);
            if (isWeightetc && !TextUtils.isEmpty(dpmodel.getData().getNonSellingRegions())) {
                tv_spec_two_top_freight.setText("免运费(限售区域：" + dpmodel.getData().getNonSellingRegions() + ")");
            } else {
                tv_spec_two_top_freight.setText("免运费");
            }
        } else {
            tv_spec_two_top_freight.setVisibility(View.GONE);
        }


        // One entry names only the first title and two entries name both; any other count keeps
        // both default titles and leaves firstSpecId unchanged.
        if (productPropertyDimensionOneLists != null && productPropertyDimensionOneLists.size() > 0) {
            String oneTitle = "规格";
            String twoTitle = "规格";
            if (1 == productPropertyDimensionOneLists.size()) {
                oneTitle = productPropertyDimensionOneLists.get(0).getSpecificationName();
                firstSpecId = productPropertyDimensionOneLists.get(0).getId();
            } else if (2 == productPropertyDimensionOneLists.size()) {
                firstSpecId = productPropertyDimensionOneLists.get(0).getId();
                oneTitle = productPropertyDimensionOneLists.get(0).getSpecificationName();
                twoTitle = productPropertyDimensionOneLists.get(1).getSpecificationName();
            }
            tv_spec_two_specone_title.setText(oneTitle);
            tv_spec_two_spectwo_title.setText(twoTitle);
        }

        if (isWeightetc) {
            // The checked option id is read before the shared list is cleared, so the rebuilt list
            // can restore the check on the entry with that id.
            boolean sele = false;
            for (int i = 0; i < gdv.df_dimensionTwoLists.size(); i++) {
                if (gdv.df_dimensionTwoLists.get(i).isIscheck()) {
                    df_selectId = gdv.df_dimensionTwoLists.get(i).getId();
                    sele = true;
                    break;
                }
            }
            if (!sele) {
                df_selectId = -1;
            }
            if (productPropertyDimensionTwoLists != null && productPropertyDimensionTwoLists.size() > 0) {
                // Rebuilds the host's option list from the dimension-two entries under
                // firstSpecId.
                gdv.df_dimensionTwoLists.clear();
                for (int i = 0; i < productPropertyDimensionTwoLists.size(); i++) {
                    if (firstSpecId == productPropertyDimensionTwoLists.get(i).getDimensionOneId()) {
                        dimensionTwoBean bean = new dimensionTwoBean();
                        bean.setId(productPropertyDimensionTwoLists.get(i).getId());
                        bean.setDimensionOneId(productPropertyDimensionTwoLists.get(i).getDimensionOneId());
                        bean.setProductId(productPropertyDimensionTwoLists.get(i).getProductId());
                        bean.setSpecificationName(productPropertyDimensionTwoLists.get(i).getSpecificationName());
                        bean.setSort(productPropertyDimensionTwoLists.get(i).getSort());
                        bean.setPicture(productPropertyDimensionTwoLists.get(i).getPicture());
                        if (df_selectId == productPropertyDimensionTwoLists.get(i).getId()) {
                            bean.setIscheck(true);
                        }
                        gdv.df_dimensionTwoLists.add(bean);
                        // One option with a picture is enough for firstSpecLayout to become 1;
                        // nothing here sets it back to 0.
                        if (!TextUtils.isEmpty(productPropertyDimensionTwoLists.get(i).getPicture())) {
                            firstSpecLayout = 1;
                        }
                    }
                }
                if (gdv.df_dimensionTwoLists.size() > 0) {
                    if (firstSpecLayout == 1) {
                        /*第一规格 带图片*/
                        recy_spec_two_nopic_list.setVisibility(View.GONE);
                        ll_spec_two_first_layout.setVisibility(View.VISIBLE);
                        // More than six picture options get a scrolling two-row grid with the hint
                        // bar, and the host field is replaced by the list MyString.changeList
                        // returns, so later taps index into that new list. Six or fewer use three
                        // vertical columns.
                        if (6 < gdv.df_dimensionTwoLists.size()) {
                            ll_spec_two_first_hint.setVisibility(View.VISIBLE);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            layoutManager.setSpanCount(2);
                            List<dimensionTwoBean> new_ProductPropertyDimensionList = new ArrayList<>();
                            new_ProductPropertyDimensionList = MyString.changeList(gdv.df_dimensionTwoLists);
                            gdv.df_dimensionTwoLists.clear();
                            gdv.df_dimensionTwoLists = new_ProductPropertyDimensionList;
                        } else {
                            layoutManager.setSpanCount(3);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            ll_spec_two_first_hint.setVisibility(View.GONE);
                        }
                        // The adapter uses this count to choose item size: under six items each
                        // takes a third of the screen width.
                        specTwoHeadAdapter.setItemCount(gdv.df_dimensionTwoLists.size());
                        specTwoHeadAdapter.setNewData(gdv.df_dimensionTwoLists);

                    } else if (firstSpecLayout == 0) {
                        // Without pictures the options are drawn as wrapping text chips.
                        recy_spec_two_nopic_list.setVisibility(View.VISIBLE);
                        ll_spec_two_first_layout.setVisibility(View.GONE);
                        specTwoHeadNoPicAdapter.setNewData(gdv.df_dimensionTwoLists);
                    }
                }
            }
        } else {
            // Same rebuild as above, on dimensionTwoLists and selectId for the normal path.
            boolean sele = false;
            for (int i = 0; i < gdv.dimensionTwoLists.size(); i++) {
                if (gdv.dimensionTwoLists.get(i).isIscheck()) {
                    selectId = gdv.dimensionTwoLists.get(i).getId();
                    sele = true;
                    break;
                }
            }
            if (!sele) {
                selectId = -1;
            }
            if (productPropertyDimensionTwoLists != null && productPropertyDimensionTwoLists.size() > 0) {
                gdv.dimensionTwoLists.clear();
                for (int i = 0; i < productPropertyDimensionTwoLists.size(); i++) {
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
                        gdv.dimensionTwoLists.add(bean);
                        if (!TextUtils.isEmpty(productPropertyDimensionTwoLists.get(i).getPicture())) {
                            firstSpecLayout = 1;
                        }
                    }
                }

                // Layout rules match the delivery branch: more than six picture options scroll in
                // two rows, otherwise three columns.
                if (gdv.dimensionTwoLists.size() > 0) {
                    if (firstSpecLayout == 1) {
                        /*第一规格 带图片*/
                        recy_spec_two_nopic_list.setVisibility(View.GONE);
                        ll_spec_two_first_layout.setVisibility(View.VISIBLE);
                        if (6 < gdv.dimensionTwoLists.size()) {
                            ll_spec_two_first_hint.setVisibility(View.VISIBLE);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            layoutManager.setSpanCount(2);
                            List<dimensionTwoBean> new_ProductPropertyDimensionList = new ArrayList<>();
                            new_ProductPropertyDimensionList = MyString.changeList(gdv.dimensionTwoLists);
                            gdv.dimensionTwoLists.clear();
                            gdv.dimensionTwoLists = new_ProductPropertyDimensionList;
                        } else {
                            layoutManager.setSpanCount(3);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            ll_spec_two_first_hint.setVisibility(View.GONE);
                        }
                        specTwoHeadAdapter.setItemCount(gdv.dimensionTwoLists.size());
                        specTwoHeadAdapter.setNewData(gdv.dimensionTwoLists);

                    } else if (firstSpecLayout == 0) {
                        recy_spec_two_nopic_list.setVisibility(View.VISIBLE);
                        ll_spec_two_first_layout.setVisibility(View.GONE);
                        specTwoHeadNoPicAdapter.setNewData(gdv.dimensionTwoLists);

                    }
                }
            }
        }

        // In batch mode the stock instruction is appended after a comma to the minimum-order text
        // and shown as its own label.
        String stock = "";
        if (isSaleMethodBatch) {//是批发模式
            stock = "，" + pmodel.getOrderStockInstruction();
            tv_property_sale_method_info_tv.setVisibility(View.VISIBLE);
            tv_property_sale_method_info_tv.setText("售卖方式：" + pmodel.getOrderStockInstruction());
        } else {
            tv_property_sale_method_info_tv.setVisibility(View.GONE);
        }
        tv_sku_spec_two_metric.setText(metric);//设置单位

        // Builds nameOneIdList for the fallback option and priceList for the header.
        if (gdv.productPropertySkuBoListBeans != null) {
            skuBoListBeanList.clear();
            for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                if (isWeightetc) {
                    for (int j = 0; j < gdv.df_dimensionTwoLists.size(); j++) {
                        // A SKU's option id is added once for each shown option with that id.
                        if (gdv.df_dimensionTwoLists.get(j).getId() == gdv.productPropertySkuBoListBeans.get(i).getSpecificationNameOneId()) {
                            nameOneIdList.add(gdv.productPropertySkuBoListBeans.get(i).getSpecificationNameOneId());
                        }
                    }
                } else {
                    for (int j = 0; j < gdv.dimensionTwoLists.size(); j++) {
                        if (gdv.dimensionTwoLists.get(j).getId() == gdv.productPropertySkuBoListBeans.get(i).getSpecificationNameOneId()) {
                            nameOneIdList.add(gdv.productPropertySkuBoListBeans.get(i).getSpecificationNameOneId());
                        }
                    }
                }
                // Every loaded SKU's price counts toward the range, whichever option it belongs
                // to.
                priceList.add(gdv.productPropertySkuBoListBeans.get(i).getPrice());
            }
            // One price is shown when min equals max, otherwise "min~max".
            long min = Collections.min(priceList);
            long max = Collections.max(priceList);
            if (min == max) {
                tv_spec_two_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y((long) Collections.min(priceList)));
            } else {
                tv_spec_two_head_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y((long) Collections.min(priceList)) + "~" + AmountUtils.changeF2Y((long) Collections.max(priceList)));
            }

            if (isWeightetc) {
                // The top label reads start number, metric, "起购" and the batch suffix; the SKU
                // rows are then built for the remembered option, or the fallback when none is
                // checked.
                tv_spec_two_top_psc.setText(dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber() + metric + "起购" + stock);
                setSkuAdapter(df_selectId);
            } else {
                tv_spec_two_top_psc.setText(pmodel.getDetail().getProductDetailVO().getStartNumber() + metric + "起购" + stock);
                setSkuAdapter(selectId);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so later calls return the same view and its state.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.alterdialog_specification_two_layout, container, false);
        }
        // On keyboard hide the root view asks for focus, which can move focus off a count field
        // and run that field's commit logic.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isImmShow = true;//软键盘显示
            }

            @Override
            public void keyBoardHide(int height) {
                isImmShow = false;
                mainview.requestFocus();
            }

        });
        // Stored here because onStart, which runs after view creation, uses it for the window
        // height.
        height_screen = ScreenUtils.getScreenHeight(x.app());
        // Any touch on the root hides the keyboard; returning false leaves the touch unconsumed.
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

    /*获取当前已选数量*/
    private long getAllCount() {
        // Sums itemCount over the whole shared SKU list, so counts under options that are not
        // selected are included.
        long allCount = 0;
        for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
            allCount += gdv.productPropertySkuBoListBeans.get(i).getItemCount();
        }
        return allCount;
    }

    /*获取当前已选金额*/
    private long getAllPrice() {
        // Sums count times effective price over all shared SKUs. Example: counts 3 and 2 at prices
        // 500 and 800 give 1500 + 1600 = 3100.
        long allPrice = 0;
        int size = gdv.productPropertySkuBoListBeans.size();
        for (int i = 0; i < size; i++) {
            long price = gdv.productPropertySkuBoListBeans.get(i).getPrice();
            // VIP member on a mode "5" product, or any mode "9" product, prices by the SKU's VIP
            // price when it is numeric.
            if ("VIP会员".equals(User.buyervip) && "5".equals(productmode)
                    || "9".equals(productmode)) {//是VIP 并且是VIP价商品,或是清仓商品
                if (MyString.isNumeric(gdv.productPropertySkuBoListBeans.get(i).getVipPrice())) {
                    price = Long.valueOf(gdv.productPropertySkuBoListBeans.get(i).getVipPrice());
                }
            }
            allPrice += gdv.productPropertySkuBoListBeans.get(i).getItemCount() * price;
        }
        return allPrice;
    }

    /**
     * 初始化数量、金额及各规格已选数量
     */
    private void setPriceUI() {
        // The label set here is the base the plus and minus handlers parse next.
        tv_spec_two_layout_allnum.setText("" + getAllCount());


        // allPriceT is seeded only for non-tiered pricing, since setPriceTypeOneUI computes its
        // total from counts.
        if ("1".equals(priceType)) {//商品标准价
            setPriceTypeOneUI();
        } else {
            allPriceT = getAllPrice();
            setDisPrice();
        }
        // Each option's badge is recomputed from scratch by summing the counts of SKUs with its
        // id. Example: two SKUs under option 7 with counts 6 and 12 give a badge of 18.
        if (isWeightetc) {
            for (int j = 0; j < gdv.df_dimensionTwoLists.size(); j++) {
                long allCount = 0;
                for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                    if (gdv.df_dimensionTwoLists.get(j).getId() == gdv.productPropertySkuBoListBeans.get(i).getSpecificationNameOneId()) {
                        allCount += gdv.productPropertySkuBoListBeans.get(i).getItemCount();
                    }
                }
                gdv.df_dimensionTwoLists.get(j).setSelectNum(allCount);
            }
        } else {
            for (int j = 0; j < gdv.dimensionTwoLists.size(); j++) {
                long allCount = 0;
                for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                    if (gdv.dimensionTwoLists.get(j).getId() == gdv.productPropertySkuBoListBeans.get(i).getSpecificationNameOneId()) {
                        allCount += gdv.productPropertySkuBoListBeans.get(i).getItemCount();
                    }
                }
                gdv.dimensionTwoLists.get(j).setSelectNum(allCount);
            }
        }
        // Only the adapter of the layout in use is refreshed.
        if (firstSpecLayout == 1) {
            specTwoHeadAdapter.notifyDataSetChanged();
        } else {
            specTwoHeadNoPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置折扣金额和折扣文案
     */
    private void setDisPrice() {
        // The discount applies when both values are set and the total count across all SKUs
        // reaches fullStock.
        if (!TextUtils.isEmpty(fullStock) && !TextUtils.isEmpty(fullDiscount)) {
            if (getAllCount() >= Long.parseLong(fullStock)) {//满足折扣库存
                long disPrice = 0;//实际折扣总价
                long singlePrice = 0;//实际折扣单价
                for (int i = 0; i < gdv.productPropertySkuBoListBeans.size(); i++) {
                    // Each SKU's line total, count times price times fullDiscount / 1000, is
                    // formatted to one decimal and then rounded. Example: count 10, price 250 and
                    // fullDiscount 900 give 2500 * 0.9 = 2250.0, so 2250.
                    Double discount = Double.parseDouble(fullDiscount) / 1000;//折扣
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    singlePrice = Math.round(Double.parseDouble(decimalFormat.format(gdv.productPropertySkuBoListBeans.get(i).getItemCount() * gdv.productPropertySkuBoListBeans.get(i).getPrice() * discount)));
                    disPrice += singlePrice;
                }
                // Example: allPriceT 2500 and a discounted total of 2250 leave 250 shown as the
                // amount saved.
                minusPrice = allPriceT - disPrice;
                // The saved-amount label shows only for a positive difference.
                if (0 < minusPrice) {
                    tv_spec_two_layout_minus_price.setVisibility(View.VISIBLE);
                } else {
                    tv_spec_two_layout_minus_price.setVisibility(View.GONE);
                }
                tv_spec_two_layout_minus_price.setText("已减" + getString(R.string.rmb) + AmountUtils.changeF2Y(minusPrice));
                tv_spec_two_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(disPrice));
            } else {
                // Below the threshold the plain running total is shown and the saved label hidden.
                tv_spec_two_layout_minus_price.setVisibility(View.GONE);
                tv_spec_two_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
            }
        } else {
            tv_spec_two_layout_allprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(allPriceT));
        }
    }

    /**
     * Total equals the overall count times one tier price: conferPrice0 for mode "1", vipPriceLong
     * for clearance, otherwise the tier whose range holds the count, with that tier's row
     * highlighted and the others muted.
     */
    private void setPriceTypeOneUI() {
        if ("1".equals(productmode)) {//商品售卖方式
            tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
        } else if ("9".equals(productmode)) {//清仓商品按清仓价计算
            tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * vipPriceLong))));
        } else {
            if (priceNum > 0 && !isWeightetc) {//有阶梯价
                // Example: thresholds 10, 50 and 100 with prices 300, 250 and 200; a count of 60
                // falls in 50 to 99, highlights the middle row and shows 60 * 250 = 15000. Below
                // 10 no row is highlighted but the lowest tier's price is used.
                if (priceNum == 3) {//三梯
                    if (getAllCount() < startNumber2) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice2))));
                    } else if (getAllCount() >= startNumber2 && getAllCount() < startNumber1) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice2))));
                    } else if (getAllCount() >= startNumber1 && getAllCount() < startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                    } else if (getAllCount() >= startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_big_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    }
                } else if (priceNum == 2) {//两梯
                    // Example: thresholds 10 and 50; counts below 50 use conferPrice1, and from 50
                    // on conferPrice0.
                    if (getAllCount() < startNumber1) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                    } else if (getAllCount() >= startNumber1 && getAllCount() < startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice1))));
                    } else if (getAllCount() >= startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    }
                } else {//一梯
                    // With one tier the price never changes; only the row color shows whether the
                    // minimum is met.
                    if (getAllCount() < startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    } else if (getAllCount() >= startNumber0) {
                        tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                        tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                    }
                }
            } else {
                // Same single-tier rule for products without tiers and for the delivery path.
                if (getAllCount() < startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                    tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                } else if (getAllCount() >= startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                    tv_spec_two_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(getAllCount() * conferPrice0))));
                }
            }
        }

    }

    //设置控件（价格单位RMB）大小
    private SpannableString setMoneyIconSize(String price) {
        // Only the first character, the "¥" sign, is shrunk to 60% of the text size.
        String money = "¥" + price;
        SpannableString spannableString = new SpannableString(money);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onStart() {
        // Full width, four fifths of the screen height and anchored to the bottom. Example: a 2000
        // px screen gives a 1600 px dialog.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height_screen * 4 / 5;
        dialog.getWindow().setAttributes(params);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setWindowAnimations(R.style.map_pop_push);
        // ADJUST_PAN shifts the window rather than resizing it when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        super.onStart();
    }

    /**
     * 一级规格 有图列表
     */
    private class SpecTwoHeadAdapter extends BaseQuickAdapter<dimensionTwoBean, BaseViewHolder> {
        /**
         * width is a third of the screen width and widthc the width divided by 3.5, the smaller
         * size for six items or more.
         */
        int width = 0;
        double widthc = 0;
        int widthpic = 0;
        private int count;

        /**
         * Set by initData from the option count; convert reads it to choose the item size.
         */
        public void setItemCount(int count) {
            this.count = count;
        }

        public SpecTwoHeadAdapter(int layoutResId, @Nullable List<dimensionTwoBean> data) {
            super(layoutResId, data);
            width = ScreenUtils.getScreenWidth(x.app()) / 3;
            widthc = ScreenUtils.getScreenWidth(x.app()) / 3.5;

        }

        @Override
        protected void convert(BaseViewHolder helper, dimensionTwoBean item) {
            RelativeLayout rel_item_layout = (RelativeLayout) helper.getView(R.id.rel_spec_two_item_layout);
            ImageView image_bord = (ImageView) helper.getView(R.id.image_spec_two_item_showpic);
            ImageView image_item = (ImageView) helper.getView(R.id.image_spec_two_item_pic);
            TextView tv_two_title_c = (TextView) helper.getView(R.id.tv_spec_two_item_title_c);
            TextView tv_specname = (TextView) helper.getView(R.id.tv_spec_two_item_title);
            TextView tv_speccount = (TextView) helper.getView(R.id.tv_spec_two_item_speccount);
            // Example: on a 1080 px screen width is 360, giving items 300 x 340 with 300 px
            // pictures; widthc is 308, giving 248 x 288.
            if (count < 6) {
                //item宽度
                rel_item_layout.setLayoutParams(new LinearLayout.LayoutParams(width - 60, width - 20));//根据xml基本布局调整
                widthpic = (width - 60);
            } else {
                rel_item_layout.setLayoutParams(new LinearLayout.LayoutParams((int) widthc - 60, (int) widthc - 20));
                widthpic = (int) widthc - 60;

            }
            tv_specname.setText(item.getSpecificationName());
            // Checked options get the bordered background and inverted title colors.
            if (item.isIscheck()) {
                rel_item_layout.setBackgroundResource(R.drawable.button_border_red_c);//框框
                tv_specname.setBackgroundColor(Color.parseColor("#e32525"));
                tv_specname.setTextColor(Color.parseColor("#ffffff"));
                tv_two_title_c.setTextColor(Color.parseColor("#e32525"));
            } else {
                rel_item_layout.setBackgroundResource(R.drawable.button_border_transparent_c);//恢复无属性
                tv_specname.setBackgroundColor(Color.parseColor("#eeeeee"));
                tv_specname.setTextColor(Color.parseColor("#777777"));
                tv_two_title_c.setTextColor(Color.parseColor("#333333"));
            }
            // A picture path counts as present only when it is longer than four characters.
            if (item.getPicture() != null && item.getPicture().length() > 4) {
                image_item.setVisibility(View.VISIBLE);
                tv_two_title_c.setVisibility(View.GONE);
                tv_specname.setVisibility(View.VISIBLE);
                image_bord.setVisibility(View.VISIBLE);
                // The tag holds the last requested URL, so rebinding a view with the same picture
                // skips reloading it.
                if (!item.getPicture().equals(image_item.getTag())) {
                    image_item.setTag(null);
                    Glide.with(getActivity())
                            .load(MyString.getGlideUrl(item.getPicture()))
                            .override(widthpic, widthpic)
                            .centerCrop()
                            .placeholder(R.drawable.default_pic_loading)
                            .into(image_item);
                    image_item.setTag(item.getPicture());
                }
                // Opens the host's picture preview over all options with pictures, sorted by sort
                // value through a TreeMap; options sharing a sort value collapse to the last one
                // put.
                image_bord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> proImgList = new ArrayList<>();
                        ArrayList<String> proTitleList = new ArrayList<>();
                        ArrayList<String> proPriceList = new ArrayList<>();
                        TreeMap<Integer, dimensionTwoBean> treeMap = new TreeMap<>();
                        if (isWeightetc) {
                            int size = gdv.df_dimensionTwoLists.size();
                            for (int i = 0; i < size; i++) {
                                treeMap.put(gdv.df_dimensionTwoLists.get(i).getSort(), gdv.df_dimensionTwoLists.get(i));
                            }
                        } else {
                            int size = gdv.dimensionTwoLists.size();
                            for (int i = 0; i < size; i++) {
                                treeMap.put(gdv.dimensionTwoLists.get(i).getSort(), gdv.dimensionTwoLists.get(i));
                            }
                        }
                        String skuName = "";
                        String skuPrice = "";
                        int pos = 0;
                        int j = 0;

                        // Options without pictures are skipped, and j counts only those included
                        // so pos matches the index in proImgList.
                        for (Map.Entry<Integer, dimensionTwoBean> map : treeMap.entrySet()) {
                            dimensionTwoBean dbean = map.getValue();
                            if (TextUtils.isEmpty(dbean.getPicture())) {
                                continue;
                            }
                            // The preview price is conferPrice0 for price type "1", otherwise 0,
                            // and vipPriceLong replaces it when positive.
                            long conferPrice = 0;
                            if ("1".equals(priceType)) {//单态
                                conferPrice = conferPrice0;
                            }
                            if (vipPriceLong > 0) {//VIP价格
                                conferPrice = vipPriceLong;
                            }
                            // The tapped option is found by name, which sets the initial page and
                            // its caption.
                            if (item.getSpecificationName().equals(dbean.getSpecificationName())) {
                                skuPrice = gdv.getResultPriceCntainsQi(conferPrice);
                                skuName = String.format("%s", dbean.getSpecificationName());
                                pos = j;
                            }
                            proImgList.add(dbean.getPicture());
                            proTitleList.add(dbean.getSpecificationName());
                            proPriceList.add(gdv.getResultPriceCntainsQi(conferPrice));
                            j++;
                        }
                        gdv.targetPropertyImageShow(pos, proImgList, proTitleList, skuName, proPriceList, skuPrice);
                    }
                });
            } else {
                tv_specname.setVisibility(View.GONE);
                image_item.setVisibility(View.GONE);
                tv_two_title_c.setVisibility(View.VISIBLE);
                image_bord.setVisibility(View.GONE);
                tv_two_title_c.setText(item.getSpecificationName());
            }
            // The badge hides at zero and caps its text at "1000+" above 1000.
            if (0 < item.getSelectNum()) {
                tv_speccount.setVisibility(View.VISIBLE);
                if (1000 >= item.getSelectNum()) {
                    tv_speccount.setText("" + item.getSelectNum());
                } else {
                    tv_speccount.setText("1000+");
                }
            } else {
                tv_speccount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 一级规格 无图列表
     */
    private class SpecTwoHeadNoPicAdapter extends BaseQuickAdapter<dimensionTwoBean, BaseViewHolder> {
        public SpecTwoHeadNoPicAdapter(int layoutResId, @Nullable List<dimensionTwoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, dimensionTwoBean item) {
            TextView tv_specname = (TextView) helper.getView(R.id.tv_spec_two_item_spectitle);
            TextView tv_speccount = (TextView) helper.getView(R.id.tv_spec_two_item_speccount);
            tv_specname.setText(item.getSpecificationName());
            // Checked chips get the highlighted border and text color.
            if (item.isIscheck()) {
                tv_specname.setBackgroundResource(R.drawable.button_border_orange_c);
                tv_specname.setTextColor(Color.parseColor("#FF6600"));
            } else {
                tv_specname.setBackgroundResource(R.drawable.button_border_gray_c);
                tv_specname.setTextColor(Color.parseColor("#333333"));

            }
            // Same badge rule as the picture grid.
            if (0 < item.getSelectNum()) {
                tv_speccount.setVisibility(View.VISIBLE);
                if (1000 >= item.getSelectNum()) {
                    tv_speccount.setText("" + item.getSelectNum());
                } else {
                    tv_speccount.setText("1000+");
                }
            } else {
                tv_speccount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 具体规格
     */
    private class SpecTwoSukAdapter extends BaseQuickAdapter<productModel.DetailBean.ProductPropertySkuBoListBean, BaseViewHolder> {
        public SpecTwoSukAdapter(int layoutResId, @Nullable List<productModel.DetailBean.ProductPropertySkuBoListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, productModel.DetailBean.ProductPropertySkuBoListBean item) {
            //数据填充
            ImageView iv_pic = helper.getView(R.id.iv_sku_spec_one_pic);
            // A picture path counts as present only when it is longer than four characters.
            if (item.getPicture() != null
                    && item.getPicture().length() > 4) {
                iv_pic.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(MyString.getGlideUrl(item.getPicture()))
                        .fitCenter()
                        .placeholder(R.drawable.default_pic_loading)
                        .into(iv_pic);
                // Opens the host's preview over the current rows with pictures; each price is
                // conferPrice0 for price type "1", otherwise the row's own price, and vipPriceLong
                // replaces it when positive.
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> proImgList = new ArrayList<>();
                        ArrayList<String> proTitleList = new ArrayList<>();
                        ArrayList<String> proPriceList = new ArrayList<>();
                        int size = specTwoSukAdapter.getData().size();
                        String skuName = "";
                        String skuPrice = "";
                        int pos = 0;
                        int j = 0;
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.isEmpty(specTwoSukAdapter.getData().get(i).getPicture())) {
                                continue;
                            }
                            long conferPrice = 0;
                            if ("1".equals(priceType)) {//单态
                                conferPrice = conferPrice0;
                            } else {
                                conferPrice = specTwoSukAdapter.getData().get(i).getPrice();
                            }
                            if (vipPriceLong > 0) {//VIP价格
                                conferPrice = vipPriceLong;
                            }
                            // The tapped row is found by its propertyValues, which sets the
                            // initial page and caption.
                            if (item.getPropertyValues().equals(specTwoSukAdapter.getData().get(i).getPropertyValues())) {
                                skuPrice = gdv.getResultPriceCntainsQi(conferPrice);
                                skuName = String.format("%s", specTwoSukAdapter.getData().get(i).getPropertyValues());
                                pos = j;
                            }
                            proImgList.add(specTwoSukAdapter.getData().get(i).getPicture());
                            proTitleList.add(specTwoSukAdapter.getData().get(i).getPropertyValues());
                            proPriceList.add(gdv.getResultPriceCntainsQi(conferPrice));
                            j++;
                        }
                        gdv.targetPropertyImageShow(pos, proImgList, proTitleList, skuName, proPriceList, skuPrice);
                    }
                });
            } else {
                iv_pic.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_spec_one_sku_property, item.getSpecificationNameTwo());
            LinearLayout ll_price = helper.getView(R.id.ll_sepc_one_price);
            // Per-row prices are hidden under tiered pricing, where the tier rows carry the price.
            if ("1".equals(priceType)) {
                ll_price.setVisibility(View.GONE);
            } else {
                ll_price.setVisibility(View.VISIBLE);
            }
            TextView tv_sprice = helper.getView(R.id.tv_sku_spec_one_price);
            TextView tv_vip_price = helper.getView(R.id.tv_spec_one_sku_vip_price);

            tv_sprice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(item.getPrice()));
            // Strike-through is cleared first because row views are reused; a positive VIP price
            // then strikes the base price and shows the VIP price.
            tv_sprice.getPaint().setFlags(tv_sprice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_vip_price.setVisibility(View.GONE);
            if (MyString.isNumeric(item.getVipPrice())) {
                long vipPrice = Long.valueOf(item.getVipPrice());
                if (vipPrice > 0) {
                    tv_sprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_vip_price.setVisibility(View.VISIBLE);
                    // The VIP price's prefix depends on mode: VIP for "5", clearance for "9", none
                    // otherwise.
                    if ("5".equals(productmode)){
                        tv_vip_price.setText("VIP:" + getString(R.string.rmb) + AmountUtils.changeF2Y(vipPrice));
                    }else if ("9".equals(productmode)){
                        tv_vip_price.setText("清仓价:" + getString(R.string.rmb) + AmountUtils.changeF2Y(vipPrice));
                    }else {
                        tv_vip_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(vipPrice));
                    }
                }
            }
            // Stock of zero or less swaps which of the two views is shown, the out-of-stock label
            // or the count controls.
            if (item.getStock() <= 0) {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, true);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, false);
            } else {
                helper.setGone(R.id.tv_sku_spec_one_stock_null, false);
                helper.setGone(R.id.ll_sku_sepc_one_device_layout, true);
            }
            // Registering both buttons routes their taps to the child-click listener set in
            // onViewCreated.
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_del);
            helper.addOnClickListener(R.id.btn_sku_spec_one_num_item_add);
            EditText ed_text = helper.getView(R.id.edit_sku_spec_one_count);
            // The field always shows the SKU's stored itemCount when the row is bound.
            ed_text.setText(item.getItemCount() + "");
            // The listener is replaced on each bind, so it always refers to the row's current
            // item.
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus can change while the fragment is detaching; without this check
                    // getActivity() and the resources used below would be unavailable.
                    if (!isAdded()) {
                        return;
                    }
                    // On losing focus the typed value is committed: empty becomes 0, values above
                    // stock are capped, and in batch mode they are trimmed down to a multiple of
                    // unitConversion. Example: stock 20, step 6, typed 25 is capped to 20 and
                    // trimmed to 18.
                    if (!hasFocus) {
                        if (ed_text.getText().toString().length() == 0) {
                            DefaultToast.shortToast(getActivity(), "输入不能为空");
                            ed_text.setText("0");
                        }
                        if (Long.valueOf(ed_text.getText().toString()) > item.getStock()) {
                            DefaultToast.shortToast(getActivity(), "不能超过最大数量" + item.getStock());
                            ed_text.setText(item.getStock() + "");
                        }
                        if (isSaleMethodBatch) {//批发模式
                            long count = Long.valueOf(ed_text.getText().toString());
                            if (count % unitConversion != 0) {
                                DefaultToast.shortToast(x.app(), "必须按" + unitConversion + "的倍数购买！");
                                ed_text.setText((count - count % unitConversion) + "");
                            }
                        }
                        if (MyString.isNumeric(ed_text.getText().toString())) {
                            // The badge moves by the difference from the old count before the new
                            // count is stored, so it stays equal to the sum of its SKUs.
                            setSpecCount(Long.parseLong(ed_text.getText().toString()) - item.getItemCount(), item.getSpecificationNameOneId(), 1);
                            if (isWeightetc) {
                                gdv.df_Count.put(item.getId(), Long.parseLong(ed_text.getText().toString()));//添加数量
                            }
                            item.setItemCount(Long.parseLong(ed_text.getText().toString()));//添加数量
                        }
                        tv_spec_two_layout_allnum.setText("" + getAllCount());
                        if ("1".equals(priceType)) {
                            setPriceTypeOneUI();
                        } else {
                            // After a typed edit the total is recomputed from all counts rather
                            // than adjusted by a step.
                            allPriceT = getAllPrice();
                            setDisPrice();
                        }
                    } else {
                        // Gaining focus marks the keyboard as shown, so option taps only hide it
                        // until it closes.
                        isImmShow = true;
                    }
                }
            });
        }
    }
}
