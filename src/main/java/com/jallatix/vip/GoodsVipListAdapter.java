/*
 * Binds VIP product entries to grid cells that show a square picture, the title, prices and a
 * minimum-order line. Each cell's width is half the screen, with a gap added on odd positions to
 * split the two columns. The owner supplies the list through setData and the click callback
 * through setOnItemClickListener. The holder reports clicks by layout position.
 */
package com.jallatix.vip;

import android.content.Context;
import android.graphics.Color;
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

public class GoodsVipListAdapter extends RecyclerView.Adapter<GoodsVipListAdapter.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates the same layout for
     * both.
     */
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    public ImageOptions imageOptions;
    /**
     * Holds whatever list setData last received, not a copy, so changes made by the caller show up
     * after a notify.
     */
    public List<GoodsVipBean.DataBean.ProductListBean> datas = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView contentView, MessageFirstView, MessageSecondView, metricTv;
        LinearLayout news_list;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            imageView = (ImageView) view.findViewById(R.id.news_pic);
            contentView = (TextView) view.findViewById(R.id.news_title);
            MessageFirstView = (TextView) view.findViewById(R.id.news_message);
            MessageSecondView = (TextView) view.findViewById(R.id.news_message_second);
            metricTv = (TextView) view.findViewById(R.id.metricTv);
            news_list = (LinearLayout) view.findViewById(R.id.news_list);
            // The click listener is captured when the holder is created, so holders created before
            // setOnItemClickListener never report clicks.
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }
    }

    private Context mContext;

    public GoodsVipListAdapter(Context context) {
        this.mContext = context;
        // Cell width in pixels, half the screen width, used both for the cell layout and for the
        // square image size.
        width = ScreenUtils.getScreenWidth(context) / 2;
    }

    public void setData(List<GoodsVipBean.DataBean.ProductListBean> list) {
        // Stores the reference only; the caller must call notifyDataSetChanged for the grid to
        // redraw.
        this.datas = list;
    }

    private boolean mIsLine = true;

    /**
     * 切换布局模式
     */
    public void switchMode(boolean line) {
        // Only flips the flag used by getItemViewType and does not notify, so existing cells keep
        // their holders until they are rebound.
        this.mIsLine = line;
        Logger.getLogger(getClass()).d("切换 = %s", line + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infos_list_shuang, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infos_list_shuang, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    int width;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GoodsVipBean.DataBean.ProductListBean bean = datas.get(position);
        if (bean == null)
            return;
        // Odd positions are the right-hand column and get a 5dp left margin as the gap between
        // columns; every cell gets a 5dp bottom margin.
        if (position % 2 == 1) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(DensityUtils.dp2px(x.app(), 5), 0, 0, DensityUtils.dp2px(x.app(), 5));
            holder.news_list.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
            holder.news_list.setLayoutParams(linearParams);
        }
        holder.contentView.setText(bean.getTitle());
        holder.contentView.setVisibility(View.VISIBLE);
        holder.MessageFirstView.setVisibility(View.VISIBLE);
        holder.MessageFirstView.setTextColor(Color.rgb(0xd7, 0x4c, 0x21));
        // A null or "0" priceType shows a contact-seller text and hides the price and
        // minimum-order lines; otherwise the sell price and VIP price are formatted through
        // AmountUtils.changeF2Y with the currency symbol in front.
        if (bean.getPriceType() == null || bean.getPriceType().equals("0")) {
            holder.MessageFirstView.setText("价格联系商家");
            holder.metricTv.setVisibility(View.GONE);
            holder.MessageSecondView.setVisibility(View.GONE);
        } else {
            holder.MessageSecondView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(bean.getSellPrice())));
            holder.MessageFirstView.setText("VIP价格："+mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(bean.getVipPrice())));
            holder.metricTv.setVisibility(View.VISIBLE);
            holder.MessageSecondView.setVisibility(View.VISIBLE);
        }
        // Set on every bind, even when the view is hidden, e.g. start number 10 and metric "件"
        // give "10件起购".
        holder.metricTv.setText(bean.getStartNum() + bean.getMetric() + "起购");
        // The picture is scaled to width × width and center-cropped, so every cell shows a square
        // image.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(bean.getPicture2(), 500))
                .override(width, width)
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
