/*
 * Shows the seller's pre-orders one page at a time from the server and lets the user open, delete
 * or share each one; it can also expand or collapse a hint text. onCreate wires the views, the
 * item-child clicks and the refresh/load-more listener, then calls getData for page 1. getData and
 * deleteOrder share the request map, while cpage, totalCount and orderListBeans together drive the
 * paging. The list belongs to the activity and is handed to ManageAdapter, so any change to it
 * must be followed by an adapter notification. A successful delete calls autoRefresh, which
 * reloads the list from page 1 through onRefresh.
 */
package com.jallatix.yudan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weixin.pay.Util;
import com.jallatix.yudan.bean.YudanManageListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class YudanManageActivity extends MBaseActivity implements View.OnClickListener {

    private TextView tv_create;
    private TextView tv_hint;
    private ImageView iv_arrow;
    /**
     * True while the hint counts as expanded: an arrow tap shows the short text and the down arrow
     * when true, the long text and the up arrow when false, then flips the flag.
     */
    private boolean isOpen = true;
    private RecyclerView recycler_pro;
    private LinearLayout loading_view;
    private SmartRefreshLayout refreshLayout;
    private ManageAdapter manageAdapter;
    /**
     * Total number of pre-orders reported by the server on the last successful page; onLoadMore
     * compares it with the list size to detect the end.
     */
    private int totalCount;
    /**
     * Request parameters shared by getData and deleteOrder; each clears it before putting its own
     * keys, so a delete never sends cpage or pageSize.
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * One-based page number: 1 replaces the list, higher pages append, and a failed load-more
     * steps it back so the same page is asked again.
     */
    private int cpage = 1;
    /**
     * The same list instance the adapter displays, so click positions index straight into it.
     */
    private List<YudanManageListBean.DataBean.PreOrderListBean> orderListBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yudan_manage);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this);
        recycler_pro = (RecyclerView) findViewById(R.id.recycler_pro);
        recycler_pro.setLayoutManager(new LinearLayoutManager(this));
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        manageAdapter = new ManageAdapter(R.layout.item_yudan_manage, orderListBeans);
        recycler_pro.setAdapter(manageAdapter);
        // Fires only for the tv_delete, tv_detail and tv_share views, which convert registers on
        // each row.
        manageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_detail:
                        Intent intent = new Intent(x.app(), YudanDetailActivity.class);
                        intent.putExtra("preOrderId", orderListBeans.get(position).getId() + "");
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        new AlertDialog.Builder(YudanManageActivity.this).setTitle("删除预单")
                                .setMessage("删除预单后，买家将无法通过之前分享的链接和二维码自助创建订单。确定删除？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The position is read when the user confirms, so the id
                                        // sent is that of the row at that index then.
                                        deleteOrder(position);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        break;
                    case R.id.tv_share:
                        // The dismiss listener below sets the window alpha back to 1.0, undoing
                        // the 0.6 dimming applied once the popup is shown.
                        final CreatePopuWindow popContent = new CreatePopuWindow(YudanManageActivity.this, R.layout.yudan_share, R.id.ll_root, R.style.AnimBottom, true);
                        View view1 = popContent.getView();
                        TextView tv_wx_share = (TextView) view1.findViewById(R.id.tv_wx_share);
                        TextView tv_pic_share = (TextView) view1.findViewById(R.id.tv_pic_share);
                        tv_wx_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popContent.dismiss();
                                // Title counts the units across every spec line, e.g. specs of 2
                                // and 3 on one product and 4 on another give "共9件商品", then appends
                                // the total sell fee formatted by changeF2Y.
                                String title = "共" + getTotalCount(position) + "件商品，合计"
                                        + AmountUtils.changeF2Y(orderListBeans.get(position).getTotalSellFee()) + "元";
                                // The shared link is the fixed page address followed by the
                                // pre-order id.
                                share_wx(title, "https://wap.yiwugo.com/preOrder/" + orderListBeans.get(position).getId());
                            }
                        });
                        tv_pic_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popContent.dismiss();
                                // Uses the same unit count and formatted total as the WeChat
                                // title, anchored to the root layout.
                                YudanSharePopView.showYudanCodePop(YudanManageActivity.this, orderListBeans.get(position).getId(),
                                        getTotalCount(position), AmountUtils.changeF2Y(orderListBeans.get(position).getTotalSellFee()), findViewById(R.id.rl_root));
                            }
                        });
                        popContent.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popContent.bgAlpha(YudanManageActivity.this, 1.0f);
                            }
                        });
                        // Shown at the bottom centre of the root layout; dimming follows so the
                        // background darkens behind it.
                        popContent.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        popContent.bgAlpha(YudanManageActivity.this, 0.6f);
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging to page 1, and resetNoMoreData lets load-more work again after an
                // earlier end-of-data state.
                cpage = 1;
                loading_view.setVisibility(View.VISIBLE);
                refreshLayout.resetNoMoreData();
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalCount 25 and pages of 10, the third page brings the size to 25, so the
                // next pull stops with no-more-data instead of asking for page 4.
                if (orderListBeans.size() >= totalCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    cpage++;
                    getData();
                }
            }
        });
        // Initial load of page 1 with the overlay shown; no refresh is running, but getData still
        // calls finishRefresh for page 1.
        loading_view.setVisibility(View.VISIBLE);
        getData();
    }

    /**
     * 微信分享
     *
     * @param share_text 分享文字内容
     * @param share_url  分享链接
     */
    private void share_wx(final String share_text, final String share_url) {
        // The API object is created and registered with the app id on every share; the message is
        // built on a new thread, so decoding and scaling the thumbnail happen off the main thread.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(x.app(), "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 2.创建一个网页对象
                    WXWebpageObject localWXMediaMessage = new WXWebpageObject();
                    localWXMediaMessage.webpageUrl = share_url;
                    WXMediaMessage mediaMessage = new WXMediaMessage(localWXMediaMessage);

                    // 3.设置网页的标题
                    String mTitle = "我在义乌购为你创建了一个订单";
                    if (mTitle != null && mTitle.length() > 0) {
                        mediaMessage.title = mTitle;
                    }

                    // 4.设置网页的描述
                    String description = share_text;
                    // The description is set only for a non-empty share text; otherwise the
                    // message goes without one.
                    if (description != null && description.length() > 0) {
                        mediaMessage.description = share_text;
                    }

                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.yiwugo_icon);
                    // A 100x100 copy is used as the thumbnail; the full-size bitmap is recycled
                    // right after, since only the copy is needed.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "advert";
                    req.message = mediaMessage;
                    // WXSceneSession targets a chat conversation rather than the moments timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxapi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sums getQuantity over every spec line of every product in the order at position; empty
     * product or spec lists add nothing, so an order without lines gives 0.
     */
    private long getTotalCount(int position) {
        List<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean> preOrderDetailBos = orderListBeans.get(position).getPreOrderDetailBos();
        long totalCount = 0;
        for (int j = 0; j < preOrderDetailBos.size(); j++) {
            List<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean.PreOrderDetailDatasBean> preOrderDetailDatas = preOrderDetailBos.get(j).getPreOrderDetailDatas();
            for (int k = 0; k < preOrderDetailDatas.size(); k++) {
                totalCount = totalCount + preOrderDetailDatas.get(k).getQuantity();
            }
        }
        return totalCount;

    }

    /**
     * Sends uuid and the pre-order id; code 0 means success, shown with a toast and followed by
     * autoRefresh, which goes through onRefresh and refetches page 1.
     */
    private void deleteOrder(int position) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/pre_order/reomvePreOrder.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("preOrderId", orderListBeans.get(position).getId() + "");
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (resultBean.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), "删除成功");
                        refreshLayout.autoRefresh();
                    } else {
                        DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a parse failure too. Network errors hide it in onError.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches page cpage with 10 rows per page; callers set cpage first (onRefresh resets it,
     * onLoadMore increments it), and both callbacks read it to decide between the refresh and
     * load-more paths.
     */
    private void getData() {
        String url = MyString.APP_SERVER_PATH + "login/pre_order/listPreOrder.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("pageSize", 10);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    YudanManageListBean yudanManageListBean = JSON.parseObject(result, YudanManageListBean.class);
                    if (yudanManageListBean.getCode() == 0) {
                        // Updated on every successful page, so the end-of-data check follows the
                        // server's latest count.
                        totalCount = yudanManageListBean.getData().getCount();
                        if (cpage == 1) {
                            // Page 1 replaces the whole list, then scrolls to the top so a refresh
                            // does not leave the view at an old offset.
                            orderListBeans.clear();
                            orderListBeans.addAll(yudanManageListBean.getData().getPreOrderList());
                            manageAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            recycler_pro.scrollToPosition(0);
                            // The empty view is set only when page 1 returns no rows; it holds a
                            // centred "暂无数据" text.
                            if (orderListBeans.size() == 0) {
                                View view = LayoutInflater.from(x.app()).inflate(R.layout.adapter_empty_view, null);
                                TextView empty_tv = (TextView) view.findViewById(R.id.empty_tv);
                                empty_tv.setGravity(Gravity.CENTER);
                                empty_tv.setText("暂无数据");
                                manageAdapter.setEmptyView(view);
                            }
                        } else {
                            // addData appends to the adapter's data, which is orderListBeans
                            // itself, so the size check in onLoadMore sees the new rows.
                            manageAdapter.addData(yudanManageListBean.getData().getPreOrderList());
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // On a non-zero code, whichever indicator is running, refresh or
                        // load-more, is stopped before the message is shown, and a failed page
                        // is asked again by the next load-more.
                        if (cpage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            cpage--;
                            refreshLayout.finishLoadMore();
                        }
                        DefaultToast.shortToastImage(x.app(), yudanManageListBean.getMessage(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after every success callback, including a parse failure caught above.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Same rollback as a non-zero code: page 1 just stops refreshing, while a later
                // page undoes the increment so the next load-more asks for it again.
                if (cpage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    cpage--;
                    refreshLayout.finishLoadMore();
                }
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_create:
                // The create button only finishes this screen, returning to the previous one.
                finish();
                break;
            case R.id.iv_arrow:
                if (isOpen) {
                    tv_hint.setText("预单：由卖家向买家发起订单，限在线购商品。");
                    iv_arrow.setImageResource(R.drawable.arrow_down_yudan);
                } else {
                    tv_hint.setText("预单：由卖家向买家发起订单，限在线购商品。\n" +
                            "卖家创建预单后，将预单链接或二维码发给买家，买家完成付款，即可转化为在线订单。");
                    iv_arrow.setImageResource(R.drawable.arrow_up_yudan);
                }
                isOpen = !isOpen;
                break;
            default:
        }
    }

    /**
     * Binds one pre-order row: a nested product list, the discount or markup line, freight, total
     * and the three clickable child views.
     */
    private class ManageAdapter extends BaseQuickAdapter<YudanManageListBean.DataBean.PreOrderListBean, BaseViewHolder> {
        public ManageAdapter(int layoutResId, List<YudanManageListBean.DataBean.PreOrderListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YudanManageListBean.DataBean.PreOrderListBean item) {
            RecyclerView recycler_pro = (RecyclerView) helper.getView(R.id.recycler_pro);
            // A new layout manager and YudanProAdapter are built on every bind, from this order's
            // own product list.
            recycler_pro.setLayoutManager(new LinearLayoutManager(YudanManageActivity.this));
            YudanProAdapter yudanProAdapter = new YudanProAdapter(R.layout.item_yudan_sure_pro, item.getPreOrderDetailBos());
            recycler_pro.setAdapter(yudanProAdapter);
            yudanProAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    // The product id is passed to the detail screen as the "shopid" extra,
                    // followed by a slide-in animation.
                    intent.putExtra("shopid", item.getPreOrderDetailBos().get(position).getProductId() + "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            // A positive discount is shown as a markup ("加价"); zero or negative is shown as a
            // discount ("优惠") with the sign flipped, so -500 is formatted as changeF2Y(500).
            if (item.getDiscount() > 0) {
                helper.setText(R.id.tv_isyouhui, "加价:").setText(R.id.tv_youhui, AmountUtils.changeF2Y(item.getDiscount()) + "元");
            } else {
                helper.setText(R.id.tv_isyouhui, "优惠:").setText(R.id.tv_youhui, AmountUtils.changeF2Y(-item.getDiscount()) + "元");

            }
            helper.setText(R.id.tv_yunfei, AmountUtils.changeF2Y(item.getFreight()) + "元").
                    setText(R.id.tv_yingfu, AmountUtils.changeF2Y(item.getTotalSellFee()));
            // These registrations are what make the activity's item-child listener receive delete,
            // detail and share taps.
            helper.addOnClickListener(R.id.tv_delete).addOnClickListener(R.id.tv_detail).addOnClickListener(R.id.tv_share);
        }
    }
}
