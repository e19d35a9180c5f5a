/*
 * Shows a paged list of crowdfunding products for one target id, fetched from the app server into
 * a pull-to-refresh recycler view. onCreate reads the fragment arguments and builds the Handler,
 * and onCreateView inflates and wires the view once, then caches it. Each load requests page cpage
 * with ten items. Its callback replaces or extends list, hands the list to the adapter, then
 * messages the handler to end the spinner. Paging stops once list holds as many items as the
 * server's reported total.
 */
package com.jallatix.crowdfunding.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.crowdfunding.adapter.CrowdListAdapter;
import com.jallatix.crowdfunding.model.crowdfuningModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ZhongchouFragment extends BaseFragment {

    private SwitchXRecyclerView xRecyclerView;
    CrowdListAdapter adapter;
    View view;
    Handler mHandler;
    String targetid;
    private TextView recycler_view_empty;
    String tagname;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments, both targetid and tagname become empty strings rather than null.
        targetid = bundle != null ? bundle.getString("id") : "";
        tagname = bundle != null ? bundle.getString("tagname") : "";
        super.onCreate(savedInstanceState);
        // The handler has to exist before onCreateView, which posts the first load to it and uses
        // it in every loading listener.
        setHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and listener wiring happen only on the first call; later calls reuse the
        // cached view, adapter and scroll state.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.activity_zhongchou_fragment_layout, null);
            initView();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(this.view);
        }
        // Deferred to the handler so the load starts after the view is returned. It runs on every
        // onCreateView and resets cpage to 1, so a re-attached view reloads from the first page as a
        // refresh.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cpage = 1;
                getData(1);
            }
        });

        return this.view;
    }

    /**
     * type only chooses the completion message: 1 after the first load or a refresh, 2 after load
     * more. For example, cpage 3 and targetid "7" request crowdfunding/list/0_3_7.htm?pagesize=10.
     */
    private void getData(final int type) {
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "crowdfunding/list/0" + "_" + cpage
                + "_" + targetid + ".htm?pagesize=" + 10, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                crowdfuningModel model = JSON.parseObject(result, crowdfuningModel.class);
                if (model != null) {
                    // count is the total number of items across all pages, as the server reports
                    // it. onLoadMore compares it with the list size to decide whether another page
                    // exists.
                    count = model.getTotalnum();
                    // Page 1 replaces the accumulated list with the returned page, and later pages
                    // are appended to it.
                    if (cpage == 1) {
                        list.clear();
                        list = model.getCrowdfundingProductList();
                    } else {
                        list.addAll(model.getCrowdfundingProductList());
                    }
                    if (list != null && list.size() == 0) {
                        xRecyclerView.setEmptyView(recycler_view_empty);
                    }
                    // The adapter receives the list only while the accumulated size does not
                    // exceed the reported total.
                    if (list.size() <= count) {
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }

                }
            }
        });
    }

    //总条数
    int count = 0;
    /**
     * cpage is the page number of the latest request. A refresh resets it to 1, and load more
     * increments it before requesting.
     */
    int cpage = 1;
    List<crowdfuningModel.CrowdfundingProductListBean> list = new ArrayList<crowdfuningModel.CrowdfundingProductListBean>();

    private void initView() {
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        xRecyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        adapter = new CrowdListAdapter(x.app());
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }

            //上拉加载
            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with count 25 and 20 items loaded, cpage goes from 2 to 3
                        // and the third page is requested. With 25 items loaded, message 3 ends
                        // paging instead.
                        if (list != null && list.size() < count) {
                            cpage++;
                            getData(2);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }

        });
        xRecyclerView.setAdapter(adapter);
        adapter.switchMode(false);
        // 点击
        adapter.setOnItemClickListener(new CrowdListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), ZhongchouDetailActivity.class);
                // The click position runs one ahead of the list index, so the first product
                // arrives as position 1. The detail screen receives that product's id under "id".
                intent.putExtra("id", list.get(postion - 1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemShowWebClick(View view, int postion) {
            }

        });

    }

    private void setHandler() {
        // Message 1 ends a refresh, message 2 ends a load more, and message 3 ends a load more and
        // marks that no further pages exist.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                    // Load more is switched back on after each refresh, so paging can resume on
                    // the newly loaded first page.
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

}
