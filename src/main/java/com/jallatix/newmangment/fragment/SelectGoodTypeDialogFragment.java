/*
 * Shows a full-screen, single-choice list of product category strings and reports the tapped one
 * to the inherited mlistener. initData fills list with two fixed entries, and initView hands that
 * list to the adapter. The caller can pass the current choice through setSelectString so the
 * adapter can highlight it.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodTypeDialogFragment extends BaseDialogFragment {

  private RecyclerView recyclerView;
  /**
   * The item equal to this string is drawn as selected; null means nothing is highlighted.
   */
  private String selectString;

  public void setSelectString(String selectString) {
    this.selectString = selectString;
  }

  List<String> list = new ArrayList<>();
  SelectMetricAdapter selectMetricAdapter;

  @Override
  protected int setLayoutId() {
    return R.layout.fragment_dialog_select;
  }

  @Override
  protected void initView() {
    TextView titleTv = (TextView) mRootView.findViewById(R.id.layout_top_title);
    TextView select_info_view = (TextView) mRootView.findViewById(R.id.select_info_view);
    View line_view = mRootView.findViewById(R.id.line_view);
    // The shared select layout is reused here with its info text hidden and its divider line
    // shown.
    line_view.setVisibility(View.VISIBLE);

    select_info_view.setVisibility(View.GONE);
    titleTv.setText("商品类目");
    ImageButton leftBtn = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
    leftBtn.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        getDialog().dismiss();
      }
    });
    recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    selectMetricAdapter = new SelectMetricAdapter(R.layout.item_dialog_select_feight);
    recyclerView.setAdapter(selectMetricAdapter);
    selectMetricAdapter.setNewData(list);
    selectMetricAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap reports the item's text and closes the dialog; with no listener set, the tap does
        // nothing and the dialog stays open.
        if (mlistener != null) {
          mlistener.onDialogClick(selectMetricAdapter.getData().get(position));
          getDialog().dismiss();
        }
      }
    });
  }

  @Override
  protected void initData() {
    // The two fixed category entries, in display order.
    list.add("普通商品");
    list.add("化妆品");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Makes the dialog window fill the screen again after a configuration change.
    mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  public class SelectMetricAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SelectMetricAdapter(int layoutResId) {
      super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
      // Matches by exact string equality. The selected row gets an orange background, a visible
      // check image and white text, and every other row gets a transparent background, a hidden
      // check and dark grey text, so recycled views never keep an old highlight.
      if (selectString != null && (item.equals(selectString))) {
        helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#FF6600"));
        helper.setVisible(R.id.image_feight_select, true);
        helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#ffffff"));
      } else {
        helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#00ffffff"));
        helper.setVisible(R.id.image_feight_select, false);
        helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#333333"));
      }
      helper.setText(R.id.tv_feight_title, item);
    }
  }
}
