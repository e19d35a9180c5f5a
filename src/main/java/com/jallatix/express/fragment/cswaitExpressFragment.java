/*
 * Shows a paged list of express orders from the server in one pull-to-refresh list, and a second
 * list for the results of a booth-number search that is typed in or filled from a scan.
 * getDataWait loads pages into listWait for the main list, and toSearch loads pages into
 * listWaitSearch for the search list. Each of them switches which list is visible and updates the
 * empty-state view. Both request callbacks report back by sending numbered messages to mHandler,
 * which ends the refresh or load-more animation and marks the end of data. Page counters go up
 * before a load-more request and go back down when it fails, so a failed page is asked for again
 * next time.
 */
package com.jallatix.express.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.activitys.CSExpressDetailActivity;
import com.jallatix.express.activitys.CSMainActivity;
import com.jallatix.express.adapter.CSExpressListAdapter;
import com.jallatix.express.models.express;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.express_layout_list)
public class cswaitExpressFragment extends BaseFragment {
    /**
     * Total order count reported by the last main-list response; load-more compares
     * listWait.size() against it to decide whether another page exists.
     */
    int countWait;
    CSExpressListAdapter expressWaitAdapter;

    /**
     * Separate adapter for search results, so the main list keeps its own data while search
     * results are shown.
     */
    CSExpressListAdapter expressWaitAdapterSearch;
    @ViewInject(R.id.express_edit_search)
    private EditText express_edit_search;
    @ViewInject(R.id.express_layout_search)
    private LinearLayout express_layout_search;
    @ViewInject(R.id.express_to_search)
    private Button express_to_search;
    @ViewInject(R.id.express_to_search_)
    private ImageButton express_to_search_;
    @ViewInject(R.id.express_index_search_sao)
    private Button express_index_search_sao;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @ViewInject(R.id.recycler_view_empty)
    private TextView view_empty;
    /**
     * Used to hide the soft keyboard once a search response arrives.
     */
    private InputMethodManager imm;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerViewWait;
    @ViewInject(R.id.xRecyclerViewSearch)
    private SwitchXRecyclerView xRecyclerViewWaitSearch;
    /**
     * Holds every main-list page loaded so far. A page-1 response replaces the reference with the
     * server's list, and later pages are appended to it.
     */
    List<express.ListBean> listWait = new ArrayList<>();
    List<express.ListBean> listWaitSearch = new ArrayList<>();

    /**
     * Total count reported by the last search response, compared with listWaitSearch.size() before
     * loading another search page.
     */
    int countWaitSearch;
    int pageWait = 1;//代发货订单
    int searchPage = 1;//查找的页数
    private boolean isPrepared;
    /**
     * Set to true when toSearch sends a request and to false when getDataWait runs; refreshData
     * and setUserVisibleHint read it so they do not switch away from visible search results.
     */
    boolean isSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained in onCreate, so the fragment must already be attached to an activity here.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        xRecyclerViewWait.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewWait.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and type 1 makes the callback replace listWait
                // instead of appending to it.
                pageWait = 1;
                getDataWait(1);
            }

            @Override
            public void onLoadMore() {
                // Load-more only requests when fewer orders are held than the server count. For
                // example, count 25 with 20 held asks for pageWait 3, while 25 held sends message
                // 3 to show that no more data exists.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (listWait != null && listWait.size() < countWait) {
                            pageWait++;
                            getDataWait(2);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }

                    }
                }, 1);

            }
        });

        expressWaitAdapter = new CSExpressListAdapter(x.app());

        expressWaitAdapter.setOnItemClickListener(new CSExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Adapter positions are shifted down by one before indexing listWait, so position
                // 1 opens the first order.
                int position = postion - 1;
                if (listWait == null || listWait.size() < position) {
                    return;
                }
                Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                // The detail screen receives the order id as the string extra "oid".
                intent.putExtra("oid", String.valueOf(listWait.get(position).getId()));
                toIntent(intent, false, true);
            }

            @Override
            public void onItemSubmitClick(View view, int postion) {

            }
        });
        xRecyclerViewWait.setAdapter(expressWaitAdapter);
        // Reloading is requested by starting the refresh state, here and in refreshData and
        // setUserVisibleHint alike.
        xRecyclerViewWait.setRefreshing(true);
        isPrepared = false;
        toinitSearch();
    }

    /**
     * Wires the search list, the search box, the clear button, the search button and the scan
     * button; it is called once from onViewCreated after the main list is set up.
     */
    private void toinitSearch() {
        express_layout_search.setVisibility(View.VISIBLE);
        xRecyclerViewWaitSearch.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewWaitSearch.setPullRefreshEnabled(true);
        xRecyclerViewWaitSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Pulling the search list to refresh drops the query and reloads page 1 of the
                // main list, and getDataWait switches the visible list back.
                express_edit_search.setText("");
                express_to_search.setVisibility(View.GONE);
                pageWait = 1;
                getDataWait(1);
            }

            @Override
            public void onLoadMore() {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same paging rule as the main list but with searchPage and
                        // countWaitSearch; message 33 marks the search list as exhausted.
                        if (listWaitSearch != null && listWaitSearch.size() < countWaitSearch) {
                            searchPage++;
                            toSearch();
                        } else {
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                }, 1);
            }
        });
        expressWaitAdapterSearch = new CSExpressListAdapter(x.app());
        expressWaitAdapterSearch.setOnItemClickListener(new CSExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                int position = postion - 1;
                if (listWaitSearch == null || listWaitSearch.size() < position) {
                    return;
                }
                Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                intent.putExtra("oid", String.valueOf(listWaitSearch.get(position).getId()));
                toIntent(intent, false, true);
            }

            @Override
            public void onItemSubmitClick(View view, int postion) {

            }
        });

        xRecyclerViewWaitSearch.setAdapter(expressWaitAdapterSearch);
        express_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or an Enter key event starts a fresh search
                // from page 1. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode())) {
                    searchPage = 1;
                    toSearch();
                    return true;
                }
                return false;
            }
        });
        // Works as a cancel: it clears the query and shows the main list again without reloading
        // it, and it leaves isSearch unchanged.
        express_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                express_edit_search.setText("");
                express_to_search.setVisibility(View.GONE);
                view_empty.setVisibility(View.GONE);
                xRecyclerViewWait.setVisibility(View.VISIBLE);
                xRecyclerViewWaitSearch.setVisibility(View.GONE);
            }
        });
        express_to_search_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPage = 1;
                toSearch();
            }
        });
        // Opens the scanner with request code 7777; onActivityResult only fills the search box
        // with the scanned text and does not start the search.
        express_index_search_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CaptureActivity.class);
                intent.putExtra("from","9");
                startActivityForResult(intent, 7777);
                getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

            }
        });

    }

    /**
     * Rejects an empty or whitespace-only query with a toast. Otherwise it shows the search list
     * and the loading view, and posts the booth-number query for page searchPage.
     */
    private void toSearch() {
        if (express_edit_search.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        isSearch = true;
        xRecyclerViewWait.setVisibility(View.GONE);
        xRecyclerViewWaitSearch.setVisibility(View.VISIBLE);
        express_to_search.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
        // map is a field shared through the base class, so it is cleared first to keep keys from
        // an earlier request out of this one.
        map.clear();
        map.put("uuid", User.uuid);
        // The emptiness check trims the text, but the query is sent untrimmed.
        map.put("boothNo", express_edit_search.getText().toString());
        map.put("status", "8");
        map.put("cpage", searchPage);
        map.put("pageSize", "10");
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/work/express/expressList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (imm != null && getActivity() != null)
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                // An invalid-session reply opens the login screen and stops before any parsing.
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    toIntent(intent, true, true);
                    return;
                }
                express express = JSON.parseObject(result, com.jallatix.express.models.express.class);
                if (express != null) {
                    countWaitSearch = express.getCount();
                    // Page 1 replaces the list with the response's list, which may be null and is
                    // then swapped for an empty list below; later pages append only a non-null
                    // list.
                    if (searchPage == 1) {
                        listWaitSearch.clear();
                        listWaitSearch = express.getList();
                    } else if (express.getList() != null) {
                        listWaitSearch.addAll(express.getList());
                    }
                }
                if (listWaitSearch == null) {
                    listWaitSearch = new ArrayList<>();
                }

                // The adapter is refreshed only when the held list does not exceed the server
                // count. For example, 30 items held with count 25 leaves the previous data on
                // screen.
                if (listWaitSearch.size() >= 0 && listWaitSearch.size() <= countWaitSearch) {
                    expressWaitAdapterSearch.setData(listWaitSearch);
                    expressWaitAdapterSearch.notifyDataSetChanged();
                }
                if (listWaitSearch != null && listWaitSearch.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }
                // Message 11 ends a first-page search refresh and enables load-more; message 22
                // only ends a load-more.
                if (searchPage == 1) {
                    mHandler.sendEmptyMessage(11);
                } else {
                    mHandler.sendEmptyMessage(22);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // A failed later page steps searchPage back, so the next load-more requests the
                // same page again.
                if (searchPage == 1) {
                    mHandler.sendEmptyMessage(11);
                } else {
                    searchPage--;
                    mHandler.sendEmptyMessage(22);
                }

            }
        });

    }


    /**
     * Public entry point for a reload. It shows the main list only when no search is active;
     * during a search it still refreshes the hidden main list and leaves the search results
     * visible.
     */
    public void refreshData() {
        if (xRecyclerViewWait != null && !isSearch) {
            xRecyclerViewWaitSearch.setVisibility(View.GONE);
            xRecyclerViewWait.setVisibility(View.VISIBLE);
            xRecyclerViewWait.setRefreshing(true);
        } else if (xRecyclerViewWait != null) {
            xRecyclerViewWait.setRefreshing(true);
        }
    }

    public int getCount() {
        return countWait;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only once a view has been marked prepared and the fragment is attached. Any
        // exception, including a host that is not CSMainActivity, is swallowed so a visibility
        // change never crashes.
        if (isVisibleToUser && getActivity() != null && isPrepared) {
            Logger.getLogger(getClass()).d(" cswait isVisibleToUser true");
            try {
                ((CSMainActivity) getActivity()).setVisib(0);
                if (xRecyclerViewWait != null && !isSearch) {
                    xRecyclerViewWaitSearch.setVisibility(View.GONE);
                    xRecyclerViewWait.setVisibility(View.VISIBLE);
                    xRecyclerViewWait.setRefreshing(true);
                }
            } catch (Exception e) {

            }
        } else {
            Logger.getLogger(getClass()).d("cswait isVisibleToUser false");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /*
   获取代发货的订单
   */
    private void getDataWait(final int type) {
        // type 1 replaces the list with page 1; any other type appends page pageWait. Calling it
        // also ends search mode and shows the main list.
        isSearch = false;
        xRecyclerViewWaitSearch.setVisibility(View.GONE);
        xRecyclerViewWait.setVisibility(View.VISIBLE);
        // Uses a local map instead of the shared one used by toSearch.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("status", "1");
        map.put("type", "2");
        map.put("cpage", pageWait);
        map.put("pageSize", "10");
        XUtilsHttp.Get(DataAPI.CSexpressListAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure a refresh just stops its animation, while a load-more also steps
                // pageWait back so that page is retried.
                if (type == 1) {
                    xRecyclerViewWait.refreshComplete();
                } else {
                    pageWait--;
                    xRecyclerViewWait.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Responses that arrive after the fragment has left its activity are dropped,
                // because the code below needs the activity.
                if (getActivity() == null) {
                    return;
                }
                ((CSMainActivity) getActivity()).setVisib(View.GONE);
                // Unlike the search callback, this branch does not return after opening the login
                // screen, so parsing still runs.
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);

                }
                express exp = JSON.parseObject(result, express.class);
                if (exp != null) {
                    countWait = exp.getCount();
                    if (type == 1) {
                        listWait.clear();
                        listWait = exp.getList();
                    } else if (exp.getList() != null) {
                        listWait.addAll(exp.getList());
                    }
                }
                if (listWait == null) {
                    listWait = new ArrayList<>();
                }
                // Same guard as in the search path: the adapter is only updated while the held
                // list stays within countWait.
                if (listWait.size() >= 0 && listWait.size() <= countWait) {
                    expressWaitAdapter.setData(listWait);
                    expressWaitAdapter.notifyDataSetChanged();
                }
                if (listWait != null && listWait.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }
                // The message is chosen by the total held size, not by the page size. For example,
                // a load-more leaving 15 orders sends 2, while fewer than 10 in total sends 3 and
                // shows the no-more state.
                if (type == 1) {
                    mHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    if (listWait.size() < 10) {
                        mHandler.sendEmptyMessageDelayed(3, 100);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 100);
                    }
                }
            }
        });

    }


    @Override
    public void setHandler() {
        // Message codes 1, 2 and 3 drive the main list and codes 11, 22 and 33 drive the search
        // list: end of refresh, end of load-more, and no more data.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    xRecyclerViewWait.refreshComplete();
                    // Load-more is turned back on after each refresh, because message 3 or 33 may
                    // have set the no-more state on an earlier pass.
                    xRecyclerViewWait.setLoadingMoreEnabled(true);
                    if (getActivity() != null && getActivity() instanceof CSMainActivity) {
                        ((CSMainActivity) getActivity()).setViewPageTitle();//设置标题

                    }
                } else if (msg.what == 2) {
                    xRecyclerViewWait.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerViewWait.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerViewWait.setNoMore(true);
                } else if (msg.what == 11) {
                    xRecyclerViewWaitSearch.refreshComplete();
                    xRecyclerViewWaitSearch.setLoadingMoreEnabled(true);//打开加载更多
                    if (getActivity() != null && getActivity() instanceof CSMainActivity) {
                        ((CSMainActivity) getActivity()).setViewPageTitle();//设置标题

                    }
                } else if (msg.what == 22) {
                    xRecyclerViewWaitSearch.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerViewWaitSearch.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerViewWaitSearch.setNoMore(true);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner result with matching request and result codes is used; its "result"
        // extra replaces the search text.
        if (requestCode == 7777 && resultCode == 9000)//扫一扫
        {
            if (null != data) {
                String result = data.getStringExtra("result");
                express_edit_search.setText(result);
            }
        }

    }
}
