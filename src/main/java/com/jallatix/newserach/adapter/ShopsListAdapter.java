/*
 * Renders shop search results either as a full-width list or as a two-column grid, chosen by a
 * static flag that every instance of the adapter shares. The flag drives getItemViewType, which
 * picks the layout to inflate, and the ViewHolder constructor, which sizes the main image square
 * in grid mode. It also drives onBindViewHolder, which sets margins, image loading and the product
 * strip. Each row shows a shop image, a credit badge, a name, an address line and a main-product
 * line, and in list mode up to three product thumbnails follow. Taps on the row and on each
 * thumbnail go to a listener captured when the holder is created.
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
import com.jallatix.newserach.model.ShopsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShopsListAdapter extends RecyclerView.Adapter<ShopsListAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static, so switchMode changes the mode for every ShopsListAdapter instance at once. The
     * adapter starts in list mode.
     */
    public static boolean mIsLine = true;
    public List<ShopsBean.ResultlistBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    private ImageOptions imageOptions;

    private boolean isPause;

    public ShopsListAdapter(Context context) {
        this.mContext = context;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setSize(ScreenUtils.getScreenWidth(x.app()) / 2,ScreenUtils.getScreenWidth(x.app()) / 2)
                .build();
    }

    public void setDatas(List<ShopsBean.ResultlistBean> datas) {
        this.datas = datas;
    }

    /**
     * Every row's view type is read from this flag, so after a change RecyclerView asks for
     * holders of the new type. Holders already created keep the layout and image size they were
     * built with.
     */
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean isPause1) {
        this.isPause = isPause1;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, decided only by the mode and never by position.
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.goodsserach_item_line, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.goodsserach_list_double, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // A null entry returns early, so the recycled holder keeps the content of the row it
        // showed before.
        final ShopsBean.ResultlistBean bean = datas.get(position);
        if(bean == null){
            return ;
        }
        // List mode gives the row full width and a dp2px(5) bottom gap. The image is loaded with
        // 300 as getGlideUrl's second argument, center-cropped and rounded by
        // GlideRoundTransform(5).
        if(mIsLine){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
            viewHolder.news_list.setLayoutParams(params);
            Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getPictureUrlA(), 300))
                    .centerCrop()
                    .transform(new CenterCrop(),new GlideRoundTransform(mContext,5))
                    .placeholder(R.drawable.default_pic_loading)
                    .into(viewHolder.imageView);
        } else {
            // In grid mode, odd positions form the right column and get a dp2px(5) left margin as
            // the gap between columns, while even positions get only the bottom gap. The image is
            // loaded at half the screen width, e.g. 540 by 540 px on a 1080 px screen, matching
            // the square set in the ViewHolder constructor.
            if(position % 2 == 1){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(x.app(), 5), 0, 0, DensityUtils.dp2px(x.app(), 5));
                viewHolder.news_list.setLayoutParams(params);
            }else{
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
                viewHolder.news_list.setLayoutParams(params);
            }
            Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getPictureUrlA()))
                    .centerCrop()
                    .transform(new CenterCrop(),new GlideRoundTransform(mContext,5))
                    .override(ScreenUtils
                            .getScreenWidth(x.app()) / 2, ScreenUtils
                            .getScreenWidth(x.app()) / 2)
                    .placeholder(R.drawable.default_pic_loading)
                    .into(viewHolder.imageView);
        }
        // The credit string must match exactly: each of five values picks its own badge drawable,
        // and an empty string hides the badge. Any other value, such as "1" or "1.00", leaves the
        // badge's visibility and image from this holder's previous binding.
        if(bean.getCredit().equals("1.0")){
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.jiangbei_huiyuan);
        }else if(bean.getCredit().equals("2.0")){
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.gold_huiyuan);
        }else if(bean.getCredit().equals("3.0")){
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.zuanshi_huiyuan);
        }else if(bean.getCredit().equals("4.0")){
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.k_yingkahuiyuan);
        }else if(bean.getCredit().equals("5.0")){
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.k_glay_glass);
        }else if(bean.getCredit().equals("")){
            viewHolder.showvip.setVisibility(View.GONE);
        }
        // One specific booth number shows a fixed address string instead of the market info. The
        // constant is the receiver of equals, so a null booth number falls through to the market
        // info.
        if ("qx88800".equals(bean.getBoothNo())) {
            viewHolder.sellPriceView.setText("示例市示例路100号");
        } else {
            viewHolder.sellPriceView.setText(bean.getMarketinfo());
        }
        viewHolder.goodsTitleView.setText(bean.getShopName());
        // A null main product hides the line, while an empty string still shows it with only the
        // prefix.
        if(bean.getMainProduct() != null) {
            viewHolder.metricTv.setVisibility(View.VISIBLE);
            viewHolder.metricTv.setText("主营：" +  bean.getMainProduct());
        }else{
            viewHolder.metricTv.setVisibility(View.GONE);
        }
        // The product strip is set only in line mode with a non-null list. In line mode a null
        // list hides it; in grid mode its visibility is not changed here.
        if( mIsLine && bean.getSrplist() != null){
            viewHolder.splist_image_layout_all.setVisibility(View.VISIBLE);
            int paddingParent = 5;
            // Thumbnail side is the screen width minus dip2px(40), since 5 * 2 * 4 is 40, split
            // three ways. With a 1080 px screen and dip2px(40) returning 120, each side is (1080 -
            // 120) / 3 = 320 px. The same value becomes the strip's height, so the thumbnails are
            // square.
            int widthI = (ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), paddingParent * 2 * 4)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthI);
            viewHolder.splist_image_layout.setLayoutParams(params);
            // A list longer than three still shows only its first three products. These load with
            // 200 as getGlideUrl's second argument, while the two- and one-item cases below use
            // 300.
            if(bean.getSrplist().size() >= 3) {
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.img2.setVisibility(View.VISIBLE);
                viewHolder.img3.setVisibility(View.VISIBLE);
                Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getSrplist().get(0).getPicture1(), 200))
                    .override(widthI, widthI)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.img1);
                Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getSrplist().get(1).getPicture1(), 200))
                    .override(widthI, widthI)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.img2);
                Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getSrplist().get(2).getPicture1(), 200))
                    .override(widthI, widthI)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.img3);
            }else
            if(bean.getSrplist().size() == 2) {
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.img2.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the unused slot's space in the layout.
                viewHolder.img3.setVisibility(View.INVISIBLE);
                Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getSrplist().get(0).getPicture1(), 300))
                    .override(widthI, widthI)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.img1);
                Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getSrplist().get(1).getPicture1(), 300))
                    .override(widthI, widthI)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.img2);
            }else
            if(bean.getSrplist().size() == 1){
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.img2.setVisibility(View.INVISIBLE);
                viewHolder.img3.setVisibility(View.INVISIBLE);
                Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getSrplist().get(0).getPicture1(), 300))
                    .override(widthI, widthI)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.img1);
            }else
            {
                // An empty product list hides the whole strip.
                viewHolder.splist_image_layout_all.setVisibility(View.GONE);
            }
        } else if (mIsLine) {
            viewHolder.splist_image_layout_all.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        LinearLayout news_list;
        ImageView imageView;
        ImageView showvip;

        TextView goodsTitleView;
        TextView sellPriceView;
        TextView metricTv;

        ImageView img1;
        ImageView img2;
        ImageView img3;
        LinearLayout splist_image_layout_all;
        LinearLayout splist_image_layout;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            news_list = (LinearLayout) view.findViewById(R.id.news_list);
            splist_image_layout = (LinearLayout) view.findViewById(R.id.splist_image_layout);
            splist_image_layout_all = (LinearLayout) view.findViewById(R.id.splist_image_layout_all);
            showvip = (ImageView) view.findViewById(R.id.creditImage);
            imageView = (ImageView) view.findViewById(R.id.news_pic);
            // The mode is read once, at construction, so a grid holder's image stays a square of
            // half the screen width, the same size the grid binding loads.
            if(mIsLine == false){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils
                        .getScreenWidth(x.app()) / 2, ScreenUtils
                        .getScreenWidth(x.app()) / 2);
                imageView.setLayoutParams(params);
            }
            img1 = (ImageView) view.findViewById(R.id.splist_image1);
            img2 = (ImageView) view.findViewById(R.id.splist_image2);
            img3 = (ImageView) view.findViewById(R.id.splist_image3);
            goodsTitleView = (TextView) view.findViewById(R.id.shopname_tv);
            // Visibility is forced on once per holder here; binding only sets the text.
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) view.findViewById(R.id.dizhi_tv);
            sellPriceView.setVisibility(View.VISIBLE);
            metricTv = (TextView) view.findViewById(R.id.intro_tv);

            // The null check runs at click time, but the listener was copied at construction, so a
            // holder built without one stays without one. Positions passed on are layout
            // positions.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            // All three thumbnails pass the same row position, so the callback method called, not
            // an argument, tells which thumbnail was tapped.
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
     * Row taps go to onItemClick, and the three product methods match the three thumbnails in
     * order.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onItemToProduct1(View view, int position);
        void onItemToProduct2(View view, int position);
        void onItemToProduct3(View view, int position);

    }

}
