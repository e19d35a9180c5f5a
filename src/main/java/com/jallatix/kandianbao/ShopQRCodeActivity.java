/*
 * Shows the shop's QR code page. The avatar is loaded twice through Glide: once into the head
 * image and once as a bitmap that is embedded as the logo of a QR code. The code encodes a share
 * URL built from the user id, the current time and the shop name. If the avatar cannot be loaded,
 * a default drawable serves as the logo. A separate request fills in the shop address.
 */
package com.jallatix.kandianbao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.models.UserInfoBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

public class ShopQRCodeActivity extends MBaseActivity {

    private ImageButton top_back;
    private TextView tv_title;
    private ImageView iv_head;
    private ImageView iv_qrcode;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_qrcode);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("二维码");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_des = (TextView) findViewById(R.id.tv_des);
        // Only when marketCode equals "88" is the description replaced. Otherwise the layout's own
        // text stays.
        if("88".equals(User.marketCode)){
            tv_des.setText("用商城App扫码，关注我的商铺，");
        }

        getData();
    }

    private void getData() {
        // The shop name is set at once from User, while the address arrives later from the network
        // request below.
        tv_name.setText(User.shopName);
        Glide.with(this)
                .load(MyString.getGlideUrl(User.avatar))
                .error(R.drawable.userinfo_faceimg_bg)
                .into(iv_head);

        // The avatar is used as the logo in the middle of the QR code; the default image is used if it fails to load
        Glide.with(this)
                .asBitmap()
                .load(MyString.getGlideUrl(User.avatar))
                .error(R.drawable.userinfo_faceimg_bg)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = resource;
                        // The payload appends the user id, a timestamp from
                        // DateUtils.toDatabaseDateFormat at generation time, and the shop name.
                        // The 220 dp size is converted to pixels for the screen density.
                        Bitmap qrCodeWithLogo = QRCode.createQRCodeWithLogo("https://wap.shop-market.example/appmsg?shopUserId=" + User.userId + "&time=" + DateUtils.toDatabaseDateFormat()
                                + "&shopName=" + User.shopName, DisplayUtils.dp2px(ShopQRCodeActivity.this, 220.0F), bitmap);
                        // The finished bitmap is posted to the image view through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_qrcode.setImageBitmap(qrCodeWithLogo);
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Rebuilds the same payload as the success path, with its own timestamp,
                        // so a QR code is still produced without an avatar.
                        final String shareUrl = "https://wap.shop-market.example/appmsg?shopUserId=" + User.userId + "&time=" + DateUtils.toDatabaseDateFormat()
                                + "&shopName=" + User.shopName;
                        // The default avatar drawable is decoded here to serve as the logo.
                        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.userinfo_faceimg_bg);
                        final Bitmap qrCodeWithLogo = QRCode.createQRCodeWithLogo(shareUrl, DisplayUtils.dp2px(ShopQRCodeActivity.this, 220.0F),
                                bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_qrcode.setImageBitmap(qrCodeWithLogo);
                            }
                        });
                    }

                    // No field holds the loaded bitmap, since it is used only within
                    // onResourceReady, so there is nothing to release here.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        // A separate request for user info, from which only the shop address is used.
        String url = MyString.APP_SERVER_PATH + "login/getUserInfo.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    UserInfoBean userinfoBean = JSON.parseObject(result, UserInfoBean.class);
                    if (userinfoBean != null) {
                        tv_address.setText(userinfoBean.getUser().getShopAddress());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
