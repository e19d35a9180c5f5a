/*
 * Lists shops from a merged-seller search, one row per shop, showing its picture, name,
 * related-product count and up to three product thumbnails. setDatas supplies the list, and
 * onBindViewHolder reads entries by position. Taps on a row or a thumbnail reach
 * MyItemClickListener with the holder's layout position. A holder keeps the listener it was given
 * at creation, so setOnItemClickListener must run before rows are created for taps to be
 * delivered.
 */
package com.jallatix.newserach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.newserach.model.MergeSellerBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MergeSellerAdapter extends RecyclerView.Adapter<MergeSellerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Public and replaceable through setDatas; getItemCount treats null the same as empty.
     */
    public List<MergeSellerBean.DataBean.ResultmapBean> datas = new ArrayList<>();
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    public MergeSellerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list as it is and sends no change notice, so the RecyclerView redraws only
     * after a separate notify call.
     */
    public void setDatas(List<MergeSellerBean.DataBean.ResultmapBean> datas) {
        this.datas = datas;
    }


    /* 自定义的ViewHolder，持有每个Item的的所有界面元素 */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        LinearLayout news_list;
        ImageView imageView, img1, img2, img3;
        LinearLayout splist_image_layout, splist_image_layout_all;
        TextView goodsTitleView, sellPriceView;//店铺名称 相关商品数量
        ImageView showvip;

        /**
         * Looks up all child views once and shows the two text views. The listener passed here is
         * fixed for the life of this holder.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            news_list = view.findViewById(R.id.news_list);
            splist_image_layout = (LinearLayout) view.findViewById(R.id.splist_image_layout);
            splist_image_layout_all = (LinearLayout) view.findViewById(R.id.splist_image_layout_all);
            showvip = (ImageView) view.findViewById(R.id.creditImage);
            imageView = (ImageView) view.findViewById(R.id.news_pic);
            img1 = (ImageView) view.findViewById(R.id.splist_image1);
            img2 = (ImageView) view.findViewById(R.id.splist_image2);
            img3 = (ImageView) view.findViewById(R.id.splist_image3);
            goodsTitleView = (TextView) view.findViewById(R.id.shopname_tv);
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) view.findViewById(R.id.dizhi_tv);
            sellPriceView.setVisibility(View.VISIBLE);
            // The row and each of the three thumbnails report to a different callback with
            // getLayoutPosition; a null listener makes every tap a no-op.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemToProduct1(v, getLayoutPosition());
                    }
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemToProduct2(v, getLayoutPosition());
                    }
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemToProduct3(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Only stored and logged here; binding does not read it.
     */
    private boolean isPause;

    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_merge_seller_item, viewGroup, false);
        // Passes the listener field as it is at this moment; if no listener is set yet, holders
        // created now carry null and ignore taps.
        return new ViewHolder(view, mItemClickListener);
    }

    /*
   设置item的监听事件的接口
    */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemToProduct1(View view, int position);

        public void onItemToProduct2(View view, int position);

        public void onItemToProduct3(View view, int position);

    }

    /*
   设置item的监听事件的回调接口
    */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    //声明成员遍历接口
    private MyItemClickListener mItemClickListener;


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // A null entry returns at once, so the reused holder keeps whatever it showed for its last
        // item.
        MergeSellerBean.DataBean.ResultmapBean itemData = datas.get(i);
        if (itemData == null) {
            return;
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Resets the row to a zero bottom margin on every bind.
        params2.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 0));//控制上下间距
        viewHolder.news_list.setLayoutParams(params2);//设置间距

        // Shop picture: size 300 for getGlideUrl, corner radius 0, and no fade, so reused rows
        // switch images at once.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(itemData.getPictureUrlA(), 300))
                .centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(mContext, 0))
                .placeholder(R.drawable.default_pic_loading)
                .dontAnimate()
                .into(viewHolder.imageView);

        viewHolder.sellPriceView.setText("共" + itemData.getProductNum() + "个相关商品");
        viewHolder.goodsTitleView.setText(itemData.getShopName());

        // A null product list hides the thumbnail area, as an empty one does.
        if (itemData.getProductByShopBeanList() != null) {

            viewHolder.splist_image_layout_all.setVisibility(View.VISIBLE);
            // Each thumbnail is a third of the screen width less 40 dp, and the strip is made that
            // tall. For example, on a 1080 px screen where 40 dp is 120 px, each side is (1080 −
            // 120) / 3 = 320 px.
            int WidthPixels = (ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 40)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WidthPixels);
            viewHolder.splist_image_layout.setLayoutParams(params);//设置线性布局高度

            // Three or more products show the first three, loaded at size 200; any beyond the
            // third are ignored.
            if (itemData.getProductByShopBeanList().size() >= 3) {
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.img2.setVisibility(View.VISIBLE);
                viewHolder.img3.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(MyString.getGlideUrl(itemData.getProductByShopBeanList().get(0)
                                .getPicture1(), 200))
                        .override(WidthPixels, WidthPixels)
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .into(viewHolder.img1);
                Glide.with(mContext)
                        .load(MyString.getGlideUrl(itemData.getProductByShopBeanList().get(1)
                                .getPicture1(), 200))
                        .override(WidthPixels, WidthPixels)
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .into(viewHolder.img2);
                Glide.with(mContext)
                        .load(MyString.getGlideUrl(itemData.getProductByShopBeanList().get(2)
                                .getPicture1(), 200))
                        .override(WidthPixels, WidthPixels)
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .into(viewHolder.img3);
            } else if (itemData.getProductByShopBeanList().size() >= 2) {
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.img2.setVisibility(View.VISIBLE);
                viewHolder.img3.setVisibility(View.INVISIBLE);

                Glide.with(mContext)
                        .load(MyString.getGlideUrl(itemData.getProductByShopBeanList().get(0)
                                .getPicture1(), 300))
                        .override(WidthPixels, WidthPixels)
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .into(viewHolder.img1);
                Glide.with(mContext)
                        .load(MyString.getGlideUrl(itemData.getProductByShopBeanList().get(1)
                                .getPicture1(), 300))
                        .override(WidthPixels, WidthPixels)
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .into(viewHolder.img2);
            } else if (itemData.getProductByShopBeanList().size() >= 1) {
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.img2.setVisibility(View.INVISIBLE);
                viewHolder.img3.setVisibility(View.INVISIBLE);

                Glide.with(mContext)
                        .load(MyString.getGlideUrl(itemData.getProductByShopBeanList().get(0)
                                .getPicture1(), 300))
                        .override(WidthPixels, WidthPixels)
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .into(viewHolder.img1);
            } else {
                // An empty product list hides the whole thumbnail area.
                viewHolder.splist_image_layout_all.setVisibility(View.GONE);
            }


        } else {
            viewHolder.splist_image_layout_all.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Returns datas.size(), or 0 when the list is null.
        if (datas == null || datas.size() == 0) {
            return 0;
        } else {
            return datas.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every position gets TYPE_LINE, so all rows share one layout and one holder pool.
        return TYPE_LINE;
    }

}
