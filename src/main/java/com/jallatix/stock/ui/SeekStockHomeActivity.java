/*
 * Shows the signed-in user's own stock listings (isSeek false) or purchase requests (isSeek true)
 * in a paged list with pull-to-refresh, and lets the user open an entry, delete it, or pay to pin
 * it. initData picks one of three states: the not-logged-in view, the no-network view, or the
 * list's refresh state. The refresh and load-more listener drives getData, which posts to the list
 * endpoint and then sends a message to mHandler to end the refresh or load-more animation.
 * Deletion goes through myDialog, with the tapped position kept in status until the user confirms.
 * Pinning opens a dialog whose checkbox and day flags drive getPrice and then upLoadData;
 * upLoadData passes the returned order id to the online payment screen. getPrice and upLoadData
 * both clear and refill the shared map field before each request.
 */
package com.jallatix.stock.ui;

import android.app.Dialog;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.SeekStockHomeListAdapter;
import com.jallatix.stock.bean.SeekInfoRecordBean;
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

/**
 * 库存搜索,库存发布首页
 */
@Deprecated
public class SeekStockHomeActivity extends WBaseActivity {
    private ImageButton send_seek_imageBtn;//发布库存、求购
    private ImageButton layout_top_btn;//返回键
    private TextView layout_top_title;//页面标题
    private SwitchXRecyclerView xRecyclerView;//显示列表内容
    private TextView recycler_view_empty;//无数据显示内容
    private LinearLayout no_login;//未登录显示视图
    private LinearLayout net_liner;//无网络连接视图
    private Button jiazai_again;//重新加载
    private LinearLayout loading_view;//正在加载视图

    /**
     * Holds the rows the adapter shows. On page 1 it is replaced by the response's list object,
     * and later pages are appended, so the adapter gets the current reference again through
     * setDatas after each load.
     */
    private List<SeekInfoRecordBean.DataBean> listData = new ArrayList<>();//列表数据
    private SeekStockHomeListAdapter stockAdapter;
    /**
     * One-based page number sent as cpage. Refresh and onNewIntent set it back to 1; load-more
     * raises it only while fewer rows are held than countSize.
     */
    private int cpage = 1;//当前页
    private int type = 0;
    /**
     * The server's totalCount from the last successful list response. Load-more compares
     * listData.size() against it to decide whether another page exists.
     */
    private int countSize;//列表数据总条数
    private MyDialog myDialog;//dialog
    private boolean isSeek;//区分求购还是我的发布搜索界面，求购为true，否则为false
    private LinearLayout layout_top_layout;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, and pans the window instead of
        // resizing it if the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A missing extra defaults to false, which selects the stock view.
        isSeek=getIntent().getBooleanExtra("isSeek",false);
        // Creates mHandler. getData's success callback and onLoadMore both post to it, so it must
        // exist before either of them runs.
        setHandler();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() on the next line reads the new extras;
        // without it, isSeek would keep the old value.
        setIntent(intent);
        isSeek=getIntent().getBooleanExtra("isSeek",false);
        // Restarts paging so the response replaces the list instead of being appended to it.
        cpage=1;
        getData();
    }
    @Override
    protected void initView() {
        myDialog=new MyDialog(SeekStockHomeActivity.this);//弹出dialog
        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                myDialog.dialog.dismiss();
                // status is the adapter position saved by onChatClick just before the dialog is
                // shown. Subtracting 1 turns it into the listData index, so position 1 deletes
                // listData[0].
                delete(listData.get(status-1).getId(),status);
            }
        });
        send_seek_imageBtn = (ImageButton) findViewById(R.id.send_seek_imageBtn);
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        //初始化适配器
        stockAdapter = new SeekStockHomeListAdapter(x.app());
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setAdapter(stockAdapter);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        layout_top_layout = (LinearLayout) findViewById(R.id.layout_top_layout);
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() {
        // Only the title follows isSeek here; the request type and the detail screen are chosen
        // later, from the same flag.
        if (isSeek) {
            layout_top_title.setText("我的求购");
        }else {
            layout_top_title.setText("我的库存");
        }
        // An empty uuid means no login. Only the not-logged-in view is shown, and no refresh is
        // started.
        if (User.uuid.equals("")) {
            //用户没有登录，显示未登录视图，不加载数据
            no_login.setVisibility(View.VISIBLE);
        } else {
            // When logged in but offline, the retry view is shown instead of requesting data.
            if (!MyIo.isConnect2(x.app())) {
                //无网络加载
                net_liner.setVisibility(View.VISIBLE);
            } else {
                // Puts the list into its refreshing state instead of calling getData directly.
                xRecyclerView.setRefreshing(true);
            }
        }
    }

    /**
     * 请求数据数据
     */
    private void getData(){
        // The loading overlay stays until a response arrives. The success branch hides it; the
        // error branch closes the screen.
        loading_view.setVisibility(View.VISIBLE);
        recycler_view_empty.setVisibility(View.GONE);
        String url = MyString.APP_SERVER_PATH + "buy/purchase/member/list.htm";
        Map<String, Object> map = new HashMap<>();
        // Pages hold 10 rows each. cpage selects the page, and userId limits the list to the
        // current user's entries.
        map.put("pageSize", "10");
        map.put("cpage", cpage);//当前页
        if (!isSeek) {
            map.put("type", "2");//type=2 我的发布的库存，type=0 用户发布的求购
        }else {
            map.put("type","0");
        }
        map.put("userId", User.userId);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Passes the activity to the shared callback's success handler before parsing.
                super.onSuccess(result, SeekStockHomeActivity.this);
                loading_view.setVisibility(View.GONE);
                SeekInfoRecordBean seekInfoRecordBean = JSON.parseObject(result,SeekInfoRecordBean.class);
                // When resultFlag is false, the list keeps its rows, a failure toast is shown and
                // the refresh header is stopped.
                if (seekInfoRecordBean.isResultFlag()) {
                    countSize = seekInfoRecordBean.getTotalCount();
                    // Page 1 discards the old rows and adopts the response's list object. Later
                    // pages append only when data is present. Example with totalCount 23: after
                    // page 1 there are 10 rows, after page 2 there are 20, after page 3 there are
                    // 23.
                    if (cpage == 1) {
                        listData.clear();
                        listData = seekInfoRecordBean.getData();
                    } else if (seekInfoRecordBean.getData() != null) {
                        listData.addAll(seekInfoRecordBean.getData());
                    }
                    // Page 1 may come back without data. An empty list keeps the size checks below
                    // and in onLoadMore from failing on null.
                    if (listData == null) {
                        listData = new ArrayList<>();
                    }
                    // The adapter is updated only while the held row count does not exceed the
                    // server's total.
                    if (listData.size() >= 0 && listData.size() <= countSize) {
                        stockAdapter.setDatas(listData, isSeek);
                        stockAdapter.notifyDataSetChanged();
                    }
                    // The empty-state text is shown only when zero rows are held.
                    if (listData != null && listData.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // After a 200 ms delay, message 1 ends the pull-to-refresh and re-enables
                    // load-more, while message 2 ends a load-more.
                    if (cpage == 1) {
                        mHandler.sendEmptyMessageDelayed(1, 200);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 200);
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                    xRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request error ends the screen with the slide-out animation instead of
                // showing a retry state.
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "获取数据失败");
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
    /**
     * 通过handler处理主线程
     */
    private void setHandler(){
        // Runs on the thread that calls setHandler. Message codes: 1 ends a refresh, 2 ends a
        // load-more, and 3 ends a load-more and marks that there is nothing more to load.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {//刷新完成
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {//加载更多完成
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {//没有更多数据
                    xRecyclerView.loadMoreComplete();//正常加载完成
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

    /**
     * 添加点击事件
     */
    private int status;
    /**
     * Wires the adapter callbacks, the back button, the retry button, the login view and the
     * list's refresh and load-more listener. Adapter positions are one above listData indexes
     * throughout.
     */
    @Override
    protected void initListener() {
        //列表点击删除置顶背景图片事件处理
        stockAdapter.setOnItemClickListener(new SeekStockHomeListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (!isSeek) {
                    //跳转到库存详情
                    Intent intent = new Intent(x.app(), StockInfoActivity.class);
                    intent.putExtra("orderId", listData.get(postion - 1).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    //跳转到求购详情
                    Intent intent = new Intent(x.app(), SeekInfoActivity.class);
                    intent.putExtra("orderId", listData.get(postion - 1).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemClicked(String orderId, int postion) {
                if (!isSeek) {
                    //跳转到库存详情
                    Intent intent = new Intent(x.app(), StockInfoActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    //跳转到求购详情
                    Intent intent = new Intent(x.app(), SeekInfoActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onChatClick(View view, int postion) {
                myDialog.setTitle("提示");
                myDialog.setMessage("确认删除吗？");
                myDialog.dialog.show();
                status=postion;
            }

            @Override
            public void onTopClick(View view, int postion) {
                createPrompt(listData.get(postion - 1).getId(), postion);
            }
        });
        //顶部返回键
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        //无网络视图重新加载
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks login and network again before loading. cpage is not reset here, so the
                // page currently held in cpage is requested.
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                } else {
                    if (!MyIo.isConnect2(x.app())) {
                        net_liner.setVisibility(View.VISIBLE);
                    } else {
                        net_liner.setVisibility(View.GONE);
                        //加载数据
                        getData();
                    }
                }
            }
        });
        //未登录视图点击登录
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFromMain false is passed to the login screen, as in every other path here that
                // opens it.
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
       //添加列表下拉刷新监听
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from page 1, so the response replaces the
                // list.
                cpage=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The check runs 1 ms later through mHandler. The next page is requested only
                // while fewer rows are held than countSize; otherwise message 3 stops load-more.
                // Example: 20 rows held with a total of 23 requests page 3, while 23 of 23 sends
                // message 3.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listData != null&&listData.size()<countSize) {
                            cpage++;
                            getData();
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);

            }
        });

    }

    /**
     * 删除我的库存
     * @param orderId
     * @param postion
     */
    private void delete(String orderId, final int postion) {
        // Returns before showing the loading overlay, so an offline attempt leaves no overlay
        // visible.
        if(!MyIo.isConnect2(x.app())){
            DefaultToast.shortToastImage(x.app(),"网络连接失败,请检查网络",2);
            return ;
        }
        String url=MyString.APP_SERVER_PATH+"login/new/purchase/delete.htm";
        Map<String,Object>params=new HashMap<String, Object>();
        // The entry id and the session uuid are the only parameters.
        params.put("id",orderId);
        params.put("uuid",User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // A response containing this marker is treated as not logged in. It opens the
                // login screen and skips JSON parsing.
                if (result.indexOf("sessionId参数")>=0) {
                    DefaultToast.shortToast(x.app(),"请先登录");
                    Intent intent=new Intent(x.app(),LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject obj=new JSONObject(result);
                    // resultFlag is read as a string and compared with "true", so the boolean true
                    // and the string "true" are both accepted.
                    if (obj.getString("resultFlag").equals("true")) {
                        DefaultToast.shortToastImage(x.app(), "删除成功！", 1);
                        // The row is removed locally instead of reloading the list. postion is the
                        // adapter position, one above the index.
                        listData.remove(postion - 1);
                        stockAdapter.notifyDataSetChanged();
                        if(listData.size()==0){
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the server refuses, its info text is shown and the list is left as
                        // it is.
                        DefaultToast.shortToastImage(x.app(), obj.getString("info"), 1);
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged. The overlay was already hidden above.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // Hides the overlay and shows the generic server error string; the list is not
                // changed.
                DefaultToast.shortToastImage(x.app(),getString(R.string.server_error),2);
            }
        });
    }

//------------------------------------------------价格设置
    private Button oneday_rel,twoday_rel,fiveday_rel,senveday_rel,fifteenday_rel,thirtyday_rel;
    /**
     * Tick images, one per day button. At most one is visible, matching the selected day.
     */
    private ImageView one_btn,two_btn,five_btn,senve_btn,fifteen_btn,thirty_btn;
    /**
     * Shows the fetched price with the 元 suffix. Empty text means no priced choice, and the pay
     * button refuses to continue.
     */
    private TextView price_tv;
    private CheckBox leimu_checkbox,all_checkbox;

    /**
     * isCheckLeimu selects category pinning (stickType 1) and isCheckAll selects pinning over all
     * (stickType 0). These are fields; each new dialog sets them back to its boxes as they open
     * (category checked, all unchecked).
     */
    private boolean isCheckLeimu=true,isCheckAll=false;
    /**
     * isWhiteN true means the N-day button is unselected (grey) and false means selected (gold).
     * Day buttons select one at a time, so at most one flag is false. That flag decides daysInfo
     * and which tick is shown. Each new dialog starts with no day selected.
     */
    private boolean isWhite1=true,isWhite2=true,isWhite5=true,isWhite7=true,isWhite15=true,isWhite30=true;
    /**
     * Builds a new pin dialog on each call and points the price, checkbox, day-button and tick
     * fields at this dialog's views. Width is 7/8 of the screen, so 1080 px gives 945 px.
     * Resetting the flags makes the state match the freshly inflated boxes.
     */
    private void createPrompt(final String id, final int postion) {
        inflate = LayoutInflater.from(SeekStockHomeActivity.this);
        View view=inflate.inflate(R.layout.stick_dialog_layout, null);
        final Dialog dialog=new Dialog(SeekStockHomeActivity.this, R.style.dialog);
        dialog.setCancelable(true);
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())*7/8, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reads the window attributes and writes them straight back unchanged.
        WindowManager.LayoutParams layoutParams=dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(view, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        isCheckLeimu=true;
        isCheckAll=false;
        isWhite1=true;
        isWhite2=true;
        isWhite5=true;
        isWhite7=true;
        isWhite15=true;
        isWhite30=true;
        //初始化
        leimu_checkbox=(CheckBox)view.findViewById(R.id.leimu_checkbox);//品类
        all_checkbox=(CheckBox)view.findViewById(R.id.all_checkbox);//全部
        oneday_rel=(Button)view.findViewById(R.id.oneday_rel);//1天价格
        twoday_rel=(Button)view.findViewById(R.id.twoday_rel);//3天价格
        fiveday_rel=(Button)view.findViewById(R.id.fiveday_rel);//5天价格
        senveday_rel=(Button)view.findViewById(R.id.senveday_rel);//7天价格
        fifteenday_rel=(Button)view.findViewById(R.id.fifteenday_rel);//15天
        thirtyday_rel=(Button)view.findViewById(R.id.thirtyday_rel);//30天
        one_btn=(ImageView)view.findViewById(R.id.one_btn);//1天打勾
        two_btn=(ImageView)view.findViewById(R.id.two_btn);//3天打勾
        five_btn=(ImageView)view.findViewById(R.id.five_btn);//5天打勾
        senve_btn=(ImageView)view.findViewById(R.id.senve_btn);//7天打勾
        fifteen_btn=(ImageView)view.findViewById(R.id.fifteen_btn);//15天打勾
        thirty_btn=(ImageView)view.findViewById(R.id.thirty_btn);//30天打勾
        price_tv=(TextView)view.findViewById(R.id.price_tv);//价格
        Button pay_btn=(Button)view.findViewById(R.id.pay_btn);//支付
        // The only check is that price_tv is not empty. upLoadData reads the checkboxes and day
        // flags itself, and the dialog closes as soon as the request is started.
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!price_tv.getText().toString().equals("")){
                    upLoadData(postion);
                    dialog.dismiss();
                }else {
                    DefaultToast.shortToast(x.app(),"请选择置顶时间");
                }
            }
        });
        //品类打勾
        leimu_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCheckLeimu){
                    price_tv.setText("");
                    leimu_checkbox.setChecked(false);
                    isCheckLeimu=false;
                }else{
                    leimu_checkbox.setChecked(true);
                    all_checkbox.setChecked(false);
                    isCheckAll=false;
                    isCheckLeimu=true;
                    if(!isWhite1){//1天
                        getPrice(1,1);
                        one_btn.setVisibility(View.VISIBLE);
                    }else if(!isWhite2){//3天
                        getPrice(3,1);
                        two_btn.setVisibility(View.VISIBLE);
                    }else if(!isWhite5){//5天
                        five_btn.setVisibility(View.VISIBLE);
                        getPrice(5,1);
                    }else if(!isWhite7){//7天
                        senve_btn.setVisibility(View.VISIBLE);
                        getPrice(7,1);
                    }else if(!isWhite15){//15天
                        fifteen_btn.setVisibility(View.VISIBLE);
                        getPrice(15,1);
                    }else if(!isWhite30){//30天
                        thirty_btn.setVisibility(View.VISIBLE);
                        getPrice(30,1);
                    }
                }
            }
        });

        //全部打勾
        all_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCheckAll){
                    all_checkbox.setChecked(false);
                    isCheckAll=false;
                    price_tv.setText("");
                }else {
                    all_checkbox.setChecked(true);
                    leimu_checkbox.setChecked(false);
                    isCheckAll=true;
                    isCheckLeimu=false;
                    if(!isWhite1){//1天
                        getPrice(1,0);
                    }else if(!isWhite2){//3天
                        getPrice(3,0);
                    }else if(!isWhite5){//5天
                        getPrice(5,0);
                    }else if(!isWhite7){//7天
                        getPrice(7,0);
                    }else if(!isWhite15){//15天
                        getPrice(15,0);
                    }else if(!isWhite30){//30天
                        getPrice(30,0);
                    }
                }
            }
        });
        oneday_rel.setOnClickListener(new View.OnClickListener() {//1天
            @Override
            public void onClick(View v) {
                if(isWhite1){
                    oneday_rel.setBackgroundResource(R.drawable.button_glod_bag);//1天
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);//3天
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//5天
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//7天
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);//15天
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);//30天
                    isWhite1=false;
                    isWhite2=true;
                    isWhite5=true;
                    isWhite7=true;
                    isWhite15=true;
                    isWhite30=true;
                    if(isCheckLeimu){
                        getPrice(1,1);
                    }
                    if(isCheckAll){
                        getPrice(1,0);
                    }
                }else{
                    price_tv.setText("");
                    one_btn.setVisibility(View.GONE);
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);//1天
                    isWhite1=true;
                }

            }
        });
        // Same pattern as the 1-day button, but for 3 days.
        twoday_rel.setOnClickListener(new View.OnClickListener() {//3天
            @Override
            public void onClick(View v) {
                if(isWhite2){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);//1天
                    twoday_rel.setBackgroundResource(R.drawable.button_glod_bag);//3天
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//5天
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//7天
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);//15天
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);//30天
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
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);//3天
                    isWhite2=true;
                }

            }
        });
        // Same select-or-deselect pattern for 5 days.
        fiveday_rel.setOnClickListener(new View.OnClickListener() {//5天
            @Override
            public void onClick(View v) {
                if(isWhite5){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);//1天
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);//3天
                    fiveday_rel.setBackgroundResource(R.drawable.button_glod_bag);//5天
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//7天
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);//15天
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);//30天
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
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//5天
                    isWhite5=true;
                }

            }
        });
        // Same pattern for 7 days.
        senveday_rel.setOnClickListener(new View.OnClickListener() {//7天
            @Override
            public void onClick(View v) {
                if(isWhite7){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);//1天
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);//3天
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//5天
                    senveday_rel.setBackgroundResource(R.drawable.button_glod_bag);//7天
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);//15天
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);//30天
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
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//7天
                    isWhite7=true;
                }

            }
        });
        // Same pattern for 15 days.
        fifteenday_rel.setOnClickListener(new View.OnClickListener() {//15天
            @Override
            public void onClick(View v) {
                if(isWhite15){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);//1天
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);//3天
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//5天
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//7天
                    fifteenday_rel.setBackgroundResource(R.drawable.button_glod_bag);//15天
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);//30天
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
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);//15天
                    isWhite15=true;
                }

            }
        });
        // Same pattern for 30 days.
        thirtyday_rel.setOnClickListener(new View.OnClickListener() {//30天
            @Override
            public void onClick(View v) {
                if(isWhite30){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);//1天
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);//3天
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//5天
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);//7天
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);//15天
                    thirtyday_rel.setBackgroundResource(R.drawable.button_glod_bag);//30天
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
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);//30天
                    isWhite30=true;
                }

            }
        });

        // The dialog can be cancelled by tapping outside it or pressing back; its flags stay as
        // they were until the next createPrompt resets them.
        dialog.show();
    }

    /**
     * 提交置顶信息，成功后跳转到在线支付
     * @param postion
     */
    private void upLoadData(final int postion) {
        // An offline attempt returns before any parameters are built.
        if(!MyIo.isConnect2(x.app())){
            DefaultToast.longToast(x.app(),"网络连接失败,请检查网络");
            return;
        }
        String url=MyString.APP_SERVER_PATH+"login/new/purchase/insertorupdate.htm";
        // Clearing first removes the keys left by getPrice, so only the uuid, the entry id and the
        // scope and days below are sent.
        map.clear();
        map.put("uuid",User.uuid);
        map.put("id",listData.get(postion - 1).getId());
        // stickType 0 pins over all and 1 pins within the category; daysInfo is the single
        // selected day. Example: all checked with the 7-day button selected sends stickType 0 and
        // daysInfo 7.
        if(all_checkbox.isChecked()){
            map.put("stickType","0");
            if(!isWhite1)map.put("daysInfo","1");
            if(!isWhite2)map.put("daysInfo","3");
            if(!isWhite5)map.put("daysInfo","5");
            if(!isWhite7)map.put("daysInfo","7");
            if(!isWhite15)map.put("daysInfo","15");
            if(!isWhite30)map.put("daysInfo","30");
        }
        if(leimu_checkbox.isChecked()){
            map.put("stickType","1");
            if(!isWhite1)map.put("daysInfo","1");
            if(!isWhite2)map.put("daysInfo","3");
            if(!isWhite5)map.put("daysInfo","5");
            if(!isWhite7)map.put("daysInfo","7");
            if(!isWhite15)map.put("daysInfo","15");
            if(!isWhite30)map.put("daysInfo","30");
        }
        // Sent through OkHttpRequestManager with request type 2, while the list and delete calls
        // go through XUtilsHttp.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Handles the same not-logged-in marker as delete: it opens the login screen and
                // skips parsing.
                if (result.indexOf("sessionId参数")>=0) {
                    DefaultToast.shortToast(x.app(),"请先登录");
                    Intent intent=new Intent(x.app(),LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject obj=new JSONObject(result);
                    // Code "0" means success. The displayed price has 元 stripped, so "30元" becomes
                    // "30". data.result becomes the payment order id, together with the user id
                    // and the current time from DateUtils.
                    if (obj.getString("code").equals("0")) {
                        Intent intent = new Intent(x.app(), StockZDOnlinePay.class);
                        intent.putExtra("payprice", price_tv.getText().toString().replace("元", ""));
                        intent.putExtra("payname", "库存置顶在线支付");
                        JSONObject object=obj.getJSONObject("data");
                        intent.putExtra("orderid", object.getString("result"));
                        intent.putExtra("userid", User.userId);
                        intent.putExtra("isStockAdd", false);
                        intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                        toIntent(intent, false, true);
                    } else {
                        // On a non-zero code, the server's message text is shown and no payment
                        // screen is opened.
                        String message=obj.getString("message");
                        DefaultToast.shortToastImage(x.app(), message, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are logged and reported with a generic failure toast.
                    DefaultToast.shortToastImage(x.app(), "操作失败",2);
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(),getString(R.string.server_error));
            }
        });

    }
    /**
     * 请求置顶的价格
     * @param day
     * @param pu
     */
    private void getPrice(int day,int pu) {
        // Offline, the current price text and ticks are left unchanged.
        if(!MyIo.isConnect2(x.app())){
            DefaultToast.longToast(x.app(),"网络连接失败,请检查网络");
            return;
        }
        String url=MyString.APP_SERVER_PATH+"login/new/purchase/getpricebydays.htm";
        // Reuses the shared map, cleared so that only the days, the scope and the uuid are sent.
        map.clear();
        map.put("daysInfo",""+day);
        map.put("stickType",""+pu);
        map.put("uuid",User.uuid);
        // The overlay is hidden in both the success and the failure callbacks.
        loading_view.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    JSONObject obj=new JSONObject(result);
                    if (obj.getBoolean("resultFlag")) {
                        // org.json returns the text "null" for a JSON null, which is read as no
                        // price for this combination. The price is cleared and every tick hidden,
                        // so pay stays blocked.
                        if(obj.getString("price").equals("null")){
                            price_tv.setText("");
                            senve_btn.setVisibility(View.GONE);
                            one_btn.setVisibility(View.GONE);
                            two_btn.setVisibility(View.GONE);
                            five_btn.setVisibility(View.GONE);
                            fifteen_btn.setVisibility(View.GONE);
                            thirty_btn.setVisibility(View.GONE);
                        }else{
                            // The tick follows the flags as they are when the response arrives,
                            // not when the request was sent. Each block shows one tick and hides
                            // the other five.
                            if(!isWhite1){//1天
                                one_btn.setVisibility(View.VISIBLE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                senve_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite2){//3天
                                two_btn.setVisibility(View.VISIBLE);
                                one_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                senve_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite5){//5天
                                five_btn.setVisibility(View.VISIBLE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                senve_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite7){//7天
                                senve_btn.setVisibility(View.VISIBLE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite15){//15天
                                senve_btn.setVisibility(View.GONE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.VISIBLE);
                                thirty_btn.setVisibility(View.GONE);
                            }
                            if(!isWhite30){//30天
                                senve_btn.setVisibility(View.GONE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.VISIBLE);
                            }
                            // Example: a price of 30 is shown as "30元", and upLoadData removes the
                            // suffix again.
                            price_tv.setText(obj.getString("price") + "元");
                        }
                    }else{
                        // resultFlag false shows the server error string and leaves the old price
                        // text in place.
                        DefaultToast.shortToast(x.app(),getString(R.string.server_error));
                    }
                } catch (JSONException e) {
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(),getString(R.string.server_error));
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout whose ids initView looks up.
        return R.layout.seek_stock_home_layout;
    }
}
