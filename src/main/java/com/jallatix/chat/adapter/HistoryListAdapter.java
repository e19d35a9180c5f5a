/*
 * Lists chat history messages, each row with a text summary, a formatted time and a checkbox.
 * onBindViewHolder turns each message's numeric type into display text: the content itself, a
 * fixed label, or a bracketed tag before the content. It keeps each checkbox tied to its item's
 * check field, so selections survive scrolling. Row taps and long presses go to a
 * MyItemClickListener that each holder copies at creation, and the host reads the selected items
 * back from the public datas list.
 */
package com.jallatix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.chat.model.chatMsgList;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {

    private MyItemClickListener mItemClickListener;
    private Context mContext;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Public so the host can read the check flags that the checkbox listener writes back into each
     * item.
     */
    public List<chatMsgList.ResultBean.CommonBean> datas = new ArrayList<>();
    private boolean isEdit = false;

    public HistoryListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference as given, with no null check, so a null list makes getItemCount throw.
     * The caller has to trigger the refresh.
     */
    public void setDatas(List<chatMsgList.ResultBean.CommonBean> datas1) {
        this.datas = datas1;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.chat_list_history_adapter_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.chat_list_history_adapter_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    /**
     * Holders take the listener when they are created, so set it before the RecyclerView builds
     * its first rows.
     */
    public void setOnItemClickListener( MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.chat_history_item_check.setVisibility(View.VISIBLE);
        // Types 1, 2 and 4 show fixed labels without the content, and 5 to 9 put a tag before the
        // content. Type 3 chooses between two labels, and 0 and unknown types show the content as
        // it is.
        switch (datas.get(i).getType()) {
            case 0:
                viewHolder.chat_history_item_content.setText( datas.get(i).getContent() );
                break;
            case 1:
                viewHolder.chat_history_item_content.setText("图片信息");
                break;
            case 2:
                viewHolder.chat_history_item_content.setText("语音信息");
                break;
            case 3:
                // A type 3 message gets the first label when its content contains "/shops/" and
                // the second otherwise. The content must not be null here.
                if ( datas.get(i).getContent().contains("/shops/") ) {
                    viewHolder.chat_history_item_content.setText("商铺链接");
                }else {
                    viewHolder.chat_history_item_content.setText("商品链接");
                }
                break;
            case 4:
                viewHolder.chat_history_item_content.setText("红包");
                break;
            case 5:
                viewHolder.chat_history_item_content.setText("[求购] " + datas.get(i).getContent());
                break;
            case 6:
                viewHolder.chat_history_item_content.setText("[库存] " + datas.get(i).getContent());
                break;
            case 7:
                viewHolder.chat_history_item_content.setText("[买菜通] " + datas.get(i).getContent());
                break;
            case 8:
                viewHolder.chat_history_item_content.setText("[快递通] " + datas.get(i).getContent());
                break;
            case 9:
                viewHolder.chat_history_item_content.setText("[订单] " + datas.get(i).getContent());
                break;
            default:
                viewHolder.chat_history_item_content.setText( datas.get(i).getContent() );
                break;
        }

        // Reformats the stored 14-digit yyyyMMddHHmmss value into yyyy-MM-dd HH:mm:ss through
        // DateUtils.
        viewHolder.chat_history_item_time.setText( DateUtils.parseToStrDate(  datas.get(i).getTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"  ) );



        // The old listener is cleared first because a recycled holder still carries the listener
        // of its previous row. Calling setChecked with that listener attached would write this
        // row's state into the other item.
        viewHolder.chat_history_item_check.setOnCheckedChangeListener(null);
        viewHolder.chat_history_item_check.setChecked( datas.get(i).isCheck() );
        viewHolder.chat_history_item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeps the choice in the model, because the checkbox view is reused for other
                // rows while scrolling.
                datas.get(i).setCheck(b);
            }
        });

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Always the line type, so onCreateViewHolder takes its first branch.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_LINE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView chat_history_item_content, chat_history_item_time;
        public CheckBox chat_history_item_check;
        private MyItemClickListener mListener;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);

            mListener = listener;
            chat_history_item_content = v.findViewById(R.id.chat_history_item_content);
            chat_history_item_time = v.findViewById(R.id.chat_history_item_time);
            chat_history_item_check = v.findViewById(R.id.chat_history_item_check);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onItemClick(view, getLayoutPosition());
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so Android may also call
                    // onClick when the finger lifts.
                    if (mListener != null)
                        mListener.onItemLongBtnClick(view, getLayoutPosition());
                    return false;
                }
            });

        }
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int pos);

        void onItemCheckClick(View v, int pos);

        void onItemLongBtnClick(View v, int pos);
    }

}
