package com.jallatix.enmangment.fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.xutils.x;

/**
 * =======================================
 * 选择规格dialog （国际站）
 * ========================================
 */
public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {
    private LinkedList<EditText> ListEdit_Second;
    private EditText editSpecificationTypeFrist, editSpecificationTypeSecond;
    private ImageView imgAddSpecificationTypeFrist, imgAddSpecificationTypeSecond;
    private ImageView imgDelSpecificationTypeFrist, imgDelSpecificationTypeSecond;
    private LinearLayout llAddSpecificationTypeSecond;
    private WarpLinearLayout llSpecificationTypeSecondContent;
    private TextView tvAddSpecificationTypeSecond;
    private TextView tvSpecBatchSettiing;
    private List<String> firstTypeList = new ArrayList<>();
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;  //规格信息
	private LinkedList<ImageView> ListPic_First;
    PopupWindow popupWindow;
    PopSpecAdapter popSpecAdapter;
    private ImageView imgSortSpecFrist, imgSortSpecSecond;
    private CheckBox checkSpecAddPic;
    private String dimensionHavePicture;//维度是否有图片


    public class PopSpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String str;
        public PopSpecAdapter() {
            super(R.layout.pop_item_specification_offer);
        }

        private void setSelectStr(String str) {
            this.str = str;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (item == null) {
                return;
            }
            // str must be set before data arrives, because convert dereferences it. popUpShowSpec
            // calls setSelectStr before setNewData for this reason.
            if (str.equals(item)) {
                helper.setVisible(R.id.image_item_spec, true);
            }
            helper.setText(R.id.tv_item_spec_name, item);
        }
    }

    //初始化控件监听
    private void initListener() {
        imgAddSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the popup is open. The popup's dismiss listener
                // restores it.
                imgAddSpecificationTypeFrist.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editSpecificationTypeFrist, 1, imgAddSpecificationTypeFrist);
            }
        });
        imgDelSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list does nothing. With a single dimension the only option is clearing
                // everything (mode 1). With two, just the first dimension is deleted (mode 3).
                if (propertySpecDimensionBeanList.size() == 0) {
                    return;
                } else if (1 == propertySpecDimensionBeanList.size()) {
                    delSpecDialog("确定清空所有已填规格吗", 1);
                } else {
                    delSpecDialog("确定删除”" + editSpecificationTypeFrist.getText() + "“规格吗", 3);
                }
            }
        });
        imgSortSpecFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is read without a size check, so this expects at least one dimension to
                // exist.
                setPopuWindowSort(editSpecificationTypeFrist.getText().toString(), propertySpecDimensionBeanList.get(0).getValues(), v);
            }
        });
        editSpecificationTypeFrist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The name is committed only when focus leaves the field. An empty name gets a
                // toast and the default text "item number".
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(editSpecificationTypeFrist.getText().toString())) {
                        // The first name to be committed creates the index-0 bean. Later commits
                        // only rename it.
                        if (propertySpecDimensionBeanList.size() == 0) {
                            PropertyDimensionBean bean = new PropertyDimensionBean();
                            bean.setName(editSpecificationTypeFrist.getText().toString());//属性名称
                            propertySpecDimensionBeanList.add(bean);
                        } else if (propertySpecDimensionBeanList.size() > 0) {
                            propertySpecDimensionBeanList.get(0).setName(editSpecificationTypeFrist.getText().toString());//属性名称
                        }
                    } else {
                        DefaultToast.shortToast(getActivity(), "规格名称不能为空");
                        editSpecificationTypeFrist.setText("item number");
                    }
                }
            }
        });
        tvAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button hides itself after use, so the second dimension is set up at most
                // once per visible button.
                if (tvAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {

                    editSpecificationTypeSecond.setText("item number");
                    llAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                    llSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                    tvAddSpecificationTypeSecond.setVisibility(View.GONE);

                    // With exactly one dimension, the new second dimension is appended at index 1.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        PropertyDimensionBean bean2 = new PropertyDimensionBean();
                        bean2.setName(editSpecificationTypeSecond.getText().toString());//属性名称
                        propertySpecDimensionBeanList.add(bean2);
                    } else if (1 < propertySpecDimensionBeanList.size()) {
                        PropertyDimensionBean bean2 = new PropertyDimensionBean();
                        bean2.setName(editSpecificationTypeSecond.getText().toString());//属性名称
                        propertySpecDimensionBeanList.set(0, bean2);
                    }

                    // At most 50 value inputs are kept for the second dimension. addSpecView(4,
                    // -1) adds one more input.
                    if (ListEdit_Second.size() < 50) {
                        addSpecView(4, -1);
                    }
                }
            }
        });

        imgAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAddSpecificationTypeSecond.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editSpecificationTypeSecond, 2, imgAddSpecificationTypeSecond);
            }
        });
        editSpecificationTypeSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(editSpecificationTypeSecond.getText().toString())) {

                        // Same rule as the first field: append at index 1 when only one dimension
                        // exists, otherwise rename index 1.
                        if (1 == propertySpecDimensionBeanList.size()) {
                            PropertyDimensionBean bean2 = new PropertyDimensionBean();
                            bean2.setName(editSpecificationTypeSecond.getText().toString());//属性名称
                            propertySpecDimensionBeanList.add(bean2);
                        } else if (1 < propertySpecDimensionBeanList.size()) {
                            propertySpecDimensionBeanList.get(1).setName(editSpecificationTypeSecond.getText().toString());//属性名称
                        }

                    } else {
                        DefaultToast.shortToast(getActivity(), "规格名称不能为空");
                        editSpecificationTypeSecond.setText("item number");
                    }
                }
            }
        });
        imgDelSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delSpecDialog("确定删除”" + editSpecificationTypeSecond.getText() + "“规格吗", 2);
            }
        });
        imgSortSpecSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is read without a size check, so this expects the second dimension to
                // exist.
                setPopuWindowSort(editSpecificationTypeSecond.getText().toString(), propertySpecDimensionBeanList.get(1).getValues(), v);
            }
        });
        //规格批量设置
        tvSpecBatchSettiing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch setting is refused only when every present dimension has no values. With
                // two dimensions, one filled dimension is enough. With none, it opens directly.
                if (1 == propertySpecDimensionBeanList.size()) {
                    if (!(propertySpecDimensionBeanList.get(0).getValues().size() > 0)) {
                        DefaultToast.shortToast(getActivity(), "请填写规格值");
                        return;
                    }
                } else if (2 == propertySpecDimensionBeanList.size()) {
                    if (!(propertySpecDimensionBeanList.get(0).getValues().size() > 0)
                            && !(propertySpecDimensionBeanList.get(1).getValues().size() > 0)) {
                        DefaultToast.shortToast(getActivity(), "请填写规格值");
                        return;
                    }
                }
                setPopuWindowBatchSet(propertySpecDimensionBeanList, v);
            }
        });
        checkSpecAddPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The flag is kept as the string "true" or "false". It also shows or hides
                    // every picture slot of the first dimension.
                    dimensionHavePicture = "true";
                    for (int i = 0; i < ListPic_First.size(); i++) {
                        ListPic_First.get(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    dimensionHavePicture = "false";
                    for (int i = 0; i < ListPic_First.size(); i++) {
                        ListPic_First.get(i).setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Shows the shared name suggestions (firstTypeList) under editText. id 1 targets the first
     * dimension and id 2 the second. imageView is the arrow that flips back when the popup closes.
     */
    private void popUpShowSpec(EditText editText, int id, final ImageView imageView) {
        View view = LayoutInflater.from(x.app()).inflate(R.layout.pop_specification_offer_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.pop_spec_offer_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(popSpecAdapter = new PopSpecAdapter());
        // Set the selection before setNewData, because binding rows reads str and would fail on
        // null.
        popSpecAdapter.setSelectStr(editText.getText().toString().trim());
        popSpecAdapter.setNewData(firstTypeList);
        popSpecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                editText.setText(firstTypeList.get(position).toString());
                // Picking an item writes the name into the bean right away. The focus-loss
                // handlers only commit when the field loses focus, and a popup pick may never
                // trigger that.
                if (id == 1) {
                    if (!TextUtils.isEmpty(editSpecificationTypeFrist.getText().toString())) {
                        if (propertySpecDimensionBeanList.size() == 0) {
                            PropertyDimensionBean bean = new PropertyDimensionBean();
                            bean.setName(editSpecificationTypeFrist.getText().toString());//属性名称
                            propertySpecDimensionBeanList.add(bean);
                        } else if (propertySpecDimensionBeanList.size() > 0) {
                            propertySpecDimensionBeanList.get(0).setName(editSpecificationTypeFrist.getText().toString());//属性名称
                        }
                    }
                }
                if (id == 2) {
                    // With an empty list nothing is recorded here, so a second dimension is only
                    // added once a first one exists.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        PropertyDimensionBean bean2 = new PropertyDimensionBean();
                        bean2.setName(editSpecificationTypeSecond.getText().toString());//属性名称
                        propertySpecDimensionBeanList.add(bean2);
                    } else if (1 < propertySpecDimensionBeanList.size()) {
                        propertySpecDimensionBeanList.get(1).setName(editSpecificationTypeSecond.getText().toString());//属性名称
                    }
                }

                popupWindow.dismiss();
            }
        });
        // The popup has a fixed size of 130 x 160 dp, converted to pixels for the device density.
        popupWindow = new PopupWindow(view, DensityUtils.dp2px(x.app(), 130), DensityUtils.dp2px(x.app(), 160));
        // Focusable plus outside-touchable lets a tap outside close the popup, so the dismiss
        // listener still resets the arrow.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(editText, 0, 0, Gravity.BOTTOM);
        // This runs on every dismiss, whether from an item click or an outside tap, so the arrow
        // always returns to pointing down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.arrow_down_yudan);
                popupWindow.dismiss();
            }
        });
    }
}
