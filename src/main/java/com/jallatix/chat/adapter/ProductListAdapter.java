/*
 * Shows a seller's product list. Each row shows the product title, a Glide-loaded thumbnail with a
 * placeholder, and a price line that switches to a contact-seller text when priceType is "0".
 * getItemViewType always returns TYPE_LINE, and every path in onCreateViewHolder inflates the same
 * chat_list_product_adapter_item layout. Taps and long presses go through the listener the adapter
 * held when each holder was created.
 */
package com.jallatix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家的商品列表 adapter
 *
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
	/**
	 * Read by onBindViewHolder and getItemCount and replaced by setDatas; it must be non-null.
	 */
	public List<shop_product_bean.ProductdetaillistBean> datas = new ArrayList<>();
	private static final int TYPE_COL = 0;
	private static final int TYPE_LINE = 1;

	private Context mContext;
	/**
	 * Only stored and returned by its getter and setter; binding does not read it.
	 */
	private boolean isEdit = false;

	public void setDatas(List<shop_product_bean.ProductdetaillistBean> datas) {
		this.datas = datas;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	public ProductListAdapter(Context context){
		this.mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View convertView = null;
		switch (type) {
			case TYPE_COL:
				convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_product_adapter_item, viewGroup, false);
				// Each case returns at once, so the inflate after the switch runs only for type
				// values other than the two constants.
				return new ViewHolder(convertView,mItemClickListener);
			case TYPE_LINE:
				convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_product_adapter_item, viewGroup, false);
				return new ViewHolder(convertView,mItemClickListener);
		}
		convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_product_adapter_item, viewGroup, false);
		return new ViewHolder(convertView,mItemClickListener);
	}


	@Override
	public int getItemViewType(int position) {
		// Every row reports TYPE_LINE.
		return TYPE_LINE;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		final shop_product_bean.ProductdetaillistBean bean = datas.get(position);
		viewHolder.chat_history_item_content.setText(bean.getTitle());
		// The URL comes from MyString.getGlideUrl given picture2 and 200; the loading placeholder
		// shows until the image arrives, and centerCrop fills the view, cropping the overflow.
		Glide.with(mContext)
				.load(MyString.getGlideUrl(bean.getPicture2(), 200))
				.placeholder(R.drawable.default_pic_loading)
				.centerCrop()
				.into(viewHolder.chat_history_item_img);
		// Comparing from the literal side is null-safe: a null priceType does not throw and falls
		// to the numeric price branch.
		if("0".equals(bean.getPriceType())){
			viewHolder.chat_history_item_price.setText("价格联系商家");
		}else{
			// The sell price becomes a string and passes through AmountUtils.changeF2Y, and
			// MyString.setMoneyIconAndNumSize formats the result before it is shown.
			viewHolder.chat_history_item_price.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(String.valueOf(bean.getSellPrice()))));
		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private MyItemClickListener mListener;
		public TextView chat_history_item_content;
		public ImageView chat_history_item_img;
		public TextView chat_history_item_price;

		public ViewHolder(View itemView, MyItemClickListener listener) {
			super(itemView);
			mListener = listener;

			chat_history_item_content = (TextView)itemView.findViewById(R.id.chat_history_item_content);
			chat_history_item_img = (ImageView)itemView.findViewById(R.id.chat_history_item_img);
			chat_history_item_price = (TextView)itemView.findViewById(R.id.chat_history_item_price);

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

			// Returning false leaves the long press unconsumed, so Android can still deliver the
			// ordinary click on release, and onItemClick may fire after onItemLongBtnClick.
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

	/**
	 * Implementations must supply all three callbacks.
	 */
	public interface MyItemClickListener {
		public void onItemClick(View view, int postion);//item点击
		public void onItemLongBtnClick(View view, int postion);//item长按
		public void onItemCheckClick(View view, int postion);
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}
}
