/*
 * Shows a bottom-sheet dialog that lists the viewers of one shop's live stream. The list is
 * fetched from the server 20 per page and shown in a RecyclerView with pull-to-refresh and
 * load-more. The cpage counter is shared by the refresh listener, getData and onLoadFailed:
 * refresh resets it to 1, load-more advances it, and a failed page load steps it back. total comes
 * from each successful response and decides when load-more stops. Tapping a viewer other than the
 * logged-in user opens UserInfoFragment for that viewer.
 */
package com.jallatix.zhibo;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class UserListFragment extends DialogFragment {

    private String shopId;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout loadingView;
    private UserListAdapter userListAdapter;
    /**
     * cpage is the 1-based page being requested; total is the viewer count reported by the server
     * and stays 0 until the first successful response.
     */
    private int cpage = 1, total = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopId");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels; // Device Width
        // The width becomes the full screen width in pixels; the height keeps the two-thirds value
        // set in onCreateDialog.
        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //custom layout
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_zhibo_user_list);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The integer division runs first. A 1920 px screen gives 1920 / 3 * 2 = 1280, and a
            // 1000 px screen gives 333 * 2 = 666.
            lp.height = ScreenUtils.getScreenHeight(x.app()) / 3 * 2;
            window.setAttributes(lp);
        }
        window.setWindowAnimations(R.style.bottomstyle);

        refreshLayout = (SmartRefreshLayout) dialog.findViewById(R.id.select_pro_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more stops once the loaded rows reach total. With total 45 and a page size
                // of 20, pages 1 to 3 leave 20, 40 and 45 rows, and the next pull sees 45 >= 45
                // and finishes with no more data.
                if (userListAdapter.getData().size() >= total) {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                } else {
                    cpage++;
                    getData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state set by load-more, so paging can resume after the
                // list reloads from page 1.
                refreshLayout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        recyclerView = (RecyclerView) dialog.findViewById(R.id.select_pro_recycle);
        userListAdapter = new UserListAdapter(R.layout.item_zhibo_user);
        userListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on the logged-in user's own row are ignored by comparing the row's user id
                // with User.userId.
                if (User.userId.equals(userListAdapter.getData().get(position).getUserId())) {
                    return;
                }
                UserInfoFragment fragment = new UserInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                // The row bean is passed whole as a Serializable under the userInfo key, which
                // UserInfoFragment casts back in its onCreate.
                bundle.putSerializable("userInfo", (Serializable) userListAdapter.getData().get(position));
                fragment.setArguments(bundle);
                fragment.show(UserListFragment.this.getActivity().getSupportFragmentManager(), "userInfoFragment");
            }
        });
        loadingView = (LinearLayout) dialog.findViewById(R.id.loading_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(userListAdapter);
        // The first page load starts here. The callbacks use refreshLayout, loadingView and the
        // adapter, so those must be set up before this call.
        getData();
        return dialog;
    }

    private void getData() {
        // The loading view is shown for every request and hidden again on both the success and the
        // error path.
        loadingView.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "login/live/v2getWatcherinfosByShopId.html";
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("uuid", User.uuid);
        params.put("cpage", cpage);
        params.put("pageSize", 20);
        XUtilsHttp.Get(path, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    LiveUserListBean liveUserListBean = JSON.parseObject(result, LiveUserListBean.class);
                    // Only code 0 counts as success. Any other code, or an exception while parsing
                    // or binding, goes through onLoadFailed.
                    if (liveUserListBean.getCode() == 0) {
                        total = liveUserListBean.getData().getTotal();
                        // Page 1, from the first load or a refresh, replaces the list; later pages
                        // are appended to it.
                        if (cpage == 1) {
                            userListAdapter.setNewData(liveUserListBean.getData().getUserBoList());
                            refreshLayout.finishRefresh();
                        } else {
                            userListAdapter.addData(liveUserListBean.getData().getUserBoList());
                            refreshLayout.finishLoadMore();
                        }

                    } else {
                        onLoadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFailed();
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                onLoadFailed();
                loadingView.setVisibility(View.GONE);
            }
        });

    }

    private void onLoadFailed() {
        // A failed page 1 ends the refresh as failed. A failed later page rolls cpage back, so the
        // next pull asks for the same page again: if page 3 fails, cpage drops to 2, and the retry
        // moves it back to 3.
        if (cpage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            cpage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /************************** 观众列表适配器 **************************/
    public class UserListAdapter extends BaseQuickAdapter<LiveUserListBean.DataBean.UserBoListBean, BaseViewHolder> {

        public UserListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveUserListBean.DataBean.UserBoListBean item) {
            // Binds each row's name and avatar, loading the avatar with the same Glide settings
            // that UserInfoFragment uses for its header.
            helper.setText(R.id.tv_name, item.getUserName());
            ImageView iv_head = helper.getView(R.id.iv_head);
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getAvatar(), 300))
                    .centerCrop()
                    .placeholder(R.drawable.live_icon_user)
                    .error(R.drawable.live_icon_user)
                    .dontAnimate()
                    .into(iv_head);
        }
    }

}
