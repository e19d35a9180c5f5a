/*
 * Shows the current user's promoted products in a list. The user can open a product, open its
 * rating page, remove it from promotion, or go to the setup screen to add products. onCreate picks
 * a label from the boolean "content" extra, registers a local broadcast receiver, builds the
 * views, wires the listeners and then loads the list. Each load posts the user's uuid, replaces
 * the shared list with the server data and hands it to the adapter, so row positions in the
 * callbacks index that same list. A successful removal broadcasts update_traffic_list and reloads,
 * and the receiver reloads whenever that action arrives until onDestroy unregisters it.
 */
package com.jallatix.yewu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.yewu.adapter.TrafficTreasureManageAdapter;
import com.jallatix.yewu.bean.AdProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TrafficTreasureManageActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private TextView title,tv_traffic_set_goods,tv_traffic_name,tv_traffic_number,recycler_view_empty;
    private String content;

    private LinearLayout loadingView;
    private TrafficTreasureManageAdapter adpater;
    /**
     * Backing data for the adapter; the item callbacks read list.get(position), so it must match
     * the rows last passed to setDatas.
     */
    private List<AdProductBean.Data> list=new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_treasure_manage_layout);

        // A missing extra defaults to true, so the first label is used. initView puts the chosen
        // label into the title, the list header and the setup button text.
        content = getIntent().getBooleanExtra("content", true) ? "大流量宝" : "流量宝";



        // Registered on the application-level LocalBroadcastManager, which onDestroy must
        // unregister from as well.
        myBroadcastReceiver=new MyBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("update_traffic_list");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(myBroadcastReceiver,intentFilter);


        initView();
        initListener();
        initData();
    }
    /**
     * Assigned in onCreate and read again in onDestroy for unregistering.
     */
    MyBroadcastReceiver myBroadcastReceiver;


    private void initView(){
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText(content+"管理");

        tv_traffic_name = (TextView) findViewById(R.id.tv_traffic_name);
        tv_traffic_name.setText(content+"商品");

        tv_traffic_number = (TextView) findViewById(R.id.tv_traffic_number);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);

        tv_traffic_set_goods = (TextView) findViewById(R.id.tv_traffic_set_goods);
        tv_traffic_set_goods.setText("设置"+content+"商品");

        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        recyclerView = (RecyclerView) findViewById(R.id.goods_traffic_XRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(x.app(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adpater = new TrafficTreasureManageAdapter(x.app());
        recyclerView.setAdapter(adpater);
    }

    private void initListener(){

        // Each callback resolves its row with list.get(position), so the rows on screen must be
        // the ones in list.
        adpater.setOnItemClickListener(new TrafficTreasureManageAdapter.MyItemClickListener() {
                                           @Override
                                           public void onItemClick(View view, int position) {
                                               Intent intent = new Intent(TrafficTreasureManageActivity.this, Goods_Online_Detail_View.class);
                                               intent.putExtra("shopid",list.get(position).getId());
                                               startActivity(intent);
                                               overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                           }

                                           @Override
                                           public void onItemScoreClick(View view, int position) {
                                               Intent srankIntent = new Intent(x.app(), AdvertWebView.class);
                                               // The product id is placed into a fixed page path
                                               // before ".html", and that address opens in the
                                               // in-app web view through the "targetid" extra.
                                               srankIntent.putExtra("targetid", "https://www.market.example/pingfen/"+list.get(position).getId()+".html?uuid=");
                                               startActivity(srankIntent);
                                               overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                                           }

                                           @Override
                                           public void onItemCancleClick(View view, int position) {

                                            // Removal goes to the server first; the row stays on
                                            // screen until the follow-up reload replaces list.
                                            removeadproduct(list.get(position).getId());
                                           }
                                       });

        tv_traffic_set_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the label text, not the original boolean, so the setup screen receives
                // the string chosen in onCreate.
                Intent intent = new Intent(TrafficTreasureManageActivity.this,GoodTrafficTreasureSetActivity.class);
                intent.putExtra("content",content);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void initData(){
        getadproductlist4app();
    }

    /**
     * Shows the loading view, posts the uuid and on code 1 rebuilds list from the parsed
     * AdProductBean. Any other code shows the server message and leaves the current list and
     * adapter untouched.
     */
    private  void  getadproductlist4app(){
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid",User.uuid);
        XUtilsHttp.Post("https://work.market.example/keyword/promotion/getadproductlist4app.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    // Hidden before parsing, so an exception caught below does not leave the
                    // spinner showing.
                    loadingView.setVisibility(View.GONE);
                   AdProductBean productBean= JSON.parseObject(result,AdProductBean.class);

                    if(productBean.getCode()==1){
                        // Clearing first keeps repeated loads from appending duplicates. A null
                        // getData() leaves the list empty.
                        list.clear();
                        if(productBean.getData()!=null){
                            list.addAll(productBean.getData());
                        }
                        // The empty label shows only when the server sent no rows, for example
                        // when data is null or an empty array.
                        if(list!=null&&list.size()==0){
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        }else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        if(list.size()>=0){

                            // Shows the row count over a fixed 6, so three products display as
                            // "(3/6)".
                            tv_traffic_number.setText("("+list.size()+"/6)");
                            adpater.setDatas(list);
                            adpater.notifyDataSetChanged();
                        }
                        // RESULT_OK is set after every successful load, including the first, so a
                        // caller waiting for a result sees it whether or not anything was removed.
                        setResult(RESULT_OK);
                    }else {
                        DefaultToast.shortToast(x.app(),productBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only hides the spinner; the list keeps its previous contents and no message is
                // shown.
                loadingView.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Posts the product id with the uuid. On code 1 it shows the server message, broadcasts
     * update_traffic_list and reloads; on any other code it only shows the message.
     */
    private void removeadproduct(String productId){
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("productId",productId);
        map.put("uuid",User.uuid);
        XUtilsHttp.Post("https://work.market.example/keyword/promotion/removeadproduct.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    loadingView.setVisibility(View.GONE);

                    DefaultResultBean productBean= JSON.parseObject(result,DefaultResultBean.class);

                    if(productBean.getCode()==1){

                        DefaultToast.shortToast(x.app(),productBean.getMsg());
                        Intent intent = new Intent();
                        intent.setAction("update_traffic_list");
                        // The broadcast reaches every receiver registered for update_traffic_list,
                        // including this activity's own, whose onReceive also calls
                        // getadproductlist4app.
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                        getadproductlist4app();

                    }else {
                        DefaultToast.shortToast(x.app(),productBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);

            }
        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same application-level instance as onCreate, so update_traffic_list broadcasts
        // stop reaching this activity once it is destroyed.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * An inner, non-static class, so onReceive can call the enclosing activity's
     * getadproductlist4app directly.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            //检查给定的Intent实际标识的动作。
            if ("update_traffic_list".equals(intent.getAction())) {
                getadproductlist4app();


            }
        }
    }


}
