package com.jallatix.newmangment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.UploadProNewActivity;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.xutils.x;

/**
 * Keeps two parallel views of the same specification data: propertySpecDimensionBeanList holds one
 * PropertyDimensionBean per dimension (index 0 the first, index 1 the second), and mSpecDatas
 * holds one SellPropertyBean row per adapter item. The delete and price paths below rewrite both
 * together.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {
    private List<SellPropertyBean> mSpecDatas;
    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private PriceBean priceBean;
    private String priceType;
    private String pId;
    private EditText price00Edit;
    private EditText price03Edit;
    private EditText price10Edit;
    private EditText price13Edit;
    private EditText price20Edit;
    private EditText price23Edit;
    private EditText saleNumEdit;
    private EditText minprice;
    private EditText maxprice;
    private LinearLayout llAddSpecificationTypeSecond;
    private WarpLinearLayout llSpecificationTypeFristContent;
    private WarpLinearLayout llSpecificationTypeSecondContent;
    private EditText editSpecificationTypeFrist;
    private EditText editSpecificationTypeSecond;
    private TextView tvAddSpecificationTypeSecond;
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<ImageView> ListImage_First;
    private LinkedList<ImageView> ListPic_First;
    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListImage_Second;
    private LinkedList<LinearLayout> ListLine_Second;
    private CheckBox checkSpecAddPic;
    private EditText edSkuCode;
    private ImageView imgSortSpecFrist;
    private ImageView imgSortSpecSecond;
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList1;
    private RelativeLayout rlSpecTablayout;
    private TabLayout tabSpec;
    private TabLayout tlSpecHome;
    private LinearLayout topLayout;
    private int[] mLocationTitle;
    private int[] mLocationRvTab;
    private int titleX;
    private int titleY;
    private int rvTabX;
    private int rvTabY;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Confirmation dialog for removing a dimension. Only "确认" changes anything: delTag 3 removes
     * the first dimension and moves the second into its place, 2 removes the second, 1 resets the
     * first to a blank "规格" dimension, and any other value just closes the dialog. Cancel and
     * touching outside close it with no change.
     */
    private void delSpecDialog(String title, int delTag) {
        final Dialog popdelSpecDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popdelSpecDialog.setContentView(view);
        popdelSpecDialog.setCanceledOnTouchOutside(true);
        popdelSpecDialog.setCancelable(true);
        TextView tvTitle = view.findViewById(R.id.alter_pop_tv_title);
        tvTitle.setText(title);
        TextView tvCancel = view.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tvSure = view.findViewById(R.id.alter_pop_tv_save);
        ImageView iv = view.findViewById(R.id.alter_pop_spec_close);
        iv.setVisibility(View.GONE);
        tvCancel.setText("取消");
        tvSure.setText("确认");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delTag == 3) {
                    ListLine_First.clear();
                    ListEdit_First.clear();
                    ListPic_First.clear();
                    ListImage_First.clear();
                    ListLine_Second.clear();
                    ListEdit_Second.clear();
                    ListImage_Second.clear();
                    if (llAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                        // Order matters here. Index 1 is copied into index 0 before remove(1), and
                        // its values are copied into valuesBeanList before valuesBeanList1 is
                        // cleared. setValues then points the moved bean at valuesBeanList, so
                        // clearing valuesBeanList1 does not empty it.
                        editSpecificationTypeFrist.setText(editSpecificationTypeSecond.getText().toString());
                        editSpecificationTypeSecond.setText("");
                        propertySpecDimensionBeanList.set(0, propertySpecDimensionBeanList.get(1));
                        valuesBeanList.clear();
                        valuesBeanList.addAll(valuesBeanList1);
                        valuesBeanList1.clear();
                        propertySpecDimensionBeanList.remove(1);
                        propertySpecDimensionBeanList.get(0).setValues(valuesBeanList);
                        del1 = 1;
                        // Both layouts and the adapter rows are emptied, so the rebuild below
                        // starts from nothing.
                        llSpecificationTypeSecondContent.removeAllViews();
                        llSpecificationTypeFristContent.removeAllViews();
                        mSpecDatas.clear();
                        llAddSpecificationTypeSecond.setVisibility(View.GONE);
                        rlSpecTablayout.setVisibility(View.GONE);
                        tvAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                        llSpecificationTypeSecondContent.setVisibility(View.GONE);
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                        } else {
                            // With no values, one empty input is added, up to 50, plus a
                            // placeholder row with id -1. setPriceBean treats id -1 as "no real
                            // dimension".
                            if (ListEdit_First.size() < 50)
                                addSpecView(3, -1);
                            if (mSpecDatas.size() == 0) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne("规格值");
                                sellPropertyBean.setSpecificationNameOneId(-1);
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // Pictures only hang off first-dimension values. Setting
                        // dimensionHavePicture to "false" makes setPriceBean strip picture fields
                        // before sending.
                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int i = 0; i < ListPic_First.size(); i++) {
                                ListPic_First.get(i).setVisibility(View.GONE);
                            }
                        }
                        rlSpecTablayout.setVisibility(View.GONE);
                        // Tabs are removed only when some exist.
                        if (tabSpec.getTabCount() > 0)
                            tabSpec.removeAllTabs();
                        if (tlSpecHome.getTabCount() > 0)
                            tlSpecHome.removeAllTabs();
                        imgSortSpecSecond.setVisibility(View.GONE);
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            // The sort icon is shown only when there are at least two values to
                            // reorder.
                            if (propertySpecDimensionBeanList.get(0).getValues().size() > 1)
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // A trailing empty input is kept for typing a new value, as long as fewer
                        // than 50 inputs exist.
                        if (ListEdit_First.size() < 50)
                            addSpecView(3, -1);
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }
                } else if (delTag == 2) {
                    ListLine_Second.clear();
                    ListEdit_Second.clear();
                    ListImage_Second.clear();
                    if (llAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                        editSpecificationTypeSecond.setText("");
                        // This guard prevents an IndexOutOfBoundsException when the second
                        // dimension was shown but never added to the list.
                        if (1 < propertySpecDimensionBeanList.size()) {
                            propertySpecDimensionBeanList.remove(1);
                            llSpecificationTypeSecondContent.removeAllViews();
                            if (checkSpecAddPic.getVisibility() == View.VISIBLE) {//隐藏图片
                                checkSpecAddPic.setChecked(false);
                                checkSpecAddPic.setVisibility(View.GONE);
                                dimensionHavePicture = "false";
                                for (int i = 0; i < ListPic_First.size(); i++) {
                                    ListPic_First.get(i).setVisibility(View.GONE);
                                }
                            }
                            mSpecDatas.clear();
                            valuesBeanList1.clear();
                            // The rows are rebuilt from first-dimension values only, so any prices
                            // entered per combination are dropped.
                            if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                                for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                    sellPropertyBean.setStartUse(true);
                                    mSpecDatas.add(sellPropertyBean);
                                }
                            }
                        }
                        rlSpecTablayout.setVisibility(View.GONE);
                        if (tabSpec.getTabCount() > 0)
                            tabSpec.removeAllTabs();
                        if (tlSpecHome.getTabCount() > 0)
                            tlSpecHome.removeAllTabs();
                        imgSortSpecSecond.setVisibility(View.GONE);
                        llAddSpecificationTypeSecond.setVisibility(View.GONE);
                        tvAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                        llSpecificationTypeSecondContent.setVisibility(View.GONE);
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }
                } else if (delTag == 1) {
                    ListLine_First.clear();
                    ListEdit_First.clear();
                    ListPic_First.clear();
                    ListImage_First.clear();
                    llSpecificationTypeFristContent.removeAllViews();
                    // Everything is cleared, so the size check below is always true and a single
                    // placeholder row with id -1 is added.
                    propertySpecDimensionBeanList.clear();
                    valuesBeanList.clear();
                    mSpecDatas.clear();
                    editSpecificationTypeFrist.setText("规格");
                    if (mSpecDatas.size() == 0) {
                        SellPropertyBean sellPropertyBean = new SellPropertyBean();
                        sellPropertyBean.setSpecificationNameOne("规格值");
                        sellPropertyBean.setSpecificationNameOneId(-1);
                        sellPropertyBean.setStartUse(true);
                        mSpecDatas.add(sellPropertyBean);
                    }
                    if (tabSpec.getTabCount() > 0)
                        tabSpec.removeAllTabs();
                    rlSpecTablayout.setVisibility(View.GONE);
                    if (tlSpecHome.getTabCount() > 0)
                        tlSpecHome.removeAllTabs();
                    PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
                    propertyDimensionBean.setName("规格");
                    // A fresh dimension is put back at index 0, so later get(0) calls in this
                    // class still find one.
                    propertySpecDimensionBeanList.add(0, propertyDimensionBean);
                    imgSortSpecFrist.setVisibility(View.GONE);
                    if (ListEdit_First.size() < 50)
                        addSpecView(3, -1);
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
                popdelSpecDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popdelSpecDialog.dismiss();
            }
        });
        popdelSpecDialog.show();
    }

    /**
     * Set to 1 after the first dimension is deleted and replaced by the second.
     */
    private int del1 = 0;

    /**
     * 获取第一个位置
     */
    private int findFirstVisibleItem() {
        // Returns -1 when no item is laid out.
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (firstPosition != RecyclerView.NO_POSITION) {
            return firstPosition;
        } else {
            return -1;
        }
    }

    /**
     * 获取顶部布局在屏幕中的位置
     */
    private void getTitleXY() {
        // getLocationOnScreen writes x and y in screen pixels into the array, so mLocationTitle
        // must already have at least two slots.
        topLayout.getLocationOnScreen(mLocationTitle);
        titleX = mLocationTitle[0];
        titleY = mLocationTitle[1];
    }

    /**
     * 获取Tab在屏幕中的位置
     */
    private void getRvTabXY() {
        // tabSpec may be null here. In that case rvTabX and rvTabY keep their previous values.
        if (tabSpec != null) {
            tabSpec.getLocationOnScreen(mLocationRvTab);
            rvTabX = mLocationRvTab[0];
            rvTabY = mLocationRvTab[1];
        }
    }

    /**
     * 判断tab的值是否与数据值一致
     */
    private boolean isEqualTabValue() {
        // True only when tabSpec has exactly one tab per first-dimension value, in the same order
        // and with identical text. Zero tabs always gives false.
        if (tabSpec.getTabCount() != 0 && tabSpec.getTabCount() == propertySpecDimensionBeanList.get(0).getValues().size()) {
            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                if (!propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(tabSpec.getTabAt(i).getText().toString())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    private String dimensionHavePicture;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is a first-dimension value picture, kept in both the value bean and
        // ListPic_First at picPosition. Request 101 is a row picture in mSpecDatas. Result 102
        // clears the picture and result 103 replaces it with "edit_url". picPosition must index
        // both parallel lists.
        if (requestCode == 100) {
            if (resultCode == 102 && data != null) {
                int picPosition = data.getIntExtra("picPosition", -1);
                // -1 means the extra was absent, and the result is ignored.
                if (picPosition != -1) {
                    propertySpecDimensionBeanList.get(0).getValues().get(picPosition).setPicture("");
                    Glide.with(x.app()).load(R.drawable.upload_guige).into(ListPic_First.get(picPosition));
                }
            } else if (resultCode == 103 && data != null) {//预览后编辑图片回调
                String s = data.getStringExtra("edit_url");
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    propertySpecDimensionBeanList.get(0).getValues().get(picPosition).setPicture(s);
                    Glide.with(x.app()).load(s).into(ListPic_First.get(picPosition));//更新本地图片
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == 102 && data != null) {
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    mSpecDatas.get(picPosition).setPicture("");
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == 103 && data != null) {
                String s = data.getStringExtra("edit_url");
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    mSpecDatas.get(picPosition).setPicture(s);
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setPriceBean() {
        // price1 is always set. Everything else runs only when mlistener is non-null. Each branch
        // casts the host to UploadProNewActivity, so any other host throws ClassCastException.
        priceBean.setPrice1(priceType);
        if (mlistener != null) {
            if ("1".equals(priceType)) {
                // Quantity quote: the six tier fields are copied as raw text with no validation,
                // and the dimension list is sent as null.
                priceBean.setPrice00(price00Edit.getText().toString());
                priceBean.setPrice03(price03Edit.getText().toString());
                priceBean.setPrice10(price10Edit.getText().toString());
                priceBean.setPrice13(price13Edit.getText().toString());
                priceBean.setPrice20(price20Edit.getText().toString());
                priceBean.setPrice23(price23Edit.getText().toString());
                priceBean.setSalenum(saleNumEdit.getText().toString());
                priceBean.setSkuCode(edSkuCode.getText().toString());
                priceBean.setPropertyDimensionBeanList(null);
                ((UploadProNewActivity) getActivity()).setPriceBean(priceBean);
                mlistener.onDialogClick("按数量报价", dimensionHavePicture);
            } else if ("5".equals(priceType)) {
                List<SellPropertyBean> sellPropertyBeanList = new ArrayList<>();
                for (int i = 0; i < mSpecDatas.size(); i++) {
                    // Rows without a price are dropped. For a new product (empty pId), a row also
                    // needs a first spec name. With pId set, a priced row with no name is still
                    // kept.
                    if (TextUtils.isEmpty(pId)) {
                        if (!TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne()) &&
                                !TextUtils.isEmpty(mSpecDatas.get(i).getPrice())) {
                            sellPropertyBeanList.add(mSpecDatas.get(i));
                        }
                    } else {
                        if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice())) {
                            sellPropertyBeanList.add(mSpecDatas.get(i));
                        }
                    }
                }
                priceBean.setSellPropertyBeanList(sellPropertyBeanList);
                // Only the exact string "false" strips pictures. A null dimensionHavePicture keeps
                // them.
                if ("false".equals(dimensionHavePicture)) {
                    for (int i = 0; i < propertySpecDimensionBeanList.size(); i++) {
                        for (int j = 0; j < propertySpecDimensionBeanList.get(i).getValues().size(); j++) {
                            propertySpecDimensionBeanList.get(i).getValues().get(j).setPicture("");
                        }
                    }
                }
                // A placeholder first row (id -1) means no dimension was defined. The fragment's
                // own list is cleared, and that same list object is handed to priceBean.
                if ((mSpecDatas.size() > 0) && (-1 == mSpecDatas.get(0).getSpecificationNameOneId())) {
                    propertySpecDimensionBeanList.clear();
                }
                priceBean.setPropertyDimensionBeanList(propertySpecDimensionBeanList);
                ((UploadProNewActivity) getActivity()).setPriceBean(priceBean);
                mlistener.onDialogClick("按规格报价", dimensionHavePicture);
            } else if ("0".equals(priceType)) {
                // Negotiable quote. The label suffix is min only: " 10", max only: " 20", both: "
                // 10-20", neither: "". Start and end prices are stored as trimmed text even when
                // empty.
                String min = minprice.getText().toString().trim();
                String max = maxprice.getText().toString().trim();
                String canshang = "";
                if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                    canshang = canshang + " " + min;
                }
                if (!TextUtils.isEmpty(max) && TextUtils.isEmpty(min)) {
                    canshang = canshang + " " + max;
                }
                if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                    canshang = canshang + " " + min + "-" + max;
                }
                priceBean.setStartPrice(min);
                priceBean.setEndPrice(max);
                ((UploadProNewActivity) getActivity()).setPriceBean(priceBean);
                mlistener.onDialogClick("可洽谈" + canshang, dimensionHavePicture);
            }
        }
    }
}
