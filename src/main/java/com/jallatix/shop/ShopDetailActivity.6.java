package com.jallatix.shop;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jallatix.chat.model.UserInformationBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.index.AiImportSearchActivity;
import com.jallatix.shop.fragment.ShopIndexFragment;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.OneSelfCirActivity;
import com.jallatix.third.toast.ThreadUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;
import java.util.HashMap;
import java.util.Map;
import org.xutils.x;

public class ShopDetailActivity extends CheckWifiActivity implements View.OnClickListener {

    LinearLayout storeContact;
    private String shopID;
    private String userId;
    private ShopDetailModel shopDetailModel;
    private TextView tvDynamic;
    private TextView tvFuns;

    private TextView proSortTv;

    private RefreshLayout refreshLayout;
    private int currentId;

    private TextView stDef, stDate, st_90day,st_oneDf,st_price;
    private LinearLayout suspendLayout;
    private boolean showProSelectLoadMenu;

    private ShopIndexFragment shopIndexFragment = ShopIndexFragment.newInstance();

    private void getFuns() {
        String url = MyString.APP_SERVER_PATH + "circle/information/count.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A null body is ignored and leaves the counts unchanged.
                if (result != null) {
                    UserInformationBean bean = JSON.parseObject(result, UserInformationBean.class);
                    if (!TextUtils.isEmpty(bean.getNewsCount()) && !"0".equals(bean.getNewsCount())) {
                        tvDynamic.setVisibility(View.GONE);
                        if (!"0".equals(bean.getNewsCount())) {
                            // The click-through to the user's circle page is attached only when
                            // the news count is non-empty and not "0".
                            tvDynamic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(x.app(), OneSelfCirActivity.class);
                                    intent.putExtra("userId", userId);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            });

                        }

                    } else {
                        tvDynamic.setVisibility(View.GONE);
                    }
                    // The fans count string is shown as received, with no formatting.
                    tvFuns.setText(bean.getFansCount());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array means nothing was decided, so no dialog or share is
        // attempted. The super call below still runs for every request code.
        if (permissions.length > 0) {
            switch (requestCode) {
                case 1002:
                    // Only the first result is checked, so this code expects exactly one
                    // permission to be requested under 1002.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        new android.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                                .setTitle("权限获取失败")
                                .setMessage("是否去设置中允许权限")
                                .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The "package" scheme with this app's package name opens
                                        // this app's details page in system settings.
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        intent
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.quxiao),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                    }
                    break;

                case 1007:
                    // Sharing starts only if every requested permission came back granted. A
                    // single denial blocks it.
                    boolean writeFlag = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            writeFlag = false;
                            break;
                        }
                    }
                    if (writeFlag) {
                        startShareShopImg();
                    } else {
                        // Storage was denied. The settings prompt appears only when
                        // PermissionUtils.isRefuse reports a refusal for the image read
                        // permissions, otherwise nothing happens.
                        if (PermissionUtils.isRefuse(this, PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage()))) {
                            showPermissionDialog("存储");
                        }
                    }
                    break;

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showSearchMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.activity_menu_search_shop, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_shop) {//搜索店内商品
                    Intent intent = new Intent();
                    intent.setClass(ShopDetailActivity.this, AiImportSearchActivity.class);
                    // The shop id limits the search to this shop. The "all" search below gets no
                    // filter.
                    intent.putExtra("shopId", shopID);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (itemId == R.id.action_all) {
                    Intent intent2 = new Intent();
                    intent2.setClass(ShopDetailActivity.this, GoodsStoreSearchActivity.class);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Toast.makeText(getApplicationContext(), item.getTitle(),
                            Toast.LENGTH_SHORT).show();
                }
                // Returning false reports the item as unhandled, leaving further handling to the
                // menu.
                return false;
            }
        });

        //关闭PopupMenu自动调用
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        //显示
        popup.show();

    }

    private void smartrefresh(){
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh is disabled, so the refresh listener below runs only if refresh is
        // enabled elsewhere.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {//刷新
                //重置加载更多
                refreshLayout.resetNoMoreData();
                refreshlayout.finishRefresh(2000);
            }
        });
        // Paging is not done here. A local broadcast with action "get_shop_loadmore" asks the
        // registered receiver to load, and that side reports back through finishLoadMore or
        // finishLoadMoreWithNoMoreData.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Intent intent = new Intent();
                intent.setAction("get_shop_loadmore");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });
    }

    /**
     * These public hooks guard against null because refreshLayout is assigned only in
     * smartrefresh.
     */
    public void resetNoMoreData(){
        if(refreshLayout != null){
            refreshLayout.resetNoMoreData();
        }
    }

    public void finishLoadMoreWithNoMoreData(){
        if(refreshLayout != null){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void finishRefresh(){
        if(refreshLayout != null){
            // The indicator closes after a 100 ms delay.
            refreshLayout.finishRefresh(100);
        }
    }

    public void finishLoadMore(){
        if(refreshLayout != null){
            refreshLayout.finishLoadMore(100);
        }
    }

    public void triggerLoadMore(){
        if(refreshLayout != null){
            refreshLayout.autoLoadMore();
        }
    }

    private View getCustomTab(String title,int code ,boolean issole){
        // This inflates with no parent, so the tab view's layout params come from whoever attaches
        // it.
        View view = LayoutInflater.from(this).inflate(R.layout.shop_detail_tab, null);
        TextView tv_num = view.findViewById(R.id.textView2);
        // The badge shows only for a positive count. Zero or a negative value hides it.
        if (code>0)
        {
            tv_num.setVisibility(View.VISIBLE);
        tv_num.setText(String.valueOf(code));
        }
        else
        {
            tv_num.setVisibility(View.GONE);
        }
        TextView txt = view.findViewById(R.id.textView);
        txt.setText(title);
        if (issole){
            txt.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            txt.setBackgroundResource(R.drawable.tab_text_selector);

        }else
        {
            txt.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            txt.setBackgroundResource(0);
        }
        return view;
    }
    private View setCustomTab(View view,boolean issole){
        TextView txt = view.findViewById(R.id.textView);
        if (issole){
            // Load-more is switched by the visible tab title, so renaming "图库" or "直播回放" changes
            // which tabs can page. This needs smartrefresh to have assigned refreshLayout first.
            if ("图库".equals(txt.getText().toString())||"直播回放".equals(txt.getText().toString())){
                refreshLayout.setEnableLoadMore(false);
            }else {
                refreshLayout.setEnableLoadMore(true);
            }
            txt.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            txt.setBackgroundResource(R.drawable.tab_text_selector);
        }else
        {
            txt.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            txt.setBackgroundResource(0);
        }
        return view;
    }


    private void setIndexProLoad(){
        //排序布局初始化
        proSortTv = findViewById(R.id.shop_fg_pro_sort);
        stDef = findViewById(R.id.dt_def);
        stDate = findViewById(R.id.dt_date);
        st_90day=findViewById(R.id.st_90day);
        st_oneDf=findViewById(R.id.shop_pro_one_df);
        st_price=findViewById(R.id.st_price);

        suspendLayout = findViewById(R.id.suspend_layout);
        // An empty listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        suspendLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_oneDf.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_oneDf.setBackgroundResource(R.drawable.button_border_gray_yuan);
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setText("价格");

        suspendLayout.setVisibility(View.GONE);
    }

    public void setShowProSelectLoadMenu(boolean value){
        showProSelectLoadMenu = value;
    }

    public boolean getShowProSelectLoadMenu(){
        return showProSelectLoadMenu;
    }

    public void showSuspendLayout(){
        // This may be called off the main thread, so view changes are posted to the UI thread.
        // setIndexProLoad must have run first so suspendLayout and proSortTv are set.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The sort bar shows only when the fragment has asked for it and the first tab
                // (currentId 0) is active. Its user-sort toggle shows only when the shop detail
                // has a non-empty product user sort list.
                if(showProSelectLoadMenu && currentId == 0){
                    suspendLayout.setVisibility(View.VISIBLE);
                    if(shopDetailModel != null && shopDetailModel.getShopdetail() != null
                            && shopDetailModel.getShopdetail().getProductUserSort().size() > 0){
                        proSortTv.setVisibility(View.VISIBLE);
                    }else{
                        proSortTv.setVisibility(View.GONE);
                    }
                }else{
                    suspendLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void clickPopuCallPhone(){
        // This reuses the contact button's click handling, so storeContact must already be bound.
        storeContact.performClick();
    }
    //点击事件
    public void clickProDef(View view){
        // Default, date, 90-day and price are mutually exclusive: the chosen one turns orange, the
        // rest go grey, and the price label loses its arrow.
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProDef();
        }
    }
    public void clickProDate(View view){
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProDate();
        }
    }
    public void clickProSell(View view){
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProSell();
        }
    }
    private boolean isStOneDf;
    public void clickProOneDf(View view){
        // This is an on/off filter that runs independently of the exclusive sort buttons. It does
        // not clear their highlight, and they do not clear it.
        if(isStOneDf){
            st_oneDf.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
            st_oneDf.setBackgroundResource(R.drawable.button_border_gray_yuan);
            isStOneDf = false;
        }else{
            st_oneDf.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
            st_oneDf.setBackgroundResource(R.drawable.button_border_orange_yuan15);
            isStOneDf = true;
        }
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProOneDf();
        }
    }
    private boolean isFirst;
    public void clickProPrice(View view){
        // The arrow flips on each click. Starting with isFirst false, the first click shows "价格↑"
        // and the second shows "价格↓". The other sort buttons reset only the label, not isFirst, so
        // leaving price and coming back continues the alternation.
        if(isFirst){
            st_price.setText("价格↓");
            isFirst = false;
        }else{
            st_price.setText("价格↑");
            isFirst = true;
        }
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProPrice();
        }
    }
    public void clickProSort(View view){
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProSort();
        }
    }
}
