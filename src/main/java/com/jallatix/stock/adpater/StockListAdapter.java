/*
 * Binds a list of stock posts into RecyclerView rows. Each row shows an avatar, a name, VIP text,
 * a title, an optional HTML introduction, a pinned badge, a post-time label and a nested grid of
 * up to nine pictures. The caller creates the adapter, registers a MyItemClickListener before any
 * rows are created, fills datas through setDatas and then notifies the view. onCreateViewHolder
 * hands the listener to each ViewHolder, which reports row and chat-button taps, while
 * onBindViewHolder builds a fresh StockImageAdapter per row and relays its picture taps through
 * onItemClicked. A static flag shared by every instance picks the view type for all rows.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.stock.bean.StockListBean;
import com.jallatix.utils.FlickerTextView;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; which one applies depends only on mIsLine,
     * never on the item at the position.
     */
    private final static int TYPE_COL = 0, TYPE_LINE = 1;
    /**
     * Backing list read by getItemCount and onBindViewHolder; it must not be null, and a null
     * element makes its row skip binding.
     */
    public List<StockListBean.DataBean> datas = new ArrayList();
    /**
     * Static, so switchMode changes the mode for every adapter instance at once; rows already on
     * screen keep their view type until they are rebound.
     */
    public static boolean mIsLine = false;
    private boolean isPause;
    private Context mContext;

    /**
     * Callbacks raised from the rows: onItemClick and onChatClick come from each ViewHolder with
     * its layout position, and onItemClicked comes from a tap inside the nested picture grid.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onChatClick(View view, int postion);

        void onItemClicked(String outStockId, int position);
    }

    /**
     * Captured by each ViewHolder when it is created, so holders made before
     * setOnItemClickListener is called keep a null listener and ignore taps.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must trigger the
     * refresh.
     */
    public void setDatas(List<StockListBean.DataBean> datas) {
        this.datas = datas;
    }

    private ImageOptions imageOption = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setIgnoreGif(false)
            .setCrop(true)
            .setFailureDrawableId(R.drawable.userinfo_faceimg_bg)
            .setLoadingDrawableId(R.drawable.userinfo_faceimg_bg)
            .build();

    public StockListAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public static void switchMode(boolean isLine) {
        mIsLine = isLine;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    /**
     * Stores the pause flag and logs its new value at debug level.
     */
    public void setPause(boolean Pause) {

        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);

    }


    /**
     * Returns the same type for every position, chosen only by the static mIsLine flag.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    /**
     * Both branches inflate stock_home_item_layout without attaching it to the parent and pass the
     * current listener into the holder, so the two view types differ only in which recycled pool
     * their holders go to.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_home_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_home_item_layout, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Throws if position is outside datas; a null entry returns early and leaves the holder's
        // views as they were.
        final StockListBean.DataBean dataBean = datas.get(position);
        if (dataBean == null) {
            return;
        }
        // Only the exact string "1" shows the pinned badge; calling equals on the literal means
        // any other value, null included, hides it without throwing.
        if ("1".equals(dataBean.getStickFlag())) {
            //置顶
            viewHolder.zhiding_item_kucun.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zhiding_item_kucun.setVisibility(View.GONE);
        }


        // Loads the avatar from the URL that MyString.getGlideUrl builds with 350, centre-cropped
        // and then rounded with radius 10. The same drawable shows while loading and on failure,
        // and Glide caches both the source and the transformed result on disk.
        Glide.with(x.app()).load(MyString.getGlideUrl(dataBean.getAvatar(), 350))
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg)
                .centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.activity_my_info_img);

        viewHolder.shopName_tv.setText(dataBean.getLinkName());

        // An empty introduction hides the text view; otherwise the text is parsed as HTML and
        // shown. getIntroduction must not return null here.
        if (dataBean.getIntroduction().equals("")) {
            viewHolder.stock_info.setVisibility(View.GONE);
        } else {
            viewHolder.stock_info.setText(Html.fromHtml(dataBean.getIntroduction()));
            viewHolder.stock_info.setVisibility(View.VISIBLE);
        }

        viewHolder.vip_tv.setText(dataBean.getShopVip());

        viewHolder.title_tv.setText(dataBean.getTitle());

        viewHolder.stock_info.setText(Html.fromHtml(dataBean.getIntroduction()));

        // Collects the non-null picture URLs from the nine fields in order, closing up gaps; for
        // example, if only pictures 1, 3 and 4 are set, the list holds three URLs.
        ArrayList<String> pictures = new ArrayList<>();
        if (dataBean.getPicture() != null) {
            pictures.add(dataBean.getPicture());
        }
        if (dataBean.getPicture2() != null) {
            pictures.add(dataBean.getPicture2());
        }
        if (dataBean.getPicture3() != null) {
            pictures.add(dataBean.getPicture3());
        }
        if (dataBean.getPicture4() != null) {
            pictures.add(dataBean.getPicture4());
        }
        if (dataBean.getPicture5() != null) {
            pictures.add(dataBean.getPicture5());
        }
        if (dataBean.getPicture6() != null) {
            pictures.add(dataBean.getPicture6());
        }
        if (dataBean.getPicture7() != null) {
            pictures.add(dataBean.getPicture7());
        }
        if (dataBean.getPicture8() != null) {
            pictures.add(dataBean.getPicture8());
        }
        if (dataBean.getPicture9() != null) {
            pictures.add(dataBean.getPicture9());
        }

        // Column count follows the picture count: 0 hides the grid, 1 gives one column, 2 and 4
        // give two (so four make a 2×2 block), and 3 or 5 to 9 give three, so seven pictures fill
        // rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = null;
        int size = pictures.size();
        if (size < 1) {
            viewHolder.image_show_recyclerView.setVisibility(View.GONE);
            // Every branch's manager returns false from canScrollVertically, so the nested grid
            // never scrolls vertically on its own.
            gridLayoutManager = new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (size == 1) {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager = new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (size == 2) {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager = new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (size == 4) {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager = new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager = new GridLayoutManager(x.app(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
        viewHolder.image_show_recyclerView.setLayoutManager(gridLayoutManager);
        // A new StockImageAdapter is made on every bind and given the pictures and the post id;
        // the recycled grid just has its layout manager and adapter replaced.
        StockImageAdapter adapter = new StockImageAdapter(x.app());
        adapter.setData(pictures, dataBean.getId());
        viewHolder.image_show_recyclerView.setAdapter(adapter);

        /**
         * 添加点击事件
         */
        adapter.setOnItemClickListener(new StockImageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(String url, int postion) {
                // Forwards the tapped picture's URL and its position within the grid, not the row
                // position, to the outer listener if one is set.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClicked(url, postion);
                }
            }
        });

        // Prefixes the label "发布于" to the text MFUtils.getTwoDays returns for the update time,
        // converted to a string.
        viewHolder.time.setText("发布于" + MFUtils.getTwoDays(String.valueOf(dataBean.getUpdateTime())));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Static holder that looks up the row's views once and wires taps on the row and on the chat
     * button to the listener it was given.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView activity_my_info_img;
        ImageView vip_image;
        Button chat_image;
        private TextView time;
        FlickerTextView zhiding_item_kucun;
        TextView shopName_tv;
        TextView vip_tv;
        TextView title_tv;
        TextView stock_info;
        RecyclerView image_show_recyclerView;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener mItemClickListener) {
            super(view);
            this.mListener = mItemClickListener;
            activity_my_info_img = (ImageView) view.findViewById(R.id.activity_my_info_img);
            vip_image = (ImageView) view.findViewById(R.id.vip_image);
            chat_image = (Button) view.findViewById(R.id.chat_image);
            zhiding_item_kucun = (FlickerTextView) view.findViewById(R.id.zhiding_item_kucun);
            shopName_tv = (TextView) view.findViewById(R.id.shopName_tv);
            vip_tv = (TextView) view.findViewById(R.id.vip_tv);
            time = (TextView) view.findViewById(R.id.timeleft_tv);
            title_tv = (TextView) view.findViewById(R.id.title_tv);
            stock_info = (TextView) view.findViewById(R.id.stock_info);
            image_show_recyclerView = (RecyclerView) view.findViewById(R.id.image_show_recyclerView);
            // getLayoutPosition is read at tap time, so the reported position is the holder's
            // current place in the layout rather than where it was first bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            chat_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChatClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }


}
