/*
 * Shows a paged list of server search results for a keyword taken from the launching Intent, and
 * lets the user open an entry's detail screen or start a chat with the entry's poster. onCreate
 * reads the keyword, builds the views and adapter in setUI, then calls getData for page 1.
 * Pull-to-refresh resets cpage to 1 and pull-up raises it; getData's callback uses cpage to choose
 * between replacing and appending adapter data and to pick which refresh indicator to close.
 * finishFailedLoad rolls back a failed page step. Tapping the search bar or the clear icon hands a
 * keyword back to the caller through setResult and finishes.
 */
package com.jallatix.kucun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.BaseActivty;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.newEdition.PublishSeekStockActivity;
import com.jallatix.stock.newEdition.PurchaseBean;
import com.jallatix.stock.newEdition.PurchaseListAdapter;
import com.jallatix.stock.ui.CircleInfoActivity;
import com.jallatix.stock.ui.SeekInfoActivity;
import com.jallatix.stock.ui.StockInfoActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.YiwugoCache;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class KucunWeihuoSearchActivity extends BaseActivty {
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent as cpage; onLoadMore raises it before requesting and
     * finishFailedLoad lowers it again when that request fails.
     */
    private int cpage = 1;
    /**
     * Sent as the category query parameter on every request; starts empty.
     */
    String category = "";
    String keyword = "";
    /**
     * Total count reported by the last successful response. Load-more compares it with the adapter
     * size: with 25 in total, after pages 1 and 2 the adapter holds 20 < 25, so page 3 is
     * requested; at 25 the no-more-data footer is shown instead.
     */
    int countSize = 0;
    private PurchaseListAdapter listAdapter;
    private View bgView;
    TextView emptyTv;
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_kucun_weihuo_search);
        // May be null when the extra is absent; it is passed unchanged to the label and to the
        // request map.
        keyword = getIntent().getStringExtra("keyword");
        // setUI must run before getData, because the response callback uses listAdapter and
        // refreshLayout, which setUI creates.
        setUI();
        getData();
    }

    private void setUI() {
        emptyTv = findViewById(R.id.recycler_view_empty);
        loadingView= findViewById(R.id.loading_view);
        // The loading overlay stays up until the first response, success or error, hides it.
        loadingView.setVisibility(View.VISIBLE);
        bgView = findViewById(R.id.kucun_pop_window_bg);

        Button kucunFaBu = findViewById(R.id.kucun_weihuo_top_fabu);
        kucunFaBu.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {

                // Publishing requires a logged-in user, detected by a non-empty User.uuid;
                // otherwise a toast is shown and the login screen opens instead.
                if (TextUtils.isEmpty(User.uuid)) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    KucunWeihuoSearchActivity.this.startActivity(intent);
                    KucunWeihuoSearchActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(x.app(), PublishSeekStockActivity.class);
                    intent.putExtra("index",0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        TextView kucunSearchTv = findViewById(R.id.kucun_search_content_tv);
        kucunSearchTv.setText(keyword);
        TextView edtSearch = findViewById(R.id.edt_search);
        // The search bar does not search here: it returns RESULT_OK with the current keyword under
        // showKeyword and closes this screen.
        edtSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(KucunWeihuoSearchActivity.this,KucunWeihuoActivity.class);
                intent.putExtra("showKeyword", keyword);
                setResult(RESULT_OK,intent);
                KucunWeihuoSearchActivity.this.finish();


            }
        });
        ImageView closeSearch = findViewById(R.id.close_kucun_search_iv);
        closeSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(KucunWeihuoSearchActivity.this,KucunWeihuoActivity.class);
                // The clear icon returns an empty showKeyword, unlike the search bar, which
                // returns the current keyword.
                intent.putExtra("showKeyword", "");
                setResult(RESULT_OK,intent);
                KucunWeihuoSearchActivity.this.finish();
            }
        });

        ImageButton mBackBtn = findViewById(R.id.iv_back);
        mBackBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Finishes without setResult, so the caller receives the default canceled result
                // and no showKeyword extra.
                KucunWeihuoSearchActivity.this.finish();
            }
        });

        RecyclerView kucunListRv = findViewById(R.id.kucun_weihuo_rv);
        kucunListRv.setItemAnimator(new DefaultItemAnimator());
        //设置刷新组件
        refreshLayout = findViewById(R.id.kucun_weihuo_srl);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //监听上拉
                if (listAdapter != null && listAdapter.getDatas().size() < countSize) {
                    cpage++;//页码++
                    getData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state left by an earlier load-more, so pulling up works
                // again after a refresh.
                refreshLayout.resetNoMoreData();//恢复没有更多数据的原始状态
                cpage = 1;
                getData();
            }
        });

        listAdapter = new PurchaseListAdapter(this);
        kucunListRv.setLayoutManager(new LinearLayoutManager(x.app()));
        kucunListRv.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new PurchaseListAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Entries of type "0" open the circle detail when they carry a non-empty circle
                // id, passing the entry id as qiugouId; without one they open the seek detail.
                // Every other type opens the stock detail with both the entry id and the circle
                // id.
                if ("0".equals(listAdapter.getDatas().get(position).getType())) {
                    if (listAdapter.getDatas().get(position).getCircleId() != null && !listAdapter.getDatas().get(position).getCircleId().isEmpty()) {//圈子id
                        Intent intent = new Intent(x.app(), CircleInfoActivity.class);
                        intent.putExtra("circleId", listAdapter.getDatas().get(position).getCircleId());
                        intent.putExtra("from", "qiugou");
                        intent.putExtra("qiugouId", listAdapter.getDatas().get(position).getId());
                        startActivity(intent);
                    } else {//使用普通命名Id
                        Intent intent = new Intent(KucunWeihuoSearchActivity.this, SeekInfoActivity.class);
                        intent.putExtra("orderId", listAdapter.getDatas().get(position).getId());
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(x.app(), StockInfoActivity.class);
                    intent.putExtra("orderId", listAdapter.getDatas().get(position).getId());
                    intent.putExtra("circleId",listAdapter.getDatas().get(position).getCircleId());
                    startActivity(intent);
                }

            }

            @Override
            public void onChatClick(View view, int position) {

                // Chat needs a cached user id; without one a toast is shown and the login screen
                // opens.
                if (TextUtils.isEmpty(YiwugoCache.userId)) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(KucunWeihuoSearchActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                } else {
                    // Chatting with one's own entry is refused first, then an entry with an empty
                    // poster id. Otherwise the chat opens with the poster, the title and id, and
                    // fromwhere set to "caigou" for type "0" and to "kucun" for any other type.
                    if (User.userId.equals(listAdapter.getDatas().get(position).getUserId())) {
                        DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
                    } else {
                        if (TextUtils.isEmpty(listAdapter.getDatas().get(position).getUserId())) {
                            DefaultToast.shortToast(x.app(), "当前联系人异常");
                        } else {
                            Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                            intent.putExtra("otherId", listAdapter.getDatas().get(position).getUserId());
                            intent.putExtra("productTitle", listAdapter.getDatas().get(position).getTitle());
                            intent.putExtra("productId", listAdapter.getDatas().get(position).getId());

                            if ("0".equals(listAdapter.getDatas().get(position).getType())) {
                                intent.putExtra("fromwhere", "caigou");
                            } else {
                                intent.putExtra("fromwhere", "kucun");

                            }
                            intent.putExtra("relatedName", listAdapter.getDatas().get(position).getLinkName());
                            startActivity(intent);
                        }

                    }
                }
            }


        });

    }
    private void getData(){
        // Query parameters: a fixed page size of 10, type "2", the current cpage, the user id and
        // the keyword.
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("pageSize", "10");
        map.put("cpage", cpage);
        map.put("userId", User.userId);
        map.put("type", "2");
        map.put("keyword",keyword);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "buy/purchase/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A false resultFlag is handled like a network error through finishFailedLoad,
                // after a toast is shown.
                PurchaseBean bean = JSON.parseObject(result,PurchaseBean.class);
                if(bean.isResultFlag()){
                    countSize = bean.getTotalCount();
                    // Page 1, whether the first load or a refresh, replaces the adapter contents;
                    // any later page appends to them.
                    if(cpage == 1){
                        listAdapter.setDatas(bean.getData());
                    }else{
                        listAdapter.addDatas(bean.getData());
                    }
                    listAdapter.notifyDataSetChanged();

                    // Closes only the indicator that matches the request kind, keyed on the same
                    // cpage value that was sent.
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if(emptyTv != null ){
                        // The empty view follows the server total rather than the adapter size, so
                        // it appears only when countSize is 0.
                        if(countSize == 0){
                            emptyTv.setVisibility(View.VISIBLE);
                        }else{
                            emptyTv.setVisibility(View.GONE);
                        }
                    }

                }else{
                    DefaultToast.shortToast(KucunWeihuoSearchActivity.this,"获取失败");
                    finishFailedLoad();
                }
                // Reached on both the success and the flag-failure branches, so the overlay never
                // stays up after a response.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finishFailedLoad();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * On page 1 the refresh closes as failed. On a later page cpage is stepped back, so a failure
     * at page 3 returns it to 2 and the next pull requests page 3 again.
     */
    private void finishFailedLoad() {
        if (cpage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            cpage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 显示PopupWindow
     *
     * @param anchorView
     */
    private void showPopupWindow(View anchorView) {
        // 加载PopupWindow布局
        View popupView = getLayoutInflater().inflate(R.layout.layout_popup_menu_kucun, null);
        // The popup is sized to its inflated content.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置发布项点击事件
        TextView fabuItem = popupView.findViewById(R.id.kucun_fabu);
        fabuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 处理发布项点击事件
                if (TextUtils.isEmpty(User.uuid)) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Publish and manage both open PublishSeekStockActivity and differ only in
                    // index, 0 here and 1 for manage. Each dismisses the popup after navigating.
                    Intent intent = new Intent(x.app(), PublishSeekStockActivity.class);
                    intent.putExtra("index",0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                popupWindow.dismiss();
            }
        });

        // 设置管理项点击事件
        TextView manageItem = popupView.findViewById(R.id.kucun_guanli);
        manageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 处理管理项点击事件
                Intent intent;
                // Uses the same login check on User.uuid as the publish item, and sends the user
                // to the login screen when it is empty.
                if (TextUtils.isEmpty(User.uuid)) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    intent = new Intent(x.app(), PublishSeekStockActivity.class);
                    intent.putExtra("index",1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                popupWindow.dismiss();
            }
        });

        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, dismiss
        // it, which then runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 获取控件的位置
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // The vertical offset of -20 pixels raises the popup so it overlaps the bottom of the
        // anchor.
        popupWindow.showAsDropDown(anchorView, 0, -20); // 调整PopupWindow的位置

        // Hides the dim background whenever the popup closes, by any route.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 处理PopupWindow关闭事件
                // 恢复遮罩层等操作
                if(bgView != null){
                    bgView.setVisibility(View.GONE);
                }

            }
        });
        // The background is shown after showAsDropDown, and the dismiss listener hides it again,
        // so mask and popup appear and disappear together.
        if(bgView != null){
            bgView.setVisibility(View.VISIBLE);
        }
    }
}
