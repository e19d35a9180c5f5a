/*
 * Lets the user pick a pricing unit from a four-column grid or choose the fixed "其它" entry and
 * type a custom unit. The current choice is kept in selectString, which is either an adapter item
 * or that fixed string. Tapping a grid item or the custom button updates selectString and switches
 * the highlight between the two areas. On done, the typed or chosen text is stored in otherMetric,
 * and selectString is reported to the inherited mlistener. Callers that set otherMetric before
 * showing the dialog get the custom text restored when selectString is "其它".
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SelectMetricDialogFragment extends BaseDialogFragment {

  private RecyclerView recyclerView;
  /**
   * Either an item of list or the literal "其它" for a custom unit; null means nothing is selected
   * yet.
   */
  private String selectString;
  private Button selectMetricDone;
  private TextView tv_metric_other;
  private ImageView img_metric_right;
  private EditText edit_metric_other;

  public void setSelectString(String selectString) {
    this.selectString = selectString;
  }

  /**
   * Holds the text to restore into the custom field on open, and after done holds the final unit:
   * the typed text for a custom unit, otherwise the chosen item.
   */
  private String otherMetric;

  public String getOtherMetric() {
    return otherMetric;
  }

  public void setOtherMetric(String otherMetric) {
    this.otherMetric = otherMetric;
  }

  List<String> list = new ArrayList<>();
  SelectMetricAdapter selectMetricAdapter;

  @Override
  protected int setLayoutId() {
    return R.layout.fragment_dialog_metric_select;
  }

  @Override
  protected void initView() {
    TextView titleTv = (TextView) mRootView.findViewById(R.id.layout_top_title);
    titleTv.setText("选择计价单位");
    ImageButton leftBtn = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
    leftBtn.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        getDialog().dismiss();
      }
    });
    tv_metric_other = (TextView) mRootView.findViewById(R.id.tv_metric_other);
    img_metric_right = (ImageView) mRootView.findViewById(R.id.img_metric_right);
    edit_metric_other = (EditText) mRootView.findViewById(R.id.edit_metric_other);
    recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_view);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
    recyclerView.setLayoutManager(gridLayoutManager);
    selectMetricAdapter = new SelectMetricAdapter(R.layout.item_dialog_metric_layout);
    recyclerView.setAdapter(selectMetricAdapter);
    selectMetricAdapter.setNewData(list);
    selectMetricAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The new selection is stored, and notifyDataSetChanged re-runs convert so only this item
        // is highlighted; the custom button is set back to its unselected look and its input field
        // is hidden.
        selectString = selectMetricAdapter.getData().get(position);
        selectMetricAdapter.notifyDataSetChanged();
        tv_metric_other.setBackgroundResource(R.drawable.dialog_default_style);
        tv_metric_other.setTextColor(Color.parseColor("#999999"));
        img_metric_right.setVisibility(View.GONE);
        edit_metric_other.setVisibility(View.GONE);
      }
    });

    // Gives the custom button a quarter of the screen width minus 140dp. For example, a
    // 1080px-wide screen at density 3 gives (1080 - 420) / 4 = 165px.
    int mWidth = ScreenUtils.getScreenWidth(x.app()) - DensityUtils.dp2px(x.app(), 140);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mWidth) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
    tv_metric_other.setLayoutParams(params);
    tv_metric_other.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tv_metric_other.setBackgroundResource(R.drawable.button_orange);
        tv_metric_other.setTextColor(Color.parseColor("#ffffff"));
        img_metric_right.setVisibility(View.VISIBLE);
        edit_metric_other.setVisibility(View.VISIBLE);
        // Choosing the custom entry sets selectString to the fixed string, which no grid item is
        // expected to equal, so refreshing the adapter clears the grid highlight.
        selectString = "其它";
        selectMetricAdapter.notifyDataSetChanged();
      }
    });
    // Sets the custom button's starting look from the incoming selection; only the "其它" case shows
    // the input and refills it from otherMetric.
    if (selectString == null || !"其它".equals(selectString)) {
      tv_metric_other.setBackgroundResource(R.drawable.dialog_default_style);
      tv_metric_other.setTextColor(Color.parseColor("#999999"));
      img_metric_right.setVisibility(View.GONE);
      edit_metric_other.setVisibility(View.GONE);
    } else {
      tv_metric_other.setBackgroundResource(R.drawable.button_orange);
      tv_metric_other.setTextColor(Color.parseColor("#ffffff"));
      img_metric_right.setVisibility(View.VISIBLE);
      edit_metric_other.setVisibility(View.VISIBLE);
      edit_metric_other.setText(getOtherMetric());
    }

    selectMetricDone = (Button) mRootView.findViewById(R.id.select_metric_done);
    selectMetricDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a listener the done button does nothing. A custom unit needs non-blank text
        // after trimming, otherwise a toast appears and the dialog stays open. The text is stored
        // untrimmed, so for a custom unit the callback receives "其它" and the typed text must be
        // read through getOtherMetric. If nothing was chosen, null is stored and reported.
        if (mlistener != null) {
          if (selectString != null && "其它".equals(selectString)) {
            if (TextUtils.isEmpty(edit_metric_other.getText().toString().trim())) {
              DefaultToast.shortToast(x.app(), "请选择或自定义填写计价单位");
              return;
            } else {
              setOtherMetric(edit_metric_other.getText().toString());
            }
          } else {
            setOtherMetric(selectString);
          }
          mlistener.onDialogClick(selectString);
          getDialog().dismiss();
        }
      }
    });
  }

  @Override
  protected void initData() {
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
      // An item equal to selectString gets the orange drawable and white text; every other item
      // gets the default drawable and grey text, which also clears the grid when the custom entry
      // is chosen.
      if (selectString != null && (item.equals(selectString))) {
        helper.setBackgroundRes(R.id.tv_metric_title, R.drawable.button_orange);
        helper.setTextColor(R.id.tv_metric_title, Color.parseColor("#ffffff"));
      } else {
        helper.setBackgroundRes(R.id.tv_metric_title, R.drawable.dialog_default_style);
        helper.setTextColor(R.id.tv_metric_title, Color.parseColor("#999999"));
      }
      helper.setText(R.id.tv_metric_title, item);
    }
  }
}
