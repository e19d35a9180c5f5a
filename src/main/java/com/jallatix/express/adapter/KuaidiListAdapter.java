/*
 * Shows courier companies as RecyclerView rows with logo, name, estimated freight, a satisfaction
 * percentage and an optional remark. setOnItemClickListener stores the callback passed to each new
 * ViewHolder. That holder reports taps on the whole row through onItemClick and taps on the
 * satisfaction text through onItemShowWebClick, both with the current layout position.
 */
package com.jallatix.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.express.models.kuaidi;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class KuaidiListAdapter extends RecyclerView.Adapter<KuaidiListAdapter.ViewHolder> {

    /**
     * Positions passed to both callbacks index datas at click time.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemShowWebClick(View view, int postion);
    }

    private Context mContext;
    public List<kuaidi.KuaidiBean> datas = new ArrayList<>();

    public KuaidiListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list by reference; the caller notifies the adapter afterwards, and getItemCount
     * reads its size.
     */
    public void setData(List<kuaidi.KuaidiBean> datas) {
        this.datas = datas;
    }

    /**
     * true 为一行显示 false 为多行显示
     */
    private boolean mIsLine = true;

    public void switchMode(boolean isline) {
        mIsLine = isline;
        Logger.getLogger(this.getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public KuaidiListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both view types inflate one layout, so switchMode only changes which recycling pool a
        // holder comes from.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_kuaidi_item, viewGroup, false);
            // The listener is captured at creation, so it must be set before holders are made.
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_kuaidi_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    private KuaidiListAdapter.MyItemClickListener mItemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        public ImageView send_express_set_img;
        public TextView send_express_set_name, send_express_get_price, send_express_set_area, send_express_set_info;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            send_express_set_img = (ImageView) view.findViewById(R.id.send_express_set_img);
            send_express_set_name = (TextView) view.findViewById(R.id.send_express_set_name);
            send_express_set_area = (TextView) view.findViewById(R.id.send_express_set_area);
            send_express_get_price = (TextView) view.findViewById(R.id.send_express_get_price);
            send_express_set_info = (TextView) view.findViewById(R.id.send_express_set_info);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            // The satisfaction text acts as a button, routed to onItemShowWebClick rather than
            // onItemClick.
            send_express_get_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemShowWebClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

    public void setOnItemClickListener(KuaidiListAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;

    }

    @Override
    public void onBindViewHolder(KuaidiListAdapter.ViewHolder viewHolder, int arg1) {
        final kuaidi.KuaidiBean cat = datas.get(arg1);

        // Debug logging only; the displayed value is computed separately below.
        Logger.getLogger(getClass()).d("kuaidi.KuaidiFright=%s", cat.getFreight() / 100);
        // Freight is in hundredths: 1500 shows as 15.00; if the conversion throws, the field is
        // left empty.
        try {
            viewHolder.send_express_set_area.setText("预估运费：" + String.format("%.2f", (Double) (Double.valueOf(cat.getFreight()) / 100d)) + " 元");
        } catch (Exception e) {
            viewHolder.send_express_set_area.setText("");
        }

        // Glide shows the courier placeholder until the logo URL has loaded.
        Glide.with(mContext)//上下文
                .load(cat.getPicUrl())//图片路劲，可以是assets下的图片，可以是网络路劲，也可以是sd卡图片
                .placeholder(R.mipmap.kuaidi)//图片没加在出来之前显示的图片
                .into(viewHolder.send_express_set_img);//显示的ImageView

        viewHolder.send_express_set_name.setText(cat.getCompanyName());

        // an unparsable score falls back to 100%
        double sc = 100d;
        try {
            // The score is out of 5 and scaled to a percentage: "4.3" gives 4.3 / 5 * 100 = 86.
            sc = (Double.valueOf(cat.getScore()) / 5d) * 100d;
        } catch (Exception e) {
        }
        // Math.round removes the fraction before formatting, so 86.4 prints as 86; the percent
        // sign is passed in as an argument.
        viewHolder.send_express_get_price.setText(String.format("满意度：%.0f%s", Double.valueOf(Math.round(sc)), "%"));

        // An empty remark hides the info line; otherwise the line is made visible and filled,
        // which resets holders recycled from a row without a remark.
        if (cat.getRemark().length() == 0) {
            viewHolder.send_express_set_info.setVisibility(View.GONE);
        } else {
            viewHolder.send_express_set_info.setVisibility(View.VISIBLE);
            viewHolder.send_express_set_info.setText(cat.getRemark());
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
