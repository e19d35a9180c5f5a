/*
 * Shows a list of chat records in a RecyclerView. Each message goes on the right when its sayer id
 * equals the logged-in User.userId and on the left otherwise; the unused side is hidden.
 * getItemViewType returns TYPE_VOICE for every position, so onCreateViewHolder always inflates the
 * voice item layout. Each ViewHolder keeps the listener the adapter held when the holder was
 * built, so setOnItemClickListener must run before rows are created. setDatas only swaps the list
 * reference, so the caller must trigger the RecyclerView refresh afterwards.
 */
package com.jallatix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.chat.model.myselfChatModel;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Views.LoadingImageView;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 其他人聊天记录 adapter
 *
 */
public class OtherChatListAdapter extends RecyclerView.Adapter<OtherChatListAdapter.ViewHolder> {
	/**
	 * Read by onBindViewHolder and getItemCount and replaced wholesale by setDatas; it must stay
	 * non-null because getItemCount calls size() on it.
	 */
	public List<myselfChatModel.PagedataBean> datas = new ArrayList<>();
	/**
	 * View type keys for onCreateViewHolder; only TYPE_VOICE picks the voice layout, while
	 * TYPE_IMGE, TYPE_TEXT and unknown values all inflate the plain item layout.
	 */
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_VOICE = 1;
	private static final int TYPE_IMGE = 2;

	private Context mContext;
	/**
	 * Starts true; switchMode overwrites it and logs the new value.
	 */
	private boolean mIsLine = true;
	/**
	 * Target of setLoadingImg and setLoadingBgImg; while it is null, both methods only log.
	 */
	private LoadingImageView loadingImg;

	/**
	 * Keeps the caller's list itself rather than a copy, and calls no notify method.
	 */
	public void setDatas(List<myselfChatModel.PagedataBean> datas) {
		this.datas = datas;
	}

	public OtherChatListAdapter(Context context){
		this.mContext = context;
	}

	public void switchMode(boolean isline){
		this.mIsLine = isline;
		Logger.getLogger(getClass()).d("切换 = %s",isline+"是否是单行显示："+mIsLine);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View convertView = null;
		switch (type) {
			case TYPE_TEXT:
				convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.other_chat_list_adapter_item, viewGroup, false);
				break;
			case TYPE_VOICE:
				convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.other_chat_list_adapter_item_voice, viewGroup, false);
				break;
			case TYPE_IMGE:
				convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.other_chat_list_adapter_item, viewGroup, false);
				break;
			default:
				convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.other_chat_list_adapter_item, viewGroup, false);
				break;
		}
		// Hands over the listener current at this moment; a listener set later does not reach
		// holders that already exist.
		return new ViewHolder(convertView,mItemClickListener);
	}


	@Override
	public int getItemViewType(int position) {
		// Every position reports TYPE_VOICE, whatever the message contains.
		return TYPE_VOICE;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// Assumes position is a valid index into datas; the bean's fields are read without a null
		// check on the bean.
		final myselfChatModel.PagedataBean bean = datas.get(position);
		// A null sayer id skips the equals call and lands in the left branch, and a null
		// User.userId makes equals return false, which also gives the left branch.
		if (bean.getSayerUserId() != null && bean.getSayerUserId().equals(User.userId)) {
			// Both layouts are set explicitly on every bind because holders are recycled between
			// left and right messages.
			viewHolder.chat_list_adapter_item_layout_left.setVisibility(View.GONE);
			viewHolder.chat_list_adapter_item_layout_right.setVisibility(View.VISIBLE);
			// Reads createTime as a 14-digit yyyyMMddHHmmss string and shows it to the minute, so
			// the seconds digits are dropped.
			viewHolder.chat_list_adapter_item_time_right.setText(DateUtils.parseToStrDate(bean.getCreateTime(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm"));


			viewHolder.chat_list_adapter_item_content_right.setVisibility(View.VISIBLE);
			// The result of SpanStringUtils.getEmotionContent for the bean's text and this
			// TextView is what gets displayed, not the raw text.
			viewHolder.chat_list_adapter_item_content_right.setText(
					SpanStringUtils.getEmotionContent(1,
							mContext, viewHolder.chat_list_adapter_item_content_right,
							bean.getContext()));
		} else  {
			// Mirror of the right-hand branch, filling the left-side views instead.
			viewHolder.chat_list_adapter_item_layout_left.setVisibility(View.VISIBLE);
			viewHolder.chat_list_adapter_item_layout_right.setVisibility(View.GONE);
			viewHolder.chat_list_adapter_item_time_left.setText(DateUtils.parseToStrDate(bean.getCreateTime(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm"));


			viewHolder.chat_list_adapter_item_content_left.setVisibility(View.VISIBLE);
			viewHolder.chat_list_adapter_item_content_left.setText(
					SpanStringUtils.getEmotionContent(1,
							mContext, viewHolder.chat_list_adapter_item_content_left,
							bean.getContext()));
		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	/**
	 * Looks up every child view once. An id missing from the inflated layout leaves its field
	 * null, which is why the two content image listeners below are null-guarded.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private MyItemClickListener mListener;
		public ImageView chat_list_adapter_item_img_left;
		public ImageView chat_list_adapter_item_img_right;
		public TextView chat_list_adapter_item_time_left;
		public TextView chat_list_adapter_item_time_right;
		public TextView chat_list_adapter_item_content_left;
		public TextView chat_list_adapter_item_content_right;
		public RelativeLayout chat_list_adapter_item_layout_left;
		public RelativeLayout chat_list_adapter_item_layout_right;
		public ImageView chat_list_adapter_item_content_img_left;
		public ImageView chat_list_adapter_item_content_img_right;
		public LoadingImageView chat_list_adapter_item_content_loading_right;

		public ViewHolder(View itemView, MyItemClickListener listener) {
			super(itemView);
			mListener = listener;

			chat_list_adapter_item_img_left = (ImageView)itemView.findViewById(R.id.chat_list_adapter_item_img_left);
			chat_list_adapter_item_img_right = (ImageView)itemView.findViewById(R.id.chat_list_adapter_item_img_right);
			chat_list_adapter_item_time_left = (TextView)itemView.findViewById(R.id.chat_list_adapter_item_time_left);
			chat_list_adapter_item_time_right = (TextView)itemView.findViewById(R.id.chat_list_adapter_item_time_right);
			chat_list_adapter_item_content_left = (TextView)itemView.findViewById(R.id.chat_list_adapter_item_content_left);
			chat_list_adapter_item_content_right = (TextView)itemView.findViewById(R.id.chat_list_adapter_item_content_right);
			chat_list_adapter_item_layout_left = (RelativeLayout)itemView.findViewById(R.id.chat_list_adapter_item_layout_left);
			chat_list_adapter_item_layout_right = (RelativeLayout)itemView.findViewById(R.id.chat_list_adapter_item_layout_right);
			chat_list_adapter_item_content_img_left = (ImageView)itemView.findViewById(R.id.chat_list_adapter_item_content_img_left);
			chat_list_adapter_item_content_img_right = (ImageView)itemView.findViewById(R.id.chat_list_adapter_item_content_img_right);
			chat_list_adapter_item_content_loading_right = (LoadingImageView)itemView.findViewById(R.id.chat_list_adapter_item_content_loading_right);

			// A tap anywhere on the row reports getLayoutPosition, the position as currently laid
			// out.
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

			// Taps on either content image report onItemBtnClick, not onItemClick.
			if(chat_list_adapter_item_content_img_left!=null){
				chat_list_adapter_item_content_img_left.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mListener != null) {
									mListener.onItemBtnClick(v,getLayoutPosition());
								}
							}
						}
				);
			}

			if(chat_list_adapter_item_content_img_right!=null){
				chat_list_adapter_item_content_img_right.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mListener != null) {
									mListener.onItemBtnClick(v,getLayoutPosition());
								}
							}
						}
				);
			}
		}
	}


	/**
	 * Null until setOnItemClickListener is called; holders created while it is null never report
	 * clicks.
	 */
	private MyItemClickListener mItemClickListener;

	public interface MyItemClickListener {
		public void onItemClick(View view, int postion);//item点击
		public void onItemBtnClick(View view, int postion);//item内部按钮点击
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	/**
	 * Forwards progress to LoadingImageView.setProgress with true as the second argument, and only
	 * logs when loadingImg is null.
	 */
	public void setLoadingImg(int progress){
		Logger.getLogger(getClass()).d("setLoadingBgImg progress= %s",progress);
		if(loadingImg!=null){
			loadingImg.setProgress(progress, true);
		}
	}

	/**
	 * Logs picPath, then, when loadingImg is non-null, loads the file at that path with Glide,
	 * capped to a 150dp square converted to pixels with the x.app() context and scaled with
	 * fitCenter; a null picPath makes the File constructor throw NullPointerException.
	 */
	public void setLoadingBgImg(String picPath){
		Logger.getLogger(getClass()).d("setLoadingBgImg = %s",picPath);
		if(loadingImg!=null){

			Glide.with(mContext)
					.load(new File(picPath))
					.override(DensityUtils.dp2px(x.app(), 150), DensityUtils.dp2px(x.app(), 150))
					.fitCenter()
					.into(loadingImg);

			loadingImg.setBgDrawableRes(R.drawable.button_gray_bg);

			loadingImg.setBackgroundResource(0);
			loadingImg.setImageResource(0);
			loadingImg.setImageDrawable(null);
		}
	}
}
