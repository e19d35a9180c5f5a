/*
 * Shows a grid of images in square cells, each a third of the screen width less 20dp of margins,
 * and reports taps to a listener. Each element of datas goes to Glide as the image source. setData
 * only swaps the list, so callers must call notifyDataSetChanged themselves. Each holder keeps the
 * listener that was set when it was created, so setOnItemClickListener has to run before holders
 * are made.
 */
package com.jallatix.weike;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class ShareProAdapter<T> extends RecyclerView.Adapter<ShareProAdapter<T>.ViewHolder>
{

	/**
	 * Public and replaced as a whole by setData; once setData has run it is never null, because a
	 * null argument becomes an empty list.
	 */
	public List<T> datas=new ArrayList<T>();
	private Context mContext;
	public ShareProAdapter(Context c)
	{
		mContext=c;
	}

	public long getItemId(int position){
		return super.getItemId(position);
	}
	/**
	 * Keeps the caller's list reference and does not refresh the view.
	 */
	public void setData(List<T> da){
		datas=da;
		if(datas==null){
			datas=new ArrayList<T>();
		}
	}

	@Override
	public ShareProAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1)
	{
		// Inflating with a null parent drops the root's XML layout_ attributes, so the cell size
		// comes only from the params set on the inner frame in onBindViewHolder.
		View layout = LayoutInflater.from(mContext).inflate(R.layout.add_image_item, null, false);
		// The listener is read here, once per holder, so a later setOnItemClickListener does not
		// reach holders that already exist.
		return new ViewHolder(layout, mItemClickListener);
	}
	private MyItemClickListener mItemClickListener;
	public void setOnItemClickListener(MyItemClickListener listener){
		this.mItemClickListener = listener;
	}

	public static interface MyItemClickListener {
		public void onItemClick(View view, int postion);
		public void onItemDeleteClick(View view, int postion);
	}

	@Override
	public void onBindViewHolder(ShareProAdapter<T>.ViewHolder holder, final int position)
	{
		// The loading and error states both show the same default drawable, and centerCrop fills
		// the square cell.
		Glide.with(mContext).load(datas.get(position)).placeholder(R.drawable.default_pic_loading)
				.error(R.drawable.default_pic_loading).centerCrop().into(holder.image);
		// square cell: a third of the screen width minus the side margins
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20))/3, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20))/3);
		// For example, if 20dp comes to 60px on a 1080px-wide screen, each side is (1080 - 60) / 3
		// = 340px.
		holder.linearLayout.setLayoutParams(params);
	}

	@Override
	public int getItemCount()
	{
		return datas.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView image;
		private LinearLayout linearLayout;

		private MyItemClickListener mListener;
		public ViewHolder(View itemView,MyItemClickListener listener)
		{
			super(itemView);
			this.mListener = listener;
			image = (ImageView)itemView.findViewById(R.id.image);
			linearLayout = (LinearLayout)itemView.findViewById(R.id.add_frame);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mListener != null){
						// The position is read when the tap happens, so it matches the current
						// layout rather than the position at bind time.
						mListener.onItemClick(v, getLayoutPosition());
					}
				}
			});
		}

	}
}
