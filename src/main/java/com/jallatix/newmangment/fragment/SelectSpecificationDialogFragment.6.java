package com.jallatix.newmangment.fragment;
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
 * Dialog for editing up to two specification dimensions. propertySpecDimensionBeanList holds the
 * first dimension at index 0 and the second at index 1, so most handlers choose between add and
 * set by checking the list size.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {

    private EditText editSpecificationTypeFrist;
    private ImageView imgAddSpecificationTypeFrist,imgDelSpecificationTypeFrist,imgSortSpecFrist;

    private TextView tvAddSpecificationTypeSecond;
    private LinearLayout llAddSpecificationTypeSecond;
    private WarpLinearLayout llSpecificationTypeSecondContent;
    private EditText editSpecificationTypeSecond;
    private ImageView imgAddSpecificationTypeSecond,imgDelSpecificationTypeSecond,imgSortSpecSecond;
    private TextView tvSpecBatchSettiing;

    private CheckBox checkSpecAddPic;

    private List<PropertyDimensionBean> propertySpecDimensionBeanList;

    private String dimensionHavePicture;
    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListPic_First;

    PopupWindow popupWindow;
    private List<String> firstTypeList = new ArrayList<>();
    PopSpecAdapter popSpecAdapter;

    private void initListener() {

        imgAddSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAddSpecificationTypeFrist.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editSpecificationTypeFrist,1,imgAddSpecificationTypeFrist);
            }
        });
        imgDelSpecificationTypeFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no dimension stored there is nothing to delete.
                if(propertySpecDimensionBeanList.size()==0) return;

                // A lone dimension clears everything (mode 1). With two dimensions only the first
                // is removed (mode 3).
                if(1==propertySpecDimensionBeanList.size()){
                    delSpecDialog("确定清空所有已填规格吗",1);
                }else{
                    delSpecDialog("确定删除”" + editSpecificationTypeFrist.getText() + "“规格吗",3);
                }

            }
        });
        imgSortSpecFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least one dimension. get(0) throws on an empty list.
                setPopuWindowSort(editSpecificationTypeFrist.getText().toString(),propertySpecDimensionBeanList.get(0).getValues(),v);

            }
        });
        editSpecificationTypeFrist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(TextUtils.isEmpty(editSpecificationTypeFrist.getText().toString())){
                        DefaultToast.shortToast(getActivity(),"规格名称不能为空");
                        editSpecificationTypeFrist.setText("规格");
                    }else{
                        // The first dimension bean is created only once its name is first
                        // committed. Later edits rename index 0 in place.
                        if(propertySpecDimensionBeanList.size()==0){
                            PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                            propertyDimensionBean.setName(editSpecificationTypeFrist.getText().toString());
                            propertySpecDimensionBeanList.add(propertyDimensionBean);
                        }else if(propertySpecDimensionBeanList.size()>0){
                            propertySpecDimensionBeanList.get(0).setName(editSpecificationTypeFrist.getText().toString());
                        }
                    }
                }
            }
        });
        tvAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself below, so this check also ignores any click after the
                // second dimension has been opened.
                if(View.VISIBLE==tvAddSpecificationTypeSecond.getVisibility()) {
                    editSpecificationTypeSecond.setText("规格");
                    llAddSpecificationTypeSecond.setVisibility(View.VISIBLE);
                    llSpecificationTypeSecondContent.setVisibility(View.VISIBLE);
                    tvAddSpecificationTypeSecond.setVisibility(View.GONE);
                    // With one dimension, the second is appended at index 1.
                    if(1==propertySpecDimensionBeanList.size()){
                        PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                        propertyDimensionBean.setName(editSpecificationTypeSecond.getText().toString());
                        propertySpecDimensionBeanList.add(propertyDimensionBean);
                    }else if(1<propertySpecDimensionBeanList.size()){
                        PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                        propertyDimensionBean.setName(editSpecificationTypeSecond.getText().toString());
                        propertySpecDimensionBeanList.set(0,propertyDimensionBean);
                    }
                    // Caps the second dimension at 50 value rows.
                    if(ListEdit_Second.size()<50) {
                        addSpecView(4, -1);
                    }

                }
            }
        });
        imgAddSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAddSpecificationTypeSecond.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowSpec(editSpecificationTypeSecond,2,imgAddSpecificationTypeSecond);
            }
        });
        editSpecificationTypeSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(TextUtils.isEmpty(editSpecificationTypeSecond.getText().toString())){
                        DefaultToast.shortToast(getActivity(),"规格名称不能为空");
                        editSpecificationTypeSecond.setText("规格");
                    }else{
                        // If the list is empty, neither branch matches and the name is not stored.
                        if(1==propertySpecDimensionBeanList.size()){
                            PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                            propertyDimensionBean.setName(editSpecificationTypeSecond.getText().toString());
                            propertySpecDimensionBeanList.add(propertyDimensionBean);
                        }else if(1<propertySpecDimensionBeanList.size()){
                            propertySpecDimensionBeanList.get(1).setName(editSpecificationTypeSecond.getText().toString());
                        }
                    }
                }
            }
        });
        imgDelSpecificationTypeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delSpecDialog("确定删除”" + editSpecificationTypeSecond.getText() + "“规格吗",2);
            }
        });
        imgSortSpecSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires both dimensions. get(1) throws when only one exists.
                setPopuWindowSort(editSpecificationTypeSecond.getText().toString(),propertySpecDimensionBeanList.get(1).getValues(),v);
            }
        });

        tvSpecBatchSettiing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dimension needs at least one value. Two dimensions pass if either has a
                // value. Any other size skips validation.
                if(1==propertySpecDimensionBeanList.size()){
                    if(propertySpecDimensionBeanList.get(0).getValues().size()<=0){
                        DefaultToast.shortToast(getActivity(),"请填写规格值");
                        return;
                    }
                }else if(2==propertySpecDimensionBeanList.size()
                        && propertySpecDimensionBeanList.get(0).getValues().size()<=0
                        && propertySpecDimensionBeanList.get(1).getValues().size()<=0){
                    DefaultToast.shortToast(getActivity(),"请填写规格值");
                    return;
                }
                setPopuWindowBatchSet(propertySpecDimensionBeanList,v);

            }
        });

        checkSpecAddPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is kept as the strings "true" and "false". It also shows or hides the
                // picture button of every first-dimension row.
                if(isChecked){
                    dimensionHavePicture="true";
                    for(int i=0;i<ListPic_First.size();i++){
                        ImageView imageView=ListPic_First.get(i);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }else{
                    dimensionHavePicture="false";
                    for(int i=0;i<ListPic_First.size();i++){
                        ImageView imageView=ListPic_First.get(i);
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows the firstTypeList names in a dropdown under editText. selectId 1 or 2 picks which
     * dimension gets the chosen name. imageView is the arrow icon, turned back down when the popup
     * closes. Each call builds a new adapter and popup.
     */
    private void popUpShowSpec(EditText editText, int selectId,ImageView imageView) {
        View view= LayoutInflater.from(x.app()).inflate(R.layout.pop_specification_offer_layout,null);
        RecyclerView recyclerView=view.findViewById(R.id.pop_spec_offer_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(popSpecAdapter=new PopSpecAdapter());
        // Must come before setNewData, because convert() compares each item against this string
        // and would throw on a null one.
        popSpecAdapter.setSelectStr(editText.getText().toString().trim());
        popSpecAdapter.setNewData(firstTypeList);
        popSpecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setText does not fire the focus listener, so the chosen name is copied into the
                // matching dimension bean below instead of on focus loss.
                editText.setText(firstTypeList.get(position).toString());

                if(selectId==1){
                    if(!TextUtils.isEmpty(editSpecificationTypeFrist.getText().toString())){
                        if(propertySpecDimensionBeanList.size()==0){
                            PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                            propertyDimensionBean.setName(editSpecificationTypeFrist.getText().toString());
                            propertySpecDimensionBeanList.add(propertyDimensionBean);
                        }else if(propertySpecDimensionBeanList.size()>0){
                            propertySpecDimensionBeanList.get(0).setName(editSpecificationTypeFrist.getText().toString());
                        }
                    }
                }
                // Picking a second-dimension name while the list is empty stores nothing.
                if(selectId==2){
                    if(1==propertySpecDimensionBeanList.size()){
                        PropertyDimensionBean propertyDimensionBean=new PropertyDimensionBean();
                        propertyDimensionBean.setName(editSpecificationTypeSecond.getText().toString());
                        propertySpecDimensionBeanList.add(propertyDimensionBean);
                    }else if(1<propertySpecDimensionBeanList.size()){
                        propertySpecDimensionBeanList.get(1).setName(editSpecificationTypeSecond.getText().toString());
                    }
                }
                popupWindow.dismiss();
            }

        });

        // Fixed 130 x 160 dp popup, converted to pixels for the current density.
        popupWindow=new PopupWindow(view, DensityUtils.dp2px(x.app(),130.0F),DensityUtils.dp2px(x.app(),160.0F));
        // Focusable and outside-touchable, so a tap outside dismisses it and runs the dismiss
        // listener that resets the arrow.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(editText,0,0,Gravity.BOTTOM);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.arrow_down_yudan);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Lists candidate names and marks the one equal to the current text with a check image.
     */
    public class PopSpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String str;

        public PopSpecAdapter() {
            super(R.layout.pop_item_specification_offer);
        }

        private void setSelectStr(String str){
            this.str=str;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if(item==null){
                return;
            }
            // The check image is only ever set visible here, never hidden.
            if(str.equals(item)){
                helper.setVisible(R.id.image_item_spec,true);
            }
            helper.setText(R.id.tv_item_spec_name,item);
        }
    }
}
