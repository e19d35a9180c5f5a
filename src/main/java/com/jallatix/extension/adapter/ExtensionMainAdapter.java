/*
 * Shows groups of ListBean, each as a header text above a nested vertical list of its ZtList items
 * drawn by ExtensionAdapter. setDatas replaces the group list and refreshes it. Each bind builds a
 * fresh child adapter, layout manager and child listener for that group. Child clicks are turned
 * into group-and-child position pairs and passed to the single MyItemClickListener, and the
 * child's delete callback arrives as onAddClick. The static mode flag is separate from
 * ExtensionAdapter's.
 */
package com.jallatix.extension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.extension.bean.ExtensionListBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExtensionMainAdapter extends RecyclerView.Adapter<ExtensionMainAdapter.ViewHolder> {
    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    /**
     * Static and separate from ExtensionAdapter.mIsLine, so switching here leaves the nested child
     * lists unchanged.
     */
    public static boolean mIsLine;
    private List<ExtensionListBean.ListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public ExtensionMainAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference, not copied; the caller's later edits need another notify call to show.
     */
    public void setDatas(List<ExtensionListBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    //设置当前的显示模式
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    private boolean isPause;

    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // Every group gets the same type, taken from the static flag.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == TYPE_LINE) {
            // Both branches inflate the same group layout with attachToRoot false, leaving
            // attachment to RecyclerView.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_amin_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_amin_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int groupPosition) {

        // A group with a null or empty ZtList hides both the header and the nested list, so it
        // takes no space. Otherwise the header shows getHy. Visibility is set in both branches
        // because holders are reused across groups.
        if (datas.get(groupPosition).getZtList() != null && datas.get(groupPosition).getZtList().size() != 0) {
            viewHolder.hyTv.setVisibility(View.VISIBLE);
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            viewHolder.hyTv.setText(datas.get(groupPosition).getHy());
        } else {
            viewHolder.hyTv.setVisibility(View.GONE);
            viewHolder.recyclerView.setVisibility(View.GONE);
        }
        // A new child adapter and LinearLayoutManager on every bind mean a recycled holder never
        // keeps the previous group's items. The child adapter receives this adapter's mContext.
        ExtensionAdapter adapter = new ExtensionAdapter(mContext);
        adapter.setDatas(datas.get(groupPosition).getZtList());
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.recyclerView.setAdapter(adapter);
        // The parent listener is read at click time without a null check, so
        // setOnItemClickListener must be called before any child is clicked. groupPosition is the
        // bind-time value.
        adapter.setOnItemClickListener(new ExtensionAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The group position and the child's postion are passed on.
                mItemClickListener.onItemClick(view, groupPosition, postion);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // The child's delete callback, fired by its add button when the flag is not "0",
                // reaches callers as onAddClick.
                mItemClickListener.onAddClick(view, groupPosition, position);
            }

            @Override
            public void onImageClick(View view, int position) {
                mItemClickListener.onImageClick(view, groupPosition, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView hyTv;
        RecyclerView recyclerView;
        private MyItemClickListener mListener;

        public ViewHolder(@NonNull View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            mListener = myItemClickListener;

            // The lookups run once per inflated group row, not on each bind.
            hyTv = itemView.findViewById(R.id.extension_list_hy);
            recyclerView = itemView.findViewById(R.id.recyclerview);

        }
    }

    //监听点击事件的接口
    public interface MyItemClickListener {
        /**
         * Each callback carries the group's adapter position and the child's position in that
         * group's ZtList. For example, the third child of the second group arrives as (1, 2).
         */
        void onItemClick(View view, int groupPosition, int childPosition);

        void onAddClick(View view, int groupPosition, int childPosition);

        void onImageClick(View view, int groupPosition, int childPosition);
    }
}
