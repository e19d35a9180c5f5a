/*
 * Shows a paged list of the applications received for one job posting, whose id comes in as the
 * "rid" intent extra. Pull-to-refresh requests page 1 and replaces the list; load-more raises
 * pageWait and appends, stopping once the loaded count reaches the server's total. Both paths go
 * through getBodyData with a type flag, 1 for refresh and 2 for load more. On failure,
 * finishFailedLoad ends the matching progress state and, for load more, rolls the page counter
 * back. Tapping a row opens ResumeDetailActivity with that application's resume and job ids.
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
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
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

public class ReciveRecruitActivity extends BaseActivty {

    private SwitchXRecyclerView xRecyclerView;
    private TextView recycler_view_empty;
    private LinearLayout loadingView;
    private String Rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        // Rid is sent as the "id" request parameter; it is null when the extra is missing.
        Rid = getIntent().getStringExtra("rid");
        initViews();
        initDatas();
    }

    public void initDatas() {
        // The first load is started by putting the list into its refreshing state; getBodyData is
        // not called directly here.
        xRecyclerView.setRefreshing(true);
    }

    public void initViews() {
        TextView title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("简历列表");
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_divider_1dp);
        xRecyclerView.addItemDecoration(xRecyclerView.new DividerItemDecoration(drawable));

        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // The loading view starts hidden and is shown by getBodyData for each request.
        loadingView.setVisibility(View.GONE);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and clears the no-more state, so load-more
                // can work again after the end was reached.
                pageWait = 1;
                xRecyclerView.setNoMore(false);
                getBodyData(1);
            }

            @Override
            public void onLoadMore() {

                // Example: with 10 of 25 items loaded, pageWait becomes 2 and the next page is
                // fetched; with 30 of 30 loaded, load-more is turned off.
                if (data != null && data.size() < countSize) {
                    pageWait++;
                    getBodyData(2);
                } else {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        });
        adapter = new ApplyListAdapter(this);
        adapter.setOnItemClickListener(new ApplyListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(ReciveRecruitActivity.this, ResumeDetailActivity.class);
                // The click position is one ahead of the list index: position 1 maps to
                // data.get(0).
                intent.putExtra("resumeId", data.get(postion - 1).getResumeId());
                intent.putExtra("jobId", data.get(postion - 1).getJobId());
                startActivity(intent);
                ReciveRecruitActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        xRecyclerView.setAdapter(adapter);
    }

    private ApplyListAdapter adapter;
    /**
     * pageWait is the 1-based page to request; it is sent as cpage with a fixed page size of 10.
     */
    int pageWait = 1;
    /**
     * countSize is the total count from the last successful reply and bounds load-more.
     */
    int countSize;
    private List<ApplyListsBean.DataBean.ApplyListBean> data = new ArrayList<>();


    private void getBodyData(final int type) {
        loadingView.setVisibility(View.VISIBLE);

        String BODY_URL = MyString.APP_SERVER_PATH + "login/job/applylist/byid.htm";
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("cpage", pageWait + "");
        bodyMap.put("pageSize", "10");
        bodyMap.put("id", Rid);
        bodyMap.put("uuid", User.uuid);
        bodyMap.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(BODY_URL, 0, bodyMap, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    // The login redirect also ends the progress state and, for load more, undoes
                    // the page increment.
                    finishFailedLoad(type);
                    return;
                }
                try {
                    ApplyListsBean applyListsBean = JSON.parseObject(result, ApplyListsBean.class);
                    if (applyListsBean.getCode() == 0) {
                        if (type == 1) {
                            // A refresh replaces the list, while load-more appends to it.
                            data.clear();
                            data.addAll(applyListsBean.getData().getApplyList());
                        } else {
                            data.addAll(applyListsBean.getData().getApplyList());
                        }

                        countSize = applyListsBean.getData().getTotalCount();
                        // The adapter is updated only while the loaded count does not exceed the
                        // server's total.
                        if (data.size() >= 0 && data.size() <= countSize) {
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                        if (data != null && data.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }

                        if (type == 1) {
                            xRecyclerView.refreshComplete();
                            // Load-more is enabled again after every successful refresh, since
                            // onLoadMore may have turned it off.
                            xRecyclerView.setLoadingMoreEnabled(true);
                        } else {
                            xRecyclerView.loadMoreComplete();
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), "获取数据失败");
                        finishFailedLoad(type);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure, or a reply without data, lands here and is handled like a
                    // failed request.
                    DefaultToast.shortToast(x.app(), "获取数据失败");
                    finishFailedLoad(type);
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
     * For load more, the decrement undoes the increment from onLoadMore, so the next attempt asks
     * for the same page. A refresh needs no rollback because it always starts from 1.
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
