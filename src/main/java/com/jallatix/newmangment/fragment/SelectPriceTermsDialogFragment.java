/*
 * Lets a seller set a product's pricing in one of two modes: tiered unit prices by purchase
 * quantity (priceType "4") or a price and stock per specification ("5"). initData takes the
 * PriceBean from the host activity, initView picks a tab and fills the form through setData, and
 * setListener wires the editing controls. On submit, checkPriceJT or checkPriceGuiGe validates the
 * form, then setPriceBean writes it back and passes the mode label to the dialog listener. Each
 * mode supports up to two specification dimensions whose values are typed into chips built by
 * addSpecView; the value lists, the chip view lists and the SellPropertyBean rows behind the two
 * RecyclerViews must be kept in step. initData must run before initView, because setData, which
 * initView calls last, needs priceBean and the chip LinkedLists that initData creates.
 */
package com.jallatix.newmangment.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.UploadProNewActivity;
import com.jallatix.newmangment.bean.FullDiscountBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;
import com.jallatix.view.WarpLinearLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * mRootView, mWindow and mlistener are used below but not declared here, so they come from
 * BaseDialogFragment; mRootView must already be inflated before initView runs its findViewById
 * calls.
 */
public class SelectPriceTermsDialogFragment extends BaseDialogFragment {
    /**
     * Holds the dimension-name dropdown that is showing now. popUpShowSpec replaces it on every
     * call, and both that dropdown's item click and its dismiss listener act on this field, not on
     * a local.
     */
    PopupWindow popupWindow;
    /**
     * Built in setHandler from onCreate. The delete-dimension listeners post 401, 402 or 501 to
     * it, so each row rebuild runs as a separate message after the click handler has already reset
     * the value lists and chips.
     */
    Handler mHandler;
    private LinearLayout loading_view;
    private ImageButton btnBack;
    private TextView titleTv;
    private TextView submitPriceBtn;
    /**
     * Two tabs. Clicking one sets priceType and calls setBtnPriceType, which shows the matching
     * panel.
     */
    private TextView selectPriceType4, selectPriceType5;
    private TextView tvMetric;
    private LinearLayout llPriceTermsNummberLayout, llPriceTermsSepcLayout;
    /**
     * Three quantity tiers in quantity mode. price00/10/20 hold the minimum purchase count of
     * tiers one to three, and price03/13/23 hold each tier's unit price, matching the PriceBean
     * getters of the same names.
     */
    private EditText price00Edit, price03Edit, price10Edit, price13Edit, price20Edit, price23Edit;
    private TextView price00Tv, price10Tv, price20Tv;
    /**
     * Only the two tab click listeners set this, and initView always performs one of those clicks,
     * so it is "4" or "5" by the time the submit button can be pressed.
     */
    private String priceType;                    // 4:价格按数量 5：价格按规格
    /**
     * Set in initData from the host activity's getPriceBean. setData reads it to fill the form,
     * and setPriceBean writes the form back into it before the listener is called.
     */
    private PriceBean priceBean;                    // 价格

    /**
     * Whole-item sale count and SKU code for quantity mode. They are visible only while no
     * specification dimension is open; checkPriceJT requires the sale count only while this layout
     * is visible.
     */
    private LinearLayout llTermsNumSellAndGoodLayout;
    private EditText editTermsNumSellnum, editTermsNumGoodscode;

    private LinearLayout llTermsNumAddSpecificationTypeFirst;
    private EditText editTermsNumSpecificationTypeFirst;
    private ImageView imgTermsNumAddSpecificationTypeFirst, imgTermsNumDelSpecificationTypeFirst;
    /**
     * Chip area for the first quantity dimension. Its children are the chips in order, followed by
     * the add image as the last child; addSpecView and the delete icons depend on that order to
     * match chip indexes with child indexes.
     */
    private WarpLinearLayout llTermsNumSpecificationTypeFirstContent;
    private ImageView imageTermsNumTypeFirstAdd;

    private TextView tvTermsNumAddSpecificationTypeFirst;

    private LinearLayout llTermsNumAddSpecificationTypeSecond;
    private EditText editTermsNumSpecificationTypeSecond;
    private ImageView imgTermsNumAddSpecificationTypeSecond, imgTermsNumDelSpecificationTypeSecond;
    private WarpLinearLayout llTermsNumSpecificationTypeSecondContent;
    private ImageView imageTermsNumTypeSecondAdd;

    private TextView tvTermsNumAddSpecificationTypeSecond;

    private LinearLayout llTermsNumSpecificationTypeList;
    private TextView tvNumUnifyStock;
    private RecyclerView recyTermsNumList;
    private NumParameterAdapter numParameterAdapter;// 数量参数列表

    private LinearLayout llSetFristDiscount, llSetSecondDiscount;
    private EditText editTermsSprcStartnum;
    private EditText editTermsSprcFirstNum, editTermsSprcFirstDiscount;
    private EditText editTermsSprcSecondNum, editTermsSprcSecondDiscount;
    private TextView tvSetMoreDiscount;
    // 规格设置
    private LinearLayout llTermsSprcAddSpecificationTypeFrist;
    private EditText editTermsSprcSpecificationTypeFrist;
    private ImageView imgTermsSprcAddSpecificationTypeFrist, imgTermsSprcDelSpecificationTypeFrist;
    private WarpLinearLayout llTermsSprcSpecificationTypeFristContent;
    private ImageView imageTermsSprcTypeFirstAdd;

    private TextView tvTermsSprcAddSpecificationTypeSecond;

    private LinearLayout llTermsSprcAddSpecificationTypeSecond;

    private EditText editTermsSprcSpecificationTypeSecond;
    private ImageView imgTermsSprcAddSpecificationTypeSecond, imgTermsSprcDelSpecificationTypeSecond;

    private WarpLinearLayout llTermsSprcSpecificationTypeSecondContent;
    private ImageView imageTermsSprcTypeSecondAdd;

    /**
     * The ten preset dimension names shown in the dropdown. popUpShowSpec lists firstTypeList for
     * all four name fields, first and second alike.
     */
    private List<String> firstTypeList = new ArrayList<>();
    private List<String> secondTypeList = new ArrayList<>();

    private LinearLayout llTermsSprcSpecificationTypeList;
    private TextView tvSpecUnifyPrice, tvSpecUnifyStock;
    private RecyclerView recyTermsSprcList;
    private SpecParameterAdapter specParameterAdapter;// 规格参数列表


    /**
     * Screen width in pixels, read once in onCreate. addSpecView sizes every chip as half of this
     * minus 120, so a 1080 px screen gives 420 px chips.
     */
    private int width = 0;
    /**
     * Committed values of each dimension, in the order they were committed. A chip added empty
     * (position -1) gets no entry until its text is first committed on focus loss, so a value list
     * can be shorter than the matching ListEdit list. The delete icons check this before touching
     * rows.
     */
    private List<String> firstNumList = new ArrayList<>();
    private List<String> secondNumList = new ArrayList<>();

    /**
     * The same value lists for the specification panel: slot 3 writes firstSpecList and slot 4
     * writes secondSpecList.
     */
    private List<String> firstSpecList = new ArrayList<>();
    private List<String> secondSpecList = new ArrayList<>();

    /**
     * Only a staging copy that setData uses to read the saved dimensions. setPriceBean builds
     * fresh dimension lists from the value lists instead of from these.
     */
    private List<PropertyDimensionBean> propertyNumDimensionBeanList = new ArrayList<>();//数量属性维度
    private List<PropertyDimensionBean> propertySpecDimensionBeanList = new ArrayList<>();//规格属性维度
    /**
     * These two lists are the backing data of numParameterAdapter and specParameterAdapter, passed
     * in their constructors. The code therefore always uses clear and addAll on the same list
     * object, never reassignment, and follows each change with a notify call so the RecyclerView
     * rebinds.
     */
    private List<SellPropertyBean> sellPropertyNumBeanList = new ArrayList<>();//数量销售属性值
    private List<SellPropertyBean> sellPropertySpecBeanList = new ArrayList<>();//规格销售属性值
    /**
     * Staging copy of the saved discount tiers for setData. setPriceBean shadows this name with a
     * local list and does not read this field.
     */
    private List<FullDiscountBean> fullDiscountBeanList = new ArrayList<>();//规格设置，满减折扣

    /**
     * Mode label from the caller, set through setSelectString. initView maps the two known labels
     * to their tabs; null or any other text falls back to the quantity tab.
     */
    private String selectString;
    /**
     * Local paths returned by the image picker for the quantity and spec rows. Only index 0 is
     * previewed and uploaded.
     */
    private List<String> numPath = new ArrayList<>();
    private List<String> sprcPath = new ArrayList<>();

    /**
     * Row index captured when a picture slot is tapped. The upload success callback writes the
     * returned URL into the row at this index as it stands when the reply arrives, so tapping
     * another row's slot before then moves the target.
     */
    private int pic_num_position;//当前数量属性图片所在位置
    private int pic_sprc_position;//当前规格属性图片所在位置
    /**
     * The row's ImageView found at tap time, used to show the local file at once before the upload
     * finishes.
     */
    private ImageView iv_num_pic_pos;
    private ImageView iv_sprc_pic_pos;
    /**
     * Sent as productId with every picture upload. It stays empty unless setNewProductId is
     * called.
     */
    private String newProductId = "";//商品id

    // 按下时禁止父布局拦截触摸事件，抬起时恢复
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // requestDisallowInterceptTouchEvent(true) on press stops a scrolling parent from taking
        // the gesture, and the release restores it. Returning false leaves the event to the view's
        // own handling as well.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * Builds the handler used by the delete-dimension buttons. 401 and 501 rebuild the quantity or
     * spec rows as one row per first-dimension value; 402 resets the quantity panel to no
     * dimensions. The no-argument Handler binds to the looper of the thread calling onCreate.
     */
    public void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 401) {
                    // 创建数量属性规格
                    sellPropertyNumBeanList.clear();
                    // Each rebuilt row gets its value as both propertyValues and nameOne, and its
                    // index as the id. For values [red, blue] this gives rows (red, 0) and (blue,
                    // 1); stock, SKU code and picture start empty, and any second-dimension
                    // pairing is dropped.
                    for (int i = 0; i < firstNumList.size(); i++) {
                        SellPropertyBean sellPropertyBean = new SellPropertyBean();
                        sellPropertyBean.setPropertyValues(firstNumList.get(i));
                        sellPropertyBean.setSpecificationNameOne(firstNumList.get(i));
                        sellPropertyBean.setSpecificationNameOneId(i);
                        sellPropertyNumBeanList.add(sellPropertyBean);
                    }
                    // The adapter must be told, because the list it draws from was just cleared
                    // and refilled in place.
                    numParameterAdapter.notifyDataSetChanged();

                } else if (msg.what == 402) {
                    // 清空数量属性规格
                    editTermsNumSpecificationTypeFirst.setText("");
                    firstNumList.clear();
                    sellPropertyNumBeanList.clear();
                    llTermsNumSpecificationTypeFirstContent.removeAllViews();
                    tvTermsNumAddSpecificationTypeFirst.setVisibility(View.VISIBLE);
                    tvTermsNumAddSpecificationTypeSecond.setVisibility(View.GONE);
                    llTermsNumAddSpecificationTypeFirst.setVisibility(View.GONE);
                    llTermsNumSellAndGoodLayout.setVisibility(View.VISIBLE);
                    llTermsNumSpecificationTypeList.setVisibility(View.GONE);

                } else if (msg.what == 501) {
                    // 创建规格属性规格
                    sellPropertySpecBeanList.clear();
                    // Same rebuild as 401 but for the spec rows. Any price, stock or SKU code
                    // entered on the old combined rows is lost here too.
                    for (int i = 0; i < firstSpecList.size(); i++) {
                        SellPropertyBean sellPropertyBean = new SellPropertyBean();
                        sellPropertyBean.setPropertyValues(firstSpecList.get(i));
                        sellPropertyBean.setSpecificationNameOne(firstSpecList.get(i));
                        sellPropertyBean.setSpecificationNameOneId(i);
                        sellPropertySpecBeanList.add(sellPropertyBean);
                    }
                    specParameterAdapter.notifyDataSetChanged();

                }
            }
        };
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; addSpecView uses it for chip width every time a chip is built.
        width = ScreenUtils.getScreenWidth(getActivity());
        setHandler();
        // When the soft keyboard hides, clearFocus on the root makes the focused descendant lose
        // focus. That fires the focus-change listeners in setListener and addSpecView, so a chip's
        // text is committed into the value lists and rows as soon as the keyboard closes.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                mRootView.clearFocus();
            }

        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_price_terms;
    }

    @Override
    protected void initData() {
        // Preset names offered by the dimension dropdown, in display order.
        firstTypeList.add("颜色");
        firstTypeList.add("尺码");
        firstTypeList.add("规格");
        firstTypeList.add("款式");
        firstTypeList.add("容量");
        firstTypeList.add("重量");
        firstTypeList.add("货号");
        firstTypeList.add("材质");
        firstTypeList.add("属性");
        firstTypeList.add("组合");

        secondTypeList.addAll(firstTypeList);

        // Parallel chip lists for the four slots, quantity first and second, spec first and
        // second. They are created here rather than at declaration, so addSpecView, which setData
        // calls from initView, only works once this method has run.
        ListLine_Num_First = new LinkedList<>();
        ListEdit_Num_First = new LinkedList<>();
        ListImage_Num_First = new LinkedList<>();

        ListLine_Num_Second = new LinkedList<>();
        ListEdit_Num_Second = new LinkedList<>();
        ListImage_Num_Second = new LinkedList<>();

        ListLine_Spec_First = new LinkedList<>();
        ListEdit_Spec_First = new LinkedList<>();
        ListImage_Spec_First = new LinkedList<>();

        ListLine_Spec_Second = new LinkedList<>();
        ListEdit_Spec_Second = new LinkedList<>();
        ListImage_Spec_Second = new LinkedList<>();

        // The cast ties this dialog to UploadProNewActivity; hosting it in any other activity
        // fails here with a ClassCastException.
        priceBean = ((UploadProNewActivity) getActivity()).getPriceBean();
    }

    @Override
    protected void initView() {
        // Keeps the keyboard closed when the dialog opens and pans the window, rather than
        // resizing it, when the keyboard does show.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loading_view = mRootView.findViewById(R.id.loading_view);
        titleTv = mRootView.findViewById(R.id.layout_top_title);
        titleTv.setText("商品规格");
        btnBack = mRootView.findViewById(R.id.layout_top_btn);
        selectPriceType4 = mRootView.findViewById(R.id.select_price_type_4);
        selectPriceType5 = mRootView.findViewById(R.id.select_price_type_5);
        submitPriceBtn = mRootView.findViewById(R.id.submit_price_btn);
        llPriceTermsNummberLayout = mRootView.findViewById(R.id.ll_price_terms_nummber_layout);
        llPriceTermsSepcLayout = mRootView.findViewById(R.id.ll_price_terms_sepc_layout);

        tvMetric = mRootView.findViewById(R.id.tv_metric);
        price00Edit = mRootView.findViewById(R.id.select_price_type_2_price_0_edit_count);
        price03Edit = mRootView.findViewById(R.id.select_price_type_2_price_0_edit_price);
        price10Edit = mRootView.findViewById(R.id.select_price_type_2_price_1_edit_count);
        price13Edit = mRootView.findViewById(R.id.select_price_type_2_price_1_edit_price);
        price20Edit = mRootView.findViewById(R.id.select_price_type_2_price_2_edit_count);
        price23Edit = mRootView.findViewById(R.id.select_price_type_2_price_2_edit_price);
        price00Tv = mRootView.findViewById(R.id.select_price_type_2_price_0_count_tv);
        price10Tv = mRootView.findViewById(R.id.select_price_type_2_price_1_count_tv);
        price20Tv = mRootView.findViewById(R.id.select_price_type_2_price_2_count_tv);
        // 数量设置
        llTermsNumSellAndGoodLayout = mRootView.findViewById(R.id.ll_terms_num_sell_and_good_layout);
        editTermsNumSellnum = mRootView.findViewById(R.id.edit_terms_num_sellnum);
        editTermsNumGoodscode = mRootView.findViewById(R.id.edit_terms_num_goodscode);

        llTermsNumAddSpecificationTypeFirst = mRootView.findViewById(R.id.ll_terms_num_add_specification_type_first);
        editTermsNumSpecificationTypeFirst = mRootView.findViewById(R.id.edit_terms_num_specification_type_first);
        imgTermsNumAddSpecificationTypeFirst = mRootView.findViewById(R.id.img_terms_num_add_specification_type_first);
        imgTermsNumDelSpecificationTypeFirst = mRootView.findViewById(R.id.img_terms_num_del_specification_type_first);

        llTermsNumSpecificationTypeFirstContent = mRootView.findViewById(R.id.ll_terms_num_specification_type_first_content);
        imageTermsNumTypeFirstAdd = mRootView.findViewById(R.id.image_terms_num_type_first_add);
        tvTermsNumAddSpecificationTypeFirst = mRootView.findViewById(R.id.tv_terms_num_add_specification_type_first);
        llTermsNumAddSpecificationTypeSecond = mRootView.findViewById(R.id.ll_terms_num_add_specification_type_second);
        editTermsNumSpecificationTypeSecond = mRootView.findViewById(R.id.edit_terms_num_specification_type_second);
        imgTermsNumAddSpecificationTypeSecond = mRootView.findViewById(R.id.img_terms_num_add_specification_type_second);
        imgTermsNumDelSpecificationTypeSecond = mRootView.findViewById(R.id.img_terms_num_del_specification_type_second);
        llTermsNumSpecificationTypeSecondContent = mRootView.findViewById(R.id.ll_terms_num_specification_type_second_content);
        imageTermsNumTypeSecondAdd = mRootView.findViewById(R.id.image_terms_num_type_second_add);

        tvTermsNumAddSpecificationTypeSecond = mRootView.findViewById(R.id.tv_terms_num_add_specification_type_second);
        llTermsNumSpecificationTypeList = mRootView.findViewById(R.id.ll_terms_num_specification_type_list);
        tvNumUnifyStock = mRootView.findViewById(R.id.tv_num_unify_stock);
        recyTermsNumList = mRootView.findViewById(R.id.recy_terms_num_list);
        recyTermsNumList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares sellPropertyNumBeanList. The handler, the chip listeners and the text
        // watchers all change this list in place and then notify the adapter.
        numParameterAdapter = new NumParameterAdapter(R.layout.item_num_parameter_layout, sellPropertyNumBeanList);
        recyTermsNumList.setAdapter(numParameterAdapter);


        // 设置金额过滤
        price03Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        price13Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        price23Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        // Dimension names are capped at 10 characters and pass through MyString.setLimitSymbol as
        // well.
        editTermsNumSpecificationTypeFirst.setFilters(new InputFilter[]{MyString.setLimitSymbol(),
                new InputFilter.LengthFilter(10)});
        editTermsNumSpecificationTypeSecond.setFilters(new InputFilter[]{MyString.setLimitSymbol(),
                new InputFilter.LengthFilter(10)});

        // 规格设置
        editTermsSprcStartnum = mRootView.findViewById(R.id.edit_terms_sprc_startnum);
        llSetFristDiscount = mRootView.findViewById(R.id.ll_set_frist_discount);
        llSetSecondDiscount = mRootView.findViewById(R.id.ll_set_second_discount);
        tvSetMoreDiscount = mRootView.findViewById(R.id.tv_set_more_discount);
        editTermsSprcFirstNum = mRootView.findViewById(R.id.edit_terms_sprc_first_num);
        editTermsSprcFirstDiscount = mRootView.findViewById(R.id.edit_terms_sprc_first_discount);
        editTermsSprcSecondNum = mRootView.findViewById(R.id.edit_terms_sprc_second_num);
        editTermsSprcSecondDiscount = mRootView.findViewById(R.id.edit_terms_sprc_second_discount);

        llTermsSprcAddSpecificationTypeFrist = mRootView.findViewById(R.id.ll_terms_spec_add_specification_type_frist);
        editTermsSprcSpecificationTypeFrist = mRootView.findViewById(R.id.edit_terms_spec_specification_type_frist);
        imgTermsSprcAddSpecificationTypeFrist = mRootView.findViewById(R.id.img_terms_spec_add_specification_type_frist);
        imgTermsSprcDelSpecificationTypeFrist = mRootView.findViewById(R.id.img_terms_spec_del_specification_type_frist);
        llTermsSprcSpecificationTypeFristContent = mRootView.findViewById(R.id.ll_terms_spec_specification_type_frist_content);
        imageTermsSprcTypeFirstAdd = mRootView.findViewById(R.id.image_terms_spec_type_first_add);
        tvTermsSprcAddSpecificationTypeSecond = mRootView.findViewById(R.id.tv_terms_spec_add_specification_type_second);
        llTermsSprcAddSpecificationTypeSecond = mRootView.findViewById(R.id.ll_terms_spec_add_specification_type_second);
        editTermsSprcSpecificationTypeSecond = mRootView.findViewById(R.id.edit_terms_spec_specification_type_second);
        imgTermsSprcAddSpecificationTypeSecond = mRootView.findViewById(R.id.img_terms_spec_add_specification_type_second);
        imgTermsSprcDelSpecificationTypeSecond = mRootView.findViewById(R.id.img_terms_spec_del_specification_type_second);
        llTermsSprcSpecificationTypeSecondContent = mRootView.findViewById(R.id.ll_terms_spec_specification_type_second_content);
        imageTermsSprcTypeSecondAdd = mRootView.findViewById(R.id.image_terms_spec_type_second_add);


        llTermsSprcSpecificationTypeList = mRootView.findViewById(R.id.ll_terms_spec_specification_type_list);
        tvSpecUnifyPrice = mRootView.findViewById(R.id.tv_spec_unify_price);
        tvSpecUnifyStock = mRootView.findViewById(R.id.tv_spec_unify_stock);
        recyTermsSprcList = mRootView.findViewById(R.id.recy_terms_spec_list);
        recyTermsSprcList.setLayoutManager(new LinearLayoutManager(getActivity()));
        specParameterAdapter = new SpecParameterAdapter(R.layout.item_spec_parameter_layout, sellPropertySpecBeanList);
        recyTermsSprcList.setAdapter(specParameterAdapter);
        // Switching tabs only changes priceType and the visible panel. Both panels keep their
        // contents, and only the panel matching priceType at submit time is validated and saved.
        selectPriceType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceType = "4";
                setBtnPriceType();
            }
        });

        selectPriceType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceType = "5";
                setBtnPriceType();
            }
        });

        editTermsSprcSpecificationTypeFrist.setFilters(new InputFilter[]{MyString.setLimitSymbol(),
                new InputFilter.LengthFilter(10)});
        editTermsSprcSpecificationTypeSecond.setFilters(new InputFilter[]{MyString.setLimitSymbol(),
                new InputFilter.LengthFilter(10)});

        // Spec-mode discounts are limited to two decimal places here, and checkPriceGuiGe later
        // requires each value to be strictly between 0 and 10.
        editTermsSprcFirstDiscount.setFilters(new InputFilter[]{MyString.NumberDecimal(2)});
        editTermsSprcSecondDiscount.setFilters(new InputFilter[]{MyString.NumberDecimal(2)});

        // performClick runs the tab listener synchronously, so priceType is set and the right
        // panel is shown before setData fills the fields.
        if ("按产品数量报价".equals(selectString)) {
            selectPriceType4.performClick();
        } else if ("按产品规格报价".equals(selectString)) {
            selectPriceType5.performClick();
        } else {
            selectPriceType4.performClick();
        }
        // setData branches on the saved mode in priceBean.getPrice1(), not on priceType. A bean
        // saved in spec mode therefore fills the spec panel even when selectString chose the
        // quantity tab.
        setData();
    }

    /**
     * Fills one panel from priceBean according to its saved mode. It restores the tier or discount
     * fields, recreates the dimension chips with addSpecView at their saved indexes, and reloads
     * the saved rows into the adapter's list. A saved mode other than "4" or "5" leaves the form
     * as laid out.
     */
    private void setData() {
        if ("4".equals(priceBean.getPrice1())) {
            // For a metric of "件" the label reads "单价(元/件)". The same unit followed by "以上" labels
            // each tier's count field.
            tvMetric.setText("单价(元/" + priceBean.getMetric() + ")");
            String count_1 = priceBean.getPrice00();
            String price_1 = priceBean.getPrice03();
            String count_2 = priceBean.getPrice10();
            String price_2 = priceBean.getPrice13();
            String count_3 = priceBean.getPrice20();
            String price_3 = priceBean.getPrice23();
            price00Edit.setText(count_1);
            price03Edit.setText(price_1);
            price10Edit.setText(count_2);
            price13Edit.setText(price_2);
            price20Edit.setText(count_3);
            price23Edit.setText(price_3);
            editTermsNumSellnum.setText(priceBean.getSalenum());
            editTermsNumGoodscode.setText(priceBean.getSkuCode());
            price00Tv.setText(priceBean.getMetric() + "以上");
            price10Tv.setText(priceBean.getMetric() + "以上");
            price20Tv.setText(priceBean.getMetric() + "以上");
            propertyNumDimensionBeanList.clear();
            // Zero saved dimensions match neither branch below, so the sale/SKU layout stays as
            // laid out and no chips are built.
            propertyNumDimensionBeanList.addAll(priceBean.getPropertyDimensionBeanList());
            // One saved dimension hides the whole-item sale fields, opens the first slot with its
            // name, and rebuilds one chip per saved value.
            if (1 == propertyNumDimensionBeanList.size()) {
                llTermsNumSellAndGoodLayout.setVisibility(View.GONE);
                llTermsNumAddSpecificationTypeFirst.setVisibility(View.VISIBLE);
                llTermsNumSpecificationTypeFirstContent.setVisibility(View.VISIBLE);
                tvTermsNumAddSpecificationTypeFirst.setVisibility(View.GONE);
                editTermsNumSpecificationTypeFirst.setText(propertyNumDimensionBeanList.get(0).getName());
                firstNumList.clear();
                // Each saved ValuesBean is flattened to its property string, which is what the
                // chips and rows compare against.
                for (int i = 0; i < propertyNumDimensionBeanList.get(0).getValues().size(); i++) {
                    firstNumList.add(propertyNumDimensionBeanList.get(0).getValues().get(i).getProperty());
                }
                // Passing index i makes addSpecView prefill the chip from firstNumList. When such
                // a chip later gains focus, firstNumOldStr takes its text, so editing it renames
                // the value instead of adding a new one.
                for (int i = 0; i < firstNumList.size(); i++) {
                    addSpecView(1, i);
                }
            } else if (2 == propertyNumDimensionBeanList.size()) {
                llTermsNumSellAndGoodLayout.setVisibility(View.GONE);
                llTermsNumAddSpecificationTypeFirst.setVisibility(View.VISIBLE);
                llTermsNumAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                llTermsNumSpecificationTypeFirstContent.setVisibility(View.VISIBLE);
                llTermsNumSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                tvTermsNumAddSpecificationTypeFirst.setVisibility(View.GONE);
                tvTermsNumAddSpecificationTypeSecond.setVisibility(View.GONE);
                editTermsNumSpecificationTypeFirst.setText(propertyNumDimensionBeanList.get(0).getName());
                editTermsNumSpecificationTypeSecond.setText(propertyNumDimensionBeanList.get(1).getName());
                firstNumList.clear();
                secondNumList.clear();
                for (int i = 0; i < propertyNumDimensionBeanList.get(0).getValues().size(); i++) {
                    firstNumList.add(propertyNumDimensionBeanList.get(0).getValues().get(i).getProperty());
                }
                for (int i = 0; i < propertyNumDimensionBeanList.get(1).getValues().size(); i++) {
                    secondNumList.add(propertyNumDimensionBeanList.get(1).getValues().get(i).getProperty());
                }
                for (int i = 0; i < firstNumList.size(); i++) {
                    addSpecView(1, i);
                }
                for (int i = 0; i < secondNumList.size(); i++) {
                    addSpecView(2, i);
                }
            }
            // Only rows that had stock were saved by setPriceBean, so rows left without stock
            // before the last submit are not listed after reopening.
            sellPropertyNumBeanList.clear();
            sellPropertyNumBeanList.addAll(priceBean.getSellPropertyBeanList());
            if (sellPropertyNumBeanList.size() > 0) {
                llTermsNumSpecificationTypeList.setVisibility(View.VISIBLE);
                numParameterAdapter.notifyDataSetChanged();
            }
        } else if ("5".equals(priceBean.getPrice1())) {
            // Minimum order quantity for spec mode; checkPriceGuiGe requires it to be numeric and
            // above zero.
            String startNum = priceBean.getSmallnum();
            editTermsSprcStartnum.setText(startNum);
            fullDiscountBeanList.clear();
            fullDiscountBeanList.addAll(priceBean.getFullDiscountBeanList());
            // One saved tier fills the first discount fields. Two saved tiers also reveal the
            // second row and hide the "more" link, since no third row exists.
            if (1 == fullDiscountBeanList.size()) {
                editTermsSprcFirstNum.setText(fullDiscountBeanList.get(0).getStock());
                editTermsSprcFirstDiscount.setText(fullDiscountBeanList.get(0).getDiscount());
            } else if (2 == fullDiscountBeanList.size()) {
                tvSetMoreDiscount.setVisibility(View.GONE);
                llSetSecondDiscount.setVisibility(View.VISIBLE);
                editTermsSprcFirstNum.setText(fullDiscountBeanList.get(0).getStock());
                editTermsSprcFirstDiscount.setText(fullDiscountBeanList.get(0).getDiscount());
                editTermsSprcSecondNum.setText(fullDiscountBeanList.get(1).getStock());
                editTermsSprcSecondDiscount.setText(fullDiscountBeanList.get(1).getDiscount());
            }
            propertySpecDimensionBeanList.clear();
            propertySpecDimensionBeanList.addAll(priceBean.getPropertyDimensionBeanList());
            // Restores the spec dimensions the same way as quantity mode, using slots 3 and 4 and
            // the spec value lists.
            if (1 == propertySpecDimensionBeanList.size()) {
                llTermsSprcSpecificationTypeFristContent.setVisibility(View.VISIBLE);
                editTermsSprcSpecificationTypeFrist.setText(propertySpecDimensionBeanList.get(0).getName());
                firstSpecList.clear();
                for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                    firstSpecList.add(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                }
                for (int i = 0; i < firstSpecList.size(); i++) {
                    addSpecView(3, i);
                }
            } else if (2 == propertySpecDimensionBeanList.size()) {
                llTermsSprcAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                llTermsSprcSpecificationTypeFristContent.setVisibility(View.VISIBLE);
                llTermsSprcSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                tvTermsSprcAddSpecificationTypeSecond.setVisibility(View.GONE);
                editTermsSprcSpecificationTypeFrist.setText(propertySpecDimensionBeanList.get(0).getName());
                editTermsSprcSpecificationTypeSecond.setText(propertySpecDimensionBeanList.get(1).getName());
                firstSpecList.clear();
                secondSpecList.clear();
                for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                    firstSpecList.add(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                }
                for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                    secondSpecList.add(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                }
                for (int i = 0; i < firstSpecList.size(); i++) {
                    addSpecView(3, i);
                }
                for (int i = 0; i < secondSpecList.size(); i++) {
                    addSpecView(4, i);
                }
            }
            // Spec rows were saved only if they had a price, so unpriced rows are absent after
            // reopening.
            sellPropertySpecBeanList.clear();
            sellPropertySpecBeanList.addAll(priceBean.getSellPropertyBeanList());
            if (sellPropertySpecBeanList.size() > 0) {
                llTermsSprcSpecificationTypeList.setVisibility(View.VISIBLE);
                specParameterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the active panel into priceBean and then reports the chosen mode label to the
     * listener. The submit button calls it only after validation passes, and dismisses right
     * after.
     */
    private void setPriceBean() {
        // The mode is stored first so that setData, on the next open, takes the branch matching
        // this save.
        priceBean.setPrice1(priceType);
        //数量设置
        if ("4".equals(priceType)) {
            String count_1 = price00Edit.getText().toString();
            String price_1 = price03Edit.getText().toString();
            String count_2 = price10Edit.getText().toString();
            String price_2 = price13Edit.getText().toString();
            String count_3 = price20Edit.getText().toString();
            String price_3 = price23Edit.getText().toString();
            priceBean.setPrice00(count_1);
            priceBean.setPrice03(price_1);
            priceBean.setPrice10(count_2);
            priceBean.setPrice13(price_2);
            priceBean.setPrice20(count_3);
            priceBean.setPrice23(price_3);
            priceBean.setSalenum(editTermsNumSellnum.getText().toString());
            priceBean.setSkuCode(editTermsNumGoodscode.getText().toString());
            // Dimensions are rebuilt from the committed value lists, not from the chips. A slot
            // with a name but no committed values is left out; if only the second slot has values,
            // that dimension is saved at index 0, and setData later reads it back as the first
            // dimension.
            List<PropertyDimensionBean> propertyDimensionBeanList = new ArrayList<>();
            //规格1
            int specSize_1 = firstNumList.size();
            if (specSize_1 > 0) {
                List<PropertyDimensionBean.ValuesBean> trueValuesBeanList = new ArrayList<>();
                PropertyDimensionBean trueDimensionBean = new PropertyDimensionBean();
                trueDimensionBean.setName(editTermsNumSpecificationTypeFirst.getText().toString().trim());
                for (int i = 0; i < specSize_1; i++) {
                    PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                    valuesBean.setProperty(firstNumList.get(i).toString());
                    trueValuesBeanList.add(valuesBean);
                }
                trueDimensionBean.setValues(trueValuesBeanList);
                propertyDimensionBeanList.add(trueDimensionBean);
            }

            //规格2
            int specSize_2 = secondNumList.size();
            if (specSize_2 > 0) {
                List<PropertyDimensionBean.ValuesBean> trueValuesBeanList = new ArrayList<>();
                PropertyDimensionBean trueDimensionBean = new PropertyDimensionBean();
                trueDimensionBean.setName(editTermsNumSpecificationTypeSecond.getText().toString().trim());
                for (int i = 0; i < specSize_2; i++) {
                    PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                    valuesBean.setProperty(secondNumList.get(i).toString());
                    trueValuesBeanList.add(valuesBean);
                }
                trueDimensionBean.setValues(trueValuesBeanList);
                propertyDimensionBeanList.add(trueDimensionBean);
            }
            // Only rows with a non-empty stock are saved, so a row whose picture or SKU code was
            // set without stock is dropped.
            List<SellPropertyBean> trueSellPropertyBeanList = new ArrayList<>();
            for (int j = 0; j < numParameterAdapter.getData().size(); j++) {
                if (!TextUtils.isEmpty(numParameterAdapter.getData().get(j).getStock())) {
                    trueSellPropertyBeanList.add(numParameterAdapter.getData().get(j));
                }
            }
            priceBean.setSellPropertyBeanList(trueSellPropertyBeanList);
            priceBean.setPropertyDimensionBeanList(propertyDimensionBeanList);
        } else if ("5".equals(priceType)) {
            priceBean.setSmallnum(editTermsSprcStartnum.getText().toString());
            List<FullDiscountBean> fullDiscountBeanList = new ArrayList<>();
            // A discount tier is kept only when both its count and discount are filled after
            // trimming. checkPriceGuiGe has already rejected half-filled tiers, so this skips only
            // tiers left fully empty.
            if (!TextUtils.isEmpty(editTermsSprcFirstNum.getText().toString().trim()) && !TextUtils.isEmpty(editTermsSprcFirstDiscount.getText().toString().trim())) {
                FullDiscountBean fullDiscountBean_1 = new FullDiscountBean();
                fullDiscountBean_1.setStock(editTermsSprcFirstNum.getText().toString().trim());
                fullDiscountBean_1.setDiscount(editTermsSprcFirstDiscount.getText().toString().trim());
                fullDiscountBeanList.add(fullDiscountBean_1);
            }
            if (!TextUtils.isEmpty(editTermsSprcSecondNum.getText().toString().trim()) && !TextUtils.isEmpty(editTermsSprcSecondDiscount.getText().toString().trim())) {
                FullDiscountBean fullDiscountBean_2 = new FullDiscountBean();
                fullDiscountBean_2.setStock(editTermsSprcSecondNum.getText().toString().trim());
                fullDiscountBean_2.setDiscount(editTermsSprcSecondDiscount.getText().toString().trim());
                fullDiscountBeanList.add(fullDiscountBean_2);
            }
            // The bean's discount list is replaced by the tiers that have both a count and a
            // discount, so clearing both tiers also clears the list stored earlier.
            priceBean.setFullDiscountBeanList(fullDiscountBeanList);
            List<PropertyDimensionBean> propertyDimensionBeanList = new ArrayList<>();
            //规格1
            int specSize_3 = firstSpecList.size();
            if (specSize_3 > 0) {
                List<PropertyDimensionBean.ValuesBean> trueValuesBeanList = new ArrayList<>();
                PropertyDimensionBean trueDimensionBean = new PropertyDimensionBean();
                trueDimensionBean.setName(editTermsSprcSpecificationTypeFrist.getText().toString().trim());
                for (int i = 0; i < specSize_3; i++) {
                    PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                    valuesBean.setProperty(firstSpecList.get(i).toString());
                    trueValuesBeanList.add(valuesBean);
                }
                trueDimensionBean.setValues(trueValuesBeanList);
                propertyDimensionBeanList.add(trueDimensionBean);
            }

            //规格2
            int specSize_4 = secondSpecList.size();
            if (specSize_4 > 0) {
                List<PropertyDimensionBean.ValuesBean> trueValuesBeanList = new ArrayList<>();
                PropertyDimensionBean trueDimensionBean = new PropertyDimensionBean();
                trueDimensionBean.setName(editTermsSprcSpecificationTypeSecond.getText().toString().trim());
                for (int i = 0; i < specSize_4; i++) {
                    PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                    valuesBean.setProperty(secondSpecList.get(i).toString());
                    trueValuesBeanList.add(valuesBean);
                }
                trueDimensionBean.setValues(trueValuesBeanList);
                propertyDimensionBeanList.add(trueDimensionBean);
            }
            // Spec rows are filtered by price rather than stock. Validation has already required
            // each row to have both fields or neither.
            List<SellPropertyBean> trueSellPropertyBeanList = new ArrayList<>();
            for (int j = 0; j < specParameterAdapter.getData().size(); j++) {
                if (!TextUtils.isEmpty(specParameterAdapter.getData().get(j).getPrice())) {
                    trueSellPropertyBeanList.add(specParameterAdapter.getData().get(j));
                }
            }
            priceBean.setSellPropertyBeanList(trueSellPropertyBeanList);
            priceBean.setPropertyDimensionBeanList(propertyDimensionBeanList);

        }
        //最后的回调
        if (mlistener != null) {
            if ("4".equals(priceType)) {
                mlistener.onDialogClick("按产品数量报价");
            } else if ("5".equals(priceType)) {
                mlistener.onDialogClick("按产品规格报价");
            }
        }
    }

    //改变属性后的初始化
    private void setBtnPriceType() {

        if ("4".equals(priceType)) {
            selectPriceType4.setBackgroundResource(R.drawable.button_bottom_orange);
            selectPriceType4.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            selectPriceType5.setBackgroundResource(R.drawable.button_bottom_white);
            selectPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            llPriceTermsNummberLayout.setVisibility(View.VISIBLE);
            llPriceTermsSepcLayout.setVisibility(View.GONE);
        } else if ("5".equals(priceType)) {
            selectPriceType4.setBackgroundResource(R.drawable.button_bottom_white);
            selectPriceType4.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            selectPriceType5.setBackgroundResource(R.drawable.button_bottom_orange);
            selectPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            llPriceTermsNummberLayout.setVisibility(View.GONE);
            llPriceTermsSepcLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Back dismisses without calling setPriceBean, so priceBean keeps whatever the last submit
        // wrote.
        btnBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        // Any priceType other than "4" or "5" skips validation and still saves; setPriceBean then
        // stores only that mode string and calls no listener.
        submitPriceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean isOver;
                if ("4".equals(priceType)) {
                    isOver = checkPriceJT();
                } else if ("5".equals(priceType)) {
                    isOver = checkPriceGuiGe();
                } else {
                    isOver = true;
                }
                if (isOver) {
                    setPriceBean();//保存并回调
                    getDialog().dismiss();
                }
            }
        });
        //1.数量设置监听
        tvTermsNumAddSpecificationTypeFirst.setOnClickListener(new View.OnClickListener() {//添加第一个规格
            @Override
            public void onClick(View view) {
                llTermsNumSellAndGoodLayout.setVisibility(View.GONE);
                llTermsNumAddSpecificationTypeFirst.setVisibility(View.VISIBLE);
                tvTermsNumAddSpecificationTypeFirst.setVisibility(View.GONE);
                tvTermsNumAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
            }
        });

        tvTermsNumAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {//添加第二个规格
            @Override
            public void onClick(View view) {
                llTermsNumAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                tvTermsNumAddSpecificationTypeSecond.setVisibility(View.GONE);
            }
        });

        // Deleting the first quantity dimension promotes the second one if it is open. The name
        // and values move to slot one, the chips are rebuilt from index 0 on emptied lists, and
        // 401 rebuilds single-dimension rows, dropping any stock or code entered on combined rows.
        // With no second dimension, 402 resets the panel.
        imgTermsNumDelSpecificationTypeFirst.setOnClickListener(new View.OnClickListener() {//删除第一个规格
            @Override
            public void onClick(View view) {
                // All six chip lists are cleared before the rebuild, so the next addSpecView
                // starts at index 0 and the chip indexes match the cleared layouts.
                ListLine_Num_First.clear();
                ListEdit_Num_First.clear();
                ListImage_Num_First.clear();

                ListLine_Num_Second.clear();
                ListEdit_Num_Second.clear();
                ListImage_Num_Second.clear();

                if (llTermsNumAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                    editTermsNumSpecificationTypeFirst.setText(editTermsNumSpecificationTypeSecond.getText().toString());
                    editTermsNumSpecificationTypeSecond.setText("");
                    firstNumList.clear();
                    firstNumList.addAll(secondNumList);
                    secondNumList.clear();
                    llTermsNumSpecificationTypeSecondContent.removeAllViews();
                    llTermsNumSpecificationTypeFirstContent.removeAllViews();
                    tvTermsNumAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                    llTermsNumAddSpecificationTypeSecond.setVisibility(View.GONE);
                    for (int i = 0; i < firstNumList.size(); i++) {
                        addSpecView(1, i);
                    }
                    mHandler.sendEmptyMessage(401);
                } else {
                    mHandler.sendEmptyMessage(402);
                }
            }
        });

        // Removes the second quantity dimension entirely; 401 then rebuilds one row per
        // first-dimension value, so rows go back from pairs to singles.
        imgTermsNumDelSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {//删除第二个规格
            @Override
            public void onClick(View view) {
                editTermsNumSpecificationTypeSecond.setText("");
                ListImage_Num_Second.clear();
                ListEdit_Num_Second.clear();
                ListLine_Num_Second.clear();
                secondNumList.clear();
                llTermsNumSpecificationTypeSecondContent.removeAllViews();//移除规格item
                tvTermsNumAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                llTermsNumAddSpecificationTypeSecond.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(401);
            }
        });

        imgTermsNumAddSpecificationTypeFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow is flipped up while the dropdown is open; popUpShowSpec's dismiss
                // listener sets it back down.
                imgTermsNumAddSpecificationTypeFirst.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editTermsNumSpecificationTypeFirst, llTermsNumSpecificationTypeFirstContent, imgTermsNumAddSpecificationTypeFirst);
            }
        });

        // When the name field loses focus, the chip area is shown and, if the slot has no chip
        // yet, one empty chip is added so there is a field to type the first value into.
        editTermsNumSpecificationTypeFirst.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    llTermsNumSpecificationTypeFirstContent.setVisibility(View.VISIBLE);
                    if (ListLine_Num_First.size() <= 0) {
                        addSpecView(1, -1);
                    }
                }
            }
        });

        imageTermsNumTypeFirstAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSpecView(1, -1);
            }
        });

        imgTermsNumAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgTermsNumAddSpecificationTypeSecond.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editTermsNumSpecificationTypeSecond, llTermsNumSpecificationTypeSecondContent, imgTermsNumAddSpecificationTypeSecond);
            }
        });

        editTermsNumSpecificationTypeSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    llTermsNumSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                    if (ListLine_Num_Second.size() <= 0) {
                        addSpecView(2, -1);
                    }
                }
            }
        });

        imageTermsNumTypeSecondAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSpecView(2, -1);
            }
        });

        // Copies the first non-empty stock onto every row. For stocks ["", "5", "8"], j stops at 1
        // and all three rows become "5". If every stock is empty, nothing changes apart from the
        // rebind.
        tvNumUnifyStock.setOnClickListener(new View.OnClickListener() {//统一库存
            @Override
            public void onClick(View view) {
                int size = sellPropertyNumBeanList.size();
                if (size > 0) {
                    for (int j = 0; j < size; j++) {
                        if (!TextUtils.isEmpty(sellPropertyNumBeanList.get(j).getStock())) {
                            for (int k = 0; k < size; k++) {
                                sellPropertyNumBeanList.get(k).setStock(sellPropertyNumBeanList.get(j).getStock());
                            }
                            break;
                        }
                    }
                }
                numParameterAdapter.notifyDataSetChanged();
            }
        });

        // Reveals the second discount row. This link is the only control in this dialog that shows
        // it, and it hides itself, so at most two tiers exist.
        tvSetMoreDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSetSecondDiscount.setVisibility(View.VISIBLE);
                tvSetMoreDiscount.setVisibility(View.GONE);
            }
        });

        //2.规格设置监听
        imgTermsSprcAddSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgTermsSprcAddSpecificationTypeFrist.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editTermsSprcSpecificationTypeFrist, llTermsSprcSpecificationTypeFristContent, imgTermsSprcAddSpecificationTypeFrist);
            }
        });

        editTermsSprcSpecificationTypeFrist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    llTermsSprcSpecificationTypeFristContent.setVisibility(View.VISIBLE);
                    if (ListLine_Spec_First.size() <= 0) {
                        addSpecView(3, -1);
                    }
                }
            }
        });

        imageTermsSprcTypeFirstAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSpecView(3, -1);
            }
        });

        // Opening the second spec dimension also shows the first dimension's delete icon. That
        // icon is hidden again whenever the second slot closes, so the first spec dimension can
        // only be deleted while a second exists.
        tvTermsSprcAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvTermsSprcAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                    llTermsSprcAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                    tvTermsSprcAddSpecificationTypeSecond.setVisibility(View.GONE);
                    imgTermsSprcDelSpecificationTypeFrist.setVisibility(View.VISIBLE);
                }
            }
        });

        imgTermsSprcAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgTermsSprcAddSpecificationTypeSecond.setImageResource(R.drawable.arrow_up_yudan);

                popUpShowSpec(editTermsSprcSpecificationTypeSecond, llTermsSprcSpecificationTypeSecondContent, imgTermsSprcAddSpecificationTypeSecond);
            }
        });

        editTermsSprcSpecificationTypeSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    llTermsSprcSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                    if (ListLine_Spec_Second.size() <= 0) {
                        addSpecView(4, -1);
                    }
                }
            }
        });

        imageTermsSprcTypeSecondAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSpecView(4, -1);
            }
        });

        // Always promotes the second spec dimension into the first slot: name, values and chips
        // move over, then 501 rebuilds single-dimension spec rows. This loses any price, stock or
        // code entered on combined rows.
        imgTermsSprcDelSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListLine_Spec_First.clear();
                ListEdit_Spec_First.clear();
                ListImage_Spec_First.clear();
                ListLine_Spec_Second.clear();
                ListEdit_Spec_Second.clear();
                ListImage_Spec_Second.clear();

                editTermsSprcSpecificationTypeFrist.setText(editTermsSprcSpecificationTypeSecond.getText().toString());
                editTermsSprcSpecificationTypeSecond.setText("");
                firstSpecList.clear();
                firstSpecList.addAll(secondSpecList);
                secondSpecList.clear();
                llTermsSprcSpecificationTypeSecondContent.removeAllViews();//移除规格item

                llTermsSprcSpecificationTypeFristContent.removeAllViews();
                tvTermsSprcAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                llTermsSprcAddSpecificationTypeSecond.setVisibility(View.GONE);
                imgTermsSprcDelSpecificationTypeFrist.setVisibility(View.GONE);
                for (int i = 0; i < firstSpecList.size(); i++) {
                    addSpecView(3, i);
                }
                mHandler.sendEmptyMessage(501);

            }
        });


        // Removes the second spec dimension, hides the first dimension's delete icon again, and
        // lets 501 rebuild rows from the first dimension's values alone.
        imgTermsSprcDelSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //规格2
                editTermsSprcSpecificationTypeSecond.setText("");
                ListImage_Spec_Second.clear();
                ListEdit_Spec_Second.clear();
                ListLine_Spec_Second.clear();
                secondSpecList.clear();

                llTermsSprcSpecificationTypeSecondContent.removeAllViews();//移除规格item
                tvTermsSprcAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                llTermsSprcAddSpecificationTypeSecond.setVisibility(View.GONE);
                imgTermsSprcDelSpecificationTypeFrist.setVisibility(View.GONE);

                mHandler.sendEmptyMessage(501);
            }
        });


        // Picture-slot taps open the picker and upload when the row has no picture yet, or open
        // the full-screen viewer when it has one. The delete icon clears the row's picture URL.
        numParameterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.tv_num_pic) {
                    String imgUrl = sellPropertyNumBeanList.get(i).getPicture();
                    if (TextUtils.isEmpty(imgUrl)) {
                        pic_num_position = i;//当前位置
                        iv_num_pic_pos = (ImageView) baseQuickAdapter.getViewByPosition(recyTermsNumList, i, R.id.tv_num_pic);
                        numPath.clear();
                        // If read permission is missing, the permissions are requested with
                        // request code 1 and this tap opens no picker, so the user has to tap the
                        // slot again.
                        String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissions)) {
                            PermissionUtils.requestPermissions(getActivity(), permissions, 1);
                        } else {
                            // The picker is built single-select with the camera offered.
                            UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                                    .setShowCamera(true)
                                    .setMaxSize(5)
                                    .setMultiSelect(false)
                                    .build();
                            uploadSelectUtils.setSelectCallBack(SelectPriceTermsDialogFragment.this, new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> list) {
                                    // Only the first returned path is previewed and uploaded. The
                                    // preview shows at once, but the row's picture URL is set only
                                    // when upload succeeds.
                                    if (list != null && list.size() != 0) {
                                        if (list != null && list.size() > 0) {
                                            numPath.clear();
                                            numPath.addAll(list);
                                            Glide.with(x.app())
                                                    .load(numPath.get(0))
                                                    .into(iv_num_pic_pos);
                                            File newFile = new File(numPath.get(0));
                                            upLoadNumPic(newFile);
                                        }
                                    }
                                }
                            });
                        }

                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(imgUrl);

                        // ImageDetailShow gets a one-item list of remote URLs, and isSDCard false
                        // marks them as not local files.
                        Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) list);
                        intent.putExtra("isSDCard", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (view.getId() == R.id.iv_num_delete) {
                    // Only the row's stored URL is cleared. Rebinding then shows the upload
                    // placeholder and hides the delete icon.
                    sellPropertyNumBeanList.get(i).setPicture("");
                    numParameterAdapter.notifyItemChanged(i);
                }
            }
        });

        // Same picture flow for spec rows, using pic_sprc_position, iv_sprc_pic_pos and
        // upLoadSprcPic.
        specParameterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.tv_spec_pic) {
                    String imgUrl = sellPropertySpecBeanList.get(i).getPicture();
                    if (TextUtils.isEmpty(imgUrl)) {
                        pic_sprc_position = i;//当前位置
                        iv_sprc_pic_pos = (ImageView) baseQuickAdapter.getViewByPosition(recyTermsSprcList, i, R.id.tv_spec_pic);
                        sprcPath.clear();
                        String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissions)) {
                            PermissionUtils.requestPermissions(getActivity(), permissions, 1);
                        } else {
                            UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                                    .setShowCamera(true)
                                    .setMaxSize(5)
                                    .setMultiSelect(false)
                                    .build();
                            uploadSelectUtils.setSelectCallBack(SelectPriceTermsDialogFragment.this, new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> list) {
                                    if (list != null && list.size() != 0) {
                                        if (list != null && list.size() > 0) {
                                            sprcPath.clear();
                                            sprcPath.addAll(list);
                                            Glide.with(x.app())
                                                    .load(sprcPath.get(0))
                                                    .into(iv_sprc_pic_pos);
                                            File newFile = new File(sprcPath.get(0));
                                            upLoadSprcPic(newFile);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(imgUrl);
                        Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) list);
                        intent.putExtra("isSDCard", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (view.getId() == R.id.iv_spec_delete) {
                    sellPropertySpecBeanList.get(i).setPicture("");
                    specParameterAdapter.notifyItemChanged(i);
                }
            }
        });
        // Copies the first non-empty price onto every spec row, using the same first-match rule as
        // the stock buttons.
        tvSpecUnifyPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = sellPropertySpecBeanList.size();
                if (size > 0) {
                    for (int j = 0; j < size; j++) {
                        if (!TextUtils.isEmpty(sellPropertySpecBeanList.get(j).getPrice())) {
                            for (int k = 0; k < size; k++) {
                                sellPropertySpecBeanList.get(k).setPrice(sellPropertySpecBeanList.get(j).getPrice());
                            }
                            break;
                        }
                    }
                }
                specParameterAdapter.notifyDataSetChanged();
            }
        });

        // Copies the first non-empty stock onto every spec row.
        tvSpecUnifyStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = sellPropertySpecBeanList.size();
                if (size > 0) {
                    for (int j = 0; j < size; j++) {
                        if (!TextUtils.isEmpty(sellPropertySpecBeanList.get(j).getStock())) {
                            for (int k = 0; k < size; k++) {
                                sellPropertySpecBeanList.get(k).setStock(sellPropertySpecBeanList.get(j).getStock());
                            }
                            break;
                        }
                    }
                }
                specParameterAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 数量校验
     */
    private boolean checkPriceJT() {
        // Each field that fails the numeric test stays 0, so an empty or malformed tier counts as
        // not filled in. Prices are converted with AmountUtils.changeY2FByLong, and the 1000000
        // limit below is compared against that converted value.
        long count_1 = 0;
        long price_1 = 0;
        long count_2 = 0;
        long price_2 = 0;
        long count_3 = 0;
        long price_3 = 0;

        if (MyString.isNumeric(price00Edit.getText().toString())) {
            count_1 = Long.valueOf(price00Edit.getText().toString());
        }
        if (MyString.isNumeric2(price03Edit.getText().toString())) {
            price_1 = AmountUtils.changeY2FByLong(price03Edit.getText().toString());
        }
        if (MyString.isNumeric(price10Edit.getText().toString())) {
            count_2 = Long.valueOf(price10Edit.getText().toString());
        }
        if (MyString.isNumeric2(price13Edit.getText().toString())) {
            price_2 = AmountUtils.changeY2FByLong(price13Edit.getText().toString());
        }
        if (MyString.isNumeric(price20Edit.getText().toString())) {
            count_3 = Long.valueOf(price20Edit.getText().toString());
        }
        if (MyString.isNumeric2(price23Edit.getText().toString())) {
            price_3 = AmountUtils.changeY2FByLong(price23Edit.getText().toString());
        }

        /*
         * 基本判空
         */
        if (count_1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            price00Edit.setFocusable(true);
            return false;
        } else if (price_1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            price03Edit.setFocusable(true);
            return false;
        } else if (price_1 >= 1000000) {
            DefaultToast.shortToast(x.app(), "起购量单价过高，请重新设置");
            price03Edit.setFocusable(true);
            return false;
        } else if (count_2 > 0 && count_2 <= count_1) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price10Edit.setFocusable(true);
            return false;
        } else if (price_2 >= 1000000) {
            DefaultToast.shortToast(x.app(), "起购量单价过高，请重新设置");
            price13Edit.setFocusable(true);
            return false;
        } else if (price_2 > 0 && price_2 >= price_1) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price13Edit.setFocusable(true);
            return false;
        } else if (count_3 > 0 && count_3 <= count_2) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price20Edit.setFocusable(true);
            return false;
        } else if (price_3 >= 1000000) {
            DefaultToast.shortToast(x.app(), "起购量单价过高，请重新设置");
            price23Edit.setFocusable(true);
            return false;
        } else if (price_3 > 0 && price_3 >= price_2) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price23Edit.setFocusable(true);
            return false;
        } else if (count_2 > 0 && price_2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price13Edit.setFocusable(true);
            return false;
        } else if (price_2 > 0 && count_2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price10Edit.setFocusable(true);
            return false;
        } else if (count_3 > 0 && price_3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price23Edit.setFocusable(true);
            return false;
        } else if (price_3 > 0 && count_3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price20Edit.setFocusable(true);
            return false;
        } else {
            // These checks run only after the tiers pass. The sale count is needed only without
            // dimensions, each open dimension needs a name and at least one committed value, and
            // when rows exist at least one must have stock; the others may stay empty.
            if (llTermsNumSellAndGoodLayout.getVisibility() == View.VISIBLE) {
                long num = 0;
                if (MyString.isNumeric(editTermsNumSellnum.getText().toString())) {
                    num = Long.valueOf(editTermsNumSellnum.getText().toString());
                }
                if (num == 0) {
                    DefaultToast.shortToast(x.app(), "可售数量不能为空");
                    editTermsNumSellnum.setFocusable(true);
                    return false;
                }
            }
            if (llTermsNumAddSpecificationTypeFirst.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(editTermsNumSpecificationTypeFirst.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "规格1不能为空");
                    return false;
                } else if (firstNumList.size() == 0) {
                    DefaultToast.shortToast(x.app(), "规格1具体规格不能为空");
                    return false;
                }
            }
            if (llTermsNumAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(editTermsNumSpecificationTypeSecond.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "规格2不能为空");
                    return false;
                } else if (secondNumList.size() == 0) {
                    DefaultToast.shortToast(x.app(), "规格2具体规格不能为空");
                    return false;
                }
            }
            if (sellPropertyNumBeanList.size() > 0) {
                boolean isSpecStock = false;
                for (int i = 0; i < sellPropertyNumBeanList.size(); i++) {
                    if (!TextUtils.isEmpty(sellPropertyNumBeanList.get(i).getStock())) {
                        isSpecStock = true;
                        break;
                    }
                }
                if (!isSpecStock) {
                    DefaultToast.shortToast(x.app(), "库存不能为空");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Validates spec mode in this order: a minimum order above 0; each discount tier filled in
     * full or left empty; the second tier only with the first; each discount strictly between 0
     * and 10; the second tier with a larger count and a smaller discount; the open dimensions;
     * each row with both price and stock or neither; and finally a total stock that covers the
     * minimum order and each tier count.
     */
    private boolean checkPriceGuiGe() {
        long startnum = 0;
        boolean nummeric = MyString.isNumeric(editTermsSprcStartnum.getText().toString());
        if (nummeric) {
            startnum = Long.valueOf(editTermsSprcStartnum.getText().toString());
        }
        if (startnum == 0) {
            DefaultToast.shortToast(x.app(), "请输入起订量！");
            editTermsSprcStartnum.setFocusable(true);
            return false;
        } else {

            // A count without a discount, or a discount without a count, fails for either tier
            // before any number is parsed.
            if (!TextUtils.isEmpty(editTermsSprcFirstNum.getText().toString()) && TextUtils.isEmpty(editTermsSprcFirstDiscount.getText().toString())) {
                DefaultToast.shortToast(x.app(), "一级满减折扣不能为空！");
                editTermsSprcFirstDiscount.setFocusable(true);
                return false;
            } else if (!TextUtils.isEmpty(editTermsSprcFirstDiscount.getText().toString()) && TextUtils.isEmpty(editTermsSprcFirstNum.getText().toString())) {
                DefaultToast.shortToast(x.app(), "一级满减数量不能为空！");
                editTermsSprcFirstNum.setFocusable(true);
                return false;
            } else if (!TextUtils.isEmpty(editTermsSprcSecondNum.getText().toString()) && TextUtils.isEmpty(editTermsSprcSecondDiscount.getText().toString())) {
                DefaultToast.shortToast(x.app(), "二级满减折扣不能为空！");
                editTermsSprcSecondDiscount.setFocusable(true);
                return false;
            } else if (!TextUtils.isEmpty(editTermsSprcSecondDiscount.getText().toString()) && TextUtils.isEmpty(editTermsSprcSecondNum.getText().toString())) {
                DefaultToast.shortToast(x.app(), "二级满减数量不能为空！");
                editTermsSprcSecondNum.setFocusable(true);
                return false;
            }
            //若填写二级满减，则一级满减一定不能为空 都不为空时，数量应大于上一级，折扣应小于上一级
            else if (!TextUtils.isEmpty(editTermsSprcSecondDiscount.getText().toString()) && !TextUtils.isEmpty(editTermsSprcSecondNum.getText().toString()) && TextUtils.isEmpty(editTermsSprcFirstNum.getText().toString()) && TextUtils.isEmpty(editTermsSprcFirstDiscount.getText().toString())) {
                DefaultToast.shortToast(x.app(), "请填写一级满减！");
                editTermsSprcFirstNum.setFocusable(true);
                return false;
            } else if (!TextUtils.isEmpty(editTermsSprcFirstNum.getText().toString()) && !TextUtils.isEmpty(editTermsSprcFirstDiscount.getText().toString())) {
                //判断折扣
                double disnum_1 = 0;
                // A discount failing isNumeric2 stays 0 and is rejected by the range test. 9.5
                // passes; 0 and 10 do not.
                if (MyString.isNumeric2(editTermsSprcFirstDiscount.getText().toString())) {
                    disnum_1 = Double.parseDouble(editTermsSprcFirstDiscount.getText().toString());
                }
                if (disnum_1 <= 0 || disnum_1 >= 10) {
                    DefaultToast.shortToast(x.app(), "请输入有效折扣！");
                    editTermsSprcFirstDiscount.setFocusable(true);
                    return false;
                }
            }
            // This and the following checks are separate ifs, not part of the else-if chain above,
            // so they run whenever that chain did not return.
            if (!TextUtils.isEmpty(editTermsSprcSecondNum.getText().toString()) && !TextUtils.isEmpty(editTermsSprcSecondDiscount.getText().toString())) {
                double disnum_2 = 0;
                if (MyString.isNumeric2(editTermsSprcSecondDiscount.getText().toString())) {
                    disnum_2 = Double.parseDouble(editTermsSprcSecondDiscount.getText().toString());
                }

                if (disnum_2 <= 0 || disnum_2 >= 10) {
                    DefaultToast.shortToast(x.app(), "请输入有效折扣！");
                    editTermsSprcSecondDiscount.setFocusable(true);
                    return false;
                }
            }
            if (!TextUtils.isEmpty(editTermsSprcSecondDiscount.getText().toString()) && !TextUtils.isEmpty(editTermsSprcSecondNum.getText().toString())) {
                if (!TextUtils.isEmpty(editTermsSprcFirstNum.getText().toString()) && !TextUtils.isEmpty(editTermsSprcFirstDiscount.getText().toString())) {
                    long num_1 = 0;
                    long num_2 = 0;
                    double disnum_1 = 0;
                    double disnum_2 = 0;
                    nummeric = MyString.isNumeric(editTermsSprcFirstNum.getText().toString());
                    if (nummeric) {
                        num_1 = Long.valueOf(editTermsSprcFirstNum.getText().toString());
                    }
                    nummeric = MyString.isNumeric(editTermsSprcSecondNum.getText().toString());
                    if (nummeric) {
                        num_2 = Long.valueOf(editTermsSprcSecondNum.getText().toString());
                    }
                    if (MyString.isNumeric2(editTermsSprcFirstDiscount.getText().toString())) {
                        disnum_1 = Double.parseDouble(editTermsSprcFirstDiscount.getText().toString());
                    }
                    if (MyString.isNumeric2(editTermsSprcSecondDiscount.getText().toString())) {
                        disnum_2 = Double.parseDouble(editTermsSprcSecondDiscount.getText().toString());
                    }


                    // For example, tiers (10, 9.5) and (20, 9.0) pass; (20, 9.0) and (10, 9.5)
                    // fail on the count, and (10, 9.0) and (20, 9.5) fail on the discount.
                    if (num_2 <= num_1) {
                        DefaultToast.shortToast(x.app(), "二级数量应大于一级数量！");
                        editTermsSprcSecondNum.setFocusable(true);
                        return false;
                    } else if (disnum_2 >= disnum_1) {
                        DefaultToast.shortToast(x.app(), "二级折扣应小于一级折扣！");
                        editTermsSprcSecondDiscount.setFocusable(true);
                        return false;
                    }
                }
            }
            if (llTermsSprcAddSpecificationTypeFrist.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(editTermsSprcSpecificationTypeFrist.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "规格1不能为空");
                    return false;
                } else if (firstSpecList.size() == 0) {
                    DefaultToast.shortToast(x.app(), "规格1具体规格不能为空");
                    return false;
                }
            }
            if (llTermsSprcAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(editTermsSprcSpecificationTypeSecond.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "规格2不能为空");
                    return false;
                } else if (secondSpecList.size() == 0) {
                    DefaultToast.shortToast(x.app(), "规格2具体规格不能为空");
                    return false;
                }
            }
            // allNum sums stock only over rows that have both price and stock. With no rows it
            // stays 0, so any valid minimum order fails the total-stock check below.
            long allNum = 0;
            if (sellPropertySpecBeanList.size() > 0) {
                int isPrice = 0;
                for (int i = 0; i < sellPropertySpecBeanList.size(); i++) {
                    // isPrice keeps the last mismatch seen. Rows (priced, no stock) then (stock,
                    // no price) end with 1, so the toast asks for the price.
                    if (!TextUtils.isEmpty(sellPropertySpecBeanList.get(i).getPrice()) && !TextUtils.isEmpty(sellPropertySpecBeanList.get(i).getStock())) {
                        long stock = Long.parseLong(sellPropertySpecBeanList.get(i).getStock());
                        allNum = allNum + stock;
                    }
                    if (TextUtils.isEmpty(sellPropertySpecBeanList.get(i).getPrice()) && !TextUtils.isEmpty(sellPropertySpecBeanList.get(i).getStock())) {
                        isPrice = 1;
                    }
                    if (!TextUtils.isEmpty(sellPropertySpecBeanList.get(i).getPrice()) && TextUtils.isEmpty(sellPropertySpecBeanList.get(i).getStock())) {
                        isPrice = 2;
                    }
                }
                if (isPrice == 2) {
                    DefaultToast.shortToast(x.app(), "库存不能为空");
                    return false;
                } else if (isPrice == 1) {
                    DefaultToast.shortToast(x.app(), "价格不能为空");
                    return false;
                }
            }
            // With a minimum order of 10 and complete rows stocked 4 and 5, allNum is 9 and the
            // check fails. Each filled discount count must also not exceed allNum.
            if (allNum < startnum) {
                DefaultToast.shortToast(x.app(), "起订量不可大于总库存！");
                return false;
            } else {
                long promotionNum_1 = 0;
                if (MyString.isNumeric(editTermsSprcFirstNum.getText().toString())) {
                    promotionNum_1 = Long.valueOf(editTermsSprcFirstNum.getText().toString());
                }
                long promotionNum_2 = 0;
                if (MyString.isNumeric(editTermsSprcSecondNum.getText().toString())) {
                    promotionNum_2 = Long.valueOf(editTermsSprcSecondNum.getText().toString());
                }
                if (promotionNum_1 > allNum) {
                    DefaultToast.shortToast(x.app(), "一级满减数量不可大于总库存！");
                    return false;
                } else if (promotionNum_2 > allNum) {
                    DefaultToast.shortToast(x.app(), "二级满减数量不可大于总库存！");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 上传数量图片
     */
    private void upLoadNumPic(File file) {//上传图片
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> paramMap = new HashMap<>();
        // Multipart fields: the file, the product id (empty unless set), the user uuid, type
        // "normal" and an empty waterflag.
        paramMap.put("file", file);
        paramMap.put("productId", newProductId);
        paramMap.put("uuid", User.uuid);
        paramMap.put("type", "normal");
        paramMap.put("waterflag", "");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img",
                paramMap, new Callback.ProgressCallback<String>() {
                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                        // fastjson parses the reply into DefaultResultBean. Code 1 is the only
                        // success case; any other code hides the loader and shows the
                        // upload-failed toast.
                        DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                        if (defaultResultBean.getCode() == 1) {
                            String url = defaultResultBean.getData();
                            // The row is found by the field's value when the reply arrives, not
                            // when the upload started.
                            sellPropertyNumBeanList.get(pic_num_position).setPicture(url);
                            numParameterAdapter.notifyItemChanged(pic_num_position);
                            loading_view.setVisibility(View.GONE);
                        } else {
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network error only hides the loader and shows no toast; the row keeps
                        // the local preview but no stored URL.
                        loading_view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // Cancellation reuses the error path, so the loader is hidden in that case
                        // too.
                        onError(null, false);
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * 上传规格图片
     */
    private void upLoadSprcPic(File file) {//上传图片
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("file", file);
        paramMap.put("productId", newProductId);
        paramMap.put("uuid", User.uuid);
        paramMap.put("type", "normal");
        paramMap.put("waterflag", "");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img",
                paramMap, new Callback.ProgressCallback<String>() {
                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                        DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                        if (defaultResultBean.getCode() == 1) {
                            String url = defaultResultBean.getData();
                            sellPropertySpecBeanList.get(pic_sprc_position).setPicture(url);
                            specParameterAdapter.notifyItemChanged(pic_sprc_position);
                            loading_view.setVisibility(View.GONE);
                        } else {
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        loading_view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        onError(null, false);
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies full-screen width and height to the dialog window again after a configuration
        // change.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 数量参数列表
     */
    private class NumParameterAdapter extends BaseQuickAdapter<SellPropertyBean, BaseViewHolder> {
        public NumParameterAdapter(int layoutResId, List<SellPropertyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SellPropertyBean item) {
            // The watchers below capture this position at bind time; every row-list change is
            // followed by a notify call, which rebinds so the captured positions follow the list.
            int position = helper.getLayoutPosition();//LayoutPosition
            ImageView imageView = helper.getView(R.id.tv_num_pic);
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(item.getPicture()))
                        .error(R.drawable.default_pic_loading)
                        .into(imageView);
                // BaseViewHolder.setGone with true makes the view visible, so the delete icon
                // shows only when the row has a picture.
                helper.setGone(R.id.iv_num_delete, true);
            } else {
                Glide.with(x.app())
                        .load(R.drawable.upload_guige)
                        .into(imageView);
                helper.setGone(R.id.iv_num_delete, false);
            }
            // Registers these ids for the item-child click listener set in setListener.
            helper.addOnClickListener(R.id.tv_num_pic);
            helper.addOnClickListener(R.id.iv_num_delete);

            TextView textView = helper.getView(R.id.tv_num_name);//规格名字
            EditText editText = helper.getView(R.id.tv_num_stock);//库存
            EditText editTextCode = helper.getView(R.id.tv_num_good_code);//商品编码
            //规格名字
            if (!TextUtils.isEmpty(item.getSpecificationNameOne()) && !TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                textView.setText(item.getSpecificationNameOne() + "/" + item.getSpecificationNameTwo());
            } else if (!TextUtils.isEmpty(item.getSpecificationNameOne()) && TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                textView.setText(item.getSpecificationNameOne());
            } else if (TextUtils.isEmpty(item.getSpecificationNameOne()) && !TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                textView.setText(item.getSpecificationNameTwo());
            }

            //库存
            if (editText.getTag() instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            editText.setText(item.getStock());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Writes every edit into the list the adapter draws from; setPriceBean and the
                    // validators read the stock from there.
                    sellPropertyNumBeanList.get(position).setStock(editable.toString());
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);

            //商品编码
            if (editTextCode.getTag() instanceof TextWatcher) {
                editTextCode.removeTextChangedListener((TextWatcher) editTextCode.getTag());
            }
            editTextCode.setText(item.getSkuCode());
            TextWatcher textWatcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    sellPropertyNumBeanList.get(position).setSkuCode(editable.toString());
                }
            };
            editTextCode.addTextChangedListener(textWatcher2);
            editTextCode.setTag(textWatcher2);

        }
    }

    /**
     * 规格参数列表
     */
    private class SpecParameterAdapter extends BaseQuickAdapter<SellPropertyBean, BaseViewHolder> {

        public SpecParameterAdapter(int layoutResId, List<SellPropertyBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one spec row the same way as NumParameterAdapter, with an extra price edit that is
         * also backed by a tagged watcher.
         */
        @Override
        protected void convert(BaseViewHolder helper, SellPropertyBean item) {
            int position = helper.getLayoutPosition();//LayoutPosition
            ImageView imageView = helper.getView(R.id.tv_spec_pic);
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(item.getPicture()))
                        .error(R.drawable.default_pic_loading)
                        .into(imageView);
                helper.setGone(R.id.iv_spec_delete, true);
            } else {
                Glide.with(x.app())
                        .load(R.drawable.upload_guige)
                        .into(imageView);
                helper.setGone(R.id.iv_spec_delete, false);
            }
            helper.addOnClickListener(R.id.tv_spec_pic);
            helper.addOnClickListener(R.id.iv_spec_delete);

            TextView textView = helper.getView(R.id.tv_spec_name);//规格名字
            EditText editText = helper.getView(R.id.tv_spec_price);//价格
            EditText editText1 = helper.getView(R.id.tv_spec_stock);//库存
            EditText editTextCode = helper.getView(R.id.tv_spec_good_code);//商品编码
            // The price filter is set again on each bind, limiting input to two decimal places.
            editText.setFilters(new InputFilter[]{MyString.NumberDecimal(2)});
            //规格名字
            if (!TextUtils.isEmpty(item.getSpecificationNameOne()) && !TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                textView.setText(item.getSpecificationNameOne() + "/" + item.getSpecificationNameTwo());
            } else if (!TextUtils.isEmpty(item.getSpecificationNameOne()) && TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                textView.setText(item.getSpecificationNameOne());
            } else if (TextUtils.isEmpty(item.getSpecificationNameOne()) && !TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                textView.setText(item.getSpecificationNameTwo());
            }

            //价格
            if (editText.getTag() instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            editText.setText(item.getPrice());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    sellPropertySpecBeanList.get(position).setPrice(editable.toString());
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);


            //库存
            if (editText1.getTag() instanceof TextWatcher) {
                editText1.removeTextChangedListener((TextWatcher) editText1.getTag());
            }
            editText1.setText(item.getStock());
            TextWatcher textWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    sellPropertySpecBeanList.get(position).setStock(editable.toString());
                }
            };
            editText1.addTextChangedListener(textWatcher1);
            editText1.setTag(textWatcher1);

            //商品编码
            if (editTextCode.getTag() instanceof TextWatcher) {
                editTextCode.removeTextChangedListener((TextWatcher) editTextCode.getTag());
            }
            editTextCode.setText(item.getSkuCode());
            TextWatcher textWatcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    sellPropertySpecBeanList.get(position).setSkuCode(editable.toString());
                }
            };
            editTextCode.addTextChangedListener(textWatcher2);
            editTextCode.setTag(textWatcher2);
        }

    }

    /**
     * 选项属性选择
     */
    PopSpecAdapter popSpecAdapter;

    /**
     * Shows the preset-name dropdown under a dimension name field, 130 by 160 dp. Picking an item
     * sets the name, shows the given chip area, and adds a first empty chip if that slot has none;
     * the slot is found by matching the passed layout against the four chip areas.
     */
    private void popUpShowSpec(EditText editText, WarpLinearLayout warpLinearLayout, ImageView imageView) {
        View popup = LayoutInflater.from(x.app()).inflate(R.layout.pop_specification_offer_layout, null);
        RecyclerView rvOffer = popup.findViewById(R.id.pop_spec_offer_list);
        rvOffer.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
        popSpecAdapter = new PopSpecAdapter();
        rvOffer.setAdapter(popSpecAdapter);
        // The current name is set before the data so convert can mark the matching preset as the
        // list binds.
        popSpecAdapter.setSelectStr(editText.getText().toString().trim());
        popSpecAdapter.setNewData(firstTypeList);
        popSpecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                editText.setText(firstTypeList.get(position).toString());
                warpLinearLayout.setVisibility(View.VISIBLE);
                if (warpLinearLayout.equals(llTermsNumSpecificationTypeFirstContent) && ListLine_Num_First.size() <= 0) {
                    addSpecView(1, -1);
                }
                if (warpLinearLayout.equals(llTermsNumSpecificationTypeSecondContent) && ListLine_Num_Second.size() <= 0) {
                    addSpecView(2, -1);
                }
                if (warpLinearLayout.equals(llTermsSprcSpecificationTypeFristContent) && ListLine_Spec_First.size() <= 0) {
                    addSpecView(3, -1);
                }
                if (warpLinearLayout.equals(llTermsSprcSpecificationTypeSecondContent) && ListLine_Spec_Second.size() <= 0) {
                    addSpecView(4, -1);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popup,
                DensityUtils.dp2px(x.app(), 130), DensityUtils.dp2px(x.app(), 160));
        // Being focusable and outside-touchable lets a tap outside close the dropdown, and closing
        // always runs the dismiss listener that resets the arrow.
        popupWindow.setFocusable(true);
        //点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The dropdown anchors below the name field with no offset.
        popupWindow.showAsDropDown(editText, 0, 0, Gravity.BOTTOM); //显示在输入框下方
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.arrow_down_yudan);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 添加规格
     */
    private LinkedList<LinearLayout> ListLine_Num_First, ListLine_Num_Second;

    /**
     * For each slot there are three parallel lists of chip containers, chip edits and chip delete
     * icons, and the same index means the same chip. Because the add image is kept last in each
     * chip area, that index is also the chip's child index there.
     */
    private LinkedList<EditText> ListEdit_Num_First, ListEdit_Num_Second;

    private LinkedList<ImageView> ListImage_Num_First, ListImage_Num_Second;

    private LinkedList<LinearLayout> ListLine_Spec_First, ListLine_Spec_Second;

    private LinkedList<EditText> ListEdit_Spec_First, ListEdit_Spec_Second;

    private LinkedList<ImageView> ListImage_Spec_First, ListImage_Spec_Second;

    /**
     * Text of the chip that most recently gained focus, shared by all four slots. An empty value
     * on focus loss means the chip held nothing before, so its text is added as a new value;
     * otherwise the chip is treated as a rename from this text.
     */
    private String firstNumOldStr = "";

    /**
     * At most 20 chips per slot; the add image hides when a slot reaches 20 and shows again after
     * a delete.
     */
    private final int MAX_FIRST_SPC_NUM = 20;
    private final int MAX_SECOND_SPC_NUM = 20;

    private final int MAX_FIRST_SPC_SPEC = 20;
    private final int MAX_SECOND_SPC_SPEC = 20;

    /**
     * Builds one value chip for slot specTag: 1 and 2 are the quantity dimensions, 3 and 4 the
     * spec dimensions. Position -1 gives an empty chip; any other index prefills from that slot's
     * value list. The chip is inserted before the add image and registered in the slot's three
     * lists, and it gets a focus listener that commits text into values and rows and a delete icon
     * that removes both.
     */
    private void addSpecView(int specTag, int position) {
        // On a 1080 px screen this gives 420 px chips and a 360 px edit box.
        int viewWidth = (width / 2) - 120;//编辑框宽度
        //增加编辑框
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                viewWidth, DensityUtil.dip2px(30));
        layoutParam.setMargins(10, 0, 10, 0);
        linearLayout.setLayoutParams(layoutParam);
        linearLayout.setBackgroundResource(R.drawable.button_gray_border2);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText editText = new EditText(getActivity());
        LinearLayout.LayoutParams layoutEditParam = new LinearLayout.LayoutParams(
                viewWidth - 60, DensityUtil.dip2px(40));
        layoutEditParam.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(layoutEditParam);
        editText.setBackground(null);
        editText.setHint("请输入具体规格");
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setTextSize(12);
        editText.setMaxLines(1);
        if (position != -1) {
            if (specTag == 1) {
                editText.setText(firstNumList.get(position).toString());
            } else if (specTag == 2) {
                editText.setText(secondNumList.get(position).toString());
            } else if (specTag == 3) {
                editText.setText(firstSpecList.get(position).toString());
            } else if (specTag == 4) {
                editText.setText(secondSpecList.get(position).toString());
            } else {
                editText.setText("");
            }
        }
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFilters(new InputFilter[]{MyString.onlyByteNummber(40)});

        final ImageView imageView = new ImageView(getActivity());
        final LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(13), DensityUtil.dip2px(13));
        imageViewParam.gravity = Gravity.CENTER_VERTICAL;
        // This changes the same params object the container already holds and before any layout
        // pass, so the container ends up with this 10 dp right margin and no left margin.
        layoutParam.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        imageView.setLayoutParams(imageViewParam);
        imageView.setImageResource(R.drawable.icon_sprc_type_del);

        linearLayout.addView(editText);
        linearLayout.addView(imageView);

        // Removing and re-adding the add image keeps it as the last child, which keeps the chip
        // index equal to the child index.
        if (specTag == 1) {
            llTermsNumSpecificationTypeFirstContent.removeView(imageTermsNumTypeFirstAdd);
            llTermsNumSpecificationTypeFirstContent.addView(linearLayout);
            llTermsNumSpecificationTypeFirstContent.addView(imageTermsNumTypeFirstAdd);
            ListImage_Num_First.add(imageView);
            ListLine_Num_First.add(linearLayout);
            ListEdit_Num_First.add(editText);
            if (ListEdit_Num_First.size() >= MAX_FIRST_SPC_NUM) {
                imageTermsNumTypeFirstAdd.setVisibility(View.GONE);
            }

            // With one chip its delete icon is hidden, so a slot's last chip cannot be removed; a
            // second chip makes the first chip's icon visible again.
            if (1 == ListImage_Num_First.size()) {
                ImageView image_view0 = ListImage_Num_First.get(0);
                image_view0.setVisibility(View.GONE);
            } else {
                ImageView image_view0 = ListImage_Num_First.get(0);
                image_view0.setVisibility(View.VISIBLE);
            }
        }
        if (specTag == 2) {
            llTermsNumSpecificationTypeSecondContent.removeView(imageTermsNumTypeSecondAdd);
            llTermsNumSpecificationTypeSecondContent.addView(linearLayout);
            llTermsNumSpecificationTypeSecondContent.addView(imageTermsNumTypeSecondAdd);
            ListImage_Num_Second.add(imageView);
            ListLine_Num_Second.add(linearLayout);
            ListEdit_Num_Second.add(editText);
            if (ListEdit_Num_Second.size() >= MAX_SECOND_SPC_NUM) {
                imageTermsNumTypeSecondAdd.setVisibility(View.GONE);
            }

            if (1 == ListImage_Num_Second.size()) {
                ImageView image_view0 = ListImage_Num_Second.get(0);
                image_view0.setVisibility(View.GONE);
            } else {
                ImageView image_view0 = ListImage_Num_Second.get(0);
                image_view0.setVisibility(View.VISIBLE);
            }

        }

        if (specTag == 3) {
            llTermsSprcSpecificationTypeFristContent.removeView(imageTermsSprcTypeFirstAdd);
            llTermsSprcSpecificationTypeFristContent.addView(linearLayout);
            llTermsSprcSpecificationTypeFristContent.addView(imageTermsSprcTypeFirstAdd);
            ListImage_Spec_First.add(imageView);
            ListLine_Spec_First.add(linearLayout);
            ListEdit_Spec_First.add(editText);
            if (ListEdit_Spec_First.size() >= MAX_FIRST_SPC_SPEC) {
                imageTermsSprcTypeFirstAdd.setVisibility(View.GONE);
            }

            if (1 == ListImage_Spec_First.size()) {
                ImageView image_view0 = ListImage_Spec_First.get(0);
                image_view0.setVisibility(View.GONE);
            } else {
                ImageView image_view0 = ListImage_Spec_First.get(0);
                image_view0.setVisibility(View.VISIBLE);
            }
        }

        if (specTag == 4) {
            llTermsSprcSpecificationTypeSecondContent.removeView(imageTermsSprcTypeSecondAdd);
            llTermsSprcSpecificationTypeSecondContent.addView(linearLayout);
            llTermsSprcSpecificationTypeSecondContent.addView(imageTermsSprcTypeSecondAdd);
            ListImage_Spec_Second.add(imageView);
            ListLine_Spec_Second.add(linearLayout);
            ListEdit_Spec_Second.add(editText);
            if (ListEdit_Spec_Second.size() >= MAX_SECOND_SPC_SPEC) {
                imageTermsSprcTypeSecondAdd.setVisibility(View.GONE);
            }

            if (1 == ListImage_Spec_Second.size()) {
                ImageView image_view0 = ListImage_Spec_Second.get(0);
                image_view0.setVisibility(View.GONE);
            } else {
                ImageView image_view0 = ListImage_Spec_Second.get(0);
                image_view0.setVisibility(View.VISIBLE);
            }
        }

        // On focus gain the chip's text is remembered. On focus loss with non-empty text, the text
        // is checked against the slot's other chips: a duplicate is reverted to the remembered
        // text, a chip that was empty adds a new value, and a chip that had text renames its value
        // and the matching rows.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    firstNumOldStr = editText.getText().toString();
                } else {
                    if (!b && !TextUtils.isEmpty(editText.getText().toString())) {
                        if (specTag == 1) {
                            if (llTermsNumSpecificationTypeList.getVisibility() != View.VISIBLE) {
                                llTermsNumSpecificationTypeList.setVisibility(View.VISIBLE);
                            }
                            // New value with the other dimension holding values: rows are rebuilt
                            // as every first value paired with every second value. First [red,
                            // blue] and second [S] plus a new M give red/S, red/M, blue/S, blue/M.
                            if (TextUtils.isEmpty(firstNumOldStr)) {
                                for (int i = 0; i < ListEdit_Num_First.size(); i++) {
                                    if (ListEdit_Num_First.get(i).getText().toString().equals(editText.getText().toString())) {
                                        if (ListEdit_Num_First.get(i) != view) {
                                            DefaultToast.shortToast(x.app(), "此规格已存在！");
                                            editText.setText(firstNumOldStr);
                                            return;
                                        } else {
                                            firstNumList.add(editText.getText().toString());
                                            firstNumOldStr = editText.getText().toString();
                                        }
                                    }
                                }
                                if (secondNumList.size() > 0) {
                                    List<SellPropertyBean> tempSellPropertyBeanList = new ArrayList<>();
                                    tempSellPropertyBeanList.addAll(sellPropertyNumBeanList);
                                    sellPropertyNumBeanList.clear();
                                    for (int k = 0; k < firstNumList.size(); k++) {
                                        for (int l = 0; l < secondNumList.size(); l++) {
                                            SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                            sellPropertyBean.setSpecificationNameOne(firstNumList.get(k));
                                            sellPropertyBean.setSpecificationNameTwo(secondNumList.get(l));
                                            sellPropertyNumBeanList.add(sellPropertyBean);
                                        }
                                    }

                                    // Stock and SKU code from old rows are copied onto new rows
                                    // with the same name pair, so red/S keeps its stock when M is
                                    // added.
                                    for (int m = 0; m < tempSellPropertyBeanList.size(); m++) {
                                        if (!TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getStock()) || !TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getSkuCode())) {
                                            for (int n = 0; n < sellPropertyNumBeanList.size(); n++) {
                                                if (sellPropertyNumBeanList.get(n).getSpecificationNameOne().equals(tempSellPropertyBeanList.get(m).getSpecificationNameOne()) && sellPropertyNumBeanList.get(n).getSpecificationNameTwo().equals(tempSellPropertyBeanList.get(m).getSpecificationNameTwo())) {
                                                    sellPropertyNumBeanList.get(n).setStock(tempSellPropertyBeanList.get(m).getStock());
                                                    sellPropertyNumBeanList.get(n).setSkuCode(tempSellPropertyBeanList.get(m).getSkuCode());
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // With no second-dimension values, the new value becomes one
                                    // row of its own.
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setPropertyValues(editText.getText().toString());
                                    sellPropertyBean.setSpecificationNameOne(editText.getText().toString());
                                    sellPropertyNumBeanList.add(sellPropertyBean);
                                }
                            } else {
                                // Rename: the value at the chip's index is replaced, and every row
                                // whose first name equals the old text takes the new name, keeping
                                // its stock, code and picture.
                                for (int i = 0; i < ListEdit_Num_First.size(); i++) {
                                    if (ListEdit_Num_First.get(i).getText().toString().equals(editText.getText().toString())) {
                                        if (ListEdit_Num_First.get(i) != view) {
                                            DefaultToast.shortToast(x.app(), "此规格已存在！");
                                            editText.setText(firstNumOldStr);
                                            return;
                                        } else {
                                            firstNumList.set(i, editText.getText().toString());

                                            for (int l = 0; l < sellPropertyNumBeanList.size(); l++) {
                                                if (firstNumOldStr.equals(sellPropertyNumBeanList.get(l).getSpecificationNameOne())) {
                                                    sellPropertyNumBeanList.get(l).setSpecificationNameOne(editText.getText().toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            numParameterAdapter.notifyDataSetChanged();
                        }
                        // Slot 2 mirrors slot 1 with the lists swapped. A second value added while
                        // the first dimension is empty gives a row carrying only the second name.
                        if (specTag == 2) {
                            if (TextUtils.isEmpty(firstNumOldStr)) {
                                for (int i = 0; i < ListEdit_Num_Second.size(); i++) {
                                    if (ListEdit_Num_Second.get(i).getText().toString().equals(editText.getText().toString())) {
                                        if (ListEdit_Num_Second.get(i) != view) {
                                            DefaultToast.shortToast(x.app(), "此规格已存在！");
                                            editText.setText(firstNumOldStr);
                                            return;
                                        } else {
                                            secondNumList.add(editText.getText().toString());
                                            firstNumOldStr = editText.getText().toString();
                                        }
                                    }
                                }
                                if (firstNumList.size() > 0) {
                                    List<SellPropertyBean> tempSellPropertyBeanList = new ArrayList<>();
                                    tempSellPropertyBeanList.addAll(sellPropertyNumBeanList);
                                    sellPropertyNumBeanList.clear();
                                    for (int k = 0; k < firstNumList.size(); k++) {
                                        for (int l = 0; l < secondNumList.size(); l++) {
                                            SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                            sellPropertyBean.setSpecificationNameOne(firstNumList.get(k));
                                            sellPropertyBean.setSpecificationNameTwo(secondNumList.get(l));
                                            sellPropertyNumBeanList.add(sellPropertyBean);
                                        }
                                    }

                                    for (int m = 0; m < tempSellPropertyBeanList.size(); m++) {
                                        if (!TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getStock()) || !TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getSkuCode())) {
                                            for (int n = 0; n < sellPropertyNumBeanList.size(); n++) {
                                                if (sellPropertyNumBeanList.get(n).getSpecificationNameOne().equals(tempSellPropertyBeanList.get(m).getSpecificationNameOne()) && sellPropertyNumBeanList.get(n).getSpecificationNameTwo().equals(tempSellPropertyBeanList.get(m).getSpecificationNameTwo())) {
                                                    sellPropertyNumBeanList.get(n).setStock(tempSellPropertyBeanList.get(m).getStock());
                                                    sellPropertyNumBeanList.get(n).setSkuCode(tempSellPropertyBeanList.get(m).getSkuCode());
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameTwo(editText.getText().toString());
                                    sellPropertyNumBeanList.add(sellPropertyBean);
                                }

                            } else {
                                for (int i = 0; i < ListEdit_Num_Second.size(); i++) {
                                    if (ListEdit_Num_Second.get(i).getText().toString().equals(editText.getText().toString())) {
                                        if (ListEdit_Num_Second.get(i) != view) {
                                            DefaultToast.shortToast(x.app(), "此规格已存在！");
                                            editText.setText(firstNumOldStr);
                                            return;
                                        } else {
                                            secondNumList.set(i, editText.getText().toString());

                                            for (int l = 0; l < sellPropertyNumBeanList.size(); l++) {
                                                if (firstNumOldStr.equals(sellPropertyNumBeanList.get(l).getSpecificationNameTwo())) {
                                                    sellPropertyNumBeanList.get(l).setSpecificationNameTwo(editText.getText().toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            numParameterAdapter.notifyDataSetChanged();
                        }
                        // Slot 3 mirrors slot 1 on the spec rows and also reveals the spec row
                        // list; the carry-over also keeps each row's price.
                        if (specTag == 3) {
                            if (llTermsSprcSpecificationTypeList.getVisibility() != View.VISIBLE) {
                                llTermsSprcSpecificationTypeList.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(firstNumOldStr)) {
                                for (int i = 0; i < ListEdit_Spec_First.size(); i++) {
                                    if (ListEdit_Spec_First.get(i).getText().toString().equals(editText.getText().toString())) {
                                        if (ListEdit_Spec_First.get(i) != view) {
                                            DefaultToast.shortToast(x.app(), "此规格已存在！");
                                            editText.setText(firstNumOldStr);
                                            return;
                                        } else {
                                            firstSpecList.add(editText.getText().toString());
                                            firstNumOldStr = editText.getText().toString();
                                        }
                                    }
                                }
                                if (secondSpecList.size() > 0) {
                                    List<SellPropertyBean> tempSellPropertyBeanList = new ArrayList<>();
                                    tempSellPropertyBeanList.addAll(sellPropertySpecBeanList);
                                    sellPropertySpecBeanList.clear();
                                    for (int k = 0; k < firstSpecList.size(); k++) {
                                        for (int l = 0; l < secondSpecList.size(); l++) {
                                            SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                            sellPropertyBean.setSpecificationNameOne(firstSpecList.get(k));
                                            sellPropertyBean.setSpecificationNameTwo(secondSpecList.get(l));
                                            sellPropertySpecBeanList.add(sellPropertyBean);
                                        }
                                    }

                                    for (int m = 0; m < tempSellPropertyBeanList.size(); m++) {
                                        if (!TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getStock()) || !TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getPrice()) || !TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getSkuCode())) {
                                            for (int n = 0; n < sellPropertySpecBeanList.size(); n++) {
                                                if (sellPropertySpecBeanList.get(n).getSpecificationNameOne().equals(tempSellPropertyBeanList.get(m).getSpecificationNameOne()) && sellPropertySpecBeanList.get(n).getSpecificationNameTwo().equals(tempSellPropertyBeanList.get(m).getSpecificationNameTwo())) {
                                                    sellPropertySpecBeanList.get(n).setStock(tempSellPropertyBeanList.get(m).getStock());
                                                    sellPropertySpecBeanList.get(n).setSkuCode(tempSellPropertyBeanList.get(m).getSkuCode());
                                                    sellPropertySpecBeanList.get(n).setPrice(tempSellPropertyBeanList.get(m).getPrice());
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();//规格1
                                    sellPropertyBean.setSpecificationNameOne(editText.getText().toString());
                                    sellPropertySpecBeanList.add(sellPropertyBean);
                                }
                            } else {
                                for (int i = 0; i < ListEdit_Spec_First.size(); i++) {
                                    if (ListEdit_Spec_First.get(i).getText().toString().equals(editText.getText().toString())) {
                                        if (ListEdit_Spec_First.get(i) != view) {
                                            DefaultToast.shortToast(x.app(), "此规格已存在！");
                                            editText.setText(firstNumOldStr);
                                            return;
                                        } else {
                                            firstSpecList.set(i, editText.getText().toString());

                                            for (int l = 0; l < sellPropertySpecBeanList.size(); l++) {
                                                if (firstNumOldStr.equals(sellPropertySpecBeanList.get(l).getSpecificationNameOne())) {
                                                    sellPropertySpecBeanList.get(l).setSpecificationNameOne(editText.getText().toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            specParameterAdapter.notifyDataSetChanged();
                        }
                        // Slot 4 mirrors slot 2 on the spec rows, carrying price, stock and code
                        // across the rebuild.
                        if (specTag == 4) {
                            if (TextUtils.isEmpty(firstNumOldStr)) {
                                for (int i = 0; i < ListEdit_Spec_Second.size(); i++) {
                                    if (ListEdit_Spec_Second.get(i).getText().toString().equals(editText.getText().toString())) {
                                        if (ListEdit_Spec_Second.get(i) != view) {
                                            DefaultToast.shortToast(x.app(), "此规格已存在！");
                                            editText.setText(firstNumOldStr);
                                            return;
                                        } else {
                                            secondSpecList.add(editText.getText().toString());
                                            firstNumOldStr = editText.getText().toString();
                                        }
                                    }
                                }
                                if (firstSpecList.size() > 0) {
                                    List<SellPropertyBean> tempSellPropertyBeanList = new ArrayList<>();
                                    tempSellPropertyBeanList.addAll(sellPropertySpecBeanList);
                                    sellPropertySpecBeanList.clear();
                                    for (int k = 0; k < firstSpecList.size(); k++) {
                                        for (int l = 0; l < secondSpecList.size(); l++) {
                                            SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                            sellPropertyBean.setSpecificationNameOne(firstSpecList.get(k));
                                            sellPropertyBean.setSpecificationNameTwo(secondSpecList.get(l));
                                            sellPropertySpecBeanList.add(sellPropertyBean);
                                        }
                                    }

                                    for (int m = 0; m < tempSellPropertyBeanList.size(); m++) {
                                        if (!TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getStock()) || !TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getPrice()) || !TextUtils.isEmpty(tempSellPropertyBeanList.get(m).getSkuCode())) {
                                            for (int n = 0; n < sellPropertySpecBeanList.size(); n++) {
                                                if (sellPropertySpecBeanList.get(n).getSpecificationNameOne().equals(tempSellPropertyBeanList.get(m).getSpecificationNameOne()) && sellPropertySpecBeanList.get(n).getSpecificationNameTwo().equals(tempSellPropertyBeanList.get(m).getSpecificationNameTwo())) {
                                                    sellPropertySpecBeanList.get(n).setStock(tempSellPropertyBeanList.get(m).getStock());
                                                    sellPropertySpecBeanList.get(n).setSkuCode(tempSellPropertyBeanList.get(m).getSkuCode());
                                                    sellPropertySpecBeanList.get(n).setPrice(tempSellPropertyBeanList.get(m).getPrice());
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();//规格2
                                    sellPropertyBean.setSpecificationNameTwo(editText.getText().toString());
                                    sellPropertySpecBeanList.add(sellPropertyBean);
                                }
                            } else {
                                for (int i = 0; i < ListEdit_Spec_Second.size(); i++) {
                                    if (ListEdit_Spec_Second.get(i).getText().toString().equals(editText.getText().toString())) {
                                        if (ListEdit_Spec_Second.get(i) != view) {
                                            DefaultToast.shortToast(x.app(), "此规格已存在！");
                                            editText.setText(firstNumOldStr);
                                            return;
                                        } else {
                                            secondSpecList.set(i, editText.getText().toString());

                                            for (int l = 0; l < sellPropertySpecBeanList.size(); l++) {
                                                if (firstNumOldStr.equals(sellPropertySpecBeanList.get(l).getSpecificationNameTwo())) {
                                                    sellPropertySpecBeanList.get(l).setSpecificationNameTwo(editText.getText().toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            specParameterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // The delete icon finds its chip by identity in the slot's icon list. If that chip's index
        // has a committed value, every row using that value in this dimension position is removed
        // along with the value; then the chip leaves all three lists and the layout at the same
        // index.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (specTag == 1) {
                    int item = -1;
                    for (int i = 0; i < ListImage_Num_First.size(); i++) {
                        if (ListImage_Num_First.get(i) == v) {
                            item = i;
                            break;
                        }
                    }

                    if (item >= 0) {
                        if (item < firstNumList.size()) {
                            // Removal goes through the Iterator because removing from the list
                            // inside a for-each loop would throw ConcurrentModificationException.
                            for (Iterator<SellPropertyBean> iterator = sellPropertyNumBeanList.iterator(); iterator.hasNext(); ) {
                                SellPropertyBean sellPropertyBean = iterator.next();
                                if (sellPropertyBean.getSpecificationNameOne().equals(firstNumList.get(item))) {
                                    iterator.remove();
                                }
                            }
                            firstNumList.remove(item);
                        }

                        ListImage_Num_First.remove(item);
                        ListLine_Num_First.remove(item);
                        ListEdit_Num_First.remove(item);
                        // removeViewAt uses the list index as the child index, which holds because
                        // the add image is always the last child.
                        llTermsNumSpecificationTypeFirstContent.removeViewAt(item);
                        if (ListImage_Num_First.size() < MAX_FIRST_SPC_NUM) {
                            imageTermsNumTypeFirstAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    // With one chip left its delete icon is hidden again, keeping the last chip in
                    // place.
                    if (1 == ListImage_Num_First.size()) {
                        ImageView image_view0 = ListImage_Num_First.get(0);
                        image_view0.setVisibility(View.GONE);
                    }
                    numParameterAdapter.notifyDataSetChanged();
                }

                if (specTag == 2) {

                    int item = -1;

                    for (int i = 0; i < ListImage_Num_Second.size(); i++) {
                        if (ListImage_Num_Second.get(i) == v) {
                            item = i;
                            break;
                        }
                    }

                    if (item >= 0) {
                        if (item < secondNumList.size()) {
                            for (Iterator<SellPropertyBean> iterator = sellPropertyNumBeanList.iterator(); iterator.hasNext(); ) {
                                SellPropertyBean sellPropertyBean = iterator.next();
                                if (sellPropertyBean.getSpecificationNameTwo().equals(secondNumList.get(item))) {
                                    iterator.remove();
                                }
                            }
                            secondNumList.remove(item);
                        }

                        ListImage_Num_Second.remove(item);
                        ListLine_Num_Second.remove(item);
                        ListEdit_Num_Second.remove(item);
                        llTermsNumSpecificationTypeSecondContent.removeViewAt(item);
                        if (ListImage_Num_Second.size() < MAX_SECOND_SPC_NUM) {
                            imageTermsNumTypeSecondAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    if (1 == ListImage_Num_Second.size()) {
                        ImageView image_view0 = ListImage_Num_Second.get(0);
                        image_view0.setVisibility(View.GONE);
                    }
                    numParameterAdapter.notifyDataSetChanged();

                }

                if (specTag == 3) {
                    int item = -1;

                    for (int i = 0; i < ListImage_Spec_First.size(); i++) {
                        if (ListImage_Spec_First.get(i) == v) {
                            item = i;
                            break;
                        }
                    }

                    if (item >= 0) {
                        if (item < firstSpecList.size()) {
                            for (Iterator<SellPropertyBean> iterator = sellPropertySpecBeanList.iterator(); iterator.hasNext(); ) {
                                SellPropertyBean sellPropertyBean = iterator.next();
                                if (sellPropertyBean.getSpecificationNameOne().equals(firstSpecList.get(item))) {
                                    iterator.remove();
                                }
                            }
                            firstSpecList.remove(item);
                        }

                        ListImage_Spec_First.remove(item);
                        ListLine_Spec_First.remove(item);
                        ListEdit_Spec_First.remove(item);
                        llTermsSprcSpecificationTypeFristContent.removeViewAt(item);
                        if (ListImage_Spec_First.size() < MAX_FIRST_SPC_SPEC) {
                            imageTermsSprcTypeFirstAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    if (1 == ListImage_Spec_First.size()) {
                        ImageView image_view0 = ListImage_Spec_First.get(0);
                        image_view0.setVisibility(View.GONE);
                    }
                    specParameterAdapter.notifyDataSetChanged();
                }

                if (specTag == 4) {
                    int item = -1;
                    for (int i = 0; i < ListImage_Spec_Second.size(); i++) {
                        if (ListImage_Spec_Second.get(i) == v) {
                            item = i;
                            break;
                        }
                    }

                    if (item >= 0) {
                        if (item < secondSpecList.size()) {
                            for (Iterator<SellPropertyBean> iterator = sellPropertySpecBeanList.iterator(); iterator.hasNext(); ) {
                                SellPropertyBean sellPropertyBean = iterator.next();
                                if (sellPropertyBean.getSpecificationNameTwo().equals(secondSpecList.get(item))) {
                                    iterator.remove();
                                }
                            }
                            secondSpecList.remove(item);
                        }
                        ListImage_Spec_Second.remove(item);
                        ListLine_Spec_Second.remove(item);
                        ListEdit_Spec_Second.remove(item);
                        llTermsSprcSpecificationTypeSecondContent.removeViewAt(item);
                        if (ListImage_Spec_Second.size() < MAX_SECOND_SPC_SPEC) {
                            imageTermsSprcTypeSecondAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    if (1 == ListImage_Spec_Second.size()) {
                        ImageView image_view0 = ListImage_Spec_Second.get(0);
                        image_view0.setVisibility(View.GONE);
                    }
                    specParameterAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Binds the preset-name list of the dropdown and shows the check image on the item equal to
     * the name currently in the field.
     */
    public class PopSpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String str;

        public PopSpecAdapter() {
            super(R.layout.pop_item_specification_offer);
        }

        /**
         * Must be called before data is set, since convert compares each item with this value.
         */
        private void setSelectStr(String selectStr) {
            this.str = selectStr;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (item == null) return;
            if (str.equals(item)) {
                helper.setVisible(R.id.image_item_spec, true);
            }
            helper.setText(R.id.tv_item_spec_name, item);
        }
    }


    /**
     * Returns the items of list1 that do not occur in list2, keeping list1's order and repeats;
     * [a, b, c, b] minus [b] gives [a, c]. list2 is loaded into a HashMap first, so each lookup is
     * constant time.
     */
    public static List<String> subList1(List<String> list1, List<String> list2) {
        Map<String, String> map = new HashMap<String, String>();
        for (String t : list2) {
            map.put(t, t);
        }
        List<String> list = new LinkedList<String>();
        for (String t : list1) {
            if (!map.containsKey(t)) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * Must be called before initView runs, since initView reads it to choose the starting tab.
     */
    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    /**
     * Must be called before a picture is picked, since each upload sends this value as productId.
     */
    public void setNewProductId(String productId) {
        newProductId = productId;
    }
}
