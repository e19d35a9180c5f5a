/*
 * Shows a swipeable, zoomable full-screen gallery of pictures passed in the launching Intent, with
 * a position counter and optional save, delete and share actions chosen by Intent flags. onCreate
 * reads the extras, initView builds one ZoomImageView per URL up front, initData hands that
 * prebuilt list to AdPageAdapter and follows the current index in pages, and initListener wires
 * the buttons. The field pages is shared state: saving, sharing and remote deletion all act on the
 * item at that index. The view, URL, ID and time lists are parallel, and the delete callback
 * removes the same index from each to keep them aligned.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.WechatUtils;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;
import com.jallatix.video.bean.SubmitVideoResultBean;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/** 图片查看大图的activity */
public class ImageDetailShow extends ShareBaseActivity {

    // 滑动查看图片
    private ViewPager imageViewpager;
    /**
     * Filled once in initView with one view per URL; the adapter only attaches and detaches these
     * views, so index i here always matches index i of imageUrlList.
     */
    private ArrayList<View> imageViewList = new ArrayList();
    private TextView numberzhishi_tv;
    private Button saveBtn,deleteBtn;
    /**
     * Index of the page on screen; it starts at number and is updated in onPageSelected, and save,
     * share and delete all read it.
     */
    private int pages;
    private LinearLayout loading_view;

    /**
     * Replaced in onCreate by the array from the Intent extras.
     */
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Parallel to imageUrlList; read only on the isFromTuku paths.
     */
    private List<String> photoIDList = new ArrayList<>();//图片ID
    /**
     * Parallel to imageUrlList, holding timestamps in yyyyMMddHHmmss form that are reformatted for
     * tv_time.
     */
    private List<String> photoTimeList =new ArrayList<>();//图片制作时间

    private AdPageAdapter adapter;
    private int number; // 接收前一个传过来的值
    private ImageView backImage;
    private ImageView downLoadImage;
    private ImageView img_delete;

    private boolean isSDCard;//图片来自本地sd卡
    private boolean showDelete;//显示删除按钮
    /**
     * When true, tapping a picture behaves like the back key.
     */
    private boolean clickClose;
    private boolean showShareBtn;//显示分享按钮
    /**
     * When true, a long press on a picture opens shareDialog with the bitmap shown at that moment.
     */
    private boolean canShare;//可以分享，目前只是分享长按
    private ImageView shareBtn;
    private TextView tv_time;
    /**
     * Set when the "from" extra equals "tuku"; enables the time label, the delete icon that calls
     * the server, and link sharing.
     */
    private boolean isFromTuku;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagedetailshow_layout);
        // Window.setStatusBarColor exists from API 21, so the status bar is recolored only above
        // KITKAT_WATCH (API 20).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityCompat.getColor(x.app(),com.jdpaysdk.author.R.color.viewfinder_mask));
        }
        Intent intent = getIntent();

        // TextUtils.equals accepts null, so a missing "from" extra simply leaves isFromTuku false.
        isFromTuku = TextUtils.equals("tuku",getIntent().getStringExtra("from"));

        imageUrlList= intent.getStringArrayListExtra("thisPicUrl");//获取网络图片
        isSDCard= intent.getBooleanExtra("isSDCard",false);
        showDelete= intent.getBooleanExtra("showDelete",false);
        clickClose= intent.getBooleanExtra("clickClose",false);
        number = intent.getIntExtra("number", 0); // 当前图片位置，默认值为0
        showShareBtn = intent.getBooleanExtra("showShareBtn",false);
        canShare = intent.getBooleanExtra("canShare",false);

        photoIDList = intent.getStringArrayListExtra("thisPicID");//获取图片ID
        photoTimeList = intent.getStringArrayListExtra("thisPicTime");//获取图片制作日期

        // pages starts at the passed index so the time label and the action buttons refer to the
        // opening picture before any swipe happens.
        pages = number;
        // Order matters: initView finds the widgets and builds imageViewList, which initData needs
        // for the adapter and initListener needs for shareBtn and the listeners.
        initView();

        initData();

        initListener();

    }

    private void initView() {
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        numberzhishi_tv = (TextView) findViewById(R.id.numberzhishi_tv);
        saveBtn = (Button) findViewById(R.id.save_btn);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        imageViewpager = (ViewPager) findViewById(R.id.imageViewpager);
        backImage = (ImageView) findViewById(R.id.backImage);
        downLoadImage = (ImageView) findViewById(R.id.downLoadImage);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // Every page view is created here at once, not lazily by the adapter.
        for (int i = 0; i < imageUrlList.size(); i++) {
            ZoomImageView imageView = new ZoomImageView(ImageDetailShow.this);
            if(clickClose){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            if(canShare){
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // drawableToBitmap returns null while only a size-less placeholder is
                        // shown, so shareDialog can receive null; returning false reports the long
                        // press as not consumed.
                        Bitmap  bitmap = drawableToBitmap(imageView.getDrawable());
                        shareDialog(bitmap);
                        return false;
                    }
                });
            }
            // Each view's id is its index in the list.
            imageView.setId(i);
            // Each page gets fixed layout params the size of the screen.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app())));
            if(isSDCard){
                // Local files load with a color placeholder; a color drawable has no intrinsic
                // size, so saving or sharing before the load finishes yields a null bitmap.
                Glide.with(x.app()).load("file://"+imageUrlList.get(i)).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(imageView);
            }else{
                // Remote images go through MyString.getGlideUrl with 1000 as its second argument
                // and are scaled with fitCenter.
                Glide.with(x.app()).load(MyString.getGlideUrl(imageUrlList.get(i),1000)).error(R.drawable.image_loading).placeholder(R.drawable.image_loading).fitCenter().into(imageView);
            }
            imageViewList.add(imageView);
        }

        // Delete mode hides the counter with INVISIBLE, which keeps its space, hides the save
        // button and shows deleteBtn; otherwise the reverse.
        if(showDelete){
            numberzhishi_tv.setVisibility(View.INVISIBLE);
            saveBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
        }else{
            numberzhishi_tv.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);
        }
        shareBtn= (ImageView) findViewById(R.id.chat_sc_img_share);

    }

    private void initData() {
        if(isFromTuku){
            // Converts the stored yyyyMMddHHmmss timestamp of the current picture to yyyy-MM-dd
            // HH:mm for display.
            String date = DateUtils.parseToStrDate(photoTimeList.get(pages), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
            tv_time.setText(date);
        }
        // The counter is 1-based: number 0 with 5 images shows "1/5".
        numberzhishi_tv.setText(number + 1 + "/" + imageUrlList.size());
        adapter = new AdPageAdapter();
        imageViewpager.setAdapter(adapter);
        imageViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                numberzhishi_tv.setText(position + 1 + "/" + imageUrlList.size());
                // Keeping pages in step with the pager is what makes save, share and delete act on
                // the visible picture.
                pages = position;

                if(isFromTuku){
                    String date = DateUtils.parseToStrDate(photoTimeList.get(pages), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
                    tv_time.setText(date);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after setAdapter so the index is valid for the adapter; pages already equals
        // number, so the actions work before the first swipe.
        imageViewpager.setCurrentItem(number);
    }


    private void initListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the slide animation is used for this exit.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        downLoadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download icon calls save() directly; saveImg is the entry that checks the
                // storage permission first.
                save();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This button removes nothing itself: it returns result code 102 with "delete" set
               // to true and leaves the removal to the caller.
               Intent intent = new Intent();
                intent.putExtra("delete",true);
                setResult(102,intent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // Gallery mode shows the delete icon, the share icon and the time label, and wires both
        // icons to the current page.
        if(isFromTuku){
            img_delete.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletePhoto();
                }
            });

            shareBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The share link carries the current photo ID, User.userId and the current
                    // time in milliseconds as t, so each share produces a different URL.
                    String url = "https://wap.shop.example/share/image?id="+  photoIDList.get(pages) + "&userId="+ User.userId + "&t=" + System.currentTimeMillis();

                    String imageUrl = imageUrlList.get(pages);
                    // The default share bitmap is decoded on every click but passed to
                    // OpenSharePopWindow only when the image URL is empty; with a URL it passes
                    // null.
                    Bitmap bitmap = BitmapFactory.decodeResource(ImageDetailShow.this.getResources(), R.drawable.shop_photo_share_default);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        OpenSharePopWindow(v,url, "","示例商城图片/视频分享","",imageUrl,null,false);
                    } else {
                        OpenSharePopWindow(v,url, "","示例商城图片/视频分享","",imageUrl,bitmap,false);
                    }
                }
            });

        }
        // If both isFromTuku and showShareBtn are set, this block runs last and its listener
        // replaces the link share, since a view keeps only one click listener.
        if(showShareBtn){
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setImageResource(R.drawable.icon_goods_share);
            shareBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Shares the drawable of the visible page as a bitmap, which is null while
                    // that page shows only its placeholder.
                    Bitmap bitmap = drawableToBitmap(((ImageView) imageViewList.get(pages)).getDrawable());
                    shareDialog(bitmap);
                }
            });
        }
    }


    private void saveBitmap(Bitmap bitmap) {
        // The name is the MD5 of the current URL plus .png, so the same picture always maps to the
        // same file; an existing file counts as already saved and nothing is written.
        String fileName = Md5.md5(imageUrlList.get(pages)) + ".png";
        // Target path in the shared Pictures directory of external storage.
        File dest = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);

        if (dest.exists()) {
            DefaultToast.longToast(x.app(),"已保存到相册 ");
        } else {
            // addPictureToAlbum registers this path through MediaStore and writes the bitmap
            // through the returned URI.
            boolean b = addPictureToAlbum(x.app(), bitmap, dest.getAbsolutePath());
            if (b) {
                DefaultToast.longToast(x.app(),"已保存到相册 ");
                // On APIs above 19 the new file is handed to MediaScannerConnection; older APIs
                // get the scan-file broadcast instead.
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
                    MediaScannerConnection.scanFile(this, new String[]{dest.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                }else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
                }


            } else {
                DefaultToast.longToast(x.app(),"保存图片失败");
            }
        }
    }

    public void saveImg(View view){
        // Above Android 9 (API 28) this saves without checking WRITE_EXTERNAL_STORAGE.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            save();
        }else {
            String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean b = PermissionUtils.checkPermissionsGroup(this, permission);
            // Without the permission, an explanation dialog is shown first and the request is made
            // only when the user confirms; the answer arrives in onRequestPermissionsResult under
            // PERMISSION_REQUEST_CODE.
            if(!b){
                // 先说明用途，用户确认后再申请权限
                DialogPermissionUtils.permissionDialog(this, "示例商城商户版需要申请存储权限", "示例商城商户版需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                    @Override
                    public void onSubmit() {
                        PermissionUtils.requestPermissions(ImageDetailShow.this, permission, PERMISSION_REQUEST_CODE);
                    }
                });

            }else {
                save();
            }
        }

    }

    /**
     * Request code that ties the request in saveImg to the check in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Created once by showPermissionDialog and reused on later calls.
     */
    public AlertDialog openAppDetDialog = null;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Saves only when every requested permission was granted; a denial ends the flow with
            // no message.
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if(grantResult != PackageManager.PERMISSION_GRANTED){
                    isAllGranted = false;
                    break;
                }
            }

            if( isAllGranted){
                //已全部开启
                save();
            }
        }
    }

    /**
     * 显示弹框引导用户去赋予权限
     */
    public void showPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetailShow.this);
        String appName = getString(io.agora.rtc.R.string.app_name);
        // The app name is read from a string resource of another library's R class.
        builder.setMessage(appName+"需要访问   \"外部存储器\",否则无法保存图片, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // A package: URI makes the settings screen open on this app's details
                        // page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });

        // The dialog cannot be dismissed by back or outside taps, so the user must pick one of the
        // two buttons.
        builder.setCancelable(false);

        builder.setNegativeButton("暂不设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Choosing not to go to settings closes the whole viewer.
                        finish();
                    }
                });

        // The dialog is built once and shown only if not already visible, so repeated calls do not
        // stack dialogs.
        if (null == openAppDetDialog) {
            openAppDetDialog = builder.create();
        }
        if (null != openAppDetDialog && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }

    }

    /**
     * Returns null when the drawable has no positive intrinsic width and height, such as a color
     * placeholder.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {

        // Without positive intrinsic width and height there is no size to allocate, so null is
        // returned before createBitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }

        // Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565 at 2 bytes per
        // pixel, so a 1000x800 opaque image takes 1,600,000 bytes instead of 3,200,000.
        Bitmap bitmap  = Bitmap.createBitmap(

                drawable.getIntrinsicWidth(),

                drawable.getIntrinsicHeight(),

                drawable.getOpacity() != PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        // Setting the bounds to the intrinsic size makes the drawable fill the new bitmap exactly
        // rather than drawing at whatever bounds it had in its view.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        drawable.draw(canvas);

        return bitmap;

    }

    /**
     * 往相册添加图片
     *
     * @param context  上下文
     * @param bmp      要保存的bitmap
     * @param filePath 相册路径及名字
     * @return 是否正常保存图片
     */
    public static boolean addPictureToAlbum(Context context, Bitmap bmp, String filePath) {
        ContentValues values = new ContentValues();
        // The DATA column carries the absolute target path, which is where saveBitmap later checks
        // for an existing file.
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // insert returns the content URI to write into; any exception from opening, compressing or
        // closing is printed and reported as false.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outStream = context.getContentResolver().openOutputStream(uri);
            // The bitmap is written as JPEG at quality 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存当前图片到相册
     */
    private void save() {

        // Reads the drawable of the visible page; its intrinsic size is only logged here and
        // checked again inside drawableToBitmap.
        Drawable drawable = ((ImageView) imageViewList.get(pages)).getDrawable();
        int width = drawable.getIntrinsicWidth();// 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        Logger.getLogger(getClass()).d("width" + width,"height="+height);
        // A null bitmap, e.g. while a size-less placeholder is shown, becomes a save-failed toast
        // instead of a call to saveBitmap.
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap != null) {
            saveBitmap(bitmap);
        } else {
            DefaultToast.longToast(x.app(), "保存失败");
        }


    }



    /**
     * ViewPager 加载图片的适配器
     *
     */
    private final class AdPageAdapter extends PagerAdapter {
        @Override
        public int getCount() { // 获得size
            // The count follows imageViewList, so removals in the delete callback shrink the pager
            // once it is notified.
            return imageViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The prebuilt view itself is the key object, which is why isViewFromObject compares
            // by identity.
            View view = imageViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so after a
            // deletion no view stays at an index that has shifted.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    public void shareDialog(final Bitmap bitmap) {
        // Bottom-anchored dialog with the slide animation style, stretched to the screen width
        // through the window attributes.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popo_share, null);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ScreenUtils.getScreenWidth(x.app());
        window.setAttributes(p);


        LinearLayout wxShareLayout = (LinearLayout) view.findViewById(R.id.store_weixin);
        wxShareLayout.setVisibility(View.VISIBLE);
        LinearLayout pyqShareLayout = (LinearLayout) view.findViewById(R.id.store_pengyouquan);
        pyqShareLayout.setVisibility(View.VISIBLE);
        LinearLayout qqshare = (LinearLayout) view.findViewById(R.id.qq_share);
        // Only the two targets wired below are shown; the qq_share entry is hidden.
        qqshare.setVisibility(View.GONE);

        wxShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects scene 0 and false scene 1 in shareWx; the dialog closes after
                // either choice.
                shareWx(bitmap, true);
                dialog.dismiss();
            }
        });

        pyqShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx(bitmap, false);
                dialog.dismiss();
            }
        });





        Button cancel = (Button) view.findViewById(R.id.cancel_share);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The content view is sized to the screen width and wraps its height.
        dialog.setContentView(view, new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private void shareWx(Bitmap bitmap, boolean isFriend) {
        try {
            // A new WechatUtils is made for each share; the result callback ignores the result and
            // any exception is only printed.
            WechatUtils wechatUtils = new WechatUtils(x.app());
            wechatUtils.setShareCallback(new WechatUtils.ShareCallback() {
                @Override
                public void result(String result) {
                    }
            });
            // 0：微信好友，1：朋友圈
            wechatUtils.sendImageToWeiXin(bitmap, isFriend?0:1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void deletePhoto(){
            // Confirmation dialog: only the sure button sends the delete request.
            final Dialog ToDel = new Dialog(this, R.style.dialog);
            LayoutInflater inflaterDl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflaterDl.inflate(R.layout.alterdialog_layout, null);
            ToDel.setContentView(layout);
            ToDel.setCanceledOnTouchOutside(true);
            // 取消
            Button mAlertDialogCancelButton = (Button) layout
                    .findViewById(R.id.alterDialog_cancelButton);
            // 确认
            Button mAlertDialogSureButton = (Button) layout
                    .findViewById(R.id.alterDialog_sureButton);
            TextView title= (TextView) layout.findViewById(R.id.alter_dialog_title);
            TextView content= (TextView) layout.findViewById(R.id.alter_dialog_content);

            title.setText("提示");
            content.setText("确定要删除该图片吗？");
            mAlertDialogCancelButton.setText("取消");
            mAlertDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToDel.dismiss();
                }
            });
            mAlertDialogSureButton.setText("确定");

            mAlertDialogSureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToDel.dismiss();
                    // The loading overlay stays up during the request and is hidden on success, on
                    // a parse exception and on a network error.
                    loading_view.setVisibility(View.VISIBLE);
                    Map<String, String> parser_params = new HashMap<>();
                    parser_params.put("uuid", User.uuid);
                    // Only one ID is sent in ids: the one of the visible page.
                    parser_params.put("ids", photoIDList.get(pages));
                    XUtilsHttp.Post("https://work.shop.example/shopatlas/removeshopimagevideo.htm", parser_params, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            try {
                                loading_view.setVisibility(View.GONE);
                                // The server message is toasted whether or not resultFlag is set;
                                // nothing is removed locally unless it is.
                                SubmitVideoResultBean bean = JSON.parseObject(response, SubmitVideoResultBean.class);
                                DefaultToast.shortToast(x.app(), bean.getMessage());
                                if(bean.isResultFlag()){
                                    // The same index is removed from all four parallel lists so
                                    // later lookups by pages stay aligned, then the adapter is
                                    // told to rebuild its pages.
                                    imageViewList.remove(pages);
                                    imageUrlList.remove(pages);
                                    photoIDList.remove(pages);
                                    photoTimeList.remove(pages);
                                    adapter.notifyDataSetChanged();
                                    // pages is left unchanged, so deleting the 3rd of 5 pictures
                                    // (pages 2) shows "3/4".
                                    numberzhishi_tv.setText(pages+ 1 + "/" + imageUrlList.size());
                                    Intent intent = new Intent();
                                    intent.setAction("refresh_tuku");
                                    // A local broadcast with action "refresh_tuku" lets screens
                                    // registered for it reload their list.
                                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                                    // Deleting the last picture closes the viewer because no page
                                    // is left to show.
                                    if(imageUrlList.size()==0){
                                        finish();
                                    }
                                }

                            } catch (Exception e) {
                                loading_view.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.shortToast(x.app(), "删除失败，请重试");
                        }
                    });
                }
            });

        ToDel.show();
    }

}
