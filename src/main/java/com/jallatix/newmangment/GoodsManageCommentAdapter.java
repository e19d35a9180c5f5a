/*
 * Binds a list of goods comment records to RecyclerView rows showing picture, title, score, price,
 * product ID, flag and update time, and forwards taps in a row to a listener the caller supplies.
 * The caller fills the adapter through setDatas, registers the listener before rows are created,
 * and removes rows through delItem. A static mode flag, shared by every instance, decides the view
 * type that is reported. Each ViewHolder keeps the listener it was built with and reports the
 * tapped row by its layout position.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.newmangment.bean.GoodsManageCommentBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageCommentAdapter extends RecyclerView.Adapter<GoodsManageCommentAdapter.ViewHolder> {

    /**
     * Static, so switchMode affects every instance of this adapter at once; getItemViewType reads
     * it on each call.
     */
    public static boolean mIsLine;
    private Context mContext;
    /**
     * The row body, the score text and the tuijian_goods image fire onItemClick, onItemScoreClick
     * and onItemDelComment respectively, each with the row's layout position.
     */
    public interface MyItemClickListener{
       public void onItemClick(View view, int position);
       public void onItmeZhitonche_btnClick(View view, int position);
       public void onItemEditClick(View view, int position);

       public void onItemScoreClick(View view, int position);
       void onItemDelComment(View view, int position);
    }
    private MyItemClickListener mItemClickListener;
    public List<GoodsManageCommentBean.CommonBean> datas = new ArrayList<GoodsManageCommentBean.CommonBean>();
    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list are not
     * seen here. Nothing is notified, so the caller must refresh the adapter afterwards. A null
     * argument makes addAll throw after the list has already been cleared.
     */
    public void setDatas(List<GoodsManageCommentBean.CommonBean> datas) {
         this.datas.clear();
          this.datas.addAll(datas);
    }

    public static void switchMode(boolean isline){
        mIsLine = isline;
    }
    public static boolean GetswitchMode(){
        return mIsLine;
    }

    private boolean isPause;
    public void  setPause(boolean Pause){
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s",isPause);
    }

    private static final int TYPE_LINE= 1;
    private static final int TYPE_COL = 0;
    @Override
    public int getItemViewType(int position) {
        if (mIsLine){
            return TYPE_LINE;
        }else {
            return TYPE_COL;
        }
    }

    /**
     * Removes the entry and reports the removal so RecyclerView can animate it; the range
     * notification then rebinds rows from that position on. Example: deleting position 2 of 5
     * leaves 4 items, and the range call starts at 2 with a count of 4. An out-of-range position
     * throws from List.remove.
     */
    public void delItem(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    public GoodsManageCommentAdapter(Context context){
        mContext = context;
    }

   @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Both view types inflate the same row layout with the same listener, so the mode only
        // changes the type RecyclerView uses to pool holders.
        if (viewType == TYPE_LINE){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goodsmanage_item_comment_layout, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goodsmanage_item_comment_layout, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }

    }

    /**
     * Holders capture the listener when they are created, so it must be set before the first
     * layout; holders built earlier keep the previous, possibly null, listener.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GoodsManageCommentBean.CommonBean bean = datas.get(position);

        // A null entry returns without binding, leaving whatever a recycled holder last showed.
        if (bean == null)
            return;

            Glide.with(mContext).load(MyString.getGlideUrl(bean.getPicture1())).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.product_iamge);

            viewHolder.goodsName_tv.setText(bean.getProductTitle());
            viewHolder.score_tv.setVisibility(View.VISIBLE);
            viewHolder.score_tv.setText("评分：" + bean.getSortScore());
            // Price type "0" shows "¥：无" unless the sell price parses to a positive long; then the
            // RMB symbol and the AmountUtils.changeF2Y result are shown instead, and the tv_online
            // label is made visible.
            if ("0".equals(bean.getPriceType())) {
                viewHolder.price_tv.setText("¥：无");
                if(Long.valueOf(bean.getSellPrice())>0)
                    viewHolder.price_tv.setText("¥："+ MyString.getRMBSymbol() + AmountUtils.changeF2Y(Long.valueOf(bean.getSellPrice())));
                viewHolder.tv_online.setVisibility(View.VISIBLE);
            } else {
                    // Other price types divide the raw price by 100 and print two decimals, so
                    // "1999" becomes "¥：19.99"; the tv_online label is hidden.
                    viewHolder.price_tv.setText("¥：" + String.format("%.2f",
                            Double.valueOf(bean.getSellPrice())/100));
                viewHolder.tv_online.setVisibility(View.GONE);
            }

            viewHolder.tv_good_id.setText("ID：" + bean.getProductId());

            // Goods flag "0" shows tv_goods_flag; any other value, including null, hides it.
            if ("0".equals(bean.getGoodsFlag())) {
                viewHolder.tv_goods_flag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_goods_flag.setVisibility(View.GONE);
            }
            // Appending "" turns the update time into a string, whatever its type, before
            // MyString.strToDatestr formats it.
            viewHolder.time_tv.setText("更新时间：" + MyString.strToDatestr(bean.getUpdateTime() + ""));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;

        ImageView product_iamge;
        TextView goodsName_tv;
        TextView tv_good_id;
        TextView tv_goods_flag;

        TextView tv_online;
        TextView price_tv;
        TextView score_tv;
        TextView time_tv;
        ImageView tuijian_goods;

        public ViewHolder(View view,MyItemClickListener listener) {
            super(view);
            mListener = listener;
            product_iamge = (ImageView) view.findViewById(R.id.product_iamge);
            goodsName_tv = (TextView) view.findViewById(R.id.goodsName_tv);
            tv_good_id = (TextView) view.findViewById(R.id.tv_good_id);
            tv_goods_flag = (TextView) view.findViewById(R.id.tv_goods_flag);
            score_tv = (TextView) view.findViewById(R.id.pro_score_tv);
            tv_online = (TextView) view.findViewById(R.id.tv_online);
            price_tv = (TextView) view.findViewById(R.id.price_tv);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            tuijian_goods = (ImageView) view.findViewById(R.id.tuijian_goods);

            // The null check means taps on rows created before a listener was set do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        // getLayoutPosition gives the row's current place in the layout, so after
                        // delItem the rows below report positions one lower.
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });

            score_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemScoreClick(v,getLayoutPosition());
                    }
                }
            });

            tuijian_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemDelComment(v,getLayoutPosition());
                    }
                }
            });

        }

    }
}
