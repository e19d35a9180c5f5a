/*
 * Shows a list of visited pages with their page-view and visitor counts for a chosen date range,
 * and opens a matching native screen or a web page when a row is tapped. The base-class hooks run
 * setup: init builds the date picker and the result handler, initView binds views and the adapter,
 * initData loads the default range, and initListener wires every click. getData posts the query;
 * its success callback parses the entry JSON on a background task, orders the rows and hands them
 * to mHandler, which replaces the data field and refreshes the adapter on the main thread. Row
 * taps read that same data field, so it must always hold the list the adapter shows.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jallatix.accessstatistics.adpater.VisitorAdapter;
import com.jallatix.accessstatistics.model.PageViewBean;
import com.jallatix.accessstatistics.model.PageViewEntryBean;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.accessstatistics.utils.SortComparatorVisit;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.js.AndroidWebBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.x;

//受访页面
public class PagerViewActivity extends BaseActivity implements OnDateSetListener {


    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    private LinearLayout no_login, net_liner;
    private Button jiazai_again;
    /**
     * Last parsed response; replaced on every successful request and read only inside that
     * request's callback.
     */
    private PageViewBean bean;
    /**
     * Rows currently shown; mHandler swaps in a new list on every result, and the item click
     * handler indexes into it by adapter position, so it must be replaced together with the
     * adapter's data.
     */
    private List<PageViewEntryBean> data = new ArrayList<>();
    private VisitorAdapter visitorAdapter;
    private LinearLayout loading_view;
    /**
     * One dialog shared by both date fields; the fragment tag passed to show() ("start_time" or
     * "end_time") is how onDateSet knows which field to fill.
     */
    TimePickerDialog mDialogYearMonthDay;
    private TextView start_time_tv, end_time_tv;
    private Button gotosearch_btn;
    private RecyclerView area_recyclerView;

    /**
     * Creates the date picker and the handler that receives background parse results; both are
     * needed before any click or request can run.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            // Lower bound of the picker, parsed from the yyyy-MM-dd text MFUtils returns, so the
            // format here must match that text or parse() throws.
            long today2 = sd.parse(MFUtils.beforOneYear()).getTime();
            // Upper bound and initial selection come from beforNumDay(-1), the same value initData
            // puts into the end field.
            long param2 = sd.parse(MFUtils.beforNumDay(-1)).getTime();
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                    .setThemeColor(Color.parseColor("#fe6c0c"))
                    .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(today2)
                    .setMaxMillseconds(param2)
                    .setCurrentMillseconds(param2)
                    .setCallBack(this)
                    .build();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Receives results from the background parse: what 10 carries the sorted rows, what 11
        // carries an empty list plus a no-data toast. Both replace data before calling setData so
        // taps and display stay in step.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 10) {
                    // The list is created fresh in the background task, so assigning it drops rows
                    // from any earlier query.
                    data = (List<PageViewEntryBean>) msg.obj;
                    loading_view.setVisibility(View.GONE);
                    visitorAdapter.setData(data);
                    visitorAdapter.notifyDataSetChanged();
                } else if (msg.what == 11) {
                    DefaultToast.shortToast(x.app(), "当前时间段无数据");
                    data = (List<PageViewEntryBean>) msg.obj;
                    loading_view.setVisibility(View.GONE);
                    visitorAdapter.setData(data);
                    visitorAdapter.notifyDataSetChanged();
                }
            }

            ;
        };

    }

    @Override
    protected int getLayoutId() {
        return R.layout.access_shoufang_layout;
    }

    /**
     * Binds views and creates the adapter empty; initListener dereferences visitorAdapter, so the
     * adapter must exist before listeners are attached.
     */
    @Override
    protected void initView() {

        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);

        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        gotosearch_btn = (Button) findViewById(R.id.gotosearch_btn);

        area_recyclerView = (RecyclerView) findViewById(R.id.area_recyclerView);
        // A LinearLayoutManager with default settings gives a vertical, one-column list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app());
        area_recyclerView.setLayoutManager(linearLayoutManager);

        visitorAdapter = new VisitorAdapter(x.app());
        area_recyclerView.setAdapter(visitorAdapter);
    }

    /**
     * Fills the default range, start from beforNumDay(-7) and end from beforNumDay(-1), then
     * requests data only when a user id is present and the network check passes; otherwise it
     * shows the login or network prompt instead.
     */
    @Override
    protected void initData() {
        layout_top_title.setText("受访页面");
        start_time_tv.setText(MFUtils.beforNumDay(-7));
        end_time_tv.setText(MFUtils.beforNumDay(-1));

        // An empty uuid is taken as "not logged in"; no request is sent in that case.
        if (User.uuid.equals("")) {
            no_login.setVisibility(View.VISIBLE);
        } else {
            if (!MyIo.isConnect2(x.app())) {
                net_liner.setVisibility(View.VISIBLE);
                // Returns before the request so the loading view is never shown while offline.
                return;
            }
            // Type "3" makes getData send the start and end text fields as the range.
            getData("3");
        }
    }

    /**
     * Reloads when this screen was started with the isFromLogin extra set. The extra stays on the
     * launching intent, so every resume of such an instance reloads, not only the first one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {
            {
                initData();
            }
        }
    }

    /**
     * Sends the statistics query with the shared map as parameters. A timeType of "0" sends only
     * the type; any other value also sends the start and end dates read from the two text fields,
     * so those fields must hold valid dates before the call.
     */
    private void getData(String timeType) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/locate/log/analysisnew.htm";
        // The map is shared, so clearing it first keeps parameters from an earlier request out of
        // this one.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("refererType", "0");
        map.put("searchType", "4");
        if (timeType.equals("0")) {
            map.put("timeType", timeType);
        } else {
            map.put("timeType", timeType);
            map.put("startTime", start_time_tv.getText().toString());
            map.put("endTime", end_time_tv.getText().toString());
        }
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                // A response containing this marker text is treated as a lost session: the user is
                // sent to login and this screen closes instead of parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    intent1.putExtra("isFromMain", false);
                    startActivity(intent1);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    bean = JSON.parseObject(result, PageViewBean.class);
                    // A null bean or missing baseShopFlow ends handling with an error toast; no
                    // message reaches mHandler in this case.
                    if (bean == null || bean.getBaseShopFlow() == null) {
                        DefaultToast.shortToastImage(x.app(), "获取数据失败", 2);
                    } else {
                        // Captured as a final local so the background runnable can read it.
                        final String entry = bean.getBaseShopFlow().getEntry();
                        // Parsing and sorting run on the xUtils task pool; results return to the
                        // main thread only through mHandler messages.
                        x.task().run(new Runnable() {
                            @Override
                            public void run() {
                                // Each query fills a new list, so rows from an earlier query are
                                // dropped.
                                final List<PageViewEntryBean> rows = new ArrayList<>();
                                // A null entry or one of five characters or fewer counts as empty;
                                // for example "{}" has length 2, so an empty list goes out as
                                // message 11.
                                if (entry == null || entry.length() <= 5) {
                                    mHandler.obtainMessage(11, rows).sendToTarget();
                                    return;
                                }
                                // Each key of the entry object is a page URL and each value is a
                                // "pageviews_visitors" string; for example a value "12_5" gives
                                // pageviews "12" and visitors "5".
                                Set set = JSONObject.parseObject(entry).entrySet();
                                for (Iterator it = set.iterator(); it.hasNext(); ) {
                                    Map.Entry enter = (Map.Entry) it.next();
                                    String[] values = enter.getValue().toString().split("_");
                                    PageViewEntryBean enryBean = new PageViewEntryBean("", "", "");
                                    enryBean.setUrl((String) enter.getKey());
                                    enryBean.setPageviews(values[0]);
                                    enryBean.setVisitors(values[1]);
                                    rows.add(enryBean);
                                }
                                //排序后倒序
                                SortComparatorVisit sortComparatorVisit = new SortComparatorVisit();
                                // Sorting with SortComparatorVisit and then reversing gives the
                                // exact reverse of that comparator's order.
                                Collections.sort(rows, sortComparatorVisit);
                                Collections.reverse(rows);
                                // Message 10 hands the finished list to the handler, which
                                // replaces data and refreshes the adapter.
                                mHandler.obtainMessage(10, rows).sendToTarget();
                            }
                        });

                    }
                }
            }

            // Skips all UI work if the activity is finishing or destroyed. Otherwise a failure
            // while a connection exists is treated as a server error and closes the screen, while
            // a failure with no connection only shows a network toast and keeps the screen open.
            @Override
            public void onReqFailed(String errorMsg) {
                if (PagerViewActivity.this.isFinishing() || PagerViewActivity.this.isDestroyed()) {
                } else {
                    loading_view.setVisibility(View.GONE);
                    boolean isFromAppStart = MyIo.isConnect(x.app());
                    if (isFromAppStart) {
                        DefaultToast.showSeverErrorToast(x.app());
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        DefaultToast.shortToastImage(x.app(), "网络错误！", 2);
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        //回退按钮
        layout_top_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // Retry button: repeats the login and network checks from initData, hides the offline
        // panel and reloads with type "3".
        jiazai_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                } else {
                    if (!MyIo.isConnect2(x.app())) {
                        net_liner.setVisibility(View.VISIBLE);
                        return;
                    }
                    net_liner.setVisibility(View.GONE);
                    getData("3");
                }
            }
        });
        // Opens the page behind a tapped row. URLs starting with one of the four in-site host
        // prefixes are parsed for a product or shop id and open a native screen; any other URL
        // opens in the web activity unless it contains "/api/".
        visitorAdapter.setOnItemClickListener(new VisitorAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position comes from the adapter, so data must be the same list the adapter
                // was given.
                final String url = data.get(postion).getUrl();
                // URLs shorter than two characters are ignored.
                if (url.length() < 2) {
                    return;
                } else if (url.startsWith("http://api.market.example") || url.startsWith("https://api.market.example") || url.startsWith("https://app.market.example") || url.startsWith("http://app.market.example")) {
                    //站内链接，解析后打开本地页面
                    if (url.indexOf("en.market.example") >= 0) {
                        // The id is taken between the last "/" and the first ".htm"; for example
                        // ".../product/detail/123.htm" yields "123".
                        int index = url.lastIndexOf("/");
                        int endIndex = url.indexOf(".htm");
                        if (url.indexOf("/product/detail/") > 0) {
                            //商品详情页
                            Intent intent = new Intent(PagerViewActivity.this, TranslateProductDetailActivity.class);
                            intent.putExtra("productId", url.substring(index + 1, endIndex));
                            PagerViewActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        if (url.indexOf("/shopdetail/") > 0) {
                            //店铺详情页
                            Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                            String shopId = url.substring(index + 1, endIndex);
                            // Only the part before the first underscore is kept; for example
                            // "88_2" becomes "88".
                            shopId = shopId.contains("_") ? shopId.split("_")[0] : shopId;
                            intent.putExtra("shopId", shopId);
                            PagerViewActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        if (url.indexOf("/hu/") > 0) {
                            //hu店铺
                            Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                            String shopId = url.substring(index + 1, endIndex);
                            shopId = shopId.contains("_") ? shopId.split("_")[0] : shopId;
                            intent.putExtra("shopId", shopId);
                            // Same id parsing as the shop branch above, with isHu set so the shop
                            // screen is told this came from a hu path.
                            intent.putExtra("isHu", true);
                            PagerViewActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else if ((url.indexOf("/product/detail/") >= 0) && (url.indexOf(".htm") > 0)) {
                        // Same last "/" to ".htm" extraction as above, but the id opens the online
                        // goods detail screen.
                        int index = url.lastIndexOf("/");
                        int endIndex = url.indexOf(".htm");
                        Intent intent = new Intent(PagerViewActivity.this, Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", url.substring(index + 1, endIndex));
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("goShop") > -1 && url.indexOf("jallatix://") > -1) {
                        Intent intent = new Intent(PagerViewActivity.this, StoreDetailViewActivity.class);
                        intent.putExtra("shopurl", "fchl");
                        intent.putExtra("isAdvert", true);
                        intent.putExtra("shopid", url.substring(24));
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    } else if (url.indexOf("/hu/") >= 0) {
                        // The whole URL is handed over as shopurl instead of an extracted id.
                        Intent intent = new Intent(PagerViewActivity.this, StoreDetailViewActivity.class);
                        intent.putExtra("shopurl", url);
                        intent.putExtra("isAdvert", true);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("productID=") >= 0) {
                        // Adding 10 skips the "productID=" marker itself; for example a tail
                        // "55&x=1" splits on "&" to give the id "55".
                        int index = url.lastIndexOf("productID=");
                        String urlTail = url.substring(index + 10);
                        String[] tailParts = urlTail.split("&");
                        Intent intent = new Intent(PagerViewActivity.this, Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", tailParts[0]);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("shopID=") >= 0) {
                        // Adding 7 skips "shopID="; the id ends at the next "&" or at the end of
                        // the URL.
                        int index = url.lastIndexOf("shopID=");
                        String urlTail = url.substring(index + 7);
                        String[] tailParts = urlTail.split("&");
                        Intent intent = new Intent(PagerViewActivity.this, StoreDetailViewActivity.class);
                        intent.putExtra("shopurl", "fchl");
                        intent.putExtra("isAdvert", true);
                        intent.putExtra("shopid", tailParts[0]);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("product/getFreight.html") >= 0) {
                        // Adding 4 skips "pid="; as above, the id runs up to the next "&".
                        int index = url.lastIndexOf("pid=");
                        String urlTail = url.substring(index + 4);
                        String[] tailParts = urlTail.split("&");
                        Intent intent = new Intent(PagerViewActivity.this, Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", tailParts[0]);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("shopDetail.php?shopID=") >= 0) {
                        int index = url.lastIndexOf("shopID=");
                        String urlTail = url.substring(index + 7);
                        String[] tailParts = urlTail.split("&");
                        Intent intent = new Intent(PagerViewActivity.this, StoreDetailViewActivity.class);
                        intent.putExtra("shopurl", "fchl");
                        intent.putExtra("isAdvert", true);
                        intent.putExtra("shopid", tailParts[0]);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("product/detail2.htm") >= 0) {
                        // Adding 10 skips "productId="; the screen opens only if
                        // MyString.isNumeric accepts the extracted id, otherwise the tap does
                        // nothing.
                        int index = url.lastIndexOf("productId=");
                        String urlTail = url.substring(index + 10);
                        String[] tailParts = urlTail.split("&");
                        if (MyString.isNumeric(tailParts[0])) {
                            Intent intent = new Intent(PagerViewActivity.this, Goods_Online_Detail_View.class);
                            intent.putExtra("shopid", tailParts[0]);
                            PagerViewActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else if (url.indexOf("shopdetail/shop2.htm") >= 0) {
                        // Same extraction for "shopId=", again only opening when the id is
                        // numeric.
                        int index = url.lastIndexOf("shopId=");
                        String urlTail = url.substring(index + 7);
                        String[] tailParts = urlTail.split("&");
                        if (MyString.isNumeric(tailParts[0])) {
                            Intent intent = new Intent(PagerViewActivity.this, StoreDetailViewActivity.class);
                            intent.putExtra("shopurl", "fchl");
                            intent.putExtra("isAdvert", true);
                            intent.putExtra("shopid", tailParts[0]);
                            PagerViewActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else if (url.indexOf("product/onepiece/detail.htm?productId=") >= 0) {
                        int index = url.lastIndexOf("productId=");
                        // The id ends at the first "&" anywhere in the URL, or at the end when
                        // there is none.
                        int index2 = url.indexOf("&");
                        if (index2 == -1) {
                            index2 = url.length();
                        }
                        String targetId = url.substring(index + 10, index2);
                        Intent intent = new Intent(PagerViewActivity.this, Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", targetId);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("com/product/") >= 0) {
                        // The id runs from the last "/" to the first "?" or the end; for example
                        // ".../product/123?x=1" gives "123", and only an all-digit id opens the
                        // screen.
                        int index = url.lastIndexOf("/");
                        int index2 = url.indexOf("?");
                        if (index2 == -1) {
                            index2 = url.length();
                        }
                        String targetId = url.substring(index + 1, index2);
                        if (TextUtils.isDigitsOnly(targetId)) {
                            Intent intent = new Intent(PagerViewActivity.this, Goods_Online_Detail_View.class);
                            intent.putExtra("shopid", targetId);
                            PagerViewActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else if (url.indexOf("com/products/") >= 0) {
                        // Same slicing as the singular product path but with no digit check, so
                        // any text after the last "/" is passed on.
                        int index = url.lastIndexOf("/");
                        int index2 = url.indexOf("?");
                        if (index2 == -1) {
                            index2 = url.length();
                        }
                        String targetId = url.substring(index + 1, index2);
                        Intent intent = new Intent(PagerViewActivity.this, Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", targetId);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("com/shop/") >= 0) {
                        // Everything after the last "/" is used as the shop id, with no query
                        // stripping.
                        int index = url.lastIndexOf("/");
                        String targetId = url.substring(index + 1);
                        Intent intent = new Intent(PagerViewActivity.this, StoreDetailViewActivity.class);
                        intent.putExtra("shopurl", "fchl");
                        intent.putExtra("isAdvert", true);
                        intent.putExtra("shopid", targetId);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("com/shops/") >= 0) {
                        int index = url.lastIndexOf("/");
                        String targetId = url.substring(index + 1);
                        Intent intent = new Intent(PagerViewActivity.this, StoreDetailViewActivity.class);
                        intent.putExtra("shopurl", "fchl");
                        intent.putExtra("isAdvert", true);
                        intent.putExtra("shopid", targetId);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.contains("shopId=")) {
                        // Generic fallback: the id after the last "shopId=" up to the next "&".
                        int index = url.lastIndexOf("shopId=");
                        String urlTail = url.substring(index + 7);
                        String[] tailParts = urlTail.split("&");
                        Intent intent = new Intent(PagerViewActivity.this, StoreDetailViewActivity.class);
                        intent.putExtra("shopurl", "fchl");
                        intent.putExtra("isAdvert", true);
                        intent.putExtra("shopid", tailParts[0]);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (url.indexOf("productId=") >= 0) {
                        // Generic fallback for products: the id after the last "productId=" up to
                        // the next "&".
                        int index = url.lastIndexOf("productId=");
                        String urlTail = url.substring(index + 10);
                        String[] tailParts = urlTail.split("&");
                        Intent intent = new Intent(PagerViewActivity.this, Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", tailParts[0]);
                        PagerViewActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    // Outside the in-site hosts, URLs containing "/api/" are refused with a toast
                    // and everything else is loaded in the web activity via the urlType extra.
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
        });
        // Validates the chosen range before querying: empty fields or a negative getTwoDay(end,
        // start) give an error toast, and a result above 179 is refused as too long, so 179 passes
        // and 180 does not.
        gotosearch_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start_time_tv.getText().equals("") || end_time_tv.getText().equals("") || MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString()) < 0) {
                    DefaultToast.shortToast(x.app(), "请选择正确的时间");
                } else {
                    if (MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString()) > 179) {
                        DefaultToast.shortToast(x.app(), "为保证查询速度，查询时长请勿超过6个月。");
                    } else {
                        // Type "3" sends the validated start and end fields.
                        getData("3");
                    }
                }
            }
        });
        // Login prompt tap; isFromMain false is passed to the login screen, matching the
        // session-expired path in getData.
        no_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                //判断下从哪里登录，
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The shared dialog is removed first if it is still added, since one fragment instance
        // cannot be shown twice; the "start_time" tag is what onDateSet checks.
        start_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
            }
        });
        // Same reuse of the one dialog, tagged "end_time" so onDateSet writes the end field.
        end_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
            }
        });
    }

    /**
     * Converts the picked milliseconds to seconds for MFUtils; for example 1500 ms becomes "1".
     * Only the "start_time" tag fills the start field, and any other tag fills the end field.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (timePickerView.getTag().equals("start_time")) {
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        } else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));

        }
    }
}
