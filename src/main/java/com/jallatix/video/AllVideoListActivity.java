/*
 * Shows a paged list of videos fetched over HTTP, with three ordering buttons and a category popup
 * that decide which endpoint and parameters getData sends. Pull-to-refresh resets cpage to 1, and
 * load-more raises it until list holds countSize items. Each response replaces or extends list,
 * hands it to AllVideoListAdapter, and posts a message to mHandler to end the XRecyclerView
 * refresh or load-more state. getData reads the shared fields isSort, category, st and cpage, so
 * every trigger sets them before calling it. A local broadcast receiver, registered in onCreate
 * and removed in onDestroy, shows a toast when a video is saved.
 */
package com.jallatix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.util.ImportPopuWindow;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.bean.VideoSortBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class AllVideoListActivity extends BaseActivity {
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    private XRecyclerView x_RecyclerView;
    private AllVideoListAdapter listAdapter;
    private Button normalBtn, countBtn, newBtn;
    /**
     * Same list object the adapter holds after setDatas, so clearing or extending it here changes
     * what the adapter shows on its next bind.
     */
    private List<AllVideoBean.DataBean.VideoListBean> list = new ArrayList<>();
    /**
     * One-based page number sent as cpage. It is reset to 1 on refresh or category change, raised
     * on load-more, and lowered again when that load-more request fails.
     */
    private int cpage = 1;
    /**
     * Ordering code sent only while isSort is false: "0" from the normal button, "1" from the new
     * button, "2" from the count button.
     */
    private String st = "0";
    private LinearLayout horizon_scroll;
    /**
     * Total reported by the last successful response; onLoadMore stops fetching once list.size()
     * reaches it.
     */
    private int countSize;

    /**
     * When true, getData calls the by-category endpoint with category instead of the index
     * endpoint with st, and hides horizon_scroll.
     */
    private boolean isSort = false;

    private ListView listView;
    private ImportPopuWindow popupWindow;
    private String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_video_list);
        setUI();
        getData();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void setHandler() {
        // Message 1 ends a page-1 load and scrolls to the top, 2 ends a load-more, and 3 ends a
        // load-more that found no further pages. getData posts 1 or 2, and onLoadMore posts 3.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        x_RecyclerView.refreshComplete();
                        //对于被disible的RecyclerView，复位状态
                        x_RecyclerView.setLoadingMoreEnabled(true);
                        x_RecyclerView.scrollToPosition(0);
                        ((LinearLayoutManager) x_RecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        break;
                    case 2:
                        x_RecyclerView.loadMoreComplete();
                        break;
                    case 3:
                        x_RecyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        x_RecyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    private void setUI() {
        ((TextView) findViewById(R.id.layout_top_title)).setText("视频中心");
        horizon_scroll = (LinearLayout) findViewById(R.id.horizon_scroll);

        final Button selectbtn = (Button) findViewById(R.id.layout_top_compalin);
        selectbtn.setVisibility(View.VISIBLE);
        selectbtn.setText("分类");

        // Requests the categories for the popup list. sortView is inflated once here and reused by
        // every popupShow call, so its ListView keeps the adapter set by setSortView.
        getView();
        final View sortView = getLayoutInflater().inflate(R.layout.all_video_list_sort_item, null, false);
        listView = sortView.findViewById(R.id.video_all_item_lv);

        selectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupShow(selectbtn, sortView);
            }
        });

        normalBtn = (Button) findViewById(R.id.play_normal_btn);
        normalBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // Each ordering button highlights itself, greys the other two, stores its st code
                // and calls refresh(), which goes through onRefresh to reload page 1 with the new
                // ordering.
                normalBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
                countBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
                newBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
                st = "0";
                x_RecyclerView.refresh();
            }
        });
        countBtn = (Button) findViewById(R.id.play_count_btn);
        countBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                countBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
                normalBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
                newBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
                st = "2";
                x_RecyclerView.refresh();
            }
        });
        newBtn = (Button) findViewById(R.id.play_new_btn);
        newBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                newBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
                countBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
                normalBtn.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
                st = "1";
                x_RecyclerView.refresh();
            }
        });
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        x_RecyclerView = (XRecyclerView) findViewById(R.id.msg_recyclerview);
        listAdapter = new AllVideoListAdapter(x.app());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app());
        x_RecyclerView.setLayoutManager(linearLayoutManager);
        x_RecyclerView.setAdapter(listAdapter);

        x_RecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1; getData then replaces list instead of
                // appending to it.
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example with countSize 45 and pageSize 20: pages 1 and 2 leave 20 and then 40
                // items, which are below 45, so page 3 is fetched. After that 45 is not below 45,
                // so message 3 is sent instead of another request.
                if (list != null && list.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        });
        listAdapter.setOnItemClickListener(new AllVideoListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position passed is the holder's layout position in the XRecyclerView, which
                // counts its refresh header as row 0, so one is subtracted to index list.
                int index = postion - 1;
                Intent intent1 = new Intent(AllVideoListActivity.this, VideoInfoActivity.class);
                intent1.putExtra("vid", list.get(index).getId());
                intent1.putExtra("name", list.get(index).getTitle());
                intent1.putExtra("shopname", list.get(index).getShopName());
                intent1.putExtra("count", "" + list.get(index).getVideoPlayNum());
                toIntent(intent1, false, true);
            }
        });

    }

    private void getView() {
        HashMap map = new HashMap<>();
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "video/getVideoCategories.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                VideoSortBean bean = JSON.parseObject(result, VideoSortBean.class);
                try {
                    if (bean.getCode() == 0) {
                        List<String> categories = new ArrayList<>();
                        // "全部" is put at index 0 so that setSortView treats position 0 as the
                        // unfiltered choice.
                        categories.add("全部");
                        categories.addAll(bean.getData().getCategories());
                        setSortView(categories);
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void setSortView(final List<String> categories) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup field is set by popupShow, which must have run for this list to be
                // visible and clickable.
                popupWindow.dismiss();
                // Position 0 returns to the unfiltered index endpoint with the current st. Any
                // other position filters by the chosen name. Both call getData directly, and since
                // cpage is 1, a success posts message 1.
                if (position == 0) {
                    isSort = false;
                    cpage = 1;
                    category = categories.get(position);
                    getData();
                } else {
                    isSort = true;
                    cpage = 1;
                    category = categories.get(position);
                    getData();
                }
            }
        });
    }

    private void getData() {
        String url = MyString.APP_SERVER_PATH + "video/index.htm";
        loadingView.setVisibility(View.VISIBLE);
        // The map is reused for every request, so it is emptied first; otherwise a category from a
        // filtered request would still be sent with st.
        map.clear();
        map.put("cpage", cpage);
        map.put("pageSize", 20);
        if (isSort) {
            url = MyString.APP_SERVER_PATH + "video/getVideosByCategory.htm";
            map.put("category", category);
            horizon_scroll.setVisibility(View.GONE);
        } else {
            horizon_scroll.setVisibility(View.VISIBLE);
            map.put("st", st);
        }
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                AllVideoBean allVideoBean = JSON.parseObject(result, AllVideoBean.class);
                // A null parse result closes the whole activity, not just the current page.
                if (allVideoBean == null) {
                    DefaultToast.longToast(x.app(), "获取视频列表失败！");
                    AllVideoListActivity.this.finish();
                    return;
                }
                if (allVideoBean.getCode() == 0) {
                    countSize = allVideoBean.getData().getTotal();
                    // On page 1 the old list is cleared before the new reference is taken, which
                    // also empties the adapter's copy of that reference. Later pages are appended.
                    if (cpage == 1) {
                        list.clear();
                        list = allVideoBean.getData().getVideoList();
                    } else {
                        list.addAll(allVideoBean.getData().getVideoList());
                    }
                }
                // The server's list can be null, and later code calls size() on it and onLoadMore
                // reads it, so an empty list replaces it.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (list.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                listAdapter.setDatas(list);
                listAdapter.notifyDataSetChanged();
                // The handler message is posted with a 10 ms delay instead of being handled
                // inline, so it runs after this callback and the adapter notification return.
                if (cpage == 1) {
                    mHandler.sendEmptyMessageDelayed(1, 10);
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 10);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.longToast(x.app(), "获取视频列表失败！请稍后重试！");
                loadingView.setVisibility(View.GONE);
                // A failed load-more lowers cpage so the next onLoadMore asks for the same page
                // again. For example, a failure at page 3 sets cpage to 2, and the retry raises it
                // back to 3.
                if (cpage == 1) {
                    x_RecyclerView.refreshComplete();
                } else {
                    cpage--;
                    x_RecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Builds a new popup on each call, half the screen wide, and drops it below the anchor button.
     * setSortView's item listener dismisses whichever window is current.
     */
    private void popupShow(View anchorView, View view) {

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        popupWindow = new ImportPopuWindow(view,
                ScreenUtils.getScreenWidth(x.app()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background together with outside-touchable lets a tap outside the
        // popup close it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();

        popupWindow.showAsDropDown(anchorView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    BroadcastReceiver broadcastReceiver;

    /**
     * Listens for the local action "load_video_succ" and shows a toast naming the saved video, or
     * generic text when no name extra is present.
     */
    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                final String name = intent.getStringExtra("name");
                // A switch on a null String would throw a NullPointerException, so a missing
                // action is mapped to an empty string.
                if (action == null) {
                    action = "";
                }
                switch (action) {
                    case "load_video_succ":
                        if (name != null) {
                            DefaultToast.shortToast(x.app(), name + "已成功保存到相册");
                        } else {
                            DefaultToast.shortToast(x.app(), "视频已成功保存到相册");
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("load_video_succ");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);
    }

    private void unregisterReceiver() {
        // Uses the same application-context LocalBroadcastManager instance as the registration, so
        // the receiver is removed from the manager it was added to.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
    }
}
