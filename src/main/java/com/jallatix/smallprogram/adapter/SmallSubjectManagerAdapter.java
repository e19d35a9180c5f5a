/*
 * Lists a topic's products with a check box on each row. setDatas supplies the beans, and
 * onBindViewHolder shows the picture, product title, a status line and the bean's check state. Row
 * taps use the listener captured when the holder was made. Check box taps instead read the
 * adapter's current listener and the position the row was bound with. The adapter never writes the
 * check state back into a bean, so the receiver of checkPreCart has to keep it if it should
 * survive rebinding.
 */
package com.jallatix.smallprogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.SmallSujecdtManagerBean;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class SmallSubjectManagerAdapter extends RecyclerView.Adapter<SmallSubjectManagerAdapter.ViewHolder> {

    /**
     * This may be set to null, and getItemCount then reports zero rows.
     */
    private List<SmallSujecdtManagerBean.DataBean.TopicListBean> datas = new ArrayList<>();
    private Context mContext;
    private int type;

    public SmallSubjectManagerAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<SmallSujecdtManagerBean.DataBean.TopicListBean> datas) {
        this.datas = datas;
    }

    /**
     * Static and shared by every instance of this class. It changes only the view type, not the
     * layout.
     */
    public static boolean mIsLine = false;// 是否一行一个布局
    private final static int TYPE_COL = 0;
    private final static int TYPE_LINE = 1;

    public static void switchMode(boolean divider) {
        mIsLine = divider;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    private boolean isPause;

    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(this.getClass()).d("isPause 是否暂停了 = %s", this.isPause);
    }


    @Override
    public int getItemViewType(int position) {
        if (mIsLine)
            return TYPE_LINE;
        return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //条目布局
        if (viewType == TYPE_LINE) {
//				如果是横排
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_subject_manager_item, viewGroup, false);
            // Both view types use the same layout. The listener given here serves row taps only,
            // while check box taps read the field at click time.
            return new ViewHolder(view, mItemClickListener);
        } else {
//				如果是竖排
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_subject_manager_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView time;
        CheckBox checkBox;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            // Each of these ids must be present in small_subject_manager_item, or binding fails on
            // a null view.
            checkBox = (CheckBox) view.findViewById(R.id.cart_pro_item_check);
            imageView = (ImageView) view.findViewById(R.id.small_product_iv);
            name = (TextView) view.findViewById(R.id.small_product_name);
            time = (TextView) view.findViewById(R.id.small_product_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The row tap passes the layout position from the latest layout pass.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    private SmallSubjectManagerAdapter.MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Called with the box's state after a tap, together with the row position from bind time.
         */
        void checkPreCart(boolean isCheck, int position);
    }

    public void setOnItemClickListener(SmallSubjectManagerAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(SmallSubjectManagerAdapter.ViewHolder viewHolder, int position) {
        SmallSujecdtManagerBean.DataBean.TopicListBean bean = datas.get(position);
        Glide.with(mContext)
                .load(MyString.getGlideUrl(bean.getPicture(), 500))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.imageView);
        viewHolder.name.setText(bean.getProductTitle());
        // A sellFlag of 0 shows the on-shelf status. Any other value clears the text, so a
        // recycled row keeps no earlier status.
        if (bean.getSellFlag() == 0) {
            viewHolder.time.setText("状态: 上架");
        } else {
            viewHolder.time.setText("");
        }
        // The box is restored from the bean on each bind, because a recycled holder would
        // otherwise still show the previous row's tick.
        viewHolder.checkBox.setChecked(bean.isCheck());
        // Each bind replaces the box's click listener, tying the box to the row now bound.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // A CheckBox toggles itself before its click listener runs, so isChecked here
                    // is already the new state. For example, ticking an empty box sends true. The
                    // position sent is the value given at bind time.
                    mItemClickListener.checkPreCart(viewHolder.checkBox.isChecked(), position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
