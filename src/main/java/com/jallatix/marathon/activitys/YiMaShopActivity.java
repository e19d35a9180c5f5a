/*
 * Shows a paged product list in a two-column grid that the user can pull to refresh or scroll to
 * extend, and opens a detail screen when an item is tapped. The XRecyclerView loading listener
 * calls getDataBody with type 1 for a refresh and type 2 for the next page. The HTTP callback
 * merges the page into data, passes the list to the adapter and posts a message to mHandler, which
 * closes the refresh or load-more indicator and switches load-more on or off. pageWait and
 * countWait are shared by the listener and the callback and hold the page being requested and the
 * server's total count.
 */
package com.jallatix.marathon.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.marathon.adapter.YimaShopAdapter;
import com.jallatix.marathon.model.YiMaShopBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_yi_ma_shop)
public class YiMaShopActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    YimaShopAdapter adapter;
    private Handler mHandler;
    /**
     * Holds the items shown so far. A refresh replaces it with the parsed page list, and the
     * adapter keeps this same list object, so later addAll calls also change what it shows.
     */
    List<YiMaShopBean.DataBean.DatasBean> data = new ArrayList<>();
    /**
     * pageWait is the 1-based page to request and countWait is the total count the server last
     * reported. Load-more stops once data.size() is no longer below countWait.
     */
    int pageWait = 1, countWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("义马商城");

        initHandler();
        initView();
    }


    /**
     * Message codes: 11 ends a refresh and re-enables load-more, 22 ends a load-more, and 33 ends
     * a load-more, shows a toast and disables load-more.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 22) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
    }

    private void initView() {
        // A linear manager is set first and then replaced by a two-column grid through
        // switchLayoutManager.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // 可以指定生成linear,grid,staggered效果
        xRecyclerView.switchLayoutManager(new GridLayoutManager(x.app(), 2));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the callback replace data instead of appending to it.
                pageWait = 1;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {
                // Posting through mHandler runs the check and the request on the main-thread
                // handler after the listener returns.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With a total of 25 and pages of 10, sizes 10 and 20 request pages 2 and
                        // 3. At size 25 the check fails, and message 33 turns load-more off.
                        if (data != null && data.size() < countWait) {
                            pageWait++;
                            getDataBody(2);
                        } else {
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                }, 1);
            }
        });
        adapter = new YimaShopAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // This runs after the listener is set, so the refresh it starts reaches onRefresh and
        // loads page 1.
        xRecyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new YimaShopAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The reported position is one ahead of the data index, so position 1 opens
                // data.get(0). The product id is passed as a string extra.
                String shopid = data.get(postion-1).getProductId() + "";
                Intent i = new Intent(x.app(), Goods_Online_Detail_View.class);
                i.putExtra("shopid", shopid);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

    }

    /**
     * type 1 replaces data with the response and any other value appends the page numbered
     * pageWait. The caller sets pageWait before calling.
     */
    public void getDataBody(final int type) {
        final String url = MyString.MLS_APP_PATH + "universal/marathon/product";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("currPage", pageWait);
        // currPage is sent as the int pageWait, while pageSize is sent as the string "10".
        params.put("pageSize", "10");
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, YiMaShopActivity.this);
                // If the response text mentions the session parameter, the user is sent to
                // LoginActivity and the method returns, so no handler message ends the indicator
                // here.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                YiMaShopBean ss = JSON.parseObject(result, YiMaShopBean.class);
                if (ss != null) {
                    // The total is refreshed from every successful page, so a changed server count
                    // moves the load-more cutoff.
                    countWait = ss.getData().getTotal();
                    if (type == 1) {
                        // The old list is cleared before it is replaced. Because the adapter
                        // shares that list, it is also empty until setDatas runs below.
                        data.clear();
                        data = ss.getData().getDatas();
                    } else if (ss.getData().getDatas() != null) {
                        // For appends, a page with no item list leaves data unchanged.
                        data.addAll(ss.getData().getDatas());
                    }
                }

                // After a refresh the parsed list can be null. An empty list keeps the size checks
                // and the adapter binding working.
                if (data == null) {
                    data = new ArrayList<>();
                }

                // A size is never negative, so this passes only while data holds no more items
                // than countWait. Otherwise the adapter keeps its previous list.
                if (data.size() >= 0 && data.size() <= countWait) {
                    adapter.setDatas(data);
                }

                if (data != null && data.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
                // Ends the indicator that this request's type started, 100 ms after the list is
                // handed over.
                if (type == 1) {
                    mHandler.sendEmptyMessageDelayed(11, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(22, 100);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                // A failed load-more steps pageWait back so the next scroll asks for the same page
                // again. Message 11 is sent for either type, which ends the refresh state and
                // re-enables load-more.
                if (type != 1) {
                    pageWait--;
                }
                if (mHandler != null)
                    mHandler.sendEmptyMessageDelayed(11, 100);
            }
        });
    }

}
