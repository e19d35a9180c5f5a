/*
 * Lists topics in a RecyclerView. setDatas supplies the list, and each row shows the topic id
 * after a "专题ID" prefix together with the topic name. Taps on the row or its delete button reach
 * MyItemClickListener with the row's layout position. A static flag set by switchMode picks the
 * view type and is shared by every instance of this class. Each holder takes the listener when it
 * is created, so setOnItemClickListener must come before the first rows are laid out.
 */
package com.jallatix.smallprogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.SmallSubjectBean;

import java.util.ArrayList;
import java.util.List;

public class SmallSubjectAdapter extends RecyclerView.Adapter<SmallSubjectAdapter.ViewHolder> {

    private List<SmallSubjectBean.DataBean.TopicListBean> datas = new ArrayList<>();
    private Context mContext;
    private int type;

    public SmallSubjectAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<SmallSubjectBean.DataBean.TopicListBean> datas) {
        // This stores the list as given without notifying the adapter, so the caller has to
        // trigger a refresh. A null list makes getItemCount throw.
        this.datas = datas;
    }

    /**
     * This flag is separate from the field of the same name in the other adapter classes, so
     * switching it affects only this topic list.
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
        // Returns one view type for every position, chosen by the shared flag.
        if (mIsLine)
            return TYPE_LINE;
        return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //条目布局
        if (viewType == TYPE_LINE) {
//				如果是横排
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_subject_item, viewGroup, false);
            // Both view types inflate the same item layout. The listener passed here stays with
            // the holder for its whole life.
            return new SmallSubjectAdapter.ViewHolder(view, mItemClickListener);
        } else {
//				如果是竖排
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_subject_item, viewGroup, false);
            return new SmallSubjectAdapter.ViewHolder(view, mItemClickListener);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        Button upDown;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            name = (TextView) view.findViewById(R.id.small_product_name);
            time = (TextView) view.findViewById(R.id.small_product_time);
            // The button is looked up by small_banner_delete, which must exist in the item layout,
            // or the setOnClickListener call below fails on a null view.
            upDown = (Button) view.findViewById(R.id.small_banner_delete);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at tap time, from the latest layout pass.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            upDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // A tap on the delete button goes only to onDeleteClick, not to
                        // onItemClick.
                        mListener.onDeleteClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    private SmallSubjectAdapter.MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
        void onDeleteClick(View view, int position);
    }

    public void setOnItemClickListener(SmallSubjectAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(SmallSubjectAdapter.ViewHolder viewHolder, int position) {
        SmallSubjectBean.DataBean.TopicListBean bean = datas.get(position);
        // The name view carries the id and the time view carries the topic name. For example, id 7
        // with the name "Spring" shows "专题ID7" and "Spring".
        viewHolder.name.setText("专题ID" + bean.getId());
        viewHolder.time.setText(bean.getName());
    }


    @Override
    public int getItemCount() {
        // A null list set through setDatas makes this throw.
        return datas.size();
    }
}
