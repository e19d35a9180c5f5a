/*
 * Lists customers for the VIP group whose id arrives as the "groupid" extra, and lets the seller
 * search them, open a chat, or tap add or remove on a row. getData fetches the whole list in one
 * GET, filtered by the current search box text, and replaces the local list. There is no paging,
 * so load-more just reports no more data. Add and remove taps both call vipUserUpdateSingleGroup
 * with the row's id and the same group id. That method posts the change, reloads the list on
 * success, and sends two local broadcasts for other VIP group screens.
 */
package com.jallatix.mycustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.model.VipDefaultResultBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.mycustomer.adapter.VipCustomerAddAdapter;
import com.jallatix.mycustomer.bean.VipAddUserBean;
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

public class VipCustomerAddListActivity extends BaseActivity {

    private TextView title;
    private ImageButton back;
    private Button back_tostock;
    private RecyclerView recyCustomerList;
    private VipCustomerAddAdapter vipCustomerAddAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView recycler_view_empty;
    private EditText goodsstore_search_input_box;
    private RelativeLayout ll_search;
    private LinearLayout loading_view;
    /**
     * Sent as vipGroupId both as the list filter in getData and as the target group in updates. It
     * is null if the launching intent has no "groupid" extra.
     */
    private String groupid;
    /**
     * The adapter rows come from this list through setDatas, so item callbacks can index into it
     * by position. It is cleared and refilled on each successful load.
     */
    private List<VipAddUserBean.Data> vipAddUserList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_customer_add_list_layout);
        // Read before initView and getData, because both the first request and later update calls
        // send it.
        groupid = getIntent().getStringExtra("groupid");
        initView();
        getData();
    }

    private void initView() {
        title = findViewById(R.id.layout_top_title);
        back = findViewById(R.id.layout_top_btn);
        title.setText("添加成员");
        refreshLayout = findViewById(R.id.refresh_layout);
        recyCustomerList = findViewById(R.id.recy_vip_customer_add_list);
        recycler_view_empty = findViewById(R.id.recycler_view_empty);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app(), RecyclerView.VERTICAL, false);
        recyCustomerList.setLayoutManager(linearLayoutManager);
        vipCustomerAddAdapter = new VipCustomerAddAdapter(this);
        recyCustomerList.setAdapter(vipCustomerAddAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
               // The whole list arrives in one response, so load-more ends immediately without a
               // request.
               refreshLayout.finishLoadMoreWithNoMoreData();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        goodsstore_search_input_box = (EditText) findViewById(R.id.goodsstore_search_input_box);
        back_tostock = (Button) findViewById(R.id.back_tostock);
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear button empties the search text and reloads the unfiltered list. The
                // TextWatcher below then hides the button because the text length drops to 0.
                goodsstore_search_input_box.setText("");
                getData();
            }
        });
        //搜索框
        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Accepts the keyboard's search action or a hardware Enter key. keyEvent is null
                // for plain IME actions, hence the null check. Returning true consumes the event,
                // so the default editor action does not also run.
                if (i == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getData();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
            // Holds the text seen by the latest onTextChanged. afterTextChanged runs after it for
            // the same edit, so temp is set by the time it is read.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the search box holds text.
                if (temp.length() > 0) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
            }
        });
        //item点击事件
        vipCustomerAddAdapter.setOnItemClickListener(new VipCustomerAddAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                // postion indexes vipAddUserList, the same list the adapter was given through
                // setDatas.
                intent.putExtra("userId", vipAddUserList.get(postion).getBuyerUserId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemAddClick(View view, int postion) {
                // Add and remove send exactly the same record id and group id. Any difference in
                // effect is decided by the server.
                vipUserUpdateSingleGroup(vipAddUserList.get(postion).getId(), groupid);
            }

            @Override
            public void onItemRemoveClick(View view, int postion) {
                vipUserUpdateSingleGroup(vipAddUserList.get(postion).getId(), groupid);
            }
        });
    }

    /**
     * Each call sends the current search text, so a refresh or an update-triggered reload keeps
     * the active filter.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipUser/addList.htm";
        Map<String,Object> map = new HashMap<>();
        map.put("uuid",User.uuid);
        map.put("vipGroupId",groupid);
        map.put("search",goodsstore_search_input_box.getText().toString());
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                try {
                    //登录失效
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    VipAddUserBean vipAddUserBeans = JSON.parseObject(result,VipAddUserBean.class);
                    // On any code other than 0, the previous list is kept and only the server
                    // message is toasted.
                    if (vipAddUserBeans.getCode() == 0) {
                        vipAddUserList.clear();
                        vipAddUserList.addAll(vipAddUserBeans.getData());
                        refreshLayout.finishRefresh();
                        // setDatas receives the same list instance, and notifyDataSetChanged then
                        // redraws every row.
                        vipCustomerAddAdapter.setDatas(vipAddUserList);
                        vipCustomerAddAdapter.notifyDataSetChanged();
                    } else {
                        DefaultToast.shortToast(x.app(), vipAddUserBeans.getMessage());
                    }
                    // This check runs for both success and error codes. Once the list comes back
                    // empty, both pull gestures are turned off and nothing here turns them back
                    // on. Searching or clearing the search still calls getData.
                    if (vipAddUserList.size() > 0) {
                        recycler_view_empty.setVisibility(View.GONE);
                    } else {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or other runtime errors in the callback only produce a generic failure
                    // toast.
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
                // Finishes both the refresh and load-more animations, since either gesture may
                // have started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

        });
    }


    //更新成员所属的vip组
    private void vipUserUpdateSingleGroup(String id, String vipid) {
        // Posts uuid, the record id and the group id. On code 0 it toasts the data text returned
        // by the server and reloads the list.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipUser/updateSingleGroup.htm";
        Map<String,Object> map = new HashMap<>();
        map.put("uuid",User.uuid);
        map.put("id",id);
        map.put("vipGroupId",vipid);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipDefaultResultBean vipDefaultResultBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipDefaultResultBean.getCode() == 0) {
                    DefaultToast.longToast(x.app(), vipDefaultResultBean.getData());
                    getData();
                } else {
                    DefaultToast.shortToast(x.app(), vipDefaultResultBean.getMessage());
                }
                // Sent after every parsed response, whether or not the code was 0.
                // LocalBroadcastManager delivers these only to receivers inside this app process.
                Intent intent = new Intent();
                intent.setAction("rush_vip_group");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                //刷新vip管理界面
                Intent intent2 = new Intent();
                intent2.setAction("rush_vip_group_list");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent2);
                // On success, getData has just shown the loading view again, so hiding it here
                // also hides it while that reload is still running.
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error only hides the loading view. No toast is shown and no broadcast
                // is sent.
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }

            }
        });
    }

}
