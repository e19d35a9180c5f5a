package com.jallatix.newmangment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.newmangment.UploadProNewActivity;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog for editing a product's specification dimensions, tiered prices and stock fields. It
 * reads from and fills in the PriceBean held by the hosting UploadProNewActivity.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {


    private EditText editSpecificationTypeFrist;
    private EditText editSpecificationTypeSecond;
    private LinearLayout llAddSpecificationTypeSecond;
    private TextView tvAddSpecificationTypeSecond;

    private WarpLinearLayout llSpecificationTypeSecondContent;

    private CheckBox checkSpecAddPic;
    private View view_manage_layout;



    private EditText price03Edit;
    private EditText price13Edit;
    private EditText price23Edit;
    private EditText price00Edit;
    private EditText price10Edit;
    private EditText price20Edit;
    private TextView tv_metric;
    private TextView price00Tv;
    private TextView price10Tv;
    private TextView price20Tv;
    private EditText saleNumEdit;
    private List<String> firstTypeList = new ArrayList<>();

    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<ImageView> ListImage_First;
    private LinkedList<ImageView> ListPic_First;

    private LinkedList<LinearLayout> ListLine_Second;
    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListImage_Second;

    private EditText minprice;
    private EditText maxprice;


    private PriceBean priceBean;

    private List<PropertyDimensionBean> propertySpecDimensionBeanList;

    List<PropertyDimensionBean.ValuesBean> valuesBeanList;

    List<PropertyDimensionBean.ValuesBean> valuesBeanList1;

    private SpecificationsOneAdapter specificationsOneAdapter;
    Handler mHandler;
    private String pId;
    private String dimensionHavePicture;

    private int width;
    private boolean isNoData;
    private LinearLayout llXianHuoLayout;
    private LinearLayout llSkuCodeLayout;
    private EditText edSkuCode;
    private List<SellPropertyBean> mSpecDatas;


    @Override
    protected void initData() {

        firstTypeList.add("颜色");
        firstTypeList.add("尺码");
        firstTypeList.add("规格");
        firstTypeList.add("款式");
        firstTypeList.add("容量");
        firstTypeList.add("重量");
        firstTypeList.add("货号");
        firstTypeList.add("材质");
        firstTypeList.add("属性");
        firstTypeList.add("组合");


        ListLine_First = new LinkedList<>();
        ListEdit_First = new LinkedList<>();
        ListImage_First = new LinkedList<>();
        ListPic_First = new LinkedList<>();
        ListLine_Second = new LinkedList<>();
        ListEdit_Second = new LinkedList<>();
        ListImage_Second = new LinkedList<>();


        // The host activity must be an UploadProNewActivity, or this cast throws
        // ClassCastException. The bean comes from the activity, so it is shared with it rather
        // than owned here.
        priceBean = ((UploadProNewActivity) getActivity()).getPriceBean();


    }

    /**
     * Requires the views, the adapter, the handler and the lists propertySpecDimensionBeanList,
     * valuesBeanList, valuesBeanList1 and mSpecDatas to be assigned before the call. None of them
     * is null-checked here.
     */
    private void setData() {

        tv_metric.setText("单价(元/"+priceBean.getMetric()+")");

        price00Edit.setText(priceBean.getPrice00());
        price03Edit.setText(priceBean.getPrice03());
        price10Edit.setText(priceBean.getPrice10());
        price13Edit.setText(priceBean.getPrice13());
        price20Edit.setText(priceBean.getPrice20());
        price23Edit.setText(priceBean.getPrice23());
        saleNumEdit.setText(priceBean.getSalenum());
        edSkuCode.setText(priceBean.getSkuCode());

        price00Tv.setText(priceBean.getMetric()+"以上");
        price10Tv.setText(priceBean.getMetric()+"以上");
        price20Tv.setText(priceBean.getMetric()+"以上");

        minprice.setText(priceBean.getStartPrice());
        maxprice.setText(priceBean.getEndPrice());

        // When price1 is "1", the dimension and row lists already held here are kept. The stock
        // and SKU layouts appear only if the bean has no dimensions.
        if ("1".equals(priceBean.getPrice1())){
            if (priceBean.getPropertyDimensionBeanList().size()==0){
                llXianHuoLayout.setVisibility(View.VISIBLE);
                llSkuCodeLayout.setVisibility(View.VISIBLE);
            }else{
                llXianHuoLayout.setVisibility(View.GONE);
                llSkuCodeLayout.setVisibility(View.GONE);
            }
            validatePriceBySortOrder(price03Edit, price00Edit, 1);
            validatePriceBySortOrder(price13Edit, price10Edit, 2);
            validatePriceBySortOrder(price23Edit, price20Edit, 3);
        }else{
            // Clearing before refilling lets setData run again without duplicating dimensions.
            // mSpecDatas is emptied so it can be rebuilt from the bean below.
            propertySpecDimensionBeanList.clear();
            propertySpecDimensionBeanList.addAll(priceBean.getPropertyDimensionBeanList());
            mSpecDatas.clear();
        }

        // With no dimensions, a default one named "规格" is inserted at index 0, and isNoData marks
        // that it was synthesized.
        if (propertySpecDimensionBeanList.size()==0){
            editSpecificationTypeFrist.setText("规格");
            checkSpecAddPic.setVisibility(View.GONE);
            PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
            propertyDimensionBean.setName("规格");
            propertySpecDimensionBeanList.add(0,propertyDimensionBean);
            isNoData=true;
            addSpecView(3,-1);
        }else {
            // Only one or two dimensions are populated. A larger list falls through with no names,
            // values or rows filled in.
            if (1==propertySpecDimensionBeanList.size()){
                editSpecificationTypeFrist.setText(propertySpecDimensionBeanList.get(0).getName());
                valuesBeanList.clear();

                valuesBeanList.addAll(propertySpecDimensionBeanList.get(0).getValues());

                checkSpecAddPic.setVisibility(View.GONE);

                mSpecDatas.addAll(priceBean.getSellPropertyBeanList());
            }else if (2==propertySpecDimensionBeanList.size()){
                llAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                llSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                tvAddSpecificationTypeSecond.setVisibility(View.GONE);
                checkSpecAddPic.setVisibility(View.VISIBLE);
                // Only the exact string "true" checks the picture box; null or any other value
                // leaves it unchecked.
                if ("true".equals(dimensionHavePicture)){
                    checkSpecAddPic.setChecked(true);
                }else{
                    checkSpecAddPic.setChecked(false);
                }
                editSpecificationTypeFrist.setText(propertySpecDimensionBeanList.get(0).getName());
                editSpecificationTypeSecond.setText(propertySpecDimensionBeanList.get(1).getName());
                valuesBeanList.clear();
                valuesBeanList.addAll(propertySpecDimensionBeanList.get(0).getValues());
                valuesBeanList1.clear();
                valuesBeanList1.addAll(propertySpecDimensionBeanList.get(1).getValues());
                mSpecDatas.addAll(priceBean.getSellPropertyBeanList());
            }
        }

        // A non-empty pId takes the editing path. Rows are not pushed to the adapter here; message
        // 601 is posted to mHandler instead.
        if (!TextUtils.isEmpty(pId)) {
            if (mSpecDatas.size() == 0) {//编辑时没有规格值，补一个默认规格值
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setSpecificationNameOne("规格值");
                // Placeholder row with id -1 so an edited product always has at least one
                // specification value.
                sellPropertyBean.setSpecificationNameOneId(-1);
                sellPropertyBean.setStartUse(true);
                mSpecDatas.add(sellPropertyBean);
            }
            mHandler.sendEmptyMessage(601);
        } else {
            // New products get one blank, enabled row. The close buttons and the manage layout
            // appear only when there are at least two rows.
            if (mSpecDatas.size() == 0) {
                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                sellPropertyBean.setStartUse(true);
                mSpecDatas.add(sellPropertyBean);
            }
            if (1 >= mSpecDatas.size()) {
                specificationsOneAdapter.updateCloseButtonVisibility(false);
                view_manage_layout.setVisibility(View.GONE);
            } else {
                specificationsOneAdapter.updateCloseButtonVisibility(true);
                view_manage_layout.setVisibility(View.VISIBLE);
            }

            specificationsOneAdapter.setNewData(mSpecDatas);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width=ScreenUtils.getScreenWidth(getActivity());
        setHandler();


        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Dropping focus when the soft keyboard hides ends editing of whichever field was
                // active.
                mRootView.clearFocus();
            }
        });
    }




}
