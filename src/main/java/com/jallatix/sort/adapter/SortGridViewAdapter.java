/*
 * Supplies grid cells for a list of category entries, each showing a remote image loaded with
 * Glide and the entry's trimmed type text. A cell is inflated only when the grid offers no view to
 * reuse, and its holder is kept in the view tag so later getView calls only rebind the image and
 * text. The list is held by reference, not copied.
 */
package com.jallatix.sort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.sort.model.SortDetailItem;
import com.jallatix.utils.MyString;

import java.util.List;

import org.xutils.image.ImageOptions;

public class SortGridViewAdapter extends BaseAdapter {
    private List<SortDetailItem.ListBean> data;
    private Context context;
    private ImageOptions imageOptions;

    public SortGridViewAdapter(List<SortDetailItem.ListBean> data, Context context) {
        this.data = data;
        this.context = context;
        imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .build();
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid draws nothing instead of failing on size().
        return data != null ? data.size() : 0;
    }

    @Override
    public SortDetailItem.ListBean getItem(int position) {
        // There is no bounds or null check, so callers must pass a position below getCount, which
        // is only nonzero when the list is non-null.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortGridViewHolder holder;
        // A view is inflated and tagged with a new holder only when none is offered for reuse;
        // recycled views bring their holder back, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_gridview, parent, false);
            holder = new SortGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SortGridViewHolder) convertView.getTag();
        }
        // The image path goes through MyString.getGlideUrl, and the loading drawable shows until
        // the image arrives; binding into a recycled ImageView replaces that view's earlier
        // request.
        Glide.with(context)
                .load(MyString.getGlideUrl(getItem(position).getImg()))
                .placeholder(R.drawable.default_pic_loading)
                .into(holder.imageView);
        // trim removes surrounding whitespace from the type text; a null type would throw here.
        holder.textView.setText(getItem(position).getType().trim());
        return convertView;
    }

    private class SortGridViewHolder {
        private ImageView imageView;
        private TextView textView;

        public SortGridViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.item_sort_listview_iamgeview);
            textView = (TextView) itemView.findViewById(R.id.item_sort_listview_textview);
        }
    }

    /**
     * 定义一个接口，监听Item的点击事件
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }
}
