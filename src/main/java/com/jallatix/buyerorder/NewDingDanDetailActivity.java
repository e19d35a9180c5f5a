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

/**
 * The buyer's order detail screen. It reloads itself whenever an in-app broadcast reports a
 * payment, courier, refund or address change for orders.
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
    private boolean isOverPAY;
    private ImageView copy_wuliu;
    private LinearLayout lianxibuyer_liner;
    private LinearLayout lianximaijia_liner;
    /**
     * The index of the courier the user picked, starting at the first entry (0).
     */
    int type_kuaidi = 0;//用户选择 的快递
    ListView mTypeLv;
    ArrayAdapter<String> testDataAdapter;
    boolean changeedGroup = false;
    /**
     * This is the same action registered in init. Sending it through LocalBroadcastManager also
     * reaches this screen's own receiver, which then reloads.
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
    private DingDanXqBean dingdanxqbean;
    private String currShipNo;
    private int curr_tab_position;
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
     * These lists start empty rather than null, so size checks such as the one in the tab listener
     * work before any data arrives.
     */
    private List<DingDanXqBean.OrderBean.DetailsBean> list = new ArrayList<>();
    private ArrayList<DingDanXqBean.OrderBean.ComplainsBean> complains = new ArrayList<>();
    private List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList = new ArrayList<>();
    private ReceiverAddressBean receiverAddressBean = new ReceiverAddressBean();

    // 切换包裹时显示对应包裹的快递公司和单号
    TabLayout.OnTabSelectedListener tablayout_listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            curr_tab_position = tab.getPosition();
            // The package list can be shorter than the tab count, for example while data is
            // reloading. The index is still kept in curr_tab_position, but the courier name and
            // number are left unchanged.
            if (shipPackageList.size() <= tab.getPosition()) return;
            kuaidi_tv.setText(shipPackageList.get(tab.getPosition()).getShipName());
            // currShipNo always follows the selected package, so later actions use that package's
            // number.
            currShipNo = shipPackageList.get(tab.getPosition()).getShipNo();
            // The number is shown with a fixed label. For example, ship number "SF1" is shown as
            // "快递单号:SF1".
            kuaidi_number_tv.setText(String.format("快递单号:%s", currShipNo));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    List<String> dataList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        // The order to show is passed in as the "orderId" extra. It is used both for the local
        // lookup and for the broadcasts that trigger a reload.
        orderId = getIntent().getStringExtra("orderId");

        // Rotates 0 to 180 degrees around the view centre over 200 ms. setFillAfter keeps the
        // final angle, so an arrow stays flipped after the animation ends.
        animation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(200);
        animation1.setFillAfter(true);
        // This is the mirror of animation1, turning to -180 degrees with the same timing.
        animation2 = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(200);
        animation2.setFillAfter(true);

        setHandler();
        // 查本地订单库，确定该订单是否已记录
        getOverPay();
        //注册订单详情动态广播
        orderDetailBroadcast = new OrderDetailBroadcast();
        // Only the actions added here reach OrderDetailBroadcast. A new action must be added both
        // here and in onReceive.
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
        // This must be the same instance registered in init with the same x.app() manager.
        // Otherwise the receiver stays registered and calls getData after the screen is gone.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(
                orderDetailBroadcast);
        // A null token removes every pending callback and message, so no delayed work runs against
        // destroyed views.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 检查本地订单库中是否已有该orderId的记录
     */
    private void getOverPay() {
        // There is one database file per user. A userId of "123" opens "123order.db", so records
        // never mix between accounts on one device.
        order2db = initXutils.initDB(User.userId + "order.db");
        try {
            // Reset before the lookup so a repeated call never keeps a true from an earlier order.
            isOverPAY = false;
            orderdb orderRecord = order2db.selector(orderdb.class)
                    .where("orderid", "=", orderId)
                    .findFirst();
            // findFirst returns null when no row matches. The order only counts as recorded when
            // the stored orderid equals the current orderId.
            if (orderRecord != null && orderRecord.getOrderid().equals(orderId)) {
                isOverPAY = true;
            }

        } catch (DbException e) {
            e.printStackTrace();
            // A failed query is treated as not recorded.
            isOverPAY = false;
        }
    }

    /**
     * This receiver refreshes the order detail when payment, courier, refund, return or address
     * changes are broadcast inside the app.
     */
    public class OrderDetailBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Every registered action leads to the same full reload with getData. Any other
            // action, or a null intent, is ignored.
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
}
