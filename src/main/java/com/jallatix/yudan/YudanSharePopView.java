/*
 * Static helpers show a bottom popup with a QR code for one order id, its item count and price.
 * They let the user save the popup's code area as a PNG under the external Pictures folder, or
 * save it and then share it through WechatUtils. Only one popup exists at a time: pop_yudan holds
 * it, showYudanCodePop returns early while it is showing, and destroyPop dismisses and clears it.
 * Both the save and share buttons first check PERMISSIONS; without them an explanatory dialog
 * leads to a permission request, and that tap does not go on to save. Saving runs viewToBitmap,
 * then addPictureToAlbum, then a media scan, and sharing closes the popup before showShareDialog
 * and sharePicture.
 */
package com.jallatix.yudan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.kandianbao.QRCode;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.WechatUtils;
import com.jallatix.video.PermissionUtils;

import java.io.File;

import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class YudanSharePopView {
    /**
     * Computed once when the class loads, from the application context, for image media; both
     * buttons check it on every tap.
     */
    public static final String[] PERMISSIONS =PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
    /**
     * Request code passed with the permission request; the result is delivered to the activity,
     * not handled here.
     */
    public static final int REQUEST_READ_CONTACT_CODE=1002;
    /**
     * Static, so it spans calls and activities; destroyPop must run to release it and allow a new
     * popup.
     */
    private static CreatePopuWindow pop_yudan;

    /**
     * sumPrice is shown exactly as passed; rootView only anchors the popup at the bottom centre.
     */
    public static void showYudanCodePop(Activity activity,long yudanId,long count,String sumPrice,View rootView){
        if (pop_yudan!=null&&pop_yudan.isShowing()){
            return;
        }
        pop_yudan = new CreatePopuWindow(activity, R.layout.dialog_yudan_share, R.id.pop_layout, R.style.AnimBottom, true);
        View view = pop_yudan.getView();
        ImageView iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText("共"+count+"件商品");
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_price.setText(sumPrice);
        TextView tv_wx_share=view.findViewById(R.id.tv_wx_share);
        TextView tv_download=view.findViewById(R.id.tv_download);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout ll_code = (LinearLayout)view.findViewById(R.id.ll_code);

        //生成二维码
        Glide.with(activity)
                .asBitmap()
                .load(R.drawable.yiwugo_icon)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The QR encodes an address built from yudanId, with the loaded icon as
                        // its logo, at 220dp converted to pixels for this device.
                        Bitmap qrBitmap = QRCode.createQRCodeWithLogo("https://wap.market.example/preOrder/"+yudanId, DisplayUtils.dp2px(activity, 220.0F),resource);

                        // The bitmap is set through runOnUiThread so the ImageView is touched on
                        // the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_qrcode.setImageBitmap(qrBitmap);
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // The popup is shown right away; the QR image appears whenever Glide delivers the icon, so
        // it may start blank.
        pop_yudan.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyPop();
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(x.app(),PERMISSIONS)){
                    // The ll_code layout is drawn into the image, and the file is named from the
                    // order id, so the same order always maps to the same file.
                    saveBitmap(ll_code, activity, "yudan"+yudanId,false);
                }else {
                    DialogPermissionUtils.permissionDialog(activity, "集市商户版需要申请存储权限",
                            "集市商户版需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                            new DialogPermissionUtils.DialogCallback() {
                                @Override
                                public void onSubmit() {
                                    // After the request nothing more happens here; the user must
                                    // tap again once permission is granted.
                                    PermissionUtils.requestPermissions(activity,PERMISSIONS,REQUEST_READ_CONTACT_CODE);
                                }
                            });
                }

            }
        });
        tv_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(x.app(),PERMISSIONS)){
                    saveBitmap(ll_code, activity, "yudan"+yudanId,true);
                }else {
                    DialogPermissionUtils.permissionDialog(activity, "集市商户版需要申请存储权限",
                            "集市商户版需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                            new DialogPermissionUtils.DialogCallback() {
                                @Override
                                public void onSubmit() {
                                    PermissionUtils.requestPermissions(activity,PERMISSIONS,REQUEST_READ_CONTACT_CODE);
                                }
                            });
                }
            }
        });

    }

    /**
     * Width is 90% of the screen: 1080 px gives 972. The back key can cancel it, but a touch
     * outside does not.
     */
    private static void showShareDialog(Activity activity,final Bitmap bitmap){
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        @SuppressLint("InflateParams") View view = View.inflate(activity, R.layout.succ_save_share_layout, null);
        dialog.setContentView(view);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
        lp.width = (ScreenUtils.getScreenWidth(x.app()) * 9 / 10); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        Button share = (Button) view.findViewById(R.id.button16);
        share.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog is dismissed before sharing starts.
                dialog.dismiss();
                sharePicture(activity,bitmap);
            }
        });
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new OnMultiClickListener(){

            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    private static void sharePicture(Activity activity, final Bitmap bitmap){
        try {
            WechatUtils wechatUtils = new WechatUtils(activity);
            // Exceptions from creating WechatUtils or sending are printed and swallowed, and the
            // share result passed to the callback is ignored.
            wechatUtils.sendImageToWeiXin(bitmap,0);
            wechatUtils.setShareCallback(new WechatUtils.ShareCallback() {
                @Override
                public void result(String result) {
                }
            });
        } catch (final Exception e) {
           e.printStackTrace();
        }
    }
    /**
     * Uses the view's current size; if it has not been laid out yet, a zero width or height falls
     * back to the screen size. The white fill keeps the ARGB bitmap from having a transparent
     * background.
     */
    private static Bitmap viewToBitmap(View view) {
        //获取要生成长图的控件的宽与高
        int width = view.getWidth();
        int height = view.getHeight();
        if (height == 0) {
            height = ScreenUtils.getScreenHeight(x.app());
        }
        if (width == 0) {
            width = ScreenUtils.getScreenWidth(x.app());
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//创建该控件对应的bitmap
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Forces the view to the bitmap's size at the origin so draw fills the whole canvas.
        view.layout(0, 0, width, height);

        view.draw(canvas);//将该view绘制到bitmap上面
        return bitmap;
    }
    private static void saveBitmap(View view, Activity activity, String fileName,boolean isShare) {
        Bitmap b = viewToBitmap(view);
        // Asks for a fresh layout because the forced layout above moved and resized the view
        // inside the popup.
        view.requestLayout();
        if (b == null) {
            return;
        }
        fileName = fileName + ".png";
        // Full path of the PNG in the external Pictures directory, for example yudan42.png for
        // order 42.
        File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
        // An existing file is not rewritten; the toast still reports success, and sharing uses the
        // freshly drawn bitmap.
        if (fileDir.exists()) {
            DefaultToast.longToast(x.app(), "已保存到相册");
            if (isShare){
                destroyPop();
                showShareDialog(activity,b);
            }
        } else {
            // A false result ends here with a failure toast, so nothing is shared or scanned.
            if (!ImageDetailShow.addPictureToAlbum(x.app(), b, fileDir.getAbsolutePath())) {
                DefaultToast.longToast(x.app(), "保存图片失败");
                return;
            }
            DefaultToast.longToast(x.app(), "已保存到相册");

            if (isShare){
                destroyPop();
                showShareDialog(activity,b);
            }
            // The file is scanned only after a successful write so that gallery apps list it; the
            // broadcast covers versions up to KitKat.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(activity, new String[]{fileDir.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileDir)));
            }
        }
    }

    /**
     * Does nothing when no popup is held; otherwise it dismisses it and clears the reference so a
     * new one can be shown.
     */
    public static void destroyPop(){
        if (pop_yudan!=null){
            pop_yudan.dismiss();
            pop_yudan=null;
        }
    }
}
