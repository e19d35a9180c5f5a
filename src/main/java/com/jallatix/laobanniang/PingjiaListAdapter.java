/*
 * Shows a list of pingjia.DataBean entries in a RecyclerView, one row per entry with the value of
 * getFromUserName, the content and the formatted creation time. The caller supplies the list
 * through setDatas or the public datas field. RecyclerView then calls getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder in turn. Each row's background depends
 * on its position, so the first and last rows take their own drawables. Row clicks go to the
 * listener that was set when the holder was created, so setOnItemClickListener must be called
 * before any rows are built.
 */
package com.jallatix.laobanniang;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class PingjiaListAdapter extends RecyclerView.Adapter<PingjiaListAdapter.ViewHolder> {

    /**
     * 两列布局
     */
    private static final int TYPE_COL = 0;
    /**
     * 单列布局
     */
    private static final int TYPE_LINE = 1;
    /**
     * Shared by getItemCount and onBindViewHolder. setDatas swaps in a new list without notifying
     * the RecyclerView, so the caller must trigger the refresh. The list must never be null, or
     * getItemCount throws.
     */
    public List<pingjia.DataBean> datas = new ArrayList<>();

    RecyclerView.LayoutParams lp;

    private MyItemClickListener mItemClickListener;
    private boolean mIsLine = false;
    private Context mContext;
    private int ScreenWidth;

    private static final String ImgUrl = "http://images.example/";

    public void setDatas(List<pingjia.DataBean> datas) {
        this.datas = datas;
    }

    public PingjiaListAdapter(Context context) {
        mContext = context;

        ScreenWidth = ScreenUtils.getScreenWidth(context) / 2;
        lp = new RecyclerView.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only changes the value getItemViewType reports and does not notify the RecyclerView. Both
     * view types inflate the same row layout.
     */
    public void switchMode(boolean isline) {
        mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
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
    public PingjiaListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.laobanniang_pingjia_list_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.laobanniang_pingjia_list_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    /**
     * 设置item点击监听器
     *
     * @param itemClickListener item点击监听器
     */
    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        // Existing holders keep the listener they were built with, so a listener set later reaches
        // only holders created afterwards.
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final PingjiaListAdapter.ViewHolder viewHolder, final int i) {
        final pingjia.DataBean data = datas.get(i);
        // A null entry returns before any view is set, so the holder keeps what it showed before.
        if(data==null)return;
        // Position 0 is tested first, so in a one-item list that item gets the top drawable, not
        // the bottom one. In a three-item list, positions 0, 1 and 2 get top, plain white and
        // bottom.
        if(i ==0 ){
            viewHolder.pingjia_item_layout.setBackgroundResource(R.drawable.button_white_top);
        }else if(i == datas.size()-1){
            viewHolder.pingjia_item_layout.setBackgroundResource(R.drawable.button_white_bottom);
        }else{
            viewHolder.pingjia_item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        viewHolder.name.setText(data.getFromUserName());
        viewHolder.content.setText(data.getContent());
        viewHolder.time.setText(DateUtils.parseToStringStyle(data.getCreateTime(),"yyyy-MM-dd HH:mm"));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener myItemClickListener) {
            super(view);
            this.mListener = myItemClickListener;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at click time, so the index reflects the
                        // latest layout pass rather than the position at bind time.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            pingjia_item_layout = (LinearLayout)view.findViewById(R.id.pingjia_item_layout);
            name = (TextView)view.findViewById(R.id.pingjia_item_name);
            time = (TextView)view.findViewById(R.id.pingjia_item_time);
            content = (TextView)view.findViewById(R.id.pingjia_item_content);
        }
        LinearLayout pingjia_item_layout;
        TextView name;
        TextView time;
        TextView content;
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
        public void onItemToupiao(View view, int postion);
    }

    /**
     * 取得压缩图地址，默认压缩到宽，高各为400
     */
    private static String toSelecctImagPath(String photo) {
        // A null photo gives an empty string with no suffix. Any value containing "http" anywhere
        // is used as it stands. Others get ImgUrl prepended, so "a.jpg" becomes ImgUrl followed by
        // "a.jpg" and the resize query.
        if (photo == null) {
            return "";
        }
        if (photo.indexOf("http") > -1) {
            //是全路径
            return photo + "?x-oss-process=image/resize,h_400,w_400";
        } else {
            return ImgUrl + photo + "?x-oss-process=image/resize,h_400,w_400";
        }
    }
}
