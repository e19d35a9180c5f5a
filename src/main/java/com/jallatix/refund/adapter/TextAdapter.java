/*
 * Binds reason entries as text rows in a list.
 */
package com.jallatix.refund.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.refund.model.ReasonBean;
import com.jallatix.shopapp.R;

public class TextAdapter extends BaseQuickAdapter<ReasonBean, BaseViewHolder> {

    public TextAdapter() {
        super(R.layout.adapter_text_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReasonBean item) {
        holder.setText(R.id.adapter_text_tv,item.getReason());
        // The separator shows under every row except the last, judged against the data size when
        // that row binds.
        holder.setVisible(R.id.adapter_sprite_view,holder.getBindingAdapterPosition() != (getData().size() - 1));
    }
}
