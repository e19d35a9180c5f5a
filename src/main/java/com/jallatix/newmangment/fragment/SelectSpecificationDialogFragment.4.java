package com.jallatix.newmangment.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.view.WarpLinearLayout;
import com.jallatix.vip.util.EditUtils;
import java.util.List;
import org.xutils.x;

/**
 * Dialog for choosing the quote mode and stock. Modes are tiered prices by quantity (priceType
 * "1"), per-specification prices ("5") or a min/max range ("0"). Its specification list has a tab
 * bar that pins below the title once the copy inside the header scrolls away.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {

    private LinearLayout llXianHuoLayout;
    private EditText saleNumEdit;

    private LinearLayout llSkuCodeLayout;
    private EditText edSkuCode;

    private TextView price00Tv;
    private EditText price00Edit;
    private EditText price03Edit;

    private TextView price10Tv;
    private EditText price10Edit;
    private EditText price13Edit;

    private TextView price20Tv;
    private EditText price20Edit;
    private EditText price23Edit;

    private LinearLayout priceRange6Layout;
    private TextView tv_metric;
    private EditText minprice;
    private EditText maxprice;
    private TextView daweiText2;

    private String selectString;

    private TextView priceType1;
    private TextView priceType5;
    private TextView newUploadPriceType5;

    private LinearLayout priceType1Layout;
    private RelativeLayout priceType5Layout;
    private LinearLayout newUploadPriceType5Layout;

    private TextView priceType6;

    private TextView submitPriceBtn;

    private LinearLayout topLayout;
    private TextView titleTv;
    private ImageButton btnBack;

    /**
     * Holds "1", "5" or "0". Only the mode buttons set it, and initView clicks one of them at the
     * end, so it is set once setup finishes.
     */
    private String priceType;

    private LinearLayout loading_view;

    private TextView tv_price_0_edit_price_tishi;
    private TextView tv_price_1_edit_price_tishi;
    private TextView tv_price_2_edit_price_tishi;

    private RecyclerView recyNewUploadPriceType5;

    private TextView newUploadPriceType5AddBtn;
    private NestedScrollView nestedScrollView;
    private View view_manage_layout;
    private SpecificationsOneAdapter specificationsOneAdapter ; // 规格1适配器

    private TextView tvSpecBatchSettiing; // 批量设置
    private CheckBox checkSpecAddPic; // 规格是否添加图片
    private ImageView imgSortSpecFrist;
    private ImageView imgSortSpecSecond;
    private EditText editSpecificationTypeSecond; // 规格2名称
    private TextView tvAddSpecificationTypeSecond; // 添加规格2
    private LinearLayout llAddSpecificationTypeSecond; // 规格2添加布局
    private WarpLinearLayout llSpecificationTypeSecondContent; // 规格2添加布局内容
    private EditText editSpecificationTypeFrist; // 规格1名称
    private LinearLayout llAddSpecificationTypeFrist;// 规格1添加布局
    private WarpLinearLayout llSpecificationTypeFristContent; // 规格1添加布局内容
    private ImageView imgAddSpecificationTypeFrist;
    private ImageView imgDelSpecificationTypeFrist;
    private ImageView imgAddSpecificationTypeSecond;
    private ImageView imgDelSpecificationTypeSecond;

    /**
     * Gates the pinned tab bar: while this is false, the bar stays hidden at any scroll position.
     */
    private boolean isShowTabView = false;

    // 规格 list数据
    private List<SellPropertyBean> mSpecDatas;

    // 规格
    private RecyclerView recySprcList;

    // 规格适配器
    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;

    // 头部布局
    View headView;

    private RelativeLayout rlSpecTablayout;
    private TabLayout tabSpec;

    private LinearLayout llSpecTablayout;
    private TabLayout tlSpecHome;

    private LinearLayoutManager mLinearLayoutManager;

    // 规则滚动的时候，抑制TabLayout 滑动监听
    private boolean stopChange = false;
    /**
     * One-shot flag: when true, the next onScrolled skips tab syncing and clears it.
     */
    private boolean stopScroll = false;

    // 规格维度数据
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;

    /**
     * Y of the title bar and of the in-header tab bar. Both are refreshed on every scroll because
     * the header moves.
     */
    private int titleY;
    private int rvTabY;

    private TabLayout.OnTabSelectedListener holderListener;
    private TabLayout.OnTabSelectedListener mainTabListener;


    @Override
    protected void initView() {

        //设置软键盘不自动弹出
        Window window = getDialog().getWindow();

        // ALWAYS_HIDDEN keeps the keyboard closed when the dialog opens. ADJUST_PAN pans the
        // window instead of resizing it when a field takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        loading_view = mRootView.findViewById(R.id.loading_view);

        llXianHuoLayout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_2_xianhuo_layout);
        saleNumEdit = (EditText) mRootView.findViewById(R.id.select_price_type_2_xianhuo_edit);

        llSkuCodeLayout = (LinearLayout) mRootView.findViewById(R.id.ll_select_type_2_skucode_layout);
        edSkuCode = (EditText) mRootView.findViewById(R.id.ed_type_2_skucode);

        price00Tv = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_0_count_tv);
        price10Tv = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_1_count_tv);
        price20Tv = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_2_count_tv);

        price00Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_count);
        price03Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_price);

        price10Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_1_edit_count);
        price13Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_1_edit_price);

        price20Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_2_edit_count);
        price23Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_2_edit_price);

        tv_price_0_edit_price_tishi = (TextView) mRootView.findViewById(R.id.tv_price_0_edit_price_tishi);
        tv_price_1_edit_price_tishi = (TextView) mRootView.findViewById(R.id.tv_price_1_edit_price_tishi);
        tv_price_2_edit_price_tishi = (TextView) mRootView.findViewById(R.id.tv_price_2_edit_price_tishi);

        priceType1 = (TextView) mRootView.findViewById(R.id.select_price_type_1);
        priceType5 = (TextView) mRootView.findViewById(R.id.select_price_type_3);
        newUploadPriceType5 = (TextView) mRootView.findViewById(R.id.select_new_upload_price_type_3);



        priceType1Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_1_layout);
        priceType5Layout = (RelativeLayout) mRootView.findViewById(R.id.select_price_type_3_layout);
        newUploadPriceType5Layout = (LinearLayout) mRootView.findViewById(R.id.select_new_upload_price_type_3_layout);

        priceType6 = (TextView) mRootView.findViewById(R.id.select_price_range_4);
        priceRange6Layout = (LinearLayout) mRootView.findViewById(R.id.select_new_upload_price_range_4_layout);
        tv_metric = (TextView) mRootView.findViewById(R.id.tv_metric);
        minprice = (EditText) mRootView.findViewById(R.id.ed_minprice);
        maxprice = (EditText) mRootView.findViewById(R.id.ed_maxprice);
        daweiText2 = (TextView) mRootView.findViewById(R.id.tv_dawei_text2);

        // Range bounds accept at most two decimal places.
        minprice.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
        maxprice.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});

        nestedScrollView = mRootView.findViewById(R.id.nest_scrollview);
        view_manage_layout = mRootView.findViewById(R.id.view_manage_layout);

        recyNewUploadPriceType5 = mRootView.findViewById(R.id.select_new_upload_price_type_3_recy);
        newUploadPriceType5AddBtn = mRootView.findViewById(R.id.select_new_upload_price_type_3_add_btn);
        newUploadPriceType5AddBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The cap is 50 rows. It is checked first, so a full list is rejected even if the
                // last name is also a duplicate.
                if (mSpecDatas.size() >= 50) {
                    DefaultToast.shortToast(x.app(), "规格数量已达上限！");
                    return;
                }

                // Only the newest row is compared with the earlier ones, because every add runs
                // this check on the row before it. An empty last name skips the check. For
                // example, names [A, B, A] block the add, while [A, B, ""] allow it.
                if (mSpecDatas.size() > 0) {
                    // 判断最后一个规格名是否与前面的重复
                    boolean isRepeat = false;
                    String lastSpecNameOne = mSpecDatas.get(mSpecDatas.size() - 1).getSpecificationNameOne();
                    if (!TextUtils.isEmpty(lastSpecNameOne)) {
                        for (int i=0 ; i < mSpecDatas.size()-1 ; i++) {
                            SellPropertyBean nowSpec = mSpecDatas.get(i);
                            if (lastSpecNameOne.equals(nowSpec.getSpecificationNameOne())) {
                                isRepeat = true;
                                break;
                            }
                        }
                    }
                    if (isRepeat) {
                        DefaultToast.shortToast(x.app(), "此规格名已存在！");
                        return;
                    }
                }

                SellPropertyBean specification = new SellPropertyBean();
                // New rows start enabled.
                specification.setStartUse(true);

                specificationsOneAdapter.addData(specification);
                specificationsOneAdapter.updateCloseButtonVisibility(true);
                specificationsOneAdapter.notifyDataSetChanged();

                view_manage_layout.setVisibility(View.VISIBLE);

                // Deferred so the scroll runs after the RecyclerView lays out the new row. The
                // position is read inside the callback; an empty adapter would give -1, which the
                // guard skips.
                nestedScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int mPosition = specificationsOneAdapter.getItemCount() - 1;
                        if (mPosition >= 0) {
                            recyNewUploadPriceType5.smoothScrollToPosition(mPosition);
                        }
                    }
                }, 1);
            }
        });

        // 微调价格限制小数点
        price03Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        price13Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        price23Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});

        // SKU codes reject the listed ASCII and full-width punctuation and are capped at 100
        // characters.
        edSkuCode.setFilters(new InputFilter[]{MyString.setImposeSpecial("[+=，,；;：:（）()《》<>&?\\“\\\"']"), new InputFilter.LengthFilter(100)});


        // 修改分阶报价第0层
        price00Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Focus loss on either field of a tier validates the count/price pair
                    // together. The last argument is the tier number starting at 1, so tier 0
                    // passes 1.
                    validatePriceBySortOrder(price03Edit, price00Edit, 1);
                }
            }
        });
        price03Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePriceBySortOrder(price03Edit, price00Edit, 1);
                }
            }
        });

        // 修改分阶报价第1层
        price10Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePriceBySortOrder(price13Edit, price10Edit, 2);
                }
            }
        });
        price13Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePriceBySortOrder(price13Edit, price10Edit, 2);
                }
            }
        });

        // 修改分阶报价第2层
        price23Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePriceBySortOrder(price23Edit, price20Edit, 3);
                }
            }
        });
        price20Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePriceBySortOrder(price23Edit, price20Edit, 3);
                }
            }
        });


        // "1" selects quoting by quantity.
        priceType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "1";
                setBtnPriceType();
            }
        });
        // Both "by specification" buttons map to the same value "5". setBtnPriceType decides what
        // is shown for it.
        priceType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "5";
                setBtnPriceType();
            }
        });

        newUploadPriceType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "5";
                setBtnPriceType();
            }
        });

        // The range button maps to "0", not "6".
        priceType6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "0";
                setBtnPriceType();
            }
        });

        topLayout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_layout);

        titleTv = (TextView) mRootView.findViewById(R.id.layout_top_title);
        titleTv.setText("报价方式和库存");

        btnBack = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);

        // Back is handled on ACTION_UP only and consumed there, so closing always goes through
        // closeDialog rather than the dialog's default cancel. ACTION_DOWN falls through.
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


        submitPriceBtn = (TextView) mRootView.findViewById(R.id.submit_price_btn);

        // 选择规格列表
        recySprcList = mRootView.findViewById(R.id.recy_spec_list);
        llSpecTablayout = mRootView.findViewById(R.id.ll_spec_tablayout);
        tlSpecHome = mRootView.findViewById(R.id.tl_spec_home);

        // 初始化头部内容
        addHeadView();

        mLinearLayoutManager = new LinearLayoutManager(x.app());
        recySprcList.setLayoutManager(mLinearLayoutManager);

        // 适配器
        selectSpecificationDialogAdapter = new SelectSpecificationDialogAdapter(R.layout.item_specification_info_layout,mSpecDatas);

        // 设置头布局
        selectSpecificationDialogAdapter.addHeaderView(headView);

        recySprcList.setAdapter(selectSpecificationDialogAdapter);

        recyNewUploadPriceType5.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the enclosing NestedScrollView scrolls this list together
        // with the rest of the page.
        recyNewUploadPriceType5.setNestedScrollingEnabled(false);

        specificationsOneAdapter = new SpecificationsOneAdapter();
        recyNewUploadPriceType5.setAdapter(specificationsOneAdapter);

        // 初始化tab类一些信息
        initTabLayout();

        // 初始化数据
        setData();

        // Runs last, after setData. selectString must be non-null, or contains() throws when
        // neither exact label matches. Unrecognised labels fall back to quantity mode.
        if ("按数量报价".equals(selectString)) {
            priceType1.performClick();
        } else if ("按规格报价".equals(selectString)) {
            priceType5.performClick();
        } else if (selectString.contains("可洽谈")) {
            priceType6.performClick();
        } else {
            priceType1.performClick();
        }
    }

    /**
     * 头部内容
     */
    private void addHeadView() {

        // 实例化头部视图，绑定数据
        Context mContext = getActivity();

        // 先填充规格设置
        headView = LayoutInflater.from(mContext).inflate(R.layout.select_specification_head_layout, null, false);
        // 规格1add和edit
        llAddSpecificationTypeFrist = headView.findViewById(R.id.ll_add_specification_type_frist);
        editSpecificationTypeFrist = headView.findViewById(R.id.edit_specification_type_frist);
        imgAddSpecificationTypeFrist = headView.findViewById(R.id.img_add_specification_type_frist);
        imgDelSpecificationTypeFrist = headView.findViewById(R.id.img_del_specification_type_frist);
        imgSortSpecFrist = headView.findViewById(R.id.img_sort_spec_frist);

        llSpecificationTypeFristContent = headView.findViewById(R.id.ll_specification_type_frist_content);

        // 规格2 add edit
        tvAddSpecificationTypeSecond = headView.findViewById(R.id.tv_add_specification_type_second);
        llAddSpecificationTypeSecond = headView.findViewById(R.id.ll_add_specification_type_second);
        editSpecificationTypeSecond = headView.findViewById(R.id.edit_specification_type_second);
        imgAddSpecificationTypeSecond = headView.findViewById(R.id.img_add_specification_type_second);
        imgDelSpecificationTypeSecond = headView.findViewById(R.id.img_del_specification_type_second);

        imgSortSpecSecond = headView.findViewById(R.id.img_sort_spec_second);
        llSpecificationTypeSecondContent = headView.findViewById(R.id.ll_specification_type_second_content);

        // 批量设置
        tvSpecBatchSettiing = headView.findViewById(R.id.tv_spec_batch_settiing);
        checkSpecAddPic = headView.findViewById(R.id.check_spec_add_pic);

        // 悬停
        rlSpecTablayout = headView.findViewById(R.id.rl_specification_tablayout);
        tabSpec = headView.findViewById(R.id.tab_spec);

        // 规格1和规格2的名字限制
        editSpecificationTypeFrist.setFilters(new InputFilter[]{MyString.setSpecLimitSymbol(), new InputFilter.LengthFilter(10)});
        editSpecificationTypeSecond.setFilters(new InputFilter[]{MyString.setSpecLimitSymbol(), new InputFilter.LengthFilter(10)});


        // Called after all header views are bound, so every field it may touch is already set.
        initListener();

    }

    /**
     * 初始化tab数据
     */
    private void initTabLayout() {

        // When isEqualTabValue() is true, neither tab listener nor the scroll listener is
        // attached.
        if (isEqualTabValue()) {
            return;
        }

        // 配色
        tlSpecHome.setSelectedTabIndicatorColor(Color.parseColor("#ff6600"));
        tabSpec.setSelectedTabIndicatorColor(Color.parseColor("#ff6600"));

        // Removing before adding means repeated calls leave exactly one registration of each tab
        // listener.
        tabSpec.removeOnTabSelectedListener(holderListener);
        tabSpec.addOnTabSelectedListener(holderListener);

        tlSpecHome.removeOnTabSelectedListener(mainTabListener);
        tlSpecHome.addOnTabSelectedListener(mainTabListener);

        // 滑动recycle 控制tab
        recySprcList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both coordinates shift as the header scrolls, so they are re-read before each
                // visibility decision.
                getTitleXY();
                getRvTabXY();

                int firstVisibleItem = findFirstVisibleItem();

                // While the header tab's Y is positive and greater than the title's Y, the pinned
                // bar is hidden; otherwise it follows isShowTabView. Once that Y reaches 0 or
                // less, the bar follows isShowTabView only when a spec row (position 1 or more) is
                // first visible; with only the header visible it is hidden.
                if (rvTabY > 0) {
                    // tab没到顶部
                    if (rvTabY > titleY) {
                        // 高于顶部
                        llSpecTablayout.setVisibility(View.GONE);
                    } else {
                        // 低于顶部
                        if (isShowTabView) {
                            llSpecTablayout.setVisibility(View.VISIBLE);
                        } else {
                            llSpecTablayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // tab到顶部了
                    if (firstVisibleItem >= 1) {
                        if (isShowTabView) {
                            llSpecTablayout.setVisibility(View.VISIBLE);
                        } else {
                            llSpecTablayout.setVisibility(View.GONE);
                        }
                    } else if (firstVisibleItem <= 0) {
                        llSpecTablayout.setVisibility(View.GONE);
                    }
                }

                // 滚动时选中第一个可见规格对应的tab
                if (!stopScroll) {
                    if (firstVisibleItem >= 1) {
                        String firstVisibleTabName = mSpecDatas.get(firstVisibleItem).getSpecificationNameOne();
                        int selectedTabPosition = tlSpecHome.getSelectedTabPosition();
                        // getSelectedTabPosition returns -1 when no tab is selected, and then
                        // nothing is synced.
                        if (selectedTabPosition >= 0) {
                            String currentTabName = (String)tlSpecHome.getTabAt(selectedTabPosition).getText();
                            // Re-selects only when the visible spec differs from the current tab,
                            // so steady scrolling does not reselect the same tab on every frame.
                            if (!firstVisibleTabName.equals(currentTabName)) {
                                // Tab i is taken to match value i of the first dimension. The
                                // first value with the same name wins.
                                for (int i = 0;i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                    if (firstVisibleTabName.equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {
                                        // Set before select(), because TabLayout notifies its
                                        // listeners synchronously inside select(), so the flag is
                                        // already set when they see this scroll-driven change.
                                        stopChange = true;
                                        tlSpecHome.getTabAt(i).select();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A suppressed frame clears the flag, so exactly one onScrolled call is
                    // skipped.
                    stopScroll = false;
                }

            }
        });

    }

}
