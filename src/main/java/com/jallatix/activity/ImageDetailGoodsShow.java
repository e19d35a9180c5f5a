/*
 * Shows a swipeable full-screen gallery of product images received through Intent extras, and lets
 * the user save the current image to the photo album or build a share card and offer it for
 * sharing. init reads the extras, so it must run before initData, which binds the pager and the
 * header texts. The page listener keeps currentNumber, goodsPrice and goodsProperty in step with
 * the visible page. save(), saveBitmap and setShareImage all read those fields to pick the image
 * and the card texts. save() reads the displayed drawable out of the adapter's per-position view
 * cache.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.photoview.PhotoView;
import com.jallatix.base.swipeback.SwipeViewPager;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.kandianbao.QRCode;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.WechatUtils;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ImageDetailGoodsShow extends BaseActivity {

    private SwipeViewPager imageViewpager;
    private ImageView backImage;
    /**
     * These start as "" but init overwrites them with getStringExtra, which gives null when the
     * sender left the extra out.
     */
    private String goodsTitle = "";
    private String goodsProperty = "";
    private String goodsPrice = "";
    /**
     * Zero-based index of the visible page, first taken from the "number" extra and then updated
     * by onPageSelected; it selects both the URL and the cached page view that saving and sharing
     * use.
     */
    private int currentNumber;
    private MyOnPageChangeListener myOnPageChangeListener;
    private TextView numberzhishiTv;
    private TextView goodsTitleTv;
    private TextView goodsPriceTv;
    /**
     * Replaced in init by getStringArrayListExtra, so these may end up null; getCount treats a
     * null image list as zero pages, and the page listener checks the two side lists before
     * indexing them.
     */
    private List<String> goodsImageList = new ArrayList<String>();
    private List<String> priceList = new ArrayList<String>();
    private List<String> propertyList = new ArrayList<>();
    private AdPageAdapter adapter;
    private LinearLayout loadingView;
    /**
     * Off-screen share card built by setShareImage and kept in a field so the Glide callback can
     * lay it out and draw it once the product photo arrives.
     */
    private View view1;
    /**
     * Defaults to true when the extra is absent; true shows an "n/total" counter with the goods
     * title, false shows each page's own price and property instead.
     */
    private boolean isFromBanner;
    private String goodsId = "";
    @Override
    protected int getLayoutId() {
        return R.layout.imagedetail_goods_show_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Dropping the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect on API 21 and later.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 清除透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);    //添加Window背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ActivityCompat.getColor(x.app(), R.color.viewfinder_mask));
        }
        // The extra keys here must match those the launching screen puts into the Intent.
        Intent intent = getIntent();
        goodsImageList = intent.getStringArrayListExtra("goodsImages");
        priceList = intent.getStringArrayListExtra("priceList");
        propertyList = intent.getStringArrayListExtra("propertyList");
        currentNumber = intent.getIntExtra("number",0);
        isFromBanner = intent.getBooleanExtra("isFromBanner",true);
        goodsTitle = intent.getStringExtra("goodsTitle");
        goodsProperty = intent.getStringExtra("goodsProperty");
        goodsPrice = intent.getStringExtra("goodsPrice");
        goodsId = intent.getStringExtra("goodsId");
        // The guard skips null and empty values; ";" is not special in a regex, so "Color;Red"
        // simply becomes "Color:Red".
        if(!TextUtils.isEmpty(goodsProperty)){
            goodsProperty = goodsProperty.replaceAll(";", ":");
        }
    }

    @Override
    protected void initView() {

        numberzhishiTv = (TextView) findViewById(R.id.tv_pic_spec_count);
        goodsTitleTv = (TextView) findViewById(R.id.tv_pic_spec_title);
        goodsPriceTv=(TextView) findViewById(R.id.tv_pic_spec_price);
        imageViewpager = (SwipeViewPager) findViewById(R.id.imageViewpager);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        backImage = (ImageView) findViewById(R.id.backImage);
        ImageView shareIv = (ImageView) findViewById(R.id.tv_pic_spec_share);
        shareIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // On API 29 and above the share dialog opens without a storage check; on 28 and
                // below the read permissions for images are checked first. The 1999 request code
                // is not one onRequestPermissionsResult reacts to, so after granting, the user
                // taps share again.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ){
                    shareDialog();
                }else{
                    String[] permission = PermissionConfigTarget33.getReadPermissionArray(getApplicationContext(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(ImageDetailGoodsShow.this, permission )){
                        DialogPermissionUtils.permissionDialog(ImageDetailGoodsShow.this, "示例商城需要申请存储权限", "示例商城需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                            @Override
                            public void onSubmit() {
                                PermissionUtils.requestPermissions(ImageDetailGoodsShow.this, permission, 1999);
                            }
                        });
                    }else{
                        shareDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // With currentNumber 2 and five images the counter reads "3/5", because the index is
        // zero-based but the display is one-based.
        if (isFromBanner){
            numberzhishiTv.setText(String.format("%s/%s",(currentNumber+1),goodsImageList.size()));
            goodsTitleTv.setText(goodsTitle);
        }else{
            numberzhishiTv.setText("");
            goodsTitleTv.setText(goodsProperty);
        }
        goodsPriceTv.setText(goodsPrice);
        // The listener is registered before setCurrentItem, so a start on a nonzero page goes
        // through onPageSelected. In non-banner mode that replaces the price and property from the
        // extras with the list entries for that page. Starting at page 0 is no selection change,
        // so the extra values stay.
        myOnPageChangeListener = new MyOnPageChangeListener();
        adapter = new AdPageAdapter();
        imageViewpager.setAdapter(adapter);
        imageViewpager.addOnPageChangeListener(myOnPageChangeListener);
        imageViewpager.setCurrentItem(currentNumber);
    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition has to follow finish directly for the slide-out
                // animation to apply to this exit.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the page cache drops the adapter's references to the inflated page views.
        if (adapter != null) {
            adapter.clear();
        }
    }

    public void saveBitmap(Bitmap bitmap,boolean isShare) {
        // The name comes from the current image URL, so the same image always maps to the same
        // file name, kept apart for saving and for sharing.
        String imgName = Md5.md5(goodsImageList.get(currentNumber)) + (isShare ? "_share" : "") + ".png";
        // The file is looked up under the external Pictures directory. If it already exists
        // nothing is written again: a share still opens the share dialog with the fresh bitmap,
        // while a plain save returns with no message.
        File file = new File(Environment.getExternalStorageDirectory()+File.separator+ Environment.DIRECTORY_PICTURES + File.separator + imgName);
        if (file.exists()) {
            if (isShare){
                saveSucc(bitmap);
            }
            return;
        }
        // The media scan only runs after a successful write, and a failure shows a toast instead
        // of the share dialog.
        boolean isSuccess = addPictureToAlbum(x.app(),bitmap, file.getAbsolutePath());
        if (isSuccess){
            if (isShare){
                saveSucc(bitmap);
            }
            // Passing the path and MIME type asks the media scanner to index the file; the null
            // callback means no completion notice is awaited.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"},
                    null);
            return;
        }else {
            DefaultToast.longToast(x.app(), "保存图片失败");
        }
    }

    /**
     * Inserts a row carrying the target path and a JPEG MIME type into the external images
     * collection, then writes the bitmap through the returned content Uri. Any exception inside
     * the try block returns false, while the insert sits before it, so an exception there reaches
     * the caller.
     */
    public static boolean addPictureToAlbum(Context context, Bitmap bitmap, String imgPath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, imgPath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri url = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream stream = context.getContentResolver().openOutputStream(url);
            // Quality 100 is the highest JPEG setting, trading file size for the least compression
            // loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This follows the same API gate as sharing but asks for write access with code 1000. That
     * equals PERMISSION_REQUEST_CODE, so the outcome comes back through onRequestPermissionsResult
     * into save() or the settings dialog.
     */
    public void saveImg(View v) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ){
            save();
        }else{
            String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!PermissionUtils.checkPermissionsGroup(ImageDetailGoodsShow.this, permission )){
                DialogPermissionUtils.permissionDialog(this, "示例商城需要申请存储权限", "示例商城需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                    @Override
                    public void onSubmit() {
                        PermissionUtils.requestPermissions(ImageDetailGoodsShow.this, permission, 1000);
                    }
                });
            }else{
                save();
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables get RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4. An opaque
        // 800x800 image therefore takes 1,280,000 bytes instead of 2,560,000. createBitmap rejects
        // zero or negative sizes, so the drawable needs a positive intrinsic width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void save() {
        // ViewPager always keeps the current page instantiated, so its cached view exists. Its
        // drawable is whatever Glide last set, which is the placeholder if the full image has not
        // loaded yet.
        Bitmap bitmap = drawableToBitmap(((ImageView) adapter.mCacheView.get(currentNumber).findViewById(R.id.preview_image)).getDrawable());
        if (bitmap != null) {
            saveBitmap(bitmap,false);
        } else {
            DefaultToast.longToast(x.app(), "保存失败");
        }
    }

    /**
     * Matches the literal 1000 passed by saveImg, which is the only request this activity handles
     * in onRequestPermissionsResult.
     */
    public final static int PERMISSION_REQUEST_CODE = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denied entry means refusal. An empty grantResults array leaves isAgree true
        // and so leads to save().
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAgree = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAgree = false;
                    break;
                }
            }
            if (isAgree) {
                save();
            } else {
                showPermissionDialog();
            }
        }
    }

    public AlertDialog openAppDetDialog = null;
    /**
     * The dialog is created once and reused; later calls build a new Builder but keep the first
     * instance, and the isShowing check avoids showing it twice.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问   \"外部存储器\",否则无法保存图片, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // The "package:" Uri opens this app's details screen in Settings. NEW_TASK,
                // NO_HISTORY and EXCLUDE_FROM_RECENTS run it in its own task that is dropped once
                // left and not listed in recents.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // With cancel disabled, back and outside taps cannot close the dialog, so the user must
        // pick a button; the negative one only lets AlertDialog dismiss itself.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    /**
     * The shared popo_share layout is reused here with three entries hidden and only the
     * share-image entry shown. The dialog is anchored to the bottom and animated with AnimBottom.
     */
    public void shareDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_share = inflater.inflate(R.layout.popo_share, null);
        Window dialogWindow = dialog.getWindow();
        // The width is then replaced by the screen width below.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(x.app());
        dialogWindow.setAttributes(lp);
        LinearLayout store_weixin = (LinearLayout) view_share.findViewById(R.id.store_weixin);
        store_weixin.setVisibility(View.GONE);
        LinearLayout store_pengyouquan = (LinearLayout) view_share.findViewById(R.id.store_pengyouquan);
        store_pengyouquan.setVisibility(View.GONE);
        LinearLayout qq_share = (LinearLayout) view_share.findViewById(R.id.qq_share);
        qq_share.setVisibility(View.GONE);
        LinearLayout store_shareimage = (LinearLayout) view_share.findViewById(R.id.store_shareimage);
        store_shareimage.setVisibility(View.VISIBLE);
        store_shareimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The loading view stays visible until Glide delivers the bitmap in
                // onResourceReady or reports a failure in onLoadFailed.
                loadingView.setVisibility(View.VISIBLE);
                setShareImage();
            }
        });
        Button cancel_share = (Button) view_share.findViewById(R.id.cancel_share);
        cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view_share, layoutParams);
        dialog.show();
    }
    private void setShareImage() {
        // The screen width is used as the side of a square product photo, so a 1080-pixel-wide
        // screen gives a 1080x1080 image.
        int height = ScreenUtils.getScreenWidth(x.app());
        // Inflating against the content view with attachToRoot false resolves layout params
        // without adding the card to the screen; it is only ever drawn into a bitmap.
        view1 = inflate.inflate(R.layout.share_image_pro_layout,
                (ViewGroup) findViewById(android.R.id.content), false);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(pa);
        final ImageView imagePView = (ImageView) view1
                .findViewById(R.id.imageView31);  //产品图
        imagePView.setLayoutParams(new LinearLayout.LayoutParams(height, height));
        final ImageView codeView = (ImageView) view1
                .findViewById (R.id.imageView33);   //二维码
        TextView titleTv = (TextView) view1
                .findViewById(R.id.textView107);  //产品标题
        TextView priceTv = (TextView) view1
                .findViewById(R.id.textView173);  //产品价格
        TextView propertyTv = (TextView) view1.findViewById(R.id.textViewProperty);  //产品属性

        priceTv.setText(goodsPrice);
        titleTv.setText(goodsTitle);
        propertyTv.setText(goodsProperty);
        // The code encodes a product page address ending in goodsId, sized 60dp in pixels, which
        // is 180 pixels at density 3.
        final Bitmap  qrCodeWithLogo= QRCode.createQRCode("https://wap.shop.example/products/" + goodsId, DisplayUtils.dp2px(this, 60));
        // This method runs from a click on the UI thread, where runOnUiThread executes the
        // Runnable at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codeView.setImageBitmap(qrCodeWithLogo);//二维码
            }
        });
        // Glide scales the photo to the square size. On success the card is laid out, drawn into a
        // bitmap and passed to saveBitmap with isShare true, which leads to saveSucc. On failure
        // the loading view is hidden and a toast shown.
        Glide
                .with(x.app())
                .asBitmap()
                .load(MyString.getGlideUrl(goodsImageList.get(currentNumber), 800))
                .override(height, height)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imagePView.setImageBitmap(resource);// 当调用这个方法时会自动更新View
                        loadingView.setVisibility(View.GONE);
                        layoutView(view1, ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
                        Bitmap bitmap = loadBitmapFromView(view1);
                        saveBitmap(bitmap, true);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "分享失败");
                    }

                    // The card is never attached to a window, so nothing here needs releasing.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Measures the view at exactly the given width and at most 10000 pixels high, so its content
     * sets the height, then lays it out at the measured size. The height argument only feeds the
     * first layout call.
     */
    private void layoutView(View v, int width, int height) {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        /** 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。 按示例调用layout函数后，View的大小将会变成你想要设置成的大小。 */
        v.measure(measuredWidth, measuredHeight);

        // 调用layout之后才能拿到height和width 否则值是0
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private Bitmap loadBitmapFromView(View v) {
        // After layoutView these are the measured size; zero sides fall back to the screen size.
        // An ARGB_8888 bitmap of 1080x1800 needs 7,776,000 bytes.
        int width = v.getWidth();
        int height = v.getHeight();
        if(height == 0){
            // 如果高度为0，以屏幕高度为准
            height = ScreenUtils.getScreenHeight(x.app());
        }
        if(width ==0){
            // 如果宽度为0，以屏幕宽度为准
            width = ScreenUtils.getScreenWidth(x.app());
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        /** 如果不设置canvas画布为白色，则生成透明 */
        c.drawColor(Color.WHITE);

        // When width and height came from the view this repeats its current bounds; when a screen
        // fallback was used it stretches the view to the bitmap size before drawing.
        v.layout(0, 0, width, height);

        v.draw(c);

        return bmp;
    }

    /**
     * Uses the same dialog shell as shareDialog but shows the two store entries instead of the
     * share-image one. They call sharePicture with false and true, and each click dismisses the
     * dialog first.
     */
    private void saveSucc(final Bitmap bitmap) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_share = inflater.inflate(R.layout.popo_share, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(x.app());
        dialogWindow.setAttributes(lp);
        LinearLayout store_weixin = (LinearLayout) view_share.findViewById(R.id.store_weixin);
        store_weixin.setVisibility(View.VISIBLE);
        store_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePicture(bitmap, false);
            }
        });
        LinearLayout store_pengyouquan = (LinearLayout) view_share.findViewById(R.id.store_pengyouquan);
        store_pengyouquan.setVisibility(View.VISIBLE);
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePicture(bitmap, true);
            }
        });
        LinearLayout qq_share = (LinearLayout) view_share.findViewById(R.id.qq_share);
        qq_share.setVisibility(View.GONE);
        LinearLayout store_shareimage = (LinearLayout) view_share.findViewById(R.id.store_shareimage);
        store_shareimage.setVisibility(View.GONE);
        Button cancel_share = (Button) view_share.findViewById(R.id.cancel_share);
        cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view_share, layoutParams);
        dialog.show();
    }

    /**
     * The loading view stays visible until the share callback fires or an exception is caught; the
     * boolean is passed on as 1 or 0.
     */
    private void sharePicture(final Bitmap bitmap, boolean isTimelineCb) {
        loadingView.setVisibility(View.VISIBLE);
        try {
            WechatUtils wechatUtils = new WechatUtils(this);
            wechatUtils.setShareCallback(new WechatUtils.ShareCallback() {
                @Override
                public void result(String stream) {
                    loadingView.setVisibility(View.GONE);
                }
            });
            wechatUtils.sendImageToWeiXin(bitmap, isTimelineCb ? 1 : 0);
        } catch (Exception e) {
            loadingView.setVisibility(View.GONE);
            DefaultToast.shortToast(x.app(), "分享失败");
        }
    }

    /**
     * Pages are cached by position in a SparseArray. instantiateItem reuses a cached view or
     * inflates one, and destroyItem removes it again, so the cache holds only live pages. The
     * image is reloaded through Glide on each instantiation, and a tap on it triggers
     * onBackPressed.
     */
    private final class AdPageAdapter extends PagerAdapter {
        private SparseArray<View> mCacheView = new SparseArray<>();

        private void clear() {
            // After clearing, the map itself is set to null, so this belongs only at teardown in
            // onDestroy.
            if (mCacheView != null) {
                mCacheView.clear();
                mCacheView = null;
            }
        }

        public AdPageAdapter() {
        }

        @Override
        public int getCount() {
            return goodsImageList != null ? goodsImageList.size(): 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mCacheView.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mCacheView.get(position);
            if (view == null) {
                view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.layout_image_preview, container, false);
                mCacheView.put(position, view);
            }
            final PhotoView imageView = (PhotoView) view.findViewById(R.id.preview_image);
            Glide
                    .with(x.app())
                    .load(MyString.getGlideUrl(goodsImageList.get(position), 1000))
                    .error(R.drawable.image_loading)
                    .placeholder(R.drawable.image_loading)
                    .into(imageView);
            imageView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    onBackPressed();
                }
            });
            // Index 0 inserts the page at the front of the container's child list.
            container.addView(view, 0);
            return view;
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // keeping existing ones.
            return POSITION_NONE;
        }
    }

    /**
     * Besides updating the header, this rewrites goodsPrice and goodsProperty, so a later share
     * card shows the values for the page being viewed.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentNumber=position;
            if (isFromBanner){
                numberzhishiTv.setText(String.format("%s/%s",(position+1),goodsImageList.size()));
            }else{
                // The entry is used only when the list reaches the position: with three prices and
                // position 4 the price becomes "". The same rule applies to properties, which also
                // get ";" turned into ":".
                if (priceList != null && priceList.size() > 0 && priceList.size()>currentNumber){
                    goodsPrice=priceList.get(currentNumber);
                }else{
                    goodsPrice = "";
                }
                if (propertyList != null && propertyList.size() > 0 && propertyList.size()>currentNumber){
                    goodsProperty=propertyList.get(currentNumber);
                    if(!TextUtils.isEmpty(goodsProperty)){
                        goodsProperty = goodsProperty.replaceAll(";", ":");
                    }
                }else{
                    goodsProperty="";
                }
                goodsTitleTv.setText(goodsProperty);
                goodsPriceTv.setText(goodsPrice);
                numberzhishiTv.setText("");
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
