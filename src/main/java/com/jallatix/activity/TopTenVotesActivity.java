/*
 * Builds a vote poster and saves it as an image. onCreate sizes a banner to the screen width,
 * shows the shop name, and renders a rounded QR code for a vote page that carries User.shopId.
 * Tapping save runs saveCode, which forces a measure and layout of the poster root, draws it onto
 * a white bitmap and hands it to saveBitmap. On Android 10 and later the bitmap is written at
 * once. On older versions storage permission is checked first, and once it is granted,
 * onRequestPermissionsResult calls saveCode again to redo the whole capture.
 */
package com.jallatix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.kandianbao.QRCode;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;

import org.xutils.x;

public class TopTenVotesActivity extends BaseActivty {
    /**
     * Loading overlay, shown at the start of saveCode and hidden after the save call returns.
     */
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_ten_vote);

        TextView titleView = (TextView) findViewById(R.id.layout_top_title);
        titleView.setText("拉票海报");

        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The banner keeps a 1170:672 ratio. Width stays the screen width, and height scales by
        // 672/1170 with integer division, so a 1080 px screen gives 1080*672/1170 = 620 px.
        int bannerWith = screenWidth * 1170 / 1170;
        int bannerHeight = screenWidth * 672 / 1170;
        ImageView bannerImageIV = findViewById(R.id.share_top_ten_banner_iv);
        // The cast assumes the banner's parent is a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams bannerImageLP = (LinearLayout.LayoutParams) bannerImageIV.getLayoutParams();
        bannerImageLP.width = bannerWith;
        bannerImageLP.height = bannerHeight;
        bannerImageIV.setLayoutParams(bannerImageLP);
        bannerImageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerImageIV.setImageResource(R.drawable.icon_top_ten_vote_bg);

        TextView shopNameTV = findViewById(R.id.share_top_ten_shop_tv);
        shopNameTV.setText(User.shopName);

        ImageView codeIV = findViewById(R.id.share_top_ten_code_iv);
        // The uuid parameter is left empty and only the shop id is filled in, so the QR content
        // depends on the shop alone.
        String path = MyString.YIWU_H5_PATH + "top_ten/vote?uuid=&shop_id=" + User.shopId;
        Bitmap bitmapCode = QRCode.createQRCode(path, DisplayUtils.dp2px(this, 160), 5);
        // Corners get a 5 px radius. A null QR bitmap passes through getRoundedBitmap as null, and
        // setImageBitmap then shows no image.
        Bitmap codeResult = getRoundedBitmap(bitmapCode, 5);
        codeIV.setImageBitmap(codeResult);

        CardView saveBtn = findViewById(R.id.share_top_ten_save_btn);
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveCode();
            }
        });
    }


    /**
     * Copies the bitmap into a new ARGB_8888 bitmap of the same size by painting a rounded
     * rectangle filled through a clamped BitmapShader. Pixels outside the rounded corners stay
     * transparent. pixels is used as both the x and y corner radius, and null input returns null.
     */
    private Bitmap getRoundedBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(bitmapShader);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        return output;
    }

    /**
     * Runs entirely on the calling thread: layout, capture and save all finish before the loading
     * view is hidden again. This method is also re-entered from onRequestPermissionsResult once
     * storage access is granted.
     */
    private void saveCode() {
        loadingView.setVisibility(View.VISIBLE);
        LinearLayout rootlayout = findViewById(R.id.share_top_ten_layout);
        // Forces a layout pass sized to the screen so the poster has real dimensions even if it
        // has not been drawn yet.
        layoutView(rootlayout, ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
        // Logs both the laid-out size and the measured size so the two can be compared after the
        // forced layout.
        Logger.getLogger(this.getClass()).d("10010 w=%s,h=%s,ww=%s,hh=%s", rootlayout.getWidth(), rootlayout.getHeight(), rootlayout.getMeasuredWidth(), rootlayout.getMeasuredHeight());
        Bitmap bitmap = loadBitmapFromView(rootlayout);
        saveBitmap(bitmap);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The first layout call gives the view a provisional screen-sized frame. measure then fixes
     * the width and lets height grow up to 10000 px, and the final layout resizes the view to the
     * measured size. The height argument affects only the provisional frame.
     */
    private void layoutView(View v, int width, int height) {
        // 对View设置宽高
        v.layout(0, 0, width, height);
        /**
         * 宽度按EXACTLY模式固定为给定宽度，高度按AT_MOST模式最多10000，
         * 这样即使布局尚未显示也能得到实际的测量宽高。
         */
        int myWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int myHeightSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        // 测量控件
        v.measure(myWidthSpec, myHeightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Renders the view onto a new ARGB_8888 bitmap that is filled white first, so transparent
     * parts of the poster come out white. A zero width or height, as from a view never laid out,
     * falls back to the screen size.
     */
    private Bitmap loadBitmapFromView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        if (height == 0) {
            height = ScreenUtils.getScreenHeight(x.app());
        }
        if (width == 0) {
            width = ScreenUtils.getScreenWidth(x.app());
        }
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        // Lays the view out again at the bitmap size so that draw covers the whole canvas.
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    private void saveBitmap(Bitmap bitmap) {
        // P is API 28, so API 29 and later take this branch and skip the permission check
        // entirely.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            saveBitmapSucc(bitmap);
            return;
        }

        Context context = x.app();
        // The permission list comes from a helper keyed by the image mime type; its contents
        // depend on that helper.
        String[] permission = PermissionConfigTarget33.getReadPermissionArray(context, SelectMimeType.ofImage());

        // When permission is missing, the bitmap captured in saveCode is dropped. Saving resumes
        // only through onRequestPermissionsResult, which captures a fresh bitmap.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            DialogPermissionUtils.permissionDialog(
                    TopTenVotesActivity.this,
                    "义乌购需要申请存储权限",
                    "义乌购需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                    new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            // 1007 is the request code that onRequestPermissionsResult matches
                            // before it retries the save.
                            PermissionUtils.requestPermissions(
                                    TopTenVotesActivity.this,
                                    permission,
                                    1007
                            );
                        }
                    }
            );
        } else {
            saveBitmapSucc(bitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array leaves isAllGranted true, because the loop never runs.
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        // 用户授权了存储权限，继续保存图片
        if (isAllGranted && requestCode == 1007) {
            saveCode();
        }

        // The permission_change broadcast goes out for every request code and every outcome,
        // carrying isAllGranted for local receivers.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void saveBitmapSucc(Bitmap bitmap) {
        // The millisecond timestamp gives each save its own file name, placed under the external
        // Pictures directory.
        String fileName = "share_top_ten_" + System.currentTimeMillis() + ".png";
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
        // Which toast is shown depends only on the boolean returned by addPictureToAlbum.
        boolean succ = ImageDetailInfoShow.addPictureToAlbum(x.app(), bitmap, file.getAbsolutePath());
        if (succ) {
            DefaultToast.longToast(x.app(), "已保存到相册 ");
        } else {
            DefaultToast.longToast(x.app(), "保存图片失败");
        }
    }

}
