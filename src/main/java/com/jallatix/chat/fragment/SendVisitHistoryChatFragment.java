/*
 * Shows a bottom-docked dialog listing the products a given buyer visited, fetched page by page
 * from the server and grouped under date headers. A pull-to-refresh layout drives paging: refresh
 * resets to page 1, load-more increments the page, and both call getData(). Each successful
 * response is merged into listData, then the whole list is regrouped by visit date into linkData
 * and rebuilt as one VisitPrintSection per date. Taps on a row are passed to a
 * DialogFragmentCallback, either to view the product or to send it and close the dialog.
 */
package com.jallatix.chat.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.MsgProductEnListFragment;
import com.jallatix.chat.model.VisitProductBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.jallatix.third.sectionedrecyclerviewadapter.StatelessSection;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SendVisitHistoryChatFragment extends BaseDialogFragment {
    private SmartRefreshLayout refreshLayout;
    /**
     * Every product loaded so far across all pages, in server order; page 1 replaces it and later
     * pages append to it, and it is the only source the sections are rebuilt from.
     */
    private List<VisitProductBean.DataBean.CommonBean> listData = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Date header text mapped to that day's products; LinkedHashMap keeps dates in the order they
     * first appear in listData, which becomes the section order.
     */
    private LinkedHashMap<String, List<VisitProductBean.DataBean.CommonBean>> linkData = new LinkedHashMap<>();
    /**
     * Page number sent to the server, starting at 1; load-more raises it before the request and a
     * failed load-more lowers it again.
     */
    int cpage = 1;
    /**
     * Total reported by the server on the last successful response; only a value of zero is used,
     * to decide whether the empty view shows.
     */
    int count = 0;
    private LinearLayout loadingView;
    private String buyUserId;//买家 id
    /**
     * When true, the send button on every row stays hidden, so rows can only be opened, not sent.
     */
    private boolean isHideSend;

    /**
     * Stays null unless set before the sections are built; sections created while it is null get
     * no listener and their taps do nothing.
     */
    private DialogFragmentCallback dataCallback;

    public void setDataCallback(DialogFragmentCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are optional; without arguments buyUserId stays null and isHideSend stays
        // false.
        if (getArguments() != null) {
            buyUserId = getArguments().getString("userId");
            isHideSend = getArguments().getBoolean("isHideSend");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once a row has been tapped (isClick set true in the section), later onStart calls leave
        // the window's gravity, animation and size as they are.
        if (!isClick) {
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setWindowAnimations(R.style.RightAnimation);
            mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, mWidthAndHeight[1]);
        }
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_send_history_dialog;
    }

    @Override
    protected void initView() {

        ImageButton layout_top_btn = mRootView.findViewById(R.id.layout_top_btn);
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView layout_top_title = (TextView) mRootView.findViewById(R.id.layout_top_title);
        layout_top_title.setText("浏览足迹");

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_order_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        sectionAdapter = new SectionedRecyclerViewAdapter();
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.select_order_refresh);
        emptyView = (TextView) mRootView.findViewById(R.id.recycler_view_empty);
        loadingView = (LinearLayout) mRootView.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable mDivider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(mDivider);
        recyclerView.addItemDecoration(mDividerItemDecoration);

        recyclerView.setAdapter(sectionAdapter);
        // Refresh and load-more share getData(); only cpage tells it whether to replace or append,
        // so cpage must be set before the call.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                cpage += 1;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新数据
                // Clears the grouped data and sections at once so the old list is not shown while
                // page 1 reloads; resetNoMoreData re-enables load-more after an earlier end of
                // list.
                linkData.clear();
                if (sectionAdapter != null)
                    sectionAdapter.removeAllSections();
                cpage = 1;
                refreshLayout.resetNoMoreData();
                getData();
            }
        });

        // First load on view creation uses cpage 1, so it takes the refresh branch in onSuccess.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // With an empty session id no request is sent; the user is sent to the login screen and
        // the loading view is not shown.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        // Fixed page size of 30; page N asks for items 30*(N-1)+1 to 30*N as the server numbers
        // them.
        map.put("pageSize", 30);
        map.put("buyUserId", buyUserId);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/message/visitShopProductAll.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                // A response body containing this marker text is treated as an expired session
                // instead of being parsed, and the user is sent to log in.
                if (s.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                VisitProductBean bean = JSON.parseObject(s, VisitProductBean.class);
                // Any non-zero code shows the server message and leaves the list, sections and
                // paging state unchanged.
                if (bean.getCode() == 0) {
                    // The empty view is first set from the server total, then page 1 can turn it
                    // on again if its list is null or empty even when the total is not zero.
                    count = bean.getData().getTotal();
                    if (count == 0 && recyclerView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // cpage 1 means a refresh or the first load, so the list is replaced and the
                    // refresh spinner is closed after 200 ms.
                    if (cpage == 1) {//刷新
                        List<VisitProductBean.DataBean.CommonBean> common = bean.getData().getCommon();
                        listData.clear();
                        if (common != null)
                            listData.addAll(common);
                        refreshLayout.finishRefresh(200);
                        if (common == null || common.size() == 0) {//没有数据
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null or empty later page marks the end, so load-more stays off until
                        // the next refresh.
                        List<VisitProductBean.DataBean.CommonBean> common = bean.getData().getCommon();
                        if (common != null)
                            listData.addAll(common);
                        if (common == null || common.size() == 0) {//加载完成 没有数据了
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                    //转换数据
                    int size = listData.size();
                    // Sections are rebuilt from the whole listData on every success, so items of
                    // one date split across two pages end up under a single header.
                    linkData.clear();
                    if (sectionAdapter != null)
                        sectionAdapter.removeAllSections();
                    for (int i = 0; i < size; i++) {
                        VisitProductBean.DataBean.CommonBean item = listData.get(i);
                        // Items are grouped by calendar day of their visit time; for example three
                        // items visited on two days give two keys, the first with two items and
                        // the second with one.
                        String key = DateUtils.parseToStringStyle(item.getVisitTime(), "yyyy年MM月dd日");
                        if (linkData.containsKey(key)) {
                            linkData.get(key).add(item);
                        } else {
                            List<VisitProductBean.DataBean.CommonBean> list = new ArrayList<>();
                            list.add(item);
                            linkData.put(key, list);
                        }
                    }
                    // One section per date, in LinkedHashMap insertion order, so headers follow
                    // the order dates first occur in the server data.
                    for (Map.Entry<String, List<VisitProductBean.DataBean.CommonBean>> entry : linkData.entrySet()) {
                        VisitPrintSection section = new VisitPrintSection(entry.getKey(), entry.getValue());
                        if (dataCallback != null)
                            section.setOnItemClickListener(dataCallback);
                        sectionAdapter.addSection(section);
                    }
                    // A full notify is used because every section was removed and re-added above.
                    sectionAdapter.notifyDataSetChanged();
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }

                // The loading view is hidden again here as well, so it is hidden on both the
                // success and the error-code paths.
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // cpage above 1 means the failed request was a load-more; stepping cpage back
                // makes the next load-more ask for the same page again.
                if (cpage > 1) {
                    cpage -= 1;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * Set true by a row tap in VisitPrintSection and read by onStart; nothing in this class sets
     * it back to false.
     */
    boolean isClick = false;

    /**
     * One date group: a header with the date text and one row per product, using the header and
     * item layouts given to the superclass.
     */
    private class VisitPrintSection extends StatelessSection {
        String title;
        private List<VisitProductBean.DataBean.CommonBean> list;
        private DialogFragmentCallback mItemClickListener;

        public VisitPrintSection(String title, List<VisitProductBean.DataBean.CommonBean> list) {
            super(R.layout.footprint_list_header, R.layout.visitprint_list_shuang);

            this.title = title;
            this.list = list;
        }

        public void setOnItemClickListener(DialogFragmentCallback listener) {
            this.mItemClickListener = listener;
        }

        @Override
        public int getContentItemsTotal() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            final VisitProductBean.DataBean.CommonBean bean = list.get(position);
            // A null entry is skipped, so that row keeps whatever the recycled holder last showed.
            if (bean == null) return;
            Glide.with(x.app()).load(MyString.getGlideUrl(bean.getPicture1())).
                    placeholder(R.drawable.default_pic_loading).
                    centerCrop()
                    .into(itemHolder.imageView);
            // An item without an id shows no price and no send button and its row is disabled; the
            // title and image are still shown.
            if (TextUtils.isEmpty(bean.getId())) {
                itemHolder.sellPriceView.setVisibility(View.GONE);
                itemHolder.search_key.setVisibility(View.GONE);
                itemHolder.clickView.setEnabled(false);
            } else {
                itemHolder.sellPriceView.setVisibility(View.VISIBLE);
                // EN items get their price text from MsgProductEnListFragment.getRealPrice, using
                // price type, sell price and the start/end range; other items use the rules below.
                if ("EN".equals(bean.getDataSource())) {//英文数据源的价格
                    itemHolder.sellPriceView.setText(MsgProductEnListFragment.getRealPrice(bean.getPriceType(), bean.getSellPrice(), bean.getStartPrice(), bean.getEndPrice()));
                } else {
                    if ("0".equals(bean.getPriceType())) {
                        itemHolder.sellPriceView.setText("价格联系商家");
                    } else {
                        // The sell price is treated as an amount in hundredths and shown with two
                        // decimals, so 12345 becomes ¥123.45; price type "0" shows the
                        // contact-seller text instead.
                        itemHolder.sellPriceView.setText("¥" + String.format("%.2f", (Double.valueOf(bean.getSellPrice()) / 100.0)));
                    }
                }

                // Visibility is set on every bind because holders are recycled and a previous row
                // may have hidden the button.
                itemHolder.search_key.setVisibility(isHideSend ? View.GONE : View.VISIBLE);

                itemHolder.clickView.setEnabled(true);
            }
            itemHolder.goodsTitleView.setText(bean.getTitle());
            itemHolder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // isClick is set before the callback runs, so an onStart that follows
                        // keeps the current window settings.
                        isClick = true;
                        mItemClickListener.lookProduct(bean);
                    }
                }
            });
            itemHolder.search_key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        isClick = true;
                        mItemClickListener.sendProduct(bean);
                        // Sending closes the dialog right after the callback, while viewing a
                        // product keeps it open.
                        dismiss();
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
        }


        class HeaderViewHolder extends RecyclerView.ViewHolder {

            private final TextView tvTitle;

            public HeaderViewHolder(View view) {
                super(view);
                // The header id comes from the base module's R class, not the app's, so the header
                // layout must contain a view with that id.
                tvTitle = view.findViewById(com.jallatix.base.R.id.tvTitle);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            Button search_key;
            ImageView imageView;
            LinearLayout clickView;
            TextView goodsTitleView;
            TextView sellPriceView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                search_key = itemView.findViewById(R.id.search_key);
                imageView = itemView.findViewById(R.id.news_pic);
                clickView = itemView.findViewById(R.id.clickView);
                goodsTitleView = itemView.findViewById(R.id.news_title);
                // Title and price are forced visible when the holder is created; the bind step can
                // hide the price again for items without an id.
                goodsTitleView.setVisibility(View.VISIBLE);
                sellPriceView = itemView.findViewById(R.id.news_message);
                sellPriceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Implemented by the host to react to row taps: lookProduct for a tap on the row, sendProduct
     * for the send button, which then closes the dialog.
     */
    public interface DialogFragmentCallback {
        void lookProduct(VisitProductBean.DataBean.CommonBean bean);

        void sendProduct(VisitProductBean.DataBean.CommonBean bean);
    }

}
