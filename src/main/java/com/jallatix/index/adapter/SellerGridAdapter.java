/*
 * Shows a grid of entries, each a HashMap read for a "name" text and a "picture" source loaded
 * with Glide. For one fixed name it can also show a "count" badge. Entries arrive through setData
 * or addData. onCreateViewHolder gives each new holder the click listener stored at that moment,
 * and the holder reports taps on its more_liner layout with the row's layout position.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellerGridAdapter extends RecyclerView.Adapter<SellerGridAdapter.ViewHolder> {
    /**
     * Never null after setData, which swaps a null argument for an empty list, so getItemCount can
     * always call size().
     */
    public List<HashMap<Object, Object>> datas = new ArrayList<>();
    private Context mContext;
    // 点击事件接口
    private MyItemClickListener mItemClickListener;


    public SellerGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setData(List<HashMap<Object, Object>> list) {
        datas = list;
        if (list == null) {
            datas = new ArrayList<>();
        }
    }

    /**
     * Skips a map that is already present. contains() uses HashMap equality, so a different map
     * with the same keys and values counts as a duplicate. No change notification is sent here, so
     * the caller refreshes the list.
     */
    public void addData(HashMap<Object, Object> map) {
        if (datas != null && !datas.contains(map)) {
            datas.add(map);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.more_details_item, null, false);
        // The listener is captured now, so setOnItemClickListener must be called before holders
        // are created or taps never reach it.
        return new ViewHolder(view, mItemClickListener);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(MyItemClickListener mLisener) {
        mItemClickListener = mLisener;
    }

    /**
     * 点击事件回调接口
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        HashMap<Object, Object> map = datas.get(i);
        if (map == null) {
            return;
        }
        String substring = (String) map.get("name");
        Glide.with(mContext)
                .load(map.get("picture"))
                .placeholder(R.drawable.default_pic_loading)
                .into(viewHolder.type_image);
        		//设置显示未读消息数
        viewHolder.ll_msg_count.setVisibility(View.GONE);
        // The badge was just hidden because holders are recycled, and an earlier row's badge must
        // not carry over. Only an entry whose name equals this fixed label can show it again.
        if ("英文站询盘".equals(substring)) {
            if (map.containsKey("count")) {
                // count may be any object, but its toString() must parse as an int or parseInt
                // throws NumberFormatException. A missing key leaves the badge hidden.
                final String count = map.get("count").toString();
                if (Integer.parseInt(count)>0) {
                    // The badge is shown 100 ms later through the view's message queue rather than
                    // at once.
                    viewHolder.ll_msg_count.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.ll_msg_count.setVisibility(View.VISIBLE);

                            String sc = "";
                            // Caps the shown text: a count of 150 reads "99+", while 42 reads
                            // "42".
                            if (Integer.parseInt(count)>99) {
                                sc = "99+";
                            } else {
                                sc = count;
                            }
                            viewHolder.ll_msg_count.setText(sc);
                        }
                    },100);
                }
            }
        }
        viewHolder.type_tv.setText(substring);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView type_tv;
        public TextView ll_msg_count;
        public ImageView type_image;
        public RelativeLayout more_liner;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            type_tv = (TextView) view.findViewById(R.id.type_tv);
            ll_msg_count = (TextView) view.findViewById(R.id.ll_msg_count);
            type_image = (ImageView) view.findViewById(R.id.type_image);
            more_liner = (RelativeLayout) view.findViewById(R.id.more_liner);
            more_liner.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mListener != null) {
                        // Passes the holder's current layout position, which the caller uses as an
                        // index into datas.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }
}
