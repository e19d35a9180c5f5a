package com.jallatix.newmangment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.common.Callback;
import org.xutils.x;

public class SelectSpecificationDialogFragment extends BaseDialogFragment {



    /**
     * Index into sellPropertyBeanList of the item whose price, stock and code are written on save.
     */
    private int set_position;               //前提设置标签
    private EditText popEditSpecSetPrice;   //规格编辑的价格
    private EditText popEditSpecSetStock;   //规格编辑的库存
    private EditText popEditSpecSetGoodcode;//规格编辑的商家编码
    private TextView popEditSpecSetPriceTishiTv; //规格编辑的是否取消之前设置

    private List<SellPropertyBean> mSpecDatas; //pop二级 key制定规格-规格名列表

    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;

    CreatePopuWindowN popuWindowSetting;
    /**
     * Pending copy edited in the popup; it is cleared on every save or discard.
     */
    List<SellPropertyBean> sellPropertyBeanList;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the dialog window full screen after a configuration change such as rotation.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private LinearLayout loading_view;      //上传图片提示

    private String newProductId;       //上传图片id

    /**
     * 上传图片方法
     *
     * @param file
     * @param where_tag
     */
    private void upLoadSprcPic(File file, int where_tag) {
        // Every outcome (success, failure code, error, cancel) hides this loader again, including
        // a success whose where_tag matches no branch.
        loading_view.setVisibility(View.VISIBLE);    //上传图片进度条显示

        Map map = new HashMap<>();
        map.put("file", file);
        map.put("productId", newProductId);
        map.put("uuid", User.uuid);
        map.put("type", "normal");
        map.put("waterflag", "");

        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(this.getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Only code 1 counts as success; data is stored as the picture of the chosen item.
                if (bean.getCode() == 1) {
                    String data = bean.getData();
                    // where_tag picks the target: 1 is a value of the first dimension at
                    // pic_sprc_position, 2 is the pending edit list at pop_pic_sprc_position, and
                    // 3 and 4 both write mSpecDatas at pic_sprcinfo_position but refresh different
                    // adapters. The positions are read when the upload returns, not when it
                    // starts, so changing them meanwhile redirects the picture.
                    if (where_tag == 1) {
                        // No adapter is refreshed for this target, so the new picture shows only
                        // when the list is next redrawn.
                        propertySpecDimensionBeanList.get(0).getValues().get(pic_sprc_position).setPicture(data);
                    } else if (where_tag == 2) {
                        sellPropertyBeanList.get(pop_pic_sprc_position).setPicture(data);
                    } else if (where_tag == 3) {
                        mSpecDatas.get(pic_sprcinfo_position).setPicture(data);
                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    } else if (where_tag == 4) {
                        mSpecDatas.get(pic_sprcinfo_position).setPicture(data);
                        specificationsOneAdapter.notifyDataSetChanged();
                    }
                    loading_view.setVisibility(View.GONE);
                } else {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload is handled like an error: the loader is hidden and no toast
                // is shown.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Item indexes used by the upload callback, one per where_tag target list.
     */
    private int pic_sprc_position;      //图片位置
    private int pic_sprcinfo_position;  //图片位置
    private int pop_pic_sprc_position;  //图片位置

    /**
     * 是否关闭弹窗显示
     */
    private void closeDialog() {
        final Dialog popCloseDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popCloseDialog.setContentView(textEntryView);
        popCloseDialog.setCanceledOnTouchOutside(true);
        popCloseDialog.setCancelable(true);
        TextView alter_pop_tv_title = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_title);
        alter_pop_tv_title.setText("返回上级页面不会保存当前改动？");
        TextView alter_pop_tv_dotsave = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_dotsave);
        TextView alter_pop_tv_save = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_save);
        ImageView alter_pop_spec_close = (ImageView) textEntryView.findViewById(R.id.alter_pop_spec_close);
        // The close icon is hidden here, so only the two buttons, back or a touch outside end the
        // prompt.
        alter_pop_spec_close.setVisibility(View.GONE);


        alter_pop_tv_dotsave.setText("取消");
        alter_pop_tv_save.setText("确认");
        alter_pop_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCloseDialog.dismiss();
                // Confirming closes both the prompt and this fragment's dialog without saving any
                // changes.
                getDialog().dismiss();
            }
        });

        alter_pop_tv_dotsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCloseDialog.dismiss();
            }
        });

        popCloseDialog.show();
    }

    /**
     * 二级菜单是否保存弹窗显示
     */
    private void submitDialog() {
        final Dialog popShowDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popShowDialog.setContentView(textEntryView);
        popShowDialog.setCanceledOnTouchOutside(true);
        popShowDialog.setCancelable(true);
        TextView alter_pop_tv_title = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_title);
        alter_pop_tv_title.setText("是否保存本次编辑的内容？");
        TextView alter_pop_tv_dotsave = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_dotsave);
        TextView alter_pop_tv_save = (TextView) textEntryView.findViewById(R.id.alter_pop_tv_save);
        ImageView alter_pop_spec_close = (ImageView) textEntryView.findViewById(R.id.alter_pop_spec_close);

        alter_pop_spec_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShowDialog.dismiss();
            }
        });
        alter_pop_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this hint is visible, saving discards every pending edit instead of writing
                // the fields back.
                if (popEditSpecSetPriceTishiTv.getVisibility() == View.VISIBLE) {
                    sellPropertyBeanList.clear();
                    popShowDialog.dismiss();
                    popuWindowSetting.dismiss();
                } else {
                    // Values are trimmed; an empty or all-blank field is stored as "" rather than
                    // keeping the old value.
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

                    // Copy before clearing: clearing sellPropertyBeanList first would leave
                    // nothing to copy into mSpecDatas. mSpecDatas is replaced wholesale by the
                    // edited list.
                    mSpecDatas.clear();
                    mSpecDatas.addAll(sellPropertyBeanList);
                    sellPropertyBeanList.clear();
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    popuWindowSetting.dismiss();
                    popShowDialog.dismiss();
                }


            }
        });

        alter_pop_tv_dotsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not saving drops the pending list and closes the popup; mSpecDatas is left
                // unchanged.
                sellPropertyBeanList.clear();
                popShowDialog.dismiss();
                popuWindowSetting.dismiss();
            }
        });

        popShowDialog.show();
    }

    //规格
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;    //维度数据类
    private SpecificationsOneAdapter specificationsOneAdapter;  //第一次显示维度适配器
}
