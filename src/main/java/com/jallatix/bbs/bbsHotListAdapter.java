/*
 * Binds hotBean items to bbs_theme_hot_item rows in a RecyclerView, showing each item's subject as
 * plain text and its getDd() value parsed as HTML. setDatas replaces the list reference and does
 * not notify the adapter. Each ViewHolder captures the click listener when it is created, so
 * setOnItemClickListener affects only rows built afterwards. A row click reports the holder's
 * layout position to onItemClick.
 */
package com.jallatix.bbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class bbsHotListAdapter extends RecyclerView.Adapter<bbsHotListAdapter.ViewHolder> {

    private Context mContext ;
    /**
     * Read by getItemCount and onBindViewHolder; setDatas swaps this reference rather than copying
     * the list.
     */
    public List<hotBean> datas = new ArrayList<>();

    private MyItemClickListener mItemClickListener;

    private ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(com.jallatix.shopapp.R.drawable.default_pic_loading)
            .setFailureDrawableId(com.jallatix.shopapp.R.drawable.default_pic_loading).setRadius(5).build();

    public bbsHotListAdapter(Context context) {
        mContext = context;
    }


    public void setDatas(List<hotBean> datas){
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bbs_theme_hot_item,viewGroup,false);
        return new ViewHolder(view,mItemClickListener);
    }


    /**
     * Only holders created after this call get the listener.
     */
    public  void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener = listener;
    }

    /**
     * Holds the subject and content views of one row plus the listener it was created with.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,name;

        private MyItemClickListener mListener;

        public ViewHolder(@NonNull View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            title = (TextView) itemView.findViewById(R.id.theme_title);
            name = (TextView)itemView.findViewById(R.id.theme_content);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks do nothing when no listener was set; getLayoutPosition gives the
                    // row's current position in the layout.
                    if (mListener != null){
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        hotBean mData = datas.get(i);

        // A null entry returns early, so the recycled row keeps whatever it last showed.
        if(mData == null){
            return;
        }

        viewHolder.title.setText(mData.getSubject());
        // Html.fromHtml turns the markup into styled text.
        viewHolder.name.setText(Html.fromHtml(mData.getDd()));


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }



    /**
     * This adapter calls only onItemClick.
     */
    public interface MyItemClickListener{
        void onItemClick(View view, int position);
        void onPayClick(View view,int position);
        void onShowProductDetail(View view,int position);
    }
}
