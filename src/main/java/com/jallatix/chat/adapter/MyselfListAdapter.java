/*
 * Binds conversation rows to a RecyclerView and routes touches back to one listener. The caller
 * loads data with setDatas and notifies, and onBindViewHolder fills each row from its item.
 * ItemSlideHelper is registered on attach with this adapter as its callback, and it asks
 * getHorizontalRange, findTargetView and getChildViewHolder about the rows. The canCheck and
 * canSwipe flags are read live by binding, sliding and the click handlers, so a change to either
 * takes effect on the next bind or touch.
 */
package com.jallatix.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.chat.model.friendList;
import com.jallatix.chat.utils.ItemSlideHelper;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the user's conversations. Each row shows the other party of the conversation (the
 * USER_ side when FRIEND_ID is the user, else the FRIEND_ side): head picture, name (the label when it
 * has one), last message, time and the unread count. Rows may slide left to uncover a delete button
 * (setCanSwipe) and may show a check box for picking several contacts (setCanCheck). Positions handed
 * to the listener are the rows' layout positions.
 */
public class MyselfListAdapter extends RecyclerView.Adapter<MyselfListAdapter.ViewHolder> implements ItemSlideHelper.Callback {

    /**
     * onItemCheckClick comes from a row tap in check mode or from the check box;
     * onItemLongBtnClick only outside check mode; onDeleteClick from the uncovered delete button.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onDeleteClick(View view, int position);

        void onItemLongBtnClick(View view, int postion);

        void onItemCheckClick(View view, int postion);
    }

    /**
     * Used only as view types; both inflate the same layout, and keeping the types distinct stops
     * RecyclerView from reusing a holder bound in one mode for the other.
     */
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    private final Context mContext;
    /**
     * Set on attach; the slide callbacks read it, so they rely on the adapter being attached
     * first.
     */
    private RecyclerView mRecyclerView;
    private List<friendList.ResultBean.CommonBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private boolean mIsLine = true;
    private boolean canCheck = false;
    private boolean canSwipe = true;

    public MyselfListAdapter(Context context) {
        this.mContext = context;
    }

    /** Swaps the list reference; the caller notifies. */
    public void setDatas(List<friendList.ResultBean.CommonBean> datas) {
        // The list is kept by reference, so later changes the caller makes to it show up here but
        // need their own notify; null becomes an empty list so that getItemCount always has a list
        // to count.
        this.datas = datas == null ? new ArrayList<friendList.ResultBean.CommonBean>() : datas;
    }

    public void switchMode(boolean isline) {
        // Nothing is notified here, so the new view type applies only after the caller refreshes.
        this.mIsLine = isline;
    }

    /** Shows the check boxes, for picking contacts, and redraws. */
    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        notifyDataSetChanged();
    }

    /** Whether rows may slide open to show their delete button. */
    public void setCanSwipe(boolean canSwipe) {
        // No redraw is needed, since getHorizontalRange reads the flag each time it is asked.
        this.canSwipe = canSwipe;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(new ItemSlideHelper(recyclerView.getContext(), this));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        friendList.ResultBean.CommonBean item = datas.get(position);
        // A recycled row may still be slid open from its previous item, so binding scrolls it back
        // first.
        holder.itemView.scrollTo(0, 0);
        // When FRIEND_ID equals the user's real id, the USER_ fields describe the other party and
        // FRIEND_UNREAD is shown; otherwise, a null FRIEND_ID included, the FRIEND_ fields and
        // USER_UNREAD are used.
        boolean selfIsFriend = item.getFRIEND_ID() != null && item.getFRIEND_ID().equals(User.getRealUserid());
        String otherId;
        String name;
        String photo;
        String unread;
        if (selfIsFriend) {
            otherId = item.getUSER_ID();
            name = item.isHaveUSER_LABLE() ? item.getUSER_LABEL() : item.getUSER_NICK();
            photo = item.getUSER_PHOTO();
            unread = item.getFRIEND_UNREAD();
        } else {
            otherId = item.getFRIEND_ID();
            name = item.isHaveFRIEND_LABEL() ? item.getFRIEND_LABEL() : item.getFRIEND_NICK();
            photo = item.getFRIEND_PHOTO();
            unread = item.getUSER_UNREAD();
        }
        holder.name.setText(name == null ? "" : name);
        // Each view was looked up by id and may be absent from the layout, so each one is filled
        // only when it was found.
        if (holder.content != null) {
            String content = item.getCONTENT() == null ? "" : item.getCONTENT();
            holder.content.setText(SpanStringUtils.getEmotionContent(1, mContext, holder.content, content));
        }
        if (holder.time != null) {
            String time = item.getCREATE_TIME();
            // An empty or null time shows nothing instead of being passed to the formatter.
            holder.time.setText(TextUtils.isEmpty(time) ? "" : DateUtil.parseToStringDateTimeMDHM(time));
        }
        if (holder.official != null) {
            // The official mark shows when the other party's id is in
            // MyString.Official_customer_service_all_list.
            holder.official.setVisibility(MyString.Official_customer_service_all_list.contains(otherId) ? View.VISIBLE : View.GONE);
        }
        if (holder.unread != null) {
            int count = 0;
            // Example: "5" shows 5, "120" shows 99+, and null or non-numeric text counts as 0 and
            // hides the badge.
            if (unread != null && MyString.isNumeric(unread)) {
                count = Integer.parseInt(unread);
            }
            holder.unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(count > 99 ? "99+" : String.valueOf(count));
        }
        if (holder.top != null) {
            holder.top.setVisibility(item.getFtop() == 1 ? View.VISIBLE : View.GONE);
        }
        if (holder.check != null) {
            holder.check.setVisibility(canCheck ? View.VISIBLE : View.GONE);
            // The box mirrors item.isCheck, and the adapter never changes that flag, so the
            // listener must update the item and notify for the box to stay ticked after rebinding.
            holder.check.setChecked(item.isCheck());
        }
        if (holder.img != null) {
            // Without a photo the placeholder is set directly, so a recycled row doesn't keep the
            // previous person's picture.
            if (!TextUtils.isEmpty(photo)) {
                Glide.with(mContext).load(MyString.getGlideUrl(MyString.toSelecctImagPath(photo), 300)).placeholder(R.drawable.userinfo_faceimg_bg).into(holder.img);
            } else {
                holder.img.setImageResource(R.drawable.userinfo_faceimg_bg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /** How far a row slides: the width of its delete button, when rows may slide. */
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Check mode also returns 0, so rows cannot slide while the boxes are shown.
        if (!canSwipe || canCheck) {
            return 0;
        }
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) holder.itemView;
            // The range is the declared layout width of the second child of a two-child
            // LinearLayout root, so a 240-pixel width lets the row slide 240 pixels; any other
            // root gives 0, which stops sliding.
            if (ll.getChildCount() == 2) {
                return ll.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final ImageView official;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;
        final View top;
        final CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.chat_list_adapter_item_img);
            official = itemView.findViewById(R.id.chat_list_adapter_name_official);
            name = itemView.findViewById(R.id.chat_list_adapter_item_name);
            content = itemView.findViewById(R.id.chat_list_adapter_item_content_text);
            time = itemView.findViewById(R.id.chat_list_adapter_item_time);
            unread = itemView.findViewById(R.id.chat_list_adapter_item_unread);
            top = itemView.findViewById(R.id.chat_list_adapter_item_top);
            check = itemView.findViewById(R.id.chat_list_adapter_item_check);
            View delete = itemView.findViewById(R.id.chat_list_adapter_item_delete);
            View main = itemView.findViewById(R.id.chat_list_adapter_item_layout);
            // Taps go to the main part when it exists, leaving the delete button to its own
            // listener.
            View clickTarget = main != null ? main : itemView;
            clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener == null) {
                        return;
                    }
                    // In check mode a row tap reports a pick instead of a normal click.
                    if (canCheck) {
                        mItemClickListener.onItemCheckClick(v, getLayoutPosition());
                    } else {
                        mItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false in check mode leaves the long press unconsumed.
                    if (mItemClickListener != null && !canCheck) {
                        mItemClickListener.onItemLongBtnClick(v, getLayoutPosition());
                        return true;
                    }
                    return false;
                }
            });
            if (check != null) {
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemCheckClick(v, getLayoutPosition());
                        }
                    }
                });
            }
            if (delete != null) {
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is closed before the listener runs, so it doesn't stay open
                        // whatever the listener does.
                        itemView.scrollTo(0, 0);
                        if (mItemClickListener != null) {
                            mItemClickListener.onDeleteClick(v, getLayoutPosition());
                        }
                    }
                });
            }
        }
    }
}
