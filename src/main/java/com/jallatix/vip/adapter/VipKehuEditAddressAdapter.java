/*
 * Lists a customer's saved addresses, each as one line of text with a checkbox and a delete link.
 * Checking the box shows the delete link and widens the text's right margin to make room for it.
 * Row taps and delete taps are reported to MyItemClickListener with the row position, and the
 * caller removes the address.
 */
package com.jallatix.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;
import com.jallatix.vip.bean.KehuEditBean;

import java.util.ArrayList;
import java.util.List;

public class VipKehuEditAddressAdapter extends RecyclerView.Adapter<VipKehuEditAddressAdapter.ViewHolder>
{
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Overwritten by the constructor's list, and there is no setter, so the caller changes that
     * same list and notifies the adapter.
     */
    private List<KehuEditBean.DataBean.VipAddressListBean> list = new ArrayList<>();

    public VipKehuEditAddressAdapter(Context context,List<KehuEditBean.DataBean.VipAddressListBean> list)
    {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vip_kehu_edit_address_item, viewGroup,false);
        // The listener is passed in at holder creation, so setOnItemClickListener must come before
        // the list is laid out.
        return new ViewHolder(view,mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        KehuEditBean.DataBean.VipAddressListBean data = list.get(position);
        // Receiver name, mobile and full address are joined with no separator; a null part would
        // appear as the text "null".
        holder.tv_vip_kehu_address.setText(data.getReceiveName() + data.getMobile() + data.getAll());
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * The check state drives the delete link and margin inside the holder only; it is not stored
     * in the address beans.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        CheckBox check_vip_kehu_address;
        TextView tv_vip_kehu_address,tv_vip_kehu_address_del;

        private MyItemClickListener mListener;

        public ViewHolder(View view,MyItemClickListener myItemClickListener){
            super(view);

            mListener = myItemClickListener;

            check_vip_kehu_address = (CheckBox) view.findViewById(R.id.check_vip_kehu_address);
            tv_vip_kehu_address = (TextView) view.findViewById(R.id.tv_vip_kehu_address);
            tv_vip_kehu_address_del = (TextView) view.findViewById(R.id.tv_vip_kehu_address_del);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });
            tv_vip_kehu_address_del.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onAddressDelClick(v,getLayoutPosition());
                    }
                }
            });

            // Toggling the box changes both the delete link's visibility and the address text's
            // right margin, so the text never runs under the link.
            check_vip_kehu_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_vip_kehu_address.getLayoutParams();
                    if (isChecked){
                        // LayoutParams margins are in pixels, so 130 px of space is kept for the
                        // link when checked and 10 px when unchecked.
                        layoutParams.rightMargin = 130;
                        tv_vip_kehu_address_del.setVisibility(View.VISIBLE);
                    }
                    else{
                        layoutParams.rightMargin = 10;
                        tv_vip_kehu_address_del.setVisibility(View.GONE);
                    }
                    // Setting the params again triggers a relayout, so the changed margin takes
                    // effect.
                    tv_vip_kehu_address.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Row tap and delete tap callbacks, each with the view that was tapped and the holder's layout
     * position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view,int postion);
        void onAddressDelClick(View view,int postion);

    }
}
