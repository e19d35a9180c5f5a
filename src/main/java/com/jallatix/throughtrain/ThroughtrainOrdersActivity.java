/*
 * Lists the promotion orders the logged-in user has bought for one product, fetched by getData and
 * shown through ThroughtrainAdapter in a pull-to-refresh SwitchXRecyclerView. Opening the screen,
 * a new intent, the reload button and a pull all end in setRefreshing(true), whose onRefresh posts
 * getData to mHandler. getData posts uuid and productId and fills the adapter; it ends the refresh
 * directly when the list is empty, or through a what = 1 message when it is not. The product's
 * picture, name and price are kept in static fields, so an intent without them still shows and
 * forwards the last product. The isPay extra decides whether leaving opens
 * ShopsGoodsMangmentActivity or only finishes.
 */
package com.jallatix.throughtrain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newmangment.ShopsGoodsMangmentActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ThroughtrainOrdersActivity extends BaseActivity {

    private SwitchXRecyclerView xRecyclerView;

    private ImageButton back;
    private TextView title;//标题
    private Button submit_modifyinfo;//提交订单
    private RecyclerView.LayoutManager layoutManager;
    private ThroughtrainAdapter adapter;
    /**
     * Replaced by the server's list on each successful load and handed to the adapter with
     * setData.
     */
    private List<AdwordListsBean.AdwordBeanBean.AdwordListBean> list = new ArrayList<>();
    /**
     * Running sum of vertical scroll in pixels since the last go-to-top tap; it decides whether
     * goTop_image is shown.
     */
    private float mLastY = 0;
    private LinearLayout loading_view;//加载动画
    private LinearLayout net_liner;//网络状态
    private LinearLayout shopcarisnull_new;//数据为空时显示
    private Button jiazai_again;//重新加载
    private ImageView goTop_image;//返回顶部

    private String productId;
    /**
     * Static, so these three values are shared by every instance and outlive this one; onNewIntent
     * keeps them when the new intent lacks the extra.
     */
    public static String picture;
    public static String titles;
    public static String price;
    /**
     * True when the caller set isPay; then both the back button and system back start
     * ShopsGoodsMangmentActivity before finishing.
     */
    private boolean isPay;

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        picture = intent.getStringExtra("productPicture");
        titles = intent.getStringExtra("productName");
        price = intent.getStringExtra("productPrice");
        isPay = intent.getBooleanExtra("isPay", false);
        // mHandler stays null until this call, and initData, onNewIntent and the loading listener
        // all post onto it.
        setHandler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // productId is overwritten even when the extra is absent, so it becomes null in that case,
        // unlike the three static fields below.
        productId = intent.getStringExtra("productId");

        if (intent.getStringExtra("productPicture") != null) {
            picture = intent.getStringExtra("productPicture");
        }
        if (intent.getStringExtra("productName") != null) {
            titles = intent.getStringExtra("productName");
        }

        if (intent.getStringExtra("productPrice") != null) {
            price = intent.getStringExtra("productPrice");
        }
        isPay = intent.getBooleanExtra("isPay", false);
        // Refreshing after a new intent reloads the list for the possibly new productId; the 1 ms
        // post runs the call on a later main-loop turn instead of inside onNewIntent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                xRecyclerView.setRefreshing(true);
            }
        }, 1);

    }

    @Override
    protected void initView() {

        title = (TextView) findViewById(R.id.layout_top_title);
        back = (ImageButton) findViewById(R.id.layout_top_btn);
        submit_modifyinfo = (Button) findViewById(R.id.submit_modifyinfo);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        shopcarisnull_new = (LinearLayout) findViewById(R.id.shopcarisnull_new);//数据为空时显示
        jiazai_again = (Button) findViewById(R.id.jiazai_again);//重新加载
        goTop_image = (ImageView) findViewById(R.id.goTop_image);


        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        layoutManager = new LinearLayoutManager(x.app());
        xRecyclerView.setLayoutManager(layoutManager);
        // Load-more starts disabled; message 1 after a non-empty load turns it on.
        xRecyclerView.setLoadingMoreEnabled(false);
        adapter = new ThroughtrainAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        adapter.switchMode(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhitongche_order_list_layout;
    }

    @Override
    protected void initData() {
        title.setText("我购买的");//标题
        //判断网路状态
        if (!MyIo.isConnect2(x.app())) {
            // With no network, pull-to-refresh is disabled, the net_liner panel is shown and no
            // load starts; jiazai_again undoes both once a connection exists.
            xRecyclerView.setPullRefreshEnabled(false);
            net_liner.setVisibility(View.VISIBLE);
            return;
        } else {
            //默认执行一次刷新
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // setRefreshing(true) shows the refresh header and calls the onRefresh
                    // listener set in initListener, which starts getData.
                    xRecyclerView.setRefreshing(true);
                }
            }, 1);
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPay) {
                    Intent intent = new Intent(ThroughtrainOrdersActivity.this, ShopsGoodsMangmentActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }

            }
        });

        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again before leaving the offline state; without it the
                // panel stays and only a toast appears.
                if (MyIo.isConnect2(x.app())) {
                    xRecyclerView.setPullRefreshEnabled(true);
                    net_liner.setVisibility(View.GONE);
                    xRecyclerView.setRefreshing(true);
                } else {
                    DefaultToast.shortToastImage(ThroughtrainOrdersActivity.this, "检查是否有网络连接", 2);
                }
            }
        });
        //直通车
        submit_modifyinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keyword screen for the same product using the static name, picture and
                // price, so it still works after a new intent that lacked those extras.
                Intent intent = new Intent(ThroughtrainOrdersActivity.this, ThroughtrainKeyWordActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("productName", titles);
                intent.putExtra("productPicture", picture);
                intent.putExtra("productPrice", price);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //recycleView滑动监听
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with a screen height of 1920 px, scrolling down 2000 px in total shows
                // the button, and scrolling back up 100 px (dy = -100) brings the sum to 1900 and
                // hides it.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });

        //返回顶部
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLastY is reset together with the jump to row 0, so the sum again matches the
                // distance from the top.
                UIUtils.MoveToPosition(layoutManager, xRecyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // getData is posted rather than called directly, so it runs after onRefresh
                // returns.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1);

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void getData() {

        final String uuid;

        // Without a session the login screen is opened through toIntent and no request is made.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
            return;
        } else {
            uuid = User.uuid;
        }

        //网络不顺
        if (!MyIo.isConnect2(x.app())) {
            // Ends the refresh so the header stops spinning when the request is skipped.
            DefaultToast.shortToastImage(ThroughtrainOrdersActivity.this, "网络失去连接，请检查网络是否顺畅！", 2);
            xRecyclerView.refreshComplete();
            return;
        }

        // Only onSuccess hides this overlay; onError finishes the activity instead.
        loading_view.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "login/ztc/adword/list.htm";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uuid", uuid);//用户uuid非空
        params.addBodyParameter("productId", productId);
        if (JallatixApplication.isShowLog)
            Logger.getLogger(this.getClass()).d("adword-list=%s", params.toString());

        XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // A reply containing "sessionId参数" counts as an expired session and sends the user
                // to login before any JSON parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    toIntent(intent, true, true);
                    return;
                }
                // Parsing expects the reply to have an adwordBean with an adwordList; the size of
                // that list picks the branch below.
                AdwordListsBean adwordListsBean = JSON.parseObject(result, AdwordListsBean.class);
                // An empty list shows the empty panel, clears the adapter and ends the refresh.
                if (adwordListsBean.getAdwordBean().getAdwordList().size() == 0) {
                    shopcarisnull_new.setVisibility(View.VISIBLE);
                    list = adwordListsBean.getAdwordBean().getAdwordList();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                } else {
                    // For a non-empty list the refresh is ended through message 1, which also
                    // enables load-more.
                    shopcarisnull_new.setVisibility(View.GONE);
                    list = adwordListsBean.getAdwordBean().getAdwordList();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    mHandler.sendEmptyMessage(1);//进入发送消息
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any network or server failure closes the screen after the toast and returns to
                // the previous one.
                DefaultToast.showSeverErrorToast(ThroughtrainOrdersActivity.this);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * Created by setHandler; it is the only receiver of message what = 1, which is sent after a
     * non-empty load.
     */
    Handler mHandler;

    //进入发送消息
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ends the pull-to-refresh and turns load-more on; messages with other codes are
                // ignored.
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button: with isPay set, the management screen is started before this
        // one finishes.
        if (isPay) {
            startActivity(new Intent(ThroughtrainOrdersActivity.this, ShopsGoodsMangmentActivity.class));
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
