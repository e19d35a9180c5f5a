/*
 * Shows the user's saved product drafts in a paged pull-to-refresh list, and lets each row be
 * opened for editing or deleted after a confirmation dialog. getData requests the page held in
 * cpage. Page 1 replaces the shared list and later pages are appended, then the list is handed to
 * the adapter. Refresh resets cpage to 1, and load-more advances it only while fewer than count
 * rows are loaded. The end of each refresh or load-more animation is routed through mHandler
 * messages. draftboxDelete removes a row from the adapter once the server confirms the deletion.
 */
package com.jallatix.newmangment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.ProDraftsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class UploadProDraftsActivity extends BaseActivty {

    private LinearLayout loadingView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ProDraftsAdapter proDraftsAdapter;
    private TextView recycler_view_empty;
    /**
     * 1-based page number sent as cpage; refresh and MD_RELOAD reset it to 1, load-more increments
     * it, and a failed load-more decrements it again.
     */
    private int cpage =1;
    /**
     * Total number of drafts as reported by the server's total field; load-more only requests
     * another page while list holds fewer rows than this.
     */
    private int count = 0;
    /**
     * Rows accumulated across every loaded page; getData passes this list to the adapter with
     * setNewData after each successful response.
     */
    private List<ProDraftsBean.Common> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pro_drafts);


        TextView topTitle = findViewById(R.id.layout_top_title);
        topTitle.setText("草稿箱");

        loadingView = findViewById(R.id.loading_view);
        recycler_view_empty = findViewById(R.id.recycler_view_empty);
        refreshLayout = findViewById(R.id.refresh_layout_drafts);
        recyclerView = findViewById(R.id.recycle_view_drafts);

        // Clicks on the edit and remove views reach this listener because convert registers them
        // as child-click views for every row.
        proDraftsAdapter = new ProDraftsAdapter(R.layout.item_upload_pro_drafts);
        proDraftsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_drafts_edit:
                        // Guards against a negative position before it is used to index the
                        // adapter data.
                        if (position < 0) {
                            return;
                        }
                        Intent intent = new Intent(UploadProDraftsActivity.this,UploadProNewActivity.class);
                        // Passes the selected draft's id as draftId, with pid fixed to "0", to the
                        // upload screen.
                        intent.putExtra("pid", "0");
                        intent.putExtra("draftId",proDraftsAdapter.getData().get(position).getId().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.tv_drafts_remove:
                        new AlertDialog.Builder(UploadProDraftsActivity.this)
                            .setMessage("确定删除这条草稿信息吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position was captured when the row was clicked; it supplies
                                    // the draft id for the request and is also the row removed
                                    // from the adapter on success.
                                    draftboxDelete(proDraftsAdapter.getData().get(position).getId().toString(),position);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(proDraftsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, so getData replaces the list instead of
                // appending to it.
                cpage = 1;
                getData(MD_REFRESH);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with count 25 and 20 rows loaded, cpage moves from 1 to 2 and another
                // page is requested; once 25 rows are loaded, the footer switches to the
                // no-more-data state instead.
                if(list!=null && list.size()<count){
                    ++cpage;
                    getData(MD_LOADMORE);
                }else{
                    mHandler.sendEmptyMessage(MD_NOMORE);
                }
            }
        });
        getData(MD_REFRESH);
        setHandler();
    }

	public Handler mHandler;
    private final int MD_REFRESH = 1;
    private final int MD_LOADMORE = 2;
    private final int MD_NOMORE = 3;
    /**
     * Makes the handler reload from page 1 with the refresh completion path.
     */
    private final int MD_RELOAD = 1000;

    /**
     * The handler is created without a looper argument in onCreate, so its messages run on the
     * main thread. MD_REFRESH also re-enables load-more, and MD_NOMORE shows the no-more-data
     * footer.
     */
    private void setHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == MD_REFRESH){
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(true);
                }else if (msg.what == MD_LOADMORE) {
                    refreshLayout.finishLoadMore();
                }else if (msg.what == MD_NOMORE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else if(msg.what == MD_RELOAD){
                    cpage = 1;
                    getData(MD_REFRESH);
                }
            }
        };
    }

    private void getData(final int type) {
        // Shows the spinner for the duration of the request; both the success and the error
        // callback hide it again.
        loadingView.setVisibility(View.VISIBLE);
        Map<String,Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/public/product/draftboxlist.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                if (result == null) {
                    return;
                }
                ProDraftsBean bean = JSON.parseObject(result, ProDraftsBean.class);
                // A positive code is treated as a server-side failure: rows are cleared, the empty
                // view shown, both animations stopped and the server's message toasted.
                if (bean != null && bean.getCode() > 0) {
                    list.clear();
                    proDraftsAdapter.notifyDataSetChanged();

                    recycler_view_empty.setVisibility(View.VISIBLE);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                    return;
                }
                if (bean != null) {
                    count = bean.getTotal();
                    // The first page replaces the accumulated rows; any later page appends to
                    // them.
                    if (cpage == 1) {
                        list.clear();
                        list.addAll(bean.getCommon());

                        //重置"没有更多数据"状态，允许继续加载
                        refreshLayout.resetNoMoreData();
                    }else{
                        list.addAll(bean.getCommon());
                    }
                    // The empty view follows the total accumulated size, not the size of the page
                    // just received.
                    if (list != null && list.size()==0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    if(list.size() >= 0){
                        proDraftsAdapter.setNewData(list);
                    }

                    // A type of 1 equals MD_REFRESH; any other type finishes as a load-more.
                    if(type==1){
                        mHandler.sendEmptyMessage(MD_REFRESH);
                    }else{
                        mHandler.sendEmptyMessage(MD_LOADMORE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                }
                // A failed load-more rolls cpage back so the next attempt requests the same page;
                // for example, a failed page 3 returns cpage to 2.
                if (type == MD_LOADMORE) {
                    --cpage;
                    refreshLayout.finishLoadMore(false);
                }
                // The refresh animation is stopped on every error, whichever type of request
                // failed.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Sends the user's uuid and the draft id to the delete endpoint. On a true resultFlag, the row
     * at position is removed from the adapter.
     */
    private void draftboxDelete(String draftId, final int position){
        Map<String,Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", draftId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/public/product/draftboxdelete.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response gives no feedback; otherwise resultFlag chooses between
                // removing the row and showing the server's message.
                if(!TextUtils.isEmpty(result)){
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    if (bean.isResultFlag()) {
                        proDraftsAdapter.remove(position);
                        DefaultToast.shortToast(x.app(), "删除成功");
                    }else{
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binds each draft's picture, title and save time into the item layout, and registers the edit
     * and remove views so the activity's child-click listener receives their clicks.
     */
    public class ProDraftsAdapter extends BaseQuickAdapter<ProDraftsBean.Common, BaseViewHolder> {

        public ProDraftsAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProDraftsBean.Common item) {
            ImageView imageView = helper.getView(R.id.image_drafts_pic);
            TextView title = helper.getView(R.id.tv_drafts_title);
            TextView date = helper.getView(R.id.tv_drafts_date);

            // The placeholder is shown while the picture URL built by MyString.getGlideUrl loads;
            // the result is center-cropped into the row image.
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(item.getPicture()))
                    .centerCrop()
                    .placeholder(R.drawable.default_pic_loading)
                    .into(imageView);
            title.setText(item.getTitle());
            // createTime is turned into a string first, then formatted for display by
            // MyString.strToDatestr.
            date.setText("保存时间："+MyString.strToDatestr(String.valueOf(item.getCreateTime())));
            helper.addOnClickListener(R.id.tv_drafts_edit)
                    .addOnClickListener(R.id.tv_drafts_remove);
        }
    }
}
