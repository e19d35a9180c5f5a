/*
 * Shows a paged list of shops in a RecyclerView inside a SmartRefreshLayout, with an optional
 * banner carousel above it. onCreate registers a broadcast receiver and builds the Handler.
 * onCreateViewLazy then wires the views and listeners and calls setUI, which checks connectivity,
 * loads a cached banner and starts autoRefresh, whose onRefresh calls getData(1). getData sends a
 * GET whose query comes from either a fragment argument or static StoreGoodsActivity fields plus
 * cpage. It parses the reply into ShopsListBean, replaces or appends list, refreshes the adapter
 * and posts a Handler message that closes the refresh or load-more animation. The fields cpage,
 * count and list are shared between the refresh listener, getData and the item click handlers.
 */
package com.jallatix.newgoodsstore;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.jallatix.fragment.LazyFragment;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.advert;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 店铺列表页面
 */

public class ShopListFragment extends LazyFragment {
    private Button jiazai_again;
    private LinearLayout nonetLiner;
    private ImageCycleView ad_view_fenlei;
    private Handler mHandler;
    private RecyclerView shopRecyleView;
    private RecyclerView.LayoutManager layoutManager;
    private ShopsTypeListAdapter adpater;
    /**
     * 1-based page index sent as "cpage". onRefresh resets it to 1 and onLoadMore increments it
     * before the request. A load-more that fails or finds no connection decrements it back, so the
     * next pull asks for the same page again.
     */
    private int cpage = 1;
    private SmartRefreshLayout refreshLayout;
    private String serachString;
    /**
     * Total shop count reported by the server (numfound) on the last successful reply. onLoadMore
     * compares list size with it; with count 60 and page size 28, list holds 28, then 56, then 60,
     * and the next pull sends message 3 instead of a request.
     */
    private int count = 0;
    /**
     * Rows shown by the adapter; click positions index straight into it. Page 1 replaces it with
     * the parsed result list object, later pages are appended to it.
     */
    private List<ShopsListBean.ResultlistBean> list = new ArrayList<>();
    /**
     * Query parameters reused for every request; getData clears it first so values from the other
     * query branch do not linger.
     */
    private Map<String, Object> map = new HashMap<>();
    private ImageView goTop_image;
    private LinearLayout loadingView;
    /**
     * Banner entries filled by Handler message 4; the carousel click listener looks entries up by
     * the clicked position.
     */
    private ArrayList<advert> mAdvert = null;
    private Intent adintent;
    MyBroadcastReceiver mBroadcastReceiver;
    private String fromwhere;
    /**
     * Net vertical scroll in pixels since the top, summed from onScrolled deltas and reset to 0
     * when the back-to-top button is used.
     */
    private float mLastY = 0;


    /**
     * The receiver is registered on the activity before any view exists and is unregistered in
     * onDestroy. The Handler is built here so it exists before any network callback or listener
     * posts to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册得到过滤器
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("goods_item");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

        setHandler();
    }

    public static ShopListFragment newinstance() {
        return new ShopListFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Order matters: initView creates the adapter and views that initListener attaches to, and
        // setUI starts loading only after the listeners exist, because autoRefresh fires
        // onRefresh.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.youxuangou_layout);

        initView();
        initListener();
        setUI();
    }

    private void initView() {
        goTop_image = findViewById(R.id.goTop_image);
        loadingView = findViewById(R.id.loading_view);
        shopRecyleView = findViewById(R.id.youxuan_recycle_view);

        refreshLayout = findViewById(R.id.refresh_layout);
        // 解决rv与smartrefreshlayout滑动冲突
        shopRecyleView.setNestedScrollingEnabled(false);


        nonetLiner = findViewById(R.id.net_liner);
        jiazai_again = findViewById(R.id.jiazai_again);


        adpater = new ShopsTypeListAdapter(getActivity());
        // The layout follows the adapter's static switch mode: true gives a single-column list,
        // false a two-column grid.
        if (ShopsTypeListAdapter.GetswitchMode()) {
            layoutManager = new LinearLayoutManager(x.app());
            shopRecyleView.setLayoutManager(new LinearLayoutManager(x.app()));
        } else {
            shopRecyleView.setLayoutManager(new GridLayoutManager(x.app(), 2));
        }
        shopRecyleView.setAdapter(adpater);
    }

    private void initListener() {
        //回到顶部
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.MoveToPosition(layoutManager, shopRecyleView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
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
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the offset. On a 1920px-high screen the button appears once the offset
                // passes 1920 and hides again below it.
                mLastY = mLastY + dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });

        //没网重新加载
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each tap. When it is back, setUI reruns the
                // whole start-up: banner plus autoRefresh.
                boolean isConnect = MyIo.isConnect2(x.app());
                if (isConnect) {
                    nonetLiner.setVisibility(View.GONE);
                    setUI();
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });

        adpater.setOnItemClickListener(new ShopsTypeListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), StoreDetailViewActivity.class);
                // The position maps directly into list because the adapter was handed this same
                // list object through setDatas.
                intent.putExtra("shopid", list.get(postion).getShopId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemToProduct1(View view, int postion) {
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", list.get(postion).getSrplist().get(0).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemToProduct2(View view, int postion) {
                // A shop with fewer than two preview products has no second slot, so the click is
                // ignored. The third slot below uses the same rule with three.
                if (list.get(postion).getSrplist().size() < 2) {
                    return;
                }
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                if (postion >= 0 && list.get(postion).getSrplist().size() > 1) {
                    intent.putExtra("shopid", list.get(postion).getSrplist().get(1).getId());
                }

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemToProduct3(View view, int postion) {
                if (list.get(postion).getSrplist().size() < 3) {
                    return;
                }
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", list.get(postion).getSrplist().get(2).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is requested only while fewer shops are held than count. Otherwise
                // message 3 closes the footer and marks that there is no more data.
                if (list != null && list.size() < count) {
                    //上拉加载
                    cpage++;
                    getData(2);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data flag so load-more works again after a reset. Restarting
                // at page 1 makes getData replace list instead of appending to it.
                refreshLayout.setNoMoreData(false);
                cpage = 1;
                getData(1);


            }
        });
    }

    int advert_height;

    private void getAdvert() {
        //头部轮播广告
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner height keeps a 640:200 ratio to the screen width; for example, 1080px wide
        // gives 1080 / 640 * 200 = 337.5, truncated to 337px.
        advert_height = (int) (dm.widthPixels / 640.0 * 200);
        mAdvert = new ArrayList<>();
        ad_view_fenlei = findViewById(R.id.ad_view_fenlei);
        LinearLayout.LayoutParams params_ = new LinearLayout.LayoutParams(dm.widthPixels, advert_height);
        params_.setMargins(0, 0, 0, 10);
        ad_view_fenlei.setLayoutParams(params_);
        ad_view_fenlei.setShowAdvert();

        // The cache file name is keyed by StoreGoodsActivity.sString, so each value of it has its
        // own cached banner JSON.
        advert_path = MyString.IMG_CACHE_PATH + "/advert_" + StoreGoodsActivity.sString + ".json";
        advert_date = MyString.toDateFormat();
        String content = FileUtil.readFile(new File(advert_path));
        Logger.getLogger(getClass()).d("分类广告内容=%s", content);
        // The cached banner is used only when the stored date under "advert_time_type_area_s"
        // equals today's formatted date and the file holds more than five characters. Otherwise
        // nothing is posted and the carousel stays empty.
        if (!(SPUtils.get(x.app(), "advert_time_type_area_s", "0").toString()).equals(advert_date) || content.length() <= 5) {

        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = 4;
            msg.obj = content;
            mHandler.sendMessage(msg);
        }

    }

    String advert_date;
    String advert_path;

    //获取店铺列表数据的方法
    private void getData(final int type) {
        // Callbacks such as the refresh listener can fire after the fragment is detached, when
        // getActivity would return null and the views below are unusable.
        if (!isAdded()) {
            return;
        }
        boolean isConnect = MyIo.isConnect2(x.app());
        if (!isConnect) {
            // Without a connection, only the running refresh or load-more animation is closed (a
            // load-more page is rolled back) and no request is sent.
            if (type == 1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                refreshLayout.finishRefresh();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                cpage--;
                refreshLayout.finishLoadMore();
            }
            return;
        }

        // A "shichang" caller sends only the market argument as "m". Every other caller sends m, f
        // and s from StoreGoodsActivity's static fields plus a fixed areacode. Both branches add
        // cpage and a page size of 28.
        serachString = MyString.APP_SERVER_PATH + "shop/shoplist2.htm";
        map.clear();
        String marketString = getStringArgument("mString");

        if (!TextUtils.isEmpty(fromwhere) && fromwhere.equals("shichang")) {
            map.put("m", marketString);
        } else {
            map.put("m", StoreGoodsActivity.mString);
            map.put("f", StoreGoodsActivity.fString);
            map.put("s", StoreGoodsActivity.sString);
            map.put("areacode", "10");
        }

        map.put("cpage", cpage);
        map.put("pagesize", "28");
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(serachString, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // An empty body is treated as a busy server: a toast is shown and the hosting
                // activity is closed with a slide-out animation.
                if ("".equals(result)) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }

                ShopsListBean shopsListBean = JSON.parseObject(result, ShopsListBean.class);
                if (shopsListBean != null) {
                    count = shopsListBean.getNumfound();
                    // cpage, not type, decides between replacing and appending. A page-1 reply
                    // swaps in the parsed list object, which setDatas below then hands to the
                    // adapter.
                    if (cpage == 1) {
                        list.clear();
                        if (shopsListBean.getResultlist() != null) {
                            list = shopsListBean.getResultlist();
                        }
                    } else if (shopsListBean.getResultlist() != null) {
                        list.addAll(shopsListBean.getResultlist());
                    }

                    int size = 0;
                    if (list != null) {
                        size = list.size();
                    }
                    // The adapter is refreshed only when the list is no longer than count.
                    if (list.size() <= count) {
                        adpater.setDatas(list);
                        adpater.notifyDataSetChanged();
                    }
                    // type selects which animation the Handler closes. 1 ends the refresh and
                    // clears no-more-data, 2 ends the load-more footer.
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);//下拉刷新
                    } else {
                        mHandler.sendEmptyMessage(2);//上拉加载更多
                    }
                }
                // The loading overlay is hidden 200ms after the reply is handled.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                }, 200);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // A failed load-more rolls cpage back so the next pull retries the same page. A
                // failed refresh only stops its animation.
                if (type == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    cpage--;
                    refreshLayout.finishLoadMore();
                }
                DefaultToast.shortToastImage(x.app(), x.app().getString(R.string.server_error), 2);
            }
        });

    }

    private void setUI() {
        boolean isConnect = MyIo.isConnect2(x.app());
        // With no connection, the no-network panel is shown and nothing is loaded. The retry
        // button hides the panel and calls this again once a connection is back.
        fromwhere = getStringArgument("fromwhere");
        if (!isConnect) {
            nonetLiner.setVisibility(View.VISIBLE);
            return;
        } else {
            // The banner is loaded only when no "fromwhere" argument was given. autoRefresh then
            // triggers onRefresh, which calls getData(1).
            if (TextUtils.isEmpty(fromwhere)) {
                //加载轮播广告
                getAdvert();
            }

            refreshLayout.autoRefresh();
        }
    }

    //  获取数据成功后通过hanlder来发出信息
    private void setHandler() {
        // Handles message codes 1 to 4, posted by getData, onLoadMore and getAdvert. The Handler
        // binds to the thread that ran onCreate, the main thread, so the view calls here run on
        // the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    //下拉刷新
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else if (msg.what == 2) {
                    //上拉加载
                    refreshLayout.finishLoadMore();
                } else if (msg.what == 3) {
                    //上拉加载，没有更多数据
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);
                } else if (msg.what == 4) {
                    //广告
                    try {
                        // obj is the cached JSON array text. Each element's img is appended to the
                        // base from MyString.api, and its targetid and type are copied. An empty
                        // array hides the carousel. A malformed element throws before
                        // setImageResources, so the carousel is left unchanged even though earlier
                        // entries stay in mAdvert.
                        JSONArray jsonArray = new JSONArray(msg.obj.toString());
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            advert advert = new advert();
                            advert.setImg(com.jallatix.utils.MyString.api("http://203.0.113.10:15221/AdvertSystem/") + obj.getString("img"));
                            advert.setTragetid(obj.getString("targetid"));
                            advert.setType(obj.getString("type"));
                            mAdvert.add(advert);
                        }
                        ad_view_fenlei.setImageResources(mAdvert, mAdCycleViewListener);
                        if (length == 0) {
                            ad_view_fenlei.setVisibility(View.GONE);
                        } else {
                            ad_view_fenlei.setVisibility(View.VISIBLE);
                        }
                        ad_view_fenlei.startImageCycle();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            // Type "1" opens store detail at page 0, "2" opens product detail, and any other value
            // opens the web view with the target id.
            advert advert = mAdvert.get(position);
            if (advert.getType().equals("1")) {//店铺1，商品2
                adintent = new Intent(getActivity(), StoreDetailViewActivity.class);
                adintent.putExtra("shopid", advert.getTragetid());
                adintent.putExtra("whichpage", 0);
            } else if (advert.getType().equals("2")) {
                adintent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                adintent.putExtra("shopid", advert.getTragetid());
            } else {
                adintent = new Intent(getActivity(), AdvertWebView.class);
                adintent.putExtra("targetid", advert.getTragetid());
            }
            startActivity(adintent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Each image is requested at the screen width and the banner height computed in
            // getAdvert.
            DisplayImageUtils.displayImage(x.app(), imageView, imageURL, ScreenUtils.getScreenWidth(x.app()), advert_height);
        }
    };

    // 停止轮播
    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // ad_view_fenlei is assigned only in getAdvert, so it stays null when the fragment was
        // opened with a "fromwhere" argument or started offline.
        if (ad_view_fenlei != null) {
            ad_view_fenlei.pushImageCycle();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Hides the no-network panel if the connection returned while away, but does not reload.
        // Retry or pull-to-refresh does that.
        if (MyIo.isConnect2(x.app())) {
            nonetLiner.setVisibility(View.GONE);
        }
        // Rotation restarts only for a visible carousel, that is, one that received at least one
        // entry.
        if (ad_view_fenlei != null && ad_view_fenlei.getVisibility() == View.VISIBLE) {
            ad_view_fenlei.startImageCycle();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible inside StoreGoodsActivity, it asks the host to pass
        // false to setVisiableColnum.
        if (isVisibleToUser && getActivity() instanceof StoreGoodsActivity) {
            ((StoreGoodsActivity) getActivity()).setVisiableColnum(false);
        }
    }

    /**
     * Builds and shows a modal dialog with a fixed title and the given text. It can be closed by
     * the button, the back key or a touch outside.
     */
    public void ShowDialog(String content) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(), com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The dialog is 5/6 of the screen width; for example, 1080px gives 900px. Its height wraps
        // the content.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(x.app())) * 5 / 6, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();

        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        TextView alter_dialog_title = view.findViewById(R.id.alter_dialog_title);
        alter_dialog_title.setText("示例商城提示");
        TextView alter_dialog_content = view.findViewById(R.id.alter_dialog_content);
        alter_dialog_content.setVisibility(View.VISIBLE);
        alter_dialog_content.setText(content);

        Button sureButton = view.findViewById(R.id.alterDialog_sureButton);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });

        mobileShowDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering, such as when the receiver is no longer registered,
            // is swallowed so destruction still completes.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
    }

    // 定义自已的广播接收类
    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "接收到点击切换布局事件";

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the matching action, the layout manager is swapped by the adapter's switch mode:
            // a list for true, a two-column vertical staggered grid for false.
            if ("goods_item_cuowu".equals(intent.getAction())) {
                if (adpater.GetswitchMode()) {
                    shopRecyleView.setLayoutManager(new LinearLayoutManager(x.app()));
                } else {
                    shopRecyleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
            }
        }
    }
}
