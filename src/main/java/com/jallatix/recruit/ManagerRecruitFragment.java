/*
 * Shows the signed-in user's published jobs in a paged pull-to-refresh list, and lets the user
 * open a job, open its received applications or delete it. Pull-to-refresh, the first load, a
 * local broadcast and a successful delete all set pageWait to 1 and call getBodyData(1), which
 * replaces data. Load-more increments pageWait and calls getBodyData(2), which appends. data is
 * the same list object the adapter holds, and countSize, the server's total, decides when
 * load-more stops. A failed or rejected load-more fetch undoes the page increment, so the next
 * load-more asks for the same page again.
 */
package com.jallatix.recruit;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ManagerRecruitFragment extends LazyFragment {
    private ManagerJobAdapter adapter;
    private SwitchXRecyclerView xRecyclerView;
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    BroadcastReceiver broadcastReceiver;
    /**
     * Page number sent as cpage. It starts at 1 and changes only on the refresh, load-more and
     * rollback paths.
     */
    int pageWait = 1;
    /**
     * Total job count from the last successful fetch. It stays zero until the first response
     * arrives, so a load-more before then stops paging at once.
     */
    int countSize ;
    /**
     * Handed to the adapter by reference after a successful fetch, so clearing or appending here
     * changes what the adapter reads.
     */
    private List<PublishJobListBean.DataBean.JobListBean> data = new ArrayList<>();
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_today_detail_frgment);
        initView();
        initData();
        // The set_upload_succ action resets paging and reloads page 1, the same steps as
        // pull-to-refresh.
        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if ("set_upload_succ".equals(action)){
                        pageWait = 1;
                        xRecyclerView.setNoMore(false);
                        getBodyData(1);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_upload_succ");
        // Registered with the application-wide LocalBroadcastManager. onDestroyViewLazy
        // unregisters it from that same instance, so the receiver does not outlive the view.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // setDoSthBtnS(3, false) is called only when the parent is a RecruitMainMangerFragment.
        // Any other parent, or none, is left alone.
        if(getParentFragment()!=null) {
            if (getParentFragment() instanceof RecruitMainMangerFragment) {
                ((RecruitMainMangerFragment)getParentFragment()).setDoSthBtnS(3,false);
            }
        }
    }

    private void initData() {
        // Turning refreshing on calls the onRefresh listener registered in initView and so starts
        // the first page load. For that reason initView must run before this.
        xRecyclerView.setRefreshing(true);
    }

    private void initView(){
        xRecyclerView = (SwitchXRecyclerView)findViewById(R.id.xRecyclerView);
        Drawable bg = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        xRecyclerView.addItemDecoration(xRecyclerView.new DividerItemDecoration(bg));
        loadingView = (LinearLayout)findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageWait = 1;
                xRecyclerView.setNoMore(false);
                getBodyData(1);
            }
            @Override
            public void onLoadMore() {
                // Pages only while fewer rows are loaded than countSize. With countSize 25 and 20
                // rows, pageWait goes from 2 to 3 and page 3 is appended. With 25 rows, load-more
                // is switched off and marked finished until a successful refresh enables it again.
                if (data!=null&&data.size()<countSize){
                    pageWait ++;
                    getBodyData(2);
                }else {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(),"数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        });
        adapter = new ManagerJobAdapter(getActivity());
        // The listener is set before setAdapter, so every holder the adapter creates receives it.
        adapter.setOnItemClickListener(new ManagerJobAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                // Subtracting one turns the reported layout position, which counts the list's
                // refresh header row, into an index into data.
                intent.putExtra("jId",data.get(postion-1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemShowClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), ReciveRecruitActivity.class);
                intent.putExtra("rid",data.get(postion-1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemDelteClick(View view, final int postion) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("是否删除该条记录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is captured when the dialog opens, and the delete
                                // request is sent only after the user confirms.
                                deleteData(data.get(postion-1).getId());
                            }
                        })
                        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
        xRecyclerView.setAdapter(adapter);
    }
    /**
     * type 1 replaces the list with page pageWait, which is 1 on every refresh path, and finishes
     * the refresh. type 2 appends that page and finishes load-more. Only the type 2 failure paths
     * decrement pageWait.
     */
    private void getBodyData(final int type){
        loadingView.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "login/job/getMyList.htm";
        Map<String,String> param = new HashMap<>();
        param.put("appid","2");
        param.put("uuid", User.uuid);
        param.put("cpage", pageWait + "");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, param, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                // A response containing this marker is treated as a missing session. The login
                // screen opens if the fragment is still attached, the spinner matching type is
                // stopped and, for load-more, the page is rolled back.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(),"请先登录",0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    if (getActivity() != null) {
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (type == 1) {
                        xRecyclerView.refreshComplete();
                    }else {
                        xRecyclerView.loadMoreComplete();
                        pageWait--;
                    }
                    return;
                }
                try {
                    PublishJobListBean bean = JSON.parseObject(result, PublishJobListBean.class);
                    if (bean.getCode() == 0) {
                        if (type == 1) {
                            // Refresh clears before adding, so a reload does not duplicate rows
                            // already shown.
                            data.clear();
                            data.addAll(bean.getData().getJobList());
                        }else {
                            data.addAll(bean.getData().getJobList());
                        }
                        countSize = bean.getData().getTotalCount();
                        if (data.size()>=0&& (data.size() <= countSize)) {
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                        // The empty-state text shows whenever the list is empty after a successful
                        // response and is hidden otherwise.
                        if (data!=null&&data.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        if (type == 1) {
                            xRecyclerView.refreshComplete();
                            // A successful refresh turns load-more back on after an earlier
                            // listing was exhausted.
                            xRecyclerView.setLoadingMoreEnabled(true);
                        }else {
                            xRecyclerView.loadMoreComplete();
                        }
                    } else{
                        // A non-zero code shows the server's message. A refresh keeps the old
                        // rows, and a load-more rolls the page back so the same page is retried.
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                        if (type == 1) {
                            xRecyclerView.refreshComplete();
                            xRecyclerView.setLoadingMoreEnabled(true);
                        }else {
                            xRecyclerView.loadMoreComplete();
                            pageWait--;
                        }
                    }
                } catch (Exception e) {
                    // A parse error or a missing data object lands here and leaves the list as it
                    // was. For example, a failed load of page 3 sets pageWait back to 2.
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "获取数据失败");
                    if (type == 1) {
                        xRecyclerView.refreshComplete();
                    }else {
                        xRecyclerView.loadMoreComplete();
                        pageWait--;
                    }
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // On a network or server failure the same rollback runs as on a parse error, with
                // the generic server-error text.
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), x.app().getString(R.string.server_error));
                if (type == 1) {
                    xRecyclerView.refreshComplete();
                }else {
                    xRecyclerView.loadMoreComplete();
                    pageWait--;
                }
            }
        });
    }

    /**
     * Asks the server to delete one job by id. On code 0 the whole list is reloaded from page 1
     * instead of removing the row locally, so countSize and paging match the server again.
     */
    private void deleteData(String id){
        loadingView.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "login/job/delete/job.htm";
        Map<String,String> param = new HashMap<>();
        param.put("appid","2");
        param.put("id",id);
        param.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, param, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(),"请先登录",0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    if (getActivity() != null) {
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    return;
                }
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode()==0){
                    pageWait = 1;
                    xRecyclerView.setNoMore(false);
                    getBodyData(1);
                    DefaultToast.shortToastImage(x.app(),"删除成功！",1);
                }else {
                    DefaultToast.shortToastImage(x.app(),defaultResultBean.getMessage(),0);
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // On failure nothing is reloaded and the row stays in the list.
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), x.app().getString(R.string.server_error));
            }
        });
    }
}
