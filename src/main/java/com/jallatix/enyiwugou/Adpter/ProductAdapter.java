/*
 * Shows product items with their shop name in a RecyclerView, each as a line row or a grid cell
 * chosen by the static mIsLine flag. That flag is shared by all instances and read directly by the
 * static ViewHolder. getItemViewType returns the flag for every position, onCreateViewHolder
 * inflates the line or column layout, and the ViewHolder sizes its image from the same flag and
 * forwards clicks with the row's current position. onBindViewHolder fills title, shop name, image
 * and price from the list set by setData. Constructing an adapter resets the flag to false.
 */
package com.jallatix.enyiwugou.Adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Fchlutils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.enyiwugou.Model.product;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private Context mContext;
    // 单击事件监听器
    private MyItemClickListener mItemClickListener;
    // 数据源
    public List<product> datas = new ArrayList<>();
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static: switching one instance switches every instance, and the ViewHolder constructor reads
     * it without an adapter reference.
     */
    public static boolean mIsLine;
    /**
     * Fixed square of half the screen width with loading and failure placeholders; imageOptions
     * below has the same placeholders but no size.
     */
    ImageOptions imageOptions1;
    ImageOptions imageOptions;

    /**
     * 构造方法
     */
    public ProductAdapter(Context context) {
        mContext = context;
        // Since the field is static, this reset also returns any other live instance to the column
        // layout.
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

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    // 使用这个方法来转换视图,PARAM:BOOLIN是否使用列表样式用于判断
    public void switchMode(boolean isline) {
        // Stores the flag only; existing rows keep their old layout until the RecyclerView is told
        // to rebind.
        mIsLine = isline;
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }

    public void setData(List<product> datas) {
        // Keeps the caller's list itself, so later changes to it show up here; null becomes an
        // empty list so the row count is 0.
        this.datas = datas;
        if (datas == null) {
            this.datas = new ArrayList<>();
        }
    }

    // 因为是RecyclerView需要ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView tv_shopname;
        public TextView mSaleNum;
        public ImageView mImage;
        public TextView mPrice;
        private MyItemClickListener mListener;

        /**
         * The listener passed in at creation is the one clicks use; a later setOnItemClickListener
         * does not reach this holder.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            mPrice = (TextView) view.findViewById(R.id.pro_price);
            mTitle = (TextView) view.findViewById(R.id.pro_title);
            mSaleNum = (TextView) view.findViewById(R.id.pro_sale);
            // Looked up in whichever layout was inflated; onBindViewHolder writes to it for every
            // row.
            tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
            mImage = (ImageView) view.findViewById(R.id.pro_pic);
            // Read at creation: in column mode the image is forced to a square of half the screen
            // width minus 10 px, e.g. 530 px on a 1080 px screen.
            if (mIsLine) {
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2 - 10, ScreenUtils.getScreenWidth(x.app()) / 2 - 10);
                mImage.setLayoutParams(params);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at click time, so the listener gets the row's
                        // position as it is now laid out.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    // 创建ViewHolder，并把点击监听器作为参数传进去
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
    public void onBindViewHolder(ViewHolder viewHolder,  int position) {
        //主标题：
        viewHolder.mTitle.setText(datas.get(position).getTitle());
        //店铺名称：
        viewHolder.tv_shopname.setText(datas.get(position).getShopName());
        //图片：
        if (mIsLine) {
            // Line mode loads the picture without a target size; the column branch asks for half
            // the screen width on both sides.
            DisplayImageUtils.displayImage(x.app(), viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPicture2()));
        } else {
            DisplayImageUtils.displayImage(x.app(), viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPicture2()), ScreenUtils.getScreenWidth(x.app()) / 2,
                    ScreenUtils.getScreenWidth(x.app()) / 2);


        }
        //价格、销量
        if (datas.get(position).getSellType().equals("1")) {
            // Only for sell type "1"; TextUtils.isEmpty is true for both null and "", and either
            // shows the no-price text.
            if (TextUtils.isEmpty(datas.get(position).getSellPrice())) {
                viewHolder.mPrice.setText(mContext.getString(R.string.productPriceNull));
            } else {
                // The price string is passed through Fchlutils.SwitchMoney before display.
                viewHolder.mPrice.setText(Fchlutils.SwitchMoney(datas.get(position).getSellPrice()));
            }
            // Both branches set the quantity line to GONE; the text set on the next line stays on
            // the view but is not displayed.
            viewHolder.mSaleNum.setVisibility(View.GONE);
            viewHolder.mSaleNum.setText("Above "+ datas.get(position).getStartNumber()+mContext.getString(R.string.productMetral));
        } else {
            viewHolder.mSaleNum.setVisibility(View.GONE);
            // Any other sell type shows the no-price text.
            viewHolder.mPrice.setText(mContext.getString(R.string.productPriceNull));
        }
    }

    // getItemCount()是实现来获得数据源的总个数
    @Override
    public int getItemCount() {
        return datas.size();
    }

}
