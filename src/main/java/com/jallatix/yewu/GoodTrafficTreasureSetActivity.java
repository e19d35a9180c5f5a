/*
 * Shows a searchable, paged list of products from the server and lets the user switch each
 * product's promotion flag on or off. onCreate reads the "content" extra for the title, builds the
 * handler, wires the views and listeners, then initData schedules the first getData(1). getData
 * sends a GET with the user uuid, the page number cpage and the search text, and merges the reply
 * into list before passing it to the adapter. The shared cpage field is reset to 1 by search,
 * clear and refresh, raised before a load-more and lowered again when that load fails.
 * addadproduct and removeadproduct send a POST, broadcast "update_traffic_list" and flip the flag
 * of the row that was tapped.
 */
package com.jallatix.yewu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yewu.adapter.GoodTrafficTreasureSetAdapter;
import com.jallatix.yewu.bean.GoodTrafficTreasureSetBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class GoodTrafficTreasureSetActivity extends BaseActivity {


    private TextView title;

    private RecyclerView recyclerView;

    /**
     * 1-based page number sent as "cpage" and shared by every request path; getData uses its value
     * to choose between replacing and appending.
     */
    public  int cpage = 1;

    private GoodTrafficTreasureSetAdapter adpater;

    /**
     * Rows gathered across all loaded pages; on page 1 it is cleared and refilled, and on later
     * pages the new rows are added to the end.
     */
    private List<GoodTrafficTreasureSetBean.Common> list = new ArrayList<>();

    LinearLayoutManager layoutManager;

    private SmartRefreshLayout refresh_traffic_layout; //下拉刷新的控件

    /**
     * Total row count from the server (threadSum); onLoadMore compares list.size() with it to
     * decide whether another page exists.
     */
    private int count = 0;
    private Button back_traffic_tostock;
    private EditText goodsstore_traffic_search_input_box;
    private ImageView searchactivitybar;
    private LinearLayout loadingView;
    private TextView recycler_traffic_view_empty;
    /**
     * Intent extra "content", placed inside the title text by initView.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_traffic_treasure_goods_layout);
        // Read before initView, because initView uses it to build the title.
        content = getIntent().getStringExtra("content");
        // Must run before initData, which posts its first request through mHandler.
        setHandler();
        initView();
        // Follows initView because initListener registers on the adapter that initView creates.
        initListener();
        initData();
    }

    private void initView() {
        //对控件进行赋值
       title = findViewById(R.id.layout_top_title);
       title.setText("设置"+content+"商品");
       recyclerView = findViewById(R.id.goods_traffic_comment_XRecyclerView);
       layoutManager = new LinearLayoutManager(x.app(), RecyclerView.VERTICAL, false);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refresh_traffic_layout = findViewById(R.id.refresh_traffic_layout);

        back_traffic_tostock = findViewById(R.id.back_traffic_tostock);
        goodsstore_traffic_search_input_box = findViewById(R.id.goodsstore_traffic_search_input_box);
        searchactivitybar = findViewById(R.id.searchactivitybar);
        loadingView = findViewById(R.id.loading_view);
        recycler_traffic_view_empty = findViewById(R.id.recycler_traffic_view_empty);
        back_traffic_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box makes the reload below send an empty productTitle, so the
                // unfiltered list returns from page 1.
                goodsstore_traffic_search_input_box.setText("");
                cpage = 1;
                getData(1);
            }
        });
        searchactivitybar.setOnClickListener(new View.OnClickListener() {// 启动搜索点击事件

            @Override
            public void onClick(View v) {
                cpage= 1;
                getData(1);
            }
        });
        //搜索框输入事件监听
        goodsstore_traffic_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Soft keyboards usually send an IME action with a null KeyEvent, while a hardware
                // Enter key arrives with an event, so both cases are checked.
                if (i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;
                    getData(1);
                    // Hides the keyboard after the search starts so the refreshed list is not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) GoodTrafficTreasureSetActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(GoodTrafficTreasureSetActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        //输入框输入 数据改变监听
        goodsstore_traffic_search_input_box.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged, which runs before afterTextChanged, so afterTextChanged can
            // read the current text length.
            private CharSequence temp;
            //输入框发送改变 记录数据
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            //输入框变化后的事情
            @Override
            public void afterTextChanged(Editable s) {
                //当输入框有输入后 显示清除按钮
                if (temp.length() > 0) {

                    // The clear button appears only while the box has text; when the last
                    // character is deleted it is hidden again.
                    back_traffic_tostock.setVisibility(View.VISIBLE);

                } else {
                    back_traffic_tostock.setVisibility(View.GONE);
                }

            }

        });
       /*
       init adapter
       */
        adpater = new GoodTrafficTreasureSetAdapter(x.app());
        recyclerView.setAdapter(adpater);


    }

    private void initListener() {
        //点击事件的响应
        adpater.setOnItemClickListener(new GoodTrafficTreasureSetAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GoodTrafficTreasureSetActivity.this, Goods_Online_Detail_View.class);

                // The product id is passed to the detail screen under the key "shopid".
                intent.putExtra("shopid", list.get(position).getProductId() );
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }

            @Override
            public void onItemScoreClick(View view, int position) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);

                // The score page address is built from the row's product id and given to the web
                // view as "targetid".
                intent.putExtra("targetid","https://www.shop-portal.example/pingfen/"+list.get(position).getProductId() + ".html?uuid=");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemSetClick(View view, int position) {
                // The adapter position is passed on so the success callback can update that same
                // row in place without reloading the list.
                addadproduct(list.get(position).getProductId(), position);
            }

            @Override
            public void onItemCancleTrafficClick(View view, int position) {

                removeadproduct(list.get(position).getProductId(), position);
            }
        });

        refresh_traffic_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            /**
             * 加载更多
             * @param refreshLayout
             */
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more stops once every row the server reported is present, e.g. count 25 and
                // 25 rows loaded sends message 3, while 20 rows moves cpage from 1 to 2 and calls
                // getData(2).
                if (GoodTrafficTreasureSetActivity.this.list == null || GoodTrafficTreasureSetActivity.this.list.size() >= count) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    cpage++;
                    getData(2);
                }
            }

            /**
             * 刷新
             * @param refreshLayout
             */
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;//页码重置
                getData(1);

            }
        });
    }

    @Override
    public void setHandler() {
        // Stops the refresh layout indicators on the UI thread: 1 ends a refresh and turns
        // load-more back on, 2 ends a load-more, 3 marks the end of the data, and 1000 reloads
        // from page 1.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    //刷新
                    refresh_traffic_layout.finishRefresh();
                    // Load-more is turned back on here because initData switches it off when there
                    // is no connection.
                    refresh_traffic_layout.setEnableLoadMore(true);
                } else if (msg.what == 2) {
                    //加载更多
                    refresh_traffic_layout.finishLoadMore();
                } else if (msg.what == 3) {
                    //没有更多数据
                    refresh_traffic_layout.finishLoadMoreWithNoMoreData();
                } else if (msg.what == 1000) {//更新

                    // Message 1000 resets paging and reloads, just as a pull-to-refresh would.
                    cpage = 1;//页码重置
                    getData(1);

                }
            }
        };
    }

    private void initData() {
        // With no connection at startup both gestures are disabled and no request is sent.
        if (!MyIo.isConnect2(x.app())) {
            refresh_traffic_layout.setEnableRefresh(false);
            refresh_traffic_layout.setEnableLoadMore(false);
            return;
        }
        // Posting through the handler with a 2 ms delay lets the first load run on the main loop
        // after onCreate has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GoodTrafficTreasureSetActivity.this.getData(1);
            }
        }, 2);
    }

    /**
     * 获取数据
     *
     * @param type 1-表示刷新 2-加载更多
     */
    public void getData(final int type) {
        //刷新时需要检查网络链接是否可用
        if (!MyIo.isConnect2(x.app())) {
            // Both the refresh and load-more indicators are stopped on this path.
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            refresh_traffic_layout.finishRefresh();
            refresh_traffic_layout.finishLoadMore();
            if (type == 2) {
                // A load-more has already raised cpage, so it is lowered again; this way the next
                // attempt asks for the same page, not one past it.
                cpage--;
            }
            return;
        }

        String s = MyString.APP_SERVER_PATH+"workapi/public/product/traffic/treasure/list.htm";



        Map<String, Object> map = new HashMap<>();

        map.put("uuid", User.uuid);//用户的id

        // Sent as a string, taken from cpage at the moment the request is built.
        map.put("cpage", String.valueOf(cpage));


        // The current search text filters by title; an empty box asks for all products.
        map.put("productTitle", goodsstore_traffic_search_input_box.getText().toString());
        loadingView.setVisibility(View.VISIBLE);

        XUtilsHttp.Get(s, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A reply with this marker text means the session is not valid, so the user goes
                // to login and this screen closes.
                if(result.contains("sessionId参数")){

                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(GoodTrafficTreasureSetActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }else if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }


                GoodTrafficTreasureSetBean bean = JSON.parseObject(result, GoodTrafficTreasureSetBean.class);

                if (bean != null) {
                    // A positive code takes the empty-state path: the local list is cleared, both
                    // indicators stop and the empty view shows.
                    if (bean.getCode() > 0) {
                        GoodTrafficTreasureSetActivity.this.list.clear();
                        recyclerView.setAdapter(adpater);
                        refresh_traffic_layout.finishRefresh();
                        refresh_traffic_layout.finishLoadMore();
                        recycler_traffic_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        // The total is refreshed on each good reply, so onLoadMore always compares
                        // against the newest count.
                        GoodTrafficTreasureSetActivity.this.count = bean.getThreadSum();
                        //根据页码判断是刷新还是加载更多
                        if (cpage == 1) {
                            //刷新
                            GoodTrafficTreasureSetActivity.this.list.clear();
                            GoodTrafficTreasureSetActivity.this.list.addAll(bean.getCommon());

                            // Clears the no-more-data state that message 3 may have set, so paging
                            // works again after a refresh.
                            refresh_traffic_layout.resetNoMoreData();
                        } else {
                            //加载更多
                            GoodTrafficTreasureSetActivity.this.list.addAll(bean.getCommon());
                        }


                        // The empty view follows the merged list, so an appended page with no rows
                        // still leaves earlier rows shown.
                        if(GoodTrafficTreasureSetActivity.this.list!=null&&GoodTrafficTreasureSetActivity.this.list.size()==0){
                            recycler_traffic_view_empty.setVisibility(View.VISIBLE);
                        }else{
                            recycler_traffic_view_empty.setVisibility(View.GONE);
                        }

                        if (GoodTrafficTreasureSetActivity.this.list.size() >= 0) {
                            // The adapter is handed the full merged list and redrawn as a whole,
                            // not just the new rows.
                            GoodTrafficTreasureSetActivity.this.adpater.setDatas(GoodTrafficTreasureSetActivity.this.list);
                            GoodTrafficTreasureSetActivity.this.adpater.notifyDataSetChanged();
                        }
                        // This success path stops the indicator by type; the error paths above
                        // stop both indicators directly.
                        if (type == 1) {
                            //刷新
                            mHandler.sendEmptyMessage(1);
                        } else {
                            //加载更多
                            mHandler.sendEmptyMessage(2);
                        }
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
                refresh_traffic_layout.finishRefresh();
                refresh_traffic_layout.finishLoadMore();
                if (type == 2) {
                    cpage--;
                }

            }
        });


    }



    private void addadproduct(String productid, int position) {
        // The loading overlay is hidden in both callbacks, so it covers the screen only while the
        // request is in flight.
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> paraMaps = new HashMap<>();//请求的参数

        paraMaps.put("productId", productid);
        paraMaps.put("uuid", User.uuid);
        String url ="https://work.shop-portal.example/keyword/promotion/addadproduct.htm";
        XUtilsHttp.Post(url, paraMaps, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    loadingView.setVisibility(View.GONE);


                    // Parsing happens inside the try block; if the reply can't be read, the
                    // exception is printed and the row stays unchanged.
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);

                    if (bean.getCode() == 1) {
                        DefaultToast.shortToast(x.app(), bean.getMsg());
                        Intent intent = new Intent();
                        intent.setAction("update_traffic_list");
                        // A local broadcast with this action reaches any receiver for it that is
                        // registered in the app process.
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                        // The flag is set to 1 on the adapter's data at the position captured at
                        // tap time, and only that row is redrawn.
                        GoodTrafficTreasureSetActivity.this.adpater.datas.get(position).setIsTrafficTreasure(1);
                        GoodTrafficTreasureSetActivity.this.adpater.changeItemStatus(position);
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMsg());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a failed request the overlay is hidden and the row is left as it was, with no
                // message.
                loadingView.setVisibility(View.GONE);


            }
        });
    }

    /**
     * Mirrors addadproduct against the remove endpoint, sending the same productId and uuid
     * parameters.
     */
    private void removeadproduct(String productid, int position) {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> paraMaps = new HashMap<>();//请求的参数

        paraMaps.put("productId", productid);
        paraMaps.put("uuid", User.uuid);
        String url ="https://work.shop-portal.example/keyword/promotion/removeadproduct.htm";
        XUtilsHttp.Post(url, paraMaps, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    loadingView.setVisibility(View.GONE);


                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);

                    if (bean.getCode() == 1) {
                        DefaultToast.shortToast(x.app(), bean.getMsg());
                        Intent intent = new Intent();
                        intent.setAction("update_traffic_list");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        // On success the flag goes back to 0 for the tapped row, and that row is
                        // redrawn through changeItemStatus.
                        GoodTrafficTreasureSetActivity.this.adpater.datas.get(position).setIsTrafficTreasure(0);
                        GoodTrafficTreasureSetActivity.this.adpater.changeItemStatus(position);
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMsg());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // As with adding, a failed request only hides the overlay and leaves the row
                // unchanged.
                loadingView.setVisibility(View.GONE);


            }
        });
    }

}
