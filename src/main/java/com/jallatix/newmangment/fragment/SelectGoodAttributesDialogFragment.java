/*
 * Lets the user edit a list of up to MAX_NUMBER name/value attribute rows in a full-screen dialog
 * and hand back the completed pairs. Rows supplied through setGoodAttributesBean are copied into
 * list, which initView reads once to fill the adapter, so they must be set before initView runs.
 * Each row's two EditTexts write their text straight back into the matching entry of list through
 * TextWatchers. The delete icons and the add button are updated whenever rows are added or
 * removed. On submit, list is validated and turned into RequestGoodAttributesBean objects for
 * mAttributeslistener.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.bean.RequestGoodAttributesBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SelectGoodAttributesDialogFragment extends BaseDialogFragment {

  private TextView titleTv;
  private RecyclerView recyclerView;
  private String selectString;
  private LinearLayout loading_view;
  private LinearLayout llAttributesGoodsAdd;
  private TextView submitGoodAttributesBtn;
  /**
   * Receives the finished attribute list on submit; when it is null, submit only closes the
   * dialog.
   */
  public OnDialogAttributesListener mAttributeslistener;

  public void setSelectString(String selectString) {
    this.selectString = selectString;
  }

  /**
   * Working copy of the rows that the edit fields write into and that submit reads.
   */
  List<GoodAtteributesList> list = new ArrayList<>();

  /**
   * One editable row: name and value start as null for a blank row added by the user.
   */
  private class GoodAtteributesList {
    private String name;
    private String value;

    public GoodAtteributesList(String name, String value) {
      this.name = name;
      this.value = value;
    }

    public GoodAtteributesList() {

    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }

    private boolean showDel;

    public boolean isShowDel() {
      return showDel;
    }

    public void setShowDel(boolean showDel) {
      this.showDel = showDel;
    }
  }

  /**
   * Replaces all rows with copies of the given beans' name and value; a null argument leaves the
   * current rows untouched.
   */
  public void setGoodAttributesBean(List<RequestGoodAttributesBean> mAttributeslist) {
    if (mAttributeslist == null) {
      return;
    }

    list.clear();
    for (RequestGoodAttributesBean requestGoodAttributesBean : mAttributeslist) {
      list.add(new GoodAtteributesList(requestGoodAttributesBean.getName(), requestGoodAttributesBean.getValue()));
    }
  }

  /**
   * Shared by every bound row: delete icons are shown only while there is more than one row, so
   * the last row can never be removed.
   */
  private boolean isDeleteItem = false;

  public class GoodAttributesAdapter extends BaseQuickAdapter<GoodAtteributesList, BaseViewHolder> {

    public GoodAttributesAdapter() {
      super(R.layout.item_fragment_good_attributes_dialog_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodAtteributesList item) {
      // The position is captured when the row is bound, and both watchers below use it to find
      // which entry in list to update.
      int position = helper.getLayoutPosition();
      ImageView imageGoodAttributesNameDel = helper.getView(R.id.image_good_attributes_name_del);
      helper.addOnClickListener(R.id.image_good_attributes_name_del);
      if (isDeleteItem) {
        imageGoodAttributesNameDel.setVisibility(View.VISIBLE);
      } else {
        imageGoodAttributesNameDel.setVisibility(View.GONE);
      }

      EditText editGoodAttributesName = helper.getView(R.id.edit_good_attributes_name);
      EditText editGoodAttributesValue = helper.getView(R.id.edit_good_attributes_value);
      // The tag holds the watcher attached at the last bind; it is removed before setText so a
      // recycled view does not copy the new item's text into the entry it showed before.
      if (editGoodAttributesName.getTag() instanceof TextWatcher) {
        TextWatcher oldNameWatcher = (TextWatcher) editGoodAttributesName.getTag();
        editGoodAttributesName.removeTextChangedListener(oldNameWatcher);
      }
      editGoodAttributesName.setText(item.getName());
      TextWatcher newNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          list.get(position).setName(s.toString());
        }
      };
      // The new watcher is attached after setText, so filling the field here does not write the
      // value back into list.
      editGoodAttributesName.addTextChangedListener(newNameWatcher);
      editGoodAttributesName.setTag(newNameWatcher);

      if (editGoodAttributesValue.getTag() instanceof TextWatcher) {
        TextWatcher oldValueWatcher = (TextWatcher) editGoodAttributesValue.getTag();
        editGoodAttributesValue.removeTextChangedListener(oldValueWatcher);
      }
      editGoodAttributesValue.setText(item.getValue());
      TextWatcher newValueWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          list.get(position).setValue(s.toString());
        }
      };
      editGoodAttributesValue.addTextChangedListener(newValueWatcher);
      editGoodAttributesValue.setTag(newValueWatcher);
    }
  }

  GoodAttributesAdapter goodAttributesAdapter;

  @Override
  protected int setLayoutId() {
    return R.layout.fragment_good_attributes_dialog_select;
  }

  /**
   * Upper limit on rows; the add button is hidden once the row count reaches it.
   */
  private final int MAX_NUMBER = 20;

  @Override
  protected void initView() {
    titleTv = (TextView) mRootView.findViewById(R.id.layout_top_title);
    loading_view = (LinearLayout) mRootView.findViewById(R.id.loading_view);
    titleTv.setText("属性");
    ImageButton leftBtn = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
    leftBtn.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        getDialog().dismiss();
      }
    });
    recyclerView = (RecyclerView) mRootView.findViewById(R.id.recy_attributes_goods);
    llAttributesGoodsAdd = (LinearLayout) mRootView.findViewById(R.id.ll_attributes_goods_add);
    submitGoodAttributesBtn = (TextView) mRootView.findViewById(R.id.submit_good_attributes_btn);

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setNestedScrollingEnabled(false);
    goodAttributesAdapter = new GoodAttributesAdapter();
    recyclerView.setAdapter(goodAttributesAdapter);
    // An empty list gets one blank row so there is always something to type into; with exactly one
    // row isDeleteItem keeps its default false.
    if (list.size() == 0) {
      list.add(new GoodAtteributesList());

    } else if (1 < list.size()) {
      isDeleteItem = true;
    }
    goodAttributesAdapter.setNewData(list);
    if (list.size() >= MAX_NUMBER) {
      llAttributesGoodsAdd.setVisibility(View.GONE);
    } else {
      llAttributesGoodsAdd.setVisibility(View.VISIBLE);
    }
    goodAttributesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.image_good_attributes_name_del) {
          // After a removal that leaves one row, the flag is cleared and row 0 is rebound to hide
          // its icon, because delete icons only show with two or more rows.
          goodAttributesAdapter.remove(position);
          if (1 == goodAttributesAdapter.getData().size()) {
            isDeleteItem = false;
            goodAttributesAdapter.notifyItemChanged(0);
          }
          goodAttributesAdapter.notifyItemChanged(position);
          // Removing a row from a full list brings the add button back, for example going from 20
          // rows to 19.
          if (goodAttributesAdapter.getData().size() >= MAX_NUMBER) {
            llAttributesGoodsAdd.setVisibility(View.GONE);
          } else {
            llAttributesGoodsAdd.setVisibility(View.VISIBLE);
          }
        }
      }
    });
    llAttributesGoodsAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        goodAttributesAdapter.addData(new GoodAtteributesList());
        // Going from one row to two turns delete icons on; row 0 was bound earlier with the flag
        // off and must be rebound, while the new row reads the flag when it binds.
        if (2 == goodAttributesAdapter.getData().size()) {
          isDeleteItem = true;
          goodAttributesAdapter.notifyItemChanged(0);
        }
        if (goodAttributesAdapter.getData().size() >= MAX_NUMBER) {
          llAttributesGoodsAdd.setVisibility(View.GONE);
        } else {
          llAttributesGoodsAdd.setVisibility(View.VISIBLE);
        }
      }
    });
    submitGoodAttributesBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // More than MAX_NUMBER rows stops the submit with a toast.
        if (list.size() > MAX_NUMBER) {
          DefaultToast.shortToast(x.app(), "最多添加" + MAX_NUMBER + "组属性");
          return;
        }
        List<RequestGoodAttributesBean> data = new ArrayList<>();
        // A row with exactly one of name or value filled stops the whole submit with a toast. A
        // row with both empty is skipped. A row with both filled becomes a bean. For example
        // ("color","red"), ("",""), ("size","") fails on the third row, while dropping that third
        // row yields one bean.
        for (GoodAtteributesList goodAtteributesList : list) {
          if (!TextUtils.isEmpty(goodAtteributesList.getName()) && TextUtils.isEmpty(goodAtteributesList.getValue())
                  || TextUtils.isEmpty(goodAtteributesList.getName()) && !TextUtils.isEmpty(goodAtteributesList.getValue())) {
            DefaultToast.shortToast(x.app(), "请将商品属性补充完整后再提交");
            return;
          }
          if (!TextUtils.isEmpty(goodAtteributesList.getName()) && !TextUtils.isEmpty(goodAtteributesList.getValue())) {
            RequestGoodAttributesBean requestGoodAttributesBean = new RequestGoodAttributesBean();
            requestGoodAttributesBean.setName(goodAtteributesList.getName());
            requestGoodAttributesBean.setValue(goodAtteributesList.getValue());
            data.add(requestGoodAttributesBean);
          }
        }
        if (mAttributeslistener != null) {
          // The tag argument is always an empty string here; only the list carries data.
          mAttributeslistener.onDialogAttributesClick("", data);
        }
        getDialog().dismiss();
      }
    });

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Resets the dialog window to fill the screen again after a configuration change such as
    // rotation.
    mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }


  public void setOnDialogAttributesListener(OnDialogAttributesListener listener) {
    this.mAttributeslistener = listener;
  }

  /**
   * Callback for the submitted attributes; data holds only rows where both name and value are
   * filled, and it is empty if no row is complete.
   */
  public interface OnDialogAttributesListener {
    public void onDialogAttributesClick(String tag, List<RequestGoodAttributesBean> data);
  }
}
