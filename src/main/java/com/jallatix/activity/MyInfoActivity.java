/*
 * Shows and edits the signed-in account's profile. Seller accounts (type "1") get shop settings
 * and every other type gets a buyer profile. onCreate registers a local broadcast receiver, wires
 * all click and switch listeners, then requests the user info; the reply fills the views in setUI
 * and starts the verification and overseas-order lookups. Most edit rows set the static
 * INTENT_FLAG before opening another screen, and ModifyBroadcast later uses that flag to decide
 * which view and which userInfoBean field to update. Switches post their new state and roll back
 * on failure, while mHandler sequences the avatar upload and the WeChat binding poll.
 */
package com.jallatix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.activity.MyInfoDialog.MyDialogOnClick;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.models.UserInfoBean;
import com.jallatix.dyy.DongdongShouquanActivity;
import com.jallatix.enyiwugou.Activity.EnShopInfoActivity;
import com.jallatix.enyiwugou.Model.EnShopBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.kandianbao.ShopQRCodeActivity;
import com.jallatix.models.BrandFlagBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.DefaultResultModel;
import com.jallatix.models.myCustomer;
import com.jallatix.shop.adapter.TipsShopAdapter;
import com.jallatix.shop.model.ShopTipsModel;
import com.jallatix.shopapp.R;
import com.jallatix.third.pickerview.TimePopupWindow;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;
import com.jallatix.yiwukan.BindWXLoginActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商铺设置 & 个人资料
 */
@ContentView(R.layout.activity_my_info_layout)
public class MyInfoActivity extends BaseActivity {

    /**
     * Request parameter map shared by modifyData, upLoad and submitPhoto. Each of them clears it
     * before filling it, so keys left over from an earlier request are not sent again; the other
     * request methods build their own local maps instead.
     */
    Map<String, Object> map = new HashMap<>();
    /**
     * Static copy of the account's mobile, written by setUI. The WeChat-login bind click reads it
     * and shows a toast instead of opening the bind screen while it is empty; being static it
     * outlives this activity instance.
     */
    public static String safeMobie;
    /**
     * Request code matched in onRequestPermissionsResult: a full grant opens the image picker
     * through setRequestPermission, and any denial shows the settings dialog.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Set to "商铺设置" for sellers or "我的资料" for buyers in setUI, depending on the account type.
     */
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    /**
     * Shown and unchecked when quickRefund is not 1; once quick refund is enabled it is checked
     * and hidden, so it cannot be switched back off from this screen.
     */
    @ViewInject(R.id.fast_refund_switch)
    private Switch fastRefundSwitch;

    @ViewInject(R.id.english_auto_buy_layout)
    private LinearLayout englishAutoLayout;
    /**
     * Checked state comes from the buyAgent value in getEnshopinfoData ("1" means checked); user
     * toggles are sent by setEnglishAutoAgent.
     */
    @ViewInject(R.id.english_auto_buy_switch)
    private Switch englishAutoSwitch;

    /**
     * Invoice switch; setUI and settingFapiaoStatus hide it once invoicing is on, so it only
     * offers turning invoicing on.
     */
    @ViewInject(R.id.fapiao_switch)
    private Switch settingFapiao;
    @ViewInject(R.id.exchange_switch)
    private Switch settingExchange;
    /**
     * Seller section; setUI makes exactly one of shop_info and buyer_info visible, chosen by the
     * account type.
     */
    @ViewInject(R.id.shop_info)
    private LinearLayout shop_info;
    @ViewInject(R.id.buyer_info)
    private LinearLayout buyer_info;

    @ViewInject(R.id.shop_lianxiren_phone2)
    private TextView contacterMobile2;

    //店铺信息
    @ViewInject(R.id.activity_seller_info_loginid)
    private TextView activity_seller_info_loginid;
    /**
     * Seller view of the safe mobile; ModifyBroadcast rewrites it when INTENT_FLAG is 11.
     */
    @ViewInject(R.id.activity_my_info_mobile_1)
    private TextView mobile_1;
    @ViewInject(R.id.shop_gonggao)
    private TextView shop_gonggao;
    @ViewInject(R.id.shop_lianxiren)
    private TextView shop_lianxiren;
    @ViewInject(R.id.shop_address)
    private TextView shop_address;
    /**
     * Shows the business-type labels that setUI builds from the sellRetail code string, or the
     * text returned by TradeTypeActivity (flag 101).
     */
    @ViewInject(R.id.trade_tv)
    private TextView trade_tv;
    @ViewInject(R.id.shop_main_product)
    private TextView shop_main_product;
    @ViewInject(R.id.shop_trading_volume_tv)
    private TextView shop_trading_volume_tv;
    @ViewInject(R.id.bind_weichat)
    private LinearLayout bindWeichat;
    @ViewInject(R.id.bind_wx_login)
    private LinearLayout bind_wx_login;
    @ViewInject(R.id.tv_wx_login_number)
    private TextView tv_wx_login_number;
    /**
     * Holds "已开启" or "去开启"; the bindWeichat click passes this exact text as the bindType extra,
     * and unbindWeichat resets it to "去开启".
     */
    @ViewInject(R.id.activity_my_info_bind_weichat)
    private TextView weichatNick;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy; both calls
     * must use this same instance.
     */
    ModifyBroadcast modifBroadcast;
    /**
     * Overseas-order switch; its initial state is set from the obj field returned by
     * checkOverseasShop.
     */
    @ViewInject(R.id.placing_orders_switch)
    private Switch placingOrdersSwitch;
    @ViewInject(R.id.ll_renzheng)
    private LinearLayout ll_renzheng;

    @ViewInject(R.id.lianxiren_liner)
    private LinearLayout lianxiren_liner;

    @ViewInject(R.id.shop_address_arrow)
    private ImageView shop_address_arrow;
    @ViewInject(R.id.shop_address_liner)
    private View shop_address_liner;

    @ViewInject(R.id.qq_keyu)
    private LinearLayout qq_keyu;
    @ViewInject(R.id.lianxiren_phone_liner)
    private LinearLayout lianxiren_phone_liner;
    @ViewInject(R.id.lianxiren_phone2_liner)
    private LinearLayout lianxiren_phone2_liner;
    @ViewInject(R.id.product_gonggao)
    private LinearLayout product_gonggao;
    @ViewInject(R.id.qq_kefu1)
    private TextView qq_kefu1;
    @ViewInject(R.id.weixinhao)
    private TextView weixinhao;
    @ViewInject(R.id.zuojihao)
    private TextView zuojihao;
    @ViewInject(R.id.shop_zuojinumber)
    private LinearLayout shop_zuojinumber;
    @ViewInject(R.id.weixin_number)
    private LinearLayout weixin_number;

    @ViewInject(R.id.activity_my_info_name)
    private TextView name;
    @ViewInject(R.id.nick_name)
    private LinearLayout nick_name;
    @ViewInject(R.id.activity_my_info_vip)
    private TextView userVip;//是否是会员
    @ViewInject(R.id.activity_my_info_loginid)
    private TextView loginid;
    @ViewInject(R.id.activity_my_info_sex)
    private TextView sex;
    @ViewInject(R.id.birth_date)
    private TextView birth_date;
    @ViewInject(R.id.sex_select)
    private LinearLayout sex_select;
    @ViewInject(R.id.birthdate_select)
    private LinearLayout birthdate_select;
    /**
     * Buyer view of the safe mobile; when it is empty and User.mobileStatus is false, setUI
     * replaces it with a prompt that only shows a toast on click.
     */
    @ViewInject(R.id.activity_my_info_mobile_0)
    private TextView mobile_0;
    @ViewInject(R.id.activity_my_info_email)
    private TextView email;

    @ViewInject(R.id.activity_my_info_img)
    private ImageView info_img;
    @ViewInject(R.id.activity_my_info_set_photo)
    private LinearLayout setPhoto;
    @ViewInject(R.id.safeMobile_1)
    private LinearLayout safeMobile_1;
    @ViewInject(R.id.safeMobile_2)
    private LinearLayout safeMobile_2;

    @ViewInject(R.id.activity_my_info_tv_vip)
    private TextView tvVip;
    @ViewInject(R.id.activity_my_info_img_vip)
    private ImageView imgVip;

    @ViewInject(R.id.shop_trading_volume_liner)
    private LinearLayout shop_trading_volume_liner;
    @ViewInject(R.id.trade_liner)
    private LinearLayout trade_liner;
    @ViewInject(R.id.shop_main_product_liner)
    private LinearLayout shop_main_product_liner;
    @ViewInject(R.id.ll_en_main_product)
    private LinearLayout ll_en_main_product;
    @ViewInject(R.id.tv_en_main_product)
    private TextView tv_en_main_product;
    @ViewInject(R.id.image_shop_name_edit)
    private ImageView imageShopNameEdit;//编辑图标
    @ViewInject(R.id.bind_business_license_layout)
    private LinearLayout businessLayout;
    /**
     * Licence status text from the server; setUI paints it in the default colour only when it
     * equals "已认证", otherwise red.
     */
    @ViewInject(R.id.activity_my_info_business_license)
    private TextView businessTv;//营业执照认证状态
    @ViewInject(R.id.shop_boss_layout)
    private LinearLayout shopBossLayout;
    @ViewInject(R.id.ll_shop_logo_layout)
    private LinearLayout shopLogoLayout;
    @ViewInject(R.id.tv_shop_logo)
    private TextView shopLogoTv;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv1)//地址、主营、公告、荣誉
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv3)
    private TextView tv3;
    @ViewInject(R.id.tv4)
    private TextView tv4;
    @ViewInject(R.id.img_bussiness_help)
    private ImageView img_bussiness_help;
    @ViewInject(R.id.tv_business_category)
    private TextView tv_business_category;
    @ViewInject(R.id.shop_lianxiren_phone)
    private TextView contacterMobile;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @ViewInject(R.id.ID_card_tv)
    private TextView ID_card_tv;
    @ViewInject(R.id.shiming_name_liner)
    private LinearLayout shiming_name_liner;
    @ViewInject(R.id.shiming_name_tv)
    private TextView shiming_name_tv;
    @ViewInject(R.id.shimingrenzhen_liner)
    private LinearLayout shimingrenzhen_liner;
    @ViewInject(R.id.shimingrenzhen_tv)
    private TextView shimingrenzhen_tv;
    @ViewInject(R.id.dsl_liner)
    private LinearLayout dsl_liner;

    @ViewInject(R.id.iv_erweima)
    private ImageView iv_erweima;//店铺二维码

    @ViewInject(R.id.ll_dongdongshouquan)
    private LinearLayout dongdongshouquanLayout;
    @ViewInject(R.id.tv_wodehuaxiang)
    private TextView tv_wodehuaxiang;
    @ViewInject(R.id.tv_pinpai)
    private TextView tv_pinpai;
    @ViewInject(R.id.iv_pinpaidian)
    private ImageView iv_pinpaidian;
    @ViewInject(R.id.tv_shop)
    private TextView tv_shop;

    @ViewInject(R.id.shop_company_year_img)
    private ImageView yearImg;
    @ViewInject(R.id.shop_company_year_text)
    private TextView yearText;

    @ViewInject(R.id.ll_count)
    private LinearLayout ll_count;

    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;


    @ViewInject(R.id.tv_email)
    private TextView tv_email;
    @ViewInject(R.id.ll_email)
    private LinearLayout ll_email;

    /**
     * Confirmation dialog whose ok callback runs unbindWeichat; after a successful unbind its
     * dialog field is dismissed.
     */
    private MyInfoDialog myInfoDialog;

    @ViewInject(R.id.activity_my_info_rv_tips)
    private RecyclerView rvTips;

    @ViewInject(R.id.activity_my_info_ll_tips)
    private LinearLayout tipsLayout;

    @ViewInject(R.id.activity_my_info_honor_arrow)
    private ImageView honorArrowIv;

    /**
     * Horizontal honour-tag list; item clicks index into tipsList, so the adapter data and
     * tipsList must stay the same list.
     */
    private TipsShopAdapter tipsShopAdapter;
    /**
     * Replaced by the server list in getTopData; createShowTips receives the entry at the clicked
     * position.
     */
    private List<ShopTipsModel.DataBean.IconsBean> tipsList = new ArrayList<>();

    /**
     * Null until getData's reply parses; setUI and most click handlers dereference it, so they
     * rely on that first load having finished.
     */
    UserInfoBean userInfoBean;

    /**
     * Operator name chosen in setUI: real name first, manager name second; passed to the operator
     * screen in the bundle.
     */
    private String jingyingzhe_name;

    /**
     * Set from getRenzhengStatus (true when verifyStatus is 1); stays false until that reply
     * arrives, and is passed to the operator screen.
     */
    private boolean isRenzheng;//是否实名认证

    private boolean isOverseasShop;

    /**
     * Static account type written by setUI: 1 for sellers, 2 for every other account.
     */
    public static int userType;
    /**
     * Index in this array is the value sent as "sex": choosing 男 sends "0" and 女 sends "1", the
     * same mapping setUI uses to display the field.
     */
    private String[] sexArry = new String[]{"男", "女"};
    /**
     * Holds at most one picked image path; upLoad reads index 0.
     */
    private ArrayList<String> path = new ArrayList<>();
    //图片上传成功后的服务器图片地址
    String uploadUrl = "";
    //时间控件
    TimePopupWindow pwTime;
    //选择的日期
    String timeF = "";
    //为了区别激活了哪些页面,接收不同的广播
    public static int INTENT_FLAG;

    //经营类型文字
    String stringBuffer = "";

    //英文信息修改
    private boolean isShowEnglish = false;
    /**
     * Adapter over infoList for the English shop rows; labels come from nameList by position.
     */
    private EnAdapter enAdapter;

    @ViewInject(R.id.card_en)
    private CardView card_en;
    @ViewInject(R.id.recyclerView_en)
    private RecyclerView recyclerView_en;

    /**
     * Seven row labels; index i here names the value at index i of infoList, and
     * EnShopInfoActivity receives that index as "position".
     */
    List<String> nameList = new ArrayList<>();
    /**
     * Filled by getEnshopinfoData in the same order as nameList; empty until the first reply, so
     * the list shows no rows before that.
     */
    private List<String> infoList = new ArrayList<>();

    /**
     * Starts the screen: installs the handler, shows the loading view, optionally sets up the
     * English rows, registers for update broadcasts, wires listeners and fires the user-info and
     * shop-honour requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHandler must exist before any request or upload callback can post to it.
        setHandler();
        // Stays visible until getData succeeds; a failed load closes the activity instead.
        loading_view.setVisibility(View.VISIBLE);
        myInfoDialog = new MyInfoDialog(this);
        // Without a uuid the login screen opens after one second, but onCreate still continues and
        // sends its requests.
        if (User.uuid == null) {
            toIntent();
        }

        // Only callers passing isShowEnglish=true get the English card and its data request.
        isShowEnglish = getIntent().getBooleanExtra("isShowEnglish", false);
        if (isShowEnglish) {
            showEnShopInfo();
            englishAutoLayout.setVisibility(View.GONE);
        } else {
            englishAutoLayout.setVisibility(View.GONE);
        }

        // 注册广播，准备接收更新信息广播
        modifBroadcast = new ModifyBroadcast();
        // Six actions share one receiver; the first is not matched by name in ModifyBroadcast and
        // is routed by INTENT_FLAG instead.
        IntentFilter filter1 = new IntentFilter("modify_broadcast_code_action");
        filter1.addAction("idcard_submit_succ");
        filter1.addAction("modify_broadcast_update_photo");
        filter1.addAction("update_webchat_inform_type");
        filter1.addAction("yiwugo_face_verify");
        filter1.addAction("yiwugo_shop_honor_verify");
        // A local registration, so only broadcasts sent through LocalBroadcastManager in this
        // process arrive here.
        LocalBroadcastManager.getInstance(x.app())
                .registerReceiver(modifBroadcast, filter1);
        // Listeners are attached before data arrives so programmatic setChecked calls in setUI
        // already meet the isPressed guards.
        initListener();
        getData();
        getTopData();

    }

    /**
     * Shows the English info card, builds the label list, attaches the adapter to infoList (still
     * empty) and then requests the values.
     */
    private void showEnShopInfo() {
        card_en.setVisibility(View.VISIBLE);
        recyclerView_en.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_en.setNestedScrollingEnabled(false);
        nameList.clear();
        nameList.add("商铺英文名称");
        nameList.add("英文地址");
        nameList.add("英文主营");
        nameList.add("英文介绍");
        nameList.add("英文联系人");
        nameList.add("英文站手机");
        nameList.add("WhatsApp");
        enAdapter = new EnAdapter(R.layout.item_en_shop_info, infoList);
        recyclerView_en.setAdapter(enAdapter);
        enAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The main-product row opens its own editor; every other row sends its index and
                // current value, e.g. position 4 sends the English contact name.
                if (nameList.get(position).equals("英文主营")) {
                    Intent intent = new Intent(x.app(), EnMainProductEditActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(x.app(), EnShopInfoActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("content", infoList.get(position));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        getEnshopinfoData();
    }

    /**
     * Reloads English values when the user comes back, e.g. from EnShopInfoActivity after an edit.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isShowEnglish) {
            getEnshopinfoData();
        }

    }

    /**
     * Loads the English shop info and the buy-agent flag. Any parse failure, including a missing
     * EnShopInfoBean, is caught and logged, leaving the switch and rows unchanged.
     */
    private void getEnshopinfoData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://work.market.example/public/product_en/shop_info.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    EnShopBean enShopBean = JSON.parseObject(result, EnShopBean.class);
                    EnShopBean.EnShopInfoBean enShopInfo = enShopBean.getEnShopInfo();
                    // setChecked here is programmatic, so the switch listener's isPressed check
                    // stops it from posting the value back.
                    if ("1".equals(enShopInfo.getBuyAgent())) {
                        englishAutoSwitch.setChecked(true);
                    } else {
                        englishAutoSwitch.setChecked(false);
                    }
                    // Order must match nameList so each label sits beside its value.
                    infoList.clear();
                    infoList.add(enShopInfo.getEnShopName());
                    infoList.add(enShopInfo.getFactoryAddress());
                    infoList.add(enShopInfo.getEnMainProduct());
                    infoList.add(enShopInfo.getIntroduction());
                    infoList.add(enShopInfo.getContacter());
                    infoList.add(enShopInfo.getFcontactermobile());
                    infoList.add(enShopInfo.getWhatsApp());
                    enAdapter.notifyDataSetChanged();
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

    /**
     * Fills every view from userInfoBean: seller fields and brand lookup for type "1", buyer
     * fields otherwise, then the shared WeChat notice, invoice, refund, exchange, shop name and
     * membership views. It runs again after each getData, so each field is reset rather than
     * appended.
     */
    private void setUI() {
        safeMobie = userInfoBean.getUser().getMobile();
        // Avatar URL at size 300 is loaded with a rounded 10 transform and full disk caching.
        String picPath = MyString.toSelecctImagPath(User.avatar, 300);
        Glide.with(x.app())
                .load(picPath)
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg)
                .centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(info_img);

        // Type "1" is the seller branch; a null type falls to the buyer branch.
        if (userInfoBean.getUser().getType() != null && userInfoBean.getUser().getType().equals("1")) {
            userType = 1;
            shop_info.setVisibility(View.VISIBLE);
            buyer_info.setVisibility(View.GONE);
            title.setText("商铺设置");
            mobile_1.setText(userInfoBean.getUser().getMobile());
            activity_seller_info_loginid.setText(userInfoBean.getUser().getLoginId());
            shop_gonggao.setText(userInfoBean.getUser().getNotice());
            shop_lianxiren.setText(userInfoBean.getUser().getContacter());

            // Reset first because setUI can run several times on one instance.
            stringBuffer = "";
            // sellRetail is scanned for the digits 1 to 4 in order; a label gets a trailing space
            // only when a later digit is present. Example "1,3": 1 and 3 found, so "内销 " then
            // "小额批发", giving "内销 小额批发"; "4" alone gives "零售".
            if (userInfoBean.getUser().getSellRetail().indexOf("1") > -1) {
                if (userInfoBean.getUser().getSellRetail().indexOf("2") > -1 || userInfoBean.getUser().getSellRetail().indexOf("3") > -1 || userInfoBean.getUser().getSellRetail().indexOf("4") > -1) {
                    stringBuffer += "内销 ";
                } else {
                    stringBuffer += "内销";
                }
            }


            if (userInfoBean.getUser().getSellRetail().indexOf("2") > -1) {
                if (userInfoBean.getUser().getSellRetail().indexOf("3") > -1 || userInfoBean.getUser().getSellRetail().indexOf("4") > -1) {
                    stringBuffer += "外贸 ";
                } else {
                    stringBuffer += "外贸";
                }
            }

            if (userInfoBean.getUser().getSellRetail().indexOf("3") > -1) {
                if (userInfoBean.getUser().getSellRetail().indexOf("4") > -1) {
                    stringBuffer += "小额批发 ";
                } else {
                    stringBuffer += "小额批发";
                }
            }

            if (userInfoBean.getUser().getSellRetail().indexOf("4") > -1) {
                stringBuffer += "零售";
            }

            trade_tv.setText(stringBuffer);


            // Both ASCII and full-width commas become four spaces, e.g. "111,222" displays as "111
            // 222"; null shows empty.
            String qq = userInfoBean.getUser().getQq();
            if (qq == null) {
                qq_kefu1.setText("");
            } else {
                qq_kefu1.setText(qq.replace(",", "    ").replace("，", "    "));
            }

            if (TextUtils.isEmpty(userInfoBean.getUser().getEmail())) {
                tv_email.setText("");
            } else {
                tv_email.setText(userInfoBean.getUser().getEmail());
            }

            // Only an exact empty string is special-cased; other values, including null, go
            // straight to setText.
            if ("".equals(userInfoBean.getUser().getActivePoints())) {
                shop_trading_volume_tv.setText("");
            } else {
                shop_trading_volume_tv.setText(userInfoBean.getUser().getActivePoints());
            }
            shop_address.setText(userInfoBean.getUser().getShopAddress());
            // For submarket "1013" the four row captions are rewritten, and the address click
            // opens a different editor.
            if ("1013".equals(userInfoBean.getUser().getSubmarket())) {
                tv1.setText("地址");
                tv2.setText("主营");
                tv3.setText("公告");
                tv4.setText("荣誉");
            }
            shop_main_product.setText(userInfoBean.getShopMainProduct());
            // Shows whether a logo exists; the logo URL itself is passed to ShopLogoActivity on
            // click.
            if (!TextUtils.isEmpty(userInfoBean.getShopLogo())) {
                shopLogoTv.setText("已上传");
            } else {
                shopLogoTv.setText("未上传");
            }

            weixinhao.setText(userInfoBean.getUser().getWeixin());
            zuojihao.setText(userInfoBean.getUser().getTel());

            // The operator row is enabled only when a name exists: real name wins over manager
            // name, and with neither the name is hidden and the row disabled.
            if (!TextUtils.isEmpty(userInfoBean.getRealName())) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(userInfoBean.getRealName());
                jingyingzhe_name = userInfoBean.getRealName();
                shopBossLayout.setEnabled(true);
            } else if (!TextUtils.isEmpty(userInfoBean.getManagerName())) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(userInfoBean.getManagerName());
                jingyingzhe_name = userInfoBean.getManagerName();

                shopBossLayout.setEnabled(true);
            } else {
                tv_name.setVisibility(View.GONE);
                shopBossLayout.setEnabled(false);
            }

            //微信扫一扫登录
            if (userInfoBean.isIsshow()) {
                if (userInfoBean.isIsbind()) {
                    tv_wx_login_number.setText("已绑定");
                } else {
                    tv_wx_login_number.setText("去绑定");
                }
                bind_wx_login.setVisibility(View.VISIBLE);
            } else {
                bind_wx_login.setVisibility(View.GONE);
            }
            //营业执照
            businessTv.setText(userInfoBean.getShopLicenseStatus());
            if (TextUtils.equals(userInfoBean.getShopLicenseStatus(), "已认证")) {
                businessTv.setTextColor(getResources().getColor(R.color.deffont));
            } else {
                businessTv.setTextColor(getResources().getColor(R.color.redfont));
            }
            //联系人手机
            contacterMobile.setText(userInfoBean.getUser().getContacterMobile());
            contacterMobile2.setText(userInfoBean.getUser().getContacterMobile2());

            //实名认证
            userInfoBean.getIdCardStatus();

            getBrandFlag();
        } else {
            // Every non-seller type, including null, uses the buyer layout.
            userType = 2;
            shop_info.setVisibility(View.GONE);
            buyer_info.setVisibility(View.VISIBLE);
            title.setText("我的资料");

            userVip.setText(userInfoBean.getUser().getUserPrime().getCn());
            loginid.setText(userInfoBean.getUser().getLoginId());
            mobile_0.setText(userInfoBean.getUser().getMobile());
            // Placeholder only for an empty mobile without a verified status; the click then just
            // asks the user to contact support.
            if (mobile_0.getText().toString().length() == 0 && !User.mobileStatus) {
                mobile_0.setText("未绑定手机，去绑定");
                mobile_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DefaultToast.shortToast(x.app(), "请联系客服设置安全手机");
                    }
                });

            }
            name.setText(userInfoBean.getUser().getNick());
            // Tags are joined with single spaces and no trailing space, e.g. ["a","b","c"] gives
            // "a b c"; null or empty hides the view.
            List<String> ps = userInfoBean.getUserProfile();
            if (ps == null || ps.size() <= 0) {
                tv_wodehuaxiang.setVisibility(View.GONE);
            } else {
                StringBuilder sb = new StringBuilder();
                tv_wodehuaxiang.setVisibility(View.VISIBLE);
                tv_wodehuaxiang.requestFocus();
                for (int i = 0; i < ps.size(); i++) {
                    if (i == ps.size() - 1) {
                        sb.append(ps.get(i));
                        continue;
                    }
                    sb.append(ps.get(i) + " ");
                }
                tv_wodehuaxiang.setText(sb.toString());

            }
            if (userInfoBean.getUser().getName() == null) {
                email.setText("");
            } else {
                email.setText(userInfoBean.getUser().getName());
            }
            // "1" shows 女 and "0" shows 男; any other code leaves the text as it was.
            if (userInfoBean.getUser().getSex() == null) {
                sex.setText("");
            } else {
                if (userInfoBean.getUser().getSex().equals("1")) {
                    sex.setText("女");
                } else if (userInfoBean.getUser().getSex().equals("0")) {
                    sex.setText("男");
                }
            }
            if (userInfoBean.getUser().getBirth() == null) {
                birth_date.setText("");
            } else {
                birth_date.setText(userInfoBean.getUser().getBirth());
            }
            // Lessee accounts show the real name and certificate number; others hide the name row
            // as well.
            if (userInfoBean.isUserLessee()) {
                shimingrenzhen_liner.setVisibility(View.GONE);
                shiming_name_tv.setText(userInfoBean.getRealName());
                ID_card_tv.setText(userInfoBean.getCertificateno());
            } else {
                shimingrenzhen_liner.setVisibility(View.GONE);
                shiming_name_liner.setVisibility(View.GONE);
                shimingrenzhen_tv.setText(" ");

            }

        }

        //微信通知设置

        if (userInfoBean.isWxMessageStatus()) {
            // This text is later sent as bindType by the notice-settings click.
            weichatNick.setText("已开启");
        } else {
            weichatNick.setText("去开启");
        }

        //电子发票初始化
        if (userInfoBean.getUser().getInvoiceFlag() == 1) {
            // Invoicing already on: checked and hidden.
            settingFapiao.setChecked(true);
            settingFapiao.setVisibility(View.GONE);
        } else {
            settingFapiao.setChecked(false);
        }

        //0快速退款不可以使用，1快速退款可以使用
        if (userInfoBean.getQuickRefund() == 1) {
            // Value 1 means quick refund is usable, so the switch is hidden in its on state.
            fastRefundSwitch.setVisibility(View.GONE);
            fastRefundSwitch.setChecked(true);
        } else {
            fastRefundSwitch.setVisibility(View.VISIBLE);
            fastRefundSwitch.setChecked(false);
        }
        // Checked exactly when exchangeService is 1.
        settingExchange.setChecked(userInfoBean.getExchangeService() == 1);//商铺是否开通

        tv_shop_name.setText(userInfoBean.getUser().getName());
        // Membership codes in User.vip map to an icon and label: "1" 高级, "2" 金卡, "3" 钻石, "4" 银卡,
        // "5" 普通; "0" and "-1" hide the icon with "非会员", and any other value hides it with empty
        // text.
        if ("1".equals(User.vip)) {
            imgVip.setVisibility(View.VISIBLE);
            imgVip.setImageResource(R.drawable.jiangbei_huiyuan);
            tvVip.setText("高级会员");
        } else if ("2".equals(User.vip)) {
            imgVip.setVisibility(View.VISIBLE);
            imgVip.setImageResource(R.drawable.gold_huiyuan);
            tvVip.setText("金卡会员");
        } else if ("3".equals(User.vip)) {
            imgVip.setVisibility(View.VISIBLE);
            imgVip.setImageResource(R.drawable.zuanshi_huiyuan);
            tvVip.setText("钻石会员");
        } else if ("4".equals(User.vip)) {
            imgVip.setVisibility(View.VISIBLE);
            imgVip.setImageResource(R.drawable.k_yingkahuiyuan);
            tvVip.setText("银卡会员");
        } else if ("5".equals(User.vip)) {
            imgVip.setVisibility(View.VISIBLE);
            imgVip.setImageResource(R.drawable.k_glay_glass);
            tvVip.setText("普通会员");
        } else if ("0".equals(User.vip)) {
            imgVip.setVisibility(View.GONE);
            tvVip.setText("非会员");
        } else if ("-1".equals(User.vip)) {
            imgVip.setVisibility(View.GONE);
            tvVip.setText("非会员");
        } else {
            imgVip.setVisibility(View.GONE);
            tvVip.setText("");
        }
    }

    /**
     * Asks whether this shop is flagged; the brand label and icon are shown when the first
     * returned id is non-empty and hidden when it is empty. An empty list or failed reply leaves
     * both as laid out.
     */
    private void getBrandFlag() {
        String url = MyString.APP_SERVER_PATH + "wwwapi/shop/getbrandflag.html";
        Map<String, Object> map = new HashMap<>();
        map.put("shopIds", User.shopId);
        initXutils.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BrandFlagBean brandFlagBean = JSON.parseObject(result, BrandFlagBean.class);
                if (brandFlagBean != null && brandFlagBean.isSuccess()) {
                    List<String> shopIdstrue = brandFlagBean.getShopIdstrue();
                    if (shopIdstrue != null && shopIdstrue.size() > 0) {
                        tv_pinpai.setVisibility(TextUtils.isEmpty(shopIdstrue.get(0)) ? View.GONE : View.VISIBLE);
                        iv_pinpaidian.setVisibility(TextUtils.isEmpty(shopIdstrue.get(0)) ? View.GONE : View.VISIBLE);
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
     * Attaches every click and switch handler. Edit rows set INTENT_FLAG before starting an editor
     * so ModifyBroadcast can route the reply; the switches disable themselves while their request
     * runs.
     */
    private void initListener() {
        //微信通知设置//跳转微信通知设置
        bindWeichat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivity.this, WebChatInformActivity.class);
                intent.putExtra("bindType", weichatNick.getText());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //微信扫一扫登录
        bind_wx_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the label text: "去绑定" needs a safe mobile and then opens the bind screen
                // for request code 11; "已绑定" asks to unbind; any other text, e.g. before setUI
                // ran, does nothing.
                if (TextUtils.equals(tv_wx_login_number.getText().toString(), "去绑定")) {
                    if (TextUtils.isEmpty(safeMobie)) {
                        DefaultToast.shortToast(x.app(), "请先绑定安全手机");
                    } else {
                        Intent intent = new Intent(x.app(), BindWXLoginActivity.class);
                        intent.putExtra("mobile", safeMobie);
                        startActivityForResult(intent, 11);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (TextUtils.equals(tv_wx_login_number.getText().toString(), "已绑定")) {
                    unbind_wx_login();
                }
            }
        });
        // Confirming the notice dialog unbinds WeChat notifications.
        myInfoDialog.setMyDialogOnClick(new MyDialogOnClick() {
            @Override
            public void ok() {
                unbindWeichat();
            }
        });

        shimingrenzhen_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shimingIntent = new Intent(x.app(), ModifyInformation.class);
                // Flag 14 makes the returning broadcast fill the real-name and certificate views.
                INTENT_FLAG = 14;
                startActivity(shimingIntent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //交易详情
        shop_trading_volume_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                // The uuid and the current time in milliseconds are appended, so each opened URL
                // differs from the last.
                intent.putExtra("targetid", "https://wap.market.example/user-integral-detail?uuid=" + User.uuid + "&t=" + (new Date()).getTime());
                intent.putExtra("title", "交易详情");

                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // 积分详情
        dsl_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://wap.market.example/scoreinfo/" + User.shopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //经营类型
        trade_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 101 routes the reply's "sellRetail" extra back into trade_tv; the current
                // text is passed in.
                INTENT_FLAG = 101;
                Intent intent = new Intent(MyInfoActivity.this, TradeTypeActivity.class);
                intent.putExtra("trade_type", trade_tv.getText().toString());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //更改商铺地址
        shop_address_liner.setOnClickListener(new OnClickListener() {//商铺地址跳转 跳到更改商铺地址页面。
            @Override
            public void onClick(View v) {
                // Submarket "1013" always opens its own address editor; otherwise an empty address
                // only shows a toast, and a non-empty one opens the standard editor.
                if ("1013".equals(userInfoBean.getUser().getSubmarket())) {
                    Intent intent = new Intent(MyInfoActivity.this, ChanyedaiChangeShopAddress.class);
                    intent.putExtra("shopaddress", shop_address.getText().toString());
                    intent.putExtra("from", "shopInfoPage");
                    startActivity(intent);
                    MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (shop_address.getText().equals("") || shop_address.getText().length() == 0) {
                    DefaultToast.shortToastImage(x.app(), "当前商铺异常", 2);
                } else {
                    Intent intent = new Intent(MyInfoActivity.this, ChangeShopAddress.class);
                    intent.putExtra("shopaddress", shop_address.getText().toString());
                    startActivity(intent);
                    MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        //主营跳转 跳到更改商铺主营页面。
        shop_main_product_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivity.this, MainProductEditActivity.class);
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //主营跳转 跳到更改商铺英文主营页面。
        ll_en_main_product.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnMainProductEditActivity.class);
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //点击头像跳到设置头像页面。
        info_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyInfoActivity.this, SetPhotoActivity.class));
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //编辑商铺名称跳转
        imageShopNameEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Edit rows share this pattern: set a flag that ModifyBroadcast matches, pass the
                // current value and open ModifyInformation; flag 12 updates only userInfoBean's
                // shop name on return.
                INTENT_FLAG = 12;
                if (userInfoBean.getUser().getContacter() == null) {
                    intent.putExtra("shop_name", "");
                }
                intent.putExtra("shop_name", userInfoBean.getUser().getName());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //修改联系人
        lianxiren_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Flag 9: the reply's "lianxiren" extra updates the contact name.
                INTENT_FLAG = 9;
                if (userInfoBean.getUser().getContacter() == null) {
                    intent.putExtra("contacter", "");
                }
                intent.putExtra("contacter", userInfoBean.getUser().getContacter());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //更改联系人手机
        lianxiren_phone_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 10: the reply's "lixiarenshouji" extra updates the first contact mobile.
                INTENT_FLAG = 10;
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                if (userInfoBean.getUser().getContacterMobile() == null) {
                    intent.putExtra("contacterMobile", "");
                }
                intent.putExtra("contacterMobile", userInfoBean.getUser().getContacterMobile());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //更改联系人手机2
        lianxiren_phone2_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 102: the reply's "lixiarenshouji2" extra updates the second contact mobile.
                INTENT_FLAG = 102;
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                if (userInfoBean.getUser().getContacterMobile2() == null) {
                    intent.putExtra("contacterMobile2", "");
                }
                intent.putExtra("contacterMobile2", userInfoBean.getUser().getContacterMobile2());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //认证
        ll_renzheng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //性别
        sex_select.setOnClickListener(new OnClickListener() { //性别选择跳转
            @Override
            public void onClick(View view) {
                // The dialog is only built here; the flag is set before any choice is made, so
                // modifyData's reply sees 5 and writes the sex view.
                setSex_select();
                INTENT_FLAG = 5;
            }
        });
        //生日
        birthdate_select.setOnClickListener(new OnClickListener() {//生日选择跳转
            @Override
            public void onClick(View view) {

                setBirth_date();
                // pwTime is created by setBirth_date before it is shown; flag 6 makes modifyData's
                // reply write the chosen date into birth_date.
                pwTime.showAtLocation(birthdate_select, Gravity.BOTTOM, 0, 0, new Date());
                INTENT_FLAG = 6;
                setBirth_date();

            }
        });
        //商家公告
        product_gonggao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Flag 1: the reply's "new_prodyct_gonggao" extra replaces the notice.
                INTENT_FLAG = 1;
                intent.putExtra("product_gonggao", userInfoBean.getUser().getNotice());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //QQ客服
        qq_keyu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Flag 2: the reply's "new_qqkefu1" extra replaces the QQ field as returned,
                // without the comma-to-space formatting setUI applies.
                INTENT_FLAG = 2;
                String qq = userInfoBean.getUser().getQq();
                if (qq == null) {
                    intent.putExtra("qq_keyu", "");
                }
                intent.putExtra("qq_keyu", qq);
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //邮箱
        ll_email.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Flag 103; the editor also receives isShowEnglish, and the reply's "email" extra
                // updates tv_email.
                INTENT_FLAG = 103;
                String email = userInfoBean.getUser().getEmail();
                if (email == null) {
                    intent.putExtra("email", "");
                }
                intent.putExtra("email", email);
                intent.putExtra("isShowEnglish", isShowEnglish);
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        //微信号
        weixin_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Flag 3 for the WeChat id, read back from "new_weixinhao".
                INTENT_FLAG = 3;
                if (userInfoBean.getUser().getWeixin() == null) {
                    intent.putExtra("weixin_number", "");
                }
                intent.putExtra("weixin_number", userInfoBean.getUser().getWeixin());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //座机号
        shop_zuojinumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Flag 4 for the landline, read back from "new_zuojihao".
                INTENT_FLAG = 4;
                if (userInfoBean.getUser().getTel() == null) {
                    intent.putExtra("shop_zuojinumber", "");
                }
                intent.putExtra("shop_zuojinumber", userInfoBean.getUser().getTel());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        nick_name.setOnClickListener(new OnClickListener() {
            @Override//昵称点击跳转
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Flag 7; on return the nick also updates the global User.nick.
                INTENT_FLAG = 7;
                if (userInfoBean.getUser().getNick() == null) {
                    intent.putExtra("nick", "");
                }
                intent.putExtra("nick", userInfoBean.getUser().getNick());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        safeMobile_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), SafeMobileModify.class);
                // Buyer safe mobile: flag 8 writes the reply into mobile_0.
                INTENT_FLAG = 8;
                intent.putExtra("phone", userInfoBean.getUser().getMobile());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        safeMobile_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ModifyInformation.class);
                // Seller safe mobile: flag 11 writes the reply into mobile_1.
                INTENT_FLAG = 11;
                intent.putExtra("phone", userInfoBean.getUser().getMobile());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        /* 定义 经营者 的编辑点击事件 */
        shopBossLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // FragmentContainsActivity picks the fragment by className and receives the
                // certificate number, operator name and verification flag in a bundle.
                Intent intent = new Intent(MyInfoActivity.this, FragmentContainsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", userInfoBean.getCertificateno());
                bundle.putString("jingyingzhe", jingyingzhe_name);
                bundle.putBoolean("isRenzheng", isRenzheng);
                intent.putExtra("className", "identityKefuFragment");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //营业执照
        businessLayout.setOnClickListener(new OnClickListener() { //营业执照跳转
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivity.this, BusinessLicenseActivity.class);
                intent.putExtra("shopLicenseStatus", userInfoBean.getShopLicenseStatus());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //店铺logo
        shopLogoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivity.this, ShopLogoActivity.class);
                intent.putExtra("shopLogo", userInfoBean.getShopLogo());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //电子发票

        settingFapiao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isAccess) {
                // Programmatic setChecked calls (setUI, rollbacks) also fire this listener; only a
                // user press goes on. The switch stays disabled until the reply re-enables it,
                // blocking repeat taps.
                if (!buttonView.isPressed()) {
                    return;
                }
                settingFapiao.setEnabled(false);
                settingFapiaoStatus(isAccess);
            }
        });
        //0快速退款不可以使用
        //1快速退款可以使用
        fastRefundSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isAccess) {
                // Same guard and disable-until-reply rule as the invoice switch.
                if (!buttonView.isPressed()) {
                    return;
                }
                fastRefundSwitch.setEnabled(false);
                fastRefundStatus(isAccess);
            }
        });
        settingExchange.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isAccess) {
                // Same guard; setExchangeService re-enables the switch when the reply arrives.
                if (!buttonView.isPressed()) {
                    return;
                }
                settingExchange.setEnabled(false);
                setExchangeService(isAccess);
            }
        });

        //是否开启海外接单
        placingOrdersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same guard; setOverseasShop re-enables the switch in both callbacks.
                if (!buttonView.isPressed()) {
                    return;
                }
                placingOrdersSwitch.setEnabled(false);

                setOverseasShop(isChecked);
            }
        });

        //修改账户
        ll_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(x.app(), ModifyAccountActivity.class);
                intent.putExtra("phone", userInfoBean.getUser().getMobile());
                intent.putExtra("account", activity_seller_info_loginid.getText().toString());
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        // Honour tags scroll horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTips.setLayoutManager(manager);
        tipsShopAdapter = new TipsShopAdapter(x.app());
        rvTips.setAdapter(tipsShopAdapter);
        tipsShopAdapter.setOnItemClickListener(new TipsShopAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                createShowTips(tipsList.get(postion));
            }
        });
        // Enabled by getTopData only when there are at least six honour ids.
        tipsLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), ShopHonorActivity.class);
                startActivity(intent);
            }
        });
        img_bussiness_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBussinessPop("仅支持发布选定类目商品，如需更改类目请联系专属客服");
            }
        });

        dongdongshouquanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), DongdongShouquanActivity.class);
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        //查看店铺二维码
        iv_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(x.app(), ShopQRCodeActivity.class));
            }
        });
        //查看店铺
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(x.app(), StoreDetailViewActivity.class);
                it.putExtra("whichpage", 0);
                it.putExtra("shopid", User.shopId);
                startActivity(it);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //setEnglishAutoAgent
        englishAutoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user presses post; a failed reply rolls the switch back.
                if (!buttonView.isPressed()) {
                    return;
                }
                setEnglishAutoAgent(isChecked);
            }
        });

    }

    /**
     * Each request code runs its loop over the results; one non-granted entry counts as a denial,
     * and an empty result array counts as granted because the loop never runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean grantedAll = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantedAll = false;
                    break;
                }
            }
            if (grantedAll) {
                setRequestPermission();

            } else {
                showPermissionDialog("");
            }
        } else if (requestCode == PERMISSION_WX_REQUEST_CODE) {
            boolean grantedAll = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantedAll = false;
                    break;
                }
            }
            // Granting storage retries saving the code image; a denial here shows nothing.
            if (grantedAll) {
                saveWxImg();
            }
        }
    }

    /**
     * Opens the picker for a single image with the camera option, then keeps the last returned
     * path and uploads it.
     */
    private void setRequestPermission() {
        path.clear();
        new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(5)
                .setMultiSelect(false)
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> list) {
                        if (list == null || list.size() == 0) return;

                        if (list != null && list.size() > 0) {
                            path.clear();
                            path.add(list.get(list.size() - 1));
                            upLoad();
                        } else {
                            DefaultToast.shortToast(MyInfoActivity.this, "获取图片失败");
                        }
                    }
                });
    }

    /**
     * Built on the first call and reused afterwards, so the message chosen on that first call is
     * the one shown later too.
     */
    public AlertDialog openAppDetDialog = null;

    public void showPermissionDialog(String str) {
        // An empty argument gives the default message that names the app and asks for storage and
        // camera access.
        String message = TextUtils.isEmpty(str) ? getString(io.agora.rtc.R.string.app_name) + "需要访问 \"存储\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！" : str;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {//添加确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package URI opens this app's own details page in system settings.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                MyInfoActivity.this.startActivity(intent);
            }
        });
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

    //商铺荣誉标签说明弹窗
    private void createShowTips(ShopTipsModel.DataBean.IconsBean iconsBean) {
        // Shows an honour tag's title, text and large picture in a dialog 7/8 of the screen wide,
        // e.g. 1080 px wide gives 945 px.
        View tipsView = LayoutInflater.from(this).inflate(R.layout.shop_tips_dialog_layout, null);
        Dialog tipsDialog = new Dialog(this, R.style.dialog);
        tipsDialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 7 / 8, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = tipsDialog.getWindow().getAttributes();
        tipsDialog.getWindow().setAttributes(lp);
        tipsDialog.setContentView(tipsView, layoutParams);
        tipsDialog.getWindow().setGravity(Gravity.CENTER);
        TextView tipsTitle = tipsView.findViewById(R.id.dialog_tips_title);
        tipsTitle.setText(iconsBean.getTitle());
        TextView tipsContent = tipsView.findViewById(R.id.dialog_tips_content);
        tipsContent.setText(iconsBean.getIntroduction());
        ImageView tipsImg = tipsView.findViewById(R.id.dialog_tips_img);
        // Big picture requested at size 500, with a loading placeholder.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(iconsBean.getBigpic(), 500))
                .placeholder(R.drawable.default_pic_loading)
                .into(tipsImg);
        tipsDialog.show();
    }

    //开启或关闭海外接单
    private void setOverseasShop(final boolean isOverseasShop) {
        // Sends "1" or "0". This endpoint reports success as code 1, unlike the invoice, refund
        // and exchange endpoints, which use 0.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("overseasShop", (isOverseasShop) ? "1" : "0");

        loading_view.setVisibility(View.VISIBLE);

        String url = "https://work.market.example/shop/setoverseasshop.htm";
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                placingOrdersSwitch.setEnabled(true);
                // The session-expired marker is matched anywhere in the response. On a match the
                // switch stays as the user set it and the login screen opens after one second.
                if (s.indexOf("sessionId参数") >= 0) {
                    toIntent();
                    return;
                }
                DefaultResultModel bean = JSON.parseObject(s, DefaultResultModel.class);
                if (bean.getCode() != 1) {
                    // Any code other than 1 puts the switch back to its previous state; the server
                    // message is shown either way.
                    placingOrdersSwitch.setChecked(!isOverseasShop);
                }
                DefaultToast.shortToast(MyInfoActivity.this, bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Rollback runs only while views still exist; the toast then tells an unreachable
                // server apart from no network.
                if (loading_view != null) {
                    placingOrdersSwitch.setEnabled(true);
                    loading_view.setVisibility(View.GONE);
                    placingOrdersSwitch.setChecked(!isOverseasShop);
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(MyInfoActivity.this, "服务暂时不可用，请稍后再试！");
                } else {
                    DefaultToast.shortToast(MyInfoActivity.this, "网络错误");
                }
            }
        });


    }

    /**
     * Reads the overseas-order flag: obj "0" unchecks, "1" checks, anything else leaves the
     * switch. The server message is toasted even on success, and a session-expired reply is
     * ignored.
     */
    private void checkOverseasShop() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        String url = "https://work.market.example/shop/checkoverseasshop.htm";
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (s.indexOf("sessionId参数") >= 0) {
                    return;
                }
                DefaultResultModel bean = JSON.parseObject(s, DefaultResultModel.class);
                if (bean.getCode() == 1) {
                    if ("0".equals((bean.getObj()))) {
                        placingOrdersSwitch.setChecked(false);


                    } else if ("1".equals(bean.getObj())) {
                        placingOrdersSwitch.setChecked(true);
                    }
                }
                DefaultToast.shortToast(MyInfoActivity.this, bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    //是否开通电子发票
    private void settingFapiaoStatus(final boolean isAccess) {
        // Turns invoicing on or off. Success is code 0; enabling then hides the switch, while a
        // failure or error flips it back. The session-expired marker sends the user to login after
        // one second.
        String url = MyString.APP_SERVER_PATH + "login/invoice/updateShopInvoice.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("invoiceflag", (isAccess) ? "1" : "0");

        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                settingFapiao.setEnabled(true);
                if (s.indexOf("sessionId参数") >= 0) {
                    toIntent();
                    return;
                }
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    if (isAccess) {
                        settingFapiao.setVisibility(View.GONE);
                    }
                } else {
                    settingFapiao.setChecked(!isAccess);
                }
                DefaultToast.shortToast(MyInfoActivity.this, bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    settingFapiao.setEnabled(true);
                    loading_view.setVisibility(View.GONE);
                    settingFapiao.setChecked(!isAccess);
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(MyInfoActivity.this, "服务暂时不可用，请稍后再试！");
                } else {
                    DefaultToast.shortToast(MyInfoActivity.this, "网络错误");
                }
            }
        });
    }

    //0快速退款不可以使用
    //1快速退款可以使用
    private void fastRefundStatus(final boolean isRefund) {
        // Quick-refund toggle with the same rules: code 0 is success and hides the switch when
        // turned on; otherwise it is reverted.
        String url = MyString.APP_SERVER_PATH + "login/updateQuickRefund.html";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("status", (isRefund) ? "1" : "0");

        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                fastRefundSwitch.setEnabled(true);
                if (s.indexOf("sessionId参数") >= 0) {
                    toIntent();
                    return;
                }
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    if (isRefund) {
                        fastRefundSwitch.setVisibility(View.GONE);
                    }
                } else {
                    fastRefundSwitch.setChecked(!isRefund);

                }
                DefaultToast.shortToast(MyInfoActivity.this, bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    fastRefundSwitch.setEnabled(true);
                    loading_view.setVisibility(View.GONE);
                    fastRefundSwitch.setChecked(!isRefund);
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(MyInfoActivity.this, "服务暂时不可用，请稍后再试！");
                } else {
                    DefaultToast.shortToast(MyInfoActivity.this, "网络错误");
                }
            }
        });
    }

    private void setExchangeService(final boolean isExchang) {
        // Exchange-service toggle; code 0 keeps the new state, anything else or an error reverts
        // it.
        String url = MyString.APP_SERVER_PATH + "login/exchangeService.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("status", (isExchang) ? "1" : "0");

        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                settingExchange.setEnabled(true);
                if (s.indexOf("sessionId参数") >= 0) {
                    toIntent();
                    return;
                }
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean.getCode() != 0) {
                    settingExchange.setChecked(!isExchang);
                }
                DefaultToast.shortToast(MyInfoActivity.this, bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    settingExchange.setEnabled(true);
                    loading_view.setVisibility(View.GONE);
                    settingExchange.setChecked(!isExchang);
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(MyInfoActivity.this, "服务暂时不可用，请稍后再试！");
                } else {
                    DefaultToast.shortToast(MyInfoActivity.this, "网络错误");
                }
            }
        });
    }

    /* 获取店铺或者个人资料的数据 */
    private void getData() {

        // Loads the user info that drives the whole screen; success runs setUI, then the
        // verification and overseas-order lookups. It is called again from broadcasts and after
        // WeChat binding.
        String url = MyString.APP_SERVER_PATH + "login/getUserInfo.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An expired session leaves the loading view up and schedules the login screen.
                if (result.indexOf("sessionId参数") >= 0) {
                    toIntent();
                    return;
                }
                loading_view.setVisibility(View.GONE);

                userInfoBean = JSON.parseObject(result, UserInfoBean.class);
                if (userInfoBean != null) {
                    setUI();
                    getRenzhengStatus();
                    checkOverseasShop();
                } else {
                    // An unparseable (null) body closes the screen.
                    MyInfoActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(MyInfoActivity.this, "服务暂时不可用，请稍后再试！");
                } else {
                    DefaultToast.shortToast(MyInfoActivity.this, "网络错误");
                }
                // On failure the screen closes one second after the toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyInfoActivity.this.finish();
                        MyInfoActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }, 1000);
            }
        });
    }

    private void getEnMainProductData() {

        // Shows the English main-product row only when the reply code is 0, with null data shown
        // as empty text; exceptions are logged.
        String url = MyString.APP_SERVER_PATH + "login/enshop/getmainproduct.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    if (s.indexOf("sessionId参数") >= 0) {
                        return;
                    }
                    DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        ll_en_main_product.setVisibility(View.VISIBLE);
                        tv_en_main_product.setText(bean.getData() == null ? "" : bean.getData());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    //跳转到登录页面

    private void toIntent() {
        // Opens login after 1000 ms; this activity stays in the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(MyInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //性别
    private void setSex_select() {
        // Preselects 女 unless the view shows exactly "男", so an empty field also preselects index
        // 1.
        int x = 0;
        if (sex.getText() != null && !sex.getText().toString().equals("男")) {
            x = 1;
        } else {
            x = 0;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(sexArry, x, new DialogInterface.OnClickListener() {
            //dialog要dismiss的对话框,which为所选择的序号(从0开始)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is sent when the chosen label equals the shown text; otherwise its index
                // is posted.
                if (!sexArry[which].equals(sex.getText().toString().trim())) {
                    modifyData("sex", String.valueOf(which));
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //生日
    private void setBirth_date() {
        // Builds the date picker, limited to years 1900 to 2020.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setRange(1900, 2020);//设置控件上年份数的区间
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                timeF = getTimeF(date);
                // Dates are compared as yyyyMMdd integers, e.g. 2030-01-05 becomes 20300105;
                // anything above today's number is rejected and timeF cleared.
                int dateTime = Integer.valueOf(getTimeF(new Date()).replace("-", ""));
                if (Integer.valueOf(timeF.replace("-", "")) > dateTime) {
                    DefaultToast.shortToast(MyInfoActivity.this, "不能大于当前时间");
                    timeF = "";
                    return;
                }
                // The same date as shown is not sent again.
                if (!timeF.equals(birth_date.getText().toString())) {
                    modifyData("birth", timeF);
                }
            }
        });
    }

    /**
     * Posts one profile field (nature = key, type = value). INTENT_FLAG 5 or 6 picks the view that
     * the reply updates. An empty uuid shows a toast and opens login after 10 ms instead.
     */
    public void modifyData(String nature, final String type) {

        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }, 10);
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/updateUserInfo.htm";
        // Clears the shared map first so keys from an earlier upload or photo request are not
        // sent.
        map.clear();

        loading_view.setVisibility(View.VISIBLE);

        map.put("uuid", User.uuid);
        map.put(nature, type);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (s.indexOf("sessionId参数") >= 0) {
                    toIntent();
                }
                // Success means "true" appears in the reply at an index above 0.
                if (s.indexOf("true") > 0) {
                    DefaultToast.shortToast(MyInfoActivity.this, "修改成功");
                    if (INTENT_FLAG == 5) {
                        // Value 1 shows 女; any other number shows 男.
                        if (Integer.valueOf(type) == 1) {
                            sex.setText("女");
                        } else {
                            sex.setText("男");
                        }
                    } else {
                        if (INTENT_FLAG == 6) {
                            birth_date.setText(type);
                        }
                    }
                } else {
                    DefaultToast.shortToast(MyInfoActivity.this, "修改失败");
                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(MyInfoActivity.this, "服务暂时不可用，请稍后再试！");
                } else {
                    DefaultToast.shortToast(MyInfoActivity.this, "网络错误");
                }
            }
        });
    }


    /**
     * Named actions are handled first: notice-setting changes and idcard submits reload
     * everything, photo updates reload the avatar, face verification rechecks status and honour
     * verification reloads tags. Any other action is routed by INTENT_FLAG, e.g. flag 9 reads
     * "lianxiren" into the contact field and the cached bean.
     */
    public class ModifyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            // Guards against a null intent before reading its action.
            if (data == null) {
                return;
            }
            if ("update_webchat_inform_type".equals(data.getAction())) {
                getData();
                return;
            }
            if ("modify_broadcast_update_photo".equals(data.getAction())) {
                // Reloads the avatar from User.avatar, which submitPhoto or another screen may
                // have changed.
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(User.avatar))
                        .error(R.drawable.userinfo_faceimg_bg)
                        .centerCrop()
                        .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                        .into(info_img);

            } else if ("idcard_submit_succ".equals(data.getAction())) {
                getData();
            } else if ("yiwugo_face_verify".equals(data.getAction())) {
                getRenzhengStatus();
            } else if ("yiwugo_shop_honor_verify".equals(data.getAction())) {
                getTopData();
            } else if (INTENT_FLAG == 1) {//修改了商家公告
                String s1 = data.getStringExtra("new_prodyct_gonggao");
                shop_gonggao.setText(s1);
                userInfoBean.getUser().setNotice(s1);
            } else if (INTENT_FLAG == 2) {//修改了qq号
                String q = data.getStringExtra("new_qqkefu1");
                qq_kefu1.setText(q);
                userInfoBean.getUser().setQq(q);
            } else if (INTENT_FLAG == 3) {//修改了微信号
                String w = data.getStringExtra("new_weixinhao");
                weixinhao.setText(w);
                userInfoBean.getUser().setWeixin(w);
            } else if (INTENT_FLAG == 4) {//修改了座机号
                String zuoji = data.getStringExtra("new_zuojihao");
                userInfoBean.getUser().setTel(zuoji);
                zuojihao.setText(zuoji);
            } else if (INTENT_FLAG == 7) {//修改了昵称
                String nick = data.getStringExtra("new_nick");
                userInfoBean.getUser().setNick(nick);
                name.setText(nick);
                User.nick = nick;

            } else if (INTENT_FLAG == 9) {//修改了联系人
                String lianxiren = data.getStringExtra("lianxiren");
                userInfoBean.getUser().setContacter(lianxiren);
                shop_lianxiren.setText(lianxiren);

            } else if (INTENT_FLAG == 10) {//修改了联系人手机
                String lixiaren_phone = data.getStringExtra("lixiarenshouji");
                userInfoBean.getUser().setContacterMobile(lixiaren_phone);
                contacterMobile.setText(lixiaren_phone);
            } else if (INTENT_FLAG == 102) {//修改了联系人手机2
                String lixiaren_phone2 = data.getStringExtra("lixiarenshouji2");
                userInfoBean.getUser().setContacterMobile2(lixiaren_phone2);
                contacterMobile2.setText(lixiaren_phone2);
            } else if (INTENT_FLAG == 103) {//修改了邮箱
                String lixiaren_phone2 = data.getStringExtra("email");
                userInfoBean.getUser().setEmail(lixiaren_phone2);
                tv_email.setText(lixiaren_phone2);
            } else if (INTENT_FLAG == 8) {//修改了安全手机
                String safeMobie1 = data.getStringExtra("new_safemobie1");
                userInfoBean.getUser().setMobile(safeMobie1);
                mobile_0.setText(safeMobie1);

            } else if (INTENT_FLAG == 11) {//修改了安全手机
                String safeMobie2 = data.getStringExtra("new_safemobie2");
                userInfoBean.getUser().setMobile(safeMobie2);
                mobile_1.setText(safeMobie2);
            } else if (INTENT_FLAG == 12) {//修改了商家名称
                String shop_name = data.getStringExtra("shop_name");
                userInfoBean.getUser().setName(shop_name);
            } else if (INTENT_FLAG == 14) {//实名认证
                shimingrenzhen_liner.setVisibility(View.GONE);
                shiming_name_liner.setVisibility(View.VISIBLE);
                String reallName = data.getStringExtra("reallName");
                String IDCard = data.getStringExtra("IDCard");
                userInfoBean.setRealName(reallName);
                userInfoBean.setCertificateno(IDCard);

                ID_card_tv.setText(IDCard);
                shiming_name_tv.setText(reallName);
            } else if (INTENT_FLAG == 101) {
                String trade_type_name = data.getStringExtra("sellRetail");//修改了买卖类型
                userInfoBean.getUser().setSellRetail(trade_type_name);
                trade_tv.setText(trade_type_name);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pending upload and polling messages are dropped before the receiver is unregistered.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(modifBroadcast);
    }

    Handler mHandler;

    @Override
    public void setHandler() {
        // Message codes: 1 submits the uploaded photo URL, 2 reports upload failure, 99 polls the
        // WeChat binding state. onDestroy removes all of them, and a 99 that a late reply posts
        // after that is ignored, which also ends the polling loop.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Created in onCreate, so this handler runs its messages on the main thread, where
                // the view updates are allowed.
                if (msg.what == 1) {
                    submitPhoto();
                } else if (msg.what == 2) {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(MyInfoActivity.this, "上传图片失败");
                } else if (msg.what == 99 && !isDestroyed()) {
                    checkWeichat();
                }
            }
        };
    }

    /**
     * Uploads the picked image, then posts message 1 so submitPhoto runs on the main thread. With
     * no path it posts 1 at once, and submitPhoto falls back to the current avatar.
     */
    private void upLoad() {
        if (path.size() == 0) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        // The path returned by PictureUtil.saveSmall for the picked image is the file uploaded.
        String uploadPath = PictureUtil.saveSmall(path.get(0));
        loading_view.setVisibility(View.VISIBLE);

        map.clear();
        map.put("file", new File(uploadPath));
        map.put("uuid", User.uuid);
        map.put("type", "shop_set");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                // Upload success is code 1; uploadUrl is stored before message 1 so submitPhoto
                // reads it.
                if (bean.getCode() == 1) {
                    uploadUrl = bean.getData();
                    mHandler.sendEmptyMessage(1);
                } else {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    /*
     * 修改头像
     * */
    private void submitPhoto() {
        // Saves uploadUrl, or the current avatar when it is empty, as the profile photo.
        String url = MyString.APP_SERVER_PATH + "login/lessee/modifyPhoto.htm";
        map.clear();
        map.put("uuid", User.uuid);
        if (uploadUrl == null || uploadUrl.length() <= 0) {
            uploadUrl = User.avatar;
        }
        map.put("photo", uploadUrl);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                loading_view.setVisibility(View.GONE);
                // Success means "success" appears at an index above 0; the new URL is then kept in
                // User.avatar and saved under "avatar", and the image reloads at size 500.
                if (s.indexOf("success") > 0) {
                    User.avatar = uploadUrl;
                    SPUtils.put(x.app(), "avatar", uploadUrl);
                    DefaultToast.shortToast(MyInfoActivity.this, "修改信息成功");

                    String url = MyString.replaceImgSize(MyString.toSelecctImagPath(User.avatar), "500");
                    Glide.with(x.app())
                            .load(url)
                            .placeholder(R.drawable.userinfo_faceimg_bg)
                            .error(R.drawable.userinfo_faceimg_bg)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(info_img);
                } else {
                    DefaultToast.shortToast(MyInfoActivity.this, "修改信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(MyInfoActivity.this, "修改信息失败");

                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Formats as yyyy-MM-dd with the default time zone, e.g. a date on 7 March 2020 gives
     * "2020-03-07"; a new formatter per call avoids sharing SimpleDateFormat across threads.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTimeF(Date date) {

        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }
    Dialog ShowCodeDialog;
    /**
     * Set by getImgCode; the open button and shareWx read it.
     */
    String codeUrl;
    Bitmap bitmap;
    /**
     * Request code for the storage permission needed to save the code image.
     */
    public final static int PERMISSION_WX_REQUEST_CODE = 3000;
    /**
     * Builds a full-screen, touch-outside-proof dialog that shows a loading view until getImgCode
     * fills the code image; the open button does nothing until codeUrl exists.
     */
    private void ShowCodeDialog() {
        View bindWeichatView = LayoutInflater.from(this).inflate(R.layout.bind_weichat_dialog, null);
        ShowCodeDialog = new Dialog(this);
        ShowCodeDialog.setCanceledOnTouchOutside(false);
        ShowCodeDialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp;
        lp = ShowCodeDialog.getWindow().getAttributes();
        ShowCodeDialog.getWindow().setAttributes(lp);
        ShowCodeDialog.setContentView(bindWeichatView, layoutParams);
        ShowCodeDialog.getWindow().setGravity(Gravity.CENTER);
        LinearLayout loadV = bindWeichatView.findViewById(R.id.loading_view);
        loadV.setVisibility(View.VISIBLE);
        ImageView imageView = bindWeichatView.findViewById(R.id.imageView5);
        ImageView closeImg = bindWeichatView.findViewById(R.id.img_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCodeDialog.dismiss();
            }
        });
        Button openWechat = bindWeichatView.findViewById(R.id.open_weichat);
        openWechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeUrl == null) {
                    return;
                }
                saveWxImg();
            }
        });
        getImgCode(loadV, imageView, openWechat);
        ShowCodeDialog.show();
    }
    /**
     * Saves and shares the code image when the read permissions for images are held. Otherwise it
     * explains the need and requests them; the grant returns through onRequestPermissionsResult,
     * which calls this method again.
     */
    public void saveWxImg() {
        String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        if (!PermissionUtils.checkPermissionsGroup(this, readPermissionArray)) {
            DialogPermissionUtils.permissionDialog(this, "优品汇商户版需要申请存储权限",
                    "优品汇商户版需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                    new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            PermissionUtils.requestPermissions(MyInfoActivity.this, readPermissionArray, PERMISSION_WX_REQUEST_CODE);
                        }
                    });

            return;
        }
        shareWx();
    }
    private void shareWx() {
        // The file name is Md5.md5 of codeUrl plus ".png" in the public Pictures folder, so the
        // same code maps to the same file and an existing one is reused instead of written again.
        String data = Md5.md5(codeUrl);
        String filePath = data + ".png";
        boolean isSave = false;
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + filePath);
        boolean isHas = file.exists();
        if (isHas) {
            isSave = true;
        } else {
            isSave = ImageDetailShow.addPictureToAlbum(x.app(), bitmap, file.getAbsolutePath());
        }
        // When the save worked and WeChat is installed its launcher screen opens; otherwise a
        // toast asks the user to scan the code.
        if (isSave && Fchlutils.isWeixinAvilible(x.app())) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } else {
            DefaultToast.shortToastImage(x.app(), "请使用微信扫描此二维码", 0);
        }
        // The file is offered to the media scanner through MediaScannerConnection above API 19, or
        // a scan broadcast on older versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
    /**
     * Fetches the binding URL, draws it as a square QR bitmap 250 dp wide (750 px at density 3),
     * reveals the open button and starts polling with message 99 after 5 seconds.
     */
    private void getImgCode(LinearLayout loadV, ImageView imageView, Button openWechat) {
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/wireless/wechat/message/backUrl.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadV.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean != null && bean.getCode() == 0) {
                    codeUrl = bean.getData();
                    int width = DensityUtil.dip2px(x.app(), 250f);
                    int height = width;
                    bitmap = Fchlutils.createQRImage(codeUrl, width, height);
                    imageView.setImageBitmap(bitmap);
                    openWechat.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(99, 5000);
                } else if (bean != null) {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadV.setVisibility(View.GONE);
            }
        });
    }
    /**
     * 解除绑定
     */
    private void unbindWeichat() {

        // Turns off WeChat notifications; code 0 resets the label to "去开启" and closes the
        // confirmation dialog.
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/wireless/wechat/unbind.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean != null && bean.getCode() == 0) {
                    weichatNick.setText("去开启");
                    myInfoDialog.dialog.dismiss();
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                } else {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "解绑失败！", 0);
            }
        });
    }

    /**
     * 轮询微信绑定状态
     */
    private void checkWeichat() {

        // Polls the binding state. Data "true" reloads the profile, closes the code dialog and
        // toasts success; any other reply reposts message 99 in 5 seconds, while a network error
        // posts nothing, which ends the loop.
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/wireless/wechat/check.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean != null && bean.getCode() == 0) {
                    if (bean.getData().equals("true")) {//成功
                        getData();
                        ShowCodeDialog.dismiss();
                        DefaultToast.shortToastImage(x.app(), "绑定成功！", 1);
                    } else {
                        mHandler.sendEmptyMessageDelayed(99, 5000);
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(99, 5000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Looks up the assigned service operator: t is 2 when the operator has a non-empty login name,
     * 1 when it is empty, 0 when the reply has no "operator" or a non-zero code. Any t other than
     * 2 opens NoKefuJingYingHuActivity.
     */
    private void getMyKefu() {
        String url = "";
        if (User.userType.equals("1")) {
            url = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        } else {
            url = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (s.indexOf("sessionId参数") >= 0) {
                    return;
                }
                int t = 0;
                if (s.indexOf("operator") > -1) {
                    myCustomer mCustomer = JSON.parseObject(s, myCustomer.class);
                    if (mCustomer.getCode() == 0) {
                        if (mCustomer.getData().getOperator().getLoginName().length() > 0) {
                            t = 2;//有客服经营户
                        } else {
                            t = 1;//无客服经营户
                        }
                    } else {
                        t = 0;
                    }
                }
                if (t != 2) {
                    if (t == 1) {
                        Intent intent = new Intent(x.app(), NoKefuJingYingHuActivity.class);
                        startActivity(intent);
                        MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(x.app(), NoKefuJingYingHuActivity.class);
                        startActivity(intent);
                        MyInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Holder for an access flag and an info string.
     */
    private static class UploadImage {
        private boolean access;
        private String info;

        public boolean isAccess() {
            return access;
        }

        public void setAccess(boolean access) {
            this.access = access;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Loads honour tags and the company-years badge. The reply must contain "data" and code 0;
     * fewer than six comma-separated honour ids, e.g. "a,b,c", disables the honour row and hides
     * its arrow.
     */
    private void getTopData() {
        String url = MyString.APP_SERVER_PATH + "shop/baseinfo.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", User.userId);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (!s.contains("data")) return;
                ShopTipsModel shopTipsModel = JSON.parseObject(s, ShopTipsModel.class);
                if (shopTipsModel == null || shopTipsModel.getCode() != 0) return;
                tipsList = shopTipsModel.getData().getIcons();
                if (tipsList != null) {
                    tipsShopAdapter.setData(tipsList);
                    tipsShopAdapter.notifyDataSetChanged();
                }
                if (TextUtils.isEmpty(shopTipsModel.getData().getHonorIds())) {
                    tipsLayout.setEnabled(false);
                    honorArrowIv.setVisibility(View.INVISIBLE);
                } else {
                    if (shopTipsModel.getData().getHonorIds().split(",").length < 6) {
                        tipsLayout.setEnabled(false);
                        honorArrowIv.setVisibility(View.INVISIBLE);
                    } else {
                        tipsLayout.setEnabled(true);
                        honorArrowIv.setVisibility(View.VISIBLE);
                    }
                }

                shopTipsModel.getData().getIntegrity();
                // A numeric companyPersonType above 0 shows the badge as that number followed by
                // "年", e.g. "5" shows "5年".
                if (MyString.isNumeric(shopTipsModel.getData().getCompanyPersonType())) {
                    if (Integer.valueOf(shopTipsModel.getData().getCompanyPersonType()) > 0) {
                        yearImg.setVisibility(View.VISIBLE);
                        yearText.setText(shopTipsModel.getData().getCompanyPersonType() + "年");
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
     * Shows a top-anchored help dialog 7/8 of the screen wide, offset 600 px down via the window's
     * y attribute.
     */
    private void dialogBussinessPop(String content) {

        View popView = LayoutInflater.from(this).inflate(
                R.layout.bussiness_help_dialog_layout, null);
        Dialog ToXinDongtai = new Dialog(this, R.style.dialog);
        ToXinDongtai.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 7 / 8, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp;

        lp = ToXinDongtai.getWindow().getAttributes();
        lp.y = 600;
        ToXinDongtai.getWindow().setAttributes(lp);


        ToXinDongtai.setContentView(popView, layoutParams);
        ToXinDongtai.getWindow().setGravity(Gravity.TOP);
        TextView textView = popView.findViewById(R.id.tv_dialog_busi_title);
        textView.setText(content);
        ToXinDongtai.show();

    }

    /**
     * Reads the real-name verification state into isRenzheng; a null result or non-zero code keeps
     * the earlier value, and an empty uuid sends nothing.
     */
    private void getRenzhengStatus() {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = "https://account.market.example/wireless/verify/info.html";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (s.indexOf("sessionId参数") >= 0) {
                    return;
                }
                com.jallatix.renzheng.UserInfoBean infoBean = JSON.parseObject(s, com.jallatix.renzheng.UserInfoBean.class);
                if (infoBean.getCode() == 0) {
                    if (infoBean.getResult() != null) {
                        if (infoBean.getResult().getVerifyStatus() == 1) {
                            isRenzheng = true;
                        } else {
                            isRenzheng = false;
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
     * Asks for confirmation, then unbinds WeChat-scan login. Code 0 sets the label to "去绑定", so
     * the next click goes to the bind path, and closes the dialog; otherwise the server message is
     * shown.
     */
    public void unbind_wx_login() {
        final Dialog ToDel = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(view);
        ToDel.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = view.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = view.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = view.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = view.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("确定解绑当前微信账号？");
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDel.dismiss();
            }
        });
        alterDialog_sureButton.setText("确定解绑");
        alterDialog_sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("uuid", User.uuid);

                XUtilsHttp.Post("https://work.market.example/nologin/wechat/unbind.htm", map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // This check does not return, so the response is still parsed afterwards.
                        if (s.indexOf("sessionId参数") >= 0) {
                            toIntent();
                        }
                        DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                        if (bean != null && bean.getCode() == 0) {
                            DefaultToast.shortToast(x.app(), bean.getMessage());
                            tv_wx_login_number.setText("去绑定");
                            ToDel.dismiss();
                        } else {
                            DefaultToast.shortToast(x.app(), bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                });

            }
        });
        ToDel.show();
    }

    /**
     * 微信扫一扫登录绑定结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1005 from the bind screen marks the row bound; any other result,
        // including cancel, leaves the label unchanged.
        if (resultCode == 1005) {
            tv_wx_login_number.setText("已绑定");
        }
    }

    /**
     * 设置英文站代购开关
     *
     * @param agent
     */
    private void setEnglishAutoAgent(final boolean agent) {
        // Posts the buy-agent flag as "1" or "0"; a non-zero code or a network error unchecks or
        // rechecks the switch back to its previous state.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("buyAgent", (agent) ? "1" : "0");

        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Post("https://work.market.example/public/product_en/buyAgent_update.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                if (s.indexOf("sessionId参数") >= 0) {
                    toIntent();
                    return;
                }
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean.getCode() != 0) {
                    englishAutoSwitch.setChecked(!agent);
                }
                DefaultToast.shortToast(MyInfoActivity.this, bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                    englishAutoSwitch.setChecked(!agent);
                }
            }
        });
    }


    /**
     * Binds label and value per row: the label comes from nameList at the adapter position, the
     * value from the row's infoList item.
     */
    private class EnAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public EnAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_name, nameList.get(helper.getAdapterPosition()))
                    .setText(com.jallatix.base.R.id.tv_content, item);
        }
    }


}
