/*
 * Binds a list of market floors. Each row shows a floor label such as 2F above a nested,
 * non-scrolling list of that floor's industries. Every bind builds a fresh
 * EnglishSCDetailInfoAdapter for the inner list and forwards its taps to the listener set here, so
 * a tap on any industry on any floor reaches one callback. setData swaps the list without
 * notifying, so a notify call has to follow it.
 */
package com.jallatix.enyiwugou.Adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.enyiwugou.Activity.EnglishSCDetailActivity;
import com.jallatix.enyiwugou.Model.industry;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class EnglishSCDetailAdapter extends RecyclerView.Adapter<EnglishSCDetailAdapter.ViewHolder> {
    /**
     * Public, and replaced as a whole by setData; a null passed to setData becomes an empty list.
     */
    public List<EnglishSCDetailActivity.FloorBean> datas = new ArrayList<EnglishSCDetailActivity.FloorBean>();
    private MyItemClickListener mItemClickListener;//点击接口处理
    private Context mContext;

    public EnglishSCDetailAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Keeps the caller's list itself rather than a copy, and does not notify the RecyclerView, so
     * the change shows only after a notify call.
     */
    public void setData(List<EnglishSCDetailActivity.FloorBean> list) {
        this.datas = list;
        if (datas == null) {
            this.datas = new ArrayList<EnglishSCDetailActivity.FloorBean>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_layout, null, false);
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final EnglishSCDetailActivity.FloorBean item = datas.get(position);
        if (item == null) return;
        // The floor number followed by F, so floor 2 shows 2F and floor -1 shows -1F.
        viewHolder.floor_number_tv.setText(item.getMarketFloor() + "F");
        // Only floors -1 and 1 to 5 get a colour pair; any other floor value leaves the label's
        // current colours as they are.
        if (item.getMarketFloor() == -1) {
            viewHolder.floor_number_tv.setTextColor(Color.parseColor("#8835b5"));
            viewHolder.floor_number_tv.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.floorbone));
        } else if (item.getMarketFloor() == 1) {
            viewHolder.floor_number_tv.setTextColor(Color.parseColor("#6cc134"));
            viewHolder.floor_number_tv.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.floorone));
        } else if (item.getMarketFloor() == 2) {
            viewHolder.floor_number_tv.setTextColor(Color.parseColor("#00a0e9"));
            viewHolder.floor_number_tv.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.floortwo));
        } else if (item.getMarketFloor() == 3) {
            viewHolder.floor_number_tv.setTextColor(Color.parseColor("#cfa972"));
            viewHolder.floor_number_tv.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.floorfive));
        } else if (item.getMarketFloor() == 4) {
            viewHolder.floor_number_tv.setTextColor(Color.parseColor("#b2082a"));
            viewHolder.floor_number_tv.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.floorthree));
        } else if (item.getMarketFloor() == 5) {
            viewHolder.floor_number_tv.setTextColor(Color.parseColor("#03a29f"));
            viewHolder.floor_number_tv.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.floorfour));
        }

        // Neither direction scrolls, so the inner list lays out every industry and the outer list
        // does all the scrolling.
        LinearLayoutManager inLayoutManager = new LinearLayoutManager(x.app()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        inLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewHolder.recyclerView_item.setLayoutManager(inLayoutManager);
        // A new inner adapter on each bind keeps a recycled row from showing the previous floor's
        // industries.
        EnglishSCDetailInfoAdapter subHabitat = new EnglishSCDetailInfoAdapter(x.app());
        viewHolder.recyclerView_item.setAdapter(subHabitat);
        // setData turns null into an empty list, so a floor without industries shows no inner
        // rows.
        subHabitat.setData(item.getList());
        subHabitat.notifyDataSetChanged();
        // Passes an industry tap on to this adapter's listener. The null check covers taps made
        // before setOnItemClickListener is called.
        subHabitat.setOnItemClickListener(new EnglishSCDetailInfoAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(industry position) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Receives the tapped industry object, not its position.
     */
    public interface MyItemClickListener {
        void onItemClicked(industry item);
    }

    /**
     * Holds the floor label and the nested industry list for one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView_item;
        private TextView floor_number_tv;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.mListener = listener;
            recyclerView_item = (RecyclerView) view.findViewById(R.id.recyclerView_item);
            floor_number_tv = view.findViewById(R.id.floor_number_tv);
        }
    }
}
