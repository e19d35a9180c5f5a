/*
 * Shows a paid product's detail page, which may be locked behind a per-shop password. onCreate
 * reads the product and shop ids from the intent, wires the views in initUI and calls initData.
 * initData fills in a password saved in a per-user local database, requests the product detail
 * and, by the response code, either fills the page through setData or shows the password or locked
 * layout. A successful load saves the password used for that shop, and the loaded model pmodel is
 * what the buy, share, chat and shop handlers read. Scrolling fades the toolbar and the back and
 * cart icon backgrounds in and out.
 */
package com.jallatix.vip.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.Fchlutils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.util.GlideBannerLoader;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.model.VipPswDB;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.vip.bean.VipProductDetailModel;
import com.jallatix.vip.fragment.AddCartVipProductFragment;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 付费商品详情
 */
public class VipProductDetailActivity extends ShareBaseActivity {
    /*密码输入对话框*/
    private Dialog passwordDialog;
    //购买按钮
    private TextView addCartTv;
    //标题
    private TextView titleTv;
    //商品编号
    private TextView numberTv;
    //详细信息
    private TextView infoTv;
    //销售信息
    private TextView saleTypeTv;
    //销售价格
    private TextView priceTv;
    /**
     * Shows the product metric after a slash, e.g. a metric of "kg" is shown as "/kg".
     */
    private TextView materialTv;
    //轮播图
    private Banner productBanner;
    //详情网页
    private WebView webView;
    //加载
    private LinearLayout loadingView;
    //返回键
    private ImageView backLayout;
    //购物车
    private ImageView cartLayout;

    //店铺逛逛
    private LinearLayout shopLayout;
    //转发
    private LinearLayout shareLayout;
    //沟通
    private LinearLayout chatLayout;
    //标题栏
    private Toolbar toolbar;
    /**
     * Scroll container whose vertical offset drives the toolbar fade set up in initUI.
     */
    private NestedScrollView nestSrcoll;

    //密码输入界面
    private LinearLayout vipPassLayout;
    //vip9900
    private TextView vipPass9900Layout;
    /**
     * Inline password field and its label; shown together with the confirm button for code 9903
     * and hidden for code 9909.
     */
    private EditText mimaEdittext;
    private TextView mimaEdittextLeftTv;
    /**
     * Confirms the inline password; it is the same kind of action as the dialog's confirm in
     * checkPassword.
     */
    private Button sureButton;
    /**
     * Opens the shop page for the current shopId, which comes from the intent or is filled in from
     * a 9903, 9909 or successful response.
     */
    private Button gotoShopBtn;


    /**
     * Opened per user: the database file name begins with User.userId, so each user's saved shop
     * passwords are kept in a separate file.
     */
    private DbManager db;
    //密码
    public String password = "";

    /**
     * Product id from the intent; sent as productId on every detail request and passed to the chat
     * screen.
     */
    private String vipId;
    /**
     * Parsed detail response; set only when a response has code 0, and read by setData and the
     * share, chat, shop and buy handlers.
     */
    VipProductDetailModel pmodel;
    /**
     * Screen width in pixels, used for both sides of the square banner and for its image loader.
     */
    int screenWidth;
    /**
     * Banner image URLs, rebuilt by setBanner and handed whole to the full-screen image viewer
     * together with the tapped position.
     */
    ArrayList<String> listPicture = new ArrayList<>();
    //本地保存的vip密码
    VipPswDB vipPswDB ;
    //店铺id 密码按店铺id存储
    String shopId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The database must be open and vipId and shopId read before initData runs, because it
        // queries the database by shopId and sends vipId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_product_detail);
        screenWidth = ScreenUtils.getScreenWidth(x.app());
        db = initXutils.initDB(User.userId+"vip_psw.db");
        Intent intent = getIntent();
        vipId = intent.getStringExtra("vipId");
        shopId = intent.getStringExtra("shopId");
        initUI();
        // An empty argument makes initData try a password saved for this shop before requesting.
        initData("");
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    private void initUI() {
        // setWebView runs first so the WebView is configured before setData ever loads content
        // into it.
        setWebView();
        toolbar = (Toolbar) findViewById(R.id.vip_toolbar);
        nestSrcoll = (NestedScrollView) findViewById(R.id.vip_nest_srcoll);

        titleTv = (TextView) findViewById(R.id.textView210);
        numberTv = (TextView)findViewById(R.id.textView214);
        infoTv = (TextView)findViewById(R.id.textView218);
        saleTypeTv = (TextView) findViewById(R.id.textView216);
        priceTv =(TextView) findViewById(R.id.textView211);
        materialTv = (TextView)findViewById(R.id.textView212);

        addCartTv = (TextView) findViewById(R.id.vip_product_detail_buy_btn);
        addCartTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Without a uuid the user is sent to the login screen with isFromMain false,
                // instead of opening the purchase sheet.
                if (TextUtils.isEmpty(User.uuid)) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                } else {
                    addCart();
                }
            }
        });
        productBanner = (Banner) findViewById(R.id.vip_pro_banner);
        // The banner is made square, screenWidth by screenWidth, e.g. 1080 by 1080 on a screen
        // 1080 pixels wide.
        ConstraintLayout.LayoutParams rl = new ConstraintLayout.LayoutParams(screenWidth, screenWidth);
        productBanner.setLayoutParams(rl);
        productBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                bannerClickListen(position);
            }
        });
        //-------- 密码输入界面

        vipPassLayout = (LinearLayout)findViewById(R.id.vip_pass_look_pro_new_layout);
        vipPass9900Layout = (TextView)findViewById(R.id.tv_vip_9900);
        gotoShopBtn = (Button)findViewById(R.id.vip_pass_look_pro_new_layout_goto_shop);
        gotoShopBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                intent.putExtra("shopid", shopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        mimaEdittextLeftTv = (TextView)findViewById(R.id.mimaEdittextLeftTv);
        mimaEdittext = (EditText)findViewById(R.id.mimaEdittext);
        sureButton = (Button)findViewById(R.id.sureButton);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is blank after trimming is rejected, but the accepted password is
                // sent untrimmed.
                if(TextUtils.isEmpty(mimaEdittext.getText().toString().trim())){
                    DefaultToast.shortToast(x.app(), "请输入密码");
                    return;
                }
                password = mimaEdittext.getText().toString();
                // A non-empty argument skips the database lookup, so the typed value is what gets
                // sent.
                initData(password);
            }
        });
        //-------- 详情界面
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        //进入逛逛
        shopLayout = (LinearLayout)findViewById(R.id.vip_goods_detail_shangjia);
        shopLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                // Uses the shop id from the loaded model, not the shopId field, so it depends on
                // pmodel having been set.
                intent.putExtra("shopid", pmodel.getData().getShopinfo().getShop().getShopId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //购物车
        cartLayout = (ImageView) findViewById(R.id.vip_goods_detail_cart_iv);
        // The cart icon starts hidden, while its click handler and its background fading stay
        // wired.
        cartLayout.setVisibility(View.GONE);
        cartLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), MainIndexActivity.class);
                // Opens the main screen with the extras address 3, cartType 2 and come_menu true.
                intent.putExtra("address", 3);
                intent.putExtra("cartType", 2);
                intent.putExtra("come_menu", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        backLayout = (ImageView) findViewById(R.id.vip_goods_detail_back_iv);
        backLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
               goBack(null);
            }
        });
        //分享
        shareLayout = (LinearLayout) findViewById(R.id.vip_goods_detail_share);
        shareLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Builds the share payload: the product page link with pid, followed by title,
                // image and price fields joined by the *##* separator; the price is sellPrice
                // parsed as a long and passed through AmountUtils.changeF2Y.
                String url = "https://www.market.example/vipproduct/detail/" + pmodel.getData().getDetail().getVipProduct().getId() + ".html?pid=" + pmodel.getData().getDetail().getVipProduct().getId()
                        + "*##*title=" + pmodel.getData().getDetail().getVipProduct().getTitle() + "*##*image=" + pmodel.getData().getDetail().getVipProduct().getPicture()
                        + "*##*price=" + AmountUtils.changeF2Y(Long.valueOf(pmodel.getData().getDetail().getVipProduct().getSellPrice()));
                String title = pmodel.getData().getDetail().getVipProduct().getTitle();
                // Mini-program path carrying the product id and the shop id taken from the loaded
                // model.
                String wxMini = "pages/product/detail?id="+pmodel.getData().getDetail().getVipProduct().getId()+"&shopId="+pmodel.getData().getShopinfo().getShop().getShopId();
                // Passes the plain page link, the type vip, the title, the mini-program path, the
                // picture, null as the seventh argument and the full payload to the inherited
                // share popup.
                OpenSharePopWindow(v,"https://www.market.example/vipproduct/detail/" + pmodel.getData().getDetail().getVipProduct().getId() +
                                    ".html","vip",title,wxMini,pmodel.getData().getDetail().getVipProduct().getPicture(),null,url);
            }
        });
        //点击沟通
        chatLayout = (LinearLayout) findViewById(R.id.vip_goods_detail_kefu);
        chatLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (TextUtils.isEmpty(User.uuid)) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    return;
                }
                // Refuses to open a chat when the logged-in real user id equals the shop owner's
                // user id.
                if (User.getRealUserid().equals(pmodel.getData().getShopinfo().getShop().getUserId())) {
                    DefaultToast.shortToast(x.app(), "不允许跟自己聊天");
                    return;
                }
                // The chat screen receives the shop owner, the shop name and the product card
                // fields; productPrice is formatted by MyString.getRmbString.
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", pmodel.getData().getShopinfo().getShop().getUserId());
                intent.putExtra("relatedName", pmodel.getData().getShopinfo().getShop().getShopName());
                intent.putExtra("fromwhere", "vip_product");
                intent.putExtra("marketCode", pmodel.getData().getDetail().getVipProduct().getMarketCode());
                intent.putExtra("productTitle", pmodel.getData().getDetail().getVipProduct().getTitle());
                intent.putExtra("productImg", pmodel.getData().getDetail().getVipProduct().getPicture());
                intent.putExtra("productPrice", MyString.getRmbString(pmodel.getData().getDetail().getVipProduct().getSellPrice()));
                intent.putExtra("productId", vipId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //监听滑动ToolBar
        nestSrcoll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll events can still arrive after the activity is destroyed, so they are
                // ignored then.
                if (isDestroyed() || toolbar == null) {
                    return;
                }
                // Past 1000 pixels the bar is fully opaque with light status-bar icons, and the
                // icon backgrounds are fully transparent.
                if (scrollY > 1000) {
                    cartLayout.getBackground().setAlpha(0);
                    backLayout.getBackground().setAlpha(0);
                    ImmersionBar.with(VipProductDetailActivity.this)
                            .statusBarColorTransform(R.color.orangefont)
                            .addViewSupportTransformColor(toolbar)
                            .statusBarDarkFont(false, 0.1f)
                            .barAlpha(1f)
                            .init();
                } else {
                    // Below the threshold the bar fades linearly: scrollY 500 gives alpha 0.5, so
                    // the bar is half opaque and the icon backgrounds get (int)(255 - 127.5) =
                    // 127.
                    float alpha = scrollY / 1000f;
                    ImmersionBar.with(VipProductDetailActivity.this)
                            .statusBarColorTransform(R.color.orangefont)
                            .addViewSupportTransformColor(toolbar)
                            .barAlpha(alpha)
                            .statusBarDarkFont(true, alpha)
                            .statusBarAlpha(alpha)
                            .init();
                    int setAlpha = (int) (255 - alpha * 255);
                    Logger.getLogger(getClass()).d("alpha =%ssetAlpha =%s", alpha, setAlpha);
                    cartLayout.getBackground().setAlpha(setAlpha);
                    backLayout.getBackground().setAlpha(setAlpha);
                }
            }
        });

    }

    /**
     * Enables JavaScript and DOM storage and fits the page to the view width through the wide
     * viewport and overview mode.
     */
    private void setWebView() {
        webView = (WebView) findViewById(R.id.vip_product_detail_webview);
        WebSettings settings = webView.getSettings();
        //是否允许执行js，默认为false
        settings.setJavaScriptEnabled(true);
        //支持DomStorage
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // setMixedContentMode exists only from Lollipop on, hence the version check; compatibility
        // mode lets some non-secure content load inside secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //混合内容使用兼容模式
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //网页内的链接交给外部应用打开
        webView.setWebViewClient(new WebViewClient() {
            //在页面加载网页时的回调
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handed to an outside app as an ACTION_VIEW intent. Returning
                // true keeps the WebView on the rendered detail, and if no app handles the URL the
                // exception is caught and nothing happens.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } catch (Exception e) {

                }
                return true;
            }
        });
    }

    /**
     * Requests the product detail. An empty pass means no password was just typed, so the newest
     * saved row for this user and shop is looked up and, if found, replaces password; otherwise
     * password keeps whatever value it already held.
     */
    private void initData(String pass) {
        if (TextUtils.isEmpty(pass)){
            try {
                // db is opened again here if it is not set.
                if(db == null){
                    db = initXutils.initDB(User.userId+"vip_psw.db");
                }
                // Without a shop id no lookup is done; a 9903 response can supply one, after which
                // this method runs again.
                if(!TextUtils.isEmpty(shopId)){
                    // orderBy with true sorts id in descending order, so findFirst returns the
                    // newest matching row.
                    vipPswDB = db.selector(VipPswDB.class).where("userid", "=", User.userId).and("shopid","=",shopId).orderBy("id", true).findFirst();
                    if(vipPswDB != null){
                        password = vipPswDB.getPassword();
                    }
                }
            } catch (Exception e) {
                // A failed lookup is only printed, and the request still goes out, without a saved
                // password.
                e.printStackTrace();
            }
        }
        String httpurl = MyString.APP_SERVER_PATH+"vip_product/detail.htm";
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("productId", vipId);
        httpParams.put("uuid", User.uuid);
        // The password parameter is left out when it is empty.
        if (!TextUtils.isEmpty(password))
            httpParams.put("password", password);
        // The loading view stays up until a response has been handled.
        loadingView.setVisibility(View.VISIBLE);
        initXutils.Get(httpurl, httpParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                // Any open password dialog is closed on every successful response, before its code
                // is checked.
                if(passwordDialog != null){
                    passwordDialog.dismiss();
                }
                Logger.getLogger(getClass()).d("商品加载完全");
                // A match anywhere in the text is treated as a login prompt.
                if (reString.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                try {
                    // The body is first read as a DefaultResultBean only to get the code; only
                    // code 0 is parsed again as the full model.
                    DefaultResultBean bean = JSON.parseObject(reString, DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        // A null model or a nonzero inner code shows the error dialog; otherwise
                        // the password layout is hidden and the page is filled. An exception
                        // thrown inside setData reaches the catch below and shows the error dialog
                        // too.
                        pmodel = JSON.parseObject(reString, VipProductDetailModel.class);
                        if (pmodel == null){
                            error("");
                        }else if (pmodel.getCode() != 0) {
                            error(pmodel.getMessage());
                        } else {
                            vipPassLayout.setVisibility(View.GONE);
                            setData();
                        }
                    } else if(bean.getCode() == 9900) {
                        // Code 9900 shows its own view; showOrangeTitleBar then changes the bar
                        // only if the password layout is already visible.
                        vipPass9900Layout.setVisibility(View.VISIBLE);
                        showOrangeTitleBar();
                    }else{
                        // Code 9902 sends the user to login and closes this screen.
                        if (bean.getCode() == 9902 ) {
                            DefaultToast.shortToast(x.app(), "请先登录");
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        //获取店铺id
                        if (bean.getCode() == 9903){
                            // data is parsed as a JSON object; a missing shopId key gives an empty
                            // string.
                            JSONObject jsonObject = new JSONObject(bean.getData());
                            String shopId = jsonObject.has("shopId")?jsonObject.getString("shopId"):"";
                            //存储店铺id 第一次没shopId
                            if(!TextUtils.isEmpty(shopId) && TextUtils.isEmpty(VipProductDetailActivity.this.shopId)){
                                VipProductDetailActivity.this.shopId = shopId;
                                initData("");
                                return;
                            }
                            // Only an explicit false for checkPassword adds the wrong-password
                            // toast; a missing key just shows the prompt.
                            if(jsonObject.has("checkPassword") && !jsonObject.getBoolean("checkPassword")){
                                DefaultToast.shortToast(x.app(), "密码错误,请重新输入");
                            }
                            vipPassLayout.setVisibility(View.VISIBLE);
                            mimaEdittext.setVisibility(View.VISIBLE);
                            mimaEdittextLeftTv.setVisibility(View.VISIBLE);
                            sureButton.setVisibility(View.VISIBLE);
                            showOrangeTitleBar();
                        }else if(bean.getCode() == 9909){
                            // Code 9909 also records a first shop id, but without a new request,
                            // and shows the password layout with its input, label and confirm
                            // button hidden.
                            JSONObject jsonObject = new JSONObject(bean.getData());
                            String shopId = jsonObject.has("shopId")?jsonObject.getString("shopId"):"";
                            if(!TextUtils.isEmpty(shopId) && TextUtils.isEmpty(VipProductDetailActivity.this.shopId)){
                                VipProductDetailActivity.this.shopId = shopId;
                            }
                            vipPassLayout.setVisibility(View.VISIBLE);
                            mimaEdittext.setVisibility(View.GONE);
                            mimaEdittextLeftTv.setVisibility(View.GONE);
                            sureButton.setVisibility(View.GONE);
                            showOrangeTitleBar();
                        } else {
                            // Any other code shows the server's message, or the generic text when
                            // that message is empty.
                            error(bean.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Parse failures and errors thrown while filling the page show the generic
                    // error dialog.
                    error("");
                }
                // The loading view is hidden after each handled response, except on the login and
                // re-request paths, which return early.
                if(loadingView != null){
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure shows the error dialog, whose button closes the screen.
                error("");
            }
        });
    }

    /**
     * Forces the fully opaque title bar, the same state as scrolling past 1000, while the password
     * layout is up. It does nothing if that layout is hidden or not yet found.
     */
    private void showOrangeTitleBar() {
        if(vipPassLayout != null && vipPassLayout.getVisibility() == View.VISIBLE){
            cartLayout.getBackground().setAlpha(0);
            backLayout.getBackground().setAlpha(0);
            ImmersionBar.with(VipProductDetailActivity.this)
                    .statusBarColorTransform(R.color.orangefont)
                    .addViewSupportTransformColor(toolbar)
                    .statusBarDarkFont(false, 0.1f)
                    .barAlpha(1f)
                    .init();
        }
    }

    /**
     * Shows a message whose only button finishes the activity; an empty message falls back to the
     * generic load-failure text. An open password dialog is closed first.
     */
    private void error(String s) {
        if(TextUtils.isEmpty(s)){
            s = "获取商品详情失败，请稍后重试";
        }
        if(passwordDialog != null){
            passwordDialog.dismiss();
        }
        // The dialog keeps the default cancelable setting, so the back key dismisses it without
        // finishing the activity.
        new AlertDialog.Builder(this)
                .setMessage(s)
                .setPositiveButton(getResources().getString(R.string.zhidaole), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface v, int which) {
                        finish();
                    }

                })
                .show();
    }

    /**
     * Fills the page from pmodel and is called only after a code-0 response. It first takes the
     * shop id from the model, then saves the password used, so a later visit to any product of
     * this shop by the same user finds it in initData.
     */
    private void setData() {
        //保存店铺id
        shopId = pmodel.getData().getShopinfo().getShop().getShopId();
        // Nothing is stored when no password was used.
        if(!TextUtils.isEmpty(password)){
            try {
                // Reuses the row loaded in initData so saveOrUpdate can update it instead of
                // adding another; a new row is created only when none was found.
                if(vipPswDB == null){
                    vipPswDB = new VipPswDB();
                }
                vipPswDB.setPassword(password);
                vipPswDB.setUserid(User.userId);
                vipPswDB.setShopid(shopId);
                db.saveOrUpdate(vipPswDB);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        // Long-pressing the title copies it to the clipboard; returning false leaves the long
        // click unconsumed.
        titleTv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {

                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, titleTv.getText().toString());
                clipboard.setPrimaryClip(clipData);
                DefaultToast.longToast(x.app(), "复制成功!");
                return false;
            }
        });
        titleTv.setText(pmodel.getData().getDetail().getVipProduct().getTitle());
        // The brand and goods-code lines are added only when present, with a newline only after
        // the brand; when both are empty the info view is hidden.
        StringBuilder info = new StringBuilder();
        if(!TextUtils.isEmpty(pmodel.getData().getDetail().getVipProduct().getBrand())) {
            info.append("品牌名称：");
            info.append(pmodel.getData().getDetail().getVipProduct().getBrand());
            info.append("\n");
        }
        if(!TextUtils.isEmpty(pmodel.getData().getDetail().getVipProduct().getGoodsCode())) {
            info.append("货号/型号：");
            info.append(pmodel.getData().getDetail().getVipProduct().getGoodsCode());
        }
        if(info.length() > 0) {
            infoTv.setVisibility(View.VISIBLE);
            infoTv.setText(info.toString());
        }else{
            infoTv.setVisibility(View.GONE);
        }

        // An empty stock instruction hides the whole sale-type group and leaves the text empty,
        // which addCart then passes on as is.
        if(TextUtils.isEmpty(pmodel.getData().getOrderStockInstruction())){
            saleTypeTv.setText("");
            findViewById(R.id.saletype_group).setVisibility(View.GONE);
        }else{
            saleTypeTv.setText(pmodel.getData().getOrderStockInstruction());
        }

        // sellPrice is parsed as a long and converted by AmountUtils.changeF2Y before
        // MyString.setMoneyIconSize styles it; a non-numeric price throws into the caller's catch.
        priceTv.setText(MyString.setMoneyIconSize(AmountUtils.changeF2Y(Long.valueOf(pmodel.getData().getDetail().getVipProduct().getSellPrice()))));
        materialTv.setText(String.format("/%s", pmodel.getData().getDetail().getVipProduct().getMetric()));
        // The web detail and the banner are filled last, after the text fields.
        setWebInfo();
        setBanner();
    }

    /**
     * The main picture always comes first, followed in order by the four extra pictures, each only
     * if it is longer than 8 characters, so at most five images. E.g. the main picture plus only
     * picture2 gives two banner images.
     */
    private void setBanner() {
        listPicture.clear();
        listPicture.add(MyString.toSelecctImagPath(pmodel.getData().getDetail().getVipProduct().getPicture()));
        if(pmodel.getData().getDetail().getVipProductPic() != null) {
            if (!TextUtils.isEmpty(pmodel.getData().getDetail().getVipProductPic().getPicture1()) && pmodel.getData().getDetail().getVipProductPic().getPicture1().length()>8) {
                listPicture.add(MyString.toSelecctImagPath(pmodel.getData().getDetail().getVipProductPic().getPicture1()));
            }
            if (!TextUtils.isEmpty(pmodel.getData().getDetail().getVipProductPic().getPicture2()) && pmodel.getData().getDetail().getVipProductPic().getPicture2().length()>8) {
                listPicture.add(MyString.toSelecctImagPath(pmodel.getData().getDetail().getVipProductPic().getPicture2()));
            }
            if (!TextUtils.isEmpty(pmodel.getData().getDetail().getVipProductPic().getPicture3()) && pmodel.getData().getDetail().getVipProductPic().getPicture3().length()>8) {
                listPicture.add(MyString.toSelecctImagPath(pmodel.getData().getDetail().getVipProductPic().getPicture3()));
            }
            if (!TextUtils.isEmpty(pmodel.getData().getDetail().getVipProductPic().getPicture4()) && pmodel.getData().getDetail().getVipProductPic().getPicture4().length()>8) {
                listPicture.add(MyString.toSelecctImagPath(pmodel.getData().getDetail().getVipProductPic().getPicture4()));
            }
        }

        productBanner.setBannerStyle(2);
        // When the banner contains a numIndicator view, it is resized to 40 by 20 dp with 8 dp
        // margins, aligned right, with 10sp text and the loading_bg background.
        TextView vTextView = productBanner.findViewById(R.id.numIndicator);
        if (vTextView != null) {
            RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(x.app(),40),DensityUtil.dip2px(x.app(),20));
            vLayoutParams.setMargins(DensityUtil.dip2px(x.app(),8),DensityUtil.dip2px(x.app(),8),DensityUtil.dip2px(x.app(),8),DensityUtil.dip2px(x.app(),8));
            vLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            vTextView.setTextSize(10);
            vTextView.setLayoutParams(vLayoutParams);
            vTextView.setBackgroundResource(R.drawable.loading_bg);
        }
        // Images load as screenWidth squares; auto-play is off, while the delay is still set.
        productBanner.setImageLoader(new GlideBannerLoader(screenWidth,screenWidth));
        productBanner.setImages(listPicture);
        productBanner.setBannerAnimation(Transformer.Default);
        productBanner.isAutoPlay(false);
        productBanner.setDelayTime(3500);
        productBanner.setIndicatorGravity(6);
        productBanner.start();
    }

    /**
     * Opens the full-screen viewer on the tapped image with the whole list, passing isSDCard
     * false.
     */
    private void bannerClickListen(int position) {
        Intent intent = new Intent(this, ImageDetailShow.class);
        intent.putStringArrayListExtra("thisPicUrl", listPicture);
        intent.putExtra("number", position);
        intent.putExtra("isSDCard", false);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Runs the detail HTML through Fchlutils.delHTMLTag and wraps the result in a minimal page
     * with a fixed-scale viewport and reset margins.
     */
    private void setWebInfo() {
        String htmStr = Fchlutils.delHTMLTag(pmodel.getData().getDetail().getVipProductDetail().getDetail());
        String html = "<!DOCTYPE html>" +
                "<html>" +
                "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" /> " +
                "<Style>" +
                "body,ul,ol,li,p,h1,h2,h3,h4,h5,h6,form,fieldset,img,div{margin:0;padding:0;border:0;font-size: 1.0rem;word-wrap:break-word;}" +
                "p,form,table,tr,td{margin:0;padding:0;}select,input,img,select{vertical-align:middle;}" +
                "ul{list-style-type:none;margin:0;padding:0;}img{vertical-align:bottom;-ms-interpolation-mode:bicubic;}" +
                "</style>" +
                "<body>" +
                htmStr +
                "</body>" +
                "</html>";
        // Loading with MyString.RefererHost as base URL makes relative links and images in the
        // detail resolve against that host.
        webView.loadDataWithBaseURL(MyString.RefererHost, html, "text/html", "utf-8", null);
    }

    /**
     * Opens the purchase sheet fragment with the product detail, the stock instruction text shown
     * on the page, the unit conversion and a fixed saleNumber.
     */
    private void addCart() {
        AddCartVipProductFragment addCartVipProductFragment =  new AddCartVipProductFragment();
        addCartVipProductFragment.setDataCallback(new AddCartVipProductFragment.DialogFragmentRecommendCallback() {
            @Override
            public void toBuy(String vipId) {

            }
            @Override
            public void toShop() {

            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("vipProBean",pmodel.getData().getDetail());
        bundle.putString("orderStockInstruction",saleTypeTv.getText().toString());
        bundle.putString("unitConversion",pmodel.getData().getUnitConversion());
        // saleNumber is a fixed 9999999 rather than a value from the response.
        bundle.putLong("saleNumber",9999999L);
        addCartVipProductFragment.setArguments(bundle);
        addCartVipProductFragment.show(getSupportFragmentManager(), "addCartVipProductFragment");
    }

    /**
     * Dialog route for the password: a newly learned shop id triggers a re-request, as in the 9903
     * branch. Otherwise the dialog is built once and shown again on later calls.
     */
    private void checkPassword(final String shopidb) {
        if (!TextUtils.isEmpty(shopidb) && TextUtils.isEmpty(shopId)){
            shopId = shopidb;
            initData("");
            return;
        }
        if(passwordDialog != null){
            passwordDialog.show();
            return;
        }

        // Centred and 300 dp wide with wrap-content height; the window attributes are set only
        // when the window exists.
        passwordDialog = new Dialog(this,
                R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View passwordDialog_view = inflater.inflate(R.layout.vip_pass_look_pro, null);
        passwordDialog.setContentView(passwordDialog_view);
        Window dialogWindow = passwordDialog.getWindow();
        if(dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = DensityUtil.dip2px(x.app(),300);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        // Touching outside does not close it; cancel closes it and then goes back.
        passwordDialog.setCanceledOnTouchOutside(false);
        Button cancelButton = (Button) passwordDialog_view.findViewById(R.id.cancelButton);
        Button sureButton = (Button) passwordDialog_view.findViewById(R.id.sureButton);
        final EditText quanjingEditText = (EditText) passwordDialog_view.findViewById(R.id.mimaEdittext);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                passwordDialog.dismiss();
                onBackPressed();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same rule as the inline field: blank input is rejected and the untrimmed value
                // is sent; initData's success or error handling closes the dialog.
                if(TextUtils.isEmpty(quanjingEditText.getText().toString().trim())){
                    DefaultToast.shortToast(x.app(), "请输入密码");
                    return;
                }
                password = quanjingEditText.getText().toString();
                initData(password);
            }
        });
        passwordDialog.show();
    }

}
