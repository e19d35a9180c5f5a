/*
 * Shows the current user's promotion statistics as a list. onCreate wires the views and calls
 * getData once. getData requests the click-list endpoint with the user's uuid, and its callback
 * parses the reply into TuiGuangTongjiBean. It then either shows an empty message or binds the
 * rows to AdvertListAdapter, and a tapped row's bean goes to TuiGuangDetailActivity as a
 * Serializable extra. A code-0 reply whose message mentions login sends the user to LoginActivity
 * and closes this screen.
 */
package com.jallatix.yewu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yewu.bean.TuiGuangTongjiBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TuiGuangTongJiActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_back;
    private TextView tv_title;
    private RecyclerView recycler;

    private SmartRefreshLayout refresh_layout;
    private TextView tv_empty;
    /**
     * Page number: the refresh listener resets it to 1, and load-more increments it.
     */
    private int cpage = 1;
    private LinearLayout loading_view;
    private AdvertListAdapter advertListAdapter;
    /**
     * Rows bound to the adapter. Each successful reply replaces this list, and the item click
     * handler reads it by position, so a position maps to the object that row shows.
     */
    private List<TuiGuangTongjiBean.DataBean.AdPagedBoListBean> advertList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuiguang_tongji);

        loading_view = findViewById(R.id.loading_view);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("推广效果统计");

        tv_empty = findViewById(R.id.tv_empty);

        refresh_layout = findViewById(R.id.refresh_layout);

        recycler = findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Pull-to-refresh and load-more both start disabled. The listener below runs only while
        // these gestures are enabled.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadMore(false);
        getData();

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page before fetching, while refresh starts again from
                // page 1.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getData();
            }
        });
    }

    private void getData() {
        // The loading overlay stays up until the callback hides it, either after a successful
        // parse or on error.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/keyword/displayclicklist.htm";
        Map<String, Object> map = new HashMap<>();
        // The request carries only the uuid held in User.
        map.put("uuid", User.uuid);


        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                try {
                    TuiGuangTongjiBean tuiGuangTongjiBean = JSON.parseObject(result, TuiGuangTongjiBean.class);
                    // Code 0 covers both a normal data reply and a login-required reply, and the
                    // message text tells them apart.
                    if (tuiGuangTongjiBean.getCode() == 0) {
                        //提示需要登录时跳转登录页
                        if (tuiGuangTongjiBean.getMessage().contains("登录")) {
                            // The login intent is built with the application context from x.app()
                            // and passes isFromMain as false. The return skips hiding the overlay
                            // because this activity is finishing.
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            TuiGuangTongJiActivity.this.startActivity(intent);
                            TuiGuangTongJiActivity.this.finish();
                            TuiGuangTongJiActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        // Storing the reply's list in the field lets the click handler read the
                        // same list the adapter was given.
                        advertList = tuiGuangTongjiBean.getData().getAdPagedBoList();
                        if (advertList == null || advertList.size() == 0) {
                            tv_empty.setText("暂无推广效果统计");
                            tv_empty.setVisibility(View.VISIBLE);
                        } else {
                            // A new adapter is created and attached on each successful load
                            // instead of updating an existing one.
                            advertListAdapter = new AdvertListAdapter(R.layout.item_yewu_tuiguang_tongji, advertList);
                            recycler.setAdapter(advertListAdapter);
                            advertListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(TuiGuangTongJiActivity.this, TuiGuangDetailActivity.class);
                                    // The cast requires the row bean to be Serializable. position
                                    // indexes advertList, which is the adapter's data list.
                                    intent.putExtra("data", (Serializable) advertList.get(position));
                                    startActivity(intent);
                                }
                            });

                        }
                    }

                    // Reached only when parsing and binding finish. An exception jumps to the
                    // catch without passing this line.
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure only hides the overlay and does not set the empty message.
                loading_view.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        }
    }

    /**
     * Binds each AdPagedBoListBean to the item_yewu_tuiguang_tongji row, showing a shortened note
     * and a date range.
     */
    private class AdvertListAdapter extends BaseQuickAdapter<TuiGuangTongjiBean.DataBean.AdPagedBoListBean, BaseViewHolder> {
        public AdvertListAdapter(int layoutResId, List<TuiGuangTongjiBean.DataBean.AdPagedBoListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TuiGuangTongjiBean.DataBean.AdPagedBoListBean item) {
            long publishtime = item.getPublishtime();
            long maturitytime = item.getMaturitytime();

            // Both timestamps go through DateUtils.parseToStringDate2 and are joined by a hyphen
            // into one range string.
            String time = DateUtils.parseToStringDate2(publishtime) + "-" + DateUtils.parseToStringDate2(maturitytime);
            // A note longer than 10 characters is cut to its first 10 characters plus "...", so a
            // 14-character note shows 10 characters and then "...". Shorter notes show as-is, and
            // the note must not be null.
            helper.setText(R.id.tv_name, item.getNote().length() > 10 ? item.getNote().substring(0, 10) + "..." : item.getNote())
                    .setText(R.id.tv_time, time);
        }
    }

}
