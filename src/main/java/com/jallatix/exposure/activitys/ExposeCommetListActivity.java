/*
 * Shows a paged list of comments for the item whose id arrives as the "cid" intent extra, and lets
 * the user post a new one. Pull-to-refresh resets cpage to 1 and load-more increments it; both
 * call getData, which requests ten rows for that page and either replaces the adapter's rows (page
 * 1) or appends them. Each branch of getData ends the matching refresh or load-more state, and
 * cpage is stepped back when a later page fails. submitCommet checks the input, hides the keyboard
 * and posts it through submitContentM; on success the list reloads from page 1, the field is
 * cleared and a local broadcast is sent. The inner adapter binds each comment's name, date and
 * text to a row.
 */
package com.jallatix.exposure.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.exposure.models.ExposeCommetBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class ExposeCommetListActivity extends BaseActivty {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EditText editContent;
    private ExposeCommetAdapter exposeCommetAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expose_commet);
        cid = getIntent().getStringExtra("cid");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        editContent = (EditText) findViewById(R.id.edit_expose_commet);
        TextView title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("评论");

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_expose_commet);
        exposeCommetAdapter = new ExposeCommetAdapter(R.layout.expose_commet_item);
        recyclerView.setAdapter(exposeCommetAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // autoRefresh triggers onRefresh, so page 1 loads as soon as the screen opens.
        refreshLayout.autoRefresh();
    }

    /**
     * Page number sent as currPage. It is changed before each request, and a failed load-more
     * steps it back so the next load-more asks for the same page again.
     */
    int cpage = 1;
    /**
     * Item id from the intent, sent as "id" when listing and as "rootId" when posting.
     */
    String cid;

    private void getData() {
        String url = MyString.APP_SERVER_PATH + "gateway/universal/login/exposure/comments";
        Map<String, String> map = new HashMap<>();
        map.put("id", cid);
        map.put("currPage", String.valueOf(cpage));
        map.put("pageSize", "10");
        map.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                ExposeCommetBean exposeCommetBean = JSON.parseObject(result, ExposeCommetBean.class);
                // A code of 0 means the list came back.
                if (exposeCommetBean.getCode() == 0) {
                    if (cpage == 1) {
                        exposeCommetAdapter.setNewData(exposeCommetBean.getData().getCommentList());
                        refreshLayout.finishRefresh();
                    } else {
                        // Appends only while fewer rows are shown than the server's total.
                        // Example: total 25 with 20 rows shown, page 3 returns 5 rows and they are
                        // added; on the next load-more 25 is not below 25, so the footer switches
                        // to no more data and that page's rows are not added.
                        if (exposeCommetAdapter.getData().size() < exposeCommetBean.getData().getTotal()) {
                            exposeCommetAdapter.addData(exposeCommetBean.getData().getCommentList());
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    DefaultToast.shortToast(x.app(), exposeCommetBean.getMessage());
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        // Step back so the next load-more retries the same page.
                        cpage--;
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed first page empties the list; a failed later page keeps the rows shown
                // and steps the page back. The matching finish call stops the spinner.
                if (exposeCommetAdapter != null && cpage == 1) {
                    exposeCommetAdapter.setNewData(new ArrayList<ExposeCommetBean.DataBean.CommentListBean>());
                }
                if (refreshLayout != null) {
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        cpage--;
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    public void submitCommet(View view) {
        // Whitespace-only input is rejected before any request is sent.
        if (editContent.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "请输入内容！");
            return;
        }
        DefaultToast.shortToast(x.app(), "提交中...");
        hideKeyboard(editContent);
        submitContentM();
    }

    private void submitContentM() {
        String url = MyString.APP_SERVER_PATH + "gateway/universal/login/exposure/insertComment";
        Map<String, String> map = new HashMap<>();
        map.put("rootId", cid);
        // Sends the untrimmed text, although the emptiness check uses the trimmed one.
        map.put("context", editContent.getText().toString());
        map.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                ExposeCommetBean bean = JSON.parseObject(result, ExposeCommetBean.class);
                // Success here is judged by isResultFlag, not by the code field that getData
                // checks.
                if (bean.isResultFlag()) {
                    // Reloading from page 1 fetches the new comment from the server instead of
                    // inserting it locally.
                    refreshLayout.autoRefresh();
                    DefaultToast.shortToast(x.app(), "提交成功！");
                    editContent.setText("");
                    Intent intent = new Intent();
                    // Sent through LocalBroadcastManager, so only receivers registered there for
                    // this action in the same process get it.
                    intent.setAction("yiwugo_expose_commet_succ");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.shortToast(x.app(), "提交失败！");
            }
        });
    }

    public class ExposeCommetAdapter extends BaseQuickAdapter<ExposeCommetBean.DataBean.CommentListBean, BaseViewHolder> {

        public ExposeCommetAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExposeCommetBean.DataBean.CommentListBean item) {
            View commetBg = helper.getView(R.id.textView150);
            // A software layer makes this view draw without hardware acceleration.
            commetBg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            helper.setText(R.id.textView147, item.getCommentName());
            // createTime is shown as a date only, in yyyy-MM-dd form.
            helper.setText(R.id.textView148, DateUtils.parseToStringStyle(item.getCreateTime(), "yyyy-MM-dd"));
            helper.setText(R.id.textView149, item.getContext());
        }
    }
}
