/*
 * Loads one pre-order from the server by the "preOrderId" intent extra and shows its products,
 * amounts, number and creation time, with two ways to share it. getData sends a GET through
 * XUtilsHttp. On code 0 it fills proList, the adapter and the amount fields, and stores the
 * order's numeric id in yudanId. Both share buttons do nothing while yudanId is 0, which holds
 * until a successful response. Sharing then uses getTotalCount and the total price already on
 * screen. WeChat sharing builds and sends its message on a separate thread.
 */
package com.jallatix.yudan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weixin.pay.Util;
import com.jallatix.yudan.bean.YudanDetailBean;
import com.jallatix.yudan.bean.YudanManageListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class YudanDetailActivity extends MBaseActivity implements View.OnClickListener{
    /**
     * Request parameters, reused by each call and cleared first so no earlier keys are sent.
     */
    private Map<String, Object> map = new HashMap<>();
    private TextView top_nav1_title;
    private String preOrderId;
    /**
     * Empty until a successful response replaces it with the server's list; until then
     * getTotalCount returns 0.
     */
    private List<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean> proList=new ArrayList<>();
    private RecyclerView recycler_pro;
    private YudanProAdapter proAdapter;
    private TextView tv_price_pro;
    private TextView tv_yunfei;
    private TextView tv_youhui;
    private TextView tv_youhui_price;
    private TextView tv_price;
    private TextView tv_wx_share;
    private TextView tv_pic_share;
    /**
     * Zero means no order has loaded yet; onClick checks it before sharing.
     */
    private long yudanId;
    private LinearLayout loading_view;
    private TextView tv_yudan_number;
    private TextView tv_yudan_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yudan_detail);

        top_nav1_title = (TextView) findViewById(R.id.layout_top_title);
        top_nav1_title.setText("预单详情");
        tv_price_pro = (TextView) findViewById(R.id.tv_price_pro);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_youhui_price = (TextView) findViewById(R.id.tv_youhui_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_yudan_number = (TextView) findViewById(R.id.tv_yudan_number);
        tv_yudan_time = (TextView) findViewById(R.id.tv_yudan_time);
        tv_wx_share = (TextView) findViewById(R.id.tv_wx_share);
        tv_wx_share.setOnClickListener(this);
        tv_pic_share = (TextView) findViewById(R.id.tv_pic_share);
        tv_pic_share.setOnClickListener(this);
        loading_view=(LinearLayout)findViewById(R.id.loading_view);

        recycler_pro = (RecyclerView) findViewById(R.id.recycler_pro);
        recycler_pro.setLayoutManager(new LinearLayoutManager(this));
        // The same id is the request parameter and the order number shown on screen.
        preOrderId = getIntent().getStringExtra("preOrderId");
        // The loading view stays up until the request answers or fails. It is hidden even when
        // parsing throws.
        loading_view.setVisibility(View.VISIBLE);
        getData();
    }




    private void getData() {
        String url = MyString.APP_SERVER_PATH + "login/pre_order/getPreOrderDetail.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("preOrderId", preOrderId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Any exception from parsing or binding is only printed; fields already set
                    // keep their values.
                    YudanDetailBean bean = JSON.parseObject(result, YudanDetailBean.class);
                    if (bean.getCode() == 0) {
                        // yudanId is set before the list and amounts are bound, so sharing is
                        // enabled even if a later step throws.
                        yudanId = bean.getData().getId();
                        //商品列表
                        proList = bean.getData().getPreOrderDetailBos();
                        proAdapter = new YudanProAdapter(R.layout.item_yudan_sure_pro, proList);
                        recycler_pro.setAdapter(proAdapter);

                        proAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                                // The product id is turned into a String with "" + and passed as
                                // the "shopid" extra.
                                intent.putExtra("shopid", "" + proList.get(position).getProductId());
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        });
                        // A positive discount changes the row's label; zero or less keeps the
                        // layout's label. The amount is shown either way.
                        if (bean.getData().getDiscount()>0){
                            tv_youhui.setText("商家加价:");
                        }
                        tv_youhui_price.setText(AmountUtils.changeF2Y(bean.getData().getDiscount()));
                        tv_price_pro.setText(AmountUtils.changeF2Y(bean.getData().getTotalConferFee()) + "元");
                        tv_yunfei.setText(AmountUtils.changeF2Y(bean.getData().getFreight()) + "元");
                        tv_price.setText(AmountUtils.changeF2Y(bean.getData().getTotalSellFee()));
                        tv_yudan_number.setText(preOrderId);
                        tv_yudan_time.setText(DateUtil.parseToStringDateTime(bean.getData().getCreateTime()));
                    } else {
                        // A nonzero code shows the server's message, and yudanId stays 0, so
                        // sharing stays off.
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure only the loading view is hidden; the fields keep their layout
                // defaults.
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 计算商品总数
     */
    private long getTotalCount() {
        long count = 0;
        // Sums quantities across every product's detail list: products holding 2 + 3 and 5 give
        // 10.
        for (int i = 0; i < proList.size(); i++) {
            List<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean.PreOrderDetailDatasBean> preOrderDetailDatas = proList.get(i).getPreOrderDetailDatas();
            for (int j = 0; j < preOrderDetailDatas.size(); j++) {
                count = count + preOrderDetailDatas.get(j).getQuantity();
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        // Share taps are ignored until an order has loaded.
        if (yudanId == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_wx_share:
                // The message holds the total count and the displayed price, and its page address
                // is built from yudanId.
                share_wx("共"+getTotalCount()+"件商品，合计"+tv_price.getText().toString()+"元","https://wap.mall.example/preOrder/"+yudanId);
                break;
            case R.id.tv_pic_share:
                // Picture sharing goes to YudanSharePopView, anchored at the rl_root view.
                YudanSharePopView.showYudanCodePop(this,yudanId,getTotalCount(),tv_price.getText().toString(),findViewById(R.id.rl_root));

                break;
        }
    }

    /**
     * 分享到微信
     */
    private void share_wx(final String share_text, final String share_url) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(x.app(), "YOUR_WX_APP_ID", true);
        // In the WeChat SDK the app must be registered before sendReq can reach WeChat.
        wxapi.registerApp("YOUR_WX_APP_ID");
        // Decoding, scaling and converting the thumbnail, and sending, run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = share_url;// 网页链接
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    String share_title = "我在优品汇为你创建了一个订单";
                    if (null != share_title && share_title.length() > 0) {
                        msg.title = share_title;
                    }
                    if (share_text != null && share_text.length() > 0) {
                        msg.description = share_text;
                    }
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.yiwugo_icon);
                    // The thumbnail is the app icon resource scaled to 100 by 100 pixels.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "advert";
                    req.message = msg;
                    // WXSceneSession sends the message to a WeChat chat; the transaction string
                    // only tags the request.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxapi.sendReq(req);
                } catch (Exception e) {
                    // Failures are only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
