/*
 * Renders stock records with a title, optional HTML introduction, publish time, a grid of up to
 * nine pictures and, outside seek mode, a pin button that reflects the stick flag. setDatas
 * supplies the list together with the isSeek flag, which onBindViewHolder reads on every bind.
 * Each ViewHolder captures the listener set through setOnItemClickListener when it is created and
 * reports row, chat and pin taps by layout position. Picture taps inside the nested grid are
 * forwarded to onItemClicked with the outer row position.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.stock.bean.SeekInfoRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SeekStockHomeListAdapter extends RecyclerView.Adapter<SeekStockHomeListAdapter.ViewHolder> {
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static and shared by every instance; it only decides which view type getItemViewType
     * reports, and both types use the same layout.
     */
    public static boolean mIsLine = false;
    private boolean isPause;
    public List<SeekInfoRecordBean.DataBean> datas = new ArrayList<SeekInfoRecordBean.DataBean>();

    private Context mContext;
    /**
     * Set together with the list in setDatas; while true, the pin button is hidden on every row.
     */
    private boolean isSeek;

    public SeekStockHomeListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the list by reference and the mode flag without notifying the adapter; a null list
     * makes getItemCount throw.
     */
    public void setDatas(List<SeekInfoRecordBean.DataBean> datas, boolean isSeek) {
        this.datas = datas;
        this.isSeek = isSeek;
    }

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
        } else {
            return TYPE_COL;
        }
    }

    /**
     * The holder gets the listener set at this moment, so holders created before
     * setOnItemClickListener runs keep the earlier, possibly null, listener.
     */
    @Override
    public SeekStockHomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        if (type == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seekstock_home_item_layout, viewGroup, false);
            return new SeekStockHomeListAdapter.ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seekstock_home_item_layout, viewGroup, false);
            return new SeekStockHomeListAdapter.ViewHolder(view, mItemClickListener);
        }

    }

    private SeekStockHomeListAdapter.MyItemClickListener mItemClickListener;

    /**
     * Each callback gets the position from getLayoutPosition at click time; onItemClicked only
     * comes from the nested picture grid.
     */
    public interface MyItemClickListener {
        void onItemClicked(String orderId, int position);
        void onItemClick(View view, int position);
        void onChatClick(View view, int position);
        void onTopClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;

        TextView stock_info;
        TextView title_tv;
        RecyclerView image_show_recyclerView;

        Button chat_image;
        TextView userType_tv;
        TextView leftDay_tv;
        Button top_btn;
        Button top_btn_over;


        /**
         * Child views are looked up once here. The user-type label is hidden at creation and never
         * shown again by this adapter. The chat and pin buttons have their own listeners, so taps
         * on them do not reach onItemClick.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            chat_image = (Button) view.findViewById(R.id.chat_line_btn);
            top_btn = (Button) view.findViewById(R.id.top_btn);
            userType_tv = (TextView) view.findViewById(R.id.userType_tv);
            userType_tv.setVisibility(View.GONE);
            top_btn_over = (Button) view.findViewById(R.id.top_btn_over);
            leftDay_tv=(TextView) view.findViewById(R.id.leftDay_tv);
            title_tv = (TextView) view.findViewById(R.id.title_tv);
            stock_info = (TextView) view.findViewById(R.id.stock_info);
            image_show_recyclerView = (RecyclerView) view.findViewById(R.id.image_show_recyclerView);
            view.setOnClickListener(new View.OnClickListener() {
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
            top_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopClick(v, getLayoutPosition());
                    }
                }
            });


        }
    }

    /**
     * A null item returns before any view is set, leaving the recycled holder's previous content
     * in place.
     */
    @Override
    public void onBindViewHolder(SeekStockHomeListAdapter.ViewHolder viewHolder, final int position) {
        final SeekInfoRecordBean.DataBean dataBean = datas.get(position);
        if (dataBean == null) return;
        // equals is called on the introduction, so a null one throws; an empty one hides the block
        // and any other value is rendered as HTML.
        if (dataBean.getIntroduction().equals("")) {
            viewHolder.stock_info.setVisibility(View.GONE);
        } else {
            viewHolder.stock_info.setText(Html.fromHtml(dataBean.getIntroduction()));
            viewHolder.stock_info.setVisibility(View.VISIBLE);
        }
        viewHolder.title_tv.setText(dataBean.getTitle());
        // Here leftDay_tv shows the publish text from MFUtils.getTwoDays on the update time, not a
        // remaining-days count.
        viewHolder.leftDay_tv.setText("发布于" + MFUtils.getTwoDays(String.valueOf(dataBean.getUpdateTime())));

        // Outside seek mode, a stick flag of exactly "1" shows top_btn_over in place of top_btn,
        // and anything else, null included, shows top_btn. In seek mode only top_btn is set, so
        // top_btn_over keeps whatever visibility the layout or an earlier bind left.
        if(!isSeek){
            if ("1".equals(dataBean.getStickFlag())){
                viewHolder.top_btn.setVisibility(View.GONE);
                viewHolder.top_btn_over.setVisibility(View.VISIBLE);
            }else {
                viewHolder.top_btn.setVisibility(View.VISIBLE);
                viewHolder.top_btn_over.setVisibility(View.GONE);
            }
        }else {
            viewHolder.top_btn.setVisibility(View.GONE);
        }


        // Collects picture fields 1 to 9 in order and skips empty strings; equals is called on
        // each field, so a null field throws here. Example: only fields 1 and 2 set gives two
        // pictures and a two-column grid.
        ArrayList<String> picList = new ArrayList<>();
        if (!dataBean.getPicture().equals("")){
            picList.add(dataBean.getPicture());
        }
        if (!dataBean.getPicture2().equals("")){
            picList.add(dataBean.getPicture2());
        }
        if (!dataBean.getPicture3().equals("")){
            picList.add(dataBean.getPicture3());
        }
        if (!dataBean.getPicture4().equals("")){
            picList.add(dataBean.getPicture4());
        }
        if (!dataBean.getPicture5().equals("")){
            picList.add(dataBean.getPicture5());
        }
        if (!dataBean.getPicture6().equals("")){
            picList.add(dataBean.getPicture6());
        }
        if (!dataBean.getPicture7().equals("")){
            picList.add(dataBean.getPicture7());
        }
        if (!dataBean.getPicture8().equals("")){
            picList.add(dataBean.getPicture8());
        }
        if (!dataBean.getPicture9().equals("")){
            picList.add(dataBean.getPicture9());
        }

        // column count depends on how many pictures there are
        int picListSize = picList.size();
        GridLayoutManager layoutManager =null;
        // No pictures hides the grid, 1 gives one column, 2 or 4 give two, and 3 or 5 to 9 give
        // three; 6 pictures lay out as two rows of three. Vertical scrolling is disabled so the
        // nested grid does not scroll on its own.
        if (picListSize < 1) {
            viewHolder.image_show_recyclerView.setVisibility(View.GONE);
            layoutManager = new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

        } else if (picListSize == 1) {

            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (picListSize == 2) {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (picListSize == 4) {

            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(x.app(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
        viewHolder.image_show_recyclerView.setLayoutManager(layoutManager);
        // A fresh picture adapter per bind holds this item's list and id, so recycled rows never
        // keep earlier pictures.
        StockImageAdapter stockImageAdapter = new StockImageAdapter(x.app());
        stockImageAdapter.setData(picList,dataBean.getId());
        viewHolder.image_show_recyclerView.setAdapter(stockImageAdapter);
        stockImageAdapter.setOnItemClickListener(new StockImageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(String orderId, int postion) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClicked(orderId, position);
                }
            }
        });
    }


    /**
     * The row count is taken straight from datas, so an empty list shows nothing.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }


}
