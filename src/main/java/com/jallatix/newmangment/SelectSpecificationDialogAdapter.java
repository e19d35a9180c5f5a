/*
 * Binds each product specification row in a selectable list: it loads the spec picture, joins the
 * two spec names, shows an enable switch and summarizes whether price and stock are filled in. The
 * enabled flag on the bean drives most of the layout. A disabled spec shows the upload placeholder
 * image, hides the price and stock block and labels its setting link as not settable. Toggling the
 * switch writes the flag back into the bean and rebinds the whole list so those dependent views
 * update. Clicks on the picture and the setting link are reported through the base adapter's child
 * click mechanism.
 */
package com.jallatix.newmangment;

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

public class SelectSpecificationDialogAdapter extends BaseQuickAdapter<SellPropertyBean, BaseViewHolder> {

    public SelectSpecificationDialogAdapter(int layoutResId, List<SellPropertyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellPropertyBean item) {
        TextView tv_spec_name = helper.getView(R.id.tv_spec_name);
        ImageView image_spec_pic = helper.getView(R.id.image_spec_pic);
        TextView tv_spec_setting = helper.getView(R.id.tv_spec_setting);
        LinearLayout ll_spec_set_content_layout = helper.getView(R.id.ll_spec_set_content_layout);
        TextView tv_spec_price = helper.getView(R.id.tv_spec_price);
        TextView tv_spec_stock = helper.getView(R.id.tv_spec_stock);
        TextView tv_spec_good_code = helper.getView(R.id.tv_spec_good_code);
        Switch switch_spec_start = helper.getView(R.id.switch_spec_start);
        TextView tv_spec_start = helper.getView(R.id.tv_spec_start);
        // Registers the picture and setting link as child clicks, so whoever owns this adapter
        // receives them with the row position instead of handling them here.
        helper.addOnClickListener(R.id.image_spec_pic);
        helper.addOnClickListener(R.id.tv_spec_setting);
        // Clears the previous listener before setChecked below. Rows are recycled, so otherwise
        // setting the checked state for the new item would fire the listener captured for the item
        // this view last showed and flip that item's flag.
        switch_spec_start.setOnCheckedChangeListener(null);
        // Only an enabled spec with a picture path shows its own image; error() falls back to the
        // loading placeholder if the download fails.
        if (item.isStartUse()) {
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).error(R.drawable.default_pic_loading).into(image_spec_pic);
            } else {
                Glide.with(x.app()).load(R.drawable.upload_guige).into(image_spec_pic);
            }
        } else {
            Glide.with(x.app()).load(R.drawable.upload_guige).into(image_spec_pic);
        }
        // Two names are joined with a full-width comma, e.g. names A and B show as A，B; a single
        // non-empty name is shown alone.
        if (!TextUtils.isEmpty(item.getSpecificationNameOne()) && !TextUtils.isEmpty(item.getSpecificationNameTwo())) {
            tv_spec_name.setText(item.getSpecificationNameOne() + "，" + item.getSpecificationNameTwo());
        } else if (!TextUtils.isEmpty(item.getSpecificationNameOne()) && TextUtils.isEmpty(item.getSpecificationNameTwo())) {
            tv_spec_name.setText(item.getSpecificationNameOne());
        } else if (TextUtils.isEmpty(item.getSpecificationNameOne()) && !TextUtils.isEmpty(item.getSpecificationNameTwo())) {
            tv_spec_name.setText(item.getSpecificationNameTwo());
        }
        tv_spec_start.setText(item.isStartUse() ? "已启用" : "未启用");
        switch_spec_start.setChecked(item.isStartUse());
        // Attached only after setChecked so the programmatic update above does not trigger it.
        switch_spec_start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setStartUse(true);
                    tv_spec_start.setText("已启用");
                } else {
                    item.setStartUse(false);
                    tv_spec_start.setText("未启用");
                }
                // Rebinds every row so the picture, setting label and price/stock block for this
                // spec are recomputed from the new flag.
                notifyDataSetChanged();
            }
        });
        // Four cases on price and stock: both set, only stock set, only price set, or neither. A
        // missing value is shown as a red not-set marker. The setting label turns red as pending
        // only when price is missing on an enabled spec.
        if (!TextUtils.isEmpty(item.getPrice()) && !TextUtils.isEmpty(item.getStock())) {
            tv_spec_price.setText("价格:" + item.getPrice());
            tv_spec_stock.setText("总库存:" + item.getStock());
            if (item.isStartUse()) {
                ll_spec_set_content_layout.setVisibility(View.VISIBLE);
                tv_spec_setting.setText("已设置");
            } else {
                ll_spec_set_content_layout.setVisibility(View.GONE);
                tv_spec_setting.setText("不可设置");
            }
            tv_spec_setting.setTextColor(Color.parseColor("#333333"));
        } else if (TextUtils.isEmpty(item.getPrice()) && !TextUtils.isEmpty(item.getStock())) {
            SpannableString wordtoSpan = new SpannableString("价格 未设置");
            // Offsets 3 to 6 cover the last three characters of the six-character text, the part
            // after the space, so only the not-set word is red.
            wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#d93131")), 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_spec_price.setText(wordtoSpan);
            tv_spec_stock.setText("总库存:" + item.getStock());
            if (item.isStartUse()) {
                ll_spec_set_content_layout.setVisibility(View.VISIBLE);
                tv_spec_setting.setText("待设置");
                tv_spec_setting.setTextColor(Color.parseColor("#d93131"));
            } else {
                ll_spec_set_content_layout.setVisibility(View.GONE);
                tv_spec_setting.setText("不可设置");
                tv_spec_setting.setTextColor(Color.parseColor("#333333"));
            }
        } else if (!TextUtils.isEmpty(item.getPrice()) && TextUtils.isEmpty(item.getStock())) {
            tv_spec_price.setText("价格:" + item.getPrice());
            SpannableString wordtoSpan = new SpannableString("总库存 未设置");
            // This label is seven characters, so the red span moves to 4 to 7 to again cover just
            // the text after the space.
            wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#d93131")), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_spec_stock.setText(wordtoSpan);
            if (item.isStartUse()) {
                ll_spec_set_content_layout.setVisibility(View.VISIBLE);
                tv_spec_setting.setText("已设置");
                tv_spec_setting.setTextColor(Color.parseColor("#333333"));
            } else {
                ll_spec_set_content_layout.setVisibility(View.GONE);
                tv_spec_setting.setText("不可设置");
                tv_spec_setting.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            // With neither value present, the price and stock block is hidden even for an enabled
            // spec, and its texts are not rewritten.
            ll_spec_set_content_layout.setVisibility(View.GONE);
            if (item.isStartUse()) {
                tv_spec_setting.setText("待设置");
                tv_spec_setting.setTextColor(Color.parseColor("#d93131"));
            } else {
                tv_spec_setting.setText("不可设置");
                tv_spec_setting.setTextColor(Color.parseColor("#333333"));
            }
        }
        if (!TextUtils.isEmpty(item.getSkuCode())) {
            tv_spec_good_code.setText("商品编码:" + item.getSkuCode());
        } else {
            // Cleared explicitly so a recycled row does not keep the previous item's code.
            tv_spec_good_code.setText("");
        }
    }
}
