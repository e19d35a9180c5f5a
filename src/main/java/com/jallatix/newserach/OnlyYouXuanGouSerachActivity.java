/*
 * Shows a paged search result list for the keyword passed in the starting Intent, fetched from the
 * server's promo product list ten items at a time. The recycler view's pull-to-refresh and
 * load-more callbacks post work to mHandler, which calls getData. On success getData replaces or
 * extends list, hands it to the adapter, then messages mHandler to end the refresh or load-more
 * state. cpage and count are shared across these steps to decide whether another page exists, and
 * cpage is stepped back when a request cannot run or fails. Toolbar buttons switch the layout
 * through the adapter's static mIsLine flag, open the search or footprint pages, and scroll back
 * to the top.
 */
package com.jallatix.newserach;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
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

/**
 * 优选购商品搜索结果页面
 */
public class OnlyYouXuanGouSerachActivity extends MBaseActivity {
    private SwitchXRecyclerView youxuangou_XRecyclerView;
    private YouXuanGouSearchAdapter adpater;
    private ImageButton back;
    private RecyclerView.LayoutManager layoutManager;
    private View mainview;
    private ImageButton top_nav1_change;
    /**
     * Tracks the layout toggle; starts false, and each tap on top_nav1_change flips it and sets
     * the icon to match.
     */
    private boolean isSingleLine;
    private ImageButton top_nav1_show_search;//搜索
    private ImageView foot_sprint;//足迹
    private ImageView goTop_image;
    private TextView title;
    /**
     * Page number sent as currPage; 1 after a refresh, raised by one before each load-more and
     * lowered again if that request fails.
     */
    private int cpage = 1;//第几页
    /**
     * Total hit count from the last response's numfound; load-more only asks for another page
     * while list holds fewer items than this.
     */
    private int count = 0;//总共多少条数据
    private LinearLayout loadingView;
    private LinearLayout nonetLiner;
    private Button jiazai_again;//重新加载
    /**
     * 请求参数
     */
    private Map<String, Object> map = new HashMap<>();
    public String keywords;//搜索关键词
    private Handler mHandler;
    /**
     * Backing list shared with the adapter through setDatas; item clicks index into it, so it must
     * match what the adapter shows.
     */
    private List<YouXuanGouSearchBean.ResultlistBean> list = new ArrayList<>();
    /**
     * Running sum of vertical scroll deltas, used to decide when the go-top button appears.
     */
    private float mLastY = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keyword must be read before setUI, because setUI writes it into the title and
        // getData sends it as the query.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youxuangou_fragment_layout_only);
        keywords = getIntent().getStringExtra("keywords");
        // The handler must exist before setUI, which posts to it at its end.
        setHandler();
        setUI();
    }

    /**
     * 初始化ui 主入口
     */
    private void setUI() {
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_show_search = ((ImageButton) findViewById(R.id.top_nav1_show_search));
        top_nav1_show_search.setVisibility(View.VISIBLE);
        top_nav1_show_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(OnlyYouXuanGouSerachActivity.this,GoodsStoreSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        top_nav1_change = (ImageButton) findViewById(R.id.top_nav1_change);//左右切换按钮
        top_nav1_change.setVisibility(View.VISIBLE);
        // mIsLine is static, so it outlives this screen; resetting it here makes every new
        // instance start in the default layout whatever an earlier page left behind.
        if (YouXuanGouSearchAdapter.mIsLine) {
            YouXuanGouSearchAdapter.mIsLine = false;
        }
        title.setText(keywords);
        goTop_image =(ImageView) findViewById(R.id.goTop_image);
        foot_sprint = ((ImageView) findViewById(R.id.foot_sprint));//足迹
        foot_sprint.setVisibility(View.VISIBLE);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        youxuangou_XRecyclerView = (SwitchXRecyclerView) findViewById(R.id.youxuangou_XRecyclerView);
        nonetLiner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);

        // Built with the application context from xUtils rather than this Activity.
        adpater = new YouXuanGouSearchAdapter(x.app());

        // The first layout manager follows the adapter's mode: a single-column list, or a
        // two-column grid.
        if (adpater.GetswitchMode()) {
            layoutManager = new LinearLayoutManager(x.app());
            youxuangou_XRecyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(x.app(), 2);
            youxuangou_XRecyclerView.setLayoutManager(layoutManager);
        }
        youxuangou_XRecyclerView.setAdapter(adpater);
        initListener();
        // With no network at start, pull and load-more are disabled and the retry panel is shown;
        // onResume or the retry button turn them back on.
        if (!MyIo.isConnect2(x.app())) {
            youxuangou_XRecyclerView.setPullRefreshEnabled(false);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
            nonetLiner.setVisibility(View.VISIBLE);
        } else {
            // Posted so that the refreshing state is set on a later pass of the main loop, after
            // onCreate returns and the loading listener from initListener is attached.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    youxuangou_XRecyclerView.setRefreshing(true);
                }
            });
        }
    }

    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears the static layout flag before leaving, so the next screen using this
                // adapter starts in the default layout.
                YouXuanGouSearchAdapter.mIsLine = false;
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        top_nav1_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("search_item");
                // Each tap alternates the mode: from false it shows the change_line icon and sets
                // mIsLine true; from true it shows change_col and sets it false.
                if (isSingleLine) {
                    top_nav1_change.setImageResource(R.drawable.change_col);
                    isSingleLine = false;
                    YouXuanGouSearchAdapter.mIsLine = false;
                    intent.putExtra("isSingle", false);
                    intent.putExtra("keywords", android.R.attr.type);
                } else {
                    top_nav1_change.setImageResource(R.drawable.change_line);
                    isSingleLine = true;
                    YouXuanGouSearchAdapter.mIsLine = true;
                    intent.putExtra("isSingle", false);
                    intent.putExtra("keywords", android.R.attr.type);
                }
                // The new layout manager is chosen from the adapter's mode after mIsLine has
                // changed: a linear list, or a two-column vertical staggered grid.
                if (adpater.GetswitchMode()) {
                    youxuangou_XRecyclerView.switchLayoutManager(new LinearLayoutManager(x.app()));
                } else {
                    youxuangou_XRecyclerView.switchLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
            }
        });
        /**恢复至顶部*/
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls through the layoutManager field, which holds the manager chosen in
                // setUI.
                UIUtils.MoveToPosition(layoutManager, youxuangou_XRecyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                // Resets the scroll sum so the button stays hidden until the user scrolls more
                // than a screen away again.
                mLastY = 0;
            }
        });
        /**足迹直接跳转到浏览记录*/
        foot_sprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(x.app(),FootPrintActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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
                mLastY += dy;
                // The button shows once the summed scroll exceeds one screen height; with a 1920
                // px screen, 2000 px of downward scroll shows it and scrolling back up below 1920
                // hides it.
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }

            }
        });
        /**点击加载*/
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyIo.isConnect2(x.app())) {
                    // Only re-enables pulling and hides the panel; the user then pulls to load.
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
                // The reported position is taken as one past the list index, so position 3 opens
                // list item 2; positions outside the list are ignored.
                int newposition=postion-1;
                if (newposition >= 0 &&
                        list.size() != 0 &&
                        list.size() > newposition) {
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", list.get(newposition).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        youxuangou_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always restarts from page 1, so getData replaces list instead
                        // of appending to it.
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
                        // Another page is requested only while fewer items are held than numfound;
                        // with count 25, 20 items loads page 3, and after it 25 items sends
                        // message 3 to stop load-more.
                        if (list != null && list.size() < count) {
                            cpage++;
                            getData(2);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                },1);

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same static reset as the back button, so a hardware back also leaves the default layout
        // for the next screen.
        YouXuanGouSearchAdapter.mIsLine = false;
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 获取数据，type 1 为刷新，其他为加载更多
     */
    private void getData(final int type) {
        // With no connection, the pending refresh or load-more is ended at once; for load-more
        // cpage is lowered so the same page is asked for again later.
        if (!MyIo.isConnect2(x.app())) {
            if (type == 1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.refreshComplete();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                cpage--;
                youxuangou_XRecyclerView.loadMoreComplete();
            }
            return;
        } else {
            String url = MyString.APP_SERVER_PATH + "promo/product_list/index.htm";
            map.clear();
            map.put("q", keywords);
            map.put("currPage", cpage);
            // Page size matches the ten items each load-more expects.
            map.put("pageSize", "10");
            // The loading view stays visible until onSuccess runs; onError does not hide it.
            loadingView.setVisibility(View.VISIBLE);
            XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    loadingView.setVisibility(View.GONE);//隐藏动画
                    // An empty response shows the busy notice and closes this page.
                    if (result.equals("")) {
                        DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        return;
                    }
                    YouXuanGouSearchBean bean = JSON.parseObject(result, YouXuanGouSearchBean.class);
                    if (bean != null) {
                        // count is updated from every response, so the load-more check always uses
                        // the latest total.
                        count = bean.getNumfound();
                        // Page 1 swaps in the server's list; later pages append to the existing
                        // one.
                        if (cpage == 1) {
                            list.clear();
                            list = bean.getResultlist();
                        } else {
                            list.addAll(bean.getResultlist());
                        }
                        // The adapter is only given data when the list is non-empty or on page 1,
                        // and not larger than numfound. Otherwise it keeps showing what it had
                        // before.
                        if ((list.size() > 0 || cpage == 1) && list.size() <= count) {
                            // Every item's check flag is cleared before the list reaches the
                            // adapter, so no item carries a checked state into the view.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setCheck(false);
                            }
                            adpater.setDatas(list);
                            adpater.notifyDataSetChanged();
                        }
                        // Tells the handler which state to end: message 1 for a refresh, 2 for a
                        // load-more.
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
                    DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                    if (type == 1) {
                        youxuangou_XRecyclerView.refreshComplete();
                    } else {
                        // Lowering cpage undoes the increment from onLoadMore; if page 3 fails,
                        // cpage returns to 2 and the next load-more requests page 3 again.
                        cpage--;
                        youxuangou_XRecyclerView.loadMoreComplete();
                    }
                }
            });
        }
    }

    private void setHandler() {
        // All recycler state changes after a request go through this handler, so they run on the
        // main thread in order.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    youxuangou_XRecyclerView.refreshComplete();
                    // A finished refresh re-enables load-more, undoing message 3 from an earlier
                    // list that had run out.
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    youxuangou_XRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    youxuangou_XRecyclerView.loadMoreComplete();//没有更多数据
                    // Message 3 means every item counted by numfound is loaded, so load-more stays
                    // off until the next refresh.
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning with a connection re-enables pull and load-more and hides the no-network
        // panel, undoing what setUI did when offline.
        if (MyIo.isConnect2(x.app())) {
            youxuangou_XRecyclerView.setPullRefreshEnabled(true);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
            nonetLiner.setVisibility(View.GONE);
        }
    }

    @Override
    public void ShowDialog(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The dialog is five sixths of the screen width; a 1080 px wide screen gives 900 px, with
        // height fitted to content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(attributes);
        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView titleTxtView = (TextView) view.findViewById(R.id.alter_dialog_title);
        titleTxtView.setText("商城提示");
        TextView contentView = ((TextView) view.findViewById(R.id.alter_dialog_content));
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        // The confirm button only closes the dialog; touching outside or pressing back also
        // cancels it.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }
}
