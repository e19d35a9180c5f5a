/*
 * Shows search results for the intent extra "keywords", grouped by seller, in a paged RecyclerView
 * inside a pull-to-refresh layout. setUI wires the views and the refresh listener, then calls
 * autoRefresh, which loads page 1 through getData. Load-more asks for the next page while proList
 * holds fewer entries than the count the server reported. getData sends q, cpage and pageSize to
 * the productfold search endpoint. On success, page 1 replaces proList, later pages append to it,
 * and the adapter is handed the list again. Tapping a row opens its store page, and tapping one of
 * the row's first three products opens that product's detail page.
 */
package com.jallatix.newserach;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.DividerItemDecoration;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newserach.adapter.MergeSellerAdapter;
import com.jallatix.newserach.model.MergeSellerBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MergesellerSerachActivity extends MBaseActivity {
    private TextView title;
    private ImageButton back;
    private ImageButton top_nav1_show_search;
    private ImageButton top_nav1_change;
    private ImageView goTop_image;
    private ImageView foot_sprint;
    private Handler mHandler;
    private LinearLayout loadingView;
    private RecyclerView mergeSellerRv;
    private MergeSellerAdapter mergeSellerAdapter;
    public String keywords;
    /**
     * This is the 1-based page being requested. It is advanced before a load-more and stepped back
     * by finishFailedLoad when that page fails.
     */
    private int cpage = 1;
    /**
     * This is the total result count from the last successful response. It is 0 until one arrives,
     * so a load-more before that stops at once.
     */
    private int countSize = 0;
    /**
     * This list backs the adapter. On page 1 it is replaced by the list object taken from the
     * response, and later pages append into that object.
     */
    private List<MergeSellerBean.DataBean.ResultmapBean> proList=new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    /**
     * This is the running sum of vertical scroll deltas, used as the list's scroll offset for the
     * go-to-top button.
     */
    private float mLastY=0;
    private RefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_seller);
        // getStringExtra returns null when the extra is missing. The value is used both as the
        // title and as the query.
        keywords=getIntent().getStringExtra("keywords");
        setHandler();
        setUI();
    }

    /**
     * setUI must run after setContentView, since it looks up every view from that layout.
     */
    private void setUI() {
       title=(TextView) findViewById(R.id.top_nav1_title);
       back=(ImageButton) findViewById(R.id.top_nav1_back);
       top_nav1_show_search=(ImageButton) findViewById(R.id.top_nav1_show_search);
        // The search button is hidden, so its listener runs only if the button is shown again.
        top_nav1_show_search.setVisibility(View.GONE);
        top_nav1_show_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MergesellerSerachActivity.this, GoodsStoreSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        top_nav1_change=(ImageButton) findViewById(R.id.top_nav1_change);
        top_nav1_change.setVisibility(View.GONE);
        title.setText(keywords);
        goTop_image=(ImageView) findViewById(R.id.goTop_image);
        foot_sprint=(ImageView) findViewById(R.id.foot_sprint);
        foot_sprint.setVisibility(View.VISIBLE);
        loadingView=(LinearLayout) findViewById(R.id.loading_view);
        mergeSellerAdapter =new MergeSellerAdapter(this);
        mergeSellerRv=(RecyclerView) findViewById(R.id.search_merge_seller_rv);

        // The layout manager is kept in a field because the go-to-top button scrolls through it.
        layoutManager=new LinearLayoutManager(x.app());
        mergeSellerRv.setLayoutManager(layoutManager);
        Drawable divider = ActivityCompat.getDrawable(x.app(), R.drawable.line_divider);
        mergeSellerRv.addItemDecoration(new DividerItemDecoration(x.app(), LinearLayoutManager.VERTICAL, divider));
        mergeSellerRv.setAdapter(mergeSellerAdapter);
        refreshLayout=(RefreshLayout) findViewById(R.id.refresh_layout);
         refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
             @Override
             public void onLoadMore(RefreshLayout refreshLayout) {
                 // Load-more fetches the next page only while fewer items are held than countSize.
                 // For example, with a count of 25 and 20 items loaded, page 3 is requested.
                 // Otherwise the footer is marked as having no more data and stops triggering.
                 if (proList.size() >= 0 && proList.size() < countSize) {
                     cpage++;
                     getData();
                 } else {
                     refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                 }
             }

             @Override
             public void onRefresh(RefreshLayout refreshLayout) {
                 refreshLayout.setNoMoreData(true);//标记为没有更多数据
                 cpage = 1;
                 getData();

             }
         });
         initListener();
         // autoRefresh fires onRefresh, which does the first load. It comes after initListener so
         // the click and scroll listeners exist before the data arrives.
         refreshLayout.autoRefresh();
    }

    protected void initListener() {

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After jumping to the first item, the button is hidden and mLastY is reset,
                // because the scroll offset is back at zero.
                UIUtils.MoveToPosition(layoutManager, mergeSellerRv, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY=0;
            }
        });
        foot_sprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(x.app(),FootPrintActivity.class);
                MergesellerSerachActivity.this.startActivity(intent);
                MergesellerSerachActivity.this.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            }
        });
        mergeSellerRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the summed offset passes one screen height. For example,
                // with a 2000px screen, it shows after 2100px of downward scroll and hides again
                // once the offset drops back to 2000 or less.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);

                } else {
                    goTop_image.setVisibility(View.GONE);

                }
            }
        });
        mergeSellerAdapter.setOnItemClickListener(new MergeSellerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Negative positions and an empty list are ignored, so no store page is opened for
                // them.
                if (postion<0||proList.size()==0||proList.size()<postion){
                    return;
                }
                Intent intent=new Intent(x.app(),StoreDetailViewActivity.class);
                // The store id is sent under the extra "shopid", which StoreDetailViewActivity
                // reads.
                intent.putExtra("shopid",proList.get(postion).getShopId());
                MergesellerSerachActivity.this.startActivity(intent);
                MergesellerSerachActivity.this.overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);

            }

            @Override
            public void onItemToProduct1(View view, int postion) {
                // Each product handler first checks that the shop's product list has more than 0,
                // 1 or 2 entries before reading index 0, 1 or 2. The product id is sent under the
                // extra "shopid".
                if (proList.get(postion).getProductByShopBeanList().size()>0){
                    Intent intent=new Intent(x.app(),Goods_Online_Detail_View.class);
                    intent.putExtra("shopid",proList.get(postion).getProductByShopBeanList().get(0).getId());
                    MergesellerSerachActivity.this.startActivity(intent);
                    MergesellerSerachActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_left_out);
                }

            }

            @Override
            public void onItemToProduct2(View view, int postion) {
                if (proList.get(postion).getProductByShopBeanList().size()>1){
                    Intent intent=new Intent(x.app(),Goods_Online_Detail_View.class);
                    intent.putExtra("shopid",proList.get(postion).getProductByShopBeanList().get(1).getId());
                    MergesellerSerachActivity.this.startActivity(intent);
                    MergesellerSerachActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemToProduct3(View view, int postion) {
                if (proList.get(postion).getProductByShopBeanList().size()>2){
                    Intent intent=new Intent(x.app(),Goods_Online_Detail_View.class);
                    intent.putExtra("shopid",proList.get(postion).getProductByShopBeanList().get(2).getId());
                    MergesellerSerachActivity.this.startActivity(intent);
                    MergesellerSerachActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void getData() {
        // When offline, a toast is shown, the gesture is finished and no request is sent.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            finishFailedLoad();
            return;
        }
        // Pages have 10 results, and pageSize is sent as a string while cpage is sent as an
        // integer.
        String uriStr = MyString.APP_SERVER_PATH+"search/productfold.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("q", keywords);
        map.put("cpage", cpage);
        map.put("pageSize", "10");
        // The loading view is hidden again in both callbacks.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get( uriStr, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                MergeSellerBean bean = JSON.parseObject(result, MergeSellerBean.class);
                // Only a non-null bean with code 0 counts as success. Otherwise only the loading
                // view is hidden.
                if (bean != null && bean.getCode() == 0) {
                    countSize=bean.getData().getCount();
                   if (cpage==1){
                       proList.clear();
                       proList = bean.getData().getResultmap();
                       // finishRefresh(100) ends the refresh gesture after a 100 ms delay. The
                       // load-more branch below does the same with finishLoadMore.
                       refreshLayout.finishRefresh(100);
                   }else {
                       proList.addAll(bean.getData().getResultmap());
                       refreshLayout.finishLoadMore(100);
                   }
                    // The list is passed again on every success because on page 1 the field points
                    // to a new list object.
                    mergeSellerAdapter.setDatas(proList);
                    mergeSellerAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // A failed request rolls back the page and ends the gesture as failed before the
                // toast is shown.
                finishFailedLoad();
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error),2);
            }
        });
    }
    private void finishFailedLoad() {
        // On a failed load-more, cpage steps back so the next attempt asks for the same page
        // again. For example, if page 3 fails, cpage goes back to 2 and the next load-more
        // requests 3 again. On page 1 the refresh is ended as failed instead.
        if (cpage > 1) {
            cpage--;
            refreshLayout.finishLoadMore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    private void setHandler() {
        // This handler handles no messages.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void ShowDialog(String content) {
        final View in = LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The content is 5/6 of the screen width. For example, a 1080px screen gives 900px, and
        // the height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lay = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lay);
        mobileShowDialog.setContentView(in, layoutParams);
        Window dialogWindow = mobileShowDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        TextView alter_dialog_title = (TextView) in.findViewById(R.id.alter_dialog_title);
        alter_dialog_title.setText("义乌购提示");
        TextView dialog_content = (TextView) in.findViewById(R.id.alter_dialog_content);
        // The content view is made visible here before its text is set.
        dialog_content.setVisibility(View.VISIBLE);
        dialog_content.setText(content);
        Button alterDialog_sureButton = (Button) in.findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                // The OK button only dismisses the dialog and takes no other action.
                mobileShowDialog.dismiss();

            }
        });
        mobileShowDialog.show();
    }
}
