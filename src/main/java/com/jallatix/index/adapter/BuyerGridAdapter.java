/*
 * Fills a RecyclerView grid from a list of untyped maps. The "picture" key supplies a Glide image
 * and the "name" key supplies the label. setData swaps the list without notifying the adapter.
 * Each holder sizes its more_liner container to a quarter of the screen width and
 * DensityUtil.dip2px(…, 80) high. Taps on that container go to MyItemClickListener with the layout
 * position.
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
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class BuyerGridAdapter extends RecyclerView.Adapter<BuyerGridAdapter.ViewHolder> {
    /**
     * Keys are looked up as the Strings "picture" and "name" in an Object-keyed map, so the
     * entries must use those exact String keys. Never null after setData.
     */
    public List<HashMap<Object, Object>> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Only swaps the list, substituting an empty one for null. The caller must notify the adapter
     * for the change to be drawn.
     */
    public void setData(List<HashMap<Object, Object>> data) {
        datas = data;
        if (data == null) {
            datas = new ArrayList<>();
        }
    }

    public BuyerGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout attributes from XML are not applied.
        // The holder sets explicit params on more_liner instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.more_details_item, null,false);
        // The listener is captured here, so setOnItemClickListener has to be called before the
        // first rows are created.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewholder, final int position) {

        HashMap<Object, Object> item = datas.get(position);
        if (item == null) {
            return;
        }
        // The picture value is passed to Glide unchanged, whatever its runtime type.
        Glide.with(mContext).load(item.get("picture"))
                .placeholder(R.drawable.default_pic_loading)
                .into(viewholder.type_image);
        // The cast requires "name" to hold a String or be absent; any other type throws
        // ClassCastException.
        viewholder.type_tv.setText((String) item.get("name"));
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
                // The width is a quarter of the screen width. For example, a 1080-pixel-wide
                // screen gives each container 270 pixels.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 4,
                    DensityUtil.dip2px(x.app(),80));
                more_liner.setLayoutParams(params);
            // The click is attached to more_liner, not to the whole item view, so only taps inside
            // that container are reported.
            more_liner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

}
