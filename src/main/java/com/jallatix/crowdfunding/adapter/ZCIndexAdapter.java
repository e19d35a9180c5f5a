/*
 * Lists crowdfunding products in a RecyclerView, one row per element of datas, with all rows
 * inflated from the same layout. For each product, onBindViewHolder loads the picture through
 * Glide. It also derives the displayed price, raised amount, target amount and funding percentage
 * from the model's raw values, dividing the money values by 100 before display. The click listener
 * must be set through setOnItemClickListener before rows are created, because each ViewHolder
 * keeps the listener it was built with. setDatas replaces the list without notifying the view.
 */
package com.jallatix.crowdfunding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.crowdfunding.model.crowdfuningModel.CrowdfundingProductListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZCIndexAdapter extends RecyclerView.Adapter<ZCIndexAdapter.ViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder, and replaced as a whole by setDatas.
     */
    public List<CrowdfundingProductListBean> datas = new ArrayList<>();
    //点击事件的回调
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
        void onItemShowWebClick(View view, int position);
    }
    // listview模式
    private boolean mIsLine = true;
    // listview的显示模式：2个类别
    private final static int TYPE_LINE = 1;
    private final static int TYPE_COL = 0;
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    ImageOptions imageOptions;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        ImageView img;
        TextView name;
        TextView price;
        TextView metric;
        TextView mubiao;
        TextView yichou;
        TextView baifenshu;
        TextView metric1;
        ProgressBar pro;
        TextView count;
        View bottom_view;
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            //往ViewHolder中填入参数
            img=(ImageView) itemView.findViewById(R.id.adapter_crowd_order_image);
            name=(TextView)itemView.findViewById(R.id.adapter_crowd_order_name);
            price=(TextView)itemView.findViewById(R.id.adapter_crowd_order_price);
            metric=(TextView)itemView.findViewById(R.id.adapter_crowd_order_metric);
            mubiao=(TextView)itemView.findViewById(R.id.adapter_crowd_order_mubiao);
            yichou=(TextView)itemView.findViewById(R.id.adapter_crowd_order_yichou);
            baifenshu=(TextView)itemView.findViewById(R.id.adapter_crowd_order_baifenbi);
            metric1=(TextView)itemView.findViewById(R.id.adapter_crowd_order_metric1);
            pro=(ProgressBar) itemView.findViewById(R.id.adapter_crowd_order_pro);
            count=(TextView)itemView.findViewById(R.id.adapter_crowd_order_count);
            bottom_view=itemView.findViewById(R.id.adapter_crowd_order_bottom_view);
            // The null check runs at click time, but mListener is fixed at construction, so a
            // listener set later only reaches holders created afterwards.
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


    /**
     * mContext is the context that Glide ties its image loads to in onBindViewHolder.
     */
    public ZCIndexAdapter(Context context) {
        mContext = context;
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading).build();
    }

    /**
     * Replaces the list reference only; the caller must tell the RecyclerView to refresh.
     */
    public void setDatas(List<CrowdfundingProductListBean> data) {
        this.datas = data;
    }

    /**
     * 切换列表的显示模式
     *
     * @param type 如果为该方法的参数type为true，则表现形式为列表，否则为网格
     */
    public void switchMode(boolean type) {
        mIsLine = type;
        Logger.getLogger(getClass())
                .d("切换 = %s", type + "是否是单行显示：" + mIsLine);
    }

    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    /**
     * RecyclerView创建时的方法，必须
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same layout, so the display mode does not change the row's
        // appearance.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.zhongchou_shouye_layout, parent, false);

            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.zhongchou_shouye_layout, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 将数据与界面绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CrowdfundingProductListBean model =datas.get(position);
        // Decodes the picture at 100 dp square and centre-crops it, showing the loading drawable
        // until it arrives. Glide cancels any earlier load into the same recycled ImageView.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(model.getPicture()))
                .override(DensityUtils.dp2px(x.app(),100), DensityUtils.dp2px(x.app(),100))//指定图片的尺寸
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(holder.img);
        holder.name.setText(model.getTitle());
        // Funding percentage is raised divided by target, times 100. For example, 250000 raised of
        // 1000000 gives 25.0, so the bar is set to 25 and the label reads "25%". Because this is
        // double arithmetic, a target of 0 does not throw but yields Infinity or NaN.
        double doubleolbm = Double.valueOf(model.getCrowdfunding()).doubleValue()
                / Double.valueOf(model.getAmount()).doubleValue()
                * 100;
        // Shown with two decimals after dividing by 100, so 1999 displays as "19.99", followed by
        // the unit from metric in the next view.
        holder.price.setText(String.format("%.2f",Double.valueOf(model.getPrice()).doubleValue()/100));
        holder.metric.setText("元/"+model.getMetric());
        holder.count.setText(model.getStartNum());
        holder.metric1.setText(model.getMetric()+"起购");
        // The cast truncates while the label rounds, so 25.9 sets progress 25 but the label reads
        // "26%".
        holder.pro.setProgress((int)doubleolbm);
        holder.baifenshu.setText(String.format("%.0f",doubleolbm)+"%");
        // Raised and target amounts are divided by 100 and rounded to no decimals, so 250000
        // displays as "¥2500".
        holder.yichou.setText("¥"+String.format("%.0f",Double.valueOf(model.getCrowdfunding()).doubleValue()/100));
        holder.mubiao.setText("¥"+String.format("%.0f",Double.valueOf(model.getAmount()).doubleValue()/100));
        // The bottom view is hidden only on the last row. The else branch restores it when a
        // holder that was last is recycled for another position.
        if(position==datas.size()-1){
            holder.bottom_view.setVisibility(View.GONE);
        }else{
            holder.bottom_view.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

}
