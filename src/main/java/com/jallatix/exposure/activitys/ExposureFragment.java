/*
 * Shows a paged list of exposure records loaded from the server, plus a second list with keyword
 * search results over the same endpoint. Pull-to-refresh and a local broadcast reload page 1
 * through getDataBody, and scrolling to the end requests the next page. toSearch swaps the visible
 * list to the search one and pages it with its own counters. Network callbacks send numbered
 * Handler messages that, 100 ms later, end the recycler views' refresh or load-more states. The
 * city saved in preferences decides the marketCode sent with every request.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

public class ExposureFragment extends Fragment {

    /**
     * Inflated once and kept across onCreateView calls, so the lists, adapters and counters
     * survive while the fragment's view is recreated.
     */
    private View view;
    private LinearLayout loading_view;
    /**
     * Chooses the marketCode in both requests; set only in initView from the saved city and never
     * changed afterwards.
     */
    private boolean isYiwu;
    private InputMethodManager imm;
    /**
     * Total record count reported by the last successful list response; load-more stops once
     * listExposure reaches it.
     */
    int countWait;
    /**
     * 1-based page index of the main list, reset to 1 on refresh and wound back by one when a
     * load-more request fails.
     */
    int pageWait = 1;
    ExposureAdapter exposureAdapter;
    int searchPage = 1;
    int countWaitSearch;
    ExposureAdapter exposureAdapterSearch;
    /**
     * Rows shown by exposureAdapter; a page-1 response replaces the whole reference, so any holder
     * of the old list stops seeing updates.
     */
    List<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean> listExposure = new ArrayList<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean>();
    List<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean> listExposureSearch = new ArrayList<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean>();
    private String path = MyString.APP_SERVER_PATH + "gateway/universal/login/exposure/index";
    private SwitchXRecyclerView xRecyclerView;
    private SwitchXRecyclerView xRecyclerViewSearch;
    private Button exposure_to_search;
    private Button exposure_to_search_back;
    private EditText exposure_edit_search;
    private TextView recycler_view_empty;
    private Handler mHandler;
    /**
     * Set by both loaders to record which list was last requested; nothing in this class reads it.
     */
    boolean isSearch;
    private ImageView exposure_want;
    BroadcastReceiver broadcastReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_exposure, null);
            initHandler();
            initView();
            if (!MyIo.isConnect2(x.app())) {
                recycler_view_empty.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
            } else {
                recycler_view_empty.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // A reused view may still be attached to the container of an earlier onCreateView, and
        // adding a child that has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // A new receiver is built and registered on every onCreateView; onDestroyView unregisters
        // it, so the two calls must stay paired.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                action = action == null ? "" : action;

                // A comment-submitted broadcast resets the main list to page 1 and reloads it,
                // which also switches the screen back from search results.
                if (action.equals("yiwugo_expose_commet_succ")) {
                    pageWait = 1;
                    getDataBody(1);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("yiwugo_expose_commet_succ");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in the matching onCreateView so the destroyed view
        // no longer receives reloads.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // Message codes: 11, 22 and 33 drive the main list (refresh done, load-more done, no more
        // pages); 111, 122 and 133 do the same for the search list.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11) {
                    xRecyclerView.refreshComplete();
                    // Load-more is turned back on after each refresh because message 33 may have
                    // set the no-more state on an earlier pass.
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
        // The city falls back to the default string when nothing is saved; an empty or default
        // value selects isYiwu, the other listed city clears it, and any other city leaves the
        // field false.
        String cityName = (String) SPUtils.get(getActivity(), "cityName_main", "义乌");
        if (TextUtils.isEmpty(cityName)) {
            isYiwu = true;
        }
        if (!TextUtils.isEmpty(cityName) && cityName.equals("义乌")) {
            isYiwu = true;
        }
        if (!TextUtils.isEmpty(cityName) && cityName.equals("成都")) {
            isYiwu = false;
        }

        exposure_edit_search = view.findViewById(R.id.exposure_edit_search);
        exposure_to_search = view.findViewById(R.id.exposure_to_search);
        exposure_to_search_back = view.findViewById(R.id.exposure_to_search_back);
        xRecyclerView = view.findViewById(R.id.xRecyclerView);
        xRecyclerViewSearch = view.findViewById(R.id.xRecyclerViewSearch);
        exposure_want = view.findViewById(R.id.exposure_want);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        loading_view = view.findViewById(R.id.loading_view);

        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageWait = 1;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {

                // The page check runs in a posted Runnable rather than inside the callback; the
                // one-millisecond delay only defers it to a later Handler turn.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Example: with countWait 25 and pages of 10, three loads give 25 rows, so
                        // 25 >= 25 sends message 33 instead of asking for page 4.
                        if (listExposure == null || listExposure.size() >= countWait) {
                            mHandler.sendEmptyMessage(33);
                        } else {
                            pageWait++;
                            getDataBody(2);
                        }
                    }
                }, 1);

            }
        });

        exposureAdapter = new ExposureAdapter(x.app());
        xRecyclerView.setAdapter(exposureAdapter);

        // Starts the refresh state; XRecyclerView then calls onRefresh, which issues the first
        // page-1 request, so this line must follow setLoadingListener.
        xRecyclerView.setRefreshing(true);

        xRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewSearch.setRefreshProgressStyle(7);
        xRecyclerViewSearch.setLoadingMoreProgressStyle(7);
        xRecyclerViewSearch.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerViewSearch.setPullRefreshEnabled(true);
        xRecyclerViewSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Pulling to refresh on the search list abandons the search: the query is cleared
                // and the main list is reloaded, and getDataBody makes it visible again.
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

                        // Same end-of-data rule as the main list, compared against the total from
                        // the last search response.
                        if (listExposureSearch == null || listExposureSearch.size() >= countWaitSearch) {
                            mHandler.sendEmptyMessage(133);
                        } else {
                            // The search page is advanced before toSearch reads it; a failed
                            // request steps it back in onError.
                            searchPage++;
                            toSearch();
                        }
                    }
                }, 1);

            }
        });

        exposureAdapterSearch = new ExposureAdapter(x.app());
        xRecyclerViewSearch.setAdapter(exposureAdapterSearch);

        exposure_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key; event is
                // null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // A new query always starts from page 1, so toSearch replaces the search list
                    // rather than appending to it.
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

                // Returns to the main list without reloading it; the main list keeps the rows it
                // already had.
                exposure_edit_search.setText("");
                exposure_to_search_back.setVisibility(View.GONE);
                recycler_view_empty.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                xRecyclerViewSearch.setVisibility(View.GONE);
            }
        });

        // The button is shown for user type "1", hidden for "0", and left in its layout state for
        // any other value.
        if (User.userType.equals("1")) {
            exposure_want.setVisibility(View.VISIBLE);
        } else if (User.userType.equals("0")) {
            exposure_want.setVisibility(View.GONE);
        }
        exposure_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ExposureWantActivity.class);
                // Request code 101; onActivityResult reacts only when the returned result code is
                // also 101.
                startActivityForResult(intent, 101);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        exposureAdapter.setOnItemClickListener(new ExposureAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Subtracting one maps the clicked position onto listExposure; opening a chat is
                // refused when the row's user id equals the signed-in user's.
                if (User.userId.equals(listExposure.get(position - 1).getUserId())) {
                    DefaultToast.shortToast(x.app(), "不能和自己聊天！");
                    return;
                }
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", listExposure.get(position - 1).getUserId());
                intent.putExtra("relatedName", listExposure.get(position - 1).getUserName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemCommetClick(View view, int position) {
                Intent intent = new Intent(x.app(), ExposeCommetListActivity.class);
                // The row id is passed as "cid" so the comment list opens for that record.
                intent.putExtra("cid", listExposure.get(position - 1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        exposureAdapterSearch.setOnItemClickListener(new ExposureAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike the main list, search rows open a chat without checking whether the row
                // belongs to the signed-in user.
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", listExposureSearch.get(position - 1).getUserId());
                intent.putExtra("relatedName", listExposureSearch.get(position - 1).getUserName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }

            @Override
            public void onItemCommetClick(View view, int position) {
                Intent intent = new Intent(x.app(), ExposeCommetListActivity.class);
                intent.putExtra("cid", listExposureSearch.get(position - 1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code; setRefreshing(true) then reloads page 1
        // through the refresh listener.
        if (resultCode == 101) {
            DefaultToast.shortToast(getContext(), "提交成功");
            xRecyclerView.setRefreshing(true);
        }
    }

    /**
     * t is 1 for a refresh, where the response replaces the list, and 2 for load-more, where the
     * response is appended; the page requested is whatever pageWait holds when this is called.
     */
    public void getDataBody(final int t) {
        isSearch = false;
        xRecyclerView.setVisibility(View.VISIBLE);
        xRecyclerViewSearch.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("currPage", pageWait);
        map.put("sort", "0");
        // Page size is fixed at 10, which the load-more checks rely on when comparing the list
        // size with the total.
        map.put("pageSize", "10");

        if (isYiwu) {
            map.put("marketCode", "10");
        } else {
            map.put("marketCode", "88");
        }

        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, getActivity());
                // A session-error marker in the body means the request was rejected; the user is
                // sent to login and the host activity is finished before any parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    return;
                }

                ExposureAlbum eal = JSON.parseObject(result, ExposureAlbum.class);
                if (eal != null) {
                    // The total is refreshed on every response, so the server's latest count
                    // decides when paging stops.
                    countWait = eal.getData().getExposurePager().getTotal();
                    if (t == 1) {
                        // The old list is emptied before the reference is replaced, so the
                        // adapter's previous list cannot keep stale rows.
                        listExposure.clear();
                        listExposure = eal.getData().getExposurePager().getDatas();
                    } else {
                        listExposure.addAll(eal.getData().getExposurePager().getDatas());
                    }
                }


                // getDatas can be null for a page-1 response, which would leave listExposure null;
                // it is replaced with an empty list so the size checks below do not fail.
                if (listExposure == null) {
                    listExposure = new ArrayList<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean>();
                }
                // The adapter is updated only while the rows do not exceed the reported total; a
                // larger list leaves the adapter showing its previous data.
                if (listExposure.size() >= 0 && listExposure.size() <= countWait) {
                    exposureAdapter.setData(listExposure);
                    exposureAdapter.notifyDataSetChanged();
                }
                if (listExposure != null && listExposure.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
                // The message sent matches the request kind so the right recycler state is ended
                // after 100 ms.
                if (t == 1) {
                    mHandler.sendEmptyMessageDelayed(11, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(22, 100);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                DefaultToast.showSeverErrorToast(x.app());
                // Only a failed load-more rolls pageWait back; on refresh it is already 1.
                if (t != 1) {
                    pageWait--;
                }

                if (mHandler != null) {
                    // Message 11 is sent whether the failed call was a refresh or a load-more.
                    mHandler.sendEmptyMessageDelayed(11, 100);
                }
            }
        });
    }


    public void toSearch() {
        // An empty or whitespace-only query returns before any request, so the lists and
        // searchPage remain as they were.
        if (exposure_edit_search.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        isSearch = true;
        xRecyclerView.setVisibility(View.GONE);
        xRecyclerViewSearch.setVisibility(View.VISIBLE);
        exposure_to_search_back.setVisibility(View.VISIBLE);

        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("currPage", searchPage);
        map.put("sort", "0");
        // The query is sent untrimmed, even though the emptiness check above trims it.
        map.put("searchLike", exposure_edit_search.getText().toString());
        map.put("pageSize", "10");
        if (isYiwu) {
            map.put("marketCode", "10");
        } else {
            map.put("marketCode", "88");
        }

        // Search goes to the same path as the list but uses POST and adds the searchLike
        // parameter.
        XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (imm != null) {
                    // The keyboard is hidden once results arrive, using the decor view's window
                    // token.
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }

                // This session-error check looks for a different marker from getDataBody and opens
                // login without finishing the host activity.
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                ExposureAlbum eal = JSON.parseObject(result, ExposureAlbum.class);
                if (eal != null) {
                    countWaitSearch = eal.getData().getExposurePager().getTotal();
                    // searchPage 1 means a fresh query, so the results replace the search list;
                    // later pages are appended.
                    if (searchPage == 1) {
                        listExposureSearch.clear();
                        listExposureSearch = eal.getData().getExposurePager().getDatas();
                    } else {
                        listExposureSearch.addAll(eal.getData().getExposurePager().getDatas());
                    }
                }


                if (listExposureSearch == null) {
                    listExposureSearch = new ArrayList<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean>();
                }
                if (listExposureSearch.size() >= 0 && listExposureSearch.size() <= countWaitSearch) {
                    exposureAdapterSearch.setData(listExposureSearch);
                    exposureAdapterSearch.notifyDataSetChanged();
                }
                // The shared empty view reflects whichever list loaded last, so a search with no
                // hits shows it over the search list.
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
                DefaultToast.showSeverErrorToast(x.app());
                loading_view.setVisibility(View.GONE);
                // A failed first page only ends the refresh; a failed later page steps searchPage
                // back so the next load-more asks for that page again.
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
        if (imm != null) {
            // Hides the keyboard whenever the fragment pauses, so it is not left open over the
            // next screen.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
