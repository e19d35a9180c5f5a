/*
 * Binds a list of adword records to recycler rows. Each row shows an image, a title, a price,
 * keywords and a validity period, and row clicks are reported through MyItemClickListener. Callers
 * replace the list with setData and pick the row type with switchMode; getItemViewType passes that
 * type to onCreateViewHolder, and onBindViewHolder reads each record by position. The image and
 * title come from static fields of ThroughtrainOrdersActivity, so every row shows the same ones,
 * while price, keywords and dates vary per record.
 */
package com.jallatix.throughtrain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class ThroughtrainAdapter extends RecyclerView.Adapter<ThroughtrainAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Backing list read by getItemCount and onBindViewHolder; the constructor and setData both
     * keep it non-null.
     */
    public List<AdwordListsBean.AdwordBeanBean.AdwordListBean> datas;
    private MyItemClickListener mItemClickListener;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private boolean mIsLine = true;
    public ThroughtrainAdapter(Context context){
        datas = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * A null argument becomes an empty list, so getItemCount returns 0 instead of throwing.
     */
    public void setData(List<AdwordListsBean.AdwordBeanBean.AdwordListBean> data){
        this.datas = data;
        if(datas==null){
            datas = new ArrayList<>();
        }
    }

    public void switchMode(boolean isline) {
        mIsLine = isline;
    }

    @Override
    public int getItemViewType(int position) {
        if(mIsLine) {
            return TYPE_LINE;
        }else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both branches inflate the same layout; the line type inflates with no parent, the other
        // inflates against viewGroup without attaching to it.
        if(viewType == TYPE_LINE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.throughtrain_buy_item_layout, null, false);
            return new ViewHolder(view, mItemClickListener);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.throughtrain_buy_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }
    /**
     * Each holder keeps the listener it was given when created, so this must be set before rows
     * are created for it to reach them.
     */
    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener=listener;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        AdwordListsBean.AdwordBeanBean.AdwordListBean data =  datas.get(i);
        if(data == null){
            return;
        }
        Glide.with(mContext)
                .load(MyString.getGlideUrl(ThroughtrainOrdersActivity.picture))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.product_iamge);
        viewHolder.goodsName_tv.setText(ThroughtrainOrdersActivity.titles);
        // The total price is divided by 100 and shown with two decimals, e.g. 12345 gives ¥123.45.
        viewHolder.price_tv.setText("价格:"+String.format("¥%.2f",Double.valueOf(data.getTotalprice())/100));
        viewHolder.key_tv.setText("关键字:"+data.getKeywords());
        String createDate = MyString.strToDatestr(data.getCreatetime(),"yyyy-MM-dd");
        String maturityDate = MyString.strToDatestr(data.getMaturitytime(),"yyyy-MM-dd");
        viewHolder.youxiaoqi_tv.setText("有效期：" + createDate + "至" + maturityDate);
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private MyItemClickListener mListener;
        public TextView price_tv;
        public TextView goodsName_tv;
        public ImageView product_iamge;
        public TextView key_tv;
        public TextView youxiaoqi_tv;
        public ViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            mListener=listener;
            price_tv =(TextView)itemView.findViewById(R.id.price_tv);
            goodsName_tv =(TextView)itemView.findViewById(R.id.goodsName_tv);
            key_tv =(TextView)itemView.findViewById(R.id.key_tv);
            product_iamge = (ImageView) itemView.findViewById(R.id.product_iamge);
            youxiaoqi_tv =(TextView)itemView.findViewById(R.id.youxiaoqi_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        // Passes the holder's current layout position, which the listener can use
                        // to index datas.
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });

        }
    }
    public interface MyItemClickListener {
        public void onItemClick(View view,int position);
    }
}
