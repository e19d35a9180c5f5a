/*
 * Shows another user's profile and lets the viewer follow them, set a remark, chat, block them or
 * forbid their orders, and add them to VIP groups. onCreate and onNewIntent read the target id and
 * display flags from the Intent. They then either resolve an author id through getUserid or call
 * getAllData directly; getAllData calls getData. getData fetches the profile, fills the screen by
 * user type ("0", "1", "3" or "4"), starts the requests that only that type needs, and ends in
 * setAllData, which sets the chat, remark and delete controls and loads tips and circle counts.
 * Every server call is asynchronous, and the callbacks write shared fields such as userId,
 * userType, uInfo, isVip, vipUserId and the two switch flags, so later taps act on whatever the
 * latest reply left there.
 */
package com.jallatix.chat;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.fragment.RejectInfoFragment;
import com.jallatix.chat.model.BlakListItem;
import com.jallatix.chat.model.ChatBuyerInfoBean;
import com.jallatix.chat.model.ShopFriendLinkBean;
import com.jallatix.chat.model.UserInformationBean;
import com.jallatix.chat.model.UserOrderInfo;
import com.jallatix.chat.model.VipDefaultResultBean;
import com.jallatix.chat.model.VipGroupAddBean;
import com.jallatix.chat.model.VipGroupListBean;
import com.jallatix.chat.model.VipUserAddBean;
import com.jallatix.chat.model.VipUserCheckBean;
import com.jallatix.chat.model.userInfo;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.BrandFlagBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.myCustomer;
import com.jallatix.mycustomer.activity.CustomerDetailActivity;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.adapter.TipsShopAdapter;
import com.jallatix.shop.fragment.CopyContentDialogFragment;
import com.jallatix.shop.model.AvgSendTimeBean;
import com.jallatix.shop.model.ShopAllSellNumBean;
import com.jallatix.shop.model.ShopTipsModel;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.OneSelfCirActivity;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.vip.bean.VipPassWordSetBean;
import com.jallatix.yiwukan.WebMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_chat_info_layout)
public class ChatInfoActivity extends BaseActivity {
    /**
     * Overlay shown before most requests and hidden in their callbacks. Several callbacks check it
     * for null before hiding it. getData's access-denied branch returns without hiding it; the
     * dialog opened by errorInfo then leaves the screen.
     */
    @ViewInject(value = R.id.loading_view)
    private LinearLayout loading_view;
    /**
     * Starts as "买家资料" in onCreate and changes to "商家资料" only in getData's seller branch, so a
     * later reload of a non-seller keeps whatever text was last set.
     */
    @ViewInject(value = R.id.layout_top_title)
    private TextView title;

    //大图
    @ViewInject(value = R.id.activity_my_info_img)
    private ImageView info_img;
    /**
     * Main name line. getData fills it with the shop name, the operator's real name or the raw
     * user id as a fallback. The chat launchers send its text as relatedName when no remark is
     * known.
     */
    @ViewInject(value = R.id.activity_my_info_name)
    private TextView name;
    @ViewInject(value = R.id.activity_my_info_name_txt)
    private TextView name_txt;
    @ViewInject(value = R.id.activity_my_info_nick_layout)
    private LinearLayout nick_layout;
    /**
     * Holds the remark shown to the viewer. The remark row's click passes its trimmed text into
     * setNickDialog as the starting value. updateNick writes it after a successful save, and
     * onActivityResult writes it with the returned remark.
     */
    @ViewInject(value = R.id.activity_my_info_set_nick)
    private TextView set_nick;
    @ViewInject(value = R.id.tv_my_info_nick_text)
    private TextView tv_my_info_nick_text;
    /**
     * Role label. getData sets it to "客服", "采购商", "经营户" or "快递专员" depending on the branch taken.
     */
    @ViewInject(value = R.id.activity_my_info_loginid)
    private TextView tv_userType;

    @ViewInject(value = R.id.activity_my_info_phone_layout)
    private LinearLayout phone_layout;
    @ViewInject(value = R.id.activity_my_info_phone)
    private TextView phone;
    @ViewInject(value = R.id.activity_my_info_gh_layout)
    private LinearLayout gh_layout;
    @ViewInject(value = R.id.activity_my_info_gh)
    private TextView gh;
    //拉黑
    @ViewInject(value = R.id.activity_my_info_area_inblack)
    private Button inBlack;
    //解黑
    @ViewInject(value = R.id.activity_my_info_area_outblack)
    private Button outBlack;
    //删除
    @ViewInject(value = R.id.activity_my_info_delete)
    private Button delteInfo;
    /**
     * Stays hidden unless getVipEable sees productVip 0 or 1 in a successful password-settings
     * reply. No shown path hides it again.
     */
    @ViewInject(value = R.id.activity_my_info_area_set_dinghuotong)
    private Button setDinghuotongBtn;

    //关注按钮
    @ViewInject(value = R.id.tv_follow)
    private TextView checkFollow;
    //聊天按钮
    @ViewInject(value = R.id.btn_chat)
    private Button btn_chat;
    //聊天按钮
    @ViewInject(value = R.id.iv_chat)
    private ImageView iv_chat;
    @ViewInject(value = R.id.activity_my_info_chat)
    private Button chatNow;

    @ViewInject(value = R.id.btn_call)
    private Button btn_call;
    //区域
    @ViewInject(value = R.id.activity_my_info_area)
    private TextView area;
    @ViewInject(value = R.id.activity_my_info_area_layout)
    private LinearLayout area_layout;
    @ViewInject(value = R.id.activity_my_info_ip_tv)
    private TextView activity_my_info_ip_tv;
    @ViewInject(value = R.id.activity_my_info_time_tv)
    private TextView activity_my_info_time_tv;

    @ViewInject(value = R.id.shop_company_year_text)
    private TextView yearText;
    //店铺TIPS
    @ViewInject(value = R.id.activity_my_info_rv_tips)
    private RecyclerView rvTips;
    @ViewInject(value = R.id.activity_my_info_ll_tips)
    private LinearLayout shopTips;
    /**
     * Adapter for the horizontal tips row. getDataForTips gives it the same list object it stores
     * in tipsList, so the click position maps straight into tipsList.
     */
    private TipsShopAdapter tipsShopAdapter;

    /**
     * Face image URL built in getData, or null before the first successful load. Both image click
     * handlers wrap it in a one-item list, and setJushouxiaoxi sends it as the avatar.
     */
    String faceImg;
    /**
     * Filled only by getMyKefu. The phone click listener set there reads it again at tap time, so
     * a later reload changes what number gets dialled.
     */
    myCustomer myCustomer;
    @ViewInject(value = R.id.iv_buyer)
    private ImageView iv_buyer;


    @ViewInject(value = R.id.tenant_dsl_liner)
    private LinearLayout tenant_dsl_liner;
    @ViewInject(value = R.id.sellerQZ_liner)
    private LinearLayout sellerQZ_liner;
    @ViewInject(value = R.id.tenant_sellerQZ_liner)
    private LinearLayout tenant_sellerQZ_liner;
    @ViewInject(value = R.id.iv_address)
    private ImageView iv_address;

    /**
     * Follow state as last reported by indexFollow, toFollow or cancelFollow. followDialog and
     * changeFollowButton both branch on it, so it must be updated before changeFollowButton runs.
     */
    private boolean isFollow = false;
    /**
     * Starts as an empty userInfo, so the null checks in the black and delete listeners pass
     * before any data arrives. getData replaces it with the parsed reply, which may be null if the
     * parse yields nothing.
     */
    private userInfo uInfo = new userInfo();
    /**
     * Read from the "showBtn" extra, default true. When false, onCreate hides the follow, chat,
     * black and delete buttons. setAllData and getData later set some of these again from the
     * loaded user type.
     */
    private boolean showBtn = true;

    /**
     * Shared parameter map reused by deleteUser, updateNick, circleInfo and getUserid. Each of
     * them clears it and refills it before building its request, so no key is carried over from an
     * earlier call.
     */
    private Map<String, Object> maps = new HashMap<String, Object>();

    /**
     * True when the screen was opened from a chat. setAllData then shows the remark row for anyone
     * other than the viewer.
     */
    private boolean fromChat;
    /**
     * Remark for the shown user, taken from the Intent or the result of the remark screen. When it
     * is non-empty, the chat launchers send it as relatedName with isHaveLabel true, and
     * setJushouxiaoxi sends it as nick.
     */
    private String userNick;
    /**
     * Tells whether userNick is a real remark. set_nick is filled from userNick only when this is
     * true and userNick is non-null.
     */
    private boolean isHaveLabel;
    /**
     * From the "isKefu" extra. getAllData hides the remark row when it is set, although setAllData
     * can show the row again when fromChat is true.
     */
    private boolean isKefu;

    @ViewInject(value = R.id.fensi_liner)
    private LinearLayout fensi_liner;
    @ViewInject(value = R.id.gz_liner)
    private LinearLayout gz_liner;
    @ViewInject(value = R.id.dsl_liner)
    private LinearLayout dsl_liner;
    @ViewInject(value = R.id.dsl_tv)
    private TextView dsl_tv;
    /**
     * Shop id from getData. The two score-row clicks in circleInfo read it at tap time to build
     * their page address, so a tap before the profile loads uses null.
     */
    private String dslShopId;
    @ViewInject(value = R.id.gz_tv)
    private TextView gz_tv;
    @ViewInject(value = R.id.fensi_tv)
    private TextView fensi_tv;

    @ViewInject(value = R.id.tenant_fensi_tv)
    private TextView tenant_fensi_tv;
    @ViewInject(value = R.id.tenant_gz_tv)
    private TextView tenant_gz_tv;
    @ViewInject(value = R.id.tenant_dsl_tv)
    private TextView tenant_dsl_tv;
    @ViewInject(value = R.id.tenant_dt_liner)
    private LinearLayout tenant_dt_liner;
    @ViewInject(value = R.id.tenant_dt_tv)
    private TextView tenant_dt_tv;
    @ViewInject(value = R.id.dt_liner)
    private LinearLayout dt_liner;
    @ViewInject(value = R.id.dt_liner_sprite)
    private View dt_liner_sprite;
    @ViewInject(value = R.id.dt_tv)
    private TextView dt_tv;

    @ViewInject(value = R.id.activity_my_info_ll_vip)
    private LinearLayout shopVip;
    @ViewInject(value = R.id.activity_my_info_tv_vip)
    private TextView tvVip;
    @ViewInject(value = R.id.activity_my_info_img_vip)
    private ImageView imgVip;

    @ViewInject(value = R.id.dsl_sprite)
    private View dsl_sprite;

    @ViewInject(value = R.id.activity_my_info_address)
    private TextView address;
    @ViewInject(value = R.id.activity_my_info_address_layout)
    private LinearLayout address_layout;
    @ViewInject(value = R.id.ll_shop)
    private LinearLayout ll_shop;
    @ViewInject(value = R.id.ll_buyer_name)
    private LinearLayout ll_buyer_name;

    @ViewInject(value = R.id.ll_tv_zhuying)
    private LinearLayout ll_tv_zhuying;
    @ViewInject(value = R.id.ll_gonggao)
    private LinearLayout ll_gonggao;
    /**
     * pop_tv_content, pop_tv_title, pop_image_close and pop_bottom_layout belong to menuWindow2.
     * They are set only in getData's seller branch, and only the listeners added in that same
     * branch use them.
     */
    TextView pop_tv_content;
    TextView pop_tv_title;
    ImageView pop_image_close;
    LinearLayout pop_bottom_layout;
    /**
     * Bottom text popup built for sellers. The address, main-product, notice and introduction rows
     * all reuse it, changing only its title and content before showing it.
     */
    CreatePopuWindow menuWindow2;
    @ViewInject(value = R.id.tv_zhuying)
    private TextView tv_zhuying;
    @ViewInject(value = R.id.tv_gonggao)
    private TextView tv_gonggao;
    @ViewInject(value = R.id.tv_introduce)
    private TextView tv_introduce;
    @ViewInject(value = R.id.tv_safe_phone)
    private TextView tv_safe_phone;
    @ViewInject(value = R.id.ll_introduce)
    private LinearLayout ll_introduce;
    @ViewInject(value = R.id.tv_goshop)
    private TextView tv_goshop;
    @ViewInject(value = R.id.ll_layout)
    private LinearLayout ll_layout;
    @ViewInject(value = R.id.ll_my_info_loginid)
    private LinearLayout ll_my_info_loginid;
    @ViewInject(value = R.id.activity_my_info_huoyuejifen)
    private LinearLayout jifenLayout;
    @ViewInject(value = R.id.activity_my_info_huoyuejifen_img)
    private ImageView jifenImg;
    @ViewInject(value = R.id.activity_my_info_huoyuejifen_tv)
    private TextView jifenTv;
    @ViewInject(value = R.id.activity_my_info_time)
    private LinearLayout activity_my_info_time;
    @ViewInject(value = R.id.activity_my_info_ip)
    private LinearLayout activity_my_info_ip;
    @ViewInject(value = R.id.iv_pinpaidian)
    private ImageView iv_pinpaidian;
    @ViewInject(value = R.id.tv_pinpai)
    private TextView tv_pinpai;
    /**
     * Current tip icons. getDataForTips replaces the whole reference, and the tips click listener
     * indexes into it by adapter position.
     */
    private List<ShopTipsModel.DataBean.IconsBean> tipsList = new ArrayList<>();

    @ViewInject(value = R.id.activity_my_info_order_count_tv)
    private TextView activity_my_info_order_count_tv;
    @ViewInject(value = R.id.activity_my_info_order)
    private LinearLayout activity_my_info_order;
    @ViewInject(value = R.id.activity_my_info_ninetydays_order)
    private LinearLayout activity_my_info_ninetydays_order;
    @ViewInject(value = R.id.activity_my_info_order_ninety_count_tv)
    private TextView activity_my_info_order_ninety_count_tv;      //最近90天订单数

    /**
     * telephone, contact, mobile, shopName and marketInfo are copied from the profile in getData.
     * They feed the seller call popup, the add-contact dialog and the contact note written by
     * insert. Each starts as an empty string, so the checks in the popup behave before a load.
     */
    private String telephone = "";
    private String contact = "";
    private String mobile = "";
    private String shopName = "";
    private String marketInfo = "";
    /**
     * Shop URL id from getData. uploadCallPhone places it into the address it builds.
     */
    private String sid = "";
    /**
     * Bottom call popup rebuilt on every non-operator load in getData. btn_call shows it for
     * sellers. Its tv_pop_phone and tv_pop_moble rows dial telephone and mobile.
     */
    CreatePopuWindow menuWindow1;
    private RelativeLayout rel_pop_cancle;
    TextView tv_pop_name;
    TextView tv_pop_phone;
    TextView tv_pop_moble;
    private View line1;
    private View line2;
    TextView tv_take_add_linkeman_text;
    /**
     * Created and registered in onCreate, unregistered in onDestroy with the same
     * LocalBroadcastManager instance. The null check there covers an activity destroyed before
     * registration.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Id of the user being shown. onCreate and onNewIntent set it to "" instead of null, so the
     * equals calls in setAllData and getData have a non-null receiver. getUserid may replace it
     * before loading.
     */
    private String userId;
    @ViewInject(value = R.id.chat_info_jushouxiaoxi_img)
    private ImageView jushouxiaoxi;
    //是否可以下单
    @ViewInject(value = R.id.chat_info_jinzhixiadan_img)
    private ImageView jinzhixiadan;

    @ViewInject(value = R.id.chat_heimingdan_layout)
    private LinearLayout heimingdanLayout;
    /**
     * Mirrors the two switch images. getUserBuyerInfo sets both from the server, and each set,
     * delete or order call updates its own flag together with the image, so the next tap picks the
     * opposite action.
     */
    boolean isHaveJushouxiaoxi = false;
    boolean isHaveJinzhixiadan = false;

    /*<Vip客户设置>*/
    @ViewInject(R.id.tv_purchase_count_layout)
    private TextView purchaseCountTv;
    @ViewInject(R.id.ll_purchase_count_layout)
    private LinearLayout purchaseCountLl;
    @ViewInject(R.id.chat_set_vip_layout)
    private LinearLayout llChatSetVip;
    @ViewInject(R.id.chat_set_vip_img)
    private ImageView imgChatSetVip;
    @ViewInject(R.id.chat_vip_group_layout)
    private LinearLayout llChatVipGroup;
    @ViewInject(R.id.chat_vip_group_name_tv)
    private TextView tvChatVipGroupName;

    /**
     * Set by getVipCustomer: true when the check returns data, false when it returns none. The VIP
     * switch uses it to choose between removal with confirmation and a direct add.
     */
    boolean isVip = false;

    @ViewInject(R.id.recy_media_report)
    private RecyclerView recy_media_report;
    @ViewInject(R.id.ll_media_report)
    private LinearLayout ll_media_report;

    /**
     * Recreated on every tap of the group row, together with the six view fields below it.
     * vipGroupList, vipUserUpdateGroup and the cancel button use whichever instance was built most
     * recently.
     */
    CreatePopuWindow popWindowVipGroup;
    private TextView tv_vip_cancel;
    private TextView tv_vip_title;
    private TextView tv_vip_add_group;
    private RecyclerView recy_vip_group;
    private EditText edit_vip_group_title;
    private TextView tv_vip_group_submit;

    @ViewInject(R.id.ll_avg_send_time_layout)
    private LinearLayout ll_avg_send_time_layout;
    @ViewInject(R.id.tv_avg_send_time)
    private TextView tv_avg_send_time;

    @ViewInject(R.id.ll_sell_number_layout)
    private LinearLayout ll_sell_number_layout;

    @ViewInject(R.id.tv_sell_number)
    private TextView tv_sell_number;

    @ViewInject(R.id.tv_trade_type)
    private TextView tv_trade_type;
    @ViewInject(R.id.ll_trade_type)
    private LinearLayout ll_trade_type;
    @ViewInject(R.id.ll_license)
    private LinearLayout ll_license;
    @ViewInject(R.id.tv_license)
    private TextView tv_license;

    @ViewInject(R.id.ll_safe_phone)
    private LinearLayout ll_safe_phone;

    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;


    /**
     * Reads the Intent extras, wires every listener, registers the receiver and starts the first
     * load. All listeners read fields such as userId and userNick when tapped rather than
     * capturing them, so onNewIntent can change those fields without rewiring the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("买家资料");
        // A missing "userId" extra becomes "" here. setAllData later calls userId.equals without a
        // null check.
        userId = getIntent().getStringExtra("userId");
        if (userId == null)
            userId = "";
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        userNick = getIntent().getStringExtra("userNick");
        isKefu = getIntent().getBooleanExtra("isKefu", false);
        isHaveLabel = getIntent().getBooleanExtra("isHaveLabel", false);
        showBtn = getIntent().getBooleanExtra("showBtn", true);
        // Opens the remark dialog seeded with the current remark. The dialog's send button goes
        // through updateNick, which rewrites set_nick on success.
        nick_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNickDialog(set_nick.getText().toString().trim());
            }
        });
        // Type 0 makes gotoBlack show the reason picker, and the chosen reason is then posted by
        // setBlack.
        inBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uInfo != null)
                    gotoBlack(0, uInfo);
            }
        });
        // Type 1 makes gotoBlack call deletBlack, which removes this user from the black list.
        outBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uInfo != null)
                    gotoBlack(1, uInfo);
            }
        });
        // Asks for confirmation first; deleteUser runs only from the dialog's confirm button.
        delteInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uInfo != null)
                    deletInfo();
            }
        });

        // followDialog words its question from isFollow and calls either cancelFollow or toFollow
        // on confirm.
        checkFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followDialog();
            }
        });
        // Listens for "change_fol_statue" on the LocalBroadcastManager obtained from x.app().
        // Unregistering in onDestroy must use that same manager, or the receiver stays registered.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_fol_statue");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);

        // Opens the chat with this user. A non-empty remark is sent as relatedName with
        // isHaveLabel true; otherwise the displayed name text is sent with isHaveLabel false.
        // iv_chat, btn_chat and chatNow all share this behaviour, and setAllData decides which of
        // them is visible.
        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", userId);
                if (userNick != null && userNick.length() != 0) {
                    intent.putExtra("relatedName", userNick);
                    intent.putExtra("isHaveLabel", true);
                } else {
                    intent.putExtra("relatedName", name.getText().toString());
                    intent.putExtra("isHaveLabel", false);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Same chat launch as the iv_chat handler, for the text button.
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", userId);
                if (userNick != null && userNick.length() != 0) {
                    intent.putExtra("relatedName", userNick);
                    intent.putExtra("isHaveLabel", true);
                } else {
                    intent.putExtra("relatedName", name.getText().toString());
                    intent.putExtra("isHaveLabel", false);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Same chat launch again, for the button setAllData shows to sellers when User.dyy is not
        // "1".
        chatNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", userId);
                if (userNick != null && userNick.length() != 0) {
                    intent.putExtra("relatedName", userNick);
                    intent.putExtra("isHaveLabel", true);
                } else {
                    intent.putExtra("relatedName", name.getText().toString());
                    intent.putExtra("isHaveLabel", false);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Opens the image viewer on a one-element list holding faceImg at index 0. isSDCard false
        // tells the viewer the entry is a remote address.
        info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ChatInfoActivity.this,
                        ImageDetailShow.class);
                ArrayList<String> al = new ArrayList<>();
                al.add(faceImg);
                intent.putExtra("thisPicUrl", al);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Same viewer launch as the large image, for the small avatar shown to staff and buyers.
        iv_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ChatInfoActivity.this,
                        ImageDetailShow.class);
                ArrayList<String> al = new ArrayList<>();
                al.add(faceImg);
                intent.putExtra("thisPicUrl", al);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        //获取店铺TIPS
        LinearLayoutManager llm = new LinearLayoutManager(ChatInfoActivity.this);
        // The tips row scrolls horizontally. A tap shows createShowTips for the tipsList entry at
        // the tapped position, which relies on the adapter holding the same list as tipsList.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTips.setLayoutManager(llm);
        tipsShopAdapter = new TipsShopAdapter(x.app());
        rvTips.setAdapter(tipsShopAdapter);
        tipsShopAdapter.setOnItemClickListener(new TipsShopAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                createShowTips(tipsList.get(postion));
            }
        });


        // With "isluntan" set, the "authorid" extra is resolved by getUserid, which overwrites
        // userId and then calls getAllData. Otherwise userId from the Intent is used directly.
        String authorid = getIntent().getStringExtra("authorid");
        if (getIntent().getBooleanExtra("isluntan", false)) {
            getUserid(authorid);
        } else {
            getAllData();
        }
        // Hides the action buttons when the caller asked for a read-only view. This runs before
        // any reply arrives, so later visibility changes in getData and setAllData come after it.
        if (!showBtn) {
            checkFollow.setVisibility(View.GONE);
            iv_chat.setVisibility(View.GONE);
            btn_chat.setVisibility(View.GONE);
            chatNow.setVisibility(View.GONE);
            inBlack.setVisibility(View.GONE);
            outBlack.setVisibility(View.GONE);
            delteInfo.setVisibility(View.GONE);
        }

        // When the block is on, deleteJushouxiaoxi removes it. When it is off, the reason picker
        // opens and setBlack posts the selected reason, the same path gotoBlack(0) takes.
        jushouxiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHaveJushouxiaoxi) {
                    deleteJushouxiaoxi();
                } else {
                    RejectInfoFragment dialogFragment = new RejectInfoFragment();
                    dialogFragment.show(getSupportFragmentManager(), "rejectInfoFragment");
                    dialogFragment.setDataCallback(new RejectInfoFragment.DialogFragmentCallback() {
                        @Override
                        public void selectType(String selectStr) {
                            setBlack(userId, selectStr);
                        }
                    });
                }

            }
        });

        // When ordering is forbidden, setUserBuyerOrder(1) allows it again. When it is allowed, a
        // confirmation must be accepted before setUserBuyerOrder(0) forbids it. The 0/1 meaning
        // matches getUserBuyerInfo, where orderStatus "1" shows the switch as off.
        jinzhixiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHaveJinzhixiadan) {
                    setUserBuyerOrder(1);
                } else {
                    new AlertDialog.Builder(ChatInfoActivity.this).setMessage("开启后，禁止该买家在我的店铺下单")
                            .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setUserBuyerOrder(0);
                                }
                            }).setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    })
                            .show();
                }
            }
        });

        // For a VIP, confirmation leads to vipUserDelete with the id from getVipCustomer; nothing
        // is sent while that id is still empty. For a non-VIP, vipUserAdd runs immediately with no
        // dialog.
        imgChatSetVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVip) {
                    new AlertDialog.Builder(ChatInfoActivity.this).setMessage("确定取消该用户VIP吗？")
                            .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!TextUtils.isEmpty(vipUserId)) {
                                        vipUserDelete(vipUserId);
                                    }
                                }
                            }).setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                            .show();
                } else {
                    vipUserAdd();
                }
            }
        });

        // Builds a new group popup on each tap, looks up its views and binds an adapter over the
        // shared vipGroupBeanList. The popup is shown only later, from vipGroupList's callback,
        // after the group list has loaded.
        llChatVipGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowVipGroup = new CreatePopuWindow(ChatInfoActivity.this,
                        R.layout.alert_vip_group_bottom_dialog,
                        R.id.pop_group_layout, R.style.AnimBottom, true);
                View popView = popWindowVipGroup.getView();

                tv_vip_cancel = popView.findViewById(R.id.tv_vip_cancel);
                tv_vip_title = popView.findViewById(R.id.tv_vip_title);
                tv_vip_add_group = popView.findViewById(R.id.tv_vip_add_group);
                recy_vip_group = popView.findViewById(R.id.recy_vip_group);
                edit_vip_group_title = popView.findViewById(R.id.edit_vip_group_title);
                tv_vip_group_submit = popView.findViewById(R.id.tv_vip_group_submit);
                recy_vip_group.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
                vipGroupAdapter = new VipGroupAdapter(R.layout.item_dialog_vip_group_layout, vipGroupBeanList);
                recy_vip_group.setAdapter(vipGroupAdapter);

                // In new-group mode (pageTag 1) this acts as a back button and restores the list
                // mode. In list mode (pageTag 0) it closes the popup.
                tv_vip_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == pageTag) {
                            pageTag = 0;
                            tv_vip_cancel.setText("取消");
                            tv_vip_title.setText("设置分组");
                            tv_vip_add_group.setVisibility(View.VISIBLE);
                            recy_vip_group.setVisibility(View.VISIBLE);
                            edit_vip_group_title.setVisibility(View.GONE);

                        } else if (0 == pageTag) {
                            popWindowVipGroup.dismiss();
                        }
                    }
                });

                // Switches to new-group mode and clears the name field, so a name typed earlier
                // does not reappear.
                tv_vip_add_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageTag = 1;
                        tv_vip_cancel.setText("返回");
                        tv_vip_title.setText("新建分组");
                        tv_vip_add_group.setVisibility(View.GONE);
                        recy_vip_group.setVisibility(View.GONE);
                        edit_vip_group_title.setVisibility(View.VISIBLE);
                        edit_vip_group_title.setText("");
                    }
                });


                // In list mode, collects the ids of every checked group and posts them for this
                // VIP user; an empty list is still sent when nothing is checked. In new-group
                // mode, requires a non-empty name and creates the group, and vipGroupAdd then
                // reloads the list.
                tv_vip_group_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (0 == pageTag) {
                            // Walks the adapter's backing list. The checkbox listener in
                            // VipGroupAdapter writes each tick straight into these items, so their
                            // isChecked values reflect what is on screen.
                            List<String> vipGroupIds = new ArrayList<>();
                            if (vipGroupBeanList.size() > 0) {
                                for (int i = 0; i < vipGroupBeanList.size(); i++) {
                                    if (vipGroupBeanList.get(i).isChecked()) {
                                        vipGroupIds.add(vipGroupBeanList.get(i).getId());
                                    }
                                }
                            }

                            if (TextUtils.isEmpty(vipUserId)){
                                DefaultToast.shortToast(x.app(),"用户信息有误");
                                return;
                            }
                            vipUserUpdateGroup(vipUserId, vipGroupIds);
                        } else if (1 == pageTag) {
                            if (TextUtils.isEmpty(edit_vip_group_title.getText().toString())) {
                                DefaultToast.shortToast(x.app(), "请输入分组名称");
                                return;
                            }
                            vipGroupAdd(edit_vip_group_title.getText().toString());
                        }
                    }
                });
                // vipGroupList resets the popup to list mode and shows it, even when the request
                // fails.
                vipGroupList();
            }
        });

    }

    /**
     * Handles the result of the remark screen and the return from the permission settings page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair carries a new remark. The remark is shown when
        // present, and getData reloads the profile so the other fields match.
        if (requestCode == 9012 && resultCode == 9010) {
            userNick = data.getStringExtra("userNick");
            isHaveLabel = data.getBooleanExtra("isHaveLabel", false);
            if (userNick != null && isHaveLabel) {
                set_nick.setText(userNick);
            }
            getData();
        }
        // On return from this request code, a toast appears if the contacts permission is still
        // missing; nothing else is retried.
        if (requestCode == 16061) {
            if (!EasyPermissions.hasPermissions(ChatInfoActivity.this, PERMISSIONS)) {
                DefaultToast.shortToastImage(x.app(), "操作取消", 0);
            }
        }
    }

    /**
     * Refreshes the VIP state through getVipCustomer, then asks for the signed-in user's VIP
     * password settings. A productVip value of 0 or 1 reveals setDinghuotongBtn; any other value,
     * error or parse failure leaves the button as it was.
     */
    private void getVipEable() {
        getVipCustomer();
        String url = MyString.APP_SERVER_PATH
                + "workapi/nologin/vip/password/get.htm";
        Map<String, Object> m = new HashMap<>();
        m.put("uuid", User.uuid);
        XUtilsHttp.Get(url, m, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    VipPassWordSetBean model = JSON.parseObject(result, VipPassWordSetBean.class);
                    if (model.getCode() == 0) {
                        int productVip = model.getData().getVipPassword().getProductVip();
                        if (productVip == 0 || productVip == 1) {
                            setDinghuotongBtn.setVisibility(View.VISIBLE);
                        }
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

    /**
     * Asks whether the shown buyer is a VIP of the signed-in user. Code 0 with data sets isVip,
     * the switch image, vipUserId and the group names. Code 0 without data clears isVip and hides
     * the group row. Any other code changes nothing, and parse exceptions are only printed.
     */
    private void getVipCustomer() {
        String url = MyString.APP_SERVER_PATH
                + "workapi/vipUser/check.htm";
        Map<String, Object> m = new HashMap<>();
        m.put("uuid", User.uuid);
        m.put("buyerUserId", userId);
        XUtilsHttp.Get(url, m, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    VipUserCheckBean model = JSON.parseObject(result, VipUserCheckBean.class);
                    if (model.getCode() == 0) {
                        if (model.getData() != null) {
                            // Cleared before refilling, so vipGroupList's pre-check sees exactly
                            // the groups from this reply and none from an earlier one.
                            vipUserGroupLists.clear();
                            isVip = true;
                            imgChatSetVip.setImageResource(R.drawable.jushou_msg_open);
                            llChatVipGroup.setVisibility(View.VISIBLE);
                            // Stored for vipUserDelete and vipUserUpdateGroup; both are skipped or
                            // rejected while it is empty.
                            vipUserId = model.getData().getVipUserVO().getId();
                            if (model.getData().getGroupList() != null) {
                                if (model.getData().getGroupList().size() > 0) {
                                    vipUserGroupLists.addAll(model.getData().getGroupList());
                                    String groupNameString = "";
                                    // Joins the group names with commas and adds no comma after
                                    // the last one. For example, groups A, B and C give "A,B,C",
                                    // and a single group A gives "A".
                                    for (int i = 0; i < model.getData().getGroupList().size(); i++) {
                                        if (i == model.getData().getGroupList().size() - 1) {
                                            groupNameString = groupNameString + model.getData().getGroupList().get(i).getGroupName();
                                        } else {
                                            groupNameString = groupNameString + model.getData().getGroupList().get(i).getGroupName() + ",";
                                        }
                                    }
                                    tvChatVipGroupName.setText(groupNameString);
                                } else {
                                    // An empty group list shows "无". A null list leaves the
                                    // previous text in place.
                                    tvChatVipGroupName.setText("无");
                                }
                            }
                        } else {
                            isVip = false;
                            llChatVipGroup.setVisibility(View.GONE);
                            imgChatSetVip.setImageResource(R.drawable.jushou_msg_close);
                        }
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

    /**
     * Reloads on every resume while the current Intent carries isFromLogin, in addition to the
     * load started by onCreate or onNewIntent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("isFromLogin", false)) {
            getAllData();
        }
    }

    /**
     * Reuses this instance for a new target. setIntent must run first, because the rest of this
     * method and onResume read extras through getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        userId = getIntent().getStringExtra("userId");
        if (userId == null)
            userId = "";
        // Resets every flag from the new Intent, including defaults for missing extras, so nothing
        // from the previous target carries over into setAllData.
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        userNick = getIntent().getStringExtra("userNick");
        isKefu = getIntent().getBooleanExtra("isKefu", false);
        showBtn = getIntent().getBooleanExtra("showBtn", true);
        isHaveLabel = getIntent().getBooleanExtra("isHaveLabel", false);

        String authorid = getIntent().getStringExtra("authorid");
        if (getIntent().getBooleanExtra("isluntan", false)) {
            getUserid(authorid);
        } else {
            getAllData();
        }
    }

    /**
     * Loads the shop tip icons and the company year value for userId. A reply without the text
     * "icons" is skipped before parsing, and a null parse or non-zero code also ends the method
     * early.
     */
    private void getDataForTips() {
        String url = MyString.APP_SERVER_PATH
                + "shop/baseinfo.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!result.contains("icons"))
                    return;
                ShopTipsModel model = JSON.parseObject(result, ShopTipsModel.class);
                if (null == model || 0 != model.getCode())
                    return;
                // A non-empty list is shown and handed to the adapter by reference; an empty one
                // hides the whole tips block.
                tipsList = model.getData().getIcons();
                if (tipsList.size() > 0) {
                    shopTips.setVisibility(View.VISIBLE);
                    tipsShopAdapter.setData(tipsList);
                    tipsShopAdapter.notifyDataSetChanged();
                } else {
                    shopTips.setVisibility(View.GONE);
                }
                // Shows the years only for a positive numeric value. For example, "5" becomes
                // "5年", while "0" or a non-numeric value leaves yearText untouched.
                if (MyString.isNumeric(model.getData().getCompanyPersonType())) {
                    if (Integer.valueOf(model.getData().getCompanyPersonType()) > 0) {
                        yearText.setText(model.getData().getCompanyPersonType() + "年");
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
     * 获取所有数据进行显示
     */
    private void getAllData() {
        // Shows the overlay and starts getData, whose callback hides it and calls setAllData. For
        // staff profiles the remark row is hidden first, though setAllData may show it again when
        // fromChat is true.
        loading_view.setVisibility(View.VISIBLE);
        if (isKefu) {
            getData();
            nick_layout.setVisibility(View.GONE);
        } else {
            getData();
        }
    }

    /**
     * Runs after getData finishes, on success or error, so userType holds the newest value or the
     * previous one. It first decides the remark row, then the delete button, then which chat
     * control appears, and finally starts the tips and circle requests.
     */
    private void setAllData() {
        // The remark row is hidden when the shown user is the signed-in user or is in the official
        // customer-service id list.
        if ((userId != null && User.getRealUserid().equals(userId))
                || MyString.Official_customer_service_all_list
                .contains(userId)) {
            //是否是自己
            nick_layout.setVisibility(View.GONE);
        }
        // The delete button stays visible only when userId equals the signed-in user's id.
        if (!userId.equals(User.getRealUserid())) {
            delteInfo.setVisibility(View.GONE);
        }
        // From a chat with someone else the remark row is always shown, and it is filled only when
        // the Intent marked userNick as a real remark. Otherwise the row is hidden when there is
        // no remark.
        if (fromChat && !User.getRealUserid().equals(userId)) {
            nick_layout.setVisibility(View.VISIBLE);
            if (userNick != null && isHaveLabel) {
                set_nick.setText(userNick);
            }

        } else {
            if (TextUtils.isEmpty(userNick)) {
                nick_layout.setVisibility(View.GONE);
            }
        }
        // Sellers ("1") get chatNow unless User.dyy is "1", in which case they get no chat
        // control. Other types get the icon only. The viewer's own profile gets no chat control
        // and no follow button.
        if (!userId.equals(User.getRealUserid())) {
            if ("1".equals(userType)) {
                iv_chat.setVisibility(View.GONE);
                btn_chat.setVisibility(View.GONE);
                if ("1".equals(User.dyy)) {
                    chatNow.setVisibility(View.GONE);
                } else {
                    chatNow.setVisibility(View.VISIBLE);
                }
            } else {
                btn_chat.setVisibility(View.GONE);
                iv_chat.setVisibility(View.VISIBLE);
                chatNow.setVisibility(View.GONE);
            }
        } else {
            btn_chat.setVisibility(View.GONE);
            iv_chat.setVisibility(View.GONE);
            chatNow.setVisibility(View.GONE);
            checkFollow.setVisibility(View.GONE);
        }
        // Both requests depend on userId, which getUserid may have just replaced, so they start
        // here rather than in onCreate.
        getDataForTips();
        circleInfo();

    }

    /**
     * Unregisters through the same LocalBroadcastManager obtained from x.app() that onCreate used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Profile type from getData: "" before any load, then "0", "1", "3" or "4" pick the branch in
     * getData. Several methods return early when it is "1".
     */
    private String userType = "";

    /**
     * 是否关注
     */
    private void indexFollow(String userid) {
        // Sellers are skipped. Otherwise the server's reply decides isFollow: a body equal to
        // "true" or "false" sets the flag and shows the button. Any other body leaves the flag as
        // it was but still repaints the button.
        if (userType.equals("1"))
            return;
        String url = MyString.APP_SERVER_PATH
                + "login/follow/isfollowed.htm";
        Map<String, Object> ma = new HashMap<String, Object>();
        ma.put("uuid", User.uuid);
        ma.put("followUserId", userid);
        XUtilsHttp.Get(url, ma, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing the text "sessionId参数" is treated as a not-logged-in reply;
                // the login screen opens and the follow state is not touched.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent login = new Intent(x.app(), LoginActivity.class);
                    login.putExtra("isFromMain", false);
                    startActivity(login);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                try {
                    if (("true").equals(result)) {// 已关注
                        isFollow = true;
                        checkFollow.setVisibility(View.VISIBLE);
                    } else if (("false").equals(result)) {// 未关注
                        isFollow = false;
                        checkFollow.setVisibility(View.VISIBLE);
                    }
                    changeFollowButton();
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(ChatInfoActivity.this, getResources().getString(R.string.fuwuqiyichang));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(ChatInfoActivity.this, getResources().getString(R.string.fuwuqiyichang));
            }
        });
    }

    /**
     * Paints the follow button from isFollow only; the callers must set the flag first.
     */
    private void changeFollowButton() {
        if (isFollow) {
            checkFollow.setText("已关注");
            checkFollow.setBackgroundResource(R.drawable.shape_radius25_dark_stroke);
            checkFollow.setTextColor(getResources().getColor(R.color.mainfont));
        } else {
            checkFollow.setText("关注");
            checkFollow.setBackgroundResource(R.drawable.shape_radius25_yellow);
            checkFollow.setTextColor(getResources().getColor(R.color.whitefont));
        }
    }

    // 关注询问框
    private void followDialog() {
        // Builds a confirmation dialog from alterdialog_layout; the text depends on whether the
        // user is already followed. Confirm starts cancelFollow or toFollow and closes the dialog
        // at once, so the result arrives later as a toast and a repainted button.
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(layout);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView title = (TextView) layout
                .findViewById(R.id.alter_dialog_title);
        title.setText(getResources().getString(R.string.tishi));
        TextView content = (TextView) layout
                .findViewById(R.id.alter_dialog_content);
        if (isFollow) {
            content.setText("取消关注后将无法在圈子关注功能中收到此人的相关信息");
        } else {
            content.setText("确认关注");
        }

        Button sureButton = (Button) layout
                .findViewById(R.id.alterDialog_sureButton);
        sureButton.setText(getResources().getString(R.string.queding));
        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isFollow) {
                    cancelFollow();
                } else {
                    toFollow();
                }
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) layout
                .findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText(getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * Posts the user id as followUserIds. Success requires the JSON field resultFlag to equal
     * "true". A body without that field throws inside the try and ends in the failure toast.
     */
    private void cancelFollow() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "login/follow/cancelids.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("followUserIds", userId);
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent login = new Intent(x.app(), LoginActivity.class);
                    login.putExtra("isFromMain", false);
                    startActivity(login);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if (("true").equals(object.getString("resultFlag"))) {
                        //返回结果，如果取消关注成功
                        DefaultToast.shortToast(ChatInfoActivity.this, "取消关注成功");
                        // "add_flw_count" and "change_fol_store" are sent locally so other screens
                        // can refresh their follow data; toFollow sends the same pair.
                        Intent intent = new Intent();
                        intent.setAction("add_flw_count");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        Intent i = new Intent();
                        i.setAction("change_fol_store");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(i);

                        isFollow = false;
                        changeFollowButton();
                    } else {
                        //返回错误结果
                        DefaultToast.shortToast(ChatInfoActivity.this, object.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(ChatInfoActivity.this, "取消关注失败");
                }

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                super.onError(arg0, arg1);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(ChatInfoActivity.this, "取消关注失败");
            }
        });
    }

    /**
     * With no uuid, the login screen opens and no request is sent. Otherwise the follow request
     * goes out as a GET with shopUserId, and success is judged by resultFlag as in cancelFollow.
     * Only JSONException is caught around the parse.
     */
    private void toFollow() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(),
                    getResources().getString(R.string.qingxiandenglu));
            Intent login = new Intent(x.app(), LoginActivity.class);
            login.putExtra("isFromMain", false);
            startActivity(login);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            //点击关注
            loading_view.setVisibility(View.VISIBLE);
            String url = MyString.APP_SERVER_PATH
                    + "login/follow/add.htm";
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", User.uuid);
            map.put("shopUserId", userId);
            XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    loading_view.setVisibility(View.GONE);
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                        Intent login = new Intent(x.app(), LoginActivity.class);
                        login.putExtra("isFromMain", false);
                        startActivity(login);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        if (("true").equals(object.getString("resultFlag"))) {
                            //返回结果，如果关注成功
                            DefaultToast.shortToast(ChatInfoActivity.this, "关注成功");
                            Intent intent = new Intent();
                            intent.setAction("add_flw_count");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            Intent i = new Intent();
                            i.setAction("change_fol_store");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(i);
                            isFollow = true;
                            changeFollowButton();
                        } else {
                            //返回错误结果
                            DefaultToast.shortToast(ChatInfoActivity.this, object.getString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(ChatInfoActivity.this, "关注失败");
                    }

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    super.onError(arg0, arg1);
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(ChatInfoActivity.this, "关注失败");
                }
            });
        }
    }

    // 删除询问框
    private void deletInfo() {
        // Confirmation for deleting the contact. It reads uInfo.getUser() when the button is
        // pressed, so it depends on getData having stored a full profile.
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(layout);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView title = (TextView) layout
                .findViewById(R.id.alter_dialog_title);
        title.setText(getResources().getString(R.string.tishi));
        TextView content = (TextView) layout
                .findViewById(R.id.alter_dialog_content);
        content.setText("确认删除联系人");
        Button sureButton = (Button) layout
                .findViewById(R.id.alterDialog_sureButton);
        sureButton.setText(getResources().getString(R.string.queding));
        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                deleteUser(uInfo.getUser().getUserId());
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) layout
                .findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText(getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * The parameter hides the userId field; the friend id comes from the caller. Success is taken
     * as the text "true" found after the first character of the body.
     */
    private void deleteUser(String userId) {
        maps.clear();
        maps.put("uuid", User.uuid);
        maps.put("friendId", userId);
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/message/deleteFriend.htm",
                maps, new com.jallatix.utils.XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (result.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                            Intent login = new Intent(x.app(), LoginActivity.class);
                            login.putExtra("isFromMain", false);
                            startActivity(login);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else if (result.indexOf("true") > 0) {
                            DefaultToast.shortToast(x.app(), "删除成功");
                            // These two static flags tell the contact list and the chat list to
                            // reload when next shown. They are set before finish() so they are in
                            // place when those screens resume.
                            MySelfListFragment.isToLoad = true;
                            OtherChatListActivity.needRefresh = true;
                            finish();
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            DefaultToast.shortToast(x.app(), "删除失败");
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        DefaultToast.shortToast(x.app(), "删除失败");
                    }
                });
    }

    /**
     * Reads the signed-in user's whole black list and checks whether userid is in it, then calls
     * statusBlack with 1 (listed), 0 (not listed) or 3 (failed). "SUCCESS" must appear after the
     * first character of the body before the parse is tried.
     */
    @Deprecated
    private void indexBlack(final String userid) {
        if (userType.equals("1"))
            return;
        String url = MyString.APP_SERVER_PATH
                + "login/message/getblacklist.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent login = new Intent(x.app(), LoginActivity.class);
                    login.putExtra("isFromMain", false);
                    startActivity(login);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                if (result.indexOf("SUCCESS") > 0) {
                    BlakListItem bi = JSON.parseObject(result, BlakListItem.class);
                    if ("SUCCESS".equals(bi.getMessage())) {
                        List<String> bl = new ArrayList<String>();
                        for (int i = 0; i < bi.getData().getBlackSet().size(); i++) {
                            bl.add(bi.getData().getBlackSet().get(i).getUserId());
                        }
                        if (bl.contains(userid)) {
                            statusBlack(1);
                        } else {
                            statusBlack(0);
                        }
                    } else {
                        statusBlack(3);
                        DefaultToast.shortToast(ChatInfoActivity.this,
                                getResources().getString(R.string.caozuoshibai));
                    }
                } else {
                    statusBlack(3);
                    DefaultToast.shortToast(ChatInfoActivity.this, getResources()
                            .getString(R.string.caozuoshibai));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                statusBlack(3);
            }
        });
    }

    /**
     * Sellers are skipped before any button changes; otherwise the given type decides what
     * statusBlack does with inBlack and outBlack.
     */
    private void statusBlack(int type) {
        if (userType.equals("1"))
            return;
        if (type == 0) {
            inBlack.setVisibility(View.GONE);
            outBlack.setVisibility(View.GONE);
        } else if (type == 1) {
            inBlack.setVisibility(View.GONE);
            outBlack.setVisibility(View.GONE);
        } else {
            inBlack.setVisibility(View.GONE);
            outBlack.setVisibility(View.GONE);
        }
    }

    /**
     * 拉黑和移除黑名单的弹出框
     */
    public void gotoBlack(final int type, final userInfo mInfo) {
        // Type 0 opens the reason picker, whose choice goes to setBlack for the userId field. Any
        // other type removes the block through deletBlack.
        if (type == 0) {
            RejectInfoFragment dialogFragment = new RejectInfoFragment();
            dialogFragment.show(getSupportFragmentManager(), "rejectInfoFragment");
            dialogFragment.setDataCallback(new RejectInfoFragment.DialogFragmentCallback() {
                @Override
                public void selectType(String selectStr) {
                    setBlack(userId, selectStr);
                }
            });
        } else {
            deletBlack(uInfo);
        }
    }

    /**
     * Posts otherUserId and uuid to the delete-black endpoint. Success is "SUCCESS" found after
     * the first character of the body, which then updates the buttons through statusBlack(0).
     */
    private void deletBlack(userInfo uinfo) {
        String url = MyString.APP_SERVER_PATH
                + "login/message/deleteblack.htm";
        //删除黑名单，显示loading
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("otherUserId", userId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("SUCCESS") > 0) {
                    statusBlack(0);
                    DefaultToast.shortToast(ChatInfoActivity.this, "移出成功");
                } else {
                    DefaultToast.shortToast(ChatInfoActivity.this, "移出失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(ChatInfoActivity.this, getResources()
                        .getString(R.string.fuwuqiyichang));
            }
        });
    }

    /**
     * Sends the chosen reason as reasonType together with rejectUser and uuid. Code 0 turns the
     * block-messages switch on and broadcasts "update_black" locally. The server's message is
     * shown whatever the code.
     */
    private void setBlack(String userId, String type) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "login/message/rejectUser.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("reasonType", type);
        map.put("rejectUser", userId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent login = new Intent(x.app(), LoginActivity.class);
                    login.putExtra("isFromMain", false);
                    startActivity(login);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (defaultResultBean.getCode() == 0) {
                        isHaveJushouxiaoxi = true;
                        jushouxiaoxi.setImageResource(R.drawable.jushou_msg_open);
                        Intent intent = new Intent();
                        intent.setAction("update_black");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    }
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    // 修改昵称的弹出框
    private void setNickDialog(String nick) {
        // Dialog as wide as the screen, centred, with the given remark preset. Send passes the raw
        // text to updateNick, even when empty, and closes the dialog before the reply arrives.
        final Dialog nickDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_chat_update_nick_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlp = nickDialog.getWindow().getAttributes();
        nickDialog.getWindow().setAttributes(wlp);
        nickDialog.setContentView(layout, layoutParams);
        nickDialog.getWindow().setGravity(Gravity.CENTER);

        nickDialog.setCanceledOnTouchOutside(true);
        nickDialog.setCancelable(true);
        final EditText edit = layout
                .findViewById(R.id.chat_nick_layout_edit);
        edit.setText(nick);

        Button sendBtn = layout.findViewById(R.id.chat_nick_layout_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //发送请求
                String nick = edit.getText().toString();
                updateNick(nick);
                nickDialog.dismiss();
            }
        });

        ImageView imgClear = layout.findViewById(R.id.chat_nick_layout_clear_img);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.setText("");
            }
        });
        ImageView imgClose = layout.findViewById(R.id.chat_nick_layout_close_img);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickDialog.dismiss();
            }
        });

        nickDialog.show();
    }

    /**
     * With no uuid the login screen opens and nothing is sent. Otherwise the trimmed label is
     * posted, while the untrimmed label is what set_nick shows on success. Success is "true" found
     * after the first character of the body.
     */
    private void updateNick(final String friendLabel) {
        String url = MyString.APP_SERVER_PATH
                + "login/message/modifyFriendLabel.htm";

        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(),
                    getResources().getString(R.string.qingxiandenglu));
            Intent login = new Intent(x.app(), LoginActivity.class);
            login.putExtra("isFromMain", false);
            startActivity(login);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            loading_view.setVisibility(View.VISIBLE);
            maps.clear();
            maps.put("uuid", User.uuid);
            maps.put("friendId", userId);
            maps.put("friendLabel", friendLabel.trim());
            XUtilsHttp.Post(url, maps, new com.jallatix.utils.XutilsCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    loading_view.setVisibility(View.GONE);
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), getResources()
                                .getString(R.string.qingxiandenglu));
                        Intent login = new Intent(x.app(), LoginActivity.class);
                        login.putExtra("isFromMain", false);
                        startActivity(login);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } else {
                        if (result.indexOf("true") > 0) {
                            DefaultToast.shortToast(ChatInfoActivity.this, "修改成功");
                            set_nick.setText(friendLabel);
                            // "update_nick" goes through LocalBroadcastManager, but the two VIP
                            // refresh actions go through the activity's sendBroadcast, so only
                            // receivers registered with the system see those two.
                            Intent i = new Intent();
                            i.putExtra("nick", set_nick.getText().toString());
                            i.setAction("update_nick");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(i);

                            Intent aIntent1 = new Intent();
                            aIntent1.setAction("my_vip_apply_fresh");
                            sendBroadcast(aIntent1);
                            Intent aIntent3 = new Intent();
                            aIntent3.setAction("my_vip_fresh");
                            sendBroadcast(aIntent3);

                        } else {
                            // On failure the server's "info" text is shown when present, otherwise
                            // a fixed message. A body that is not JSON only prints the exception
                            // and shows no toast.
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.has("info")) {
                                    DefaultToast.shortToast(x.app(), object.getString("info"));
                                } else {
                                    DefaultToast.shortToast(x.app(), "设置备注失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    super.onError(arg0, arg1);
                    loading_view.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * 获取用户信息
     */
    private void getData() {
        // Loads the profile for userId and builds the screen from it. The order is: not-logged-in
        // check, access check, parse, operator or ordinary layout, the type-specific branch, the
        // shared seller or non-seller tail, and finally setAllData. Callers rely on setAllData
        // running at the end, after success or error.
        String url = MyString.APP_SERVER_PATH + "userInfo.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {


                // Not logged in: besides opening the login screen, this one also finishes the
                // activity, because the profile cannot be shown at all.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources()
                            .getString(R.string.qingxiandenglu));
                    Intent login = new Intent(x.app(), LoginActivity.class);
                    login.putExtra("isFromMain", false);
                    startActivity(login);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject o = new JSONObject(result);
                    // An "access" field set to false stops the load. The "info" text, or a fixed
                    // message, is shown by errorInfo, whose button leaves the screen. Bodies that
                    // are not JSON fall through to the "user" check below.
                    if (o.has("access")) {
                        if (!o.getBoolean("access")) {
                            String errorString;
                            if (o.has("info")) {
                                errorString = o.getString("info");
                            } else {
                                errorString = "查不到账户信息";
                            }
                            errorInfo(errorString);
                            return;
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Parsing runs only when the body contains the text "user". The result is stored
                // in uInfo before its null check, so uInfo can become null here.
                if (result.contains("user")) {
                    final userInfo info = JSON.parseObject(result, userInfo.class);
                    uInfo = info;

                    if (info != null) {
                        userType = info.getUser().getType();
                        dslShopId = info.getUser().getShopId();
                        // A non-empty operator login name marks a staff profile. It gets the staff
                        // layout with work number and phone, and the ordinary contact popup and
                        // type branches below are skipped.
                        if (info.getOperator() != null
                                && info.getOperator().getLoginName().length() > 0) {
                            // Double quotes are removed from the photo path before the image path
                            // is built and its size is set to 500. The staff image goes only into
                            // the small avatar.
                            faceImg = MyString.toSelecctImagPath(info.getUser().getPhoto().replaceAll("\"", ""));
                            faceImg = MyString.replaceImgSize(faceImg, "500");
                            Glide.with(x.app()).load(MyString.getGlideUrl(faceImg))
                                    .placeholder(R.drawable.userinfo_faceimg_bg)
                                    .error(R.drawable.userinfo_faceimg_bg).centerCrop()
                                    .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_buyer);

                            gh_layout.setVisibility(View.VISIBLE);
                            gh.setText(info.getOperator().getLoginName());
                            phone.setText(info.getUser().getMobile());
                            // The number is clickable only when longer than six characters. For
                            // example, 7 characters attach a caller, while 6 characters leave the
                            // number as plain text.
                            if (info.getUser().getMobile().length() > 6) {
                                phone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MyString.callPhone(ChatInfoActivity.this, info.getUser().getMobile(), false);
                                    }
                                });
                            }

                            name_txt.setText("姓名");
                            tv_userType.setText("客服");
                            if (info.getUser().getShopName().length() == 0) {
                                name.setText(info.getOperator().getRealName());
                            } else {
                                name.setText(info.getUser().getShopName());
                            }
                        } else {
                            // Ordinary profiles load the same photo into both image views; the
                            // seller tail later decides which of the two stays visible.
                            faceImg = MyString.toSelecctImagPath(info.getUser()
                                    .getPhoto().replaceAll("\"", ""));
                            Glide.with(x.app()).load(MyString.getGlideUrl(faceImg))
                                    .placeholder(R.drawable.userinfo_faceimg_bg)
                                    .error(R.drawable.userinfo_faceimg_bg).centerCrop()
                                    .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(info_img);
                            Glide.with(x.app()).load(MyString.getGlideUrl(faceImg))
                                    .placeholder(R.drawable.userinfo_faceimg_bg)
                                    .error(R.drawable.userinfo_faceimg_bg).centerCrop()
                                    .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_buyer);
                            // An empty shop name falls back to the raw user id for both name
                            // fields.
                            if (info.getUser().getShopName().length() == 0) {
                                name.setText(info.getUser().getUserId());
                                tv_shop_name.setText(info.getUser().getUserId());
                            } else {
                                name.setText(info.getUser().getShopName());
                                tv_shop_name.setText(info.getUser().getShopName());
                            }
                            phone.setText(info.getUser().getMobile());

                            // The call popup is rebuilt on every load, so its row listeners and
                            // the telephone and mobile fields set below always match this profile.
                            menuWindow1 = new CreatePopuWindow(ChatInfoActivity.this,
                                    R.layout.alert_tenant_bottom_dialog,
                                    R.id.pop_layout, R.style.AnimBottom, true);

                            View popView1 = menuWindow1.getView();
                            rel_pop_cancle = (RelativeLayout) popView1
                                    .findViewById(R.id.rel_pop_cancle);
                            tv_pop_name = (TextView) popView1
                                    .findViewById(R.id.tv_pop_name);
                            tv_pop_phone = (TextView) popView1
                                    .findViewById(R.id.tv_pop_phone);
                            tv_pop_moble = (TextView) popView1
                                    .findViewById(R.id.tv_pop_moble);
                            line1 = popView1.findViewById(R.id.line1);
                            line2 = popView1.findViewById(R.id.line2);
                            tv_take_add_linkeman_text = (TextView) popView1
                                    .findViewById(R.id.tv_take_add_linkeman_text);
                            telephone = info.getUser().getTelphone();
                            mobile = info.getUser().getMobile();
                            contact = info.getUser().getContacter();
                            shopName = info.getUser().getShopName();
                            marketInfo = info.getUser().getShopAddress();
                            sid = info.getUser().getShopUrlId();
                            // Tapping the phone row dials the mobile only when it is longer than
                            // six characters, the same limit the staff branch uses.
                            phone_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (info.getUser().getMobile().length() <= 6) {
                                        return;
                                    }
                                    MyString.callPhone(ChatInfoActivity.this, info.getUser()
                                            .getMobile(), false);
                                }
                            });
                            // For sellers, rows with empty numbers are hidden and the popup opens
                            // only if at least one number exists; with neither number a toast is
                            // shown instead. For other types, the mobile is dialled directly when
                            // longer than six characters.
                            btn_call.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (userType.equals("1")) {
                                        if (TextUtils.isEmpty(telephone)) {
                                            line1.setVisibility(View.GONE);
                                            tv_pop_phone.setVisibility(View.GONE);
                                        }
                                        if (TextUtils.isEmpty(mobile)) {
                                            line2.setVisibility(View.GONE);
                                            tv_pop_moble.setVisibility(View.GONE);
                                        }

                                        if (TextUtils.isEmpty(telephone) && TextUtils.isEmpty(mobile)) {
                                            DefaultToast.shortToast(x.app(), "该商家暂无联系方式");
                                        } else {
                                            tv_pop_name.setText(contact);
                                            tv_pop_phone.setText("呼叫  " + telephone);
                                            tv_pop_moble.setText("呼叫  " + mobile);
                                            menuWindow1.showAtLocation((View) findViewById(R.id.rel_chat_info_layout),
                                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                        }
                                    } else {
                                        if (info.getUser().getMobile().length() <= 6) {
                                            return;
                                        }
                                        MyString.callPhone(ChatInfoActivity.this, info.getUser()
                                                .getMobile(), false);
                                    }
                                }
                            });
                            // Closes the popup first, then dials the landline if it is non-empty.
                            tv_pop_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    menuWindow1.dismiss();
                                    if (!telephone.equals("")) {
                                        MyString.callPhone(ChatInfoActivity.this, telephone, false);
                                    }
                                }
                            });
                            tv_take_add_linkeman_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createAddContact();
                                }
                            });
                            tv_pop_moble.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    menuWindow1.dismiss();
                                    if (mobile.length() > 0) {
                                        MyString.callPhone(ChatInfoActivity.this, mobile, false);
                                    }
                                }
                            });

                            rel_pop_cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    menuWindow1.dismiss();
                                }
                            });

                            // Buyer profile: rebuilds ll_layout with just the remark, work number,
                            // phone, area and points rows, in that order, then loads both order
                            // counts.
                            if (userType.equals("0")) {
                                phone_layout.setVisibility(View.GONE);
                                tv_userType.setText("采购商");
                                name_txt.setText("昵称");
                                ll_layout.removeAllViews();
                                ll_layout.addView(nick_layout);
                                ll_layout.addView(gh_layout);
                                ll_layout.addView(phone_layout);
                                ll_layout.addView(area_layout);
                                ll_layout.addView(jifenLayout);

                                getUserOrderInfo();
                                getUserOrderInfoTime();

                                // Only a signed-in seller (User.userType "1") sees the block and
                                // no-order switches and the VIP controls, and only then are their
                                // states requested.
                                if ("1".equals(User.userType)) {
                                    heimingdanLayout.setVisibility(View.VISIBLE);
                                    getUserBuyerInfo();
                                }
                                if ("1".equals(User.userType)) {
                                    llChatSetVip.setVisibility(View.VISIBLE);
                                    getVipCustomer();
                                }
                            } else if (userType.equals("1")) {
                                // Seller profile: sets labels and title, wires the shop links,
                                // starts the brand, shipping-time, purchase-rate, sales and
                                // friend-link requests, and builds the text popup and contact
                                // rows.
                                tv_userType.setText("经营户");
                                name_txt.setText("商铺名称");
                                title.setText("商家资料");
                                // The name and the go-to-shop link open the shop page; a null shop
                                // id makes the tap do nothing.
                                name.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (info.getUser().getShopId() == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(ChatInfoActivity.this,
                                                ShopDetailActivity.class);
                                        intent.putExtra("shopurl", "fchl");
                                        intent.putExtra("isAdvert", true);
                                        intent.putExtra("shopid", info.getUser().getShopId());
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in,
                                                R.anim.push_left_out);
                                    }
                                });
                                tv_goshop.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (info.getUser().getShopId() == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(ChatInfoActivity.this,
                                                ShopDetailActivity.class);
                                        intent.putExtra("shopurl", "fchl");
                                        intent.putExtra("isAdvert", true);
                                        intent.putExtra("shopid", info.getUser().getShopId());
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in,
                                                R.anim.push_left_out);
                                    }
                                });

                                //获得品牌信息
                                getBrandFlag(info.getUser().getShopId());
                                //获得平均发货时间
                                getAvgSendTime(info.getUser().getShopId());

                                getPurchaseData(info.getUser().getShopId());

                                //获得商品成交统计
                                getAllSellNum(info.getUser().getShopId());

                                //获得友情链接
                                getFriendLink(info.getUser().getUserId());

                                // A submarket of "1013" or a missing longitude or latitude gives
                                // the arrow icon, and a tap shows the address as text. Otherwise
                                // the address icon opens the map screen.
                                if (("1013").equals(info.getUser().getSubmarket()) || TextUtils.isEmpty(info.getUser().getLongitude())
                                        || TextUtils.isEmpty(info.getUser().getLatitude())) {
                                    iv_address.setImageResource(R.drawable.k_gotoarrow);
                                } else {
                                    iv_address.setImageResource(R.drawable.buyeraddress);
                                }

                                // Listener for the address icon, chosen by the same condition as
                                // the icon image so the two always agree. Its text-popup branch
                                // relies on menuWindow2, which is built just below, before any tap
                                // can happen.
                                View.OnClickListener myOnclickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (("1013").equals(info.getUser().getSubmarket())
                                                || TextUtils.isEmpty(info.getUser().getLongitude())
                                                || TextUtils.isEmpty(info.getUser().getLatitude())) {
                                            pop_tv_title.setText("地址");
                                            pop_tv_content.setText(address.getText().toString());
                                            menuWindow2.showAtLocation((View) findViewById(R.id.rel_chat_info_layout),
                                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                                            return;
                                        } else {
                                            Intent go = new Intent(getApplicationContext(),
                                                    WebMap.class);
                                            // Passes fixed centre and zoom values together with
                                            // the shop's own longitude and latitude, name,
                                            // address, shop id and floor.
                                            go.putExtra("shichang", "yiwu");
                                            go.putExtra("lon", "120.1177");
                                            go.putExtra("lat", "29.342101");
                                            go.putExtra("zom", "19");
                                            go.putExtra("isMap", false);
                                            go.putExtra("shopName", info.getUser().getShopName());
                                            go.putExtra("shopboothId", "");
                                            go.putExtra("marketInfo", info.getUser().getShopAddress());
                                            // Takes the two characters before the first "楼" when
                                            // that character sits past index 2, and drops the
                                            // first one when MyString.isNumeric2 rejects the pair.
                                            // For example, "二区12楼" gives "12"; "A区3楼" gives "区3",
                                            // and if that is rejected, "3". An address with "楼" at
                                            // index 2 or less sends "".
                                            String subfloor = "";
                                            if (!TextUtils.isEmpty(info.getUser().getShopAddress())) {
                                                if (info.getUser().getShopAddress().contains("楼")) {
                                                    int index = info.getUser().getShopAddress().indexOf("楼");
                                                    if (index > 2) {
                                                        subfloor = info.getUser().getShopAddress().substring(index - 2, index);
                                                        if (!MyString.isNumeric2(subfloor)) {
                                                            subfloor = subfloor.substring(1);
                                                        }
                                                    }
                                                }
                                            }

                                            go.putExtra("subfloor", subfloor);
                                            go.putExtra("shopID", info.getUser().getShopId());
                                            go.putExtra("longitude", info.getUser().getLongitude());
                                            go.putExtra("latitude", info.getUser().getLatitude());
                                            startActivity(go);
                                            overridePendingTransition(R.anim.push_left_in,
                                                    R.anim.push_left_out);
                                        }
                                    }
                                };
                                // Builds the shared text popup once per seller load. Its content
                                // panel height is set to 70% of the screen, so a 2000-pixel-tall
                                // screen gives 1400 pixels.
                                menuWindow2 = new CreatePopuWindow(ChatInfoActivity.this,
                                        R.layout.alert_tenant_bottom_text_dialog,
                                        R.id.pop_bottom_layout, R.style.AnimBottom, true);
                                View popView2 = menuWindow2.getView();
                                pop_bottom_layout = (LinearLayout) popView2.findViewById(R.id.pop_bottom_layout);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pop_bottom_layout.getLayoutParams();
                                int best_height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.7);
                                params.height = best_height;
                                pop_bottom_layout.setLayoutParams(params);
                                pop_tv_title = (TextView) popView2.findViewById(R.id.pop_tv_title);
                                pop_image_close = (ImageView) popView2.findViewById(R.id.pop_image_close);
                                pop_tv_content = (TextView) popView2.findViewById(R.id.pop_tv_content);
                                // A long press copies the address only while the popup title is
                                // "地址". It returns false, so the long press is not marked as
                                // consumed.
                                pop_tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        //复制地址
                                        if ("地址".equals(pop_tv_title.getText().toString())) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData textCd = ClipData.newPlainText("address", address.getText().toString());
                                            cmb.setPrimaryClip(textCd);
                                            DefaultToast.shortToastImage(x.app(), "地址已复制", 1);
                                        }

                                        return false;
                                    }
                                });
                                pop_image_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        menuWindow2.dismiss();
                                    }
                                });
                                // OnMultiClickListener is used for the address row, while the
                                // other popup rows use plain click listeners.
                                address_layout.setOnClickListener(new OnMultiClickListener() {
                                    @Override
                                    public void onMultiClick(View v) {
                                        pop_tv_title.setText("地址");
                                        pop_tv_content.setText(address.getText().toString());
                                        menuWindow2.showAtLocation((View) findViewById(R.id.rel_chat_info_layout),
                                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }
                                });

                                iv_address.setOnClickListener(myOnclickListener);

                                ll_my_info_loginid.setVisibility(View.GONE);
                                shopTips.setVisibility(View.VISIBLE);

                                // The address row is shown only with a non-empty address. The
                                // main-product, notice and introduction rows below follow the same
                                // show-if-non-empty rule.
                                if (TextUtils.isEmpty(info.getUser().getShopAddress())) {
                                    address_layout.setVisibility(View.GONE);
                                } else {
                                    address_layout.setVisibility(View.VISIBLE);
                                    address.setText(info.getUser().getShopAddress());
                                }

                                if (TextUtils.isEmpty(info.getUser().getMainProduct())) {
                                    ll_tv_zhuying.setVisibility(View.GONE);
                                } else {
                                    ll_tv_zhuying.setVisibility(View.VISIBLE);
                                    tv_zhuying.setText(info.getUser().getMainProduct());
                                }

                                // Each of these rows reuses menuWindow2, changing only its title
                                // and content before showing it.
                                ll_tv_zhuying.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pop_tv_title.setText("主营");
                                        pop_tv_content.setText(tv_zhuying.getText().toString());
                                        menuWindow2.showAtLocation((View) findViewById(R.id.rel_chat_info_layout),
                                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }
                                });


                                if (TextUtils.isEmpty(info.getUser().getNotice())) {
                                    ll_gonggao.setVisibility(View.GONE);
                                } else {
                                    ll_gonggao.setVisibility(View.VISIBLE);
                                    tv_gonggao.setText(info.getUser().getNotice());
                                }

                                ll_gonggao.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pop_tv_title.setText("公告");
                                        pop_tv_content.setText(tv_gonggao.getText().toString());
                                        menuWindow2.showAtLocation((View) findViewById(R.id.rel_chat_info_layout),
                                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }
                                });

                                if (TextUtils.isEmpty(info.getUser().getIntroduction())) {
                                    ll_introduce.setVisibility(View.GONE);
                                } else {
                                    ll_introduce.setVisibility(View.VISIBLE);
                                    tv_introduce.setText(info.getUser().getIntroduction());
                                }

                                ll_introduce.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pop_tv_title.setText("介绍");
                                        pop_tv_content.setText(tv_introduce.getText().toString());
                                        menuWindow2.showAtLocation((View) findViewById(R.id.rel_chat_info_layout),
                                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }
                                });

                                //营业执照
                                if ("1".equals(info.getUser().getLicenseImg())) {
                                    // The licence row appears only when getLicenseImg returns "1".
                                    // Tapping it opens a web page for this user's licence inside
                                    // AdvertWebView.
                                    ll_license.setVisibility(View.VISIBLE);
                                } else {
                                    ll_license.setVisibility(View.GONE);
                                }
                                ll_license.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(x.app(), AdvertWebView.class);
                                        intent.putExtra("targetid", "https://www.shop-portal.example/shop/license.html?userId=" + info.getUser().getUserId());
                                        startActivity(intent);
                                    }
                                });
                                // Shifts the remark label 40 pixels right and greys it for
                                // sellers. The margin is in raw pixels, not dp.
                                LinearLayout.LayoutParams paramsNickText = (LinearLayout.LayoutParams) tv_my_info_nick_text.getLayoutParams();
                                paramsNickText.setMargins(40, 0, 0, 0);
                                tv_my_info_nick_text.setLayoutParams(paramsNickText);
                                tv_my_info_nick_text.setTextColor(Color.parseColor("#999999"));

                                //联系人
                                LinearLayout ll_sell_name_layout = (LinearLayout) findViewById(R.id.ll_sell_name_layout);
                                // The contact name, both phones, the landline and the email each
                                // use the same show-if-non-empty rule against their own row.
                                TextView tv_sell_name_layout_contact = (TextView) findViewById(R.id.ll_sell_name_layout_contact);
                                if (TextUtils.isEmpty(info.getUser().getContacter())) {
                                    ll_sell_name_layout.setVisibility(View.GONE);
                                } else {
                                    ll_sell_name_layout.setVisibility(View.VISIBLE);
                                    tv_sell_name_layout_contact.setText(info.getUser().getContacter());
                                }

                                //联系电话1
                                LinearLayout ll_contact_phone_first_layout = (LinearLayout) findViewById(R.id.ll_contact_phone_first_layout);
                                TextView tv_contact_phone_first = (TextView) findViewById(R.id.tv_contact_phone_first);
                                if (TextUtils.isEmpty(info.getUser().getMobile())) {
                                    ll_contact_phone_first_layout.setVisibility(View.GONE);
                                } else {
                                    ll_contact_phone_first_layout.setVisibility(View.VISIBLE);
                                    tv_contact_phone_first.setText(info.getUser().getMobile());
                                }

                                //联系电话2
                                LinearLayout ll_contact_phone_second_layout = (LinearLayout) findViewById(R.id.ll_contact_phone_second_layout);
                                TextView tv_contact_phone_second = (TextView) findViewById(R.id.tv_contact_phone_second);
                                if (TextUtils.isEmpty(info.getUser().getMobile1())) {
                                    ll_contact_phone_second_layout.setVisibility(View.GONE);
                                } else {
                                    ll_contact_phone_second_layout.setVisibility(View.VISIBLE);
                                    tv_contact_phone_second.setText(info.getUser().getMobile1());
                                }

                                //电话
                                String Strtel = info.getUser().getTelphone();
                                LinearLayout ll_sell_phone_layout = (LinearLayout) findViewById(R.id.ll_sell_phone_layout);
                                TextView tv_sell_name_layout_phone = (TextView) findViewById(R.id.ll_sell_name_layout_phone);
                                if (TextUtils.isEmpty(Strtel)) {
                                    ll_sell_phone_layout.setVisibility(View.GONE);
                                } else {
                                    ll_sell_phone_layout.setVisibility(View.VISIBLE);
                                    tv_sell_name_layout_phone.setText(Strtel);
                                }

                                //邮件
                                LinearLayout ll_sell_email_layout = (LinearLayout) findViewById(R.id.ll_sell_email_layout);
                                TextView tv_sell_email = (TextView) findViewById(R.id.tv_sell_email);
                                if (TextUtils.isEmpty(info.getUser().getEmail())) {
                                    ll_sell_email_layout.setVisibility(View.GONE);
                                } else {
                                    ll_sell_email_layout.setVisibility(View.VISIBLE);
                                    tv_sell_email.setText(info.getUser().getEmail());
                                }

                                //QQ
                                LinearLayout ll_sell_qq_layout = (LinearLayout) findViewById(R.id.ll_sell_qq_layout);
                                TextView tv_sell_name_layout_qq = (TextView) findViewById(R.id.ll_sell_name_layout_qq);
                                // The QQ row is hidden when the string is empty. For display, both
                                // ASCII and full-width commas become four spaces, while the
                                // clipboard gets the original string; for example, "111,222" shows
                                // as "111    222".
                                final String StrQQ = info.getUser().getQq();
                                if (StrQQ.length() < 1) {
                                    ll_sell_qq_layout.setVisibility(View.GONE);
                                } else {
                                    ll_sell_qq_layout.setVisibility(View.VISIBLE);
                                    String qqStr = StrQQ.replace(",", "    ").replace("，", "    ");
                                    tv_sell_name_layout_qq.setText(qqStr);
                                    tv_sell_name_layout_qq.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData textCd = ClipData.newPlainText("text", StrQQ);
                                            cmb.setPrimaryClip(textCd);
                                            DefaultToast.shortToast(x.app(), "QQ号码复制成功");
                                        }
                                    });
                                }

                                //WX
                                LinearLayout ll_sell_wx_layout = (LinearLayout) findViewById(R.id.ll_sell_wx_layout);
                                TextView tv_sell_name_layout_wx = (TextView) findViewById(R.id.ll_sell_name_layout_wx);
                                // WeChat follows the same rule as QQ, but the text is shown
                                // unchanged.
                                final String StrWeiXin = info.getUser().getWeixin();
                                if (StrWeiXin.length() < 1) {
                                    ll_sell_wx_layout.setVisibility(View.GONE);
                                } else {
                                    ll_sell_wx_layout.setVisibility(View.VISIBLE);
                                    tv_sell_name_layout_wx.setText(StrWeiXin);
                                    tv_sell_name_layout_wx.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData textCd = ClipData.newPlainText("text", StrWeiXin);
                                            cmb.setPrimaryClip(textCd);
                                            DefaultToast.shortToast(x.app(), "微信号码复制成功");
                                        }
                                    });
                                }


                                // The showroom row is only ever made visible here, when the
                                // showroom text is non-empty; no shown path hides it.
                                LinearLayout layoutZhanting = (LinearLayout) findViewById(R.id.ll_zhanting);
                                TextView textViewZhanting = (TextView) findViewById(R.id.tv_zhanting);
                                if (!TextUtils.isEmpty(info.getShowroom())) {
                                    layoutZhanting.setVisibility(View.VISIBLE);
                                    textViewZhanting.setText(info.getShowroom());
                                }

                            } else if (userType.equals("3")) {
                                // Courier profile: getQUYU turns the area codes into names.
                                tv_userType.setText("快递专员");
                                name_txt.setText("昵称");
                                area_layout.setVisibility(View.VISIBLE);
                                String tmp = getQUYU(info.getUser().getQuyu());
                                area.setText(tmp);
                            } else if (userType.equals("4")) {
                                // The "4" type gets the staff labels and the same area line as
                                // couriers.
                                name_txt.setText("姓名");
                                tv_userType.setText("客服");
                                area_layout.setVisibility(View.VISIBLE);
                                String tmp = getQUYU(info.getUser().getQuyu());
                                area.setText(tmp);
                            }
                        }
                        // Shared tail, run for staff profiles too. Sellers show the big image and
                        // shop block and hide the buyer-only controls. All other types get IP and
                        // registration rows.
                        if (userType.equals("1")) {
                            ll_shop.setVisibility(View.VISIBLE);
                            iv_buyer.setVisibility(View.GONE);
                            info_img.setVisibility(View.VISIBLE);
                            btn_call.setVisibility(View.GONE);

                            checkFollow.setVisibility(View.GONE);
                            inBlack.setVisibility(View.GONE);
                            outBlack.setVisibility(View.GONE);
                            ll_buyer_name.setVisibility(View.GONE);

                            phone_layout.setVisibility(View.GONE);
                        } else {
                            // The points row is hidden, but its image and number are still filled
                            // from the profile.
                            jifenLayout.setVisibility(View.GONE);
                            Glide.with(x.app()).load(MyString.getGlideUrl(info.getLogo())).into(jifenImg);
                            jifenTv.setText(info.getIntegral() + "");
                            activity_my_info_ip.setVisibility(View.VISIBLE);
                            activity_my_info_time.setVisibility(View.VISIBLE);
                            activity_my_info_ip_tv.setText(info.getIp());
                            // Values of 100 or less show "未知"; larger ones are formatted by
                            // DateUtils as "yyyy-MM".
                            if (info.getUser().getRegisterTime() > 100) {
                                activity_my_info_time_tv.setText(DateUtils.parseToStringStyle(info.getUser().getRegisterTime(), "yyyy-MM"));
                            } else {
                                activity_my_info_time_tv.setText("未知");
                            }
                        }
                    }
                }
                // Runs after every successful reply except the not-logged-in and access-denied
                // returns. setAllData needs userType, which was set above.
                loading_view.setVisibility(View.GONE);
                setAllData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error, setAllData still runs, with whatever userType an earlier
                // load left (or "").
                setAllData();
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks, through initXutils rather than XUtilsHttp, whether this shop has the brand flag. A
     * non-empty first entry in the returned id list shows both the brand label and the brand icon.
     * An empty first entry hides both, and an empty list changes nothing.
     */
    private void getBrandFlag(String shopId) {
        String url = MyString.APP_SERVER_PATH
                + "wwwapi/shop/getbrandflag.html";
        Map<String, Object> params = new HashMap<>();
        params.put("shopIds", shopId);

        initXutils.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BrandFlagBean brandFlagBean = JSON.parseObject(result, BrandFlagBean.class);
                if (brandFlagBean != null && brandFlagBean.isSuccess()) {
                    List<String> shopIds = brandFlagBean.getShopIdstrue();
                    if (shopIds != null && shopIds.size() > 0) {
                        tv_pinpai.setVisibility(!TextUtils.isEmpty(shopIds.get(0)) ? View.VISIBLE : View.GONE);
                        iv_pinpaidian.setVisibility(TextUtils.isEmpty(shopIds.get(0)) ? View.GONE : View.VISIBLE);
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
     * Turns a comma-separated list of area codes into readable names. Each segment is matched by
     * substring against the codes in the order written, and the part after an underscore at index
     * above 0 adds a floor with "楼". Segments that match no code are dropped, and repeated
     * segments collapse into one TreeMap key.
     */
    private String getQUYU(String quyuString) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        String[] ss = quyuString.split(",");
        for (int i = 0; i < ss.length; i++) {
            int index;
            String s;
            // "10011" is tested before "1001" because any segment containing 10011 also contains
            // 1001 and would otherwise get the shorter code's name.
            if (ss[i].indexOf("10011") >= 0) {
                index = ss[i].indexOf("_");
                s = "商贸城一区东";
                if (index > 0) {
                    // For example, "1001_3" splits at "_" into "1001" and "3" and becomes
                    // "商贸城一区3楼". A segment without "_" keeps just the area name.
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("1001") >= 0) {
                index = ss[i].indexOf("_");
                s = "商贸城一区";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("1003") >= 0) {
                index = ss[i].indexOf("_");
                s = "商贸城二区";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("1013") >= 0) {
                index = ss[i].indexOf("_");
                s = "产业带";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("1004") >= 0) {
                index = ss[i].indexOf("_");
                s = "商贸城三区";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("1006") >= 0) {
                index = ss[i].indexOf("_");
                s = "商贸城四区";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("1007") >= 0) {
                index = ss[i].indexOf("_");
                s = "商贸城五区";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("1008") >= 0) {
                index = ss[i].indexOf("_");
                s = "篁园市场";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("2011") >= 0) {
                index = ss[i].indexOf("_");
                s = "生产资料市场";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("2002") >= 0) {
                index = ss[i].indexOf("_");
                s = "副食品市场";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            } else if (ss[i].indexOf("2003") >= 0) {
                index = ss[i].indexOf("_");
                s = "家具市场";
                if (index > 0) {
                    s += ss[i].split("_")[1] + "楼";
                }
                map.put(ss[i], s);
            }
        }
        // The TreeMap orders names by the raw segment text, not input order, and every name,
        // including the last, is followed by " ,\t  ". For example, "1003_2,1001_5" gives "商贸城一区5楼
        // ,\t  商贸城二区2楼 ,\t  ".
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            sb.append(map.get(key)).append(" ,\t  ");
        }
        return sb.toString();
    }

    /**
     * Loads the signed-in user's own service operator, not the shown user. A reply with "operator"
     * fills both images at size 500, the work number, the contact phone and the name. On error,
     * only the staff labels are set and the name is blanked.
     */
    private void getMyKefu() {
        String url = MyString.APP_SERVER_PATH + "login/customer/myCustomer.htm";
        Map<String, Object> ma = new HashMap<String, Object>();
        ma.put("uuid", User.uuid);
        XUtilsHttp.Get(url, ma, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources()
                            .getString(R.string.qingxiandenglu));
                    Intent login = new Intent(x.app(), LoginActivity.class);
                    login.putExtra("isFromMain", false);
                    startActivity(login);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }

                if (result.indexOf("operator") > -1) {
                    myCustomer = JSON.parseObject(result, myCustomer.class);
                    String faceUrl = MyString.replaceImgSize(MyString.toSelecctImagPath(myCustomer.getData().getOperator().getWorkphoto()), "500");
                    Glide.with(x.app()).load(MyString.getGlideUrl(faceUrl))
                            .error(R.drawable.userinfo_faceimg_bg)
                            .centerCrop()
                            .into(info_img);

                    Glide.with(x.app()).load(MyString.getGlideUrl(faceUrl))
                            .error(R.drawable.userinfo_faceimg_bg)
                            .centerCrop()
                            .into(iv_buyer);

                    gh_layout.setVisibility(View.VISIBLE);
                    gh.setText(myCustomer.getData().getOperator().getLoginName());
                    phone.setText(myCustomer.getData().getOperator().getContactTel());
                    // The contact number gets a caller only when it is longer than six characters,
                    // the same limit used in getData.
                    if (myCustomer.getData().getOperator().getContactTel().length() > 6) {
                        phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyString.callPhone(ChatInfoActivity.this,
                                        myCustomer.getData().getOperator().getContactTel(), false);
                            }
                        });
                    }

                    name_txt.setText("姓名");
                    tv_userType.setText("客服");
                    name.setText(myCustomer.getData().getOperator()
                            .getRealName());
                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                name_txt.setText("姓名");
                tv_userType.setText("客服");
                name.setText("");
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the circle and score rows, then fetches the counts and member tier for userId. The
     * score rows read dslShopId at tap time. The shared maps is cleared first because other
     * methods also use it.
     */
    private void circleInfo() {
        dt_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), OneSelfCirActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tenant_dt_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), OneSelfCirActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        fensi_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        gz_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        dsl_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://wap.shop-portal.example/scoreinfo/" + dslShopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        tenant_dsl_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://wap.shop-portal.example/scoreinfo/" + dslShopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        String url = MyString.APP_SERVER_PATH
                + "circle/information/count.htm";
        maps.clear();
        maps.put("userId", userId);
        XUtilsHttp.Get(url, maps,
                new com.jallatix.utils.XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        // Only a reply containing "userInfo" is parsed. The fan count is written
                        // only when the reply's user type is "1".
                        if (arg0 != null && arg0.contains("userInfo")) {
                            UserInformationBean bean = JSON.parseObject(arg0, UserInformationBean.class);
                            if ("1".equals(bean.getUserInfo().getUserType())) {
                                fensi_tv.setText(bean.getFansCount());
                            }
                            // Tiers are matched by substring in the order written, so a label
                            // containing two tier words gets the first one's icon. "非会员" keeps the
                            // label but hides the icon, and any unmatched label hides the whole
                            // row.
                            shopVip.setVisibility(View.VISIBLE);
                            if (bean.getUserInfo().getVipShop().contains("高级")) {
                                imgVip.setVisibility(View.VISIBLE);
                                imgVip.setImageResource(R.drawable.jiangbei_huiyuan);
                            } else if (bean.getUserInfo().getVipShop().contains("金卡")) {
                                imgVip.setVisibility(View.VISIBLE);
                                imgVip.setImageResource(R.drawable.gold_huiyuan);
                            } else if (bean.getUserInfo().getVipShop().contains("钻石")) {
                                imgVip.setVisibility(View.VISIBLE);
                                imgVip.setImageResource(R.drawable.zuanshi_huiyuan);
                            } else if (bean.getUserInfo().getVipShop().contains("银卡")) {
                                imgVip.setVisibility(View.VISIBLE);
                                imgVip.setImageResource(R.drawable.k_yingkahuiyuan);
                            } else if (bean.getUserInfo().getVipShop().contains("普通会员")) {
                                imgVip.setVisibility(View.VISIBLE);
                                imgVip.setImageResource(R.drawable.k_glay_glass);
                            } else if (bean.getUserInfo().getVipShop().contains("非会员")) {
                                imgVip.setVisibility(View.GONE);
                            } else {
                                shopVip.setVisibility(View.GONE);
                            }
                            tvVip.setText(bean.getUserInfo().getVipShop());
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                    }
                });
    }

    /**
     * Dialog seven eighths of the screen wide: a 1080-pixel-wide screen gives 945 pixels. It shows
     * the tip's title, text and large picture, loaded at size 500.
     */
    private void createShowTips(ShopTipsModel.DataBean.IconsBean item) {
        View view = LayoutInflater.from(this).inflate(R.layout.shop_tips_dialog_layout, null);
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(true);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ScreenUtils.getScreenWidth(x.app()) * 7 / 8,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(wlp);
        dialog.setContentView(view, params);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView title = view.findViewById(R.id.dialog_tips_title);
        title.setText(item.getTitle());
        TextView content = view.findViewById(R.id.dialog_tips_content);
        content.setText(item.getIntroduction());
        ImageView imgView = view.findViewById(R.id.dialog_tips_img);
        Glide.with(x.app()).load(MyString.getGlideUrl(item.getBigpic(), 500)).placeholder(R.drawable.default_pic_loading).into(imgView);
        dialog.show();
    }

    /**
     * Looks up the user id for an author id. On a reply containing "userId", it overwrites the
     * userId field and only then calls getAllData, so every later request targets the resolved
     * user. Other replies and errors show a toast and load nothing.
     */
    private void getUserid(String authorid) {
        String url = MyString.APP_SERVER_PATH
                + "bbs/getUserInfo.htm";
        loading_view.setVisibility(View.VISIBLE);
        maps.clear();
        maps.put("uid", authorid);
        XUtilsHttp.Get(url, maps,
                new com.jallatix.utils.XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        if (arg0 != null && arg0.contains("userId")) {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(arg0);
                                userId = o.getString("userId");
                                getAllData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                            }
                        } else {
                            DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                    }

                });
    }

    /**
     * Cannot be cancelled; the only button calls onBackPressed, so the user leaves the screen
     * after reading the message.
     */
    private void errorInfo(String info) {
        AlertDialog ab = new AlertDialog.Builder(this)
                .setMessage(info)
                .setCancelable(false)
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                onBackPressed();
                            }
                        }).show();
    }

    /**
     * 查看订单数请求
     */
    private void getUserOrderInfo() {
        // Loads the buyer's total order count. Code 0 with a count shows the row 10 ms later,
        // adding the return and refund rate when present; for example, count "12" and rate "3.5"
        // give "12 (退货退款率3.5%)". Other codes show the server message.
        String url = MyString.APP_SERVER_PATH
                + "login/message/getUserOrderInfo.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("userId", userId);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                final UserOrderInfo orderInfo = JSON.parseObject(result, UserOrderInfo.class);
                if (null == orderInfo) return;
                if (orderInfo != null) {
                    if (orderInfo.getCode() == 0) {
                        if (orderInfo.getData() == null || TextUtils.isEmpty(orderInfo.getData().getUserOrderCount())) {
                            return;
                        }

                        activity_my_info_order.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity_my_info_order.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(orderInfo.getData().getRate())){
                                    activity_my_info_order_count_tv.setText(String.format("%s", orderInfo.getData().getUserOrderCount()));
                                }else {
                                    activity_my_info_order_count_tv.setText(String.format("%s (退货退款率%s%s)", orderInfo.getData().getUserOrderCount(), orderInfo.getData().getRate(), "%"));
                                }
                            }
                        }, 10);
                    } else {
                        DefaultToast.shortToast(x.app(), orderInfo.getMessage());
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
     * 查看最近90天订单请求
     */
    private void getUserOrderInfoTime() {
        // Ninety-day count: the plain number is written first, then replaced by the rate version
        // when the count contains "+" or is numeric and above 2. For example, "99+" and "3" get
        // the rate, while "2" stays "2". Any parse exception is caught and printed.
        String url = MyString.APP_SERVER_PATH
                + "login/message/getUserOrderInfoTime.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("userId", userId);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try{
                    final UserOrderInfo orderInfo = JSON.parseObject(result, UserOrderInfo.class);
                    if(orderInfo.getCode() == 0){
                        if(orderInfo.getData() == null || TextUtils.isEmpty(orderInfo.getData().getUserOrderCount())){
                            return;
                        }

                        activity_my_info_ninetydays_order.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity_my_info_ninetydays_order.setVisibility(View.VISIBLE);
                                activity_my_info_order_ninety_count_tv.setText(String.format("%s", orderInfo.getData().getUserOrderCount()));
                                if (orderInfo.getData().getUserOrderCount().contains("+")) {
                                    activity_my_info_order_ninety_count_tv.setText(String.format("%s (退货退款率%s%s)", orderInfo.getData().getUserOrderCount(), orderInfo.getData().getRate(), "%"));

                                } else if (MyString.isNumeric(orderInfo.getData().getUserOrderCount()) && Integer.parseInt(orderInfo.getData().getUserOrderCount()) > 2) {
                                    activity_my_info_order_ninety_count_tv.setText(String.format("%s (退货退款率%s%s)", orderInfo.getData().getUserOrderCount(), orderInfo.getData().getRate(), "%"));
                                }
                            }
                        }, 10);
                    } else {
                        DefaultToast.shortToast(x.app(), orderInfo.getMessage());
                    }
                }catch (Exception e){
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
     * 打call
     */
    private void uploadCallPhone(String parameter) {
        // Builds the whole query by string concatenation and sends an empty parameter map. sid,
        // userId and the phone parameter are inserted without encoding. Only errors show a toast.
        Map<String, Object> params = new HashMap<>();
        String url = MyString.APP_SERVER_PATH + "tel.htm?shopurl=" + "https://www.shop-portal.example/hu/" + sid + ".html&userId=" + userId + "&phone=" + parameter;
        params.clear();
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /***
     * 插入联系人信息
     */
    private void insert(String phone, String name, String phone1) {
        // Adds a contact to the device: an empty raw-contact insert returns the id that the
        // following data rows need. It then writes the given name, two numbers and a note. The
        // note uses the shopName and marketInfo fields, not what was typed in the dialog.
        ContentResolver resolver = getContentResolver();
        // 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentValues values = new ContentValues();
        Uri rawContactUri = resolver.insert(uri, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        // 往data表入姓名数据
        uri = Uri.parse("content://com.android.contacts/data");
        // After the name insert, values is cleared, so each following row carries only its own
        // columns.
        values.put("raw_contact_id", rawContactId);
        values.put(StructuredName.GIVEN_NAME, name); // 姓名
        values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        resolver.insert(uri, values);
        values.clear();
        // 往data表入电话数据
        values.put(Phone.RAW_CONTACT_ID, rawContactId);
        values.put(Phone.NUMBER, phone);// 电话号码
        // In ContactsContract, type 2 is a mobile number and type 1 a home number; phone gets the
        // first and phone1 the second.
        values.put(Phone.TYPE, "2");
        values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        resolver.insert(uri, values);
        values.clear();
        values.put(Phone.RAW_CONTACT_ID, rawContactId);
        values.put(Phone.NUMBER, phone1);// 电话号码
        values.put(Phone.TYPE, "1");
        values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        resolver.insert(uri, values);
        values.clear();
        // 备注数据
        values.put(Note.RAW_CONTACT_ID, rawContactId);
        values.put(Note.MIMETYPE, Note.CONTENT_ITEM_TYPE);
        values.put("data2", "3");
        values.put(Note.NOTE, "店名：" + shopName + "\n" + "地址：" + marketInfo);
        resolver.insert(uri, values);
    }

    /**
     * 添加联系人
     */
    public void createAddContact() {
        // Dialog prefilled with the shop name, mobile, landline and contact name plus a suffix;
        // the last field is not passed to insert. Saving requires the contacts permission. Without
        // it the dialog closes and the permission is requested under REQUEST_READ_CONTACT.
        final Dialog adddialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.lianxirendialog, null);
        adddialog.setContentView(layout);
        adddialog.setCanceledOnTouchOutside(true);
        final Button cancelBtn = (Button) layout.findViewById(R.id.cancelButton);
        final Button sureBtn = (Button) layout.findViewById(R.id.sureButton);
        final EditText xingmingEditText = (EditText) layout.findViewById(R.id.xingmingEdit);
        final EditText shoujiEditText = (EditText) layout.findViewById(R.id.shoujiEdit);
        final EditText guhuaEditText = (EditText) layout.findViewById(R.id.guhuaEdit);
        final EditText gongsiEditText = (EditText) layout.findViewById(R.id.beizhuEdit);
        xingmingEditText.setText(shopName);


        shoujiEditText.setText(mobile);
        guhuaEditText.setText(telephone);
        gongsiEditText.setText(contact + "(示例商城)");
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 新添加联系人操作
                if (EasyPermissions.hasPermissions(x.app(), PERMISSIONS)) {
                    // insert runs only when queryByName(mobile) returns false; otherwise the
                    // already-saved toast is shown.
                    if (!queryByName(mobile)) {
                        insert(shoujiEditText.getText().toString(), xingmingEditText.getText().toString(), guhuaEditText.getText().toString());
                        DefaultToast.shortToast(x.app(), "添加联系人成功");
                    } else {
                        DefaultToast.shortToast(x.app(), "通讯录中已包含该联系人信息");
                    }
                    adddialog.dismiss();
                } else {
                    adddialog.dismiss();
                    DefaultToast.shortToastImage(x.app(), "请先允许读写联系人权限", 0);
                    ActivityCompat.requestPermissions(ChatInfoActivity.this, PERMISSIONS, REQUEST_READ_CONTACT);
                }
            }

        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                adddialog.dismiss();
            }

        });
        adddialog.show();
        return;

    }

    private boolean queryByName(String phone) {
        return false;
    }


    /**
     * Request code shared by createAddContact and onRequestPermissionsResult. PERMISSIONS is also
     * what onActivityResult checks on return from settings.
     */
    private final int REQUEST_READ_CONTACT = 1002;
    private final String[] PERMISSIONS = {
            Manifest.permission.WRITE_CONTACTS
    };


    /**
     * Checks only the first result for REQUEST_READ_CONTACT. A denial offers a dialog whose
     * confirm opens this app's settings page in a new task. super is called in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length > 0) {
            if (requestCode == REQUEST_READ_CONTACT) {
                //权限回调
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle("权限获取失败")
                            .setMessage("是否去设置中允许权限")
                            .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the block and order settings the signed-in seller has for this buyer. blackflag "1"
     * means no block and switch off; any other value, including null, shows the block as on.
     * orderStatus "1" means orders allowed; anything else shows ordering as forbidden.
     */
    private void getUserBuyerInfo() {
        String url = MyString.APP_SERVER_PATH
                + "login/sellerbuyer/info.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("buyerId", userId);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ChatBuyerInfoBean model = JSON.parseObject(result, ChatBuyerInfoBean.class);
                if (null == model || 0 != model.getCode())
                    return;
                if (("1").equals(model.getData().getBlackflag())) {
                    isHaveJushouxiaoxi = false;
                    jushouxiaoxi.setImageResource(R.drawable.jushou_msg_close);
                } else {
                    isHaveJushouxiaoxi = true;
                    jushouxiaoxi.setImageResource(R.drawable.jushou_msg_open);
                }

                if (("1").equals(model.getData().getOrderStatus())) {
                    isHaveJinzhixiadan = false;
                    jinzhixiadan.setImageResource(R.drawable.jushou_msg_close);
                } else {
                    isHaveJinzhixiadan = true;
                    jinzhixiadan.setImageResource(R.drawable.jushou_msg_open);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }


    /**
     * 0 forbids the buyer's orders and 1 allows them. On code 0 the switch follows the sent value
     * (1 gives off, 0 gives on) and "update_black" is broadcast locally. The overlay is hidden
     * after both success and error.
     */
    private void setUserBuyerOrder(int orderSatus) {

        String url = MyString.APP_SERVER_PATH
                + "login/sellerbuyer/change.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("buyerId", userId);
        map.put("orderStatus", orderSatus);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                DefaultResultBean model = JSON.parseObject(result, DefaultResultBean.class);
                if (null != model) {

                    if (model.getCode() == 0) {
                        Intent intent = new Intent();
                        intent.setAction("update_black");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        if (orderSatus == 1) {
                            isHaveJinzhixiadan = false;
                            jinzhixiadan.setImageResource(R.drawable.jushou_msg_close);
                        } else {
                            isHaveJinzhixiadan = true;
                            jinzhixiadan.setImageResource(R.drawable.jushou_msg_open);
                        }

                        DefaultToast.shortToast(x.app(), model.getMessage());
                    } else {
                        DefaultToast.shortToast(x.app(), model.getMessage());
                    }

                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Uses the same endpoint as deletBlack but reads code from DefaultResultBean. Code 0 turns the
     * block-messages switch off and broadcasts "update_black" locally. The server message is shown
     * either way.
     */
    private void deleteJushouxiaoxi() {
        String url = MyString.APP_SERVER_PATH
                + "login/message/deleteblack.htm";
        //删除黑名单，显示loading
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("otherUserId", userId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                DefaultResultBean model = JSON.parseObject(result, DefaultResultBean.class);
                if (model.getCode() == 0) {
                    isHaveJushouxiaoxi = false;
                    jushouxiaoxi.setImageResource(R.drawable.jushou_msg_close);
                    Intent intent = new Intent();
                    intent.setAction("update_black");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                }

                DefaultToast.shortToast(x.app(), model.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Sends the avatar and a nick, preferring the remark over the displayed name. Code 0 turns the
     * block switch on and broadcasts locally, as setBlack does.
     */
    private void setJushouxiaoxi() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "login/message/setblacklist.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("avatar", faceImg);
        if (userNick != null && userNick.length() != 0) {
            map.put("nick", userNick);
        } else {
            map.put("nick", name.getText().toString());
        }
        map.put("otherUserId", userId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent login = new Intent(x.app(), LoginActivity.class);
                    login.putExtra("isFromMain", false);
                    startActivity(login);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (defaultResultBean.getCode() == 0) {
                        isHaveJushouxiaoxi = true;
                        jushouxiaoxi.setImageResource(R.drawable.jushou_msg_open);
                        Intent intent = new Intent();
                        intent.setAction("update_black");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    }
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 添加用户
     */
    private void vipUserAdd() {
        // Adds the buyer as a VIP. Code 0 rechecks with getVipCustomer, shows the server message
        // or a default, and broadcasts "update_vip" locally. Code 9999 shows the server message in
        // a dialog whose second button opens CustomerDetailActivity at position 0, and still
        // rechecks. Other codes only toast.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "workapi/vipUser/add.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("buyerUserId", userId);
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipUserAddBean model = JSON.parseObject(reString, VipUserAddBean.class);
                if (model.getCode() == 0) {
                    getVipCustomer();
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        DefaultToast.longToast(x.app(), model.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置成功！");
                    }
                    Intent intent = new Intent();
                    intent.setAction("update_vip");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                } else if (model.getCode() == 9999) {
                    new AlertDialog.Builder(ChatInfoActivity.this).setMessage(model.getMessage())
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setNegativeButton("去删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ChatInfoActivity.this, CustomerDetailActivity.class);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    }).show();
                    getVipCustomer();


                } else {
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        DefaultToast.longToast(x.app(), model.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置失败！");
                    }
                }
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });


    }


    /**
     * 删除用户
     */
    private void vipUserDelete(String id) {
        // Removes the VIP record by id. Code 0 shows the returned data text and rechecks through
        // getVipCustomer. "update_vip" is broadcast locally whatever the code.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "workapi/vipUser/delete.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("id", id);

        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                DefaultResultBean model = JSON.parseObject(reString, DefaultResultBean.class);
                if (model.getCode() == 0) {
                    DefaultToast.longToast(x.app(), model.getData());
                    getVipCustomer();
                } else {
                    DefaultToast.shortToast(x.app(), model.getMessage());
                }
                //发送广播去刷新
                Intent intent = new Intent();
                intent.setAction("update_vip");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Backing list for VipGroupAdapter. vipGroupList refills this same object instead of replacing
     * it, so the adapter created in onCreate's group listener keeps seeing the data.
     */
    private List<VipGroupListBean.Data> vipGroupBeanList = new ArrayList<>();

    /**
     * Mode of the group popup: 0 shows the group list, 1 shows the new-group name field. The
     * cancel and submit buttons both branch on it.
     */
    private int pageTag = 0;
    private VipGroupAdapter vipGroupAdapter;
    /**
     * Id of this buyer's VIP record from getVipCustomer, or "" before that. The delete and group
     * updates are not sent while it is empty.
     */
    private String vipUserId = "";
    /**
     * Groups this buyer is already in, per the last getVipCustomer reply. vipGroupList ticks the
     * matching entries.
     */
    private List<VipUserCheckBean.Data.GroupList> vipUserGroupLists = new ArrayList<>();

    /**
     * 获取分组列表
     */
    private void vipGroupList() {
        // Loads all groups of the signed-in user. On code 0 with data, it replaces the list, ticks
        // every group whose id is in vipUserGroupLists, and refreshes the adapter. It then resets
        // the popup to list mode and shows it. On error it shows the popup with the previous list.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "workapi/vipGroup/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipGroupListBean model = JSON.parseObject(reString, VipGroupListBean.class);
                if (model.getCode() == 0 && model.getData() != null) {
                    vipGroupBeanList.clear();
                    vipGroupBeanList.addAll(model.getData());
                    //选择已有的分组
                    if (vipUserGroupLists.size() > 0 && vipGroupBeanList.size() > 0) {
                        // Compares every stored group with every loaded one by id; for example, 2
                        // stored groups and 5 loaded ones make 10 comparisons. It only sets ticks
                        // to true, so the other entries keep the state they were parsed with.
                        for (int i = 0; i < vipUserGroupLists.size(); i++) {
                            for (int j = 0; j < vipGroupBeanList.size(); j++) {
                                if (vipUserGroupLists.get(i).getId().equals(vipGroupBeanList.get(j).getId())) {
                                    vipGroupBeanList.get(j).setChecked(true);
                                }
                            }
                        }
                    }
                    vipGroupAdapter.notifyDataSetChanged();
                } else {
                    DefaultToast.shortToast(x.app(), model.getMessage());
                }
                pageTag = 0;
                tv_vip_cancel.setText("取消");
                tv_vip_title.setText("设置分组");
                tv_vip_add_group.setVisibility(View.VISIBLE);
                recy_vip_group.setVisibility(View.VISIBLE);
                edit_vip_group_title.setVisibility(View.GONE);
                popWindowVipGroup.showAtLocation((View) findViewById(R.id.rel_chat_info_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                popWindowVipGroup.showAtLocation((View) findViewById(R.id.rel_chat_info_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 修改分组
     */
    private void vipUserUpdateGroup(String id, List<String> vipGroupIds) {
        // Posts the full list of ticked group ids for the VIP record. Code 0 shows the returned
        // data text, rechecks the groups through getVipCustomer and closes the popup. Other codes
        // show the server message or a default.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "workapi/vipUser/updateAllGroup.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("id", id);
        params.put("vipGroupIds", vipGroupIds);
        XUtilsHttp.Post(url, params,new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipDefaultResultBean model = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (model.getCode() == 0) {
                    DefaultToast.longToast(x.app(), model.getData());
                    getVipCustomer();
                    popWindowVipGroup.dismiss();
                } else {
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        DefaultToast.longToast(x.app(), model.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置失败！");
                    }
                }
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 添加分组
     */
    private void vipGroupAdd(String groupName) {
        // Creates a group with the typed name. On code 0, vipGroupList reloads the list, which
        // also switches the popup back to list mode and shows it again.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH
                + "workapi/vipGroup/add.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("groupName", groupName);

        XUtilsHttp.Post(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipGroupAddBean model = JSON.parseObject(reString, VipGroupAddBean.class);
                if (model.getCode() == 0) {
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        DefaultToast.longToast(x.app(), model.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置成功！");
                    }
                    vipGroupList();
                } else {
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        DefaultToast.longToast(x.app(), model.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置失败！");
                    }
                }
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (null != loading_view) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds each group row to a name and a checkbox whose tick is written straight back to the
     * item, so the submit handler can read choices from vipGroupBeanList.
     */
    private class VipGroupAdapter extends BaseQuickAdapter<VipGroupListBean.Data, BaseViewHolder> {

        public VipGroupAdapter(int layoutResId, List<VipGroupListBean.Data> data) {
            super(layoutResId, data);
        }

        /**
         * The position tag is set before setChecked. If a reused row's old listener fires, it
         * therefore writes the same value back into the current item, not into the row's previous
         * one. The listener is then replaced for this item.
         */
        @Override
        protected void convert(BaseViewHolder helper, VipGroupListBean.Data item) {
            helper.setText(R.id.tv_dialog_vip_group_title, item.getGroupName());
            CheckBox checkGoup = helper.getView(R.id.check_dialog_vip_group);
            checkGoup.setTag(R.id.check_dialog_vip_group, helper.getAdapterPosition());
            checkGoup.setChecked(item.isChecked());
            checkGoup.setOnCheckedChangeListener(null);
            checkGoup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (int) checkGoup.getTag(R.id.check_dialog_vip_group);
                    getItem(position).setChecked(isChecked);
                }
            });

        }
    }

    /**
     * Stops the parent from intercepting touches from press through move and allows it again on
     * release. It returns false, so the view still gets its own touch handling.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                v.getParent().requestDisallowInterceptTouchEvent(true);
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //解决滑动冲突
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP)
                v.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    };

    /**
     * Shows the average shipping time with "小时" added; for example, "24" becomes "24小时". A
     * non-zero code or an empty time hides the row, and errors leave it as it was.
     */
    private void getAvgSendTime(String shopId) {
        String url = MyString.APP_SERVER_PATH + "shop/avgSendTime.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                AvgSendTimeBean model = JSON.parseObject(result, AvgSendTimeBean.class);
                if (model.getCode() == 0) {
                    if (!TextUtils.isEmpty(model.getData().getTime())) {
                        ll_avg_send_time_layout.setVisibility(View.VISIBLE);
                        tv_avg_send_time.setText(model.getData().getTime() + "小时");
                    } else {
                        ll_avg_send_time_layout.setVisibility(View.GONE);
                    }

                } else {
                    ll_avg_send_time_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Shows the purchase-rate text exactly as the server sends it in data. An empty value or a
     * non-zero code hides the row.
     */
    private void getPurchaseData(String shopId) {
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/shop_purchase_rate.html";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopId", shopId);
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean model = JSON.parseObject(result, DefaultResultBean.class);
                if (model.getCode() == 0) {
                    if (TextUtils.isEmpty(model.getData())) {
                        purchaseCountLl.setVisibility(View.GONE);
                    } else {
                        purchaseCountLl.setVisibility(View.VISIBLE);
                        purchaseCountTv.setText(model.getData());
                    }

                } else {
                    purchaseCountLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Shows the server's formatted total sales; an empty value or a non-zero code hides the row.
     */
    private void getAllSellNum(String shopId) {
        String url = MyString.APP_SERVER_PATH + "shop/allSellNum.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ShopAllSellNumBean model = JSON.parseObject(result, ShopAllSellNumBean.class);
                if (model.getCode() == 0) {
                    if (!TextUtils.isEmpty(model.getData().getFormatNum())) {
                        ll_sell_number_layout.setVisibility(View.VISIBLE);
                        tv_sell_number.setText(model.getData().getFormatNum());
                    } else {
                        ll_sell_number_layout.setVisibility(View.GONE);
                    }

                } else {
                    ll_sell_number_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Shows the copy dialog for an address; its callback puts the text it returns on the clipboard
     * under the label "address".
     */
    private void copyAddress(String address) {
        CopyContentDialogFragment copyContentDialogFragment = CopyContentDialogFragment.newInstance(address, "copy");
        copyContentDialogFragment.setOnItemClickListener(new CopyContentDialogFragment.CopyClickListener() {
            @Override
            public void onClick(View view, String content) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData textCd = ClipData.newPlainText("address", content);
                cmb.setPrimaryClip(textCd);
                DefaultToast.shortToastImage(x.app(), "地址已复制", 1);
            }
        });
        copyContentDialogFragment.show(getSupportFragmentManager(), "copyContentDialogFragment");
    }

    /**
     * Loads the shop's friend links for this seller. A non-empty list gets a new vertical adapter
     * on each load. An empty list or a non-zero code hides the block.
     */
    private void getFriendLink(String shopUserId) {
        String url = MyString.APP_SERVER_PATH + "shop/friendLink.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("shopUserId", shopUserId);
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ShopFriendLinkBean model = JSON.parseObject(result, ShopFriendLinkBean.class);
                if (model.getCode() == 0) {
                    if (model.getData().getFriendLinkList() != null && model.getData().getFriendLinkList().size() > 0) {
                        ll_media_report.setVisibility(View.VISIBLE);
                        recy_media_report.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
                        ShopFriendLinkAdapter friendLinkAdapter = new ShopFriendLinkAdapter(R.layout.item_shop_friendlink_layout, model.getData().getFriendLinkList());
                        recy_media_report.setAdapter(friendLinkAdapter);
                    } else {
                        ll_media_report.setVisibility(View.GONE);
                    }

                } else {
                    ll_media_report.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Rows show the link title. A tap opens the link in AdvertWebView with the title, and links
     * with an empty URL do nothing.
     */
    private class ShopFriendLinkAdapter extends BaseQuickAdapter<ShopFriendLinkBean.Data.FriendLinkList, BaseViewHolder> {
        public ShopFriendLinkAdapter(int layoutResId, List<ShopFriendLinkBean.Data.FriendLinkList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopFriendLinkBean.Data.FriendLinkList item) {
            helper.setText(R.id.tv_friendlink, item.getTitle());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.getUrl())) {
                        return;
                    }
                    Intent intent = new Intent(ChatInfoActivity.this, AdvertWebView.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("targetid", item.getUrl());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });

        }
    }

}
