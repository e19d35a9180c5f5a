/*
 * Shows a paged list of per-product visit counts for a shop over a chosen date range, split into
 * PC, WAP, app and total columns. onCreate wires the views, fills the range fields, builds one
 * date picker shared by both fields and makes the first request. The search button, load-more and
 * refresh all set cpage and then call getData. getData posts the range and page to the server and
 * either replaces the shared list (page 1) or appends to it. Tapping a nonzero count opens a
 * detail screen for that product and range.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.accessstatistics.model.StatisticsGoodsBean;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Implements OnDateSetListener so the single shared picker reports its chosen date back to
 * onDateSet, which uses the dialog tag to decide which field to fill.
 */
public class StatisticsGoodsActivity extends MBaseActivity implements OnDateSetListener {
    private Button gotosearch_btn;
    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    private LinearLayout loading_view;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerView;
    /**
     * Request parameters for getData; rebuilt in full on every call.
     */
    private Map<String, String> map = new HashMap<>();
    private GoodsAdapter goodsAdapter;
    private TextView start_time_tv, end_time_tv;
    private TimePickerDialog mDialogYearMonthDay;
    /**
     * Backing rows for the adapter. The adapter is handed this same list, so the click handlers
     * can index it directly by adapter position.
     */
    private List<StatisticsGoodsBean.DataBean.ProductDetailBean> list = new ArrayList<>();
    /**
     * One-based page number. The value 1 means a fresh search: getData snapshots the dates, shows
     * the loading overlay and replaces the list instead of appending.
     */
    private int cpage = 1;
    private Intent intent2;
    /**
     * Never changed in this class; sent both in the list request and to the detail screen.
     */
    private String timeType = "3";
    /**
     * Range captured on a page-1 load, so later pages query the same dates even if the user edits
     * the fields in between.
     */
    private String searchStartTime, searchEndTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_goods);
        layout_top_btn = findViewById(R.id.layout_top_btn);
        layout_top_title = findViewById(R.id.layout_top_title);
        layout_top_title.setText("商铺商品访问统计");
        loading_view = findViewById(R.id.loading_view);
        start_time_tv = findViewById(R.id.start_time_tv);
        end_time_tv = findViewById(R.id.end_time_tv);
        gotosearch_btn = findViewById(R.id.gotosearch_btn);
        gotosearch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches only when both fields are filled and MFUtils.getTwoDay(end, start) is
                // not negative; otherwise it shows the "choose a correct time" toast.
                if (!start_time_tv.getText().equals("")&&!end_time_tv.getText().equals("")&&MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString())>=0) {
                    // Caps the span: a value of 179 passes, but 180 shows the toast and stops
                    // before any request is made.
                    if (MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString())>179){
                        DefaultToast.shortToast(x.app(), "为保证查询速度，查询时长请勿超过6个月。");
                        return;
                    }
                    // Resetting to page 1 makes getData take the new dates and replace the old
                    // rows rather than append to them.
                    cpage=1;
                    getData();
                } else {
                    DefaultToast.shortToast(x.app(), "请选择正确的时间");
                }
            }
        });
        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setEnableRefresh(false);//关闭下拉刷新
        recyclerView = findViewById(com.jallatix.base.R.id.recycler);
        // Items are stacked vertically; all row content comes from GoodsAdapter below.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Prefills the range so the getData call at the end of onCreate has dates without any user
        // input; the end value is also used as the picker's maximum.
        start_time_tv.setText(MFUtils.beforNumDay(-7));
        end_time_tv.setText(MFUtils.beforNumDay(-1));
        // Turns the picker bounds from yyyy-MM-dd strings into milliseconds. If parsing fails,
        // only the stack trace is printed and the picker is never built.
        SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long tenDays = s2.parse(MFUtils.beforOneYear()).getTime();
            long day = s2.parse(MFUtils.beforNumDay(-1)).getTime();
            // The picker allows dates from the beforOneYear value up to the end default and opens
            // on that maximum.
            mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                    .setThemeColor(Color.parseColor("#fe6c0c"))
                    .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(tenDays).setMaxMillseconds(day).setCurrentMillseconds(day).setCallBack(this).build();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        start_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both fields share one dialog instance, so any earlier instance still attached is
                // removed first; showing a DialogFragment that is already added throws
                // IllegalStateException.
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                // The tag "start_time" or "end_time" is what onDateSet reads to choose the target
                // field.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
            }
        });
        end_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
            }
        });
        goodsAdapter = new GoodsAdapter(R.layout.item_statistics_goods, list);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first row opens no product page; the adapter also draws it without a picture
                // and in a different name colour.
                if (position==0) return;
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", list.get(position).getProductId()+"");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each count column opens the detail screen with the product, the current field
                // dates, the count and a refererType per column: app 4, pc 1, total 0, wap 3. A
                // zero count opens nothing. searchType is "14" for the first row and "10" for
                // every other row.
                switch (view.getId()) {
                    case R.id.tv_app:
                        if (list.get(position).getAppPv()==0) return;
                        intent2 = new Intent(x.app(), StatisticsGoodsDetailActivity.class);
                        intent2.putExtra("type", "app");
                        intent2.putExtra("productId", list.get(position).getProductId() + "");
                        intent2.putExtra("timeType", timeType);
                        intent2.putExtra("startTime", start_time_tv.getText().toString());
                        intent2.putExtra("endTime", end_time_tv.getText().toString());
                        intent2.putExtra("searchType", position==0?"14":"10");
                        intent2.putExtra("refererType", "4");
                        intent2.putExtra("count",list.get(position).getAppPv());
                        startActivity(intent2);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.tv_pc:
                        if (list.get(position).getPcPv()==0) return;
                        intent2 = new Intent(x.app(), StatisticsGoodsDetailActivity.class);
                        intent2.putExtra("type", "pc");
                        intent2.putExtra("productId", list.get(position).getProductId() + "");
                        intent2.putExtra("timeType", timeType);
                        intent2.putExtra("startTime", start_time_tv.getText().toString());
                        intent2.putExtra("endTime", end_time_tv.getText().toString());
                        intent2.putExtra("searchType", position==0?"14":"10");
                        intent2.putExtra("refererType", "1");
                        intent2.putExtra("count",list.get(position).getPcPv());
                        startActivity(intent2);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.tv_total:
                        if (list.get(position).getPv()==0) return;
                        intent2 = new Intent(x.app(), StatisticsGoodsDetailActivity.class);
                        intent2.putExtra("type", "all");
                        intent2.putExtra("productId", list.get(position).getProductId() + "");
                        intent2.putExtra("timeType", timeType);
                        intent2.putExtra("startTime", start_time_tv.getText().toString());
                        intent2.putExtra("endTime", end_time_tv.getText().toString());
                        intent2.putExtra("searchType", position==0?"14":"10");
                        intent2.putExtra("refererType", "0");
                        intent2.putExtra("count",list.get(position).getPv());
                        startActivity(intent2);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.tv_wap:
                        if (list.get(position).getWapPv()==0) return;
                        intent2 = new Intent(x.app(), StatisticsGoodsDetailActivity.class);
                        intent2.putExtra("type", "wap");
                        intent2.putExtra("productId", list.get(position).getProductId() + "");
                        intent2.putExtra("timeType", timeType);
                        intent2.putExtra("startTime", start_time_tv.getText().toString());
                        intent2.putExtra("endTime", end_time_tv.getText().toString());
                        intent2.putExtra("searchType", position==0?"14":"10");
                        intent2.putExtra("refererType", "3");
                        intent2.putExtra("count",list.get(position).getWapPv());
                        startActivity(intent2);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }
            }
        });
        // Pull-down refresh is disabled above, so in practice only load-more drives this listener.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before fetching. An empty page then switches the footer to its
                // no-more-data state, so the counter is not advanced again.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage=1;
                getData();
            }
        });
        getData();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picker gives milliseconds, but MFUtils.getDateFromSeconds takes seconds as a string.
        // For example, 1700000000000 ms is passed as "1700000000".
        if (timePickerView.getTag().equals("start_time")) {
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        } else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        }
    }
    private void getData(){
        // Only a fresh search shows the overlay and snapshots the field text; load-more pages keep
        // reusing the earlier snapshot.
        if (cpage==1){
            loading_view.setVisibility(View.VISIBLE);
            searchStartTime = start_time_tv.getText().toString();
            searchEndTime = end_time_tv.getText().toString();
        }
        String url = MyString.APP_SERVER_PATH + "login/shopanalysis.htm";
        // The map is reused, so it is cleared to keep each request to the current parameters. The
        // dates are read from the text views on a first-page load and reused for load-more.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("refererType", "0");
        map.put("searchType", "10");
        map.put("timeType", timeType);
        map.put("startTime", searchStartTime);//起始时间
        map.put("endTime", searchEndTime);//截至时间
        // Pages are requested 20 records at a time, and cpage selects which block of 20 the server
        // returns.
        map.put("cpage", cpage+"");//分页查询的页数
        map.put("pageSize", "20");//一页的记录条数
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                // A null reply, or one shorter than five characters, is treated as bad data, and
                // the screen closes.
                if (result != null && result.length() >= 5) {
                    // A reply containing the sessionId marker sends the user to the login screen
                    // and closes this one before any JSON parsing is tried.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    StatisticsGoodsBean shopBean = JSON.parseObject(result, StatisticsGoodsBean.class);
                    // The list is updated only when the reply has code 0 and a data object. Any
                    // other parsed reply shows the server-error toast and closes the screen.
                    if (shopBean != null && shopBean.getCode() == 0 && shopBean.getData() !=null) {
                        // On page 1 a null product list leaves the rows empty. resetNoMoreData
                        // re-enables load-more after an earlier search ran out of pages.
                        if (cpage == 1) {
                            list.clear();
                            if (shopBean.getData().getProductDetail()!=null){
                                list.addAll(shopBean.getData().getProductDetail());
                            }
                            // The adapter is handed the same list object, so later addData calls
                            // and list.get(position) in the click handlers refer to the same rows.
                            goodsAdapter.setNewData(list);
                            refresh_layout.finishRefresh();
                            refresh_layout.resetNoMoreData();
                        } else {
                            List<StatisticsGoodsBean.DataBean.ProductDetailBean> listData=shopBean.getData().getProductDetail();
                            // A null or empty page ends paging: finishLoadMoreWithNoMoreData stops
                            // further load-more calls until the next page-1 load resets it.
                            if (listData!=null&&listData.size()>0){
                                goodsAdapter.addData(shopBean.getData().getProductDetail());
                                refresh_layout.finishLoadMore();
                            }else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        DefaultToast.showSeverErrorToast(x.app());
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                } else {
                    DefaultToast.shortToast(x.app(), "数据异常");
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Any failed request closes the screen, whether it was the first page or a later
                // one.
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
    /**
     * Binds one product row: picture, title and the four counts. It registers the count views for
     * child clicks so onItemChildClick in onCreate receives them.
     */
    private class GoodsAdapter extends BaseQuickAdapter<StatisticsGoodsBean.DataBean.ProductDetailBean, BaseViewHolder> {

        public GoodsAdapter(int layoutResId, List<StatisticsGoodsBean.DataBean.ProductDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatisticsGoodsBean.DataBean.ProductDetailBean item) {
            ImageView picIv = helper.getView(R.id.iv_pic);
            // Both branches set visibility and colour because row views are recycled. Without the
            // else branch, a recycled first-row view would keep its hidden picture and its default
            // colour.
            if (helper.getAdapterPosition()==0){
                picIv.setVisibility(View.INVISIBLE);
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.deffont));
            }else {
                picIv.setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.orangefont));
            }
            // Loads the product picture through MyString.getGlideUrl with the argument 300, and
            // shows the default placeholder if loading fails.
            Glide
                    .with(x.app())
                    .load(MyString.getGlideUrl(item.getPicture(),300))
                    .error(R.drawable.default_pic_loading).into(picIv);
            helper.setText(R.id.tv_name, item.getTitle())
                    .setText(R.id.tv_pc, item.getPcPv() + "")
                    .setText(R.id.tv_wap, item.getWapPv() + "")
                    .setText(R.id.tv_app, item.getAppPv() + "")
                    .setText(R.id.tv_total, item.getPv() + "");
            // Zero counts are grey and nonzero counts orange, which matches the click handler
            // ignoring taps on zero counts.
            helper.setTextColor(R.id.tv_pc, item.getPcPv() == 0? getResources().getColor(R.color.black_999) : getResources().getColor(R.color.orangefont));
            helper.setTextColor(R.id.tv_wap, item.getWapPv() == 0? getResources().getColor(R.color.black_999) : getResources().getColor(R.color.orangefont));
            helper.setTextColor(R.id.tv_app, item.getAppPv() == 0? getResources().getColor(R.color.black_999) : getResources().getColor(R.color.orangefont));
            helper.setTextColor(R.id.tv_total, item.getPv() == 0? getResources().getColor(R.color.black_999) : getResources().getColor(R.color.orangefont));
            // Without these registrations the adapter does not forward taps on the count views,
            // and the onItemChildClick handler in onCreate would never run.
            helper.addOnClickListener(R.id.tv_pc).addOnClickListener(R.id.tv_wap).addOnClickListener(R.id.tv_app).addOnClickListener(R.id.tv_total);
        }
    }
}
