/*
 * Fetches a paged list of visit records for shop goods from the server and shows them in a list
 * with pull-to-refresh and load-more. It also turns a tap on a record's referer text into
 * navigation to an in-app product, shop or web page. onCreate wires the views, reads the launching
 * Intent's type and count, builds the adapter over the shared list, registers the tap listener and
 * then calls getData for page one. getData rebuilds its query from Intent extras on every call and
 * uses cpage to decide whether to replace or append rows. The refresh and load-more callbacks
 * steer paging only by changing cpage before calling getData.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.accessstatistics.model.GoodEntryDetailBean;
import com.jallatix.accessstatistics.model.GoodEntryDetailBean.DataBean.EntryDetailBean;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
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

public class StatisticsGoodsDetailActivity extends MBaseActivity {

    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    private LinearLayout loading_view;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerView;

    /**
     * Total number of records, read once from the "count" extra and defaulting to 0. Load-more
     * compares the loaded rows against it to decide whether another page exists.
     */
    private int count;
    /**
     * Visit channel from the "type" extra. The adapter only uses it to pick the label on each row:
     * "all", "pc", "wap" or "app"; any other value leaves that label untouched.
     */
    private String type;
    private DetailAdapter detailAdapter;
    /**
     * One-based page number sent to the server. It is reset to 1 on refresh, raised before each
     * load-more, and lowered again when a load-more request fails.
     */
    private int cpage = 1;
    /**
     * Request parameters. The map is cleared and refilled on every getData call, so no keys from a
     * previous request carry over.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Rows shown in the list. The same list object is handed to the adapter, and click handling
     * reads rows from it by position.
     */
    private List<EntryDetailBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_goods_detail);

        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("商铺商品访问统计");
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A 1dp drawable replaces the decoration's default divider, so each row is separated by
        // this line.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_divider_1dp);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // With count 45 and 20 rows per page, page 1 loads 20. Each load-more then moves to page 2
        // (40 rows) and page 3 (45 rows). After that, 45 >= 45 makes the next load-more report
        // there is no more data without sending a request.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With count left at its default of 0, this is true on the first load-more, so
                // paging stops after page one.
                if (list.size() >= count) {//如果没有数据了
                    refresh_layout.finishLoadMoreWithNoMoreData();
                } else {//继续请求数据
                    // The page is raised before the request. onReqFailed lowers it again, so a
                    // failed page is requested again on the next load-more.
                    cpage++;
                    getData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A refresh always starts over at page one. The success handler then replaces the
                // list instead of appending to it.
                cpage = 1;
                getData();
            }
        });


        type = getIntent().getStringExtra("type");
        count = getIntent().getIntExtra("count", 0);
        // The adapter must exist before initListener, which registers its click listener on it,
        // and before getData fills the list.
        detailAdapter = new DetailAdapter(R.layout.today_detail_item_layout, list);
        recyclerView.setAdapter(detailAdapter);


        initListener();
        getData();
    }

    /**
     * 统计流程
     */
    private void getData() {
        // The full-screen loading view is shown only for page one. Later pages rely on the refresh
        // layout's own footer indicator.
        if (cpage == 1)
            loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/entrydetail.htm";

        // Every filter value is read from the launching Intent again on each call. Refresh and
        // load-more therefore always use the same filters and change only cpage.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("refererType", getIntent().getStringExtra("refererType"));
        String searchType = getIntent().getStringExtra("searchType");
        map.put("searchType", searchType);
        // A productId is sent only when searchType is "10"; other search types omit the key
        // entirely.
        if (TextUtils.equals(searchType, "10")) {//单独商品
            map.put("productId", getIntent().getStringExtra("productId"));
        }
        String timeType = getIntent().getStringExtra("timeType");
        map.put("timeType", timeType);

        // Start and end times are sent only for timeType "3". For any other timeType the server
        // receives only the timeType code.
        if (TextUtils.equals(timeType, "3")) {//自定义时间时传递起止时间
            map.put("startTime", getIntent().getStringExtra("startTime"));
            map.put("endTime", getIntent().getStringExtra("endTime"));
        }

        // Pages are fixed at 20 rows. The load-more logic relies on count, not on this size, to
        // decide when to stop.
        map.put("cpage", "" + cpage);
        map.put("pageSize", "20");

        // The request runs asynchronously. Both callbacks read cpage, so they act on whichever
        // page value is current when the response arrives.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                // Null or very short responses (under 5 characters) are dropped here. Nothing
                // further runs for them, including hiding the loading view and finishing the
                // refresh or load-more.
                if (result == null || result.length() < 5) {
                    return;
                }

                // A response containing this text is treated as an expired login. The user is sent
                // to LoginActivity with isFromMain false, and this screen closes.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                    loginIntent.putExtra("isFromMain", false);
                    startActivity(loginIntent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                // The activity closes with a server-error toast unless the response parses, has
                // code 0 and carries a data object.
                GoodEntryDetailBean response = JSON.parseObject(result, GoodEntryDetailBean.class);
                if (response != null && response.getCode() == 0 && response.getData() != null) {

                    // On page one the rows are replaced and the "no more data" state from an
                    // earlier load-more is cleared. Later pages only append.
                    if (cpage == 1) {
                        list.clear();
                        // This assumes getEntryDetail is non-null on page one. Later pages check
                        // it for null before use.
                        list.addAll(response.getData().getEntryDetail());
                        detailAdapter.setNewData(list);
                        refresh_layout.finishRefresh();
                        refresh_layout.resetNoMoreData();
                    } else {

                        // An empty or missing page ends paging even when the loaded rows are still
                        // fewer than count.
                        List<EntryDetailBean> datas = response.getData().getEntryDetail();
                        if (datas != null && datas.size() > 0) {
                            detailAdapter.addData(datas);
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Any nonzero code or missing data closes the screen, even when the failure
                    // happens on a load-more after rows were already shown.
                    DefaultToast.showSeverErrorToast(x.app());

                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                // This runs on both success paths and after the error branch. The early returns
                // above skip it.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // Only the action that started the request is finished. On a failed load-more,
                // cpage goes back to the last loaded page, so the next load-more repeats the
                // failed page.
                if (cpage > 1) {
                    cpage--;
                    refresh_layout.finishLoadMore(false);
                } else {
                    refresh_layout.finishRefresh(false);
                }
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
            }
        });
    }

    /**
     * 显示条目的适配器
     */
    private class DetailAdapter extends BaseQuickAdapter<EntryDetailBean, BaseViewHolder> {

        /**
         * Rows are laid out with the item layout passed from onCreate. The data list is the
         * activity's shared list.
         */
        public DetailAdapter(int layoutResId, List<EntryDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EntryDetailBean item) {
            // Columns are time, IP, address and referer, each taken straight from the record.
            helper.setText(R.id.textView10, item.getTime())
                    .setText(R.id.textView11, item.getIp())
                    .setText(R.id.textView12, item.getAddress())
                    .setText(R.id.textView13, item.getReferer());
            // The channel label is the same on every row because it comes from the activity-wide
            // type, not from the record.
            if ("all".equals(type)) {
                helper.setText(R.id.textView9, "合计访问");
            } else if ("pc".equals(type)) {
                helper.setText(R.id.textView9, "pc访问");
            } else if ("wap".equals(type)) {
                helper.setText(R.id.textView9, "wap访问");
            } else if ("app".equals(type)) {
                helper.setText(R.id.textView9, "app访问");
            }

            // Only the referer text is clickable. Taps on it reach the child-click listener
            // registered in initListener.
            helper.addOnClickListener(R.id.textView13);
        }
    }


    /**
     * 使用地址细节的监听事件
     */
    private void initListener() {
        // Handles taps on a row's referer text. It reads the referer URL and opens a matching
        // product or shop screen, a web view, or nothing. Known site URLs are matched against path
        // and query patterns in a fixed order, and only the first matching branch runs.
        detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.textView13: {
                        // The row is taken from the shared list by the adapter position the
                        // library passes in.
                        EntryDetailBean bean = list.get(position);
                        if (bean != null) {
                            String url = bean.getReferer();
                            // Referers shorter than two characters are ignored.
                            if (url.length() < 2) {
                                return;
                            }
                            // Only URLs that start with one of these four http/https prefixes go
                            // through in-app routing. Every other URL falls to the plain-URL
                            // branch at the end.
                            if (url.startsWith("http://api.market.example") || url.startsWith("https://api.market.example") || url.startsWith("https://app.market") || url.startsWith("http://app.market")) {
                                // English-site URLs use checks that are not else-if chained. A URL
                                // matching more than one of the three patterns would start more
                                // than one screen.
                                if (url.indexOf("en.market.example") >= 0) {//英文版本的商品或商铺
                                    // The id is the text between the last "/" and the first
                                    // ".htm". For "/product/detail/123.htm" that gives "123".
                                    int index = url.lastIndexOf("/");
                                    int htmindex = url.indexOf(".htm");

                                    if (url.indexOf("/product/detail/") > 0) {  // 英文版商品
                                        Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                                        intent.putExtra("productId", url.substring(index + 1, htmindex));
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }

                                    // For "/shopdetail/abc_2.htm" the text "abc_2" is cut at the
                                    // first underscore, giving shop id "abc".
                                    if (url.indexOf("/shopdetail/") > 0) {  // 英文版商铺
                                        Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                                        String shopuuid = url.substring(index + 1, htmindex);
                                        if (shopuuid.contains("_")) {
                                            shopuuid = shopuuid.split("_")[0];
                                        }
                                        intent.putExtra("shopId", shopuuid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }

                                    // This follows the same id extraction as the shop branch, but
                                    // adds isHu true so ShopDetailActivity receives the flag.
                                    if (url.indexOf("/hu/") > 0) {   // 英文版信用商铺
                                        Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                                        String shopuuid = url.substring(index + 1, htmindex);
                                        if (shopuuid.contains("_")) {
                                            shopuuid = shopuuid.split("_")[0];
                                        }
                                        intent.putExtra("shopId", shopuuid);
                                        intent.putExtra("isHu", true);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                } else if (url.indexOf("/product/detail/") >= 0 && url.indexOf(".htm") > 0) {   //商品详情
                                    int index = url.lastIndexOf("/");
                                    int htmindex = url.indexOf(".htm");
                                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                    intent.putExtra("shopid", url.substring(index + 1, htmindex));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (url.indexOf("goShop") > -1 && url.indexOf("jallatix://") > -1) {  //咪乎的商铺
                                    Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                                    intent.putExtra("shopurl", "fchl");
                                    intent.putExtra("isAdvert", true);
                                    // The shop id is everything from character index 24 to the end
                                    // of the URL.
                                    intent.putExtra("shopid", url.substring(24));

                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else if (url.indexOf("/hu/getShopRate") < 0) {   //咪乎信用评价 /hu/getShopRate 忽略
                                    //点击的是咪乎商铺
                                    if (url.indexOf("/hu/") >= 0) {
                                        // When the URL contains "/hu/" and is not a getShopRate
                                        // link, the whole URL is passed as shopurl rather than a
                                        // parsed id.
                                        Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                                        intent.putExtra("shopurl", url);
                                        intent.putExtra("isAdvert", true);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("productID=") >= 0) {   //咪乎的商品
                                        // The last "productID=" is used, and the id runs up to the
                                        // next "&". For "...?productID=77&a=1" the tail is
                                        // "77&a=1" and the id is "77".
                                        int index = url.lastIndexOf("productID=");
                                        String urlTail = url.substring(index + "productID=".length());
                                        String productId = urlTail.split("&")[0];
                                        Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                        intent.putExtra("shopid", productId);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("shopID=") >= 0) {   //咪乎的商铺
                                        // This has the same tail-and-split parsing as the
                                        // productID branch, with the id sent to the store screen
                                        // under "shopid".
                                        int index = url.lastIndexOf("shopID=");
                                        String urlTail = url.substring(index + "shopID=".length());
                                        String pid = urlTail.split("&")[0];

                                        Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                                        intent.putExtra("shopurl", "fchl");
                                        intent.putExtra("isAdvert", true);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("product/getFreight.html") >= 0) {   //咪乎的商品
                                        // The id comes from the last "pid=" in the URL, split at
                                        // the first following "&".
                                        int index = url.lastIndexOf("pid=");
                                        String urlTail = url.substring(index + "pid=".length());
                                        String pid = urlTail.split("&")[0];

                                        Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("shopDetail.php?shopID=") >= 0) {   //咪乎的商铺
                                        // This branch uses the same parsing as the earlier shopID
                                        // branch.
                                        int index = url.lastIndexOf("shopID=");
                                        String urlTail = url.substring(index + "shopID=".length());
                                        String pid = urlTail.split("&")[0];

                                        Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                                        intent.putExtra("shopurl", "fchl");
                                        intent.putExtra("isAdvert", true);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("product/detail2.htm") >= 0) {   //商品详情
                                        // The parsed productId opens the product screen only if
                                        // MyString.isNumeric accepts it. Otherwise the tap does
                                        // nothing.
                                        int index = url.lastIndexOf("productId=");
                                        String urlTail = url.substring(index + "productId=".length());
                                        String pid = urlTail.split("&")[0];

                                        if (MyString.isNumeric(pid)) {
                                            Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                            intent.putExtra("shopid", pid);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    } else if (url.indexOf("shopdetail/shop2.htm") >= 0) {   //商铺详情
                                        // The parsed shopId opens the store screen only if
                                        // MyString.isNumeric accepts it.
                                        int index = url.lastIndexOf("shopId=");
                                        String urlTail = url.substring(index + "shopId=".length());
                                        String pid = urlTail.split("&")[0];

                                        if (MyString.isNumeric(pid)) {
                                            Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                                            intent.putExtra("shopurl", "fchl");
                                            intent.putExtra("isAdvert", true);
                                            intent.putExtra("shopid", pid);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    } else if (url.indexOf("product/onepiece/detail.htm?productId=") >= 0) { // 一件商品详情
                                        // Here the id ends at the first "&" anywhere in the URL,
                                        // or at the end when there is none. It is not split from
                                        // the tail as in the other query-parameter branches.
                                        int indexFirst = url.lastIndexOf("productId=");
                                        int indexLast = url.indexOf("&");
                                        int lastIndex = indexLast == -1 ? url.length() : indexLast;
                                        String pid = url.substring(indexFirst + "productId=".length(), lastIndex);
                                        Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("com/product/") >= 0) { //pc商品详情
                                        // The id is the last path segment, cut at the first "?".
                                        // For "/product/555?x=1" that gives "555". It is used only
                                        // when it is all digits.
                                        int indexFirst = url.lastIndexOf("/");
                                        int indexLast = url.indexOf("?");
                                        int lastIndex = indexLast == -1 ? url.length() : indexLast;
                                        String pid = url.substring(indexFirst + 1, lastIndex);
                                        if (TextUtils.isDigitsOnly(pid)) {
                                            Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                            intent.putExtra("shopid", pid);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    } else if (url.indexOf("com/products/") >= 0) { // pc批发商品
                                        // This uses the same last-segment parsing as the pc
                                        // product branch but has no digit check, so any segment
                                        // text is sent as the id.
                                        int indexFirst = url.lastIndexOf("/");
                                        int indexLast = url.indexOf("?");
                                        int lastIndex = indexLast == -1 ? url.length() : indexLast;
                                        String pid = url.substring(indexFirst + 1, lastIndex);

                                        Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("com/shop/") >= 0) { //pc shop
                                        // The last path segment, up to any "?", is sent to the
                                        // store screen as the shop id.
                                        int indexFirst = url.lastIndexOf("/");
                                        int indexLast = url.indexOf("?");
                                        int lastIndex = indexLast == -1 ? url.length() : indexLast;
                                        String pid = url.substring(indexFirst + 1, lastIndex);

                                        Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                                        intent.putExtra("shopurl", "fchl");
                                        intent.putExtra("isAdvert", true);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("com/shops/") >= 0) {
                                        // This matches the plural shops path with the same
                                        // last-segment parsing and the same store-screen extras.
                                        int indexFirst = url.lastIndexOf("/");
                                        int indexLast = url.indexOf("?");
                                        int lastIndex = indexLast == -1 ? url.length() : indexLast;
                                        String pid = url.substring(indexFirst + 1, lastIndex);

                                        Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                                        intent.putExtra("shopurl", "fchl");
                                        intent.putExtra("isAdvert", true);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.contains("shopId=")) {   //app商铺
                                        // Generic app shop links: the value after the last
                                        // "shopId=", up to the next "&", becomes the shop id.
                                        int index = url.lastIndexOf("shopId=");
                                        String urlTail = url.substring(index + "shopId=".length());
                                        String pid = urlTail.split("&")[0];

                                        Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                                        intent.putExtra("shopurl", "fchl");
                                        intent.putExtra("isAdvert", true);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    } else if (url.indexOf("productId=") >= 0) {   //app商品
                                        // Generic app product links: the value after the last
                                        // "productId=", up to the next "&", is sent under the
                                        // "shopid" extra like the other product branches.
                                        int index = url.lastIndexOf("productId=");
                                        String urlTail = url.substring(index + "productId=".length());
                                        String pid = urlTail.split("&")[0];

                                        Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                        intent.putExtra("shopid", pid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                }
                            } else {    //是普通的url
                                // Plain URLs containing "/api/" only show a toast. Any other URL
                                // opens in the in-app web activity, passed as the "urlType" extra.
                                if (url.contains("/api/")) {
                                    DefaultToast.shortToast(x.app(), "不支持浏览此URL");
                                } else {
                                    Intent intent = new Intent(x.app(), AndroidWebBaseActivity.class);
                                    intent.putExtra("urlType", url);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            }
                        }
                    }
                    // Taps on views other than the referer text fall through without any action.
                    break;
                }
            }
        });
    }
}
