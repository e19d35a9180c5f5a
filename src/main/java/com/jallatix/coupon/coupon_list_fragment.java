/*
 * Shows the buyer's coupons in a pull-to-refresh list. The list comes either from coupons passed
 * in the fragment arguments, shown read-only, or from pages fetched from the server. onCreate
 * reads the starting page and builds the handler before any view exists. onCreateView then wires
 * the views and picks between the fixed-list mode and the network mode. initData requests one
 * page, merges it into dataList and posts message codes 1, 2 or 3 to the handler, which ends the
 * refresh or load-more animation. cpage and count are shared by the loading listener and the
 * request callbacks.
 */
package com.jallatix.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class coupon_list_fragment extends MBaseFragment {

    private View mainview;

    private LinearLayout loadingView, nonetLiner;
    private Button jiazai_again;
    private TextView recycler_view_empty;
    private SwitchXRecyclerView coupon_recycler;
    private CouponListAdapter adpater;
    /**
     * List shown in network mode; replaced by the server's list on page 1 and appended to on later
     * pages.
     */
    private List<CouponBean> dataList = new ArrayList<CouponBean>();// 优惠券列表集合
    private boolean isSetUserVisibleHint = false;
    /**
     * One-based page number sent as currPage; reset to 1 on refresh, raised on load more, and
     * stepped back when a later page fails.
     */
    private int cpage = 1;
    /**
     * Total coupon count reported by the server. Until the first response it is 0, so a load-more
     * gesture before then ends the list at once.
     */
    private int count = 0;
    private TextView coupon_notuse;
    /**
     * Coupons passed under "canUseCouponList"; when non-empty the fragment shows only these and
     * never requests data.
     */
    private List<CouponBean> CouponLists;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Falls back to page 1 when there are no arguments or the key is absent.
        cpage = args != null ? args.getInt("cpage", 1) : 1;
        // The handler must exist before the listeners and request callbacks set up later post to
        // it.
        initHanlder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused when the fragment's view is created again.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.fragment_coupon_list, container, false);

            initViews();
        }

        Bundle bundle = this.getArguments();
        CouponLists = bundle != null ? (List<CouponBean>) bundle.getSerializable("canUseCouponList") : null;
        // A reused view may still be attached to its old container, and adding a child that
        // already has a parent throws, so it is detached first.
        ViewGroup p = (ViewGroup) mainview.getParent();
        if (p != null) {
            p.removeView(mainview);
        }
        // Runs on every call, so the views are looked up again and a new adapter and listeners are
        // installed before data is given to it.
        initViews();
        // Fixed-list mode turns off both gestures and marks the end, so the loading listener can
        // never call initData.
        if (CouponLists != null && CouponLists.size() > 0) {
            adpater.setDatas(CouponLists, true);
            adpater.notifyDataSetChanged();
            coupon_notuse.setVisibility(View.VISIBLE);
            coupon_recycler.setPullRefreshEnabled(false);
            coupon_recycler.setLoadingMoreEnabled(false);
            coupon_recycler.setNoMore(true);
        } else {
            coupon_notuse.setVisibility(View.GONE);
            initData();
        }

        return mainview;
    }

    private void initViews() {
        loadingView = mainview.findViewById(R.id.loading_view);// 加载动画
        // 设置列表
        coupon_recycler = mainview.findViewById(R.id.coupon_recyclerview);
        coupon_recycler.setLayoutManager(new LinearLayoutManager(x.app()));
        coupon_recycler.setItemAnimator(new DefaultItemAnimator());
        nonetLiner = mainview.findViewById(R.id.net_liner);
        jiazai_again = mainview.findViewById(R.id.jiazai_again);
        recycler_view_empty = mainview.findViewById(R.id.recycler_view_empty);
        // 设置适配器
        adpater = new CouponListAdapter(getActivity());
        coupon_recycler.setAdapter(adpater);

        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only hides the no-network panel and re-enables the gestures; fetching
                // waits for the user to pull.
                if (MyIo.isConnect2(x.app())) {
                    coupon_recycler.setPullRefreshEnabled(true);
                    coupon_recycler.setLoadingMoreEnabled(true);
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });


        adpater.setOnItemClickListener(new CouponListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Positions are shifted down by one before indexing, so position 0 matches no
                // coupon; this handler indexes CouponLists.
                if (postion - 1 >= 0 && CouponLists != null && CouponLists.size() > postion - 1) {
                    if (CouponLists.get(postion - 1) == null) {
                        return;
                    }
                }
            }

            @Override
            public void onItemUseBtnClick(View view, int postion) {
                // The use button indexes dataList, which stays empty in fixed-list mode, so there
                // the button opens nothing.
                if (postion - 1 >= 0 && dataList.size() > postion - 1) {
                    if (dataList.get(postion - 1) == null) {
                        return;
                    }
                    // This shop id opens the main index with address 0; any other id opens that
                    // shop's detail page.
                    if ("1234567890".equals(dataList.get(postion - 1).getShopId())) {
                        Intent intent = new Intent(x.app(), MainIndexActivity.class);
                        intent.putExtra("address", 0);
                        coupon_list_fragment.this.startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                        intent.putExtra("shopid", dataList.get(postion - 1).getShopId());
                        coupon_list_fragment.this.startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }
            }
        });
        // 下拉刷新、上拉加载更多
        coupon_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The 1 ms delay runs the reload on a later pass of the message loop instead of
                // inside the listener callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        initData();
                    }
                }, 1);

            }

            @Override
            public void onLoadMore() {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example with count 45 and pages of 20: after two pages the size is 40,
                        // below 45, so page 3 is fetched. Once the size reaches 45, the next pull
                        // sends code 3 and shows no more.
                        if (dataList == null || dataList.size() >= count) {
                            mHandler.sendEmptyMessage(3);
                        } else {
                            cpage += 1;
                            //加载更多
                            initData();
                        }
                    }
                }, 1);

            }
        });
        coupon_notuse = mainview.findViewById(R.id.coupon_notuse);
        coupon_notuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Offline, both gestures are disabled and the panel shown. Online, they are enabled only
        // outside fixed-list mode.
        if (!MyIo.isConnect2(x.app())) {
            coupon_recycler.setPullRefreshEnabled(false);
            coupon_recycler.setLoadingMoreEnabled(false);
            nonetLiner.setVisibility(View.VISIBLE);
        } else {
            boolean fixedList = CouponLists != null && CouponLists.size() > 0;
            coupon_recycler.setPullRefreshEnabled(!fixedList);
            coupon_recycler.setLoadingMoreEnabled(!fixedList);
            nonetLiner.setVisibility(View.GONE);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (JallatixApplication.isShowLog) {
            Logger.getLogger(initXutils.class).d("加载  isVisibleToUser=%s",
                    isVisibleToUser);
        }

        // Only records that a hint arrived; the visibility value is logged but not kept, and the
        // superclass method is not called.
        isSetUserVisibleHint = true;
    }

    private void initHanlder() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 1 follows a page-1 load and re-enables load more, undoing code 3. Code 2
                // ends a load more, and code 3 ends it and marks the list finished.
                switch (msg.what) {
                    case 1:
                        // 下拉刷新完成
                        coupon_recycler.refreshComplete();
                        coupon_recycler.setLoadingMoreEnabled(true);

                        break;
                    case 2:
                        // 完成加载更多操作
                        coupon_recycler.loadMoreComplete();
                        break;
                    case 3:
                        coupon_recycler.loadMoreComplete();
                        coupon_recycler.setLoadingMoreEnabled(false);
                        coupon_recycler.setNoMore(true);
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * 请求优惠券
     */
    private void initData() {
        // Sends the user's uuid, a page size of 20, the current page and type 1 as query
        // parameters.
        loadingView.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "coupon/login/buyercouponlist.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("pageSize", "20");
        map.put("currPage", cpage + "");
        map.put("type", String.valueOf(1));
        initXutils.Get(path, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // The base callback is given the current activity, which may be null if the
                // fragment has been detached.
                super.onSuccess(result, getActivity());
                NewCouponBean newCouponBean = JSON.parseObject(result, NewCouponBean.class);
                // A negative count leaves the list unchanged and posts no handler message; only
                // the loading view is hidden.
                if (newCouponBean.getCouponCount() >= 0) {
                    count = newCouponBean.getCouponCount();
                    if (cpage == 1) {
                        dataList.clear();
                        // dataList now refers to the server's list object, which may be null and
                        // is replaced by an empty list just below.
                        dataList = newCouponBean.getCouponList();
                    } else {
                        if (newCouponBean.getCouponList() != null) {
                            dataList.addAll(newCouponBean.getCouponList());
                        }
                    }
                    if (dataList == null) {
                        dataList = new ArrayList<CouponBean>();
                    }
                    // The adapter is refreshed only while the size does not exceed count;
                    // otherwise the screen keeps its previous items.
                    if (dataList != null && dataList.size() >= 0 && dataList.size() <= count) {
                        adpater.setDatas(dataList, false);
                        adpater.notifyDataSetChanged();
                    }
                    if (dataList.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // Page 1 covers both the first load and a pull-down refresh, so both finish
                    // through code 1.
                    if (cpage == 1) {
                        mHandler.sendEmptyMessage(1);// 下拉刷新
                    } else {
                        mHandler.sendEmptyMessage(2);// 上啦更多
                    }

                }

                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Stepping back lets the next load more retry the same page; page 1 is never
                // lowered.
                if (cpage > 1) {
                    cpage -= 1;
                }
                // The UI is touched only while the activity is alive. Both animations are ended
                // because the failed request may have come from either gesture.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadingView.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "获取优惠券失败", 0);
                    if (coupon_recycler != null) {
                        coupon_recycler.refreshComplete();
                        coupon_recycler.loadMoreComplete();
                    }
                }
            }
        });
    }

}
