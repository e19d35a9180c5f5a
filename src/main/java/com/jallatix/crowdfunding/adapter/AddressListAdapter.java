/*
 * Binds a list of address model objects into RecyclerView rows showing receiver name, mobile
 * number, a space-joined region line, the street address and a radio-style icon that follows each
 * entry's selected flag. The caller passes the list with setData and registers a
 * MyItemClickListener before rows are created, because each ViewHolder keeps the listener it was
 * built with. Row taps report the holder's layout position through that listener.
 */
package com.jallatix.crowdfunding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    private Context mContext;
    public List<com.jallatix.crowdfunding.model.address> datas = new ArrayList<>();

    private MyItemClickListener mItemClickListener;
    private boolean mIsLine = true;

    public AddressListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<com.jallatix.crowdfunding.model.address> list) {
        // Keeps the caller's list reference rather than a copy, so the adapter reads whatever that
        // list holds when it counts or binds.
        this.datas = list;
    }

    /** 切换单行/多列显示模式 */
    public void switchMode(boolean isline) {
        // Only the flag is stored here; getItemViewType reads it for every position, so the new
        // mode applies to view types requested after this call.
        mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored, so every row gets the same type: TYPE_LINE while mIsLine is true
        // (the default), TYPE_COL otherwise.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both branches inflate the same row layout with attachToRoot false, because RecyclerView
        // attaches the view itself; the listener is handed over here, so a listener set later
        // never reaches this holder.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_zhongchou_address_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_zhongchou_address_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        // A null entry returns early, so a recycled holder keeps the text and icon of the item it
        // last showed.
        com.jallatix.crowdfunding.model.address express = datas.get(position);
        if (null == express) {
            return;
        }
        Logger.getLogger(getClass()).d("express.ListBean=%s", express.getAddress());

        viewHolder.express_item_name.setText(express.getReceiveName());
        viewHolder.express_item_phone.setText(express.getMobile());
        // State, city and district are joined with single spaces, e.g. "A", "B" and "C" give "A B
        // C".
        viewHolder.express_item_market.setText(express.getState()+" "+express.getCity()+" "+express.getDistrict());
        viewHolder.express_item_boothno.setText(express.getAddress());

        // The icon is made visible in both branches and only its image changes, so a holder
        // recycled from any row shows the on or off image for the current entry.
        if (express.isSelect()) {
            viewHolder.express_item_address_sel.setVisibility(View.VISIBLE);
            viewHolder.express_item_address_sel.setImageResource(R.drawable.radiobutton_yuan_on);
        } else {
            viewHolder.express_item_address_sel.setVisibility(View.VISIBLE);
            viewHolder.express_item_address_sel.setImageResource(R.drawable.radiobutton_yuan_off);
        }
     

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView express_item_name, express_item_phone, express_item_market, express_item_floor,
                express_item_boothno, send_express_isdef;

        public ImageView express_item_address_sel;
        public LinearLayout send_express_intent;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            express_item_name = (TextView) view.findViewById(R.id.express_item_name);
            express_item_phone = (TextView) view.findViewById(R.id.express_item_phone);
            express_item_market = (TextView) view.findViewById(R.id.express_item_market);
            express_item_floor = (TextView) view.findViewById(R.id.express_item_floor);
            express_item_boothno = (TextView) view.findViewById(R.id.express_item_boothno);
            send_express_isdef = (TextView) view.findViewById(R.id.send_express_isdef);
            express_item_address_sel = (ImageView) view.findViewById(R.id.express_item_address_sel);
            send_express_intent = (LinearLayout) view.findViewById(R.id.send_express_intent);



            // With no listener at construction, no click handler is attached at all; otherwise a
            // tap reports getLayoutPosition at tap time, which follows moves made after binding.
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onItemClick(view, getLayoutPosition());

                        


                    }
                });
            }


        }
    }

}
