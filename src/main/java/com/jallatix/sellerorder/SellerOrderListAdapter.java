/*
 * Turns a list of seller order records into RecyclerView rows, each with a header, a price
 * breakdown, a status label, a nested product list and a bar of action buttons. onBindViewHolder
 * first resets every optional view, then branches on the order's status string to set labels and
 * show or hide buttons, then applies rules that do not depend on status, and finally hides the
 * button bar if it holds no visible button. Clicks on the row and its buttons go through the
 * ViewHolder to one MyItemClickListener, with the holder's layout position. The list, the
 * line/column flag and showType are adapter fields that every bind reads, and none of the setters
 * refresh the RecyclerView themselves.
 */
package com.jallatix.sellerorder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.buyerorder.adapter.DingdanProductAdapter;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SellerOrderListAdapter extends RecyclerView.Adapter<SellerOrderListAdapter.ViewHolder> {
    /**
     * Rows shown by the adapter; getItemCount and onBindViewHolder index straight into it, so it
     * must not be null, which setData guarantees by swapping null for an empty list.
     */
    public List<SellerDingDanModel.ResultlistBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Starts true, so getItemViewType returns TYPE_LINE until switchMode(false) is called.
     */
    private boolean mIsLine = true;

    private Context mContext;

    private String showType;  //订单列表查询类型，99：已删除订单状态的展示

    /**
     * The context kept here is used only when inflating rows of the line type.
     */
    public SellerOrderListAdapter(Context context) {
        this.mContext = context;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and does not notify the RecyclerView,
     * so the caller must refresh it after this call.
     */
    public void setData(List<SellerDingDanModel.ResultlistBean> datas) {
        this.datas = datas;

        Logger.getLogger(getClass()).d("setData = %s,datas=%s", datas, this.datas);

        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }

    }

    /**
     * Only flips the flag; the new type takes effect when getItemViewType is next asked, so rows
     * already bound keep their old holder until they are rebound.
     */
    public void switchMode(boolean ismode) {
        mIsLine = ismode;
        Logger.getLogger(getClass()).d("切换 = %s", ismode + "是否是单行显示：" + mIsLine);

    }


    /**
     * Every position gets the same type, chosen by the adapter-wide flag rather than by the row's
     * data.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }

    /**
     * Both branches inflate the same row layout and differ only in the context and parent used, so
     * holders of either type expose the same views.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.sellerorderlist_item, null, false);

            return new ViewHolder(view, mItemClickListener);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sellerorderlist_item, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    /**
     * Holders capture the listener when they are created, so a listener set after holders exist
     * does not reach those holders.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    /**
     * Callbacks fired by the holder's click handlers; every method except onItemClicked receives
     * the clicked view and the holder's layout position at click time, while onItemClicked
     * receives the string and flag forwarded from the nested product adapter.
     */
    public interface MyItemClickListener {

        public void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItempBeiHuoClick(View view, int position);

        void onItempFaHuoClick(View view, int position);

        void onItempTuikuanClick(View view, int position);

        void onItempTuikuanInfoClick(View view, int position);

        void onItempWuLiuSearchClick(View view, int position);

        void onItempCancleClick(View view, int position);

        void onItempFapiaoClick(View view, int position);

        void onItempSetFeightoClick(View view, int position);

        void onItemEnSetFeightoClick(View view, int position);

        void onItemSetTimeClick(View view, int position);

        void onItempCopyClick(View view, int position);

        void onItempXiuGaiPriceoClick(View view, int position);

        void onItemCheckOrderMarkClick(View view, int position);

        void onToDeleteOrderClick(View view, int position);

        void onItemClicked(String orderId, boolean isDuobaoguo);

        //查看售后详情
        void onItemSaleInfoClick(View view, int layoutPosition);
    }

    /**
     * Builds one row in three passes: reset optional views, fill the header and prices and apply
     * the status branch (only when details is non-null), then apply status-independent rules and
     * collapse an empty button bar.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // A null element leaves the recycled holder showing whatever a previous row bound to it.
        final SellerDingDanModel.ResultlistBean mData = datas.get(i);

        if (mData == null) {
            return;
        }

        // Holders are recycled, so these resets are needed: without them a button made visible for
        // one status would stay visible when the holder is reused for an order of another status.
        viewHolder.ll_real_all_price.setVisibility(View.VISIBLE);
        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        viewHolder.deleteOrderTv.setVisibility(View.GONE);

        viewHolder.image_set_feight.setVisibility(View.GONE);
        viewHolder.tv_set_feight_test.setVisibility(View.GONE);
        viewHolder.tv_set_fahuo_time.setVisibility(View.GONE);

        viewHolder.beihuo_tv.setVisibility(View.GONE);
        viewHolder.tuikuanzhongTv.setVisibility(View.GONE);
        viewHolder.cancel_image.setVisibility(View.GONE);
        viewHolder.fahuo_image.setVisibility(View.GONE);
        viewHolder.xiugaijiage_image.setVisibility(View.GONE);
        viewHolder.tv_zizhu_send.setVisibility(View.GONE);
        viewHolder.setenfeight_tv.setVisibility(View.GONE);
        viewHolder.ll_en_feight_tip.setVisibility(View.GONE);


        // When details is null the product list is hidden and the header, prices and status
        // branches are skipped, but the preparing, invoice, remark and bottom-bar steps below
        // still run.
        if (mData.getDetails() == null || mData.getDetails().size() < 0) {
            viewHolder.recycle_dingdan.setVisibility(View.GONE);
        } else {

            String bianhao = mData.getOrderId();
            viewHolder.dingdanbianhao_tv.setText(bianhao);
            // This date text is replaced a few lines later by the createTime value, so the
            // startTime version is never what remains on screen.
            String orderdate = MyString.strToDatestr(String.valueOf(mData.getStartTime()));
            viewHolder.dingdandate_tv.setText("订单时间：" + orderdate);

            //总数量的计算
            int productnumber = 0;
            // Sums item quantities across all detail rows, e.g. two rows with quantities 2 and 3
            // show a count of 5.
            for (int x = 0; x < mData.getDetails().size(); x++) {
                productnumber = productnumber + mData.getDetails().get(x).getQuantity();
            }
            viewHolder.productnumber_tv.setText("商品数量：" + productnumber);

            // The count of product kinds appears only above five rows; six rows shows the label
            // with 6, five rows hides it.
            if (5 < mData.getDetails().size()) {
                viewHolder.tv_all_product_number.setVisibility(View.VISIBLE);
                viewHolder.tv_all_product_number.setText("共" + mData.getDetails().size() + "种商品" + ">");
            } else {
                viewHolder.tv_all_product_number.setVisibility(View.GONE);
            }

            //总价格
            viewHolder.priceAlltv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getTotalConferFee()));

            //实付款
            if (!TextUtils.isEmpty(mData.getTotalSellFeeNoFreightFee())) {
                // The string amount is parsed with Long.parseLong, so it must be numeric when
                // non-empty; the absolute platform coupon is added back, e.g. "1000" with a coupon
                // of -200 passes 1200 to changeF2Y.
                viewHolder.realPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(Long.parseLong(mData.getTotalSellFeeNoFreightFee()) + Math.abs(mData.getPlatformCouponFee())));
            } else {
                // Same add-back on the numeric totalSellFee when the string amount is empty, e.g.
                // 800 with coupon -100 gives 900.
                viewHolder.realPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getTotalSellFee() + Math.abs(mData.getPlatformCouponFee())));
            }

            //运费
            viewHolder.feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getFreight()));

            //这金额为大于0的时候就是商家加价的金额
            if (mData.getDiscount() > 0) {
                viewHolder.discountPriceLayout.setVisibility(View.VISIBLE);
                viewHolder.discountPriceInfotv.setText("商家加价：");
                viewHolder.discountPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getDiscount()));
                //这金额为小于0的时候就是商家优惠的金额
            } else if (mData.getDiscount() < 0) {
                viewHolder.discountPriceInfotv.setText("商家优惠：");
                viewHolder.discountPriceLayout.setVisibility(View.VISIBLE);
                viewHolder.discountPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getDiscount()));
                //否则就是不显示
            } else {
                viewHolder.discountPriceLayout.setVisibility(View.GONE);
            }

            //优惠券的金额,小于0时显示
            if (mData.getCouponMinusFee() < 0) {
                viewHolder.couponPriceLayout.setVisibility(View.VISIBLE);
                viewHolder.couponPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getCouponMinusFee()));
                //否则就是不显示
            } else {
                viewHolder.couponPriceLayout.setVisibility(View.GONE);
            }

            if (mData.getPlatformCouponFee() < 0) {
                viewHolder.platformCouponLayout.setVisibility(View.GONE);
                viewHolder.platformPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getPlatformCouponFee()));

            } else {
                viewHolder.platformCouponLayout.setVisibility(View.GONE);
            }


            // The visibility set here is overridden by havaSale further down, which leaves this
            // view visible for value 6 and gone otherwise.
            if (mData.getAfterSalesButton() == 6) {
                viewHolder.shouhouxiangqingTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shouhouxiangqingTv.setVisibility(View.INVISIBLE);
            }

            String date = MyString.strToDatestr(mData.getCreateTime());
            viewHolder.dingdandate_tv.setText("订单时间：" + date);
            // Default labels are set before the status branches because some branches replace
            // them, e.g. the payment-pending and cancelled branches switch to the amount-due
            // wording.
            viewHolder.realPriceInfotv.setText("实付总额：");
            viewHolder.tv_feight_price_t.setText("运费：");

            //待付款的状态
            if (mData.getStatus().equals("0")) {

                // Pending payment hides logistics and the ship, prepare and cancel buttons but
                // shows the price-change button, which the freight branches below may hide again.
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);

                viewHolder.fahuo_image.setVisibility(View.GONE);
                viewHolder.beihuo_tv.setVisibility(View.GONE);
                viewHolder.cancel_image.setVisibility(View.GONE);//待付款没有取消
                viewHolder.xiugaijiage_image.setVisibility(View.VISIBLE);

                viewHolder.status_tv.setText("待付款");
                //如果状态不一样，真实价格的提示也有不一样。所以修改真实价格提示
                viewHolder.realPriceInfotv.setText("需付总额：");

                // Orders with an expandId or yuncangfreight value lose the whole action bar.
                if (isCloundOrder(mData)) {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                }


                viewHolder.image_set_feight.setVisibility(View.GONE);
                viewHolder.tv_set_feight_test.setVisibility(View.GONE);
                viewHolder.tv_feight_price_t.setText("运费：");
                //运费待定的状态
                if (mData.getOrderTypeInfo().getFreightTBDOrder()) {
                    //未付款
                    if ("0".equals(mData.getPayStatus()) && 0 == mData.getPayTime()) {
                        viewHolder.image_set_feight.setVisibility(View.GONE);
                        viewHolder.tv_set_feight_test.setVisibility(View.GONE);
                        viewHolder.xiugaijiage_image.setVisibility(View.VISIBLE);

                        if (TextUtils.isEmpty(mData.getFreightFee())) {
                            viewHolder.ll_real_all_price.setVisibility(View.GONE);
                            viewHolder.feightPricetv.setText("待商家设置");
                        } else {
                            viewHolder.ll_real_all_price.setVisibility(View.VISIBLE);
                            viewHolder.feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getFreight()));
                        }

                        //待付运费
                    } else if ("4".equals(mData.getPayStatus())) {
                        viewHolder.image_set_feight.setVisibility(View.VISIBLE);
                        viewHolder.tv_set_feight_test.setVisibility(View.VISIBLE);
                        viewHolder.xiugaijiage_image.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(mData.getFreightFee())) {
                            viewHolder.ll_real_all_price.setVisibility(View.GONE);
                            viewHolder.tv_feight_price_t.setText("运费：");
                            viewHolder.feightPricetv.setText("待商家设置");
                        } else {
                            viewHolder.tv_feight_price_t.setText("待付运费：");
                            viewHolder.ll_real_all_price.setVisibility(View.GONE);
                            viewHolder.feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getFreightFee()));
                        }

                    }
                }

                // Runs after the freight-pending checks, so for an order that is both kinds the
                // not-set text written here replaces the freight text set above.
                if (mData.getOrderTypeInfo().getEnShipOrder()) {
                    viewHolder.cancel_image.setVisibility(View.VISIBLE);
                    if (mData.isHasFreightSet()) {
                        viewHolder.ll_en_feight_tip.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_en_feight_tip.setVisibility(View.VISIBLE);
                        viewHolder.setenfeight_tv.setVisibility(View.VISIBLE);

                        viewHolder.feightPricetv.setText("未设置");
                        viewHolder.ll_real_all_price.setVisibility(View.GONE);
                    }
                }

                //未发货的状态
            } else if (mData.getStatus().equals("1")) {

                // Awaiting shipment shows ship, prepare and cancel buttons; the delivery-time
                // button depends on the literal string "true" only.
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);

                viewHolder.fahuo_image.setVisibility(View.VISIBLE);
                viewHolder.beihuo_tv.setVisibility(View.VISIBLE);
                viewHolder.cancel_image.setVisibility(View.VISIBLE);
                if ("true".equals(mData.getSaveDeliveryTimeAuth())) {
                    viewHolder.tv_set_fahuo_time.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_set_fahuo_time.setVisibility(View.GONE);
                }
                // getComplains() must be non-null; any complaint hides cancel, yet an after-sales
                // value of 6 brings it back since that check runs second.
                if (mData.getComplains().size() > 0) {
                    viewHolder.cancel_image.setVisibility(View.GONE);
                }

                if (datas.get(i).getAfterSalesButton() == 6) {
                    viewHolder.cancel_image.setVisibility(View.VISIBLE);
                }


                viewHolder.xiugaijiage_image.setVisibility(View.GONE);

                viewHolder.status_tv.setText("待发货");

                // Same bar-hiding rule for expandId or yuncangfreight orders as in the
                // pending-payment branch.
                if (isCloundOrder(mData)) {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                }

            } else if (mData.getStatus().equals("2")) {

                // Ship type "3" shows the self-delivery label instead of a logistics block.
                if ("3".equals(mData.getShipType())) {
                    viewHolder.wuliu_liner.setVisibility(View.GONE);
                    viewHolder.viewgray.setVisibility(View.VISIBLE);
                    viewHolder.tv_zizhu_send.setVisibility(View.VISIBLE);
                    viewHolder.tv_duobaoguo.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_zizhu_send.setVisibility(View.GONE);
                    viewHolder.tv_duobaoguo.setVisibility(View.GONE);
                    //物流的显示
                    if (!"0".equals(mData.getShipForOrderListBean().getReceiverId()) && !"".equals(mData.getShipNo())) {
                        viewHolder.wuliu_liner.setVisibility(View.VISIBLE);
                        viewHolder.viewgray.setVisibility(View.VISIBLE);

                        viewHolder.kuaidi_tv.setText(mData.getCompanyName());
                        // The multi-package tag is set only in this branch, after being hidden
                        // just above.
                        if (mData.isMultiPackageShipping()) {
                            viewHolder.tv_duobaoguo.setVisibility(View.VISIBLE);
                        }
                        viewHolder.kuaidi_number_tv.setText("快递单号:" + mData.getShipNo());
                    } else {
                        viewHolder.wuliu_liner.setVisibility(View.GONE);
                        viewHolder.viewgray.setVisibility(View.GONE);

                    }
                }

                //待收货的状态
                viewHolder.fahuo_image.setVisibility(View.GONE);
                viewHolder.beihuo_tv.setVisibility(View.GONE);
                viewHolder.cancel_image.setVisibility(View.GONE);//待收货没有取消
                viewHolder.xiugaijiage_image.setVisibility(View.GONE);

                viewHolder.status_tv.setText("待收货");

                //完成的状态
            } else if (mData.getStatus().equals("3")) {
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.status_tv.setText("交易成功");
                //退款状态
            } else if (mData.getStatus().equals("4")) {
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.deleteOrderTv.setVisibility(View.GONE);
                //退款成功
                if (TextUtils.isEmpty(mData.getSendTime())) {
                    viewHolder.status_tv.setText("未发货，退款成功");
                } else {
                    viewHolder.status_tv.setText("已退款");
                }

                //运费待定代发订单
                if (mData.getOrderTypeInfo().getFreightTBDOrder()) {
                    if (TextUtils.isEmpty(mData.getFreightFee())) {
                        viewHolder.feightPricetv.setText("未设置");
                    } else {
                        if (!"2".equals(mData.getPayStatus())) {
                            viewHolder.tv_feight_price_t.setText("待付运费：");
                            viewHolder.feightPricetv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(mData.getFreightFee()));
                        }
                    }
                }

                //代发订单未设置运费
                if (mData.getOrderTypeInfo().getEnShipOrder()) {
                    if (!mData.isHasFreightSet()) {
                        viewHolder.feightPricetv.setText("未设置");
                    }
                }
            } else if (mData.getStatus().equals("5")) {
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                // Cancelled orders are the only branch that shows the delete button, and the dyy
                // check further down can still hide it.
                viewHolder.deleteOrderTv.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("交易已取消");
                viewHolder.realPriceInfotv.setText("需付总额：");

                //运费待定代发订单
                if (mData.getOrderTypeInfo().getFreightTBDOrder()) {
                    if (TextUtils.isEmpty(mData.getFreightFee())) {
                        viewHolder.feightPricetv.setText("未设置");
                    }
                }

                //代发订单未设置运费
                if (mData.getOrderTypeInfo().getEnShipOrder()) {
                    if (!mData.isHasFreightSet()) {
                        viewHolder.feightPricetv.setText("未设置");
                    }
                }
            } else {
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.deleteOrderTv.setVisibility(View.GONE);
                // Statuses "18", "19" and "20" get the refunding label; any other unlisted status
                // falls back to the cancelled label.
                if ("18".equals(mData.getStatus()) || "19".equals(mData.getStatus()) || "20".equals(mData.getStatus())) {
                    viewHolder.status_tv.setText("退款中");
                } else {
                    viewHolder.status_tv.setText("交易已取消");
                }
                viewHolder.realPriceInfotv.setText("需付总额：");
            }


            viewHolder.recycle_dingdan.setVisibility(View.VISIBLE);

            // A new layout manager and product adapter are created on every bind, so nothing from
            // a previous row's product list carries over to a recycled holder.
            viewHolder.recycle_dingdan.setLayoutManager(new LinearLayoutManager(x.app()));
            SellerOrderProAdapter dingdanProductAdapter = new SellerOrderProAdapter(x.app());
            // The flags, remark and promise text are set before setData so the product adapter has
            // them when it receives the rows.
            dingdanProductAdapter.setDifferenceOrder(mData.isDifferenceOrder());
            dingdanProductAdapter.setDuobaoguo(mData.isMultiPackageShipping());
            dingdanProductAdapter.setShowRemark(mData.getOrderRemark());
            dingdanProductAdapter.setDeliveryPromiseDesc(mData.getDeliveryPromiseDesc());
            dingdanProductAdapter.setData(mData.getDetails());
            viewHolder.recycle_dingdan.setAdapter(dingdanProductAdapter);
            // Product clicks are forwarded to the outer listener's onItemClicked, and dropped when
            // no outer listener is set.
            dingdanProductAdapter.setOnItemClickListener(new DingdanProductAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(String value, boolean isDuobaoguo) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClicked(value, isDuobaoguo);
                    }
                }
            });
        }
        //备货的状态处理
        if (!TextUtils.isEmpty(mData.getPrepareGoodsTime()) && "1".equals(mData.getStatus())) {
            viewHolder.beihuo_status_tv.setVisibility(View.VISIBLE);
            viewHolder.beihuo_tv.setVisibility(View.GONE);//已经备货了就不显示了
        } else {
            viewHolder.beihuo_status_tv.setVisibility(View.GONE);
        }

        //查看发票的显示
        if (mData.isInvoiceflag()) {
            viewHolder.chakanFapiao.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chakanFapiao.setVisibility(View.GONE);
        }

        //收货人ID为0且状态大于1时的提示
        if ("0".equals(mData.getShipForOrderListBean().getReceiverId()) && Integer.valueOf(mData.getStatus()) > 1) {
            viewHolder.dingdanReceive0.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dingdanReceive0.setVisibility(View.GONE);
        }

        //订单备注
        if (TextUtils.isEmpty(mData.getRemarkSell())) {
            viewHolder.orderMarkTv.setText("点击添加信息");
            viewHolder.orderMarkTv.setTextColor(ContextCompat.getColor(x.app(), R.color.grayfont));
        } else {
            viewHolder.orderMarkTv.setText(mData.getRemarkSell());
            viewHolder.orderMarkTv.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
        }

        //售后退款中的小标签
        havaSale(viewHolder.tuikuanzhongTv, viewHolder.shouhouxiangqingTv, mData.getAfterSalesButton());

        // Only the exact string "true" shows the tag; empty, null or any other value hides it.
        if (!TextUtils.isEmpty(mData.getOnePieceShippingFlag())) {
            if ("true".equals(mData.getOnePieceShippingFlag())) {
                viewHolder.tv_order_df_tag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_order_df_tag.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_order_df_tag.setVisibility(View.GONE);
        }


        //dyy为1时不显示删除按钮
        if ("1".equals(User.dyy)) {
            viewHolder.deleteOrderTv.setVisibility(View.GONE);
        }

        //如果是查看已删除的订单则没有任何操作按钮
        if ("99".equals(showType)) {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        }

        //买家留言
        if (TextUtils.isEmpty(mData.getOrderRemark())) {
            viewHolder.tv_order_remark_info.setText("");
            viewHolder.tv_order_remark_info.setVisibility(View.GONE);
        } else {
            viewHolder.tv_order_remark_info.setVisibility(View.VISIBLE);
            viewHolder.tv_order_remark_info.setText("买家留言:"+mData.getOrderRemark());
        }


        //底部只剩一个可见按钮时隐藏整个底栏
        if (viewHolder.bottomLayout.getVisibility() == View.VISIBLE) {
            // This count runs last because every earlier step can change which children of the
            // bottom bar are visible. The bar's first child, a spacer, is always visible, so the
            // bar goes when no button beside it is visible.
            int size = 0;
            int visibleBtnSize = 0;
            View chile;
            size = viewHolder.bottomLayout.getChildCount();
            for (int position = 0; position < size; position++) {
                chile = viewHolder.bottomLayout.getChildAt(position);
                if (chile.getVisibility() == View.VISIBLE) {
                    visibleBtnSize += 1;
                }
            }

            // Children set to INVISIBLE or GONE are not counted, e.g. a bar with only the spacer
            // visible counts 1 and is hidden, while one visible button makes 2 and keeps the bar.
            if (visibleBtnSize == 1) {
                viewHolder.bottomLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * True when either expandId or yuncangfreight is non-empty; both empty or null gives false.
     */
    private boolean isCloundOrder(SellerDingDanModel.ResultlistBean resultlistBean) {
        return !TextUtils.isEmpty(resultlistBean.getExpandId()) || !TextUtils.isEmpty(resultlistBean.getYuncangfreight());
    }

    /**
     * Looks up every row view once and wires each clickable view to the listener captured at
     * creation, so later binds only change text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dingdanbianhao_tv, realPricetv, realPriceInfotv;
        public TextView status_tv;
        public TextView dingdandate_tv;
        public TextView productnumber_tv, tv_all_product_number;
        public TextView beihuo_status_tv, tv_zizhu_send;
        public TextView beihuo_tv;
        public TextView kuaidi_tv;
        public TextView priceAlltv, shouhouxiangqingTv;
        private TextView tv_order_df_tag;
        private LinearLayout couponPriceLayout;
        public TextView couponPricetv, tv_duobaoguo, couponPriceInfotv;
        public TextView feightPricetv, kuaidi_number_tv,setenfeight_tv;
        public TextView tuikuanzhongTv, cancel_image, fahuo_image, xiugaijiage_image;
        public LinearLayout bottomLayout, ll_en_feight_tip;
        private TextView dingdanReceive0;
        public LinearLayout wuliu_liner;

        public RecyclerView recycle_dingdan;
        private TextView wuliu_search;
        public ImageView copy;
        private TextView chakanFapiao, tv_set_fahuo_time, tv_order_sale_info;

        private LinearLayout orderMarkLayout;
        private TextView orderMarkTv;
        private TextView image_set_feight, tv_set_feight_test, tv_feight_price_t;
        private LinearLayout ll_real_all_price;
        private LinearLayout platformCouponLayout;
        public TextView platformPricetv;
        private LinearLayout discountPriceLayout;
        public TextView discountPricetv;
        public TextView discountPriceInfotv;
        public TextView viewgray;
        private TextView deleteOrderTv;
        private MyItemClickListener mListener;
        private TextView tv_order_remark_info;

        /**
         * Each handler reads getLayoutPosition at click time rather than capturing a position, so
         * clicks follow the row's current place in the layout.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);


            this.mListener = listener;
            tv_zizhu_send = view.findViewById(R.id.tv_zizhu_send);
            dingdanbianhao_tv = (TextView) view.findViewById(R.id.dingdanbianhao_tv);
            tv_order_df_tag = (TextView) view.findViewById(R.id.tv_order_df_tag);
            shouhouxiangqingTv = (TextView) view.findViewById(R.id.shouhouxiangqing_tv);
            chakanFapiao = view.findViewById(R.id.chakan_fapiao_tv);
            //订单日期
            dingdandate_tv = (TextView) view.findViewById(R.id.dingdandate_tv);
            productnumber_tv = (TextView) view.findViewById(R.id.productnumber_tv);
            tv_all_product_number = view.findViewById(R.id.tv_all_product_number);
            dingdanReceive0 = view.findViewById(R.id.dingdan_receive_0);
            priceAlltv = (TextView) view.findViewById(R.id.price_tv);
            realPricetv = view.findViewById(R.id.real_price_tv);
            realPriceInfotv = view.findViewById(R.id.real_price_info_tv);
            feightPricetv = view.findViewById(R.id.feight_price_tv);
            couponPricetv = view.findViewById(R.id.coupon_price_tv);
            couponPriceInfotv = view.findViewById(R.id.coupon_price_info_tv);
            tv_feight_price_t = view.findViewById(R.id.tv_feight_price_t);
            image_set_feight = view.findViewById(R.id.image_set_feight);
            tv_set_feight_test = view.findViewById(R.id.tv_set_feight_test);
            ll_real_all_price = view.findViewById(R.id.ll_real_all_price);

            platformPricetv = view.findViewById(R.id.pingtai_coupon_price_tv);
            couponPriceLayout = view.findViewById(R.id.coupon_price_layout);
            discountPriceLayout = view.findViewById(R.id.discount_price_layout);
            discountPricetv = view.findViewById(R.id.discount_price_tv);
            discountPriceInfotv = view.findViewById(R.id.discount_price_info_tv);
            platformCouponLayout = view.findViewById(R.id.pingtai_coupon_price_layout);
            //付款状态

            status_tv = view.findViewById(R.id.fukuanstauas_tv);
            recycle_dingdan = view.findViewById(R.id.recycle_dingdan);
            bottomLayout = view.findViewById(R.id.seller_bottom_liner);
            cancel_image = (TextView) view.findViewById(R.id.cancel_image); //取消
            tv_order_remark_info = view.findViewById(R.id.tv_order_remark_info);
            tuikuanzhongTv = (TextView) view.findViewById(R.id.tuikuan_zhong_tv);
            fahuo_image = view.findViewById(R.id.fahuo_image);
            xiugaijiage_image = view.findViewById(R.id.xiugaijiage_image);
            setenfeight_tv = view.findViewById(R.id.setenfeight_tv);
            ll_en_feight_tip = view.findViewById(R.id.ll_en_feight_tip);

            wuliu_liner = view.findViewById(R.id.wuliu_liner);
            kuaidi_tv = (TextView) view.findViewById(R.id.kuaidi_tv);
            tv_duobaoguo = view.findViewById(R.id.tv_duobaoguo);
            beihuo_status_tv = view.findViewById(R.id.beihuo_status_tv);
            tv_set_fahuo_time = view.findViewById(R.id.tv_set_fahuo_time);
            beihuo_tv = (TextView) view.findViewById(R.id.beihuo_tv);
            kuaidi_number_tv = (TextView) view.findViewById(R.id.kuaidi_number_tv);
            copy = view.findViewById(R.id.copy);
            wuliu_search = view.findViewById(R.id.wuliu_search);

            viewgray = (TextView) view.findViewById(R.id.viewgray);

            //订单备注
            orderMarkLayout = view.findViewById(R.id.dingdanbiaoji_layout);
            // The remark area uses OnMultiClickListener and its onMultiClick callback, as do the
            // invoice and after-sales-info views, while the other buttons use a plain
            // OnClickListener.
            orderMarkLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mListener != null) {
                        mListener.onItemCheckOrderMarkClick(v, getLayoutPosition());
                    }
                }
            });
            orderMarkTv = (TextView) view.findViewById(R.id.dingdanbiaoji_tv);
            deleteOrderTv = view.findViewById(R.id.tv_delete_order);

            //商品详情点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            //查看售后详情
            tv_order_sale_info = view.findViewById(R.id.tv_order_sale_info);
            tv_order_sale_info.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mListener != null) {
                        mListener.onItemSaleInfoClick(v, getLayoutPosition());
                    }
                }
            });


            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempCopyClick(view, getLayoutPosition());
                    }
                }
            });

            chakanFapiao.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (mListener != null) {
                        mListener.onItempFapiaoClick(view, getLayoutPosition());
                    }
                }
            });

            wuliu_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempWuLiuSearchClick(view, getLayoutPosition());
                    }
                }
            });


            // Returns false, so the long press is not reported as consumed after the callback
            // runs.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onItemLongClick(view, getLayoutPosition());
                    }
                    return false;
                }
            });

            //添加退款中的点击事件
            tuikuanzhongTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempTuikuanClick(view, getLayoutPosition());
                    }
                }
            });

            //售后详情的点击事件
            shouhouxiangqingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempTuikuanInfoClick(view, getLayoutPosition());
                    }
                }
            });

            //取消的点击事件
            cancel_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempCancleClick(view, getLayoutPosition());
                    }
                }
            });
            //设置发货时间
            tv_set_fahuo_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemSetTimeClick(view, getLayoutPosition());
                    }
                }
            });
            //备货的点击事件
            beihuo_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempBeiHuoClick(view, getLayoutPosition());
                    }
                }
            });
            //发货的点击事件
            fahuo_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempFaHuoClick(view, getLayoutPosition());
                    }
                }
            });

            //设置运费的点击事件
            image_set_feight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempSetFeightoClick(view, getLayoutPosition());
                    }
                }
            });

            //修改价格的点击事件
            xiugaijiage_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItempXiuGaiPriceoClick(view, getLayoutPosition());
                    }
                }
            });

            //代发订单设置运费的点击事件
            setenfeight_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemEnSetFeightoClick(view, getLayoutPosition());
                    }
                }
            });

            //删除订单事件
            deleteOrderTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onToDeleteOrderClick(view, getLayoutPosition());
                    }
                }
            });

            //dyy为1时不展示删除按钮
            if ("1".equals(User.dyy)) {
                deleteOrderTv.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Hides both views first, then shows one of them: 4 shows the refunding tag in red styling, 5
     * shows the after-sales tag with blue styling, 6 shows only the detail view, and any other
     * value leaves both hidden; the boolean tells whether anything was shown.
     */
    private boolean havaSale(TextView saleTv, TextView saleDetailTv, int afterSalesButton) {
        saleTv.setVisibility(View.GONE);
        saleDetailTv.setVisibility(View.GONE);
        if (afterSalesButton == 4) {
            saleTv.setVisibility(View.VISIBLE);
            saleTv.setText("退款中");
            saleTv.setBackgroundResource(R.drawable.button_red_four);
            saleTv.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
            return true;
        } else if (afterSalesButton == 5) {
            saleTv.setVisibility(View.VISIBLE);
            saleTv.setText("售后中");
            saleTv.setBackgroundResource(R.drawable.button_blue_border_four);
            saleTv.setTextColor(Color.parseColor("#0900E2"));
            return true;
        } else if (afterSalesButton == 6) {
            saleDetailTv.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
}
