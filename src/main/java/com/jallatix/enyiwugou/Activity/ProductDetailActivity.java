/*
 * Shows one product's detail page. onCreate binds the views, then getData fetches the product
 * JSON, and setData uses it to fill the banner, the description WebView, the price rows, the shop
 * contact and the packing info. The parsed response is kept in jsondata, which the inquiry, chat
 * and shop handlers read later; they check it for null first, so before loading they do nothing or
 * send fewer extras. When a sell flag of "0" is returned and the viewer's User.userId is not the
 * shop's userId, setXiajia shows the xiajia layout instead, with a shop summary and a paged grid
 * of recommendations loaded by setGuess. A long press on an image in the description opens a popup
 * that copies the image URL or downloads the image and saves it to the public Pictures folder.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.banner.BannerListBean;
import com.jallatix.banner.BannerView;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Fchlutils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.DividerGridItemDecoration;
import com.jallatix.enyiwugou.Model.MayLikeBean;
import com.jallatix.enyiwugou.Model.productDetails;
import com.jallatix.enyiwugou.Model.productJson;
import com.jallatix.enyiwugou.Model.productPrice;
import com.jallatix.enyiwugou.Model.productShop;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.letter.LetterActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.view.JzvdStdVolume;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * Extends ShareBaseActivity, which supplies OpenSharePopWindow, toIntent and goBack; these are
 * called here but not declared in this class.
 */
public class ProductDetailActivity extends ShareBaseActivity {
    /**
     * Starts as the "productId" intent extra and is used to build the detail request URL. setData
     * then overwrites it with the id the server returns, so the share link uses the server's
     * value.
     */
    public String productId;
    /**
     * Parsed detail response. It stays null until getData's request succeeds, so the inquiry, chat
     * and shop handlers check it before use.
     */
    private productJson jsondata;
    private RelativeLayout product_detail_err;//加载失败页面

    private TextView product_detail_supply_quantity;
    private TextView product_detail_title;
    private TextView send_inquiry_btn;//发送询盘
    private TextView product_detail_brief;
    private TextView tv_mianyi;//面议
    private TextView tv_share;

    private TextView product_detail_not_price;//无报价文字
    private LinearLayout product_detail_have_price;//备注:价格
    private TextView product_detail_have_price_info;//有阶梯价格，沟通底部信息

    private TextView product_detail_count_small;
    private TextView product_detail_price_big;
    private TextView product_detail_count_middle;
    private TextView product_detail_price_middle;
    private TextView product_detail_count_big;
    private TextView product_detail_price_small;

    private TextView product_detail_des;

    private TextView product_detail_shopname;
    private TextView product_detail_shopaddress;
    private TextView product_detail_mobile;
    private LinearLayout ll_price2;
    private TextView product_detail_user;

    private WebView product_detail_webview;

    /**
     * Starts as the logged-in user's shop id from SPUtils, and setXiajia replaces it with the
     * viewed product's shop id. chatOnlineView compares it with the product's shop id to stop
     * chatting with one's own shop, so after setXiajia that comparison matches the displayed shop.
     */
    private String shopId;//店铺的id

    private LinearLayout loadingview;
    private LinearLayout xiajiaWater;

    public String title;

    private TextView tv_width;
    private TextView tv_weight;
    private TextView tv_count;
    private LinearLayout ll_zhuangxiang;
    private LinearLayout ll_WhatsApp;
    private TextView tv_WhatsApp;

    /**
     * 下架信息
     */
    private FrameLayout xiajiaLayout;
    private RelativeLayout xiajia_shop_layout;
    private View xiajia_shop_layout_sprite;
    private TextView xiajiaShopNameTv;
    private TextView xiajiaShopAddressTv;
    private TextView xiajiaShopShowBtn;

    private View xiajia_tuijian_sprite;
    private TextView xiajia_tuijian_tv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_guess;
    private CommentAdapter commentAdapter;

    private ImageView product_detail_top;
    /**
     * Unit label, taken from R.string.pcs until setData replaces it with the product's own metric.
     * yuan is "/" plus that unit and is appended to every price set in setData; for a unit "pcs" a
     * price P reads "¥ P/pcs".
     */
    private String metric;
    private String yuan;

    private ImageView xiajiaBackImg;
    /**
     * Read once in onCreate. A value of "1", or User.dyy equal to "1", makes the inquiry button
     * show the buyers-only toast.
     */
    private String userType;
    /**
     * Logged-in user id read in onCreate. chatOnlineView treats an empty string as not logged in
     * and opens LoginActivity instead of the chat.
     */
    private String userId;
    private RelativeLayout product_banner_layout;
    private PopupWindow pwindowImage;//长按图片弹出菜单

    /**
     * Text of the price row built from the single range or sell price, or from the first element
     * of the tier list. It is passed to SendInquiryActivity, which gets "Price Negotiable" instead
     * when this is null or empty.
     */
    private String inquiryPrice;
    private TextView layout_top_title;

    private TextView chat_online_btn;
    private TextView myInquiryBtn;//我的询盘
    private BannerView bannerView;

    /**
     * Set when the response has a video URL and at least one picture. The first banner item then
     * becomes the video item, and bannerClickListen clamps negative positions to 0.
     */
    private boolean isHaveVideo;
    private JzvdStdVolume jzvdStd;
    String beixunLogo;

    /**
     * bannerListBeans feeds BannerView, and listPicture feeds the image viewer. setData appends to
     * both in the same order, so banner position n matches picture n; this includes position 0
     * after it has become the video item.
     */
    private List<BannerListBean> bannerListBeans = new ArrayList<>();
    private List<BannerBean> mPageViews = new ArrayList<>();

    /**
     * Page number for the recommendation list. It is reset to 1 on refresh, incremented before
     * each load-more request and sent as the "cpage" parameter.
     */
    private int cpage = 1;
    /**
     * Product title saved by setData and used as both the share title and the share text; it is
     * null until the data has loaded.
     */
    private String goodsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_product_detail);
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives
        // EventMessageBean posts between the two.
        EventBus.getDefault().register(this);
        userType = (String) SPUtils.get(x.app(), "userType", "");
        userId = (String) SPUtils.get(x.app(), "userId", "");
        shopId = (String) SPUtils.get(x.app(), "shopId", "");

        // Both extras come from whoever starts the page, including the recommendation grid, which
        // starts another instance of this activity.
        productId = getIntent().getStringExtra("productId");
        title = getIntent().getStringExtra("title");
        metric = this.getString(R.string.pcs);
        // setUI must run before getData, because the request callbacks write to the views and the
        // error layout that setUI looks up; without it they would reach null fields.
        setUI();
        getData();
    }

    /**
     * 设置UI，基本不带变量始化下
     */
    private void setUI() {
        // initXiajia binds loadingview and xiajiaWater along with the xiajia views; getData and
        // setData use both of them later.
        initXiajia();
        initTopView();

        // Always made visible on this page; a tap opens LetterActivity with where set to english.
        myInquiryBtn = findViewById(R.id.index_my_inquiry);//我的询盘
        myInquiryBtn.setVisibility(View.VISIBLE);
        myInquiryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductDetailActivity.this, LetterActivity.class);
                intent.putExtra("where", "english");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        product_banner_layout = findViewById(R.id.product_banner_layout);
        // Sets the banner container to a square whose side is the screen width in pixels.
        int width = ScreenUtils.getScreenWidth(x.app());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        product_banner_layout.setLayoutParams(lp);

        product_detail_err = findViewById(R.id.product_detail_err);

        // Binds product_detail_webview and configures it; setData later loads the description HTML
        // into it.
        setWebView();
        product_detail_top = findViewById(R.id.product_detail_top);
        // The listener has an empty body, so tapping this view runs no code.
        product_detail_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        product_detail_supply_quantity = findViewById(R.id.product_detail_supply_quantity);//供应数量

        product_detail_title = findViewById(R.id.product_detail_title);//标题
        product_detail_brief = findViewById(R.id.product_detail_brief);//简述或关键词

        //价格
        product_detail_not_price = findViewById(R.id.product_detail_not_price);
        tv_mianyi = findViewById(R.id.tv_mianyi);//面议
        product_detail_have_price = findViewById(R.id.product_detail_have_price);
        product_detail_have_price_info = findViewById(R.id.product_detail_have_price_info);
        product_detail_count_small = findViewById(R.id.product_detail_count_small);
        product_detail_price_big = findViewById(R.id.product_detail_price_big);
        product_detail_count_middle = findViewById(R.id.product_detail_count_middle);
        product_detail_price_middle = findViewById(R.id.product_detail_price_middle);
        product_detail_count_big = findViewById(R.id.product_detail_count_big);
        product_detail_price_small = findViewById(R.id.product_detail_price_small);

        chat_online_btn = findViewById(R.id.chat_online_btn);//Chat Online
        send_inquiry_btn = findViewById(R.id.send_inquiry_btn);//Send Inquiry

        //添加监听
        chat_online_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果没有登录，跳去登录
                chatOnlineView(view);
            }
        });

        send_inquiry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A userType of "1" or a User.dyy of "1" shows the buyers-only toast; any other
                // value opens SendInquiryActivity.
                if (!TextUtils.equals("1", userType) && !TextUtils.equals("1", User.dyy)) {
                    Intent intent = new Intent(x.app(), SendInquiryActivity.class);
                    // Image, product id and price are added only once the detail has loaded with
                    // shop info. The title is always taken from whatever the title view currently
                    // shows.
                    if (jsondata != null && jsondata.getShopinfo() != null) {
                        intent.putExtra("img", jsondata.getDetail().getProductForApp().getPicture());
                        intent.putExtra("productId", jsondata.getDetail().getProductForApp().getId());
                        if (!TextUtils.isEmpty(inquiryPrice)) {
                            intent.putExtra("price", inquiryPrice);
                        } else {
                            intent.putExtra("price", "Price Negotiable");
                        }
                    }
                    intent.putExtra("title", product_detail_title.getText().toString());
                    toIntent(intent, false, true);
                } else {
                    DefaultToast.shortToast(x.app(), "Only buyers can send Inquiry!");
                }
            }
        });

        product_detail_des = findViewById(R.id.product_detail_des);

        product_detail_shopname = findViewById(R.id.product_detail_shopname);
        product_detail_shopaddress = findViewById(R.id.product_detail_shopaddress);
        product_detail_mobile = findViewById(R.id.product_detail_mobile);

        ll_price2 = findViewById(R.id.ll_price2);
        product_detail_user = findViewById(R.id.product_detail_user);

        ll_zhuangxiang = findViewById(R.id.ll_zhuangxiang);
        tv_width = findViewById(R.id.tv_width);
        tv_weight = findViewById(R.id.tv_weight);
        tv_count = findViewById(R.id.tv_count);

        ll_WhatsApp = findViewById(R.id.ll_WhatsApp);
        tv_WhatsApp = findViewById(R.id.tv_WhatsApp);
    }

    private void setBanner(List<BannerListBean> list) {
        bannerView = findViewById(R.id.my_banner_view);
        bannerView.setData(list);
        // setNum receives list.size(), which is 0 when no picture path passed the length filter in
        // setData.
        bannerView.setNum(list.size());
        bannerView.isAutoPlay(true);
        bannerView.setOnBannerListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position from BannerView is mapped to 0 before the viewer opens.
                if (position < 0) {
                    bannerClickListen(0);
                } else {
                    bannerClickListen(position);
                }
            }
        });
    }

    ArrayList<String> listPicture = new ArrayList<>();

    private void bannerClickListen(int position) {
        Intent intent = new Intent(this, ImageDetailShow.class);
        // The whole picture list is passed, and "number" selects which picture the viewer opens
        // first.
        intent.putExtra("thisPicUrl", listPicture);
        // With a video, the index is clamped to at least 0; without one, the position is passed as
        // given. The video item reuses the first picture's path, so index 0 opens that picture
        // either way.
        if (isHaveVideo) {
            if (position > 0) {
                intent.putExtra("number", position);
            } else {
                intent.putExtra("number", 0);
            }
        } else {
            intent.putExtra("number", position);
        }
        intent.putExtra("isSDCard", false);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void initTopView() {
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        final ImageButton toSearch = (ImageButton) findViewById(R.id.layout_top_right_1);

        toSearch.setVisibility(View.VISIBLE);
        // The top bar's right button is turned into the share button.
        toSearch.setImageResource(R.drawable.icon_share);
        toSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible xiajia layout means setXiajia has run, so sharing is refused in that
                // state.
                if (xiajiaLayout.getVisibility() == View.VISIBLE) {
                    DefaultToast.shortToast(x.app(), "该商品已下架,无法分享");
                } else {
                    // The share image is the first collected picture, or an empty string when none
                    // was collected. goodsTitle is used as both title and text.
                    String shareImg = listPicture.isEmpty() ? "" : MyString.toSelecctImagPath(listPicture.get(0));
                    OpenSharePopWindow(toSearch, "https://g.shop.example/products/" + productId, "product", goodsTitle, goodsTitle, shareImg, null,false);
                }
            }
        });
    }

    /**
     * 前面需要解析json体,在另一边体现
     */
    private void setData() {
        // Hides the spinner first so it is gone on every path, including the early returns below.
        if (loadingview != null) {
            loadingview.setVisibility(View.GONE);
        }
        // A non-empty tip from the server means the product is not shown. The error layout is made
        // visible, the tip is toasted and the activity finishes without filling any view.
        if (jsondata.getTip() != null && jsondata.getTip().length() > 0)   //接口有提示，隐藏该产品
        {
            product_detail_err.setVisibility(View.VISIBLE);
            DefaultToast.longToast(x.app(), jsondata.getTip());
            finish();
            return;
        }
        //下架数据
        if ("0".equals(jsondata.getSellflag()) || "0".equals(jsondata.getDetail().getProductForApp().getSellFlag())) {
            if (jsondata.getShopinfo() == null || jsondata.getShopinfo().getShop() == null || !User.userId.equals(jsondata.getShopinfo().getShop().getUserId())) {
                setXiajia();
                return;
            } else {
                //本人数据走下架流程
                xiajiaWater.setVisibility(View.VISIBLE);
            }
        }
        // From here on, metric is the product's own unit instead of the default set in onCreate.
        metric = jsondata.getDetail().getProductForApp().getMetric();
        yuan = "/" + metric;
        bannerListBeans.clear();
        // The ten picture fields, picture through picture9, are checked in order. A path longer
        // than five characters is added to both lists; shorter or null paths are skipped without
        // leaving a gap, which keeps the banner and listPicture index-aligned.
        if (jsondata.getDetail().getProductForApp().getPicture() != null && jsondata.getDetail().getProductForApp().getPicture().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture()));
            bannerListBeans.add(bannerListBean);
        }
        if (jsondata.getDetail().getProductForApp().getPicture1() != null && jsondata.getDetail().getProductForApp().getPicture1().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture1()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture1()));
            bannerListBeans.add(bannerListBean);
        }
        if (jsondata.getDetail().getProductForApp().getPicture2() != null && jsondata.getDetail().getProductForApp().getPicture2().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture2()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture2()));
            bannerListBeans.add(bannerListBean);
        }
        if (jsondata.getDetail().getProductForApp().getPicture3() != null && jsondata.getDetail().getProductForApp().getPicture3().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture3()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture3()));
            bannerListBeans.add(bannerListBean);
        }
        if (jsondata.getDetail().getProductForApp().getPicture4() != null && jsondata.getDetail().getProductForApp().getPicture4().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture4()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture4()));
            bannerListBeans.add(bannerListBean);
        }
        if (jsondata.getDetail().getProductForApp().getPicture5() != null && jsondata.getDetail().getProductForApp().getPicture5().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture5()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture5()));
            bannerListBeans.add(bannerListBean);
        }
        if (jsondata.getDetail().getProductForApp().getPicture6() != null && jsondata.getDetail().getProductForApp().getPicture6().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture6()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture6()));
            bannerListBeans.add(bannerListBean);
        }
        if (jsondata.getDetail().getProductForApp().getPicture7() != null && jsondata.getDetail().getProductForApp().getPicture7().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture7()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture7()));
            bannerListBeans.add(bannerListBean);
        }
        if (jsondata.getDetail().getProductForApp().getPicture8() != null && jsondata.getDetail().getProductForApp().getPicture8().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture8()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture8()));
            bannerListBeans.add(bannerListBean);
        }

        if (jsondata.getDetail().getProductForApp().getPicture9() != null && jsondata.getDetail().getProductForApp().getPicture9().length() > 5) {
            listPicture.add(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture9()));
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setType(2);
            bannerListBean.setPath(MyString.toSelecctImagPath(jsondata.getDetail().getProductForApp().getPicture9()));
            bannerListBeans.add(bannerListBean);
        }
        // The video is attached to the first existing picture item rather than added as a new one:
        // its type becomes 1 and it carries the video URL, while the other items keep type 2. With
        // no pictures, no video is shown.
        if(jsondata.getVideoUrl()!=null && !bannerListBeans.isEmpty()){
            //显示视频
            isHaveVideo=true;
            bannerListBeans.get(0).setType(1);
            bannerListBeans.get(0).setVideoUrl(jsondata.getVideoUrl());
        }
        setBanner(bannerListBeans);

        productDetails productForApp = jsondata.getDetail().getProductForApp();
        // The description passes through Fchlutils.delHTMLTag and is then wrapped in a full HTML
        // page. The page has a non-scalable viewport and CSS that zeroes margins and padding,
        // removes list bullets and breaks long words.
        String html = Fchlutils.delHTMLTag(productForApp.getDetaill());
        String img = "<!DOCTYPE html><html><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" /> <Style>" +
                "body,ul,ol,li,p,h1,h2,h3,h4,h5,h6,form,fieldset,img,div{margin:0;padding:0;border:0;font-size: 1.0rem;word-wrap:break-word;}" +
                "p,form,table,tr,td{margin:0;padding:0;}" +
                "select,input,img,select{vertical-align:middle;}" +
                "ul{list-style-type:none;margin:0;padding:0;}" +
                "img{vertical-align:bottom;-ms-interpolation-mode:bicubic;}" +
                "</style><body>" + html
                + "</body></html>";
        // Loaded as UTF-8 HTML with about:blank as the base URL.
        product_detail_webview.loadDataWithBaseURL("about:blank", img, "text/html", "utf-8", null);

        //下面是供应的供应数量。
        product_detail_supply_quantity.setText(productForApp.getSaleNumber());//翻译成英文:saleNumber

        // From here productId is the server's id for the product rather than the intent extra.
        productId = productForApp.getId();
        goodsTitle = productForApp.getTitle();
        product_detail_title.setText(productForApp.getTitle());
        // The brief line is made visible only when an introduction is present. The same
        // introduction is also set on product_detail_des below, even when it is empty.
        if (productForApp.getIntroduction() != null && productForApp.getIntroduction().length() > 0) {
            product_detail_brief.setVisibility(View.VISIBLE);
            product_detail_brief.setText(productForApp.getIntroduction());
        }
        // priceType "0" shows the negotiable range from discussPricerangeEn, and each bound goes
        // through AmountUtils.changeF2Y only when it is non-empty. Converted bounds S and E show
        // "¥ S-E" plus yuan, or just "¥ S" plus yuan when they are equal. A single bound is shown
        // alone. No bounds, or no range object, shows tv_mianyi and hides the price views.
        if ("0".equals(productForApp.getPriceType())) { //面议
            productJson.detail.DiscussPricerangeEnBean discussPricerange = jsondata.getDetail().getDiscussPricerangeEn();
            if (discussPricerange != null) {
                String startPrice = "";
                String endPrice = "";
                if (!TextUtils.isEmpty(discussPricerange.getStartPrice())) {
                    startPrice = AmountUtils.changeF2Y(discussPricerange.getStartPrice());
                }
                if (!TextUtils.isEmpty(discussPricerange.getEndPrice())) {
                    endPrice = AmountUtils.changeF2Y(discussPricerange.getEndPrice());
                }
                if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    //有阶梯价格
                    product_detail_have_price.setVisibility(View.VISIBLE);
                    product_detail_have_price_info.setVisibility(View.VISIBLE);
                    product_detail_count_small.setText(this.getString(R.string.above) + "1" + metric);
                    if (TextUtils.equals(startPrice, endPrice)) {
                        product_detail_price_big.setText("¥ " + startPrice + yuan);
                    } else {
                        product_detail_price_big.setText("¥ " + startPrice + "-" + endPrice + yuan);
                    }
                    inquiryPrice = product_detail_price_big.getText().toString();
                } else if (TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    //有阶梯价格
                    product_detail_have_price.setVisibility(View.VISIBLE);
                    product_detail_have_price_info.setVisibility(View.VISIBLE);
                    product_detail_count_small.setText(this.getString(R.string.above) + "1" + metric);
                    product_detail_price_big.setText("¥ " + endPrice + yuan);
                    inquiryPrice = product_detail_price_big.getText().toString();
                } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                    //有阶梯价格
                    product_detail_have_price.setVisibility(View.VISIBLE);
                    product_detail_have_price_info.setVisibility(View.VISIBLE);
                    product_detail_count_small.setText(this.getString(R.string.above) + "1" + metric);
                    product_detail_price_big.setText("¥ " + startPrice + yuan);
                    inquiryPrice = product_detail_price_big.getText().toString();
                } else {
                    //面议
                    product_detail_not_price.setVisibility(View.GONE);
                    product_detail_have_price.setVisibility(View.GONE);
                    product_detail_have_price_info.setVisibility(View.GONE);
                    tv_mianyi.setVisibility(View.VISIBLE);
                }
                // The middle price row is hidden whenever a range object exists, whatever bounds
                // it has.
                ll_price2.setVisibility(View.GONE);
            } else {
                //面议
                product_detail_not_price.setVisibility(View.GONE);
                product_detail_have_price.setVisibility(View.GONE);
                product_detail_have_price_info.setVisibility(View.GONE);
                tv_mianyi.setVisibility(View.VISIBLE);
            }

        } else { //不是面议，有sellprice
            //无报价
            product_detail_not_price.setVisibility(View.GONE);
            //有阶梯价格
            product_detail_have_price.setVisibility(View.VISIBLE);
            product_detail_have_price_info.setVisibility(View.VISIBLE);
            List<productPrice> priceList = jsondata.getDetail().getSdiProductsPriceList();

            // Example with two tiers, [0] starting at 1 and [1] starting at 100. The top row shows
            // the "above" text, 100 and the unit with tier 1's price, the middle row shows tier 0,
            // and inquiryPrice copies the middle row. For each size handled, inquiryPrice holds
            // element 0's price. A list of more than three tiers matches no branch and leaves the
            // rows and inquiryPrice as they were.
            if (priceList != null && priceList.size() > 0) {
                int size = priceList.size();
                if (size == 1) {
                    product_detail_count_small.setText(this.getString(R.string.above) + priceList.get(0).getStartNumber() + metric);//翻译成英文:startNumber
                    product_detail_price_big.setText("¥ " + AmountUtils.changeF2Y(priceList.get(0).getSellPrice()) + yuan);

                    ll_price2.setVisibility(View.GONE);
                    inquiryPrice = product_detail_price_big.getText().toString();
                } else if (size == 2) {
                    product_detail_count_small.setText(this.getString(R.string.above) + priceList.get(1).getStartNumber() + metric);//翻译成英文:startNumber
                    product_detail_price_big.setText("¥ " + AmountUtils.changeF2Y(priceList.get(1).getSellPrice()) + yuan);

                    product_detail_count_middle.setText(this.getString(R.string.above) + priceList.get(0).getStartNumber() + metric);//翻译成英文:startNumber
                    product_detail_price_middle.setText("¥ " + AmountUtils.changeF2Y(priceList.get(0).getSellPrice()) + yuan);
                    inquiryPrice = product_detail_price_middle.getText().toString();
                } else if (size == 3) {
                    product_detail_count_small.setText(this.getString(R.string.above) + priceList.get(2).getStartNumber() + metric);//翻译成英文:startNumber
                    product_detail_price_big.setText("¥ " + AmountUtils.changeF2Y(priceList.get(2).getSellPrice()) + yuan);

                    product_detail_count_middle.setText(this.getString(R.string.above) + priceList.get(1).getStartNumber() + metric);//翻译成英文:startNumber
                    product_detail_price_middle.setText("¥ " + AmountUtils.changeF2Y(priceList.get(1).getSellPrice()) + yuan);

                    product_detail_count_big.setText(this.getString(R.string.above) + priceList.get(0).getStartNumber() + metric);//翻译成英文:startNumber
                    product_detail_price_small.setText("¥ " + AmountUtils.changeF2Y(priceList.get(0).getSellPrice()) + yuan);
                    inquiryPrice = product_detail_price_small.getText().toString();
                }
            } else {
                //无阶梯价格
                product_detail_count_small.setText(this.getString(R.string.above) + "1" + metric);
                product_detail_price_big.setText("¥ " + AmountUtils.changeF2Y(productForApp.getSellPrice()) + yuan);
                ll_price2.setVisibility(View.GONE);
                inquiryPrice = product_detail_price_big.getText().toString();
            }
        }
        product_detail_des.setText(productForApp.getIntroduction());

        productShop shop = jsondata.getShopinfo().getShop();
        product_detail_shopname.setText(shop.getShopName());
        // The phone text is built by add86_phone. A tap passes the displayed, trimmed text to
        // callPhone, so the number dialled is exactly what the view shows.
        product_detail_mobile.setText(com.jallatix.utils.MyString.add86_phone(shop.getFcontactermobile()));
        product_detail_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.jallatix.utils.MyString.callPhone(ProductDetailActivity.this, product_detail_mobile.getText().toString().trim(), true);
            }
        });
        product_detail_user.setText(shop.getContacter());//翻译成英文:主联系人
        // The WhatsApp row is made visible only when the shop has a non-empty WhatsApp value.
        if (!TextUtils.isEmpty(shop.getWhatsApp())) {
            ll_WhatsApp.setVisibility(View.VISIBLE);
            tv_WhatsApp.setText(shop.getWhatsApp());
        }

        productDetails productDetails = jsondata.getDetail().getProductForApp();

        String length = productDetails.getLength();
        String width = productDetails.getWidth();
        String heigth = productDetails.getHeight();
        String shippingWeight = productDetails.getShippingWeight();
        String packingQuantity = productDetails.getPackingQuantity();

        // The packing block is hidden only when all five packing fields are empty.
        if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(heigth)
                && TextUtils.isEmpty(shippingWeight) && TextUtils.isEmpty(packingQuantity)) {
            ll_zhuangxiang.setVisibility(View.GONE);
        } else {
            ll_zhuangxiang.setVisibility(View.VISIBLE);
            // The eight checks below are mutually exclusive and cover every mix of empty and
            // non-empty length, width and height. They join the present values with × and add a
            // single cm suffix; for example, length "30", width empty and height "10" gives
            // "30×10cm". When all three are empty, the text is cleared while the weight or count
            // may still show.
            if (!TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && !TextUtils.isEmpty(heigth)) {
                tv_width.setText(length + "×" + width + "×" + heigth + "cm");
            }
            if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(heigth)) {
                tv_width.setText("");
            }
            if (TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && !TextUtils.isEmpty(heigth)) {
                tv_width.setText(width + "×" + heigth + "cm");
            }
            if (!TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && TextUtils.isEmpty(heigth)) {
                tv_width.setText(length + "×" + width + "cm");
            }
            if (!TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && !TextUtils.isEmpty(heigth)) {
                tv_width.setText(length + "×" + heigth + "cm");
            }
            if (!TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(heigth)) {
                tv_width.setText(length + "cm");
            }
            if (TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && TextUtils.isEmpty(heigth)) {
                tv_width.setText(width + "cm");
            }
            if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && !TextUtils.isEmpty(heigth)) {
                tv_width.setText(heigth + "cm");
            }
            if (!TextUtils.isEmpty(shippingWeight)) {
                tv_weight.setText(shippingWeight + "kg");
            }
            // The count is shown with the unit and a per-carton suffix; for example, "24" with the
            // unit "pcs" gives "24pcs/carton".
            if (!TextUtils.isEmpty(packingQuantity)) {
                tv_count.setText(packingQuantity + metric + "/carton");
            }
        }
    }

    public void toShowContact(View view) {
    }

    private void getData() {
        if (loadingview != null) {
            loadingview.setVisibility(View.VISIBLE);
        }
        // Sends a GET to productdetailforapp/<productId>.html on the English server path, with the
        // user's uuid as the only parameter.
        String urlStr = MyString.APP_EN_SERVER_PATH + "productdetailforapp/" + productId + ".html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(urlStr, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    jsondata = JSON.parseObject(result, productJson.class);
                    // If the detail is flagged for translation, the page hands over to
                    // TranslateProductDetailActivity with the same productId and no transition
                    // animation. It then finishes without calling setData.
                    if (jsondata != null && jsondata.getDetail() != null && jsondata.getDetail().isTranslate()) {
                        Intent detailIntent = new Intent(x.app(), TranslateProductDetailActivity.class);
                        detailIntent.putExtra("productId", productId);
                        startActivity(detailIntent);
                        overridePendingTransition(0, 0);
                        finish();
                        return;
                    }
                    setData();
                } catch (Exception e) {
                    // Any exception from parsing or from setData is only printed. The activity
                    // stays open, and after a parse failure the loading view stays visible.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the error layout, finishes the activity and shows a
                // toast.
                product_detail_err.setVisibility(View.VISIBLE);
                finish();
                DefaultToast.longToast(x.app(), "this product is error!");
                return;
            }
        });
    }

    private void setWebView() {
        product_detail_webview = (WebView) findViewById(R.id.product_detail_webview);
        WebSettings webSettings = product_detail_webview.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        // Compatibility mode lets an HTTPS page load some HTTP content, such as images.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //当点击链接时,希望覆盖而不是打开新窗口
        product_detail_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that start with the site's own prefix, over http or https, return false,
                // so the WebView opens them in place. Every other link returns true and is
                // dropped, so no outside app opens.
                if (url.startsWith("https://www.shop.example") || url.startsWith("http://www.shop.example")) //处理自己网站内的链接
                {
                    return false;
                }
                return true; //拦截非自己网站内的链接
            }
        });

        product_detail_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                int type = result.getType();
                // Only image hits open the popup. Every branch returns false, so the long press is
                // never reported as consumed.
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)

                    //此处代码是判断是否想要处理该长按事件
                    return false;
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    String picURL = result.getExtra();
                    ItemLongClickedPopWindow(v, picURL);
                    return false;
                }
                return false;
            }
        });
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // Exposes the interface object to page script under the name AndroidFunction; only its
        // @JavascriptInterface methods can be called from there.
        product_detail_webview.addJavascriptInterface(jsi, "AndroidFunction");
    }

    private void ItemLongClickedPopWindow(View v, final String imgurl) {
        View view = LayoutInflater.from(this).inflate(R.layout.wv_click_img_window, null, false);
        TextView tvCopy = view.findViewById(R.id.wv_img_copy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the image URL as plain text with no label, then closes the popup.
                cmb.setPrimaryClip(ClipData.newPlainText(null, imgurl));
                pwindowImage.dismiss();
                DefaultToast.longToast(x.app(), "复制成功!");
            }
        });

        TextView tvSave = view.findViewById(R.id.wv_img_save);
        tvSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Downloads the image asynchronously with a new OkHttpClient. The popup is
                // dismissed right after the call is enqueued, without waiting for the result.
                OkHttpClient okHttpClient = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url(imgurl)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on OkHttp's background thread, not the UI thread. Only a successful
                        // HTTP status is handled: the bytes are decoded with
                        // Fchlutils.byteToBitmap, and a null bitmap shows the failure toast. An
                        // unsuccessful status shows nothing.
                        if (response.isSuccessful()) {
                            Bitmap b = com.jallatix.utils.Fchlutils.byteToBitmap(response.body().bytes());
                            if (b != null) {
                                saveBitmap(b, imgurl, true);
                            } else {
                                DefaultToast.longToast(x.app(), "保存图片失败");
                            }
                        }
                    }
                });
                pwindowImage.dismiss();
            }
        });

        TextView cancel = view.findViewById(R.id.wv_img_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwindowImage.dismiss();
            }
        });

        // The popup spans the screen width, is 152dp tall and focusable, and is anchored to the
        // bottom of the window that holds the long-pressed view.
        pwindowImage = new PopupWindow(view, ScreenUtils.getScreenWidth(x.app()), DensityUtils.dp2px(x.app(), 152), true);
        pwindowImage.setAnimationStyle(R.style.timepopwindow_anim_style);
        pwindowImage.setOutsideTouchable(true);
        pwindowImage.setTouchable(true);
        pwindowImage.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 保存图片到相册中
     *
     * @param mBitmapSave 图片
     * @param url         路径
     */
    private void saveBitmapSucc(Bitmap mBitmapSave, String url, boolean hint) {
        // The target is a jallatix folder under the public Pictures directory, created on first
        // use.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/jallatix");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the MD5 of the source URL plus .png. Saving the same URL again finds
        // the existing file and reports success without writing.
        String imgName = Md5.md5(url);
        File f = new File(dir, imgName + ".png");

        if (com.jallatix.utils.Fchlutils.isFileExist(f.getAbsolutePath())) {
            if (hint) {
                DefaultToast.longToast(x.app(), "已保存到相册");
            }
            return;
        }
        boolean isSuccess = false;
        try {
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            // Written as PNG; the quality value 100 has no effect because PNG is lossless.
            mBitmapSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hint) {
            if (isSuccess) {
                DefaultToast.longToast(x.app(), "已保存到相册");
            } else {
                DefaultToast.longToast(x.app(), "保存图片失败");
            }
        }

        // After the write attempt, asks the media scanner to index the file so gallery apps can
        // list it.
        MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }

    private void saveBitmap(Bitmap img, String url, boolean hint) {
        // Above Android 9 (API 28), the file is written without a runtime permission check. On
        // Android 9 and below, WRITE_EXTERNAL_STORAGE must already be granted; otherwise it is
        // requested with code 1008 and this call saves nothing, so the user has to save again
        // after granting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            saveBitmapSucc(img, url, hint);
        } else {
            String[] per = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean permissioned = PermissionUtils.checkPermissionsGroup(this, per);
            if (!permissioned) {
                int PermissionsRequestCode = 1008;
                PermissionUtils.requestPermissions(this, per, PermissionsRequestCode);
            } else {
                saveBitmapSucc(img, url, hint);
            }
        }
    }

    /**
     * Binds each recommended product in the xiajia grid: title, shop name, picture2 loaded at half
     * the screen width minus 10 on each side, and a price line.
     */
    public class CommentAdapter extends BaseQuickAdapter<MayLikeBean.YouMayLikeProductListBean, BaseViewHolder> {
        public CommentAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MayLikeBean.YouMayLikeProductListBean item) {
            helper.setText(R.id.pro_title, item.getTitle());
            helper.setText(R.id.tv_shopname, item.getShopName());//shopName
            DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.pro_pic), item.getPicture2(), R.drawable.default_pic_loading, true, 5,
                    com.jallatix.chat.utils.ScreenUtils.getScreenWidth(x.app()) / 2 - 10, com.jallatix.chat.utils.ScreenUtils.getScreenWidth(x.app()) / 2 - 10);

            // For priceType "0", the productPriceNull text is set first and replaced when a start
            // or end price exists. These prices are shown as received, and the item's metric M is
            // appended directly: start "3" and end "8" give "¥ 3-8M". The sellPrice branch goes
            // through AmountUtils.changeF2Y instead.
            if ("0".equals(item.getPriceType())) { //面议
                helper.setText(R.id.pro_price, mContext.getString(R.string.productPriceNull));

                boolean isStartPrice = !TextUtils.isEmpty(item.getStartPrice());
                boolean isEndPrice = !TextUtils.isEmpty(item.getEndPrice());
                if (isStartPrice && isEndPrice) {
                    if (TextUtils.equals(item.getStartPrice(), item.getEndPrice())) {
                        helper.setText(R.id.pro_price, "¥ " + item.getStartPrice() + item.getMetric());
                    } else {
                        helper.setText(R.id.pro_price, "¥ " + item.getStartPrice() + "-" + item.getEndPrice() + item.getMetric());
                    }
                } else if (isStartPrice && !isEndPrice) {
                    helper.setText(R.id.pro_price, "¥ " + item.getStartPrice() + item.getMetric());
                } else if (!isStartPrice && isEndPrice) {
                    helper.setText(R.id.pro_price, "¥ " + item.getEndPrice() + item.getMetric());
                }
            } else {
                helper.setText(R.id.pro_price, "¥ " + AmountUtils.changeF2Y(item.getSellPrice()) + item.getMetric());//sellPrice
            }
        }
    }

    private void setXiajia() {
        xiajiaLayout.setVisibility(View.VISIBLE);

        // Loads the first recommendation page; flag 0 allows one retry if that page comes back
        // empty.
        setGuess(0);
        //产品的信息可能为空
        if (jsondata.getShopinfo() == null || jsondata.getShopinfo().getShop() == null) {
            xiajia_shop_layout.setVisibility(View.GONE);
            xiajia_shop_layout_sprite.setVisibility(View.GONE);
        } else {
            xiajiaShopNameTv.setText(jsondata.getShopinfo().getShop().getShopName());//shopName
            String main = "";
            if (jsondata.getShopinfo() != null && jsondata.getShopinfo().getShop() != null) {
                if (!TextUtils.isEmpty(jsondata.getShopinfo().getShop().getMainProduct())) {
                    main = jsondata.getShopinfo().getShop().getMainProduct();
                }
            }
            xiajiaShopAddressTv.setText(String.format("Main Products:%s", main));//翻译成英文:主打产品

            // Overwrites the user's own shop id with the viewed shop's id, which chatOnlineView
            // then compares against.
            shopId = jsondata.getShopinfo().getShop().getShopId();
        }
    }

    public void goToShop(View view) {
        // Opens the shop page with the shop's id and its name as title, and does nothing until
        // data with shop info has loaded. The xiajia shop button also calls it.
        if (jsondata != null && jsondata.getShopinfo() != null) {
            Intent intent = new Intent(x.app(), ShopDetailActivity.class);
            intent.putExtra("shopId", jsondata.getShopinfo().getShop().getShopId());
            intent.putExtra("title", jsondata.getShopinfo().getShop().getShopName());//shopName
            toIntent(intent, false, true);
        }
    }

    public void chatOnlineView(View view) {
        if (jsondata != null && jsondata.getShopinfo() != null) {
            //如果没有登录，跳去登录
            if (userId.equals("")) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (shopId.equals(jsondata.getShopinfo().getShop().getShopId()) || User.getRealUserid().equals(jsondata.getShopinfo().getShop().getUserId())) {
                Toast.makeText(x.app(), "Can't communicate with oneself", Toast.LENGTH_SHORT).show();
                //已经登录了，可能是自己店铺。
            } else {
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                // The chat partner is the shop's userId, falling back to the product's userId when
                // the shop's is an empty string.
                if (jsondata.getShopinfo().getShop().getUserId().length() == 0) {
                    intent.putExtra("otherId", jsondata.getDetail().getProductForApp().getUserId());
                } else {
                    intent.putExtra("otherId", jsondata.getShopinfo().getShop().getUserId());
                }


                intent.putExtra("relatedName", jsondata.getShopinfo().getShop().getShopName());//shopName

                // The fixed values "product" and "english" go into fromwhere and fromwhere1,
                // together with the product title, the first picture when one exists, and the
                // product id.
                intent.putExtra("fromwhere", "product");
                intent.putExtra("fromwhere1", "english");
                intent.putExtra("productTitle", jsondata.getDetail().getProductForApp().getTitle());//关联的产品标题
                if (listPicture != null && listPicture.size() > 0) {
                    intent.putExtra("productImg", MyString.toSelecctImagPath(listPicture.get(0)));
                }
                intent.putExtra("productId", jsondata.getDetail().getProductForApp().getId());//关联的产品ID


                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    private void initXiajia() {
        xiajiaWater = findViewById(R.id.xiajia_en_bg_view);
        loadingview = findViewById(R.id.loading_view);
        xiajiaLayout = findViewById(R.id.product_xiajia_layout);
        // Hidden until setXiajia shows it; the share button reads its visibility.
        xiajiaLayout.setVisibility(View.GONE);
        xiajia_tuijian_tv = findViewById(R.id.xiajia_tuijian_tv);
        xiajia_shop_layout = findViewById(R.id.xiajia_shop_layout);
        xiajia_shop_layout_sprite = findViewById(R.id.xiajia_shop_layout_sprite);
        xiajia_tuijian_sprite = findViewById(R.id.xiajia_tuijian_sprite);
        xiajiaShopNameTv = findViewById(R.id.goods_detail_xiajia_shopname);
        xiajiaShopAddressTv = findViewById(R.id.goods_detail_xiajia_shopaddress);
        xiajiaShopShowBtn = findViewById(R.id.goods_detail_xiajia_right_img);
        refreshLayout = findViewById(R.id.xiajia_refresh_layout);
        rv_guess = findViewById(R.id.en_xiajia_tuijian_recyview);

        xiajiaBackImg = findViewById(R.id.goods_detail_xiajia_back);//返回按钮

        xiajiaBackImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // goBack is inherited and receives a null view here.
                goBack(null);
            }
        });
        xiajiaShopShowBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                goToShop(null);
            }
        });

        // The grid has two columns, with nested scrolling turned off.
        rv_guess.setNestedScrollingEnabled(false);
        rv_guess.setLayoutManager(new GridLayoutManager(x.app(), 2));


        commentAdapter = new CommentAdapter(R.layout.adpter_pro_col);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a recommendation starts a new instance of this activity for that
                // product, on top of the current one.
                Intent intent = new Intent(ProductDetailActivity.this, ProductDetailActivity.class);
                intent.putExtra("productId", commentAdapter.getData().get(position).getId());
                intent.putExtra("title", commentAdapter.getData().get(position).getTitle());
                startActivity(intent);
            }
        });
        rv_guess.setAdapter(commentAdapter);
        Drawable dividerDrawable = ContextCompat.getDrawable(x.app(), R.drawable.line_divider_1dp);
        rv_guess.addItemDecoration(new DividerGridItemDecoration(x.app(), dividerDrawable));
        // Refresh resets cpage to 1 and clears the no-more-data state, while load-more increments
        // cpage first. Both then call setGuess with flag 0.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                cpage++;
                setGuess(0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                cpage = 1;
                refreshlayout.resetNoMoreData();
                setGuess(0);
            }
        });
    }

    private void setGuess(final int flag) {
        // Reads userId from SPUtils again; this local hides the field of the same name.
        String userId = (String) SPUtils.get(x.app(), "userId", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        // Requests 10 items per page for the current cpage.
        map.put("pageSize", "10");
        map.put("cpage", String.valueOf(cpage));

        XUtilsHttp.Get(MyString.APP_EN_SERVER_PATH + "youmaylikeforapp.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadingview != null) {
                    loadingview.setVisibility(View.GONE);
                }
                MayLikeBean bean = JSON.parseObject(result, MayLikeBean.class);
                if (cpage == 1) {
                    // On page 1, an empty result with flag 0 sends exactly one identical request
                    // with flag 1. If that is empty too, the heading and separator are hidden and
                    // the adapter is emptied; a non-empty page replaces the adapter data and ends
                    // the refresh.
                    if (bean.getYouMayLikeProductList().size() == 0 && flag < 1) {
                        setGuess(1);
                    } else {
                        if (bean.getYouMayLikeProductList().size() == 0) {
                            xiajia_tuijian_tv.setVisibility(View.GONE);
                            xiajia_tuijian_sprite.setVisibility(View.GONE);
                        }
                        commentAdapter.setNewData(bean.getYouMayLikeProductList());
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // Later pages append their items and end the load-more, or mark that no more
                    // data exists when a page comes back empty.
                    if (bean.getYouMayLikeProductList().size() > 0) {
                        commentAdapter.addData(bean.getYouMayLikeProductList());
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (refreshLayout != null) {
                    // On error, a later page ends the load-more as if no more data exists, and
                    // page 1 just ends the refresh.
                    if (cpage > 1) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
    }


    /**
     * Object exposed to the description page under the name AndroidFunction.
     */
    class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showImage(String url) {
            Logger.getLogger(getClass()).d("JavaScriptInterface showImage");
            // Called from page script with an image URL; a null or empty URL returns at once.
            if (url == null || url.isEmpty()) {
                return;
            }
            //去浏览图片，
            Intent intent = new Intent(ProductDetailActivity.this, ImageDetailShow.class);
            // This local list hides the listPicture field, so only the tapped image is sent. The
            // viewer opens it at index 0 with the share button enabled and isSDCard set to false.
            ArrayList<String> listPicture = new ArrayList<>();
            listPicture.add(url);
            intent.putExtra("thisPicUrl", listPicture);
            intent.putExtra("number", 0);
            intent.putExtra("showShareBtn", true);
            intent.putExtra("isSDCard", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Also annotated, so script calling toString on the object receives this fixed string.
            return "injectedObject";
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessageBean event) {
        // Runs on the main thread. A "poster_click" message opens the image viewer at the first
        // banner picture, the same as tapping banner position 0.
        if ("poster_click".equals(event.getData())) {
            bannerClickListen(0);
        }
    }

    /**
     * Plain holder of an int type and a String url; mPageViews is declared with this type.
     */
    static class BannerBean {
        private int type;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
