/*
 * Shows a paged product search list for a keyword passed in the fragment arguments and lets the
 * user open an item's detail screen, the footprint screen or jump back to the top. Pull-to-refresh
 * and load-more callbacks go through getData, which requests ten items per page, replaces or
 * appends to the shared list and then posts a numbered message to mHandler to end the matching
 * loading indicator. The page counter cpage and the server total count together decide whether
 * more pages may be loaded. A local broadcast with action "search_item" swaps the list between a
 * single column and two columns, and the layoutManager field tracks whichever manager is current
 * so scroll-to-top uses it.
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.newserach.adapter.YouXuanGouSearchAdapter;
import com.jallatix.newserach.model.YouXuanGouSearchBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 搜索结果-->在集中优选 fragment
 */
@Deprecated
public class YouXuanGouSearchFragment extends MBaseFragment {
    private SwitchXRecyclerView youxuangou_XRecyclerView;
    private LinearLayout loadingView;
    private LinearLayout nonetLiner;
    private Button jiazai_again;
    private View mainview;
    private YouXuanGouSearchAdapter adpater;
    /**
     * cpage is the 1-based page being requested; count holds the total item count reported by the
     * server and limits load-more.
     */
    private int cpage = 1, count = 0;
    private ImageView foot_sprint;
    private ImageView goTop_image;
    /**
     * Query parameters reused by every request; cleared before each one so no stale keys remain.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private List<YouXuanGouSearchBean.ResultlistBean> list = new ArrayList<>();
    /**
     * Vertical scroll distance accumulated from onScrolled since the last jump to the top, used to
     * decide whether the go-top button shows.
     */
    private float mLastY = 0;
    /**
     * Current layout manager, replaced whenever the layout mode is switched, so scroll-to-top
     * always targets the manager in use.
     */
    private RecyclerView.LayoutManager layoutManager;
    private String keywords;// 搜索词

    MyBroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with a "keywords" argument; it becomes the q parameter of
        // every request.
        keywords = getArguments().getString("keywords");

        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("search_item");
        LocalBroadcastManager.getInstance(x.app())
                .registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so setup runs once per fragment instance even if
        // onCreateView is called again. setHandler must run before setUI because setUI posts to
        // mHandler.
        if (mainview == null) {
            mainview = inflater.inflate(
                    R.layout.youxuangou_layout, container, false);
            setHandler();
            initView();
            initListener();
            setUI();
        }
        ViewGroup ago = (ViewGroup) mainview.getParent();
        // 找到父布局
        if (ago != null) {
            // 让父布局移除掉，可以避免当一个fragment被添加到两个父布局上面的错误
            ago.removeView(mainview);
        }
        return mainview;
    }

    private void initView() {
        goTop_image = ((ImageView) mainview.findViewById(R.id.goTop_image));
        foot_sprint = (ImageView) mainview.findViewById(R.id.foot_sprint);
        foot_sprint.setVisibility(View.VISIBLE);
        loadingView = (LinearLayout) mainview
                .findViewById(R.id.loading_view);

        youxuangou_XRecyclerView = (SwitchXRecyclerView) mainview
                .findViewById(R.id.youxuangou_XRecyclerView);
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        jiazai_again = (Button) mainview
                .findViewById(R.id.jiazai_again);
        adpater = new YouXuanGouSearchAdapter(x.app());

        // The adapter's static switch mode picks the initial layout: true gives a single-column
        // list, false a two-column grid.
        if (YouXuanGouSearchAdapter.GetswitchMode()) {
            layoutManager = new LinearLayoutManager(x.app());// 线性
            youxuangou_XRecyclerView
                    .setLayoutManager((LinearLayoutManager) layoutManager);
        } else {
            youxuangou_XRecyclerView
                    .setLayoutManager((layoutManager = new GridLayoutManager(
                            x.app(), 2)));
        }
        youxuangou_XRecyclerView.setAdapter(adpater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from unregistering are swallowed so teardown continues.
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    private void initListener() {
        // 返回顶部
        goTop_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UIUtils.MoveToPosition(layoutManager,
                        youxuangou_XRecyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                // Resets the scroll total so the button stays hidden until the user scrolls more
                // than a screen height again.
                mLastY = 0;
            }
        });

        // 足迹
        foot_sprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FootPrintActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // 滚动监听
        youxuangou_XRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the total falls back. Example with a 1920
                // px screen: after 2000 px down the button shows; scrolling 100 px back up gives
                // 1900 and hides it.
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
            public void onClick(View arg0) {
                // Only re-enables refresh and load-more and hides the no-network layout; it does
                // not start a request itself.
                if (MyIo.isConnect2(x.app())) {
                    youxuangou_XRecyclerView.setPullRefreshEnabled(true);
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });
        adpater.setOnItemClickListener(new YouXuanGouSearchAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The click position is one ahead of the list index, so it is shifted down;
                // position 0 or an empty list is ignored.
                postion = postion - 1;
                if (postion < 0 || list.size() == 0) {
                    return;
                }
                if (list.get(postion) == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(),
                        Goods_Online_Detail_View.class);
                intent.putExtra("shopid", list.get(postion).getId());
                startActivity(intent);
                getActivity()
                        .overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        youxuangou_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1 and replaces the list.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // More pages are requested only while fewer items are held than the server
                        // total. Example with count 25: pages give 10, then 20, then 25 items; at
                        // 25 message 3 ends and disables load-more.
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
    }

    private void getData(final int type) {
        // Without a connection the request is skipped: a refresh just stops its indicator, while a
        // load-more also undoes the cpage increment from onLoadMore so the same page is retried
        // next time.
        if (!MyIo.isConnect2(x.app())) {
            if (type == 1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.refreshComplete();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.loadMoreComplete();
                cpage--;
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "promo/product_list/index.htm";
        map.clear();
        map.put("q", keywords);
        map.put("currPage", cpage);
        // Page size is fixed at ten items per request.
        map.put("pageSize", "10");

        // The loading layout is hidden again in both onSuccess and onError.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // An empty response body is treated as a busy server: the hosting activity is
                // closed with a slide-right transition.
                if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity()
                            .overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                YouXuanGouSearchBean bean = JSON.parseObject(result, YouXuanGouSearchBean.class);
                if (bean != null) {
                    // numfound from each response overwrites the total used by onLoadMore.
                    count = bean.getNumfound();
                    // Page 1 replaces the list reference with the parsed result list; later pages
                    // are appended to it.
                    if (cpage == 1) {
                        list.clear();
                        list = bean.getResultlist();
                    } else {
                        list.addAll(bean.getResultlist());
                    }
                    // The adapter is updated only when the list is not larger than numfound.
                    if (list.size() <= count) {
                        adpater.setDatas(list);
                        adpater.notifyDataSetChanged();
                    }
                    // Type 1 is a refresh and ends the refresh indicator via message 1; any other
                    // type ends the load-more indicator via message 2.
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
                // A failed load-more rolls back the page counter so the same page is requested on
                // the next load-more.
                if (type == 2) {
                    cpage--;
                }
                DefaultToast.shortToastImage(x.app(), x.app().getString(R.string.server_error), 2);
                mHandler.sendEmptyMessage(type == 1 ? 1 : 2);
            }
        });
    }

    /**
     * 首次进入界面
     */
    private void setUI() {
        // With no connection on first entry, pull and load are disabled and the no-network layout
        // is shown until the retry button or onResume re-enables them.
        if (!MyIo.isConnect2(x.app())) {
            youxuangou_XRecyclerView.setPullRefreshEnabled(false);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
            nonetLiner.setVisibility(View.VISIBLE);
        } else {
            // Posted rather than called directly so it runs after the current setup pass;
            // setRefreshing(true) starts the first page load through the refresh listener.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    youxuangou_XRecyclerView.setRefreshing(true);
                }
            });
        }
    }

    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 ends a refresh and re-enables load-more, undoing a disable left by
                // message 3 from an earlier search pass.
                if (msg.what == 1) {
                    youxuangou_XRecyclerView.refreshComplete();
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    youxuangou_XRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    youxuangou_XRecyclerView.loadMoreComplete();
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning with a connection restores pull and load and hides the no-network layout;
        // without one the current state is left as is.
        if (MyIo.isConnect2(x.app())) {
            youxuangou_XRecyclerView.setPullRefreshEnabled(true);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
            nonetLiner.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only when the fragment becomes visible inside NewGoodsSerachActivity is the host told to
        // show its column toggle.
        if (isVisibleToUser && getActivity() instanceof NewGoodsSerachActivity) {
            ((NewGoodsSerachActivity) getActivity()).setVisiableColnum(true);
        }
    }

    @Override
    public void ShowDialog(String message) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(), com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        // The dialog closes on an outside touch, the back key or the confirm button.
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The dialog content is five sixths of the screen width, e.g. 900 px on a 1080 px screen,
        // with height wrapping the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window attributes are read and written back unchanged.
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        title.setText("义乌购提示");
        TextView cotent = (TextView) view.findViewById(R.id.alter_dialog_content);
        cotent.setVisibility(View.VISIBLE);
        cotent.setText(message);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * 接收搜索框点击变化布局
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        public final String TAG = "接收到点击切换布局事件";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getLogger(getClass()).d(TAG, "intent:" + intent);
            // Each "search_item" broadcast rebuilds the layout from the adapter's current switch
            // mode: true gives a linear list, false a two-column vertical staggered grid, unlike
            // the plain grid chosen in initView. The new manager is stored in layoutManager so the
            // go-top button scrolls the active one.
            if ("search_item".equals(intent.getAction())) {
                if (YouXuanGouSearchAdapter.GetswitchMode()) {
                    youxuangou_XRecyclerView
                            .switchLayoutManager(layoutManager = new LinearLayoutManager(x.app()));
                } else {
                    youxuangou_XRecyclerView
                            .switchLayoutManager(layoutManager = new StaggeredGridLayoutManager(2,
                                    StaggeredGridLayoutManager.VERTICAL));
                }
            }
        }

    }
}
