package com.jallatix.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.express.activitys.CSExpressDetailActivity;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.vip.activity.VipOrderDetailActivity;
import com.jallatix.vip.activity.VipProductDetailActivity;

import org.xutils.x;

public class MsgListAdapter extends BaseAdapter {
    private OtherChatListActivity mActivity;
    /**
     * 处理其他消息
     */
    private void handleOtherMsg(final chatMsgList.ResultBean.CommonBean msg, MsgListAdapter.ViewHolder holder, int position) {
        // Only type 3 gets a fallback when the extra JSON fails to parse. It takes the raw content
        // as its title and a fixed "点击查看" label. For other types extra stays null, so nothing
        // below is bound and no click handler is set.
        extra extra = null;
        try {
            extra = JSON.parseObject(msg.getExtra(), extra.class);
        } catch (Exception e) {
            if (msg.getType() == 3) {
                extra = new extra();
                extra.setTitle(msg.getContent());
                extra.setInfo("点击查看");
            }
        }
        // Binding only happens when the row layout has an info view.
        if (extra != null && holder.info != null) {
            // Type 8 always shows the fixed express icon and ignores the image in extra. Other
            // types hide the image view when no image URL is given.
            if (msg.getType() == 8) {
                holder.productImg.setImageResource(R.drawable.kuaiditong);
            } else if (TextUtils.isEmpty(extra.getImg())) {
                holder.productImg.setVisibility(View.GONE);
            } else {
                holder.productImg.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(x.app(), holder.productImg, extra.getImg(), R.drawable.default_pic_loading, true, 10);
            }
            // Concatenating with "" keeps null away from setText. A null info shows as the text
            // "null".
            holder.info.setText(extra.getInfo() + "");

            // Types 7 and 8 get a bracketed source tag. Type 3 shows its title with no leading
            // space, and every other type gets a single space before the title.
            if (msg.getType() == 7) {
                holder.title.setText(" [二手市场]" + extra.getTitle());
            } else if (msg.getType() == 8) {
                holder.title.setText(" [快递通]" + extra.getTitle());
            } else if (msg.getType() == 3) {
                holder.title.setText(extra.getTitle() + "");
            } else {
                holder.title.setText(" " + extra.getTitle());
            }
            // The handler needs an effectively final copy, since extra is reassigned above.
            final extra exts = extra;
            holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.getType() == 7) {
                        Intent intent = new Intent(mActivity, AdvertWebView.class);
                        intent.putExtra("title", exts.getTitle());
                        intent.putExtra("targetid", "https://h5.shop.example/fish_detail.html?id=" + exts.getId() + "&uuid=");
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } else if (msg.getType() == 8) {//快递助手详情
                        // The same buyer flag is read from opposite sides. When isRightShow holds
                        // for the sender, "0" opens the send detail; otherwise "1" does. A null or
                        // other flag opens the CS detail.
                        if (isRightShow(msg.getFrom_UserId())) {
                            if ("0".equals(exts.getBuyer())) {
                                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                                intent.putExtra("oid", exts.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                                intent.putExtra("oid", exts.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        } else {
                            if ("1".equals(exts.getBuyer())) {
                                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                                intent.putExtra("oid", exts.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                                intent.putExtra("oid", exts.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        }
                    } else if (msg.getType() == 3) {
                        boolean isEnyiwugoNew = false;
                        if (msg.getContent().contains("en.shop.example") && msg.getContent().contains("/product/detail/") && msg.getContent().indexOf(".html") > 0) {
                            isEnyiwugoNew = true;
                        }
                        // The id is cut from the last "/product/detail/" to the first ".html". The
                        // ".html" must come after index 0. The English host check above only
                        // chooses which detail page opens.
                        if ((msg.getType() == 3 && msg.getContent().contains("/product/detail/") && msg.getContent().indexOf(".html") > 0)) {
                            int start = msg.getContent().lastIndexOf("/product/detail/");
                            int end = msg.getContent().indexOf(".html");
                            if (isEnyiwugoNew) {
                                Intent intent = new Intent(mActivity, TranslateProductDetailActivity.class);
                                // The offset 16 is the length of "/product/detail/". The id runs
                                // from there to the first ".html", so
                                // ".../product/detail/123.html" gives "123".
                                intent.putExtra("productId", msg.getContent().substring(start + 16, end));
                                intent.putExtra("title", msg.getTo_Nick());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                Intent intent = new Intent(mActivity, Goods_Online_Detail_View.class);
                                intent.putExtra("shopid", msg.getContent().substring(start + 1, end));
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        } else if (msg.getType() == 3 && msg.getContent().contains("/products/") && msg.getContent().indexOf("partner.example") > 0) {
                            int start;
                            String sp = "";
                            if (msg.getContent().contains("?")) {
                                String str = msg.getContent().substring(0, msg.getContent().indexOf("?"));
                                start = str.lastIndexOf("/");
                                sp = str.substring(start + 1);
                            } else {
                                start = msg.getContent().lastIndexOf("/");
                                sp = msg.getContent().substring(start + 1);
                            }
                            Intent intent = new Intent(mActivity, Goods_Online_Detail_View.class);
                            intent.putExtra("shopid", sp);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else if (msg.getType() == 3 && msg.getContent().contains("/vipproduct/detail/")) {
                            Intent intent = new Intent(mActivity, VipProductDetailActivity.class);
                            extra extra = null;
                            // The extra text is parsed only when it mentions "tid". A parse
                            // failure builds an extra without a tid, so the id then comes from the
                            // URL instead. For example, ".../vipproduct/detail/77.html" gives
                            // "77". With neither a tid nor ".html", the click does nothing.
                            if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
                                try {
                                    extra = JSON.parseObject(msg.getExtra(), com.jallatix.chat.model.extra.class);
                                } catch (Exception e) {
                                    extra = new extra();
                                    extra.setTitle(msg.getContent());
                                    extra.setInfo("");
                                }
                            }
                            if (extra != null && !TextUtils.isEmpty(extra.getTid())) {
                                intent.putExtra("vipId", extra.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else if (msg.getContent().contains(".html")) {
                                int start = msg.getContent().lastIndexOf("/");
                                int end = msg.getContent().indexOf(".html");
                                intent.putExtra("vipId", msg.getContent().substring(start + 1, end));
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        } else if (msg.getType() == 3 && msg.getContent().contains("shop.example/shops/")) {
                            Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                            extra extra = null;
                            // Without "pos" in the extra text, an empty pos is used, so currentId
                            // is left out of the intent.
                            if (msg.getExtra() != null && msg.getExtra().contains("pos")) {
                                try {
                                    extra = JSON.parseObject(msg.getExtra(), com.jallatix.chat.model.extra.class);
                                } catch (Exception e) {
                                    extra = new extra();
                                    extra.setPos("");
                                }
                            } else {
                                extra = new extra();
                                extra.setPos("");
                            }
                            if (MyString.isNumeric(extra.getPos())) {
                                intent.putExtra("currentId", Integer.valueOf(extra.getPos()));
                            }
                            if (extra != null && !TextUtils.isEmpty(extra.getTid())) {
                                intent.putExtra("shopid", extra.getTid());
                            } else {
                                int start = msg.getContent().lastIndexOf("/");
                                int end = msg.getContent().indexOf("?");
                                if (end == -1) {
                                    intent.putExtra("shopid", msg.getContent().substring(start + 1));
                                } else {
                                    intent.putExtra("shopid", msg.getContent().substring(start + 1, end));
                                }
                            }
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理订单消息
     */
    private void handleOrderMsg(final chatMsgList.ResultBean.CommonBean msg, MsgListAdapter.ViewHolder holder, int position) {
        extra extra = null;
        try {
            extra = JSON.parseObject(msg.getExtra(), extra.class);
        } catch (Exception e) {
            // As in the other handler, only type 9 gets a fallback extra. A failed parse for any
            // other type leaves the row unbound.
            if (msg.getType() == 9) {
                extra = new extra();
                extra.setTitle(msg.getContent());
                extra.setInfo("点击查看");
            }
        }

        // Binding only happens when the row layout has a title view.
        if (extra != null && holder.title != null) {
            if (TextUtils.isEmpty(extra.getImg())) {
                holder.productImg.setVisibility(View.GONE);
            } else {
                holder.productImg.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(x.app(), holder.productImg, extra.getImg(), R.drawable.default_pic_loading, true, 1);
            }
            // Rows are reused, so every optional order view is hidden first. The fee, discount and
            // pay views are never shown again by this method.
            holder.info.setVisibility(View.GONE);
            holder.orderSellfeeLayout.setVisibility(View.GONE);
            holder.orderDiscountLayout.setVisibility(View.GONE);
            holder.orderDiscountBottomView.setVisibility(View.GONE);
            holder.orderPayBtn.setVisibility(View.GONE);
            holder.title.setText(extra.getTitle());
            // Only a positive total shows the paid amount. It is converted by
            // AmountUtils.changeF2Y with 2 digits, and in that case the info line stays hidden.
            // Otherwise the info line shows when it is non-empty.
            if (extra.getTotalSellFee() > 0) {
                holder.orderPriceTv.setVisibility(View.VISIBLE);
                holder.orderPriceTv.setText(String.format("实付 %s元", AmountUtils.changeF2Y(extra.getTotalSellFee(), 2)));
            } else {
                holder.orderPriceTv.setVisibility(View.GONE);
                holder.orderPriceTv.setText("");
                if (TextUtils.isEmpty(extra.getInfo())) {
                    holder.info.setVisibility(View.GONE);
                } else {
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setText(extra.getInfo());
                }
            }
            String strOrderStaus = "";
            if (MyString.isNumeric(extra.getOrderStatus())) {
                // VIP and normal orders read the same status codes differently. Code 8 means
                // "退款关闭" for VIP but "待收货" for normal orders. Any other unlisted number shows as
                // closed or cancelled.
                if (extra.isVip()) {
                    if (Integer.parseInt(extra.getOrderStatus()) == 0) {
                        strOrderStaus = "待确认";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 1) {
                        strOrderStaus = "待接单";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 2) {
                        strOrderStaus = "待发货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 3) {
                        strOrderStaus = "已发货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 4) {
                        strOrderStaus = "已收货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 5) {
                        strOrderStaus = "已关闭";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 8) {
                        strOrderStaus = "退款关闭";
                    } else {
                        strOrderStaus = "已关闭";
                    }
                } else {
                    if (Integer.parseInt(extra.getOrderStatus()) == 0) {
                        strOrderStaus = "待付款";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 1) {
                        strOrderStaus = "待发货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 2) {
                        strOrderStaus = "待收货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 3) {
                        strOrderStaus = "交易成功";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 4) {
                        strOrderStaus = "已退款";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 5) {
                        strOrderStaus = "交易已取消";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 8) {
                        strOrderStaus = "待收货";
                    } else {
                        strOrderStaus = "交易已取消";
                    }
                }
                holder.orderStatusTv.setVisibility(View.VISIBLE);
            } else {
                holder.orderStatusTv.setVisibility(View.GONE);
            }
            holder.orderStatusTv.setText(strOrderStaus);
            if (TextUtils.isEmpty(extra.getTid())) {
                holder.orderIdTv.setVisibility(View.GONE);
                holder.orderIdTv.setText("");
            } else {
                holder.orderIdTv.setVisibility(View.VISIBLE);
                holder.orderIdTv.setText(String.format("订单编号：%s", extra.getTid()));
            }
            if (TextUtils.isEmpty(extra.getRemark())) {
                holder.orderRemarkTv.setVisibility(View.GONE);
                holder.orderRemarkTv.setText("");
            } else {
                holder.orderRemarkTv.setVisibility(View.VISIBLE);
                holder.orderRemarkTv.setText(extra.getRemark());
            }
            final extra exts = extra;
            holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到订单详情页
                    Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
                    // VIP orders open the VIP order page instead. Both pages always receive
                    // isBuyer "1" and the tid as orderId, even when the tid is empty.
                    if (exts.isVip()) {
                        intent = new Intent(mActivity, VipOrderDetailActivity.class);
                    }
                    intent.putExtra("orderId", exts.getTid());
                    intent.putExtra("isBuyer", "1");
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }
}
