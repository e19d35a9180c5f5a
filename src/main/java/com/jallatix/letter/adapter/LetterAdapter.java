/*
 * Binds a list of letter records to RecyclerView rows, each showing buyer name, a date plus
 * country source, product title and picture, content and email. Callers hand over the list with
 * setDatas and register a MyItemClickListener. onCreateViewHolder then inflates a row, and
 * onBindViewHolder fills it and routes row and feedback taps back to the listener by position. A
 * static mIsLine flag, shared by every instance, picks the view type. The feedback button appears
 * only for records that have no seller feedback yet.
 */
package com.jallatix.letter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.letter.bean.LetterBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.ViewHolder> {
    private List<LetterBean.DataList> datas = new ArrayList<>();
    private Context mContext;
    private int type;
    private MyItemClickListener mItemClickListener;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    private boolean isPause;

    public LetterAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list reference without notifying the adapter, so callers must trigger a
     * RecyclerView notify call afterwards for the rows to redraw.
     */
    public void setDatas(List<LetterBean.DataList> datas) {
        this.datas = datas;
    }

    /**
     * Static, so one switchMode call changes the view type for every LetterAdapter at once; rows
     * already bound keep their layout until they are bound again.
     */
    public static boolean mIsLine;

    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }


    public void setPause(boolean pause) {
        isPause = pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided only by the shared mIsLine flag and not by
        // the item.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Both branches inflate letter_item_layout, so the two view types differ only in their
        // type id. Each holder keeps the listener that is set at the moment it is created.
        if (viewType == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.letter_item_layout,
                    viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.letter_item_layout,
                    viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    /*
     * 创建一个回调接口
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemFeedbackClick(View view, int postion);
    }

    /*
     * 设置监听器方法
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        //禁止复用该ViewHolder
        viewHolder.setIsRecyclable(false);

        final LetterBean.DataList item = datas.get(position);
        viewHolder.nameTv.setText(item.getBuyerUserName());
        // The raw create time is turned into a string before DateUtils formats it as yyyy-MM-dd.
        // The formatted date and the country source are joined with a single space.
        String createTime = String.valueOf(item.getCreateTime());
        viewHolder.timeTv.setText(String.format("%s %s",
                DateUtils.parseToStringStyle(createTime, "yyyy-MM-dd"), item.getCountrySource()));
        viewHolder.productTitleTv.setText(item.getProductName());
        viewHolder.contentTv.setText(item.getContent());
        viewHolder.emailTv.setText(item.getEmail());
        Glide.with(mContext).load(MyString.getGlideUrl(item.getProductPicture() , 150)).error(R.drawable
                .default_pic_loading).placeholder(R.drawable.default_pic_loading).fitCenter().into(viewHolder.icon);

        // The listener captures the bind-time position and reads mItemClickListener only when
        // tapped, so a listener set after binding is still called, and a null listener just
        // ignores the tap.
        viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });

        // TextUtils.isEmpty treats both null and empty feedback as not yet answered, which shows
        // the button. Any text hides it with GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(item.getSellerFeedback())){
            viewHolder.feedBackBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.feedBackBtn.setVisibility(View.GONE);
        }

        viewHolder.feedBackBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemFeedbackClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // datas must be non-null; passing null to setDatas would make this call throw.
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView productTitleTv, nameTv, contentTv, timeTv , emailTv , feedBackBtn;

        private MyItemClickListener mListener;

        /**
         * Looks up each child view once, so binding needs no further findViewById calls. The casts
         * require these ids in letter_item_layout to be an ImageView and TextViews, the feedback
         * id included.
         */
        public ViewHolder(View view ,MyItemClickListener listener) {
            super(view);
            this.mListener = listener;
            icon = (ImageView) view.findViewById(R.id.chat_list_adapter_item_img);
            productTitleTv = (TextView) view.findViewById(R.id
                    .chat_list_adapter_item_product_title_text);
            nameTv= (TextView) view.findViewById(R.id.chat_list_adapter_item_name);
            contentTv = (TextView) view.findViewById(R.id.chat_list_adapter_item_content_text);
            timeTv = (TextView) view.findViewById(R.id.chat_list_adapter_item_time);
            emailTv = (TextView) view.findViewById(R.id.chat_list_adapter_item_email);
            feedBackBtn = (TextView) view.findViewById(R.id.chat_list_adapter_item_feedback);
        }
    }

}
