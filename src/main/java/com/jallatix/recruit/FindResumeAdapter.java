/*
 * Turns a list of resume entries into rows of find_resume_item_layout, each showing title, name,
 * sex, age, origin, education and a reformatted update time. The list is swapped in by setDatas
 * and read by position in onBindViewHolder. The click listener is passed to each ViewHolder when
 * the holder is created, and a holder keeps the listener it got. setOnItemClickListener must
 * therefore be called before any rows are created.
 */
package com.jallatix.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class FindResumeAdapter extends RecyclerView.Adapter<FindResumeAdapter.ViewHolder>{
    /**
     * Empty until setDatas is called, so getItemCount is 0 and nothing binds. setDatas replaces
     * this reference rather than copying the list, so the caller's later additions show after a
     * notify call.
     */
    public List<JobResumeListBean.DataBean.DataListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    //只有一种布局类型
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    public void setDatas(List<JobResumeListBean.DataBean.DataListBean> datas) {
        this.datas = datas;
    }

    //构造方法
    public FindResumeAdapter(Context context) {
        mContext = context;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.find_resume_item_layout,viewGroup,false);
        // The listener current at this moment is handed to the holder; changing it later does not
        // reach holders that already exist.
        return new ViewHolder(view,mItemClickListener);
    }
    public void setOnItemClickListener(MyItemClickListener myItemClickListener){
        this.mItemClickListener = myItemClickListener;
    }

    //数据与控件绑定
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // position must be below datas.size(), which getItemCount reports to the list.
        final JobResumeListBean.DataBean.DataListBean data = datas.get(position);
        viewHolder.biaoti .setText(data.getTitle());
        viewHolder.xingming   .setText(data.getName());
        viewHolder.xingbie .setText(data.getSex());
        // Concatenation turns the age into text before it is passed to setText.
        viewHolder.nianling .setText(""+data.getAge());
        viewHolder.jiguan .setText(data.getOrigin());
        viewHolder.xueli .setText(data.getEducation());
        // The update time arrives in the yyyyMMddHHmmss pattern and is rewritten by DateUtils into
        // the display pattern.
        viewHolder.shijian .setText(DateUtils.parseToStrDate(data.getUpdateTime(), "yyyyMMddHHmmss", "yyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    //自定义ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        MyItemClickListener myItemClickListener;

        TextView biaoti ;
        TextView xingming   ;
        TextView xingbie ;
        TextView nianling ;
        TextView jiguan ;
        TextView xueli ;
        TextView shijian ;

        public ViewHolder(View itemView,MyItemClickListener myItemClickListener) {
            super(itemView);
            this.myItemClickListener=myItemClickListener;
            biaoti =(TextView) itemView.findViewById(R.id.biaoti);
            xingming   =(TextView) itemView.findViewById(R.id.xingming);
            xingbie =(TextView) itemView.findViewById(R.id.xingbie);
            nianling =(TextView) itemView.findViewById(R.id.nianling);
            jiguan =(TextView) itemView.findViewById(R.id.jiguan);
            xueli =(TextView) itemView.findViewById(R.id.xueli);
            shijian =(TextView) itemView.findViewById(R.id.shijian);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null){
                        // The listener receives the row's layout position, not an index into
                        // datas; the fragment's click handler subtracts one before reading its
                        // list.
                        myItemClickListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

    // 用于回调的接口
    public static interface MyItemClickListener  {
        void onItemClick(View view , int postion);
    }
}
