/*
 * Binds a list of advertised shop entries to RecyclerView rows, each showing the shop picture, its
 * name, up to two product pictures and an address line. The caller supplies the list through
 * setDatas or the public datas field, and a MyItemClickListener through setOnItemClickListener.
 * View holders forward taps on the row and on each product picture to that listener with the row's
 * layout position. switchMode only changes the view type reported to RecyclerView, because both
 * types inflate the same layout. Images load through Glide from URLs built by
 * MyString.getGlideUrl.
 */
package com.jallatix.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.express.models.MarketType;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SearchAdShopListAdapter extends RecyclerView.Adapter<SearchAdShopListAdapter.ViewHolder> {

    private Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * Starts empty so getItemCount returns 0 before data arrives. setDatas swaps the reference
     * without copying or notifying RecyclerView, so the caller has to trigger a refresh
     * afterwards.
     */
    public List<GoodsBean.AdShopTreoughTrainListBean> datas = new ArrayList<>();
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Starts in the single-line view type.
     */
    private boolean mIsLine = true;

    public SearchAdShopListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<GoodsBean.AdShopTreoughTrainListBean> datas) {
        this.datas = datas;
    }

    /**
     * Stores and logs the flag only; rows already on screen keep their type until the adapter is
     * notified of a change.
     */
    public void switchMode(boolean isline) {
        mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine)
            return TYPE_LINE;
        else
            return TYPE_COL;
    }

    @Override
    public SearchAdShopListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Both branches inflate the same row layout and build the same holder, so the two view
        // types differ only in which holder pool RecyclerView uses.
        if (viewType == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shangpu_tuijian_list_item, viewGroup, false);
            return new SearchAdShopListAdapter.ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shangpu_tuijian_list_item, viewGroup, false);
            return new SearchAdShopListAdapter.ViewHolder(view, mItemClickListener);
        }
    }

    /**
     * Each ViewHolder captures the listener when it is created, so this must be called before rows
     * are first laid out; holders made earlier keep the old listener, possibly null.
     */
    public void setOnItemClickListener(SearchAdShopListAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(SearchAdShopListAdapter.ViewHolder viewHolder, int position) {
        // A null entry returns before any view is touched, so a recycled holder keeps what it last
        // showed.
        GoodsBean.AdShopTreoughTrainListBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        com.jallatix.utils.Logger.getLogger(getClass()).d("bean bean.getPictureUrlA()=%s", bean.getPictureUrlA());
        Glide.with(mContext)
                .load(MyString.getGlideUrl(bean.getPictureUrlA()))
                .placeholder(R.mipmap.default_pic_loading)
                .into(viewHolder.imageView);
        viewHolder.title.setText(bean.getShopName());
        // Only the first two products are shown. With exactly one product, proImg2 is cleared
        // here.
        if (bean.getSrplist() != null && bean.getSrplist().size() > 0) {
            if (bean.getSrplist().size() > 1) {
                Glide.with(mContext)
                        .load(MyString.getGlideUrl(bean.getSrplist().get(0).getPicture1()))
                        .placeholder(R.mipmap.default_pic_loading)
                        .into(viewHolder.proImg1);
                Glide.with(mContext)
                        .load(MyString.getGlideUrl(bean.getSrplist().get(1).getPicture1()))
                        .placeholder(R.mipmap.default_pic_loading)
                        .into(viewHolder.proImg2);
            } else {
                Glide.with(mContext)
                        .load(MyString.getGlideUrl(bean.getSrplist().get(0).getPicture1()))
                        .placeholder(R.mipmap.default_pic_loading)
                        .into(viewHolder.proImg1);
                Glide.with(mContext).load((String) null).into(viewHolder.proImg2);
            }
        } else {
            // With no product list, both product images are cleared so a recycled row does not
            // keep another shop's pictures.
            Glide.with(mContext).load((String) null).into(viewHolder.proImg1);
            Glide.with(mContext).load((String) null).into(viewHolder.proImg2);
        }
        // Rows whose booth number is one of these four values show the factory address; every
        // other row shows the market info text.
        if (!"73333".equals(bean.getBoothNo()) && !"88800".equals(bean.getBoothNo()) && !"73334".equals(bean.getBoothNo()) && !"73336".equals(bean.getBoothNo())) {
            try {
                viewHolder.address.setText(bean.getMarketinfo());
            } catch (Exception e) {
                // Fallback when setting the market info throws: the address is built from the
                // market name for the sub-market number, then the sub-floor, the 楼 label and the
                // booth number.
                String name = MarketType.getName(Integer.valueOf(bean.getSubMarket()));
                viewHolder.address.setText(name + bean.getSubFloor() + "楼" + bean.getBoothNo());
            }
        } else {
            viewHolder.address.setText(bean.getFactoryAddress());
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    //define interface
    public static interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemPro1Click(View view, int postion);

        void onItemPro2Click(View view, int postion);
    }

    /**
     * Looks up the row's views once and wires three click handlers; the listener reference stays
     * fixed for the holder's lifetime.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title, address;
        ImageView proImg1, proImg2;
        private MyItemClickListener mListener;
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            imageView = (ImageView) view.findViewById(R.id.shangpu_tuijian_img);

            // The shop picture is forced to a square of half the screen width minus 20 px; on a
            // 1080 px wide screen that is 540 - 20 = 520 px per side.
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2 - 20, ScreenUtils.getScreenWidth(x.app()) / 2 - 20);
            imageView.setLayoutParams(par);

            title = (TextView) view.findViewById(R.id.shangpu_tuijian_title);
            proImg1 = (ImageView) view.findViewById(R.id.shangpu_tuijian_img1);
            proImg2 = (ImageView) view.findViewById(R.id.shangpu_tuijian_img2);
            address = (TextView) view.findViewById(R.id.shangpu_tuijian_address);

            proImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the position as currently laid out at tap time;
                        // taps are dropped while no listener is set.
                        mListener.onItemPro1Click(v, getLayoutPosition());
                    }
                }
            });

            proImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemPro2Click(v, getLayoutPosition());
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
