/*
 * Drives a two-level list of specification groups: each header shows the group name and a summary
 * of its checked values, and each content row holds one value's checkbox. Expansion state lives in
 * mBooleanMap, keyed by header position. getContentCountForHeader returns zero for collapsed
 * groups, so flipping that state and calling notifyDataSetChanged shows or hides a group's rows.
 * The first value of every group works as a select-all entry that the other values keep in step
 * with. Check flags are written straight into the PropertyDimensionBean objects of the list passed
 * to the constructor.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.shopapp.R;

import java.util.List;

public class PopBatchSetAdapter extends PopBatchAdapter<PopBatchSetAdapter.SpecTitleHolder, PopBatchSetAdapter.SpecContentHolder> {

    /**
     * Held by reference, so check changes made here are visible to whoever built the list.
     */
    private List<PropertyDimensionBean> mContent;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Header position to expanded flag; a position never put reads as false, so every group starts
     * collapsed.
     */
    private SparseBooleanArray mBooleanMap;


    public PopBatchSetAdapter(Context context, List mSpecList) {
        this.context = context;
        this.mContent = mSpecList;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();

    }

    @Override
    public int getHeadersCount() {
        return mContent.size();
    }

    @Override
    public int getContentCountForHeader(int HeaderPosition) {
        int count = mContent.get(HeaderPosition).getValues().size();
        // Collapsed groups report no content rows even when they have values.
        return !mBooleanMap.get(HeaderPosition) ? 0 : count;
    }

    @Override
    public SpecTitleHolder onCreateHeaderViewHolder(ViewGroup parent, int HeaderViewType) {
        //加载自定义布局
        return new SpecTitleHolder(mInflater.inflate(R.layout.item_pop_batch_set_first, parent, false));

    }

    @Override
    public SpecContentHolder onCreateContentViewHolder(ViewGroup parent, int ContentViewType) {
        return new SpecContentHolder(mInflater.inflate(R.layout.item_pop_batch_set_second, parent, false));

    }

    @Override
    public void onBindHeaderViewHolder(final SpecTitleHolder holder, final int HeaderPosition) {

        StringBuffer stringBuffer = new StringBuffer();
        // Drops the listener left by a previous binding of this recycled holder before it is
        // replaced below.
        holder.specUpDown.setOnClickListener(null);

        if (mContent.get(HeaderPosition).getValues().size() > 0) {
            holder.specTitle.setText(mContent.get(HeaderPosition).getName());

            // Index 0 is the select-all entry, so when it is checked only the all label is shown
            // instead of listing every value.
            if (mContent.get(HeaderPosition).getValues().get(0).isIscheck()) {
                //全部选中
                stringBuffer.append("全部,");
            } else {
                // Collects each checked value followed by a comma, e.g. S and M checked gives
                // "S,M,".
                for (int i = 0; i < mContent.get(HeaderPosition).getValues().size(); i++) {
                    if (mContent.get(HeaderPosition).getValues().get(i).isIscheck()) {
                        stringBuffer.append(mContent.get(HeaderPosition).getValues().get(i).getProperty() + ",");
                    }
                }
            }
        }

        //去掉最后一个逗号
        if (-1 != stringBuffer.lastIndexOf(",")) {
            holder.specInfo.setText(stringBuffer.substring(0, stringBuffer.length() - 1));
        } else {
            holder.specInfo.setText(stringBuffer);
        }


        // The position travels in the tag so the click handler reads the position this view was
        // bound for.
        holder.specUpDown.setTag(HeaderPosition);
        holder.specUpDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                //判断是否展开
                boolean isHeader = mBooleanMap.get(pos);
                // The arrow is chosen from the state before the flip: an expanded group gets the
                // down arrow as it collapses.
                if (isHeader) {
                    holder.specUpDown.setImageResource(R.drawable.tianjiachanpin_arrow_down);
                } else {
                    holder.specUpDown.setImageResource(R.drawable.tianjiachanpin_arrow_up);

                }
                mBooleanMap.put(pos, !isHeader);
                // Rebinding makes the base adapter re-query getContentCountForHeader and show or
                // hide the group's rows.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onBindContentViewHolder(SpecContentHolder holder, final int HeaderPosition, final int ContentPositionForHeader) {
        holder.specName.setText(mContent.get(HeaderPosition).getValues().get(ContentPositionForHeader).getProperty());
        // Cleared before setChecked so restoring the stored state does not fire a listener left
        // from an earlier binding and overwrite another value's flag.
        holder.checkSpec.setOnCheckedChangeListener(null);
        holder.checkSpec.setChecked(mContent.get(HeaderPosition).getValues().get(ContentPositionForHeader).isIscheck());
        holder.checkSpec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the select-all entry writes the same flag to every value in the group,
                // itself included.
                if (ContentPositionForHeader == 0) {
                    if (!isChecked) {
                        for (int i = 0; i < mContent.get(HeaderPosition).getValues().size(); i++) {
                            mContent.get(HeaderPosition).getValues().get(i).setIscheck(false);
                        }
                    } else {
                        for (int i = 0; i < mContent.get(HeaderPosition).getValues().size(); i++) {
                            mContent.get(HeaderPosition).getValues().get(i).setIscheck(true);
                        }
                    }
                } else {
                    // Clearing any single value also clears select-all, since the group is no
                    // longer fully checked.
                    if (!isChecked) {
                        mContent.get(HeaderPosition).getValues().get(ContentPositionForHeader).setIscheck(false);
                        mContent.get(HeaderPosition).getValues().get(0).setIscheck(false);
                    } else {
                        int count = 0;
                        mContent.get(HeaderPosition).getValues().get(ContentPositionForHeader).setIscheck(true);
                        // Counts checked values from index 1, skipping the select-all entry; with
                        // select-all plus three values, checking the last while the other two are
                        // checked gives 3 == 4 - 1, so select-all is set.
                        for (int i = 1; i < mContent.get(HeaderPosition).getValues().size(); i++) {
                            if (mContent.get(HeaderPosition).getValues().get(i).isIscheck()) {
                                count++;
                            }
                        }
                        if (count == mContent.get(HeaderPosition).getValues().size() - 1) {
                            mContent.get(HeaderPosition).getValues().get(0).setIscheck(true);
                        }
                    }
                }
                // Refreshes every row so the other checkboxes and the header summary reflect the
                // changed flags.
                notifyDataSetChanged();
            }
        });

    }

    class SpecTitleHolder extends RecyclerView.ViewHolder {//头部视图容器
        public TextView specTitle;
        public TextView specInfo;
        public ImageView specUpDown;

        public SpecTitleHolder(View itemView) {
            super(itemView);
            specTitle = (TextView) itemView.findViewById(R.id.tv_pop_batch_spec_title);
            specInfo = (TextView) itemView.findViewById(R.id.tv_pop_batch_spec_info);
            specUpDown = (ImageView) itemView.findViewById(R.id.image_pop_batch_spec_updown);
        }
    }

    class SpecContentHolder extends RecyclerView.ViewHolder {//内容视图容器
        public TextView specName;
        public CheckBox checkSpec;

        public SpecContentHolder(View itemView) {
            super(itemView);
            specName = (TextView) itemView.findViewById(R.id.tv_pop_batch_spec_name);
            checkSpec = (CheckBox) itemView.findViewById(R.id.check_pop_batch_spec);

        }
    }
}
