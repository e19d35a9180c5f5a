/*
 * Shows the confirmation screen for a pre-order that has just been created, reading its creation
 * time, id, item count and price text from the launching Intent and deleting the local draft
 * through YudanDBUtils.deleteFile(). Three buttons route through onClick. One builds a summary
 * text and a pre-order page URL and hands them to share_wx, which sends a webpage message to a
 * WeChat chat on a background thread. One opens a share popup with the same id, count and price,
 * and the third moves to the management screen and closes this one.
 */
package com.jallatix.yudan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.weixin.pay.Util;
import com.jallatix.yudan.bean.YudanDBUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.x;

public class YudanSuccActivity extends MBaseActivity implements View.OnClickListener {

    private TextView top_nav1_title;
    private TextView tv_wx_share;
    private TextView tv_pic_share;
    private TextView tv_yudan_manage;
    private TextView tv_time;
    private long yudanId;
    private long count;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yudan_succ);
        top_nav1_title = (TextView) findViewById(R.id.layout_top_title);
        top_nav1_title.setText("创建成功");
        tv_wx_share = (TextView) findViewById(R.id.tv_wx_share);
        tv_wx_share.setOnClickListener(this);
        tv_pic_share = (TextView) findViewById(R.id.tv_pic_share);
        tv_pic_share.setOnClickListener(this);
        tv_yudan_manage = (TextView) findViewById(R.id.tv_yudan_manage);
        tv_yudan_manage.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // The sender stores createTime as a long whose decimal digits follow yyyyMMddHHmmss;
        // missing extras default to 0 and a missing price stays null.
        long time = getIntent().getLongExtra("time",0);
        yudanId = getIntent().getLongExtra("yudanId",0);
        price = getIntent().getStringExtra("price");
        count = getIntent().getLongExtra("count",0);
        tv_time.setText("创建时间："+parseToStringDateTime(time));
        YudanDBUtils.deleteFile();
    }

    /**
     * yyyyMMddHHmmss 格式的时间转为显示用字符串
     */
    private String parseToStringDateTime(Object pattern) {
        // The argument goes through String.valueOf, so a long becomes its digit string; any parse
        // failure is swallowed and the empty string comes back, leaving only the label prefix on
        // screen.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String result = "";
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(String.valueOf(pattern));
            result = format2.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        Intent it;
        int id = v.getId();
        if (id == R.id.tv_wx_share) {
            // With count 3 and price "45.00" the text reads 共3件商品，合计45.00元; price is the already
            // formatted string from the confirm screen.
            String share_text = "共"+count+"件商品，合计"+price+"元";
            String url = "https://wap.shop.example/preOrder/"+yudanId;
            share_wx(share_text,url);
        } else if (id == R.id.tv_pic_share) {
            // The popup is anchored to the root layout of this screen.
            YudanSharePopView.showYudanCodePop(this,yudanId,count,price, findViewById(R.id.rl_root));
        } else if (id == R.id.tv_yudan_manage) {
            it = new Intent(YudanSuccActivity.this,YudanManageActivity.class);
            startActivity(it);
            // finish removes this screen from the back stack, so Back from the management screen
            // does not return here.
            finish();
        }
    }

    private void share_wx(final String share_text, final String share_url){
        //调用微信SDK方式去分享
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(x.app(),"YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Decoding, scaling and compressing the thumbnail, plus the send itself, run off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = share_url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    String title = "我在示例购为你创建了一个订单";
                    if(title!=null&&title.length()>0){
                        msg.title = "我在示例购为你创建了一个订单";
                    }

                    if(share_text!=null&&share_text.length()>0){
                        msg.description = share_text;
                    }

                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.yiwugo_icon);
                    // The icon is scaled to a fixed 100x100 thumbnail, and the full-size decode is
                    // recycled once only the scaled copy is needed.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "advert";
                    req.message = msg;
                    // WXSceneSession sends the page to a single chat chosen in WeChat.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    // Failures are only logged; the user gets no message.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
