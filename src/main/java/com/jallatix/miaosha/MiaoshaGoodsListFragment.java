/*
 * Shows a paged, pull-to-refresh list of entries fetched from the server for one status filter
 * taken from the "typeid" argument, and lets the user open, modify, cancel or delete an entry.
 * onCreateView builds the view once and starts the first load; getData requests the page held in
 * the shared cpage counter and either replaces or appends adapter data, while the refresh listener
 * resets cpage and load-more advances it. Delete and cancel go through a confirmation dialog that
 * calls the server, then reloads page 1 and updates counters on the hosting MiaoshaActivity.
 * GoodsListAdapter turns each entry's status code and top-placement flags into labels, colours and
 * visible action buttons.
 */
package com.jallatix.miaosha;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.miaosha.bean.MiaoListBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MiaoshaGoodsListFragment extends MBaseFragment {
    /**
     * Status filter sent to the server; 0 means getData omits the status parameter entirely.
     */
    private int fragmentId;
    private View mainview;
    /**
     * 1-based page number shared by getData, refresh, load-more and the error path; while it is 1,
     * a response replaces the list instead of appending to it.
     */
    private int cpage = 1;
    private LinearLayout loadingView;
    private RecyclerView recycle_view;
    /**
     * Request parameters reused by every getData call, so they are cleared first to drop the
     * previous page's values.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private SmartRefreshLayout refresh_layout;
    private MiaoListBean miaoListBean;
    /**
     * Total number of entries reported by the last response; load-more compares the adapter's size
     * against it.
     */
    private int count;
    private GoodsListAdapter goodAdpater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; a missing "typeid" key reads as
        // 0, which means no status filter.
        fragmentId = getArguments().getInt("typeid");
    }

    /**
     * autoRefresh fires onRefresh below, which reloads page 1; before the view exists this does
     * nothing.
     */
    public void refreshData() {
        if (refresh_layout != null) {
            refresh_layout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime, so initView and the first request
        // run only once even if the view is requested again.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.fragment_miaosha_goods_list_layout, container, false);
            initView();
            getData(fragmentId);
        }
        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    private void initView() {
        refresh_layout = mainview.findViewById(R.id.refresh_layout);
        loadingView = mainview.findViewById(R.id.loading_view);
        recycle_view = mainview.findViewById(com.jallatix.base.R.id.recycler);
        recycle_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with 20 items loaded and count 45, cpage becomes 2 and the next page is
                // requested; with 45 loaded, the footer switches to its no-more-data state.
                if (goodAdpater.getData().size() < count) {
                    cpage++;
                    getData(fragmentId);
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes getData replace the list; resetNoMoreData re-enables
                // load-more after an earlier no-more-data state.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refresh_layout.resetNoMoreData();
                getData(fragmentId);
            }
        });
        // Starts with no items; the first successful getData fills it through setNewData.
        goodAdpater = new GoodsListAdapter(R.layout.item_miaosha_yibaoming, null);
        recycle_view.setAdapter(goodAdpater);
        goodAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //修改或者取消活动
                if (view.getId() == R.id.tv_modify) {
                    // The button's label, set by convert from the item's status, decides whether
                    // the tap opens the edit screen or asks to cancel the entry.
                    TextView textView = (TextView) adapter.getViewByPosition(recycle_view, position, R.id.tv_modify);
                    if (textView.getText().toString().equals("修改")) {
                        Intent intent = new Intent(x.app(), MiaoshaEditActivity.class);
                        intent.putExtra("miaoId", "" + goodAdpater.getData().get(position).getId());
                        startActivity(intent);
                    } else if (textView.getText().toString().equals("取消活动")) {
                        deleteOrxiajia(false, "" + goodAdpater.getData().get(position).getId(), "确认要取消限时秒杀活动吗？");
                    }
                } else if (view.getId() == R.id.tv_delete) {
                    //删除
                    deleteOrxiajia(true, "" + goodAdpater.getData().get(position).getId(), "确定要删除该商品吗？");
                } else if (view.getId() == R.id.tv_status) {
                    // Only status "4" entries with a non-empty off-shelf reason react, matching
                    // the condition under which convert shows the question icon on this label.
                    if ("4".equals(goodAdpater.getData().get(position).getStatus())) {
                        if (!TextUtils.isEmpty(goodAdpater.getData().get(position).getOffshelvesReason())) {
                            View contentView = LayoutInflater.from(x.app()).inflate(R.layout.item_only_textview, null);
                            contentView.setBackgroundResource(R.drawable.shape_black_stroke1);
                            TextView tv_delete = contentView.findViewById(com.jallatix.base.R.id.tv_content);
                            tv_delete.setSingleLine();
                            tv_delete.setPadding(12, 12, 12, 12);
                            tv_delete.setTextColor(getResources().getColor(R.color.mainfont));
                            tv_delete.setText(goodAdpater.getData().get(position).getOffshelvesReason());
                            // 创建PopupWindow对象，指定宽度和高度
                            PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            // Together with the background drawable, this lets a tap outside the
                            // popup dismiss it.
                            popWindow.setOutsideTouchable(true);
                            // 设置好参数之后再show
                            contentView.measure(0, 0);
                            // The x offset aligns the popup's right edge with the label's right
                            // edge; for a 120px-wide popup under an 80px label the offset is -120
                            // + 80 = -40.
                            popWindow.showAsDropDown(view, -contentView.getMeasuredWidth() + view.getWidth(), 10);
                        }
                    }
                }
            }
        });
        goodAdpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                // The detail screen receives the entry's pid, not its id, as a string extra.
                intent.putExtra("shopid", "" + goodAdpater.getData().get(position).getPid());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Example: status 3 on the second page sends cpage=2, pageSize=20, status=3 and uuid; status 0
     * sends no status key.
     */
    private void getData(int status) {
        map.clear();
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/marketing/list.htm";
        map.put("cpage", cpage);
        map.put("pageSize", "20");
        if (status != 0) {
            map.put("status", status);
        }
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading overlay is hidden for every response, before any parsing.
                loadingView.setVisibility(View.GONE);
                try {
                    if (result == null || result.equals("")) {
                        DefaultToast.showSeverErrorToast(x.app());
                    } else {
                        // A response containing this text is treated as a missing login: the user
                        // is sent to the login screen and the response is not parsed.
                        if (result.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToast(x.app(), "请先登录");
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(
                                    R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        miaoListBean = JSON.parseObject(result, MiaoListBean.class);
                        count = miaoListBean.getTotalCount();
                        // Page 1 replaces the adapter data and ends the refresh animation; later
                        // pages append and end the load-more animation.
                        if (cpage == 1) {
                            goodAdpater.setNewData(miaoListBean.getList());
                            refresh_layout.finishRefresh();
                        } else {
                            goodAdpater.addData(miaoListBean.getList());
                            refresh_layout.finishLoadMore();
                        }
                    }
                } catch (Exception e) {
                    // Parse or UI failures are only printed to the log.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                // Rolling the page back means the next load-more retries the same page;
                // finishLoadMore(false) marks that load as failed.
                if (cpage > 1) {
                    cpage--;
                    refresh_layout.finishLoadMore(false);
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Shows or removes a question-mark icon on the right of the label; setBounds is needed because
     * setCompoundDrawables draws using the drawable's own bounds.
     */
    private void setXiajiaDrawable(TextView textView, boolean isShow) {
        if (isShow) {
            Drawable drawable = getResources().getDrawable(R.drawable.question_1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 删除或者取消活动
     */
    private void deleteOrxiajia(final boolean isdel, final String id, String content) {
        // Confirmation dialog used for both deleting and cancelling; isdel picks the endpoint and
        // the host counter to update.
        final Dialog ToDel = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(layout);
        // Tapping outside dismisses the dialog without any request.
        ToDel.setCanceledOnTouchOutside(true);

        Button deleteButton_cancel = (Button) layout.findViewById(R.id.alterDialog_cancelButton);
        Button deleteButton_sure = (Button) layout.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) layout.findViewById(R.id.alter_dialog_title);
        TextView content_text = (TextView) layout.findViewById(R.id.alter_dialog_content);

        title.setText("提示");
        content_text.setText(content);
        deleteButton_cancel.setText("取消");
        deleteButton_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ToDel.dismiss();
            }
        });

        deleteButton_sure.setText("确定");
        deleteButton_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and the loading overlay covers the
                // list until the response arrives.
                ToDel.dismiss();
                loadingView.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap<>();
                map.put("uuid", User.uuid);
                map.put("id", id);
                // Deletion goes to the del endpoint, cancellation to the down endpoint; both
                // receive the same uuid and id parameters.
                String url = "";
                if (isdel) {
                    url = MyString.APP_SERVER_PATH + "workapi/public/product/marketing/del.htm";
                } else {
                    url = MyString.APP_SERVER_PATH + "workapi/public/product/marketing/down.htm";
                }
                initXutils.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                            // Code 0 counts as success: the list reloads from page 1 and the host
                            // activity's delete or cancel counter is updated, which requires this
                            // fragment to be hosted by MiaoshaActivity.
                            if (resultBean.getCode() == 0) {
                                cpage = 1;
                                getData(fragmentId);
                                if (isdel) {
                                    ((MiaoshaActivity) getActivity()).setDel_Action_Count();
                                } else {
                                    ((MiaoshaActivity) getActivity()).setCancle_Action_Count();
                                }
                            }
                            // The server's message is shown whether or not the operation
                            // succeeded.
                            DefaultToast.shortToast(x.app(), resultBean.getMessage());
                            loadingView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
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
        ToDel.show();
    }

    /**
     * Binds each entry to one row, registering child clicks that the fragment's item-child
     * listener handles.
     */
    private class GoodsListAdapter extends BaseQuickAdapter<MiaoListBean.ListBean, BaseViewHolder> {

        public GoodsListAdapter(int layoutResId, List<MiaoListBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MiaoListBean.ListBean item) {
            // Loads the entry's picture cropped to fill the image view, with a default picture if
            // loading fails.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).centerCrop().error(R.drawable.default_pic_loading).into((ImageView) helper.getView(R.id.iv_pic));
            LinearLayout ll_time = helper.getView(R.id.ll_time);
            String status = item.getStatus();
            int juTop = item.getJuTop();
            int juTopPayment = item.getJuTopPayment();
            String status_text = "";
            // Rows are recycled, so the reason text is cleared before only status "1" sets it
            // again.
            helper.setText(R.id.tv_reason, "");
            // Status codes map to labels: "0" 审核中, "1" 未通过, "2" 活动中, "3" 已推荐, "4" 活动取消, "5" 活动结束;
            // any other value leaves the label empty.
            if ("0".equals(status)) {
                status_text = "审核中";
            } else if ("1".equals(status)) {
                status_text = "未通过";
                if (!TextUtils.isEmpty(item.getReason())) {
                    helper.setText(R.id.tv_reason, "审核未通过：" + item.getReason());
                }
            } else if ("2".equals(status)) {
                status_text = "活动中";
            } else if ("3".equals(status)) {
                status_text = "已推荐";
            } else if ("4".equals(status)) {
                status_text = "活动取消";
            } else if ("5".equals(status)) {
                status_text = "活动结束";
            }
            // Statuses 1, 4 and 5 get a grey time box and grey times; all others get the yellow
            // box with orange times.
            if ("1".equals(status) || "4".equals(status) || "5".equals(status)) {
                ll_time.setBackgroundColor(getResources().getColor(R.color.white3));
                helper.setTextColor(R.id.tv_kaituan_time, getResources().getColor(R.color.black_999));
                helper.setTextColor(R.id.tv_jieshu_time, getResources().getColor(R.color.black_999));
            } else {
                ll_time.setBackgroundColor(getResources().getColor(R.color.yellow_little));
                helper.setTextColor(R.id.tv_kaituan_time, getResources().getColor(R.color.orangefont));
                helper.setTextColor(R.id.tv_jieshu_time, getResources().getColor(R.color.orangefont));
            }

            //是否置顶
            helper.setGone(R.id.tv_zhiding, false);
            // Example: status "2" with juTop 1 and juTopPayment 1 shows 活动中(已置顶); juTopPayment 2
            // appends (已退款) instead.
            if (juTopPayment == 2) {
                status_text = status_text + "(已退款)";
            }
            if (juTop == 1 && juTopPayment == 1) {
                status_text = status_text + "(已置顶)";
            }

            //是否已经取消或者删除
            if ("0".equals(status)) {
                helper.setGone(R.id.tv_modify, true);
                helper.setText(R.id.tv_modify, "修改");
                helper.setGone(R.id.tv_delete, false);
            } else if ("1".equals(status)) {
                helper.setGone(R.id.tv_modify, true);
                helper.setText(R.id.tv_modify, "修改");
                // A rejected entry that is paid and placed on top cannot be deleted; otherwise the
                // delete button shows.
                if (juTop == 1 && juTopPayment == 1) {
                    helper.setGone(R.id.tv_delete, false);
                } else {
                    helper.setGone(R.id.tv_delete, true);
                }
            } else if ("4".equals(status)) {//已取消
                helper.setGone(R.id.tv_modify, false);
                helper.setGone(R.id.tv_delete, true);
            } else if ("2".equals(status) || "3".equals(status)) {//活动中。已推荐
                // Active or recommended entries can be cancelled only when top placement is not
                // paid (juTopPayment other than 1); deletion is never offered here.
                if (juTopPayment != 1) {
                    helper.setGone(R.id.tv_modify, true);
                    helper.setText(R.id.tv_modify, "取消活动");
                } else {
                    helper.setGone(R.id.tv_modify, false);
                }
                helper.setGone(R.id.tv_delete, false);
            } else {
                helper.setGone(R.id.tv_modify, false);
                helper.setGone(R.id.tv_delete, false);
            }

            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_status, status_text)
                    .setText(R.id.tv_baoming_time, "报名时间：" + DateUtils.parseToStringStyle(item.getUpdateTime(), "yyyy-MM-dd HH:mm"))
                    .setText(R.id.tv_kaituan_time, "开团时间：" + DateUtils.parseToStringStyle(item.getStartTime(), "yyyy-MM-dd HH:mm"))
                    .setText(R.id.tv_jieshu_time, "结束时间：" + DateUtils.parseToStringStyle(item.getEndTime(), "yyyy-MM-dd HH:mm"));
            // Registering these ids routes taps on them to the fragment's onItemChildClick rather
            // than to the row click.
            helper.addOnClickListener(R.id.tv_modify);
            helper.addOnClickListener(R.id.tv_delete);
            TextView tv_status = (TextView) helper.getView(R.id.tv_status);
            // The icon appears only for status "4" with a non-empty off-shelf reason, the same
            // case in which tapping the status label shows that reason in a popup.
            setXiajiaDrawable(tv_status, "4".equals(status) && !TextUtils.isEmpty(item.getOffshelvesReason()));
            helper.addOnClickListener(R.id.tv_status);
        }
    }
}
