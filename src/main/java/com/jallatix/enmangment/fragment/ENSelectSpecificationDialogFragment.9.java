package com.jallatix.enmangment.fragment;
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
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;

import java.io.File;
import java.util.List;
import org.xutils.x;

public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {

    private List<SellPropertyBean> mSpecDatas;

    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;

    private LinearLayout popSpecSetPriceLayout;
    private ImageView popImageSpecSetClose;
    private TextView popTvSpecSetTitle;
    private EditText popEditSpecSetPrice;
    private EditText popEditSpecSetGoodcode;
    private ImageView popImageSpecIvDelete;
    private TextView tvSpecStart;
    private ImageView popImageSpecSetPicture;
    private TextView popTvSpecSetSubmit;
    private ImageView popImageSpecSetLast;
    private ImageView popImageSpecSetNext;

    /**
     * Index of the item the last picked picture belongs to.
     */
    private int pop_pic_sprc_position;
    private List<String> popSprcInfoPath;
    /**
     * Working list, filled from mSpecDatas when the popup opens and cleared on submit.
     */
    List<SellPropertyBean> sellPropertyBeanList;

    /**
     * Must stay within sellPropertyBeanList while the popup is open.
     */
    private int set_position;//点击设置价格、库存弹窗获取的下标
    private Switch switchSpecStart;
    /**
     * 设置价格、库存弹窗
     */
    CreatePopuWindowN popuWindowSetting;   //商品sku规格参数、 价格、库存设置的布局


    /**
     * Builds and shows the popup for editing one specification at a time, with arrows to move
     * between items. Edits go into sellPropertyBeanList and are written back to mSpecDatas on
     * submit. The popup is shown before its contents are filled.
     */
    private void setPopuWindowSetting(View view) {
        //设置价格、库存弹窗布局
        popuWindowSetting = new CreatePopuWindowN(getActivity(), R.layout.en_pop_specification_set_price_stock_layout, R.id.ll_pop_spec_set_price_layout, R.style.AnimBottom, true);
        View vsetting = popuWindowSetting.getView();
        popSpecSetPriceLayout = vsetting.findViewById(R.id.ll_pop_spec_set_price_layout);
        RelativeLayout.LayoutParams llwlpshop = (RelativeLayout.LayoutParams) popSpecSetPriceLayout.getLayoutParams();
        // The panel is 60% of the screen height, truncated; a 2340 px screen gives 1404 px. The
        // cast requires the panel's parent to be a RelativeLayout.
        llwlpshop.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.6);
        popSpecSetPriceLayout.setLayoutParams(llwlpshop);
        popImageSpecSetClose = vsetting.findViewById(R.id.pop_image_spec_set_close);
        popImageSpecSetPicture = vsetting.findViewById(R.id.pop_image_spec_set_picture);
        popImageSpecIvDelete = vsetting.findViewById(R.id.pop_image_spec_iv_delete);
        popImageSpecSetLast = vsetting.findViewById(R.id.pop_image_spec_set_last);
        popImageSpecSetNext = vsetting.findViewById(R.id.pop_image_spec_set_next);
        popTvSpecSetTitle = vsetting.findViewById(R.id.pop_tv_spec_set_title);
        popEditSpecSetPrice = vsetting.findViewById(R.id.pop_edit_spec_set_price);
        // Price takes at most two decimal places and nine characters in total, e.g. "123456.78".
        popEditSpecSetPrice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        popEditSpecSetGoodcode = vsetting.findViewById(R.id.pop_edit_spec_set_goodcode);
        switchSpecStart = vsetting.findViewById(R.id.switch_spec_start);
        tvSpecStart = vsetting.findViewById(R.id.tv_spec_start);
        popTvSpecSetSubmit = vsetting.findViewById(R.id.pop_tv_spec_set_submit);
        // The SKU code rejects the listed punctuation and is capped at 100 characters.
        popEditSpecSetGoodcode.setFilters(new InputFilter[]{MyString.setImposeSpecial("[+=，,；;：:（）()《》<>&?\\“\\\"']"), new InputFilter.LengthFilter(100)});


        popuWindowSetting.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Adds the same bean objects, not copies, so every setter called through
        // sellPropertyBeanList also changes the beans held in mSpecDatas. The list is appended to,
        // so it must be empty when this runs; the submit handler clears it for the next opening.
        for (int i = 0; i < mSpecDatas.size(); i++) {
            sellPropertyBeanList.add(mSpecDatas.get(i));
        }

        // The arrows are hidden at either end of the list; with a single item both are hidden.
        if (set_position == 0) {
            popImageSpecSetLast.setVisibility(View.GONE);
        }

        if (sellPropertyBeanList.size() - 1 == set_position) {
            popImageSpecSetNext.setVisibility(View.GONE);
        }

        // set_position must be a valid index, from 0 to size - 1, or every get below throws.
        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
            popImageSpecIvDelete.setVisibility(View.VISIBLE);
            Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture())).error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
        } else {
            popImageSpecIvDelete.setVisibility(View.GONE);
            // With no picture, the default upload image is shown and the delete icon is hidden.
            Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
        }


        // Both names are joined with a comma when present. If both are empty, the title keeps
        // whatever text it had before.
        if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo()))
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne() + "," + sellPropertyBeanList.get(set_position).getSpecificationNameTwo());
        else if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo())) {
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameOne());
        } else if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameOne()) && !TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getSpecificationNameTwo()))
            popTvSpecSetTitle.setText(sellPropertyBeanList.get(set_position).getSpecificationNameTwo());

        popEditSpecSetPrice.setText(sellPropertyBeanList.get(set_position).getPrice());
        popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());


        // Price, code and picture are disabled for an item not in use, so they cannot be edited
        // until the switch is turned on.
        if (sellPropertyBeanList.get(set_position).isStartUse()) {
            switchSpecStart.setChecked(true);
            tvSpecStart.setText("已启用");
            popEditSpecSetPrice.setEnabled(true);
            popEditSpecSetGoodcode.setEnabled(true);
            popImageSpecSetPicture.setEnabled(true);
        } else {
            switchSpecStart.setChecked(false);
            tvSpecStart.setText("未启用");
            popEditSpecSetPrice.setEnabled(false);
            popEditSpecSetGoodcode.setEnabled(false);
            popImageSpecSetPicture.setEnabled(false);
        }


        // Registered after the initial setChecked, so opening the popup does not write to the
        // bean. Navigation still fires this through setChecked, so set_position must already point
        // to the shown item by then.
        switchSpecStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    sellPropertyBeanList.get(set_position).setStartUse(true);
                    tvSpecStart.setText("已启用");
                    popEditSpecSetPrice.setEnabled(true);
                    popEditSpecSetGoodcode.setEnabled(true);
                    popImageSpecSetPicture.setEnabled(true);
                } else {
                    sellPropertyBeanList.get(set_position).setStartUse(false);
                    tvSpecStart.setText("未启用");
                    popEditSpecSetPrice.setEnabled(false);
                    popEditSpecSetGoodcode.setEnabled(false);
                    popImageSpecSetPicture.setEnabled(false);
                }
            }
        });


        popImageSpecSetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submitDialog();
            }
        });


        popImageSpecSetPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker only opens when the item has no picture; an existing picture must be
                // removed with the delete icon first.
                if (TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                    // Remembers which item this picture is being picked for.
                    pop_pic_sprc_position = set_position;
                    popSprcInfoPath.clear();
                    String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissionArray)) {
                        // Without read permission, this only requests it and does not open the
                        // picker, so the user has to tap again after granting.
                        PermissionUtils.requestPermissions(getActivity(), permissionArray, 1);
                    } else {
                        //创建弹窗
                        new UploadSelectUtils.Builder()
                                .setShowCamera(true) //显示拍照选项
                                .setMaxSize(5) //最大选择几张照片
                                .setMultiSelect(false) //是否多选
                                .build()
                                .setSelectCallBack(ENSelectSpecificationDialogFragment.this, new UploadCallback() {
                                    @Override
                                    public void onPathResult(List<String> pathList) {
                                        // Only the first path is shown and uploaded; multi-select
                                        // is off.
                                        if (pathList != null && pathList.size() != 0) {
                                            if (pathList != null && pathList.size() > 0) {
                                                popSprcInfoPath.clear();
                                                popSprcInfoPath.addAll(pathList);
                                                Glide.with(x.app()).load(popSprcInfoPath.get(0)).into(popImageSpecSetPicture);
                                                popImageSpecIvDelete.setVisibility(View.VISIBLE);
                                                upLoadSprcPic(new File(popSprcInfoPath.get(0)), 2);
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });

        popImageSpecIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The delete icon stays clickable for an item not in use, so this check keeps that
                // item's picture in place.
                if (!sellPropertyBeanList.get(set_position).isStartUse()) {
                    return;
                }


                // An empty picture makes the next tap on the image open the picker again.
                sellPropertyBeanList.get(set_position).setPicture("");
                Glide.with(x.app()).load(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
                popImageSpecIvDelete.setVisibility(View.GONE);
            }
        });


        popImageSpecSetLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is kept for saving the fields. set_position is moved before
                // setChecked below, because that call fires the switch listener, which writes to
                // the item at set_position.
                int position = set_position;
                set_position--;
                popImageSpecSetNext.setVisibility(View.VISIBLE);
                popImageSpecSetLast.setVisibility(View.VISIBLE);
                if (set_position == 0) {
                    popImageSpecSetLast.setVisibility(View.GONE);
                }


                if (position != -1) {
                    // Price and code are trimmed, and blank input is stored as "".
                    if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                        sellPropertyBeanList.get(position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(position).setPrice("");
                    }

                    // Stock is always saved as "0", whatever the bean held before.
                    sellPropertyBeanList.get(position).setStock("0");
                    if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                        sellPropertyBeanList.get(position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(position).setSkuCode("");
                    }

                }

                if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                    Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture())).error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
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
                popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());


                if (sellPropertyBeanList.get(set_position).isStartUse()) {
                    switchSpecStart.setChecked(true);
                    tvSpecStart.setText("已启用");
                    popEditSpecSetPrice.setEnabled(true);
                    popEditSpecSetGoodcode.setEnabled(true);
                    popImageSpecSetPicture.setEnabled(true);
                } else {
                    switchSpecStart.setChecked(false);
                    tvSpecStart.setText("未启用");
                    popEditSpecSetPrice.setEnabled(false);
                    popEditSpecSetGoodcode.setEnabled(false);
                    popImageSpecSetPicture.setEnabled(false);
                }


            }
        });

        popImageSpecSetNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is kept because the field contents belong to the item shown before
                // the move. set_position is advanced first so that setChecked below, which fires
                // the switch listener, writes the new item's own flag back to itself rather than
                // to the previous item.
                int position = set_position;
                set_position++;
                popImageSpecSetLast.setVisibility(View.VISIBLE);
                popImageSpecSetNext.setVisibility(View.VISIBLE);
                if (sellPropertyBeanList.size() - 1 == set_position) {
                    popImageSpecSetNext.setVisibility(View.GONE);
                }


                if (position != -1) {
                    if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                        sellPropertyBeanList.get(position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(position).setPrice("");
                    }

                    // Stock is always saved as "0" for the item being left.
                    sellPropertyBeanList.get(position).setStock("0");
                    if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                        sellPropertyBeanList.get(position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                    } else {
                        sellPropertyBeanList.get(position).setSkuCode("");
                    }

                }

                if (!TextUtils.isEmpty(sellPropertyBeanList.get(set_position).getPicture())) {
                    Glide.with(x.app()).load(MyString.getGlideUrl(sellPropertyBeanList.get(set_position).getPicture())).error(R.drawable.icon_upload_pic_default).into(popImageSpecSetPicture);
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
                popEditSpecSetGoodcode.setText(sellPropertyBeanList.get(set_position).getSkuCode());


                if (sellPropertyBeanList.get(set_position).isStartUse()) {
                    switchSpecStart.setChecked(true);
                    tvSpecStart.setText("已启用");
                    popEditSpecSetPrice.setEnabled(true);
                    popEditSpecSetGoodcode.setEnabled(true);
                    popImageSpecSetPicture.setEnabled(true);
                } else {
                    switchSpecStart.setChecked(false);
                    tvSpecStart.setText("未启用");
                    popEditSpecSetPrice.setEnabled(false);
                    popEditSpecSetGoodcode.setEnabled(false);
                    popImageSpecSetPicture.setEnabled(false);
                }


            }
        });

        popTvSpecSetSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saves the shown item here, because navigation only saves the item being moved
                // away from.
                if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                    sellPropertyBeanList.get(set_position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                } else {
                    sellPropertyBeanList.get(set_position).setPrice("");
                }

                sellPropertyBeanList.get(set_position).setStock("0");
                if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                    sellPropertyBeanList.get(set_position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                } else {
                    sellPropertyBeanList.get(set_position).setSkuCode("");
                }
                // mSpecDatas is cleared and refilled in place, so the same list object holds the
                // edited items. This must come before the working list is cleared below, or
                // mSpecDatas would end up empty.
                mSpecDatas.clear();
                mSpecDatas.addAll(sellPropertyBeanList);

                // Cleared so the copy loop on the next opening does not append a second set of
                // items.
                sellPropertyBeanList.clear();

                selectSpecificationDialogAdapter.notifyDataSetChanged();
                popuWindowSetting.dismiss();

            }
        });


    }
}
