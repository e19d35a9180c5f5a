package com.jallatix.newmangment.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.ProductPriceBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.List;
import org.xutils.x;

public class SelectSpecificationDialogFragment extends BaseDialogFragment {

    /**
     * This is the adapter's data. It is replaced from sellPropertyBeanList on submit.
     */
    private List<SellPropertyBean> mSpecDatas;
    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    //设置价格和库存
    CreatePopuWindowN popuWindowSetting;
    private LinearLayout popSpecSetPriceLayout;
    private ImageView popImageSpecSetClose, popImageSpecSetPicture, popImageSpecIvDelete, popImageSpecSetLast, popImageSpecSetNext;
    private TextView popTvSpecSetTitle;
    private EditText popEditSpecSetPrice;
    private TextView popEditSpecSetPriceTishiTv;
    private EditText popEditSpecSetStock;
    private EditText popEditSpecSetGoodcode;
    private Switch switchSpecStart;
    private TextView tvSpecStart, popTvSpecSetSubmit;
    /**
     * This is the working list used while the popup is open, indexed by set_position.
     */
    List<SellPropertyBean> sellPropertyBeanList;
    private int set_position;
    private List<String> popSprcInfoPath;
    private int pop_pic_sprc_position;
    private String importInspection;
    private List<ProductPriceBean> productPriceBeanList;

    /**
     * Builds and shows the popup for editing one spec's price, stock, SKU code, picture and
     * enabled state. mSpecDatas, sellPropertyBeanList and popSprcInfoPath must be non-null, and
     * set_position must be a valid index into mSpecDatas, which therefore cannot be empty.
     */
    private void setPopuWindowSetting(View view) {
        //初始化
        popuWindowSetting = new CreatePopuWindowN(getActivity(),
                R.layout.pop_specification_set_price_stock_layout,
                R.id.ll_pop_spec_set_price_layout,
                R.style.AnimBottom, true);
        View view3 = popuWindowSetting.getView();
        //防止键盘遮挡布局
        popSpecSetPriceLayout = view3.findViewById(R.id.ll_pop_spec_set_price_layout);
        // Clearing focus when the keyboard hides is what makes the price field lose focus, which
        // triggers the price check.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                view3.clearFocus();//清除焦点
            }
        });
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) popSpecSetPriceLayout.getLayoutParams();
        // The panel is 60% of the screen height, truncated to int; for example, a 2400 px screen
        // gives 1440 px.
        double layoutHeight = ScreenUtils.getScreenHeight(x.app()) * 0.6;
        params3.height = (int) layoutHeight;
        popSpecSetPriceLayout.setLayoutParams(params3);

        //控件初始化
        popImageSpecSetClose = view3.findViewById(R.id.pop_image_spec_set_close);
        popImageSpecSetPicture = view3.findViewById(R.id.pop_image_spec_set_picture);
        popImageSpecIvDelete = view3.findViewById(R.id.pop_image_spec_iv_delete);
        popImageSpecSetLast = view3.findViewById(R.id.pop_image_spec_set_last);
        popImageSpecSetNext = view3.findViewById(R.id.pop_image_spec_set_next);
        popTvSpecSetTitle = view3.findViewById(R.id.pop_tv_spec_set_title);
        popEditSpecSetPrice = view3.findViewById(R.id.pop_edit_spec_set_price);
        popEditSpecSetPriceTishiTv = view3.findViewById(R.id.tv_pop_edit_spec_set_price_tishi);
        //设置价格只能输入两位小数
        popEditSpecSetPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        popEditSpecSetStock = view3.findViewById(R.id.pop_edit_spec_set_stock);
        popEditSpecSetGoodcode = view3.findViewById(R.id.pop_edit_spec_set_goodcode);
        switchSpecStart = view3.findViewById(R.id.switch_spec_start);
        tvSpecStart = view3.findViewById(R.id.tv_spec_start);
        popTvSpecSetSubmit = view3.findViewById(R.id.pop_tv_spec_set_submit);
        //商品编码过滤特殊字符，最多输入一百字
        String set_sku_code = "[+=，,；;：:（）()《》<>&?\\“\\\"']";
        popEditSpecSetGoodcode.setFilters(new InputFilter[]{MyString.setImposeSpecial(set_sku_code), new InputFilter.LengthFilter(100)});

        popuWindowSetting.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The warning text is set once here; only its visibility changes later.
        popEditSpecSetPriceTishiTv.setText(importInspection);

        // The working list holds the same bean objects as mSpecDatas, not copies, so every setter
        // called below also changes what the adapter shows, even before submit. It is expected to
        // be empty here; submit and the warning path of close both clear it, and a leftover entry
        // would be added twice.
        for (int i = 0; i < mSpecDatas.size(); i++) {
            sellPropertyBeanList.add(mSpecDatas.get(i));
        }

        // The arrows are hidden at the ends: "last" at index 0, "next" at size-1. With a single
        // spec, both are hidden.
        if (set_position == 0) {
            popImageSpecSetLast.setVisibility(View.GONE);
        }
        if ((sellPropertyBeanList.size() - 1) == set_position) {
            popImageSpecSetNext.setVisibility(View.GONE);
        }

        // A stored picture is loaded through getGlideUrl, with the upload placeholder as fallback
        // on error. Without a picture, the placeholder is shown and delete is hidden.
        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
            popImageSpecIvDelete.setVisibility(View.VISIBLE);
            Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture()))
                    .error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
        } else {
            popImageSpecIvDelete.setVisibility(View.GONE);
            Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
        }

        // When both names are empty, none of the branches applies and the title keeps its previous
        // text.
        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne() + "," + sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
        } else if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne());
        } else if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
        }

        popEditSpecSetPrice.setText(sellPropertyBeanList.get(set_position).getPrice());
        popEditSpecSetStock.setText(sellPropertyBeanList.get(set_position).getStock());
        popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());
        if (sellPropertyBeanList.get(set_position).isStartUse()) {
            // These setChecked calls run before the switch listener is attached at the bottom of
            // this method, so they do not write back to the bean.
            switchSpecStart.setChecked(true);
            tvSpecStart.setText("已启用");
            popEditSpecSetPrice.setEnabled(true);
            popEditSpecSetStock.setEnabled(true);
            popEditSpecSetGoodcode.setEnabled(true);
            popImageSpecSetPicture.setEnabled(true);
        } else {
            switchSpecStart.setChecked(false);
            tvSpecStart.setText("未启用");
            popEditSpecSetPrice.setEnabled(false);
            popEditSpecSetStock.setEnabled(false);
            popEditSpecSetGoodcode.setEnabled(false);
            popImageSpecSetPicture.setEnabled(false);
        }

        popEditSpecSetPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //说明失去焦点
                    String trim = popTvSpecSetTitle.getText().toString().trim();
                    // When there is no title or no reference list, the check returns without
                    // touching the warning, so any warning already showing stays as it is.
                    if (TextUtils.isEmpty(trim) || productPriceBeanList == null || productPriceBeanList.size() == 0) {
                        return;
                    }
                    ProductPriceBean priceBean = null;
                    for (ProductPriceBean productPriceBean : productPriceBeanList) {
                        if (!TextUtils.isEmpty(productPriceBean.getSpecificationNameOne()) && !TextUtils.isEmpty(productPriceBean.getSpecificationNameTwo())) {
                            String s = productPriceBean.getSpecificationNameOne() + "," + productPriceBean.getSpecificationNameTwo();
                            if (s.equals(trim)) {
                                priceBean = productPriceBean;
                                break;
                            }
                        } else if (!TextUtils.isEmpty(productPriceBean.getSpecificationNameOne()) && TextUtils.isEmpty(productPriceBean.getSpecificationNameTwo())) {
                            String s = productPriceBean.getSpecificationNameOne();
                            if (s.equals(trim)) {
                                priceBean = productPriceBean;
                                break;
                            }
                        } else if (TextUtils.isEmpty(productPriceBean.getSpecificationNameOne()) && !TextUtils.isEmpty(productPriceBean.getSpecificationNameTwo())) {
                            String s = productPriceBean.getSpecificationNameTwo();
                            if (s.equals(trim)) {
                                priceBean = productPriceBean;
                                break;
                            }
                        }
                    }

                    // When no reference matches this spec, any earlier warning and red border are
                    // removed.
                    if (priceBean == null) {
                        popEditSpecSetPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecSetPrice.setBackground(null);
                        return;
                    }
                    String price = popEditSpecSetPrice.getText().toString().trim();
                    if (TextUtils.isEmpty(price)) {
                        popEditSpecSetPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecSetPrice.setBackground(null);
                        return;
                    }
                    long finalPrice;
                    try {
                        // Input that cannot be parsed clears the warning instead of blocking. The
                        // length filter caps the text at 9 characters.
                        finalPrice = AmountUtils.changeY2FByLong(price);
                    } catch (NumberFormatException format) {
                        popEditSpecSetPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecSetPrice.setBackground(null);
                        return;
                    }
                    // The warning is shown only when the entered price is strictly greater than
                    // the reference price; an equal price passes. The warning's visibility is the
                    // gate that blocks the arrows, submit and the normal close path.
                    if (finalPrice > priceBean.getPrice()) {
                        popEditSpecSetPriceTishiTv.setVisibility(View.VISIBLE);
                        popEditSpecSetPrice.setBackgroundResource(R.drawable.button_red_left_border_right_border3);
                    } else {
                        popEditSpecSetPriceTishiTv.setVisibility(View.GONE);
                        popEditSpecSetPrice.setBackground(null);
                    }
                }
            }
        });

        // Toggling writes startUse to the current bean right away, not on submit. The fields and
        // the picture are enabled only while the spec is in use.
        switchSpecStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sellPropertyBeanList.get(set_position).setStartUse(true);
                    tvSpecStart.setText("已启用");
                    popEditSpecSetPrice.setEnabled(true);
                    popEditSpecSetStock.setEnabled(true);
                    popEditSpecSetGoodcode.setEnabled(true);
                    popImageSpecSetPicture.setEnabled(true);
                } else {
                    sellPropertyBeanList.get(set_position).setStartUse(false);
                    tvSpecStart.setText("未启用");
                    popEditSpecSetPrice.setEnabled(false);
                    popEditSpecSetStock.setEnabled(false);
                    popEditSpecSetGoodcode.setEnabled(false);
                    popImageSpecSetPicture.setEnabled(false);
                }
            }
        });

        popImageSpecSetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // While the price warning shows, close throws away the working list without
                // saving. Otherwise submitDialog decides what happens next.
                if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                    sellPropertyBeanList.clear();
                    popuWindowSetting.dismiss();
                    return;
                }
                submitDialog();
            }
        });

        popImageSpecSetPicture.setOnClickListener(v -> {

            // A tap opens the picker only when the spec has no picture yet. To replace a picture,
            // the user must delete it first, which sets it to "".
            if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                // The index of the spec the image is for is kept apart from set_position, which
                // the arrows change.
                pop_pic_sprc_position = set_position;
                popSprcInfoPath.clear();
                final String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                // Without permission, the request is made and the picker is not opened; the user
                // has to tap again after granting it.
                if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissionArray)) {
                    PermissionUtils.requestPermissions(getActivity(), permissionArray, 1);
                } else {
                    UploadSelectUtils build = new UploadSelectUtils.Builder()
                            .setShowCamera(true)
                            .setMaxSize(5)
                            .setMultiSelect(false)
                            .build();
                    build.setSelectCallBack(SelectSpecificationDialogFragment.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> pathList) {
                            // An empty or null result leaves the current picture as it is. Only
                            // the first path is shown and uploaded.
                            if (pathList == null || pathList.size() == 0) {
                                return;
                            }
                            if (pathList != null && pathList.size() > 0) {
                                popSprcInfoPath.clear();
                                popSprcInfoPath.addAll(pathList);
                                Glide.with(x.app()).load(popSprcInfoPath.get(0)).into(popImageSpecSetPicture);
                                popImageSpecIvDelete.setVisibility(View.VISIBLE);
                                upLoadSprcPic(new File(popSprcInfoPath.get(0)), 2);
                            }
                        }
                    });
                }
            }
        });

        popImageSpecIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is ignored while the spec is not in use, which matches the disabled
                // picture view.
                if (!sellPropertyBeanList.get(set_position).isStartUse()) {
                    return;
                }
                sellPropertyBeanList.get(set_position).setPicture("");
                Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                popImageSpecIvDelete.setVisibility(View.GONE);
            }
        });

        popImageSpecSetLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(popEditSpecSetPrice);
                if (set_position <= 0) return;
                // The keyboard is hidden before this runs. The keyboard-hide callback clears
                // focus, and losing focus on the price field runs the price check that sets the
                // warning. The 300 ms delay lets that happen first, so the warning gate below
                // reads the result for the value just typed.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {

                    if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    // The index being left is kept so the fields can be saved into that bean. The
                    // saving must happen before the fields are refilled below, or the next spec's
                    // values would be saved over the previous one.
                    int setPosition = set_position;
                    set_position--;
                    // This is the same range re-check for the backward direction: a position below
                    // zero restores the old index.
                    if (set_position >= 0 && set_position < sellPropertyBeanList.size()) {
                        popImageSpecSetNext.setVisibility(View.VISIBLE);
                        popImageSpecSetLast.setVisibility(View.VISIBLE);
                        if (set_position == 0) {
                            popImageSpecSetLast.setVisibility(View.GONE);
                        }
                        if (setPosition != -1) { /*保存上一个属性修改值*/

                            if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setPrice(popEditSpecSetPrice.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setPrice("");
                            }
                            if (!TextUtils.isEmpty(popEditSpecSetStock.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setStock(popEditSpecSetStock.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setStock("");
                            }
                            if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setSkuCode("");
                            }

                        }

                        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                            Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture()))
                                    .error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                            popImageSpecIvDelete.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                            popImageSpecIvDelete.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne() + "," + sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
                        } else if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne());
                        } else if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
                        }

                        popEditSpecSetPrice.setText(sellPropertyBeanList.get(set_position).getPrice());
                        popEditSpecSetStock.setText(sellPropertyBeanList.get(set_position).getStock());
                        popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());
                        if (sellPropertyBeanList.get(set_position).isStartUse()) {
                            // set_position already points at the new spec here. setChecked fires
                            // the switch listener only when the checked state changes, and that
                            // listener writes to the bean at set_position, so the new bean gets
                            // its own value back.
                            switchSpecStart.setChecked(true);
                            tvSpecStart.setText("已启用");
                            popEditSpecSetPrice.setEnabled(true);
                            popEditSpecSetStock.setEnabled(true);
                            popEditSpecSetGoodcode.setEnabled(true);
                            popImageSpecSetPicture.setEnabled(true);
                        } else {
                            switchSpecStart.setChecked(false);
                            tvSpecStart.setText("未启用");
                            popEditSpecSetPrice.setEnabled(false);
                            popEditSpecSetStock.setEnabled(false);
                            popEditSpecSetGoodcode.setEnabled(false);
                            popImageSpecSetPicture.setEnabled(false);
                        }
                    } else {
                        set_position = setPosition;
                    }
                }, 300);

            }
        });

        popImageSpecSetNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(popEditSpecSetPrice);
                // Pressing "next" on the last spec does nothing. The same kind of guard at index 0
                // covers "last".
                if (set_position >= (sellPropertyBeanList.size() - 1)) return;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    int setPosition = set_position;
                    set_position++;
                    // Two quick taps can both pass the guard before either post runs. When the
                    // second one would step past the end, the index is put back and nothing is
                    // redrawn.
                    if (set_position >= 0 && set_position < sellPropertyBeanList.size()) {
                        popImageSpecSetLast.setVisibility(View.VISIBLE);
                        popImageSpecSetNext.setVisibility(View.VISIBLE);
                        if ((sellPropertyBeanList.size() - 1) == set_position) {
                            popImageSpecSetNext.setVisibility(View.GONE);
                        }
                        if (setPosition != -1) { /*保存上一个属性修改的值*/
                            if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setPrice(popEditSpecSetPrice.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setPrice("");
                            }
                            if (!TextUtils.isEmpty(popEditSpecSetStock.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setStock(popEditSpecSetStock.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setStock("");
                            }
                            if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                                sellPropertyBeanList.get(setPosition).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                            } else {
                                sellPropertyBeanList.get(setPosition).setSkuCode("");
                            }
                        }

                        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                            Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture()))
                                    .error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                            popImageSpecIvDelete.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                            popImageSpecIvDelete.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne() + "," + sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
                        } else if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne());
                        } else if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
                            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
                        }

                        popEditSpecSetPrice.setText(sellPropertyBeanList.get(set_position).getPrice());
                        popEditSpecSetStock.setText(sellPropertyBeanList.get(set_position).getStock());
                        popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());
                        if (sellPropertyBeanList.get(set_position).isStartUse()) {
                            switchSpecStart.setChecked(true);
                            tvSpecStart.setText("已启用");
                            popEditSpecSetPrice.setEnabled(true);
                            popEditSpecSetStock.setEnabled(true);
                            popEditSpecSetGoodcode.setEnabled(true);
                            popImageSpecSetPicture.setEnabled(true);
                        } else {
                            switchSpecStart.setChecked(false);
                            tvSpecStart.setText("未启用");
                            popEditSpecSetPrice.setEnabled(false);
                            popEditSpecSetStock.setEnabled(false);
                            popEditSpecSetGoodcode.setEnabled(false);
                            popImageSpecSetPicture.setEnabled(false);
                        }
                    } else {
                        set_position = setPosition;
                    }
                }, 300);
            }
        });

        popTvSpecSetSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(popEditSpecSetPrice);

                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // Blank fields are saved as "" and others as their trimmed text. The same rule
                    // is used in both arrow handlers.
                    if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setPrice("");
                    }
                    if (!TextUtils.isEmpty(popEditSpecSetStock.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setStock(popEditSpecSetStock.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setStock("");
                    }
                    if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                        sellPropertyBeanList.get(set_position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(set_position).setSkuCode("");
                    }
                    // 更新数据并刷新列表
                    mSpecDatas.clear();
                    mSpecDatas.addAll(sellPropertyBeanList);
                    sellPropertyBeanList.clear();
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    popuWindowSetting.dismiss();
                }, 300);
            }
        });
    }

}
