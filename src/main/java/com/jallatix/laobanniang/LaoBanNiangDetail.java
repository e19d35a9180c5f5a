/*
 * Shows one shop owner's profile, chosen by the "userId" intent extra, with an image carousel,
 * profile text, vote count, a comment list, and actions to follow, vote, comment and share.
 * onCreate builds every view in setUI first and then starts separate requests: getNewsCount labels
 * the posts button, getData loads userInfo and setData renders it, checkFollow sets the follow
 * button label, and getPingJia fills the comment adapter. userInfo is the shared state that the
 * share button, the shop links and submitData read, so those actions work only after getData has
 * succeeded. The follow button's own text stores the follow state. The share popup built in
 * setShare sends its choices to WeChat or to the circle-post endpoint.
 */
package com.jallatix.laobanniang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.NetBaseActivity;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.OneSelfCirActivity;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.advert;
import com.jallatix.utils.initXutils;
import com.jallatix.weixin.pay.Util;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * screenWidth, screenHeight and mHandler are used below but not declared in this class, so they
 * come from the NetBaseActivity superclass.
 */
public class LaoBanNiangDetail extends NetBaseActivity {

    /**
     * Id of the profile owner being viewed, taken from the intent. Depending on the endpoint it is
     * sent as toUserId, voteId, openId, userId, followUserId, shopUserId or followUserIds.
     * User.userId is a different value: it belongs to the logged-in viewer.
     */
    private String UserId;
    private ImageCycleView ad_view;
    /**
     * Carousel items, one per comma-separated photo, built by setData. In this class items are
     * only ever appended to this list.
     */
    private List<advert> mAdvert = new ArrayList<>();

    private Button dongtai;
    private Button toutayipiao;
    private LinearLayout loadingVIew;
    TextView detail_address;
    TextView detail_count;
    TextView detail_name;
    TextView detail_zongpaiming;
    TextView detail_shopname;
    TextView detail_shiyepaiming;
    TextView detail_xingxiangpaiming;
    TextView detail_meilixuanyan;
    TextView detail_gerenjianjie;
    TextView detail_jiaoyie;
    /**
     * Profile data from getData. It stays null until that request parses, so every reader either
     * checks for null or can only be reached after loading.
     */
    UserModel userInfo;
    /**
     * Created in setShare and shown at the bottom of the root view by the share button.
     */
    CreatePopuWindow menuWindow2;//分享框
    TextView title;
    private ImageButton toShare;
    private Button guanzhu;
    /**
     * Last parsed comment response. listData holds its list only when that list is non-empty.
     */
    private pingjia pj;
    private RecyclerView laobanniang_list;
    private List<pingjia.DataBean> listData;
    private PingjiaListAdapter adapter;
    private EditText edit;
    private Button toPingjia;
    /**
     * Used only to hide the soft keyboard before a comment is posted.
     */
    private InputMethodManager imm;

    /**
     * Tapping a slide opens that slide's image in the full-screen zoom dialog. displayImage
     * requests the same size that setUI gives the carousel view.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(final int position, View imageView) {
            ImgShowDialog(mAdvert.get(position).getImg());
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // The same width threshold and height percentages appear in setUI. For example,
            // 720x1280 takes this branch and requests 720x1088, while 1080x1920 takes the else
            // branch and requests 1080x1536. If one place is changed, change the other too.
            if (screenWidth < 721) {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setFailureDrawableId(R.drawable.default_pic_loading)
                        .setSize(screenWidth, screenHeight * 85 / 100)
                        .setCrop(true)
                        .build();
                x.image().bind(imageView, imageURL, imageOptions);
            } else {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setFailureDrawableId(R.drawable.default_pic_loading)
                        .setSize(screenWidth, screenHeight * 80 / 100)
                        .setCrop(true)
                        .build();
                x.image().bind(imageView, imageURL, imageOptions);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laobanniang_detail_layout);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        imm = (InputMethodManager) this.getApplication().getSystemService("input_method");
        UserId = getIntent().getStringExtra("userId");
        // The handler exists before any request starts, because toPingJiaSub posts to it. setUI
        // must run before the requests, because their callbacks write into views and the adapter
        // that setUI creates.
        setHandler();
        setUI();
        getNewsCount(UserId);
        getData();
        checkFollow();
        getPingJia();
        setShare();
    }

    private void setHandler() {
        mHandler = new Handler();
    }

    /**
     * Posts toUserId and parses the reply into pingjia. It replaces the adapter data only when the
     * list is non-empty, so an empty reply leaves the comments already shown. toPingJiaSub calls
     * it again after a comment posts successfully.
     */
    private void getPingJia() {
        String url = MyString.APP_SERVER_PATH + "beauty/comments_list.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("toUserId", UserId);
        initXutils.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                pj = JSON.parseObject(result, pingjia.class);
                if (pj != null) {
                    if (pj.getData() != null && pj.getData().size() > 0) {
                        listData = pj.getData();
                        if (listData != null) {
                            adapter.setDatas(listData);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds and wires every view. Nothing in here hits the network; it only sets click handlers
     * that later call the request methods.
     */
    private void setUI() {
        ad_view = (ImageCycleView) findViewById(R.id.ad_view);
        // Sizes the carousel to full width and 85% or 80% of screen height, matching the sizes
        // displayImage requests.
        if (screenWidth < 721) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight * 85 / 100);
            ad_view.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight * 80 / 100);
            ad_view.setLayoutParams(layoutParams);
        }

        guanzhu = (Button) findViewById(R.id.layout_top_compalin);
        guanzhu.setVisibility(View.VISIBLE);
        guanzhu.setText("+ 关注");
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the follow state. "已关注" means the owner is followed, so a tap
                // cancels; any other text, including the initial "+ 关注", adds a follow. The label
                // changes only after checkFollow, toFollow or cancelFollow gets a matching server
                // reply.
                if ("已关注".equals(guanzhu.getText().toString())) {
                    cancelFollow();
                } else {
                    toFollow();
                }
            }
        });
        toShare = (ImageButton) findViewById(R.id.layout_top_zhongchou_share);
        toShare.setVisibility(View.VISIBLE);
        toShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until getData has filled userInfo, since every share field below
                // comes from it.
                if (userInfo == null) return;
                shareContent = "最美老板娘:" + userInfo.getUser().getUserName();
                shareDesc = " " + userInfo.getUser().getManifesto();
                try {
                    // The photo field is a comma-separated list, and only its first entry becomes
                    // the thumbnail. For "a.jpg,b.jpg" the thumbnail is built from "a.jpg" with
                    // the 150-wide suffix. If anything here throws, shareLogo keeps its previous
                    // value.
                    String images = userInfo.getUser().getPhoto();
                    String safas[] = images.split(",");
                    shareLogo = toSelecctImagPath15(safas[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shared link carries the profile owner's id, so the web page opens this same
                // profile.
                shareLink = "http://wap.market.example/beauty-bosses/votee?realUserId=" + UserId;
                menuWindow2.showAtLocation((View) findViewById(R.id.rootview),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dims the whole window while the popup is open. The dismiss listener in setShare
                // restores alpha 1.
                backgroundAlpha(0.7f);
            }
        });

        loadingVIew = (LinearLayout) findViewById(R.id.loading_view);
        loadingVIew.setVisibility(View.VISIBLE);

        detail_jiaoyie = (TextView) findViewById(R.id.detail_jiaoyie);
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("");
        toutayipiao = (Button) findViewById(R.id.toutayipiao);
        toutayipiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty User.userId counts as logged out. The viewer is sent to LoginActivity
                // and no vote request is made.
                if (User.userId.length() == 0) {
                    DefaultToast.shortToast(LaoBanNiangDetail.this, "请先去登录");
                    Intent intent = new Intent(LaoBanNiangDetail.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                toTouPiao(UserId);
            }
        });
        dongtai = (Button) findViewById(R.id.look_tag);
        dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.userId.length() == 0) {
                    DefaultToast.shortToast(LaoBanNiangDetail.this, "请先去登录");
                    Intent intent = new Intent(LaoBanNiangDetail.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                // Opens the profile owner's posts, not the viewer's own.
                Intent intent = new Intent(x.app(), OneSelfCirActivity.class);
                intent.putExtra("userId", UserId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        detail_address = (TextView) findViewById(R.id.detail_address);
        detail_count = (TextView) findViewById(R.id.detail_count);
        detail_name = (TextView) findViewById(R.id.detail_name);
        detail_zongpaiming = (TextView) findViewById(R.id.detail_zongpaiming);
        detail_shopname = (TextView) findViewById(R.id.detail_shopname);
        detail_shiyepaiming = (TextView) findViewById(R.id.detail_shiyepaiming);
        detail_xingxiangpaiming = (TextView) findViewById(R.id.detail_xingxiangpaiming);
        detail_meilixuanyan = (TextView) findViewById(R.id.detail_meilixuanyan);
        detail_gerenjianjie = (TextView) findViewById(R.id.detail_gerenjianjie);

        // The adapter starts empty; getPingJia fills it when its reply arrives.
        laobanniang_list = (RecyclerView) findViewById(R.id.laobanniang_list);
        laobanniang_list.setLayoutManager(new LinearLayoutManager(x.app()));
        adapter = new PingjiaListAdapter(x.app());
        laobanniang_list.setAdapter(adapter);

        edit = (EditText) findViewById(R.id.laobanniang_edit);
        toPingjia = (Button) findViewById(R.id.laobanniang_send);
        toPingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.userId.length() == 0) {
                    DefaultToast.shortToast(LaoBanNiangDetail.this, "请先去登录");
                    Intent intent = new Intent(LaoBanNiangDetail.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                // Input that is only whitespace is rejected here.
                if (edit.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(LaoBanNiangDetail.this, "请输入留言内容");
                    return;
                }
                // The limit is checked on the untrimmed text, so spaces count. For example, 39
                // characters plus two trailing spaces make 41 and are rejected.
                if (edit.getText().toString().length() > 40) {
                    DefaultToast.shortToast(LaoBanNiangDetail.this, "留言内容不超过40字");
                    return;
                }
                toPingJiaSub();
            }
        });
    }

    /**
     * Hides the keyboard, shows the loading view and posts content, toUserId and uuid. Every
     * outcome hides the loading view again: success, a false result, a parse exception, or
     * onError.
     */
    private void toPingJiaSub() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        loadingVIew.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/beauty/comments_add.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("content", edit.getText().toString());
        params.put("toUserId", UserId);
        params.put("uuid", User.uuid);
        initXutils.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null pf or a malformed body throws inside this try and ends in the "留言失败"
                    // toast. When the server sends result false without an info field,
                    // pingjiaresult.getInfo supplies the default message.
                    pingjiaresult pf = JSON.parseObject(result, pingjiaresult.class);
                    if (pf.isResult()) {
                        // The list reload runs on mHandler half a second after success, while the
                        // success dialog is already showing. It is not run inline.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPingJia();
                            }
                        }, 500);
                        ShowDialog("留言成功");
                    } else {
                        ShowDialog(pf.getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(LaoBanNiangDetail.this, "留言失败");
                }
                loadingVIew.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(LaoBanNiangDetail.this, "留言失败");
                loadingVIew.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts a vote with source "1": the viewer (User.userId) votes for ID. Both a false result and
     * a parse failure still clear the loading view.
     */
    private void toTouPiao(String ID) {
        loadingVIew.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "beauty/addvote.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("source", "1");
        params.put("userId", User.userId);
        params.put("voteId", ID);
        initXutils.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    toupiaoResult tt = JSON.parseObject(result, toupiaoResult.class);
                    if (tt.isResult()) {
                        ShowDialog("投票成功");
                    } else {
                        ShowDialog(tt.getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(LaoBanNiangDetail.this, "投票失败");
                }
                loadingVIew.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(LaoBanNiangDetail.this, "投票失败");
                loadingVIew.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the carousel and text views from userInfo. A null user or photo throws here, and
     * getData's catch turns that into the failure toast and closes the screen. For "a,b,c" three
     * carousel items are added. An empty string still splits into one empty entry, giving one item
     * pointing at the bare image host.
     */
    private void setData() {
        String images = userInfo.getUser().getPhoto();
        String safas[] = images.split(",");
        for (int i = 0; i < safas.length; i++) {
            advert aver = new advert();
            aver.setImg(toSelecctImagPath(safas[i]));
            mAdvert.add(aver);
        }
        ad_view.setImageResources(mAdvert, mAdCycleViewListener);
        title.setText(userInfo.getUser().getUserName());
        detail_address.setText(userInfo.getUser().getShopInfo());
        // The address and the shop name both open the same store page. They read shopUrlId from
        // userInfo at tap time, not when the listener is set.
        detail_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaoBanNiangDetail.this, StoreDetailViewActivity.class);
                intent.putExtra("shopid", userInfo.getUser().getShopUrlId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        detail_count.setText(userInfo.getUser().getVotecount());
        detail_name.setText(userInfo.getUser().getUserName());
        detail_zongpaiming.setText(userInfo.getUser().getGeneralRank());
        detail_shopname.setText(userInfo.getUser().getShopName() + " >");
        detail_shopname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaoBanNiangDetail.this, StoreDetailViewActivity.class);
                intent.putExtra("shopid", userInfo.getUser().getShopUrlId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        detail_shiyepaiming.setText(userInfo.getUser().getTurnoverRank());
        detail_xingxiangpaiming.setText(userInfo.getUser().getVoteRank());
        detail_meilixuanyan.setText(userInfo.getUser().getManifesto());
        detail_gerenjianjie.setText(userInfo.getUser().getStory());
        detail_jiaoyie.setText(userInfo.getUser().getTurnoverNumStr());
    }

    /**
     * Posts the owner's id as openId and renders the result. A failure to parse or to render, or a
     * network error, shows a toast and leaves the screen after 2000 ms, so the page never stays up
     * with empty profile fields.
     */
    private void getData() {
        String openId = UserId;
        String url = MyString.APP_SERVER_PATH + "beauty/rank.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        initXutils.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    userInfo = JSON.parseObject(result, UserModel.class);
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(LaoBanNiangDetail.this, "获取用户详情失败");
                    // The delay lets the toast show before onBackPressed closes the activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 2000);
                }
                // This runs after both the success branch and the catch branch.
                loadingVIew.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(LaoBanNiangDetail.this, "获取用户详情失败");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Image URLs get a resize suffix for a 740-wide carousel image. Any value containing "http"
     * anywhere is used as is. Anything else is treated as a relative name and prefixed with the
     * image host, so "a.jpg" becomes host + "a.jpg" + suffix. Null gives "".
     */
    private static String toSelecctImagPath(String image) {
        if (image == null) return "";
        if (image.indexOf("http") > -1) {
            return image + "?x-oss-process=image/resize,w_740";
        }
        return "http://img.market.example/" + image + "?x-oss-process=image/resize,w_740";
    }

    /**
     * Same rules as toSelecctImagPath, but with a 150-wide suffix. Used for the share thumbnail,
     * which wxShare scales to 100x100.
     */
    private static String toSelecctImagPath15(String image) {
        if (image == null) return "";
        if (image.indexOf("http") > -1) {
            return image + "?x-oss-process=image/resize,w_150";
        }
        return "http://img.market.example/" + image + "?x-oss-process=image/resize,w_150";
    }

    /**
     * Opens a full-screen, cancelable dialog sized to the screen. Glide loads the image into a
     * ZoomImageView with fitCenter. The button row is hidden, leaving only the close and rotate
     * controls.
     */
    private void ImgShowDialog(String image) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.show_big_image_layout, null);
        final Dialog imgDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        imgDialog.setCanceledOnTouchOutside(true);
        imgDialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
        WindowManager.LayoutParams localLayoutParams = imgDialog.getWindow().getAttributes();
        imgDialog.getWindow().setAttributes(localLayoutParams);
        imgDialog.setContentView(view, layoutParams);
        imgDialog.getWindow().setGravity(Gravity.CENTER);

        final ZoomImageView zoomImageView = (ZoomImageView) view.findViewById(R.id.scale_main);
        LinearLayout btns = (LinearLayout) view.findViewById(R.id.layout_btn);
        btns.setVisibility(View.GONE);
        Glide.with(this).load(image).placeholder(R.mipmap.default_pic_loading).error(R.drawable.image_loading).placeholder(R.drawable.image_loading).fitCenter().into(zoomImageView);
        ImageView close = (ImageView) view.findViewById(R.id.scale_main_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgDialog.dismiss();
            }
        });
        // Each tap rotates whatever drawable is showing now, so turns add up: four taps bring the
        // image back to its first orientation.
        ImageView cw = (ImageView) view.findViewById(R.id.scale_main_switch);
        cw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前的Drawable
                Drawable d = zoomImageView.getDrawable();
                // 将Drawable转出Bitmap
                Bitmap bitmap = PictureUtil.drawableToBitmap(d);
                // 把图片旋转90度
                Bitmap rotaingImageView = PictureUtil.rotaingImageView(90,
                        bitmap);
                // 把旋转后的图片显示到自定义放大缩小控件中
                zoomImageView.setImageBitmap(rotaingImageView);
            }
        });
        imgDialog.show();
    }

    /**
     * Same host and prefix rules as the other path helpers, but the suffix limits both height and
     * width to 1000.
     */
    private static String toSelecctBigImagPath(String image) {
        if (image == null) return "";
        if (image.indexOf("http") > -1) {
            return image + "?x-oss-process=image/resize,h_1000,w_1000";
        }
        return "http://img.market.example/" + image + "?x-oss-process=image/resize,h_1000,w_1000";
    }

    /**
     * 获取交友圈动态条数
     */
    private void getNewsCount(String userid) {
        // Sends a GET with the owner's id. The button text changes only when the body contains
        // "newsCount" and parses. Otherwise the posts button keeps its layout text.
        String url = MyString.APP_SERVER_PATH + "circle/information/count.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    if (result.contains("newsCount")) {
                        try {
                            String details = new JSONObject(result).getString("newsCount");
                            dongtai.setText("她的动态(" + details + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 判断是否已经关注
     */
    private void checkFollow() {
        // With no session uuid no request is sent, and the button keeps "+ 关注". A body containing
        // "sessionId参数" is taken as a rejected session and leads to the login screen. Otherwise
        // the body must be exactly "true" or "false"; any other text leaves the label unchanged.
        if (User.uuid.length() == 0)
            return;
        String url = MyString.APP_SERVER_PATH + "login/follow/isfollowed.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("followUserId", UserId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    try {
                        // This endpoint returns a bare word rather than JSON, unlike the add and
                        // cancel endpoints, which return resultFlag inside JSON.
                        if ("true".equals(result)) {
                            guanzhu.setText("已关注");
                        } else if ("false".equals(result)) {
                            guanzhu.setText("+ 关注");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.showSeverErrorToast(LaoBanNiangDetail.this);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(LaoBanNiangDetail.this);
            }
        });
    }


    /**
     * This method has no local uuid check. It is reached only when the label reads "已关注", and that
     * label is set only by checkFollow or toFollow, both of which need a non-empty uuid.
     */
    private void cancelFollow() {
        String url = MyString.APP_SERVER_PATH + "login/follow/cancelids.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("followUserIds", UserId);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    try {
                        // Android's JSONObject.getString coerces values, so both a boolean true
                        // and the string "true" pass this check. A missing resultFlag or info key
                        // throws and ends in the "取消关注失败" toast.
                        JSONObject res = new JSONObject(result);
                        if ("true".equals(res.getString("resultFlag"))) {
                            DefaultToast.shortToast(LaoBanNiangDetail.this, "取消关注成功");
                            guanzhu.setText("+ 关注");
                        } else {
                            DefaultToast.shortToast(LaoBanNiangDetail.this, res.getString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(LaoBanNiangDetail.this, "取消关注失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(LaoBanNiangDetail.this, "取消关注失败");
            }
        });
    }

    /**
     * Checks the uuid before sending anything. The request is a GET that names the owner as
     * shopUserId, while cancelFollow posts followUserIds.
     */
    private void toFollow() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/follow/add.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopUserId", UserId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    try {
                        JSONObject res = new JSONObject(result);
                        if ("true".equals(res.getString("resultFlag"))) {
                            DefaultToast.shortToast(LaoBanNiangDetail.this, "关注成功");
                            guanzhu.setText("已关注");
                        } else {
                            DefaultToast.shortToast(LaoBanNiangDetail.this, res.getString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(LaoBanNiangDetail.this, "关注失败");
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(LaoBanNiangDetail.this, "关注失败");
            }
        });
    }

    /**
     * Set once in setShare and used from the background thread in wxShare. shareContent,
     * shareDesc, shareLogo and shareLink are filled by the share button's click before the popup
     * opens.
     */
    private IWXAPI api;
    String shareContent = "";
    String shareDesc = "";
    // 自定义分享的信息
    String shareLogo;
    String shareLink;
    String appID = "YOUR_WECHAT_APP_ID";

    /**
     * Registers the WeChat API and builds the share popup once. The friend item shares to a chat
     * session and the moments item to the timeline, both through wxShare. The circle item asks for
     * confirmation and then calls submitData. Each item dismisses the popup first.
     */
    private void setShare() {
        api = WXAPIFactory.createWXAPI(this, appID, true);
        api.registerApp(appID);
        menuWindow2 = new CreatePopuWindow(this, R.layout.landlady_share,
                R.id.pop_share,R.style.AnimBottom, true);
        View view = menuWindow2.getView();

        LinearLayout store_weixin = (LinearLayout) view
                .findViewById(R.id.store_weixin);
        LinearLayout store_pengyou_quan = (LinearLayout) view
                .findViewById(R.id.store_pengyouquan);
        LinearLayout store_tengxun_weibo = (LinearLayout) view
                .findViewById(R.id.store_tengxunweibo);
        LinearLayout store_xinlang_weibo = (LinearLayout) view
                .findViewById(R.id.store_xinlangweibo);
        LinearLayout qq_share = (LinearLayout) view.findViewById(R.id.qq_share);
        LinearLayout link_share = (LinearLayout) view.findViewById(R.id.link_share);
        Button cancel_share = (Button) view.findViewById(R.id.cancel_share);
        cancel_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
            }
        });

        LinearLayout circle_share = (LinearLayout) view.findViewById(R.id.circle_share);
        circle_share.setVisibility(View.VISIBLE);
        circle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
                createDialog_share();
            }
        });

        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
                DefaultToast.longToast(x.app(),
                        "正在跳转到QQ");
            }
        });

        store_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
                wxShare(false, shareContent, shareLogo, shareLink);
                DefaultToast.longToast(
                        x.app(), "正在跳转到微信");

            }
        });

        store_xinlang_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
                DefaultToast.longToast(
                        x.app(), "正在跳转到新浪微博");
            }
        });

        store_tengxun_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
            }
        });
        store_pengyou_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
                wxShare(true, shareContent, shareLogo, shareLink);
                DefaultToast.longToast(
                        x.app(), "正在跳转到微信");
            }
        });

        // Runs on every dismissal, whether from cancel, an item, or a tap outside, so the dimming
        // from the share button is always undone.
        menuWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, from 0 (transparent) to 1 (opaque). The
        // share popup uses 0.7 while open and 1 after dismissal.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    // 微信分享，参数:内容，连接，背景图的链接
    public void wxShare(final boolean isTimelineCb, final String goodsInfo,
                        final String imageUrl, final String googsUrl) {
        // The thumbnail download uses URL.openStream, which Android forbids on the main thread, so
        // the work runs on a new thread. Any failure, such as a null imageUrl making new URL
        // throw, is only printed, and no request reaches WeChat. The "正在跳转到微信" toast still shows,
        // because the caller shows it without waiting.
        if (MyIo.isConnect(x.app())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = googsUrl;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = goodsInfo;
                        msg.description = shareDesc;
                        URL url = new URL(imageUrl);
                        Bitmap bitmap = BitmapFactory.decodeStream(url
                                .openStream());
                        // The thumbnail is forced to 100x100 without keeping the aspect ratio, so
                        // a 150x300 image is squashed. The full bitmap is recycled right after
                        // scaling, and Util.bmpToByteArray is told to recycle the thumbnail too.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100,
                                100, true);
                        bitmap.recycle();
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction is "webpage" followed by the current time in
                        // milliseconds, so each request gets its own tag.
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // Moments go to the timeline; otherwise the message goes to a chat
                        // session.
                        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                                : SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
        }

    }

    /**
     * A null type gives just the millisecond timestamp as a string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    private String getTransaction() {
        try {
            final GetMessageFromWX.Req req = new GetMessageFromWX.Req(
                    getIntent().getExtras());
            return req.transaction;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Confirmation dialog for the circle share. Only the confirm button calls submitData. Cancel
     * and tapping outside just close the dialog.
     */
    private void createDialog_share() {
        final Dialog dialog_share = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog_share.setContentView(layout);
        dialog_share.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = (Button) layout
                .findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) layout
                .findViewById(R.id.alterDialog_sureButton);
        TextView alterDialog_title = (TextView) layout.findViewById(R.id.alter_dialog_title);
        TextView alterDialog_content = (TextView) layout
                .findViewById(R.id.alter_dialog_content);
        alterDialog_title.setText("提示");
        alterDialog_content.setText("确定分享该商品到圈子？");
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_share.dismiss();
                    }
                });

        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
                dialog_share.dismiss();
            }
        });

        dialog_share.show();

    }

    /**
     * Publishes the profile as a circle post. It checks the network first, then the login state,
     * where an empty uuid or a userId shorter than two characters counts as logged out. The post
     * carries a title, uuid, one pictureN entry per photo, itemId and itemType "zm". It is reached
     * only from the share popup, which opens only after userInfo is loaded.
     */
    private void submitData() {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            return;
        }
        if (User.uuid.length() == 0 || User.userId.length() < 2) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            return;
        }
        Map<String, String> params = new HashMap<>();
        String url = MyString.APP_SERVER_PATH + "login/circle/publishcirclemessage.htm";
        params.clear();
        params.put("title", "最美老板娘:" + userInfo.getUser().getUserName());
        params.put("uuid", User.uuid);
        try {
            String images = userInfo.getUser().getPhoto();
            String safas[] = images.split(",");
            // Picture keys start at 1. For "a,b,c" the entries are picture1, picture2 and
            // picture3, each with the 740-wide suffix.
            for (int i = 0; i < safas.length; i++) {
                params.put("picture" + (i + 1), toSelecctImagPath(safas[i]));
            }
            // Also refreshes shareLogo, using the same first-photo rule as the share button.
            shareLogo = toSelecctImagPath15(safas[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("itemId", userInfo.getUser().getUserId());
        params.put("itemType", "zm");
        loadingVIew.setVisibility(View.VISIBLE);

        // 2: POST request
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // The loading view is hidden before the session check, so every success
                        // path clears it, including the redirect to login.
                        loadingVIew.setVisibility(View.GONE);
                        if (result.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToast(x.app(), "请先登录");
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            return;
                        }
                        try {
                            JSONObject res = new JSONObject(result);
                            String resultFlag = res.getString("resultFlag");
                            if (resultFlag.equals("true")) {
                                DefaultToast.shortToastImage(x.app(), "分享成功!", 1);
                            } else {
                                DefaultToast.shortToastImage(x.app(), res.getString("info"), 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(x.app(), "分享失败", 2);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // The null check keeps a late failure callback from throwing.
                        if (loadingVIew != null) {
                            loadingVIew.setVisibility(View.GONE);
                        }
                        DefaultToast.longToast(x.app(),
                                getString(R.string.server_error));
                    }
                });
    }
    /**
     * fastjson bean for the comment-post reply. It is static so it can be created without an
     * enclosing activity instance.
     */
    static class pingjiaresult{
        private boolean result;
        private String info;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getInfo() {
            // A reply with no info field gets the default failure text. The default is saved into
            // the field, so later calls return the same value.
            if(info==null){
                info="评价失败";
            }
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
