/*
 * RecyclerView adapter for a list of changerecord.PageBean records. Each row shows a counterpart
 * name, photo, amount and one labelled date. The record's type chooses which name fields are read
 * and which of two marker views is visible. Its status chooses the date field and its label.
 * switchMode sets the view type, but both types inflate the same row layout. Row clicks go through
 * a MyItemClickListener that each holder captures when it is created.
 */
package com.jallatix.creditpayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Views.CircleImageView;
import com.jallatix.creditpayment.models.changerecord;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChangeRecordAdapter extends RecyclerView.Adapter<ChangeRecordAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list itself, so changes the caller makes show up once
     * the adapter is notified.
     */
    public List<changerecord.PageBean> datas = new ArrayList<>();
    private Context mContext;
    /**
     * Read by getItemViewType; true maps to TYPE_LINE, false to TYPE_COL.
     */
    private boolean mIsLine = true;

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    private MyItemClickListener mItemClickListener;
    ImageOptions imageOptions;

    public ChangeRecordAdapter(List<changerecord.PageBean> datas, Context mcontext) {
        this.datas = datas;
        this.mContext = mcontext;
        // Rounded corners of 5 dp converted to pixels, with the same placeholder drawable while
        // loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(5))  //圆角半径
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.userinfo_faceimg_bg) //加载失败、asset/assets文件夹中的静态文件,url为null时调用
                .setLoadingDrawableId(R.drawable.userinfo_faceimg_bg) //加载过程中的默认资源
                .build();
    }

    /**
     * Only sets the flag and logs it; rows already on screen keep their type until the caller
     * notifies the adapter and they are rebound.
     */
    public void switchMode(boolean isLine) {
        this.mIsLine = isLine;
        Logger.getLogger(getClass()).d("切换 = %s", isLine + "是否是单行显示：" + mIsLine);
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Both branches inflate adapter_search_user, so the chosen mode changes which branch runs
        // but not the row that appears.
        ViewHolder holder = null;
        if (itemType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_search_user, viewGroup, false);
            // The listener is captured here, so setOnItemClickListener must be called before rows
            // are created to reach them.
            holder = new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_search_user, viewGroup, false);
            holder = new ViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView img;  //头像
        public TextView name;  //名字
        public TextView money; // 金额
        public TextView creattime; // 创建时间
        public TextView nocredit;  //收款的时候显示
        public TextView yescredit;  //付款的时候显示

        private MyItemClickListener mListener;


        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            img = (CircleImageView) view.findViewById(R.id.adapter_search_user_item_img);
            name = (TextView) view.findViewById(R.id.adapter_search_user_item_name);
            money = (TextView) view.findViewById(R.id.adapter_search_user_item_money);
            creattime = (TextView) view.findViewById(R.id.adapter_search_user_item_creattime);
            nocredit = (TextView) view.findViewById(R.id.adapter_search_user_item_shou);
            yescredit = (TextView) view.findViewById(R.id.adapter_search_user_item_fu);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the holder's current layout position, not the position it was
                        // first bound at.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        // Only holders created after this call receive the new listener, because each holder keeps
        // its own copy.
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        changerecord.PageBean model = datas.get(position);
        if (model == null)
            return;
        // Type "1" shows the shop contacter and falls back to the shop user id when the name is
        // null or empty; every other type uses the receiver name and falls back to the receiver
        // user id.
        if ("1".equals(model.getType())) {
            if (model.getShopContacter() != null && model.getShopContacter().length() > 0) {
                viewHolder.name.setText(model.getShopContacter());
            } else {
                viewHolder.name.setText(model.getShopUserId());
            }

        } else {
            if (model.getReceiverName() != null && model.getReceiverName().length() > 0) {
                viewHolder.name.setText(model.getReceiverName());
            } else {
                viewHolder.name.setText(model.getReceiverUserId());
            }

        }
        // The stored photo value goes through MyString.toSelecctImagPath before xUtils loads it
        // with the rounded options.
        x.image().bind(viewHolder.img, MyString.toSelecctImagPath(model.getPhoto()), imageOptions);
        if (model.getSellFee() != null && model.getSellFee().length() > 0) {
            // The fee string is divided by 100 and shown with two decimals, e.g. "12345" gives
            // 123.45. The default locale sets the decimal mark, and a non-numeric string makes
            // Double.valueOf throw NumberFormatException.
            viewHolder.money.setText(String.format("%.2f", Double.valueOf(model.getSellFee()) / 100));
        } else {
            viewHolder.money.setText("");
        }
        // Type "1" shows nocredit, type "0" shows yescredit, and any other or null type hides
        // both, so recycled rows never keep a stale marker.
        if (model.getType() != null && model.getType().equals("1")) {
            viewHolder.nocredit.setVisibility(View.VISIBLE);
            viewHolder.yescredit.setVisibility(View.GONE);
        } else if (model.getType() != null && model.getType().equals("0")) {
            viewHolder.nocredit.setVisibility(View.GONE);
            viewHolder.yescredit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nocredit.setVisibility(View.GONE);
            viewHolder.yescredit.setVisibility(View.GONE);
        }
        // Status picks the label and source field: "0" create time, "2" expected time read as
        // yyyyMMdd, "3" pay time, "5" update time labelled as closing, and "1", "6", "7" and any
        // other status update time. Every branch outputs yyyy-MM-dd.
        if (model.getStatus().equals("0")) {
            viewHolder.creattime.setText("创建时间：" + DateUtils.parseToStrDate(model.getCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        } else if (model.getStatus().equals("1")) {
            viewHolder.creattime.setText("更新时间：" + DateUtils.parseToStrDate(model.getUpdateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        } else if (model.getStatus().equals("2")) {
            viewHolder.creattime.setText("逾期时间：" + DateUtils.parseToStrDate(model.getExpectedTime(), "yyyyMMdd", "yyyy-MM-dd"));
        } else if (model.getStatus().equals("3")) {
            viewHolder.creattime.setText("完成时间：" + DateUtils.parseToStrDate(model.getPayTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        } else if (model.getStatus().equals("5")) {
            viewHolder.creattime.setText("关闭时间：" + DateUtils.parseToStrDate(model.getUpdateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        } else if (model.getStatus().equals("6")) {
            viewHolder.creattime.setText("更新时间：" + DateUtils.parseToStrDate(model.getUpdateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        } else if (model.getStatus().equals("7")) {
            viewHolder.creattime.setText("更新时间：" + DateUtils.parseToStrDate(model.getUpdateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        } else {
            viewHolder.creattime.setText("更新时间：" + DateUtils.parseToStrDate(model.getUpdateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        }
    }

    @Override
    public int getItemCount() {
        // Size of the shared list, so it must match the data at each notify.
        return datas.size();
    }
}
