/*
 * Binds news items into a list where each row shows the title, the creation time formatted to the
 * minute and a cover image loaded with Glide. Items arrive through setData, and a click listener
 * receives the tapped holder's layout position. The line/column flag only changes the view type
 * that RecyclerView reports, because both types inflate the same row layout.
 */
package com.jallatix.marathon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.marathon.model.MaraYimaInfoBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class MaraYimainfoAdapter extends RecyclerView.Adapter<MaraYimainfoAdapter.yiViewHolder> {

    private Context mContext;
    private List<MaraYimaInfoBean.DataBean.DatasBean> data = new ArrayList<>();
    private MyClickListener listener;
    private static final int TYPE_LINE = 1;//表示为单行显示
    private static final int TYPE_COL = 0;//表示为双行显示
    private boolean mIsLine = true;//是否为单行的显示

    public MaraYimainfoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null list becomes an empty one so getItemCount stays valid. The whole list is redrawn
     * afterwards.
     */
    public void setData(List<MaraYimaInfoBean.DataBean.DatasBean> data) {
        this.data = data;
        if (data == null)
            this.data = new ArrayList<>();
        notifyDataSetChanged();

    }

    /**
     * 切换单行或者双行显示
     */
    public void switchMode(boolean isline) {
        // No notify call follows, so existing rows keep their current view type until they are
        // rebound.
        mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    //define interface
    public interface MyClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public yiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_LINE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.marathon_yima_info_item, parent, false);
            return new yiViewHolder(itemView, listener);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.marathon_yima_info_item, parent, false);
            return new yiViewHolder(itemView, listener);
        }
    }

    @Override
    public void onBindViewHolder(yiViewHolder holder, int position) {

        final MaraYimaInfoBean.DataBean.DatasBean infoitem = data.get(position);
        // Appending an empty string turns a null title into the text "null" rather than passing
        // null to setText.
        holder.title.setText(infoitem.getNewsTitle() + "");
        String time = null;
        try {
            // If the time cannot be formatted, the exception is printed and the time view keeps
            // its previous text.
            time = DateUtils.parseToStringStyle(infoitem.getCreateTime(), "yyyy-MM-dd HH:mm");
            holder.time.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Glide is started from the context given to the constructor. The placeholder shows until
        // the image arrives, and centerCrop fills the view by cropping any overflow.
        Glide.with(mContext).load(MyString.getGlideUrl(infoitem.getTitlePic(), 300))
                .placeholder(R.drawable.default_pic_loading) //加载前显示默认图片
                .centerCrop()
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class yiViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title, time;
        private MyClickListener listener;

        public yiViewHolder(View itemView, MyClickListener listener) {
            super(itemView);
            this.listener = listener;
            imageView = itemView.findViewById(R.id.marathon_yiMa_info_item_img);
            title = itemView.findViewById(R.id.marathon_yiMa_info_item_title);
            time = itemView.findViewById(R.id.marathon_yiMa_info_item_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (yiViewHolder.this.listener != null) {
                        yiViewHolder.this.listener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
