/*
 * Fills each grid cell of a BaseQuickAdapter with a product bean's picture, title, price and
 * minimum-order or shipping text, laid out two items per row with a 6dp gap between columns.
 * setPinPai adds a brand icon to the title and setStartNum moves which column parity gets the
 * right-hand margin. convert applies the same masking rule as the grid adapter (goodsFlag "0" with
 * secrecyStatus null, empty, "0" or "2" shows "***"), picks a region, VIP or seller price, and
 * then sets the shipping flag and minimum-order text. Finally it measures the price, flag and
 * minimum-order views and gives the flag or minimum-order view zero width when the row would
 * exceed half the screen minus 20dp.
 */
package com.jallatix.goodsstore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CustomImageSpan;
import com.jallatix.utils.MyString;

import org.xutils.x;

public class GoodsListShopAdapter extends BaseQuickAdapter<shop_product_bean.ProductdetaillistBean, BaseViewHolder> {
    private boolean isPinpai;//是否是品牌，默认否
    /**
     * Compared with getAdapterPosition() % 2, so callers can move the parity when extra rows come
     * before the products.
     */
    private int snum = 1;//与该值相等的奇偶位置使用右侧外边距

    public void setPinPai(boolean pinPai) {
        isPinpai = pinPai;
    }

    public void setStartNum(int snum) {
        this.snum = snum;
    }

    public GoodsListShopAdapter() {
        super(R.layout.infos_list_shuang);
    }

    private String secrecyStatus;
    public void setSecrecyStatus(String sec){
        this.secrecyStatus = sec;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, shop_product_bean.ProductdetaillistBean item) {
        LinearLayout newsList = baseViewHolder.getView(R.id.news_list);
        // Two columns fill the screen minus 6dp; for example, a 1080px screen with 6dp as 18px
        // gives (1080 - 18) / 2 = 531px per cell.
        int widthItem=(ScreenUtils.getScreenWidth(x.app())-DensityUtil.dip2px(x.app(),6))/2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthItem, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cells whose parity equals snum get 3dp on the right and the others get 3dp on the left,
        // so adjoining cells leave 6dp between them; all cells get a 6dp bottom margin.
        if (baseViewHolder.getAdapterPosition() % 2 ==snum) {
            layoutParams.setMargins(DensityUtil.dip2px(x.app(),0),0,DensityUtil.dip2px(x.app(),3),DensityUtil.dip2px(x.app(),6));
        }else{
            layoutParams.setMargins(DensityUtil.dip2px(x.app(),3),0,DensityUtil.dip2px(x.app(),0),DensityUtil.dip2px(x.app(),6));
        }
        newsList.setLayoutParams(layoutParams);
        ImageView imageView = baseViewHolder.getView(R.id.news_pic);
        // The picture is square, cell-wide and cell-high.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(widthItem, widthItem);
        imageView.setLayoutParams(layoutParams2);
        Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture2(),500)).placeholder(R.drawable.default_pic_loading).centerCrop().dontAnimate().into(imageView);
        SpannableStringBuilder mTitle = MyString.getNewTitle(mContext, item.getTitle(), "" + item.getProductMode(), item.isGoodLabel());
        if(isPinpai) {
            if (9 == item.getProductMode() || 10 == item.getProductMode() || 1 == item.getProductMode() || item.isGoodLabel()) {//标识和前面的标签用空格分开
                // A title "AB标题", for example, becomes "AB 品牌 标题": the space goes in at 2, "品牌 "
                // at 3, and the span over 3 to 5 draws the two characters 品牌 as the icon, scaled
                // to 29 by 14dp.
                mTitle.insert(2, " ");
                mTitle.insert(3, "品牌 ");
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),//drawable转为bitmap
                        R.drawable.icon_pinpai);
                ImageSpan imgspan = new CustomImageSpan(mContext, CustomImageSpan.imageScale(bitmap, DensityUtil.dip2px(x.app(), 29), DensityUtil.dip2px(x.app(), 14)));
                mTitle.setSpan(imgspan, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {//放在标题最前面
                // With none of those modes or labels, the brand text goes at the very front and
                // the span covers 0 to 2.
                mTitle.insert(0, "品牌 ");
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),//drawable转为bitmap
                        R.drawable.icon_pinpai);
                ImageSpan imgspan = new CustomImageSpan(mContext, CustomImageSpan.imageScale(bitmap, DensityUtil.dip2px(x.app(), 29), DensityUtil.dip2px(x.app(), 14)));
                mTitle.setSpan(imgspan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        baseViewHolder.setText(R.id.news_title,mTitle);
        // Called with false on every bind so a reused holder starts from the same flag state
        // before the rules below decide.
        baseViewHolder.setGone(R.id.tv_onlineOrderFlag,false);
        if ("0".equals(item.getPriceType())) {//仅地区展示时，即地区价商品，1.有权限2.无权限
            if ("0".equals(item.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))) {//无权限,
                baseViewHolder.setText(R.id.news_message,mContext.getString(R.string.rmb) + " ***");
            } else {
                baseViewHolder.setText(R.id.news_message,"价格联系商家");
            }
            baseViewHolder.setGone(R.id.metricTv,false);
            // Only a facePrice made of digits with a value above zero overrides the
            // contact-the-seller text.
            if (!TextUtils.isEmpty(item.getFacePrice()) && MyString.isNumeric(item.getFacePrice()) && Long.valueOf(item.getFacePrice()) > 0) {
                if ("0".equals(item.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))) {//无权限
                    baseViewHolder.setText(R.id.news_message,mContext.getString(R.string.rmb) + " ***");
                } else {//有权限
                    baseViewHolder.setText(R.id.news_message,MyString.getRMBSymbol() + AmountUtils.changeF2Y(item.getFacePrice()));
                }
            }
        } else {//正常显示
            // The VIP price applies only to productMode 9 or 1 with a positive numeric vipPrice;
            // otherwise sellPrice is shown.
            if ((item.getProductMode() == 9 || item.getProductMode() == 1)
                    && MyString.isNumeric(item.getVipPrice()) && Long.valueOf(item.getVipPrice()) > 0) {//vip价格可用时显示vip价格
                if ("0".equals(item.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))) {//无权限
                    baseViewHolder.setText(R.id.news_message,mContext.getString(R.string.rmb) + " ***");
                } else {//有权限
                    baseViewHolder.setText(R.id.news_message,mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(item.getVipPrice()));
                }
                baseViewHolder.setGone(R.id.metricTv,true);
            } else {//vip价格不可用，显示卖家价格
                if ("0".equals(item.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))) {//无权限
                    baseViewHolder.setText(R.id.news_message,mContext.getString(R.string.rmb) + " ***");
                } else {//有权限
                    baseViewHolder.setText(R.id.news_message,mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(item.getSellPrice()));
                }
                baseViewHolder.setGone(R.id.metricTv,true);
            }
        }

        // A weightetc of "12" shows the one-piece-shipping text instead of the minimum order, but
        // the two checks below can still clear it.
        if("12".equals(item.getWeightetc())){
            baseViewHolder.setText(R.id.metricTv,"支持一件代发");

        }else {
            if (!item.getStartNum().equals("") && !"".equals(item.getMetric())) {
                baseViewHolder.setText(R.id.metricTv,item.getStartNum() + item.getMetric() + "起购");
            } else {
                baseViewHolder.setText(R.id.metricTv,"");
            }
        }
        TextView MessageFirstView = baseViewHolder.getView(R.id.news_message);
        // Reads the price text set above, so it must come after the price branches; showing the
        // flag empties the minimum-order text.
        if ("0".equals(item.getOnlineOrderFlag())&&!"价格联系商家".equals(MessageFirstView.getText().toString())) {
            baseViewHolder.setGone(R.id.tv_onlineOrderFlag,true);
            baseViewHolder.setText(R.id.metricTv,"");
        }
        // Unlike in the grid adapter, this runs before measuring, so a flag hidden here is counted
        // as zero width below.
        if("0".equals(item.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))){
            baseViewHolder.setGone(R.id.tv_onlineOrderFlag,false);
            baseViewHolder.setText(R.id.metricTv,"");
        }
        LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) MessageFirstView.getLayoutParams();
        TextView tv_onlineOrderFlag = baseViewHolder.getView(R.id.tv_onlineOrderFlag);
        LinearLayout.LayoutParams onlineOrderParams = (LinearLayout.LayoutParams) tv_onlineOrderFlag.getLayoutParams();//代发标签
        TextView metricTv=baseViewHolder.getView(R.id.metricTv);
        LinearLayout.LayoutParams metricTvParams = (LinearLayout.LayoutParams) metricTv.getLayoutParams();//起购数量+单位如：1吨
        // Spec 0 is MeasureSpec.UNSPECIFIED, so these views report the natural width of the text
        // set above.
        MessageFirstView.measure(0, 0);
        tv_onlineOrderFlag.measure(0, 0);
        metricTv.measure(0, 0);

        int messtageWidth=MessageFirstView.getMeasuredWidth();
        int iconOnlineOrderWidth=0;
        if(tv_onlineOrderFlag.getVisibility()  == View.GONE){
            iconOnlineOrderWidth=0;
        }else{
            iconOnlineOrderWidth=tv_onlineOrderFlag.getMeasuredWidth();
        }

        int metricTvWidth=metricTv.getMeasuredWidth();
        // The limit is half the screen minus 20dp, not widthItem; on a 1080px screen where 20dp is
        // 60px, that is 480px.
        int maxWidth=ScreenUtils.getScreenWidth(x.app()) / 2 - DensityUtils.dp2px(mContext, 20);
        // Example: a price of 300px, a flag of 0 when hidden and a minimum-order line of 200px
        // total 500, more than 480, so the minimum-order view gets width 0.
        if (metricTvWidth + messtageWidth+ iconOnlineOrderWidth > maxWidth) {
            metricTvParams.width = 0;
        } else {
            metricTvParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if(messtageWidth+iconOnlineOrderWidth>maxWidth){
            onlineOrderParams.width = 0;
        }else{
            onlineOrderParams.width =LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        tv_onlineOrderFlag.setLayoutParams(onlineOrderParams);
        metricTv.setLayoutParams(metricTvParams);

    }
}
