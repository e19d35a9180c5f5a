/*
 * Shows the signed-in user's entries, loaded page by page from the server into an XRecyclerView,
 * and lets the user open, delete or pay to pin an entry. The intent extra "type" (default 0) picks
 * the title, goes to the adapter and is sent with every list request. Pull-to-refresh sets cpage
 * to 1 and calls getData. Load-more raises cpage until listData reaches the server's total count,
 * and Handler messages 1, 2 and 3 end the refresh or load-more indicators. Deletion goes through a
 * MyDialog confirmation that reads the position saved in status. Pinning opens a dialog from
 * createPrompt whose day and scope flags drive getPrice and upLoadData, ending in
 * StockZDOnlinePay.
 */
package com.jallatix.stock.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.newEdition.SeekStockManagerBean;
import com.jallatix.stock.newEdition.SeekStockManagerListAdapter2;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MyQiuGouActivity extends AppCompatActivity {

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private LinearLayout no_login;
    private LinearLayout loading_view;
    private SwitchXRecyclerView xRecyclerView;
    private SeekStockManagerListAdapter2 stockAdapter;
    /**
     * Rows the adapter shows. A page-1 response replaces this reference with the server's list,
     * and later pages append to it. Most callbacks index it with the adapter position minus 1.
     */
    private List<SeekStockManagerBean.DataBean> listData = new ArrayList<>();
    private TextView recycler_view_empty;
    /**
     * Page number sent as cpage, where 1 means a fresh load. Load-more raises it before
     * requesting, and a failed later page lowers it again, so the next load-more asks for the same
     * page.
     */
    private int cpage = 1;
    /**
     * totalCount from the last successful list response. Load-more stops asking once
     * listData.size() reaches it.
     */
    private int countSize;
    /**
     * Replaced in setHandler, which onCreate calls before anything can post to it, so delayed
     * messages reach the overriding handleMessage.
     */
    private Handler mHandler = new Handler();
    /**
     * Read from the intent in initView, defaulting to 0. It picks the title and is sent as the
     * list request's type parameter.
     */
    private int type;
    private LayoutInflater inflate;
    private CheckBox leimu_checkbox;
    private CheckBox all_checkbox;
    private TextView oneday_rel;
    private TextView twoday_rel;
    private TextView fiveday_rel;
    private TextView senveday_rel;
    private TextView fifteenday_rel;
    private TextView thirtyday_rel;
    private ImageView one_btn;
    private ImageView two_btn;
    private ImageView thirty_btn;
    private ImageView five_btn;
    private ImageView senve_btn;
    private ImageView fifteen_btn;
    private TextView price_tv;
    /**
     * Scope flags for pinning: isCheckLeimu selects stickType 1 and isCheckAll selects stickType
     * 0. They live on the activity, so they carry over between dialogs until createPrompt resets
     * them.
     */
    private boolean isCheckLeimu = true;
    private boolean isCheckAll = false;
    /**
     * A true value means that day option is not selected. Tapping an unselected day sets its flag
     * false and all the others true, so at most one of the six is false at any time.
     */
    private boolean isWhite1 = true;
    private boolean isWhite2 = true;
    private boolean isWhite5 = true;
    private boolean isWhite7 = true;
    private boolean isWhite15 = true;
    private boolean isWhite30 = true;
    /**
     * Delete confirmation. It is only created once the posted Runnable in initView has run, and
     * onChatClick relies on it existing by then.
     */
    private MyDialog myDialog;
    private LinearLayout net_liner;
    private Button jiazai_again;
    /**
     * Adapter position saved by onChatClick and read by the dialog's ok() as index status-1. A
     * position of 1, for example, deletes listData[0].
     */
    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiugou);
        // The Handler must exist before the listeners can post to it, and initListener needs
        // stockAdapter, which initView creates, so these calls must run in this order.
        setHandler();
        initView();
        initListener();
        // Starts the first load; it returns early when the user is logged out or offline.
        initData();
    }

    protected void initView(){
        top_nav1_title=findViewById(R.id.top_nav1_title);
        no_login=findViewById(R.id.no_login);
        net_liner=findViewById(R.id.net_liner);
        jiazai_again=findViewById(R.id.jiazai_again);
        loading_view=findViewById(R.id.loading_view);
        xRecyclerView=findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_empty=findViewById(R.id.recycler_view_empty);
        top_nav1_back=findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posting defers creating MyDialog until the main thread handles the queued Runnable,
        // after onCreate has finished.
        top_nav1_back.post(new Runnable() {
            @Override
            public void run() {
                myDialog=new MyDialog(MyQiuGouActivity.this);
                myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        myDialog.dialog.dismiss();
                        // The delete uses the position saved by the most recent onChatClick,
                        // shifted down by one to index listData.
                        String id= listData.get(status-1).getId();
                        delete(id,status);
                    }
                });
            }
        });
        type=getIntent().getIntExtra("type",0);
        // Type 0 chooses the first title, and any other value chooses the second.
        top_nav1_title.setText(type==0?"我的求购":"我的库存");
        // The adapter is built with the application context and the same type, then attached
        // before initListener registers its click callbacks.
        stockAdapter=new SeekStockManagerListAdapter2(x.app(),type);
        xRecyclerView.setAdapter(stockAdapter);
    }
    protected void initData(){
        // An empty uuid is treated as logged out: the login panel is shown and no request is made.
        if(User.uuid.equals("")){
            no_login.setVisibility(View.VISIBLE);
            return;
        }
        // When offline, the retry panel is shown instead; its jiazai_again button repeats these
        // checks.
        if(!MyIo.isConnect2(x.app())){
            net_liner.setVisibility(View.VISIBLE);
            return;
        }
        // Triggers XRecyclerView's refresh, whose onRefresh callback (set in initListener) resets
        // cpage to 1 and calls getData.
        xRecyclerView.setRefreshing(true);
    }

    private void getData(){
        // The loading overlay stays visible until one of the two callbacks hides it, and the empty
        // label stays hidden while the request runs.
        loading_view.setVisibility(View.VISIBLE);
        recycler_view_empty.setVisibility(View.GONE);
        String url= MyString.APP_SERVER_PATH+"buy/purchase/member/list.htm";
        Map<String, Object> param = new HashMap<>();
        // Pages are 10 rows long, so each successful load-more adds at most 10 rows; with a total
        // of 23, three pages fill the list.
        param.put("pageSize", "10");
        param.put("cpage", cpage);
        param.put("type", type);
        param.put("userId", User.userId);
        param.put("appid", "2");
        XUtilsHttp.Get(url, param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result,MyQiuGouActivity.this);
                loading_view .setVisibility(View.GONE);
                // fastjson maps the whole response onto SeekStockManagerBean; resultFlag decides
                // between the update path and the failure toast.
                SeekStockManagerBean bean= JSON.parseObject(result,SeekStockManagerBean.class);
                if(bean.isResultFlag()){
                    countSize=bean.getTotalCount();
                    // Page 1 drops the old rows and takes the response list as the new backing
                    // list. Later pages append only when the response carries data.
                    if(cpage == 1){
                        listData.clear();
                        listData =bean.getData();
                    }else if(bean.getData() != null){
                        listData.addAll(bean.getData());
                    }
                    // A page-1 response without data leaves listData null, so it is replaced by an
                    // empty list to keep the size checks and the empty label working.
                    if(listData == null) {
                        listData = new ArrayList<>();
                    }
                    // The adapter is refreshed only while the row count does not exceed the server
                    // total. For example, 20 rows against a total of 23 pass, while 30 rows
                    // against 23 would leave the adapter unchanged.
                    if(listData.size()>=0&&listData.size()<=countSize){
                        stockAdapter.setDatas(listData, false);
                        stockAdapter.notifyDataSetChanged();
                    }
                    // The empty label reflects the merged list, so a later page never shows it
                    // unless the list is empty overall.
                    if(listData != null&&listData.size()==0){
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    }else{
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // After a 200 ms delay, message 1 ends a refresh and re-enables load-more, and
                    // message 2 ends a load-more.
                    if(cpage==1){
                        mHandler.sendEmptyMessageDelayed(1,200);
                    }else {
                        mHandler.sendEmptyMessageDelayed(2,200);
                    }
                }else {
                    // A false resultFlag only stops the refresh indicator and shows a toast; the
                    // list and cpage are not touched.
                    DefaultToast.shortToastImage(x.app(),"获取数据失败",0);
                    xRecyclerView.refreshComplete();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                if(cpage==1){
                    xRecyclerView.refreshComplete();
                }else{
                    cpage--;
                    xRecyclerView.loadMoreComplete();
                }
                DefaultToast.shortToast(x.app(),"获取数据失败");
            }
        });
    }

    /**
     * Builds the main-thread Handler that getData and onLoadMore message. Message 1 follows a
     * page-1 success, message 2 a later-page success, and message 3 means every row is already
     * loaded.
     */
    private void setHandler(){
        mHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    xRecyclerView.refreshComplete();
                    // Re-enabling load-more after a refresh lets paging resume after message 3 has
                    // called setNoMore.
                    xRecyclerView.setLoadingMoreEnabled(true);
                }else if(msg.what==2){
                    xRecyclerView.loadMoreComplete();
                }else if(msg.what==3){
                    // Message 3 closes the load-more footer, tells the user everything is loaded
                    // and marks the list as having no more pages.
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(),"数据已加载完全");
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

    protected void initListener(){
        // Wires the adapter callbacks, the retry and login panels, and the refresh/load-more
        // listener. Most adapter callbacks receive a position one higher than the listData index.
        stockAdapter.setOnItemClickListener(new SeekStockManagerListAdapter2.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // An entry whose type is "2" opens StockInfoActivity, and any other type opens
                // SeekInfoActivity. Both get the entry id as orderId.
                if("2".equals(listData.get(postion-1).getType())){
                    Intent intent=new Intent(x.app(), StockInfoActivity.class);
                    intent.putExtra("orderId",listData.get(postion-1).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    Intent intent=new Intent(x.app(), SeekInfoActivity.class);
                    intent.putExtra("orderId",listData.get(postion-1).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemClicked(String orderId,int postion) {
                // This callback indexes listData with the position as given and uses the orderId
                // supplied by the adapter rather than reading it from the list.
                if("2".equals(listData.get(postion).getType())){
                    Intent intent=new Intent(x.app(), StockInfoActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    Intent intent=new Intent(x.app(), SeekInfoActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onChatClick(View view, int postion) {
                // Only shows the confirmation and records the position; the delete itself runs in
                // the dialog's ok() set up in initView.
                myDialog.setTitle("提示");
                myDialog.setMessage("确认删除吗？");
                myDialog.dialog.show();
                status=postion;
            }

            @Override
            public void onTopClick(View view, int postion) {
                // Passes the id at postion-1 together with the raw position; upLoadData applies
                // the same minus-one shift when it builds its request.
                createPrompt(listData.get(postion-1).getId(),postion);
            }
        });
        // The retry button repeats initData's login and network checks and hides the offline panel
        // once connected. It then calls getData directly with the current cpage instead of going
        // through a refresh.
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(User.uuid.equals("")){
                    no_login.setVisibility(View.VISIBLE);
                    return;
                }
                if(!MyIo.isConnect2(x.app())){
                    net_liner.setVisibility(View.VISIBLE);
                    return;
                }else{
                    net_liner.setVisibility(View.GONE);
                }
                getData();
            }
        });
        // Tapping the logged-out panel opens LoginActivity with isFromMain set to false.
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain",false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, and getData replaces the list when the
                // response arrives.
                cpage=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Deferred by 1 ms on mHandler. While rows are missing it requests the next page,
                // otherwise it sends message 3. For example, with a total of 23, 20 rows move
                // cpage to 3, while 23 rows end paging.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(listData != null&&listData.size()<countSize){
                            cpage++;
                            getData();
                        }else{
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                },1);

            }
        });
    }

    /**
     * Deletes the entry whose adapter position is given, removing index position-1 from listData
     * only after the server confirms.
     */
    private void delete(String id, final int position){
        // Offline deletes stop here with a toast, before the loading overlay is shown.
        if(!MyIo.isConnect2(x.app())){
            DefaultToast.shortToastImage(x.app(), "网络连接失败,请检查网络", 2);
            return;
        }
        String url= MyString.APP_SERVER_PATH+"login/new/purchase/delete.htm";
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("uuid", User.uuid);
        param.put("appid", "2");
        // The overlay shown here is hidden in both callbacks before any result handling.
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // A response containing the session marker is
                // treated as a lost login. That path opens LoginActivity and leaves the list
                // unchanged.
                if(result.indexOf("sessionId参数")>=0){
                    DefaultToast.shortToast(x.app(),"请先登录");
                    Intent intent=new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // On success the row is dropped locally and the adapter notified instead of
                    // reloading the page, and the empty label appears once the last row is gone.
                    if(jsonObject.getString("resultFlag").equals("true")){
                        DefaultToast.shortToastImage(x.app(),"删除成功！",1);
                        listData.remove(position-1);
                        stockAdapter.notifyDataSetChanged();
                        if(listData.size()==0){
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A refusal shows the server's info text as the toast message.
                        String error=jsonObject.getString("info");
                        DefaultToast.shortToastImage(x.app(),error,1);
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is only logged; the overlay is already
                    // hidden and the list stays as it was.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(),getString(R.string.server_error),2);
            }
        });
    }

    /**
     * This builds a fresh sticky-setup dialog each call and rebinds the dialog view fields to it.
     * The isWhite and isCheck flags are activity fields; the isWhite flags are reset when a dialog opens.
     */
    private void createPrompt(final String orderId, final int postion) {
        // Each call inflates a new dialog layout, so listeners registered here capture the new
        // views, orderId and postion for this dialog only.
        inflate = LayoutInflater.from(this);
        View layout = inflate.inflate(R.layout.stick_dialog_layout, null);
        final Dialog scanDialog = new Dialog(this, R.style.dialog);
        scanDialog.setCancelable(true);
        int screenWidth = ScreenUtils.getScreenWidth(x.app());
        // The dialog content is 7/8 of the screen width; on a 1080-pixel-wide screen that is 945
        // pixels, with height wrapping the content.
        LinearLayout.LayoutParams layoutMarProduct = new LinearLayout.LayoutParams(
                screenWidth * 7 / 8,ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = scanDialog.getWindow()
                .getAttributes();
        scanDialog.getWindow().setAttributes(layoutParams);
        scanDialog.setContentView(layout, layoutMarProduct);
        scanDialog.getWindow().setGravity(Gravity.CENTER);

        // These assignments overwrite the activity fields that getPrice and upLoadData read, so
        // those methods always act on the views of the most recently opened dialog.
        leimu_checkbox=layout.findViewById(R.id.leimu_checkbox);
        all_checkbox=layout.findViewById(R.id.all_checkbox);
        oneday_rel=layout.findViewById(R.id.oneday_rel);
        twoday_rel=layout.findViewById(R.id.twoday_rel);
        fiveday_rel=layout.findViewById(R.id.fiveday_rel);
        senveday_rel=layout.findViewById(R.id.senveday_rel);
        fifteenday_rel=layout.findViewById(R.id.fifteenday_rel);
        thirtyday_rel=layout.findViewById(R.id.thirtyday_rel);
        one_btn=layout.findViewById(R.id.one_btn);
        two_btn=layout.findViewById(R.id.two_btn);
        five_btn=layout.findViewById(R.id.five_btn);
        senve_btn=layout.findViewById(R.id.senve_btn);
        fifteen_btn=layout.findViewById(R.id.fifteen_btn);
        thirty_btn=layout.findViewById(R.id.thirty_btn);
        price_tv=layout.findViewById(R.id.price_tv);
        Button pay_btn=layout.findViewById(R.id.pay_btn);
        // Paying requires a non-empty price, which only a successful getPrice fills in.
        // Deselecting a day or a scope clears it, so the toast then asks for a day instead.
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!price_tv.getText().toString().equals("")){
                    upLoadData(postion);
                    scanDialog.dismiss();
                }else{
                    DefaultToast.shortToast(x.app(),"请选择置顶时间");
                }
            }
        });
        leimu_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking leimu clears the price and sets isCheckLeimu false. The else branch
                // switches into category mode and refetches the price with stickType 1 for
                // whichever day is selected, testing days in the order 1, 3, 5, 7, 15, 30.
                if(isCheckLeimu){
                    price_tv.setText("");
                    leimu_checkbox.setChecked(false);
                    isCheckLeimu=false;
                }else{
                    // Checking this box also unchecks the whole-site box and clears isCheckAll, so
                    // both scopes are never active together.
                    leimu_checkbox.setChecked(true);
                    all_checkbox.setChecked(false);
                    isCheckAll=false;
                    isCheckLeimu=true;
                    if(!isWhite1){
                        getPrice(1,1);
                        one_btn.setVisibility(View.VISIBLE);

                    }else if(!isWhite2){
                        getPrice(3,1);
                        two_btn.setVisibility(View.VISIBLE);

                    }else if(!isWhite5){
                        five_btn.setVisibility(View.VISIBLE);
                        getPrice(5,1);
                    }else if(!isWhite7){
                        senve_btn.setVisibility(View.VISIBLE);
                        getPrice(7,1);
                    }else if(!isWhite15){
                        fifteen_btn.setVisibility(View.VISIBLE);
                        getPrice(15,1);
                    }else if(!isWhite30){
                        thirty_btn.setVisibility(View.VISIBLE);
                        getPrice(30,1);
                    }
                }
            }
        });
        all_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the leimu box, but with stickType 0. The else branch unchecks
                // leimu on screen and sets isCheckLeimu false.
                if(isCheckAll){
                    all_checkbox.setChecked(false);
                    isCheckAll=false;
                    price_tv.setText("");
                }else{
                    // Unlike the leimu branch, this one leaves the day markers alone; getPrice's
                    // success handler sets them from the isWhite flags.
                    all_checkbox.setChecked(true);
                    leimu_checkbox.setChecked(false);
                    isCheckAll=true;
                    isCheckLeimu=false;
                    if(!isWhite1){
                        getPrice(1,0);
                    }else if(!isWhite2){
                        getPrice(3,0);
                    }else if(!isWhite5){
                        getPrice(5,0);
                    }else if(!isWhite7){
                        getPrice(7,0);
                    }else if(!isWhite15){
                        getPrice(15,0);
                    }else if(!isWhite30){
                        getPrice(30,0);
                    }
                }
            }
        });
        // Tapping an unselected day highlights it, resets the other five, marks it as the only
        // selected day and fetches its price for the active scope. Tapping it again clears the
        // price, hides its marker and deselects it without requesting anything.
        oneday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWhite1){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1=false;
                    isWhite2=true;
                    isWhite5=true;
                    isWhite7=true;
                    isWhite15=true;
                    isWhite30=true;
                    // isCheckLeimu and isCheckAll choose the stickType argument: 1 for leimu, 0
                    // for all. The box listeners keep at most one of them true.
                    if(isCheckLeimu){
                        getPrice(1,1);
                    }
                    if(isCheckAll){
                        getPrice(1,0);
                    }
                }else{
                    price_tv.setText("");
                    one_btn.setVisibility(View.GONE);

                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite1=true;
                }
            }
        });
        // Same toggle for the second option, which uses 3 days in both getPrice calls.
        twoday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWhite2){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1=true;
                    isWhite2=false;
                    isWhite5=true;
                    isWhite7=true;
                    isWhite15=true;
                    isWhite30=true;
                    if(isCheckLeimu){
                        getPrice(3,1);
                    }
                    if(isCheckAll){
                        getPrice(3,0);
                    }
                }else{
                    price_tv.setText("");
                    two_btn.setVisibility(View.GONE);

                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite2=true;
                }
            }
        });
        // Same toggle for the 5-day option.
        fiveday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWhite5){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1=true;
                    isWhite2=true;
                    isWhite5=false;
                    isWhite7=true;
                    isWhite15=true;
                    isWhite30=true;
                    if(isCheckLeimu){
                        getPrice(5,1);
                    }
                    if(isCheckAll){
                        getPrice(5,0);
                    }
                }else{
                    price_tv.setText("");
                    five_btn.setVisibility(View.GONE);

                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite5=true;
                }
            }
        });

        // Same toggle for the 7-day option.
        senveday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWhite7){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1=true;
                    isWhite2=true;
                    isWhite5=true;
                    isWhite7=false;
                    isWhite15=true;
                    isWhite30=true;
                    if(isCheckLeimu){
                        getPrice(7,1);
                    }
                    if(isCheckAll){
                        getPrice(7,0);
                    }
                }else{
                    price_tv.setText("");
                    senve_btn.setVisibility(View.GONE);

                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite7=true;
                }
            }
        });

        // Same toggle for the 15-day option.
        fifteenday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWhite15){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1=true;
                    isWhite2=true;
                    isWhite5=true;
                    isWhite7=true;
                    isWhite15=false;
                    isWhite30=true;
                    if(isCheckLeimu){
                        getPrice(15,1);
                    }
                    if(isCheckAll){
                        getPrice(15,0);
                    }
                }else{
                    price_tv.setText("");
                    fifteen_btn.setVisibility(View.GONE);

                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite15=true;
                }
            }
        });

        // Same toggle for the 30-day option; createPrompt hides this view before showing the
        // dialog.
        thirtyday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWhite30){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#fe6c0c"));

                    isWhite1=true;
                    isWhite2=true;
                    isWhite5=true;
                    isWhite7=true;
                    isWhite15=true;
                    isWhite30=false;
                    if(isCheckLeimu){
                        getPrice(30,1);
                    }
                    if(isCheckAll){
                        getPrice(30,0);
                    }
                }else{
                    price_tv.setText("");
                    thirty_btn.setVisibility(View.GONE);

                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite30=true;
                }
            }
        });

        // performClick runs the all_checkbox handler against the isCheck flags left from any
        // earlier dialog, after the day flags are reset. The lines after it then force this dialog
        // to open in whole-site mode: all checked, leimu unchecked, isCheckAll true, isCheckLeimu false.
        isWhite1=true;
        isWhite2=true;
        isWhite5=true;
        isWhite7=true;
        isWhite15=true;
        isWhite30=true;
        // Every isWhite flag is true at this point, so neither branch of the whole-site handler
        // calls getPrice. The dialog therefore opens with no price, and pay is refused until a day
        // is picked.
        all_checkbox.performClick();
        all_checkbox.setChecked(true);
        leimu_checkbox.setChecked(false);
        // With the 30-day view gone, only the 1, 3, 5, 7 and 15 day options can be tapped in this
        // dialog.
        thirtyday_rel.setVisibility(View.GONE);
        isCheckAll=true;
        isCheckLeimu=false;
        scanDialog.show();

    }

    /**
     * Creates the pin order for the entry at postion-1 and, when the server replies with code "0",
     * hands its id and the displayed price to StockZDOnlinePay.
     */
    private void upLoadData(int postion){
        // Offline requests stop with a long toast before any parameters are built.
        if(!MyIo.isConnect2(x.app())){
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            return;
        }
        String url= MyString.APP_SERVER_PATH+"login/new/purchase/insertorupdate.htm";
        Map<String, String> param = new HashMap<>();
        param.put("uuid", User.uuid);
        param.put("id", listData.get(postion-1).getId());
        // stickType and daysInfo come from the checkbox states and isWhite flags at tap time. For
        // example, with whole-site checked and 7 days selected the request carries stickType 0 and
        // daysInfo 7. If neither box is checked, neither key is sent, and since at most one day
        // flag is false, at most one daysInfo put takes effect per block.
        if(all_checkbox.isChecked()){
            param.put("stickType", "0");
            if(!isWhite1){
                param.put("daysInfo", "1");
            }
            if(!isWhite2){
                param.put("daysInfo", "3");
            }
            if(!isWhite5){
                param.put("daysInfo", "5");
            }
            if(!isWhite7){
                param.put("daysInfo", "7");
            }
            if(!isWhite15){
                param.put("daysInfo", "15");
            }
            if(!isWhite30){
                param.put("daysInfo", "30");
            }
        }
        // Checked after the whole-site block, so if both boxes were ticked the category values
        // here would overwrite stickType and daysInfo.
        if(leimu_checkbox.isChecked()){
            param.put("stickType", "1");
            if(!isWhite1){
                param.put("daysInfo", "1");
            }
            if(!isWhite2){
                param.put("daysInfo", "3");
            }
            if(!isWhite5){
                param.put("daysInfo", "5");
            }
            if(!isWhite7){
                param.put("daysInfo", "7");
            }
            if(!isWhite15){
                param.put("daysInfo", "15");
            }
            if(!isWhite30){
                param.put("daysInfo", "30");
            }
        }
        param.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url,2,param,new OkHttpRequestManager.ReqCallBack<String>(){
            @Override
            public void onReqSuccess(String result) {
                // The same session marker check as in delete sends the user to LoginActivity
                // instead of payment.
                if(result.indexOf("sessionId参数")>=0){
                    DefaultToast.shortToast(x.app(),"请先登录");
                    Intent intent=new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject jsonObject1=new JSONObject(result);
                        // Success carries the order id in data.result. The price is taken from the
                        // text getPrice wrote, with its appended suffix removed, so "12.5" plus
                        // suffix is sent as 12.5.
                        if(jsonObject1.getString("code").equals("0")){
                            Intent intent=new Intent(x.app(), StockZDOnlinePay.class);
                            intent.putExtra("payprice", price_tv.getText().toString().replace("元",""));
                            intent.putExtra("payname", "库存置顶在线支付");
                            JSONObject jsonObject=jsonObject1.getJSONObject("data");
                            intent.putExtra("orderid", jsonObject.getString("result"));
                            intent.putExtra("userid", User.userId);
                            intent.putExtra("isStockAdd",false);
                            // The payment screen also receives the current time, formatted by
                            // DateUtils, as text.
                            intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }else{
                            // Any other code shows the server's message field; a malformed body
                            // shows a generic failure toast instead.
                            String error=jsonObject1.getString("message");
                            DefaultToast.shortToastImage(x.app(),error,0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(x.app(), "操作失败", 2);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failures only hide the overlay and show the shared server-error text.
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), getString(R.string.server_error));
            }
        });
    }

    /**
     * Asks the server for the pin price of day days in scope stickType, then updates price_tv and
     * the day markers in the most recent dialog.
     */
    private void getPrice(int day,int stickType){
        if(!MyIo.isConnect2(x.app())){
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            return;
        }
        String url= MyString.APP_SERVER_PATH+"login/new/purchase/getpricebydays.htm";
        // A raw Map holds the four text parameters for this request.
        Map param = new HashMap<>();
        param.put("daysInfo", day+"");
        param.put("stickType", stickType+"");
        param.put("uuid", User.uuid);
        param.put("appid", "2");
        // The overlay shown here is hidden first in both callbacks.
        loading_view.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url,0,param,new OkHttpRequestManager.ReqCallBack<String>(){
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    boolean resultFlag=jsonObject.getBoolean("resultFlag");
                    if(resultFlag){
                        String price=jsonObject.getString("price");
                        // A JSON null price comes back from getString as the text "null". In that
                        // case the price is cleared and every marker hidden, so pay is refused for
                        // that day.
                        if(price.equals("null")){
                            price_tv.setText("");
                            senve_btn.setVisibility(View.GONE);
                            one_btn.setVisibility(View.GONE);
                            two_btn.setVisibility(View.GONE);
                            five_btn.setVisibility(View.GONE);
                            fifteen_btn.setVisibility(View.GONE);
                            thirty_btn.setVisibility(View.GONE);
                        }else{
                            // Markers follow the isWhite flags when the response arrives, not the
                            // day that was requested. Because at most one flag is false, at most
                            // one marker stays visible.
                            if(!isWhite1){
                                one_btn.setVisibility(View.VISIBLE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                senve_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite2){
                                two_btn.setVisibility(View.VISIBLE);
                                one_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                senve_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite5){
                                five_btn.setVisibility(View.VISIBLE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                senve_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite7){
                                senve_btn.setVisibility(View.VISIBLE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite15){
                                senve_btn.setVisibility(View.GONE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.VISIBLE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite30){
                                senve_btn.setVisibility(View.GONE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.VISIBLE);
                            }
                            // The price text is shown with a fixed suffix, which upLoadData strips
                            // again before opening payment.
                            price_tv.setText(jsonObject.getString("price")+"元");
                        }
                    }else{
                        // A false resultFlag leaves price_tv unchanged and shows the server-error
                        // toast.
                        DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), getString(R.string.server_error));
            }
        });
    }
}
