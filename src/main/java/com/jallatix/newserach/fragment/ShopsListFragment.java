/*
 * Shows shop search results for a keyword in a paged RecyclerView with pull-to-refresh and
 * load-more. Loading is deferred: once the fragment is visible and its view exists, setUI triggers
 * autoRefresh, the refresh listener calls getData, and the HTTP callback parses the JSON into
 * ShopsBean, then replaces or extends the shared list. The callback then posts a message to
 * mHandler, which closes the refresh or load-more state. cpage and count hold the current page and
 * the server's total hit count, and together decide whether another page is requested. Item clicks
 * read the same list to open a shop or one of its first three products, and a local broadcast
 * receiver swaps the layout manager between a list and a two-column grid.
 */
package com.jallatix.newserach.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.newserach.adapter.ShopsListAdapter;
import com.jallatix.newserach.model.ShopsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ShopsListFragment extends MBaseFragment {
    private View mainview;
    private ImageView goTop_image;
    /**
     * One-based page number sent as cpage; it is incremented before a load-more and decremented
     * again when that load-more fails, so it keeps naming the last page actually loaded.
     */
    private int cpage = 1;
    /**
     * Total hit count reported by the server (numfound); load-more only asks for another page
     * while list holds fewer items than this.
     */
    private int count = 0;
    private String serachString;
    /**
     * Query parameters, reused and cleared at the start of every request.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Shared by the adapter and the click handlers; on the first page it is replaced by the list
     * object parsed from the response, and later pages are appended to that same object.
     */
    private List<ShopsBean.ResultlistBean> list = new ArrayList<>();
    private RecyclerView shopRecyleView;
    private SmartRefreshLayout refreshLayout;
    private ShopsListAdapter adpater;
    /**
     * Running sum of vertical scroll deltas in pixels, used to decide when the back-to-top button
     * shows; reset to zero when that button is pressed.
     */
    private float mLastY = 0f;
    /**
     * Set from setUserVisibleHint and used to gate the first data load.
     */
    private boolean isVisiable = false;
    private LinearLayout loadingView;//圆圈进度
    private LinearLayout nonetLiner;
    private RecyclerView.LayoutManager layoutManager;
    private Button jiazai_again;//重新加载

    //接收到搜索结果中点击切换布局的事件
    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "接收到点击切换布局事件";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Chooses the layout from the adapter's static switch mode: true gives a single-column
            // linear list, false a two-column vertical staggered grid.
            if ("search_item_cuowu".equals(intent.getAction())) {
                //来改变布局样式
                if (ShopsListAdapter.GetswitchMode()) {
                    shopRecyleView.setLayoutManager(new LinearLayoutManager(x.app()));
                } else {
                    shopRecyleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
            }
        }
    }

    MyBroadcastReceiver mBroadcastReceiver;
    private String keywords;
    ShopsBean shopsBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Search keyword, read once from the arguments and sent as the q parameter on every
        // request; the arguments must be present here.
        keywords = getArguments().getString("keywords");
        //初始化动态广播，点击搜索布局切换
        mBroadcastReceiver = new MyBroadcastReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        // Registered on the application context in onCreate and unregistered in onDestroy, so the
        // receiver lives for the whole fragment lifetime rather than the view's.
        intentFilter.addAction("search_item");
        //注册广播
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so the handler, view lookups and listeners are set
        // up a single time even if onCreateView runs again.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.youxuangou_layout, container, false);
            setHandler();
            initView();
            initListener();
        }
        // A cached view may still be attached to a previous container; it is detached first
        // because a View can have only one parent.
        ViewGroup mViewGroup = (ViewGroup) mainview.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(mainview);
        }

        return mainview;

    }

    private void initView() {
        loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);//圆圈进度
        shopRecyleView = (RecyclerView) mainview.findViewById(R.id.youxuan_recycle_view);
        refreshLayout = (SmartRefreshLayout) mainview.findViewById(R.id.refresh_layout);
        goTop_image = (ImageView) mainview.findViewById(R.id.goTop_image);
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        jiazai_again = (Button) mainview.findViewById(R.id.jiazai_again);
        shopRecyleView.setNestedScrollingEnabled(false);

        adpater = new ShopsListAdapter(getActivity());
        // Initial layout follows the adapter's static mode: a linear list, or a two-column
        // GridLayoutManager; the field is kept so the back-to-top button can scroll with it.
        if (ShopsListAdapter.GetswitchMode()) {
            layoutManager = new LinearLayoutManager(x.app());
            shopRecyleView.setLayoutManager((LinearLayoutManager) layoutManager);
        } else {
            layoutManager = new GridLayoutManager(x.app(), 2);
            shopRecyleView.setLayoutManager((GridLayoutManager) layoutManager);
        }
        shopRecyleView.setAdapter(adpater);

    }

    private void initListener() {
        goTop_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtils.MoveToPosition(layoutManager, shopRecyleView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0f;
            }
        });

        shopRecyleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll adds dy to the running total; with a 1920px screen, scrolling down
                // 2000px shows the button, and scrolling back up until the total is 1920 or less
                // hides it again.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });

        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only proceeds with a connection; it hides the no-network panel and starts
                // autoRefresh, which reaches onRefresh and loads page one.
                if (MyIo.isConnect2(x.app())) {
                    nonetLiner.setVisibility(View.GONE);
                    refreshLayout.autoRefresh();//加载数据
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });

        //商铺item点击
        adpater.setOnItemClickListener(new ShopsListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A negative position, such as RecyclerView's -1 for no position, is ignored.
                if (postion < 0)
                    return;

                Intent intent = new Intent(getActivity(), StoreDetailViewActivity.class);
                // The position indexes this fragment's list, so it must match the data last handed
                // to the adapter.
                intent.putExtra("shopid", list.get(postion).getShopId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);


            }

            @Override
            public void onItemToProduct1(View view, int postion) {
                //第一个商品跳转
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                // Opens the shop's first product, passing its product id under the shopid key; the
                // shop's srplist must have at least one entry or get(0) throws.
                intent.putExtra("shopid", list.get(postion).getSrplist().get(0).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }

            @Override
            public void onItemToProduct2(View view, int postion) {
                //第2个商品跳转
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                // Same as the first product but uses index 1, so srplist must hold at least two
                // entries.
                intent.putExtra("shopid", list.get(postion).getSrplist().get(1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            }

            @Override
            public void onItemToProduct3(View view, int postion) {
                //第3个商品跳转
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                // Uses index 2, so srplist must hold at least three entries.
                intent.putExtra("shopid", list.get(postion).getSrplist().get(2).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With count 60 and a page size of 28, page one gives 28, page two 56, and page
                // three brings the list to 60; the next load-more then sends message 3 to mark no
                // more data.
                if (list != null && list.size() < count) {
                    cpage++;
                    getData(2);
                } else {
                    //没有数据了
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh clears the no-more-data flag and resets to page one; type 1 marks a
                // refresh, and type 2 a load-more.
                refreshLayout.setNoMoreData(false);
                cpage = 1;
                getData(1);
            }
        });
    }


    private void getData(final int type) {
        // Skips the request when the fragment is not attached, because the request and its
        // callback use getArguments and getActivity.
        if (!isAdded()) {
            return;
        }
        // Without a connection the spinner is ended at once; for a load-more the page counter is
        // rolled back so the same page is requested next time.
        if (!MyIo.isConnect2(x.app())) {
            if (type == 1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                refreshLayout.finishRefresh();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                refreshLayout.finishLoadMore();
                cpage--;
            }
            return;
        }
        serachString = MyString.APP_SERVER_PATH + "search/sshop.htm";
        //封装参数
        map.clear();
        // Keyword, page number and a fixed page size of 28 items.
        map.put("q", keywords);
        map.put("cpage", cpage);
        map.put("pageSize", "28");
        // The area comes from the city argument when present, otherwise from the saved main city
        // name with a fixed default; one specific city name yields areacode 88 as a number and
        // every other name yields "10" as a string.
        if (null != getArguments() && !TextUtils.isEmpty(getArguments().getString("city"))) {
            //如果不是第一页，还是以第一次传过来的为标准
            String area = getArguments().getString("city");
            if (!TextUtils.isEmpty(area) && area.equals("成都")) {
                map.put("areacode", 88);
            } else {
                map.put("areacode", "10");
            }
        } else {
            String area = (String) SPUtils.get(getActivity(), "cityName_main", "义乌");
            if (!TextUtils.isEmpty(area) && area.equals("成都")) {
                map.put("areacode", 88);
            } else {
                map.put("areacode", "10");
            }

        }
        // The loading circle stays visible until either callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(serachString, map, new XutilsCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // An empty response shows a toast and closes the host activity with a slide-out
                // animation instead of showing results.
                if (result.equals("")) {
                    //如果取不到数据，就提示用户，然后退出activity
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }

                // Parsed with fastjson; a positive numfound updates count and the host activity's
                // tab 1 title, for example 42 hits gives a title ending in (42).
                shopsBean = JSON.parseObject(result, ShopsBean.class);
                if (shopsBean != null) {
                    count = shopsBean.getNumfound();
                    if (count > 0) {
                        if (getActivity() instanceof NewGoodsSerachActivity) {
                            ((NewGoodsSerachActivity) getActivity()).setNavTitle(1, "商铺(" + count + ")");
                        }
                    }
                    // For page one the old list is cleared, and the field is then pointed at the
                    // newly parsed list; the adapter only receives the new list below.
                    if (cpage == 1) {
                        list.clear();
                        list = shopsBean.getResultlist();
                    } else {
                        list.addAll(shopsBean.getResultlist());
                    }
                    // The adapter is updated only when the list holds no more than count items.
                    if (list.size() <= count) {
                        adpater.setDatas(list);
                        adpater.notifyDataSetChanged();
                    }
                    //设置素材、直播、推荐
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // On error the matching refresh or load-more state is closed; a failed load-more
                // also rolls cpage back.
                if (type == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    cpage--;
                }
            }

        });


    }

    /**
     * isFistLoadData makes setUI run only once per fragment instance; isFistAdv lets only the
     * first refresh result reach the host activity.
     */
    private boolean isFistLoadData = true;
    private boolean isFistAdv = true;

    /**
     * Without a connection the retry panel is shown and nothing loads; otherwise autoRefresh
     * starts the onRefresh path to getData(1).
     */
    private void setUI() {
        //判断网络有没有连接上
        if (!MyIo.isConnect2(x.app())) {
            nonetLiner.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.autoRefresh();//加载数据
        }
    }

    private void setHandler() {
        // Created in onCreateView on the main thread, so messages from the HTTP callback are
        // handled there: 1 after a refresh, 2 after a page load, 3 when no pages remain.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //设置素材、直播、推荐
                        if (isFistAdv && getActivity() != null) {
                            if (getActivity() instanceof NewGoodsSerachActivity) {
                                ((NewGoodsSerachActivity) getActivity()).setSZTC(shopsBean);
                            }
                        }
                        refreshLayout.finishRefresh();
                        // Re-enables load-more after every refresh, undoing a no-more-data state
                        // left from the previous result set.
                        refreshLayout.setNoMoreData(false);
                        isFistAdv = false;
                        break;
                    case 2:
                        refreshLayout.finishLoadMore();
                        break;
                    case 3:
                        //没有更多数据啦
                        refreshLayout.finishLoadMore();
                        // Stops further load-more attempts until the next refresh clears this
                        // flag.
                        refreshLayout.setNoMoreData(true);
                        break;

                }
            }
        };
    }

    @Override
    public void onResume() {
        // On resume, a visible fragment tells the host to hide its layout switch, and a restored
        // connection hides the no-network panel without reloading.
        super.onResume();

        //当前可见时，告知activity隐藏布局切换
        if (isVisiable && getActivity() instanceof NewGoodsSerachActivity) {
            ((NewGoodsSerachActivity) getActivity()).setVisiableColnum(false);
        }

        //发现有网络过来设置，没有的没关系
        if (MyIo.isConnect2(x.app())) {
            nonetLiner.setVisibility(View.GONE);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the view exists; then mainview is null and the first load is
        // left to onStart, which checks the same flags.
        isVisiable = isVisibleToUser;
        //当前可见时，告知activity隐藏布局切换
        if (isVisibleToUser && getActivity() instanceof NewGoodsSerachActivity) {
            ((NewGoodsSerachActivity) getActivity()).setVisiableColnum(false);
        }
        if (isVisiable && mainview != null) {
            if (isFistLoadData) {
                setUI();
                isFistLoadData = false;
            }
        }
    }

    /**
     * 这个Fragment可见
     */
    @Override
    public void onStart() {
        super.onStart();
        // Covers the case where the fragment was marked visible before its view was created.
        if (isVisiable && isFistLoadData) {
            setUI();
            isFistLoadData = false;
        }
    }

    @Override
    public void ShowDialog(String content) {
        // Builds a centered, cancelable dialog from mobile_dialog whose width is five-sixths of
        // the screen, for example 900px on a 1080px screen; its single button only dismisses it.
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(),
                com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params2 = mobileShowDialog.getWindow()
                .getAttributes();
        mobileShowDialog.getWindow().setAttributes(params2);
        mobileShowDialog.setContentView(v, lp);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView title = (TextView) v.findViewById(R.id.alter_dialog_title);
        title.setText("集市通提示");
        TextView contentView = (TextView) v
                .findViewById(R.id.alter_dialog_content);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        Button button = (Button) v.findViewById(R.id.alterDialog_sureButton);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }


    //销毁广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The empty catch ignores any exception thrown while unregistering, so destruction
            // continues.
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception ex) {
        }
    }
}
