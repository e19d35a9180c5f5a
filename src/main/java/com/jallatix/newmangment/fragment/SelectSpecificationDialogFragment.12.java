package com.jallatix.newmangment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import org.xutils.x;

/**
 * Dialog for editing product specifications: values in two dimensions, combination rows with price
 * and enabled state, and up to three quantity and price tiers.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {

    private RelativeLayout rlSpecTablayout;
    private TabLayout tabSpec;
    private String dimensionHavePicture;
    private WarpLinearLayout llSpecificationTypeFristContent, llSpecificationTypeSecondContent;
    private ImageView imgSortSpecFrist, imgSortSpecSecond;
    private EditText price00Edit, price03Edit, price10Edit, price13Edit, price20Edit, price23Edit;

    /**
     * These lists run in parallel with the children of llSpecificationTypeFristContent, index by
     * index. The Second lists do the same for the second content layout.
     */
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<ImageView> ListImage_First;
    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<ImageView> ListPic_First;
    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListImage_Second;
    private LinkedList<LinearLayout> ListLine_Second;

    private RecyclerView recySprcList;

    private CheckBox checkSpecAddPic;
    private RecyclerView recyNewUploadPriceType5;
    /**
     * These two lists track the values of dimension 0 and dimension 1, as the size comparisons
     * against propertySpecDimensionBeanList in delDialog show.
     */
    List<PropertyDimensionBean.ValuesBean> valuesBeanList, valuesBeanList1;
    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private List<SellPropertyBean> mSpecDatas;
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;
    private TabLayout tlSpecHome;
    private EditText editSpecificationTypeFrist;
    private EditText editSpecificationTypeSecond;


    /**
     * 删除第一阶或第二阶规格值的确认弹出框
     */

    private void delDialog(final String title, final int delTag, final int position, final String specName) {
        final Dialog popDelDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popDelDialog.setContentView(dialogView);
        popDelDialog.setCanceledOnTouchOutside(true);
        popDelDialog.setCancelable(true);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.alter_pop_tv_title);
        tv_title.setText(title);//标题
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.alter_pop_tv_save);
        ImageView pop_close = (ImageView) dialogView.findViewById(R.id.alter_pop_spec_close);
        pop_close.setVisibility(View.GONE);
        tv_cancle.setText("取消");
        tv_confirm.setText("确认");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delTag 3 deletes from the first dimension and 4 from the second. position
                // indexes the parallel view lists and the content layout's children, so all of
                // them are cut at the same index to stay aligned.
                if (delTag == 3) {//第一个
                    //第一个
                    ListImage_First.remove(position);
                    ListLine_First.remove(position);
                    ListEdit_First.remove(position);
                    ListPic_First.remove(position);
                    llSpecificationTypeFristContent.removeViewAt(position);
                    for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                        // Every combination row that uses the deleted value is dropped before the
                        // value itself is removed.
                        if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(specName)) {

                            Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                            while (iterator.hasNext()) {
                                SellPropertyBean item = iterator.next();
                                if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 &&
                                        i <= propertySpecDimensionBeanList.get(0).getValues().size() - 1) {
                                    if (item.getSpecificationNameOne().equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {
                                        iterator.remove();

                                    }
                                }

                            }

                            // The value is removed only after the matching rows are gone, because
                            // the row filter reads the property at index i.
                            propertySpecDimensionBeanList.get(0).getValues().remove(i);//规格属性
                            if (tlSpecHome.getTabCount() > 0) {
                                // This assumes both tab bars list their tabs in the same order as
                                // the first-dimension values, since they are cut at the same index
                                // i. Only tlSpecHome's count is checked before removing from
                                // tabSpec.
                                tlSpecHome.removeTabAt(i);
                                tabSpec.removeTabAt(i);
                            }

                        }
                        // This keeps valuesBeanList the same length as the first-dimension values
                        // by dropping the entry at the same index.
                        if (valuesBeanList.size() > propertySpecDimensionBeanList.get(0).getValues().size()) {
                            valuesBeanList.remove(i);
                        }

                    }

                    //如果规格数据一个都没有，规格属性则先接收取值，如果都没有取值，规格属性则添加默认值，并且清除所有映射图片
                    if (valuesBeanList.size() <= 0) {
                        //如果有第二阶
                        if (valuesBeanList1.size() > 0) {
                            // With the first dimension empty, each second-dimension value becomes
                            // a row of its own. Its name goes in the first-name slot.
                            for (int i = 0; i < valuesBeanList1.size(); i++) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne(valuesBeanList1.get(i).getProperty());
                                mSpecDatas.add(bean);
                            }
                        } else {//如果没有第二阶，并且数据=0  则加载默认
                            // With no values left in either dimension and no rows, one enabled
                            // placeholder row with id -1 is added, so the list never ends up
                            // empty.
                            if (mSpecDatas.size() == 0) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne("规格值");
                                bean.setSpecificationNameOneId(-1);
                                bean.setStartUse(true);
                                mSpecDatas.add(bean);
                            }
                        }


                        // Pictures belong only to first-dimension values. Emptying either
                        // dimension therefore turns off the picture option and hides every
                        // first-dimension picture view.
                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int j = 0; j < ListPic_First.size(); j++) {
                                ListPic_First.get(j).setVisibility(View.GONE);

                            }
                        }
                    }

                    //如果属性数据少于2个时，移动框移除
                    if (2 > valuesBeanList.size()) {
                        // Reordering needs at least two values.
                        imgSortSpecFrist.setVisibility(View.GONE);
                    }
                    // The tab bar is hidden when fewer than two tabs remain.
                    if (tabSpec.getTabCount() < 2) {
                        rlSpecTablayout.setVisibility(View.GONE);
                    }

                    // A count of exactly 49 is reached only on the delete that drops the list from
                    // 50, so the add-value row is recreated once here rather than on every delete.
                    if (valuesBeanList.size() == 50 - 1) {
                        //第一个剩49个值时,新增

                        addSpecView(3, -1);

                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                } else if (delTag == 4) {//第二个
                    //第二个
                    ListImage_Second.remove(position);
                    ListLine_Second.remove(position);
                    ListEdit_Second.remove(position);
                    llSpecificationTypeSecondContent.removeViewAt(position);
                    for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(specName)) {
                            Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                            while (iterator.hasNext()) {
                                SellPropertyBean item = iterator.next();
                                if (propertySpecDimensionBeanList.get(1).getValues().size() > 0 &&
                                        i <= propertySpecDimensionBeanList.get(1).getValues().size() - 1) {
                                    if (item.getSpecificationNameTwo().equals(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty())) {
                                        iterator.remove();
                                    }
                                }


                            }

                            propertySpecDimensionBeanList.get(1).getValues().remove(i);
                        }
                        if (valuesBeanList1.size() > propertySpecDimensionBeanList.get(1).getValues().size()) {
                            valuesBeanList1.remove(i);
                        }

                    }

                    //如果规格数据一个都没有，规格属性则先接收取值，如果都没有取值，规格属性则添加默认值，并且清除所有映射图片
                    if (valuesBeanList1.size() <= 0) {
                        //如果有第一阶
                        if (valuesBeanList.size() > 0) {
                            // Mirrors the first-dimension branch: the remaining first-dimension
                            // values become single-name rows.
                            for (int i = 0; i < valuesBeanList.size(); i++) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne(valuesBeanList.get(i).getProperty());
                                mSpecDatas.add(bean);
                            }
                        } else { //如果没有第一阶，第二阶为空，则默认加载
                            if (mSpecDatas.size() == 0) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne("规格值");
                                bean.setSpecificationNameOneId(-1);
                                bean.setStartUse(true);
                                mSpecDatas.add(bean);
                            }
                        }


                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int j = 0; j < ListPic_First.size(); j++) {
                                ListPic_First.get(j).setVisibility(View.GONE);

                            }
                        }
                    }


                    // The tab bar is hidden once the second dimension has no values.
                    if (propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                        rlSpecTablayout.setVisibility(View.GONE);
                    }
                    //如果属性数据少于2个时，移动框移除
                    if (2 > valuesBeanList1.size()) {
                        imgSortSpecSecond.setVisibility(View.GONE);
                    }
                    if (valuesBeanList1.size() == 50 - 1) {
                        //第二个剩49个值时,新增
                        addSpecView(4, -1);
                    }


                    selectSpecificationDialogAdapter.notifyDataSetChanged();

                }
                popDelDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDelDialog.dismiss();
            }
        });
        popDelDialog.show();
    }





    /**
     * Checks the tiered pricing. Tier 1 must have a quantity and a price below the bound. On the
     * first failure it shows a toast and makes the offending field focusable.
     */
    private boolean checkPriceJT() {
        // Text that fails the numeric check stays 0 and is treated as not entered. Each comparison
        // below unboxes, either against a literal or through a relational operator. Comparing two
        // of these Longs with == would compare references.
        Long tiired0 = 0L, price_real0 = 0L, tiired1 = 0L, price_real1 = 0L, tiired2 = 0L, price_real2 = 0L;

        if (MyString.isNumeric(price00Edit.getText().toString())) {
            tiired0 = Long.valueOf(price00Edit.getText().toString());
        }
        if (MyString.isNumeric2(price03Edit.getText().toString())) {
            price_real0 = AmountUtils.changeY2FByLong(price03Edit.getText().toString());
        }
        if (MyString.isNumeric(price10Edit.getText().toString())) {
            tiired1 = Long.valueOf(price10Edit.getText().toString());
        }
        if (MyString.isNumeric2(price13Edit.getText().toString())) {
            price_real1 = AmountUtils.changeY2FByLong(price13Edit.getText().toString());
        }
        if (MyString.isNumeric(price20Edit.getText().toString())) {
            tiired2 = Long.valueOf(price20Edit.getText().toString());
        }
        if (MyString.isNumeric2(price23Edit.getText().toString())) {
            price_real2 = AmountUtils.changeY2FByLong(price23Edit.getText().toString());
        }

        if (tiired0 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            price00Edit.setFocusable(true);
            return false;
        }
        if (price_real0 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            price03Edit.setFocusable(true);
            return false;
        }
        // Prices are compared in hundredths: 999999.99 becomes 99999999, just under this bound,
        // and 0.01 becomes 1.
        if (price_real0 >= 100000000) {
            DefaultToast.shortToast(x.app(), "请输入范围在0.01到999999.99之间的数值");
            price03Edit.setFocusable(true);
            return false;
        }
        // Tiers 2 and 3 are optional. When filled, each must have a larger quantity and a lower
        // unit price than the tier before it.
        if (tiired1 > 0 && tiired1 <= tiired0) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price10Edit.setFocusable(true);
            return false;
        }
        if (price_real1 > 0 && price_real1 >= price_real0) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price13Edit.setFocusable(true);
            return false;
        }
        if (tiired2 > 0 && tiired2 <= tiired1) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price20Edit.setFocusable(true);
            return false;
        }
        if (price_real2 > 0 && price_real2 >= price_real1) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price23Edit.setFocusable(true);
            return false;
        }
        // A tier must have both a quantity and a price, or neither.
        if (tiired1 > 0 && price_real1 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price13Edit.setFocusable(true);
            return false;
        }
        if (price_real1 > 0 && tiired1 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price10Edit.setFocusable(true);
            return false;
        }
        if (tiired2 > 0 && price_real2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price23Edit.setFocusable(true);
            return false;
        }
        if (price_real2 > 0 && tiired2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price20Edit.setFocusable(true);
            return false;
        }
        return true;
    }

    /**
     * 校验规格值是否为空:至少有一个规格值或价格不为空
     */
    private boolean checkSpecificationNamesNotEmpty() {
        if (mSpecDatas.size() > 0) {
            for (int j = 0; j < mSpecDatas.size(); j++) {
                // This variable is true when the row is not blank, so the first row with a price
                // or a name makes the check pass. An empty list shows the toast.
                boolean isEmpty = !(TextUtils.isEmpty(mSpecDatas.get(j).getPrice()) &&
                        TextUtils.isEmpty(mSpecDatas.get(j).getSpecificationNameOne()));
                if (isEmpty) {
                    return true;
                }

            }
        }
        DefaultToast.shortToast(x.app(), "请填写规格值");
        return false;
    }


    /**
     * 校验规格完整性，规格名+规格值+价格
     */
    private boolean checkSpecificationDataIntegrity() {

        // The list is cleared before any check runs, so a false return leaves it empty. It is
        // rebuilt as a single "规格" dimension only on success.
        propertySpecDimensionBeanList.clear();

        PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
        propertyDimensionBean.setName("规格");

        if (mSpecDatas.size() > 0) {
            //判断当前数据中任何的不完整键值对名
            List<PropertyDimensionBean.ValuesBean> valuesBeanList = new ArrayList<>();
            boolean specificationNamesNotEmpty = false;
            //如果新增规格是否已经存在
            String currentSpecName = mSpecDatas.get(mSpecDatas.size() - 1).getSpecificationNameOne();
            if (!TextUtils.isEmpty(currentSpecName)) {
                for (int i = 0; i < (mSpecDatas.size() - 1); i++) {
                    if (currentSpecName.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                        specificationNamesNotEmpty = true;
                        break;
                    }
                }

            }

            if (specificationNamesNotEmpty) {
                DefaultToast.shortToast(x.app(), "此规格名已存在！");
                return false;
            }


            for (int i = 0; i < mSpecDatas.size(); i++) {
                boolean isEmpty = false;
                // True when the row has a price or a name. Rows with both empty pass and still add
                // a value with that empty name.
                isEmpty = !(TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) &&
                        TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne()));

                if (isEmpty) {
                    if (TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) || TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne())) {

                        DefaultToast.shortToast(x.app(), "请填写完整规格信息");
                        recyNewUploadPriceType5.scrollToPosition(i);
                        return false;
                    }

                }
                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                valuesBean.setProperty(mSpecDatas.get(i).getSpecificationNameOne());
                valuesBeanList.add(valuesBean);

            }
            propertyDimensionBean.setValues(valuesBeanList);
        }

        propertySpecDimensionBeanList.add(0, propertyDimensionBean);

        return true;
    }

    /**
     * Checks the two dimension type names and the per-row prices and enabled flags. When no
     * dimension exists, only the name check applies.
     */
    private boolean checkPriceGuiGe() {

        // Two empty type names count as equal and are rejected too.
        if ((editSpecificationTypeFrist.getText().toString()).equals(editSpecificationTypeSecond.getText().toString())) {
            DefaultToast.shortToast(x.app(), "规格类型不能相同");
            return false;
        }

        // 第一阶规格名
        if (propertySpecDimensionBeanList.size() > 0) {
            //第一阶属性数据验证
            if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0) {
                DefaultToast.shortToast(x.app(), "请填写规格值");
                return false;
            }

            int mCount = 0;
            int mCountAll = 0;
            //统计未启用的规格值数量和无价格的规格值数量
            if (mSpecDatas.size() > 0) {
                for (int i = 0; i < mSpecDatas.size(); i++) {


                    if (mSpecDatas.get(i).isStartUse() == false) {
                        mCount++;
                    }
                    if (TextUtils.isEmpty(mSpecDatas.get(i).getPrice())) {
                        mCountAll++;
                    } else {
                        // A price that parses to zero is rejected. Non-empty text that is not
                        // numeric is neither counted as missing nor rejected here.
                        if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) && MyString.isNumeric2(mSpecDatas.get(i).getPrice()) && AmountUtils.changeY2FByLong(mSpecDatas.get(i).getPrice()) == 0) {
                            recySprcList.scrollToPosition(i);
                            DefaultToast.shortToast(getActivity(), "价格不能为空");
                            return false;
                        }

                    }

                }
                // At least one row must be enabled, and at least one must have a price.
                if (mCount == mSpecDatas.size()) {
                    DefaultToast.shortToast(x.app(), "至少启用一个规格值");
                    return false;
                }
                if (mCountAll == mSpecDatas.size()) {
                    DefaultToast.shortToast(x.app(), "需至少设置一个规格值组合的价格及库存");
                    return false;
                }

            }
        }

        return true;

    }


}
