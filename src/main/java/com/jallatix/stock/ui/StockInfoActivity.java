/*
 * Shows one stock post fetched by id: getData requests the detail, parses it into seekInfoBean and
 * posts message 1 to a main-looper handler, which fills the header, contact fields, picture grid,
 * dates and quantity. Click listeners then read that same seekInfoBean to open the product, the
 * shop, a chat, the dialer or a full-screen image viewer, with a login check before contact
 * actions. The share button builds a bottom popup whose two entries send a web-page card to WeChat
 * from a worker thread, and failures come back through the handler as message 11. A failed or
 * unsuccessful fetch closes the screen.
 */
package com.jallatix.stock.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.ReboundScrollView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockInfoImageAdapter;
import com.jallatix.stock.bean.SeekInfoBean;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.weixin.pay.Util;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 帖子详情
 */
public class StockInfoActivity extends WBaseActivity {
    /**
     * Contact, date and quantity views. sendmobile_tv and stock_number_tv are looked up in the
     * handler when data arrives, not in initView, so they stay null until the first message 1.
     */
    private TextView sendmobile_tv,sendtime_tv,timeLife_tv,vip_tv,shopName_tv,title_tv,stock_info,stock_number_tv;
    private Button chat_btn,mobile_btn,gotosearch_btn;
    private ImageButton layout_top_btn,layout_top_publish;
    /**
     * id comes from the "orderId" extra and serves both as the detail request key and as part of
     * the share link. circleId is only appended to that link, and getStringExtra replaces the ""
     * default, so circleId can be null when the extra is absent.
     */
    private String id,circleId = "";

    private LinearLayout choose_good;

    private GridLayoutManager gridLayoutManager;
    private ImageView activity_my_info_img;
    private RecyclerView image_show_recyclerView;
    private StockInfoImageAdapter stockInfoImageAdapter;
    /**
     * Holds the non-empty picture URLs in field order. The adapter and the image viewer are both
     * handed this same list, and getData clears it so a reload does not append the pictures twice.
     */
    private ArrayList<String> picList=new ArrayList<>();

    private LinearLayout no_login,net_liner;
    private TextView jiazai_again,recycler_view_empty;
    private LinearLayout loading_view;

    /**
     * Last parsed response. Every listener dereferences it, so they assume a successful load has
     * already happened.
     */
    private SeekInfoBean seekInfoBean;
    private TextView layout_top_title;

    private ReboundScrollView reboundscrollview;

    //微信分享
    private IWXAPI wxapi;
    /**
     * Rebuilt on every share tap by setShare. The four share strings are set right after that call
     * and read only when a share entry is clicked.
     */
    private CreatePopuWindow menuWindow2;
    private String share_title,share_url, share_text, share_img;


    @Override
    protected void init(Bundle savedInstanceState) {

        id = getIntent().getStringExtra("orderId");
        circleId = getIntent().getStringExtra("circleId");
        // Registers the app with the WeChat API once for this screen; wxShare sends its requests
        // through this instance.
        wxapi = WXAPIFactory.createWXAPI(x.app(), "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        setHander();
    }
    /**
     * Creates the handler on the main looper so that worker threads and network callbacks can pass
     * UI work to the main thread by message code. Code 1 means seekInfoBean holds data to render,
     * and code 11 means a share attempt threw.
     */
    private void setHander() {
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if(msg.what==1) {
                    layout_top_publish.setVisibility(View.VISIBLE);
                    // The call button appears only when a contact number exists, and its click
                    // dials with no further check.
                    if (TextUtils.isEmpty(seekInfoBean.getData().getLinkMobile())) {
                        mobile_btn.setVisibility(View.GONE);
                    } else {
                        mobile_btn.setVisibility(View.VISIBLE);
                    }
                    // Loads the avatar at size 350 and falls back to the default face drawable if
                    // loading fails.
                    Glide.with(x.app()).load(MyString.getGlideUrl(seekInfoBean.getData().getAvatar(), 350)).error(R.drawable.userinfo_faceimg_bg).into(activity_my_info_img);
                    shopName_tv.setText(seekInfoBean.getData().getLinkName());
                    title_tv.setText(seekInfoBean.getData().getTitle());


                    stock_number_tv = (TextView) findViewById(R.id.stock_number_tv);
                    sendmobile_tv = (TextView) findViewById(R.id.sendmobile_tv);
                    sendmobile_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // This login check tests User.uuid, while the chat button tests
                            // User.userId instead.
                            if (TextUtils.isEmpty(User.uuid)) {
                                DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                                Intent toLoginIntent = new Intent(x.app(), LoginActivity.class);
                                toLoginIntent.putExtra("isFromMain", false);
                                startActivity(toLoginIntent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                // Dials only when the number passes the mobile format check;
                                // otherwise the tap does nothing.
                                if (MyString.isMobile(seekInfoBean.getData().getLinkMobile())) {
                                    MyString.callPhone(StockInfoActivity.this, seekInfoBean.getData().getLinkMobile(), false);
                                }
                            }
                        }
                    });
                    sendmobile_tv.setText(seekInfoBean.getData().getLinkMobile());
                    vip_tv.setText(seekInfoBean.getData().getLinkAddress());
                    // The shop button shows only for a non-empty shop id, and its click handler
                    // repeats this check.
                    if (!seekInfoBean.getData().getShopId().isEmpty()) {
                        gotosearch_btn.setVisibility(View.VISIBLE);
                    } else {
                        gotosearch_btn.setVisibility(View.GONE);
                    }
                    // The introduction is rendered as HTML, so markup from the server shows as
                    // formatting rather than as raw tags.
                    stock_info.setText(Html.fromHtml(seekInfoBean.getData().getIntroduction()));


                    // The nine picture fields are checked in order and empty or null ones are
                    // skipped, so the list holds 0 to 9 URLs with no gaps. For example, if only
                    // pictures 1, 3 and 5 are set, the result is a three-item list.
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture())) {
                        picList.add(seekInfoBean.getData().getPicture());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture2())) {
                        picList.add(seekInfoBean.getData().getPicture2());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture3())) {
                        picList.add(seekInfoBean.getData().getPicture3());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture4())) {
                        picList.add(seekInfoBean.getData().getPicture4());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture5())) {
                        picList.add(seekInfoBean.getData().getPicture5());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture6())) {
                        picList.add(seekInfoBean.getData().getPicture6());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture7())) {
                        picList.add(seekInfoBean.getData().getPicture7());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture8())) {
                        picList.add(seekInfoBean.getData().getPicture8());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture9())) {
                        picList.add(seekInfoBean.getData().getPicture9());
                    }
                    // With no pictures the grid is hidden entirely and no layout manager is set.
                    if (picList.size() == 0) {
                        image_show_recyclerView.setVisibility(View.GONE);
                    } else {
                        // The column count follows the picture count. One picture gives one
                        // column, two or four give two columns (four forms a 2x2 block), and any
                        // other count from 3 to 9 gives three columns, so five pictures fill one
                        // row of three and one of two.
                        if (picList.size() == 1) {
                            gridLayoutManager = new GridLayoutManager(StockInfoActivity.this, 1) {
                                // Vertical scrolling is turned off in the layout manager, so the
                                // grid never scrolls on its own and drags are left to the page
                                // around it.
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            };
                        } else if (picList.size() == 2 || picList.size() == 4) {
                            gridLayoutManager = new GridLayoutManager(StockInfoActivity.this, 2) {
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            };
                        } else {
                            gridLayoutManager = new GridLayoutManager(StockInfoActivity.this, 3) {
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            };
                        }
                        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

                        image_show_recyclerView.setLayoutManager(gridLayoutManager);
                        image_show_recyclerView.setAdapter(stockInfoImageAdapter);

                        stockInfoImageAdapter.setData(picList);
                        stockInfoImageAdapter.notifyDataSetChanged();

                        stockInfoImageAdapter.setData(picList);
                        stockInfoImageAdapter.notifyDataSetChanged();
                    }

                    // Both server times use the compact yyyyMMddHHmmss form. The post time is
                    // shown down to seconds, and the expiry shows only the day.
                    sendtime_tv.setText(DateUtils.parseToStrDate(seekInfoBean.getData().getUpdateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss "));
                    timeLife_tv.setText(DateUtils.parseToStrDate(seekInfoBean.getData().getOverTime(), "yyyyMMddHHmmss", "yyyy-MM-dd "));
                    // The unit is appended directly after the quantity: 50 with "kg" shows "50kg",
                    // and a null or empty unit shows just "50".
                    stock_number_tv.setText(seekInfoBean.getData().getRequirenum() + (TextUtils.isEmpty(seekInfoBean.getData().getUnit()) ? "" : seekInfoBean.getData().getUnit()));
                } else if(msg.what==11){
                    // Sent by wxShare's worker thread when building or sending the share throws.
                    DefaultToast.shortToast(x.app(), "分享失败！");
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stock_info_layout;
    }

    @Override
    protected void initView() {
        // Message 1 makes this button visible once data has loaded. Its click runs setShare first,
        // so menuWindow2 exists before showAtLocation is called on it.
        layout_top_publish = (ImageButton) findViewById(R.id.layout_top_zhongchou_share);
        layout_top_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShare();
                share_title = "[库存] "+seekInfoBean.getData().getTitle();
                share_text = seekInfoBean.getData().getIntroduction();
                // The share thumbnail uses the first picture at size 150, while the chat card uses
                // size 300.
                share_img = MyString.toSelecctImagPath(seekInfoBean.getData().getPicture(),150);
                share_url = "http://wap.shop.example/circle/stock/"+id+"?circleId="+circleId;
                // The popup is anchored at the bottom centre of the window that holds more_liner.
                menuWindow2.showAtLocation((View) findViewById(R.id.more_liner), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        choose_good = (LinearLayout) findViewById(R.id.choose_good);
        reboundscrollview = (ReboundScrollView)findViewById(R.id.reboundscrollview);

        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (TextView) findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);

        title_tv = (TextView) findViewById(R.id.title_tv);
        stock_info = (TextView) findViewById(R.id.stock_info);

        gotosearch_btn = (Button) findViewById(R.id.gotosearch_btn);
        // Stays hidden until the loaded data shows a shop id.
        gotosearch_btn.setVisibility(View.GONE);
        chat_btn = (Button) findViewById(R.id.chat_btn);
        mobile_btn = (Button) findViewById(R.id.mobile_btn);
        image_show_recyclerView = (RecyclerView) findViewById(R.id.image_show_recyclerView);

        activity_my_info_img = (ImageView) findViewById(R.id.activity_my_info_img);
        shopName_tv = (TextView) findViewById(R.id.shopName_tv);
        vip_tv = (TextView) findViewById(R.id.vip_tv);
        timeLife_tv = (TextView) findViewById(R.id.timeLife_tv);
        sendtime_tv = (TextView) findViewById(R.id.sendtime_tv);

        // A single adapter instance is kept; message 1 attaches it to the grid and feeds it
        // picList.
        stockInfoImageAdapter = new StockInfoImageAdapter(x.app());

    }


    @Override
    protected void initData() {
        layout_top_title.setText("详情");
        // Without a connection nothing is requested and the network panel is shown; its retry link
        // repeats this same check.
        if (MyIo.isConnect2(x.app())) {
            getData();
        } else {
            net_liner.setVisibility(View.VISIBLE);
        }
    }
    private void getData() {
        picList.clear();
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "buy/purchase/detail.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, StockInfoActivity.this);
                loading_view.setVisibility(View.GONE);
                // resultFlag decides between rendering and leaving. A true flag with no data body
                // only shows the empty view, and a false flag closes the screen after a toast.
                seekInfoBean = JSON.parseObject(result, SeekInfoBean.class);
                if (seekInfoBean.isResultFlag() == true) {
                    if(seekInfoBean.getData() == null){
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    }else {
                        // Rendering is handed to the handler rather than done here in the
                        // callback.
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure also closes the screen, using the right-slide exit
                // animation.
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "获取数据失败");
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }


    @Override
    protected void initListener() {

        choose_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(),Goods_Online_Detail_View.class);
                // Opens the linked product's detail page, passing the post's product id under the
                // "shopid" key.
                intent.putExtra("shopid", seekInfoBean.getData().getProductId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        gotosearch_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (seekInfoBean.getData().getShopId().isEmpty()) {
                    DefaultToast.shortToast(x.app(), "当前商铺异常！");
                } else {
                    Intent intent = new Intent(StockInfoActivity.this, StoreDetailViewActivity.class);
                    intent.putExtra("shopid", seekInfoBean.getData().getShopId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        chat_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Login is judged by an empty User.userId; the user is sent to login without
                // leaving this screen.
                if (User.userId.equals("")) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent toLoginIntent = new Intent(x.app(), LoginActivity.class);
                    toLoginIntent.putExtra("isFromMain", false);
                    startActivity(toLoginIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Order matters here: chatting with oneself is rejected before the
                    // empty-contact check. equals on a null post user id returns false, so the
                    // null case falls through to the next branch.
                    if (User.userId.equals(seekInfoBean.getData().getUserId())) {
                        DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
                    } else if (seekInfoBean.getData().getUserId() == null || seekInfoBean.getData().getUserId().equals("")) {
                        DefaultToast.shortToast(x.app(), "当前联系人异常");
                    } else {
                        // Opens the chat with the poster as the other party and this post as the
                        // product card, tagged with "kucun" as its origin.
                        Intent chatActivityIntent = new Intent(x.app(), OtherChatListActivity.class);
                        chatActivityIntent.putExtra("otherId", seekInfoBean.getData().getUserId());
                        chatActivityIntent.putExtra("relatedName", seekInfoBean.getData().getLinkName());
                        chatActivityIntent.putExtra("fromwhere", "kucun");
                        chatActivityIntent.putExtra("productId", seekInfoBean.getData().getId());
                        chatActivityIntent.putExtra("productTitle", seekInfoBean.getData().getTitle());
                        chatActivityIntent.putExtra("productImg", MyString.toSelecctImagPath(seekInfoBean.getData().getPicture(), 300));
                        startActivity(chatActivityIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });
        mobile_btn.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // Unlike the phone text view, this path has no format check; the button is shown
                // only when a number exists.
                MyString.callPhone(StockInfoActivity.this, seekInfoBean.getData().getLinkMobile(), false);

            }
        });

        layout_top_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        jiazai_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Hides the network panel and fetches again only when a connection is back;
                // otherwise the panel stays up.
                if (MyIo.isConnect2(x.app())) {
                    net_liner.setVisibility(View.GONE);
                    getData();
                } else {
                    net_liner.setVisibility(View.VISIBLE);
                }

            }
        });
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent toLoginIntent = new Intent(x.app(), LoginActivity.class);
                toLoginIntent.putExtra("isFromMain", false);
                startActivity(toLoginIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        stockInfoImageAdapter.setOnItemClickListener(new StockInfoImageAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(StockInfoActivity.this, ImageDetailShow.class);
                // The viewer receives the whole list and the tapped position, so it can open at
                // that picture. isSDCard false flags the entries as not coming from the SD card.
                intent.putExtra("thisPicUrl", picList);
                intent.putExtra("number", postion);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }


    // 微信分享的 发送请求消息到微信，等待微信返回onResp
    public void wxShare(final IWXAPI api,final boolean isTimelineCb,final String title,final String goodsInfo,final String imageUrl,final String googsUrl) {
        // Connectivity is checked on the calling thread; when offline, it shows a toast and
        // returns before any thread starts.
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
            return;
        }
        // The work runs on a new thread because the thumbnail is downloaded over the network,
        // which Android does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();

                    webpage.webpageUrl = googsUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // The title is set only when non-empty. The description is cut to its first
                    // 100 characters, so a 150-character introduction sends characters 0 to 99.
                    if (title != null && title.length() > 0) {
                        msg.title = title;
                    }
                    if (goodsInfo != null && goodsInfo.length() > 0) {
                        if (goodsInfo.length() > 100) {
                            msg.description = goodsInfo.substring(0, 100);
                        } else {
                            msg.description = goodsInfo;
                        }
                    }

                    // The thumbnail is downloaded, scaled to 100x100 and converted to bytes, and
                    // the full-size bitmap is recycled after scaling. If the download or decode
                    // fails, the resulting exception reaches the catch and the handler shows the
                    // failure toast.
                    Bitmap thumb = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);


                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "advert";
                    req.message = msg;

                    // When isTimelineCb is true the card goes to the Moments timeline; when false
                    // it goes to a chat session. The friends entry passes false and the Moments
                    // entry passes true.
                    req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(11);
                }
            }
        }).start();
    }
    private void setShare() {
        // Builds a new popup from popo_share2 on every call. Only the WeChat friend and Moments
        // entries stay visible; the weibo, QQ and circle entries are hidden.
        menuWindow2 = new CreatePopuWindow(this, R.layout.popo_share2, R.id.pop_share, R.style.AnimBottom, true);
        View view = menuWindow2.getView();
        LinearLayout store_weixin = (LinearLayout) view.findViewById(R.id.store_weixin);//微信好友
        LinearLayout store_pengyouquan = (LinearLayout) view.findViewById(R.id.store_pengyouquan);//朋友圈
        LinearLayout store_tengxunweibo = (LinearLayout) view.findViewById(R.id.store_tengxunweibo);
        LinearLayout store_xinlangweibo = (LinearLayout) view.findViewById(R.id.store_xinlangweibo);
        store_tengxunweibo.setVisibility(View.GONE);
        store_xinlangweibo.setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.qq_share)).setVisibility(View.GONE);//QQ分享
        ((LinearLayout) view.findViewById(R.id.circle_share)).setVisibility(View.GONE);//圈子分享
        Button btn_cancel = (Button) view.findViewById(R.id.cancel_share);

        btn_cancel.setOnClickListener(new View.OnClickListener() {// 取消分享
                    @Override
                    public void onClick(View v) {
                        menuWindow2.dismiss();
                    }
                });
        store_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each entry dismisses the popup first, which restores full brightness through the
                // dismiss listener, and then starts the share.
                menuWindow2.dismiss();
                wxShare(wxapi,false,share_title,share_text,share_img,share_url);
            }
        });
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                menuWindow2.dismiss();
                wxShare(wxapi,true,share_title,share_text,share_img,share_url);
            }
        });



        // Dims the activity window to half opacity while the popup is showing.
        backgroundAlpha(0.5f); //设置背景透明度
        // 弹窗关闭，背景透明度恢复正常
        menuWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // 改变背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets alpha on the whole activity window's attributes: 0.5 dims it behind the popup and 1
        // restores it.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
