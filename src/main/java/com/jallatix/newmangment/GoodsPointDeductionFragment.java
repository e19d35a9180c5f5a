/*
 * Shows the seller's list of point-deducted goods in a pull-to-refresh, paged RecyclerView and
 * lets each row be opened, edited, scored, taken down or deleted. getData fetches one page per
 * call, tracking the page in cpage and the server total in count, and the handler messages 1, 2
 * and 3 finish the refresh or load-more spinners once a page is applied. Take-down and delete
 * share state: a row callback fills map, shangjiaUrl, status, itemNumber and istuijian, then shows
 * a confirm dialog. Only its ok() calls gotoSale, which posts that state and, on success, removes
 * the row and updates the host activity's counters.
 */
package com.jallatix.newmangment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.buyerorder.views.MyTrafficDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newmangment.bean.GoodsPointDeductionBean;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.User;
import com.jallatix.yewu.TrafficTreasureManageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 扣分商品列表
 */
public class GoodsPointDeductionFragment extends MBaseFragment {
    LinearLayoutManager layoutManager;
    private GoodsManagePointDeductionAdapter adpater;

    /**
     * Position of the row awaiting a take-down or delete. gotoSale removes this index from list on
     * success, so it must still match the row the user confirmed.
     */
    private int itemNumber;
    /**
     * Running total of vertical scroll in pixels, summed from onScrolled deltas. It decides
     * whether the back-to-top button shows and is reset to 0 when that button is tapped.
     */
    private float mLastY = 0;
    /**
     * Total number of matching goods reported by the server. onLoadMore compares it with
     * list.size() to decide whether another page exists.
     */
    private int count = 0;
    /**
     * 1-based page number sent as the "cpage" request parameter. Load-more raises it before the
     * request, and a failed or offline load-more lowers it again.
     */
    public int cpage = 1;
    private LinearLayout nonetLiner;
    /**
     * Recommendation flag of the row being taken down or deleted. A value of 1 makes gotoSale ask
     * the host activity to refresh its recommended data after success.
     */
    private int istuijian = 0;
    private RecyclerView recyclerView;
    private RelativeLayout ll_search;
    /**
     * Request parameters for the pending take-down or delete. The row callbacks clear and fill it,
     * and gotoSale adds the checkbox value before posting it, so it must survive until the dialog
     * is confirmed.
     */
    private Map<String, Object> map = new HashMap<>();
    private MyDialog myDialog;
    private SmartRefreshLayout refresh_layout;
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    private List<GoodsPointDeductionBean.GoodsList> list = new ArrayList<>();
    private Button jiazai_again;
    /**
     * Set by the take-down and delete callbacks. The confirm dialog's ok() posts a request only
     * when it is true.
     */
    private boolean isGotoSale;
    /**
     * Selects how gotoSale reads a success reply: 2 for take-down, 3 for delete.
     */
    private int status;
    private ImageView goTop_image;
    /**
     * Endpoint that gotoSale posts to, chosen by the take-down or delete callback that opened the
     * confirm dialog.
     */
    private String shangjiaUrl;

    private View mainview;
    private TextView tv_point_deduction_tip;
    private LinearLayout ll_point_deduction_layout;
    private MyTrafficDialog myTrafficDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so setup runs only on the first call. setHandler must run
        // before initData, which posts to mHandler, and initView must run before initListener,
        // which attaches to the views it finds.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.goodsmanage_fragment_layout, container, false);
            setHandler();
            initView();
            initListener();
            initData();

        }
        // A cached view may still be attached to the container from an earlier onCreateView. It is
        // detached first, because a view can only have one parent.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    /**
     * Lets callers reload from page 1. autoRefresh triggers onRefresh in the listener set in
     * initListener, which resets cpage and calls getData(1). Before the view exists,
     * refresh_layout is null and nothing happens.
     */
    public void refreshData() {
        if (refresh_layout != null) {
            refresh_layout.autoRefresh();
        }
    }

    private void initView() {
        recycler_view_empty = (TextView) mainview.findViewById(R.id.recycler_view_empty);
        recycler_view_empty.setText("暂无扣分商品");
        ll_point_deduction_layout = (LinearLayout) mainview.findViewById(R.id.ll_point_deduction_layout);
        tv_point_deduction_tip = (TextView) mainview.findViewById(R.id.tv_point_deduction_tip);
        goTop_image = (ImageView) mainview.findViewById(R.id.goTop_image);
        loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);
        recyclerView = (RecyclerView) mainview.findViewById(R.id.youxuangou_XRecyclerView);
        refresh_layout = (SmartRefreshLayout) mainview.findViewById(R.id.refresh_layout);
        // The layout manager and adapter use the application context from x.app() rather than the
        // activity. Dialogs need an activity window, so MyDialog and MyTrafficDialog take
        // getActivity().
        layoutManager = new LinearLayoutManager(x.app(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adpater = new GoodsManagePointDeductionAdapter(x.app());
        recyclerView.setAdapter(adpater);
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        ll_search = (RelativeLayout) mainview.findViewById(R.id.ll_search);
        jiazai_again = (Button) mainview.findViewById(R.id.jiazai_again);
        myDialog = new MyDialog(getActivity());
        myTrafficDialog = new MyTrafficDialog(getActivity());
        // This fragment reuses a shared goods-manage layout. It shows the point-deduction tip area
        // and hides the search bar that other users of the layout need.
        ll_point_deduction_layout.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
    }

    /**
     * When offline, pull-to-refresh and load-more are disabled and the no-network panel is shown,
     * so no request starts. When online, the first page is requested through mHandler rather than
     * directly.
     */
    private void initData() {
        if (!MyIo.isConnect2(x.app())) {
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
            nonetLiner.setVisibility(View.VISIBLE);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cpage = 1;
                    getData(1);
                }
            }, 2);
        }
    }

    /**
     * getActivity() is the hosting activity. When it was started with the "isFromLogin" extra,
     * every resume reloads page 1, because the earlier list may have been fetched without a valid
     * session.
     */
    @Override
    public void onResume() {
        super.onResume();
        //来自登录页，重新请求数据
        if (getActivity().getIntent().getBooleanExtra("isFromLogin", false)) {
            cpage = 1;
            getData(1);
        }
    }

    private void initListener() {
        // Back-to-top scrolls to row 0 and hides itself. It also zeroes mLastY so the running
        // offset matches the new position.
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.MoveToPosition(layoutManager, recyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum follows the net offset. For
                // example, with a screen height of 1920, scrolling down 2000 and then up 200
                // leaves 1800, and the button hides again.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });
        // Retry re-enables pull-to-refresh and hides the no-network panel when connectivity
        // returns. Otherwise it only shows a toast, and load-more stays as initData left it.
        jiazai_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 是否有网络
                if (MyIo.isConnect2(x.app())) {
                    refresh_layout.setEnableRefresh(true);
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToastImage(getActivity(), "检查是否有网络连接", 2);
                }
            }
        });
        adpater.setOnItemClickListener(new GoodsManagePointDeductionAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The audit state string decides the tap: "1" opens the online detail page, "2"
                // shows the rejection reason (or a placeholder when the reason is empty), and "0"
                // shows a still-under-review notice. Any other value does nothing.
                if (list.get(position).getIsAduit().equals("1")) {
                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", list.get(position).getProductId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (list.get(position).getIsAduit().equals("2")) {
                    createApplyTextDialog("审核未通过原因：" + (TextUtils.isEmpty(list.get(position).getAuditreason()) ? "无" : list.get(position).getAuditreason()));
                } else if (list.get(position).getIsAduit().equals("0")) {
                    createApplyTextDialog("商品正在审核中，请稍后访问此商品。");
                }
            }

            // 下架商品
            @Override
            public void onItemGotoSaleClick(View view, int position) {
                // Goods flagged with getIsTrafficTreasure() == 1 are blocked with the same message
                // in both branches of User.dyy. Only the button text differs, "确定" or "去设置", and
                // the traffic dialog's ok() later reads that text to choose its action.
                isGotoSale = true;
                if ("1".equals(User.dyy)) {
                    if (adpater.datas.get(position).getIsTrafficTreasure() == 1) {
                        myTrafficDialog.setTitle("提示");
                        myTrafficDialog.setMessage("该商品已设置为流量宝商品，请先取消流量宝后再操作下架或删除");
                        myTrafficDialog.ok.setText("确定");
                        myTrafficDialog.dialog.show();
                        return;
                    }
                } else {
                    if (adpater.datas.get(position).getIsTrafficTreasure() == 1) {
                        myTrafficDialog.setTitle("提示");
                        myTrafficDialog.setMessage("该商品已设置为流量宝商品，请先取消流量宝后再操作下架或删除");
                        myTrafficDialog.ok.setText("去设置");
                        myTrafficDialog.dialog.show();
                        return;
                    }
                }
                // Nothing is sent here. The URL, parameters, status 2 and the row's position and
                // recommendation flag are stored for gotoSale, which runs only if the user
                // confirms.
                shangjiaUrl = "https://work.tradehub.example/public/product/productofferdown.htm";
                map.clear();
                map.put("uuid", User.uuid);
                // This 0 is a default. gotoSale overwrites "isDeleteEnPeoduct" with the confirm
                // dialog's checkbox state before posting.
                map.put("isDeleteEnPeoduct", 0);
                map.put("productId", list.get(position).getProductId());
                status = 2;
                itemNumber = position;
                istuijian = list.get(itemNumber).getRecommFlag();
                myDialog.setTitle("提示");
                myDialog.setMessage("确认下架吗？");
                myDialog.dialog.show();
            }


            @Override
            public void onItemDeleteClick(View view, int position) {
                // The delete path runs the same traffic check as take-down. After that, isGotoSale
                // is set and status 3 is stored, with the product id sent under the key "id"
                // instead of "productId".
                if ("1".equals(User.dyy)) {
                    if (adpater.datas.get(position).getIsTrafficTreasure() == 1) {
                        myTrafficDialog.setTitle("提示");
                        myTrafficDialog.setMessage("该商品已设置为流量宝商品，请先取消流量宝后再操作下架或删除");
                        myTrafficDialog.ok.setText("确定");
                        myTrafficDialog.dialog.show();
                        return;
                    }
                } else {
                    if (adpater.datas.get(position).getIsTrafficTreasure() == 1) {
                        myTrafficDialog.setTitle("提示");
                        myTrafficDialog.setMessage("该商品已设置为流量宝商品，请先取消流量宝后再操作下架或删除");
                        myTrafficDialog.ok.setText("去设置");
                        myTrafficDialog.dialog.show();
                        return;
                    }
                }
                isGotoSale = true;
                shangjiaUrl = "https://work.tradehub.example/public/product/removeProduct.htm";
                map.clear();
                map.put("uuid", User.uuid);
                map.put("isDeleteEnPeoduct", 0);
                map.put("id", list.get(position).getProductId());
                status = 3;
                itemNumber = position;
                istuijian = list.get(itemNumber).getRecommFlag();
                myDialog.setTitle("提示");
                myDialog.setMessage("删除后商品无法恢复， 请确认是否删除？");
                myDialog.dialog.show();

            }

            @Override
            public void onItemEditClick(View view, int position) {
                // A negative position can come from a row no longer bound to the adapter.
                // Returning early avoids list.get throwing for a bad index.
                if (position < 0)
                    return;
                Intent intent = new Intent(getActivity(), UploadProNewActivity.class);
                intent.putExtra("pid", "" + list.get(position).getProductId());
                intent.putExtra("sellFlag", "1");
                intent.putExtra("fTid", "" + list.get(position).getFreightTemplateId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            //商品评分
            @Override
            public void onItemScoreClick(View view, int positon) {
                // The score page URL is built from the product id, and AdvertWebView receives it
                // in the "targetid" extra.
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://www.tradehub.example/pingfen/" + list.get(positon).getProductId() + ".html?uuid=");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ll_search.setVisibility(View.GONE);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is fetched only while fewer rows are loaded than the server total.
                // For example, with count 25 and 20 rows, cpage goes to 2 and getData(2) runs.
                // With 25 rows, message 3 marks the list as having no more data.
                if (list != null && list.size() < count) {
                    cpage++;
                    getData(2);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            // A pull refresh always restarts at page 1. getData then replaces the list instead of
            // appending to it.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getData(1);
            }
        });
        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                myDialog.dialog.dismiss();
                // The flag is checked so that confirming does nothing unless a take-down or delete
                // callback has filled map, shangjiaUrl and status first.
                if (!isGotoSale)
                    return;
                gotoSale(shangjiaUrl);
            }
        });
        myTrafficDialog.setMyDialogOnClick(new MyTrafficDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                // The button text set by the row callbacks decides the action. "去设置" opens the
                // traffic management screen with request code 100, and any other text just closes
                // the dialog.
                String s = myTrafficDialog.ok.getText().toString();
                if ("去设置".equals(s)) {
                    Intent intent = new Intent(x.app(), TrafficTreasureManageActivity.class);
                    intent.putExtra("content", false);
                    startActivityForResult(intent, 100);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    myTrafficDialog.dialog.dismiss();
                } else {
                    myTrafficDialog.dialog.dismiss();
                }
            }
        });
    }

    //扣分数据
    public void getData(final int type) {
        // Offline, no request is sent; the spinners are stopped and a raised load-more page is
        // rolled back.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            refresh_layout.finishRefresh();
            if (type == 2) {
                cpage--;
                refresh_layout.finishLoadMore();
            }
            return;
        }
        // A local map shadows the field of the same name. This keeps a pending take-down or
        // delete's parameters intact while a page loads.
        Map<String, Object> map = new HashMap<>();
        map.put("cpage", cpage);
        map.put("uuid", User.uuid);
        if (JallatixApplication.isShowLog)
            Logger.getLogger(getClass()).d("productlistcomm=%s", map.toString());
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get("https://work.tradehub.example/public/product_s/product_score/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // The reply can arrive after the fragment has left its activity. Returning early
                // avoids using a null or finishing activity below.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A reply containing this session marker means the login is missing or expired.
                // The user is sent to LoginActivity and this screen is finished.
                if (result.contains("sessionId参数")) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // An empty reply is treated as the service being busy. The screen closes instead
                // of showing a blank list.
                if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                GoodsPointDeductionBean bean = JSON.parseObject(result, GoodsPointDeductionBean.class);
                if (bean != null) {
                    tv_point_deduction_tip.setText(bean.getAppPrompt());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ShopsGoodsMangmentActivity)getActivity()).setPointDeductionCount(count);
                        }
                    });
                    // A positive code is a server-side failure. Its message is shown, the list is
                    // emptied, the empty-state text is shown, and both spinners are stopped
                    // directly instead of through mHandler.
                    if (bean.getCode() > 0) {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                        list.clear();
                        adpater.notifyDataSetChanged();
                        recyclerView.setVisibility(View.GONE);
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Stores the server total that onLoadMore checks, and pushes it to the
                        // host activity's point-deduction counter.
                        count = bean.getTotal();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ShopsGoodsMangmentActivity)getActivity()).setPointDeductionCount(count);
                            }
                        });
                        // Page 1 replaces the rows and clears any earlier no-more-data state, so
                        // load-more works again after a refresh. Later pages append to the
                        // existing rows.
                        if (cpage == 1) {
                            list.clear();
                            list.addAll(bean.getList());
                            refresh_layout.resetNoMoreData();// 重置没有更多数据的状态
                        } else {
                            list.addAll(bean.getList());
                        }
                        if (list != null && list.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }

                        if (list.size() >= 0) {
                            adpater.setDatas(list);
                            adpater.notifyDataSetChanged();
                        }
                        // type 1 (refresh) sends message 1, which finishes the refresh and
                        // re-enables load-more. type 2 (load-more) sends message 2, which only
                        // finishes the load-more spinner.
                        if (type == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                }
                loadingView.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                // A failed load-more lowers cpage again, so the next attempt requests the same
                // page instead of skipping it.
                if (type == 2) {
                    cpage--;
                    refresh_layout.finishLoadMore();
                }
            }
        });
    }

    // 下架或删除
    private void gotoSale(String opterionURL) {
        // Posts the take-down or delete stored by a row callback. It reads map, status, itemNumber
        // and istuijian as they were left when the confirm dialog opened.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }
        // The confirm dialog's checkbox, when present and checked, sends isDeleteEnPeoduct=1.
        // Otherwise 0 is sent.
        int ischeck = 0;
        if (myDialog != null && myDialog.getCheckBox() != null && myDialog.getCheckBox().isChecked()) {
            ischeck = 1;
        }
        map.put("isDeleteEnPeoduct", ischeck);

        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(opterionURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result.indexOf("sessionId参数") >= 0) {

                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                if (result.equals("") && result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // Replies containing code 9999 are shown as a failure with the server's message,
                // and nothing else is changed.
                if (result.contains("\"code\":9999")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String message = jsonObject.optString("message");
                        DefaultToast.shortToastImage(getActivity(), message, 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }

                // For a take-down, a true resultFlag removes the row locally instead of reloading.
                // It also lowers the host's shangjia and point-deduction counts and raises its
                // xiajia count.
                if (status == 2) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean resultFlag = jsonObject.getBoolean("resultFlag");
                        String message = jsonObject.optString("message");
                        if (resultFlag) {
                            // Goods with the recommendation flag set also appear in the host's
                            // recommended data, so that data is refreshed too.
                            if (istuijian == 1) {
                                ((ShopsGoodsMangmentActivity) getActivity()).refreshCommentData();//下架推荐刷新数据
                            }
                            DefaultToast.shortToastImage(getActivity(), message, 1);
                            list.remove(itemNumber);
                            adpater.notifyDataSetChanged();
                            ShopsGoodsMangmentActivity mActivity = (ShopsGoodsMangmentActivity) getActivity();
                            mActivity.DelShangjiaCount();
                            mActivity.addXiajiaCount();
                            mActivity.DelPointDeductionCount();
                        } else {
                            DefaultToast.shortToastImage(getActivity(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "下架失败", 0);
                    }
                } else if (status == 3) {
                    // A delete is handled like a take-down, except the host's xiajia count is not
                    // raised.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean resultFlag = jsonObject.getBoolean("resultFlag");
                        String message = jsonObject.optString("message");
                        if (resultFlag) {
                            if (istuijian == 1) {
                                ((ShopsGoodsMangmentActivity) getActivity()).refreshCommentData();//下架推荐刷新数据
                            }
                            DefaultToast.shortToastImage(getActivity(), message, 1);
                            list.remove(itemNumber);
                            adpater.notifyDataSetChanged();
                            ShopsGoodsMangmentActivity mActivity = (ShopsGoodsMangmentActivity) getActivity();
                            mActivity.DelShangjiaCount();
                            mActivity.DelPointDeductionCount();
                        } else {
                            DefaultToast.shortToastImage(getActivity(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "删除失败", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request error while still connected is reported as a server error. Without a
                // connection, a network error toast is shown. Either way, the loading overlay is
                // hidden.
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToastImage(getActivity(), "网络异常", 0);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates the handler before any request can post to it. What comes back from getData is
     * mapped to spinner actions on the SmartRefreshLayout.
     */
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        refresh_layout.finishRefresh();
                        refresh_layout.setEnableLoadMore(true);
                        break;
                    case 2:
                        refresh_layout.finishLoadMore();
                        break;
                    case 3:
                        refresh_layout.finishLoadMoreWithNoMoreData();
                        break;
                    // Message 1000 reloads from page 1, like a pull refresh, for any code that
                    // sends this message to mHandler.
                    case 1000: //刷新数据
                        cpage = 1;
                        getData(1);
                        break;
                }
            }
        };
    }

    // 查看详情 不通过原因
    private void createApplyTextDialog(String contents) {
        // Builds a one-off dialog showing the given text. The close icon, the acknowledge text and
        // a tap outside each dismiss it.
        final Dialog showinfo = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_goods_message_applytext_layout, null);
        showinfo.setContentView(view);
        showinfo.setCanceledOnTouchOutside(true);
        ImageView closeDialog = (ImageView) view.findViewById(R.id.image_applytext_close);
        closeDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });

        TextView yuanyin = (TextView) view.findViewById(R.id.tv_apply_text);
        TextView zhidaole = (TextView) view.findViewById(R.id.tv_zhidaole);
        yuanyin.setText(contents);
        zhidaole.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });
        // The window is sized to wrap its content, so the dialog is only as large as the message
        // needs.
        WindowManager.LayoutParams params = showinfo.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        showinfo.getWindow().setAttributes(params);
        showinfo.show();
    }
}
