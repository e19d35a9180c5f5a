/*
 * Shows a paged product list for the current user's shop, fetched in two steps: a user-info
 * request yields the shop id, and product-list requests then use it. onCreateViewLazy wires the
 * views and a Handler, then calls getShopData, whose success path calls setUI; setUI sets
 * fragmentId to 1 and triggers the list's refresh. The list's refresh and load-more callbacks call
 * getData with a sort key chosen by fragmentId, and three buttons change fragmentId and refresh
 * again. getData and the Handler share cpage, count and list, and Handler messages 1, 2 and 3 end
 * a refresh, end a load-more, or mark the list as exhausted.
 */
package com.jallatix.accuratemarket.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.accuratemarket.adapter.GoodsAccurateTimeListAdapter;
import com.jallatix.accuratemarket.model.BeiShouCangGoodsTimeBean;
import com.jallatix.accuratemarket.model.ShopInfoBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.BaseFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.OneGoodsClientActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Implements View.OnClickListener so that the three sort buttons share the single onClick below.
 */
public class GoodsAccurateFragment extends BaseFragment implements View.OnClickListener {
    private Button zonghe_btn, sale_btn, price_btn;

    private SwitchXRecyclerView youxuangou_XRecyclerView;
    private GoodsAccurateTimeListAdapter adpater;
    /**
     * Selected tab, 1 to 3, set by the buttons and by setUI; the loading callbacks read it to pick
     * getData's sort value and day filter, and any other value makes them load nothing.
     */
    private int fragmentId;
    private LinearLayout loadingView;
    private LinearLayout nonetLiner;
    private Button jiazai_again;

    /**
     * Filled only by getShopData's success path; getData sends it as the shopId parameter, so
     * product requests depend on that call finishing first.
     */
    private String shopId;
    private String serachString; ////请求地址
    private int cpage = 1;// 页码

    /**
     * Total item count reported by the server (threadSum); onLoadMore compares list.size() against
     * it to decide whether another page exists.
     */
    private int count = 0; ////请求到的产品数量

    /**
     * One parameter map reused by both requests; each request clears it before filling it, so
     * stale keys such as day do not carry over.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Backing data for the adapter; getData replaces it on page 1 and appends to it on later
     * pages.
     */
    private List<BeiShouCangGoodsTimeBean.CommonBean> list = new ArrayList<BeiShouCangGoodsTimeBean.CommonBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.accurate_fragment_layout);
        // The Handler is created first because the listeners and setUI post to mHandler, and
        // initView must run before initListener because the adapter it builds receives the item
        // listener.
        setHandler();
        initView();
        initListener();
        getShopData();

    }

    private void initView() {
        zonghe_btn = (Button) findViewById(R.id.zonghe_btn);
        zonghe_btn.setOnClickListener(this);
        sale_btn = (Button) findViewById(R.id.sale_btn);
        sale_btn.setOnClickListener(this);
        price_btn = (Button) findViewById(R.id.price_btn);
        price_btn.setOnClickListener(this);

        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        youxuangou_XRecyclerView = (SwitchXRecyclerView) findViewById(R.id.youxuangou_XRecyclerView);
        youxuangou_XRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        youxuangou_XRecyclerView.setItemAnimator(new DefaultItemAnimator());

        nonetLiner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        adpater = new GoodsAccurateTimeListAdapter(getActivity());
        adpater.switchMode(true);

        youxuangou_XRecyclerView.setAdapter(adpater);
    }

    private void initListener() {
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying only re-enables pull and load-more and hides the offline panel; the
                // user then pulls to reload.
                boolean netState = MyIo.isConnect2(x.app());
                if (netState) {
                    youxuangou_XRecyclerView.setPullRefreshEnabled(true);
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
                    nonetLiner.setVisibility(View.GONE);

                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");

                }
            }
        });

        adpater.setOnItemClickListener(new GoodsAccurateTimeListAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                // The callback position is one greater than the list index, so position 1 opens
                // list.get(0).
                String id = String.valueOf(list.get(postion - 1).getFavolitenId()); // 产品ID

                Intent intent = new Intent(x.app(), OneGoodsClientActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        youxuangou_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Posting with a 1 ms delay runs the load as a separate main-thread task instead
                // of inside the callback.
                mHandler.postDelayed((new Runnable() {

                    @Override
                    public void run() {

                        // A refresh always restarts at page 1, so getData replaces the list
                        // instead of appending.
                        cpage = 1;// 重新加载数据//
                        switch (fragmentId) {
                            case 1:
                                getData(1, true, "time");// 1表示刷新数据//
                                break;
                            case 2:
                                getData(1, true, "pros");// 1表示刷新数据//
                                break;
                            case 3:
                                getData(1, false, "time");// 1表示刷新数据//
                                break;
                        }

                    }
                }), 1);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed((new Runnable() {

                    @Override
                    public void run() {
                        // Worked example with pagesize 10 and count 25: after pages 1 and 2 the
                        // list holds 20 items, so page 3 is fetched; once it holds 25, the next
                        // load-more sends message 3 and shows no-more.
                        if (null != list && list.size() < count) {
                            cpage++;
                            switch (fragmentId) {
                                case 1:
                                    getData(2, true, "time");// 2表示加载更多//
                                    break;
                                case 2:
                                    getData(2, true, "pros");// 2表示加载更多//
                                    break;
                                case 3:
                                    getData(2, false, "time");// 2表示加载更多//
                                    break;
                            }
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }


                    }
                }), 1);
            }


        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.zonghe_btn:
                // Tapping the tab that is already selected does nothing.
                if (fragmentId == 1) {
                    return;
                } else {

                    zonghe_btn.setTextColor(Color.parseColor("#fe6c0c"));
                    sale_btn.setTextColor(Color.parseColor("#727172"));
                    price_btn.setTextColor(Color.parseColor("#727172"));
                    fragmentId = 1;

                    // refresh() fires the loading listener's onRefresh, whose posted task reads
                    // fragmentId, so fragmentId is assigned before the call.
                    youxuangou_XRecyclerView.refresh();
                    youxuangou_XRecyclerView.getLayoutManager().smoothScrollToPosition(youxuangou_XRecyclerView, null, 2);
                }
                break;
            case R.id.sale_btn:
                if (fragmentId == 2) {
                    return;
                } else {
                    sale_btn.setTextColor(Color.parseColor("#fe6c0c"));
                    zonghe_btn.setTextColor(Color.parseColor("#727172"));
                    price_btn.setTextColor(Color.parseColor("#727172"));
                    fragmentId = 2;
                    youxuangou_XRecyclerView.refresh();
                    youxuangou_XRecyclerView.getLayoutManager().smoothScrollToPosition(youxuangou_XRecyclerView, null, 1);

                }
                break;
            case R.id.price_btn:
                // Unlike the other two buttons, this one has no already-selected check, so tapping
                // it again still reloads.
                price_btn.setTextColor(Color.parseColor("#fe6c0c"));
                sale_btn.setTextColor(Color.parseColor("#727172"));
                zonghe_btn.setTextColor(Color.parseColor("#727172"));
                fragmentId = 3;
                youxuangou_XRecyclerView.refresh();
                youxuangou_XRecyclerView.getLayoutManager().smoothScrollToPosition(youxuangou_XRecyclerView, null, 1);
                break;
        }
    }

    /****
     * 第一步获取店铺信息
     *****/
    private void getShopData() {
        //先判断一下网络
        boolean netState = MyIo.isConnect2(x.app());
        // Without a network the hosting activity is closed at once, because nothing can be shown
        // without the shop id.
        if (!netState) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }

        String url = MyString.APP_SERVER_PATH + "bbs/getUserInfo.htm";
        map.clear();
        map.put("uid", User.bbsId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The response is treated as plain text first; the marker check below must run
                // before it is parsed as JSON.
                super.onSuccess(result);
                // The login screen opens when the marker text appears in the response.
                if (result.indexOf("sessionId参数") >= 0) {
                    //需要登录
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    // The login screen is opened on top of this one; the shop id stays unset, so
                    // no product load starts from this response.
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {
                    // fastjson maps the response onto ShopInfoBean; a null result is treated as
                    // bad data and closes the activity.
                    ShopInfoBean shopInfoBean = JSON.parseObject(result, ShopInfoBean.class);
                    if (null == shopInfoBean) {
                        DefaultToast.shortToastImage(x.app(), "数据异常", 0);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                    } else {
                        shopId = shopInfoBean.getShopId();
                        setUI();
                    }
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                // The activity closes one second after the toast; the null check covers a fragment
                // detached in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                    }
                }, 1000);
            }
        });
    }

    /****
     * 第三步获取到产品数据
     ****/
    private void getData(final int type, boolean tags, String fenlei) {
        boolean netState = MyIo.isConnect2(x.app());
        if (!netState) {
            // Type 1 is a refresh and 2 a load-more; each ends its own indicator so the list does
            // not stay in a loading state.
            if (type == 1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.refreshComplete();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.loadMoreComplete();
            }
            return;
        }

        serachString = MyString.APP_SERVER_PATH + "login/favoliten/newproductlist.htm";////请求地址
        map.clear();
        // tags is false only for tab 3, which adds a day value of 30; tabs 1 and 3 both sort by
        // time.
        if (tags == false) {
            map.put("day", "30");
        }
        map.put("uuid", User.uuid);
        map.put("shopId", shopId);
        map.put("sort", fenlei);
        map.put("pagesize", "10");
        // cpage is read here at call time, so callers set or increment it before calling.
        map.put("cpage", cpage);

        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(serachString, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // An empty body still ends the running indicator through the Handler before the
                // activity is closed.
                if (result.equals("")) {
                    DefaultToast.shortToastImage(x.app(), "当前服务繁忙，请先看看别的吧", 0);
                    mHandler.sendEmptyMessage(type == 1 ? 1 : 2);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }

                BeiShouCangGoodsTimeBean myShouCang = JSON.parseObject(result, BeiShouCangGoodsTimeBean.class);
                if (null != myShouCang) {
                    // count is refreshed on every page, so the load-more check always uses the
                    // latest total from the server.
                    count = myShouCang.getThreadSum();
                    if (cpage == 1) {
                        list.clear();
                        list = myShouCang.getCommon();
                    } else {
                        list.addAll(myShouCang.getCommon());
                    }
                    // The adapter is updated only while the list holds no more items than count;
                    // otherwise it keeps its previous data.
                    if (list.size() >= 0 && list.size() <= count) {
                        adpater.setData(list);
                        adpater.notifyDataSetChanged();
                    }
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }

                } else {
                    mHandler.sendEmptyMessage(type == 1 ? 1 : 2);
                }
                // The loading overlay is hidden 200 ms later on both the parsed and unparsed
                // paths.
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
                if (type == 1) {
                    youxuangou_XRecyclerView.refreshComplete();
                } else {
                    // A failed load-more rolls cpage back so the next attempt asks for the same
                    // page again.
                    cpage--;
                    youxuangou_XRecyclerView.loadMoreComplete();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                }, 100);
            }
        });
    }

    private void setUI() {
        boolean netState = MyIo.isConnect2(x.app());
        if (netState) {
            mHandler.post((new Runnable() {
                @Override
                public void run() {
                    // Every successful shop lookup starts on tab 1, and refresh() then loads its
                    // first page through onRefresh.
                    fragmentId = 1;
                    youxuangou_XRecyclerView.refresh();

                }
            }));
        } else {
            // Offline, both gestures are disabled until the retry button turns them back on.
            youxuangou_XRecyclerView.setPullRefreshEnabled(false);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
            nonetLiner.setVisibility(View.VISIBLE);
        }


    }

    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 also re-enables load-more, undoing a no-more state left by message 3
                // after an earlier refresh.
                if (msg.what == 1) {
                    youxuangou_XRecyclerView.refreshComplete();
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);

                } else if (msg.what == 2) {
                    youxuangou_XRecyclerView.loadMoreComplete();

                } else if (msg.what == 3) {
                    youxuangou_XRecyclerView.loadMoreComplete();
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
                    youxuangou_XRecyclerView.setNoMore(true);
                }
            }
        };
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    public void ShowDialog(String content) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(), com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        //将属性设置给窗体
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(x.app()) * 5) / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(wlp);
        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView titile = (TextView) view.findViewById(R.id.alter_dialog_title);
        titile.setText("义乌购提示");
        TextView contentText = (TextView) view.findViewById(R.id.alter_dialog_content);
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);

        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only button just dismisses the dialog, and touching outside also cancels it.
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }
}
