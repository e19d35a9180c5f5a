/*
 * Shows a list of VIP customers in a RecyclerView, each row with an avatar, a display name and an
 * optional letter header that opens each alphabetical block. The caller supplies rows through
 * setDatas and a click listener through setOnItemClickListener, and that listener must be set
 * before rows are created because each ViewHolder keeps the listener it was built with. Binding
 * uses the SectionIndexer methods to decide where headers go: a row shows its header only when it
 * is the first row whose name_alpha starts with that row's letter. Row taps and taps on the "more"
 * icon go back through MyItemClickListener with the row's layout position.
 */
package com.jallatix.mycustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.mycustomer.bean.VipUeserBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class VipCustomerAdapter extends RecyclerView.Adapter<VipCustomerAdapter.ViewHolder> implements SectionIndexer {
    /**
     * Read only in onCreateViewHolder, so a listener set later reaches only holders created after
     * that.
     */
    private MyItemClickListener mItemClickListener;
    List<VipUeserBean.Data> data = new ArrayList<>();
    Context mContext;

    public VipCustomerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 给Adapter设置数据
     *
     * @param list
     */
    public void setDatas(List<VipUeserBean.Data> list) {
        // Keeps the caller's list itself, not a copy, and does not notify the adapter, so the
        // caller has to trigger the redraw.
        this.data = list;
    }

    /**
     * 这个方法是给ViewHolder创建时使用。
     **/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //给ViewHolder创建一个布局
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_vip_customer_group_list, viewGroup, false);
        // The listener is passed in now, so a holder keeps whatever listener was set when it was
        // created, even null.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }


    /**
     * getItemCount的作用：告诉Adapter创建多少个item
     **/
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 这个方法的作用：给item的布局上面的控件进行赋值
     **/
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        VipUeserBean.Data user = data.get(i);
        // Always loads the avatar, so a recycled row never keeps the previous customer's picture;
        // the placeholder shows until the load finishes.
        Glide.with(x.app()).load(MyString.getGlideUrl(user.getBuyerPhoto())).centerCrop().placeholder(R.drawable.userinfo_faceimg_bg).into(viewHolder.img_vip_customer_pic);
        // A non-empty remark name wins; otherwise the nickname is shown, even if it is empty.
        if (!TextUtils.isEmpty(user.getBuyerRemarkName())) {
            viewHolder.tv_vip_customer_name.setText(user.getBuyerRemarkName());
        }else {
            viewHolder.tv_vip_customer_name.setText(user.getBuyerNickName());
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(i);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (i == getPositionForSection(section)) {
            // Example: for name_alpha "A", "A", "B", position 1 gets section 65 ('A'), and
            // getPositionForSection(65) returns 0, so row 1 hides its header while rows 0 and 2
            // show "A" and "B".
            viewHolder.tvLetter.setText(user.getName_alpha());
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top, so the first match is always the earliest row with that
        // letter; each bound row costs one pass over the list.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = data.get(i).getName_alpha();
            if (sortStr != null) {
                // Uppercases before comparing, so "a" and "A" both match section 65; an empty
                // name_alpha would make charAt(0) throw.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

        }
        // No row starts with that character; since no position equals -1, the caller hides the
        // header.
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first character of name_alpha as its char code, or 0 when name_alpha is
        // null; for null, the scan usually finds no match and the row gets no header.
        return data.get(position).getName_alpha()!=null?data.get(position).getName_alpha().charAt(0):0;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Takes the first character after trimming and uppercases it; e.g. " bob" gives "B", while
        // a digit or a Chinese character gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * 用于缓存现有的item的view
     **/
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_vip_customer_name, tvLetter;
        ImageView img_vip_customer_pic;
        ImageView img_vip_more;
        private MyItemClickListener mListener;

        /**
         * Views are looked up once here and reused when the holder is recycled.
         */
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            img_vip_customer_pic = (ImageView) itemView.findViewById(R.id.img_vip_customer_pic);
            tv_vip_customer_name = (TextView) itemView.findViewById(R.id.tv_vip_customer_name);
            img_vip_more = (ImageView) itemView.findViewById(R.id.img_vip_more);
            tvLetter = (TextView) itemView.findViewById(R.id.catalog);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at tap time, so the reported index follows the
                        // row's current place, not the place it was bound at.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            img_vip_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemMoreClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * The host screen implements both callbacks: a tap on the whole row and a tap on its "more"
     * icon.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
        void onItemMoreClick(View view, int position);
    }
}
