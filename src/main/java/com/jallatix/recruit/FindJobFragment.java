/*
 * Shows a paged, filterable list of job postings in a lazily created fragment and opens a
 * posting's detail screen when a row is tapped. Pull-to-refresh and load-more both call
 * getBodyData. It sends the page held in pageWait plus every non-empty filter field to the job
 * list endpoint, then replaces or extends the shared data list and hands it to the adapter.
 * setPopSelectJobType opens a right-aligned filter dialog whose six grids write those filter
 * fields; its submit button resets to page 1 and reloads. Views must be bound in setUI before
 * initView and initData run, since both use xRecyclerView.
 */
package com.jallatix.recruit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Builds its view in onCreateViewLazy and reacts to being started in onFragmentStartLazy, the
 * hooks provided by LazyFragment.
 */
public class FindJobFragment extends LazyFragment {

    /**
     * List that owns the refresh and load-more callbacks; every response path in getBodyData ends
     * whichever of those states the request started.
     */
    private SwitchXRecyclerView xRecyclerView;
    private FindJobAdapter adapter;
    /**
     * Shown when getBodyData starts a request and hidden again in both the success and failure
     * callbacks.
     */
    private LinearLayout loadingView;//加载图
    /**
     * Made visible only when a successful response leaves the list with zero items.
     */
    private TextView recycler_view_empty;//空白图
    /**
     * Each filter field holds the id chosen in the dialog; an empty string means that parameter is
     * left out of the request entirely.
     */
    private String benefit = "";//福利
    private StringBuilder benefitBuilder=new StringBuilder();
    private String education = "";//学历
    private String english = "";//英语
    private String jobType = "";//工作类型
    private String salary = "";//薪资
    private String workYear = "";//工作年限

    /**
     * Order matters: setUI binds the views, initView attaches the layout manager, loading listener
     * and adapter, and initData then starts the first refresh through that listener.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_today_detail_frgment);
        setUI();
        initView();
        initData();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // When the parent is a RecruitMainShowFragment, it is told to update its button at index 0
        // each time this tab starts; with any other parent or none, nothing happens.
        if (getParentFragment() != null && getParentFragment() instanceof RecruitMainShowFragment) {
            ((RecruitMainShowFragment) getParentFragment()).setDoSthBtnP(0, true);
        }
    }

    private void initData() {
        // Puts the list into its refreshing state; the listener registered in initView, which must
        // already be set, handles onRefresh by loading page 1.
        xRecyclerView.setRefreshing(true);
    }

    private void setUI() {
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        // Row divider built with the list's own inner DividerItemDecoration class.
        xRecyclerView.addItemDecoration(xRecyclerView.new DividerItemDecoration(dividerDrawable));
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // Hidden until getBodyData starts a request.
        loadingView.setVisibility(View.GONE);
        recycler_view_empty = (TextView)findViewById(R.id.recycler_view_empty);
    }

    private void initView() {

        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        //设置上下拉刷新加载更多
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 and clears the no-more flag, so paging works
                // again after an earlier end of list.
                pageWait = 1;
                xRecyclerView.setNoMore(false);
                getBodyData(1);
            }

            @Override
            public void onLoadMore() {
                // Loads the next page only while fewer items are held than the server's total;
                // e.g. 20 held of countSize 45 moves pageWait from 1 to 2. Otherwise it stops the
                // spinner and turns load-more off until a refresh response turns it back on. This
                // also covers the case before any successful response, when countSize is still 0.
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
        adapter = new FindJobAdapter(getActivity());
        adapter.setOnItemClickListener(new FindJobAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                // Adapter positions are one higher than indices into data, so position 1 opens the
                // first job; its id reaches the detail screen under the key jId.
                intent.putExtra("jId", data.get(postion - 1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        xRecyclerView.setAdapter(adapter);
    }

    //数据数量
    int countSize;

    /**
     * Page number sent as cpage. Load-more increments it before requesting, and every failed
     * load-more path decrements it again, so the next attempt asks for the same page. Refresh and
     * filter submit reset it to 1.
     */
    int pageWait = 1;

    //请求数据
    private List<JobListBean.DataBean.DataListBean> data = new ArrayList<>();

    //type 1是刷新 2是加载更多
    private void getBodyData(final int type) {
        // type 1 replaces the list with page 1 results and type 2 appends the page in pageWait;
        // the loading view stays up until a callback runs.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "job/list.htm";
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("cpage", pageWait + "");
        // The same appid value goes with every request, whatever the filters.
        mapInfo.put("appid", "2");
        // Each filter is added only when non-null and non-empty, so a cleared filter is absent
        // from the query rather than sent blank.
        if (benefit!=null&& benefit.length()>0){
            mapInfo.put("benefit", benefit);
        }
        if (education!=null&& education.length()>0){
            mapInfo.put("education", education);
        }
        if (english!=null&& english.length()>0){
            mapInfo.put("english", english);
        }
        if (jobType!=null&& jobType.length()>0){
            mapInfo.put("jobType", jobType);
        }
        if (salary!=null&& salary.length()>0){
            mapInfo.put("salary", salary);
        }
        if (workYear!=null&& workYear.length()>0){
            mapInfo.put("workYear", workYear);
        }
        // Asynchronous request; both callbacks hide the loading view and end whichever refresh or
        // load-more state the type argument started.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, mapInfo, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                // A response whose text contains the sessionId marker is treated as not logged in.
                // The login screen opens only while the fragment still has an activity, and the
                // pending list operation is closed without touching data.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(),"请先登录" , 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    if (getActivity() != null) {
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (type == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        pageWait--;
                        xRecyclerView.loadMoreComplete();
                    }
                } else {
                    try {
                        // A parse error or missing data object throws into the catch below, which
                        // shows a failure toast and rolls back like a network error.
                        JobListBean dataBean = JSON.parseObject(result, JobListBean.class);
                        // Code 0 is the only success; any other code shows the server's message
                        // and leaves data unchanged.
                        if (dataBean.getCode() == 0) {
                            if (type == 1) {
                                // Refresh clears before adding, so results for a new filter are
                                // never mixed with earlier ones.
                                data.clear();
                                data.addAll(dataBean.getData().getDataList());
                            } else {
                                data.addAll(dataBean.getData().getDataList());
                            }
                            // The total drives onLoadMore: e.g. after page 2, data holds 40 of 45,
                            // so one more page is requested; at 45 of 45 load-more stops.
                            countSize = dataBean.getData().getTotalCount();
                            if (data.size() >= 0 && data.size() <= countSize) {
                                adapter.setDatas(data);
                                adapter.notifyDataSetChanged();
                            }
                            // The empty view depends on the whole accumulated list, not on the
                            // size of the latest page.
                            if (data != null && data.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            if (type == 1) {
                                xRecyclerView.refreshComplete();
                                // A successful refresh turns load-more back on, since onLoadMore
                                // may have disabled it at the end of an earlier list.
                                xRecyclerView.setLoadingMoreEnabled(true);
                            } else {
                                xRecyclerView.loadMoreComplete();
                            }
                        } else {
                            DefaultToast.shortToast(x.app(),dataBean.getMessage());
                            if (type == 1) {
                                xRecyclerView.refreshComplete();
                                xRecyclerView.setLoadingMoreEnabled(true);
                            } else {
                                pageWait--;
                                xRecyclerView.loadMoreComplete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(),"获取数据失败");
                        if (type == 1) {
                            xRecyclerView.refreshComplete();
                        } else {
                            pageWait--;
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(),x.app().getString(R.string.server_error));
                if (type == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    pageWait--;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Option lists are created once per fragment, so check marks set in the dialog remain on these
     * items when the dialog is built again.
     */
    private List<SelectDataUtil.DataBean> listJobType = SelectDataUtil.getJobType();
    private List<SelectDataUtil.DataBean> listSalary = SelectDataUtil.getSalary();
    private List<SelectDataUtil.DataBean> listBenefit = SelectDataUtil.getBenefit();
    private List<SelectDataUtil.DataBean> listEducation = SelectDataUtil.getEducation();
    private List<SelectDataUtil.DataBean> listWorkYear = SelectDataUtil.getWorkYear();
    private List<SelectDataUtil.DataBean> listEnglish = SelectDataUtil.getEnglish();

    /**
     * Builds a new dialog on each call from popo_select_job_type, as wide as the screen and
     * anchored to the right edge. Tapping options only changes the filter fields; no request is
     * made until submit.
     */
    public void setPopSelectJobType() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popo_select_job_type, null);
        final Dialog SelectShowDialog = new Dialog(getActivity(), R.style.Dialog_Select_Search);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams m = SelectShowDialog.getWindow().getAttributes();
        SelectShowDialog.getWindow().setAttributes(m);
        SelectShowDialog.setContentView(view, layoutParams);
        SelectShowDialog.getWindow().setGravity(Gravity.RIGHT);

        //职位类别
        RecyclerView zhiweileibie_rcy = (RecyclerView) view.findViewById(R.id.zhiweileibie_rcy);
        // Each option grid below uses three columns.
        zhiweileibie_rcy.setLayoutManager(new GridLayoutManager(getActivity(), 3));//3列
        final SelectConditionAdapter zhiweileibieAdapter = new SelectConditionAdapter(getActivity(), listJobType);
        zhiweileibie_rcy.setAdapter(zhiweileibieAdapter);
        zhiweileibieAdapter.setOnItemClickListener(new SelectConditionAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Single choice: the tapped item is checked, all others are unchecked, and its id
                // becomes jobType. Here id "0" is mapped back to an empty filter, so the parameter
                // is omitted.
                int size = listJobType.size();
                for (int i = 0; i < size; i++) {
                    if (postion == i) {
                        listJobType.get(i).setCheck(true);
                        jobType = listJobType.get(postion).getId();
                        if ("0".equals(jobType)) {
                            jobType = "";
                        }
                    } else {
                        listJobType.get(i).setCheck(false);
                    }
                }
                zhiweileibieAdapter.notifyDataSetChanged();
            }
        });

        //薪资
        RecyclerView xinzi_rcy = (RecyclerView) view.findViewById(R.id.xinzi_rcy);
        xinzi_rcy.setLayoutManager(new GridLayoutManager(getActivity(), 3));//3列
        final SelectConditionAdapter xinziAdapter = new SelectConditionAdapter(getActivity(), listSalary);
        xinzi_rcy.setAdapter(xinziAdapter);
        xinziAdapter.setOnItemClickListener(new SelectConditionAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Same single-choice pattern as job type, except that id "1" is the one cleared to
                // an empty filter.
                int size = listSalary.size();
                for (int i = 0; i < size; i++) {
                    if (postion == i) {
                        listSalary.get(i).setCheck(true);
                        salary = listSalary.get(i).getId();
                        if ("1".equals(salary)) {
                            salary = "";
                        }
                    } else {
                        listSalary.get(i).setCheck(false);
                    }
                }
                xinziAdapter.notifyDataSetChanged();
            }
        });

        //工作经验
        RecyclerView gongzuojingyan_rcy = (RecyclerView) view.findViewById(R.id.gongzuojingyan_rcy);
        gongzuojingyan_rcy.setLayoutManager(new GridLayoutManager(getActivity(), 3));//3列
        final SelectConditionAdapter workAdapter = new SelectConditionAdapter(getActivity(), listWorkYear);
        gongzuojingyan_rcy.setAdapter(workAdapter);
        workAdapter.setOnItemClickListener(new SelectConditionAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Same single-choice pattern; id "1" clears workYear so the parameter is omitted.
                int size = listWorkYear.size();
                for (int i = 0; i < size; i++) {
                    if (postion == i) {
                        listWorkYear.get(i).setCheck(true);
                        workYear = listWorkYear.get(i).getId();
                        if ("1".equals(workYear)) {
                            workYear = "";
                        }
                    } else {
                        listWorkYear.get(i).setCheck(false);
                    }
                }
                workAdapter.notifyDataSetChanged();
            }
        });

        //学历
        RecyclerView xueli_rcy = (RecyclerView) view.findViewById(R.id.xueli_rcy);
        xueli_rcy.setLayoutManager(new GridLayoutManager(getActivity(), 3));//3列
        final SelectConditionAdapter educationAdapter = new SelectConditionAdapter(getActivity(), listEducation);
        xueli_rcy.setAdapter(educationAdapter);
        educationAdapter.setOnItemClickListener(new SelectConditionAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Same single-choice pattern; id "1" clears education.
                int size = listEducation.size();
                for (int i = 0; i < size; i++) {
                    if (postion == i) {
                        listEducation.get(i).setCheck(true);
                        education = listEducation.get(i).getId();
                        if ("1".equals(education)) {
                            education = "";
                        }
                    } else {
                        listEducation.get(i).setCheck(false);
                    }
                }
                educationAdapter.notifyDataSetChanged();
            }
        });

        //福利待遇
        RecyclerView fuli_rcy = (RecyclerView) view.findViewById(R.id.fuli_rcy);
        fuli_rcy.setLayoutManager(new GridLayoutManager(getActivity(), 3));//3列
        final SelectConditionAdapter benefitAdapter = new SelectConditionAdapter(getActivity(), listBenefit);
        fuli_rcy.setAdapter(benefitAdapter);
        benefitAdapter.setOnItemClickListener(new SelectConditionAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Same single-choice pattern; only one benefit id is kept at a time, and id "1"
                // clears it.
                int size = listBenefit.size();
                for (int i = 0; i < size; i++) {
                    if (postion == i) {
                        listBenefit.get(i).setCheck(true);
                        benefit = listBenefit.get(i).getId();
                        if ("1".equals(benefit)) {
                            benefit = "";
                        }
                    } else {
                        listBenefit.get(i).setCheck(false);
                    }
                }
                benefitAdapter.notifyDataSetChanged();
            }
        });

        //外语
        RecyclerView waiyu_rcy = (RecyclerView) view.findViewById(R.id.waiyu_rcy);
        waiyu_rcy.setLayoutManager(new GridLayoutManager(getActivity(), 3));//3列
        final SelectConditionAdapter englishAdapter = new SelectConditionAdapter(getActivity(), listEnglish);
        waiyu_rcy.setAdapter(englishAdapter);
        englishAdapter.setOnItemClickListener(new SelectConditionAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Same single-choice pattern; id "1" clears english.
                int size = listEnglish.size();
                for (int i = 0; i < size; i++) {
                    if (postion == i) {
                        listEnglish.get(i).setCheck(true);
                        english = listEnglish.get(i).getId();
                        if ("1".equals(english)) {
                            english = "";
                        }
                    } else {
                        listEnglish.get(i).setCheck(false);
                    }
                }
                englishAdapter.notifyDataSetChanged();
            }
        });

        //提交
        Button pop_select_bt_submit = (Button) view.findViewById(R.id.pop_select_bt_submit);
        // Reloads from page 1 with the current filter fields, then closes the dialog.
        pop_select_bt_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //提交默认查询数据初始化
                pageWait = 1;
                // Clears the end-of-list flag so the filtered result can page again.
                xRecyclerView.setNoMore(false);
                getBodyData(1);
                SelectShowDialog.dismiss();
            }
        });
        //返回
        ImageView back_select_img = (ImageView) view.findViewById(R.id.back_select_img);
        back_select_img.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closing here keeps any selections already written to the filter fields, so they
                // apply to the next refresh even without submit.
                SelectShowDialog.dismiss();
            }
        });
        // The dialog is shown only after all six grids and both buttons are wired.
        SelectShowDialog.show();
    }
}
