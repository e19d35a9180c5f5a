/*
 * Shows one shop's English detail page: a switchable header (360 view, video or poster), booth and
 * contact data, a paged two-column product grid and a generated share card. Loading runs as a
 * chain: getData may first swap the incoming id for a shop id, getShopData parses the reply into
 * jsonData, setData fills the views, and only then getProData fetches product pages. The first
 * product page feeds prepareShareShopImg, which builds an off-screen card whose images load
 * asynchronously; startShareShopImg polls until they are in, renders the card, saves it and offers
 * sharing. Menu, chat and share code read fields that setData writes.
 */
package com.jallatix.enyiwugou.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.luck.picture.lib.config.SelectMimeType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.DividerGridItemDecoration;
import com.jallatix.enyiwugou.Model.ShopProListBean;
import com.jallatix.enyiwugou.Model.shopDetails;
import com.jallatix.enyiwugou.Model.shopJson;
import com.jallatix.enyiwugou.Model.shopbooth;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.kandianbao.QRCode;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.WechatUtils;
import com.jallatix.video.PermissionUtils;
import com.jallatix.video.view.JzvdStdVolume;
import com.jallatix.yiwukan.WebMapEn;
import com.jallatix.yiwukan.WebView360Activity;

import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ShopDetailActivity extends BaseActivity {
    private Button btn_go;
    private EditText et_psw;
    private ImageView iv_haibao;
    private LinearLayout ll_3d;
    private LinearLayout ll_email;
    private LinearLayout ll_have_psw;
    private LinearLayout ll_no_psw;
    private LinearLayout ll_WhatsApp;
    private LinearLayout ll_number;
    private LinearLayout ll_wechat;
    private LinearLayout ll_zhuying;
    private RadioButton rb_haibao;
    private RadioButton rb_quanjing;
    private RadioButton rb_video;
    private RadioGroup rgp;
    private RelativeLayout rl_top;
    private RelativeLayout shop_detail_err;
    private TextView shop_email;
    private TextView shop_main_pro;
    private LinearLayout shop_mobile_layout;
    private TextView shop_telephone;
    private TextView tv_chat;
    private TextView tv_number;
    private TextView tv_sort;
    private TextView tv_WhatsApp;
    private TextView tv_wechat;
    private View view_line;
    /**
     * Password for the 360 view as sent by the server; when non-empty, setData shows the password
     * row and btn_go compares the typed text against it before opening the view.
     */
    private String shop3dpassword;
    /**
     * Shop id taken from the server reply in setData; the menu's Chinese-page and share actions
     * and the share card's file name and code link use this, while shopId holds the id used for
     * requests.
     */
    private String shopID;
    private String shopName;
    private String whatsAppUrl;
    /**
     * Years value from the reply; it is appended as "<year>yr." to the title and shown as
     * "<year>yr" on the share card.
     */
    private String year;
    private TextView shop_detail_title;
    private JzvdStdVolume jzvdStd;
    /**
     * Character range of the VIP icon inside shop_detail_title's text, set in setData; -1/-1 means
     * no icon, and since layout offsets are never negative, no tap then falls inside the range
     * checked by the touch listener.
     */
    private int iconStartPosition = -1;
    private int iconEndPosition = -1;
    /**
     * Off-screen root of the share card built by prepareShareShopImg; startShareShopImg hides the
     * loading view and stops while this is still null.
     */
    private View view1;
    private TextView layout_top_title;
    private TextView shop_category, shop_no, shop_street, shop_floor, shop_gate,
            shop_company, shop_contact;

    private TextView shop_mobile;
    private TextView shop_address;
    private ImageView shop_address_location;
    private Button show3d;
    private RecyclerView mRecyclerView;
    CommentAdapter commentAdapter;
    /**
     * Id used in the detail and product URLs; it is read from the "shopId" or "shopid" extra and,
     * when isHu is set, replaced by the id that getData resolves.
     */
    String shopId;
    String title;
    /**
     * Parsed shop reply; it stays null until getShopData succeeds, which is why chatOnlineView and
     * prepareShareShopImg check it before use.
     */
    shopJson jsonData;

    private LinearLayout loading_view;
    private TextView tv_all_products;
    SmartRefreshLayout refreshLayout;
    /**
     * Shared by showContentPop and showNumberPop; each returns early while this popup is showing,
     * so only one bottom sheet is open at a time.
     */
    private CreatePopuWindow popContent;
    private RoundedImageView iv_pro1, iv_pro2, iv_pro3, iv_pro4;//图
    private LinearLayout ll_pro;
    /**
     * Becomes true once the share card's header picture and code image are set (on success,
     * failure or clear) and is reset by each prepareShareShopImg; startShareShopImg waits on it.
     */
    private boolean isLoadShareHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_detail);
        // Callers use either key for the id, so the lowercase "shopid" extra is read only when
        // "shopId" is missing or empty.
        shopId = getIntent().getStringExtra("shopId");
        if (TextUtils.isEmpty(shopId)) {
            shopId = getIntent().getStringExtra("shopid");
        }
        title = getIntent().getStringExtra("title");
        // When true, the id is not yet a shop id and getData resolves it before loading.
        isHu = getIntent().getBooleanExtra("isHu", false);
        // Views and listeners must exist before getData starts, because the network callbacks
        // write straight into them.
        setUI();
        getData();
    }

    private void setUI() {
        initTopView();
        loading_view = findViewById(R.id.loading_view);
        tv_sort = findViewById(R.id.tv_sort);
        // Opens the sort screen with the sort list and total count from the last product reply;
        // sizeCount is passed as a long extra.
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), EnglishGoodsStoreSortActivity.class);
                intent.putExtra("sortList", (Serializable) productUserSortEnList);
                intent.putExtra("shopid", shopId);
                intent.putExtra("allcount", (long) sizeCount);
                intent.putExtra("isFromShop", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        rl_top = findViewById(R.id.rl_top);
        view_line = findViewById(R.id.view_line);

        rgp = findViewById(R.id.rgp);
        rb_quanjing = findViewById(R.id.rb_quanjing);
        rb_video = findViewById(R.id.rb_video);
        rb_haibao = findViewById(R.id.rb_haibao);
        iv_haibao = findViewById(R.id.iv_haibao);
        jzvdStd = findViewById(R.id.my_jzvd_td);

        // The header box keeps the full screen width and a height of three quarters of it minus
        // 50dp; for a 1080 px wide screen at density 3 that is 1080*3/4 - 150 = 660 px.
        LinearLayout.LayoutParams rl_cj_layoutParams = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        rl_cj_layoutParams.width = ScreenUtils.getScreenWidth(x.app());
        rl_cj_layoutParams.height = ScreenUtils.getScreenWidth(x.app()) * 3 / 4 - DisplayUtils.dp2px(x.app(), 50);

        rl_top.setLayoutParams(rl_cj_layoutParams);
        show3d = (Button) findViewById(R.id.show3d);
        btn_go = (Button) findViewById(R.id.btn_go);
        shop_detail_err = (RelativeLayout) findViewById(R.id.shop_detail_err);

        ll_3d = (LinearLayout) findViewById(R.id.ll_3d);
        et_psw = (EditText) findViewById(R.id.et_psw);
        // Pressing the keyboard's Done action runs the same password check as tapping btn_go;
        // other actions fall through to the default handling by returning false.
        et_psw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //3为Search 4为Send 5为Next 6为Done
                if (i == 6) {
                    btn_go.performClick();
                    return true;
                }
                return false;
            }
        });
        ll_no_psw = findViewById(R.id.ll_no_psw);
        ll_have_psw = findViewById(R.id.ll_have_psw);
        ll_number = findViewById(R.id.ll_number);
        ll_WhatsApp = findViewById(R.id.ll_WhatsApp);
        ll_email = findViewById(R.id.ll_email);
        ll_wechat = findViewById(R.id.ll_wechat);
        ll_zhuying = findViewById(R.id.ll_zhuying);
        // Shows the current text of shop_main_pro in a bottom sheet titled "Main Products:",
        // anchored to the row.
        ll_zhuying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContentPop(ShopDetailActivity.this, "Main Products:", shop_main_pro.getText().toString(), ll_zhuying);
            }
        });
        tv_WhatsApp = findViewById(R.id.tv_WhatsApp);
        tv_wechat = findViewById(R.id.tv_wechat);
        tv_chat = findViewById(R.id.tv_chat);
        tv_number = findViewById(R.id.tv_number);

        shop_detail_title = findViewById(R.id.shop_detail_title);
        shop_category = (TextView) findViewById(R.id.shop_category);
        shop_no = (TextView) findViewById(R.id.shop_no);
        shop_street = (TextView) findViewById(R.id.shop_street);
        shop_floor = (TextView) findViewById(R.id.shop_floor);
        shop_gate = (TextView) findViewById(R.id.shop_gate);
        shop_main_pro = (TextView) findViewById(R.id.shop_main_pro);
        shop_company = (TextView) findViewById(R.id.shop_company);
        shop_contact = (TextView) findViewById(R.id.shop_contact);
        shop_telephone = (TextView) findViewById(R.id.shop_telephone);
        shop_mobile_layout = (LinearLayout) findViewById(R.id.shop_en_mobile_layout);
        shop_mobile = (TextView) findViewById(R.id.shop_mobile);
        shop_email = (TextView) findViewById(R.id.shop_email);
        shop_address = (TextView) findViewById(R.id.shop_address);
        tv_all_products = (TextView) findViewById(R.id.tv_all_products);
        shop_address_location = (ImageView) findViewById(R.id.shop_address_location);
        tv_WhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(whatsAppUrl)) return;
                //如果没有以http://或https://开头，则默认添加https://
                String url = whatsAppUrl;
                if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                    url = "https://" + url;
                }

                // 创建跳转Intent
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 若从非Activity上下文启动，需添加此标志
                // 设置默认浏览器包名（可选，用于确保跳转到用户习惯的浏览器）
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com"));
                // Looks up which app handles a plain https link by default and pins the intent to
                // that package; if nothing resolves, the intent stays unpinned and the system
                // chooses.
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                }
                // If the pinned launch throws, the same URL is sent again without a package so any
                // handler can take it.
                try {
                    // 尝试启动浏览器
                    startActivity(intent);
                } catch (Exception e) {
                    // 处理异常（如无浏览器应用）
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fallbackIntent);
                }
            }
        });
        // Copies the e-mail text to the clipboard as plain text and confirms with a toast;
        // tv_wechat below does the same for its own text.
        shop_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取系统的剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, shop_email.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                DefaultToast.longToast(x.app(), "copied to pasteboard");
            }
        });
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取系统的剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, tv_wechat.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                DefaultToast.longToast(x.app(), "copied to pasteboard");
            }
        });

        mRecyclerView = findViewById(R.id.recyclerview);

        refreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        Drawable pp = ContextCompat.getDrawable(this, R.drawable.line_divider);
        DividerGridItemDecoration is = new DividerGridItemDecoration(x.app(), pp);
        mRecyclerView.addItemDecoration(is);

        // Two columns; CommentAdapter sizes each picture to half the screen width to match.
        GridLayoutManager manager = new GridLayoutManager(x.app(), 2);
        mRecyclerView.setLayoutManager(manager);
        commentAdapter = new CommentAdapter(R.layout.adpter_pro_col);
        // Opens the product page for the tapped item, passing its id and title from the adapter's
        // current data.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                intent.putExtra("productId", commentAdapter.getData().get(position).getId());
                intent.putExtra("title", commentAdapter.getData().get(position).getTitle());
                toIntent(intent, false, true);
            }
        });
        mRecyclerView.setAdapter(commentAdapter);
        // Nested scrolling is off so the grid does not scroll on its own inside the outer refresh
        // layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Pull-to-refresh is turned off, so only onLoadMore runs here; onRefresh would reset to
        // page 1 and clear the no-more-data flag.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; getProData's error path lowers it
                // again so a failed page is asked for again on the next load-more.
                cpage++;
                getProData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                refreshLayout.resetNoMoreData();
                getProData();
            }
        });

    }

    /**
     * Opens a bottom sheet with a title and a body text at the bottom of the anchor view's window.
     * It returns at once while popContent is still showing, and sizes the sheet to 70% of the
     * screen height, so a 2400 px screen gives 1680 px; the cast needs the sheet's parent in that
     * layout to be a RelativeLayout.
     */
    private void showContentPop(Activity activity, String conLeftName, String conRightFirstValue, View tv_content) {
        if (popContent != null && popContent.isShowing()) return;
        popContent = new CreatePopuWindow(activity, R.layout.alert_tenant_bottom_text_dialog, R.id.pop_bottom_layout, R.style.AnimBottom, true);
        View view = popContent.getView();
        LinearLayout rl_content = view.findViewById(R.id.pop_bottom_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.7);
        rl_content.setLayoutParams(layoutParams);

        TextView tvConLeftName = view.findViewById(R.id.pop_tv_title);
        TextView tvConRightVaTue = view.findViewById(R.id.pop_tv_content);
        tvConLeftName.setText(conLeftName);
        tvConRightVaTue.setText(conRightFirstValue);

        ImageView ivCl = view.findViewById(R.id.pop_image_close);
        ivCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popContent.dismiss();
            }
        });

        popContent.showAtLocation(tv_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    String viewUrl;
    private boolean isHu;

    /**
     * Copies the parsed shop and booth into the views and wires every listener that needs them. It
     * runs once per successful shop reply; any exception thrown here is caught by getShopData,
     * which then looks for a tip field in the reply instead.
     */
    private void setData() {
        final shopDetails shopData = jsonData.getShopdetail().getShop();
        final shopbooth boothData = jsonData.getShopdetail().getShopBooth();
        //设置360链接
        viewUrl = shopData.getShop3durl();
        show3d.setEnabled(true);
        shopName = shopData.getShopName();
        year = shopData.getYear();
        shopID = shopData.getShopId();
        layout_top_title.setText(shopData.getShopName());
        rl_top.setVisibility(View.VISIBLE);
        rgp.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.VISIBLE);
        // The listener is attached before any rgp.check call below, so the first check already
        // switches the header to the chosen tab and, for video, sets up the player and its poster
        // frame.
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_quanjing) {
                    ll_3d.setVisibility(View.VISIBLE);
                    iv_haibao.setVisibility(View.GONE);
                    jzvdStd.setVisibility(View.GONE);
                } else if (i == R.id.rb_video) {
                    ll_3d.setVisibility(View.GONE);
                    iv_haibao.setVisibility(View.GONE);
                    jzvdStd.setVisibility(View.VISIBLE);
                    jzvdStd.setUp(MyString.getVideoImgPath(shopData.getVideourl()), "", 0);
                    DisplayImageUtils.displayImage(x.app(), jzvdStd.posterImageView, MyString.getVideoImgPath(shopData.getVideoFaceUrl()), true);

                } else if (i == R.id.rb_haibao) {
                    ll_3d.setVisibility(View.GONE);
                    iv_haibao.setVisibility(View.VISIBLE);
                    jzvdStd.setVisibility(View.GONE);
                    DisplayImageUtils.displayImage(x.app(), iv_haibao, shopData.getShopImageUrl());
                }
            }
        });
        // Each tab is hidden when its source is empty, so rgp offers only media the shop has.
        if (TextUtils.isEmpty(viewUrl)) {
            rb_quanjing.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(shopData.getVideourl())) {
            rb_video.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(shopData.getShopImageUrl())) {
            rb_haibao.setVisibility(View.GONE);
        }
        // matingService picks the preferred default tab: "1" tries 360, then video, then poster;
        // "2" tries video, then 360, then poster; "3" tries poster, then 360, then video. Any
        // other value checks nothing here. For example "2" with no video but a 360 link checks
        // rb_quanjing.
        String matingService = shopData.getMatingService();
        if ("1".equals(matingService)) {
            if (!TextUtils.isEmpty(viewUrl)) {
                rgp.check(R.id.rb_quanjing);
            } else if (!TextUtils.isEmpty(shopData.getVideourl())) {
                rgp.check(R.id.rb_video);
            } else if (!TextUtils.isEmpty(shopData.getShopImageUrl())) {
                rgp.check(R.id.rb_haibao);
            }
        } else if ("2".equals(matingService)) {
            if (!TextUtils.isEmpty(shopData.getVideourl())) {
                rgp.check(R.id.rb_video);
            } else if (!TextUtils.isEmpty(viewUrl)) {
                rgp.check(R.id.rb_quanjing);
            } else if (!TextUtils.isEmpty(shopData.getShopImageUrl())) {
                rgp.check(R.id.rb_haibao);
            }
        } else if ("3".equals(matingService)) {
            if (!TextUtils.isEmpty(shopData.getShopImageUrl())) {
                rgp.check(R.id.rb_haibao);
            } else if (!TextUtils.isEmpty(viewUrl)) {
                rgp.check(R.id.rb_quanjing);
            } else if (!TextUtils.isEmpty(shopData.getVideourl())) {
                rgp.check(R.id.rb_video);
            }
        }
        // With no media at all the header, the tab row and the divider are all hidden.
        if (TextUtils.isEmpty(viewUrl) && TextUtils.isEmpty(shopData.getVideourl()) && TextUtils.isEmpty(shopData.getShopImageUrl())) {
            rl_top.setVisibility(View.GONE);
            rgp.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        // These blocks narrow the header further when a 360 link exists. For submarket "1013" the
        // 360 panel is hidden and, with matingService "1", the checked tab moves to video when a
        // video exists, otherwise to the poster.
        if (!TextUtils.isEmpty(viewUrl)) {
            //不为空的情况下，其他俩个是空的情况
            if (TextUtils.isEmpty(shopData.getVideourl()) && TextUtils.isEmpty(shopData.getShopImageUrl())) {
                // Only the 360 link exists, so the single-tab row is hidden; for submarket "1013"
                // the whole header and divider go too.
                rgp.setVisibility(View.GONE);
                if ("1013".equals(boothData.getSubmarket())) {
                    rl_top.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                }
            }
            //不为空的情况下，海报也是空的
            if (!TextUtils.isEmpty(shopData.getVideourl()) && TextUtils.isEmpty(shopData.getShopImageUrl())) {
                if ("1013".equals(boothData.getSubmarket())) {
                    ll_3d.setVisibility(View.GONE);
                    rgp.setVisibility(View.GONE);
                    if ("1".equals(matingService)) {
                        rgp.check(R.id.rb_video);
                    }
                }
            }
            //不为空的情况下，视频是空的
            if (TextUtils.isEmpty(shopData.getVideourl()) && !TextUtils.isEmpty(shopData.getShopImageUrl())) {
                if ("1013".equals(boothData.getSubmarket())) {
                    ll_3d.setVisibility(View.GONE);
                    rgp.setVisibility(View.GONE);
                    if ("1".equals(matingService)) {
                        rgp.check(R.id.rb_haibao);
                    }
                }
            }
            //都不为空的情况下
            if (!TextUtils.isEmpty(shopData.getVideourl()) && !TextUtils.isEmpty(shopData.getShopImageUrl())) {
                if ("1013".equals(boothData.getSubmarket())) {
                    ll_3d.setVisibility(View.GONE);
                    rb_quanjing.setVisibility(View.GONE);
                    if ("1".equals(matingService)) {
                        rgp.check(R.id.rb_video);
                    }
                }
            }

        } else {
            // Without a 360 link the row is hidden unless both video and poster exist, so it shows
            // only when there are two tabs to choose from.
            if (TextUtils.isEmpty(shopData.getVideourl()) || TextUtils.isEmpty(shopData.getShopImageUrl())) {
                rgp.setVisibility(View.GONE);
            }
        }
        // The password row replaces the no-password row only when the server sends a password;
        // btn_go and tv_chat get their listeners only in that case.
        shop3dpassword = shopData.getShop3dpassword();
        if (!TextUtils.isEmpty(shop3dpassword)) {
            ll_no_psw.setVisibility(View.GONE);
            ll_have_psw.setVisibility(View.VISIBLE);
            btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input gets a prompt; a match hides the keyboard and triggers show3d,
                    // which opens the 360 page; anything else asks for the correct password.
                    if (et_psw.getText().toString().length() == 0) {
                        DefaultToast.shortToast(x.app(), "Please enter password");
                        return;
                    }
                    if (et_psw.getText().toString().equals(shop3dpassword)) {
                        //隐藏软键盘
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        show3d.performClick();
                    } else {
                        DefaultToast.shortToast(x.app(), "Please enter the correct password");
                    }
                }
            });
            tv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chatOnlineView(view);
                }
            });
        }

        // Tapping the poster opens the image viewer with a one-item list starting at index 0, with
        // isSDCard false.
        iv_haibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> image = new ArrayList<>();
                image.add(shopData.getShopImageUrl());
                Intent intent = new Intent(x.app(), ImageDetailShow.class);
                intent.putExtra("thisPicUrl", image);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });


        // Default title is the plain name, clickable and focusable so the touch listener below
        // gets events; the branches after this may replace the text with a styled version.
        shop_detail_title.setText(shopData.getShopName());
        shop_detail_title.setClickable(true);
        shop_detail_title.setEnabled(true);

        shop_detail_title.setFocusable(true);
        shop_detail_title.setLongClickable(false);

        // 构建普通样式Span（灰色字体、16sp、常规字体）
        String normalText = " " + year + "yr. ";
        // Grey, 16sp, regular suffix such as " 5yr. " for year "5"; the same span objects are
        // later applied to the suffix range of the combined title text.
        SpannableString normalSpan = new SpannableString(normalText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6c6c6c"));
        normalSpan.setSpan(colorSpan, 0, normalSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(x.app(), 16f));
        normalSpan.setSpan(sizeSpan, 0, normalSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        normalSpan.setSpan(styleSpan, 0, normalSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The paint measures at the same 16sp so truncateTextByWidth can cut the name to fit
        // beside the suffix and icon.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtils.sp2px(x.app(), 16f)); // 或使用 TextView 的原始字体大小
        int screenWidth = ScreenUtils.getScreenWidth(x.app());
        int totalFixedWidth = ScreenUtils.getScreenWidth(x.app());
        float availableWidth = totalFixedWidth + screenWidth;
        // Three title layouts: a VIP member with a year gets name, year suffix and icon with 140dp
        // reserved; a VIP without membership or year gets name and icon with 95dp reserved; a
        // non-VIP member with a year gets name and suffix with 115dp reserved and no icon. Every
        // other case shows the bare name.
        if (jsonData.isEnVip() && jsonData.isEnMember() && !TextUtils.isEmpty(year)) {
            int truncatedWidth = DensityUtils.dp2px(x.app(), 140);
            String processedText = truncateTextByWidth(shopData.getShopName(), availableWidth - truncatedWidth, textPaint, true);
            //对公司名称过长的截取
            SpannableString shopNameSpan = new SpannableString(processedText);
            // 合并两部分内容
            SpannableString combinedSpan = new SpannableString(shopNameSpan + normalText);
            // Concatenation produces a plain String, so the suffix styles are set afterwards on
            // the range after the name; for the name "ABCDEFGH" (8 chars) plus " 5yr. " the styled
            // range is 8 to 14.
            combinedSpan.setSpan(colorSpan, shopNameSpan.length(), combinedSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            combinedSpan.setSpan(sizeSpan, shopNameSpan.length(), combinedSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            combinedSpan.setSpan(styleSpan, shopNameSpan.length(), combinedSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 创建ImageSpan用于显示图片
            Drawable imageDrawable = getResources().getDrawable(R.drawable.jzicon);
            // Icon sized 15 by 18 dp; at density 3 that is 45 by 54 px.
            imageDrawable.setBounds(0, 0, (int) (15 * getResources().getDisplayMetrics().density), (int) (18 * getResources().getDisplayMetrics().density)); // 可根据需求调整大小
            ImageSpan imageSpan = new ImageSpan(imageDrawable, ImageSpan.ALIGN_CENTER);
            // Adding a space gives the icon a character to sit on, but the concatenation drops
            // every span again, so the loops below copy each span of combinedSpan onto the new
            // text at the same positions.
            SpannableString imageSpan2 = new SpannableString(combinedSpan + " ");
            //先添加样式
            ImageSpan[] imgData = combinedSpan.getSpans(0, combinedSpan.length(), ImageSpan.class);
            for (ImageSpan i : imgData) {
                imageSpan2.setSpan(i, combinedSpan.getSpanStart(i), combinedSpan.getSpanEnd(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            StyleSpan[] pro = combinedSpan.getSpans(0, combinedSpan.length(), StyleSpan.class);
            for (StyleSpan i : pro) {
                imageSpan2.setSpan(i, combinedSpan.getSpanStart(i), combinedSpan.getSpanEnd(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan[] imgProData = combinedSpan.getSpans(0, combinedSpan.length(), ForegroundColorSpan.class);
            for (ForegroundColorSpan a : imgProData) {
                imageSpan2.setSpan(a, combinedSpan.getSpanStart(a), combinedSpan.getSpanEnd(a), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            AbsoluteSizeSpan[] pr = combinedSpan.getSpans(0, combinedSpan.length(), AbsoluteSizeSpan.class);
            for (AbsoluteSizeSpan i : pr) {
                imageSpan2.setSpan(i, combinedSpan.getSpanStart(i), combinedSpan.getSpanEnd(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // 在字符串末尾插入图片
            iconStartPosition = combinedSpan.length();
            // The icon covers the trailing space: in the example above, positions 14 to 15; the
            // touch listener accepts offsets in that closed range.
            iconEndPosition = combinedSpan.length() + 1;
            imageSpan2.setSpan(imageSpan, iconStartPosition, iconEndPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            shop_detail_title.setText(imageSpan2);
            shop_detail_title.setEnabled(true);
        } else if (jsonData.isEnVip() && (!jsonData.isEnMember() || TextUtils.isEmpty(year))) {
            //只是en vip
            String processedText = truncateTextByWidth(shopData.getShopName(), availableWidth - DensityUtils.dp2px(x.app(), 95), textPaint, true);
            //对公司名称过长的截取
            SpannableString shopNameSpan = new SpannableString(processedText);
            // 创建ImageSpan用于显示图片
            Drawable imageDrawable = getResources().getDrawable(R.drawable.jzicon);
            imageDrawable.setBounds(0, 0, (int) (15 * getResources().getDisplayMetrics().density), (int) (18 * getResources().getDisplayMetrics().density)); // 可根据需求调整大小
            ImageSpan imageSpan = new ImageSpan(imageDrawable, ImageSpan.ALIGN_CENTER);
            // Same approach without the year: for an 8-char name the icon sits on the added space
            // at positions 8 to 9.
            SpannableString imageSpan2 = new SpannableString(shopNameSpan + " ");
            // 在字符串末尾插入图片
            iconStartPosition = shopNameSpan.length();
            iconEndPosition = shopNameSpan.length() + 1;
            imageSpan2.setSpan(imageSpan, iconStartPosition, iconEndPosition,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            shop_detail_title.setText(imageSpan2);
        } else {
            if (!jsonData.isEnVip() && jsonData.isEnMember() && !TextUtils.isEmpty(year)) {
                // No icon in this layout, so the range is reset and taps on the title never open
                // the VIP dialog.
                iconStartPosition = -1;
                iconEndPosition = -1;
                //有yr
                int truncatedWidth = DensityUtils.dp2px(x.app(), 115);
                String processedText = truncateTextByWidth(shopData.getShopName(), availableWidth - truncatedWidth, textPaint, false);
                //对公司名称过长的截取
                SpannableString shopNameSpan = new SpannableString(processedText);
                // 合并两部分内容
                SpannableString combinedSpan = new SpannableString(shopNameSpan + normalText);
                combinedSpan.setSpan(colorSpan, shopNameSpan.length(), combinedSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                combinedSpan.setSpan(sizeSpan, shopNameSpan.length(), combinedSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                combinedSpan.setSpan(styleSpan, shopNameSpan.length(), combinedSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                shop_detail_title.setText(combinedSpan);
            } else {
                iconStartPosition = -1;
                iconEndPosition = -1;
                shop_detail_title.setText(shopData.getShopName());
            }
        }

        // A tap is tracked from DOWN to UP, and moving more than TOUCH_TOLERANCE pixels on either
        // axis cancels it. On UP inside the view the tap point is turned into a character offset,
        // and an offset within the icon range opens the VIP dialog. DOWN, UP and CANCEL are always
        // consumed, so the TextView's own click handling does not run.
        shop_detail_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTrackingTouch = true;
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // 检测手指移动是否超出阈值
                        float moveX = Math.abs(event.getX() - touchDownX);
                        float moveY = Math.abs(event.getY() - touchDownY);
                        if (moveX > TOUCH_TOLERANCE || moveY > TOUCH_TOLERANCE) {
                            isTrackingTouch = false;
                        }
                        return isTrackingTouch; // 如果已标记为无效触摸，不消费事件
                    case MotionEvent.ACTION_UP:
                        if (isTrackingTouch) {
                            float x = event.getX();
                            float y = event.getY();

                            // 检查坐标是否在TextView范围内
                            if (x >= 0 && x <= v.getWidth() && y >= 0 && y <= v.getHeight()) {
                                Layout layout = shop_detail_title.getLayout();
                                if (layout != null) {
                                    try {
                                        // Any exception from the layout lookup is swallowed and
                                        // the event ends as a plain consumed tap.
                                        int line = layout.getLineForVertical((int) y);
                                        int offset = layout.getOffsetForHorizontal(line, x);

                                        if (offset >= iconStartPosition && offset <= iconEndPosition) {
                                            // 点击图标区域，在此处理相关逻辑
                                            createShowEnVip();
                                            isTrackingTouch = false; // 点击完成后重置状态
                                            return true; // 消费事件，不向下传递
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        isTrackingTouch = false; // 点击完成后重置状态
                        return true; // 非图标区域点击不传递事件
                    case MotionEvent.ACTION_CANCEL:
                        isTrackingTouch = false;
                        return true;
                }
                return false;
            }
        });

        // Booth category, number, street, floor and gate come straight from the booth record.
        shop_category.setText(boothData.getBoothmodelAB());
        shop_no.setText(boothData.getBoothno());

        shop_street.setText(boothData.getMarketstreet());
        shop_floor.setText(boothData.getSubfloor());
        shop_gate.setText(boothData.getMarketdoor());

        shop_main_pro.setText(shopData.getMainProduct());
        shop_company.setText(shopData.getShopName());
        shop_contact.setText(shopData.getContacter());
        // The number passes through MyString.add86_phone before display, and the click dials the
        // displayed text, trimmed.
        shop_telephone.setText(com.jallatix.utils.MyString.add86_phone(shopData.getTelephone()));
        shop_telephone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.jallatix.utils.MyString.callPhone(ShopDetailActivity.this,
                        shop_telephone.getText().toString().trim(), true);
            }
        });
        // Rows for e-mail, WeChat and WhatsApp are hidden when the server leaves them empty; their
        // texts are set either way.
        if (TextUtils.isEmpty(shopData.getFemail())) ll_email.setVisibility(View.GONE);
        if (TextUtils.isEmpty(shopData.getWechat())) ll_wechat.setVisibility(View.GONE);
        if (TextUtils.isEmpty(shopData.getWhatsApp())) ll_WhatsApp.setVisibility(View.GONE);
        tv_WhatsApp.setText(shopData.getWhatsApp());

        // A link colours the WhatsApp text orange and makes it clickable; without one it uses the
        // normal font colour, and the click listener from setUI returns early anyway.
        whatsAppUrl = shopData.getWhatsAppUrl();
        if (TextUtils.isEmpty(whatsAppUrl)) {
            tv_WhatsApp.setTextColor(ContextCompat.getColor(this, R.color.bigfont));
            tv_WhatsApp.setClickable(false);
        } else {
            tv_WhatsApp.setTextColor(ContextCompat.getColor(this, R.color.orangefont));
            tv_WhatsApp.setClickable(true);
        }
        shop_email.setText(shopData.getFemail());
        tv_wechat.setText(shopData.getWechat());
        // For submarket "1013" the factory address is shown with no map pin; otherwise the store
        // address is shown and the pin appears only when both coordinates are present.
        if ("1013".equals(boothData.getSubmarket())) {
            shop_address.setText(shopData.getFactoryAddress());
            shop_address_location.setVisibility(View.GONE);
        } else {
            shop_address.setText(boothData.getStoreAddress());
            String longitude = boothData.getLongitude();
            String latitude = boothData.getLatitude();
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                shop_address_location.setVisibility(View.VISIBLE);

                // The map screen gets fixed lon, lat and zoom strings plus this booth's own
                // longitude, latitude, market text, floor and the displayed address.
                shop_address_location.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), WebMapEn.class);
                        intent.putExtra("shichang", "yiwu");
                        intent.putExtra("lon", "120.1177");
                        intent.putExtra("lat", "29.342101");
                        intent.putExtra("zom", "15");
                        intent.putExtra("isMap", false);
                        intent.putExtra("isEnglish", true);

                        intent.putExtra("shopName", shopData.getShopName());
                        intent.putExtra("shopboothId", boothData.getBoothno());
                        intent.putExtra("marketInfo", boothData.getSubmarketstr());
                        intent.putExtra("subfloor", boothData.getSubfloor());
                        intent.putExtra("shopID", shopData.getShopId());
                        intent.putExtra("longitude", boothData.getLongitude());
                        intent.putExtra("latitude", boothData.getLatitude());
                        intent.putExtra("isEnglish", true);
                        intent.putExtra("from", "en_shop_detail");
                        intent.putExtra("address_en", shop_address.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                });
                // Tapping the address text does the same as tapping the pin.
                shop_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shop_address_location.performClick();
                    }
                });
            } else {
                shop_address_location.setVisibility(View.GONE);
            }
        }
        //手机
        if (TextUtils.isEmpty(shopData.getFcontactermobile())) {
            // The mobile row is hidden when empty, but its text and dial listener are still set
            // below.
            shop_mobile_layout.setVisibility(View.GONE);
        } else {
            shop_mobile_layout.setVisibility(View.VISIBLE);
        }
        shop_mobile.setText(com.jallatix.utils.MyString.add86_phone(shopData.getFcontactermobile()));
        shop_mobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.jallatix.utils.MyString.callPhone(ShopDetailActivity.this,
                        shop_mobile.getText().toString().trim(), true);
            }
        });
        // Links containing "ywg360/index.htm" open directly; anything else is wrapped in the
        // server's toshow3D page with the link as its url parameter. btn_go also ends here through
        // performClick.
        show3d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(x.app(), WebView360Activity.class);
                if (viewUrl.contains("ywg360/index.htm")) {
                    intent.putExtra("url", viewUrl);
                } else {
                    intent.putExtra("url", com.jallatix.utils.MyString.APP_SERVER_PATH + "toshow3D.htm?url=" + viewUrl);
                }
                intent.putExtra("shopTitle", shopData.getShopName());
                intent.putExtra("shopId", shopData.getShopId());
                intent.putExtra("shopImageUrl", "");
                intent.putExtra("isThreed", true);
                intent.putExtra("isEn", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // The account-number row appears only when the reply counts at least one entry.
        if (jsonData.getTtcount() > 0) {
            ll_number.setVisibility(View.VISIBLE);
            ll_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNumberPop();
                }
            });
        }
    }

    /**
     * Lists the reply's account detail entries in a bottom sheet, one text row each, with the same
     * single-popup guard and 70% height as showContentPop; it can be reached only after setData
     * saw a positive count.
     */
    private void showNumberPop() {
        if (popContent != null && popContent.isShowing()) return;
        popContent = new CreatePopuWindow(this, R.layout.enyiwugo_dialog_shop_ttnumber, R.id.pop_bottom_layout, R.style.AnimBottom, true);
        View view = popContent.getView();
        LinearLayout rl_content = view.findViewById(R.id.pop_bottom_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.7);
        rl_content.setLayoutParams(layoutParams);

        TextView tvConLeftName = view.findViewById(R.id.pop_tv_title);
        tvConLeftName.setText("Account number");

        ImageView ivCl = view.findViewById(R.id.pop_image_close);
        ivCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popContent.dismiss();
            }
        });
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        NumberAdapter adapter = new NumberAdapter(R.layout.enyiwugo_item_number, jsonData.getAccountTTDetailList());
        recyclerview.setAdapter(adapter);
        popContent.showAtLocation(ll_number, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Binds each account entry's detail text to tv_name.
     */
    private class NumberAdapter extends BaseQuickAdapter<shopJson.AccountTTDetailListBean, BaseViewHolder> {

        public NumberAdapter(int layout, List<shopJson.AccountTTDetailListBean> data) {
            super(layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, shopJson.AccountTTDetailListBean item) {
            helper.setText(R.id.tv_name, item.getDetail());
        }
    }

    /**
     * Sets up the title bar: a search button, used only if the layout has it, opens in-shop search
     * for shopId, and the menu button opens showPopupMenu.
     */
    private void initTopView() {
        layout_top_title = findViewById(R.id.layout_top_title);

        ImageButton button = findViewById(R.id.layout_top_right_1);
        if (null != button) {
            button.setImageResource(R.drawable.white_search);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), EnglishGoodsStoreSearchActivity.class);
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                }
            });
        }
        //更多
        ImageButton action_more = findViewById(R.id.layout_top_right_2);
        action_more.setVisibility(View.VISIBLE);

        action_more.setImageResource(R.drawable.icon_menu_nav);
        action_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
    }

    //菜单
    private void showPopupMenu(View v) {
        // Builds the overflow menu on every tap. The Chinese item opens the other shop page with
        // shopID; share sends a plain-text message with the shop name, id and link through a
        // chooser; card starts the share image only while loading_view is hidden, so a tap during
        // generation is ignored. Unknown items toast their title, and returning false leaves
        // default menu handling in place.
        PopupMenu popupMenu = new PopupMenu(this, v);

        popupMenu.getMenuInflater().inflate(R.menu.activity_eng_menu_store_more, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_eng_chinese) {
                    Intent intent = new Intent(x.app(), com.jallatix.shop.ShopDetailActivity.class);
                    intent.putExtra("shopid", shopID);
                    startActivity(intent);
                } else if (id == R.id.action_eng_share) {
                    String shareText = "[shopmall]" + shopName + "[S:" + shopID + "]，" + "Please copy this content to open shopmall APP\nhttps://shop-share.example/shops/" + shopID;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    Intent chooserIntent = Intent.createChooser(intent, "shopmall share");
                    startActivity(chooserIntent);
                } else if (id == R.id.action_eng_card) {
                    if (loading_view != null && loading_view.getVisibility() == View.GONE)
                        startShareShopImg();
                } else {
                    Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popupMenu.show();
    }

    /**
     * When isHu is set, sends the id as shopUrlId and replaces shopId with the returned "shopId"
     * (an empty string if the key is absent) before loading. A failed request loads with the
     * original id, while an unparsable reply loads nothing.
     */
    private void getData() {
        if (isHu) {
            Map<String, String> map = new HashMap<>();
            String shopUrlUrl = com.jallatix.utils.MyString.APP_SERVER_PATH + "shopdetail/getshopidbyshopurlid.htm";
            map.put("shopUrlId", shopId);
            OkHttpRequestManager.getInstance(x.app()).requestAsyn(shopUrlUrl,
                    0, map, new OkHttpRequestManager.ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(String result) {
                            try {
                                JSONObject job = new JSONObject(result);
                                shopId = job.optString("shopId");
                                isHu = false;
                                getShopData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            getShopData();
                        }
                    });
        } else {
            getShopData();
        }
    }

    /**
     * Does nothing before the shop reply is parsed. An empty User.userId sends the user to login;
     * a shop whose id equals the user's own shopId is refused with a toast; otherwise the chat
     * list opens with the shop owner's user id and shop name.
     */
    public void chatOnlineView(View v) {
        if (jsonData != null && jsonData.getShopdetail() != null) {
            if (User.userId.equals("")) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else if (User.shopId.equals(jsonData.getShopdetail().getShop().getShopId())) {
                DefaultToast.shortToast(x.app(), "Can't communicate with oneself");
            } else {
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", jsonData.getShopdetail().getShop().getUserId());
                intent.putExtra("relatedName", jsonData.getShopdetail().getShop().getShopName());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            }
        }
    }


    /**
     * Current product page, starting at 1; raised by load-more and lowered again when that load
     * fails.
     */
    int cpage = 1;
    /**
     * Total product count from the latest page reply; used for the header count, the no-more-data
     * check and the sort screen.
     */
    int sizeCount;

    /**
     * Fetches page cpage of this shop's products with the user id as a parameter. Page 1 replaces
     * the grid and rebuilds the share card from its first four items; later pages append. Once the
     * grid holds at least sizeCount items, load-more is switched off: with 45 products and 20
     * items per page, page 3 brings the count to 45 and ends paging.
     */
    private void getProData() {
        Map<String, Object> params = new HashMap<>();
        String url = MyString.APP_EN_SERVER_PATH + "shopdetailforapp/1/" + shopId + "_" + cpage + ".html";
        params.put("userId", User.userId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ShopProListBean bean = JSON.parseObject(result, ShopProListBean.class);
                sizeCount = bean.getNumfound();
                // A count of zero or less hides the header; otherwise it shows bold "All Products"
                // followed by the count in grey, e.g. "All Products (45)".
                if (sizeCount <= 0) {
                    tv_all_products.setVisibility(View.GONE);
                } else {
                    tv_all_products.setVisibility(View.VISIBLE);
                    int txtSize = DensityUtil.sp2px(x.app(), 16);
                    String string = "<font color=\"#000000\" " + "  style=\"font-size:" + txtSize + "px\"><b>All Products </b></font>" +
                            "<font color=\"#666666\" " + "  style=\"font-size:" + txtSize + "px\">(" + sizeCount + ")</font>";
                    tv_all_products.setText(Html.fromHtml(string));
                }
                if (cpage == 1) {
                    List<ShopProListBean.PagedataBean> pagedata = bean.getPagedata();
                    commentAdapter.setNewData(pagedata);
                    refreshLayout.finishRefresh();
                    // The share card shows at most four products: 7 items give a four-item
                    // subList, 3 items give totalSize 3, and a null list gives 0.
                    if (pagedata != null && pagedata.size() > 4) {
                        totalSize = 4;
                        shareProList = pagedata.subList(0, 4);
                    } else {
                        shareProList = pagedata;
                        totalSize = shareProList == null ? 0 : shareProList.size();
                    }
                    // Rebuilding here resets the card's image counter and header flag, so a share
                    // started earlier waits for the new images.
                    prepareShareShopImg();
                } else {
                    commentAdapter.addData(bean.getPagedata());
                    refreshLayout.finishLoadMore();
                }
                if (commentAdapter.getData().size() >= sizeCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Sort options are replaced by each page's reply; the sort button shows only when
                // the list has entries.
                productUserSortEnList = bean.getProductUserSortEnList();
                if (productUserSortEnList == null || productUserSortEnList.size() <= 0) {
                    tv_sort.setVisibility(View.GONE);
                } else {
                    tv_sort.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the refresh indicator stops, and a failed later page rolls cpage
                // back, e.g. from 3 to 2, so the next load-more asks for 3 again.
                ex.printStackTrace();
                if (refreshLayout != null) refreshLayout.finishRefresh();
                if (cpage > 1) {
                    cpage--;
                    if (refreshLayout != null) refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    private List<ShopProListBean.ProductUserSortEnListDTO> productUserSortEnList = new ArrayList<>();

    /**
     * Grid cell binder: the title is limited to two lines with a 40dp minimum height, the shop
     * name is hidden, and the cell gets a square rounded picture, a price line and a minimum-order
     * line.
     */
    public static class CommentAdapter extends BaseQuickAdapter<ShopProListBean.PagedataBean, BaseViewHolder> {
        public CommentAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopProListBean.PagedataBean item) {
            TextView pro_title = (TextView) helper.getView(R.id.pro_title);
            pro_title.setMinHeight(DensityUtil.dip2px(x.app(), 40));
            pro_title.setMaxLines(2);
            pro_title.setText(item.getTitle());
            helper.getView(R.id.tv_shopname).setVisibility(View.GONE);
            // Picture side is half the screen minus 10dp; on a 1080 px screen at density 3 that is
            // 540 - 30 = 510 px, and the path goes through toSelecctImagPath with 500.
            int imgwidth = ScreenUtils.getScreenWidth(x.app()) / 2 - DensityUtils.dp2px(x.app(), 10);
            Glide.with(mContext)
                    .load(com.jallatix.utils.MyString.toSelecctImagPath(item.getPicture1(), 500))
                    .override(imgwidth, imgwidth)
                    .placeholder(R.drawable.default_pic_loading)
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                    .into((ImageView) helper.getView(R.id.pro_pic));
            // Price type "0" shows a start–end range: equal bounds give "¥ 5", different ones "¥
            // 5-8", a single bound just that value, and no bounds leave the productPriceNull text.
            // Any other type shows sellPrice parsed as a long and converted by
            // AmountUtils.changeF2Y, so a non-numeric sellPrice throws NumberFormatException.
            if ("0".equals(item.getPriceType())) {
                helper.setText(R.id.pro_price, mContext.getString(R.string.productPriceNull));
                boolean hasStart = !TextUtils.isEmpty(item.getStartPrice());
                boolean hasEnd = !TextUtils.isEmpty(item.getEndPrice());
                if (hasStart && hasEnd) {
                    if (TextUtils.equals(item.getStartPrice(), item.getEndPrice())) {
                        helper.setText(R.id.pro_price, "¥ " + item.getStartPrice());
                    } else {
                        helper.setText(R.id.pro_price, "¥ " + item.getStartPrice() + "-" + item.getEndPrice());
                    }
                } else if (hasStart && !hasEnd) {
                    helper.setText(R.id.pro_price, "¥ " + item.getStartPrice());
                } else if (!hasStart && hasEnd) {
                    helper.setText(R.id.pro_price, "¥ " + item.getEndPrice());
                }
            } else {
                helper.setText(R.id.pro_price,
                        "¥ " + AmountUtils.changeF2Y(Long.valueOf(item.getSellPrice())));
            }
            // Zero hides the MOQ; above 1 the plural unit is used, so 3 gives "MOQ:3" plus
            // enComplexMetric and 1 gives "MOQ:1" plus metric.
            helper.setText(R.id.pro_start_num, item.getStartNumber() == 0 ? "" : "MOQ:" + item.getStartNumber() +
                    (item.getStartNumber() > 1 ? item.getEnComplexMetric() : item.getMetric()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request 1007, the storage request made by saveBitmap, is handled. If every result
        // is granted the share flow restarts from startShareShopImg; otherwise, when
        // PermissionUtils reports the write permission as refused, a dialog points the user to app
        // settings.
        if (permissions.length > 0 && requestCode == 1007) {
            //判断是否每一条权限都被授权
            boolean getPsTag = true;
            for (int h = 0, size = grantResults.length; h < size; h++) {
                if (grantResults[h] != PackageManager.PERMISSION_GRANTED) {
                    getPsTag = false;
                    break;
                }
            }
            if (getPsTag) {
                startShareShopImg();
            } else {
                if (PermissionUtils.isRefuse(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    //用户勾选不在提示
                    showPermissionDialog("存储");
                }
            }

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 获取店铺信息
     */
    private void getShopData() {
        final String shopDetailUrl = MyString.APP_EN_SERVER_PATH + "shopdetailforapp/" + shopId + ".html";
        Logger.getLogger(getClass()).d("shopDetailUrl=%s", shopDetailUrl);
        // Any exception while parsing or filling the views falls back to reading the reply as JSON
        // and toasting its "tip" field if present; products are fetched only after setData has
        // finished. A network error shows the error panel and the exception text.
        XUtilsHttp.Get(shopDetailUrl, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    jsonData = JSON.parseObject(result, shopJson.class);
                    setData();
                    getProData();
                } catch (Exception e) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("tip")) {
                            String s = jsonObject.getString("tip");
                            DefaultToast.longToast(x.app(), s);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                shop_detail_err.setVisibility(View.VISIBLE);
                DefaultToast.longToast(x.app(), ex.toString());
            }
        });
    }


    /**
     * Up to four products for the share card, set from page 1 in getProData.
     */
    private List<ShopProListBean.PagedataBean> shareProList = new ArrayList<>();
    /**
     * Number of share-card product images that have finished loading or failed; compared with
     * totalSize.
     */
    private int sizeTag;
    /**
     * Number of product images the share card expects, from 0 to 4.
     */
    private int totalSize;
    /**
     * Media-store row created by the latest addPictureToAlbum call.
     */
    private Uri uri_share;
    /**
     * Posts the one-second retries of startShareShopImg; onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * Side length in pixels of each share-card product image, set by prepareShareShopImg.
     */
    private int itemwidth;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops a queued startShareShopImg retry from touching views
        // after the screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * Inflates the share card off screen and fills it from the views setData already filled, so it
     * must run after setData. Product images and the header picture load asynchronously, raising
     * sizeTag and setting isLoadShareHead as they arrive.
     */
    private void prepareShareShopImg() {
        isLoadShareHead = false;
        // Four images share the width left after 61dp of padding and gaps: on a 1080 px screen at
        // density 3, (1080 - 183) / 4 = 224 px each, rounded down.
        itemwidth = (ScreenUtils.getScreenWidth(x.app()) - DisplayUtils.dp2px(x.app(), (15 + 26 + 20))) / 4;
        View view = View.inflate(this, R.layout.enyiwugou_share_image_shop_layout, null);
        view1 = view;
        ll_pro = view.findViewById(R.id.ll_pro);
        final RoundedImageView iv_pic = view.findViewById(R.id.iv_pic);
        iv_pro1 = view.findViewById(R.id.iv_pro1);
        iv_pro2 = view.findViewById(R.id.iv_pro2);
        iv_pro3 = view.findViewById(R.id.iv_pro3);
        iv_pro4 = view.findViewById(R.id.iv_pro4);

        int dp = DisplayUtils.dp2px(x.app(), 7);

        // The first three images get a 7dp right margin; the fourth gets fresh params without it
        // so the row ends flush.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemwidth, itemwidth);
        params.setMargins(0, 0, dp, 0);
        iv_pro1.setLayoutParams(params);
        iv_pro2.setLayoutParams(params);
        iv_pro3.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(itemwidth, itemwidth);
        iv_pro4.setLayoutParams(params);
        final ImageView iv_code = view.findViewById(R.id.iv_code);
        TextView tv_shop_name = view.findViewById(R.id.tv_shop_name);
        LinearLayout ll_address = view.findViewById(R.id.ll_address);
        TextView tv_address = view.findViewById(R.id.tv_address);
        TextView tv_main_product = view.findViewById(R.id.tv_main_product);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_weixin = view.findViewById(R.id.tv_weixin);
        TextView tv_whatsapp = view.findViewById(R.id.tv_whatsapp);
        TextView tv_email = view.findViewById(R.id.tv_email);
        TextView tv_year = view.findViewById(R.id.tv_year);
        View view_email = view.findViewById(R.id.view_email);
        View view_whatsapp = view.findViewById(R.id.view_whatsapp);
        View view_weixin = view.findViewById(R.id.view_weixin);

        // Texts come from the on-screen views rather than jsonData, and each line whose source
        // text is empty is hidden together with its separator view.
        tv_shop_name.setText(shopName);
        tv_main_product.setText(MessageFormat.format("Main Products：{0}", shop_main_pro.getText().toString()));
        tv_year.setText(MessageFormat.format("{0}yr", year));
        //名字跟手机号
        if (TextUtils.isEmpty(shop_contact.getText().toString())) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setText(MessageFormat.format("{0}  {1}", shop_contact.getText().toString(), shop_mobile.getText().toString()));
        }
        //whatsApp
        if (TextUtils.isEmpty(tv_WhatsApp.getText().toString())) {
            tv_whatsapp.setVisibility(View.GONE);
            view_whatsapp.setVisibility(View.GONE);
        } else {
            tv_whatsapp.setText(MessageFormat.format("WhatsApp：{0}", tv_WhatsApp.getText().toString()));
        }
        //weixin
        if (TextUtils.isEmpty(tv_wechat.getText().toString())) {
            tv_weixin.setVisibility(View.GONE);
            view_weixin.setVisibility(View.GONE);
        } else {
            tv_weixin.setText(MessageFormat.format("WeChat：{0}", tv_wechat.getText().toString()));
        }
        //email
        if (TextUtils.isEmpty(shop_email.getText().toString())) {
            tv_email.setVisibility(View.GONE);
            view_email.setVisibility(View.GONE);
        } else {
            tv_email.setText(MessageFormat.format("E-mail：{0}", shop_email.getText().toString()));
        }
        //地址
        if (TextUtils.isEmpty(shop_address.getText().toString())) {
            ll_address.setVisibility(View.GONE);
        } else {
            tv_address.setText(shop_address.getText().toString());
        }

        //图片
        sizeTag = 0;
        // sizeTag restarts at 0 above and counts finished loads; the switch shows one slot per
        // product and keeps unused slots INVISIBLE so the row keeps its spacing. totalSize never
        // exceeds 4, so no other case occurs.
        switch (totalSize) {
            case 0:
                ll_pro.setVisibility(View.GONE);
                break;
            case 1:
                ll_pro.setVisibility(View.VISIBLE);
                iv_pro1.setVisibility(View.VISIBLE);
                iv_pro2.setVisibility(View.INVISIBLE);
                iv_pro3.setVisibility(View.INVISIBLE);
                iv_pro4.setVisibility(View.INVISIBLE);
                loadProImg(iv_pro1, shareProList.get(0).getPicture1());
                break;
            case 2:
                ll_pro.setVisibility(View.VISIBLE);
                iv_pro1.setVisibility(View.VISIBLE);
                iv_pro2.setVisibility(View.VISIBLE);
                iv_pro3.setVisibility(View.INVISIBLE);
                iv_pro4.setVisibility(View.INVISIBLE);
                loadProImg(iv_pro1, shareProList.get(0).getPicture1());
                loadProImg(iv_pro2, shareProList.get(1).getPicture1());
                break;
            case 3:
                ll_pro.setVisibility(View.VISIBLE);
                iv_pro1.setVisibility(View.VISIBLE);
                iv_pro2.setVisibility(View.VISIBLE);
                iv_pro3.setVisibility(View.VISIBLE);
                iv_pro4.setVisibility(View.INVISIBLE);
                loadProImg(iv_pro1, shareProList.get(0).getPicture1());
                loadProImg(iv_pro2, shareProList.get(1).getPicture1());
                loadProImg(iv_pro3, shareProList.get(2).getPicture1());
                break;
            case 4:
                ll_pro.setVisibility(View.VISIBLE);
                iv_pro1.setVisibility(View.VISIBLE);
                iv_pro2.setVisibility(View.VISIBLE);
                iv_pro3.setVisibility(View.VISIBLE);
                iv_pro4.setVisibility(View.VISIBLE);
                loadProImg(iv_pro1, shareProList.get(0).getPicture1());
                loadProImg(iv_pro2, shareProList.get(1).getPicture1());
                loadProImg(iv_pro3, shareProList.get(2).getPicture1());
                loadProImg(iv_pro4, shareProList.get(3).getPicture1());
                break;

        }
        // The header picture is the shop image; the code image encodes the share link at 120dp
        // with that picture as its logo.
        String imgPath = jsonData != null && jsonData.getShopdetail() != null && jsonData.getShopdetail().getShop() != null ?
                jsonData.getShopdetail().getShop().getShopImageUrl() : "";
        String codeUrl = "https://shop-share.example/shops/" + shopID;
        Glide.with(x.app())
                .asBitmap()
                .load(com.jallatix.utils.MyString.getGlideUrl(imgPath))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap resultBitmap = QRCode.createQRCodeWithLogo(codeUrl, DisplayUtils.dp2px(ShopDetailActivity.this, 120), resource);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_pic.setImageBitmap(resource);
                                iv_code.setImageBitmap(resultBitmap);
                                isLoadShareHead = true;
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // When the header picture fails or is cleared, a bundled default picture
                        // is used for both the header and the code's logo, so isLoadShareHead
                        // still becomes true and sharing does not wait forever.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.userinfo_faceimg_bg);
                        Bitmap resultBitmap = QRCode.createQRCodeWithLogo(codeUrl, DisplayUtils.dp2px(ShopDetailActivity.this, 120), bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_pic.setImageBitmap(bitmap);
                                iv_code.setImageBitmap(resultBitmap);
                                isLoadShareHead = true;
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.userinfo_faceimg_bg);
                        Bitmap resultBitmap = QRCode.createQRCodeWithLogo(codeUrl, DisplayUtils.dp2px(ShopDetailActivity.this, 120), bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_pic.setImageBitmap(bitmap);
                                iv_code.setImageBitmap(resultBitmap);
                                isLoadShareHead = true;
                            }
                        });
                    }
                });

    }

    /**
     * Renders and saves the share card once sizeTag equals totalSize and the header is loaded;
     * until then it rechecks every second through mHandler with loading_view visible. If no card
     * has been built yet it just hides the loading view.
     */
    private void startShareShopImg() {
        if (view1 == null) {
            loading_view.setVisibility(View.GONE);
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
        if (sizeTag == totalSize && isLoadShareHead) {
            // The card is never attached to a window, so it is measured and laid out here at
            // screen size before drawing.
            layoutView(view1, ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
            Logger.getLogger(getClass()).d("10010 w=%s,h=%s,ww=%s,hh=%s", view1.getWidth(), view1.getHeight(), view1.getMeasuredWidth(), view1.getMeasuredHeight());
            Bitmap bitmap = loadBitmapFromView(view1);
            saveBitmap(bitmap);
            loading_view.setVisibility(View.GONE);
        } else {
            // 图片尚未加载完成，稍后重试
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startShareShopImg();
                }
            }, 1000);
        }
    }

    /**
     * Loads one product image into the given slot and raises sizeTag on the main thread on success
     * or failure, so the count can reach totalSize even when a picture is missing.
     */
    private void loadProImg(final RoundedImageView imageView, String imgPath) {
        Glide.with(x.app())
                .asBitmap()
                .load(com.jallatix.utils.MyString.getGlideUrl(imgPath))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(resource);
                                sizeTag++;
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // 加载失败也计数，避免分享图一直等待
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sizeTag++;
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * 将分享图布局固定大小
     */
    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);

        // Width is forced to exactly the given width while height may grow up to 10000 px, so the
        // card takes its natural height; the final layout uses the measured size.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

        // reset layout
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 将布局转换为bitmap对象
     */
    private Bitmap loadBitmapFromView(View v) {
        // A view with no size falls back to the screen size. The white fill is drawn first so
        // areas the card leaves transparent come out white in the saved JPEG.
        int w = v.getWidth();
        int h = v.getHeight();
        if (h == 0) {
            h = ScreenUtils.getScreenHeight(x.app());
        }
        if (w == 0) {
            w = ScreenUtils.getScreenWidth(x.app());
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        // Laying out again at w by h keeps the drawing area equal to the bitmap.
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    private void saveBitmap(Bitmap bos) {
        // Above Android 9 the picture goes to the media store without asking; on 9 and below the
        // write permission is checked and, if missing, an explanation dialog asks before
        // requesting it with code 1007, whose result re-enters startShareShopImg.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            saveBitmapSucc(bos);
        } else {
            String[] REQUESTED_PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean isStoragePermission = PermissionUtils.checkPermissionsGroup(ShopDetailActivity.this, REQUESTED_PERMISSIONS);
            if (!isStoragePermission) {
                DialogPermissionUtils.permissionDialog(this, "商城需要申请存储权限", "商城需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                    @Override
                    public void onSubmit() {
                        PermissionUtils.requestPermissions(ShopDetailActivity.this, REQUESTED_PERMISSIONS,
                                1007);
                    }
                });
            } else {
                saveBitmapSucc(bos);
            }
        }
    }

    private void saveBitmapSucc(Bitmap bos) {
        // The file name combines shopID and the current time in milliseconds so repeated saves get
        // distinct names; the path under the public Pictures folder is only recorded in the media
        // row.
        String imgName = "share_shop_" + shopID + "time_" + System.currentTimeMillis() + ".png";
        File mPushReceiverFile = new File(Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_PICTURES
                + File.separator + imgName);
        boolean addPicture = addPictureToAlbum(x.app(), bos, mPushReceiverFile.getAbsolutePath());
        if (addPicture) {
            saveSucc(bos);
        } else {
            DefaultToast.longToast(x.app(), "保存图片失败");
        }
    }


    private boolean addPictureToAlbum(Context context, Bitmap bitmap, String mImageFilePath) {
        // Inserts an image row pointing at the given path, then writes the bitmap as JPEG at
        // quality 100 into the row's output stream. Any exception returns false, which makes
        // saveBitmapSucc toast a failure.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, mImageFilePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        uri_share = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream os = null;
        try {
            os = context.getContentResolver().openOutputStream(uri_share);
            // 压缩图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private void showPermissionDialog(String permission) {
        // Explains that a permission is needed and offers to open this app's details page in
        // system settings, in a new task kept out of recents. The dialog is built once and reused,
        // so later calls keep the message from the first call; it is shown only when not already
        // showing.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"" + permission + "\",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        localBuilder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        localBuilder.setCancelable(false);
        localBuilder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = localBuilder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    AlertDialog openAppDetDialog = null;

    private void saveSucc(final Bitmap bitmap) {
        // Shows a full-width dialog with the saved card; its share button closes the dialog and
        // hands the bitmap to sharePicture, and the close icon only dismisses. Tapping outside
        // does not close it, but Back does.
        LayoutInflater service = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        View view = service.inflate(R.layout.enyiwugou_succ_save_share_layout, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.width = ScreenUtils.getScreenWidth(x.app());
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        Button button_share = view.findViewById(R.id.button16);
        button_share.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
                sharePicture(bitmap);
            }
        });
        ImageView img = view.findViewById(R.id.imageView32);
        img.setImageBitmap(bitmap);
        ImageView img_view = view.findViewById(R.id.close_img);
        img_view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 分享图片
     */
    private void sharePicture(final Bitmap bitmap) {
        // Shows the loading view while WechatUtils sends the image with argument 0; the callback
        // hides it again on the main thread whatever the result, and a thrown exception hides it
        // as well.
        loading_view.setVisibility(View.VISIBLE);
        try {
            WechatUtils wechatUtils = new WechatUtils(ShopDetailActivity.this);
            WechatUtils.ShareCallback shareCallback = new WechatUtils.ShareCallback() {
                @Override
                public void result(final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_view.setVisibility(View.GONE);
                        }
                    });
                }
            };
            wechatUtils.setShareCallback(shareCallback);
            wechatUtils.sendImageToWeiXin(bitmap, 0);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading_view.setVisibility(View.GONE);
                }
            });

        }
    }

    private void createShowEnVip() {
        // Shows the VIP explanation dialog centred and 270dp wide; it opens from a tap on the
        // title's icon.
        View views = LayoutInflater.from(this).inflate(R.layout.enyiwugou_shop_detail_vip_dialog_layout, null);
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        mDialog.setCancelable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(x.app(), 270), LinearLayout.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams dialogParams = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setAttributes(dialogParams);
        mDialog.setContentView(views, params);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
    }

    /**
     * Touch position at ACTION_DOWN on the title, used to measure how far the finger has moved.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * True between a DOWN and the matching UP while the finger stays within TOUCH_TOLERANCE.
     */
    private boolean isTrackingTouch = false;
    /**
     * Compared against raw pixel distances from MotionEvent, so it covers a smaller physical
     * distance on denser screens.
     */
    private static final int TOUCH_TOLERANCE = 50; // 定义触摸一点捕获的阈值，您可以根据实际情况调整

    /**
     * Returns the text unchanged when it fits, otherwise the longest prefix that fits with "..."
     * added, dropping one character at a time from the end. If "ABCDEFGH" measures 80 px and
     * maxWidth is 60 px, "ABCDEFG...", "ABCDEF..." and so on are measured until one is at most 60
     * px; if even "..." is too wide, "..." is still returned.
     */
    private String truncateTextByWidth(String rawText, float maxWidth, TextPaint paint, boolean isenvip) {
        // 先测量原始文本宽度
        if (paint.measureText(rawText) <= maxWidth) {
            return rawText;
        }

        // 从后往前逐个删除字符，直到文本宽度<=指定宽度
        for (int i = rawText.length() - 1; i >= 0; i--) {
            String truncatedText = rawText.substring(0, i) + "...";
            if (paint.measureText(truncatedText) <= maxWidth) {
                return truncatedText;
            }
        }

        // 如果所有字符都删除了，至少保留"..."
        return "...";
    }

}
