/*
 * Binds a list of exposure records to RecyclerView rows. setData swaps in the backing list, and
 * onBindViewHolder copies each record's title, exposed name, nickname, phone, company, content,
 * reporter, date and comment count into views that MViewHolder looks up once per holder.
 * switchMode stores a flag, and getItemViewType reports that flag as the type of every row. A
 * listener set through setOnItemClickListener is handed to each holder when the holder is created.
 * Taps on the reporter and comment views then reach that listener with the row's layout position,
 * so the listener must be set before rows are created for them to report clicks.
 */
package com.jallatix.exposure.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.exposure.models.ExposureAlbum;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 曝光列表适配器
 *
 */
public class ExposureAdapter extends RecyclerView.Adapter<ExposureAdapter.MViewHolder>{
	private static final int TYPE_COL = 0;
	private static final int TYPE_LINE = 1;
	/**
	 * true makes getItemViewType return TYPE_LINE and false makes it return TYPE_COL.
	 */
	private boolean mIsLine = true;//默认是单列显式
	 
	/**
	 * Backs getItemCount and onBindViewHolder. It starts empty and setData never leaves it null.
	 */
	public  List<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean> data = new ArrayList<>();
	private Context mContext;
	
	public ExposureAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * The list is kept by reference, not copied. A null argument becomes an empty list so size()
	 * and get() are always safe to call.
	 */
	public void setData(List<ExposureAlbum.DataBean.ExposurePagerBean.DatasBean> pictures) {
		this.data = pictures;
		if(data == null){
			data = new ArrayList<>();
		}
		Logger.getLogger(getClass()).d(" ExposureAdapter data=%s",data.size());
	}

 
	/**
	 * Only stores the flag. Its effect shows up through getItemViewType when views are next
	 * created.
	 */
	public void switchMode(boolean isline) {
		this.mIsLine = isline;
		Logger.getLogger(getClass()).d("切换 = %s",isline+"是否是单行显示："+mIsLine);
	}
	@Override
	public int getItemViewType(int position) {
		// The position is ignored, so every row gets the same type, taken from mIsLine when the
		// adapter asks.
		int type = 0;
		if (mIsLine){
			type = TYPE_LINE;
		}else{
			type = TYPE_COL;
		}
		return type;
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	/**
	 * Read only when a holder is constructed. Holders built before a later setOnItemClickListener
	 * call keep the earlier value.
	 */
	private MyItemClickListener mItemClickListener;

	@Override
	public MViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		MViewHolder holder = null;
		// Each view type gets its own branch, and both branches pass the current listener into the
		// new holder.
		if (type == TYPE_LINE){
			final View  view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_exposure_item, viewGroup, false);
			holder = new MViewHolder(view,mItemClickListener);
		}else{
			final View  view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_exposure_item, viewGroup, false);
			holder = new MViewHolder(view,mItemClickListener);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final MViewHolder holder, final int i) {

		//标题
		holder.exposure_item_text0.setText(data.get(i).getTitle());
		//被举报人名字
		holder.exposure_item_buyerName.setText(data.get(i).getExposedName());
		//被举报人昵称： 如果没有不显示整行
		if (TextUtils.isEmpty(data.get(i).getPetName())){
			// A null or empty nickname hides the whole nickname row and not just its text.
			holder.exposure_item_nick_layout.setVisibility(View.GONE);
		}else{
			// Visibility is set back explicitly because this holder may have been hidden while
			// bound to an earlier record.
			holder.exposure_item_nick_layout.setVisibility(View.VISIBLE);
			holder.exposure_item_nick.setText(data.get(i).getPetName());
		}

		//被举报人电话：如果没有显示为无
		if (TextUtils.isEmpty(data.get(i).getExposedPhone())){
			// A null or empty phone shows the placeholder "无", so the row keeps its layout.
			holder.exposure_item_phone.setText("无");
		}else{
			holder.exposure_item_phone.setText(data.get(i).getExposedPhone());
		}
		//被举报人公司：如果没有显示为无
		if (TextUtils.isEmpty(data.get(i).getExposedCompany())){
			holder.exposure_item_company.setText("无");
		}else{
			holder.exposure_item_company.setText(data.get(i).getExposedCompany());
		}
		//举报内容
		holder.exposure_item_stail.setText("曝光内容："+data.get(i).getContext());
		//举报日期
		String mTime = ""+data.get(i).getUpdateTime();
		//举报人
		holder.exposure_item_people.setText(data.get(i).getUserName());
		//举报时间
		holder.exposure_item_time.setText(DateUtils.parseToStringStyle(mTime,"yyyy-MM-dd"));
		//评论数CommentCount
		String mTexItemStyle = "评论( <font color='#FE6C0C'>"+data.get(i).getCommentCount()+"</font> )";
		// Html.fromHtml applies the font tag, so a count of 3 shows as "评论( 3 )" with only the 3
		// coloured #FE6C0C.
		holder.exposure_item_commet.setText(Html.fromHtml(mTexItemStyle));
	}
	@Override
	public int getItemCount() {
		// Reflects the list as currently held, including one swapped in by setData.
		return data.size();
	}
	
	public class MViewHolder extends RecyclerView.ViewHolder {
		private MyItemClickListener listener;

		private TextView exposure_item_text0;  // 标题

		private TextView exposure_item_buyerName;  // 被举报人名字

		private LinearLayout exposure_item_nick_layout;  // 被举报人昵称 父LINEAR
		private TextView exposure_item_nick;  // 被举报人昵称 内部显示
		private TextView exposure_item_phone;  // 被举报人电话
		private TextView exposure_item_company;  // 被举报人公司

		private TextView exposure_item_stail;  // 具体的举报内容

		private TextView exposure_item_people;  // 举报人
		private TextView exposure_item_time;  // 举报时间
		private TextView exposure_item_commet;  // 评论

		/**
		 * Each view is looked up once here rather than on every bind. The click handlers below
		 * read the listener captured at construction.
		 */
		public MViewHolder(View itemView,MyItemClickListener myItemClickListener) {
			super(itemView);
			listener = myItemClickListener;

			//标题
			exposure_item_text0 = (TextView)itemView.findViewById(R.id.exposure_item_text0);
			//被举报人名字
			exposure_item_buyerName = (TextView)itemView.findViewById(R.id.exposure_item_buyerName);

			//被举报人昵称
			exposure_item_nick_layout = (LinearLayout)itemView.findViewById(R.id.nick_layout);
			exposure_item_nick = (TextView)itemView.findViewById(R.id.exposure_item_nick);

			//被举报人电话
			exposure_item_phone = (TextView)itemView.findViewById(R.id.exposure_item_phone);
			//被举报人公司
			exposure_item_company = (TextView)itemView.findViewById(R.id.exposure_item_company);

			//具体的举报内容
			exposure_item_stail = (TextView)itemView.findViewById(R.id.exposure_item_stail);

			//举报人
			exposure_item_people = (TextView)itemView.findViewById(R.id.exposure_item_people);
			//举报时间
			exposure_item_time = (TextView)itemView.findViewById(R.id.exposure_item_time);
			//评论
			exposure_item_commet = (TextView)itemView.findViewById(R.id.exposure_item_commet);

			// getLayoutPosition is read at tap time, so the callback gets the row's current
			// position even after items have moved.
			exposure_item_commet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener!=null){
						listener.onItemCommetClick(v,getLayoutPosition());
					}
				}
			});
			// Reporter taps go to onItemClick and comment taps go to onItemCommetClick. Both are
			// skipped when no listener was captured.
			exposure_item_people.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener!=null){
						listener.onItemClick(v,getLayoutPosition());
					}
				}
			});

		}
	}
	/**
	 * Callers get the tapped view and its layout position and must look the record up in data
	 * themselves.
	 */
	public interface MyItemClickListener {

		/**
		 * 举报人点击事件
		 */
		void onItemClick(View v, int position);
		/**
		 * 评论点击事件
		 */
		void onItemCommetClick(View v, int position);
	}
}
