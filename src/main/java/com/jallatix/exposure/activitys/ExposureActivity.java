/*
 * Shows a paged list of exposed buyers for the selected market, plus a separate keyword search
 * list that replaces it while a search is active. Each of the two XRecyclerViews has its own
 * adapter, backing list, page counter and server total, and only one of them is visible at a time.
 * getDataBody fills the main list with a GET and toSearch fills the search list with a POST, both
 * to the same endpoint. Each response posts a delayed Handler message that ends the refresh or
 * load-more indicator or marks the end of data. Item taps open the chat or comment screens, and a
 * local broadcast reloads the first page.
 */
package com.jallatix.exposure.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.exposure.adapter.ExposureAdapter;
import com.jallatix.exposure.models.ExposureAlbum;
import com.jallatix.express.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 曝光买家列表及搜索
 */

public class ExposureActivity extends BaseActivity {

    private SwitchXRecyclerView xRecyclerView;//第一次加载显示
    private SwitchXRecyclerView xRecyclerViewSearch;//搜索过程中显示
    private EditText exposure_edit_search;
    private Button exposure_to_search;//搜索按钮
    private Button exposure_to_search_back;//返回按钮
    private ImageView exposure_want;
    private TextView recycler_view_empty;
    private LinearLayout loading_view;

    private boolean isYiwu;//true表示义乌,false表示成都
    // 下拉刷新的页数
    int pageWait = 1;
    int searchPage = 1;
    /**
     * The server's total record count for the main list; onLoadMore compares listExposure's size
     * with it to choose between fetching the next page and showing the no-more state.
     */
    int countWait;// 记录数量
    /**
     * Search counterpart of countWait, read by the search list's onLoadMore.
     */
    int countWaitSearch;// 记录数量

    BroadcastReceiver broadcastReceiver;

    ExposureAdapter exposureAdapter;
    ExposureAdapter exposureAdapterSearch;
    /**
     * A first-page load replaces this with the parsed page list, and later pages are appended to
     * it; the adapter is handed the current reference after each load.
     */
    List<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean> listExposure = new ArrayList<>();
    List<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean> listExposureSearch = new ArrayList<>();

    private InputMethodManager imm;
    boolean isSearch;//true表示搜索中

    private Handler mHandler;

    /**
     * Single endpoint for both requests: getDataBody sends paging and market fields, and toSearch
     * sends the same fields plus searchLike.
     */
    private String path = MyString.APP_SERVER_PATH + "gateway/universal/login/exposure/index";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_exposure);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The handler has to exist before initView, because the loading listeners registered there
        // post to mHandler. initView must run before the connectivity check below, which uses the
        // views it looks up.
        initHandler();
        initView();
        // With no connection the empty text replaces the main list; this only toggles visibility
        // and does not cancel the refresh started in initView.
        if (!MyIo.isConnect2(x.app())) {
            recycler_view_empty.setVisibility(View.VISIBLE);
            xRecyclerView.setVisibility(View.GONE);
        } else {
            recycler_view_empty.setVisibility(View.GONE);
            xRecyclerView.setVisibility(View.VISIBLE);
        }

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Normalized so that equals below cannot throw on an intent without an action.
                if (action == null){
                    action = "";
                }
                // This action restarts the main list at page 1, which also leaves search mode,
                // since getDataBody shows xRecyclerView and hides the search list.
                if (action.equals("yiwugo_expose_commet_succ")) {
                    //刷新列表，置换数据
                    pageWait = 1;
                    getDataBody(1);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("yiwugo_expose_commet_succ");
        // Only broadcasts sent through LocalBroadcastManager in this app arrive here; onDestroy
        // must unregister this same receiver object.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {

        // Pairs with the registration in onCreate, so the receiver stops calling getDataBody once
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);

        super.onDestroy();
    }

    private void initHandler() {
        // 11, 22 and 33 drive the main list, and 111, 122 and 133 drive the search list with the
        // same meanings. 11 ends a pull refresh and re-enables load more, 22 ends a load more, and
        // 33 ends a load more, shows the all-loaded toast and sets the no-more state.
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
                    DefaultToast.longToast(x.app(), getResources().getString(R.string.shujuyijiazaiwanquan));
                    xRecyclerView.setNoMore(true);
                } else if (msg.what == 111) {
                    xRecyclerViewSearch.refreshComplete();
                    xRecyclerViewSearch.setLoadingMoreEnabled(true);
                } else if (msg.what == 122) {
                    xRecyclerViewSearch.loadMoreComplete();
                } else if (msg.what == 133) {
                    xRecyclerViewSearch.loadMoreComplete();
                    DefaultToast.longToast(x.app(), getResources().getString(R.string.shujuyijiazaiwanquan));
                    xRecyclerViewSearch.setNoMore(true);
                }
            }
        };
    }

    private void initView() {
        ((TextView) findViewById(R.id.layout_top_title)).setText("曝光买家");
        // The market comes from the city saved under cityName_main, which defaults to 义乌. Worked
        // cases: empty or 义乌 gives isYiwu true, 成都 gives false, and any other city leaves the
        // field at its default false, so marketCode 88 is sent.
        String citySelected = (String) SPUtils.get(x.app(), "cityName_main", "义乌");
        if (TextUtils.isEmpty(citySelected)) {
            isYiwu = true;
        }
        if (!TextUtils.isEmpty(citySelected) && citySelected.equals("义乌")) {
            isYiwu = true;
        }

        if (!TextUtils.isEmpty(citySelected) && citySelected.equals("成都")) {
            isYiwu = false;
        }

        // 搜索
        exposure_edit_search = (EditText) findViewById(R.id.exposure_edit_search);
        exposure_to_search = (Button) findViewById(R.id.exposure_to_search);
        exposure_to_search_back = (Button) findViewById(R.id.exposure_to_search_back);
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        xRecyclerViewSearch = (SwitchXRecyclerView) findViewById(R.id.xRecyclerViewSearch);
        exposure_want = (ImageView) findViewById(R.id.exposure_want);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageWait = 1;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {
                // The check runs from the handler's queue. Example with a total of 25 and pages of
                // 10: the size goes 10, 20, 25, and the next load more finds 25 >= 25 and sends 33
                // instead of requesting page 4.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listExposure == null || listExposure.size() >= countWait) {
                            mHandler.sendEmptyMessage(33);
                        }else {
                            // The page advances before the request; if it fails, getDataBody's
                            // onError decrements it so the same page is retried.
                            pageWait++;
                            getDataBody(2);
                        }
                    }
                }, 1);
            }
        });
        exposureAdapter = new ExposureAdapter(x.app());
        xRecyclerView.setAdapter(exposureAdapter);
        // Starting the refresh indicator triggers the first page load through onRefresh above;
        // nothing else in onCreate requests data.
        xRecyclerView.setRefreshing(true);

        // 以下代码为搜索结果
        xRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewSearch.setRefreshProgressStyle(7);
        xRecyclerViewSearch.setLoadingMoreProgressStyle(7);
        xRecyclerViewSearch.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerViewSearch.setPullRefreshEnabled(true);
        xRecyclerViewSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pulling down on the search results abandons the search. The query and back
                // button are cleared, and page 1 of the main list is reloaded, which hides this
                // view again.
                exposure_edit_search.setText("");
                exposure_to_search_back.setVisibility(View.GONE);
                pageWait = 1;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same end-of-data rule as the main list, using countWaitSearch. toSearch
                        // rereads the field's current text, so later pages use whatever text is in
                        // the field at that moment.
                        if (listExposureSearch == null || listExposureSearch.size() >= countWaitSearch) {
                            mHandler.sendEmptyMessage(133);
                        }else {
                            searchPage++;
                            toSearch();
                        }
                    }
                }, 1);
            }
        });
        exposureAdapterSearch = new ExposureAdapter(x.app());
        xRecyclerViewSearch.setAdapter(exposureAdapterSearch);

        //事件监听
        exposure_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or an Enter key event. event can be
                // null for IME actions, hence the null check, and returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Every new search starts at page 1, so toSearch replaces the search list
                    // rather than appending.
                    searchPage = 1;
                    toSearch();
                    return true;
                }
                return false;
            }
        });
        exposure_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPage = 1;
                toSearch();
            }
        });
        exposure_to_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles views: the main list keeps the data it already had and is not
                // reloaded.
                exposure_edit_search.setText("");
                exposure_to_search_back.setVisibility(View.GONE);
                recycler_view_empty.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                xRecyclerViewSearch.setVisibility(View.GONE);
            }
        });

        // Shown for user type 1 and hidden for 0; any other value leaves the layout's own
        // visibility.
        if (User.userType.equals("1")){
            exposure_want.setVisibility(View.VISIBLE);
        } else if (User.userType.equals("0")){
            exposure_want.setVisibility(View.GONE);
        }
        exposure_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ExposureWantActivity.class);
                // Request code 101; onActivityResult checks the result code, not this request
                // code.
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //普通列表的列表项的点击事件
        exposureAdapter.setOnItemClickListener(new ExposureAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The callback position is one more than the list index, so position 1 reads
                // element 0 of listExposure. Tapping your own entry shows a toast instead of
                // opening a chat.
                if (User.userId.equals(listExposure.get(postion-1).getUserId())) {
                    DefaultToast.shortToast(x.app(), "不能和自己聊天！");
                } else {
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", listExposure.get(postion-1).getUserId());
                    intent.putExtra("relatedName", listExposure.get(postion-1).getUserName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemCommetClick(View view, int postion) {
                //点击评论的跳转
                Intent intent = new Intent(x.app(), ExposeCommetListActivity.class);
                intent.putExtra("cid", listExposure.get(postion-1).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //搜索结果列表的列表项的点击事件
        exposureAdapterSearch.setOnItemClickListener(new ExposureAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Uses the same position-minus-one mapping as the main adapter, reading from
                // listExposureSearch.
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", listExposureSearch.get(postion-1).getUserId());
                intent.putExtra("relatedName", listExposureSearch.get(postion-1).getUserName());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemCommetClick(View view, int postion) {
                //点击评论的跳转
                Intent intent = new Intent(x.app(), ExposeCommetListActivity.class);
                intent.putExtra("cid", listExposureSearch.get(postion-1).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 101 shows the success toast and reloads the main list through
        // setRefreshing, as in initView.
        if (resultCode == 101) {
            DefaultToast.shortToast(x.app(), "提交成功");
            xRecyclerView.setRefreshing(true);
        }
    }

    /**
     * refreshType 1:刷新数据，2：加载更多
     */
    public void getDataBody(final int refreshType) {
        // Switches the screen to the main list whichever list triggered the load, so the broadcast
        // and the search list's pull refresh also leave search mode.
        isSearch = false;
        xRecyclerView.setVisibility(View.VISIBLE);
        xRecyclerViewSearch.setVisibility(View.GONE);

        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        // pageWait must already hold the page to fetch; callers reset it to 1 or increment it
        // before calling.
        map.put("currPage", pageWait);
        map.put("sort", "0");
        map.put("pageSize", "10");
        if (isYiwu) {
            map.put("marketCode", "10");
        } else {
            map.put("marketCode", "88");
        }

        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, ExposureActivity.this);
                // 会话失效，跳转登录
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                ExposureAlbum albumS = JSON.parseObject(result,
                        ExposureAlbum.class);
                // On page 1 the parsed list replaces listExposure, and on later pages its items
                // are appended, so the list grows by at most one page per request. The total is
                // refreshed from every response.
                if (albumS != null) {
                    countWait = albumS.getData().getExposurePager().getTotal();
                    if (refreshType == 1) {
                        listExposure.clear();
                        listExposure = albumS.getData().getExposurePager().getDatas();
                    } else {
                        listExposure.addAll(albumS.getData().getExposurePager().getDatas());
                    }
                }
                // If the replaced list came back null, an empty list is restored before the
                // adapter and size checks use it.
                if (listExposure == null){
                    listExposure = new ArrayList<>();
                }
                if (listExposure.size() >= 0 && listExposure.size() <= countWait) {
                    // 数据更新
                    exposureAdapter.setData(listExposure);
                    exposureAdapter.notifyDataSetChanged();
                }
                // The empty text is shared by both lists, so it reflects whichever list was loaded
                // last.
                if (listExposure != null && listExposure.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
                // Completion is posted 100 ms later: 11 ends the pull refresh and 22 ends the load
                // more.
                if (refreshType == 1) {
                    mHandler.sendEmptyMessageDelayed(11, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(22, 100);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error),2);
                // A failed load more rolls back the page incremented in onLoadMore, while a failed
                // refresh keeps page 1. Both cases post 11.
                if (refreshType != 1) {
                    pageWait--;
                }
                if (null != mHandler) {
                    mHandler.sendEmptyMessageDelayed(11, 100);
                }
            }
        });
    }

    public void toSearch() {
        // Blank or whitespace-only input stops here with a toast, before any view or page state
        // changes. The query sent below is the untrimmed text.
        if (exposure_edit_search.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        isSearch = true;
        xRecyclerView.setVisibility(View.GONE);
        xRecyclerViewSearch.setVisibility(View.VISIBLE);
        exposure_to_search_back.setVisibility(View.VISIBLE);
        // The loading view stays visible until one of the two callbacks hides it.
        loading_view.setVisibility(View.VISIBLE);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("currPage", searchPage);
        map.put("sort", "0");
        map.put("searchLike", exposure_edit_search.getText().toString());
        map.put("pageSize", "10");
        if (isYiwu) {
            map.put("marketCode", "10");
        } else {
            map.put("marketCode", "88");
        }

        XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading view is hidden and the keyboard is closed as soon as any response
                // arrives, before the session check.
                loading_view.setVisibility(View.GONE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                // The message is matched at any index. Parsing stops once the login screen is
                // started.
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    return;
                }

                ExposureAlbum albumS = JSON.parseObject(result, ExposureAlbum.class);
                if (albumS != null) {
                    countWaitSearch = albumS.getData().getExposurePager().getTotal();
                    // searchPage 1 replaces the search list and any other page appends to it,
                    // mirroring refreshType in getDataBody.
                    if (searchPage == 1) {
                        listExposureSearch.clear();
                        listExposureSearch = albumS.getData().getExposurePager().getDatas();
                    } else {
                        listExposureSearch.addAll(albumS.getData().getExposurePager().getDatas());
                    }
                }
                if (listExposureSearch == null){
                    listExposureSearch = new ArrayList<>();
                }
                if (listExposureSearch.size() >= 0 && listExposureSearch.size() <= countWaitSearch) {
                    // 数据更新
                    exposureAdapterSearch.setData(listExposureSearch);
                    exposureAdapterSearch.notifyDataSetChanged();
                }
                if (listExposureSearch != null && listExposureSearch.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
                if (searchPage == 1) {
                    mHandler.sendEmptyMessageDelayed(111, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(122, 100);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error),2);
                loading_view.setVisibility(View.GONE);
                // A failed first page just ends the refresh. A failed later page undoes the
                // increment from onLoadMore, so scrolling again retries the same page.
                if (searchPage == 1) {
                    mHandler.sendEmptyMessageDelayed(111, 100);
                } else {
                    searchPage--;
                    mHandler.sendEmptyMessageDelayed(122, 100);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground.
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
