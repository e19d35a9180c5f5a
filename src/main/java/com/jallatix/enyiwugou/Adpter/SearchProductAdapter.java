/*
 * Shows product search results in a RecyclerView, each as a line row or a grid cell chosen by the
 * static mIsLine flag. The flag is shared by all instances and read by the static ViewHolder when
 * it is created. getItemViewType reports the flag for every position, onCreateViewHolder inflates
 * the matching layout, and the ViewHolder sizes the image from the same flag and passes clicks
 * with the current position to its listener. onBindViewHolder skips entries that are null or have
 * no id and otherwise fills title, shop name, image and price from the list given to setData.
 * Constructing an adapter resets the flag to false.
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
import com.jallatix.enyiwugou.Model.searchProList;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.ViewHolder> {
    private Context mContext;
    // 单击事件监听器
    private MyItemClickListener mItemClickListener;
    //数据源
    public List<searchProList.PrslistBean> datas = new ArrayList<>();
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static, so every instance and the static ViewHolder see the same value; true selects the
     * line layout.
     */
    public static boolean mIsLine;
    /**
     * Square of half the screen width; on a 1080 px screen that is 540 x 540.
     */
    ImageOptions imageOptions1;
    ImageOptions imageOptions;
    /**
     * 构造方法
     */
    public SearchProductAdapter(Context context) {
        // Resetting a static field here also puts any other live instance back in column mode.
        mIsLine = false;
        mContext = context;
        imageOptions1 = new ImageOptions.Builder()
                .setSize(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading)
                .build();
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setFailureDrawableId(R.mipmap.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading)
                .build();
    }
    public void setData(List<searchProList.PrslistBean> datas) {
        // The list is kept by reference; a null argument becomes an empty list so getItemCount
        // returns 0.
        this.datas = datas;
        if (datas == null) {
            this.datas = new ArrayList<>();
        }
    }
    public static boolean GetswitchMode(){
        return mIsLine;
    }
    // 使用这个方法来转换视图,PARAM:BOOLIN是否使用列表样式用于判断
    public void switchMode(boolean isline) {
        // Only the flag changes; the RecyclerView must be refreshed before existing rows change
        // layout.
        mIsLine = isline;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores the position, so the view type depends only on the shared flag at call time.
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adpter_pro_line, viewGroup, false);
            // 这里呢，我们将这个条目视图传递给了我们的ViewHolder,然后返回这个ViewHolder对象。
            return new SearchProductAdapter.ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adpter_pro_col, viewGroup, false);
            // 这里呢，我们将这个条目视图传递给了我们的ViewHolder,然后返回这个ViewHolder对象。
            return new SearchProductAdapter.ViewHolder(view, mItemClickListener);
        }
    }
    // 接口
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }
    // 因为是RecyclerView需要ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mSaleNum;

        public ImageView mImage;
        public TextView mPrice;
        public TextView tv_shopname;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            mPrice = (TextView) view.findViewById(R.id.pro_price);
            mTitle = (TextView) view.findViewById(R.id.pro_title);
            mSaleNum = (TextView) view.findViewById(R.id.pro_sale);
            tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
            mImage = (ImageView) view.findViewById(R.id.pro_pic);
            // Checked once at creation; column mode fixes the image at half the screen width minus
            // 10 px on each side, e.g. 530 px for a 1080 px screen.
            if (mIsLine) {
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2 - 10, ScreenUtils.getScreenWidth(x.app()) / 2 - 10);
                mImage.setLayoutParams(params);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is taken when the click happens, not when the row was
                        // bound.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // A null entry or one without an id returns before any view is touched, so a recycled
        // holder keeps whatever text and image it showed for its previous row.
        if (datas.get(position) == null) {
            return;
        } else if ((datas.get(position)).getId() == null) {
            return;
        }

        //主标题：
        viewHolder.mTitle.setText(datas.get(position).getTitle());
        //店铺名称：
        viewHolder.tv_shopname.setText(datas.get(position).getShopName());
        //图片：
        if (mIsLine) {
            // Line mode loads the picture at no set size; column mode requests half the screen
            // width for both dimensions.
            DisplayImageUtils.displayImage(x.app(), viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPicture2()));
        } else {
            DisplayImageUtils.displayImage(x.app(), viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPicture2()), ScreenUtils.getScreenWidth(x.app()) / 2,
                    ScreenUtils.getScreenWidth(x.app()) / 2);
        }
        //价格、销量
        if ("1".equals(datas.get(position).getPriceType())) {
            // Null and empty sell prices both show the no-price text.
            if (TextUtils.isEmpty(datas.get(position).getSellPrice())) {
                viewHolder.mPrice.setText(mContext.getString(R.string.productPriceNull));
            } else {
                // A non-empty price is passed through Fchlutils.SwitchMoney for display.
                viewHolder.mPrice.setText(Fchlutils.SwitchMoney(datas.get(position).getSellPrice()));
            }
            // The quantity line is hidden in both branches; the text below is set but not shown.
            viewHolder.mSaleNum.setVisibility(View.GONE);
            viewHolder.mSaleNum.setText("Above "+ datas.get(position).getStartNumber()+mContext.getString(R.string.productMetral));
        } else {
            // Because the test above calls equals on the literal "1", a null price type lands here
            // instead of throwing.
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
