/*
 * Lists the chat history with one other user, loaded from the server page by page, and deletes the
 * messages the user has checked. onCreate reads the other user's id, builds the views and fetches
 * page 1. The refresh and load-more callbacks reset or advance cpage and call getData, which
 * merges each page into list and signals mHandler to stop the indicator. The delete button joins
 * the checked ids into sb and confirms through createDelMsg; delMsgforApi then posts sb and drops
 * the checked rows from list. cpage, countSize, list and sb are shared across these steps.
 */
package com.jallatix.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.adapter.HistoryListAdapter;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MsgHistoryActivity extends BaseActivity{

    private RecyclerView x_RecyclerView;
    private LinearLayout loadingView;
    private TextView recycler_view_empty;

    private Button selectbtn;
    private HistoryListAdapter listAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter. Page 1 replaces this list with the parsed page, later pages
     * append to it, and checked rows are removed after a delete.
     */
    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();
    /**
     * cpage is the page to request next and starts at 1. countSize is the total message count the
     * server reports; it is compared with list.size() to decide whether more pages exist.
     */
    private  int cpage = 1;
    private  int countSize;
    /**
     * Comma-joined ids of the checked messages. It is rebuilt on each delete press and sent as the
     * ids parameter by delMsgforApi.
     */
    StringBuilder sb = new StringBuilder();
    private String otherId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_history);
        // The other party's id arrives as the userId extra and is sent as toUserId on every page
        // request.
        otherId = getIntent().getStringExtra("userId");
        setUI();
        getData();

    }

    @Override
    public void setHandler() {
        // Assigns the inherited mHandler that the refresh callbacks and getData post to. Code 1
        // finishes a refresh, 2 finishes a load-more, and 3 marks that no more data exists and
        // shows a toast.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        refreshLayout.finishRefresh();
                        break;
                    case 2:
                        refreshLayout.finishLoadMore();
                        break;
                    case 3:
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        break;
                }
            }
        };
    }

    private void setUI() {
       TextView titletext = (TextView) findViewById(R.id.layout_top_title);
       LinearLayout search_layout = (LinearLayout)   findViewById(R.id.top_search_layout);

       titletext.setText("管理聊天记录");
       search_layout.setVisibility(View.GONE);

       loadingView = (LinearLayout) findViewById(R.id.loading_view);
       recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
       loadingView.setVisibility(View.VISIBLE);

        selectbtn  = (Button)findViewById(R.id.layout_top_compalin);
        selectbtn.setVisibility(View.VISIBLE);
        selectbtn.setText("删除");
        selectbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The previous selection is cleared first. Each checked row's id is then appended
                // with a trailing comma, so checked ids 5 and 9 give "5,9,".
                if(sb.toString().length()>0)
                    sb.delete(0, sb.length());
                //拼接所有选中消息的id
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if(list.get(i).isCheck())
                        sb.append(list.get(i).getId()).append(",");
                }
                // With nothing checked, the user is told so and no dialog opens.
                if(sb.toString().length()==0){
                    DefaultToast.shortToast(x.app(), "没有消息被选中");
                    return;
                }
                // The dialog opens only while the button text is still the 删除 label set above.
                if("删除".equals(selectbtn.getText().toString()))createDelMsg(0);

            }
        });

        refreshLayout  =(SmartRefreshLayout)findViewById(R.id.smart_refresh);
        x_RecyclerView = (RecyclerView)findViewById(R.id.msg_recyclerview);
        x_RecyclerView.setItemAnimator(new DefaultItemAnimator());
        listAdapter = new HistoryListAdapter(x.app());
        LinearLayoutManager layoutManager = new LinearLayoutManager(x.app());
        x_RecyclerView.setLayoutManager(layoutManager);
        x_RecyclerView.setAdapter(listAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // Runs on the handler after 1 ms. More pages remain while list holds fewer rows
                // than countSize. With countSize 45 and pages of 20, load-more fetches pages 2 and
                // 3; the next pull sends code 3, since 45 is not below 45.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(list!=null&&list.size()<countSize) {
                            cpage++;
                            getData();
                        }else {

                            mHandler.sendEmptyMessage(3);
                        }

                    }
                },1);

            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the no-more-data state left by code 3 and restarts from page 1,
                        // which getData treats as a full replacement.
                        refreshLayout.resetNoMoreData();
                        cpage = 1;
                        getData();
                    }

                },1);
            }
        });



        listAdapter.setOnItemClickListener(new HistoryListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onItemCheckClick(View view, int postion) {


            }

            @Override
            public void onItemLongBtnClick(View view, int postion) {

            }


        });

    }



    private void getData() {
        // An empty uuid means no session, so the login screen opens and no request is sent.
        if(User.uuid.length()==0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, true, true);
            return;
        }

        // map is shared with delMsgforApi, so it is cleared before this request's parameters go
        // in. Pages are requested 20 rows at a time.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("toUserId", otherId);
        map.put("pageSize", 20);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/message/messageList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // A reply that mentions the sessionId parameter opens the login screen, but the
                // parsing below still runs on the same reply.
                if(result.indexOf("sessionId参数")>=0){
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent,true,true);
                }

                chatMsgList msgList = JSON.parseObject(result,chatMsgList.class);

                if(msgList!=null){
                    // A reply without result or common is shown as a toast and leaves list and
                    // countSize unchanged.
                    if(msgList.getResult() ==null||msgList.getResult().getCommon()==null){
                        DefaultToast.shortToastImage(x.app(),msgList.getMessage(),0);
                    }else {
                        countSize = msgList.getCount();
                        // Page 1 swaps list for the parsed page, so rows from an earlier load
                        // disappear. Any other page is appended after the rows already held.
                        if(cpage==1){
                            list.clear();
                            list = msgList.getResult().getCommon();
                        }else{
                            list.addAll(msgList.getResult().getCommon());
                        }
                    }
                }
                // Guards against a null page being assigned at page 1, so the size check and the
                // adapter below always get a list.
                if(list==null)list = new ArrayList<>();

                if(list.size()==0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                listAdapter.setDatas(list);
                listAdapter.notifyDataSetChanged();
                // cpage still holds the page just loaded. Page 1 ends the refresh indicator, and
                // any later page ends the load-more indicator.
                if (cpage == 1) {
                    mHandler.sendEmptyMessageDelayed(1, 10);
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 10);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (cpage == 1) {
                    mHandler.sendEmptyMessageDelayed(1, 10);
                } else {
                    // A failed later page steps cpage back, so the next load-more asks for the
                    // same page again instead of skipping it.
                    cpage--;
                    mHandler.sendEmptyMessageDelayed(2, 10);
                }
            }


        });

    }

    /**
     * Shows a confirm dialog. Only the confirm button goes on: it dismisses the dialog and then
     * has delMsgforApi send the ids already gathered in sb.
     */
    public void createDelMsg(final int postion) {

        final Dialog delmsg = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        delmsg.setContentView(view);
        delmsg.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = (Button) view
                .findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("确定删除该条记录");
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delmsg.dismiss();
            }
        });

        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delmsg.dismiss();
                delMsgforApi();
            }
        });
        delmsg.show();


    }

    private void delMsgforApi() {
        if(User.uuid.length()==0) {
            Intent loginIntent = new Intent(x.app(), LoginActivity.class);
            toIntent(loginIntent, true, true);
            return ;
        }
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        // The ids string is sent as the delete button built it, trailing comma included.
        map.put("ids", sb.toString());
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/message/deleteMessages.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Success means "true" appears past index 0 of the raw reply. Checked rows are
                // then removed through the iterator, which allows removal while iterating.
                if (result.indexOf("true") > 0) {
                    int size1 = list.size();
                    Iterator<chatMsgList.ResultBean.CommonBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isCheck()) {
                            iterator.remove();
                        }
                    }
                    int size2 = list.size();

                    // size1 - size2 is the number of rows removed. The adapter gets a copy of list
                    // and is refreshed only when at least one row went.
                    if (size1 - size2 > 0) {
                        listAdapter.setDatas(new ArrayList<>(list));
                        listAdapter.notifyDataSetChanged();

                        DefaultToast.shortToast(MsgHistoryActivity.this, "删除成功");

                    }

                    // Whether or not rows were removed locally, a successful delete sets the
                    // static isToLoad flag on MySelfListFragment. It also sends
                    // BROADCAST_CHAT_ACTION through LocalBroadcastManager, which delivers only
                    // inside this app process.
                    Intent to_main_brocast = new Intent();
                    to_main_brocast.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                    MySelfListFragment.isToLoad = true;
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(to_main_brocast);

                } else{
                    // A failed reply shows the server's message when it is JSON with a message
                    // field, and a generic retry toast otherwise.
                    try {
                        JSONObject json = new JSONObject(result);

                        if(json.has("message")){
                            DefaultToast.shortToastImage(x.app(), json.getString("message"),0);
                        }else{
                            DefaultToast.shortToast(x.app(), "删除失败,请重试");
                        }
                    } catch (JSONException e) {
                        DefaultToast.shortToast(x.app(), "删除失败,请重试");
                    }

                }
                // The loader is hidden after either branch.
                loadingView.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show the exception message. list and sb are left as they were, so
                // the same selection can be deleted again.
                DefaultToast.shortToast(x.app(), "删除失败:"+ex.getMessage());
                loadingView.setVisibility(View.GONE);

            }



        });

    }

}
