/*
 * Binds ForeighTradeBean.ListBean entries to cards that show a logo loaded with Glide plus company
 * name, address and intro. Taps on a whole card are reported through MyItemClickListener. setDatas
 * replaces the list and refreshes the view at once. The layout mode is a static flag, so every
 * instance and every caller of switchMode share it; it only changes the view type, because both
 * types inflate the same layout.
 */
package com.jallatix.foreigntrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.foreigntrade.model.ForeighTradeBean;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ForeignTradeAdapter extends RecyclerView.Adapter<ForeignTradeAdapter.ViewHolder> {

	private List<ForeighTradeBean.ListBean> datas = new ArrayList<ForeighTradeBean.ListBean>();
	private Context mContext;

	public ForeignTradeAdapter(Context context) {
		this.mContext = context;
	}

	private static final int TYPE_LINE = 1;// 列表
	private static final int TYPE_COL = 0;// 瀑布流
	/**
	 * Static and false by default, so every row gets TYPE_COL until switchMode(true) is called; it
	 * is never reset per adapter.
	 */
	public static boolean mIsLine;
	private boolean isPause = false;

	/**
	 * Keeps the caller's list itself and notifies at once, so later edits to that list need
	 * another notify.
	 */
	public void setDatas(List<ForeighTradeBean.ListBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
		return;
	}

	// 可在列表中进行切换
	public static void switchMode(boolean isline) {
		mIsLine = isline;
		return;
	}

	public static boolean GetswitchMode() {
		return mIsLine;
	}

	public void setPause(boolean Pause) {
		this.isPause = Pause;
		Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
	}

	@Override
	public int getItemViewType(int position) {
		if (mIsLine) {
			return TYPE_LINE;
		} else {
			return TYPE_COL;
		}
	}

	@Override
	public ForeignTradeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ForeignTradeAdapter.ViewHolder mViewHolder = null;
		if (viewType == TYPE_LINE) {
			// 列表
			View lineView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.foreign_trade_item, viewGroup, false);
			// The click listener is handed over at creation, so setOnItemClickListener must run
			// before rows are laid out for every card to report taps.
			mViewHolder = new ViewHolder(lineView, mItemClickListener);
		} else {
			// 瀑布流
			View lineView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.foreign_trade_item, viewGroup, false);
			mViewHolder = new ViewHolder(lineView, mItemClickListener);
		}
		return mViewHolder;

	}

	// itemClick listener：点击监听
	private MyItemClickListener mItemClickListener;

	public interface MyItemClickListener {
		public void onItemClick(View view, int postion);
	}

	public void setOnItemClickListener(ForeignTradeAdapter.MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	/**
	 * Glide ties each load to the target ImageView, so a recycled card drops its old request. The
	 * same image is shown while loading and on error, and the transform applies center crop, then
	 * rounded corners.
	 */
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {

		// 公司logo
		Glide
		// 加载网络图片
				.with(x.app())
				// 加载图片网址
				.load(MyString.getGlideUrl(datas.get(position).getPictureUrlSa(), 200))
				// 加载预览图

				.placeholder(R.mipmap.default_pic_loading)
				// 加载失败图片地址
				.error(R.mipmap.default_pic_loading)
				// 加载CenterCrop
				.centerCrop()
				// 加载圆角
				.transform(new CenterCrop(), new GlideRoundTransform(x.app(), 3))
				// 显示到ImageView中
				.into(viewHolder.imageView);

		// All three texts are set on every bind, so a recycled card never keeps the previous
		// entry's text.
		viewHolder.company.setText(datas.get(position).getCompany());
		viewHolder.address.setText(datas.get(position).getAddress());
		viewHolder.intro.setText(datas.get(position).getIntro());

	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	/**
	 * 内部类
	 *
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		// 定义公司logo
		ImageView imageView;
		// 定义公司名称
		TextView company;
		// 厂商地址
		TextView address;
		// 公司简介
		TextView intro;

		// 点击监听
		private MyItemClickListener mListener;

		/**
		 * A static nested class holds no adapter reference; the listener arrives through the
		 * constructor, and the tap is caught on the whole item view.
		 */
		public ViewHolder(View view, ForeignTradeAdapter.MyItemClickListener listener) {
			super(view);
			this.mListener = listener;

			// 拿到厂商logo
			imageView = (ImageView) view.findViewById(R.id.foreign_trade_item_img);
			// 拿到公司name
			company = (TextView) view.findViewById(R.id.foreign_trade_item_company);
			// 拿到厂商address
			address = (TextView) view.findViewById(R.id.foreign_trade_item_address);
			// 拿到公司简介
			intro = (TextView) view.findViewById(R.id.foreign_trade_item_intro);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ViewHolder.this.mListener != null) {
						// The position is read at tap time with getLayoutPosition; with no
						// listener set, a tap does nothing.
						ViewHolder.this.mListener.onItemClick(v, getLayoutPosition());
					}
				}
			});

		}

	}
}
