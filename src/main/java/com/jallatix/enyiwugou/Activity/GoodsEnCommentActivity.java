/*
 * Shows a paged list of buyer reviews for one product, filtered by rating and by two optional
 * flags. Four rating check boxes act as a single-choice group, and the picture and follow-up boxes
 * toggle independent flags. Every filter change goes through refreshData, which resets to page 1
 * and calls getData. getData sends productId and shopUserId from the launching intent plus the
 * current filter fields and cpage, then replaces or appends the adapter's rows depending on cpage.
 * The refresh layout drives both pull-to-refresh and load-more, and PhotoListAdapter binds each
 * review row with its photo grids.
 */
package com.jallatix.enyiwugou.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.goodsstore.GoodsCommentBean;
import com.jallatix.shop.adapter.CommentPhotoAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsEnCommentActivity extends BaseActivity{
    private SmartRefreshLayout refresh_layout;
    private PhotoListAdapter photoListAdapter;
    /**
     * Page number sent to the server; the success handler uses cpage == 1 to decide between
     * replacing and appending rows.
     */
    private int cpage = 1;
    /**
     * 0 means all ratings, and in that case the key is left out of the request.
     */
    private int ratetype;//1:好評, 2:中評, 3:差評
    private RecyclerView recyclerView;
    private CheckBox cb_all,cb_haoping,cb_zhongping,cb_chaping;
    private CheckBox cb_youtu, cb_zhuijia;
    /**
     * 1 when the with-pictures box is checked, otherwise 0; sent only when nonzero.
     */
    private int picFlag;
    /**
     * Same rule for the follow-up box: 1 when checked, 0 otherwise, and omitted from the request
     * at 0.
     */
    private int addRateFlag;
    private LinearLayout loadingView;
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enyiwugo_activity_goods_comment);
        TextView bar_title = (TextView) findViewById(R.id.layout_top_title);
        bar_title.setText("Buyer reviews");
        tv_empty = findViewById(R.id.tv_empty);

        cb_all = findViewById(R.id.cb_all);
        cb_haoping = findViewById(R.id.cb_haoping);
        cb_zhongping = findViewById(R.id.cb_zhongping);
        cb_chaping = findViewById(R.id.cb_chaping);

        // Checked before its listener is attached, so this triggers no load; the first load comes
        // from autoRefresh at the end of onCreate.
        cb_all.setChecked(true);
        // The four rating boxes behave like radio buttons: checking one clears the others and
        // reloads, and unchecking the only checked one checks it again. CompoundButton notifies
        // only on a real state change, so clearing already-unchecked boxes fires nothing. When the
        // previously checked box is cleared, its else branch runs while the new box is already
        // checked, so the cleared box stays off.
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_haoping.setChecked(false);
                    cb_zhongping.setChecked(false);
                    cb_chaping.setChecked(false);
                    ratetype = 0;
                    refreshData();
                } else {
                    // Tapping the checked box again leaves nothing checked, so it is re-checked
                    // here; that re-check fires this listener with true, which reloads page 1 with
                    // the same filter.
                    if (!cb_haoping.isChecked() &&!cb_zhongping.isChecked()&&!cb_chaping.isChecked()) {
                        cb_all.setChecked(true);
                    }
                }
            }
        });

        cb_haoping.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_all.setChecked(false);
                    cb_zhongping.setChecked(false);
                    cb_chaping.setChecked(false);
                    ratetype = 1;
                    refreshData();
                } else {
                    if (!cb_all.isChecked() &&!cb_zhongping.isChecked()&&!cb_chaping.isChecked()) {
                        cb_haoping.setChecked(true);
                    }
                }
            }
        });

        cb_zhongping.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_all.setChecked(false);
                    cb_haoping.setChecked(false);
                    cb_chaping.setChecked(false);
                    ratetype = 2;
                    refreshData();
                } else {
                    if (!cb_haoping.isChecked()&&!cb_all.isChecked() &&!cb_chaping.isChecked()) {
                        cb_zhongping.setChecked(true);
                    }
                }
            }
        });
        cb_chaping.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_all.setChecked(false);
                    cb_haoping.setChecked(false);
                    cb_zhongping.setChecked(false);
                    ratetype = 3;
                    refreshData();
                } else {
                    if (!cb_haoping.isChecked() &&!cb_zhongping.isChecked()&&!cb_all.isChecked()) {
                        cb_chaping.setChecked(true);
                    }
                }
            }
        });

        cb_youtu = findViewById(R.id.cb_youtu);
        // The picture and follow-up boxes are independent of the rating group and of each other;
        // every toggle, on or off, reloads from page 1.
        cb_youtu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    picFlag = 1;
                } else {
                    picFlag = 0;
                }
                refreshData();
            }
        });
        cb_zhuijia = findViewById(R.id.cb_zhuijia);
        cb_zhuijia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addRateFlag = 1;
                } else {
                    addRateFlag = 0;
                }
                refreshData();
            }
        });

        loadingView = findViewById(R.id.loading_view);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page before fetching; if the request fails, onError steps it back
                // so the next load-more asks for the same page again.
                cpage += 1;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });

        photoListAdapter = new PhotoListAdapter(R.layout.enyiwugo_item_good_comment);
        recyclerView.setAdapter(photoListAdapter);
        // Starts the refresh animation and calls onRefresh, which performs the first load.
        refresh_layout.autoRefresh();
    }

    /**
     * Restarts paging: page 1, loading overlay shown, and the no-more-data state cleared so
     * load-more works again after an earlier end of list.
     */
    private void refreshData() {
        cpage = 1;
        loadingView.setVisibility(View.VISIBLE);
        refresh_layout.resetNoMoreData();
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("cpage", cpage);
        map.put("productId", getIntent().getStringExtra("productId"));
        map.put("shopUserId", getIntent().getStringExtra("shopUserId"));
        // Zero values mean no filter, so those keys are omitted; for example, ratetype 2 with both
        // flags off sends ratetype=2 besides the paging and id fields.
        if (ratetype != 0) {
            map.put("ratetype", ""+ratetype);
        }
        if (picFlag != 0) {
            map.put("picFlag", ""+picFlag);
        }
        if (addRateFlag != 0) {
            map.put("addRateFlag", ""+addRateFlag);
        }
        XUtilsHttp.Get(MyString.APP_EN_SERVER_PATH + "productforapp/getProductRate.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                GoodsCommentBean commentBean = JSON.parseObject(response, GoodsCommentBean.class);
                // A code of 0 marks success; any other code or a null data object falls through to
                // the block below, which only stops the refresh and load-more animations.
                if (commentBean.getCode() == 0) {
                    if (commentBean.getData() != null) {
                        GoodsCommentBean.DataBean.ProductsRateCountBean rateCount = commentBean.getData().getProductsRateCount();
                        if (rateCount != null) {
                            // The rating box labels are updated with the counts from every
                            // response, whatever filter is active.
                            cb_haoping.setText("Positive Review("+rateCount.getGoodrate()+")");
                            cb_zhongping.setText("Neutral Review("+rateCount.getMidrate()+")");
                            cb_chaping.setText("Negative Review("+rateCount.getBadrate()+")");
                        }
                        List<GoodsCommentBean.DataBean.RateListBean> rateListBeans = commentBean.getData().getRateList();
                        // Page 1 replaces the whole list, or shows the empty-state text when there
                        // are no rows. Later pages append, and an empty later page marks the end
                        // of the list so load-more stops until the next refresh.
                        if (cpage == 1) {
                            if (rateListBeans == null || rateListBeans.size() == 0) {
                                tv_empty.setVisibility(View.VISIBLE);
                                tv_empty.setText("暂无评价");
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                photoListAdapter.setNewData(rateListBeans);
                            }
                            refresh_layout.finishRefresh();
                            // Scrolls back to the top so a new filter result starts from its first
                            // row.
                            recyclerView.smoothScrollToPosition(0);
                        } else {
                            if (rateListBeans != null && rateListBeans.size() > 0) {
                                photoListAdapter.addData(rateListBeans);
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }
                if (commentBean.getCode() != 0 || commentBean.getData() == null) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                }
                // Hidden on every success path, including a failed result code.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Undoes the increment made by onLoadMore; for example, a failed request for page
                // 3 leaves cpage at 2. Page 1 is never decremented.
                if (cpage > 1) {
                    cpage -= 1;
                }
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                loadingView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Binds one review per row; the nested photo grids get a new CommentPhotoAdapter on each bind,
     * so a recycled row shows the current item's images.
     */
    private class PhotoListAdapter extends BaseQuickAdapter<GoodsCommentBean.DataBean.RateListBean, BaseViewHolder> {
        public PhotoListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsCommentBean.DataBean.RateListBean item) {
            helper.setText(R.id.word_name, item.getNick());
            RatingBar ratingBar = helper.getView(R.id.word_state);
            ratingBar.setRating(item.getRateScore());
            helper.setText(R.id.word_content, item.getContent());
            helper.setText(R.id.word_time, DateUtils.parseToStringStyle(item.getRatetime(), "yyyy-MM-dd HH:mm"));
            View addVIew = helper.getView(R.id.ll_add);
            // The follow-up and seller explanation sections are shown only when their text is
            // non-empty and hidden otherwise, so recycled rows don't keep a previous item's text
            // visible.
            if (!TextUtils.isEmpty(item.getContentAdd())) {
                addVIew.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_add_content, item.getContentAdd());
            } else {
                addVIew.setVisibility(View.GONE);
            }
            View llExplanation = helper.getView(R.id.ll_explanation);
            if (!TextUtils.isEmpty(item.getExplanation())) {
                //商家解释
                llExplanation.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_explanation, item.getExplanation());
            } else {
                llExplanation.setVisibility(View.GONE);
            }
            RecyclerView commentRecyclerView = helper.getView(R.id.image_show_recyclerView);
            // Pictures arrive as one comma-separated string; for example, "a.jpg,b.jpg" becomes
            // two entries in a three-column grid. A value made only of commas splits to an empty
            // array, so the length check skips the grid setup.
            if (TextUtils.isEmpty(item.getPicture())) {
                commentRecyclerView.setVisibility(View.GONE);
            } else {
                String[] germanArray = item.getPicture().split(",");
                if (germanArray != null && germanArray.length > 0) {
                    ArrayList<String> imgList = new ArrayList<>();
                    for (int i=0; i<germanArray.length; i++) {
                        imgList.add(germanArray[i]);
                    }
                    commentRecyclerView.setVisibility(View.VISIBLE);
                    GridLayoutManager layoutManager = new GridLayoutManager(GoodsEnCommentActivity.this, 3);
                    commentRecyclerView.setLayoutManager(layoutManager);
                    CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(GoodsEnCommentActivity.this);
                    commentPhotoAdapter.setData(imgList);
                    commentRecyclerView.setAdapter(commentPhotoAdapter);
                }
            }
            //追评图片
            RecyclerView recyclerAdd = helper.getView(R.id.recycler_add);
            // The follow-up grid gets its three-column layout manager on every bind, before the
            // empty check, while the main photo grid sets one only when there are pictures.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            recyclerAdd.setLayoutManager(layoutManager);
            String addPic = item.getPictureAdd();
            if (TextUtils.isEmpty(addPic)) {
                recyclerAdd.setVisibility(View.GONE);
            } else {
                String[] germanArray = addPic.split(",");
                if (germanArray != null && germanArray.length > 0) {
                    ArrayList<String> imgList = new ArrayList<>();
                    for (int i=0; i<germanArray.length; i++) {
                        imgList.add(germanArray[i]);
                    }
                    recyclerAdd.setVisibility(View.VISIBLE);
                    CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(mContext);
                    commentPhotoAdapter.setData(imgList);
                    recyclerAdd.setAdapter(commentPhotoAdapter);
                }
            }
        }
    }
}
