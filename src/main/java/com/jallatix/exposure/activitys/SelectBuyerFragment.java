/*
 * Dialog that lists buyers who have ordered from the seller, page by page, and reports the chosen
 * buyer's user name to a callback. initView wires the list, the back button, the top view and the
 * pull-to-refresh/load-more listener, then loads the first page. getData requests page cpage with
 * ten rows; its callbacks either replace the list for page 1 or append later pages, and finish the
 * matching refresh indicator. cpage and totalNum are shared by the listener and the request
 * callbacks: totalNum from the server decides when load-more stops, and a failed page request
 * steps cpage back.
 */
package com.jallatix.exposure.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.fragment.ShortcutContentFragment;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.mycustomer.bean.MyCustomerBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 选择下单买家弹窗
 */
public class  SelectBuyerFragment extends BaseDialogFragment {

    /**
     * Set through setDataCallback; while it is null, tapping a buyer or the top view does nothing
     * and the dialog stays open.
     */
    private ShortcutContentFragment.DialogFragmentCallback dataCallback;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TextView topView;
    UserListAdapter listAdapter;
    /**
     * One-based page number; load-more raises it before the request and failures lower it again.
     */
    int cpage = 1;
    int totalNum = 0;//总数量,做上拉加载更多使用

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_baoguang_select_buyer;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        // Runs the first request itself at the end, so the list fills as soon as the views exist.
        recyclerView = mRootView.findViewById(R.id.select_pro_recycle);
        listAdapter = new UserListAdapter(R.layout.adapter_baoguang_select_user);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(dataCallback!=null){
                    // The dialog is dismissed before the callback runs, so the caller updates its
                    // field after the list is gone.
                    dismiss();
                    dataCallback.selectText(listAdapter.getData().get(position).getUserName());
                }
            }
        });

        ImageButton returnbtn = (ImageButton)mRootView.findViewById(R.id.layout_top_btn);
        returnbtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        TextView titleText = (TextView)mRootView.findViewById(R.id.layout_top_title);
        titleText.setText("选择下单买家");
        topView = mRootView.findViewById(R.id.top_view);
        topView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(dataCallback!=null){
                    dismiss();
                    // Passing an empty string lets the caller clear a previously chosen nickname.
                    dataCallback.selectText("");
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.select_pro_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(listAdapter);

        // Both gestures share cpage: refresh resets it, load-more advances it.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            //上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalNum 23 and 20 rows loaded, 23 > 20, so cpage goes from 2 to 3
                // and rows 21 to 23 are fetched; on the next pull 23 <= 23 and load-more is marked
                // as finished.
                if (totalNum <= listAdapter.getData().size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    cpage++;
                    getData();
                }
            }

            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                // Clears the no-more-data state so load-more works again after a refresh that
                // follows reaching the end.
                refreshLayout.resetNoMoreData();
                getData();
            }
        });

        getData();
    }


    // 设置选择结果回调
    public void setDataCallback(ShortcutContentFragment.DialogFragmentCallback callBack) {
        // The stored callback has ShortcutContentFragment's DialogFragmentCallback type; a lambda
        // taking one String, as the caller passes, fits it.
        this.dataCallback = callBack;
    }

    public interface DialogFragmentCallback {
        void selectText(String content);
    }

    private void getData(){
        // With no uuid the user is sent to login and no request is made, so the current refresh
        // indicator is not finished here.
        if (User.uuid.length()==0){
            DefaultToast.shortToast(x.app(),"请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // cpage goes out as a number, pageSize and status as fixed strings.
        map.put("cpage", cpage);
        map.put("pageSize", "10");
        map.put("status", "1");

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/seller/ordered.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // Same expired-session marker check as on the submit page; the dialog itself stays
                // open.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(),"请先登录");
                    //自动跳转
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);

                    return;
                }

                MyCustomerBean myCustomerBean = JSON.parseObject(result,MyCustomerBean.class);

                    // Code 0 means success; any other code shows the server's message.
                    if (myCustomerBean.getCode() == 0) {

                        // Updated on every successful page, so the limit follows the server's
                        // latest count.
                        totalNum = myCustomerBean.getData().getTotalNum();

                        if (cpage == 1) {
                            // Page 1 replaces all rows, which makes a pull-to-refresh drop
                            // previously appended pages.
                            listAdapter.setNewData(myCustomerBean.getData().getUserList());
                            refreshLayout.finishRefresh();
                        } else {

                            // A later page is appended only while fewer rows than totalNum are
                            // loaded; otherwise it is discarded and load-more is marked as ended.
                            if (totalNum <=listAdapter.getData().size()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                listAdapter.addData(myCustomerBean.getData().getUserList());
                                refreshLayout.finishLoadMore();
                            }
                        }

                    } else {
                        DefaultToast.shortToast(x.app(), myCustomerBean.getMessage());

                        // Only when MyIo reports a connection does this branch finish the
                        // indicator and undo the page step.
                        if (MyIo.isConnect(x.app())) {
                            if (cpage == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                // Steps back so the next load-more asks for the same page again.
                                cpage--;
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure, page 1 just ends the refresh; a later page steps cpage back so a
                // retry repeats that page.
                if (cpage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    cpage--;
                    refreshLayout.finishLoadMore();
                }
            }

        });
    }

    /**
     * Binds each buyer row: avatar, user name and order time.
     */
    public class UserListAdapter extends BaseQuickAdapter<MyCustomerBean.DataBean.UserListBean, BaseViewHolder>{

        public UserListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCustomerBean.DataBean.UserListBean item) {
            // The same default face image is shown while loading and when the avatar cannot be
            // loaded, and the image is center-cropped into the row.
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(item.getAvatar(),500))
                    .placeholder(R.drawable.userinfo_faceimg_bg)
                    .error(R.drawable.userinfo_faceimg_bg)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.follow_item_photo));

            helper.setText(R.id.follow_item_name,item.getUserName());
            // createTime is read as a long through Long.valueOf and formatted by DateUtils after
            // the "时间: " label.
            helper.setText(R.id.follow_item_time,"时间: "+DateUtils.parseToStringDateTime(Long.valueOf(item.getCreateTime())));

        }

    }

}
