/*
 * Renders product search results either as a full-width list or as a two-column grid, selected by
 * a static flag shared by every instance. The flag has no initializer, so it starts false, which
 * is grid mode. getItemViewType inflates one of two layouts from that flag, and the ViewHolder
 * constructor sizes the image square in grid mode. onBindViewHolder sets margins, loads the image
 * and fills the title, price and quantity-and-unit text. Row taps reach a listener captured when
 * each holder is created.
 */
package com.jallatix.newserach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.newserach.model.YouXuanGouSearchBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class YouXuanGouSearchAdapter extends RecyclerView.Adapter<YouXuanGouSearchAdapter.ViewHolder> {


    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    public static boolean mIsLine;
    public List<YouXuanGouSearchBean.ResultlistBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    private ImageOptions imageOptions;

    private boolean isPause;

    public YouXuanGouSearchAdapter(Context context) {
        this.mContext = context;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setSize(ScreenUtils.getScreenWidth(x.app()) / 2,ScreenUtils.getScreenWidth(x.app()) / 2)
                .build();
    }

    public void setDatas(List<YouXuanGouSearchBean.ResultlistBean> datas) {
        this.datas = datas;
    }

    /**
     * Holders already created keep the layout and image size chosen when they were built. Only
     * holders created after the change follow the new flag.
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
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.youxuangou_list_line, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.youxuangou_list_shuang, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // A position past the end of the list returns without binding anything.
        if(datas.size() <= position){
            return ;
        }
        YouXuanGouSearchBean.ResultlistBean bean = datas.get(position);
        if(bean == null){
            return ;
        }
        // List mode loads the image with no size override, center-cropped into the row. Grid mode
        // below passes half the screen width for both sides.
        if(mIsLine){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
            viewHolder.news_list.setLayoutParams(params);
            Glide
                    .with(mContext)
                    .load(MyString.getGlideUrl(bean.getPicture2()))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);
        } else {
            // Odd positions are the right column and get a dp2px(5) left gap. Both columns get the
            // same bottom gap.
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
                    .load(MyString.getGlideUrl(bean.getPicture2()))
                    .override(ScreenUtils
                            .getScreenWidth(x.app()) / 2, ScreenUtils
                            .getScreenWidth(x.app()) / 2)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);
        }
        // The price value goes through Double.valueOf, is divided by 100 and is shown with two
        // decimals after a yuan sign, so 12345 becomes "¥123.45". A string value must parse as a
        // number, since Double.valueOf throws otherwise.
        viewHolder.sellPriceView.setText("¥" + String.format("%.2f", Double.valueOf(Double.valueOf(bean.getSellPrice()) / 100)));
        viewHolder.goodsTitleView.setText(bean.getTitle());
        // The line shows only when both the start quantity and the unit are non-empty: the two are
        // joined, then a fixed suffix is added. Otherwise the text is cleared, so a recycled
        // holder shows nothing here. Neither value may be null, since equals is called on each.
        if (!bean.getStartNum().equals("") && !bean.getMetric().equals("")) {
            viewHolder.metricTv.setText(bean.getStartNum() + bean.getMetric() + "起购");
        }else{
            viewHolder.metricTv.setText("");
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
        TextView goodsTitleView;
        TextView sellPriceView;
        TextView metricTv;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            news_list = (LinearLayout) view.findViewById(R.id.news_list);
            imageView = (ImageView) view.findViewById(R.id.news_pic);
            // Read once per holder: a grid holder gets a square image of half the screen width,
            // set with FrameLayout params.
            if(mIsLine == false){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils
                        .getScreenWidth(x.app()) / 2, ScreenUtils
                        .getScreenWidth(x.app()) / 2);
                imageView.setLayoutParams(params);
            }
            goodsTitleView = (TextView) view.findViewById(R.id.news_title);
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) view.findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);
            metricTv = (TextView) view.findViewById(R.id.metricTv);

            // The null check runs at click time, but the listener was copied at construction, so
            // one set later never reaches this holder. The position passed on is the layout
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }


    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

}
