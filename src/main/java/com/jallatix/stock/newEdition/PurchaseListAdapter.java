/*
 * Binds purchase entries from PurchaseBean.DataBean into rows that show a pinned badge, contact
 * name, title, optional HTML introduction, a grid of up to three pictures and a publish-time line.
 * Data is held in a list that callers replace or extend. Neither setDatas nor addDatas calls a
 * notify method. The static mIsLine flag picks the view type, although both types inflate the same
 * layout. Taps on a row, its introduction or its pictures reach MyItemClickListener.onItemClick,
 * and taps on the chat area reach onChatClick.
 */
package com.jallatix.stock.newEdition;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockImageAdapter2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class PurchaseListAdapter extends RecyclerView.Adapter<PurchaseListAdapter.ViewHolder> {
    /**
     * setDatas stores the caller's list itself, so later changes the caller makes to that list
     * show up here.
     */
    public List<PurchaseBean.DataBean> datas = new ArrayList<>();
    /**
     * Static, so a single value is shared by every instance of this adapter and decides the view
     * type of every row.
     */
    public static boolean mIsLine;
    private Context mContext;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    public PurchaseListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<PurchaseBean.DataBean> datas) {
        this.datas = datas;
    }

    public void addDatas(List<PurchaseBean.DataBean> datas) {
        this.datas.addAll(datas);
    }


    /**
     * On null this returns a new empty list and leaves datas unchanged.
     */
    public List<PurchaseBean.DataBean> getDatas() {
        if (datas == null) {
            return new ArrayList<>();
        }
        return datas;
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
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both branches inflate the same layout; the view type only keeps holders of the two kinds
        // in separate recycling pools.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.seek_stock_home_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.seek_stock_home_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    /**
     * 创建一个回调接口
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onChatClick(View view, int position);
    }

    /**
     * Each holder copies the listener when it is created, so holders built before this call keep
     * the old listener, which may be null.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    private MyItemClickListener mItemClickListener;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        PurchaseBean.DataBean dataBean = datas.get(position);
        if (dataBean == null) return;
        // Only the exact string "1" shows the pinned badge; any other value, including null, hides
        // it.
        if ("1".equals(dataBean.getStickFlag()))
            viewHolder.zhiding_item_kucun.setVisibility(View.VISIBLE);
        else
            viewHolder.zhiding_item_kucun.setVisibility(View.GONE);
        viewHolder.shopName_tv.setText(dataBean.getLinkName());
        // An empty introduction hides the field; otherwise the text is rendered as HTML.
        if (dataBean.getIntroduction().isEmpty())
            viewHolder.stock_info.setVisibility(View.GONE);
        else {
            viewHolder.stock_info.setText(Html.fromHtml(dataBean.getIntroduction()));
            viewHolder.stock_info.setVisibility(View.VISIBLE);
        }
        viewHolder.title_tv.setText(dataBean.getTitle());
        // Gathers the nine picture fields in order, skipping any that are null or empty.
        List<String> imageList = new ArrayList<String>();
        if (!TextUtils.isEmpty(dataBean.getPicture())) imageList.add(dataBean.getPicture());
        if (!TextUtils.isEmpty(dataBean.getPicture2())) imageList.add(dataBean.getPicture2());
        if (!TextUtils.isEmpty(dataBean.getPicture3())) imageList.add(dataBean.getPicture3());
        if (!TextUtils.isEmpty(dataBean.getPicture4())) imageList.add(dataBean.getPicture4());
        if (!TextUtils.isEmpty(dataBean.getPicture5())) imageList.add(dataBean.getPicture5());
        if (!TextUtils.isEmpty(dataBean.getPicture6())) imageList.add(dataBean.getPicture6());
        if (!TextUtils.isEmpty(dataBean.getPicture7())) imageList.add(dataBean.getPicture7());
        if (!TextUtils.isEmpty(dataBean.getPicture8())) imageList.add(dataBean.getPicture8());
        if (!TextUtils.isEmpty(dataBean.getPicture9())) imageList.add(dataBean.getPicture9());
        int i = imageList.size();
        GridLayoutManager gridLayoutManager;
        // Column count follows the picture count: 0 gives 1 column with the grid hidden, 1 gives
        // 1, 2 gives 2, and 3 or more give 3. For example, 5 pictures give 3 columns. Every branch
        // turns off vertical scrolling so the inner grid does not scroll inside the row.
        if (i < 1) {
            viewHolder.image_show_recyclerView.setVisibility(View.GONE);
            gridLayoutManager = new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (i == 1) {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager = new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (i == 2) {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager = new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager = new GridLayoutManager(x.app(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }

        viewHolder.image_show_recyclerView.setLayoutManager(gridLayoutManager);

        StockImageAdapter2 adapter = new StockImageAdapter2(x.app());
        // At most the first three pictures are shown: with 5 pictures min(3, 5) = 3 keeps indexes
        // 0 to 2, and with 2 pictures the whole list is kept.
        adapter.setData(imageList.subList(0, Math.min(3, imageList.size())), dataBean.getId());
        viewHolder.image_show_recyclerView.setAdapter(adapter);
        // Freezing stops the inner list from scrolling and updating its layout once it is bound.
        viewHolder.image_show_recyclerView.setLayoutFrozen(true);
        // A tap on a picture triggers a click on the introduction view, whose own listener reports
        // onItemClick for this row.
        adapter.setOnItemClickListener(new StockImageAdapter2.MyItemClickListener() {
            @Override
            public void onItemClick(String imageUrl, int postion) {
                viewHolder.stock_info.performClick();

            }
        });
        // The publish line puts a fixed prefix in front of updateTime, which is converted to a
        // string and formatted by MFUtils.getTwoDays.
        viewHolder.time.setText(MessageFormat.format("发布于{0}",
                MFUtils.getTwoDays(String.valueOf(dataBean.getUpdateTime()))));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Click listeners are attached once per holder; getLayoutPosition is read at click time, so a
     * recycled holder reports its current row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView userType_tv;
        ImageView activity_my_info_img;
        TextView shopName_tv;
        TextView title_tv;
        LinearLayout chat_image;
        RecyclerView image_show_recyclerView;
        private TextView time;
        TextView stock_info;
        TextView zhiding_item_kucun;
        FrameLayout fl_live_loading;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.mListener = listener;
            activity_my_info_img = (ImageView) view.findViewById(R.id.activity_my_info_img);
            fl_live_loading = (FrameLayout) view.findViewById(R.id.fl_live_loading);
            chat_image = view.findViewById(R.id.chat_image);
            zhiding_item_kucun = view.findViewById(R.id.zhiding_item_kucun);
            shopName_tv = view.findViewById(R.id.shopName_tv);
            userType_tv = view.findViewById(R.id.userType_tv);
            time = view.findViewById(R.id.timeleft_tv);
            title_tv = view.findViewById(R.id.title_tv);
            stock_info = view.findViewById(R.id.stock_info);
            image_show_recyclerView = view.findViewById(R.id.image_show_recyclerView);

            // A tap on the row or on the introduction reports onItemClick, while the chat area
            // reports onChatClick; all three do nothing when no listener is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            stock_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            chat_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChatClick(v, getLayoutPosition());
                    }
                }
            });
        }

    }

}
