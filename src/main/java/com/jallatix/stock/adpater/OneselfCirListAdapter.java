/*
 * Shows a scrolling list of posts, one card per DataBean, and passes taps back to a single
 * registered listener. onBindViewHolder parses each bean's content string as JSON, taking a
 * "title" text and a "pics" array. It sizes a nested picture grid by image count and hands the
 * picture strings to a StockImageAdapter2. Taps on the card, its chat and top buttons, the like
 * counter and any picture all go to the MyItemClickListener held by the adapter. The
 * list-or-waterfall mode is a static flag, so it is shared by every instance of this adapter.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.stock.bean.OneSelfCirBean;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class OneselfCirListAdapter extends RecyclerView.Adapter<OneselfCirListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * getItemCount reads this list and onBindViewHolder indexes into it, so it must never be null.
     */
    public List<OneSelfCirBean.DataBean> datas=new ArrayList<>();
    public OneselfCirListAdapter(Context mContext){
        this.mContext=mContext;
    }
    private JSONArray jsonArray;
    private String title;
    /**
     * The mode is static, so switchMode on one screen changes getItemViewType for every instance
     * of this adapter.
     */
    public static boolean mIsLine;
    private static final int TYPE_COL = 0;//列表样式标示
    private static final int TYPE_LINE = 1;//瀑布流样式标示

    /**
     * The caller's list replaces the current one as given; this method does not notify the
     * RecyclerView, so the caller must trigger a refresh.
     */
    public void setDatas(List<OneSelfCirBean.DataBean> stockDataBeen){
        this.datas=stockDataBeen;
    }
    //点击列表和瀑布流转换
    public static void switchMode(boolean isLine) {
        mIsLine = isLine;

    }
    public static boolean  GetswitchMode() {
        return mIsLine;
    }
    private boolean isPause ;
    /**
     * The flag is only stored and logged; no other method here reads it.
     */
    public void setPause(boolean Pause){
        isPause=Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s",isPause);
    }
    @Override
    public int getItemViewType(int position) {
        int type;
        if (mIsLine) {
            type = TYPE_LINE;
        } else {
            type = TYPE_COL;
        }
        return type;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        //判断是否是瀑布流
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneself_cir_item_layout, parent, false);
            holder = new ViewHolder(view, mItemClickListener);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneself_cir_item_layout, parent, false);
            holder = new ViewHolder(view, mItemClickListener);
        }
        return holder;
    }
    /**
     * Each holder copies this reference when it is built, so a listener set after holders exist
     * does not reach those holders.
     */
    private MyItemClickListener mItemClickListener;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        Button top_btn,chat_image,top_btn_over;
        LinearLayout btn_layout;
        TextView  pinglun_tv, dianzan_tv ,leftDay_tv,title_tv,stock_info;
        RecyclerView image_show_recyclerView;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            chat_image = (Button) itemView.findViewById(R.id.chat_line_btn);
            btn_layout= (LinearLayout) itemView.findViewById(R.id.btn_layout);
            top_btn = (Button) itemView.findViewById(R.id.top_btn);
            top_btn_over = (Button) itemView.findViewById(R.id.top_btn_over);
            leftDay_tv = (TextView) itemView.findViewById(R.id.leftDay_tv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            stock_info = (TextView) itemView.findViewById(R.id.stock_info);
            pinglun_tv = (TextView) itemView.findViewById(R.id.pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.dianzan_tv);
            image_show_recyclerView = (RecyclerView) itemView.findViewById(R.id.image_show_recyclerView);

            // Each click reads getLayoutPosition when it happens rather than a position fixed at
            // creation, so a recycled holder reports its current row.
            itemView.setOnClickListener(new View.OnClickListener() {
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
            dianzan_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The like counter passes its own TextView so the listener can update the
                        // shown count in place.
                        mListener.onItemDZClick(getLayoutPosition(), dianzan_tv);
                    }
                }
            });
        }

    }
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
        void onChatClick(View view, int postion);
        void onTopClick(View view, int postion);
        void onItemDZClick(int postion, TextView textView);
        /**
         * This is called only by the picture grid, with the id that grid was given and the row
         * position, not the tapped picture's index.
         */
        void onItemClicked(String OrderId,int postion);

    }
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry in the list leaves the recycled holder showing the previous row's content.
        final OneSelfCirBean.DataBean stockDataBean=datas.get(position);

        if (stockDataBean==null){return;}
        String title = "";
        JSONArray jsonArray;
        // optString returns an empty title when the key is absent, but getJSONArray throws when
        // "pics" is missing. In that case the title stays as parsed and the picture list becomes
        // empty. If the content is not valid JSON, the title stays empty.
        try {
            JSONObject jobj= new JSONObject(stockDataBean.getContent());
            title=jobj.optString("title");
            jsonArray=jobj.getJSONArray("pics");
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray=new JSONArray();
        }

        holder.title_tv.setVisibility(View.GONE);
         holder.stock_info.setText(title);
        final ArrayList<String> stringList = new ArrayList<>();
        // A failure on one element is logged and skipped, so the other pictures are still shown.
        for(int i = 0; i < jsonArray.length(); i++){
            try {
                if(jsonArray.get(i)!=null){
                    stringList.add((String) jsonArray.get(i));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        holder.leftDay_tv.setText("发布于"+MFUtils.getTwoDays(stockDataBean.getCreateTime()));

        holder.pinglun_tv.setText(stockDataBean.getCommentCount()+"");
        holder.dianzan_tv.setText(stockDataBean.getLikeCount()+"");
        // Only the post's author sees the chat button and the button row. For every other user
        // both are GONE, which also resets recycled holders.
        if(User.userId.equals(stockDataBean.getUserId())){
            holder.chat_image.setVisibility(View.VISIBLE);
            holder.btn_layout.setVisibility(View.VISIBLE);
        }else{
            holder.chat_image.setVisibility(View.GONE);
            holder.btn_layout.setVisibility(View.GONE);
        }
        //加载图片
        GridLayoutManager manager;
        // Columns follow the picture count: 0 hides the grid, 1 gives one column, 2 gives two. 4
        // gives a 2x2 grid, and any other count (3, 5, 9) uses three columns, so 5 pictures fill
        // one row of three and one of two.
        int iCount=stringList.size();
        if (iCount<1){
            holder.image_show_recyclerView.setVisibility(View.GONE);
            // Vertical scrolling is turned off in every branch, so the nested grid never scrolls
            // by itself inside the outer list.
            manager =new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else if(iCount==1){
            holder.image_show_recyclerView.setVisibility( View.VISIBLE);
            manager =new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

        }else if(iCount==2){
            holder.image_show_recyclerView.setVisibility( View.VISIBLE);
            manager =new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

        }else if(iCount==4){
            holder.image_show_recyclerView.setVisibility( View.VISIBLE);
            manager =new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

        }else{
            holder.image_show_recyclerView.setVisibility( View.VISIBLE);
            manager =new GridLayoutManager(x.app(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

        }

        holder.image_show_recyclerView.setLayoutManager(manager);
        // A new picture adapter is made on every bind, so a recycled holder never keeps the
        // previous row's pictures.
        StockImageAdapter2 stockImageAdapter = new StockImageAdapter2(x.app());
        stockImageAdapter.setData(stringList,stockDataBean.getId());

        holder.image_show_recyclerView.setAdapter(stockImageAdapter);
        stockImageAdapter.setOnItemClickListener(new StockImageAdapter2.MyItemClickListener() {
            @Override
            public void onItemClick(String OID,int postion) {
                if (mItemClickListener != null) {
                    // The outer position captured at bind time is sent instead of the inner
                    // picture index, together with the id that was passed to setData.
                    mItemClickListener.onItemClicked(OID, position);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return datas.size();
    }


}
