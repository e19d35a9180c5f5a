/*
 * Shows one table row per delivery-template entry: the destination text and seven fee columns,
 * each converted from fen to yuan by AmountUtils.changeF2Y. The caller supplies the rows through
 * setDatas and an optional click listener through setOnItemClickListener. Each ViewHolder keeps
 * the listener it was created with and reports the adapter position of the tapped row.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.newmangment.bean.DetailOfficialTemplateBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

public class OfficeFeightMouldTableAdapter extends RecyclerView.Adapter<OfficeFeightMouldTableAdapter.ViewHolder>{
    /**
     * Public and replaceable; getItemCount reads its size, so it must not be set to null.
     */
    public List<DetailOfficialTemplateBean.OfficialDeliveryTemplateList> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public OfficeFeightMouldTableAdapter(Context context){
        mContext = context;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the rows to redraw.
     */
    public void setDatas(List<DetailOfficialTemplateBean.OfficialDeliveryTemplateList> datas){
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_office_fight_mould_table_content_layout,viewGroup,false);
        // The listener current at creation time is handed to the holder, so it must be set before
        // rows are first created; later changes do not reach existing or recycled holders.
        return new ViewHolder(view,mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener=myItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailOfficialTemplateBean.OfficialDeliveryTemplateList bean = datas.get(position);
        // A null entry leaves the row's views with whatever text they were last bound with.
        if (bean == null){
            return;
        }
        final ViewHolder viewHolder=holder;
        // 运费以分为单位，显示时转换为元
        viewHolder.tv_modle_city.setText(bean.getDestinationStr());
        // Example: a stored fee of 1250 fen stands for 12.50 yuan; concatenating with "" turns the
        // converted value into text.
        viewHolder.tv_range_one.setText(""+ AmountUtils.changeF2Y(Long.valueOf(bean.getRangeOneFee())));
        viewHolder.tv_range_two.setText(""+AmountUtils.changeF2Y(Long.valueOf(bean.getRangeTwoFee())));
        viewHolder.tv_range_three.setText(""+AmountUtils.changeF2Y(Long.valueOf(bean.getRangeThreeFee())));
        viewHolder.tv_range_four.setText(""+AmountUtils.changeF2Y(Long.valueOf(bean.getRangeFourFee())));
        viewHolder.tv_range_five.setText(""+AmountUtils.changeF2Y(Long.valueOf(bean.getRangeFiveFee())));
        viewHolder.tv_range_six_start.setText(""+AmountUtils.changeF2Y(Long.valueOf(bean.getRangeSixStartFee())));
        // The sixth range has a start fee and an add fee, shown in the start and end columns.
        viewHolder.tv_range_six_end.setText(""+AmountUtils.changeF2Y(Long.valueOf(bean.getRangeSixAddFee())));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the destination view and seven fee views of one row, and forwards taps to the
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_modle_city;
        TextView tv_range_one;
        TextView tv_range_two;
        TextView tv_range_three;
        TextView tv_range_four;
        TextView tv_range_five;
        TextView tv_range_six_start;
        TextView tv_range_six_end;

        private MyItemClickListener mListener;
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.mListener=listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or the data
                    // is changing, so such taps are dropped.
                    int position = getAdapterPosition();
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(v, position);
                    }
                }
            });
            tv_modle_city = itemView.findViewById(R.id.tv_modle_city);
            tv_range_one = itemView.findViewById(R.id.tv_range_one);
            tv_range_two = itemView.findViewById(R.id.tv_range_two);
            tv_range_three = itemView.findViewById(R.id.tv_range_three);
            tv_range_four = itemView.findViewById(R.id.tv_range_four);
            tv_range_five = itemView.findViewById(R.id.tv_range_five);
            tv_range_six_start = itemView.findViewById(R.id.tv_range_six_start);
            tv_range_six_end = itemView.findViewById(R.id.tv_range_six_end);
        }


    }
}
