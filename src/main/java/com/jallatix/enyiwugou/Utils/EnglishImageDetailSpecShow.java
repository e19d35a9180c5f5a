/*
 * Shows a full-screen, swipeable pager of goods images passed in by Intent, with a page counter, a
 * title and a price above it. In banner mode the title and price stay as passed in; otherwise each
 * page selection swaps in that page's entry from parallel price and property lists. The adapter
 * caches one view per position, and the save path reads the current page's image from that cache,
 * turns it into a bitmap and writes it to the shared image collection, asking for storage
 * permission first on older Android versions. currentNumber is the state tying the pager, the
 * counter and the save path together.
 */
package com.jallatix.enyiwugou.Utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.photoview.PhotoView;
import com.jallatix.base.swipeback.SwipeViewPager;
import com.jallatix.enyiwugou.Activity.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Md5;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class EnglishImageDetailSpecShow extends BaseActivity {


    private LinearLayout loadingView;
    private String goodsTitle = "";
    private String goodsProperty = "";
    private String goodsPrice = "";
    private String goodsId = "";
    private List<String> goodsImageList = new ArrayList<>();
    private List<String> priceList = new ArrayList<>();
    private List<String> propertyList = new ArrayList<>();
    private ImageView backImage;
    private SwipeViewPager imageViewpager;
    /**
     * Index of the page on screen: seeded from the "number" extra, updated by onPageSelected, and
     * used by save and saveBitmap to pick the image.
     */
    private int currentNumber;
    private AdPageAdapter adapter;
    /**
     * Defaults to true when the extra is absent, which keeps the passed-in title and price fixed
     * for every page.
     */
    private boolean isFromBanner;
    private TextView numberzhishiTv;
    private TextView goodsTitleTv;
    private TextView goodsPriceTv;
    private MyOnPageChangeListener myOnPageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enyiwugo_imagedetail_spec_show_layout);
        // init must read the extras before initData uses them, and initView must find the views
        // before initListener and initData touch them.
        init();
        initView();
        initListener();
        initData();

    }

    private void init() {
        //透明状态栏
        Window window = getWindow();
        // The status bar colour set next only shows when translucent status is cleared and the
        // window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //设状态栏颜色
        window.setStatusBarColor(ActivityCompat.getColor(x.app(), com.jdpaysdk.author.R.color.viewfinder_mask));


        //读取传入的参数
        Intent intent2 = getIntent();
        // The caller must supply "goodsImages", because initData calls size() on this list without
        // a null check.
        goodsImageList = intent2.getStringArrayListExtra("goodsImages");
        priceList = intent2.getStringArrayListExtra("priceList");
        propertyList = intent2.getStringArrayListExtra("propertyList");
        currentNumber = intent2.getIntExtra("number", 0);
        isFromBanner = intent2.getBooleanExtra("isFromBanner", true);
        goodsTitle = intent2.getStringExtra("goodsTitle");
        goodsProperty = intent2.getStringExtra("goodsProperty");
        goodsPrice = intent2.getStringExtra("goodsPrice");
        goodsId = intent2.getStringExtra("goodsId");
        // Property strings have semicolons turned into colons, e.g. "Color;Red" becomes
        // "Color:Red"; onPageSelected applies the same change to per-page values.
        if (!TextUtils.isEmpty(goodsProperty)) {
            goodsProperty = goodsProperty.replaceAll(";", ":");
        }
    }

    private void initView() {
        numberzhishiTv = findViewById(R.id.tv_pic_spec_count);
        goodsTitleTv = findViewById(R.id.tv_pic_spec_title);
        goodsPriceTv = findViewById(R.id.tv_pic_spec_price);
        imageViewpager = (SwipeViewPager) findViewById(R.id.imageViewpager);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        backImage = (ImageView) findViewById(R.id.backImage);
        ImageView shareE = findViewById(R.id.tv_pic_spec_share);
        shareE.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });


    }

    private void initData() {

        // The counter is 1-based: index 2 of 5 images shows "3/5".
        numberzhishiTv.setText(String.format("%s/%s", currentNumber + 1, goodsImageList.size()));
        if (isFromBanner) {
            goodsTitleTv.setText(goodsTitle);
        } else {
            goodsTitleTv.setText(goodsProperty);
        }
        goodsPriceTv.setText(goodsPrice);

        myOnPageChangeListener = new MyOnPageChangeListener();

        adapter = new AdPageAdapter();

        imageViewpager.setAdapter(adapter);
        // The listener is registered before setCurrentItem, so a non-zero starting index reaches
        // onPageSelected and, outside banner mode, replaces the passed-in title and price with
        // that page's list entries; at index 0 the passed-in values stay.
        imageViewpager.addOnPageChangeListener(myOnPageChangeListener);
        imageViewpager.setCurrentItem(currentNumber);

    }

    private void initListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the close uses the slide-right animations.
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            //把当前页面的焦点变量更新
            currentNumber = position;
            //设置当前imageView的序号
            numberzhishiTv.setText(String.format("%s/%s", position + 1, goodsImageList.size()));

            if (!isFromBanner) {

                // The size check guards the index; e.g. a 3-entry price list on page 4 gives "",
                // as does a missing or empty list.
                if (priceList != null && priceList.size() > 0 && priceList.size() > currentNumber) {
                    goodsPrice = priceList.get(currentNumber);
                } else {
                    goodsPrice = "";
                }

                if (propertyList != null && propertyList.size() > 0 && propertyList.size() > currentNumber) {
                    goodsProperty = propertyList.get(currentNumber);
                    if (!TextUtils.isEmpty(goodsProperty)) {
                        goodsProperty = goodsProperty.replaceAll(";", ":");
                    }
                } else {
                    goodsProperty = "";
                }


                goodsTitleTv.setText(goodsProperty);
                goodsPriceTv.setText(goodsPrice);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    private final class AdPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A missing image list yields an empty pager instead of an exception.
            return goodsImageList != null ? goodsImageList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the view from the cache when the pager discards it means save only finds
            // pages the pager still holds, which always includes the one on screen.
            mCacheView.remove(position);
        }

        /**
         * Maps position to inflated page view; read from outside the adapter by save.
         */
        private SparseArray<View> mCacheView = new SparseArray<>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached view is reused, but the image is still reloaded into it on every
            // instantiation.
            View view = mCacheView.get(position);
            if (view == null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_preview, container, false);
                mCacheView.put(position, view);
            }

            PhotoView iv = view.findViewById(com.jallatix.base.R.id.preview_image);
            // The same drawable serves as placeholder and error image, so the view holds a
            // drawable even before or without a successful load.
            Glide.with(x.app()).load(MyString.getGlideUrl(goodsImageList.get(position), 1000)).error(R.drawable.image_loading).placeholder(R.drawable.image_loading).into(iv);

            iv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Tapping the image closes the screen the same way the back key does.
                    onBackPressed();
                }
            });


            container.addView(view, 0);
            return view;
        }

        private void clear() {
            if (mCacheView != null) {
                mCacheView.clear();
                mCacheView = null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as stale, so a data-set change
            // recreates all pages.
            return POSITION_NONE;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Empties the view cache and drops its reference when the screen is destroyed.
            adapter.clear();
        }
    }

    public void saveBitmap(Bitmap bitmap, boolean share) {
        //保存到本地
        // 目标文件夹
        String desFileName = Md5.md5(goodsImageList.get(currentNumber)) + ".png";
        File path = Environment.getExternalStorageDirectory();
        // Builds external-storage-root/Pictures/<hash>.png.
        String fileDir = path + File.separator + Environment.DIRECTORY_PICTURES + File.separator + desFileName;
        File tempFile = new File(fileDir);
        if (tempFile.exists()) {
            DefaultToast.longToast(x.app(), "已保存到相册 ");
            return;
        }
        if (addPictureToAlbum(x.app(), bitmap, tempFile.getAbsolutePath())) {
            DefaultToast.longToast(x.app(), "保存成功");
            // 更新相册
            String[] filePathsTemp = new String[1];
            filePathsTemp[0] = tempFile.getAbsolutePath();
            String[] mime_types = new String[1];
            mime_types[0] = "image/jpeg";
            // After a successful write the path is scanned as image/jpeg so it shows up in gallery
            // apps.
            MediaScannerConnection.scanFile(this, filePathsTemp, mime_types, null);
        } else
            DefaultToast.longToast(x.app(), "保存失败");
    }


    /**
     * Inserts a MediaStore row with the given path and JPEG type, opens a stream to the returned
     * Uri and writes the bitmap as JPEG at quality 100. Only the open, compress and close steps
     * are inside the try, so an exception there returns false while one from insert propagates.
     */
    public static boolean addPictureToAlbum(Context context, Bitmap bitmap, String filePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver cr = context.getContentResolver();
        Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream imageOut = cr.openOutputStream(url);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
            imageOut.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //设置-App信息-权限-存储权限，回来调用
    public static final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * Above API 28 (Android 10 and later) it saves at once. On Android 9 and below it shows an
     * explanation dialog, then requests the write permission it saves with; the result arrives in
     * onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    public void saveImg(View v) {
        //android10及以上直接保存
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            save();
        } else {
            //先获取权限
            String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}; //动态申请写入外部存储权限
            // The request is only sent when the user confirms the explanation dialog; cancelling
            // it ends the flow without saving.
            if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
                DialogPermissionUtils.permissionDialog(this, "义乌购需要申请存储权限", "义乌购需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                    @Override
                    public void onSubmit() {
                        PermissionUtils.requestPermissions(EnglishImageDetailSpecShow.this, permission, PERMISSION_REQUEST_CODE);
                    }
                });

            } else {
                save();
            }
        }
    }

    /**
     * Drawable转换为bitmap
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        // Non-opaque drawables get ARGB_8888 to keep transparency, opaque ones the smaller
        // RGB_565. The drawable must report a positive intrinsic width and height, since
        // Bitmap.createBitmap rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the full intrinsic size so the drawable is drawn at 1:1 onto the
        // bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    private void save() {
        // The current page must be in the adapter cache and its PhotoView must hold a drawable;
        // the image shown, placeholder or loaded, is what gets saved.
        Drawable drawable = ((ImageView) adapter.mCacheView.get(currentNumber).findViewById(com.jallatix.base.R.id.preview_image)).getDrawable();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap != null) {
            saveBitmap(bitmap, false);
        } else {
            DefaultToast.longToast(x.app(), "保存失败");
        }
    }

    //开启权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean pass = true;
            // Saving needs every requested permission granted; an empty result array, as when the
            // request is interrupted, leaves pass true and save runs.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    pass = false;
                    break;
                }
            }
            if (pass) {
                save();
            } else {
                //提示去设置中开启权限
                showPermissionDialog();
            }
        }
    }

    /**
     * Built on the first denial and reused on later ones, so it keeps the message and buttons of
     * that first build.
     */
    public AlertDialog openAppDetDialog = null;

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问   \"外部存储器\",否则无法保存图片, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's own details page in system settings, where storage permission
                // can be granted by hand.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Not cancelable, so the user must pick one of the two buttons to dismiss it.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        // Showing only when not already visible keeps repeated denials from stacking the same
        // dialog.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }
}
