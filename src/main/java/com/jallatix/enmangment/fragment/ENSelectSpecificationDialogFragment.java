/*
 * Edits how a product is priced and, for per-spec pricing, its one or two specification dimensions
 * and the sale rows built from them, then hands the result back to the host activity. priceType
 * picks one of three modes: "0" is a negotiable min/max range, "1" is up to three quantity tiers,
 * and "5" is per-spec prices. With a non-empty pId the per-spec mode shows header editors for the
 * dimensions in propertySpecDimensionBeanList above a list of rows in mSpecDatas; without one it
 * shows a flat list of name/price rows. Value edits commit when an input loses focus and post
 * Handler messages that rebuild mSpecDatas from the values, copying price, stock, SKU code,
 * picture and freight from old rows with matching names. The batch, per-row and sort popups work
 * on copies and write back only when confirmed, and submitting runs the current mode's validator
 * before setPriceBean writes into the activity's PriceBean and notifies mlistener.
 */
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
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.CompoundButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enmangment.UploadEnProActivity;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.ImageDetailSpecShow;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.User;
import com.luck.picture.lib.config.SelectMimeType;
import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * 选择规格对话框
 *
 * Dialog fragment that turns one or two property dimensions into sale rows in mSpecDatas, one per
 * value or per pair of values. The editor views for each dimension are kept in the parallel
 * ListLine, ListEdit, ListPic and ListImage lists.
 *
 * 选择报价方式
 *
 * Dialog for editing up to two specification dimensions: rows for spec 1 (tag 3), rows for spec 2
 * (tag 4), and the combinations built from both in mSpecDatas.
 *
 * =======================================
 * 选择规格dialog （国际站）
 * ========================================
 *
 * Dialog for setting a product's specifications and prices. Submitting validates according to
 * priceType and only then saves and closes.
 *
 * Full-screen dialog for editing product specifications. It uploads specification pictures and
 * asks for confirmation before saving or leaving.
 *
 * Dialog for choosing how a product is priced and editing its two specification dimensions. Up to
 * the first two entries of propertySpecDimensionBeanList are touched here; mSpecDatas holds one
 * price/stock row per spec combination.
 */

public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {


    /**
     * Created in onCreate by setHandler on the main thread. Messages 401, 501, 601 and 701 rebuild
     * or refresh mSpecDatas and the list after a value is added, renamed, loaded for editing or
     * reordered.
     */
    Handler mHandler;
    /**
     * Row-management area under the flat list. setData, the add button and delSpecOneDialog show
     * it only while the flat list holds more than one row.
     */
    private View view_manage_layout;
    private ImageButton btnBack;
    /**
     * Picture option for first-dimension values. The handlers make it visible once both dimensions
     * have values, and the deletion paths that empty a dimension uncheck and hide it and set
     * dimensionHavePicture back to "false". Its change listener shows or hides every thumbnail in
     * ListPic_First.
     */
    private CheckBox checkSpecAddPic;
    /**
     * Name of the first dimension. When it loses focus, or when a name is picked from the
     * dropdown, the text is written into entry 0 of propertySpecDimensionBeanList. An empty name
     * is refused and reset to "item number".
     */
    private EditText editSpecificationTypeFrist;
    /**
     * Name of the second dimension, written into entry 1 of propertySpecDimensionBeanList in the
     * same way. checkPriceGuiGe refuses a submit while it equals the first name.
     */
    private EditText editSpecificationTypeSecond;
    /**
     * Arrow that opens the name-suggestion dropdown for the first dimension. popUpShowSpec turns
     * it back to a down arrow when the dropdown closes.
     */
    private ImageView imgAddSpecificationTypeFrist;
    private ImageView imgAddSpecificationTypeSecond;
    /**
     * With one dimension it clears the whole setup (delSpecDialog tag 1). With two it removes the
     * first dimension and moves the second into its place (tag 3).
     */
    private ImageView imgDelSpecificationTypeFrist;
    //规格值2
    //第二个规格类型的布局
    private WarpLinearLayout llSpecificationTypeSecondContent;
    /**
     * After confirmation it deletes the second dimension (delSpecDialog tag 2), and the rows are
     * rebuilt from the first dimension alone.
     */
    private ImageView imgDelSpecificationTypeSecond;
    /**
     * Link that adds the second dimension. It is hidden while the second editor is shown and shown
     * again when that dimension is removed.
     */
    private TextView tvAddSpecificationTypeSecond;
    /**
     * Shows headView as its header and then one item per entry of mSpecDatas, so list item 0 is
     * the header and the rows start at item 1.
     */
    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    /**
     * Adapter of the flat name/price list used for per-spec pricing on a new product (empty pId).
     * Its text watchers write straight into mSpecDatas by row position.
     */
    private SpecificationsOneAdapter specificationsOneAdapter;
    /**
     * Rebuilt each time popUpShowSpec opens a dropdown.
     */
    PopSpecAdapter popSpecAdapter;
    private TextView titleTv;
    /**
     * Overlay shown while a picture upload runs. Success, failure, error and cancel in
     * upLoadSprcPic each hide it again.
     */
    private LinearLayout loading_view;
    /**
     * Bounds for negotiable pricing (type "0"), limited to two decimals and nine characters. Both
     * may stay empty, and checkPriceQT checks only the ones that are filled.
     */
    private EditText ed_maxprice, ed_minprice;
    /**
     * SKU code for quantity-tier pricing. Its row is shown only when the stored mode is "1" and
     * the PriceBean has no dimensions.
     */
    private EditText edSkuCode;
    /**
     * Header inflated by addHeadView. It holds both dimension editors, the picture option and the
     * header tab row, and it scrolls with the rows because it is the list's first item.
     */
    View headView;
    /**
     * Layout manager of recySprcList. The tab listener and the scroll listener use it to map
     * between list items and rows of mSpecDatas.
     */
    private LinearLayoutManager mLinearLayoutManager;
    //规格1列表内容
    //第一个规格类型的布局
    private WarpLinearLayout llSpecificationTypeFristContent;
    /**
     * Tab bar that sticks above the list. The scroll listener shows it only while two dimensions
     * are in use and the header's tab row has scrolled to or above topLayout.
     */
    private LinearLayout llSpecTablayout;
    //规格图片tablayout
    private RelativeLayout rlSpecTablayout;
    /**
     * Tabs in the sticky bar, one per first-dimension value, in the same order as tabSpec. Every
     * rebuild adds one tab per value in value order, and the delete code removes tab i together
     * with value i.
     */
    private TabLayout tlSpecHome;
    /**
     * Tab row inside the header, rebuilt together with tlSpecHome. isEqualTabValue compares it
     * with the first dimension's values.
     */
    private TabLayout tabSpec;

    //编辑时 传递的 规格值id  pId
    private String pId;
    /**
     * Label of the mode chosen earlier. initView maps three labels to types "0", "1" and "5"; any
     * other label, null included, selects "1".
     */
    private String selectString;

    // region 规格

    private boolean isDeleteItem = false;
    //---------------------------规格----------------------------
    //获得焦点时编辑框中的原值
    private String firstNumOldStr = "";
    /**
     * Suggested dimension names for the dropdown. initData fills it with ten entries.
     */
    private List<String> firstTypeList = new ArrayList<>();
    /**
     * Set to 1 by delSpecDialog when the second dimension is moved into the first slot.
     */
    private int del1 = 0;

    /**
     * Header rows for the two dimension names. The second row's visibility tells delSpecDialog
     * whether a second dimension is on screen: while it is hidden, tags 2 and 3 only clear the
     * view lists.
     */
    private LinearLayout llAddSpecificationTypeFrist,llAddSpecificationTypeSecond;
    /**
     * 选择规格值
     */
    //设置价格
    private LinearLayout llPopBatchOne,llPopBatchTwo;
    /**
     * Price-type selector at the top. getTitleXY reads its screen position as the line the header
     * tab row must reach before the sticky bar appears.
     */
    private LinearLayout topLayout;
    /**
     * Inputs of the first dimension's value rows, in the same order as the rows in
     * llSpecificationTypeFristContent. ListLine_First, ListPic_First and ListImage_First hold the
     * other views of the same rows, so each removal takes the same index out of all four lists and
     * out of the container.
     */
    private LinkedList<EditText> ListEdit_First;
    /**
     * Delete icons of the first dimension's rows. The click handler finds a row's index by
     * comparing the tapped view with these entries.
     */
    private LinkedList<ImageView> ListImage_First;

    /**
     * Inputs of the second dimension's value rows, kept index-aligned with ListLine_Second,
     * ListImage_Second and llSpecificationTypeSecondContent. Second-dimension rows have no entry
     * in a picture list.
     */
    private LinkedList<EditText> ListEdit_Second;
    /**
     * Delete icons of the second dimension's rows, searched by identity like ListImage_First.
     */
    private LinkedList<ImageView> ListImage_Second;

    /**
     * True while two dimensions are in use; the handler branches set it. The scroll listener shows
     * the sticky tab bar only when it is true.
     */
    private boolean isShowTabView = false;
    /**
     * Cap of 50 rows per dimension, the same bound that the size < 50 checks apply before each
     * empty input row is added.
     */
    private final int MAX_FIRST_SPC_SPEC = 50;
    /**
     * Same cap for the second dimension.
     */
    private final int MAX_SECOND_SPC_SPEC = 50;

    /**
     * Spec rows shown by the dialog list; a batch submit edits their price and stock in place.
     */
    //所有规格
    private List<SellPropertyBean> mSpecDatas = new ArrayList<>();


    //新品 商品id  有些 是必传
    // 商品id
    //商品id
    private String newProductId = "";    //商品ID

    /**
     * Kept as the string "true"/"false", not a boolean.
     */
    //是否有自定义规格图片   false  true
    //维度是否有图片
    //该规格是否有图片
    private String dimensionHavePicture="false";  //是否开启图片

    /**
     * Screen width in pixels, read once in onCreate.
     */
    private int width = 0; //屏幕宽

    //切换规格维度
    //属性列表
    //规格值
    //规格信息
    private List<PropertyDimensionBean> propertySpecDimensionBeanList = new ArrayList<>();
    /**
     * Opens the batch price popup once a dimension has at least one value.
     */
    private TextView tvSpecBatchSettiing;

    //属性规格开启图片
    private Switch switchSpecStart;
    /**
     * Shows whether the row open in the settings popup is enabled.
     */
    private TextView tvSpecStart;

    /**
     * 删除规格时，判断的数据
     */
    List<PropertyDimensionBean.ValuesBean> valuesBeanList = new ArrayList<>();
    /**
     * Working list of the second dimension's values, the counterpart of valuesBeanList for the
     * first. Adding a value passes this list to setValues of dimension 1. The delete code removes
     * from it separately only while it is longer than the dimension's value list.
     */
    List<PropertyDimensionBean.ValuesBean> valuesBeanList1 = new ArrayList<>();

    /**
     * Whole row layouts of the first dimension, one per input in ListEdit_First.
     */
    private LinkedList<LinearLayout> ListLine_First;
    /**
     * Picture thumbnails of first-dimension rows. Their visibility follows checkSpecAddPic, and
     * onActivityResult indexes them with the value index it gets back as picPosition.
     */
    private LinkedList<ImageView> ListPic_First;

    //新建一个 存储view 的容器
    private LinkedList<LinearLayout> ListLine_Second;

    /**
     * Local path chosen for a first-dimension picture. Only its first entry is shown and uploaded.
     */
    private List<String> sprcPath = new ArrayList<>();  //记录规格的第一维度图片位置
    /**
     * Local path chosen for a row picture in either list. Only its first entry is uploaded.
     */
    private List<String> specInfoPath = new ArrayList<>();  //子规格

    //选择的上传图片位置
    private int pic_sprc_position;   //第一维度规格的图片位置
    //对应的 规格名值 图片
    private int pic_sprcinfo_position; //第二维度规格的图片位置
    /**
     * Must stay within sellPropertyBeanList while the popup is open.
     */
    //设置价格规格对应的 position
    //点击设置价格、库存弹窗获取的下标
    private int set_position = -1;  //用户点击的当前第二维度规格的位置

    /**
     * Local path chosen in the settings popup.
     */
    private List<String> popSprcInfoPath = new ArrayList<>();  //弹出层  子规格
    /**
     * Index into sellPropertyBeanList, captured when the settings popup starts a pick. The
     * uploaded URL goes to that row even if the arrows have moved on before the upload finishes.
     */
    private int pop_pic_sprc_position;   //弹出层  第一维度规格的图片位置

    //region 规格图片和批量处理


    private ImageView popImageSpecClose;
    //提交
    private TextView popTvSpecSubmit;

    private TextView popTvSpecTitle;
    private ImageView popImageSpecBack;

    private ImageView popImageSpecIvDelete;

    /**
     * Row holding edSkuCode; setData decides whether it is shown.
     */
    private LinearLayout llSkuCodeLayout;

    /**
     * Minimum quantity of tier 1, which checkPriceJT requires. Tiers 2 and 3 must each exceed the
     * tier before.
     */
    private EditText price00Edit;
    private EditText price10Edit;
    private EditText price20Edit;

    /**
     * Labels after each tier's quantity. setData fills them with the unit name.
     */
    private TextView price00Tv;
    private TextView price10Tv;
    private TextView price20Tv;

    /**
     * Unit price of tier 1. checkPriceJT compares tier prices in cents, and each later tier must
     * be cheaper than the one before.
     */
    private EditText price03Edit;
    private EditText price13Edit;
    private EditText price23Edit;

    /**
     * Validates the current mode and, only on success, saves and closes.
     */
    private TextView submitPriceBtn;

    //价格区间类型
    private TextView priceType0;
    /**
     * Inputs for negotiable pricing, shown only for type "0".
     */
    private LinearLayout priceType0Layout;

    private TextView priceType1;
    private LinearLayout priceType1Layout;

    private TextView priceType5;
    private RelativeLayout priceType5Layout;

    /**
     * Price data shared with the host activity. initData takes it from UploadEnProActivity,
     * setData copies it into the fields, and setPriceBean writes the result back.
     */
    private PriceBean priceBean;
    //0可洽谈，1按数量报价，5按规格报价
    //价格类型 0可洽谈 1按数量报价 5按规格报价
    private String priceType;

    /**
     * Stored lower bound for negotiable pricing. setData copies it into ed_minprice when it is not
     * empty.
     */
    private String startPrice = "";
    //规格报价的价格
    private String endPrice = "";
    //是否是第一次添加  没有数据"item number"
    private boolean isNoData = false;

    /**
     * Adds a blank row to the flat per-spec list used when pId is empty.
     */
    private TextView newUploadPriceType5AddBtn;
    private LinearLayout newUploadPriceType5Layout;
    /**
     * Flat per-spec list. Nested scrolling is turned off in initView so it scrolls with the page.
     */
    private RecyclerView recyNewUploadPriceType5;
    /**
     * Per-spec mode button shown for new products in place of priceType5.
     */
    private TextView newUploadPriceType5;

    /**
     * List of the header plus one item per row of mSpecDatas, used when a product is edited
     * (non-empty pId).
     */
    private RecyclerView recySprcList;

    private RecyclerView recyPopSpecSortList;
    private RelativeLayout popRelSortLayout;
    private RelativeLayout popRelBatchSetLayout;


    /**
     * Unit label beside the negotiable range.
     */
    private TextView tv_type_0_metric;

    /**
     * Column title built from the unit name.
     */
    private TextView tv_metric;
    /**
     * Price and code fields of the settings popup, plus the batch price of the batch popup. The
     * price fields take two decimals and nine characters.
     */
    private EditText popEditSpecSetPrice, popEditSpecPrice, popEditSpecSetGoodcode;
    private LinearLayout popSpecSetPriceLayout;
    //设置规格值
    private RecyclerView recyPopBatchSetList;


    //批量设置适配器
    private PopBatchSetAdapter popBatchSetAdapter;

    /**
     * Controls of the per-row settings popup. Last and Next step set_position through the copied
     * rows.
     */
    private ImageView popImageSpecSetPicture;
    private TextView popTvSpecSetTitle;
    private TextView popTvSpecSetSubmit;
    private ImageView popImageSpecSetClose;
    private ImageView popImageSpecSetLast;
    private ImageView popImageSpecSetNext;

    //一级  首列
    //选择的规格值
    private TextView popTvSpecSelectFirst;
    /**
     * Dropdown of suggested names, replaced each time popUpShowSpec runs.
     */
    PopupWindow popupWindow;

    //二级
    private TextView popTvSpecSelectSecond;

    //第一行排序展示更多
    private ImageView imgSortSpecFrist, imgSortSpecSecond;    //排序

    private TextView popTvSortTitle, popTvSpecSortSubmit;
    private ImageView popImageSortClose;

    //规格属性一级排序list  适配器
    private PopSpecSortAdapter popSpecSortAdapter;

    //batchSet
    //批量设置Pop
    CreatePopuWindowN popuWindowBatchSet;
    /**
     * Copies of the mSpecDatas rows, edited by the settings popup. setPopuWindowSetting appends to
     * it, so it must be empty on entry. Saving replaces mSpecDatas with its contents, and both
     * saving and discarding clear it.
     */
    List<SellPropertyBean> sellPropertyBeanList = new ArrayList<>();
    //setting
    /**
     * 设置价格、库存弹窗
     */
    //商品sku规格参数、 价格、库存设置的布局
    CreatePopuWindowN popuWindowSetting;
    /**
     * Copy of the dimensions for the batch popup, with an all entry first in each non-empty
     * dimension. Its check flags stay off the real values.
     */
    private List<PropertyDimensionBean> popSpecDimensionBeanList = new ArrayList<>();
    //sort
    CreatePopuWindowN popuWindowSort;

    /**
     * Outer scroll view. The add button posts its scroll through it so the new row is laid out
     * first.
     */
    private NestedScrollView nestedScrollView;
    /**
     * Set by the scroll listener just before it selects a tab, so that mainTabListener skips its
     * scroll once. Without it, syncing the tab would jump the list to the first row of that value.
     */
    private boolean stopChange = false;
    /**
     * Set by mainTabListener before it scrolls the list, so the onScrolled that follows does not
     * select a tab again from the row it lands on.
     */
    private boolean stopScroll = false;


    /**
     * Screen-position buffers filled by getTitleXY and getRvTabXY.
     */
    private int[] mLocationTitle = new int[2];
    private int[] mLocationRvTab = new int[2];
    private int titleX = 0;
    /**
     * Screen Y of topLayout.
     */
    private int titleY = 0;
    private int rvTabX = 0;
    /**
     * Screen Y of the header tab row, compared with titleY by the scroll listener.
     */
    private int rvTabY = 0;

    /**
     * Listener on the header tab row. Header tabs are selected from mainTabListener; selecting one
     * here only reads its position.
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

    //主标签切换时同步副标签，并滚动到对应的一级规格
    private TabLayout.OnTabSelectedListener mainTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Mirrors the choice onto the header tabs, which list the same values in the same
            // order.
            tabSpec.getTabAt(position).select();
            // Choosing any tab except the first keeps the sticky bar showing.
            if (position != 0) {
                llSpecTablayout.setVisibility(View.VISIBLE);
            }
            // A selection made by the scroll listener ends here, so the list is not moved.
            if (stopChange) {
                stopChange = false;
                return;
            }
            // Finds the first row whose first-dimension name equals the tab text and scrolls to
            // it. The target is i + 1 because the header is item 0, and the sticky bar's height is
            // the offset so the row lands just below the bar. Example: values red, blue and S, M
            // give rows red/S, red/M, blue/S, blue/M. Choosing blue matches index 2 and scrolls to
            // item 3.
            String text = (String) tlSpecHome.getTabAt(position).getText();
            for (int i = 0; i < mSpecDatas.size(); i++) {
                if (text.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                    stopScroll = true;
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
     * Product id for editing. A non-empty id makes setData load the saved dimensions through
     * message 601, selects checkPriceGuiGe on submit and shows priceType5. An empty id selects the
     * flat list.
     */
    public void setProductId(String productId) {
        pId = productId;
    }

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    /**
     * Product id sent with every picture upload and passed to the picture viewer.
     */
    public void setNewProductId(String newProductId) {
        this.newProductId = newProductId;
    }

    /**
     * Lower bound shown for negotiable pricing. An empty value leaves the field as it is.
     */
    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    /**
     * Upper bound shown for negotiable pricing. An empty value leaves the field as it is.
     */
    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    /**
     * Expected as "true" or "false". When two dimensions are loaded, setData checks the picture
     * option only for "true", and setPriceBean clears every value picture for "false".
     */
    public void setDimensionHavePicture(String dimensionHavePicture) {
        this.dimensionHavePicture = dimensionHavePicture;
    }



    /**
     * Rows of the sort popup, one per value name. The order lives in the list passed in, which the
     * drag callback in setPopuWindowSort reorders.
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
     * Rows of the name-suggestion dropdown. setSelectStr must be called before data is bound,
     * because convert compares each item with that text to decide the check mark.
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
            // Null items are left unbound.
            if (item == null) {
                return;
            }

            // Only the entry equal to the field's current text has its mark made visible.
            if (str.equals(item)) {
                helper.setVisible(R.id.image_item_spec, true);
            }
            helper.setText(R.id.tv_item_spec_name, item);
        }
    }



    /**
     * Creates the handler behind the four rebuild messages. Each branch looks at how many
     * dimensions exist and which of them have values. When only one dimension has values it makes
     * one row per value; when both do it makes one row per pair, first value outermost. Messages
     * 401, 501 and 701 also keep the list's scroll position across the refresh.
     */
    public void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // 401 arrives after a value has been added through focus loss.
                if (msg.what == 401) {
                    // With one dimension the rows are not rebuilt: one row for the newest value,
                    // the last in the list, is appended. Example: values A, B with rows A, B, then
                    // adding C appends row C.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }

                            SellPropertyBean nBean = new SellPropertyBean();
                            nBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(propertySpecDimensionBeanList.get(0).getValues().size() - 1).getProperty());
                            nBean.setStartUse(true);
                            mSpecDatas.add(nBean);


                        }
                    } else if (2 == propertySpecDimensionBeanList.size()) {  //两个Tag标签的情况
                        // With two dimensions every row is rebuilt from the values. The old rows,
                        // kept in mSellPropertyBeans, pass their data to new rows with the same
                        // names.
                        isShowTabView = true;
                        List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                        mSellPropertyBeans.addAll(mSpecDatas);
                        mSpecDatas.clear();

                        // Only the first dimension has values: one row per first value, with data
                        // copied by first name.
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 >= propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                SellPropertyBean oBean = new SellPropertyBean();
                                oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                oBean.setStartUse(true);
                                mSpecDatas.add(oBean);
                            }
                            // Every old row whose first name matches passes its data, whether
                            // filled or not.
                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {
                                for (int a = 0; a < mSpecDatas.size(); a++) {
                                    if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne())) {
                                        copySellData(mSellPropertyBeans.get(n), mSpecDatas.get(a));
                                    }
                                }
                            }

                        }

                        // Only the second dimension has values: one row per second value, with
                        // data copied by second name.
                        if (0 >= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //隐藏
                            imgSortSpecSecond.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                //显示
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                SellPropertyBean tBean = new SellPropertyBean();
                                tBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                tBean.setStartUse(true);
                                mSpecDatas.add(tBean);
                            }
                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {
                                for (int a = 0; a < mSpecDatas.size(); a++) {
                                    if (mSpecDatas.get(a).getSpecificationNameTwo().equals(mSellPropertyBeans.get(n).getSpecificationNameTwo())) {
                                        copySellData(mSellPropertyBeans.get(n), mSpecDatas.get(a));
                                    }
                                }
                            }

                        }

                        // Both dimensions have values: the rows form the cross product. Only old
                        // rows with a stock, price or SKU code pass on their data, and only to the
                        // row whose two names both match. Example: first values red, blue with
                        // second value S, then adding M, turns rows red/S, blue/S into red/S,
                        // red/M, blue/S, blue/M, and the two /S rows get their old prices back.
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {

                            // The picture option is shown here because both dimensions now have
                            // values.
                            checkSpecAddPic.setVisibility(View.VISIBLE);

                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            //隐藏
                            imgSortSpecSecond.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                //显示
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }


                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                    SellPropertyBean oBean = new SellPropertyBean();
                                    oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                    oBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty());
                                    oBean.setStartUse(true);
                                    mSpecDatas.add(oBean);
                                }
                            }

                            //复制价格之类的数据

                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                if (!TextUtils.isEmpty(mSellPropertyBeans.get(n).getStock()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getPrice()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getSkuCode())) {
                                    for (int a = 0; a < mSpecDatas.size(); a++) {
                                        if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne()) && mSpecDatas.get(a).getSpecificationNameTwo().equals(mSellPropertyBeans.get(n).getSpecificationNameTwo())) {
                                            //转化后相同，那么复制之前的数据源
                                            mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                            mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                            mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                            mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                            mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());
                                        }
                                    }
                                }

                            }

                        }

                        // Tabs appear only when the first dimension has at least two values and
                        // the second has any. Both tab rows are emptied and refilled from the
                        // first values, so tab i names value i.
                        if (2 <= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //显示tablayout 组件
                            rlSpecTablayout.setVisibility(View.VISIBLE);

                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }

                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                        }


                    }


                    // Remembers the first visible item and how far its top sits from the list's
                    // top padding, refreshes, then scrolls back, so the list does not jump while
                    // the user edits in the header. Example: item 3 with its top 40 px above the
                    // padding gives index 3 and top -40, and scrollToPositionWithOffset(3, -40)
                    // restores the view.
                    int index = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();

                    View itemView = recySprcList.getChildAt(0);
                    int top = 0;

                    // With no child laid out the offset stays 0.
                    if (itemView != null) {

                        top = itemView.getTop() - recySprcList.getPaddingTop();

                    }

                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    // 刷新后恢复原来的滚动位置
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(index, top);


                } else if (msg.what == 501) {

                    // 501 means a value was renamed in place. Names in mSpecDatas are already
                    // updated, so only a refresh with the same scroll restore is needed.
                    int index = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();

                    View itemView = recySprcList.getChildAt(0);
                    int top = 0;

                    if (itemView != null) {

                        top = itemView.getTop() - recySprcList.getPaddingTop();

                    }

                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    // 刷新后恢复原来的滚动位置
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(index, top);

                } else if (msg.what == 601) {


                    // 601 is posted once by setData when a product is edited. It creates input
                    // rows prefilled from the saved values with addSpecView(tag, index), rebuilds
                    // mSpecDatas from the values, and copies data from the rows loaded out of the
                    // PriceBean.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }

                            List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                            mSellPropertyBeans.addAll(mSpecDatas);
                            mSpecDatas.clear();

                            // Each saved value gets a prefilled input row and one sale row.
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean nBean = new SellPropertyBean();
                                nBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(nBean);
                            }

                            //复制价格之类的数据


                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                // Only old rows that have a stock, price or SKU code pass on their
                                // data. Unlike 401, the enabled flag is copied as well.
                                if (!TextUtils.isEmpty(mSellPropertyBeans.get(n).getStock()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getPrice()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getSkuCode())) {
                                    for (int a = 0; a < mSpecDatas.size(); a++) {
                                        if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne())) {
                                            //转化后相同，那么复制之前的数据源
                                            mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                            mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                            mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                            mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                            mSpecDatas.get(a).setStartUse(mSellPropertyBeans.get(n).isStartUse());
                                            mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());
                                        }
                                    }
                                }

                            }


                        }

                        // Adds one empty input row for the next value. It is skipped at the 50-row
                        // cap, and when isNoData shows that setData already added that row for a
                        // product without dimensions.
                        if (!isNoData && ListEdit_First.size() < 50)
                            addSpecView(3, -1);

                    } else if (2 == propertySpecDimensionBeanList.size()) {  //两个Tag标签的情况
                        // Two dimensions: the rows are rebuilt as for 401, but the input rows for
                        // the saved values are created first.
                        isShowTabView = true;
                        List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                        mSellPropertyBeans.addAll(mSpecDatas);
                        mSpecDatas.clear();

                        // Only the first dimension has values; its rows are created without
                        // copying data.
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 >= propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean oBean = new SellPropertyBean();
                                oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(oBean);
                            }

                        }

                        // Only the second dimension has values; its rows are created without
                        // copying data.
                        if (0 >= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //隐藏
                            imgSortSpecSecond.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                //显示
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                addSpecView(4, i);
                                SellPropertyBean tBean = new SellPropertyBean();
                                tBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                mSpecDatas.add(tBean);
                            }

                        }

                        // Both dimensions have values. The input rows of each dimension come
                        // first, then the cross product. Old rows that have a stock, price or SKU
                        // code and match on both names pass on their data, enabled flag included.
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {


                            checkSpecAddPic.setVisibility(View.VISIBLE);
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            //隐藏
                            imgSortSpecSecond.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                //显示
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }


                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                            for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                addSpecView(4, j);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                    SellPropertyBean oBean = new SellPropertyBean();
                                    oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                    oBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty());
                                    mSpecDatas.add(oBean);
                                }
                            }
                            //复制价格之类的数据


                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                if (!TextUtils.isEmpty(mSellPropertyBeans.get(n).getStock()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getPrice()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getSkuCode())) {
                                    for (int a = 0; a < mSpecDatas.size(); a++) {
                                        if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne()) && mSpecDatas.get(a).getSpecificationNameTwo().equals(mSellPropertyBeans.get(n).getSpecificationNameTwo())) {
                                            //转化后相同，那么复制之前的数据源
                                            mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                            mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                            mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                            mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                            mSpecDatas.get(a).setStartUse(mSellPropertyBeans.get(n).isStartUse());
                                            mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());

                                        }
                                    }
                                }

                            }


                        }

                        if (2 <= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //显示tablayout 组件
                            rlSpecTablayout.setVisibility(View.VISIBLE);

                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }

                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                        }


                        // One trailing empty input row per dimension, each under the 50-row cap.
                        if (ListEdit_First.size() < 50)
                            addSpecView(3, -1);
                        if (ListEdit_Second.size() < 50)
                            addSpecView(4, -1);


                    }


                    // Unlike the other messages, this refresh does not restore the scroll
                    // position.
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                } else if (msg.what == 701) {


                    // 701 is posted after a sort. The input rows must be rebuilt in the new order,
                    // so each branch first empties the view lists and the container, because
                    // addSpecView only appends.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size()) {

                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();

                            List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                            mSellPropertyBeans.addAll(mSpecDatas);
                            mSpecDatas.clear();

                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean nBean = new SellPropertyBean();
                                nBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(nBean);
                            }

                            //复制价格之类的数据


                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                // Every old row passes its data, enabled flag included, to the row
                                // with the same name, so prices follow their values into the new
                                // order. Example: sorting A, B into B, A gives rows B, A, each
                                // with its old price.
                                for (int a = 0; a < mSpecDatas.size(); a++) {
                                    if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne())) {
                                        //转化后相同，那么复制之前的数据源
                                        mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                        mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                        mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                        mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                        mSpecDatas.get(a).setStartUse(mSellPropertyBeans.get(n).isStartUse());
                                        mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());
                                    }
                                }
                            }


                        }

                        // Then one empty row for the next value, under the cap.
                        if (ListEdit_First.size() < 50)
                            addSpecView(3, -1);

                    } else if (2 == propertySpecDimensionBeanList.size()) {  //两个Tag标签的情况
                        // Two dimensions: the affected input rows and the rows of mSpecDatas are
                        // rebuilt in the sorted order.
                        isShowTabView = true;
                        List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                        mSellPropertyBeans.addAll(mSpecDatas);
                        mSpecDatas.clear();

                        // Only the first dimension has values; its rows are recreated without
                        // copying data.
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 >= propertySpecDimensionBeanList.get(1).getValues().size()) {
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();


                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean oBean = new SellPropertyBean();
                                oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(oBean);
                            }

                        }

                        // Only the second dimension has values. Second-dimension rows have no
                        // picture list to clear.
                        if (0 >= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            ListLine_Second.clear();
                            ListEdit_Second.clear();
                            ListImage_Second.clear();
                            llSpecificationTypeSecondContent.removeAllViews();

                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                addSpecView(4, i);
                                SellPropertyBean tBean = new SellPropertyBean();
                                tBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                mSpecDatas.add(tBean);
                            }

                        }

                        // Both dimensions have values: both input row sets are rebuilt, then the
                        // cross product, with data copied from every old row that matches on both
                        // names.
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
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
                            for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                addSpecView(4, j);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                    SellPropertyBean oBean = new SellPropertyBean();
                                    oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                    oBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty());
                                    mSpecDatas.add(oBean);
                                }
                            }
                            //复制价格之类的数据


                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                for (int a = 0; a < mSpecDatas.size(); a++) {
                                    if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne()) && mSpecDatas.get(a).getSpecificationNameTwo().equals(mSellPropertyBeans.get(n).getSpecificationNameTwo())) {
                                        //转化后相同，那么复制之前的数据源
                                        mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                        mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                        mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                        mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                        mSpecDatas.get(a).setStartUse(mSellPropertyBeans.get(n).isStartUse());
                                        mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());

                                    }
                                }

                            }


                        }

                        // Both tab rows are refilled in the sorted order under the same condition
                        // as for 401.
                        if (2 <= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //显示tablayout 组件
                            rlSpecTablayout.setVisibility(View.VISIBLE);

                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }

                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                        }


                        // Then one empty input row per dimension, under the cap.
                        if (ListEdit_First.size() < 50)
                            addSpecView(3, -1);
                        if (ListEdit_Second.size() < 50)
                            addSpecView(4, -1);
                    }


                    // Same scroll save and restore as for 401.
                    int index = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();

                    View itemView = recySprcList.getChildAt(0);
                    int top = 0;

                    if (itemView != null) {

                        top = itemView.getTop() - recySprcList.getPaddingTop();

                    }

                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    // 刷新后恢复原来的滚动位置
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(index, top);

                }
            }
        };
    }

    /**
     * Reads the screen width and creates the handler before the views exist, because setData posts
     * 601 to it. On the keyBoardHide callback the root clears focus. That makes the focused value
     * or name input lose focus, and its focus listener then commits the text.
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
                mRootView.clearFocus();
            }
        });
    }

    @Override
    protected void initData() {
        // Ten suggested dimension names for the dropdown.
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

        // The row view lists must exist before addSpecView first runs from setData.
        ListLine_First = new LinkedList<>();
        ListEdit_First = new LinkedList<>();
        ListImage_First = new LinkedList<>();
        ListPic_First = new LinkedList<>();

        ListLine_Second = new LinkedList<>();
        ListEdit_Second = new LinkedList<>();
        ListImage_Second = new LinkedList<>();

        // The host must be UploadEnProActivity; otherwise the cast throws a ClassCastException.
        priceBean = ((UploadEnProActivity) getActivity()).getPriceBean();
    }

    /**
     * Copies the PriceBean into the fields and sets up the dimension editors for the stored mode.
     * Then it either posts 601 to build the editing list or fills the flat list for a new product.
     */
    private void setData() {
        // Unit labels are built from the bean's unit name.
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

        // Stored range bounds replace the field text only when they are not empty.
        if (!TextUtils.isEmpty(startPrice)) {
            ed_minprice.setText(startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            ed_maxprice.setText(endPrice);
        }

        // When the stored mode is "1", the saved dimensions are not loaded, and the SKU row shows
        // only if the bean has no dimensions. For any other mode the dimensions are copied in and
        // mSpecDatas is emptied, so the saved rows can be added below.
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
        // With no dimension, a default dimension named "item number" with no values is inserted
        // and one empty input row is added. isNoData stops 601 from adding a second empty row.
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
            // Editing: with no saved rows a placeholder row is added, marked by a first-name id of
            // -1. The value handlers, the row click handlers and setPriceBean recognise that mark.
            // Then 601 builds the inputs and rows.
            if (mSpecDatas.size() == 0) {
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setSpecificationNameOne("规格值");
                sellPropertyBean.setSpecificationNameOneId(-1);
                sellPropertyBean.setStartUse(true);
                mSpecDatas.add(sellPropertyBean);
            }
            mHandler.sendEmptyMessage(601);
        } else {
            // New product: the flat list starts with at least one blank enabled row. Close buttons
            // and the manage area show only when there is more than one row.
            if (mSpecDatas.size() == 0) {
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setStartUse(true);
                mSpecDatas.add(sellPropertyBean);
            }
            if (1 >= mSpecDatas.size()) {
                specificationsOneAdapter.updateCloseButtonVisibility(false);
                view_manage_layout.setVisibility(View.GONE);
            } else {
                specificationsOneAdapter.updateCloseButtonVisibility(true);
                view_manage_layout.setVisibility(View.VISIBLE);
            }
            // The flat adapter is given mSpecDatas, and its listeners read mSpecDatas by row
            // position.
            specificationsOneAdapter.setNewData(mSpecDatas);
        }
    }

    /**
     * Binds the views, sets up the price fields and mode buttons, builds both lists, then calls
     * setData and clicks the stored mode's button so setBtnPriceType draws the matching layout.
     * The header and the adapters must exist before setData touches them.
     */
    @Override
    protected void initView() {
        // The keyboard stays hidden when the dialog opens, and the window pans instead of
        // resizing.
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
        // Adds a blank row to the flat list. It refuses at 50 rows, or when the last row's name
        // repeats an earlier one.
        newUploadPriceType5AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpecDatas.size() >= 50) {
                    DefaultToast.shortToast(x.app(), "规格数量已达上限！");
                    return;
                }
                // Only the last row is compared, and only when its name is not empty. Example:
                // rows A, B, A are refused; rows A, A, B pass this check.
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
                // The row goes in through the adapter, and close buttons are turned on because
                // more than one row now exists.
                specificationsOneAdapter.addData(sellPropertyBean);
                specificationsOneAdapter.updateCloseButtonVisibility(true);
                specificationsOneAdapter.notifyDataSetChanged();
                view_manage_layout.setVisibility(View.VISIBLE);

                // Posted with a 1 ms delay so the new row is laid out before the smooth scroll to
                // the last position.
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

        // Tier prices take two decimals and at most nine characters.
        price03Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        price13Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        price23Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        // The SKU code refuses the listed punctuation and is limited to 100 characters.
        edSkuCode.setFilters(new InputFilter[]{MyString.setImposeSpecial("[+=，,；;：:（）()《》<>&?\\“\\\"']"),
                new InputFilter.LengthFilter(100)});

        ed_minprice.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});
        ed_maxprice.setFilters(new InputFilter[]{MyString.NumberDecimal(2),
                new InputFilter.LengthFilter(9)});

        // Each mode button only sets priceType and redraws; nothing is validated until submit.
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

        // The new-product per-spec button selects the same type "5" as priceType5.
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

        // On release, the back key asks for confirmation instead of closing. Returning true
        // consumes it so the dialog does not close at once.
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

        // The header must exist before the adapter is created, because it is added to the adapter
        // right after.
        addHeadView();
        mLinearLayoutManager = new LinearLayoutManager(x.app());
        recySprcList.setLayoutManager(mLinearLayoutManager);
        // The adapter is built on mSpecDatas. The handlers change that list and then call
        // notifyDataSetChanged.
        selectSpecificationDialogAdapter = new ENSelectSpecificationDialogAdapter(R.layout.en_item_specification_info_layout, mSpecDatas);
        selectSpecificationDialogAdapter.addHeaderView(headView);
        recySprcList.setAdapter(selectSpecificationDialogAdapter);

        /***按规格报价 适配器*/
        recyNewUploadPriceType5.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the flat list scrolls with the page.
        recyNewUploadPriceType5.setNestedScrollingEnabled(false);
        specificationsOneAdapter = new SpecificationsOneAdapter();
        recyNewUploadPriceType5.setAdapter(specificationsOneAdapter);

        /**设置TabLayout*/
        initTabLayout();

        // setData runs after both adapters and the tab layout exist, because it fills the flat
        // adapter or posts 601, which refreshes the main list.
        setData();
        //按已选的报价方式切换
        if ("可洽谈".equals(selectString)) {
            // Clicking the button runs setBtnPriceType for the stored mode. Unknown labels fall
            // back to quantity tiers.
            priceType0.performClick();
        } else if ("按数量报价".equals(selectString)) {
            priceType1.performClick();
        } else if ("按规格报价".equals(selectString)) {
            priceType5.performClick();
        } else {
            priceType1.performClick();
        }

    }

    private void addHeadView() {

        // Inflates the header with both dimension editors, the batch and picture controls and the
        // header tab row, then connects their handlers through initListener.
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

        // Dimension names are limited to 20 characters and pass through a symbol filter.
        editSpecificationTypeFrist.setFilters(new InputFilter[]{MyString.setENSpecLimitSymbol(), new InputFilter.LengthFilter(20)});//限定符号，20个字
        editSpecificationTypeSecond.setFilters(new InputFilter[]{MyString.setENSpecLimitSymbol(), new InputFilter.LengthFilter(20)});//限定符号，20个字

        initListener();

    }

    private void initTabLayout() {

        // Nothing is set up when the header tabs already match the first dimension's values. On
        // the first call the header has no tabs, so the check fails and setup runs.
        if (isEqualTabValue()) {
            return;
        }
        //设置TabLayout的下划线 给颜色
        tlSpecHome.setSelectedTabIndicatorColor(Color.parseColor("#ff6600"));
        tabSpec.setSelectedTabIndicatorColor(Color.parseColor("#ff6600"));
        // Each tab listener is removed before it is added, so repeated calls do not attach it
        // twice.
        tabSpec.removeOnTabSelectedListener(holderListener);
        tabSpec.addOnTabSelectedListener(holderListener);
        tlSpecHome.removeOnTabSelectedListener(mainTabListener);
        tlSpecHome.addOnTabSelectedListener(mainTabListener);
        recySprcList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both screen positions are read again on every scroll.
                getTitleXY();
                getRvTabXY();
                int firstVisibleItem = findFirstVisibleItem();
                // While the header's tab row is on screen with a positive Y, the bar shows once
                // that row has reached topLayout's Y or gone above it. Otherwise the first visible
                // item decides, and the bar shows once the header has scrolled off. In both cases
                // it shows only with two dimensions.
                if (rvTabY > 0) {
                    //判断是否在吸顶的时候
                    if (rvTabY <= titleY) {
                        //执行吸顶操作
                        if (isShowTabView) {
                            llSpecTablayout.setVisibility(View.VISIBLE);
                        } else {
                            llSpecTablayout.setVisibility(View.GONE);

                        }
                    } else {
                        llSpecTablayout.setVisibility(View.GONE);
                    }
                } else {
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
                // A scroll caused by a tab choice stops here so it cannot select a tab again.
                if (stopScroll) {
                    stopScroll = false;
                    return;
                }
                if (firstVisibleItem >= 1) {
                    // The header takes adapter position 0, so adapter position p is mSpecDatas
                    // index p - 1.
                    String text = mSpecDatas.get(firstVisibleItem - 1).getSpecificationNameOne();
                    // The tab changes only when its text differs from the top row's first name.
                    // The index of the matching value is the tab index, and stopChange keeps the
                    // tab listener from scrolling back. Example: top item 3 is row 2, blue/S; with
                    // red selected, the loop finds blue at index 1 and selects tab 1.
                    int position = tlSpecHome.getSelectedTabPosition();
                    if (position >= 0) {
                        String nameTab = (String) tlSpecHome.getTabAt(position).getText();
                        if (!text.equals(nameTab)) {
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (text.equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {
                                    stopChange = true;
                                    //上拉修改上部顶部的颜色
                                    tlSpecHome.getTabAt(i).select();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * 创建不同规格时 添加布局 3的话 添加第一个布局 ，4的话：添加第二个布局
     *
     * @param specTag (3 和 4)
     * @param index   如果是编辑时 读取原有数据
     */
    private void addSpecView(final int specTag, final int index) {
        // Builds one value row: an input, a picture thumbnail used only by first-dimension rows,
        // and a delete icon. It appends the row to the dimension's container and view lists and
        // sets up the focus, picture and delete handlers. A non-negative index prefills the input
        // from that saved value; -1 gives an empty row for the next value.
        LinearLayout linear_tot = new LinearLayout(getActivity());
        // The row is 30 dp high with 10 dp side margins; sizes are converted from dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(30));
        lp.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        linear_tot.setLayoutParams(lp);
        linear_tot.setOrientation(LinearLayout.HORIZONTAL);

        final EditText editText = new EditText(getActivity());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(26));
        lp2.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        lp2.weight = 1;
        lp2.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(lp2);
        editText.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
        editText.setBackgroundResource(R.drawable.button_gray_border2);
        editText.setHint("请输入规格值");
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setTextSize(12);
        editText.setMaxLines(1);
        // Any index other than -1 must be valid in the chosen dimension's value list.
        if (index != -1) {
            if (specTag == 3) {
                editText.setText(propertySpecDimensionBeanList.get(0).getValues().get(index).getProperty());
            } else if (specTag == 4) {
                editText.setText(propertySpecDimensionBeanList.get(1).getValues().get(index).getProperty());
            } else {
                editText.setText("");
            }
        }
        editText.setOnEditorActionListener(null);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Value text refuses the listed symbols and is limited to 40 characters.
        editText.setFilters(new InputFilter[] { MyString.setImposeSpecial("[;<>&\\\\?\\“\\\"']"), new InputFilter.LengthFilter(40) });
        //---------------------------------------------------------------------------
        ImageView imagepic = new ImageView(this.getActivity());
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        lp4.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        imagepic.setLayoutParams(lp4);
        imagepic.setImageResource(R.drawable.upload_guige);
        // The thumbnail starts hidden. Only tag 3 rows register it in ListPic_First, so on tag 4
        // rows it stays hidden.
        imagepic.setVisibility(View.GONE);//默认不显示---------------
        //----------------------------------------------------------------
        final ImageView imgAddLine = new ImageView(getActivity());
        LinearLayout.LayoutParams lpImgAdd = new LinearLayout.LayoutParams(DensityUtil.dip2px(12), DensityUtil.dip2px(12));
        lpImgAdd.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        lpImgAdd.gravity = Gravity.CENTER_VERTICAL;
        imgAddLine.setLayoutParams(lpImgAdd);
        // The delete icon shows only for rows with text. INVISIBLE keeps its space so the inputs
        // stay aligned.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            imgAddLine.setVisibility(View.VISIBLE);//有文字 则显示删除图
        } else {
            imgAddLine.setVisibility(View.INVISIBLE);
        }
        imgAddLine.setImageResource(R.drawable.icon_sprc_type_del);

        linear_tot.addView(editText);
        linear_tot.addView(imagepic);
        linear_tot.addView(imgAddLine);
        if (specTag == 3) {
            llSpecificationTypeFristContent.addView(linear_tot);//将该行布局放入容器中
            ListImage_First.add(imgAddLine);//删除按钮：将控件注入到集合中
            ListLine_First.add(linear_tot);//控件容器：：将控件注入到集合中
            ListEdit_First.add(editText);//添加要输入的View集合中
            ListPic_First.add(imagepic);
            // The new thumbnail follows the picture option. With the option on and a saved value,
            // the saved picture is loaded, or the upload placeholder when none is set.
            if (!checkSpecAddPic.isChecked()) {
                ListPic_First.get(ListPic_First.size() - 1).setVisibility(View.GONE);
            } else {
                ListPic_First.get(ListPic_First.size() - 1).setVisibility(View.VISIBLE);
                if (index != -1) {
                    if (!TextUtils.isEmpty(propertySpecDimensionBeanList.get(0).getValues().get(index).getPicture())) {
                        Glide.with(x.app()).load(MyString.getGlideUrl(propertySpecDimensionBeanList.get(0).getValues().get(index).getPicture())).
                                error(R.drawable.default_pic_loading).into(imagepic);
                    } else {
                        Glide.with(x.app()).load(R.drawable.upload_guige).into(imagepic);
                    }
                }
            }
        }
        // Second-dimension rows register only the input, the row and the delete icon.
        if (specTag == 4) {
            llSpecificationTypeSecondContent.addView(linear_tot);//将该行布局放入容器中
            ListImage_Second.add(imgAddLine);//删除按钮：将控件注入到集合中
            ListLine_Second.add(linear_tot);//控件容器：：将控件注入到集合中
            ListEdit_Second.add(editText);//添加要输入的View集合中
        }

        //编辑框 焦点监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Three cases. Gaining focus stores the current text. Losing focus with empty text,
            // after the row held a value, deletes that value. Losing focus with text adds a new
            // value or renames the old one.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // firstNumOldStr is shared by all rows. Only one input holds focus at a time, so
                // it holds the text of the row that is now losing focus.
                if (hasFocus) {
                    //得到焦点
                    firstNumOldStr = editText.getText().toString();
                } else if (!hasFocus && TextUtils.isEmpty(editText.getText().toString())) {
                    //失去焦点 并且文字为空
                    //编辑框 内容置空 删除操作-----------
                    //规格值1 或者 2 不为空  则 删除原值
                    if (!TextUtils.isEmpty(firstNumOldStr)) {
                        //---------------------------------
                        if (specTag == 3) {
                            // The row's index is found by matching text and then identity, so a
                            // duplicate text in another row is not mistaken for this one. The
                            // index is removed from all four lists and from the container.
                            for (int j = 0; j < ListEdit_First.size(); j++) {
                                if (ListEdit_First.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(j) == v) {
                                        ListImage_First.remove(j);//把删除按钮移除
                                        ListLine_First.remove(j);//移除整个容器
                                        ListEdit_First.remove(j);
                                        ListPic_First.remove(j);
                                        //---------------规格值移除--------------------
                                        llSpecificationTypeFristContent.removeViewAt(j);

                                        // The deleted value is the old text. Its rows in
                                        // mSpecDatas, the value itself and tab i go together,
                                        // because tab i names value i.
                                        for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                            if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(firstNumOldStr)) {
                                                /**
                                                 * 数据循环
                                                 */
                                                Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                                                while (iterator.hasNext()) {
                                                    SellPropertyBean sellPropertyBean = iterator.next();
                                                    // 判断移除的  第几个 和 循环的对应是否相同
                                                    if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 &&
                                                            i <= propertySpecDimensionBeanList.get(0).getValues().size() - 1) {
                                                        // Rows are matched on their first name and removed
                                                        // through the iterator while walking.
                                                        if (sellPropertyBean.getSpecificationNameOne().equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {

                                                            iterator.remove();
                                                        }
                                                    }
                                                }
                                                propertySpecDimensionBeanList.get(0).getValues().remove(i);
                                                if (tlSpecHome.getTabCount() > 0) {
                                                    tlSpecHome.removeTabAt(i);
                                                    tabSpec.removeTabAt(i);
                                                }
                                            }

                                            // 第一个规格值有数据
                                            if (valuesBeanList.size() > propertySpecDimensionBeanList.get(0).getValues().size()) {
                                                // The working list is shortened only while it is
                                                // longer than the dimension's values, so a removal
                                                // that already shortened both does not run twice.
                                                valuesBeanList.remove(i);
                                            }

                                        }
                                        /**
                                         * 若规格值未删除完时，数据不变
                                         * 若删除完，判断2个规格中是否有1个不为零，是：则把不为零规格值数据赋给数据集合，
                                         *          否：则数据置为空。
                                         */
                                        if (valuesBeanList.size() <= 0) {
                                            // With no first values left, rows are rebuilt from the
                                            // second dimension's values, each stored under the
                                            // first name. With neither dimension holding values
                                            // and no rows left, the placeholder row is added.
                                            if (valuesBeanList1.size() > 0) {
                                                for (int i = 0; i < valuesBeanList1.size(); i++) {
                                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                    sellPropertyBean.setSpecificationNameOne(valuesBeanList1.get(i).getProperty());
                                                    mSpecDatas.add(sellPropertyBean);
                                                }
                                            } else if (mSpecDatas.size() == 0) {
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne("规格值");
                                                sellPropertyBean.setSpecificationNameOneId(-1);
                                                sellPropertyBean.setStartUse(true);
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                            // 是否有自定义规格图片
                                            if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                                checkSpecAddPic.setChecked(false);
                                                checkSpecAddPic.setVisibility(View.GONE);
                                                dimensionHavePicture = "false";
                                                for (int i = 0; i < ListPic_First.size(); i++) {
                                                    ListPic_First.get(i).setVisibility(View.GONE);
                                                }

                                            }
                                        }

                                        //------第一个排序按钮显示隐藏--------------
                                        if (2 > valuesBeanList.size()) {
                                            // Sorting needs at least two values.
                                            imgSortSpecFrist.setVisibility(View.GONE);
                                        }

                                        // The header tab area hides when there are fewer than two
                                        // tabs.
                                        if (tabSpec.getTabCount() < 2) {
                                            rlSpecTablayout.setVisibility(View.GONE);
                                        }

                                        // At 50 values the cap left no empty row, so after
                                        // dropping to 49 one is added back. Example: 50 values and
                                        // 50 rows; deleting one leaves 49 plus a new empty row.
                                        if (valuesBeanList.size() == 49) {
                                            addSpecView(3, -1);//添加
                                        }
                                    }
                                }
                            }
                        } else if (specTag == 4) {//规格值2---------------
                            // Deleting a second-dimension value mirrors the first, without a
                            // picture list or tabs to update.
                            for (int j = 0; j < ListEdit_Second.size(); j++) {
                                if (ListEdit_Second.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(j) == v) {
                                        ListImage_Second.remove(j);//把删除按钮移除
                                        ListLine_Second.remove(j);//移除整个容器
                                        ListEdit_Second.remove(j);
                                        //---------------规格值移除--------------------
                                        llSpecificationTypeSecondContent.removeViewAt(j);
                                        // Rows are matched on their second name.
                                        for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                            if (propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(firstNumOldStr)) {
                                                /**
                                                 * 数据循环
                                                 */
                                                Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                                                while (iterator.hasNext()) {
                                                    SellPropertyBean sellPropertyBean = iterator.next();
                                                    if (propertySpecDimensionBeanList.get(1).getValues().size() > 0 &&
                                                            i <= propertySpecDimensionBeanList.get(1).getValues().size() - 1) {
                                                        if (sellPropertyBean.getSpecificationNameTwo().equals(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty())) {
                                                            iterator.remove();
                                                        }
                                                    }
                                                }
                                                propertySpecDimensionBeanList.get(1).getValues().remove(i);
                                            }

                                            // 第二个规格值有数据
                                            if (valuesBeanList1.size() > propertySpecDimensionBeanList.get(1).getValues().size()) {
                                                // Same guard as for the first dimension, so the
                                                // value is removed only once.
                                                valuesBeanList1.remove(i);
                                            }
                                        }
                                        /**
                                         * 若规格值未删除完时，数据不变
                                         * 若删除完，判断2个规格中是否有1个不为零，是：则把不为零规格值数据赋给数据集合，
                                         *          否：则数据置为空。
                                         */
                                        if (valuesBeanList1.size() <= 0) {
                                            // With no second values left, rows are rebuilt from
                                            // the first values. With neither, the placeholder row
                                            // is added when no rows remain.
                                            if (valuesBeanList.size() > 0) {
                                                for (int i = 0; i < valuesBeanList.size(); i++) {
                                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                    sellPropertyBean.setSpecificationNameOne(valuesBeanList.get(i).getProperty());
                                                    mSpecDatas.add(sellPropertyBean);
                                                }
                                            } else if (mSpecDatas.size() == 0) {
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne("规格值");
                                                sellPropertyBean.setSpecificationNameOneId(-1);
                                                sellPropertyBean.setStartUse(true);
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                            // 是否有自定义规格图片
                                            if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                                checkSpecAddPic.setChecked(false);
                                                checkSpecAddPic.setVisibility(View.GONE);
                                                dimensionHavePicture = "false";
                                                for (int i = 0; i < ListPic_First.size(); i++) {
                                                    ListPic_First.get(i).setVisibility(View.GONE);
                                                }

                                            }
                                        }

                                        //---------------规格值移除--------------------
                                        if (propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                                            // Without second values the header tab area is hidden.
                                            rlSpecTablayout.setVisibility(View.GONE);
                                        }
                                        //------第二个排序按钮显示隐藏--------------
                                        if (2 > valuesBeanList1.size()) {
                                            imgSortSpecSecond.setVisibility(View.GONE);
                                        }

                                        // The empty row is added back after dropping from the cap,
                                        // as for the first dimension.
                                        if (valuesBeanList1.size() == 49) {
                                            addSpecView(4, -1);//添加
                                        }
                                    }
                                }
                            }
                        }
                        // The list is refreshed only when a value was actually removed; an empty
                        // row that never held text changes nothing.
                        selectSpecificationDialogAdapter.notifyDataSetChanged();

                    }
                } else if (!hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    //失去焦点 并且文字不为空------------
                    if (mSpecDatas.size() > 0) {
                        // The first real value replaces the placeholder: if row 0 carries id -1,
                        // every row is dropped before the handler rebuilds them.
                        if (-1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                            mSpecDatas.clear();
                        }
                    }

                    if (specTag == 3) {
                        // Non-empty old text means a rename; empty old text means a new value.
                        if (!TextUtils.isEmpty(firstNumOldStr)) {// 编辑值
                            // Walks the rows with the same text. This row renames its value; any
                            // other row with that text is a duplicate, which restores the old text
                            // and stops. Example: with values A and B, renaming B to A finds row 0
                            // first and is refused.
                            for (int j = 0; j < ListEdit_First.size(); j++) {
                                if (ListEdit_First.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(j) == v) {
                                        // The value equal to the old text is replaced in both the
                                        // working list and the dimension, then both tab rows are
                                        // rebuilt from the values.
                                        for (int i = 0; i < valuesBeanList.size(); i++) {
                                            if (valuesBeanList.get(i).getProperty().equals(firstNumOldStr)) {
                                                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                                valuesBean.setProperty(editText.getText().toString());
                                                valuesBeanList.set(i, valuesBean);

                                                //修改展示数据
                                                propertySpecDimensionBeanList.get(0).getValues().set(i, valuesBean);
                                                if (tabSpec.getTabCount() > 0) {
                                                    tabSpec.removeAllTabs();
                                                }
                                                for (int index = 0; index < propertySpecDimensionBeanList.get(0).getValues().size(); index++) {
                                                    //加载规格1的tab
                                                    tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(index).getProperty()), index);
                                                }
                                                if (tlSpecHome.getTabCount() > 0) {
                                                    tlSpecHome.removeAllTabs();
                                                }
                                                for (int index = 0; index < propertySpecDimensionBeanList.get(0).getValues().size(); index++) {
                                                    //加载规格1的tab
                                                    tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(index).getProperty()), index);
                                                }
                                                /**
                                                 * 数据list中 重新set值
                                                 */
                                                for (int index = 0; index < mSpecDatas.size(); index++) {
                                                    if (mSpecDatas.get(index).getSpecificationNameOne().equals(firstNumOldStr)) {
                                                        mSpecDatas.get(index).setSpecificationNameOne(editText.getText().toString());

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
                            // 501 refreshes the list and keeps the scroll position.
                            mHandler.sendEmptyMessage(501);//编辑值

                        } else {// 添加值
                            // A new value goes through the same walk; a match on another row is
                            // refused as a duplicate.
                            for (int j = 0; j < ListEdit_First.size(); j++) {
                                if (ListEdit_First.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(j) == v) {
                                        //--------添加规格信息---------------
                                        PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                        valuesBean.setProperty(editText.getText().toString());
                                        valuesBeanList.add(valuesBean);
                                        // The working list is handed to dimension 0 through
                                        // setValues. Dimension 0 must already exist; setData or
                                        // the name field creates it.
                                        propertySpecDimensionBeanList.get(0).setValues(valuesBeanList);
                                        // Storing the new text means a later focus loss on this
                                        // row counts as a rename or deletion, not another add.
                                        firstNumOldStr = editText.getText().toString();
                                        ListImage_First.get(j).setVisibility(View.VISIBLE);//显示移除按钮
                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            // Adds the next empty row while under 50 rows, then 401 builds the
                            // rows for the new value.
                            if (ListEdit_First.size() < 50) {
                                addSpecView(3, -1);//添加
                            }
                            mHandler.sendEmptyMessage(401);
                        }
                    }
                    // Same handling for the second dimension. Dimension 1 must exist, which it
                    // does once the second editor has been added.
                    if (specTag == 4) {

                        if (!TextUtils.isEmpty(firstNumOldStr)) {// 编辑值
                            for (int j = 0; j < ListEdit_Second.size(); j++) {
                                if (ListEdit_Second.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(j) == v) {
                                        // Renaming a second value needs no tab rebuild, because
                                        // the tabs list only first values.
                                        for (int i = 0; i < valuesBeanList1.size(); i++) {
                                            if (valuesBeanList1.get(i).getProperty().equals(firstNumOldStr)) {

                                                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                                valuesBean.setProperty(editText.getText().toString());
                                                valuesBeanList1.set(i, valuesBean);
                                                //修改展示数据
                                                propertySpecDimensionBeanList.get(1).getValues().set(i, valuesBean);

                                            }
                                        }
                                        /**
                                         * 数据list中 重新set值
                                         */
                                        for (int index = 0; index < mSpecDatas.size(); index++) {
                                            // Rows are renamed on their second name.
                                            if (mSpecDatas.get(index).getSpecificationNameTwo().equals(firstNumOldStr)) {
                                                mSpecDatas.get(index).setSpecificationNameTwo(editText.getText().toString());
                                            }
                                        }

                                    }else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            mHandler.sendEmptyMessage(501);//编辑值

                        } else {// 添加值
                            // Adding a second value checks for duplicates in the same way, then
                            // passes valuesBeanList1 to dimension 1.
                            for (int j = 0; j < ListEdit_Second.size(); j++) {
                                if (ListEdit_Second.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(j) == v) {
                                        //--------添加规格信息---------------
                                        PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                        valuesBean.setProperty(editText.getText().toString());
                                        valuesBeanList1.add(valuesBean);
                                        propertySpecDimensionBeanList.get(1).setValues(valuesBeanList1);
                                        firstNumOldStr = editText.getText().toString();
                                        ListImage_Second.get(j).setVisibility(View.VISIBLE);//显示移除按钮
                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            if (ListEdit_Second.size() < 50) {
                                addSpecView(4, -1);//添加
                            }
                            mHandler.sendEmptyMessage(401);
                        }
                    }
                }
            }
        });

        //编辑框 图片添加事件（规格图片添加）
        imagepic.setOnClickListener(new View.OnClickListener() {
            // Finds the tapped thumbnail's row, then the first value with that row's text. Without
            // a picture it asks for read permission or opens the picker and uploads the chosen
            // file with tag 1. With a picture it opens the viewer for request 100, passing the
            // value index as picPosition.
            @Override
            public void onClick(View v) {
                // 找出点击的图片下标
                int addPic = -1;
                for (int i = 0; i < ListPic_First.size(); i++) {
                    if (ListPic_First.get(i) == v) {
                        addPic = i;
                        break;
                    }
                }

                // A row with no text has no value to attach a picture to.
                if (!TextUtils.isEmpty(ListEdit_First.get(addPic).getText().toString())) {

                    for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(ListEdit_First.get(addPic).getText().toString())) {
                            String picture = propertySpecDimensionBeanList.get(0).getValues().get(i).getPicture();
                            if (TextUtils.isEmpty(picture)) {
                                // pic_sprc_position tells upLoadSprcPic which value receives the
                                // URL.
                                pic_sprc_position = i;
                                sprcPath.clear();
                                // If permission is missing it is only requested; the picker opens
                                // on a later tap.
                                String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                                if (!PermissionUtils.checkPermissionsGroup(getActivity(), readPermissionArray)) {
                                    PermissionUtils.requestPermissions(getActivity(), readPermissionArray, 1);
                                } else {
                                    new UploadSelectUtils.Builder()
                                            .setShowCamera(true)
                                            .setMaxSize(5)
                                            .setMultiSelect(false)
                                            .build().setSelectCallBack(ENSelectSpecificationDialogFragment.this, new UploadCallback() {
                                        @Override
                                        public void onPathResult(List<String> mCallBackList) {

                                            // A null or empty result leaves the value unchanged.
                                            if (mCallBackList == null || mCallBackList.size() == 0) {
                                                return;
                                            }
                                            if (mCallBackList != null && mCallBackList.size() > 0) {
                                                sprcPath.clear();
                                                sprcPath.addAll(mCallBackList);
                                                // The local file is shown at once; the URL is stored
                                                // on the value only when the upload succeeds.
                                                Glide.with(x.app()).load(sprcPath.get(0)).into(imagepic);
                                                File pic_sprc_file = new File(sprcPath.get(0));
                                                upLoadSprcPic(pic_sprc_file, 1);
                                            }
                                        }
                                    });
                                }
                            } else {
                                List<String> strings = new ArrayList<>();
                                strings.add(picture);
                                Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                                intent.putExtra("thisPicUrl", (Serializable) strings);
                                intent.putExtra("isSDCard", false);
                                intent.putExtra("showDelete", true);
                                intent.putExtra("newProductId", newProductId);
                                // onActivityResult uses the picPosition it gets back to clear or
                                // replace this value's picture.
                                intent.putExtra("picPosition", i);
                                startActivityForResult(intent, 100);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        }
                    }
                } else {
                    DefaultToast.shortToast(getActivity(), "请先输入有效的规格值");
                }
            }
        });
        //删除按钮点击事件
        imgAddLine.setOnClickListener(new View.OnClickListener() {
            // A row with no text is removed directly and an empty row is added back under the cap,
            // which moves the blank to the end. A row with text asks for confirmation, and
            // delDialog deletes the value.
            @Override
            public void onClick(View v) {
                if (specTag == 3) {
                    //-----------------------------------
                    boolean isIndex = false;
                    int delIndex = 0;
                    // The row index comes from the identity of the tapped icon.
                    for (int i = 0; i < ListImage_First.size(); i++) {
                        if (ListImage_First.get(i) == v) {
                            delIndex = i;
                            isIndex = true;
                            break;
                        }
                    }
                    if (isIndex) {
                        if (TextUtils.isEmpty(ListEdit_First.get(delIndex).getText().toString())) {
                            ListImage_First.remove(delIndex);//把删除按钮移除
                            ListLine_First.remove(delIndex);//移除整个容器
                            ListEdit_First.remove(delIndex);
                            ListPic_First.remove(delIndex);
                            //---------------规格值移除--------------------
                            llSpecificationTypeFristContent.removeViewAt(delIndex);
                            if (ListImage_First.size() < 50) {
                                addSpecView(3, -1);//添加第一个布局内容
                            }

                        } else {
                            //删除规格1
                            delDialog("确定删除“" + ListEdit_First.get(delIndex).getText() + "“规格值吗", 3, delIndex, ListEdit_First.get(delIndex).getText().toString());
                        }
                    }
                }
                // Same handling for the second dimension's rows.
                if (specTag == 4) {
                    boolean isIndex = false;
                    int delIndex = 0;
                    for (int i = 0; i < ListImage_Second.size(); i++) {
                        if (ListImage_Second.get(i) == v) {
                            delIndex = i;
                            isIndex = true;
                            break;
                        }
                    }
                    if (isIndex) {
                        if (TextUtils.isEmpty(ListEdit_Second.get(delIndex).getText().toString())) {
                            ListImage_Second.remove(delIndex);//把删除按钮移除
                            ListLine_Second.remove(delIndex);//移除整个容器
                            ListEdit_Second.remove(delIndex);
                            //---------------规格值移除--------------------
                            llSpecificationTypeSecondContent.removeViewAt(delIndex);
                            if (ListImage_Second.size() < 50) {
                                addSpecView(4, -1);//添加第二个布局内容
                            }
                        } else {
                            delDialog("确定删除“" + ListEdit_Second.get(delIndex).getText() + "“规格值吗", 4, delIndex, ListEdit_Second.get(delIndex).getText().toString());
                        }
                    }
                }
            }
        });
    }

    //初始化控件监听
    private void initListener() {
        // Opens the name suggestions for the first dimension and flips the arrow up until the
        // dropdown closes.
        imgAddSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAddSpecificationTypeFrist.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editSpecificationTypeFrist, 1, imgAddSpecificationTypeFrist);
            }
        });
        imgDelSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no dimensions there is nothing to delete. One dimension clears everything;
                // two remove the first and move the second up.
                if (propertySpecDimensionBeanList.size() == 0) {
                    return;
                } else if (1 == propertySpecDimensionBeanList.size()) {
                    delSpecDialog("确定清空所有已填规格吗", 1);
                } else {
                    delSpecDialog("确定删除”" + editSpecificationTypeFrist.getText() + "“规格吗", 3);
                }
            }
        });
        imgSortSpecFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort popup works on dimension 0's values; the icon shows only when there are
                // two or more.
                setPopuWindowSort(editSpecificationTypeFrist.getText().toString(), propertySpecDimensionBeanList.get(0).getValues(), v);
            }
        });
        editSpecificationTypeFrist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss a non-empty name creates or renames dimension 0. An empty name is
                // refused and reset to the default name.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(editSpecificationTypeFrist.getText().toString())) {
                        if (propertySpecDimensionBeanList.size() == 0) {
                            PropertyDimensionBean bean = new PropertyDimensionBean();
                            bean.setName(editSpecificationTypeFrist.getText().toString());//属性名称
                            propertySpecDimensionBeanList.add(bean);
                        } else if (propertySpecDimensionBeanList.size() > 0) {
                            propertySpecDimensionBeanList.get(0).setName(editSpecificationTypeFrist.getText().toString());//属性名称
                        }
                    } else {
                        DefaultToast.shortToast(getActivity(), "规格名称不能为空");
                        editSpecificationTypeFrist.setText("item number");
                    }
                }
            }
        });
        tvAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the second dimension with the default name "item number" and shows its
                // editor and first empty row.
                if (tvAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {

                    editSpecificationTypeSecond.setText("item number");
                    llAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                    llSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                    tvAddSpecificationTypeSecond.setVisibility(View.GONE);

                    // A new dimension 1 is appended when exactly one dimension exists.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        PropertyDimensionBean bean2 = new PropertyDimensionBean();
                        bean2.setName(editSpecificationTypeSecond.getText().toString());//属性名称
                        propertySpecDimensionBeanList.add(bean2);
                    } else if (1 < propertySpecDimensionBeanList.size()) {
                        PropertyDimensionBean bean2 = new PropertyDimensionBean();
                        bean2.setName(editSpecificationTypeSecond.getText().toString());//属性名称
                        propertySpecDimensionBeanList.set(0, bean2);
                    }

                    if (ListEdit_Second.size() < 50) {
                        addSpecView(4, -1);
                    }
                }
            }
        });

        imgAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAddSpecificationTypeSecond.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editSpecificationTypeSecond, 2, imgAddSpecificationTypeSecond);
            }
        });
        editSpecificationTypeSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(editSpecificationTypeSecond.getText().toString())) {

                        // On focus loss a non-empty name creates dimension 1 when only one exists,
                        // or renames it otherwise. An empty name is reset to the default.
                        if (1 == propertySpecDimensionBeanList.size()) {
                            PropertyDimensionBean bean2 = new PropertyDimensionBean();
                            bean2.setName(editSpecificationTypeSecond.getText().toString());//属性名称
                            propertySpecDimensionBeanList.add(bean2);
                        } else if (1 < propertySpecDimensionBeanList.size()) {
                            propertySpecDimensionBeanList.get(1).setName(editSpecificationTypeSecond.getText().toString());//属性名称
                        }

                    } else {
                        DefaultToast.shortToast(getActivity(), "规格名称不能为空");
                        editSpecificationTypeSecond.setText("item number");
                    }
                }
            }
        });
        imgDelSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delSpecDialog("确定删除”" + editSpecificationTypeSecond.getText() + "“规格吗", 2);
            }
        });
        imgSortSpecSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopuWindowSort(editSpecificationTypeSecond.getText().toString(), propertySpecDimensionBeanList.get(1).getValues(), v);
            }
        });
        //规格批量设置
        tvSpecBatchSettiing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The batch popup needs at least one value: with one dimension in that dimension,
                // with two in either.
                if (1 == propertySpecDimensionBeanList.size()) {
                    if (!(propertySpecDimensionBeanList.get(0).getValues().size() > 0)) {
                        DefaultToast.shortToast(getActivity(), "请填写规格值");
                        return;
                    }
                } else if (2 == propertySpecDimensionBeanList.size()) {
                    if (!(propertySpecDimensionBeanList.get(0).getValues().size() > 0)
                            && !(propertySpecDimensionBeanList.get(1).getValues().size() > 0)) {
                        DefaultToast.shortToast(getActivity(), "请填写规格值");
                        return;
                    }
                }
                setPopuWindowBatchSet(propertySpecDimensionBeanList, v);
            }
        });
        checkSpecAddPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every thumbnail of the first dimension follows the option, and
                // dimensionHavePicture records it for setPriceBean.
                if (isChecked) {
                    dimensionHavePicture = "true";
                    for (int i = 0; i < ListPic_First.size(); i++) {
                        ListPic_First.get(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    dimensionHavePicture = "false";
                    for (int i = 0; i < ListPic_First.size(); i++) {
                        ListPic_First.get(i).setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Shows the suggested names in a 130 × 160 dp dropdown under the name field. Picking one
     * writes it into the field and into dimension 0 (id 1) or dimension 1 (id 2), creating the
     * dimension when it is missing, then closes the dropdown.
     */
    private void popUpShowSpec(EditText editText, int id, final ImageView imageView) {
        View view = LayoutInflater.from(x.app()).inflate(R.layout.pop_specification_offer_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.pop_spec_offer_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(popSpecAdapter = new PopSpecAdapter());
        // The selected text is set before the data, so the first bind already marks the current
        // name.
        popSpecAdapter.setSelectStr(editText.getText().toString().trim());
        popSpecAdapter.setNewData(firstTypeList);
        popSpecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                editText.setText(firstTypeList.get(position).toString());
                if (id == 1) {
                    if (!TextUtils.isEmpty(editSpecificationTypeFrist.getText().toString())) {
                        if (propertySpecDimensionBeanList.size() == 0) {
                            PropertyDimensionBean bean = new PropertyDimensionBean();
                            bean.setName(editSpecificationTypeFrist.getText().toString());//属性名称
                            propertySpecDimensionBeanList.add(bean);
                        } else if (propertySpecDimensionBeanList.size() > 0) {
                            propertySpecDimensionBeanList.get(0).setName(editSpecificationTypeFrist.getText().toString());//属性名称
                        }
                    }
                }
                // For the second name a dimension is added when only one exists.
                if (id == 2) {
                    if (1 == propertySpecDimensionBeanList.size()) {
                        PropertyDimensionBean bean2 = new PropertyDimensionBean();
                        bean2.setName(editSpecificationTypeSecond.getText().toString());//属性名称
                        propertySpecDimensionBeanList.add(bean2);
                    } else if (1 < propertySpecDimensionBeanList.size()) {
                        propertySpecDimensionBeanList.get(1).setName(editSpecificationTypeSecond.getText().toString());//属性名称
                    }
                }

                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, DensityUtils.dp2px(x.app(), 130), DensityUtils.dp2px(x.app(), 160));
        // Focusable and outside-touchable, so a tap elsewhere closes it and the dismiss listener
        // restores the arrow.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(editText, 0, 0, Gravity.BOTTOM);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.arrow_down_yudan);
                popupWindow.dismiss();
            }
        });
    }


    @Override
    protected void setListener() {
        super.setListener();
        // Back asks for confirmation, like the back key.
        btnBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                closeDialog();
            }
        });
        submitPriceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // isSet starts true, so a mode without a validator passes. For type "5" a new
                // product checks its flat rows for names first and then for completeness, which
                // also rebuilds the dimension list. An edited product uses checkPriceGuiGe.
                boolean isSet = true;
                if ("0".equals(priceType)) {//区间价
                    isSet = checkPriceQT();
                } else if ("1".equals(priceType)) {//阶梯价
                    isSet = checkPriceJT();
                } else if ("5".equals(priceType)) {//规格
                    if (TextUtils.isEmpty(pId)) {
                        isSet = checkSpecificationNamesNotEmpty();
                        if (isSet) {//状态ok  继续后面
                            isSet = checkSpecificationDataIntegrity();
                        }
                    } else {
                        //说明是 编辑 的 规格列表
                        isSet = checkPriceGuiGe();
                    }
                }
                // The dialog closes only after the result has been written.
                if (isSet) {
                    setPriceBean();
                    getDialog().dismiss();
                }
            }
        });
        selectSpecificationDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Setting a row's price and code needs real values, so it is refused while row 0
                // is the placeholder. set_position is stored before the popup reads it.
                if (view.getId() == R.id.tv_spec_setting) {
                    if (mSpecDatas.size() > 0) {
                        if (-1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                            DefaultToast.shortToast(getActivity(), "请填写规格值");
                            return;
                        }
                    }
                    set_position = position;
                    setPopuWindowSetting(view);
                } else if (view.getId() == R.id.image_spec_pic) {
                    // Disabled rows ignore the picture tap.
                    if (!mSpecDatas.get(position).isStartUse()) {
                        return;
                    }
                    if (mSpecDatas.size() > 0) {
                        if (-1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                            DefaultToast.shortToast(getActivity(), "请填写规格值");
                            return;
                        }
                    }
                    String thisImageUrl = mSpecDatas.get(position).getPicture();
                    // Without a picture: pick and upload with tag 3 into the row at
                    // pic_sprcinfo_position. With one: open the viewer for request 101 with the
                    // row index.
                    if (TextUtils.isEmpty(thisImageUrl)) {
                        pic_sprcinfo_position = position;
                        specInfoPath.clear();
                        String permissions[] = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissions)) {
                            PermissionUtils.requestPermissions(getActivity(), permissions, 1);
                        } else {
                            new UploadSelectUtils.Builder()
                                    .setShowCamera(true)
                                    .setMaxSize(5)
                                    .setMultiSelect(false)
                                    .build()
                                    .setSelectCallBack(ENSelectSpecificationDialogFragment.this, new UploadCallback() {
                                        @Override
                                        public void onPathResult(List<String> pathResult) {
                                            // An empty result does nothing.
                                            if (pathResult == null || pathResult.size() == 0) {
                                            } else {
                                                if (pathResult != null && pathResult.size() > 0) {
                                                    specInfoPath.clear();
                                                    specInfoPath.addAll(pathResult);
                                                    upLoadSprcPic(new File(specInfoPath.get(0)), 3);
                                                }
                                            }
                                        }
                                    });
                        }
                    } else {
                        List<String> dataList = new ArrayList<>();
                        dataList.add(thisImageUrl);
                        Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) dataList);
                        intent.putExtra("isSDCard", false);
                        intent.putExtra("showDelete", true);
                        intent.putExtra("newProductId", newProductId);
                        intent.putExtra("picPosition", position);
                        startActivityForResult(intent, 101);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });
        specificationsOneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flat-list items: close asks before removing the row, the picture opens the
                // picker (upload tag 4) or the viewer, and the delete icon clears the row's
                // picture.
                if (view.getId() == R.id.tv_spec_one_close) {
                    delSpecOneDialog("确定删除该规格吗", position);
                } else if (view.getId() == R.id.iv_spec_one_pic) {
                    String thisImageUrl = mSpecDatas.get(position).getPicture();
                    if (TextUtils.isEmpty(thisImageUrl)) {
                        pic_sprcinfo_position = position;
                        specInfoPath.clear();
                        String permissions[] = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!com.jallatix.video.PermissionUtils.checkPermissionsGroup(getActivity(), permissions)) {
                            com.jallatix.video.PermissionUtils.requestPermissions(getActivity(), permissions, 1);
                        } else {
                            new UploadSelectUtils.Builder()
                                    .setShowCamera(true)
                                    .setMaxSize(5)
                                    .setMultiSelect(false)
                                    .build()
                                    .setSelectCallBack(ENSelectSpecificationDialogFragment.this, new UploadCallback() {
                                        @Override
                                        public void onPathResult(List<String> pathResult) {
                                            if (pathResult == null || pathResult.size() == 0) {
                                            } else {
                                                if (pathResult != null && pathResult.size() > 0) {
                                                    specInfoPath.clear();
                                                    specInfoPath.addAll(pathResult);
                                                    upLoadSprcPic(new File(specInfoPath.get(0)), 4);
                                                }
                                            }
                                        }
                                    });
                        }
                    } else {
                        List<String> dataList = new ArrayList<>();
                        dataList.add(thisImageUrl);
                        Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) dataList);
                        intent.putExtra("isSDCard", false);
                        intent.putExtra("showDelete", true);
                        intent.putExtra("newProductId", newProductId);
                        intent.putExtra("picPosition", position);
                        startActivityForResult(intent, 101);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (view.getId() == R.id.iv_spec_one_pic_delete) {
                    // Clearing the picture needs only that row rebound.
                    mSpecDatas.get(position).setPicture("");
                    specificationsOneAdapter.notifyItemChanged(position);
                }
            }
        });
    }


    /**
     * Shows the two-step batch popup. Step one picks values in a copy of the dimensions; step two
     * takes one price, which is written to every enabled row whose names were picked, with stock
     * set to "0".
     */
    private void setPopuWindowBatchSet(List<PropertyDimensionBean> data,View parent) {
        popSpecDimensionBeanList.clear();
        // A JSON round trip makes an independent copy, so the check flags and the added all
        // entries stay off propertySpecDimensionBeanList.
        popSpecDimensionBeanList = JSON.parseArray(JSON.toJSONString(data),
                PropertyDimensionBean.class);//转化后的数据源
        // One dimension: an all entry goes first and every entry starts checked. With no values
        // the copy is emptied.
        if (1 == popSpecDimensionBeanList.size()) {
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0) {
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty("全部" + popSpecDimensionBeanList.get(0).getName());
                popSpecDimensionBeanList.get(0).getValues().add(0, valuesBean);
                for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                    popSpecDimensionBeanList.get(0).getValues().get(i).setIscheck(true);
                }
            } else {
                popSpecDimensionBeanList.clear();
            }
        } else if (2 == popSpecDimensionBeanList.size()) {
            // Two dimensions: the same is done for each dimension that has values, then a
            // dimension without values is dropped, leaving one entry.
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
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0 && popSpecDimensionBeanList.get(1).getValues().size() <= 0) {
                popSpecDimensionBeanList.remove(1);
            } else if (popSpecDimensionBeanList.get(0).getValues().size() <= 0 && popSpecDimensionBeanList.get(1).getValues().size() > 0) {
                popSpecDimensionBeanList.remove(0);
            }
        }
        View view=null;
        popuWindowBatchSet = new CreatePopuWindowN(getActivity(),
                R.layout.en_pop_specification_batch_setting_layout, R.id.pop_rel_batch_set_layout,
                R.style.AnimBottom, true);
        view = popuWindowBatchSet.getView();
        popRelBatchSetLayout = view.findViewById(R.id.pop_rel_batch_set_layout);
        // Outside touches do not close it, and the popup takes 60% of the screen height.
        popuWindowBatchSet.setOutsideTouchable(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popRelBatchSetLayout.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.6);
        popRelBatchSetLayout.setLayoutParams(layoutParams);
        popImageSpecBack = view.findViewById(R.id.pop_image_spec_back);
        popTvSpecTitle = view.findViewById(R.id.pop_tv_spec_title);
        popImageSpecClose = view.findViewById(R.id.pop_image_spec_close);
        llPopBatchOne = view.findViewById(R.id.ll_pop_batch_one);
        recyPopBatchSetList = view.findViewById(R.id.recy_pop_batch_set_list);
        llPopBatchTwo = view.findViewById(R.id.ll_pop_batch_two);
        popTvSpecSelectFirst = view.findViewById(R.id.pop_tv_spec_select_first);
        popTvSpecSelectSecond = view.findViewById(R.id.pop_tv_spec_select_second);
        popEditSpecPrice = view.findViewById(R.id.pop_edit_spec_price);
        popTvSpecSubmit = view.findViewById(R.id.pop_tv_spec_submit);
        popEditSpecPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2),new InputFilter.LengthFilter(9)});
        popBatchSetAdapter = new PopBatchSetAdapter(getActivity(), popSpecDimensionBeanList);
        recyPopBatchSetList.setLayoutManager(new LinearLayoutManager(x.app()));
        recyPopBatchSetList.setAdapter(popBatchSetAdapter);
        popuWindowBatchSet.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Back returns to step one.
        popImageSpecBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTvSpecTitle.setText("选择需批量设置的规格值");
                popImageSpecBack.setVisibility(View.GONE);
                llPopBatchOne.setVisibility(View.VISIBLE);
                llPopBatchTwo.setVisibility(View.GONE);
                popTvSpecSubmit.setText("下一步，设置价格");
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
                // The step is told apart by the button text. Step one builds a summary per
                // dimension: the all label when its all entry is checked, otherwise the checked
                // names, each followed by a comma.
                if (popTvSpecSubmit.getText().equals("下一步，设置价格")) {//判断是否选择了规格值
                    StringBuffer mStrsSpecOne = new StringBuffer();
                    StringBuffer mStrsSpecTwo = new StringBuffer();
                    int mSpecOne = 0;
                    int mSpecTwo = 0;
                    if (popSpecDimensionBeanList.size() == 1) {
                        mStrsSpecOne.append(popSpecDimensionBeanList.get(0).getName() + ":");
                        if (popSpecDimensionBeanList.get(0).getValues().get(0).isIscheck()) {
                            mStrsSpecOne.append("全部,");
                            mSpecOne = 1;//第一规格不为空
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    mStrsSpecOne.append(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty() + ",");
                                    mSpecOne = 1;//第一规格不为空
                                }
                            }
                        }
                    } else if (popSpecDimensionBeanList.size() == 2) {
                        mStrsSpecOne.append(popSpecDimensionBeanList.get(0).getName() + ":");
                        if (popSpecDimensionBeanList.get(0).getValues().get(0).isIscheck()) {
                            mStrsSpecOne.append("全部,");
                            mSpecOne = 2;//第一规格不为空
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    mStrsSpecOne.append(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty() + ",");
                                    mSpecOne = 2;//第一规格不为空
                                }
                            }
                        }
                        mStrsSpecTwo.append(popSpecDimensionBeanList.get(1).getName() + ":");
                        if (popSpecDimensionBeanList.get(1).getValues().get(0).isIscheck()) {
                            mStrsSpecTwo.append("全部,");
                            mSpecTwo = 3;//第二规格不为空
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(1).getValues().get(i).isIscheck()) {
                                    mStrsSpecTwo.append(popSpecDimensionBeanList.get(1).getValues().get(i).getProperty() + ",");
                                    mSpecTwo = 3;//第二规格不为空
                                }
                            }
                        }
                    }

                    // Step two opens only when every dimension in the copy has something picked:
                    // one dimension needs mSpecOne == 1, two need both flags. Example: color with
                    // red checked and size with its all entry checked give "color:red," and
                    // "size:" plus the all label, shown without the trailing commas.
                    if (mSpecOne == 1 || (mSpecOne == 2 && mSpecTwo == 3)) {
                        popTvSpecTitle.setText("设置价格");
                        popImageSpecBack.setVisibility(View.VISIBLE);
                        llPopBatchOne.setVisibility(View.GONE);
                        llPopBatchTwo.setVisibility(View.VISIBLE);
                        popTvSpecSubmit.setText("批量设置");
                        // The trailing comma is dropped before display.
                        if (-1 != mStrsSpecOne.lastIndexOf(",")) {
                            popTvSpecSelectFirst.setText(mStrsSpecOne.substring(0, mStrsSpecOne.length() - 1));
                        } else {
                            popTvSpecSelectFirst.setText(mStrsSpecOne);
                        }
                        if (-1 != mStrsSpecTwo.lastIndexOf(",")) {
                            popTvSpecSelectSecond.setText(mStrsSpecTwo.substring(0, mStrsSpecTwo.length() - 1));
                        } else {
                            popTvSpecSelectSecond.setText(mStrsSpecTwo);
                        }
                    } else {
                        DefaultToast.shortToast(getActivity(), "请选择需批量设置的规格值");
                    }
                } else {//提交价格
                    //判断输入价格
                    if (TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                        DefaultToast.shortToast(getActivity(), "价格不能为空");
                        return;
                    }
                    // The price is turned into cents. Text that is not numeric leaves 0 and is
                    // refused like an empty field. Example: "12.5" gives 1250 cents.
                    long price = 0l;
                    if(MyString.isNumeric2(popEditSpecPrice.getText().toString().trim())){
                        price=AmountUtils.changeY2FByLong(popEditSpecPrice.getText().toString().trim());
                    }

                    if (price == 0) {
                        DefaultToast.shortToast(getActivity(), "价格不能为空");
                        return;
                    }
                    // More than 99999999 cents, that is above 999999.99, is refused.
                    if(price>99999999){
                        DefaultToast.shortToast(getActivity(), "价格不能大于999999.99");
                        return;
                    }

                    // One dimension with at least one value besides the all entry: each checked
                    // entry sets the price on enabled rows whose first name matches it, or whose
                    // second name matches when the row has no first name.
                    if (1 == popSpecDimensionBeanList.size()) {
                        if (1 < popSpecDimensionBeanList.get(0).getValues().size()) {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < mSpecDatas.size(); j++) {
                                        if ( mSpecDatas.get(j).isStartUse()) {
                                            if(!TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameOne())){
                                                if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne())) {
                                                    if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                        mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                    }
                                                    mSpecDatas.get(j).setStock("0");
                                                }
                                            }else if(!TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameTwo())){
                                                if(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())){
                                                    if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                        mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                    }
                                                    mSpecDatas.get(j).setStock("0");
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } else if (2 == popSpecDimensionBeanList.size()) {
                        // Two dimensions: when only one side has values beyond its all entry, rows
                        // are matched on that side's names alone.
                        if (1 >= popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {
                            for (int j = 0; j < popSpecDimensionBeanList.get(1).getValues().size(); j++) {
                                if (popSpecDimensionBeanList.get(1).getValues().get(j).isIscheck()) {
                                    for (int i = 0; i < mSpecDatas.size(); i++) {
                                        if (mSpecDatas.get(i).isStartUse() && popSpecDimensionBeanList.get(1).getValues().get(j).getProperty().equals(mSpecDatas.get(i).getSpecificationNameTwo())) {
                                            if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                mSpecDatas.get(i).setPrice(popEditSpecPrice.getText().toString().trim());
                                            }
                                            mSpecDatas.get(i).setStock("0");
                                        }

                                    }
                                }
                            }
                        } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 >= popSpecDimensionBeanList.get(1).getValues().size()) {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < mSpecDatas.size(); j++) {
                                        if (mSpecDatas.get(j).isStartUse() && popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne())) {
                                            if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                            }
                                            mSpecDatas.get(j).setStock("0");
                                        }

                                    }
                                }
                            }
                        } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {
                            // When both sides have values, a row is updated only when its first
                            // name and its second name are each checked. Example: red and S
                            // checked update red/S and leave red/M and blue/S alone.
                            for (int j = 0; j < mSpecDatas.size(); j++) {
                                if (mSpecDatas.get(j).isStartUse()) {
                                    for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                        if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                            for (int k = 0; k < popSpecDimensionBeanList.get(1).getValues().size(); k++) {
                                                if (popSpecDimensionBeanList.get(1).getValues().get(k).isIscheck()) {
                                                    if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne()) && popSpecDimensionBeanList.get(1).getValues().get(k).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                        if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                        }
                                                        mSpecDatas.get(j).setStock("0");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The copy goes with the popup; only mSpecDatas keeps the prices.
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    popuWindowBatchSet.dismiss();
                }
            }
        });
    }


    /**
     * Opens the per-row settings popup at set_position, which the caller sets. It edits copies in
     * sellPropertyBeanList: the arrows store the fields into the row being left and load the next
     * one, and only saving replaces mSpecDatas.
     */
    private void setPopuWindowSetting(View view) {
        //设置价格、库存弹窗布局
        popuWindowSetting = new CreatePopuWindowN(getActivity(), R.layout.en_pop_specification_set_price_stock_layout, R.id.ll_pop_spec_set_price_layout, R.style.AnimBottom, true);
        View vsetting = popuWindowSetting.getView();
        popSpecSetPriceLayout = vsetting.findViewById(R.id.ll_pop_spec_set_price_layout);
        RelativeLayout.LayoutParams llwlpshop = (RelativeLayout.LayoutParams) popSpecSetPriceLayout.getLayoutParams();
        llwlpshop.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.6);
        popSpecSetPriceLayout.setLayoutParams(llwlpshop);
        popImageSpecSetClose = vsetting.findViewById(R.id.pop_image_spec_set_close);
        popImageSpecSetPicture = vsetting.findViewById(R.id.pop_image_spec_set_picture);
        popImageSpecIvDelete = vsetting.findViewById(R.id.pop_image_spec_iv_delete);
        popImageSpecSetLast = vsetting.findViewById(R.id.pop_image_spec_set_last);
        popImageSpecSetNext = vsetting.findViewById(R.id.pop_image_spec_set_next);
        popTvSpecSetTitle = vsetting.findViewById(R.id.pop_tv_spec_set_title);
        popEditSpecSetPrice = vsetting.findViewById(R.id.pop_edit_spec_set_price);
        // The price takes two decimals and nine characters. The code refuses the listed
        // punctuation and is limited to 100 characters.
        popEditSpecSetPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        popEditSpecSetGoodcode = vsetting.findViewById(R.id.pop_edit_spec_set_goodcode);
        switchSpecStart = vsetting.findViewById(R.id.switch_spec_start);
        tvSpecStart = vsetting.findViewById(R.id.tv_spec_start);
        popTvSpecSetSubmit = vsetting.findViewById(R.id.pop_tv_spec_set_submit);
        popEditSpecSetGoodcode.setFilters(new InputFilter[]{MyString.setImposeSpecial("[+=，,；;：:（）()《》<>&?\\“\\\"']"), new InputFilter.LengthFilter(100)});


        popuWindowSetting.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Adds copies of the beans, so edits made through sellPropertyBeanList reach mSpecDatas
        // only when they are saved. The list is appended to,
        // so it must be empty when this runs; the submit handler clears it for the next opening.
        for (int i = 0; i < mSpecDatas.size(); i++) {
            sellPropertyBeanList.add(JSON.parseObject(JSON.toJSONString(mSpecDatas.get(i)), SellPropertyBean.class));
        }

        // The arrows are hidden at the first and last rows.
        if (set_position == 0) {
            popImageSpecSetLast.setVisibility(View.GONE);
        }

        if (sellPropertyBeanList.size() - 1 == set_position) {
            popImageSpecSetNext.setVisibility(View.GONE);
        }

        // The delete icon shows only when the row has a picture.
        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
            popImageSpecIvDelete.setVisibility(View.VISIBLE);
            Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture())).error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
        } else {
            popImageSpecIvDelete.setVisibility(View.GONE);
            Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
        }


        // The title joins both names with a comma or shows the one that is set. With neither set
        // it keeps the layout's text.
        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo()))
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne() + "," + sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
        else if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne());
        } else if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo()))
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameTwo());

        popEditSpecSetPrice.setText(sellPropertyBeanList.get(set_position).getPrice());
        popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());


        // A disabled row locks its price, code and picture.
        if (sellPropertyBeanList.get(set_position).isStartUse()) {
            switchSpecStart.setChecked(true);
            tvSpecStart.setText("已启用");
            popEditSpecSetPrice.setEnabled(true);
            popEditSpecSetGoodcode.setEnabled(true);
            popImageSpecSetPicture.setEnabled(true);
        } else {
            switchSpecStart.setChecked(false);
            tvSpecStart.setText("未启用");
            popEditSpecSetPrice.setEnabled(false);
            popEditSpecSetGoodcode.setEnabled(false);
            popImageSpecSetPicture.setEnabled(false);
        }


        // The switch writes the enabled flag straight into the copy.
        switchSpecStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    sellPropertyBeanList.get(set_position).setStartUse(true);
                    tvSpecStart.setText("已启用");
                    popEditSpecSetPrice.setEnabled(true);
                    popEditSpecSetGoodcode.setEnabled(true);
                    popImageSpecSetPicture.setEnabled(true);
                } else {
                    sellPropertyBeanList.get(set_position).setStartUse(false);
                    tvSpecStart.setText("未启用");
                    popEditSpecSetPrice.setEnabled(false);
                    popEditSpecSetGoodcode.setEnabled(false);
                    popImageSpecSetPicture.setEnabled(false);
                }
            }
        });


        // Closing asks whether to save.
        popImageSpecSetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submitDialog();
            }
        });


        popImageSpecSetPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picture can be picked only while the row has none; an existing one must
                // first be removed with the delete icon.
                if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                    // The row index is captured now, so the uploaded URL goes to this row even
                    // after the arrows move on.
                    pop_pic_sprc_position = set_position;
                    popSprcInfoPath.clear();
                    String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissionArray)) {
                        PermissionUtils.requestPermissions(getActivity(), permissionArray, 1);
                    } else {
                        //创建弹窗
                        new UploadSelectUtils.Builder()
                                .setShowCamera(true) //显示拍照选项
                                .setMaxSize(5) //最大选择几张照片
                                .setMultiSelect(false) //是否多选
                                .build()
                                .setSelectCallBack(ENSelectSpecificationDialogFragment.this, new UploadCallback() {
                                    @Override
                                    public void onPathResult(List<String> pathList) {
                                        if (pathList != null && pathList.size() != 0) {
                                            if (pathList != null && pathList.size() > 0) {
                                                popSprcInfoPath.clear();
                                                popSprcInfoPath.addAll(pathList);
                                                Glide.with(x.app()).load(popSprcInfoPath.get(0)).into(popImageSpecSetPicture);
                                                popImageSpecIvDelete.setVisibility(View.VISIBLE);
                                                // Uploads with tag 2 into the copy.
                                                upLoadSprcPic(new File(popSprcInfoPath.get(0)), 2);
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });

        popImageSpecIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled rows keep their picture.
                if (!sellPropertyBeanList.get(set_position).isStartUse()) {
                    return;
                }


                sellPropertyBeanList.get(set_position).setPicture("");
                Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                popImageSpecIvDelete.setVisibility(View.GONE);
            }
        });


        popImageSpecSetLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row being left. Its fields are stored, with stock set to "0",
                // before the earlier row is loaded. Example: at row 2, Last stores row 2 and shows
                // row 1; reaching row 0 hides Last.
                int position = set_position;
                set_position--;
                popImageSpecSetNext.setVisibility(View.VISIBLE);
                popImageSpecSetLast.setVisibility(View.VISIBLE);
                if (set_position == 0) {
                    popImageSpecSetLast.setVisibility(View.GONE);
                }


                if (position != -1) {
                    if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                        sellPropertyBeanList.get(position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(position).setPrice("");
                    }

                    sellPropertyBeanList.get(position).setStock("0");
                    if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                        sellPropertyBeanList.get(position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(position).setSkuCode("");
                    }

                }

                // The earlier row's picture, title, fields and enabled state are then shown as on
                // opening.
                if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                    Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture())).error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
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
                popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());


                if (sellPropertyBeanList.get(set_position).isStartUse()) {
                    switchSpecStart.setChecked(true);
                    tvSpecStart.setText("已启用");
                    popEditSpecSetPrice.setEnabled(true);
                    popEditSpecSetGoodcode.setEnabled(true);
                    popImageSpecSetPicture.setEnabled(true);
                } else {
                    switchSpecStart.setChecked(false);
                    tvSpecStart.setText("未启用");
                    popEditSpecSetPrice.setEnabled(false);
                    popEditSpecSetGoodcode.setEnabled(false);
                    popImageSpecSetPicture.setEnabled(false);
                }


            }
        });

        popImageSpecSetNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of Last: stores the row being left, loads the next, and hides Next on the
                // last row.
                int position = set_position;
                set_position++;
                popImageSpecSetLast.setVisibility(View.VISIBLE);
                popImageSpecSetNext.setVisibility(View.VISIBLE);
                if (sellPropertyBeanList.size() - 1 == set_position) {
                    popImageSpecSetNext.setVisibility(View.GONE);
                }


                if (position != -1) {
                    if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                        sellPropertyBeanList.get(position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(position).setPrice("");
                    }

                    sellPropertyBeanList.get(position).setStock("0");
                    if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                        sellPropertyBeanList.get(position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(position).setSkuCode("");
                    }

                }

                if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                    Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture())).error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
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
                popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());


                if (sellPropertyBeanList.get(set_position).isStartUse()) {
                    switchSpecStart.setChecked(true);
                    tvSpecStart.setText("已启用");
                    popEditSpecSetPrice.setEnabled(true);
                    popEditSpecSetGoodcode.setEnabled(true);
                    popImageSpecSetPicture.setEnabled(true);
                } else {
                    switchSpecStart.setChecked(false);
                    tvSpecStart.setText("未启用");
                    popEditSpecSetPrice.setEnabled(false);
                    popEditSpecSetGoodcode.setEnabled(false);
                    popImageSpecSetPicture.setEnabled(false);
                }


            }
        });

        popTvSpecSetSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saving stores the fields of the row on screen, replaces mSpecDatas with the
                // copies, and clears the copies so the next opening starts empty.
                if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                    sellPropertyBeanList.get(set_position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                } else {
                    sellPropertyBeanList.get(set_position).setPrice("");
                }

                sellPropertyBeanList.get(set_position).setStock("0");
                if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                    sellPropertyBeanList.get(set_position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                } else {
                    sellPropertyBeanList.get(set_position).setSkuCode("");
                }
                mSpecDatas.clear();
                mSpecDatas.addAll(sellPropertyBeanList);

                sellPropertyBeanList.clear();

                selectSpecificationDialogAdapter.notifyDataSetChanged();
                popuWindowSetting.dismiss();

            }
        });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplying the full size after a configuration change keeps the dialog window
        // full-screen.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * Uploads one picture with the product id and user uuid. When the response code is 1 it stores
     * the returned URL according to whereTag: 1 on the first-dimension value at pic_sprc_position,
     * 2 on the settings copy at pop_pic_sprc_position, 3 and 4 on the mSpecDatas row at
     * pic_sprcinfo_position with a refresh of the main or flat list. The positions are read when
     * the response arrives.
     */
    private void upLoadSprcPic(File file, final int whereTag){
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> param = new HashMap<>();
        param.put("file", file);
        param.put("productId", newProductId);
        param.put("uuid", User.uuid);
        param.put("type", "normal");
        param.put("waterflag", "");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", param, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                // The response is parsed as a DefaultResultBean whose data holds the URL.
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 1) {
                    String pic_url = defaultResultBean.getData();
                    if (whereTag == 1){ // 传的参数等于1的情况,是从属性里面上传携带图片的
                        propertySpecDimensionBeanList.get(0).getValues().get(pic_sprc_position).setPicture(pic_url);
                    } else if (whereTag == 2){ // 二次设置中重新上传的图片
                        sellPropertyBeanList.get(pop_pic_sprc_position).setPicture(pic_url);
                    } else if (whereTag == 3){ // 大单项编辑上传图片
                        mSpecDatas.get(pic_sprcinfo_position).setPicture(pic_url);

                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    } else if (whereTag == 4){ // 小单项编辑上传图片
                        mSpecDatas.get(pic_sprcinfo_position).setPicture(pic_url);

                        specificationsOneAdapter.notifyDataSetChanged();
                    }

                    // Success hides the overlay here; failure, error and cancel hide it in their
                    // own branches.
                    loading_view.setVisibility(View.GONE); //关闭上传loading
                } else {
                    // Any other response code shows a failure toast and stores nothing.
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only hide the overlay, without a message.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancelling is handled as an error.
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
    }

    /**
     * 确认关闭当前dialog弹窗
     */
    private void closeDialog() {
        // Asks before leaving. Confirming dismisses the dialog without calling setPriceBean, so
        // nothing is written to the PriceBean.
        final Dialog popCloseDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popCloseDialog.setContentView(layout);
        popCloseDialog.setCanceledOnTouchOutside(true);
        popCloseDialog.setCancelable(true);
        TextView viewTitle = (TextView) layout.findViewById(R.id.alter_pop_tv_title);
        viewTitle.setText("返回上级页面不会保存当前改动？");
        TextView tvDotSave = (TextView) layout.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tvSave = (TextView) layout.findViewById(R.id.alter_pop_tv_save);
        ImageView imgClose = (ImageView) layout.findViewById(R.id.alter_pop_spec_close);
        // The close icon is hidden, leaving only cancel and confirm.
        imgClose.setVisibility(View.GONE);
        tvDotSave.setText("取消");
        tvSave.setText("确认");
        // 确定
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCloseDialog.dismiss();
                getDialog().dismiss();
            }
        });

        // 取消
        tvDotSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCloseDialog.dismiss();
            }
        });

        popCloseDialog.show();

    }

    /**
     * 是否保存当前编辑弹窗
     */
    private void submitDialog() {
        // Asks whether to keep the settings popup's edits. Save stores the fields on screen and
        // replaces mSpecDatas with the copies, don't-save drops the copies, and the close icon
        // only closes this prompt and leaves the popup open.
        final Dialog popShowDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loginlayout = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popShowDialog.setContentView(loginlayout);
        popShowDialog.setCanceledOnTouchOutside(true);
        popShowDialog.setCancelable(true);
        TextView viewTitle = (TextView) loginlayout.findViewById(R.id.alter_pop_tv_title);
        viewTitle.setText("是否保存本次编辑的内容？");
        TextView tvDotSave = (TextView) loginlayout.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tvSave = (TextView) loginlayout.findViewById(R.id.alter_pop_tv_save);
        ImageView imgClose = (ImageView) loginlayout.findViewById(R.id.alter_pop_spec_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShowDialog.dismiss();

            }
        });
        // 确定
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                    sellPropertyBeanList.get(set_position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                } else {
                    sellPropertyBeanList.get(set_position).setPrice("");
                }

                sellPropertyBeanList.get(set_position).setStock("0");

                if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                    sellPropertyBeanList.get(set_position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                } else {
                    sellPropertyBeanList.get(set_position).setSkuCode("");
                }
                mSpecDatas.clear();
                mSpecDatas.addAll(sellPropertyBeanList);
                sellPropertyBeanList.clear();
                selectSpecificationDialogAdapter.notifyDataSetChanged();

                popuWindowSetting.dismiss();
                popShowDialog.dismiss();

            }
        });
        // 取消

        tvDotSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discarding empties the copies so the next opening starts from mSpecDatas.
                sellPropertyBeanList.clear();
                popShowDialog.dismiss();
                popuWindowSetting.dismiss();
            }

        });
        popShowDialog.show();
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
     * Confirms and carries out dimension deletions. Tag 1 resets to a single empty default
     * dimension with the placeholder row. Tag 2 removes the second dimension and rebuilds rows
     * from the first. Tag 3 removes the first dimension and moves the second into its place.
     */
    private void delSpecDialog(String str, int delTag) {
        final Dialog popdelSpecDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popdelSpecDialog.setContentView(view);
        popdelSpecDialog.setCanceledOnTouchOutside(true);
        popdelSpecDialog.setCancelable(true);

        TextView tv_title = (TextView) view.findViewById(R.id.alter_pop_tv_title);
        tv_title.setText(str);

        TextView tv_no = (TextView) view.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tv_yes = (TextView) view.findViewById(R.id.alter_pop_tv_save);
        ImageView img_close = (ImageView) view.findViewById(R.id.alter_pop_spec_close);

        img_close.setVisibility(View.GONE);
        tv_no.setText("取消");
        tv_yes.setText("确认");
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delTag == 1) {
                    // Tag 1 clears the view lists, the dimensions, the values and the rows.
                    ListLine_First.clear();
                    ListEdit_First.clear();
                    ListPic_First.clear();
                    ListImage_First.clear();
                    llSpecificationTypeFristContent.removeAllViews();
                    propertySpecDimensionBeanList.clear();
                    valuesBeanList.clear();
                    mSpecDatas.clear();
                    editSpecificationTypeFrist.setText("item number");

                    // The placeholder row with id -1 stands in until a value is entered.
                    if (mSpecDatas.size() == 0) {
                        SellPropertyBean sellPropertyBean = new SellPropertyBean();
                        sellPropertyBean.setSpecificationNameOne("规格值");
                        sellPropertyBean.setSpecificationNameOneId(-1);
                        sellPropertyBean.setStartUse(true);
                        mSpecDatas.add(sellPropertyBean);
                    }

                    if (tabSpec.getTabCount() > 0) {
                        tabSpec.removeAllTabs();
                    }
                    rlSpecTablayout.setVisibility(View.GONE);

                    if (tlSpecHome.getTabCount() > 0) {
                        tlSpecHome.removeAllTabs();
                    }
                    // The default dimension "item number" is put back so later values have a
                    // dimension to join.
                    PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
                    propertyDimensionBean.setName("item number");
                    propertySpecDimensionBeanList.add(0, propertyDimensionBean);

                    imgSortSpecFrist.setVisibility(View.GONE);
                    if (ListEdit_First.size() < 50) {
                        addSpecView(3, -1);
                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                } else if (delTag == 2) {
                    ListLine_Second.clear();
                    ListEdit_Second.clear();
                    ListImage_Second.clear();
                    // Tag 2 acts only while the second editor is shown.
                    if (llAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                        editSpecificationTypeSecond.setText("");

                        if (1 < propertySpecDimensionBeanList.size()) {
                            // Rows are rebuilt from the first values as enabled rows, and no data
                            // is kept from the two-dimension rows.
                            propertySpecDimensionBeanList.remove(1);

                            llSpecificationTypeSecondContent.removeAllViews();

                            // Without a second dimension the picture option is switched off and
                            // hidden.
                            if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                checkSpecAddPic.setChecked(false);
                                checkSpecAddPic.setVisibility(View.GONE);
                                dimensionHavePicture = "false";
                                for (int i = 0; i < ListPic_First.size(); i++) {
                                    ListPic_First.get(i).setVisibility(View.GONE);
                                }
                            }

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

                        // Tabs need a second dimension, so both tab rows are cleared.
                        rlSpecTablayout.setVisibility(View.GONE);
                        if (tabSpec.getTabCount() > 0) {
                            tabSpec.removeAllTabs();
                        }

                        if (tlSpecHome.getTabCount() > 0) {
                            tlSpecHome.removeAllTabs();
                        }
                        imgSortSpecSecond.setVisibility(View.GONE);

                        llAddSpecificationTypeSecond.setVisibility(View.GONE);
                        tvAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                        llSpecificationTypeSecondContent.setVisibility(View.GONE);
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }
                } else if (delTag == 3) {
                    //删除第一规格，将第二规格移到第一规格的位置
                    ListLine_First.clear();
                    ListEdit_First.clear();
                    ListPic_First.clear();
                    ListImage_First.clear();

                    ListLine_Second.clear();
                    ListEdit_Second.clear();
                    ListImage_Second.clear();

                    // Tag 3 moves the second name, values and dimension into the first slot.
                    // Dimension 0 then gets valuesBeanList, which now holds the old second values.
                    if (llAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                        editSpecificationTypeFrist.setText(editSpecificationTypeSecond.getText().toString());
                        editSpecificationTypeSecond.setText("");
                        propertySpecDimensionBeanList.set(0, propertySpecDimensionBeanList.get(1));
                        valuesBeanList.clear();
                        valuesBeanList.addAll(valuesBeanList1);
                        valuesBeanList1.clear();
                        propertySpecDimensionBeanList.remove(1);

                        propertySpecDimensionBeanList.get(0).setValues(valuesBeanList);

                        del1 = 1;
                        llSpecificationTypeSecondContent.removeAllViews();
                        llSpecificationTypeFristContent.removeAllViews();
                        mSpecDatas.clear();
                        llAddSpecificationTypeSecond.setVisibility(View.GONE);
                        rlSpecTablayout.setVisibility(View.GONE);
                        tvAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                        llSpecificationTypeSecondContent.setVisibility(View.GONE);

                        // With no values, the inputs get one empty row and the placeholder row is
                        // added. Otherwise there is one prefilled input per value.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0) {
                            if (ListEdit_First.size() < 50) {
                                addSpecView(3, -1);
                            }

                            if (mSpecDatas.size() == 0) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne("规格值");
                                sellPropertyBean.setSpecificationNameOneId(-1);
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        } else {
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                        }

                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int i = 0; i < ListPic_First.size(); i++) {
                                ListPic_First.get(i).setVisibility(View.GONE);
                            }
                        }

                        rlSpecTablayout.setVisibility(View.GONE);
                        if (tabSpec.getTabCount() > 0) {
                            tabSpec.removeAllTabs();
                        }

                        if (tlSpecHome.getTabCount() > 0) {
                            tlSpecHome.removeAllTabs();
                        }
                        imgSortSpecSecond.setVisibility(View.GONE);
                        // With values, the sort icon shows for two or more, and one enabled row
                        // per value is created.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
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

                        // One more empty row for the next value, under the cap.
                        if (ListEdit_First.size() < 50) {
                            addSpecView(3, -1);
                        }
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }
                }

                popdelSpecDialog.dismiss();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popdelSpecDialog.dismiss();
            }
        });

        popdelSpecDialog.show();
    }

    /**
     * Copies stock, SKU code, price, picture and freight, but not the names or the enabled flag,
     * so a rebuilt row keeps its own names.
     */
    private void copySellData(SellPropertyBean from, SellPropertyBean to) {
        to.setStock(from.getStock());
        to.setSkuCode(from.getSkuCode());
        to.setPrice(from.getPrice());
        to.setPicture(from.getPicture());
        to.setSkuFreight(from.getSkuFreight());
    }

    //获取当前页面第一可见的条目
    private int findFirstVisibleItem() {
        //根据当前的列表项
        //得到Recyclerview显示子项中第一项的pos
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Returns the first visible list item, with the header counted as item 0, or -1 when none
        // is laid out.
        if (firstVisibleItem != RecyclerView.NO_POSITION) {
            return firstVisibleItem;
        } else {
            return -1;
        }
    }

    //获取顶部布局在屏幕的位置
    private void getTitleXY() {
        // Screen position of topLayout, the line the header tab row is compared with.
        topLayout.getLocationOnScreen(mLocationTitle);
        titleX = mLocationTitle[0];
        titleY = mLocationTitle[1];
    }

    //获取筛选栏在屏幕的位置
    private void getRvTabXY() {
        // Screen position of the header tab row; left unchanged while tabSpec is not bound.
        if (tabSpec != null) {
            tabSpec.getLocationOnScreen(mLocationRvTab);
            rvTabX = mLocationRvTab[0];
            rvTabY = mLocationRvTab[1];
        }
    }

    //判断商品的规格值与筛选栏目的Tab切换值是否数量含义相等,顺序一致
    private boolean isEqualTabValue() {
        // True only when the header tab row has as many tabs as the first dimension has values and
        // each tab text equals the value at the same index. With no tabs it returns false without
        // reading the dimension. Example: values red, blue against tabs red, blue give true; tabs
        // blue, red give false.
        int tabCount = tabSpec.getTabCount();
        if (tabCount == 0) {
            return false;
        } else {
            if (tabCount == propertySpecDimensionBeanList.get(0).getValues().size()) {
                for (int a = 0; a < propertySpecDimensionBeanList.get(0).getValues().size(); a++) {
                    if (!propertySpecDimensionBeanList.get(0).getValues().get(a).getProperty().equals(tabSpec.getTabAt(a).getText().toString())) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    //100: 第一规格的图片, 101: 规格列表条目的图片; 102: 删除图片, 103: 编辑后的图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the picture viewer: 102 means the picture was deleted, 103 that it was
        // replaced by edit_url. picPosition comes back with the index sent in the request, and -1
        // or missing data changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 belongs to first-dimension values and their thumbnails in ListPic_First.
        if (requestCode == 100) {
            if (resultCode == 102 && data != null) {
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    propertySpecDimensionBeanList.get(0).getValues().get(picPosition).setPicture("");
                    Glide.with(x.app()).load(R.drawable.upload_guige).into(ListPic_First.get(picPosition));
                }
            } else if (resultCode == 103 && data != null) {
                String url = data.getStringExtra("edit_url");
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    propertySpecDimensionBeanList.get(0).getValues().get(picPosition).setPicture(url);
                    Glide.with(x.app()).load(url).into(ListPic_First.get(picPosition));
                }
            }
        } else if (requestCode == 101) {
            // Request 101 belongs to rows of mSpecDatas; the main list is refreshed.
            if (resultCode == 102 && data != null) {
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    mSpecDatas.get(picPosition).setPicture("");
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == 103 && data != null) {
                String url = data.getStringExtra("edit_url");
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    mSpecDatas.get(picPosition).setPicture(url);
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
            }
        }
    }



    /**
     * Writes the chosen mode into the PriceBean. Only when mlistener is set does it also write the
     * mode's data, pass it to the host activity and give mlistener the mode label with
     * dimensionHavePicture.
     */
    private void setPriceBean() {

        priceBean.setPrice1(priceType);
        if (mlistener != null) {
            if ("0".equals(priceType)) {
                // Mode "0" passes the range bounds to the activity as typed, possibly empty.
                String minprice = ed_minprice.getText().toString().trim();
                String maxprice = ed_maxprice.getText().toString().trim();

                ((UploadEnProActivity) getActivity()).setPriceQT(minprice, maxprice);
                mlistener.onDialogClick("可洽谈", dimensionHavePicture);

            } else if ("1".equals(priceType)) {

                // Mode "1" stores the three tiers as typed, with the sales count set to "0".
                priceBean.setPrice00(price00Edit.getText().toString());
                priceBean.setPrice03(price03Edit.getText().toString());
                priceBean.setPrice10(price10Edit.getText().toString());
                priceBean.setPrice13(price13Edit.getText().toString());
                priceBean.setPrice20(price20Edit.getText().toString());
                priceBean.setPrice23(price23Edit.getText().toString());
                priceBean.setSalenum("0");
                priceBean.setSkuCode(edSkuCode.getText().toString());
                ((UploadEnProActivity) getActivity()).setPriceBean(priceBean);
                mlistener.onDialogClick("按数量报价", dimensionHavePicture);

            } else if ("5".equals(priceType)) {

                //去除价格或者库存空的规格
                List<SellPropertyBean> sellPropertyBeanList = new ArrayList<>();
                // Mode "5" keeps only rows that have both a price and a stock. Rows get stock "0"
                // when saved in the settings popup, by a batch price, or by
                // checkSpecificationDataIntegrity for the flat list, so rows that were never given
                // a stock are dropped. Example: row A priced and row B with no stock leave only A.
                for (int i = 0; i < mSpecDatas.size(); i++) {
                    if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice())
                            && !TextUtils.isEmpty(mSpecDatas.get(i).getStock())) {
                        sellPropertyBeanList.add(mSpecDatas.get(i));
                    }
                }
                priceBean.setSellPropertyBeanList(sellPropertyBeanList);

                //选择无图
                if ("false".equals(dimensionHavePicture)) {
                    // Without the picture option every value's picture is cleared before sending.
                    for (int i = 0; i < propertySpecDimensionBeanList.size(); i++) {
                        for (int j = 0; j < propertySpecDimensionBeanList.get(i).getValues().size(); j++) {
                            propertySpecDimensionBeanList.get(i).getValues().get(j).setPicture("");
                        }
                    }
                }

                // 是否存在没有编辑的猜测规格属性
                if (mSpecDatas.size() > 0) {//判断默认添加组合状态是否存在
                    // A placeholder first row means no real value was entered, so no dimensions
                    // are sent.
                    if (-1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                        propertySpecDimensionBeanList.clear();//回传无规格
                    }
                }

                priceBean.setPropertyDimensionBeanList(propertySpecDimensionBeanList);
                ((UploadEnProActivity) getActivity()).setPriceBean(priceBean);
                mlistener.onDialogClick("按规格报价", dimensionHavePicture);
            }
        }
    }

    /**
     * Confirms deleting one value whose row is at position and whose name is specName. Tags 3 and
     * 4 remove the row views, the matching rows of mSpecDatas and the value. When the dimension is
     * emptied, rows are rebuilt from the other dimension or the placeholder is added, as in the
     * focus-loss deletion.
     */
    private void delDialog(String title, int delTag, int position, String specName) {

        final Dialog popDelDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popDelDialog.setContentView(view);
        popDelDialog.setCanceledOnTouchOutside(true);
        popDelDialog.setCancelable(true);

        TextView tvTitle = (TextView) view.findViewById(R.id.alter_pop_tv_title);
        tvTitle.setText(title);
        TextView tvdotSave = (TextView) view.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tvSave = (TextView) view.findViewById(R.id.alter_pop_tv_save);
        ImageView imgSpecClose = view.findViewById(R.id.alter_pop_spec_close);
        imgSpecClose.setVisibility(View.GONE);

        tvdotSave.setText("取消");
        tvSave.setText("确认");

        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (delTag == 3) {
                    ListImage_First.remove(position);
                    ListLine_First.remove(position);
                    ListEdit_First.remove(position);
                    ListPic_First.remove(position);

                    // The row view is removed at the same index as the list entries.
                    llSpecificationTypeFristContent.removeViewAt(position);
                    for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(specName)) {
                            // Rows whose first name equals the value are removed through the
                            // iterator, so the loop can delete while walking.
                            for (Iterator<SellPropertyBean> iterator = mSpecDatas.iterator(); iterator.hasNext(); ) {
                                SellPropertyBean value = iterator.next();
                                if (propertySpecDimensionBeanList.get(0).getValues().size() > 0
                                        && i <= propertySpecDimensionBeanList.get(0).getValues().size() - 1
                                        && value.getSpecificationNameOne().equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {
                                    iterator.remove();
                                }

                            }
                            // The value and tab i go together, because tab i names value i.
                            propertySpecDimensionBeanList.get(0).getValues().remove(i);
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeTabAt(i);
                                tabSpec.removeTabAt(i);
                            }
                        }

                        // The working list is shortened only while it is longer than the
                        // dimension's values.
                        if (valuesBeanList.size() > propertySpecDimensionBeanList.get(0).getValues().size()) {
                            valuesBeanList.remove(i);
                        }
                    }

                    //当第一维的valuesBean数量为0时，第二维有值则按第二维生成组合，否则在组合为空时添加一个默认属性
                    if (valuesBeanList.size() <= 0) {
                        if (valuesBeanList1.size() > 0) {
                            for (int i = 0; i < valuesBeanList1.size(); i++) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne(valuesBeanList1.get(i).getProperty());
                                mSpecDatas.add(bean);
                            }

                        } else if (mSpecDatas.size() == 0) {
                            SellPropertyBean bean = new SellPropertyBean();
                            bean.setSpecificationNameOne("规格值");
                            bean.setSpecificationNameOneId(-1);//设置属性名ID为-1 默认规格属性 标记
                            bean.setStartUse(true);
                            mSpecDatas.add(bean);
                        }

                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            //当勾选有图，删除到没有规格属性无法再有图，取消有图状态并隐藏规格图片。
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int i = 0; i < ListPic_First.size(); i++) {
                                ListPic_First.get(i).setVisibility(View.GONE);
                            }
                        }
                    }

                    if (2 > valuesBeanList.size()) {
                        imgSortSpecFrist.setVisibility(View.GONE);
                    }


                    if (tabSpec.getTabCount() < 2) {//标签少于两个时隐藏标签栏
                        rlSpecTablayout.setVisibility(View.GONE);
                    }


                    //删除后剩余49个时重新添加规格输入项
                    if (valuesBeanList.size() == 49) {
                        // The empty row is added back once the count drops from the cap to 49.
                        addSpecView(3, -1);
                    }

                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                } else if (delTag == 4) {
                    ListImage_Second.remove(position);
                    ListLine_Second.remove(position);
                    ListEdit_Second.remove(position);
                    llSpecificationTypeSecondContent.removeViewAt(position);
                    // Tag 4 does the same on the second dimension, matching rows on their second
                    // name, with no tabs to remove.
                    for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(specName)) {
                            for (Iterator<SellPropertyBean> iterator = mSpecDatas.iterator(); iterator.hasNext(); ) {
                                SellPropertyBean value = iterator.next();

                                if (propertySpecDimensionBeanList.get(1).getValues().size() > 0
                                        && i <= propertySpecDimensionBeanList.get(1).getValues().size() - 1
                                        && value.getSpecificationNameTwo().equals(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty())) {
                                    iterator.remove();
                                }
                            }
                            propertySpecDimensionBeanList.get(1).getValues().remove(i);

                        }

                        if (valuesBeanList1.size() > propertySpecDimensionBeanList.get(1).getValues().size()) {
                            valuesBeanList1.remove(i);
                        }
                    }

                    //当第二维的valuesBean数量为0时，第一维有值则按第一维生成组合，否则在组合为空时添加一个默认属性
                    if (valuesBeanList1.size() <= 0) {
                        if (valuesBeanList.size() > 0) {
                            for (int i = 0; i < valuesBeanList.size(); i++) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne(valuesBeanList.get(i).getProperty());
                                mSpecDatas.add(bean);
                            }
                        } else if (mSpecDatas.size() == 0) {
                            SellPropertyBean bean = new SellPropertyBean();
                            bean.setSpecificationNameOne("规格值");
                            bean.setSpecificationNameOneId(-1);//设置属性名ID为-1 默认规格属性 标记
                            bean.setStartUse(true);
                            mSpecDatas.add(bean);
                        }

                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            //当勾选有图，删除到没有规格属性无法再有图，取消有图状态并隐藏规格图片。
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int i = 0; i < ListPic_First.size(); i++) {
                                ListPic_First.get(i).setVisibility(View.GONE);
                            }
                        }
                    }


                    if (propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {//第二维没有值时隐藏标签栏
                        rlSpecTablayout.setVisibility(View.GONE);
                    }

                    if (2 > valuesBeanList1.size()) {
                        imgSortSpecSecond.setVisibility(View.GONE);
                    }

                    //删除后剩余49个时重新添加规格输入项
                    if (valuesBeanList1.size() == 49) {
                        addSpecView(4, -1);
                    }


                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
                popDelDialog.dismiss();
            }
        });
        tvdotSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDelDialog.dismiss();
            }
        });
        popDelDialog.show();
    }

    //验证
    private boolean checkPriceQT() {
        // Checks the negotiable range. Each filled bound must be above 0 and at most 999999.99,
        // and when both are filled the minimum must be below the maximum. Empty bounds pass.
        // Example: 10 and 10 are refused; 10 and 12.5 pass.
        String minprice = ed_minprice.getText().toString().trim();
        String maxprice = ed_maxprice.getText().toString().trim();
        if (!TextUtils.isEmpty(minprice)) {
            if (Double.parseDouble(minprice) <= 0 || Double.parseDouble(minprice) > 999999.99) {
                DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                return false;
            }
        }

        if (!TextUtils.isEmpty(maxprice)) {
            if (Double.parseDouble(maxprice) <= 0 || Double.parseDouble(maxprice) > 999999.99) {
                DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                return false;
            }
        }

        if (!TextUtils.isEmpty(minprice) && !TextUtils.isEmpty(maxprice)) {
            if (Double.parseDouble(minprice) >= Double.parseDouble(maxprice)) {
                DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                return false;
            }
        }

        return true;
    }

    /**
     * Checks up to three quantity tiers. Quantities are parsed as whole numbers and prices turned
     * into cents; text the checks reject counts as 0. Tier 1 needs a quantity and a price below
     * 100000000 cents. Each later tier needs a larger quantity and a lower price than the tier
     * before, and must fill both fields or neither.
     */
    private boolean checkPriceJT() {

        long count1 = 0, count2 = 0, count3 = 0;
        long price1 = 0, price2 = 0, price3 = 0;//单位为分
        if (MyString.isNumeric(price00Edit.getText().toString()))
            count1 = Long.valueOf(price00Edit.getText().toString());
        if (MyString.isNumeric2(price03Edit.getText().toString()))
            price1 = AmountUtils.changeY2FByLong(price03Edit.getText().toString());
        if (MyString.isNumeric(price10Edit.getText().toString()))
            count2 = Long.valueOf(price10Edit.getText().toString());
        if (MyString.isNumeric2(price13Edit.getText().toString()))
            price2 = AmountUtils.changeY2FByLong(price13Edit.getText().toString());
        if (MyString.isNumeric(price20Edit.getText().toString()))
            count3 = Long.valueOf(price20Edit.getText().toString());
        if (MyString.isNumeric2(price23Edit.getText().toString()))
            price3 = AmountUtils.changeY2FByLong(price23Edit.getText().toString());


        // Example: 10 at 5.00, 50 at 4.50 and 100 at 4.00 pass. 50 at 5.00 for tier 2 fails,
        // because 500 >= 500 cents.
        if (count1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            price00Edit.setFocusable(true);
            return false;
        }

        if (price1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            price03Edit.setFocusable(true);
            return false;
        }
        if (price1 >= 100000000) {
            DefaultToast.shortToast(x.app(), "请输入范围在0.01到999999.99之间的数值");
            price03Edit.setFocusable(true);
            return false;
        }
        if (count2 > 0 && count2 <= count1) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price10Edit.setFocusable(true);
            return false;
        }
        if (price2 > 0 && price2 >= price1) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price13Edit.setFocusable(true);
            return false;
        }
        if (count3 > 0 && count3 <= count2) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price20Edit.setFocusable(true);
            return false;
        }
        // A tier 3 price while tier 2 is empty fails here, because price2 is then 0.
        if (price3 > 0 && price3 >= price2) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price23Edit.setFocusable(true);
            return false;
        }
        if (count2 > 0 && price2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price13Edit.setFocusable(true);
            return false;
        }
        if (price2 > 0 && count2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price10Edit.setFocusable(true);
            return false;
        }
        if (count3 > 0 && price3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price23Edit.setFocusable(true);
            return false;
        }
        if (price3 > 0 && count3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price20Edit.setFocusable(true);
            return false;
        }
        return true;
    }

   /**
    * Passes as soon as one row has a price or a name. An empty list, or rows with neither, show a
    * toast and fail.
    */
   private boolean checkSpecificationNamesNotEmpty() {
      if (mSpecDatas.size() > 0) {
         for (int i = 0; i < mSpecDatas.size(); i++) {
            boolean b =  false;
            if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice())||!TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne())){
               b = true;
            }else {
               b = false;
            }
               if (b){
                  return true;
               }

         }
      }
      DefaultToast.shortToast(x.app(), "请填写规格值");
         return false;

   }
   /**
    * Turns the flat rows into a single "item number" dimension whose values are the row names in
    * order, checking the rows on the way. The dimension list is cleared first, and the new
    * dimension is added only on success. The last row's name must not repeat an earlier one. A row
    * with only a price or only a name fails, and the list scrolls to it. Every row visited gets
    * stock "0".
    */
   private boolean checkSpecificationDataIntegrity() {
      propertySpecDimensionBeanList.clear();
      PropertyDimensionBean   propertyDimensionBean = new PropertyDimensionBean();
      propertyDimensionBean.setName("item number");


      if (mSpecDatas.size()>0){

         String latesSpecificationName = mSpecDatas.get(mSpecDatas.size() - 1).getSpecificationNameOne();
         boolean specificationNameIsExist = false;
         if (!TextUtils.isEmpty(latesSpecificationName)) {
            for (int i = 0; i < mSpecDatas.size()-1; i++) {
               if (latesSpecificationName.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                  specificationNameIsExist = true;
                  break;
               }
            }
         }
         if (specificationNameIsExist){
            DefaultToast.shortToast(x.app(), "此规格名已存在！");
            return false;
         }

         List<PropertyDimensionBean.ValuesBean> valuesBeanList = new ArrayList();
         for (int i =0 ; i <mSpecDatas.size(); i++){
            mSpecDatas.get(i).setStock("0");
            // A row with both price and name empty passes and still adds a value with its empty
            // name.
            if (!(TextUtils.isEmpty(mSpecDatas.get(i).getPrice())&&TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne()))){
               // Example: name "Red" with no price fails here; name "Red" at "9.9" passes.
               if(TextUtils.isEmpty(mSpecDatas.get(i).getPrice())||TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne())){
                  DefaultToast.shortToast(x.app(), "请填写完整规格信息");
                  recyNewUploadPriceType5.scrollToPosition(i);
                  return false;
               }
            }

            PropertyDimensionBean.ValuesBean valuesBean1 = new PropertyDimensionBean.ValuesBean();
            valuesBean1.setProperty(mSpecDatas.get(i).getSpecificationNameOne());
            valuesBeanList.add(valuesBean1);

         }
         propertyDimensionBean.setValues(valuesBeanList);
      }

      propertySpecDimensionBeanList.add(0,propertyDimensionBean );

      return true;
   }

   /**
    * Checks the editing list. The two dimension names must differ and dimension 0 must have
    * values. A row with stock but no price fails, a row with both but a zero price fails, at least
    * one row must be enabled, and at least one row must have a price or a stock. Example: three
    * rows, one of them with price 8 and stock 0, pass.
    */
   private boolean checkPriceGuiGe() {


      if (editSpecificationTypeFrist.getText().toString().equals(editSpecificationTypeSecond.getText().toString())){
         DefaultToast.shortToast(x.app(), "规格类型不能相同");
         return false;
      }
      if (propertySpecDimensionBeanList.size() > 0) {
         PropertyDimensionBean propertyDimensionBean1 = propertySpecDimensionBeanList.get(0);

         List<PropertyDimensionBean.ValuesBean> valuesBeanList = propertyDimensionBean1.getValues();

         if (valuesBeanList.size() <= 0) {
            DefaultToast.shortToast(x.app(), "请填写规格值");
            return false;
         }
         if (mSpecDatas.size() > 0) {
            int startNum =0;
            int priceNum = 0;
            for (int i = 0; i < mSpecDatas.size(); i++) {
               if (!mSpecDatas.get(i).isStartUse()){
                  startNum += 1;
               }
               if (TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) && !TextUtils.isEmpty(mSpecDatas.get(i).getStock())) {
                  DefaultToast.shortToast(x.app(), "价格不能为空");
                  recySprcList.scrollToPosition(i);
                  return false;
               } else if (TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) && TextUtils.isEmpty(mSpecDatas.get(i).getStock())) {
                  priceNum +=1;
               } else if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) && !TextUtils.isEmpty(mSpecDatas.get(i).getStock()) && MyString.isNumeric2(mSpecDatas.get(i).getPrice()) && AmountUtils.changeY2FByLong(mSpecDatas.get(i).getPrice()) == 0) {
                  recySprcList.scrollToPosition(i);

                  DefaultToast.shortToast(getActivity(), "价格不能为空");
                  return false;
               }
            }
            if (startNum == mSpecDatas.size()){
               DefaultToast.shortToast(x.app(), "至少启用一个规格值");
               return false;
            }
            if (priceNum==mSpecDatas.size()){
               DefaultToast.shortToast(x.app(), "需至少设置一个规格值组合的价格");
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Shows the per-spec button that fits the product, priceType5 when editing and
    * newUploadPriceType5 for a new one. It highlights the button of priceType and shows only that
    * mode's layout.
    */
   private void setBtnPriceType(){
      if (!TextUtils.isEmpty(pId)){
         priceType5.setVisibility(View.VISIBLE);
         newUploadPriceType5.setVisibility(View.GONE);
      }else {
         priceType5.setVisibility(View.GONE);
         newUploadPriceType5.setVisibility(View.VISIBLE);
      }
      if("0".equals(priceType)){
         priceType0.setBackgroundResource(R.drawable.shape_radius5_white);
         priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
         priceType1.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         priceType5.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));

         priceType1Layout.setVisibility(View.GONE);
         priceType5Layout.setVisibility(View.GONE);
         priceType0Layout.setVisibility(View.VISIBLE);

         newUploadPriceType5.setBackgroundResource(R.drawable.shape_radius5_dark);
         newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         newUploadPriceType5Layout.setVisibility(View.GONE);
      }else if ("1".equals(priceType)){
         priceType1.setBackgroundResource(R.drawable.shape_radius5_white);
         priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
         priceType0.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         priceType5.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));

         priceType1Layout.setVisibility(View.VISIBLE);
         priceType5Layout.setVisibility(View.GONE);
         priceType0Layout.setVisibility(View.GONE);

         newUploadPriceType5.setBackgroundResource(R.drawable.shape_radius5_dark);
         newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         newUploadPriceType5Layout.setVisibility(View.GONE);
      }else if("5".equals(priceType)){
         priceType1.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         priceType0.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));

         priceType1Layout.setVisibility(View.GONE);
         priceType0Layout.setVisibility(View.GONE);
         if (!TextUtils.isEmpty(pId)){
            priceType5.setBackgroundResource(R.drawable.shape_radius5_white);
            priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));

            priceType5Layout.setVisibility(View.VISIBLE);
         }else {
            newUploadPriceType5.setBackgroundResource(R.drawable.shape_radius5_white);
            newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
            newUploadPriceType5Layout.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * 排序规格
    * @param valuesBeanList
    */
   private void setPopuWindowSort(String StrSpecValue, List<PropertyDimensionBean.ValuesBean> valuesBeanList,  View view) {
      // Sorts a copy of the values by drag. Confirming copies the new order into valuesBeanList or
      // valuesBeanList1 and the dimension, chosen by which sort icon opened the popup, and posts
      // 701 to rebuild everything in that order. Closing discards the copy.
      List<PropertyDimensionBean.ValuesBean> valuesBeans = new ArrayList<>();
      valuesBeans.addAll(valuesBeanList);

      popuWindowSort = new CreatePopuWindowN(getActivity(), R.layout.pop_spec_sort_layout, R.id.pop_rel_sort_layout, R.style.AnimBottom, true);
      View popView =  popuWindowSort.getView();
      popRelSortLayout = (RelativeLayout) popView.findViewById(R.id.pop_rel_sort_layout);
      popuWindowSort.setOutsideTouchable(false);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popRelSortLayout.getLayoutParams();
      layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.60);
      popRelSortLayout.setLayoutParams(layoutParams);

      popTvSortTitle = (TextView) popView.findViewById(R.id.pop_tv_sort_title);

      popImageSortClose =  (ImageView) popView.findViewById(R.id.pop_image_sort_close);
      recyPopSpecSortList = (RecyclerView) popView.findViewById(R.id.recy_pop_spec_sort_list);
      popTvSpecSortSubmit = (TextView) popView.findViewById(R.id.pop_tv_spec_sort_submit);
      popTvSortTitle.setText(StrSpecValue+"排序（长按右侧按钮拖动）");

      popSpecSortAdapter = new PopSpecSortAdapter(R.layout.item_pop_spec_sort_layout,valuesBeans);
      recyPopSpecSortList.setLayoutManager(new LinearLayoutManager(x.app()));
      recyPopSpecSortList.setAdapter(popSpecSortAdapter);

      //recyPopSpecSortList 添加 ItemTouchHelper
      ItemTouchHelper      mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
         @Override
         public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {


            // Vertical drag only, no swipe; a grid layout would also allow sideways drag.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
               final int dragFlags1 = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
               final int swipeFlags1 = 0;
               return makeMovementFlags(dragFlags1, swipeFlags1);
            } else {
               return makeMovementFlags(dragFlags, swipeFlags);
            }
         }

         @Override
         public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //得到拖动ViewHolder的position
            int fromPosition = viewHolder.getAdapterPosition();
            //得到目标ViewHolder的position
            int toPosition = target.getAdapterPosition();
            // Moves the dragged item one step at a time. Example: moving from 0 to 2 swaps 0 with
            // 1 and then 1 with 2, so A, B, C becomes B, C, A.
            if (fromPosition < toPosition) {
               //分别把中间所有的item的位置重新交换
               for (int i = fromPosition; i < toPosition; i++) {
                  Collections.swap(valuesBeans, i, i + 1);
               }
            } else {
               for (int i = fromPosition; i > toPosition; i--) {
                  Collections.swap(valuesBeans, i, i - 1);
               }
            }
            popSpecSortAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
         }




         @Override
         public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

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

            // The id of the icon that opened the popup picks the dimension.
            if (view.getId() == R.id.img_sort_spec_frist) {
               //第一个规格类型
               ENSelectSpecificationDialogFragment.this.valuesBeanList.clear();
               ENSelectSpecificationDialogFragment.this.valuesBeanList.addAll(valuesBeans);
               // The working list is handed to the dimension as its value list.
               propertySpecDimensionBeanList.get(0).setValues(ENSelectSpecificationDialogFragment.this.valuesBeanList);


            } else if (view.getId() == R.id.img_sort_spec_second) {
               //第二个规格类型

               valuesBeanList1.clear();
               valuesBeanList1.addAll(valuesBeans);
               propertySpecDimensionBeanList.get(1).setValues(valuesBeanList1);

            }
            // 701 rebuilds the input rows, the tabs and mSpecDatas in the new order.
            mHandler.sendEmptyMessage(701);
            popuWindowSort.dismiss();
         }
      });

   }

   /**
    * 删除第一个规格值或第一个类型   弹框
    * @param title
    */
   private void delSpecOneDialog(String title,int position) {
      // Confirms removing one flat-list row. isDeleteItem is set for one second, so text watchers
      // fired while rows rebind do not write into mSpecDatas at shifted positions. When one row
      // remains, its close button and the manage area are hidden.
      final Dialog popdelSpecOneDialog = new Dialog(getActivity(), R.style.dialog);
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View mView = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
      popdelSpecOneDialog.setContentView(mView);
      popdelSpecOneDialog.setCanceledOnTouchOutside(true);
      popdelSpecOneDialog.setCancelable(true);
      TextView textView = mView.findViewById(R.id.alter_pop_tv_title);
      TextView tvCancel = mView.findViewById(R.id.alter_pop_tv_dotsave);
      TextView tvConfirm = mView.findViewById(R.id.alter_pop_tv_save);
      ImageView closeView = mView.findViewById(R.id.alter_pop_spec_close);
      closeView.setVisibility(View.GONE);

      textView.setText(title);
      tvCancel.setText("取消");
      tvConfirm.setText("确认");

      tvConfirm.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            isDeleteItem = true;
            specificationsOneAdapter.remove(position);
            if (1 == specificationsOneAdapter.getItemCount()) {
               specificationsOneAdapter.updateCloseButtonVisibility(false);
            view_manage_layout.setVisibility(View.GONE);
            }
            specificationsOneAdapter.notifyDataSetChanged();
            recyNewUploadPriceType5.postDelayed(new Runnable() {
               @Override
               public void run() {
                  isDeleteItem = false;
               }
            },1000);

            popdelSpecOneDialog.dismiss();
         }
      });

      tvCancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            popdelSpecOneDialog.dismiss();
         }
      });
      popdelSpecOneDialog.show();
   }

   @Override
   protected int setLayoutId() {
      return R.layout.fragment_dialog_select_specification_en;
   }

   /**
    * Binds flat rows for new products: a picture with its delete icon, a name and a price. Edits
    * go straight into mSpecDatas at the bound position.
    */
   public class SpecificationsOneAdapter extends BaseQuickAdapter<SellPropertyBean, BaseViewHolder> {

      /**
       * Whether close buttons show. setData, the add button and delSpecOneDialog set it from the
       * row count.
       */
      private boolean isShow = false;

      public SpecificationsOneAdapter() {
         super(R.layout.en_item_fragment_dialog_select_specification_one_layout);
      }
      /**
       * Callers follow it with a refresh or a new data set, so bound rows pick it up.
       */
      private void      updateCloseButtonVisibility(boolean show) {
         isShow = show;

      }

      @Override
      protected void convert(BaseViewHolder helper, SellPropertyBean item) {
         // The position is captured at bind time, and the watchers below write to that index.
         int position = helper.getLayoutPosition();

         ImageView ivSpecOnePic = helper.getView(R.id.iv_spec_one_pic);
         if(!TextUtils.isEmpty(item.getPicture())) {
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).error(R.drawable.default_pic_loading).into(ivSpecOnePic);
            // setGone with true shows the delete icon, so it is visible only when a picture is
            // set.
            helper.setGone(R.id.iv_spec_one_pic_delete,true);
         }else {
            Glide.with(x.app()).load(R.drawable.upload_guige).into(ivSpecOnePic);
            helper.setGone(R.id.iv_spec_one_pic_delete,false);
         }
         helper.addOnClickListener(R.id.iv_spec_one_pic)
                 .addOnClickListener(R.id.iv_spec_one_pic_delete)
                 .addOnClickListener(R.id.tv_spec_one_close);

         TextView textView = helper.getView(R.id.tv_spec_one_close);
         if (isShow) {
            textView.setVisibility(View.VISIBLE);
         }else {
            textView.setVisibility(View.GONE);
         }
         EditText editSpecificationOneName = helper.getView(R.id.edit_spec_one_name);//名称
         editSpecificationOneName.setInputType(InputType.TYPE_CLASS_TEXT);
         InputFilter[] etFilter = new InputFilter[]{
                 MyString.setImposeSpecial("[;<>&\\\\?\\“\\\"']"),new InputFilter.LengthFilter(40)
         };
         editSpecificationOneName.setFilters(etFilter);

         EditText editSpecificationOnePrice = helper.getView(R.id.edit_spec_one_price);//价格
         InputFilter[] inputFilters = new InputFilter[]{
                 MyString.NumberDecimal(2),
                 new InputFilter.LengthFilter(9)
         };
         editSpecificationOnePrice.setFilters(inputFilters);

         // The previous watcher, kept in the tag, is removed before setText, so a recycled input
         // neither writes the new text into its old row nor keeps writing there.
         if(editSpecificationOneName.getTag()  instanceof TextWatcher){
            editSpecificationOneName.removeTextChangedListener((TextWatcher)editSpecificationOneName.getTag());
         }

         editSpecificationOneName.setText(item.getSpecificationNameOne());
         TextWatcher textWatcher1= new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               // Writes are skipped for a second after a row is removed, while positions have
               // shifted.
               if (!isDeleteItem ) {
               mSpecDatas.get(position).setSpecificationNameOne(s.toString());
               }
            }

         };
         editSpecificationOneName.addTextChangedListener(textWatcher1);
         // Kept in the tag so the next bind can remove it.
         editSpecificationOneName.setTag(textWatcher1);

         // The price watcher follows the same remove, set, add order.
         if(editSpecificationOnePrice.getTag()  instanceof TextWatcher){
            editSpecificationOnePrice.removeTextChangedListener((TextWatcher)editSpecificationOnePrice.getTag());
         }

         editSpecificationOnePrice.setText(item.getPrice());




         TextWatcher textWatcher2= new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               if (!isDeleteItem ) {
               mSpecDatas.get(position).setPrice(s.toString());
               }
            }

         };
         editSpecificationOnePrice.addTextChangedListener(textWatcher2);
         editSpecificationOnePrice.setTag(textWatcher2);

      }
   }


}
