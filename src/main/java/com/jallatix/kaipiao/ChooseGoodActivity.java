/*
 * Shows a paged list of saved invoice goods from the server and lets the user delete one or pick
 * one, which is handed back to the caller under result code 100. initData requests the page held
 * in cpage. Page 1 replaces the list and builds a fresh adapter with its child-click handler, and
 * later pages are appended through that adapter. Pull-to-refresh resets cpage to 1, load-more
 * advances it, and failed requests step it back. The title-bar action opens AddGoodActivity, and a
 * result of 100 from it reloads page 1 so the new good appears.
 */
package com.jallatix.kaipiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.kaipiao.bean.FaPiaoDesBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CommonUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ChooseGoodActivity extends MBaseActivity implements View.OnClickListener {

    private LinearLayout loading_view;
    private RecyclerView recyclerView;
    private TextView tv_title, tv_right;
    private ImageButton top_back;
    /**
     * Passed to the adapter as its data list. The delete and pick handlers index it with the
     * adapter position they receive.
     */
    private List<FaPiaoDesBean.DataBean.ListBean> goodsList = new ArrayList<>();
    /**
     * Stays null until the first successful page-1 load; onLoadMore checks it before raising
     * cpage.
     */
    private GoodAdapter goodAdapter;
    private SmartRefreshLayout refresh_layout;
    /**
     * Starts at 1. A request for page 1 rebuilds the list, and any higher page is appended.
     */
    private int cpage = 1;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_good);
        loading_view = findViewById(R.id.loading_view);
        refresh_layout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        top_back = findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选择商品");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("添加");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        // The first request goes out before the refresh listener is attached, so opening the
        // screen loads page 1 without a pull gesture.
        initData();
        initListener();
    }

    private void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so initData asks for the next page, unless no page has
                // loaded yet. onError lowers it again, so the same page is retried.
                if (goodAdapter != null) cpage++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state set by finishLoadMoreWithNoMoreData, so load-more
                // works again after a refresh.
                refresh_layout.resetNoMoreData();
                cpage = 1;
                initData();
            }
        });
    }

    private void initData() {
        // Hidden again in onError and in the non-session success path; the session-redirect path
        // leaves it shown.
        loading_view.setVisibility(View.VISIBLE);

        String url_interface = MyString.APP_SERVER_PATH + "login/shopinvoice/productsList.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // cpage is read when the request is built, so a later change to it does not affect a
        // request already sent.
        params.put("cpage", cpage);

        XUtilsHttp.Get(url_interface, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // A response with this marker text is taken as a lost
                // session. The user is sent to login and nothing is parsed.
                if (result.indexOf("sessionId参数") >= 0) {
                    final Intent i_getvcode = new Intent(x.app(), LoginActivity.class);
                    startActivity(i_getvcode);
                }else {
                    loading_view.setVisibility(View.GONE);
                    FaPiaoDesBean faPiaoDesBean = JSON.parseObject(result, FaPiaoDesBean.class);
                    // Code 0 means success. Any other code falls to the branch below, which stops
                    // the indicators and undoes the page step.
                    if (faPiaoDesBean.getCode() == 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Each page-1 load replaces the adapter and its click listener, so a
                        // refresh also drops any rows appended before it.
                        if (cpage == 1) {
                            goodsList.clear();
                            goodsList.addAll(faPiaoDesBean.getData().getList());
                            goodAdapter = new GoodAdapter(R.layout.item_fapiao_good, goodsList);
                            recyclerView.setAdapter(goodAdapter);

                            goodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.tv_delete:
                                            deleteGood(position);
                                            break;
                                        case R.id.ll_check:
                                            CheckBox checkbox = view.findViewById(R.id.item_check);
                                            // Flips the row's checkbox as visual feedback just
                                            // before the screen closes.
                                            checkbox.setChecked(!checkbox.isChecked());

                                            Intent intent = new Intent();
                                            // The cast needs ListBean to implement Serializable;
                                            // the caller reads the chosen good from the "data"
                                            // extra.
                                            intent.putExtra("data", (Serializable) goodsList.get(position));
                                            setResult(100, intent);
                                            finish();
                                            break;
                                    }
                                }
                            });


                            refresh_layout.finishRefresh();
                            // A load-more that found no page yet loads page 1 here.
                            refresh_layout.finishLoadMore();
                        } else {
                            List<FaPiaoDesBean.DataBean.ListBean> list = faPiaoDesBean.getData().getList();
                            // A null or empty page is taken as the end of the data. Load-more then
                            // stays off until onRefresh calls resetNoMoreData.
                            if (list != null && list.size() > 0) {
                                goodAdapter.addData(list);
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        // Example: load-more from page 2 raised cpage to 3; a non-zero code brings
                        // it back to 2, so the next load-more asks for page 3 again.
                        if (cpage > 1) cpage--;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                if (cpage > 1) cpage--;
            }
        });

    }

    /**
     * Sends the id of the row at the tapped position, and removes that row locally only after the
     * server answers with code 0.
     */
    private void deleteGood(final int position) {
        String url_interface = MyString.APP_SERVER_PATH + "login/shopinvoice/deleteProducts.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("id", goodsList.get(position).getId());
        XUtilsHttp.Get(url_interface, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    final Intent i_getvcode = new Intent(x.app(), LoginActivity.class);
                    startActivity(i_getvcode);
                }else {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // The list is not fetched again; removing the row from the adapter updates
                    // both goodsList and the view.
                    if (resultBean.getCode() == 0) goodAdapter.remove(position);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. autoRefresh runs the onRefresh handler, which reloads from
        // page 1.
        if (resultCode == 100) refresh_layout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, AddGoodActivity.class);
                // The request code 0 is not checked; onActivityResult looks only at the result
                // code.
                startActivityForResult(intent, 0);
                break;
        }
    }

    private class GoodAdapter extends BaseQuickAdapter<FaPiaoDesBean.DataBean.ListBean, BaseViewHolder> {

        public GoodAdapter(int layoutResId, List<FaPiaoDesBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FaPiaoDesBean.DataBean.ListBean item) {
            // Stays empty when the tax rate is null or not numeric, because the exception is
            // caught below. A value that already contains "%" is shown unchanged, and any other
            // value is parsed as a double and formatted by CommonUtil.
            String taxrate = "";
            try {
                if (item.getTaxrate().contains("%")) {
                    taxrate = item.getTaxrate();
                } else {
                    taxrate = CommonUtil.double2baifenhao(Double.valueOf(item.getTaxrate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            helper.setText(R.id.tv_name, item.getGoodsname())
                    .setText(R.id.tv_shuilv, taxrate)
                    .setText(R.id.tv_guige,  item.getSpec());

            // Taps on these child views go to the OnItemChildClickListener set in initData.
            helper.addOnClickListener(R.id.ll_check);
            helper.addOnClickListener(R.id.tv_edit);
            helper.addOnClickListener(R.id.tv_delete);
        }
    }

}
