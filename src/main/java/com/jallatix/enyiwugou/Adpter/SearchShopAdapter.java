/*
 * Shows shop search results in a RecyclerView, each as a line row or a grid cell chosen by the
 * static mIsLine flag. That flag is shared by all instances and read by the static ViewHolder when
 * it is created. getItemViewType returns the flag for every position, onCreateViewHolder inflates
 * the shop line or column layout, and the ViewHolder sizes the image and forwards clicks with the
 * current position. onBindViewHolder writes shop name, picture, market information and main
 * products from the list given to setData. The constructor leaves the flag untouched, so a mode
 * set earlier through switchMode on any instance carries over.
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
import com.jallatix.enyiwugou.Model.searchShopList;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchShopAdapter extends RecyclerView.Adapter<SearchShopAdapter.ViewHolder> {

    private Context mContext;
    // 单击事件监听器
    private MyItemClickListener mItemClickListener;
    //数据源
    public List<searchShopList.ResultlistBean> datas = new ArrayList<>();

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static, so setting it on one instance changes the layout choice for all of them and for the
     * static ViewHolder.
     */
    public static boolean mIsLine;
    ImageOptions imageOptions;
    /**
     * Square of half the screen width minus 5 px, e.g. 535 x 535 on a 1080 px wide screen, with
     * loading and failure placeholders.
     */
    ImageOptions imageOptions1;
    /**
     * 构造方法
     */
    public SearchShopAdapter(Context context) {
        // mIsLine is not assigned here, so a new adapter starts in whatever mode the static flag
        // already holds.
        mContext = context;
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setFailureDrawableId(R.mipmap.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading)
                .build();
        imageOptions1 = new ImageOptions.Builder()
                .setSize(ScreenUtils.getScreenWidth(x.app()) / 2 - 5, ScreenUtils.getScreenWidth(x.app()) / 2 - 5)
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading)
                .build();
    }
    // 使用这个方法来转换视图,PARAM:BOOLIN是否使用列表样式用于判断
    public void switchMode(boolean isline) {
        // Stores the flag only; rows already built keep their layout until the adapter is
        // refreshed.
        mIsLine = isline;
    }
    public void setData(List<searchShopList.ResultlistBean> datas) {
        // The caller's list is stored as is; null is replaced by an empty list so getItemCount
        // returns 0.
        this.datas = datas;
        if (datas == null) {
            this.datas = new ArrayList<>();
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The position plays no part; every row gets the type given by the shared flag.
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }
    public static boolean GetswitchMode(){
        return mIsLine;
    }

    // 因为是RecyclerView需要ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mAddress;
        public TextView mMainPro;

        public ImageView mImage;

        private MyItemClickListener mListener;

        /**
         * The listener is fixed at creation, so setOnItemClickListener reaches only holders made
         * after that call.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            mAddress = (TextView) view.findViewById(R.id.shop_address);
            mTitle = (TextView) view.findViewById(R.id.shop_title);
            mMainPro = (TextView) view.findViewById(R.id.shop_pro);
            mImage = (ImageView) view.findViewById(R.id.shop_pic);
            // Read at creation: in column mode the image becomes a square of half the screen width
            // minus 10 px, e.g. 530 px on a 1080 px screen.
            if (mIsLine) {
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2 - 10, ScreenUtils.getScreenWidth(x.app()) / 2 - 10);
                mImage.setLayoutParams(params);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's position at click time.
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
                    .inflate(R.layout.adpter_shop_line, viewGroup, false);
            // 这里呢，我们将这个条目视图传递给了我们的ViewHolder,然后返回这个ViewHolder对象。
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adpter_shop_col, viewGroup, false);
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
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //主标题：
        viewHolder.mTitle.setText(datas.get(position).getShopName());
        //图片：
        if (mIsLine) {
            // Line mode loads the shop picture with no size; column mode requests half the screen
            // width on both sides.
            DisplayImageUtils.displayImage(x.app(), viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPictureUrlSb()));
        } else {
            DisplayImageUtils.displayImage(x.app(), viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPictureUrlSb()), ScreenUtils.getScreenWidth(x.app()) / 2,
                    ScreenUtils.getScreenWidth(x.app()) / 2);
        }

        //市场信息：
        viewHolder.mAddress.setText(datas.get(position).getMarketInfo());
        //主营产品
        viewHolder.mMainPro.setText(datas.get(position).getMainProduct() + "");
    }

    // getItemCount()是实现来获得数据源的总个数
    @Override
    public int getItemCount() {
        return datas.size();
    }
}
