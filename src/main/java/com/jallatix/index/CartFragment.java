/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list grouped by shop, tracks which
 * rows are selected and hands the selection to order submission. getData loads the whole cart into
 * list, then clears the selection, zeroes the total and disables checkout. Ticking a row or
 * changing a quantity updates cartMap and leads to confirmCart, whose server quote is kept in cmt
 * and sets the total, each row's unit price and error text, and whether checkout is enabled. Rows
 * are deleted one at a time from a long-press dialog, or all selected rows at once followed by a
 * timed reload, and a local "refresh_cart" broadcast reloads the cart. A nested static fragment
 * loads one page of promoted products into a three-column table.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.cart.CartBean;
import com.jallatix.cart.SubmitOrderCouponActivity;
import com.jallatix.cart.cartListAdapter;
import com.jallatix.cart.cartListBean;
import com.jallatix.cart.orderCommit;
import com.jallatix.cart.priceBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.adapter.main_zc_adapter;
import com.jallatix.index.models.youxuangou;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.TableBorderLayout;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.vegetables.utils.SoftKeyboardStateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CartFragment extends MBaseFragment {


    /**
     * Adapter bound to list; its row callbacks, wired in setUI, feed selection, quantity and
     * remark changes back into this fragment.
     */
    private cartListAdapter cartAdapter;
    /**
     * Taken from the host activity in onCreate; used to hide the soft keyboard on pause and when a
     * row's count is decremented.
     */
    private InputMethodManager imm;
    private LinearLayout loading_view;
    private TextView tipTextView;
    private RecyclerView xRecyclerView;
    /**
     * Cart groups, each holding its own CartList of rows. getData replaces the reference on a
     * non-empty response and clears it on an empty one. Because the adapter holds the same list,
     * edits made here (row removal, setItemprice, setErrorInfo) show only after a notify call.
     */
    private List<cartListBean.CartGroupListBean> list = new ArrayList<cartListBean.CartGroupListBean>();
    BroadcastReceiver broadcastReceiver;


    private TextView recycler_view_empty;

    /**
     * Static, so one value is shared by every instance; holds -1 until onChangeCount records the
     * cart id of the row whose quantity changed.
     */
    public static long lastPastion = -1;
    private LinearLayout nonetLiner;
    private LinearLayout shopcarisnull_new, shopcarisnot_login;
    private TextView totalPrice;
    private Button commit;
    /**
     * Recomputed on each successful confirmCart; any quoted row below its minimum or above its
     * stock limit makes it false, and the checkout button follows it.
     */
    public boolean isCanSubmit = true;
    /**
     * Selected rows as cart id string mapped to count string. Its keys become the cartId
     * parameters of the quote request and the ids removed by bulk delete. An empty map keeps
     * checkout disabled, and every successful getData clears it because the rows are rebuilt.
     */
    private Map<String, String> cartMap = new HashMap<>();
    /**
     * Remark text typed but not yet saved, keyed by cart id; copied onto the matching cmt rows
     * just before checkout opens.
     */
    private Map<Long, String> memoMap = new HashMap<>();
    ImageButton more_back_def, head_left_back;
    /*
 * 确认购物车
 * */
    private orderCommit cmt, cmtorder;
    /**
     * Quote total minus freight from the last successful confirmCart, shown after conversion by
     * AmountUtils.changeF2Y.
     */
    private long ResultPrice;
    Button cart_manage_btn, delCart;
    TextView cart_title, cart_default_title;
    private LinearLayout all_price_layout;
    /**
     * Set when checkout starts so that the next onResume skips one reload and the cart stays as it
     * was while the order screen was open.
     */
    private boolean isCommit;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout layout_cart_top_layout, cart_top_default_layout;
    /**
     * Static flag kept up to date by the SoftKeyboardStateHelper listener; reset to false each
     * time the root view is first built.
     */
    public static boolean isShowCartKeyBoard = false;//软键盘是否弹出
    private NestedScrollView nestedScrollView;

    /**
     * Builds the refresh receiver here, but registration happens in onCreateView and removal in
     * onDestroyView. setHandler must run before confirmCart or the delete paths post to mHandler.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        setHandler();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                // Only the "refresh_cart" action is acted on; the login prompt is hidden and the
                // cart is reloaded.
                if ("refresh_cart".equals(action)) {
                    shopcarisnot_login.setVisibility(View.GONE);
                    getData("");
                }
            }
        };
    }

    /**
     * Pairs with the registration in onCreateView, which runs each time the view is created, so
     * the receiver is registered only while a view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(broadcastReceiver!=null)
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Root view cached across view recreations; it is inflated only once, so list, cartMap and the
     * adapter survive when the fragment's view is torn down and rebuilt.
     */
    private View mainview;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The first call inflates the layout, wires it with setUI and either shows the login prompt or
     * starts a load; later calls reuse the cached view and only re-register the receiver and the
     * title bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mainview == null) {
            mainview = inflater.inflate(R.layout.activity_cart, container, false);
            setUI();
            // An empty uuid is treated as not signed in, so no cart request is sent.
            if (User.uuid.length() == 0) {
                loading_view.setVisibility(View.GONE);
                shopcarisnot_login.setVisibility(View.VISIBLE);
            } else {
                shopcarisnot_login.setVisibility(View.GONE);
                getData("");
            }
            //注册监听键盘的开关
            isShowCartKeyBoard = false;
            // Watches the root view for keyboard open and close so the static flag reflects the
            // current keyboard state.
            SoftKeyboardStateHelper keyboardStateHelper = new SoftKeyboardStateHelper(mainview.findViewById(R.id.rootview));
            keyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    //软键盘打开
                    isShowCartKeyBoard = true;
                }

                @Override
                public void onSoftKeyboardClosed() {
                    //软键盘关闭
                    isShowCartKeyBoard = false;
                }
            });
        }

        // The cached view may still be attached to the container of an earlier call; Android
        // throws IllegalStateException when a view that already has a parent is added again, so it
        // is detached first.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        //注册刷新广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_cart");
        // Registered on every call, matched by the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);
        // ImmersionBar adjusts the title view so it sits clear of the status bar.
        ImmersionBar.setTitleBar(getActivity(), mainview.findViewById(R.id.view));
        return mainview;
    }


    /**
     * Finds every view and attaches every listener. It must run right after inflation and before
     * getData, because the load callbacks use loading_view, refreshLayout, commit, totalPrice and
     * the title views set here.
     */
    private void setUI() {
        delCart = mainview.findViewById(R.id.delCart);
        cart_manage_btn = mainview.findViewById(R.id.cart_manage_btn);
        // The manage button does nothing of its own; it forwards to the delete button's handler.
        cart_manage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delCart.performClick();
            }
        });
        delCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bulk delete needs at least one selected row; otherwise a toast asks the user to
                // select items first.
                if (cartMap == null || cartMap.size() <= 0) {
                    DefaultToast.shortToast(x.app(), "请先选择要删除的商品");
                } else {
                    createDelCart();
                }
            }
        });
        nonetLiner = mainview.findViewById(R.id.net_liner);
        Button reLoadView = mainview.findViewById(R.id.jiazai_again);
        // Retry button: without a network it only shows a toast; with one it either shows the
        // login prompt or hides the no-network panel and reloads.
        reLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIo.isConnect(x.app())) {
                    if (User.uuid.length() == 0) {
                        loading_view.setVisibility(View.GONE);
                        shopcarisnot_login.setVisibility(View.VISIBLE);
                    } else {
                        nonetLiner.setVisibility(View.GONE);
                        shopcarisnot_login.setVisibility(View.GONE);
                        getData("");
                    }
                } else {
                    DefaultToast.shortToast(x.app(), "请检查网络连接...");
                }
            }
        });
        cart_title = mainview.findViewById(R.id.layout_top_title);
        cart_default_title = mainview.findViewById(R.id.cart_default_title);
        head_left_back = mainview.findViewById(R.id.more_back);
        more_back_def = mainview.findViewById(R.id.more_back_def);
        // Both back buttons behave the same way: clear come_menu, pop the host from
        // ActivityManager's stack, finish it and play the slide-right animation.
        more_back_def.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainIndexActivity.come_menu = false;
                ActivityManager.getActivityManager().popOneStackActivity(getActivity());
                getActivity().finish();
                getActivity().overridePendingTransition(com.jallatix.shopapp.R.anim.push_right_in,
                        com.jallatix.shopapp.R.anim.push_right_out);
            }
        });
        head_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainIndexActivity.come_menu = false;
                ActivityManager.getActivityManager().popOneStackActivity(getActivity());
                getActivity().finish();
                getActivity().overridePendingTransition(com.jallatix.shopapp.R.anim.push_right_in,
                        com.jallatix.shopapp.R.anim.push_right_out);
            }
        });

        // The back buttons appear only when MainIndexActivity.come_menu is set at the time the
        // view is built; onResume re-checks one of them.
        if (MainIndexActivity.come_menu) {
            head_left_back.setVisibility(View.VISIBLE);
            more_back_def.setVisibility(View.VISIBLE);
        } else {
            head_left_back.setVisibility(View.GONE);
            more_back_def.setVisibility(View.GONE);
        }

        shopcarisnull_new = mainview.findViewById(R.id.shopcarisnull_new);

        shopcarisnot_login = mainview.findViewById(R.id.shopcarisnot_login);
        // Tapping the not-signed-in panel opens the login screen.
        shopcarisnot_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        all_price_layout = mainview.findViewById(R.id.all_price_layout);
        recycler_view_empty = mainview.findViewById(R.id.recycler_view_empty);
        loading_view = mainview.findViewById(R.id.loading_view);
        // Hidden at first; getData, changePrice and bulk delete show it while a request runs.
        loading_view.setVisibility(View.GONE);

        tipTextView = mainview.findViewById(R.id.tipTextView);
        tipTextView.setText("购物车刷新中");
        xRecyclerView = mainview.findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        cartAdapter = new cartListAdapter(x.app());
        xRecyclerView.setAdapter(cartAdapter);
        // Row callbacks from the adapter; onItemClick and onAddCount do nothing here.
        cartAdapter.setOnItemClickListener(new cartListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onToShop(String shopUrlId) {
                // A null shop id is ignored; otherwise the shop id is placed into a store page
                // address and opened with isAdvert true.
                if (shopUrlId == null)
                    return;
                Intent intent = new Intent(getActivity(), StoreDetailViewActivity.class);
                intent.putExtra("shopurl", "http://www.mall.example/hu/" + shopUrlId + ".html");
                intent.putExtra("isAdvert", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }

            @Override
            public void onToProduct(long cartid, long productid) {

                // The product id is passed as a string under the "shopid" extra.
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", String.valueOf(productid));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }

            @Override
            public void onCheckedChanged(long cartid, long productid, long count, boolean isCheck, String JsonPrie, String productType, String property) {
                Logger.getLogger(getClass()).d("cartid=%s,productid=%s,count=%s,isCheck=%s", cartid, productid, count, isCheck);

                // Ticking stores the row's count under its cart id and unticking removes it; for
                // example, ticking cart 12 with count 3 stores "12" to "3". changePrice then runs
                // with isLoadCart true so a new quote follows.
                if (isCheck) {
                    cartMap.put(String.valueOf(cartid), String.valueOf(count));
                } else {
                    cartMap.remove(String.valueOf(cartid));
                }
                changePrice(productid, count, productType, property, true, false, 1);

            }

            @Override
            public void onLongClick(long cartid, long productid, long itemid, int postion) {
                Logger.getLogger(getClass()).d("onLongClick  长按可删除");
                DelShowDialog(cartid, productid, itemid, postion);
            }

            @Override
            public void onChangeCount(int postion, String JsonPrie, long cartid, long productid, long count, String productType, String property, String Momo) {
                Logger.getLogger(getClass()).d("onChangeCount   postion=%s", postion);

                // Scans every group for the changed cart id to record it in lastPastion before
                // pricing and saving the new count.
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        int cartSize = list.get(i).getCartList().size();
                        for (int j = 0; j < cartSize; j++) {
                            if (list.get(i).getCartList().get(j).getCartId() == cartid) {
                                lastPastion = cartid;
                                break;
                            }
                        }
                    }
                }
                // Checks the new count against the price endpoint, then saves count and remark on
                // the server; updateData starts its own confirmCart when the save succeeds.
                changePrice(productid, count, productType, property, true, false, postion);
                updateData(cartid, count, Momo, false, 1, 1);


            }

            @Override
            public void onSaveMemo(long cartid, long productid, long count, String memo) {
                // Saves the remark with the row's current count; a successful save is followed by
                // a new quote.
                updateData(cartid, count, memo, false, 1, 1);
            }

            @Override
            public void onchangeMemo(long cartid, long productid, long count, String memo) {
                // Only caches the text; nothing is sent until onSaveMemo or checkout copies it
                // onto cmt.
                memoMap.put(cartid, memo);
            }

            @Override
            public void onDelCount(long cartid, long productid) {
                // Decrementing hides the loading overlay and closes the soft keyboard.
                loading_view.setVisibility(View.GONE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onAddCount(long cartid, long productid) {

            }
        });

        totalPrice = mainview.findViewById(R.id.shopping_cart_total_cost_content_new);
        commit = mainview.findViewById(R.id.settle_accounts_new);
        // Checkout starts in its disabled look and stays disabled until a quote passes every row
        // check.
        commit.setBackgroundColor(Color.parseColor("#dddddd"));
        commit.setEnabled(false);
        commit.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        // Needs a network. cmt is filled by confirmCart, the method that enables this button after
        // a quote. Pending remarks from memoMap are written into the matching cmt rows, isCommit
        // is set so onResume won't reload, and the order screen receives the quote's cart id
        // string and group list.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToastImage(x.app(), "网络连接失败", 0);
                    return;
                }
                //遍历当前存有未提交的备注内容 memoMap 更新到 提交信息
                int size = cmt.getCartGroupList().size();
                for (int i = 0; i < size; i++) {
                    int cartsize = cmt.getCartGroupList().get(i).getCartList().size();
                    for (int j = 0; j < cartsize; j++) {
                        long cartId = cmt.getCartGroupList().get(i).getCartList().get(j).getCartId();
                        if (memoMap.containsKey(cartId)) {
                            cmt.getCartGroupList().get(i).getCartList().get(j).setRemark(memoMap.get(cartId));
                        }
                    }

                }

                //提交订单
                isCommit = true;
                Intent intent = new Intent(x.app(), SubmitOrderCouponActivity.class);
                // The price passed on excludes freight, the same figure shown in totalPrice.
                intent.putExtra("resultPrice", cmt.getAlltotal() - cmt.getAllfeight());
                intent.putExtra("cartidstr", cmt.getCartidstr());
                // The group list is passed as a Serializable extra, so its element types must be
                // serializable.
                intent.putExtra("groupList", (Serializable) cmt.getCartGroupList());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        layout_cart_top_layout = mainview.findViewById(R.id.layout_cart_top_layout);
        cart_top_default_layout = mainview.findViewById(R.id.cart_top_default_layout);
        //设置refreshLayout
        refreshLayout = mainview.findViewById(R.id.refresh_layout);
        //设置滚动监听
        nestedScrollView = mainview.findViewById(R.id.scroll_view);
        //设置头部header 移动跟随弹出
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fade threshold is 100 dp converted to pixels by DensityUtil.dip2px. If that
                // gives 300 px, a scroll of 150 sets the top bar's alpha to 0.5, and any scroll
                // past 300 makes it fully opaque.
                int nowY = DensityUtil.dip2px(x.app(), 100);
                if (scrollY > nowY) {
                    layout_cart_top_layout.setAlpha(1f);
                } else {
                    float alpha = scrollY / (float) nowY;

                    Logger.getLogger(getClass()).d("alpha =%ssetAlpha =%s", alpha, (int) ((1 - alpha) * 255));

                    layout_cart_top_layout.setAlpha(alpha);
                }
            }
        });
        // Load-more is disabled and onLoadMore just finishes; pulling down reloads the whole cart.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData("");
            }
        });
        // The cast assumes the layout's refresh header is a ClassicsHeader; its last-update time
        // line is turned off.
        ClassicsHeader classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
        classicsHeader.setEnableLastTime(false);
    }

    /**
     * 更改单价
     *
     * @param pid
     * @param count
     * @param productType
     * @param property
     * @param isLoadCart
     * @param isChangeNum 是否是更改数量，用于决定刷新某个item还是所有items
     */
    private void changePrice(long pid, final long count, String productType, String property, final boolean isLoadCart, final boolean isChangeNum, final int position) {
        if (MyIo.isConnect(getActivity())) {
            loading_view.setVisibility(View.VISIBLE);
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("uuid", User.uuid);
            map1.put("pid", pid);
            map1.put("pnum", count);
            map1.put("productType", productType);
            map1.put("property", property);
            XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/shoppingcart/getPriceByNum.htm", map1, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // indexOf greater than 0 means a match at index 0 is not counted as success.
                    if (result.indexOf("unitprice") > 0) {
                        if (isLoadCart)
                            confirmCart(isChangeNum, position);
                    } else {
                        DefaultToast.shortToast(x.app(), "更新数据失败");
                        loading_view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), "更新数据失败");
                }
            });
        } else {
            DefaultToast.shortToast(x.app(), "请先检查网络");
        }
    }


    /**
     * Client-side tier pricing over rows with checkProperty set. For each group, quantities are
     * summed per item id and checked against the limits and price tiers in that item's JSON price.
     * When a limit is broken, the row's error text is set and checkout is disabled.
     */
    @Deprecated
    private void checkCountAndPrice(String JsonPrie) {
        commit.setBackgroundColor(Color.parseColor("#fe6c0c"));
        commit.setEnabled(true);
        commit.setTextColor(ActivityCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
        isCanSubmit = true;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            List<CartBean> listDetail = list.get(i).getCartList();
            int size2 = listDetail.size();
            // Collects the distinct item ids of checked rows in this group; the value stored with
            // each id is never read.
            Map<Long, String> map = new HashMap<>();
            if (size2 > 0) {
                for (int j = 0; j < size2; j++) {
                    if (listDetail.get(j).isCheckProperty()) {
                        map.put(listDetail.get(j).getItemid(), "fchl");
                    }
                }
            }
            for (Map.Entry<Long, String> entry : map.entrySet()) {
                long key = entry.getKey();
                if (size2 > 0) {
                    String jsonPrice = "";
                    long itemCount = 0;
                    // Sums the counts of every checked row of the same item id, keeps the JSON of
                    // the last such row and clears each row's old error text.
                    for (int j = 0; j < size2; j++) {
                        if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key) {
                            jsonPrice = listDetail.get(j).getJsonPriceAll();
                            itemCount += listDetail.get(j).getItemnum();
                            listDetail.get(j).setErrorInfo("");
                        }
                    }

                    // Item ids with no price JSON or a total of zero are skipped.
                    if (jsonPrice == null || jsonPrice.length() == 0 || itemCount == 0)
                        continue;
                    priceBean bean = JSON.parseObject(jsonPrice, priceBean.class);
                    // Non-numeric fields fall back to defaults: minimum 1, sale limit 10000, tier
                    // thresholds and tier prices 0.
                    int minnum = MyString.isNumeric(bean.getPrice00()) ? Integer.valueOf(bean.getPrice00()) : 1;
                    int salenum = MyString.isNumeric(bean.getSalenum()) ? Integer.valueOf(bean.getSalenum()) : 10000;
                    // Without a numeric price03 base price the method shows a toast and returns,
                    // leaving later items and groups unchecked.
                    if (MyString.isNumeric(bean.getPrice03())) {
                        int oldPrice = Integer.valueOf(bean.getPrice03());
                        int twoNum = MyString.isNumeric(bean.getPrice10()) ? Integer.valueOf(bean.getPrice10()) : 0;
                        int twoPrice = MyString.isNumeric(bean.getPrice13()) ? Integer.valueOf(bean.getPrice13()) : 0;
                        int treeNum = MyString.isNumeric(bean.getPrice20()) ? Integer.valueOf(bean.getPrice20()) : 0;
                        int treePrice = MyString.isNumeric(bean.getPrice23()) ? Integer.valueOf(bean.getPrice23()) : 0;
                        // Above the sale limit, every matching row gets the limit message and
                        // checkout is disabled.
                        if (itemCount > salenum && size2 > 0) {
                            //超出可购买数
                            for (int j = 0; j < size2; j++) {
                                if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key) {
                                    listDetail.get(j).setErrorInfo("购买数量不能超过" + salenum);
                                    isCanSubmit = false;
                                    commit.setBackgroundColor(Color.parseColor("#dddddd"));
                                    commit.setEnabled(false);
                                    commit.setTextColor(getResources().getColor(R.color.deffont));
                                }
                            }
                        }
                        // Below the minimum, every matching row gets the minimum message and
                        // checkout is disabled.
                        if (itemCount < minnum && size2 > 0) {
                            //购买数量《最小起购数量
                            for (int j = 0; j < size2; j++) {
                                if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key) {
                                    listDetail.get(j).setErrorInfo("购买数量不能少于最小起购量" + minnum);
                                    isCanSubmit = false;
                                    commit.setBackgroundColor(Color.parseColor("#dddddd"));
                                    commit.setEnabled(false);
                                    commit.setTextColor(getResources().getColor(R.color.deffont));
                                }
                            }
                        }

                        // Three tiers apply only when the second threshold is set and the third is
                        // above it. With thresholds 10 and 50 and a total of 20, every matching
                        // row gets the second-tier price; at 50 or more it gets the third-tier
                        // price; below 10 it gets the base price.
                        if (twoNum != 0 && treeNum > twoNum) {
                            if (itemCount >= treeNum) {
                                //大于梯度3
                                if (size2 > 0) {
                                    for (int j = 0; j < size2; j++) {
                                        if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key) {
                                            listDetail.get(j).setItemprice(treePrice);
                                        }
                                    }
                                }
                            } else if (itemCount >= twoNum) {
                                if (size2 > 0) {
                                    for (int j = 0; j < size2; j++) {
                                        //大于梯度2
                                        if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key) {
                                            listDetail.get(j).setItemprice(twoPrice);
                                        }
                                    }
                                }
                            } else {
                                //原价
                                if (size2 > 0) {
                                    for (int j = 0; j < size2; j++) {
                                        if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key) {
                                            listDetail.get(j).setItemprice(oldPrice);
                                        }
                                    }
                                }
                            }
                        } else if (twoNum != 0) {
                            // Only the second tier is set: at or above its threshold rows get the
                            // tier price, otherwise the base price.
                            if (itemCount >= twoNum) {
                                if (size2 > 0) {
                                    for (int j = 0; j < size2; j++) {
                                        if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key)
                                            listDetail.get(j).setItemprice(twoPrice);
                                    }
                                }
                            } else {
                                if (size2 > 0) {
                                    for (int j = 0; j < size2; j++) {
                                        if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key)
                                            listDetail.get(j).setItemprice(oldPrice);
                                    }
                                }
                            }
                        } else {
                            // With no tiers every matching row gets the base price.
                            if (size2 > 0) {
                                for (int j = 0; j < size2; j++) {
                                    if (listDetail.get(j).isCheckProperty() && listDetail.get(j).getItemid() == key)
                                        listDetail.get(j).setItemprice(oldPrice);
                                }
                            }
                        }

                    } else {
                        DefaultToast.shortToast(x.app(), "获取单价失败");
                        return;
                    }

                }
            }

        }
    }


    /**
     * Runs on every return to the fragment: updates one back button, the no-network panel and the
     * login prompt, then reloads the cart unless the return is from checkout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (head_left_back != null && MainIndexActivity.come_menu) {
            head_left_back.setVisibility(View.VISIBLE);
        } else
            head_left_back.setVisibility(View.GONE);
        if (MyIo.isConnect(getActivity())) {
            nonetLiner.setVisibility(View.GONE);
        } else {
            nonetLiner.setVisibility(View.VISIBLE);
        }

        if (User.uuid.length() == 0) {
            loading_view.setVisibility(View.GONE);
            shopcarisnot_login.setVisibility(View.VISIBLE);
        } else {
            shopcarisnot_login.setVisibility(View.GONE);
            // isCommit lets exactly one reload be skipped and then resets.
            if (isCommit) {
                isCommit = false;
            } else {
                getData("");
            }
        }
    }

    /**
     * Fetches the whole cart for the current uuid. Every successful reply clears cartMap,
     * refreshes the title count, zeroes the total and disables checkout, since the rows are
     * rebuilt and nothing stays selected. from only changes how an empty reply is handled.
     */
    private void getData(final String from) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/shoppingcart/orderCartConfirm.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Skips all view work when the fragment is no longer attached to an activity.
                if (getActivity() == null || !isAdded())
                    return;
                // A response containing "sessionId参数" is treated as an
                // expired login and opens the login screen.
                if (result.indexOf("sessionId参数") >= 0) {

                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;

                }
                // An exact "{}" response means the cart is empty. With from "99" the adapter is
                // rebound to list, which the caller has already cleared, so old rows disappear.
                // Otherwise list is cleared, the adapter is rebound and the pull-to-refresh
                // indicator is finished.
                if (result.equals("{}")) {
                    if ("99".equals(from)) {
                        cartAdapter.setData(list);
                        cartAdapter.notifyDataSetChanged();
                    } else {
                        list.clear();
                        cartAdapter.setData(list);
                        cartAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    }
                    loading_view.setVisibility(View.GONE);
                    shopcarisnull_new.setVisibility(View.VISIBLE);
                    cartMap.clear();
                    setTitle();
                    return;
                }
                // Shown before parsing, so the price bar is visible whether or not the reply holds
                // any groups.
                all_price_layout.setVisibility(View.VISIBLE);
                // fastjson maps the reply onto cartListBean. A non-empty group list replaces list
                // and is rebound to the adapter; a null or empty one shows the empty panel and
                // leaves list as it was.
                cartListBean carttt = JSON.parseObject(result, cartListBean.class);
                if (carttt != null && carttt.getCartGroupList() != null && carttt.getCartGroupList().size() > 0) {
                    shopcarisnull_new.setVisibility(View.GONE);
                    list = carttt.getCartGroupList();
                    cartAdapter.setData(list);
                    cartAdapter.notifyDataSetChanged();
                } else {
                    shopcarisnull_new.setVisibility(View.VISIBLE);
                }
                loading_view.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                cartMap.clear();
                setTitle();
                commit.setBackgroundColor(Color.parseColor("#dddddd"));
                commit.setEnabled(false);
                commit.setTextColor(getResources().getColor(R.color.deffont));
                totalPrice.setText(String.format("¥%.2f", 0.00f));
            }

            // On failure the overlay and refresh indicator are closed, a toast is shown and the
            // total and checkout are reset, but list keeps its last contents.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (getActivity() == null || !isAdded())
                    return;
                loading_view.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                DefaultToast.shortToast(x.app(), "商品有误");
                commit.setBackgroundColor(Color.parseColor("#dddddd"));
                commit.setEnabled(false);
                commit.setTextColor(getResources().getColor(R.color.deffont));
                totalPrice.setText(String.format("¥%.2f", 0.00f));
            }
        });
    }

    /**
     * Builds mHandler on the thread that runs onCreate, so posted work runs on that thread.
     * Message codes 1 to 3 finish refresh or load-more, 9999 shows the network-failure text and
     * 9998 hides it; the other methods here use it only through post and postDelayed.
     */
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else if (msg.what == 2) {
                    refreshLayout.finishLoadMore();
                } else if (msg.what == 3) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);
                } else if (msg.what == 9999) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    recycler_view_empty.setText("网络连接失败，\n无法获取数据");
                } else if (msg.what == 9998) {
                    recycler_view_empty.setVisibility(View.GONE);
                }
            }
        };
    }


    /**
     * Closes the soft keyboard whenever the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (imm != null)
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /*
修改购物车信息，需要下面的参数
uuid: 用于标识身份
cartid: 购车id 必传
    pronum: 产品数量
    remark:备注
*/
    private void updateData(final long cartid, final long pronum, final String remark, final boolean isChangeNum, final int position, final int tryNum) {
        if (!MyIo.isConnect(getActivity())) {
            DefaultToast.shortToast(x.app(), "请先检查网络");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        // An empty remark is not sent; cartid and pronum are sent either way.
        if (remark.length() == 0) {
            map.put("cartid", cartid);
            map.put("pronum", pronum);
        } else {
            map.put("cartid", cartid);
            map.put("pronum", pronum);
            map.put("remark", remark);
        }
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/shoppingcart/updateCart.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("true") > 0) {
                    confirmCart(isChangeNum, cartid);
                } else {
                    loading_view.setVisibility(View.GONE);
                    if (tryNum < 3)
                        updateData(cartid, pronum, remark, isChangeNum, position, 5);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /*
    * 运费计算
    * */
    private void confirmCart(final boolean isChangeNum, final long cartid) {
        if (!MyIo.isConnect(getActivity())) {
            DefaultToast.shortToast(x.app(), "请先检查网络");
            return;
        }
        // The overlay is hidden before the quote request is sent, not after it returns.
        loading_view.setVisibility(View.GONE);
        String path = MyString.APP_SERVER_PATH + "login/shoppingcart/orderConfirm.htm";
        RequestParams entity = new RequestParams(path);
        entity.addParameter("uuid", User.uuid);
        if (cartMap == null || cartMap.size() <= 0) {
            commit.setBackgroundColor(Color.parseColor("#dddddd"));
            commit.setEnabled(false);
            commit.setTextColor(getResources().getColor(R.color.deffont));
            totalPrice.setText(String.format("¥%.2f", 0.00f));
            // The adapter refresh is posted to mHandler so it runs after the current callback
            // returns rather than inside it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isChangeNum) {
                        // Without a previous quote there are no rows to locate, so the whole list
                        // is redrawn.
                        if (cmt == null || cmt.getCartGroupList() == null) {
                            cartAdapter.notifyDataSetChanged();
                            return;
                        }
                        int size = cmt.getCartGroupList().size();
                        //更新item位置
                        int position = 0;
                        for (int i = 0; i < size; i++) {
                            int itemSize = cmt.getCartGroupList().get(i).getCartList().size();
                            for (int j = 0; j < itemSize; j++) {
                                position++;
                                long cartid1 = cmt.getCartGroupList().get(i).getCartList().get(j).getCartId();
                                if (cartid == cartid1) {
                                    break;
                                }
                            }
                        }
                        cartAdapter.notifyItemChanged(position);
                    } else {
                        cartAdapter.notifyDataSetChanged();
                    }
                }
            });
            loading_view.setVisibility(View.GONE);
            return;
        }

        // Each selected key is added as its own cartId parameter; a selection of "12" and "15"
        // sends cartId twice, once per id.
        Iterator iter = cartMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            entity.addParameter("cartId", key);
        }
        Logger.getLogger(this.getClass()).d("orderConfirm=%s", entity.toString());
        XUtilsHttp.CustomPost(10000, entity, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply mentioning the session parameter opens the login screen and leaves the
                // rows, total and button as they were.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent1);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                isCanSubmit = true;
                cmt = JSON.parseObject(result, orderCommit.class);
                // For example, an alltotal of 12500 and an allfeight of 1000 give 11500, which
                // changeF2Y converts for display.
                ResultPrice = cmt.getAlltotal() - cmt.getAllfeight();
                totalPrice.setText("¥" + AmountUtils.changeF2Y(Long.valueOf(ResultPrice)));
                //根据 IoList 更新购物车商品的单价和数量提示
                int size2 = cmt.getIoList().size();
                isCanSubmit = true;
                for (int j = 0; j < size2; j++) {
                    boolean isBreak = false;
                    int size3 = list.size();
                    for (int l = 0; l < size3; l++) {
                        List<CartBean> listDetail = list.get(l).getCartList();
                        int size = listDetail.size();
                        for (int i = 0; i < size; i++) {
                            // Rows are matched by cart id. Once a group has produced a match,
                            // isBreak stops the scan of later groups for this quote entry.
                            if (listDetail.get(i).getCartId() == cmt.getIoList().get(j).getCartId()) {
                                listDetail.get(i).setItemprice(cmt.getIoList().get(j).getItemprice());

                                // The Long.valueOf calls throw NumberFormatException on
                                // non-numeric text. Both branches check the minimum with
                                // totalitemnum against the row's smallNum, so a total of 3 with
                                // smallNum 5 gives the minimum message with 5. For the maximum,
                                // priceType 3 compares itemnum with itemsalenum; other types
                                // compare totalitemnum with itemoldsalenum.
                                if (Long.valueOf(cmt.getIoList().get(j).getPriceType()) == 3) {
                                    if (Long.valueOf(cmt.getIoList().get(j).getTotalitemnum()) < listDetail.get(i).getSmallNum()) {
                                        isCanSubmit = false;
                                        listDetail.get(i).setErrorInfo("购买数量不能少于最小起购量" + listDetail.get(i).getSmallNum());
                                    } else if (Long.valueOf(cmt.getIoList().get(j).getItemnum()) > Long.valueOf(cmt.getIoList().get(j).getItemsalenum())) {
                                        isCanSubmit = false;
                                        listDetail.get(i).setErrorInfo("购买数量不能超过最大库存" + cmt.getIoList().get(j).getItemsalenum());
                                    } else
                                        listDetail.get(i).setErrorInfo("");
                                } else {
                                    if (Long.valueOf(cmt.getIoList().get(j).getTotalitemnum()) < listDetail.get(i).getSmallNum()) {
                                        isCanSubmit = false;
                                        listDetail.get(i).setErrorInfo("购买数量不能少于最小起购量" + listDetail.get(i).getSmallNum());
                                    } else if (Long.valueOf(cmt.getIoList().get(j).getTotalitemnum()) > Long.valueOf(cmt.getIoList().get(j).getItemoldsalenum())) {
                                        isCanSubmit = false;
                                        listDetail.get(i).setErrorInfo("购买数量不能超过最大库存" + cmt.getIoList().get(j).getItemoldsalenum());
                                    } else
                                        listDetail.get(i).setErrorInfo("");
                                }

                                isBreak = true;
                            }

                        }
                        if (isBreak)
                            break;
                    }

                }

                // One failing row anywhere in the quote leaves checkout disabled.
                if (isCanSubmit) {
                    commit.setBackgroundColor(Color.parseColor("#fe6c0c"));
                    commit.setEnabled(true);
                    commit.setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.white));
                } else {
                    commit.setBackgroundColor(Color.parseColor("#dddddd"));
                    commit.setEnabled(false);
                    commit.setTextColor(getResources().getColor(R.color.deffont));
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isChangeNum) {
                            int size = cmt.getCartGroupList().size();
                            //更新item位置
                            int position = 0;
                            for (int i = 0; i < size; i++) {
                                int itemSize = cmt.getCartGroupList().get(i).getCartList().size();
                                for (int j = 0; j < itemSize; j++) {
                                    position++;
                                    long cartid1 = cmt.getCartGroupList().get(i).getCartList().get(j).getCartId();
                                    if (cartid == cartid1) {
                                        break;
                                    }
                                }
                            }
                            cartAdapter.notifyItemChanged(position);
                        } else {
                            cartAdapter.notifyDataSetChanged();
                        }
                    }
                });
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed quote falls back to a full reload; "99" makes an empty reply rebind
                // list without clearing it.
                getData("99");
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 删除商品
     *
     * @param cartid
     * @param productid
     */
    private void DelShowDialog(final long cartid, final long productid, final long itemid, final int postion) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.long_click_alert_layout, null);
        final Dialog DelShowDialog = new Dialog(getActivity(), R.style.dialog);//创建dialog
        DelShowDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        DelShowDialog.setCancelable(true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams localLayoutParams = DelShowDialog.getWindow().getAttributes();
        DelShowDialog.getWindow().setAttributes(localLayoutParams);
        DelShowDialog.setContentView(view, layoutParams);
        DelShowDialog.getWindow().setGravity(Gravity.CENTER);

        Button copy_msg_btn = view.findViewById(R.id.copy_msg_btn);
        Button delete_msg_btn = view.findViewById(R.id.delete_msg_btn);
        copy_msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemid is narrowed to int before it reaches the delete method.
                delItemCartId(cartid, productid, (int) itemid, postion);
                DelShowDialog.dismiss();
            }
        });
        delete_msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelShowDialog.dismiss();
            }
        });
        DelShowDialog.show();
    }

    /**
     * Deletes one cart row on the server. On a reply with "true" past index 0 it removes an entry
     * from the CartList of group postion, using itemid as the list index, and drops the cart id
     * from cartMap. It then prunes empty groups and either shows the empty panel or redraws and
     * requests a new quote. The title is refreshed whether or not the delete succeeded.
     */
    private void delItemCartId(final long cartid, final long productid, final int itemid, final int postion) {
        String path = MyString.APP_SERVER_PATH + "login/shoppingcart/deleteCart.htm";
        RequestParams entity = new RequestParams(path);
        entity.addParameter("uuid", User.uuid);
        entity.addParameter("cartid", cartid);
        Logger.getLogger(this.getClass()).d("deleteCart=%s", entity.toString());

        XUtilsHttp.CustomPost(10000, entity, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The login branch does not return, so the success check below still runs on the
                // same reply.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (result.indexOf("true") > 0) {
                    DefaultToast.shortToast(x.app(), "删除成功");
                    //删除item
                    list.get(postion).getCartList().remove(itemid);
                    //删除cartMap
                    cartMap.remove(String.valueOf(cartid));
                    // Removing a group shifts the next one into index i, so i is stepped back to
                    // check it too. Group sizes 0, 2 and 0 end as a single group of 2. If the only
                    // group left is empty, list is cleared and the loop stops.
                    for (int i = 0; i < list.size(); i++) {
                        int cartCount = list.get(i).getCartList().size();
                        if (cartCount == 0 && list.size() == 1) {
                            list.clear();
                            cartAdapter.notifyDataSetChanged();
                            break;
                        } else if (cartCount == 0) {
                            list.remove(i);
                            i--;
                        }
                    }
                    if (list.size() == 0) {
                        loading_view.setVisibility(View.GONE);
                        shopcarisnull_new.setVisibility(View.VISIBLE);
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cartAdapter.notifyDataSetChanged();
                            }
                        });
                        // isChangeNum is false, so the whole list is redrawn and the cart id
                        // argument does not affect the result.
                        confirmCart(false, 1);
                    }

                } else {
                    DefaultToast.shortToast(x.app(), "删除失败");
                }
                setTitle();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "删除失败");
            }
        });
    }

    /**
     * Sends the delete for one id and does not touch list, cartMap or the views on success;
     * createDelCart relies on its timed reload to show the result.
     */
    private void delItemCartId(final String cartid) {
        String path = MyString.APP_SERVER_PATH + "login/shoppingcart/deleteCart.htm";
        RequestParams entity = new RequestParams(path);
        entity.addParameter("uuid", User.uuid);
        entity.addParameter("cartid", cartid);
        Logger.getLogger(this.getClass()).d("deleteCart=%s", entity.toString());

        XUtilsHttp.CustomPost(10000, entity, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                result.indexOf("true");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "删除失败");
            }
        });
    }

    /**
     * Not signed in opens the login screen with a toast; otherwise MainIndexActivity is opened
     * with an address extra of 0.
     */
    public void goShop(View v) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            Intent intent = new Intent(getActivity(), MainIndexActivity.class);
            intent.putExtra("address", 0);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Confirmation dialog for deleting every selected row. On confirm, one delete request is sent
     * per key in cartMap. Then list is cleared and the cart reloaded with "99" after 1000 ms; the
     * reload is timed and does not wait for the delete replies.
     */
    private void createDelCart() {
        final Dialog dongdong = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alterdialog_layout, null);
        dongdong.setContentView(view);
        dongdong.setCanceledOnTouchOutside(true);

        Button alterDialog_cancelButton = view.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = view.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = view.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = view.findViewById(R.id.alter_dialog_content);

        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("确认删除选中的商品？");
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dongdong.dismiss();
            }
        });

        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dongdong.dismiss();
                loading_view.setVisibility(View.VISIBLE);
                Iterator iter = cartMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    delItemCartId(key.toString());
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        getData("99");
                    }
                }, 1000);

            }
        });
        dongdong.show();
    }

    /**
     * Counts rows across all groups and shows the count in both title views; groups of 2 and 3
     * rows give 5.
     */
    private void setTitle() {
        int count = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            count += list.get(i).getCartList().size();
        }
        cart_title.setText("购物车(" + count + ")");
        cart_default_title.setText("购物车(" + count + ")");
    }


    /**
     * Promoted-product page fragment; cpage selects which page of results it requests.
     */
    public static class main_zc_fragment2 extends BaseFragment {
        private View mainview;
        private TableBorderLayout layTable;
        private List<youxuangou.ResultlistBean> dataList;
        private int cpage = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            // With no arguments the page is 1. If arguments exist but have no "cpage" key,
            // Bundle.getInt returns 0.
            cpage = bundle != null ? bundle.getInt("cpage") : 1;
            initHanlder();
        }

        private void initHanlder() {
            // The switch has no cases, so every message falls through to the base handling only.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    }
                }
            };
        }

        /**
         * Posts sort "1", a page size of 6 and cpage to the product list endpoint. A null result
         * or an empty list leaves the table unchanged; otherwise the list is kept and the table
         * rebuilt. A failed request shows the server-error toast.
         */
        private void initData() {
            String indexLatestUrl =
                    MyString.APP_SERVER_PATH + "promo/product_list/index.htm";
            Map<String, Object> params = new HashMap<>();
            params.put("sort", "1");
            params.put("pageSize", "6");
            params.put("cpage", cpage);
            initXutils.Post(indexLatestUrl, params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    youxuangou s = JSON.parseObject(result, youxuangou.class);
                    if (s == null || s.getResultlist().size() <= 0)
                        return;
                    dataList = s.getResultlist();
                    refreshViews();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                }
            });
        }

        /**
         * Builds a new adapter on every refresh and lays the items out three to a row, so a full
         * page of six fills two rows.
         */
        private void refreshViews() {
            main_zc_adapter tableAdapter = new main_zc_adapter(getActivity(), dataList);
            int columnCount = 3; //每行有多少个
            layTable.setAdapter(tableAdapter, columnCount);
        }
    }
}
