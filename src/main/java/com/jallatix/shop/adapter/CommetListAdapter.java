/*
 * Binds shop review records into rows showing reviewer, rating, product, dates, text, an optional
 * follow-up and reply, and two photo grids. Each photo field is a comma-separated string.
 * onBindViewHolder splits it and hands the parts to a new CommentPhotoAdapter in a three-column
 * grid. The click listener is copied into each ViewHolder when it is created and fires only from
 * the product name view. switchMode only flips the flag read by getItemViewType, and both view
 * types inflate the same layout.
 */
package com.jallatix.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.models.WordStoreNew;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 类    名：CommetListAdapter
 */

public class CommetListAdapter extends RecyclerView.Adapter<CommetListAdapter.ViewHolder> {

    /**
     * setData replaces this reference with the caller's list, so later changes to that list show
     * up here without copying. A null list makes getItemCount throw.
     */
    public List<WordStoreNew.DataBean.RateListBean> datas = new ArrayList<>();
    private Context mContext;
    public ImageOptions imageOptions;

    private MyLiuYanItemClickListener mItemClickListener;

    private static final int TYPE_LINE = 1;//单行显示
    private static final int TYPE_COL = 0;//两列显示

    private boolean mIsLine = true;//默认单行显示

    public CommetListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<WordStoreNew.DataBean.RateListBean> datas) {
        this.datas = datas;
    }

    public void switchMode(boolean isline) {
        // Only the flag changes. Rows already on screen keep their view type until the
        // RecyclerView asks for it again, for example after the caller notifies a change.
        this.mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline+"是否是单行显示："+mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public CommetListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both branches inflate the same layout, so the two view types look alike and differ only
        // in which recycling pool their holders return to.
        if (i == TYPE_LINE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leave_word_list_item_new, viewGroup, false);
            return new CommetListAdapter.ViewHolder(v, mItemClickListener);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leave_word_list_item_new, viewGroup, false);
            return new CommetListAdapter.ViewHolder(v, mItemClickListener);
        }
    }

    /**
     * Call this before holders are created. Each ViewHolder copies the listener in its
     * constructor, so a later call does not reach existing holders.
     */
    public void setOnItemClickListener(MyLiuYanItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(CommetListAdapter.ViewHolder ViewHolder, final int position) {
        ViewHolder.name.setText(datas.get(position).getNick());
        ViewHolder.state.setRating(datas.get(position).getRateScore());
        ViewHolder.ware.setText(datas.get(position).getProductname());
        ViewHolder.content.setText(datas.get(position).getContent());
        // Both dates go through the same year-month-day pattern with Chinese unit characters.
        ViewHolder.time.setText(DateUtils.parseToStringStyle(datas.get(position).getRatetime(), "yyyy年MM月dd日"));
        ViewHolder.tv_content_add_time.setText(DateUtils.parseToStringStyle(datas.get(position).getContentAddTime(), "yyyy年MM月dd日"));
        // Order ids longer than two characters mark an order review: "123" qualifies, while null,
        // "" or "12" fall back to the shop-review label.
        if (datas.get(position).getOrderId() != null && datas.get(position).getOrderId().length() > 2) {
            ViewHolder.from.setText("来自订单评价");
        } else {
            ViewHolder.from.setText("来自商铺评价");
        }

        // Each optional block sets visibility in both branches because holders are reused, so a
        // row without follow-up text must hide what an earlier row showed.
        if(!TextUtils.isEmpty(datas.get(position).getContentAdd())){
            ViewHolder.ll_add.setVisibility(View.VISIBLE);
            ViewHolder.tv_add_content.setText(datas.get(position).getContentAdd());
        }else{
            ViewHolder.ll_add.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(datas.get(position).getExplanation())){
            ViewHolder.ll_explanation.setVisibility(View.VISIBLE);
            ViewHolder.tv_explanation.setText(datas.get(position).getExplanation());
        }else{
            ViewHolder.ll_explanation.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(MyString.getGlideUrl(datas.get(position).getProductPicture(), 500))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(ViewHolder.image_product_pic);

        ViewHolder.tv_product_property.setText(datas.get(position).getProductProperty());

        String picture = datas.get(position).getPicture();
        if (TextUtils.isEmpty(picture)) {
            ViewHolder.image_show_recyclerView.setVisibility(View.GONE);
        } else {
            // Example: "a.jpg,b.jpg,c.jpg" yields three URLs, which CommentPhotoAdapter sizes at a
            // third of the width. "a.jpg,,b.jpg" keeps an empty middle entry that the inner
            // adapter leaves unbound. A string of only commas splits to an empty array, so no
            // inner adapter is set.
            String[] split = picture.split(",");
            if (split != null && split.length > 0) {
                ArrayList<String> mPhotos = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    mPhotos.add(split[i]);
                }

                ViewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
                // A new inner adapter is made on every bind, so the photo grid never shares state
                // with the row this holder showed before.
                CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(mContext);
                commentPhotoAdapter.setData(mPhotos);
                ViewHolder.image_show_recyclerView.setAdapter(commentPhotoAdapter);
            }
        }

        // The follow-up grid gets a fresh three-column GridLayoutManager on each bind, in addition
        // to the one set in the ViewHolder constructor.
        ViewHolder.recycler_add.setLayoutManager(new GridLayoutManager(mContext, 3));

        String pictureAdd = datas.get(position).getPictureAdd();
        if (TextUtils.isEmpty(pictureAdd)) {
            ViewHolder.recycler_add.setVisibility(View.GONE);
        } else {
            // Same split and inner adapter as the main photos, applied to the follow-up pictures.
            String[] split = pictureAdd.split(",");
            if (split != null && split.length > 0) {
                ArrayList<String> mPhotos = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    mPhotos.add(split[i]);
                }

                ViewHolder.recycler_add.setVisibility(View.VISIBLE);
                CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(mContext);
                commentPhotoAdapter.setData(mPhotos);
                ViewHolder.recycler_add.setAdapter(commentPhotoAdapter);
            }


        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Inner, not static, so the constructor can read the outer mContext for its grid layout
     * managers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView image_show_recyclerView;
        private RecyclerView recycler_add;
        private TextView name;
        private RatingBar state;
        private TextView ware;
        private TextView from;
        private TextView content;
        private TextView time;
        private ImageView image_product_pic;
        private TextView  tv_product_property;
        private TextView  tv_content_add_time;
        public MyLiuYanItemClickListener mListener;
        private LinearLayout ll_add;
        private TextView tv_add_content;
        private LinearLayout ll_explanation;
        private TextView tv_explanation;
        public ViewHolder(View itemView, MyLiuYanItemClickListener listener) {
            super(itemView);
            mListener = listener;
            image_show_recyclerView = (RecyclerView) itemView.findViewById(R.id.image_show_recyclerView);
            // Nested scrolling is off so the photo grids do not scroll on their own inside the
            // outer list.
            image_show_recyclerView.setNestedScrollingEnabled(false);
            image_show_recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recycler_add = (RecyclerView) itemView.findViewById(R.id.recycler_add);
            recycler_add.setNestedScrollingEnabled(false);
            recycler_add.setLayoutManager(new GridLayoutManager(mContext, 3));
            name = (TextView) itemView.findViewById(R.id.word_name);
            state = (RatingBar) itemView.findViewById(R.id.word_state);
            ware = (TextView) itemView.findViewById(R.id.word_ware);
            from = (TextView) itemView.findViewById(R.id.word_from);
            content = (TextView) itemView.findViewById(R.id.word_content);
            time = (TextView) itemView.findViewById(R.id.word_time);
            tv_add_content = itemView.findViewById(R.id.tv_add_content);
            tv_explanation = itemView.findViewById(R.id.tv_explanation);
            image_product_pic = (ImageView) itemView.findViewById(R.id.image_product_pic);
            tv_product_property = (TextView) itemView.findViewById(R.id.tv_product_property);
            tv_content_add_time = (TextView) itemView.findViewById(R.id.tv_content_add_time);

            ll_add = itemView.findViewById(R.id.ll_add);
            ll_explanation = itemView.findViewById(R.id.ll_explanation);

            ware.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's current layout position to whatever listener was set
                    // when this holder was created.
                    mListener.onItemClick(v, getLayoutPosition());
                }
            });
        }


    }

    /**
     * Callbacks a host implements. In this adapter only onItemClick is invoked, from a tap on the
     * product name.
     */
    public interface MyLiuYanItemClickListener {
        void onItemClick(View v, int position);  // 选择当前项

        void onAddItemClick(View v, int position);

        void onDelItemClick(View v, int position);//删除项
    }
}
