/*
 * Binds SeekInfoRecordBean.DataBean records into RecyclerView rows showing a title, an optional
 * HTML introduction, up to nine pictures in a non-scrolling grid and a publish time.
 * onBindViewHolder collects the pictures, picks a column count and hands the list to a fresh
 * StockImageAdapter on each bind, whose taps are forwarded to MyItemClickListener.onItemClicked.
 * Row taps go through the listener each ViewHolder received at creation, so setOnItemClickListener
 * must be called before rows are created. The static mIsLine flag is shared by every instance and
 * only selects the view type.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SeekInfoRecordAdapter extends RecyclerView.Adapter<SeekInfoRecordAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced by reference in setDatas; getItemCount and onBindViewHolder read it directly.
     */
    public List<SeekInfoRecordBean.DataBean> datas = new ArrayList();
    private static final int TYPE_COL = 0; //列表样式
    private static final int TYPE_LINE = 1;//网格样式
    public static boolean mIsLine;

    private boolean isPause;

    public SeekInfoRecordAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<SeekInfoRecordBean.DataBean> datas) {
        this.datas = datas;
    }

    public static void switchMode(boolean isline){
        mIsLine = isline;
    }

    public static boolean GetswitchMode(){
        return  mIsLine;
    }

    public void setPause(boolean Pause){
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s",isPause);
    }


    //在Adapter中实现viewType的判断
    @Override
    public int getItemViewType(int position) {
        // One type for all positions, chosen by the static flag alone.
        if(mIsLine){
            return TYPE_LINE;
        }else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //这个方法用来返回Item View，需要判断viewType，这关系到是否显示列表还是网格
        if(viewType == TYPE_LINE){
            // Both view types inflate seek_recorditem_layout; the holder keeps the listener set at
            // this moment.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seek_recorditem_layout, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }else{
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seek_recorditem_layout, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }
    }


    /**
     * 创建一个回调接口
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);   //点击空白处，跳转到详情
        void onItemClicked(String url, int postion);   //点击图片处
    }

    /**
     * Read at tap time by the image-click bridge, but copied into each holder at creation for row
     * taps.
     */
    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        SeekInfoRecordBean.DataBean dataBean = datas.get(position);
        // A null record returns before any view of this row is set.
        if(dataBean==null)return;

        viewHolder.title_tv.setText(dataBean.getTitle());
        // The title is plain text; the introduction is rendered as HTML and hidden when it is the
        // empty string.
        if(dataBean.getIntroduction().equals("")){
            viewHolder.stock_info.setVisibility(View.GONE);
        }else{
            viewHolder.stock_info.setText(Html.fromHtml(dataBean.getIntroduction()));
            viewHolder.stock_info.setVisibility(View.VISIBLE);
        }

        // Non-null pictures 1 through 9 are collected in field order, so a record with picture,
        // picture3 and picture4 set yields three entries with no gap.
        ArrayList<String> data = new ArrayList<>();

        if (dataBean.getPicture()!=null){
            data.add(dataBean.getPicture());
        }
        if (dataBean.getPicture2()!=null){
            data.add(dataBean.getPicture2());
        }
        if (dataBean.getPicture3()!=null){
            data.add(dataBean.getPicture3());
        }
        if (dataBean.getPicture4()!=null){
            data.add(dataBean.getPicture4());
        }
        if (dataBean.getPicture5()!=null){
            data.add(dataBean.getPicture5());
        }
        if (dataBean.getPicture6()!=null){
            data.add(dataBean.getPicture6());
        }
        if (dataBean.getPicture7()!=null){
            data.add(dataBean.getPicture7());
        }
        if (dataBean.getPicture8()!=null){
            data.add(dataBean.getPicture8());
        }
        if (dataBean.getPicture9()!=null){
            data.add(dataBean.getPicture9());
        }
        int count = data.size();

        GridLayoutManager gridLayoutManager=null;
        // 0 pictures hide the grid; 1 gives one column, 2 and 4 give two columns, and 3 or 5 to 9
        // give three, so 9 pictures form a 3 by 3 block.
        if (count<1){
            viewHolder.image_show_recyclerView.setVisibility(View.GONE);
            gridLayoutManager=new GridLayoutManager(x.app(),1){
                // Each layout manager here refuses vertical scrolling, so drags over the grid go
                // to the outer list.
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else if (count==1){
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager=new GridLayoutManager(x.app(),1){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else if (count==2){
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager=new GridLayoutManager(x.app(),2){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else if (count==4){
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager=new GridLayoutManager(x.app(),2){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager=new GridLayoutManager(x.app(),3){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
        viewHolder.image_show_recyclerView.setLayoutManager(gridLayoutManager);
        // A new image adapter and layout manager are made on each bind; the record id goes to the
        // image adapter along with the picture list.
        StockImageAdapter adapter=new StockImageAdapter(x.app());
        adapter.setData(data, dataBean.getId());
        viewHolder.image_show_recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StockImageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(String businessId, int postion) {
                if (mItemClickListener!=null){
                    // Both values from the image adapter are forwarded unchanged, so the position
                    // here is the image's index in the grid, not this row's position.
                    mItemClickListener.onItemClicked(businessId,postion);
                }
            }
        });

        // updateTime is turned into a string by concatenation before MFUtils.getTwoDays formats
        // it, and 发布于 is put in front.
        viewHolder.send_tv.setText("发布于"+ MFUtils.getTwoDays(dataBean.getUpdateTime()+""));
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds the row views once; row taps report getLayoutPosition to the listener captured at
     * creation.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder {
        TextView leftDay_tv;
        TextView title_tv;
        TextView stock_info;
        TextView send_tv;
        RecyclerView image_show_recyclerView;


        private MyItemClickListener mListener;
        public ViewHolder(View view,MyItemClickListener listener){
            super(view);
            mListener = listener;
            title_tv = view.findViewById(R.id.title_tv);
            stock_info = view.findViewById(R.id.stock_info);
            leftDay_tv = view.findViewById(R.id.leftDay_tv);
            send_tv = view.findViewById(R.id.send_tv);
            // Hidden once at creation; this adapter never shows it again.
            leftDay_tv.setVisibility(View.GONE);
            image_show_recyclerView = view.findViewById(R.id.image_show_recyclerView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
