/*
 * Shows a list of users, each row with an avatar loaded by Glide and a nickname, and forwards row
 * taps to a registered listener. The caller supplies the list with setDatas and the listener with
 * setOnItemClickListener, and RecyclerView drives creation and binding. As in the other adapters
 * here, the list-or-grid flag is static and shared by all instances, and both view types use the
 * same row layout.
 */
package com.jallatix.smallprogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.SmallCustomerBean;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class SmallCustomerAdapter extends RecyclerView.Adapter<SmallCustomerAdapter.ViewHolder> {

    private static final int TYPE_LINE = 1;  //列表
    private static final int TYPE_COL = 0;  //瀑布

    /**
     * Starts empty so the list shows no rows until setDatas is called.
     */
    private List<SmallCustomerBean.DataBean.UserListBean> datas = new ArrayList<>();
    private Context mContext;
    private boolean isPause;

    public SmallCustomerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given reference without copying or notifying. A null list makes getItemCount
     * throw, so the caller passes a non-null list and then notifies the adapter.
     */
    public void setDatas(List<SmallCustomerBean.DataBean.UserListBean> datas) {
        this.datas = datas;
    }

    /**
     * Static, so one call to switchMode changes the mode for every SmallCustomerAdapter.
     */
    public static boolean mIsLine = false;   //默认瀑布那样显示

    //列表于瀑布布局之间的切换
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    //获取当前布局，列表还是瀑布
    public static boolean GetswitchMode() {
        return mIsLine;
    }

    /**
     * 暂停
     *
     * @param Pause
     */
    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one type, chosen only by the static flag.
        if (mIsLine) {
            return TYPE_LINE;   //列表那样显示
        } else {
            return TYPE_COL;   //瀑布那样显示
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Both types inflate small_customer_item without attaching to the parent; RecyclerView
        // adds the row itself.
        if (type == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_customer_item, viewGroup, false);
            // The current listener is fixed into the holder here, so it must be set before the
            // first rows are created.
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_customer_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    private SmallCustomerAdapter.MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onDeleteClick(View view, int postion);
    }

    public void setOnItemClickListener(SmallCustomerAdapter.MyItemClickListener mOnItemClickLitener) {
        this.mItemClickListener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        SmallCustomerBean.DataBean.UserListBean bean = datas.get(position);

        // The same avatar background is the placeholder while loading and the fallback when
        // loading fails, so a bad or empty headimg still shows a picture.
        Glide.with(mContext).load(MyString.getGlideUrl(bean.getHeadimg(), 500))
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg)
                .centerCrop()
                .into(viewHolder.imageView);

        // Only the nickname is written; the view held as time is never set here.
        viewHolder.name.setText(bean.getNickname());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView time;

        private SmallCustomerAdapter.MyItemClickListener mListener;

        public ViewHolder(View view, SmallCustomerAdapter.MyItemClickListener listener) {
            super(view);
            mListener = listener;

            imageView = view.findViewById(R.id.follow_item_photo);
            name = view.findViewById(R.id.follow_item_shopName);
            time = view.findViewById(R.id.follow_item_shopNameError);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Only row taps are forwarded; nothing in this adapter calls
                        // onDeleteClick. The position can be -1 while a row is being removed.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
