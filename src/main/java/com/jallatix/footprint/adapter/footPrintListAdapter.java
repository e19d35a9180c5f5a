/*
 * Shows footprint records as rows of image, title and price in an older RecyclerView adapter,
 * binding them the same way the sectioned version does. The caller supplies data through setDatas.
 * A listener set with setOnItemClickListener receives the tapped row's position. A static flag
 * shared by every instance picks the view type that is reported, but both types inflate the same
 * layout.
 */
package com.jallatix.footprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.footprint.models.footdb;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

@Deprecated
public class footPrintListAdapter extends RecyclerView.Adapter<footPrintListAdapter.ViewHolder> {
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static, so switchMode changes the mode for every instance of this adapter, and the change
     * lasts for the life of the process until it is switched again.
     */
    public static boolean mIsLine = false;
    public List<footdb> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private boolean isPause;
    private int WidthImg = 0; //item每个显示图片大小

    public footPrintListAdapter(Context context) {
        this.mContext = context;
        // Half the screen width, computed once when the adapter is created.
        WidthImg = ScreenUtils.getScreenWidth(x.app()) / 2;
    }

    /**
     * Keeps the given list itself and does not notify the RecyclerView, so the caller has to
     * trigger a refresh after calling this.
     */
    public void setDatas(List<footdb> datas) {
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
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    /**
     * Both view types inflate the same layout, so the mode only separates the recycling pools that
     * RecyclerView keeps for each type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 点击监听 adapter里面
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.footprint_list_shuang, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.footprint_list_shuang, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    /**
     * Each holder copies the listener in its constructor, so only holders created after this call
     * receive it. Set it before the list is first laid out.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final footdb footdb = datas.get(position);
        // A null entry is skipped, leaving the recycled row's previous content in place.
        if (footdb == null) {
            return;
        }
        Glide.with(mContext).load(MyString.getGlideUrl(footdb.getImg())).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.imageView);
        // Price type "0" shows the contact-the-seller text. Any other type treats the price as
        // hundredths, so 500 is shown as ¥5.00.
        if ("0".equals(footdb.getPriceType())) {
            viewHolder.sellPriceView.setText("价格联系商家");
        } else {
            viewHolder.sellPriceView.setText("¥" + String.format("%.2f", Double.valueOf(Double.valueOf(footdb.getPrice()) / 100)));
        }
        viewHolder.goodsTitleView.setText(footdb.getTitle());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        ImageView imageView;
        TextView goodsTitleView;
        TextView sellPriceView;

        public ViewHolder(final View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            imageView = (ImageView) itemView.findViewById(R.id.news_pic);
            goodsTitleView = (TextView) itemView.findViewById(R.id.news_title);
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) itemView.findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);
            // The whole row is the click target. getLayoutPosition is read at click time, so the
            // value tracks the row's current place rather than where it was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }
}
