/*
 * Shows a peer comparison screen, with the user's own shop stats in a header and the compared
 * shops in a list below, all loaded from the server. getData fetches the list. It puts the entry
 * flagged as own (isOwnFlag 1) into the header views and passes the rest to TonghangAdapter.
 * Searching first collects the listed shop ids through getAllAddedShopsID, then opens
 * TongHangSearchActivity for a result, and its return triggers another getData. A row's delete
 * control opens a confirmation dialog, after which delete calls the server and removes the row.
 * tonghang_isDeleted is persisted per shop id and, once set, adds a flag to later list requests.
 */
package com.jallatix.accessstatistics.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.accessstatistics.model.TonghangListBean;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 类的功能描述:同行对比
 *
 */

public class TongHangVSActivity extends MBaseActivity {
    private LinearLayout loadingView;
    private TextView layout_top_title;
    private EditText et_content;
    private TextView tv_search;
    private ImageView iv_pic;
    private TextView tv_address;
    private TextView tv_pv;
    private TextView tv_rank;
    private TextView tv_zongbang;
    private TextView tv_dianshangli;
    private TextView tv_rank_dianshang;
    private TextView tv_zongbang_dianshang;
    private TextView tv_pro_count;
    private RecyclerView recyclerView;
    private TonghangAdapter tonghangAdapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_mine1,ll_mine2;
    /**
     * Read in onCreate from SPUtils under the key User.shopId + "_tonghang_isDeleted", set true
     * after the first successful delete, and sent as noadd=1 by getData.
     */
    private boolean tonghang_isDeleted;//同行对比中的商铺是否被删除过
    /**
     * Reused buffer of the shop ids already in the list; getAllAddedShopsID rebuilds it just
     * before each search launch, and it is passed as the "list" extra.
     */
    private List<String>shopIdList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_hang_vs);

        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("同行对比");
        et_content = (EditText) findViewById(R.id.et_content);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty; otherwise only a toast is shown and no
                // search starts.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    DefaultToast.shortToast(x.app(), "请输入商铺名称/关键词");
                } else {
                    // Ids are gathered right before the Intent is built, so the search screen
                    // receives the current list, including any removals made since the last
                    // search.
                    getAllAddedShopsID();
                    Intent intent = new Intent(x.app(), TongHangSearchActivity.class);
                    intent.putExtra("keywords", et_content.getText().toString());
                    intent.putExtra("list", (Serializable) shopIdList);
                    // Request code 100 is the value onActivityResult checks in order to reload the
                    // list when the search screen closes.
                    startActivityForResult(intent, 100);
                }
            }
        });
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // Only the IME search action is consumed (returns true); other actions return
                // false so default editor handling still runs. The checks and the launch match the
                // search button.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {

                    if (et_content.getText().toString().trim().length() > 0) {
                        getAllAddedShopsID();
                        Intent intent = new Intent(x.app(), TongHangSearchActivity.class);
                        intent.putExtra("keywords", et_content.getText().toString());
                        intent.putExtra("list", (Serializable) shopIdList);
                        startActivityForResult(intent, 100);
                    } else {
                        DefaultToast.shortToast(x.app(), "请输入商铺名称/关键词");
                    }

                    return true;
                }
                return false;
            }
        });
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        ll_mine1= (LinearLayout) findViewById(R.id.ll_mine1);
        ll_mine2= (LinearLayout) findViewById(R.id.ll_mine2);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_pv = (TextView) findViewById(R.id.tv_pv);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        tv_zongbang = (TextView) findViewById(R.id.tv_zongbang);
        tv_dianshangli = (TextView) findViewById(R.id.tv_dianshangli);
        tv_rank_dianshang = (TextView) findViewById(R.id.tv_rank_dianshang);
        tv_zongbang_dianshang = (TextView) findViewById(R.id.tv_zongbang_dianshang);
        tv_pro_count = (TextView) findViewById(R.id.tv_pro_count);


        // The RecyclerView id comes from the com.jallatix.base R class, not the app R class used
        // for the other views.
        recyclerView = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive later through setNewData in getData.
        tonghangAdapter=new TonghangAdapter(R.layout.item_tonghangduibi, null);
        tonghangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete child view reaches this listener, because convert registers it
                // for each row with addOnClickListener.
                if (view.getId() == R.id.tv_delete) {
                    Showdelete(position);
                }
            }
        });

        tonghangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(x.app(), ShopDetailActivity.class);
                // Reads the shop id from the adapter's current data, so positions still line up
                // after rows have been removed.
                intent.putExtra("shopid",tonghangAdapter.getData().get(position).getShopId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        recyclerView.setAdapter(tonghangAdapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used, which is why onLoadMore stays empty while load-more is
        // disabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        // Loaded before the first getData, so the initial request already carries noadd when a
        // delete happened in an earlier session.
        tonghang_isDeleted= (boolean) SPUtils.get(x.app(), User.shopId+"_tonghang_isDeleted",false);

        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancelled search, because the search screen may
        // have added shops.
        if(requestCode==100){
            getData();
        }
    }

    /**
     * Clears the list first so repeated searches don't pile up duplicates, and skips rows whose
     * shop id is null or empty.
     */
    private void getAllAddedShopsID() {
        shopIdList.clear();
        List<TonghangListBean.DataBean> data = tonghangAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getShopId())) {
                shopIdList.add(data.get(i).getShopId());
            }
        }
    }

    /**
     * 删除商铺确认对话框
     */
    private void Showdelete(final int position) {
        // A new dialog is built on each call; the row position is captured here and used by delete
        // when the server later responds.
        final Dialog ToDel = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(view);
        ToDel.setCanceledOnTouchOutside(true);
        Button cancle = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button delete = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView text = (TextView) view.findViewById(R.id.alter_dialog_content);
        title.setText("提示");
        text.setText("确定要移除该商铺吗");

        cancle.setText("取消");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDel.dismiss();
            }
        });


        delete.setText("确定");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before starting the request so the loading overlay shown by
                // delete is visible.
                ToDel.dismiss();
                delete(position);
            }
        });
        ToDel.show();
    }

    /**
     * 删除商铺操作
     */
    private void delete(final int position) {
        // Sends the row's record id (getId, not the shop id) together with the user's uuid; both
        // callbacks hide this overlay again.
        loadingView.setVisibility(View.VISIBLE);
        Map<String,Object>params=new HashMap<>();
        params.put("uuid",User.uuid);
        String url= MyString.APP_SERVER_PATH+"login/deletepeercomparison.htm";
        params.put("id",tonghangAdapter.getData().get(position).getId());
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                try {

                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // The server message is toasted whatever the code, so refusals are reported to
                    // the user as well.
                    DefaultToast.shortToast(x.app(),defaultResultBean.getMessage());
                    loadingView.setVisibility(View.GONE);
                    // Only code 0 removes the row and marks that a deletion happened; the flag is
                    // written to SPUtils just the first time.
                    if (defaultResultBean.getCode() == 0) {
                        tonghangAdapter.remove(position);
                        if(!tonghang_isDeleted) {
                            tonghang_isDeleted=true;
                            SPUtils.put(x.app(), User.shopId+"_tonghang_isDeleted",true);
                        }
                    }

                    // Checked after every parsed response, so once the last row is gone the
                    // adapter shows the prompt to search for shops to follow.
                    if (tonghangAdapter.getData().size() < 1) {
                        View inflate = LayoutInflater.from(x.app()).inflate(R.layout.adapter_empty_view, null);
                        TextView view = (TextView) inflate.findViewById(R.id.empty_tv);
                        view.setGravity(Gravity.CENTER);
                        view.setText("您还没有关注的同行，搜索感兴趣的商铺添加关注吧。");
                        tonghangAdapter.setEmptyView(inflate);
                    }

                } catch (Exception e) {
                    // Parse or view errors are only logged; no toast is shown.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure only hides the overlay; the row stays in the list.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void getData() {
        // Fetches the whole comparison list, adding noadd=1 once any delete has been recorded.
        // Both callbacks end the refresh animation, which matters when the call comes from
        // pull-to-refresh.
        loadingView.setVisibility(View.VISIBLE);
        String url= MyString.APP_SERVER_PATH+"login/getpeercomparisonlist.htm";
        Map<String,Object> params=new HashMap<>();
        params.put("uuid",User.uuid);
        if(tonghang_isDeleted){
            params.put("noadd","1");
        }

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                try {

                    loadingView.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();

                    // A non-zero code leaves the header and the list as they were and toasts the
                    // server message.
                    TonghangListBean tonghangListBean = JSON.parseObject(resoutString, TonghangListBean.class);
                    if (tonghangListBean.getCode() == 0) {
                        // The own-shop header sections become visible only after a successful
                        // response.
                        ll_mine1.setVisibility(View.VISIBLE);
                        ll_mine2.setVisibility(View.VISIBLE);
                        List<TonghangListBean.DataBean> data = tonghangListBean.getData();
                        List<TonghangListBean.DataBean>datas=new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {

                            // The entry with isOwnFlag 1 fills the header and is kept out of the
                            // list, while every other entry goes into datas in server order. If
                            // several entries carry the flag, the last one ends up in the header.
                            if(data.get(i).getIsOwnFlag()==1){

                                Glide.with(x.app()).load(MyString.getGlideUrl(data.get(i).getContacterPhoto())).error(R.drawable.userinfo_faceimg_bg).transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5)).into(iv_pic);
                                tv_address.setText(data.get(i).getMarketInfo());
                                tv_pv.setText(data.get(i).getYesterdayPv()+"");
                                // Shows two product counts side by side; for example, allShelves
                                // 30 and encount 12 give "30(中) 12(英)".
                                tv_pro_count.setText(data.get(i).getAllShelves() + "(中) " + data.get(i).getEncount() + "(英)");
                                tv_dianshangli.setText(data.get(i).getEscore());

                                // Ranks of 1500 or more are shown as "1500+"; smaller ranks are
                                // printed as the plain number.
                                if(data.get(i).getYesterdayRank()>=1500){
                                    tv_rank.setText("1500+");

                                }else{
                                    tv_rank.setText(data.get(i).getYesterdayRank()+"");
                                }

                                // The difference is yesterday's rank minus the day before, so a
                                // larger number means a worse place. For example, 20 then 12 gives
                                // -8, shown as ↑8, and 12 then 20 gives 8, shown as ↓8. Equal
                                // ranks show 持平.
                                int rankChange = data.get(i).getYesterdayRank() - data.get(i).getBeforeYesterdayRank();
                                if(rankChange==0){
                                    tv_zongbang.setTextColor(Color.parseColor("#f4ae08"));
                                    tv_zongbang.setText("持平");
                                }else if(rankChange>0){
                                    tv_zongbang.setTextColor(Color.parseColor("#4eb30b"));
                                    tv_zongbang.setText("↓"+rankChange);
                                }else if(rankChange<0){
                                    tv_zongbang.setTextColor(Color.parseColor("#f32424"));

                                    tv_zongbang.setText("↑"+ (-rankChange));
                                }


                            }else{
                                datas.add(data.get(i));
                            }
                        }

                        // With no peers the adapter gets the empty prompt view; otherwise
                        // setNewData replaces the whole list with datas.
                        if (datas.size() < 1) {
                            View inflate = LayoutInflater.from(x.app()).inflate(R.layout.adapter_empty_view, null);
                            TextView viewTV = (TextView) inflate.findViewById(R.id.empty_tv);
                            viewTV.setGravity(Gravity.CENTER);
                            viewTV.setText("您还没有关注的同行，搜索感兴趣的商铺添加关注吧。");
                            tonghangAdapter.setEmptyView(inflate);

                        }else{
                            tonghangAdapter.setNewData(datas);

                        }

                    }else{
                        DefaultToast.shortToast(x.app(),tonghangListBean.getMessage());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the overlay is hidden and the refresh animation stopped, and the
                // current header and list stay as they are.
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }
        });


    }


    /**
     * Binds one compared shop per row, using the same rank cap and rank-change rules as the header
     * in getData and adding the shop name.
     */
    private class TonghangAdapter extends BaseQuickAdapter<TonghangListBean .DataBean, BaseViewHolder> {

        public TonghangAdapter(int layoutResId, List<TonghangListBean .DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TonghangListBean .DataBean item) {
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getContacterPhoto())).error(R.drawable.userinfo_faceimg_bg).transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5)).into((ImageView) helper.getView(R.id.iv_pic));

            TextView tv_zongbang = (TextView) helper.getView(R.id.tv_zongbang);
            TextView tv_zongbang_dianshang = (TextView) helper.getView(R.id.tv_zongbang_dianshang);

            // Applies the same 1500+ cap as the header rank.
            if(item.getYesterdayRank()>=1500){
                helper.setText(R.id.tv_rank,"1500+");

            }else{
                helper.setText(R.id.tv_rank,item.getYesterdayRank()+"");
            }
            // Uses the same sign convention as the header. Each branch sets both the colour and
            // the text, so a recycled row never keeps the values of a previous item.
            int rankChange = item.getYesterdayRank() - item.getBeforeYesterdayRank();
            if(rankChange==0){
                tv_zongbang.setTextColor(Color.parseColor("#f4ae08"));
                tv_zongbang.setText("持平");
            }else if(rankChange>0){
                tv_zongbang.setTextColor(Color.parseColor("#4eb30b"));
                tv_zongbang.setText("↓"+rankChange);
            }else if(rankChange<0){
                tv_zongbang.setTextColor(Color.parseColor("#f32424"));

                tv_zongbang.setText("↑"+ (-rankChange));
            }

            helper.setText(R.id.tv_shop_name,item.getShopName())

                    .setText(R.id.tv_address,item.getMarketInfo())
                    .setText(R.id.tv_pv,item.getYesterdayPv()+"")
                    .setText(R.id.tv_pro_count,item.getAllShelves() + "(中) " + item.getEncount() + "(英)");

            // Registers the delete view so that taps on it reach the OnItemChildClickListener set
            // up in onCreate.
            helper.addOnClickListener(R.id.tv_delete);
        }
    }
}
