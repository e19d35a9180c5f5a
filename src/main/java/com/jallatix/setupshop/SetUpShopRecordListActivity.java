/*
 * Shows the list of shop-opening application records ("申请记录"), fetched from the server on every
 * resume and again whenever a local "setup_shop_pay" broadcast arrives. The isMarket intent extra
 * picks one of two record kinds: it sets the endpoint path and which cached keys are read, and it
 * is passed to the adapter so rows label their first field differently. A logged-in user
 * (non-empty User.uuid) queries the login endpoint. Otherwise the cached certificate number and
 * safe mobile serve as the lookup, and with neither cached the empty view shows and no request is
 * sent. A session error in the reply opens login, and a false result flag or a request error
 * closes the screen.
 */
package com.jallatix.setupshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 开店申请记录列表
 *
 */

public class SetUpShopRecordListActivity extends BaseActivity{
    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    /**
     * Overlay layouts switched by visibility: the login prompt, the no-network panel with its
     * retry button, and the spinner shown while a request runs.
     */
    private LinearLayout no_login,net_liner,loading_view;
    private Button jiazai_again;
    private BroadcastReceiver broadcastReceiver;

    private RecyclerView key_recyclerView;
    private SetUpShopRecordListAdapter setUpShopRecordListAdapter;
    /**
     * Holds the last non-empty record list from the server; item clicks index into it by row
     * position.
     */
    private List<SetUpShopBean.DataBean> list = new ArrayList<>();
    private TextView recycler_view_empty;
    /**
     * Read once in init; false when the extra is absent, which selects the virtualshop endpoints
     * and the unsuffixed cache keys.
     */
    private boolean isMarket = false;
    @Override
    protected int getLayoutId() {
        return R.layout.set_up_shoplist_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        isMarket = getIntent().getBooleanExtra("isMarket", false);
    }

    @Override
    protected void initView() {
        layout_top_btn=(ImageButton)findViewById(R.id.layout_top_btn);
        layout_top_title=(TextView) findViewById(R.id.layout_top_title);
        no_login=(LinearLayout)findViewById(R.id.no_login);
        net_liner=(LinearLayout)findViewById(R.id.net_liner);
        jiazai_again=(Button)findViewById(R.id.jiazai_again);
        loading_view=(LinearLayout)findViewById(R.id.loading_view);

        key_recyclerView = findViewById(R.id.key_recyclerView);
        key_recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        setUpShopRecordListAdapter = new SetUpShopRecordListAdapter(x.app());
        key_recyclerView.setAdapter(setUpShopRecordListAdapter);

        recycler_view_empty = findViewById(R.id.recycler_view_empty);
        // Reloads the list on a "setup_shop_pay" broadcast, in addition to the reload in onResume;
        // registered here and unregistered in onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("setup_shop_pay".equals(intent.getAction())){
                    //刷新数据
                    getData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("setup_shop_pay");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver,filter);//注册本地广播监听器
    }

    @Override
    protected void initData() {
        layout_top_title.setText("申请记录");
        User.uuid.equals("");
        // Only shows the offline panel; onResume still calls getData either way.
        if(!MyIo.isConnect2(x.app())){
            net_liner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so coming back from login or the detail screen
        // shows current records.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver!=null){
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);//解除本地注册
        }
    }

    /**
     * Picks the endpoint and query keys from isMarket and the login state, then fetches and shows
     * the records. Example: isMarket true with an empty uuid reads "certificateno1" and
     * "safeMobile1" and calls shop/index.htm; isMarket false with a uuid calls
     * login/virtualshop/index.htm and sends empty certificateno and safeMobile.
     */
    private void getData(){
        // These stay empty strings for logged-in queries; only the logged-out branches fill the
        // two keys.
        String url="";
        String certificateno="";
        String safeMobile ="";
        if (isMarket){
            //登陆后查询
            if(!TextUtils.isEmpty(User.uuid)){
                url = MyString.APP_SERVER_PATH + "login/shop/index.htm";
            }else{
                //没有登录
                url = MyString.APP_SERVER_PATH + "shop/index.htm";
                //通过本地缓存key
                certificateno = (String) SPUtils.get(this,"certificateno1","");
                safeMobile = (String) SPUtils.get(this,"safeMobile1","");
                // Returns before any request when both cached keys are empty, so the loading view
                // is never shown in that case.
                if (TextUtils.isEmpty(certificateno)&&TextUtils.isEmpty(safeMobile)){
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }else {
            //登陆后查询
            if(!TextUtils.isEmpty(User.uuid)){
                url = MyString.APP_SERVER_PATH + "login/virtualshop/index.htm";
            }else{
                //没有登录
                url = MyString.APP_SERVER_PATH + "virtualshop/index.htm";
                //通过本地缓存key
                certificateno = (String) SPUtils.get(this,"certificateno","");
                safeMobile = (String) SPUtils.get(this,"safeMobile","");
                if (TextUtils.isEmpty(certificateno)&&TextUtils.isEmpty(safeMobile)){
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // Shown only once a request is really sent; onSuccess hides it, and onError closes the
        // screen.
        loading_view.setVisibility(View.VISIBLE);
        Map<String,Object> params = new HashMap<>();
        params.put("certificateno",certificateno);
        params.put("safeMobile",safeMobile);
        // uuid is sent in every case, empty when logged out.
        params.put("uuid",User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // A reply containing the text "sessionId参数" is treated as a login problem: it
                // opens the login screen instead of being parsed as JSON.
                if (result.indexOf("sessionId参数") > -1) {

                    Intent it2 = new Intent(x.app(), LoginActivity.class);
                    it2.putExtra("isFromMain", false);
                    toIntent(it2, true,true);
                }else{
                    // fastjson maps the reply onto SetUpShopBean; resultFlag decides between
                    // showing the data and closing the screen with the server's info message.
                    SetUpShopBean setUpShopBean = JSON.parseObject(result,SetUpShopBean.class);

                    if (setUpShopBean.isResultFlag()){
                        // A null or empty data list only shows the empty view; the adapter keeps
                        // whatever rows it held before.
                        if (setUpShopBean.getData()!=null&&setUpShopBean.getData().size()!=0){
                            recycler_view_empty.setVisibility(View.GONE);
                            // The activity and adapter share this same list reference, so click
                            // positions match the rows shown.
                            list = setUpShopBean.getData();
                            setUpShopRecordListAdapter.setData(list,isMarket);
                            setUpShopRecordListAdapter.notifyDataSetChanged();
                        }else {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        }

                    }else{
                        // On a false flag, shows the server's message and leaves with the same
                        // right-slide animation used by the back button.
                        DefaultToast.shortToastImage(x.app(),setUpShopBean.getInfo(),2);
                        finish();
                        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request failure shows a generic server-error toast and closes the screen.
                DefaultToast.showSeverErrorToast(x.app());
                finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void initListener() {
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });

        setUpShopRecordListAdapter.setOnItemClickListener(new SetUpShopRecordListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // Only virtual-shop records open the detail screen; clicks on market rows do
                // nothing.
                if (!isMarket){
                    //跳转到详情页
                    Intent intent = new Intent(x.app(),SetUpShopDetailActivity.class);
                    intent.putExtra("isMarket",isMarket);
                    // The record goes in as a Serializable extra, so the cast succeeds only if
                    // DataBean implements Serializable.
                    intent.putExtra("dataBean",(Serializable) list.get(postion));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
            }
        });
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if(User.uuid.equals("")){
                    no_login.setVisibility(View.VISIBLE);
                }else {
                    // Checks connectivity again, so the offline panel hides only when a request
                    // can go out.
                    if(!MyIo.isConnect2(x.app())){
                        net_liner.setVisibility(View.VISIBLE);
                    }else {
                        net_liner.setVisibility(View.GONE);
                        getData();
                    }

                }
            }
        });
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login without finishing this screen, so onResume reloads the records when
                // the user comes back.
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain",false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
    }

}
