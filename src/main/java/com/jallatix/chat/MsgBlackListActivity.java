/*
 * Shows the user's message blacklist, fetched from the server, and lets each entry be removed
 * after a confirmation dialog. onCreate builds the handler and then the list, whose
 * pull-to-refresh listener calls getData. getData stores the parsed reply in datas and hands its
 * black set to the adapter. A row's button opens gotoBlack, whose confirm button calls deleteData,
 * and a successful delete calls getData again so the list reloads. Every finished fetch, success
 * or failure, posts message 1 to mHandler, which ends the refresh animation.
 */
package com.jallatix.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.adapter.BlackListAdapter;
import com.jallatix.chat.model.BlakListItem;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//消息黑名单列表
@ContentView(R.layout.activity_msg_black_list)
public class MsgBlackListActivity extends BaseActivity {

    //标题
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    private BlackListAdapter blackListAdapter;
    private Handler mHandler;
    /**
     * Holds the last successful reply. getData sets it to null while a request is pending and
     * replaces it only on a SUCCESS reply, so clicks during a reload or after a failed fetch find
     * null.
     */
    private BlakListItem datas = new BlakListItem();
    //数据为空的提示
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("拒收消息列表");
        // initHandler must run before initView, because initView may start a refresh whose
        // callbacks post to mHandler; with the order swapped mHandler could still be null.
        initHandler();
        initView();
    }

    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // Load-more is off, so the whole list comes from a single fetch and onLoadMore is left
        // empty.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        blackListAdapter = new BlackListAdapter(x.app());
        xRecyclerView.setAdapter(blackListAdapter);


        // The loading listener is registered above, before this call, so the refresh started here
        // can reach getData through onRefresh and fill the list on entry.
        xRecyclerView.setRefreshing(true);
        blackListAdapter.setOnItemClickListener(new BlackListAdapter.MyClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onBtnClick(View view, int postion) {
                // Button clicks do nothing while datas is null, during a fetch or after a failed
                // one. The reported position is reduced by one before indexing the black set, so
                // position 1 maps to entry 0.
                if (datas != null) {
                    gotoBlack(datas.getData().getBlackSet().get(postion - 1));
                }
            }
        });
    }

    /**
     * Builds a confirm dialog for one entry. Back or an outside touch closes it with no side
     * effect, and only the confirm button calls deleteData for that entry.
     */
    public void gotoBlack(final BlakListItem.DataBean.BlackSetBean blackSetBean) {
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("确认移除");
        Button alterDialog_sureButton = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // deleteData only starts the request. The dialog closes right away, and the result
                // arrives later through the request callback.
                deleteData(blackSetBean);
                exitShowDialog.dismiss();
            }
        });
        Button alterDialog_cancelButton = (Button) view
                .findViewById(R.id.alterDialog_cancelButton);
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    private void getData() {
        String url = MyString.APP_SERVER_PATH + "login/message/getblacklist.htm";
        // datas is cleared first, so the row button handler ignores clicks until a SUCCESS reply
        // is stored again.
        datas = null;
        loading_view.setVisibility(View.VISIBLE);
        final Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uuid", User.uuid);
        XUtilsHttp.Get(url, paramsMap, new XutilsCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // indexOf > 0 requires "message" after the first character, as in a JSON object
                // that opens with a brace. A reply without it, or with it only at index 0, counts
                // as a failed fetch.
                if (result.indexOf("message") > 0) {
                    BlakListItem blakListItem = JSON.parseObject(result, BlakListItem.class);
                    if ("SUCCESS".equals(blakListItem.getMessage())) {
                        datas = blakListItem;
                        blackListAdapter.setData(blakListItem.getData().getBlackSet());
                        blackListAdapter.notifyDataSetChanged();
                        // An empty black set reveals the empty-state text.
                        if (blakListItem.getData().getBlackSet().size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        DefaultToast.shortToastImage(x.app(), blakListItem.getMessage(), 0);

                    }
                } else {
                    DefaultToast.shortToast(MsgBlackListActivity.this, "获取数据失败");
                }
                // Sent on every success path after a 100 ms delay, so the handler ends the refresh
                // animation whatever the reply held.
                mHandler.sendEmptyMessageDelayed(1, 100);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(MsgBlackListActivity.this, "获取数据失败");
                // The error path posts the same message, so the refresh indicator also stops when
                // the request fails.
                mHandler.sendEmptyMessageDelayed(1, 100);

            }


        });
    }

    /**
     * The Handler is created on the thread running onCreate, so handleMessage runs there and can
     * touch views. Code 1 ends a refresh, 2 ends a load-more, and 3 also disables further loading
     * and marks the list as complete.
     */
    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {

                    xRecyclerView.refreshComplete();
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(MsgBlackListActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);// 禁止上拉加载
                    xRecyclerView.setNoMore(true);
                }

            }
        };
    }

    private void deleteData(BlakListItem.DataBean.BlackSetBean blackSetBean) {
        String url = MyString.APP_SERVER_PATH + "login/message/deleteblack.htm";
        loading_view.setVisibility(View.VISIBLE);
        final Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The entry's user id is sent as otherUserId together with the session uuid.
        paramsMap.put("otherUserId", blackSetBean.getUserId());
        paramsMap.put("uuid", User.uuid);
        XUtilsHttp.Get(url, paramsMap, new XutilsCallBack<String>() {


            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // Success means "SUCCESS" appears past index 0 of the raw text. On success the
                // list is fetched again rather than edited locally.
                if (result.indexOf("SUCCESS") > 0) {
                    DefaultToast.shortToast(MsgBlackListActivity.this, "移除成功");
                    getData();
                } else {
                    // Otherwise the reply is parsed as JSON to show its message. A reply without a
                    // message, or one that is not JSON, falls back to a generic failure toast.
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("message")) {
                            DefaultToast.shortToastImage(x.app(), json.getString("message"), 0);
                        } else {
                            DefaultToast.shortToast(MsgBlackListActivity.this, "移除失败");
                        }
                    } catch (JSONException e) {
                        DefaultToast.shortToast(MsgBlackListActivity.this, "移除失败");
                    }

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // A failed request only hides the loader and shows a server-error toast; the list
                // is not reloaded.
                DefaultToast.showSeverErrorToast(MsgBlackListActivity.this);

            }


        });

    }
}
