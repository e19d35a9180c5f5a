/*
 * Binds a list of myBbsList.CommonBean records to RecyclerView rows, one inflated
 * bbs_theme_my_item layout per record. The caller supplies records through setDatas or the public
 * datas field, and supplies a click callback through setOnItemClickListener. onCreateViewHolder
 * hands the current callback to each new ViewHolder, which reports taps with the row's layout
 * position. onBindViewHolder fills six text views per row and blanks the reply count and related
 * message when a record has no related entry.
 */
package com.jallatix.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class bbsMyListAdapter extends RecyclerView.Adapter<bbsMyListAdapter.ViewHolder>{
	
	private MyItemClickListener mItemClickListener;
	private ImageOptions imageOptions;
	private Context mContext;
	/**
	 * Starts as an empty list so getItemCount returns 0 before setDatas is called. setDatas stores
	 * the caller's list reference rather than a copy.
	 */
	public List<myBbsList.CommonBean> datas = new ArrayList<myBbsList.CommonBean>();
	
	public bbsMyListAdapter(Context mContext){
		imageOptions = new ImageOptions.Builder()
		.setLoadingDrawableId(R.drawable.default_pic_loading)
		.setFailureDrawableId(R.drawable.default_pic_loading)
		.setRadius(5)
		.build();
		this.mContext = mContext;
	}
	
	public void setDatas(List<myBbsList.CommonBean> datas) {
		this.datas = datas;
	}

	@Override
	public bbsMyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_theme_my_item, parent, false);
        // The listener is read when the holder is created, so setOnItemClickListener must be
        // called before rows are built. Holders made earlier keep whatever listener, possibly
        // null, was set at that time.
        return new ViewHolder(view, mItemClickListener);
        
	}
	/**设置监听**/
	public void setOnItemClickListener(MyItemClickListener listener){
		this.mItemClickListener = listener;
	 }
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final myBbsList.CommonBean item  = datas.get(position);
		// A null entry returns before any setText, so the recycled row keeps the text it was last
		// bound with.
		if (item == null)
		{
			return;
		}
		holder.title.setText(item.getMessage());
		holder.name.setText(item.getAuthor());
		holder.time.setText(MyString.TimeStampToDate(item.getDateline()));
		if(item.getRelate() != null){
			holder.num.setText(item.getRelate().getReplies());
			holder.theme_bbs.setText(item.getRelate().getMessage());
		}else{
			holder.num.setText("");
			holder.theme_bbs.setText("");
		}
		holder.from.setText(User.getAppCate(item.getAppcate()));
	}
	
	@Override
	public int getItemCount() {
		return datas.size();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private MyItemClickListener mListener;
        TextView title,name,time,num,theme_bbs,from;
		public ViewHolder(View itemView, MyItemClickListener Listener) {
			super(itemView);
			mListener = Listener;
			title = (TextView) itemView.findViewById(R.id.theme_content);
			name = (TextView) itemView.findViewById(R.id.theme_name);
			time = (TextView) itemView.findViewById(R.id.theme_time);
			num = (TextView) itemView.findViewById(R.id.theme_num);
			theme_bbs = (TextView) itemView.findViewById(R.id.theme_bbs);
			from = (TextView) itemView.findViewById(R.id.theme_from);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// getLayoutPosition is read at click time, so the reported index matches
						// the row as currently laid out, not the position it was bound with.
						mListener.onItemClick(v, getLayoutPosition());
					}
				}
			});
			
		}
	}
	public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
		void onShowProductDetail(View view, int postion);
		void onPayClick(View view, int position);
	}
}
