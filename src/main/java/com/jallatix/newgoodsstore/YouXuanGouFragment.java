/*
 * Shows a paged product search list in a pull-to-refresh recycler view, requesting pages of 10
 * from the promo product_list endpoint with the search text taken from StoreGoodsActivity.nString.
 * The view tree is inflated once and reused across onCreateView calls, and setHandler must run
 * before setUI because the initial refresh is posted to mHandler. The refresh and load-more
 * callbacks call getData, whose network callback updates list and count and then posts message
 * code 1, 2 or 3 to the handler, which stops the spinner and turns load-more on or off. A local
 * broadcast switches the layout manager between a linear list and a two-column staggered grid when
 * the adapter's switch mode changes.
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

@Deprecated
public class YouXuanGouFragment extends MBaseFragment {

    private LinearLayout loadingView;
    /**
     * 1-based page number sent as currPage. It is reset to 1 on refresh and incremented before a
     * load-more request, and it is decremented again when that request is not sent or fails, so it
     * stays on the last page actually received.
     */
    private int cpage = 1;
    /**
     * Total hit count reported by the server. Load-more continues only while list holds fewer
     * items than this, so it stays 0 and blocks load-more until the first successful response.
     */
    private int count = 0;
    /**
     * Query parameters reused by every request. They are cleared before each fill so that no key
     * from an earlier call is carried over.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Items shown so far, in adapter order. A page-1 response replaces this reference with the
     * server's list, later pages are appended, and item clicks index into it.
     */
    private List<YouXuanGouSearchBean.ResultlistBean> list = new ArrayList<>();
    private ImageView goTop_image;
    /**
     * Vertical scroll distance in pixels summed since the top. It decides when the go-to-top
     * button appears and is reset to 0 when that button scrolls back to the top.
     */
    private float mLastY = 0;
    private SwitchXRecyclerView youxuangou_XRecyclerView;
    private YouXuanGouSearchAdapter adpater;
    /**
     * Current layout manager. The go-to-top scroll uses it, and the broadcast receiver replaces it
     * when the layout mode switches.
     */
    private RecyclerView.LayoutManager layoutManager;
    private ImageView foot_sprint;
    private LinearLayout nonetLiner;
    private Button jiazai_again;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives as long as the
     * fragment and not just its view.
     */
    MyBroadcastReceiver mBroadcastReceiver;
    /**
     * Root view cached across onCreateView calls, so setup and the first refresh run only on the
     * first inflation.
     */
    private View mainview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册布局更换广播
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is delivered; the receiver also checks the action before it switches
        // the layout.
        intentFilter.addAction("goods_item");
        //注册广播
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. setHandler creates mHandler, which setUI posts to, and initView must
        // assign the widgets and the adapter before initListener attaches listeners to them.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.youxuangou_layout, container, false);
            //handler初始化
            setHandler();
            //初始化控件
            initView();
            //初始化监听事件
            initListener();
            //设置UI
            setUI();

        }

        // A cached view may still be attached to the container from an earlier creation, and
        // adding a view that already has a parent throws, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) mainview.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mainview);
        }


        return mainview;
    }

    /**
     * Looks up the widgets, creates the adapter and picks the starting layout from the adapter's
     * static switch mode: true gives a single-column list and false a two-column
     * GridLayoutManager, while the receiver later uses a staggered grid for the same mode.
     */
    private void initView() {
        goTop_image = (ImageView) mainview.findViewById(R.id.goTop_image);
        foot_sprint = (ImageView) mainview.findViewById(R.id.foot_sprint);
        foot_sprint.setVisibility(View.VISIBLE);//设置脚印显示状态
        loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);
        youxuangou_XRecyclerView = (SwitchXRecyclerView) mainview.findViewById(R.id.youxuangou_XRecyclerView);
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        jiazai_again = (Button) mainview.findViewById(R.id.jiazai_again);
        //给adapter初始化对象赋值
        adpater = new YouXuanGouSearchAdapter(x.app());
        //根据切换状态选择布局
        if (YouXuanGouSearchAdapter.GetswitchMode()) {
            //设置list布局LayoutManager
            layoutManager = new LinearLayoutManager(x.app());
            youxuangou_XRecyclerView.setLayoutManager(layoutManager);
        } else {
            //设置grid布局LayoutManager
            layoutManager = new GridLayoutManager(x.app(), 2);
            youxuangou_XRecyclerView.setLayoutManager(layoutManager);
        }
        youxuangou_XRecyclerView.setAdapter(adpater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so that teardown continues.
        try {
            //注销广播
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);

        } catch (Exception e) {

        }

    }

    /**
     * adpater and layoutManager must already exist from initView, since several listeners below
     * use them.
     */
    private void initListener() {
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to position 0, then hides the button and clears the running offset so
                // that onScrolled counts from the top again.
                UIUtils.MoveToPosition(layoutManager, youxuangou_XRecyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });


        foot_sprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击按钮跳转足迹界面
                 */
                Intent intent = new Intent(getActivity(), FootPrintActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        youxuangou_XRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the change since the last callback and is positive when scrolling down, so
                // the sum tracks the current offset. The button shows once the offset passes one
                // screen height, for example at 2000 px on a 1920 px tall screen.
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
                // Retry only turns both gestures back on and hides the offline panel; it sends no
                // request itself, so new data comes from the next pull.
                if (MyIo.isConnect2(x.app())) {
                    youxuangou_XRecyclerView.setPullRefreshEnabled(true);
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });
        /**
         * 详细点击
         */
        adpater.setOnItemClickListener(new YouXuanGouSearchAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The reported position is one ahead of the index into list, so it is shifted down
                // by one; a shifted value below 0 is ignored.
                postion--;
                if (postion < 0) {
                    return;
                }
                if (list.size() == 0) {
                    return;
                }
                if (list.get(postion) == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                // Only the item's id is passed, under the shopid extra, for the detail screen to
                // load.
                intent.putExtra("shopid", list.get(postion).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


            }
        });

        youxuangou_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Both loading callbacks defer their work through mHandler with a 1 ms delay, so
                // the fetch starts after the current callback returns.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always restarts at page 1, and getData treats cpage == 1 as
                        // replace rather than append.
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
                        // The next page is requested only while fewer items are held than the
                        // reported total. With count 23 and 20 items held, cpage goes from 2 to 3
                        // and page 3 is fetched; with all 23 held, message 3 ends loading.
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


    //刷新或加载更多数据
    private void getData(final int type) {
        // type 1 means refresh and 2 means load-more. When offline no request is sent and the
        // matching spinner is stopped directly; for load-more the page counter is rolled back
        // because the caller already incremented it.
        if (!(MyIo.isConnect2(x.app()))) {
            if (type == 1) {//刷新
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.refreshComplete();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                cpage--;
                youxuangou_XRecyclerView.loadMoreComplete();
            }
            return;
        }
        // Parameters are rebuilt on each call from the current cpage and the shared search text.
        String s = MyString.APP_SERVER_PATH + "promo/product_list/index.htm";
        map.clear();
        map.put("q", StoreGoodsActivity.nString);
        map.put("currPage", cpage);
        map.put("pageSize", "10");

        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(s, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // An empty body is treated as the service being busy, and the hosting activity is
                // finished instead of showing an empty list.
                if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                YouXuanGouSearchBean bean = JSON.parseObject(result, YouXuanGouSearchBean.class);
                if (bean != null) {
                    // count is overwritten on every page, so the load-more check always uses the
                    // latest reported total.
                    count = bean.getNumfound();
                    // Page 1 replaces list with the response's list, or with a new empty list when
                    // the response has none; later pages append to it. Because the reference
                    // changes, the new list object is handed to the adapter below.
                    if (cpage == 1) {//刷新的状态
                        list.clear();
                        list = bean.getResultlist() != null ? bean.getResultlist() : new ArrayList<YouXuanGouSearchBean.ResultlistBean>();
                    } else {//加载的状态
                        list.addAll(bean.getResultlist());
                    }
                    if (list != null) {
                        int listSize = list.size();
                    }

                    // The adapter is refreshed only when the list is non-empty or on page 1, and no
                    // longer than the reported total.
                    if ((list.size() > 0 || cpage == 1) && list.size() <= count) {
                        // For example, with count 23, a third page that brings list to 23 items is
                        // passed on. On page 1 an empty result still passes, so the old items are
                        // cleared.
                        adpater.setDatas(list);
                        adpater.notifyDataSetChanged();

                    }


                    // type, not cpage, decides which spinner is stopped, so a refresh always sends
                    // 1 and a load-more always sends 2.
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
                // A failed refresh leaves cpage at 1, while a failed load-more rolls cpage back so
                // that the same page is asked for next time.
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    cpage--;
                    mHandler.sendEmptyMessage(2);
                }
                DefaultToast.shortToastImage(x.app(),x.app().getString(R.string.server_error),2);
            }
        });
    }

    /**
     * Runs only on the first inflation. When offline it disables both gestures and shows the retry
     * panel; when online it posts setRefreshing(true) so that it runs after the current message,
     * by which time initListener has set the loading listener.
     */
    private void setUI() {
        if (!(MyIo.isConnect2(x.app()))) {
            youxuangou_XRecyclerView.setPullRefreshEnabled(false);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
            nonetLiner.setVisibility(View.VISIBLE);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                youxuangou_XRecyclerView.setRefreshing(true);
            }
        });
    }

    /**
     * Message codes: 1 ends a refresh and re-enables load-more, 2 ends a load-more, and 3 ends a
     * load-more and disables further loading once every reported item is held.
     */
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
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

        // When the network is back on return, both gestures are re-enabled and the offline panel
        // is hidden; nothing is fetched here.
        if (MyIo.isConnect2(x.app())) {
            youxuangou_XRecyclerView.setPullRefreshEnabled(true);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
            nonetLiner.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only becoming visible matters: inside StoreGoodsActivity, the activity is told to show
        // its column control, and becoming hidden changes nothing.
        if (isVisibleToUser) {
            if (getActivity() instanceof StoreGoodsActivity) {
                ((StoreGoodsActivity) getActivity()).setVisiableColnum(true);
            }

        }
    }

    @Override
    public void ShowDialog(String content) {
        View FView = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);//加载对话框布局
        final Dialog mobileShowDialog = new Dialog(getActivity(), com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);//点击外部可关闭
        mobileShowDialog.setCancelable(true);//可取消


        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(FView, linearParams);
        //设置dialog显示在屏幕中间
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        //讲dialog的具体内容添加到FView
        TextView title = (TextView) FView.findViewById(R.id.alter_dialog_title);//标题
        title.setText("义乌购提示");
        TextView context = (TextView) FView.findViewById(R.id.alter_dialog_content);//内容
        context.setVisibility(View.VISIBLE);
        context.setText(content);
        Button sureButton = (Button) FView.findViewById(R.id.alterDialog_sureButton);//按钮
        sureButton.setOnClickListener(new View.OnClickListener() {//点击事件

            @Override
            public void onClick(View view) {
                mobileShowDialog.dismiss();

            }
        });


        mobileShowDialog.show();
    }

    /**
     * 接受广播，改变布局
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "接收到点击切换布局事件";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getLogger(this.getClass()).d(TAG, "intent:" + intent);
            // The layout is chosen from the adapter's static switch mode when the broadcast
            // arrives: list mode gets one column, otherwise a two-column vertical staggered grid.
            // layoutManager is updated as well, so the go-to-top scroll uses the new manager.
            if ("goods_item".equals(intent.getAction())) {
                if (YouXuanGouSearchAdapter.GetswitchMode()) {
                    layoutManager = new LinearLayoutManager(x.app());
                    youxuangou_XRecyclerView.switchLayoutManager(layoutManager);

                } else {
                    layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    youxuangou_XRecyclerView.switchLayoutManager(layoutManager);
                }
            }
        }
    }
}
