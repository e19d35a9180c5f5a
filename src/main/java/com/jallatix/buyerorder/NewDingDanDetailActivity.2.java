package com.jallatix.buyerorder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.buyerorder.adapter.DingDanXqAdapter;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import java.util.ArrayList;
import java.util.List;
import org.xutils.x;

/**
 * Order detail screen. Every view registered with setOnClickListener(this) is routed through this
 * class's onClick. Removing the interface would break all of those registrations.
 */
public class NewDingDanDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private RecyclerView goods_list;
    private RelativeLayout kuaidi_order_layout;
    private LinearLayout wuliu_liner, fapiaoLayout,
            ll_detail_feight_price_l,
            ll_detail_real_all_price,
            dis_price_layout;

    private TextView seller_order_from, waitPayTimeTv,
            couponPriceInfotv, discountPriceInfotv,
            discountPricetv, tv_detail_feight_price_t, dis_price_tv;

    private ImageView fahuo_image, cancelseller_image, copy, copy_wuliu, wuliu_search, kuaidi_ico,
            setenfeight_image, image_set_feight;

    private TextView dingdannum_tv, dingdan_send_time_over, fapiaoInfoTv, refund_price_tv,
            dingdandate_tv, fukuandate_tv,
            fahuodate_tv, querenshouhuodate_tv, dingdantype_tv,
            pingjiadate_tv, tuikuandate_tv,
            buyername_tv, tv_update_buyer_address_info, kuaidi_number_tv, tv_good_dy_text,
            buyer_copy, xiugaijiage_image, jiazai_again, wuliuTimeTv,
            wuliuDetailsTv, kuaidi_tv, buyerNickTv,
            buyerAgainCountTv, tv_update_buyer_address_tag, goodsdate_tv,
            sellerTv, tuikuansellerTv, buy_edit, fapiaoNameTv;
    TextView beihuodate_tv;
    private TextView fapiaoDetailTv;

    //--------商品费用开始----------
    private TextView priceAlltv, realPriceInfotv, realPricetv, feightPricetv, couponPricetv,
            platformPricetv;

    private LinearLayout platformCouponLayout,
            couponPriceLayout,
            discountPriceLayout, net_liner, no_login;
    private LinearLayout tuikuanjine_layout;
    LinearLayout fukuandate_liner;
    private LinearLayout lianxibuyer_liner;
    public LinearLayout tuikuandate_liner;
    private LinearLayout lianximaijia_liner;
    LinearLayout goodsdate_liner, beihuodate_liner;
    private LinearLayout wuliu_new_liner;
    private LinearLayout seller_liner, buyer_liner, ll_kuaizhao;
    private TextView modifyWuliuZizhupeisong, modifyWuliuSingle, modifyWuliuMultiple;
    private LinearLayout goods_detail_liner;
    private DingDanXqAdapter dingdanxqAdapter;
    private TextView deleteOrderTv;
    private LinearLayout ll_order_detail_remark;
    private TextView tv_order_detail_remark;
    private TextView saleDetailTv;
    private TextView faoiaoMingxiTv;
    private View view_line;
    private TextView tv_en_feight_tip;
    public LinearLayout bottomLayout;
    private LinearLayout loading_view;
    private MyDialog myDialog;
    String orderId;

    private TextView tv_en_order_detail_tip, tv_en_order_detail_tip_c;

    CreatePopuWindowN popWindowAddress;
    private TextView pop_tv_d_buyer_name;
    private TextView pop_tv_d_buyer_phone;
    private TextView pop_tv_d_buyer_address;
    private TextView pop_tv_d_buyer_agree;
    private TextView pop_tv_d_buyer_down;
    private LinearLayout pop_bottom_layout;
    private TextView tv_order_remark_info;
    private ImageView pop_image_close;
    private TabLayout tabLayout;
    /**
     * This starts as an empty list, not null. Once it holds more than one package, the logistics
     * row opens the first package's number rather than currShipNo.
     */
    private List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList = new ArrayList<>();
    /**
     * This may still be null when the copy or search icons are tapped. Both pass it along
     * unchecked.
     */
    private String currShipNo;

    @Override
    protected void initView() {
        seller_order_from = (TextView) findViewById(R.id.seller_order_from);
        waitPayTimeTv = (TextView) findViewById(R.id.dingdan_wait_pay_time);
        dingdan_send_time_over = (TextView) findViewById(R.id.dingdan_send_time_over);
        beihuodate_liner = (LinearLayout) findViewById(R.id.beihuodate_liner);
        beihuodate_tv = (TextView) findViewById(R.id.beihuodate_tv);
        fukuandate_liner = (LinearLayout) findViewById(R.id.fukuandate_liner);
        // The dialog is built with the activity as its context because a dialog window needs the
        // activity's window.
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
                String shipNo = null;
                // With two or more packages the first package's number is sent. With one or none,
                // currShipNo is sent instead and the list entry is not read.
                if (shipPackageList != null && shipPackageList.size() > 1) {
                    shipNo = shipPackageList.get(0).getShipNo();
                } else {
                    shipNo = currShipNo;
                }
                Intent intent = new Intent(NewDingDanDetailActivity.this, KuaidiSearchActivity.class);
                // The receiving screen reads these extras by key name. The keys here and in the
                // second launcher below must stay identical.
                intent.putExtra("postid", shipNo);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                // This is called right after startActivity so that the slide animations apply to
                // this transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        kuaidi_order_layout = (RelativeLayout) findViewById(R.id.kuaidi_order_rlayout);
        kuaidi_tv = (TextView) findViewById(R.id.kuaidi_tv);

        kuaidi_number_tv = (TextView) findViewById(R.id.kuaidi_number_tv);

        copy = (ImageView) findViewById(R.id.copy);
        buyer_copy = (TextView) findViewById(R.id.buyer_copy);
        buy_edit = (TextView) findViewById(R.id.buyer_address_edit);
        // The address edit control starts hidden on this screen.
        buy_edit.setVisibility(View.GONE);
        copy_wuliu = (ImageView) findViewById(R.id.copy_wuliu);
        copy_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // currShipNo is read when the click happens, not when the listener is attached, so
                // the copy reflects the latest value assigned.
                cmb.setPrimaryClip(ClipData.newPlainText("shipNo", currShipNo));
                // The toast uses the application context, so it does not hold a reference to this
                // activity.
                DefaultToast.shortToastImage(x.app(), "已复制快递单号:" + currShipNo, 1);
            }
        });

        wuliu_search = (ImageView) findViewById(R.id.wuliu_search);
        wuliu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewDingDanDetailActivity.this, KuaidiSearchActivity.class);
                // This launcher always sends currShipNo, unlike the logistics row above, which may
                // pick the first package's number.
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

        // Vertical scrolling is turned off in the layout manager, so the goods list does not
        // scroll by itself. Drags go to the parent, and the rows scroll with the rest of the page.
        LinearLayoutManager manager = new LinearLayoutManager(x.app()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        goods_list.setLayoutManager(manager);
        // Nested scrolling is off as well, so the list does not feed scroll events to a
        // nested-scrolling parent. Keep this in step with canScrollVertically above.
        goods_list.setNestedScrollingEnabled(false);
        // The application context is passed to the adapter, so the adapter does not hold on to
        // this activity.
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
        // All three logistics-modify actions start hidden. Their click listeners are attached
        // further down, so they only act once made visible.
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

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // The package tabs start hidden.
        tabLayout.setVisibility(View.GONE);

        // The popup is built once here and reused. The buyer-address text views below belong to
        // its view, not to the activity layout.
        popWindowAddress = new CreatePopuWindowN(this, R.layout.dialog_order_update_buyer_address, R.id.pop_bottom_layout, R.style.AnimBottom, true);
        View addressView = popWindowAddress.getView();
        // Taps outside the popup do not dismiss it. The close icon wired below calls dismiss.
        popWindowAddress.setOutsideTouchable(false);
        pop_bottom_layout = (LinearLayout) addressView.findViewById(R.id.pop_bottom_layout);
        // The cast requires pop_bottom_layout's parent in dialog_order_update_buyer_address to be
        // a RelativeLayout. A different parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) pop_bottom_layout.getLayoutParams();
        // The sheet fills the screen minus 260 dp. For example, a 1920 px tall screen at density
        // 3.0 turns 260 dp into 780 px, so the sheet is 1140 px high.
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
}
