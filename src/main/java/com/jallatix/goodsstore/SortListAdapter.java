/*
 * Lists ProductUserSortBean entries as text rows, coloring each by its check flag, and forwards
 * row clicks to a MyItemClickListener. The caller supplies data through setData and picks the view
 * type with switchMode; both view types inflate the same shop_sort_item layout.
 */
package com.jallatix.goodsstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ViewHolder> {
  private static final int TYPE_COL = 0; //grid布局item类型
  private static final int TYPE_LINE = 1; //linearlayout布局item类型
  int width;
  public List<ShopDetailModel.ShopdetailBean.ProductUserSortBean> datas = new ArrayList<>();
  public ImageOptions imageOptions;
  /**
   * Chooses the view type: true gives TYPE_LINE, false gives TYPE_COL.
   */
  private boolean mIsLine = true; //是否是单行显示
  // 声明自定义的接口
  private MyItemClickListener mItemClickListener;
  private Context mContext;

  public SortListAdapter(Context context) {
    mContext = context;
  }

  /**
   * Swaps the list reference without any notify call, so the RecyclerView shows the new list only
   * after the caller notifies the adapter; the list must be non-null, since getItemCount reads its
   * size.
   */
  public void setData(List<ShopDetailModel.ShopdetailBean.ProductUserSortBean> list) {
    datas = list;
  }

  /**
   * Changes only the flag read by getItemViewType; rows already on screen keep their type until
   * they are rebound after a notify call.
   */
  public void switchMode(boolean isline) {
    mIsLine = isline;
    Logger.getLogger(getClass())
        .d("切换 = %s",
            isline + "是否是单行显示：" + mIsLine);
  }

  //根据条件 判断Item的布局样式
  @Override public int getItemViewType(int position) {
    if (mIsLine) {
      return TYPE_LINE;
    } else {
      return TYPE_COL;
    }
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    ViewHolder holder;
    //创建视图
    if (viewType == TYPE_LINE) {
      //线性列表样式
      View view = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.shop_sort_item, viewGroup, false);
      holder = new ViewHolder(view, mItemClickListener);
    } else {
      //网格列表样式
      View view = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.shop_sort_item, viewGroup, false);
      holder = new ViewHolder(view, mItemClickListener);
    }
    return holder;
  }

  /**
   * The listener is passed to each ViewHolder only when the holder is created, so it must be set
   * before the RecyclerView creates holders; holders made without it never get a click handler.
   */
  public void setOnItemClickListener(MyItemClickListener listener) {
    this.mItemClickListener = listener;
  }

  @Override public void onBindViewHolder(ViewHolder holder, int i) {
    ShopDetailModel.ShopdetailBean.ProductUserSortBean model = datas.get(i);
    if (model == null) return;
    holder.contentView.setText(model.getTypeName());
    // Checked entries use orange text and the rest black, so a change to the check flag shows only
    // after that row is rebound.
    if (model.isCheck()) {
      holder.contentView.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
    } else {
      holder.contentView.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.black));
    }
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  // 自定义的Item的点击事件接口
  public interface MyItemClickListener {
    void onItemClick(View view, int position);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    TextView contentView;
    // 声明自定义的接口
    private MyItemClickListener mListener;

    //接收外部监听事件
    public ViewHolder(View view, MyItemClickListener listener) {
      super(view);
      this.mListener = listener;
      contentView = (TextView) view.findViewById(R.id.item_sort_tv);
      //为该Item设置监听事件
      if (mListener != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override public void onClick(View v) {
            // getLayoutPosition is read at click time, so the index given is the row's current
            // position, not its position when the holder was built.
            mListener.onItemClick(v, getLayoutPosition()); // 调用外部的实现，并且把position传入
          }
        });
      }
    }
  }
}
