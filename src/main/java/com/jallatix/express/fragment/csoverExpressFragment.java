/*
 * Shows a paged list of parcels for a customer-service screen, plus a second list for searching by
 * booth number. The main list loads 10 items a page by GET from DataAPI.CSexpressListAPI. The
 * search list posts the typed text and a status chosen from the spinner. Each network callback
 * updates its own list, total count and page field, then sends mHandler a what-code: 1, 2 or 3 for
 * the main list and 11, 22 or 33 for search. mHandler uses that code to end the refresh or
 * load-more state. Only one list is visible at a time: getDataWait shows the main list and
 * toSearch shows the search list.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;
import com.jallatix.express.Utils.CustomSpinnerAdapter;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.activitys.CSExpressDetailActivity;
import com.jallatix.express.activitys.CSMainActivity;
import com.jallatix.express.adapter.CSExpressListAdapter;
import com.jallatix.express.models.express;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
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

/**
 * 客服
 * 快递列表
 */
@ContentView(R.layout.express_layout_list)
public class csoverExpressFragment extends BaseFragment {

    /**
     * Main list filled by getDataWait; its pull-refresh and load-more drive pageWait.
     */
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerViewWait;//已处理的快递
    /**
     * Hidden until toSearch runs, and hidden again by getDataWait or by the clear button.
     */
    @ViewInject(R.id.xRecyclerViewSearch)
    private SwitchXRecyclerView xRecyclerViewWaitSearch;//搜索内容
    //搜索
    @ViewInject(R.id.express_to_search)
    private Button express_to_search;
    /**
     * Overlay shown only while a search request is in flight; both search callbacks hide it, and
     * the main-list request never touches it.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    /**
     * A tap restarts the search from page 1.
     */
    @ViewInject(R.id.express_to_search_)
    private ImageButton express_to_search_;
    @ViewInject(R.id.express_layout_search)
    private LinearLayout express_layout_search;
    /**
     * Its text is sent as boothNo, and a scan result is written into it.
     */
    @ViewInject(R.id.express_edit_search)
    private EditText express_edit_search;
    //下拉列表
    @ViewInject(R.id.spinner_kuaiditong)
    private Spinner spinner_kuaiditong;//快递通
    /**
     * Made visible in toinitSearch together with the search bar.
     */
    @ViewInject(R.id.spinner_kuaiditong_layout)
    private LinearLayout spinner_kuaiditong_layout;//快递通布局
    /**
     * Text of the selected spinner entry, which toSearch maps to a status code; it starts as "全部".
     */
    private String spinnerString;
    //空数据
    @ViewInject(R.id.recycler_view_empty)
    private TextView view_empty;
    /**
     * Opens the scanner with request code 7777.
     */
    @ViewInject(R.id.express_index_search_sao)
    private Button express_index_search_sao;//扫快递单号按钮


    CSExpressListAdapter expressWaitAdapter;//已处理的快递
    CSExpressListAdapter expressWaitAdapterSearch;//搜索的快递
    /**
     * Page 1 replaces this reference with the parsed list and later pages append to it, so it can
     * be a different object after each refresh.
     */
    List<express.ListBean> listWait = new ArrayList<>();//已处理的快递
    List<express.ListBean> listWaitSearch = new ArrayList<>();//搜索的快递
    /**
     * 1-based values sent as cpage; each is incremented before a load-more and decremented again
     * if that request fails.
     */
    int pageWait = 1;
    int searchPage = 1;
    /**
     * Totals from the response's count field; load-more stops once the list size reaches them.
     */
    int countWait, countWaitSearch;
    /**
     * True while the search list is the one shown; toSearch sets it and getDataWait clears it.
     */
    boolean isSearch;

    /**
     * Used only to hide the soft keyboard after a search succeeds.
     */
    private InputMethodManager imm;

    /**
     * Raw values from the last main-list response; their getters normalize them.
     */
    private String todayCount, percentage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        xRecyclerViewWait.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewWait.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always goes back to page 1 and replaces the list (type 1).
                pageWait = 1;
                getDataWait(1);
            }

            @Override
            public void onLoadMore() {
                // The check runs on a task posted with a 1 ms delay. Example: with a count of 25
                // and 10 per page, the sizes go 10, 20, 25. At 25 the check sends message 3, which
                // shows the all-loaded toast and turns load-more off until message 1 turns it on
                // again.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (listWait == null || listWait.size() >= countWait) {
                            mHandler.sendEmptyMessage(3);
                            return;
                        }
                        // The page advances before the request, and getDataWait's error branch
                        // steps it back.
                        pageWait++;
                        getDataWait(2);
                    }
                }, 1);
            }
        });
        expressWaitAdapter = new CSExpressListAdapter(x.app());
        //点击事件
        expressWaitAdapter.setOnItemClickListener(new CSExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The listener's position is one past the list index, so position 1 opens listWait
                // item 0.
                postion = postion - 1;
                if (listWait != null && listWait.size() >= postion) {
                    // The detail screen receives the item id as the string extra "oid".
                    Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                    intent.putExtra("oid", String.valueOf(listWait.get(postion).getId()));
                    toIntent(intent, false, true);
                }
            }

            @Override
            public void onItemSubmitClick(View view, int postion) {

            }
        });
        xRecyclerViewWait.setAdapter(expressWaitAdapter);
        //初始化 数据
        xRecyclerViewWait.setRefreshing(true);
        toinitSearch();
    }

    private void toinitSearch() {
        express_layout_search.setVisibility(View.VISIBLE);
        xRecyclerViewWaitSearch.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewWaitSearch.setPullRefreshEnabled(true);
        // A pull-refresh here abandons the search: it clears the text and hides the clear button,
        // and getDataWait(1) switches back to the main list and reloads page 1.
        xRecyclerViewWaitSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                express_edit_search.setText("");
                express_to_search.setVisibility(View.GONE);
                pageWait = 1;
                getDataWait(1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Same completeness check as the main list, but against countWaitSearch,
                        // ending with message 33.
                        if (listWaitSearch == null || listWaitSearch.size() >= countWaitSearch) {
                            mHandler.sendEmptyMessage(33);
                            return;
                        }
                        // searchPage advances first, and the error branch of toSearch undoes it.
                        searchPage++;
                        toSearch();
                    }
                }, 1);
            }
        });
        expressWaitAdapterSearch = new CSExpressListAdapter(x.app());
        expressWaitAdapterSearch.setOnItemClickListener(new CSExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Same one-off shift as the main list: position 1 opens listWaitSearch item 0.
                postion = postion - 1;
                if (listWaitSearch != null && listWaitSearch.size() >= postion) {
                    Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                    intent.putExtra("oid", String.valueOf(listWaitSearch.get(postion).getId()));
                    toIntent(intent, false, true);
                }
            }

            @Override
            public void onItemSubmitClick(View view, int postion) {

            }
        });
        xRecyclerViewWaitSearch.setAdapter(expressWaitAdapterSearch);
        //监听回车键
        express_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action or an Enter key event starts a fresh search from page 1;
                // returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchPage = 1;
                    toSearch();
                    return true;
                }
                return false;
            }
        });
        //清空 搜索条件
        express_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the filter to the first spinner entry and its text. It then switches back
                // to the main list without reloading it.
                spinnerString = "全部";
                spinner_kuaiditong.setSelection(0);
                express_edit_search.setText("");
                express_to_search.setVisibility(View.GONE);
                view_empty.setVisibility(View.GONE);
                //还原界面
                xRecyclerViewWait.setVisibility(View.VISIBLE);
                xRecyclerViewWaitSearch.setVisibility(View.GONE);
            }
        });
        //搜索框 按钮
        express_to_search_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPage = 1;
                toSearch();
            }
        });
        // 扫一扫
        express_index_search_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner gets the extra "from" = "9"; its answer returns through
                // onActivityResult under request code 7777.
                Intent intent = new Intent(x.app(), CaptureActivity.class);
                intent.putExtra("from", "9");
                startActivityForResult(intent, 7777);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //下拉框 控制列表
        //默认 快递通  全部
        spinnerString = "全部";
        // Spinner entries come from the spinner_kuaiditong string array. A selection is only
        // stored in spinnerString and read when a search runs, so changing the filter alone does
        // not search.
        spinner_kuaiditong_layout.setVisibility(View.VISIBLE);
        String[] arr = getResources().getStringArray(R.array.spinner_kuaiditong);
        //自定义adapter
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), arr);
        spinner_kuaiditong.setAdapter(customSpinnerAdapter);
        spinner_kuaiditong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //获取spinner中的内容
                spinnerString = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    private void toSearch() {
        // Blank or whitespace-only input shows a toast and sends no request; the lists and page
        // fields stay as they were.
        if (express_edit_search.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        // Switches to the search list and shows the clear button and the loading overlay before
        // the request.
        isSearch = true;
        xRecyclerViewWait.setVisibility(View.GONE);
        xRecyclerViewWaitSearch.setVisibility(View.VISIBLE);
        express_to_search.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
        //查询
        map.clear();
        // The map is cleared first, so no key from an earlier request remains in it.
        map.put("uuid", User.uuid);
        map.put("boothNo", express_edit_search.getText().toString());
        //全部
        if ("全部".equals(spinnerString)) {
            // "全部" sends status "9", "已处理" sends "10" and "未处理" sends "11"; any other spinner text
            // sends no status key.
            map.put("status", "9");
        } else if ("已处理".equals(spinnerString)) {
            map.put("status", "10");
        }
        if ("未处理".equals(spinnerString)) {
            map.put("status", "11");//未处理
        }
        // searchPage goes in as a number, while pageSize is the string "10".
        map.put("cpage", searchPage);
        map.put("pageSize", "10");
        //客服
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/work/express/expressList.htm", map, new XutilsCallBack<String>() {
            // POSTed to login/work/express/expressList.htm under MyString.APP_SERVER_PATH.
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                loading_view.setVisibility(View.GONE);
                // The keyboard is hidden only while the fragment still has an activity.
                if (imm != null && getActivity() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                }
                // When indexOf finds the invalid-session text at a positive index, the user is
                // sent to LoginActivity. The list is left untouched and no completion message is
                // sent.
                int sessionIndex = result.indexOf("无效的会话,请获取合法的会话");
                if (sessionIndex > 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    toIntent(intent, true, true);
                } else {
                    // Otherwise the body is parsed into express. Page 1 replaces listWaitSearch
                    // with the parsed list, and later pages append when the parsed list is not
                    // null.
                    express Express = JSON.parseObject(result, express.class);
                    if (Express != null) {
                        countWaitSearch = Express.getCount();
                        if (searchPage == 1) {
                            listWaitSearch.clear();
                            listWaitSearch = Express.getList();
                        } else if (Express.getList() != null) {
                            listWaitSearch.addAll(Express.getList());
                        }
                    }

                    // The parsed list can be null, so an empty list takes its place; that keeps
                    // the size checks below working and shows the empty view.
                    if (listWaitSearch == null) listWaitSearch = new ArrayList<>();
                    // The adapter is updated only when the size does not exceed the server count.
                    // For example, 30 items against a count of 25 leaves the adapter showing its
                    // previous data.
                    if (listWaitSearch.size() >= 0 && listWaitSearch.size() <= countWaitSearch) {
                        expressWaitAdapterSearch.setData(listWaitSearch);
                        expressWaitAdapterSearch.notifyDataSetChanged();
                    }


                    if (listWaitSearch != null && listWaitSearch.size() == 0) {
                        view_empty.setVisibility(View.VISIBLE);
                    } else {
                        view_empty.setVisibility(View.GONE);
                    }
                    // Page 1 ends the refresh state (11); later pages end load-more (22).
                    if (searchPage == 1) {
                        mHandler.sendEmptyMessage(11);
                    } else {
                        mHandler.sendEmptyMessage(22);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // On failure, page 1 only ends the refresh. A later page is stepped back, so the
                // next load-more asks for the same page again.
                if (searchPage == 1) {
                    mHandler.sendEmptyMessage(11);
                } else {
                    searchPage--;
                    mHandler.sendEmptyMessage(22);
                }
            }
        });

    }

    //刷新数据
    public void refreshData() {
        // The view is null until injection, so a call before the view exists does nothing.
        if (xRecyclerViewWait != null) {
            xRecyclerViewWait.setRefreshing(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public String getTodayCount() {
        // A missing count becomes "0": null, "" and text made only of "null" such as "nullnull"
        // all count as empty. The result is written back to the field.
        if (todayCount == null || todayCount.replaceAll("null", "").length() <= 0) {
            todayCount = "0";
        }
        return todayCount;
    }

    public String getPercentage() {
        // A missing value becomes "". Otherwise a "%" is appended once, so "35" gives "35%" and
        // "35%" stays the same. Writing back to the field keeps repeated calls from adding another
        // sign.
        if (percentage == null || percentage.replaceAll("null", "").length() <= 0) {
            percentage = "";
        } else if (percentage.indexOf("%") < 0) {
            percentage += "%";
        }
        return percentage;
    }

    private void getDataWait(final int type) {
        // Leaves search mode and shows the main list before the request.
        isSearch = false;
        xRecyclerViewWaitSearch.setVisibility(View.GONE);
        xRecyclerViewWait.setVisibility(View.VISIBLE);
        //新查询
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Each call sends status "9" and type "2"; only cpage changes between calls.
        map.put("status", "9");//全部
        map.put("type", "2");
        map.put("cpage", pageWait);
        map.put("pageSize", "10");
        // The main list uses GET on DataAPI.CSexpressListAPI, while search uses POST.
        XUtilsHttp.Get(DataAPI.CSexpressListAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A CSMainActivity host gets setVisib(View.GONE) before the response is parsed.
                if (getActivity() instanceof CSMainActivity) {
                    ((CSMainActivity) getActivity()).setVisib(View.GONE);
                }

                express Express = JSON.parseObject(result, express.class);
                if (Express != null) {
                    // todayCount and percentage are kept for getTodayCount and getPercentage.
                    todayCount = Express.getTodayCount();
                    percentage = Express.getPercentage();
                    countWait = Express.getCount();
                    // Type 1 (refresh) replaces the list; type 2 (load more) appends the new page.
                    if (type == 1) {
                        listWait.clear();
                        listWait = Express.getList();
                    } else if (Express.getList() != null) {
                        listWait.addAll(Express.getList());
                    }
                }

                if (listWait == null) listWait = new ArrayList<>();
                // Same guard as the search list: the adapter is left alone when the size exceeds
                // countWait.
                if (listWait.size() >= 0 && listWait.size() <= countWait) {
                    expressWaitAdapter.setData(listWait);
                    expressWaitAdapter.notifyDataSetChanged();
                }

                // Completion messages are delayed 200 ms here, while the error path sends them at
                // once.
                if (type == 1) {
                    mHandler.sendEmptyMessageDelayed(1, 200);
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 200);
                }


                if (listWait != null && listWait.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed refresh only ends the refresh state. A failed load-more steps pageWait
                // back so the same page is asked for again.
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    pageWait--;
                    mHandler.sendEmptyMessage(2);
                }
            }
        });

    }

    @Override
    public void setHandler() {
        // Messages 1 and 11 end pull-refresh; 2 and 22 end load-more; 3 and 33 end load-more, show
        // the all-loaded toast and mark no more data.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    xRecyclerViewWait.refreshComplete();
                    // Turning load-more back on undoes the no-more state left by message 3, and
                    // the CSMainActivity host is asked to update its title.
                    xRecyclerViewWait.setLoadingMoreEnabled(true);
                    if (getActivity()!=null&&getActivity() instanceof CSMainActivity) {
                        ((CSMainActivity) getActivity()).setViewPageTitle();
                    }
                } else if (msg.what == 2) {
                    xRecyclerViewWait.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerViewWait.loadMoreComplete();
                    DefaultToast.longToast(getActivity(), "数据已加载完全");
                    // Load-more stays off until the next refresh sends message 1.
                    xRecyclerViewWait.setLoadingMoreEnabled(false);
                    xRecyclerViewWait.setNoMore(true);
                } else if (msg.what == 11) {
                    xRecyclerViewWaitSearch.refreshComplete();
                    // Same reset for the search list, undoing message 33.
                    xRecyclerViewWaitSearch.setLoadingMoreEnabled(true);
                    if (getActivity()!=null&&getActivity() instanceof CSMainActivity) {
                        ((CSMainActivity) getActivity()).setViewPageTitle();
                    }

                } else if (msg.what == 22) {
                    xRecyclerViewWaitSearch.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerViewWaitSearch.loadMoreComplete();
                    DefaultToast.longToast(getActivity(), "数据已加载完全");
                    xRecyclerViewWaitSearch.setLoadingMoreEnabled(false);
                    xRecyclerViewWaitSearch.setNoMore(true);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scanner result with code 9000 and data fills the search box. The search itself
        // still has to be started by the user.
        if (requestCode == 7777 && resultCode == 9000 && data != null) {
            String result = data.getStringExtra("result");
            express_edit_search.setText(result);
        }
    }
}
