/*
 * Binds ServiceApplyListBean entries to rows that show company, contact, phone and a coloured
 * review status, each with an edit button and a delete button. The owner passes data through
 * setData and must call notifyDataSetChanged itself. Button taps go to the MyClickListener set
 * with setOnItemClickListener, which each holder captures when it is created. Taps report the
 * holder's layout position, not an index into data.
 */
package com.jallatix.foreigntrade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.foreigntrade.model.ForeignTradePersonBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class ForeignListAdapter extends RecyclerView.Adapter<ForeignListAdapter.MViewHolder> {
	private static final int TYPE_LINE = 1;// 列表
	private static final int TYPE_COL = 0;// 瀑布流
	/**
	 * Only selects the view type; both types inflate the same row layout, and switchMode does not
	 * notify the list.
	 */
	private boolean mIsLine = true;
	private Context mContext;
	private List<ForeignTradePersonBean.ServiceApplyListBean> data = new ArrayList<ForeignTradePersonBean.ServiceApplyListBean>();
	private MyClickListener myClickListener;

	public ForeignListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Stores the given list itself rather than a copy; null becomes an empty list, so getItemCount
	 * can always call size().
	 */
	public void setData(List<ForeignTradePersonBean.ServiceApplyListBean> data) {
		this.data = data;
		if (data == null) {
			this.data = new ArrayList<ForeignTradePersonBean.ServiceApplyListBean>();
		}
	}

	// 可在列表中进行切换
	public void switchMode(boolean isline) {
		mIsLine = isline;
		Logger.getLogger(getClass()).d("切换 = %s", "" + isline + "是否是单行显示：" + mIsLine);
	}

	@Override
	public int getItemViewType(int position) {
		if (mIsLine) {
			return TYPE_LINE;
		} else {
			return TYPE_COL;
		}
	}

	public void setOnItemClickListener(MyClickListener listener) {
		myClickListener = listener;
	}

	/**
	 * The listener is read here when the holder is built, so a listener set later reaches only
	 * holders created after it.
	 */
	@Override
	public MViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		MViewHolder mViewHolder = null;
		if (viewType == TYPE_LINE) {
			// 列表
			View lineView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.foreign_trade_person_item_layout, viewGroup, false);
			mViewHolder = new MViewHolder(lineView, myClickListener);
		} else {
			// 瀑布流
			View lineView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.foreign_trade_person_item_layout, viewGroup, false);
			mViewHolder = new MViewHolder(lineView, myClickListener);
		}
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(MViewHolder holder, final int position) {
		ForeignTradePersonBean.ServiceApplyListBean applyListBean = data.get(position);
		holder.comany.setText(applyListBean.getCompany());
		holder.contactor.setText(applyListBean.getContacter());
		holder.phone.setText(applyListBean.getMobile());
		// "0" is unreviewed, "1" approved and "2" rejected; any other value, null included, shows
		// the error text. Only approved is green (ARGB ff34b440), and the other three share red
		// fffd2e55.
		String status = applyListBean.getStatus();
		if ("0".equals(status)) {
			holder.statue.setText("未审核");
			holder.statue.setTextColor(Color.parseColor("#fffd2e55"));
		} else if ("1".equals(status)) {
			holder.statue.setText("审核通过");
			holder.statue.setTextColor(Color.parseColor("#ff34b440"));
		} else if ("2".equals(status)) {
			holder.statue.setText("审核不通过");
			holder.statue.setTextColor(Color.parseColor("#fffd2e55"));
		} else {
			holder.statue.setText("审核出错");
			holder.statue.setTextColor(Color.parseColor("#fffd2e55"));
		}
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class MViewHolder extends RecyclerView.ViewHolder {
		private TextView comany;
		private TextView contactor;
		private TextView phone;
		private TextView statue;
		private Button change;
		private Button remove;
		private MyClickListener listener;

		public MViewHolder(View itemView, MyClickListener listener) {
			super(itemView);
			this.listener = listener;
			comany = (TextView) itemView.findViewById(R.id.trade_item_company);
			contactor = (TextView) itemView.findViewById(R.id.trade_item_contactor);
			phone = (TextView) itemView.findViewById(R.id.trade_item_phone);
			statue = (TextView) itemView.findViewById(R.id.trade_item_statue);
			change = (Button) itemView.findViewById(R.id.follow_item_changeBtn);
			remove = (Button) itemView.findViewById(R.id.follow_item_cancelBtn);

			change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getLayoutPosition is read at tap time, so it gives the row's current place;
					// inside XRecyclerView that count includes the header row, which the activity
					// subtracts.
					if (MViewHolder.this.listener != null) {
						MViewHolder.this.listener.onChangeClick(v, getLayoutPosition());
					}
				}
			});

			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MViewHolder.this.listener != null) {
						MViewHolder.this.listener.onCancelClick(v, getLayoutPosition());
					}
				}
			});
		}
	}

	/**
	 * Callbacks for the two row buttons; postion is the layout position handed over by
	 * MViewHolder.
	 */
	public interface MyClickListener {
		void onChangeClick(View view, int postion);

		void onCancelClick(View view, int postion);
	}
}
