/*
 * Shows survey entries as RecyclerView rows, each with a title, an end-date line and a status
 * button. onBindViewHolder compares each entry's end time with the current time and its reply
 * count to pick a status code: 2 for ended, 1 for submitted, 0 for open. That code is passed to
 * MyItemClickListener when a row is tapped. The display mode is kept in a static flag shared by
 * all instances and read by getItemViewType.
 */
package com.jallatix.survey.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.survey.model.SurveyListBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {
	/**
	 * Static, so a switchMode call affects every adapter instance, and getItemViewType reads it
	 * again for each row.
	 */
	public static boolean mIsLine;
	private final static int TYPE_COL = 0;  //竖排
	private final static int TYPE_LINE = 1; //横排
	/**
	 * Starts empty, so getItemCount returns 0 before setDatas is called; setDatas swaps in the
	 * caller's list reference, and a null list makes getItemCount throw.
	 */
	private List<SurveyListBean.DataBean.ListBean> datas=new ArrayList<>();
	private Context mContext;
	private MyItemClickListener mItemClickListener;
	private int type;
	private boolean isPause;

	public SurveyListAdapter(Context context) {
		mContext=context;
	}
	public void setDatas(List<SurveyListBean.DataBean.ListBean> datas) {
		this.datas = datas;
	}
	//横纵切换
	public static void switchMode(boolean isline){
		mIsLine=isline;
	}
	//是否为横排
	public static boolean GetswitchMode(){
		return mIsLine;
	}
	//是否已经暂停
	public void setPause(boolean Pause) {
		isPause = Pause;
		Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s",isPause);
	}

	@Override
	public int getItemViewType(int position) {
		if (mIsLine) {
			return TYPE_LINE;
		}
		return TYPE_COL;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view;
		if (viewType == TYPE_LINE) {
			view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.survey_list_item, viewGroup, false);
			// Each holder keeps the listener that was set when the holder was created.
			return new ViewHolder(view,mItemClickListener);
		}else{
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.survey_list_item, viewGroup, false);
			return new ViewHolder(view,mItemClickListener);
		}

	}
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView name,time;
		TextView upDown;
		private MyItemClickListener mListener;
		public  ViewHolder(View view, MyItemClickListener listener) {
			super(view);
			mListener=listener;
			name=view.findViewById(R.id.textView39);
			time=view.findViewById(R.id.textView41);
			upDown=view.findViewById(R.id.button8);
		}

	}
	public  interface  MyItemClickListener{
		void onItemClick(View view,int position,int type);
	}
	public void setOnItemClickListener(MyItemClickListener listener){
		mItemClickListener=listener;
	}
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		SurveyListBean.DataBean.ListBean bean=datas.get(position);
		viewHolder.name.setText(bean.getTitle());
		long endTime = bean.getEndTime();
		viewHolder.time.setText("结束日期: "+ DateUtils.parseToStringDate(endTime));
		// Final so the click listener can capture it; 0 means open, 1 submitted, 2 ended.
		final int type;
		// An entry counts as ended only if its end time is strictly earlier than now, converted by
		// DateUtils.toDatabaseDateFormat; with end 1000 and now 1001 it has ended (type 2), and
		// with end equal to now it is still open.
		if(endTime<DateUtils.toDatabaseDateFormat(new Date())) {
			//问卷已经结束
			viewHolder.time.setTextColor(Color.parseColor("#FF6666"));
			viewHolder.upDown.setText("已结束");
			viewHolder.upDown.setBackgroundColor(Color.parseColor("#9A9A9A"));
			type=2;
		}else{
			//问卷还没结束
			if(bean.getReply()>0){
				//已经提交
				type=1;
				viewHolder.upDown.setText("已提交");
				viewHolder.upDown.setBackgroundColor(Color.parseColor("#9A9A9A"));
			}else{
				//没有提交
				type=0;
				viewHolder.upDown.setText("参与问卷");
				viewHolder.upDown.setBackgroundColor(Color.parseColor("#fe6c0c"));
			}
			viewHolder.time.setTextColor(Color.parseColor("#727172"));
		}

		//给Item设置监听事件
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//执行接口的方法

				if (mItemClickListener != null){
					mItemClickListener.onItemClick(v, position,type);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}
}
