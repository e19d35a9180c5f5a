/*
 * Shows recommended shops as a RecyclerView list. Each row gets a square image sized to a third of
 * the screen width, plus the shop name and its main products. Callers hand over the shop list with
 * setDatas and register a click listener. The listener is passed into each ViewHolder when the
 * holder is created, so it must be set before the RecyclerView creates holders. Clicks report the
 * row's layout position at the moment of the tap. A static line/grid flag picks the view type for
 * every instance at once.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.stock.bean.CircleBean;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Describe: 推荐商家列表适配器
 */
public class ShopTuijianListAdapter extends RecyclerView.Adapter<ShopTuijianListAdapter.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; the column code is used whenever mIsLine is
     * false.
     */
    private final static int TYPE_COL = 0x00;
    private final static int TYPE_LINE = 0x01;
    /**
     * Static, so a call to switchMode changes the view type reported by every adapter of this
     * class, not just one instance.
     */
    public static boolean mIsLine = false;
    /**
     * Holds whatever list setDatas was given, without copying it; it must not be null because
     * getItemCount calls size() on it.
     */
    public List<CircleBean.shopInfoBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private boolean isPause;
    private ArrayList<String> picList = new ArrayList<>();

    public ShopTuijianListAdapter(Context c) {
        mContext = c;
    }

    public void setDatas(List<CircleBean.shopInfoBean> datas) {
        this.datas = datas;
    }

    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    /**
     * The view type depends only on the static flag, not on position, so all rows share one type
     * at any moment.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;

        } else {
            return TYPE_COL;
        }
    }

    /**
     * Both branches inflate the same layout, so the view type only decides which pool RecyclerView
     * recycles holders from. The listener handed over is the one set at this moment, and the
     * holder keeps it for its whole life.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circle_item_tuijian_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circle_item_tuijian_layout, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Rows with no bean or no shop id return early, leaving the holder's views as they were. For
     * image size, a 1080-px-wide screen gives 1080 / 3 - 6 = 354 px for both width and height.
     * That size is used for the ImageView layout params and for Glide's override, so the decoded
     * bitmap matches the view.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        final CircleBean.shopInfoBean item = datas.get(i);
        if (item == null || item.getShopId() == null) return;
        LinearLayout.LayoutParams view_Param = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 3 - 6, ScreenUtils.getScreenWidth(x.app()) / 3 - 6);
        viewHolder.img.setLayoutParams(view_Param);
        // The loading drawable is shown both while the image loads and if loading fails.
        Glide.with(x.app()).load(MyString.getGlideUrl(item.getShopImg(), 350))
                .placeholder(R.mipmap.default_pic_loading).error(R.mipmap.default_pic_loading)
                .override(ScreenUtils.getScreenWidth(x.app()) / 3 - 6, ScreenUtils.getScreenWidth(x.app()) / 3 - 6).centerCrop().into(viewHolder.img);
        viewHolder.name.setText(item.getShopName());
        // The main products are shown after a fixed label prefix.
        viewHolder.info.setText("主营：" + item.getMainProduct());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up its three views once and routes a tap anywhere on the row to the listener captured
     * at construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        ImageView img;
        TextView name;
        TextView info;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            img = (ImageView) view.findViewById(R.id.circle_shop_tuijian_img);
            name = (TextView) view.findViewById(R.id.circle_shop_tuijian_name);
            info = (TextView) view.findViewById(R.id.circle_shop_tuijian_info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at click time, so the index reflects the row's
                        // current place even after the list has shifted.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

}
