/*
 * Fills RecyclerView rows for crowdfunding orders: a Glide-loaded product picture, the product
 * name and, when the order carries crowdfunding data from getProductZC, a status label, a day
 * count while in progress, a unit price, a progress percentage and bar, the raised amount and an
 * action button whose text and colour depend on the order status and the crowdfunding status
 * together. The caller supplies orders with setDatas and a MyItemClickListener before holders are
 * created, since each holder keeps the listener it was built with. Taps on the action button
 * report onItemBtnClick, and taps elsewhere on the row report onItemClick, both with the holder's
 * layout position.
 */
package com.jallatix.crowdfunding.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.crowdfunding.model.orderList;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    private Context mContext;
    /**
     * Read directly by getItemCount and onBindViewHolder; setDatas replaces it with the caller's
     * own list, not a copy.
     */
    public List<orderList.PagerBean> datas = new ArrayList<>();

    private MyItemClickListener mItemClickListener;
    private boolean mIsLine = true;

    public OrderListAdapter(Context context) {
        this.mContext = context;
       
    }

    public void setDatas(List<orderList.PagerBean> list) {
        this.datas = list;
    }

    /** 切换单行/多列显示模式 */
    public void switchMode(boolean isline) {
        mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored, so all rows share one type, and both types inflate
        // crowdfunding_adapter_order_item.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crowdfunding_adapter_order_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crowdfunding_adapter_order_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
        void onItemBtnClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        orderList.PagerBean express = datas.get(position);

        // The image is loaded before the null check. An order without product data still gets its
        // picture and name, and its other views are cleared.
        Glide.with(mContext).load(MyString.getGlideUrl(express.getProductImage())).placeholder(R.mipmap.default_pic_loading) .centerCrop().into(viewHolder.adapter_crowd_order_img);

        if(express.getProductZC()==null){
            viewHolder.adapter_crowd_order_name.setText(express.getProductName());
            viewHolder.adapter_crowd_order_price.setText("");
            viewHolder.adapter_crowd_order_metric.setText("");
            viewHolder.adapter_crowd_order_status.setVisibility(View.GONE);
            viewHolder.adapter_crowd_order_day.setVisibility(View.GONE);
            viewHolder.adapter_crowd_order_baifenbi.setText("");
            viewHolder.adapter_crowd_order_yichou.setText("");
            viewHolder.adapter_crowd_order_pro.setProgress(0);
            // The button falls back to the same "查看详情" text and default colour as the last button
            // branch below, and the early return skips every numeric parse that follows.
            viewHolder.adapter_crowd_order_btn.setText("查看详情");
            viewHolder.adapter_crowd_order_btn.setTextColor(mContext.getResources().getColor(R.color.deffont));
            return;
        }

        // 状态无法解析时保持 -2，按众筹失败显示
        int crowdfundingStatus=-2;
        try{
            crowdfundingStatus=Integer.valueOf(express.getProductZC().getCrowdfundingStatus());
        }catch (Exception e){

        }
        
        // Values above 1 read as completed and hide the day line; 1 is in progress with a day
        // count; 0, negative values and the -2 left by a failed parse all read as failed.
        if(crowdfundingStatus>1){
            viewHolder.adapter_crowd_order_status.setVisibility(View.VISIBLE);
            viewHolder.adapter_crowd_order_status.setText("众筹完成");
            viewHolder.adapter_crowd_order_day.setVisibility(View.GONE);
        }else if(crowdfundingStatus==1){
            viewHolder.adapter_crowd_order_status.setVisibility(View.VISIBLE);
            viewHolder.adapter_crowd_order_status.setText("众筹中");
            String listStr="";
            // DateUtil.getTimeCha gives the day count; a positive value such as 10 renders as
            // "剩余10天" with an orange number, and zero or less renders as "即将结束".
            long lastDays= DateUtil.getTimeCha(express.getProductZC().getEndTime());

            if(lastDays>0){
                listStr= "<font   color=\"#727172\">剩余</font><font  color=\"#fe6c0c\">"+lastDays+"</font><font   color=\"#727172\">天</font>";
            }else{
                listStr= "<font  color=\"#fe6c0c\">即将结束</font>";
            }
            // The day line is made visible here because the other branches hide it, and a recycled
            // holder may arrive with it hidden.
            viewHolder.adapter_crowd_order_day.setVisibility(View.VISIBLE);
            viewHolder.adapter_crowd_order_day.setText(Html.fromHtml(listStr)); //剩余10天

        }else{
            viewHolder.adapter_crowd_order_status.setVisibility(View.VISIBLE);
            viewHolder.adapter_crowd_order_status.setText("众筹失败");

            viewHolder.adapter_crowd_order_day.setVisibility(View.GONE);
        }



        viewHolder.adapter_crowd_order_name.setText(express.getProductName());

        // The sell unit price is divided by 100 and shown with two decimals, e.g. "1999" gives
        // "19.99"; the metric label then reads "元/" followed by the product's metric.
        viewHolder.adapter_crowd_order_price.setText(String.format("%.2f",(Double.valueOf(express.getSellUnitPrice()).doubleValue()/100)));

        viewHolder.adapter_crowd_order_metric.setText("元/"+express.getProductZC().getMetric());

        // Raw raised amount over raw target, times 100: 2500 over 10000 gives 25.0, shown as
        // "25.00%"; the bar gets the value cast to int, which truncates, so 33.339 shows "33.34%"
        // but sets progress 33.
        double percent = Double.valueOf(express.getProductZC().getCrowdfunding())/Double.valueOf(express.getProductZC().getAmount())*100;
        viewHolder.adapter_crowd_order_baifenbi.setText(String.format("%.2f",percent)+"%");
        viewHolder.adapter_crowd_order_pro.setProgress((int)percent);

        // The raised amount is scaled like the price, e.g. "250000" becomes "已筹：¥2500.00元".
        viewHolder.adapter_crowd_order_yichou.setText("已筹：¥"+ String.format("%.2f",(Double.valueOf(express.getProductZC().getCrowdfunding()).doubleValue()/100))+"元");

        // Each check tests getStatus for null before calling equals, and the three special button
        // states apply only while the crowdfunding status is exactly 1; any other combination
        // falls through to "查看详情" in the default colour.
        if(express.getStatus()!=null&&express.getStatus().equals("0")&&crowdfundingStatus==1){

            viewHolder.adapter_crowd_order_btn.setText("去付款");
            viewHolder.adapter_crowd_order_btn.setTextColor(mContext.getResources().getColor(R.color.orangefont));

        }else if(express.getStatus()!=null&&express.getStatus().equals("1")&&crowdfundingStatus==1){
            viewHolder.adapter_crowd_order_btn.setText("申请退款");
            viewHolder.adapter_crowd_order_btn.setTextColor(mContext.getResources().getColor(R.color.redfont));
        }else if(express.getStatus()!=null&&express.getStatus().equals("4")&&crowdfundingStatus==1){
            viewHolder.adapter_crowd_order_btn.setText("交易关闭（退款成功）");
            viewHolder.adapter_crowd_order_btn.setTextColor(mContext.getResources().getColor(R.color.greenfont));
        }else{
            viewHolder.adapter_crowd_order_btn.setText("查看详情");
            viewHolder.adapter_crowd_order_btn.setTextColor(mContext.getResources().getColor(R.color.deffont));
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView adapter_crowd_order_status,adapter_crowd_order_yichou,adapter_crowd_order_name,
        adapter_crowd_order_baifenbi,adapter_crowd_order_price,adapter_crowd_order_metric,adapter_crowd_order_btn,
        adapter_crowd_order_day;

        public ProgressBar adapter_crowd_order_pro;
        public ImageView adapter_crowd_order_img;


        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            adapter_crowd_order_img = (ImageView)view.findViewById(R.id.adapter_crowd_order_img);
            adapter_crowd_order_status = (TextView) view.findViewById(R.id.adapter_crowd_order_status);
            adapter_crowd_order_yichou = (TextView) view.findViewById(R.id.adapter_crowd_order_yichou);
            adapter_crowd_order_name = (TextView) view.findViewById(R.id.adapter_crowd_order_name);
            adapter_crowd_order_pro = (ProgressBar) view.findViewById(R.id.adapter_crowd_order_pro);
            adapter_crowd_order_baifenbi = (TextView) view.findViewById(R.id.adapter_crowd_order_baifenbi);
            adapter_crowd_order_price = (TextView) view.findViewById(R.id.adapter_crowd_order_price);
            adapter_crowd_order_metric = (TextView) view.findViewById(R.id.adapter_crowd_order_metric);

            adapter_crowd_order_btn = (TextView) view.findViewById(R.id.adapter_crowd_order_btn);

            adapter_crowd_order_day = (TextView) view.findViewById(R.id.adapter_crowd_order_day);
 
            // The button has its own handler, so a tap on it goes to onItemBtnClick instead of the
            // row's onItemClick; both handlers check for a listener at tap time but use the one
            // captured at construction.
            adapter_crowd_order_btn.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemBtnClick(v, getLayoutPosition());
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view, getLayoutPosition());
                    }

                }
            });


        }
    }

}
