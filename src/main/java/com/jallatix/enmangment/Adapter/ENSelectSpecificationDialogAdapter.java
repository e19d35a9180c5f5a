/*
 * Renders one row per product specification in a selection dialog: picture, combined name, an
 * enable switch, price and stock status, and item code. Whether the spec is enabled drives the
 * rest of the row. Flipping the switch writes straight into the bound SellPropertyBean and redraws
 * the list. Taps on the picture and on the setting label are passed out as child clicks for the
 * adapter's owner to handle.
 */
package com.jallatix.enmangment.Adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.List;

import org.xutils.x;

public class ENSelectSpecificationDialogAdapter extends BaseQuickAdapter<SellPropertyBean, BaseViewHolder> {


    /**
     * 同时设置Item布局
     *
     * @param layout layout 的Id
     * @param data   数据的List
     */
    public ENSelectSpecificationDialogAdapter(int layout, List<SellPropertyBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final SellPropertyBean bean) {
        TextView tv_spec_name = viewHolder.getView(R.id.tv_spec_name);
        ImageView image_spec_pic = viewHolder.getView(R.id.image_spec_pic);

        TextView tv_spec_setting = viewHolder.getView(R.id.tv_spec_setting);
        LinearLayout ll_spec_set_content_layout = viewHolder.getView(R.id.ll_spec_set_content_layout);
        TextView tv_spec_price = viewHolder.getView(R.id.tv_spec_price);
        TextView tv_spec_good_code = viewHolder.getView(R.id.tv_spec_good_code);
        //启用或者禁用
        Switch switch_spec_start = viewHolder.getView(R.id.switch_spec_start);
        final TextView tv_spec_start = viewHolder.getView(R.id.tv_spec_start);


        // Child clicks reach whatever item-child-click listener the owner sets on this adapter,
        // with the row position.
        viewHolder.addOnClickListener(R.id.image_spec_pic);
        viewHolder.addOnClickListener(R.id.tv_spec_setting);

        // Detach the listener before setChecked below. Otherwise a recycled view's listener, still
        // bound to an earlier bean, would fire and change that bean's state.
        switch_spec_start.setOnCheckedChangeListener(null);

        //图片
        if (bean.isStartUse()) {
            if (!TextUtils.isEmpty(bean.getPicture())) {
                // If the remote image fails to load, the default loading picture is shown instead.
                Glide.with(x.app()).load(MyString.getGlideUrl(bean.getPicture()))
                        .error(R.drawable.default_pic_loading)
                        .into(image_spec_pic);
            } else {
                Glide.with(x.app()).load(R.drawable.upload_guige)
                        .into(image_spec_pic);
            }
        } else {
            Glide.with(x.app()).load(R.drawable.upload_guige)
                    .into(image_spec_pic);
        }

        //规格名称
        if (!TextUtils.isEmpty(bean.getSpecificationNameOne()) && !TextUtils.isEmpty(bean.getSpecificationNameTwo())) {
            tv_spec_name.setText(bean.getSpecificationNameOne() + "，" + bean.getSpecificationNameTwo());
        } else if (!TextUtils.isEmpty(bean.getSpecificationNameOne()) && TextUtils.isEmpty(bean.getSpecificationNameTwo())) {
            tv_spec_name.setText(bean.getSpecificationNameOne());
        } else if (TextUtils.isEmpty(bean.getSpecificationNameOne()) && !TextUtils.isEmpty(bean.getSpecificationNameTwo())) {
            tv_spec_name.setText(bean.getSpecificationNameTwo());
        }

        //是否启用 switch  isStartUse
        tv_spec_start.setText(bean.isStartUse() ? "已启用" : "未启用");
        switch_spec_start.setChecked(bean.isStartUse());

        // The listener updates the bean in place, and that bean is the adapter's own data item.
        // The state therefore survives rebinding.
        switch_spec_start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //启用状态
                if (isChecked) {
                    bean.setStartUse(true);
                    tv_spec_start.setText("已启用");
                } else {
                    bean.setStartUse(false);
                    tv_spec_start.setText("未启用");
                }
                // The full refresh re-runs convert, so the picture and price/setting area follow
                // the new enabled state.
                notifyDataSetChanged();
            }
        });
        //价格的设置问题
        if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getStock())) {
            tv_spec_price.setText("价格:" + bean.getPrice());
            if (bean.isStartUse()) {
                ll_spec_set_content_layout.setVisibility(View.VISIBLE);
                tv_spec_setting.setText("已设置");
            } else {
                ll_spec_set_content_layout.setVisibility(View.GONE);
                tv_spec_setting.setText("不可设置");
            }
            // The grey colour is reset here because a recycled view may still hold the red pending
            // colour.
            tv_spec_setting.setTextColor(Color.parseColor("#333333"));
        } else if (TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getStock())) {

            String price = "价格 未设置";
            // The span from 3 to 6 covers the last three characters of the six-character string,
            // the part after the two-character label and space, and colours them red.
            SpannableString s = new SpannableString(price);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#d93131")), 3, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_spec_price.setText(s);

            if (bean.isStartUse()) {
                ll_spec_set_content_layout.setVisibility(View.VISIBLE);
                tv_spec_setting.setText("待设置");
                tv_spec_setting.setTextColor(Color.parseColor("#d93131"));
            } else {
                ll_spec_set_content_layout.setVisibility(View.GONE);
                tv_spec_setting.setText("不可设置");
                tv_spec_setting.setTextColor(Color.parseColor("#333333"));
            }
        } else if (!TextUtils.isEmpty(bean.getPrice()) && TextUtils.isEmpty(bean.getStock())) {

            tv_spec_price.setText("价格:" + bean.getPrice());
            if (bean.isStartUse()) {
                ll_spec_set_content_layout.setVisibility(View.VISIBLE);
                tv_spec_setting.setText("待设置");
                tv_spec_setting.setTextColor(Color.parseColor("#d93131"));
            } else {
                ll_spec_set_content_layout.setVisibility(View.GONE);
                tv_spec_setting.setText("不可设置");
                tv_spec_setting.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            ll_spec_set_content_layout.setVisibility(View.GONE);
            if (bean.isStartUse()) {
                tv_spec_setting.setText("待设置");
                tv_spec_setting.setTextColor(Color.parseColor("#d93131"));
            } else {
                tv_spec_setting.setText("不可设置");
                tv_spec_setting.setTextColor(Color.parseColor("#333333"));
            }
        }

        //编码
        if (!TextUtils.isEmpty(bean.getSkuCode())) {
            tv_spec_good_code.setText("商品编码:" + bean.getSkuCode());
        } else {
            // Set to an empty string so a recycled row does not keep another spec's code.
            tv_spec_good_code.setText("");
        }
    }
}
