/*
 * Shows VIP customer groups in a RecyclerView: each row has the group name, a member count in
 * brackets, and a horizontal strip of member avatars and names built by hand inside a
 * LinearLayout. The caller gives the data through setDatas and a listener through
 * setOnItemClickListener. On each bind, the strip is cleared and one child view is inflated for
 * each member in the group's list, each sized to a fifth of the screen width minus 20dp. Taps on
 * the row report the holder's layout position; taps on the strip report the position the row was
 * bound at, through the listener currently set on the adapter.
 */
package com.jallatix.mycustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.mycustomer.bean.VipUserListByGroupBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class VipCustomerGroupingAdapter extends RecyclerView.Adapter<VipCustomerGroupingAdapter.ViewHolder> {
    private MyItemClickListener mItemClickListener;
    private List<VipUserListByGroupBean.Data> data = new ArrayList<>();
    private List<String> infoDatas = new ArrayList<>();
    private Context mContext;

    public VipCustomerGroupingAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 给Adapter设置数据
     *
     * @param list
     */
    public void setDatas(List<VipUserListByGroupBean.Data> list) {
        // Stores the caller's list by reference and does not notify the adapter, so the caller
        // must request a redraw.
        this.data = list;
    }

    /**
     * 这个方法是给ViewHolder创建时使用。
     **/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //给ViewHolder创建一个布局
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_vip_customer_grouping_layout, viewGroup, false);
        // The listener current at this moment is kept by the holder for row taps.
        return new ViewHolder(view, mItemClickListener);
    }


    public void setOnItemClickListener(MyItemClickListener listener) {
        // Affects strip taps at once, since the strip's handler reads this field when tapped, but
        // row taps only in holders created afterwards.
        mItemClickListener = listener;
    }

    /**
     * 这个方法的作用：给item的布局上面的控件进行赋值
     **/
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        VipUserListByGroupBean.Data dataAll = data.get(i);
        viewHolder.tv_vip_customer_title.setText(dataAll.getGroup().getGroupName());
        // Shows the count from the data, which need not equal the number of avatars added below,
        // e.g. "(12)".
        viewHolder.tv_vip_customer_number.setText("("+ dataAll.getCount()+")");
        // Holders are recycled, so without this the previous group's members would stay in the
        // strip, followed by this group's.
        viewHolder.recy_vip_customer_layout.removeAllViews();
        for (VipUserListByGroupBean.Data.ListBean list : dataAll.getList()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_customer_grouping_info_layout, viewHolder.recy_vip_customer_layout, false);
            TextView tv_vip_customer_name = (TextView)view.findViewById(R.id.tv_vip_customer_name);
            ImageView image_vip_customer_pic = (ImageView)view.findViewById(R.id.image_vip_customer_pic);
            // Width splits the screen into five columns after removing 20dp; e.g. a 1080px screen
            // at density 3 gives (1080 - 60) / 5 = 204px per member.
            view.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(x.app()) - DensityUtils.dp2px(x.app(),20)) / 5, LinearLayout.LayoutParams.MATCH_PARENT));
            String name;
            if (!TextUtils.isEmpty(list.getBuyerRemarkName())) {
                name = list.getBuyerRemarkName();
            }else {
                name = list.getBuyerNickName();
            }
            // Names longer than five characters are cut; e.g. "Alexandra" becomes "Alexa...",
            // while "Alex" is shown as is.
            if (name.length() > 5) {
                tv_vip_customer_name.setText(name.substring(0, 5)+"...");
            }else {
                tv_vip_customer_name.setText(name);
            }

            // Uses the application context rather than the view's, so the load is not tied to this
            // screen's lifecycle.
            Glide.with(x.app()).load(MyString.getGlideUrl(list.getBuyerPhoto())).centerCrop().placeholder(R.drawable.userinfo_faceimg_bg).into(image_vip_customer_pic);
            viewHolder.recy_vip_customer_layout.addView(view);
        }
        // Set again on every bind so the handler reports this binding's position i, not the one
        // from an earlier binding.
        viewHolder.recy_vip_customer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListener) {
                    // Reads the adapter's field at tap time, so a listener set after binding is
                    // still used here.
                    mItemClickListener.onItemClick(v,i);
                }
            }
        });
    }

    /**
     * getItemCount的作用：告诉Adapter创建多少个item
     **/
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 用于缓存现有的item的view
     **/
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_vip_customer_title,tv_vip_customer_number;
        ImageView img_vip_right_more;
        private MyItemClickListener mListener;
        LinearLayout ll_group_info_layout;
        LinearLayout ll_root_layout;
        /**
         * Plain LinearLayout holding the member views added in onBindViewHolder, not a
         * RecyclerView.
         */
        LinearLayout recy_vip_customer_layout;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            ll_group_info_layout = (LinearLayout) itemView.findViewById(R.id.ll_group_info_layout);
            ll_root_layout = (LinearLayout) itemView.findViewById(R.id.ll_vip_customer_grouping_info_layout);
            tv_vip_customer_title = (TextView) itemView.findViewById(R.id.tv_vip_customer_title);
            tv_vip_customer_number = (TextView) itemView.findViewById(R.id.tv_vip_customer_number);
            img_vip_right_more = (ImageView) itemView.findViewById(R.id.img_vip_right_more);
            recy_vip_customer_layout = (LinearLayout)itemView.findViewById(R.id.recy_vip_customer_layout);
            // Row taps use the listener captured at creation and the layout position at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
    /**
     * One callback serves both the row tap and the member-strip tap, so the host cannot tell them
     * apart.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
