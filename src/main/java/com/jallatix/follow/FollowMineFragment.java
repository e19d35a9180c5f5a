/*
 * Loads one paged follow list for a user from the server and shows it in a pull-to-refresh
 * recycler view with row actions. setPath picks which list is fetched and the adapter type, and it
 * has to be called before the view is built. getDataBody requests the page held in pageWait: type
 * 1 replaces the rows and any other type appends to them. After a short delay it posts message 11,
 * 22 or 33 to mHandler to end the matching loading state. Row taps open chat info, a chat, a shop,
 * or a dialog that cancels a follow, then reloads page 1 and sends local broadcasts.
 */
package com.jallatix.follow;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.follow.adapter.FollowAdapter;
import com.jallatix.follow.model.FollowBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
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

import org.json.JSONObject;
import org.xutils.x;

/**
 * 关注
 */

public class FollowMineFragment extends Fragment {


    private View view;
    private SwitchXRecyclerView xRecyclerView;
    private LinearLayout loading_view;
    /**
     * Read from the arguments in onCreate and sent with every list request.
     */
    String userId;
    /**
     * Total item count from the last successful response. onLoadMore compares the loaded size with
     * it to decide whether another page exists.
     */
    int countWait;
    /**
     * Rows loaded so far. A type 1 response replaces this reference with the server's list, so the
     * list object can change between requests.
     */
    private List<FollowBean.ShopListBean> data = new ArrayList<>();
    private TextView recycler_view_empty;
    private FollowAdapter adapter;
    BroadcastReceiver broadcastReceiver;
    /**
     * Created in setHandler when the view is first built.
     */
    private Handler mHandler;
    /**
     * One-based page number for the next request. It is reset to 1 before each full reload, raised
     * before each load-more request, and lowered again when that request fails.
     */
    int pageWait = 1;
    /**
     * Defaults to the same path that setPath("0") selects.
     */
    private String path = MyString.APP_SERVER_PATH + "follow/shoplistmyfollowed.htm";


    /**
     * Row style code passed to FollowAdapter. It stays "1" unless setPath changes it.
     */
    private String type = "1";

    /**
     * Stores msg as the adapter type, and for "0" or "1" also switches the request path. Any other
     * value keeps the previous path but still becomes the type.
     */
    public void setPath(String msg) {
        type = msg;
        if ("0".equals(msg)) {
            //我的关注
            path = MyString.APP_SERVER_PATH + "follow/shoplistmyfollowed.htm";
        } else if ("1".equals(msg)) {
            //关注我的用户
            path = MyString.APP_SERVER_PATH + "follow/userlistfollowme.htm";
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here, so the fragment needs a Bundle set before it is
        // created, as FollowActivity does.
        userId = getArguments().getString("userId");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action resets to page 1 and reloads the list.
                if ("add_flw_count".equals(intent.getAction())) {
                    pageWait = 1;
                    getDataBody(1);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_flw_count");//关注 取消关注 关注列表刷新
        // Registered on the host activity and removed in onDestroy, so it lives as long as the
        // fragment rather than just its view.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and built only once. Later calls reuse it, so
        // setHandler, initView and the connectivity check run only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_follow_mine, null);
            setHandler();
            initView();
            // With no network the empty text shows and the list is hidden; otherwise the list
            // shows.
            if (!MyIo.isConnect2(x.app())) {
                recycler_view_empty.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
            } else {
                recycler_view_empty.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
            }

        }

        // A reused view may still be attached to the container from an earlier call. It is
        // detached so it can be returned again without Android's "child already has a parent"
        // error.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    private void initView() {
        xRecyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        recycler_view_empty = (TextView) view.findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over at page 1 and replaces the list.
                pageWait = 1;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {
                // Runs on mHandler after 1 ms. Example: with countWait 25 and 20 rows loaded,
                // pageWait goes from 2 to 3 and page 3 is appended. With 25 rows loaded, message
                // 33 is sent instead and loading more ends.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countWait) {
                            pageWait++;
                            getDataBody(2);
                        } else {
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                }, 1);
            }
        });
        // type must already be set by setPath here, since the adapter takes it only when
        // constructed.
        adapter = new FollowAdapter(x.app(), type);
        xRecyclerView.setAdapter(adapter);
        // getDataBody is otherwise called only from the listener, the broadcast receiver and
        // cancelFollow, so the first page depends on this refresh state being set after the
        // listener.
        xRecyclerView.setRefreshing(true);
        adapter.setOnItemClickListener(new FollowAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Adapter positions are one more than the index into data, so position 1 maps to
                // data[0]. The size check ignores taps while no rows are loaded.
                if (data.size() > 0) {
                    String userId = data.get(postion - 1).getUserId();
                    Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onChatClick(View view, int postion) {
                // Uses the same one-off mapping: position n reads row n-1.
                String userId = data.get(postion - 1).getUserId();
                String name = data.get(postion - 1).getShopName();
                // Chat is refused when the row's user id equals the logged-in User.userId.
                if (User.userId.equals(userId)) {
                    DefaultToast.shortToast(getContext(), "不允许跟自己聊天");
                    return;
                }

                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", userId);
                intent.putExtra("relatedName", name);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onShopClick(View view, int postion) {
                String shopId = data.get(postion - 1).getShopId();
                Intent intent = new Intent(getContext(), StoreDetailViewActivity.class);
                intent.putExtra("shopid", shopId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onCancleClick(View view, int postion) {
                // Asks for confirmation first; cancelFollow runs only from the dialog's confirm
                // button.
                followDialog(data.get(postion - 1).getUserId());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read from the host activity's intent, which this code never changes, so once
        // set it refreshes the list on every resume.
        boolean isFromLogin = getActivity().getIntent().getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {//从登录跳转过来就刷新SwitchXRecyclerView
            xRecyclerView.setRefreshing(true);
        }
    }

    //取消关注
    private void followDialog(final String userId) {
        final Dialog exitShowDialog = new Dialog(getContext(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        // Back or an outside touch closes the dialog without sending any request.
        exitShowDialog.setCancelable(true);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
        title.setText("提示");
        content.setText("确认取消关注");
        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dialog closes at once, without waiting for the
                // result.
                cancelFollow(userId);
                exitShowDialog.dismiss();
            }
        });
        Button alterDialog_cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });

        exitShowDialog.show();

    }

    //取消关注
    private void cancelFollow(String userId) {
        // Goes to a login-prefixed endpoint with the session uuid, unlike the list request, which
        // sends only userId.
        String path = MyString.APP_SERVER_PATH + "login/follow/cancelids.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("followUserIds", userId);
        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing this text is treated as a missing session, so the login
                // screen opens and no JSON is parsed.
                int index = result.indexOf("sessionId参数");
                if (index >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultFlag = jsonObject.getString("resultFlag");
                        // Only the exact string "true" counts as success; any other flag shows the
                        // server's info text.
                        if ("true".equals(resultFlag)) {
                            DefaultToast.shortToast(getContext(), "取消关注成功");
                            //刷新列表页
                            pageWait = 1;
                            // Reloads from page 1 so the removed row drops out of the list.
                            getDataBody(1);
                            //取消成功后发送广播，接收方更新按钮状态
                            Intent intent = new Intent();
                            intent.setAction("add_flw_count");
                            // These three actions go through LocalBroadcastManager, so only
                            // receivers registered with it in this process get them.
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            Intent intent1 = new Intent();
                            intent1.setAction("change_fol_statue");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
                            //店铺
                            Intent intent2 = new Intent();
                            intent2.setAction("change_fol_store");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent2);
                        } else {
                            DefaultToast.shortToast(getContext(), jsonObject.getString("info"));
                        }
                    } catch (Exception e) {
                        // Reached when the body is not JSON or lacks resultFlag or info, and shows
                        // the failure toast.
                        e.printStackTrace();
                        DefaultToast.shortToast(getContext(), "取消关注失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(getContext(), "取消关注失败");
            }
        });

    }

    //消息处理
    private void setHandler() {

        // Message 11 ends a refresh and re-enables loading more. 22 ends a load-more. 33 ends a
        // load-more, shows a toast and marks the list as having no more pages.
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11) {//刷新
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 22) {//加载更多
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

    /**
     * type 1 means a full reload and any other value means append. The parameter hides the field
     * of the same name, which holds the adapter style.
     */
    public void getDataBody(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // pageWait is read when the request is built, so callers must set it first.
        map.put("cpage", pageWait);
        map.put("pageSize", "10");
        XUtilsHttp.Get(path, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, getActivity());
                int index = result.indexOf("sessionId参数");
                if (index >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {

                    // fastjson maps the body onto FollowBean. A null result leaves data and
                    // countWait as they were.
                    FollowBean followBean = JSON.parseObject(result, FollowBean.class);
                    if (followBean != null) {
                        countWait = followBean.getTotalCount();
                        if (type == 1) {
                            data.clear();
                            // A full reload takes the server's list object itself, which may be
                            // null; that case is replaced with an empty list below.
                            data = followBean.getShopList();
                        } else {
                            // An append is skipped when the page carries no list.
                            if (followBean.getShopList() != null) {
                                data.addAll(followBean.getShopList());
                            }
                        }
                    }
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    // The rows go to the adapter only when their count does not exceed countWait.
                    // For example, 30 rows against a total of 25 are not passed on.
                    if (data.size() >= 0 && data.size() <= countWait) {
                        adapter.setDatas(data);
                    }
                    // After each successful response, the empty text is shown or hidden to match
                    // the row count.
                    if (data != null && data.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // Posts, after 100 ms, the message that ends the indicator matching this
                    // request's type.
                    if (type == 1) {
                        mHandler.sendEmptyMessageDelayed(11, 100);
                    } else {
                        mHandler.sendEmptyMessageDelayed(22, 100);
                    }
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed refresh still posts 11, which ends the refresh indicator and re-enables
                // loading more. A failed load-more steps pageWait back and posts 22.
                DefaultToast.shortToastImage(x.app(), x.app().getString(R.string.server_error), 2);
                // Nothing is posted, and pageWait is left alone, if the handler was never created.
                if (mHandler != null) {
                    if (type == 1) {
                        mHandler.sendEmptyMessageDelayed(11, 100);
                    } else {
                        pageWait--;
                        mHandler.sendEmptyMessageDelayed(22, 100);
                    }
                }
            }
        });
    }
}
