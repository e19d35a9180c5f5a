/*
 * Shows a list of blocked entries, each row holding an avatar loaded through Glide, a nickname and
 * a remove button. The host supplies rows through setData and a MyClickListener through
 * setOnItemClickListener. Each view holder copies that listener when it is created and reports row
 * taps and remove-button taps with the row's layout position. A line/column flag picks the view
 * type, and both types inflate the same row layout.
 */
package com.jallatix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.chat.model.BlakListItem;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.MViewHolder>{

    private Context mContext;
        /**
         * Each holder copies this listener when it is created, so a listener set later does not
         * reach holders that already exist.
         */
        private MyClickListener myClickListener;
    private boolean mIsLine = true;
    /**
     * Never null: it starts empty and setData swaps a null argument for an empty list, so
     * getItemCount can always call size().
     */
    private List<BlakListItem.DataBean.BlackSetBean> data = new ArrayList<>();
        private static final int TYPE_COL = 0;
        private static final int TYPE_LINE = 1;


    public BlackListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only replaces the list reference, so the caller has to trigger a RecyclerView refresh before
     * rows already on screen change.
     */
    public void setData(List<BlakListItem.DataBean.BlackSetBean> list){
        data = list;
        if ( data == null )
            data = new ArrayList<BlakListItem.DataBean.BlackSetBean>();
    }


    public void  switchMode(boolean isline){
        mIsLine = isline;
        Logger.getLogger(this.getClass()).d("切换 = %s",isline+"是否是单行显示："+mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, chosen by the current mode.
        if (mIsLine){
            return TYPE_LINE;
        }else{
            return TYPE_COL;
        }
    }

    public  void setOnItemClickListener(MyClickListener listener){
        myClickListener = listener;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINE){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_blacklist_adapter_item,  parent,false);
            return new MViewHolder(view, myClickListener);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_blacklist_adapter_item,  parent,false);
            return new MViewHolder(view, myClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        // Glide is bound to the application context from x.app(), so the load follows the app's
        // lifecycle rather than the screen's. The same drawable is the placeholder and the error
        // image, so a missing or failed avatar looks like an empty one.
        Glide.with(x.app()).load(MyString.getGlideUrl(data.get(position).getAvatar() ) )
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg)
                .centerCrop()
                .into(holder.imageView);
        holder.name.setText(data.get(position).getNick());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MViewHolder extends RecyclerView.ViewHolder{

        private Button remove;
        private TextView name;
        private ImageView imageView;
        private  MyClickListener listener;

        public MViewHolder(@NonNull View itemView, MyClickListener myClickListener) {
            super(itemView);
            listener = myClickListener;
            imageView = itemView.findViewById(R.id.blacklist_adapter_item_img);
            name = itemView.findViewById(R.id.blacklist_adapter_item_name);
            remove = itemView.findViewById(R.id.chat_blacklist_item_remove);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at tap time, so the reported index matches the row
                    // shown now even after the holder has been recycled.
                    if (listener !=null)
                    listener.onItemClick(view,getLayoutPosition());
                }
            });

            // A separate handler, so a tap on the remove button reports onBtnClick and not the
            // row's onItemClick.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener !=null)
                        listener.onBtnClick(view,getLayoutPosition());
                }
            });
        }
    }

    public interface MyClickListener{
        void  onItemClick(View v,int pos);
        void  onBtnClick(View v,int pos);
    }
}
