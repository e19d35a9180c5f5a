/*
 * Lists an order's products for review, each row with an image, rendered properties, a comment box
 * and a rating bar. Typed text and user-chosen ratings are kept per row position in two
 * SparseArrays. When a holder is recycled, onBindViewHolder restores what the user entered for
 * that position instead of what the previous row showed. Each edit and each user rating change is
 * also forwarded, with its position, to the listener the holder captured at creation.
 */
package com.jallatix.buyerorder.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.buyerorder.model.DingDanBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.ViewHolder> {
    private MyItemClickListener mItemClickListener;
    public List<DingDanBean.ResultlistBean.DetailsBean> datas=new ArrayList<>();
    /**
     * Comment text per layout position; entries are keyed by position, not by item, and setDatas
     * does not clear them.
     */
    private SparseArray<String> texts = new SparseArray<>();
    /**
     * Ratings the user set, keyed the same way; positions without an entry fall back to the
     * holder's defaultRate.
     */
    private SparseArray<Float> rates = new SparseArray<>();
    private Context mContext;
    public EvaluateAdapter(Context context) {
        mContext = context;
    }
    /**
     * Stores the caller's list by reference without notifying the RecyclerView.
     */
    public void setDatas(List<DingDanBean.ResultlistBean.DetailsBean> datas) {
        this.datas = datas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_order_commet_add_item, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Returns before touching the row when no list is set.
        if (datas==null) return;
        String str = datas.get(position).getProductProperty();
        // Label spans are wrapped in gray font and value spans get a trailing space before
        // Html.fromHtml renders them.
        str = str.replaceAll("<span class=\"pro-attr\">(.*?)</span>", "<span><font color=#767676>$0</font></span>");
        str = str.replaceAll("<span class=\"pro-attr-con\">(.*?)</span>", "<span class=\"pro-attr-con\">$0 </span>");
        viewHolder.title.setText(Html.fromHtml(str));
        // Restores the saved input for this position; a position the user never typed into gets an
        // empty string, which clears text a recycled holder carried.
        viewHolder.edit.setText(texts.get(position, ""));
        // Falls back to the bar's initial rating, so a recycled holder does not show the previous
        // row's stars.
        viewHolder.rate.setRating(rates.get(position, viewHolder.defaultRate));
        Glide.with(mContext)
                .load(MyString.getGlideUrl(datas.get(position).getProductImage(),200))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.img);
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }
    /**
     * onItemTextClick receives the full text after every change, not only on a click.
     */
    public interface MyItemClickListener {
        public void onItemClick(View v, int position);
        public void onItemRateClick(RatingBar ratingBar, float rating, int position);
        public void onItemTextClick(String edit, int position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        private EditText edit;
        private TextView title;
        private ImageView img;
        private RatingBar rate;
        /**
         * The rating the bar had right after inflation, read before any bind changes it.
         */
        private float defaultRate;
        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            title=(TextView)v.findViewById(R.id.item_commet_pro_title);
            edit=(EditText)v.findViewById(R.id.item_commet_pro_edit);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Saves the full text under the current position first, so a later rebind
                    // restores it, and then forwards it.
                    texts.put(getLayoutPosition(), s.toString());
                    if (mListener != null) {
                        mListener.onItemTextClick(s.toString(),getLayoutPosition());
                    }
                }
            });
            img=(ImageView)v.findViewById(R.id.item_commet_pro_img);
            rate=(RatingBar)v.findViewById(R.id.layout_commet_rate);
            defaultRate = rate.getRating();
            // Only the user's changes count; the rating a bind restores is not reported.
            rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    // Stored under the current position so it survives recycling, then reported to
                    // the listener.
                    rates.put(getLayoutPosition(), rating);
                    if (mListener != null) {
                        mListener.onItemRateClick(ratingBar,rating,getLayoutPosition());
                    }
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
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
