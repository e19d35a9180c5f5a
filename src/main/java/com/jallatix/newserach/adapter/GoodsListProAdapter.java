/*
 * Binds one product row of a search result list, in either a single-column list look or a
 * two-column grid look, from a GoodsBean.PrslistBean. The constructor and switchMode set the
 * layout flag, and setIsShowKucunbuzu sets the flag for the tv_kucunbuzu marker. convert reads
 * both flags on every bind. In grid mode it sets each cell's side margin from its adapter position
 * and makes the image square. It then fills in the price, sales total, overlay animation, purchase
 * minimum, shop name, ad tag, delivery promise, live badge and title, in that order.
 */
package com.jallatix.newserach.adapter;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;

import java.math.BigDecimal;

import org.xutils.x;

public class GoodsListProAdapter extends BaseQuickAdapter<GoodsBean.PrslistBean, BaseViewHolder> {
    /**
     * Holds this adapter itself, set in the constructor, so convert can read the header count when
     * picking grid margins.
     */
    private GoodsListProAdapter proAdapter;
    /**
     * Both animations are shared by every row: mShowAction slides a view down from one own-height
     * above into place, and mHiddenAction slides it up by its own height; the constructor gives
     * each 500 ms.
     */
    Animation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);

    public void setIsShowKucunbuzu(boolean is_show_kucunbuzu) {
        isShowKucunbuzu = is_show_kucunbuzu;
    }

    private boolean isShowKucunbuzu;//是否显示库存不足标记

    /**
     * is_line chooses the starting look: true binds rows as a list, false as a two-column grid.
     */
    public GoodsListProAdapter(int layoutResId, boolean is_line) {
        super(layoutResId);
        mIsLine = is_line;
        mShowAction.setDuration(500);
        mHiddenAction.setDuration(500);
        proAdapter = this;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Logs each view type and then delegates, so creation behaves exactly as in the base
        // adapter.
        Logger.getLogger(getClass()).d("onCreateViewHolder   viewType=%s", viewType);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Logger.getLogger(getClass()).d("onBindViewHolder   position=%s", position);
    }

    private boolean mIsLine;

    /**
     * Only stores the flag; rows already on screen keep their old look until they are bound again.
     */
    public void switchMode(boolean is_line) {
        mIsLine = is_line;
    }

    public boolean GetswitchMode() {
        return mIsLine;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GoodsBean.PrslistBean goodsInfo) {
        FrameLayout newsList = viewHolder.getView(R.id.news_list);
        ImageView msg_pic = viewHolder.getView(R.id.news_pic);
        // List look: the picture is loaded through MyString.getGlideUrl with 500 and drawn with
        // corners of radius 5 from GlideRoundTransform.
        if (mIsLine) {
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(goodsInfo.getPicture1(), 500))
                    .centerCrop()
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                    .placeholder(R.drawable.default_pic_loading)
                    .into(msg_pic);
        } else {
            Logger.getLogger(getClass()).d("viewHolder.getAdapterPosition()=%s", viewHolder.getAdapterPosition());
            int WidthPixels;
            // The grid margins give a 5 dp gap between columns: the left column gets a 2.5 dp
            // right margin and the right column a 2.5 dp left margin. Parity is flipped when any
            // header exists, e.g. with one header the first product sits at adapter position 1 and
            // gets the right margin.
            if (proAdapter != null && proAdapter.getHeaderLayoutCount() > 0) {//This is for header size
                if (viewHolder.getAdapterPosition() % 2 == 0) {
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(DensityUtils.dp2px(x.app(), 2.5f), 0, 0, DensityUtils.dp2px(x.app(), 0));
                    newsList.setLayoutParams(params2);    // 设置左右间距
                } else {
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(0, 0, DensityUtils.dp2px(x.app(), 2.5f), 0);
                    newsList.setLayoutParams(params2);    // 设置左右间距
                }
            } else {
                if (viewHolder.getAdapterPosition() % 2 == 1) {
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(DensityUtils.dp2px(x.app(), 2.5f), 0, 0, DensityUtils.dp2px(x.app(), 0));
                    newsList.setLayoutParams(params2);    // 设置左右间距
                } else {
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(0, 0, DensityUtils.dp2px(x.app(), 2.5f), 0);
                    newsList.setLayoutParams(params2);    // 设置左右间距
                }
            }

            // 初始化布局大小
            WidthPixels = (ScreenUtils.getScreenWidth(x.app()) / 2) - DensityUtils.dp2px(x.app(), 2.5f);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(WidthPixels, WidthPixels);
            msg_pic.setLayoutParams(params1);    // 设置图片宽高
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(goodsInfo.getPicture1(), 500))
                    .override(WidthPixels, WidthPixels)
                    .centerCrop()
                    .placeholder(R.drawable.default_pic_loading)
                    .into(msg_pic);
        }
        // tv_online starts hidden on every bind and is shown only in the contact-price branch when
        // a positive face price exists.
        viewHolder.setGone(R.id.tv_online, false);
        // The title is built into a span builder here, not set yet, so the live-badge margin span
        // can be added before it is shown.
        SpannableStringBuilder news_title = MyString.getNewTitle(mContext, goodsInfo.getTitle(),
                goodsInfo.getProductMode(), goodsInfo.isGoodLabel());
        // Price type "0" shows the text "价格联系商家", hides the struck price, and makes rl_metric
        // invisible. A numeric face price above zero then replaces that text with the converted
        // amount. The isNumeric check runs before Long.valueOf so that parsing does not throw.
        if ("0".equals(goodsInfo.getPriceType())) {
            viewHolder.setText(R.id.MessageFirstView, "价格联系商家");
            viewHolder.setGone(R.id.news_message, false);
            viewHolder.setVisible(R.id.rl_metric, false);
            if (!TextUtils.isEmpty(goodsInfo.getFacePrice()) && MyString.isNumeric(goodsInfo.getFacePrice()) && Long.valueOf(goodsInfo.getFacePrice()) > 0) {
                viewHolder.setText(R.id.MessageFirstView, MyString.getRMBSymbol() + AmountUtils.changeF2Y(goodsInfo.getFacePrice()));
                viewHolder.setGone(R.id.tv_online, true);
            }
        } else {
            viewHolder.setVisible(R.id.rl_metric, true);
            // Product modes "9" and "1" with a positive numeric VIP price show the VIP price first
            // and the sell price struck through; every other case shows only the sell price.
            if (("9".equals(goodsInfo.getProductMode()) || "1".equals(goodsInfo.getProductMode())) && MyString.isNumeric(goodsInfo.getVipPrice()) && Long.valueOf(goodsInfo.getVipPrice()) > 0) {
                viewHolder.setText(R.id.MessageFirstView, MyString.getRMBSymbol() + AmountUtils.changeF2Y(goodsInfo.getVipPrice()));
                viewHolder.setGone(R.id.news_message, true);
                viewHolder.setText(R.id.news_message, MyString.getRMBSymbol() + AmountUtils.changeF2Y(goodsInfo.getSellPrice()));
                TextView TV8 = viewHolder.getView(R.id.news_message);
                // setPaintFlags replaces the view's whole flag set, so only the strike-through
                // flag is left on news_message.
                TV8.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
            } else {
                viewHolder.setGone(R.id.news_message, false);
                viewHolder.setText(R.id.MessageFirstView, MyString.getRMBSymbol() + AmountUtils.changeF2Y(goodsInfo.getSellPrice()));
            }
        }
        // The sales total is shown only when it is positive and either the price type is "0" or
        // the online-order flag is not "0".
        long SellCounts = goodsInfo.getSellCounts();
        if (SellCounts <= 0) {
            viewHolder.setGone(R.id.tv_chengjiao, false);
        } else {
            if ("0".equals(goodsInfo.getPriceType()) || !"0".equals(goodsInfo.getOnlineOrderFlag())) {
                viewHolder.setGone(R.id.tv_chengjiao, true);
                if (SellCounts < 10000) {
                    viewHolder.setText(R.id.tv_chengjiao, "成交" + SellCounts + "元");
                } else {
                    // From 10000 to 999999 the total is divided by 10000 and rounded half-up to
                    // one decimal, e.g. 123456 gives 12.3456, then 12.3, then "成交12.3万元". Totals
                    // of 1000000 or more show a fixed "100万+" text.
                    if (SellCounts >= 10000 && SellCounts < 1000000) {
                        BigDecimal result = new BigDecimal((double) SellCounts / 10000.0);
                        viewHolder.setText(R.id.tv_chengjiao, "成交" + result.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万元");
                    } else {
                        viewHolder.setText(R.id.tv_chengjiao, "成交100万+元");
                    }
                }
            } else {
                viewHolder.setGone(R.id.tv_chengjiao, false);
            }
        }

        LinearLayout onLongClickLiner = viewHolder.getView(R.id.onLongClick_liner);
        // The overlay's visibility follows isCheck on every bind. The slide animation runs only
        // while the item's animation flag is set, and the flag is then cleared, so scrolling the
        // row back into view does not replay it.
        if (goodsInfo.isCheck()) {
            onLongClickLiner.setVisibility(View.VISIBLE);
            if (goodsInfo.isAnimation())
                onLongClickLiner.startAnimation(mShowAction);

            goodsInfo.setAnimation(false);
        } else {
            onLongClickLiner.setVisibility(View.GONE);
            if (goodsInfo.isAnimation())
                onLongClickLiner.startAnimation(mHiddenAction);

            goodsInfo.setAnimation(false);
        }
        // Shows start quantity, metric and "起购" only when both parts are non-empty; otherwise the
        // text is cleared so a recycled row shows nothing stale.
        if (!goodsInfo.getStartNum().equals("") && !"".equals(goodsInfo.getMetric())) {
            viewHolder.setText(R.id.metricTv, goodsInfo.getStartNum() + goodsInfo.getMetric() + "起购");
        } else {
            viewHolder.setText(R.id.metricTv, "");
        }
        if (goodsInfo.getShopName() != null && goodsInfo.getShopName().length() > 0) {
            viewHolder.setGone(R.id.shopname_layout, true);
            viewHolder.setText(R.id.shopname_tv, goodsInfo.getShopName());
        } else {
            viewHolder.setGone(R.id.shopname_layout, false);
        }
//        商品上增加广告属性标识
        TextView isAdword = viewHolder.getView(R.id.isAdword);
        // The ad tag appears when getIsAdWord is "1" or when isAd is true; both give the same
        // text.
        if ("1".equals(goodsInfo.getIsAdWord())) {
            isAdword.setVisibility(View.VISIBLE);
            isAdword.setText("广告");
        } else if (goodsInfo.isAd()) {
            isAdword.setVisibility(View.VISIBLE);
            isAdword.setText("广告");
        } else {
            isAdword.setVisibility(View.GONE);
        }

        /**
         * 是否显示发货时间
         */
        if (goodsInfo.getDeliveryPromise().equals("1")) {
            viewHolder.setGone(R.id.delivery_promise_lyout, true);
            viewHolder.setText(R.id.delivery_promise_tv_time, "24h");
        } else if (goodsInfo.getDeliveryPromise().equals("2")) {
            viewHolder.setGone(R.id.delivery_promise_lyout, true);
            viewHolder.setText(R.id.delivery_promise_tv_time, "48h");
        } else if (goodsInfo.getDeliveryPromise().equals("3")) {
            viewHolder.setGone(R.id.delivery_promise_lyout, true);
            viewHolder.setText(R.id.delivery_promise_tv_time, "72h");
        } else if (MyString.isNumeric(goodsInfo.getDeliveryPromise()) && Integer.valueOf(goodsInfo.getDeliveryPromise()) > 3) {
            viewHolder.setGone(R.id.delivery_promise_lyout, true);
            viewHolder.setText(R.id.delivery_promise_tv_time, goodsInfo.getDeliveryPromise() + "天");
        } else {
            viewHolder.setGone(R.id.delivery_promise_lyout, false);
        }

        if (goodsInfo.isLiving()) {
            viewHolder.setGone(R.id.fl_live_loading, true);
            if (mIsLine) {
                // In list look the title's first line is indented by the badge's measured width or
                // 50 dp, whichever is larger. The 50 dp floor covers a badge not yet measured,
                // whose width reads 0. Only the first line is indented, since the span's second
                // argument is 0.
                int margin = Math.max(viewHolder.getView(R.id.fl_live_loading).getMeasuredWidth(), DensityUtil.dip2px(x.app(), 50)) + 0;
                news_title.setSpan(new LeadingMarginSpan.Standard(margin, 0), 0, goodsInfo.getTitle().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            viewHolder.setGone(R.id.fl_live_loading, false);
        }

        viewHolder.setText(R.id.news_title, news_title);

        //转型按钮
        viewHolder.addOnClickListener(R.id.look_type_btn);

//      商品列表增加库存不足标识
        viewHolder.setGone(R.id.tv_kucunbuzu, (isShowKucunbuzu && !"0".equals(goodsInfo.getOnlineOrderFlag()) && "0".equals(goodsInfo.getSaleNumber())));
    }
}
