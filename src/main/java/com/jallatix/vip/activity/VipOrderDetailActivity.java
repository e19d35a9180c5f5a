/*
 * Shows the detail of one membership order to the seller and lets the seller act on it. The order
 * id comes from the launching intent. getData fetches the detail, fastjson parses it into
 * vipOrderDetailBean and the goods list, and message 0 is posted to the handler, which fills every
 * view and picks which panels and buttons show from the status, pay type and User.dyy. Cancel,
 * accept and tag edits confirm first and then post to the server; on success each one broadcasts
 * locally and calls getData again, so the screen redraws from fresh data. Shipping and logistics
 * edits open other screens with request code 101, and a result of 100 carrying isSucc true
 * triggers the same refresh.
 */
package com.jallatix.vip.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.buyerorder.InvoiceDetailActivity;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.sellerorder.SellerOrderFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.adapter.VipOrderDetailAdapter;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.VipOrderDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Implements View.OnClickListener so that the three action buttons, the tag label, both invoice
 * links and the logistics edit link share one switch in onClick. The copy, search, back, chat,
 * login and goods clicks use their own anonymous listeners.
 */
public class VipOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton top_nav1_back; // 返回键
    private TextView top_nav1_title; // titleTV
    private RecyclerView goods_list; // 商品列表
    private VipOrderDetailAdapter vipOrderDetailAdapter; // 商品列表 adapter
    private TextView seller_order_from; // 订单来源TV
    private TextView dingdannum_tv; // 订单编号
    private TextView dingdandate_tv; // 订单生成时间
    private TextView fukuandate_tv; // 订单支付时间
    private TextView kuaidi_tv; // 快递名字
    private TextView kuaidi_number_tv; // 快递单号
    private TextView buyername_tv; // 买家昵称

    private TextView dingdantype_tv; // 交易状态
    private ImageView copy; // 复制订单编号按钮
    private ImageView buyer_copy; // 复制买家地址

    private TextView priceAlltv; // 总价格
    private ImageView copy_wuliu; // 复制物流单号
    private ImageView wuliu_search; // 查询物流
    /**
     * The handler hides this first on every redraw and shows it again only for statuses 1 and 2,
     * unless User.dyy is "1".
     */
    public LinearLayout lijizhifu_liner;
    private Button vip_btn_order_cancel; // 取消订单按钮
    private Button vip_btn_order_fahuo; // 发货按钮
    private Button vip_btn_order_jiedan; // 接单按钮
    /**
     * The payment-tag label. onClick compares its displayed text to decide whether the tag editor
     * may open, so its wording here and the check in onClick must change together.
     */
    private TextView vip_tv_order_tag;
    private TextView wuliu_details;
    private LinearLayout net_liner; // 没网布局
    private LinearLayout loading_view; // load布局
    private LinearLayout buyer_liner;
    private LinearLayout fukuandate_liner;
    private LinearLayout wuliu_liner; // 物流信息布局
    private LinearLayout kuaidi_order_layout;
    private LinearLayout no_login;// 没有登录时，隐藏所有布局显示的去登录页面按钮
    private LinearLayout lin_vip_kuaidi;
    private LinearLayout fapiaoLayout;

    private LinearLayout vip_jiaoyisibai_liner;// 交易失败
    private LinearLayout vip_jiaoyiwancheng_liner;// 交易完成

    private LinearLayout goods_detail_liner; // 商品详情点击layout

    private LinearLayout lianxibuyer_liner; // 联系买家layout

    /**
     * Shown only when the order has a ship number, and hidden again when User.dyy is "1".
     */
    private TextView tv_modify_wuliu;

    /**
     * Read once from the launching intent. It is sent with the detail request and passed as "ids"
     * to the invoice list screen.
     */
    private String orderId;
    /**
     * Replaced wholesale by each successful fetch. Every click handler reads through its getData()
     * chain, so those handlers depend on a fetch having completed.
     */
    private VipOrderDetailBean vipOrderDetailBean = new VipOrderDetailBean();

    /**
     * Goods lines of the current order, cleared and refilled on each fetch and handed to the
     * adapter by the handler. Row clicks index into it by adapter position, and the goods panel
     * click always uses the first entry.
     */
    private List<VipOrderDetailBean.DataBean.OrderBean.VipOrderDetailBosBean> list = new ArrayList<>();
    private TextView fapiaoInfoTv;
    private TextView fapiaoNameTv;
    private TextView faoiaoMingxiTv;
    private TextView fapiaoDetailTv;

    /**
     * One intent is reused for every successful accept; its "orderId" extra is overwritten before
     * each broadcast.
     */
    Intent intent1 = new Intent("goods_fahuo_modify");
    /**
     * Set by the handler from the payment branch it takes: 1 for "agreed payment, confirmed", and
     * 2 for the paid-online labels and the agreed-but-pending label. The final else branch leaves
     * it at its previous value, which starts at 1. It is passed to setOrderTagDialog, which
     * preselects the opposite choice.
     */
    private int tag = 1;
    /**
     * The value sent as "type" when a tag is saved. setOrderTagDialog's preselection sets it, and
     * radio changes update it.
     */
    int tagtype = 1;
    /**
     * Holds the most recently opened tag dialog. Each opening replaces it, and modifOrderTag
     * dismisses the dialog through this field on success.
     */
    Dialog editOrderTagDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.vip_order_detail_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        // The handler must exist before getData posts message 0, so it is created during init
        // instead of when the data arrives.
        setHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages and runnables on the inherited handler, so a queued message 0 is
        // not processed against views of a destroyed screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initView() {

        vip_btn_order_cancel = (Button) findViewById(R.id.vip_btn_order_cancel);
        vip_btn_order_fahuo = (Button) findViewById(R.id.vip_btn_order_fahuo);
        vip_btn_order_jiedan = (Button) findViewById(R.id.vip_btn_order_jiedan);
        vip_tv_order_tag = (TextView) findViewById(R.id.vip_tv_order_tag);
        // These four views route to the shared onClick switch; the logistics edit link and both
        // invoice links are registered further down in the same way.
        vip_btn_order_cancel.setOnClickListener(this);
        vip_btn_order_fahuo.setOnClickListener(this);
        vip_btn_order_jiedan.setOnClickListener(this);
        vip_tv_order_tag.setOnClickListener(this);

        lin_vip_kuaidi = (LinearLayout) findViewById(R.id.lin_vip_kuaidi);

        fukuandate_liner = (LinearLayout) findViewById(R.id.fukuandate_liner);
        goods_detail_liner = (LinearLayout) findViewById(R.id.goods_detail_liner);

        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        seller_order_from = (TextView) findViewById(R.id.seller_order_from);
        dingdannum_tv = (TextView) findViewById(R.id.dingdannum_tv);
        dingdandate_tv = (TextView) findViewById(R.id.dingdandate_tv);
        fukuandate_tv = (TextView) findViewById(R.id.fukuandate_tv);
        dingdantype_tv = (TextView) findViewById(R.id.dingdantype_tv);

        wuliu_liner = (LinearLayout) findViewById(R.id.wuliu_liner);
        kuaidi_order_layout = (LinearLayout) findViewById(R.id.kuaidi_order_layout);

        kuaidi_tv = (TextView) findViewById(R.id.kuaidi_tv);
        kuaidi_number_tv = (TextView) findViewById(R.id.kuaidi_number_tv);

        vip_jiaoyisibai_liner = (LinearLayout) findViewById(R.id.vip_jiaoyisibai_liner);
        vip_jiaoyiwancheng_liner = (LinearLayout) findViewById(R.id.vip_jiaoyiwancheng_liner);

        copy = (ImageView) findViewById(R.id.copy);
        buyer_copy = (ImageView) findViewById(R.id.buyer_copy);
        copy_wuliu = (ImageView) findViewById(R.id.copy_wuliu);
        // Copies the ship number straight from the bean. The handler makes this button visible
        // only when that number is non-empty.
        copy_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("shipNo", vipOrderDetailBean.getData().getShip().getShipNo()));
                DefaultToast.shortToastImage(
                        x.app(),
                        "已复制快递单号:" + vipOrderDetailBean.getData().getShip().getShipNo(),
                        1);
            }
        });
        wuliu_search = (ImageView) findViewById(R.id.wuliu_search);
        // Opens the tracking search, passing the ship number as "postid" and the carrier name as
        // "cName".
        wuliu_search.setOnClickListener(new View.OnClickListener() {// 查询物流
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VipOrderDetailActivity.this, KuaidiSearchActivity.class);
                intent.putExtra("postid", vipOrderDetailBean.getData().getShip().getShipNo());
                intent.putExtra("cName", vipOrderDetailBean.getData().getShip().getCompanyName());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        wuliu_details = (TextView) findViewById(R.id.wuliu_details);
        buyer_liner = (LinearLayout) findViewById(R.id.buyer_liner);
        buyername_tv = (TextView) findViewById(R.id.buyername_tv);

        lianxibuyer_liner = (LinearLayout) findViewById(R.id.lianxibuyer_liner);

        lijizhifu_liner = (LinearLayout) findViewById(R.id.lijizhifu_liner);

        goods_list = (RecyclerView) findViewById(R.id.goods_list);
        // Disabling vertical scrolling here, together with nested scrolling below, makes the list
        // lay out every goods row and move with the enclosing page instead of scrolling on its
        // own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goods_list.setLayoutManager(linearLayoutManager);
        goods_list.setNestedScrollingEnabled(false);
        // The adapter starts empty; rows arrive through setData when the handler processes message
        // 0.
        vipOrderDetailAdapter = new VipOrderDetailAdapter(x.app());
        goods_list.setAdapter(vipOrderDetailAdapter);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        no_login = (LinearLayout) findViewById(R.id.no_login);

        // The total price goes into the view with id pro_price_tv.
        priceAlltv = (TextView) findViewById(R.id.pro_price_tv);

        tv_modify_wuliu = (TextView) findViewById(R.id.tv_modify_wuliu);
        tv_modify_wuliu.setOnClickListener(this);

        fapiaoLayout = (LinearLayout) findViewById(R.id.fapiao_liner);
        fapiaoInfoTv = (TextView) findViewById(R.id.fapiao_info_tv);
        fapiaoNameTv = (TextView) findViewById(R.id.fapiao_geren_tv);
        faoiaoMingxiTv = (TextView) findViewById(R.id.fapiao_mingxi_tv);
        faoiaoMingxiTv.setOnClickListener(this);
        fapiaoDetailTv = (TextView) findViewById(R.id.fapiao_detail_tv);
        fapiaoDetailTv.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

        // Copies whatever text the order-number view currently holds, which the handler sets from
        // the fetched order id.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("oderId",
                        dingdannum_tv.getText().toString()));
                DefaultToast.shortToastImage(x.app(),
                        "已复制订单编号:" + dingdannum_tv.getText().toString(), 1);
            }
        });

        buyer_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = "";
                // Receiver id "0" marks a self-pickup order, the same test fahuo uses. In that
                // case only the name, plus the mobile when it is not null, is copied. Otherwise
                // the copy holds name, mobile, trimmed area and trimmed address. Example: name
                // "N", mobile "123", area " East " and address "Road 1 " give "N 123 EastRoad 1",
                // with no space between area and address.
                if ("0".equals(vipOrderDetailBean.getData().getShip().getReceiverId())) {
                    if (vipOrderDetailBean.getData().getShip().getReceiverMobile() != null) {
                        string = vipOrderDetailBean.getData().getShip().getReceiverName() + " " + vipOrderDetailBean.getData().getShip().getReceiverMobile();
                    } else {
                        string = vipOrderDetailBean.getData().getShip().getReceiverName();
                    }
                } else {
                    string = vipOrderDetailBean.getData().getShip().getReceiverName() + " " + vipOrderDetailBean.getData().getShip().getReceiverMobile()
                            + " " + vipOrderDetailBean.getData().getShipArea().trim()
                            + vipOrderDetailBean.getData().getShip().getReceiverAddress().trim();
                }

                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null; only the text is used.
                cmb.setPrimaryClip(ClipData.newPlainText(null, string
                ));
                DefaultToast.shortToastImage(x.app(),
                        "复制成功", 1);
            }
        });

        // Back closes the screen with the right-slide animation that the other close paths in this
        // class also use.
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        lianxibuyer_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是未登录状态 点击聊天时 页面跳转到登录页面去登录
                if (User.userId.equals("")) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(VipOrderDetailActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    return;
                }
                if (User.userId.equals("")) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(VipOrderDetailActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
                // Compares the logged-in user id with the buyer id, so a seller who is also the
                // buyer gets a toast instead of a chat screen.
                if (User.userId.equals(vipOrderDetailBean.getData().getOrder().getBuyerId())) {
                    DefaultToast.shortToast(VipOrderDetailActivity.this, "自己不能跟自己通信");
                    return;
                }
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", vipOrderDetailBean.getData().getOrder().getBuyerId());
                intent.putExtra("relatedName", vipOrderDetailBean.getData().getOrder().getBuyerUserName());
                intent.putExtra("shopName", User.shopName);
                intent.putExtra("shopUserId", User.userId);
                intent.putExtra("fromwhere", "vip_order");
                // Only the first goods line is described to the chat. Its property picture is
                // preferred, with the product image used when that is empty, and the chosen path
                // goes through MyString.toSelecctImagPath with 200. The extra named "productId"
                // carries the order id.
                if (vipOrderDetailBean.getData().getOrder().getVipOrderDetailBos().size() > 0) {
                    intent.putExtra("productTitle", vipOrderDetailBean.getData().getOrder().getVipOrderDetailBos().get(0).getProductName());
                    intent.putExtra("productImg", MyString.toSelecctImagPath(
                            TextUtils.isEmpty(vipOrderDetailBean.getData().getOrder().getVipOrderDetailBos().get(0).getProductPropertyPic()) ?
                                    vipOrderDetailBean.getData().getOrder().getVipOrderDetailBos().get(0).getProductImage() :
                                    vipOrderDetailBean.getData().getOrder().getVipOrderDetailBos().get(0).getProductPropertyPic(), 200));
                    intent.putExtra("productId", vipOrderDetailBean.getData().getOrder().getOrderId());
                }
                intent.putExtra("orderStatus",vipOrderDetailBean.getData().getOrder().getStatus());
                intent.putExtra("totalSellFee", vipOrderDetailBean.getData().getOrder().getTotalSellFee());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Routes a goods row tap. An empty buyer id does nothing. Buyer id "yiwubuy" opens a web
        // view on a product page URL built from the row's product id. Any other buyer id opens the
        // in-app product detail, with the id passed as a string under "vipId".
        vipOrderDetailAdapter.setOnItemClickListener(new VipOrderDetailAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (vipOrderDetailBean.getData().getOrder().getBuyerId().equals("")) return;
                if (vipOrderDetailBean.getData().getOrder().getBuyerId().equals("yiwubuy")) {
                    Intent intent = new Intent(VipOrderDetailActivity.this, AdvertWebView.class);
                    intent.putExtra("targetid", "http://www.mall.example/product/detail/" + list.get(postion).getProductId() + "/1.html");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(x.app(), VipProductDetailActivity.class);
                    intent.putExtra("vipId", "" + list.get(postion).getProductId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // The logged-out panel opens login with isFromMain false. onResume reloads only if this
        // screen's own intent carries isFromLogin.
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipOrderDetailActivity.this, LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Uses the same routing as a row tap, but always for the first goods line.
        goods_detail_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipOrderDetailBean.getData().getOrder().getBuyerId().equals("")) return;
                if (vipOrderDetailBean.getData().getOrder().getBuyerId().equals("yiwubuy")) {
                    Intent intent = new Intent(VipOrderDetailActivity.this, AdvertWebView.class);
                    intent.putExtra("targetid", "http://www.mall.example/product/detail/" + list.get(0).getProductId() + "/1.html");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(x.app(), VipProductDetailActivity.class);
                    intent.putExtra("vipId", "" + list.get(0).getProductId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });

    }

    @Override
    protected void initData() {
        // The title is set before the checks, so it also shows on the offline and logged-out
        // states.
        top_nav1_title.setText("订单详情");
        // When offline, only the no-network panel is shown and no request is made.
        if (MyIo.isConnect2(x.app()) == false) {
            net_liner.setVisibility(View.VISIBLE);
            return;
        }
        // An empty uuid means nobody is logged in. The login prompt panel is shown instead of
        // fetching.
        if (User.uuid.length() == 0 || User.uuid.equals("")) {
            no_login.setVisibility(View.VISIBLE);
        } else {
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the launching intent has isFromLogin true; an ordinary return to this
        // screen does not refetch.
        if (getIntent().getBooleanExtra("isFromLogin", false)) {
            getData();
        }
    }

    /**
     * 判断 设置数据
     */
    private void setHandler() {
        // Created without an explicit Looper, so it runs on the thread that called setHandler.
        // Network callbacks therefore update views by posting message 0 here. Only what == 0 is
        // handled, and it redraws everything from vipOrderDetailBean and list.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Hidden up front; the status switch below shows it again only for statuses 1
                    // and 2.
                    lijizhifu_liner.setVisibility(View.GONE);
                    // The pay time is formatted and shown only when it is neither null nor empty;
                    // otherwise its whole row is hidden.
                    if (vipOrderDetailBean.getData().getOrder().getPayTime() != null && !"".equals(vipOrderDetailBean.getData().getOrder().getPayTime()))
                        fukuandate_tv.setText(MyString.strToDatestr(vipOrderDetailBean.getData().getOrder().getPayTime()));
                    else
                        fukuandate_liner.setVisibility(View.GONE);
                    // The total confer fee is parsed as a long with Long.valueOf, passed through
                    // AmountUtils.changeF2Y and prefixed with the currency symbol from
                    // MyString.getRMBSymbol.
                    priceAlltv.setText(MyString.getRMBSymbol()
                            + AmountUtils.changeF2Y(Long.valueOf(vipOrderDetailBean.getData().getOrder().getTotalConferFee())));
                    dingdannum_tv.setText(vipOrderDetailBean.getData().getOrder().getOrderId());
                    // String.valueOf turns the create time into a string before formatting,
                    // because strToDatestr takes a string here.
                    dingdandate_tv.setText(MyString.strToDatestr(String.valueOf(vipOrderDetailBean.getData().getOrder().getCreateTime())));
                    vipOrderDetailAdapter.setData(list);
                    vipOrderDetailAdapter.notifyDataSetChanged();
                    buyer_liner.setVisibility(View.VISIBLE);
                    lianxibuyer_liner.setVisibility(View.VISIBLE);
                    // Order source codes are "3" for app, "2" for WAP, "1" for mini program and
                    // "0" for website. Any other value leaves the view's previous text in place.
                    if ("3".equals(vipOrderDetailBean.getData().getOrder().getOrderSource()))
                        seller_order_from.setText("app订单");
                    else if ("2".equals(vipOrderDetailBean.getData().getOrder().getOrderSource()))
                        seller_order_from.setText("WAP订单");
                    else if ("1".equals(vipOrderDetailBean.getData().getOrder().getOrderSource()))
                        seller_order_from.setText("小程序订单");
                    else if ("0".equals(vipOrderDetailBean.getData().getOrder().getOrderSource()))
                        seller_order_from.setText("网站订单");
                    // For self-pickup (receiver id "0") the text has no field labels, includes a
                    // phone line only when the mobile is not null, and ends with the address.
                    // Other orders get labelled name, phone, and area plus address.
                    if ("0".equals(vipOrderDetailBean.getData().getShip().getReceiverId())) {
                        if (vipOrderDetailBean.getData().getShip().getReceiverMobile() != null) {
                            buyername_tv.setText(vipOrderDetailBean.getData().getShip().getReceiverName() +
                                    "\n电话号码:" + vipOrderDetailBean.getData().getShip().getReceiverMobile()
                                    + "\n" + vipOrderDetailBean.getData().getShip().getReceiverAddress());
                        } else {
                            buyername_tv.setText(vipOrderDetailBean.getData().getShip().getReceiverName() +
                                    "\n" + vipOrderDetailBean.getData().getShip().getReceiverAddress());
                        }

                    } else {
                        buyername_tv.setText(
                                "收货人姓名:" + vipOrderDetailBean.getData().getShip().getReceiverName() +
                                        "\n电话号码:" + vipOrderDetailBean.getData().getShip().getReceiverMobile()
                                        + "\n收货地址:" + vipOrderDetailBean.getData().getShipArea() + " " + vipOrderDetailBean.getData().getShip().getReceiverAddress());
                    }
                    kuaidi_tv.setText(vipOrderDetailBean.getData().getShip().getCompanyName());
                    kuaidi_number_tv.setText("快递单号:" + vipOrderDetailBean.getData().getShip().getShipNo());

                    // payType: 0在线支付，1面对面线下
                    if ("0".equals(vipOrderDetailBean.getData().getOrder().getPayType()) && !TextUtils.isEmpty(vipOrderDetailBean.getData().getOrder().getPayTime())) {
                        vip_tv_order_tag.setText("已在线付款");
                        vip_tv_order_tag.setTextColor(Color.parseColor("#0dcff5"));
                        tag = 2;
                    } else if ("1".equals(vipOrderDetailBean.getData().getOrder().getPayType()) && "2".equals(vipOrderDetailBean.getData().getOrder().getPayStatus())) {
                        vip_tv_order_tag.setText("按约定付款：已在线付款");
                        vip_tv_order_tag.setTextColor(Color.parseColor("#0dcff5"));
                        tag = 2;
                    } else if ("1".equals(vipOrderDetailBean.getData().getOrder().getPayType()) && "1".equals(vipOrderDetailBean.getData().getOrder().getSellerConfirm())) {
                        vip_tv_order_tag.setText("按约定付款：已确认付款");
                        vip_tv_order_tag.setTextColor(Color.parseColor("#0dcff5"));
                        tag = 1;
                    } else if ("1".equals(vipOrderDetailBean.getData().getOrder().getPayType()) && !"1".equals(vipOrderDetailBean.getData().getOrder().getSellerConfirm())) {
                        vip_tv_order_tag.setText("按约定付款：待付款");
                        vip_tv_order_tag.setTextColor(Color.parseColor("#DF1414"));
                        tag = 2;
                    } else {
                        vip_tv_order_tag.setText("按约定付款：待付款");
                        vip_tv_order_tag.setTextColor(Color.parseColor("#DF1414"));
                    }

                    // With no ship number the number view, copy button, tracking search and edit
                    // link are hidden; otherwise all four are shown.
                    if ("".equals(vipOrderDetailBean.getData().getShip().getShipNo()) || vipOrderDetailBean.getData().getShip().getShipNo() == null) {
                        kuaidi_number_tv.setVisibility(View.GONE);
                        copy_wuliu.setVisibility(View.GONE);
                        wuliu_search.setVisibility(View.GONE);
                        tv_modify_wuliu.setVisibility(View.GONE);
                    } else {
                        kuaidi_number_tv.setVisibility(View.VISIBLE);
                        copy_wuliu.setVisibility(View.VISIBLE);
                        wuliu_search.setVisibility(View.VISIBLE);
                        tv_modify_wuliu.setVisibility(View.VISIBLE);
                    }

                    // Parses the status string as an int. Each case sets every status-dependent
                    // view explicitly: 0 hides all, 1 shows cancel and accept, 2 shows ship, 3
                    // shows logistics, 4 shows logistics and the completed panel, and 8 and 9 show
                    // the failed panel. Any other value leaves those views as they were.
                    switch (Integer.valueOf(vipOrderDetailBean.getData().getOrder().getStatus())) {
                        case 0://待确认
                            dingdantype_tv.setText("待确认");
                            wuliu_liner.setVisibility(View.GONE);
                            lijizhifu_liner.setVisibility(View.GONE);
                            vip_btn_order_cancel.setVisibility(View.GONE);
                            vip_btn_order_fahuo.setVisibility(View.GONE);
                            vip_btn_order_jiedan.setVisibility(View.GONE);
                            vip_jiaoyisibai_liner.setVisibility(View.GONE);
                            vip_jiaoyiwancheng_liner.setVisibility(View.GONE);
                            break;
                        case 8://退款关闭
                            dingdantype_tv.setText("退款关闭");
                            wuliu_liner.setVisibility(View.GONE);
                            vip_jiaoyisibai_liner.setVisibility(View.VISIBLE);
                            vip_jiaoyiwancheng_liner.setVisibility(View.GONE);
                            lijizhifu_liner.setVisibility(View.GONE);
                            vip_btn_order_cancel.setVisibility(View.GONE);
                            vip_btn_order_fahuo.setVisibility(View.GONE);
                            vip_btn_order_jiedan.setVisibility(View.GONE);
                            break;
                        case 1://待接单
                            dingdantype_tv.setText("待接单");
                            wuliu_liner.setVisibility(View.GONE);
                            lijizhifu_liner.setVisibility(View.VISIBLE);
                            vip_btn_order_cancel.setVisibility(View.VISIBLE);
                            vip_btn_order_fahuo.setVisibility(View.GONE);
                            vip_btn_order_jiedan.setVisibility(View.VISIBLE);
                            vip_jiaoyisibai_liner.setVisibility(View.GONE);
                            vip_jiaoyiwancheng_liner.setVisibility(View.GONE);
                            break;
                        case 2://待发货
                            dingdantype_tv.setText("待发货");
                            wuliu_liner.setVisibility(View.GONE);
                            lijizhifu_liner.setVisibility(View.VISIBLE);
                            vip_btn_order_cancel.setVisibility(View.GONE);
                            vip_btn_order_fahuo.setVisibility(View.VISIBLE);
                            vip_btn_order_jiedan.setVisibility(View.GONE);
                            vip_jiaoyisibai_liner.setVisibility(View.GONE);
                            vip_jiaoyiwancheng_liner.setVisibility(View.GONE);
                            break;
                        case 3://已发货
                            dingdantype_tv.setText("已发货");
                            wuliu_liner.setVisibility(View.VISIBLE);
                            vip_jiaoyisibai_liner.setVisibility(View.GONE);
                            vip_jiaoyiwancheng_liner.setVisibility(View.GONE);
                            lijizhifu_liner.setVisibility(View.GONE);
                            vip_btn_order_cancel.setVisibility(View.GONE);
                            vip_btn_order_fahuo.setVisibility(View.GONE);
                            vip_btn_order_jiedan.setVisibility(View.GONE);
                            break;
                        case 4://已收货
                            dingdantype_tv.setText("已收货");
                            wuliu_liner.setVisibility(View.VISIBLE);
                            vip_jiaoyisibai_liner.setVisibility(View.GONE);
                            vip_jiaoyiwancheng_liner.setVisibility(View.VISIBLE);
                            lijizhifu_liner.setVisibility(View.GONE);
                            vip_btn_order_cancel.setVisibility(View.GONE);
                            vip_btn_order_fahuo.setVisibility(View.GONE);
                            vip_btn_order_jiedan.setVisibility(View.GONE);
                            break;
                        case 9://已关闭
                            dingdantype_tv.setText("已关闭");
                            wuliu_liner.setVisibility(View.GONE);
                            vip_jiaoyisibai_liner.setVisibility(View.VISIBLE);
                            vip_jiaoyiwancheng_liner.setVisibility(View.GONE);
                            lijizhifu_liner.setVisibility(View.GONE);
                            vip_btn_order_cancel.setVisibility(View.GONE);
                            vip_btn_order_fahuo.setVisibility(View.GONE);
                            vip_btn_order_jiedan.setVisibility(View.GONE);
                            break;
                    }
                    // Runs after the switch, so when User.dyy is "1" it overrides the switch. It
                    // hides every action button, both result panels and the logistics edit link,
                    // and disables the tag label.
                    if ("1".equals(User.dyy)) {
                        tv_modify_wuliu.setVisibility(View.GONE);
                        vip_tv_order_tag.setEnabled(false);
                        lijizhifu_liner.setVisibility(View.GONE);
                        vip_btn_order_cancel.setVisibility(View.GONE);
                        vip_btn_order_fahuo.setVisibility(View.GONE);
                        vip_btn_order_jiedan.setVisibility(View.GONE);
                        vip_jiaoyisibai_liner.setVisibility(View.GONE);
                        vip_jiaoyiwancheng_liner.setVisibility(View.GONE);
                    }
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_btn_order_cancel:
                // The cancel confirmation's ok() calls deleteItem with the fetched order id and
                // then dismisses the dialog.
                final MyDialog myDialog = new MyDialog(VipOrderDetailActivity.this);
                myDialog.setTitle(getResources().getString(R.string.tishi));
                myDialog.setMessage("确认取消吗？");
                myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        deleteItem(vipOrderDetailBean.getData().getOrder().getOrderId());
                        myDialog.dialog.dismiss();
                    }
                });
                myDialog.dialog.show();
                break;
            case R.id.vip_btn_order_fahuo:
                // The ship confirmation leads to fahuo, which only opens a shipping screen; the
                // shipping request itself is not made here.
                final MyDialog fahuoDialog = new MyDialog(VipOrderDetailActivity.this);
                fahuoDialog.setTitle(getResources().getString(R.string.tishi));
                fahuoDialog.setMessage("确认发货吗？");
                fahuoDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        fahuo();
                        fahuoDialog.dialog.dismiss();
                    }
                });
                fahuoDialog.dialog.show();
                break;
            case R.id.vip_btn_order_jiedan:
                // The accept confirmation's ok() calls jiedanOrder, which moves the order toward
                // awaiting-shipment on the server.
                final MyDialog jiedanDialog = new MyDialog(VipOrderDetailActivity.this);
                jiedanDialog.setTitle(getResources().getString(R.string.tishi));
                jiedanDialog.setMessage("确认接单吗？");
                jiedanDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        jiedanOrder(vipOrderDetailBean.getData().getOrder().getOrderId());
                        jiedanDialog.dialog.dismiss();
                    }
                });
                jiedanDialog.dialog.show();
                break;
            case R.id.vip_tv_order_tag://编辑订单标识
                // Tag editing opens only when the status is "2", "3" or "4" and the label contains
                // the agreed-payment confirmed or pending text; otherwise the tap is ignored.
                // Example: status "3" with label "按约定付款：待付款" opens the dialog with tag 2. Status
                // "1", or the label "已在线付款", returns at once.
                if (!("2".equals(vipOrderDetailBean.getData().getOrder().getStatus()) ||
                        "3".equals(vipOrderDetailBean.getData().getOrder().getStatus()) ||
                        "4".equals(vipOrderDetailBean.getData().getOrder().getStatus())) ||
                        !(vip_tv_order_tag.getText().toString().trim().contains("按约定付款：已确认付款") ||
                                vip_tv_order_tag.getText().toString().trim().contains("按约定付款：待付款")) ||
                        "1".equals(vipOrderDetailBean.getData().getOrder().getStatus())
                ) {
                    return;
                }
                setOrderTagDialog(vipOrderDetailBean.getData().getOrder().getOrderId(), tag);
                break;
            case R.id.fapiao_mingxi_tv:
                // Opens the invoice list inside FragmentContainsActivity. The fragment is named by
                // its class name, and a bundle carries the order id as "ids" and typeid 1.
                Intent intent = new Intent(x.app(), FragmentContainsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ids", orderId);
                bundle.putInt("typeid", 1);
                intent.putExtra("className", "SellerOrderFragment");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.fapiao_detail_tv:
                // Opens the invoice detail with the fetched order id and status; no transition
                // animation is applied on this path.
                Intent invoiceIntent = new Intent(x.app(), InvoiceDetailActivity.class);
                invoiceIntent.putExtra("orderId", vipOrderDetailBean.getData().getOrder().getOrderId());
                invoiceIntent.putExtra("orderStatus", vipOrderDetailBean.getData().getOrder().getStatus());
                startActivity(invoiceIntent);
                break;
            case R.id.tv_modify_wuliu:
                showModifyWuliuDialog();
                break;
        }
    }

    /**
     * 获取订单详情
     */
    private void getData() {
        // Sends a GET with order id and uuid. The loading panel stays visible until one of the
        // callbacks hides it.
        String url = MyString.APP_SERVER_PATH + "login/vip_order/detail.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // An expired session is detected by the substring "sessionId参数" anywhere in the
                // response. In that case the login screen opens
                // and this screen finishes.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(VipOrderDetailActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    return;
                }
                // A non-empty body is parsed by fastjson into a new bean. The list is cleared and
                // refilled with the goods lines, then message 0 is posted so all view updates run
                // through the handler. An empty body shows a server error and closes the screen.
                if (result != null && result.length() > 0) {
                    vipOrderDetailBean = JSON.parseObject(result, VipOrderDetailBean.class);
                    list.clear();
                    list.addAll(vipOrderDetailBean.getData().getOrder().getVipOrderDetailBos());
                    mHandler.sendEmptyMessage(0);

                } else {
                    DefaultToast.showSeverErrorToast(x.app());
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure hides the loading panel, shows a server error and closes the
                // screen; there is no retry.
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * Cancels the order with a POST of order id and uuid. Success is the string code "0" in the
     * JSON reply.
     */
    private void deleteItem(String orderId) {
        String url = "https://account.shop.example/wireless/vip_order/cancel.html";
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsob = new JSONObject(result);
                    String code = jsob.getString("code");
                    // On success this sends the local broadcast "goods_order_vip", shows a toast
                    // and refetches, so the redraw reflects the new status.
                    if (code.equals("0")) {
                        Intent intent = new Intent();
                        intent.setAction("goods_order_vip");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        DefaultToast.shortToastImage(x.app(),
                                "取消成功！", 1);
                        getData();
                    } else {
                        // On failure the server's "message" is shown. A reply lacking "code" or
                        // "message" throws JSONException and ends in the "取消失败" toast.
                        String message = jsob.getString("message");
                        DefaultToast.shortToastImage(x.app(),
                                message, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToastImage(x.app(),
                            "取消失败", 2);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Separates lost connectivity, which gets the network toast, from other failures,
                // which get the server error toast.
                if (MyIo.isConnect2(x.app()) == false) {
                    DefaultToast.shortToast(x.app(),
                            getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /***
     * 按约定付款 标识来源 dialog
     */
    private void setOrderTagDialog(final String orderid, int tag) {
        // Builds a new dialog on each call. The window width is set to the screen width minus 30
        // pixels after the content view is attached.
        editOrderTagDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.vip_order_tag_dialog, null);
        editOrderTagDialog.setContentView(layout);
        editOrderTagDialog.setCanceledOnTouchOutside(true);
        RadioGroup group = (RadioGroup) layout.findViewById(R.id.order_tag_radiogroup);
        final RadioButton order_tag_radioButton1 = (RadioButton) layout.findViewById(R.id.order_tag_radioButton1);
        final RadioButton order_tag_radioButton2 = (RadioButton) layout.findViewById(R.id.order_tag_radioButton2);
        TextView orderNumberTv = (TextView) layout.findViewById(R.id.dialog_vip_order_number);
        Button saveButton = (Button) layout.findViewById(R.id.saveordertag);
        Button cancelButton = (Button) layout.findViewById(R.id.cancelordertag);

        orderNumberTv.setText(orderid);
        // Preselects the choice opposite to the current tag. Tag 1 (confirmed) checks the second
        // radio and sets tagtype to 2; any other tag checks the first radio and sets tagtype to 1.
        // Example: a pending label gives tag 2, so the first radio is checked and saving unchanged
        // sends type "1".
        if (tag == 1) {
            order_tag_radioButton2.setChecked(true);
            tagtype = 2;
        } else {
            order_tag_radioButton1.setChecked(true);
            tagtype = 1;
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save posts uuid, order id and tagtype as a string. The dialog stays open until
                // modifOrderTag reports success.
                String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/confirmsreceipt.htm";
                Map<String, Object> map = new HashMap<>();
                map.put("uuid", User.uuid);
                map.put("orderId", orderid);
                map.put("type", tagtype + "");
                modifOrderTag(url, map);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editOrderTagDialog.dismiss();
            }
        });
        // The listener is attached after the preselection, so setChecked above does not fire it.
        // That is why tagtype is set explicitly there and updated here only on user changes.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == order_tag_radioButton1.getId()) {
                    tagtype = 1;
                }
                if (checkedId == order_tag_radioButton2.getId()) {
                    tagtype = 2;
                }
            }
        });
        WindowManager.LayoutParams localLayoutParams = editOrderTagDialog.getWindow()
                .getAttributes();
        localLayoutParams.width = ScreenUtils.getScreenWidth(x.app()) - 30;
        editOrderTagDialog.getWindow().setAttributes(localLayoutParams);
        editOrderTagDialog.show();
    }

    /**
     * 修改按约付款标识
     **/
    private void modifOrderTag(String url, Map<String, Object> map) {
        // Connectivity is checked before posting. When offline, a network toast is shown and the
        // dialog stays open for another try.
        if (MyIo.isConnect2(x.app()) == false) {
            DefaultToast.shortToast(x.app(),
                    getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsob = new JSONObject(result);
                    String code = jsob.getString("code");
                    // Code "0" dismisses the dialog, sends the local broadcast "edit_order_tag",
                    // refetches and shows a toast; any other code shows "修改失败".
                    if (code.equals("0")) {
                        if (editOrderTagDialog != null)
                            editOrderTagDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("edit_order_tag");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        getData();
                        DefaultToast.shortToastImage(VipOrderDetailActivity.this,
                                "修改成功！", 1);
                    } else {
                        DefaultToast.shortToastImage(x.app(), "修改失败", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (MyIo.isConnect2(x.app()) == false) {
                    DefaultToast.shortToast(x.app(),
                            getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 接单 变为待发货状态
     */
    private void jiedanOrder(final String orderId) {
        // Accepting the order is a GET with order id and uuid, with the loading panel shown
        // meanwhile.
        String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/acceptorder.htm";

        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // An expired session opens login but, unlike getData, leaves this screen open.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    return;
                }

                // The body is parsed into BaseBean, and success is the numeric code 0, whereas the
                // cancel and tag paths compare the string "0".
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);

                if (baseBean.getCode() == 0) {
                    // Sets the static SellerOrderFragment.seller_flag to 3, then sends the reused
                    // intent1 ("goods_fahuo_modify") carrying this order id, and refetches so the
                    // ship button appears.
                    SellerOrderFragment.seller_flag = 3;
                    intent1.putExtra("orderId", orderId);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
                    DefaultToast.shortToastImage(x.app(), "接单成功！", 1);
                    getData();
                } else {
                    DefaultToast.shortToastImage(x.app(), baseBean.getMessage(), 2);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure this hides the loading panel and shows a server error; the screen
                // stays open.
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from fahuo and showModifyWuliuDialog. Only result 100 with isSucc true
        // refetches; cancelling or any other result leaves the screen unchanged.
        if (requestCode == 101 && resultCode == 100) {
            if (data != null) {
                if (data.getBooleanExtra("isSucc", false)) {
                    getData();
                }
            }
        }
    }

    /**
     * A self-pickup order (receiver id "0") goes to OrderSendZiTiActivity and any other order to
     * OrderSendExpressActivity. Both get the order id and the ship remark as "mark", and both
     * report back through request 101.
     */
    private void fahuo() {
        //自提订单
        if ("0".equals(vipOrderDetailBean.getData().getShip().getReceiverId())) {
            Intent intent = new Intent(VipOrderDetailActivity.this, OrderSendZiTiActivity.class);
            intent.putExtra("orderId",vipOrderDetailBean.getData().getOrder().getOrderId());
            intent.putExtra("mark",vipOrderDetailBean.getData().getShip().getRemark());
            startActivityForResult(intent, 101);
        } else {
            Intent intent = new Intent(VipOrderDetailActivity.this, OrderSendExpressActivity.class);
            intent.putExtra("orderId",vipOrderDetailBean.getData().getOrder().getOrderId());
            intent.putExtra("mark",vipOrderDetailBean.getData().getShip().getRemark());
            startActivityForResult(intent, 101);
        }
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * Shows no dialog: it opens the express shipping screen with editShipping "1", order id and
     * remark. It reuses request 101, so a successful result refreshes this screen.
     */
    private void showModifyWuliuDialog() {
        Intent intent = new Intent(VipOrderDetailActivity.this, OrderSendExpressActivity.class);
        intent.putExtra("orderId",vipOrderDetailBean.getData().getOrder().getOrderId());
        intent.putExtra("mark",vipOrderDetailBean.getData().getShip().getRemark());
        intent.putExtra("editShipping","1");
        startActivityForResult(intent, 101);
    }
}
