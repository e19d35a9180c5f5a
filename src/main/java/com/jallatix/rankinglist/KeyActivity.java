/*
 * Shows the details of one keyword, passed in the intent's "key" extra. A header shows its search
 * count, level and amounts, and the list below shows the ads from the same response. Data loads
 * once on creation and again on each pull-to-refresh. Both callbacks hide the loading view, and
 * when they reach the end they post message 1, which ends the refresh animation 100 ms later.
 */
package com.jallatix.rankinglist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.rankinglist.adapter.KeyDetailAdapter;
import com.jallatix.rankinglist.model.RankingKeyDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_key)
public class KeyActivity extends BaseActivity {

    /**
     * Sent as the only request parameter and shown in the header; it is null if the extra is
     * missing.
     */
    private String keyString;
    private KeyDetailAdapter adapter;
    /**
     * Replaced by the response's list on each successful load and swapped for an empty list when
     * that list is absent.
     */
    private List<RankingKeyDetailBean.DataBean.ListAdBean> datas = new ArrayList<>();

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyString = getIntent().getStringExtra("key");
        // The handler is created first because getData, called from initView, posts to mHandler
        // from its callbacks.
        initHandler();
        initView();
    }

    private TextView key_keywords, key_search_num, key_level, key_product_four, key_product_random, key_shop_four;

    private void initView(){
        title.setText("关键词详情");

        // The header is inflated with no parent, so its layout params are set by hand; its text
        // views are looked up on this view, not on the activity layout.
        View inflate = LayoutInflater.from(KeyActivity.this).inflate(R.layout.ranking_key_head_layout, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        key_keywords = (TextView) inflate.findViewById(R.id.key_keywords);
        key_search_num = (TextView) inflate.findViewById(R.id.key_search_num);
        key_level = (TextView) inflate.findViewById(R.id.key_level);
        key_product_four = (TextView) inflate.findViewById(R.id.key_product_four);
        key_product_random = (TextView) inflate.findViewById(R.id.key_product_random);
        key_shop_four = (TextView) inflate.findViewById(R.id.key_shop_four);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.addHeaderView(inflate);

        adapter = new KeyDetailAdapter(this);
        xRecyclerView.setAdapter(adapter);

        // The first load runs only after the adapter is attached, so the success callback can fill
        // both the header and the list.
        getData();

        // Only pull-to-refresh is used; if load-more fires anyway, it just marks the list as
        // having no more items.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                xRecyclerView.setNoMore(true);
            }
        });
    }

    private void getData(){
        loading_view.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "top/keyword_more.htm";
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyString);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The loading view is hidden before parsing, so it goes away even if parsing
                // throws.
                loading_view.setVisibility(View.GONE);
                try {
                    RankingKeyDetailBean r = JSON.parseObject(result, RankingKeyDetailBean.class);
                    // Any code other than 0 shows the server message and leaves the header and
                    // list as they were.
                    if (r.getCode() == 0) {
                        key_keywords.setText(keyString);
                        key_search_num.setText(r.getData().getKeyWordsView().getTotal() + "");
                        key_level.setText(r.getData().getKeyWordsView().getLevelString());
                        key_product_four.setText(AmountUtils.changeF2Y(Long.valueOf(r.getData().getTop4())));
                        key_product_random.setText(AmountUtils.changeF2Y(Long.valueOf(r.getData().getOther())));
                        key_shop_four.setText(AmountUtils.changeF2Y(Long.valueOf(r.getData().getTop4())));
                        // A null list becomes an empty one so the adapter is never given null.
                        datas = r.getData().getListAd();

                        if(null == datas){
                            datas = new ArrayList<>();
                        }
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();

                    } else {
                        DefaultToast.shortToast(x.app(), r.getMessage());
                    }

                    mHandler.sendEmptyMessageDelayed(1,100);
                } catch (Exception e) {
                    // Parse or null errors from the response land here and show a generic failure
                    // toast.
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
                mHandler.sendEmptyMessageDelayed(1,100);
            }
        });
    }

    private void initHandler(){
        // Created in onCreate on the main thread, so it runs there and may touch views. Message 1
        // ends a refresh, 2 ends a load-more, and 3 also turns load-more off with a toast; this
        // activity sends only 1.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    xRecyclerView.refreshComplete();
                }else if(msg.what == 2){
                    xRecyclerView.loadMoreComplete();
                }else if(msg.what == 3){
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

}
