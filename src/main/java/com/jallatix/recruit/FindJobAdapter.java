/*
 * Binds job postings into find_job_item_layout, one JobListBean.DataBean.DataListBean per row.
 * Each bind copies the bean's title, num, work year, education, benefit, shop name, address and
 * salary into text views, reformats its update time, and shows the zhiding view only when
 * getStickFlag() equals "1". The list starts as an empty ArrayList, so the adapter can be attached
 * before data arrives, and setDatas later swaps in the loaded list by reference. The click
 * listener is captured by each ViewHolder at creation and gets the tapped row's layout position.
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

public class FindJobAdapter extends RecyclerView.Adapter<FindJobAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starting empty lets getItemCount return 0 before setDatas runs; setDatas(null) would still
     * make getItemCount throw.
     */
    public List<JobListBean.DataBean.DataListBean> datas = new ArrayList<>();
    /**
     * item 点击监听者
     */
    private MyItemClickListener mItemClickListener;

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        MyItemClickListener myItemClickListener;

        TextView zhiding,zhaopinbiaoti,zhaopinrenshu,zhaopinjingyan,zhaopinxueli,zhaopinfuli,zhaopindanwei,gongzuodidian,zhiweiyuexin,shijian;


        public ViewHolder(View root,  MyItemClickListener myItemClickListener) {
            super(root);
            this.myItemClickListener = myItemClickListener;
            zhiding = (TextView) root.findViewById(R.id.zhiding_tv);
            zhaopinbiaoti = (TextView) root.findViewById(R.id.zhaopinbiaoti);
            zhaopinrenshu = (TextView) root.findViewById(R.id.zhaopinrenshu);
            zhaopinjingyan = (TextView) root.findViewById(R.id.zhaopinjingyan);
            zhaopinxueli = (TextView) root.findViewById(R.id.zhaopinxueli);
            zhaopinfuli = (TextView) root.findViewById(R.id.zhaopinfuli);
            zhaopindanwei = (TextView) root.findViewById(R.id.zhaopindanwei);
            gongzuodidian = (TextView) root.findViewById(R.id.gongzuodidian);
            zhiweiyuexin = (TextView) root.findViewById(R.id.zhiweiyuexin);
            shijian = (TextView) root.findViewById(R.id.shijian);


            // The whole row root is the click target.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ViewHolder.this.myItemClickListener != null){
                        ViewHolder.this.myItemClickListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

    public FindJobAdapter(Context context){
        this.mContext = context;
    }

    public void setDatas(List<JobListBean.DataBean.DataListBean> datas) {
        // Replaces the reference only; nothing here notifies the RecyclerView, so the caller must
        // do that.
        this.datas = datas;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.find_job_item_layout, parent,false);
        // The listener is copied into each new holder, so set it before the first layout or
        // earlier holders never receive it.
        return new ViewHolder(view, mItemClickListener);
    }

    //================自定义一个RecyclerView的监听者  ======================
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    //提供给Activity切实的接口监听者
    public void setOnItemClickListener(MyItemClickListener myItemClickListener){
        this.mItemClickListener = myItemClickListener;
    }

    /**
     * 给控件绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JobListBean.DataBean.DataListBean item = datas.get(position);
        holder.zhaopinbiaoti.setText(item.getTitle());
        holder.zhaopinrenshu.setText(item.getNum());
        holder.zhaopinjingyan.setText(item.getWorkYear());
        holder.zhaopinxueli.setText(item.getEducation());
        // Calling equals on the literal keeps a null stick flag on the GONE branch instead of
        // throwing. Both branches set visibility because a recycled holder otherwise keeps the
        // last row's state.
        if("1".equals(item.getStickFlag())){
            holder.zhiding.setVisibility(View.VISIBLE);
        }else{
            holder.zhiding.setVisibility(View.GONE);
        }
        holder.zhaopinfuli.setText(item.getBenefit());
        holder.zhaopindanwei.setText(item.getShopName());
        holder.gongzuodidian.setText(item.getAddress());
        holder.zhiweiyuexin.setText(item.getSalary());
        // Parses getUpdateTime() with yyyyMMddHHmmss and formats it with yyy-MM-dd HH:mm, the same
        // as in the application list.
        holder.shijian.setText(DateUtils.parseToStrDate(item.getUpdateTime(),"yyyyMMddHHmmss","yyy-MM-dd HH:mm"));



    }

    @Override
    public int getItemViewType(final int position) {
        // One layout for every row, so viewType is always 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Relies on datas never being null; the field initializer covers the time before setDatas
        // is first called.
        return datas.size();
    }


}
