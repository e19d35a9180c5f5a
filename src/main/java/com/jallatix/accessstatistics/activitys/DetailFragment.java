/*
 * Shows a paged list of entry details, first filled from the fragment arguments and then refreshed
 * or extended from a server endpoint. Pull-to-refresh and load-more on the recycler view call
 * getBodyData with type 1 or 2. Its async callback replaces or extends the shared data list,
 * updates the adapter, and posts code 11 or 22 to mHandler, which ends the recycler's refresh or
 * load-more state; code 33 marks that no more pages exist. Tapping an item parses its URL and
 * opens a product, shop or web screen. setUI must run before initHandler and initView, because the
 * handler and the listeners use the views it finds.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.accessstatistics.adpater.ListToayDetailAdapter;
import com.jallatix.accessstatistics.model.TodayDetailBean;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.js.AndroidWebBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class DetailFragment extends LazyFragment {
    private ListToayDetailAdapter adapter;
    private SwitchXRecyclerView xRecyclerView;
    private Handler mHandler;
    /**
     * Page number sent as "cpage". onRefresh resets it to 1, and each load-more raises it by one
     * before requesting.
     */
    int pageWait = 1;

    /**
     * Total number of entries expected, read from the "count" argument. Load-more asks for another
     * page only while data holds fewer entries than this. The value stays 0 when the arguments
     * carry no list, and then the first load-more goes straight to message 33, since no size is
     * below 0.
     */
    int countWait;

    private TextView recycler_view_empty;

    private LinearLayout loadingView;

    /**
     * Shared by the item click handler (indexed by position), the network callback that fills it,
     * and the load-more check. onCreateViewLazy may replace it with the argument list, or with
     * null when that key is absent.
     */
    private List<TodayDetailBean.DataBean.EntryDetailsBean> data = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The order of the next calls matters: setUI finds the views, initHandler builds mHandler,
        // and initView attaches the adapter before the argument data is pushed into it.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_today_detail_frgment);
        setUI();
        initHandler();
        initView();
        if (getArguments() != null) {
            // Unchecked cast of the serialized list. If the key is missing this yields null;
            // getBodyData recreates the list before its first write.
            data = (List<TodayDetailBean.DataBean.EntryDetailsBean>) getArguments().getSerializable("data");
            if (data != null && data.size() > 0) {
                // The count is read only when a non-empty list came in. An empty or null list
                // leaves countWait at 0 and shows the empty view instead.
                countWait = getArguments().getInt("count");
                adapter.setDatas(data);
                adapter.notifyDataSetChanged();
            } else {
                recycler_view_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds the recycler, the loading view and the empty view. It adds a 1dp divider decoration
     * built through the recycler's inner DividerItemDecoration class and hides the loading view
     * until a request starts.
     */
    private void setUI() {

        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        xRecyclerView.addItemDecoration(xRecyclerView.new DividerItemDecoration(divider));
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
    }

    private void initView() {
        // The layout manager gets the application context from x.app() rather than the activity.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1. It clears the no-more flag that message 33
                // sets, so load-more can work again, and passes type 1 so the callback replaces
                // the list instead of appending.
                pageWait = 1;
                xRecyclerView.setNoMore(false);
                getBodyData(1);
            }

            @Override
            public void onLoadMore() {
                // The check is posted through mHandler with a 1 ms delay, so it runs in a later
                // message on the handler's thread rather than inside the listener call.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with countWait 25 and 20 loaded entries, pageWait goes from
                        // 2 to 3 and a page is fetched. At 25 entries, message 33 ends loading.
                        if (data != null && data.size() < countWait) {
                            pageWait += 1;
                            getBodyData(2);

                        } else {
                            mHandler.sendEmptyMessage(33);
                        }

                    }
                }, 1);
            }
        });

        adapter = new ListToayDetailAdapter(getActivity());
        adapter.setOnItemClickListener(new ListToayDetailAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The click position is one ahead of the data index, so position 1 maps to
                // data.get(0).
                TodayDetailBean.DataBean.EntryDetailsBean entryDetailsBean = data.get(postion - 1);
                if (entryDetailsBean != null) {
                    String tempUrl = entryDetailsBean.getUrl();
                    // URLs shorter than two characters are ignored, and the tap does nothing.
                    if (tempUrl.length() < 2) {
                        return;
                    }
                    // Only URLs starting with one of these four prefixes are parsed for in-app
                    // screens. Any other URL goes to the toast or web-view branch at the end of
                    // this handler.
                    if (tempUrl.startsWith("http://api.market.example") || tempUrl.startsWith("https://api.market.example") || tempUrl.startsWith("https://app.market.example") || tempUrl.startsWith("http://app.market.example")) {
                        // On the "en." site, the id is the text between the last "/" and the first
                        // ".htm", or the end of the URL when it has no ".htm". For example,
                        // ".../product/detail/123.htm" gives "123". The three
                        // checks below are not exclusive, so a URL matching more than one opens
                        // each screen.
                        if (tempUrl.indexOf("en.market.example") >= 0) {
                            int oneStartI = tempUrl.lastIndexOf("/");
                            int oneEndI = tempUrl.indexOf(".htm");
                            if (oneEndI == -1) oneEndI = tempUrl.length();
                            if (tempUrl.indexOf("/product/detail/") > 0) {
                                Intent goDetail = new Intent(getActivity(), TranslateProductDetailActivity.class);
                                String productId = tempUrl.substring(oneStartI + 1, oneEndI);
                                goDetail.putExtra("productId", productId);
                                startActivity(goDetail);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                            if (tempUrl.indexOf("/shopdetail/") > 0) {
                                Intent intent2a = new Intent(x.app(), ShopDetailActivity.class);
                                String description = tempUrl.substring(oneStartI + 1, oneEndI);
                                // The shop id keeps only the text before the first underscore. For
                                // example, ".../shopdetail/456_2.htm" gives "456_2" between the
                                // last slash and ".htm", and then "456".
                                if (description.contains("_")) {
                                    String[] subDesc = description.split("_");
                                    description = subDesc[0];
                                }
                                intent2a.putExtra("shopId", description);
                                startActivity(intent2a);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                            // Same id extraction as the shop branch above, but it also passes
                            // isHu=true to ShopDetailActivity.
                            if (tempUrl.indexOf("/hu/") > 0) {
                                Intent intent2a = new Intent(x.app(), ShopDetailActivity.class);
                                String description = tempUrl.substring(oneStartI + 1, oneEndI);
                                if (description.contains("_")) {
                                    String[] subDesc = description.split("_");
                                    description = subDesc[0];
                                }
                                intent2a.putExtra("shopId", description);
                                intent2a.putExtra("isHu", true);
                                startActivity(intent2a);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } else {
                            // Outside the "en." site, a product detail URL opens
                            // Goods_Online_Detail_View. The product id is sent under the "shopid"
                            // key. For example, ".../product/detail/789.htm" sends "789".
                            if (tempUrl.indexOf("/product/detail/") >= 0 && tempUrl.indexOf(".htm") > 0) {
                                int productIDI = tempUrl.lastIndexOf("/");
                                int productIDIEnd = tempUrl.indexOf(".htm");
                                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                                intent.putExtra("shopid", tempUrl.substring(productIDI + 1, productIDIEnd));
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else if (tempUrl.indexOf("goShop") > -1 && tempUrl.indexOf("jallatix://") > -1) {
                                Intent act = new Intent(getActivity(), StoreDetailViewActivity.class);
                                act.putExtra("shopurl", "fchl");
                                act.putExtra("isAdvert", true);
                                act.putExtra("shopid", tempUrl.substring(24));
                                startActivity(act);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                // The branches below are tested in order and the first match wins.
                                // A specific pattern must stay above any broader pattern it
                                // contains, as "/hu/getShopRate" sits above "/hu/". The matches
                                // are case-sensitive, so "productID=" and "productId=", and
                                // "shopID=" and "shopId=", reach different branches.
                                if (tempUrl.indexOf("/hu/getShopRate") >= 0) {
                                    // shop rating links are not opened
                                } else if (tempUrl.indexOf("/hu/") >= 0) {
                                    Intent act = new Intent(getActivity(), StoreDetailViewActivity.class);
                                    // This case passes the whole URL as "shopurl" and sends no
                                    // shop id. The id-based branches instead pass the fixed "fchl"
                                    // value with a separate "shopid".
                                    act.putExtra("shopurl", tempUrl);
                                    act.putExtra("isAdvert", true);
                                    startActivity(act);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("productID=") >= 0) {
                                    // The id is the text after the last "productID=" up to the
                                    // next "&". For example, "?productID=55&x=1" gives "55&x=1"
                                    // and then "55".
                                    String urlTail = tempUrl.substring(tempUrl.lastIndexOf("productID=") + 10);
                                    String[] tailParts = urlTail.split("&");
                                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                                    intent.putExtra("shopid", tailParts[0]);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("shopID=") >= 0) {
                                    String urlTail = tempUrl.substring(tempUrl.lastIndexOf("shopID=") + 7);
                                    String[] tailParts = urlTail.split("&");
                                    Intent act = new Intent(getActivity(), StoreDetailViewActivity.class);
                                    act.putExtra("shopurl", "fchl");
                                    act.putExtra("isAdvert", true);
                                    act.putExtra("shopid", tailParts[0]);
                                    startActivity(act);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("product/getFreight.html") >= 0) {
                                    // For the freight page, the product id comes from the last
                                    // "pid=" parameter, cut at the next "&".
                                    String urlTail = tempUrl.substring(tempUrl.lastIndexOf("pid=") + 4);
                                    String[] tailParts = urlTail.split("&");
                                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                                    intent.putExtra("shopid", tailParts[0]);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("shopDetail.php?shopID=") >= 0) {
                                    String urlTail = tempUrl.substring(tempUrl.lastIndexOf("shopID=") + 7);
                                    String[] tailParts = urlTail.split("&");
                                    Intent act = new Intent(getActivity(), StoreDetailViewActivity.class);
                                    act.putExtra("shopurl", "fchl");
                                    act.putExtra("isAdvert", true);
                                    act.putExtra("shopid", tailParts[0]);
                                    startActivity(act);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("product/detail2.htm") >= 0) {
                                    String urlTail = tempUrl.substring(tempUrl.lastIndexOf("productId=") + 10);
                                    String[] tailParts = urlTail.split("&");
                                    // The detail screen opens only when the extracted productId is
                                    // numeric according to MyString.isNumeric. Otherwise the tap
                                    // does nothing.
                                    if (MyString.isNumeric(tailParts[0])) {
                                        Intent act = new Intent(getActivity(), Goods_Online_Detail_View.class);
                                        act.putExtra("shopid", tailParts[0]);
                                        startActivity(act);
                                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                } else if (tempUrl.indexOf("shopdetail/shop2.htm") >= 0) {
                                    String urlTail = tempUrl.substring(tempUrl.lastIndexOf("shopId=") + 7);
                                    String[] tailParts = urlTail.split("&");
                                    // As with detail2.htm, the store opens only for a numeric
                                    // shopId. Non-numeric ids are dropped silently, and because
                                    // the first match wins they never reach the broader "shopId="
                                    // branch below.
                                    if (MyString.isNumeric(tailParts[0])) {
                                        Intent act = new Intent(getActivity(), StoreDetailViewActivity.class);
                                        act.putExtra("shopurl", "fchl");
                                        act.putExtra("isAdvert", true);
                                        act.putExtra("shopid", tailParts[0]);
                                        startActivity(act);
                                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                } else if (tempUrl.indexOf("product/onepiece/detail.htm?productId=") >= 0) {
                                    int start = tempUrl.lastIndexOf("productId=");
                                    // The end is the first "&" anywhere in the URL, or the end of
                                    // the URL. For example, "detail.htm?productId=12&a=b" gives
                                    // "12".
                                    int end = tempUrl.indexOf("&");
                                    if (end == -1) end = tempUrl.length();
                                    String proId = tempUrl.substring(start + 10, end);
                                    Intent act = new Intent(getActivity(), Goods_Online_Detail_View.class);
                                    act.putExtra("shopid", proId);
                                    startActivity(act);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("com/product/") >= 0) {
                                    int oneStartI = tempUrl.lastIndexOf("/");
                                    // The id lies between the last slash and the first "?". For
                                    // example, ".../com/product/345?ref=x" gives "345". The
                                    // product opens only when TextUtils.isDigitsOnly accepts the
                                    // id.
                                    int oneEndI = tempUrl.indexOf("?");
                                    if (oneEndI == -1) {
                                        oneEndI = tempUrl.length();
                                    }
                                    String description = tempUrl.substring(oneStartI + 1, oneEndI);
                                    if (TextUtils.isDigitsOnly(description)) {
                                        Intent intent2 = new Intent(getActivity(), Goods_Online_Detail_View.class);
                                        intent2.putExtra("shopid", description);
                                        startActivity(intent2);
                                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                } else if (tempUrl.indexOf("com/products/") >= 0) {
                                    // Same extraction as "com/product/", but the id is passed on
                                    // without a digit check.
                                    int oneStartI = tempUrl.lastIndexOf("/");
                                    int oneEndI = tempUrl.indexOf("?");
                                    if (oneEndI == -1) {
                                        oneEndI = tempUrl.length();
                                    }
                                    String description = tempUrl.substring(oneStartI + 1, oneEndI);
                                    Intent intent2 = new Intent(getActivity(), Goods_Online_Detail_View.class);
                                    intent2.putExtra("shopid", description);
                                    startActivity(intent2);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("com/shop/") >= 0) {
                                    // Shop paths use the same slash-to-"?" extraction and open
                                    // StoreDetailViewActivity with the fixed "fchl" shopurl.
                                    int oneStartI = tempUrl.lastIndexOf("/");
                                    int oneEndI = tempUrl.indexOf("?");
                                    if (oneEndI == -1) {
                                        oneEndI = tempUrl.length();
                                    }
                                    String description = tempUrl.substring(oneStartI + 1, oneEndI);
                                    Intent intent2a = new Intent(getActivity(), StoreDetailViewActivity.class);
                                    intent2a.putExtra("shopurl", "fchl");
                                    intent2a.putExtra("isAdvert", true);
                                    intent2a.putExtra("shopid", description);
                                    startActivity(intent2a);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("com/shops/") >= 0) {
                                    int oneStartI = tempUrl.lastIndexOf("/");
                                    int oneEndI = tempUrl.indexOf("?");
                                    if (oneEndI == -1) {
                                        oneEndI = tempUrl.length();
                                    }
                                    String description = tempUrl.substring(oneStartI + 1, oneEndI);
                                    Intent intent2 = new Intent(getActivity(), StoreDetailViewActivity.class);
                                    intent2.putExtra("shopurl", "fchl");
                                    intent2.putExtra("isAdvert", true);
                                    intent2.putExtra("shopid", description);
                                    startActivity(intent2);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.contains("shopId=")) {
                                    // This is the general fallback for a lowercase "shopId="
                                    // parameter anywhere in an accepted URL. It takes the value
                                    // after the last occurrence, cut at "&".
                                    String urlTail = tempUrl.substring(tempUrl.lastIndexOf("shopId=") + 7);
                                    String[] tailParts = urlTail.split("&");
                                    Intent intent2 = new Intent(getActivity(), StoreDetailViewActivity.class);
                                    intent2.putExtra("shopurl", "fchl");
                                    intent2.putExtra("isAdvert", true);
                                    intent2.putExtra("shopid", tailParts[0]);
                                    startActivity(intent2);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (tempUrl.indexOf("productId=") >= 0) {
                                    // This is the last fallback: a "productId=" parameter anywhere
                                    // opens the product screen. An accepted URL matching no branch
                                    // opens nothing.
                                    String urlTail = tempUrl.substring(tempUrl.lastIndexOf("productId=") + 10);
                                    String[] tailParts = urlTail.split("&");
                                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                                    intent.putExtra("shopid", tailParts[0]);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            }
                        }
                    } else {
                        // A URL outside the accepted prefixes that contains "/api/" shows a short
                        // toast and opens nothing. Every other such URL opens in
                        // AndroidWebBaseActivity, with the URL passed under the "urlType" extra.
                        if (tempUrl.contains("/api/")) {
                            DefaultToast.shortToast(x.app(), "不支持浏览此URL");
                        } else {
                            Intent intent = new Intent(x.app(), AndroidWebBaseActivity.class);
                            intent.putExtra("urlType", tempUrl);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                }
            }
        });
        xRecyclerView.setAdapter(adapter);


    }

    /**
     * Requests one page of entries for the current user at page pageWait. Type 1 (refresh)
     * replaces the list and completes with message 11. Any other type (load-more) appends and
     * completes with message 22.
     */
    private void getBodyData(final int type) {
        loadingView.setVisibility(View.VISIBLE);
        String urlPath = MyString.APP_SERVER_PATH + "login/locate/getgeneralanalysis.htm";
        Map<String, String> param = new HashMap<>();
        param.put("uuid", User.uuid);
        param.put("cpage", pageWait + "");
        // Pages hold 10 entries, so with countWait 25 load-more fetches pages 2 and 3 after the
        // first page.
        param.put("pageSize", "10");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlPath, 0, param, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                // A response containing this marker is treated as a missing login. The user gets a
                // toast and then the login screen. The list is left untouched, and this branch
                // sends no message to mHandler.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    // The toast is shown before this check, but the login screen opens only while
                    // the fragment is still attached to an activity.
                    if (getActivity() == null) return;
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        TodayDetailBean todayDetailBean = JSON.parseObject(result, TodayDetailBean.class);
                        // Only a response code of 0 updates the list. Any other code leaves the
                        // list as it was and posts no completion message.
                        if (todayDetailBean.getCode() == 0) {
                            if (data == null) data = new ArrayList<>();
                            // Type 1 clears the list before adding, so a refresh shows only page
                            // 1. Load-more appends the new page to the entries already held.
                            if (type == 1) {
                                data.clear();
                                data.addAll(todayDetailBean.getData().getEntryDetails());
                            } else {
                                data.addAll(todayDetailBean.getData().getEntryDetails());
                            }
                            // The adapter is refreshed only while the list holds no more than
                            // countWait entries, or whenever countWait is 0 because it is unknown.
                            if (data.size() >= 0 && (countWait == 0 || data.size() <= countWait)) {
                                adapter.setDatas(data);
                                adapter.notifyDataSetChanged();
                            }
                            // The empty view follows the list size after each successful response.
                            // It shows when no entries remain and hides otherwise.
                            if (data != null && data.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            // Completion is posted 100 ms later through mHandler. Message 11 ends
                            // the refresh and re-enables load-more; message 22 ends load-more.
                            if (type == 1) {
                                mHandler.sendEmptyMessageDelayed(11, 100);
                            } else {
                                mHandler.sendEmptyMessageDelayed(22, 100);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors and any other exception in this block are caught and shown
                        // as a short toast. No completion message is sent from here.
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "获取数据失败");
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On a network failure the loading view is hidden and an error toast is shown. The
                // matching completion message still goes out, so the refresh or load-more
                // indicator stops.
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
                mHandler.sendEmptyMessage(type == 1 ? 11 : 22);
            }
        });
    }

    /**
     * Builds the handler that owns the recycler's loading states. It is created without a looper
     * argument, so it binds to the thread running onCreateViewLazy. initView's load-more delay
     * also posts through it.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 11 ends a refresh and turns load-more back on, undoing what message 33
                // disabled.
                if (msg.what == 11) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 22) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

}
