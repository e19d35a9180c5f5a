/*
 * Shows one customer's details and that customer's quotations, both loaded from the server by the
 * customer id passed in the launching intent, and lets the user edit or delete the customer and
 * open, edit or delete a quotation. A header view holding the customer fields sits on top of a
 * pull-to-refresh list whose rows come from the adapter fed by listBean. getData reloads
 * everything and runs on pull-to-refresh, on a local broadcast, after a quotation is deleted and
 * after a successful edit. Each network callback hides loading_view, and getData also posts
 * message 1 to mHandler so the refresh indicator stops.
 */
package com.jallatix.salesbill;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.salesbill.adapter.CustomDetailAdapter;
import com.jallatix.salesbill.model.CustomerDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sales_customer_detail)
public class SalesCustomerDetailActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    /**
     * Customer id from the launching intent; sent as customerId when loading and as id when
     * deleting the customer.
     */
    private String id;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    /**
     * Built by hand in initView from the inflated header layout, not injected, so these stay null
     * until initView runs.
     */
    private LinearLayout headLayout;
    private TextView companyNameTv;
    private TextView sales_name;
    private TextView sales_phone;
    private TextView sales_address;
    private TextView sales_remark;
    private ImageView editImg;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Created in initHandler before initView, so every getData callback can post to it.
     */
    private Handler mHandler;
    /**
     * Last parsed response payload; stays null until the first load parses, which is why the edit
     * click checks it.
     */
    private CustomerDetailBean.ObjBean objBean;

    private CustomDetailAdapter adapter;
    /**
     * Replaced wholesale by each getData response; item clicks and deleteItem index into it.
     */
    private List<CustomerDetailBean.ObjBean.ListBean> listBean=new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView so the first refresh already has the id to query.
        id=getIntent().getStringExtra("id");
        title.setText("我的客户");
        initHandler();
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the XML root's layout params are dropped and are set by
        // hand just below.
        View headView= LayoutInflater.from(SalesCustomerDetailActivity.this).inflate(R.layout.sales_custom_detail_head,null);
        // Full width and wrap-content height for the header row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headLayout = (LinearLayout) headView.findViewById(R.id.sales_layout);
        headLayout.setLayoutParams(layoutParams);
        companyNameTv= (TextView) headView.findViewById(R.id.sales_company_name);
        sales_name= (TextView) headView.findViewById(R.id.sales_name);
        sales_phone= (TextView) headView.findViewById(R.id.sales_phone);
        sales_address= (TextView) headView.findViewById(R.id.sales_address);
        sales_remark= (TextView) headView.findViewById(R.id.sales_remark);
        editImg= (ImageView) headView.findViewById(R.id.sales_edit_img);
        ImageView deleteImg= (ImageView) headView.findViewById(R.id.sales_delete);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoBlack();
            }
        });
        // Opens the add-customer screen in edit mode (change = 1) with the current customer bean;
        // request code 101 is matched in onActivityResult.
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(objBean!=null){
                    Intent intent=new Intent(SalesCustomerDetailActivity.this,SalesAddCustomerActivity.class);
                    intent.putExtra("change", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",objBean.getCustomer());
                    intent.putExtras(bundle);
                    startActivityForResult(intent,101);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // The header view goes in before the adapter is set, so it sits above the quotation rows.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.addHeaderView(headView);
        //上拉加载不可用setLoadingMoreEnabled(false) 下拉可用.
        xRecyclerView.setLoadingMoreEnabled(false);
        // A pull runs getData; onLoadMore only marks the list as having no more, since there is no
        // paging here.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();

            }

            @Override
            public void onLoadMore() {
                xRecyclerView.setNoMore(true);
            }
        });
        adapter = new CustomDetailAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // Starting the refresh here makes the listener call onRefresh, which is how the first
        // getData happens; it has to come after setLoadingListener.
        xRecyclerView.setRefreshing(true);
        adapter.setOnItemClickListener(new CustomDetailAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                Intent intent=new Intent(SalesCustomerDetailActivity.this,ShowSalesBillActivity.class);
                // The reported position is offset by 2 from the listBean index, for example
                // position 2 opens listBean.get(0).
                intent.putExtra("quoId",listBean.get(postion-2).getId());
                startActivity(intent);
            }
            @Override
            public void onDeleteClick(View view, int position) {
                // Passes the already shifted index, so deleteItem and gotoBlack(int) take listBean
                // indexes, not row positions.
                gotoBlack(position-2);
            }

            @Override
            public void onEditClick(View view, int position) {
                Intent intent=new Intent(SalesCustomerDetailActivity.this,SalesAddProductActivity.class);
                // The quotation id is sent as a string extra, with change = 1 for edit mode.
                intent.putExtra("id",listBean.get(position-2).getId()+"");
                intent.putExtra("change", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }


        });
        // Lets other screens ask this one to reload through a local broadcast with this action;
        // the receiver is removed in onDestroy.
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("sales_cutomer_detail".equals(intent.getAction())){
                    getData();
                }
            }
        };
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("sales_cutomer_detail");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver,intentFilter);

    }
    /**
     * Confirms deleting the whole customer; only the OK button calls toDelete, while cancel, back
     * and a tap outside just close the dialog.
     */
    public void gotoBlack() {
        final Dialog exitShowDialog = new Dialog(SalesCustomerDetailActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View myview = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(myview);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView dialog_title = (TextView) myview.findViewById(R.id.alter_dialog_title);
        dialog_title.setText("提示");
        TextView dialog_content = (TextView) myview.findViewById(R.id.alter_dialog_content);
        dialog_content.setText("确认删除");
        Button sureBtn = (Button) myview.findViewById(R.id.alterDialog_sureButton);
        sureBtn.setText("确定");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started before the dialog closes; its result arrives later in the
                // callbacks of toDelete.
                toDelete();
                exitShowDialog.dismiss();
            }
        });
        Button cancelBtn = (Button) myview.findViewById(R.id.alterDialog_cancelButton);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();

    }
    /**
     * Deletes the customer named by id; on success it tells the list screens to refresh and closes
     * this screen.
     */
    private void toDelete() {
        loading_view.setVisibility(View.VISIBLE);
        String requestUrl= MyString.APP_SERVER_PATH +"minpro/quotation/customer/delete.html";
        Map<String,String> map=new HashMap<String,String>();
        map.put("appuuid",User.uuid);
        map.put("id",id);
        OkHttpRequestManager requestManager = OkHttpRequestManager.getInstance(x.app());
        requestManager.requestAsyn(requestUrl, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response holding the session marker text is taken as a logged-out session,
                    // so the login screen opens and nothing is parsed.
                    if(result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent_login = new Intent(x.app(), LoginActivity.class);
                        intent_login.putExtra("isFromMain", false);
                        startActivity(intent_login);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    }
                    JSONObject object=new JSONObject(result);
                    // Here code is read as a string and compared with "1", unlike getData, which
                    // reads it as an int through the bean.
                    if("1".equals(object.getString("code"))){
                        Intent intent=new Intent();
                        intent.setAction("sales_customer_fresh");
                        // These two broadcasts go out through Context.sendBroadcast, not
                        // LocalBroadcastManager.
                        sendBroadcast(intent);

                        Intent intent1=new Intent();
                        intent1.setAction("sales_customer_list");
                        sendBroadcast(intent1);
                        DefaultToast.shortToast(SalesCustomerDetailActivity.this,"删除成功");
                        // Finishes only on success; on a failing code the screen stays and shows
                        // the server's msg.
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                    }else {
                        DefaultToast.shortToast(SalesCustomerDetailActivity.this,object.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesCustomerDetailActivity.this, "请求失败");
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesCustomerDetailActivity.this);

            }
        });
    }

    /**
     * Loads the customer and its quotations in one request, then fills the header fields and
     * resets the adapter data.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String requestUrl= MyString.APP_SERVER_PATH +"minpro/quotation/customer/detail.html";
        Map<String,String> map=new HashMap<String,String>();
        map.put("customerId",id);
        map.put("appuuid", User.uuid);
        OkHttpRequestManager requestManager = OkHttpRequestManager.getInstance(x.app());
        requestManager.requestAsyn(requestUrl, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if(result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent_login = new Intent(x.app(), LoginActivity.class);
                        intent_login.putExtra("isFromMain", false);
                        startActivity(intent_login);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        // The refresh indicator still has to be stopped on this early return, so
                        // the message is posted here as well.
                        mHandler.sendEmptyMessageDelayed(1, 100);
                        return;
                    }
                    // fastjson maps the whole body onto CustomerDetailBean; a body that fails to
                    // parse lands in the catch below.
                    CustomerDetailBean bean= JSON.parseObject(result,CustomerDetailBean.class);
                    objBean=bean.getObj();
                    if(bean.getCode()==1){

                        // getObj() and getCustomer() are used without null checks, so a null there
                        // throws and goes to the catch branch.
                        CustomerDetailBean.ObjBean.CustomerBean customerBean=bean.getObj().getCustomer();

                        companyNameTv.setText(customerBean.getCompany());
                        sales_name.setText(customerBean.getContacts());
                        sales_phone.setText(customerBean.getMobile());
                        sales_address.setText(customerBean.getAddress());
                        // String concatenation turns a null remark into the text "null" after the
                        // label.
                        sales_remark.setText("备注: "+customerBean.getRemark());
                        listBean=bean.getObj().getList();

                        // The adapter always gets a non-null list; an absent list clears the rows
                        // instead of keeping the old ones.
                        if(listBean==null)
                            listBean=new ArrayList<CustomerDetailBean.ObjBean.ListBean>();
                        adapter.setDatas(listBean);
                        adapter.notifyDataSetChanged();
                        // A null company name is treated as no customer data: the empty view shows
                        // and the header hides, while the list rows stay as set above.
                        if(customerBean.getCompany()==null){
                            recycler_view_empty.setVisibility(View.VISIBLE);
                            headLayout.setVisibility(View.GONE);
                        }else {
                            recycler_view_empty.setVisibility(View.GONE);
                            headLayout.setVisibility(View.VISIBLE);

                        }

                    }
                    else {
                        // Any code other than 1 shows the server's msg, and the header and list
                        // keep their previous contents.
                        DefaultToast.shortToast(SalesCustomerDetailActivity.this, bean.getMsg());
                    }
                    // Stops the pull-to-refresh indicator 100 ms later. This runs after any parsed
                    // response, whatever its code, and also on the login redirect, on an exception
                    // or on onReqFailed.
                    mHandler.sendEmptyMessageDelayed(1, 100);

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesCustomerDetailActivity.this, "请求失败");
                    mHandler.sendEmptyMessageDelayed(1, 100);
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesCustomerDetailActivity.this);
                mHandler.sendEmptyMessageDelayed(1, 100);

            }
        });
    }
    /**
     * 删除报价单前的确认对话框
     */
    public void gotoBlack(final int position) {
        // Same dialog as gotoBlack() but for one quotation, with position already a listBean
        // index.
        final Dialog exitShowDialog = new Dialog(SalesCustomerDetailActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View myview = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(myview);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView dialog_title = (TextView) myview.findViewById(R.id.alter_dialog_title);
        dialog_title.setText("提示");
        TextView dialog_content = (TextView) myview.findViewById(R.id.alter_dialog_content);
        dialog_content.setText("确认删除");
        Button sureBtn = (Button) myview.findViewById(R.id.alterDialog_sureButton);
        sureBtn.setText("确定");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is bound when the dialog opens; deleteItem reads listBean only once OK
                // is pressed.
                deleteItem(position);
                exitShowDialog.dismiss();
            }
        });
        Button cancelBtn = (Button) myview.findViewById(R.id.alterDialog_cancelButton);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * Deletes one quotation by its id, then reloads this screen so the list and header match the
     * server.
     */
    private void deleteItem(int position) {
        loading_view.setVisibility(View.VISIBLE);
        String requestUrl= MyString.APP_SERVER_PATH +"minpro/quotation/delete.html";
        Map<String,String> map=new HashMap<String,String>();
        // The id is read from listBean right away, before the request, so the entry at position
        // must still be there.
        map.put("quoId", listBean.get(position).getId()+"");
        map.put("appuuid",User.uuid);
        OkHttpRequestManager requestManager = OkHttpRequestManager.getInstance(x.app());
        requestManager.requestAsyn(requestUrl, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if(result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent_login = new Intent(x.app(), LoginActivity.class);
                        intent_login.putExtra("isFromMain", false);
                        startActivity(intent_login);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    }
                    JSONObject object=new JSONObject(result);
                    // As in toDelete, code is compared as the string "1".
                    if("1".equals(object.getString("code"))){
                        DefaultToast.shortToast(SalesCustomerDetailActivity.this,"删除成功");
                        Intent intent=new Intent();
                        intent.setAction("sales_start_fresh");
                        // Announces the change to other screens through a global broadcast, then
                        // getData refreshes this one.
                        sendBroadcast(intent);
                        getData();
                    }else {
                        DefaultToast.shortToast(SalesCustomerDetailActivity.this,object.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesCustomerDetailActivity.this, "请求失败");
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request only hides the loader and shows the server error toast; the
                // list stays as it was.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesCustomerDetailActivity.this);

            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that calls it, the main thread
     * since this runs from onCreate, so handleMessage may touch views.
     */
    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is sent in this class, from getData when a load ends.
                if(msg.what==1){//下拉刷新
                    // Ends the pull-to-refresh animation started by a pull or by
                    // setRefreshing(true).
                    xRecyclerView.refreshComplete();
                }else if(msg.what==2){//上拉加载更多
                    xRecyclerView.loadMoreComplete();
                } else if(msg.what==3){//加载完全部数据
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(SalesCustomerDetailActivity.this,"数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);

                }
            }

        };

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the same LocalBroadcastManager instance used for registering in
        // initView.
        if(broadcastReceiver!=null){
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen opened with request code 101 returns result code 201;
        // any other result, such as back, leaves the data as it is.
        if(requestCode==101&&resultCode==201){
            getData();
        }
    }
}
