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
import android.os.Message;
import android.os.Bundle;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.newmangment.UploadProNewActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.vip.util.EditUtils;
import org.xutils.x;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.newmangment.ImageDetailSpecShow;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.video.PermissionUtils;
import java.io.File;
import java.util.Iterator;
import org.xutils.common.util.DensityUtil;
import android.widget.CompoundButton;
import com.jallatix.creditpayment.Utils.DensityUtils;
import java.io.Serializable;
import android.os.Looper;
import com.jallatix.utils.AmountUtils;
import java.util.Collections;
import android.app.Dialog;
import android.content.res.Configuration;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.utils.Logger;
import com.jallatix.utils.User;
import java.util.HashMap;
import java.util.Map;
import org.xutils.common.Callback;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Two specification editors live here. When pId is empty, the new-product path edits a flat list
 * of named rows through SpecificationsOneAdapter. When pId is set, the edit path edits dimension
 * values in the header inputs and lists the combinations through selectSpecificationDialogAdapter.
 * setBtnPriceType shows the layout that matches the path, and the submit handler picks its checks
 * by the same pId test, so any new check must respect which path filled mSpecDatas.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {
    /**
     * ListEdit_First, ListImage_First, ListLine_First and ListPic_First run in parallel. Index i
     * in each belongs to the same first-dimension input row (its text field, delete icon,
     * container and picture icon), and i is also that row's child index in
     * llSpecificationTypeFristContent. The add and remove paths below update the lists and the
     * container at the same index; skipping one of them would shift every later row out of step.
     */
    private LinkedList<EditText> ListEdit_First;
    /**
     * Second-dimension counterparts of the lists above. There is no picture list, because pictures
     * can only be attached to first-dimension values.
     */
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
    /**
     * A non-empty pId puts the dialog in edit mode. setData then builds the inputs through message
     * 601, setBtnPriceType shows priceType5 instead of newUploadPriceType5, submit runs
     * checkPriceGuiGe, and setPriceBean keeps rows that have a price even when they have no first
     * name.
     */
    private String pId;//商品id
    private LinearLayout loading_view;//加载布局
    /**
     * Label of the current pricing choice, read in initView to click the matching tab. It matches
     * either the exact quantity or specification label, or any text containing the negotiable
     * label, which is how setPriceBean composes that label; any other text starts on tiered
     * quantity pricing.
     */
    private String selectString;//选中颜色 *选中 尺码 选中
    private TextView submitPriceBtn;//供应商提价确定按钮
    /**
     * Created in setHandler from onCreate. Value edits post messages 401, 501, 601 or 701 to it
     * instead of rebuilding inline, so the rebuild runs after the focus callback that posted it
     * has returned.
     */
    Handler mHandler;
    private EditText maxprice;
    private EditText minprice;

    /**
     * Shared by every value input built at run time. Each input stores its text here when it gains
     * focus, and its focus-loss handler compares against it. Empty means the input held nothing,
     * so a non-empty blur is an add. Non-empty means a rename, or a delete when the input is now
     * empty.
     */
    private String firstNumOldStr = "";//原始一级规格数
    /**
     * Preset dimension names offered by the dropdown in popUpShowSpec; initData appends them.
     */
    private List<String> firstTypeList = new ArrayList<>();
    private int del1 = 0;

    /**
     * While true, the text watchers in SpecificationsOneAdapter stop writing into mSpecDatas.
     * delSpecOneDialog keeps it set for 1000 ms after removing a row, while bound rows may still
     * hold positions captured before the list shrank.
     */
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
    /**
     * True when there are two dimensions; the scroll listener shows the floating llSpecTablayout
     * only while this holds.
     */
    private boolean isShowTabView = false;
    private View view_manage_layout;
    private TextView tvSpecStart;
    private TextView tvSpecBatchSettiing;
    private Switch switchSpecStart;
    private CheckBox checkSpecAddPic;

    /**
     * Both caps are 50, the number the row-adding checks below compare against before appending a
     * blank input.
     */
    private final int MAX_FIRST_SPC_SPEC = 50, MAX_SECOND_SPC_SPEC = 50;
    /**
     * The combination rows. selectSpecificationDialogAdapter is built on this list and
     * specificationsOneAdapter receives it through setNewData, so the code clears and refills it
     * in place rather than assigning a new list. A row with SpecificationNameOneId -1 is the
     * placeholder added when no value exists; handlers test the first row for -1 to detect it and
     * drop it before building real rows.
     */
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
    /**
     * One of "1", "5" or "0", set by the pricing tabs. It chooses the visible layout, the checks
     * run on submit, and what setPriceBean stores into price1.
     */
    private String priceType;
    /**
     * PriceBean of the host activity, read once in initData and handed back to the activity by
     * setPriceBean.
     */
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

    /**
     * Value index within the first dimension whose picture is being picked. It is stored before
     * the picker opens because the tag-1 upload callback reads it only when the upload returns.
     */
    private int pic_sprc_position;
    /**
     * Row index in mSpecDatas for picture uploads with tags 3 and 4, saved before the picker opens
     * for the same reason.
     */
    private int pic_sprcinfo_position;
    private ImageView imgSortSpecFrist;
    private ImageView imgSortSpecSecond;
    private RecyclerView recyPopSpecSortList;
    private LinearLayout llSkuCodeLayout;
    private EditText edSkuCode;
    private PopSpecSortAdapter popSpecSortAdapter;
    /**
     * Index in the per-row setting popup whose picture is being uploaded with tag 2.
     */
    private int pop_pic_sprc_position;
    /**
     * String flag, "true" or "false", mirrored from checkSpecAddPic. It is passed to the listener
     * on submit, and "false" makes setPriceBean blank every value picture.
     */
    private String dimensionHavePicture = "false";
    private int width = 0;
    /**
     * Zero to two dimensions: index 0 is the first dimension and index 1 the second. Tabs, picture
     * uploads and value lookups all address values by their index in these lists.
     */
    private List<PropertyDimensionBean> propertySpecDimensionBeanList = new ArrayList<>();
    PopSpecAdapter popSpecAdapter;
    /**
     * Working list of first-dimension values. After the first value is typed, the dimension's
     * values are set to this very list, so both names can refer to one object. The delete paths
     * therefore compare sizes and remove from this list only when it is still longer than the
     * dimension's own list.
     */
    List<PropertyDimensionBean.ValuesBean> valuesBeanList = new ArrayList<>();
    /**
     * Same role as valuesBeanList, for the second dimension.
     */
    List<PropertyDimensionBean.ValuesBean> valuesBeanList1 = new ArrayList<>();
    //现货现拿布局
    private LinearLayout llXianHuoLayout;
    /**
     * Compared in setBtnPriceType: "支持" hides the negotiable range tab and "不支持" shows it; other
     * text leaves its visibility unchanged.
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

    /**
     * Local paths returned by the picker for a first-dimension value picture.
     */
    private List<String> sprcPath = new ArrayList<>();
    private List<String> specInfoPath = new ArrayList<>();
    /**
     * Index into sellPropertyBeanList of the row shown in the setting popup. The previous and next
     * buttons move it and save the fields of the row being left.
     */
    private int set_position = -1;//弹出来的属性第一个input里存在的position
    private List<String> popSprcInfoPath = new ArrayList<>();
    private List<PropertyDimensionBean> popSpecDimensionBeanList = new ArrayList<>();
    /**
     * Set by the scroll listener just before it selects a tab itself. mainTabListener then skips
     * its scroll for that one selection, so the list does not jump back to the start of the group.
     */
    private boolean stopChange = false;
    /**
     * Set by mainTabListener before it scrolls the list, so the next onScrolled does not reselect
     * a tab from a half-scrolled position; onScrolled resets it.
     */
    private boolean stopScroll = false;
    private NestedScrollView nestedScrollView;
    private int[] mLocationTitle = new int[2];
    private int[] mLocationRvTab = new int[2];
    private int titleX = 0, titleY = 0, rvTabX = 0, rvTabY = 0;
    /**
     * Staging list for the setting popup. It holds the same SellPropertyBean objects as
     * mSpecDatas, not copies, so setters called through it change those rows at once. Saving
     * copies its order back into mSpecDatas, and discarding only clears the references.
     */
    List<SellPropertyBean> sellPropertyBeanList = new ArrayList<>();
    /**
     * True when setData found no dimension and created the default one with its blank input;
     * message 601 then skips adding another blank input.
     */
    private boolean isNoData = false;//是否有无规格 true无规格 false带规格

    /**
     * Listener for tabSpec in the header. Its callbacks change no state; mainTabListener keeps
     * tabSpec selected in step with tlSpecHome.
     */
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
            // Mirrors the selection into the header's tabSpec. tabSpec's own listener changes no
            // state, so this does not loop back.
            tabSpec.getTabAt(position).select();
            // Tab 0 leaves the floating bar as it is, and the scroll listener decides its
            // visibility.
            if (position != 0) {
                llSpecTablayout.setVisibility(View.VISIBLE);
            }
            // One-shot skip: the selection came from onScrolled, and scrolling now would fight the
            // user's own scroll.
            if (stopChange) {
                stopChange = false;
                return;
            }
            String text = (String) tlSpecHome.getTabAt(position).getText();
            // Rows are built first-value-major, so the first row whose first name equals the tab
            // label starts that value's group. Example: values A,B by S,M give rows A-S, A-M, B-S,
            // B-M, and tab B matches row index 2.
            for (int i = 0; i < mSpecDatas.size(); i++) {
                if (text.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                    stopScroll = true;
                    // The adapter position is the row index plus one for the header view, and the
                    // offset of llSpecTablayout's height puts the group just below the floating
                    // bar. stopScroll stops the resulting onScrolled from reselecting a tab.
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

    /**
     * Reference prices of the product, parsed from JSON. When it is empty, the tier, batch and
     * per-row price warnings are all skipped.
     */
    private List<ProductPriceBean> productPriceBeanList = new ArrayList<>();

    /**
     * A null or empty argument keeps the previous list; otherwise the parsed list replaces it.
     */
    public void setProductPriceJson(String productPriceJson) {
        if (!TextUtils.isEmpty(productPriceJson)) {
            productPriceBeanList.clear();
            productPriceBeanList = JSON.parseArray(productPriceJson, ProductPriceBean.class);
        }
    }

    /**
     * Text shown in every price warning label when an entered price is above its reference price.
     */
    private String importInspection = "";

    public void setImportInspection(String importInspection) {
        this.importInspection = importInspection;
    }

    public void setOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Rows of the drag-sort popup. setPopuWindowSort hands it a copy of the dimension's values,
     * which the touch helper reorders in place.
     */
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

    /**
     * Dropdown rows of preset dimension names. The row whose text equals str shows the check
     * image.
     */
    public class PopSpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private String str;

        public PopSpecAdapter() {
            super(R.layout.pop_item_specification_offer);
        }

        /**
         * Must be called before data is set, because convert compares every item against str.
         */
        private void setSelectStr(String str) {
            this.str = str;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (item == null) {
                return;
            }
            if (str.equals(item)) {
                helper.setVisible(R.id.image_item_spec, true);
            }
            helper.setText(R.id.tv_item_spec_name, item);
        }
    }

    /**
     * Creates the handler that rebuilds the specification rows, tabs and list
     * whenever the property dimension data changes.
     */
    public void setHandler() {
        // A Handler built without a looper uses the calling thread's looper. onCreate calls this
        // on the main thread, so handleMessage may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 401 follows a newly typed value. With one dimension it appends a row for the
                // newest value and keeps the existing rows; with two it rebuilds every combination
                // and copies typed data across by name.
                if (msg.what == 401) {

                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            // The sort icon is shown only when the dimension has two or more
                            // values, since a single value has nothing to reorder.
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            SellPropertyBean sellPropertyBean = new SellPropertyBean();
                            // The typing path appends the new value at the end of the values list,
                            // so the last value is the one still missing a row.
                            sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(propertySpecDimensionBeanList.get(0).getValues().size() - 1).getProperty());
                            sellPropertyBean.setStartUse(true);
                            mSpecDatas.add(sellPropertyBean);
                        }
                    } else if (2 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = true;
                        // Snapshot of the current rows, taken before clearing, so data already
                        // typed for a combination can be copied onto the rebuilt rows.
                        List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                        oldmSpecDatas.addAll(mSpecDatas);
                        mSpecDatas.clear();
                        // Only the first dimension has values: one row per first value, with no
                        // second name. These rows start blank, because the copy loop runs only in
                        // the both-dimensions case.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // Only the second dimension has values, so rows carry just the second
                        // name. This is why other code falls back to getSpecificationNameTwo when
                        // the first name is empty.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            imgSortSpecSecond.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // Both dimensions have values: the cross product, with the first value
                        // outer and the second inner. Example: 2 first values and 3 second values
                        // give 6 rows, ordered A1, A2, A3, B1, B2, B3.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {

                            checkSpecAddPic.setVisibility(View.VISIBLE);

                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            imgSortSpecSecond.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }
                            for (int o = 0; o < propertySpecDimensionBeanList.get(0).getValues().size(); o++) {
                                for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(o).getProperty());
                                    sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(s).getProperty());
                                    sellPropertyBean.setStartUse(true);
                                    mSpecDatas.add(sellPropertyBean);
                                }
                            }
                            // An old row is copied only if it has a stock, price or code, and it
                            // gives its stock, code, price, picture and freight. The enabled flag
                            // is not copied, so every rebuilt row stays enabled from the loop
                            // above.
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                if(!TextUtils.isEmpty(oldmSpecDatas.get(i).getStock())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getPrice())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getSkuCode())){
                                    for(int k=0;k<mSpecDatas.size();k++){
                                        // A match needs both names equal. Old rows from a
                                        // one-dimension layout have no second name, so they never
                                        // match here.
                                        if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())&&mSpecDatas.get(k).getSpecificationNameTwo().equals(oldmSpecDatas.get(i).getSpecificationNameTwo())){
                                            mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                            mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                            mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                            mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                            mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                        }
                                    }
                                }

                            }
                        }
                        // Tabs appear only with at least two first values and some second value.
                        // Both bars are rebuilt from the first dimension in value order, so tab
                        // index i means value i, which the scroll and delete code relies on.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() >= 2 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            rlSpecTablayout.setVisibility(View.VISIBLE);
                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                        }
                    }

                    // Remembers the first visible adapter position and its pixel offset from the
                    // list's top padding, then restores both after the full refresh so the user
                    // keeps their place. Example: position 5 with its top 40 px above the padding
                    // is restored to position 5 at -40.
                    int firstPosition = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();
                    View firstVisibleItemView = recySprcList.getChildAt(0);
                    int pos = 0;
                    if (firstVisibleItemView != null) {
                        pos = firstVisibleItemView.getTop() - recySprcList.getPaddingTop();
                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(firstPosition, pos);
                } else if (msg.what == 501) {
                    int firstPosition = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();
                    View firstVisibleItemView = recySprcList.getChildAt(0);
                    int pos = 0;
                    if (firstVisibleItemView != null) {
                        pos = firstVisibleItemView.getTop() - recySprcList.getPaddingTop();
                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(firstPosition, pos);
                } else if (msg.what == 601) {
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (propertySpecDimensionBeanList.get(0).getValues() != null && propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            // The old rows here are the ones setData took from the PriceBean; they
                            // are matched by first name and give back their stored data.
                            List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                            oldmSpecDatas.addAll(mSpecDatas);
                            mSpecDatas.clear();
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                // Creates an input prefilled with value i, so inputs and rows are
                                // built in the same value order.
                                addSpecView(3, i);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                            // Here the copy also restores the enabled flag, so a disabled
                            // combination stays disabled after a reload.
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                if(!TextUtils.isEmpty(oldmSpecDatas.get(i).getStock())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getPrice())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getSkuCode())){
                                    for(int k=0;k<mSpecDatas.size();k++){
                                        if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())){
                                            mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                            mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                            mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                            mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                            mSpecDatas.get(k).setStartUse(oldmSpecDatas.get(i).isStartUse());
                                            mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                        }
                                    }
                                }

                            }
                        }

                        // When setData created the default dimension it already added the blank
                        // input, so a second one is skipped.
                        if (!isNoData) {
                            // A trailing blank input is the slot for typing a new value; it is
                            // added only while there are fewer than 50 inputs.
                            if (ListEdit_First.size() < 50) {
                                addSpecView(3, -1);
                            }
                        }

                    } else if (2 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = true;
                        List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                        oldmSpecDatas.addAll(mSpecDatas);
                        mSpecDatas.clear();
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            imgSortSpecSecond.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                addSpecView(4, i);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // Both dimensions have values: inputs for each dimension first, then the
                        // combinations.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {

                            checkSpecAddPic.setVisibility(View.VISIBLE);

                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            imgSortSpecSecond.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }
                            // Inputs for both dimensions are created before the rows and prefilled
                            // in value order, so input i shows value i.
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                            for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                addSpecView(4, s);
                            }
                            for (int o = 0; o < propertySpecDimensionBeanList.get(0).getValues().size(); o++) {
                                for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(o).getProperty());
                                    sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(s).getProperty());
                                    mSpecDatas.add(sellPropertyBean);
                                }
                            }
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                if(!TextUtils.isEmpty(oldmSpecDatas.get(i).getStock())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getPrice())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getSkuCode())){
                                    for(int k=0;k<mSpecDatas.size();k++){
                                        if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())&&mSpecDatas.get(k).getSpecificationNameTwo().equals(oldmSpecDatas.get(i).getSpecificationNameTwo())){
                                            mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                            mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                            mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                            mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                            mSpecDatas.get(k).setStartUse(oldmSpecDatas.get(i).isStartUse());
                                            mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                        }
                                    }
                                }

                            }
                        }
                        // Tabs are rebuilt under the same condition as in 401.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() >= 2 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            rlSpecTablayout.setVisibility(View.VISIBLE);
                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                        }

                        // Each dimension gets a trailing blank input, within the 50 cap.
                        if (ListEdit_First.size() < 50) {
                            addSpecView(3, -1);
                        }
                        if (ListEdit_Second.size() < 50) {
                            addSpecView(4, -1);
                        }
                    }

                    // Refreshes without the scroll restore that the other branches use.
                    selectSpecificationDialogAdapter.notifyDataSetChanged();

                } else if (msg.what == 701) {
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            // Clearing the four lists and the container together keeps the
                            // parallel indices aligned before the inputs are recreated.
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();
                            List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                            oldmSpecDatas.addAll(mSpecDatas);
                            mSpecDatas.clear();
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                            // Each combination keeps its price, stock, code, picture, enabled flag
                            // and freight across the reorder, because rows are matched by name
                            // rather than by position.
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                for(int k=0;k<mSpecDatas.size();k++){
                                    if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())){
                                        mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                        mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                        mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                        mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                        mSpecDatas.get(k).setStartUse(oldmSpecDatas.get(i).isStartUse());
                                        mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                    }
                                }
                            }
                        }
                        if (ListEdit_First.size() < 50) {
                            addSpecView(3, -1);
                        }
                    } else if (2 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = true;
                        List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                        oldmSpecDatas.addAll(mSpecDatas);
                        mSpecDatas.clear();
                        // Only the dimension that has values gets its inputs recreated.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();
                            for (int o = 0; o < propertySpecDimensionBeanList.get(0).getValues().size(); o++) {
                                addSpecView(3, o);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(o).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // Only second values: the second inputs are recreated and the rows carry
                        // second names.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            ListLine_Second.clear();
                            ListEdit_Second.clear();
                            ListImage_Second.clear();
                            llSpecificationTypeSecondContent.removeAllViews();
                            for (int o = 0; o < propertySpecDimensionBeanList.get(1).getValues().size(); o++) {
                                addSpecView(4, o);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(o).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // Both dimensions have values: all inputs are cleared and recreated in the
                        // new order.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();
                            ListLine_Second.clear();
                            ListEdit_Second.clear();
                            ListImage_Second.clear();
                            llSpecificationTypeSecondContent.removeAllViews();
                            checkSpecAddPic.setVisibility(View.VISIBLE);

                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                            for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                addSpecView(4, s);
                            }
                            for (int o = 0; o < propertySpecDimensionBeanList.get(0).getValues().size(); o++) {
                                for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(o).getProperty());
                                    sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(s).getProperty());
                                    mSpecDatas.add(sellPropertyBean);
                                }
                            }
                            // Copied for every match, not only for old rows that held data.
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                for(int k=0;k<mSpecDatas.size();k++){
                                    if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())&&mSpecDatas.get(k).getSpecificationNameTwo().equals(oldmSpecDatas.get(i).getSpecificationNameTwo())){
                                        mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                        mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                        mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                        mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                        mSpecDatas.get(k).setStartUse(oldmSpecDatas.get(i).isStartUse());
                                        mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                    }
                                }
                            }
                        }
                        if (propertySpecDimensionBeanList.get(0).getValues().size() >= 2 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            rlSpecTablayout.setVisibility(View.VISIBLE);
                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                        }

                        // Each dimension gets its trailing blank input back, within the 50 cap.
                        if (ListEdit_First.size() < 50) {
                            addSpecView(3, -1);
                        }
                        if (ListEdit_Second.size() < 50) {
                            addSpecView(4, -1);
                        }
                    }

                    // The same scroll-keeping refresh as in 401.
                    int firstPosition = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();
                    View firstVisibleItemView = recySprcList.getChildAt(0);
                    int pos = 0;
                    if (firstVisibleItemView != null) {
                        pos = firstVisibleItemView.getTop() - recySprcList.getPaddingTop();
                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(firstPosition, pos);
                }
            }
        };
    }


    @Override
    protected void initData() {

        // Preset dimension names shown in the name dropdown, in this order.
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


        // The parallel input lists are created here. addSpecView and the handlers assume they
        // exist, so initData has to run before any input is added.
        ListLine_First = new LinkedList<>();
        ListEdit_First = new LinkedList<>();
        ListImage_First = new LinkedList<>();
        ListPic_First = new LinkedList<>();
        ListLine_Second = new LinkedList<>();
        ListEdit_Second = new LinkedList<>();
        ListImage_Second = new LinkedList<>();


        // The host must be an UploadProNewActivity, or this cast fails. setData reads this bean,
        // so it has to be set before initView runs.
        priceBean = ((UploadProNewActivity) getActivity()).getPriceBean();


    }

    /**
     * Copies the PriceBean into the views and decides which specification state to start from. A
     * PriceBean saved with tiered quantity pricing ("1") brings no dimensions here, so the default
     * dimension is created; any other saved mode copies its dimensions and rows.
     */
    private void setData() {

        // Unit label built from the bean's metric; the three tier quantity labels below use the
        // same metric.
        tv_metric.setText("单价(元/"+priceBean.getMetric()+")");

        price00Edit.setText(priceBean.getPrice00());
        price03Edit.setText(priceBean.getPrice03());
        price10Edit.setText(priceBean.getPrice10());
        price13Edit.setText(priceBean.getPrice13());
        price20Edit.setText(priceBean.getPrice20());
        price23Edit.setText(priceBean.getPrice23());
        saleNumEdit.setText(priceBean.getSalenum());
        edSkuCode.setText(priceBean.getSkuCode());

        price00Tv.setText(priceBean.getMetric()+"以上");
        price10Tv.setText(priceBean.getMetric()+"以上");
        price20Tv.setText(priceBean.getMetric()+"以上");

        minprice.setText(priceBean.getStartPrice());
        maxprice.setText(priceBean.getEndPrice());

        // price1 holds the mode saved by setPriceBean. The spot-stock and code rows are shown only
        // when the bean carries no dimensions.
        if ("1".equals(priceBean.getPrice1())){
            if (priceBean.getPropertyDimensionBeanList().size()==0){
                llXianHuoLayout.setVisibility(View.VISIBLE);
                llSkuCodeLayout.setVisibility(View.VISIBLE);
            }else{
                llXianHuoLayout.setVisibility(View.GONE);
                llSkuCodeLayout.setVisibility(View.GONE);
            }
            // Runs the tier price checks at load, so the warnings reflect the stored prices before
            // the user touches anything.
            validatePriceBySortOrder(price03Edit, price00Edit, 1);
            validatePriceBySortOrder(price13Edit, price10Edit, 2);
            validatePriceBySortOrder(price23Edit, price20Edit, 3);
        }else{
            // For the other modes the saved dimensions are copied in and the rows are refilled
            // from the bean below; mSpecDatas is cleared first so that no earlier row survives.
            propertySpecDimensionBeanList.clear();
            propertySpecDimensionBeanList.addAll(priceBean.getPropertyDimensionBeanList());
            mSpecDatas.clear();
        }

        // No dimension: a default one named "规格" with no values, one blank input, and isNoData set
        // so message 601 does not add a second blank input.
        if (propertySpecDimensionBeanList.size()==0){
            editSpecificationTypeFrist.setText("规格");
            checkSpecAddPic.setVisibility(View.GONE);
            PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
            propertyDimensionBean.setName("规格");
            propertySpecDimensionBeanList.add(0,propertyDimensionBean);
            isNoData=true;
            addSpecView(3,-1);
        }else {
            // One dimension: its name and values go into the header field and the working list.
            // The picture checkbox is hidden, because it is offered only with two dimensions.
            if (1==propertySpecDimensionBeanList.size()){
                editSpecificationTypeFrist.setText(propertySpecDimensionBeanList.get(0).getName());
                valuesBeanList.clear();

                valuesBeanList.addAll(propertySpecDimensionBeanList.get(0).getValues());

                checkSpecAddPic.setVisibility(View.GONE);

                // Rows come from the PriceBean as stored.
                mSpecDatas.addAll(priceBean.getSellPropertyBeanList());
            }else if (2==propertySpecDimensionBeanList.size()){
                llAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                llSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                tvAddSpecificationTypeSecond.setVisibility(View.GONE);
                checkSpecAddPic.setVisibility(View.VISIBLE);
                if ("true".equals(dimensionHavePicture)){
                    checkSpecAddPic.setChecked(true);
                }else{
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
        }

        // Edit mode builds the header inputs and rows through message 601; new mode goes straight
        // to the flat list.
        if (!TextUtils.isEmpty(pId)) {
            if (mSpecDatas.size() == 0) {//编辑时没有规格值，补一个默认规格值
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setSpecificationNameOne("规格值");
                sellPropertyBean.setSpecificationNameOneId(-1);
                sellPropertyBean.setStartUse(true);
                mSpecDatas.add(sellPropertyBean);
            }
            // Posted rather than run inline, so the rebuild happens after initView has finished
            // wiring the views.
            mHandler.sendEmptyMessage(601);
        } else {
            // New mode starts with at least one enabled row for typing a name and a price.
            if (mSpecDatas.size() == 0) {
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setStartUse(true);
                mSpecDatas.add(sellPropertyBean);
            }
            // Close buttons appear only with two or more rows, so the last row cannot be deleted.
            if (1 >= mSpecDatas.size()) {
                specificationsOneAdapter.updateCloseButtonVisibility(false);
                view_manage_layout.setVisibility(View.GONE);
            } else {
                specificationsOneAdapter.updateCloseButtonVisibility(true);
                view_manage_layout.setVisibility(View.VISIBLE);
            }

            // Hands mSpecDatas itself to the adapter, so edits made through the row watchers land
            // in the same list that the submit checks read.
            specificationsOneAdapter.setNewData(mSpecDatas);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width=ScreenUtils.getScreenWidth(getActivity());
        setHandler();


        // When the soft keyboard hides, focus is cleared so the focus-loss handlers of the inputs
        // run and commit what was typed.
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
    protected void initView() {

        //设置软键盘不自动弹出
        Window window = getDialog().getWindow();

        // The keyboard stays hidden when the dialog opens, and the window pans instead of resizing
        // when the keyboard does appear.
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

        minprice.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
        maxprice.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});

        nestedScrollView = mRootView.findViewById(R.id.nest_scrollview);
        view_manage_layout = mRootView.findViewById(R.id.view_manage_layout);

        recyNewUploadPriceType5 = mRootView.findViewById(R.id.select_new_upload_price_type_3_recy);
        newUploadPriceType5AddBtn = mRootView.findViewById(R.id.select_new_upload_price_type_3_add_btn);
        // Adds a blank row in new mode, after checking the row cap and that the newest row's name
        // does not repeat an earlier one.
        newUploadPriceType5AddBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // New mode allows at most 50 rows.
                if (mSpecDatas.size() >= 50) {
                    DefaultToast.shortToast(x.app(), "规格数量已达上限！");
                    return;
                }

                // Only the newest row is checked, against each earlier row; an empty newest name
                // skips the check. Example: names A, B, A stop here with a toast, and no row is
                // added.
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

                // The new row is enabled. addData appends it to mSpecDatas, the list the adapter
                // shares, and there are now at least two rows, so the close buttons appear.
                SellPropertyBean specification = new SellPropertyBean();
                specification.setStartUse(true);

                specificationsOneAdapter.addData(specification);
                specificationsOneAdapter.updateCloseButtonVisibility(true);
                specificationsOneAdapter.notifyDataSetChanged();

                view_manage_layout.setVisibility(View.VISIBLE);

                // Deferred past the current click handling, so the scroll targets the row just
                // appended.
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

        // Product codes reject the listed punctuation and are limited to 100 characters; the code
        // field in the setting popup uses the same filter.
        edSkuCode.setFilters(new InputFilter[]{MyString.setImposeSpecial("[+=，,；;：:（）()《》<>&?\\“\\\"']"), new InputFilter.LengthFilter(100)});


        // 修改分阶报价第0层
        price00Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Both fields of a tier re-run the check on blur, because
                    // validatePriceBySortOrder compares the price only when the tier's quantity
                    // equals the reference start number. Changing either field can switch the
                    // warning on or off.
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


        priceType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // priceType codes: "1" is tiered by quantity, "5" by specification, "0" a
                // negotiable range. setPriceBean stores the code into price1, and setBtnPriceType
                // shows the matching layout.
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

        newUploadPriceType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-mode twin of the specification tab; it sets the same code.
                priceType = "5";
                setBtnPriceType();
            }
        });

        priceType6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "0" selects the negotiable range.
                priceType = "0";
                setBtnPriceType();
            }
        });

        topLayout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_layout);

        titleTv = (TextView) mRootView.findViewById(R.id.layout_top_title);
        titleTv.setText("报价方式和库存");

        btnBack = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is handled. It opens the leave confirmation, and returning
                // true stops the dialog's own back handling from closing it straight away.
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

        // The layout manager is kept in a field because the tab listener and the scroll listener
        // scroll and query through it.
        mLinearLayoutManager = new LinearLayoutManager(x.app());
        recySprcList.setLayoutManager(mLinearLayoutManager);

        // 适配器
        selectSpecificationDialogAdapter = new SelectSpecificationDialogAdapter(R.layout.item_specification_info_layout,mSpecDatas);

        // 设置头布局
        selectSpecificationDialogAdapter.addHeaderView(headView);

        // The header view was inflated by addHeadView and added before the adapter is attached, so
        // adapter position 0 is the header and row i sits at position i + 1.
        recySprcList.setAdapter(selectSpecificationDialogAdapter);

        recyNewUploadPriceType5.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off, so this list scrolls with its enclosing scroll view rather than
        // on its own.
        recyNewUploadPriceType5.setNestedScrollingEnabled(false);

        // specificationsOneAdapter must exist before setData, which gives it its rows in new mode.
        specificationsOneAdapter = new SpecificationsOneAdapter();
        recyNewUploadPriceType5.setAdapter(specificationsOneAdapter);

        // 初始化tab类一些信息
        initTabLayout();

        // 初始化数据
        setData();

        // performClick runs the tab's click listener, which sets priceType and the layout. The
        // negotiable label is tested with contains, because setPriceBean appends the price range
        // to it.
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


        // Listeners are attached here because the header's views exist only once it has been
        // inflated.
        initListener();

    }

    /**
     * 初始化tab数据
     */
    private void initTabLayout() {

        // Skips setup when the header tabs already match the first dimension's values. On the
        // first call there are no tabs, so the test returns false before it indexes the
        // still-empty dimension list.
        if (isEqualTabValue()) {
            return;
        }

        // 配色
        tlSpecHome.setSelectedTabIndicatorColor(Color.parseColor("#ff6600"));
        tabSpec.setSelectedTabIndicatorColor(Color.parseColor("#ff6600"));

        // Removing before adding keeps each listener registered once if this method runs again.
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

                // Refreshes the screen positions of the top title bar and of the header's tab bar
                // before deciding visibility.
                getTitleXY();
                getRvTabXY();

                // Adapter position of the first visible item, or -1 when none is laid out.
                int firstVisibleItem = findFirstVisibleItem();

                // Screen Y decides the floating bar. While the header's tab bar sits below the
                // title (rvTabY > titleY) the floating bar is hidden; once the header bar reaches
                // or passes the title, it shows if there are two dimensions. Example: title at 100
                // px and header bar at 400 px hides it; header bar at 80 px shows it.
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
                        // The header has scrolled off. With a row at the top, the floating bar
                        // stands in for the header tabs.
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
                    // Position 0 is the header, so only positions from 1 up name a row.
                    if (firstVisibleItem >= 1) {
                        // Adapter position minus one is the index into mSpecDatas. Example:
                        // position 3 is row 2.
                        String firstVisibleTabName = mSpecDatas.get(firstVisibleItem - 1).getSpecificationNameOne();
                        int selectedTabPosition = tlSpecHome.getSelectedTabPosition();
                        // getSelectedTabPosition gives -1 when no tab is selected, and then
                        // nothing is compared.
                        if (selectedTabPosition >= 0) {
                            String currentTabName = (String)tlSpecHome.getTabAt(selectedTabPosition).getText();
                            if (!firstVisibleTabName.equals(currentTabName)) {
                                // Tab i shows first value i, so the value index found here is the
                                // tab to select.
                                for (int i = 0;i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                    if (firstVisibleTabName.equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {
                                        // Set before selecting, so mainTabListener does not scroll
                                        // the list back to the start of the group.
                                        stopChange = true;
                                        tlSpecHome.getTabAt(i).select();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The scroll came from mainTabListener and the tab is already right, so the
                    // flag is only reset.
                    stopScroll = false;
                }

            }
        });

    }

    /**
     * Builds one value input row (text field, picture icon, delete icon), registers it in the
     * parallel lists for type 3 (first dimension) or type 4 (second dimension), and attaches the
     * listeners that add, rename and delete values. updatePosition -1 gives a blank row; any other
     * number prefills the text from that value index. Every call in this file passes 3 or 4.
     */
    private void addSpecView(int type, int updatePosition) {
        final LinearLayout line = new LinearLayout(getActivity());
        // Rows are 30 dp tall with 10 dp side margins.
        LinearLayout.LayoutParams LineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(30));
        LineParams.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        LineParams.gravity = Gravity.CENTER_VERTICAL;
        line.setLayoutParams(LineParams);
        line.setOrientation(LinearLayout.HORIZONTAL);

        final EditText editText = new EditText(getActivity());
        LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(26));
        editTextParam.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        editTextParam.weight = 1;
        editTextParam.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(editTextParam);
        editText.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
        editText.setBackgroundResource(R.drawable.button_gray_border2);
        editText.setHint("请输入规格值");
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setTextSize(12);
        editText.setMaxLines(1);

        // 更新回显规格值
        switch (type) {
            // Prefills from the matching dimension's value at updatePosition; -1 leaves the field
            // empty.
            case 3:
                if (updatePosition != -1){
                    editText.setText(propertySpecDimensionBeanList.get(0).getValues().get(updatePosition).getProperty());
                }
                break;
            case 4:
                if (updatePosition != -1){
                    editText.setText(propertySpecDimensionBeanList.get(1).getValues().get(updatePosition).getProperty());
                }
                break;
            default:
                if (updatePosition != -1){
                    editText.setText("");
                }
                break;
        }

        editText.setOnEditorActionListener(null);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Values reject the listed characters and are limited to 40 characters.
        InputFilter specialCharFilter = MyString.setImposeSpecial("[;<>&\\\\?\\“\\\"']");
        editText.setFilters(new InputFilter[]{specialCharFilter, new InputFilter.LengthFilter(40)});

        final ImageView imagepic = new ImageView(getActivity());
        LinearLayout.LayoutParams imagepicParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        imagepicParam.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        imagepic.setLayoutParams(imagepicParam);
        imagepic.setImageResource(R.drawable.upload_guige);
        // The picture icon starts hidden; for first-dimension rows it is shown below when the
        // picture checkbox is ticked.
        imagepic.setVisibility(View.GONE);

        final ImageView imageDelete = new ImageView(getActivity());
        LinearLayout.LayoutParams imageDeleteParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(12), DensityUtil.dip2px(12));
        imageDeleteParam.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        imageDeleteParam.gravity = Gravity.CENTER_VERTICAL;
        imageDelete.setLayoutParams(imageDeleteParam);

        // A prefilled row shows its delete icon. A blank row keeps the icon INVISIBLE, which still
        // reserves its space, so blank and filled rows line up.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            imageDelete.setVisibility(View.VISIBLE);
        }else {
            imageDelete.setVisibility(View.INVISIBLE);
        }
        imageDelete.setImageResource(R.drawable.icon_sprc_type_del);

        line.addView(editText);
        line.addView(imagepic);
        line.addView(imageDelete);

        switch (type) {
            case 3:
                // First-dimension rows go into all four parallel lists, at the same index as their
                // child index in the container.
                llSpecificationTypeFristContent.addView(line);
                ListImage_First.add(imageDelete);
                ListLine_First.add(line);
                ListEdit_First.add(editText);
                ListPic_First.add(imagepic);


                // The checkbox state at creation decides whether this picture icon shows; ticking
                // the checkbox later shows every icon through the checkbox listener.
                if (checkSpecAddPic.isChecked()) {
                    ListPic_First.get(ListPic_First.size() - 1).setVisibility(View.VISIBLE);

                    // 添加图片回显
                    if (updatePosition!=-1){
                       // Prefilled rows show the value's stored picture, or the upload placeholder
                       // when there is none.
                       if (!TextUtils.isEmpty(propertySpecDimensionBeanList.get(0).getValues().get(updatePosition).getPicture())) {
                           Glide.with(x.app()).load(MyString.getGlideUrl(propertySpecDimensionBeanList.get(0).getValues().get(updatePosition).getPicture())).error(R.drawable.default_pic_loading).into(imagepic);
                       }else {
                           Glide.with(x.app()).load(R.drawable.upload_guige).into(imagepic);

                       }
                    }

                } else {
                    ListPic_First.get(ListPic_First.size() - 1).setVisibility(View.GONE);
                }


                ListImage_First.size();
                break;

            case 4:
                // Second-dimension rows go into three lists and never get a picture icon in a
                // list.
                llSpecificationTypeSecondContent.addView(line);
                ListImage_Second.add(imageDelete);
                ListLine_Second.add(line);
                ListEdit_Second.add(editText);
                ListImage_Second.size();
                break;

        }

        // 动态添加规格输入框
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus records the text, so the blur handlers can tell an add, a rename
                // and a delete apart.
                if (hasFocus) {
                    //得到焦点
                    firstNumOldStr = editText.getText().toString();

                } else if (!hasFocus && TextUtils.isEmpty(editText.getText().toString())) {
                    //失去焦点并且内容为空
                    if (!TextUtils.isEmpty(firstNumOldStr)) {
                        // A blur with an empty field on a row that had text deletes that value. A
                        // row that was blank and stays blank does nothing, since firstNumOldStr is
                        // empty.
                        if (type == 3) {
                            for (int i = 0; i < ListEdit_First.size(); i++) {
                                // The row is found by identity with the blurred view; the text
                                // test holds for that row, since it is the blurred field itself.
                                if (ListEdit_First.get(i).getText().toString().equals(editText.getText().toString()) && ListEdit_First.get(i) == v) {
                                    // Removes the row from every parallel list and from the
                                    // container at the same index, keeping the rest aligned.
                                    ListImage_First.remove(i);
                                    ListLine_First.remove(i);
                                    ListEdit_First.remove(i);
                                    ListPic_First.remove(i);
                                    llSpecificationTypeFristContent.removeViewAt(i);

                                    // 同步删除规格值及对应的sku
                                    for (int j=0;j<propertySpecDimensionBeanList.get(0).getValues().size();j++){
                                        // The deleted value is found by its previous text, and
                                        // every row holding it as first name is then removed.
                                        if (propertySpecDimensionBeanList.get(0).getValues().get(j).getProperty().equals(firstNumOldStr)){

                                            // Removing through the iterator avoids
                                            // ConcurrentModificationException while walking
                                            // mSpecDatas.
                                            Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                                            while (iterator.hasNext()) {
                                                SellPropertyBean element = iterator.next();

                                                // 获取集合的长度
                                                // 当索引不在范围内时，会触发异常
                                                if (propertySpecDimensionBeanList.get(0).getValues().size()>0 && j<=propertySpecDimensionBeanList.get(0).getValues().size()-1 && element.getSpecificationNameOne().equals(propertySpecDimensionBeanList.get(0).getValues().get(j).getProperty())) {
                                                    iterator.remove(); // 使用迭代器移除元素
                                                }

                                            }

                                            // Value j and tab j refer to the same value, so the
                                            // tab at the same index is removed from both bars.
                                            propertySpecDimensionBeanList.get(0).getValues().remove(j);

                                            // 刷新图片列表
                                            if (tlSpecHome.getTabCount() > 0) {
                                                // Tab removal is skipped when there are no tabs.
                                                tlSpecHome.removeTabAt(j);
                                                tabSpec.removeTabAt(j);
                                            }

                                        }

                                        // Needed only when valuesBeanList is a separate list; when
                                        // it is the dimension's own list, the sizes are already
                                        // equal.
                                        if (valuesBeanList.size()>propertySpecDimensionBeanList.get(0).getValues().size()){
                                            valuesBeanList.remove(j);
                                        }

                                    }

                                    // 规格数为0，如果删除所有规格值后，必须加上占位
                                    if (valuesBeanList.size() <= 0){
                                        // With the first dimension now empty, each second value
                                        // becomes its own row; with no values at all, the
                                        // placeholder row is added.
                                        if (valuesBeanList1.size()>0){

                                            for (int k=0;k<valuesBeanList1.size();k++){
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameTwo(valuesBeanList1.get(k).getProperty());
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                        }else {

                                            if (mSpecDatas.size() == 0) {
                                                // 添加占位的bean
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne("规格值");
                                                sellPropertyBean.setSpecificationNameOneId(-1);
                                                sellPropertyBean.setStartUse(true);
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                        }

                                        //自动更新规格值后需要是否上传图片
                                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                            checkSpecAddPic.setChecked(false);
                                            checkSpecAddPic.setVisibility(View.GONE);
                                            dimensionHavePicture = "false";

                                            // 刷新规格值列表
                                            for (int k=0;k<ListPic_First.size();k++){
                                                ListPic_First.get(k).setVisibility(View.GONE);
                                            }

                                        }
                                    }


                                    // Sorting needs at least two values, and tabs need at least
                                    // two to be shown.
                                    if (2 > valuesBeanList.size()) {
                                        imgSortSpecFrist.setVisibility(View.GONE);
                                    }
                                    if (tabSpec.getTabCount() < 2) {
                                        rlSpecTablayout.setVisibility(View.GONE);
                                    }

                                    // 从上限删除一个后，补回空白输入框
                                    if (valuesBeanList.size() == 49) {
                                        // With 50 values there was no blank input; after one
                                        // delete 49 remain, so a blank input is added back.
                                        addSpecView(3,-1);
                                    }

                                }
                            }

                        } else if (type == 4) {
                            // The second-dimension delete mirrors the first, without picture icons
                            // or tabs to remove.
                            for (int i = 0; i < ListEdit_Second.size(); i++) {
                                if (ListEdit_Second.get(i).getText().toString().equals(editText.getText().toString()) && ListEdit_Second.get(i) == v) {
                                    ListImage_Second.remove(i);
                                    ListLine_Second.remove(i);
                                    ListEdit_Second.remove(i);
                                    llSpecificationTypeSecondContent.removeViewAt(i);

                                    // 同步删除规格值及对应的sku
                                    for (int j=0;j<propertySpecDimensionBeanList.get(1).getValues().size();j++){
                                        if (propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty().equals(firstNumOldStr)){

                                            Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                                            while (iterator.hasNext()) {
                                                SellPropertyBean element = iterator.next();

                                                // 获取集合的长度
                                                // 当索引不在范围内时，会触发异常
                                                if (propertySpecDimensionBeanList.get(1).getValues().size()>0 && j<=propertySpecDimensionBeanList.get(1).getValues().size()-1 && element.getSpecificationNameTwo().equals(propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty())) {
                                                    iterator.remove(); // 使用迭代器移除元素
                                                }

                                            }

                                            propertySpecDimensionBeanList.get(1).getValues().remove(j);
                                        }

                                        if (valuesBeanList1.size()>propertySpecDimensionBeanList.get(1).getValues().size()){
                                            valuesBeanList1.remove(j);
                                        }

                                    }

                                    // 规格数为0，如果删除所有规格值后，必须加上占位
                                    if (valuesBeanList1.size() <= 0){

                                        // With the second dimension now empty, each first value
                                        // becomes its own row; with no values at all, the
                                        // placeholder row is added.
                                        if (valuesBeanList.size()>0){
                                            for (int k=0;k<valuesBeanList.size();k++){
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne(valuesBeanList.get(k).getProperty());
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                        }else {

                                            if (mSpecDatas.size() == 0) {
                                                // 添加占位的bean
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne("规格值");
                                                sellPropertyBean.setSpecificationNameOneId(-1);
                                                sellPropertyBean.setStartUse(true);
                                                mSpecDatas.add(sellPropertyBean);

                                            }
                                        }

                                        //自动更新规格值后需要是否上传图片
                                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                            checkSpecAddPic.setChecked(false);
                                            checkSpecAddPic.setVisibility(View.GONE);
                                            dimensionHavePicture = "false";

                                            // 刷新规格值列表
                                            for (int k=0;k<ListPic_First.size();k++){
                                                ListPic_First.get(k).setVisibility(View.GONE);
                                            }

                                        }

                                    }

                                    // Tabs need a second dimension with values, so the tab area is
                                    // hidden when it has none.
                                    if (propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                                        rlSpecTablayout.setVisibility(View.GONE);
                                    }
                                    if (2 > valuesBeanList1.size()) {
                                        imgSortSpecSecond.setVisibility(View.GONE);
                                    }

                                    // 从上限删除一个后，补回空白输入框
                                    if (valuesBeanList1.size() == 49) {
                                        // The second dimension gets its blank input back after a
                                        // delete from the cap of 50.
                                        addSpecView(4, -1);

                                    }

                                }
                            }

                        }


                        //删除后刷新sku列表
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }

                } else if (!hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    //失去焦点并且内容不为空

                    if (mSpecDatas.size() > 0 && -1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                        mSpecDatas.clear();
                    }

                    if (type == 3) {
                        // Empty old text means this is a new value.
                        if (TextUtils.isEmpty(firstNumOldStr)) {
                            // 整理添加规格值管理-添加规格值
                            for (int i = 0; i < ListEdit_First.size(); i++) {
                                // Any other row with the same text makes this a duplicate: a toast
                                // is shown, the field is reset to its old (empty) text, and no
                                // rebuild is posted. Example: with a row 'Red' above, a new row
                                // typed 'Red' hits that earlier row first in this loop.
                                if (ListEdit_First.get(i).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(i) == v) {

                                        PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                        valuesBean.setProperty(editText.getText().toString());
                                        valuesBeanList.add(valuesBean);

                                        // From here on the dimension holds valuesBeanList itself,
                                        // so later edits to either one are seen by both.
                                        propertySpecDimensionBeanList.get(0).setValues(valuesBeanList);

                                        // Storing the text now means a second blur before
                                        // refocusing is treated as a rename, not as another add.
                                        firstNumOldStr = editText.getText().toString();

                                        // The row now holds a value, so its delete icon is shown.
                                        ListImage_First.get(i).setVisibility(View.VISIBLE);

                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }

                            // 自动添加规格值输入框
                            if (ListEdit_First.size() < 50) {
                                // A new trailing blank input keeps a slot for the next value,
                                // within the 50 cap.
                                addSpecView(3,-1);
                            }
                            // 401 rebuilds the rows to include the new value.
                            mHandler.sendEmptyMessage(401);

                        } else {
                            // 修改规格数据
                            for (int i = 0; i < ListEdit_First.size(); i++) {
                                // Rename path: the same duplicate check as for adds, then the
                                // value, the tabs and the rows are updated from the old text to
                                // the new one.
                                if (ListEdit_First.get(i).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(i) == v) {

                                        for (int j=0;j<valuesBeanList.size();j++){
                                            if (valuesBeanList.get(j).getProperty().equals(firstNumOldStr)){
                                                // A fresh ValuesBean replaces the old one and
                                                // carries only the new name.
                                                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                                valuesBean.setProperty(editText.getText().toString());
                                                valuesBeanList.set(j,valuesBean);
                                                propertySpecDimensionBeanList.get(0).getValues().set(j,valuesBean);

                                                // 规格值切换
                                                if (tabSpec.getTabCount() > 0) {
                                                    // Tabs are rebuilt from the values, so their labels
                                                    // show the new name at the same index.
                                                    tabSpec.removeAllTabs();
                                                }
                                                for (int k = 0; k < propertySpecDimensionBeanList.get(0).getValues().size(); k++) {
                                                    tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(k).getProperty()), k);
                                                }

                                                // 图片切换
                                                if (tlSpecHome.getTabCount() > 0) {
                                                    tlSpecHome.removeAllTabs();
                                                }
                                                for (int k = 0; k < propertySpecDimensionBeanList.get(0).getValues().size(); k++) {
                                                    tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(k).getProperty()), k);
                                                }


                                                // 刷新sku列表
                                                for (int k=0;k<mSpecDatas.size();k++){
                                                    // 第一列规格
                                                    if (mSpecDatas.get(k).getSpecificationNameOne().equals(firstNumOldStr)){
                                                        // Rows keep their data; only the first name changes
                                                        // from the old text to the new one.
                                                        mSpecDatas.get(k).setSpecificationNameOne(editText.getText().toString());
                                                    }

                                                }


                                            }
                                        }


                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            // 501 refreshes the list without rebuilding, since the data was
                            // changed in place.
                            mHandler.sendEmptyMessage(501);
                        }

                    } else if (type == 4) {
                        // Second-dimension add, mirroring the first: the value is appended, the
                        // dimension is set to valuesBeanList1, a blank input is added and a
                        // rebuild is posted.
                        if (TextUtils.isEmpty(firstNumOldStr)) {
                            // 整理添加规格值管理-添加规格值
                            for (int i = 0; i < ListEdit_Second.size(); i++) {
                                if (ListEdit_Second.get(i).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(i) == v) {
                                        PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                        valuesBean.setProperty(editText.getText().toString());
                                        valuesBeanList1.add(valuesBean);

                                        // The dimension now holds valuesBeanList1 itself.
                                        propertySpecDimensionBeanList.get(1).setValues(valuesBeanList1);
                                        firstNumOldStr = editText.getText().toString();

                                        ListImage_Second.get(i).setVisibility(View.VISIBLE);

                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }

                            // 自动添加规格值输入框
                            if (ListEdit_Second.size() < 50) {
                                addSpecView(4,-1);

                            }
                            mHandler.sendEmptyMessage(401);
                        } else {
                            // 修改规格数据
                            for (int i = 0; i < ListEdit_Second.size(); i++) {
                                if (ListEdit_Second.get(i).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(i) == v) {

                                        // A rename replaces the value found by its old text, in
                                        // both the working list and the dimension.
                                        for (int j=0;j<valuesBeanList1.size();j++){
                                            if (valuesBeanList1.get(j).getProperty().equals(firstNumOldStr)){
                                                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                                valuesBean.setProperty(editText.getText().toString());
                                                valuesBeanList1.set(j,valuesBean);
                                                propertySpecDimensionBeanList.get(1).getValues().set(j,valuesBean);
                                            }
                                        }

                                        // 刷新sku列表
                                        for (int j=0;j<mSpecDatas.size();j++){
                                            // 第二列规格
                                            if (mSpecDatas.get(j).getSpecificationNameTwo().equals(firstNumOldStr)){
                                                // Second-dimension renames change only the second
                                                // name in rows; tabs stay as they are because they
                                                // show first values.
                                                mSpecDatas.get(j).setSpecificationNameTwo(editText.getText().toString());
                                            }

                                        }



                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            // Refresh only, since the rows were renamed in place.
                            mHandler.sendEmptyMessage(501);
                        }

                    }


                }
            }
        });


        // 多规格图片点击
        imagepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked icon is found by identity in ListPic_First; its index also indexes
                // ListEdit_First.
                int isSelectPosition = -1;
                for (int i = 0; i < ListPic_First.size(); i++) {
                    if (ListPic_First.get(i) == v) {

                        isSelectPosition = i;
                        break;
                    }
                }

                // 判断规格是否输入了，才能上传图片
                if (!TextUtils.isEmpty(ListEdit_First.get(isSelectPosition).getText().toString())){

                    // 更新图片回显
                    for (int i=0;i<propertySpecDimensionBeanList.get(0).getValues().size();i++){

                        // The value is looked up by the row's text, so the stored picture of that
                        // value is used whatever the row's position.
                        if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(ListEdit_First.get(isSelectPosition).getText().toString())){

                            // 图片回显
                            String picPath = propertySpecDimensionBeanList.get(0).getValues().get(i).getPicture();

                            // 添加图片回显
                            if (TextUtils.isEmpty(picPath)){

                                // Saved before the asynchronous pick; the tag-1 upload callback
                                // writes the picture into this value index.
                                pic_sprc_position = i;//暂存需要修改图片第几个规格值

                                sprcPath.clear();
                                // 选择图片
                                //设置如果要兼容 Android 13 ，就加上图片视频判断
                                String[] strRW = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());

                                //先获取相册权限
                                if (!PermissionUtils.checkPermissionsGroup(getActivity(), strRW)) {
                                    // Without read permission the request is made with code 1, and
                                    // no picker opens from this click.
                                    PermissionUtils.requestPermissions(getActivity(), strRW, 1);
                                } else {

                                    // Single-selection picker that also offers the camera.
                                    new UploadSelectUtils.Builder()
                                            .setShowCamera(true)
                                            .setMaxSize(5)
                                            .setMultiSelect(false)
                                            .build()
                                            .setSelectCallBack(SelectSpecificationDialogFragment.this, new UploadCallback() {
                                                @Override
                                                public void onPathResult(List<String> pathList) {
                                                    if (pathList != null && pathList.size() > 0) {
                                                        sprcPath.clear();
                                                        sprcPath.addAll(pathList);
                                                        // The local file is shown at once and then uploaded
                                                        // with tag 1, which stores the returned reference on
                                                        // the value.
                                                        Glide.with(x.app()).load(sprcPath.get(0)).into(imagepic);

                                                        // 上传规格值图片
                                                        upLoadSprcPic(new File(sprcPath.get(0)),1);
                                                    }

                                                }
                                            });
                                }
                            }else {

                                // 查看图片
                                ArrayList<String > lookImagePathLoad = new ArrayList<>();
                                lookImagePathLoad.add(picPath);

                                // A stored picture opens the viewer with delete shown. Its result
                                // comes back under request 100, with the value index as
                                // picPosition.
                                Intent intent = new Intent(getActivity(),ImageDetailSpecShow.class);
                                intent.putExtra("thisPicUrl",lookImagePathLoad);
                                intent.putExtra("isSDCard",false); // 是否查看本地内存图片
                                intent.putExtra("showDelete",true);// 是否显示删除按钮
                                intent.putExtra("newProductId",newProductId);// 商品id
                                intent.putExtra("picPosition",i);// 规格值位置
                                startActivityForResult(intent,100);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                            }
                        }

                    }

                }else {
                    DefaultToast.shortToast(getActivity(),"请先输入有效的规格值");
                }

            }
        });

        // 单个删除规格值
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据规格类型，删除规格值
                if (type ==3) {
                    // The clicked delete icon is found by identity; -1 means it is no longer in
                    // the list, and nothing happens.
                    int isSelectPosition = -1;
                    for (int i = 0; i < ListImage_First.size(); i++) {
                        if (ListImage_First.get(i) == v) {

                            isSelectPosition = i;
                            break;
                        }
                    }
                    if (isSelectPosition >= 0) {

                        // A blank row is removed and a fresh blank row appended at the end, so one
                        // typing slot remains; a row with text asks for confirmation first.
                        if (TextUtils.isEmpty(ListEdit_First.get(isSelectPosition).getText().toString())) {
                            ListImage_First.remove(isSelectPosition);
                            ListLine_First.remove(isSelectPosition);
                            ListEdit_First.remove(isSelectPosition);
                            ListPic_First.remove(isSelectPosition);
                            llSpecificationTypeFristContent.removeViewAt(isSelectPosition);

                            // 删除空白输入框后补回一个
                            if (ListImage_First.size() < 50) {
                                // The replacement blank row goes to the end of the container.
                                addSpecView(3,-1);
                            }
                        } else {
                            // delDialog gets the row index and the value text; the text is how it
                            // finds the value in the dimension.
                            delDialog("确定删除“" + ListEdit_First.get(isSelectPosition).getText() + "“规格值吗", 3, isSelectPosition, ListEdit_First.get(isSelectPosition).getText().toString());
                        }
                    }
                }

                //根据规格类型，删除规格值
                if (type ==4) {
                    // The same for second-dimension rows, without the picture list.
                    int isSelectPosition = -1;
                    for (int i = 0; i < ListImage_Second.size(); i++) {
                        if (ListImage_Second.get(i) == v) {

                            isSelectPosition = i;
                            break;
                        }
                    }
                    if (isSelectPosition >= 0) {

                        if (TextUtils.isEmpty(ListEdit_Second.get(isSelectPosition).getText().toString())) {
                            ListImage_Second.remove(isSelectPosition);
                            ListLine_Second.remove(isSelectPosition);
                            ListEdit_Second.remove(isSelectPosition);
                            llSpecificationTypeSecondContent.removeViewAt(isSelectPosition);

                            // 删除空白输入框后补回一个
                            if (ListImage_Second.size() < 50) {
                                addSpecView(4,-1);

                            }
                        } else {
                            delDialog("确定删除“" + ListEdit_Second.get(isSelectPosition).getText() + "“规格值吗", 4, isSelectPosition, ListEdit_Second.get(isSelectPosition).getText().toString());

                        }
                    }
                }

            }
        });


    }

    private void initListener() {

        imgAddSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the dropdown is open; the dropdown's dismiss listener
                // turns it back.
                imgAddSpecificationTypeFrist.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editSpecificationTypeFrist,1,imgAddSpecificationTypeFrist);
            }
        });
        imgDelSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no dimension there is nothing to delete.
                if(propertySpecDimensionBeanList.size()==0) return;

                // With one dimension, deleting it clears everything (tag 1). With two, the first
                // is deleted and the second moves up (tag 3).
                if(1==propertySpecDimensionBeanList.size()){
                    delSpecDialog("确定清空所有已填规格吗",1);
                }else{
                    delSpecDialog("确定删除”" + editSpecificationTypeFrist.getText() + "“规格吗",3);
                }

            }
        });
        imgSortSpecFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed on, so the sort popup's submit can tell from its id
                // which dimension to reorder.
                setPopuWindowSort(editSpecificationTypeFrist.getText().toString(),propertySpecDimensionBeanList.get(0).getValues(),v);

            }
        });
        editSpecificationTypeFrist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur an empty name is reset to the default "规格"; otherwise the name is
                // written into dimension 0, which is created if it does not exist yet.
                if(!hasFocus){
                    if(TextUtils.isEmpty(editSpecificationTypeFrist.getText().toString())){
                        DefaultToast.shortToast(getActivity(),"规格名称不能为空");
                        editSpecificationTypeFrist.setText("规格");
                    }else{
                        if(propertySpecDimensionBeanList.size()==0){
                            PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                            propertyDimensionBean.setName(editSpecificationTypeFrist.getText().toString());
                            propertySpecDimensionBeanList.add(propertyDimensionBean);
                        }else if(propertySpecDimensionBeanList.size()>0){
                            propertySpecDimensionBeanList.get(0).setName(editSpecificationTypeFrist.getText().toString());
                        }
                    }
                }
            }
        });
        tvAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the second dimension with the default name and its first blank input; when
                // only one dimension exists, a second one is appended.
                if(View.VISIBLE==tvAddSpecificationTypeSecond.getVisibility()) {
                    editSpecificationTypeSecond.setText("规格");
                    llAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                    llSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                    tvAddSpecificationTypeSecond.setVisibility(View.GONE);
                    if(1==propertySpecDimensionBeanList.size()){
                        PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                        propertyDimensionBean.setName(editSpecificationTypeSecond.getText().toString());
                        propertySpecDimensionBeanList.add(propertyDimensionBean);
                    }else if(1<propertySpecDimensionBeanList.size()){
                        PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                        propertyDimensionBean.setName(editSpecificationTypeSecond.getText().toString());
                        propertySpecDimensionBeanList.set(0,propertyDimensionBean);
                    }
                    if(ListEdit_Second.size()<50) {
                        addSpecView(4, -1);
                    }

                }
            }
        });
        imgAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAddSpecificationTypeSecond.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editSpecificationTypeSecond,2,imgAddSpecificationTypeSecond);
            }
        });
        editSpecificationTypeSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same blur rule for the second name: a second dimension is appended if only
                // one exists, otherwise dimension 1 is renamed.
                if(!hasFocus){
                    if(TextUtils.isEmpty(editSpecificationTypeSecond.getText().toString())){
                        DefaultToast.shortToast(getActivity(),"规格名称不能为空");
                        editSpecificationTypeSecond.setText("规格");
                    }else{
                        if(1==propertySpecDimensionBeanList.size()){
                            PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                            propertyDimensionBean.setName(editSpecificationTypeSecond.getText().toString());
                            propertySpecDimensionBeanList.add(propertyDimensionBean);
                        }else if(1<propertySpecDimensionBeanList.size()){
                            propertySpecDimensionBeanList.get(1).setName(editSpecificationTypeSecond.getText().toString());
                        }
                    }
                }
            }
        });
        imgDelSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 2 deletes the second dimension.
                delSpecDialog("确定删除”" + editSpecificationTypeSecond.getText() + "“规格吗",2);
            }
        });
        imgSortSpecSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sort popup for the second dimension.
                setPopuWindowSort(editSpecificationTypeSecond.getText().toString(),propertySpecDimensionBeanList.get(1).getValues(),v);
            }
        });

        tvSpecBatchSettiing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch setting needs at least one value, either in the single dimension or in
                // either of two dimensions.
                if(1==propertySpecDimensionBeanList.size()){
                    if(propertySpecDimensionBeanList.get(0).getValues().size()<=0){
                        DefaultToast.shortToast(getActivity(),"请填写规格值");
                        return;
                    }
                }else if(2==propertySpecDimensionBeanList.size()
                        && propertySpecDimensionBeanList.get(0).getValues().size()<=0
                        && propertySpecDimensionBeanList.get(1).getValues().size()<=0){
                    DefaultToast.shortToast(getActivity(),"请填写规格值");
                    return;
                }
                // Passes the real dimension list; the popup copies it before changing anything.
                setPopuWindowBatchSet(propertySpecDimensionBeanList,v);

            }
        });

        checkSpecAddPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles the string flag and the picture icon on every first-dimension input.
                if(isChecked){
                    dimensionHavePicture="true";
                    for(int i=0;i<ListPic_First.size();i++){
                        ImageView imageView=ListPic_First.get(i);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }else{
                    dimensionHavePicture="false";
                    for(int i=0;i<ListPic_First.size();i++){
                        ImageView imageView=ListPic_First.get(i);
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows a dropdown of preset dimension names under editText. Picking one fills the field and
     * names dimension 0 (selectId 1) or dimension 1 (selectId 2), adding the dimension when the
     * list is exactly one short.
     */
    private void popUpShowSpec(EditText editText, int selectId,ImageView imageView) {
        View view= LayoutInflater.from(x.app()).inflate(R.layout.pop_specification_offer_layout,null);
        RecyclerView recyclerView=view.findViewById(R.id.pop_spec_offer_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(popSpecAdapter=new PopSpecAdapter());
        // The current text marks the matching preset; it is set before the data so that the first
        // bind can compare.
        popSpecAdapter.setSelectStr(editText.getText().toString().trim());
        popSpecAdapter.setNewData(firstTypeList);
        popSpecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Writing the text does not move focus, so the name field's blur handler does not
                // run; the dimension is renamed here instead.
                editText.setText(firstTypeList.get(position).toString());

                if(selectId==1){
                    if(!TextUtils.isEmpty(editSpecificationTypeFrist.getText().toString())){
                        if(propertySpecDimensionBeanList.size()==0){
                            PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                            propertyDimensionBean.setName(editSpecificationTypeFrist.getText().toString());
                            propertySpecDimensionBeanList.add(propertyDimensionBean);
                        }else if(propertySpecDimensionBeanList.size()>0){
                            propertySpecDimensionBeanList.get(0).setName(editSpecificationTypeFrist.getText().toString());
                        }
                    }
                }
                if(selectId==2){
                    if(1==propertySpecDimensionBeanList.size()){
                        PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                        propertyDimensionBean.setName(editSpecificationTypeSecond.getText().toString());
                        propertySpecDimensionBeanList.add(propertyDimensionBean);
                    }else if(1<propertySpecDimensionBeanList.size()){
                        propertySpecDimensionBeanList.get(1).setName(editSpecificationTypeSecond.getText().toString());
                    }
                }
                popupWindow.dismiss();
            }

        });

        // 130 by 160 dp. Focusable and outside-touchable, so a tap outside or the back key
        // dismisses it.
        popupWindow=new PopupWindow(view, DensityUtils.dp2px(x.app(),130.0F),DensityUtils.dp2px(x.app(),160.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Dropped below the name field.
        popupWindow.showAsDropDown(editText,0,0,Gravity.BOTTOM);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the arrow icon that was turned up when the dropdown opened.
                imageView.setImageResource(R.drawable.arrow_down_yudan);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        btnBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                closeDialog();
            }
        });
        submitPriceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // Starts true, so a mode without checks submits directly.
                boolean checkPriceIsOk=true;
                if ("1".equals(priceType)){
                    // Tiered pricing: a visible price warning blocks submit without a toast;
                    // otherwise checkPriceJT applies the tier rules.
                    if (tv_price_0_edit_price_tishi.getVisibility()==
                            View.VISIBLE||tv_price_1_edit_price_tishi.getVisibility()==
                            View.VISIBLE||tv_price_2_edit_price_tishi.getVisibility()==View.VISIBLE){
                        return;
                    }
                    checkPriceIsOk=checkPriceJT();
                }else if ("5".equals(priceType)){
                    //多规格判断
                    //1.是否所有的都有填写
                    //2.规格内容填写,数量单价 是否填写

                    if (TextUtils.isEmpty(pId)){
                        //新建页
                        checkPriceIsOk=checkSpecificationNamesNotEmpty();
                        // New mode: at least one row must have a name or a price, then every row
                        // must be complete and the newest row's name unique. Edit mode uses
                        // checkPriceGuiGe on the dimension rows.
                        if (checkPriceIsOk){
                            checkPriceIsOk=checkSpecificationDataIntegrity();
                        }
                    }else{
                        //编辑页
                        checkPriceIsOk=checkPriceGuiGe();
                    }


                }else if ("0".equals(priceType)){
                    checkPriceIsOk=checkPriceRange();
                }

                // setPriceBean writes the result and tells the listener; the dialog closes only
                // after the checks pass.
                if (checkPriceIsOk){
                    setPriceBean();
                    getDialog().dismiss();
                }

            }
        });
        selectSpecificationDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The setting button opens the per-row editor.
                if (view.getId()==R.id.tv_spec_setting){
                    // A placeholder first row means no value exists yet, so neither the editor nor
                    // a picture is allowed.
                    if (mSpecDatas.size() > 0) {
                        if (mSpecDatas.get(0).getSpecificationNameOneId() == -1) {

                            DefaultToast.shortToast(getActivity(), "请填写规格值");
                            return;
                        }

                    }
                    // The clicked position is the starting row of the setting popup.
                    set_position=position;
                    setPopuWindowSetting(view);
                }else if (view.getId()==R.id.image_spec_pic){

                    //未启用的规格不能设置图片
                    if (!mSpecDatas.get(position).isStartUse()){

                        return;
                    }

                    if (mSpecDatas.size() > 0) {
                        if (mSpecDatas.get(0).getSpecificationNameOneId() == -1) {

                            DefaultToast.shortToast(getActivity(), "请填写规格值");
                            return;
                        }

                    }

                    // No picture: pick one and upload it with tag 3, which writes into mSpecDatas
                    // at pic_sprcinfo_position. With a picture: open the viewer under request 101.
                    String picture = mSpecDatas.get(position).getPicture();

                    if (TextUtils.isEmpty(picture)) {
                        pic_sprcinfo_position=position;
                        //选相册
                        specInfoPath.clear();
                        String[] readPermissionArray=PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        // Without permission the request is made, and nothing else happens on this
                        // tap.
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), readPermissionArray)) {
                            //没有读取图片的权限就先请求
                            PermissionUtils.requestPermissions(getActivity(), readPermissionArray, 1);
                        } else {
                            UploadSelectUtils.Builder builder = new UploadSelectUtils.Builder();
                            UploadSelectUtils upLoadUtils = builder.setShowCamera(true).setMaxSize(5).setMultiSelect(false).build();
                           upLoadUtils.setSelectCallBack(SelectSpecificationDialogFragment.this, new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> pathList) {
                                    if (pathList == null || pathList.size() == 0) {
                                        return;
                                    }
                                    if (pathList != null && pathList.size() > 0) {
                                        specInfoPath.clear();
                                        specInfoPath.addAll(pathList);
                                        // Tag 3 writes into mSpecDatas and refreshes the edit-mode
                                        // list.
                                        upLoadSprcPic( new File(specInfoPath.get(0)),3);

                                    }
                                }
                            });
                        }

                    }else{
                        List<String> urls = new ArrayList<>();
                        urls.add(picture);
                        Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                        // The cast selects the Serializable overload of putExtra; the ArrayList
                        // behind it is serializable.
                        intent.putExtra("thisPicUrl", (Serializable) urls);
                        intent.putExtra("isSDCard", false);
                        intent.putExtra("showDelete", true);
                        intent.putExtra("newProductId", newProductId);
                        intent.putExtra("picPosition", position);
                        // Viewer results arrive under request 101, with the row index as
                        // picPosition.
                        startActivityForResult(intent, 101);
                        getActivity().
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                    }
                }

            }
        });

        specificationsOneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Close deletes the row after confirmation; the picture icon picks or views a
                // picture with tag 4; the small delete icon clears the picture at once.
                if (view.getId()==R.id.tv_spec_one_close){

                    delSpecOneDialog("确定删除该规格吗", position);


                }else if (view.getId()==R.id.iv_spec_one_pic){

                    // New-mode rows keep their picture on the row itself.
                    String picture = mSpecDatas.get(position).getPicture();

                    if (TextUtils.isEmpty(picture)) {
                        pic_sprcinfo_position=position;
                        //选相册
                        specInfoPath.clear();
                        String[] readPermissionArray=PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), readPermissionArray)) {
                            //没有读取图片的权限就先请求
                            PermissionUtils.requestPermissions(getActivity(), readPermissionArray, 1);
                        } else {
                            UploadSelectUtils.Builder builder = new UploadSelectUtils.Builder();
                            UploadSelectUtils upLoadUtils = builder.setShowCamera(true).setMaxSize(5).setMultiSelect(false).build();
                            upLoadUtils.setSelectCallBack(SelectSpecificationDialogFragment.this, new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> pathList) {
                                    if (pathList == null || pathList.size() == 0) {
                                        return;
                                    }
                                    if (pathList != null && pathList.size() > 0) {
                                        specInfoPath.clear();
                                        specInfoPath.addAll(pathList);
                                        // Tag 4 writes into mSpecDatas and refreshes the flat
                                        // list's adapter.
                                        upLoadSprcPic( new File(specInfoPath.get(0)),4);

                                    }
                                }
                            });
                        }

                    }else{
                        List<String> urls = new ArrayList<>();
                        urls.add(picture);
                        Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) urls);
                        intent.putExtra("isSDCard", false);
                        intent.putExtra("showDelete", true);
                        intent.putExtra("newProductId", newProductId);
                        intent.putExtra("picPosition", position);
                        startActivityForResult(intent, 101);
                        getActivity().
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                    }

                }else if (view.getId()==R.id.iv_spec_one_pic_delete){

                    // Clears only that row's picture and rebinds it.
                    mSpecDatas.get(position).setPicture("");
                    specificationsOneAdapter.notifyItemChanged(position);
                }
            }
        });

    }

    /**
     * Opens the two-step batch popup: first choose values of each dimension, then enter a price
     * and stock that are applied to every enabled row matching the choice.
     */
    private void setPopuWindowBatchSet(List<PropertyDimensionBean> propertyDimensionBeans, View view) {
        popSpecDimensionBeanList.clear();
        // A JSON round trip makes a deep copy, so the 'all' entries and check flags added below
        // never reach the real dimensions.
        popSpecDimensionBeanList = JSON.parseArray(JSON.toJSONString(propertyDimensionBeans), PropertyDimensionBean.class);
        if (1 == popSpecDimensionBeanList.size()) {
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0) {
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                // Each dimension with values gets an 'all' entry at index 0, labelled "全部"
                // followed by its name.
                valuesBean.setProperty("全部" + popSpecDimensionBeanList.get(0).getName());
                popSpecDimensionBeanList.get(0).getValues().add(0, valuesBean);
                for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                    // All entries start checked.
                    popSpecDimensionBeanList.get(0).getValues().get(i).setIscheck(true);
                }
            } else {
                // A single dimension without values leaves nothing to choose.
                popSpecDimensionBeanList.clear();
            }
        } else if (2 == popSpecDimensionBeanList.size()) {
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0) {
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty("全部" + popSpecDimensionBeanList.get(0).getName());
                popSpecDimensionBeanList.get(0).getValues().add(0, valuesBean);
                for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                    popSpecDimensionBeanList.get(0).getValues().get(i).setIscheck(true);
                }
            }
            if (popSpecDimensionBeanList.get(1).getValues().size() > 0) {
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty("全部" + popSpecDimensionBeanList.get(1).getName());
                popSpecDimensionBeanList.get(1).getValues().add(0, valuesBean);
                for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                    popSpecDimensionBeanList.get(1).getValues().get(i).setIscheck(true);
                }
            }
            // A dimension without values is dropped, leaving only dimensions that can be chosen
            // from. Example: [颜色: A,B] and [尺码: none] become one dimension [全部颜色, A, B].
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0 && popSpecDimensionBeanList.get(1).getValues().size() <= 0) {
                popSpecDimensionBeanList.remove(1);
            } else if (popSpecDimensionBeanList.get(0).getValues().size() <= 0 && popSpecDimensionBeanList.get(1).getValues().size() > 0) {
                popSpecDimensionBeanList.remove(0);
            }
        }
        // Created again on every open; outside touches do not dismiss it.
        popuWindowBatchSet = new CreatePopuWindowN(getActivity(), R.layout.pop_specification_batch_setting_layout, R.id.pop_rel_batch_set_layout, R.style.AnimBottom, true);
        View popuWindowView = popuWindowBatchSet.getView();
        popRelBatchSetLayout = (RelativeLayout) popuWindowView.findViewById(R.id.pop_rel_batch_set_layout);
        popuWindowBatchSet.setOutsideTouchable(false);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) popRelBatchSetLayout.getLayoutParams();
        // 60% of screen height, so a 2000 px screen gives 1200 px.
        param.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.6);
        popRelBatchSetLayout.setLayoutParams(param);
        popImageSpecBack = (ImageView) popuWindowView.findViewById(R.id.pop_image_spec_back);
        popTvSpecTitle = (TextView) popuWindowView.findViewById(R.id.pop_tv_spec_title);
        popImageSpecClose = (ImageView) popuWindowView.findViewById(R.id.pop_image_spec_close);
        llPopBatchOne = (LinearLayout) popuWindowView.findViewById(R.id.ll_pop_batch_one);
        recyPopBatchSetList = (RecyclerView) popuWindowView.findViewById(R.id.recy_pop_batch_set_list);
        llPopBatchTwo = (LinearLayout) popuWindowView.findViewById(R.id.ll_pop_batch_two);
        popTvSpecSelectFirst = (TextView) popuWindowView.findViewById(R.id.pop_tv_spec_select_first);
        popTvSpecSelectSecond = (TextView) popuWindowView.findViewById(R.id.pop_tv_spec_select_second);
        popEditSpecPrice = (EditText) popuWindowView.findViewById(R.id.pop_edit_spec_price);
        popEditSpecPriceTishiTv = (TextView) popuWindowView.findViewById(R.id.tv_pop_edit_spec_price_tishi);
        popEditSpecStock = (EditText) popuWindowView.findViewById(R.id.pop_edit_spec_stock);
        popTvSpecSubmit = (TextView) popuWindowView.findViewById(R.id.pop_tv_spec_submit);
        // Warning text shown when the batch price is above a reference price.
        popEditSpecPriceTishiTv.setText(importInspection);
        //最多保留小数点后2位
        popEditSpecPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        // The adapter works on the copied dimensions; the check flags left there are what the
        // later steps read.
        popBatchSetAdapter = new PopBatchSetAdapter(getActivity(), popSpecDimensionBeanList);
        recyPopBatchSetList.setLayoutManager(new LinearLayoutManager(x.app()));
        recyPopBatchSetList.setAdapter(popBatchSetAdapter);
        //popuwindow 初始化完成
        popuWindowBatchSet.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        /**软键盘显示监听事件**/
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            //软键盘隐藏
            @Override
            public void keyBoardHide(int height) {
                // Clearing focus when the keyboard hides runs the price field's blur check.
                popuWindowView.clearFocus();
            }
        });

        // Blur check: the entered price, converted with AmountUtils.changeY2FByLong, is compared
        // with the lowest positive reference getPrice among the chosen combinations, and the
        // warning shows when it is higher. Example: an entry converting to 1300 against references
        // 1200 and 1500 warns, because 1300 > 1200.
        popEditSpecPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // No reference prices: no check.
                    if (null == productPriceBeanList || productPriceBeanList.size() == 0) {
                        return;
                    }
                    String trim = popEditSpecPrice.getText().toString().trim();
                    // An empty price clears the warning.
                    if (TextUtils.isEmpty(trim)) {
                        popEditSpecPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecPrice.setBackground(null);
                        return;
                    }
                    long costPrice;
                    // Text that cannot be converted clears the warning rather than blocking.
                    try {
                        costPrice = AmountUtils.changeY2FByLong(trim);
                    } catch (NumberFormatException e) {
                        popEditSpecPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecPrice.setBackground(null);
                        return;
                    }
                    List<Long> priceList = new ArrayList<>();
                    // One dimension: each checked entry is matched against the first name of the
                    // references.
                    if (1 == popSpecDimensionBeanList.size()) {
                        //规格一
                        if (1 < popSpecDimensionBeanList.get(0).getValues().size()) {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < productPriceBeanList.size(); j++) {
                                        // References with a price of 0 or less are ignored.
                                        if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameOne()) && productPriceBeanList.get(j).getPrice() > 0) {
                                            priceList.add(productPriceBeanList.get(j).getPrice());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (2 == popSpecDimensionBeanList.size()) {
                        //两个规格值
                        if (1 >= popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {//第一个为全部，需要比较第二个
                            // Two dimensions where the first has at most one entry: matched by
                            // second name only.
                            for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(1).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < productPriceBeanList.size(); j++) {
                                        if (popSpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameTwo()) && productPriceBeanList.get(j).getPrice() > 0) {
                                            priceList.add(productPriceBeanList.get(j).getPrice());
                                        }
                                    }
                                }
                            }
                        } else if (1 <popSpecDimensionBeanList.get(0).getValues().size() && 1 >= popSpecDimensionBeanList.get(1).getValues().size()) {//第二个为全部，需要比较第一个
                            // The mirror case: matched by first name only.
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < productPriceBeanList.size(); j++) {
                                        if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameOne()) && productPriceBeanList.get(j).getPrice() > 0) {
                                            priceList.add(productPriceBeanList.get(j).getPrice());
                                        }
                                    }
                                }
                            }
                        } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {
                            //两个都不为全部
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                // Both dimensions have several entries: a reference counts when
                                // both its names match a checked pair.
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int k = 0; k < popSpecDimensionBeanList.get(1).getValues().size(); k++) {
                                        if (popSpecDimensionBeanList.get(1).getValues().get(k).isIscheck()) {
                                            for (int j = 0; j < productPriceBeanList.size(); j++) {
                                                if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameOne()) &&
                                                        popSpecDimensionBeanList.get(1).getValues().get(k).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameTwo()) && productPriceBeanList.get(j).getPrice() > 0) {
                                                    priceList.add(productPriceBeanList.get(j).getPrice());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // No matching reference: no warning.
                    if (priceList.size() == 0) {
                        popEditSpecPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecPrice.setBackground(null);
                    } else {
                        // The lowest reference price is the bound, and any price above it warns.
                        long min = Collections.min(priceList);
                        if (costPrice > min) {
                            popEditSpecPriceTishiTv.setVisibility(View.VISIBLE);
                            popEditSpecPrice.setBackgroundResource(R.drawable.button_red_left_border_right_border3);
                        } else {
                            popEditSpecPriceTishiTv.setVisibility(View.GONE);
                            popEditSpecPrice.setBackground(null);
                        }
                    }
                }
            }
        });

        popImageSpecBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to step one and restores the first-step title and button label.
                popTvSpecTitle.setText("选择需批量设置的规格值");
                popImageSpecBack.setVisibility(View.GONE);
                llPopBatchOne.setVisibility(View.VISIBLE);
                llPopBatchTwo.setVisibility(View.GONE);
                popTvSpecSubmit.setText("下一步，设置价格与库存");
            }
        });
        popImageSpecClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindowBatchSet.dismiss();
            }
        });

        popTvSpecSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label tells the two steps apart, so the text set here, in the
                // step switch and in the back handler must stay identical.
                if (popTvSpecSubmit.getText().equals("下一步，设置价格与库存")) {
                    //下一步
                    popEditSpecPrice.requestFocus();
                    StringBuffer sbOne = new StringBuffer();//第一个规格值
                    StringBuffer sbTwo = new StringBuffer();//第二个规格值
                    // firstFlag 1 marks a choice in a single dimension; firstFlag 2 and secondFlag
                    // 3 mark choices in the first and second of two dimensions.
                    int firstFlag = 0;
                    int secondFlag = 0;
                    if (popSpecDimensionBeanList.size() == 1) {
                        sbOne.append(popSpecDimensionBeanList.get(0).getName() + ":");
                        // Entry 0 is the 'all' entry; when it is checked the summary just says
                        // "全部".
                        if (popSpecDimensionBeanList.get(0).getValues().get(0).isIscheck()) {//第一项为全部
                            firstFlag = 1;
                            sbOne.append("全部,");
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    firstFlag = 1;
                                    sbOne.append(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty() + ",");
                                }
                            }
                        }
                    } else if (popSpecDimensionBeanList.size() == 2) {
                        sbOne.append(popSpecDimensionBeanList.get(0).getName() + ":");
                        // With two dimensions, each dimension's entry 0 is its 'all' entry.
                        if (popSpecDimensionBeanList.get(0).getValues().get(0).isIscheck()) {//第一项为全部
                            firstFlag = 2;
                            sbOne.append("全部,");
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    firstFlag = 2;
                                    sbOne.append(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty() + ",");
                                }
                            }
                        }
                        sbTwo.append(popSpecDimensionBeanList.get(1).getName() + ":");
                        if (popSpecDimensionBeanList.get(1).getValues().get(0).isIscheck()) {//第二项为全部
                            secondFlag = 3;
                            sbTwo.append("全部,");
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(1).getValues().get(i).isIscheck()) {
                                    secondFlag = 3;
                                    sbTwo.append(popSpecDimensionBeanList.get(1).getValues().get(i).getProperty() + ",");
                                }
                            }
                        }
                    }
                    // Step two opens only for a flag of 1, or for 2 together with 3. Example: two
                    // dimensions with B checked in the first and nothing in the second give 2 and
                    // 0, so the toast is shown.
                    if (!(firstFlag == 1 || (firstFlag == 2 && secondFlag == 3))) {
                        DefaultToast.shortToast(getActivity(), "请选择需批量设置的规格值");
                        return;
                    }
                    // Switches to step two and relabels the button, which the next click reads.
                    popTvSpecTitle.setText("设置价格与库存");
                    popImageSpecBack.setVisibility(View.VISIBLE);
                    llPopBatchOne.setVisibility(View.GONE);
                    llPopBatchTwo.setVisibility(View.VISIBLE);
                    popTvSpecSubmit.setText("批量设置");
                    // Drops the trailing comma, so "颜色:A,B," becomes "颜色:A,B".
                    if (-1 != sbOne.lastIndexOf(",")) {
                        popTvSpecSelectFirst.setText(sbOne.substring(0, sbOne.length() - 1));
                    } else {
                        popTvSpecSelectFirst.setText(sbOne);
                    }

                    // With one dimension sbTwo is empty, and the second line is cleared.
                    if (-1 != sbTwo.lastIndexOf(",")) {
                        popTvSpecSelectSecond.setText(sbTwo.substring(0, sbTwo.length() - 1));
                    } else {
                        popTvSpecSelectSecond.setText(sbTwo);
                    }
                } else {
                    // Hiding the keyboard and clearing focus fire the blur check; the rest runs
                    // 300 ms later.
                    hideSoftKeyboard(popEditSpecPrice);
                    popEditSpecPrice.clearFocus();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        // The blur check found the price above a reference, so the popup stays on
                        // step two.
                        if (popEditSpecPriceTishiTv.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // An empty price is refused.
                        if (TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                            DefaultToast.shortToast(getActivity(), "价格不能为空");
                        } else {
                            long costPrice = 0;
                            // Non-numeric text leaves costPrice at 0 and is reported as empty.
                            if (MyString.isNumeric2(popEditSpecPrice.getText().toString().trim())) {
                                costPrice = AmountUtils.changeY2FByLong(popEditSpecPrice.getText().toString().trim());
                            }

                            // 0 also covers empty or non-numeric text.
                            if (costPrice == 0) {
                                DefaultToast.shortToast(getActivity(), "价格不能为空");
                            } else if (costPrice > 99999999) {
                                // The toast quotes 999999.99 for the converted bound 99999999.
                                DefaultToast.shortToast(getActivity(), "价格不能大于999999.99");
                            } else {
                                //批量设置
                                if (1 == popSpecDimensionBeanList.size()) {
                                    //规格一
                                    if (1 < popSpecDimensionBeanList.get(0).getValues().size()) {
                                        // One dimension: every enabled row whose first name, or
                                        // whose second name when the first is empty, equals a
                                        // checked entry gets the price, and the stock when one is
                                        // typed.
                                        for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                            if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                                for (int j = 0; j < mSpecDatas.size(); j++) {
                                                    if (mSpecDatas.get(j).isStartUse()) {
                                                        if (!TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameOne())) {
                                                            if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne())) {
                                                                if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                                }
                                                                if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                                }
                                                            }
                                                        } else if (!TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                            // After an empty first dimension is dropped during
                                                            // setup, the single dimension here may be the second
                                                            // one, whose rows carry only a second name; this
                                                            // branch matches those rows.
                                                            if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                                if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                                }
                                                                if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (2 == popSpecDimensionBeanList.size()) {
                                    //两个规格值
                                    if (1 >= popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {//第一个为全部，需要比较第二个
                                        // Two dimensions, the first with at most one entry: rows
                                        // are matched by second name.
                                        for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                                            if (popSpecDimensionBeanList.get(1).getValues().get(i).isIscheck()) {
                                                for (int j = 0; j < mSpecDatas.size(); j++) {
                                                    if (mSpecDatas.get(j).isStartUse() && popSpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                        if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                        }
                                                        if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 >= popSpecDimensionBeanList.get(1).getValues().size()) {//第二个为全部，需要比较第一个
                                        // The mirror case: rows are matched by first name.
                                        for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                            if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                                for (int j = 0; j < mSpecDatas.size(); j++) {
                                                    if (mSpecDatas.get(j).isStartUse() && popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne())) {
                                                        if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                        }
                                                        if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {
                                        //两个都不为全部
                                        for (int j = 0; j < mSpecDatas.size(); j++) {
                                            // Both with several entries: a row changes only when
                                            // its first and second names are both checked.
                                            if (mSpecDatas.get(j).isStartUse()) {
                                                for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                                    if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                                        for (int k = 0; k < popSpecDimensionBeanList.get(1).getValues().size(); k++) {
                                                            if (popSpecDimensionBeanList.get(1).getValues().get(k).isIscheck() && popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne()) &&
                                                                    popSpecDimensionBeanList.get(1).getValues().get(k).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                                if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                                }
                                                                if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The edits were made in place on mSpecDatas, so one refresh shows
                                // them.
                                selectSpecificationDialogAdapter.notifyDataSetChanged();
                                popuWindowBatchSet.dismiss();

                            }
                        }

                    }, 300);
                }
            }
        });
    }

    /**
     * Opens the per-row editor at set_position. It stages the rows in sellPropertyBeanList, lets
     * the user step back and forth while saving the fields of each row left, and copies the staged
     * order back into mSpecDatas on save.
     */
    private void setPopuWindowSetting(View view) {
        //初始化
        popuWindowSetting = new CreatePopuWindowN(getActivity(),
                R.layout.pop_specification_set_price_stock_layout,
                R.id.ll_pop_spec_set_price_layout,
                R.style.AnimBottom, true);
        View view3 = popuWindowSetting.getView();
        //防止键盘遮挡布局
        popSpecSetPriceLayout = view3.findViewById(R.id.ll_pop_spec_set_price_layout);
        // Clearing focus when the keyboard hides fires the price blur check.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                view3.clearFocus();//清除焦点
            }
        });
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) popSpecSetPriceLayout.getLayoutParams();
        // 60% of screen height, as for the other bottom popups.
        double layoutHeight = ScreenUtils.getScreenHeight(x.app()) * 0.6;
        params3.height = (int) layoutHeight;
        popSpecSetPriceLayout.setLayoutParams(params3);

        //控件初始化
        popImageSpecSetClose = view3.findViewById(R.id.pop_image_spec_set_close);
        popImageSpecSetPicture = view3.findViewById(R.id.pop_image_spec_set_picture);
        popImageSpecIvDelete = view3.findViewById(R.id.pop_image_spec_iv_delete);
        popImageSpecSetLast = view3.findViewById(R.id.pop_image_spec_set_last);
        popImageSpecSetNext = view3.findViewById(R.id.pop_image_spec_set_next);
        popTvSpecSetTitle = view3.findViewById(R.id.pop_tv_spec_set_title);
        popEditSpecSetPrice = view3.findViewById(R.id.pop_edit_spec_set_price);
        popEditSpecSetPriceTishiTv = view3.findViewById(R.id.tv_pop_edit_spec_set_price_tishi);
        //设置价格只能输入两位小数
        popEditSpecSetPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        popEditSpecSetStock = view3.findViewById(R.id.pop_edit_spec_set_stock);
        popEditSpecSetGoodcode = view3.findViewById(R.id.pop_edit_spec_set_goodcode);
        switchSpecStart = view3.findViewById(R.id.switch_spec_start);
        tvSpecStart = view3.findViewById(R.id.tv_spec_start);
        popTvSpecSetSubmit = view3.findViewById(R.id.pop_tv_spec_set_submit);
        //商品编码过滤特殊字符，最多输入一百字
        String set_sku_code = "[+=，,；;：:（）()《》<>&?\\“\\\"']";
        // The same character filter and 100-character limit as the tier code field.
        popEditSpecSetGoodcode.setFilters(new InputFilter[]{MyString.setImposeSpecial(set_sku_code), new InputFilter.LengthFilter(100)});

        // Shown before its fields are filled.
        popuWindowSetting.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popEditSpecSetPriceTishiTv.setText(importInspection);

        // Adds the same row objects, not copies.
        for (int i = 0; i < mSpecDatas.size(); i++) {
            sellPropertyBeanList.add(mSpecDatas.get(i));
        }

        // Previous is hidden on the first row and next on the last. Example: 3 rows with
        // set_position 2 hide next.
        if (set_position == 0) {
            popImageSpecSetLast.setVisibility(View.GONE);
        }
        if ((sellPropertyBeanList.size() - 1) == set_position) {
            popImageSpecSetNext.setVisibility(View.GONE);
        }

        // A stored picture shows with its delete icon; otherwise the default upload image shows.
        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
            popImageSpecIvDelete.setVisibility(View.VISIBLE);
            Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture()))
                    .error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
        } else {
            popImageSpecIvDelete.setVisibility(View.GONE);
            Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
        }

        // The title is "one,two", or whichever name exists. The price blur check below rebuilds
        // reference names the same way and compares them with this title, so the two formats must
        // match.
        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne() + "," + sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
        } else if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne());
        } else if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
        }

        // The fields show the row's stored values.
        popEditSpecSetPrice.setText(sellPropertyBeanList.get(set_position).getPrice());
        popEditSpecSetStock.setText(sellPropertyBeanList.get(set_position).getStock());
        popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());
        // Disabled rows keep their fields read-only; the switch below toggles this together with
        // the enabled flag.
        if (sellPropertyBeanList.get(set_position).isStartUse()) {
            switchSpecStart.setChecked(true);
            tvSpecStart.setText("已启用");
            popEditSpecSetPrice.setEnabled(true);
            popEditSpecSetStock.setEnabled(true);
            popEditSpecSetGoodcode.setEnabled(true);
            popImageSpecSetPicture.setEnabled(true);
        } else {
            switchSpecStart.setChecked(false);
            tvSpecStart.setText("未启用");
            popEditSpecSetPrice.setEnabled(false);
            popEditSpecSetStock.setEnabled(false);
            popEditSpecSetGoodcode.setEnabled(false);
            popImageSpecSetPicture.setEnabled(false);
        }

        popEditSpecSetPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //说明失去焦点
                    String trim = popTvSpecSetTitle.getText().toString().trim();
                    // No title or no reference prices: nothing to compare.
                    if (TextUtils.isEmpty(trim) || productPriceBeanList == null || productPriceBeanList.size() == 0) {
                        return;
                    }
                    ProductPriceBean priceBean = null;
                    // Finds the reference whose composed name equals the title, using the same
                    // three cases as the title.
                    for (ProductPriceBean productPriceBean : productPriceBeanList) {
                        if (!TextUtils.isEmpty(productPriceBean.getSpecificationNameOne()) && !TextUtils.isEmpty(productPriceBean.getSpecificationNameTwo())) {
                            String s = productPriceBean.getSpecificationNameOne() + "," + productPriceBean.getSpecificationNameTwo();
                            if (s.equals(trim)) {
                                priceBean = productPriceBean;
                                break;
                            }
                        } else if (!TextUtils.isEmpty(productPriceBean.getSpecificationNameOne()) && TextUtils.isEmpty(productPriceBean.getSpecificationNameTwo())) {
                            String s = productPriceBean.getSpecificationNameOne();
                            if (s.equals(trim)) {
                                priceBean = productPriceBean;
                                break;
                            }
                        } else if (TextUtils.isEmpty(productPriceBean.getSpecificationNameOne()) && !TextUtils.isEmpty(productPriceBean.getSpecificationNameTwo())) {
                            String s = productPriceBean.getSpecificationNameTwo();
                            if (s.equals(trim)) {
                                priceBean = productPriceBean;
                                break;
                            }
                        }
                    }

                    // No reference for this combination: no warning.
                    if (priceBean == null) {
                        popEditSpecSetPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecSetPrice.setBackground(null);
                        return;
                    }
                    String price = popEditSpecSetPrice.getText().toString().trim();
                    // An empty price clears the warning.
                    if (TextUtils.isEmpty(price)) {
                        popEditSpecSetPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecSetPrice.setBackground(null);
                        return;
                    }
                    long finalPrice;
                    // Unconvertible text clears the warning.
                    try {
                        finalPrice = AmountUtils.changeY2FByLong(price);
                    } catch (NumberFormatException format) {
                        popEditSpecSetPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecSetPrice.setBackground(null);
                        return;
                    }
                    // The entered price, after AmountUtils.changeY2FByLong, is compared with the
                    // reference getPrice; a higher price shows the warning and the red border.
                    if (finalPrice > priceBean.getPrice()) {
                        popEditSpecSetPriceTishiTv.setVisibility(View.VISIBLE);
                        popEditSpecSetPrice.setBackgroundResource(R.drawable.button_red_left_border_right_border3);
                    } else {
                        popEditSpecSetPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecSetPrice.setBackground(null);
                    }
                }
            }
        });

        switchSpecStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Written straight onto the shared row object, so the change stays even if the
                    // popup is discarded.
                    sellPropertyBeanList.get(set_position).setStartUse(true);
                    tvSpecStart.setText("已启用");
                    popEditSpecSetPrice.setEnabled(true);
                    popEditSpecSetStock.setEnabled(true);
                    popEditSpecSetGoodcode.setEnabled(true);
                    popImageSpecSetPicture.setEnabled(true);
                } else {
                    // Disabling also writes through at once.
                    sellPropertyBeanList.get(set_position).setStartUse(false);
                    tvSpecStart.setText("未启用");
                    popEditSpecSetPrice.setEnabled(false);
                    popEditSpecSetStock.setEnabled(false);
                    popEditSpecSetGoodcode.setEnabled(false);
                    popImageSpecSetPicture.setEnabled(false);
                }
            }
        });

        popImageSpecSetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With a warning showing, closing discards the staged list without asking to save.
                if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                    sellPropertyBeanList.clear();
                    popuWindowSetting.dismiss();
                    return;
                }
                // Otherwise the user chooses in submitDialog whether to keep the edits.
                submitDialog();
            }
        });

        // Tapping the picture picks one only when the row has none; the position is saved for the
        // tag-2 upload callback.
        popImageSpecSetPicture.setOnClickListener(v -> {

            if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                pop_pic_sprc_position = set_position;
                popSprcInfoPath.clear();
                final String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissionArray)) {
                    PermissionUtils.requestPermissions(getActivity(), permissionArray, 1);
                } else {
                    UploadSelectUtils build = new UploadSelectUtils.Builder()
                            .setShowCamera(true)
                            .setMaxSize(5)
                            .setMultiSelect(false)
                            .build();
                    build.setSelectCallBack(SelectSpecificationDialogFragment.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> pathList) {
                            if (pathList == null || pathList.size() == 0) {
                                return;
                            }
                            if (pathList != null && pathList.size() > 0) {
                                popSprcInfoPath.clear();
                                popSprcInfoPath.addAll(pathList);
                                Glide.with(x.app()).load(popSprcInfoPath.get(0)).into(popImageSpecSetPicture);
                                popImageSpecIvDelete.setVisibility(View.VISIBLE);
                                // The preview shows at once, and tag 2 stores the returned
                                // reference on the staged row.
                                upLoadSprcPic(new File(popSprcInfoPath.get(0)), 2);
                            }
                        }
                    });
                }
            }
        });

        popImageSpecIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled rows keep their picture.
                if (!sellPropertyBeanList.get(set_position).isStartUse()) {
                    return;
                }
                // Cleared on the shared row object at once.
                sellPropertyBeanList.get(set_position).setPicture("");
                Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                popImageSpecIvDelete.setVisibility(View.GONE);
            }
        });

        popImageSpecSetLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(popEditSpecSetPrice);
                // Nothing to do on the first row.
                if (set_position <= 0) return;
                // Runs 300 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {

                    // A visible warning at that time keeps the user on the current row.
                    if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    // setPosition is the row being left; its price, stock and code are saved
                    // before the new row is shown. Example: moving back from row 2 saves the
                    // fields into row 2 and loads row 1.
                    int setPosition = set_position;
                    set_position--;
                    // Out of range, the move is undone.
                    if (set_position >= 0 && set_position < sellPropertyBeanList.size()) {
                        popImageSpecSetNext.setVisibility(View.VISIBLE);
                        popImageSpecSetLast.setVisibility(View.VISIBLE);
                        if (set_position == 0) {
                            popImageSpecSetLast.setVisibility(View.GONE);
                        }
                        if (setPosition != -1) { /*保存上一个属性修改值*/

                            if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setPrice(popEditSpecSetPrice.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setPrice("");
                            }
                            if (!TextUtils.isEmpty(popEditSpecSetStock.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setStock(popEditSpecSetStock.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setStock("");
                            }
                            if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setSkuCode("");
                            }

                        }

                        // Loads the picture, title, fields and enabled state of the new row, as
                        // when the popup opened.
                        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                            Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture()))
                                    .error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                            popImageSpecIvDelete.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                            popImageSpecIvDelete.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne() + "," + sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
                        } else if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne());
                        } else if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
                        }

                        popEditSpecSetPrice.setText(sellPropertyBeanList.get(set_position).getPrice());
                        popEditSpecSetStock.setText(sellPropertyBeanList.get(set_position).getStock());
                        popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());
                        if (sellPropertyBeanList.get(set_position).isStartUse()) {
                            switchSpecStart.setChecked(true);
                            tvSpecStart.setText("已启用");
                            popEditSpecSetPrice.setEnabled(true);
                            popEditSpecSetStock.setEnabled(true);
                            popEditSpecSetGoodcode.setEnabled(true);
                            popImageSpecSetPicture.setEnabled(true);
                        } else {
                            switchSpecStart.setChecked(false);
                            tvSpecStart.setText("未启用");
                            popEditSpecSetPrice.setEnabled(false);
                            popEditSpecSetStock.setEnabled(false);
                            popEditSpecSetGoodcode.setEnabled(false);
                            popImageSpecSetPicture.setEnabled(false);
                        }
                    } else {
                        set_position = setPosition;
                    }
                }, 300);

            }
        });

        popImageSpecSetNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(popEditSpecSetPrice);
                // Nothing to do on the last row.
                if (set_position >= (sellPropertyBeanList.size() - 1)) return;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // The same save-then-load step as for previous, one row forward.
                    int setPosition = set_position;
                    set_position++;
                    if (set_position >= 0 && set_position < sellPropertyBeanList.size()) {
                        popImageSpecSetLast.setVisibility(View.VISIBLE);
                        popImageSpecSetNext.setVisibility(View.VISIBLE);
                        // Next is hidden on reaching the last row.
                        if ((sellPropertyBeanList.size() - 1) == set_position) {
                            popImageSpecSetNext.setVisibility(View.GONE);
                        }
                        if (setPosition != -1) { /*保存上一个属性修改的值*/
                            if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setPrice(popEditSpecSetPrice.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setPrice("");
                            }
                            if (!TextUtils.isEmpty(popEditSpecSetStock.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setStock(popEditSpecSetStock.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setStock("");
                            }
                            if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setSkuCode("");
                            }
                        }

                        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                            Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture()))
                                    .error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                            popImageSpecIvDelete.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                            popImageSpecIvDelete.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne() + "," + sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
                        } else if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne());
                        } else if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
                        }

                        popEditSpecSetPrice.setText(sellPropertyBeanList.get(set_position).getPrice());
                        popEditSpecSetStock.setText(sellPropertyBeanList.get(set_position).getStock());
                        popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());
                        if (sellPropertyBeanList.get(set_position).isStartUse()) {
                            switchSpecStart.setChecked(true);
                            tvSpecStart.setText("已启用");
                            popEditSpecSetPrice.setEnabled(true);
                            popEditSpecSetStock.setEnabled(true);
                            popEditSpecSetGoodcode.setEnabled(true);
                            popImageSpecSetPicture.setEnabled(true);
                        } else {
                            switchSpecStart.setChecked(false);
                            tvSpecStart.setText("未启用");
                            popEditSpecSetPrice.setEnabled(false);
                            popEditSpecSetStock.setEnabled(false);
                            popEditSpecSetGoodcode.setEnabled(false);
                            popImageSpecSetPicture.setEnabled(false);
                        }
                    } else {
                        set_position = setPosition;
                    }
                }, 300);
            }
        });

        popTvSpecSetSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save: after 300 ms, unless a warning shows, writes the fields into the current
                // row and copies the staged list back into mSpecDatas.
                hideSoftKeyboard(popEditSpecSetPrice);

                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // An empty field saves an empty string.
                    if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setPrice("");
                    }
                    if (!TextUtils.isEmpty(popEditSpecSetStock.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setStock(popEditSpecSetStock.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setStock("");
                    }
                    if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setSkuCode("");
                    }
                    // 更新数据并刷新列表
                    mSpecDatas.clear();
                    // The staged list holds the same objects in the same order, so this keeps
                    // every row and its edits.
                    mSpecDatas.addAll(sellPropertyBeanList);
                    // Emptied so the next popup starts from fresh references.
                    sellPropertyBeanList.clear();
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    popuWindowSetting.dismiss();
                }, 300);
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the full-screen size after a configuration change.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }       //上传图片id

    /**
     * 上传图片方法
     *
     * @param file
     * @param where_tag
     */
    private void upLoadSprcPic(File file, int where_tag) {
        // The loading overlay stays up until success, failure, error or cancel hides it.
        loading_view.setVisibility(View.VISIBLE);    //上传图片进度条显示

        // Multipart fields: the file, the product id from setNewProductId, the user's uuid, type
        // "normal" and an empty waterflag.
        Map map = new HashMap<>();
        map.put("file", file);
        map.put("productId", newProductId);
        map.put("uuid", User.uuid);
        map.put("type", "normal");
        map.put("waterflag", "");

        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logs the raw response.
                Logger.getLogger(this.getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 1 means success, and data is the stored picture reference written into the
                // target below.
                if (bean.getCode() == 1) {
                    String data = bean.getData();
                    // where_tag picks the target: 1 is a value of the first dimension at
                    // pic_sprc_position, 2 is the pending edit list (or mSpecDatas once that list
                    // has been emptied) at pop_pic_sprc_position, and
                    // 3 and 4 both write mSpecDatas at pic_sprcinfo_position but refresh different
                    // adapters. The positions are read when the upload returns, not when it
                    // starts, so changing them meanwhile redirects the picture.
                    if (where_tag == 1) {
                        propertySpecDimensionBeanList.get(0).getValues().get(pic_sprc_position).setPicture(data);
                    } else if (where_tag == 2) {
                        if (pop_pic_sprc_position < sellPropertyBeanList.size()) {
                            sellPropertyBeanList.get(pop_pic_sprc_position).setPicture(data);
                        } else if (pop_pic_sprc_position < mSpecDatas.size()) {
                            mSpecDatas.get(pop_pic_sprc_position).setPicture(data);
                            selectSpecificationDialogAdapter.notifyDataSetChanged();
                        }
                    } else if (where_tag == 3) {
                        mSpecDatas.get(pic_sprcinfo_position).setPicture(data);
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    } else if (where_tag == 4) {
                        mSpecDatas.get(pic_sprcinfo_position).setPicture(data);
                        specificationsOneAdapter.notifyDataSetChanged();
                    }
                    loading_view.setVisibility(View.GONE);
                } else {
                    // Any other code hides the overlay and shows an upload-failure toast; the
                    // target keeps its old picture reference.
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only hide the overlay; no message is shown.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is handled like an error.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }  //图片位置

    /**
     * 是否关闭弹窗显示
     */
    private void closeDialog() {
        // Asks before leaving: confirm dismisses this prompt and the whole dialog without calling
        // setPriceBean; cancel only closes the prompt.
        final Dialog popCloseDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popCloseDialog.setContentView(textEntryView);
        // A tap outside or the back key also closes only the prompt.
        popCloseDialog.setCanceledOnTouchOutside(true);
        popCloseDialog.setCancelable(true);
        TextView alter_pop_tv_title = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_title);
        alter_pop_tv_title.setText("返回上级页面不会保存当前改动？");
        TextView alter_pop_tv_dotsave = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_dotsave);
        TextView alter_pop_tv_save = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_save);
        ImageView alter_pop_spec_close = (ImageView) textEntryView.findViewById(R.id.alter_pop_spec_close);
        alter_pop_spec_close.setVisibility(View.GONE);


        alter_pop_tv_dotsave.setText("取消");
        alter_pop_tv_save.setText("确认");
        alter_pop_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCloseDialog.dismiss();
                getDialog().dismiss();
            }
        });

        alter_pop_tv_dotsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCloseDialog.dismiss();
            }
        });

        popCloseDialog.show();
    }

    /**
     * 二级菜单是否保存弹窗显示
     */
    private void submitDialog() {
        // Save prompt for the per-row editor. Save writes the current fields and commits the
        // staged rows, don't-save discards them, and the close icon only closes the prompt and
        // leaves the editor open.
        final Dialog popShowDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popShowDialog.setContentView(textEntryView);
        popShowDialog.setCanceledOnTouchOutside(true);
        popShowDialog.setCancelable(true);
        TextView alter_pop_tv_title = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_title);
        alter_pop_tv_title.setText("是否保存本次编辑的内容？");
        TextView alter_pop_tv_dotsave = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_dotsave);
        TextView alter_pop_tv_save = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_save);
        ImageView alter_pop_spec_close = (ImageView) textEntryView.findViewById(R.id.alter_pop_spec_close);

        // Closes only the prompt; the editor and its staged rows stay.
        alter_pop_spec_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShowDialog.dismiss();
            }
        });
        alter_pop_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A warning still showing discards the edits instead of saving them.
                if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                    sellPropertyBeanList.clear();
                    popShowDialog.dismiss();
                    popuWindowSetting.dismiss();
                } else {
                    if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setPrice("");
                    }
                    if (!TextUtils.isEmpty(popEditSpecSetStock.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setStock(popEditSpecSetStock.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setStock("");
                    }
                    if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setSkuCode("");
                    }

                    // The same commit as the editor's own save button.
                    mSpecDatas.clear();
                    mSpecDatas.addAll(sellPropertyBeanList);
                    sellPropertyBeanList.clear();
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    popuWindowSetting.dismiss();
                    popShowDialog.dismiss();
                }


            }
        });

        // Don't save: the staged references are dropped and the editor closes. Changes already
        // written through the shared row objects, such as the enabled switch, remain.
        alter_pop_tv_dotsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellPropertyBeanList.clear();
                popShowDialog.dismiss();
                popuWindowSetting.dismiss();
            }
        });

        popShowDialog.show();
    }

    /**
     * Confirms and performs a dimension deletion. Tag 3 deletes the first of two dimensions and
     * moves the second up, tag 2 deletes the second, and tag 1 resets the only dimension to the
     * default. Inputs and rows are rebuilt from whatever dimension remains.
     */
    private void delSpecDialog(String title, int delTag) {
        final Dialog popdelSpecDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popdelSpecDialog.setContentView(view);
        popdelSpecDialog.setCanceledOnTouchOutside(true);
        popdelSpecDialog.setCancelable(true);
        TextView tvTitle = view.findViewById(R.id.alter_pop_tv_title);
        tvTitle.setText(title);
        TextView tvCancel = view.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tvSure = view.findViewById(R.id.alter_pop_tv_save);
        ImageView iv = view.findViewById(R.id.alter_pop_spec_close);
        iv.setVisibility(View.GONE);
        tvCancel.setText("取消");
        tvSure.setText("确认");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delTag == 3) {
                    ListLine_First.clear();
                    ListEdit_First.clear();
                    ListPic_First.clear();
                    ListImage_First.clear();
                    ListLine_Second.clear();
                    ListEdit_Second.clear();
                    ListImage_Second.clear();
                    // The promotion happens only when the second block is open, that is, when two
                    // dimensions are shown.
                    if (llAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                        editSpecificationTypeFrist.setText(editSpecificationTypeSecond.getText().toString());
                        editSpecificationTypeSecond.setText("");
                        // The second dimension takes index 0 and its values become the working
                        // first list; index 1 is then removed. Example: [颜色: A,B], [尺码: S,M]
                        // becomes [尺码: S,M].
                        propertySpecDimensionBeanList.set(0, propertySpecDimensionBeanList.get(1));
                        valuesBeanList.clear();
                        valuesBeanList.addAll(valuesBeanList1);
                        valuesBeanList1.clear();
                        propertySpecDimensionBeanList.remove(1);
                        propertySpecDimensionBeanList.get(0).setValues(valuesBeanList);
                        del1 = 1;
                        llSpecificationTypeSecondContent.removeAllViews();
                        llSpecificationTypeFristContent.removeAllViews();
                        // Rows are rebuilt below from the promoted values, after the inputs for
                        // those values are recreated.
                        mSpecDatas.clear();
                        llAddSpecificationTypeSecond.setVisibility(View.GONE);
                        rlSpecTablayout.setVisibility(View.GONE);
                        tvAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                        llSpecificationTypeSecondContent.setVisibility(View.GONE);
                        // Inputs for each promoted value, or a blank input and the placeholder row
                        // when there are none.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                        } else {
                            if (ListEdit_First.size() < 50)
                                addSpecView(3, -1);
                            // No values left: the placeholder row.
                            if (mSpecDatas.size() == 0) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne("规格值");
                                sellPropertyBean.setSpecificationNameOneId(-1);
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // Pictures belonged to the deleted first dimension, so the option is
                        // turned off.
                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int i = 0; i < ListPic_First.size(); i++) {
                                ListPic_First.get(i).setVisibility(View.GONE);
                            }
                        }
                        rlSpecTablayout.setVisibility(View.GONE);
                        if (tabSpec.getTabCount() > 0)
                            tabSpec.removeAllTabs();
                        if (tlSpecHome.getTabCount() > 0)
                            tlSpecHome.removeAllTabs();
                        imgSortSpecSecond.setVisibility(View.GONE);
                        // One enabled row per promoted value; the rows start blank.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (propertySpecDimensionBeanList.get(0).getValues().size() > 1)
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // A trailing blank input for the next value.
                        if (ListEdit_First.size() < 50)
                            addSpecView(3, -1);
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }
                } else if (delTag == 2) {
                    ListLine_Second.clear();
                    ListEdit_Second.clear();
                    ListImage_Second.clear();
                    if (llAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                        editSpecificationTypeSecond.setText("");
                        if (1 < propertySpecDimensionBeanList.size()) {
                            // Removing dimension 1 leaves the first dimension's values, from which
                            // the rows are rebuilt, blank and enabled.
                            propertySpecDimensionBeanList.remove(1);
                            llSpecificationTypeSecondContent.removeAllViews();
                            if (checkSpecAddPic.getVisibility() == View.VISIBLE) {//隐藏图片
                                checkSpecAddPic.setChecked(false);
                                checkSpecAddPic.setVisibility(View.GONE);
                                dimensionHavePicture = "false";
                                for (int i = 0; i < ListPic_First.size(); i++) {
                                    ListPic_First.get(i).setVisibility(View.GONE);
                                }
                            }
                            // Rows are rebuilt from the first dimension's values alone.
                            mSpecDatas.clear();
                            valuesBeanList1.clear();
                            if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                                for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                    sellPropertyBean.setStartUse(true);
                                    mSpecDatas.add(sellPropertyBean);
                                }
                            }
                        }
                        rlSpecTablayout.setVisibility(View.GONE);
                        if (tabSpec.getTabCount() > 0)
                            tabSpec.removeAllTabs();
                        if (tlSpecHome.getTabCount() > 0)
                            tlSpecHome.removeAllTabs();
                        imgSortSpecSecond.setVisibility(View.GONE);
                        // The add-second-dimension link shows again.
                        llAddSpecificationTypeSecond.setVisibility(View.GONE);
                        tvAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                        llSpecificationTypeSecondContent.setVisibility(View.GONE);
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }
                } else if (delTag == 1) {
                    // Tag 1: everything is cleared and replaced by the default dimension "规格", the
                    // placeholder row and one blank input.
                    ListLine_First.clear();
                    ListEdit_First.clear();
                    ListPic_First.clear();
                    ListImage_First.clear();
                    llSpecificationTypeFristContent.removeAllViews();
                    // The dimension list is emptied and gets a fresh default below.
                    propertySpecDimensionBeanList.clear();
                    valuesBeanList.clear();
                    mSpecDatas.clear();
                    editSpecificationTypeFrist.setText("规格");
                    if (mSpecDatas.size() == 0) {
                        SellPropertyBean sellPropertyBean = new SellPropertyBean();
                        sellPropertyBean.setSpecificationNameOne("规格值");
                        sellPropertyBean.setSpecificationNameOneId(-1);
                        sellPropertyBean.setStartUse(true);
                        mSpecDatas.add(sellPropertyBean);
                    }
                    if (tabSpec.getTabCount() > 0)
                        tabSpec.removeAllTabs();
                    rlSpecTablayout.setVisibility(View.GONE);
                    if (tlSpecHome.getTabCount() > 0)
                        tlSpecHome.removeAllTabs();
                    PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
                    propertyDimensionBean.setName("规格");
                    // Added at index 0, so later code finds the default dimension as the first.
                    propertySpecDimensionBeanList.add(0, propertyDimensionBean);
                    imgSortSpecFrist.setVisibility(View.GONE);
                    if (ListEdit_First.size() < 50)
                        addSpecView(3, -1);
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
                popdelSpecDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popdelSpecDialog.dismiss();
            }
        });
        popdelSpecDialog.show();
    }

    /**
     * 获取第一个位置
     */
    private int findFirstVisibleItem() {
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (firstPosition != RecyclerView.NO_POSITION) {
            return firstPosition;
        } else {
            return -1;
        }
    }

    /**
     * 获取顶部布局在屏幕中的位置
     */
    private void getTitleXY() {
        // Screen coordinates of the top title bar, read fresh on every scroll.
        topLayout.getLocationOnScreen(mLocationTitle);
        titleX = mLocationTitle[0];
        titleY = mLocationTitle[1];
    }

    /**
     * 获取Tab在屏幕中的位置
     */
    private void getRvTabXY() {
        // tabSpec is null until addHeadView has run, and the guard skips the read then.
        if (tabSpec != null) {
            tabSpec.getLocationOnScreen(mLocationRvTab);
            rvTabX = mLocationRvTab[0];
            rvTabY = mLocationRvTab[1];
        }
    }

    /**
     * 判断tab的值是否与数据值一致
     */
    private boolean isEqualTabValue() {
        // Tabs match only when there is at least one tab and every label equals the first
        // dimension's value at the same index. The tab count is tested first, so an empty tab bar
        // never indexes the dimension list.
        if (tabSpec.getTabCount() != 0 && tabSpec.getTabCount() == propertySpecDimensionBeanList.get(0).getValues().size()) {
            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                if (!propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(tabSpec.getTabAt(i).getText().toString())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from a first-dimension value's viewer and 101 from a row's viewer.
        // Result 102 clears the picture and 103 replaces it with edit_url; picPosition is the
        // index sent when the viewer opened.
        if (requestCode == 100) {
            if (resultCode == 102 && data != null) {
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    // Clears the value's picture and shows the placeholder icon.
                    propertySpecDimensionBeanList.get(0).getValues().get(picPosition).setPicture("");
                    // picPosition indexes both the value and its picture icon, relying on input
                    // row i showing value i.
                    Glide.with(x.app()).load(R.drawable.upload_guige).into(ListPic_First.get(picPosition));
                }
            } else if (resultCode == 103 && data != null) {//预览后编辑图片回调
                String s = data.getStringExtra("edit_url");
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    // Stores the edited picture on the value and shows it.
                    propertySpecDimensionBeanList.get(0).getValues().get(picPosition).setPicture(s);
                    Glide.with(x.app()).load(s).into(ListPic_First.get(picPosition));//更新本地图片
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == 102 && data != null) {
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    // Row pictures live on mSpecDatas entries; the adapter refreshed is the
                    // edit-mode list's.
                    mSpecDatas.get(picPosition).setPicture("");
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == 103 && data != null) {
                String s = data.getStringExtra("edit_url");
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    mSpecDatas.get(picPosition).setPicture(s);
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Writes the chosen mode into priceBean and hands it to the host activity, then calls the
     * listener with the label that setSelectString later recognises. price1 is set in any case;
     * the rest happens only when a listener is attached.
     */
    private void setPriceBean() {
        priceBean.setPrice1(priceType);
        if (mlistener != null) {
            // The tiered fields are copied as text.
            if ("1".equals(priceType)) {
                priceBean.setPrice00(price00Edit.getText().toString());
                priceBean.setPrice03(price03Edit.getText().toString());
                priceBean.setPrice10(price10Edit.getText().toString());
                priceBean.setPrice13(price13Edit.getText().toString());
                priceBean.setPrice20(price20Edit.getText().toString());
                priceBean.setPrice23(price23Edit.getText().toString());
                priceBean.setSalenum(saleNumEdit.getText().toString());
                priceBean.setSkuCode(edSkuCode.getText().toString());
                // Tiered pricing carries no dimensions.
                priceBean.setPropertyDimensionBeanList(null);
                ((UploadProNewActivity) getActivity()).setPriceBean(priceBean);
                // The label and the picture flag go to the listener.
                mlistener.onDialogClick("按数量报价", dimensionHavePicture);
            } else if ("5".equals(priceType)) {
                // Only rows with a price are kept, and in new mode a first name is also required.
                // Example: new-mode rows (A, 10), (B, empty) and (empty, 5) keep only A.
                List<SellPropertyBean> sellPropertyBeanList = new ArrayList<>();
                for (int i = 0; i < mSpecDatas.size(); i++) {
                    if (TextUtils.isEmpty(pId)) {
                        if (!TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne()) &&
                                !TextUtils.isEmpty(mSpecDatas.get(i).getPrice())) {
                            sellPropertyBeanList.add(mSpecDatas.get(i));
                        }
                    } else {
                        // Edit mode keeps priced rows even when they have only a second name.
                        if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice())) {
                            sellPropertyBeanList.add(mSpecDatas.get(i));
                        }
                    }
                }
                priceBean.setSellPropertyBeanList(sellPropertyBeanList);
                // With pictures unticked, every value picture is blanked, so none are submitted.
                if ("false".equals(dimensionHavePicture)) {
                    for (int i = 0; i < propertySpecDimensionBeanList.size(); i++) {
                        for (int j = 0; j < propertySpecDimensionBeanList.get(i).getValues().size(); j++) {
                            propertySpecDimensionBeanList.get(i).getValues().get(j).setPicture("");
                        }
                    }
                }
                // The placeholder row means no real value exists, so no dimensions are submitted.
                if ((mSpecDatas.size() > 0) && (-1 == mSpecDatas.get(0).getSpecificationNameOneId())) {
                    propertySpecDimensionBeanList.clear();
                }
                // Dimensions are submitted as edited, or empty in the placeholder case.
                priceBean.setPropertyDimensionBeanList(propertySpecDimensionBeanList);
                ((UploadProNewActivity) getActivity()).setPriceBean(priceBean);
                mlistener.onDialogClick("按规格报价", dimensionHavePicture);
            } else if ("0".equals(priceType)) {
                String min = minprice.getText().toString().trim();
                String max = maxprice.getText().toString().trim();
                // Range suffix for the label: "可洽谈 10-20" with both bounds, "可洽谈 10" with one, and
                // plain "可洽谈" with neither.
                String canshang = "";
                if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                    canshang = canshang + " " + min;
                }
                if (!TextUtils.isEmpty(max) && TextUtils.isEmpty(min)) {
                    canshang = canshang + " " + max;
                }
                if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                    canshang = canshang + " " + min + "-" + max;
                }
                priceBean.setStartPrice(min);
                priceBean.setEndPrice(max);
                ((UploadProNewActivity) getActivity()).setPriceBean(priceBean);
                // The label starts with the negotiable text, which initView's contains test
                // matches on the next open.
                mlistener.onDialogClick("可洽谈" + canshang, dimensionHavePicture);
            }
        }
    }


    /**
     * 删除第一阶或第二阶规格值的确认弹出框
     */

    private void delDialog(final String title, final int delTag, final int position, final String specName) {
        // Confirmation for deleting one value: tag 3 is the first dimension and tag 4 the second.
        // position is the input row index, and specName the value's text, which is used to find
        // the value.
        final Dialog popDelDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popDelDialog.setContentView(dialogView);
        popDelDialog.setCanceledOnTouchOutside(true);
        popDelDialog.setCancelable(true);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.alter_pop_tv_title);
        tv_title.setText(title);//标题
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.alter_pop_tv_save);
        ImageView pop_close = (ImageView) dialogView.findViewById(R.id.alter_pop_spec_close);
        pop_close.setVisibility(View.GONE);
        tv_cancle.setText("取消");
        tv_confirm.setText("确认");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delTag == 3) {//第一个
                    //第一个
                    ListImage_First.remove(position);
                    ListLine_First.remove(position);
                    ListEdit_First.remove(position);
                    ListPic_First.remove(position);
                    // The input row is removed from the parallel lists and the container first;
                    // then the value and its rows are removed by name.
                    llSpecificationTypeFristContent.removeViewAt(position);
                    for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(specName)) {

                            // Every row whose first name is the deleted value is removed through
                            // the iterator.
                            Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                            while (iterator.hasNext()) {
                                SellPropertyBean item = iterator.next();
                                // The index test keeps i within the values list while rows are
                                // removed.
                                if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 &&
                                        i <= propertySpecDimensionBeanList.get(0).getValues().size() - 1) {
                                    if (item.getSpecificationNameOne().equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {
                                        iterator.remove();

                                    }
                                }

                            }

                            propertySpecDimensionBeanList.get(0).getValues().remove(i);//规格属性
                            // Tab i is value i, so the same index is removed from both bars.
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeTabAt(i);
                                tabSpec.removeTabAt(i);
                            }

                        }
                        // Removes from the working list only when it is a separate list longer
                        // than the dimension's.
                        if (valuesBeanList.size() > propertySpecDimensionBeanList.get(0).getValues().size()) {
                            valuesBeanList.remove(i);
                        }

                    }

                    //如果规格数据一个都没有，规格属性则先接收取值，如果都没有取值，规格属性则添加默认值，并且清除所有映射图片
                    if (valuesBeanList.size() <= 0) {
                        //如果有第二阶
                        if (valuesBeanList1.size() > 0) {
                            // With the first dimension empty, each second-dimension value becomes
                            // a row of its own. Its name goes in the second-name slot.
                            for (int i = 0; i < valuesBeanList1.size(); i++) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameTwo(valuesBeanList1.get(i).getProperty());
                                mSpecDatas.add(bean);
                            }
                        } else {//如果没有第二阶，并且数据=0  则加载默认
                            if (mSpecDatas.size() == 0) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne("规格值");
                                bean.setSpecificationNameOneId(-1);
                                bean.setStartUse(true);
                                mSpecDatas.add(bean);
                            }
                        }


                        // No first values remain, so the picture option is turned off and the
                        // icons hidden.
                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int j = 0; j < ListPic_First.size(); j++) {
                                ListPic_First.get(j).setVisibility(View.GONE);

                            }
                        }
                    }

                    //如果属性数据少于2个时，移动框移除
                    if (2 > valuesBeanList.size()) {
                        imgSortSpecFrist.setVisibility(View.GONE);
                    }
                    if (tabSpec.getTabCount() < 2) {
                        rlSpecTablayout.setVisibility(View.GONE);
                    }

                    if (valuesBeanList.size() == 50 - 1) {
                        //第一个剩49个值时,新增

                        addSpecView(3, -1);

                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                } else if (delTag == 4) {//第二个
                    //第二个
                    ListImage_Second.remove(position);
                    ListLine_Second.remove(position);
                    ListEdit_Second.remove(position);
                    llSpecificationTypeSecondContent.removeViewAt(position);
                    // The second-dimension delete mirrors the first, matching rows by second name.
                    for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(specName)) {
                            Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                            while (iterator.hasNext()) {
                                SellPropertyBean item = iterator.next();
                                if (propertySpecDimensionBeanList.get(1).getValues().size() > 0 &&
                                        i <= propertySpecDimensionBeanList.get(1).getValues().size() - 1) {
                                    if (item.getSpecificationNameTwo().equals(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty())) {
                                        iterator.remove();
                                    }
                                }


                            }

                            propertySpecDimensionBeanList.get(1).getValues().remove(i);
                        }
                        if (valuesBeanList1.size() > propertySpecDimensionBeanList.get(1).getValues().size()) {
                            valuesBeanList1.remove(i);
                        }

                    }

                    //如果规格数据一个都没有，规格属性则先接收取值，如果都没有取值，规格属性则添加默认值，并且清除所有映射图片
                    if (valuesBeanList1.size() <= 0) {
                        //如果有第一阶
                        if (valuesBeanList.size() > 0) {
                            // With the second dimension empty, there is one row per first value
                            // with no second name.
                            for (int i = 0; i < valuesBeanList.size(); i++) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne(valuesBeanList.get(i).getProperty());
                                mSpecDatas.add(bean);
                            }
                        } else { //如果没有第一阶，第二阶为空，则默认加载
                            if (mSpecDatas.size() == 0) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne("规格值");
                                bean.setSpecificationNameOneId(-1);
                                bean.setStartUse(true);
                                mSpecDatas.add(bean);
                            }
                        }


                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int j = 0; j < ListPic_First.size(); j++) {
                                ListPic_First.get(j).setVisibility(View.GONE);

                            }
                        }
                    }


                    // No second values: the tab area is hidden.
                    if (propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                        rlSpecTablayout.setVisibility(View.GONE);
                    }
                    //如果属性数据少于2个时，移动框移除
                    if (2 > valuesBeanList1.size()) {
                        imgSortSpecSecond.setVisibility(View.GONE);
                    }
                    if (valuesBeanList1.size() == 50 - 1) {
                        //第二个剩49个值时,新增
                        addSpecView(4, -1);
                    }


                    selectSpecificationDialogAdapter.notifyDataSetChanged();

                }
                popDelDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDelDialog.dismiss();
            }
        });
        popDelDialog.show();
    }





    /**
     * Validates the three price tiers. Tier 1 needs a quantity and a price, with the converted
     * price below 100000000; later tiers are optional but must be complete pairs with a larger
     * quantity and a lower price than the tier before. Example: (10, 5.00), (50, 4.50), (100,
     * 4.00) pass; a second-tier quantity of 8 after 10 fails.
     */
    private boolean checkPriceJT() {
        // tiired holds quantities and price_real converted prices; text that fails the numeric
        // checks stays 0, which the rules treat as empty.
        Long tiired0 = 0L, price_real0 = 0L, tiired1 = 0L, price_real1 = 0L, tiired2 = 0L, price_real2 = 0L;

        // isNumeric gates the quantities and isNumeric2 the prices before conversion.
        if (MyString.isNumeric(price00Edit.getText().toString())) {
            tiired0 = Long.valueOf(price00Edit.getText().toString());
        }
        if (MyString.isNumeric2(price03Edit.getText().toString())) {
            price_real0 = AmountUtils.changeY2FByLong(price03Edit.getText().toString());
        }
        if (MyString.isNumeric(price10Edit.getText().toString())) {
            tiired1 = Long.valueOf(price10Edit.getText().toString());
        }
        if (MyString.isNumeric2(price13Edit.getText().toString())) {
            price_real1 = AmountUtils.changeY2FByLong(price13Edit.getText().toString());
        }
        if (MyString.isNumeric(price20Edit.getText().toString())) {
            tiired2 = Long.valueOf(price20Edit.getText().toString());
        }
        if (MyString.isNumeric2(price23Edit.getText().toString())) {
            price_real2 = AmountUtils.changeY2FByLong(price23Edit.getText().toString());
        }

        // The tier 1 quantity is required.
        if (tiired0 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            price00Edit.setFocusable(true);
            return false;
        }
        // The tier 1 price is required.
        if (price_real0 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            price03Edit.setFocusable(true);
            return false;
        }
        // The toast quotes 0.01 to 999999.99 for the converted bound 100000000.
        if (price_real0 >= 100000000) {
            DefaultToast.shortToast(x.app(), "请输入范围在0.01到999999.99之间的数值");
            price03Edit.setFocusable(true);
            return false;
        }
        // A later quantity must exceed the one before. Example: 10 then 8 fails.
        if (tiired1 > 0 && tiired1 <= tiired0) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price10Edit.setFocusable(true);
            return false;
        }
        // Prices must fall from tier to tier.
        if (price_real1 > 0 && price_real1 >= price_real0) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price13Edit.setFocusable(true);
            return false;
        }
        // The third quantity must be above the second; an empty second counts as 0, so any third
        // quantity passes this test.
        if (tiired2 > 0 && tiired2 <= tiired1) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price20Edit.setFocusable(true);
            return false;
        }
        // An empty second-tier price counts as 0, so any third-tier price fails here; the third
        // tier needs the second.
        if (price_real2 > 0 && price_real2 >= price_real1) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price23Edit.setFocusable(true);
            return false;
        }
        // A tier with only one of quantity and price is incomplete.
        if (tiired1 > 0 && price_real1 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price13Edit.setFocusable(true);
            return false;
        }
        if (price_real1 > 0 && tiired1 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price10Edit.setFocusable(true);
            return false;
        }
        if (tiired2 > 0 && price_real2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price23Edit.setFocusable(true);
            return false;
        }
        if (price_real2 > 0 && tiired2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price20Edit.setFocusable(true);
            return false;
        }
        return true;
    }

    /**
     * 校验规格值是否为空:至少有一个规格值或价格不为空
     */
    private boolean checkSpecificationNamesNotEmpty() {
        if (mSpecDatas.size() > 0) {
            for (int j = 0; j < mSpecDatas.size(); j++) {
                // isEmpty is true when the row has a name or a price, so the first such row passes
                // the whole check. Example: rows (empty, empty) and (A, empty) pass on the second
                // row.
                boolean isEmpty = !(TextUtils.isEmpty(mSpecDatas.get(j).getPrice()) &&
                        TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameOne()));
                if (isEmpty) {
                    return true;
                }

            }
        }
        // No row has either field.
        DefaultToast.shortToast(x.app(), "请填写规格值");
        return false;
    }


    /**
     * 校验规格完整性，规格名+规格值+价格
     */
    private boolean checkSpecificationDataIntegrity() {

        // Rebuilds the dimension list from the new-mode rows: one dimension "规格" whose values are
        // the row names in order. The list is emptied before checking, so a failed check leaves it
        // empty. The valuesBeanList declared below is local and shadows the field, which stays
        // untouched.
        propertySpecDimensionBeanList.clear();

        PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
        propertyDimensionBean.setName("规格");

        if (mSpecDatas.size() > 0) {
            //判断当前数据中任何的不完整键值对名
            List<PropertyDimensionBean.ValuesBean> valuesBeanList = new ArrayList<>();
            // Despite its name, this flag becomes true when the newest row's name repeats an
            // earlier one.
            boolean specificationNamesNotEmpty = false;
            //如果新增规格是否已经存在
            String currentSpecName = mSpecDatas.get(mSpecDatas.size() - 1).getSpecificationNameOne();
            // Only the newest row's name is compared with the earlier rows.
            if (!TextUtils.isEmpty(currentSpecName)) {
                for (int i = 0; i < (mSpecDatas.size() - 1); i++) {
                    if (currentSpecName.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                        specificationNamesNotEmpty = true;
                        break;
                    }
                }

            }

            if (specificationNamesNotEmpty) {
                DefaultToast.shortToast(x.app(), "此规格名已存在！");
                return false;
            }


            for (int i = 0; i < mSpecDatas.size(); i++) {
                boolean isEmpty = false;
                // A row with a name or a price must have both; rows with neither pass this test.
                isEmpty = !(TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) &&
                        TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne()));

                if (isEmpty) {
                    if (TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) || TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne())) {

                        DefaultToast.shortToast(x.app(), "请填写完整规格信息");
                        // Scrolls the flat list to the first incomplete row.
                        recyNewUploadPriceType5.scrollToPosition(i);
                        return false;
                    }

                }
                // Each row contributes its name as a value, in row order.
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty(mSpecDatas.get(i).getSpecificationNameOne());
                valuesBeanList.add(valuesBean);

            }
            propertyDimensionBean.setValues(valuesBeanList);
        }

        // Inserted at index 0 as the only dimension.
        propertySpecDimensionBeanList.add(0, propertyDimensionBean);

        return true;
    }

    private boolean checkPriceGuiGe() {

        // The two dimension names must differ.
        if ((editSpecificationTypeFrist.getText().toString()).equals(editSpecificationTypeSecond.getText().toString())) {
            DefaultToast.shortToast(x.app(), "规格类型不能相同");
            return false;
        }

        // 第一阶规格名
        if (propertySpecDimensionBeanList.size() > 0) {
            //第一阶属性数据验证
            if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0) {
                DefaultToast.shortToast(x.app(), "请填写规格值");
                return false;
            }

            // mCount counts disabled rows and mCountAll rows without a price; submit needs at
            // least one enabled row and at least one priced row. Example: 3 rows, one disabled and
            // two unpriced, give 1 < 3 and 2 < 3, so they pass.
            int mCount = 0;
            int mCountAll = 0;
            //统计未启用的规格值数量和无价格的规格值数量
            if (mSpecDatas.size() > 0) {
                for (int i = 0; i < mSpecDatas.size(); i++) {


                    if (mSpecDatas.get(i).isStartUse() == false) {
                        mCount++;
                    }
                    if (TextUtils.isEmpty(mSpecDatas.get(i).getPrice())) {
                        mCountAll++;
                    } else {
                        // A price that converts to 0 stops the check at once and scrolls the list
                        // to that position.
                        if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) && MyString.isNumeric2(mSpecDatas.get(i).getPrice()) && AmountUtils.changeY2FByLong(mSpecDatas.get(i).getPrice()) == 0) {
                            recySprcList.scrollToPosition(i);
                            DefaultToast.shortToast(getActivity(), "价格不能为空");
                            return false;
                        }

                    }

                }
                // Every row is disabled.
                if (mCount == mSpecDatas.size()) {
                    DefaultToast.shortToast(x.app(), "至少启用一个规格值");
                    return false;
                }
                // No row has a price.
                if (mCountAll == mSpecDatas.size()) {
                    DefaultToast.shortToast(x.app(), "需至少设置一个规格值组合的价格及库存");
                    return false;
                }

            }
        }

        return true;

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_specification;
    }

    /**
     * @Description: 校验价格区间
     */
    private boolean checkPriceRange() {
        // Either bound may be empty; a given bound must be above 0, and with both given the
        // minimum must be below the maximum. Example: 10 and 20 pass, 20 and 10 fail, 10 and empty
        // pass.
        String minText = minprice.getText().toString().trim();
        String maxText = maxprice.getText().toString().trim();

        // Non-positive bounds are rejected.
        if (!TextUtils.isEmpty(minText) && Double.parseDouble(minText) <= 0) {
            DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
            return false;
        }
        if (!TextUtils.isEmpty(maxText) && Double.parseDouble(maxText) <= 0) {
            DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
            return false;
        }
        // The minimum must be strictly below the maximum.
        if (!TextUtils.isEmpty(minText) && !TextUtils.isEmpty(maxText) && Double.parseDouble(minText) >= Double.parseDouble(maxText)) {
            DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
            return false;
        }
        return true;
    }
    /**
     * Flat rows of the new-product path. Each row's name, price and stock fields write straight
     * into mSpecDatas through text watchers, and isShow controls the close buttons.
     */
    public class SpecificationsOneAdapter extends BaseQuickAdapter<SellPropertyBean, BaseViewHolder> {
        private boolean isShow = false;

        public SpecificationsOneAdapter() {
            super(R.layout.item_fragment_dialog_select_specification_one_layout);
        }

        /**
         * Callers refresh the adapter afterwards, so bound rows pick up the change.
         */
        private void updateCloseButtonVisibility(boolean isShow) {
            this.isShow = isShow;
        }


        @Override
        protected void convert(BaseViewHolder helper, SellPropertyBean item) {
            // Position captured at bind; the watchers write into mSpecDatas at this index until
            // the view is bound again.
            final int position = helper.getLayoutPosition();

            ImageView specPic = helper.getView(R.id.iv_spec_one_pic);
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).error(R.drawable.default_pic_loading).into(specPic);
                // setGone with true shows the picture delete icon; without a picture the icon is
                // gone.
                helper.setGone(R.id.iv_spec_one_pic_delete, true);
            } else {
                Glide.with(x.app()).load(R.drawable.upload_guige).into(specPic);
                helper.setGone(R.id.iv_spec_one_pic_delete, false);
            }

            // These child clicks reach the listener set in setListener.
            helper.addOnClickListener(R.id.iv_spec_one_pic);
            helper.addOnClickListener(R.id.iv_spec_one_pic_delete);
            helper.addOnClickListener(R.id.tv_spec_one_close);

            TextView closeBtn = helper.getView(R.id.tv_spec_one_close);
            if (isShow) {
                closeBtn.setVisibility(View.VISIBLE);
            } else {
                closeBtn.setVisibility(View.GONE);
            }
            EditText editName = helper.getView(R.id.edit_spec_one_name);
            editName.setInputType(InputType.TYPE_CLASS_TEXT);
            // The same filter and 40-character limit as the value inputs built in addSpecView.
            editName.setFilters(new InputFilter[]{MyString.setImposeSpecial("[;<>&\\\\?\\“\\\"']"), new InputFilter.LengthFilter(40)});
            EditText editPrice = helper.getView(R.id.edit_spec_one_price);
            EditText editStock = helper.getView(R.id.edit_spec_one_stock);
            // Prices take two decimals and 9 characters, like the other price fields.
            editPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});

            //先移除复用视图上的旧监听，再回显数据
            if (editName.getTag() instanceof TextWatcher) {
                // The watcher of the row this view showed before is kept in the view tag. Removing
                // it first means setText for the new row does not write into the old row's index.
                editName.removeTextChangedListener((TextWatcher) editName.getTag());
            }
            // setText runs with no watcher attached, so binding does not write back into the list.
            editName.setText(item.getSpecificationNameOne());
            TextWatcher specNameTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skipped while isDeleteItem holds after a deletion.
                    if (!isDeleteItem)
                        mSpecDatas.get(position).setSpecificationNameOne(s.toString());
                }
            };
            editName.addTextChangedListener(specNameTextWatcher);
            // Kept in the tag so the next bind can remove it; price and stock below follow the
            // same remove, fill, attach order.
            editName.setTag(specNameTextWatcher);

            if (editPrice.getTag() instanceof TextWatcher) {
                editPrice.removeTextChangedListener((TextWatcher) editPrice.getTag());
            }
            editPrice.setText(item.getPrice());
            TextWatcher specPriceTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Price text goes into the row as typed.
                    if (!isDeleteItem)
                        mSpecDatas.get(position).setPrice(s.toString());
                }
            };
            editPrice.addTextChangedListener(specPriceTextWatcher);
            editPrice.setTag(specPriceTextWatcher);

            if (editStock.getTag() instanceof TextWatcher) {
                editStock.removeTextChangedListener((TextWatcher) editStock.getTag());
            }
            editStock.setText(item.getStock());
            TextWatcher specStockTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem)
                        mSpecDatas.get(position).setStock(s.toString());
                }
            };
            editStock.addTextChangedListener(specStockTextWatcher);
            editStock.setTag(specStockTextWatcher);


        }
    }

    /**
     * @param title 排序弹框的标题
     * @Description: 创建排序弹框
     */
    private void setPopuWindowSort(String title, List<PropertyDimensionBean.ValuesBean> valuesBeanList, View view) {
        // The popup sorts a copy, so the dimension keeps its order until submit.
        List<PropertyDimensionBean.ValuesBean> valuesBeans = new ArrayList<>();
        valuesBeans.addAll(valuesBeanList);

        // Created anew on each open.
        popuWindowSort = new CreatePopuWindowN(getActivity(), R.layout.pop_spec_sort_layout, R.id.pop_rel_sort_layout, R.style.AnimBottom, true);
        View view1 = popuWindowSort.getView();
        popRelSortLayout = view1.findViewById(R.id.pop_rel_sort_layout);
        popuWindowSort.setOutsideTouchable(false);
        RelativeLayout.LayoutParams layLP = (RelativeLayout.LayoutParams) popRelSortLayout.getLayoutParams();
        // 60% of screen height, as for the other bottom popups.
        layLP.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.6);//设置为手机高度的0.6
        popRelSortLayout.setLayoutParams(layLP);

        popTvSortTitle = view1.findViewById(R.id.pop_tv_sort_title);
        popImageSortClose = view1.findViewById(R.id.pop_image_sort_close);
        recyPopSpecSortList = view1.findViewById(R.id.recy_pop_spec_sort_list);
        popTvSpecSortSubmit = view1.findViewById(R.id.pop_tv_spec_sort_submit);

        // The title tells the user to drag by the handle on the right.
        popTvSortTitle.setText(title + "排序（长按右侧按钮拖动）");

        popSpecSortAdapter = new PopSpecSortAdapter(R.layout.item_pop_spec_sort_layout, valuesBeans);
        recyPopSpecSortList.setLayoutManager(new LinearLayoutManager(x.app()));
        recyPopSpecSortList.setAdapter(popSpecSortAdapter);

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags;
                // This list uses a LinearLayoutManager, so only up and down drags apply; the swipe
                // flags of 0 disable swiping.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    //Grid布局
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    //非Grid布局
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the item one adjacent swap at a time. Example: moving from 0 to 2 in
                // [A,B,C] does swap(0,1), then swap(1,2), giving [B,C,A].
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(valuesBeans, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(valuesBeans, i, i - 1);
                    }
                }
                //对应刷新
                popSpecSortAdapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true lets the drag continue.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

        });
        mItemTouchHelper.attachToRecyclerView(recyPopSpecSortList);

        popuWindowSort.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popImageSortClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindowSort.dismiss();
            }
        });

        popTvSpecSortSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort icon that opened the popup decides which dimension receives the new
                // order.
                if (view.getId() == R.id.img_sort_spec_frist) {
                    propertySpecDimensionBeanList.get(0).setValues(valuesBeans);
                } else if (view.getId() == R.id.img_sort_spec_second) {
                    propertySpecDimensionBeanList.get(1).setValues(valuesBeans);
                }
                // 701 recreates the inputs, rows and tabs in the new order while keeping each
                // combination's data.
                mHandler.sendEmptyMessage(701);
                popuWindowSort.dismiss();//销毁弹出框
            }
        });

    }

    /**
     * Confirms deleting one flat row.
     */
    private void delSpecOneDialog(String titleStr, final int position) {
        final Dialog popdelSpecOneDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout1 = inflater1.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popdelSpecOneDialog.setContentView(layout1);
        popdelSpecOneDialog.setCanceledOnTouchOutside(true);
        popdelSpecOneDialog.setCancelable(true);

        TextView alter_pop_tv_title = layout1.findViewById(R.id.alter_pop_tv_title);
        TextView alter_pop_tv_dotsave = layout1.findViewById(R.id.alter_pop_tv_dotsave);
        TextView alter_pop_tv_save = layout1.findViewById(R.id.alter_pop_tv_save);
        ImageView alter_pop_spec_close = layout1.findViewById(R.id.alter_pop_spec_close);
        alter_pop_spec_close.setVisibility(View.GONE);
        alter_pop_tv_dotsave.setText("取消");
        alter_pop_tv_save.setText("确认");
        alter_pop_tv_title.setText(titleStr);
        alter_pop_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before removal, so the text watchers of bound rows do not write into shifted
                // positions; it is cleared 1000 ms later.
                isDeleteItem = true;
                //先删除该项
                specificationsOneAdapter.remove(position);
                //判断集合的大小
                if (1 == specificationsOneAdapter.getItemCount()) {
                    // remove on the adapter also removes from mSpecDatas, the list it was given.
                    // With one row left, the close buttons and the manage bar are hidden so that
                    // row cannot be deleted.
                    specificationsOneAdapter.updateCloseButtonVisibility(false);
                    view_manage_layout.setVisibility(View.GONE);
                }
                specificationsOneAdapter.notifyDataSetChanged();
                // Resets the flag after 1000 ms.
                recyNewUploadPriceType5.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDeleteItem = false;
                    }
                }, 1000);
                popdelSpecOneDialog.dismiss();
            }
        });
        alter_pop_tv_dotsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popdelSpecOneDialog.dismiss();
            }
        });
        popdelSpecOneDialog.show();
    }

    /**
     * Checks one tier's price against the reference with the same sortOrder (1 to 3). When the
     * tier's quantity equals the reference start number and the converted price is above the
     * reference sell price, the field turns red and the warning shows. Example: reference start 10
     * and sell price 500; quantity 10 with a price converting to 600 warns, quantity 20 does not.
     */
    private void validatePriceBySortOrder(EditText editPrice, EditText editNum, int sortOrder) {
        // No references: no check.
        if (productPriceBeanList == null || productPriceBeanList.isEmpty()) {
            return;
        }
        long startNum = 0;
        // An empty quantity counts as 0.
        if (!TextUtils.isEmpty(editNum.getText().toString())) {
            startNum = Long.parseLong(editNum.getText().toString());
        }
        //遍历价格数据
        ProductPriceBean productPriceBean = null;
        // The first reference with this sortOrder is used.
        for (ProductPriceBean bean : productPriceBeanList) {
            if (bean.getSortOrder() == sortOrder) {
                productPriceBean = bean;
                break;
            }
        }
        if (productPriceBean == null) {
            return;
        }
        // A different quantity is a different tier, so no comparison is made.
        if (productPriceBean.getStartNumber() != startNum) {
            //起批量与原数据不一致时，不做价格提示
            editPrice.setBackgroundResource(R.drawable.shape_radius5_dark3);
            hidePriceTishi(editPrice);
            return;
        }
        String trim = editPrice.getText().toString().trim();
        // An empty price clears the warning.
        if (TextUtils.isEmpty(trim)) {
            editPrice.setBackgroundResource(R.drawable.shape_radius5_dark3);
            hidePriceTishi(editPrice);
            return;
        }
        long sellPrice = AmountUtils.changeY2FByLong(trim);
        // A price above the reference sell price warns.
        if (sellPrice > productPriceBean.getSellPrice()) {
            editPrice.setBackgroundResource(R.drawable.shape_border_red_radius5_dark3);
            ShowPriceTishi(editPrice);
        } else {
            editPrice.setBackgroundResource(R.drawable.shape_radius5_dark3);
            hidePriceTishi(editPrice);
        }
    }

    /**
     * 显示价格--报验价超过成交价，提示信息
     */
    private void ShowPriceTishi(View view) {
        // Maps the price field's id to its warning label.
        int id = view.getId();
        if (id == R.id.select_price_type_2_price_0_edit_price) {
            tv_price_0_edit_price_tishi.setText(importInspection);
            tv_price_0_edit_price_tishi.setVisibility(View.VISIBLE);
        } else if (id == R.id.select_price_type_2_price_1_edit_price) {
            tv_price_1_edit_price_tishi.setText(importInspection);
            tv_price_1_edit_price_tishi.setVisibility(View.VISIBLE);
        } else if (id == R.id.select_price_type_2_price_2_edit_price) {
            tv_price_2_edit_price_tishi.setText(importInspection);
            tv_price_2_edit_price_tishi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏价格--报验价超过成交价，提示信息
     */
    private void hidePriceTishi(View view) {
        // Maps the id the same way as ShowPriceTishi.
        int id = view.getId();
        if (id == R.id.select_price_type_2_price_0_edit_price) {
            // Hidden as INVISIBLE, which keeps the label's space; submit blocks only on VISIBLE.
            tv_price_0_edit_price_tishi.setVisibility(View.INVISIBLE);
        } else if (id == R.id.select_price_type_2_price_1_edit_price) {
            tv_price_1_edit_price_tishi.setVisibility(View.INVISIBLE);
        } else if (id == R.id.select_price_type_2_price_2_edit_price) {
            tv_price_2_edit_price_tishi.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * @Description: 设置切换按钮的样式
     */
    private void setBtnPriceType() {
        // Edit mode shows priceType5 and new mode shows newUploadPriceType5; both set the same
        // code.
        if (!TextUtils.isEmpty(pId)) {
            //有pid进行的编辑操作
            priceType5.setVisibility(View.VISIBLE);
            newUploadPriceType5.setVisibility(View.GONE);
        } else {
            //new_upload_price_type5进行的发布操作
            priceType5.setVisibility(View.GONE);
            newUploadPriceType5.setVisibility(View.VISIBLE);
        }
        // The negotiable tab's visibility follows isOnline; other values leave it as it is.
        if (isOnline.equals("支持")) {
            priceType6.setVisibility(View.GONE);
        } else if (isOnline.equals("不支持")) {
            priceType6.setVisibility(View.VISIBLE);
        }
        // One tab is styled orange with its layout shown, and the others return to white and hide
        // their layouts.
        if ("1".equals(priceType)) {
            priceType1.setBackgroundResource(R.drawable.button_bottom_orange);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            priceType1Layout.setVisibility(View.VISIBLE);

            priceType5.setBackgroundResource(R.drawable.button_bottom_white);
            priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType5Layout.setVisibility(View.GONE);

            newUploadPriceType5.setBackgroundResource(R.drawable.button_bottom_white);
            newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            newUploadPriceType5Layout.setVisibility(View.GONE);

            priceType6.setBackgroundResource(R.drawable.button_bottom_white);
            priceType6.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceRange6Layout.setVisibility(View.GONE);

        } else if ("5".equals(priceType)) {
            // Specification mode.
            priceType1.setBackgroundResource(R.drawable.button_bottom_white);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.GONE);

            // Which specification layout opens depends on pId, as for the tabs above.
            if (!TextUtils.isEmpty(pId)) {

                priceType5.setBackgroundResource(R.drawable.button_bottom_orange);
                priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                priceType5Layout.setVisibility(View.VISIBLE);
            } else {
                newUploadPriceType5.setBackgroundResource(R.drawable.button_bottom_orange);
                newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                newUploadPriceType5Layout.setVisibility(View.VISIBLE);
            }

            priceType6.setBackgroundResource(R.drawable.button_bottom_white);
            priceType6.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceRange6Layout.setVisibility(View.GONE);

        } else if ("0".equals(priceType)) {
            // Negotiable mode: only the range layout shows.
            priceType1.setBackgroundResource(R.drawable.button_bottom_white);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.GONE);

            priceType5.setBackgroundResource(R.drawable.button_bottom_white);
            priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType5Layout.setVisibility(View.GONE);

            newUploadPriceType5.setBackgroundResource(R.drawable.button_bottom_white);
            newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            newUploadPriceType5Layout.setVisibility(View.GONE);

            priceType6.setBackgroundResource(R.drawable.button_bottom_orange);
            priceType6.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            priceRange6Layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Does nothing without a view or an attached activity.
     */
    private void hideSoftKeyboard(View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard for the view's window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
