package com.jallatix.newmangment.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.PopBatchSetAdapter;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.ProductPriceBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog fragment for editing a product's first- and second-level specifications and their prices.
 * The setters below are meant to be called before it is shown, since they only store values.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListImage_First;
    private LinkedList<ImageView> ListImage_Second;
    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<LinearLayout> ListLine_Second;
    private LinkedList<ImageView> ListPic_First;
    private ImageButton btnBack;
    private EditText editSpecificationTypeFrist;
    private EditText editSpecificationTypeSecond;
    private ImageView imgAddSpecificationTypeFrist;
    private ImageView imgAddSpecificationTypeSecond;
    private ImageView imgDelSpecificationTypeFrist;
    private ImageView imgDelSpecificationTypeSecond;
    private LinearLayout llAddSpecificationTypeFrist;//一级增加组
    private LinearLayout llAddSpecificationTypeSecond;//二级增加组
    private WarpLinearLayout llSpecificationTypeFristContent;//一级文本内容
    private WarpLinearLayout llSpecificationTypeSecondContent;//二级文本内容
    private TextView titleTv;
    private TextView daweiText2;//单位默认米text
    private LinearLayout topLayout;
    private TextView tvAddSpecificationTypeSecond;//添加二级框文字
    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private String pId;//商品id
    private LinearLayout loading_view;//加载布局
    private String selectString;//选中颜色 *选中 尺码 选中
    private TextView submitPriceBtn;//供应商提价确定按钮
    Handler mHandler;
    private EditText maxprice;
    private EditText minprice;

    private String firstNumOldStr = "";//原始一级规格数
    private List<String> firstTypeList = new ArrayList<>();
    private int del1 = 0;

    private boolean isDeleteItem = false;//是否点击了删除按钮

    private LinearLayout llPopBatchOne;
    private LinearLayout llPopBatchTwo;
    PopupWindow popupWindow;

    private PopBatchSetAdapter popBatchSetAdapter;
    private SpecificationsOneAdapter specificationsOneAdapter;
    private TabLayout tlSpecHome, tabSpec;
    private LinearLayout llSpecTablayout;
    private RelativeLayout rlSpecTablayout;
    private RecyclerView recySprcList;
    private LinearLayoutManager mLinearLayoutManager;
    private boolean isShowTabView = false;
    private View view_manage_layout;
    private TextView tvSpecStart;
    private TextView tvSpecBatchSettiing;
    private Switch switchSpecStart;
    private CheckBox checkSpecAddPic;

    private final int MAX_FIRST_SPC_SPEC = 50, MAX_SECOND_SPC_SPEC = 50;
    private List<SellPropertyBean> mSpecDatas = new ArrayList<>();
    private RecyclerView recyPopBatchSetList;
    CreatePopuWindowN popuWindowBatchSet;
    private RelativeLayout popRelBatchSetLayout;
    private ImageView popImageSpecClose;
    private ImageView popImageSpecBack;
    private TextView popTvSpecTitle;
    private TextView popTvSpecSubmit;

    CreatePopuWindowN popuWindowSort;
    private RelativeLayout popRelSortLayout;
    private ImageView popImageSortClose;
    private TextView popTvSortTitle;
    private TextView popTvSpecSortSubmit;
    private String priceType;
    private PriceBean priceBean;
    private RecyclerView recyNewUploadPriceType5;

    CreatePopuWindowN popuWindowSetting;
    private LinearLayout newUploadPriceType5Layout;
    private TextView newUploadPriceType5;
    private TextView newUploadPriceType5AddBtn;

    private EditText popEditSpecPrice;
    private TextView popEditSpecPriceTishiTv;
    private EditText popEditSpecStock;
    private TextView popTvSpecSelectFirst;
    private TextView popTvSpecSelectSecond;
    private ImageView popImageSpecIvDelete;
    private ImageView popImageSpecSetClose;
    private ImageView popImageSpecSetPicture;
    private TextView popTvSpecSetTitle;
    private EditText popEditSpecSetStock;
    private EditText popEditSpecSetPrice;
    private TextView popEditSpecSetPriceTishiTv;
    private EditText popEditSpecSetGoodcode;
    private TextView popTvSpecSetSubmit;
    private ImageView popImageSpecSetLast;
    private ImageView popImageSpecSetNext;
    private TextView priceType1;
    private TextView priceType5;
    private TextView priceType6;
    private LinearLayout priceRange6Layout;
    private LinearLayout priceType1Layout;
    private LinearLayout popSpecSetPriceLayout;
    private RelativeLayout priceType5Layout;
    private TextView tv_metric;
    View headView;

    private int pic_sprc_position;
    private int pic_sprcinfo_position;
    private ImageView imgSortSpecFrist;
    private ImageView imgSortSpecSecond;
    private RecyclerView recyPopSpecSortList;
    private LinearLayout llSkuCodeLayout;
    private EditText edSkuCode;
    private PopSpecSortAdapter popSpecSortAdapter;
    private int pop_pic_sprc_position;
    /**
     * Kept as a string flag rather than a boolean. It stays "false" unless setDimensionHavePicture
     * supplies another value.
     */
    private String dimensionHavePicture = "false";
    private int width = 0;
    private List<PropertyDimensionBean> propertySpecDimensionBeanList = new ArrayList<>();
    PopSpecAdapter popSpecAdapter;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList = new ArrayList<>();
    List<PropertyDimensionBean.ValuesBean> valuesBeanList1 = new ArrayList<>();
    //现货现拿布局
    private LinearLayout llXianHuoLayout;
    /**
     * Also a string flag, "支持" by default, and replaced as-is by setOnline.
     */
    private String isOnline = "支持";//现货现拿是否支持

    //产品最小起订量
    private EditText saleNumEdit;
    private EditText price00Edit;
    private EditText price13Edit;
    private TextView price00Tv;//数量
    private EditText price10Edit;
    private EditText price23Edit;
    private TextView price10Tv;//数量
    private TextView price20Tv;//数量
    private EditText price20Edit;
    private EditText price03Edit;
    private TextView tv_price_0_edit_price_tishi;
    private TextView tv_price_1_edit_price_tishi;
    private TextView tv_price_2_edit_price_tishi;

    private List<String> sprcPath = new ArrayList<>();
    private List<String> specInfoPath = new ArrayList<>();
    private int set_position = -1;//弹出来的属性第一个input里存在的position
    private List<String> popSprcInfoPath = new ArrayList<>();
    private List<PropertyDimensionBean> popSpecDimensionBeanList = new ArrayList<>();
    /**
     * These two flags keep tab selection and list scrolling from driving each other. stopChange
     * lets one tab selection pass without scrolling and is reset as soon as it is consumed.
     */
    private boolean stopChange = false;
    private boolean stopScroll = false;
    private NestedScrollView nestedScrollView;
    private int[] mLocationTitle = new int[2];
    private int[] mLocationRvTab = new int[2];
    private int titleX = 0, titleY = 0, rvTabX = 0, rvTabY = 0;
    List<SellPropertyBean> sellPropertyBeanList = new ArrayList<>();
    private boolean isNoData = false;//是否有无规格 true无规格 false带规格

    private TabLayout.OnTabSelectedListener holderListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.getPosition();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    // Syncs the second tab bar and scrolls the list to the first spec row whose name matches the selected tab
    private TabLayout.OnTabSelectedListener mainTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Mirrors the selection onto the second tab bar at the same index, so tabSpec must
            // have at least as many tabs as tlSpecHome.
            tabSpec.getTabAt(position).select();
            // Only a non-first tab shows the pinned tab bar. Selecting tab 0 never hides it here.
            if (position != 0) {
                llSpecTablayout.setVisibility(View.VISIBLE);
            }
            // A selection flagged by stopChange only syncs the tabs and skips the scroll below.
            // The flag is cleared, so only one selection is skipped.
            if (stopChange) {
                stopChange = false;
                return;
            }
            // The tab label is matched against getSpecificationNameOne, so scrolling depends on
            // tab texts equalling the first-level names exactly.
            String text = (String) tlSpecHome.getTabAt(position).getText();
            for (int i = 0; i < mSpecDatas.size(); i++) {
                // Only the first row with a matching name is scrolled to. If no row matches, the
                // list does not move.
                if (text.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                    // Marks the coming scroll as caused by a tab tap rather than by the user.
                    stopScroll = true;
                    // List positions are one ahead of mSpecDatas indexes, so row i is at position
                    // i + 1. For example, the third entry (i = 2) scrolls to position 3. The
                    // offset equal to the tab bar's height keeps that row just below the pinned
                    // tabs.
                    mLinearLayoutManager.scrollToPositionWithOffset(i + 1, llSpecTablayout.getHeight());
                    break;
                }
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    public void setProductId(String pId) {
        this.pId = pId;
    }

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    private String newProductId = "";

    public void setNewProductId(String newProductId) {
        this.newProductId = newProductId;
    }

    public void setDimensionHavePicture(String dimensionHavePicture) {
        this.dimensionHavePicture = dimensionHavePicture;
    }

    private List<ProductPriceBean> productPriceBeanList = new ArrayList<>();

    /**
     * Null or empty JSON leaves the current price list untouched. Otherwise the old list instance
     * is emptied first, then replaced by the freshly parsed list.
     */
    public void setProductPriceJson(String productPriceJson) {
        if (!TextUtils.isEmpty(productPriceJson)) {
            productPriceBeanList.clear();
            productPriceBeanList = JSON.parseArray(productPriceJson, ProductPriceBean.class);
        }
    }

    private String importInspection = "";

    public void setImportInspection(String importInspection) {
        this.importInspection = importInspection;
    }

    public void setOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public class PopSpecSortAdapter extends BaseQuickAdapter<PropertyDimensionBean.ValuesBean, BaseViewHolder> {

        public PopSpecSortAdapter(int layoutResId, List<PropertyDimensionBean.ValuesBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, PropertyDimensionBean.ValuesBean item) {
            ImageView view = helper.getView(R.id.img_pop_spec_sort);
            helper.setText(R.id.tv_pop_spec_sort_name, item.getProperty());
        }
    }

    public class PopSpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private String str;

        public PopSpecAdapter() {
            super(R.layout.pop_item_specification_offer);
        }

        /**
         * Must be called before any item binds, because convert dereferences str for every
         * non-null item.
         */
        private void setSelectStr(String str) {
            this.str = str;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Null entries bind nothing, and their row keeps whatever it showed before.
            if (item == null) {
                return;
            }
            // Only the entry equal to the selected string shows the check image.
            if (str.equals(item)) {
                helper.setVisible(R.id.image_item_spec, true);
            }
            helper.setText(R.id.tv_item_spec_name, item);
        }
    }

}
