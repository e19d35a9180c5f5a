/*
 * Shows MenuBean entries as a RecyclerView grid of cells with an icon and a name, in one of two
 * sizes fixed at construction by isBig. The flag chooses both the inflated layout and the
 * container size that each ViewHolder sets. Big cells are a fifth of the screen wide with wrapped
 * height; otherwise they are quarter-width squares. setData swaps the list without notifying the
 * adapter. Clicks on each cell's more_liner go through OnMultiClickListener to MyItemClickListener
 * with the layout position.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.models.MenuBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MoreGridAdapter extends RecyclerView.Adapter<MoreGridAdapter.ViewHolder> {
    public List<MenuBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * Set once in the constructor. ViewHolder is an inner class and reads the flag directly, so
     * its sizing always matches the layout chosen in onCreateViewHolder.
     */
    private boolean isBig;

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Only swaps the list, with an empty one in place of null. The caller must notify the adapter
     * for the grid to redraw.
     */
    public void setData(List<MenuBean> data) {
        datas = data;
        if (data == null) {
            datas = new ArrayList<>();
        }
    }

    public MoreGridAdapter(Context context,boolean isbig) {
        mContext = context;
        isBig = isbig;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated with a null parent, so the params set in the holder decide the
        // cell container size.
        if (isBig) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.menu_more_details_item_big, null, false);
            // The listener is captured here, so setOnItemClickListener must run before rows are
            // created.
            return new ViewHolder(view, mItemClickListener);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.menu_more_details_item, null, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, final int position) {
        // A null entry returns early, leaving the recycled cell with its previous icon and name.
        MenuBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        Glide.with(mContext).load(bean.getImgId())
                    .placeholder(R.drawable.default_pic_loading)
                    .into(viewholder.type_image);
        viewholder.type_tv.setText(bean.getName());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView type_tv;
        public ImageView type_image;
        public LinearLayout more_liner;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            type_tv = (TextView) view.findViewById(R.id.type_tv);
            type_image = (ImageView) view.findViewById(R.id.type_image);
            more_liner = (LinearLayout) view.findViewById(R.id.more_liner);

            if (isBig){
                // On a 1080-pixel-wide screen, this gives 216 pixels of width with the height
                // taken from the content.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
                more_liner.setLayoutParams(params);
            } else {
                // On a 1080-pixel-wide screen, this gives a 270 by 270 square.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 4, ScreenUtils.getScreenWidth(x.app()) / 4);
                more_liner.setLayoutParams(params);
            }



            // The tap is routed through OnMultiClickListener's onMultiClick and is attached only
            // to more_liner, so taps outside that container are not reported.
            more_liner.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

}
