/*
 * Shows a paged list of gift-claim records fetched from the server, with pull-to-refresh and
 * load-more sharing one page counter. getData requests the current page, then replaces or appends
 * the adapter's records and tells the refresh layout whether more remain. changeGiftRequest posts
 * a confirm or cancel for one record, and on success resets to page 1 and reloads the list. Both
 * network callbacks check the response text for an invalid-session message and open the login
 * screen. GiftAdapter draws each record and shows either action buttons or a status label, chosen
 * by the record's status code.
 */
package com.jallatix.shopGift;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.jallatix.activity.BaseActivty;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopGift.models.GiftBean;
import com.jallatix.shopGift.models.GiftRecordListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 申领记录
 */
public class ShopGiftRecordActivity extends BaseActivty {

    private LinearLayout loadingView;
    private SmartRefreshLayout refreshLayout;

    /**
     * One-based page number of the list. Load-more raises it before its request, while refresh and
     * a successful change reset it to 1. A failed load-more lowers it again, so the next attempt
     * asks for the same page.
     */
    private int page = 1;
    private GiftAdapter giftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_gift_layout);
        TextView titleTv = findViewById(R.id.layout_top_title);
        titleTv.setText("申领记录");

        loadingView = findViewById(R.id.loading_view);
        // The overlay stays visible until the first list response or error hides it.
        loadingView.setVisibility(View.VISIBLE);

        Button createBtn = findViewById(R.id.gift_create_btn);
        // The null check lets this shared layout leave out the create button; when the button is
        // present it is hidden on this screen.
        if (createBtn != null) {
            createBtn.setVisibility(View.GONE);
        }

        refreshLayout = findViewById(R.id.shop_gift_srl);
        RecyclerView giftRv = findViewById(R.id.shop_gift_list_rv);
        giftRv.setLayoutManager(new LinearLayoutManager(this));
        giftAdapter = new GiftAdapter();
        giftRv.setAdapter(giftAdapter);
        // initListen registers click handlers on giftAdapter, so it must run after the adapter is
        // created. getData then loads page 1.
        initListen();
        getData();
    }

    private void initListen() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request. For example, after page 1 has loaded,
                // load-more asks for page 2, and if that request fails onError sets the counter
                // back to 1.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clears the no-more-data state left by an earlier load that reached the total, so
                // load-more works again after a refresh.
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // Tapping a row does nothing. Only the child views registered in convert trigger actions.
        giftAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        giftAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.shop_gift_shop_avatar_iv) {
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                // position indexes the adapter's current data, so the chat screen gets the user id
                // and name of the tapped record.
                intent.putExtra("userId", giftAdapter.getData().get(position).getUserId());
                intent.putExtra("userNick", giftAdapter.getData().get(position).getUserName());
                startActivity(intent);
            } else if (view.getId() == R.id.shop_gift_sure_btn) {
                // Confirm sends state 1 at once. Cancel asks for confirmation in a dialog first
                // and then sends state 0.
                changeGiftRequest(1, giftAdapter.getData().get(position).getId());
            } else if (view.getId() == R.id.shop_gift_cancel_btn) {
                new AlertDialog.Builder(ShopGiftRecordActivity.this)
                        .setMessage("确认取消？")
                        .setNegativeButton("取消", (dialogInterface, i) -> {

                        })
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            changeGiftRequest(0, giftAdapter.getData().get(position).getId());
                        }).show();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // The page number is part of the path, so page 3 requests giftApplyList/3.htm. The session
        // uuid is sent as a parameter.
        XUtilsHttp.Get("https://work.giftshop.example/giftApplyList/" + page + ".htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The session check fires only when the message appears after the first character
                // of the response, because the test is indexOf greater than 0.
                int token = result.indexOf("无效的会话,请获取合法的会话");
                if (token > 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    // finish removes the list from the back stack, so leaving the login screen
                    // does not return here.
                    finish();
                    return;
                }

                // totalCount stays 0 when parsing returns null or the code is non-zero. The
                // comparison below then treats the list as complete.
                int totalCount = 0;
                GiftRecordListBean giftListBean = JSON.parseObject(result, GiftRecordListBean.class);
                if (giftListBean != null) {
                    if (giftListBean.getCode() == 0) {
                        totalCount = giftListBean.getTotalcount();
                        // Page 1 comes from the first load, a refresh or a reload after a change,
                        // and it replaces the list. Later pages append to it.
                        if (page == 1) {
                            giftAdapter.setNewData(giftListBean.getRecords());
                        } else {
                            giftAdapter.addData(giftListBean.getRecords());
                        }
                    }
                }
                // Compares the loaded count with the server total. With 20 of 45 loaded, load-more
                // stays enabled; with 45 of 45, the layout finishes with no more data. The page
                // decides which finish call matches the gesture that started the request.
                if (giftAdapter.getData().size() < totalCount) {
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        refreshLayout.finishRefreshWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

                // The empty view is built and set only when no records are loaded after this
                // response.
                if (giftAdapter.getData().isEmpty()) {
                    View emptyView = LayoutInflater.from(ShopGiftRecordActivity.this).inflate(R.layout.adapter_empty_view, null);
                    TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
                    emptyTv.setText("暂无记录");
                    giftAdapter.setEmptyView(emptyView);
                }

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (refreshLayout != null) {
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                        // Undoes the increment made in onLoadMore. An error on page 1 leaves the
                        // counter unchanged.
                        page--;
                    }
                }
            }
        });
    }

    /**
     * 取消(state为0)或确认领取
     */
    private void changeGiftRequest(int state, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // recordId is the id of the tapped GiftBean.
        params.put("recordId", id);
        String url = "";
        if (state == 0) {
            url = "https://work.giftshop.example/giftApplyCancel.htm";
        } else {
            url = "https://work.giftshop.example/giftApplyConfirm.htm";
        }
        // The overlay is hidden again at the end of onSuccess or onError.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                int token = result.indexOf("无效的会话,请获取合法的会话");
                if (token > 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    // Unlike getData, this callback does not finish the activity, so the list
                    // stays behind the login screen.
                    return;
                }

                // A null parse result does nothing further. A non-zero code shows the server's
                // message and does not reload.
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean != null) {
                    if (defaultResultBean.getCode() == 0) {
                        // On success the list is reloaded from page 1 so the changed
                        // status is shown.
                        page = 1;
                        refreshLayout.resetNoMoreData();
                        getData();
                    } else {
                        DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                    }
                }

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Draws one gift-claim record per row. Its data starts empty and is filled by setNewData and
     * addData in getData.
     */
    private static class GiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {
        public GiftAdapter() {
            super(R.layout.adapter_shop_gift_record_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftBean item) {
            helper.setText(R.id.shop_gift_shop_name_tv, item.getUserName());
            helper.setText(R.id.shop_gift_name_tv, String.format("礼品名称：%s", item.getGiftName()));
            helper.setText(R.id.shop_gift_time_tv, String.format("操作时间：%s", DateUtils.parseToStringStyle(item.getOperateTime(), "yyyy-MM-dd HH:mm:ss")));

            // Rows are recycled, so all three views are hidden first. Without this, a reused row
            // from a pending record would keep its buttons.
            TextView stateTv = helper.getView(R.id.shop_gift_status_tv);
            stateTv.setVisibility(View.GONE);
            Button sureBtn = helper.getView(R.id.shop_gift_sure_btn);
            sureBtn.setVisibility(View.GONE);
            Button cancelBtn = helper.getView(R.id.shop_gift_cancel_btn);
            cancelBtn.setVisibility(View.GONE);
            String state = "";
            // Status 0 (pending) shows both buttons. Status 1 shows "buyer cancelled", 2 shows
            // "merchant cancelled" and 3 shows "claimed", each in the status label only. Any other
            // value leaves all three views hidden and the label text empty.
            if (item.getStatus() == 0) {
                sureBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            } else if (item.getStatus() == 1) {
                stateTv.setVisibility(View.VISIBLE);
                state = "买家取消";
            } else if (item.getStatus() == 2) {
                stateTv.setVisibility(View.VISIBLE);
                state = "商家取消";
            } else if (item.getStatus() == 3) {
                stateTv.setVisibility(View.VISIBLE);
                state = "已领取";
            }
            stateTv.setText(state);

            ImageView shopAvatarIv = helper.getView(R.id.shop_gift_shop_avatar_iv);

            // Registering these ids sends taps to the child click listener in initListen, which
            // picks the action by view id.
            helper.addOnClickListener(R.id.shop_gift_shop_avatar_iv);
            helper.addOnClickListener(R.id.shop_gift_sure_btn);
            helper.addOnClickListener(R.id.shop_gift_cancel_btn);

            // Loads the user's photo into the avatar view, passing userinfo_faceimg_bg as the
            // default drawable.
            DisplayImageUtils.displayImage(mContext, shopAvatarIv, item.getUserPhoto(), R.drawable.userinfo_faceimg_bg, true, 4);
        }
    }
}
