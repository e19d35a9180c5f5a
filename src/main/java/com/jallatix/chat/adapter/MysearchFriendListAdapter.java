/*
 * Binds friend search results, each a user with a name, mobile number, id and optional avatar,
 * into rows of a RecyclerView and forwards taps and long presses to a listener set by the caller.
 * When a result has no avatar, its photo is fetched from the server by user id, and the reply is
 * applied only if the row still shows the same user. The class also answers the slide helper's
 * questions: how far a row may slide, and which child row lies under a touch point. Those answers
 * use the RecyclerView saved when the adapter is attached.
 */
package com.jallatix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.chat.utils.ItemSlideHelper;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.index.model.SearchChatFriendBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MysearchFriendListAdapter extends RecyclerView.Adapter<MysearchFriendListAdapter.ViewHolder> implements ItemSlideHelper.Callback {
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * The list being shown; setDatas swaps in the caller's list by reference, so later changes to
     * that list show up in getItemCount and binding.
     */
    public List<SearchChatFriendBean.DataEntity.UserListEntity> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Picks the view type returned by getItemViewType; true means single-line mode.
     */
    private boolean mIsLine = true;

    public MysearchFriendListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<SearchChatFriendBean.DataEntity.UserListEntity> datas) {
        this.datas = datas;
    }

    /**
     * 切换布局样式
     */
    public void switchMode(boolean isline) {
        // Only the flag changes here, so rows already on screen keep their type until they are
        // rebound or recreated.
        this.mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        //如果是TYPE_LINE就显示单行显示
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type comes from getItemViewType, which reads mIsLine at the time the holder is
        // made.
        if (i == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_search_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_search_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    /**
     * item的点击事件
     */
    public interface MyItemClickListener {
        void onItemClick(View v, int position);

        void onDeleteClick(View v, int position);

        void onItemLongBtnClick(View v, int position);
    }

    //定义方法传入到Adapter中
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // getChildViewHolder and findTargetView read this field, so the slide callbacks work only
        // after the adapter is attached.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        SearchChatFriendBean.DataEntity.UserListEntity item = datas.get(position);
        viewHolder.chat_list_adapter_item_name.setText(item.getUserName());
        viewHolder.chat_list_adapter_item_content.setText(item.getMobile());
        // Search rows show no time, and clearing it keeps a recycled row from showing text left
        // over from its last use.
        viewHolder.chat_list_adapter_item_time.setText("");
        final String tmp_friend_id = item.getUserId();
        // Records which user this holder now shows, so a late avatar reply for an earlier bind can
        // be told apart and ignored.
        viewHolder.boundUserId = tmp_friend_id;
        // Both branches set visibility because holders are reused; without the GONE branch, a row
        // reused for a normal user would keep the official badge.
        if (MyString.Official_customer_service_all_list.contains(tmp_friend_id)) {
            viewHolder.chat_list_adapter_item_offical.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chat_list_adapter_item_offical.setVisibility(View.GONE);
        }
        // A null or empty avatar string means no image is known locally, so the photo is requested
        // from the server by user id.
        if (item.getAvatar() != null && item.getAvatar().length() > 0) {
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getAvatar(), 300)).placeholder(R.drawable.userinfo_faceimg_bg).into(viewHolder.chat_list_adapter_item_img);
        } else {
            String url = MyString.APP_SERVER_PATH + "/getUserPhotoNick.htm";
            Map<String, Object> map = new HashMap<>();
            map.put("userId", item.getUserId());
            XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // The holder may have been rebound to another row while the request was pending.
                    if (viewHolder.boundUserId != tmp_friend_id) {
                        return;
                    }
                    // The reply is read as a quoted string; removing every double quote turns a
                    // reply such as "abc.jpg" into abc.jpg before it becomes an image path.
                    String tmp_img = MyString.toSelecctImagPath(result.replaceAll("\"", ""), 200);
                    Glide.with(x.app()).load(MyString.getGlideUrl(tmp_img, 300)).placeholder(R.drawable.userinfo_faceimg_bg).into(viewHolder.chat_list_adapter_item_img);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView chat_list_adapter_item_name;
        public ImageView chat_list_adapter_item_offical;
        public TextView chat_list_adapter_item_time;
        public TextView chat_list_adapter_item_content;
        public ImageView chat_list_adapter_item_img;
        private MyItemClickListener mListener;
        /**
         * Set on each bind and compared in the avatar request's success callback.
         */
        private String boundUserId;

        public ViewHolder(View itemView, final MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            chat_list_adapter_item_img = (ImageView) itemView.findViewById(R.id.chat_list_adapter_item_img);
            chat_list_adapter_item_offical = (ImageView) itemView.findViewById(R.id.chat_list_adapter_name_official);
            chat_list_adapter_item_name = (TextView) itemView.findViewById(R.id.chat_list_adapter_item_name);
            chat_list_adapter_item_time = (TextView) itemView.findViewById(R.id.chat_list_adapter_item_time);
            chat_list_adapter_item_content = (TextView) itemView.findViewById(R.id.chat_list_adapter_item_content_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, not captured at bind, so it follows
                        // the row after inserts or moves.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onItemLongBtnClick(v, getLayoutPosition());
                    }
                    // Returning false leaves the long press unconsumed, so the view's other
                    // long-click handling can still run.
                    return false;
                }
            });
        }

    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Slide distance is the declared width of the second child when the row is a LinearLayout
        // with exactly two children. Any other layout returns 0.
        if (holder.itemView instanceof LinearLayout){
            LinearLayout ll = (LinearLayout) holder.itemView;
            if(ll.getChildCount() == 2){
                return ll.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Maps a touched child view back to its holder through the attached RecyclerView.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the row at the touch point, or null when the point falls on no child.
        return mRecyclerView.findChildViewUnder(x, y);
    }
}
