/*
 * Lists customer records with an avatar, user name and mobile number, in the same row layout that
 * MyCustomerListAdapter uses. onBindViewHolder loads the avatar through Glide at size argument 500
 * with a placeholder and puts the mobile number in the view with the address id. Row clicks go to
 * the listener that the ViewHolder received when it was created.
 */
package com.jallatix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jallatix.chat.model.CustomBuyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerBuyListAdapter extends RecyclerView.Adapter<MyCustomerBuyListAdapter.ViewHolder> {
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    private boolean isPause;
    /**
     * setDatas swaps this reference without calling notifyDataSetChanged, so the caller must
     * refresh the view after replacing the data.
     */
    public List<CustomBuyBean.DataBean.CustomerListBean> datas = new ArrayList<>();
    public static boolean mIsLine = false;
public MyCustomerBuyListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<CustomBuyBean.DataBean.CustomerListBean> datas) {
        this.datas = datas;
    }

    @Override
    public MyCustomerBuyListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_customer_list_item_layout, viewGroup, false);
        // The listener is copied into each holder when it is created; holders created before
        // setOnItemClickListener keep the earlier value, which may be null.
        return new ViewHolder(view, mItemClickListener);
    }
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyCustomerBuyListAdapter.ViewHolder viewHolder, final int position) {
        final CustomBuyBean.DataBean.CustomerListBean listBean=datas.get(position);
        ((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(MyString.getGlideUrl(listBean.getAvatar(), 500))
                .placeholder(R.drawable.userinfo_faceimg_bg))
                .centerCrop())
                .into(viewHolder.picture);
        viewHolder.name.setText(listBean.getUserName());
        // The mobile number goes into the view named address because the row layout is shared with
        // the shop customer list.
        viewHolder.address.setText(listBean.getMobile());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    @Override
    public int getItemViewType(int position) {
        // There is only one row layout, so every position reports view type 0.
        return 0;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,address;
        ImageView picture;
        MyItemClickListener myItemClickListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.myItemClickListener = listener;
            name= (TextView) itemView.findViewById(R.id.cutomer_item_name);
            address= (TextView) itemView.findViewById(R.id.cutomer_item_address);
            picture= (ImageView) itemView.findViewById(R.id.cutomer_item_logo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        // getLayoutPosition is read when the click happens, so the index matches
                        // the row's current place even after items move.
                        myItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
