/*
 * Binds a list of followed shops to RecyclerView rows, each showing a shop name and a rounded
 * avatar loaded by Glide. The caller builds the adapter with a type string, which picks the row
 * layout, then supplies rows through setDatas and click handling through setOnItemClickListener. A
 * static flag shared by every instance decides the view type reported for each row. Each
 * ViewHolder forwards taps on the row and on its three buttons to the listener, passing the row's
 * layout position.
 */
package com.jallatix.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.follow.model.FollowBean;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class FollowAdapter extends
        RecyclerView.Adapter<FollowAdapter.ViewHolder> {
    /**
     * Static, so a switchMode call affects every FollowAdapter at once; getItemViewType reads it
     * afresh for each row it is asked about.
     */
    public static boolean mIsLine = false;
    private List<FollowBean.ShopListBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    private String type;

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;


    /**
     * The list is held as given rather than copied, and every row is redrawn; it must not be null,
     * because getItemCount calls size on it.
     */
    public void setDatas(List<FollowBean.ShopListBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    private boolean isPause;
    private Context mContext;

    // 宫格/列表 切换模式
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean Pause) {
        isPause = Pause;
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
    public FollowAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout depends only on the type string: "0" inflates follow_item2 and anything else,
        // null included, inflates follow_item, whatever the view type is in either branch.
        if ("0".equals(type)) {
            if (viewType == TYPE_LINE) {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.follow_item2, viewGroup, false);
                return new FollowAdapter.ViewHolder(
                        view, mItemClickListener);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.follow_item2, viewGroup, false);
                return new FollowAdapter.ViewHolder(
                        view, mItemClickListener);
            }
        } else {
            if (viewType == TYPE_LINE) {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.follow_item, viewGroup, false);
                return new FollowAdapter.ViewHolder(
                        view, mItemClickListener);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.follow_item, viewGroup, false);
                return new FollowAdapter.ViewHolder(
                        view, mItemClickListener);
            }
        }

    }

    // 定义接口
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onChatClick(View v, int position);

        void onShopClick(View v, int position);

        void onCancleClick(View v, int position);
    }

    /**
     * The listener is handed to each ViewHolder when it is created, so this must be called before
     * rows are first built, or those holders keep a null listener and ignore taps.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(FollowAdapter.ViewHolder viewHolder,
                                 int position) {
        // A null shop name shows a fixed fallback text instead of leaving the view holding a
        // recycled row's name.
        if (datas.get(position).getShopName() != null) {
            viewHolder.name.setText(datas.get(position).getShopName());
        } else {
            viewHolder.name.setText("此用户信息有误");
        }
        // Loading through the application context ties the request to the app rather than to a
        // screen; the same drawable serves as placeholder and error image, and the result is
        // center-cropped before the rounded transform with radius 10 is applied.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(datas.get(position).getAvatar(), 400))
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg)
                .centerCrop()
                .transform(
                        new CenterCrop(),
                        new GlideRoundTransform(x.app(), 10)

                ).into(viewHolder.imageView);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's child views and wires the click handlers once per holder instead of on
     * every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView errorName;
        Button chatBtn;
        Button shopBtn;
        Button cancelBtn;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            imageView = (ImageView) itemView.findViewById(R.id.follow_item_photo);
            name = (TextView) itemView.findViewById(R.id.follow_item_shopName);
            chatBtn = (Button) itemView.findViewById(R.id.follow_item_userBtn);
            shopBtn = (Button) itemView.findViewById(R.id.follow_item_shopBtn);
            errorName = (TextView) itemView.findViewById(R.id.follow_item_shopNameError);
            cancelBtn = (Button) itemView.findViewById(R.id.follow_item_cencleBtn);

            // Each handler checks for a null listener and reads getLayoutPosition when the tap
            // happens, so the reported index is the row's current place in the layout, not the
            // position it was bound at.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            chatBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChatClick(v, getLayoutPosition());
                    }
                }

            });
            shopBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onShopClick(v, getLayoutPosition());
                    }
                }

            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCancleClick(v, getLayoutPosition());
                    }
                }

            });

        }

    }

    /**
     * The type string given here is the one compared with "0" in onCreateViewHolder.
     */
    public FollowAdapter(Context context, String followType) {
        mContext = context;
        type = followType;
    }
}
