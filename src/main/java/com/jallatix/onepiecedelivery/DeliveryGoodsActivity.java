/*
 * Shows the current user's one-piece-delivery goods as a paged, searchable list loaded from the
 * server, and lets the user cancel or edit each item or open its detail page. onCreate registers a
 * local broadcast receiver and then calls initView, which binds the views, attaches the listeners
 * and loads the first page through getData. getData reads the shared cpage counter and the search
 * box text, and its callback either replaces or extends goodsLists, the list the adapter renders
 * directly. Pull-to-refresh, search, clearing the search and the "delivery_goodsList" broadcast
 * reload from page 1, load-more moves to the next page while fewer than count items are held, and
 * a successful cancel reloads with whatever cpage currently holds.
 */
package com.jallatix.onepiecedelivery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.onepiecedelivery.model.DeliveryGoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class DeliveryGoodsActivity extends MBaseActivity {

    private ImageButton top_nav1_back;
    private Button top_nav1_zhongchou;
    private TextView top_nav1_title;
    private RelativeLayout rel_search_layout;
    private ImageView img_search;
    private EditText edit_search_input_box;
    private Button bt_back;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recy_delivery_goods_list;
    private TextView recycler_view_empty;
    /**
     * Total number of items reported by the server as threadSum; onLoadMore compares it with
     * goodsLists.size() to decide whether another page exists.
     */
    private int count;
    /**
     * One-based page number sent as cpage and shared by every load path: reset to 1 for refresh
     * and search, increased by load-more, and stepped back when a request fails.
     */
    private int cpage=1;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place with clear
     * and addAll, each followed by notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<DeliveryGoodsBean.GoodsList> goodsLists = new ArrayList<>();
    private DeliveryGoodsAdapter adapter;
    LinearLayoutManager layoutManager;
    private LinearLayout loadingView;
    MyBroadcastReceiver mBroadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_goods);
        mBroadcastReceiver = new MyBroadcastReceiver();
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one MyBroadcastReceiver checks, or the refresh
        // broadcast is ignored.
        intentFilter.addAction("delivery_goodsList");
        //注册广播
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
        initView();
    }

    /**
     * view的初始化
     */
    private void initView() {
        top_nav1_title = findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("一件代发");
        top_nav1_back = findViewById(R.id.top_nav1_back);
        top_nav1_zhongchou = findViewById(R.id.top_nav1_zhongchou);
        // The shared top-bar button is made visible and relabelled as the add action for this
        // screen.
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        top_nav1_zhongchou.setText("添加");
        rel_search_layout = findViewById(R.id.rel_search_layout);
        img_search = findViewById(R.id.img_search);
        edit_search_input_box = findViewById(R.id.edit_search_input_box);
        bt_back = findViewById(R.id.bt_back);
        recycler_view_empty = findViewById(R.id.recycler_view_empty);
        refresh_layout = findViewById(R.id.refresh_layout);
        recy_delivery_goods_list = findViewById(R.id.recy_delivery_goods_list);
        loadingView = findViewById(R.id.loading_view);



        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //添加
        top_nav1_zhongchou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到选择商品页面
                Intent goodsIntent = new Intent(DeliveryGoodsActivity.this, SelectDeliveryGoodsActivity.class);
                startActivity(goodsIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        layoutManager = new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false);
        recy_delivery_goods_list.setLayoutManager(layoutManager);
        recy_delivery_goods_list.setItemAnimator(new DefaultItemAnimator());
        // The adapter renders goodsLists directly, so any change to that list shows up after a
        // notifyDataSetChanged.
        adapter = new DeliveryGoodsAdapter(R.layout.item_delivery_goods_layout, goodsLists);
        recy_delivery_goods_list.setAdapter(adapter);

        //取消一键代发功能 / 编辑
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cancel button opens a confirmation dialog, and only the positive button
                // sends the cancel request for the product at the clicked position.
                if(view.getId() == R.id.btn_delivery_good_cancle){
                    AlertDialog customizeDialog = new AlertDialog.Builder(DeliveryGoodsActivity.this)
                            .setMessage("确定取消该商品的一件代发功能吗？")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            productCancel(goodsLists.get(position).getProductId());
                                        }
                                    }).setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    // Both flags together mean the dialog can only be closed through its two
                    // buttons.
                    customizeDialog.setCanceledOnTouchOutside(false);//外部点击不消失
                    customizeDialog.setCancelable(false);//物理键返回不起作用
                    customizeDialog.show();
                }else if(view.getId() == R.id.btn_delivery_good_edit){
                    //跳转到编辑商品信息界面
                    Intent intent = new Intent(DeliveryGoodsActivity.this, SettingDeliveryGoods.class);
                    // The edit screen receives the product id under the extra key "pid".
                    intent.putExtra("pid", goodsLists.get(position).getProductId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });

        //跳转到代发商品详情的原商品详情界面
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent detailIntent = new Intent(x.app(), Goods_Online_Detail_View.class);
                // The detail screen receives the same product id, this time under the extra key
                // "shopid".
                detailIntent.putExtra("shopid", goodsLists.get(position).getProductId());
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is requested only while fewer items are held than the server total;
                // for example, with count 45 and 40 items loaded, cpage goes to 3, and once 45
                // items are held the footer switches to no-more-data.
                if (goodsLists.size()<count){
                    cpage ++;
                    getData();
                }else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears any earlier no-more-data state, so
                // load-more works again after the list is replaced.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refresh_layout.resetNoMoreData();
                getData();
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box before getData means the next request carries an empty title,
                // which reloads page 1 without the search filter.
                edit_search_input_box.setText("");
                cpage = 1;
                getData();
                bt_back.setVisibility(View.GONE);
            }
        });

        edit_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search actions may arrive with a null event, so the Enter key check only
                // runs when an event is present.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;

                    getData();
                    // The clear-search button appears only after a search is submitted, and
                    // clicking it hides the button again.
                    bt_back.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(DeliveryGoodsActivity.this.getWindow().getDecorView().getWindowToken(), 0);// 强制隐藏键盘
                    }
                    return true;
                }
                return false;
            }
        });
        // Runs once after all listeners are attached, loading page 1 with an empty search box.
        getData();
    }

    /**
     * 获取代发商品列表的数据
     */
    private void getData(){
        String requestUrl = MyString.APP_SERVER_PATH + "workapi/public/product_shipping/productlist.htm";
        Map<String, Object> p = new HashMap<>();
        // The page size is fixed at 20 and is sent as a string, while the page number is sent as
        // an int.
        p.put("cpage", cpage);
        p.put("pageSize", "20");
        // The current search text is always sent, and it is empty when no search is active.
        p.put("title", edit_search_input_box.getText().toString());
        p.put("uuid", User.uuid);
        XUtilsHttp.Get(requestUrl, p, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                loadingView.setVisibility(View.GONE);
                try {
                    if ((jsonStr != null) && !jsonStr.equals("")) {
                        // A body that contains this marker is treated as a missing login: the
                        // login screen opens and the method returns before any JSON parsing.
                        if (jsonStr.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToast(x.app(), "请先登录");
                            Intent intent1 = new Intent(x.app(), LoginActivity.class);
                            intent1.putExtra("isFromMain", false);
                            startActivity(intent1);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        DeliveryGoodsBean resultBean = JSON.parseObject(jsonStr, DeliveryGoodsBean.class);
                        if (resultBean != null) {
                            // A positive code counts as a failure, so the server message is shown,
                            // the list is emptied, both refresh and load-more are ended, and the
                            // empty view is shown.
                            if (resultBean.getCode()>0) {
                                DefaultToast.shortToast(x.app(), resultBean.getMessage());
                                goodsLists.clear();
                                adapter.notifyDataSetChanged();
                                refresh_layout.finishRefresh();
                                refresh_layout.finishLoadMore();
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                // The server total is stored on every successful response, so
                                // count always reflects the latest query and search text.
                                count = resultBean.getThreadSum();
                                // Page 1 replaces the whole list and re-enables load-more, while
                                // any later page is appended and only the load-more indicator is
                                // ended.
                                if (cpage==1){
                                    goodsLists.clear();
                                    goodsLists.addAll(resultBean.getList());
                                    refresh_layout.finishRefresh();
                                    refresh_layout.resetNoMoreData();
                                }else {
                                    goodsLists.addAll(resultBean.getList());
                                    refresh_layout.finishLoadMore();
                                }
                                // The empty-state view is shown only when no items are held after
                                // the merge.
                                if (goodsLists != null && (goodsLists.size() == 0)) {
                                    recycler_view_empty.setVisibility(View.VISIBLE);
                                } else {
                                    recycler_view_empty.setVisibility(View.GONE);
                                }

                                if (goodsLists.size() >= 0) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } else {
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                // The failed page is given back so the next load-more asks for it again; for
                // example, if page 3 fails, cpage returns to 2 and the next load-more requests
                // page 3 again.
                if (cpage > 1) {
                    cpage--;
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 取消一键代发功能接口
     * @param pid 商品id
     */
    private void productCancel(String pid){
        Map<String, Object> p = new HashMap<>();
        p.put("id", pid);
        p.put("uuid", User.uuid);

        String requestUrl = MyString.APP_SERVER_PATH + "workapi/public/product_shipping/productCancel.htm";
        // The loading overlay is shown before the request, and both callbacks hide it again.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(requestUrl,p,new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String jsonStr){
                loadingView.setVisibility(View.GONE);
                DefaultResultBean res = JSON.parseObject(jsonStr, DefaultResultBean.class);
                    // Code 0 counts as success and triggers a reload through getData with the
                    // current page and search text, while any other code only shows the server
                    // message.
                    if(res.getCode()==0){
                        DefaultToast.shortToastImage(x.app(), res.getMessage(), 1);
                        getData();
                    }else{
                        DefaultToast.shortToastImage(x.app(), res.getMessage(), 2);
                    }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Handles the "delivery_goodsList" broadcast by calling autoRefresh, which runs the onRefresh
     * listener and so reloads page 1.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到刷新列表的广播
            if("delivery_goodsList".equals(intent.getAction())){
                refresh_layout.autoRefresh();
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception thrown while unregistering is caught and ignored, so onDestroy still
        // completes.
        try {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){

        }
    }

    /**
     * Binds each GoodsList entry to item_delivery_goods_layout, and forwards clicks on its cancel
     * and edit buttons to the item-child listener set in initView.
     */
    private class DeliveryGoodsAdapter extends BaseQuickAdapter<DeliveryGoodsBean.GoodsList,BaseViewHolder>{

        public DeliveryGoodsAdapter(int layoutResId, List<DeliveryGoodsBean.GoodsList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeliveryGoodsBean.GoodsList item) {
            // Glide loads the picture URL built by MyString.getGlideUrl, center-cropped, and falls
            // back to default_pic_loading if the load fails.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).centerCrop().error(R.drawable.default_pic_loading).into((ImageView) helper.getView(R.id.img_delivery_goods_pic));
            helper.setText(R.id.tv_delivery_good_name,item.getProductTitle());
            // A sellFlag of exactly "0" shows the delisted label, and any other value, null
            // included, shows the listed label.
            helper.setText(R.id.tv_delivery_good_status,"状态："+("0".equals(item.getSellFlag())?"下架":"上架"));
            // Four cases build the price line: both prices are joined, a single present price is
            // shown alone, and when neither is present the text is cleared so a recycled row does
            // not keep the previous item's prices.
            if(!TextUtils.isEmpty(item.getOriginalPriceRange()) && !TextUtils.isEmpty(item.getPriceRange())){
                helper.setText(R.id.tv_delivery_good_pf_price,"批发价: "+item.getOriginalPriceRange()+"    代发包邮价: "+item.getPriceRange());
            }else if(!TextUtils.isEmpty(item.getOriginalPriceRange()) && TextUtils.isEmpty(item.getPriceRange())){
                helper.setText(R.id.tv_delivery_good_pf_price,"批发价: "+item.getOriginalPriceRange());
            }else if(TextUtils.isEmpty(item.getOriginalPriceRange()) && !TextUtils.isEmpty(item.getPriceRange())){
                helper.setText(R.id.tv_delivery_good_pf_price,"代发包邮价: "+item.getPriceRange());
            }else{
                helper.setText(R.id.tv_delivery_good_pf_price,"");
            }

            // Registering the two buttons is what routes their clicks to onItemChildClick, where
            // view.getId() tells the cancel button apart from the edit button.
            helper.addOnClickListener(R.id.btn_delivery_good_cancle);
            helper.addOnClickListener(R.id.btn_delivery_good_edit);
        }
    }
}
