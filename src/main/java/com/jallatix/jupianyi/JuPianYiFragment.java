/*
 * Shows a two-column paged product grid for one tag and opens the goods detail screen when an item
 * is tapped. onCreate reads the tag from the arguments. onCreateView builds the views once and
 * reloads page 1. getData fetches a page and either replaces list (page 1) or appends to it.
 * Refresh and load-more from the recycler drive cpage, and count, the server total, decides when
 * loading more stops.
 */
package com.jallatix.jupianyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.crowdfunding.activitys.BaseFragment;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class JuPianYiFragment extends BaseFragment {

    private SwitchXRecyclerView xRecyclerView;
    JupianyiListAdapter adapter;
    /**
     * The rows the adapter shows. A list index is the adapter position minus one.
     */
    List<jupianyi.ResultlistBean> list = new ArrayList<>();
    /**
     * Server-reported total (numfound). Load-more stops once list reaches it.
     */
    int count = 0;
    /**
     * 1-based page number sent as cpage. It is advanced before a load-more request and stepped
     * back if that request fails.
     */
    int cpage = 1;
    String targetid = "";

    String tagname;
    View view;
    Handler mHandler;
    private TextView recycler_view_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The tag id and name come from the "id" and "tagname" arguments, falling back to "" when
        // there are no arguments.
        targetid = bundle != null ? bundle.getString("id") : "";
        tagname = bundle != null ? bundle.getString("tagname") : "";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is cached across calls, so initView runs only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.jupianyi_acyivity, null);
            initView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view may still be attached to its old container, and a view can have only one
        // parent.
        if (parent != null) {
            parent.removeView(view);
        }
        // Every view creation restarts at page 1.
        cpage = 1;
        getData(1);
        return view;
    }

    /**
     * type 1 means refresh and any other value means load-more. It decides which completion call
     * runs and whether cpage is rolled back on error.
     */
    private void getData(final int type) {
        String URLString = MyString.APP_SERVER_PATH + "cheap/cheaplist2new.htm?cpage=" + cpage + "&tagid=" + targetid;

        XUtilsHttp.Get(URLString, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                jupianyi JupianyiList = JSON.parseObject(result, jupianyi.class);
                if (JupianyiList != null) {
                    count = JupianyiList.getNumfound();

                    // Page 1 replaces list with the parsed rows, or with a new empty list. Later
                    // pages append.
                    if (cpage == 1) {
                        list.clear();
                        list = JupianyiList.getResultlist() != null ? JupianyiList.getResultlist() : new ArrayList<jupianyi.ResultlistBean>();
                    } else if (JupianyiList.getResultlist() != null) {
                        list.addAll(JupianyiList.getResultlist());
                    }

                    if ((list != null && list.size() == 0)) {
                        xRecyclerView.setEmptyView(recycler_view_empty);
                    }

                    // The adapter is updated only while the list does not exceed the server's
                    // total.
                    if (list.size() <= count) {
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }

                    if (type == 1) {
                        xRecyclerView.refreshComplete();
                        // A refresh turns load-more back on after onLoadMore has turned it off at
                        // the end of the data.
                        xRecyclerView.setLoadingMoreEnabled(true);
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }

                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (type == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    // A failed load-more steps cpage back so the same page is requested again. For
                    // example, a failure on page 3 returns cpage to 2, and the next load-more asks
                    // for 3 again.
                    cpage = cpage - 1;
                    xRecyclerView.loadMoreComplete();
                }

            }
        });
    }

    private void initView() {
        recycler_view_empty = (TextView) view.findViewById(R.id.recycler_view_empty);
        xRecyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);

        xRecyclerView.setLayoutManager(new GridLayoutManager(x.app(), 2));

        xRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new JupianyiListAdapter(x.app());
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData(1);
            }

            @Override
            public void onLoadMore() {
                // More pages are requested only while fewer rows are loaded than count. For
                // example, with count 45 and 40 loaded, the next page is fetched. At 45, load-more
                // is switched off.
                if (list != null && list.size() < count) {
                    cpage = cpage + 1;
                    getData(2);
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        });
        xRecyclerView.setAdapter(adapter);
        adapter.switchMode(false);

        adapter.setOnItemClickListener(new JupianyiListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(x.app(), Goods_Online_Detail_View.class);
                // The click position is one ahead of the list index, so position 1 maps to list
                // index 0.
                it.putExtra("shopid", list.get(position - 1).getPid());
                startActivity(it);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemShowWebClick(View view, int position) {
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
