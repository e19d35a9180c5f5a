/*
 * Shows a paged, sortable product list from the server in a RecyclerView inside a pull-to-refresh
 * layout. The view is inflated and wired once, and fragment arguments pick the category id and
 * whether the clearance-sale sort row (type != 0) or the full sort row is used. Each sort button,
 * and setUI on first display, sets the sort code and calls loadData, which starts an auto-refresh.
 * The refresh callback fetches page 1 and replaces the list, while load-more moves to the next
 * page and appends until the list reaches the server's total. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, swaps the list between a single column and a
 * two-column grid.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.adapter.YouXuanGouListAdapter;
import com.jallatix.index.model.YouXuanGouBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class YouXuanGouProListFragment extends MBaseFragment {
    private View mainview;
    /**
     * Category id read from the "typeid" argument; it is sent to the server as "s" only when it is
     * not 0.
     */
    private int fragmentId;
    /**
     * 1-based page index. onLoadMore raises it before the request, and getData lowers it again
     * when that request cannot be sent or fails, so the next attempt asks for the same page.
     */
    private int cpage = 1;
    /**
     * Set from numfound on every successful response; onLoadMore compares the shown list size
     * against it to decide whether more pages exist.
     */
    private int count = 0; // 商品总数
    // 请求数据集合
    private Map<String, Object> map = new HashMap<>();

    // 展示的商品集合
    private List<YouXuanGouBean.ResultlistBean> list = new ArrayList<>();
    // 列表头部 快捷菜单
    private LinearLayout sortLayout;
    private Button zongheBtn;
    private Button zuixinBtn;
    private Button xiaoliangBtn;
    private Button priceBtn;
    private boolean isline = false;
    /**
     * Sort code sent as the "sort" request parameter. The buttons set "0" (zonghe), "1" (zuixin),
     * "2" (xiaoliang), and "3" or "4" for the two price directions.
     */
    private String sort = "0";
    private LinearLayout loadingView;
    private ImageView foot_sprint;
    private YouXuanGouListAdapter adpater;
    private RecyclerView youxuangoRecyleView;
    private SmartRefreshLayout refreshLayout;
    // 网络监测
    private LinearLayout nonetLiner;
    private Button jiazai_again;
    // 0是全部，1是清货特卖
    private int qingType = 0;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    MyBroadcastReceiver mBroadcastReceiver;
    public YouXuanGouProListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The receiver is registered here rather than with the view, so it lives for the whole
        // fragment and is removed in onDestroy.
        super.onCreate(savedInstanceState);
        // 接收到点击切换布局事件
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("switch_youxuangou_item");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver,intentFilter);


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so view lookup, listener setup and the first load run only
        // once per fragment instance; later calls return the same view.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.youxuangou_layout, container, false);
            // getArguments() must not be null here. A missing "typeid" gives 0, meaning no
            // category filter, and a missing "type" gives 0, the full list.
            fragmentId = getArguments().getInt("typeid");
            qingType = getArguments().getInt("type", 0);
            initView();
            initListener();
            setUI();
        }
        // A View can have only one parent, so the cached view is detached from the container it
        // was last added to before it is returned again.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    private void initView() {
        // In clearance mode the weihuo_* row is used. It has no zonghe button, so zongheBtn stays
        // unassigned, and the price button is hidden.
        if (qingType != 0) {// 清货特卖
            sortLayout = (LinearLayout) mainview.findViewById(R.id.weihuo_sousuo_sort);
            zuixinBtn = (Button) mainview.findViewById(R.id.weihuo_sousuo_zuixin);
            // These listeners refer to buttons assigned further down in initView; that works
            // because clicks can only arrive after initView has finished.
            zuixinBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    zuixinBtn.setTextColor(Color.parseColor("#fe6c0c"));
                    xiaoliangBtn.setTextColor(Color.parseColor("#565656"));
                    priceBtn.setTextColor(Color.parseColor("#565656"));
                    sort = "1";
                    loadData();
                }
            });
            xiaoliangBtn = (Button) mainview.findViewById(R.id.weihuo_sousuo_xiaoliang);
            xiaoliangBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    zuixinBtn.setTextColor(Color.parseColor("#565656"));
                    xiaoliangBtn.setTextColor(Color.parseColor("#fe6c0c"));
                    priceBtn.setTextColor(Color.parseColor("#565656"));
                    sort = "2";
                    loadData();
                }
            });
            priceBtn = (Button) mainview.findViewById(R.id.weihuo_sousuo_jiage);
            priceBtn.setVisibility(View.GONE);
            priceBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    zuixinBtn.setTextColor(Color.parseColor("#565656"));
                    xiaoliangBtn.setTextColor(Color.parseColor("#565656"));
                    priceBtn.setTextColor(Color.parseColor("#fe6c0c"));
                    // The price button toggles direction: from "4" it goes to "3" with a down
                    // arrow, and from any other code it goes to "4". For example, starting from
                    // "0", the first click gives "4", the second "3" and the third "4".
                    if (sort.equals("4")) {
                        sort = "3";
                        priceBtn.setText("价格↓");
                    } else {
                        sort = "4";
                        priceBtn.setText("价格↑");
                    }
                    loadData();
                }
            });
            // Only the sort row chosen for this mode is made visible.
            sortLayout.setVisibility(View.VISIBLE);
        } else {// 全部
            sortLayout = (LinearLayout) mainview.findViewById(R.id.sousuo_sort);
            zongheBtn = (Button) mainview.findViewById(R.id.sousuo_zonghe);
            zongheBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    zongheBtn.setTextColor(Color.parseColor("#fe6c0c"));
                    zuixinBtn.setTextColor(Color.parseColor("#565656"));
                    xiaoliangBtn.setTextColor(Color.parseColor("#565656"));
                    priceBtn.setTextColor(Color.parseColor("#565656"));
                    sort = "0";
                    loadData();
                }
            });
            zuixinBtn = (Button) mainview.findViewById(R.id.sousuo_zuixin);
            zuixinBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    zongheBtn.setTextColor(Color.parseColor("#565656"));
                    zuixinBtn.setTextColor(Color.parseColor("#fe6c0c"));
                    xiaoliangBtn.setTextColor(Color.parseColor("#565656"));
                    priceBtn.setTextColor(Color.parseColor("#565656"));
                    sort = "1";
                    loadData();
                }
            });
            xiaoliangBtn = (Button) mainview.findViewById(R.id.sousuo_xiaoliang);
            xiaoliangBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    zongheBtn.setTextColor(Color.parseColor("#565656"));
                    zuixinBtn.setTextColor(Color.parseColor("#565656"));
                    xiaoliangBtn.setTextColor(Color.parseColor("#fe6c0c"));
                    priceBtn.setTextColor(Color.parseColor("#565656"));
                    sort = "2";
                    loadData();

                }
            });
            priceBtn = (Button) mainview.findViewById(R.id.sousuo_jiage);
            priceBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    zongheBtn.setTextColor(Color.parseColor("#565656"));
                    zuixinBtn.setTextColor(Color.parseColor("#565656"));
                    xiaoliangBtn.setTextColor(Color.parseColor("#565656"));
                    priceBtn.setTextColor(Color.parseColor("#fe6c0c"));
                    if (sort.equals("4")) {
                        sort = "3";
                        priceBtn.setText("价格↓");
                    } else {
                        sort = "4";
                        priceBtn.setText("价格↑");
                    }
                    loadData();
                }
            });
            sortLayout.setVisibility(View.VISIBLE);
        }
        loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);

        foot_sprint = (ImageView) mainview.findViewById(R.id.foot_sprint);
        foot_sprint.setVisibility(View.GONE);
        foot_sprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FootPrintActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        youxuangoRecyleView = (RecyclerView) mainview.findViewById(R.id.youxuan_recycle_view);
        refreshLayout = (SmartRefreshLayout) mainview.findViewById(R.id.refresh_layout);
        // Stops the RecyclerView from sending nested scroll events to its parents.
        youxuangoRecyleView.setNestedScrollingEnabled(false);
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        jiazai_again = (Button) mainview.findViewById(R.id.jiazai_again);
        adpater = new YouXuanGouListAdapter(x.app());
        // The first layout follows the adapter's static switch mode: true gives one column, false
        // a two-column GridLayoutManager. The broadcast receiver uses a staggered grid for the
        // false case instead.
        if(YouXuanGouListAdapter.GetswitchMode()){
            youxuangoRecyleView.setLayoutManager(new LinearLayoutManager(x.app()));
        }else {
            youxuangoRecyleView.setLayoutManager(new GridLayoutManager(x.app(), 2));
        }
        youxuangoRecyleView.setAdapter(adpater);
    }

    /**
     * Pairs with the registration in onCreate. Any exception from unregistering is ignored so that
     * teardown always completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
    }

    private void initListener() {
        // The retry button only hides the no-network panel once a connection exists; it does not
        // start a reload.
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyIo.isConnect2(x.app())) {
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });
        /**
         * item 点击 事件
         */
        adpater.setOnItemClickListener(new YouXuanGouListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Clicks are ignored for a negative position, for an empty list, and for a null
                // item at that position.
                if (postion < 0 || list.size() == 0) {
                    return;
                }
                if (list.get(postion) == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", list.get(postion).getId());
                // The "type" extra is sent only for the full list. The cast below requires the
                // host activity to be YouXuanGouProListAct.
                if (qingType == 0) {
                    intent.putExtra("type", 1);
                }
                intent.putExtra("isFlash", true);
                intent.putExtra("isShare",((YouXuanGouProListAct)getActivity()).isShare());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

        });
        /**
         * 列表加载
         */
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // More pages are requested only while fewer items are shown than the server total.
                // For example, with count 45 and pages of 20, the list holds 40 after page 2, so
                // page 3 is fetched; once it holds 45, the footer shows no more data.
                if (list != null && list.size() < count) {
                    cpage++;
                    getData(2,fragmentId);
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);
                }
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh clears the no-more-data state and restarts at page 1, so getData
                // replaces the list rather than appending to it.
                refreshLayout.setNoMoreData(false);
                cpage = 1;
                getData(1,fragmentId);
            }
        });

    }

    /**
     * Loading goes through autoRefresh, so the refresh indicator shows and onRefresh performs the
     * page-1 fetch; every change of sort therefore starts again from the first page.
     */
    private void loadData() {
        refreshLayout.autoRefresh();
    }

    /**
     * type 1 means a refresh (page 1, replace the list) and type 2 means load-more (append).
     * fenleiid is the category filter, and 0 means none.
     */
    private void getData(final int type,int fenleiid) {

        if (!MyIo.isConnect2(x.app())) {
            if (type==1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                refreshLayout.finishRefresh();
            }else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                // Undoes the increment made in onLoadMore, because this page was never requested.
                cpage--;
                refreshLayout.finishLoadMore();
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "promo/product_list/index.htm";
        // The shared map is cleared so it holds only the parameters set below, with "s" and
        // "productMode" present only when their conditions hold.
        map.clear();
        map.put("currPage", cpage);
        map.put("pageSize", "20");
        map.put("sort", sort);
        map.put("userId", User.userId);
        if (fenleiid != 0)
            map.put("s", fenleiid);
        if (qingType == 1)
            map.put("productMode", "9");
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // An empty response body is treated as the service being busy: a toast is shown
                // and the host activity is closed.
                if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                YouXuanGouBean bean = JSON.parseObject(result, YouXuanGouBean.class);
                if (bean != null){
                    // count is refreshed from every response, including load-more pages.
                    count = bean.getNumfound();
                    if (cpage == 1){
                        list.clear();
                        // On page 1 the field is pointed at the list from the response, or at a new
                        // empty list when the response has none. The click listener reads this
                        // field, so it always sees the list currently shown.
                        list = bean.getResultlist() != null ? bean.getResultlist() : new ArrayList<YouXuanGouBean.ResultlistBean>();
                    }else {
                        // Later pages are appended to the list already shown.
                        list.addAll(bean.getResultlist());
                    }
                    int size1=0;
                    if (list != null){
                        size1=list.size();
                    }
                    // The adapter is given the list only when it holds no more items than count
                    // reports. For example, 40 items with count 45 are shown.
                    if (list.size() >= 0 && list.size() <= count) {
                        adpater.setDatas(list,qingType);
                        adpater.notifyDataSetChanged();
                    }
                    // After a refresh, load-more is enabled again; after load-more, only the
                    // footer is finished.
                    if (type==1){
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (type == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // Undoes the page increment from onLoadMore so a retry asks for the same page.
                    cpage--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * When offline, the no-network panel is shown and no first load is made. Otherwise the default
     * sort is highlighted ("0" zonghe for the full list, "2" xiaoliang for clearance) before
     * loading.
     */
    private void setUI() {
        if (!MyIo.isConnect2(x.app())) {
            nonetLiner.setVisibility(View.VISIBLE);
            return;
        }
        if (qingType == 0) {// 全部
            sort = "0";
            zongheBtn.setTextColor(Color.parseColor("#fe6c0c"));
        } else {
            sort = "2";
            xiaoliangBtn.setTextColor(Color.parseColor("#fe6c0c"));
        }
        loadData();
    }

    /**
     * Hides the no-network panel when a connection exists on return; it does not reload data.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (MyIo.isConnect2(x.app())) {
            nonetLiner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a cancelable dialog centred on screen with a content width of five sixths of the
     * screen; for a 1080-pixel-wide screen that is 900 pixels. It shows a fixed title and the
     * given text, and the confirm button dismisses it.
     */
    @Override
    public void ShowDialog(String content) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(),R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (ScreenUtils.getScreenWidth(x.app()) * 5) / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(attributes);
        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView view2 = (TextView) view.findViewById(R.id.alter_dialog_title);
        view2.setText("示例商城提示");
        TextView view1 = (TextView) view.findViewById(R.id.alter_dialog_content);
        view1.setVisibility(View.VISIBLE);
        view1.setText(content);
        Button sureBut = (Button) view.findViewById(R.id.alterDialog_sureButton);
        sureBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * This is an inner, non-static class, so it can reach the fragment's RecyclerView; it reacts
     * only to the "switch_youxuangou_item" action registered in onCreate.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG="接收到点击切换布局事件";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getLogger(getClass()).d(TAG,"intent:"+intent);
            if ("switch_youxuangou_item".equals(intent.getAction())) {
                // Reads the adapter's static switch mode at the moment of the broadcast: true
                // gives a single column, false a two-column vertical staggered grid.
                if(YouXuanGouListAdapter.GetswitchMode()){
                    youxuangoRecyleView.setLayoutManager(new LinearLayoutManager(x.app()));
                }else {
                    youxuangoRecyleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
            }

        }
    }
}
