/*
 * Shows one product's detail page. onCreate reads the product id from the intent, setUI binds the
 * views and their listeners, and getData fetches the product JSON into jsondata, which setData
 * then renders. setData does one of three things: it finishes when the server sends a tip, it
 * switches to the xiajia overlay (which pages recommendations through setGuess), or it fills the
 * banner, prices, packing, properties, shop and recommendation sections. Several click handlers
 * read jsondata directly, so they rely on getData having succeeded. The price texts that setData
 * writes are copied later into the createProperty dialog. Long-pressing an image in the
 * description WebView offers to copy its URL or save it under the public Pictures folder.
 */
package com.jallatix.enyiwugou.Activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import com.jallatix.enyiwugou.dialog.EnAlterSpecificationOneDialog;
import com.jallatix.enyiwugou.dialog.EnAlterSpecificationTwoDialog;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.GoodsCommentBean;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.letter.LetterActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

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
 * The activity extends ShareBaseActivity, which supplies OpenSharePopWindow, toIntent and goBack.
 * It also holds the inner adapters and the JavaScript bridge used by the description WebView.
 */
public class TranslateProductDetailActivity extends ShareBaseActivity {
    private BannerView bannerView;
    private TextView myInquiryBtn;
    private RelativeLayout product_banner_layout;
    /**
     * Holds the resolved picture paths in banner order. bannerClickListen and the ImageDetailShow
     * intents pass it on, and the share and chat code use entry 0 as the product image.
     */
    ArrayList<String> listPicture = new ArrayList<>();
    /**
     * Banner items built in setData from the ten picture slots. After a clear it holds one item
     * per picture longer than five characters, and item 0 may be turned into a video item.
     */
    private List<BannerListBean> bannerListBeans = new ArrayList<>();
    private List<BannerBean> mPageViews = new ArrayList<>();
    /**
     * Set in setData only when a video URL exists and at least one banner item was built to carry
     * it.
     */
    private boolean isHaveVideo;
    private TextView shopyear_tv;
    private TextView layout_top_title;
    private ImageView product_detail_top;

    private TextView product_detail_supply_quantity;
    private TextView product_detail_title;
    private TextView product_detail_brief;
    private TextView product_detail_not_price;
    private TextView tv_mianyi;
    private TextView tv_mianyi2;
    private LinearLayout product_detail_have_price;
    private TextView product_detail_price_middle;
    private TextView product_detail_count_middle;
    private TextView product_detail_price_big;
    private TextView product_detail_count_big;
    private TextView product_detail_count_small;
    private TextView product_detail_price_small;

    private TextView send_inquiry_btn;
    private TextView product_detail_des;
    private TextView product_detail_shopname;
    private TextView product_detail_shopaddress;
    private TextView product_detail_mobile;
    private TextView product_detail_user;
    private TextView tv_shopname;

    private WebView product_detail_webview;
    /**
     * Starts as the intent extra and is replaced in setData by the id the server returns. Later
     * requests, shares and comment screens use whichever value it holds at that moment.
     */
    public String productId;
    /**
     * Parsed product response, and null until getData succeeds. It is passed whole, as a
     * Serializable, to the specification dialogs.
     */
    private productJson jsondata;
    private RelativeLayout product_detail_err, rl_chengjiao;
    private String userId, shopId, userType;
    /**
     * Until setData runs this holds the pcs string resource. setData then takes it from the
     * product. enComplexMetric labels counts above 1, and yuan is "/" followed by metric and is
     * appended to unit prices.
     */
    private String metric;
    private String yuan;
    private String enComplexMetric;


    private LinearLayout ll_zhuangxiang, ll_zhuangxiang_width, ll_zhuangxiang_weight, ll_zhuangxiang_count;
    private LinearLayout ll_property_layout;
    private TextView tv_width, tv_weight, tv_count;
    private TextView tv_property_frist_text;
    private TextView tv_property_show_all;

    /**
     * Bottom popup that lists every extended property. It is created once in setUI and receives
     * its PropertyAdapter in setData.
     */
    CreatePopuWindow menuWindowProperty;
    RecyclerView recy_pop_property;
    LinearLayout pop_property_layout;
    ImageView pop_property_close;

    private RecyclerView rv_guess;
    private CommentAdapter commentAdapter;


    /**
     * The product's price type as a string. setData and createProperty treat "0" as range pricing
     * and createProperty checks "5" for the full-discount line. Any other value shows tiered
     * prices.
     */
    private String priceType;
    private RelativeLayout xiajia_shop_layout;


    /**
     * The price text handed to SendInquiryActivity. When it is still empty, the inquiry button
     * sends "Price Negotiable" instead.
     */
    private String inquiryPrice;
    private TextView xiajiaShopNameTv;
    private TextView xiajiaShopAddressTv;

    /**
     * Replaced by a new PopupWindow on every WebView image long-press, and dismissed by each of
     * its three buttons.
     */
    private PopupWindow pwindowImage;

    /**
     * Parsed from jsondata's unit conversion. It stays at 1 whenever that value is missing or
     * MyString.isNumeric rejects it.
     */
    private int unitConversion = 1;
    private boolean isSaleMethodBatch;

    private String goodsTitle;
    private ImageView xiajiaBackImg;
    private TextView xiajiaShopShowBtn;
    private TextView xiajia_tuijian_tv;
    private View xiajia_shop_layout_sprite;
    private View xiajia_tuijian_sprite;

    /**
     * Page number for the setGuess requests. Refresh sets it back to 1 and load-more adds 1 before
     * each request.
     */
    private int cpage = 1;
    private LinearLayout xiajiaWater;

    public String title;
    private TextView tv_share;
    String beixunLogo;

    private LinearLayout ll_WhatsApp;
    private TextView tv_WhatsApp;

    private LinearLayout ll_price2;
    private TextView tv_pricetype_0_count;
    private TextView tv_pricetype_0_price;
    private LinearLayout ll_pricetype_0;
    private LinearLayout ll_product_detail_price_big;
    private TextView tv_quotes;
    private TextView tv_chengjiao_count;
    private TextView tv_keshou_count;

    private TextView tv_comment_count;
    private TextView tv_comment_name;
    private TextView tv_comment_content;
    private LinearLayout ll_comment;
    private View view_line_comment;

    private LinearLayout loadingview;
    private FrameLayout xiajiaLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Registers with EventBus and unregisters in onDestroy. It reads the cached user fields from
     * SPUtils and the productId and title extras. setUI must run before getData because the
     * response callbacks write to the views that setUI binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enyiwugou_translate_product_detail);

        EventBus.getDefault().register(this);

        userType = (String) SPUtils.get(x.app(), "userType", "");
        userId = (String) SPUtils.get(x.app(), "userId", "");
        shopId = (String) SPUtils.get(x.app(), "shopId", "");

        productId = getIntent().getStringExtra("productId");
        title = getIntent().getStringExtra("title");

        metric = getString(R.string.pcs);

        setUI();

        getData();
    }

    private void setUI() {
        // Runs first because it binds loadingview, xiajiaLayout and xiajiaWater, which getData,
        // setData and the share button read later.
        initXiajia();

        //TitleBar
        initTopView();
        // Always visible. It opens LetterActivity with where set to english.
        myInquiryBtn = findViewById(R.id.index_my_inquiry);
        myInquiryBtn.setVisibility(View.VISIBLE);
        myInquiryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TranslateProductDetailActivity.this, LetterActivity.class);
                intent.putExtra("where", "english");
                TranslateProductDetailActivity.this.startActivity(intent);
                TranslateProductDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Gives the banner container a square size with both sides equal to the screen width, for
        // example 1080×1080 px on a 1080 px wide screen.
        product_banner_layout = findViewById(R.id.product_banner_layout);
        int screenWidth = ScreenUtils.getScreenWidth(x.app());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        product_banner_layout.setLayoutParams(params);

        product_detail_err = findViewById(R.id.product_detail_err);

        // Must run before setData, because setData loads HTML into product_detail_webview.
        setWebView();

        product_detail_top = findViewById(R.id.product_detail_top);
        product_detail_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        product_detail_supply_quantity = findViewById(R.id.product_detail_supply_quantity);
        product_detail_title = findViewById(R.id.product_detail_title);
        product_detail_brief = findViewById(R.id.product_detail_brief);
        product_detail_not_price = findViewById(R.id.product_detail_not_price);
        tv_mianyi = findViewById(R.id.tv_mianyi);
        tv_mianyi2 = findViewById(R.id.tv_mianyi2);

        product_detail_have_price = findViewById(R.id.product_detail_have_price);
        ll_product_detail_price_big = findViewById(R.id.ll_product_detail_price_big);
        product_detail_count_small = findViewById(R.id.product_detail_count_small);
        product_detail_price_big = findViewById(R.id.product_detail_price_big);
        product_detail_count_middle = findViewById(R.id.product_detail_count_middle);
        product_detail_price_middle = findViewById(R.id.product_detail_price_middle);
        product_detail_count_big = findViewById(R.id.product_detail_count_big);
        product_detail_price_small = findViewById(R.id.product_detail_price_small);

        send_inquiry_btn = findViewById(R.id.send_inquiry_btn);
        // Blocks the inquiry when userType or User.dyy is "1". Otherwise it opens
        // SendInquiryActivity through toIntent.
        send_inquiry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(userType)||"1".equals(User.dyy)) {
                    DefaultToast.shortToast(x.app(), "Only buyers can send Inquiry!");
                } else {
                    Intent intent = new Intent(x.app(), SendInquiryActivity.class);
                    // The image, id and price extras are added only when the product and its shop
                    // info are loaded. The title extra is always read from the title view, which
                    // is blank before setData fills it.
                    if (null != jsondata && null != jsondata.getShopinfo()) {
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
        ll_zhuangxiang_width = findViewById(R.id.ll_zhuangxiang_width);
        ll_zhuangxiang_weight = findViewById(R.id.ll_zhuangxiang_weight);
        ll_zhuangxiang_count = findViewById(R.id.ll_zhuangxiang_count);
        tv_width = findViewById(R.id.tv_width);
        tv_weight = findViewById(R.id.tv_weight);
        tv_count = findViewById(R.id.tv_count);

        ll_property_layout = findViewById(R.id.ll_property_layout);
        tv_property_frist_text = findViewById(R.id.tv_property_frist_text);
        tv_property_show_all = findViewById(R.id.tv_property_show_all);
        // Reads menuWindowProperty when the tap happens, so building the popup further down in
        // setUI is early enough. setData disables this row when there is only one property, and
        // then taps do nothing.
        ll_property_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindowProperty.showAtLocation((View) findViewById(R.id.en_goods_info_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });

        // Inflates the property popup once. It sets the popup's layout height to 80% of the
        // screen, for example 1536 px on a 1920 px tall screen, and gives the list a vertical
        // LinearLayoutManager.
        View menuView = ((menuWindowProperty = new CreatePopuWindow(TranslateProductDetailActivity.this, R.layout.enyiwugo_good_detail_bottom_property_pop, R.id.pop_property_layout, R.style.AnimBottom, true))).getView();
        RelativeLayout.LayoutParams linearParams =  (RelativeLayout.LayoutParams) (pop_property_layout = menuView.findViewById(R.id.pop_property_layout)).getLayoutParams();
        linearParams.height = (int) (ScreenUtils.getScreenHeight(x.app())*0.8);// 控件的高强制设成xx
        pop_property_layout.setLayoutParams(linearParams);
        recy_pop_property = menuView.findViewById(R.id.recy_pop_property);
        recy_pop_property.setLayoutManager(new LinearLayoutManager(TranslateProductDetailActivity.this));
        pop_property_close = menuView.findViewById(R.id.pop_property_close);
        pop_property_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindowProperty.dismiss();
            }
        });





        ll_WhatsApp = findViewById(R.id.ll_WhatsApp);
        tv_WhatsApp = findViewById(R.id.tv_WhatsApp);

        rl_chengjiao = findViewById(R.id.rl_chengjiao);
        ll_pricetype_0 = findViewById(R.id.ll_pricetype_0);
        tv_pricetype_0_count = findViewById(R.id.tv_pricetype_0_count);
        tv_pricetype_0_price = findViewById(R.id.tv_pricetype_0_price);
        tv_quotes = findViewById(R.id.tv_quotes);
        tv_shopname = findViewById(R.id.tv_shopname);
        shopyear_tv = findViewById(R.id.shopyear_tv);
        tv_chengjiao_count = findViewById(R.id.tv_chengjiao_count);
        tv_keshou_count = findViewById(R.id.tv_keshou_count);



        view_line_comment = findViewById(R.id.view_line_comment);
        tv_comment_count = findViewById(R.id.tv_comment_count);
        tv_comment_name = findViewById(R.id.tv_comment_name);
        tv_comment_content = findViewById(R.id.tv_comment_content);
        ll_comment = findViewById(R.id.ll_comment);
        // Opens the buyer comments for this product. It reads the shop's user id from jsondata
        // without a null check, so it expects the detail to be loaded.
        ll_comment.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), GoodsEnCommentActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("shopUserId", jsondata.getShopinfo().getShop().getUserId());
                startActivity(intent);
            }
        });

        //点击报价
        tv_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the quote UI by the number of specification dimensions. With none it
                // uses the local createProperty dialog, with one or two it uses the matching
                // dialog fragment, and with three or more nothing opens. Both fragments receive
                // jsondata as "pmodel" and proType 1.
                List<productJson.detail.ProductPropertyDimensionOneList> productPropertyDimensionOneList = jsondata.getDetail().getProductPropertyDimensionOneList();
                if (productPropertyDimensionOneList == null || productPropertyDimensionOneList.size() == 0) {//没有多维度数据
                    createProperty();
                } else if (productPropertyDimensionOneList.size() == 1) {//一维度
                    EnAlterSpecificationOneDialog enAlterSpecificationDialog = new EnAlterSpecificationOneDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pmodel", jsondata);
                    bundle.putInt("proType", 1);
                    enAlterSpecificationDialog.setArguments(bundle);
                    enAlterSpecificationDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                    enAlterSpecificationDialog.show(getSupportFragmentManager(), "android");
                } else if (productPropertyDimensionOneList.size() == 2) {//二维度
                    EnAlterSpecificationTwoDialog enAlterSpecificationDialog = new EnAlterSpecificationTwoDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pmodel", jsondata);
                    bundle.putInt("proType", 1);
                    enAlterSpecificationDialog.setArguments(bundle);
                    enAlterSpecificationDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                    enAlterSpecificationDialog.show(getSupportFragmentManager(), "android");
                }
            }
        });

    }

    /**
     * Looks up the BannerView, gives it the items and their count, turns on auto-play and sends
     * item taps to bannerClickListen.
     */
    private void setBanner(List<BannerListBean> imgList) {
        bannerView = findViewById(R.id.my_banner_view);
        bannerView.setData(imgList);
        bannerView.setNum(imgList.size());
        bannerView.isAutoPlay(true);
        bannerView.setOnBannerListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position from the banner is clamped to 0 before the image viewer
                // opens.
                if (position < 0) {
                    bannerClickListen(0);
                } else {
                    bannerClickListen(position);
                }
            }
        });
    }

    /**
     * Opens ImageDetailShow on listPicture at the tapped index. With a video, any position of 0 or
     * less becomes 0. Without a video the position is passed through as it is.
     */
    private void bannerClickListen(int position) {
        Intent intent = new Intent(TranslateProductDetailActivity.this, ImageDetailShow.class);
        intent.putExtra("thisPicUrl", listPicture);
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

    /**
     * Turns the top-right button into a share button. The title TextView is bound here and is not
     * written anywhere in this class.
     */
    private void initTopView() {
        layout_top_title = findViewById(R.id.layout_top_title);
        ImageButton toSearch = findViewById(R.id.layout_top_right_1);
        toSearch.setVisibility(View.VISIBLE);
        toSearch.setImageResource(R.drawable.icon_share);
        toSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the xiajia overlay is visible, a toast replaces the share sheet.
                if (xiajiaLayout.getVisibility() == View.VISIBLE) {
                    DefaultToast.shortToast(x.app(), "该商品已下架,无法分享");
                } else {
                    // The share image is the first picture path, or an empty string when there are
                    // no pictures. The shared link is a fixed product page address followed by
                    // productId.
                    String shareImg = listPicture.isEmpty() ? "" : MyString.toSelecctImagPath(listPicture.get(0));
                    OpenSharePopWindow(toSearch, "https://g.market.example/products/" + productId, "product", goodsTitle, goodsTitle, shareImg, null,false);
                }
            }
        });
    }

    /**
     * Called from getData's success callback. It hides the loader and then either exits, shows the
     * xiajia overlay, or fills every section. The order matters: metric and yuan are set before
     * the price texts that append them, and listPicture is filled before the share, chat and
     * property dialogs read it.
     */
    private void setData() {
        if (null != loadingview) {
            loadingview.setVisibility(View.GONE);
        }
        // A non-empty tip means the server declined to show the product. The error view is shown,
        // the tip is toasted and the activity finishes.
        if (jsondata.getTip() != null && jsondata.getTip().length() > 0) {
            product_detail_err.setVisibility(View.VISIBLE);
            DefaultToast.longToast(x.app(), jsondata.getTip());
            finish();
        } else {

            if (jsondata.getShopinfo() != null && jsondata.getShopinfo().getShop() != null) {
                shopId = jsondata.getShopinfo().getShop().getShopId();
                tv_shopname.setText(jsondata.getShopinfo().getShop().getShopName());

                //店铺年份
                shopyear_tv.setText(jsondata.getShopinfo().getShop().getYear() + "yr.");
            }
            // If either sell flag is "0", only the shop's owner (User.userId equal to the shop's
            // userId) continues to the normal page, with the xiajia_en_bg_view marker shown.
            // Everyone else, including the case where shop info is missing, gets setXiajia and an
            // early return.
            if ("0".equals(jsondata.getSellflag()) || "0".equals(jsondata.getDetail().getProductForApp().getSellFlag())) {
                if (jsondata.getShopinfo() == null || jsondata.getShopinfo().getShop() == null) {
                    setXiajia();
                    return;
                } else {
                    if (User.userId.equals(jsondata.getShopinfo().getShop().getUserId())) {
                        xiajiaWater.setVisibility(View.VISIBLE);
                    } else {
                        setXiajia();
                        return;
                    }
                }
            }

            // Replaces the pcs default with the product's own unit. Example: a metric of "box"
            // makes yuan "/box".
            metric = jsondata.getDetail().getProductForApp().getMetric();
            enComplexMetric = jsondata.getDetail().getProductForApp().getEnComplexMetric();
            yuan = "/" + metric;

            // Fills the banner from picture slots 0 through 9 in order. Each slot counts only when
            // it is non-null and longer than five characters, and then it is added to both
            // listPicture and bannerListBeans as type 2. Example: if only picture and picture3
            // qualify, the banner has two items in that order.
            bannerListBeans.clear();
            //轮播图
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
            // The video replaces the first banner item in place, changing its type to 1, so the
            // picture count stays the same.
            if (jsondata.getVideoUrl() != null && !bannerListBeans.isEmpty()) {
                isHaveVideo = true;
                bannerListBeans.get(0).setType(1);
                bannerListBeans.get(0).setVideoUrl(jsondata.getVideoUrl());
            }
            setBanner(bannerListBeans);

            //商品信息详情
            final productDetails pdetail = jsondata.getDetail().getProductForApp();

            //富文本
            String s = Fchlutils.delHTMLTag(pdetail.getDetaill());
            // The detail text is passed through Fchlutils.delHTMLTag and wrapped in a fixed HTML
            // page. Its style block removes margins, padding and borders and wraps long words. The
            // base URL is about:blank.
            product_detail_webview.loadDataWithBaseURL("about:blank", "<!DOCTYPE html><html><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" /> <Style>body,ul,ol,li,p,h1,h2,h3,h4,h5,h6,form,fieldset,img,div{margin:0;padding:0;border:0;font-size: 1.0rem;word-wrap:break-word;}p,form,table,tr,td{margin:0;padding:0;}select,input,img,select{vertical-align:middle;}ul{list-style-type:none;margin:0;padding:0;}img{vertical-align:bottom;-ms-interpolation-mode:bicubic;}</style><body>" + s + "</body></html>", "text/html", "utf-8", null);

            product_detail_supply_quantity.setText(pdetail.getSaleNumber());

            // Overwrites the intent's id with the server's id. Sharing, comments and
            // getCommentData use this value afterwards.
            productId = pdetail.getId();
            goodsTitle = pdetail.getTitle();
            // Shows the title and the Chinese title joined with no separator. Tapping the title
            // opens the same combined text in the bottom text popup.
            product_detail_title.setText(pdetail.getTitle() + pdetail.getCntitle());

            product_detail_title.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    showContentPop(TranslateProductDetailActivity.this, "title", pdetail.getTitle() + pdetail.getCntitle(), findViewById(R.id.ll_all));
                }
            });
            // Batch selling needs both salesMethod and unitConversion to be non-empty. Example:
            // "12" gives unitConversion 12, while "12a" fails isNumeric and falls back to 1.
            if (!TextUtils.isEmpty(jsondata.getSalesMethod()) && !TextUtils.isEmpty(jsondata.getUnitConversion())) {
                isSaleMethodBatch = true;
                if (MyString.isNumeric(jsondata.getUnitConversion())) {
                    unitConversion = Integer.valueOf(jsondata.getUnitConversion());
                } else {
                    unitConversion = 1;
                }
            } else {
                isSaleMethodBatch = false;
                unitConversion = 1;
            }

            //最近成交订单
            if (!jsondata.getDetail().isTranslate()) {
                // The recent-orders row shows only for products marked translate that have at
                // least one order, for example "37 orders". The "0" price type branch below hides
                // it again.
                rl_chengjiao.setVisibility(View.GONE);
            } else {
                if (pdetail.getOrderCount() == 0) {
                    tv_chengjiao_count.setVisibility(View.GONE);
                    rl_chengjiao.setVisibility(View.GONE);
                } else {
                    tv_chengjiao_count.setText(pdetail.getOrderCount() + " orders");
                }
            }

            // startNumber is used only by the fallback branch below, when there are no price
            // tiers.
            priceType = pdetail.getPriceType();
            int startNumber = pdetail.getStartNumber();
            //询价等价
            if ("0".equals(priceType)) {
                tv_quotes.setVisibility(View.GONE);
                rl_chengjiao.setVisibility(View.GONE);
                tv_mianyi2.setVisibility(View.VISIBLE);
                // Range pricing. Both bounds go through AmountUtils.newChangeF2Y. Each case that
                // has a bound shows "above 1" plus metric as the count, and copies the price text
                // into inquiryPrice.
                productJson.detail.DiscussPricerangeEnBean discussPricerangeEn = jsondata.getDetail().getDiscussPricerangeEn();
                if (discussPricerangeEn != null) {
                    String startPrice2 = "";
                    String endPrice2 = "";
                    if (!TextUtils.isEmpty(discussPricerangeEn.getStartPrice())) {
                        startPrice2 = AmountUtils.newChangeF2Y(discussPricerangeEn.getStartPrice());
                    }
                    if (!TextUtils.isEmpty(discussPricerangeEn.getEndPrice())) {
                        endPrice2 = AmountUtils.newChangeF2Y(discussPricerangeEn.getEndPrice());
                    }
                    product_detail_have_price.setVisibility(View.GONE);
                    ll_pricetype_0.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(startPrice2) && !TextUtils.isEmpty(endPrice2)) {
                        tv_pricetype_0_count.setText(getString(R.string.above) + "1" + metric);
                        // Equal bounds show one value. Example: converted bounds 1.50 and 2.00
                        // with metric pcs show "¥ 1.50-2.00/pcs", while 2.00 and 2.00 show "¥
                        // 2.00/pcs".
                        if (TextUtils.equals(startPrice2, endPrice2)) {
                            tv_pricetype_0_price.setText("¥ " + startPrice2 + yuan);
                        } else {
                            tv_pricetype_0_price.setText("¥ " + startPrice2 + "-" + endPrice2 + yuan);
                        }
                        inquiryPrice = tv_pricetype_0_price.getText().toString();
                    } else if (TextUtils.isEmpty(startPrice2) && !TextUtils.isEmpty(endPrice2)) {
                        tv_pricetype_0_count.setText(getString(R.string.above) + "1" + metric);
                        tv_pricetype_0_price.setText("¥ " + endPrice2 + yuan);
                        inquiryPrice = tv_pricetype_0_price.getText().toString();
                    } else if (!TextUtils.isEmpty(startPrice2) && TextUtils.isEmpty(endPrice2)) {
                        tv_pricetype_0_count.setText(getString(R.string.above) + "1" + metric);
                        tv_pricetype_0_price.setText("¥ " + startPrice2 + yuan);
                        inquiryPrice = tv_pricetype_0_price.getText().toString();
                    } else {
                        // Neither bound converted to text. The plain price label is swapped for
                        // tv_mianyi and inquiryPrice stays empty, so an inquiry sends "Price
                        // Negotiable".
                        product_detail_not_price.setVisibility(View.GONE);
                        tv_mianyi.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No range object at all: both price blocks are hidden and only tv_mianyi is
                    // shown.
                    product_detail_not_price.setVisibility(View.GONE);
                    product_detail_have_price.setVisibility(View.GONE);
                    tv_mianyi.setVisibility(View.VISIBLE);
                }
            }
            //精确等价
            else {
                // Tiered pricing. The tier list sets the labels, and the product's own sellPrice
                // and startNumber apply only when the list is empty or null.
                product_detail_not_price.setVisibility(View.GONE);
                product_detail_have_price.setVisibility(View.VISIBLE);

                List<productPrice> sdiProductsPriceLists = jsondata.getDetail().getSdiProductsPriceList();
                if (sdiProductsPriceLists != null && sdiProductsPriceLists.size() > 0) {
                    int size = sdiProductsPriceLists.size();
                    // The inquiry price always comes from the first tier, whatever the number of
                    // tiers. A list longer than three tiers matches none of the branches below and
                    // sets only this value.
                    inquiryPrice = "¥ " + AmountUtils.newChangeF2Y(sdiProductsPriceLists.get(0).getSellPrice()) + yuan;
                    // A count above 1 uses enComplexMetric and a count of 1 uses metric. Example:
                    // startNumber 1 shows "Min.order:1pcs", and startNumber 5 shows "Min.order:5"
                    // followed by enComplexMetric.
                    if (size == 1) {
                        ll_product_detail_price_big.setGravity(Gravity.LEFT);
                        product_detail_count_small.setText("Min.order:" + sdiProductsPriceLists.get(0).getStartNumber() + (sdiProductsPriceLists.get(0).getStartNumber() > 1 ? enComplexMetric : metric));
                        product_detail_price_big.setText("CN ¥ " + AmountUtils.changeF2Y(Long.valueOf(sdiProductsPriceLists.get(0).getSellPrice())));
                    } else if (size == 2) {
                        // Two tiers. The second is shown as open-ended, for example "≥10" followed
                        // by the unit.
                        ll_product_detail_price_big.setGravity(Gravity.CENTER);
                        product_detail_count_small.setText("Min.order:" + sdiProductsPriceLists.get(0).getStartNumber() + (sdiProductsPriceLists.get(0).getStartNumber() > 1 ? enComplexMetric : metric));
                        product_detail_price_big.setText("CN ¥ " + AmountUtils.changeF2Y(Long.valueOf(sdiProductsPriceLists.get(0).getSellPrice())));

                        product_detail_count_middle.setText("≥" + sdiProductsPriceLists.get(1).getStartNumber() + (sdiProductsPriceLists.get(1).getStartNumber() > 1 ? enComplexMetric : metric));
                        product_detail_price_middle.setText("CN ¥ " + AmountUtils.changeF2Y(Long.valueOf(sdiProductsPriceLists.get(1).getSellPrice())));

                    } else if (size == 3) {
                        // Three tiers. The middle label ends one before the third tier starts.
                        // Example: starts of 1, 10 and 100 show "Min.order:1", "10-99" and "≥100".
                        // Starts of 1, 10 and 11 collapse the middle label to just "10".
                        ll_product_detail_price_big.setGravity(Gravity.CENTER);
                        product_detail_count_small.setText("Min.order:" + sdiProductsPriceLists.get(0).getStartNumber() + (sdiProductsPriceLists.get(0).getStartNumber() > 1 ? enComplexMetric : metric));
                        product_detail_price_big.setText("CN ¥ " + AmountUtils.changeF2Y(Long.valueOf(sdiProductsPriceLists.get(0).getSellPrice())));

                        if (sdiProductsPriceLists.get(1).getStartNumber() == (sdiProductsPriceLists.get(2).getStartNumber() - 1)) {
                            product_detail_count_middle.setText(sdiProductsPriceLists.get(1).getStartNumber() + (sdiProductsPriceLists.get(1).getStartNumber() > 1 ? enComplexMetric : metric));
                        } else {
                            product_detail_count_middle.setText(sdiProductsPriceLists.get(1).getStartNumber() + "-" + (sdiProductsPriceLists.get(2).getStartNumber() - 1) + enComplexMetric);
                        }
                        product_detail_price_middle.setText("CN ¥ " + AmountUtils.changeF2Y(Long.valueOf(sdiProductsPriceLists.get(1).getSellPrice())));

                        product_detail_count_big.setText("≥" + sdiProductsPriceLists.get(2).getStartNumber() + (sdiProductsPriceLists.get(2).getStartNumber() > 1 ? enComplexMetric : metric));
                        product_detail_price_small.setText("CN ¥ " + AmountUtils.changeF2Y(Long.valueOf(sdiProductsPriceLists.get(2).getSellPrice())));
                    }
                } else {
                    // With no tiers, one price from the product's sellPrice is shown, with its
                    // startNumber as the minimum order.
                    ll_product_detail_price_big.setGravity(Gravity.LEFT);
                    product_detail_count_small.setText("Min.order:" + startNumber + (startNumber > 1 ? enComplexMetric : metric));
                    product_detail_price_big.setText("CN ¥ " + AmountUtils.newChangeF2Y(pdetail.getSellPrice()));
                    inquiryPrice = "¥ " + AmountUtils.newChangeF2Y(pdetail.getSellPrice()) + yuan;
                }
            }

            // From here on the code reads jsondata's shop without a null check.
            product_detail_des.setText(pdetail.getIntroduction());

            //需要做判断
            final productShop shop = jsondata.getShopinfo().getShop();

            //供应商
            product_detail_shopname.setText(shop.getShopName());

            //供应商电话
            product_detail_mobile.setText(com.jallatix.utils.MyString.add86_phone(shop.getFcontactermobile()));
            // Dials the number exactly as shown, including whatever add86_phone added to it.
            product_detail_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.jallatix.utils.MyString.callPhone(TranslateProductDetailActivity.this, product_detail_mobile.getText().toString().trim(), true);
                }
            });
            //供应商联系人
            product_detail_user.setText(shop.getContacter());

            // The WhatsApp row stays hidden unless the shop has a non-empty WhatsApp value.
            if (!TextUtils.isEmpty(shop.getWhatsApp())) {
                ll_WhatsApp.setVisibility(View.VISIBLE);
                tv_WhatsApp.setText(shop.getWhatsApp());
            }


            // Packing block. It is hidden when all five fields are empty. Otherwise each row shows
            // only the values that are present.
            productDetails obj = jsondata.getDetail().getProductForApp();
            String length = obj.getLength();
            String width = obj.getWidth();
            String height = obj.getHeight();
            String shippingWeight = obj.getShippingWeight();//毛重
            String packingQuantity = obj.getPackingQuantity();//装箱数量

            if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(height) && TextUtils.isEmpty(shippingWeight) && TextUtils.isEmpty(packingQuantity)) {
                ll_zhuangxiang.setVisibility(View.GONE);
            } else {
                ll_zhuangxiang.setVisibility(View.VISIBLE);
                // Joins whichever of length, width and height are present with "×" and ends with
                // "cm". Example: length 30, width 20 and an empty height give "30×20cm". When all
                // three are empty the size row is hidden.
                if (!TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    tv_width.setText(length + "×" + width + "×" + height + "cm");
                }
                if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
                    tv_width.setText("");
                    ll_zhuangxiang_width.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    tv_width.setText(width + "×" + height + "cm");
                }
                if (!TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
                    tv_width.setText(length + "×" + width + "cm");
                }
                if (!TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    tv_width.setText(length + "×" + height + "cm");
                }
                if (!TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
                    tv_width.setText(length + "cm");
                }
                if (TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
                    tv_width.setText(width + "cm");
                }
                if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    tv_width.setText(height + "cm");
                }
                // Weight is shown in kg and the packing count as metric "/carton". Example:
                // packing quantity 24 with metric pcs shows "24pcs/carton".
                if (!TextUtils.isEmpty(shippingWeight)) {
                    tv_weight.setText(shippingWeight + "kg");
                } else {
                    ll_zhuangxiang_weight.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(packingQuantity)) {
                    tv_count.setText(packingQuantity + metric + "/carton");
                } else {
                    ll_zhuangxiang_count.setVisibility(View.GONE);
                }
            }



            // Properties. The row shows the first entry as "name: value" in English. The popup
            // adapter gets the full list.
            final List<productJson.detail.ProductExtendListBean> productExtendList = jsondata.getDetail().getProductExtendList();
            if (productExtendList != null && productExtendList.size() > 0) {

                ll_property_layout.setVisibility(View.VISIBLE);

                //根据参数个数显示是否有展开更多
                if (1 < productExtendList.size()) {
                    // The show-all link and the row's tap appear only with two or more properties,
                    // because a single property is already shown in full.
                    tv_property_show_all.setVisibility(View.VISIBLE);
                    ll_property_layout.setEnabled(true);
                } else {
                    tv_property_show_all.setVisibility(View.GONE);
                    ll_property_layout.setEnabled(false);
                }

                tv_property_frist_text.setVisibility(View.VISIBLE);
                tv_property_frist_text.setText(jsondata.getDetail().getProductExtendList().get(0).getNameEn() + ": " + jsondata.getDetail().getProductExtendList().get(0).getValueEn());

                TranslateProductDetailActivity.PropertyAdapter mAdapter=new TranslateProductDetailActivity.PropertyAdapter(R.layout.item_product_proterty,productExtendList);
                recy_pop_property.setAdapter(mAdapter);
            } else {
                ll_property_layout.setVisibility(View.GONE);
            }

            // Nested scrolling is turned off so the recommendation grid scrolls with the page.
            RecyclerView rv_shop_store_shangpushangpintuijian = findViewById(R.id.goods_detail_shangpushangpintuijian);
            rv_shop_store_shangpushangpintuijian.setNestedScrollingEnabled(false);


            // Shown only when the response carries recommendations. Each one opens a new
            // TranslateProductDetailActivity with its id and title.
            final List<productJson.RecommendListBean> recommendList = jsondata.getRecommendList();
            if (recommendList != null && recommendList.size() > 0) {
                rv_shop_store_shangpushangpintuijian.setVisibility(View.VISIBLE);
                TuijianProAdapter tuijianProAdapter = new TuijianProAdapter();
                tuijianProAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                        intent.putExtra("productId", recommendList.get(position).getId());
                        intent.putExtra("title", recommendList.get(position).getTitle());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                // Three columns, matching the width TuijianProAdapter computes for its images.
                rv_shop_store_shangpushangpintuijian.setLayoutManager(new GridLayoutManager(x.app(), 3));
                rv_shop_store_shangpushangpintuijian.setAdapter(tuijianProAdapter);
                tuijianProAdapter.setNewData(recommendList);
            }

        }
    }

    /**
     * Fetches the product detail. On success it parses into jsondata and calls setData. On failure
     * it shows the error view, finishes and toasts.
     */
    private void getData() {
        //显示加载
        if (loadingview != null) {
            loadingview.setVisibility(View.VISIBLE);
        }

        // The product id becomes part of the path: for example, id 123 gives
        // "productdetailforapp/123.html" under APP_EN_SERVER_PATH. The uuid goes as a query
        // parameter.
        String url = MyString.APP_EN_SERVER_PATH + "productdetailforapp/" + productId + ".html";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", com.jallatix.utils.User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // JSON.parseObject runs without a try block, so malformed text throws from inside
                // this callback.
                jsondata = JSON.parseObject(result, productJson.class);
                setData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                product_detail_err.setVisibility(View.VISIBLE);
                finish();
                DefaultToast.longToast(x.app(), "this product is error!");
            }
        });

    }

    //设置¥符号的大小
    private SpannableString setMoneyIconSize(String price) {
        // Prefixes the price with ¥ and shrinks only that first character to 60% size. Example:
        // "12.00" becomes "¥12.00" with a smaller ¥.
        String totalPriceText = "¥" + price;
        SpannableString totalPriceSpannableStr = new SpannableString(totalPriceText);
        totalPriceSpannableStr.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return totalPriceSpannableStr;
    }

    /**
     * JavaScript and DOM storage are enabled so the description HTML can call the AndroidFunction
     * bridge added below.
     */
    private void setWebView() {
        product_detail_webview = findViewById(R.id.product_detail_webview);

        WebSettings settings = product_detail_webview.getSettings();
        settings.setJavaScriptEnabled(true);// 可用JS
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);//适应屏幕
        settings.setUseWideViewPort(true);//自适应屏幕
        // From API 21 on, mixed content is loaded in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        product_detail_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation stays in the WebView only for URLs that start with one of two fixed
                // site prefixes, over https or http. For any other URL this returns true and the
                // WebView does not navigate.
                if (url.startsWith("https://www.market.example") || (url.startsWith("http://www.market.example"))) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        // Long-press handling. An unknown hit type is ignored, and an image hit opens the
        // copy/save popup for that image URL. The listener returns false in both cases.
        product_detail_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    String imgurl = result.getExtra();
                    ItemLongClickedPopWindow(v, imgurl);
                }
                return false;
            }
        });
        //点击跳转图片详情
        JavaScriptInterface jsi = new JavaScriptInterface(TranslateProductDetailActivity.this);
        // Exposes JavaScriptInterface to page scripts under the name AndroidFunction, so a script
        // can call showImage.
        product_detail_webview.addJavascriptInterface(jsi, "AndroidFunction");
    }

    /**
     * Builds a new bottom popup for each long-press, with the full screen width and 152 dp height.
     * It is stored in pwindowImage so each button can dismiss it.
     */
    private void ItemLongClickedPopWindow(View parent, final String imgurl) {
        View vPopWindow = LayoutInflater.from(TranslateProductDetailActivity.this).inflate(R.layout.wv_click_img_window, null, false);
        //设置背景大小，使得在底部显示
        TextView tv_img_copy = vPopWindow.findViewById(R.id.wv_img_copy);
        // Copies the image URL, not the image data, to the clipboard as plain text.
        tv_img_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, imgurl));
                pwindowImage.dismiss();
                DefaultToast.longToast(x.app(), "复制成功!");
            }
        });

        TextView tv_img_save = vPopWindow.findViewById(R.id.wv_img_save);
        tv_img_save.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Downloads the image with a new OkHttpClient. A failed request is ignored, and a
                // successful body is decoded and passed to saveBitmap.
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Request request = new Request.Builder().url(imgurl).build();
                Call call = mOkHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on OkHttp's worker thread. A non-success HTTP status is ignored,
                        // and a body that cannot be decoded gives a failure toast.
                        if (response.isSuccessful()) {
                            Bitmap bitmap = com.jallatix.utils.Fchlutils.byteToBitmap(response.body().bytes());
                            if (bitmap != null) {
                                saveBitmap(bitmap, imgurl, true);
                            } else {
                                DefaultToast.longToast(x.app(), "保存图片失败");
                            }
                        }
                    }
                });

                // Dismisses the popup right after the download is queued, without waiting for the
                // response.
                pwindowImage.dismiss();


            }
        });

        TextView tv_img_cancel = vPopWindow.findViewById(R.id.wv_img_cancel);
        tv_img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindowImage.dismiss();
            }
        });

        pwindowImage = new PopupWindow(vPopWindow,
                ScreenUtils.getScreenWidth(x.app()),
                DensityUtils.dp2px(x.app(), 152f), true);

        //设置动画，这里是方法底部弹出的动画
        pwindowImage.setAnimationStyle(R.style.timepopwindow_anim_style);

        //设置外部可触摸
        pwindowImage.setOutsideTouchable(true);
        //获得焦点
        pwindowImage.setTouchable(true);
        pwindowImage.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Writes the bitmap as PNG at quality 100 to Pictures/jallatix, creating the folder when
     * needed. The file name is the MD5 of the image URL, so the same URL always maps to the same
     * file.
     */
    private void saveBitmapSucc(Bitmap bitmap, String desc, boolean toast) {

        File appDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/jallatix");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = Md5.md5(desc) + ".png";
        File file = new File(appDir, fileName);
        // If the file already exists, the success toast is shown and nothing is written or scanned
        // again.
        if (com.jallatix.utils.Fchlutils.isFileExist(file.getAbsolutePath())) {
            if (toast) {
                DefaultToast.longToast(x.app(), "已保存到相册");
            }
            return;
        }

        boolean saveFlag = true;

        // Any exception while creating or writing the file sets saveFlag to false, so the failure
        // toast is shown instead of the success one.
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            saveFlag = false;
            e.printStackTrace();
        }

        if (toast) {
            if (saveFlag) {
                DefaultToast.longToast(x.app(), "已保存到相册");
            } else {
                DefaultToast.longToast(x.app(), "保存图片失败");
            }
        }

        // Asks the media scanner to index the new file so it appears in the gallery.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);

    }

    /**
     * Above API 28 (P) the file is written with no permission check. On API 28 and below,
     * WRITE_EXTERNAL_STORAGE must already be granted. If it is not, this call only requests it
     * with request code 1008.
     */
    private void saveBitmap(Bitmap bitmap, String desc, boolean toast) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            saveBitmapSucc(bitmap, desc, toast);
        } else {
            String[] reqPermission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean permission = PermissionUtils.checkPermissionsGroup(TranslateProductDetailActivity.this, reqPermission);
            if (!permission) {
                PermissionUtils.requestPermissions(TranslateProductDetailActivity.this, reqPermission, 1008);
            } else {
                saveBitmapSucc(bitmap, desc, toast);
            }
        }

    }

    //查看供应商
    public void goToShop(View view) {
        // Opens ShopDetailActivity with the shop's id and name. It never reads its View argument,
        // so initXiajia calls it with null.
        if (jsondata != null && jsondata.getShopinfo() != null) {
            Intent intent = new Intent(x.app(), ShopDetailActivity.class);
            intent.putExtra("shopId", jsondata.getShopinfo().getShop().getShopId());
            intent.putExtra("title", jsondata.getShopinfo().getShop().getShopName());
            toIntent(intent, false, true);
        }
    }

    /**
     * Opens a product chat with the seller. A user who is not logged in (empty userId) is sent to
     * LoginActivity instead.
     */
    public void chatOnlineView(View view) {
        if (null != jsondata && null != jsondata.getShopinfo()) {
            if (userId.equals("")) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                // Blocks chat with a toast when shopId equals the product's shop id, or when
                // User.getRealUserid() equals the shop's user id.
                if (shopId.equals(jsondata.getShopinfo().getShop().getShopId()) || User.getRealUserid().equals(jsondata.getShopinfo().getShop().getUserId())) {
                    Toast.makeText(x.app(), "Can't communicate with oneself", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                // If the shop's user id is empty, the product's own userId is used as otherId.
                if (jsondata.getShopinfo().getShop().getUserId().length() == 0) {
                    intent.putExtra("otherId", jsondata.getDetail().getProductForApp().getUserId());
                } else {
                    intent.putExtra("otherId", jsondata.getShopinfo().getShop().getUserId());
                }
                intent.putExtra("relatedName", jsondata.getShopinfo().getShop().getShopName());
                intent.putExtra("fromwhere", "product");
                intent.putExtra("fromwhere1", "english");
                intent.putExtra("productTitle", jsondata.getDetail().getProductForApp().getTitle());
                // The first picture goes through toSelecctImagPath a second time here, because
                // listPicture entries were already converted in setData.
                if (null != listPicture && listPicture.size() > 0) {
                    intent.putExtra("productImg", MyString.toSelecctImagPath(listPicture.get(0)));
                }
                intent.putExtra("productId", jsondata.getDetail().getProductForApp().getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    //xiajia
    private void initXiajia() {
        // Binds the xiajia overlay and hides both overlay views until setData chooses them. It
        // also binds loadingview, which getData shows and setData or setGuess hide.
        xiajiaWater = findViewById(R.id.xiajia_en_bg_view);
        xiajiaWater.setVisibility(View.GONE);
        loadingview = findViewById(R.id.loading_view);
        xiajiaLayout = findViewById(R.id.product_xiajia_layout);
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
        xiajiaBackImg = findViewById(R.id.goods_detail_xiajia_back);
        xiajiaBackImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                goBack(null);
            }
        });
        xiajiaShopShowBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                goToShop(null);
            }
        });

        rv_guess.setNestedScrollingEnabled(false);
        // "You may like" grid with two columns. Tapping an item opens a new detail activity for
        // that product through toIntent.
        rv_guess.setLayoutManager(new GridLayoutManager(x.app(), 2));
        commentAdapter = new CommentAdapter(R.layout.adpter_pro_col);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                intent.putExtra("productId", commentAdapter.getData().get(position).getId());
                intent.putExtra("title", commentAdapter.getData().get(position).getTitle());
                toIntent(intent, false, true);
            }
        });
        rv_guess.setAdapter(commentAdapter);
        Drawable drawable = ContextCompat.getDrawable(x.app(), R.drawable.line_divider_1dp);
        rv_guess.addItemDecoration(new DividerGridItemDecoration(x.app(), drawable));
        // Refresh sets cpage back to 1 and clears the no-more-data flag. Load-more adds 1 to
        // cpage. Both then request with orderBy 0.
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

    /**
     * Shows the overlay and starts page 1 of the recommendations. When shop info is present it
     * also fills the shop name, main products and shopId; otherwise it hides the shop block.
     */
    private void setXiajia() {
        xiajiaLayout.setVisibility(View.VISIBLE);
        setGuess(0);

        if (jsondata.getShopinfo() == null || jsondata.getShopinfo().getShop() == null) {
            xiajia_shop_layout.setVisibility(View.GONE);
            xiajia_shop_layout_sprite.setVisibility(View.GONE);
            return;
        }

        xiajiaShopNameTv.setText(jsondata.getShopinfo().getShop().getShopName());
        String mainProduct = "";
        if (jsondata.getShopinfo() != null && jsondata.getShopinfo().getShop() != null && !TextUtils.isEmpty(jsondata.getShopinfo().getShop().getMainProduct())) {
            mainProduct = jsondata.getShopinfo().getShop().getMainProduct();
        }
        // Example: main product "Toys" shows "Main Products:Toys". With no main product the text
        // ends with an empty value.
        xiajiaShopAddressTv.setText(String.format("Main Products:%s", mainProduct));
        shopId = jsondata.getShopinfo().getShop().getShopId();
    }

    /**
     * Requests one page of 10 recommendations, using the userId from SPUtils and cpage. orderBy is
     * not sent to the server; it only decides whether an empty first page is retried.
     */
    private void setGuess(int orderBy) {
        String uuid = (String) SPUtils.get(x.app(), "userId", "");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", uuid);
        params.put("pageSize", "10");
        params.put("cpage", String.valueOf(cpage));

        String url1 = MyString.APP_EN_SERVER_PATH + "youmaylikeforapp.html";
        int finalOrderBy = orderBy;
        XUtilsHttp.Get(url1,  params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (null != loadingview) {
                    loadingview.setVisibility(View.GONE);
                }
                MayLikeBean guess = JSON.parseObject(result, MayLikeBean.class);
                // An empty first page with orderBy 0 triggers exactly one retry with orderBy 1.
                // The retry cannot retry again, so an empty result then clears the list and hides
                // the section title.
                if (cpage == 1) {
                    if (guess.getYouMayLikeProductList().size() == 0 && finalOrderBy < 1) {
                        setGuess(1);
                    } else {
                        if (0 == guess.getYouMayLikeProductList().size()) {
                            xiajia_tuijian_tv.setVisibility(View.GONE);
                            xiajia_tuijian_sprite.setVisibility(View.GONE);
                        }
                        commentAdapter.setNewData(guess.getYouMayLikeProductList());
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // For later pages, items are appended. An empty page marks the list as having
                    // no more data, which stops further load-more.
                    if (guess.getYouMayLikeProductList().size() > 0) {
                        commentAdapter.addData(guess.getYouMayLikeProductList());
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On error, a later page is marked as having no more data, while a failed first
                // page only ends the refresh animation.
                if (null != refreshLayout) {
                    if (cpage > 1)
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    else
                        refreshLayout.finishRefresh();
                }
            }
        });
    }



    /**
     * Loads the first page of buyer ratings for productId. It reads the shop's user id from
     * jsondata, so it needs a loaded detail that has shop info.
     */
    private void getCommentData() {
        String url = MyString.APP_EN_SERVER_PATH + "productforapp/getProductRate.html";
        Map<String, Object> params = new HashMap<>();
        params.put("cpage", "1");
        params.put("productId", productId);
        params.put("shopUserId", jsondata.getShopinfo().getShop().getUserId());
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GoodsCommentBean bean = JSON.parseObject(result, GoodsCommentBean.class);
                // The comment row shows only when the code is 0 and the rate list has entries. It
                // shows the total count, for example "Buyer reviews(12)", plus the first review's
                // nick and content.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    List<GoodsCommentBean.DataBean.RateListBean> rateList = bean.getData().getRateList();
                    if (rateList != null && rateList.size() > 0) {
                        ll_comment.setVisibility(View.VISIBLE);
                        view_line_comment.setVisibility(View.VISIBLE);
                        //数据有，将第一条显示
                        GoodsCommentBean.DataBean.RateListBean rateListBean = rateList.get(0);
                        tv_comment_count.setText("Buyer reviews(" + bean.getData().getTotalNum() + ")");
                        tv_comment_name.setText(rateListBean.getNick());
                        tv_comment_content.setText(rateListBean.getContent());
                    } else {
                        ll_comment.setVisibility(View.GONE);
                        view_line_comment.setVisibility(View.GONE);
                    }
                } else {
                    ll_comment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ll_comment.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The quote dialog is built once and cached here. Later calls only show it again, so it keeps
     * the prices it copied from the page views the first time.
     */
    private Dialog setProperty;
    private String TempImg = "";
    private String proImg = "";
    /**
     * Builds the bottom quote dialog for products without specification dimensions. It copies the
     * texts that setData wrote into the page's price views, so it must run after setData.
     */
    public void createProperty() {
        if (this.setProperty != null) {
            this.setProperty.show();
            return;
        }
        this.setProperty = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.enyiwugo_alterdialog_property_layout, null);
        View view1 = inflater.inflate(
                R.layout.enyiwugo_alterdialog_property_layout_count, null);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        tipTextView.setText("数据提交中");

        ImageView pro_img_show = (ImageView) view.findViewById(R.id.com_jallatix_property_layout_pro_img);
        // The first picture is loaded at size 500 through MyString.getGlideUrl. Tapping it opens
        // that single picture in ImageDetailShow.
        if (listPicture != null && listPicture.size() > 0) {
            TempImg = listPicture.get(0);
            proImg = listPicture.get(0);
            Glide.with(x.app()).load(MyString.getGlideUrl(proImg, 500)).centerCrop().
                    placeholder(R.drawable.default_pic_loading).into(pro_img_show);
        }
        pro_img_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(proImg);
                Intent intent = new Intent(x.app(), ImageDetailShow.class);
                intent.putExtra("thisPicUrl", list);
                intent.putExtra("isSDCard", false);
                intent.putExtra("number", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        LinearLayout linearLayout = (LinearLayout) view
                .findViewById(R.id.com_jallatix_property_layout);
        TextView tv_big_count = (TextView) view.findViewById(R.id.property_top_big_price);
        TextView tv_middle_count = (TextView) view.findViewById(R.id.property_top_middle_price);
        TextView tv_small_count = (TextView) view.findViewById(R.id.property_top_min_price);
        TextView tv_small_price = (TextView) view.findViewById(R.id.property_top_min_count);
        TextView tv_full_discount = view.findViewById(R.id.property_top_full_discount);//满折
        TextView tv_Freight = view.findViewById(R.id.property_top_freight);//运费
        TextView tv_middle_price = (TextView) view.findViewById(R.id.property_top_middle_count);
        TextView tv_big_price = (TextView) view.findViewById(R.id.property_top_big_count);
        TextView tv_kuncun = (TextView) view.findViewById(R.id.com_jallatix_property_layout_pro_kucun);
        TextView tv_piliang = (TextView) view.findViewById(R.id.tv_piliang);
        View com_jallatix_line_pro = view.findViewById(R.id.com_jallatix_line_pro);
        //关闭按钮
        ImageView imageView_close = view.findViewById(R.id.image_spec_one_calcel);
        imageView_close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setProperty.dismiss();
            }
        });

        // The batch label, the discount line and the minimum-order text are set only when the page
        // has a minimum-order text.
        if (!TextUtils.isEmpty(product_detail_count_small.getText().toString())) {

            if (isSaleMethodBatch) {//是否批发
                tv_piliang.setVisibility(View.VISIBLE);
                tv_piliang.setText(jsondata.getSalesMethod());
            } else {
                tv_piliang.setVisibility(View.GONE);
            }

            if ("5".equals(priceType)) {
                com_jallatix_line_pro.setVisibility(View.VISIBLE);

                if (jsondata.getDetail().getProductFullDiscountMssgList() != null && jsondata.getDetail().getProductFullDiscountMssgList().size() > 0) {
                    String stock = "";
                    String discount = "";
                    // The loop keeps overwriting stock and discount, so only the last entry of the
                    // full-discount list reaches the label.
                    for (int i = 0; i < jsondata.getDetail().getProductFullDiscountMssgList().size(); i++) {
                        stock = jsondata.getDetail().getProductFullDiscountMssgList().get(i).getStock();
                        discount = jsondata.getDetail().getProductFullDiscountMssgList().get(i).getDiscount();

                    }
                    if (!TextUtils.isEmpty(stock) && !TextUtils.isEmpty(discount)) {
                        tv_full_discount.setVisibility(View.VISIBLE);
                        tv_full_discount.setText(stock + metric + AmountUtils.newChangeF2Y(discount) + "折");
                    } else {
                        tv_full_discount.setVisibility(View.GONE);
                    }
                }

            } else {
                tv_full_discount.setVisibility(View.GONE);
                tv_Freight.setVisibility(View.GONE);
                com_jallatix_line_pro.setVisibility(View.GONE);
            }

            // Strips the "Min.order:" prefix from the page text. Example: "Min.order:2pcs" shows
            // as "2pcs".
            String product_detail_count_small = this.product_detail_count_small.getText().toString();
            if (product_detail_count_small.contains("Min.order:")) {
                tv_small_price.setText(product_detail_count_small.split("Min.order:")[1]);
            } else {
                tv_small_price.setText(product_detail_count_small);
            }
        }

        // Each missing tier is made INVISIBLE, not GONE, so the columns keep their positions. The
        // names cross over: for example, the page's price_big text goes into tv_small_count.
        if (!TextUtils.isEmpty(product_detail_count_middle.getText().toString())) {
            tv_middle_price.setVisibility(View.VISIBLE);
            tv_middle_price.setText(product_detail_count_middle.getText().toString());
        } else {
            tv_middle_price.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(product_detail_count_big.getText().toString())) {
            tv_big_price.setVisibility(View.VISIBLE);
            tv_big_price.setText(product_detail_count_big.getText().toString());
        } else {
            tv_big_price.setVisibility(View.INVISIBLE);
        }


        if (!TextUtils.isEmpty(product_detail_price_big.getText().toString())) {
            tv_small_count.setVisibility(View.VISIBLE);
            tv_small_count.setText(product_detail_price_big.getText().toString());
        } else {
            tv_small_count.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(product_detail_price_middle.getText().toString())) {
            tv_middle_count.setVisibility(View.VISIBLE);
            tv_middle_count.setText(product_detail_price_middle.getText().toString());
        } else {
            tv_middle_count.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(product_detail_price_small.getText().toString())) {
            tv_big_count.setText(product_detail_price_small.getText().toString());
            tv_big_count.setVisibility(View.VISIBLE);
        } else {
            tv_big_count.setVisibility(View.INVISIBLE);
        }

        // This button only dismisses the dialog.
        Button carButton = (Button) view
                .findViewById(R.id.com_jallatix_property_layout_car);
        carButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setProperty.dismiss();
            }
        });

        // 设置布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        this.setProperty.setContentView(view);
        // 设置点击弹框外部隐藏弹框
        this.setProperty.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams p = this.setProperty.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度设置为屏幕
        // The dialog takes the full screen width and 4/5 of the screen height, for example 1536 px
        // on a 1920 px tall screen.
        p.height = com.jallatix.chat.utils.ScreenUtils.getScreenHeight(x.app()) * 4 / 5; //高度为屏幕的4/5
        this.setProperty.getWindow().setAttributes(p);

        Window window = setProperty.getWindow();
        window.setWindowAnimations(R.style.map_pop_push);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(30, 10, 0, 0);
        // Adds the count layout inside the dialog's main LinearLayout before the first show.
        linearLayout.addView(view1);// 添加到劣布局
        this.setProperty.show();
    }

    /**
     * Trims a trailing zero pattern, but only after a dot. Examples: "12.00" becomes "12", "12.0"
     * becomes "12", "12.50" becomes "12.5", and "120" stays "120". Only one such step runs, so
     * "12.500" becomes "12.50".
     */
    private String deleteZero(String orderCount) {
        if (orderCount.contains(".")) {
            if (orderCount.endsWith(".00")) {
                orderCount = orderCount.substring(0, orderCount.length() - 3);
            } else if (orderCount.endsWith(".0")) {
                orderCount = orderCount.substring(0, orderCount.length() - 2);
            } else if (orderCount.endsWith("0")) {
                orderCount = orderCount.substring(0, orderCount.length() - 1);
            }

        }

        return orderCount;
    }

    /**
     * Element type of mPageViews, holding a url and an int type.
     */
    static class BannerBean {
        private String url;// 图片
        private int type;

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

    /**
     * Unregisters from EventBus, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread. A "poster_click" message opens the image viewer at the first
     * picture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessageBean event) {
        if ("poster_click".equals(event.getData())) {
            bannerClickListen(0);
        }
    }

    public void toShowContact(View view) {
    }

    /**
     * Keeps the text popup so that a second tap while it is open is ignored.
     */
    private CreatePopuWindow popContent;

    /**
     * 显示条款、阅读文字内容
     *
     * @param activity
     */
    private void showContentPop(Activity activity, String title, final String content, View view) {

        // A popup that is showing makes this call return. Otherwise a new popup is inflated each
        // time.
        if (popContent != null && popContent.isShowing()) {
            return;
        }
        popContent = new CreatePopuWindow(activity, R.layout.alert_tenant_bottom_text_dialog, R.id.pop_bottom_layout, R.style.AnimBottom, true);
        View view3 = popContent.getView();
        LinearLayout pop_bottom_layout = view3.findViewById(R.id.pop_bottom_layout);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) pop_bottom_layout.getLayoutParams();
        // Sets the popup height to 70% of the screen and hides the top bar. The content view gets
        // the given title and text.
        linearParams.height = (int) (com.jallatix.chat.utils.ScreenUtils.getScreenHeight(x.app()) * 0.7);// 控件的高强制设成xx
        pop_bottom_layout.setLayoutParams(linearParams);
        RelativeLayout rl_top = view3.findViewById(R.id.rl_top);
        rl_top.setVisibility(View.GONE);
        TextView pop_tv_title = view3.findViewById(R.id.pop_tv_title);
        TextView pop_tv_content = view3.findViewById(R.id.pop_tv_content);
        pop_tv_title.setText(title);
        pop_tv_content.setText(content);
        ImageView pop_image_close = view3.findViewById(R.id.pop_image_close);
        pop_image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popContent.dismiss();
            }
        });
        popContent.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /*Called from JavaScript in the web view.*/
        @JavascriptInterface
        public void showImage(String imgurl) {
            Logger.getLogger(getClass()).d("JavaScriptInterface showImage");
            // A null or empty URL is ignored. Otherwise the viewer opens on that one image, with
            // its share button turned on.
            if (null != imgurl && !imgurl.isEmpty()) {
                Intent intent = new Intent(TranslateProductDetailActivity.this, ImageDetailShow.class);
                ArrayList<String> list = new ArrayList<String>();
                list.add(imgurl);
                intent.putExtra("thisPicUrl", list);
                intent.putExtra("number", 0);
                intent.putExtra("showShareBtn", true);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }

        /**
         * Returns a fixed label when a script converts the bridge object to a string.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }
    }

    /**
     * 猜你喜欢商品列表
     */

    public class CommentAdapter extends BaseQuickAdapter<MayLikeBean.YouMayLikeProductListBean, BaseViewHolder> {

        public CommentAdapter(int layoutResId) {
            super(layoutResId);
        }


        /**
         * Binds one "you may like" card. The image is requested at half the screen width minus 10
         * px, for example 530 px on a 1080 px wide screen.
         */
        @Override
        protected void convert(BaseViewHolder helper, MayLikeBean.YouMayLikeProductListBean item) {

            // 商品标题
            helper.setText(R.id.pro_title, item.getTitle());
            // 商品卖家
            helper.setText(R.id.tv_shopname, item.getShopName());
            //商品图片
            DisplayImageUtils.displayImage(x.app(),
                    (ImageView) helper.getView(R.id.pro_pic),
                    item.getPicture2(),
                    R.drawable.default_pic_loading,
                    true,
                    5,
                    com.jallatix.chat.utils.ScreenUtils.getScreenWidth(x.app())/2-10,
                    com.jallatix.chat.utils.ScreenUtils.getScreenWidth(x.app())/2-10);//新更新圆角图片




            //不是精确报价
            if ("0".equals(item.getPriceType())) {
                // Range pricing first sets the productPriceNull string, then replaces it with
                // whichever bounds exist. Start and end prices are shown as received, while a
                // tiered sellPrice goes through newChangeF2Y.
                helper.setText(R.id.pro_price, mContext.getString(R.string.productPriceNull));
                boolean isStartPrice = !TextUtils.isEmpty(item.getStartPrice());//是否有最小价格
                boolean isEndPrice = !TextUtils.isEmpty(item.getEndPrice());//是否有最大价格
                //起始价格、最大价格都存在
                if (isStartPrice && isEndPrice) {
                    // Equal bounds collapse to one value, for example "¥ 5" followed by the
                    // metric.
                    if (TextUtils.equals(item.getStartPrice(), item.getEndPrice())) {//最大最小相等，我们只显示一个
                        helper.setText(R.id.pro_price, "¥ " + item.getStartPrice() + item.getMetric());
                    } else {
                        helper.setText(R.id.pro_price, "¥ " + item.getStartPrice() + "-" + item.getEndPrice() + item.getMetric());
                    }
                }
                //有起始价格
                else if (isStartPrice && !isEndPrice) {
                    helper.setText(R.id.pro_price, "¥ " + item.getStartPrice() + item.getMetric());
                }
                //有结束价格
                else if (!isStartPrice && isEndPrice) {
                    helper.setText(R.id.pro_price, "¥ " + item.getEndPrice() + item.getMetric());
                }
            } else {//精确报价
                helper.setText(R.id.pro_price, "¥ " + AmountUtils.newChangeF2Y(item.getSellPrice()) + item.getMetric());
            }

        }
    }

    /**
     * Binds the recommendation cards in the three-column grid that setData builds.
     */
    private class TuijianProAdapter extends BaseQuickAdapter<productJson.RecommendListBean, BaseViewHolder> {

        public TuijianProAdapter() {
            super(R.layout.enyiwugo_adapter_pro_shop_recommend);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final productJson.RecommendListBean item) {

            ImageView pro_img_show = helper.getView(R.id.imageView21);
            // Each image is a square of one third of the screen width minus 12 dp. Example: 1080
            // px width at density 3 gives 360 − 36 = 324 px.
            int imgSize = com.jallatix.chat.utils.ScreenUtils.getScreenWidth(x.app()) / 3 - DensityUtils.dp2px(x.app(), 12);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(imgSize, imgSize);
            pro_img_show.setLayoutParams(lp);
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(item.getPicture2(), 500))
                    .override(imgSize, imgSize)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(pro_img_show);

            helper.setText(R.id.textView155, item.getTitle());
            TextView tv_price = helper.getView(R.id.textView156);
            // A price type of "0" or a sellPrice of 0 shows "Price Negotiable". Any other price is
            // converted and shown with a smaller ¥.
            if ("0".equals(item.getPriceType())|| 0 == item.getSellPrice()) {
                tv_price.setText("Price Negotiable");
            } else {
                tv_price.setText(setMoneyIconSize(AmountUtils.newChangeF2Y("" + item.getSellPrice())));
            }

        }
    }

    /**
     * Shows each extended property's English name and value in the property popup.
     */
    private class PropertyAdapter extends BaseQuickAdapter<productJson.detail.ProductExtendListBean, BaseViewHolder> {

        public PropertyAdapter(int layoutResId, List<productJson.detail.ProductExtendListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, productJson.detail.ProductExtendListBean item) {
            helper.setText(R.id.tv_title, item.getNameEn());


            helper.setText(R.id.tv_value, item.getValueEn());
        }
    }
}
