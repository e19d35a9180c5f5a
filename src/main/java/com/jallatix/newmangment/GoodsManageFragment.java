/*
 * Shows a shop's products for one sell state in a paged, pull-to-refresh list and lets the user
 * act on each product. The "typeid" argument picks the mode: 1 is the on-sale list with sort
 * buttons, a filter popup and batch update, and 2 is the off-shelf list with none of these. Every
 * reload goes through getData, which replaces or appends to the shared list depending on cpage and
 * then signals the refresh layout through mHandler messages. A per-item action first stores an
 * endpoint, a parameter map and a status code in fields and opens the shared confirm dialog. The
 * dialog's ok callback reads those fields back and calls recommendPro or gotoSale, whose success
 * paths edit the list and the host Activity's tab counts.
 */
package com.jallatix.newmangment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.buyerorder.views.MyTrafficDialog;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.UIUtils;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.GoodsManageBean;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.newmangment.bean.SizerPopBean;
import com.jallatix.shopapp.R;
import com.jallatix.throughtrain.ThroughtrainKeyWordActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.yewu.TrafficTreasureManageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The host Activity is cast to ShopsGoodsMangmentActivity in several callbacks to update tab
 * counts and recommended data, so any other host would throw ClassCastException there.
 */
public class GoodsManageFragment extends MBaseFragment{

    private View mainview;//主View
    private RecyclerView recyclerView;//内容列表
    private SmartRefreshLayout refresh_layout;//刷新控件
    private ImageView searchactivitybar;//搜索
    private ImageView goTop_image;
    private EditText goodsstore_search_input_box;
    private TextView recycler_view_empty;
    private LinearLayout loadingView;
    /**
     * A 1-based page index shared by all list loads. Fresh loads set it to 1 first, load-more
     * increments it before the request, and a failed or offline load-more decrements it again so
     * the same page is asked for next time.
     */
    public int cpage = 1;// 当前页
    private GoodsManageAdapter adpater;
    private MyDialog myDialog;
    private MyTrafficDialog myTrafficDialog;
    /**
     * A one-button notice dialog whose ok callback only dismisses it. It is reused for audit
     * reasons and the recommend-rule message.
     */
    private BaseApplyDialog applyDialog;
    private LinearLayout managerUpdateLayout;
    private Button managerUpdateBtn;
    private TextView managerUpdateTv;
    /**
     * The total the server reports (threadSum) for the current query. Load-more stops once
     * list.size() reaches it. setUpdateCount declares a local of the same name, which hides this
     * field inside that method.
     */
    private int count = 0;
    /**
     * Shared parameter map for the action requests. Each action handler clears and refills it
     * before opening the confirm dialog, so the request sent on ok always carries the parameters
     * of the last action prepared. getData builds its own local map instead.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Backing data for the list. It is passed to the adapter through setDatas, and the positions
     * that adapter callbacks report are used as indexes into it.
     */
    private List<GoodsManageBean.CommonBean> list = new ArrayList<GoodsManageBean.CommonBean>();
    /**
     * The position removed from list after a successful put-on-sale, take-down or delete. The
     * request callbacks use it, so it must still point at the same item when the response arrives.
     */
    private int itemNumber;// 点击的item位置
    private int cancelCommentPosition;// 取消推荐的item位置
    private int commentPosition;// 推荐的item位置
    /**
     * The endpoint chosen by the last action handler. The confirm dialog's ok callback reads it.
     */
    private String shangjiaUrl;
    /**
     * Action code for the pending confirmation: 1 put on sale, 2 take down, 3 delete, 4 recommend,
     * 5 cancel recommend. The keyboard search action also writes 1 here.
     */
    private int status;
    /**
     * When false, the confirm dialog is being used as a plain warning and its ok button only
     * dismisses it. The over-limit warning and the failed recommend check set it false, and every
     * real action sets it true.
     */
    private boolean isGotoSale;
    private int fragmentId;//对应配置1对应在售，2对应下架
    private LinearLayout net_liner;
    private Button jiazai_again;
    private Button back_tostock;
    /**
     * Vertical scroll distance added up from onScrolled deltas. Scrolling up subtracts from it,
     * and the go-top button resets it to 0.
     */
    private float mLastY = 0;
    LinearLayoutManager layoutManager;
    /**
     * Static, so one value is shared by every instance of this fragment. getZTCQuanxian sets it on
     * each permission check, and it is false until the first check completes.
     */
    public static boolean isHaveQx;//是否开启推广通权限

    /**
     * Cap on how many products can be checked for one batch update. setUpdateCount rolls back the
     * check that would exceed it, and the counter label shows it as the denominator.
     */
    private final int updateCountMax = 20;//商品更新最大数量

    // 筛选
    private LinearLayout ll_sizer_select_button;
    private TextView tv_sizer_select_num;
    private LinearLayout ll_sizer_price_button;
    private TextView tv_sizer_price_tag;
    private LinearLayout ll_sizer_sales_button;
    private TextView tv_sizer_sales_tag;
    private LinearLayout ll_sizer_updatetime_button;
    private TextView tv_sizer_updatetime_tag;
    private SizerPopWindowAdapter sizerPopWindowAdapter;
    /**
     * Number of filter options selected at the last confirm of the popup. It is shown as a badge
     * on the filter button and hidden when zero.
     */
    private int sizerNum = 0;
    /**
     * Tri-state sort tags. Price and sales cycle 0 (none), 1 (DESC), 2 (ASC), then back to 0;
     * update time cycles 0 and 1 (ASC). Each sort button resets the other two, so at most one sort
     * parameter is ever sent.
     */
    private int sUpdateTimeTag = 0;
    private int sPriceTag = 0;
    private int sSalesTag = 0;
    /**
     * Each builder holds the comma-joined ids of the options selected in one filter group, with
     * the trailing comma removed on confirm. An empty builder means getData leaves that parameter
     * out.
     */
    public StringBuilder priceType = new StringBuilder();//报价方式
    public StringBuilder deliveryPromise = new StringBuilder();//发货时效
    public StringBuilder goodsFlag = new StringBuilder();//保密商品
    public StringBuilder onlineOrderFlag = new StringBuilder();//网上订购
    public StringBuilder freightTemplateId = new StringBuilder();//运费
    public StringBuilder definetype = new StringBuilder();//商品分类
    private LinearLayout ll_sizer_layout;//筛选栏布局
    public String daysSellCount="";//销量排序
    public String productPrice="";//价格排序
    public String updateTime="";//更新时间排序
    private View view_gray_bg;//灰色背景
    /**
     * Filter groups that sizeInitData fills after the shop sort data arrives. The selected flags
     * live on these option objects, so choices survive closing and reopening the popup.
     */
    private List<SizerPopBean.SizerDataBean> sizerDataBeanList = new ArrayList<>();
    ShopProductUserSortVIdeoBean shopProductUserSortVIdeoBean;
    /**
     * Recommend flag of the product being acted on. When it is 1 and the action succeeds, the host
     * Activity is told to refresh its recommended-product data.
     */
    private int istuijian = 0;
    /**
     * Optional product id from the arguments. getData sends it only with page 1, and it is cleared
     * after the first successful page-1 load or on pull-to-refresh so later pages and reloads are
     * not narrowed to it.
     */
    private String productId = "";//商品ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // getArguments() must not be null here. A missing "typeid" gives 0, which matches neither
        // mode in the switch statements below, so no list would load and the filter bar stays
        // hidden.
        fragmentId = arguments.getInt("typeid");
        productId = arguments.getString("productId");
    }

    public void refreshData(){
        // Triggers the refresh layout's own refresh, which runs the onRefresh listener. The null
        // check covers calls that arrive before onCreateView has built the views.
        if (null != refresh_layout){
            refresh_layout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is built once and cached, so state and listeners survive when the fragment's
        // view is recreated. setHandler must run before initData, which posts to mHandler, and
        // initListener must follow initView because it attaches to the views and dialogs created
        // there.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.goodsmanage_fragment_layout, container, false);
            setHandler();
            initView();// 初始化控件
            initListener();// 初始化监听
            initData();// 初始化数据
            getShopSortData();//初始筛选商品分类数据
        }
        //防止视图叠加
        ViewGroup parent = (ViewGroup) mainview.getParent();
        // A cached view can still be attached to its previous container. A view can have only one
        // parent, so returning it while still attached would make the framework throw when it adds
        // the view again.
        if (null != parent) {
            parent.removeView(mainview);
        }
        return mainview;
    }
    /**
     * 初始化控件
     */
    private void initView() {
        view_gray_bg = mainview.findViewById(R.id.view_gray_bg);
        ll_sizer_layout = mainview.findViewById(R.id.ll_sizer_layout);
        ll_sizer_select_button = mainview.findViewById(R.id.ll_sizer_select_button);
        tv_sizer_select_num = mainview.findViewById(R.id.tv_sizer_select_num);
        // Opens the filter popup anchored below this button.
        ll_sizer_select_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizerPopWindow(v);
            }
        });

        ll_sizer_updatetime_button = mainview.findViewById(R.id.ll_sizer_updatetime_button);
        tv_sizer_updatetime_tag = mainview.findViewById(R.id.tv_sizer_updatetime_tag);
        ll_sizer_updatetime_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update-time sort cancels the price and sales sorts first. A first tap sends
                // updateTime "ASC" with the label shown; a second tap clears it back to no sort.
                sPriceTag = 0;
                sSalesTag = 0;
                daysSellCount = "";
                productPrice = "";
                tv_sizer_price_tag.setVisibility(View.GONE);
                tv_sizer_sales_tag.setVisibility(View.GONE);
                switch (sUpdateTimeTag){
                    case 0://初始
                        sUpdateTimeTag = 1;
                        updateTime = "ASC";
                        tv_sizer_updatetime_tag.setVisibility(View.VISIBLE);
                        tv_sizer_updatetime_tag.setText("早至晚");
                        break;
                    case 1://早至晚
                        sUpdateTimeTag = 0;
                        updateTime = "";
                        tv_sizer_updatetime_tag.setVisibility(View.GONE);
                        break;
                }

                // Every sort change restarts from page 1 in on-sale mode ("1") with the current
                // filter strings and the three sort values, exactly one of which may be non-empty.
                cpage = 1;
                getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                        goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                        daysSellCount,productPrice,updateTime,false);

            }
        });

        ll_sizer_price_button = mainview.findViewById(R.id.ll_sizer_price_button);
        tv_sizer_price_tag = mainview.findViewById(R.id.tv_sizer_price_tag);
        ll_sizer_price_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price sort cycles DESC, then ASC, then off on successive taps, for example
                // "DESC", "ASC" and "" for three taps in a row, while clearing the sales and
                // update-time sorts.
                sSalesTag = 0;
                sUpdateTimeTag = 0;
                daysSellCount = "";
                updateTime = "";
                tv_sizer_sales_tag.setVisibility(View.GONE);
                tv_sizer_updatetime_tag.setVisibility(View.GONE);
                switch (sPriceTag){
                    case 0://初始
                        sPriceTag = 1;
                        productPrice = "DESC";
                        tv_sizer_price_tag.setVisibility(View.VISIBLE);
                        tv_sizer_price_tag.setText("高至低");
                        break;
                    case 1://高至低
                        sPriceTag = 2;
                        productPrice = "ASC";
                        tv_sizer_price_tag.setVisibility(View.VISIBLE);
                        tv_sizer_price_tag.setText("低至高");
                        break;
                    case 2://低至高
                        sPriceTag = 0;
                        productPrice = "";
                        tv_sizer_price_tag.setVisibility(View.GONE);
                        break;
                }
                cpage = 1;
                getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                        goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                        daysSellCount,productPrice,updateTime,false);
            }
        });

        ll_sizer_sales_button = mainview.findViewById(R.id.ll_sizer_sales_button);
        tv_sizer_sales_tag = mainview.findViewById(R.id.tv_sizer_sales_tag);
        ll_sizer_sales_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sales sort follows the same three-step cycle as price but fills daysSellCount,
                // and it clears the price and update-time sorts.
                sPriceTag = 0;
                sUpdateTimeTag = 0;
                updateTime = "";
                productPrice = "";
                tv_sizer_price_tag.setVisibility(View.GONE);
                tv_sizer_updatetime_tag.setVisibility(View.GONE);
                switch (sSalesTag){
                    case 0://初始
                        sSalesTag = 1;
                        daysSellCount = "DESC";
                        tv_sizer_sales_tag.setVisibility(View.VISIBLE);
                        tv_sizer_sales_tag.setText("高至低");
                        break;
                    case 1://高至低
                        sSalesTag = 2;
                        daysSellCount = "ASC";
                        tv_sizer_sales_tag.setVisibility(View.VISIBLE);
                        tv_sizer_sales_tag.setText("低至高");
                        break;
                    case 2://低至高
                        sSalesTag = 0;
                        daysSellCount = "";
                        tv_sizer_sales_tag.setVisibility(View.GONE);
                        break;
                }
                cpage = 1;
                getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                        goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                        daysSellCount,productPrice,updateTime,false);
            }
        });

        searchactivitybar = (ImageView) mainview.findViewById(R.id.searchactivitybar);
        goodsstore_search_input_box = (EditText) mainview.findViewById(R.id.goodsstore_search_input_box);
        goodsstore_search_input_box.setHint("商品标题/商品ID/货号/型号/规格/属性");

        //父容器为RelativeLayout，取其布局参数调整输入框右边距
        final RelativeLayout.LayoutParams goodsstoreParams = (RelativeLayout.LayoutParams) goodsstore_search_input_box.getLayoutParams();
        goodsstoreParams.rightMargin = DensityUtils.dp2px(getActivity(),10);
        goodsstore_search_input_box.setLayoutParams(goodsstoreParams);
        back_tostock = (Button) mainview.findViewById(R.id.back_tostock);

        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text matters because getData always sends the search box content as
                // the title parameter. The batch selection is cleared too, since the reloaded page
                // may hold different products.
                goodsstore_search_input_box.setText("");//文本框赋值为空
                adpater.setClearListMap();//清空已选中商品列表
                managerUpdateTv.setText("已选 0/"+updateCountMax);//已选0个
                cpage = 1;
                switch (fragmentId){
                    case 1:
                        // On-sale mode reloads with the current filters and sort, while off-shelf
                        // mode sends no filter or sort parameters at all.
                        getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                                goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                                daysSellCount,productPrice,updateTime,false);
                        break;
                    case 2:
                        getData(1, "0",null,null,
                                null,null,null,null,
                                null,null,null,false);
                        break;
                }
            }
        });

        searchactivitybar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reload as the clear button but keeps the typed text, which getData sends as
                // the title.
                adpater.setClearListMap();//清空已选中商品列表
                managerUpdateTv.setText("已选 0/"+updateCountMax);//已选0个
                cpage = 1;
                switch (fragmentId){
                    case 1:
                        getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                                goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                                daysSellCount,productPrice,updateTime,false);
                        break;
                    case 2:
                        getData(1, "0",null,null,
                                null,null,null,null,
                                null,null,null,false);
                        break;
                }
            }
        });

        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. event is
                // null for plain IME actions, hence the null check before reading its key code.
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
                    adpater.setClearListMap();//清空已选中商品列表
                    managerUpdateTv.setText("已选 0/"+updateCountMax);//已选0个
                    cpage = 1;
                    status = 1;
                    switch (fragmentId){
                        case 1:
                            getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                                    goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                                    daysSellCount,productPrice,updateTime,false);
                            break;
                        case 2:
                            getData(1, "0",null,null,
                                    null,null,null,null,
                                    null,null,null,false);
                            break;
                    }
                    // 关闭虚拟键盘
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputManager) {
                        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken() , 0);
                    }
                    return true;

                }
                return false;
            }
        });

        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
            // onTextChanged runs before afterTextChanged for every edit, so temp always holds the
            // latest text when afterTextChanged reads it.
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear button and widens the right margin from 10dp to
                // 70dp so the text does not run under that button; empty text reverses both.
                if (temp.length() > 0) {
                    back_tostock.setVisibility(View.VISIBLE);
                    //有输入内容时为清除按钮留出右边距
                    goodsstoreParams.rightMargin = DensityUtils.dp2px(getActivity(),70);
                    goodsstore_search_input_box.setLayoutParams(goodsstoreParams);

                } else {
                    back_tostock.setVisibility(View.GONE);
                    goodsstoreParams.rightMargin = DensityUtils.dp2px(getActivity(),10);
                    goodsstore_search_input_box.setLayoutParams(goodsstoreParams);
                }
            }
        });


        recycler_view_empty = (TextView) mainview.findViewById(R.id.recycler_view_empty);
        managerUpdateLayout = mainview.findViewById(R.id.manager_update_layout);
        managerUpdateBtn = mainview.findViewById(R.id.manager_update_layout_btn);
        managerUpdateBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sends every product checked in batch-update mode to the server.
                updateSelectPro();
            }
        });
        managerUpdateTv = mainview.findViewById(R.id.manager_update_layout_tv);

        goTop_image = (ImageView) mainview.findViewById(R.id.goTop_image);
        loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);
        refresh_layout = (SmartRefreshLayout) mainview.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView)mainview.findViewById(R.id.youxuangou_XRecyclerView);
        // Kept in a field because the go-top button scrolls through this manager.
        layoutManager = new LinearLayoutManager(x.app(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built with the application context rather than the Activity.
        adpater = new GoodsManageAdapter(x.app());
        recyclerView.setAdapter(adpater);
        net_liner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        jiazai_again = (Button) mainview.findViewById(R.id.jiazai_again);
        // These three dialogs are created once and reused for every item. Their ok callbacks are
        // attached in initListener, which therefore has to run after this method.
        myDialog = new MyDialog(getActivity());
        applyDialog = new BaseApplyDialog(getActivity());
        myTrafficDialog = new MyTrafficDialog(getActivity());
        // The filter and sort bar appears only in on-sale mode, where the refresh layout also gets
        // a 41dp bottom margin; off-shelf mode keeps the default layout.
        if (1==fragmentId){
            ll_sizer_layout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams refreshParams = (LinearLayout.LayoutParams) refresh_layout.getLayoutParams();
            refreshParams.setMargins(0,0,0,DensityUtils.dp2px(getActivity(),41));
            refresh_layout.setLayoutParams(refreshParams);
        }else {
            ll_sizer_layout.setVisibility(View.GONE);
        }

    }

    public void updateLayoutShow(boolean isShow){
        // Toggles batch-update mode, only in on-sale mode and only once the view exists. The
        // selection is cleared and page 1 reloaded so every item is redrawn with or without its
        // checkbox.
        if (null != managerUpdateLayout && 1 == fragmentId){
            managerUpdateLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
            adpater.setUpdate(isShow);
            adpater.setClearListMap();//清空已选中商品列表
            managerUpdateTv.setText("已选 0/"+updateCountMax);//已选0个
            cpage = 1;
            getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                    goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                    daysSellCount,productPrice,updateTime,false);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Offline at start-up: pull-to-refresh and load-more are turned off and the retry panel is
        // shown. No request is made.
        if(!MyIo.isConnect2(x.app())){
            refresh_layout.setEnableRefresh(false);//禁用刷新
            refresh_layout.setEnableLoadMore(false);//禁用加载
            net_liner.setVisibility(View.VISIBLE);
            return;
        }
        // Posted with a 2 ms delay. On-sale mode first checks the promotion permission, and its
        // callback posts message 1000, which loads the list; off-shelf mode loads its list
        // directly.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (fragmentId){
                    case 1:
                        getZTCQuanxian();//是否有推广通权限
                        break;
                    case 2:
                        getData(1, "0",null,null,
                                null,null,null,null,
                                null,null,null,false);
                        break;
                }
            }
        },2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host Activity's intent keeps the "isFromLogin" extra, so this reload runs on every
        // resume while that intent carries it, not just the first one.
        if(getActivity().getIntent().getBooleanExtra("isFromLogin",false)){
            //从登录页跳转过来时重新加载数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (fragmentId){
                        case 1:
                            getZTCQuanxian();//是否有推广通权限
                            break;
                        case 2:
                            getData(1, "0",null,null,
                                    null,null,null,null,
                                    null,null,null,false);
                            break;
                    }
                }
            },2);
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        goTop_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls to the top, hides the button and resets mLastY so the distance count
                // starts again from zero.
                UIUtils.MoveToPosition(layoutManager, recyclerView, 0);
                goTop_image.setVisibility(View.GONE);//隐藏
                mLastY = 0;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Deltas are summed, so the total roughly tracks distance from the top. With a
                // 1920px screen, scrolling down 2000px shows the button, and scrolling back up
                // 200px (total 1800) hides it.
                mLastY = mLastY + dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app()))
                    goTop_image.setVisibility(View.VISIBLE);
                else
                    goTop_image.setVisibility(View.GONE);
            }
        });
        //确认弹窗点击确定
        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                // The shared confirm dialog. Its ok checks isGotoSale first, then status 1, 4 and
                // 5 go to recommendPro as a GET, while 2 and 3 go to gotoSale as a POST, both
                // using shangjiaUrl and map.
                myDialog.dialog.dismiss();
                if(!isGotoSale)
                    return;// 不移动
                if(status==4||status==5||status==1)
                    recommendPro(shangjiaUrl);
                else
                    gotoSale(shangjiaUrl);
            }
        });
        //提示弹窗点击确定
        applyDialog.setDialogApplyOnClick(new BaseApplyDialog.DialogApplyOnClick() {
            @Override
            public void ok() {
                applyDialog.dialog.dismiss();
               }
        });

        myTrafficDialog.setMyDialogOnClick(new MyTrafficDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                // The button text set when the dialog was shown decides the action. "去设置" opens
                // the traffic settings screen with request code 100, which onActivityResult
                // handles; any other text only closes the dialog.
                if("去设置".equals(myTrafficDialog.ok.getText().toString())){
                    Intent intent = new Intent(x.app(), TrafficTreasureManageActivity.class);
                    intent.putExtra("content", false);
                    startActivityForResult(intent, 100);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    myTrafficDialog.dialog.dismiss();
                }else {
                    myTrafficDialog.dialog.dismiss();
                }
            }
        });
        jiazai_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once back online this only re-enables refresh and load-more and hides the retry
                // panel; it sends no request itself, so the list loads on the next
                // pull-to-refresh.
                if (MyIo.isConnect2(x.app())) {
                    refresh_layout.setEnableRefresh(true);//启用刷新
                    refresh_layout.setEnableLoadMore(true);//启用加载
                    net_liner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToastImage(getActivity(),"检查是否有网络连接", 2);

                }
            }
        });
        adpater.setOnItemClickListener(new GoodsManageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Branches on the audit state: "1" opens the product detail screen, "2" shows the
                // rejection reason ("无" when blank), and "0" shows a pending notice. Other values
                // do nothing.
                if (list.get(postion).getIsaduit().equals("1")) {
                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", list.get(postion).getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if (list.get(postion).getIsaduit().equals("2")){
                    createApplyTextDialog("审核未通过原因："+(TextUtils.isEmpty(list.get(postion).getAuditreason())?"无":list.get(postion).getAuditreason()));
                }else if (list.get(postion).getIsaduit().equals("0")){
                    createApplyTextDialog("商品正在审核中，请稍后访问此商品。");
                }
            }

            @Override
            public void onItemGotoSaleClick(View view, int position) {
                // sellFlag "0" prepares a put-on-sale (status 1). sellFlag "1" prepares a
                // take-down (status 2), which is blocked for traffic-flagged products. Nothing is
                // sent until the confirm dialog's ok.
                isGotoSale = true;
                // 是上架还是下架的点击
                if (list.get(position).getSellFlag().equals("0")) {
                    shangjiaUrl = "https://work.trade-portal.example/public/product/upProduct.htm";//默认url
                    map.clear();
                    map.put("uuid", User.uuid);
                    map.put("productId", list.get(position).getId());
                    status = 1;
                    itemNumber = position;
                    istuijian = list.get(itemNumber).getRecommFlag();

                    myDialog.setTitle("提示");
                    myDialog.setMessage("确认上架吗？");
                    myDialog.dialog.show();
                }else if (list.get(position).getSellFlag().equals("1")) {
                    // A traffic-flagged product must have that setting removed first. When
                    // User.dyy is "1" the dialog only acknowledges; otherwise its button offers to
                    // open the traffic settings screen.
                    if ("1".equals(User.dyy)){
                        if (adpater.datas.get(position).getIsTrafficTreasure() == 1){
                            //提醒取消流量宝,设为确定
                            myTrafficDialog.setTitle("提示");
                            myTrafficDialog.setMessage("该商品已设置为流量宝商品，请先取消流量宝后再操作下架或删除");
                            myTrafficDialog.ok.setText("确定");
                            myTrafficDialog.dialog.show();
                            return;
                        }
                    }else {
                        if (adpater.datas.get(position).getIsTrafficTreasure() == 1){
                            //提醒取消流量宝，设为去设置
                            myTrafficDialog.setTitle("提示");
                            myTrafficDialog.setMessage("该商品已设置为流量宝商品，请先取消流量宝后再操作下架或删除");
                            myTrafficDialog.ok.setText("去设置");
                            myTrafficDialog.dialog.show();
                            return;
                        }
                    }
                    shangjiaUrl = "https://work.trade-portal.example/public/product/productofferdown.htm";//默认url
                    map.clear();
                    map.put("uuid", User.uuid);
                    // Defaults to 0 here. gotoSale overwrites it with 1 if the dialog's checkbox
                    // is checked when the request is sent.
                    map.put("isDeleteEnPeoduct", 0);
                    map.put("productId", list.get(position).getId());
                    status = 2;
                    itemNumber = position;
                    istuijian = list.get(itemNumber).getRecommFlag();

                    myDialog.setTitle("提示");
                    myDialog.setMessage("确认下架吗？");
                    // The dialog's checkbox row is shown for products with getIsEnProductUp()
                    // equal to 1, and gotoSale reads that checkbox's state.
                    if(list.get(position).getIsEnProductUp()==1)
                        myDialog.setShowHideCheckLayout(true);
                    myDialog.dialog.show();
                }
            }

            @Override
            public void onItemDeleteClick(View view, int position) {
                // Delete runs the same traffic-product check as take-down before preparing status
                // 3.
                if ("1".equals(User.dyy)){
                    if (adpater.datas.get(position).getIsTrafficTreasure() == 1){
                        //提醒取消流量宝,设为确定
                        myTrafficDialog.setTitle("提示");
                        myTrafficDialog.setMessage("该商品已设置为流量宝商品，请先取消流量宝后再操作下架或删除");
                        myTrafficDialog.ok.setText("确定");
                        myTrafficDialog.dialog.show();
                        return;
                    }
                }else {
                    if (adpater.datas.get(position).getIsTrafficTreasure() == 1){
                        //提醒取消流量宝，设为去设置
                        myTrafficDialog.setTitle("提示");
                        myTrafficDialog.setMessage("该商品已设置为流量宝商品，请先取消流量宝后再操作下架或删除");
                        myTrafficDialog.ok.setText("去设置");
                        myTrafficDialog.dialog.show();
                        return;
                    }
                }

                isGotoSale = true;
                shangjiaUrl = "https://work.trade-portal.example/public/product/removeProduct.htm";//默认url
                map.clear();
                map.put("uuid", User.uuid);
                map.put("isDeleteEnPeoduct", 0);
                // Delete sends the product id under "id", while take-down uses "productId".
                map.put("id", list.get(position).getId());
                status = 3;
                itemNumber = position;
                istuijian = list.get(itemNumber).getRecommFlag();

                myDialog.setTitle("提示");
                myDialog.setMessage("删除后商品无法恢复， 请确认是否删除？");
                // The checkbox row is shown when getTranslateId() equals 999999.
                if(list.get(position).getTranslateId()==999999)
                    myDialog.setShowHideCheckLayout(true);
                myDialog.dialog.show();
            }

            @Override
            public void onItemEditClick(View view, int position) {
                // Negative positions, such as -1 from an item no longer bound, are ignored. The id
                // and freight template id are passed as strings.
                if (position < 0)
                    return;
                Intent intent = new Intent(getActivity(), UploadProNewActivity.class);
                intent.putExtra("pid", list.get(position).getId() + "");
                intent.putExtra("sellFlag", list.get(position).getSellFlag());
                intent.putExtra("fTid", "" + list.get(position).getFreightTemplateId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemScoreClick(View view, int position) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                // Opens a web view on the product's score page, built from the product id.
                intent.putExtra("targetid", "https://www.trade-portal.example/pingfen/"
                            + list.get(position).getId() + ".html?uuid=");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemComment(View view, int position) {
                // Only audited products ("1") can be recommended, and even then checkProductnum
                // asks the server first and opens the confirm dialog only if it agrees.
                if ("1".equals(list.get(position).getIsaduit())) {
                    checkProductnum(position);
                }else {
                    applyDialog.setBtnNum(1);
                    applyDialog.setTitle("提示");
                    applyDialog.setMessage("未审核/审核不通过商品无法设置为推荐商品");
                    applyDialog.dialog.show();
                }
            }

            @Override
            public void onItemDelComment(View view, int position) {
                // Cancel recommend saves its position in cancelCommentPosition, so the success
                // path in recommendPro can set that item's recommend flag back to 0.
                shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/public/product/unproductrecomm.htm";
                cancelCommentPosition = position;
                isGotoSale = true;
                map.clear();
                map.put("uuid", User.uuid);
                map.put("orderbydata", list.get(position).getId() + "");
                status = 5;

                myDialog.setTitle("提示");
                myDialog.setMessage("确认取消选中商品的推荐吗？");
                myDialog.dialog.show();
            }

            @Override
            public void onItmeZhitonche_btnClick(View view, int position) {
                //防止跳转空白页面
                if (list.get(position).getId() == null ||
                    list.get(position).getTitle() == null ||
                    MyString.toSelecctImagPath(list.get(position).getPicture1()) == null ||
                    list.get(position).getSellPrice() == null){
                    DefaultToast.shortToastImage(getActivity(),"当前商品无法发布直通车", 2);
                }else {
                    Intent intent = new Intent(getActivity(), ThroughtrainKeyWordActivity.class);
                    intent.putExtra("productId",list.get(position).getId());//商品id
                    intent.putExtra("productName",list.get(position).getTitle());//商品名称
                    intent.putExtra("productPicture", MyString.toSelecctImagPath(list.get(position).getPicture1()));//商品图
                    if ("0".equals(list.get(position).getSellType())){
                        intent.putExtra("productPrice","价格联系商家");//商品价格
                    }else {
                        // The sell price is treated as a number in cents and shown in yuan with
                        // two decimals: "12345" becomes "¥：123.45". Products with sellType "0"
                        // show a contact-the-seller text instead.
                        intent.putExtra("productPrice",String.format("¥：%.2f",Double.valueOf(list.get(position).getSellPrice()) / 100));//商品价格
                    }
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItmeUpdateCheckClick(View view, int position, boolean isChecked) {
                // Every checkbox change goes through setUpdateCount, which keeps the cap and the
                // counter label in sync.
                setUpdateCount(position,isChecked);
            }

            @Override
            public void onItemApplyClick(View v, int position) {
                applyDialog.setBtnNum(1);
                applyDialog.setTitle("提示");
                // The audit reason is shown as stored, with no fallback for a blank value.
                applyDialog.setMessage("审核未通过原因：" + list.get(position).getAuditreason());
                applyDialog.dialog.show();
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                switch (fragmentId){
                    case 1:
                        // Loads the next page only while fewer items are held than the server
                        // total. For example, with count 23 and pages of 10, pages 1 to 3 load,
                        // and at 23 items message 3 marks the list as having no more data.
                        if(null != list && list.size() < count) {// 判断是否大于总数，大于就不加载
                            cpage++;
                            getData(2, "1",priceType.toString(),deliveryPromise.toString(),
                                    goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                                    daysSellCount,productPrice,updateTime,false);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                        break;
                    case 2:
                        if(null != list && list.size() < count) {// 判断是否大于总数，大于就不加载
                            cpage++;
                            getData(2, "0",null,null,
                                    null,null,null,null,
                                    null,null,null,false);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                        break;
                }
            }


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh drops the one-time product id from both the field and the
                // arguments, so neither this reload nor a recreated fragment narrows the list to
                // it again.
                cpage = 1;
                productId = null ;
                if (null != getArguments())
                    getArguments().remove("productId");
                switch (fragmentId){
                    case 1:
                        getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                                goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                                daysSellCount,productPrice,updateTime,false);
                        // In on-sale mode the permission check also ends by posting message 1000,
                        // which requests page 1 again with the same parameters.
                        getZTCQuanxian();//是否有推广通权限
                        break;
                    case 2:
                        getData(1, "0",null,null,
                                null,null,null,null,
                                null,null,null,false);
                        break;
                }
            }
        });
    }

    private void setUpdateCount(int position, boolean isChecked) {
        // The adapter's map records check state by product id, so selections are keyed to products
        // rather than positions. Checked entries are counted after each change. For example, with
        // 20 already checked, a 21st check gives 21, which is rolled back and warned about, and
        // the label stays at 20.
        Map<String, Boolean> updateListMap = adpater.getUpdateListMap();
        updateListMap.put(list.get(position).getId(),isChecked);
        int count = 0;
        for (Map.Entry<String, Boolean> stringBooleanEntry : updateListMap.entrySet()) {
            if (stringBooleanEntry.getValue()){
                count++;
            }
        }
        if (count > updateCountMax){
            updateListMap.put(list.get(position).getId(),false);
            adpater.notifyDataSetChanged();
            // isGotoSale is cleared so the confirm dialog acts as a plain warning and its ok only
            // dismisses it.
            isGotoSale = false;
            myDialog.setTitle("提示");
            myDialog.setMessage("更新商品每次不能超过"+updateCountMax+"个呦~~");
            myDialog.dialog.show();
        }else {
            managerUpdateTv.setText("已选"+count+"/"+updateCountMax);
        }
    }

    /**
     * 获取 数据
     */
    public void getData(final int operate, final String status, String price, String deli, String shop,
                        String shipping, String freight, String type,
                        String sales, String prices,String updateTimes,
                        boolean morepage) {
        // When offline, the refresh and any pending load-more are ended, and a load-more page is rolled back.
        if(!MyIo.isConnect2(x.app())){
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            refresh_layout.finishRefresh();
            if (operate == 2) cpage--;
            refresh_layout.finishLoadMore();
            return;
        }
        // A local map is built for the list request, so the shared field map used by pending
        // actions is left untouched. Filter and sort values go in only when non-empty.
        String optionURL = MyString.APP_SERVER_PATH + "workapi/public/product/productlist.htm";
        Map<String, Object> map = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(price)) map.put("priceType", price);//筛选相关参数
        if (!TextUtils.isEmpty(deli)) map.put("deliveryPromise", deli);
        if (!TextUtils.isEmpty(shop)) map.put("goodsFlag", shop);
        if (!TextUtils.isEmpty(shipping)) map.put("onlineOrderFlag", shipping);
        if (!TextUtils.isEmpty(freight)) map.put("freightTemplateId", freight);
        if (!TextUtils.isEmpty(type)) map.put("definetype", type);
        if (!TextUtils.isEmpty(sales)) map.put("daysSellCount", sales);
        if (!TextUtils.isEmpty(prices)) map.put("productPrice", prices);
        if (!TextUtils.isEmpty(updateTimes)) map.put("updateTime", updateTimes);
        // productId narrows only the first page, and only until a successful page-1 load clears
        // it.
        if (cpage == 1 && !TextUtils.isEmpty(productId))map.put("productId",productId);//第一页时带上指定的商品ID

        map.put("uuid", User.uuid);
        // Fixed page size of 10. The status parameter becomes sellFlag ("1" on-sale, "0"
        // off-shelf), and the search box text is always sent as title, even when empty.
        map.put("pageSize", 10 + "");
        map.put("cpage", cpage + "");
        map.put("sellFlag", status);
        map.put("title", goodsstore_search_input_box.getText().toString());
        map.put("appVersion", "1");
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(optionURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response){
                super.onSuccess(response);
                loadingView.setVisibility(View.GONE);
                // The response can arrive after the fragment has left its Activity. Everything
                // below needs getActivity(), so the callback stops there.
                if (getActivity() == null) {
                    return;
                }
                // A response mentioning "sessionId参数" is treated as a lost session: login opens
                // and the host Activity finishes.
                if (response.contains("sessionId参数")) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);// 返回的页面
                    startActivity(intent);// 跳转
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                } else if (response.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // Parsed with fastjson. A code above 0 is handled as a failure: its message is
                // toasted (for 25, shown for 5000 ms), the list is cleared and re-bound to the
                // adapter, both loading indicators stop, and the empty view appears.
                GoodsManageBean result = JSON.parseObject(response, GoodsManageBean.class);
                if(result != null){
                    if (result.getCode() > 0){
                        if (25 == result.getCode()){
                            DefaultToast.toastMyContent(getActivity(), result.getMessage(), 5000);
                        }else DefaultToast.shortToast(x.app(), result.getMessage());
                        list.clear();
                        recyclerView.setAdapter(adpater);
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        return;
                    }

                    // The server total drives both load-more and the host's tab counter for
                    // whichever sell state was requested.
                    count = result.getThreadSum();
                    if ("1".equals(status)){
                        ((ShopsGoodsMangmentActivity)getActivity()).setShangjiaCount(count);
                    }else if ("0".equals(status)){
                        ((ShopsGoodsMangmentActivity)getActivity()).setXiajiaCount(count);
                    }

                    // Page 1 replaces the list and resets the no-more-data state. Later pages
                    // append: a second page of 10 after a first page of 10 leaves 20 items.
                    if(cpage == 1){
                        productId = null ;
                        if (null != getArguments())
                            getArguments().remove("productId");
                        list.clear();
                        list.addAll(result.getCommon());
                        refresh_layout.resetNoMoreData();//重置加载完毕状态
                    }else {
                        list.addAll(result.getCommon());
                    }
                    if(list != null && list.size()==0){
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    }else{
                        recycler_view_empty.setVisibility(View.GONE);
                    }

                    if(list.size()>=0){
                        adpater.setDatas(list);//传递数据
                        adpater.notifyDataSetChanged();

                    }
                    // operate 1 (fresh load) sends message 1, which also re-enables load-more;
                    // operate 2 (load-more) sends message 2.
                    if(operate == 1){
                        mHandler.sendEmptyMessage(1);
                    }else{
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                }
                refresh_layout.finishRefresh();
                // A failed load-more steps cpage back. For example, cpage 3 fails and returns to
                // 2, so the next load-more asks for page 3 again.
                if (operate == 2) cpage--;
                refresh_layout.finishLoadMore();
            }
        });
    }

    /**
     * 下架或删除商品 status: 2为下架 3为删除
     */
    private void gotoSale(String opterionURL) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }
        // The checkbox on the confirm dialog decides isDeleteEnPeoduct at send time: 1 when
        // checked, otherwise the 0 the action handler stored. The shared map is sent as a POST.
        int ischeck = 0;
        if(null!=myDialog&&null!=myDialog.getCheckBox()&&myDialog.getCheckBox().isChecked())
            ischeck=1;
        map.put("isDeleteEnPeoduct",ischeck);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(opterionURL, map,new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                loadingView.setVisibility(View.GONE);
                // Also returns when the Activity is finishing, since the toasts and count updates
                // below need a live Activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);// 返回的页面
                    startActivity(intent);// 跳转
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                } else if (response.equals("") && response.equals(""))
                {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // A response containing "code":9999 has its message shown as a failure toast and
                // is handled no further.
                if (response.contains("\"code\":9999")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");

                        DefaultToast.shortToastImage(getActivity(), message, 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
                // Take-down success: setUpdateCount clears the item's batch check and must run
                // before list.remove, because it reads the product id at itemNumber. The on-sale
                // count then drops by one and the off-shelf count rises by one.
                if (status == 2) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean resultFlag = jsonObject.getBoolean("resultFlag");
                        String message = jsonObject.optString("message");
                        if (resultFlag) {
                            if (istuijian == 1){
                                //刷新推荐商品数据
                                ((ShopsGoodsMangmentActivity)getActivity()).refreshCommentData();
                            }
                            DefaultToast.shortToastImage(getActivity(), message, 1);
                            setUpdateCount(itemNumber,false);
                            list.remove(itemNumber);
                            adpater.notifyDataSetChanged();
                            ((ShopsGoodsMangmentActivity)getActivity()).DelShangjiaCount();
                            ((ShopsGoodsMangmentActivity)getActivity()).addXiajiaCount();
                        } else {
                            DefaultToast.shortToastImage(getActivity(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "下架失败", 0);
                    }
                }else if (status == 3) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean resultFlag = jsonObject.getBoolean("resultFlag");
                        String message = jsonObject.optString("message");
                        if (resultFlag) {
                            if (istuijian == 1){
                                //刷新推荐商品数据
                                ((ShopsGoodsMangmentActivity)getActivity()).refreshCommentData();
                            }
                            DefaultToast.shortToastImage(getActivity(), message, 1);
                            setUpdateCount(itemNumber,false);
                            list.remove(itemNumber);
                            adpater.notifyDataSetChanged();
                            switch (fragmentId){
                                case 1:
                                    ((ShopsGoodsMangmentActivity)getActivity()).DelShangjiaCount();
                                    break;
                                case 2:
                                    ((ShopsGoodsMangmentActivity)getActivity()).delXiajiaCount();
                                    break;
                            }
                        } else {
                            DefaultToast.shortToastImage(getActivity(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "删除失败", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A server-error toast is shown when still connected and a network toast
                // otherwise. The loading view is hidden either way.
                super.onError(ex, isOnCallback);
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToastImage(getActivity(), "网络异常", 0);
                }
                if (null != loadingView)
                    loadingView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 商品上架、推荐及取消推荐 status: 1为上架 4为推荐 5为取消推荐
     */
    private void recommendPro(String optionURL){
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);

        // Unlike gotoSale, this sends the shared map as a GET and adds no checkbox value.
        XUtilsHttp.Get(optionURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                loadingView.setVisibility(View.GONE);
                if (getActivity()==null||getActivity().isFinishing()) {
                    return;
                }
                if (response.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);// 返回的页面
                    startActivity(intent);// 跳转
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                } else if (response.equals("") && response.equals(""))
                {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                if (response.contains("\"code\":9999")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");

                        DefaultToast.shortToastImage(getActivity(), message, 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
                // Put-on-sale is judged by "code" being 0, not by resultFlag. The item leaves the
                // off-shelf list, the on-sale count rises and the off-shelf count drops. The batch
                // selection is not touched here.
                if (status == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");

                        if (code == 0) {
                            DefaultToast.shortToastImage(getActivity(), message, 1);
                            list.remove(itemNumber);
                            adpater.notifyDataSetChanged();
                            ((ShopsGoodsMangmentActivity)getActivity()).AddShangjiaCount();
                            ((ShopsGoodsMangmentActivity)getActivity()).delXiajiaCount();
                            if (istuijian == 1)
                                ((ShopsGoodsMangmentActivity)getActivity()).refreshCommentData();
                        } else {
                            DefaultToast.shortToastImage(getActivity(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "上架失败", 0);
                    }
                }else if (status == 4) {//推荐
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Recommend success is judged by resultFlag read as a string equal to
                        // "true". The item at commentPosition gets recommFlag 1 and only that row
                        // is redrawn.
                        String resultFlag = jsonObject.getString("resultFlag");
                        String message = jsonObject.optString("message");

                        if (resultFlag.equals("true")) {
                            DefaultToast.shortToastImage(getActivity(), "推荐成功", 1);
                            ((ShopsGoodsMangmentActivity)getActivity()).refreshCommentData();
                            adpater.datas.get(commentPosition).setRecommFlag(1);
                            adpater.changeItemStatus(commentPosition);
                        } else {
                            DefaultToast.shortToastImage(getActivity(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                    }
                }else if (status == 5) {//取消推荐
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Cancel success sets recommFlag 0 on the item at cancelCommentPosition
                        // and redraws that row.
                        String resultFlag = jsonObject.getString("resultFlag");
                        String message = jsonObject.optString("message");

                        if (resultFlag.equals("true")) {
                            DefaultToast.shortToastImage(getActivity(), "取消推荐成功", 1);
                            ((ShopsGoodsMangmentActivity)getActivity()).refreshCommentData();
                            adpater.datas.get(cancelCommentPosition).setRecommFlag(0);
                            adpater.changeItemStatus(cancelCommentPosition);
                        } else {
                            DefaultToast.shortToastImage(getActivity(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToastImage(getActivity(), "网络异常", 0);
                }
                if (null != loadingView)
                    loadingView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 判断当前总共的推荐商品数是否超过最大的数
     */
    private void checkProductnum(final int position) {
        // Asks the server whether another product may be recommended. Code 0 prepares a status-4
        // action and opens the confirm dialog; any other code shows the server's message as a
        // plain warning. Parse errors are only printed.
        String url = MyString.APP_SERVER_PATH + "login/productnum/check.htm";
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 0) {
                        ShopsGoodsMangmentActivity activity = (ShopsGoodsMangmentActivity) getActivity();
                        // The recommend parameters replace the map filled for this check, so the
                        // recommend request does not carry anything from the check.
                        shangjiaUrl = MyString.APP_SERVER_PATH+"workapi/public/product/productrecomm.htm";//默认url

                        commentPosition = position;
                        isGotoSale = true;
                        map.clear();
                        map.put("uuid", User.uuid);
                        map.put("orderbydata", list.get(position).getId());
                        status = 4;

                        myDialog.setTitle("提示");
                        myDialog.setMessage("推荐商品可获得额外流量支持，交易成功后平台将按商品金额的2%收取技术服务费，确定设置为推荐商品？");
                        myDialog.dialog.show();



                    }else {
                        myDialog.setTitle("提示");
                        isGotoSale = false;
                        myDialog.setMessage(message);
                        myDialog.dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * A holder for a message and a result flag. getInfo substitutes and stores "操作失败" when no
     * message has been set.
     */
    private static class mResult{
        private String info;
        private boolean resultFlag;

        public String getInfo() {
            if (this.info == null)
                this.info = "操作失败";
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public boolean isResultFlag() {
            return resultFlag;
        }

        public void setResultFlag(boolean resultFlag) {
            this.resultFlag = resultFlag;
        }
    }

    /**
     * 加载消息处理
     */
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 ends a refresh and re-enables load-more, 2 ends a load-more, and 3
                // ends a load-more marking no more data. 1000 reloads page 1 of the on-sale list
                // with the current filters and is posted only by getZTCQuanxian.
                if (msg.what == 1) {
                    refresh_layout.finishRefresh();
                    refresh_layout.setEnableLoadMore(true);//启用加载
                } else if (msg.what == 2) {
                    refresh_layout.finishLoadMore();
                } else if (msg.what == 3) {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                } else if (msg.what == 1000){
                    cpage = 1;
                    getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                            goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                            daysSellCount,productPrice,updateTime,false);
                }

            }

        };

    }

    /**
     * 查询是否具备推广通权限
     */
    private void getZTCQuanxian(){
        String url = MyString.APP_SERVER_PATH + "login/ztc/adword/hasZtcRight.htm";
        map.clear();
        map.put("uuid", User.uuid);

        // The loading view shown here is hidden by the getData callbacks that message 1000 leads
        // to.
        loadingView.setVisibility(View.VISIBLE);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Any occurrence of "true" anywhere in the body sets the flag. Both success and
                // error post 1000, so the list loads whatever the check returns.
                if(response.indexOf("true")>-1){
                    isHaveQx = true;
                }else {
                    isHaveQx = false;
                }
                mHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                isHaveQx = false;
                mHandler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * 商品批量更新
     */
    private void updateSelectPro() {
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/allupdate.htm";
        map.clear();
        map.put("uuid", User.uuid);
        // Checked ids are joined with a trailing comma that is kept when sent, for example
        // "a1,b2,". A length under 2 means nothing was checked, since one id plus its comma is at
        // least 2 characters.
        StringBuilder productIds = new StringBuilder();
        for (Map.Entry<String, Boolean> stringBooleanEntry : adpater.getUpdateListMap().entrySet()) {
            if (stringBooleanEntry.getValue()){
                productIds.append(stringBooleanEntry.getKey()).append(",");
            }
        }
        if (productIds.toString().length() < 2){
            DefaultToast.shortToastImage(getActivity(),"请先选择要更新的商品！",0);
            return;
        }
        map.put("orderbydata", productIds.toString());

        loadingView.setVisibility(View.VISIBLE);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A body fastjson cannot map gives null and a server-error toast. Success clears
                // every check, resets the label to 0 and redraws the list; failure keeps the
                // selection.
                DefaultResultBean defaultResultBean = JSON.parseObject(response, DefaultResultBean.class);
                if (defaultResultBean == null){
                    DefaultToast.showSeverErrorToast(x.app());
                    if (null != loadingView){
                        loadingView.setVisibility(View.GONE);
                    }
                    return;
                }
                if (defaultResultBean.isResultFlag()){
                    DefaultToast.shortToastImage(getActivity(),defaultResultBean.getMessage(),1);
                    adpater.setClearListMap();//清空所有选中的列表
                    managerUpdateTv.setText("已选 0/"+updateCountMax);//已选0个
                    adpater.notifyDataSetChanged();
                }else {
                    DefaultToast.shortToastImage(getActivity(),defaultResultBean.getMessage(),0);
                }
                if (null != loadingView){
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToastImage(getActivity(), "网络异常！", 0);
                }
                if (null != loadingView){
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 弹出层布局实现
     * @param view
     */
    private void sizerPopWindow(View view){
//        解析布局
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.alter_sizer_pop_window_layout, null, false);
//        获取布局中的控件
        RecyclerView recy_sizer_list = popupWindow_view.findViewById(R.id.recy_sizer_list);
        TextView btn_sizer_clean = popupWindow_view.findViewById(R.id.btn_sizer_clean);
        TextView btn_sizer_enter = popupWindow_view.findViewById(R.id.btn_sizer_enter);


        //初始化适配器
        sizerPopWindowAdapter = new SizerPopWindowAdapter(R.layout.item_sizer_pop_text_adapter,R.layout.item_sizer_pop_title_adapter,new ArrayList<>());
        recy_sizer_list.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recy_sizer_list.setAdapter(sizerPopWindowAdapter);



        if (null == sizerDataBeanList || sizerDataBeanList.size() == 0){
            sizerPopWindowAdapter.setNewData(new ArrayList<>());
        }else {
            sizerPopWindowAdapter.setNewData(initList());
        }
//        弹出层宽高
        int width = (int) (ScreenUtils.getScreenWidth(x.app()) * 0.7);
        int height = ScreenUtils.getAppHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 140);

//        实例化PopuWindow
        PopupWindow popupWindow = new PopupWindow(popupWindow_view,width,height,true);
//        设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);
//        设置popupWindow是否有触摸效果
        popupWindow.setTouchable(true);
//        设置popupWindow的背景,这里设为透明来覆盖默认背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));


        // The gray backdrop appears 200 ms after the popup opens, and the dismiss listener hides
        // it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view_gray_bg.setVisibility(View.VISIBLE);
            }
        }, 200);
        popupWindow.showAsDropDown(view, 0,0);
        //灰色背景消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                view_gray_bg.setVisibility(View.GONE);

            }
        });

        //清空按钮监听
        btn_sizer_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear unselects every option and empties the filter builders and sizerNum. The
                // popup stays open, no reload happens, and the button badge keeps its old number
                // until the next confirm.
                for (int i = 0; i < sizerDataBeanList.size(); i++) {
                    if (sizerDataBeanList.get(i).getSizerInfoList() != null){
                        for (int j = 0; j < sizerDataBeanList.get(i).getSizerInfoList().size(); j++) {
                            sizerDataBeanList.get(i).getSizerInfoList().get(j).setSelectd(false);
                        }
                    }
                }
                priceType.setLength(0);
                deliveryPromise.setLength(0);
                goodsFlag.setLength(0);
                onlineOrderFlag.setLength(0);
                freightTemplateId.setLength(0);
                definetype.setLength(0);
                sizerPopWindowAdapter.notifyDataSetChanged();
                sizerNum = 0;
            }
        });

        //确定按钮监听
        btn_sizer_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm rebuilds everything from the option flags and also cancels any sort,
                // because all sort fields and labels are reset before the reload.
                sizerNum = 0;
                priceType.setLength(0);
                deliveryPromise.setLength(0);
                goodsFlag.setLength(0);
                onlineOrderFlag.setLength(0);
                freightTemplateId.setLength(0);
                definetype.setLength(0);
                //同时清空排序条件
                daysSellCount = "";
                sSalesTag = 0;
                sPriceTag = 0;
                sUpdateTimeTag = 0;
                updateTime = "";
                productPrice = "";
                tv_sizer_price_tag.setVisibility(View.GONE);
                tv_sizer_sales_tag.setVisibility(View.GONE);
                tv_sizer_updatetime_tag.setVisibility(View.GONE);
                for (int i = 0; i < sizerDataBeanList.size(); i++) {
//                    priceType字段判断是否选中
                    if ("priceType".equals(sizerDataBeanList.get(i).getSkey())){
                        // The first four groups are read without a null check. The last two need
                        // one, because sizeInitData leaves the category group's option list unset
                        // when the shop has no categories.
                        for (int j = 0; j < sizerDataBeanList.get(i).getSizerInfoList().size(); j++) {
                            if (sizerDataBeanList.get(i).getSizerInfoList().get(j).isSelectd()){
                                sizerNum++;
                                // Ids are appended with a comma each. The "按规格" option's id
                                // already holds two values, so selecting it and "按数量" gives
                                // "3,5,1," and counts as 2 selections.
                                priceType.append(sizerDataBeanList.get(i).getSizerInfoList().get(j).getId() + ",");
                            }
                        }
                    }
//                    deliveryPromise字段判断是否选中
                    if ("deliveryPromise".equals(sizerDataBeanList.get(i).getSkey())){
                        for (int j = 0; j < sizerDataBeanList.get(i).getSizerInfoList().size(); j++) {
                            if (sizerDataBeanList.get(i).getSizerInfoList().get(j).isSelectd()){
                                sizerNum++;
                                deliveryPromise.append(sizerDataBeanList.get(i).getSizerInfoList().get(j).getId() + ",");
                            }
                        }
                    }
//                    goodsFlag字段判断是否选中
                    if ("goodsFlag".equals(sizerDataBeanList.get(i).getSkey())){
                        for (int j = 0; j < sizerDataBeanList.get(i).getSizerInfoList().size(); j++) {
                            if (sizerDataBeanList.get(i).getSizerInfoList().get(j).isSelectd()){
                                sizerNum++;
                                goodsFlag.append(sizerDataBeanList.get(i).getSizerInfoList().get(j).getId() + ",");
                            }
                        }
                    }
//                    onlineOrderFlag字段判断是否选中
                    if ("onlineOrderFlag".equals(sizerDataBeanList.get(i).getSkey())){
                        for (int j = 0; j < sizerDataBeanList.get(i).getSizerInfoList().size(); j++) {
                            if (sizerDataBeanList.get(i).getSizerInfoList().get(j).isSelectd()){
                                sizerNum++;
                                onlineOrderFlag.append(sizerDataBeanList.get(i).getSizerInfoList().get(j).getId() + ",");
                            }
                        }
                    }
//                    freightTemplateId字段判断是否选中
                    if ("freightTemplateId".equals(sizerDataBeanList.get(i).getSkey()) && sizerDataBeanList.get(i).getSizerInfoList() != null){
                        for (int j = 0; j < sizerDataBeanList.get(i).getSizerInfoList().size(); j++) {
                            if (sizerDataBeanList.get(i).getSizerInfoList().get(j).isSelectd()){
                                sizerNum++;
                                freightTemplateId.append(sizerDataBeanList.get(i).getSizerInfoList().get(j).getId() + ",");
                            }
                        }
                    }
//                    definetype字段判断是否选中
                    if ("definetype".equals(sizerDataBeanList.get(i).getSkey()) && sizerDataBeanList.get(i).getSizerInfoList() != null){
                        for (int j = 0; j < sizerDataBeanList.get(i).getSizerInfoList().size(); j++) {
                            if (sizerDataBeanList.get(i).getSizerInfoList().get(j).isSelectd()){
                                sizerNum++;
                                definetype.append(sizerDataBeanList.get(i).getSizerInfoList().get(j).getId() + ",");
                            }
                        }
                    }
                }
                if (sizerNum > 0){
                    tv_sizer_select_num.setVisibility(View.VISIBLE);
                    tv_sizer_select_num.setText(sizerNum+"");
                }else {
                    tv_sizer_select_num.setVisibility(View.GONE);
                }

                //因为每个条件选中的时候末尾都带逗号，所以上传数据的时候需要把最后结尾的逗号删掉
                if (priceType.length() > 0){
                    priceType.deleteCharAt(priceType.length()-1);
                }
                if (deliveryPromise.length() > 0){
                    deliveryPromise.deleteCharAt(deliveryPromise.length()-1);
                }
                if (goodsFlag.length() > 0){
                    goodsFlag.deleteCharAt(goodsFlag.length()-1);
                }
                if (onlineOrderFlag.length() > 0){
                    onlineOrderFlag.deleteCharAt(onlineOrderFlag.length()-1);
                }
                if (freightTemplateId.length() > 0){
                    freightTemplateId.deleteCharAt(freightTemplateId.length()-1);
                }
                if (definetype.length() > 0){
                    definetype.deleteCharAt(definetype.length()-1);
                }

                cpage = 1;
                getData(1, "1",priceType.toString(),deliveryPromise.toString(),
                        goodsFlag.toString(),onlineOrderFlag.toString(),freightTemplateId.toString(),definetype.toString(),
                        daysSellCount,productPrice,updateTime,false);

                // The reload always uses on-sale mode ("1"), since the filter bar that opens this
                // popup exists only in that mode.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 筛选数据初始化
     */
    private void sizeInitData(List<ShopProductUserSortVIdeoBean.DataBean.DeliveryListBean> deliveryList, List<ShopProductUserSortVIdeoBean.DataBean.ProductUserSortBean> productUserSortBeans) {
//        报价方式
        SizerPopBean.SizerDataBean sizerDataBean1 = new SizerPopBean.SizerDataBean();
        sizerDataBean1.setTitle("报价方式");
        sizerDataBean1.setSkey("priceType");
        List<SizerPopBean.SizerDataBean.SizerInfo> sizerInfoList1 = new ArrayList<>();
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo2_1 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo2_1.setId("3,5");
        sizerInfo2_1.setName("按规格");
        sizerInfoList1.add(sizerInfo2_1);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo2_2 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo2_2.setId("1");
        sizerInfo2_2.setName("按数量");
        sizerInfoList1.add(sizerInfo2_2);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo2_3 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo2_3.setId("0");
        sizerInfo2_3.setName("可洽谈");
        sizerInfoList1.add(sizerInfo2_3);
        sizerDataBean1.setSizerInfoList(sizerInfoList1);
        sizerDataBeanList.add(sizerDataBean1);
//        发货时效
        SizerPopBean.SizerDataBean sizerDataBean2 = new SizerPopBean.SizerDataBean();
        sizerDataBean2.setTitle("发货时效");
        sizerDataBean2.setSkey("deliveryPromise");
        List<SizerPopBean.SizerDataBean.SizerInfo> sizerInfoList2 = new ArrayList<>();
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo3_1 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo3_1.setId("1");
        sizerInfo3_1.setName("24小时");
        sizerInfoList2.add(sizerInfo3_1);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo3_2 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo3_2.setId("2");
        sizerInfo3_2.setName("48小时");
        sizerInfoList2.add(sizerInfo3_2);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo3_3 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo3_3.setId("3");
        sizerInfo3_3.setName("72小时");
        sizerInfoList2.add(sizerInfo3_3);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo3_4 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo3_4.setId("7");
        sizerInfo3_4.setName("7天");
        sizerInfoList2.add(sizerInfo3_4);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo3_5 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo3_5.setId("0");
        sizerInfo3_5.setName("按约定时间发货");
        sizerInfoList2.add(sizerInfo3_5);
        sizerDataBean2.setSizerInfoList(sizerInfoList2);
        sizerDataBeanList.add(sizerDataBean2);
//        保密商品
        SizerPopBean.SizerDataBean sizerDataBean3 = new SizerPopBean.SizerDataBean();
        sizerDataBean3.setTitle("保密商品");
        sizerDataBean3.setSkey("goodsFlag");
        List<SizerPopBean.SizerDataBean.SizerInfo> sizerInfoList3 = new ArrayList<>();
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo4_1 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo4_1.setId("0");
        sizerInfo4_1.setName("是");
        sizerInfoList3.add(sizerInfo4_1);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo4_2 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo4_2.setId("1");
        sizerInfo4_2.setName("否");
        sizerInfoList3.add(sizerInfo4_2);
        sizerDataBean3.setSizerInfoList(sizerInfoList3);
        sizerDataBeanList.add(sizerDataBean3);
//        网上订购
        SizerPopBean.SizerDataBean sizerDataBean4 = new SizerPopBean.SizerDataBean();
        sizerDataBean4.setTitle("网上订购");
        sizerDataBean4.setSkey("onlineOrderFlag");
        List<SizerPopBean.SizerDataBean.SizerInfo> sizerInfoList4 = new ArrayList<>();
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo5_1 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo5_1.setId("1");
        sizerInfo5_1.setName("支持");
        sizerInfoList4.add(sizerInfo5_1);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo5_2 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo5_2.setId("0");
        sizerInfo5_2.setName("不支持");
        sizerInfoList4.add(sizerInfo5_2);
        sizerDataBean4.setSizerInfoList(sizerInfoList4);
        sizerDataBeanList.add(sizerDataBean4);
//        运费
        SizerPopBean.SizerDataBean sizerDataBean5 = new SizerPopBean.SizerDataBean();
        sizerDataBean5.setTitle("运费");
        sizerDataBean5.setSkey("freightTemplateId");
        List<SizerPopBean.SizerDataBean.SizerInfo> sizerInfoList5 = new ArrayList<>();
        // Freight options list the shop's templates first, followed by two fixed entries. The
        // group's list is assigned after the loop as well, so it is set even when the shop has no
        // templates.
        for (int i = 0; i < deliveryList.size(); i++) {
            SizerPopBean.SizerDataBean.SizerInfo sizerInfo6 = new SizerPopBean.SizerDataBean.SizerInfo();
            sizerInfo6.setId(deliveryList.get(i).getId());
            sizerInfo6.setName(deliveryList.get(i).getTemplateName());
            sizerInfoList5.add(sizerInfo6);
            sizerDataBean5.setSizerInfoList(sizerInfoList5);
        }
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo6_1 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo6_1.setId("2");
        sizerInfo6_1.setName("运费待议");
        sizerInfoList5.add(sizerInfo6_1);
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo6_2 = new SizerPopBean.SizerDataBean.SizerInfo();
        sizerInfo6_2.setId("1");
        sizerInfo6_2.setName("免运费");
        sizerInfoList5.add(sizerInfo6_2);
        sizerDataBean5.setSizerInfoList(sizerInfoList5);
        sizerDataBeanList.add(sizerDataBean5);
//        商品分类
        SizerPopBean.SizerDataBean sizerDataBean6 = new SizerPopBean.SizerDataBean();
        sizerDataBean6.setTitle("商品分类");
        sizerDataBean6.setSkey("definetype");
        List<SizerPopBean.SizerDataBean.SizerInfo> sizerInfoList6 = new ArrayList<>();
        // The category list is assigned only inside the loop. With no categories the group keeps a
        // null option list, and initList shows just its title.
        for (int i = 0; i < productUserSortBeans.size(); i++) {
            SizerPopBean.SizerDataBean.SizerInfo sizerInfo6 = new SizerPopBean.SizerDataBean.SizerInfo();
            sizerInfo6.setId(productUserSortBeans.get(i).getTypeId());
            sizerInfo6.setName(productUserSortBeans.get(i).getTypeName());
            sizerInfoList6.add(sizerInfo6);
            sizerDataBean6.setSizerInfoList(sizerInfoList6);
        }
        sizerDataBeanList.add(sizerDataBean6);
    }

    /**
     * 弹出层的数据源初始化
     * @return
     */
    private List<SizerPopBean> initList(){
        // Flattens the groups into one list for the grid: a title row for each group followed by
        // one row per option. For example, the price group yields 1 title and 3 options, and a
        // group with no options yields only its title.
        List<SizerPopBean> list = new ArrayList<>();
        if (sizerDataBeanList.size() == 0){
            return list;
        }
        for (int i = 0; i < sizerDataBeanList.size(); i++) {
//            加载标题
            list.add(new SizerPopBean(true ,sizerDataBeanList.get(i).getTitle()));
            if (sizerDataBeanList.get(i).getSizerInfoList() != null && sizerDataBeanList.get(i).getSizerInfoList().size() > 0){
//            加载数据
                for (int j = 0; j < sizerDataBeanList.get(i).getSizerInfoList().size(); j++) {
                    list.add(new SizerPopBean(sizerDataBeanList.get(i).getSizerInfoList().get(j)));
                }
            }

        }

        return list;
    }

    /**
     * 获取筛选的商品分类数据
     */
    private void getShopSortData() {
        String url = MyString.APP_SERVER_PATH + "login/shop/getShopProductUserSort/json.htm";
        Map map = new HashMap();
        map.put("uuid",User.uuid);
        map.put("shopId",User.shopId);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The body is parsed only if it contains "data". On code 0 the filter groups are
                // built once; otherwise the server message is toasted. Errors leave the popup
                // empty.
                if (response != null && response.contains("data")){
                     shopProductUserSortVIdeoBean = JSON.parseObject(response, ShopProductUserSortVIdeoBean.class);
                    if (shopProductUserSortVIdeoBean.getCode() == 0){
//                        筛选数据初始化
                        sizeInitData(shopProductUserSortVIdeoBean.getData().getDeliveryList(),shopProductUserSortVIdeoBean.getData().getProductUserSort());
                    }else {
                        DefaultToast.shortToast(getActivity(), shopProductUserSortVIdeoBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the traffic settings screen opened from the traffic dialog.
        // Returning with RESULT_OK triggers a pull-to-refresh.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            refreshData();
        }
    }




    /**审核提示弹窗
     */
    private void createApplyTextDialog(String textContent) {
        // Builds a new dialog on each call. It closes on an outside touch, on the close icon or on
        // the acknowledge button.
        final Dialog showinfo = new Dialog(getActivity(), R.style.dialog);
        View inflate = View.inflate(getActivity(), R.layout.dialog_goods_message_applytext_layout, null);
        showinfo.setContentView(inflate);
        showinfo.setCanceledOnTouchOutside(true);

        ImageView cancel_img =inflate.findViewById(R.id.image_applytext_close);
        cancel_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });

        TextView tv_apply_text = inflate.findViewById(R.id.tv_apply_text);
        TextView sure = inflate.findViewById(R.id.tv_zhidaole);
        tv_apply_text.setText(textContent);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });
        WindowManager.LayoutParams lp = showinfo.getWindow().getAttributes();
        // The dialog sizes to its content.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        showinfo.getWindow().setAttributes(lp);
        showinfo.show();
    }
}
