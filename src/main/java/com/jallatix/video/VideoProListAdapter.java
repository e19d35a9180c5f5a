/*
 * Shows the products linked to a video as RecyclerView rows with a title, a thumbnail and a price,
 * and forwards row taps to an optional listener. setDatas replaces the list without notifying the
 * adapter, so callers must refresh it themselves. Each holder captures the click listener when it
 * is created, so setOnItemClickListener has to be called before rows are built for them to report
 * taps.
 */
package com.jallatix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 视频关联的产品列表
 */

public class VideoProListAdapter extends RecyclerView.Adapter<VideoProListAdapter.ViewHolder> {
	/**
	 * getItemViewType always returns TYPE_LINE, and both types inflate the same row layout.
	 */
	private static final int TYPE_LINE = 1;//单列
	private static final int TYPE_COL = 0;//多列
    private Context mContext;
    //定义数据
    public List<VideoInfoBean.DataBean.VideoProductListBean> datas = new ArrayList<>() ;
    private MyItemClickListener mItemClickListener;
	/**
	 * Only stored and returned here; binding does not read it.
	 */
	private boolean isEdit = false;
    private int ImgWidth = 0;
    //构造函数
    public VideoProListAdapter(Context context) {
        mContext = context;
		ImgWidth = ScreenUtils.getScreenWidth(x.app());
    }
    public void setDatas(List<VideoInfoBean.DataBean.VideoProductListBean> datas) {
        this.datas = datas;
    }
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public VideoProListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        VideoProListAdapter.ViewHolder holder = null;
		// The default branch catches any viewType other than TYPE_LINE and builds the same holder.
		switch (viewType) {
			case TYPE_LINE:
				//加载item布局
				View linearView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_adapter_pro_item, viewGroup,
						false);
				holder = new VideoProListAdapter.ViewHolder(linearView, mItemClickListener);
				break;
			case TYPE_COL:
			default:
				//加载item布局
				View gridView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_adapter_pro_item, viewGroup,
						false);
				holder = new VideoProListAdapter.ViewHolder(gridView, mItemClickListener);
				break;
		}
		return holder;
    }
    //通过设置监听器，设置点击事件
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(final VideoProListAdapter.ViewHolder viewHolder, final int i){
		VideoInfoBean.DataBean.VideoProductListBean bean = datas.get(i);
		viewHolder.proTitle.setText(bean.getTitle());
		// The placeholder shows until the image loads, and the image is centre-cropped into the
		// row thumbnail.
		Glide.with(mContext).load(MyString.getGlideUrl(bean.getPicture(),500)).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.proImg);
		// Either a price type of "0" or a price of "0" shows the contact-the-merchant text. Any
		// other price is converted by changeF2Y and prefixed with "¥".
		if ("0".equals(bean.getPriceType()) || "0".equals(bean.getPrice())) {
			viewHolder.proPrice.setText("价格联系商家");
		}else {
			viewHolder.proPrice.setText("¥" + AmountUtils.changeF2Y(bean.getPrice()));
		}
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

	@Override
	public int getItemViewType(int position) {
		return TYPE_LINE;
	}

	//自定义一个item布局的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder{
        //ViewHolder内部的成员变量
        public TextView proTitle,proPrice;
        public ImageView proImg;
        private MyItemClickListener mListener;

        //ViewHolder构造方法
        public ViewHolder(View itemView , MyItemClickListener listener) {
            super(itemView);
            // Each holder keeps the listener that was set when it was created, so a later
            // setOnItemClickListener does not reach existing holders.
            mListener = listener;
            proTitle = (TextView) itemView.findViewById(R.id.pro_title);
            proPrice = (TextView) itemView.findViewById(R.id.pro_price);
            proImg = (ImageView) itemView.findViewById(R.id.pro_img);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // getLayoutPosition reports the position as currently laid out, which can
                        // lag behind the data while adapter updates are pending.
                        mListener.onItemClick(view, getLayoutPosition());
                    }
                }
            });
        }
    }

    //自定义一个item点击接口
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
