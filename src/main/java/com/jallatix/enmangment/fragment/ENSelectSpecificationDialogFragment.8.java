package com.jallatix.enmangment.fragment;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.newmangment.PopBatchSetAdapter;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import java.util.List;
import org.xutils.x;

public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {
    /**
     * Spec rows shown by the dialog list; a batch submit edits their price and stock in place.
     */
    private List<SellPropertyBean> mSpecDatas;
    /**
     * Working copy of the spec dimensions for the batch popup, rebuilt each time the popup opens.
     */
    private List<PropertyDimensionBean> popSpecDimensionBeanList;

    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;

    CreatePopuWindowN popuWindowBatchSet;//批量设置Pop
    private RelativeLayout popRelBatchSetLayout;
    private ImageView popImageSpecBack;
    private TextView popTvSpecTitle;
    private ImageView popImageSpecClose;
    /**
     * 选择规格值
     */
    private LinearLayout llPopBatchOne;
    //设置规格值
    private RecyclerView recyPopBatchSetList;

    //设置价格
    private LinearLayout llPopBatchTwo;
    //选择的规格值
    private TextView popTvSpecSelectFirst;
    private TextView popTvSpecSelectSecond;

    //价格
    private EditText popEditSpecPrice;

    //提交
    private TextView popTvSpecSubmit;

    private PopBatchSetAdapter popBatchSetAdapter;


    /**
     * Builds and shows the two-step batch popup over parent. Step one picks spec values, step two
     * sets one price on all matching enabled rows of mSpecDatas.
     */
    private void setPopuWindowBatchSet(List<PropertyDimensionBean> data,View parent) {
        popSpecDimensionBeanList.clear();
        // The JSON round trip makes a deep copy, so adding the "全部" entries and the check flags
        // never touches the caller's data list.
        popSpecDimensionBeanList = JSON.parseArray(JSON.toJSONString(data),
                PropertyDimensionBean.class);//转化后的数据源
        // Invariant for the rest of the method: in every non-empty value list, index 0 is the
        // "全部<name>" entry and every value starts out checked. A single dimension with no values
        // is cleared so nothing is shown.
        if (1 == popSpecDimensionBeanList.size()) {
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0) {
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty("全部" + popSpecDimensionBeanList.get(0).getName());
                popSpecDimensionBeanList.get(0).getValues().add(0, valuesBean);
                for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                    popSpecDimensionBeanList.get(0).getValues().get(i).setIscheck(true);
                }
            } else {
                popSpecDimensionBeanList.clear();
            }
        } else if (2 == popSpecDimensionBeanList.size()) {
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0) {
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty("全部" + popSpecDimensionBeanList.get(0).getName());
                popSpecDimensionBeanList.get(0).getValues().add(0, valuesBean);
                for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                    popSpecDimensionBeanList.get(0).getValues().get(i).setIscheck(true);
                }
            }
            if (popSpecDimensionBeanList.get(1).getValues().size() > 0) {
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty("全部" + popSpecDimensionBeanList.get(1).getName());
                popSpecDimensionBeanList.get(1).getValues().add(0, valuesBean);
                for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                    popSpecDimensionBeanList.get(1).getValues().get(i).setIscheck(true);
                }
            }
            // If only one of two dimensions has values, the empty one is dropped so the code below
            // treats it as a single dimension. For example, colours with values and sizes empty
            // becomes a list holding only the colour dimension. If both are empty, both stay, with
            // empty value lists.
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0 && popSpecDimensionBeanList.get(1).getValues().size() <= 0) {
                popSpecDimensionBeanList.remove(1);
            } else if (popSpecDimensionBeanList.get(0).getValues().size() <= 0 && popSpecDimensionBeanList.get(1).getValues().size() > 0) {
                popSpecDimensionBeanList.remove(0);
            }
        }
        View view=null;
        popuWindowBatchSet = new CreatePopuWindowN(getActivity(),
                R.layout.en_pop_specification_batch_setting_layout, R.id.pop_rel_batch_set_layout,
                R.style.AnimBottom, true);
        view = popuWindowBatchSet.getView();
        popRelBatchSetLayout = view.findViewById(R.id.pop_rel_batch_set_layout);
        // Touches outside do not close the popup. It closes only through the close button or after
        // a batch submit.
        popuWindowBatchSet.setOutsideTouchable(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popRelBatchSetLayout.getLayoutParams();
        // The popup takes 60% of the screen height, e.g. 1200 px on a 2000 px tall screen.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.6);
        popRelBatchSetLayout.setLayoutParams(layoutParams);
        popImageSpecBack = view.findViewById(R.id.pop_image_spec_back);
        popTvSpecTitle = view.findViewById(R.id.pop_tv_spec_title);
        popImageSpecClose = view.findViewById(R.id.pop_image_spec_close);
        llPopBatchOne = view.findViewById(R.id.ll_pop_batch_one);
        recyPopBatchSetList = view.findViewById(R.id.recy_pop_batch_set_list);
        llPopBatchTwo = view.findViewById(R.id.ll_pop_batch_two);
        popTvSpecSelectFirst = view.findViewById(R.id.pop_tv_spec_select_first);
        popTvSpecSelectSecond = view.findViewById(R.id.pop_tv_spec_select_second);
        popEditSpecPrice = view.findViewById(R.id.pop_edit_spec_price);
        popTvSpecSubmit = view.findViewById(R.id.pop_tv_spec_submit);
        // The length cap of 9 fits exactly the largest accepted price, "999999.99".
        popEditSpecPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2),new InputFilter.LengthFilter(9)});
        popBatchSetAdapter = new PopBatchSetAdapter(getActivity(), popSpecDimensionBeanList);
        recyPopBatchSetList.setLayoutManager(new LinearLayoutManager(x.app()));
        recyPopBatchSetList.setAdapter(popBatchSetAdapter);
        popuWindowBatchSet.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popImageSpecBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back restores the step-one title and button label. The label change is
                // what sends the next submit click back to the selection check.
                popTvSpecTitle.setText("选择需批量设置的规格值");
                popImageSpecBack.setVisibility(View.GONE);
                llPopBatchOne.setVisibility(View.VISIBLE);
                llPopBatchTwo.setVisibility(View.GONE);
                popTvSpecSubmit.setText("下一步，设置价格");
            }
        });
        popImageSpecClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindowBatchSet.dismiss();
            }
        });
        popTvSpecSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the step state: this text means step one (choose
                // values), anything else means step two (submit the price). The literal must stay
                // identical to the one set in the back handler and in the layout.
                if (popTvSpecSubmit.getText().equals("下一步，设置价格")) {//判断是否选择了规格值
                    // Each buffer collects "name:value," pairs for one dimension, for the summary
                    // shown in step two.
                    StringBuffer mStrsSpecOne = new StringBuffer();
                    StringBuffer mStrsSpecTwo = new StringBuffer();
                    int mSpecOne = 0;
                    int mSpecTwo = 0;
                    if (popSpecDimensionBeanList.size() == 1) {
                        mStrsSpecOne.append(popSpecDimensionBeanList.get(0).getName() + ":");
                        // Index 0 is the "全部" entry. When it is checked, the summary shows "全部"
                        // instead of listing each value.
                        if (popSpecDimensionBeanList.get(0).getValues().get(0).isIscheck()) {
                            mStrsSpecOne.append("全部,");
                            mSpecOne = 1;//第一规格不为空
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    mStrsSpecOne.append(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty() + ",");
                                    mSpecOne = 1;//第一规格不为空
                                }
                            }
                        }
                    } else if (popSpecDimensionBeanList.size() == 2) {
                        mStrsSpecOne.append(popSpecDimensionBeanList.get(0).getName() + ":");
                        if (popSpecDimensionBeanList.get(0).getValues().get(0).isIscheck()) {
                            mStrsSpecOne.append("全部,");
                            mSpecOne = 2;//第一规格不为空
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    mStrsSpecOne.append(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty() + ",");
                                    mSpecOne = 2;//第一规格不为空
                                }
                            }
                        }
                        mStrsSpecTwo.append(popSpecDimensionBeanList.get(1).getName() + ":");
                        if (popSpecDimensionBeanList.get(1).getValues().get(0).isIscheck()) {
                            mStrsSpecTwo.append("全部,");
                            mSpecTwo = 3;//第二规格不为空
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(1).getValues().get(i).isIscheck()) {
                                    mStrsSpecTwo.append(popSpecDimensionBeanList.get(1).getValues().get(i).getProperty() + ",");
                                    mSpecTwo = 3;//第二规格不为空
                                }
                            }
                        }
                    }

                    // The codes 1, 2 and 3 only record which dimension has a selection. Step two
                    // opens when a single dimension has a pick, or when both of two dimensions
                    // have at least one.
                    if (mSpecOne == 1 || (mSpecOne == 2 && mSpecTwo == 3)) {
                        popTvSpecTitle.setText("设置价格");
                        popImageSpecBack.setVisibility(View.VISIBLE);
                        llPopBatchOne.setVisibility(View.GONE);
                        llPopBatchTwo.setVisibility(View.VISIBLE);
                        popTvSpecSubmit.setText("批量设置");
                        // Drops the trailing comma, e.g. "颜色:红,蓝," becomes "颜色:红,蓝". A buffer with
                        // no comma is shown unchanged; the second buffer is empty in the
                        // single-dimension case.
                        if (-1 != mStrsSpecOne.lastIndexOf(",")) {
                            popTvSpecSelectFirst.setText(mStrsSpecOne.substring(0, mStrsSpecOne.length() - 1));
                        } else {
                            popTvSpecSelectFirst.setText(mStrsSpecOne);
                        }
                        if (-1 != mStrsSpecTwo.lastIndexOf(",")) {
                            popTvSpecSelectSecond.setText(mStrsSpecTwo.substring(0, mStrsSpecTwo.length() - 1));
                        } else {
                            popTvSpecSelectSecond.setText(mStrsSpecTwo);
                        }
                    } else {
                        DefaultToast.shortToast(getActivity(), "请选择需批量设置的规格值");
                    }
                } else {//提交价格
                    //判断输入价格
                    if (TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                        DefaultToast.shortToast(getActivity(), "价格不能为空");
                        return;
                    }
                    long price = 0l;
                    // Text that fails the numeric check leaves price at 0 and gets the same
                    // "empty" toast as a real zero.
                    if(MyString.isNumeric2(popEditSpecPrice.getText().toString().trim())){
                        price=AmountUtils.changeY2FByLong(popEditSpecPrice.getText().toString().trim());
                    }

                    if (price == 0) {
                        DefaultToast.shortToast(getActivity(), "价格不能为空");
                        return;
                    }
                    // The converted price is in hundredths, so 99999999 is the 999999.99 named in
                    // the message.
                    if(price>99999999){
                        DefaultToast.shortToast(getActivity(), "价格不能大于999999.99");
                        return;
                    }

                    if (1 == popSpecDimensionBeanList.size()) {
                        // At least one real value besides the "全部" entry is needed before any row
                        // is updated.
                        if (1 < popSpecDimensionBeanList.get(0).getValues().size()) {
                            // Prices go only to rows whose spec name equals a checked value's
                            // property. The "全部" entry therefore acts only through the values
                            // checked alongside it.
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < mSpecDatas.size(); j++) {
                                        if ( mSpecDatas.get(j).isStartUse()) {
                                            // After the removal above, the single remaining
                                            // dimension may be the second one. So a row is matched
                                            // on its first spec name when that is set, and on its
                                            // second otherwise.
                                            if(!TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameOne())){
                                                if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne())) {
                                                    if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                        // The price is stored as the entered text, not as
                                                        // the converted number.
                                                        mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                    }
                                                    // Every matched row also has its stock reset to "0",
                                                    // not just its price set.
                                                    mSpecDatas.get(j).setStock("0");
                                                }
                                            }else if(!TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameTwo())){
                                                if(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())){
                                                    if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                        mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                    }
                                                    mSpecDatas.get(j).setStock("0");
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } else if (2 == popSpecDimensionBeanList.size()) {
                        // With two dimensions, a dimension holding at most the "全部" entry is
                        // ignored, and rows are matched on the other dimension's name alone.
                        if (1 >= popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {
                            for (int j = 0; j < popSpecDimensionBeanList.get(1).getValues().size(); j++) {
                                if (popSpecDimensionBeanList.get(1).getValues().get(j).isIscheck()) {
                                    for (int i = 0; i < mSpecDatas.size(); i++) {
                                        // Only rows marked as in use are updated, in every branch.
                                        if (mSpecDatas.get(i).isStartUse() && popSpecDimensionBeanList.get(1).getValues().get(j).getProperty().equals(mSpecDatas.get(i).getSpecificationNameTwo())) {
                                            if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                mSpecDatas.get(i).setPrice(popEditSpecPrice.getText().toString().trim());
                                            }
                                            mSpecDatas.get(i).setStock("0");
                                        }

                                    }
                                }
                            }
                        } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 >= popSpecDimensionBeanList.get(1).getValues().size()) {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < mSpecDatas.size(); j++) {
                                        if (mSpecDatas.get(j).isStartUse() && popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne())) {
                                            if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                            }
                                            mSpecDatas.get(j).setStock("0");
                                        }

                                    }
                                }
                            }
                        } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {
                            // When both dimensions have real values, a row is updated only if its
                            // first and second spec names each match a checked value of the
                            // matching dimension.
                            for (int j = 0; j < mSpecDatas.size(); j++) {
                                if (mSpecDatas.get(j).isStartUse()) {
                                    for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                        if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                            for (int k = 0; k < popSpecDimensionBeanList.get(1).getValues().size(); k++) {
                                                if (popSpecDimensionBeanList.get(1).getValues().get(k).isIscheck()) {
                                                    if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne()) && popSpecDimensionBeanList.get(1).getValues().get(k).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                        if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                        }
                                                        mSpecDatas.get(j).setStock("0");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Rows of mSpecDatas were edited in place, so the list is told to redraw them.
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    popuWindowBatchSet.dismiss();
                }
            }
        });
    }
}
