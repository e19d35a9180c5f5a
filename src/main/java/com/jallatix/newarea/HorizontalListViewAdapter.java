/*
 * Feeds a list of image cards. Each card takes a title from titles and an image URL from images at
 * the same position, and one position can be marked as selected. Views are inflated once and
 * reused through a tag holder, and each card image gets a width worked out from the screen width
 * when the adapter is built.
 */
package com.jallatix.newarea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mTitles;
    private List<String> images;
    /**
     * -1 means no card is marked selected.
     */
    private int selectIndex = -1;
    private int imgWidth =0;

    public HorizontalListViewAdapter(Context context, List<String> titles, List<String> images){
        this.mContext = context;
        this.images = images;
        this.mTitles = titles;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Two sevenths of the screen width less 50 dp, e.g. a 1080 px screen at density 3 gives
        // (1080-150)*2/7 = 265 px.
        imgWidth = (ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext,50))*2/7;
    }


    @Override
    public int getCount() {
        // The count comes from titles, so images needs at least as many entries.
        return mTitles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a title.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and image sizing run only for a new view; recycled views keep their holder in
        // the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.area_details_item,
                    null);
            holder.mImage = (ImageView) convertView
                    .findViewById(R.id.area_details_biaoti_image);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.area_details_leibie_tv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, DensityUtils.dp2px(mContext, 70));
            holder.mImage.setLayoutParams(params);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(position==selectIndex){
            convertView.setSelected(true);
        }else{
            convertView.setSelected(false);
        }

        String name = mTitles.get(position);
        // Names longer than 10 characters are cut to 10 plus "...", e.g. a 12-character name shows
        // as 13 characters.
        if (name.length() > 10) {
            name = name.substring(0, 10) + "...";
        }
        holder.mTitle.setText(name);
        Glide.with(mContext).load(images.get(position)).into(holder.mImage);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mImage;
        private TextView mTitle;
    }

    /**
     * The index is only stored; the highlight changes when getView next runs for that row.
     */
    public void setSelectIndex(int i){
        selectIndex = i;
    }

}
