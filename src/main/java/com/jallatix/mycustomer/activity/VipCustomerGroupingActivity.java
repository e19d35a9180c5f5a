/*
 * Shows the current user's VIP customer groups in a list and lets the user create a new group from
 * a bottom popup. onCreate registers a local broadcast receiver, builds the views and popup in
 * initView, then loads the groups with an HTTP GET. Submitting a name in the popup POSTs it to the
 * server. On success the popup closes and the same GET runs again. The GET also runs whenever a
 * local broadcast with the action "rush_vip_group" arrives. Tapping a group opens
 * VipCustomerGroupListActivity with that group's id and name, and onDestroy unregisters the
 * receiver.
 */
package com.jallatix.mycustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.model.VipGroupAddBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.mycustomer.adapter.VipCustomerGroupingAdapter;
import com.jallatix.mycustomer.bean.VipUserListByGroupBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * vip客户分组
 */
public class VipCustomerGroupingActivity extends BaseActivity {
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it only refreshes the
     * list while this activity exists.
     */
    VipGroupBroadcast vipGroupBroadcast;
    private ImageButton back;
    private TextView title;
    private RecyclerView recy_vip_grouping;
    private RecyclerView recy_vip_group;
    private TextView tv_add_vip_grouping, tv_vip_title, tv_vip_add_group,
            tv_vip_cancel, tv_vip_group_submit;
    private EditText edit_vip_group_title;
    /**
     * Built once in initView and reused every time the add button is tapped, so its views keep
     * their state between showings.
     */
    CreatePopuWindow popWindowVipGroup;
    private TextView recycler_view_empty;
    private LinearLayout loading_view;

    private VipCustomerGroupingAdapter vipCustomerGroupingAdapter;
    /**
     * The one list instance passed to the adapter; the item click handler indexes into it, so it
     * must stay aligned with what the adapter shows.
     */
    private List<VipUserListByGroupBean.Data> vipUserListByGroupBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_customer_grouping_layout);
        vipGroupBroadcast = new VipGroupBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rush_vip_group");
        // Registered on the application context from x.app(); onDestroy must unregister through
        // the same manager instance.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(vipGroupBroadcast, intentFilter);//注册刷新分组的广播
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.layout_top_title);
        back = (ImageButton) findViewById(R.id.layout_top_btn);
        recy_vip_grouping = (RecyclerView) findViewById(R.id.recy_vip_grouping);
        tv_add_vip_grouping = (TextView) findViewById(R.id.tv_add_vip_grouping);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        title.setText("分组");
        recy_vip_grouping.setLayoutManager(new LinearLayoutManager(x.app(), RecyclerView.VERTICAL, false));
        vipCustomerGroupingAdapter = new VipCustomerGroupingAdapter(VipCustomerGroupingActivity.this);
        recy_vip_grouping.setAdapter(vipCustomerGroupingAdapter);

        // The popup layout is shared with other group dialogs, so the lines below set it up for
        // name entry: the group list and add-group button are hidden and the empty text field is
        // shown.
        popWindowVipGroup = new CreatePopuWindow(VipCustomerGroupingActivity.this, R.layout.alert_vip_group_bottom_dialog, R.id.pop_group_layout, R.style.AnimBottom, true);
        View popview = popWindowVipGroup.getView();
        tv_vip_cancel = (TextView) popview.findViewById(R.id.tv_vip_cancel);
        tv_vip_title = (TextView) popview.findViewById(R.id.tv_vip_title);
        tv_vip_add_group = (TextView) popview.findViewById(R.id.tv_vip_add_group);
        recy_vip_group = (RecyclerView) popview.findViewById(R.id.recy_vip_group);
        edit_vip_group_title = (EditText) popview.findViewById(R.id.edit_vip_group_title);
        tv_vip_group_submit = (TextView) popview.findViewById(R.id.tv_vip_group_submit);
        tv_vip_cancel.setText("返回");
        tv_vip_title.setText("新建分组");
        tv_vip_add_group.setVisibility(View.GONE);
        recy_vip_group.setVisibility(View.GONE);
        edit_vip_group_title.setVisibility(View.VISIBLE);
        edit_vip_group_title.setText("");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter reports a position, which is looked up in vipUserListByGroupBeans to get the
        // group id and name passed as extras.
        vipCustomerGroupingAdapter.setOnItemClickListener(new VipCustomerGroupingAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(VipCustomerGroupingActivity.this, VipCustomerGroupListActivity.class);
                intent.putExtra("groupid", vipUserListByGroupBeans.get(postion).getGroup().getId());
                intent.putExtra("groupName", vipUserListByGroupBeans.get(postion).getGroup().getGroupName());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tv_add_vip_grouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown at the bottom centre of the root layout with no offset.
                popWindowVipGroup.showAtLocation((View) findViewById(R.id.rel_vip_group_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        tv_vip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowVipGroup.dismiss();
            }
        });
        tv_vip_group_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length name is rejected; a name of spaces alone passes and is sent
                // to the server.
                if (TextUtils.isEmpty(edit_vip_group_title.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请输入分组名称");
                    return;
                }
                vipGroupAdd(edit_vip_group_title.getText().toString());
            }
        });
    }

    private void initData() {
        getvipUserListByGroupId();
    }

    private void getvipUserListByGroupId() {
        // Requests every group for the current user; the only parameter is User.uuid.
        String apphttp = MyString.APP_SERVER_PATH + "workapi/vipUser/groupList.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(apphttp, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    VipUserListByGroupBean vipUserListByGroupBean = JSON.parseObject(result, VipUserListByGroupBean.class);
                    // A code of 0 means success; any other code, or a parse exception caught
                    // below, leaves the list and adapter as they were.
                    if (vipUserListByGroupBean.getCode() == 0) {
                        // Clearing and refilling the same list, rather than assigning a new one,
                        // keeps the adapter and click handler on one shared instance.
                        vipUserListByGroupBeans.clear();
                        vipUserListByGroupBeans.addAll(vipUserListByGroupBean.getData());
                        vipCustomerGroupingAdapter.setDatas(vipUserListByGroupBeans);
                        vipCustomerGroupingAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the base callback runs on failure; the visible list keeps its previous
                // contents.
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void vipGroupAdd(String vipGroupName) {
        // Shown before the request and hidden again in both the success and error callbacks.
        loading_view.setVisibility(View.VISIBLE);
        String apphttp = MyString.APP_SERVER_PATH + "workapi/vipGroup/add.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("groupName", vipGroupName);
        // This callback type comes from com.jallatix.utils, not the XutilsCallBack imported for
        // the list request.
        XUtilsHttp.Post(apphttp, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipGroupAddBean vipGroupAddBean = JSON.parseObject(reString, VipGroupAddBean.class);
                // On code 0 the server's message is shown, or a default success text if it is
                // empty; then the popup closes and the list is fetched again so the new group
                // appears.
                if (vipGroupAddBean.getCode() == 0) {
                    if (!TextUtils.isEmpty(vipGroupAddBean.getMessage())) {
                        DefaultToast.longToast(x.app(), vipGroupAddBean.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置成功！");
                    }
                    popWindowVipGroup.dismiss();
                    getvipUserListByGroupId();//刷新分组列表
                } else {
                    if (!TextUtils.isEmpty(vipGroupAddBean.getMessage())) {
                        DefaultToast.longToast(x.app(), vipGroupAddBean.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置失败！");
                    }
                }
                // Runs after either branch, so the loading view is hidden whatever code the server
                // returns.
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the local broadcast manager would keep a reference to the receiver and,
        // through it, to this destroyed activity.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(vipGroupBroadcast);//解绑刷新分组的广播
    }

    /**
     * 刷新分组列表的广播
     */
    public class VipGroupBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Only the "rush_vip_group" action, the same one registered
            // in onCreate, triggers a refetch of the groups.
            if (intent == null) return;
            String action = intent.getAction();
            if ("rush_vip_group".equals(action)) {
                getvipUserListByGroupId();//刷新分组列表
            }
        }
    }
}
