/*
 * Binds recommendation entries to RecyclerView cards that show a picture, title, introduction,
 * recommender name, like and dislike counts, and creation time. Each holder wires three click
 * targets to one MyItemClickListener: the whole card, a like image and a dislike image. This lets
 * the host react by position. The per-instance mIsLine flag sets the view type returned by
 * getItemViewType, and onCreateViewHolder inflates a holder for that type. Data arrives through
 * setDatas, and the list is read directly for counts and binding.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.model.ZhiDeMaiBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZhiDeMaiListAdapter extends RecyclerView.Adapter<ZhiDeMaiListAdapter.ViewHolder> {

    /**
     * setDatas replaces this reference with the caller's list, and getItemCount and
     * onBindViewHolder read it directly.
     */
    public List<ZhiDeMaiBean.PageBean.DatasBean> datas = new ArrayList<>();
    private Context mContext;

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    private boolean isPause;
    /**
     * Per instance and true by default, so a new adapter reports TYPE_LINE until switchMode(false)
     * is called.
     */
    private boolean mIsLine = true;

    ImageOptions imageOptions;

    public ZhiDeMaiListAdapter(Context context) {

        mContext = context;

        // Uses the loading drawable while loading and on failure, sized as a square half the
        // screen width on each side, e.g. 540 by 540 pixels on a 1080-pixel-wide screen.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .setSize(ScreenUtils.getScreenWidth(x.app()) / 2,ScreenUtils.getScreenWidth(x.app()) / 2)
                .build();
    }


    public void setDatas(List<ZhiDeMaiBean.PageBean.DatasBean> datas) {

        this.datas = datas;
    }

    /**
     * Only changes what getItemViewType returns from now on, and holders already bound keep their
     * layout until they are rebound.
     */
    public void switchMode(boolean mIsLine) {

        this.mIsLine = mIsLine;
        Logger.getLogger(this.getClass()).d("切换 = %s", mIsLine + "是否是单行显示：" + this.mIsLine);

    }

    public void setPause(boolean isPause) {

        this.isPause = isPause;

        Logger.getLogger(this.getClass()).d("isPause 是否暂停了 = %s", this.isPause);

    }

    /**
     * One type for the whole list, so switching mode makes RecyclerView create fresh holders
     * instead of reusing ones of the old type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhidemai_item_line,
                    parent, false);
            // The holder copies the listener that is current now, so setOnItemClickListener
            // reaches only holders created after it is called.
            return new ViewHolder(view, mItemClickListener);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhidemai_item_line,
                    parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }


    /**
     * Host callbacks for the three click targets, each given the clicked view and the holder's
     * layout position.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);

        public void onDianZanClic(View view, int postion);

        public void onCaiClic(View view, int postion);

    }

    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // A null entry returns early and leaves the holder showing its previous item.
        final ZhiDeMaiBean.PageBean.DatasBean youXuanGouBean = datas.get(position);

        if (youXuanGouBean == null) {
            return;
        }


        Glide.with(mContext).load(MyString.getGlideUrl(youXuanGouBean.getPicture()))
                .placeholder(R.drawable.default_pic_loading).centerCrop()
                .into(holder.imageView);

        holder.goodsTitleView.setText(youXuanGouBean.getTitle());
        holder.introtv.setText(youXuanGouBean.getIntroduction());
        holder.tuijianren_tv.setText(youXuanGouBean.getUserName());
        holder.like_tv.setText(youXuanGouBean.getLikeCount());
        holder.unlike_tv.setText(youXuanGouBean.getUnlikeCount());
        holder.time_tv.setText(DateUtils.parseToStringDate(youXuanGouBean.getCreateTime()));


    }

    @Override
    public int getItemCount() {

        return datas.size();

    }

    /**
     * Looks up every view once, and gives the like and dislike images their own listeners besides
     * the one on the whole card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView goodsTitleView;
        ImageView dianzan_image, cai_image;
        TextView introtv, tuijianren_tv, like_tv, unlike_tv, time_tv;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.mListener = listener;

            imageView = view.findViewById(R.id.news_pic);
            goodsTitleView = view.findViewById(R.id.news_title);
            dianzan_image = view.findViewById(R.id.dianzan_image);
            cai_image = view.findViewById(R.id.cai_image);
            introtv = view.findViewById(R.id.introtv);
            tuijianren_tv = view.findViewById(R.id.tuijianren_tv);
            like_tv = view.findViewById(R.id.like_tv);
            unlike_tv = view.findViewById(R.id.unlike_tv);
            time_tv = view.findViewById(R.id.time_tv);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            // A tap on this image is handled by its own listener, so it goes to onDianZanClic
            // rather than to the card's onItemClick.
            dianzan_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check makes holders created before any listener was set ignore
                    // taps.
                    if (mListener != null) {
                        mListener.onDianZanClic(v, getLayoutPosition());
                    }
                }
            });

            cai_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCaiClic(v, getLayoutPosition());
                    }
                }
            });
        }


    }
}
