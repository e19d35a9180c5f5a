/*
 * Shows a paged list of promotion-library products with pull-to-refresh, load-more and a like
 * button per row. The "type" argument decides whether requests ask for all products. A refresh
 * resets pageWait to 1 and replaces data. Load-more raises pageWait only while fewer rows are held
 * than countWait, the server's total, and otherwise sends message 33 to stop paging. getDataBody's
 * callbacks post 11 (refresh done) or 22 (load-more done) to mHandler after 100 ms, and onDestroy
 * clears any pending messages.
 */
package com.jallatix.weike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weike.adapter.ShareReconmendAdapter;
import com.jallatix.weike.data.ShareLibraryBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class ShareRecomemendFragment extends Fragment {

    /**
     * Cached root view; onCreateView inflates it only once and reuses it when the fragment's view
     * is recreated.
     */
    private View view;


    private SwitchXRecyclerView xRecyclerView;
    private LinearLayout loading_view;
    private TextView recycler_view_empty;

    private Handler mHandler;
    /**
     * One-based page number sent as cpage; refresh resets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    int  pageWait = 1;
    /**
     * Total product count reported by the server, compared with data.size() to decide whether
     * another page exists.
     */
    int  countWait;
    private List<ShareLibraryBean.DataBean.ProductListBean> data = new ArrayList<>();
    private ShareReconmendAdapter adapter;
    /**
     * Taken from the "type" argument; "0" makes getDataBody add the all parameter to each request.
     */
    private String  all="0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle holding a "type" string.
        all=getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_share_recomemend, container, false);
            // The handler must exist before initView, whose setRefreshing(true) starts a request
            // whose callbacks post to mHandler.
            setHandler();
            initView();
            // With no connection the empty text replaces the list.
            if (!MyIo.isConnect2(x.app())) {
                recycler_view_empty.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
            } else {
                recycler_view_empty.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);

            }
        }
        // A cached view may still be attached to the container it was last added to; it must be
        // detached before being returned, or adding it to the new container fails.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        xRecyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        recycler_view_empty = (TextView) view.findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageWait = 1;
                getDataBody(1,all);
            }
            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with countWait 25 and 20 rows held, page 3 is requested; once
                        // 25 rows are held, message 33 ends paging.
                        if (data != null && data.size() < countWait) {
                            pageWait++;
                            getDataBody(2,all);
                        } else {
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                }, 1);
            }
        });
        adapter = new ShareReconmendAdapter(getContext());
        xRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ShareReconmendAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getContext(), Goods_Online_Detail_View.class);
                // The list's refresh header takes the first adapter slot, so postion 1 is data
                // index 0.
                intent.putExtra("shopid", "" + data.get(postion -1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Converted to a data index here, so getPointData's callback can update the row
                // directly.
                position=position-1;
                // Sends a like with point "1" for the tapped product.
                getPointData(""+data.get(position).getId(),"1",position);
            }
        });
        xRecyclerView.setRefreshing(true);
    }



    /**
     * 给推广库商品点赞
     */
    private void getPointData(String productId, String point, final int position) {
        String path = MyString.APP_SERVER_PATH + "login/api/weishang/setlike.htm";
        Map<String, String> parmas1 = new HashMap<String, String>();
        parmas1.put("productId", productId);
        parmas1.put("point", point);
        parmas1.put("uuid", User.uuid);
        // On code "0" the row is updated locally rather than reloaded: likeNum goes from, say, 4
        // to 5 and the row is marked liked.
        OkHttpRequestManager.getInstance(getContext()).requestAsyn(path, 1, parmas1,
                new OkHttpRequestManager.ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        try {

                            // The marker text means the session is missing, so the user is sent to
                            // log in and the like is not applied.
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                return;

                            }

                            JSONObject jsonObject = new JSONObject(result);
                            if ("0".equals(jsonObject.getString("code"))) {
                                int likeNum=data.get(position).getLikeNum();
                                data.get(position).setLikeNum(likeNum+1);
                                data.get(position).setLike(true);
                                adapter.setDatas(data);
                                adapter.notifyDataSetChanged();

                            } else {
                                DefaultToast.shortToast(getContext(), jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DefaultToast.showSeverErrorToast(getContext());
                    }
                });
    }

    /**
     * Lets the host start a reload; the list shows its header and runs onRefresh, which resets to
     * page 1.
     */
    public void setFlesh() {
        xRecyclerView.setRefreshing(true);
    }

    /**
     * 获取推荐推广库商品数据，
     * @param type 加载的类型1或刷新 2或加载更多
     * @param all 是否加载全部 0是加载全部
     */
    private void getDataBody(final int type,String all) {
        loading_view.setVisibility(View.VISIBLE);
        String path;
        path = MyString.APP_SERVER_PATH + "login/api/weishang/get_expands.htm";
        Map<String, String> params = new HashMap<>();

        // The all parameter is sent only for "0"; type is always "2" and each page holds up to 10
        // products.
        if(all.equals("0")){
            params.put("all","all");
        }
        params.put("type", "2");
        params.put("uuid", User.uuid);
        params.put("cpage", pageWait + "");
        params.put("pageSize", "10");


        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);

                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if ("0".equals(jsonObject.getString("code"))) {
                        ShareLibraryBean myStock = JSON.parseObject(result, ShareLibraryBean.class);
                        if (myStock != null) {
                            // The server's total is stored on every successful page, so the
                            // load-more check uses the latest count.
                            countWait = myStock.getData().getTotalNum();
                            if (type == 1) {
                                data.clear();
                                // A refresh replaces the list with the server's page, which may be
                                // null; the guard below replaces a null with an empty list.
                                data = myStock.getData().getProductList();

                            } else {
                                // Load-more appends the new page to the rows already held.
                                data.addAll(myStock.getData().getProductList());
                            }
                        }

                        if (data == null) {//为了防止list为空的时候，list.size直接报空指针，所以在此赋值
                            data = new ArrayList<>();
                        }

                        // The adapter is given the list only while the number of held rows does
                        // not exceed the server's total.
                        if (data.size() >= 0 && data.size() <= countWait)

                            adapter.setDatas(data);

                        if (data != null && data.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);

                        }
                    } else {

                        if(mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(11, 100);
                        }
                    }

                    // Message 11 ends a refresh and re-enables load-more; 22 ends a load-more.
                    if (type == 1) {
                        mHandler.sendEmptyMessageDelayed(11, 100);
                    } else {
                        mHandler.sendEmptyMessageDelayed(22, 100);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Bad JSON or a missing field still stops whichever indicator this request
                    // started.
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                if (type == 2) {
                    // Undoes the page increment from onLoadMore, so the next load-more asks for
                    // the same page; pageWait 3 falls back to 2 and becomes 3 again on retry.
                    pageWait--;
                }
                if(mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                }
            }


        });
    }

    //防止handler内存泄露
    private static class MyHandler extends Handler {
        /**
         * Holding the callback weakly lets it be collected while messages are still queued; once
         * collected, messages are dropped.
         */
        private WeakReference<Handler.Callback> mWeakReference;

        public MyHandler(Handler.Callback callback) {
            super();
            mWeakReference = new WeakReference<>(callback);
        }

        public MyHandler(Handler.Callback callback, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Handler.Callback targetAction = mWeakReference.get();
            if (null != targetAction) {
                targetAction.handleMessage(msg);
            }
        }
    }
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11) {
                    xRecyclerView.refreshComplete();
                    // Re-enabled after each refresh, because message 33 turns load-more off when
                    // the last page is reached.
                    xRecyclerView.setLoadingMoreEnabled(true);

                } else if (msg.what == 22) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 33) {
                    // Sent by onLoadMore when every row reported by countWait is already held.
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler != null) {
            // Dropping all queued messages and the delayed load-more runnable stops them from
            // touching the list after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
