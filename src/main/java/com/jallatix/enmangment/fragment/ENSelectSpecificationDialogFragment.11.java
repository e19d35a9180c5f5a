package com.jallatix.enmangment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.view.WarpLinearLayout;
import java.util.LinkedList;
import java.util.List;
import org.xutils.x;

public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {
    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<ImageView> ListPic_First;
    private LinkedList<ImageView> ListImage_First;

    private LinkedList<LinearLayout> ListLine_Second;
    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListImage_Second;

    private RelativeLayout rlSpecTablayout;
    private TabLayout tabSpec;
    private TabLayout tlSpecHome;
    private LinearLayoutManager mLinearLayoutManager;

    private EditText editSpecificationTypeFrist;
    private EditText editSpecificationTypeSecond;
    private TextView tvAddSpecificationTypeSecond;
    private CheckBox checkSpecAddPic;
    private LinearLayout llAddSpecificationTypeSecond;
    private WarpLinearLayout llSpecificationTypeFristContent;    //第一个规格类型的布局
    private WarpLinearLayout llSpecificationTypeSecondContent;    //第二个规格类型的布局
    private int del1 = 0;
    private List<SellPropertyBean> mSpecDatas;
    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private ImageView imgSortSpecFrist;
    private ImageView imgSortSpecSecond;

    private List<PropertyDimensionBean> propertySpecDimensionBeanList;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList1;
    private LinearLayout topLayout;
    private int[] mLocationTitle;
    private int titleX;
    private int titleY;
    private int[] mLocationRvTab;
    private int rvTabX;
    private int rvTabY;

    private String dimensionHavePicture;    //该规格是否有图片

    /**
     * Asks for confirmation before deleting a specification dimension. Nothing changes unless the
     * user confirms; cancel, back or a tap outside only closes the dialog. delTag 1 resets the
     * first dimension, 2 removes the second, and 3 drops the first and moves the second into its
     * place. Any other tag just closes the dialog.
     */
    private void delSpecDialog(String str, int delTag) {
        final Dialog popdelSpecDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popdelSpecDialog.setContentView(view);
        popdelSpecDialog.setCanceledOnTouchOutside(true);
        popdelSpecDialog.setCancelable(true);

        TextView tv_title = (TextView) view.findViewById(R.id.alter_pop_tv_title);
        tv_title.setText(str);

        TextView tv_no = (TextView) view.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tv_yes = (TextView) view.findViewById(R.id.alter_pop_tv_save);
        ImageView img_close = (ImageView) view.findViewById(R.id.alter_pop_spec_close);

        img_close.setVisibility(View.GONE);
        tv_no.setText("取消");
        tv_yes.setText("确认");
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delTag == 1) {
                    ListLine_First.clear();
                    ListEdit_First.clear();
                    ListPic_First.clear();
                    ListImage_First.clear();
                    llSpecificationTypeFristContent.removeAllViews();
                    propertySpecDimensionBeanList.clear();
                    valuesBeanList.clear();
                    mSpecDatas.clear();
                    editSpecificationTypeFrist.setText("item number");

                    // mSpecDatas was cleared just above, so this always adds one placeholder row
                    // with id -1. The adapter keeps a single default row while no values exist.
                    if (mSpecDatas.size() == 0) {
                        SellPropertyBean sellPropertyBean = new SellPropertyBean();
                        sellPropertyBean.setSpecificationNameOne("规格值");
                        sellPropertyBean.setSpecificationNameOneId(-1);
                        sellPropertyBean.setStartUse(true);
                        mSpecDatas.add(sellPropertyBean);
                    }

                    if (tabSpec.getTabCount() > 0) {
                        tabSpec.removeAllTabs();
                    }
                    rlSpecTablayout.setVisibility(View.GONE);

                    if (tlSpecHome.getTabCount() > 0) {
                        tlSpecHome.removeAllTabs();
                    }
                    PropertyDimensionBean propertyDimensionBean = new PropertyDimensionBean();
                    propertyDimensionBean.setName("item number");
                    // The dimension list was cleared above, so the new default dimension ends up
                    // as the only entry, at index 0.
                    propertySpecDimensionBeanList.add(0, propertyDimensionBean);

                    imgSortSpecFrist.setVisibility(View.GONE);
                    // The input lists were cleared above, so this check always passes here. 50 is
                    // the cap on first-dimension value inputs.
                    if (ListEdit_First.size() < 50) {
                        addSpecView(3, -1);
                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                } else if (delTag == 2) {
                    ListLine_Second.clear();
                    ListEdit_Second.clear();
                    ListImage_Second.clear();
                    // With the second section hidden, only its view lists are cleared. Dimensions,
                    // rows and tabs stay as they are.
                    if (llAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                        editSpecificationTypeSecond.setText("");

                        // Index 1 exists only when a second dimension was added.
                        if (1 < propertySpecDimensionBeanList.size()) {
                            propertySpecDimensionBeanList.remove(1);

                            llSpecificationTypeSecondContent.removeAllViews();

                            // Pictures belong to the first dimension's values. Removing a
                            // dimension turns the picture option off and hides every
                            // first-dimension picture slot.
                            if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                                checkSpecAddPic.setChecked(false);
                                checkSpecAddPic.setVisibility(View.GONE);
                                dimensionHavePicture = "false";
                                for (int i = 0; i < ListPic_First.size(); i++) {
                                    ListPic_First.get(i).setVisibility(View.GONE);
                                }
                            }

                            // Rebuild the rows as one per remaining first-dimension value, with no
                            // second name. For example, values [S, M] give two rows.
                            mSpecDatas.clear();
                            valuesBeanList1.clear();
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
                        if (tabSpec.getTabCount() > 0) {
                            tabSpec.removeAllTabs();
                        }

                        if (tlSpecHome.getTabCount() > 0) {
                            tlSpecHome.removeAllTabs();
                        }
                        imgSortSpecSecond.setVisibility(View.GONE);

                        llAddSpecificationTypeSecond.setVisibility(View.GONE);
                        tvAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                        llSpecificationTypeSecondContent.setVisibility(View.GONE);
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }
                } else if (delTag == 3) {
                    //删除第一规格，将第二规格移到第一规格的位置
                    ListLine_First.clear();
                    ListEdit_First.clear();
                    ListPic_First.clear();
                    ListImage_First.clear();

                    ListLine_Second.clear();
                    ListEdit_Second.clear();
                    ListImage_Second.clear();

                    if (llAddSpecificationTypeSecond.getVisibility() == View.VISIBLE) {
                        editSpecificationTypeFrist.setText(editSpecificationTypeSecond.getText().toString());
                        editSpecificationTypeSecond.setText("");
                        // Copy the second dimension into slot 0 before removing slot 1. Removing
                        // first would shift the list and lose the dimension being promoted.
                        propertySpecDimensionBeanList.set(0, propertySpecDimensionBeanList.get(1));
                        // valuesBeanList takes over the former second dimension's values and is
                        // handed to the promoted dimension at index 0 below. valuesBeanList1 is
                        // emptied, ready for a new second dimension.
                        valuesBeanList.clear();
                        valuesBeanList.addAll(valuesBeanList1);
                        valuesBeanList1.clear();
                        propertySpecDimensionBeanList.remove(1);

                        propertySpecDimensionBeanList.get(0).setValues(valuesBeanList);

                        del1 = 1;
                        llSpecificationTypeSecondContent.removeAllViews();
                        // Both containers are emptied before the first-dimension views are rebuilt
                        // from the promoted values.
                        llSpecificationTypeFristContent.removeAllViews();
                        mSpecDatas.clear();
                        llAddSpecificationTypeSecond.setVisibility(View.GONE);
                        rlSpecTablayout.setVisibility(View.GONE);
                        tvAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                        llSpecificationTypeSecondContent.setVisibility(View.GONE);

                        // A promoted dimension with no values gets one empty input and the
                        // placeholder row. Otherwise one input view is built per existing value.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0) {
                            if (ListEdit_First.size() < 50) {
                                addSpecView(3, -1);
                            }

                            if (mSpecDatas.size() == 0) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne("规格值");
                                sellPropertyBean.setSpecificationNameOneId(-1);
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        } else {
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                        }

                        if (checkSpecAddPic.getVisibility() == View.VISIBLE) {
                            checkSpecAddPic.setChecked(false);
                            checkSpecAddPic.setVisibility(View.GONE);
                            dimensionHavePicture = "false";
                            for (int i = 0; i < ListPic_First.size(); i++) {
                                ListPic_First.get(i).setVisibility(View.GONE);
                            }
                        }

                        rlSpecTablayout.setVisibility(View.GONE);
                        if (tabSpec.getTabCount() > 0) {
                            tabSpec.removeAllTabs();
                        }

                        if (tlSpecHome.getTabCount() > 0) {
                            tlSpecHome.removeAllTabs();
                        }
                        imgSortSpecSecond.setVisibility(View.GONE);
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            // The sort icon appears only with two or more values; a single value
                            // has no order to change.
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }

                        if (ListEdit_First.size() < 50) {
                            addSpecView(3, -1);
                        }
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    }
                }

                // The dialog closes after every confirm, whichever branch ran.
                popdelSpecDialog.dismiss();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popdelSpecDialog.dismiss();
            }
        });

        popdelSpecDialog.show();
    }

    //获取当前页面第一可见的条目
    private int findFirstVisibleItem() {
        //根据当前的列表项
        //得到Recyclerview显示子项中第一项的pos
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // -1 is returned when no item is laid out, for example when the list is empty.
        if (firstVisibleItem != RecyclerView.NO_POSITION) {
            return firstVisibleItem;
        } else {
            return -1;
        }
    }

    //获取顶部布局在屏幕的位置
    private void getTitleXY() {
        // mLocationTitle must already be an array of at least two ints. Index 0 receives x and
        // index 1 receives y, in screen coordinates, which are only meaningful after layout.
        topLayout.getLocationOnScreen(mLocationTitle);
        titleX = mLocationTitle[0];
        titleY = mLocationTitle[1];
    }

    //获取筛选栏在屏幕的位置
    private void getRvTabXY() {
        // Without the tab bar, the last stored coordinates are kept.
        if (tabSpec != null) {
            tabSpec.getLocationOnScreen(mLocationRvTab);
            rvTabX = mLocationRvTab[0];
            rvTabY = mLocationRvTab[1];
        }
    }

    //判断商品的规格值与筛选栏目的Tab切换值是否数量含义相等,顺序一致
    private boolean isEqualTabValue() {
        int tabCount = tabSpec.getTabCount();
        if (tabCount == 0) {
            return false;
        } else {
            if (tabCount == propertySpecDimensionBeanList.get(0).getValues().size()) {
                for (int a = 0; a < propertySpecDimensionBeanList.get(0).getValues().size(); a++) {
                    // getTabAt cannot return null here, because a stays below the tab count.
                    if (!propertySpecDimensionBeanList.get(0).getValues().get(a).getProperty().equals(tabSpec.getTabAt(a).getText().toString())) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    //100: 第一规格的图片, 101: 规格列表条目的图片; 102: 删除图片, 103: 编辑后的图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 100, picPosition indexes both the first dimension's values and
        // ListPic_First. For request 101, it indexes mSpecDatas. It must be a valid index for the
        // list it touches.
        if (requestCode == 100) {
            if (resultCode == 102 && data != null) {
                // -1 means the extra is absent, and the result is then ignored.
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    // An empty string marks the value as having no picture. The slot shows the
                    // upload placeholder again.
                    propertySpecDimensionBeanList.get(0).getValues().get(picPosition).setPicture("");
                    // x.app() supplies the application context, so the load does not follow this
                    // fragment's lifecycle.
                    Glide.with(x.app()).load(R.drawable.upload_guige).into(ListPic_First.get(picPosition));
                }
            } else if (resultCode == 103 && data != null) {
                String url = data.getStringExtra("edit_url");
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    propertySpecDimensionBeanList.get(0).getValues().get(picPosition).setPicture(url);
                    Glide.with(x.app()).load(url).into(ListPic_First.get(picPosition));
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == 102 && data != null) {
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    mSpecDatas.get(picPosition).setPicture("");
                    // Row pictures are drawn by the adapter, so only a refresh is needed, not a
                    // direct image load.
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == 103 && data != null) {
                String url = data.getStringExtra("edit_url");
                int picPosition = data.getIntExtra("picPosition", -1);
                if (picPosition != -1) {
                    mSpecDatas.get(picPosition).setPicture(url);
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
