package com.jallatix.enmangment.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.newmangment.ImageDetailSpecShow;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.xutils.x;

/**
 * Dialog for setting a product's specifications and prices. Submitting validates according to
 * priceType and only then saves and closes.
 */
public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {

    private ImageButton btnBack;
    private TextView submitPriceBtn;

    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;

    //新品 商品id  有些 是必传
    private String newProductId;
    private String priceType;
    //编辑时 传递的 规格值id  pId
    private String pId;
    private int set_position;//设置价格规格对应的 position


    private SpecificationsOneAdapter specificationsOneAdapter;

    private int pic_sprcinfo_position;//对应的 规格名值 图片

    private List<String> specInfoPath;

    private List<SellPropertyBean> mSpecDatas;


    @Override
    protected void setListener() {
        super.setListener();
        btnBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                closeDialog();
            }
        });
        submitPriceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean isSet = true;
                // Only "0", "1" and "5" are validated. Any other priceType leaves isSet true, so
                // the data is saved without checks.
                if ("0".equals(priceType)) {//区间价
                    isSet = checkPriceQT();
                } else if ("1".equals(priceType)) {//阶梯价
                    isSet = checkPriceJT();
                } else if ("5".equals(priceType)) {//规格
                    // An empty pId means a new specification list. Names are checked first, and
                    // integrity is checked only when the names pass.
                    if (TextUtils.isEmpty(pId)) {
                        isSet = checkSpecificationNamesNotEmpty();
                        if (isSet) {//状态ok  继续后面
                            isSet = checkSpecificationDataIntegrity();
                        }
                    } else {
                        //说明是 编辑 的 规格列表
                        isSet = checkPriceGuiGe();
                    }
                }
                // setPriceBean runs before dismiss. When a check fails, nothing is saved and the
                // dialog stays open.
                if (isSet) {
                    setPriceBean();
                    getDialog().dismiss();
                }
            }
        });
        selectSpecificationDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_spec_setting) {
                    if (mSpecDatas.size() > 0) {
                        // A first row whose name id is still -1 means no specification value has
                        // been entered yet. This blocks both price setting and picture picking.
                        if (-1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                            DefaultToast.shortToast(getActivity(), "请填写规格值");
                            return;
                        }
                    }
                    // The popup's result is applied to the row stored here, so this must be set
                    // before the popup opens.
                    set_position = position;
                    setPopuWindowSetting(view);
                } else if (view.getId() == R.id.image_spec_pic) {
                    // Rows that are not in use ignore picture taps.
                    if (!mSpecDatas.get(position).isStartUse()) {
                        return;
                    }
                    if (mSpecDatas.size() > 0) {
                        if (-1 == mSpecDatas.get(0).getSpecificationNameOneId()) {
                            DefaultToast.shortToast(getActivity(), "请填写规格值");
                            return;
                        }
                    }
                    String thisImageUrl = mSpecDatas.get(position).getPicture();
                    if (TextUtils.isEmpty(thisImageUrl)) {
                        // The upload finishes in a callback, so the target row is stored here
                        // first. Both adapters share this field.
                        pic_sprcinfo_position = position;
                        specInfoPath.clear();
                        // Without read permission, the request (code 1) is made and nothing else
                        // happens. The user must tap again after granting it.
                        String permissions[] = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissions)) {
                            PermissionUtils.requestPermissions(getActivity(), permissions, 1);
                        } else {
                            // Single selection, so only the first returned path is uploaded.
                            new UploadSelectUtils.Builder()
                                    .setShowCamera(true)
                                    .setMaxSize(5)
                                    .setMultiSelect(false)
                                    .build()
                                    .setSelectCallBack(ENSelectSpecificationDialogFragment.this, new UploadCallback() {
                                        @Override
                                        public void onPathResult(List<String> pathResult) {
                                            if (pathResult == null || pathResult.size() == 0) {
                                            } else {
                                                if (pathResult != null && pathResult.size() > 0) {
                                                    specInfoPath.clear();
                                                    specInfoPath.addAll(pathResult);
                                                    // The second argument is 3 here and 4 in the other
                                                    // adapter's handler. This keeps the two picture
                                                    // sources apart.
                                                    upLoadSprcPic(new File(specInfoPath.get(0)), 3);
                                                }
                                            }
                                        }
                                    });
                        }
                    } else {
                        // A row that already has a picture opens the viewer instead of the picker.
                        // Deleting is allowed there, and picPosition tells which row it belongs
                        // to; the result returns under request code 101.
                        List<String> dataList = new ArrayList<>();
                        dataList.add(thisImageUrl);
                        Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) dataList);
                        intent.putExtra("isSDCard", false);
                        intent.putExtra("showDelete", true);
                        intent.putExtra("newProductId", newProductId);
                        intent.putExtra("picPosition", position);
                        startActivityForResult(intent, 101);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });
        specificationsOneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_spec_one_close) {
                    // Removal goes through a confirmation dialog rather than happening on the
                    // first tap.
                    delSpecOneDialog("确定删除该规格吗", position);
                } else if (view.getId() == R.id.iv_spec_one_pic) {
                    // Same empty-versus-existing picture rule as the main list: empty opens the
                    // picker, otherwise the viewer.
                    String thisImageUrl = mSpecDatas.get(position).getPicture();
                    if (TextUtils.isEmpty(thisImageUrl)) {
                        pic_sprcinfo_position = position;
                        specInfoPath.clear();
                        String permissions[] = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!com.jallatix.video.PermissionUtils.checkPermissionsGroup(getActivity(), permissions)) {
                            com.jallatix.video.PermissionUtils.requestPermissions(getActivity(), permissions, 1);
                        } else {
                            new UploadSelectUtils.Builder()
                                    .setShowCamera(true)
                                    .setMaxSize(5)
                                    .setMultiSelect(false)
                                    .build()
                                    .setSelectCallBack(ENSelectSpecificationDialogFragment.this, new UploadCallback() {
                                        @Override
                                        public void onPathResult(List<String> pathResult) {
                                            if (pathResult == null || pathResult.size() == 0) {
                                            } else {
                                                if (pathResult != null && pathResult.size() > 0) {
                                                    specInfoPath.clear();
                                                    specInfoPath.addAll(pathResult);
                                                    upLoadSprcPic(new File(specInfoPath.get(0)), 4);
                                                }
                                            }
                                        }
                                    });
                        }
                    } else {
                        List<String> dataList = new ArrayList<>();
                        dataList.add(thisImageUrl);
                        Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) dataList);
                        intent.putExtra("isSDCard", false);
                        intent.putExtra("showDelete", true);
                        intent.putExtra("newProductId", newProductId);
                        intent.putExtra("picPosition", position);
                        startActivityForResult(intent, 101);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (view.getId() == R.id.iv_spec_one_pic_delete) {
                    // Clearing to an empty string, not removing the row, means the next tap on
                    // this picture opens the picker again.
                    mSpecDatas.get(position).setPicture("");
                    specificationsOneAdapter.notifyItemChanged(position);
                }
            }
        });
    }
}
