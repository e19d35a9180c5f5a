/*
 * Shows a list of local image paths as a grid of square cells, where an entry equal to "add" shows
 * an add-photo drawable instead of a file. The caller sets the list through setData, registers a
 * MyItemClickListener before cells are created, and handles taps on a cell or on its delete icon
 * using the layout position each ViewHolder reports.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class StockReleaseImageAdapter extends RecyclerView.Adapter<StockReleaseImageAdapter.ViewHolder> {

	/**
	 * Never null once setData has run, because a null argument is replaced by an empty list.
	 */
	public List<String> datas = new ArrayList<>();
	private Context mContext;

	public interface MyItemClickListener {
		void onItemClick(View view, int postion);
		void onItemDeleteClick(View view, int postion);
	}
	
	/**
	 * Returns the default value, so items have no stable ids.
	 */
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	private MyItemClickListener mItemClickListener;

	/**
	 * Does not notify the RecyclerView; the caller refreshes the list after calling it.
	 */
	public void setData(List<String> datas) {
		this.datas = datas;
		if (datas == null) {
			this.datas = new ArrayList<>();
		}
	}

	public StockReleaseImageAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflated with no parent, so the layout params on the XML root are dropped; the holder
		// sets the cell size itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.stock_image_item, null, false);

		return new ViewHolder(view, mItemClickListener);
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		final String path = datas.get(position);
		if (path == null) {
			return;
		}

		if(path.equals("add")){
			Glide.with(mContext).load(R.drawable.k_send_photo).into(viewHolder.image);
			viewHolder.iv_delete.setVisibility(View.GONE);
		}else{
			Glide.with(mContext).load("file://" + path)
					.placeholder(R.color.backgroundfont)
					.error(R.drawable.default_pic_loading)
					.into(viewHolder.image);


			viewHolder.iv_delete.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getItemCount() {
		return datas.size();
	}


	/**
	 * Inner, non-static class because the size calculation reads the adapter's mContext.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;
		public ImageView iv_delete;
		private FrameLayout more_liner;
		private MyItemClickListener mListener;

		public ViewHolder(View view, MyItemClickListener mItemClickListener) {
			super(view);
			this.mListener = mItemClickListener;
			image = (ImageView) view.findViewById(R.id.image);
			iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			more_liner = (FrameLayout) view.findViewById(R.id.more_liner);
			// Each cell is a square, one third of the screen width less 105 converted by
			// DensityUtil.dip2px; if that gives 315 on a 1080-pixel screen, each side is (1080 -
			// 315) / 3 = 255 pixels.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(((ScreenUtils.getScreenWidth(x.app())- DensityUtil.dip2px(mContext,105))/3),
					((ScreenUtils.getScreenWidth(x.app())-DensityUtil.dip2px(mContext,105))/3));
			more_liner.setLayoutParams(lp);
			// Both click handlers report getLayoutPosition at tap time and do nothing if no
			// listener was set when this holder was created.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(v, getLayoutPosition());
					}
				}
			});

			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemDeleteClick(v, getLayoutPosition());
					}
				}
			});

		}
	}
}
