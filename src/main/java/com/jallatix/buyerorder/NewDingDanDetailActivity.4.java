package com.jallatix.buyerorder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.buyerorder.adapter.DingDanXqAdapter;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.dyy.DyyShopActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.YiwugoCache;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import org.xutils.x;

/**
 * 订单详情
 */
public class NewDingDanDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the item list handed to the adapter on every refresh.
     */
    private List<DingDanXqBean.OrderBean.DetailsBean> list = new ArrayList<>();
    /**
     * This is replaced by reference from the ship data on refresh and may then be null.
     */
    private List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList = new ArrayList<>();
    /**
     * This holds the ship number last used for the logistics lookup. With several packages it
     * starts at the first one.
     */
    private String currShipNo;
    private TabLayout tabLayout;

    private LinearLayout wuliu_liner;
    public LinearLayout tuikuandate_liner;
    LinearLayout fukuandate_liner, beihuodate_liner;
    private ImageView fahuo_image, wuliu_search, cancelseller_image, image_set_feight, setenfeight_image;
    private RelativeLayout kuaidi_order_layout;

    private LinearLayout buyer_liner, seller_liner, lianxibuyer_liner, ll_kuaizhao;
    LinearLayout goodsdate_liner;
    private View view_line;
    private TextView tuikuandate_tv, kuaidi_tv, kuaidi_number_tv;
    private TextView fukuandate_tv, goodsdate_tv, dingdannum_tv, dingdandate_tv, dis_price_tv, fahuodate_tv;
    private TextView querenshouhuodate_tv;
    private TextView pingjiadate_tv;
    TextView beihuodate_tv;
    private TextView dingdantype_tv;
    private TextView buyername_tv, priceAlltv, feightPricetv, realPricetv, discountPricetv, discountPriceInfotv;
    private TextView couponPricetv,couponPriceInfotv,buyerNickTv,buyerAgainCountTv;
    private TextView buy_edit;
    private TextView deleteOrderTv;
    private TextView modifyWuliuSingle, modifyWuliuMultiple, modifyWuliuZizhupeisong;
    public LinearLayout bottomLayout;
    private LinearLayout tuikuanjine_layout, dis_price_layout,discountPriceLayout,couponPriceLayout;
    private DingDanXqAdapter dingdanxqAdapter;
    private TextView seller_order_from;//订单来源
    private LinearLayout ll_order_detail_remark;
    private TextView tv_order_detail_remark;
    private TextView tv_update_buyer_address_info, tv_update_buyer_address_tag;
    private LinearLayout ll_detail_real_all_price;
    private TextView tv_en_order_detail_tip;
    private TextView tv_detail_feight_price_t, tv_en_order_detail_tip_c, tv_en_feight_tip;
    private DingDanXqBean dingdanxqbean;
    private TextView xiugaijiage_image;

    private TextView pop_tv_d_buyer_name;
    private TextView pop_tv_d_buyer_phone;
    private TextView pop_tv_d_buyer_address;
    private TextView tv_order_remark_info;
    private TextView tv_good_dy_text;
    private TextView realPriceInfotv;

    private LinearLayout fapiaoLayout;

    /**
     * mHandler runs on the main looper so views can be touched here. A what == 0 message renders
     * dingdanxqbean and list, which must both be filled and every view bound before it is sent.
     * Other what values are ignored.
     */
    private void setHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if ("".equals(dingdanxqbean.getOrder().getGoodsPayTime())) {
                        // The rows hidden in this handler are never set back to VISIBLE in it, so
                        // a later refresh that carries a time still leaves them hidden.
                        goodsdate_liner.setVisibility(View.GONE);
                    } else {
                        goodsdate_tv.setText(MyString.strToDatestr(dingdanxqbean.getOrder().getGoodsPayTime()));
                    }
                    // getPayTime() must not be null here, since equals is called on it. In the
                    // line above, a null goods pay time is not caught by "".equals and goes on to
                    // strToDatestr.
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

                    // The details list is checked for emptiness before get(0). Only the first
                    // detail's evaluation time is shown.
                    if(dingdanxqbean.getOrder().getDetails().size() > 0){
                        //评价时间
                        if(TextUtils.isEmpty(dingdanxqbean.getOrder().getDetails().get(0).getPjTime())){
                            pingjiadate_tv.setVisibility(View.GONE);
                        }else{
                            pingjiadate_tv.setVisibility(View.VISIBLE);
                            pingjiadate_tv.setText("评价时间:" + MyString.strToDatestr(dingdanxqbean.getOrder().getDetails().get(0).getPjTime()));
                        }
                    }

                    priceAlltv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y((long) dingdanxqbean.getOrder().getTotalConferFee()));

                    feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y((long) dingdanxqbean.getOrder().getFreight()));
                    // The sign picks the label: positive means a seller markup, negative a seller
                    // discount shown with its minus sign, and zero hides the row.
                    if (dingdanxqbean.getOrder().getDiscount() > 0) {
                        discountPriceLayout.setVisibility(View.VISIBLE);
                        discountPriceInfotv.setText("商家加价：");
                        discountPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y((long) dingdanxqbean.getOrder().getDiscount()));
                    } else if (dingdanxqbean.getOrder().getDiscount() < 0) {
                        discountPriceInfotv.setText("商家优惠：");
                        discountPriceLayout.setVisibility(View.VISIBLE);
                        discountPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y((long) dingdanxqbean.getOrder().getDiscount()));
                    } else {
                        discountPriceLayout.setVisibility(View.GONE);
                    }

                    if (dingdanxqbean.getOrder().getCouponMinusFee() < 0) {
                        couponPriceInfotv.setText("商铺优惠券：");
                        couponPriceLayout.setVisibility(View.VISIBLE);
                        couponPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y((long) dingdanxqbean.getOrder().getCouponMinusFee()));
                    } else {
                        couponPriceLayout.setVisibility(View.GONE);
                    }

                    // discountMoney is stored as a positive number and shown with an explicit "-",
                    // e.g. 300 is displayed as "-" followed by changeF2Y(300). The coupon above is
                    // the reverse: it is shown only when negative and keeps its own sign.
                    if (dingdanxqbean.getOrder().getDiscountMoney() > 0) {
                        dis_price_layout.setVisibility(View.VISIBLE);
                        dis_price_tv.setText(MyString.getRMBSymbol() + "-" + AmountUtils.changeF2Y((long) dingdanxqbean.getOrder().getDiscountMoney()));
                    } else {
                        dis_price_layout.setVisibility(View.GONE);
                    }
                    // The real total adds back the platform coupon as an absolute value whatever
                    // its sign, e.g. 10000 + |-500| = 10500 before changeF2Y. A non-numeric string
                    // here makes Long.parseLong throw NumberFormatException.
                    if (!TextUtils.isEmpty(dingdanxqbean.getOrder().getTotalSellFeeNoFreightFee())) {
                        realPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(Long.parseLong(dingdanxqbean.getOrder().getTotalSellFeeNoFreightFee())+Math.abs(dingdanxqbean.getOrder().getPlatformCouponFee())));

                    } else {
                        //金额+平台优惠券
                        realPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y((long) (dingdanxqbean.getOrder().getTotalSellFee()+Math.abs(dingdanxqbean.getOrder().getPlatformCouponFee()))));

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
                        seller_order_from.setText("app订单");
                    } else {
                        seller_order_from.setText("网站订单");
                    }

                    //买家昵称
                    buyerNickTv.setText(dingdanxqbean.getOrder().getBuyerUserName());
                    // The count shown is purchaseCount + 1, e.g. 2 gives "(3次复购)". MessageFormat
                    // formats the number with the locale's grouping, so 1234 becomes "1,234".
                    if(dingdanxqbean.getOrder().getPurchaseCount() > 0){
                        buyerAgainCountTv.setText(MessageFormat.format("({0}次复购)",dingdanxqbean.getOrder().getPurchaseCount() + 1));
                    }else{
                        buyerAgainCountTv.setText("");
                    }

                    //订单备注
                    if (!"".equals(dingdanxqbean.getShip().getRemark()) && dingdanxqbean.getShip().getRemark() != null) {
                        ll_order_detail_remark.setVisibility(View.VISIBLE);
                        tv_order_detail_remark.setText(dingdanxqbean.getShip().getRemark());
                    } else {
                        ll_order_detail_remark.setVisibility(View.GONE);
                    }

                    // "0" shows the pending-change notice and copies each new receiver field into
                    // the popup only when that field is non-empty. "1" marks the address as
                    // changed, and "2" marks the change as refused. Any other value leaves both
                    // views unchanged.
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

                    // Receiver id "0" gets an unlabelled layout whose phone line is added only
                    // when the mobile is non-null. Other receivers get labelled lines with the
                    // ship area prepended to the address.
                    if ("0".equals(dingdanxqbean.getShip().getReceiverId())) {
                        if (dingdanxqbean.getShip().getReceiverMobile() != null) {
                            buyername_tv.setText(dingdanxqbean.getShip().getReceiverName() + "\n电话号码:" + dingdanxqbean.getShip().getReceiverMobile() + "\n" + dingdanxqbean.getShip().getReceiverAddress());
                        } else {
                            buyername_tv.setText(dingdanxqbean.getShip().getReceiverName() + "\n" + dingdanxqbean.getShip().getReceiverAddress());
                        }
                    } else {
                        buyername_tv.setText("收货人姓名:" + dingdanxqbean.getShip().getReceiverName() + "\n电话号码:" + dingdanxqbean.getShip().getReceiverMobile() + "\n收货地址:" + dingdanxqbean.getShipArea() + " " + dingdanxqbean.getShip().getReceiverAddress());
                    }
                    // Every action button is hidden and the total label reset before the status
                    // branches run. Those branches only switch things on, so this reset must stay
                    // first or buttons from an earlier refresh would linger.
                    cancelseller_image.setVisibility(View.GONE);
                    fahuo_image.setVisibility(View.GONE);
                    xiugaijiage_image.setVisibility(View.GONE);
                    image_set_feight.setVisibility(View.GONE);
                    deleteOrderTv.setVisibility(View.GONE);
                    setenfeight_image.setVisibility(View.GONE);
                    tv_en_feight_tip.setVisibility(View.GONE);
                    tv_en_order_detail_tip_c.setVisibility(View.GONE);
                    realPriceInfotv.setText("实付总额：");
                    // The status string must be numeric. A null or non-numeric value makes
                    // Integer.valueOf throw before any status branch runs. Statuses 0 to 5 have
                    // their own branches, and everything else falls to the last one.
                    if (Integer.valueOf(dingdanxqbean.getOrder().getStatus()) == 0) {//待付款
                        xiugaijiage_image.setVisibility(View.VISIBLE);
                        dingdantype_tv.setText("待付款");
                        realPriceInfotv.setText("需付总额：");
                        //倒数时间
                        if (MyString.isNumeric(dingdanxqbean.getServerTime())) {
                            mHandler.removeCallbacksAndMessages(null);
                            setWaitPayTime(Long.parseLong(dingdanxqbean.getServerTime()));
                        }
                        if(isCloundOrder()){
                            bottomLayout.setVisibility(View.GONE);
                        }

                        // Address editing is offered only to receivers whose id is not "0".
                        if (!"0".equals(dingdanxqbean.getShip().getReceiverId())) {
                            buy_edit.setVisibility(View.VISIBLE);
                        }

                        //运费待定
                        if(dingdanxqbean.getOrder().getOrderTypeInfo().getFreightTBDOrder()) {
                            //未支付
                            if ("0".equals(dingdanxqbean.getOrder().getPayStatus()) && TextUtils.isEmpty(dingdanxqbean.getOrder().getPayTime())) {
                                if(TextUtils.isEmpty(dingdanxqbean.getOrder().getFreightFee())){
                                    ll_detail_real_all_price.setVisibility(View.GONE);
                                    feightPricetv.setText("待商家设置");
                                }else {
                                    ll_detail_real_all_price.setVisibility(View.VISIBLE);
                                    feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y((long) dingdanxqbean.getOrder().getFreight()));
                                }
                            } else if ("4".equals(dingdanxqbean.getOrder().getPayStatus())) {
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

                        // A cross-border order without freight settings shows a tip and marks
                        // freight as unset, and the total is hidden because it is not final.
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

                                // Each icon replaces one non-breaking-space placeholder, and the
                                // span covers exactly that character. srt1 is 11 characters, so
                                // the first icon spans [11, 12) and the phone text starts at 12.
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

                                // Each ImageSpan gets its own Drawable instance, so the bounds set
                                // on one are not shared with the other.
                                Drawable drawable1 = ContextCompat.getDrawable(NewDingDanDetailActivity.this, R.drawable.icon_en_feight_tip);

                                // Icons are a 15dp square converted to pixels. ALIGN_BASELINE
                                // seats them on the text baseline.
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
                        fahuo_image.setVisibility(View.VISIBLE);
                        // The order of these checks matters. Open complaints hide the cancel
                        // button, but afterSalesButton == 6 shows it again regardless.
                        if (dingdanxqbean.getOrder().getComplains().size() > 0) {
                            cancelseller_image.setVisibility(View.GONE);
                        } else {
                            cancelseller_image.setVisibility(View.VISIBLE);
                        }
                        if(dingdanxqbean.getOrder().getAfterSalesButton() == 6){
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
                        setFahuoOver();
                    } else if (Integer.valueOf(dingdanxqbean.getOrder().getStatus()) == 3) {//交易成功
                        dingdantype_tv.setText("交易成功");
                    } else if (Integer.valueOf(dingdanxqbean.getOrder().getStatus()) == 4) {//已退款
                        //全部退款
                        if (dingdanxqbean.getOrder().getRefundFee() == dingdanxqbean.getOrder().getTotalSellFee()) {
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
                                    feightPricetv.setText(String.format("%s%s", MyString.getRMBSymbol(), AmountUtils.changeF2Y((long) dingdanxqbean.getOrder().getFreight())));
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
                        // Statuses "18", "19" and "20" are matched as strings and read as
                        // refunding. Every other unhandled status is labelled cancelled.
                        if ("18".equals(dingdanxqbean.getOrder().getStatus()) || "19".equals(dingdanxqbean.getOrder().getStatus()) || "20".equals(dingdanxqbean.getOrder().getStatus())) {
                            dingdantype_tv.setText("退款中");
                        } else {
                            dingdantype_tv.setText("交易已取消");
                        }
                        realPriceInfotv.setText("需付总额");
                        deleteOrderTv.setVisibility(View.GONE);
                    }
                    // Logistics appear only for status above 1, excluding 4 (refunded). So
                    // cancelled (5) and statuses 18 to 20 still reach this block.
                    if (Integer.parseInt(dingdanxqbean.getOrder().getStatus()) > 1 && Integer.parseInt(dingdanxqbean.getOrder().getStatus()) != 4) {
                        // Ship type "3" is self-delivery: there is no carrier row or tracking
                        // search. The modify button appears only for user type "1" with status 2.
                        if ("3".equals(dingdanxqbean.getOrder().getShipType())) {  //自主配送
                            if(TextUtils.equals("1", YiwugoCache.userType) && Integer.parseInt(dingdanxqbean.getOrder().getStatus()) == 2){
                                modifyWuliuZizhupeisong.setVisibility(View.VISIBLE);
                                modifyWuliuSingle.setVisibility(View.GONE);
                                modifyWuliuMultiple.setVisibility(View.GONE);
                            }
                            currShipNo = dingdanxqbean.getShip().getShipNo();
                            kuaidi_tv.setText("");
                            wuliu_search.setVisibility(View.GONE);
                            if (Integer.parseInt(dingdanxqbean.getOrder().getStatus()) > 0) {
                                getLogisticsInformation(currShipNo);
                            }
                            kuaidi_order_layout.setVisibility(View.GONE);
                        } else {
                            shipPackageList = dingdanxqbean.getShip().getShipPackageList();
                            // Tabs are used only for more than one package. With a single package
                            // or a null list, the ship's own number and company are used, and the
                            // carrier row is hidden when the number is empty.
                            if (shipPackageList != null && shipPackageList.size() > 1) {
                                tabLayout.setVisibility(View.VISIBLE);
                                tabLayout.removeAllTabs();
                                // The listener is taken off before the tabs are rebuilt and put
                                // back after. That way adding the first tab, which selects it,
                                // does not fire the listener, and a repeated refresh does not
                                // register it twice. The first package is then loaded directly
                                // below.
                                tabLayout.removeOnTabSelectedListener(tablayout_listener);
                                for (int i = 0; i < shipPackageList.size(); i++) {
                                    tabLayout.addTab(tabLayout.newTab().setText("包裹" + (i + 1)));
                                }
                                tabLayout.addOnTabSelectedListener(tablayout_listener);

                                currShipNo = shipPackageList.get(0).getShipNo();
                                kuaidi_order_layout.setVisibility(View.VISIBLE);
                                kuaidi_tv.setText(shipPackageList.get(0).getShipName());
                                kuaidi_number_tv.setText(String.format("快递单号:%s", currShipNo));
                                if(TextUtils.equals("1", YiwugoCache.userType) && Integer.parseInt(dingdanxqbean.getOrder().getStatus()) == 2){
                                    modifyWuliuSingle.setVisibility(View.GONE);
                                    modifyWuliuZizhupeisong.setVisibility(View.GONE);
                                    modifyWuliuMultiple.setVisibility(View.VISIBLE);
                                }
                                wuliu_search.setVisibility(View.VISIBLE);
                                getLogisticsInformation(shipPackageList.get(0).getShipNo());
                            } else {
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
                        fapiaoLayout.setVisibility(View.VISIBLE);
                    }else{
                        fapiaoLayout.setVisibility(View.GONE);
                    }

                    //有没有开启快照
                    if(isHavekuaizhao()){
                        view_line.setVisibility(View.VISIBLE);
                        ll_kuaizhao.setVisibility(View.VISIBLE);
                    }
                    //差价订单特殊处理
                    if(dingdanxqbean.getOrder().isDifferenceOrder()){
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

                    // For dyy "1", delete is always hidden. Modify buttons and the bottom bar are
                    // hidden unless DyyShopActivity reports an order.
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
                    // The adapter flags (difference order, delivery promise) are set before this,
                    // so notifyDataSetChanged renders with them.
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

                    // This runs last so a cross-border order never shows the edit button, whatever
                    // the status branches set. Here getOrderTypeInfo() is checked for null, but
                    // the earlier uses dereference it directly, so it must already be non-null by
                    // then.
                    if( dingdanxqbean.getOrder().getOrderTypeInfo()   != null && dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()) {
                        buy_edit.setVisibility(View.GONE);
                    }
                }
            }
        };

    }
}
