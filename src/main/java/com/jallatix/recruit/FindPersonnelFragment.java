/*
 * Shows a paged list of job resumes fetched from the server, ten per page, in a pull-to-refresh
 * list. Putting the list into its refreshing state in initData starts the first load through the
 * listener set in initView, so initView has to run first. Refresh (type 1) replaces the rows and
 * load-more (type 2) appends them. Both go through getBodyData, whose callback ends the matching
 * loading indicator either on success or through finishFailedLoad. The rows live in one list
 * shared by reference with FindResumeAdapter, and tapping a row opens RecruitDetailActivity for
 * that resume.
 */
package com.jallatix.recruit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class FindPersonnelFragment extends LazyFragment{
    private SwitchXRecyclerView xRecyclerView;
    private FindResumeAdapter adapter;
    /**
     * Page number sent as cpage. It is reset to 1 on refresh and raised before each load-more.
     * finishFailedLoad lowers it again when that load fails, so a retry asks for the same page.
     */
    int pageWait = 1;
    private LinearLayout loadingView;
    /**
     * Total row count from the last successful reply; load-more asks for another page only while
     * fewer rows than this are held. With a total of 25 and pages of 10, loads give 10, 20 and
     * then 25 rows, and the next pull shows the completion toast instead.
     */
    int countSize;
    /**
     * Rows shown so far. After the first successful load the adapter holds this same list object,
     * so changes here appear after notifyDataSetChanged.
     */
    private List<JobResumeListBean.DataBean.DataListBean> data = new ArrayList<>();
    private TextView recycler_view_empty;
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_today_detail_frgment);
        initView();
        initData();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // The parent is told only when it is a RecruitMainShowFragment; for any other host nothing
        // is called.
        if (getParentFragment()!=null && getParentFragment() instanceof RecruitMainShowFragment){
            ((RecruitMainShowFragment)getParentFragment()).setDoSthBtnP(1,false);
        }
    }

    private void initData() {
        // Entering the refreshing state runs onRefresh, which loads page one.
        xRecyclerView.setRefreshing(true);
    }

    private void initView() {
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        Drawable drawable= ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        xRecyclerView.addItemDecoration(xRecyclerView.new DividerItemDecoration(drawable));
        loadingView=(LinearLayout) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page one and clears the no-more state. Load-more
                // itself is switched back on only when this refresh succeeds.
                pageWait = 1;
                xRecyclerView.setNoMore(false);
                getBodyData(1);
            }

            @Override
            public void onLoadMore() {
                // Another page is requested only while fewer rows are held than the server's
                // total. Otherwise the pending load is closed and load-more is switched off until
                // a successful refresh turns it back on.
                if (data != null && data.size()< countSize) {
                    pageWait++;
                    getBodyData(2);
                }else {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        });
        adapter = new FindResumeAdapter(getActivity());
        adapter.setOnItemClickListener(new FindResumeAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //postion,表示adapter中的位置
                //跳转到详情页
                Intent intent = new Intent(getActivity(),RecruitDetailActivity.class);
                // The reported position is one above the index in data, so a tap reported as
                // position 1 opens data.get(0).
                intent.putExtra("resumeId",data.get(postion-1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        xRecyclerView.setAdapter(adapter);
    }


    /**
     * The type is kept in the callback to choose between replacing and appending, which indicator
     * to end, and whether finishFailedLoad must undo the page step.
     */
    private void getBodyData(final int type){
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "jobresume/list.htm";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cpage",""+pageWait);
        paramsMap.put("pageSize","10");
        paramsMap.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app())
                .requestAsyn(
                        url,
                        0,
                        paramsMap,
                        new OkHttpRequestManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                loadingView.setVisibility(View.GONE);
                                // A reply mentioning the sessionId parameter means the user is not
                                // logged in. The login screen is opened, the list is left
                                // untouched and the pending load ends.
                                if (result.indexOf("sessionId参数") >= 0) {
                                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                    Intent intent = new Intent(x.app(), LoginActivity.class);
                                    // The fragment may have no activity when the reply arrives, so
                                    // the login screen is opened only while one is attached; the
                                    // load is ended either way.
                                    if (getActivity() != null) {
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                    finishFailedLoad(type);
                                } else {
                                    try {
                                        JobResumeListBean bean = JSON.parseObject(result, JobResumeListBean.class);
                                        // Only code 0 changes the list; any other code leaves the
                                        // rows as they were and ends the pending load.
                                        if (bean.getCode()==0){
                                            // A refresh empties the list before adding page one so
                                            // old rows are dropped; load-more only appends.
                                            if (type==1) {
                                                data.clear();
                                                data.addAll(bean.getData().getDataList());
                                            }else {
                                                data.addAll(bean.getData().getDataList());
                                            }
                                            // The total is updated on every success, so onLoadMore
                                            // always compares against the latest count.
                                            countSize = bean.getData().getTotalCount();
                                            if (data.size()>=0 && data.size()<= countSize ) {
                                                // setDatas stores the reference, so later appends
                                                // reach the adapter through this same list.
                                                adapter.setDatas(data);
                                                adapter.notifyDataSetChanged();
                                            }
                                            // The empty-state text is shown only when a successful
                                            // reply leaves no rows; failed loads leave it as it
                                            // was.
                                            if (data != null && data.size() == 0) {
                                                recycler_view_empty.setVisibility(View.VISIBLE);
                                            } else {
                                                recycler_view_empty.setVisibility(View.GONE);
                                            }
                                            if (type==1) {
                                                xRecyclerView.refreshComplete();
                                                // Load-more is enabled again here because onLoadMore
                                                // switches it off once all rows are held.
                                                xRecyclerView.setLoadingMoreEnabled(true);
                                            }else {
                                                xRecyclerView.loadMoreComplete();
                                            }
                                        } else {
                                            finishFailedLoad(type);
                                        }
                                    } catch (Exception e) {
                                        // Parse failures show a toast and end the pending load;
                                        // the rows already shown are kept.
                                        e.printStackTrace();
                                        DefaultToast.shortToast(x.app(), "获取数据失败");
                                        finishFailedLoad(type);
                                    }
                                }
                            }
                            @Override
                            public void onReqFailed(String errorMsg) {
                                loadingView.setVisibility(View.GONE);
                                DefaultToast.showSeverErrorToast(x.app());
                                finishFailedLoad(type);
                            }
                        });
    }

    /**
     * Ends the pending indicator after a failed or rejected reply. For load-more the step from
     * onLoadMore is undone, so a failure on page 3 leaves pageWait at 2 and the next pull asks for
     * page 3 again. A refresh needs no undo because onRefresh already set page 1.
     */
    private void finishFailedLoad(int type) {
        if (type == 1) {
            xRecyclerView.refreshComplete();
        } else {
            pageWait--;
            xRecyclerView.loadMoreComplete();
        }
    }
}
