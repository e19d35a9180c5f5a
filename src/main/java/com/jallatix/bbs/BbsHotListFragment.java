/*
 * Shows a single, unpaged list of posts fetched from the server's bbs/jiaodian endpoint, and opens
 * a post's detail screen when a row is tapped. The view is inflated once and cached in mainview.
 * setUI wires the adapter and a pull-to-refresh layout. A refresh calls getData, while load-more
 * requests nothing and only reports that all data is loaded. getData fetches a JSON array, refills
 * listData when it is non-empty, and posts a message to the handler built in onCreate, which ends
 * the refresh animation 200 ms later. The handler is stored in the inherited mHandler, so onCreate
 * has to run before setUI's autoRefresh can send any message.
 */
package com.jallatix.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.BlogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class BbsHotListFragment extends MBaseFragment {
    private RecyclerView xRecyclerView;
    private TextView recycler_view_empty;
    private LinearLayout loadview;
    private bbsHotListAdapter bbslistAdapter;
    private int countSize;
    /**
     * Page counter; getData's success uses it to choose between ending a refresh (message 1) and
     * ending a load-more (message 2).
     */
    private int cpage = 1;
    private View mainview;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter; the same list instance is handed to setDatas and is cleared and
     * refilled in place on each non-empty response.
     */
    private List<hotBean> listData = new ArrayList<hotBean>();
    private boolean isHaveFoucs;

    public BbsHotListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHander();
    }

    /**
     * Turns message codes into refresh-layout state: 1 ends a refresh and lifts the no-more-data
     * lock set by 3, 2 ends a load-more, and 3 shows the all-loaded toast and blocks further
     * load-more until the next 1.
     */
    private void setHander() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();//恢复没有没有更多数据的原始状态
                } else if (msg.what == 2) {//获取更多
                    refreshLayout.finishLoadMore();
                } else if (msg.what == 3) {//没有更多数据
                    DefaultToast.longToast(x.app(), getResources().getString(R.string.shujuyijiazaiwanquan));
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            ;
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the view only once; later calls reuse mainview, so loaded rows and the
        // adapter survive the fragment's view being recreated.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.mct_fragment_list_vegetables, container, false);
            setUI();
        }
        // A cached view can still be attached to the previous container; an Android view may have
        // only one parent, so returning it without removing it would make the framework's addView
        // throw.
        ViewGroup vp = (ViewGroup) mainview.getParent();
        if (vp != null) {
            vp.removeView(mainview);
        }
        return mainview;
    }

    private void setUI() {
        recycler_view_empty = (TextView) mainview.findViewById(R.id.recycler_view_empty);
        loadview = (LinearLayout) mainview.findViewById(R.id.loading_view);
        loadview.setVisibility(View.VISIBLE);
        bbslistAdapter = new bbsHotListAdapter(x.app());
        bbslistAdapter.setOnItemClickListener(new bbsHotListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Ignores a position that no longer exists, e.g. a click on row 5 after the list
                // holds only 3 rows.
                if (listData == null || listData.size() <= postion) {
                    return;
                }
                String tid = listData.get(postion).getTid();
                Intent intent = new Intent(x.app(), BlogView.class);
                intent.putExtra("tid", tid);
                startActivity(intent);
                // Slides the detail screen in; this must come right after startActivity to apply
                // to that transition.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onPayClick(View view, int postion) {
                if (listData == null || listData.size() <= postion) {
                    return;
                }

            }

            @Override
            public void onShowProductDetail(View view, int postion) {
                if (listData == null || listData.size() <= postion) {
                    return;
                }

            }
        });
        refreshLayout = (SmartRefreshLayout) mainview.findViewById(R.id.smart_refresh);
        xRecyclerView = (RecyclerView) mainview.findViewById(R.id.recycle_view);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setAdapter(bbslistAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Offline: stop the footer spinner at once instead of leaving it running.
                if (!MyIo.isConnect(x.app())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The list has only one page, so load-more fetches nothing; the 1 ms delayed
                // runnable sends message 3 after this callback returns, showing the all-loaded
                // toast and locking the footer.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(3);
                    }
                }, 1);

            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                if (!MyIo.isConnect(x.app())) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // Resets paging so that getData's success reports a finished refresh (message 1).
                isHaveFoucs = false;
                cpage = 1;
                getData();
            }
        });
        // This triggers onRefresh, which does the first load. The loading view stays visible until
        // a request completes.
        refreshLayout.autoRefresh();
    }


    private void getData() {
        // Fixed query string and an empty parameter map, so every request asks for the same full
        // list.
        String posturl = MyString.APP_SERVER_PATH + "bbs/jiaodian.htm" + "?dl=dl&dd=dd";
        Map<String, Object> map = new HashMap<String, Object>();
        XUtilsHttp.Get(posturl, map,
                new XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result, getActivity());
                        // A null or empty parse result leaves the previous rows in place: a
                        // refresh returning [] over 10 shown rows still shows those 10.
                        List<hotBean> flist = JSON.parseArray(result, hotBean.class);
                        if (flist != null && flist.size() > 0) {
                            listData.clear();
                            listData.addAll(flist);
                        }
                        if (listData == null) {
                            listData = new ArrayList<hotBean>();
                        }
                        bbslistAdapter.setDatas(listData);
                        bbslistAdapter.notifyDataSetChanged();
                        // Because empty responses never clear the list, the empty label appears
                        // only while no row has been loaded at all.
                        if (listData != null && listData.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        // Message 1, 200 ms later, ends the refresh animation and clears any
                        // no-more-data state left by a load-more.
                        if (cpage == 1) {
                            mHandler.sendEmptyMessageDelayed(1, 200);
                        } else {
                            mHandler.sendEmptyMessageDelayed(2, 200);
                        }
                        loadview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // On failure the old rows stay; message 1 still ends the refresh so the
                        // header stops spinning, and the loading overlay is hidden.
                        mHandler.sendEmptyMessageDelayed(1, 200);
                        loadview.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
