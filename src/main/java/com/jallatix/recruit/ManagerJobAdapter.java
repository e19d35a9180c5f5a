/*
 * Binds a list of published job entries into rows showing the title, head count, application count
 * and a reformatted update time, and forwards three kinds of taps to one listener. The owner
 * supplies the list through setDatas and the listener through setOnItemClickListener. Each
 * ViewHolder copies the listener once when it is created, so rows inflated before a listener is
 * set keep the old one, possibly null. Positions given to the listener are layout positions, not
 * indexes into datas.
 */
package com.jallatix.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerJobAdapter extends RecyclerView.Adapter<ManagerJobAdapter.ViewHolder> {
    /**
     * setDatas replaces this by reference, so the adapter reads the caller's own list and shows
     * later changes to it only after a notify call.
     */
    public List<PublishJobListBean.DataBean.JobListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    public ManagerJobAdapter(Context context){
        mContext = context;
    }

    public void setDatas(List<PublishJobListBean.DataBean.JobListBean> datas){
        this.datas = datas;
    };
    @Override
    public ManagerJobAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.manager_job_list_item_layout,viewGroup,false);
        return new ViewHolder(view,mItemClickListener);
    }

    /**
     * item显示类型
     *
     * @param position
     * @return
     */

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single type 0 is returned for all positions.
        return 0;
    }

    @Override
    public void onBindViewHolder(final ManagerJobAdapter.ViewHolder viewHolder, int i) {
        PublishJobListBean.DataBean.JobListBean dataBean = datas.get(i);
        viewHolder.title.setText(dataBean.getTitle());
        viewHolder.personCountTv.setText(dataBean.getNum());
        viewHolder.reciveCountTv.setText(dataBean.getApplyCount());
        // The stored update time is parsed with the yyyyMMddHHmmss pattern and written back out
        // with the second pattern, a date plus hours and minutes.
        viewHolder.timeTv.setText(DateUtils.parseToStrDate(dataBean.getUpdateTime(),"yyyyMMddHHmmss","yyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        MyItemClickListener myItemClickListener;
        TextView title,personCountTv,reciveCountTv,timeTv;
        Button lookRecruitBtn,deleteRecruitBtn;
        public ViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            // Each click handler below checks this copy for null, so rows built before any
            // listener was set ignore taps.
            myItemClickListener = listener;
            title = itemView.findViewById(R.id.textView80);
            personCountTv = itemView.findViewById(R.id.textView82);
            reciveCountTv = itemView.findViewById(R.id.textView84);
            timeTv = itemView.findViewById(R.id.textView85);
            deleteRecruitBtn = itemView.findViewById(R.id.delete_publish_r);
            lookRecruitBtn = itemView.findViewById(R.id.look_recruit_list);
            lookRecruitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myItemClickListener != null) {
                        // getLayoutPosition is read at click time, so the reported position
                        // follows the row even after it has been rebound to other data.
                        myItemClickListener.onItemShowClick(view,getLayoutPosition());
                    }
                }
            });
            deleteRecruitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemDelteClick(view,getLayoutPosition());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(view,getLayoutPosition());
                    }
                }
            });

        }

    }

    /**
     * Only holders created after this call get the new listener, because the ViewHolder
     * constructor copies it once.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    public interface MyItemClickListener {
        void onItemClick(View view,int postion);
        void onItemShowClick(View view,int postion);
        void onItemDelteClick(View view,int postion);
    }
}
