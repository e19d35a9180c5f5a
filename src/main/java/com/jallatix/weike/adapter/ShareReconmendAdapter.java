/*
 * RecyclerView adapter that lists product entries, showing each one's picture, title, price text
 * and, while isPause is true, a like count and like icon. onBindViewHolder reads everything from
 * the datas list by position, so setDatas must run before rows can show. Clicks on the row, the
 * like count and the like icon are passed to a MyItemClickListener with the row's layout position.
 * Each ViewHolder keeps the listener it was built with, so setOnItemClickListener should be called
 * before the list first creates rows. The static mIsLine flag is shared by every instance of the
 * adapter and decides the view type.
 */
package com.jallatix.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.weike.data.ShareLibraryBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ShareReconmendAdapter extends RecyclerView.Adapter<ShareReconmendAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setDatas; setDatas must not pass null, since size()
     * is called on this field.
     */
    private List<ShareLibraryBean.DataBean.ProductListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private static final int TYPE_COL = 0, TYPE_LINE = 1;
    /**
     * Defaults to true, so the like count and icon show until setPause(false) is called.
     */
    private boolean isPause = true;
    /**
     * Static, so switching the mode in one place changes getItemViewType for every instance of
     * this adapter.
     */
    public static boolean mIsLine;

    public ShareReconmendAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list itself and redraws all rows; later edits to that list need another
     * notify call to appear.
     */
    public void setDatas(List<ShareLibraryBean.DataBean.ProductListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh rows, so the new mode applies only as rows are next created or rebound.
     */
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old like visibility
     * until rebound.
     */
    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type at a given moment, taken from the static flag.
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Both view types inflate the same layout and build the same holder.
        if (viewType == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_reconmend_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_reconmend_item_layout, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }

    /**
     * Only holders created after this call receive the listener, because each holder copies it in
     * its constructor.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    //将数据绑定
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        //给布局中的控件添加数据
        Glide.with(x.app()).load(MyString.getGlideUrl(datas.get(i).getPicture1(),200)).placeholder(R.drawable.default_pic_loading).error(R.drawable.default_pic_loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imageView);
        viewHolder.company.setText(datas.get(i).getTitle());
        // A price type of "0" or a price of 0 shows the contact-seller text; any other price goes
        // through AmountUtils.changeF2Y and is shown with the yuan suffix.
        if ("0".equals(datas.get(i).getPriceType()) || datas.get(i).getPrice() == 0) {
            viewHolder.intro.setText("价格联系商家");
        } else {
            String yuan = AmountUtils.changeF2Y(datas.get(i).getPrice());
            viewHolder.intro.setText("价格:" + yuan + "元");
        }
        // When true, the like count goes in deleteBtn and the icon shows the selected or
        // unselected drawable from isLike; when false, both views are hidden.
        if (isPause){
            viewHolder.deleteBtn.setVisibility(View.VISIBLE);
            viewHolder.deleteBtn.setText(datas.get(i).getLikeNum()+"");
            viewHolder.zanIv.setVisibility(View.VISIBLE);
            if (datas.get(i).isLike()){
                viewHolder.zanIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_sel_40));
            }else {
                viewHolder.zanIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_nor_40));
            }
        }else {
            viewHolder.zanIv.setVisibility(View.GONE);
            viewHolder.deleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView zanIv;
        TextView company;
        TextView intro;
        private TextView deleteBtn;

        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            zanIv=itemView.findViewById(R.id.share_add_item_zan);
            imageView = itemView.findViewById(R.id.foreign_trade_item_img);
            company = itemView.findViewById(R.id.foreign_trade_item_company);
            intro = itemView.findViewById(R.id.foreign_trade_item_intro);
            deleteBtn = itemView.findViewById(R.id.share_add_item_delete);
            // getLayoutPosition is read at click time, so the position matches the row as
            // currently laid out.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onDeleteClick(view, getLayoutPosition());
                    }
                }
            });
            // The like icon reports through onDeleteClick as well, so the listener tells it apart
            // from the like count by the view it receives.
            zanIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onDeleteClick(view, getLayoutPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int position);

        /**
         * Called for clicks on both the like count text and the like icon.
         */
        void onDeleteClick(View view, int layoutPosition);
    }

}
