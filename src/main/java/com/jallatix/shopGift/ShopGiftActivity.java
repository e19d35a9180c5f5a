/*
 * Shows a shop's gift campaigns in a list and lets the user create, edit or delete them, or open
 * the claim records. onCreate wires the views, registers listeners through initListen, then calls
 * getData, which fills or extends GiftAdapter depending on the shared page counter. Deleting and
 * returning from the create/edit screen with RESULT_OK both end in getData, so the list is
 * reloaded from the server rather than patched locally. When a server reply says the session is
 * invalid, every request handler sends the user to LoginActivity and closes this screen.
 * GiftAdapter binds each campaign row and nests a GiftImageAdapter grid for its pictures.
 */
package com.jallatix.shopGift;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.BaseActivty;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopGift.models.GiftBean;
import com.jallatix.shopGift.models.GiftListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 店铺--进店有礼活动列表
 */
public class ShopGiftActivity extends BaseActivty {

    /**
     * Page counter read by getData: 1 makes the result replace the list, any higher value makes it
     * append; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int page=1;

    private LinearLayout loadingView;
    private SmartRefreshLayout refreshLayout;
    private GiftAdapter giftAdapter;
    private Button createBtn;

    private ActivityResultLauncher<Intent> createGiftResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_gift_layout);
        ((TextView)findViewById(R.id.layout_top_title)).setText("进店有礼");

        // Shown from the start so the first getData call has a visible spinner; every success and
        // error handler hides it again.
        loadingView=findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        createBtn=findViewById(R.id.gift_create_btn);
        // Hidden until getData finds the list empty, so the create button only appears for a shop
        // with no campaigns.
        createBtn.setVisibility(View.GONE);

        refreshLayout=findViewById(R.id.shop_gift_srl);
        // Pull-to-refresh and load-more both start disabled, so the gesture listener set in
        // initListen cannot fire until one of them is enabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        RecyclerView giftRv=findViewById(R.id.shop_gift_list_rv);
        giftRv.setLayoutManager(new LinearLayoutManager(this));
        giftAdapter=new GiftAdapter();
        giftRv.setAdapter(giftAdapter);

        // Must run before getData and within onCreate: registerForActivityResult has to be called
        // before the activity is started, and the adapter and refresh listeners need the views
        // found above.
        initListen();

        getData();
    }

    private void initListen() {
        // One launcher serves both creating and editing; only RESULT_OK triggers a reload, so
        // backing out of the editor leaves the list untouched.
        createGiftResult= registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode()==RESULT_OK){
                    getData();
                }
            }
        });

        Button publishBtn=findViewById(R.id.layout_top_publish);
        publishBtn.setText("申领记录");
        publishBtn.setTextSize(13);
        publishBtn.setVisibility(View.VISIBLE);
        publishBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An empty User.uuid means no login, so the user goes to LoginActivity (isFromMain
                // false) instead of the records screen.
                if (TextUtils.isEmpty(User.uuid)){
                    Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                    loginIntent.putExtra("isFromMain", false);
                    ShopGiftActivity.this.startActivity(loginIntent);
                }else {
                    Intent giftRecord=new Intent(ShopGiftActivity.this,ShopGiftRecordActivity.class);
                    startActivity(giftRecord);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page and clears the no-more-data flag so a later
                // load-more can work again.
                page=1;
                refreshLayout.resetNoMoreData();
                getData();
            }
        });

        giftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Delete asks for confirmation first; position is captured when the row is tapped
                // and looked up again in the adapter only when the user confirms.
                if (view.getId() == R.id.gift_delete_btn) {//删除
                    new AlertDialog.Builder(ShopGiftActivity.this).setMessage("确认删除？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            deleteGift(giftAdapter.getData().get(position).getGiftId());
                        }
                    }).show();
                }else if (view.getId() == R.id.gift_edit_btn) {//编辑
                    Intent intent = new Intent(x.app(), ShopGiftCreateActivity.class);
                    // The whole GiftBean is serialised to JSON under "giftDetail" so the editor
                    // can prefill from it; the create button below launches the same screen
                    // without this extra.
                    intent.putExtra("giftDetail", JSON.toJSONString(giftAdapter.getData().get(position)));
                    createGiftResult.launch(intent);
                }
            }
        });

        createBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), ShopGiftCreateActivity.class);
                createGiftResult.launch(intent);
            }
        });
    }

    /**
     * 获取列表
     */
    private void getData(){
        // Only the session uuid is sent; the reply decides whether it replaces or extends the list
        // through the page field.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://work.shop.example/giftList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The server reports an expired session as a plain-text phrase inside the body, so
                // the raw string is checked before parsing; on a match the user is prompted to log
                // in and this activity finishes without touching the list.
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    return;
                }
                GiftListBean giftListBean= JSON.parseObject(result,GiftListBean.class);
                // A reply that does not parse to a bean changes nothing but still hides the
                // spinner below; a non-zero code shows the server's message instead of updating
                // the list.
                if (giftListBean!=null) {
                    if (giftListBean.getCode()==0) {

                        if (page==1) {
                            giftAdapter.setNewData(giftListBean.getGiftInfo());
                        }else {
                            giftAdapter.addData(giftListBean.getGiftInfo());
                        }

                        // Checked on the adapter's full data after the merge, so an empty later
                        // page does not show the empty view while earlier rows remain.
                        if (giftAdapter.getData().isEmpty()){
                            View emptyView = LayoutInflater.from(ShopGiftActivity.this).inflate(R.layout.adapter_empty_view,null);
                            TextView emptyTv=emptyView.findViewById(R.id.empty_tv);
                            emptyTv.setText("暂无活动");

                            // The empty view is rebuilt and set on every empty result, and the
                            // create button is made visible only in this branch.
                            giftAdapter.setEmptyView(emptyView);
                            createBtn.setVisibility(View.VISIBLE);
                        }else {
                            createBtn.setVisibility(View.GONE);
                        }

                    }else {
                        DefaultToast.shortToast(x.app(),giftListBean.getMessage());
                    }
                }
                if (loadingView!=null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network failure the list keeps its previous contents; only the spinner is
                // cleared.
                if (loadingView!=null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 删除活动
     */
    private void deleteGift(int gId){
        // Sends the session uuid and the campaign id; the spinner is shown before the request and
        // hidden again by either callback.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("giftId", gId);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post("https://work.shop.example/giftDelete.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    return;
                }
                DefaultResultBean resultBean= JSON.parseObject(result,DefaultResultBean.class);
                if (resultBean!=null) {
                    if (resultBean.getCode()==0) {
                        // After a successful delete the list is fetched again with the current
                        // page value rather than removing the row locally.
                        getData();
                    }else {
                        DefaultToast.shortToast(x.app(),resultBean.getMessage());
                    }
                }
                if (loadingView!=null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView!=null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Static so it holds no reference to the activity; it reaches a Context only through the base
     * adapter's mContext.
     */
    private static class GiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder>{

        public GiftAdapter() {
            super(R.layout.adapter_shop_gift_item,null);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftBean data) {
            // Registers the two buttons as child clicks so the activity's OnItemChildClickListener
            // receives them with the row position.
            helper.addOnClickListener(R.id.gift_delete_btn);
            helper.addOnClickListener(R.id.gift_edit_btn);

            helper.setText(R.id.shop_gift_name_tv,data.getGiftName());
            helper.setText(R.id.shop_gift_count_tv,String.valueOf(data.getTotalQuantity()));
            // The numeric deadline is turned into its digit string, read as yyyyMMdd and rewritten
            // as yyyy-MM-dd, so an eight-digit value gains two dashes.
            helper.setText(R.id.shop_gift_time_tv,String.format("截止时间：%s", DateUtils.parseToStringStyle(String.valueOf(data.getDeadline()),"yyyyMMdd","yyyy-MM-dd")));
            // The deadline number is compared with the value from
            // DateUtils.toDatabaseDateFormat_s(); the empty-string branch matters because recycled
            // rows would otherwise keep an earlier row's expired label.
            helper.setText(R.id.shop_gift_status_tv,data.getDeadline()<DateUtils.toDatabaseDateFormat_s()?"已过期":"");

            RecyclerView imageList=helper.getView(R.id.shop_gift_image_rv);
            // A campaign without pictures hides the grid; otherwise a new three-column
            // GiftImageAdapter is built on each bind, and nested scrolling is turned off so the
            // outer list does the scrolling.
            if (!data.getImages().isEmpty()){
                imageList.setVisibility(View.VISIBLE);

                imageList.setNestedScrollingEnabled(false);
                imageList.setLayoutManager(new GridLayoutManager(mContext,3));
                GiftImageAdapter imageAdapter=new GiftImageAdapter();
                imageList.setAdapter(imageAdapter);

                imageAdapter.setNewData(data.getImages());
                //点击放大
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(mContext, ImageDetailShow.class);

                        // The detail screen gets the full picture list plus the tapped index, so
                        // it can open on that picture and page through the rest; isSDCard false
                        // marks them as remote images.
                        intent.putExtra("thisPicUrl", data.getImages());
                        intent.putExtra("number", position);
                        intent.putExtra("isSDCard",false);
                        intent.putExtra("clickClose", true);
                        intent.putExtra("canShare", false);

                        mContext.startActivity(intent);
                    }
                });
            }else {
                imageList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one picture cell of the three-column grid inside a campaign row.
     */
    private static class GiftImageAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

        public GiftImageAdapter() {
            super(R.layout.adapter_shop_gift_image_item,null);
        }

        @Override
        protected void convert(BaseViewHolder helper, String data) {
            LinearLayout imageLayout=helper.getView(R.id.shop_gift_image_layout);
            // Cell size comes from the screen width minus a margin, split three ways; for a 1080
            // px screen where 25 dp converts to 75 px and 45 dp to 135 px, the cell is (1080-75)/3
            // = 335 px wide and (1080-135)/3 = 315 px tall.
            int layoutWidth=(ScreenUtils.getScreenWidth(x.app())- DensityUtils.dp2px(x.app(),25))/3;
            int layoutHeight=(ScreenUtils.getScreenWidth(x.app())-DensityUtils.dp2px(x.app(),45))/3;

            // New layout params are set on each bind, so every cell gets this size whatever the
            // item layout declares.
            ViewGroup.LayoutParams lp= new ViewGroup.LayoutParams(layoutWidth,layoutHeight);
            imageLayout.setLayoutParams(lp);

            ImageView itemIv=helper.getView(R.id.shop_gift_image_iv);

            // The URL is passed through MyString.getGlideUrl before loading; centerCrop fills the
            // fixed cell and the placeholder shows until the download completes.
            Glide.with(mContext).load(
                    MyString.getGlideUrl(data,500)
            ).centerCrop().placeholder(
                    R.drawable.default_pic_loading
            ).into(itemIv);
        }
    }
}
