/*
 * Flattens a list of recommendation groups into one RecyclerView list of product rows and shop
 * rows, then binds each row to its own layout and view holder. setNewDatas, setOnlyDatas and
 * setAddDatas turn each group into its products followed by its shop and store them as
 * RecommdGroupBean entries in dataList. getItemViewType reads the isShop flag of each entry,
 * onCreateViewHolder uses that type to pick a layout, and onBindViewHolder fills the views from
 * the matching bean. Row taps and long presses go to the single MyItemClickListener when one is
 * set. On product beans, the isCheck and isAnimation flags decide whether the long-press overlay
 * is shown and whether it slides in or out once.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.models.RecommendShopBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 新首页推荐商品列表
 */
public class NewRecommendGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder. A shop entry is type 1 and every other entry is type 0.
     */
    private static final int TYPE_SHOP = 1;
    private static final int TYPE_PRO = 0;
    /**
     * May be null. Every dispatch in this adapter checks it first, so clicks made before a
     * listener is set are ignored.
     */
    public MyItemClickListener mItemClickListener;
    /**
     * Flat backing list. Each entry holds either a product bean or a shop bean, and the list order
     * is the on-screen order. getDataList returns this same list rather than a copy, so changes a
     * caller makes there skip the notify calls below.
     */
    public List<RecommdGroupBean> dataList = new ArrayList<>();
    /**
     * Slide-in for the long-press overlay. The overlay moves vertically from one full height of
     * its own above its place (-1.0) down to its place (0.0). The constructor sets its duration to
     * 500 ms.
     */
    Animation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f,
            Animation.RELATIVE_TO_SELF,-1.0f, Animation.RELATIVE_TO_SELF,0.0f) ;

    /**
     * Reverse of mShowAction: the overlay moves from its place (0.0) up by its own full height
     * (-1.0), also over 500 ms.
     */
    Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f,
            Animation.RELATIVE_TO_SELF ,0.0f, Animation.RELATIVE_TO_SELF,-1.0f) ;

    private boolean isPause;
    /**
     * Context passed to Glide.with for every image load in onBindViewHolder.
     */
    private Context mContext;

    public List<RecommdGroupBean> getDataList() {
        return this.dataList;
    }

    /**
     * Replaces all rows and reports the change as one removal followed by one insertion. The old
     * size is read before clear() because notifyItemRangeRemoved needs the count that was shown.
     * For example, 5 old rows and two groups, each with 3 products and a shop, give remove(0,5)
     * and then insert(0,8).
     */
    public void setNewDatas(List<RecommendShopBean.DataBean.ListBean> list) {

        int itemCount = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0,itemCount);

        // Each group adds its products in list order, then its shop row if there is one. A null or
        // empty product list adds nothing for that group, and a group with neither products nor a
        // shop adds no rows.
        for (RecommendShopBean.DataBean.ListBean item : list) {
            if (item.getRecommProductBoList() != null && item.getRecommProductBoList().size() > 0) {
                int size = item.getRecommProductBoList().size();
                for (int i = 0; i < size ; i++) {

                    RecommdGroupBean group = new RecommdGroupBean(item.getRecommProductBoList().get(i),null,false);
                    dataList.add(group);
                }
            }
            if (item.getRecommShopBo()!= null){

                RecommdGroupBean shopBean = new RecommdGroupBean(null,item.getRecommShopBo(),true);
                dataList.add(shopBean);
            }
        }

        notifyItemRangeInserted(0,dataList.size());
    }

    /**
     * Rebuilds dataList with the same flattening as setNewDatas but makes no notify call of its
     * own. The RecyclerView only sees the new rows after a later notification from whoever calls
     * this.
     */
    public void setOnlyDatas(List<RecommendShopBean.DataBean.ListBean> list) {

        dataList.clear();

        for (RecommendShopBean.DataBean.ListBean item : list) {

            if (item.getRecommProductBoList() != null && item.getRecommProductBoList().size() > 0) {
                int size = item.getRecommProductBoList().size();
                for (int i = 0; i < size ; i++) {
                    RecommdGroupBean group = new RecommdGroupBean(item.getRecommProductBoList().get(i),null,false);
                    dataList.add(group);
                }
            }
            if (item.getRecommShopBo()!= null){

                RecommdGroupBean shopBean = new RecommdGroupBean(null,item.getRecommShopBo(),true);
                dataList.add(shopBean);
            }
        }
    }

    /**
     * Appends the flattened groups after the current rows and reports only the new range. For
     * example, 8 existing rows and 4 new entries give notifyItemRangeInserted(8,4). If the list
     * adds no rows, the count passed is 0.
     */
    public void setAddDatas(List<RecommendShopBean.DataBean.ListBean> list) {

        int startSize = dataList.size();

        for (RecommendShopBean.DataBean.ListBean item : list) {

            if (item.getRecommProductBoList() != null && item.getRecommProductBoList().size() > 0) {
                int size = item.getRecommProductBoList().size();
                for (int i = 0; i < size ; i++) {
                    RecommdGroupBean group = new RecommdGroupBean(item.getRecommProductBoList().get(i),null,false);
                    dataList.add(group);
                }
            }
            if (item.getRecommShopBo()!= null){
                RecommdGroupBean shopBean = new RecommdGroupBean(null,item.getRecommShopBo(),true);
                dataList.add(shopBean);
            }
        }

        notifyItemRangeInserted(startSize,dataList.size()-startSize);
    }

    public NewRecommendGroupAdapter(Context mContext) {

        // The durations must be set before either animation is first started in onBindViewHolder.
        this.mShowAction.setDuration(500);
        this.mHiddenAction.setDuration(500);
        this.mContext = mContext;
    }

    public void setPause(boolean isPause){
        this.isPause = isPause;
    }

    @Override
    public int getItemViewType(int position) {

        // The entry's isShop flag alone decides the row type, so it must match which bean the
        // entry holds. The bind code reads only the bean that fits the type.
        if (dataList.get(position).isShop()){
            return TYPE_SHOP;
        }else {
            return TYPE_PRO;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view;
        // Shop rows inflate adapter_index_recommed_pro into a ShopViewHolder, and all other rows
        // inflate index_guess_list_line_index into a ProViewHolder. The bind step casts the holder
        // by these same type codes.
        if (viewType == TYPE_SHOP){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_index_recommed_pro,viewGroup,false);

            return new ShopViewHolder(view);

        }else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_guess_list_line_index, viewGroup, false);

            return new ProViewHolder(view);
        }
    }

    /**
     * 点击接口
     */
    public interface MyItemClickListener {
        /**
         * Callbacks for this adapter's rows. Where two positions are passed, the first is the
         * position captured when the row was bound and the second is the holder's layout position
         * read at click time.
         */
        void onItemClick(View view, int position, int layoutPosition);
        /**
         * Sent when a shop row's news_list area is tapped.
         */
        void onItemShopClick(View view, int layoutPosition);
        /**
         * Sent when the whole product row is tapped.
         */
        void onItemProClick(View view, int layoutPosition);
        /**
         * Sent when the look_type_btn on a product row is tapped.
         */
        void onLookTypeClick(View view, int layoutPosition);
        /**
         * Sent on a long press of a product row. The press is always reported as consumed.
         */
        void onItemLongClick(View view, int postion);
        //图片1、图片2、图片3的点击事件
        void onItemToProduct1(View view, int dataPostion, int iDAPoi);
        /**
         * Like onItemToProduct1, but for the second of the shop row's three product images.
         */
        void onItemToProduct2(View view, int dataPostion, int iDAPoi);
        /**
         * Like onItemToProduct1, but for the third of the shop row's three product images.
         */
        void onItemToProduct3(View view, int dataPostion, int iDAPoi);
    }

    /**
     * Replaces any earlier listener. Holders read the field at click time, so rows already on
     * screen use the new listener.
     */
    public void setOnItemClickListener(NewRecommendGroupAdapter.MyItemClickListener ml){
        this.mItemClickListener = ml;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolders, final int position) {

        // Dispatches on the holder's own view type. The holder was built for that type in
        // onCreateViewHolder, so the cast below matches it.
        if (viewHolders.getItemViewType() == TYPE_SHOP){
            final ShopViewHolder viewHolder = (ShopViewHolder) viewHolders;

            final RecommendShopBean.DataBean.ListBean.RecommShopBoBean recommShopBoBean = dataList.get(position).getRecommShopBoBean();

            // Main shop picture: requested through MyString.getGlideUrl with size argument 200,
            // center-cropped with 5-unit rounded corners, and showing the loading drawable until
            // the image arrives.
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(recommShopBoBean.getPictureUrlA(),200))
                    .centerCrop()
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                    .placeholder(R.drawable.default_pic_loading)
                    .into(viewHolder.imageView);

            // 会员等级
            if (recommShopBoBean.getCredit().equals("1.0")) {
                // The credit text is matched exactly against "1.0" through "5.0", each picking its
                // own badge drawable. An empty string hides the badge.
                viewHolder.showvip.setVisibility(View.VISIBLE);
                viewHolder.showvip.setImageResource(R.drawable.jiangbei_huiyuan);
            } else if (recommShopBoBean.getCredit().equals("2.0")) {
                viewHolder.showvip.setVisibility(View.VISIBLE);
                viewHolder.showvip.setImageResource(R.drawable.gold_huiyuan);
            } else if (recommShopBoBean.getCredit().equals("3.0")) {
                viewHolder.showvip.setVisibility(View.VISIBLE);
                viewHolder.showvip.setImageResource(R.drawable.zuanshi_huiyuan);
            } else if(recommShopBoBean.getCredit().equals("4.0")){
                viewHolder.showvip.setVisibility(View.VISIBLE);
                viewHolder.showvip.setImageResource(R.drawable.k_yingkahuiyuan);
            } else if(recommShopBoBean.getCredit().equals("5.0")){
                viewHolder.showvip.setVisibility(View.VISIBLE);
                viewHolder.showvip.setImageResource(R.drawable.k_glay_glass);
            } else if (recommShopBoBean.getCredit().equals("")) {
                viewHolder.showvip.setVisibility(View.GONE);
            }


            viewHolder.goodsTitleView.setText(recommShopBoBean.getShopName());

            // The main-product line is shown only when getMainProduct is non-null, with "主营："
            // placed before the text. A null value hides the view.
            if (recommShopBoBean.getMainProduct()!= null){
                viewHolder.metricTv.setVisibility(View.VISIBLE);
                viewHolder.metricTv.setText("主营："+recommShopBoBean.getMainProduct());
            }else {
                viewHolder.metricTv.setVisibility(View.GONE);
            }


            // Preview strip of up to three of the shop's products. Each square is one third of the
            // screen width after 40 dp is taken off. For example, on a 1080 px screen where dip2px
            // gives 120 for 40, each side is (1080-120)/3 = 320 px. The strip's row height is set
            // to that same value so the squares fit.
            if (recommShopBoBean.getSearchProductByShopBeanList() != null ){
                viewHolder.splist_image_layout_all.setVisibility(View.VISIBLE);
                int shopImgWidth = (ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 40))/3;
                LinearLayout.LayoutParams shopLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,shopImgWidth);
                viewHolder.splist_image_layout.setLayoutParams(shopLp);
                // Three or more products fill all three slots from the first three entries, and
                // any further entries are ignored. Two or one products fill the leading slots and
                // leave the others INVISIBLE, so the spacing stays the same. An empty list hides
                // the whole strip.
                if (recommShopBoBean.getSearchProductByShopBeanList().size() >= 3){
                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(MyString.getGlideUrl(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPicture1(),200))
                            .override(shopImgWidth,shopImgWidth)
                            .placeholder(R.drawable.default_pic_loading)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                            .into(viewHolder.img1);

                    Glide.with(mContext)
                            .load(MyString.getGlideUrl(recommShopBoBean.getSearchProductByShopBeanList().get(1).getPicture1(),200))
                            .override(shopImgWidth,shopImgWidth)
                            .placeholder(R.drawable.default_pic_loading)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                            .into(viewHolder.img2);
                    Glide.with(mContext)
                            .load(MyString.getGlideUrl(recommShopBoBean.getSearchProductByShopBeanList().get(2).getPicture1(),200))
                            .override(shopImgWidth,shopImgWidth)
                            .placeholder(R.drawable.default_pic_loading)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                            .into(viewHolder.img3);

                    // A price is written only when it is not the empty string, so an empty price
                    // leaves the text view as it was. A priceType of "0" shows "价格联系商家" (contact
                    // the merchant for the price). Any other priceType shows the currency symbol
                    // plus the value from AmountUtils.changeF2Y.
                    if (!"".equals(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPrice())){
                        if ("0".equals(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPriceType())){
                            viewHolder.price1.setText("价格联系商家");
                        }else {
                            viewHolder.price1.setText(MyString.getRMBSymbol()+ AmountUtils.changeF2Y(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPrice()));
                        }
                    }

                    if (!"".equals(recommShopBoBean.getSearchProductByShopBeanList().get(1).getPrice())){
                        if ("0".equals(recommShopBoBean.getSearchProductByShopBeanList().get(1).getPriceType())){
                            viewHolder.price2.setText("价格联系商家");
                        }else {
                            viewHolder.price2.setText(MyString.getRMBSymbol()+ AmountUtils.changeF2Y(recommShopBoBean.getSearchProductByShopBeanList().get(1).getPrice()));
                        }
                    }
                    if (!"".equals(recommShopBoBean.getSearchProductByShopBeanList().get(2).getPrice())){
                        if ("0".equals(recommShopBoBean.getSearchProductByShopBeanList().get(2).getPriceType())){
                            viewHolder.price3.setText("价格联系商家");
                        }else {
                            viewHolder.price3.setText(MyString.getRMBSymbol()+ AmountUtils.changeF2Y(recommShopBoBean.getSearchProductByShopBeanList().get(2).getPrice()));
                        }
                    }

                }else if (recommShopBoBean.getSearchProductByShopBeanList().size() == 2){
                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.img3.setVisibility(View.INVISIBLE);
                    // In the two-product and one-product cases the URL size argument is 300, not
                    // the 200 used when three products are shown.
                    Glide.with(mContext)
                            .load(MyString.getGlideUrl(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPicture1(),300))
                            .override(shopImgWidth,shopImgWidth)
                            .placeholder(R.drawable.default_pic_loading)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                            .into(viewHolder.img1);
                    Glide.with(mContext)
                            .load(MyString.getGlideUrl(recommShopBoBean.getSearchProductByShopBeanList().get(1).getPicture1(),300))
                            .override(shopImgWidth,shopImgWidth)
                            .placeholder(R.drawable.default_pic_loading)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                            .into(viewHolder.img2);

                    if (!"".equals(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPrice())){
                        if ("0".equals(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPriceType())){
                            viewHolder.price1.setText("价格联系商家");
                        }else {
                            viewHolder.price1.setText(MyString.getRMBSymbol()+ AmountUtils.changeF2Y(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPrice()));
                        }
                    }

                    if (!"".equals(recommShopBoBean.getSearchProductByShopBeanList().get(1).getPrice())){
                        if ("0".equals(recommShopBoBean.getSearchProductByShopBeanList().get(1).getPriceType())){
                            viewHolder.price2.setText("价格联系商家");
                        }else {
                            viewHolder.price2.setText(MyString.getRMBSymbol()+ AmountUtils.changeF2Y(recommShopBoBean.getSearchProductByShopBeanList().get(1).getPrice()));
                        }
                    }

                }else if (recommShopBoBean.getSearchProductByShopBeanList().size() == 1){
                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.INVISIBLE);
                    viewHolder.img3.setVisibility(View.INVISIBLE);
                    Glide.with(mContext)
                            .load(MyString.getGlideUrl(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPicture1(),300))
                            .override(shopImgWidth,shopImgWidth)
                            .placeholder(R.drawable.default_pic_loading)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                            .into(viewHolder.img1);
                    if (!"".equals(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPrice())){
                        if ("0".equals(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPriceType())){
                            viewHolder.price1.setText("价格联系商家");
                        }else {
                            viewHolder.price1.setText(MyString.getRMBSymbol()+ AmountUtils.changeF2Y(recommShopBoBean.getSearchProductByShopBeanList().get(0).getPrice()));
                        }
                    }

                }else {
                    viewHolder.splist_image_layout_all.setVisibility(View.GONE);
                }
            }

            // These listeners are attached again on every bind. They capture the bind-time
            // position and read the layout position only when tapped.
            viewHolder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemToProduct1(v, position, viewHolder.getLayoutPosition());
                    }
                }
            });
            viewHolder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemToProduct2(v, position, viewHolder.getLayoutPosition());
                    }
                }
            });
            viewHolder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemToProduct3(v, position, viewHolder.getLayoutPosition());
                    }
                }
            });


            // A tap on the whole shop row reports onItemClick. Taps on the news_list area inside
            // it go to onItemShopClick through the listener set in ShopViewHolder.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position,viewHolder.getLayoutPosition());
                    }
                }
            });

        }else {
            ProViewHolder holder = (ProViewHolder) viewHolders;

            RecommendShopBean.DataBean.ListBean.RecommProductBoListBean listBeanX = dataList.get(position).getProductBoListBean();

            // The row width is reset to MATCH_PARENT and its height to WRAP_CONTENT on each bind,
            // so the row always fills the list width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.news_list.setLayoutParams(lp);

            // The product picture uses getPicture2 with size argument 500. The square size comes
            // from the 2/5-of-screen layout params set in ProViewHolder.
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(listBeanX.getPicture2(),500))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                    .into(holder.imageView);

            // isCheck decides whether the long-press overlay is visible. isAnimation asks for a
            // single slide, down when showing and up when hiding. It is cleared straight after, so
            // when the row scrolls back into view the overlay keeps its state without sliding
            // again.
            if (listBeanX.isCheck()){
                holder.onLongClick_liner.setVisibility(View.VISIBLE);
                if (listBeanX.isAnimation()){
                    holder.onLongClick_liner.startAnimation(mShowAction);
                }
                listBeanX.setAnimation(false);
            }else {
                holder.onLongClick_liner.setVisibility(View.GONE);
                if (listBeanX.isAnimation()){
                    holder.onLongClick_liner.startAnimation(mHiddenAction);
                }
                listBeanX.setAnimation(false);
            }


            // A priceType of "0" shows "价格联系商家" and hides the minimum-order line. Otherwise the
            // line reads start quantity plus unit plus "起购", and the price is the currency symbol
            // followed by AmountUtils.changeF2Y of the sell price parsed as a long.
            if ("0".equals(listBeanX.getPriceType())) {
                holder.sellPriceView.setText("价格联系商家");
                holder.metricTv.setVisibility(View.GONE);
            } else {
                holder.metricTv.setVisibility(View.VISIBLE);
                holder.metricTv.setText(listBeanX.getStartNum()+listBeanX.getMetric()+"起购");
                holder.sellPriceView.setText(MyString.getRMBSymbol()+AmountUtils.changeF2Y(Long.valueOf(listBeanX.getSellPrice())));
            }

            long sellCounts = listBeanX.getSellCounts();
            // A zero or negative sales total hides the label. Below 10000 it shows the raw amount
            // in 元. From 10000 up to 999999 it is shown in 万 with one decimal, rounded half-up. At
            // 1000000 and above it shows "100万+".
            if (sellCounts <= 0) {
                holder.tv_chengjiao.setVisibility(View.GONE);
            } else {
                holder.tv_chengjiao.setVisibility(View.VISIBLE);
                if (sellCounts < 10000) {
                    holder.tv_chengjiao.setText("成交" + sellCounts + "元");
                } else if (sellCounts >= 10000 && sellCounts < 1000000) {
                    // For example, 12345 becomes 1.2345, which rounds to 1.2 and displays
                    // "成交1.2万元". 999999 becomes 99.9999, which rounds to 100.0 and displays
                    // "成交100.0万元", not the 100万+ label.
                    double bigSellCounts = new BigDecimal((double) sellCounts / 10000d).
                            setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    holder.tv_chengjiao.setText("成交" + bigSellCounts + "万元");
                } else {
                    holder.tv_chengjiao.setText("成交100万+元");
                }
            }

            holder.goodsTitleView.setText(listBeanX.getTitle());

            // The shop name block appears only when the product carries a non-null shop name.
            // Inside it, the integer credit values 1 to 5 pick the same badge drawables as the
            // shop rows, and any other value hides the badge.
            if (listBeanX.getShopName() != null) {
                holder.shopname_layout.setVisibility(View.VISIBLE);
                holder.shopname_tv.setText(listBeanX.getShopName());

                if (listBeanX.getCredit() == 1) {
                    holder.creditImage.setVisibility(View.VISIBLE);
                    holder.creditImage.setImageResource(R.drawable.jiangbei_huiyuan);
                } else if (listBeanX.getCredit() == 2) {
                    holder.creditImage.setVisibility(View.VISIBLE);
                    holder.creditImage.setImageResource(R.drawable.gold_huiyuan);
                } else if (listBeanX.getCredit() == 3) {
                    holder.creditImage.setVisibility(View.VISIBLE);
                    holder.creditImage.setImageResource(R.drawable.zuanshi_huiyuan);
                } else if(listBeanX.getCredit() == 4){
                    holder.creditImage.setVisibility(View.VISIBLE);
                    holder.creditImage.setImageResource(R.drawable.k_yingkahuiyuan);
                }else if(listBeanX.getCredit() == 5){
                    holder.creditImage.setVisibility(View.VISIBLE);
                    holder.creditImage.setImageResource(R.drawable.k_glay_glass);
                }else {
                    holder.creditImage.setVisibility(View.GONE);
                }
            } else {
                holder.shopname_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the flattened list, so it includes both product rows and shop
        // rows.
        return dataList.size();
    }

    /**
     * Holder for product rows. Its views are looked up once, and its click listeners are attached
     * once here rather than on every bind.
     */
    public class ProViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView,creditImage;
        TextView goodsTitleView,isAdword,tv_chengjiao,metricTv,shopname_tv;
        TextView sellPriceView;
        RelativeLayout shopname_layout;
        FrameLayout news_list,news_pic_frame;
        LinearLayout onLongClick_liner;
        Button look_type_btn;

        public ProViewHolder(@NonNull View view) {
            super(view);
            shopname_layout = view.findViewById(R.id.shopname_layout);
            // Made visible at creation. onBindViewHolder then hides or shows it on each bind,
            // depending on whether the product has a shop name.
            shopname_layout.setVisibility(View.VISIBLE);


            news_pic_frame = view.findViewById(R.id.news_pic_frame);
            imageView = view.findViewById(R.id.news_pic);
            creditImage = view.findViewById(R.id.creditImage);
            // The product picture is a square 2/5 of the screen width, so 432 px on a 1080 px
            // screen. These params are FrameLayout params, which fits the picture sitting inside a
            // FrameLayout.
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) *2/5,
                    ScreenUtils.getScreenWidth(x.app()) *2/5 );
            imageView.setLayoutParams(linearParams);

            // Not every inflated layout is assumed to contain news_pic_frame, so it is resized
            // only when found. It gets the same square with 20 px margins on each side.
            if (news_pic_frame != null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) *2/5,
                        ScreenUtils.getScreenWidth(x.app()) *2/5 );
                params.setMargins(20,20,20,20);
                news_pic_frame.setLayoutParams(params);
            }

            news_list = view.findViewById(R.id.news_list);
            goodsTitleView = (TextView) view.findViewById(R.id.news_title);
            tv_chengjiao = (TextView) view.findViewById(R.id.tv_chengjiao);
            shopname_tv = view.findViewById(R.id.shopname_tv);
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) view.findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);
            isAdword = (TextView) view.findViewById(R.id.isAdword);
            metricTv = view.findViewById(R.id.metricTv);
            onLongClick_liner = view.findViewById(R.id.onLongClick_liner);
            look_type_btn = view.findViewById(R.id.look_type_btn);
            // The listeners read getLayoutPosition when the tap happens, so the position they
            // report follows any inserts or removals made after the row was bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemProClick(v,getLayoutPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(v,getLayoutPosition());
                    }
                    // Returning true marks the long press as handled even when no listener is set,
                    // so it is not passed on as a normal click.
                    return true;
                }
            });
            look_type_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onLookTypeClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Holder for shop rows. It holds the shop header views and the three preview image and price
     * slots that onBindViewHolder fills or hides.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView,showvip,img1,img2,img3;
        TextView goodsTitleView,price1,price2,price3,metricTv;
        TextView sellPriceView;
        LinearLayout news_list,splist_image_layout,splist_image_layout_all;


        public ShopViewHolder(@NonNull View view) {
            super(view);

            news_list = view.findViewById(R.id.news_list);
            splist_image_layout = view.findViewById(R.id.splist_image_layout);
            splist_image_layout_all = view.findViewById(R.id.splist_image_layout_all);
            // The badge view comes from the creditImage id, and the shop name and main-product
            // text come from shopname_tv and intro_tv.
            showvip = view.findViewById(R.id.creditImage);
            imageView = view.findViewById(R.id.news_pic);
            img1 = view.findViewById(R.id.splist_image1);
            img2 = view.findViewById(R.id.splist_image2);
            img3 = view.findViewById(R.id.splist_image3);
            price1 = view.findViewById(R.id.splist_image1_price);
            price2 = view.findViewById(R.id.splist_image2_price);
            price3 = view.findViewById(R.id.splist_image3_price);
            goodsTitleView =  view.findViewById(R.id.shopname_tv);
            goodsTitleView.setVisibility(View.VISIBLE);
            // dizhi_tv is made visible here, but onBindViewHolder never sets its text.
            sellPriceView =  view.findViewById(R.id.dizhi_tv);
            sellPriceView.setVisibility(View.VISIBLE);
            metricTv =   view.findViewById(R.id.intro_tv);
            // Only the news_list area reports onItemShopClick. The itemView listener set during
            // binding reports onItemClick instead.
            news_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemShopClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * One entry of the flat list. Inside this adapter, each construction passes one bean and null
     * for the other, and sets isShop to true exactly when the shop bean is the one passed.
     */
    public static class RecommdGroupBean{

        private RecommendShopBean.DataBean.ListBean.RecommProductBoListBean productBoListBean;
        private RecommendShopBean.DataBean.ListBean.RecommShopBoBean recommShopBoBean;
        private boolean isShop;

        public RecommdGroupBean(RecommendShopBean.DataBean.ListBean.RecommProductBoListBean productBoListBean,
                                RecommendShopBean.DataBean.ListBean.RecommShopBoBean recommShopBoBean, boolean isShop) {
            this.productBoListBean = productBoListBean;
            this.recommShopBoBean = recommShopBoBean;
            this.isShop = isShop;
        }

        public RecommendShopBean.DataBean.ListBean.RecommProductBoListBean getProductBoListBean() {
            return productBoListBean;
        }

        public void setProductBoListBean(RecommendShopBean.DataBean.ListBean.RecommProductBoListBean productBoListBean) {
            this.productBoListBean = productBoListBean;
        }

        public RecommendShopBean.DataBean.ListBean.RecommShopBoBean getRecommShopBoBean() {
            return recommShopBoBean;
        }

        /**
         * The setters can change the bean and the flag on their own. If they stop matching, the
         * entry's row type no longer fits the bean that onBindViewHolder reads.
         */
        public void setRecommShopBoBean(RecommendShopBean.DataBean.ListBean.RecommShopBoBean recommShopBoBean) {
            this.recommShopBoBean = recommShopBoBean;
        }

        public boolean isShop() {
            return isShop;
        }

        public void setShop(boolean shop) {
            isShop = shop;
        }
    }

}
