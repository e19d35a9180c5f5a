/*
 * Binds application records to the rows of a RecyclerView, one row per DataBean. The owning screen
 * supplies the list and the isMarket flag through setData, then calls notifyDataSetChanged itself,
 * because setData does not notify. Each row shows either a booth number or a login name under a
 * matching label, the record's shop and contact fields, a status text and colour taken from the
 * state code, and the creation time reformatted. Row clicks go to the listener set with
 * setOnItemClickListener. Each holder captures that listener when it is created, so it must be set
 * before rows are built.
 */
package com.jallatix.setupshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class SetUpShopRecordListAdapter extends RecyclerView.Adapter<SetUpShopRecordListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Never null after setData, which swaps in an empty list for null; the caller's list reference
     * is kept, not copied.
     */
    public List<SetUpShopBean.DataBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private boolean isMarket = false;
    public SetUpShopRecordListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    public void setData(List<SetUpShopBean.DataBean> data,boolean isMarket) {
        this.datas = data;
        if (data ==null){
            this.datas= new ArrayList<>();
        }
        this.isMarket = isMarket;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.set_up_shoplist_item_layout, null, false);
        return new ViewHolder(v,mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Null entries are skipped without binding any field.
        final SetUpShopBean.DataBean dataBean = datas.get(position);
        if (dataBean == null){
            return;
        }
        // The first field's label and value switch together: market records show the booth number
        // under "商位号", and other records show the login ID under "登录名".
        if (isMarket){
            //登录名称变为商位号
            viewHolder.set_up_list_name.setText("商位号");
            viewHolder.login_name_tv.setText(dataBean.getBoothNo());
        }else {
            viewHolder.set_up_list_name.setText("登录名");
            viewHolder.login_name_tv.setText(dataBean.getLoginId());
        }


        viewHolder.shop_name_tv.setText(dataBean.getShopName());
        viewHolder.seller_name_tv.setText(dataBean.getLessName());
        viewHolder.ID_card_tv.setText(dataBean.getCertificateNo());
        viewHolder.safe_mobile_tv.setText(dataBean.getSafeMobile());
        viewHolder.link_name_tv.setText(dataBean.getApplayUser());
        viewHolder.linker_phone_tv.setText(dataBean.getMobile());
        viewHolder.main_product_tv.setText(dataBean.getMainProduct());
        viewHolder.shop_address_tv.setText(dataBean.getFactoryAddress());
        // State codes: "0" applying and "1" approved in blue, "2" failed in red, "3" paid and
        // awaiting opening in blue; any other code leaves the status text and colour from the
        // row's previous binding.
        if (dataBean.getState().equals("0")){
            viewHolder.status_tv.setText("申请中");
            viewHolder.status_tv.setTextColor(ContextCompat.getColor(mContext,R.color.bules));
        }else if (dataBean.getState().equals("1")){
            viewHolder.status_tv.setText("申请通过");
            viewHolder.status_tv.setTextColor(ContextCompat.getColor(mContext,R.color.bules));
        }else if (dataBean.getState().equals("2")){
            viewHolder.status_tv.setTextColor(ContextCompat.getColor(mContext,R.color.redfont));
            viewHolder.status_tv.setText("申请失败");
        }else if (dataBean.getState().equals("3")){
            viewHolder.status_tv.setTextColor(ContextCompat.getColor(mContext,R.color.bules));
            viewHolder.status_tv.setText("支付成功，等待开通");
        }
        // createTime is parsed with the pattern yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm,
        // which drops the seconds.
        viewHolder.time_tv.setText(DateUtils.parseToStrDate(dataBean.getCreateTime(),"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView login_name_tv,shop_name_tv,seller_name_tv,ID_card_tv,
                safe_mobile_tv,link_name_tv,linker_phone_tv,main_product_tv,shop_address_tv,status_tv,time_tv,set_up_list_name;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            set_up_list_name = itemView.findViewById(R.id.set_up_list_name);
            login_name_tv = itemView.findViewById(R.id.login_name_tv);
            shop_name_tv = itemView.findViewById(R.id.shop_name_tv);
            seller_name_tv = itemView.findViewById(R.id.seller_name_tv);
            ID_card_tv = itemView.findViewById(R.id.ID_card_tv);
            safe_mobile_tv = itemView.findViewById(R.id.safe_mobile_tv);
            link_name_tv = itemView.findViewById(R.id.link_name_tv);
            linker_phone_tv = itemView.findViewById(R.id.linker_phone_tv);
            main_product_tv = itemView.findViewById(R.id.main_product_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            shop_address_tv = itemView.findViewById(R.id.shop_address_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's current position, which the activity
                        // uses as an index into its list.
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });

        }

    }

    /**
     * Implemented by the activity, which opens the detail screen for clicked virtual-shop rows.
     */
    public static interface MyItemClickListener {
        public void onItemClick(View view,int postion);
    }
}
