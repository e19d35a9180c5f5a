/*
 * Shows a paged, searchable list of the signed-in shop's VIP products for one sell state, and lets
 * the user open, edit, put on sale, take off sale or delete each one. The "typeid" argument picks
 * the state: 1 always requests sellFlag "1" and 2 requests "0". getData loads a page into the
 * shared list and adapter, then posts a message to mHandler to stop the refresh spinners; cpage
 * counts pages and is rolled back when a load-more fails. An item action first stores its
 * endpoint, parameters, action code and row position in fields, and only the confirm dialog's OK
 * runs gotoSale with them; on success the row is removed and the host activity's tab counts are
 * changed. The host must be a VipShopsGoodsMangmentActivity, because results are cast to it, and a
 * local "edit_product" broadcast triggers a fresh load.
 */
package com.jallatix.vip.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.index.util.UIUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.activity.VipProductDetailActivity;
import com.jallatix.vip.activity.VipShopsGoodsMangmentActivity;
import com.jallatix.vip.activity.VipUploadProActivity;
import com.jallatix.vip.adapter.VipGoodsManageAdapter;
import com.jallatix.vip.bean.VipGoodsManageBean;
import com.jallatix.vip.dialog.VipDefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 商品管理的fragment
 */
public class VipGoodsManageFragment extends MBaseFragment {
    private View mainview;
    private ImageView searchactivitybar;
    private EditText goodsstore_search_input_box;
    private Button back_tostock;

    private TextView recycler_view_empty;

    private LinearLayout loadingView;
    private ImageView goTop_image;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;
    LinearLayoutManager layoutManager;

    /**
     * 1-based page number sent as "cpage". It is reset to 1 before every fresh load, raised before
     * a load-more, and lowered again when that load-more fails, so the next pull retries the same
     * page.
     */
    public int cpage = 1;
    /**
     * Total number of matching products, taken from threadSum in each successful response.
     * Load-more asks for another page only while list.size() is below it.
     */
    private int count = 0;
    /**
     * Rows the adapter shows; adapter callback positions index into it. A page-1 response replaces
     * it with that page's list, and later pages are appended to it.
     */
    private List<VipGoodsManageBean.DataBean.CommonBean> list = new ArrayList<>();
    private VipGoodsManageAdapter adpater;
    /**
     * Parameters of the pending item action, filled by the item-click handlers and read later by
     * gotoSale. getData builds its own local map, so a list reload does not disturb a pending
     * action.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Code of the pending item action: 1 puts a product on sale, 2 takes it off, 3 deletes it.
     * gotoSale's switch uses it to pick which tab counts change. The search key also sets it to 1.
     */
    private int status;
    /**
     * List position of the row the pending action targets; that row is removed when the action
     * succeeds.
     */
    private int itemNumber;
    private String shangjiaUrl;
    /**
     * Value of the "typeid" argument. Every load switch handles only 1 and 2, so any other value
     * makes those switches send no request.
     */
    private int fragmentId;
    private MyDialog myDialog;

    private LinearLayout nonetLiner;
    private Button jiazai_again;
    /**
     * Vertical scroll offset in pixels, summed from onScrolled deltas. It is compared with the
     * screen height to decide whether the back-to-top button shows.
     */
    private float mLastY = 0;
    private final int updateCountMax = 20;

    /**
     * Set by the on-sale, off-sale and delete clicks; the dialog's OK sends a request only while
     * it is true.
     */
    private boolean isGotoSale;
    private int commentPosition;
    private int cancelCommentPosition;

    /**
     * Read from data.default.levelName in each list response and handed to the adapter along with
     * the rows.
     */
    public String levelName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when "typeid" is absent, and 0 matches no case in the load switches.
        fragmentId = getArguments().getInt("typeid");
        //注册点击编辑完商品刷新列表的广播
        mBroadcastReceiver = new MyBroadcastReceiver();
        // The receiver is registered here and removed in onDestroy, so it lives as long as the
        // fragment rather than its view.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("edit_product");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(this.mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so setup, listeners and the first load run only once even
        // when the view is created again. setHandler must run before initData, which posts through
        // mHandler.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.goodsmanage_fragment_layout, container, false);
            setHandler();
            initView();
            initListener();
            initData();
        }
        // A cached view can still be attached to its old container, and a view cannot have two
        // parents, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册点击编辑完商品刷新列表的广播
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {

        searchactivitybar = mainview.findViewById(R.id.searchactivitybar);
        goodsstore_search_input_box = mainview.findViewById(R.id.goodsstore_search_input_box);
        back_tostock = mainview.findViewById(R.id.back_tostock);
        // Clear-search button: it empties the text and reloads page 1 with no title filter. The
        // TextWatcher below shows it only while the box has text.
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsstore_search_input_box.setText("");
                cpage = 1;
                switch (fragmentId) {
                    case 1:
                        getData(1, "1");
                        break;
                    case 2:
                        getData(1, "0");
                        break;
                }
            }
        });
        // The search icon reloads page 1, filtered by the current text in the box.
        searchactivitybar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpage = 1;
                switch (fragmentId) {
                    case 1:
                        getData(1, "1");
                        break;
                    case 2:
                        getData(1, "0");
                        break;
                }
            }
        });

        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter key start a search;
                // returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;
                    status = 1;
                    switch (fragmentId) {
                        case 1:
                            getData(1, "1");
                            break;
                        case 2:
                            getData(1, "0");
                            break;
                    }

                    // Hides the soft keyboard once the search is sent.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                                .getWindowToken(), 0);
                    }

                    return true;
                }

                return false;
            }
        });
        // Shows the clear button while the box has text and hides it once the box is empty.
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 0) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
            }
        });

        recycler_view_empty = mainview.findViewById(R.id.recycler_view_empty);

        goTop_image = mainview.findViewById(R.id.goTop_image);

        loadingView = mainview.findViewById(R.id.loading_view);
        //recyclerview下刷新控件
        refresh_layout = mainview.findViewById(R.id.refresh_layout);

        recyclerView = (RecyclerView) mainview.findViewById(R.id.youxuangou_XRecyclerView);
        // The layout manager is kept in a field because the back-to-top button scrolls through it.
        layoutManager = new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adpater = new VipGoodsManageAdapter(x.app());
        recyclerView.setAdapter(adpater);

        nonetLiner = mainview.findViewById(R.id.net_liner);
        jiazai_again = mainview.findViewById(R.id.jiazai_again);

        // A single dialog is reused for every confirmation; its OK handler is set in initListener.
        myDialog = new MyDialog(getActivity());
    }


    private void initData() {
        // When offline, pull-to-refresh and load-more are disabled and the no-network panel is
        // shown. The retry button only re-enables them and hides the panel, so the next load comes
        // from a pull.
        if (!MyIo.isConnect2(x.app())) {
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
            nonetLiner.setVisibility(View.VISIBLE);
            return;
        }
        // The first load is posted with a 2 ms delay, so it starts after onCreateView has
        // returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (fragmentId) {
                    case 1:
                        getData(1, "1");
                        break;
                    case 2:
                        getData(1, "0");
                        break;
                }
            }
        }, 2);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the host activity's intent. While "isFromLogin" is true there, every resume
        // reloads page 1.
        Intent intent = getActivity().getIntent();
        //如果已经登陆过了，则走下面的刷新
        boolean isFromLogin = intent.getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cpage = 1;
                    switch (fragmentId) {
                        case 1:
                            getData(1, "1");
                            break;
                        case 2:
                            getData(1, "0");
                            break;
                    }
                }
            }, 2);
        }

    }

    private void initListener() {

        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the first row and resets the scroll sum, so the button stays hidden
                // until the user scrolls a full screen again.
                UIUtils.MoveToPosition(layoutManager, recyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });

        // 滑动显示到顶部悬浮框
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            //dx为x轴的偏移量，dy为y轴的偏移量
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with a screen height of 1920, scrolling down 2000 px gives mLastY 2000,
                // which is above 1920, so the button shows; scrolling back up 200 px gives 1800,
                // so it hides again.
                mLastY += dy;
                if (mLastY <= ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.GONE);
                } else {
                    goTop_image.setVisibility(View.VISIBLE);
                }

            }
        });


        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                // Dismisses the dialog, then sends the request stored by the last item action.
                myDialog.dialog.dismiss();
                if (isGotoSale) {
                    gotoSale(shangjiaUrl);
                }
            }
        });

        //点击网络重新加载的按钮
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyIo.isConnect2(x.app())) {
                    refresh_layout.setEnableRefresh(true);
                    refresh_layout.setEnableLoadMore(true);
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToastImage(getActivity(), "检查是否有网络连接", 2);
                }
            }
        });

        adpater.setOnItemClickListener(new VipGoodsManageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intentProduct = new Intent(x.app(), VipProductDetailActivity.class);
                // The product id is passed twice: as a string under "vipId" and in its own type
                // under "shopid".
                intentProduct.putExtra("vipId", "" + list.get(position).getId());
                intentProduct.putExtra("shopid", list.get(position).getId());
                startActivity(intentProduct);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }

            @Override
            public void onItemGotoSaleClick(View view, int position) {
                isGotoSale = true;
                //上下架的状态，0表示下架，1表示上架
                if (list.get(position).getSellFlag().equals("0")) {//如果是下架
                    //判断是否是会员
                    if (User.isMemeber) {
                        // Stores the endpoint, parameters, action code 1 and row position for
                        // gotoSale, which runs only after the user confirms.
                        shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/nologin/upvipproduct.htm";
                        map.clear();
                        map.put("uuid", User.uuid);
                        map.put("productId", list.get(position).getId());
                        status = 1;     //上架时，status=1
                        itemNumber = position;

                        //弹出提示框
                        myDialog.setTitle("提示");
                        myDialog.setMessage("确认上架吗？");
                        myDialog.dialog.show();
                    } else {
                        final VipDefaultDialog dialog = new VipDefaultDialog(getActivity());
                        dialog.color = "o";
                        dialog.setMessage("请先升级星河会员后再上架订货通商品")
                                .setOnClickBottomListener(new VipDefaultDialog.OnClickBottomListener() {
                                    @Override
                                    public void onVipSaveClick() {
                                        Intent intent = new Intent(getActivity(), MemberRecharge.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }

                                    @Override
                                    public void onVipCancleClick() {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    //此条数据的上下架状态，0表示下架，1表示上架
                } else if (list.get(position).getSellFlag().equals("1")) {
                    // Same pattern as above, with the off-sale endpoint and action code 2.
                    shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/nologin/vipproductoff.htm";
                    map.clear();
                    map.put("uuid", User.uuid);
                    map.put("productId", list.get(position).getId());
                    status = 2;     //下架时，status=2
                    itemNumber = position;

                    //弹出提示框
                    myDialog.setTitle("提示");
                    myDialog.setMessage("确认下架吗？");
                    myDialog.dialog.show();
                }

            }

            // 删除商品
            @Override
            public void onItemDeleteClick(View view, int position) {
                isGotoSale = true;
                // Delete uses the same confirm-then-gotoSale flow, with action code 3.
                shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/nologin/vipproductdelete.htm";
                map.clear();
                map.put("uuid", User.uuid);
                map.put("productId", list.get(position).getId());
                status = 3;     //删除时，status=3
                itemNumber = position;

                //弹出提示框
                myDialog.setTitle("提示");
                myDialog.setMessage("删除后商品无法恢复， 请确认是否删除？");
                myDialog.dialog.show();

            }

            @Override
            public void onItemEditClick(View view, int position) {

                // Ignores negative positions, such as the -1 that RecyclerView reports for a row
                // that is no longer bound.
                if (position < 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), VipUploadProActivity.class);
                intent.putExtra("pid", "" + list.get(position).getId());

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemScoreClick(View view, int position) {

            }
        });


        //recyclerview 刷新、加载更多控件的监听事件
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                switch (fragmentId) {
                    case 1:
                        // Example: count 45 with 20 rows loaded asks for the next page; once 45
                        // rows are loaded, message 3 ends load-more and marks that there is no
                        // more data.
                        if (list != null && list.size() < count) {
                            cpage++;
                            getData(2, "1");
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                        break;
                    case 2:
                        if (list != null && list.size() < count) {
                            cpage++;
                            getData(2, "0");
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                        break;
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1, which replaces the list.
                cpage = 1;
                switch (fragmentId) {
                    case 1:
                        getData(1, "1");
                        break;
                    case 2:
                        getData(1, "0");
                        break;
                }
            }
        });
    }

    //网络请求,获取数据
    public void getData(final int type, final String status) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            // The running spinner is stopped here, because no callback will arrive to stop it; a
            // load-more page is rolled back.
            refresh_layout.finishRefresh();
            // The page raised for this load-more is rolled back here, just as after a server
            // error.
            if (type == 2) {
                cpage--;
                refresh_layout.finishLoadMore();
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vipproductlist.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", String.valueOf(cpage));
        map.put("sellFlag", status);
        // The current search text is sent with every page, so load-more pages keep the same
        // filter.
        map.put("title", goodsstore_search_input_box.getText().toString());

        // The loading overlay is hidden again on each callback path below.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // If the fragment is no longer attached, the response is dropped before any
                // activity call.
                if (getActivity() == null) {
                    return;
                }

                // A response containing "sessionId参数" is treated as an ended session: it opens
                // login and finishes the host activity.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }

                // An empty response shows a busy message and closes the host activity.
                if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }

                // The response is parsed twice: fastjson builds the bean, and org.json reads
                // levelName. If that path is missing, the JSONException is caught and levelName
                // keeps its previous value.
                VipGoodsManageBean bean = JSON.parseObject(result, VipGoodsManageBean.class);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject obj = jsonObject.getJSONObject("data");
                    JSONObject defau = obj.getJSONObject("default");
                    levelName = defau.getString("levelName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (bean != null && bean.getCode() == 0) {
                    // The total is stored for the load-more check and passed to the host tab that
                    // matches the requested flag.
                    count = bean.getData().getThreadSum();

                    if ("1".equals(status)) {
                        ((VipShopsGoodsMangmentActivity) getActivity()).setShangjiaCount(count);
                    } else if ("0".equals(status)) {
                        ((VipShopsGoodsMangmentActivity) getActivity()).setXiajiaCount(count);
                    }

                    // Page 1 replaces the list with the new page, while any later page is appended
                    // to it.
                    if (cpage == 1) {
                        list.clear();
                        list = bean.getData().getCommon();
                    } else {
                        list.addAll(bean.getData().getCommon());
                    }


                    // The empty label shows only when the merged list has no rows.
                    if (list != null && list.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    if (list.size() >= 0) {
                        adpater.setDatas(list, levelName);
                        adpater.notifyDataSetChanged();
                    }

                    // Message 1 stops the refresh spinner and turns load-more back on; message 2
                    // stops the load-more spinner.
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } else {
                    // A non-zero code stops the spinners and, for a load-more, rolls the page
                    // back; for example cpage 3 becomes 2, so the next pull asks for page 3 again.
                    // The server's message is then shown.
                    loadingView.setVisibility(View.GONE);
                    refresh_layout.finishRefresh();
                    if (type == 2) {
                        cpage--;
                        refresh_layout.finishLoadMore();
                    }
                    if (bean != null) {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                refresh_layout.finishRefresh();
                if (type == 2) {
                    cpage--;
                    refresh_layout.finishLoadMore();
                }
            }
        });

    }

    //上下架网络请求
    private void gotoSale(String opterionURL) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(opterionURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);

                // An ended session opens login, but unlike getData this path leaves the host
                // activity open.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }

                if (result.equals("") && result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }

                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    String message = json.optString("message");
                    json.optString("data");

                    // On success the row is removed from this tab and the host's counts move to
                    // match; for example, putting a product on sale raises the on-sale count by
                    // one and lowers the off-sale count by one.
                    if (code == 0) {
                        switch (status) {
                            case 1://上架成功
                                DefaultToast.shortToastImage(getActivity(), message, 1);
                                list.remove(itemNumber);
                                adpater.notifyDataSetChanged();
                                //删除下架条目的同时，将上下架的数量也修改了一下
                                VipShopsGoodsMangmentActivity activity = (VipShopsGoodsMangmentActivity) getActivity();
                                activity.AddShangjiaCount();
                                activity.delXiajiaCount();
                                break;
                            case 2://下架成功
                                list.remove(itemNumber);
                                adpater.notifyDataSetChanged();
                                DefaultToast.shortToastImage(getActivity(), message, 1);
                                //删除上架条目的同时，将上下架的数量也修改了一下
                                VipShopsGoodsMangmentActivity activity_two = (VipShopsGoodsMangmentActivity) getActivity();
                                activity_two.DelShangjiaCount();
                                activity_two.addXiajiaCount();
                                break;
                            case 3://删除成功
                                list.remove(itemNumber);
                                adpater.notifyDataSetChanged();
                                DefaultToast.shortToastImage(getActivity(), message, 1);
                                //删除条目的同时，将对应的数量也修改了一下
                                if (fragmentId == 1) {
                                    ((VipShopsGoodsMangmentActivity) getActivity()).DelShangjiaCount();
                                } else if (fragmentId == 2) {
                                    ((VipShopsGoodsMangmentActivity) getActivity()).delXiajiaCount();
                                }

                                break;
                            default:
                                break;
                        }

                    } else {
                        // A non-zero code leaves the list unchanged and shows the server's
                        // message.
                        DefaultToast.shortToastImage(getActivity(), message, 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                // Tells a server failure apart from a lost connection by checking connectivity
                // again.
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToastImage(getActivity(), getString(R.string.server_error), 0);
                } else {
                    DefaultToast.shortToastImage(getActivity(), "网络异常", 0);
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void setHandler() {
        // Created on the main thread inside onCreateView, so every message is handled there.
        // Codes: 1 ends a refresh, 2 ends a load-more, 3 marks that no more data exists, and 1000
        // reloads page 1 of the "1" flag list whatever fragmentId is.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    refresh_layout.finishRefresh();
                    refresh_layout.setEnableLoadMore(true);
                } else if (msg.what == 2) {
                    refresh_layout.finishLoadMore();
                } else if (msg.what == 3) {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                } else if (msg.what == 1000) {
                    cpage = 1;
                    getData(1, "1");
                }

            }
        };

    }

    /******************************* 动态注册广播 ———— 点击编辑之后的刷新******************************/
    MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Listens for "edit_product" and starts a pull-to-refresh, which runs onRefresh and reloads
     * page 1. The work is posted to mHandler so it runs on the main thread, and it is skipped when
     * the view has not been built yet.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //接受到广播的时候
            if (intent != null && "edit_product".equals(intent.getAction())) {
                //handler中执行需要在UI线程中执行的Runnable对象
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                refresh_layout.autoRefresh();
                            }
                        }
                    });
                }

            }
        }
    }

}
