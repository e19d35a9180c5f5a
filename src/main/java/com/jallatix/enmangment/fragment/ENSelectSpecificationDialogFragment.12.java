package com.jallatix.enmangment.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.enmangment.UploadEnProActivity;
import com.jallatix.newmangment.bean.PriceBean;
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
 * Dialog for choosing how a product is priced and editing its two specification dimensions. Up to
 * the first two entries of propertySpecDimensionBeanList are touched here; mSpecDatas holds one
 * price/stock row per spec combination.
 */
public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {
    private ImageView imgSortSpecFrist;
    private ImageView imgSortSpecSecond;
    private PriceBean priceBean;
    private EditText edSkuCode;
    private String priceType;//价格类型 0可洽谈 1按数量报价 5按规格报价
    private WarpLinearLayout llSpecificationTypeFristContent;
    private WarpLinearLayout llSpecificationTypeSecondContent;
    private String dimensionHavePicture;
    private CheckBox checkSpecAddPic;

    private List<PropertyDimensionBean> propertySpecDimensionBeanList;
    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;


    /**
     * For each dimension these lists run in parallel and share the child index of that dimension's
     * content layout, so a removal must hit every list and the view at the same position.
     */
    private LinkedList<LinearLayout> ListLine_First, ListLine_Second;
    private LinkedList<EditText> ListEdit_First, ListEdit_Second;
    private LinkedList<ImageView> ListImage_First, ListImage_Second;
    private LinkedList<ImageView> ListPic_First;
    /**
     * valuesBeanList tracks the values of dimension 0 and valuesBeanList1 those of dimension 1;
     * the delete paths keep each list no longer than its dimension's values.
     */
    List<PropertyDimensionBean.ValuesBean> valuesBeanList, valuesBeanList1;
    private RelativeLayout rlSpecTablayout;
    private EditText ed_minprice;
    private EditText ed_maxprice;
    private EditText price00Edit;
    private EditText price03Edit;
    private EditText price10Edit;
    private EditText price13Edit;
    private EditText price20Edit;
    private EditText price23Edit;
    private TabLayout tabSpec;
    private TabLayout tlSpecHome;
    private List<SellPropertyBean> mSpecDatas;



    /**
     * Returns the chosen pricing to the host activity, which must be an UploadEnProActivity.
     * Nothing at all happens, not even for price type 0, while mlistener is null.
     */
    private void setPriceBean() {

        priceBean.setPrice1(priceType);
        if (mlistener != null) {
            if ("0".equals(priceType)) {
                String minprice = ed_minprice.getText().toString().trim();
                String maxprice = ed_maxprice.getText().toString().trim();

                ((UploadEnProActivity) getActivity()).setPriceQT(minprice, maxprice);
                mlistener.onDialogClick("可洽谈", dimensionHavePicture);

            } else if ("1".equals(priceType)) {

                priceBean.setPrice00(price00Edit.getText().toString());
                priceBean.setPrice03(price03Edit.getText().toString());
                priceBean.setPrice10(price10Edit.getText().toString());
                priceBean.setPrice13(price13Edit.getText().toString());
                priceBean.setPrice20(price20Edit.getText().toString());
                priceBean.setPrice23(price23Edit.getText().toString());
                priceBean.setSalenum("0");
                priceBean.setSkuCode(edSkuCode.getText().toString());
                ((UploadEnProActivity) getActivity()).setPriceBean(priceBean);
                mlistener.onDialogClick("按数量报价", dimensionHavePicture);

            } else if ("5".equals(priceType)) {

                //去除价格或者库存空的规格
                List<SellPropertyBean> sellPropertyBeanList = new ArrayList<>();
                // Rows missing a price or a stock are left out of what is returned, though
                // mSpecDatas keeps them.
                for (int i = 0; i < mSpecDatas.size(); i++) {
                    if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice())
                            && !TextUtils.isEmpty(mSpecDatas.get(i).getStock())) {
                        sellPropertyBeanList.add(mSpecDatas.get(i));
                    }
                }
                priceBean.setSellPropertyBeanList(sellPropertyBeanList);

                //选择无图
                if ("false".equals(dimensionHavePicture)) {
                    // With pictures off, every value's picture is blanked in place, so the change
                    // also stays in this fragment's list.
                    for (int i = 0; i < propertySpecDimensionBeanList.size(); i++) {
                        for (int j = 0; j < propertySpecDimensionBeanList.get(i).getValues().size(); j++) {
                            propertySpecDimensionBeanList.get(i).getValues().get(j).setPicture("");
                        }
                    }
                }

                // 是否存在没有编辑的猜测规格属性
                if (mSpecDatas.size() > 0) {//判断默认添加组合状态是否存在
                    // An id of -1 marks the placeholder row added once every spec value is
                    // deleted. Clearing the list then returns "no specifications"; the same list
                    // object is handed to priceBean below.
                    if (-1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                        propertySpecDimensionBeanList.clear();//回传无规格
                    }
                }

                priceBean.setPropertyDimensionBeanList(propertySpecDimensionBeanList);
                ((UploadEnProActivity) getActivity()).setPriceBean(priceBean);
                mlistener.onDialogClick("按规格报价", dimensionHavePicture);
            }
        }
    }

    /**
     * Confirms deleting one spec value. delTag 3 targets dimension 0 and delTag 4 targets
     * dimension 1. position indexes the row views, and specName picks the matching value in the
     * dimension list.
     */
    private void delDialog(String title, int delTag, int position, String specName) {

        final Dialog popDelDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popDelDialog.setContentView(view);
        popDelDialog.setCanceledOnTouchOutside(true);
        popDelDialog.setCancelable(true);

        TextView tvTitle = (TextView) view.findViewById(R.id.alter_pop_tv_title);
        tvTitle.setText(title);
        TextView tvdotSave = (TextView) view.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tvSave = (TextView) view.findViewById(R.id.alter_pop_tv_save);
        ImageView imgSpecClose = view.findViewById(R.id.alter_pop_spec_close);
        imgSpecClose.setVisibility(View.GONE);

        tvdotSave.setText("取消");
        tvSave.setText("确认");

        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (delTag == 3) {
                    // All four dimension-0 lists, including the picture list, must drop the same
                    // index, or later positions would point at the wrong row.
                    ListImage_First.remove(position);
                    ListLine_First.remove(position);
                    ListEdit_First.remove(position);
                    ListPic_First.remove(position);

                    llSpecificationTypeFristContent.removeViewAt(position);
                    for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty().equals(specName)) {
                            // Every combination row built on the deleted value is dropped before
                            // the value itself is removed.
                            for (Iterator<SellPropertyBean> iterator = mSpecDatas.iterator(); iterator.hasNext(); ) {
                                SellPropertyBean value = iterator.next();
                                if (propertySpecDimensionBeanList.get(0).getValues().size() > 0
                                        && i <= propertySpecDimensionBeanList.get(0).getValues().size() - 1
                                        && value.getSpecificationNameOne().equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {
                                    iterator.remove();
                                }

                            }
                            propertySpecDimensionBeanList.get(0).getValues().remove(i);
                            // The two tab layouts are kept index-aligned with the dimension-0
                            // values. The guard checks tlSpecHome only.
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeTabAt(i);
                                tabSpec.removeTabAt(i);
                            }
                        }

                        // valuesBeanList is trimmed at the same index only while it is longer than
                        // the dimension list, which keeps the two lengths equal.
                        if (valuesBeanList.size() > propertySpecDimensionBeanList.get(0).getValues().size()) {
                            valuesBeanList.remove(i);
                        }
                    }

                    //当第一维的valuesBean数量为0时，第二维有值则按第二维生成组合，否则在组合为空时添加一个默认属性
                    if (valuesBeanList.size() <= 0) {
                        // Once dimension 0 is empty, the combinations are rebuilt with one row per
                        // dimension-1 value, stored in the name-one field.
                        if (valuesBeanList1.size() > 0) {
                            for (int i = 0; i < valuesBeanList1.size(); i++) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne(valuesBeanList1.get(i).getProperty());
                                mSpecDatas.add(bean);
                            }

                        } else if (mSpecDatas.size() == 0) {
                            // With no values left in either dimension, a single placeholder row is
                            // added so the table is never empty; setPriceBean recognises it by the
                            // -1 id.
                            SellPropertyBean bean = new SellPropertyBean();
                            bean.setSpecificationNameOne("规格值");
                            bean.setSpecificationNameOneId(-1);//设置属性名ID为-1 默认规格属性 标记
                            bean.setStartUse(true);
                            mSpecDatas.add(bean);
                        }

                        // Pictures belong only to dimension-0 rows. Once a dimension is empty the
                        // picture option is switched off and hidden, and every row image is
                        // hidden.
                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            //当勾选有图，删除到没有规格属性无法再有图，取消有图状态并隐藏规格图片。
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int i = 0; i < ListPic_First.size(); i++) {
                                ListPic_First.get(i).setVisibility(View.GONE);
                            }
                        }
                    }

                    // Sorting needs at least two values.
                    if (2 > valuesBeanList.size()) {
                        imgSortSpecFrist.setVisibility(View.GONE);
                    }


                    // The tab bar is hidden once fewer than two tabs remain.
                    if (tabSpec.getTabCount() < 2) {//标签少于两个时隐藏标签栏
                        rlSpecTablayout.setVisibility(View.GONE);
                    }


                    //删除后剩余49个时重新添加规格输入项
                    if (valuesBeanList.size() == 49) {
                        // A count of exactly 49 right after one deletion means the list was at 50,
                        // so the empty entry row is added back once.
                        addSpecView(3, -1);
                    }

                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                } else if (delTag == 4) {
                    // Dimension 1 has no picture list, so only three lists and the view are
                    // trimmed here.
                    ListImage_Second.remove(position);
                    ListLine_Second.remove(position);
                    ListEdit_Second.remove(position);
                    llSpecificationTypeSecondContent.removeViewAt(position);
                    for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                        if (propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty().equals(specName)) {
                            for (Iterator<SellPropertyBean> iterator = mSpecDatas.iterator(); iterator.hasNext(); ) {
                                SellPropertyBean value = iterator.next();

                                if (propertySpecDimensionBeanList.get(1).getValues().size() > 0
                                        && i <= propertySpecDimensionBeanList.get(1).getValues().size() - 1
                                        && value.getSpecificationNameTwo().equals(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty())) {
                                    iterator.remove();
                                }
                            }
                            propertySpecDimensionBeanList.get(1).getValues().remove(i);

                        }

                        // Keeps valuesBeanList1 at the same length as the dimension-1 values.
                        if (valuesBeanList1.size() > propertySpecDimensionBeanList.get(1).getValues().size()) {
                            valuesBeanList1.remove(i);
                        }
                    }

                    //当第二维的valuesBean数量为0时，第一维有值则按第一维生成组合，否则在组合为空时添加一个默认属性
                    if (valuesBeanList1.size() <= 0) {
                        // This mirrors the dimension-0 case: when dimension 1 is empty, the rows
                        // are rebuilt from the dimension-0 values.
                        if (valuesBeanList.size() > 0) {
                            for (int i = 0; i < valuesBeanList.size(); i++) {
                                SellPropertyBean bean = new SellPropertyBean();
                                bean.setSpecificationNameOne(valuesBeanList.get(i).getProperty());
                                mSpecDatas.add(bean);
                            }
                        } else if (mSpecDatas.size() == 0) {
                            SellPropertyBean bean = new SellPropertyBean();
                            bean.setSpecificationNameOne("规格值");
                            bean.setSpecificationNameOneId(-1);//设置属性名ID为-1 默认规格属性 标记
                            bean.setStartUse(true);
                            mSpecDatas.add(bean);
                        }

                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            //当勾选有图，删除到没有规格属性无法再有图，取消有图状态并隐藏规格图片。
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int i = 0; i < ListPic_First.size(); i++) {
                                ListPic_First.get(i).setVisibility(View.GONE);
                            }
                        }
                    }


                    // In the dimension-1 path the tab bar depends on whether dimension 1 still has
                    // values, not on the tab count.
                    if (propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {//第二维没有值时隐藏标签栏
                        rlSpecTablayout.setVisibility(View.GONE);
                    }

                    if (2 > valuesBeanList1.size()) {
                        imgSortSpecSecond.setVisibility(View.GONE);
                    }

                    //删除后剩余49个时重新添加规格输入项
                    if (valuesBeanList1.size() == 49) {
                        addSpecView(4, -1);
                    }


                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
                popDelDialog.dismiss();
            }
        });
        tvdotSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDelDialog.dismiss();
            }
        });
        popDelDialog.show();
    }

    //验证
    private boolean checkPriceQT() {
        // Checks the negotiable price range. Both ends are optional, and each given end must lie
        // in (0, 999999.99]. When both are given, min must be strictly below max, so 5 to 5 is
        // rejected.
        String minprice = ed_minprice.getText().toString().trim();
        String maxprice = ed_maxprice.getText().toString().trim();
        if (!TextUtils.isEmpty(minprice)) {
            if (Double.parseDouble(minprice) <= 0 || Double.parseDouble(minprice) > 999999.99) {
                DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                return false;
            }
        }

        if (!TextUtils.isEmpty(maxprice)) {
            if (Double.parseDouble(maxprice) <= 0 || Double.parseDouble(maxprice) > 999999.99) {
                DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                return false;
            }
        }

        if (!TextUtils.isEmpty(minprice) && !TextUtils.isEmpty(maxprice)) {
            if (Double.parseDouble(minprice) >= Double.parseDouble(maxprice)) {
                DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the quantity tiers. Tier 1 needs both a count and a price. Tiers 2 and 3 are
     * optional, but each needs both fields, counts must rise strictly and prices must fall
     * strictly. For example 10 @ 5.00, 50 @ 4.50 and 100 @ 4.00 pass.
     */
    private boolean checkPriceJT() {

        // A field that fails the numeric check stays 0 and is treated as empty.
        long count1 = 0, count2 = 0, count3 = 0;
        // Prices are converted from yuan to fen, so "4.50" becomes 450.
        long price1 = 0, price2 = 0, price3 = 0;//单位为分
        if (MyString.isNumeric(price00Edit.getText().toString()))
            count1 = Long.valueOf(price00Edit.getText().toString());
        if (MyString.isNumeric2(price03Edit.getText().toString()))
            price1 = AmountUtils.changeY2FByLong(price03Edit.getText().toString());
        if (MyString.isNumeric(price10Edit.getText().toString()))
            count2 = Long.valueOf(price10Edit.getText().toString());
        if (MyString.isNumeric2(price13Edit.getText().toString()))
            price2 = AmountUtils.changeY2FByLong(price13Edit.getText().toString());
        if (MyString.isNumeric(price20Edit.getText().toString()))
            count3 = Long.valueOf(price20Edit.getText().toString());
        if (MyString.isNumeric2(price23Edit.getText().toString()))
            price3 = AmountUtils.changeY2FByLong(price23Edit.getText().toString());


        if (count1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            price00Edit.setFocusable(true);
            return false;
        }

        if (price1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            price03Edit.setFocusable(true);
            return false;
        }
        // 100000000 fen is 1000000.00 yuan, so the upper limit is 999999.99.
        if (price1 >= 100000000) {
            DefaultToast.shortToast(x.app(), "请输入范围在0.01到999999.99之间的数值");
            price03Edit.setFocusable(true);
            return false;
        }
        // A zero tier count counts as "not entered" and skips the ordering check.
        if (count2 > 0 && count2 <= count1) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price10Edit.setFocusable(true);
            return false;
        }
        if (price2 > 0 && price2 >= price1) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price13Edit.setFocusable(true);
            return false;
        }
        if (count3 > 0 && count3 <= count2) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price20Edit.setFocusable(true);
            return false;
        }
        // When tier 2 has no price, price2 is 0, so any tier-3 price fails here. Tier 3 therefore
        // requires tier 2.
        if (price3 > 0 && price3 >= price2) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price23Edit.setFocusable(true);
            return false;
        }
        // These checks run after the ordering checks, so a half-filled tier reports its ordering
        // error first.
        if (count2 > 0 && price2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price13Edit.setFocusable(true);
            return false;
        }
        if (price2 > 0 && count2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price10Edit.setFocusable(true);
            return false;
        }
        if (count3 > 0 && price3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price23Edit.setFocusable(true);
            return false;
        }
        if (price3 > 0 && count3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price20Edit.setFocusable(true);
            return false;
        }
        return true;
    }

}
