/*
 * Lists products page by page in a pull-to-refresh list so that one can be added to the topic
 * whose id arrives in the intent extra "id". getData fetches page cpage and posts a code to the
 * Handler that ends the refresh or load-more animation. onLoadMore compares the loaded count with
 * the server total countSize to choose between fetching the next page and showing the all-loaded
 * message. Tapping an item opens the product detail screen, while the adapter's delete callback
 * calls addSubject. On success addSubject broadcasts "small_subject_manager" so that the topic
 * manager screen reloads.
 */
package com.jallatix.smallprogram.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.adapter.SmallSubjectProAdapter;
import com.jallatix.smallprogram.model.SmallProductBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_small_subject_pro)
public class SmallSubjectProActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView recyclerView;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Rows shown by the adapter. Page 1 replaces the list and later pages extend it, and its size
     * is compared with countSize to decide whether more pages exist.
     */
    private List<SmallProductBean.CommonBean> data = new ArrayList<>();

    /**
     * Page number sent as currPage. It starts at 1 and is reset to 1 on refresh. It is incremented
     * before a load-more request and decremented again if that request fails.
     */
    private int cpage = 1;

    private SmallSubjectProAdapter adapter;

    /**
     * Total product count reported by the server as threadSum, updated by every successful
     * getData.
     */
    private int countSize;

    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    // sent to the server as the "xcx" parameter
    private int type = 0;
    /**
     * Topic id taken from the launching intent and sent as "id" when a product is added to the
     * topic.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("所有上架商品");
        id = getIntent().getStringExtra("id");
        // initHandler must run before initView, because initView calls getData, and the load
        // callbacks and onLoadMore both use handler.
        initHandler();
        initView();
    }

    private void initView() {
        adapter = new SmallSubjectProAdapter(this,type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Load more stays off until the first page arrives; handler message 1111 then switches it
        // on.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The check runs through the handler on the main thread. Example: with countSize
                // 25 and 20 rows loaded, page 2 is requested; with 25 rows loaded, 3333 is sent
                // instead.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);

            }
        });
        getData();

        adapter.setOnItemClickListener(new SmallSubjectProAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(SmallSubjectProActivity.this, Goods_Online_Detail_View.class);
                // Positions from the adapter are one higher than the data index, so position 1
                // opens data.get(0).
                intent.putExtra("shopid", "" + data.get(postion - 1).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // The adapter's delete callback is used here to add the tapped product to the
                // topic, with the same one-position offset.
                addSubject("" + data.get(position - 1).getId());

            }
        });
    }

    /**
     * Sends the product id and the topic id to the insert endpoint. If the server replies with
     * code "0", a toast is shown and the list-changed broadcast is sent; any other code shows the
     * server's message.
     */
    private void addSubject(String productId) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/topic/insertProductToTopic.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);
        map.put("appid", "2");
        map.put("productId", productId);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // The server reports an expired session in the body text, so this check runs
                    // before JSON parsing and sends the user to the login screen instead.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        // 登录过期则直接登录吧
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        DefaultToast.shortToast(SmallSubjectProActivity.this, "添加成功");
                        Intent intent=new Intent();
                        intent.setAction("small_subject_manager");
                        sendBroadcast(intent);
                    } else {
                        DefaultToast.shortToast(SmallSubjectProActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SmallSubjectProActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SmallSubjectProActivity.this);
            }
        });
    }

    /**
     * Requests page cpage with type as xcx. The page number is read when the request is built, so
     * callers set cpage before calling.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/product/productlist.htm";
        Map map = new HashMap<String, String>();
        map.put("uuid", User.uuid);
        map.put("currPage", "" + cpage);
        map.put("xcx", "" + type);
        map.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        // 登录过期则直接登录吧
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    SmallProductBean resultBean = JSON.parseObject(result, SmallProductBean.class);
                    countSize = resultBean.getThreadSum();
                    // Page 1 replaces the list, and any later page appends to it.
                    if (cpage == 1) {
                        data.clear();
                        data = resultBean.getCommon();
                    } else {
                        data.addAll(resultBean.getCommon());
                    }

                    // A response without a product list on page 1 would leave data null, so an
                    // empty list is put in to keep the later size checks and appends working.
                    if (data == null) {
                        data = new ArrayList<>();
                    }

                    // The adapter is only updated while the row count does not exceed the server
                    // total.
                    if (data.size() <= countSize) {
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                    }

                    // 1111 ends the refresh and enables load more, and 2222 ends a load-more.
                    if (cpage == 1) {
                        handler.sendEmptyMessage(1111);
                    } else {

                        handler.sendEmptyMessage(2222);
                    }
                    if (data.size() > 0) {
                        recycler_view_empty.setVisibility(View.GONE);
                    } else {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SmallSubjectProActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                recyclerView.refreshComplete();
                // Rolling the page back lets the next load-more retry the same page. For example,
                // a failed page 3 leaves cpage at 2, and the next attempt increments it to 3
                // again.
                if (cpage > 1) {
                    cpage--;
                    recyclerView.loadMoreComplete();
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SmallSubjectProActivity.this);
            }
        });
    }

    private Handler handler;

    /**
     * Maps message codes to list states: 1111 follows page 1, 2222 follows later pages, and 3333
     * means everything is loaded.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1111:
                        recyclerView.refreshComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        break;

                    case 2222:
                        recyclerView.loadMoreComplete();
                        break;

                    // Switches paging off and shows the no-more footer, so onLoadMore stops firing
                    // until message 1111 re-enables load more after a refresh.
                    case 3333:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);

                        break;
                }
            }
        };
    }
}
