/*
 * Shows a paged list of visit records fetched from the seller server, with pull-to-refresh,
 * load-more and a broadcast action that triggers a refresh. The root view is inflated once and
 * reused, and initView wires up the receiver, the list, the refresh callbacks and the item clicks
 * before starting the first fetch. getData posts the current cpage with a page size of 10. Its
 * callback either replaces the list for page 1 or appends to it, and keeps the server's total so
 * later load-more calls know whether another page exists. Tapping a row opens a chat with that
 * visitor, while the history button opens a dialog of viewed products that can lead to a product
 * detail screen.
 */
package com.jallatix.mycustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.fragment.SendVisitHistoryChatFragment;
import com.jallatix.chat.model.VisitProductBean;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.mycustomer.bean.MyVisitBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class VisitFragment extends Fragment {

    /**
     * Backing list for the rows; the adapter is built over this same list, so page 1 clears and
     * refills it and later pages are appended to it.
     */
    private List<MyVisitBean.DataBean.VisitListBean> data = new ArrayList<>();
    private MyVisitAdapter adapter;
    /**
     * Total record count from the last successful response; onLoadMore compares the loaded size
     * against it to decide whether to ask for another page.
     */
    private int countSize;
    /**
     * 1-based page number sent as cpage; a load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int cpage = 1;
    /**
     * Cached root so that a recreated view hierarchy reuses the same layout and initView runs only
     * once per fragment instance.
     */
    private View view;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;
    private BroadcastReceiver broadcastReceiver;
    private LinearLayout loading_view;
    private TextView emptyTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_customer, container, false);
            initView();
        }

        // The cached view can still be attached to the container from an earlier call; a view that
        // already has a parent can't be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {

        // Any sender of the my_customer_fresh action triggers the same path as a user pull, which
        // restarts at page 1.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("my_customer_fresh".equals(intent.getAction())) {
                    refresh_layout.autoRefresh();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("my_customer_fresh");
        // Registered on the host activity, so onDestroy has to unregister it from that same
        // activity.
        getActivity().registerReceiver(broadcastReceiver, filter);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);

        adapter = new MyVisitAdapter(R.layout.my_customer_item, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with countSize 25 and 20 rows loaded, cpage goes from 2 to 3 and page 3
                // is fetched; once all 25 are loaded, the footer shows no more data and no request
                // is sent.
                if (data != null && data.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts at page 1 and clears the no-more-data state that onLoadMore may have
                // set, so loading more works again after a refresh.
                cpage = 1;
                refresh_layout.resetNoMoreData();
                getData();
            }
        });

        // First fetch; cpage is still 1 here, so this loads page 1.
        getData();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A row whose user name equals this fixed placeholder string opens no chat.
                if ("未登录用户".equals(data.get(i).getUserName())) {
                    return;
                }
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                intent.putExtra("userId", data.get(i).getUserId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()){
                    case R.id.tv_history:
                        // Passes the clicked row's user id and name; only clicks on the history
                        // button are handled, because that is the only child view the adapter
                        // registers.
                        showHistoryDialog(data.get(i).getUserId(),data.get(i).getUserName());
                        break;
                }
            }
        });
    }

    /**
     * Opens the history dialog for one user with its send action hidden. sendProduct does nothing
     * here. lookProduct routes on the data source: "EN" items open the translated product detail
     * with fromDongdong set, and all other items open the online goods detail with a slide-in
     * animation.
     */
    private void showHistoryDialog(String userId, String userName) {
        SendVisitHistoryChatFragment fragment = new SendVisitHistoryChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isHideSend", true);
        fragment.setArguments(bundle);
        fragment.show(getActivity().getSupportFragmentManager(), "visitHistoryChatFragment");
        fragment.setDataCallback(new SendVisitHistoryChatFragment.DialogFragmentCallback() {
            @Override
            public void sendProduct(VisitProductBean.DataBean.CommonBean lastCommonBean) {
            }

            @Override
            public void lookProduct(VisitProductBean.DataBean.CommonBean commonBean) {
                if ("EN".equals(commonBean.getDataSource())) {
                    Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                    intent.putExtra("productId", commonBean.getId());
                    intent.putExtra("fromDongdong", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", commonBean.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    /**
     * Requests page cpage with 10 rows for the current user's uuid, without blocking, and shows
     * the loading view until the callback runs. Each outcome in the callback ends the pending
     * refresh or load-more.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/seller/visitdetail.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", "" + cpage);
        map.put("pageSize", "" + 10);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response that mentions the sessionId parameter is treated as a lost
                    // session: the user is sent to login and the list is left unchanged.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    MyVisitBean visitBean = JSON.parseObject(result, MyVisitBean.class);
                    // Code 0 is success; any other code shows the server's message and is treated
                    // like a failed request.
                    if (visitBean.getCode() == 0) {
                        countSize = visitBean.getData().getTotalNum();
                        List<MyVisitBean.DataBean.VisitListBean> list = visitBean.getData().getVisitList();
                        // Page 1 replaces all rows. Later pages go through addData, which appends
                        // to the same list, so the size checked in onLoadMore grows along with the
                        // rows shown.
                        if (cpage == 1) {
                            data.clear();
                            data.addAll(list);
                            adapter.setNewData(data);
                            refresh_layout.finishRefresh();
                        } else {
                            adapter.addData(list);
                            refresh_layout.finishLoadMore();
                        }
                        // The empty-state text is shown only when no rows remain after this
                        // response.
                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (cpage == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                            // Undoes the increment made in onLoadMore, so the next load-more asks
                            // for the same page again.
                            cpage--;
                        }
                        DefaultToast.shortToast(getContext(), visitBean.getMessage());
                    }

                } catch (Exception e) {
                    // Parse errors and missing data fields end up here and are handled like a
                    // non-zero code, but with a generic failure toast.
                    e.printStackTrace();
                    if (cpage == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        refresh_layout.finishLoadMore();
                        cpage--;
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (cpage == 1) {
                    refresh_layout.finishRefresh();
                } else {
                    // Network failure follows the same rollback, so a later load-more retries the
                    // page that failed.
                    cpage--;
                    refresh_layout.finishLoadMore();
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Each row shows the avatar, loaded through Glide at size 500 with the default face image as
     * placeholder and error image, plus the name, the visit time after a fixed label, and the
     * address. The history button is registered as a child click so that onItemChildClick in
     * initView receives it.
     */
    private class MyVisitAdapter extends BaseQuickAdapter<MyVisitBean.DataBean.VisitListBean, BaseViewHolder> {


        public MyVisitAdapter(int layoutResId, List<MyVisitBean.DataBean.VisitListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MyVisitBean.DataBean.VisitListBean bean) {

            ImageView imageView = holder.getView(R.id.follow_item_photo);
            TextView tvName = holder.getView(R.id.follow_item_name);
            TextView tvTime = holder.getView(R.id.follow_item_time);
            TextView tvAddress = holder.getView(R.id.my_customer_address);

            Glide.with(x.app()).load(MyString.getGlideUrl(bean.getAvatar(), 500)).placeholder(R.drawable.userinfo_faceimg_bg).error(R.drawable.userinfo_faceimg_bg).centerCrop().into(imageView);
            tvName.setText(bean.getUserName());
            tvTime.setText("时间: " + bean.getVisitTime());
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(bean.getAddress());

            holder.addOnClickListener(R.id.tv_history);
        }
    }

    @Override
    public void onDestroy() {
        // Null only if initView never ran, and in that case nothing was registered.
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
