/*
 * Binds one region's provinces as checkboxes and reports each click to an OnProvinceCheckListener.
 * It works on the same child list the parent region bean holds, so toggles change the region's
 * data directly. After each toggle the listener is told about the province change and then whether
 * all enabled provinces are checked.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.newmangment.bean.ParentRegionItemBean;
import com.jallatix.shopapp.R;

import java.util.List;

public class RegionProvinceAdapter extends RecyclerView.Adapter<RegionProvinceAdapter.Holder> {
    private Context context;
    /**
     * The parent region's child list, so check flags set here are read by the region adapter.
     */
    private List<ParentRegionItemBean> list;
    private OnProvinceCheckListener listener;

    public RegionProvinceAdapter(Context context, List<ParentRegionItemBean> list, OnProvinceCheckListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        CheckBox cb_province;

        public Holder(View itemView) {
            super(itemView);
            cb_province = (CheckBox) itemView.findViewById(R.id.cb_province);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ParentRegionItemBean data = list.get(position);
        holder.cb_province.setText(data.getName());

        if (data.isDisabled()) {
            holder.cb_province.setEnabled(false);
            holder.cb_province.setTextColor(context.getResources().getColor(R.color.black_999));
            holder.itemView.setEnabled(false);
        } else {
            holder.cb_province.setEnabled(true);
            holder.itemView.setEnabled(true);
            // The check state is only restored for enabled provinces.
            holder.cb_province.setChecked(data.isChecked());
            if (data.isSelected()) {
                holder.cb_province.setTextColor(context.getResources().getColor(R.color.black_999));
            } else {
                holder.cb_province.setTextColor(context.getResources().getColor(R.color.mainfont));
            }
        }
        holder.cb_province.setOnClickListener(v -> {
            // Flips the bean's flag and reports it; the checkbox already toggled itself on the
            // click.
            boolean isChecked = !data.isChecked();
            data.setChecked(isChecked);
            if (listener != null) {
                listener.onProvinceCheck(data, isChecked);
                // Called after onProvinceCheck, passing the recomputed all-checked state.
                listener.onCheckAllChanged(isAllChecked());
            }
        });
    }

    /**
     * Ignores disabled items and returns false when no item is enabled, matching the region
     * adapter's isAllChildChecked.
     */
    public boolean isAllChecked() {
        boolean isAllCheck = false;
        for (ParentRegionItemBean item : list) {
            if (!item.isDisabled()) {
                isAllCheck = true;
                if (!item.isChecked()) {
                    return false;
                }
            }
        }
        return isAllCheck;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnProvinceCheckListener {
        void onProvinceCheck(ParentRegionItemBean provinceBean, boolean checked);

        void onCheckAllChanged(boolean allChecked);

        void onProvinceNeedRemove(ParentRegionItemBean provinceBean, int childPos);
    }
}
