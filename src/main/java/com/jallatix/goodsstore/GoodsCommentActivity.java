/*
 * Shows a paged list of one product's reviews, which the user can filter by rating, by whether
 * they have pictures and by whether they have a follow-up. Filter changes, pull-to-refresh and the
 * initial autoRefresh all go through refreshData, which resets to page 1 and then calls getData.
 * Load-more instead raises cpage and calls getData directly. The getData callback replaces the
 * list for page 1 or appends to it for later pages, rewrites the per-rating counts on the radio
 * buttons and ends the refresh layout's pending state. PhotoListAdapter binds each review together
 * with its optional follow-up, reply and picture grids.
 */
package com.jallatix.goodsstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shop.adapter.CommentPhotoAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCommentActivity extends BaseActivty {

    private TextView tv_empty;
    private RadioGroup rgp;
    private RadioButton rb_haoping;
    private RadioButton rb_zhongping;
    private RadioButton rb_chaping;
    private CheckBox cb_youtu,cb_zhuijia;
    private LinearLayout loadingView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;
    private PhotoListAdapter photoListAdapter;

    /**
     * One-based page number, sent as "cpage". refreshData resets it to 1, and load-more raises it
     * by one before each request. The success callback reads it when the response arrives to
     * decide whether to replace or append.
     */
    private int cpage = 1;

    private int ratetype;//0为全部  1为好评  2为中评  3为差评
    private int picFlag;//0 为查询全部  1为有图
    private int addRateFlag;//0 为查询全部  1为有追加

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment);
        TextView tv_title = (TextView) findViewById(R.id.layout_top_title);
        tv_title.setText("订单评价");
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        rgp = (RadioGroup) findViewById(R.id.rgp);
        rb_haoping = (RadioButton) findViewById(R.id.rb_haoping);
        rb_zhongping = (RadioButton) findViewById(R.id.rb_zhongping);
        rb_chaping = (RadioButton) findViewById(R.id.rb_chaping);
        // The default choice is made before the listener is attached, so it sends no request. The
        // first load comes from autoRefresh at the end of onCreate.
        rgp.check(R.id.rb_all);
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to ratetype. An id outside these four cases leaves
                // ratetype unchanged but still reloads.
                switch (checkedId) {
                    case R.id.rb_all:
                        ratetype = 0;
                        break;
                    case R.id.rb_haoping:
                        ratetype = 1;
                        break;
                    case R.id.rb_zhongping:
                        ratetype = 2;
                        break;
                    case R.id.rb_chaping:
                        ratetype = 3;
                        break;
                }
                refreshData();

            }
        });
        cb_youtu = (CheckBox) findViewById(R.id.cb_youtu);
        cb_youtu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking switches picFlag between 1 and 0, then reloads from page 1
                // with the other filters kept.
                if(isChecked){
                    picFlag=1;
                }else{
                    picFlag=0;
                }
                refreshData();
            }
        });
        cb_zhuijia = (CheckBox) findViewById(R.id.cb_zhuijia);
        cb_zhuijia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Works like the picture box, but for addRateFlag.
                if(isChecked){
                    addRateFlag=1;
                }else{
                    addRateFlag=0;
                }
                refreshData();
            }
        });
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        photoListAdapter = new PhotoListAdapter(R.layout.item_good_comment);
        recyclerView.setAdapter(photoListAdapter);
        // Fires onRefresh, which runs refreshData for page 1 with every filter still at zero.
        refresh_layout.autoRefresh();
    }

    /**
     * Starts over from page 1 under the current filters. It shows the loading overlay and clears
     * the no-more-data state, so load-more works again after an earlier last page.
     */
    private void refreshData() {
        cpage = 1;
        loadingView.setVisibility(View.VISIBLE);
        refresh_layout.resetNoMoreData();
        getData();
    }

    private void getData() {
        // Builds the query for product/getProductRate.html. pageSize is fixed at 20, and productId
        // and shopId are read from the launching intent on every call.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageSize", "20");
        map.put("cpage", cpage);
        map.put("productId", getIntent().getStringExtra("productId"));
        map.put("shopId", getIntent().getStringExtra("shopId"));
        // Filters equal to zero are left out of the query, not sent. For example, selecting the
        // bad-rating button and ticking the picture box sends ratetype "3" and picFlag "1", with
        // no addRateFlag key.
        if (ratetype != 0) {
            map.put("ratetype", "" + ratetype);
        }
        if (picFlag != 0) {
            map.put("picFlag", "" + picFlag);
        }
        if (addRateFlag != 0) {
            map.put("addRateFlag", "" + addRateFlag);
        }
        map.put("showp", "1");
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "product/getProductRate.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The body is parsed into a GoodsCommentBean with fastjson. Only code 0 with
                // non-null data is treated as success.
                GoodsCommentBean goodsCommentBean = JSON.parseObject(result, GoodsCommentBean.class);
                if (goodsCommentBean.getCode() == 0 && goodsCommentBean.getData() != null) {
                    GoodsCommentBean.DataBean.ProductsRateCountBean productsRateCount = goodsCommentBean.getData().getProductsRateCount();
                    // Counts arrive with every page, so the three rating labels are rewritten on
                    // each successful response. For example, a goodrate of 12 becomes the
                    // good-rating label followed by "(12)".
                    if (productsRateCount != null) {
                        rb_haoping.setText("好评(" + productsRateCount.getGoodrate() + ")");
                        rb_zhongping.setText("中评(" + productsRateCount.getMidrate() + ")");
                        rb_chaping.setText("差评(" + productsRateCount.getBadrate() + ")");
                    }
                    List<GoodsCommentBean.DataBean.RateListBean> rateList = goodsCommentBean.getData().getRateList();

                    // Page 1 either replaces the whole list or, when no rows came back, hides the
                    // list and shows the empty message. It then ends the refresh and scrolls to
                    // the top.
                    if (cpage == 1) {
                        if (rateList == null || rateList.size() == 0) {
                            tv_empty.setVisibility(View.VISIBLE);
                            tv_empty.setText("暂无评价");
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            tv_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            photoListAdapter.setNewData(rateList);
                        }
                        refresh_layout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        // A later page with rows is appended. An empty later page marks the end,
                        // so the footer stops offering more.
                        if (rateList != null && rateList.size() > 0) {
                            photoListAdapter.addData(rateList);
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishLoadMoreWithNoMoreData();
                        }

                    }
                } else {
                    // The callback cannot tell whether a refresh or a load-more started the
                    // request, so both are ended as failed.
                    refresh_layout.finishRefresh(false);
                    refresh_layout.finishLoadMore(false);
                }
                // The overlay is hidden after every successful callback, whichever branch ran.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a request or callback error, both refresh states end as failed and the
                // overlay is hidden.
                super.onError(ex, isOnCallback);
                refresh_layout.finishRefresh(false);
                refresh_layout.finishLoadMore(false);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds one review row. Rows are recycled, so each optional section is explicitly shown or
     * hidden on every bind; otherwise it would keep the state of a previous review.
     */
    private class PhotoListAdapter extends BaseQuickAdapter<GoodsCommentBean.DataBean.RateListBean, BaseViewHolder> {
        public PhotoListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsCommentBean.DataBean.RateListBean rateListBean) {
            helper.setText(R.id.word_name, rateListBean.getNick());
            RatingBar ratingBar = (RatingBar) helper.getView(R.id.word_state);
            ratingBar.setRating(rateListBean.getRateScore());
            TextView word_productProperty = helper.getView(R.id.word_productProperty);
            // The purchased-variant line appears only when the product property text is non-empty,
            // and it is prefixed with a fixed label.
            if(!TextUtils.isEmpty(rateListBean.getProductProperty())){
                word_productProperty.setVisibility(View.VISIBLE);
                word_productProperty.setText("已购  "+rateListBean.getProductProperty());
            }else{
                word_productProperty.setVisibility(View.GONE);
            }
            helper.setText(R.id.word_content, rateListBean.getContent());
            // The review time is formatted by DateUtils with the pattern "yyyy-MM-dd HH:mm".
            helper.setText(R.id.word_time, DateUtils.parseToStringStyle(rateListBean.getRatetime(), "yyyy-MM-dd HH:mm"));
            View ll_add = helper.getView(R.id.ll_add);
            if(!TextUtils.isEmpty(rateListBean.getContentAdd())){
                ll_add.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_add_content,rateListBean.getContentAdd());
            }else{
                ll_add.setVisibility(View.GONE);
            }
            View ll_explanation = helper.getView(R.id.ll_explanation);
            if(!TextUtils.isEmpty(rateListBean.getExplanation())){
                ll_explanation.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_explanation,rateListBean.getExplanation());
            }else{
                ll_explanation.setVisibility(View.GONE);
            }
            RecyclerView image_show_recyclerView = (RecyclerView) helper.getView(R.id.image_show_recyclerView);
            // The picture field holds comma-separated image addresses. For example, "a.jpg,b.jpg"
            // yields two cells in a three-column grid. A new CommentPhotoAdapter is built on each
            // bind.
            if(TextUtils.isEmpty(rateListBean.getPicture())){
                image_show_recyclerView.setVisibility(View.GONE);
            }else{
                String[] split = rateListBean.getPicture().split(",");
                if(split!=null&&split.length>0){
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        list.add(split[i]);
                    }
                    image_show_recyclerView.setVisibility(View.VISIBLE);
                    image_show_recyclerView.setLayoutManager(new GridLayoutManager(GoodsCommentActivity.this,3));
                    CommentPhotoAdapter photoAdapter = new CommentPhotoAdapter(GoodsCommentActivity.this);
                    photoAdapter.setData(list);
                    image_show_recyclerView.setAdapter(photoAdapter);
                }
            }

            RecyclerView recycler_add = (RecyclerView) helper.getView(R.id.recycler_add);
            // The layout manager is set before the emptiness check, so it is replaced on every
            // bind even when the grid stays hidden.
            recycler_add.setLayoutManager(new GridLayoutManager(mContext, 3));
            String pictureAdd = rateListBean.getPictureAdd();
            if(TextUtils.isEmpty(pictureAdd)){
                recycler_add.setVisibility(View.GONE);
            }else{
                // Follow-up pictures use the same comma-separated format and three-column grid as
                // the main pictures.
                String[] split = pictureAdd.split(",");
                if(split!=null&&split.length>0){
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        list.add(split[i]);
                    }
                    recycler_add.setVisibility(View.VISIBLE);
                    CommentPhotoAdapter photoAdapter = new CommentPhotoAdapter(mContext);
                    photoAdapter.setData(list);
                    recycler_add.setAdapter(photoAdapter);
                }
            }
        }
    }
}
