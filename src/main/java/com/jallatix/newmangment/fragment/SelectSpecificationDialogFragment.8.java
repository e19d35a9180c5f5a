package com.jallatix.newmangment.fragment;
import android.os.Handler;
import android.os.Looper;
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
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.newmangment.PopBatchSetAdapter;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.ProductPriceBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.xutils.x;

/**
 * Dialog whose batch popup writes one price and stock into every enabled row of mSpecDatas that
 * matches the checked specification values.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {

    /**
     * Rows here are changed in place by the batch apply, and selectSpecificationDialogAdapter is
     * notified afterwards.
     */
    private List<SellPropertyBean> mSpecDatas;
    CreatePopuWindowN popuWindowBatchSet; private RelativeLayout popRelBatchSetLayout; private ImageView popImageSpecBack; private TextView popTvSpecTitle; private ImageView popImageSpecClose; private LinearLayout llPopBatchOne; private RecyclerView recyPopBatchSetList; private LinearLayout llPopBatchTwo; private TextView popTvSpecSelectFirst; private TextView popTvSpecSelectSecond; private EditText popEditSpecPrice; private TextView popEditSpecPriceTishiTv; private EditText popEditSpecStock; private TextView popTvSpecSubmit; private String importInspection; private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter; private List<ProductPriceBean> productPriceBeanList; private PopBatchSetAdapter popBatchSetAdapter; private List<PropertyDimensionBean> popSpecDimensionBeanList;

    /**
     * Builds and shows the two-step batch popup. Step one picks specification values and step two
     * takes price and stock. The submit button's label records which step is showing.
     */
    private void setPopuWindowBatchSet(List<PropertyDimensionBean> propertyDimensionBeans, View view) {
        // Clears the previous list before the field is replaced, so a popup built earlier no
        // longer holds stale values.
        popSpecDimensionBeanList.clear();
        // The JSON round trip yields a separate list. The "全部" entries and check flags added below
        // therefore do not appear in propertyDimensionBeans.
        popSpecDimensionBeanList = JSON.parseArray(JSON.toJSONString(propertyDimensionBeans), PropertyDimensionBean.class);
        // With one dimension, a "全部"+name entry goes to index 0 and every entry starts checked.
        // The submit handler relies on index 0 being this entry. A dimension with no values
        // empties the list, so step one can never pass its check.
        if (1 == popSpecDimensionBeanList.size()) {
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0) {
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty("全部" + popSpecDimensionBeanList.get(0).getName());
                // After this insert, a dimension with values has at least two entries. The later
                // "more than one entry" tests mean the dimension has at least one real value.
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
            // If only one of the two dimensions has values, the empty one is dropped. The rest of
            // the code then treats the list as a single dimension.
            if (popSpecDimensionBeanList.get(0).getValues().size() > 0 && popSpecDimensionBeanList.get(1).getValues().size() <= 0) {
                popSpecDimensionBeanList.remove(1);
            } else if (popSpecDimensionBeanList.get(0).getValues().size() <= 0 && popSpecDimensionBeanList.get(1).getValues().size() > 0) {
                popSpecDimensionBeanList.remove(0);
            }
        }
        // A new popup is built on every call, and all listeners below are attached to this
        // instance only.
        popuWindowBatchSet = new CreatePopuWindowN(getActivity(), R.layout.pop_specification_batch_setting_layout, R.id.pop_rel_batch_set_layout, R.style.AnimBottom, true);
        View popuWindowView = popuWindowBatchSet.getView();
        popRelBatchSetLayout = (RelativeLayout) popuWindowView.findViewById(R.id.pop_rel_batch_set_layout);
        // Touches outside do not dismiss the popup. Only the close button or a successful apply
        // does.
        popuWindowBatchSet.setOutsideTouchable(false);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) popRelBatchSetLayout.getLayoutParams();
        // The panel is 60% of screen height; for example, a 2000 px screen gives 1200 px.
        param.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.6);
        popRelBatchSetLayout.setLayoutParams(param);
        popImageSpecBack = (ImageView) popuWindowView.findViewById(R.id.pop_image_spec_back);
        popTvSpecTitle = (TextView) popuWindowView.findViewById(R.id.pop_tv_spec_title);
        popImageSpecClose = (ImageView) popuWindowView.findViewById(R.id.pop_image_spec_close);
        llPopBatchOne = (LinearLayout) popuWindowView.findViewById(R.id.ll_pop_batch_one);
        recyPopBatchSetList = (RecyclerView) popuWindowView.findViewById(R.id.recy_pop_batch_set_list);
        llPopBatchTwo = (LinearLayout) popuWindowView.findViewById(R.id.ll_pop_batch_two);
        popTvSpecSelectFirst = (TextView) popuWindowView.findViewById(R.id.pop_tv_spec_select_first);
        popTvSpecSelectSecond = (TextView) popuWindowView.findViewById(R.id.pop_tv_spec_select_second);
        popEditSpecPrice = (EditText) popuWindowView.findViewById(R.id.pop_edit_spec_price);
        popEditSpecPriceTishiTv = (TextView) popuWindowView.findViewById(R.id.tv_pop_edit_spec_price_tishi);
        popEditSpecStock = (EditText) popuWindowView.findViewById(R.id.pop_edit_spec_stock);
        popTvSpecSubmit = (TextView) popuWindowView.findViewById(R.id.pop_tv_spec_submit);
        // This text warns that the entered price is above the lowest existing price. Its
        // visibility later blocks the apply step.
        popEditSpecPriceTishiTv.setText(importInspection);
        //最多保留小数点后2位
        popEditSpecPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        // The listeners below read check state from popSpecDimensionBeanList, which is the list
        // handed to this adapter.
        popBatchSetAdapter = new PopBatchSetAdapter(getActivity(), popSpecDimensionBeanList);
        recyPopBatchSetList.setLayoutManager(new LinearLayoutManager(x.app()));
        recyPopBatchSetList.setAdapter(popBatchSetAdapter);
        //popuwindow 初始化完成
        popuWindowBatchSet.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        /**软键盘显示监听事件**/
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            //软键盘隐藏
            @Override
            public void keyBoardHide(int height) {
                // Clearing focus when the keyboard hides fires the price field's focus-loss check
                // below.
                popuWindowView.clearFocus();
            }
        });

        // On focus loss, compares the entered price with the lowest positive price among
        // productPriceBeanList rows matching the checked values. It shows the warning when the
        // entered price is higher.
        popEditSpecPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // With no reference prices the check is skipped and the warning keeps its
                    // current state.
                    if (null == productPriceBeanList || productPriceBeanList.size() == 0) {
                        return;
                    }
                    String trim = popEditSpecPrice.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        popEditSpecPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecPrice.setBackground(null);
                        return;
                    }
                    long costPrice;
                    try {
                        // Text that cannot be converted hides the warning instead of throwing. The
                        // apply step rejects such input separately.
                        costPrice = AmountUtils.changeY2FByLong(trim);
                    } catch (NumberFormatException e) {
                        popEditSpecPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecPrice.setBackground(null);
                        return;
                    }
                    // The checked "全部" entry adds a price only if some row's name equals
                    // "全部"+name. Normally only real values contribute.
                    List<Long> priceList = new ArrayList<>();
                    if (1 == popSpecDimensionBeanList.size()) {
                        //规格一
                        if (1 < popSpecDimensionBeanList.get(0).getValues().size()) {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < productPriceBeanList.size(); j++) {
                                        // Rows priced 0 or less are ignored, so an unpriced row
                                        // cannot become the minimum.
                                        if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameOne()) && productPriceBeanList.get(j).getPrice() > 0) {
                                            priceList.add(productPriceBeanList.get(j).getPrice());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (2 == popSpecDimensionBeanList.size()) {
                        //两个规格值
                        if (1 >= popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {//第一个为全部，需要比较第二个
                            for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(1).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < productPriceBeanList.size(); j++) {
                                        if (popSpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameTwo()) && productPriceBeanList.get(j).getPrice() > 0) {
                                            priceList.add(productPriceBeanList.get(j).getPrice());
                                        }
                                    }
                                }
                            }
                        } else if (1 <popSpecDimensionBeanList.get(0).getValues().size() && 1 >= popSpecDimensionBeanList.get(1).getValues().size()) {//第二个为全部，需要比较第一个
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int j = 0; j < productPriceBeanList.size(); j++) {
                                        if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameOne()) && productPriceBeanList.get(j).getPrice() > 0) {
                                            priceList.add(productPriceBeanList.get(j).getPrice());
                                        }
                                    }
                                }
                            }
                        } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {
                            //两个都不为全部
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    for (int k = 0; k < popSpecDimensionBeanList.get(1).getValues().size(); k++) {
                                        if (popSpecDimensionBeanList.get(1).getValues().get(k).isIscheck()) {
                                            for (int j = 0; j < productPriceBeanList.size(); j++) {
                                                // Both names must match the same row, so only
                                                // checked combinations count.
                                                if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameOne()) &&
                                                        popSpecDimensionBeanList.get(1).getValues().get(k).getProperty().equals(productPriceBeanList.get(j).getSpecificationNameTwo()) && productPriceBeanList.get(j).getPrice() > 0) {
                                                    priceList.add(productPriceBeanList.get(j).getPrice());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // No matching priced rows means nothing to compare against, so no warning.
                    if (priceList.size() == 0) {
                        popEditSpecPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecPrice.setBackground(null);
                    } else {
                        long min = Collections.min(priceList);
                        // Equal prices pass. For example, existing prices 1500 and 1200 with an
                        // entered 1300 give min 1200, and the warning shows.
                        if (costPrice > min) {
                            popEditSpecPriceTishiTv.setVisibility(View.VISIBLE);
                            popEditSpecPrice.setBackgroundResource(R.drawable.button_red_left_border_right_border3);
                        } else {
                            popEditSpecPriceTishiTv.setVisibility(View.GONE);
                            popEditSpecPrice.setBackground(null);
                        }
                    }
                }
            }
        });

        // Returns to step one and restores the label so the next submit validates the selection
        // again. Entered price and stock are kept.
        popImageSpecBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTvSpecTitle.setText("选择需批量设置的规格值");
                popImageSpecBack.setVisibility(View.GONE);
                llPopBatchOne.setVisibility(View.VISIBLE);
                llPopBatchTwo.setVisibility(View.GONE);
                popTvSpecSubmit.setText("下一步，设置价格与库存");
            }
        });
        // Closing discards the step without changing any row.
        popImageSpecClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindowBatchSet.dismiss();
            }
        });

        popTvSpecSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact label text is the step state. Changing the strings here or at the back
                // button and step switch changes which branch runs.
                if (popTvSpecSubmit.getText().equals("下一步，设置价格与库存")) {
                    //下一步
                    popEditSpecPrice.requestFocus();
                    StringBuffer sbOne = new StringBuffer();//第一个规格值
                    StringBuffer sbTwo = new StringBuffer();//第二个规格值
                    // firstFlag 1 means the single dimension has a checked value. firstFlag 2 with
                    // secondFlag 3 means both dimensions do. Anything else stays on step one.
                    int firstFlag = 0;
                    int secondFlag = 0;
                    if (popSpecDimensionBeanList.size() == 1) {
                        sbOne.append(popSpecDimensionBeanList.get(0).getName() + ":");
                        // Index 0 is the "全部" entry. When it is checked, the summary shows "全部"
                        // instead of listing each value.
                        if (popSpecDimensionBeanList.get(0).getValues().get(0).isIscheck()) {//第一项为全部
                            firstFlag = 1;
                            sbOne.append("全部,");
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    firstFlag = 1;
                                    sbOne.append(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty() + ",");
                                }
                            }
                        }
                    } else if (popSpecDimensionBeanList.size() == 2) {
                        sbOne.append(popSpecDimensionBeanList.get(0).getName() + ":");
                        if (popSpecDimensionBeanList.get(0).getValues().get(0).isIscheck()) {//第一项为全部
                            firstFlag = 2;
                            sbOne.append("全部,");
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                    firstFlag = 2;
                                    sbOne.append(popSpecDimensionBeanList.get(0).getValues().get(i).getProperty() + ",");
                                }
                            }
                        }
                        sbTwo.append(popSpecDimensionBeanList.get(1).getName() + ":");
                        if (popSpecDimensionBeanList.get(1).getValues().get(0).isIscheck()) {//第二项为全部
                            secondFlag = 3;
                            sbTwo.append("全部,");
                        } else {
                            for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                                if (popSpecDimensionBeanList.get(1).getValues().get(i).isIscheck()) {
                                    secondFlag = 3;
                                    sbTwo.append(popSpecDimensionBeanList.get(1).getValues().get(i).getProperty() + ",");
                                }
                            }
                        }
                    }
                    // Both dimensions must each have a checked value before step two opens.
                    if (!(firstFlag == 1 || (firstFlag == 2 && secondFlag == 3))) {
                        DefaultToast.shortToast(getActivity(), "请选择需批量设置的规格值");
                        return;
                    }
                    popTvSpecTitle.setText("设置价格与库存");
                    popImageSpecBack.setVisibility(View.VISIBLE);
                    llPopBatchOne.setVisibility(View.GONE);
                    llPopBatchTwo.setVisibility(View.VISIBLE);
                    popTvSpecSubmit.setText("批量设置");
                    // Drops the trailing comma, for example "颜色:红,蓝," becomes "颜色:红,蓝". In the
                    // single-dimension case sbTwo is empty and the second line is blank.
                    if (-1 != sbOne.lastIndexOf(",")) {
                        popTvSpecSelectFirst.setText(sbOne.substring(0, sbOne.length() - 1));
                    } else {
                        popTvSpecSelectFirst.setText(sbOne);
                    }

                    if (-1 != sbTwo.lastIndexOf(",")) {
                        popTvSpecSelectSecond.setText(sbTwo.substring(0, sbTwo.length() - 1));
                    } else {
                        popTvSpecSelectSecond.setText(sbTwo);
                    }
                } else {
                    // Hiding the keyboard and clearing focus reruns the price check. The 300 ms
                    // post then reads the warning state that check left.
                    hideSoftKeyboard(popEditSpecPrice);
                    popEditSpecPrice.clearFocus();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        // A visible warning blocks the apply, and the popup stays open for the
                        // price to be lowered.
                        if (popEditSpecPriceTishiTv.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        if (TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                            DefaultToast.shortToast(getActivity(), "价格不能为空");
                        } else {
                            long costPrice = 0;
                            // Text failing isNumeric2 leaves costPrice at 0 and gets the same
                            // "empty" message as a zero price.
                            if (MyString.isNumeric2(popEditSpecPrice.getText().toString().trim())) {
                                costPrice = AmountUtils.changeY2FByLong(popEditSpecPrice.getText().toString().trim());
                            }

                            if (costPrice == 0) {
                                DefaultToast.shortToast(getActivity(), "价格不能为空");
                            } else if (costPrice > 99999999) {
                                DefaultToast.shortToast(getActivity(), "价格不能大于999999.99");
                            } else {
                                //批量设置
                                if (1 == popSpecDimensionBeanList.size()) {
                                    //规格一
                                    if (1 < popSpecDimensionBeanList.get(0).getValues().size()) {
                                        for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                            if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                                // Only rows with isStartUse true are touched. The
                                                // stored price is the trimmed text, not the
                                                // converted number.
                                                for (int j = 0; j < mSpecDatas.size(); j++) {
                                                    if (mSpecDatas.get(j).isStartUse()) {
                                                        // A row with an empty first name is matched on its
                                                        // second name instead.
                                                        if (!TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameOne())) {
                                                            if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne())) {
                                                                if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                                }
                                                                // An empty stock field leaves each matched row's
                                                                // stock unchanged. Price is never empty here.
                                                                if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                                }
                                                            }
                                                        } else if (!TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                            if (popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                                if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                                }
                                                                if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (2 == popSpecDimensionBeanList.size()) {
                                    //两个规格值
                                    if (1 >= popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {//第一个为全部，需要比较第二个
                                        for (int i = 0; i < popSpecDimensionBeanList.get(1).getValues().size(); i++) {
                                            if (popSpecDimensionBeanList.get(1).getValues().get(i).isIscheck()) {
                                                for (int j = 0; j < mSpecDatas.size(); j++) {
                                                    // Rows are matched on the second name only, so every
                                                    // first-name variant of a checked value is updated.
                                                    if (mSpecDatas.get(j).isStartUse() && popSpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                        if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                        }
                                                        if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 >= popSpecDimensionBeanList.get(1).getValues().size()) {//第二个为全部，需要比较第一个
                                        for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                            if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                                for (int j = 0; j < mSpecDatas.size(); j++) {
                                                    // Rows are matched on the first name only, so every
                                                    // second-name variant of a checked value is updated.
                                                    if (mSpecDatas.get(j).isStartUse() && popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne())) {
                                                        if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                        }
                                                        if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                            mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if (1 < popSpecDimensionBeanList.get(0).getValues().size() && 1 < popSpecDimensionBeanList.get(1).getValues().size()) {
                                        //两个都不为全部
                                        for (int j = 0; j < mSpecDatas.size(); j++) {
                                            if (mSpecDatas.get(j).isStartUse()) {
                                                for (int i = 0; i < popSpecDimensionBeanList.get(0).getValues().size(); i++) {
                                                    if (popSpecDimensionBeanList.get(0).getValues().get(i).isIscheck()) {
                                                        for (int k = 0; k < popSpecDimensionBeanList.get(1).getValues().size(); k++) {
                                                            // The checked "全部" entries take part here too, but
                                                            // they match a row only if its name equals that
                                                            // text.
                                                            if (popSpecDimensionBeanList.get(1).getValues().get(k).isIscheck() && popSpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(mSpecDatas.get(j).getSpecificationNameOne()) &&
                                                                    popSpecDimensionBeanList.get(1).getValues().get(k).getProperty().equals(mSpecDatas.get(j).getSpecificationNameTwo())) {
                                                                if (!TextUtils.isEmpty(popEditSpecPrice.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setPrice(popEditSpecPrice.getText().toString().trim());
                                                                }
                                                                if (!TextUtils.isEmpty(popEditSpecStock.getText().toString().trim())) {
                                                                    mSpecDatas.get(j).setStock(popEditSpecStock.getText().toString().trim());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only after a successful apply. Every rejected input
                                // above leaves the popup open and the rows unchanged.
                                selectSpecificationDialogAdapter.notifyDataSetChanged();
                                popuWindowBatchSet.dismiss();

                            }
                        }

                    }, 300);
                }
            }
        });
    }
}
