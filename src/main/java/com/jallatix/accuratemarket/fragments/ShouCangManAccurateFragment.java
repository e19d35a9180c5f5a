/*
 * Shows a paged list of users tied to the current shop, with two sort tabs, and opens a chat with
 * a user when their row is tapped. On first view creation it builds the views, the handler and the
 * listeners, then fetches the user info to get a shop id. When that succeeds, setUI starts a
 * pull-refresh, and getData then loads page 1 for the selected tab. Refresh and load-more both go
 * through getData, which sends a handler message to close the matching spinner. Both requests
 * share one parameter map, and the fields cpage, count and list carry the paging state between
 * calls.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.accuratemarket.adapter.ShouCangManTimeListAdapter;
import com.jallatix.accuratemarket.model.ShopInfoBean;
import com.jallatix.accuratemarket.model.ShouCangManBean;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ShouCangManAccurateFragment extends MBaseFragment implements View.OnClickListener {
    /**
     * Root view, inflated only once and returned again on later onCreateView calls, so the view
     * setup and the first fetch happen once per fragment instance.
     */
    private View mainview;
    private SwitchXRecyclerView youxuangou_XRecyclerView;
    private LinearLayout loadingView;
    private LinearLayout nonetLiner;
    private ShouCangManTimeListAdapter adpater;
    private Button jiazai_again, sale_btn;
    private Button zonghe_btn;
    /**
     * One-based page number sent as cpage: refresh resets it to 1, load-more raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int cpage = 1;
    /**
     * Starts at 0, so onRefresh's switch does nothing until setUI or a tab click sets it to 1 (no
     * day filter) or 2 (adds day=30).
     */
    private int fragmentId;
    /**
     * Total row count reported by the server (getThreadSum); load-more only requests another page
     * while the list holds fewer rows than this.
     */
    private int count = 0;
    /**
     * Shared request parameters, cleared before each request by both getShopData and getData.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Rows shown by the adapter: replaced on page 1 and appended to on later pages; item clicks
     * subtract one from the adapter position to index into it.
     */
    private List<ShouCangManBean.CommonBean> list = new ArrayList<>();
    private String shopId;
    private String serachString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.accurate_fragmentshops_layout, container, false);
            // Must run before initListener and getShopData, because their callbacks post to
            // mHandler.
            setHandler();
            initView();
            initListener();
            getShopData();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned; otherwise adding it again would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null)
            parent.removeView(mainview);
        return mainview;
    }

    private void initView() {
        zonghe_btn = mainview.findViewById(R.id.zonghe_btn);
        zonghe_btn.setOnClickListener(this);
        sale_btn = mainview.findViewById(R.id.sale_btn);
        sale_btn.setOnClickListener(this);
        loadingView = mainview.findViewById(R.id.loading_view);
        youxuangou_XRecyclerView = mainview.findViewById(R.id.youxuangou_XRecyclerView);
        youxuangou_XRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        youxuangou_XRecyclerView.setItemAnimator(new DefaultItemAnimator());
        nonetLiner = mainview.findViewById(R.id.net_liner);
        jiazai_again = mainview.findViewById(R.id.jiazai_again);
        adpater = new ShouCangManTimeListAdapter(getActivity());
        adpater.switchMode(true);
        youxuangou_XRecyclerView.setAdapter(adpater);
    }

    private void initListener() {
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button fetches nothing itself; it only re-enables pull-refresh and
                // load-more and hides the no-network panel, so the user can pull to load.
                if (MyIo.isConnect2(x.app())) {
                    youxuangou_XRecyclerView.setPullRefreshEnabled(true);
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });
        adpater.setOnItemClickListener(new ShouCangManTimeListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Tapping the current user's own entry shows a toast and does not open a chat.
                if (User.uuid == list.get(postion - 1).getUserId()) {
                    DefaultToast.shortToast(x.app(), "不允许对自己留言");
                    return;
                }
                relatedUserDialog(list.get(postion - 1).getUserName(), String.valueOf(list.get(postion - 1).getUserId()));
            }
        });
        youxuangou_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and loads it as type 1 (refresh); tab 1 passes tags true and
                // tab 2 passes false, which adds the 30-day filter.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        cpage = 1;
                        switch (fragmentId) {
                            case 1:
                                getData(1, true, "time");
                                break;
                            case 2:
                                getData(1, false, "time");
                                break;
                        }
                    }
                }, 1);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Example: with count 25 and 20 rows loaded, cpage goes from 2 to 3 and
                        // the next page is fetched; with 25 rows loaded, message 3 closes the
                        // spinner and turns load-more off.
                        if (list != null && list.size() < count) {
                            cpage++;
                            switch (fragmentId) {
                                case 1:
                                    getData(2, true, "time");
                                    break;
                                case 2:
                                    getData(2, false, "time");
                                    break;
                            }
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zonghe_btn:
                // Tapping the tab that is already selected returns early, so no duplicate refresh
                // runs.
                if (fragmentId == 1)
                    return;
                zonghe_btn.setTextColor(Color.parseColor("#fe6c0c"));
                sale_btn.setTextColor(Color.parseColor("#727172"));
                // fragmentId must be set before setRefreshing(true), because that call fires the
                // loading listener's onRefresh, which reads fragmentId to pick the filter.
                fragmentId = 1;
                youxuangou_XRecyclerView.setRefreshing(true);
                // Scrolls the list back near the top so the refresh header is visible for the new
                // tab.
                youxuangou_XRecyclerView.getLayoutManager().smoothScrollToPosition(youxuangou_XRecyclerView, null, 2);
                break;
            case R.id.sale_btn:
                if (fragmentId == 2)
                    return;
                sale_btn.setTextColor(Color.parseColor("#fe6c0c"));
                zonghe_btn.setTextColor(Color.parseColor("#727172"));
                fragmentId = 2;
                youxuangou_XRecyclerView.setRefreshing(true);
                youxuangou_XRecyclerView.getLayoutManager().smoothScrollToPosition(youxuangou_XRecyclerView, null, 2);
                break;
        }

    }

    private void getShopData() {
        // Without a network the hosting activity is closed at once, because no shop id could be
        // loaded.
        if (!MyIo.isConnect2(x.app())) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        String url = MyString.APP_SERVER_PATH + "bbs/getUserInfo.htm";
        map.clear();                                 //userInfo
        // The shop id read from this response is sent by every later getData call, so no list
        // request is made until this one succeeds.
        map.put("uid", User.bbsId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing this text anywhere is treated as
                // an expired login and sends the user to the login screen.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);//跳转登录界面
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                ShopInfoBean bean = JSON.parseObject(result, ShopInfoBean.class);
                // An unparseable response gives a null bean; the code shows an error and closes
                // the activity.
                if (bean == null) {
                    DefaultToast.shortToastImage(getActivity(), "数据异常", 0);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    shopId = bean.getShopId();
                    setUI();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                // Closing is delayed by one second, after the toast is shown; the null check
                // covers the fragment being detached by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() == null)
                            return;
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }, 1000);
            }
        });
    }

    /**
     * type 1 is a refresh and 2 is a load-more; tags false adds day=30; fenlei is sent as the sort
     * value.
     */
    private void getData(final int type, boolean tags, String fenlei) {
        if (!MyIo.isConnect2(x.app())) {
            // Both branches show the same toast; type only decides which spinner is stopped.
            if (type == 1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.refreshComplete();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.loadMoreComplete();
            }
            return;
        }
        serachString = MyString.APP_SERVER_PATH + "login/favoliten/shopuserlist.htm";

        map.clear();
        if (!tags) {
            map.put("day", "30");
        }
        map.put("uuid", User.uuid);
        map.put("shopId", shopId);// 商家编号
        map.put("sort", fenlei);// 排序类型 time
        map.put("pagesize", "10");// 每页个数
        map.put("cpage", cpage);
        loadingView.setVisibility(View.VISIBLE);

        XUtilsHttp.Post(serachString, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body still closes the spinner through the handler before the activity
                // is closed.
                if (result.equals("")) {
                    DefaultToast.shortToastImage(x.app(), "当前服务繁忙，请先看看别的吧", 0);
                    mHandler.sendEmptyMessage(type == 1 ? 1 : 2);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                ShouCangManBean bean = JSON.parseObject(result, ShouCangManBean.class);
                if (bean != null) {
                    count = bean.getThreadSum();
                    // Page 1 replaces the list with the server's rows, which may be null; that
                    // case is turned into an empty list before the adapter is updated.
                    if (cpage == 1) {
                        list.clear();
                        list = bean.getCommon();
                    } else {
                        list.addAll(bean.getCommon());
                    }

                    if (list == null)
                        list = new ArrayList<>();
                    // The adapter gets the list only while its size does not exceed the reported
                    // total.
                    if (list.size() >= 0 && list.size() <= count) {
                        adpater.setData(list);
                        adpater.notifyDataSetChanged();
                    }

                    // Message 1 ends the refresh and re-enables load-more, and message 2 ends the
                    // load-more.
                    if (type == 1)
                        mHandler.sendEmptyMessage(1);
                    else
                        mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(type == 1 ? 1 : 2);
                }
                // The loading overlay is hidden 200 ms after each successful response, whether or
                // not a bean was parsed.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                }, 200);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (type == 1) {
                    youxuangou_XRecyclerView.refreshComplete();
                } else {
                    // Rolling back cpage makes the next load-more request the same page again
                    // instead of skipping it.
                    cpage--;
                    youxuangou_XRecyclerView.loadMoreComplete();
                }
                DefaultToast.shortToast(x.app(), getString(R.string.server_error));
            }
        });
    }

    private void setUI() {
        boolean isConnect = MyIo.isConnect2(x.app());
        // Offline: pulls are disabled and the retry panel is shown. Online: the first load is
        // posted to the handler, so it runs after the current network callback returns.
        if (!isConnect) {
            youxuangou_XRecyclerView.setPullRefreshEnabled(false);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
            nonetLiner.setVisibility(View.VISIBLE);
        } else {
            mHandler.post(new Runnable() {
                public void run() {
                    fragmentId = 1;
                    youxuangou_XRecyclerView.setRefreshing(true);
                }
            });
        }
    }

    private void setHandler() {
        // Message codes: 1 ends a refresh, 2 ends a load-more, and 3 ends a load-more and disables
        // further loading once every row is shown.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    youxuangou_XRecyclerView.refreshComplete();
                    // Load-more is turned back on after each refresh because message 3 may have
                    // disabled it when the previous tab reached its last row.
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);// 设置是否可以加载更多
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
        // Coming back with a network restores pull and load-more and hides the no-network panel,
        // as the retry button does.
        boolean is = MyIo.isConnect2(x.app());
        if (is) {
            youxuangou_XRecyclerView.setPullRefreshEnabled(true);
            youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
            nonetLiner.setVisibility(View.GONE);
        }
    }


    @Override
    public void ShowDialog(String content) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(), com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);

        // Example: on a 1080-pixel-wide screen the dialog content is 900 pixels wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(localLayoutParams);

        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        title.setText("示例商城提示");
        TextView contentText = (TextView) view.findViewById(R.id.alter_dialog_content);
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);
        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Opens the chat screen for the tapped user, passing their id and name along with the current
     * shop name and user id.
     */
    public void relatedUserDialog(String userName, String relatedUserId) {
        Intent i = new Intent(x.app(), OtherChatListActivity.class);
        i.putExtra("otherId", relatedUserId);
        i.putExtra("relatedName", userName);
        i.putExtra("shopName", User.shopName);
        i.putExtra("shopUserId", User.userId);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
