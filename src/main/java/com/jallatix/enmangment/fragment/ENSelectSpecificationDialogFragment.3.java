package com.jallatix.enmangment.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.enmangment.UploadEnProActivity;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.xutils.x;

/**
 * 选择报价方式
 */

public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {
    private String priceType;//0可洽谈，1按数量报价，5按规格报价
    private ImageButton btnBack;
    private TextView titleTv;
    private LinearLayout topLayout, loading_view;
    private TextView submitPriceBtn;
    private TextView priceType0, priceType1, priceType5, newUploadPriceType5,newUploadPriceType5AddBtn;
    private LinearLayout priceType0Layout, priceType1Layout;
    private RelativeLayout priceType5Layout;
    private LinearLayout newUploadPriceType5Layout;
    private EditText price00Edit, price03Edit, price10Edit, price13Edit, price20Edit, price23Edit, edSkuCode;
    private EditText ed_minprice, ed_maxprice;
    private TextView price00Tv, price10Tv, price20Tv, tv_metric, tv_type_0_metric;
    private RecyclerView recyNewUploadPriceType5;
    private PriceBean priceBean;
    private String selectString;
    private SpecificationsOneAdapter specificationsOneAdapter;
    private LinearLayout llSkuCodeLayout;
    private String pId;
    private RecyclerView recySprcList;
    private LinearLayout llSpecTablayout;
    private TabLayout tlSpecHome;
    View headView;
    Handler mHandler;
    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<SellPropertyBean> mSpecDatas;

    private LinearLayout llAddSpecificationTypeFrist;
    private EditText editSpecificationTypeFrist;
    private ImageView imgAddSpecificationTypeFrist, imgDelSpecificationTypeFrist, imgSortSpecFrist;
    private WarpLinearLayout llSpecificationTypeFristContent;
    private TextView tvAddSpecificationTypeSecond;
    private LinearLayout llAddSpecificationTypeSecond;
    private EditText editSpecificationTypeSecond;
    private ImageView imgAddSpecificationTypeSecond, imgDelSpecificationTypeSecond, imgSortSpecSecond;
    private WarpLinearLayout llSpecificationTypeSecondContent;
    private TextView tvSpecBatchSettiing;
    private CheckBox checkSpecAddPic;
    private RelativeLayout rlSpecTablayout;
    private TabLayout tabSpec;
    private NestedScrollView nestedScrollView;
    private View view_manage_layout;
    private List<String> firstTypeList = new ArrayList<>();

    private int width;
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList1;

    private LinkedList<LinearLayout> ListLine_First, ListLine_Second;          //新建一个 存储view 的容器
    private LinkedList<EditText> ListEdit_First, ListEdit_Second;
    private LinkedList<ImageView> ListImage_First, ListPic_First, ListImage_Second;
    private String dimensionHavePicture;

    private String startPrice, endPrice;   //规格报价的价格

    /**
     * Runs before initView, so the handler exists before the message 601 that setData can send.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        width = ScreenUtils.getScreenWidth(getActivity());

        setHandler();

        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Clearing focus when the soft keyboard closes keeps an edit box from holding
                // focus once the keyboard is gone.
                mRootView.clearFocus();
            }
        });
    }

    @Override
    protected void initData() {
        // The order of these names is the order in which the dimension names appear in the list.
        firstTypeList.add("color");
        firstTypeList.add("size");
        firstTypeList.add("specifications");
        firstTypeList.add("style");
        firstTypeList.add("capacity");
        firstTypeList.add("weight");
        firstTypeList.add("item number");
        firstTypeList.add("material");
        firstTypeList.add("attribute");
        firstTypeList.add("combination");

        ListLine_First = new LinkedList<>();
        ListEdit_First = new LinkedList<>();
        ListImage_First = new LinkedList<>();
        ListPic_First = new LinkedList<>();

        ListLine_Second = new LinkedList<>();
        ListEdit_Second = new LinkedList<>();
        ListImage_Second = new LinkedList<>();

        // The dialog must be hosted by UploadEnProActivity, or this cast throws. setData reads
        // priceBean, so initData has to run first.
        priceBean = ((UploadEnProActivity) getActivity()).getPriceBean();
    }

    private void setData() {
        tv_metric.setText("单价(元/" + priceBean.getMetric() + ")");
        tv_type_0_metric.setText("元/" + priceBean.getMetric());
        price00Edit.setText(priceBean.getPrice00());
        price03Edit.setText(priceBean.getPrice03());
        price10Edit.setText(priceBean.getPrice10());
        price13Edit.setText(priceBean.getPrice13());
        price20Edit.setText(priceBean.getPrice20());
        price23Edit.setText(priceBean.getPrice23());
        edSkuCode.setText(priceBean.getSkuCode());

        price00Tv.setText(priceBean.getMetric() + "以上");
        price10Tv.setText(priceBean.getMetric() + "以上");
        price20Tv.setText(priceBean.getMetric() + "以上");

        if (!TextUtils.isEmpty(startPrice)) {
            ed_minprice.setText(startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            ed_maxprice.setText(endPrice);
        }

        // With price1 "1", the dimension list and rows are kept as they are, and the SKU code
        // field shows only when the bean has no dimensions. Any other value reloads the dimensions
        // from priceBean and empties the rows, so they are refilled below.
        if ("1".equals(priceBean.getPrice1())) {
            if (priceBean.getPropertyDimensionBeanList().size() == 0) {
                llSkuCodeLayout.setVisibility(View.VISIBLE);
            } else {
                llSkuCodeLayout.setVisibility(View.GONE);
            }
        } else {
            propertySpecDimensionBeanList.clear();
            propertySpecDimensionBeanList.addAll(priceBean.getPropertyDimensionBeanList());
            mSpecDatas.clear();
        }
        // With no dimensions, a placeholder dimension named "item number" is put at index 0. Later
        // code can then read index 0 without a size check.
        if (propertySpecDimensionBeanList.size() == 0) {        //编辑没有规格值
            editSpecificationTypeFrist.setText("item number");
            checkSpecAddPic.setVisibility(View.GONE);
            PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
            propertyDimensionBean.setName("item number");
            propertySpecDimensionBeanList.add(0, propertyDimensionBean);
            isNoData = true;
            addSpecView(3, -1);
        } else if (1 == propertySpecDimensionBeanList.size()) {        //编辑单规格
            editSpecificationTypeFrist.setText(propertySpecDimensionBeanList.get(0).getName());
            valuesBeanList.clear();
            valuesBeanList.addAll(propertySpecDimensionBeanList.get(0).getValues());
            checkSpecAddPic.setVisibility(View.GONE);
            mSpecDatas.addAll(priceBean.getSellPropertyBeanList());
        } else if (2 == propertySpecDimensionBeanList.size()) {        //编辑多规格
            llAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
            llSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
            tvAddSpecificationTypeSecond.setVisibility(View.GONE);
            checkSpecAddPic.setVisibility(View.VISIBLE);
            // Only the exact string "true" checks the box; null or any other value leaves it
            // unchecked.
            if ("true".equals(dimensionHavePicture)) {
                checkSpecAddPic.setChecked(true);
            } else {
                checkSpecAddPic.setChecked(false);
            }
            editSpecificationTypeFrist.setText(propertySpecDimensionBeanList.get(0).getName());
            editSpecificationTypeSecond.setText(propertySpecDimensionBeanList.get(1).getName());
            valuesBeanList.clear();
            valuesBeanList.addAll(propertySpecDimensionBeanList.get(0).getValues());
            valuesBeanList1.clear();
            valuesBeanList1.addAll(propertySpecDimensionBeanList.get(1).getValues());

            mSpecDatas.addAll(priceBean.getSellPropertyBeanList());
        }

        /**条目*/
        if (!TextUtils.isEmpty(pId)) {
            // There is always at least one row. With pId set, the placeholder is named "规格值" with
            // id -1, and the list is handed to the handler through message 601 instead of the
            // adapter.
            if (mSpecDatas.size() == 0) {
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setSpecificationNameOne("规格值");
                sellPropertyBean.setSpecificationNameOneId(-1);
                sellPropertyBean.setStartUse(true);
                mSpecDatas.add(sellPropertyBean);
            }
            mHandler.sendEmptyMessage(601);
        } else {
            if (mSpecDatas.size() == 0) {
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setStartUse(true);
                mSpecDatas.add(sellPropertyBean);
            }
            // With one row or fewer, the close buttons and the manage bar are hidden, so the last
            // row can never be removed.
            if (1 >= mSpecDatas.size()) {
                specificationsOneAdapter.updateCloseButtonVisibility(false);
                view_manage_layout.setVisibility(View.GONE);
            } else {
                specificationsOneAdapter.updateCloseButtonVisibility(true);
                view_manage_layout.setVisibility(View.VISIBLE);
            }
            specificationsOneAdapter.setNewData(mSpecDatas);
        }
    }

    @Override
    protected void initView() {
        // The keyboard stays closed when the dialog opens, and the window pans instead of resizing
        // when it does show.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loading_view = (LinearLayout) mRootView.findViewById(R.id.loading_view);
        llSkuCodeLayout = mRootView.findViewById(R.id.ll_select_type_2_skucode_layout);
        edSkuCode = mRootView.findViewById(R.id.ed_type_2_skucode);
        price00Tv = mRootView.findViewById(R.id.select_price_type_2_price_0_count_tv);
        price10Tv = mRootView.findViewById(R.id.select_price_type_2_price_1_count_tv);
        price20Tv = mRootView.findViewById(R.id.select_price_type_2_price_2_count_tv);

        price00Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_count);
        price03Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_price);
        price10Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_1_edit_count);
        price13Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_1_edit_price);
        price20Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_2_edit_count);
        price23Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_2_edit_price);

        priceType1 = (TextView) mRootView.findViewById(R.id.select_price_type_1);
        priceType5 = (TextView) mRootView.findViewById(R.id.select_price_type_3);
        newUploadPriceType5 = (TextView) mRootView.findViewById(R.id.select_new_upload_price_type_3);
        priceType0 = (TextView) mRootView.findViewById(R.id.select_price_type_0);

        priceType1Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_1_layout);
        priceType5Layout = (RelativeLayout) mRootView.findViewById(R.id.select_price_type_3_layout);
        priceType0Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_0_layout);
        newUploadPriceType5Layout = (LinearLayout) mRootView.findViewById(R.id.select_new_upload_price_type_3_layout);
        tv_metric = mRootView.findViewById(R.id.tv_metric);
        tv_type_0_metric = mRootView.findViewById(R.id.tv_type_0_metric);

        ed_minprice = mRootView.findViewById(R.id.ed_minprice);
        ed_maxprice = mRootView.findViewById(R.id.ed_maxprice);

        nestedScrollView = mRootView.findViewById(R.id.nest_scrollview);
        view_manage_layout = mRootView.findViewById(R.id.view_manage_layout);

        recyNewUploadPriceType5 = mRootView.findViewById(R.id.select_new_upload_price_type_3_recy);
        newUploadPriceType5AddBtn = mRootView.findViewById(R.id.select_new_upload_price_type_3_add_btn);
        newUploadPriceType5AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 50 rows; the fifty-first tap only shows a toast.
                if (mSpecDatas.size() >= 50) {
                    DefaultToast.shortToast(x.app(), "规格数量已达上限！");
                    return;
                }
                // Only the newest row's name is compared with the rows before it. Each earlier add
                // ran the same check, so names stay unique. For example, with rows "red", "blue",
                // "red", the next add is refused. An empty name skips the check, so several
                // unnamed rows can exist.
                if (mSpecDatas.size() > 0) {
                    String oneName = mSpecDatas.get(mSpecDatas.size() - 1).getSpecificationNameOne();      //对比规格名字--------》

                    boolean isEqual = false;
                    if (!TextUtils.isEmpty(oneName)) {
                        for (int i = 0; i < (mSpecDatas.size() - 1); i++) {
                            if (oneName.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                                isEqual = true;
                                break;
                            }
                        }
                    }
                    if (isEqual) {
                        DefaultToast.shortToast(x.app(), "此规格名已存在！");
                        return;
                    }
                }

                /**默认新增*/
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setStartUse(true);
                specificationsOneAdapter.addData(sellPropertyBean);
                // Once a row is added, the close buttons and manage bar are shown, so rows can be
                // removed again.
                specificationsOneAdapter.updateCloseButtonVisibility(true);
                specificationsOneAdapter.notifyDataSetChanged();
                view_manage_layout.setVisibility(View.VISIBLE);

                // The scroll is posted, not run at once, so the RecyclerView has laid out the new
                // row before scrolling to it. The position check covers an empty adapter.
                nestedScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int size = specificationsOneAdapter.getItemCount();
                        int position = size - 1;
                        if (position >= 0) {
                            recyNewUploadPriceType5.smoothScrollToPosition(position);
                        }
                    }
                }, 1);
            }
        });

        // Price boxes accept at most two decimals and nine characters, e.g. "123456.78". The
        // quantity boxes 00, 10 and 20 get no filter here.
        price03Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        price13Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        price23Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        // The SKU code drops the listed punctuation and is capped at 100 characters.
        edSkuCode.setFilters(new InputFilter[]{MyString.setImposeSpecial("[+=，,；;：:（）()《》<>&?\\“\\\"']"),
                new InputFilter.LengthFilter(100)});

        ed_minprice.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        ed_maxprice.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});

        // Each type button only sets priceType and lets setBtnPriceType switch the layouts. The
        // type is read from these taps, so initView selects the first type by calling
        // performClick.
        priceType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "1";
                setBtnPriceType();
            }
        });
        priceType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "5";
                setBtnPriceType();

            }
        });

        // The new-upload button selects the same type "5" as priceType5.
        newUploadPriceType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "5";
                setBtnPriceType();
            }
        });

        priceType0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "0";
                setBtnPriceType();
            }
        });

        topLayout = mRootView.findViewById(R.id.select_price_type_layout);
        titleTv = mRootView.findViewById(R.id.layout_top_title);
        titleTv.setText("报价方式");
        btnBack = mRootView.findViewById(R.id.layout_top_btn);

        // Back is handled only on key-up and consumed there, so the dialog closes through
        // closeDialog instead of the default dismiss. Key-down returns false and is left to the
        // default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    closeDialog();
                    return true;
                }
                return false;
            }
        });

        submitPriceBtn = mRootView.findViewById(R.id.submit_price_btn);

        recySprcList = mRootView.findViewById(R.id.recy_spec_list);
        llSpecTablayout = mRootView.findViewById(R.id.ll_spec_tablayout);
        tlSpecHome = mRootView.findViewById(R.id.tl_spec_home);

        // The header must be inflated first: it is attached to the adapter just below, and setData
        // fills its fields.
        addHeadView();
        mLinearLayoutManager = new LinearLayoutManager(x.app());
        recySprcList.setLayoutManager(mLinearLayoutManager);
        // The adapter is built on the same mSpecDatas list that setData fills.
        selectSpecificationDialogAdapter = new ENSelectSpecificationDialogAdapter(R.layout.en_item_specification_info_layout, mSpecDatas);
        selectSpecificationDialogAdapter.addHeaderView(headView);
        recySprcList.setAdapter(selectSpecificationDialogAdapter);

        /***按规格报价 适配器*/
        recyNewUploadPriceType5.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This list sits inside the NestedScrollView, so nested scrolling is turned off and the
        // outer view does the scrolling.
        recyNewUploadPriceType5.setNestedScrollingEnabled(false);
        specificationsOneAdapter = new SpecificationsOneAdapter();
        recyNewUploadPriceType5.setAdapter(specificationsOneAdapter);

        /**设置TabLayout*/
        initTabLayout();

        // setData needs both adapters and the header views, so it runs after they are built and
        // before a price type is selected.
        setData();
        //按已选的报价方式切换
        if ("可洽谈".equals(selectString)) {
            priceType0.performClick();
        } else if ("按数量报价".equals(selectString)) {
            priceType1.performClick();
        } else if ("按规格报价".equals(selectString)) {
            priceType5.performClick();
        } else {
            priceType1.performClick();
        }

    }

    private boolean isNoData;             //是否是第一次添加  没有数据"item number"

    /**
     * Inflates the header that holds the two dimension editors, the batch setting and the picture
     * checkbox, and binds its views. Those fields stay null until this has run.
     */
    private void addHeadView() {

        // Inflated with a null parent because the adapter attaches the header itself.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.en_select_specification_head_layout, null, false);

        llAddSpecificationTypeFrist = headView.findViewById(R.id.ll_add_specification_type_frist);
        editSpecificationTypeFrist = headView.findViewById(R.id.edit_specification_type_frist);
        imgAddSpecificationTypeFrist = headView.findViewById(R.id.img_add_specification_type_frist);
        imgDelSpecificationTypeFrist = headView.findViewById(R.id.img_del_specification_type_frist);
        imgSortSpecFrist = headView.findViewById(R.id.img_sort_spec_frist);
        llSpecificationTypeFristContent = headView.findViewById(R.id.ll_specification_type_frist_content);

        tvAddSpecificationTypeSecond = headView.findViewById(R.id.tv_add_specification_type_second);
        llAddSpecificationTypeSecond = headView.findViewById(R.id.ll_add_specification_type_second);
        editSpecificationTypeSecond = headView.findViewById(R.id.edit_specification_type_second);
        imgAddSpecificationTypeSecond = headView.findViewById(R.id.img_add_specification_type_second);
        imgDelSpecificationTypeSecond = headView.findViewById(R.id.img_del_specification_type_second);
        imgSortSpecSecond = headView.findViewById(R.id.img_sort_spec_second);
        llSpecificationTypeSecondContent = headView.findViewById(R.id.ll_specification_type_second_content);

        tvSpecBatchSettiing = headView.findViewById(R.id.tv_spec_batch_settiing);
        checkSpecAddPic = headView.findViewById(R.id.check_spec_add_pic);

        rlSpecTablayout = headView.findViewById(R.id.rl_specification_tablayout);
        tabSpec = headView.findViewById(R.id.tab_spec);

        editSpecificationTypeFrist.setFilters(new InputFilter[]{MyString.setENSpecLimitSymbol(), new InputFilter.LengthFilter(20)});//限定符号，20个字
        editSpecificationTypeSecond.setFilters(new InputFilter[]{MyString.setENSpecLimitSymbol(), new InputFilter.LengthFilter(20)});//限定符号，20个字

        initListener();

    }
}
