/*
 * Shows one crowdfunding item fetched from the server by the id in the launching Intent, and lets
 * the user join it, read a FAQ dialog, open its full description, or share it to WeChat. onCreate
 * registers the WeChat API and calls getData, whose success callback parses the reply into bean
 * and hands off to setUI to fill the views and wire the title-bar buttons. bean, shareContent and
 * beixunLogo are filled during that load and read later by the click handlers, so those actions
 * rely on a successful load. An invalid-session reply leads to the login screen, and any other
 * failure calls goBack after a one-second delay.
 */
package com.jallatix.crowdfunding.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.crowdfunding.model.crowdDetail;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.weixin.pay.Util;

import java.net.URL;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 众筹详情
 */

@ContentView(R.layout.activity_zhongchou_detail_layout)
public class ZhongchouDetailActivity extends BaseActivity {

    /**
     * Shown while the detail request is in flight and hidden once a success reply arrives.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Receives getPrice divided by 100 with two decimals.
     */
    @ViewInject(R.id.detail_crowd_price)
    private TextView price;//商品单价
    /**
     * Join button; its colours, label and enabled state depend on the crowdfunding status, and a
     * click opens the payment screen with the whole bean.
     */
    @ViewInject(R.id.detail_crowd_status)
    private Button btnstatus;
    @ViewInject(R.id.detail_crowd_name)
    private TextView name;//商品名
    @ViewInject(R.id.detail_crowd_count)
    private TextView count;//商品数量
    @ViewInject(R.id.detail_crowd_jindu)
    private TextView jindu;//筹款进度


    /**
     * Enabled in onSuccess together with btnstatus, before the reply is checked.
     */
    @ViewInject(R.id.detail_crowd_det_btn)
    private Button detbtn;

    @ViewInject(R.id.detail_crowd_progressbar)
    private ProgressBar progressbar;


    @ViewInject(R.id.detail_crowd_mubiao)
    private TextView mubiao;//目标金额
    @ViewInject(R.id.detail_crowd_jine)
    private TextView jine;//金额

    @ViewInject(R.id.layout_top_title)
    private TextView title;//title
    @ViewInject(R.id.detail_crowd_img)
    private ImageView img;


    @ViewInject(R.id.detail_crowd_type)
    private TextView type;
    @ViewInject(R.id.detail_crowd_day)
    private TextView day;

    @ViewInject(R.id.layout_top_compalin)
    private Button faq;
    /**
     * Both metric labels are given the same getMetric value in setUI.
     */
    @ViewInject(R.id.detail_crowd_metric)
    private TextView metric;
    @ViewInject(R.id.detail_crowd_metric1)
    private TextView metric1;

    @ViewInject(R.id.layout_top_zhongchou_share)
    private ImageButton zhongchou_share;

    /**
     * Read from the "id" extra; used both in the request path and in the shared web link.
     */
    String detailId;
    crowdDetail bean;
    /**
     * Created and registered in onCreate; wxShare sends its requests through it.
     */
    private IWXAPI api;

    /**
     * 点击分享按钮出现的PopuWindow
     */
    CreatePopuWindow menuWindow;
    /**
     * Looked up again from the new popup view each time setShare runs.
     */
    LinearLayout store_weixin, store_pengyouquan, store_xinlangweibo, qq_share;


    /**
     * Set to the item title in setUI; stays empty until a load succeeds.
     */
    String shareContent = "";
    /**
     * Image path used as the share thumbnail source; null until setUI runs.
     */
    String beixunLogo;
    /**
     * The same id is used both to create and to register the WeChat API object.
     */
    String appID = "WECHAT_APP_ID";//自己在微信开发平台申请的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created and registered before getData, so it exists before any share
        // button can be wired.
        api = WXAPIFactory.createWXAPI(this, appID, true);
        api.registerApp(appID);
        // Must be read before getData because the request URL is built from it.
        detailId = getIntent().getStringExtra("id");
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        // For id "42" the request goes to APP_SERVER_PATH + "crowdfunding/detail/42.htm", with no
        // parameters.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "crowdfunding/detail/" + detailId + ".htm", null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // Both buttons are enabled for any success reply; setUI may then disable btnstatus
                // again by status.
                btnstatus.setEnabled(true);
                detbtn.setEnabled(true);
                // The test is > 0, so the key must appear after the first character; a JSON object
                // starts with "{", so a real detail payload passes.
                if (result.indexOf("productZc") > 0) {
                    bean = JSON.parseObject(result, crowdDetail.class);
                    setUI();
                } else if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    // The server reported an invalid session, so the user is sent to login instead
                    // of seeing details.
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    toIntent(i, true, true);

                } else {
                    //延迟1秒后返回
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Unlike onError, this branch shows no toast before going back.
                            goBack(null);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The toast is shown first and the one-second delay gives it time to appear before
                // goBack.
                DefaultToast.shortToast(ZhongchouDetailActivity.this, "获取详情失败");
                //延迟1秒后返回
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        goBack(null);
                    }
                }, 1000);

            }
        });
    }

    /**
     * Reads bean, so it depends on a completed successful load; an empty string is sent when
     * productBo is null so the next screen always receives a "detail" extra.
     */
    public void Detail(View v) {
        Intent i = new Intent(this, ShowZhongchouDetailActivity.class);
        if (bean.getDetail().getProductBo() == null) {
            i.putExtra("detail", "");
        } else {
            i.putExtra("detail", bean.getDetail().getProductBo().getDetaill());
        }

        i.putExtra("title", bean.getProductZc().getTitle());

        toIntent(i, false, true);
    }

    /**
     * Called only from onSuccess after bean has been parsed; every field below is read from
     * bean.getProductZc().
     */
    private void setUI() {
        title.setText("众筹");

        // Glide shows the placeholder until the picture loads, then crops it to fill the view.
        Glide.with(this).load(MyString.getGlideUrl(bean.getProductZc().getPicture())).placeholder(R.mipmap.default_pic_loading).centerCrop().into(img);

        // A separately resolved path is kept for the share thumbnail, since wxShare downloads it
        // with URL.
        beixunLogo = MyString.toSelecctImagPath(bean.getProductZc().getPicture());

        name.setText(bean.getProductZc().getTitle());
        shareContent = bean.getProductZc().getTitle();//分享标题

        //crowdfundingStatus
        if (bean.getProductZc().getCrowdfundingStatus().equals("3")) {
            // Status codes are strings compared with equals; "3" and unknown codes hide the status
            // tag, and they leave btnstatus enabled as onSuccess set it.
            type.setVisibility(View.GONE);
        } else if (bean.getProductZc().getCrowdfundingStatus().equals("1")) {//众筹中
            type.setVisibility(View.VISIBLE);
            type.setText("众筹中");
            // l is what DateUtil.getTimeCha returns for the end time, treated as days remaining.
            long l = DateUtil.getTimeCha(bean.getProductZc().getEndTime());//获取剩余天数
            String tx = "";
            // With l = 5 the label reads "剩余5天" with the number highlighted; 0 or less shows
            // "即将结束" instead.
            if (l > 0) {
                tx = "<font   color=\"#727172\">剩余</font><font  color=\"#fe6c0c\">" + l + "</font><font   color=\"#727172\">天</font>";
            } else {
                tx = "<font  color=\"#fe6c0c\">即将结束</font>";
            }
            day.setText(Html.fromHtml(tx));

            // "1" is the only status that styles the button as active and leaves it clickable; "2"
            // and "0" disable it.
            btnstatus.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            btnstatus.setText("加入众筹");
            btnstatus.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
            btnstatus.setEnabled(true);
        } else if (bean.getProductZc().getCrowdfundingStatus().equals("2")) {//众筹结束
            type.setVisibility(View.VISIBLE);
            type.setText("众筹结束");
            day.setText("");
            btnstatus.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.deffont));
            btnstatus.setText("众筹已结束");
            btnstatus.setTextColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            btnstatus.setEnabled(false);
        } else if (bean.getProductZc().getCrowdfundingStatus().equals("0")) {//预热中
            type.setVisibility(View.VISIBLE);
            type.setText("预告");
            // l2 is what getTimeChaZC returns for the start time with false, treated as days until
            // the start.
            long l2 = DateUtil.getTimeChaZC(bean.getProductZc().getStartTime(), false);
            String tx2 = "";
            if (l2 > 0) {
                tx2 = "<font  color=\"#fe6c0c\">" + l2 + "</font><font   color=\"#727172\">天后开始</font>";
            } else {
                tx2 = "<font  color=\"#fe6c0c\">即将开始</font>";
            }
            day.setText(Html.fromHtml(tx2));


            btnstatus.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.deffont));
            btnstatus.setTextColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            btnstatus.setText("众筹预热中");
            btnstatus.setEnabled(false);

        } else {
            type.setVisibility(View.GONE);
        }


        // Prices come in hundredths, so "1999" is shown as "19.99".
        price.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getPrice()) / 100));
        metric.setText(bean.getProductZc().getMetric());

        metric1.setText(bean.getProductZc().getMetric());
        count.setText(bean.getProductZc().getStartNum());

        mubiao.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getAmount()) / 100) + "元");
        // Target and raised amounts use the same divide-by-100 rule, so "500000" becomes
        // "5000.00元".
        jine.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getCrowdfunding()) / 100) + "元");


        //进度
        double j = Double.valueOf(bean.getProductZc().getCrowdfunding()) / Double.valueOf(bean.getProductZc().getAmount()) * 100;//进度
        // j is raised divided by target times 100: raised 2500 and target 10000 give 25.0, shown
        // as "25.00%".
        jindu.setText(String.format("%.2f", j) + "%");
        // The cast drops the fraction, so 33.33 sets the bar to 33.
        progressbar.setProgress((int) j);


        //加入众筹
        btnstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ZhongchouDetailActivity.this, ZhongchouPayActivity.class);
                // The whole detail object goes to the payment screen, so crowdDetail must be a
                // type putExtra accepts, such as Serializable or Parcelable.
                i.putExtra("bean", bean);
                toIntent(i, false, true);
            }
        });

        //faq
        faq.setText("FAQ");
        // The FAQ and share buttons get their handlers only here, after the data has loaded.
        faq.setVisibility(View.VISIBLE);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFAQDialog();
            }
        });
        zhongchou_share.setVisibility(View.VISIBLE);
        zhongchou_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShare();
            }
        });

    }


    /**
     * 自定义的Dialog
     */
    public void ShowFAQDialog() {
        // Builds a new dialog on each call and stores it in mobileShowDialog so the confirm
        // button's listener can dismiss it.
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialog_view = inflater.inflate(R.layout.mobile_dialog, null);
        mobileShowDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams;
        // The dialog is five sixths of the screen width: a 1080-pixel screen gives 900.
        layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window attributes are read and written back unchanged.
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow()
                .getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        // The layout params set here give the content its width and wrap-content height.
        mobileShowDialog.setContentView(dialog_view, layoutParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView tv_title = (TextView) dialog_view
                .findViewById(R.id.alter_dialog_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("众筹订单如何取消或退款？");
        TextView tv_info = (TextView) dialog_view
                .findViewById(R.id.alter_dialog_content);
        tv_info.setVisibility(View.VISIBLE);
        tv_info.setText("支持者可以在众筹结束之前随时取消自己的众筹订单。取消订单后，好货汇会退款至支持者的账户余额；若众筹失败， 则系统会自动退款到您的好货汇账户余额；众筹成功后的退款申请（非商品质量），请与众筹发起者协商。");
        Button sureButton = (Button) dialog_view
                .findViewById(R.id.alterDialog_sureButton);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Creates a fresh popup on every click and wires each share row before showing it.
     */
    public void setShare() {
        menuWindow = new CreatePopuWindow(ZhongchouDetailActivity.this,
                R.layout.popo_share, R.id.pop_share, R.style.AnimBottom, true);
        View popoView = menuWindow.getView();
        store_weixin = (LinearLayout) popoView.findViewById(R.id.store_weixin);
        store_pengyouquan = (LinearLayout) popoView.findViewById(R.id.store_pengyouquan);
        store_xinlangweibo = (LinearLayout) popoView.findViewById(R.id.store_xinlangweibo);
        qq_share = (LinearLayout) popoView.findViewById(R.id.qq_share);

        Button close = (Button) popoView.findViewById(R.id.cancel_share);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        store_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup closes first; wxShare then works on a background thread while the
                // toast appears at once.
                menuWindow.dismiss();
                wxShare(false, shareContent, beixunLogo, "http://wap.crowdshop.example/crowdfunding/products/" + detailId);
                DefaultToast.longToast(ZhongchouDetailActivity.this, "正在打开微信");
            }
        });
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // Passing true selects the WeChat timeline scene instead of a single chat.
                wxShare(true, shareContent, beixunLogo, "http://wap.crowdshop.example/crowdfunding/products/" + detailId);
                DefaultToast.longToast(ZhongchouDetailActivity.this, "正在打开微信");
            }
        });
        qq_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                DefaultToast.longToast(x.app(), "正在跳转到QQ");
            }
        });
        store_xinlangweibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();

            }
        });

        // Anchored to the zhongchou_layout view at bottom centre with no offset.
        menuWindow.showAtLocation((View) ZhongchouDetailActivity.this.findViewById(R.id.zhongchou_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * 微信分享
     *
     * @param isTimelineCb 是否是朋友圈
     * @param goodsInfo    商品名
     * @param imageUrl     图片的url
     * @param googsUrl     商品的url
     */
    public void wxShare(final boolean isTimelineCb, final String goodsInfo, final String imageUrl, final String googsUrl) {
        // Runs on a new thread because URL.openStream does network I/O, which Android does not
        // allow on the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = googsUrl;// 网页的url
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = goodsInfo;
                    String description = "好货汇众筹 人人都拿批发价";
                    msg.description = description;
                    // imageUrl is beixunLogo from setUI, so it must be a full URL that
                    // java.net.URL can parse.
                    URL Url = new URL(imageUrl);// 图片的url
                    Bitmap thumb = BitmapFactory.decodeStream(Url.openStream());
                    // The thumbnail is forced to 100 by 100 pixels whatever the source aspect
                    // ratio.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);// 设置缩略图
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction tag is "webpage" plus the current time, so each request gets
                    // its own tag.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                            : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } catch (Exception e) {
                    // Any failure in building the URL, downloading, decoding or sending ends here,
                    // and no request reaches WeChat.
                    e.printStackTrace();
                    DefaultToast.shortToast(ZhongchouDetailActivity.this, "分享失败");
                }

            }
        }).start();
    }

    /**
     * With "webpage" and a clock value of 12345 the result is "webpage12345"; a null type yields
     * only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

}
