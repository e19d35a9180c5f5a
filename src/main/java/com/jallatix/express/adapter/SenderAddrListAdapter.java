/*
 * Binds a caller-supplied list of sender-address records into RecyclerView rows, and reports taps
 * on a row's intent area, edit button and delete button to one listener together with the row's
 * layout position. The constructor stores the list and context, and each ViewHolder captures the
 * listener when it is created. The market cell and the address line both depend on the static
 * User.userType. setAddress supplies the one address string that every row shows when the user
 * type is not "0". switchMode only changes the reported view type.
 */
package com.jallatix.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.express.models.MarketType;
import com.jallatix.express.models.senderAddress;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class SenderAddrListAdapter extends RecyclerView.Adapter<SenderAddrListAdapter.ViewHolder> {
    /**
     * The constructor replaces this initial list with the caller's reference, so later changes the
     * caller makes to that list show up here after a rebind.
     */
    public List<senderAddress.ListBean> datas = new ArrayList<senderAddress.ListBean>();
    ImageOptions imageOptions;

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * true means getItemViewType reports TYPE_LINE for every position.
     */
    private boolean mIsLine = true;

    private Context mContext;
    private MyItemClickListener mItemClickListener;

    /**
     * Shown unchanged on every row unless User.userType is "0"; it stays null until setAddress is
     * called.
     */
    private String JiAddress;
    public SenderAddrListAdapter(List<senderAddress.ListBean> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    /**
     * Does not notify the adapter, so rows already laid out keep their current holders until they
     * are requested again.
     */
    public void switchMode(boolean isline) {
        this.mIsLine = isline;
        Logger.getLogger(this.getClass()).d("切换 = %s", isline+"是否是单行显示："+this.mIsLine);
    }

    public void setAddress(String address){
        this.JiAddress=address;
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Both branches inflate the same layout and build the same holder, so the two view types
        // look identical on screen.
        if (itemType == TYPE_LINE) {
            //实例化展示的view
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_sender_addr_item, viewGroup, false);
            //实例化viewholder
            return new ViewHolder(v, mItemClickListener);
        } else {
            //实例化展示的view
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_sender_addr_item, viewGroup, false);
            //实例化viewholder
            return new ViewHolder(v, mItemClickListener);
        }
    }

    /**
     * Holders read the listener only in their constructor, so it must be set before rows are
     * created; holders made earlier keep the old value, possibly null.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        senderAddress.ListBean data = datas.get(position);

        // A null entry returns early, so a recycled holder keeps whatever text the previous row
        // left in it.
        if (data == null) {
            return;
        }

        Logger.getLogger(this.getClass()).d("senderAddress.ListBean=%s", data);

        viewHolder.express_item_name.setText(data.getName());
        viewHolder.express_item_phone.setText(data.getMobile());

        // When User.userType is "1", submarket is parsed as an integer code and shown through
        // MarketType.getName. Any exception lands in the catch and shows the raw submarket string
        // instead, for example a non-numeric value such as "A3" or a null userType.
        try{
            if (User.userType.equals("1")){
                viewHolder.express_item_market.setText(MarketType.getName(Integer.valueOf(data.getSubmarket())));
            }else{
                viewHolder.express_item_market.setText(data.getSubmarketName());
            }

        }catch (Exception e){
            viewHolder.express_item_market.setText(data.getSubmarket());
        }

        viewHolder.express_item_floor.setText(data.getFloor());
        viewHolder.express_item_boothno.setText(data.getBoothNo());
        // Type "0" marks the default address; the null check keeps equals from throwing.
        // Visibility is set in both branches because holders are reused.
        if (data.getType()!=null&&data.getType().equals("0")){
            viewHolder.send_express_isdef.setVisibility(View.VISIBLE);//默认地址是否显示
        }else{
            viewHolder.send_express_isdef.setVisibility(View.GONE);
        }

        // For user type "0", each row builds its own address from the submarket name, a tab and
        // the booth number, e.g. "East Hall\tB12"; other types show the shared JiAddress.
        if (User.userType.equals("0")){
            viewHolder.ji_new_address.setText(data.getSubmarketName()+ "\t" +data.getBoothNo());
        }else{
            viewHolder.ji_new_address.setText(JiAddress);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    //声明点击事件待实现的接口对象
    public interface MyItemClickListener {
        public void onItemIntentClick(View view, int position);
        public void onItemEditClick(View view, int position);
        public void onItemDelClick(View view, int position);
    }

    /**
     * Looks up its views once and wires the three click targets to the listener captured at
     * creation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView express_item_name;
        public TextView express_item_phone;
        public TextView express_item_market;
        public TextView express_item_floor;
        public TextView ji_new_address;
        public TextView express_item_boothno;
        public TextView send_express_isdef;
        public TextView express_item_address_edit;
        public TextView express_item_address_del;
        public LinearLayout send_express_intent;

        private MyItemClickListener mListener;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            express_item_name = (TextView) v.findViewById(R.id.express_item_name);

            express_item_phone = (TextView) v.findViewById(R.id.express_item_phone);

            express_item_market = (TextView) v.findViewById(R.id.express_item_market);

            express_item_floor = (TextView) v.findViewById(R.id.express_item_floor);
            ji_new_address =(TextView)v.findViewById(R.id.send_express_detail_ji_new_address);

            express_item_boothno = (TextView) v.findViewById(R.id.express_item_boothno);

            send_express_isdef = (TextView) v.findViewById(R.id.send_express_isdef);

            express_item_address_edit = (TextView) v.findViewById(R.id.express_item_address_edit);

            express_item_address_del = (TextView) v.findViewById(R.id.express_item_address_del);

            send_express_intent = (LinearLayout) v.findViewById(R.id.send_express_intent);
            send_express_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check turns taps into no-ops when no listener was set before this
                    // holder was built.
                    if (mListener != null) {
                        mListener.onItemIntentClick(v, getLayoutPosition());
                    }
                }
            });

            express_item_address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemEditClick(v, getLayoutPosition());
                    }
                }
            });

            express_item_address_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemDelClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
