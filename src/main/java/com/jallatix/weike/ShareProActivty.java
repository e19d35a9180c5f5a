/*
 * Shows a product's share page: a three-column grid of product images, the share text, and buttons
 * that build a promotional poster around a server-made mini-program QR code. Creation runs init,
 * which reads price, id, title and image URLs from the launching Intent and builds the poster
 * view, then initData, which fetches the product, appends its images to picList and calls setView.
 * setView fills the grid and loads each image as a Bitmap on a worker thread into bitmaps. A
 * button tap reaches setCodeData with a mode: 0 shows the poster for a single-image WeChat share,
 * 1 saves the poster, and 2 saves the poster plus all loaded images and offers a multi-image
 * share. The poster is drawn by laying out view1 off screen and painting it onto a Bitmap, which
 * is written under MyString.IMG_JALLATIX and registered with the media store.
 */
package com.jallatix.weike;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weike.data.ShareCustomerBean;
import com.jallatix.weixin.pay.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 微客分享
 */
@ContentView(R.layout.activity_tuike_share)
public class ShareProActivty extends MarathonBaseActivity {
    //列表
    @ViewInject(R.id.picRecyclerView)
    private RecyclerView recyclerView;
    /**
     * Grid adapter fed from picList in setView; item clicks open the full-screen image viewer at
     * the tapped position.
     */
    private ShareProAdapter<String> dtImageAdapter ;
    //二维码弹框
    private View view1;
    /**
     * Children of view1, the poster layout that is inflated once in init and redrawn into a Bitmap
     * for every poster request.
     */
    private ImageView codeImg,proImg;
    private TextView codeTitle,codePrice;
    /**
     * Image URLs shown in the grid. init replaces this list with the Intent's "pics" extra, and a
     * successful product request appends up to three more.
     */
    private ArrayList<String> picList=new ArrayList<>();
    /**
     * Decoded product images filled by setView's worker thread, always appended on the main
     * thread; mode 2 saves these as the extra share images.
     */
    private List<Bitmap> bitmaps=new ArrayList<>();//单独保存bitmap
    /**
     * Read from the "price" extra, defaulting to 0, and used only for the poster's price label
     * through AmountUtils.changeF2Y.
     */
    private long price;//商品售价
    /**
     * title is both the visible share text and the text copied to the clipboard before a
     * multi-image share; id is sent as productId and inside the QR scene.
     */
    private String title,id;//分享文案，商品id
    @ViewInject(R.id.share_pro_title)
    private TextView titleTv;
    @ViewInject(R.id.layout_top_title)
    private TextView titleTop;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first, because initData's callbacks use id, dtImageAdapter, codeTitle and
        // picList, which init sets.
        init();
        initData();
    }

    private void initData() {
        // Hidden again in both callbacks; setCodeData reuses the same overlay.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "api/weishang/getcustomerproduct.htm";
        Map<String, String> params = new HashMap<>();
        params.put("productId", id);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Only code "0" counts as success; any other code still renders the page from
                    // the Intent data and toasts the server's msg.
                    if ("0".equals(jsonObject.getString("code"))) {
                        ShareCustomerBean.DataBean dataBean=JSON.parseObject(result,ShareCustomerBean.class).getData();
                        // The server description wins when it is non-empty; otherwise the title
                        // passed in the Intent is kept.
                        if (dataBean.getDepict()!=null&&dataBean.getDepict().length()>0){
                            title=dataBean.getDepict();
                        }else {
                            title=getIntent().getStringExtra("title");
                        }
                        if (dataBean.getPic1()!=null&&dataBean.getPic1().length()>0){
                            // Each non-empty picture field adds one URL sized through
                            // toSelecctImagPath with 500, so zero to three entries are appended
                            // after the Intent's images.
                            picList.add(MyString.toSelecctImagPath(dataBean.getPic1(),500));
                        }
                        if (dataBean.getPic2()!=null&&dataBean.getPic2().length()>0){
                            picList.add(MyString.toSelecctImagPath(dataBean.getPic2(),500));
                        }
                        if (dataBean.getPic3()!=null&&dataBean.getPic3().length()>0){
                            picList.add(MyString.toSelecctImagPath(dataBean.getPic3(),500));
                        }
                        // setView runs on every outcome (success, error code, parse exception,
                        // network failure), so the page always shows at least the Intent's title
                        // and images.
                        setView();
                    } else {
                        setView();
                        DefaultToast.shortToast(ShareProActivty.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setView();
                    DefaultToast.shortToast(ShareProActivty.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                setView();
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(ShareProActivty.this);
            }
        });
    }

    private void setView() {
        //图片列表
        dtImageAdapter.setData(picList);
        dtImageAdapter.notifyDataSetChanged();
        //图片标题设置
        titleTv.setText(title);
        // The poster's title view gets the same text, so a later poster carries the final share
        // text.
        codeTitle.setText(title);
        //获取bitmap
        // get() must not run on the main thread, so the loading runs on a thread of its own and
        // each bitmap is added back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads run one after another; a failing get() is logged and skipped, so bitmaps
                // holds only the images that loaded, in picList order.
                for (int i = 0; i <picList.size() ; i++) {
                    // Requests the URL sized through getGlideUrl with 1000; get() blocks this
                    // worker thread until the Bitmap is decoded.
                    FutureTarget<Bitmap> futureTarget = Glide.with(ShareProActivty.this).asBitmap().load(MyString.getGlideUrl(picList.get(i),1000)).submit();
                    try {
                        final Bitmap bitmap= futureTarget.get();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Adding on the main thread keeps bitmaps touched from one thread,
                                // the same one setCodeData reads it on.
                                bitmaps.add(bitmap);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 初始化
     */
    private void init() {
        titleTop.setText("推广详情");
        price=getIntent().getLongExtra("price",0);
        id=getIntent().getStringExtra("id");
        // The grid sits inside a scrolling page, so it does not scroll on its own.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 设置adapter
        dtImageAdapter = new ShareProAdapter<>(this);
        recyclerView.setAdapter(dtImageAdapter);
        dtImageAdapter.setOnItemClickListener(new ShareProAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(ShareProActivty.this, ImageDetailShow.class);
                // The whole URL list plus the tapped index is passed, so the viewer can page
                // through every image.
                intent.putExtra("thisPicUrl", picList);
                intent.putExtra("number", postion);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemDeleteClick(View view, int postion) {

            }
        });
        // Inflated against the content view only so its root gets layout params; false keeps it
        // detached, as it is measured and drawn by hand.
        view1 = LayoutInflater.from(this).inflate(R.layout.code_dialog_share, (ViewGroup) findViewById(android.R.id.content), false);
        proImg=view1.findViewById(R.id.pro_img);
        codeImg=view1.findViewById(R.id.code_img);
        codeTitle=view1.findViewById(R.id.title);
        codePrice=view1.findViewById(R.id.price);
        // Set once here, since price is fixed for the life of the screen.
        codePrice.setText("售价: ¥" + AmountUtils.changeF2Y(price));
        title=getIntent().getStringExtra("title");
        // Replaces the empty list made at declaration; initData later appends the server's images
        // to this list.
        picList=getIntent().getStringArrayListExtra("pics");
    }

    /**
     * 点击事件
     */
    public void newCode(View view){
        // Maps each button to a setCodeData mode: the code button gives 0 (single poster dialog),
        // the all button 2 (poster plus every image), the save button 1 (save only, with a result
        // toast).
        switch (view.getId()){
            case R.id.btn_code:
                setCodeData(0);
                break;
            case R.id.btn_all:
                setCodeData(2);
                break;
            case R.id.btn_save:
                setCodeData(1);
                break;
        }
    }
    //生成图片
    private void setCodeData(final int type){
        String httpUrl = MyString.APP_SERVER_PATH + "api/minprogramqrcode.htm";
        loading_view.setVisibility(View.VISIBLE);
        Map<String,String> params=new HashMap<>();
        // The scene packs user and product, e.g. userId 42 and id 7 give "u=42&p=7", so the
        // generated QR code opens pages/product/main for that pair.
        params.put("scene","u="+ User.userId+"&p="+id);
        params.put("page","pages/product/main");
        XUtilsHttp.Post(httpUrl, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, ShareProActivty.this);
                loading_view.setVisibility(View.GONE);
                // A response mentioning the sessionId parameter is treated as not logged in: the
                // login screen opens with this class as the return target and this screen
                // finishes.
                if(result.indexOf("sessionId参数") >= 0){
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("preClass", ShareProActivty.class.getName());
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return ;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if("0".equals(json.getString("code"))){
                        // A successful response carries the QR image as a Base64 string in data,
                        // decoded straight into the poster's QR ImageView.
                        byte[] data = Base64.decode(json.getString("data"), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        codeImg.setImageBitmap(bitmap);
                        //加载第一张商品图
                        Glide.with(ShareProActivty.this)
                                .asBitmap()
                                .load(MyString.getGlideUrl(picList.get(0), 800))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        proImg.setImageBitmap(resource);
                                        // view1 is never attached to a window, so it must be
                                        // measured and laid out by hand before it can be drawn.
                                        layoutView(view1, ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
                                        //获取布局压成图片
                                        Bitmap cacheBitmap = loadBitmapFromView(view1);
                                        List<String> picNames=new ArrayList<>();
                                        // The poster gets the first image's MD5 name plus "1.png",
                                        // so it never overwrites that image's own file, which is
                                        // saved as MD5 plus ".png" in mode 2.
                                        String firstPicName = Md5.md5(picList.get(0) ) + "1.png";
                                        // The poster is saved in every mode; only mode 1 shows the
                                        // saved or failed toast.
                                        saveBitmap(cacheBitmap, firstPicName, type);
                                        picNames.add(firstPicName);
                                        // Mode 0 shows the poster and leaves sharing to the WeChat
                                        // SDK; modes 1 and 2 skip this dialog.
                                        if (type==0){
                                            VipShowDialog(cacheBitmap,firstPicName);
                                        }
                                        if (type==2){
                                            //保存所有图的缓存
                                            for (int i = 0; i <bitmaps.size() ; i++) {
                                                String picName = Md5.md5(picList.get(i)) + ".png";
                                                //高版本仅保存成功的图片才加入分享列表
                                                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.O){
                                                    saveBitmap(bitmaps.get(i), picName, type);
                                                    picNames.add(picName);
                                                }else {
                                                    boolean isSave=saveBitmap(bitmaps.get(i), picName, type);
                                                    if (isSave){
                                                        picNames.add(picName);
                                                    }
                                                }
                                            }
                                            // The list always starts with the poster, followed by
                                            // whichever product images made it in.
                                            allShowDialog(picNames);
                                        }
                                    }
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) { }
                                });
                    } else {
                        // A non-zero code or a parse failure only toasts; the loading overlay was
                        // already hidden above.
                        DefaultToast.shortToast(ShareProActivty.this, "生成图片失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(ShareProActivty.this, "生成图片失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), ShareProActivty.this.getString(R.string.server_error), 2);
            }

        });
    }
    /**
     * 全部多图推广
     */
    private void allShowDialog(final List<String> picNames) {
        // Bottom sheet offering the saved files to WeChat chat or Moments; it keeps the name list
        // so either button can share it.
        final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.landlady_share, null);
        Window window = mobileShowDialog.getWindow();
        //设置弹出动画
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
        // Slides in from the bottom and spans the full screen width set just below.
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(x.app());
        window.setAttributes(lp);
        LinearLayout store_weixin = (LinearLayout) view.findViewById(R.id.store_weixin);
        LinearLayout store_pengyouquan = (LinearLayout) view.findViewById(R.id.store_pengyouquan);
        store_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 targets the chat share screen and 1 the Moments share screen in setShareImage.
                setShareImage(0, picNames);
            }
        });
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareImage(1, picNames);
            }
        });
        mobileShowDialog.setContentView(view, new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()),  LinearLayout.LayoutParams.WRAP_CONTENT));
        mobileShowDialog.show();
    }
    /**
     * * 手动将子控件测量-布局
     */
    private void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        /** 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
         *  按示例调用layout函数后，View的大小将会变成你想要设置成的大小。 **/
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // Width is fixed at the given width, while height may grow up to 10000 px, so the poster
        // takes its natural height: content 1600 px tall on a 1080 px screen gives a 1080x1600
        // layout.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        /** 下面的代码，实现的功能呢，就是测量按照上面的父布局的大小来实现 子View的大小测量 实现初次的展示 **/
        v.measure(measuredWidth, measuredHeight);
        // Lays out a second time at the measured size, which is what loadBitmapFromView reads back
        // through getWidth and getHeight.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 将布局转化为bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        // ARGB_8888 costs 4 bytes a pixel, so a 1080x1600 poster needs about 6.9 MB.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Painting white first keeps areas the layout leaves empty from coming out transparent.
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }
    /**
     * 分享到微信
     *
     * @param isTimelineCb
     *            是否分享至朋友圈，true为朋友圈；false为朋友
     * @param bitmap
     *            要分享的图片
     */
    IWXAPI api;
    String appID = "YOUR_WX_APP_ID";// 注册的appid

    /**
     * Sends one image through the WeChat SDK on a worker thread; it uses api, which VipShowDialog
     * creates, so VipShowDialog must run before this.
     */
    public void wxShare(final boolean isTimelineCb, final Bitmap bitmap) {
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 初始化一个WXImageObject对象
                        WXImageObject imgObj = new WXImageObject(bitmap);

                        // 初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;

                        // 设置缩略图
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);

                        // The 120x120 thumbnail already exists, so the full bitmap is released
                        // here; callers must not reuse it afterwards.
                        bitmap.recycle();
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                        // 构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // A unique tag such as "img" followed by the current millisecond count,
                        // built by buildTransaction.
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        // true sends to the Moments timeline, false to a chat session.
                        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

                        // 调用api接口，发送数据到微信
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }
    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; otherwise the type string is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * 单图
     */
    private void VipShowDialog(final Bitmap bitmap1, final String firName) {
        // api is created and registered here rather than at startup, which is why wxShare depends
        // on this dialog having been shown.
        api = WXAPIFactory.createWXAPI(this, appID, true);
        api.registerApp(appID);
        final Dialog mobileShowDialog = new Dialog(this, R.style.dilag_share_pro);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_test, null);
        ImageView test_image = (ImageView) view.findViewById(R.id.test_image);

        ViewGroup.LayoutParams layoutParams = test_image.getLayoutParams();
        // The preview spans four fifths of the screen, e.g. 864 px on a 1080 px screen.
        layoutParams.width = ScreenUtils.getScreenWidth(x.app()) * 4 / 5;

        test_image.setImageBitmap(bitmap1);
        mobileShowDialog.setContentView(view);

        ImageView weixin_img = (ImageView) view.findViewById(R.id.weixin_img);
        ImageView weixin_friend_img = (ImageView) view.findViewById(R.id.weixin_friend_img);

        weixin_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog closes first and wxShare finishes on its own thread, so the toast
                // appears while the image is being sent.
                mobileShowDialog.dismiss();
                wxShare(false, bitmap1);
                DefaultToast.longToast(x.app(), "正在跳转到微信");
            }
        });

        weixin_friend_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
                wxShare(true, bitmap1);
                DefaultToast.longToast(x.app(), "正在跳转到微信");

            }
        });
        mobileShowDialog.show();
    }

    /**
     * 多图分享到微信
     *
     * @param type
     *            ：0微信，1朋友圈
     */
    public void setShareImage(int type, List<String> picNamesList) {
        // 检查是否安装微信
        boolean hasInstall = FileUtils.isAppAvailable(this, "com.tencent.mm");
        // Checks for the WeChat package before anything is copied or any Intent is built, since
        // the Intent names that package explicitly.
        if (!hasInstall) {
            DefaultToast.shortToast(x.app(), "您还没有安装微信");
            return;
        }
        //复制文字
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // WeChat's multi-image screens take no text here, so the share text is copied for the
            // user to paste.
            ClipData clip = ClipData.newPlainText("share", title);
            clipboard.setPrimaryClip(clip);
            DefaultToast.shortToast(this, "文本内容已复制");
            // 获取文件
            ArrayList<Uri> files = new ArrayList<>();
            for (int i = 0; i < picNamesList.size(); i++) {
                final File file = getFile(picNamesList.get(i));
                // Files that were never written are skipped, so the shared list can be shorter
                // than picNamesList.
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        files.add(Uri.fromFile(file));
                    } else {
                        files.add(getImageContentUri(file));
                    }
                }
            }
            // 组装意图
            ComponentName comp;
            // 0 opens WeChat's chat image share screen; any other value opens its Moments share
            // screen.
            if (type == 0) {
                // 微信-分享图片列表界面
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            } else {
                // 微信-朋友圈-分享列表界面
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            }
            Intent intent = new Intent();
            // 授予Uri读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            // 设置图片列表
            intent.putExtra(Intent.EXTRA_STREAM, files);
            // Any exception, including a missing target activity, ends in the generic failure
            // toast.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            DefaultToast.shortToast(this, "分享失败");
        }
    }


    /**
     * 获取文件
     */
    private File getFile(String picNames) {
        // Creates the shared image folder on first use so callers can write straight into the
        // returned File.
        File file = new File(MyString.IMG_JALLATIX);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, picNames);
    }

    /**
     * 保存图片到本地，返回文件是否大于100000字节
     */
    private boolean saveBitmap(Bitmap bitmap, String fileName, int type) {
        boolean sendstate = false;
        File file = getFile(fileName);
        // An old file with the same name is removed first, so each save starts from an empty file.
        if (Fchlutils.isFileExist(file.getAbsolutePath())) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Writes JPEG data at quality 100, whatever extension the name has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            // Success means the file is over 100000 bytes at this point; otherwise false, and any
            // exception also gives false.
            sendstate = file.length()>100000;
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            sendstate = false;
        }
        // Only mode 1 reports the outcome to the user; modes 0 and 2 save silently.
        if (sendstate) {
            if (type == 1) {
                DefaultToast.longToast(x.app(), "已成功保存到相册");
            }
        } else {
            if (type == 1) {
                DefaultToast.longToast(x.app(), "保存图片失败");
            }
        }
        // 保存完成后发送广播更新相册
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Runs on success and failure alike, so the gallery picks up whatever was written.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return sendstate;
    }

    /**
     * 获取图片的content Uri，媒体库中没有时插入
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks for an existing MediaStore row whose DATA column equals the file's absolute path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // With no row yet, a new one pointing at this path is inserted, and its Uri is
                // returned.
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // Null only when the file has neither a row nor anything on disk; setShareImage
                // checks exists() first, so it does not reach this branch.
                return null;
            }
        }
    }


}
