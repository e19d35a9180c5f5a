/*
 * Lists system notifications. Each row shows the time, the message body, and an icon and title
 * picked from the bean's extra string. All positions report TYPE_LINE, and every path inflates
 * chat_list_system_adapter_item. Clicks and long presses reach the listener the adapter held when
 * each holder was built, so setOnItemClickListener must come before the list is shown.
 */
package com.jallatix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.chat.model.chatMsgList;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息 adapter
 *
 */
public class SystemListAdapter extends RecyclerView.Adapter<SystemListAdapter.ViewHolder> {
	/**
	 * Read by onBindViewHolder and getItemCount and replaced by setDatas; it must be non-null,
	 * though individual entries may be null.
	 */
	public List<chatMsgList.ResultBean.CommonBean> datas = new ArrayList<>();
	private static final int TYPE_COL = 0;
	private static final int TYPE_LINE = 1;

	private Context mContext;
	/**
	 * Only stored and returned through isEdit and setEdit; binding does not consult it.
	 */
	private boolean isEdit = false;

	public void setDatas(List<chatMsgList.ResultBean.CommonBean> datas) {
		this.datas = datas;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	public SystemListAdapter(Context context){
		this.mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View convertView = null;
		switch (type) {
			case TYPE_LINE:
				convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_system_adapter_item, viewGroup, false);
				// Returns straight away; the inflate after the switch handles any other type
				// value, with the same layout.
				return new ViewHolder(convertView,mItemClickListener);
		}
		convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_system_adapter_item, viewGroup, false);
		return new ViewHolder(convertView,mItemClickListener);
	}


	@Override
	public int getItemViewType(int position) {
		// Every row reports TYPE_LINE.
		return TYPE_LINE;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		final chatMsgList.ResultBean.CommonBean bean = datas.get(position);
		// A null entry returns before touching any view, so a recycled holder keeps showing the
		// previous row's time, text, icon and title.
		if(bean==null) return;

		// Reads the time as yyyyMMddHHmmss and keeps the seconds in the shown text, unlike the
		// chat adapter's minute format.
		viewHolder.chat_sys_item_time.setText(DateUtils.parseToStrDate(bean.getTime(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
		viewHolder.chat_sys_item_content.setText(bean.getContent());

		// A null extra is switched on as an empty string, so it falls to the default case.
		// Matching is case-sensitive. Any value not listed gets the generic notification icon and
		// title.
		switch (bean.getExtra() == null ? "" : bean.getExtra()){
			case "kuaidi":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.k_wuliuchaxun);
				viewHolder.chat_sys_item_title.setText("快递");
				break;
			case "kuaiditong":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.k_kuaiditong_kefu);
				viewHolder.chat_sys_item_title.setText("快递通");
				break;

			case "QRCode":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.k_qianbao);
				viewHolder.chat_sys_item_title.setText("收银台");
				break;

			// Buyer orders share the title with the three seller-side keys below but get their own
			// icon.
			case "buyerorder":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.k_wodedingdan);
				viewHolder.chat_sys_item_title.setText("订单");
				break;

			// These three keys fall through to one shared icon and title.
			case "toseller":
			case "sellerorder":
			case "shouhou":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.k_dingdanguanli);
				viewHolder.chat_sys_item_title.setText("订单");
				break;

			case "chengxin":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.k_chengxingfu);
				viewHolder.chat_sys_item_title.setText("诚信付");
				break;

			case "report":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.shop_tousu);
				viewHolder.chat_sys_item_title.setText("举报");
				break;

			case "chat":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.chat_msg);
				viewHolder.chat_sys_item_title.setText("消息");
				break;

			case "mct":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.mct);
				viewHolder.chat_sys_item_title.setText("买菜通");
				break;

			// Shares the chat_notify icon with the default case but has its own title.
			case "circle":
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.chat_notify);
				viewHolder.chat_sys_item_title.setText("圈子");
				break;

			default:
				viewHolder.chat_sys_item_img.setImageResource(R.drawable.chat_notify);
				viewHolder.chat_sys_item_title.setText("通知");
				break;
		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private MyItemClickListener mListener;
		public TextView chat_sys_item_title;
		public TextView chat_sys_item_time;
		public TextView chat_sys_item_content;
		public ImageView chat_sys_item_img;

		public ViewHolder(View itemView, MyItemClickListener listener) {
			super(itemView);
			mListener = listener;

			chat_sys_item_time = (TextView)itemView.findViewById(R.id.chat_sys_item_time);
			chat_sys_item_title = (TextView)itemView.findViewById(R.id.chat_sys_item_title);
			chat_sys_item_content = (TextView)itemView.findViewById(R.id.chat_sys_item_content);
			chat_sys_item_img = (ImageView)itemView.findViewById(R.id.chat_sys_item_img);


			// A row tap reports getLayoutPosition, the position as currently laid out.
			itemView.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.onItemClick(v,getLayoutPosition());
							}
						}
					}
			);

			// Returning false leaves the long press unconsumed, so the framework may also deliver
			// the normal click to onItemClick on release.
			itemView.setOnLongClickListener(
					new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (mListener != null) {
								mListener.onItemLongBtnClick(v,getLayoutPosition());
							}
							return false;
						}
					});
		}
	}


	private MyItemClickListener mItemClickListener;

	public interface MyItemClickListener {
		public void onItemClick(View view, int postion);//item点击
		public void onItemLongBtnClick(View view, int postion);//item长按
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}
}
