/*
 * Shows a seller the shop reviews fetched from the server's rate list, 20 per page, with
 * pull-to-refresh and load-more, and lets them act on each review. refreshData resets to page 1
 * and getData loads a page into CommentListAdapter, while the shared cpage and count fields decide
 * whether load-more asks for another page. Tapping a row's child views either opens a bottom
 * dialog that posts an explanation or a block request and patches that row in place on success, or
 * opens the buyer chat, the product or the order. A single map field is cleared and refilled
 * before every request, so no request carries keys left by another.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.jallatix.activity.MBaseActivity;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.model.PingjiaListBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.adapter.CommentPhotoAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class PingjiaBlockActivity extends MBaseActivity {
    private TextView tv_empty,top_nav1_title;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle_view;
    private LinearLayout loadingView;
    private CommentListAdapter adpater;
    private Button top_nav1_zhongchou;
    /**
     * Total number of reviews reported by the server, overwritten by every successful page;
     * load-more compares the adapter size against it to decide whether another page exists.
     */
    private int count;
    private ImageButton top_nav1_back;
    /**
     * 1-based index of the page most recently requested; reset to 1 by refreshData, raised before
     * each load-more and lowered again when that load-more fails.
     */
    private int cpage=1;
    /**
     * Request parameters shared by every HTTP call in this screen; each caller clears it first, so
     * for example "cpage" from a list load is not sent along with an explanation.
     */
    private Map<String,Object> map=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia_block_layout);
        top_nav1_title = findViewById(R.id.top_nav1_title);
        top_nav1_zhongchou = findViewById(R.id.top_nav1_zhongchou);
        top_nav1_back = findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen is titled as the list of reviews with a block request, and the right-hand
        // button, labelled as all reviews, simply closes this screen to go back.
        top_nav1_title.setText("已申请屏蔽");
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        top_nav1_zhongchou.setText("全部评价");
        top_nav1_zhongchou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied right after finish so the closing screen slides out to the right instead
                // of using the default transition.
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });
        tv_empty = findViewById(R.id.tv_empty);
        refresh_layout = findViewById(R.id.refresh_layout);
        loadingView = findViewById(R.id.loading_view);
        recycle_view = findViewById(R.id.search_recycle_view);
        // Nested scrolling is turned off so the refresh layout, not the list, handles the pull
        // gestures.
        recycle_view.setNestedScrollingEnabled(false);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is requested only while fewer rows are shown than the server's
                // total. With count 45 and pages of 20, pages 1 and 2 give 40 rows, 40 < 45 so
                // page 3 is fetched, bringing 45; the next pull then ends with the no-more-data
                // footer.
                if(adpater.getData().size()<count){
                    cpage++;
                    getData();
                }else{
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // The adapter starts with no data and must be attached before autoRefresh below, because
        // the refresh callback ends in getData, which writes the page into this adapter.
        adpater = new CommentListAdapter(R.layout.item_pingjia_guanli,null);
        recycle_view.setAdapter(adpater);
        refresh_layout.autoRefresh();
        // Handles taps on the child views registered in convert; the view id picks the action and
        // position selects the row in the adapter's data.
        adpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()==R.id.tv_jieshi){
                    showJieshiDialog(position);
                }else if(view.getId()==R.id.tv_pingbi){
                    int status = adpater.getData().get(position).getStatus();
                    String auditReason = adpater.getData().get(position).getAuditReason();
                    // A status of 1 (block request pending) makes the tap do nothing, statuses 2
                    // and 3 show the audit reason returned by the server, and any other status
                    // opens the block request dialog.
                    if(status==1){//屏蔽中

                    }else if(status==2 ||status==3){//已屏蔽或拒绝屏蔽
                        showReasonDialog(auditReason);
                    }else{
                        showPingbiDialog(position);
                    }
                }else if(view.getId()==R.id.image_buyer_dondond) {
                    // Chat is opened with the buyer's id and nickname from the tapped row.
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId",adpater.getData().get(position).getBuyerId());
                    intent.putExtra("relatedName",adpater.getData().get(position).getNick());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if(view.getId()==R.id.word_ware){
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", adpater.getData().get(position).getProductid());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if (view.getId() == R.id.tv_order_id) {
                    Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
                    intent.putExtra("orderId",adpater.getData().get(position).getOrderId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }
    /**
     * Starts a fresh load from page 1; resetNoMoreData re-enables load-more after an earlier
     * finishLoadMoreWithNoMoreData, otherwise the footer would stay in its finished state after a
     * refresh.
     */
    private void refreshData() {
        cpage = 1;
        loadingView.setVisibility(View.VISIBLE);
        refresh_layout.resetNoMoreData();
        getData();
    }
    /**
     * Shows the given text in a plain dialog with a single confirm button that only dismisses it.
     */
    private void showReasonDialog(String reason){
        AlertDialog alertDialog = new AlertDialog.Builder(PingjiaBlockActivity.this).setTitle("")
                .setMessage(reason).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();

    }
    /**
     * Opens a full-width dialog anchored to the bottom of the window where the seller types an
     * explanation for the review at positon. Submitting empty text only shows a hint toast;
     * otherwise the text and the review id are sent, and on a zero response code the dialog closes
     * and the row is updated without reloading the list.
     */
    private void showJieshiDialog(int positon){
        View view = View.inflate(this, R.layout.dialog_edit_layout2, null);
        Dialog input_name_dialog = new Dialog(this,R.style.dialog);
        input_name_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        input_name_dialog.setContentView(view);
        input_name_dialog.setCanceledOnTouchOutside(true);
        Window window = input_name_dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomstyle;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("我的解释");
        final EditText edt_content = (EditText) view.findViewById(R.id.edt_content);
        edt_content.setHint("请填写您对于此评价的解释");
        TextView tv_tijao = (TextView) view.findViewById(R.id.tv_tijao);
        tv_tijao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the raw text, so input made only of spaces or newlines passes
                // and is sent.
                if (TextUtils.isEmpty(edt_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写您对于此评价的解释");
                    return;
                }
                map.clear();
                String path = MyString.APP_SERVER_PATH+"login/sell/doExplanation.htm";
                map.put("explanation",edt_content.getText().toString());
                map.put("id",adpater.getData().get(positon).getId()+"");
                map.put("uuid", User.uuid);
                XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loadingView.setVisibility(View.GONE);
                        // An empty or null body counts as a server error; for a parsed body the
                        // server message is toasted whatever the code, and only code 0 counts as
                        // success.
                        if(result!=null&&!result.equals("")){
                            DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                            if(defaultResultBean!=null){
                                DefaultToast.shortToast(x.app(),defaultResultBean.getMessage());
                                if(defaultResultBean.getCode()==0){
                                    input_name_dialog.dismiss();
                                        // Newlines are stripped only from the locally stored copy
                                        // shown in the row, while the request above sent the text
                                        // as typed; "ok\nthanks" is displayed as "okthanks".
                                        String text = edt_content.getText().toString().replace("\n", "");
                                        adpater.getData().get(positon).setExplanation(text);
                                        adpater.notifyItemChanged(positon);
                                }
                            }
                        }else{
                            DefaultToast.showSeverErrorToast(x.app());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                });
            }
        });
        input_name_dialog.show();

    }
    /**
     * Same bottom dialog as showJieshiDialog, but it sends a reason for blocking the review at
     * positon; on code 0 the dialog closes and the row is switched to the pending status.
     */
    private void showPingbiDialog(int positon){
        View view = View.inflate(this, R.layout.dialog_edit_layout2, null);
        Dialog input_name_dialog = new Dialog(this,R.style.dialog);
        input_name_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        input_name_dialog.setContentView(view);
        input_name_dialog.setCanceledOnTouchOutside(true);
        Window window = input_name_dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomstyle;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("申请屏蔽");
        final EditText edt_content = (EditText) view.findViewById(R.id.edt_content);
        edt_content.setHint("请填写申请屏蔽原因");
        TextView tv_tijao = (TextView) view.findViewById(R.id.tv_tijao);
        tv_tijao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edt_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写申请屏蔽原因");
                    return;
                }
                map.clear();
                String path = MyString.APP_SERVER_PATH+"login/sell/applyHideProductRate.htm";
                map.put("hideReason",edt_content.getText().toString());
                map.put("id",adpater.getData().get(positon).getId()+"");
                map.put("uuid", User.uuid);
                XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loadingView.setVisibility(View.GONE);
                        if(result!=null&&!result.equals("")){
                            DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                            if(defaultResultBean!=null){
                                DefaultToast.shortToast(x.app(),defaultResultBean.getMessage());
                                if(defaultResultBean.getCode()==0){
                                    input_name_dialog.dismiss();
                                    // Setting status 1 locally makes convert relabel the row as a
                                    // pending block request, and the tap handler then ignores
                                    // further taps on it, without refetching the list.
                                    adpater.getData().get(positon).setStatus(1);
                                    adpater.notifyItemChanged(positon);
                                }
                            }
                        }else{
                            DefaultToast.showSeverErrorToast(x.app());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                });
            }
        });
        input_name_dialog.show();

    }
    /**
     * Requests page cpage of the review list and either replaces the list on page 1 or appends on
     * later pages, stopping the matching refresh or load-more spinner in every path except when an
     * exception is thrown.
     */
    private void getData() {
        map.clear();
        String path = MyString.APP_SERVER_PATH+"login/shop/ratelist.htm";
        // cpage is sent as an int while the other values are strings, because the map holds Object
        // values.
        map.put("cpage",cpage);
        map.put("pageSize","20");
        map.put("uuid", User.uuid);
        map.put("iscontain","1");
        map.put("showp","1");
        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                try {
                    if(result!=null&&!result.equals("")){
                        PingjiaListBean pingjiaListBean = JSON.parseObject(result, PingjiaListBean.class);
                        // A non-zero code is handled like a network failure: the server message is
                        // shown, the active spinner stops and a failed load-more lowers cpage so
                        // the same page is asked for again.
                        if (pingjiaListBean.getCode()!=0){
                            DefaultToast.shortToastImage(x.app(), pingjiaListBean.getMessage(), 0);
                            if(cpage == 1){
                                refresh_layout.finishRefresh();
                            }else{
                                refresh_layout.finishLoadMore();
                                cpage--;
                            }
                            return;
                        }
                        PingjiaListBean.DataBean data = pingjiaListBean.getData();
                        // count is taken from every successful page, so a total that changes on
                        // the server between pages is picked up by the next load-more check.
                        count = data.getTotalCount();
                        //成功时
                        if(cpage == 1){
                            // Page 1 with no rows hides the list and shows the empty text;
                            // otherwise the rows replace whatever was shown before.
                            if(data.getShopRateList()!=null&&data.getShopRateList().size()!=0){
                                tv_empty.setVisibility(View.GONE);
                                recycle_view.setVisibility(View.VISIBLE);
                                adpater.setNewData(data.getShopRateList());
                            }else{
                                tv_empty.setVisibility(View.VISIBLE);
                                tv_empty.setText("暂无评价");
                                recycle_view.setVisibility(View.GONE);
                            }
                            refresh_layout.finishRefresh();
                            // After a refresh the list is scrolled back to the first row so the
                            // new page 1 is in view.
                            recycle_view.smoothScrollToPosition(0);
                        }else{
                            // Later pages are appended after the rows already shown, keeping the
                            // order in which pages arrived.
                            adpater.addData(data.getShopRateList());
                            refresh_layout.finishLoadMore();
                        }
                    }else{
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // cpage picks which spinner to stop. A failed load-more lowers it again, so the next
                // load-more asks for the same page.
                if(cpage == 1){
                    refresh_layout.finishRefresh();
                }else{
                    refresh_layout.finishLoadMore();
                    cpage--;
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Binds each review row: rating, texts, dates, optional follow-up and explanation blocks,
     * product image, a block-status label and a grid of review photos.
     */
    private class CommentListAdapter extends BaseQuickAdapter<PingjiaListBean.DataBean.ShopRateListBean, BaseViewHolder> {
        public CommentListAdapter(int layoutResId, List<PingjiaListBean.DataBean.ShopRateListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PingjiaListBean.DataBean.ShopRateListBean item) {
            LinearLayout ll_add = helper.getView(R.id.ll_add);
            LinearLayout ll_explanation = helper.getView(R.id.ll_explanation);
            TextView tv_explanation = helper.getView(R.id.tv_explanation);
            TextView tv_add_content = helper.getView(R.id.tv_add_content);
            RatingBar word_state = helper.getView(R.id.word_state);
            ImageView image_product_pic = helper.getView(R.id.image_product_pic);
            TextView tv_product_property = helper.getView(R.id.tv_product_property);
            TextView tv_order_id = helper.getView(R.id.tv_order_id);
            // The review score from the item sets the star bar directly.
            word_state.setRating(item.getRateScore());
            helper.setText(R.id.word_content,item.getContent())
                    .setText(R.id.word_time, DateUtils.parseToStringStyle(item.getRatetime(), "yyyy年MM月dd日"))
                    .setText(R.id.word_ware,item.getProductname())
                    .setText(R.id.tv_content_add_time,DateUtils.parseToStringStyle(item.getContentAddTime(), "yyyy年MM月dd日"));
            // The follow-up block is shown only when follow-up text exists and is hidden
            // otherwise, so a recycled row never keeps another review's follow-up.
            if (!TextUtils.isEmpty(item.getContentAdd())) {
                ll_add.setVisibility(View.VISIBLE);
                tv_add_content.setText(item.getContentAdd());
            } else {
                ll_add.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getExplanation())) {
                ll_explanation.setVisibility(View.VISIBLE);
                tv_explanation.setText(item.getExplanation());
            } else {
                ll_explanation.setVisibility(View.GONE);
            }
            // With this adapter library's setGone, the explain button is visible when
            // isIsExplanation is true and removed from layout when it is false.
            helper.setGone(R.id.tv_jieshi,item.isIsExplanation());
            helper.setText(R.id.word_name, item.getNick());
            Glide.with(mContext).load(MyString.getGlideUrl(item.getProductPicture(), 500)).placeholder(R.drawable.default_pic_loading).centerCrop().into(image_product_pic);
            tv_product_property.setText(item.getProductProperty());
            tv_order_id.setText(item.getOrderId());
            TextView tv_pingbi = helper.getView(R.id.tv_pingbi);
            // The label and its left icon follow the same status values as the tap handler: 1
            // pending, 2 blocked, 3 refused, anything else offers to request blocking. Status 1
            // clears the icon and its padding.
            if(item.getStatus()==1){
                tv_pingbi.setText("申请屏蔽中");
                tv_pingbi.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                tv_pingbi.setCompoundDrawablePadding(0);
            }else if (item.getStatus()==2){
                tv_pingbi.setText("已屏蔽");
                tv_pingbi.setTextColor(getResources().getColor(R.color.black_666));
                tv_pingbi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.yipingbi),null,null,null);
                tv_pingbi.setCompoundDrawablePadding(DisplayUtils.dp2px(x.app(),5.0f));
            }else if(item.getStatus()==3){
                tv_pingbi.setText("拒绝屏蔽");
                tv_pingbi.setTextColor(getResources().getColor(R.color.black_666));
                tv_pingbi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pingbi_refuse),null,null,null);
                tv_pingbi.setCompoundDrawablePadding(DisplayUtils.dp2px(x.app(),5.0f));
            }else {
                tv_pingbi.setText("申请屏蔽");
                tv_pingbi.setTextColor(getResources().getColor(R.color.black_999));
                tv_pingbi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shenqingpingbi),null,null,null);
                tv_pingbi.setCompoundDrawablePadding(DisplayUtils.dp2px(x.app(),5.0f));
            }
            RecyclerView image_show_recyclerView = helper.getView(R.id.image_show_recyclerView);
            // Photos are laid out three per row; a new grid layout manager is set on each bind.
            image_show_recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

            String picture1 = item.getPicture();
            if(TextUtils.isEmpty(picture1)){
                image_show_recyclerView.setVisibility(View.GONE);
            }else {
                // The picture field is a comma-separated list of image references, one grid cell
                // per entry; "a.jpg,b.jpg" gives two cells.
                String[] split = picture1.split(",");
                if(split!=null&&split.length>0){
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int j = 0; j < split.length; j++) {
                        arrayList.add(split[j]);
                    }
                    //照片列表
                    image_show_recyclerView.setVisibility(View.VISIBLE);
                    // A new photo adapter is created on every bind so the grid shows only this
                    // review's pictures.
                    CommentPhotoAdapter photoAdapter = new CommentPhotoAdapter(mContext);
                    photoAdapter.setData(arrayList);
                    image_show_recyclerView.setAdapter(photoAdapter);
                }

            }
            // Registers these child views so their taps reach the onItemChildClick handler set up
            // in onCreate.
            helper.addOnClickListener(R.id.tv_pingbi);
            helper.addOnClickListener(R.id.tv_jieshi);
            helper.addOnClickListener(R.id.word_ware);
            helper.addOnClickListener(R.id.tv_order_id);
            helper.addOnClickListener(R.id.image_buyer_dondond);
        }
    }
}
