package com.jallatix.enmangment.fragment;
import android.os.Handler;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.newmangment.PopBatchSetAdapter;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择规格对话框
 */

public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {


    Handler mHandler;
    private View view_manage_layout;
    private ImageButton btnBack;
    private CheckBox checkSpecAddPic;
    private EditText editSpecificationTypeFrist;
    private EditText editSpecificationTypeSecond;
    private ImageView imgAddSpecificationTypeFrist;
    private ImageView imgAddSpecificationTypeSecond;
    private ImageView imgDelSpecificationTypeFrist;
    private WarpLinearLayout llSpecificationTypeSecondContent;
    private ImageView imgDelSpecificationTypeSecond;
    private TextView tvAddSpecificationTypeSecond;
    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private SpecificationsOneAdapter specificationsOneAdapter;
    PopSpecAdapter popSpecAdapter;
    private TextView titleTv;
    private LinearLayout loading_view;
    private EditText ed_maxprice, ed_minprice;
    private EditText edSkuCode;
    View headView;
    private LinearLayoutManager mLinearLayoutManager;
    private WarpLinearLayout llSpecificationTypeFristContent;
    private LinearLayout llSpecTablayout;
    private RelativeLayout rlSpecTablayout;
    private TabLayout tlSpecHome;
    private TabLayout tabSpec;

    private String pId;
    private String selectString;

    // region 规格

    private boolean isDeleteItem = false;
    private String firstNumOldStr = "";
    private List<String> firstTypeList = new ArrayList<>();
    private int del1 = 0;

    private LinearLayout llAddSpecificationTypeFrist,llAddSpecificationTypeSecond;
    private LinearLayout llPopBatchOne,llPopBatchTwo;
    private LinearLayout topLayout;
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<ImageView> ListImage_First;

    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListImage_Second;

    private boolean isShowTabView = false;
    private final int MAX_FIRST_SPC_SPEC = 50;
    private final int MAX_SECOND_SPC_SPEC = 50;

    private List<SellPropertyBean> mSpecDatas = new ArrayList<>();


    private String newProductId = "";    //商品ID

    /**
     * Kept as the text "false" or "true", not a boolean. It is handed in through
     * setDimensionHavePicture.
     */
    private String dimensionHavePicture="false";  //是否开启图片

    private int width = 0; //屏幕宽

    //切换规格维度
    private List<PropertyDimensionBean> propertySpecDimensionBeanList = new ArrayList<>();
    private TextView tvSpecBatchSettiing;

    //属性规格开启图片
    private Switch switchSpecStart;
    private TextView tvSpecStart;

    List<PropertyDimensionBean.ValuesBean> valuesBeanList = new ArrayList<>();
    List<PropertyDimensionBean.ValuesBean> valuesBeanList1 = new ArrayList<>();

    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<ImageView> ListPic_First;

    private LinkedList<LinearLayout> ListLine_Second;

    private List<String> sprcPath = new ArrayList<>();  //记录规格的第一维度图片位置
    private List<String> specInfoPath = new ArrayList<>();  //子规格

    private int pic_sprc_position;   //第一维度规格的图片位置
    private int pic_sprcinfo_position; //第二维度规格的图片位置
    private int set_position = -1;  //用户点击的当前第二维度规格的位置

    private List<String> popSprcInfoPath = new ArrayList<>();  //弹出层  子规格
    private int pop_pic_sprc_position;   //弹出层  第一维度规格的图片位置

    //region 规格图片和批量处理


    private ImageView popImageSpecClose;
    private TextView popTvSpecSubmit;

    private TextView popTvSpecTitle;
    private ImageView popImageSpecBack;

    private ImageView popImageSpecIvDelete;

    private LinearLayout llSkuCodeLayout;

    private EditText price00Edit;
    private EditText price10Edit;
    private EditText price20Edit;

    private TextView price00Tv;
    private TextView price10Tv;
    private TextView price20Tv;

    private EditText price03Edit;
    private EditText price13Edit;
    private EditText price23Edit;

    private TextView submitPriceBtn;

    //价格区间类型
    private TextView priceType0;
    private LinearLayout priceType0Layout;

    private TextView priceType1;
    private LinearLayout priceType1Layout;

    private TextView priceType5;
    private RelativeLayout priceType5Layout;

    private PriceBean priceBean;
    private String priceType;

    private String startPrice = "";
    private String endPrice = "";
    private boolean isNoData = false;

    private TextView newUploadPriceType5AddBtn;
    private LinearLayout newUploadPriceType5Layout;
    private RecyclerView recyNewUploadPriceType5;
    private TextView newUploadPriceType5;

    private RecyclerView recySprcList;

    private RecyclerView recyPopSpecSortList;
    private RelativeLayout popRelSortLayout;
    private RelativeLayout popRelBatchSetLayout;


    private TextView tv_type_0_metric;

    private TextView tv_metric;
    private EditText popEditSpecSetPrice, popEditSpecPrice, popEditSpecSetGoodcode;
    private LinearLayout popSpecSetPriceLayout;
    private RecyclerView recyPopBatchSetList;


    //批量设置适配器
    private PopBatchSetAdapter popBatchSetAdapter;

    private ImageView popImageSpecSetPicture;
    private TextView popTvSpecSetTitle;
    private TextView popTvSpecSetSubmit;
    private ImageView popImageSpecSetClose;
    private ImageView popImageSpecSetLast;
    private ImageView popImageSpecSetNext;

    //一级  首列
    private TextView popTvSpecSelectFirst;
    PopupWindow popupWindow;

    //二级
    private TextView popTvSpecSelectSecond;

    private ImageView imgSortSpecFrist, imgSortSpecSecond;    //排序

    private TextView popTvSortTitle, popTvSpecSortSubmit;
    private ImageView popImageSortClose;

    //规格属性一级排序list  适配器
    private PopSpecSortAdapter popSpecSortAdapter;

    //batchSet
    CreatePopuWindowN popuWindowBatchSet;
    List<SellPropertyBean> sellPropertyBeanList = new ArrayList<>();
    //setting
    CreatePopuWindowN popuWindowSetting;
    private List<PropertyDimensionBean> popSpecDimensionBeanList = new ArrayList<>();
    //sort
    CreatePopuWindowN popuWindowSort;

    private NestedScrollView nestedScrollView;
    private boolean stopChange = false;
    private boolean stopScroll = false;


    /**
     * Two slots each, for x and y, the shape View.getLocationOnScreen and getLocationInWindow
     * fill.
     */
    private int[] mLocationTitle = new int[2];
    private int[] mLocationRvTab = new int[2];
    private int titleX = 0;
    private int titleY = 0;
    private int rvTabX = 0;
    private int rvTabY = 0;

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

    //主标签切换时同步副标签，并滚动到对应的一级规格
    private TabLayout.OnTabSelectedListener mainTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Uses the same index in tabSpec, so tabSpec needs at least as many tabs as
            // tlSpecHome. Otherwise getTabAt returns null.
            tabSpec.getTabAt(position).select();
            // The strip is only ever shown here, never hidden. Selecting tab 0 leaves its
            // visibility as it was.
            if (position != 0) {
                llSpecTablayout.setVisibility(View.VISIBLE);
            }
            // When stopChange is set, this one selection only syncs the second tab bar and updates
            // visibility. The flag is cleared here so that the next selection scrolls again.
            if (stopChange) {
                stopChange = false;
                return;
            }
            // The tab text is cast to String, so tabs must be given String texts. It is compared
            // with equals against getSpecificationNameOne.
            String text = (String) tlSpecHome.getTabAt(position).getText();
            // Only the first first-level spec whose name matches the tab text is used. Duplicate
            // names always land on the earliest one, and a tab with no match scrolls nothing.
            for (int i = 0; i < mSpecDatas.size(); i++) {
                if (text.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                    // Raised just before this tab-driven scroll, so the flag marks the next scroll
                    // as coming from a tab selection.
                    stopScroll = true;
                    // Adapter rows sit one position after their mSpecDatas index, so entry i is
                    // row i + 1. The offset of the tab strip's height places the row just below
                    // that strip rather than under it.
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

    /**
     * Fills pId, which is a separate field from newProductId set by setNewProductId.
     */
    public void setProductId(String productId) {
        pId = productId;
    }

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    public void setNewProductId(String newProductId) {
        this.newProductId = newProductId;
    }

    /**
     * Start and end prices are held as raw text, and both default to an empty string.
     */
    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    /**
     * Stores the value as given, with no check that it is "true" or "false".
     */
    public void setDimensionHavePicture(String dimensionHavePicture) {
        this.dimensionHavePicture = dimensionHavePicture;
    }



    /**
     * Lists the values of a dimension in sort order. Each row shows only the value's property
     * text.
     */
    public class PopSpecSortAdapter extends BaseQuickAdapter<PropertyDimensionBean.ValuesBean, BaseViewHolder> {

        public PopSpecSortAdapter(int itemLay, List<PropertyDimensionBean.ValuesBean> data) {
            super(itemLay, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropertyDimensionBean.ValuesBean dataBean) {
            ImageView imgSpecSort = (ImageView) helper.getView(R.id.img_pop_spec_sort);
            helper.setText(R.id.tv_pop_spec_sort_name, dataBean.getProperty());
        }
    }

    /**
     * Rows are plain strings. A row whose text equals the selected string gets the image_item_spec
     * marker.
     */
    public class PopSpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PopSpecAdapter() {
            super(R.layout.pop_item_specification_offer);
        }
        private String str;

        private void setSelectStr(String str) {
            this.str = str;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // A null item returns before any view is touched, so that row keeps whatever it showed
            // before.
            if (item == null) {
                return;
            }

            // Only sets the marker visible; nothing here hides it again. Call setSelectStr before
            // the list is bound, because equals is called on that value.
            if (str.equals(item)) {
                helper.setVisible(R.id.image_item_spec, true);
            }
            helper.setText(R.id.tv_item_spec_name, item);
        }
    }

}
