/*
 * Shows "may like" product items in a RecyclerView, each as either a line row or a grid cell
 * depending on the static mIsLine flag. getItemViewType reports that flag for every position, and
 * onCreateViewHolder inflates the matching layout. The ViewHolder reads the same flag to size the
 * image and passes clicks to the listener it was given. onBindViewHolder fills title, image, price
 * and minimum quantity from the list given to setData. Constructing an adapter sets the shared
 * flag back to false.
 */
package com.jallatix.enyiwugou.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.enyiwugou.Model.MayLikeBean;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DisplayImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LikeProAdapter extends RecyclerView.Adapter<LikeProAdapter.ViewHolder> {
    private Context mContext;
    // 单击事件监听器
    private MyItemClickListener mItemClickListener;
  
    /**
     * Public and replaced as a whole by setData; getItemCount and onBindViewHolder index straight
     * into it, so adapter positions are positions in this list.
     */
    public List<MayLikeBean.YouMayLikeProductListBean> datas = new ArrayList<>();

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static, so one value is shared by every instance of this class and can be read by the static
     * ViewHolder, which holds no adapter reference; true means line layout.
     */
    public static boolean mIsLine;
    /**
     * Fixed square of half the screen width, e.g. 540 x 540 on a 1080 px wide screen, with loading
     * and failure placeholders.
     */
    ImageOptions imageOptions1;
    ImageOptions imageOptions;

    /**
     * 构造方法
     */
    public LikeProAdapter(Context context) {
        mContext = context;
        // Because the flag is static, creating any new adapter switches all existing ones back to
        // the column layout too.
        mIsLine = false;
        imageOptions1 = new ImageOptions.Builder()
                .setSize(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading)
                .build();
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading)
                .build();
    }

    public static boolean GetswitchMode(){
        return mIsLine;
    }
    // 使用这个方法来转换视图,PARAM:BOOLIN是否使用列表样式用于判断
    public void switchMode(boolean isline) {
        // Only stores the flag; nothing here notifies the RecyclerView, so rows already built keep
        // their layout until the adapter is refreshed.
        mIsLine = isline;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored; the type depends only on the shared flag when RecyclerView
        // asks.
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }

    public void setData(List<MayLikeBean.YouMayLikeProductListBean> datas) {
        // The caller's list is kept by reference, not copied; a null argument is replaced by an
        // empty list so getItemCount returns 0 instead of throwing.
        this.datas = datas;
        if (datas == null) {
            this.datas = new ArrayList<>();
        }
    }

    // 因为是RecyclerView需要ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mSaleNum;
        public ImageView mImage;
        public TextView mPrice;
        private MyItemClickListener mListener;

        /**
         * The listener is captured here, so setOnItemClickListener only affects holders created
         * after it is called.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            mPrice = (TextView) view.findViewById(R.id.pro_price);
            mTitle = (TextView) view.findViewById(R.id.pro_title);
            mSaleNum = (TextView) view.findViewById(R.id.pro_sale);
            mImage = (ImageView) view.findViewById(R.id.pro_pic);
            // The flag is read once, when the holder is created; in column mode the image becomes
            // a square of half the screen width minus 10 px, e.g. 1080 / 2 - 10 = 530.
            if (mIsLine) {
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2 - 10, ScreenUtils.getScreenWidth(x.app()) / 2 - 10);
                mImage.setLayoutParams(params);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adpter_pro_line, viewGroup, false);
            // 这里呢，我们将这个条目视图传递给了我们的ViewHolder,然后返回这个ViewHolder对象。
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adpter_pro_col, viewGroup, false);
            // 这里呢，我们将这个条目视图传递给了我们的ViewHolder,然后返回这个ViewHolder对象。
            return new ViewHolder(view, mItemClickListener);
        }
    }

    // 接口
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    // 这里我们绑定数据和视图
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        //主标题：
        viewHolder.mTitle.setText(datas.get(position).getTitle());
        //图片：
        if (mIsLine) {
            DisplayImageUtils.displayImage(x.app(), viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPicture2()));
        } else {
            DisplayImageUtils.displayImage(x.app(), viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPicture2()), ScreenUtils.getScreenWidth(x.app()) / 2,
                    ScreenUtils.getScreenWidth(x.app()) / 2);
        }
        //价格、销量
        if (datas.get(position).getPriceType().equals("1")) {
            // Only reached for price type "1"; a sell price of 0 shows the no-price text rather
            // than a zero amount.
            if(datas.get(position).getSellPrice()==0){
                viewHolder.mPrice.setText(mContext.getString(R.string.productPriceNull));
            }else{
                viewHolder.mPrice.setText("RMB ¥ " + AmountUtils.changeF2Y(Long.valueOf(datas.get(position).getSellPrice())));
            }
            // Set in both branches because holders are recycled: a row hidden for another price
            // type has to be made visible again here.
            viewHolder.mSaleNum.setVisibility(View.VISIBLE);
            viewHolder.mSaleNum.setText("Above "+ datas.get(position).getStart()+mContext.getString(R.string.productMetral));
        } else {
            viewHolder.mSaleNum.setVisibility(View.GONE);
            viewHolder.mPrice.setText(mContext.getString(R.string.productPriceNull));
        }
    }

    // getItemCount()是实现来获得数据源的总个数
    @Override
    public int getItemCount() {
        return datas.size();
    }

}
