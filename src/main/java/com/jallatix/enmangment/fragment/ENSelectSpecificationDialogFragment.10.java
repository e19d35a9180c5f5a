package com.jallatix.enmangment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.models.DefaultResultBean;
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

/**
 * Full-screen dialog for editing product specifications. It uploads specification pictures and
 * asks for confirmation before saving or leaving.
 */
public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {
    private LinearLayout loading_view;
    private EditText popEditSpecSetGoodcode, popEditSpecSetPrice;
    private int set_position,
            pop_pic_sprc_position, pic_sprc_position, pic_sprcinfo_position;

    List<SellPropertyBean> sellPropertyBeanList;

    // 商品id
    private String newProductId;

    CreatePopuWindowN popuWindowSetting;

    private List<SellPropertyBean> mSpecDatas; //规格
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;

    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private SpecificationsOneAdapter specificationsOneAdapter;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // -1 is MATCH_PARENT for both width and height; reapplying it after a configuration change
        // keeps the dialog window full-screen.
        mWindow.setLayout(-1, -1);
    }


    /**
     * whereTag selects which list gets the returned URL: 1 for the first dimension's values, 2 for
     * the popup's working list, and 3 or 4 for mSpecDatas. The matching position field must be set
     * before the upload starts, because it is only read when the response arrives.
     */
    private void upLoadSprcPic(File file, final int whereTag){
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> param = new HashMap<>();
        param.put("file", file);
        param.put("productId", newProductId);
        param.put("uuid", User.uuid);
        param.put("type", "normal");
        param.put("waterflag", "");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", param, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Only code 1 counts as success; its data field carries the uploaded picture URL.
                if (defaultResultBean.getCode() == 1) {
                    String pic_url = defaultResultBean.getData();
                    if (whereTag == 1){ // 传的参数等于1的情况,是从属性里面上传携带图片的
                        // Tag 1 always writes into the first dimension, at pic_sprc_position, and
                        // no adapter is refreshed.
                        propertySpecDimensionBeanList.get(0).getValues().get(pic_sprc_position).setPicture(pic_url);
                    } else if (whereTag == 2){ // 二次设置中重新上传的图片
                        sellPropertyBeanList.get(pop_pic_sprc_position).setPicture(pic_url);
                    } else if (whereTag == 3){ // 大单项编辑上传图片
                        mSpecDatas.get(pic_sprcinfo_position).setPicture(pic_url);

                        selectSpecificationDialogAdapter.notifyDataSetChanged();
                    } else if (whereTag == 4){ // 小单项编辑上传图片
                        mSpecDatas.get(pic_sprcinfo_position).setPicture(pic_url);

                        specificationsOneAdapter.notifyDataSetChanged();
                    }

                    // The loading view is hidden on success for any tag, including tags outside
                    // 1–4, whose URL is dropped.
                    loading_view.setVisibility(View.GONE); //关闭上传loading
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
            public void onCancelled(CancelledException cex) {
                // A cancel is routed through onError, so the loading view is hidden on both paths.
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
     * 确认关闭当前dialog弹窗
     */
    private void closeDialog() {
        final Dialog popCloseDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popCloseDialog.setContentView(layout);
        popCloseDialog.setCanceledOnTouchOutside(true);
        popCloseDialog.setCancelable(true);
        TextView viewTitle = (TextView) layout.findViewById(R.id.alter_pop_tv_title);
        viewTitle.setText("返回上级页面不会保存当前改动？");
        TextView tvDotSave = (TextView) layout.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tvSave = (TextView) layout.findViewById(R.id.alter_pop_tv_save);
        ImageView imgClose = (ImageView) layout.findViewById(R.id.alter_pop_spec_close);
        // The close icon is hidden here, so the prompt can be answered with cancel or confirm, or
        // dismissed by back or an outside touch.
        imgClose.setVisibility(View.GONE);
        tvDotSave.setText("取消");
        tvSave.setText("确认");
        // 确定
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCloseDialog.dismiss();
                // Confirming closes both this prompt and the fragment's own dialog, and unsaved
                // edits are dropped.
                getDialog().dismiss();
            }
        });

        // 取消
        tvDotSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCloseDialog.dismiss();
            }
        });

        popCloseDialog.show();

    }

    /**
     * 是否保存当前编辑弹窗
     */
    private void submitDialog() {
        final Dialog popShowDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loginlayout = inflater.inflate(R.layout.alterdialog_pop_spec_layout, null);
        popShowDialog.setContentView(loginlayout);
        popShowDialog.setCanceledOnTouchOutside(true);
        popShowDialog.setCancelable(true);
        TextView viewTitle = (TextView) loginlayout.findViewById(R.id.alter_pop_tv_title);
        viewTitle.setText("是否保存本次编辑的内容？");
        TextView tvDotSave = (TextView) loginlayout.findViewById(R.id.alter_pop_tv_dotsave);
        TextView tvSave = (TextView) loginlayout.findViewById(R.id.alter_pop_tv_save);
        ImageView imgClose = (ImageView) loginlayout.findViewById(R.id.alter_pop_spec_close);
        // The close icon only hides this prompt; the settings popup and the working list stay as
        // they are.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShowDialog.dismiss();

            }
        });
        // 确定
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price and SKU code are trimmed, and blank input is stored as an empty string.
                if (!TextUtils.isEmpty(popEditSpecSetPrice.getText().toString().trim())) {
                    sellPropertyBeanList.get(set_position).setPrice(popEditSpecSetPrice.getText().toString().trim());
                } else {
                    sellPropertyBeanList.get(set_position).setPrice("");
                }

                // Saving always resets stock to "0", whatever it held before.
                sellPropertyBeanList.get(set_position).setStock("0");

                if (!TextUtils.isEmpty(popEditSpecSetGoodcode.getText().toString().trim())) {
                    sellPropertyBeanList.get(set_position).setSkuCode(popEditSpecSetGoodcode.getText().toString().trim());
                } else {
                    sellPropertyBeanList.get(set_position).setSkuCode("");
                }
                // mSpecDatas must be refilled from the working list before that list is cleared;
                // reversing the order would leave mSpecDatas empty.
                mSpecDatas.clear();
                mSpecDatas.addAll(sellPropertyBeanList);
                sellPropertyBeanList.clear();
                selectSpecificationDialogAdapter.notifyDataSetChanged();

                popuWindowSetting.dismiss();
                popShowDialog.dismiss();

            }
        });
        // 取消

        tvDotSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling discards the working list, so mSpecDatas keeps its previous rows.
                sellPropertyBeanList.clear();
                popShowDialog.dismiss();
                popuWindowSetting.dismiss();
            }

        });
        popShowDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
