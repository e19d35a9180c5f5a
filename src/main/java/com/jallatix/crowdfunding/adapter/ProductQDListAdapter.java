/*
 * Shows a list of address entries in a RecyclerView, one row per element of datas, with every row
 * built from the same item layout. The owner supplies the list with setData and can add a click
 * listener with setOnItemClickListener. The listener must be set before rows are created, because
 * each ViewHolder captures it once in its constructor. onBindViewHolder fills in the name, phone,
 * a space-joined region line and the street address, and shows the selection mark only for entries
 * whose isSelect is true. switchMode changes only the reported view type.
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
import com.jallatix.crowdfunding.model.address;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter<> 后面要加上这个参数，范型的用处：1、标记类型 2、约束与检查类型
 * RecyclerView.Adapter<ViewHolder> 就代表你要用ViewHolder作为你的ViewHolder
 */
public class ProductQDListAdapter extends RecyclerView.Adapter<ProductQDListAdapter.ViewHolder> {
    /**
     * Read on every bind and on every item count, and replaced as a whole by setData, so the
     * caller that owns this list must refresh the adapter after changing it.
     */
    public List<address> datas = new ArrayList<>();
    //点击事件的回调
    public interface MyItemClickListener {
        /**
         * position is the holder's layout position at the moment of the click, used as an index
         * into datas.
         */
        void onItemClick(View view, int position);
    }
    // listview模式
    private boolean mIsLine = true;
    // listview的显示模式：2个类别
    private final static int TYPE_LINE = 1;
    private final static int TYPE_COL = 0;
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        public TextView express_item_name;
        public TextView express_item_phone;
        public TextView express_item_market;
        public TextView express_item_floor;
        public TextView express_item_boothno;
        public TextView send_express_isdef;//默认收货地址
        public ImageView express_item_address_sel;
        public LinearLayout send_express_intent;
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            //往ViewHolder中填入参数
            express_item_name = (TextView) itemView.findViewById(R.id.express_item_name);
            express_item_phone = (TextView) itemView.findViewById(R.id.express_item_phone);
            express_item_market = (TextView) itemView.findViewById(R.id.express_item_market);
            express_item_floor = (TextView) itemView.findViewById(R.id.express_item_floor);
            express_item_boothno = (TextView) itemView.findViewById(R.id.express_item_boothno);
            send_express_isdef = (TextView) itemView.findViewById(R.id.send_express_isdef);
            express_item_address_sel = (ImageView) itemView.findViewById(R.id.express_item_address_sel);
            send_express_intent=(LinearLayout)itemView.findViewById(R.id.send_express_intent);
            // The click handler is installed only when a listener already exists at construction,
            // so holders built before setOnItemClickListener is called never respond to clicks.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }
    }


    public ProductQDListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Swaps in the new list reference without notifying the RecyclerView, so the caller must
     * request a refresh afterwards.
     */
    public void setData(List<address> data) {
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

    /**
     * Every position gets the same type, decided only by the current mode.
     */
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    /**
     * RecyclerView创建时的方法，必须
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same row layout, so switching the mode does not change how a
        // row looks.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.adapter_zhongchou_address_item, parent, false);

            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.adapter_zhongchou_address_item, parent, false);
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
        final address item =datas.get(position);
        // A null entry returns early and leaves the recycled row showing whatever it was last
        // bound to.
        if(item==null){
            return ;
        }
        Logger.getLogger(getClass()).d("express.ListBean=%s", item.getAddress());
        holder.express_item_name.setText(item.getReceiveName());
        holder.express_item_phone.setText(item.getMobile());
        // Joins state, city and district with single spaces, so three parts such as "A", "B" and
        // "C" display as "A B C".
        holder.express_item_market.setText(item.getState()+" "+item.getCity()+" "+item.getDistrict());
        holder.express_item_boothno.setText(item.getAddress());;
        // Both branches are needed because holders are recycled. GONE rather than INVISIBLE lets
        // unselected rows give up the space of the mark.
        if(item.isSelect()){
            holder.express_item_address_sel.setVisibility(View.VISIBLE);
        }else {
            holder.express_item_address_sel.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Throws if setData was given null, since the size is read directly from the list.
        return datas.size();
    }

}
