package com.jallatix.enmangment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.utils.ScreenUtils;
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

public class ENSelectSpecificationDialogFragment extends BaseDialogFragment  {
   private RecyclerView recySprcList,recyNewUploadPriceType5;
   private ImageView popImageSortClose;
   private TextView popTvSpecSortSubmit,popTvSortTitle;

   private RecyclerView recyPopSpecSortList;
   List<PropertyDimensionBean.ValuesBean> valuesBeanList;

   private List<SellPropertyBean> mSpecDatas;
   private List<PropertyDimensionBean>  propertySpecDimensionBeanList;
   private SpecificationsOneAdapter specificationsOneAdapter;
   private PopSpecSortAdapter popSpecSortAdapter;
   CreatePopuWindowN popuWindowSort;
   private View view_manage_layout;

   private TextView priceType0;
   private TextView priceType1;
   private TextView priceType5,newUploadPriceType5;

   private LinearLayout priceType0Layout;
   private LinearLayout priceType1Layout;
   private RelativeLayout priceType5Layout;
   private LinearLayout newUploadPriceType5Layout;

   private String priceType;

   private String pId;

   Handler    mHandler;

    private RelativeLayout popRelSortLayout;
   private EditText editSpecificationTypeFrist;
   private EditText editSpecificationTypeSecond;

   private boolean isDeleteItem = false;

   /**
    * Returns true at the first row with a price or a name. The toast appears only when no row has
    * either, including when the list is empty.
    */
   private boolean checkSpecificationNamesNotEmpty() {
      if (mSpecDatas.size() > 0) {
         for (int i = 0; i < mSpecDatas.size(); i++) {
            boolean b =  false;
            if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice())||!TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne())){
               b = true;
            }else {
               b = false;
            }
               if (b){
                  return true;
               }

         }
      }
      DefaultToast.shortToast(x.app(), "请填写规格值");
         return false;

   }
   /**
    * Rebuilds propertySpecDimensionBeanList from scratch. It always puts exactly one "item number"
    * dimension at index 0. When mSpecDatas is empty, that dimension gets no values set.
    */
   private boolean checkSpecificationDataIntegrity() {
      propertySpecDimensionBeanList.clear();
      PropertyDimensionBean   propertyDimensionBean = new PropertyDimensionBean();
      propertyDimensionBean.setName("item number");


      if (mSpecDatas.size()>0){

         // Only the last row's name is checked against the earlier rows. Duplicates among the
         // earlier rows are not detected here.
         String latesSpecificationName = mSpecDatas.get(mSpecDatas.size() - 1).getSpecificationNameOne();
         boolean specificationNameIsExist = false;
         if (!TextUtils.isEmpty(latesSpecificationName)) {
            for (int i = 0; i < mSpecDatas.size()-1; i++) {
               if (latesSpecificationName.equals(mSpecDatas.get(i).getSpecificationNameOne())) {
                  specificationNameIsExist = true;
                  break;
               }
            }
         }
         if (specificationNameIsExist){
            DefaultToast.shortToast(x.app(), "此规格名已存在！");
            return false;
         }

         List<PropertyDimensionBean.ValuesBean> valuesBeanList = new ArrayList();
         for (int i =0 ; i <mSpecDatas.size(); i++){
            // Every row's stock is set to "0" as it is visited, including rows before one that
            // fails below. Because of this, getStock() is non-empty in checkPriceGuiGe.
            mSpecDatas.get(i).setStock("0");
            // A row with both price and name empty is accepted. It still adds a ValuesBean with an
            // empty property. A row with exactly one of the two filled stops validation and
            // scrolls to that row.
            if (!(TextUtils.isEmpty(mSpecDatas.get(i).getPrice())&&TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne()))){
               if(TextUtils.isEmpty(mSpecDatas.get(i).getPrice())||TextUtils.isEmpty(mSpecDatas.get(i).getSpecificationNameOne())){
                  DefaultToast.shortToast(x.app(), "请填写完整规格信息");
                  recyNewUploadPriceType5.scrollToPosition(i);
                  return false;
               }
            }

            PropertyDimensionBean.ValuesBean valuesBean1 = new PropertyDimensionBean.ValuesBean();
            valuesBean1.setProperty(mSpecDatas.get(i).getSpecificationNameOne());
            valuesBeanList.add(valuesBean1);

         }
         propertyDimensionBean.setValues(valuesBeanList);
      }

      propertySpecDimensionBeanList.add(0,propertyDimensionBean );

      return true;
   }

   /**
    * Relies on checkSpecificationDataIntegrity having filled index 0 of
    * propertySpecDimensionBeanList. Two equal type fields are rejected, and this includes both
    * being empty.
    */
   private boolean checkPriceGuiGe() {


      if (editSpecificationTypeFrist.getText().toString().equals(editSpecificationTypeSecond.getText().toString())){
         DefaultToast.shortToast(x.app(), "规格类型不能相同");
         return false;
      }
      if (propertySpecDimensionBeanList.size() > 0) {
         PropertyDimensionBean propertyDimensionBean1 = propertySpecDimensionBeanList.get(0);

         List<PropertyDimensionBean.ValuesBean> valuesBeanList = propertyDimensionBean1.getValues();

         if (valuesBeanList.size() <= 0) {
            DefaultToast.shortToast(x.app(), "请填写规格值");
            return false;
         }
         if (mSpecDatas.size() > 0) {
            int startNum =0;
            int priceNum = 0;
            for (int i = 0; i < mSpecDatas.size(); i++) {
               // startNum counts rows that are not enabled. If it equals the row count, nothing is
               // enabled and the check fails.
               if (!mSpecDatas.get(i).isStartUse()){
                  startNum += 1;
               }
               if (TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) && !TextUtils.isEmpty(mSpecDatas.get(i).getStock())) {
                  DefaultToast.shortToast(x.app(), "价格不能为空");
                  recySprcList.scrollToPosition(i);
                  return false;
               } else if (TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) && TextUtils.isEmpty(mSpecDatas.get(i).getStock())) {
                  priceNum +=1;
               } else if (!TextUtils.isEmpty(mSpecDatas.get(i).getPrice()) && !TextUtils.isEmpty(mSpecDatas.get(i).getStock()) && MyString.isNumeric2(mSpecDatas.get(i).getPrice()) && AmountUtils.changeY2FByLong(mSpecDatas.get(i).getPrice()) == 0) {
                  recySprcList.scrollToPosition(i);

                  DefaultToast.shortToast(getActivity(), "价格不能为空");
                  return false;
               }
            }
            if (startNum == mSpecDatas.size()){
               DefaultToast.shortToast(x.app(), "至少启用一个规格值");
               return false;
            }
            if (priceNum==mSpecDatas.size()){
               DefaultToast.shortToast(x.app(), "需至少设置一个规格值组合的价格");
               return false;
            }
         }
      }

      return true;
   }

   /**
    * A non-empty pId shows priceType5 and hides newUploadPriceType5, and an empty pId does the
    * reverse. The chosen button is drawn white with orange text and the others dark. A priceType
    * other than "0", "1" or "5" leaves the highlight and layouts as they were.
    */
   private void setBtnPriceType(){
      if (!TextUtils.isEmpty(pId)){
         priceType5.setVisibility(View.VISIBLE);
         newUploadPriceType5.setVisibility(View.GONE);
      }else {
         priceType5.setVisibility(View.GONE);
         newUploadPriceType5.setVisibility(View.VISIBLE);
      }
      if("0".equals(priceType)){
         priceType0.setBackgroundResource(R.drawable.shape_radius5_white);
         priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
         priceType1.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         priceType5.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));

         priceType1Layout.setVisibility(View.GONE);
         priceType5Layout.setVisibility(View.GONE);
         priceType0Layout.setVisibility(View.VISIBLE);

         newUploadPriceType5.setBackgroundResource(R.drawable.shape_radius5_dark);
         newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         newUploadPriceType5Layout.setVisibility(View.GONE);
      }else if ("1".equals(priceType)){
         priceType1.setBackgroundResource(R.drawable.shape_radius5_white);
         priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
         priceType0.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         priceType5.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));

         priceType1Layout.setVisibility(View.VISIBLE);
         priceType5Layout.setVisibility(View.GONE);
         priceType0Layout.setVisibility(View.GONE);

         newUploadPriceType5.setBackgroundResource(R.drawable.shape_radius5_dark);
         newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         newUploadPriceType5Layout.setVisibility(View.GONE);
      }else if("5".equals(priceType)){
         priceType1.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
         priceType0.setBackgroundResource(R.drawable.shape_radius5_dark);
         priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));

         priceType1Layout.setVisibility(View.GONE);
         priceType0Layout.setVisibility(View.GONE);
         // Type 5 highlights and opens only the button and layout that match pId.
         if (!TextUtils.isEmpty(pId)){
            priceType5.setBackgroundResource(R.drawable.shape_radius5_white);
            priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));

            priceType5Layout.setVisibility(View.VISIBLE);
         }else {
            newUploadPriceType5.setBackgroundResource(R.drawable.shape_radius5_white);
            newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
            newUploadPriceType5Layout.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * 排序规格
    * @param valuesBeanList
    */
   private void setPopuWindowSort(String StrSpecValue, List<PropertyDimensionBean.ValuesBean> valuesBeanList,  View view) {
      // The popup reorders a copy. The caller's list changes only when the sort is submitted, and
      // closing the popup discards the new order.
      List<PropertyDimensionBean.ValuesBean> valuesBeans = new ArrayList<>();
      valuesBeans.addAll(valuesBeanList);

      popuWindowSort = new CreatePopuWindowN(getActivity(), R.layout.pop_spec_sort_layout, R.id.pop_rel_sort_layout, R.style.AnimBottom, true);
      View popView =  popuWindowSort.getView();
      popRelSortLayout = (RelativeLayout) popView.findViewById(R.id.pop_rel_sort_layout);
      popuWindowSort.setOutsideTouchable(false);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popRelSortLayout.getLayoutParams();
      // Fixes the popup at 60% of the screen height; for example, a 2000 px screen gives 1200 px.
      layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.60);
      popRelSortLayout.setLayoutParams(layoutParams);

      popTvSortTitle = (TextView) popView.findViewById(R.id.pop_tv_sort_title);

      popImageSortClose =  (ImageView) popView.findViewById(R.id.pop_image_sort_close);
      recyPopSpecSortList = (RecyclerView) popView.findViewById(R.id.recy_pop_spec_sort_list);
      popTvSpecSortSubmit = (TextView) popView.findViewById(R.id.pop_tv_spec_sort_submit);
      popTvSortTitle.setText(StrSpecValue+"排序（长按右侧按钮拖动）");

      popSpecSortAdapter = new PopSpecSortAdapter(R.layout.item_pop_spec_sort_layout,valuesBeans);
      recyPopSpecSortList.setLayoutManager(new LinearLayoutManager(x.app()));
      recyPopSpecSortList.setAdapter(popSpecSortAdapter);

      //recyPopSpecSortList 添加 ItemTouchHelper
      ItemTouchHelper      mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
         @Override
         public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {


            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            // Sideways drag is allowed only under a grid layout. This popup uses a
            // LinearLayoutManager, so rows move only up or down. Swiping is disabled in both
            // cases.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
               final int dragFlags1 = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
               final int swipeFlags1 = 0;
               return makeMovementFlags(dragFlags1, swipeFlags1);
            } else {
               return makeMovementFlags(dragFlags, swipeFlags);
            }
         }

         @Override
         public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //得到拖动ViewHolder的position
            int fromPosition = viewHolder.getAdapterPosition();
            //得到目标ViewHolder的position
            int toPosition = target.getAdapterPosition();
            // Swapping neighbours one step at a time keeps the rows in between in order. For
            // example, moving index 0 to 3 in [a,b,c,d] gives [b,c,d,a], not [d,b,c,a].
            if (fromPosition < toPosition) {
               //分别把中间所有的item的位置重新交换
               for (int i = fromPosition; i < toPosition; i++) {
                  Collections.swap(valuesBeans, i, i + 1);
               }
            } else {
               for (int i = fromPosition; i > toPosition; i--) {
                  Collections.swap(valuesBeans, i, i - 1);
               }
            }
            // Must describe the same move just made in valuesBeans, or the list and the adapter
            // fall out of step.
            popSpecSortAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
         }




         @Override
         public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

         }
      });


      mItemTouchHelper.attachToRecyclerView(recyPopSpecSortList);

      popuWindowSort.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

      popImageSortClose.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            popuWindowSort.dismiss();
         }
      });
      popTvSpecSortSubmit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            // The anchor view's id decides which dimension receives the new order. Index 1 must
            // exist when the second sort button is used.
            if (view.getId() == R.id.img_sort_spec_frist) {
               //第一个规格类型
               propertySpecDimensionBeanList.get(0).setValues(valuesBeans);


            } else if (view.getId() == R.id.img_sort_spec_second) {
               //第二个规格类型

               propertySpecDimensionBeanList.get(1).setValues(valuesBeans);

            }
            // Sent whichever branch ran, including when the anchor matched neither id.
            mHandler.sendEmptyMessage(701);
            popuWindowSort.dismiss();
         }
      });

   }

   /**
    * 删除第一个规格值或第一个类型   弹框
    * @param title
    */
   private void delSpecOneDialog(String title,int position) {
      final Dialog popdelSpecOneDialog = new Dialog(getActivity(), R.style.dialog);
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View mView = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
      popdelSpecOneDialog.setContentView(mView);
      // Tapping outside the dialog or pressing back dismisses it without deleting, the same as
      // Cancel.
      popdelSpecOneDialog.setCanceledOnTouchOutside(true);
      popdelSpecOneDialog.setCancelable(true);
      TextView textView = mView.findViewById(R.id.alter_pop_tv_title);
      TextView tvCancel = mView.findViewById(R.id.alter_pop_tv_dotsave);
      TextView tvConfirm = mView.findViewById(R.id.alter_pop_tv_save);
      ImageView closeView = mView.findViewById(R.id.alter_pop_spec_close);
      closeView.setVisibility(View.GONE);

      textView.setText(title);
      tvCancel.setText("取消");
      tvConfirm.setText("确认");

      tvConfirm.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Raised before remove() so the rebind from notifyDataSetChanged cannot write into
            // mSpecDatas through watchers holding old positions. It is lowered again 1000 ms
            // later.
            isDeleteItem = true;
            specificationsOneAdapter.remove(position);
            // When one row is left, the close buttons and the manage layout are hidden, so the
            // last row cannot be deleted from here.
            if (1 == specificationsOneAdapter.getItemCount()) {
               specificationsOneAdapter.updateCloseButtonVisibility(false);
            view_manage_layout.setVisibility(View.GONE);
            }
            specificationsOneAdapter.notifyDataSetChanged();
            // Posted on the list view, so the flag is cleared on the main thread once the rebind
            // has had time to finish.
            recyNewUploadPriceType5.postDelayed(new Runnable() {
               @Override
               public void run() {
                  isDeleteItem = false;
               }
            },1000);

            popdelSpecOneDialog.dismiss();
         }
      });

      tvCancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            popdelSpecOneDialog.dismiss();
         }
      });
      popdelSpecOneDialog.show();
   }

   @Override
   protected int setLayoutId() {
      return R.layout.fragment_dialog_select_specification_en;
   }

   public class PopSpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

      private String selectedStr;

      public PopSpecAdapter() {
         super(R.layout.pop_item_specification_offer);
      }

      private void setSelectStr(String str) {
         selectedStr = str;
      }

      @Override
      protected void convert(BaseViewHolder helper, String item) {
         if (item == null) return;
         // setSelectStr must be called before items bind, because selectedStr is compared
         // directly. The tick is only ever made visible here.
         if (selectedStr.equals(item)) {
            helper.setVisible(R.id.image_item_spec, true);

         }

         TextView textView = helper.getView(R.id.tv_item_spec_name);
         textView.setText(item);
      }

   }

   public class SpecificationsOneAdapter extends BaseQuickAdapter<SellPropertyBean, BaseViewHolder> {

      private boolean isShow = false;

      public SpecificationsOneAdapter() {
         super(R.layout.en_item_fragment_dialog_select_specification_one_layout);
      }
      private void      updateCloseButtonVisibility(boolean show) {
         isShow = show;

      }

      @Override
      protected void convert(BaseViewHolder helper, SellPropertyBean item) {
         // Captured once per bind and closed over by both watchers below. It stays valid only
         // until the list changes.
         int position = helper.getLayoutPosition();

         ImageView ivSpecOnePic = helper.getView(R.id.iv_spec_one_pic);
         if(!TextUtils.isEmpty(item.getPicture())) {
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).error(R.drawable.default_pic_loading).into(ivSpecOnePic);
            // The delete icon shows only when the row has a picture. Otherwise the upload
            // placeholder image is loaded.
            helper.setGone(R.id.iv_spec_one_pic_delete,true);
         }else {
            Glide.with(x.app()).load(R.drawable.upload_guige).into(ivSpecOnePic);
            helper.setGone(R.id.iv_spec_one_pic_delete,false);
         }
         helper.addOnClickListener(R.id.iv_spec_one_pic)
                 .addOnClickListener(R.id.iv_spec_one_pic_delete)
                 .addOnClickListener(R.id.tv_spec_one_close);

         TextView textView = helper.getView(R.id.tv_spec_one_close);
         if (isShow) {
            textView.setVisibility(View.VISIBLE);
         }else {
            textView.setVisibility(View.GONE);
         }
         EditText editSpecificationOneName = helper.getView(R.id.edit_spec_one_name);//名称
         editSpecificationOneName.setInputType(InputType.TYPE_CLASS_TEXT);
         // Names are limited to 40 characters, and the characters in the pattern are blocked.
         InputFilter[] etFilter = new InputFilter[]{
                 MyString.setImposeSpecial("[;<>&\\\\?\\“\\\"']"),new InputFilter.LengthFilter(40)
         };
         editSpecificationOneName.setFilters(etFilter);

         EditText editSpecificationOnePrice = helper.getView(R.id.edit_spec_one_price);//价格
         // Prices use MyString.NumberDecimal(2) with a 9-character cap on the whole text.
         InputFilter[] inputFilters = new InputFilter[]{
                 MyString.NumberDecimal(2),
                 new InputFilter.LengthFilter(9)
         };
         editSpecificationOnePrice.setFilters(inputFilters);

         // Remove the watcher left from the previous bind before calling setText. Otherwise a
         // recycled view would copy the new item's text into the old row's entry in mSpecDatas.
         if(editSpecificationOneName.getTag()  instanceof TextWatcher){
            editSpecificationOneName.removeTextChangedListener((TextWatcher)editSpecificationOneName.getTag());
         }

         editSpecificationOneName.setText(item.getSpecificationNameOne());
         TextWatcher textWatcher1= new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               // position is fixed when the row is bound. After a removal it can point at a
               // different row or past the end of mSpecDatas, so no edits are written back while
               // isDeleteItem is set.
               if (!isDeleteItem ) {
               mSpecDatas.get(position).setSpecificationNameOne(s.toString());
               }
            }

         };
         editSpecificationOneName.addTextChangedListener(textWatcher1);
         // The watcher is kept in the tag so the next bind of this view can find it and remove it.
         editSpecificationOneName.setTag(textWatcher1);

         if(editSpecificationOnePrice.getTag()  instanceof TextWatcher){
            editSpecificationOnePrice.removeTextChangedListener((TextWatcher)editSpecificationOnePrice.getTag());
         }

         editSpecificationOnePrice.setText(item.getPrice());




         TextWatcher textWatcher2= new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               // Same guard as the name watcher: a price typed during the deletion window is not
               // stored.
               if (!isDeleteItem ) {
               mSpecDatas.get(position).setPrice(s.toString());
               }
            }

         };
         editSpecificationOnePrice.addTextChangedListener(textWatcher2);
         editSpecificationOnePrice.setTag(textWatcher2);

      }
   }

   /**
    * 排序
    */
   public class PopSpecSortAdapter extends BaseQuickAdapter<PropertyDimensionBean.ValuesBean, BaseViewHolder> {

      /**
       * @param layoutResId The layout resource id of each item.
       * @param data        The items to show.
       */
      public PopSpecSortAdapter(int layoutResId, List<PropertyDimensionBean.ValuesBean> data) {
         super(layoutResId, data);
      }


      @Override
      protected void convert(BaseViewHolder helper, PropertyDimensionBean.ValuesBean item) {
         ImageView imageView = helper.getView(R.id.img_pop_spec_sort);
         helper.setText(R.id.tv_pop_spec_sort_name, item.getProperty());

      }

   }


}
