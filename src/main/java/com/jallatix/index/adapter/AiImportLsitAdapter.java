/*
 * Shows imported product search results in a RecyclerView. Each row takes the SearchProductBo of a
 * ResultlistBean and fills an image, a title and a price. setDatas replaces the list and notifies
 * the adapter. The static mIsLine flag picks the view type for every row and is shared by all
 * instances. Margins are reset on every bind according to whether the position is odd or even.
 * Each holder reports taps through MyItemClickListener with the row's layout position.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.models.ImportDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class AiImportLsitAdapter extends RecyclerView.Adapter<AiImportLsitAdapter.ViewHolder> {
    /**
     * Taken by reference from setDatas. getItemCount and onBindViewHolder read it directly, so any
     * list passed in must be non-null.
     */
    private List<ImportDetailBean.DataBean.ResultBean.ResultlistBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    /**
     * Static, so switchMode affects every instance and keeps its value for the life of the
     * process. getItemViewType reads it per position, so a change only shows on rows laid out
     * afterwards.
     */
    public static boolean mIsLine = false;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    private boolean isPause;

    public AiImportLsitAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<ImportDetailBean.DataBean.ResultBean.ResultlistBean> datas) {
        // Notifies the whole data set as changed, so every visible row is rebound from the new
        // list.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; no adapter is notified. Callers must refresh the list themselves to
     * apply the new view type.
     */
    public static void switchMode(boolean isLine) {
        mIsLine = isLine;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean b) {
        isPause = b;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided only by the static flag. For example, mIsLine
        // true gives TYPE_LINE (1) for all rows.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aiimport_list_item, parent, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aiimport_list_item, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewholder, int position) {
        // 奇数位置额外留出左边距
        if (position % 2 == 1) {
            // New params are built on every bind, so a recycled holder never keeps the margins
            // from its previous position. For example, position 3 gets a left and bottom margin of
            // dp2px(…, 5), while position 4 gets only the bottom margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(
                    DensityUtils.dp2px(x.app(), 5),
                    0,
                    0,
                    DensityUtils.dp2px(x.app(), 5));

            viewholder.news_list.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    0,
                    0,
                    0,
                    DensityUtils.dp2px(x.app(), 5));
            viewholder.news_list.setLayoutParams(params);
        }

        // getSearchProductBo is dereferenced without a check, so every list entry must carry a
        // product.
        ImportDetailBean.DataBean.ResultBean.ResultlistBean.SearchProductBoBean item = datas.get(position).getSearchProductBo();
        // The picture URL comes from MyString.getGlideUrl with the argument 500. The image is
        // decoded square at half the screen width and cropped to fill; on a 1080-pixel-wide screen
        // the target is 540 by 540.
        Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture1(), 500))
                .override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewholder.imageView);
        viewholder.title.setText(item.getTitle());

        // A price type of "0" shows the contact-seller text in place of a number. Any other value,
        // including null, goes to the numeric branch, because "0".equals(null) is false.
        if ("0".equals(item.getPriceType())) {
            viewholder.price.setText("价格联系商家");
        } else {
            try {
                // The sell price is in cents, so "1999" becomes "¥19.99". A null or non-numeric
                // price is caught, and the price view is cleared. String.format
                // uses the default locale, so the decimal separator may be a comma.
                String price = String.format("%.2f", Double.valueOf(Double.valueOf(item.getSellPrice()) / 100));
                viewholder.price.setText("¥" + price);
            } catch (Exception e) {
                viewholder.price.setText("");
                e.printStackTrace();
            }
        }


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView price;
        TextView pay;
        LinearLayout news_list;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            news_list = (LinearLayout) view.findViewById(R.id.import_list);
            imageView = (ImageView) view.findViewById(R.id.import_shop_item_img);
            title = (TextView) view.findViewById(R.id.import_shop_item_title);
            price = (TextView) view.findViewById(R.id.import_shop_item_price);
            pay = (TextView) view.findViewById(R.id.import_shop_item_pay);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener was captured when the holder was built, so it must be set
                        // before rows are created in order to receive taps.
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
