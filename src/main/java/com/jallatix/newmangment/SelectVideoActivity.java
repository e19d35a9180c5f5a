/*
 * Shows a paged list of the user's videos, lets the user pick one and returns its id to the
 * calling screen. getData requests page cpage, 20 items per page, from the server. It replaces the
 * list on page 1 and appends otherwise, and countSize holds the server's total so load-more can
 * tell when everything has been fetched. Pull-to-refresh resets to page 1, while load-more either
 * advances the page or ends the footer through the handler. The confirm button reads the selection
 * kept by the adapter and finishes with result code 10025.
 */
package com.jallatix.newmangment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.SelectVideoListAdapter;
import com.jallatix.video.VideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_select_video)
public class SelectVideoActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout refresh_layout;
    @ViewInject(R.id.btn_select_video)
    private Button btn_select_video;
    private Handler mHandler;
    private SelectVideoListAdapter listAdapter;
    /**
     * Rows accumulated across all loaded pages; the same list instance is handed to the adapter
     * after each load.
     */
    private List<VideoBean.DataBean.VideoListBean> list = new ArrayList<>();
    /**
     * One-based number of the last requested page. When a load-more request fails it is
     * decremented again, so the next attempt retries that page.
     */
    private int cpage = 1;
    /**
     * Total count reported by the server, compared against list.size() to decide whether another
     * page exists.
     */
    private int countSize;
    public String resultVideoId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHandler();
        initView();
        getData();
    }

    private void initView() {
        title.setText("选择视频");
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        listAdapter = new SelectVideoListAdapter(x.app());
        recyclerView.setAdapter(listAdapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with a total of 45 and pages of 20, after two pages the list holds
                // 40 < 45, so page 3 is requested. Once it holds 45, the else branch marks no more
                // data.
                if (list != null && list.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state set by an earlier load-more so paging works again
                // after a refresh.
                refresh_layout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        listAdapter.setOnItemClickListener(new SelectVideoListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The adapter tracks the chosen item itself; the videoId read by the confirm
                // button comes from that state.
                listAdapter.singleChoose(postion);
            }
        });
        btn_select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A videoId of 0 is treated as nothing selected.
                if (listAdapter.videoId == 0) {
                    DefaultToast.shortToast(x.app(), "请选择视频");
                    return;
                }
                int videoId = listAdapter.videoId;
                Intent intent = new Intent();
                // The id is sent as a string extra under the key videoId.
                intent.putExtra("videoId", videoId + "");
                setResult(10025, intent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    public void setHandler() {
        // Message 1 ends the refresh, 2 ends load-more, and 3 ends load-more and disables further
        // loading.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        refresh_layout.finishRefresh();
                        break;
                    case 2:
                        refresh_layout.finishLoadMore();
                        break;
                    case 3:
                        refresh_layout.finishLoadMore();
                        refresh_layout.finishLoadMoreWithNoMoreData();
                        break;
                }
            }
        };
    }

    public void setResultVideoId(String videoId) {
        resultVideoId = videoId;
    }

    private void getData() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The full-screen loading view appears only for the first page; later pages rely on the
        // refresh footer.
        if (cpage == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        paramsMap.clear();
        paramsMap.put("uuid", User.uuid);
        paramsMap.put("cpage", cpage);
        paramsMap.put("pageSize", 20);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/video/list.htm", paramsMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Session no longer valid: send the user to log in again
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                VideoBean videoBean = JSON.parseObject(result, VideoBean.class);
                if (videoBean != null && videoBean.getCode() == 0) {
                    countSize = videoBean.getData().getTotal();
                    List<VideoBean.DataBean.VideoListBean> videoList = videoBean.getData().getVideoList();
                    // Page 1 replaces the list so a refresh does not duplicate rows; later pages
                    // append.
                    if (cpage == 1) {
                        list.clear();
                        list.addAll(videoList);
                    } else {
                        list.addAll(videoList);
                    }
                    // An empty result disables both refresh and load-more, leaving only the empty
                    // message.
                    if (list.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        refresh_layout.setEnableRefresh(false);
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    listAdapter.setDatas(list);
                    listAdapter.notifyDataSetChanged();
                    // cpage shows which gesture started this request, so the matching indicator is
                    // stopped.
                    if (cpage == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        refresh_layout.finishLoadMore();
                    }
                } else {
                    // A non-zero code shows the server's message; a null parse result shows
                    // nothing.
                    if (videoBean != null) {
                        DefaultToast.shortToast(SelectVideoActivity.this, videoBean.getMessage());
                    }
                    if (cpage == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        // Rolls back the increment made in onLoadMore because this page did not
                        // load.
                        cpage--;
                        refresh_layout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // A network failure follows the same page rollback as a non-zero code but shows no
                // message.
                if (cpage == 1) {
                    refresh_layout.finishRefresh();
                } else {
                    cpage--;
                    refresh_layout.finishLoadMore();
                }
            }
        });
    }
}
