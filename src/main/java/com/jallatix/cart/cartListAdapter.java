/*
 * Displays a cart as a vertical list of shop groups. Each row shows the shop name and embeds a
 * nested RecyclerView whose rows productAdapter binds from the group's cart list. Data enters
 * through setData and is read by position in onBindViewHolder and in the shop-name click handler.
 * Row clicks, shop-name clicks and every item event from the nested adapters are relayed to the
 * single MyItemClickListener held in mItemClickListener. Set that listener before the first
 * holders are created, because each ViewHolder keeps the listener it was built with.
 */
package com.jallatix.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class cartListAdapter extends RecyclerView.Adapter<cartListAdapter.ViewHolder> {
    ImageOptions imageOptions;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder only compares against
     * TYPE_LINE, so any other value takes the TYPE_COL branch.
     */
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Shared with ViewHolder, whose shop-name click reads it by position; setData keeps it
     * non-null so getItemCount can call size() without a check.
     */
    public List<cartListBean.CartGroupListBean> datas = new ArrayList<>();
    private cartListAdapter.MyItemClickListener mItemClickListener;
    private Context mContext;
    private boolean mIsLine = true; //是否线性排列

    //刷新数据
    public void setData(List<cartListBean.CartGroupListBean> data) {
        // Stores the caller's list by reference and does not notify the adapter, so the caller
        // must trigger a refresh for the rows to redraw; a null argument becomes an empty list,
        // giving a count of 0.
        datas = data;
        if (data == null) { //清空数据
            datas = new ArrayList<>();
        }
    }
    
    public cartListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only changes the flag read by getItemViewType; rows already bound keep their type until the
     * adapter rebinds them.
     */
    public void switchMode(boolean isline) {
        mIsLine = isline;
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else
            return TYPE_COL;
    }


    @Override
    public cartListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both branches inflate adapter_cart_item and build the same holder, so the two view types
        // differ only in the value RecyclerView uses to pool holders.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_cart_item, viewGroup, false);
            return new cartListAdapter.ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_cart_item, viewGroup, false);
            return new cartListAdapter.ViewHolder(view, mItemClickListener);
        }
    }


    /**
     * Holders created before this call keep the old listener for row and shop-name clicks, while
     * the nested-item callbacks below read this field at event time and so pick up the new one.
     */
    public void setOnItemClickListener(cartListAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(cartListAdapter.ViewHolder viewHolder, final int position) {
        // A null group returns early and leaves the recycled holder showing whatever it showed
        // before.
        cartListBean.CartGroupListBean data = datas.get(position);
        if(data == null)
            return;

        // A group with a null or empty cart list gets its shop name text set and ends with the
        // nested list hidden.
        if (data.getCartList() == null || data.getCartList().size() ==0){
            viewHolder.rexycyview.setVisibility(View.VISIBLE);
            viewHolder.shopname.setText(data.getShopName());
            viewHolder.rexycyview.setVisibility(View.GONE);
        } else {
            viewHolder.shopname.setVisibility(View.VISIBLE);
            viewHolder.rexycyview.setVisibility(View.VISIBLE);
            viewHolder.shopname.setText(data.getShopName());
            if (data.getCartList() != null && data.getCartList().size() >= 0) {
                viewHolder.rexycyview.setVisibility(View.VISIBLE);
                // A new layout manager and productAdapter are built on every bind with the xUtils
                // application context, so no nested adapter state carries over between groups.
                viewHolder.rexycyview.setLayoutManager(new LinearLayoutManager(x.app()));
                productAdapter adapter = new productAdapter(x.app());
                // Each callback checks the listener for null at call time and forwards its
                // arguments unchanged, adding the group position only for onChangeCount and
                // onLongClick.
                adapter.setOnItemClickListener(new productAdapter.MyItemClickListener() {
                    @Override
                    public void onChangeCount(String priceAll, long cartid, long productid, long count,String productType, String property, String memo) {
                        if(mItemClickListener!=null){
                            // position is the group index captured when this row was bound; for
                            // example, a quantity change in the third shop group reports 2.
                            mItemClickListener.onChangeCount(position,priceAll, cartid, productid, count, productType, property, memo);
                        }
                    }

                    @Override
                    public void onSaveMemo(long cartid, long productid, long count,String memo) {
                        if(mItemClickListener!=null){
                            mItemClickListener.onSaveMemo(cartid, productid, count,memo);
                        }
                    }

                    @Override
                    public void onchangeMemo(long cartid, long productid, long count,String memo) {
                        if(mItemClickListener!=null){
                            mItemClickListener.onchangeMemo(cartid, productid, count,memo);
                        }
                    }

                    @Override
                    public void onDelCount(long cartid,long productid) {
                        if(mItemClickListener!=null){
                            mItemClickListener.onDelCount(cartid, productid);
                        }
                    }

                    @Override
                    public void onAddCount(long cartid, long productid) {
                        if(mItemClickListener!=null){
                            mItemClickListener.onAddCount(cartid, productid);
                        }
                    }

                    @Override
                    public void onToProduct(long cartid, long productid) {
                        if(mItemClickListener!=null){
                            mItemClickListener.onToProduct(cartid, productid);
                        }
                    }

                    @Override
                    public void onLongClick(long cartid, long productid, long itemid) {
                        if(mItemClickListener!=null){
                            mItemClickListener.onLongClick(cartid, productid, itemid, position);
                        }
                    }

                    @Override
                    public void onCheckedChanged(long cartid,long productid, long count,boolean isCheck,String JsonPrice,String productType,String property) {
                        if(mItemClickListener!=null){
                            mItemClickListener.onCheckedChanged(cartid, productid, count,isCheck,JsonPrice,productType, property);
                        }
                    }
                });
                adapter.setData(data.getCartList());
                // Attaching the new adapter replaces whichever adapter the recycled nested list
                // held from a previous bind.
                viewHolder.rexycyview.setAdapter(adapter);
            } else {
                viewHolder.rexycyview.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // Counts shop groups, not products; the nested adapters supply the product rows.
        return datas.size();
    }

    /**
     * Non-static inner class, so its click handler can read the adapter's current datas directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView shopname;
        public LinearLayout adapter_cart_item_shopname_layout;
        public RecyclerView rexycyview;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            shopname = (TextView) view.findViewById(R.id.adapter_cart_item_shopname);
            adapter_cart_item_shopname_layout = (LinearLayout) view.findViewById(R.id.adapter_cart_item_shopname_layout);
            rexycyview = (RecyclerView) view.findViewById(R.id.recycle_view_pro);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's position in the latest layout pass,
                        // which is the row the user tapped.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            adapter_cart_item_shopname_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null) {
                        // The group is looked up when tapped rather than at bind time, so it
                        // reflects whatever list datas holds at that moment.
                        mListener.onToShop( datas.get(getLayoutPosition()).getShopUrlId());
                    }
                }
            });
        }

    }

    /**
     * onItemClick, onLongClick and onChangeCount carry a group position and onToShop carries the
     * group's shopUrlId; the others carry cart and product ids plus the values productAdapter
     * passes.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
        void onToShop(String shopUrlId);
        void onToProduct(long cartid,long productid);
        void onLongClick(long cartid,long productid,long itemid,int postion);
        void onCheckedChanged(long cartid,long productid,long count,boolean isCheck,String JsonPrice,String productType,String property);
        void onAddCount(long cartid,long productid);
        void onDelCount(long cartid,long productid);
        void onChangeCount(int groupposition,String priceAll,long cartid,long productid,long count,String productType,String property,String memo);
        void onchangeMemo(long cartid, long productid, long count,String memo);
        void onSaveMemo(long cartid, long productid, long count,String memo);
    }

}
