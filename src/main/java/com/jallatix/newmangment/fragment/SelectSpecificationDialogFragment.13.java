package com.jallatix.newmangment.fragment;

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
import android.view.inputmethod.InputMethodManager;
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
import com.jallatix.creditpayment.Utils.ScreenUtils;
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

public class SelectSpecificationDialogFragment extends BaseDialogFragment {
    Handler mHandler;
    CreatePopuWindowN popuWindowSort;
    private View view_manage_layout;
    /**
     * 价格类型按钮
     */
    private TextView newUploadPriceType5;
    private TextView priceType5;
    private TextView priceType1;
    private TextView priceType6;

    /**
     * 价格类型界面布局
     */
    private LinearLayout priceType1Layout;
    private LinearLayout newUploadPriceType5Layout;
    private RelativeLayout priceType5Layout;
    private LinearLayout priceRange6Layout;

    private RecyclerView recyNewUploadPriceType5;

    /**
     * 拖动排序弹框
     */
    private TextView popTvSortTitle;
    private RecyclerView recyPopSpecSortList;
    private TextView popTvSpecSortSubmit;
    private PopSpecSortAdapter popSpecSortAdapter;
    private RelativeLayout popRelSortLayout;
    private ImageView popImageSortClose;

    /**
     * 切换价格类型（字符串类型）
     */
    private String priceType;
    private String pId;

    private SpecificationsOneAdapter specificationsOneAdapter;

    private List<SellPropertyBean> mSpecDatas;
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;
    List<PropertyDimensionBean.ValuesBean> valuesBeanList;
    private List<ProductPriceBean> productPriceBeanList;

    private EditText minprice;
    private EditText maxprice;
    private TextView tv_price_0_edit_price_tishi;
    private TextView tv_price_1_edit_price_tishi;
    private TextView tv_price_2_edit_price_tishi;

    /**
     * 是否支持线上交易
     */
    private String isOnline;
    /**
     * 报验价超出时的提示信息
     */
    private String importInspection;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_specification;
    }

    /**
     * @Description: 校验价格区间
     */
    private boolean checkPriceRange() {
        String minText = minprice.getText().toString().trim();
        String maxText = maxprice.getText().toString().trim();

        if (!TextUtils.isEmpty(minText) && Double.parseDouble(minText) <= 0) {
            DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
            return false;
        }
        if (!TextUtils.isEmpty(maxText) && Double.parseDouble(maxText) <= 0) {
            DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
            return false;
        }
        if (!TextUtils.isEmpty(minText) && !TextUtils.isEmpty(maxText) && Double.parseDouble(minText) >= Double.parseDouble(maxText)) {
            DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
            return false;
        }
        return true;
    }

    /**
     * Set to true while a specification row is being deleted and cleared 1000 ms later. While it
     * is true, the row watchers do not write edits back to mSpecDatas.
     */
    private boolean isDeleteItem = false;
    public class SpecificationsOneAdapter extends BaseQuickAdapter<SellPropertyBean, BaseViewHolder> {
        private boolean isShow = false;

        public SpecificationsOneAdapter() {
            super(R.layout.item_fragment_dialog_select_specification_one_layout);
        }

        private void updateCloseButtonVisibility(boolean isShow) {
            this.isShow = isShow;
        }


        @Override
        protected void convert(BaseViewHolder helper, SellPropertyBean item) {
            final int position = helper.getLayoutPosition();

            ImageView specPic = helper.getView(R.id.iv_spec_one_pic);
            // When a picture is set, the delete icon is shown. Without one, a placeholder image is
            // loaded and the delete icon is hidden.
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).error(R.drawable.default_pic_loading).into(specPic);
                helper.setGone(R.id.iv_spec_one_pic_delete, true);
            } else {
                Glide.with(x.app()).load(R.drawable.upload_guige).into(specPic);
                helper.setGone(R.id.iv_spec_one_pic_delete, false);
            }

            helper.addOnClickListener(R.id.iv_spec_one_pic);
            helper.addOnClickListener(R.id.iv_spec_one_pic_delete);
            helper.addOnClickListener(R.id.tv_spec_one_close);

            TextView closeBtn = helper.getView(R.id.tv_spec_one_close);
            if (isShow) {
                closeBtn.setVisibility(View.VISIBLE);
            } else {
                closeBtn.setVisibility(View.GONE);
            }
            EditText editName = helper.getView(R.id.edit_spec_one_name);
            editName.setInputType(InputType.TYPE_CLASS_TEXT);
            // Names are capped at 40 characters and pass through MyString.setImposeSpecial with
            // the listed character class. Prices allow two decimal places and at most 9 characters
            // in total, decimal point included.
            editName.setFilters(new InputFilter[]{MyString.setImposeSpecial("[;<>&\\\\?\\“\\\"']"), new InputFilter.LengthFilter(40)});
            EditText editPrice = helper.getView(R.id.edit_spec_one_price);
            EditText editStock = helper.getView(R.id.edit_spec_one_stock);
            editPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});

            //先移除复用视图上的旧监听，再回显数据
            if (editName.getTag() instanceof TextWatcher) {
                editName.removeTextChangedListener((TextWatcher) editName.getTag());
            }
            editName.setText(item.getSpecificationNameOne());
            TextWatcher specNameTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is captured when the row is bound. While a deletion is in
                    // progress, rebinding and setText fire these watchers, and the flag keeps
                    // those writes out of mSpecDatas.
                    if (!isDeleteItem)
                        mSpecDatas.get(position).setSpecificationNameOne(s.toString());
                }
            };
            editName.addTextChangedListener(specNameTextWatcher);
            editName.setTag(specNameTextWatcher);

            if (editPrice.getTag() instanceof TextWatcher) {
                editPrice.removeTextChangedListener((TextWatcher) editPrice.getTag());
            }
            editPrice.setText(item.getPrice());
            TextWatcher specPriceTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem)
                        mSpecDatas.get(position).setPrice(s.toString());
                }
            };
            editPrice.addTextChangedListener(specPriceTextWatcher);
            editPrice.setTag(specPriceTextWatcher);

            if (editStock.getTag() instanceof TextWatcher) {
                editStock.removeTextChangedListener((TextWatcher) editStock.getTag());
            }
            editStock.setText(item.getStock());
            TextWatcher specStockTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem)
                        mSpecDatas.get(position).setStock(s.toString());
                }
            };
            editStock.addTextChangedListener(specStockTextWatcher);
            editStock.setTag(specStockTextWatcher);


        }
    }

    /**
     * @param title 排序弹框的标题
     * @Description: 创建排序弹框
     */
    private void setPopuWindowSort(String title, List<PropertyDimensionBean.ValuesBean> valuesBeanList, View view) {
        // Dragging reorders this copy, which is also the adapter's data. The dimension list
        // changes only when the user submits, so closing the popup throws the new order away.
        List<PropertyDimensionBean.ValuesBean> valuesBeans = new ArrayList<>();
        valuesBeans.addAll(valuesBeanList);

        popuWindowSort = new CreatePopuWindowN(getActivity(), R.layout.pop_spec_sort_layout, R.id.pop_rel_sort_layout, R.style.AnimBottom, true);
        View view1 = popuWindowSort.getView();
        popRelSortLayout = view1.findViewById(R.id.pop_rel_sort_layout);
        popuWindowSort.setOutsideTouchable(false);
        RelativeLayout.LayoutParams layLP = (RelativeLayout.LayoutParams) popRelSortLayout.getLayoutParams();
        // The sheet is 0.6 of the screen height. For example, a 2000 px screen gives 1200 px.
        layLP.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.6);//设置为手机高度的0.6
        popRelSortLayout.setLayoutParams(layLP);

        popTvSortTitle = view1.findViewById(R.id.pop_tv_sort_title);
        popImageSortClose = view1.findViewById(R.id.pop_image_sort_close);
        recyPopSpecSortList = view1.findViewById(R.id.recy_pop_spec_sort_list);
        popTvSpecSortSubmit = view1.findViewById(R.id.pop_tv_spec_sort_submit);

        popTvSortTitle.setText(title + "排序（长按右侧按钮拖动）");

        popSpecSortAdapter = new PopSpecSortAdapter(R.layout.item_pop_spec_sort_layout, valuesBeans);
        recyPopSpecSortList.setLayoutManager(new LinearLayoutManager(x.app()));
        recyPopSpecSortList.setAdapter(popSpecSortAdapter);

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    //Grid布局
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    //非Grid布局
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                // A swipe direction of 0 means rows can only be dragged, not swiped away.
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Swapping neighbours one step at a time moves the item and shifts the rows in
                // between, which matches notifyItemMoved. For example, moving from 0 to 3 turns
                // [A,B,C,D] into [B,C,D,A], where a single swap would give [D,B,C,A].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(valuesBeans, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(valuesBeans, i, i - 1);
                    }
                }
                //对应刷新
                popSpecSortAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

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
                // The anchor view picks which dimension receives the new order: the first sort
                // icon sets index 0 and the second sets index 1. Any other anchor changes nothing,
                // but message 701 is still sent.
                if (view.getId() == R.id.img_sort_spec_frist) {
                    propertySpecDimensionBeanList.get(0).setValues(valuesBeans);
                } else if (view.getId() == R.id.img_sort_spec_second) {
                    propertySpecDimensionBeanList.get(1).setValues(valuesBeans);
                }
                mHandler.sendEmptyMessage(701);
                popuWindowSort.dismiss();//销毁弹出框
            }
        });

    }

    public class PopSpecSortAdapter extends BaseQuickAdapter<PropertyDimensionBean.ValuesBean, BaseViewHolder> {
        public PopSpecSortAdapter(int layoutResId, List<PropertyDimensionBean.ValuesBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropertyDimensionBean.ValuesBean item) {
            ImageView imgSpecOne = helper.getView(R.id.img_pop_spec_sort);
            helper.setText(R.id.tv_pop_spec_sort_name, item.getProperty());
        }
    }

    private void delSpecOneDialog(String titleStr, final int position) {
        final Dialog popdelSpecOneDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout1 = inflater1.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popdelSpecOneDialog.setContentView(layout1);
        popdelSpecOneDialog.setCanceledOnTouchOutside(true);
        popdelSpecOneDialog.setCancelable(true);

        TextView alter_pop_tv_title = layout1.findViewById(R.id.alter_pop_tv_title);
        TextView alter_pop_tv_dotsave = layout1.findViewById(R.id.alter_pop_tv_dotsave);
        TextView alter_pop_tv_save = layout1.findViewById(R.id.alter_pop_tv_save);
        ImageView alter_pop_spec_close = layout1.findViewById(R.id.alter_pop_spec_close);
        alter_pop_spec_close.setVisibility(View.GONE);
        alter_pop_tv_dotsave.setText("取消");
        alter_pop_tv_save.setText("确认");
        alter_pop_tv_title.setText(titleStr);
        alter_pop_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be raised before remove(), because the removal and the full
                // refresh below rebind rows and fire their text watchers.
                isDeleteItem = true;
                //先删除该项
                specificationsOneAdapter.remove(position);
                //判断集合的大小
                if (1 == specificationsOneAdapter.getItemCount()) {
                    specificationsOneAdapter.updateCloseButtonVisibility(false);
                    view_manage_layout.setVisibility(View.GONE);
                }
                // A full refresh makes every row rebind, so each one picks up its new position and
                // the current close-button state.
                specificationsOneAdapter.notifyDataSetChanged();
                // The flag is cleared after a 1000 ms delay rather than at once, so the rebinds
                // started above run while writes are still suppressed.
                recyNewUploadPriceType5.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDeleteItem = false;
                    }
                }, 1000);
                popdelSpecOneDialog.dismiss();
            }
        });
        alter_pop_tv_dotsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popdelSpecOneDialog.dismiss();
            }
        });
        popdelSpecOneDialog.show();
    }

    public class PopSpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String str;

        public PopSpecAdapter() {
            super(R.layout.pop_item_specification_offer);
        }

        /**
         * This must be called before binding, since convert() calls equals on str.
         */
        private void setSelectStr(String selectStr) {
            this.str = selectStr;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Null entries are skipped and left with the recycled view's previous content.
            if (item == null) {
                return;
            }

            if (str.equals(item)) {
                helper.setVisible(R.id.image_item_spec, true);
            }

            helper.setText(R.id.tv_item_spec_name, item);
        }
    }

    /**
     * Only the first price entry whose sort order matches is used. An empty quantity counts as 0.
     * If no entries or no match exist, the field's style and hint are left untouched.
     */
    private void validatePriceBySortOrder(EditText editPrice, EditText editNum, int sortOrder) {
        if (productPriceBeanList == null || productPriceBeanList.isEmpty()) {
            return;
        }
        long startNum = 0;
        if (!TextUtils.isEmpty(editNum.getText().toString())) {
            startNum = Long.parseLong(editNum.getText().toString());
        }
        //遍历价格数据
        ProductPriceBean productPriceBean = null;
        for (ProductPriceBean bean : productPriceBeanList) {
            if (bean.getSortOrder() == sortOrder) {
                productPriceBean = bean;
                break;
            }
        }
        if (productPriceBean == null) {
            return;
        }
        // The price is only compared when the entered start quantity equals the stored one,
        // because a tier with a different quantity has no stored price to check against.
        if (productPriceBean.getStartNumber() != startNum) {
            //起批量与原数据不一致时，不做价格提示
            editPrice.setBackgroundResource(R.drawable.shape_radius5_dark3);
            hidePriceTishi(editPrice);
            return;
        }
        String trim = editPrice.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            editPrice.setBackgroundResource(R.drawable.shape_radius5_dark3);
            hidePriceTishi(editPrice);
            return;
        }
        // The text is converted with AmountUtils.changeY2FByLong before it is compared with
        // getSellPrice(). Only a strictly higher value is flagged, so an equal price is accepted.
        long sellPrice = AmountUtils.changeY2FByLong(trim);
        if (sellPrice > productPriceBean.getSellPrice()) {
            editPrice.setBackgroundResource(R.drawable.shape_border_red_radius5_dark3);
            ShowPriceTishi(editPrice);
        } else {
            editPrice.setBackgroundResource(R.drawable.shape_radius5_dark3);
            hidePriceTishi(editPrice);
        }
    }

    /**
     * 显示价格--报验价超过成交价，提示信息
     */
    private void ShowPriceTishi(View view) {
        int id = view.getId();
        if (id == R.id.select_price_type_2_price_0_edit_price) {
            tv_price_0_edit_price_tishi.setText(importInspection);
            tv_price_0_edit_price_tishi.setVisibility(View.VISIBLE);
        } else if (id == R.id.select_price_type_2_price_1_edit_price) {
            tv_price_1_edit_price_tishi.setText(importInspection);
            tv_price_1_edit_price_tishi.setVisibility(View.VISIBLE);
        } else if (id == R.id.select_price_type_2_price_2_edit_price) {
            tv_price_2_edit_price_tishi.setText(importInspection);
            tv_price_2_edit_price_tishi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏价格--报验价超过成交价，提示信息
     */
    private void hidePriceTishi(View view) {
        int id = view.getId();
        if (id == R.id.select_price_type_2_price_0_edit_price) {
            tv_price_0_edit_price_tishi.setVisibility(View.INVISIBLE);
        } else if (id == R.id.select_price_type_2_price_1_edit_price) {
            tv_price_1_edit_price_tishi.setVisibility(View.INVISIBLE);
        } else if (id == R.id.select_price_type_2_price_2_edit_price) {
            tv_price_2_edit_price_tishi.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * @Description: 设置切换按钮的样式
     */
    private void setBtnPriceType() {
        // A non-empty pId means an existing product is being edited. Exactly one of the two type-5
        // buttons is visible at a time.
        if (!TextUtils.isEmpty(pId)) {
            //有pid进行的编辑操作
            priceType5.setVisibility(View.VISIBLE);
            newUploadPriceType5.setVisibility(View.GONE);
        } else {
            //new_upload_price_type5进行的发布操作
            priceType5.setVisibility(View.GONE);
            newUploadPriceType5.setVisibility(View.VISIBLE);
        }
        // isOnline must be non-null. Values other than these two leave priceType6's visibility as
        // it was.
        if (isOnline.equals("支持")) {
            priceType6.setVisibility(View.GONE);
        } else if (isOnline.equals("不支持")) {
            priceType6.setVisibility(View.VISIBLE);
        }
        // Only "1", "5" and "0" restyle the tabs. Any other priceType leaves the previous styling
        // and layouts in place.
        if ("1".equals(priceType)) {
            priceType1.setBackgroundResource(R.drawable.button_bottom_orange);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            priceType1Layout.setVisibility(View.VISIBLE);

            priceType5.setBackgroundResource(R.drawable.button_bottom_white);
            priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType5Layout.setVisibility(View.GONE);

            newUploadPriceType5.setBackgroundResource(R.drawable.button_bottom_white);
            newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            newUploadPriceType5Layout.setVisibility(View.GONE);

            priceType6.setBackgroundResource(R.drawable.button_bottom_white);
            priceType6.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceRange6Layout.setVisibility(View.GONE);

        } else if ("5".equals(priceType)) {
            priceType1.setBackgroundResource(R.drawable.button_bottom_white);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.GONE);

            // Only the visible type-5 button is highlighted. The hidden one keeps whatever style
            // it already had.
            if (!TextUtils.isEmpty(pId)) {

                priceType5.setBackgroundResource(R.drawable.button_bottom_orange);
                priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                priceType5Layout.setVisibility(View.VISIBLE);
            } else {
                newUploadPriceType5.setBackgroundResource(R.drawable.button_bottom_orange);
                newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                newUploadPriceType5Layout.setVisibility(View.VISIBLE);
            }

            priceType6.setBackgroundResource(R.drawable.button_bottom_white);
            priceType6.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceRange6Layout.setVisibility(View.GONE);

        } else if ("0".equals(priceType)) {
            priceType1.setBackgroundResource(R.drawable.button_bottom_white);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.GONE);

            priceType5.setBackgroundResource(R.drawable.button_bottom_white);
            priceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType5Layout.setVisibility(View.GONE);

            newUploadPriceType5.setBackgroundResource(R.drawable.button_bottom_white);
            newUploadPriceType5.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            newUploadPriceType5Layout.setVisibility(View.GONE);

            priceType6.setBackgroundResource(R.drawable.button_bottom_orange);
            priceType6.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            priceRange6Layout.setVisibility(View.VISIBLE);
        }
    }
    private void hideSoftKeyboard(View view) {
        // Returns quietly when there is no view, or when the fragment is no longer attached to an
        // activity.
        if (view == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
