/*
 * Lists sortable items, each offering two independently bookable slots whose state is shown on a
 * status label and a button. onBindViewHolder decides each slot's text, colour, button style and
 * container visibility from a pair of string fields: a max field checked first, then a flag field.
 * Only slots in the "1" or "2" flag states get a click handler, which forwards the bound position
 * to onReserveClick1 or onReserveClick2 on the adapter's listener. Single-line mode lives in a
 * static field, so it is shared by every instance of this adapter.
 */
package com.jallatix.extension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.extension.bean.SortListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ViewHolder> {


    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * setDatas replaces this list, and it is indexed directly by position in onBindViewHolder.
     */
    private List<SortListBean.ListBean> datas = new ArrayList<>();
    // 是否是单行显示
    public static boolean mIsLine;
    private boolean isPause;
    public SortListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Swaps the list and refreshes every row at once.
     */
    public void setDatas(List<SortListBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    /**
     * Static, so it changes the mode for every instance. No notify is issued, so rows already on
     * screen keep their view type until they are rebound.
     */
    public static void switchMode(boolean isline) {
        mIsLine = isline;

    }
    public static boolean GetswitchMode() {
        return mIsLine;
    }
    public void setPause(boolean isPause) {
        this.isPause = isPause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }
    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 单行和双行用同一种布局
        if (viewType == TYPE_LINE) {
            // Both branches inflate the same item layout, so the view type changes nothing visible
            // here.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_sort_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_sort_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;

        TextView title;
        ImageView imageView;
        TextView status1;
        TextView btn1;
        TextView status2;
        TextView btn2;
        /**
         * Containers for the first and second slots; binding sets them to GONE when their slot
         * cannot be booked.
         */
        private LinearLayout layout0;
        private LinearLayout layout1;

        /**
         * No click handlers are attached here; the listener is only stored, and the reserve
         * buttons are wired during binding.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            layout0 = (LinearLayout) view.findViewById(R.id.extension_sort_layout0);
            layout1 = (LinearLayout) view.findViewById(R.id.extension_sort_layout1);
            title = (TextView) view.findViewById(R.id.extension_sort_title);
            imageView = (ImageView) view.findViewById(R.id.extension_sort_iv);
            status1 =  (TextView) view.findViewById(R.id.extension_sort_status);
            btn1 = (TextView) view.findViewById(R.id.extension_sort_btn);
            status2 =  (TextView) view.findViewById(R.id.extension_sort_status2);
            btn2 = (TextView) view.findViewById(R.id.extension_sort_btn2);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SortListBean.ListBean bean = datas.get(position);
        holder.title.setText(bean.getTitle());
        // The same drawable is used both while loading and when the load fails, so a broken image
        // never leaves the view empty.
        Glide.with(mContext).load(MyString.getGlideUrl(datas.get(position).getImgUrl(),500))
                .placeholder(R.drawable.default_pic_loading)
                .error(R.drawable.default_pic_loading)
                .centerCrop()
                .into(holder.imageView);
        // Both containers are made visible first because a recycled holder may still have one set
        // to GONE from an earlier item.
        holder.layout0.setVisibility(View.VISIBLE);
        holder.layout1.setVisibility(View.VISIBLE);
        // The max check wins over the flag: spMax "0" with spFlag "1" still shows the no-ad-slot
        // state with a gray button and a hidden container.
        if("0".equals(bean.getSpMax())){
            holder.status1.setText("无广告位");
            holder.status1.setTextColor(mContext.getResources().getColor(R.color.tuiguang_red));
            holder.btn1.setText("无法预订");
            holder.btn1.setBackgroundResource(R.drawable.shape_radius5_gray);
            holder.layout0.setVisibility(View.GONE);
        }else if("1".equals(bean.getSpFlag())){
            holder.status1.setText("有空位");
            holder.status1.setTextColor(mContext.getResources().getColor(R.color.tuiguang_green));
            holder.btn1.setText("预订");
            holder.btn1.setBackgroundResource(R.drawable.shape_radius5_yellow);
            // The handler captures the position given to this bind and reads mItemClickListener
            // when it is clicked, so it calls whatever listener the adapter holds at that moment.
            holder.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onReserveClick1(v,position);

                }
            });
        }else if("2".equals(bean.getSpFlag())){
            holder.status1.setText("少量");
            holder.status1.setTextColor(mContext.getResources().getColor(R.color.tuiguang_red));
            holder.btn1.setText("预订");
            holder.btn1.setBackgroundResource(R.drawable.shape_radius5_yellow);
            holder.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onReserveClick1(v,position);
                }
            });
        }else if("3".equals(bean.getSpFlag())){
            holder.status1.setText("预订完毕");
            holder.status1.setTextColor(mContext.getResources().getColor(R.color.tuiguang_red));
            holder.btn1.setText("无法预订");
            holder.btn1.setBackgroundResource(R.drawable.shape_radius5_gray);
            holder.layout0.setVisibility(View.GONE);
        }else{
            holder.status1.setText("预订完毕");
            holder.status1.setTextColor(mContext.getResources().getColor(R.color.tuiguang_red));
            holder.btn1.setText("无法预订");
            holder.btn1.setBackgroundResource(R.drawable.shape_radius5_gray);
            holder.layout0.setVisibility(View.GONE);
        }
        // The second slot follows the same rules as the first, reading the shop max and shop flag
        // fields and reporting through onReserveClick2.
        if("0".equals(bean.getShopMax())){
            holder.status2.setText("无广告位");
            holder.status2.setTextColor(mContext.getResources().getColor(R.color.tuiguang_red));
            holder.btn2.setText("无法预订");
            holder.btn2.setBackgroundResource(R.drawable.shape_radius5_gray);
            holder.layout1.setVisibility(View.GONE);
        }else if("1".equals(bean.getShopFlag())){
            holder.status2.setText("有空位");
            holder.status2.setTextColor(mContext.getResources().getColor(R.color.tuiguang_green));
            holder.btn2.setText("预订");
            holder.btn2.setBackgroundResource(R.drawable.shape_radius5_yellow);
            // It captures the bound position the same way as the first slot's handler.
            holder.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onReserveClick2(v,position);
                }
            });
        }else if("2".equals(bean.getShopFlag())){
            holder.status2.setText("少量");
            holder.status2.setTextColor(mContext.getResources().getColor(R.color.tuiguang_red));
            holder.btn2.setText("预订");
            holder.btn2.setBackgroundResource(R.drawable.shape_radius5_yellow);
            holder.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onReserveClick2(v,position);
                }
            });
        }else if("3".equals(bean.getShopFlag())){
            holder.status2.setText("预订完毕");
            holder.status2.setTextColor(mContext.getResources().getColor(R.color.tuiguang_red));
            holder.btn2.setText("无法预订");
            holder.btn2.setBackgroundResource(R.drawable.shape_radius5_gray);
            holder.layout1.setVisibility(View.GONE);
        }else{
            holder.status2.setText("预订完毕");
            holder.status2.setTextColor(mContext.getResources().getColor(R.color.tuiguang_red));
            holder.btn2.setText("无法预订");
            holder.btn2.setBackgroundResource(R.drawable.shape_radius5_gray);
            holder.layout1.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The reserve callbacks receive the position the row had when it was bound; the number in the
     * name matches the slot whose button was tapped.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onReserveClick1(View v ,int postion);

        void onReserveClick2(View v ,int postion);
    }
}
