/*
 * Binds product beans to half-screen-wide grid cells in a RecyclerView, each showing a square
 * picture, a title built by MyString.getNewTitle, a price line, a shipping flag and a
 * minimum-order line. setData replaces the list and setSecrecyStatus supplies the viewer status
 * that, together with each bean's goodsFlag, decides whether prices appear as "***".
 * onBindViewHolder first picks the price text from priceType, productMode and vipPrice, then
 * measures the price, flag and minimum-order views and shrinks the flag or minimum-order view to
 * zero width when the row would be too wide. Row clicks go to the MyItemClickListener that was set
 * before the holders were built.
 */
package com.jallatix.goodsstore;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read by getItemCount and onBindViewHolder; code that edits this public list directly must
     * also call a notify method itself.
     */
    public List<shop_product_bean.ProductdetaillistBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    /**
     * True by default, so every row reports TYPE_LINE until switchMode(false) is called.
     */
    private boolean mIsLine = true;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private boolean isShopComeIn = true;//是否是店铺信息进入
    public ImageOptions imageOptions;
    int width;
    /**
     * Null until setSecrecyStatus is called, and TextUtils.isEmpty treats null as empty, so rows
     * with goodsFlag "0" show masked prices by default.
     */
    private String secrecyStatus;
    public GoodsListAdapter(Context mContext) {
        this.mContext = mContext;
        // Half the screen width in pixels, taken once at construction; used as both the cell width
        // and the square image size.
        width = ScreenUtils.getScreenWidth(mContext)/2;
    }

    public void setShopComeIn(boolean shopComeIn) {
        isShopComeIn = shopComeIn;
    }

    /**
     * Copies the elements rather than keeping the reference; passing datas itself leaves the
     * adapter empty because it is cleared before the copy.
     */
    public void setData(List<shop_product_bean.ProductdetaillistBean> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }
    public void setSecrecyStatus(String sec){
        this.secrecyStatus = sec;
    }
    @Override
    public int getItemViewType(int position) {
        if (mIsLine != true) {
            return TYPE_COL;
        } else {
            return TYPE_LINE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        //根据viewType,这里返回的不同itemview,这样在onBindViewHolder这个方法对应的ViewHolder中就获取不同的了
        if (type == TYPE_LINE) {//列表
            // Both view types inflate infos_list_shuang and build the same ViewHolder, so the type
            // changes nothing in the layout.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infos_list_shuang, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {//网格
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infos_list_shuang, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int pos);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry returns early, so a recycled holder keeps the content of the item it last
        // showed.
        shop_product_bean.ProductdetaillistBean bean = datas.get(position);
        if (null == bean) {
            return;
        }
        // Odd positions (the right column) get a 5dp left margin and even positions get none; both
        // get a 5dp bottom margin. Position 3, for example, is in the right column.
        if (position % 2 == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dp2px(x.app(),5),0,0,DensityUtils.dp2px(x.app(),5));
            holder.news_list.setLayoutParams(layoutParams);
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,0,0,DensityUtils.dp2px(x.app(),5));
            holder.news_list.setLayoutParams(layoutParams);
        }
        SpannableStringBuilder mTitle = MyString.getNewTitle(mContext, bean.getTitle(), "" + bean.getProductMode(), bean.isGoodLabel());
        holder.contentView.setText(mTitle);
        // Reset on every bind because holders are reused; the check after the price branches turns
        // the flag back on.
        holder.tv_onlineOrderFlag.setVisibility(View.GONE);//默认不显示图标
        if ("0".equals(bean.getPriceType())) {//仅地区展示时，即地区价商品
            // Prices are masked when goodsFlag is "0" and secrecyStatus is null, empty, "0" or
            // "2"; with status "1", for example, this row shows the contact-the-seller text. The
            // same test recurs in each price branch below.
            if ("0".equals(bean.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))) {//无权限查看商品价格
                holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + " ***");
            }else{
                holder.MessageFirstView.setText("价格联系商家");
            }
            holder.metricTv.setVisibility(View.GONE);
            holder.src_price.setVisibility(View.GONE);
            // A facePrice made of digits with a value above zero replaces the contact text; "0" or
            // an empty facePrice keeps it.
            if (!TextUtils.isEmpty(bean.getFacePrice()) && MyString.isNumeric(bean.getFacePrice()) && Long.valueOf(bean.getFacePrice()) > 0) {
                if ("0".equals(bean.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))) {//无权限
                    holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + " ***");
                }else{
                    holder.MessageFirstView.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(bean.getFacePrice()));
                }

            }
        } else {//正常显示
            // The VIP price is used only for productMode 9 or 1 with a positive numeric vipPrice;
            // mode 10, or a vipPrice of "0", falls through to sellPrice.
            if ((bean.getProductMode() == 9 || bean.getProductMode() == 1) && MyString.isNumeric(bean.getVipPrice()) && Long.valueOf(bean.getVipPrice()) > 0) {//vip价格可用时显示vip价格
                if ("0".equals(bean.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))) {//无权限
                    holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + " ***");
                }else{
                    holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(bean.getVipPrice()));
                }
                holder.src_price.setVisibility(View.GONE);
                holder.src_price.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(bean.getSellPrice()));
                //加中划线
                holder.src_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {//vip价格不可用，显示卖家价格
                holder.src_price.setVisibility(View.GONE);
                if("0".equals(bean.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))){
                    holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + " ***");
                }else{
                    holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(bean.getSellPrice()));
                }
            }
            // The minimum-order view is shown only on this path; the region-price path hid it
            // above.
            holder.metricTv.setVisibility(View.VISIBLE);
        }
        //非联系商家显示一键铺货（0），展示
        if ("0".equals(bean.getOnlineOrderFlag())&&!"价格联系商家".equals(holder.MessageFirstView.getText().toString())) {
            holder.tv_onlineOrderFlag.setVisibility(View.VISIBLE);
        }

        // Example: startNum "10" and metric "箱" give "10箱起购"; if either is empty the text is
        // cleared.
        if(!bean.getStartNum().equals("")&&!"".equals(bean.getMetric())){
            holder.metricTv.setText(bean.getStartNum()+bean.getMetric()+"起购");
        }else{
            holder.metricTv.setText("");
        }
        // Loads a square width-by-width image, center-cropped, with the placeholder shown until
        // the load finishes.
        Glide.with(mContext).load(MyString.getGlideUrl(bean.getPicture2(),500)).override(width,width).placeholder(R.drawable.default_pic_loading).centerCrop().dontAnimate().into(holder.imageView);

        //处理代发图标和起购数量的宽度，避免超出价格行
        LinearLayout.LayoutParams messtageParams = (LinearLayout.LayoutParams) holder.MessageFirstView.getLayoutParams();
        LinearLayout.LayoutParams onlineOrderParams = (LinearLayout.LayoutParams) holder.tv_onlineOrderFlag.getLayoutParams();//代发标签
        LinearLayout.LayoutParams metricTvParams = (LinearLayout.LayoutParams) holder.metricTv.getLayoutParams();
        // A spec of 0 is MeasureSpec.UNSPECIFIED, so each view reports the natural width of its
        // current text regardless of the width set on its layout params.
        holder.MessageFirstView.measure(0, 0);
        holder.tv_onlineOrderFlag.measure(0, 0);
        holder.metricTv.measure(0, 0);

        int messtageWidth=holder.MessageFirstView.getMeasuredWidth();
        int iconOnlineOrderWidth=0;
        // A hidden flag takes no room, so it counts as zero width.
        if(holder.tv_onlineOrderFlag.getVisibility()  == View.GONE){
            iconOnlineOrderWidth=0;
        }else{
            iconOnlineOrderWidth=holder.tv_onlineOrderFlag.getMeasuredWidth();
        }

        int metricTvWidth=holder.metricTv.getMeasuredWidth();
        // Example: on a 1080px screen where 20dp is 60px, maxWidth is 540 - 60 = 480px.
        int maxWidth=ScreenUtils.getScreenWidth(x.app()) / 2 - DensityUtils.dp2px(mContext, 20);
        // With a price of 300px, a flag of 100px and a minimum-order line of 120px, the total 520
        // exceeds 480, so the minimum-order view gets width 0, while 300 + 100 = 400 fits, so the
        // flag keeps WRAP_CONTENT.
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
        holder.tv_onlineOrderFlag.setLayoutParams(onlineOrderParams);
        holder.metricTv.setLayoutParams(metricTvParams);

        // Runs after the widths are computed, so the flag's width was still counted above; masked
        // rows end with no flag and an empty minimum-order line.
        if("0".equals(bean.getGoodsFlag())&&(TextUtils.isEmpty(secrecyStatus)||"0".equals(secrecyStatus)||"2".equals(secrecyStatus))){
            holder.tv_onlineOrderFlag.setVisibility(View.GONE);
            holder.metricTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        ImageView imageView;
        TextView contentView;
        TextView MessageFirstView;
        TextView src_price,tv_onlineOrderFlag;
        TextView metricTv;//起购数量单位
        LinearLayout news_list;
        /**
         * The listener is captured here; if it is null, no click handler is attached, so
         * setOnItemClickListener only reaches holders created after it is called.
         */
        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            imageView = (ImageView) v.findViewById(R.id.news_pic);
            contentView = (TextView) v.findViewById(R.id.news_title);
            MessageFirstView = (TextView) v.findViewById(R.id.news_message);
            src_price = (TextView) v.findViewById(R.id.src_price);
            tv_onlineOrderFlag=v.findViewById(R.id.tv_onlineOrderFlag);
            metricTv=v.findViewById(R.id.metricTv);
            news_list=v.findViewById(R.id.news_list);

            if (mListener != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the holder's current layout position, not the position it was
                        // bound at.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }
    }
    /**
     * 切换单双列的方法
     */
    public void switchMode(boolean b) {
        // Only stores the flag and logs it; rows already created keep their view type until the
        // adapter is refreshed.
        this.mIsLine = b;
        Logger.getLogger(getClass()).d("切换 = %s", b + "是否是单行显示：" + mIsLine);
    }
}
