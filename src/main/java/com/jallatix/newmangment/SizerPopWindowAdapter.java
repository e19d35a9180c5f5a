/*
 * Binds a sectioned list for a pop-up window: header items show a title, and other items show a
 * checkbox whose checked state is read from and written back to the item's SizerInfo, which keeps
 * the choices on the data when rows are recycled.
 */
package com.jallatix.newmangment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.newmangment.bean.SizerPopBean;
import com.jallatix.shopapp.R;

import java.util.List;

/**
 * Sizer的PopWindow使用的adapter.
 */
public class SizerPopWindowAdapter extends BaseSectionQuickAdapter<SizerPopBean, BaseViewHolder> {
    public SizerPopWindowAdapter(int layoutResId, int sectionHeadResId, List<SizerPopBean> data) {
        super( layoutResId, sectionHeadResId, data );
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SizerPopBean item) {
        // Header rows show the section's header text.
        helper.setText( R.id.tv_sizer_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SizerPopBean item) {
        // The SizerInfo carried by the item is both the source of the checkbox state and the place
        // where user changes are stored.
        SizerPopBean.SizerDataBean.SizerInfo sizerInfo = item.t;
        CheckBox check_sizer_pop_text = helper.getView( R.id.check_sizer_pop_text );
        check_sizer_pop_text.setText( sizerInfo.getName() );
        // The old listener is removed before setChecked; otherwise a recycled view would write
        // this item's state into the item it showed before.
        check_sizer_pop_text.setOnCheckedChangeListener(null);
        check_sizer_pop_text.setChecked(sizerInfo.isSelectd());
        // Each toggle stores the new checked state directly on this item's SizerInfo.
        check_sizer_pop_text.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selectd) {
                if(selectd){
                    sizerInfo.setSelectd(true);
                }else{
                    sizerInfo.setSelectd(false);
                }
            }
        } );
    }
}
