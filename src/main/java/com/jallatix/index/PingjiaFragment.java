/*
 * Shows a paged list of product ratings fetched from the server, with a star filter,
 * pull-to-refresh and load-more, and lets the user post an explanation or apply to hide a rating.
 * onCreateView wires the radio group and refresh layout so that both call refreshData, which
 * resets the page and calls getData. getData reads the filter fields and cpage, sends the request
 * and feeds the result into CommentListAdapter. The explanation and hide dialogs reuse the same
 * map field for their own requests, then patch the affected row in place. isOrder, read once from
 * the arguments, selects the explanation endpoint, the isshop parameter and which nickname each
 * row shows.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.model.PingjiaListBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.adapter.CommentPhotoAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 评价
 * A simple {@link Fragment} subclass.
 */
public class PingjiaFragment extends Fragment {

    private RecyclerView recycle_view;
    private SmartRefreshLayout refresh_layout;
    private LinearLayout loadingView;
    /**
     * Created after the refresh listener is set but before autoRefresh. onLoadMore reads its data
     * size, so it must exist before any refresh or load-more callback runs.
     */
    private CommentListAdapter adpater;
    /**
     * Shared parameter map for every request in this fragment. Each request clears it and refills
     * it just before calling XUtilsHttp.Get, so no key from a previous list or dialog request is
     * sent again.
     */
    private Map<String, Object> map = new HashMap<>();
    //当前页
    private int cpage = 1;
    /**
     * Total number of ratings the server reports for the current filter, taken from the latest
     * successful page. onLoadMore compares it with the number of loaded rows to decide whether
     * another page exists.
     */
    private int count;
    private TextView tv_empty;
    /**
     * Defaults to false when the fragment has no arguments. When true, the explanation goes to
     * doExplanation instead of shopExplanation, isshop is sent empty instead of "1", and rows show
     * getNick instead of getBuyerNick.
     */
    private boolean isOrder;
    private RadioGroup rgp;
    //评价评分
    private int rateScore;
    //是否有追评
    private int iscontain;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Options
     * such as isOrder are passed through the arguments bundle instead.
     */
    public PingjiaFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view, reads isOrder and connects the filter, refresh and row-click listeners. It
     * finishes with autoRefresh, which triggers onRefresh and so loads the first page without a
     * direct getData call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pingjia, null);

        if (getArguments() != null) {
            isOrder = getArguments().getBoolean("isOrder");
        }
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        rgp = (RadioGroup) view.findViewById(R.id.rgp);
        // The default "all" option is checked before the listener is attached, so this initial
        // check does not start a request of its own. The first load comes from autoRefresh below.
        rgp.check(R.id.rb_all);
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each option maps to a star score, with 0 meaning no score filter, and resets
                // iscontain to 0. An id not listed here leaves both filters unchanged, but the
                // list still reloads.
                switch (checkedId) {
                    case R.id.rb_all:
                        rateScore = 0;
                        iscontain = 0;
                        break;
                    case R.id.rb_five_stars:
                        rateScore = 5;
                        iscontain = 0;
                        break;
                    case R.id.rb_four_stars:
                        rateScore = 4;
                        iscontain = 0;
                        break;
                    case R.id.rb_three_stars:
                        rateScore = 3;
                        iscontain = 0;
                        break;
                    case R.id.rb_two_stars:
                        rateScore = 2;
                        iscontain = 0;
                        break;
                    case R.id.rb_one_stars:
                        rateScore = 1;
                        iscontain = 0;
                        break;
                }
                refreshData();
            }
        });
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recycle_view = (RecyclerView) view.findViewById(R.id.search_recycle_view);
        recycle_view.setNestedScrollingEnabled(false);
        recycle_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests another page only while fewer rows are loaded than count reports. For
                // example, with count 45 and pages of 20, pages 2 and 3 load (20, 40, then 45
                // rows). The next pull finds 45 not below 45 and marks the list as having no more
                // data.
                if (adpater.getData().size() < count) {
                    // cpage is increased before the request. getData decreases it again if the
                    // page fails, so the next pull retries the same page.
                    cpage++;
                    getData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }


            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        adpater = new CommentListAdapter(R.layout.item_pingjia_guanli, null);
        recycle_view.setAdapter(adpater);
        // Setting the adapter before autoRefresh ensures the page-1 result always has an adapter
        // to fill.
        refresh_layout.autoRefresh();
        adpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the id of the tapped child view. Those ids are registered per row
                // by addOnClickListener in convert.
                if (view.getId() == R.id.tv_jieshi) {
                    showJieshiDialog(position);
                } else if (view.getId() == R.id.tv_pingbi) {
                    // The same status codes drive the label drawn in convert. 1 means a hide
                    // request is pending, so the tap is ignored. 2 (hidden) and 3 (refused) show
                    // the audit reason. Any other value opens the hide-request dialog.
                    int status = adpater.getData().get(position).getStatus();
                    String auditReason = adpater.getData().get(position).getAuditReason();
                    switch (status) {
                        default:
                            showPingbiDialog(position);
                            break;
                        case 1:
                            //申请屏蔽中不管
                            break;
                        case 2:
                            //查看审核原因
                            showReasonDialog(auditReason);
                            break;
                        case 3:
                            showReasonDialog(auditReason);
                            break;
                    }
                    // 打开会话页面
                } else if (view.getId() == R.id.image_buyer_dondond) {
                    // The intent is built with the application context from x.app(). Each row
                    // action passes the id of the tapped row's item to the next screen.
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", adpater.getData().get(position).getBuyerId());
                    intent.putExtra("relatedName", adpater.getData().get(position).getNick());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (view.getId() == R.id.word_ware) {
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", adpater.getData().get(position).getProductid());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (view.getId() == R.id.tv_order_id) {
                    Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
                    intent.putExtra("orderId", adpater.getData().get(position).getOrderId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        return view;
    }

    /**
     * Starts over from page 1 with the current filters. resetNoMoreData re-enables load-more after
     * an earlier finishLoadMoreWithNoMoreData, which would otherwise block paging for the new
     * result set.
     */
    private void refreshData() {
        cpage = 1;
        loadingView.setVisibility(View.VISIBLE);
        refresh_layout.resetNoMoreData();
        getData();
    }

    /**
     * Plain alert with an empty title that shows the audit reason; its single button only
     * dismisses it.
     */
    private void showReasonDialog(String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("").setMessage(reason).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens a full-width dialog anchored to the bottom of the screen, where the user writes an
     * explanation for the rating at the given position. The position is captured when the dialog
     * opens and used again when the server replies.
     */
    private void showJieshiDialog(final int position) {
        View view = View.inflate(getActivity(), R.layout.dialog_edit_layout2, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.windowAnimations = R.style.bottomstyle;  // 添加动画
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        ((TextView) view.findViewById(R.id.tv_title)).setText("我的解释");
        final EditText edt_content = ((EditText) view.findViewById(R.id.edt_content));
        edt_content.setHint("请填写您对于此评价的解释");
        TextView tv_tijao = (TextView) view.findViewById(R.id.tv_tijao);
        tv_tijao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input is rejected locally with a toast, and no request is sent.
                if (TextUtils.isEmpty(edt_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写您对于此评价的解释");
                    return;
                }
                map.clear();
                // Which endpoint is used depends only on isOrder. Both endpoints receive the same
                // three parameters: the text, the rating id and the user's uuid.
                String path = isOrder
                        ? MyString.APP_SERVER_PATH
                        + "login/sell/doExplanation.htm"
                        : MyString.APP_SERVER_PATH
                        + "login/sell/shopExplanation.htm";
                map.put("explanation", edt_content.getText().toString());
                map.put("id", "" + adpater.getData().get(position).getId());
                map.put("uuid", User.uuid);
                XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        loadingView.setVisibility(View.GONE);
                        // A null or empty body is reported as a server error, and the dialog stays
                        // open so the user can resubmit.
                        if (s == null || s.equals("")) {
                            DefaultToast.showSeverErrorToast(x.app());
                            return;
                        }
                        DefaultResultBean result = JSON.parseObject(s, DefaultResultBean.class);
                        if (result != null) {
                            // The server message is shown for any parsed reply. Only code 0 closes
                            // the dialog and changes the row.
                            DefaultToast.shortToast(x.app(), result.getMessage());
                            if (result.getCode() == 0) {
                                dialog.dismiss();
                                // The row is updated locally instead of reloading the list.
                                // Newlines are stripped from the stored copy, and
                                // notifyItemChanged re-runs convert so the explanation section
                                // appears.
                                String content = edt_content.getText().toString().replace("\n", "");
                                adpater.getData().get(position).setExplanation(content);
                                adpater.notifyItemChanged(position);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                });

            }
        });
        dialog.show();

    }

    /**
     * Same bottom dialog layout as the explanation dialog, used here to collect a reason for
     * hiding the rating at the given position.
     */
    private void showPingbiDialog(final int position) {
        View view = View.inflate(getActivity(), R.layout.dialog_edit_layout2, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.windowAnimations = R.style.bottomstyle;  // 添加动画
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        ((TextView) view.findViewById(R.id.tv_title)).setText("申请屏蔽");
        final EditText edt_content = ((EditText) view.findViewById(R.id.edt_content));
        edt_content.setHint("请填写申请屏蔽原因");
        TextView tv_tijao = (TextView) view.findViewById(R.id.tv_tijao);
        tv_tijao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edt_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写申请屏蔽原因");
                    return;
                }
                // The request carries the typed reason, the rating id and the uuid. The endpoint
                // does not depend on isOrder.
                map.clear();
                String path = MyString.APP_SERVER_PATH
                        + "login/sell/applyHideProductRate.htm";
                map.put("hideReason", edt_content.getText().toString());
                map.put("id", "" + adpater.getData().get(position).getId());
                map.put("uuid", User.uuid);
                XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        loadingView.setVisibility(View.GONE);
                        if (s == null || s.equals("")) {
                            DefaultToast.showSeverErrorToast(x.app());
                            return;
                        }
                        DefaultResultBean result = JSON.parseObject(s, DefaultResultBean.class);
                        if (result != null) {
                            DefaultToast.shortToast(x.app(), result.getMessage());
                            if (result.getCode() == 0) {
                                dialog.dismiss();
                                // Status 1 marks the row as pending locally. After the redraw its
                                // label reads as pending, and the click handler ignores further
                                // taps on it.
                                adpater.getData().get(position).setStatus(1);
                                adpater.notifyItemChanged(position);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                });

            }
        });
        dialog.show();
    }


    /**
     * Loads page cpage with 20 rows per page using the current score and follow-up filters. Page 1
     * replaces the list and other pages append to it, and every failure path first ends the
     * matching refresh or load-more animation.
     */
    private void getData() {
        map.clear();
        String path = MyString.APP_SERVER_PATH
                + "login/shop/ratelist.htm";
        // cpage is put as an Integer, while the other values are strings.
        map.put("cpage", cpage);
        map.put("pageSize", "20");
        map.put("uuid", User.uuid);
        map.put("isshop", isOrder ? "" : "1");
        // Filters are added only when active. A rateScore of 0 ("all") sends no score, and
        // iscontain is sent only when it equals 1.
        if (rateScore != 0) {
            map.put("rateScore", rateScore + "");
        }
        if (iscontain == 1) {
            map.put("iscontain", iscontain + "");
        }
        map.put("showp", "1");
        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                try {
                    if (s == null || s.equals("")) {
                        DefaultToast.showSeverErrorToast(x.app());
                        return;
                    }
                    PingjiaListBean pingjiaListBean = JSON.parseObject(s, PingjiaListBean.class);
                    // A non-zero code is treated as a failed page. The refresh or load-more
                    // spinner is stopped, and for pages after the first, cpage is rolled back so a
                    // later pull asks for the same page again.
                    if (pingjiaListBean.getCode() != 0) {
                        DefaultToast.shortToastImage(x.app(), pingjiaListBean.getMessage(), 0);
                        if (cpage == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            cpage--;
                            refresh_layout.finishLoadMore();
                        }
                        return;
                    }
                    PingjiaListBean.DataBean data = pingjiaListBean.getData();
                    // count is updated from every successful page, so it follows the total for the
                    // current filter.
                    count = data.getTotalCount();
                    if (cpage == 1) {
                        // An empty first page hides the list and shows the "no ratings" text
                        // instead; in this case the adapter's data is not replaced. A non-empty
                        // first page does the reverse and replaces the adapter data.
                        if (data.getShopRateList() == null || data.getShopRateList().size() == 0) {
                            tv_empty.setVisibility(View.VISIBLE);
                            tv_empty.setText("暂无评价");
                            recycle_view.setVisibility(View.GONE);
                        } else {
                            tv_empty.setVisibility(View.GONE);
                            recycle_view.setVisibility(View.VISIBLE);
                            adpater.setNewData(data.getShopRateList());
                        }
                        refresh_layout.finishRefresh();
                        // Scrolling to the top is posted so it runs after the new first page has
                        // been laid out. This returns the view to the top after a filter change or
                        // a pull-to-refresh.
                        recycle_view.post(new Runnable() {
                            @Override
                            public void run() {
                                recycle_view.scrollToPosition(0);
                            }
                        });
                    } else {
                        adpater.addData(data.getShopRateList());
                        refresh_layout.finishLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // On a network error, cpage is rolled back the same way as for a non-zero code, so
                // a failed load-more can be retried at the same page.
                if (cpage == 1) {
                    refresh_layout.finishRefresh();
                } else {
                    cpage--;
                    refresh_layout.finishLoadMore();
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }


    /**
     * Binds one rating per row from the layout passed in, R.layout.item_pingjia_guanli. It is an
     * inner class because it reads isOrder and the fragment's resources.
     */
    private class CommentListAdapter extends BaseQuickAdapter<PingjiaListBean.DataBean.ShopRateListBean, BaseViewHolder> {
        public CommentListAdapter(int layoutResId, List<PingjiaListBean.DataBean.ShopRateListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PingjiaListBean.DataBean.ShopRateListBean item) {
            LinearLayout ll_add = helper.getView(R.id.ll_add);
            LinearLayout ll_explanation = helper.getView(R.id.ll_explanation);
            TextView tv_explanation = helper.getView(R.id.tv_explanation);
            TextView tv_add_content = (TextView) helper.getView(R.id.tv_add_content);
            RatingBar word_state = (RatingBar) helper.getView(R.id.word_state);
            ImageView image_product_pic = (ImageView) helper.getView(R.id.image_product_pic);
            TextView tv_product_property = (TextView) helper.getView(R.id.tv_product_property);
            // The variable is named word_ware but holds the tv_order_id view, and it receives the
            // order id further down. The product name goes into the view with id word_ware.
            TextView word_ware = (TextView) helper.getView(R.id.tv_order_id);

            // The star bar shows the item's rateScore.
            word_state.setRating(item.getRateScore());

            // Ratetime and contentAddTime are formatted by DateUtils with the same year-month-day
            // pattern.
            helper.setText(R.id.word_content, item.getContent())
                    .setText(R.id.word_time, DateUtils.parseToStringStyle(item.getRatetime(), "yyyy年MM月dd日"))

                    .setText(R.id.word_ware, item.getProductname())
                    .setText(R.id.tv_content_add_time, DateUtils.parseToStringStyle(item.getContentAddTime(), "yyyy年MM月dd日"));
            // The follow-up block appears only when there is follow-up text. The explanation block
            // below follows the same rule.
            if (!TextUtils.isEmpty(item.getContentAdd())) {
                ll_add.setVisibility(View.VISIBLE);
                tv_add_content.setText(item.getContentAdd());
            } else {
                ll_add.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getExplanation())) {
                ll_explanation.setVisibility(View.VISIBLE);
                tv_explanation.setText(item.getExplanation());
            } else {
                ll_explanation.setVisibility(View.GONE);
            }
            // Whether the explain button shows follows the item's isIsExplanation flag.
            helper.setGone(R.id.tv_jieshi, item.isIsExplanation());
            // Whether the row shows the nick or the buyer nick depends on isOrder.
            if (isOrder) {
                helper.setText(R.id.word_name, item.getNick());
            } else {
                helper.setText(R.id.word_name, item.getBuyerNick());
            }
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(item.getProductPicture(), 500))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(image_product_pic);
            tv_product_property.setText(item.getProductProperty());
            word_ware.setText(item.getOrderId());
            TextView tv_pingbi = helper.getView(R.id.tv_pingbi);
            // Each status gets its own label and icon, matching the click handling in
            // onCreateView: 1 pending, 2 hidden, 3 refused, anything else an invitation to apply.
            // Status 1 shows no icon, and its padding is set to 0.
            if (item.getStatus() == 1) {
                tv_pingbi.setText("申请屏蔽中");
                tv_pingbi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_pingbi.setCompoundDrawablePadding(0);
            } else if (item.getStatus() == 2) {
                tv_pingbi.setText("已屏蔽");
                tv_pingbi.setTextColor(getResources().getColor(R.color.black_666));

                tv_pingbi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.yipingbi), null, null, null);
                tv_pingbi.setCompoundDrawablePadding(DisplayUtils.dp2px(x.app(), 5));
            } else if (item.getStatus() == 3) {
                tv_pingbi.setText("拒绝屏蔽");
                tv_pingbi.setTextColor(getResources().getColor(R.color.black_666));

                tv_pingbi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pingbi_refuse), null, null, null);
                tv_pingbi.setCompoundDrawablePadding(DisplayUtils.dp2px(x.app(), 5));
            } else {
                tv_pingbi.setText("申请屏蔽");
                tv_pingbi.setTextColor(getResources().getColor(R.color.black_999));

                tv_pingbi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shenqingpingbi), null, null, null);
                tv_pingbi.setCompoundDrawablePadding(DisplayUtils.dp2px(x.app(), 5));
            }
            RecyclerView recyclerView = helper.getView(R.id.image_show_recyclerView);
            // The photo grid has three columns and gets a new layout manager every time a row is
            // bound.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            String picture = item.getPicture();
            if (TextUtils.isEmpty(picture)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                // Picture holds image addresses separated by commas. For example, "a.jpg,b.jpg"
                // gives two grid cells. A trailing comma adds no empty cell, because String.split
                // drops trailing empty strings. For a non-empty string, split returns at least one
                // element.
                String[] split = picture.split(",");
                if (split != null && split.length > 0) {
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        images.add(split[i]);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new photo adapter is created for each bind so the recycled grid shows only
                    // this item's images.
                    CommentPhotoAdapter photoAdapter = new CommentPhotoAdapter(mContext);
                    photoAdapter.setData(images);
                    recyclerView.setAdapter(photoAdapter);
                }
            }
            // These ids are registered on every bind so that the item-child listener set in
            // onCreateView receives taps on them.
            helper.addOnClickListener(R.id.tv_pingbi);
            helper.addOnClickListener(R.id.tv_jieshi);
            helper.addOnClickListener(R.id.word_ware);
            helper.addOnClickListener(R.id.tv_order_id);
            helper.addOnClickListener(R.id.image_buyer_dondond);

        }
    }

}
