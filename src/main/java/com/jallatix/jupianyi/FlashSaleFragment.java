/*
 * Shows a paged list of flash-sale products fetched from the server, with a row of tag chips that
 * filters the list and calendar reminders for sales that have not started. onCreate loads the
 * saved reminder product ids. onCreateViewLazy reads moduleid, builds the views, and requests the
 * tag list; the refresh layout's auto-refresh then loads page 1 through getData. The fields cpage,
 * tagId, moduleid, position and addProList are shared by the scroll, refresh, chip, button and
 * permission callbacks. A moduleid of "0" binds rows as ongoing sales with a sold progress bar;
 * any other value binds them as upcoming sales with remind and cancel-remind buttons. Tapping
 * either button records the row in position, then either shows a settings dialog, requests
 * calendar permission, or goes straight to addNaoZhong; a granted request result also ends in
 * addNaoZhong(true) for the recorded row.
 */
package com.jallatix.jupianyi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.base.CalendarsEventUtil;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.x;

/**
 * 限时抢购 limited time promotion
 */

public class FlashSaleFragment extends LazyFragment {


    /**
     * Compared against requestCode in onRequestPermissionsResult so only the calendar permission
     * result triggers the reminder or the settings dialog.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000; // 日历权限申请的请求码

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private TextView saleEmptyView;
    private RelativeLayout saleSortLayout;
    private LinearLayout loadingView;
    FlashSaleAdapter flashSaleAdapter;
    FlashSaleSortAdapter saleSortAdapter;

    private ImageView topImg;
    /**
     * Estimated scroll offset in pixels, recomputed on every scroll event to decide whether the
     * back-to-top image shows.
     */
    private int iResult;

    /**
     * Selects how rows are bound: "0" gives the ongoing-sale layout and binding, anything else the
     * upcoming-sale one; it is set to "0" when the argument is missing or empty, but stays null if
     * the fragment has no arguments at all.
     */
    String moduleid;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;

    private RecyclerView saleSortRec;
    private RecyclerView saleSortRecGrid;

    /**
     * One-based page number sent as cpage; set to 1 by refresh and chip changes, raised by
     * load-more, and stepped back by onError when a later page fails.
     */
    int cpage = 1;
    /**
     * Tag filter sent as tagid; an empty string is sent when no chip, or the prepended "全部" chip,
     * is chosen.
     */
    private String tagId = "";

    /**
     * Product ids that currently have a calendar reminder; persisted under "miaoshaList" and read
     * in convert to choose which reminder button a row shows.
     */
    Set<String> addProList = new HashSet<>();
    String juUrl = MyString.APP_SERVER_PATH + "ju/juIndex.htm";//聚品荟接口
    String[] permission = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };


    /**
     * Created on the first showPermissionDialog call and reused afterwards, so repeated denials do
     * not stack dialogs.
     */
    AlertDialog openAppDetDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getActivity().getSharedPreferences("jallatix.xml", getActivity().MODE_PRIVATE);
        spEditor = sp.edit();
        // Copied into a new HashSet because Android requires that the set returned by getStringSet
        // is not modified, and addNaoZhong adds and removes ids.
        addProList = new HashSet<String>(sp.getStringSet("miaoshaList", new HashSet<String>()));
    }


    /**
     * Puts one string into the fragment's arguments (made on first use), where onCreateViewLazy
     * reads it.
     */
    public void setArgument(String key, String value) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putString(key, value);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before any findViewById call in initView.
        this.setContentView(R.layout.activity_flash_sale_frgment);
        // moduleid must be resolved before initView, which picks the adapter's row layout from it.
        if (getArguments() != null) {
            moduleid = getArguments().getString("moduleid");
            if (moduleid == null || moduleid.length() <= 0) {
                moduleid = "0";
            }
        }
        // initView runs first because the tag-list callback uses saleSortLayout and
        // saleSortAdapter, which initView creates.
        initView();
        initSort();
    }

    private void initSort() {
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "cheap/taglist.htm", null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The "tagname" check skips parsing for responses that do not look like a tag
                // array; in that case this method leaves the chip bar's visibility untouched.
                if (result != null && result.contains("tagname")) {
                    List<FlashSaleSortBean> sortList = JSON.parseArray(result, FlashSaleSortBean.class);
                    if (sortList != null && sortList.size() > 0) {
                        saleSortLayout.setVisibility(View.VISIBLE);
                        // A synthetic chip with an empty id is inserted at index 0, so choosing it
                        // sends an empty tagid, i.e. no filter.
                        FlashSaleSortBean flashSaleSortBean = new FlashSaleSortBean();
                        flashSaleSortBean.setId("");
                        flashSaleSortBean.setTagname("全部");
                        sortList.add(0, flashSaleSortBean);
                        saleSortAdapter.setNewData(sortList);
                    }
                }
            }
        });
    }

    private void initView() {
        saleEmptyView = (TextView) findViewById(R.id.flash_sale_empty_view);
        saleEmptyView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_flash_sale);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No rows means there is no first visible view to measure, so the offset is not
                // computed.
                if (flashSaleAdapter == null || flashSaleAdapter.getData() == null || flashSaleAdapter.getData().size() == 0) {
                    return;
                }
                // The offset assumes all rows are as tall as the first visible one: index 10,
                // height 160 and top -40 give 10*160 - (-40) = 1640, which is over 1500 and shows
                // the back-to-top image.
                int adapterPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                View itemView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(adapterPos);
                int itemHeight = itemView.getHeight();//item高度
                int itemTop = itemView.getTop();//相对于顶部的距离
                iResult = adapterPos * itemHeight - itemTop;
                if (iResult > 1500)
                    topImg.setVisibility(View.VISIBLE);
                else
                    topImg.setVisibility(View.GONE);

                Logger.getLogger(this.getClass()).d("adapterNowPos = %s ", iResult);
            }
        });
        //recyclerView 间隙处理
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The layout id passed here decides the row view; convert must bind views that exist in
        // the chosen layout.
        if ("0".equals(moduleid))
            flashSaleAdapter = new FlashSaleAdapter(R.layout.flash_sale_item);
        else
            flashSaleAdapter = new FlashSaleAdapter(R.layout.flash_sale_tomorrom_item);
        flashSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                // Product id, preview image path and title are passed to the detail screen, with
                // isFlash marking that it was opened from this list.
                intent.putExtra("shopid", flashSaleAdapter.getData().get(position).getPid());
                intent.putExtra("previewImg", MyString.toSelecctImagPath(flashSaleAdapter.getData().get(position).getPicture()));
                intent.putExtra("title", flashSaleAdapter.getData().get(position).getTitle());
                intent.putExtra("isFlash", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        flashSaleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                // Both buttons store the row in the position field because addNaoZhong, and the
                // later permission result, read the row from there rather than from an argument.
                if (view.getId() == R.id.tixingwo_btn) {
                    position = pos;//记录点击位置
                    // Without calendar permission, a previous refusal leads to the settings
                    // dialog, otherwise the permission is requested; only with permission already
                    // held does the reminder change at once.
                    if (!PermissionUtils.checkPermissionsGroup(getActivity(), permission)) {
                        if (PermissionUtils.isRefuse(getActivity(), permission)) {
                            showPermissionDialog();
                        } else {
                            PermissionUtils.requestPermissions(getActivity(), permission, PERMISSION_REQUEST_CODE);
                        }
                    } else {
                        addNaoZhong(true);
                    }
                } else if (view.getId() == R.id.quxiao_tixingwo_btn) {
                    position = pos;//记录点击位置
                    if (!PermissionUtils.checkPermissionsGroup(getActivity(), permission)) {
                        if (PermissionUtils.isRefuse(getActivity(), permission)) {
                            showPermissionDialog();
                        } else {
                            PermissionUtils.requestPermissions(getActivity(), permission, PERMISSION_REQUEST_CODE);
                        }
                    } else {
                        addNaoZhong(false);
                    }
                }
            }
        });
        recyclerView.setAdapter(flashSaleAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; onError lowers it again if this page
                // fails, so the next load-more asks for the same page.
                cpage++;
                getData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                // Clears a previous "no more data" state so load-more works again after a reload
                // of page 1.
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // Triggers onRefresh, which performs the first getData call for page 1.
        refreshLayout.autoRefresh();
        topImg = (ImageView) findViewById(R.id.top_view_flash_sale);
        topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offset computed in onScrolled will be near zero after this jump, so hiding
                // the image here matches what onScrolled would decide.
                recyclerView.scrollToPosition(0);
                topImg.setVisibility(View.GONE);
            }
        });

        saleSortRec = (RecyclerView) findViewById(R.id.flash_sale_sort);

        saleSortRec.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.HORIZONTAL, false));
        saleSortAdapter = new FlashSaleSortAdapter(R.layout.flash_sale_sort_item);
        saleSortRec.setAdapter(saleSortAdapter);

        saleSortLayout = (RelativeLayout) findViewById(R.id.flash_sale_sort_layout);
        saleSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tagId = "";//重置
                // Single selection: the tapped chip becomes checked and supplies tagId while every
                // other chip is unchecked; tapping the chip that is already checked returns before
                // any reload.
                int adapterSize = saleSortAdapter.getData().size();
                for (int i = 0; i < adapterSize; i++) {
                    if (i == position) {
                        if (saleSortAdapter.getData().get(position).isCheck()) {
                            //当前已经被选中 返回
                            return;
                        }
                        saleSortAdapter.getData().get(position).setCheck(true);
                        tagId = saleSortAdapter.getData().get(position).getId();
                    } else {
                        saleSortAdapter.getData().get(i).setCheck(false);

                    }
                }
                saleSortAdapter.notifyDataSetChanged();
                // A new filter restarts paging at page 1 with load-more re-enabled, and the
                // loading view is hidden again in the response callbacks.
                cpage = 1;
                refreshLayout.resetNoMoreData();
                loadingView.setVisibility(View.VISIBLE);
                getData();
            }
        });
    }

    /**
     * Requests one page of 10 products for the current moduleid, page and tag; the response either
     * replaces the list (page 1) or appends to it.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("moduleid", moduleid);
        map.put("cpage", String.valueOf(cpage));
        map.put("pageSize", "10");
        map.put("tagid", tagId);

        XUtilsHttp.Get(juUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                FlashSaleBean resultBean = JSON.parseObject(result, FlashSaleBean.class);
                // A code of 0 means success; any other code only shows the server's message as a
                // toast.
                if (resultBean.getCode() == 0) {
                    // Page 1 replaces the list; an empty first page shows the empty view and turns
                    // load-more off.
                    if (cpage == 1) {
                        flashSaleAdapter.setNewData(resultBean.getData().getProductList());
                        refreshLayout.finishRefresh();
                        if (resultBean.getData().getProductList().size() == 0) {
                            saleEmptyView.setVisibility(View.VISIBLE);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            saleEmptyView.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages are appended only while fewer rows are loaded than the
                        // reported total: with a total of 25 and 20 rows loaded, page 3 appends
                        // its rows; on the next load-more 25 < 25 fails and load-more is ended.
                        if (flashSaleAdapter.getData().size() < resultBean.getData().getTotal()) {
                            flashSaleAdapter.addData(resultBean.getData().getProductList());
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // A failed first page clears the list. A failed later page keeps the loaded rows
                // and steps the page number back. The refresh or load-more indicator is then
                // closed to match the page.
                if (flashSaleAdapter != null && cpage == 1)
                    flashSaleAdapter.setNewData(new ArrayList<FlashSaleBean.DataBean.ProductListBean>());
                if(refreshLayout!=null){
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();

                    }
                }
                if (cpage > 1)
                    cpage--;

            }
        });
    }

    /**
     * Binds product rows in one of two modes chosen by the enclosing fragment's moduleid: ongoing
     * sales with sold count, progress and a buy or sold-out button, or upcoming sales with a start
     * time and a reminder toggle driven by addProList.
     */
    public class FlashSaleAdapter extends BaseQuickAdapter<FlashSaleBean.DataBean.ProductListBean, BaseViewHolder> {


        public FlashSaleAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlashSaleBean.DataBean.ProductListBean item) {
            if ("0".equals(moduleid)) {

                helper.setGone(R.id.fl_live_loading, item.isLiving());
                // margin is the indent of the title's first line, leaving room for the marketing
                // tag and the live badge drawn over the title's start.
                int margin = 0;
                //营销标题
                if (item.getMarketingTitle().length() > 0) {


                    helper.setVisible(R.id.textView139, true);
                    helper.setText(R.id.textView139, item.getMarketingTitle());
                    // getMeasuredWidth can be 0 before the row is laid out, so an estimate is used
                    // as a floor: if sp2px(12) gave 36 and dip2px(10) gave 30, a two-character tag
                    // would reserve 2*36 + 30 = 102 px.
                    margin += Math.max(helper.getView(R.id.textView139).getMeasuredWidth(), item.getMarketingTitle().length() * DensityUtil.sp2px(x.app(), 12) + DensityUtil.dip2px(x.app(), 10));


                } else {
                    helper.setGone(R.id.textView139, false);
                }

                //直播占位图
                if (item.isLiving()) {
                    // The live badge reserves its measured width or 55dp, whichever is larger.
                    margin += Math.max(helper.getView(R.id.fl_live_loading).getMeasuredWidth(), DensityUtil.dip2px(x.app(), 55));
                }


                SpannableString spannableString = new SpannableString(item.getTitle());
                // LeadingMarginSpan.Standard(margin, 0) indents only the first line of the title;
                // wrapped lines start at the left edge.
                spannableString.setSpan(new LeadingMarginSpan.Standard(margin, 0), 0, item.getTitle().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


                helper.setText(R.id.textView126, spannableString);

                helper.setText(R.id.textView127, "已抢" + item.getHasBuyNum() + item.getMetric());
                // Prices arrive as strings parsed with Long.valueOf, so a non-numeric price throws
                // NumberFormatException during binding.
                helper.setText(R.id.textView128, "\u00A5" + AmountUtils.changeF2Y(Long.valueOf(item.getPrice())));
                TextView textView = helper.getView(R.id.textView129);
                // Strike-through marks the original price next to the sale price.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textView.setText("\u00A5" + AmountUtils.changeF2Y(Long.valueOf(item.getOriPrice())));
                Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture(), 500)).placeholder(R.drawable.default_pic_loading).centerCrop().into((ImageView) helper.getView(R.id.imageView18));
                int progress;
                // A non-positive stock, or bought equal to stock, counts as 100 percent; otherwise
                // the share is rounded up and capped at 99, e.g. 199 of 200 gives ceil(99.5) =
                // 100, capped to 99, and 1 of 200 gives ceil(0.5) = 1.
                if (item.getGoodsNum() <= 0) {
                    progress = 100;
                } else {
                    if (item.getHasBuyNum() == item.getGoodsNum()) {
                        progress = 100;
                    } else {
                        progress = (int) Math.ceil((item.getHasBuyNum()) / ((double) item.getGoodsNum()) * 100);
                        progress = progress > 99 ? 99 : progress;

                    }
                }
                ProgressBar pb = (ProgressBar) helper.getView(R.id.progressBar2);
                // The bar shows at least 5 so a small share stays visible, while the text label
                // still shows the real percentage.
                if (progress < 5) {
                    pb.setProgress(5);
                } else {
                    pb.setProgress(progress);
                }
                // Only the 100 percent cases mark the row sold out with a gray button; every other
                // value shows the red buy button.
                if (progress >= 100) {
                    helper.setText(R.id.button10, "已售罄");
                    helper.setBackgroundRes(R.id.button10, R.drawable.button_gray);
                    progress = 100;
                } else {
                    helper.setText(R.id.button10, "马上抢");
                    helper.setBackgroundRes(R.id.button10, R.drawable.button_red);
                }
                helper.setText(R.id.textView130, progress + "%");
            } else {

                helper.setGone(R.id.fl_live_loading, item.isLiving());
                // A product id in addProList shows the cancel-reminder button, otherwise the
                // remind button; addNaoZhong updates the set and rebinds the row so the buttons
                // swap.
                if (addProList.contains(item.getPid())) {
                    helper.setVisible(R.id.tixingwo_btn, false);
                    helper.setVisible(R.id.quxiao_tixingwo_btn, true);
                } else {
                    helper.setVisible(R.id.tixingwo_btn, true);
                    helper.setVisible(R.id.quxiao_tixingwo_btn, false);
                }

                helper.setGone(R.id.fl_live_loading, item.isLiving());
                int margin = 0;
                //营销标题
                if (item.getMarketingTitle().length() > 0) {


                    helper.setVisible(R.id.textView139, true);
                    helper.setText(R.id.textView139, item.getMarketingTitle());
                    margin += Math.max(helper.getView(R.id.textView139).getMeasuredWidth(), item.getMarketingTitle().length() * DensityUtil.sp2px(x.app(), 12) + DensityUtil.dip2px(x.app(), 10));


                } else {
                    helper.setGone(R.id.textView139, false);
                }

                //直播占位图
                if (item.isLiving()) {
                    margin += Math.max(helper.getView(R.id.fl_live_loading).getMeasuredWidth(), DensityUtil.dip2px(x.app(), 55));
                }


                SpannableString spannableString = new SpannableString(item.getTitle());
                spannableString.setSpan(new LeadingMarginSpan.Standard(margin, 0), 0, item.getTitle().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


                helper.setText(R.id.textView126, spannableString);


                helper.setText(R.id.textView128, "\u00A5" + AmountUtils.changeF2Y(Long.valueOf(item.getPrice())));
                TextView textView = helper.getView(R.id.textView129);
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textView.setText("\u00A5" + AmountUtils.changeF2Y(Long.valueOf(item.getOriPrice())));
                Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture(), 500)).placeholder(R.drawable.default_pic_loading).centerCrop().into((ImageView) helper.getView(R.id.imageView18));
                // Start time is formatted as month, day, hour and minute followed by "开始".
                helper.setText(R.id.text_max, DateUtils.parseToStringStyle(item.getStartTime(), "MM月dd日 HH:mm") + "开始");

                // Registering both buttons routes their taps to the fragment's onItemChildClick
                // listener.
                helper.addOnClickListener(R.id.tixingwo_btn);
                helper.addOnClickListener(R.id.quxiao_tixingwo_btn);

            }

        }


    }

    /**
     * Binds the tag chips: the checked chip gets a white background with red text and unchecked
     * chips the reverse, so the chip bar shows the selection after notifyDataSetChanged.
     */
    public class FlashSaleSortAdapter extends BaseQuickAdapter<FlashSaleSortBean, BaseViewHolder> {

        public FlashSaleSortAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlashSaleSortBean item) {
            if (item.isCheck()) {
                helper.setBackgroundRes(R.id.textView140, R.drawable.button_white_20);
                helper.setTextColor(R.id.textView140, ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.red));
            } else {
                helper.setBackgroundRes(R.id.textView140, R.drawable.button_red_20);
                helper.setTextColor(R.id.textView140, ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
            }
            helper.setText(R.id.textView140, item.getTagname());
        }
    }

    /**
     * Row index of the last reminder-button tap; kept in a field so it survives the round trip
     * through the permission request.
     */
    int position;

    /**
     * For the row in position, isAdd true adds a calendar event at the product's start time,
     * parsed with pattern "yyyyMMddHHmmss", and false deletes it; on success the product id is
     * added to or removed from addProList, saved, and the row is rebound.
     */
    private void addNaoZhong(boolean isAdd) {
        if (isAdd) {
            Date startTime = DateUtil.str2Date(String.valueOf(flashSaleAdapter.getData().get(position).getStartTime()), "yyyyMMddHHmmss");
            // The event title is the fixed prefix plus the product title; the 5L value is passed
            // with a toast promising a reminder five minutes before the sale starts.
            if (CalendarsEventUtil.addCalendarEvent(x.app(), "义乌购商户版:" + flashSaleAdapter.getData().get(position).getTitle(), "商品即将开抢", startTime.getTime(), 5L)) {
                DefaultToast.shortToast(x.app(), "开抢前五分钟提醒您");
                addProList.add(flashSaleAdapter.getData().get(position).getPid());
                spEditor.putStringSet("miaoshaList", addProList);
                // commit writes synchronously, so the saved set matches addProList before the row
                // is redrawn.
                spEditor.commit();
                flashSaleAdapter.notifyItemChanged(position);
            } else {
                DefaultToast.shortToast(x.app(), "添加提醒失败");
            }
        } else {

            // Deletion finds the event by the same prefixed title used when adding, not by product
            // id, so a changed product title would not match the stored event.
            if (CalendarsEventUtil.deleteCalendarEvent(x.app(), "义乌购商户版:" + flashSaleAdapter.getData().get(position).getTitle())) {
                DefaultToast.shortToast(x.app(), "取消成功");
                addProList.remove(flashSaleAdapter.getData().get(position).getPid());
                spEditor.putStringSet("miaoshaList", addProList);
                spEditor.commit();
                flashSaleAdapter.notifyItemChanged(position);
            } else {
                DefaultToast.shortToast(x.app(), "取消成功失败");
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code is left to the superclass call above.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (hasAllPermissionGranted(grantResults)) {
                addNaoZhong(true);
            } else {
                // 如果用户没有授权，那么提示一个Dialog
                showPermissionDialog();
            }
        }
    }

    /**
     * Returns false on the first result that is not PERMISSION_GRANTED; an empty array returns
     * true because no entry fails.
     */
    private boolean hasAllPermissionGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Explains that calendar access is needed; the positive button opens this app's system
     * settings page and the negative button only dismisses. It cannot be cancelled by tapping
     * outside.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"日历\",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI points the settings screen at this app's own details page.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // A new builder is made on every call, but only the first one is turned into a dialog;
        // later calls show that same dialog again if it is not already visible.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }
}
