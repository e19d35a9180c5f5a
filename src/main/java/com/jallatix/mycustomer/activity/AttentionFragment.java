/*
 * Shows a paged list of the customers who follow the shop, loaded from the server through xUtils
 * and driven by the pull-to-refresh and load-more gestures of a SmartRefreshLayout. onCreateView
 * inflates the layout once, and initView then wires up the list, the refresh listener and the item
 * click before fetching page 1. getData sends the page number held in cpage. It replaces the rows
 * for page 1 and appends them for later pages, and the countSize from the response decides whether
 * load-more may ask for another page. Every failure path closes the pending gesture and steps
 * cpage back, so a retry asks for the same page again.
 */
package com.jallatix.mycustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.mycustomer.bean.AttentionCustomerBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AttentionFragment extends Fragment {

    /**
     * Root view kept across onCreateView calls, so the list, the adapter and the loaded rows
     * survive when the fragment's view is created again.
     */
    private View view;

    private RecyclerView recyclerView;

    private MyAttentionCustomerAdapter adapter;
    /**
     * Rows shown by the adapter. They are cleared and refilled when page 1 arrives, and their
     * count is compared with countSize to decide whether more pages exist.
     */
    private List<AttentionCustomerBean.Data.ShopList> data = new ArrayList<>();
    private int cpage = 1;//当前页数
    private LinearLayout loading_view;
    private SmartRefreshLayout refresh_layout;
    private TextView emptyTv;
    /**
     * Total number of followers reported in the last successful response. It is zero until the
     * first answer, so a load-more before that ends in the no-more-data state.
     */
    private long countSize;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire up only on the first call; later calls return the same view with its
        // state intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_customer, container, false);

            initView();
        }

        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned; adding a view that still has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView() {

        recyclerView = view.findViewById(R.id.recyclerview);
        loading_view = view.findViewById(R.id.loading_view);
        emptyTv = view.findViewById(R.id.recycler_view_empty);

        adapter = new MyAttentionCustomerAdapter(R.layout.item_attention_my_customer, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refresh_layout = view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page only while fewer rows are loaded than the server's total.
                // With countSize 25 and 20 rows loaded, cpage moves on and getData runs; with 25
                // of 25, the footer switches to no-more-data.
                if (data != null && data.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always starts over from page 1 and clears the no-more-data state, so
                // load-more works again after the list was exhausted.
                cpage = 1;
                refresh_layout.resetNoMoreData();
                getData();
            }
        });
        // First load happens as soon as the view is built.
        getData();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //聊天
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                // The chat screen gets only the follower's userId from the tapped row.
                intent.putExtra("userId", data.get(i).getUserId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    /**
     * Loads page cpage of the follower list for the current User.uuid. The caller sets cpage
     * first, and each failure branch below undoes a load-more increment.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "login/follow/userlistfollowmeV2.htm";
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        map.put("cpage", "" + cpage);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                try {
                    // A response that mentions the sessionId parameter is treated as a lost login.
                    // The user is sent to LoginActivity with isFromMain false, and the rows are
                    // left unchanged.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                        loginIntent.putExtra("isFromMain", false);
                        startActivity(loginIntent);

                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // Closes whichever gesture started this request. Page 1 comes from the
                        // first load or a refresh, and later pages come from load-more, whose
                        // increment is rolled back. For example, cpage 3 fails and returns to 2,
                        // so the next load-more asks for page 3 again.
                        if (cpage == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                            cpage--;
                        }
                        return;
                    }
                    AttentionCustomerBean attentionCustomerBean = JSON.parseObject(result, AttentionCustomerBean.class);
                    // Code 0 means success; any other code ends the gesture and shows the server's
                    // message.
                    if (attentionCustomerBean.getCode() == 0) {
                        // The total is refreshed with every page, so the load-more check follows
                        // the server's current count.
                        countSize = attentionCustomerBean.getData().getTotalCount();
                        List<AttentionCustomerBean.Data.ShopList> shopList = attentionCustomerBean.getData().getShopList();
                        // Page 1 replaces all rows; later pages are appended to the adapter.
                        if (cpage == 1) {
                            data.clear();
                            data.addAll(shopList);
                            adapter.setNewData(data);
                            refresh_layout.finishRefresh();
                        } else {
                            adapter.addData(shopList);
                            refresh_layout.finishLoadMore();
                        }
                        // The empty-state text is shown only when no rows remain after this
                        // update.
                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (cpage == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                            cpage--;
                        }
                        DefaultToast.shortToast(getContext(), attentionCustomerBean.getMessage());
                    }
                } catch (Exception e) {
                    // Any exception while parsing or applying the response, such as a body that is
                    // not the expected JSON, ends the gesture, rolls back the page and shows a
                    // generic failure toast.
                    e.printStackTrace();
                    if (cpage == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        refresh_layout.finishLoadMore();
                        cpage--;
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }

            }

            // On a network or server failure the same rollback runs, and the loading view is
            // hidden here because onSuccess is not reached.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (cpage == 1) {
                    refresh_layout.finishRefresh();
                } else {
                    refresh_layout.finishLoadMore();
                    cpage--;
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Binds one follower row: the avatar, the shop name, the follow time and an optional tag.
     */
    private class MyAttentionCustomerAdapter extends BaseQuickAdapter<AttentionCustomerBean.Data.ShopList, BaseViewHolder> {
        public MyAttentionCustomerAdapter(int layoutResId, @Nullable List<AttentionCustomerBean.Data.ShopList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AttentionCustomerBean.Data.ShopList item) {
            ImageView userHeadImg = helper.getView(R.id.attention_item_photo);
            TextView attentionItemName = helper.getView(R.id.attention_item_name);
            TextView attentionItemTag = helper.getView(R.id.tv_en_flag);
            TextView attentionItemTime = helper.getView(R.id.attention_item_time);
            // The avatar URL comes from MyString.getGlideUrl with 500 as its size argument, and
            // the default face image is shown both while loading and on failure.
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(item.getAvatar(), 500))
                    .placeholder(R.drawable.userinfo_faceimg_bg)
                    .error(R.drawable.userinfo_faceimg_bg)
                    .centerCrop()
                    .into(userHeadImg);
            attentionItemName.setText(item.getShopName());
            // createTime must be a numeric string, because Long.valueOf parses it before DateUtils
            // formats it; a non-numeric value throws NumberFormatException during binding.
            attentionItemTime.setText("关注时间: " + DateUtils.parseToStringDateTime(Long.valueOf(item.getCreateTime())));
            // The tag shows only for flag "1", and a null or any other value hides it. Both states
            // are set because recycled rows keep their previous visibility.
            if ("1".equals(item.getFlag())) {
                attentionItemTag.setVisibility(View.VISIBLE);
            } else {
                attentionItemTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
