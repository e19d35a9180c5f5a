/*
 * Binds the candidate list to rows of laobanniang_list_item and reports row and vote-button clicks
 * through one MyItemClickListener. datas is the only source for both the row count and each bound
 * row. Each bind attaches fresh click listeners that read the holder's position at click time.
 * After setDatas the caller must notify the adapter itself.
 */
package com.jallatix.laobanniang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidates of the boss-lady vote: photo, name, shop, votes and a vote button. Clicks report
 * the row's layout position, header rows of the list included.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    /**
     * onItemClick fires for a tap on the row itself, and onItemToupiao for the vote button.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemToupiao(View view, int postion);
    }

    private final Context context;
    /**
     * Starts as an empty list, so the adapter shows no rows before setDatas is called.
     */
    private List<VoteModel.VoteListBean> datas = new ArrayList<>();
    private MyItemClickListener listener;

    public ListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference without notifying the adapter, so the caller must notify for the change
     * to show. Null is not allowed, since getItemCount and binding dereference it.
     */
    public void setDatas(List<VoteModel.VoteListBean> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.laobanniang_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bind position indexes datas directly, so datas must hold at least getItemCount
        // entries.
        VoteModel.VoteListBean bean = datas.get(position);
        Glide.with(context).load(MyString.toSelecctImagPath(bean.getPhoto())).into(holder.photo);
        holder.name.setText(bean.getUserName());
        holder.shop.setText(bean.getShopName());
        // The count is joined to the suffix, so 12 votes shows as "12票".
        holder.votes.setText(bean.getVotecount() + "票");
        // Set again on every bind, replacing the recycled view's old listener. The position is
        // read at click time, so it follows the holder's current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding still receives clicks.
                if (listener != null) {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemToupiao(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows datas alone; a list changed without notifying the adapter leaves the shown rows
        // stale.
        return datas.size();
    }

    /**
     * Looks up the five row views once per inflated row, so rebinding does no further findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView shop;
        final TextView votes;
        final Button vote;

        ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.laobanniang_item_photo);
            name = view.findViewById(R.id.laobanniang_item_name);
            shop = view.findViewById(R.id.laobanniang_item_shop);
            votes = view.findViewById(R.id.laobanniang_item_votes);
            vote = view.findViewById(R.id.laobanniang_item_vote);
        }
    }
}
