/*
 * Binds one titled group of footprint records into a sectioned list. The constructor fixes the
 * header and item layouts, the header shows the section title, and each item shows a record's
 * image, title and price. Taps on an item row or on its search button go to an optional listener
 * with the record's pId or title. The listener field is read when the tap happens, so it can be
 * set after rows are bound.
 */
package com.jallatix.footprint.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.footprint.models.footdb;
import com.jallatix.shopapp.R;
import com.jallatix.third.sectionedrecyclerviewadapter.StatelessSection;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class FootPrintSection extends StatelessSection {
    public List<footdb> list = new ArrayList<>();
    String title;
    private MyItemClickListener mItemClickListener;

    /**
     * The first layout is used for the header and the second for every item. datas replaces the
     * default list as a reference, not a copy, so later changes to the caller's list show up in
     * the count and the bindings.
     */
    public FootPrintSection(String title, List<footdb> datas) {
        super(R.layout.footprint_list_header, R.layout.footprint_list_shuang);

        this.title = title;
        list = datas;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final footdb bean = list.get(position);
        // A null entry returns before anything is set, so the recycled row keeps whatever it
        // showed before and gets no new click handlers.
        if (bean == null) {
            return;
        }
        Glide.with(x.app()).load(MyString.getGlideUrl(bean.getImg()))
                .placeholder(R.drawable.default_pic_loading).centerCrop().into(itemHolder.imageView);

        // Price type "0" shows the contact-the-seller text. Any other type treats the price as
        // hundredths: a price of 1999 is divided to 19.99 and shown as ¥19.99.
        if ("0".equals(bean.getPriceType())) {
            itemHolder.sellPriceView.setText("价格联系商家");
        } else {
            itemHolder.sellPriceView.setText("¥" + String.format("%.2f", Double.valueOf(Double.valueOf(bean.getPrice()) / 100)));
        }
        itemHolder.goodsTitleView.setText(bean.getTitle());
        // Both handlers capture this bean and are replaced on every bind, so a reused row reports
        // the record it currently shows.
        itemHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, String.valueOf(bean.getpId()));
                }
            }
        });

        itemHolder.search_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSearchClick(view, String.valueOf(bean.getTitle()));
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.tvTitle.setText(title);
    }

    public interface MyItemClickListener {
        void onItemClick(View view, String pId);

        void onItemSearchClick(View view, String search_key);
    }

    /**
     * The title view id is taken from the base module's resources, not from this module's R.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        public HeaderViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(com.jallatix.base.R.id.tvTitle);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        LinearLayout clickView;
        Button search_key;
        TextView goodsTitleView;
        TextView sellPriceView;

        /**
         * Views are looked up once per holder, so each bind only sets their content.
         */
        public ItemViewHolder(View view) {
            super(view);
            search_key = (Button) view.findViewById(R.id.search_key);
            imageView = (ImageView) view.findViewById(R.id.news_pic);
            clickView = (LinearLayout) view.findViewById(R.id.clickView);
            goodsTitleView = (TextView) view.findViewById(R.id.news_title);
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) view.findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);
        }
    }
}
