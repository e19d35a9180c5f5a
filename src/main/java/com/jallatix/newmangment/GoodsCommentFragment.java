/*
 * Shows the seller's recommended goods in a paged, pull-to-refresh RecyclerView, and lets each row
 * open its details, edit the product, open its score page, publish a through-train promotion or
 * cancel its recommendation. onCreateView builds the view once; initView, initListener and
 * initData then wire the widgets and listeners and request the first page. getData fetches page
 * cpage, merges the result into the shared list the adapter renders, and posts a handler message
 * that ends the refresh or load-more animation. The fields cpage, count and list hold the paging
 * state: count is the server's total, and load-more stops once list reaches it. Cancelling a
 * recommendation goes through a confirmation dialog to gotoSale, which reloads page one after the
 * server confirms.
 */
package com.jallatix.newmangment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newmangment.bean.GoodsManageCommentBean;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.throughtrain.ThroughtrainKeyWordActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GoodsCommentFragment extends MBaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;
    private GoodsManageCommentAdapter adpater;
    private View mainview;
    private LinearLayout loadingView;
    /**
     * Total number of recommended goods, taken from getThreadSum on each successful load.
     * onLoadMore compares it with list.size() to decide whether more pages exist, and it is passed
     * on to the settings screen.
     */
    private int count =0;
    /**
     * 1-based page number sent as "cpage". It is incremented before a load-more request and
     * decremented again when that request fails, so a retry asks for the same page.
     */
    public int cpage = 1;
    private LinearLayout nonetLiner;
    private RelativeLayout ll_search;
    private LinearLayout ll_comment;
    private Button btn_set_comment_goods;
    private Button jiazai_again;
    LinearLayoutManager layoutManager ;
    private TextView recycler_view_empty;
    private ImageView goTop_image;
    /**
     * Request parameters for cancelling a recommendation. onItemDelComment fills this map, but
     * gotoSale reads it only after the dialog is confirmed, so each new cancel request overwrites
     * the previous one.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private String shangjiaUrl;
    private MyDialog myDialog;
    /**
     * Backs the adapter. The position passed to every item-click callback is used as an index into
     * this list.
     */
    private List<GoodsManageCommentBean.CommonBean> list = new ArrayList<>();
    /**
     * Running sum of vertical scroll deltas, used as an estimate of how far the list is from the
     * top.
     */
    private float mLastY = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires the view only the first time, and caches it in mainview so recreating
        // the fragment's view keeps the loaded list. setHandler must run before initData because
        // initData posts work on mHandler.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.goodsmanage_fragment_layout, container, false);
            setHandler();
            initView();
            initListener();
            initData();
        }
        // The cached view may still be attached to its previous container. Detaching it first
        // avoids Android's "child already has a parent" exception when it is returned again.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    /**
     * autoRefresh plays the pull animation and fires onRefresh, which loads page one. The null
     * check covers calls made before onCreateView has created the layout.
     */
    public void refreshData() {
        if (refresh_layout != null){
            refresh_layout.autoRefresh();
        }
    }

    private void initView() {
        recycler_view_empty=(TextView)mainview.findViewById(R.id.recycler_view_empty);
        recycler_view_empty.setText("暂无推荐商品");
        ll_comment = (LinearLayout) mainview.findViewById(R.id.ll_comment);
        btn_set_comment_goods = (Button) mainview.findViewById(R.id.btn_set_comment_goods);
        goTop_image = (ImageView) mainview.findViewById(R.id.goTop_image);

        loadingView = mainview.findViewById(R.id.loading_view);

        recyclerView = mainview.findViewById(R.id.youxuangou_XRecyclerView);
        refresh_layout = mainview.findViewById(R.id.refresh_layout);
        layoutManager = new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adpater = new GoodsManageCommentAdapter(x.app());
        recyclerView.setAdapter(adpater);
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        ll_search = (RelativeLayout) mainview.findViewById(R.id.ll_search);
        jiazai_again = (Button)mainview.findViewById(R.id.jiazai_again);
        myDialog = new MyDialog(getActivity());
    }

    private void initData() {
        // When offline, both refresh gestures are disabled and the no-network panel is shown, and
        // no request is made. The retry button is the only way out of this state.
        if (!MyIo.isConnect2(x.app())) {
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
            nonetLiner.setVisibility(View.VISIBLE);
            return;
        } else {
            // 加载数据;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cpage = 1;
                    getData(1);
                }
            }, 2);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one on every resume while the host activity's intent carries
        // isFromLogin=true. The extra is never cleared here, so the reload repeats on each resume.
        boolean isFromLogin = getActivity().getIntent().getBooleanExtra("isFromLogin", false);
        if (isFromLogin){
            cpage = 1;
            getData(1);
        }
    }

    private void initListener() {
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumping to the top makes the accumulated offset meaningless, so it is reset to
                // zero here together with hiding the button.
                UIUtils.MoveToPosition(layoutManager,recyclerView,0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });
        // 滑动超过一屏时显示回到顶部按钮
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up. Example with
                // a 1920-pixel screen: scrolling 1000 and then 1000 gives 2000, so the button
                // shows; scrolling back up 200 gives 1800, so it hides.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });
        // 重新加载
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only re-enables pull-to-refresh and hides the panel; it loads nothing
                // itself. Data arrives when the user pulls, and a successful refresh re-enables
                // load-more through message 1.
                if (MyIo.isConnect2(x.app())) {
                    refresh_layout.setEnableRefresh(true);
                    nonetLiner.setVisibility(View.GONE);
                }else{
                    DefaultToast.shortToastImage(getActivity(),"检查是否有网络连接",2);
                }
            }
        });
        // 设置推荐商品
        btn_set_comment_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),GoodsCommentSetActivity.class);
                intent.putExtra("count",count);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // 列表项点击事件
        adpater.setOnItemClickListener(new GoodsManageCommentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", "" + list.get(position).getProductId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            //编辑商品
            @Override
            public void onItemEditClick(View view, int position) {
                // Guards against the negative position that can be reported for a row that is no
                // longer bound.
                if (position <0) return;
                Intent intent = new Intent(getActivity(), UploadProNewActivity.class);
                intent.putExtra("pid","" + list.get(position).getProductId());
                intent.putExtra("fTid","" + list.get(position).getFreightTemplateId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemScoreClick(View view, int position) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                // The score page address is the product id placed inside a fixed path, with an
                // empty uuid query value.
                String s = "https://www.shop.example/pingfen/" + list.get(position).getProductId() + ".html?uuid=";
                intent.putExtra("targetid", s);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }


            // 取消商家推荐
            @Override
            public void onItemDelComment(View view, final int position) {
                // The URL and parameters are stored in fields because the dialog's ok callback
                // runs later and gotoSale reads them then. The orderbydata parameter carries the
                // product id.
                shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/public/product/" + "unproductrecomm" +
                        ".htm";
                map.clear();
                map.put("uuid", User.uuid);
                map.put("orderbydata", "" + list.get(position).getProductId());
                myDialog.setTitle("提示");
                myDialog.setMessage("确认取消选中商品的推荐吗？");
                myDialog.dialog.show();
                // The click listener is replaced on each request, so ok always acts on the row
                // most recently chosen.
                myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        myDialog.dialog.dismiss();
                        gotoSale(shangjiaUrl, position);
                    }
                });
            }

            //发布直通车
            @Override
            public void onItmeZhitonche_btnClick(View view, int position) {
                // Publishing needs both a title and a picture path that toSelecctImagPath can
                // resolve; otherwise a toast is shown and nothing opens.
                if (list.get(position).getProductTitle() == null || MyString.toSelecctImagPath(list.get(position).getPicture1()) == null) {
                    DefaultToast.shortToastImage(getActivity(), "当前商品无法发布直通车", 2);
                    return;
                }
                Intent intent = new Intent(getActivity(), ThroughtrainKeyWordActivity.class);
                intent.putExtra("productId", "" + list.get(position).getProductId());
                intent.putExtra("productName", list.get(position).getProductTitle());
                intent.putExtra("productPicture", MyString.toSelecctImagPath(list.get(position).getPicture1()));
                // A sellType of "0" sends a contact-the-seller text instead of a price. Otherwise
                // the price is divided by 100 and formatted to two decimals, so 12345 becomes
                // "¥：123.45".
                if ("0".equals(list.get(position).getSellType())) {
                    intent.putExtra("productPrice", "价格联系商家");
                } else {
                    intent.putExtra("productPrice", String.format("¥：%.2f", Double.valueOf(Double.valueOf(list.get(position).getSellPrice()) / 100)));
                }

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The shared layout also contains search and comment bars. This screen hides both and
        // shows only the button that opens the recommendation settings.
        ll_search.setVisibility(View.GONE);
        ll_comment.setVisibility(View.GONE);
        btn_set_comment_goods.setVisibility(View.VISIBLE);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with count 25, a list of 25 items sends message 3 and shows
                // no-more-data, while a list of 20 items moves to page 2 and calls getData(2).
                if (list == null || list.size() >= count) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    cpage = cpage + 1;//加页面
                    getData(2);//1=刷新，2=加载
                }
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull always restarts paging from page one. The success path for page one
                // replaces the list instead of appending to it.
                cpage = 1;
                getData(1);
            }
        });
    }
    /**
     * 推荐商品列表
     *
     * @param type 1=刷新，2=加载
     */
    public void getData(final int type) {
        // When offline, the running animation is ended here and a load-more page is rolled back.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            refresh_layout.finishRefresh();
            if (type == 2) {
                cpage = cpage - 1;
                refresh_layout.finishLoadMore();
            }
            return;
        }

        // Sends the page number, the user's uuid and a fixed appVersion of "1".
        String s = MyString.APP_SERVER_PATH + "workapi/public/product//recommflag/list.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cpage", cpage);
        map.put("uuid", User.uuid);
        map.put("appVersion", "1");

        if (JallatixApplication.isShowLog) {// 只有测试模式显示;
            // Logs a copy of the parameters with uuid removed, so the session id does not reach
            // the log.
            Map<String, Object> logMap = new HashMap<String, Object>(map);
            logMap.remove("uuid");
            Logger.getLogger(getClass()).d("productlistcomm=%s", logMap.toString());
        }
        // Every callback hides this indicator again: the success path does so first, and the error
        // path does so before ending the animations.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(s, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                // A body mentioning the sessionId parameter means the session is invalid. The user
                // is sent to login, and the host activity is finished so it reloads after login.
                if (s.contains("sessionId参数")) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // An empty body is treated as the server being busy, and the host activity is
                // closed.
                if (s.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // fastjson maps the body onto the bean. A null result returns without changing the
                // list or the animations.
                GoodsManageCommentBean commentBean = JSON.parseObject(s, GoodsManageCommentBean.class);
                if (commentBean == null) {
                    return;
                }
                // A positive code is an error. The server message is shown, the list is cleared,
                // the recycler is hidden, both animations are ended and the empty text is shown.
                if (commentBean.getCode() > 0) {
                    DefaultToast.shortToast(x.app(), commentBean.getMessage());
                    list.clear();
                    recyclerView.setVisibility(View.GONE);
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    return;
                }else {
                    count = commentBean.getThreadSum();
                    recyclerView.setVisibility(View.VISIBLE);

                    // Page one replaces the list and calls resetNoMoreData, which undoes an
                    // earlier finishLoadMoreWithNoMoreData so that load-more works again. Later
                    // pages are appended.
                    if (cpage == 1) {
                        list.clear();
                        list.addAll(commentBean.getCommon());
                        refresh_layout.resetNoMoreData();
                    } else {
                        list.addAll(commentBean.getCommon());
                    }

                    // The host is expected to be ShopsGoodsMangmentActivity, which displays the
                    // total count. The update is skipped when the fragment is no longer attached.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ShopsGoodsMangmentActivity) activity).setCommentCounts(count);
                            }
                        });
                    }
                    if (list != null && list.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }

                    if (list.size() >= 0) {
                        // The adapter receives this same list instance, followed by a full redraw.
                        adpater.setDatas(list);
                        adpater.notifyDataSetChanged();
                    }
                    // Type 1 sends message 1, which ends the refresh and enables load-more; any
                    // other type sends message 2, which ends load-more.
                    if (type == 1){
                        mHandler.sendEmptyMessage(1);
                    }else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(),"网络失去连接，请检查网络是否顺畅！");
                }
                loadingView.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                if (type == 2) {
                    cpage = cpage - 1;
                    refresh_layout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 设置不推荐
     */

    private void gotoSale(String opterionURL, final int position) {
        // Uses the map that onItemDelComment filled for the row confirmed in the dialog.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(opterionURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                // Sends the user to login, but unlike getData it leaves the host activity open.
                if (s.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                if (s.equals("") && s.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // Code 9999 carries an error message that is shown to the user, and the request is
                // not processed further.
                if (s.contains("\"code\":9999")) {
                    try {
                        String messages = new JSONObject(s).optString("message");
                        DefaultToast.shortToastImage(getActivity(), messages, 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when resultFlag is missing. The catch below then shows
                    // "操作失败" instead of crashing.
                    String resultFlag = jsonObject.getString("resultFlag");
                    String message = jsonObject.optString("message");
                    if (resultFlag.equals("true")) {
                        DefaultToast.shortToastImage(getActivity(), "取消推荐成功", 1);
                        // After 500 ms, reloads page one and asks the host activity to refresh its
                        // other list through refreshShangjia.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                cpage = 1;
                                getData(1);
                                ((ShopsGoodsMangmentActivity) getActivity()).refreshShangjia();
                            }
                        }, 500);
                    } else {
                        DefaultToast.shortToastImage(getActivity(), message, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToastImage(getActivity(), getString(R.string.server_error), 0);
                } else {
                    DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Message codes are 1 for a finished refresh (which also enables load-more), 2 for a finished
     * load-more, 3 for no more data, and 1000 for reloading page one. Other codes are ignored.
     */
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    refresh_layout.finishRefresh();
                    refresh_layout.setEnableLoadMore(true);
                } else if (msg.what == 2) {
                    refresh_layout.finishLoadMore();
                } else if (msg.what == 3) {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                } else if (msg.what == 1000) {
                    cpage = 1;
                    getData(1);
                }
            }
        };
    }
}
