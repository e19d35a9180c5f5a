package com.jallatix.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.bumptech.glide.Glide;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.video.view.JzvdStdVolume;
import com.jallatix.yiwukan.WebMap;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.xutils.x;

public class ShopDetailActivity extends CheckWifiActivity implements
        View.OnClickListener {

    private int countSelectStyle = 0;

    private TextView shopAddress;

    private ImageView shop360;

    private TextView tv_chat;

    private LinearLayout btnVideo;

    private JzvdStdVolume jzvdStd;
    private Button btn360;
    private Button btnImage;
    private ImageView imgVideo;
    private TextView tvVideo;

    private ImageView shopIv;

    private LinearLayout storePassLayout;

    private int imageTag = -1;

    private ShopDetailModel shopDetailModel;
    private String shopImageUrl;
    private String shopVideoUrl;
    private String submarket;


    private void setHeadUi() {
        shopAddressLayout = (LinearLayout) findViewById(R.id.shop_index_address_layout);
        shopAddress = (TextView) findViewById(R.id.shop_index_address);
        shopAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String submarket = shopDetailModel.getShopdetail().getShopbooth().getSubmarket();
                if ("1013".equals(submarket) || "1010".equals(submarket)
                        || TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getLongitude())
                        || TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getLatitude())) {
                    copyAddress();
                } else {
                    Intent i = new Intent(getApplicationContext(), WebMap.class);
                    i.putExtra("shichang", "yiwu");
                    i.putExtra("lon", shopDetailModel.getShopdetail().getShopbooth().getLongitude());
                    i.putExtra("lat", shopDetailModel.getShopdetail().getShopbooth().getLatitude());
                    i.putExtra("zom", "19");
                    i.putExtra("isMap", false);
                    i.putExtra("shopName", shopDetailModel.getShopdetail().getShop().getShopName());
                    i.putExtra("shopboothId", shopDetailModel.getShopdetail().getShopbooth().getBoothno());
                    i.putExtra("marketInfo", shopDetailModel.getShopdetail().getShopbooth().getMarketInfo());
                    i.putExtra("subfloor", String.valueOf(shopDetailModel.getShopdetail().getShopbooth().getSubfloor()));
                    i.putExtra("shopID", shopDetailModel.getShopdetail().getShop().getShopId());
                    i.putExtra("longitude", shopDetailModel.getShopdetail().getShopbooth().getLongitude());
                    i.putExtra("latitude", shopDetailModel.getShopdetail().getShopbooth().getLatitude());
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });

        shopAddressLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyAddress();
                return false;
            }
        });
        shopIv = (ImageView) findViewById(R.id.shop_store_iv);
        shopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageTag == 1) {
                    Intent it = new Intent(x.app(),
                            ImageDetailShow.class);
                    List<String> list = new ArrayList<String>();
                    list.add(shopImageUrl);
                    it.putExtra("thisPicUrl", (Serializable) list);
                    it.putExtra("number", 0);
                    it.putExtra("isSDCard", false);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });
        shop360 = (ImageView) findViewById(R.id.store_iv_360);
        shop360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shop3durl != null && shop3durl.length() > 0) {
                    if (MyIo.isWifi(x.app())) {
                        shop3DForAPPOrNet();
                    } else {
                        if (MyIo.isMobileNet(x.app()))
                            createDialogShow360();
                    }
                }
            }
        });
        store_iv_360_pass_layout = (LinearLayout) findViewById(R.id.store_iv_360_pass_layout);
        selectBtnLayout = (LinearLayout) findViewById(R.id.select_btn_layout);
        storePassLayout = (LinearLayout) findViewById(R.id.store_password_360_layout);


        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat();
            }
        });
        jzvdStd = (JzvdStdVolume) findViewById(R.id.my_jzvd_td);
        BigDecimal bigDecimal = new BigDecimal(163);
        BigDecimal bigDecimal1 = new BigDecimal(390);
        returnheight = new BigDecimal(ScreenUtils.getScreenWidth(x.app())).multiply(bigDecimal.divide(bigDecimal1, 5, 4)).intValue();

        btn360 = (Button) findViewById(R.id.select_btn_360);
        btn360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn360.setBackgroundResource(R.drawable.button_orange_alpha);
                btnVideo.setBackgroundResource(R.drawable.button_white_alpha);
                btnImage.setBackgroundResource(R.drawable.button_white_alpha);
                btn360.setTextColor(ActivityCompat.getColor(x.app(), R.color.whitefont));
                tvVideo.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                DrawableCompat.setTint(imgVideo.getDrawable(), ContextCompat.getColor(x.app(), R.color.bigfont));
                btnImage.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                storePassLayout.setVisibility(View.VISIBLE);
                shopIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopIv.getLayoutParams();
                layoutParams.height = returnheight;
                shopIv.setLayoutParams(layoutParams);
                shopIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                jzvdStd.setVisibility(View.GONE);
                if (jzvdStd != null) {
                    JzvdStdVolume.goOnPlayOnPause();
                }
                String url = shopDetailModel.getShopdetail().getShop().getPictureUrlA();
                Glide.with(ShopDetailActivity.this)
                        .load(MyString.getGlideUrl(url, 800))
                        .placeholder(R.drawable.default_pic_loading)
                        .fitCenter()
                        .into(shopIv);
                imageTag = -1;
                setShow360();
            }
        });


        btnImage = (Button) findViewById(R.id.select_btn_image);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn360.setBackgroundResource(R.drawable.button_white_alpha);
                btnVideo.setBackgroundResource(R.drawable.button_white_alpha);
                btnImage.setBackgroundResource(R.drawable.button_orange_alpha);
                btn360.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                tvVideo.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                DrawableCompat.setTint(imgVideo.getDrawable(), ContextCompat.getColor(x.app(), R.color.bigfont));

                btnImage.setTextColor(ActivityCompat.getColor(x.app(), R.color.whitefont));
                storePassLayout.setVisibility(View.GONE);
                shopIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopIv.getLayoutParams();
                layoutParams.height = returnheight;
                shopIv.setLayoutParams(layoutParams);
                shopIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                jzvdStd.setVisibility(View.GONE);
                if (jzvdStd != null) {
                    JzvdStdVolume.goOnPlayOnPause();
                }
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(shopImageUrl, 800))
                        .placeholder(R.drawable.default_pic_loading)
                        .fitCenter()
                        .into(shopIv);
                imageTag = 1;
            }
        });
        btnVideo = (LinearLayout) findViewById(R.id.select_btn_video_);
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn360.setBackgroundResource(R.drawable.button_white_alpha);
                btnVideo.setBackgroundResource(R.drawable.button_orange_alpha);
                btnImage.setBackgroundResource(R.drawable.button_white_alpha);
                btn360.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                tvVideo.setTextColor(ActivityCompat.getColor(x.app(), R.color.whitefont));
                DrawableCompat.setTint(imgVideo.getDrawable(), ContextCompat.getColor(x.app(), R.color.whitefont));
                btnImage.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                storePassLayout.setVisibility(View.GONE);
                shopIv.setVisibility(View.GONE);
                jzvdStd.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jzvdStd.getLayoutParams();
                layoutParams.height = returnheight;
                jzvdStd.setLayoutParams(layoutParams);
                jzvdStd.setUp(MyString.getVideoImgPath(shopDetailModel.getShopdetail().getShop().getVideourl()), "", 0);
                if (jzvdStd.posterImageView != null) {
                    jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageTag = -1;
                Glide.with(x.app())
                        .load(MyString.getVideoImgPath(shopDetailModel.getShopdetail().getShop().getVideoFaceUrl()))
                        .centerCrop()
                        .into(jzvdStd.posterImageView);
            }
        });

        imgVideo = (ImageView) findViewById(R.id.select_img_video);
        tvVideo = (TextView) findViewById(R.id.select_tv_video);

        shopAddressImage = (ImageView) findViewById(R.id.shop_index_address_img);

        LinearLayout llZhanting = (LinearLayout) findViewById(R.id.ll_zhanting);
        TextView tvZhanting = (TextView) findViewById(R.id.tv_zhanting);
        if (shopDetailModel != null && !TextUtils.isEmpty(shopDetailModel.getShowroom())) {
            llZhanting.setVisibility(View.VISIBLE);
            tvZhanting.setText(shopDetailModel.getShowroom());
        }
    }

    private String shop3durl;
    private String shop3dpassword;
    private LinearLayout store_iv_360_pass_layout;
    private LinearLayout shopAddressLayout;
    private ImageView shopAddressImage;
    private LinearLayout selectBtnLayout;
    private int returnheight = 280;

    private void setHeadData() {
        shop3durl = shopDetailModel.getShopdetail().getShop().getShop3durl();
        shop3dpassword = shopDetailModel.getShopdetail().getShop().getShop3dpassword();
        if ((shopImageUrl = shopDetailModel.getShopdetail().getShop().getShopImageUrl()) != null && shopImageUrl.length() > 0) {
            btnImage.setVisibility(View.VISIBLE);
            countSelectStyle++;
        } else {
            btnImage.setVisibility(View.GONE);
        }
        if ((shopVideoUrl = shopDetailModel.getShopdetail().getShop().getVideourl()) != null && shopVideoUrl.length() > 0) {
            btnVideo.setVisibility(View.VISIBLE);
            countSelectStyle++;
        } else {
            btnVideo.setVisibility(View.GONE);
        }
        if (shopDetailModel.getShopdetail().getShop().getShop3durl() != null && shopDetailModel.getShopdetail().getShop().getShop3durl().length() > 0) {
            btn360.setVisibility(View.VISIBLE);
            countSelectStyle++;
        } else {
            btn360.setVisibility(View.GONE);
        }
        if (countSelectStyle < 2) {
            selectBtnLayout.setVisibility(View.GONE);
        } else {
            selectBtnLayout.setVisibility(View.VISIBLE);
        }
        if ("0".equals(shopDetailModel.getShopdetail().getShop().getMatingService())) {
            if (btn360.getVisibility() == View.VISIBLE) {
                btn360.performClick();
            } else if (btnImage.getVisibility() == View.VISIBLE) {
                btnImage.performClick();
            } else if (btnVideo.getVisibility() == View.VISIBLE) {
                btnVideo.performClick();
            }
        } else if ("1".equals(shopDetailModel.getShopdetail().getShop().getMatingService())) {
            if (btn360.getVisibility() == View.VISIBLE) {
                btn360.performClick();
            } else if (btnImage.getVisibility() == View.VISIBLE) {
                btnImage.performClick();
            } else if (btnVideo.getVisibility() == View.VISIBLE) {
                btnVideo.performClick();
            }
        } else if ("2".equals(shopDetailModel.getShopdetail().getShop().getMatingService())) {
            if (btnVideo.getVisibility() == View.VISIBLE) {
                btnVideo.performClick();
            } else if (btn360.getVisibility() == View.VISIBLE) {
                btn360.performClick();
            } else if (btnImage.getVisibility() == View.VISIBLE) {
                btnImage.performClick();
            }
        } else if ("3".equals(shopDetailModel.getShopdetail().getShop().getMatingService())) {
            if (btnImage.getVisibility() == View.VISIBLE) {
                btnImage.performClick();
            } else if (btn360.getVisibility() == View.VISIBLE) {
                btn360.performClick();
            } else if (btnVideo.getVisibility() == View.VISIBLE) {
                btnVideo.performClick();
            }
        }
        if (TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getLongitude())
                || TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getLatitude())) {
            shopAddressImage.setImageResource(R.drawable.k_gotoarrow);
        }
        if (TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getMarketInfo())) {
            shopAddressLayout.setVisibility(View.GONE);
        } else {
            shopAddressLayout.setVisibility(View.VISIBLE);
            shopAddress.setText(shopDetailModel.getShopdetail().getShopbooth().getMarketInfo());
        }
    }

    /**
     * 是否显示360按钮并判断密码
     */
    private void setShow360() {
        if (shop3durl != null && shop3durl.length() > 0 && shop3durl.startsWith("http")) {
            if (shop3dpassword.length() > 0) {
                shop360.setVisibility(View.GONE);
                store_iv_360_pass_layout.setVisibility(View.VISIBLE);
                tv_chat.setVisibility(View.VISIBLE);
                EditText editText = (EditText) findViewById(R.id.store_iv_360_pass_edit);
                Button btn = (Button) findViewById(R.id.store_iv_360_pass_btn);
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_DONE:
                                btn.performClick();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editText.getText().toString().length() == 0) {
                            DefaultToast.shortToast(x.app(), "请输入密码");
                        } else {
                            if (editText.getText().toString().equals(shop3dpassword)) {
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                if (MyIo.isWifi(x.app())) {
                                    shop3DForAPPOrNet();
                                } else {
                                    if (MyIo.isMobileNet(x.app()))
                                        createDialogShow360();
                                }
                            } else
                                DefaultToast.shortToast(x.app(), "请输入正确的密码");
                        }
                    }
                });
            } else {
                store_iv_360_pass_layout.setVisibility(View.GONE);
                tv_chat.setVisibility(View.GONE);
                shop360.setVisibility(View.VISIBLE);
            }
        } else {
            shop360.setVisibility(View.GONE);
        }
    }

    void shop3DForAPPOrNet() {
        if (!(shop3dpassword.length() > 111110)) {
            goto3DShow();
        } else {
            shop3DForPassword();
        }
    }


}
