package com.jallatix.enmangment.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.newmangment.ImageDetailSpecShow;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.view.WarpLinearLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * Dialog for editing up to two specification dimensions: rows for spec 1 (tag 3), rows for spec 2
 * (tag 4), and the combinations built from both in mSpecDatas.
 */
public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {

    private ImageView imgSortSpecFrist;//第一行排序展示更多
    private ImageView imgSortSpecSecond;
    private WarpLinearLayout llSpecificationTypeFristContent;//规格1列表内容
    private WarpLinearLayout llSpecificationTypeSecondContent;//规格值2
    private TabLayout tlSpecHome;
    private TabLayout tabSpec;
    private CheckBox checkSpecAddPic;

    /**
     * The ListLine_/ListImage_/ListEdit_/ListPic_ lists are parallel: index j in each must match
     * child j of the matching WarpLinearLayout, so every add and remove touches all of them
     * together.
     */
    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<LinearLayout> ListLine_Second;
    private LinkedList<ImageView> ListImage_First;
    private LinkedList<ImageView> ListImage_Second;
    private LinkedList<ImageView> ListPic_First;
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<EditText> ListEdit_Second;

    private int pic_sprc_position;//选择的上传图片位置

    private RelativeLayout rlSpecTablayout;//规格图片tablayout

    /**
     * Holds the path picked for the spec picture currently being uploaded; cleared before each
     * pick.
     */
    private List<String> sprcPath;
    private String newProductId;//商品id
    //---------------------------规格----------------------------
    private String firstNumOldStr = "";//获得焦点时编辑框中的原值
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;//规格值

    /**
     * 删除规格时，判断的数据
     */
    List<PropertyDimensionBean.ValuesBean> valuesBeanList;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList1;

    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private List<SellPropertyBean> mSpecDatas;
    /**
     * Kept as the string "true"/"false", not a boolean.
     */
    private String dimensionHavePicture;//是否有自定义规格图片   false  true

    Handler mHandler;


    /**
     * 创建不同规格时 添加布局 3的话 添加第一个布局 ，4的话：添加第二个布局
     *
     * @param specTag (3 和 4)
     * @param index   如果是编辑时 读取原有数据
     */
    private void addSpecView(final int specTag, final int index) {
        // Builds one input row and appends it to the container for specTag. Only tag 3 rows get an
        // entry in ListPic_First; tag 4 rows have a picture view that stays GONE. An index of -1
        // gives a blank row; any other index fills the row from that position of the dimension's
        // values.
        LinearLayout linear_tot = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(30));
        lp.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        linear_tot.setLayoutParams(lp);
        linear_tot.setOrientation(LinearLayout.HORIZONTAL);

        final EditText editText = new EditText(getActivity());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(26));
        lp2.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        lp2.weight = 1;
        lp2.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(lp2);
        editText.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
        editText.setBackgroundResource(R.drawable.button_gray_border2);
        editText.setHint("请输入规格值");
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setTextSize(12);
        editText.setMaxLines(1);
        // With index -1 the text stays empty, so the delete icon below starts INVISIBLE and the
        // focus listener treats the row as a new value.
        if (index != -1) {
            if (specTag == 3) {
                editText.setText(propertySpecDimensionBeanList.get(0).getValues().get(index).getProperty());
            } else if (specTag == 4) {
                editText.setText(propertySpecDimensionBeanList.get(1).getValues().get(index).getProperty());
            } else {
                editText.setText("");
            }
        }
        editText.setOnEditorActionListener(null);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Blocks the listed special characters and caps a value at 40 characters.
        editText.setFilters(new InputFilter[] { MyString.setImposeSpecial("[;<>&\\\\?\\“\\\"']"), new InputFilter.LengthFilter(40) });
        //---------------------------------------------------------------------------
        ImageView imagepic = new ImageView(this.getActivity());
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        lp4.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        imagepic.setLayoutParams(lp4);
        imagepic.setImageResource(R.drawable.upload_guige);
        // Shown only for spec 1 rows while checkSpecAddPic is checked.
        imagepic.setVisibility(View.GONE);//默认不显示---------------
        //----------------------------------------------------------------
        final ImageView imgAddLine = new ImageView(getActivity());
        LinearLayout.LayoutParams lpImgAdd = new LinearLayout.LayoutParams(DensityUtil.dip2px(12), DensityUtil.dip2px(12));
        lpImgAdd.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        lpImgAdd.gravity = Gravity.CENTER_VERTICAL;
        imgAddLine.setLayoutParams(lpImgAdd);
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            imgAddLine.setVisibility(View.VISIBLE);//有文字 则显示删除图
        } else {
            // INVISIBLE rather than GONE keeps the row width the same once the icon appears.
            imgAddLine.setVisibility(View.INVISIBLE);
        }
        imgAddLine.setImageResource(R.drawable.icon_sprc_type_del);

        linear_tot.addView(editText);
        linear_tot.addView(imagepic);
        linear_tot.addView(imgAddLine);
        if (specTag == 3) {
            llSpecificationTypeFristContent.addView(linear_tot);//将该行布局放入容器中
            ListImage_First.add(imgAddLine);//删除按钮：将控件注入到集合中
            ListLine_First.add(linear_tot);//控件容器：：将控件注入到集合中
            ListEdit_First.add(editText);//添加要输入的View集合中
            ListPic_First.add(imagepic);
            // The picture view was just appended, so the last element is this row's view.
            if (!checkSpecAddPic.isChecked()) {
                ListPic_First.get(ListPic_First.size() - 1).setVisibility(View.GONE);
            } else {
                ListPic_First.get(ListPic_First.size() - 1).setVisibility(View.VISIBLE);
                // A blank row keeps the plain upload icon; an existing value shows its saved
                // picture or the upload placeholder when it has none.
                if (index != -1) {
                    if (!TextUtils.isEmpty(propertySpecDimensionBeanList.get(0).getValues().get(index).getPicture())) {
                        Glide.with(x.app()).load(MyString.getGlideUrl(propertySpecDimensionBeanList.get(0).getValues().get(index).getPicture())).
                                error(R.drawable.default_pic_loading).into(imagepic);
                    } else {
                        Glide.with(x.app()).load(R.drawable.upload_guige).into(imagepic);
                    }
                }
            }
        }
        if (specTag == 4) {
            llSpecificationTypeSecondContent.addView(linear_tot);//将该行布局放入容器中
            ListImage_Second.add(imgAddLine);//删除按钮：将控件注入到集合中
            ListLine_Second.add(linear_tot);//控件容器：：将控件注入到集合中
            ListEdit_Second.add(editText);//添加要输入的View集合中
        }

        //编辑框 焦点监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lose focus with empty text after having a value: the row and that value are
                // removed. Lose focus with text: the value is added or renamed, after a duplicate
                // check.
                if (hasFocus) {
                    //得到焦点
                    firstNumOldStr = editText.getText().toString();
                } else if (!hasFocus && TextUtils.isEmpty(editText.getText().toString())) {
                    //失去焦点 并且文字为空
                    //编辑框 内容置空 删除操作-----------
                    //规格值1 或者 2 不为空  则 删除原值
                    if (!TextUtils.isEmpty(firstNumOldStr)) {
                        //---------------------------------
                        if (specTag == 3) {
                            for (int j = 0; j < ListEdit_First.size(); j++) {
                                if (ListEdit_First.get(j).getText().toString().equals(editText.getText().toString())) {
                                    // Identity check: only the row that lost focus is removed,
                                    // never another row whose text also matches.
                                    if (ListEdit_First.get(j) == v) {
                                        ListImage_First.remove(j);//把删除按钮移除
                                        ListLine_First.remove(j);//移除整个容器
                                        ListEdit_First.remove(j);
                                        ListPic_First.remove(j);
                                        //---------------规格值移除--------------------
                                        llSpecificationTypeFristContent.removeViewAt(j);

                                        // Finds the old value in spec 1, drops every combination
                                        // whose first name matches it, then removes the value and
                                        // its tab at the same index i.
                                        for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                            if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(firstNumOldStr)) {
                                                /**
                                                 * 数据循环
                                                 */
                                                Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                                                while (iterator.hasNext()) {
                                                    SellPropertyBean sellPropertyBean = iterator.next();
                                                    // 判断移除的  第几个 和 循环的对应是否相同
                                                    if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 &&
                                                            i <= propertySpecDimensionBeanList.get(0).getValues().size() - 1) {
                                                        if (sellPropertyBean.getSpecificationNameOne().equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {

                                                            iterator.remove();
                                                        }
                                                    }
                                                }
                                                propertySpecDimensionBeanList.get(0).getValues().remove(i);
                                                // Both tab layouts list spec 1 values in the same
                                                // order, so tab i matches value i.
                                                if (tlSpecHome.getTabCount() > 0) {
                                                    tlSpecHome.removeTabAt(i);
                                                    tabSpec.removeTabAt(i);
                                                }
                                            }

                                            // 第一个规格值有数据
                                            if (valuesBeanList.size() > propertySpecDimensionBeanList.get(0).getValues().size()) {
                                                valuesBeanList.remove(i);
                                            }

                                        }
                                        /**
                                         * 若规格值未删除完时，数据不变
                                         * 若删除完，判断2个规格中是否有1个不为零，是：则把不为零规格值数据赋给数据集合，
                                         *          否：则数据置为空。
                                         */
                                        if (valuesBeanList.size() <= 0) {
                                            if (valuesBeanList1.size() > 0) {
                                                for (int i = 0; i < valuesBeanList1.size(); i++) {
                                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                    sellPropertyBean.setSpecificationNameOne(valuesBeanList1.get(i).getProperty());
                                                    mSpecDatas.add(sellPropertyBean);
                                                }
                                            } else if (mSpecDatas.size() == 0) {
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne("规格值");
                                                sellPropertyBean.setSpecificationNameOneId(-1);
                                                sellPropertyBean.setStartUse(true);
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                            // 是否有自定义规格图片
                                            if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                                checkSpecAddPic.setChecked(false);
                                                checkSpecAddPic.setVisibility(View.GONE);
                                                dimensionHavePicture = "false";
                                                for (int i = 0; i < ListPic_First.size(); i++) {
                                                    ListPic_First.get(i).setVisibility(View.GONE);
                                                }

                                            }
                                        }

                                        //------第一个排序按钮显示隐藏--------------
                                        if (2 > valuesBeanList.size()) {
                                            imgSortSpecFrist.setVisibility(View.GONE);
                                        }

                                        // Fewer than two spec 1 tabs: the picture tab strip is
                                        // hidden.
                                        if (tabSpec.getTabCount() < 2) {
                                            rlSpecTablayout.setVisibility(View.GONE);
                                        }

                                        // Adding stops at 50 rows, so with 50 values there is no
                                        // blank row; after a delete leaves 49, a blank row is
                                        // added back. Example: 50 filled rows, delete one, 49
                                        // filled plus 1 blank.
                                        if (valuesBeanList.size() == 49) {
                                            addSpecView(3, -1);//添加
                                        }
                                    }
                                }
                            }
                        } else if (specTag == 4) {//规格值2---------------
                            for (int j = 0; j < ListEdit_Second.size(); j++) {
                                if (ListEdit_Second.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(j) == v) {
                                        ListImage_Second.remove(j);//把删除按钮移除
                                        ListLine_Second.remove(j);//移除整个容器
                                        ListEdit_Second.remove(j);
                                        //---------------规格值移除--------------------
                                        llSpecificationTypeSecondContent.removeViewAt(j);
                                        // Same removal as for spec 1, matched on the second name;
                                        // spec 2 has no tabs or pictures to remove.
                                        for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                            if (propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(firstNumOldStr)) {
                                                /**
                                                 * 数据循环
                                                 */
                                                Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                                                while (iterator.hasNext()) {
                                                    SellPropertyBean sellPropertyBean = iterator.next();
                                                    if (propertySpecDimensionBeanList.get(1).getValues().size() > 0 &&
                                                            i <= propertySpecDimensionBeanList.get(1).getValues().size() - 1) {
                                                        if (sellPropertyBean.getSpecificationNameTwo().equals(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty())) {
                                                            iterator.remove();
                                                        }
                                                    }
                                                }
                                                propertySpecDimensionBeanList.get(1).getValues().remove(i);
                                            }

                                            // 第二个规格值有数据
                                            if (valuesBeanList1.size() > propertySpecDimensionBeanList.get(1).getValues().size()) {
                                                valuesBeanList1.remove(i);
                                            }
                                        }
                                        /**
                                         * 若规格值未删除完时，数据不变
                                         * 若删除完，判断2个规格中是否有1个不为零，是：则把不为零规格值数据赋给数据集合，
                                         *          否：则数据置为空。
                                         */
                                        if (valuesBeanList1.size() <= 0) {
                                            if (valuesBeanList.size() > 0) {
                                                for (int i = 0; i < valuesBeanList.size(); i++) {
                                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                    sellPropertyBean.setSpecificationNameOne(valuesBeanList.get(i).getProperty());
                                                    mSpecDatas.add(sellPropertyBean);
                                                }
                                            } else if (mSpecDatas.size() == 0) {
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne("规格值");
                                                sellPropertyBean.setSpecificationNameOneId(-1);
                                                sellPropertyBean.setStartUse(true);
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                            // 是否有自定义规格图片
                                            if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                                checkSpecAddPic.setChecked(false);
                                                checkSpecAddPic.setVisibility(View.GONE);
                                                dimensionHavePicture = "false";
                                                for (int i = 0; i < ListPic_First.size(); i++) {
                                                    ListPic_First.get(i).setVisibility(View.GONE);
                                                }

                                            }
                                        }

                                        //---------------规格值移除--------------------
                                        if (propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                                            rlSpecTablayout.setVisibility(View.GONE);
                                        }
                                        //------第二个排序按钮显示隐藏--------------
                                        if (2 > valuesBeanList1.size()) {
                                            imgSortSpecSecond.setVisibility(View.GONE);
                                        }

                                        // Same 49 rule as spec 1: restores the blank input row
                                        // after a delete from a full list.
                                        if (valuesBeanList1.size() == 49) {
                                            addSpecView(4, -1);//添加
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after either spec's removal so the combination list redraws from
                        // mSpecDatas.
                        selectSpecificationDialogAdapter.notifyDataSetChanged();

                    }
                } else if (!hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    //失去焦点 并且文字不为空------------
                    if (mSpecDatas.size() > 0) {
                        // The id -1 placeholder is dropped before a real value is recorded, so it
                        // never sits next to real combinations.
                        if (-1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                            mSpecDatas.clear();
                        }
                    }

                    if (specTag == 3) {
                        if (!TextUtils.isEmpty(firstNumOldStr)) {// 编辑值
                            for (int j = 0; j < ListEdit_First.size(); j++) {
                                // A matching row that is not this one means the new text
                                // duplicates another value.
                                if (ListEdit_First.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(j) == v) {
                                        for (int i = 0; i < valuesBeanList.size(); i++) {
                                            if (valuesBeanList.get(i).getProperty().equals(firstNumOldStr)) {
                                                // The replacement bean is built with only the
                                                // property text set.
                                                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                                valuesBean.setProperty(editText.getText().toString());
                                                valuesBeanList.set(i, valuesBean);

                                                //修改展示数据
                                                propertySpecDimensionBeanList.get(0).getValues().set(i, valuesBean);
                                                // Tabs are rebuilt from spec 1 values so their
                                                // labels follow the renamed value.
                                                if (tabSpec.getTabCount() > 0) {
                                                    tabSpec.removeAllTabs();
                                                }
                                                for (int index = 0; index < propertySpecDimensionBeanList.get(0).getValues().size(); index++) {
                                                    //加载规格1的tab
                                                    tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(index).getProperty()), index);
                                                }
                                                if (tlSpecHome.getTabCount() > 0) {
                                                    tlSpecHome.removeAllTabs();
                                                }
                                                for (int index = 0; index < propertySpecDimensionBeanList.get(0).getValues().size(); index++) {
                                                    //加载规格1的tab
                                                    tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(index).getProperty()), index);
                                                }
                                                /**
                                                 * 数据list中 重新set值
                                                 */
                                                for (int index = 0; index < mSpecDatas.size(); index++) {
                                                    // Renames the first name in every combination that
                                                    // used the old value.
                                                    if (mSpecDatas.get(index).getSpecificationNameOne().equals(firstNumOldStr)) {
                                                        mSpecDatas.get(index).setSpecificationNameOne(editText.getText().toString());

                                                    }
                                                }

                                            }
                                        }
                                    } else {
                                        // Duplicate: the old text is restored and the method
                                        // returns before any handler message is sent.
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            // 501 is sent after a rename of either spec.
                            mHandler.sendEmptyMessage(501);//编辑值

                        } else {// 添加值
                            for (int j = 0; j < ListEdit_First.size(); j++) {
                                if (ListEdit_First.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(j) == v) {
                                        //--------添加规格信息---------------
                                        PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                        valuesBean.setProperty(editText.getText().toString());
                                        // The same list is then set as the dimension's values.
                                        valuesBeanList.add(valuesBean);
                                        propertySpecDimensionBeanList.get(0).setValues(valuesBeanList);
                                        // Updating the stored text now makes a later blur of this
                                        // row count as a rename, not a second add.
                                        firstNumOldStr = editText.getText().toString();
                                        ListImage_First.get(j).setVisibility(View.VISIBLE);//显示移除按钮
                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            // Adds the next blank input row while the row count is under 50.
                            if (ListEdit_First.size() < 50) {
                                addSpecView(3, -1);//添加
                            }
                            // 401 is sent after a value is added to either spec.
                            mHandler.sendEmptyMessage(401);
                        }
                    }
                    if (specTag == 4) {

                        if (!TextUtils.isEmpty(firstNumOldStr)) {// 编辑值
                            for (int j = 0; j < ListEdit_Second.size(); j++) {
                                if (ListEdit_Second.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(j) == v) {
                                        for (int i = 0; i < valuesBeanList1.size(); i++) {
                                            if (valuesBeanList1.get(i).getProperty().equals(firstNumOldStr)) {

                                                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                                valuesBean.setProperty(editText.getText().toString());
                                                valuesBeanList1.set(i, valuesBean);
                                                //修改展示数据
                                                propertySpecDimensionBeanList.get(1).getValues().set(i, valuesBean);

                                            }
                                        }
                                        /**
                                         * 数据list中 重新set值
                                         */
                                        for (int index = 0; index < mSpecDatas.size(); index++) {
                                            // Renames the second name in every combination that
                                            // used the old value.
                                            if (mSpecDatas.get(index).getSpecificationNameTwo().equals(firstNumOldStr)) {
                                                mSpecDatas.get(index).setSpecificationNameTwo(editText.getText().toString());
                                            }
                                        }

                                    }else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            mHandler.sendEmptyMessage(501);//编辑值

                        } else {// 添加值
                            for (int j = 0; j < ListEdit_Second.size(); j++) {
                                if (ListEdit_Second.get(j).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(j) == v) {
                                        //--------添加规格信息---------------
                                        PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                        valuesBean.setProperty(editText.getText().toString());
                                        valuesBeanList1.add(valuesBean);
                                        propertySpecDimensionBeanList.get(1).setValues(valuesBeanList1);
                                        firstNumOldStr = editText.getText().toString();
                                        ListImage_Second.get(j).setVisibility(View.VISIBLE);//显示移除按钮
                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            if (ListEdit_Second.size() < 50) {
                                addSpecView(4, -1);//添加
                            }
                            mHandler.sendEmptyMessage(401);
                        }
                    }
                }
            }
        });

        //编辑框 图片添加事件（规格图片添加）
        imagepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 找出点击的图片下标
                int addPic = -1;
                // Finds the row of the clicked picture view by identity.
                for (int i = 0; i < ListPic_First.size(); i++) {
                    if (ListPic_First.get(i) == v) {
                        addPic = i;
                        break;
                    }
                }

                // A picture can only be attached to a row that already has text.
                if (!TextUtils.isEmpty(ListEdit_First.get(addPic).getText().toString())) {

                    // The value is looked up by text, so i is its position in spec 1 values, which
                    // the upload and viewer paths rely on.
                    for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(ListEdit_First.get(addPic).getText().toString())) {
                            String picture = propertySpecDimensionBeanList.get(0).getValues().get(i).getPicture();
                            if (TextUtils.isEmpty(picture)) {
                                // Remembered for the upload result, which has to know which value
                                // the picture belongs to.
                                pic_sprc_position = i;
                                sprcPath.clear();
                                String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                                // Without read permission only the request (code 1) is made; the
                                // user has to tap again after granting it.
                                if (!PermissionUtils.checkPermissionsGroup(getActivity(), readPermissionArray)) {
                                    PermissionUtils.requestPermissions(getActivity(), readPermissionArray, 1);
                                } else {
                                    // Picks a single image, camera allowed.
                                    new UploadSelectUtils.Builder()
                                            .setShowCamera(true)
                                            .setMaxSize(5)
                                            .setMultiSelect(false)
                                            .build().setSelectCallBack(ENSelectSpecificationDialogFragment.this, new UploadCallback() {
                                        @Override
                                        public void onPathResult(List<String> mCallBackList) {

                                            // An empty or null result leaves the row unchanged.
                                            if (mCallBackList == null || mCallBackList.size() == 0) {
                                                return;
                                            }
                                            if (mCallBackList != null && mCallBackList.size() > 0) {
                                                sprcPath.clear();
                                                sprcPath.addAll(mCallBackList);
                                                // Shows the local file at once, then uploads it.
                                                Glide.with(x.app()).load(sprcPath.get(0)).into(imagepic);
                                                File pic_sprc_file = new File(sprcPath.get(0));
                                                upLoadSprcPic(pic_sprc_file, 1);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A value that already has a picture opens the viewer instead,
                                // with delete enabled; its result comes back under request code
                                // 100 with the value position in picPosition.
                                List<String> strings = new ArrayList<>();
                                strings.add(picture);
                                Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                                intent.putExtra("thisPicUrl", (Serializable) strings);
                                intent.putExtra("isSDCard", false);
                                intent.putExtra("showDelete", true);
                                intent.putExtra("newProductId", newProductId);
                                intent.putExtra("picPosition", i);
                                startActivityForResult(intent, 100);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        }
                    }
                } else {
                    DefaultToast.shortToast(getActivity(), "请先输入有效的规格值");
                }
            }
        });
        //删除按钮点击事件
        imgAddLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specTag == 3) {
                    //-----------------------------------
                    boolean isIndex = false;
                    int delIndex = 0;
                    // Finds the row of the clicked delete icon by identity; no match means nothing
                    // is done.
                    for (int i = 0; i < ListImage_First.size(); i++) {
                        if (ListImage_First.get(i) == v) {
                            delIndex = i;
                            isIndex = true;
                            break;
                        }
                    }
                    if (isIndex) {
                        // An empty row is removed at once with no confirmation, and a blank row is
                        // added back while fewer than 50 remain, so there is always a place to
                        // type.
                        if (TextUtils.isEmpty(ListEdit_First.get(delIndex).getText().toString())) {
                            ListImage_First.remove(delIndex);//把删除按钮移除
                            ListLine_First.remove(delIndex);//移除整个容器
                            ListEdit_First.remove(delIndex);
                            ListPic_First.remove(delIndex);
                            //---------------规格值移除--------------------
                            llSpecificationTypeFristContent.removeViewAt(delIndex);
                            if (ListImage_First.size() < 50) {
                                addSpecView(3, -1);//添加第一个布局内容
                            }

                        } else {
                            //删除规格1
                            delDialog("确定删除“" + ListEdit_First.get(delIndex).getText() + "“规格值吗", 3, delIndex, ListEdit_First.get(delIndex).getText().toString());
                        }
                    }
                }
                if (specTag == 4) {
                    boolean isIndex = false;
                    int delIndex = 0;
                    for (int i = 0; i < ListImage_Second.size(); i++) {
                        if (ListImage_Second.get(i) == v) {
                            delIndex = i;
                            isIndex = true;
                            break;
                        }
                    }
                    if (isIndex) {
                        // Same handling for spec 2: empty rows go at once, filled ones go through
                        // delDialog with tag 4.
                        if (TextUtils.isEmpty(ListEdit_Second.get(delIndex).getText().toString())) {
                            ListImage_Second.remove(delIndex);//把删除按钮移除
                            ListLine_Second.remove(delIndex);//移除整个容器
                            ListEdit_Second.remove(delIndex);
                            //---------------规格值移除--------------------
                            llSpecificationTypeSecondContent.removeViewAt(delIndex);
                            if (ListImage_Second.size() < 50) {
                                addSpecView(4, -1);//添加第二个布局内容
                            }
                        } else {
                            delDialog("确定删除“" + ListEdit_Second.get(delIndex).getText() + "“规格值吗", 4, delIndex, ListEdit_Second.get(delIndex).getText().toString());
                        }
                    }
                }
            }
        });
    }

}
