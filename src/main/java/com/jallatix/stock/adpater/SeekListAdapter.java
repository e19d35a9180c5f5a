/*
 * Renders a list of posts, each with an avatar, poster name, title, optional HTML introduction, a
 * grid of up to nine pictures, a remaining-days line, a follow button and capped comment and like
 * counts. The caller supplies the list through setDatas and one MyItemClickListener through
 * setOnItemClickListener. Each ViewHolder captures that listener when it is created and reports
 * clicks by layout position. onBindViewHolder rebuilds the picture grid on every bind with a fresh
 * StockImageAdapter and forwards its picture taps to onItemClicked with the outer row position.
 * The static line flag is shared by all instances and only affects the reported view type.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.jallatix.stock.bean.SeekListBean;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SeekListAdapter extends RecyclerView.Adapter<SeekListAdapter.ViewHolder> {
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static, so switching it on one screen changes the view type reported by every instance of
     * this adapter; nothing here asks the list to rebind after it changes.
     */
    public static boolean mIsLine = false;
    private boolean isPause;
    /**
     * Replaced wholesale by setDatas; getItemCount and onBindViewHolder read it directly, so a
     * null list passed in makes them throw.
     */
    public List<SeekListBean.DataBean> datas = new ArrayList<SeekListBean.DataBean>();
    private ArrayList<String> picList = new ArrayList<>();

    private Context mContext;
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setIgnoreGif(false).setCrop(true).setFailureDrawableId(R.drawable.userinfo_faceimg_bg)
            .setLoadingDrawableId(R.drawable.userinfo_faceimg_bg).build();

    public SeekListAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Stores the caller's list by reference and triggers no refresh, so later edits to that list
     * are seen by this adapter only when the list is next redrawn.
     */
    public void setDatas(List<SeekListBean.DataBean> datas) {
        this.datas = datas;
    }

    public static void switchMode(boolean isline){
        mIsLine = isline;
    }

    public static boolean GetswitchMode(){
        return mIsLine;
    }

    public void setPause(boolean Pause){
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    /**
     * Every position gets the same type at a given moment: TYPE_LINE while the static flag is set,
     * TYPE_COL otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine){
            return TYPE_LINE;
        }else {
            return TYPE_COL;
        }
    }

    /**
     * Both view types inflate the same item layout. The holder receives whatever listener is set
     * at this moment, so holders created before setOnItemClickListener runs keep the earlier,
     * possibly null, listener.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        if(type==TYPE_LINE){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seek_home_item_layout, viewGroup,false);
            return new ViewHolder(view, mItemClickListener);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seek_home_item_layout, viewGroup,false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    private MyItemClickListener mItemClickListener;

    /**
     * Callbacks receive the position read by getLayoutPosition at click time; onItemClicked is
     * only called from the nested picture grid, with the string the picture adapter reports and
     * the outer row position.
     */
    public interface MyItemClickListener {
        void onItemClicked(String orderId, int position);
        void onItemClick(View view, int position);
        void onItemUserPhotoClick(View view, int position);
        void onChatOnline(View view, int position);
        /**
         * onItemGZClick hands over the row's progress bar and follow label, and onItemDZClick the
         * like label, so the handler can change them in place for that row.
         */
        void onItemGZClick(ProgressBar progressBar,int position,TextView textView);
        void onItemDZClick(int position,TextView textView);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Looks up each child view once and wires its click listeners. Every listener skips a null
     * listener and reads getLayoutPosition only when tapped, so it reports the row's current
     * position even after the holder has been recycled for another item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        TextView timeleft_tv;
        TextView guanzhu_tv;
        TextView pinglun_tv;
        TextView dianzan_tv;
        ImageView activity_my_info_img;
        LinearLayout activity_my_info_layout;
        TextView shopName_tv;
        TextView stock_info;
        TextView vip_tv;
        TextView title_tv;
        RecyclerView image_show_recyclerView;
        TextView leftDay_tv;
        Button chat_line_btn;
        ImageView vip_image;
        ProgressBar jallatix_prograss_bar;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            activity_my_info_img = (ImageView) view.findViewById(R.id.activity_my_info_img);
            activity_my_info_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemUserPhotoClick(v, getLayoutPosition());
                    }
                }
            });
            vip_image= (ImageView) view.findViewById(R.id.vip_image);
            shopName_tv = (TextView) view.findViewById(R.id.shopName_tv);
            activity_my_info_layout = (LinearLayout) view.findViewById(R.id.activity_my_info_layout);
            // The surrounding info block reports the same onItemUserPhotoClick as the avatar
            // image, so a tap on either reaches one handler.
            activity_my_info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemUserPhotoClick(v, getLayoutPosition());
                    }
                }
            });
            timeleft_tv = (TextView) view.findViewById(R.id.timeleft_tv);
            leftDay_tv=(TextView) view.findViewById(R.id.leftDay_tv);
            chat_line_btn = (Button) view.findViewById(R.id.chat_line_btn);
            vip_tv = (TextView) view.findViewById(R.id.vip_tv);
            jallatix_prograss_bar = (ProgressBar)view.findViewById(R.id.jallatix_prograss_bar);
            guanzhu_tv = (TextView) view.findViewById(R.id.guanzhu_tv);
            // Passes the row's progress bar and this label along with the position, so the follow
            // handler can show progress and update this label directly.
            guanzhu_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemGZClick(jallatix_prograss_bar,getLayoutPosition(),guanzhu_tv);
                    }
                }
            });

            title_tv = (TextView) view.findViewById(R.id.title_tv);
            stock_info = (TextView) view.findViewById(R.id.stock_info);
            image_show_recyclerView = (RecyclerView) view.findViewById(R.id.image_show_recyclerView);
            // Taps on the row that no child with its own listener consumes reach onItemClick.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            chat_line_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChatOnline(v, getLayoutPosition());
                    }
                }
            });

            pinglun_tv = (TextView) view.findViewById(R.id.pinglun_tv);
            dianzan_tv = (TextView) view.findViewById(R.id.dianzan_tv);
            dianzan_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemDZClick(getLayoutPosition(),dianzan_tv);
                    }
                }
            });
        }
    }

    /**
     * Fills the row from the item at position. A null item returns before any view is touched, so
     * the recycled holder keeps what it last showed; otherwise fields are set in both directions
     * because holders are reused.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final SeekListBean.DataBean dataBean = datas.get(position);
        if (dataBean==null)return;
        // Loads through the application context, so the request follows the application's
        // lifecycle rather than the screen's. The URL comes from MyString.getGlideUrl with 350,
        // the image is center-cropped and then passed through GlideRoundTransform, and both source
        // and transformed results are cached on disk. One drawable covers loading and failure.
        Glide.with(x.app()).load(MyString.getGlideUrl(dataBean.getAvatar(),350)).placeholder(R.drawable.userinfo_faceimg_bg).error(R.drawable.userinfo_faceimg_bg).centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))  .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.activity_my_info_img);


        viewHolder.shopName_tv.setText(dataBean.getLinkName());
        // equals is called on the status itself, so a null status throws here. The label text
        // depends on the status, but both branches hide the label and the badge image.
        if (dataBean.getLesseeStatus().equals("已认证")) {
            viewHolder.vip_tv.setText("已实名认证");
            viewHolder.vip_tv.setVisibility(View.GONE);
            viewHolder.vip_image.setVisibility(View.GONE);
        } else {
            viewHolder.vip_tv.setText("未实名认证");
            viewHolder.vip_tv.setVisibility(View.GONE);
            viewHolder.vip_image.setVisibility(View.GONE);
        }
        viewHolder.timeleft_tv.setVisibility(View.VISIBLE);
        // The publish text is built from MFUtils.getTwoDays applied to the string form of
        // getUpdateTime.
        viewHolder.timeleft_tv.setText("发布于" + MFUtils.getTwoDays(String.valueOf(dataBean.getUpdateTime())));
        viewHolder.title_tv.setText(dataBean.getTitle());
        // An empty introduction hides the block, any other value is rendered as HTML through
        // Html.fromHtml, and a null one throws on equals.
        if (dataBean.getIntroduction().equals("")) {
            viewHolder.stock_info.setVisibility(View.GONE);
        } else {
            viewHolder.stock_info.setText(Html.fromHtml(dataBean.getIntroduction()));
            viewHolder.stock_info.setVisibility(View.VISIBLE);
        }

        // Local list that shadows the picList field. It collects picture fields 1 to 9 in order
        // and skips only nulls, so an empty string still counts as a picture. Example: only
        // pictures 1, 3 and 4 set gives a list of three in that order.
        ArrayList<String> picList = new ArrayList<>();
        if (dataBean.getPicture()!=null){
            picList.add(dataBean.getPicture());
        }
        if (dataBean.getPicture2()!=null){
            picList.add(dataBean.getPicture2());
        }
        if (dataBean.getPicture3()!=null){
            picList.add(dataBean.getPicture3());
        }
        if (dataBean.getPicture4()!=null){
            picList.add(dataBean.getPicture4());
        }
        if (dataBean.getPicture5()!=null){
            picList.add(dataBean.getPicture5());
        }
        if (dataBean.getPicture6()!=null){
            picList.add(dataBean.getPicture6());
        }
        if (dataBean.getPicture7()!=null){
            picList.add(dataBean.getPicture7());
        }
        if (dataBean.getPicture8()!=null){
            picList.add(dataBean.getPicture8());
        }
        if (dataBean.getPicture9()!=null){
            picList.add(dataBean.getPicture9());
        }
        // column count depends on how many pictures there are
        int picListSize = picList.size();
        GridLayoutManager layoutManager =null;
        // Column rule: 0 pictures hides the grid, 1 uses one column, 2 and 4 use two (four forms a
        // 2 × 2 block), and 3 or 5 to 9 use three; 5 pictures fill a row of 3 and a row of 2.
        // Every manager returns false from canScrollVertically, so the nested grid never scrolls
        // on its own and vertical drags go to the outer list.
        if (picListSize < 1) {
            viewHolder.image_show_recyclerView.setVisibility(View.GONE);
            // A one-column manager is built even with no pictures, so setLayoutManager below
            // always receives a non-null manager.
            layoutManager = new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

        } else if (picListSize == 1) {

            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(x.app(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (picListSize == 2) {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else if (picListSize == 4) {

            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(x.app(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(x.app(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
        viewHolder.image_show_recyclerView.setLayoutManager(layoutManager);
        // A new StockImageAdapter is made on every bind with the collected list and the item id,
        // so a recycled row never shows the previous item's pictures.
        StockImageAdapter stockImageAdapter = new StockImageAdapter(x.app());
        stockImageAdapter.setData(picList,dataBean.getId());
        viewHolder.image_show_recyclerView.setAdapter(stockImageAdapter);
        stockImageAdapter.setOnItemClickListener(new StockImageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(String orderId, int postion) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClicked(orderId, position);
                }
            }
        });

        // Keeps the first 8 characters of getOverTime's string form. A shorter value leaves the
        // day count empty.
        String overTimeStr = String.valueOf(dataBean.getOverTime());
        if (overTimeStr.length() < 8) {
            viewHolder.leftDay_tv.setText("");
        } else {
        // The 8-character prefix goes to MFUtils.getTimeCha with true. Its result sits in yellow
        // between a grey label and a grey suffix, and the markup is rendered through
        // Html.fromHtml. Example: a 14-character value passes only its first 8 characters.
        String endTimeShow = overTimeStr.substring(0,8);


        String tianStr = "</font><font   color=\"#727172\">还剩</font><font  color=\"#FEDA4B\">"
                + MFUtils.getTimeCha(endTimeShow,true)
                + "</font><font   color=\"#727172\">天截止</font>";
        viewHolder.leftDay_tv.setText(Html.fromHtml(tianStr));
        }

        // Hides the follow button when the current user's id equals the poster's id, so it is not
        // offered on the user's own posts; equals is called on User.userId, so a null there
        // throws.
        if (User.userId.equals(dataBean.getUserId())) {

            viewHolder.guanzhu_tv.setVisibility(View.GONE);

        } else {

            viewHolder.guanzhu_tv.setVisibility(View.VISIBLE);

        }
        // Only the exact string "1" counts as followed; null or any other value gets the orange
        // background and the add-follow text.
        if ("1".equals(dataBean.getIsFollowed())){
            viewHolder.guanzhu_tv.setBackgroundResource(R.drawable.button_gzgraybg);
            viewHolder.guanzhu_tv.setText("已关注");

        }else {

            viewHolder.guanzhu_tv.setBackgroundResource(R.drawable.button_orange);
            viewHolder.guanzhu_tv.setText("+ 关注");
        }

        // Counts above 999 are capped: 1000 shows "999+", while 999 shows "999" itself. Likes
        // follow the same rule below.
        if (dataBean.getCommentCount()>999){
            viewHolder.pinglun_tv.setText("评论 999+");
        }else {
            viewHolder.pinglun_tv.setText("评论 "+dataBean.getCommentCount());
        }

        if (dataBean.getLikeCount()>999){
            viewHolder.dianzan_tv.setText("点赞 999+");
        }else {
            viewHolder.dianzan_tv.setText("点赞 "+dataBean.getLikeCount());
        }

    }


    /**
     * Reads datas.size() directly, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }


}
