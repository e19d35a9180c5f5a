/*
 * Shows the signed-in user's own forum threads as a paged list with pull-to-refresh and load-more.
 * getData requests page cpage with the user's uuid. Its callback replaces the list for page 1 or
 * appends to it for later pages, then posts a code to mHandler so the XRecyclerView leaves its
 * refreshing or loading state. countSize, the total thread count from the server, decides in
 * onLoadMore whether another page is fetched or the list is marked as finished. A blank uuid or a
 * session-error reply sends the user to LoginActivity.
 */
package com.jallatix.bbs;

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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.BlogView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class Blog_total_my extends BaseActivity {
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    private Button selectbtn;
    private XRecyclerView x_RecyclerView;
    private bbsMyListAdapter listAdapter;
    /**
     * Threads loaded so far, in display order. A page-1 response replaces this reference with the
     * server's list, so it is reassigned rather than only mutated.
     */
    private List<myBbsList.CommonBean> list = new ArrayList<>();
    /**
     * Total number of threads the server reports. onLoadMore compares list.size() against it to
     * decide whether a further page exists.
     */
    private int countSize;
    /**
     * 1-based page number sent with each request. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int cpage = 1;
    /**
     * Its current contents are sent as the ids parameter by delMsgforApi.
     */
    StringBuilder sb =new StringBuilder();
    private String otherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_msg_history);
        // setUI must run before any load, because getData's callbacks use loadingView, listAdapter
        // and x_RecyclerView, which it assigns.
        setUI();
        if (!getIntent().getBooleanExtra("isFromLogin", false)) {
            getData();
        }
    }

    //  判断是否是登录过来的，如果是重新加载
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 only when this screen was started with the isFromLogin extra;
        // onCreate then leaves the first load to this.
        boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {
            cpage = 1;
            getData();
        }
    }

    @Override
    public void setHandler() {
        // Message codes sent by getData's callbacks and onLoadMore: 1 closes a refresh, 2 closes a
        // load-more, 3 closes a load-more and stops further paging.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //刷新
                        x_RecyclerView.refreshComplete();
                        // Reverses the disabling done by case 3, so pulling to refresh after
                        // reaching the end lets paging work again.
                        x_RecyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2:
                        //加载更多完成
                        x_RecyclerView.loadMoreComplete();
                        break;
                    case 3:
                        //没有更多数据
                        x_RecyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        x_RecyclerView.setLoadingMoreEnabled(false);
                        x_RecyclerView.setNoMore(true);
                        break;
                }
            }
        };

    }

    private void setUI() {
        ((TextView) findViewById(R.id.layout_top_title)).setText("我的帖子");
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // Stays visible until the first successful response hides it; onError does not hide it.
        loadingView.setVisibility(View.VISIBLE);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        selectbtn = (Button) findViewById(R.id.layout_top_compalin);
        // The shared top bar's button has no use on this screen.
        selectbtn.setVisibility(View.GONE);
        /**
         * 配置XRecyclerView
         */
        x_RecyclerView = (XRecyclerView) findViewById(R.id.msg_recyclerview);
        listAdapter = new bbsMyListAdapter(x.app());
        LinearLayoutManager manager = new LinearLayoutManager(x.app());
        x_RecyclerView.setLayoutManager(manager);
        x_RecyclerView.setAdapter(listAdapter);

        x_RecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新时调用此方法
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        getData();
                    }
                }, 1);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 还有未加载的数据时请求下一页
                        if (list != null && list.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);


            }
        });



        /**
         * 子布局
         */
        listAdapter.setOnItemClickListener(new bbsMyListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Adapter positions run one ahead of list indexes: position 1 opens list.get(0),
                // and position 0 is ignored.
                if (postion > 0) {
                    Intent intent = new Intent(x.app(), BlogView.class);
                    intent.putExtra("tid", list.get(postion - 1).getTid());
                    startActivity(intent);
                    // This screen is closed after BlogView starts, so pressing back from the
                    // thread does not return here.
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }

            @Override
            public void onShowProductDetail(View view, int postion) {
            }

            @Override
            public void onPayClick(View view, int postion) {
            }
        });

    }

    /**
     * 获取网络数据
     */
    private void getData() {
        // Without a uuid no request is made; the user is sent to the login screen instead.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
            return;
        }
        // map is shared by this activity's requests, so it is cleared first to keep earlier
        // parameters out of this one.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("page", cpage);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "bbs/login/my/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A reply containing this session-parameter text is treated as a lost login and
                // opens LoginActivity.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    toIntent(intent, true, true);
                }

                myBbsList li = JSON.parseObject(result, myBbsList.class);
                if (null != li) {
                    // The total comes from threadSum on every successful page, so it follows the
                    // server's latest count.
                    countSize = li.getThreadSum().getThreads();
                    // Page 1 takes the server's list as-is, and that list may be null. Later pages
                    // append only when the server returned a list.
                    if (cpage == 1) {
                        list.clear();
                        list = li.getCommon();
                    } else if (null != li.getCommon()) {
                        list.addAll(li.getCommon());
                    }

                }
                // Covers a page-1 reply with no thread list, so the size checks and the adapter
                // always get a non-null list.
                if (null == list) {
                    list = new ArrayList<>();
                }
                listAdapter.setDatas(list);
                listAdapter.notifyDataSetChanged();
                // The empty-state text is shown only when no threads are loaded at all.
                if (list.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
                // The page number picks which loading state to close: 1 for a refresh, 2 for a
                // load-more.
                if (cpage == 1) {
                    mHandler.sendEmptyMessageDelayed(1, 10);
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 10);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed later page is rolled back and ends load-more; any other failure is
                // reported as a finished refresh, which also turns load-more back on.
                if (cpage > 1) {
                    // For example, if page 3 fails, cpage returns to 2, so the next load-more asks
                    // for page 3 again.
                    cpage--;
                    mHandler.sendEmptyMessageDelayed(2, 10);
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 10);
                }

            }
        });

    }


    /**
     * 创建提示框
     *
     * @param postion
     */
    public void createDelMsg(final int postion) {
        // Builds a confirm dialog from a custom layout. Tapping outside it dismisses it without
        // deleting anything.
        final Dialog delmsg = new Dialog(this, R.style.dialog);//创建了一个对话框
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);//获取一个inflater对象，相当于LayoutInflater.from()
        delmsg.setContentView(view);
        delmsg.setCanceledOnTouchOutside(true);
        Button cancel_button = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sure_button = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
        title.setText("提示");
        content.setText("确定删除该条记录");
        cancel_button.setText("取消");
        sure_button.setText("确定");

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delmsg.dismiss();
            }
        });
        // Confirm closes the dialog before the request starts, so a second tap on it cannot send
        // the delete twice.
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delmsg.dismiss();
                delMsgforApi();
            }
        });


        delmsg.show();
    }
    /**
     * Posts the uuid and the ids in sb to the delete endpoint, after the same login check that
     * getData uses. Both callbacks only hide the loading view, so the list shown is not reloaded.
     */
    private void delMsgforApi() {
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
            return;
        }
        // Shown while the delete runs; either callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        map.put("ids", sb.toString());
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/message/deleteMessages.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

}
