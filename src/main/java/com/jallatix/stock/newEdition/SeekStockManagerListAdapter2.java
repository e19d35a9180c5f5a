/*
 * Binds stock listing records to cards in a RecyclerView. Each card shows a title, a publish-time
 * line, a buy-or-stock badge, an optional HTML introduction and a grid of up to nine images. The
 * host supplies the list with setDatas and a callback with setOnItemClickListener.
 * onCreateViewHolder passes that callback into each ViewHolder, which wires the card and
 * chat-button taps. onBindViewHolder builds a nested image adapter per card and forwards its taps
 * as onItemClicked. The layout mode lives in a static flag that every instance shares, and it
 * drives getItemViewType.
 */
package com.jallatix.stock.newEdition;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockImageAdapter2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 *  动态消息列表适配器
 */
public class SeekStockManagerListAdapter2 extends RecyclerView.Adapter<SeekStockManagerListAdapter2.ViewHolder> {

	// 设置布局类型
	private static final int TYPE_LINE = 1;
	/**
	 * Both view types inflate the same layout in onCreateViewHolder, so the value only splits
	 * holders into separate recycling pools.
	 */
	private static final int TYPE_COL = 0;


	// 设置布局状态　默认是平铺形式
	public static boolean mIsLine  = false;

	private MyItemClickListener mItemClickListener;
	/**
	 * Public and replaced as a whole by setDatas; getItemCount and onBindViewHolder read whichever
	 * list it currently points to.
	 */
	public List<SeekStockManagerBean.DataBean> datas = new ArrayList<>();
	private Context mContext;
	private int mtype;

	public SeekStockManagerListAdapter2(Context context, int type){
		this.mContext = context;
		mtype = type;
	}

	/**
	 * Keeps the caller's list reference and does not notify, so the caller must call
	 * notifyDataSetChanged for the new rows to appear.
	 */
	public void setDatas(List<SeekStockManagerBean.DataBean> datas, boolean isSeek) {
		this.datas = datas;
	}

	/**
	 * 改变布局模式状态
	 */
	public static void switchMode(boolean isline) {
		mIsLine = isline;
	}
	/**
	 * 获得布局模式
	 */
	public static boolean GetswitchMode() {
		return mIsLine;
	}

	/**
	 * 记录是否暂停
	 */
	private boolean isPause;
	public void setPause(boolean Pause) {
		isPause = Pause;
		Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
	}

	@Override
	public int getItemViewType(int position) {
		if (mIsLine){
			return TYPE_LINE;
		}else{
			return TYPE_COL;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// 判断是线性显示就加载线性样式，否则加载平铺样式
		if (viewType == TYPE_LINE) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seekstock_home_item_layout2, viewGroup, false);
			return new ViewHolder(view, mItemClickListener);
		} else {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seekstock_home_item_layout2, viewGroup, false);
			return new ViewHolder(view, mItemClickListener);
		}
	}

	// 提供set方法，方便Activity传递数据
	public void setOnItemClickListener(MyItemClickListener listener) {
		// Set this before holders are created: each ViewHolder copies the listener when it is
		// built, whereas the image-tap path reads this field at tap time.
		this.mItemClickListener = listener;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		// A null entry returns before any view in the holder is touched.
		final SeekStockManagerBean.DataBean dataBean = datas.get(position);
		if(dataBean == null) return;

		//设置数据
		if(dataBean.getIntroduction().equals("")){
			// An empty introduction hides the text view; any other value is rendered as HTML
			// markup.
			viewHolder.stock_info.setVisibility(View.GONE);
		}else {
			viewHolder.stock_info.setText(Html.fromHtml(dataBean.getIntroduction()));
			viewHolder.stock_info.setVisibility(View.VISIBLE);
		}
		viewHolder.title_tv.setText(dataBean.getTitle());//标题内容
		viewHolder.leftDay_tv.setText("发布于"+ MFUtils.getTwoDays(String.valueOf(dataBean.getUpdateTime())));
		// Type "0" selects the buy-request badge and colour; any other value, null included, gets
		// the stock badge, and the title takes the same colour as the badge.
		if("0".equals(dataBean.getType())){
			viewHolder.userType_tv.setText("求购");
			viewHolder.userType_tv.setTextColor(mContext.getResources().getColor(R.color.qiugou));
			viewHolder.userType_tv.setBackgroundResource(R.drawable.shape_qiugou_yellow);
			viewHolder.title_tv.setTextColor(mContext.getResources().getColor(R.color.qiugou));
		}
		else{
			viewHolder.userType_tv.setText("库存");
			viewHolder.userType_tv.setTextColor(mContext.getResources().getColor(R.color.kucun));
			viewHolder.userType_tv.setBackgroundResource(R.drawable.shape_kucun_blue);
			viewHolder.title_tv.setTextColor(mContext.getResources().getColor(R.color.kucun));
		}

		//图片地址集合
		ArrayList<String> imgurls = new ArrayList<>();
		// Non-empty picture fields are collected in order from 1 to 9, so blank slots leave no
		// gaps in the grid.
		if (!"".equals(dataBean.getPicture()))
			imgurls.add(dataBean.getPicture());
		if(!"".equals(dataBean.getPicture2()))
			imgurls.add(dataBean.getPicture2());
		if(!"".equals(dataBean.getPicture3()))
			imgurls.add(dataBean.getPicture3());
		if(!"".equals(dataBean.getPicture4()))
			imgurls.add(dataBean.getPicture4());
		if(!"".equals(dataBean.getPicture5()))
			imgurls.add(dataBean.getPicture5());
		if(!"".equals(dataBean.getPicture6()))
			imgurls.add(dataBean.getPicture6());
		if(!"".equals(dataBean.getPicture7()))
			imgurls.add(dataBean.getPicture7());
		if(!"".equals(dataBean.getPicture8()))
			imgurls.add(dataBean.getPicture8());
		if(!"".equals(dataBean.getPicture9()))
			imgurls.add(dataBean.getPicture9());

		// Column count follows the image count: 0 hides the grid, 1 uses one column, 2 and 4 use
		// two (4 forms a 2x2 block), and 3 or 5 to 9 use three. For example, 5 images fill a row
		// of 3 and then a row of 2.
		int size = imgurls.size(); //图片数量
		GridLayoutManager gridLayoutManager;
		if (size < 1) {
			//没有图片时，图片区域不显示
			viewHolder.image_show_recyclerView.setVisibility(View.GONE);
			// Every grid disables vertical scrolling so the nested list never scrolls on its own
			// inside the card.
			gridLayoutManager = new GridLayoutManager(x.app(), 1){
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
		} else if (size == 1) {
			viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
			gridLayoutManager = new GridLayoutManager(x.app(), 1){
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
		} else if (size == 2) {
			viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
			gridLayoutManager = new GridLayoutManager(x.app(), 2){
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
		} else if (size == 4) {
			viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
			gridLayoutManager = new GridLayoutManager(x.app(), 2){
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
		} else {
			viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
			gridLayoutManager = new GridLayoutManager(x.app(), 3){
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
		}
		//设置多张图片显示
		viewHolder.image_show_recyclerView.setLayoutManager(gridLayoutManager);
		// A new image adapter is built on every bind and tied to this record's circle id.
		StockImageAdapter2 mStockImageAdapter = new StockImageAdapter2(x.app());
		mStockImageAdapter.setData(imgurls,dataBean.getCircleId());
		viewHolder.image_show_recyclerView.setAdapter(mStockImageAdapter);
		mStockImageAdapter.setOnItemClickListener(new StockImageAdapter2.MyItemClickListener() {
			@Override
			public void onItemClick(String orderid, int postion) {
				if (mItemClickListener != null) {
					// Forwards the id supplied by the image adapter together with the outer card
					// position, not the index of the tapped image.
					mItemClickListener.onItemClicked(orderid,position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	/**
	 * This adapter fires onItemClick, onChatClick and onItemClicked; onTopClick is never invoked
	 * here.
	 */
	public interface MyItemClickListener {
		void onTopClick(View view, int postion);
		void onItemClick(View view, int postion);
		void onItemClicked(String orderid, int postion);
		void onChatClick(View view, int postion);
	}

	//内部类，RecyclerView的ViewHolder类
	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Copied from the adapter when the holder is created, so listener changes made later do
		 * not reach this holder.
		 */
		private MyItemClickListener mListener;
		Button chat_image;
		TextView leftDay_tv, userType_tv, title_tv,stock_info; //求购类型，求购标题
		RecyclerView image_show_recyclerView; //展示图片区域
		public ViewHolder(View view, MyItemClickListener listener) {
			super(view);
			mListener = listener;
			chat_image = view.findViewById(R.id.chat_line_btn);
			leftDay_tv = view.findViewById(R.id.leftDay_tv);
			userType_tv = view.findViewById(R.id.userType_tv);
			title_tv = view.findViewById(R.id.title_tv);
			stock_info = view.findViewById(R.id.stock_info);
			image_show_recyclerView = view.findViewById(R.id.image_show_recyclerView);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The position is read at tap time, so it reflects the row's current place
						// in the layout rather than its place when it was bound.
						mListener.onItemClick(v, getLayoutPosition());
					}
				}
			});
			chat_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onChatClick(v, getLayoutPosition());
					}
				}
			});
		}
	}
}
