package com.jallatix.newmangment.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.ImageDetailSpecShow;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.video.PermissionUtils;
import com.jallatix.view.WarpLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * Dialog for editing two specification dimensions and their values. Each value gets an entry row,
 * and changes are carried into the dimension list, the sku list and the tab layouts.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {


    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;

    Handler mHandler;


    // 待上传图片的规格值位置
    private int pic_sprc_position;

    /**
     * Rows of the first dimension live in four parallel lists plus the child views of
     * llSpecificationTypeFristContent. Index i in each of them refers to the same row, so any
     * removal has to hit all five at the same index, or later lookups by index pick the wrong row.
     * The second dimension keeps three lists and has no picture list.
     */
    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<ImageView> ListImage_First;
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<ImageView> ListPic_First;
    private LinkedList<LinearLayout> ListLine_Second;
    private LinkedList<ImageView> ListImage_Second;
    private LinkedList<EditText> ListEdit_Second;
    private ImageView imgSortSpecFrist, imgSortSpecSecond;// 第一规格规格排序
    /**
     * Holds the field's text from the moment it gained focus. On focus loss, an empty value here
     * means the row is new and its text is added. A non-empty value means the text is a rename, or
     * a deletion when the field was cleared.
     */
    private String firstNumOldStr = "";
    private TabLayout tabSpec;  // 商品详情谈框规格切换
    private RelativeLayout rlSpecTablayout;  // 商品详情谈框切换规格
    private WarpLinearLayout llSpecificationTypeFristContent; //添加规格类型1的按钮
    private WarpLinearLayout llSpecificationTypeSecondContent;//添加规格类型2的按钮
    private CheckBox checkSpecAddPic;

    private List<SellPropertyBean> mSpecDatas;// 全部显示出来的sku库存列表
    private List<PropertyDimensionBean> propertySpecDimensionBeanList; // 规格维度与规格名
    private TabLayout tlSpecHome; // tab切换图片
    private String dimensionHavePicture;
    private String newProductId;
    /**
     * Value lists of the first and second dimension. After an add, each is set as that dimension's
     * values, and both are checked against propertySpecDimensionBeanList to keep sku rows and tabs
     * in step.
     */
    List<PropertyDimensionBean.ValuesBean> valuesBeanList,valuesBeanList1;
    private List<String> sprcPath;

    /**
     * Adds one entry row for a dimension: type 3 for the first, 4 for the second. updatePosition
     * is -1 for a blank row. Otherwise it is an index into that dimension's values, whose text is
     * shown in the row, together with its picture for the first dimension.
     */
    private void addSpecView(int type, int updatePosition) {
        final LinearLayout line = new LinearLayout(getActivity());
        LinearLayout.LayoutParams LineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(30));
        LineParams.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        LineParams.gravity = Gravity.CENTER_VERTICAL;
        line.setLayoutParams(LineParams);
        line.setOrientation(LinearLayout.HORIZONTAL);

        final EditText editText = new EditText(getActivity());
        LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(26));
        editTextParam.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        editTextParam.weight = 1;
        editTextParam.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(editTextParam);
        editText.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
        editText.setBackgroundResource(R.drawable.button_gray_border2);
        editText.setHint("请输入规格值");
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setTextSize(12);
        editText.setMaxLines(1);

        // 更新回显规格值
        switch (type) {
            case 3:
                if (updatePosition != -1){
                    editText.setText(propertySpecDimensionBeanList.get(0).getValues().get(updatePosition).getProperty());
                }
                break;
            case 4:
                if (updatePosition != -1){
                    editText.setText(propertySpecDimensionBeanList.get(1).getValues().get(updatePosition).getProperty());
                }
                break;
            default:
                if (updatePosition != -1){
                    editText.setText("");
                }
                break;
        }

        editText.setOnEditorActionListener(null);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        InputFilter specialCharFilter = MyString.setImposeSpecial("[;<>&\\\\?\\“\\\"']");
        // The pattern passed to setImposeSpecial lists characters kept out of a value; values are
        // also capped at 40 characters.
        editText.setFilters(new InputFilter[]{specialCharFilter, new InputFilter.LengthFilter(40)});

        final ImageView imagepic = new ImageView(getActivity());
        LinearLayout.LayoutParams imagepicParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        imagepicParam.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        imagepic.setLayoutParams(imagepicParam);
        imagepic.setImageResource(R.drawable.upload_guige);
        // The picture icon starts hidden and is only shown for first-dimension rows while
        // checkSpecAddPic is checked.
        imagepic.setVisibility(View.GONE);

        final ImageView imageDelete = new ImageView(getActivity());
        LinearLayout.LayoutParams imageDeleteParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(12), DensityUtil.dip2px(12));
        imageDeleteParam.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        imageDeleteParam.gravity = Gravity.CENTER_VERTICAL;
        imageDelete.setLayoutParams(imageDeleteParam);

        // Only prefilled rows show the delete icon at once. INVISIBLE rather than GONE keeps its
        // space, so the field width doesn't shift when it appears.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            imageDelete.setVisibility(View.VISIBLE);
        }else {
            imageDelete.setVisibility(View.INVISIBLE);
        }
        imageDelete.setImageResource(R.drawable.icon_sprc_type_del);

        line.addView(editText);
        line.addView(imagepic);
        line.addView(imageDelete);

        switch (type) {
            case 3:
                llSpecificationTypeFristContent.addView(line);
                ListImage_First.add(imageDelete);
                ListLine_First.add(line);
                ListEdit_First.add(editText);
                ListPic_First.add(imagepic);


                // The picture icon follows checkSpecAddPic. A prefilled row shows its stored
                // picture, or the upload placeholder when it has none.
                if (checkSpecAddPic.isChecked()) {
                    ListPic_First.get(ListPic_First.size() - 1).setVisibility(View.VISIBLE);

                    // 添加图片回显
                    if (updatePosition!=-1){
                       if (!TextUtils.isEmpty(propertySpecDimensionBeanList.get(0).getValues().get(updatePosition).getPicture())) {
                           Glide.with(x.app()).load(MyString.getGlideUrl(propertySpecDimensionBeanList.get(0).getValues().get(updatePosition).getPicture())).error(R.drawable.default_pic_loading).into(imagepic);
                       }else {
                           Glide.with(x.app()).load(R.drawable.upload_guige).into(imagepic);

                       }
                    }

                } else {
                    ListPic_First.get(ListPic_First.size() - 1).setVisibility(View.GONE);
                }


                ListImage_First.size();
                break;

            case 4:
                // Second-dimension rows have no picture icon, so they get no picture list entry.
                llSpecificationTypeSecondContent.addView(line);
                ListImage_Second.add(imageDelete);
                ListLine_Second.add(line);
                ListEdit_Second.add(editText);
                ListImage_Second.size();
                break;

        }

        // 动态添加规格输入框
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //得到焦点
                    firstNumOldStr = editText.getText().toString();

                } else if (!hasFocus && TextUtils.isEmpty(editText.getText().toString())) {
                    //失去焦点并且内容为空
                    if (!TextUtils.isEmpty(firstNumOldStr)) {
                        if (type == 3) {
                            for (int i = 0; i < ListEdit_First.size(); i++) {
                                // The field is already empty here, so the text check only holds
                                // for empty rows; the reference check picks the row that lost
                                // focus.
                                if (ListEdit_First.get(i).getText().toString().equals(editText.getText().toString()) && ListEdit_First.get(i) == v) {
                                    ListImage_First.remove(i);
                                    ListLine_First.remove(i);
                                    ListEdit_First.remove(i);
                                    ListPic_First.remove(i);
                                    llSpecificationTypeFristContent.removeViewAt(i);

                                    // 同步删除规格值及对应的sku
                                    for (int j=0;j<propertySpecDimensionBeanList.get(0).getValues().size();j++){
                                        if (propertySpecDimensionBeanList.get(0).getValues().get(j).getProperty().equals(firstNumOldStr)){

                                            Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                                            while (iterator.hasNext()) {
                                                SellPropertyBean element = iterator.next();

                                                // 获取集合的长度
                                                // 当索引不在范围内时，会触发异常
                                                if (propertySpecDimensionBeanList.get(0).getValues().size()>0 && j<=propertySpecDimensionBeanList.get(0).getValues().size()-1 && element.getSpecificationNameOne().equals(propertySpecDimensionBeanList.get(0).getValues().get(j).getProperty())) {
                                                    iterator.remove(); // 使用迭代器移除元素
                                                }

                                            }

                                            propertySpecDimensionBeanList.get(0).getValues().remove(j);

                                            // 刷新图片列表
                                            if (tlSpecHome.getTabCount() > 0) {
                                                // Tab j mirrors value j in both tab layouts, so the
                                                // tab is removed at the same index as the value.
                                                tlSpecHome.removeTabAt(j);
                                                tabSpec.removeTabAt(j);
                                            }

                                        }

                                        if (valuesBeanList.size()>propertySpecDimensionBeanList.get(0).getValues().size()){
                                            valuesBeanList.remove(j);
                                        }

                                    }

                                    // 规格数为0，如果删除所有规格值后，必须加上占位
                                    if (valuesBeanList.size() <= 0){
                                        if (valuesBeanList1.size()>0){

                                            for (int k=0;k<valuesBeanList1.size();k++){
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne(valuesBeanList1.get(k).getProperty());
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                        }else {

                                            if (mSpecDatas.size() == 0) {
                                                // 添加占位的bean
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne("规格值");
                                                sellPropertyBean.setSpecificationNameOneId(-1);
                                                sellPropertyBean.setStartUse(true);
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                        }

                                        //自动更新规格值后需要是否上传图片
                                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                            checkSpecAddPic.setChecked(false);
                                            checkSpecAddPic.setVisibility(View.GONE);
                                            dimensionHavePicture = "false";

                                            // 刷新规格值列表
                                            for (int k=0;k<ListPic_First.size();k++){
                                                ListPic_First.get(k).setVisibility(View.GONE);
                                            }

                                        }
                                    }


                                    // Sorting needs at least two values, and the tab bar is hidden
                                    // with fewer than two tabs.
                                    if (2 > valuesBeanList.size()) {
                                        imgSortSpecFrist.setVisibility(View.GONE);
                                    }
                                    if (tabSpec.getTabCount() < 2) {
                                        rlSpecTablayout.setVisibility(View.GONE);
                                    }

                                    // 从上限删除一个后，补回空白输入框
                                    if (valuesBeanList.size() == 49) {
                                        addSpecView(3,-1);
                                    }

                                }
                            }

                        } else if (type == 4) {
                            // Same deletion for the second dimension, without picture icons or tab
                            // changes.
                            for (int i = 0; i < ListEdit_Second.size(); i++) {
                                if (ListEdit_Second.get(i).getText().toString().equals(editText.getText().toString()) && ListEdit_Second.get(i) == v) {
                                    ListImage_Second.remove(i);
                                    ListLine_Second.remove(i);
                                    ListEdit_Second.remove(i);
                                    llSpecificationTypeSecondContent.removeViewAt(i);

                                    // 同步删除规格值及对应的sku
                                    for (int j=0;j<propertySpecDimensionBeanList.get(1).getValues().size();j++){
                                        if (propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty().equals(firstNumOldStr)){

                                            Iterator<SellPropertyBean> iterator = mSpecDatas.iterator();
                                            while (iterator.hasNext()) {
                                                SellPropertyBean element = iterator.next();

                                                // 获取集合的长度
                                                // 当索引不在范围内时，会触发异常
                                                if (propertySpecDimensionBeanList.get(1).getValues().size()>0 && j<=propertySpecDimensionBeanList.get(1).getValues().size()-1 && element.getSpecificationNameTwo().equals(propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty())) {
                                                    iterator.remove(); // 使用迭代器移除元素
                                                }

                                            }

                                            propertySpecDimensionBeanList.get(1).getValues().remove(j);
                                        }

                                        if (valuesBeanList1.size()>propertySpecDimensionBeanList.get(1).getValues().size()){
                                            valuesBeanList1.remove(j);
                                        }

                                    }

                                    // 规格数为0，如果删除所有规格值后，必须加上占位
                                    if (valuesBeanList1.size() <= 0){

                                        // With the second dimension emptied, one sku row is
                                        // rebuilt per first-dimension value.
                                        if (valuesBeanList.size()>0){
                                            for (int k=0;k<valuesBeanList.size();k++){
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne(valuesBeanList.get(k).getProperty());
                                                mSpecDatas.add(sellPropertyBean);
                                            }

                                        }else {

                                            if (mSpecDatas.size() == 0) {
                                                // 添加占位的bean
                                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                                sellPropertyBean.setSpecificationNameOne("规格值");
                                                sellPropertyBean.setSpecificationNameOneId(-1);
                                                sellPropertyBean.setStartUse(true);
                                                mSpecDatas.add(sellPropertyBean);

                                            }
                                        }

                                        //自动更新规格值后需要是否上传图片
                                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                            checkSpecAddPic.setChecked(false);
                                            checkSpecAddPic.setVisibility(View.GONE);
                                            dimensionHavePicture = "false";

                                            // 刷新规格值列表
                                            for (int k=0;k<ListPic_First.size();k++){
                                                ListPic_First.get(k).setVisibility(View.GONE);
                                            }

                                        }

                                    }

                                    // The tab bar is hidden once the second dimension has no
                                    // values.
                                    if (propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                                        rlSpecTablayout.setVisibility(View.GONE);
                                    }
                                    if (2 > valuesBeanList1.size()) {
                                        imgSortSpecSecond.setVisibility(View.GONE);
                                    }

                                    // 从上限删除一个后，补回空白输入框
                                    if (valuesBeanList1.size() == 49) {
                                        addSpecView(4, -1);

                                    }

                                }
                            }

                        }


                        //删除后刷新sku列表
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }

                } else if (!hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    //失去焦点并且内容不为空

                    if (mSpecDatas.size() > 0 && -1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                        mSpecDatas.clear();
                    }

                    if (type == 3) {
                        if (TextUtils.isEmpty(firstNumOldStr)) {
                            // 整理添加规格值管理-添加规格值
                            for (int i = 0; i < ListEdit_First.size(); i++) {
                                // Every row is compared by text. The row that lost focus (v) is
                                // identified by reference. Any other row with the same text is a
                                // duplicate, which reverts this field to its old text and stops.
                                if (ListEdit_First.get(i).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(i) == v) {

                                        PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                        valuesBean.setProperty(editText.getText().toString());
                                        valuesBeanList.add(valuesBean);

                                        propertySpecDimensionBeanList.get(0).setValues(valuesBeanList);

                                        // From now on this row counts as existing, so a later
                                        // change to it is handled as a rename.
                                        firstNumOldStr = editText.getText().toString();

                                        ListImage_First.get(i).setVisibility(View.VISIBLE);

                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }

                            // 自动添加规格值输入框
                            if (ListEdit_First.size() < 50) {
                                addSpecView(3,-1);
                            }
                            // The handler gets 401 after a value is added and 501 after a rename.
                            mHandler.sendEmptyMessage(401);

                        } else {
                            // 修改规格数据
                            for (int i = 0; i < ListEdit_First.size(); i++) {
                                if (ListEdit_First.get(i).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_First.get(i) == v) {

                                        // Value entries matching the old text are replaced at the
                                        // same index in both lists, so positions stay aligned with
                                        // tabs and picture indexes.
                                        for (int j=0;j<valuesBeanList.size();j++){
                                            if (valuesBeanList.get(j).getProperty().equals(firstNumOldStr)){
                                                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                                valuesBean.setProperty(editText.getText().toString());
                                                valuesBeanList.set(j,valuesBean);
                                                propertySpecDimensionBeanList.get(0).getValues().set(j,valuesBean);

                                                // 规格值切换
                                                if (tabSpec.getTabCount() > 0) {
                                                    // Both tab layouts are rebuilt from the values, so
                                                    // every label shows the renamed text in value order.
                                                    tabSpec.removeAllTabs();
                                                }
                                                for (int k = 0; k < propertySpecDimensionBeanList.get(0).getValues().size(); k++) {
                                                    tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(k).getProperty()), k);
                                                }

                                                // 图片切换
                                                if (tlSpecHome.getTabCount() > 0) {
                                                    tlSpecHome.removeAllTabs();
                                                }
                                                for (int k = 0; k < propertySpecDimensionBeanList.get(0).getValues().size(); k++) {
                                                    tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(k).getProperty()), k);
                                                }


                                                // 刷新sku列表
                                                for (int k=0;k<mSpecDatas.size();k++){
                                                    // 第一列规格
                                                    if (mSpecDatas.get(k).getSpecificationNameOne().equals(firstNumOldStr)){
                                                        mSpecDatas.get(k).setSpecificationNameOne(editText.getText().toString());
                                                    }

                                                }


                                            }
                                        }


                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            mHandler.sendEmptyMessage(501);
                        }

                    } else if (type == 4) {
                        if (TextUtils.isEmpty(firstNumOldStr)) {
                            // 整理添加规格值管理-添加规格值
                            for (int i = 0; i < ListEdit_Second.size(); i++) {
                                if (ListEdit_Second.get(i).getText().toString().equals(editText.getText().toString())) {
                                    // Same add path as the first dimension, without a picture
                                    // list.
                                    if (ListEdit_Second.get(i) == v) {
                                        PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                        valuesBean.setProperty(editText.getText().toString());
                                        valuesBeanList1.add(valuesBean);

                                        propertySpecDimensionBeanList.get(1).setValues(valuesBeanList1);
                                        firstNumOldStr = editText.getText().toString();

                                        ListImage_Second.get(i).setVisibility(View.VISIBLE);

                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }

                            // 自动添加规格值输入框
                            if (ListEdit_Second.size() < 50) {
                                addSpecView(4,-1);

                            }
                            mHandler.sendEmptyMessage(401);
                        } else {
                            // 修改规格数据
                            for (int i = 0; i < ListEdit_Second.size(); i++) {
                                if (ListEdit_Second.get(i).getText().toString().equals(editText.getText().toString())) {
                                    if (ListEdit_Second.get(i) == v) {

                                        // Renames the second-dimension value. The tabs show
                                        // first-dimension values only, so they are left alone.
                                        for (int j=0;j<valuesBeanList1.size();j++){
                                            if (valuesBeanList1.get(j).getProperty().equals(firstNumOldStr)){
                                                PropertyDimensionBean.ValuesBean valuesBean = new PropertyDimensionBean.ValuesBean();
                                                valuesBean.setProperty(editText.getText().toString());
                                                valuesBeanList1.set(j,valuesBean);
                                                propertySpecDimensionBeanList.get(1).getValues().set(j,valuesBean);
                                            }
                                        }

                                        // 刷新sku列表
                                        for (int j=0;j<mSpecDatas.size();j++){
                                            // 第二列规格
                                            if (mSpecDatas.get(j).getSpecificationNameTwo().equals(firstNumOldStr)){
                                                mSpecDatas.get(j).setSpecificationNameTwo(editText.getText().toString());
                                            }

                                        }



                                    } else {
                                        DefaultToast.shortToast(x.app(), "此规格已存在！");
                                        editText.setText(firstNumOldStr);
                                        return;
                                    }
                                }
                            }
                            mHandler.sendEmptyMessage(501);
                        }

                    }


                }
            }
        });


        // 多规格图片点击
        imagepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int isSelectPosition = -1;
                // The picture icon is matched by reference to find its row; that row index is then
                // used against ListEdit_First.
                for (int i = 0; i < ListPic_First.size(); i++) {
                    if (ListPic_First.get(i) == v) {

                        isSelectPosition = i;
                        break;
                    }
                }

                // 判断规格是否输入了，才能上传图片
                if (!TextUtils.isEmpty(ListEdit_First.get(isSelectPosition).getText().toString())){

                    // 更新图片回显
                    for (int i=0;i<propertySpecDimensionBeanList.get(0).getValues().size();i++){

                        if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(ListEdit_First.get(isSelectPosition).getText().toString())){

                            // 图片回显
                            String picPath = propertySpecDimensionBeanList.get(0).getValues().get(i).getPicture();

                            // 添加图片回显
                            if (TextUtils.isEmpty(picPath)){

                                // Stores the value index, not the row index, for the upload that
                                // runs when the picked image comes back.
                                pic_sprc_position = i;//暂存需要修改图片第几个规格值

                                sprcPath.clear();
                                // 选择图片
                                //设置如果要兼容 Android 13 ，就加上图片视频判断
                                String[] strRW = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());

                                //先获取相册权限
                                if (!PermissionUtils.checkPermissionsGroup(getActivity(), strRW)) {
                                    // Without read permission the picker isn't opened; only the
                                    // request (code 1) is made, so the user has to tap again after
                                    // granting.
                                    PermissionUtils.requestPermissions(getActivity(), strRW, 1);
                                } else {

                                    new UploadSelectUtils.Builder()
                                            .setShowCamera(true)
                                            .setMaxSize(5)
                                            .setMultiSelect(false)
                                            .build()
                                            .setSelectCallBack(SelectSpecificationDialogFragment.this, new UploadCallback() {
                                                @Override
                                                public void onPathResult(List<String> pathList) {
                                                    // A null or empty result leaves the icon and stored
                                                    // picture unchanged.
                                                    if (pathList != null && pathList.size() > 0) {
                                                        sprcPath.clear();
                                                        sprcPath.addAll(pathList);
                                                        // The local file is shown at once and then uploaded.
                                                        // Only the first path is used, since multi-select is
                                                        // off.
                                                        Glide.with(x.app()).load(sprcPath.get(0)).into(imagepic);

                                                        // 上传规格值图片
                                                        upLoadSprcPic(new File(sprcPath.get(0)),1);
                                                    }

                                                }
                                            });
                                }
                            }else {

                                // 查看图片
                                ArrayList<String > lookImagePathLoad = new ArrayList<>();
                                lookImagePathLoad.add(picPath);

                                Intent intent = new Intent(getActivity(),ImageDetailSpecShow.class);
                                intent.putExtra("thisPicUrl",lookImagePathLoad);
                                intent.putExtra("isSDCard",false); // 是否查看本地内存图片
                                intent.putExtra("showDelete",true);// 是否显示删除按钮
                                intent.putExtra("newProductId",newProductId);// 商品id
                                // picPosition is the value index i, in the order of the first
                                // dimension's values.
                                intent.putExtra("picPosition",i);// 规格值位置
                                startActivityForResult(intent,100);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                            }
                        }

                    }

                }else {
                    DefaultToast.shortToast(getActivity(),"请先输入有效的规格值");
                }

            }
        });

        // 单个删除规格值
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据规格类型，删除规格值
                if (type ==3) {
                    int isSelectPosition = -1;
                    for (int i = 0; i < ListImage_First.size(); i++) {
                        if (ListImage_First.get(i) == v) {

                            isSelectPosition = i;
                            break;
                        }
                    }
                    // -1 means the icon is no longer in the list, so nothing is removed.
                    if (isSelectPosition >= 0) {

                        if (TextUtils.isEmpty(ListEdit_First.get(isSelectPosition).getText().toString())) {
                            ListImage_First.remove(isSelectPosition);
                            ListLine_First.remove(isSelectPosition);
                            ListEdit_First.remove(isSelectPosition);
                            ListPic_First.remove(isSelectPosition);
                            llSpecificationTypeFristContent.removeViewAt(isSelectPosition);

                            // 删除空白输入框后补回一个
                            if (ListImage_First.size() < 50) {
                                addSpecView(3,-1);
                            }
                        } else {
                            delDialog("确定删除“" + ListEdit_First.get(isSelectPosition).getText() + "“规格值吗", 3, isSelectPosition, ListEdit_First.get(isSelectPosition).getText().toString());
                        }
                    }
                }

                //根据规格类型，删除规格值
                if (type ==4) {
                    int isSelectPosition = -1;
                    for (int i = 0; i < ListImage_Second.size(); i++) {
                        if (ListImage_Second.get(i) == v) {

                            isSelectPosition = i;
                            break;
                        }
                    }
                    if (isSelectPosition >= 0) {

                        if (TextUtils.isEmpty(ListEdit_Second.get(isSelectPosition).getText().toString())) {
                            ListImage_Second.remove(isSelectPosition);
                            ListLine_Second.remove(isSelectPosition);
                            ListEdit_Second.remove(isSelectPosition);
                            llSpecificationTypeSecondContent.removeViewAt(isSelectPosition);

                            // 删除空白输入框后补回一个
                            if (ListImage_Second.size() < 50) {
                                addSpecView(4,-1);

                            }
                        } else {
                            delDialog("确定删除“" + ListEdit_Second.get(isSelectPosition).getText() + "“规格值吗", 4, isSelectPosition, ListEdit_Second.get(isSelectPosition).getText().toString());

                        }
                    }
                }

            }
        });


    }

}
