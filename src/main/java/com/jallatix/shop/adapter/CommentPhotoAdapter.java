/*
 * Shows a short list of picture URLs as square thumbnails, sizing each cell from the screen width
 * and the list size, and opens an image viewer on tap. setData copies the URLs into the adapter's
 * own list. onBindViewHolder reads that list for each cell's picture. On a tap it hands the whole
 * list and the tapped position to ImageDetailShow. CommetListAdapter builds a new instance each
 * time it binds a picture string.
 */
package com.jallatix.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;

public class CommentPhotoAdapter extends RecyclerView.Adapter<CommentPhotoAdapter.ViewHolder> {

    /**
     * Holds the adapter's own copy of the URLs. The tap handler passes this same list to the
     * viewer, so its order decides which picture the passed position points at.
     */
    public ArrayList<String> datas = new ArrayList<>();
    private Context mContext;
    public CommentPhotoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base class, so items have no stable ids.
        return super.getItemId(position);
    }

    public void setData(ArrayList<String> data) {
        // Clearing first makes repeated calls replace the list rather than append to it. The
        // caller's list is copied, not kept, and a null argument makes addAll throw
        // NullPointerException.
        this.datas.clear();
        this.datas.addAll(data);
    }

    public ArrayList<String> getDatas() {
        return datas;
    }

    @Override
    public CommentPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's XML layout_ attributes are dropped; the cell size
        // is set in code during binding instead.
        View v = LayoutInflater.from(mContext).inflate(R.layout.stock_image_item, null, false);
        return new CommentPhotoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentPhotoAdapter.ViewHolder viewHolder, final int position) {
        String picUrl = datas.get(position);
        // A null or empty URL binds nothing and sets no click handler. Such entries come from
        // comma-separated picture strings with empty parts.
        if (picUrl != null && picUrl.length()!=0) {
            int size = datas.size();
            // Example: with a screen width of 1080 and the 20 dip margin converting to 60, a lone
            // picture gets a side of (1080-60)/2 = 510 and a size argument of 500. Any other
            // count, including 3, gets (1080-60)/3 = 340 and 350.
            if (size==1) {
                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,20))/2,(ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,20))/2);
                viewHolder.more_liner.setLayoutParams(params);
                Glide.with(mContext).load(MyString.getGlideUrl(picUrl,500))
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                        .into(viewHolder.image);
            } else if (size==2) {
                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,20))/3,(ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,20))/3);
                viewHolder.more_liner.setLayoutParams(params);
                Glide.with(mContext).load(MyString.getGlideUrl(picUrl,350))
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                        .into(viewHolder.image);
            } else if (size==4) {
                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,20))/3,(ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,20))/3);
                viewHolder.more_liner.setLayoutParams(params);
                Glide.with(mContext).load(MyString.getGlideUrl(picUrl,350))
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                        .into(viewHolder.image);
            }else {
                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,20))/3,(ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,20))/3);
                viewHolder.more_liner.setLayoutParams(params);
                Glide.with(mContext).load(MyString.getGlideUrl(picUrl,350))
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                        .into(viewHolder.image);
            }

            //点击查看大图
            viewHolder.more_liner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. The viewer gets the full URL
                    // list as a Serializable extra, the index under "number", and false for
                    // "isSDCard".
                    Intent intent = new Intent(mContext, ImageDetailShow.class);
                    intent.putExtra("thisPicUrl", datas);
                    intent.putExtra("number", position);
                    intent.putExtra("isSDCard", false);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        /**
         * The cell size and the tap handler are set on this frame, not on image.
         */
        public FrameLayout more_liner;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            more_liner =itemView.findViewById(R.id.more_liner);
        }
    }
}
