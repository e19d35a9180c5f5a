/*
 * Shows a list of regions, each with a region checkbox above a flex-wrapped nested list of its
 * provinces. Every bind creates a RegionProvinceAdapter for that region's child list, and its
 * callbacks run updateRegionState so the region row follows province changes. Clicking a region
 * row pushes its new check state down to every province that is not disabled. A region is disabled
 * when all its provinces are, checked when all enabled provinces are checked, and greyed when all
 * enabled provinces are selected.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallatix.newmangment.bean.ParentRegionItemBean;
import com.jallatix.shopapp.R;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {
    private List<ParentRegionItemBean> regionList;
    private Context context;

    public RegionAdapter(Context context, List<ParentRegionItemBean> regionList) {
        this.context = context;
        this.regionList = regionList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cb_region;
        public RecyclerView rv_province;
        /**
         * Replaced with a new adapter on every bind; the region click handler refreshes it after
         * changing the provinces' check flags.
         */
        RegionProvinceAdapter provinceAdapter;

        public ViewHolder(View view) {
            super(view);
            cb_region = (CheckBox) view.findViewById(R.id.cb_region);
            rv_province = (RecyclerView) view.findViewById(R.id.rv_province);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_region, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ParentRegionItemBean regionBean = regionList.get(position);
        holder.cb_region.setText(regionBean.getName());
        // 设置地区check状态
        boolean isDisabled = isAllChildDisabled(regionBean);
        if (isDisabled) {
            holder.cb_region.setEnabled(false);
            holder.cb_region.setChecked(false);
            holder.cb_region.setTextColor(context.getResources().getColor(R.color.black_999));
            holder.itemView.setEnabled(false);
        } else {
            holder.cb_region.setEnabled(true);
            holder.itemView.setEnabled(true);

            boolean isAllChecked = isAllChildChecked(regionBean);
            // Stores the derived state back into the bean, so the click handler's toggle starts
            // from what is shown.
            regionBean.setChecked(isAllChecked);
            holder.cb_region.setChecked(isAllChecked);
            if (isAllChildSelected(regionBean)) {
                holder.cb_region.setTextColor(context.getResources().getColor(R.color.black_999));
            } else {
                holder.cb_region.setTextColor(context.getResources().getColor(R.color.mainfont));
            }
        }

        holder.itemView.setOnClickListener(v -> {
            if (isDisabled) {
                return;
            }
            // Toggles from the bean's flag rather than the checkbox, then writes the result to
            // both.
            boolean checked = !regionBean.isChecked();
            regionBean.setChecked(checked);
            holder.cb_region.setChecked(checked);
            for (ParentRegionItemBean provinceBean : regionBean.getChildList()) {
                // Disabled provinces keep their flag, so a region toggle never changes them.
                if (!provinceBean.isDisabled()) {
                    provinceBean.setChecked(checked);
                }
            }
            // Safe to use here because the adapter is assigned later in this same bind, before any
            // click can run.
            holder.provinceAdapter.notifyDataSetChanged();

            if (isAllChildSelected(regionBean)) {
                holder.cb_region.setTextColor(context.getResources().getColor(R.color.black_999));
            } else {
                holder.cb_region.setTextColor(context.getResources().getColor(R.color.mainfont));
            }
        });

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        holder.rv_province.setLayoutManager(flexboxLayoutManager);
        holder.provinceAdapter = new RegionProvinceAdapter(context, regionBean.getChildList(), new RegionProvinceAdapter.OnProvinceCheckListener() {
            @Override
            public void onProvinceCheck(ParentRegionItemBean provinceBean, boolean checked) {
                updateRegionState(holder, regionBean);
            }

            @Override
            public void onCheckAllChanged(boolean allChecked) {
                updateRegionState(holder, regionBean);
            }

            @Override
            public void onProvinceNeedRemove(ParentRegionItemBean provinceBean, int childPos) {
                // Removal is handed to the hosting screen only when the context is an
                // EditMouldActivity, along with the region's child list.
                if (context instanceof EditMouldActivity) {
                    ((EditMouldActivity) context).handleProvinceNeedRemove(provinceBean, childPos, regionBean.getChildList());
                }
                // 不管成功失败，执行一次刷新
                updateRegionState(holder, regionBean);
            }
        });
        holder.rv_province.setAdapter(holder.provinceAdapter);
    }

    /**
     * Recomputes the region row from its provinces after a province callback, repeating the
     * bind-time rules and also clearing the bean's flag when every province is disabled.
     */
    private void updateRegionState(ViewHolder holder, ParentRegionItemBean regionBean) {
        boolean isDisabled = isAllChildDisabled(regionBean);
        if (isDisabled) {
            regionBean.setChecked(false);
            holder.cb_region.setEnabled(false);
            holder.cb_region.setChecked(false);
            holder.cb_region.setTextColor(context.getResources().getColor(R.color.black_999));
            holder.itemView.setEnabled(false);
        } else {
            holder.cb_region.setEnabled(true);
            holder.itemView.setEnabled(true);

            boolean isAllChecked = isAllChildChecked(regionBean);
            regionBean.setChecked(isAllChecked);
            holder.cb_region.setChecked(isAllChecked);

            if (isAllChildSelected(regionBean)) {
                holder.cb_region.setTextColor(context.getResources().getColor(R.color.black_999));
            } else {
                holder.cb_region.setTextColor(context.getResources().getColor(R.color.mainfont));
            }
        }
    }

    /**
     * Only enabled children count: [disabled, checked, checked] gives true, while [disabled,
     * disabled] gives false because no child is available; null or empty also gives false.
     */
    private boolean isAllChildChecked(ParentRegionItemBean regionBean) {
        if (regionBean.getChildList() == null || regionBean.getChildList().isEmpty()) {
            return false;
        }
        boolean hasAvailableChild = false;
        for (ParentRegionItemBean childBean : regionBean.getChildList()) {
            if (!childBean.isDisabled()) {
                hasAvailableChild = true;
                if (!childBean.isChecked()) {
                    return false;
                }
            }
        }
        return hasAvailableChild;
    }

    /**
     * Same rule as isAllChildChecked but on the selected flag, which picks the grey text colour.
     */
    private boolean isAllChildSelected(ParentRegionItemBean regionBean) {
        if (regionBean.getChildList() == null || regionBean.getChildList().isEmpty()) {
            return false;
        }
        boolean hasAvailableChild = false;
        for (ParentRegionItemBean childBean : regionBean.getChildList()) {
            if (!childBean.isDisabled()) {
                hasAvailableChild = true;
                if (!childBean.isSelected()) {
                    return false;
                }
            }
        }
        return hasAvailableChild;
    }

    /**
     * Null or empty child lists give false, so a region without provinces stays enabled.
     */
    private boolean isAllChildDisabled(ParentRegionItemBean regionBean) {
        if (regionBean.getChildList() == null || regionBean.getChildList().isEmpty()) {
            return false;
        }
        for (ParentRegionItemBean childBean : regionBean.getChildList()) {
            if (!childBean.isDisabled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return regionList.size();
    }
}
