/*
 * Shows one order's details to the shop side and runs the shop's actions on it: changing the
 * price, setting freight, shipping, cancelling, deleting, reviewing a buyer's address change, and
 * opening chats, refunds and tracking. The order id comes from the launching intent. getData
 * fetches the detail JSON, stores it in dingdanxqbean and list, and posts message 0 to mHandler,
 * whose handler rebuilds the labels, price rows and buttons. Most click handlers read
 * dingdanxqbean, so they rely on a load having finished. Actions that change the order call an
 * endpoint, then reload and usually broadcast so list screens refresh.
 */
package com.jallatix.buyerorder;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.buyerorder.adapter.DingDanXqAdapter;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.buyerorder.model.ReceiverAddressBean;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.db.orderdb;
import com.jallatix.express.models.RefundReasonBean;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import java.util.ArrayList;
import java.util.List;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.address.SellerEditBuyerAddressActivity;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.buyerorder.adapter.DingDanXqAdapter.MyItemClickListener;
import com.jallatix.buyerorder.model.LogisticsInformationBean;
import com.jallatix.buyerorder.views.MyDialog.MyDialogOnClick;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.dyy.DyyShopActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.fapiao.InvoiceActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.fragment.SelectSupplyDialogFragment;
import com.jallatix.refund.RefundNewActivity;
import com.jallatix.sellerorder.SellerOrderFragment;
import com.jallatix.sellerorder.SendExpressActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.YiwugoCache;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup is split over the init, initView, initListener and initData overrides. Listeners attached
 * in initListener use myDialog and views bound in initView, so initView has to have run before
 * initListener.
 */
public class NewDingDanDetailActivity extends BaseActivity implements View.OnClickListener {

    private View view_line;
    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private TextView dingdannum_tv;
    RadioGroup radiogroup1;
    private TextView dingdandate_tv;
    private TextView wuliuDetailsTv;
    private TextView wuliuTimeTv;
    private TextView jiazai_again;
    private TextView dingdantype_tv;
    private TextView fukuandate_tv;
    private TextView dingdan_send_time_over;
    private TextView querenshouhuodate_tv;
    private TextView fahuodate_tv;
    private TextView xiugaijiage_image;
    private TextView pingjiadate_tv;
    private TextView tv_detail_feight_price_t;
    private LinearLayout goods_detail_liner;
    private RecyclerView goods_list;
    private LinearLayout ll_detail_feight_price_l;
    private TextView tv_en_feight_tip;
    private LinearLayout ll_detail_real_all_price;
    private ImageView image_set_feight;
    private ImageView setenfeight_image;
    private TextView kuaidi_tv;
    private TextView kuaidi_number_tv;
    private RelativeLayout kuaidi_order_layout;
    private ImageView copy;
    private ImageView kuaidi_ico;
    LinearLayout wuliugongsi_liner;
    private LinearLayout wuliu_new_liner;
    private LinearLayout wuliu_liner;
    private LinearLayout buyer_liner;
    RadioGroup radiogroup2;
    LinearLayout returned_money1;
    // 是否是多宝箱
    private boolean isDuobaoguo;
    RadioGroup radiogroup3;
    LinearLayout returned_money;
    private TextView refund_price_tv;
    TextView tuikuanjine_tv;
    private LinearLayout net_liner;
    private LinearLayout no_login;
    private LinearLayout loading_view;
    private TextView tuikuansellerTv;
    private TextView tv_en_order_detail_tip;
    private TextView tv_en_order_detail_tip_c;
    EditText wuliu_order_et;
    private TextView tuikuandate_tv;
    LinearLayout wuliu_order_liner;
    public LinearLayout tuikuandate_liner;
    public LinearLayout bottomLayout;
    LinearLayout fukuandate_liner;
    LinearLayout goodsdate_liner;
    private TextView goodsdate_tv;

    private TextView seller_order_from;
    private LinearLayout seller_liner;
    private EditText freightEt;
    EditText input_wuliu_edt;
    private DbManager order2db;
    TextView declaration_tv;
    private LinearLayout ll_kuaizhao;
    private LinearLayout tuikuanjine_layout;
    Animation animation1, animation2;
    /**
     * Set by getOverPay. It is true when the per-user local order database already holds a row
     * whose id matches orderId exactly, and false otherwise or when the query throws.
     */
    private boolean isOverPAY;
    private ImageView copy_wuliu;
    private LinearLayout lianxibuyer_liner;
    private LinearLayout lianximaijia_liner;
    int type_kuaidi = 0;//用户选择 的快递
    ListView mTypeLv;
    ArrayAdapter<String> testDataAdapter;
    boolean changeedGroup = false;
    /**
     * This intent and intent2 below are built once and reused. After a successful close or cancel,
     * intent2 gets the orderId extra put on this same instance just before it is sent, so
     * receivers can tell which order changed.
     */
    Intent intent1 = new Intent(
            "yiwugo_pay_success");
    Intent intent2 = new Intent(
            "goods_sellerlist_modify");
    private TextView tv_order_remark_info;
    private TextView tv_order_detail_remark;
    private LinearLayout ll_order_detail_remark;
    private ImageView cancelseller_image;
    private ImageView fahuo_image;
    // 搜索物流商
    private ImageView wuliu_search;
    private TextView buy_edit;
    Dialog editPriceDialog, editFeightDialog;
    RelativeLayout chooseAddress_liner;
    private int cStatus;
    CreatePopuWindowN popWindowAddress;
    EditText complain_money;
    private EditText complain_content;
    private TextView tv_choose_reason;
    private RecyclerView recycler_refund_reason;
    private RefundReasonAdapter refundReasonAdapter;
    TextView capita_freeze_tv;
    private TextView waitPayTimeTv;
    private TextView modifyWuliuSingle, modifyWuliuMultiple, modifyWuliuZizhupeisong;

    /**
     * Order id read from the launching intent. It is sent with most requests here and is the
     * lookup key in getOverPay.
     */
    String orderId;
    LinearLayout beihuodate_liner;
    TextView beihuodate_tv;

    private TextView sellerTv;
    private TextView priceAlltv;
    private LinearLayout couponPriceLayout;
    private TextView couponPricetv;
    private TextView couponPriceInfotv;
    private LinearLayout discountPriceLayout;
    private TextView discountPricetv;
    private LinearLayout platformCouponLayout;
    private TextView platformPricetv;
    private TextView discountPriceInfotv;
    private LinearLayout dis_price_layout;
    private TextView dis_price_tv;
    private TextView realPriceInfotv;
    private TextView realPricetv;
    private TextView buyerNickTv;
    private TextView buyerAgainCountTv;
    private TextView feightPricetv;
    private LinearLayout fapiaoLayout;
    private TextView fapiaoInfoTv;
    private TextView fapiaoNameTv;
    private TextView fapiaoDetailTv;
    private TextView saleDetailTv;
    private MyDialog toSureShouHuo;
    private String fahuoqianReason;
    private TextView faoiaoMingxiTv;

    private ArrayList<RefundReasonBean> reasonBeanList;
    private TextView buyername_tv;

    private TextView buyer_copy;

    private TextView deleteOrderTv;
    private Dialog dialog2;
    private Dialog dialog3;
    private Dialog dialog5;
    private Dialog dialogAddress;
    private DingDanXqAdapter dingdanxqAdapter;
    /**
     * Last parsed detail payload. It is null until the first successful getData and is replaced
     * wholesale on each reload, so click handlers that read it depend on a completed load.
     */
    private DingDanXqBean dingdanxqbean;
    /**
     * Tracking number currently shown. The render pass sets it from the single shipment or from
     * package 0, tab selection changes it, and the copy and tracking-search buttons read it.
     */
    private String currShipNo;
    /**
     * Index of the selected package tab. Each multi-package render resets it to 0, and
     * showModifyWuliuDialog passes it as modify_position.
     */
    private int curr_tab_position;
    /**
     * True while the price dialog is in markup mode and false in discount mode. calculatePrice and
     * the save handler read it to decide whether the entered amount is added or subtracted.
     */
    boolean isAddPrice;
    private MyDialog myDialog;
    OrderDetailBroadcast orderDetailBroadcast;
    private String orders;
    private long payRealMoney;
    private LinearLayout pop_bottom_layout;
    private ImageView pop_image_close;
    private TextView pop_tv_d_buyer_address;
    private TextView pop_tv_d_buyer_agree;
    private TextView pop_tv_d_buyer_down;
    private TextView pop_tv_d_buyer_name;
    private TextView pop_tv_d_buyer_phone;
    ImageView show_accountlist;
    private TabLayout tabLayout;
    private TextView tv_good_dy_text;
    private TextView tv_update_buyer_address_info;
    private TextView tv_update_buyer_address_tag;
    private String type;
    private PopupWindow typeSelectPopup;
    /**
     * Line items of the loaded order. Each load replaces it by reference with the bean's details
     * list, and it feeds the adapter, the snapshot checks and product navigation.
     */
    private List<DingDanXqBean.OrderBean.DetailsBean> list = new ArrayList<>();
    private ArrayList<DingDanXqBean.OrderBean.ComplainsBean> complains = new ArrayList<>();
    /**
     * Packages of a multi-package shipment, indexed by tab position. The render pass replaces it
     * from the ship data, so it may become null when the payload has no package list.
     */
    private List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList = new ArrayList<>();
    /**
     * Reply of the latest address-audit request. When the audit type is "1", fahuo reads the
     * shipping address from its data.
     */
    private ReceiverAddressBean receiverAddressBean = new ReceiverAddressBean();

    // 切换包裹时显示对应包裹的快递公司和单号
    TabLayout.OnTabSelectedListener tablayout_listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The position is recorded before the bounds check. If the package list is shorter
            // than the tab count, the carrier labels are left unchanged while the stored index
            // still moves.
            curr_tab_position = tab.getPosition();
            if (shipPackageList.size() <= tab.getPosition()) return;
            kuaidi_tv.setText(shipPackageList.get(tab.getPosition()).getShipName());
            currShipNo = shipPackageList.get(tab.getPosition()).getShipNo();
            kuaidi_number_tv.setText(String.format("快递单号:%s", currShipNo));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    /**
     * Entries of the carrier drop-down built by initSelectPopup. It is cleared and refilled each
     * time that popup is created, so entries do not pile up across calls.
     */
    List<String> dataList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        // The id is read first because getOverPay, a few steps below, and every later request use
        // it.
        orderId = getIntent().getStringExtra("orderId");

        // Two 200 ms rotations about the view's centre, 180 degrees forward and 180 degrees back.
        // fillAfter keeps the end angle so the arrow stays turned, and animation2 is played when
        // the carrier popup closes.
        animation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(200);
        animation1.setFillAfter(true);
        animation2 = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(200);
        animation2.setFillAfter(true);

        // The handler has to exist before any load completes. getData's success path posts message
        // 0 to it, and the render pass cancels and schedules countdown runnables on it.
        setHandler();
        // 查本地订单库，确定该订单是否已记录
        getOverPay();
        //注册订单详情动态广播
        orderDetailBroadcast = new OrderDetailBroadcast();
        // All five actions lead to the same full reload in OrderDetailBroadcast. The receiver is
        // registered on the application-wide LocalBroadcastManager, and onDestroy unregisters it
        // from that same instance.
        IntentFilter counterActionFilter = new IntentFilter();
        counterActionFilter.addAction("goods_kuaiditong_modify");
        counterActionFilter.addAction("yiwugo_pay_success");
        counterActionFilter.addAction("tuikuansubmit");       //退款提交成功
        counterActionFilter.addAction("update_address_info"); //买家修改地址
        counterActionFilter.addAction("refund_submit_success"); //退货
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(
                orderDetailBroadcast, counterActionFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(
                orderDetailBroadcast);
        // Removes pending countdown runnables so the self-posting chains in handlerTime stop once
        // the screen is gone.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 检查本地订单库中是否已有该orderId的记录
     */
    private void getOverPay() {
        // The database file name is the user id followed by order.db, so each account looks up its
        // own file.
        order2db = initXutils.initDB(User.userId + "order.db");
        try {
            isOverPAY = false;
            orderdb orderRecord = order2db.selector(orderdb.class)
                    .where("orderid", "=", orderId)
                    .findFirst();
            // The id is compared again after the query, so isOverPAY only becomes true on an exact
            // match and stays false when no row is found.
            if (orderRecord != null && orderRecord.getOrderid().equals(orderId)) {
                isOverPAY = true;
            }

        } catch (DbException e) {
            e.printStackTrace();
            isOverPAY = false;
        }
    }

    /**
     * Reloads the detail when payment, a carrier change, a refund submission, a buyer address
     * change or a return submission is reported. Null intents and any other action are ignored.
     */
    public class OrderDetailBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("yiwugo_pay_success".equals(intent.getAction())) {
                getData();
            } else if ("goods_kuaiditong_modify".equals(intent.getAction())) {
                // 卖家修改快递通知刷新此界面
                getData();
            } else if ("tuikuansubmit".equals(intent.getAction())) {
                getData();
            } else if ("update_address_info".equals(intent.getAction())) {
                getData();
            } else if ("refund_submit_success".equals(intent.getAction())) {
                getData();
            }
        }
    }


    @Override
    protected void initView() {
        seller_order_from = (TextView) findViewById(R.id.seller_order_from);
        waitPayTimeTv = (TextView) findViewById(R.id.dingdan_wait_pay_time);
        dingdan_send_time_over = (TextView) findViewById(R.id.dingdan_send_time_over);
        beihuodate_liner = (LinearLayout) findViewById(R.id.beihuodate_liner);
        beihuodate_tv = (TextView) findViewById(R.id.beihuodate_tv);
        fukuandate_liner = (LinearLayout) findViewById(R.id.fukuandate_liner);
        // The shared confirmation dialog is created here because initListener attaches its ok
        // callback, which calls cancle.
        myDialog = new MyDialog(NewDingDanDetailActivity.this);
        lianximaijia_liner = (LinearLayout) findViewById(R.id.lianximaijia_liner);
        bottomLayout = (LinearLayout) findViewById(R.id.seller_xq_liner);

        goods_detail_liner = (LinearLayout) findViewById(R.id.goods_detail_liner);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);

        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        dingdannum_tv = (TextView) findViewById(R.id.dingdannum_tv);

        dingdandate_tv = (TextView) findViewById(R.id.dingdandate_tv);
        fukuandate_tv = (TextView) findViewById(R.id.fukuandate_tv);
        fahuodate_tv = (TextView) findViewById(R.id.fahuodate_tv);

        querenshouhuodate_tv = (TextView) findViewById(R.id.querenshouhuodate_tv);
        pingjiadate_tv = (TextView) findViewById(R.id.pingjiadate_tv);
        goodsdate_liner = (LinearLayout) findViewById(R.id.goodsdate_liner);
        goodsdate_tv = (TextView) findViewById(R.id.goodsdate_tv);
        tv_good_dy_text = (TextView) findViewById(R.id.tv_good_dy_text);
        tuikuandate_tv = (TextView) findViewById(R.id.tuikuandate_tv);
        tuikuandate_liner = (LinearLayout) findViewById(R.id.tuikuandate_liner);

        dingdantype_tv = (TextView) findViewById(R.id.dingdantype_tv);
        sellerTv = (TextView) findViewById(R.id.seller_info_tv);
        tv_order_remark_info = (TextView) findViewById(R.id.tv_order_remark_info);

        wuliu_liner = (LinearLayout) findViewById(R.id.wuliu_liner);
        wuliu_new_liner = (LinearLayout) findViewById(R.id.wuliu_new_liner);
        wuliu_new_liner.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With more than one package the search opens with package 0's number, not the
                // tab-selected one. With zero or one package it uses currShipNo as the last render
                // set it.
                String shipNo = null;
                if (shipPackageList != null && shipPackageList.size() > 1) {
                    shipNo = shipPackageList.get(0).getShipNo();
                } else {
                    shipNo = currShipNo;
                }
                Intent intent = new Intent(NewDingDanDetailActivity.this, KuaidiSearchActivity.class);
                intent.putExtra("postid", shipNo);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        kuaidi_order_layout = (RelativeLayout) findViewById(R.id.kuaidi_order_rlayout);
        kuaidi_tv = (TextView) findViewById(R.id.kuaidi_tv);

        kuaidi_number_tv = (TextView) findViewById(R.id.kuaidi_number_tv);

        copy = (ImageView) findViewById(R.id.copy);
        buyer_copy = (TextView) findViewById(R.id.buyer_copy);
        buy_edit = (TextView) findViewById(R.id.buyer_address_edit);
        buy_edit.setVisibility(View.GONE);
        copy_wuliu = (ImageView) findViewById(R.id.copy_wuliu);
        copy_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies currShipNo as plain text labelled shipNo and echoes the number in the
                // toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("shipNo", currShipNo));
                DefaultToast.shortToastImage(x.app(), "已复制快递单号:" + currShipNo, 1);
            }
        });

        wuliu_search = (ImageView) findViewById(R.id.wuliu_search);
        wuliu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewDingDanDetailActivity.this, KuaidiSearchActivity.class);
                intent.putExtra("postid", currShipNo);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        wuliuTimeTv = (TextView) findViewById(R.id.wuliu_time_tv);
        wuliuDetailsTv = (TextView) findViewById(R.id.wuliu_details_tv);
        kuaidi_ico = (ImageView) findViewById(R.id.kuaidi_ico);


        buyer_liner = (LinearLayout) findViewById(R.id.buyer_liner);
        view_line = findViewById(R.id.view_line);
        ll_kuaizhao = (LinearLayout) findViewById(R.id.ll_kuaizhao);
        // Opens the snapshot view handled in onClick. The row itself is only made visible by the
        // render pass when some line item has a snapshot.
        ll_kuaizhao.setOnClickListener(this);

        seller_liner = (LinearLayout) findViewById(R.id.seller_liner);
        buyername_tv = (TextView) findViewById(R.id.buyername_tv);
        tv_update_buyer_address_info = (TextView) findViewById(R.id.tv_update_buyer_address_info);
        tv_update_buyer_address_tag = (TextView) findViewById(R.id.tv_update_buyer_address_tag);
        tv_en_order_detail_tip = (TextView) findViewById(R.id.tv_en_order_detail_tip);
        tv_en_order_detail_tip_c = (TextView) findViewById(R.id.tv_en_order_detail_tip_c);

        lianxibuyer_liner = (LinearLayout) findViewById(R.id.lianxibuyer_liner);
        buyerNickTv = (TextView) findViewById(R.id.lianxibuyer_nick_tv);
        buyerAgainCountTv = (TextView) findViewById(R.id.lianxibuyer_buy_again_tv);


        lianximaijia_liner = (LinearLayout) findViewById(R.id.lianximaijia_liner);

        tuikuansellerTv = (TextView) findViewById(R.id.tuikuanseller_tv);

        // OnMultiClickListener is used here, as on the tracking row. tuikuan reads the after-sales
        // value from the loaded bean and opens the refund screen.
        tuikuansellerTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                tuikuan();
            }
        });

        cancelseller_image = (ImageView) findViewById(R.id.cancelseller_image);
        cancelseller_image.setOnClickListener(this);

        fahuo_image = (ImageView) findViewById(R.id.fahuo_image);
        fahuo_image.setOnClickListener(this);

        xiugaijiage_image = (TextView) findViewById(R.id.xiugaijiage_image);
        xiugaijiage_image.setOnClickListener(this);

        setenfeight_image = (ImageView) findViewById(R.id.setenfeight_image);
        setenfeight_image.setOnClickListener(this);

        tv_en_feight_tip = (TextView) findViewById(R.id.tv_en_feight_tip);
        image_set_feight = (ImageView) findViewById(R.id.image_set_feight);
        image_set_feight.setOnClickListener(this);


        goods_list = (RecyclerView) findViewById(R.id.goods_list);

        // The manager refuses vertical scrolling and nested scrolling is off, so the goods list
        // lays out every row inside the outer page scroll instead of scrolling on its own.
        LinearLayoutManager manager = new LinearLayoutManager(x.app()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        goods_list.setLayoutManager(manager);
        goods_list.setNestedScrollingEnabled(false);
        // Created once. Each render refills it through setData, setShowRemark and
        // notifyDataSetChanged.
        dingdanxqAdapter = new DingDanXqAdapter(x.app(), true);
        goods_list.setAdapter(dingdanxqAdapter);


        loading_view = (LinearLayout) findViewById(R.id.loading_view);

        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        jiazai_again = (TextView) findViewById(R.id.jiazai_again);
        priceAlltv = (TextView) findViewById(R.id.pro_price_tv);
        realPriceInfotv = (TextView) findViewById(R.id.real_price_info_tv);
        realPricetv = (TextView) findViewById(R.id.real_price_tv);
        feightPricetv = (TextView) findViewById(R.id.feight_price_tv);
        couponPricetv = (TextView) findViewById(R.id.coupon_price_tv);
        couponPriceInfotv = (TextView) findViewById(R.id.coupon_price_info_tv);
        platformPricetv = (TextView) findViewById(R.id.pingtai_coupon_price_tv);
        refund_price_tv = (TextView) findViewById(R.id.refund_price_tv);
        couponPriceLayout = (LinearLayout) findViewById(R.id.coupon_price_layout);
        discountPriceLayout = (LinearLayout) findViewById(R.id.discount_price_layout);
        discountPricetv = (TextView) findViewById(R.id.discount_price_tv);
        discountPriceInfotv = (TextView) findViewById(R.id.discount_price_info_tv);
        tuikuanjine_layout = (LinearLayout) findViewById(R.id.tuikuanjine_layout);
        platformCouponLayout = (LinearLayout) findViewById(R.id.pingtai_coupon_price_layout);
        ll_detail_feight_price_l = (LinearLayout) findViewById(R.id.ll_detail_feight_price_l);
        ll_detail_real_all_price = (LinearLayout) findViewById(R.id.ll_detail_real_all_price);
        tv_detail_feight_price_t = (TextView) findViewById(R.id.tv_detail_feight_price_t);
        dis_price_layout = (LinearLayout) findViewById(R.id.dis_price_layout);
        dis_price_tv = (TextView) findViewById(R.id.dis_price_tv);
        modifyWuliuZizhupeisong = (TextView) findViewById(R.id.tv_modify_wuliu_zizhupeisong);
        modifyWuliuSingle = (TextView) findViewById(R.id.tv_modify_wuliu_single);
        modifyWuliuMultiple = (TextView) findViewById(R.id.tv_modify_wuliu_duobaoguo);
        // All three modify-logistics buttons start hidden. The render pass shows at most one of
        // them, chosen by ship type and package count.
        modifyWuliuZizhupeisong.setVisibility(View.GONE);
        modifyWuliuSingle.setVisibility(View.GONE);
        modifyWuliuMultiple.setVisibility(View.GONE);
        saleDetailTv = (TextView) findViewById(R.id.tuikuan_info_tv);
        saleDetailTv.setOnClickListener(this);

        modifyWuliuSingle.setOnClickListener(this);
        modifyWuliuZizhupeisong.setOnClickListener(this);
        modifyWuliuMultiple.setOnClickListener(this);

        deleteOrderTv = (TextView) findViewById(R.id.tv_delete_order_status);
        deleteOrderTv.setOnClickListener(this);
        ll_order_detail_remark = (LinearLayout) findViewById(R.id.ll_order_detail_remark);
        tv_order_detail_remark = (TextView) findViewById(R.id.tv_order_detail_remark);

        fapiaoLayout = (LinearLayout) findViewById(R.id.fapiao_liner);
        fapiaoInfoTv = (TextView) findViewById(R.id.fapiao_info_tv);
        fapiaoNameTv = (TextView) findViewById(R.id.fapiao_geren_tv);
        faoiaoMingxiTv = (TextView) findViewById(R.id.fapiao_mingxi_tv);
        faoiaoMingxiTv.setOnClickListener(this);
        fapiaoDetailTv = (TextView) findViewById(R.id.fapiao_detail_tv);

        fapiaoLayout.setOnClickListener(this);
        fapiaoDetailTv.setOnClickListener(this);

        // Hidden until a render finds more than one package and builds one tab per package.
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setVisibility(View.GONE);

        // The address-review popup is built once and refilled by each render. Its bottom panel is
        // the screen height minus 260 dp; for example, a 2400 px screen at 3x density gives 2400 −
        // 780 = 1620 px.
        popWindowAddress = new CreatePopuWindowN(this, R.layout.dialog_order_update_buyer_address, R.id.pop_bottom_layout, R.style.AnimBottom, true);
        View addressView = popWindowAddress.getView();
        popWindowAddress.setOutsideTouchable(false);
        pop_bottom_layout = (LinearLayout) addressView.findViewById(R.id.pop_bottom_layout);
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) pop_bottom_layout.getLayoutParams();
        mLayoutParams.height = ScreenUtils.getScreenHeight(x.app()) - DensityUtils.dp2px(x.app(), 260.0F);
        pop_bottom_layout.setLayoutParams(mLayoutParams);

        pop_image_close = (ImageView) addressView.findViewById(R.id.pop_image_close);
        pop_tv_d_buyer_name = (TextView) addressView.findViewById(R.id.pop_tv_d_buyer_name);
        pop_tv_d_buyer_phone = (TextView) addressView.findViewById(R.id.pop_tv_d_buyer_phone);
        pop_tv_d_buyer_address = (TextView) addressView.findViewById(R.id.pop_tv_d_buyer_address);
        pop_tv_d_buyer_agree = (TextView) addressView.findViewById(R.id.pop_tv_d_buyer_agree);
        pop_tv_d_buyer_down = (TextView) addressView.findViewById(R.id.pop_tv_d_buyer_down);
        pop_image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowAddress.dismiss();
            }
        });
    }

	@Override
	protected void initListener() {
		// Confirming this shared dialog calls cancle directly. It skips the server prompt that the
		// cancel button loads through getPrompt.
		myDialog.setMyDialogOnClick(new MyDialogOnClick() {
			@Override
			public void ok() {
				myDialog.dialog.dismiss();
				cancle();
			}
		});
		// Copies whatever text the order-number label shows at that moment, which the render pass
		// sets to the loaded order id.
		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("oderId", dingdannum_tv.getText().toString());
				cmb.setPrimaryClip(clipData);
				DefaultToast.shortToastImage(x.app(), "已复制订单编号:" + dingdannum_tv.getText().toString(), 1);
			}
		});
		buyer_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String add;
				// When the receiver id is "0", only the name and, when it is not null, the mobile
				// are copied. Otherwise the name, mobile, trimmed area and trimmed street are
				// joined, with area and street placed directly next to each other.
				if ("0".equals(dingdanxqbean.getShip().getReceiverId())) {
					if (dingdanxqbean.getShip().getReceiverMobile() != null)
						add = dingdanxqbean.getShip().getReceiverName() + " " + dingdanxqbean.getShip().getReceiverMobile();
					else
						add = dingdanxqbean.getShip().getReceiverName();

				} else {
					add = dingdanxqbean.getShip().getReceiverName() + " " + dingdanxqbean.getShip().getReceiverMobile() + " " + dingdanxqbean.getShipArea().trim() + dingdanxqbean.getShip().getReceiverAddress().trim();

				}
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText(null, add);
				cmb.setPrimaryClip(clipData);
				DefaultToast.shortToastImage(x.app(), "复制成功", 1);

			}
		});
		buy_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current receiver fields and the order id to the address editor. The
				// render pass shows this button for statuses 0 and 1 when the receiver id is not
				// "0", and hides it for cross-border orders.
				Intent intent = new Intent(NewDingDanDetailActivity.this, SellerEditBuyerAddressActivity.class);
				intent.putExtra("state", dingdanxqbean.getShip().getReceiverProvince());
				intent.putExtra("city", dingdanxqbean.getShip().getReceiverCity());
				intent.putExtra("district", dingdanxqbean.getShip().getReceiverDistrict());
				intent.putExtra("receiveName", dingdanxqbean.getShip().getReceiverName());
				intent.putExtra("mobile", dingdanxqbean.getShip().getReceiverMobile());
				intent.putExtra("address", dingdanxqbean.getShip().getReceiverAddress());
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		top_nav1_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		jiazai_again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retries only when a connection is present. Otherwise the offline panel stays and
				// nothing is sent.
				if (MyIo.isConnect2(x.app())) {
					net_liner.setVisibility(View.GONE);
					getData();
				}
			}
		});
		lianximaijia_liner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order. Not logged in opens login. An empty shop name is
				// refused. A shop name contained in the current user's shop name counts as
				// chatting with oneself. Only after these checks does the chat open with the
				// seller id, and product extras are added only when at least one line item exists.
				if (User.userId.equals("")) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(NewDingDanDetailActivity.this, LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (dingdanxqbean.getShopInfo().getShopName().equals("")) {
					DefaultToast.shortToastImage(x.app(), "当前联系人异常", 2);
				} else if (User.shopName.contains(dingdanxqbean.getShopInfo().getShopName())) {
					DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
				} else {
					Intent intent = new Intent(x.app(), OtherChatListActivity.class);
					intent.putExtra("otherId", dingdanxqbean.getOrder().getSellerId());
					intent.putExtra("relatedName", dingdanxqbean.getShopInfo().getShopName());
					intent.putExtra("fromwhere", "order");
					if (dingdanxqbean.getOrder().getDetails().size() > 0) {
						intent.putExtra("productTitle", dingdanxqbean.getOrder().getDetails().get(0).getProductName());
						intent.putExtra("productImg", MyString.toSelecctImagPath(dingdanxqbean.getOrder().getDetails().get(0).getProductImage(), 200));
						intent.putExtra("productId", dingdanxqbean.getOrder().getOrderId());
					}
					intent.putExtra("isBuyer", 1);
					intent.putExtra("orderStatus", dingdanxqbean.getOrder().getStatus());
					intent.putExtra("totalSellFee", dingdanxqbean.getOrder().getTotalSellFee());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});
		lianxibuyer_liner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(User.userId)) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(NewDingDanDetailActivity.this, LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (User.getRealUserid().equals(dingdanxqbean.getOrder().getBuyerId())) {
					DefaultToast.shortToast(NewDingDanDetailActivity.this, "自己不能跟自己通信");
				} else {
					Intent intent = new Intent(x.app(), OtherChatListActivity.class);
					intent.putExtra("otherId", dingdanxqbean.getOrder().getBuyerId());
					intent.putExtra("relatedName", dingdanxqbean.getOrder().getBuyerUserName());
					intent.putExtra("shopName", User.shopName);
					intent.putExtra("shopUserId", User.userId);
					intent.putExtra("fromwhere", "order");
					if (dingdanxqbean.getOrder().getDetails().size() > 0) {
						intent.putExtra("productTitle", dingdanxqbean.getOrder().getDetails().get(0).getProductName());
						intent.putExtra("productImg", MyString.toSelecctImagPath(dingdanxqbean.getOrder().getDetails().get(0).getProductImage(), 200));
						intent.putExtra("productId", dingdanxqbean.getOrder().getOrderId());
					}
					intent.putExtra("orderStatus", dingdanxqbean.getOrder().getStatus());
					intent.putExtra("totalSellFee", dingdanxqbean.getOrder().getTotalSellFee());
					intent.putExtra("isBuyer", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});
		dingdanxqAdapter.setOnItemClickListener(new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// An empty buyer id disables navigation. The special buyer id literal opens the
				// product in a web view, with its id in the path. Any other buyer id opens the
				// native goods page with the product id and preview image.
				if (dingdanxqbean.getOrder().getBuyerId().equals("")) {
					return;
				}
				if (dingdanxqbean.getOrder().getBuyerId().equals("yiwubuy")) {
					Intent intent = new Intent(NewDingDanDetailActivity.this, AdvertWebView.class);
					intent.putExtra("targetid", "http://www.mall.example/product/detail/" + list.get(postion).getProductId().toString() + "/1.html");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(NewDingDanDetailActivity.this, Goods_Online_Detail_View.class);
					intent.putExtra("shopid", list.get(postion).getProductId());
					intent.putExtra("previewImg", list.get(postion).getProductImage());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		no_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewDingDanDetailActivity.this, LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}
		});
		goods_detail_liner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the same routing as the item click, but for the first line item.
				if (dingdanxqbean.getOrder().getBuyerId().equals("")) {
					return;
				}
				if (dingdanxqbean.getOrder().getBuyerId().equals("yiwubuy")) {
					Intent intent = new Intent(NewDingDanDetailActivity.this, AdvertWebView.class);
					intent.putExtra("targetid", "http://www.mall.example/product/detail/" + list.get(0).getProductId().toString() + "/1.html");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(NewDingDanDetailActivity.this, Goods_Online_Detail_View.class);
					intent.putExtra("shopid", list.get(0).getProductId());
					intent.putExtra("previewImg", list.get(0).getProductImage());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}


			}
		});
		tv_update_buyer_address_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the review popup. The render pass fills its name, phone and address when
				// the modification status is "0".
				popWindowAddress.showAtLocation((View) findViewById(R.id.top_all_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		pop_tv_d_buyer_agree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A local MyDialog shadows the field here. Confirming approves the change with
				// audit type "1" and isfahuo 0, so no shipping follows.
				final MyDialog myDialog = new MyDialog(NewDingDanDetailActivity.this);
				myDialog.setMessage("修改地址后可能导致运费变化，请按实际情况与买家沟通处理");
				myDialog.ok.setText("确认修改");
				myDialog.setMyDialogOnClick(new MyDialogOnClick() {
					@Override
					public void ok() {
						receiverAddress("1", 0);
						myDialog.dialog.dismiss();
					}
				});
				myDialog.dialog.show();
			}
		});
		pop_tv_d_buyer_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyDialog myDialog = new MyDialog(NewDingDanDetailActivity.this);
				myDialog.setMessage("确认拒绝买家修改地址吗？");
				myDialog.ok.setText("确认");
				myDialog.setMyDialogOnClick(new MyDialogOnClick() {
					@Override
					public void ok() {
						// Rejects the change with audit type "2", also with isfahuo 0.
						receiverAddress("2", 0);
						myDialog.dialog.dismiss();
					}
				});
				myDialog.dialog.show();
			}
		});
	}

	@Override
	protected void initData() {
		top_nav1_title.setText("订单详情");
		// The checks run in order. Offline shows the retry panel. An empty session uuid shows the
		// login panel. Only a connected, logged-in user triggers the first load.
		if (!MyIo.isConnect2(x.app())) {
			net_liner.setVisibility(View.VISIBLE);
		} else if (User.uuid.length() == 0 || User.uuid.equals("")) {
			no_login.setVisibility(View.VISIBLE);
		} else {
			getData();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same launching intent is read on each resume, so a true isFromLogin flag reloads on
		// every resume, not just the first.
		boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
		if (isFromLogin) {
			getData();
		}

	}


	private void isRemindered(final TextView view, String orderId) {
		// Asks whether the order already has a shipment reminder. A true data field greys out and
		// disables the given view, false makes it red and enabled, and a JSON error leaves the
		// view unchanged.
		String url = MyString.APP_SERVER_PATH + "login/neworder/prompt/hasShipment.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		map.put("uuid", User.uuid);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject object = new JSONObject(result);
					boolean isRemindered = object.optBoolean("data");
					if (isRemindered) {
						view.setBackground(ContextCompat.getDrawable(NewDingDanDetailActivity.this, R.drawable.button_gray_border2));
						view.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.gray));
						view.setEnabled(false);
					} else {
						view.setBackground(ContextCompat.getDrawable(NewDingDanDetailActivity.this, R.drawable.button_red_border));
						view.setTextColor(ContextCompat.getColor(x.app(), R.color.redfont));
						view.setEnabled(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

    private void setHandler() {
        // The handler is bound to the main looper, so the render pass and the countdown runnables
        // update views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 0 is the only one handled. It is a full render of dingdanxqbean, sent
                // after each successful getData.
                if (msg.what == 0) {
                    // Empty goods-payment or payment times hide their rows. Non-empty ones are
                    // formatted by strToDatestr.
                    if ("".equals(dingdanxqbean.getOrder().getGoodsPayTime())) {
                        goodsdate_liner.setVisibility(View.GONE);
                    } else {
                        goodsdate_tv.setText(MyString.strToDatestr(dingdanxqbean.getOrder().getGoodsPayTime()));
                    }
                    if (dingdanxqbean.getOrder().getPayTime().equals("")) {
                        fukuandate_liner.setVisibility(View.GONE);
                    } else {
                        fukuandate_tv.setText(MyString.strToDatestr(dingdanxqbean.getOrder().getPayTime()));
                    }


                    //发货时间
                    if(TextUtils.isEmpty(dingdanxqbean.getOrder().getSendTime())){
                        fahuodate_tv.setVisibility(View.GONE);
                    }else{
                        fahuodate_tv.setVisibility(View.VISIBLE);
                        fahuodate_tv.setText("发货时间:" + MyString.strToDatestr(dingdanxqbean.getOrder().getSendTime()));
                    }

                    //收货时间
                    if(TextUtils.isEmpty(dingdanxqbean.getOrder().getQueTime())){
                        querenshouhuodate_tv.setVisibility(View.GONE);
                    }else{
                        querenshouhuodate_tv.setVisibility(View.VISIBLE);
                        querenshouhuodate_tv.setText("确认收货时间:" + MyString.strToDatestr(dingdanxqbean.getOrder().getQueTime()));
                    }

                    // The review time shown is that of the first line item. With no items, the row
                    // keeps whatever state it had before.
                    if(dingdanxqbean.getOrder().getDetails().size() > 0){
                        //评价时间
                        if(TextUtils.isEmpty(dingdanxqbean.getOrder().getDetails().get(0).getPjTime())){
                            pingjiadate_tv.setVisibility(View.GONE);
                        }else{
                            pingjiadate_tv.setVisibility(View.VISIBLE);
                            pingjiadate_tv.setText("评价时间:" + MyString.strToDatestr(dingdanxqbean.getOrder().getDetails().get(0).getPjTime()));
                        }
                    }

                    // Amounts arrive as longs and are formatted through changeF2Y, with the
                    // currency symbol placed in front.
                    priceAlltv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getTotalConferFee()));

                    feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getFreight()));
                    // The discount's sign picks the label: positive is a markup, negative is a
                    // discount, and zero hides the row. A negative value is formatted as is, so
                    // -500 is shown through changeF2Y(-500).
                    if (dingdanxqbean.getOrder().getDiscount() > 0) {
                        discountPriceLayout.setVisibility(View.VISIBLE);
                        discountPriceInfotv.setText("商家加价：");
                        discountPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getDiscount()));
                    } else if (dingdanxqbean.getOrder().getDiscount() < 0) {
                        discountPriceInfotv.setText("商家优惠：");
                        discountPriceLayout.setVisibility(View.VISIBLE);
                        discountPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getDiscount()));
                    } else {
                        discountPriceLayout.setVisibility(View.GONE);
                    }

                    // Shop coupon reductions come as negative amounts. Zero or a positive value
                    // hides the coupon row.
                    if (dingdanxqbean.getOrder().getCouponMinusFee() < 0) {
                        couponPriceInfotv.setText("商铺优惠券：");
                        couponPriceLayout.setVisibility(View.VISIBLE);
                        couponPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getCouponMinusFee()));
                    } else {
                        couponPriceLayout.setVisibility(View.GONE);
                    }

                    if (dingdanxqbean.getOrder().getDiscountMoney() > 0) {
                        dis_price_layout.setVisibility(View.VISIBLE);
                        dis_price_tv.setText(MyString.getRMBSymbol() + "-" + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getDiscountMoney()));
                    } else {
                        dis_price_layout.setVisibility(View.GONE);
                    }
                    // Paid total = total without freight + absolute platform coupon fee; for
                    // example, "9500" and -300 give 9800 before formatting. When the no-freight
                    // total is empty, the full sell fee is used in its place. Long.parseLong needs
                    // a plain integer string.
                    if (!TextUtils.isEmpty(dingdanxqbean.getOrder().getTotalSellFeeNoFreightFee())) {
                        realPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(Long.parseLong(dingdanxqbean.getOrder().getTotalSellFeeNoFreightFee())+Math.abs(dingdanxqbean.getOrder().getPlatformCouponFee())));

                    } else {
                        //金额+平台优惠券
                        realPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getTotalSellFee()+Math.abs(dingdanxqbean.getOrder().getPlatformCouponFee())));

                    }

                    if (dingdanxqbean.getOrder().getRefundFee() > 0L) {
                        tuikuanjine_layout.setVisibility(View.GONE);
                    } else {
                        tuikuanjine_layout.setVisibility(View.GONE);

                    }
                    dingdannum_tv.setText(dingdanxqbean.getOrder().getOrderId());
                    dingdandate_tv.setText(MyString.strToDatestr(String.valueOf(dingdanxqbean.getOrder().getCreateTime())));


                    buyer_liner.setVisibility(View.VISIBLE);
                    seller_liner.setVisibility(View.GONE);
                    lianxibuyer_liner.setVisibility(View.VISIBLE);


                    //订单来源
                    if ("2".equals(dingdanxqbean.getOrder().getEnorderFlag()) || "4".equals(dingdanxqbean.getOrder().getEnorderFlag())) {
                        // Enorder flags "2" and "4" give the app-order label. Any other value
                        // gives the website-order label.
                        seller_order_from.setText("app订单");
                    } else {
                        seller_order_from.setText("网站订单");
                    }

                    //买家昵称
                    buyerNickTv.setText(dingdanxqbean.getOrder().getBuyerUserName());
                    // The label shows the server count plus one; for example, a count of 2 gives
                    // (3次复购). A count of 0 or less clears the label.
                    if(dingdanxqbean.getOrder().getPurchaseCount() > 0){
                        buyerAgainCountTv.setText(MessageFormat.format("({0}次复购)",dingdanxqbean.getOrder().getPurchaseCount() + 1));
                    }else{
                        buyerAgainCountTv.setText("");
                    }

                    //订单备注
                    if (!"".equals(dingdanxqbean.getShip().getRemark()) && dingdanxqbean.getShip().getRemark() != null) {
                        // Reached only for a non-null, non-empty remark. The equals check is
                        // called on the literal, so it does not throw on null.
                        ll_order_detail_remark.setVisibility(View.VISIBLE);
                        tv_order_detail_remark.setText(dingdanxqbean.getShip().getRemark());
                    } else {
                        ll_order_detail_remark.setVisibility(View.GONE);
                    }

                    // For modification status "0", the review link is shown and the popup is
                    // filled with whichever new receiver fields are non-empty. Statuses "1" and
                    // "2" show a tag with their fixed text instead. Other values, or an empty
                    // status, leave both views as they were.
                    if (!TextUtils.isEmpty(dingdanxqbean.getShip().getModifiyStatus())) {
                        if ("0".equals(dingdanxqbean.getShip().getModifiyStatus())) {
                            tv_update_buyer_address_info.setVisibility(View.VISIBLE);
                            tv_update_buyer_address_tag.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(dingdanxqbean.getShip().getNewReceiverName()))
                                pop_tv_d_buyer_name.setText(dingdanxqbean.getShip().getNewReceiverName());

                            if (!TextUtils.isEmpty(dingdanxqbean.getShip().getNewReceiverMobile()))
                                pop_tv_d_buyer_phone.setText(dingdanxqbean.getShip().getNewReceiverMobile());

                            if (!TextUtils.isEmpty(dingdanxqbean.getShip().getNewReceiverAddress()))
                                pop_tv_d_buyer_address.setText(dingdanxqbean.getShip().getNewReceiverAddress());

                        } else if ("1".equals(dingdanxqbean.getShip().getModifiyStatus())) {
                            tv_update_buyer_address_tag.setVisibility(View.VISIBLE);
                            tv_update_buyer_address_info.setVisibility(View.GONE);
                            tv_update_buyer_address_tag.setText("（修改后）");
                        } else if ("2".equals(dingdanxqbean.getShip().getModifiyStatus())) {
                            tv_update_buyer_address_info.setVisibility(View.GONE);
                            tv_update_buyer_address_tag.setVisibility(View.VISIBLE);
                            tv_update_buyer_address_tag.setText("（卖家拒绝修改收货地址）");
                        }
                    }

                    //跨境订单
                    if (dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()) {
                        tv_en_order_detail_tip.setVisibility(View.VISIBLE);
                    } else {
                        tv_en_order_detail_tip.setVisibility(View.GONE);
                    }

                    // Uses the same receiver-id split as the copy button. For "0", the address
                    // line is shown without the area. For other ids, labelled name, phone and
                    // area-plus-address lines are shown.
                    if ("0".equals(dingdanxqbean.getShip().getReceiverId())) {
                        if (dingdanxqbean.getShip().getReceiverMobile() != null) {
                            buyername_tv.setText(dingdanxqbean.getShip().getReceiverName() + "\n电话号码:" + dingdanxqbean.getShip().getReceiverMobile() + "\n" + dingdanxqbean.getShip().getReceiverAddress());
                        } else {
                            buyername_tv.setText(dingdanxqbean.getShip().getReceiverName() + "\n" + dingdanxqbean.getShip().getReceiverAddress());
                        }
                    } else {
                        buyername_tv.setText("收货人姓名:" + dingdanxqbean.getShip().getReceiverName() + "\n电话号码:" + dingdanxqbean.getShip().getReceiverMobile() + "\n收货地址:" + dingdanxqbean.getShipArea() + " " + dingdanxqbean.getShip().getReceiverAddress());
                    }
                    // Every action control is hidden first, so each status branch below only turns
                    // on what that status allows. The total label starts with the paid-total text.
                    cancelseller_image.setVisibility(View.GONE);
                    fahuo_image.setVisibility(View.GONE);
                    xiugaijiage_image.setVisibility(View.GONE);
                    image_set_feight.setVisibility(View.GONE);
                    deleteOrderTv.setVisibility(View.GONE);
                    setenfeight_image.setVisibility(View.GONE);
                    tv_en_feight_tip.setVisibility(View.GONE);
                    tv_en_order_detail_tip_c.setVisibility(View.GONE);
                    realPriceInfotv.setText("实付总额：");
                    // The status arrives as a string and is parsed for each comparison. Branches:
                    // 0 awaiting payment, 1 awaiting shipment, 2 awaiting receipt, 3 completed, 4
                    // refunded, 5 cancelled. Any other value shows the refunding label for 18, 19
                    // and 20, and the cancelled label otherwise.
                    if (Integer.valueOf(dingdanxqbean.getOrder().getStatus()) == 0) {//待付款
                        xiugaijiage_image.setVisibility(View.VISIBLE);
                        dingdantype_tv.setText("待付款");
                        realPriceInfotv.setText("需付总额：");
                        //倒数时间
                        if (MyString.isNumeric(dingdanxqbean.getServerTime())) {
                            // Pending callbacks are cleared first, so a reload does not run a
                            // second countdown chain next to the old one.
                            mHandler.removeCallbacksAndMessages(null);
                            setWaitPayTime(Long.parseLong(dingdanxqbean.getServerTime()));
                        }
                        // isCloundOrder is true for orders with an expand id or a Yuncangfreight
                        // value. For those orders the whole bottom action bar is hidden.
                        if(isCloundOrder()){
                            bottomLayout.setVisibility(View.GONE);
                        }

                        if (!"0".equals(dingdanxqbean.getShip().getReceiverId())) {
                            buy_edit.setVisibility(View.VISIBLE);
                        }

                        //运费待定
                        if(dingdanxqbean.getOrder().getOrderTypeInfo().getFreightTBDOrder()) {
                            //未支付
                            if ("0".equals(dingdanxqbean.getOrder().getPayStatus()) && TextUtils.isEmpty(dingdanxqbean.getOrder().getPayTime())) {
                                // Freight-to-be-decided order, still unpaid with no pay time.
                                // Until a freight fee exists, the paid-total row is hidden and the
                                // freight reads as awaiting the seller.
                                if(TextUtils.isEmpty(dingdanxqbean.getOrder().getFreightFee())){
                                    ll_detail_real_all_price.setVisibility(View.GONE);
                                    feightPricetv.setText("待商家设置");
                                }else {
                                    ll_detail_real_all_price.setVisibility(View.VISIBLE);
                                    feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getFreight()));
                                }
                            } else if ("4".equals(dingdanxqbean.getOrder().getPayStatus())) {
                                // Pay status "4" shows the set-freight button and hides the price
                                // editor. Once a freight fee exists, that fee is labelled as
                                // freight still to pay and the paid-total row is hidden.
                                fukuandate_liner.setVisibility(View.GONE);
                                image_set_feight.setVisibility(View.VISIBLE);
                                xiugaijiage_image.setVisibility(View.GONE);
                                if(TextUtils.isEmpty(dingdanxqbean.getOrder().getFreightFee())){
                                    feightPricetv.setText("待商家设置");
                                    ll_detail_real_all_price.setVisibility(View.GONE);
                                }else {
                                    if (!"2".equals(dingdanxqbean.getOrder().getPayStatus())) {
                                        tv_detail_feight_price_t.setText("待付运费：");
                                        feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getFreightFee()));
                                        ll_detail_real_all_price.setVisibility(View.GONE);
                                    }
                                }
                            }else if("1".equals(dingdanxqbean.getOrder().getPayStatus())){
                                //运费已支付
                            }
                        }

                        // Cross-border orders allow cancelling while unpaid. Without a freight
                        // setting, the paid total is hidden, the freight reads as unset, and a tip
                        // with two icons is built.
                        if (dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()) {
                            cancelseller_image.setVisibility(View.VISIBLE);
                            if(dingdanxqbean.getOrder().isHasFreightSet()){
                                //有物流设置
                                tv_en_feight_tip.setVisibility(View.GONE);
                                tv_en_order_detail_tip_c.setVisibility(View.GONE);
                            }else {
                                tv_en_feight_tip.setVisibility(View.VISIBLE);
                                tv_en_order_detail_tip_c.setVisibility(View.VISIBLE);

                                SpannableStringBuilder spanner = new SpannableStringBuilder();
                                String srt1 = "跨境物流可选邮政国际(";
                                spanner.append(srt1);

                                // Each icon is an ImageSpan over a single non-breaking space
                                // appended as a placeholder. The start offset is taken before the
                                // append and the end offset after it, so each span covers exactly
                                // that one character. srt1 has 11 characters, so the first span
                                // runs from 11 to 12.
                                int logo1iconPtostion = spanner.length();
                                spanner.append("\u00a0");

                                int phoneL = spanner.length();
                                String srt2 = "11183)，或联系义乌购客服(";
                                spanner.append(srt2);

                                int logo2iconPtostion = spanner.length();
                                spanner.append("\u00a0");

                                int phoneR = spanner.length();
                                String srt3 = "0579-00000000)";
                                spanner.append(srt3);

                                Drawable drawable1 = ContextCompat.getDrawable(NewDingDanDetailActivity.this, R.drawable.icon_en_feight_tip);

                                // A drawable used in an ImageSpan needs bounds, or it draws with
                                // no size. Both icons are set to 15 dp square.
                                drawable1.setBounds(0, 0, DensityUtils.dp2px(x.app(), 15), DensityUtils.dp2px(x.app(), 15));

                                Drawable drawable2 = ContextCompat.getDrawable(NewDingDanDetailActivity.this, R.drawable.icon_en_feight_tip);

                                drawable2.setBounds(0, 0, DensityUtils.dp2px(x.app(), 15), DensityUtils.dp2px(x.app(), 15));

                                // 图标替换两处占位空格
                                spanner.setSpan(new ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE), logo1iconPtostion, phoneL, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                spanner.setSpan(new ImageSpan(drawable2, ImageSpan.ALIGN_BASELINE), logo2iconPtostion, phoneR, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                tv_en_order_detail_tip_c.setText(spanner);

                                feightPricetv.setText("未设置");
                                ll_detail_real_all_price.setVisibility(View.GONE);
                            }
                        } else {
                            cancelseller_image.setVisibility(View.GONE);
                        }
                    } else if (Integer.valueOf(dingdanxqbean.getOrder().getStatus()) == 1)
                    {//待发货
                        // Status 1 stops any countdown and clears its text. Cancel is offered when
                        // the order has no complaints.
                        mHandler.removeCallbacksAndMessages(null);
                        waitPayTimeTv.setText("");
                        fahuo_image.setVisibility(View.VISIBLE);
                        if (dingdanxqbean.getOrder().getComplains().size() > 0) {
                            cancelseller_image.setVisibility(View.GONE);
                        } else {
                            cancelseller_image.setVisibility(View.VISIBLE);
                        }
                        if(dingdanxqbean.getOrder().getAfterSalesButton() == 6){
                            // An after-sales button value of 6 shows cancel again, even when
                            // complaints exist.
                            cancelseller_image.setVisibility(View.VISIBLE);
                        }

                        dingdantype_tv.setText("待发货");

                        if(isCloundOrder()){
                            bottomLayout.setVisibility(View.GONE);
                        }

                        if (!"0".equals(dingdanxqbean.getShip().getReceiverId())) {
                            buy_edit.setVisibility(View.VISIBLE);
                        }
                    } else if (Integer.valueOf(dingdanxqbean.getOrder().getStatus()) == 2) {//待收货
                        dingdantype_tv.setText("待收货");
                        // Status 2 starts the automatic-receipt countdown when a send time exists
                        // and the refund-goods status is not "2".
                        setFahuoOver();
                    } else if (Integer.valueOf(dingdanxqbean.getOrder().getStatus()) == 3) {//交易成功
                        dingdantype_tv.setText("交易成功");
                    } else if (Integer.valueOf(dingdanxqbean.getOrder().getStatus()) == 4) {//已退款
                        //全部退款
                        if (dingdanxqbean.getOrder().getRefundFee() == dingdanxqbean.getOrder().getTotalSellFee()) {
                            // Reached only for a full refund, where the refund fee equals the
                            // total sell fee exactly. The date shown is the order's update time.
                            tuikuandate_liner.setVisibility(View.VISIBLE);
                            tuikuandate_tv.setText(MyString.strToDatestr(String.valueOf(dingdanxqbean.getOrder().getUpdateTime())));
                        }

                        dingdantype_tv.setText("已退款");

                        wuliu_liner.setVisibility(View.GONE);
                        deleteOrderTv.setVisibility(View.GONE);
                        //运费待定
                        if(dingdanxqbean.getOrder().getOrderTypeInfo().getFreightTBDOrder()) {
                            if(TextUtils.isEmpty(dingdanxqbean.getOrder().getFreightFee())){
                                feightPricetv.setText("未设置");
                            }else {
                                if (!"2".equals(dingdanxqbean.getOrder().getPayStatus())) {
                                    tv_detail_feight_price_t.setText("待付运费：");
                                    feightPricetv.setText(String.format("%s%s", MyString.getRMBSymbol(), AmountUtils.changeF2Y(dingdanxqbean.getOrder().getFreight())));
                                }
                            }
                        }
                        if (dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()) {
                            if(!dingdanxqbean.getOrder().isHasFreightSet()){
                                feightPricetv.setText("未设置");
                            }
                        }
                    } else if (Integer.parseInt(dingdanxqbean.getOrder().getStatus()) == 5) {
                        dingdantype_tv.setText("交易已取消");
                        realPriceInfotv.setText("需付总额");
                        deleteOrderTv.setVisibility(View.VISIBLE);
                        //运费待定
                        if(dingdanxqbean.getOrder().getOrderTypeInfo().getFreightTBDOrder()) {
                            if(TextUtils.isEmpty(dingdanxqbean.getOrder().getFreightFee())){
                                feightPricetv.setText("未设置");
                            }
                        }
                        if (dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()) {
                            if(!dingdanxqbean.getOrder().isHasFreightSet()){
                                feightPricetv.setText("未设置");
                            }
                        }
                    } else {
                        if ("18".equals(dingdanxqbean.getOrder().getStatus()) || "19".equals(dingdanxqbean.getOrder().getStatus()) || "20".equals(dingdanxqbean.getOrder().getStatus())) {
                            dingdantype_tv.setText("退款中");
                        } else {
                            dingdantype_tv.setText("交易已取消");
                        }
                        realPriceInfotv.setText("需付总额");
                        deleteOrderTv.setVisibility(View.GONE);
                    }
                    // Logistics are shown for statuses above 1, except 4. Ship type "3"
                    // (self-delivery, per its comment) has no carrier row. Other ship types split
                    // on package count.
                    if (Integer.parseInt(dingdanxqbean.getOrder().getStatus()) > 1 && Integer.parseInt(dingdanxqbean.getOrder().getStatus()) != 4) {
                        if ("3".equals(dingdanxqbean.getOrder().getShipType())) {  //自主配送
                            // A modify button appears only when the cached user type is "1" and
                            // the order is in status 2. Only the variant matching the shipping
                            // mode is shown.
                            if(TextUtils.equals("1", YiwugoCache.userType) && Integer.parseInt(dingdanxqbean.getOrder().getStatus()) == 2){
                                modifyWuliuZizhupeisong.setVisibility(View.VISIBLE);
                                modifyWuliuSingle.setVisibility(View.GONE);
                                modifyWuliuMultiple.setVisibility(View.GONE);
                            }
                            currShipNo = dingdanxqbean.getShip().getShipNo();
                            kuaidi_tv.setText("");
                            wuliu_search.setVisibility(View.GONE);
                            // Inside this block the status is already above 1, so this tracking
                            // lookup runs for every self-delivery order that reaches it.
                            if (Integer.parseInt(dingdanxqbean.getOrder().getStatus()) > 0) {
                                getLogisticsInformation(currShipNo);
                            }
                            kuaidi_order_layout.setVisibility(View.GONE);
                        } else {
                            shipPackageList = dingdanxqbean.getShip().getShipPackageList();
                            // With more than one package, tabs are rebuilt from scratch, one per
                            // package and named by its 1-based index; three packages give 包裹1 to
                            // 包裹3. The listener is removed before the tabs are added and re-added
                            // after, so adding tabs does not fire it and it is attached once. The
                            // first package is then shown by hand.
                            if (shipPackageList != null && shipPackageList.size() > 1) {
                                tabLayout.setVisibility(View.VISIBLE);
                                tabLayout.removeAllTabs();
                                tabLayout.removeOnTabSelectedListener(tablayout_listener);
                                for (int i = 0; i < shipPackageList.size(); i++) {
                                    tabLayout.addTab(tabLayout.newTab().setText("包裹" + (i + 1)));
                                }
                                tabLayout.addOnTabSelectedListener(tablayout_listener);

                                curr_tab_position = 0;
                                currShipNo = shipPackageList.get(0).getShipNo();
                                kuaidi_order_layout.setVisibility(View.VISIBLE);
                                kuaidi_tv.setText(shipPackageList.get(0).getShipName());
                                kuaidi_number_tv.setText(String.format("快递单号:%s", currShipNo));
                                // Multi-package orders get the multi-package variant of the modify
                                // button, under the same user-type and status condition.
                                if(TextUtils.equals("1", YiwugoCache.userType) && Integer.parseInt(dingdanxqbean.getOrder().getStatus()) == 2){
                                    modifyWuliuSingle.setVisibility(View.GONE);
                                    modifyWuliuZizhupeisong.setVisibility(View.GONE);
                                    modifyWuliuMultiple.setVisibility(View.VISIBLE);
                                }
                                wuliu_search.setVisibility(View.VISIBLE);
                                getLogisticsInformation(shipPackageList.get(0).getShipNo());
                            } else {
                                // With zero or one package, the single ship number and company
                                // name are used. The carrier row is hidden when there is no
                                // number.
                                currShipNo = dingdanxqbean.getShip().getShipNo();
                                if (TextUtils.isEmpty(currShipNo)) {
                                    kuaidi_order_layout.setVisibility(View.GONE);
                                } else {
                                    kuaidi_order_layout.setVisibility(View.VISIBLE);
                                    kuaidi_tv.setText(dingdanxqbean.getShip().getCompanyName());
                                    kuaidi_number_tv.setText(String.format("快递单号:%s", currShipNo));
                                }
                                wuliu_search.setVisibility(View.GONE);
                                if(TextUtils.equals("1", YiwugoCache.userType) && Integer.parseInt(dingdanxqbean.getOrder().getStatus()) == 2){
                                    modifyWuliuSingle.setVisibility(View.VISIBLE);
                                    modifyWuliuMultiple.setVisibility(View.GONE);
                                    modifyWuliuZizhupeisong.setVisibility(View.GONE);
                                }
                                if(Integer.parseInt(dingdanxqbean.getOrder().getStatus()) <= 1 && TextUtils.isEmpty(dingdanxqbean.getOrder().getPrepareGoodsTime())){
                                    wuliu_liner.setVisibility(View.GONE);
                                }else {
                                    getLogisticsInformation(currShipNo);
                                }
                            }
                        }
                    } else {
                        wuliu_liner.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(dingdanxqbean.getOrder().getOrderRemark())){
                        tv_order_remark_info.setText("");
                        tv_order_remark_info.setVisibility(View.GONE);
                    }else {
                        tv_order_remark_info.setVisibility(View.VISIBLE);
                        tv_order_remark_info.setText("买家留言:" + dingdanxqbean.getOrder().getOrderRemark());
                    }

                    //是否有发票
                    if(dingdanxqbean.getOrder().isInvoiceflag() && dingdanxqbean.getOrderInvoice() != null && dingdanxqbean.getOrderInvoice().getId() > 0){
                        // Needs the invoice flag plus an invoice record with a positive id.
                        // Otherwise the invoice row is hidden.
                        fapiaoLayout.setVisibility(View.VISIBLE);
                    }else{
                        fapiaoLayout.setVisibility(View.GONE);
                    }

                    //有没有开启快照
                    if(isHavekuaizhao()){
                        // The snapshot row is turned on when any line item has a snapshot. Apart
                        // from difference orders below, the render pass does not hide it again.
                        view_line.setVisibility(View.VISIBLE);
                        ll_kuaizhao.setVisibility(View.VISIBLE);
                    }
                    //差价订单特殊处理
                    if(dingdanxqbean.getOrder().isDifferenceOrder()){
                        // Difference orders hide the logistics, buyer and snapshot sections. The
                        // first item's remark, if any, is shown in the reason row, and the adapter
                        // is told about the mode.
                        wuliu_liner.setVisibility(View.GONE);
                        buyer_liner.setVisibility(View.GONE);
                        ll_kuaizhao.setVisibility(View.GONE);
                        if(dingdanxqbean.getOrder().getDetails().size() > 0 && !TextUtils.isEmpty(dingdanxqbean.getOrder().getDetails().get(0).getRemark())) {
                                findViewById(R.id.shoukuanyuanyin_ll).setVisibility(View.VISIBLE);
                                ((TextView)findViewById(R.id.shoukuanyuanyin_tv)).setText(dingdanxqbean.getOrder().getDetails().get(0).getRemark());
                        }
                        dingdanxqAdapter.setDifferenceOrder(dingdanxqbean.getOrder().isDifferenceOrder());
                    }
                    //备货时间
                    if(!TextUtils.isEmpty(dingdanxqbean.getOrder().getPrepareGoodsTime())){
                        beihuodate_liner.setVisibility(View.VISIBLE);
                        beihuodate_tv.setText(MyString.strToDatestr(dingdanxqbean.getOrder().getPrepareGoodsTime()));
                    }else{
                        beihuodate_liner.setVisibility(View.GONE);
                    }

                    //发货时效
                    if(!TextUtils.isEmpty(dingdanxqbean.getOrder().getDeliveryPromiseDesc())){
                        dingdanxqAdapter.setDeliveryPromiseDesc(dingdanxqbean.getOrder().getDeliveryPromiseDesc());
                    }

                    havaSale(dingdanxqbean.getOrder().getAfterSalesButton());

                    // When User.dyy is "1", the order actions and the bottom bar are hidden unless
                    // DyyShopActivity.isHaveOrder returns true. Delete is hidden in either case.
                    if (TextUtils.equals(User.dyy, "1")) {
                        // 代运营
                        if (!DyyShopActivity.isHaveOrder()) {
                            modifyWuliuSingle.setVisibility(View.GONE);
                            modifyWuliuZizhupeisong.setVisibility(View.GONE);
                            modifyWuliuMultiple.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        }
                        deleteOrderTv.setVisibility(View.GONE);
                    }
                    // The adapter gets the current list reference and the buyer remark, then
                    // redraws.
                    dingdanxqAdapter.setData(list);
                    dingdanxqAdapter.setShowRemark(dingdanxqbean.getOrder().getOrderRemark());
                    dingdanxqAdapter.notifyDataSetChanged();

                    //说明文字
                    if (TextUtils.isEmpty(dingdanxqbean.getRefundinfo())) {
                        tv_good_dy_text.setVisibility(View.GONE);
                    } else {
                        tv_good_dy_text.setVisibility(View.VISIBLE);
                        tv_good_dy_text.setText("(" + dingdanxqbean.getRefundinfo() + ")");
                    }

                    //针对一些隐藏操作，需重新设置底部按钮总体显示和隐藏
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        // Branches above can hide individual buttons, so the bar is hidden when
                        // none of its direct children is VISIBLE. A bar whose four buttons are all
                        // GONE disappears, while one visible child keeps it. This step does not
                        // make the bar visible again.
                        int size = bottomLayout.getChildCount();
                        int visiableCount = 0;
                        for (int i = 0; i < size; i++) {
                            if (bottomLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                                visiableCount++;
                            }
                        }
                        if (visiableCount == 0) {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }

                    // Runs last, so cross-border orders hide the address-edit button even if a
                    // status branch showed it.
                    if( dingdanxqbean.getOrder().getOrderTypeInfo()   != null && dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()) {
                        buy_edit.setVisibility(View.GONE);
                    }
                }
            }
        };

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelseller_image:
				getPrompt();

				break;
			case R.id.ll_kuaizhao:
				// A single item with a snapshot opens the web snapshot, with the order creation
				// time as a query parameter. Otherwise the whole list goes to QuickPicActivity
				// through a Serializable cast, which needs the runtime list to be serializable.
				if(list.size() == 1 && list.get(0).isHaveSnapshot()){
					Intent intent=new Intent(x.app(), AdvertWebView.class);
					intent.putExtra("targetid","http://www.yiwugo.com/product/snapshot/detail/" + list.get(0).getProductId() + ".html?orderTime="
							+ dingdanxqbean.getOrder().getCreateTime());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					Intent intent=new Intent(x.app(), QuickPicActivity.class);
					intent.putExtra("list", (Serializable) list);
					intent.putExtra("createTime",dingdanxqbean.getOrder().getCreateTime());
					startActivity(intent);
				}
				break;
			case R.id.setenfeight_image:
				// The fragment gets the receiver details for display. Its callback ignores empty
				// input and converts the text with changeY2FByLong before saveEnshiporderFreight
				// sends it.
				EnOrderSetFeightDialogFragment dialogFragment = new EnOrderSetFeightDialogFragment();
				dialogFragment.setShipReceiverName(dingdanxqbean.getShip().getReceiverName());
				dialogFragment.setShipReceiverMobile(dingdanxqbean.getShip().getReceiverMobile());
				dialogFragment.setShipArea(dingdanxqbean.getShipArea());
				dialogFragment.setReceiverAddress(dingdanxqbean.getShip().getReceiverAddress());
				dialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
				dialogFragment.setOnDialogFeightListener(new EnOrderSetFeightDialogFragment.OnDialogFeightListener() {
					@Override
					public void onDialogFeightClick(String enFeight) {
						if(!TextUtils.isEmpty(enFeight)){
							long enFeitht = AmountUtils.changeY2FByLong(enFeight);
							saveEnshiporderFreight(enFeitht);
						}
					}
				});
				break;
			case R.id.image_set_feight:
				setFeightDialog(orderId,dingdanxqbean.getOrder().getFreightFee());
				break;
			case R.id.xiugaijiage_image:
				// Orders with enorder flag "9" refuse price changes with an alert. All others open
				// the price editor.
				if("9".equals(dingdanxqbean.getOrder().getEnorderFlag())){
					new AlertDialog.Builder(NewDingDanDetailActivity.this)
							.setTitle("提示").setMessage("预单创建的订单不支持改价")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
					return;
				}else{
					setEditPriceDialog(orderId);
				}
				break;
			case R.id.tuikuan_info_tv:
				tuikuan();
				break;

			case  R.id.fahuo_image:// 发货
				// If the buyer's address change is still pending (status "0"), the seller first
				// approves or rejects it in createAddressDialog, which then resumes shipping.
				// Otherwise shipping starts with audit type "-1"; any type other than "1" makes
				// fahuo use the order's ship data.
				if ("0".equals(dingdanxqbean.getShip().getModifiyStatus())) {
					createAddressDialog();
				} else {
					fahuo(false, "-1");
				}
				break;

			case R.id.fapiao_detail_tv:
			case R.id.fapiao_liner:
				//发票详情
				String orderId = dingdanxqbean.getOrder().getOrderId();
				// The invoice page is a web page opened in InvoiceActivity, with the session uuid
				// and the loaded order's id in its query string.
				Intent intent = new Intent(x.app(), InvoiceActivity.class);
				intent.putExtra("targetUrl", MyString.APP_H5_PATH + "shop/fapiao/invoiceDetail.html?uuid="+User.uuid+"&isDebug="+0+"&orderId="+orderId);
				intent.putExtra("title", "发票详情");
				startActivity(intent);
             break;
		// All three modify variants open the same shipping editor in modify mode.
		case R.id.tv_modify_wuliu_single:
		case R.id.tv_modify_wuliu_duobaoguo:
		case R.id.tv_modify_wuliu_zizhupeisong:
			showModifyWuliuDialog();
			break;
			case R.id.fapiao_mingxi_tv://开票明细
				// this.orderId is needed because the orderId local declared in the invoice case is
				// still in scope throughout the switch block.
				Intent intent2 = new Intent(x.app(), FragmentContainsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ids", this.orderId);
				bundle.putInt("typeid",1);
				intent2.putExtra("className", "SellerOrderFragment");
				intent2.putExtra("bundle",bundle);
				startActivity(intent2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
			case R.id.tv_delete_order_status://删除订单
			  getDeleteOrderMsg();
          break;
			default:
				break;
		}
	}

	//判断是否有快照
	private boolean isHavekuaizhao(){
		// Returns true at the first item with a snapshot. A null or empty list gives false.
		boolean isHave = false;
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).isHaveSnapshot()){
					isHave = true;
					return isHave;
				}
			}
		}
		return isHave;
	}

	//获取删除订单的描述
	private void getDeleteOrderMsg() {
		String url = MyString.APP_SERVER_PATH
				+ "orderapi/wireless/order/getprompt.html";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type","order_recycle_bin");
		map.put("uuid", User.uuid);
		loading_view.setVisibility(View.VISIBLE);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				// A match anywhere in the body counts as an expired session.
				if (result.indexOf("sessionId参数") >= 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain",false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					return;
				}
				// Code 0 carries the prompt text in data, which becomes the delete-confirmation
				// message.
				DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
				if (bean.getCode() == 0) {
					deleteOrder(bean.getData());
				} else {
					DefaultToast.shortToastImage(x.app(), bean.getMessage(), 2);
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

	//删除订单
	private void deleteOrder(String message) {
		final MyDialog toDelOrderDialog = new MyDialog(this);
		toDelOrderDialog.setTitle("确认删除订单？");
		toDelOrderDialog.setMessage(message);
		toDelOrderDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
			@Override
			public void ok() {
				toDelOrderDialog.dialog.dismiss();
				// Deletion sends type "1" with the single order id in orderIds. On success, the
				// edit_price broadcast lets list screens refresh, and then this screen finishes.
				String url = MyString.APP_SERVER_PATH
						+ "login/neworder/orderDelete.htm";
				Map<String, Object> map = new HashMap<String, Object>();
				map.clear();
				map.put("orderIds", orderId);
				map.put("type","1");
				map.put("uuid", User.uuid);
				loading_view.setVisibility(View.VISIBLE);
				XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loading_view.setVisibility(View.GONE);
						if (result.indexOf("sessionId参数") >= 0) {
							DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
							Intent intent = new Intent(x.app(), LoginActivity.class);
							intent.putExtra("isFromMain",false);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							return;
						}
						DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
						if (0 == bean.getCode()) {
							DefaultToast.shortToastImage(x.app(),"删除成功！", 1);
							Intent intent = new Intent();
							intent.setAction("edit_price");
							LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
							finish();
						} else {
							DefaultToast.shortToastImage(x.app(),bean.getMessage(), 2);
						}
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						if (loading_view != null) {
							loading_view.setVisibility(View.GONE);
						}
						DefaultToast.showSeverErrorToast(x.app());
					}
				});
			}
		});
		toDelOrderDialog.dialog.show();
	}

	//点击取消订单后的弹窗
	private void showCancelOrderDialog(String str) {
		final Dialog dongdong = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_cancel_order, null);
		// The width is 5/6 of the screen, so a 1080 px screen gives 900 px. The height wraps
		// the content.
		ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = dongdong.getWindow().getAttributes();
		dongdong.getWindow().setAttributes(lp);
		dongdong.setContentView(view, params);
		dongdong.setCanceledOnTouchOutside(true);
		ImageView iv_close = view.findViewById(R.id.imageView8);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dongdong.dismiss();
			}
		});
		TextView tv_text = view.findViewById(R.id.tv_dialog_text);
		tv_text.setText(str);
		TextView btn_cancel = view.findViewById(com.jallatix.base.R.id.btn_cancel);
		TextView btn_ok = view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dongdong.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dongdong.dismiss();
				// Cross-border orders close through enCancle. All others go through cancle.
				if(dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()){
					enCancle();
				}else {
					cancle();
				}
			}
		});
		dongdong.show();
	}

	/**
	 * Opens the shipping editor in modify mode with the package list and the selected tab.
	 * Receiver details are written into ExpressActivity's static fields before launch.
	 */
	private void showModifyWuliuDialog() {
		Intent intent = new Intent(this, SendExpressActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("receiverId", dingdanxqbean.getShip().getReceiverId());
		intent.putExtra("modify", "modify");// 修改标志
		intent.putExtra("shipPackageList", (Serializable) shipPackageList);
		intent.putExtra("mark", dingdanxqbean.getShip().getRemark());
		intent.putExtra("modify_position",curr_tab_position);
		ExpressActivity.targetList = true;
		ExpressActivity.orderId = orderId;
		// A ship area of exactly three space-separated parts, such as "A B C", fills province,
		// city and district. Any other shape puts the whole string in the province field and
		// clears the other two.
		if (dingdanxqbean.getShipArea().split(" ").length == 3) {
			String[] sharea = dingdanxqbean.getShipArea().split(" ");
			ExpressActivity.ShouSheng = sharea[0];
			ExpressActivity.ShouShi = sharea[1];
			ExpressActivity.ShouXian = sharea[2];
		} else {
			ExpressActivity.ShouSheng = dingdanxqbean.getShipArea();
			ExpressActivity.ShouShi = "";
			ExpressActivity.ShouXian = "";
		}
		ExpressActivity.ShouShengId = dingdanxqbean.getShip().getReceiverProvince();
		ExpressActivity.ShouTownName = "";
		ExpressActivity.ShouTownId ="";
		ExpressActivity.ShouName = dingdanxqbean.getShip().getReceiverName();
		ExpressActivity.ShouPhone = dingdanxqbean.getShip().getReceiverMobile();
		ExpressActivity.ShouGuhua = "";
		ExpressActivity.ShouAddress = dingdanxqbean.getShip().getReceiverAddress();
		// Request code 101. onActivityResult here only calls super, so the returned result is not
		// acted on in this class.
		startActivityForResult(intent,101);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	//获取订单详情数据
	private void getData() {
		String url = MyString.APP_SERVER_PATH
				+ "orderapi/wireless/order/detail.html";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", orderId);
		map.put("uuid", User.uuid);
		loading_view.setVisibility(View.VISIBLE);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				// A response containing the session marker text is treated as an expired login.
				// The user is sent to login and this screen closes.
				if (result.indexOf("sessionId参数") >= 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(NewDingDanDetailActivity.this,
							LoginActivity.class);
					intent.putExtra("isFromMain",false);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					return;
				}
				// Any reply shorter than 10 characters counts as a server error and closes the
				// screen.
				if (result == null || result.length() < 10) {
					DefaultToast.showSeverErrorToast(x.app());
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					int code = json.optInt("code", -1);

					// Only code 0 parses data, and rendering happens through the handler message
					// rather than inline. Other codes show a non-cancelable alert whose button
					// closes the screen. Malformed JSON is only logged, and the old data stays on
					// screen.
					if (code == 0) {
						dingdanxqbean =JSON.parseObject(json.getString("data"), DingDanXqBean.class);
						list = dingdanxqbean.getOrder().getDetails();
						mHandler.sendEmptyMessage(0);
					} else {
						new AlertDialog.Builder(NewDingDanDetailActivity.this)
								.setCancelable(false)
								.setMessage(json.optString("message","出错，请稍后重试"))
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).create().show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// A network failure on the detail load also closes the screen, while the action
			// requests only toast.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				DefaultToast.showSeverErrorToast(x.app());
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
	}

	//预单关闭订单
	private void enCancle() {
		// Checks connectivity before sending, so nothing is posted while offline.
		if (!MyIo.isConnect2(x.app())) {
			DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
			return;
		}
		String url = MyString.APP_SERVER_PATH
				+ "login/neworder/closev2.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId",orderId);
		map.put("uuid", User.uuid);
		loading_view.setVisibility(View.VISIBLE);
		XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				if (result.indexOf("sessionId参数") >= 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isLogin",false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					return;
				}
				DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
				// On success, SellerOrderFragment.seller_flag is set to 5, the detail reloads, and
				// intent2 goes out carrying this order id.
				if (bean.getCode() == 0) {
					DefaultToast.shortToastImage(x.app(),"关闭成功", 1);
					SellerOrderFragment.seller_flag=5;
					getData();//收到取消订单,刷新数据
					intent2.putExtra("orderId",orderId);
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent2);
				} else {
					DefaultToast.shortToastImage(x.app(),bean.getMessage(), 2);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback){
				super.onError(ex, isOnCallback);
				if (loading_view != null) {
					loading_view.setVisibility(View.GONE);
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}


    /**
     * 取消
     *
     */
    private void cancle() {
        if (!MyIo.isConnect2(x.app())) {
            //无网络连接,显示无网络提示
            DefaultToast.shortToastImage(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
            return;
        }


        // The cancel request goes to a separate cashier host with userId, orderId and uuid.
        String url = "https://cashier.tradeapp.example/order/refund/cancel";

        Map<String, Object> map = new HashMap<>();
        map.put("userId", User.userId);
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    //未登录，清重新登陆
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isLogin", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");

                    // getString returns the code as text, so a numeric 0 in the JSON also matches
                    // "0". On success, the label changes at once, seller_flag becomes 1, and the
                    // reload then replaces the label with server data.
                    if (code.equals("0")) {
                        DefaultToast.shortToastImage(x.app(), "退款成功", 1);
                        bottomLayout.setVisibility(View.VISIBLE);
                        dingdantype_tv.setText("已退款");

                        SellerOrderFragment.seller_flag = 1;

                        //执行刷新
                        getData();

                        //发送广播前告诉具体修改哪个listview
                        intent2.putExtra("orderId",orderId);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent2);
                    } else {
                        String message = object.getString("message");
                        DefaultToast.shortToastImage(x.app(), message, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON failure, including a missing code field, shows a close-failure
                    // toast.
                    DefaultToast.shortToastImage(x.app(), "关闭失败", 2);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }


    //是否豁免免处罚
    private void checkMianChufa() {
        // Shows an informational alert only when code is 0 and data is the string "true". Request
        // failures are silent.
        String url = "https://cashier.tradeapp.example/order/refund/isOutPunish";
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 0 && "true".equals(defaultResultBean.getData())) {
                    new AlertDialog.Builder(NewDingDanDetailActivity.this)
                            .setMessage("该订单符合免处罚条件，已免除处罚")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * Reads the after-sales button value of the loaded order and hands it to requestSale.
     */
    private void tuikuan() {

        int afterSalesButton = dingdanxqbean.getOrder().getAfterSalesButton();

        requestSale(afterSalesButton);

    }


    /**
     * 售前退款原因
     */

    private void setRefundReason() {
        // Appends a fixed final entry to the server's reasons. RefundReasonAdapter treats the last
        // position as the free-text option, so this entry has to come last. Every reason starts
        // unchecked. Any exception, including a missing data list, is only logged.
        String url = MyString.APP_SERVER_PATH + "login/order/reason_before_ship.htm";
        Map<String, Object> map = new HashMap<>();

        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                    int code = (int) jsonObject.get("code");
                    if (code == 0) {
                        List<String> tempList = (List<String>) jsonObject.get("data");
                        tempList.add("其他");

                        reasonBeanList = new ArrayList<>();
                        if (tempList != null && tempList.size() > 0) {
                            for (int i = 0; i < tempList.size(); i++) {
                                RefundReasonBean refundReasonBean = new RefundReasonBean();
                                refundReasonBean.setChecked(false);
                                refundReasonBean.setReason(tempList.get(i));
                                reasonBeanList.add(refundReasonBean);
                            }
                        }
                        refundReasonAdapter = new RefundReasonAdapter(R.layout.item_refund_reason, reasonBeanList);
                        recycler_refund_reason.setAdapter(refundReasonAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    //初始化物流公司选择下啦框
    private void initSelectPopup(){

        // Builds a fresh ListView and popup on each call, with five fixed carriers. The popup
        // width copies chooseAddress_liner's current width, so that view has to be laid out.
        mTypeLv = new ListView(NewDingDanDetailActivity.this);
        dataList.clear();
        dataList.add("顺丰");
        dataList.add("韵达");
        dataList.add("EMS");
        dataList.add("圆通");
        dataList.add("申通");

        testDataAdapter = new ArrayAdapter<>(NewDingDanDetailActivity.this, R.layout.addressrecycler_item,dataList);
        mTypeLv.setAdapter(testDataAdapter);
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a carrier writes its name into input_wuliu_edt, hides the tapped row
                // view, closes the popup and turns the arrow back.
                String accountname = dataList.get(position);
                input_wuliu_edt.setText(accountname);

                view.setVisibility(View.GONE);
                typeSelectPopup.dismiss();
                show_accountlist.startAnimation(animation2);
                show_accountlist.setImageResource(R.drawable.loginjiantou_up);
            }
        });
        typeSelectPopup = new PopupWindow(mTypeLv, chooseAddress_liner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(NewDingDanDetailActivity.this,R.drawable.popwindow_huise_bag);
        typeSelectPopup.setBackgroundDrawable(drawable);
        // 设置控件是否可以获取焦点
        typeSelectPopup.setFocusable(true);
        // 设置控件是否可以透过布局触摸
        typeSelectPopup.setOutsideTouchable(true);
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectPopup.dismiss();
                show_accountlist.startAnimation(animation2);
                show_accountlist.setImageResource(R.drawable.loginjiantou_up);
            }
        });
        typeSelectPopup.showAsDropDown(chooseAddress_liner,0,0);
    }

    /**
     * 修改价格
     */
    private void modifPrice(String url, Map<String, Object> map) {

        // Shared by the price editor. On code 0 it closes editPriceDialog, broadcasts edit_price,
        // reloads and toasts. On error it checks the connection again to tell lost connectivity
        // apart from a server failure.
        if (!MyIo.isConnect2(x.app())) {
            //无网络连接,显示无网络提示
            DefaultToast.shortToast(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }

        loading_view.setVisibility(View.VISIBLE);

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    //未登录，清重新登陆
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 0) {
                    if (editPriceDialog != null) {
                        editPriceDialog.dismiss();
                    }
                    //刷新界面
                    Intent intent = new Intent();
                    intent.setAction("edit_price");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                    getData();

                    DefaultToast.shortToastImage(x.app(), "修改成功！", 1);
                } else {
                    DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    //无网络连接,显示无网络提示
                    DefaultToast.shortToast(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 显示确定取消的dialog
     *
     */
    private void createDialog_yuyuedan(final String expressid) {
        // Shown when the order already has an express booking. The left button opens that
        // booking's detail with its id, and the right one just closes the dialog.
        final Dialog yuyuedan = new Dialog(NewDingDanDetailActivity.this, R.style.dialog);
        View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.alterdialog_layout, null);
        yuyuedan.setContentView(view);
        yuyuedan.setCanceledOnTouchOutside(true);

        Button cancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button ok = (Button) view.findViewById(R.id.alterDialog_sureButton);

        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView contest = (TextView) view.findViewById(R.id.alter_dialog_content);

        title.setText(getResources().getString(R.string.tishi));
        contest.setText("此订单已成功预约快递通");
        cancel.setText("查看预约单");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuyuedan.dismiss();

                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                intent.putExtra("oid",expressid);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        ok.setText(getResources().getString(R.string.queding));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuyuedan.dismiss();
            }
        });

        yuyuedan.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super. Results from the shipping editor launched with request code 101
        // are not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 订单支付
     *
     *
     */
    private void pay0Order(final String orderId) {
        // Asks for confirmation, then posts the order id to the zero-amount payment endpoint. Code
        // 0 reloads the detail, and other codes toast the server message.
        new AlertDialog.Builder(NewDingDanDetailActivity.this)
                .setTitle("订单支付")
                .setMessage("确定支付这个0元订单?")
                .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "https://account.tradeapp.example/wireless/coupon/order.html";
                        Map<String, Object> map = new HashMap<>();
                        map.put("uuid", User.uuid);
                        map.put("orderId", orderId);
                        // This call goes through initXutils and com.jallatix.utils.XutilsCallBack,
                        // not the XUtilsHttp helper used by the other requests.
                        initXutils.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                                if (defaultResultBean.getCode() == 0) {
                                    getData();
                                } else {
                                    DefaultToast.shortToastImage(x.app(),defaultResultBean.getMessage(), 0);
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                DefaultToast.shortToastImage(x.app(),"操作失败，请稍后重试！", 0);
                            }
                        });
                    }
                })
                .setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }// 是否加价

	/**
	 * Builds a new price dialog on each call and keeps it in editPriceDialog so modifPrice can
	 * dismiss it after saving. Both inputs are limited by AmountUtils.setPricePoint.
	 */
	private void setEditPriceDialog(final String orderidString) {
		editPriceDialog = new Dialog(this, R.style.dialog);
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xiugaijiagedialog, null);
		editPriceDialog.setContentView(view);
		editPriceDialog.setCanceledOnTouchOutside(true);

		RadioGroup xiugai_radiogroup = (RadioGroup) view.findViewById(R.id.xiugai_radiogroup);
		final RadioButton zhangjia_radioButton = (RadioButton) view.findViewById(R.id.zhangjia_radioButton);
		final RadioButton youhui_radioButton = (RadioButton) view.findViewById(R.id.youhui_radioButton);
		final EditText couponEdit = (EditText) view.findViewById(R.id.coupon_change_et);
		//限定优惠金额输入格式
		AmountUtils.setPricePoint(couponEdit);
		final EditText freightEt = (EditText) view.findViewById(R.id.freight_change_et);
		//限定运费金额输入格式
		AmountUtils.setPricePoint(freightEt);
		final TextView view1 = (TextView) view.findViewById(R.id.daixiudanjia);//原单价
		final TextView view2 = (TextView) view.findViewById(R.id.daixiushuliang);//原运费/初始运费
		final TextView view3 = (TextView) view.findViewById(R.id.daixiuzongjia);//商品金额
		final TextView view4 = (TextView) view.findViewById(R.id.shangjiayouhui);//平台优惠券
		final LinearLayout view5 = (LinearLayout) view.findViewById(R.id.shangjiayouhuiquan_layout);//平台优惠券布局
		final TextView resultPrice = (TextView) view.findViewById(R.id.result_price_tv);//新总价
		Button savebutton = (Button) view.findViewById(R.id.savexiugaijiage);
		Button cancelbutton = (Button) view.findViewById(R.id.cancelxiugaijiage);
		final TextView view6 = (TextView) view.findViewById(R.id.youhuidanjia);//优惠金额
		final TextView tv_en_order_tip = (TextView) view.findViewById(R.id.tv_en_order_tip);
		
		//为对应子view赋值
		view3.setText(AmountUtils.changeF2Y(dingdanxqbean.getOrder().getTotalConferFeeMinusDisCountMoney()));
		// The initial new total is the total sell fee plus the absolute platform coupon fee; for
		// example, 10000 and -300 show changeF2Y(10300).
		resultPrice.setText(AmountUtils.changeF2Y(dingdanxqbean.getOrder().getTotalSellFee()+
				Math.abs(dingdanxqbean.getOrder().getPlatformCouponFee())));
		view1.setText(AmountUtils.changeF2Y(dingdanxqbean.getOrder().getTotalSellFee()+
				Math.abs(dingdanxqbean.getOrder().getPlatformCouponFee())));

		view2.setText(AmountUtils.changeF2Y(dingdanxqbean.getOrder().getFreight()));
		if(Math.abs(dingdanxqbean.getOrder().getCouponMinusFee()) > 0){
			view5.setVisibility(View.VISIBLE);
			view4.setText(AmountUtils.changeF2Y(Math.abs(dingdanxqbean.getOrder().getCouponMinusFee())));
		}else{
			view5.setVisibility(View.GONE);
		}

		freightEt.setText(view2.getText());
		// A positive stored discount opens the dialog in markup mode with that amount. Zero or a
		// negative value opens it in discount mode with the amount negated, so -500 fills
		// changeF2Y(500).
		if(dingdanxqbean.getOrder().getDiscount() > 0){
			couponEdit.setText("" + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getDiscount()));
			view6.setText("已加价：" + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getDiscount()) + "元");
			zhangjia_radioButton.setChecked(true);
			youhui_radioButton.setChecked(false);
			isAddPrice = true;
		}else{
			isAddPrice = false;
			youhui_radioButton.setChecked(true);
			zhangjia_radioButton.setChecked(false);
			couponEdit.setText("" + AmountUtils.changeF2Y(-dingdanxqbean.getOrder().getDiscount()));
			view6.setText("已优惠：" + AmountUtils.changeF2Y(-dingdanxqbean.getOrder()
					.getDiscount()) + "元");
		}
		//英文单提示
		if(dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()){
			tv_en_order_tip.setVisibility(View.VISIBLE);
		}else{
			tv_en_order_tip.setVisibility(View.GONE);
		}
		savebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are validated first, and text that fails isNumeric2 blocks the save
				// with a toast.
				if(!MyString.isNumeric2(freightEt.getText().toString().trim())){
					DefaultToast.shortToast(x.app(), "请输入正确运费");
					return;
				}
				if(!MyString.isNumeric2(couponEdit.getText().toString().trim())){
					DefaultToast.shortToast(x.app(), "请输入正确的数字");
					return;
				}
				String coupon = couponEdit.getText().toString().trim();
				String feight = freightEt.getText().toString().trim();
				if(!MyString.isNumeric2(coupon)){
					coupon = "0";
				}
				if(!MyString.isNumeric2(feight)){
					feight = "0";
				}
				//优惠金额小于商品金额
				if(!isAddPrice && AmountUtils.changeY2FByLong(coupon) >= dingdanxqbean.getOrder()
						.getTotalConferFeeMinusDisCountMoney()){
					// Reached in discount mode when the converted discount is at least the goods
					// amount. For example, with goods at 10000, a discount that converts to 10000
					// is refused.
					DefaultToast.shortToast(x.app(), "优惠金额不能大于商品金额！");
					return;
				}
				// The recomputed total has to be positive. Zero or less blocks the save and leaves
				// the preview as it was.
				long newPrice = calculatePrice(coupon,feight);
				if(newPrice > 0){
					resultPrice.setText(AmountUtils.changeF2Y(newPrice));
				}else {
					DefaultToast.shortToast(x.app(), "实付金额不能小于0！");
					return;
				}
				String urlString = MyString.APP_SERVER_PATH + "orderapi/wireless/order/editprice.html";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uuid", User.uuid);
				map.put("orderId", orderidString);// ID
				map.put("fre", feight);//运费
				// The server gets the amounts as typed. A discount is sent with a leading minus,
				// so "5.00" becomes "-5.00", and a markup is sent unchanged.
				if(isAddPrice){
					//加价
					map.put("dis", coupon);
				}else{
					//优惠
					map.put("dis", "-"+coupon);
				}
				//进行修改价格
				modifPrice(urlString, map);
			}
		});
		cancelbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editPriceDialog.dismiss();
			}
		});
		//监听运费金额改变
		freightEt.addTextChangedListener(new TextWatcher() {

			// Both watchers recompute the preview after each edit. A non-positive result only
			// toasts and keeps the previous preview.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				long newPrice = calculatePrice(couponEdit.getText()
                        .toString(), freightEt.getText().toString());
				if(newPrice > 0){
					resultPrice.setText(AmountUtils.changeF2Y(newPrice));
				}else {
					DefaultToast.shortToast(x.app(), "实付金额不能小于0！");
				}
			}
		});
		//监听优惠金额改变
		couponEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				long newPrice = calculatePrice(couponEdit.getText()
                        .toString(), freightEt.getText().toString());
				if(newPrice > 0){
					resultPrice.setText(AmountUtils.changeF2Y(newPrice));
				}else {
					DefaultToast.shortToast(x.app(), "实付金额不能小于0！");
				}
			}
		});

		//加价/优惠按钮改变回调
		xiugai_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching mode resets the amount to 0.00. That setText fires the coupon watcher
				// before isAddPrice changes, but with a zero amount the preview is the same in
				// either mode.
				if (checkedId == zhangjia_radioButton.getId()) {
					couponEdit.setText("0.00");
					isAddPrice = true;
				}
				if (checkedId == youhui_radioButton.getId()) {
					couponEdit.setText("0.00");
					isAddPrice = false;
				}

			}
		});
		// The width is set to the full screen width after the content view is attached.
		WindowManager.LayoutParams layoutParams = editPriceDialog.getWindow().getAttributes();
		layoutParams.width = ScreenUtils.getScreenWidth(x.app());
		editPriceDialog.getWindow().setAttributes(layoutParams);
		editPriceDialog.show();
	}

	/**
	 * 计算价格
	 * @param coupon 优惠金额
     * @param feight 运费
     * @return 实付金额
     */
	private long calculatePrice(String coupon,String feight){
		// Works in the amounts' stored unit: goods amount minus the absolute shop coupon fee, plus
		// freight, then plus the entered amount in markup mode or minus it in discount mode.
		// Non-numeric text counts as 0. Goods 10000, coupon fee -500, freight converting to 800
		// and amount converting to 200 give 10500 in markup mode and 10100 in discount mode.
		if(!MyString.isNumeric2(coupon)){
			coupon = "0";
		}
		if(!MyString.isNumeric2(feight)){
			feight = "0";
		}
		long newPrice;
		if(isAddPrice){
			//商品金额-平台优惠券+运费+加价金额
			newPrice = dingdanxqbean.getOrder().getTotalConferFeeMinusDisCountMoney() -
					Math.abs(dingdanxqbean.getOrder().getCouponMinusFee()) +
					AmountUtils.changeY2FByLong(feight) + AmountUtils.changeY2FByLong(coupon);
		}else{
			//商品金额-平台优惠券+运费-优惠金额
			newPrice = dingdanxqbean.getOrder().getTotalConferFeeMinusDisCountMoney() -
					Math.abs(dingdanxqbean.getOrder().getCouponMinusFee()) +
					AmountUtils.changeY2FByLong(feight) - AmountUtils.changeY2FByLong(coupon);
		}
		return newPrice;
	}

	/**
	 * With recomfahuo false it only calls canShipping, which calls back here with true when the
	 * server allows shipping. With true, an existing express id shows the booking dialog.
	 * Otherwise the shipping editor is started for result 101, with receiver data from the audit
	 * reply when audiType is "1" and from the order's ship data for any other value.
	 */
	private void fahuo(boolean recomfahuo, String audiType) {
		if (!recomfahuo) {
			canShipping(orderId, audiType);
			return;
		}
		// 发货
		if (dingdanxqbean.getOrder().getExpressId().length() > 0) {
			createDialog_yuyuedan(dingdanxqbean.getOrder().getExpressId());
		} else {
			Intent intent = new Intent(this, SendExpressActivity.class);
			intent.putExtra("orderId", orderId);
			if ("1".equals(audiType)) {
				intent.putExtra("receiverId", receiverAddressBean.getData().getReceiverId());
				ExpressActivity.targetList = true;
				ExpressActivity.orderId = orderId;
				ExpressActivity.ShouSheng = receiverAddressBean.getData().getReceiverProvince();
				ExpressActivity.ShouShi = receiverAddressBean.getData().getReceiverCity();
				ExpressActivity.ShouXian = receiverAddressBean.getData().getReceiverDistrict();
				ExpressActivity.ShouShengId = receiverAddressBean.getData().getReceiverProvince();
				ExpressActivity.ShouTownName = "";
				ExpressActivity.ShouTownId = "";
				ExpressActivity.ShouName = receiverAddressBean.getData().getReceiverName();
				ExpressActivity.ShouPhone = receiverAddressBean.getData().getReceiverMobile();
				ExpressActivity.ShouGuhua = "";
				ExpressActivity.ShouAddress = receiverAddressBean.getData().getReceiverAddress();
			} else {
				intent.putExtra("receiverId", dingdanxqbean.getShip().getReceiverId());
				ExpressActivity.targetList = true;
				ExpressActivity.orderId = orderId;
				// Same three-part area split as in showModifyWuliuDialog; any other shape goes
				// wholly into the province field.
				if (dingdanxqbean.getShipArea().split(" ").length == 3) {
					String[] shipArea = dingdanxqbean.getShipArea().split(" ");
					ExpressActivity.ShouSheng = shipArea[0];
					ExpressActivity.ShouShi = shipArea[1];
					ExpressActivity.ShouXian = shipArea[2];
				} else {
					ExpressActivity.ShouSheng = dingdanxqbean.getShipArea();
					ExpressActivity.ShouShi = "";
					ExpressActivity.ShouXian = "";
				}
				ExpressActivity.ShouShengId = dingdanxqbean.getShip().getReceiverProvince();
				ExpressActivity.ShouTownName = "";
				ExpressActivity.ShouTownId = "";
				ExpressActivity.ShouName = dingdanxqbean.getShip().getReceiverName();
				ExpressActivity.ShouPhone = dingdanxqbean.getShip().getReceiverMobile();
				ExpressActivity.ShouGuhua = "";
				ExpressActivity.ShouAddress = dingdanxqbean.getShip().getReceiverAddress();
			}
			startActivityForResult(intent, 101);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}


	// 判断是否可以发货
	private void canShipping(final String ordernumberString,
			final String audiType) {
		// Code "0" continues to fahuo(true, audiType). For other codes, a message of "FAIL" only
		// toasts, while any other message is shown in a dialog whose action opens the refund
		// screen for this order. The session marker text sends the user to login and closes this
		// screen.
		String getcanshippingurl = MyString.APP_SERVER_PATH
				+ "orderapi/wireless/order/canshipping.html";
		if (MyIo.isConnect2(x.app())) {
			if (loading_view != null) {
				loading_view.setVisibility(View.VISIBLE);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orderId", ordernumberString);
			map.put("uuid", User.uuid);
			map.put("type", "1");
			XUtilsHttp.Get(getcanshippingurl, map, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					if (loading_view != null) {
						loading_view.setVisibility(View.GONE);
					}

					if (result.indexOf("sessionId参数") >= 0) {
						DefaultToast.shortToast(x.app(), getResources()
								.getString(R.string.qingxiandenglu));
						Intent intent = new Intent(
								NewDingDanDetailActivity.this,
								LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						finish();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							final String code = jsonObject.getString("code");
							final String message = jsonObject.getString("message");
							if(code.equals("0")){
								// 可以发货 true
								fahuo(true, audiType);
							}else{
								//弹窗提示
								if("FAIL".equals(message)){
									DefaultToast.shortToastImage(x.app(), "请稍后重试！",0);
								}else{
									MyIo.dialogCallBack(NewDingDanDetailActivity.this, null, message, "去处理", new MyIo.DialogCallback() {
										@Override
										public void onSubmit(String contentString) {
											Intent intent2 = new Intent(NewDingDanDetailActivity.this, RefundNewActivity.class);
											intent2.putExtra("orderId", ordernumberString);
											startActivity(intent2);
										}
										@Override
										public void onCancel() {

										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							DefaultToast.shortToastImage(x.app(),"操作失败",0);
						}

					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					if (loading_view != null) {
						loading_view.setVisibility(View.GONE);
					}
					if (!MyIo.isConnect2(x.app())) {
						DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
						return;
					} else {
						DefaultToast.showSeverErrorToast(x.app());
					}
				}
			});

		} else {
			DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
		}
	}

	//设置等待付款剩余时间
	private void setWaitPayTime(final long serverTime){
		// Counts down from the bean's countdown seconds. Once 60 or fewer remain, it shows the
		// closing-soon text.
		handlerTime("%后,系统将关闭交易。", "系统即将关闭交易", dingdanxqbean.getCountdown(), waitPayTimeTv);
	}

	private void handlerTime(final String content, final String resultString,
			final long time, final TextView textView) {
		// Recursive countdown. At 60 seconds or less it shows resultString, or clears the view
		// when that is empty, and stops. Above 60 it writes content with every % replaced by
		// convertSeconds(time) and posts itself one second later with time − 1. For example, 3661
		// first shows 1小时1分 and reaches the stop text after 3601 ticks, unless
		// removeCallbacksAndMessages ends the chain first.
		if (time <= 60) {
			if (TextUtils.isEmpty(resultString)) {
				textView.setText("");
			} else {
				textView.setText(resultString);
			}
			return;
		}
		if (mHandler != null) {
			textView.setText(content.replace("%", convertSeconds(time)));
			textView.setVisibility(View.VISIBLE);
			// 每秒递减一次剩余时间并刷新显示
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handlerTime(content, resultString, time - 1, textView);
				}
			}, 1000);
		}
	}

	/**
	 * Splits seconds into days, hours and minutes and drops the leftover seconds. Days appear only
	 * when nonzero, so 90061 gives 1天1小时1分 and 3700 gives 1小时1分.
	 */
	public static String convertSeconds(long seconds) {
		long s = seconds % 60;
		long m = ((seconds / 60) % 60);
		long h = ((seconds / 3600) % 24);
		long d = seconds / 3600 / 24;
		if (d > 0) {
			return d + "天" + h + "小时" + m + "分";
		} else {
			return h + "小时" + m + "分";
		}
	}

	/**
	 * True when the order has a non-empty expand id or a non-empty Yuncangfreight value.
	 */
	private boolean isCloundOrder() {
		if (!TextUtils.isEmpty(dingdanxqbean.getOrder().getExpandId())
				|| !TextUtils.isEmpty(dingdanxqbean.getOrder()
						.getYuncangfreight())) {
			return true;
		}
		return false;
	}
	//设置卖家发货自动完成时间
	private void setFahuoOver() {
		// No countdown runs when the send time is empty or the refund-goods status is "2"; the
		// text is cleared instead. Otherwise pending callbacks are cleared before the new chain
		// starts, and the server time has to parse as a long.
		if (TextUtils.isEmpty(dingdanxqbean.getOrder().getSendTime())
				|| "2".equals(dingdanxqbean.getOrder().getRefundGoodStatus())) {
			dingdan_send_time_over.setText("");
			return;
		}
		mHandler.removeCallbacksAndMessages(null);
		setFahuoOverTime(Long.parseLong(dingdanxqbean.getServerTime()));
	}
	//设置卖家发货自动完成时间
	private void setFahuoOverTime(final long servertime) {
		// Counts down from the bean's countdown value. With an empty result string, the view is
		// cleared once 60 seconds or fewer remain.
		handlerTime("%后,系统将自动确认收货。", "", dingdanxqbean.getCountdown(), dingdan_send_time_over);
	}


	/**
	 * 请求物流信息
	 */
	private void getLogisticsInformation(String mailNo) {
		// The body has to contain the text logisticsInformation before it is parsed. Only the
		// newest entry, index 0, is shown. A non-empty list makes the logistics section visible,
		// even when that entry has no text. A non-zero code, an empty list or a request error
		// hides the latest-entry row.
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/getLogisticsInformation.html";
		Map<String, Object> params = new HashMap<>();
		params.put("no", mailNo);
		params.put("orderId", orderId);
		params.put("uuid", User.uuid);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result.contains("logisticsInformation")){
					LogisticsInformationBean logisticsInformationBean = JSON.parseObject(result, LogisticsInformationBean.class);
					if (logisticsInformationBean.getCode() == 0) {
						if (logisticsInformationBean.getData().getLogisticsInformation()!=null&&logisticsInformationBean.getData().getLogisticsInformation().size()>0){
							String simpleTime=logisticsInformationBean.getData().getLogisticsInformation().get(0).getSimpleTime();
							String context=logisticsInformationBean.getData().getLogisticsInformation().get(0).getContext();
							wuliu_liner.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(context)) {
								wuliu_new_liner.setVisibility(View.VISIBLE);
								wuliuTimeTv.setText(simpleTime);
								wuliuDetailsTv.setText(context);
							} else {
								wuliuDetailsTv.setText("");
								wuliuTimeTv.setText("");
								wuliu_new_liner.setVisibility(View.GONE);
							}
						} else {
							if (wuliu_new_liner!=null)
								wuliu_new_liner.setVisibility(View.GONE);
						}
					} else {
						//物流信息获取不到了隐藏
						if (wuliu_new_liner!=null)
							wuliu_new_liner.setVisibility(View.GONE);
					}
				} else {
					if (wuliu_new_liner!=null)
						wuliu_new_liner.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				if (wuliu_new_liner!=null)
					wuliu_new_liner.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Prefills the order's stored freight fee, converted for display, and puts the cursor at the
	 * end. A new dialog is created on each call and kept in editFeightDialog so setFeight can
	 * dismiss it.
	 */
	private void setFeightDialog(final String orderidString,String feight) {
		editFeightDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_set_feight_layout, null);
		editFeightDialog.setContentView(view);
		editFeightDialog.setCanceledOnTouchOutside(true);

		final EditText freightEt = (EditText) view.findViewById(R.id.et_freight_price);
		if (!TextUtils.isEmpty(feight)) {
			freightEt.setText(AmountUtils.changeF2Y(feight));
			freightEt.setSelection(freightEt.getText().length());
		}
		AmountUtils.setPricePoint(freightEt);
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancle_set);
		Button btnSave = (Button) view.findViewById(R.id.btn_save_set);

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyString.isNumeric2(freightEt.getText().toString().trim())) {
					DefaultToast.shortToast(NewDingDanDetailActivity.this, "请输入正确运费");
					return;
				}
				String numStr = freightEt.getText().toString().trim();
				if (!MyString.isNumeric2(numStr)) {
					numStr = "0";
				}
				// Yuan text becomes hundredths by rounding, so "12.3" gives 1230. A zero result,
				// for example from "0.00", is sent with preCheck true so the server can ask for
				// confirmation first.
				String feight = String.valueOf(Math.round(Double.parseDouble(numStr) * 100));
				if ("0".equals(feight)) {
					setFeight(orderidString, feight, true);
				} else {
					setFeight(orderidString, feight, false);
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editFeightDialog.dismiss();
			}
		});
		WindowManager.LayoutParams params = editFeightDialog.getWindow().getAttributes();
		// The dialog width is the screen width minus 30 px.
		params.width = ScreenUtils.getScreenWidth(x.app())-30;
		editFeightDialog.getWindow().setAttributes(params);
		editFeightDialog.show();
	}

	/**
	 * The freight dialog is dismissed before the request, and the loading view covers the screen
	 * until a reply arrives.
	 */
	private void setFeight(final String orderidString,final String feight,final boolean preCheck) {
		if (!MyIo.isConnect2(x.app())) {
			DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
			return;
		}
		if (editFeightDialog!=null)
			editFeightDialog.dismiss();
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_freight.html";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("orderId", orderidString);
		params.put("freightFee", feight);
		params.put("preCheck", preCheck);
		XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
				if (defaultResultBean.getCode() == 0) {
					// With preCheck true, a code 0 reply carries a confirmation message in data.
					// The button in the negative slot resends the same amount with preCheck false.
					// With preCheck false, success broadcasts edit_price, reloads and toasts the
					// server message.
					if(preCheck){
						new AlertDialog.Builder(NewDingDanDetailActivity.this)
								.setMessage(defaultResultBean.getData())
								.setNegativeButton("确定设置", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										setFeight(orderidString,feight,false);
									}
								})
								.setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.create().show();
					}else{
						Intent intentUpdata = new Intent();
						intentUpdata.setAction("edit_price");
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentUpdata);
						getData();
						DefaultToast.shortToastImage(NewDingDanDetailActivity.this, defaultResultBean.getMessage(), 1);
					}
				} else {
					DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				if (!MyIo.isConnect2(x.app())) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
					return;
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}

	/**
	 * 请求卖家取消订单的提示
	 */
	private void getPrompt() {
		// Fetches the seller-cancel prompt text for this order and shows it in
		// showCancelOrderDialog, whose confirm button does the actual close.
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/getprompt.html";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("type", "seller_cancle");
		params.put("orderId", orderId);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
				if (defaultResultBean.getCode() == 0) {
					showCancelOrderDialog(defaultResultBean.getData());
				} else {
					DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				if (!MyIo.isConnect2(x.app())) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
					return;
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}

	/**
	 * 卖家确定收件地址修改请求
	 *
	 * @param  isfahuo 即是确定收货地址修改成功还要同时触发发货
	 */
	private void receiverAddress(final String audiType, final int isfahuo) {
		// Audit type "1" approves the buyer's address change and "2" rejects it. The reply is kept
		// in receiverAddressBean for fahuo. On code 0 the screen reloads, and when isfahuo is 1
		// the shipping-time dialog closes and shipping continues through canShipping with the same
		// type. The review popup is dismissed on any parsed reply, including non-zero codes.
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/receiver_address/audit.html";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("orderId", orderId);
		params.put("type", audiType);
		XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				popWindowAddress.dismiss();
				receiverAddressBean = JSON.parseObject(result, ReceiverAddressBean.class);
				if (receiverAddressBean.getCode() == 0) {
					DefaultToast.shortToastImage(x.app(), receiverAddressBean.getMessage(), 1);
					getData();
					if (isfahuo == 1) {
						dialogAddress.dismiss();
						fahuo(false, audiType);
					}
				}else{
					DefaultToast.shortToastImage(x.app(), receiverAddressBean.getMessage(), 0);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				if (!MyIo.isConnect2(x.app())) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
					return;
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}

	/**
	 * 确定地址修改 dialog
	 */
	public void createAddressDialog() {
		dialogAddress = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_order_fahuo_update_buyer_address, null);
		dialogAddress.setContentView(view);
		dialogAddress.setCanceledOnTouchOutside(true);
		ImageView imageClose = (ImageView) view.findViewById(R.id.pop_image_close_f);
		TextView tvAddress = (TextView) view.findViewById(R.id.pop_tv_d_buyer_address_f);
		TextView tvAgree = (TextView) view.findViewById(R.id.pop_tv_d_buyer_agree_f);
		TextView tvDown = (TextView) view.findViewById(R.id.pop_tv_d_buyer_down_f);
		// Joins the new address, name and mobile with two spaces between each, showing missing
		// parts as empty. If only the address is present, it is followed by four spaces.
		tvAddress.setText((TextUtils.isEmpty(dingdanxqbean.getShip().getNewReceiverAddress()) ? ""
				: dingdanxqbean.getShip().getNewReceiverAddress())
				+ "  " + (TextUtils.isEmpty(dingdanxqbean.getShip().getNewReceiverName()) ? ""
				: dingdanxqbean.getShip().getNewReceiverName()) + "  " + (TextUtils.isEmpty(
				dingdanxqbean.getShip().getNewReceiverMobile()) ? "" : dingdanxqbean.getShip().getNewReceiverMobile()));
		imageClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogAddress.dismiss();
			}
		});
		tvAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Approving or rejecting here passes isfahuo 1, so the shipping flow resumes after
				// the audit succeeds.
				receiverAddress("1", 1);
			}
		});
		tvDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				receiverAddress("2", 1);
			}
		});
		dialogAddress.show();
	}

	/**
	 * salesButton的状态  4退款中  5售后中  6显示售后详情
	 */
	private void havaSale(int salesButton){
		// Both after-sales views are hidden first. Values 4 and 5 then show the status button with
		// their own text and colours, 6 shows the detail link, and other values leave both hidden.
		tuikuansellerTv.setVisibility(View.GONE);
		saleDetailTv.setVisibility(View.GONE);
		if (salesButton == 4) {
			tuikuansellerTv.setVisibility(View.VISIBLE);
			tuikuansellerTv.setText("退款中");
			tuikuansellerTv.setBackgroundResource(R.drawable.button_red_four);
			tuikuansellerTv.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
		} else if (salesButton == 5) {
			tuikuansellerTv.setVisibility(View.VISIBLE);
			tuikuansellerTv.setText("售后中");
			tuikuansellerTv.setBackgroundResource(R.drawable.button_blue_border_four);
			tuikuansellerTv.setTextColor(Color.parseColor("#0900E2"));
		} else if (salesButton == 6) {
			saleDetailTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查看退款详情
	 */
	private void requestSale(int salesButton) {
		// Every value, including unlisted ones, opens RefundNewActivity with the loaded order's
		// id.
		if (salesButton == 4) {
			Intent intent = new Intent(this, RefundNewActivity.class);
			intent.putExtra("orderId", dingdanxqbean.getOrder().getOrderId());
			startActivity(intent);
		} else if (salesButton == 5) {
			Intent intent = new Intent(this, RefundNewActivity.class);
			intent.putExtra("orderId", dingdanxqbean.getOrder().getOrderId());
			startActivity(intent);
		} else if (salesButton == 6) {
			Intent intent = new Intent(this, RefundNewActivity.class);
			intent.putExtra("orderId", dingdanxqbean.getOrder().getOrderId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, RefundNewActivity.class);
			intent.putExtra("orderId", dingdanxqbean.getOrder().getOrderId());
			startActivity(intent);
		}
	}

	/**
	 * 保存运费，未登录时跳转登录页
	 */
	private void saveEnshiporderFreight(long enFeitht) {
		// Sends the cross-border freight as the string form of the long amount. On code 0 it
		// broadcasts edit_price, reloads and toasts, and otherwise toasts the server message.
		// Request errors only hide the loading view.
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_enshiporder_freight.html";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("orderId", dingdanxqbean.getOrder().getOrderId());
		params.put("freight", String.valueOf(enFeitht));
		loading_view.setVisibility(View.VISIBLE);
		XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				if (result.indexOf("sessionId参数") >= 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
				if (defaultResultBean.getCode() == 0) {
					Intent intentUpdata = new Intent();
					intentUpdata.setAction("edit_price");
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentUpdata);
					getData();
					DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
				} else {
					DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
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
	 * Binds the reasons in reasonBeanList with single selection. The last position is the
	 * free-text option appended by setRefundReason.
	 */
	private class RefundReasonAdapter extends BaseQuickAdapter<RefundReasonBean, BaseViewHolder> {

		public RefundReasonAdapter(int layoutResId, ArrayList<RefundReasonBean> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(final BaseViewHolder helper, final RefundReasonBean item) {
			TextView tv_reason = helper.getView(R.id.tv_reason);
			final CheckBox cb = helper.getView(R.id.cb);
			cb.setChecked(item.isChecked());
			tv_reason.setText(item.getReason());
			// The fixed final entry is drawn in orange at 18 sp.
			if (item.getReason().equals("其他")) {
				tv_reason.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
				tv_reason.setTextSize(18);
			}

			helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Tapping the last row shows complain_content and clears fahuoqianReason so
					// the typed text can be used. Any other row stores its own reason and hides
					// the input. Both paths check only the tapped position and redraw the list.
					if(helper.getAdapterPosition()==reasonBeanList.size()-1){//最后一项为输入原因
						complain_content.setVisibility(View.VISIBLE);
						fahuoqianReason="";
						for (int i = 0; i < reasonBeanList.size(); i++) {
							if (helper.getAdapterPosition() == i) {
								reasonBeanList.get(i).setChecked(true);
							} else {
								reasonBeanList.get(i).setChecked(false);
							}
						}
						notifyDataSetChanged();
					}else{
						cb.setChecked(true);
						fahuoqianReason=item.getReason();
						complain_content.setVisibility(View.GONE);
						for (int i = 0; i < reasonBeanList.size(); i++) {
							if (helper.getAdapterPosition() == i) {
								reasonBeanList.get(i).setChecked(true);
							} else {
								reasonBeanList.get(i).setChecked(false);
							}
						}
						notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	protected int getLayoutId() {
		// Layout inflated for this screen. initView looks up its views by id.
		return R.layout.buyer_dingdan_detail_layout;
	}
}
